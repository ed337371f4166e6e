/*
 * Robolectric tests for the order list in main. Orders are placed in AgencyStandIn with chosen
 * times and fields, the store logs in, and the tests read the ListView's MainActivityInfoClass
 * items and rendered rows. They cover the date-range and payment-kind filters behind Find and how
 * a row shows state, speed, fee and badges. They also cover the timed refresh and the count poll
 * with their sounds, the balance label, business hours in Intro.LOGINHOUR, the guards on the
 * new-order button and the extras a row tap hands to OrderDetail. find and pickDate idle after
 * clicking so the download has landed before any check.
 */
package com.norrino.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import agency.AgencyStandIn;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

public class OrderListTest extends AppTestBase {

	private ListView list() {
		return (ListView) main.findViewById(R.id.listView1);
	}

	/**
	 * Collects uids in adapter order, so comparisons check both which orders are listed and their
	 * order, with later-placed orders first.
	 */
	private List<String> shownUids() {
		List<String> uids = new ArrayList<>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			uids.add(((MainActivityInfoClass) list().getAdapter().getItem(i)).str2_uid);
		}
		return uids;
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * placeOrder returns the stored order map; only its uid is kept, for later lookups and
	 * setOrderField calls.
	 */
	private static String uid(String storeId, LocalDateTime when, String... fields) {
		return AgencyStandIn.placeOrder(storeId, when, fields).get("uid");
	}

	private void find() {
		main.findViewById(R.id.btnFind).performClick();
		idle();
	}

	private void pickDate(int buttonId, LocalDateTime day) {
		main.findViewById(buttonId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so the java.time month (1 to 12) is lowered by one:
		// March, month 3, is passed as 2.
		dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void findListsTheStoresOrdersInTheDateRangeAndPaymentKinds() {
		LocalDateTime now = LocalDateTime.now();
		String cashToday = uid("store01", now, "order_buy_type", "1");
		String cardToday = uid("store01", now, "order_buy_type", "2");
		String cashEarlier = uid("store01", now.minusDays(3), "order_buy_type", "0");
		uid("store01", now.minusDays(9), "order_buy_type", "1");
		uid("store02", now, "order_buy_type", "1");
		login("store01", "1234");
		// The start-date button shows today built from getYear, getMonthValue and getDayOfMonth as
		// plain ints, so without zero padding.
		assertEquals(now.getYear() + "-" + now.getMonthValue() + "-" + now.getDayOfMonth(),
				((TextView) main.findViewById(R.id.btnSDate)).getText().toString());
		// Right after login only store01's orders from today are listed: the orders from three and
		// nine days ago fall outside the default range, and store02's order belongs to another
		// store.
		assertEquals(List.of(cardToday, cashToday), shownUids());

		pickDate(R.id.btnSDate, now.minusDays(4));
		// With neither box ticked every payment kind is shown; cb01 alone keeps the cash types 0
		// and 1, and the start date four days back brings in the cash order from three days ago.
		main.cb01.setChecked(true);
		find();
		assertEquals(List.of(cashToday, cashEarlier), shownUids());

		// Ticking cb02 as well brings the card order back.
		main.cb02.setChecked(true);
		find();
		assertEquals(List.of(cardToday, cashToday, cashEarlier), shownUids());

		// ibtnDate2 moves the end of the range to yesterday, which drops both of today's orders.
		pickDate(R.id.ibtnDate2, now.minusDays(1));
		find();
		assertEquals(List.of(cashEarlier), shownUids());
	}

	@Test
	public void rowsShowStateColourBadgesSpeedFeeAndProgressTime() {
		LocalDateTime now = LocalDateTime.now();
		// Placed at the start of today, so it is older than the cancelled order and lands in row
		// 1; its fee, card, group and length fields feed the row formatting checked below.
		String dispatched = uid("store01", now.toLocalDate().atStartOfDay(), "product_fee", "1234567", "store_card", "1",
				"group_order", "1", "order_length", "2500.0", "arrive_custom_addr", "서울특별시 강남구 대치동 가람빌딩");
		AgencyStandIn.setOrderField(dispatched, "order_state", "5");
		AgencyStandIn.setOrderField(dispatched, "order_speed", "10");
		AgencyStandIn.setOrderField(dispatched, "d_name", "김기사");
		// An empty product fee must still show as 0원; state 9 with speed 2 makes the cancelled
		// row.
		String cancelled = uid("store01", now, "product_fee", "");
		AgencyStandIn.setOrderField(cancelled, "order_state", "9");
		AgencyStandIn.setOrderField(cancelled, "order_speed", "2");
		login("store01", "1234");

		View first = row(list(), 0);
		// Row 0 is the later, cancelled order with a red background; its speed 2 shows as a word,
		// while speed 10 in row 1 shows as 10분.
		assertEquals(Color.RED, ((ColorDrawable) first.findViewById(R.id.listView01).getBackground()).getColor());
		assertEquals("취소", text(first, R.id.item_order_state_kr));
		assertEquals("지연", text(first, R.id.item_order_speed));
		assertEquals("0원", text(first, R.id.item_product_fee));
		assertEquals(View.INVISIBLE, first.findViewById(R.id.item_store_card).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.item_order_section_kr).getVisibility());

		View second = row(list(), 1);
		assertEquals(Color.YELLOW, ((ColorDrawable) second.findViewById(R.id.listView01).getBackground()).getColor());
		assertEquals("10분", text(second, R.id.item_order_speed));
		// The fee is grouped by thousands, and order_length 2500.0 divided by 1000 gives 2.5Km.
		assertEquals("1,234,567원", text(second, R.id.item_product_fee));
		assertEquals("2.5Km", text(second, R.id.item_order_length));
		assertEquals("김기사", text(second, R.id.item_rider_nm));
		assertEquals(View.VISIBLE, second.findViewById(R.id.item_store_card).getVisibility());
		assertEquals("묶음", text(second, R.id.item_order_section_kr));
		assertEquals(View.VISIBLE, second.findViewById(R.id.item_order_section_kr).getVisibility());
		// The progress time must match the ingtime value AgencyStandIn holds for that order.
		assertEquals(AgencyStandIn.order(dispatched).get("ingtime"), text(second, R.id.item_wtime));
	}

	@Test
	public void listRefreshesItselfSixtySecondsAfterTheLastDownload() {
		String uid = uid("store01", LocalDateTime.now());
		login("store01", "1234");
		idleFor(2);
		// find is the last download, so the sixty-unit wait below is counted from here, not from
		// login.
		find();
		AgencyStandIn.setOrderField(uid, "d_name", "김기사");
		// After 60 units the item still has the old empty driver name; one more unit brings the
		// refreshed value, so the refresh fires strictly after sixty.
		idleFor(60);
		assertEquals("", ((MainActivityInfoClass) list().getAdapter().getItem(0)).str2_d_name);
		idleFor(1);
		assertEquals("김기사", ((MainActivityInfoClass) list().getAdapter().getItem(0)).str2_d_name);
	}

	@Test
	public void destroyedListStopsItsTimer() {
		login("store01", "1234");
		// started drives main's lifecycle; after destroy, 61 units (one past the refresh interval)
		// must add no request to AgencyStandIn.
		started.pause().stop().destroy();
		int requests = AgencyStandIn.requests().size();
		idleFor(61);
		assertEquals(requests, AgencyStandIn.requests().size());
	}

	@Test
	public void balanceLabelTurnsRedBelowFiftyThousand() {
		login("store01", "1234");
		TextView money = (TextView) main.findViewById(R.id.store_money);
		// A store with no balance set starts at 0, which shows red.
		assertEquals("잔액 : 0원", money.getText().toString());
		assertEquals(Color.RED, money.getCurrentTextColor());

		// 49999 stays red and 50000 turns yellow, so red means strictly below 50,000; find is
		// needed to download each new balance.
		AgencyStandIn.setBalance("store01", 49999);
		find();
		assertEquals("잔액 : 49,999원", money.getText().toString());
		assertEquals(Color.RED, money.getCurrentTextColor());

		AgencyStandIn.setBalance("store01", 50000);
		find();
		assertEquals("잔액 : 50,000원", money.getText().toString());
		assertEquals(Color.YELLOW, money.getCurrentTextColor());
	}

	@Test
	public void businessHoursDecideWhetherOrderingIsOpen() {
		// The arguments are hour offsets around now: -1 to 1 contains now, 1 to 2 is still ahead
		// and -3 to -1 is over, and only the first sets LOGINHOUR true.
		hoursFromNow("store01", -1, 1);
		login("store01", "1234");
		assertTrue(Intro.LOGINHOUR);

		hoursFromNow("store01", 1, 2);
		find();
		assertFalse(Intro.LOGINHOUR);

		hoursFromNow("store01", -3, -1);
		find();
		assertFalse(Intro.LOGINHOUR);
	}

	@Test
	public void newOrderButtonChecksNetworkBalanceAndHours() {
		// With the hours still ahead and a zero balance, the balance alert comes first; after the
		// balance is raised, the hours alert appears and no activity starts.
		hoursFromNow("store01", 1, 2);
		login("store01", "1234");
		View newOrder = main.findViewById(R.id.btnTop2);

		newOrder.performClick();
		assertEquals(" 충전금이 부족합니다. 충전해주세요", alertMessage());

		AgencyStandIn.setBalance("store01", 5000);
		find();
		newOrder.performClick();
		assertEquals("배달가능시간이 종료 되었습니다.", alertMessage());
		assertNull(shadowOf(main).getNextStartedActivity());

		hoursFromNow("store01", -1, 1);
		find();
		newOrder.performClick();
		assertEquals(OrderReg.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Dropping the active network blocks the same click that just opened OrderReg, with a
		// toast instead of a dialog.
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		newOrder.performClick();
		assertEquals("인터넷 접속이 끊어졌습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void rowTapOpensDetailWithThatRowsFields() {
		LocalDateTime now = LocalDateTime.now();
		// An older order is placed first, so the tapped newer one is row 0 and its uid, not the
		// first one's, must reach the detail.
		uid("store01", now.minusMinutes(5), "arrive_custom_addr", "첫째 주소");
		String tapped = uid("store01", now, "arrive_custom_addr", "서울특별시 중구 명동 12", "order_buy_type", "2",
				"em_tel", "010-2222-3333", "operating_time", "15", "order_product", "[급송] 음식");
		login("store01", "1234");

		tap(list(), 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(tapped, detail.getStringExtra("ITEM_UID"));
		assertEquals("서울특별시 중구 명동 12", detail.getStringExtra("ITEM_ARRIVE_CUSTOM_ADDR"));
		assertEquals("2", detail.getStringExtra("ITEM_ORDER_BUY_TYPE"));
		assertEquals("010-2222-3333", detail.getStringExtra("ITEM_EM_TEL"));
		assertEquals("15", detail.getStringExtra("ITEM_OPERATING_TIME"));
		assertEquals("[급송] 음식", detail.getStringExtra("ITEM_ORDER_PRODUCT"));
		// State 4 is the state of a freshly placed order, passed on as ITEM_ORDER_STATE.
		assertEquals("4", detail.getStringExtra("ITEM_ORDER_STATE"));
	}

	@Test
	public void countPollRefreshesTheListAndRingsTheChangedCountsBell() {
		String first = uid("store01", LocalDateTime.now());
		login("store01", "1234");
		// Rendering row 0 before clearPlayed lets any sound tied to building that row play now, so
		// later checks start from a clean record.
		row(list(), 0);
		idleFor(2);
		ShadowSoundPool sounds = shadowOf(MainActivity.sound_pool);
		sounds.clearPlayed();

		String second = uid("store01", LocalDateTime.now());
		// A new order reaches the list within two poll units, goes on top and rings the doorbell.
		idleFor(2);
		assertEquals(List.of(second, first), shownUids());
		assertTrue(sounds.wasResourcePlayed(R.raw.doorbell));
		row(list(), 0);

		sounds.clearPlayed();
		AgencyStandIn.setOrderField(first, "order_state", "5");
		// A state change to 5 rings bellstart, and a change to 9 rings bellcancel without the
		// doorbell, so the doorbell is tied to new orders rather than to any change.
		idleFor(2);
		assertTrue(sounds.wasResourcePlayed(R.raw.bellstart));

		sounds.clearPlayed();
		AgencyStandIn.setOrderField(second, "order_state", "9");
		idleFor(2);
		assertTrue(sounds.wasResourcePlayed(R.raw.bellcancel));
		assertFalse(sounds.wasResourcePlayed(R.raw.doorbell));
		row(list(), 0);

		sounds.clearPlayed();
		AgencyStandIn.setOrderField(first, "order_speed", "10");
		idleFor(2);
		assertEquals(2, list().getAdapter().getCount());
		assertFalse(sounds.wasResourcePlayed(R.raw.doorbell));
		// The speed sound is only checked after row 1 is rendered, so it is played while building
		// the row; the row count stays 2 and no doorbell rings for a speed change.
		row(list(), 1);
		assertTrue(sounds.wasResourcePlayed(R.raw.bellfast10));

		sounds.clearPlayed();
		AgencyStandIn.setOrderField(second, "order_speed", "2");
		idleFor(2);
		row(list(), 0);
		// Speed 2 plays bellslowly on its row and does not repeat the earlier bellfast10.
		assertTrue(sounds.wasResourcePlayed(R.raw.bellslowly));
		assertFalse(sounds.wasResourcePlayed(R.raw.bellfast10));
	}
}
