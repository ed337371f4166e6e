/*
 * Robolectric tests for the new-order form OrderReg, reached the way a user reaches it: open hours
 * and a balance are set in AgencyStandIn, the store logs in and the list's new-order button starts
 * the form. They check the presets filled from the store's data, the check-box groups and what
 * they post, the zip-code and saved-destination popups, the GPS lookup and distance, and the
 * submit checks, down to the order AgencyStandIn stores. OrderReg.GPS_POINT and Intro.LOGINHOUR
 * are static, so tests read or set them directly across screens.
 */
package com.norrino.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import agency.AgencyStandIn;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderRegTest extends AppTestBase {

	/**
	 * An address AgencyStandIn resolves to zip 06134 and the point 37.5021,127.0378;
	 * SocketLinkTest reuses it.
	 */
	static final String GS_TOWER = "서울특별시 강남구 역삼동 논현로 508 GS타워";

	private OrderReg reg;

	/** Behind the login, with balance and open hours: the list's new-order button opens OrderReg. */
	private OrderReg open(String storeId, String password) {
		// Hours around now and a 10000 balance pass the new-order button's checks, which otherwise
		// show an alert instead of starting OrderReg.
		hoursFromNow(storeId, -1, 1);
		AgencyStandIn.setBalance(storeId, 10000);
		login(storeId, password);
		return newOrderForm();
	}

	/** The list's new-order button opens a fresh OrderReg. */
	private OrderReg newOrderForm() {
		main.findViewById(R.id.btnTop2).performClick();
		reg = start(OrderReg.class, main);
		// idle lets the form's start-up downloads land before the presets are read; with
		// AgencyStandIn down the fee field stays empty.
		idle();
		return reg;
	}

	private boolean checked(int id) {
		return ((CheckBox) reg.findViewById(id)).isChecked();
	}

	private void click(int id) {
		reg.findViewById(id).performClick();
		idle();
	}

	private void type(int id, String text) {
		((EditText) reg.findViewById(id)).setText(text);
	}

	private String field(int id) {
		return ((EditText) reg.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void opensWithTheStoresRequestTimeAndDeliveryFee() {
		open("store01", "1234");
		// store01 presets tick cb04 alone with a 3000 fee, and store02 ticks cb07 with 2500, so
		// the presets follow the logged-in store.
		assertTrue(checked(R.id.cb04));
		assertFalse(checked(R.id.cb03) || checked(R.id.cb05) || checked(R.id.cb06) || checked(R.id.cb07) || checked(R.id.cb08));
		assertEquals("3000", field(R.id.value_06));

		// The first form is finished before logging in as another store, so the second open gets a
		// new form.
		reg.finish();
		open("store02", "5678");
		assertTrue(checked(R.id.cb07));
		assertFalse(checked(R.id.cb04));
		assertEquals("2500", field(R.id.value_06));
	}

	@Test
	public void reloadRestoresThePresetsAndListReturnsToTheRefreshedList() {
		open("store01", "1234");
		type(R.id.value_06, "9999");
		// btnTop2 on the form reloads it: the typed fee 9999 is replaced by the store's 3000
		// again.
		click(R.id.btnTop2);
		assertEquals("3000", field(R.id.value_06));

		// Placed after the form opened, this order is listed only because btnTop1 reloads the list
		// before finishing.
		AgencyStandIn.placeOrder("store01", LocalDateTime.now());
		click(R.id.btnTop1);
		assertTrue(reg.isFinishing());
		assertEquals(1, ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void choiceGroupsKeepOneBoxAndPrefixesGiveTheProduct() {
		// An allowance of 10 lets the submit through; without it submit is refused with the
		// monthly-calls alert.
		AgencyStandIn.setMonthlyCalls("store01", 10);
		open("store01", "1234");
		// Clicking a box unticks the rest of its group: cb01, cb02 and cb09 form one group, cb03,
		// cb04 and cb08 another, and cb11 and cb12 a third; clicking the already ticked cb12 keeps
		// it ticked.
		click(R.id.cb01);
		click(R.id.cb09);
		assertTrue(checked(R.id.cb09) && !checked(R.id.cb01) && !checked(R.id.cb02));
		click(R.id.cb08);
		click(R.id.cb03);
		assertTrue(checked(R.id.cb03) && !checked(R.id.cb04) && !checked(R.id.cb08));
		click(R.id.cb11);
		click(R.id.cb12);
		assertTrue(checked(R.id.cb12) && !checked(R.id.cb11));
		click(R.id.cb12);
		assertTrue(checked(R.id.cb12));
		click(R.id.cb14);
		click(R.id.cb16);
		type(R.id.value_03, GS_TOWER);
		click(R.id.btnSubmit);

		Map<String, String> posted = AgencyStandIn.orders("store01").get(0);
		// The ticked boxes put bracketed prefixes before the product name, and the payment and
		// time choices post as order_buy_type 3 and operating_time 5.
		assertEquals("[왕복] [급송] 서류", posted.get("order_product"));
		assertEquals("3", posted.get("order_buy_type"));
		assertEquals("5", posted.get("operating_time"));
	}

	@Test
	public void zipSearchListsFiltersAndFillsTheAddress() {
		open("store01", "1234");
		// A one-character query gives a toast and no popup; the message ends with a newline, which
		// the assertion keeps.
		type(R.id.value_01, "역");
		click(R.id.btnZipfind);
		assertEquals("신주소나 동명을 입력하십시오.\n", toast());
		assertNull(shadowOf(reg).getNextStartedActivity());

		type(R.id.value_01, "역삼동");
		click(R.id.btnZipfind);
		PopupZipcode popup = start(PopupZipcode.class, reg);
		ListView rows = (ListView) popup.findViewById(R.id.listView1);
		// 역삼동 matches two rows; the popup's filter narrows them to the one containing GS, and
		// tapping it fills zip and address, sets GPS_POINT and finishes the popup.
		assertEquals(2, rows.getAdapter().getCount());

		((EditText) popup.findViewById(R.id.schValue01)).setText("GS");
		popup.findViewById(R.id.btnZipSch).performClick();
		assertEquals(1, rows.getAdapter().getCount());
		tap(rows, 0);
		idle();
		assertEquals("06134", field(R.id.value_02));
		assertEquals(GS_TOWER, field(R.id.value_03));
		assertEquals("37.5021,127.0378", OrderReg.GPS_POINT);
		assertTrue(popup.isFinishing());

		// value_18 with btnZipfind2 is a second search through the same popup; its first row's zip
		// is read from the rendered row view.
		type(R.id.value_18, "시청");
		click(R.id.btnZipfind2);
		popup = start(PopupZipcode.class, reg);
		row((ListView) popup.findViewById(R.id.listView1), 0);
		assertEquals("04524", ((android.widget.TextView) popup.findViewById(R.id.item_zipcode)).getText().toString());
	}

	@Test
	public void savedDestinationsFilterByFirstSoundAndFillTheForm() {
		open("store01", "1234");
		click(R.id.btnArr);
		PopupArrive popup = start(PopupArrive.class, reg);
		assertNull(shadowOf(reg).getNextStartedActivity());
		ListView rows = (ListView) popup.findViewById(R.id.listView1);
		assertEquals(5, rows.getAdapter().getCount());

		// Each pair is a filter button and the number of the five saved destinations it leaves;
		// btnZipSch17 shows all five again and btnZipSch3 leaves none.
		int[][] filters = {{R.id.btnZipSch1, 1}, {R.id.btnZipSch2, 1}, {R.id.btnZipSch3, 0}, {R.id.btnZipSch14, 1},
				{R.id.btnZipSch15, 1}, {R.id.btnZipSch16, 1}, {R.id.btnZipSch17, 5}};
		for (int[] filter : filters) {
			popup.findViewById(filter[0]).performClick();
			assertEquals(filter[1], rows.getAdapter().getCount());
		}
		popup.findViewById(R.id.btnZipSch15).performClick();
		assertEquals("ABC타워", ((android.widget.TextView) row(rows, 0).findViewById(R.id.item_addr)).getText().toString());
		// Tapping the destination left by btnZipSch1 fills the address, its own 4000 fee and its
		// point, and toasts the distance.
		popup.findViewById(R.id.btnZipSch1).performClick();
		tap(rows, 0);
		idle();
		assertEquals("서울특별시 강남구 대치동 가람빌딩", field(R.id.value_03));
		assertEquals("4000", field(R.id.value_06));
		assertEquals("37.5045,127.0490", OrderReg.GPS_POINT);
		assertTrue(toast().startsWith("도착지까지의 거리는 약 "));
	}

	@Test
	public void noSavedDestinationsGiveAToast() {
		open("store02", "5678");
		click(R.id.btnArr);
		assertEquals("자주 사용하는 목적지가 없습니다.", toast());
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void gpsLookupGivesTheDistanceFromTheStore() {
		open("store01", "1234");
		// Input made only of spaces counts as empty.
		type(R.id.value_03, "  ");
		click(R.id.btnGPS);
		assertEquals("주소를 입력하십시오.", toast());

		// An unknown address sets GPS_POINT to an empty string instead of keeping an old point;
		// the last lookup checks this again after a successful one.
		type(R.id.value_03, "없는 주소");
		click(R.id.btnGPS);
		assertEquals("GPS좌표를 가져오지 못했습니다.", toast());
		assertEquals("", OrderReg.GPS_POINT);

		type(R.id.value_03, GS_TOWER);
		click(R.id.btnGPS);
		assertEquals("37.5021,127.0378", OrderReg.GPS_POINT);
		// The toast gives OrderLength, in metres, as Km with two decimals: about 247.6 m becomes
		// 0.2476 and shows as 0.25Km.
		assertEquals("도착지까지의 거리는 약 0.25Km 입니다.", toast());
		assertEquals(247.6, reg.OrderLength, 0.5);

		type(R.id.value_03, "없는 주소");
		click(R.id.btnGPS);
		assertEquals("GPS좌표를 가져오지 못했습니다.", toast());
		assertEquals("", OrderReg.GPS_POINT);
	}

	@Test
	public void submitChecksDestinationHoursAndMonthlyCalls() {
		open("store01", "1234");
		// Submit checks run in order: an empty destination alert first, and its OK leaves the form
		// open.
		click(R.id.btnSubmit);
		assertEquals("도착지 주소를 입력해주세요.", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(reg.isFinishing());

		type(R.id.value_03, GS_TOWER);
		click(R.id.btnSubmit);
		// store01 has no monthly allowance set here, so the filled form is refused and nothing is
		// stored.
		assertEquals(" 월 계약콜수를 초과 할 수 없습니다. ", alertMessage());
		assertTrue(AgencyStandIn.orders("store01").isEmpty());

		// With LOGINHOUR false the hours alert replaces the monthly one, so hours are checked
		// before the allowance; its OK finishes the form.
		Intro.LOGINHOUR = false;
		click(R.id.btnSubmit);
		assertEquals("배달가능시간이 종료 되었습니다.", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(reg.isFinishing());
	}

	@Test
	public void submittedOrderReachesTheServerAndTheRefreshedList() {
		// An allowance of exactly 1 lets one order through and refuses the second one below.
		AgencyStandIn.setMonthlyCalls("store01", 1);
		open("store01", "1234");
		type(R.id.value_03, GS_TOWER);
		click(R.id.btnGPS);
		type(R.id.value_04, "3층 사무실");
		type(R.id.value_05, "010-5555-6666");
		type(R.id.value_08, "18000");
		type(R.id.value_09, "문 앞에 두세요");
		// cb02, cb11 and cbGroupOrder post as order_buy_type 2, operating_time 10 and group_order
		// 1; start_custom and delivery_fee come from the store's presets.
		click(R.id.cb02);
		click(R.id.cb11);
		click(R.id.cbGroupOrder);
		click(R.id.btnSubmit);

		List<Map<String, String>> orders = AgencyStandIn.orders("store01");
		assertEquals(1, orders.size());
		Map<String, String> order = orders.get(0);
		assertEquals(GS_TOWER, order.get("arrive_custom_addr"));
		assertEquals("3층 사무실", order.get("arrive_custom_addr2"));
		assertEquals("37.5021,127.0378", order.get("arrive_custom_position"));
		assertEquals("행복치킨 역삼점", order.get("start_custom"));
		assertEquals("문 앞에 두세요", order.get("delivery_memo"));
		assertEquals("음식", order.get("order_product"));
		assertEquals("18000", order.get("product_fee"));
		assertEquals("3000", order.get("delivery_fee"));
		assertEquals("2", order.get("order_buy_type"));
		assertEquals("10", order.get("operating_time"));
		assertEquals("1", order.get("group_order"));
		assertEquals("4", order.get("order_state"));
		assertEquals("신규 접수처리 되었습니다.", toast());
		assertTrue(reg.isFinishing());
		assertEquals(order.get("uid"), ((MainActivityInfoClass) ((ListView) main.findViewById(R.id.listView1))
				.getAdapter().getItem(0)).str2_uid);

		// A new form starts with an empty GPS_POINT although the last form set it; its submit is
		// refused because the one monthly call is used.
		newOrderForm();
		assertEquals("", OrderReg.GPS_POINT);
		type(R.id.value_03, GS_TOWER);
		click(R.id.btnSubmit);
		assertEquals(" 월 계약콜수를 초과 할 수 없습니다. ", alertMessage());
		assertEquals(1, AgencyStandIn.orders("store01").size());
	}

	@Test
	public void serverThatDoesNotAnswerLeavesTheFormOpen() {
		open("store01", "1234").finish();
		// AgencyStandIn is set down before the form opens, so the fee preset stays empty,
		// destinations and zip search come back empty, and the submit shows a retry alert and
		// stores nothing.
		AgencyStandIn.setDown(true);
		newOrderForm();
		assertEquals("", field(R.id.value_06));

		click(R.id.btnArr);
		assertEquals("자주 사용하는 목적지가 없습니다.", toast());
		type(R.id.value_01, "역삼동");
		click(R.id.btnZipfind);
		assertEquals(0, ((ListView) start(PopupZipcode.class, reg).findViewById(R.id.listView1)).getAdapter().getCount());

		type(R.id.value_03, GS_TOWER);
		click(R.id.btnSubmit);
		assertEquals("접수하지 못했습니다. 다시 시도해주세요.", alertMessage());
		assertFalse(reg.isFinishing());
		assertTrue(AgencyStandIn.orders("store01").isEmpty());
	}
}
