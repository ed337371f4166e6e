/*
 * Lists zipcode entries shared from OrderReg and filters them by a typed substring of the full
 * address. The search button copies matching zipcode and address pairs into set_zipcode and
 * set_addr, sets schChk and installs a new adapter; afterwards the adapter and the click handler
 * use the filtered arrays. Tapping a row writes the zipcode and address into OrderReg's fields,
 * clicks OrderReg.btnGPS and finishes this screen.
 */
package com.norrino.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class PopupZipcode extends Activity {

	ListView lvList;
	String[] set_zipcode, set_addr;
	String[] str_zipcode, str_zipcode_addr1, str_zipcode_addr2, str_zipcode_addr3, str_zipcode_addr4, str_zipcode_address;
	//초성-검색어설정 
	EditText schValue01;
	Button btnZipSch;
	/**
	 * Once set to true by a search, this flag keeps the adapter and the row clicks on set_zipcode
	 * and set_addr.
	 */
	Boolean schChk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.popup_zipcode);

		/* 초성 검색 */
		btnZipSch = (Button) findViewById(R.id.btnZipSch); 
		schValue01 = (EditText) findViewById(R.id.schValue01); 

		str_zipcode = OrderReg.str_zipcode;
		str_zipcode_addr1 = OrderReg.str_zipcode_addr1;
		str_zipcode_addr2 = OrderReg.str_zipcode_addr2;
		str_zipcode_addr3 = OrderReg.str_zipcode_addr3;
		str_zipcode_addr4 = OrderReg.str_zipcode_addr4;
		str_zipcode_address = OrderReg.str_zipcode_address;

		lvList = (ListView) findViewById(R.id.listView1); 

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				OrderReg.value_02.setText("");
				OrderReg.value_03.setText("");
				OrderReg.value_04.setText("");

				// arg2 indexes the array set that schChk selects, which is the same set the
				// current adapter displays.
				if(schChk) {
					OrderReg.value_02.setText(set_zipcode[arg2]);
					OrderReg.value_03.setText(set_addr[arg2]);}
				else {
					OrderReg.value_02.setText(str_zipcode[arg2]);
					OrderReg.value_03.setText(str_zipcode_address[arg2]);
				}

				// Both text fields are filled before this click, and the activity finishes only
				// after it.
				OrderReg.btnGPS.performClick();

				finish();            	
			}
		});

		lvList.setAdapter(new ListViewAdapter(this));

		//ZipSch 검색하기
		btnZipSch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String schValue="";
				// An empty query matches every row, because String.contains("") is always true.
				String sch01 = schValue01.getText().toString();

				int iRowCnt = 0;
				// The first pass counts matches so the two result arrays are sized exactly; the
				// second pass fills them in the same order.
				for (int temp = 0; temp < str_zipcode_address.length; temp++) {
					schValue = str_zipcode_address[temp];
					if(schValue.contains(sch01)){
						iRowCnt += 1;
					}
				}       
				set_zipcode = new String[iRowCnt];
				set_addr = new String[iRowCnt];

				iRowCnt = 0;
				for (int temp = 0; temp < str_zipcode_address.length; temp++) {
					schValue = str_zipcode_address[temp];
					if(schValue.contains(sch01)){
						set_zipcode[iRowCnt] = str_zipcode[temp];
						set_addr[iRowCnt] = str_zipcode_address[temp];
						iRowCnt += 1; }
				}

				schChk = true;
				// The adapter captures the array references in its constructor, so a new one is
				// needed each time to show the new results.
				lvList.setAdapter(new ListViewAdapter(PopupZipcode.this));

				//Hide Keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Hides the soft keyboard opened for schValue01 so the result list is fully
				// visible.
				imm.hideSoftInputFromWindow(schValue01.getWindowToken(), 0);
			}
		});
	}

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

		private final Context mContext;
		private Integer count;

		/**
		 * The adapter captures all four references when it is built; the two filtered ones are
		 * still null before the first search.
		 */
		private final String[] array_zipcode = str_zipcode;
		private final String[] array_addr = str_zipcode_address;

		private final String[] array_sch_zipcode = set_zipcode;
		private final String[] array_sch_addr = set_addr;

		public ListViewAdapter(Context c) {
			mContext = c;
			// If the chosen array is null, reading its length throws and count falls back to 0,
			// which gives an empty list.
			try{  
				if(schChk) {
					count = array_sch_zipcode.length;
				} else {
					count = array_zipcode.length;
				}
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_zipcode_x, parent, false);
			}

			// ViewHolder looks up each child once per row view and then reuses it from the tag's
			// cache.
			TextView item_zipcode = ViewHolder.get(convertView, R.id.item_zipcode);
			TextView item_addr = ViewHolder.get(convertView, R.id.item_addr);

			//ZipCode Setting
			if(schChk) {
				item_zipcode.setText(array_sch_zipcode[position]);
				item_addr.setText(array_sch_addr[position]);}
			else {
				item_zipcode.setText(array_zipcode[position]);
				item_addr.setText(array_addr[position]);
			}

			return convertView;
		}
	}
}
