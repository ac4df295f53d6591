/*
 * Starts the activity under Robolectric and checks the order of its start: first the splash image
 * shows with mAdSplash running, then after Host.run(1600) the splash sound player exists, and
 * after Host.run(4000) more the splash has left the view tree, the main menu home layout is
 * visible and App holds the box's ID, MAC and model.
 */
package kr.co.zaltanex.zillernoraebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Robolectric runs the test on the JVM with a 960x540 dp landscape screen at tvdpi density, and
 * NATIVE graphics mode draws with real graphics code rather than shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void splashThenMainMenuWithTheBoxIdentity() throws Exception {
		ZillerNoraebang activity = Host.start();
		assertNotNull(activity.findViewById(R.id.image_splash));
		assertTrue(activity.mAdSplash.isRunning());

		Host.run(1600);
		assertNotNull("the splash sound plays", activity.mMpSplash);

		Host.run(4000);
		assertNull("the splash is gone", activity.findViewById(R.id.image_splash));
		View home = activity.findViewById(R.id.layout_main_menu_home);
		assertEquals(View.VISIBLE, home.getVisibility());
		// With stb.id and stb.mac unset, PropertyManager, NetworkManager and TVSystem give
		// {STB-0000-0001} and 0a:1b:2c:03:4d:5e, so these lines expect the braces and each octet's
		// leading zero to be dropped.
		assertEquals("STB-0000-0001", App.STB_ID);
		assertEquals("a:1b:2c:3:4d:5e", App.STB_MAC);
		assertEquals("STB-100", App.STB_MODEL);
	}
}
