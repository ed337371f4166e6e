/*
 * Shows one order whose details arrive as Intent extras, and lets the user go back to the list,
 * open OrderReg, cancel the order, or call the ITEM_D_TEL number. onCreate copies the extras into
 * fields, fills the views from them and wires the click handlers. Cancelling asks for
 * confirmation, then SendPostOrderCancel posts the cancel to the server off the UI thread. On
 * success it sends a message through MainActivity, clicks MainActivity.btnFind and closes the
 * screen. Every handler casts MainActivity.mContext to MainActivity, so that context must be a
 * live MainActivity.
 */
package com.norrino.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class OrderDetail extends Activity {
	TextView 
	tv01, tv02, tv03, tv04, tv05, tv06, tv07, tv08, tv11, tv12, tv13;
	
	CheckBox cbGroupOrder, cbStoreCard;
	
	TableRow tableRow9;
	
	/**
	 * Filled from the launching Intent's extras in onCreate, where the "" initializers are
	 * replaced, by null for any extra that is absent.
	 */
	String 
	ITEM_UID = "",
	ITEM_WDATE = "",
	ITEM_WTIME = "",
	ITEM_ARRIVE_CUSTOM_ADDR = "",
	ITEM_ORDER_PRODUCT = "",
	ITEM_PRODUCT_FEE = "",
	ITEM_ORDER_STATE = "",
	ITEM_ORDER_STATE_KR = "",
	ITEM_ORDER_BUY_TYPE_KR = "",
	ITEM_ORDER_BUY_TYPE = "",
	ITEM_ORDER_BUY_TYPE_REAL = "",
	
	ITEM_GROUP_ORDER = "",
	ITEM_STORE_CARD = "",
	ITEM_ORDER_SPEED = "",
	ITEM_EM_TEL = "",
	ITEM_DELIVERY_FEE = "",
	ITEM_STORE_MEMO = "",
	ITEM_OPERATING_TIME = "",
	
	ITEM_D_NAME = "",
	ITEM_D_TEL = "";
	
	/**
	 * Static, so it holds the button of the most recently created OrderDetail and other classes
	 * can reach it without an instance.
	 */
	public static Button btnTop1;
	Button btnTop5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		MainActivity.CurrentPage = 2;
		
		Intent i = getIntent();
		ITEM_UID = i.getStringExtra("ITEM_UID");
		ITEM_WDATE = i.getStringExtra("ITEM_WDATE");
		ITEM_WTIME = i.getStringExtra("ITEM_WTIME");
		ITEM_ARRIVE_CUSTOM_ADDR = i.getStringExtra("ITEM_ARRIVE_CUSTOM_ADDR");
		ITEM_ORDER_PRODUCT = i.getStringExtra("ITEM_ORDER_PRODUCT");
		ITEM_PRODUCT_FEE = i.getStringExtra("ITEM_PRODUCT_FEE");
		ITEM_ORDER_STATE = i.getStringExtra("ITEM_ORDER_STATE");
		ITEM_ORDER_STATE_KR = i.getStringExtra("ITEM_ORDER_STATE_KR");
		ITEM_ORDER_BUY_TYPE_KR = i.getStringExtra("ITEM_ORDER_BUY_TYPE_KR");
		ITEM_ORDER_BUY_TYPE = i.getStringExtra("ITEM_ORDER_BUY_TYPE");
		ITEM_ORDER_BUY_TYPE_REAL = i.getStringExtra("ITEM_ORDER_BUY_TYPE_REAL");
		
		ITEM_GROUP_ORDER = i.getStringExtra("ITEM_GROUP_ORDER");
		ITEM_STORE_CARD = i.getStringExtra("ITEM_STORE_CARD");
		ITEM_ORDER_SPEED = i.getStringExtra("ITEM_ORDER_SPEED");
		ITEM_EM_TEL = i.getStringExtra("ITEM_EM_TEL");
		ITEM_DELIVERY_FEE = i.getStringExtra("ITEM_DELIVERY_FEE");
		ITEM_STORE_MEMO = i.getStringExtra("ITEM_STORE_MEMO");
		ITEM_OPERATING_TIME = i.getStringExtra("ITEM_OPERATING_TIME");
		
		ITEM_D_NAME = i.getStringExtra("ITEM_D_NAME");
		ITEM_D_TEL = i.getStringExtra("ITEM_D_TEL");
		
		tv01 = (TextView)findViewById(R.id.tv01);
		tv02 = (TextView)findViewById(R.id.tv02);
		tv03 = (TextView)findViewById(R.id.tv03);
		tv04 = (TextView)findViewById(R.id.tv04);
		tv05 = (TextView)findViewById(R.id.tv05);
		tv06 = (TextView)findViewById(R.id.tv06);
		tv07 = (TextView)findViewById(R.id.tv07);
		tv08 = (TextView)findViewById(R.id.tv08);
		tv11 = (TextView)findViewById(R.id.tv11);
		tv12 = (TextView)findViewById(R.id.tv12);
		tv13 = (TextView)findViewById(R.id.tv13);
		
		cbGroupOrder = (CheckBox)findViewById(R.id.cbGroupOrder);
		cbStoreCard = (CheckBox)findViewById(R.id.cbStoreCard);
		
		
		btnTop5 = (Button)findViewById(R.id.btnTop5);
		
		tv01.setText(ITEM_ARRIVE_CUSTOM_ADDR);
		tv02.setText(ITEM_ARRIVE_CUSTOM_ADDR);
		tv03.setText(ITEM_EM_TEL);
		tv04.setText(ITEM_DELIVERY_FEE);
		tv05.setText(ITEM_ORDER_PRODUCT);
		tv06.setText(ITEM_PRODUCT_FEE);
		tv07.setText(ITEM_STORE_MEMO);
		
		tv11.setText(ITEM_D_NAME + " ( " + ITEM_D_TEL + " )");
		
		
		// The cancel button is only shown for orders in state "4"
		if ( !ITEM_ORDER_STATE.equalsIgnoreCase("4") ) {
			btnTop5.setVisibility(View.GONE);
		}
		
		Log.d("ITEM_ORDER_BUY_TYPE==>", "" + ITEM_ORDER_BUY_TYPE);
		Log.d("ITEM_ORDER_BUY_TYPE_REAL==>", "" + ITEM_ORDER_BUY_TYPE_REAL);
		
		// A recorded type that differs from the real one shows a red warning naming how the order
		// was actually paid. For example, type "2" with real "0" gives the cash message. A real
		// value outside 0 to 2 shows a blue "not yet paid" note, and equal values show "paid
		// normally".
		if ( !ITEM_ORDER_BUY_TYPE.equalsIgnoreCase(ITEM_ORDER_BUY_TYPE_REAL) ) {
			tv08.setTextColor(Color.RED);
			if (ITEM_ORDER_BUY_TYPE_REAL.equalsIgnoreCase("1")) {
				tv08.setText("현금영수증으로 결제를 하였습니다. 결제금을 확인하십시오.");
			} else if (ITEM_ORDER_BUY_TYPE_REAL.equalsIgnoreCase("2")) {
				tv08.setText("카드로 결제를 하였습니다. 결제금을 확인하십시오.");
			} else if (ITEM_ORDER_BUY_TYPE_REAL.equalsIgnoreCase("0")) {
				tv08.setText("현금으로 결제를 하였습니다. 결제금을 확인하십시오.");
			} else {
				tv08.setTextColor(Color.BLUE);
				tv08.setText("아직 결제전입니다.");
			}	
		} else {
			tv08.setText("정상결제되었습니다.");
		}
		
		// "0" and "1" both map to the cash label; any value other than 0 to 3 leaves tv13 with
		// whatever text the layout gives it.
		if (ITEM_ORDER_BUY_TYPE.equalsIgnoreCase("0") || ITEM_ORDER_BUY_TYPE.equalsIgnoreCase("1")) {
			tv13.setText("현금");
		} else if (ITEM_ORDER_BUY_TYPE.equalsIgnoreCase("2")) {
			tv13.setText("카드");
		} else if (ITEM_ORDER_BUY_TYPE.equalsIgnoreCase("3")) {
			tv13.setText("온라인결제");
		}
		
		// "0" is shown as the single character "즉" (immediate); any other value is shown as it
		// stands.
		if (ITEM_OPERATING_TIME.equalsIgnoreCase("0")) {
			tv12.setText("즉");
		} else {
			tv12.setText(ITEM_OPERATING_TIME);
		}
		
		// Only the exact value "0" clears the box, so "", "1" or any other string checks it; the
		// same holds for the store card box below.
		if (ITEM_GROUP_ORDER.equalsIgnoreCase("0")) {
			cbGroupOrder.setChecked(false);
		} else {
			cbGroupOrder.setChecked(true);
		}

		if (ITEM_STORE_CARD.equalsIgnoreCase("0")) {
			cbStoreCard.setChecked(false);
		} else {
			cbStoreCard.setChecked(true);
		}
		
		btnTop1 = (Button)findViewById(R.id.btnTop1);
		Button btnTop2 = (Button)findViewById(R.id.btnTop2);
		
		btnTop1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(! ((MainActivity) MainActivity.mContext).isOnline()) {
					Toast.makeText(OrderDetail.this, "인터넷 접속이 끊어졌습니다.", Toast.LENGTH_LONG).show();
				} else {
					// Triggers btnFind's own listener on MainActivity before this screen closes,
					// so control returns to a list that has just been refreshed.
					MainActivity.btnFind.performClick();
					finish();
				}
			}
		});
		
		btnTop2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(! ((MainActivity) MainActivity.mContext).isOnline()) {
					Toast.makeText(OrderDetail.this, "인터넷 접속이 끊어졌습니다.", Toast.LENGTH_LONG).show();
				} else {
					// FLAG_ACTIVITY_CLEAR_TOP reuses an OrderReg already on the back stack and
					// removes the activities above it. finish() also drops this screen when no
					// such OrderReg exists.
					Intent i = new Intent(OrderDetail.this, OrderReg.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			}
		});
		
		btnTop5.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(final View v) {
				if(! ((MainActivity) MainActivity.mContext).isOnline()) {
					Toast.makeText(OrderDetail.this, "인터넷 접속이 끊어졌습니다.", Toast.LENGTH_LONG).show();
				} else {
				
					try{
						// The button is re-enabled when the user declines, or in the catch branch.
						// The sleep runs on the UI thread, so the screen does not respond for one
						// second before the dialog appears.
						v.setEnabled(false);
						Thread.sleep(1000);
						new AlertDialog.Builder(OrderDetail.this)
							.setTitle("주의!")
							.setMessage("정말로 취소 하시겠습니까?")
							.setPositiveButton("예", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Log.d( "AlertDialog", "Positive" );
									// The button stays disabled while the request runs.
									// onPostExecute either re-enables it on failure or closes the
									// screen.
									new SendPostOrderCancel().execute();
								}
							})
							.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Log.d( "AlertDialog", "Negative" );
									v.setEnabled(true);
								}
							})
							.show();
					} catch(Exception e) {
						Log.d("버튼 : ", "버튼을 두번 클릭했네요~");
						v.setEnabled(true);
					}
				}
			}
		});

		
		tv11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mView) {
				// ACTION_CALL dials at once without showing the dialer, which Android allows only
				// with the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ITEM_D_TEL.toString())));  
			}
		});

	}

	/**
	 * Posts the cancellation; once the request went through, broadcasts it and closes the screen.
	 */
	private class SendPostOrderCancel extends AsyncTask<Void, Void, String> {
		/**
		 * Runs executeClient on a background thread, because Android forbids network calls on the
		 * main thread.
		 */
		@Override
		protected String doInBackground(Void... arg0) {
			return executeClient();
		}
 
		@Override
		protected void onPostExecute(String result) {

			// executeClient returns null when the request failed, so nothing was cancelled: the
			// screen stays, with the cancel button enabled again.
			if (result == null) {
				Toast.makeText(OrderDetail.this, "오더 취소에 실패했습니다. 다시 시도해주세요.", Toast.LENGTH_LONG).show();
				btnTop5.setEnabled(true);
				return;
			}

			// The message is "MESG", the login id, "ALL", "9", the login id again, the order uid,
			// the agency id and the key groups, all joined by "|". For example, login "a1", uid
			// "77", agency "g" and groups "k" give "MESG|a1|ALL|9|a1|77|g|k". The 9 matches the
			// call_process value posted in executeClient.
			try {
				String msg = "MESG";
				msg += "|" + Intro.LOGIN_ID;
				msg += "|ALL";
				msg += "|9";
				msg += "|" + Intro.LOGIN_ID;
				msg += "|" + ITEM_UID;
				msg += "|" + Intro.AGENCY_ID;
				msg += "|" + Intro.KEY_GROUPS;
					
				((MainActivity) MainActivity.mContext).sendMessage(msg);
			} catch (Exception e) {

			}

			// Because the catch above ignores every error, a failed sendMessage still reaches the
			// toast, the list refresh and finish().
			Toast.makeText(OrderDetail.this, "오더가 취소되었습니다.", Toast.LENGTH_LONG).show();
			MainActivity.btnFind.performClick();
			finish();

		}

		/**
		 * Builds and posts the cancel form on each call, using a new client. It returns a non-null
		 * string only when execute completed without a ClientProtocolException or IOException.
		 */
		@SuppressWarnings("deprecation")
		public String executeClient() {
			ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
			post.add(new BasicNameValuePair("mode", "app_call_ok"));
			post.add(new BasicNameValuePair("uid", ITEM_UID));
			post.add(new BasicNameValuePair("admin_id", Intro.LOGIN_ID));
			// cancel_ctype "2" and call_process "9" are fixed, so this request always carries the
			// same cancel type and process code, with only uid and admin_id varying.
			post.add(new BasicNameValuePair("cancel_ctype", "2"));
			post.add(new BasicNameValuePair("call_process", "9"));
			
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			// Five-second limits on both connecting and waiting for data bound how long the task
			// can block before an IOException sends it to null.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);

			String s_url = Intro.TUrl + "/orders_query.php";
			Log.d("저장 경로", s_url);
			
			HttpPost httpPost = new HttpPost(s_url);
 
			try {
				// The form is encoded as EUC-KR, so the server must decode the parameters in that
				// charset.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post, "euc-kr");
				httpPost.setEntity(entity);
				// The response itself is never read: success only means that execute returned
				// without throwing.
				client.execute(httpPost);
				
				// The return value is the charset named in the form entity's content type, not
				// data from the server, and onPostExecute only checks it against null.
				return EntityUtils.getContentCharSet(entity);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Each call creates its own client, so its connection manager is shut down here on
				// every path, including after an exception.
				client.getConnectionManager().shutdown();
			}
			return null;
		}
	}
	
}
