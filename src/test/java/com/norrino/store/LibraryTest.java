/*
 * Exercises the helper classes and custom controls directly, outside any screen flow: GlobalData
 * and SharedPreference storage, SizeCtrl scaling for two display setups, CButton, CLabel, CTabbar,
 * CListView, ProgressBarView, DevLog, and MainActivity's static helpers after a login. The storage
 * tests write through one instance and read through a fresh one with the same name. That way they
 * check what reached storage, not what one object holds in memory.
 */
package com.norrino.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrino.applserver.util.DevLog;
import com.norrino.applserver.util.GlobalData;
import com.norrino.applserver.util.SharedPreference;
import com.norrino.applserver.util.SizeCtrl;
import com.norrino.store.UIFramework.UIRect;
import com.norrino.store.controls.CButton;
import com.norrino.store.controls.CLabel;
import com.norrino.store.controls.CListView;
import com.norrino.store.controls.CTabbar;
import com.norrino.store.controls.ProgressBarView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

public class LibraryTest extends AppTestBase {

	/**
	 * Gives the resource id a view's background was created from, so a test can tell which of two
	 * images is showing.
	 */
	private static int backgroundRes(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void globalDataKeepsFavouritesAndChecklistsAcrossInstances() {
		GlobalData data = new GlobalData("LibraryTest");
		data.addFavoriteItem(10);
		data.addFavoriteItem(42);
		data.addFavoriteItem(10);
		data.addFavoriteItem(7);
		// 10 is added twice and 42 is removed, so the list reads back as [10, 7]: one 10, in
		// insertion order.
		data.removeFavoriteItem(42);
		data.changePreCheckedResKey(new ArrayList<>(Arrays.asList(3, 5)));
		data.changePreBabyCheckedResKey(new ArrayList<>(Arrays.asList(8)));
		// An empty list replaces the earlier [8], so this checklist reads back empty.
		data.changePreBabyCheckedResKey(new ArrayList<>());

		GlobalData again = new GlobalData("LibraryTest");
		assertEquals(Arrays.asList(10, 7), again.getFavoriteResKey());
		assertTrue(again.isFavoriteItem(7));
		assertFalse(again.isFavoriteItem(42));
		assertEquals(Arrays.asList(3, 5), again.getPreCheckedResKey());
		assertTrue(again.getPreBabyCheckedResKey().isEmpty());
	}

	@Test
	public void globalDataKeepsHospitalKeysAndWebViewMessage() {
		GlobalData data = new GlobalData("LibraryTest");
		// Before anything is set, the view index reads 0.
		assertEquals(0, data.getSelectedHospitalViewIndex());
		data.setSelectedHospitalViewIndex(2);
		data.setSelectedHospitalTabIndex(1);
		data.initHospitalResultResKey();
		data.setHospitalResultResKey(GlobalData.KEY_TYPE_HOSPTIAL_RESULT_HOW, 120, true);
		data.setHospitalResultResKey(GlobalData.KEY_TYPE_HOSPTIAL_RESULT_WHEN1, 55, true);
		// Setting WHEN1 to 55 and then calling with false makes it read -1. That is the same as
		// WHERE, which was never set, and the unknown type 99.
		data.setHospitalResultResKey(GlobalData.KEY_TYPE_HOSPTIAL_RESULT_WHEN1, 55, false);
		data.setWebViewMessage("안내 문구");

		GlobalData again = new GlobalData("LibraryTest");
		assertEquals(2, again.getSelectedHospitalViewIndex());
		assertEquals(1, again.getSelectedHospitalTabIndex());
		assertEquals(120, again.getHospitalResultResultResKey(GlobalData.KEY_TYPE_HOSPTIAL_RESULT_HOW));
		assertEquals(-1, again.getHospitalResultResultResKey(GlobalData.KEY_TYPE_HOSPTIAL_RESULT_WHEN1));
		assertEquals(-1, again.getHospitalResultResultResKey(GlobalData.KEY_TYPE_HOSPTIAL_RESULT_WHERE));
		assertEquals(-1, again.getHospitalResultResultResKey(99));
		assertEquals("안내 문구", again.getWebViewMessage());
	}

	@Test
	public void contactsAreStoredEncryptedAndReadBack() {
		GlobalData data = new GlobalData("LibraryTest");
		data.addContactData("홍길동", "010-1234-5678");
		data.addContactData("대사관", "02-123-4567");
		// The first contact is stored under the prefix plus index 0. The value must be non-empty
		// and must not hold the number's digits as plain text.
		String stored = data.getGlobalDataString(GlobalData.CONF_CONTACT_VIEW_SAVED_NUMBER + "0");
		assertFalse(stored.isEmpty());
		assertFalse(stored.contains("1234"));

		GlobalData again = new GlobalData("LibraryTest");
		assertEquals(Arrays.asList("홍길동", "대사관"), again.getContactName());
		assertEquals(Arrays.asList("010-1234-5678", "02-123-4567"), again.getContactNumber());

		// A repeated contact is added and one new one. The first removal pairs the first contact's
		// name with another entry's number and removes nothing. The second uses new String copies
		// yet still removes that entry, so names and numbers are compared by content. No second
		// copy of the repeated entry remains.
		again.addContactData("대사관", "02-123-4567");
		again.addContactData("영사관", "02-765-4321");
		again.removeContactData("홍길동", "02-123-4567");
		again.removeContactData(new String("대사관"), new String("02-123-4567"));
		assertEquals(Arrays.asList("홍길동", "영사관"), again.getContactName());
		assertEquals(Arrays.asList("010-1234-5678", "02-765-4321"), again.getContactNumber());
	}

	@Test
	public void sharedPreferenceWritesOnCommitWithDefaults() {
		SharedPreference writer = new SharedPreference("LibraryPrefs");
		writer.setSharedPreference("count", 3);
		writer.setSharedPreference("name", "상점");
		SharedPreference reader = new SharedPreference("LibraryPrefs");
		// Writes are buffered: a second instance on the same file sees nothing until
		// commitSharedPreference, so it reads 0, or the given default -1.
		assertEquals(0, reader.getSharedPreferenceInt("count"));
		assertEquals(-1, reader.getSharedPreferenceInt("count", -1));
		writer.commitSharedPreference();
		assertEquals(3, reader.getSharedPreferenceInt("count", -1));
		assertEquals("상점", reader.getSharedPreferenceString("name"));
		// A missing key answers "" or the supplied default, and a different file name keeps values
		// apart.
		assertEquals("", reader.getSharedPreferenceString("missing"));
		assertEquals("x", reader.getSharedPreferenceString("missing", "x"));
		assertEquals("", new SharedPreference("OtherPrefs").getSharedPreferenceString("name"));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void sizeCtrlScalesDesignSizesToTheScreen() {
		Intro activity = Robolectric.buildActivity(Intro.class).setup().get();
		// A real height above the 800 px display makes isUsedSoftKey true, while
		// getRawDeviceHeight still reads 800.
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(848);
		new SizeCtrl(activity.getWindowManager(), activity.getWindow());
		assertTrue(SizeCtrl.isUsedSoftKey());
		assertEquals(800, SizeCtrl.getRawDeviceHeight());
		assertEquals(480, SizeCtrl.getCurDisplayWidthPixel());
		assertFalse(SizeCtrl.isStandardResolution());
		assertTrue(SizeCtrl.isLowResolution() && SizeCtrl.getSmallResolution());
		assertFalse(SizeCtrl.isOpView());
		// 100 × 480/720 is 66.67, which comes out as 67. -1 and -2, the values of MATCH_PARENT and
		// WRAP_CONTENT, pass through unscaled. The line after shows 1280 maps to the full display
		// height.
		assertEquals(67, SizeCtrl.conversionWidth(100));
		assertEquals(-1, SizeCtrl.conversionWidth(-1));
		assertEquals(-2, SizeCtrl.conversionHeight(-2));
		assertEquals(SizeCtrl.getCurDisplayHeightPixel(), SizeCtrl.conversionHeight(1280));

		UIRect source = new UIRect(72, 0, 360, -2);
		UIRect scaled = UIRect.resizeRect(source);
		// 72 × 480/720 = 48 and 360 × 480/720 = 240, while -2 is kept. source.w staying 360 shows
		// that resizeRect returns a new rect.
		assertEquals(48, scaled.x);
		assertEquals(240, scaled.getWidth());
		assertEquals(-2, scaled.getHeight());
		assertEquals(360, source.w);
		assertEquals(0, UIRect.resizeRect(new UIRect(0, 0, 0, 0)).w);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void sizeCtrlLeavesStandardSizesAlone() {
		Intro activity = Robolectric.buildActivity(Intro.class).setup().get();
		new SizeCtrl(activity.getWindowManager(), activity.getWindow());
		assertEquals(720, SizeCtrl.getCurDisplayWidthPixel());
		assertFalse(SizeCtrl.isUsedSoftKey());
		assertEquals(2.0f, SizeCtrl.getDensity(), 0.001);
		assertEquals(100, SizeCtrl.conversionWidth(100));
		assertEquals(150, SizeCtrl.conversionPixelToDpi(300));
		assertEquals(73, UIRect.resizeRect(new UIRect(73, 0, 73, 0)).w);
	}

	@Test
	public void cButtonClicksAndShowsItsPressedState() {
		CButton button = new CButton(RuntimeEnvironment.getApplication());
		List<View> clicked = new ArrayList<>();
		button.setOnButtonClickListener(clicked::add);
		button.performClick();
		assertEquals(Arrays.asList(button), clicked);

		// With one background image, pressing is shown by a colour filter. ACTION_DOWN sets it and
		// ACTION_UP clears it.
		button.setButtonBackgroundImage(android.R.drawable.star_on);
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertTrue(button.getBackground().getColorFilter() != null);
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		assertNull(button.getBackground().getColorFilter());

		// With a normal and a pressed image, the background resource itself swaps on ACTION_DOWN
		// and swaps back on ACTION_CANCEL.
		button.setButtonBackgroundImage(android.R.drawable.btn_default, android.R.drawable.btn_star);
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertEquals(android.R.drawable.btn_star, backgroundRes(button));
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL));
		assertEquals(android.R.drawable.btn_default, backgroundRes(button));

		button.setButtonTextBold(true);
		assertTrue((button.getPaintFlags() & Paint.FAKE_BOLD_TEXT_FLAG) != 0);
		button.setButtonTextBold(false);
		// Turning bold off leaves the paint flags equal to exactly ANTI_ALIAS_FLAG.
		assertEquals(Paint.ANTI_ALIAS_FLAG, button.getPaintFlags());
		button.setButtonVisible(false);
		// Hiding the button makes it INVISIBLE, not GONE, so it keeps its space in layout.
		assertEquals(View.INVISIBLE, button.getVisibility());

		// The first colour shows when disabled and the second when enabled.
		button.setButtonTextColor(Color.RED, Color.BLUE);
		button.setButtonEnable(true);
		assertEquals(Color.BLUE, button.getCurrentTextColor());
		button.setButtonEnable(false);
		assertEquals(Color.RED, button.getCurrentTextColor());
	}

	/**
	 * A one-pointer event at (1, 1) with down time and event time both now.
	 */
	private static MotionEvent touch(int action) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
	}

	@Test
	public void cLabelColoursPartOfItsTextAndCountsLines() {
		CLabel label = new CLabel(RuntimeEnvironment.getApplication());
		// "300" begins at index 6 of "Total 300", so the single span runs from 6 to 9. A part that
		// is absent, such as "400", adds no span.
		label.setLabelTextColorPartial("Total 300", "300", Color.RED);
		Spannable text = (Spannable) label.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(6, text.getSpanStart(spans[0]));
		assertEquals(9, text.getSpanEnd(spans[0]));
		label.setLabelTextColorPartial("Total 300", "400", Color.RED);
		assertEquals(0, ((Spannable) label.getText()).getSpans(0, 9, ForegroundColorSpan.class).length);

		// Text with two newline characters, the last one trailing, counts as 2 lines. The popup
		// type then limits the label to 3 lines ending in an ellipsis.
		label.setLabelText("a\nb\n");
		assertEquals(2, label.getLabelTextLineNumBySeparator());
		label.setLabelType(CLabel.LABEL_TYPE_POPUP);
		assertEquals(3, label.getMaxLines());
		assertEquals(TextUtils.TruncateAt.END, label.getEllipsize());
		label.setLabelVisible(false);
		assertEquals(View.INVISIBLE, label.getVisibility());

		List<View> clicked = new ArrayList<>();
		label.setOnLabelClickListener(clicked::add);
		label.performClick();
		assertEquals(1, clicked.size());
	}

	@Test
	public void cTabbarReportsOnlyChangedSelections() {
		CTabbar tabbar = new CTabbar(RuntimeEnvironment.getApplication());
		tabbar.setTabbarButtonCount(2);
		// This click comes before the rebuild to three buttons and before any listener is set.
		tabbar.getChildAt(0).performClick();
		tabbar.setTabbarButtonCount(3);
		assertEquals(3, tabbar.getChildCount());
		tabbar.setTabbarText(new String[] {"주문", "정산", "설정"});
		int normal = android.R.drawable.btn_default;
		int pressed = android.R.drawable.btn_star;
		tabbar.setTabbarButtonBackgroundResource(new int[] {normal, normal, normal}, new int[] {pressed, pressed, pressed});
		List<Integer> selected = new ArrayList<>();
		tabbar.setOnTabbarClickListener(selected::add);
		Button third = (Button) tabbar.getChildAt(2);
		assertEquals("설정", third.getText().toString());

		// Tab 0 reports nothing, so it counts as already selected after the rebuild. The first tap
		// on tab 2 reports 2 and the repeat reports nothing, giving [2].
		tabbar.getChildAt(0).performClick();
		third.performClick();
		third.performClick();
		assertEquals(Arrays.asList(2), selected);
		assertEquals(pressed, backgroundRes(third));
		assertEquals(normal, backgroundRes(tabbar.getChildAt(0)));

		// Selecting in code moves the pressed image to tab 1 but fires no callback; the list is
		// still [2].
		tabbar.setSelectedTabGroup(1);
		assertEquals(pressed, backgroundRes(tabbar.getChildAt(1)));
		assertEquals(normal, backgroundRes(third));
		assertEquals(Arrays.asList(2), selected);
	}

	@Test
	public void cListViewDrawsRowsThroughItsListener() {
		CListView listView = new CListView(RuntimeEnvironment.getApplication());
		List<String> items = new ArrayList<>(Arrays.asList("가", "나"));
		// Rows come only from this listener, which reads the item at the position from the list's
		// own items.
		listView.setOnListGetViewListener((list, position, convertView, parent) -> {
			TextView row = new TextView(parent.getContext());
			row.setText((String) list.getItem().get(position));
			return row;
		});
		listView.setItem(new ArrayList<>(items));
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("나", ((TextView) listView.getAdapter().getView(1, null, listView)).getText().toString());
		assertEquals(CListView.STATE_NONE, listView.getListState());

		ArrayList<String> shared = new ArrayList<>(items);
		listView.setItem(shared);
		// clear also empties the list passed to setItem, so the view keeps that list itself, not a
		// copy.
		listView.clear();
		assertTrue(shared.isEmpty());
		assertEquals(0, listView.getListCount());
	}

	@Test
	public void progressBarViewHidesItsSpinnerAndClearsAfterItsEndTime() {
		ProgressBarView progress = new ProgressBarView(RuntimeEnvironment.getApplication());
		RelativeLayout inner = (RelativeLayout) progress.getChildAt(0);
		ProgressBar spinner = (ProgressBar) inner.getChildAt(0);
		// GONE hides the inner spinner, but the view itself still reports VISIBLE.
		progress.setVisibility(View.GONE);
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals(View.VISIBLE, progress.getVisibility());

		progress.setEndTime(500);
		progress.setRemoveAllViews();
		// With a 500 ms end time, the child is still present at 400 ms and removed by 500 ms.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		assertEquals(1, progress.getChildCount());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertEquals(0, progress.getChildCount());
	}

	@Test
	public void devLogStaysSilentBecauseLoggingWasOffWhenItLoaded() {
		DevLog.d("LibraryTest", "hidden");
		// Turning m_bUseDevLog on after the first call still produces no log lines under the tag.
		// DevLog does not pick up the change.
		App.getInstance().m_bUseDevLog = true;
		DevLog.e("LibraryTest", "still hidden");
		assertTrue(ShadowLog.getLogsForTag("LibraryTest").isEmpty());
	}

	@Test
	public void mainActivityCallsPlayTheirKeysDumpArraysAndReadTheNetwork() throws Exception {
		// login sets main through AgencyStandIn, and the socket it opens is closed after the test.
		login("store01", "1234");
		assertSame(main, App.getInstance().getMainActivity());
		ShadowSoundPool sounds = shadowOf(MainActivity.sound_pool);
		sounds.clearPlayed();
		MainActivity.playSound("5_20");
		MainActivity.playSound("6_30");
		MainActivity.playSound("3");
		// The key "7" is played along with three others.
		MainActivity.playSound("7");
		List<Integer> keyed = Arrays.asList(R.raw.bellfast20, R.raw.bellslowly30, R.raw.bellend);
		// Every raw resource is checked both ways: only bellfast20, bellslowly30 and bellend may
		// have played. So "7" plays nothing outside those three.
		for (java.lang.reflect.Field sound : R.raw.class.getFields()) {
			int id = sound.getInt(null);
			assertEquals(sound.getName(), keyed.contains(id), sounds.wasResourcePlayed(id));
		}

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			MainActivity.dumpArray(new String[] {"a", "b"});
		} finally {
			System.setOut(out);
		}
		// %n matches the platform line separator in the captured output.
		assertEquals(String.format("array[0] = a%narray[1] = b%n"), printed.toString());

		assertTrue(main.isOnline());
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network info, isOnline turns false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(main.isOnline());
	}
}
