/*
 * Store login screen. On start it refills the id and password boxes from SharedPreferences and
 * runs VersionXMLParsing, which fetches a version XML and offers a store link when its version
 * differs from the installed one. The login button runs JSONParse, which posts the typed
 * credentials and reads the company_list array from the reply. The cnt value picks the outcome: a
 * failure alert, or copying the record into Intro's static fields, saving it to preferences and
 * opening MainActivity. The background version task hands its result to the UI thread through the
 * nodelist field.
 */
package com.norrino.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Login extends Activity {
	public static String ProjectID = "YOUR_PROJECT_NUMBER"; //project number
	
	/**
	 * Built once when the class loads, from whatever Intro.TUrl holds at that moment.
	 */
	private static String url = Intro.TUrl+"/json/login_company.php";
	
	/**
	 * Keys of each record in the login reply's company_list array.
	 */
	private static final String TAG_ID         		= "admId";
	private static final String TAG_NAME       		= "admNm";
	private static final String TAG_TEL         	= "comtel";
	private static final String TAG_HTEL         	= "comhtel";
	private static final String TAG_ADDR         	= "comaddr";
	private static final String TAG_ZIP         	= "comzipcode";
	private static final String TAG_GPS_POINT    	= "gps";
	private static final String TAG_DELIVERY_FEE    = "price";
	private static final String TAG_AGENCY          = "admCate";
	private static final String TAG_CNT             = "cnt";
	
	private static final String TAG_HOUR         	= "admHour";
	private static final String TAG_EHOUR       	= "admEHour";
	
	private static final String TAG_DB				= "company_list";	
	
	EditText edID,edPW;
	Button btnLogin;
	
	/**
	 * Array from the latest login reply.
	 */
	JSONArray db_record = null;	
	
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	
	CheckBox check01,check02;
	
    // Version Check ##############################	
	public static String AppVersion = "";
	public static String versionName = "";
	public static String UpdateDate = "";
	TextView txtversion;
	/**
	 * Written by VersionXMLParsing.doInBackground and read in its onPostExecute. It stays null if
	 * the fetch or parse fails.
	 */
	NodeList nodelist;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.affiliate_login);
		
		edID = (EditText)findViewById(R.id.edID);
		edPW = (EditText)findViewById(R.id.edPW);
		btnLogin = (Button)findViewById(R.id.btnLogin);
		
		check01=(CheckBox)findViewById(R.id.logincheck01);
		check02=(CheckBox)findViewById(R.id.logincheck02);
		
		txtversion = (TextView)findViewById(R.id.txtversion);
		
		// 자동 로그인 체크박스 ######################
		getPreferences();
		// 자동 로그인 체크박스 ######################
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts a new task, and the task reads the text boxes when it runs.
				new JSONParse().execute();
				
			}
		});
		
		
		// Version Check ##############################
		try {
			// versionName must be set before VersionXMLParsing finishes, because VersionChkView
			// compares against it.
			versionName = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_META_DATA).versionName;
			txtversion.setText("버전 : "+versionName);
			Log.d("앱버전 ",versionName);
			new VersionXMLParsing().execute();
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Version Check ##############################
	}
	
	/**
	 * An empty stored string means nothing was saved. A non-empty value is restored and its box
	 * ticked, so the choice carries over to the next save in onPostExecute. It returns true on
	 * every path.
	 */
	private boolean getPreferences() {
        SharedPreferences pref = getSharedPreferences("pref_delivery_store", Activity.MODE_PRIVATE);
        // "str_KEY_SUSER_ID" = 키 "" = 디폴트 값
        String SLOGIN_ID = pref.getString("str_KEY_SUSER_ID",""); // 이전 입력 기록이 없을 경우 ""(빈 값)
        String SUSER_PWD = pref.getString("str_KEY_SUSER_PWD","");
        if(!SLOGIN_ID.equalsIgnoreCase("")){
        	edID.setText(SLOGIN_ID);
            check01.setChecked(true);
        }
        if(!SUSER_PWD.equalsIgnoreCase("")){
        	edPW.setText(SUSER_PWD);
            check02.setChecked(true);
        }
        return true;
	}
	
	
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();

			// id and password go in the POST body, form-encoded, not in the URL.
			ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("id", edID.getText().toString()));
			form.add(new BasicNameValuePair("passwd", edPW.getText().toString()));
			// 비밀번호는 로그에 남기지 않음
			Log.d("로그인 url>>>",url+"?id="+edID.getText().toString());
			// The JSONObject returned here, possibly null, is what onPostExecute receives.
			JSONObject json = jParser.getJSONFromUrl(url, form);
			
			return json;
		}
		
		@Override
		protected void onPostExecute(JSONObject json) {
			// cnt stays "0" (no matching store) when the reply holds no record or can't be read.
			String  cnt="0",name="",tel="",htel="",addr="",zip="",gps_point="",delivery_fee="",agency_id="";
			Integer int_hour = 0, int_ehour = 0;
			String socket_host="";
			Integer socket_port = 0;
			String groups="";
			String confirm_nfc_id="";
			String company_comnumber="";
			try {				
				// A null reply or a missing array throws here and the catch below keeps the
				// defaults. With cnt left at "0", the wrong-password alert is shown.
				db_record = json.getJSONArray(TAG_DB); 
				// Each record overwrites the same locals, so the last record wins. A missing key
				// throws mid-record, keeping cnt and any values read before it, which can still
				// pass the check below.
				for(int i = 0; i < db_record.length(); i++){
					JSONObject c = db_record.getJSONObject(i);					
					cnt = c.getString(TAG_CNT);
					
					c.getString(TAG_ID);
					name = c.getString(TAG_NAME);
					tel = c.getString(TAG_TEL);
					htel = c.getString(TAG_HTEL);
					addr = c.getString(TAG_ADDR);					
					zip = c.getString(TAG_ZIP);
					gps_point = c.getString(TAG_GPS_POINT);
					delivery_fee = c.getString(TAG_DELIVERY_FEE);
					agency_id = c.getString(TAG_AGENCY);
					
					socket_host = c.getString("socket_host");
					socket_port = c.getInt("socket_port");
					confirm_nfc_id = c.getString("checkno_nfc").trim();
					company_comnumber = c.getString("comnumber").trim();
					
					groups = c.getString("groups");
					
					Log.d("로그인 int_hour>>>","=>"+int_hour);
					
					Log.d("로그인 int_ehour>>>","=>"+int_ehour);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// "0" means no match and "x" (either case) an expired contract. Any other value, for
			// example "1", counts as a successful login.
			if(!cnt.equalsIgnoreCase("0") && !cnt.equalsIgnoreCase("x")){
				Toast.makeText(Login.this, "로그인 되었습니다.", Toast.LENGTH_LONG).show();
				try {
					Intro.LOGIN_ID=edID.getText().toString();
					// Text fields arrive percent-encoded in EUC-KR, and a '+' decodes to a space.
					// If this throws, the assignments after the failing line are skipped.
					Intro.LOGIN_NAME=URLDecoder.decode(name,"EUC-KR");
					Intro.LOGIN_TEL=URLDecoder.decode(tel,"EUC-KR");
					Intro.LOGIN_HTEL=URLDecoder.decode(htel,"EUC-KR");
					Intro.LOGIN_ADDR=URLDecoder.decode(addr,"EUC-KR");
					// The zip code, delivery fee and agency id are stored as received, without
					// decoding.
					Intro.LOGIN_ZIP=zip;
					Intro.LOGIN_GPS_POINT=URLDecoder.decode(gps_point,"EUC-KR");
					Intro.LOGIN_DELIVERY_FEE=delivery_fee;
					Intro.AGENCY_ID = agency_id;
					Intro.KEY_CONFIRM_NFC_ID = URLDecoder.decode(confirm_nfc_id,"EUC-KR");
					Intro.KEY_CARD_COMNUMBER = URLDecoder.decode(company_comnumber,"EUC-KR");
					Intro.KEY_GROUPS = URLDecoder.decode(groups,"EUC-KR");
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// A host of "0" leaves Intro's existing socket host and port unchanged.
				if(!socket_host.equalsIgnoreCase("0")){
					Intro.SOCKET_HOST = socket_host;
					Intro.SOCKET_PORT = socket_port;
				}
				
				// 자동로그인 ####################################################
				// SharedPreference를 이용하여 기록
		        SharedPreferences pref = getSharedPreferences("pref_delivery_store", Activity.MODE_PRIVATE);
		        // 기록을 쓰기 위해 editor 객체 생성 및 oepn
		        SharedPreferences.Editor editor = pref.edit();
		        // Key : str_KEY_USER_ID, Value : 텍스트박스 입력값 기록 KEY_SUSER_ID    KEY_SUSER_PWD
		        editor.putString("str_KEY_USER_ID", Intro.LOGIN_ID);
		        // These keys differ from the str_KEY_SUSER_* keys that getPreferences reads, so
		        // they do not refill the login form.
		        editor.putString("str_KEY_NAME", Intro.LOGIN_NAME);
		        editor.putString("str_KEY_TEL", Intro.LOGIN_TEL);
		        editor.putString("str_KEY_HTEL", Intro.LOGIN_HTEL);
		        editor.putString("str_KEY_ADDR", Intro.LOGIN_ADDR);
		        editor.putString("str_KEY_ZIP", Intro.LOGIN_ZIP);
		        editor.putString("str_KEY_GPS_POINT", Intro.LOGIN_GPS_POINT);
		        editor.putString("str_KEY_DELIVERY_FEE", Intro.LOGIN_DELIVERY_FEE);
		        editor.putString("str_KEY_AGENCY_ID", Intro.AGENCY_ID);
		        if(check01.isChecked()){
		        	editor.putString("str_KEY_SUSER_ID", edID.getText().toString());
		        }else{
		        	// An unticked box stores an empty string, so getPreferences leaves that field
		        	// blank next time.
		        	editor.putString("str_KEY_SUSER_ID", "");
		        }
		        if(check02.isChecked()){
		        	editor.putString("str_KEY_SUSER_PWD", edPW.getText().toString());
		        }else{
		        	editor.putString("str_KEY_SUSER_PWD", "");
		        }
		        // commit writes synchronously, so the values are on disk before the screen closes.
		        editor.commit(); // 디바이스에 최종 커밋
		        // 자동로그인 ####################################################
		        Intro.Login_Check="1";
		        
				Intent i = new Intent(Login.this,MainActivity.class);
				// The screen is finished after starting MainActivity, so Back from there does not
				// return to this login form.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				Login.this.finish();			
				
			}else{
				if(cnt.equalsIgnoreCase("x")){
					goAlert("알림","계약기간이 만료되었습니다.");
				}else{
					goAlert("알림","아이디와 비밀번호가 맞지 않습니다.");
				}
			}
		}
		
	}
	
	/**
	 * The dialog cannot be cancelled with Back or an outside tap; only the Close button dismisses
	 * it.
	 */
	private void goAlert(String strTitle,String strMsg){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(strTitle);
        alert.setMessage(strMsg);        
        alert.setCancelable(false);
        // 닫기버튼 
        alert.setPositiveButton("Close", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            	dialog.dismiss(); 
            }
        });
		
        alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole process instead of returning to an earlier screen. Any other key
		// returns false, so the event is reported as unhandled.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			moveTaskToBack(true);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid()); 
		} else {
			return false;
		}
		return true;
	}
	
	// VersionXMLParsing
	private class VersionXMLParsing extends AsyncTask<Void, Void, Void> {

		/** 백그라운드 작업 초기화 **/
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/** 백그라운드 작업진행 **/
		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String s_url = Intro.TUrl+"/xml/version_info_xml.php?versionCd=V02"; // XML을 읽어들일 URL
				URL url = new URL(s_url);
				// 접속
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				// normalize merges adjacent text nodes, so getNode's first-child read returns the
				// whole text value.
				Document doc = db.parse(new InputSource(url.openStream()));
				doc.getDocumentElement().normalize();
				// 읽어들일 Node 설정 "result" Node를 읽어들임
				nodelist = doc.getElementsByTagName("result");

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		/** 작업결과 화면에 표시 **/
		@Override
		protected void onPostExecute(Void args) {
			// With no reply there is no version to compare, so no update is offered.
			if (nodelist == null) {
				return;
			}
			// Each result element overwrites AppVersion and UpdateDate, so the last one wins. With
			// no elements, AppVersion keeps its earlier value, which starts as the empty string.
			for (int temp = 0; temp < nodelist.getLength(); temp++) {
				Node nNode = nodelist.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					// 각 항목이 들어있는 Node를 불러옴
					AppVersion = Login.getNode("versioninfo", eElement).trim();
					UpdateDate = Login.getNode("date", eElement).trim();
					}
			}
			VersionChkView();
		}
	}
	
	/**
	 * Returns the text of the first child of the first sTag element. For example, an element with
	 * text 1.2 gives "1.2". The tag must exist and have a child, or item(0) is null and a
	 * NullPointerException follows.
	 */
	private static String getNode(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = nlList.item(0);

		return nValue.getNodeValue();
	}
	
	/** 버전 체크하여 Dialog **/
	private void VersionChkView() {
		// This is a plain string equality test, not an ordering. Any difference, including a lower
		// server version, shows the prompt.
		if (!AppVersion.equals(versionName)) {
			String alertTitle = getResources().getString(R.string.app_name);
			new AlertDialog.Builder(Login.this)
					.setTitle(alertTitle)
					.setMessage("새로운 버전이 있습니다. 확인하시겠습니까?")
					.setPositiveButton("확인",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The login screen is closed before the store listing opens.
									Login.this.finish();
									//인텐트 생성(액션뷰, uri)
									final Intent i = new Intent(Intent.ACTION_VIEW);
									//기록 삭제
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									final Uri u = Uri.parse("market://details?id=com.example.deliverystore"); 
									//i에 uri를 넣는다                    
									i.setData(u);
									startActivity(i);	
									
								}
							}).setNegativeButton("취소", null).show();
		}
	}
	
	
	

}
