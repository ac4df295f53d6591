package kr.co.zaltanex.zillernoraebang;

import static android.view.KeyEvent.KEYCODE_1;
import static android.view.KeyEvent.KEYCODE_2;
import static android.view.KeyEvent.KEYCODE_3;
import static android.view.KeyEvent.KEYCODE_4;
import static android.view.KeyEvent.KEYCODE_5;
import static android.view.KeyEvent.KEYCODE_6;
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
import android.widget.ImageView;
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

	static String text(ZillerNoraebang activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String alert(ZillerNoraebang activity) {
		return ((TextView) activity.alert.getLayout().findViewById(R.id.text_alert_message)).getText().toString();
	}

	/** From the home: the CUSTOMER menu, its sub-menu row, into the screen. */
	static ZillerNoraebang customer(String box, int row) throws Exception {
		ZillerNoraebang activity = Host.home(box);
		Host.keys(activity, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
		for (int i = 0; i < row; i++)
			Host.key(activity, KEYCODE_DPAD_DOWN);
		Host.key(activity, KEYCODE_DPAD_RIGHT);
		return activity;
	}

	@Test
	public void monthTicketOnAnUnpaidBoxEndsInTheWrongPasswordAlert() throws Exception {
		ZillerNoraebang activity = customer("{CUSTOMER-MONTH}", 0);
		Host.key(activity, KEYCODE_DPAD_CENTER);
		assertTrue(text(activity, R.id.text_provision).startsWith("월 이용권은"));
		Host.keys(activity, KEYCODE_DPAD_CENTER, KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_4);
		assertEquals("****", text(activity, R.id.text_password_input));
		Host.key(activity, KEYCODE_DPAD_CENTER);
		Host.until(() -> activity.alert != null);
		assertEquals("비밀번호 오류!\r\n확인 후 다시 입력해주세요.", alert(activity));
		assertFalse(App.HaveTicket);
	}
}
