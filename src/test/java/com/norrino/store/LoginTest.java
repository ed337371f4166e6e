/*
 * Drives Login against AgencyStandIn. The tests cover: filling the form from stored preferences,
 * alerts for bad credentials, a down server and a missing contract, and the Intro fields and
 * preferences a good login writes. They also cover the version check's update offer and back
 * ending the process. tryLogin builds a fresh Login per attempt and idles the looper, so the
 * request's outcome is on screen before the asserts.
 */
package com.norrino.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import agency.AgencyStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class LoginTest extends AppTestBase {

	/**
	 * The preferences file that Login reads its remembered ID and password from and writes them
	 * to.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pref_delivery_store", Context.MODE_PRIVATE);
	}

	private Login tryLogin(String id, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.edID.setText(id);
		login.edPW.setText(password);
		login.btnLogin.performClick();
		idle();
		return login;
	}

	@Test
	public void rememberedIdAndPasswordFillTheForm() {
		// A stored ID and password fill both fields and tick both boxes. An empty stored password
		// leaves the field empty and check02 off.
		prefs().edit().putString("str_KEY_SUSER_ID", "store01").putString("str_KEY_SUSER_PWD", "1234").commit();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("store01", login.edID.getText().toString());
		assertEquals("1234", login.edPW.getText().toString());
		assertTrue(login.check01.isChecked() && login.check02.isChecked());

		prefs().edit().putString("str_KEY_SUSER_PWD", "").commit();
		login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("", login.edPW.getText().toString());
		assertFalse(login.check02.isChecked());
	}

	@Test
	public void wrongPasswordOrUnknownIdShowsMismatch() {
		AgencyStandIn.giveContract("store01");
		assertNull(shadowOf(tryLogin("store01", "9999")).getNextStartedActivity());
		assertEquals("아이디와 비밀번호가 맞지 않습니다.", alertMessage());
		tryLogin("nobody", "1234");
		assertEquals("아이디와 비밀번호가 맞지 않습니다.", alertMessage());
		assertEquals("", Intro.Login_Check);

		// With the server down, no activity starts and the session flag stays empty. No particular
		// alert is asserted here.
		AgencyStandIn.setDown(true);
		assertNull(shadowOf(tryLogin("store01", "1234")).getNextStartedActivity());
		assertEquals("", Intro.Login_Check);
	}

	@Test
	public void rightPasswordWithoutContractShowsExpiry() {
		// giveContract is not called, so even the right password stops at the contract alert and
		// LOGIN_ID stays empty.
		Login login = tryLogin("store01", "1234");
		assertEquals("계약기간이 만료되었습니다.", alertMessage());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", Intro.LOGIN_ID);
	}

	@Test
	public void contractedStoreLogsInAndOpensOrderList() {
		AgencyStandIn.giveContract("store01");
		// A password with &, a space, + and Hangul checks that the form carries it intact.
		AgencyStandIn.setPassword("store01", "p&ss +워드");
		// Wrong socket values are set first, so the asserts below show that login took the host
		// and port from the server's answer.
		Intro.SOCKET_HOST = "unset";
		Intro.SOCKET_PORT = 0;
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.edID.setText("store01");
		login.edPW.setText("p&ss +워드");
		login.check01.setChecked(true);
		login.btnLogin.performClick();
		idle();

		assertEquals("1", Intro.Login_Check);
		assertEquals("store01", Intro.LOGIN_ID);
		assertEquals("행복치킨 역삼점", Intro.LOGIN_NAME);
		assertEquals("서울특별시 강남구 역삼동 823", Intro.LOGIN_ADDR);
		assertEquals("37.4999,127.0374", Intro.LOGIN_GPS_POINT);
		assertEquals("agency01", Intro.AGENCY_ID);
		assertEquals("강남1그룹", Intro.KEY_GROUPS);
		assertEquals("127.0.0.1", Intro.SOCKET_HOST);
		assertEquals(10101, Intro.SOCKET_PORT);
		assertEquals("store01", prefs().getString("str_KEY_USER_ID", null));
		assertEquals("store01", prefs().getString("str_KEY_SUSER_ID", null));
		// Only check01 was ticked, so the ID is remembered and the remembered password is stored
		// as an empty string.
		assertEquals("", prefs().getString("str_KEY_SUSER_PWD", null));
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// No request recorded by AgencyStandIn contains the text passwd.
		assertTrue(AgencyStandIn.requests().stream().noneMatch(request -> request.contains("passwd")));
	}

	@Test
	public void versionCheckOffersUpdateOnlyWhenServerVersionDiffers() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		idle();
		// The label shows version 1.0, and with the server's version the same, no dialog appears.
		assertEquals("버전 : 1.0", login.txtversion.getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		AgencyStandIn.setVersion("1.1");
		ActivityController<Login> update = Robolectric.buildActivity(Login.class).setup();
		idle();
		assertEquals("새로운 버전이 있습니다. 확인하시겠습니까?", alertMessage());
		// Confirming the dialog starts a market details link for the app's package.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.example.deliverystore", shadowOf(update.get()).getNextStartedActivity().getDataString());
	}

	@Test
	public void backEndsTheApp() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// Back on Login both finishes the activity and kills the process.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
