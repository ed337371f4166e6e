/*
 * Checks Intro's routing by advancing the main looper and reading what Intro started: Login
 * without a session, MainActivity when Login_Check is "1", and nothing after back.
 */
package com.norrino.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroTest extends AppTestBase {

	/**
	 * Returns the class name of the next started activity, or null when none was started.
	 */
	private String routedAfter(Intro intro, int seconds) {
		idleFor(seconds);
		android.content.Intent next = shadowOf(intro).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void splashOpensLoginAfterTwoSecondsWithoutSession() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		assertNull(routedAfter(intro, 1));
		// Time adds up across calls: nothing is started at one second, and Login is started at
		// two.
		assertEquals(Login.class.getName(), routedAfter(intro, 1));
		assertTrue(intro.isFinishing());
	}

	@Test
	public void splashOpensOrderListWhenSessionIsSet() {
		Intro.Login_Check = "1";
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		assertEquals(MainActivity.class.getName(), routedAfter(intro, 2));
	}

	@Test
	public void backDuringSplashCancelsRouting() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		intro.onBackPressed();
		assertNull(routedAfter(intro, 3));
	}
}
