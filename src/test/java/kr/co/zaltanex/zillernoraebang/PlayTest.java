/*
 * Tests the player: count-in, lyrics coloured in time, the score screen, background video, the
 * back confirmation, in-player search and number reservation, and the daily free limit. sing(main)
 * sets Host.launch so the started PlayActivity itself comes up. It then presses DOWN and OK on the
 * home to choose the chart's first song, waits for a PlayActivity on top, presses OK on it, and
 * returns once XTFParsed is set. sung() measures lyric progress by counting sampled pixels of one
 * colour in a drawing of the lyrics view. The @After clears the static launch flag after every
 * test.
 */
package kr.co.zaltanex.zillernoraebang;

import static android.view.KeyEvent.KEYCODE_1;
import static android.view.KeyEvent.KEYCODE_2;
import static android.view.KeyEvent.KEYCODE_3;
import static android.view.KeyEvent.KEYCODE_9;
import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_PROG_BLUE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

	@After
	public void stopLaunching() {
		// Host.launch is static and would otherwise carry over into the next test run in this JVM.
		Host.launch = false;
	}

	/** From the home, sings the chart's first song; the player comes up with its guide. */
	static PlayActivity sing(String box) throws Exception {
		return sing(Host.home(box));
	}

	/** sing() from the home the app already shows. */
	static PlayActivity sing(ZillerNoraebang main) throws Exception {
		Host.launch = true;
		// DOWN from the home's first focus reaches the chart's first song, and OK starts it with
		// no choices popup in between.
		Host.keys(main, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		Host.until(() -> Host.top() instanceof PlayActivity);
		PlayActivity play = (PlayActivity) Host.top();
		Host.key(play, KEYCODE_DPAD_CENTER);
		// Callers get the player only after XTFParsed is non-null, so lyric drawing can be
		// measured at once.
		Host.until(() -> play.XTFParsed != null);
		return play;
	}

	/** How many pixels of the lyrics show the sung colour. */
	static int sung(PlayActivity play) {
		View lyrics = play.findViewById(R.id.lyrics);
		// The bitmap takes the view's laid-out size; a view with zero width or height makes
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(lyrics.getWidth(), lyrics.getHeight(), Bitmap.Config.ARGB_8888);
		lyrics.draw(new Canvas(bitmap));
		int count = 0;
		// Sampling every second pixel on both axes reads about a quarter of them: a 400x100 view
		// gives 200 x 50 = 10,000 samples. The count is therefore only for comparing one moment
		// with another.
		for (int x = 0; x < bitmap.getWidth(); x += 2)
			for (int y = 0; y < bitmap.getHeight(); y += 2)
				if (bitmap.getPixel(x, y) == 0xFF00FFB7)
					count++;
		return count;
	}

	@Test
	public void songPlaysWithCountInTimedLyricsAndScore() throws Exception {
		PlayActivity play = sing("{PLAY-SONG}");
		assertEquals("별빛 아래서", ((TextView) play.findViewById(R.id.text_player_title_1)).getText().toString());
		// view_play_free being visible marks this as a free play.
		assertEquals(View.VISIBLE, play.findViewById(R.id.view_play_free).getVisibility());
		View count = play.findViewById(R.id.view_player_count);
		Host.until(() -> count.getVisibility() == View.VISIBLE);
		// The count-in starts on the drawable play_coumt3.
		assertEquals(R.drawable.play_coumt3, shadowOf(count.getBackground()).getCreatedFromResId());

		Host.until(() -> sung(play) > 0);
		int early = sung(play);
		// A second of player time later, more of the lyrics must be in the sung colour than
		// before.
		Host.run(1000);
		assertTrue("the sung part grows in time", sung(play) > early);
		// Past 17500 ms of App.mMp the highlight is on the song's last line.
		Host.until(() -> App.mMp.getCurrentPosition() > 17500);
		assertTrue("the last line is drawn and sung too", sung(play) > 0);

		Host.until(() -> play.findViewById(R.id.view_score_10) != null);
		assertNotNull("the score screen", play.findViewById(R.id.layout_score_next));
		// On the score screen, RIGHT then OK leaves the player and returns to Host.sMain.
		Host.keys(play, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		Host.until(() -> Host.top() != play);
		assertSame("back to the menu", Host.sMain, Host.top());
	}

	@Test
	public void backgroundVideoPlaysOnThroughTheFirstSong() throws Exception {
		ZillerNoraebang main = Host.home("{PLAY-VIDEO}");
		// App.Video is set after the home is up and before sing(main) starts the player.
		App.Video = true;
		PlayActivity play = sing(main);
		VideoView video = play.findViewById(R.id.video_play_background);
		assertNotEquals("the song's start leaves the video", ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		// Robolectric's VideoView never prepares by itself, so the test calls the prepared
		// listener by hand.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		// 11000 ms later the video is still playing and still visible.
		Host.run(11000);
		assertTrue(video.isPlaying());
		assertEquals("no still image takes its place", View.VISIBLE, video.getVisibility());
	}

	@Test
	public void backAsksBeforeStopping() throws Exception {
		PlayActivity play = sing("{PLAY-BACK}");
		// BACK during a song opens the common popup with a non-empty message rather than leaving.
		Host.key(play, KEYCODE_BACK);
		assertTrue(((TextView) play.findViewById(R.id.text_common_popup_message)).getText().toString().length() > 0);
		// OK confirms, and the player gives way to Host.sMain.
		Host.key(play, KEYCODE_DPAD_CENTER);
		Host.until(() -> Host.top() != play);
		assertSame(Host.sMain, Host.top());
	}

	@Test
	public void playerSearchAndNumberReserveThenBlueKeyPlaysTheNextUntilTheFreeSongsAreUsed() throws Exception {
		PlayActivity play = sing("{PLAY-NEXT}");
		// LEFT, LEFT and OK open the player's search popup; its first row fills later, hence the
		// wait.
		Host.keys(play, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
		View first = play.findViewById(R.id.layout_search_popup_list_1);
		Host.until(() -> ((TextView) first.findViewById(R.id.text_item_reserve_popup_song_title)).getText().length() > 0);
		assertEquals("별빛 아래서", ((TextView) first.findViewById(R.id.text_item_reserve_popup_song_title)).getText().toString());
		Host.key(play, KEYCODE_BACK);

		// Typing 39131 brings up the number popup's match, and OK reserves it into App.Reserve.
		Host.keys(play, KEYCODE_3, KEYCODE_9, KEYCODE_1, KEYCODE_3, KEYCODE_1);
		TextView found = play.findViewById(R.id.text_number_search_title);
		Host.until(() -> found.getText().toString().equals("너에게로 가는 길"));
		Host.key(play, KEYCODE_DPAD_CENTER);
		assertEquals("너에게로 가는 길", App.Reserve.get(0).title);
		// 39132 is reserved second, so App.Reserve holds two songs.
		Host.keys(play, KEYCODE_3, KEYCODE_9, KEYCODE_1, KEYCODE_3, KEYCODE_2);
		Host.until(() -> found.getText().toString().equals("춤을 춰요"));
		Host.key(play, KEYCODE_DPAD_CENTER);

		Host.until(() -> App.mMp.getCurrentPosition() > 6000);
		Host.key(play, KEYCODE_PROG_BLUE);
		TextView title = play.findViewById(R.id.text_player_title_1);
		// After 6 s of playback the blue key plays the first reserved song. That takes it off the
		// list, leaving 2 - 1 = 1.
		Host.until(() -> title.getText().toString().equals("너에게로 가는 길"));
		assertEquals("너에게로 가는 길", title.getText().toString());
		assertEquals(1, App.Reserve.size());

		// The day's two free songs are used: the next is refused, and this one still ends.
		Host.until(() -> App.mMp.getCurrentPosition() > 6000);
		// This toast ends with a period; the one the search path shows does not, and each
		// assertion matches its own text exactly.
		Host.key(play, KEYCODE_PROG_BLUE);
		assertEquals("이용권이 없어 반주곡을 재생할 수 없습니다. (하루 2곡 무료).", ShadowToast.getTextOfLatestToast());
		// So is a song sung from the search, and the check's loading goes with the answer.
		Host.keys(play, KEYCODE_BACK, KEYCODE_DPAD_CENTER);
		View again = play.findViewById(R.id.layout_search_popup_list_1);
		Host.until(() -> ((TextView) again.findViewById(R.id.text_item_reserve_popup_song_title)).getText().length() > 0);
		// DOWN moves to the first result, OK opens its choices and OK tries to sing it.
		Host.keys(play, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		assertEquals("이용권이 없어 반주곡을 재생할 수 없습니다. (하루 2곡 무료)", ShadowToast.getTextOfLatestToast());
		assertNull(Host.sMain.loading);
		// BACK with no popup open ends the song on the score screen.
		Host.key(play, KEYCODE_BACK);
		Host.until(() -> play.findViewById(R.id.layout_score_next) != null);
		assertNotNull("the score screen", play.findViewById(R.id.layout_score_next));
	}
}
