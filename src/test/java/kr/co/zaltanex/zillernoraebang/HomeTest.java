/*
 * Robolectric tests of the home screen in a landscape TV configuration. They cover the catalogue
 * shown after Host.home(), D-pad focus colours, the full-screen event image, and the launch image
 * followed by the first-run intro when the test uses Host.start().
 */
package kr.co.zaltanex.zillernoraebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheCatalogueAndTheDpadMovesItsFocus() throws Exception {
		ZillerNoraebang activity = Host.home();
		// home() already waited for loading to finish, so the overlay field must be null.
		assertNull("the loading overlay is gone", activity.loading);
		View first = activity.findViewById(R.id.include_main_hot100_1);
		assertEquals("별빛 아래서", text(first, R.id.text_main_hot100_title));
		assertEquals("한여름", text(first, R.id.text_main_hot100_singer));
		assertEquals("추천 | 발라드", text(activity.findViewById(R.id.layout_main_recommand_top), R.id.text_main_recommand_top_title));
		assertNotNull(Host.bitmap(activity.findViewById(R.id.image_main_theme_1)));
		// On the default box, User is "N" and the free character image is shown.
		assertEquals("unpaid box", "N", App.User);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image_free_character).getVisibility());

		Host.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		// The first Down focuses the first HOT100 entry (red_1); the second moves the focus on,
		// and the entry turns back to white_1.
		assertEquals(activity.getColor(R.color.red_1), ((ColorDrawable) first.getBackground()).getColor());
		Host.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(activity.getColor(R.color.white_1), ((ColorDrawable) first.getBackground()).getColor());
	}

	@Test
	public void eventTileShowsTheEventImageFullScreen() throws Exception {
		ZillerNoraebang activity = Host.home();
		Host.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		Host.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		Host.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		Host.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		// Right, Right, Down, Down reach the event tile, whose over layout becomes visible.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_main_event_over).getVisibility());
		Host.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		Host.until(() -> activity.fEvent != null);
		assertNotNull(Host.bitmap(activity.fEvent.getLayout().findViewById(R.id.image_full_screen_event)));
		Host.key(activity, KeyEvent.KEYCODE_BACK);
		// Back closes the full-screen event and clears the field.
		assertNull(activity.fEvent);
	}

	@Test
	public void launchImageThenTheFirstRunIntro() throws Exception {
		// start() leaves the launch image open, where home() would close it with Back.
		ZillerNoraebang activity = Host.start();
		Host.until(() -> activity.mFHome.mImageFull != null);
		assertNotNull("the launch image", activity.mFHome.mImageFull);
		// 5500 ms of app time outlasts the launch image.
		Host.run(5500);
		assertNull(activity.mFHome.mImageFull);
		assertNotNull("the intro follows", activity.mFHome.intro);
		View slide = activity.mFHome.intro.getLayout().findViewById(R.id.layout_intro_content);
		int shown = shadowOf(slide.getBackground()).getCreatedFromResId();
		Host.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Assumes the five slide drawables have consecutive ids: Right moves to the next one, and
		// slide_img_5 wraps to slide_img_1.
		assertEquals(shown == R.drawable.slide_img_5 ? R.drawable.slide_img_1 : shown + 1, shadowOf(slide.getBackground()).getCreatedFromResId());
		Host.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertNull(activity.mFHome.intro);
		int last = shadowOf(slide.getBackground()).getCreatedFromResId();
		// 3500 ms gives an intro that was still open time to turn its slide.
		Host.run(3500);
		assertEquals("a closed intro no longer turns", last, shadowOf(slide.getBackground()).getCreatedFromResId());
	}
}
