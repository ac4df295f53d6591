/*
 * Tests the main activity's popups and input paths. These cover the exit confirmation and the
 * visit log it sends, the quick menu on the red key, the reserved-list popup, the on-screen remote
 * buttons, and the network broadcast receiver. message() reads the common popup's text through
 * cPopup's layout, so cPopup must be non-null when it is called. The tests read state straight
 * from activity fields (cPopup, rPopup, easy, mNetworkReceiver) and from the shared App.Reserve
 * and App.Remote.
 */
package kr.co.zaltanex.zillernoraebang;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_PROG_RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import contentserver.ContentServer;

import java.security.Permission;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupTest {

	static String message(ZillerNoraebang activity) {
		return ((TextView) activity.cPopup.getLayout().findViewById(R.id.text_common_popup_message)).getText().toString();
	}

	@Test
	@SuppressWarnings("removal")
	public void backAtTheTopAsksThenExitSendsTheVisitLog() throws Exception {
		ZillerNoraebang activity = Host.home("{POPUP-EXIT}");
		// LEFT then BACK at the top level opens the exit question instead of leaving.
		Host.keys(activity, KEYCODE_DPAD_LEFT, KEYCODE_BACK);
		assertTrue(message(activity).contains("종료"));
		// RIGHT moves to Cancel, and OK closes the popup and sets cPopup to null.
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		assertNull("Cancel closes it", activity.cPopup);

		// A second BACK reopens the question, this time to be confirmed.
		Host.key(activity, KEYCODE_BACK);
		SecurityManager manager = System.getSecurityManager();
		// System.exit would end the test JVM, so a manager whose checkExit throws turns the exit
		// into a SecurityException carrying the status. checkPermission is emptied so that only
		// exit is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Host.key(activity, KEYCODE_DPAD_CENTER);
		} catch (SecurityException e) {
			// The status the app asked to exit with is 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager comes back whatever happens, so the exit block never outlives
			// this test.
			System.setSecurityManager(manager);
		}
		assertTrue(activity.isFinishing());
		ContentServer server = ContentServer.start();
		// Exiting posts a visit log, and it is read once an entry with the bare tag appears in
		// mVisitLog.
		Host.until(() -> server.mVisitLog.stream().anyMatch(log -> "POPUP-EXIT".equals(log.get("said"))));
		Map<String, String> visit = server.mVisitLog.stream().filter(log -> "POPUP-EXIT".equals(log.get("said"))).findFirst().get();
		// user is "N" here, and duration must be present.
		assertEquals("N", visit.get("user"));
		assertNotNull(visit.get("duration"));
	}

	@Test
	public void quickMenuGoesToSearchAndKnowsAnEmptyReservedList() throws Exception {
		ZillerNoraebang activity = Host.home("{POPUP-EASY}");
		// PROG_RED opens the quick menu (activity.easy); DOWN and OK choose the reserved list,
		// which is empty, so only a toast shows.
		Host.keys(activity, KEYCODE_PROG_RED, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertEquals("예약곡이 없습니다", ShadowToast.getTextOfLatestToast());
		Host.keys(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		// The next entry goes to search, closing the quick menu. App.Remote.menu becomes 3, the
		// same menu index SearchTest passes to Host.menu.
		assertNull(activity.easy);
		Host.until(() -> activity.findViewById(R.id.edit_search_word) != null);
		assertEquals(3, App.Remote.menu);
	}

	@Test
	public void reservedListCancelsAndSingsUntilItCloses() throws Exception {
		ZillerNoraebang activity = ListTest.hot("{POPUP-RESERVE}", 1);
		// OK, RIGHT, OK reserves item 1; RIGHT, OK, RIGHT, OK then reserves item 2.
		Host.keys(activity, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		assertEquals(2, App.Reserve.size());

		// Red, DOWN and OK open the reserved-list popup, rPopup, with the first reservation in its
		// first row.
		Host.keys(activity, KEYCODE_PROG_RED, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertNotNull(activity.rPopup);
		assertEquals("별빛 아래서", ((TextView) activity.findViewById(R.id.include_reserve_popup_list_1).findViewById(R.id.text_item_reserve_popup_song_title)).getText().toString());
		// OK on the first row, RIGHT and OK cancel it, so the second song moves up to index 0.
		Host.keys(activity, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		assertEquals("너에게로 가는 길", App.Reserve.get(0).title);
		// OK twice sings the remaining song (39131), which empties App.Reserve and closes rPopup.
		Host.keys(activity, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		Host.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertEquals("39131", ListTest.sung(activity).num);
		assertEquals(0, App.Reserve.size());
		assertNull("the list closes when it empties", activity.rPopup);
	}

	@Test
	public void virtualRemoteButtonsWorkLikeTheKeys() throws Exception {
		ZillerNoraebang activity = Host.home("{POPUP-VIRTUAL}");
		// Each performClick is followed by 500 ms of run time before the check. The virtual down
		// moves App.Remote.y from 0 to 1.
		activity.findViewById(R.id.layout_virtual_remote_down).performClick();
		Host.run(500);
		assertEquals(1, App.Remote.y);
		activity.findViewById(R.id.layout_virtual_remote_menu).performClick();
		Host.run(500);
		assertNotNull(activity.easy);
		// This down acts inside the quick menu, so after back closes it App.Remote.y is still 1.
		activity.findViewById(R.id.layout_virtual_remote_down).performClick();
		activity.findViewById(R.id.layout_virtual_remote_back).performClick();
		Host.run(500);
		assertNull(activity.easy);
		assertEquals("the menu behind the quick menu stays", 1, App.Remote.y);
	}

	@Test
	public void networkChangesReachTheListenerWhileTheActivityLives() throws Exception {
		ZillerNoraebang activity = Host.home("{POPUP-NETWORK}");
		ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
		// The connectivity shadow now reports ethernet as disconnected for the receiver to read.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.DISCONNECTED));
		// The receiver must be registered on the application, and it must be this activity's
		// mNetworkReceiver.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(wrapper -> wrapper.broadcastReceiver == activity.mNetworkReceiver));
		// Clearing the log first means only lines written after this broadcast can match.
		ShadowLog.clear();
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.run(200);
		// The receiver logs the disconnected state under the tag ZillerNoraebang within 200 ms.
		assertTrue(ShadowLog.getLogsForTag("ZillerNoraebang").stream().anyMatch(log -> log.msg.equals("NETWORK_STATE_DISCONNECTED")));
	}
}
