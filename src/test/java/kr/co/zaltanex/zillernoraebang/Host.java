package kr.co.zaltanex.zillernoraebang;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import contentserver.ContentServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.co.zaltanex.zillernoraebang.util.Remote;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for the start and the tests: the media engine, the clock, the screen.
 */
public class Host {

	/** Robolectric plays every file the app hands to MediaPlayer; a sound lasts a second. */
	public static void media() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Starts the app as its launcher does, with the content server up and the storage permissions
	 * granted. The process-wide state in App starts from its defaults, as in a new process.
	 */
	public static ZillerNoraebang start() throws IOException {
		return start("{STB-0000-0001}");
	}

	/** start() on the box with the given STB id. */
	public static ZillerNoraebang start(String box) throws IOException {
		System.setProperty("stb.id", box);
		ContentServer.start();
		media();
		App.Remote = new Remote();
		App.AppStart = true;
		App.HaveTicket = true;
		App.User = "";
		App.Reserve.clear();
		App.allImageCompleted = false;
		App.animating = false;
		App.IsPlayActivity = false;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return Robolectric.buildActivity(ZillerNoraebang.class).setup().get();
	}

	/** Starts the app on a box that has seen the intro, and closes the launch image: the home. */
	public static ZillerNoraebang home() throws IOException {
		return home("{STB-0000-0001}");
	}

	/** home() on the box with the given STB id. */
	public static ZillerNoraebang home(String box) throws IOException {
		RuntimeEnvironment.getApplication().getSharedPreferences("intro", 0).edit().putString("first", "N").commit();
		ZillerNoraebang activity = start(box);
		until(() -> activity.loading == null && activity.mFHome.mImageFull != null);
		key(activity, KeyEvent.KEYCODE_BACK);
		return activity;
	}

	/** Runs the app until the condition holds, for 30 s of its time at most. */
	public static void until(BooleanSupplier condition) {
		for (int waited = 0; waited < 30000 && !condition.getAsBoolean(); waited += 100)
			run(100);
	}

	/** The remote's key, pressed and released, then a moment for the app and what it loads. */
	public static void key(Activity activity, int code) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
		run(500);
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
				Thread.sleep(40);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	public static void screenshot(Activity activity, String path) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
