/*
 * Robolectric tests for the order detail screen, which is reached by two routes. In the first, the
 * screen opens from a hand-built intent whose listed extras default to empty strings, to check how
 * extras turn into labels, colours, check boxes and button visibility. In the second, an order is
 * placed in AgencyStandIn, the store logs in and the list's first row is tapped, so the detail
 * starts from main. Those tests drive the cancel, list and new-order buttons and check the order
 * state AgencyStandIn holds and the list in main afterwards.
 */
package com.norrino.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import agency.AgencyStandIn;

import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends AppTestBase {

	private OrderDetail detail;

	/** Opens the detail of the list's first row, as a tap on it does. */
	private OrderDetail openFirstRow(String... fields) {
		// The order is placed before login so the list that login shows already holds it at row 0;
		// fields go on as key/value pairs of the order.
		AgencyStandIn.placeOrder("store01", LocalDateTime.now(), fields);
		login("store01", "1234");
		ListView list = (ListView) main.findViewById(R.id.listView1);
		tap(list, 0);
		// start takes the activity that the tap launched from main, so the detail gets the row's
		// own extras rather than hand-made ones.
		detail = start(OrderDetail.class, main);
		return detail;
	}

	/** The detail screen for the given extras; every other extra is empty. */
	private OrderDetail open(String... extras) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Every listed key first gets an empty string so none of them is missing from the intent;
		// the pairs in extras then overwrite them.
		for (String key : new String[] {"ITEM_UID", "ITEM_ARRIVE_CUSTOM_ADDR", "ITEM_ORDER_STATE", "ITEM_ORDER_BUY_TYPE",
				"ITEM_ORDER_BUY_TYPE_REAL", "ITEM_GROUP_ORDER", "ITEM_STORE_CARD", "ITEM_OPERATING_TIME", "ITEM_D_NAME", "ITEM_D_TEL"}) {
			intent.putExtra(key, "");
		}
		// extras alternate key and value; an odd count throws ArrayIndexOutOfBoundsException when
		// reading the value after the last key.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup runs create, start and resume, so the labels are filled before any test reads
		// them.
		detail = Robolectric.buildActivity(OrderDetail.class, intent).setup().get();
		return detail;
	}

	private TextView label(int id) {
		return (TextView) detail.findViewById(id);
	}

	@Test
	public void paymentMismatchMessageForEachCase() {
		// Each row is buy type, real buy type, expected text: equal types give the normal message,
		// a mismatch gives a message chosen by the real type (1, 2 or 0), and an empty real type
		// gives the not-yet-paid message.
		String[][] cases = {
				{"2", "2", "정상결제되었습니다."},
				{"2", "1", "현금영수증으로 결제를 하였습니다. 결제금을 확인하십시오."},
				{"1", "2", "카드로 결제를 하였습니다. 결제금을 확인하십시오."},
				{"2", "0", "현금으로 결제를 하였습니다. 결제금을 확인하십시오."},
				{"2", "", "아직 결제전입니다."}};
		// Parallel to cases: null skips the colour check for the matching case, red marks each
		// mismatch and blue the unpaid case.
		Integer[] colours = {null, Color.RED, Color.RED, Color.RED, Color.BLUE};
		for (int i = 0; i < cases.length; i++) {
			open("ITEM_ORDER_BUY_TYPE", cases[i][0], "ITEM_ORDER_BUY_TYPE_REAL", cases[i][1]);
			assertEquals(cases[i][2], label(R.id.tv08).getText().toString());
			if (colours[i] != null) {
				assertEquals(colours[i].intValue(), label(R.id.tv08).getCurrentTextColor());
			}
		}
	}

	@Test
	public void labelsShowPaymentRequestTimeAndBoxes() {
		// Types 0 and 1 map to the same label text, while 2 and 3 each have their own.
		String[][] payments = {{"0", "현금"}, {"1", "현금"}, {"2", "카드"}, {"3", "온라인결제"}};
		for (String[] payment : payments) {
			open("ITEM_ORDER_BUY_TYPE", payment[0]);
			assertEquals(payment[1], label(R.id.tv13).getText().toString());
		}
		// Operating time 0 shows the single character asserted below instead of a number; group 0
		// and card 1 drive the two check boxes; state 5 hides the cancel button, while state 4 in
		// the next open shows it.
		open("ITEM_OPERATING_TIME", "0", "ITEM_GROUP_ORDER", "0", "ITEM_STORE_CARD", "1", "ITEM_ORDER_STATE", "5",
				"ITEM_ARRIVE_CUSTOM_ADDR", "서울특별시 중구 명동 12", "ITEM_D_NAME", "김기사", "ITEM_D_TEL", "010-1111-2222");
		assertEquals("즉", label(R.id.tv12).getText().toString());
		assertEquals("서울특별시 중구 명동 12", label(R.id.tv01).getText().toString());
		assertEquals("김기사 ( 010-1111-2222 )", label(R.id.tv11).getText().toString());
		assertFalse(((CheckBox) detail.findViewById(R.id.cbGroupOrder)).isChecked());
		assertTrue(((CheckBox) detail.findViewById(R.id.cbStoreCard)).isChecked());
		assertEquals(View.GONE, detail.findViewById(R.id.btnTop5).getVisibility());

		open("ITEM_OPERATING_TIME", "15", "ITEM_ORDER_STATE", "4");
		assertEquals("15", label(R.id.tv12).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnTop5).getVisibility());
	}

	@Test
	public void cancelAfterConfirmCancelsTheOrderAtTheServer() {
		// The pair gives the order an address; its uid is read back from AgencyStandIn so its
		// state can be checked after the screen is gone.
		openFirstRow("arrive_custom_addr", "서울특별시 중구 명동 12");
		String uid = AgencyStandIn.orders("store01").get(0).get("uid");
		// btnTop5 is the cancel button; it asks for confirmation before anything reaches
		// AgencyStandIn.
		detail.findViewById(R.id.btnTop5).performClick();
		assertEquals("정말로 취소 하시겠습니까?", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs pending main-looper work so the cancel's result has been applied before the
		// checks.
		idle();

		// A cancelled order takes state 9 at AgencyStandIn, and the list in main is refreshed as
		// well, so its first item shows 9 without a tap on Find.
		assertEquals("9", AgencyStandIn.order(uid).get("order_state"));
		assertEquals("오더가 취소되었습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		ListView list = (ListView) main.findViewById(R.id.listView1);
		assertEquals("9", ((MainActivityInfoClass) list.getAdapter().getItem(0)).str2_order_state);
	}

	@Test
	public void declinedCancelLeavesTheOrder() {
		openFirstRow();
		detail.findViewById(R.id.btnTop5).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// State 4 is what a freshly placed order holds, so an unchanged 4 shows no cancel was
		// stored.
		assertEquals("4", AgencyStandIn.orders("store01").get(0).get("order_state"));
		assertFalse(detail.isFinishing());
		// The cancel button stays enabled, so the cancel can be tried again.
		assertTrue(detail.findViewById(R.id.btnTop5).isEnabled());
	}

	@Test
	public void cancelThatDoesNotReachTheServerKeepsTheScreen() {
		openFirstRow();
		// AgencyStandIn is set down only after the screen has opened, so just the cancel request
		// fails.
		AgencyStandIn.setDown(true);
		detail.findViewById(R.id.btnTop5).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("오더 취소에 실패했습니다. 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());
		assertEquals("4", AgencyStandIn.orders("store01").get(0).get("order_state"));
		assertFalse(detail.isFinishing());
		assertTrue(detail.findViewById(R.id.btnTop5).isEnabled());
	}

	@Test
	public void listAndNewOrderButtonsLeaveTheDetail() {
		openFirstRow();
		// btnTop2 starts OrderReg and finishes the detail in the same click.
		detail.findViewById(R.id.btnTop2).performClick();
		assertEquals(OrderReg.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());

		ListView list = (ListView) main.findViewById(R.id.listView1);
		tap(list, 0);
		detail = start(OrderDetail.class, main);
		// This second order is placed after the detail opened, so the list holds 2 rows afterwards
		// only because btnTop1 reloads it before finishing.
		AgencyStandIn.placeOrder("store01", LocalDateTime.now());
		detail.findViewById(R.id.btnTop1).performClick();
		idle();
		assertTrue(detail.isFinishing());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void tapOnTheDriverCallsThem() {
		open("ITEM_D_NAME", "김기사", "ITEM_D_TEL", "010-1111-2222");
		// Tapping the driver label starts ACTION_CALL, which places the call directly, with the
		// number taken from ITEM_D_TEL.
		label(R.id.tv11).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-1111-2222", call.getDataString());
	}
}
