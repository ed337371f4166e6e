/*
 * Runs an Android screen where a store enters a delivery order and sends it to the server at
 * Intro.TUrl as a form post. On creation it loads the store's own record in the background. When
 * exactly one row comes back, it copies contact, location and fee data into Intro's static fields
 * and presets the request-time boxes. Buttons start more background tasks that fetch zipcode rows,
 * destination-area rows and the destination's coordinates into public static arrays and GPS_POINT;
 * the coordinate task also stores the distance from Intro.LOGIN_GPS_POINT in OrderLength.
 * Submitting packs the boxes and fields into one POST, and on success clicks MainActivity.btnFind
 * and finishes.
 */
package com.norrino.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OrderReg extends Activity {

	/**
	 * The boxes form several groups. cb01, cb02 and cb09 pick the payment type through
	 * CheckPayment. cb03 to cb08 pick the request time through CheckRequestTime. cb11, cb12, cb13
	 * and cb15 pick the base product label. cb14 and cb16 add prefixes to that label, and they
	 * have no handlers, so they toggle freely.
	 */
	CheckBox cb01;
	CheckBox cb02;
	CheckBox cb03;
	CheckBox cb04;
	CheckBox cb05;
	CheckBox cb06;
	CheckBox cb07;
	CheckBox cb08;
	CheckBox cb09;
	CheckBox cb11;
	CheckBox cb12;
	CheckBox cb13;
	CheckBox cb14;
	CheckBox cb15;
	CheckBox cb16;
	CheckBox cbGroupOrder;
	CheckBox cbStoreCard;

	/**
	 * Holds the uid of the store row, set by DownloadXML only when exactly one row came back.
	 */
	public static String get_uid = "";

	public static String zipcode = "";
	/**
	 * Is set to "1" by btnZipfind or "2" by btnZipfind2 just before DownloadXMLZipcode runs. That
	 * task reads value_01 when the value is "1" and value_18 for anything else.
	 */
	public static String zipFindChk = "";
	/**
	 * Holds the destination as a "lat,lng" string written by getGeoPoint, or empty when no lookup
	 * has succeeded. It is posted as arrive_custom_position and also feeds the distance
	 * calculation.
	 */
	public static String GPS_POINT = "";
	/**
	 * Static handle to the current screen, used as the Context for the toasts in
	 * geoPointTask.onPostExecute.
	 */
	public static Activity thisActivity = null;

	public static Button btnGPS;
	Button btnArr;
	Button btnZipfind;
	Button btnZipfind2;
	Button btnSubmit;
	/**
	 * Each list is filled by a task's doInBackground and read by its onPostExecute, which runs
	 * after it on the UI thread. A list stays null until its first successful download.
	 */
	NodeList nodelist;
	NodeList nodelist_zipcode;
	NodeList nodelist_arrive;
	Integer numResults = 0;
	Integer numResults_zipcode = 0;
	Integer numResults_arrive = 0;
	/**
	 * value_07 is the product label sent as order_product, and the submit handler rebuilds it.
	 * value_14 keeps the cb16 text from the last submit where cb16 was checked.
	 */
	String value_07 = "";
	String value_14 = "";
	String findAddress = "";
	/**
	 * These parallel arrays are reallocated by DownloadXML.onPostExecute, one slot per result row,
	 * with index i of every array belonging to the same row.
	 */
	public static String[] str_uid;
	public static String[] str_comid;
	public static String[] str_comname;
	public static String[] str_gps;
	public static String[] str_comaddr;
	public static String[] str_comtel;
	public static String[] str_comhtel;
	public static String[] str_comzipcode;
	public static String[] str_memo;
	public static String[] str_operating_time;
	public static String[] str_delivery_fee;

	/**
	 * Zipcode search results, rebuilt by DownloadXMLZipcode.onPostExecute. str_zipcode_address[i]
	 * is the five address parts of row i joined with spaces.
	 */
	public static String[] str_zipcode;
	public static String[] str_zipcode_addr1;
	public static String[] str_zipcode_addr2;
	public static String[] str_zipcode_addr3;
	public static String[] str_zipcode_addr4;
	public static String[] str_zipcode_addr5;
	public static String[] str_zipcode_address;

	/**
	 * Destination-area rows, rebuilt by DownloadXMLArrive.onPostExecute before PopupArrive is
	 * started.
	 */
	public static String[] str_arrive_gps;
	public static String[] str_arrive_addr1;
	public static String[] str_arrive_addr2;
	public static String[] str_arrive_price;
	public static EditText value_01;
	public static EditText value_02;
	public static EditText value_03;
	public static EditText value_04;
	public static EditText value_05;
	public static EditText value_06;
	public static EditText value_08;
	public static EditText value_18;
	public static EditText value_09;
	public static String[] str_eNm;
	public static String[] str_cate;
	public static String[] str_price;

	/**
	 * Distance to the destination in metres (the km result of distance times 1000). It is 0.0
	 * until a coordinate lookup succeeds and is posted as order_length.
	 */
	Double OrderLength = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.affiliate_application);

		// Tells MainActivity which page is showing; the value 3 is simply recorded here.
		MainActivity.CurrentPage = 3;
		thisActivity = this;
		// A new order starts without the destination point of an earlier one.
		GPS_POINT = "";

		// Every view must be looked up before the listeners below and the DownloadXML started here
		// run, because their callbacks read these fields.
		value_01 = (EditText) findViewById(R.id.value_01);
		value_02 = (EditText) findViewById(R.id.value_02);
		value_03 = (EditText) findViewById(R.id.value_03);
		value_04 = (EditText) findViewById(R.id.value_04);
		value_05 = (EditText) findViewById(R.id.value_05);
		value_06 = (EditText) findViewById(R.id.value_06);
		value_08 = (EditText) findViewById(R.id.value_08);
		value_18 = (EditText) findViewById(R.id.value_18);
		value_09 = (EditText) findViewById(R.id.value_09);
		btnArr = (Button) findViewById(R.id.btnArr);
		btnZipfind = (Button) findViewById(R.id.btnZipfind);
		btnZipfind2 = (Button) findViewById(R.id.btnZipfind2);
		btnGPS = (Button) findViewById(R.id.btnGPS);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		cb01 = (CheckBox) findViewById(R.id.cb01);
		cb02 = (CheckBox) findViewById(R.id.cb02);
		cb03 = (CheckBox) findViewById(R.id.cb03);
		cb04 = (CheckBox) findViewById(R.id.cb04);
		cb05 = (CheckBox) findViewById(R.id.cb05);
		cb06 = (CheckBox) findViewById(R.id.cb06);
		cb07 = (CheckBox) findViewById(R.id.cb07);
		cb08 = (CheckBox) findViewById(R.id.cb08);
		cb09 = (CheckBox) findViewById(R.id.cb09);
		cb11 = (CheckBox) findViewById(R.id.cb11);
		cb12 = (CheckBox) findViewById(R.id.cb12);
		cb13 = (CheckBox) findViewById(R.id.cb13);
		cb14 = (CheckBox) findViewById(R.id.cb14);
		cb15 = (CheckBox) findViewById(R.id.cb15);
		cb16 = (CheckBox) findViewById(R.id.cb16);
		cbGroupOrder = (CheckBox) findViewById(R.id.cbGroupOrder);
		cbStoreCard = (CheckBox) findViewById(R.id.cbStoreCard);
		Button btnTop1 = (Button) findViewById(R.id.btnTop1);
		Button btnTop2 = (Button) findViewById(R.id.btnTop2);

		// Returns to the main screen by clicking MainActivity.btnFind and closing this form, but
		// only while online. Offline, only a toast appears and the form stays.
		btnTop1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (!((MainActivity) MainActivity.mContext).isOnline()) {
					Toast.makeText(OrderReg.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					MainActivity.btnFind.performClick();
					finish();
				}
			}
		});

		// Reloads the store record so Intro's fields and the time preset are refreshed.
		btnTop2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (!((MainActivity) MainActivity.mContext).isOnline()) {
					Toast.makeText(OrderReg.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {

					new DownloadXML().execute();

				}

			}
		});

		// 인터넷이 안되면 중지함
		if (!((MainActivity) MainActivity.mContext).isOnline()) {
			Toast.makeText(this, "인터넷 접속이 끊어졌습니다.", Toast.LENGTH_LONG).show();
		} else {
			try {
				// The first load of the store record. It sets Intro.LOGIN_GPS_POINT, which the
				// distance calculation in geoPointTask needs as its start point.
				new DownloadXML().execute();
			} catch (Exception e) {
			}
		}

		// Fetches the destination-area rows; DownloadXMLArrive then opens PopupArrive only when at
		// least one row came back.
		btnArr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!((MainActivity) MainActivity.mContext).isOnline()) {
					Toast.makeText(OrderReg.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {

					new DownloadXMLArrive().execute();

				}
			}
		});

		btnZipfind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!((MainActivity) MainActivity.mContext).isOnline()) {
					Toast.makeText(OrderReg.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {

					// The keyword must be at least two characters long. For example, "a" (length
					// 1) only shows a toast, while "ab" starts the search.
					int length = value_01.getText().toString().length();

					if (length > 1) {

						zipFindChk = "1";
						new DownloadXMLZipcode().execute();

					} else {
						Toast.makeText(getBaseContext(),
								"신주소나 동명을 입력하십시오.\n", Toast.LENGTH_LONG)
								.show();
					}

				}
			}
		});

		// Same search as btnZipfind, but keyed on value_18 with zipFindChk "2". A keyword shorter
		// than two characters is ignored without a message.
		btnZipfind2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!((MainActivity) MainActivity.mContext).isOnline()) {
					Toast.makeText(OrderReg.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {

					int length = value_18.getText().toString().length();

					if (length > 1) {

						zipFindChk = "2";
						new DownloadXMLZipcode().execute();

					}

				}
			}
		});

		// 입력한 주소의 GPS 좌표 조회
		btnGPS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!((MainActivity) MainActivity.mContext).isOnline()) {
					Toast.makeText(OrderReg.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					// The trimmed address is URL-encoded here because getLocationInfo appends it
					// to the query string as is. An empty field encodes to an empty string, which
					// the check below rejects.
					findAddress = URLEncoder.encode(value_03.getText()
							.toString().trim());

					if (findAddress.length() == 0) {
						Toast.makeText(getBaseContext(), "주소를 입력하십시오.",
								Toast.LENGTH_LONG).show();
					} else {
						new geoPointTask().execute(findAddress);
					}
				}

			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!((MainActivity) MainActivity.mContext).isOnline()) {
					Toast.makeText(OrderReg.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {

					// Intro.LOGINHOUR gates submission. When it is false, goAlert shows a dialog
					// whose button closes this form.
					if (Intro.LOGINHOUR) {

						// The first checked box in the order cb11, cb12, cb13, cb15 gives the base
						// product label. Their handlers keep at most one of them checked. The label
						// is built afresh on each submit, so prefixes don't pile up.
						value_07 = "";
						if (cb11.isChecked()) {
							value_07 = cb11.getText().toString();
						} else if (cb12.isChecked()) {
							value_07 = cb12.getText().toString();
						} else if (cb13.isChecked()) {
							value_07 = cb13.getText().toString();
						} else if (cb15.isChecked()) {
							value_07 = cb15.getText().toString();
						}

						// Prefixes stack in front of the base label. For example, with cb12
						// labelled "B", cb14 labelled "X" and cb16 labelled "Y" all checked,
						// value_07 goes from "B" to "[X] B" to "[Y] [X] B".
						if (cb14.isChecked()) {
							String v14 = cb14.getText().toString();
							value_07 = "[" + v14 + "] " + value_07;
						}

						if (cb16.isChecked()) {
							value_14 = cb16.getText().toString();
							value_07 = "[" + value_14 + "] " + value_07;
						}

						// Only the destination address is required. goAlert2 leaves the form open
						// so it can be filled in. Every other field may be empty when SendPost
						// runs.
						if (value_03.getText().toString().trim()
								.equalsIgnoreCase("")) {

							goAlert2("알림", "도착지 주소를 입력해주세요.");

						} else {

							new SendPost().execute();

						}

					} else {

						goAlert("배달가능시간 종료", "배달가능시간이 종료 되었습니다.");

					}

				}

			}
		});

		// A click toggles the box before this listener runs, and CheckPayment then forces the
		// clicked box back on. Clicking an already checked box therefore leaves it checked, so the
		// group cannot be emptied this way.
		cb01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckPayment(1);
			}
		});
		cb02.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CheckPayment(2);
			}
		});

		cb09.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckPayment(3);
			}
		});

		// Each request-time box passes its position, 1 to 6 for cb03 to cb08. SendPost later maps
		// these positions to operating_time values 5, 10, 15, 20, 0 and 30.
		cb03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				CheckRequestTime(1);
			}
		});

		cb04.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				CheckRequestTime(2);
			}
		});

		cb05.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				CheckRequestTime(3);
			}
		});
		cb06.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				CheckRequestTime(4);
			}
		});
		cb07.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				CheckRequestTime(5);
			}
		});
		cb08.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				CheckRequestTime(6);
			}
		});

		// Like the payment and time groups, the clicked product box is forced on and the other
		// three are cleared. After a first click exactly one of the four stays checked.
		cb11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cb11.setChecked(true);
				cb12.setChecked(false);
				cb13.setChecked(false);
				cb15.setChecked(false);
			}
		});
		cb12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cb11.setChecked(false);
				cb12.setChecked(true);
				cb13.setChecked(false);
				cb15.setChecked(false);

			}
		});
		cb13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cb11.setChecked(false);
				cb12.setChecked(false);
				cb13.setChecked(true);
				cb15.setChecked(false);
			}
		});

		cb15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cb11.setChecked(false);
				cb12.setChecked(false);
				cb13.setChecked(false);
				cb15.setChecked(true);

			}
		});
	}

	/**
	 * Makes a single payment box checked: 1 selects cb01, 2 selects cb02 and 3 selects cb09. Any
	 * other value changes nothing. SendPost turns the checked box into order_buy_type 1, 2 or 3.
	 */
	private void CheckPayment(int a) {
		if (a == 1) {
			cb01.setChecked(true);
			cb02.setChecked(false);
			cb09.setChecked(false);

		} else if (a == 2) {
			cb01.setChecked(false);
			cb02.setChecked(true);
			cb09.setChecked(false);

		} else if (a == 3) {
			cb01.setChecked(false);
			cb02.setChecked(false);
			cb09.setChecked(true);
		}
	}

	/**
	 * Makes a single request-time box checked: 1 to 6 select cb03 to cb08, and any other value
	 * changes nothing. DownloadXML.onPostExecute applies the same pattern when it presets the
	 * boxes from the server value.
	 */
	private void CheckRequestTime(int a) {
		if (a == 1) {
			cb03.setChecked(true);
			cb04.setChecked(false);
			cb05.setChecked(false);
			cb06.setChecked(false);
			cb07.setChecked(false);
			cb08.setChecked(false);

		} else if (a == 2) {
			cb03.setChecked(false);
			cb04.setChecked(true);
			cb05.setChecked(false);
			cb06.setChecked(false);
			cb07.setChecked(false);
			cb08.setChecked(false);

		} else if (a == 3) {
			cb03.setChecked(false);
			cb04.setChecked(false);
			cb05.setChecked(true);
			cb06.setChecked(false);
			cb07.setChecked(false);
			cb08.setChecked(false);
		} else if (a == 4) {
			cb03.setChecked(false);
			cb04.setChecked(false);
			cb05.setChecked(false);
			cb06.setChecked(true);
			cb07.setChecked(false);
			cb08.setChecked(false);
		} else if (a == 5) {
			cb03.setChecked(false);
			cb04.setChecked(false);
			cb05.setChecked(false);
			cb06.setChecked(false);
			cb07.setChecked(true);
			cb08.setChecked(false);
		} else if (a == 6) {
			cb03.setChecked(false);
			cb04.setChecked(false);
			cb05.setChecked(false);
			cb06.setChecked(false);
			cb07.setChecked(false);
			cb08.setChecked(true);
		}
	}

	/**
	 * Returns the first text child of the first sTag element under eElement. A missing tag or an
	 * empty element throws NullPointerException, so every result row must carry every tag read.
	 */
	private static String getNode(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = nlList.item(0);
		return nValue.getNodeValue();
	}

	public static JSONObject getLocationInfo(String address) {

		// address must already be URL-encoded, as btnGPS does, since it is appended straight to
		// the query string.
		String s_url = "http://apis.daum.net/local/geo/addr2coord?apikey=YOUR_API_KEY&output=json&q="
				+ address;

		Log.d("s_url", address);
		HttpGet httpGet = new HttpGet(s_url);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();

		try {
			// The body is read byte by byte, with each byte appended as one char. Any failure is
			// swallowed, which leaves the builder empty.
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			// Shutting down the connection manager in finally releases the connection on both the
			// success and the failure path.
			client.getConnectionManager().shutdown();
		}

		// An empty or non-JSON body makes the parse throw, so the empty object built here is
		// returned instead. getGeoPoint then fails on the missing channel and clears GPS_POINT.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Runs on the background thread inside geoPointTask and writes the static GPS_POINT, which
	 * onPostExecute reads afterwards on the UI thread. lat and lng are kept as the reply's own
	 * strings, joined by a comma.
	 */
	public static void getGeoPoint(JSONObject jsonObject) {

		try {

			// Only the first item is used. An empty item array or a missing channel throws
			// JSONException, which is logged, and GPS_POINT is cleared.
			JSONArray subArray = jsonObject.getJSONObject("channel")
					.getJSONArray("item");
			GPS_POINT = subArray.getJSONObject(0).getString("lat")
					+ ","
					+ subArray.getJSONObject(0).getString("lng");

		} catch (JSONException e) {
			e.printStackTrace();
			GPS_POINT = "";
		}

		Log.d("GPS 찾기", GPS_POINT);

	}

	private class geoPointTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			// The fetch and the parse both run off the UI thread; the address comes from btnGPS
			// already encoded.
			getGeoPoint(getLocationInfo(params[0]));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Success is judged only by GPS_POINT being non-empty. getGeoPoint clears it when the
			// reply has no usable item.
			if (GPS_POINT.length() > 0) {
				Toast.makeText(thisActivity, "GPS좌표를 가져왔습니다.", Toast.LENGTH_LONG)
						.show();

				Log.d("거리계산0 >>", Intro.LOGIN_GPS_POINT + "");

				try {

					// Both points are parsed from "lat,lng" strings. If Intro.LOGIN_GPS_POINT is
					// empty or lacks a comma, index 1 throws. The catch below then sets
					// OrderLength to 0.0 and shows no distance toast.
					String s_lat = Intro.LOGIN_GPS_POINT.split(",")[0];
					String s_lon = Intro.LOGIN_GPS_POINT.split(",")[1];

					double s_lat_d = Double.parseDouble(s_lat);
					double s_lon_d = Double.parseDouble(s_lon);

					String e_lat = GPS_POINT.split(",")[0];
					String e_lon = GPS_POINT.split(",")[1];

					double e_lat_d = Double.parseDouble(e_lat);
					double e_lon_d = Double.parseDouble(e_lon);

					Log.d("거리계산1 >>", "" + s_lat);
					Log.d("거리계산2 >>", "" + s_lon);
					Log.d("거리계산3 >>", "" + e_lat);
					Log.d("거리계산4>>", "" + e_lon);

					OrderLength = distance(s_lat_d, s_lon_d, e_lat_d, e_lon_d);

					// OrderLength is stored in metres and o_div converts it back to km for the
					// toast. For example, a 2.5 km result gives OrderLength 2500.0, o_div 2.5 and
					// the text "2.50".
					OrderLength = OrderLength * 1000;
					double o_div = OrderLength / 1000;

					String ss = String.format("%.2f", o_div);

					Toast.makeText(
							thisActivity,
							"도착지까지의 거리는 약 " + ss + "Km 입니다.",
							Toast.LENGTH_LONG).show();

				} catch (Exception e) {
					OrderLength = 0.0;
				}

			} else {
				Toast.makeText(thisActivity, "GPS좌표를 가져오지 못했습니다.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Posts admin_tel, mode, message and store_id as a UTF-8 form to the server's message script.
	 * onPostExecute ignores the result and always returns to the main screen.
	 */
	private class SendPostGCM extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... unused) {

			return executeClient();
		}

		@Override
		protected void onPostExecute(String result) {

			Intro.Login_Check = "1";
			MainActivity.btnFind.performClick();
			finish();
		}

		// 서버 접속 메서드
		public String executeClient() {

			// The phone number comes from Intro.MyPhoneNumber and is sent as admin_tel.
			String admin_tel = Intro.MyPhoneNumber;

			try {

				String msg = URLEncoder.encode("신규 배송건이 요청되었습니다. 확인하십시오.");

				HttpClient client = new DefaultHttpClient();
				String postURL = Intro.TUrl+"/gcm_send_all_admin_message.php";

				Log.d("postURL>>>>>>>", postURL);
				HttpPost post = new HttpPost(postURL);
				// Logs a GET-style rendering of the same values; the request itself is sent as a
				// POST body below.
				Log.d("GCM전송값",
						new StringBuffer().append(Intro.TUrl+"/gcm_send_all_admin_message.php")
								.append("?mode=up").append("&admin_tel=")
								.append(admin_tel).append("&message=")
								.append(msg).append("&store_id=")
								.append(Intro.LOGIN_ID).toString());
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("admin_tel", admin_tel));
				params.add(new BasicNameValuePair("mode", "up"));
				params.add(new BasicNameValuePair("message", msg));
				params.add(new BasicNameValuePair("store_id", Intro.LOGIN_ID));

				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params,
						"UTF-8");

				post.setEntity(ent);
				HttpResponse responsePOST = client.execute(post);
				HttpEntity resEntity = responsePOST.getEntity();
				if (resEntity != null) {

					Log.i("RESPONSE", EntityUtils.toString(resEntity));
				}

			} catch (Exception e) {

				e.printStackTrace();

			}
			// null is returned on success and on failure alike, so the caller cannot tell whether
			// the send worked.
			return null;
		}

	}

	private class SendPost extends AsyncTask<Void, Void, String> {

		/**
		 * result_call is written in executeClient on the background thread and read in
		 * onPostExecute. Each submit creates a new SendPost, so it starts empty for every request.
		 */
		String result_call = "";

		@Override
		protected String doInBackground(Void... unused) {

			return executeClient();
		}

		@Override
		protected void onPostExecute(String result) {

			// result_call holds the raw reply body set in executeClient; result is null when the
			// request failed, and the form then stays open to send again. Only a body equal to
			// "NO" in any case is treated as a refusal for exceeding the monthly call count. Any
			// other body takes the success path.
			if (result == null) {

				goAlert2("에러", "접수하지 못했습니다. 다시 시도해주세요.");

			} else if (result_call.equalsIgnoreCase("NO")) {

				goAlert("에러", " 월 계약콜수를 초과 할 수 없습니다. ");

			} else {

				try {

					// Builds a pipe-separated message, for example
					// "MESG|id|ALL|4|id||agency|groups" for login id "id", where the sixth field
					// is always empty. Any exception from sendMessage is swallowed, and the toast
					// and return to the main screen still happen.
					String msg = "MESG";
					msg += "|" + Intro.LOGIN_ID;

					msg += "|" + "ALL";
					msg += "|" + "4";
					msg += "|" + Intro.LOGIN_ID;
					msg += "|" + "";

					msg += "|" + Intro.AGENCY_ID;
					msg += "|" + Intro.KEY_GROUPS;

					((MainActivity) MainActivity.mContext).sendMessage(msg);

				} catch (Exception e) {
				}

				Toast.makeText(OrderReg.this, "신규 접수처리 되었습니다.",
						Toast.LENGTH_LONG).show();

				Intro.Login_Check = "1";
				MainActivity.btnFind.performClick();
				finish();

			}
		}

		// 서버 접속 메서드
		public String executeClient() {

			// arrive_custom and arrive_custom_addr both take the same destination text from
			// value_03. The start fields come from Intro's login data, which DownloadXML may have
			// refreshed.
			ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();

			post.add(new BasicNameValuePair("mod", "i"));
			post.add(new BasicNameValuePair("store_id", Intro.LOGIN_ID));
			post.add(new BasicNameValuePair("receipt_type", "0"));
			post.add(new BasicNameValuePair("start_custom", Intro.LOGIN_NAME));
			post.add(new BasicNameValuePair("start_custom_addr", Intro.LOGIN_ADDR));
			post.add(new BasicNameValuePair("start_custom_position",
					Intro.LOGIN_GPS_POINT));
			post.add(new BasicNameValuePair("arrive_custom", value_03.getText()
					.toString()));
			post.add(new BasicNameValuePair("arrive_custom_addr", value_03.getText()
					.toString()));
			post.add(new BasicNameValuePair("arrive_custom_addr2", value_04.getText()
					.toString()));
			post.add(new BasicNameValuePair("arrive_custom_position", GPS_POINT));
			post.add(new BasicNameValuePair("arrive_custom_detail_info", ""));
			post.add(new BasicNameValuePair("em_tel", value_05.getText()
					.toString()));

			post.add(new BasicNameValuePair("reservation_date", ""));

			// If no time box is checked, operating_time is left out of the form entirely rather
			// than sent empty. order_buy_type below works the same way for the payment boxes.
			if (cb03.isChecked()) {

				post.add(new BasicNameValuePair("operating_time", "5"));

			} else if (cb04.isChecked()) {
				post.add(new BasicNameValuePair("operating_time", "10"));
			} else if (cb05.isChecked()) {
				post.add(new BasicNameValuePair("operating_time", "15"));
			} else if (cb06.isChecked()) {
				post.add(new BasicNameValuePair("operating_time", "20"));
			} else if (cb07.isChecked()) {
				post.add(new BasicNameValuePair("operating_time", "0"));
			} else if (cb08.isChecked()) {
				post.add(new BasicNameValuePair("operating_time", "30"));
			}

			post.add(new BasicNameValuePair("delivery_memo", value_09.getText()
					.toString()));
			post.add(new BasicNameValuePair("order_section", "0"));
			post.add(new BasicNameValuePair("order_product", value_07));
			post.add(new BasicNameValuePair("product_fee", value_08.getText()
					.toString()));
			post.add(new BasicNameValuePair("delivery_fee", value_06.getText()
					.toString()));

			if (cb01.isChecked()) {
				post.add(new BasicNameValuePair("order_buy_type", "1"));

			} else if (cb02.isChecked()) {
				post.add(new BasicNameValuePair("order_buy_type", "2"));

			} else if (cb09.isChecked()) {
				post.add(new BasicNameValuePair("order_buy_type", "3"));
			}

			// Unlike the time and payment groups, group_order and store_card are always sent, as
			// "1" or "0".
			if (cbGroupOrder.isChecked()) {
				post.add(new BasicNameValuePair("group_order", "1"));
			} else {
				post.add(new BasicNameValuePair("group_order", "0"));
			}

			if (cbStoreCard.isChecked()) {
				post.add(new BasicNameValuePair("store_card", "1"));
			} else {
				post.add(new BasicNameValuePair("store_card", "0"));
			}

			// Sent in metres as Double.toString, for example "2500.0", or "0.0" when no distance
			// was computed.
			post.add(new BasicNameValuePair("order_length",
					OrderLength.toString()));

			HttpClient client = new DefaultHttpClient();

			HttpParams params = client.getParams();
			// Connecting and waiting for data are each capped at 5000 ms. A timeout surfaces as an
			// IOException below, and null is returned.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);

			HttpPost httpPost = new HttpPost(Intro.TUrl+"/xml/m_orders_i.php");
			try {
				// The form values are encoded as EUC-KR, not UTF-8 as in SendPostGCM.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post,
						"euc-kr");
				httpPost.setEntity(entity);
				HttpResponse httpresponse = client.execute(httpPost);

				HttpEntity resEntity = httpresponse.getEntity();
				// The reply body is read in full before returning; onPostExecute compares it with
				// "NO".
				result_call = EntityUtils.toString(resEntity);

				// Returns the charset of the request entity, not the reply: a non-null value only
				// marks a request that went through, and onPostExecute reads result_call.
				return EntityUtils.getContentCharSet(entity);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	private class DownloadXMLArrive extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(Void... params) {
			try {

				// The destination-area list is requested for the logged-in store through the
				// store_id query parameter.
				String s_url = Intro.TUrl+"/xml/m_orders_arrive2.php?store_id="
						+ Intro.LOGIN_ID;

				Log.d("URL===>", s_url);
				URL url = new URL(s_url);

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// Entity references are left unexpanded in the parsed document.
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(url.openStream()));
				// normalize() merges adjacent text nodes, so the first child read by getNode
				// holds the whole value. The other two download tasks do the same.
				doc.getDocumentElement().normalize();
				// getElementsByTagName finds every result element anywhere in the document, in
				// document order, so each one becomes one row.
				nodelist_arrive = doc.getElementsByTagName("result");

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void args) {

			// nodelist_arrive is null when no download has succeeded; that counts as no rows.
			numResults_arrive = nodelist_arrive == null ? 0 : nodelist_arrive.getLength();

			Log.d("데이터 수", "" + numResults_arrive);

			str_arrive_gps = new String[numResults_arrive];
			str_arrive_addr1 = new String[numResults_arrive];
			str_arrive_addr2 = new String[numResults_arrive];
			str_arrive_price = new String[numResults_arrive];

			// The four tags are read from each row with getNode. Any tag that is missing or empty
			// stops the loop with an exception, and the popup below is then never started.
			for (int temp = 0; temp < numResults_arrive; temp++) {
				Node nNode = nodelist_arrive.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;

					str_arrive_gps[temp] = getNode("area_gps", eElement)
							.trim();
					str_arrive_addr1[temp] = getNode("area_addr",
							eElement).trim();
					str_arrive_addr2[temp] = getNode("area_saddr",
							eElement).trim();
					str_arrive_price[temp] = getNode("area_price",
							eElement).trim();

					Log.d("넘어온값", str_arrive_addr1[temp]);
				}
			}

			// The popup starts only after every str_arrive array is filled.
			if (numResults_arrive > 0) {

				Intent i = new Intent(OrderReg.this, PopupArrive.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			} else {
				Toast.makeText(getBaseContext(), "자주 사용하는 목적지가 없습니다.",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	private class DownloadXMLZipcode extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected Void doInBackground(Void... params) {
			try {

				// The request carries admin_type=7 and the login id, then the keyword and
				// zipFindChk chosen below.
				String s_url = Intro.TUrl+"/xml/m_zipcode_s.php?admin_type=7";

				s_url += "&id=" + Intro.LOGIN_ID;

				// zipFindChk picks which field supplies the keyword. "1" means value_01 from
				// btnZipfind, and any other value means value_18.
				if (zipFindChk.equalsIgnoreCase("1")) {

					s_url += "&keyword="
							+ URLEncoder.encode(value_01.getText().toString()
									.trim());
					s_url += "&zipFindChk=" + zipFindChk;

				} else {

					s_url += "&keyword="
							+ URLEncoder.encode(value_18.getText().toString()
									.trim());
					s_url += "&zipFindChk=" + zipFindChk;

				}

				Log.d("URL===>", s_url);
				URL url = new URL(s_url);

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(url.openStream()));
				doc.getDocumentElement().normalize();
				nodelist_zipcode = doc.getElementsByTagName("result");

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			Intent i = new Intent(OrderReg.this, PopupZipcode.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

			return null;
		}

		protected void onPostExecute(Void args) {

			// As in the other download tasks, a null list means no rows, and every array is
			// reallocated at length 0.
			numResults_zipcode = nodelist_zipcode == null ? 0 : nodelist_zipcode.getLength();

			Log.d("우편번호 데이터 수", "" + numResults_zipcode);

			str_zipcode = new String[numResults_zipcode];
			str_zipcode_addr1 = new String[numResults_zipcode];
			str_zipcode_addr2 = new String[numResults_zipcode];
			str_zipcode_addr3 = new String[numResults_zipcode];
			str_zipcode_addr4 = new String[numResults_zipcode];
			str_zipcode_addr5 = new String[numResults_zipcode];
			str_zipcode_address = new String[numResults_zipcode];

			for (int temp = 0; temp < numResults_zipcode; temp++) {
				Node nNode = nodelist_zipcode.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;

					str_zipcode[temp] = getNode("zipcode", eElement)
							.trim();

					str_zipcode_addr1[temp] = getNode("addr02", eElement)
							.trim();
					str_zipcode_addr2[temp] = getNode("addr04", eElement)
							.trim();

					str_zipcode_addr3[temp] = getNode("addr09", eElement)
							.trim();
					str_zipcode_addr4[temp] = getNode("addr12", eElement)
							.trim();
					str_zipcode_addr5[temp] = getNode("addr16", eElement)
							.trim();

					// The five address parts are joined with single spaces. For example, parts
					// "a", "b", "c", "d" and "e" give "a b c d e".
					str_zipcode_address[temp] = str_zipcode_addr1[temp] + " "
							+ str_zipcode_addr2[temp] + " "
							+ str_zipcode_addr3[temp] + " "
							+ str_zipcode_addr4[temp] + " "
							+ str_zipcode_addr5[temp];

					Log.d("넘어온값", str_zipcode_address[temp]);
				}
			}

		}
	}

	private class DownloadXML extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(Void... params) {
			try {

				String s_url = Intro.TUrl+"/xml/m_company_s.php?store_id="
						+ Intro.LOGIN_ID;

				Log.d("URL===>", s_url);
				URL url = new URL(s_url);

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(url.openStream()));
				doc.getDocumentElement().normalize();
				nodelist = doc.getElementsByTagName("result");

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(Void args) {

			// All eleven arrays are reallocated to the row count. A failed download therefore
			// leaves them empty rather than holding old rows.
			numResults = nodelist == null ? 0 : nodelist.getLength();
			str_uid = new String[numResults];
			str_comid = new String[numResults];
			str_comname = new String[numResults];
			str_gps = new String[numResults];
			str_comaddr = new String[numResults];
			str_comtel = new String[numResults];
			str_comhtel = new String[numResults];
			str_comzipcode = new String[numResults];
			str_memo = new String[numResults];
			str_operating_time = new String[numResults];
			str_delivery_fee = new String[numResults];

			for (int temp = 0; temp < numResults; temp++) {
				Node nNode = nodelist.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;

					str_uid[temp] = getNode("uid", eElement).trim();
					str_comid[temp] = getNode("comid", eElement).trim();
					str_comname[temp] = getNode("comname", eElement).trim();
					str_gps[temp] = getNode("gps", eElement).trim();
					str_comaddr[temp] = getNode("comaddr", eElement).trim();
					str_comtel[temp] = getNode("comtel", eElement).trim();
					str_comhtel[temp] = getNode("comhtel", eElement).trim();
					str_comzipcode[temp] = getNode("comzipcode", eElement)
							.trim();
					str_memo[temp] = getNode("memo", eElement).trim();
					str_operating_time[temp] = getNode("operating_time",
							eElement).trim();
					str_delivery_fee[temp] = getNode("delivery_fee", eElement)
							.trim();
					Log.d("넘어온값", str_comname[temp]);
				}
			}

			// Login data is copied only when exactly one row came back. With zero or several rows,
			// Intro's fields, the time boxes and value_06 keep their current values.
			if (numResults == 1) {

				get_uid = str_uid[0];
				Intro.LOGIN_TEL = str_comtel[0];
				Intro.LOGIN_HTEL = str_comhtel[0];
				Intro.LOGIN_ADDR = str_comaddr[0];
				Intro.LOGIN_ZIP = str_comzipcode[0];
				Intro.LOGIN_MEMO = str_memo[0];

				// GPS값
				Intro.LOGIN_GPS_POINT = str_gps[0];

				// Reverses SendPost's mapping: "5", "10", "15", "20", "0" and "30" check cb03,
				// cb04, cb05, cb06, cb07 and cb08. Any other value leaves the boxes as they were.
				if (str_operating_time[0].equalsIgnoreCase("5")) {
					cb03.setChecked(true);
					cb04.setChecked(false);
					cb05.setChecked(false);
					cb06.setChecked(false);
					cb07.setChecked(false);
					cb08.setChecked(false);
				} else if (str_operating_time[0].equalsIgnoreCase("10")) {
					cb03.setChecked(false);
					cb04.setChecked(true);
					cb05.setChecked(false);
					cb06.setChecked(false);
					cb07.setChecked(false);
					cb08.setChecked(false);
				} else if (str_operating_time[0].equalsIgnoreCase("15")) {
					cb03.setChecked(false);
					cb04.setChecked(false);
					cb05.setChecked(true);
					cb07.setChecked(false);
					cb06.setChecked(false);
					cb08.setChecked(false);
				} else if (str_operating_time[0].equalsIgnoreCase("20")) {
					cb03.setChecked(false);
					cb04.setChecked(false);
					cb05.setChecked(false);
					cb06.setChecked(true);
					cb07.setChecked(false);
					cb08.setChecked(false);
				} else if (str_operating_time[0].equalsIgnoreCase("0")) {
					cb03.setChecked(false);
					cb04.setChecked(false);
					cb05.setChecked(false);
					cb06.setChecked(false);
					cb07.setChecked(true);
					cb08.setChecked(false);
				} else if (str_operating_time[0].equalsIgnoreCase("30")) {
					cb03.setChecked(false);
					cb04.setChecked(false);
					cb05.setChecked(false);
					cb06.setChecked(false);
					cb07.setChecked(false);
					cb08.setChecked(true);
				}

				// Prefills the delivery fee field; the user can still edit it before submitting.
				Intro.LOGIN_DELIVERY_FEE = str_delivery_fee[0];
				value_06.setText(Intro.LOGIN_DELIVERY_FEE);

			}

		}
	}

	/**
	 * Shows a dialog that cannot be cancelled. Its only button sets Intro.Login_Check to "1",
	 * clicks MainActivity.btnFind and closes this form, so the order entered so far is discarded.
	 */
	private void goAlert(String strTitle, String strMsg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(strTitle);

		alert.setMessage(strMsg);

		alert.setCancelable(false);

		alert.setPositiveButton("확인",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						Intro.Login_Check = "1";
						MainActivity.btnFind.performClick();
						finish();

					}

				});

		alert.show();

	}

	/**
	 * Shows a dialog that cannot be cancelled and only dismisses itself, so the form stays open
	 * for another attempt.
	 */
	private void goAlert2(String strTitle, String strMsg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(strTitle);

		alert.setMessage(strMsg);

		alert.setCancelable(false);

		alert.setPositiveButton("확인",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

					}

				});

		alert.show();

	}

	/**
	 * Applies the spherical law of cosines. acos gives the central angle in radians, which is
	 * turned into degrees; 60 per degree gives nautical miles, 1.1515 turns them into statute
	 * miles, and 1.609344 turns those into km. One degree of arc comes to about 111.19 km.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2) {

		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515 * 1.609344;

		return dist; // 단위 mile 에서 km 변환.

	}

	// 주어진 도(degree) 값을 라디언으로 변환

	private double deg2rad(double deg) {

		// For example, 180 degrees gives π and 90 gives about 1.5708.
		return deg * Math.PI / 180d;

	}

	// 주어진 라디언(radian) 값을 도(degree) 값으로 변환

	private double rad2deg(double rad) {

		// The inverse of deg2rad: π gives 180 degrees and 1 radian about 57.2958.
		return rad * 180d / Math.PI;

	}
}
