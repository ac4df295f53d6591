/*
 * Runs the app by hand rather than as a check. main runs this class through JUnitCore, and the one
 * test opens the app with launching on, then reads commands from stdin until end of input. Each
 * command sends a key or tap and advances time. Then a numbered screenshot is saved and a line is
 * printed for it, and another line carries any new toast.
 */
package kr.co.zaltanex.zillernoraebang;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the launcher activity on a TV-sized screen, reads remote-control keys from
 * standard input, one a line (DPAD_DOWN, DPAD_CENTER, BACK, PROG_RED, 0-9, ...; "TAP x y" touches
 * the screen at that pixel, as on the virtual remote's buttons), and after each
 * line writes the screen to target/screens/NNNN.png and prints a toast the app showed. An empty
 * line only lets time pass. The replacement content server (stubs/server) comes up with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		// Going through JUnitCore is what brings in the Robolectric runner and the @Config screen
		// that start() depends on.
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// Each failure's trace is printed first; the exit status is 0 on success, otherwise 1.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Host.launch = true;
		Host.open();
		File dir = new File("target/screens");
		dir.mkdirs();
		int count = 0;
		// One second passes before screen 0000 is written.
		Host.run(1000);
		Host.screenshot(Host.top(), new File(dir, String.format("%04d.png", count)).getPath());
		System.out.println("screen " + dir + "/0000.png");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		int toasts = 0;
		while ((line = in.readLine()) != null) {
			String name = line.trim();
			if (name.startsWith("TAP ")) {
				// Text is split on single spaces; a missing coordinate throws
				// ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException,
				// either ending the run.
				String[] at = name.split(" ");
				long now = SystemClock.uptimeMillis();
				float x = Float.parseFloat(at[1]), y = Float.parseFloat(at[2]);
				// DOWN and UP share one timestamp at the same pixel of the decor view, making a
				// tap.
				Host.top().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				Host.top().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			} else if (!name.isEmpty()) {
				// "DPAD_DOWN" becomes KEYCODE_DPAD_DOWN. An unknown name is reported and skipped
				// with no time passed and no screenshot, so count does not advance.
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
				if (code == KeyEvent.KEYCODE_UNKNOWN) {
					System.out.println("unknown key " + name);
					continue;
				}
				Host.key(Host.top(), code);
			}
			// A blank line waits 3000 ms, while a key or tap waits 1500 ms.
			Host.run(name.isEmpty() ? 3000 : 1500);
			String path = new File(dir, String.format("%04d.png", ++count)).getPath();
			Host.screenshot(Host.top(), path);
			System.out.println("screen " + path + " after " + (name.isEmpty() ? "waiting" : name));
			// Only the latest toast is printed when the count rises, so of two toasts in one step
			// only the later appears.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast " + ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
