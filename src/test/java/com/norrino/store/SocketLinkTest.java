/*
 * Tests for the socket link the order list keeps with AgencyStandIn, mixing Robolectric's idle
 * clock with real waits. Socket traffic is checked with waitFor, which polls a condition, and with
 * Thread.sleep where a short window must pass with no change. The tests cover connecting on login,
 * the hold and drop buttons, whole-line reading and logging, the LIVE keep-alive and its
 * reconnect, the notices sent on new orders and cancels, the notice counter and the two-step back
 * exit.
 */
package com.norrino.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;

import agency.AgencyStandIn;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class SocketLinkTest extends AppTestBase {

	private int connectedList() throws InterruptedException {
		// Connections are counted before login, so the returned number is this list's own
		// connection whatever earlier tests left open.
		int before = AgencyStandIn.connections();
		login("store01", "1234");
		waitFor("the list's connection", () -> AgencyStandIn.connections() == before + 1);
		return before + 1;
	}

	private boolean logged(String line) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SOCKET")) {
			// Received lines are logged under the SOCKET tag with a "0 : " prefix; only exact
			// matches count.
			if (item.msg.equals("0 : " + line)) {
				return true;
			}
		}
		return false;
	}

	private List<String> notices() {
		List<String> shown = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only alert dialogs titled with the notice title are collected, in the order shown.
			if (dialog instanceof AlertDialog && "공지사항".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				shown.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
			}
		}
		return shown;
	}

	@Test
	public void listConnectsOnStartAndTheButtonsHoldOrDropTheLink() throws Exception {
		int connections = connectedList();
		assertTrue(main.cSocket.isConnected());

		// BtnSocketConnect on an open link makes no new connection; 200 ms of real time gives one
		// the chance to appear.
		main.findViewById(R.id.BtnSocketConnect).performClick();
		Thread.sleep(200);
		assertEquals(connections, AgencyStandIn.connections());

		// BtnSocketAlert drops the link and clears cSocket, and one idle unit later the link is
		// made again.
		main.findViewById(R.id.BtnSocketAlert).performClick();
		assertNull(main.cSocket);

		idleFor(1);
		waitFor("the reconnection of a lost socket", () -> AgencyStandIn.connections() == connections + 1);
	}

	@Test
	public void linesFromTheServerAreReadWholeAndLogged() throws Exception {
		connectedList();
		try (Socket other = new Socket("127.0.0.1", 10101)) {
			OutputStream out = other.getOutputStream();
			// Two lines arrive in one EUC-KR write, the first with an empty field, and each must
			// be logged whole, so reading splits on newlines, not on writes.
			out.write("MESG|store09|ALL|4|store09||agency01|그룹\nMESG|store09|ALL|9|store09|77|agency01|그룹\n"
					.getBytes(Charset.forName("EUC-KR")));
			out.flush();
			waitFor("both lines", () -> logged("MESG|store09|ALL|9|store09|77|agency01|그룹"));
			assertTrue(logged("MESG|store09|ALL|4|store09||agency01|그룹"));
		}
	}

	@Test
	public void answeredKeepAliveKeepsTheConnection() throws Exception {
		int connections = connectedList();
		// No LIVE line is sent in the first 31 units after connecting, but one is by 32; the reply
		// sets socketLIVE, and 6 more units with no new connection show an answered check keeps
		// the link.
		idleFor(31);
		assertFalse(AgencyStandIn.received().contains("LIVE|LIVE|ALL|6|store01|0"));
		idleFor(1);
		waitFor("the LIVE line", () -> AgencyStandIn.received().contains("LIVE|LIVE|ALL|6|store01|0"));
		waitFor("the LIVE reply", () -> MainActivity.socketLIVE);
		idleFor(6);
		assertEquals(connections, AgencyStandIn.connections());
	}

	@Test
	public void unansweredKeepAliveReconnectsFiveSecondsLater() throws Exception {
		// With setSilent(true) the LIVE line gets no reply; there is still no reconnect 4 units
		// later, after a 200 ms real wait, but there is one at 5.
		AgencyStandIn.setSilent(true);
		int connections = connectedList();
		idleFor(32);
		waitFor("the LIVE line", () -> AgencyStandIn.received().contains("LIVE|LIVE|ALL|6|store01|0"));
		idleFor(4);
		Thread.sleep(200);
		assertEquals(connections, AgencyStandIn.connections());
		idleFor(1);
		waitFor("the new connection", () -> AgencyStandIn.connections() == connections + 1);
	}

	@Test
	public void newOrderAndCancelSendTheirNotices() throws Exception {
		hoursFromNow("store01", -1, 1);
		AgencyStandIn.setBalance("store01", 10000);
		AgencyStandIn.setMonthlyCalls("store01", 5);
		connectedList();
		main.findViewById(R.id.btnTop2).performClick();
		OrderReg reg = start(OrderReg.class, main);
		idle();
		OrderReg.value_03.setText(OrderRegTest.GS_TOWER);
		reg.findViewById(R.id.btnSubmit).performClick();
		idle();
		// The new-order notice carries type 4, an empty uid field, the agency and the group name.
		waitFor("the new-order notice", () -> AgencyStandIn.received().contains("MESG|store01|ALL|4|store01||agency01|강남1그룹"));

		ListView list = (ListView) main.findViewById(R.id.listView1);
		tap(list, 0);
		OrderDetail detail = start(OrderDetail.class, main);
		detail.findViewById(R.id.btnTop5).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		String uid = AgencyStandIn.orders("store01").get(0).get("uid");
		// The cancel notice repeats it with type 9 and the cancelled order's uid.
		waitFor("the cancel notice", () -> AgencyStandIn.received().contains("MESG|store01|ALL|9|store01|" + uid + "|agency01|강남1그룹"));
	}

	@Test
	public void noticeCounterChangeBeepsAndShowsEachLongNotice() throws Exception {
		connectedList();
		// After six idle units the counter reads 2 with no doorbell and no notice dialog; a later
		// change to 3 plays the doorbell and shows both notices as dialogs, the older one too.
		idleFor(6);
		assertEquals("2", MainActivity.KEY_NOTICE_CHKECK);
		assertFalse(shadowOf(MainActivity.sound_pool).wasResourcePlayed(R.raw.doorbell));
		assertTrue(notices().isEmpty());

		AgencyStandIn.addNotice("store01", "내일은 정기 휴무입니다.");
		idleFor(5);
		assertEquals("3", MainActivity.KEY_NOTICE_CHKECK);
		assertTrue(shadowOf(MainActivity.sound_pool).wasResourcePlayed(R.raw.doorbell));
		assertEquals(List.of("12월 배달료 정산 안내입니다.", "내일은 정기 휴무입니다."), notices());
	}

	@Test
	public void backTwiceAsksThenDisconnectsAndEnds() throws Exception {
		connectedList();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only toasts; the second opens the exit dialog, whose OK drops the
		// socket, finishes main and kills the process.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("'뒤로'버튼을 한번더 클릭 하시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("종료하시겠습니까?", String.valueOf(shadowOf(exit).getTitle()));
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(main.cSocket);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
