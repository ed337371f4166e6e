/*
 * Shows a list of arrival addresses shared from OrderReg and lets the user narrow it by the first
 * character of each entry's first address line. Each button calls ZipSch with a set of initial
 * consonants, letters or digits, or with "All". ZipSch copies matching rows into the set_* arrays,
 * sets schChk and installs a new adapter. From then on, both the adapter and the click handler
 * read the filtered arrays. Tapping a row writes its GPS point, address and price back into
 * OrderReg, clicks OrderReg.btnGPS and closes this screen.
 */
package com.norrino.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class PopupArrive extends Activity {

	ListView lvList;
	/**
	 * The set_* arrays hold the filtered rows, index-aligned with each other, and stay null until
	 * the first ZipSch call; the str_arrive_* arrays are the unfiltered source, also
	 * index-aligned.
	 */
	String[] set_gps, set_addr1, set_addr2, set_price;
	String[] str_arrive_gps, str_arrive_addr1, str_arrive_addr2, str_arrive_price;
	//초성-검색어설정 
	EditText schValue01;
	/**
	 * Switches both the adapter and the row-click handler from the str_arrive_* arrays to the
	 * set_* arrays; once a search has run it is never reset to false.
	 */
	Boolean schChk = false;

	Button btnZipSch1, btnZipSch2, btnZipSch3, btnZipSch4, btnZipSch5, btnZipSch6, btnZipSch7, btnZipSch8, btnZipSch9;
	Button btnZipSch10, btnZipSch11, btnZipSch12, btnZipSch13, btnZipSch14, btnZipSch15, btnZipSch16, btnZipSch17;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.popup_arrive);

		/* 초성 검색 */
		btnZipSch1 = (Button) findViewById(R.id.btnZipSch1); 
		btnZipSch2 = (Button) findViewById(R.id.btnZipSch2); 
		btnZipSch3 = (Button) findViewById(R.id.btnZipSch3); 
		btnZipSch4 = (Button) findViewById(R.id.btnZipSch4); 
		btnZipSch5 = (Button) findViewById(R.id.btnZipSch5); 
		btnZipSch6 = (Button) findViewById(R.id.btnZipSch6); 
		btnZipSch7 = (Button) findViewById(R.id.btnZipSch7); 
		btnZipSch8 = (Button) findViewById(R.id.btnZipSch8); 
		btnZipSch9 = (Button) findViewById(R.id.btnZipSch9); 
		btnZipSch10 = (Button) findViewById(R.id.btnZipSch10); 
		btnZipSch11 = (Button) findViewById(R.id.btnZipSch11); 
		btnZipSch12 = (Button) findViewById(R.id.btnZipSch12); 
		btnZipSch13 = (Button) findViewById(R.id.btnZipSch13); 
		btnZipSch14 = (Button) findViewById(R.id.btnZipSch14); 
		btnZipSch15 = (Button) findViewById(R.id.btnZipSch15); 
		btnZipSch16 = (Button) findViewById(R.id.btnZipSch16); 
		btnZipSch17 = (Button) findViewById(R.id.btnZipSch17); 

		// These lines share OrderReg's array references, so both screens index the same rows.
		str_arrive_gps = OrderReg.str_arrive_gps;
		str_arrive_addr1 = OrderReg.str_arrive_addr1;
		str_arrive_addr2 = OrderReg.str_arrive_addr2;
		str_arrive_price = OrderReg.str_arrive_price;

		lvList = (ListView) findViewById(R.id.listView1); 

		// arg2 is the tapped row's position in whichever array set the current adapter shows, so
		// schChk must choose the same set here.
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				Log.d("DATA", str_arrive_gps[arg2]);
				Log.d("로그인 아이디", Intro.LOGIN_ID);

				OrderReg.value_03.setText("");
				OrderReg.value_04.setText("");

				if(schChk) {
					// GPS_POINT and the address text are assigned before btnGPS is clicked, so
					// whatever that click does runs after they are in place.
					OrderReg.GPS_POINT = set_gps[arg2];
					OrderReg.value_03.setText(set_addr2[arg2]);
					OrderReg.value_06.setText(set_price[arg2]);

				} else {

					//주소창 누르면 OrderReg GPS호출
					OrderReg.GPS_POINT = str_arrive_gps[arg2];
					OrderReg.value_03.setText(str_arrive_addr2[arg2]);
					OrderReg.value_06.setText(str_arrive_price[arg2]);
				}

				// The click is performed before finish(), so it runs while this activity is still
				// open.
				OrderReg.btnGPS.performClick();

				finish();            	
			}
		});



		lvList.setAdapter(new ListViewAdapter(this));

		btnZipSch1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				// Doubled consonants are listed with their plain forms, so one button matches
				// both, for example a first syllable starting with ㄲ under the ㄱ button.
				ZipSch("ㄱㄲ");}});
		btnZipSch2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㄴ");}});
		btnZipSch3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㄷㄸ");}});
		btnZipSch4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㄹ");}});
		btnZipSch5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㅁ");}});
		btnZipSch6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㅂㅃ");}});
		btnZipSch7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㅅㅆ");}});
		btnZipSch8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㅇ");}});
		btnZipSch9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㅈㅉ");}});
		btnZipSch10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㅊ");}});
		btnZipSch11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㅋ");}});
		btnZipSch12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㅌ");}});
		btnZipSch13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㅍ");}});
		btnZipSch14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("ㅎ");}});
		btnZipSch15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Latin keywords are not initial sounds, so matchString compares each letter
				// directly with the first character of the address; case is not folded, but both
				// cases are listed.
				ZipSch("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");}});

		btnZipSch16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ZipSch("0123456789");}});

		btnZipSch17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// matchString("All", …) only tests A, l and l, so rows match through the
				// equalsIgnoreCase check in ZipSch.
				ZipSch("All");}});
	}

	/**
	 * Caches child views per row view in a SparseArray stored as the view's tag. The first lookup
	 * of an id calls findViewById, and later lookups on a recycled row return the stored child.
	 */
	static public class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T get( View view, int id ) {
			SparseArray<View> viewHolder = (SparseArray<View>)view.getTag();
			if( viewHolder == null ) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}

			View childView = viewHolder.get(id);
			if( childView == null ) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}

			return (T)childView;
		}
	}

	public class ListViewAdapter extends BaseAdapter {

		/**
		 * Both arrays are captured when the adapter is built, so a new adapter must be created
		 * after each search to show the new set_addr1.
		 */
		private final String[] array_arrive_addr1 = str_arrive_addr1;
		private final String[] array_sch_addr1 = set_addr1;

		private final Context mContext;
		private Integer count;

		public ListViewAdapter(Context c) {
			mContext = c;
			// Before any search, or when OrderReg has not filled its arrays, the chosen array is
			// null; the length access then throws and count falls back to 0, which gives an empty
			// list.
			try {
				if(schChk) {
					count = array_sch_addr1.length;
				} else {
					count = array_arrive_addr1.length;}
			} catch(Exception e) {
				count = 0;
			}
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int arg0) {
			return arg0;
		}
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if( convertView == null ) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_arrive_x, parent, false);
			}

			TextView item_addr = ViewHolder.get(convertView, R.id.item_addr);

			if(schChk) {
				item_addr.setText(array_sch_addr1[position]);
			} else {
				item_addr.setText(array_arrive_addr1[position]);
			}

			return convertView;
		}
	}

	//초성-검색하기
	private void ZipSch(String sch) {
		try {

			Log.d("우편번호 데이터 수", str_arrive_addr1.length+"");

			int iRowCnt = 0;
			String schValue = "";

			for (int temp = 0; temp < str_arrive_addr1.length; temp++) {
				// Removes the "(주)" and "주)" prefixes so the first real character is compared; for
				// example "(주)한빛" is tested as "한빛". The displayed text keeps the prefix.
				schValue = str_arrive_addr1[temp].replace("(주)", "").replace("주)", "");
				// The first pass only counts matches, so the four result arrays can be allocated
				// at the exact size before the second pass fills them in the same order.
				if(matchString(sch, schValue) || sch.equalsIgnoreCase("All")) {
					iRowCnt += 1;}
			}       
			set_gps = new String[iRowCnt];
			set_addr1 = new String[iRowCnt];
			set_addr2 = new String[iRowCnt];
			set_price = new String[iRowCnt];


			iRowCnt = 0;
			for (int temp = 0; temp < str_arrive_addr1.length; temp++) {
				schValue = str_arrive_addr1[temp].replace("(주)", "").replace("주)", "");
				if(matchString(sch, schValue) || sch.equalsIgnoreCase("All")) {
					set_gps[iRowCnt] = str_arrive_gps[temp];
					set_addr1[iRowCnt] = str_arrive_addr1[temp];
					set_addr2[iRowCnt] = str_arrive_addr2[temp];
					set_price[iRowCnt] = str_arrive_price[temp];
					iRowCnt += 1; }
			}

			schChk = true;

			// The filtered rows appear only through a fresh adapter, because the adapter copies
			// the array references when it is built.
			lvList.setAdapter(new ListViewAdapter(this));

		} catch(Exception e) {}

	}

	/**
	 * 검색 keyword
	 * @param keyword 검색하고자 하는 문자열
	 * @param value keyword로 검색 대상이 되는 문자열
	 * @return boolean 초성검색 일치 여부
	 */

	public static boolean matchString (String keyword, String value)
	{
		// Only value.charAt(0) is examined, and true is returned on the first keyword character
		// that matches. For example, keyword "ㄱㄲ" and value "강남": 강 is a syllable whose initial,
		// from getInitialSound, is ㄱ, which equals keyword[0]. An empty keyword or value gives
		// false.
		boolean returnValue = false;
		int seof =  value.length(); //한글1자시 1
		int slen = keyword.length(); //keyword의 길이
		if( seof < 1 || keyword.length() < 1) return returnValue;

		// value의 첫 글자만 비교함
		for( int i = 0 ; i < 1 ; i++ ) {
			for( int k = 0 ; k < slen ; k++ ) {

				// keyword의 초성과 value의 초성을 체크한 후 대조 작업을 실행함
				// 둘 중 한 부분에서 초성 리턴에 실패했다면 '일반적인 startWith' 를 실행함

				if(checkUnicode(keyword.charAt(k)) == false) {
					// A keyword character outside digits, Latin letters, syllables and
					// initial-sound jamo ends the whole comparison with false, even if a later
					// keyword character would match.
					returnValue = false;
					break;
				} else if (isInitialSound(keyword.charAt(k)) && isHangul(value.charAt(i))) {

					if (getInitialSound(value.charAt(i)) == keyword.charAt(k) ) {
						returnValue = true;
						break;
					}
				} else if(value.charAt(i) == keyword.charAt(k)) {
					returnValue = true;
					break;
				}
			}
		}
		return returnValue;
	}

	private static final char HANGUL_BEGIN_UNICODE = 44032; // 가

	private static final char HANGUL_LAST_UNICODE = 55203; // 힣

	private static final char INITIAL_SOUND_BEGIN_UNICODE = 12593; // ㄱ

	private static final char INITIAL_SOUND_LAST_UNICODE = 12622; // ㅎ

	private static final char NUMBER_BEGIN_UNICODE = 48; // 0

	private static final char NUMBER_LAST_UNICODE = 57; // 9

	private static final char ENGLISH_LOWER_BEGIN_UNICODE = 97; // a

	private static final char ENGLISH_LOWER_LAST_UNICODE = 122; // z

	private static final char ENGLISH_UPPER_BEGIN_UNICODE = 65; // A

	private static final char ENGLISH_UPPER_LAST_UNICODE = 90; // Z

	/**
	 * Unicode orders precomposed syllables as initial × 588 + vowel × 28 + final, with 21 vowels ×
	 * 28 finals = 588 syllables per initial consonant.
	 */
	private static final char HANGUL_BASE_UNIT = 588;

	// 초성 글자

	private static final char[] INITIAL_SOUND = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ','ㅍ','ㅎ' };

	/**

	 * 넘어온 글자의 초성을 반환한다.

	 */

	private static char getInitialSound(char c) {

		int hanBegin = (c - HANGUL_BEGIN_UNICODE);

		// Integer division removes the vowel and final; for example 강 is 가 + 21, and 21 / 588 = 0
		// gives ㄱ. The method is only called after isHangul, which keeps the index within 0–18.
		int index = hanBegin / HANGUL_BASE_UNIT;

		return INITIAL_SOUND[index];

	}

	private static boolean checkUnicode(char c) {

		return ((c >= NUMBER_BEGIN_UNICODE && c <= NUMBER_LAST_UNICODE)

				|| (c >= ENGLISH_UPPER_BEGIN_UNICODE && c <= ENGLISH_UPPER_LAST_UNICODE)

				|| (c >= ENGLISH_LOWER_BEGIN_UNICODE && c <= ENGLISH_LOWER_LAST_UNICODE)

				|| (c >= HANGUL_BEGIN_UNICODE && c <= HANGUL_LAST_UNICODE)

				|| (c >= INITIAL_SOUND_BEGIN_UNICODE && c <= INITIAL_SOUND_LAST_UNICODE));

	}

	/**

	 * 넘어온 글자가 초성안에 있는 글자인지 판별

	 */

	private static boolean isInitialSound (char c) {

		// A linear scan of the 19 entries; jamo inside the INITIAL_SOUND range that are not
		// listed, such as compound finals, return false.
		for(int i = 0; i < INITIAL_SOUND.length; i++) {

			if(INITIAL_SOUND[i] == c) {

				return true;

			}

		}

		return false;

	}

	/**

	 * 넘어온 글자가 한글 글자인지 체크

	 */

	private static boolean isHangul(char c) {

		return HANGUL_BEGIN_UNICODE <= c && c <= HANGUL_LAST_UNICODE;

	}


}
