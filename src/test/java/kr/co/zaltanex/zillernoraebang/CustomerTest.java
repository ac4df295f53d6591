/*
 * Robolectric tests that drive the customer menu's screens with remote keys through Host. They
 * check the views, App's process-wide fields and the content server's records. Each test enters
 * through Host.menu() on its own box id, using item 4 and the sub-menu row under test. Screens
 * that load in the background are awaited with Host.until() before any view is read.
 */
package kr.co.zaltanex.zillernoraebang;

import static android.view.KeyEvent.KEYCODE_1;
import static android.view.KeyEvent.KEYCODE_2;
import static android.view.KeyEvent.KEYCODE_3;
import static android.view.KeyEvent.KEYCODE_4;
import static android.view.KeyEvent.KEYCODE_5;
import static android.view.KeyEvent.KEYCODE_6;
import static android.view.KeyEvent.KEYCODE_8;
import static android.view.KeyEvent.KEYCODE_0;
import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import contentserver.ContentServer;

import kr.co.zaltanex.zillernoraebang.construct.ConfigGuideViewConst;
import kr.co.zaltanex.zillernoraebang.construct.NoticeEventViewConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerTest {

	/**
	 * Throws if the id is absent or is not a TextView.
	 */
	static String text(ZillerNoraebang activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String alert(ZillerNoraebang activity) {
		// The message sits in the alert's own layout, so it is looked up there and not in the
		// activity.
		return ((TextView) activity.alert.getLayout().findViewById(R.id.text_alert_message)).getText().toString();
	}

	@Test
	public void monthTicketOnAnUnpaidBoxEndsInTheWrongPasswordAlert() throws Exception {
		ZillerNoraebang activity = Host.menu("{CUSTOMER-MONTH}", 4, 0);
		Host.key(activity, KEYCODE_DPAD_CENTER);
		Host.until(() -> activity.findViewById(R.id.text_provision) != null);
		assertTrue(text(activity, R.id.text_provision).startsWith("월 이용권은"));
		// After the terms screen, Center and four digits fill the password field, which shows one
		// '*' per digit.
		Host.keys(activity, KEYCODE_DPAD_CENTER, KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_4);
		assertEquals("****", text(activity, R.id.text_password_input));
		Host.key(activity, KEYCODE_DPAD_CENTER);
		Host.until(() -> activity.alert != null);
		// Only the first line of the message, up to "\r", is compared.
		assertEquals("비밀번호 오류!", alert(activity).split("\r")[0]);
		// Host.start() sets HaveTicket to true, so false here shows the purchase path cleared it.
		assertFalse(App.HaveTicket);
	}

	@Test
	public void paidDayTicketIsBoughtReportedAndThenOwned() throws Exception {
		ContentServer server = ContentServer.start();
		ZillerNoraebang activity = Host.menu("{CUSTOMER-DAY}", 4, 0);
		// Paid is turned on only after the home screen has loaded, and finally turns it off
		// whether or not the purchase steps pass.
		server.setPaid(true);
		try {
			Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
			Host.until(() -> activity.findViewById(R.id.text_ticket_popup_guide_price) != null);
			// Removing commas lets the price match with or without a thousands separator.
			assertEquals("1000원", text(activity, R.id.text_ticket_popup_guide_price).replace(",", ""));
			Host.keys(activity, KEYCODE_DPAD_CENTER, KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_4, KEYCODE_DPAD_CENTER);
			Host.until(() -> activity.popupTicketComplete != null);
		} finally {
			server.setPaid(false);
		}
		assertTrue(App.HaveTicket);
		assertEquals("D", App.User);
		// The purchase report can arrive after the popup, so the test waits for a log entry before
		// it checks the fields: box id without braces, flag "D" and result "0000".
		Host.until(() -> server.mPurchaseLog.stream().anyMatch(log -> "CUSTOMER-DAY".equals(log.get("said"))));
		assertTrue(server.mPurchaseLog.stream().anyMatch(log -> "CUSTOMER-DAY".equals(log.get("said")) && "D".equals(log.get("flag")) && "0000".equals(log.get("result"))));

		// A second purchase now opens the owned-ticket popup for the day ticket.
		Host.keys(activity, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		Host.until(() -> activity.popupTicketExist != null);
		assertTrue(text(activity, R.id.text_exist_product).contains("1일"));
	}

	@Test
	public void microphoneProductShowsItsImage() throws Exception {
		ZillerNoraebang activity = Host.menu("{CUSTOMER-MIC}", 4, 1);
		// Host.bitmap() is null unless the image view holds a BitmapDrawable.
		assertNotNull(Host.bitmap(activity.findViewById(R.id.image_mic)));
	}

	static String row(ZillerNoraebang activity, int[] rows, int n, int id) {
		// n counts rows from 1; rows holds the row layout ids, and id is looked up inside the
		// chosen row.
		return ((TextView) activity.findViewById(rows[n - 1]).findViewById(id)).getText().toString();
	}

	@Test
	public void noticesPageBySixWithTheBannerAndOpenTheirDetail() throws Exception {
		ZillerNoraebang activity = Host.menu("{CUSTOMER-NOTICE}", 4, 2);
		int[] rows = NoticeEventViewConst.VIEW_NOTICE_EVENT_LIST;
		// A title in the first row marks the list as loaded.
		Host.until(() -> !row(activity, rows, 1, R.id.text_item_notice_event_title).isEmpty());
		assertEquals("겨울 노래 이벤트", text(activity, R.id.text_notice_event_large_title));
		assertNotNull(Host.bitmap(activity.findViewById(R.id.image_notice_event_large)));
		assertEquals("겨울 노래 이벤트", row(activity, rows, 1, R.id.text_item_notice_event_title));
		assertEquals("/ 2", text(activity, R.id.text_notice_event_page_info_total));

		// The last page is full: it shows all six of its notices, and Up from its page bar lands on
		// its last row.
		for (int i = 0; i < 8; i++)
			Host.key(activity, KEYCODE_DPAD_DOWN);
		// Moves along the page bar and opens the page in focus; rows one and six then show that
		// page's notices.
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		assertEquals("추석 이벤트", row(activity, rows, 1, R.id.text_item_notice_event_title));
		assertEquals("첫 이용 이벤트", row(activity, rows, 6, R.id.text_item_notice_event_title));
		Host.keys(activity, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
		Host.until(() -> activity.findViewById(R.id.text_notice_event_content) != null);
		assertEquals("처음 이용하시는 분께 쿠폰을 드립니다.", text(activity, R.id.text_notice_event_content));
		Host.key(activity, KEYCODE_BACK);
		// Back takes the detail view out of the hierarchy, so findViewById returns null.
		assertNull(activity.findViewById(R.id.text_notice_event_content));
	}

	@Test
	public void guidesPageBySixAndOpenTheirDetail() throws Exception {
		ZillerNoraebang activity = Host.menu("{CUSTOMER-GUIDE}", 4, 3);
		int[] rows = ConfigGuideViewConst.VIEW_GUIDE_LIST;
		Host.until(() -> !row(activity, rows, 1, R.id.text_item_config_guide_title).isEmpty());
		assertEquals("노래 부르는 방법", row(activity, rows, 1, R.id.text_item_config_guide_title));
		assertEquals("/ 2", text(activity, R.id.text_config_guide_page_info_total));
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		// The guide's detail text is read from the same content view id that a notice uses.
		Host.until(() -> activity.findViewById(R.id.text_notice_event_content) != null);
		assertEquals("곡을 고른 뒤 확인 버튼을 누르고 '부르기'를 선택하세요.", text(activity, R.id.text_notice_event_content));

		// From the page bar, Left back to the sub-menu takes the page bar's focus away.
		Host.key(activity, KEYCODE_BACK);
		// Presses Down until Remote.y is vertical - 1, the last row, which the lines below treat
		// as the page bar.
		while (App.Remote.y != App.Remote.vertical - 1)
			Host.key(activity, KEYCODE_DPAD_DOWN);
		View first = activity.findViewById(ConfigGuideViewConst.VIEW_GUIDE_PAGE[0]);
		// red_1 marks the focused first page button; after Left, child 1 and white_2 show that the
		// focus has left it.
		assertEquals(activity.getColor(R.color.red_1), ((ColorDrawable) first.getBackground()).getColor());
		Host.key(activity, KEYCODE_DPAD_LEFT);
		assertEquals(1, App.Remote.child);
		assertEquals(activity.getColor(R.color.white_2), ((ColorDrawable) first.getBackground()).getColor());
	}

	@Test
	public void settingsTurnTheButtonSoundOffAndKeepIt() throws Exception {
		ZillerNoraebang activity = Host.menu("{CUSTOMER-SETTINGS}", 4, 3);
		Host.key(activity, KEYCODE_DPAD_CENTER);
		// One Center turns the sound off and stores "Off" under "btnSound" in the "config"
		// preferences; a second Center turns it back on.
		assertFalse(App.mBtnSoundOn);
		assertEquals("Off", RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("btnSound", ""));
		Host.keys(activity, KEYCODE_DPAD_CENTER);
		assertTrue(App.mBtnSoundOn);
	}

	@Test
	public void couponChecksThenRegisterAndUse() throws Exception {
		// Issues coupon "246801" on the server with 3, which the list below shows as a 3-day
		// coupon.
		ContentServer.start().issueCoupon("246801", 3);
		ZillerNoraebang activity = Host.menu("{CUSTOMER-COUPON}", 4, 4);
		Host.key(activity, KEYCODE_DPAD_CENTER);
		assertEquals("쿠폰 번호를 입력해주세요.", alert(activity).split("\r")[0]);
		// Back closes each alert before the next input, and "123" is rejected as a wrong number.
		Host.keys(activity, KEYCODE_BACK, KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_DPAD_CENTER);
		assertEquals("번호가 올바르지 않습니다.", alert(activity).split("\r")[0]);
		Host.key(activity, KEYCODE_BACK);
		// A focus move clears the box, and what it showed is not registered.
		Host.keys(activity, KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_4, KEYCODE_5, KEYCODE_6, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		assertEquals("쿠폰 번호를 입력해주세요.", alert(activity).split("\r")[0]);
		// The issued number entered in full registers the coupon, and the coupon list becomes
		// visible.
		Host.keys(activity, KEYCODE_BACK, KEYCODE_2, KEYCODE_4, KEYCODE_6, KEYCODE_8, KEYCODE_0, KEYCODE_1, KEYCODE_DPAD_CENTER);
		Host.until(() -> activity.findViewById(R.id.coupon_exist).getVisibility() == View.VISIBLE);
		assertEquals("3일 이용쿠폰", text(activity, R.id.text_coupon_name_1));
		// Down to the coupon and two Centers use it. The app then sets User to "C", grants the
		// ticket and fills CouponDuration, and each is awaited because it arrives in the
		// background.
		Host.keys(activity, KEYCODE_BACK, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		Host.until(() -> "C".equals(App.User));
		assertTrue(App.HaveTicket);
		Host.until(() -> !App.CouponDuration.isEmpty());
		assertTrue(App.CouponDuration.startsWith("~"));
	}

	@Test
	public void btvBoxKeepsItsMacForTheTicketChecks() throws Exception {
		PackageInfo btv = new PackageInfo();
		btv.packageName = "com.skb.btv.framework";
		// The package is installed on the shadow package manager before the app starts, so it is
		// already present at launch.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(btv);
		ZillerNoraebang activity = Host.home("{CUSTOMER-BTV}");
		assertEquals("CUSTOMER-BTV", App.STB_ID);
		// The box id is expected without its braces, and mMAC is compared as a fixed string.
		assertEquals("a:1b:2c:3:4d:5e", activity.mMAC);
	}
}
