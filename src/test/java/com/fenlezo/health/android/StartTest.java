/*
 * Opens the main screen after Backend.start with no login and checks that the home fragment is
 * visible. It then checks that the fourth bottom-bar button sends the user to UserLoginActivity.
 */
package com.fenlezo.health.android;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.fragment.HomeFragment;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void opensOnHomeAndMineTabAsksForLogin() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.idleFor(200);
		assertTrue(main.getFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());

		RadioGroup bar = (RadioGroup) main.findViewById(R.id.main_bottom_radiogroup);
		((RadioButton) bar.getChildAt(3)).performClick();
		assertEquals(UserLoginActivity.class.getName(), Backend.nextStartedScreen(main));
	}
}
