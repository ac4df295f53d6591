/*
 * Opens the home screen's genre pick after overriding the home fragment's genre title with "RB",
 * then checks that the first row of the song list that opens shows the expected title.
 */
package kr.co.zaltanex.zillernoraebang.fragment;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.Host;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.ZillerNoraebang;
import kr.co.zaltanex.zillernoraebang.construct.ViewConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Same TV-sized landscape screen and native graphics as StartTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeGenreTest {

	/**
	 * Reads the title text of the first song-list row; if that row is not in the view tree yet,
	 * findViewById gives null and this throws NullPointerException instead of returning an empty
	 * string.
	 */
	static String firstTitle(ZillerNoraebang activity) {
		return ((TextView) activity.findViewById(ViewConst.VIEW_SONGLIST_ITEM[0]).findViewById(R.id.text_item_song_title)).getText().toString();
	}

	@Test
	public void genrePickOpensItsGenreListEvenForRB() throws Exception {
		ZillerNoraebang activity = Host.home("{HOME-GENRE}");
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_content_container);
		// Set after Host.home returns and before the key presses, replacing whatever genre title
		// the fragment held at that point.
		home.mGenreTitle = "RB";
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		// Host.until is given the condition that the first row's title is not empty, and the
		// assertion below reads the title only after that.
		Host.until(() -> !firstTitle(activity).isEmpty());
		assertEquals("다시 만난 날", firstTitle(activity));
	}
}
