package com.norrino.store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import agency.AgencyStandIn;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app against the in-process stand-in servers. AsyncTasks run on the calling thread, so
 * a request has been answered when execute returns; idle() then delivers its onPostExecute.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected MainActivity main;
	/** The controller of the activity that start opened last. */
	protected ActivityController<? extends Activity> started;

	@Before
	public void startStandIn() throws Exception {
		AgencyStandIn.start();
		AgencyStandIn.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intro.Login_Check = "";
		Intro.LOGIN_ID = "";
		Intro.AGENCY_ID = "";
		Intro.LOGINHOUR = true;
		Intro.SOCKET_HOST = "127.0.0.1";
		Intro.SOCKET_PORT = 10101;
		MainActivity.KEY_NOTICE_CHKECK = "1";
		MainActivity.socketLIVE = true;
		OrderReg.GPS_POINT = "";
	}

	@After
	public void closeSocket() {
		if (main != null) {
			main.disconnect();
		}
	}

	/** Gives the store a contract, logs in through Login and opens the order list it starts. */
	protected MainActivity login(String storeId, String password) {
		closeSocket();
		AgencyStandIn.giveContract(storeId);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.edID.setText(storeId);
		login.edPW.setText(password);
		login.btnLogin.performClick();
		idle();
		main = start(MainActivity.class, login);
		idle();
		return main;
	}

	/** Opens the activity that from last started, as Android would. */
	protected <T extends Activity> T start(Class<T> type, Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " was not started", next);
		if (!next.getComponent().getClassName().equals(type.getName())) {
			fail(next.getComponent().getClassName() + " started instead of " + type.getName());
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
		started = controller;
		return controller.get();
	}

	/** Sets the store's business hours to open and close this many hours from now. */
	protected static void hoursFromNow(String storeId, int open, int close) {
		DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
		AgencyStandIn.setHours(storeId, LocalTime.now().plusHours(open).format(hm), LocalTime.now().plusHours(close).format(hm));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Waits for what other threads (the socket's reader) hand to the main thread. */
	protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	protected static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Lays the list out so its adapter draws the rows. */
	protected static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	protected static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}
}
