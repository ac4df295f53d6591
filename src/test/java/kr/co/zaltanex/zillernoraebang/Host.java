/*
 * Stands in for the device around the app under Robolectric. It resets App's static fields,
 * launches the manifest's launcher activity, and acts out the system's start-for-result handoff to
 * PlayActivity. It also gives the shadow MediaPlayer real file lengths and drives the main looper
 * and key input. run() is the one clock, and key() and until() are built on it. sMain, sPlay and
 * sPlayRequest are static and carry the current session between calls.
 */
package kr.co.zaltanex.zillernoraebang;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import contentserver.ContentServer;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.co.zaltanex.zillernoraebang.util.Remote;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part for the start and the tests: the media engine, the clock, the screen.
 */
public class Host {

	/**
	 * The media engine is the host's: Robolectric's MediaPlayer plays each file the app hands it
	 * for the file's own length (an MP3 by its bit rate, a WAV by its header; a second for any
	 * other source). A file descriptor is named by its path, read from /proc/self/fd.
	 */
	public static void media() {
		// Turns a descriptor into "path@offset" by reading its private fd number through
		// reflection; if that fails, the descriptor's own text is used, and length() then falls
		// back to one second.
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			try {
				Field number = FileDescriptor.class.getDeclaredField("fd");
				number.setAccessible(true);
				return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))) + "@" + offset;
			} catch (ReflectiveOperationException | IOException e) {
				return fd + "@" + offset;
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(length(source), 0));
	}

	static int length(DataSource source) {
		try {
			// Reads the source's private "dataSource" string, which media() made "path@offset" for
			// descriptors.
			Field name = DataSource.class.getDeclaredField("dataSource");
			name.setAccessible(true);
			String[] at = ((String) name.get(source)).split("@");
			try (RandomAccessFile file = new RandomAccessFile(at[0], "r")) {
				file.seek(Long.parseLong(at[1]));
				byte[] head = new byte[44];
				file.readFully(head);
				ByteBuffer le = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
				if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F')
					return (int) (le.getInt(40) * 1000L / le.getInt(28));
				// Otherwise the bytes are read as a frame header: a bit of the second byte picks
				// the table, and the top four bits of the third byte index it in kbps.
				int[] kbps = (head[1] & 0x08) != 0 ? new int[] {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
						: new int[] {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
				// kbps equals bits per millisecond, so ms = bytes * 8 / kbps: 160000 bytes at 128
				// gives 10000. Index 0 divides by zero and, like any other failure, falls to 1000
				// ms.
				return (int) ((file.length() - Long.parseLong(at[1])) * 8 / kbps[(head[2] >> 4) & 0x0f]);
			}
		} catch (Exception e) {
			return 1000;
		}
	}

	/** Whether the host launches the activities the app starts for a result, as the system does. */
	public static boolean launch = false;
	static ZillerNoraebang sMain = null;
	static ActivityController<PlayActivity> sPlay = null;
	static Intent sPlayRequest = null;

	/**
	 * The system's part: PlayActivity, started by the app for a result, is launched on top; when
	 * it finishes, its result goes back to the app.
	 */
	static void system() {
		// Does nothing unless launch is true and open() has created the main activity.
		if (!launch || sMain == null)
			return;
		if (sPlay == null) {
			// Any start-for-result is built as PlayActivity, whatever component the intent names.
			IntentForResult started = shadowOf(sMain).getNextStartedActivityForResult();
			if (started != null) {
				sPlayRequest = started.intent;
				sPlay = Robolectric.buildActivity(PlayActivity.class, started.intent).setup();
			}
		} else if (sPlay.get().isFinishing()) {
			// Kept before destroy, so its result code and data can still be read for
			// receiveResult.
			PlayActivity play = sPlay.get();
			sPlay.pause().stop().destroy();
			sPlay = null;
			shadowOf(sMain).receiveResult(sPlayRequest, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
		}
	}

	/** The activity on top. */
	public static Activity top() {
		return sPlay != null ? sPlay.get() : sMain;
	}

	/**
	 * For a test: starts the app as open() does, on the default box, with the process-wide state
	 * in App from its defaults, as in a new process.
	 */
	public static ZillerNoraebang start() throws Exception {
		return start("{STB-0000-0001}");
	}

	/** start() on the box with the given STB id. */
	public static ZillerNoraebang start(String box) throws Exception {
		System.setProperty("stb.id", box);
		App.Remote = new Remote();
		App.AppStart = true;
		App.HaveTicket = true;
		App.User = "";
		App.Reserve.clear();
		App.allImageCompleted = false;
		App.animating = false;
		App.IsPlayActivity = false;
		return open();
	}

	/**
	 * The host's part of a start: the content server up, the media engine, the storage
	 * permissions granted, and the launcher activity named in the manifest launched.
	 */
	public static ZillerNoraebang open() throws Exception {
		ContentServer.start();
		media();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Clears any PlayActivity left from an earlier start, so top() and system() begin from the
		// main activity.
		sPlay = null;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the manifest's launch intent and is cast, so this fails if the
		// launcher is not ZillerNoraebang.
		sMain = (ZillerNoraebang) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		return sMain;
	}

	/** Starts the app on a box that has seen the intro, and closes the launch image: the home. */
	public static ZillerNoraebang home() throws Exception {
		return home("{STB-0000-0001}");
	}

	/** home() on the box with the given STB id. */
	public static ZillerNoraebang home(String box) throws Exception {
		// commit() writes the intro flag before start(), so the launch image leads to the home and
		// not to the intro.
		RuntimeEnvironment.getApplication().getSharedPreferences("intro", 0).edit().putString("first", "N").commit();
		ZillerNoraebang activity = start(box);
		// Back is sent only once loading is over and the launch image is up, so it closes that
		// image.
		until(() -> activity.loading == null && activity.mFHome.mImageFull != null);
		key(activity, KeyEvent.KEYCODE_BACK);
		return activity;
	}

	/**
	 * From the home: the left menu's item (1 HOT, 3 SEARCH, 4 CUSTOMER), its sub-menu row, into
	 * the screen.
	 */
	public static ZillerNoraebang menu(String box, int item, int row) throws Exception {
		ZillerNoraebang activity = home(box);
		// Left opens the left menu, the Downs pick the item, Right enters its sub-menu, the Downs
		// pick the row, and Right opens the screen.
		key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		for (int i = 0; i < item; i++)
			key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		for (int i = 0; i < row; i++)
			key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		return activity;
	}

	/** The bitmap an image view shows; null when the app gave it none. */
	public static Bitmap bitmap(View image) {
		Drawable drawable = ((ImageView) image).getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/** Runs the app until the condition holds, for 30 s of its time at most. */
	public static void until(BooleanSupplier condition) {
		// Polls every 100 ms of app time and returns quietly after 30000 ms, so a condition that
		// never holds shows up in the next assertion.
		for (int waited = 0; waited < 30000 && !condition.getAsBoolean(); waited += 100)
			run(100);
	}

	/**
	 * The remote's key, pressed and released, then a moment for the app and what it loads. As on
	 * the box, a key takes the window out of touch mode first.
	 */
	public static void key(Activity activity, int code) {
		activity.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
		run(500);
		// After the 500 ms, it also waits for any loading overlay on the main activity to clear.
		if (activity instanceof ZillerNoraebang)
			until(() -> ((ZillerNoraebang) activity).loading == null);
	}

	/** Presses the keys in turn. */
	public static void keys(Activity activity, int... codes) {
		for (int code : codes)
			key(activity, code);
	}

	/** Lets the app's clock and its other threads run for the given time. */
	public static void run(long millis) {
		for (long t = 0; t < millis; t += 100) {
			try {
				// Each 100 ms step of looper time costs 40 ms of real sleep, which gives the other
				// threads time to work; run(500) is five steps.
				Thread.sleep(40);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Called every step, so a PlayActivity start or finish is picked up within 100 ms of
			// app time.
			system();
		}
	}

	public static void screenshot(Activity activity, String path) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The decor view must be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
