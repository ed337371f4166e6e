/*
 * Runs a store's main screen: it downloads the store's orders for a chosen date range as XML,
 * shows them in a ListView through CustomBaseAdapter, and keeps the balance and the open-hours
 * flag Intro.LOGINHOUR that gate new orders. A self-reposting one-second Runnable on sHandler
 * drives all periodic work: list refresh, notice polling, the 7113 count check that plays sounds
 * through the static SoundPool, and a socket keep-alive. onStart opens the socket; chatThread
 * reads lines and posts them to cHandler, whose logger call sets socketLIVE when a LIVE reply
 * arrives. onCreate needs Intro.Login_Check "1" and non-blank login and agency ids, otherwise it
 * sends the user to Login.
 */
package com.norrino.store;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrino.applserver.comunity.Maneger;
import com.norrino.applserver.data.UserData;
import com.norrino.applserver.util.DevLog;
import com.norrino.applserver.util.GlobalData;
import com.norrino.applserver.util.SizeCtrl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("NewApi")

 public class MainActivity extends ActivityGroup {

	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static final int CHAT_MSG = 0;
	/**
	 * Message.what codes for cHandler: CHAT_MSG carries a line read by chatThread,
	 * CONNECT_EXCEPTION_MSG reports a failed write from sendMessage.
	 */
	private static final int CONNECT_EXCEPTION_MSG = 1;

	///////////////////////////////////////////////////////////////////////////////////////////////////
	

	private static final String TAG = MainActivity.class.toString();	
	
	public static String ProjectID =  "YOUR_GCM_PROJECT_ID";
	/**
	 * Base for regIDInsertTask's request URL. Intro.TUrl is read once when the class is
	 * initialised, so a later change to it is not seen here or in noticeChkUrl.
	 */
	public static String ServerURL =  Intro.TUrl + "/";
	
	//////////////////////////////////// PUSH 용 /////////////////////////////////////
	public static Context mContext;
	public static Integer CurrentPage = 1; //사용중인 페이지
	//////////////////////////////////// store알림 용 /////////////////////////////////////
	private static String noticeChkUrl =  Intro.TUrl + "/noticeData/";

	/**
	 * Last notice counter value seen by JSONParseNotice. The starting value "1" means nothing has
	 * been seen yet, so the first differing value is only recorded; later changes play a sound and
	 * fetch the notices. Being static, it survives a new activity instance in the same process.
	 */
	public static String KEY_NOTICE_CHKECK = "1";
	
	public static String m_strSaltStatus;
	public static String m_strSaltErrCode;
	
	public static boolean playSoundChk = false;
	
	
	/////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////// 소켓 용 /////////////////////////////////////
	
	public static Context context;	

	public static String sContent = "";
	public static String socketMsg = "";
	public static boolean socketLoginDel = false;
	/**
	 * Keep-alive flag: the timer sets it false when it sends a LIVE line, and logger sets it true
	 * when a line starting with LIVE comes back. If it is still false at the next TimerCnt5 check,
	 * the timer reconnects.
	 */
	public static boolean socketLIVE = true;
	
	/**
	 * Main-thread handler that runs sRunnable; the Runnable reposts itself after each run while
	 * sHandlerChk is true.
	 */
	private Handler sHandler; 
    private Runnable sRunnable;
   
    
	/////////////////////////////////////////////////////////////////////////////////////
	
	
	
	public static Boolean m_bnAnimation = false;	
	private GlobalData m_GlobalData;
	public static final String KEY_APPSETTING_GLOBALDATA = "GlobalData";
	
	private String m_PageURL;
	
	/**
	 * Checked before it is incremented, so the 7113 check runs on every tick except the first.
	 */
	private Integer TimerCntApplServerCheck = 0;

	String message = null;
	String gcm_ok = "0";
	JSONArray db_record = null;
	
	public static SoundPool sound_pool;
	
	public static int sound_beep;
	public static int sound_start;
	public static int sound_end;
	public static int sound_cancel;
	public static int sound_fast;
	public static int sound_fast5;
	public static int sound_fast10;
	public static int sound_fast15;
	public static int sound_fast20;
	public static int sound_fast25;
	public static int sound_fast30;
	
	public static int sound_slowly;
	public static int sound_slowly5;
	public static int sound_slowly10;
	public static int sound_slowly15;
	public static int sound_slowly20;
	public static int sound_slowly25;
	public static int sound_slowly30;
	
	/////////////////////////////////////////////////////////////////////////////////////
	
	ProgressDialog loagindDialog;

	Button btnDate1;
	Button btnDate2;
		
	static final int DATE_DIALOG_ID = 0;
	
	private int mDay;
	private int mMonth;
	private int mYear;
	
	CheckBox cb01 ;
	CheckBox cb02 ;
	
	String myResult = null;
	NodeList nodelist;
	
	public static Button btnFind ;
	Button store_money;
	
	String str_d_money; //잔액
	String str_operating_hour;
	String str_operating_ehour;
	String str_e_operating_hour;
	String str_e_operating_hour2;
	String str_e_operating_ehour;
	String str_e_operating_ehour2;
	
	NodeList nodelist2;
	
	ImageButton ibtnDate1;
	ImageButton ibtnDate2;
	
	public static Button btnSocketAlert;
	public static Button btnSocketSend;
	public static Button btnSocketConnect;
	public static Button btnSocketDisConnect;
	
	public static Button btnCompulsion;
	String myResult2;
	String regId;
	
	private boolean isTwoClickBack = false; //뒤로 버튼 두번 클릭 여부
	
	/**
	 * The adapter holds this same list object, so onPostExecute clears and refills it in place and
	 * then notifies the adapter.
	 */
	private ArrayList<MainActivityInfoClass> mCareList = null;
	
	Integer int_d_money = 0; //잔액
	/**
	 * A balance below 5000 blocks new orders in btnTop2. This is separate from the 50000 threshold
	 * in onPostExecute, which only turns the balance red.
	 */
	Integer int_d_money_limit = 5000;
	
	/**
	 * updateDisplay sets it back to 0 after each write.
	 */
	Integer btnSection = 0; //0,1,2 default,btnDate1,btnDate2
	
	/**
	 * onDestroy clears it so that sRunnable stops reposting.
	 */
	private boolean sHandlerChk = true;
	private Integer TimerCnt = 0;  //상점정보갱신 60초
	private Integer TimerCnt2 = 0;  //공지사항 체크
	private Integer TimerCnt3 = 0;  //소켓 죽었는지 확인
	
	JSONArray db_record2 = null;
	////////////////////////////////////////////////////////////////
	//소켓통신 상수
	////////////////////////////////////////////////////////////////
	public Socket cSocket = null; // 연결 Socket.
	/**
	 * Host and port are copied from Intro when the activity object is built; connect is always
	 * called with these two.
	 */
	private String server = Intro.SOCKET_HOST; // 서버 주소.
	private int port = Intro.SOCKET_PORT; // 서버 PORT.
	public PrintWriter streamOut = null;	
	public BufferedReader streamIn = null;	
	public chatThread cThread = null;	
	////////////////////////////////////////////////////////////////
	private Integer TimerCnt5 = 0;  //타이머 상태확인용 카운터
	/////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////////
	ComponentName mService;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
        
    		Log.d("DEVTAG","onCreate");   
    		mContext = this;
    	    ((App) getApplication()).setMainStartActivityContext(this);
    	    
    		// Set before any network use here; see openStrictModeByVersion for what the policies
    		// do.
    		openStrictModeByVersion();    		

            setContentView(R.layout.affiliate_breakdown);            
            
            // 값 저장용 글로벌 데이타 생성
    		m_GlobalData = new GlobalData(KEY_APPSETTING_GLOBALDATA);
    		
    		context = getApplicationContext();
    		
    		////////////////////////////////////////////////////////////////////////////////////////////
    		
    		try{
    			// getLine1Number may return null or a short string; substring then throws, and the
    			// empty catch leaves Intro.MyPhoneNumber as returned. When the first character is
    			// '+', the first three characters are replaced by "0": "+99123" becomes "0123".
    			TelephonyManager telManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);  
    			Intro.MyPhoneNumber = telManager.getLine1Number();
    			
    			String tmpP1 = Intro.MyPhoneNumber.substring(0,1);
    			int tmpLen = Intro.MyPhoneNumber.length();
    			String tmpP2 = Intro.MyPhoneNumber.substring(3,tmpLen);
    			
    			// matches needs the whole one-character string to be "+".
    			if(tmpP1.matches("\\+")){
    				Intro.MyPhoneNumber = "0" + tmpP2;
    			}   			
    			
    		}catch (Exception e) {
			}

            // Without a completed login this only starts Login. No views, listeners, timer or
            // sounds are set up in that case, and onStart still runs next.
            if(!Intro.Login_Check.equalsIgnoreCase("1")){
        		Intent i = new Intent(this, Login.class);
        		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(i);
            }else{	
            	
        		// m_bnAnimation is true on Jelly Bean and later, false before.
        		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        			m_bnAnimation = false;
        		else
        			m_bnAnimation = true;
        		
        		new SizeCtrl(getWindowManager(), getWindow()); 
        		
        		// Clearing Login_Check makes a later onCreate also go to Login until the user logs
        		// in again; this instance finishes and returns before any setup.
        		if(Intro.LOGIN_ID.trim().equalsIgnoreCase("") || Intro.AGENCY_ID.trim().equalsIgnoreCase("")){
        			
        			Intro.Login_Check = "";
        			Intent i = new Intent(this, Login.class);
            		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(i);
            		Toast.makeText(MainActivity.this, "다시 로그인 해주세요.",Toast.LENGTH_LONG).show();            		
            		
            		finish();
            		return;
        		}        		
        		
        		final Button btnTop1 = (Button) findViewById(R.id.btnTop1);
            	final Button btnTop2 = (Button) findViewById(R.id.btnTop2);
            
            	store_money = (Button) findViewById(R.id.store_money);            	
            	
	        	btnTop1.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) { 			 
	    			}
	    		});
	        	
	        	// Checks run in order: network, balance below int_d_money_limit, then
	        	// Intro.LOGINHOUR. OrderReg opens only when all three pass. The balance and the
	        	// hours flag are as current as the last completed DownloadXML.
	        	btnTop2.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {  
	    				if (!isOnline()) {
	      				   Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.", Toast.LENGTH_LONG).show();
	      			   }else {
		      				//잔액확인
		      				if(int_d_money < int_d_money_limit){
		      					goAlert("충전금 부족"," 충전금이 부족합니다. 충전해주세요");
		      				}else if(!Intro.LOGINHOUR){ //영업시간 체크
		      					goAlert("배달가능시간 종료", "배달가능시간이 종료 되었습니다.");
		      				}else{
		      					Intent i = new Intent(MainActivity.this, OrderReg.class);
		  	        			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  	        			startActivity(i);
		      				}      				
	      			   }	    				
	    			}
	    		});
	        	
	        	btnDate1 = (Button)findViewById(R.id.btnSDate);
		        btnDate2 = (Button)findViewById(R.id.btnEDate);
		        
		        ibtnDate1 = (ImageButton)findViewById(R.id.ibtnDate1);
		        ibtnDate2 = (ImageButton)findViewById(R.id.ibtnDate2);
		        
		        btnFind = (Button) findViewById(R.id.btnFind);
		        
		        cb01 = (CheckBox)findViewById(R.id.cb01);
		        cb02 = (CheckBox)findViewById(R.id.cb02);
		        
		        // btnSection tells updateDisplay which date button gets the picked date; the image
		        // buttons beside the two date buttons set the same values.
		        btnDate1.setOnClickListener(new View.OnClickListener() {
		 			@Override
		 			public void onClick(View v) {
		 				btnSection = 1;
		 				showDialog(DATE_DIALOG_ID);
		 			}
		 		});
		        
		        btnDate2.setOnClickListener(new View.OnClickListener() {
		 			@Override
		 			public void onClick(View v) {
		 				btnSection = 2;
		 				showDialog(DATE_DIALOG_ID);
		 			}
		 		});
		        ibtnDate1.setOnClickListener(new View.OnClickListener() {
		 			@Override
		 			public void onClick(View v) {
		 				btnSection = 1;
		 				showDialog(DATE_DIALOG_ID);
		 			}
		 		});
		        
		        ibtnDate2.setOnClickListener(new View.OnClickListener() {
		 			@Override
		 			public void onClick(View v) {
		 				btnSection = 2;
		 				showDialog(DATE_DIALOG_ID);
		 			}
		 		});
		        
				// TimerCnt is reset even when offline, so the next timed refresh comes a full
				// minute after this click; DownloadXML.onPreExecute also resets it when the
				// download starts.
				btnFind.setOnClickListener(new View.OnClickListener() { 
		 			@Override
		 			public void onClick(View v) {		 				
		 				if (!isOnline()) {
		      				   Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.", Toast.LENGTH_LONG).show();
		      			   }else {
		      				   new DownloadXML().execute();
		      			   }
		 				TimerCnt = 0;
		 			}
		 		});
				
				setLayout();
		        
		        mCareList = new ArrayList<MainActivityInfoClass>();
		        // Custom BaseAdapter
		        adapter = new CustomBaseAdapter(this, mCareList);		        
		        // mListView is assigned by setLayout, which must run before this line.
		        mListView.setAdapter(adapter);
		        
		        // The clicked row's fields go to OrderDetail as string extras. ITEM_WTIME carries
		        // str2_wtime, while the row's time column shows str2_ingtime.
		        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ListView listView = (ListView)parent;
						MainActivityInfoClass item = (MainActivityInfoClass) listView.getItemAtPosition(position);
						
						if (!isOnline()) {
		      				   Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.", Toast.LENGTH_LONG).show();
		      			   }else {
		      				   
					            Intent i = new Intent(MainActivity.this, OrderDetail.class);
					            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					            
					            i.putExtra("ITEM_UID", item.str2_uid.toString());
					            i.putExtra("ITEM_WDATE", item.str2_wdate.toString()); 
					            i.putExtra("ITEM_WTIME", item.str2_wtime.toString());
					            i.putExtra("ITEM_ARRIVE_CUSTOM_ADDR", item.str2_arrive_custom_addr.toString());
					            i.putExtra("ITEM_ARRIVE_CUSTOM_ADDR2", item.str2_arrive_custom_addr2.toString());
					            i.putExtra("ITEM_ORDER_PRODUCT", item.str2_order_product.toString());
					            i.putExtra("ITEM_PRODUCT_FEE", item.str2_product_fee.toString());
					            i.putExtra("ITEM_ORDER_STATE", item.str2_order_state.toString());
					            i.putExtra("ITEM_ORDER_STATE_KR", item.str2_order_state_kr.toString());
					            i.putExtra("ITEM_ORDER_BUY_TYPE_KR", item.str2_order_buy_type_kr.toString());
					            i.putExtra("ITEM_ORDER_BUY_TYPE", item.str2_order_buy_type.toString());					          					           
					            i.putExtra("ITEM_ORDER_BUY_TYPE_REAL", item.str2_order_buy_type_real.toString());					            
					            i.putExtra("ITEM_ORDER_BUY_TYPE_REAL_KR", item.str2_order_buy_type_real_kr.toString());
					            i.putExtra("ITEM_GROUP_ORDER", item.str2_group_order.toString());
					            i.putExtra("ITEM_GROUP_ORDER_KR", item.str2_group_order_kr.toString());					            
					            i.putExtra("ITEM_ORDER_LENGTH", item.str2_order_length.toString());	
					            i.putExtra("ITEM_STORE_CARD", item.str2_store_card.toString());
					            i.putExtra("ITEM_ORDER_SPEED", item.str2_order_speed.toString());
					            i.putExtra("ITEM_EM_TEL", item.str2_em_tel.toString());
					            i.putExtra("ITEM_DELIVERY_FEE", item.str2_delivery_fee.toString());
					            i.putExtra("ITEM_STORE_MEMO", item.str2_store_memo.toString());
					            i.putExtra("ITEM_ORDER_SECTION", item.str2_order_section.toString());	
					            i.putExtra("ITEM_START_CUSTOM", item.str2_start_custom.toString());
					            i.putExtra("ITEM_START_CUSTOM_ADDR", item.str2_start_custom_addr.toString());					           
					            i.putExtra("ITEM_START_CUSTOM_ADDR2", item.str2_start_custom_addr2.toString());
					            i.putExtra("ITEM_DELIVERY_MEMO", item.str2_delivery_memo.toString());
					            i.putExtra("ITEM_OPERATING_TIME", item.str2_operating_time.toString());
					            i.putExtra("ITEM_D_NAME", item.str2_d_name.toString());
					            i.putExtra("ITEM_D_TEL", item.str2_d_tel.toString());
					            
		        				startActivity(i);
		      			   }
					   }
				});
		        
		        // Both date buttons start on today's date, because btnSection is still 0 and
		        // updateDisplay then writes both.
		        Calendar c = Calendar.getInstance();
		        mYear = c.get(Calendar.YEAR);
		        mMonth = c.get(Calendar.MONTH);
		        mDay = c.get(Calendar.DAY_OF_MONTH);
		        
		        updateDisplay();
		        
		        btnFindList();
		        
		        // Each run is one tick of about one second. Counters are checked first and
		        // incremented at the end, so the list refresh fires every 60 ticks, notices every
		        // 5, the LIVE keep-alive every 31, and the 7113 check on every tick from the
		        // second. An empty Intro.LOGIN_ID ends the timer for good, because the return
		        // skips the repost.
		        sRunnable = new Runnable(){
		            public void run() {		            	
		            	
		            	if(Intro.LOGIN_ID == null || Intro.LOGIN_ID.length() == 0){
		            		return;
		            	}else{
		            		////////////////////////// times 너무길면 instance kill//////////////
		            		if(TimerCnt5 > 4){
		            			if(!socketLIVE){
		            				if(isOnline()){
		            					logger("appSocketDel=====> 4", "1 +++++socketLIVE++++>"+socketLIVE);
		            					appSocketDel();
		            				}
		            				
		            				socketLIVE = true;
		            				// Restarts the keep-alive count, so the next LIVE line waits a
		            				// full 31 ticks after a reconnect.
		            				TimerCnt3 = 0;
		            			}		            			
		            			TimerCnt5 = 0;		            			
		            		}
		            		//////////////////////////////////////////////////	
		            		Log.d("DEVTAG","상점 TimerCnt="+String.valueOf(TimerCnt));	
		            		
		            	    ////////////////////////// 주문리스트 갱신/////////////////
		            		if(TimerCnt > 59){
		            			Log.d("DEVTAG","1분 상점 TimeOver");
			             	    TimerCnt = 0;	
			             	   new DownloadXML().execute();
		            		}
		            		 ////////////////////////////////////////////////////////// 
		            		
		            		////////////////////////// notice /////////////////
		            		if(TimerCnt2 > 4){
			             	    TimerCnt2 = 0;	
			             	   if(isOnline()){
			             		  new JSONParseNotice().execute();	
			             	   }		             	   
		            		}
		            		 //////////////////////////////////////////////////////////
		            		
		            		////////////////////// ServerCheck ///////////////////
		            		if(TimerCntApplServerCheck > 0){
			             	    TimerCntApplServerCheck = 0;	
			             	  	
			            		sendMessageApplServer("7113", "");
			            		
		            		}
		            		
		            		////////////////////// socket 죽었는지 확인 /////////////////
		            		if(TimerCnt3 > 30){
			             	    TimerCnt3 = 0;
			             	    TimerCnt5 = 0;
		                    	// The keep-alive line is LIVE|LIVE|ALL|6|<LOGIN_ID>|0, sent
		                    	// through sendMessage as one line.
		                    	String msg = "";  
		                    	
		                		msg += "LIVE"; //head : LIVE
		                		msg += "|LIVE";
		                		msg += "|ALL";
		                		msg += "|6"; //MessageType
		                		msg += "|"+Intro.LOGIN_ID;
		                		msg += "|"+"0";
		            		/////////////////////////////////////////////////////////////
		            		
			                     
			                     if (isOnline()) {
			                    	 Log.i("=>socketMsg","=>>>"+msg);
			                    	 // socketLIVE goes false only when the line is actually
			                    	 // written, so time spent offline does not count as a missed
			                    	 // reply.
			                    	 socketLIVE = false;
				                	  sendMessage(msg);				                	  		    		
				                 }		                
		                  }
		            		
		            		//////////////////////////////////////////////////////////////////////////
		            		if(isOnline() && cSocket == null){
		            			// Reconnects on any tick where the network is up but no socket is
		            			// held, for example after a failed connect or after cHandler has
		            			// handled a write error.
		            			logger("isOnline=====> cSocket null", "isOnline==> appSocketDel 실행 =>"+isOnline());
		            			appSocketDel();
		            		}
		                    
		            		////////////////////////////////////////////////////////////			
		            		 TimerCnt++;
		            		 TimerCnt2++;
		            		 TimerCnt3++;
		            		 TimerCnt5++;
		            		 TimerCntApplServerCheck++;
		            		 
		            		 // Reposting at the end keeps ticks from overlapping; the interval is
		            		 // one second plus the time this run took.
		            		 if(sHandlerChk){
		 	            	    sHandler.postDelayed(sRunnable, 1000); 
		            		 }
		            	}
		            }
		          };
		          
		          // Initialize the handler.
	          	  sHandler = new Handler();
        	    // Run the Runnable object after 1 second.
        	    sHandler.postDelayed(sRunnable, 1000);  
        	    /////////////////////////////////////////////////////////////////////
        	    btnCompulsion = (Button)findViewById(R.id.BtnCompulsion);
        	    btnSocketConnect = (Button)findViewById(R.id.BtnSocketConnect);
        	    btnSocketDisConnect = (Button)findViewById(R.id.BtnSocketDisConnect);
        	    btnSocketAlert = (Button)findViewById(R.id.BtnSocketAlert);
       	    
        	    btnSocketConnect.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				if (cSocket == null) {
	        				logger("접속중...", "1");
	        				connect(server, port);
	        				logger("서버에 접속 완료...", "1");
        				}
        			}
        		});       	    
        	    
        	    btnSocketAlert.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				Log.i("==-=-=-=-=-=-=>","==-=-=-=-=-=-=>");
        				disconnect();
        			}
        		});
        	    
        	    // initSound runs before the first tick, one second later, so sound_pool exists
        	    // when the 7113 check first calls playSound.
        	    initSound();
        	    
        	  
        	    // First list load. Its onPreExecute resets TimerCnt, so the first timed refresh
        	    // comes about a minute later.
        	    new DownloadXML().execute();        	    
            }
    }

    
    public GlobalData getGlobalData() {
    	return m_GlobalData;
    }
       
    /**
     * Stores today's date as yyyyMMdd under _key in the GlobalData of the activity that
     * App.getInstance().getMainActivity() returns, and commits it.
     */
    private void setDate(String _key){
		long now = System.currentTimeMillis();
		Date date = new Date(now);

		SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyyMMdd");
		String strCurDate = CurDateFormat.format(date);

		DevLog.d("DEVTAG", "strCurDate=" + strCurDate);

		App.getInstance().getMainActivity().getGlobalData().setGlobalData(_key, strCurDate);
		App.getInstance().getMainActivity().getGlobalData().commitGlobalData();
	}

	/**
	 * Returns true for every key.
	 */
	private Boolean checkDate(String _key){
		
		return true;		
	}
    
    /**
     * Current epoch time in milliseconds as a decimal string.
     */
    protected String getSystemTime() {
		
		String strTime = Long.toString(System.currentTimeMillis());
		
		return strTime;
	}
    
  //////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////
 	///////////////////////////////////////////////////////////////////////////////////////////////////
 	
     private void appSocketDel()
     {
     	// When online, calls connect, which closes any current socket first, so this works as a
     	// reconnect. When offline, it only closes the socket; the timer reconnects once the
     	// network is back and cSocket is null.
     	if (isOnline()) {
     		btnFindList();
     		try {
     			logger("appSocketDel 접속중입니다...", "1");
     			connect(server, port);
     			logger("appSocketDel 서버에 접속되었습니다...", "1");
     		}catch(Exception e){}
 		}else{
 			logger("appSocketDel 핑접속 오류로 소켓제거 중입니다...", "1");
 			disconnect();
 			logger("appSocketDel 핑접속 오류로 소켓제거 중입니다...", "1");
 		}
		
     }
     
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //btn 초기화    
    private void btnFindList(){
       	if(isOnline()){
       	}
    }
    
   
    /**
     * Builds year-month-day without zero padding. mMonth is zero-based, so a stored month 2 and
     * day 5 end in "-3-5". btnSection 1 or 2 updates one button and 0 updates both; afterwards it
     * is 0 again.
     */
    private void updateDisplay() {
    	try{
    		String mDisplayYMD = (new StringBuilder().append(mYear).append("-")
                    .append(mMonth + 1).append("-").append(mDay).append(" "))
                    .toString().trim();
    		if(btnSection == 1){
        		btnDate1.setText(mDisplayYMD);
        	}else if(btnSection == 2){
        		btnDate2.setText(mDisplayYMD);
        	}else{
        		btnDate1.setText(mDisplayYMD);
        		btnDate2.setText(mDisplayYMD);
        	}
    		
        	btnSection = 0;
    	}catch(Exception e){}
    	
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID builds a dialog; any other id gives null. showDialog creates it once
		// per id and reuses it afterwards, starting from mYear, mMonth and mDay as they were at
		// creation.
		Dialog dialog = null;

		switch (id) {		
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;		
		}

		return dialog;
	}
    
    /**
     * Stores the picked date and lets updateDisplay write it to the button chosen by btnSection.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	
    ///////////////////////////XML ListView//////////////////////////////////////////
	/** ListView */
	private ListView mListView = null;
	/** Custom BaseAdapter */
	private CustomBaseAdapter adapter;
	
	
    /**
     * Returns the text of the first sTag element under eElement. A missing tag gives a null item,
     * and an empty element has no child node; either way the call throws NullPointerException,
     * which the catch in onPostExecute absorbs.
     */
    private static String getNode(String sTag, Element eElement) {

		  NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
	
	        Node nValue = nlList.item(0);
	
		 
	
		  return nValue.getNodeValue();
	
    }	
	
    private void setLayout() {
		this.mListView = (ListView) findViewById(R.id.listView1);

	}
	
	
    ///////////////////////////XML ListView////////////////////////////////////////
    
    
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////       
    
    

    private void WorkEndCheck(){
		// On "yes": hides the task, closes the socket, stops the service, finishes and kills the
		// process. "No" only closes the dialog.
		new AlertDialog.Builder(this)
		.setTitle("종료하시겠습니까?")
		.setPositiveButton("예",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {   
			gcm_ok = "1";
			
			try{
				// moveTaskToBack and the 800 ms sleep run on the main thread, so the screen is
				// hidden before the socket is closed and the process ends.
				moveTaskToBack(true); 
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
			}catch(Exception e){
				
			}
			
			try {
				disconnect();
				stopService();
			} catch (Exception e) {				
			}
			
			finish();
			// Killing the process also ends chatThread and the timer, which otherwise outlive
			// finish.
			android.os.Process.killProcess(android.os.Process.myPid());	
		}})
		.setNegativeButton("아니오",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which){
			
		}})
		.show();		
   }    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	    
		// The first back press shows a hint, sets isTwoClickBack and starts a one-second timer
		// that clears it again. A second press within that second opens the exit dialog.
		if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)){
			
			if(isTwoClickBack){
				WorkEndCheck();
				
				return true;
			}else{
				Toast.makeText(this, "'뒤로'버튼을 한번더 클릭 하시면 종료됩니다.",Toast.LENGTH_SHORT).show(); 
				isTwoClickBack = true;
				CntTimer timer = new CntTimer(1000, 1);
				timer.start();	
			}			
		}
	    return false;
	  }
    
    /**
     * Only onFinish matters: after millisInFuture, 1000 ms as used by onKeyDown, it clears
     * isTwoClickBack. The 1 ms tick interval has no effect because onTick is empty.
     */
    class CntTimer extends CountDownTimer{

		/**
		 * @param millisInFuture
		 * @param countDownInterval
		 */
		public CntTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			isTwoClickBack = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
		
	}

    /**
     * The dialog cannot be cancelled by back or by an outside touch; only the close button
     * dismisses it. Each call shows a new dialog, so several calls stack.
     */
    private void goAlert(String strTitle,String strMsg){
    	final AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	alert.setTitle(strTitle);
    	alert.setMessage(strMsg);
    	alert.setCancelable(false);
    	
    	alert.setPositiveButton(" 닫 기 ", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    				dialog.dismiss();
    		}
    	});
    	
    	alert.show();
    }

    
  //소켓 전송
    public int sendMessageApplServer(String strSeviceCode, String MSG) {
    	
    	// Only service code 7113 does anything; any other code returns 0 at once. A non-zero
    	// result from C7113_order_dong returns 99 and skips checkApplServerMsg, so the stored
    	// before-counts stay unchanged until a later success.
    	if (strSeviceCode.equalsIgnoreCase("7113"))
    	{
    		if (Maneger.getInstance(this).C7113_order_dong() != 0)
    		{
    			Log.e("DEVTAG","Data.FAILURE");
    			return 99;
    		}
    		else{
    			Log.w("DEVTAG","Data.SUCCESS");
    			checkApplServerMsg();	    			
    		}
    	}
    	
    	return 0;
    }
    
    
    /**
     * Compares each current count in the UserData singleton with its stored before-count. Only the
     * first category that grew, in the order below, refreshes the list and plays its sound: new
     * order "1", "2", "3", cancel "4"; fast and delay states refresh without a sound, and the
     * other count plays "1".
     */
    private void checkApplServerMsg() {
    	UserData userData = UserData.getInstance();    	
    	
    	if(userData.m_StoreNewOrderCount > userData.m_BeforeStoreNewOrderCount){

    		new DownloadXML().execute(); //상점 정보 갱신
    		playSound("1");
    		
    	}else if(userData.m_StoreBeachaCount > userData.m_BeforeStoreBeachaCount){
    		new DownloadXML().execute(); //상점 정보 갱신
    		playSound("2");
    		
    	}else if(userData.m_StoreEndCount > userData.m_BeforeStoreEndCount){    		
    		new DownloadXML().execute(); //상점 정보 갱신
    		playSound("3");
    		
    	}else if(userData.m_StoreCancelCount > userData.m_BeforeStoreCancelCount){
    		new DownloadXML().execute(); //상점 정보 갱신
    		playSound("4");
    		
    	}else if(userData.m_StoreFastStateCount > userData.m_BeforeStoreFastStateCount){
    		new DownloadXML().execute(); //상점 정보 갱신
    	}else if(userData.m_StoreDelayStateCount > userData.m_BeforeStoreDelayStateCount){
    		new DownloadXML().execute(); //상점 정보 갱신
    	}
    	else if(userData.m_StoreOtherCount > userData.m_BeforeStoreOtherCount){
    		new DownloadXML().execute(); //상점 정보 갱신
    		playSound("1");
    	}      	
    	
    	
    	// Every before-count is copied whichever branch ran, so each increase is reported once. If
    	// new orders go from 3 to 4 and cancels from 1 to 2 in the same poll, one download runs
    	// and only sound "1" plays; the next poll sees no change.
    	userData.m_BeforeStoreNewOrderCount = userData.m_StoreNewOrderCount;
		userData.m_BeforeStoreBeachaCount = userData.m_StoreBeachaCount;
    	userData.m_BeforeStoreEndCount = userData.m_StoreEndCount;
    	userData.m_BeforeStoreCancelCount = userData.m_StoreCancelCount;
    	
    	userData.m_BeforeStoreFastStateCount = userData.m_StoreFastStateCount;
    	userData.m_BeforeStoreDelayStateCount = userData.m_StoreDelayStateCount;
    	userData.m_BeforeStoreOtherCount = userData.m_StoreOtherCount;    	
    	
    }
    
    /**
     * Replaces any open socket with a new one to server:port and starts chatThread on it. On
     * failure cSocket stays null, so the timer tries again.
     */
    public void connect(String server, int port) {
    	// disconnect first stops the old chatThread's loop and closes its socket before the new
    	// one is opened.
    	disconnect();
    	try {
    		Socket socket = new Socket();
    		// Waits up to 5000 ms. This blocks the calling thread, which is the main thread when
    		// called from onStart, the timer or the connect button.
    		socket.connect(new InetSocketAddress(server, port), 5000);
    		// Both directions use EUC-KR. Autoflush is on, so each println in sendMessage goes out
    		// at once.
    		streamOut = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "EUC-KR"), true);
    		streamIn = new BufferedReader(new InputStreamReader(socket.getInputStream(), "EUC-KR"));
    		cSocket = socket;
    		cThread = new chatThread();
    		cThread.start();
    	} catch (Exception e) {
    		logger("접속 실패 : " + e, "1");
    	}
    }
    
    /**
     * Sets the thread's stop flag and closes the socket. A readLine blocked in chatThread then
     * throws, which ends run through its catch; that exception text is not the ETIMEDOUT one, so
     * no reconnect follows. streamOut and streamIn still refer to the closed socket's streams.
     */
    public void disconnect() {
    	if (cThread != null) {
    		cThread.flag = true;
    	}
    	try {
    		if (cSocket != null) {
    			cSocket.close();
    		}
    	} catch (Exception e) {
    		logger("소켓 닫기 오류 : " + e, "1");
    	}
    	cSocket = null;
    }
    
    /**
     * Writes MSG as one line. A failed write hands CONNECT_EXCEPTION_MSG to cHandler.
     */
    public void sendMessage(String MSG) {
    	// PrintWriter does not throw on write errors. checkError flushes and reports any failure,
    	// such as writing to the closed streams left by disconnect; with no stream at all the
    	// error message is sent too.
    	if (streamOut != null) {
    		streamOut.println(MSG);
    	}
    	if (streamOut == null || streamOut.checkError()) {
    		cHandler.sendEmptyMessage(CONNECT_EXCEPTION_MSG);
    	}
    }
    
    /**
     * MType "0" is a line received from the server; a LIVE line there answers the keep-alive.
     */
    public void logger(String MSG, String MType)
    {
    	// Any MType other than "0", such as "1", is a local status line and is only logged.
    	Log.i("SOCKET", MType + " : " + MSG);
    	if (MType.equals("0") && MSG.startsWith("LIVE")) {
    		socketLIVE = true;
    	}
    }
    /**
     * Prints one line per element to standard output, as array[i] = value.
     */
    public static void dumpArray(String[] array) 
    {

        for(int i=0; i<array.length; i++) 
        {

            System.out.format("array[%d] = %s%n", i, array[i]);

        }

    }
    
    @Override
    protected void onStart() {
    	
    	// Connects whenever the activity becomes visible and holds no socket; this call blocks the
    	// main thread for up to the 5000 ms connect timeout.
    	if (cSocket == null) {
    		logger("접속중입니다...", "1");
			connect(server, port);
			logger("서버에 접속되었습니다...", "1");
		}
    	
    	startService();
    	
    	super.onStart();
    }

    @Override
    protected void onStop() {	    
    	super.onStop();
    }
    
    @Override
    protected void onDestroy() {	    
    	// Stops the 1-second timer, which would otherwise go on rescheduling itself.
    	sHandlerChk = false;
    	if (sHandler != null) {
    		sHandler.removeCallbacks(sRunnable);
    	}
    	super.onDestroy();
    }

    //내부에서 사용된다.
    class chatThread extends Thread {

		/**
		 * Checked only between reads, so a thread blocked in readLine stops only when that read
		 * returns or throws.
		 */
		private boolean flag = false;		

		 public void run() {

			 try {				 								 
									
				 // Each pass reads one line and posts it to cHandler as CHAT_MSG, to be handled on
				 // the main thread. A null line means the peer closed the stream, so the loop
				 // stops and a reconnect is tried.
				 while(!flag){
					 Message msg = new Message();
					 msg.what = CHAT_MSG;					
					 // Blocks until a whole line arrives; returns null once the server closes the
					 // stream.
					 String msgs = streamIn.readLine();
					 
					 msg.obj = msgs;
				    	
					    // The null end-of-stream line is posted too; the inner catch in
					    // handleMessage absorbs the failing toString.
					    cHandler.sendMessage(msg);							
					
				  				  
					if (msgs == null) {						 
						flag = true;
						logger("appSocketDel=====> 2", "1");
						// Runs on this background thread, so here the reconnect's blocking connect
						// stays off the main thread.
						appSocketDel();
					}
				 }

				} catch (Exception e) { 
						
					Log.e("Thread 에러:", e.toString());
					
					// Only this exact exception text triggers a reconnect. Any other read failure
					// just ends the thread; the next keep-alive then either fails to write or gets
					// no reply, and the timer reconnects.
					if(e.toString().equalsIgnoreCase("java.net.SocketException: recvfrom failed: ETIMEDOUT (Connection timed out)")){
						flag = true;
						logger("appSocketDel=====> 3", "1");
						appSocketDel();
					}
				}
	     }

	}
    /**
     * Built while the activity object is constructed on the main thread, so it runs there;
     * chatThread and sendMessage reach the main thread only through it.
     */
    Handler cHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 받는 부분.
			try {
				switch (msg.what) {
			
				case CONNECT_EXCEPTION_MSG:
			
					try {
						// cSocket may already be null, for example after disconnect; the
						// NullPointerException is caught and logged.
						cSocket.close();
						cSocket = null;
						logger("접속이 끊어졌습니다.xx", "1");
					} catch (Exception e) {
						logger("접속이 이미 끊겨 있습니다.xx"+e.getMessage(), "1");
					}
			
					break;
			
				case CHAT_MSG:
					try {
						// MType "0" marks the line as received, which is how logger spots the LIVE
						// reply.
						logger(msg.obj.toString(),"0");					
					} catch (Exception e) {						
					    
					}
					
					break;
				}
			} catch (Exception ex) {
				logger("서버 Handler 오류.xx>>" + ex.getMessage(), "1");
			}
		}
	};
	
	//조회
	private class DownloadXML extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("DEVTAG","상점 정보 조회");  
			// Runs on the main thread at the start of every download, whether manual, timed or
			// triggered by a count change, so each one postpones the next timed refresh by a
			// minute.
			TimerCnt = 0;
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				
				// Each checkbox sends "1" when checked and an empty value otherwise. The date
				// range is the text on the two date buttons, in updateDisplay's format.
				String order_buy_type1 = "";
				if(cb01.isChecked()){
					order_buy_type1 = "1";
				}
				String order_buy_type2 = "";
				if(cb02.isChecked()){
					order_buy_type2 = "1";
				}
				String s_url =  Intro.TUrl + "/xml/orders_2.php?store_id="+Intro.LOGIN_ID+"&sdate="+btnDate1.getText().toString()+"&edate="+btnDate2.getText().toString()+"&order_buy_type1="+order_buy_type1+"&order_buy_type2="+order_buy_type2+"&order_x=9";
				URL url = new URL(s_url);
				
	             DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	             // 외부 엔티티 처리 비활성화 (지원하지 않는 파서는 무시)
	             try {
	            	 dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            	 dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	             } catch (Exception fe) {
	             }
	            
	             DocumentBuilder db = dbf.newDocumentBuilder();
	             Document doc = db.parse(new InputSource(url.openStream()));	             
	             doc.getDocumentElement().normalize();	             
	             
	             nodelist = doc.getElementsByTagName("result");
	             nodelist2 = doc.getElementsByTagName("result2");
	             
			} catch (Exception e) {
				Log.e("Error", e.getMessage());	
				e.printStackTrace();
			}
			return null;
		}

		 @Override
         protected void onPostExecute(Void args) {
			 int temp = 0;
			 
             // Clearing first keeps rows from being duplicated across refreshes; whatever the loop
             // adds before a failure is what the list shows.
             if (mCareList != null)
                  mCareList.clear();
                    
             try {
            	 // nodelist changes only when a download succeeds. After a failed download this
            	 // loop rebuilds the rows from the previous response. When no download has
            	 // succeeded yet, nodelist is null and the catch below skips the rest of the update.
            	 for(temp = 0; temp < nodelist.getLength(); temp++) {
            		 Node nNode = nodelist.item(temp);
                     if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    	 
                    	 Element eElement = (Element) nNode;                    	 
                    	 
                    	 // Every listed tag must be present with text, or getNode throws. That
                    	 // stops the loop part way and skips the balance and hours update; the
                    	 // catch below still tells the adapter that the rows changed.
                    	 mCareList.add(new MainActivityInfoClass(getNode("uid", eElement).trim(),
                    			 		getNode("order_state", eElement).trim(),
                    			 		getNode("order_state_kr", eElement).trim(),
                    			 		getNode("wdate", eElement).trim(),
                    			 		getNode("wtime", eElement).trim(),
                    			 		getNode("start_custom", eElement).trim(),
                    			 		getNode("arrive_custom", eElement).trim(),
                    			 		getNode("rider_id", eElement).trim(),
                    			 		getNode("order_product", eElement).trim(),
                    			 		getNode("product_fee", eElement).trim(),
                    			 		getNode("arrive_custom_addr", eElement).trim(),
                    			 		getNode("arrive_custom_addr2", eElement).trim(),
                    			 		getNode("order_buy_type", eElement).trim(),
                    			 		getNode("order_buy_type_real", eElement).trim(),                  			 		
                    			 		getNode("order_buy_type_real_kr", eElement).trim(),
                    			 		getNode("order_buy_type_kr", eElement).trim(),
                    			 		getNode("group_order", eElement).trim(),
                        			 	getNode("group_order_kr", eElement).trim(),                    			 		
                    			 		getNode("store_card", eElement).trim(),
                    			 		getNode("order_speed", eElement).trim(),
                    			 		getNode("em_tel", eElement).trim(),
                    			 		getNode("delivery_fee", eElement).trim(),
                    			 		getNode("store_memo", eElement).trim(),
                    			 		getNode("order_length", eElement).trim(),
                    			 		getNode("order_section", eElement).trim(),  
                    			 		getNode("start_custom_addr", eElement).trim(),
                    			 		getNode("start_custom_addr2", eElement).trim(),
                    			 		getNode("delivery_memo", eElement).trim(),
                    			 		getNode("operating_time", eElement).trim(),
                    			 		getNode("ingtime", eElement).trim(),
                    			 		getNode("d_name", eElement).trim(),
                    			 		getNode("d_tel", eElement).trim()
                    			 	));                    	 
                     }//End if
                 }//End For
            	 // Notified before the balance and hours are parsed, so a failure there still
            	 // leaves the new rows on screen.
            	 adapter.notifyDataSetChanged(); //dataset이 변경되었통보.  
            	 
            	 
            	 // With several result2 elements, the values of the last one are kept.
            	 for(temp = 0; temp < nodelist2.getLength(); temp++) {
            		 Node nNode = nodelist2.item(temp);
                     if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                     	Element eElement = (Element) nNode;
                     	str_d_money = getNode("d_money", eElement).trim();
                     	str_operating_hour = getNode("operating_hour", eElement).trim();
                     	str_operating_ehour = getNode("operating_ehour", eElement).trim();
                     	str_e_operating_hour = getNode("e_operating_hour", eElement).trim();
                    	str_e_operating_hour2 = getNode("e_operating_hour2", eElement).trim();
                    	str_e_operating_ehour = getNode("e_operating_ehour", eElement).trim();
                    	str_e_operating_ehour2 = getNode("e_operating_ehour2", eElement).trim(); 
                    	
                    	Log.d("넘어온값 str_e_operating_hour=>",str_e_operating_hour);
                     }
            	 }    
            	 
            	 //store_money
            	 if(!str_d_money.equalsIgnoreCase("")){
            		 // An empty d_money keeps the previous balance. str_d_money stays null until a
            		 // result2 element has been read, and a null or non-numeric value throws and
            		 // skips the rest.
            		 int_d_money = Integer.parseInt(str_d_money);
            	 }
            	 
            	 // Formats with the default locale's grouping, so 1234567 shows as 1,234,567 where
            	 // the locale groups with commas; 0 is set to "0" directly.
            	 NumberFormat nf = NumberFormat.getInstance();
                 nf.setMaximumIntegerDigits(15); 
            	 
            	 String str_point = "";
            	 if (int_d_money == 0){
             		str_point = "0";
             	}else{
             		str_point = nf.format(int_d_money);  
             	 }
            	 
            	 str_point = "잔액 : "+str_point+"원";
            	 
            	 store_money.setText(str_point);
             	
             	if(int_d_money < 50000){
             		store_money.setTextColor(Color.RED);
             	}else{
             		store_money.setTextColor(Color.YELLOW);
             	}            	 
            	 
            	 ///////////////////////////////////////////////////////////////
            	//Time ===>
     		   Calendar cal = Calendar.getInstance();
     		   // Hour and minute are zero-padded to two digits, so 9:05 gives "09" and "05".
     		   String timeToString = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));        	  		   
     		   String minuteToString = String.format("%02d", cal.get(Calendar.MINUTE));
            	 
     			Integer diff_hour = 0;
    			Integer current_time_str = 0;
    			
    			Integer int_operating_hour;
    			Integer int_operating_ehour;
    			Integer int_e_operating_hour;
    			Integer int_e_operating_hour2;
    			Integer int_e_operating_ehour;
    			
    			String a_str_operating_hour;
    			String a_str_operating_ehour;
    			String a_str_e_operating_hour;
    			
    			int_operating_hour = Integer.parseInt(str_operating_hour);
    			int_operating_ehour = Integer.parseInt(str_operating_ehour);
    			
    			if(Integer.parseInt(timeToString) < int_operating_hour){
    				diff_hour = Integer.parseInt(timeToString) + 24;
    			}
    			
    			if(int_operating_ehour < int_operating_hour){
    				diff_hour = int_operating_ehour + 24;
    			}
    			
    			// The open window uses the e_ values: start hour and minutes, end hour and
    			// minutes. It compares them as HHmm numbers in which hours after midnight are
    			// raised by 24.
    			Integer int_e_operating_hour_a = Integer.parseInt(str_e_operating_hour);
       			int_e_operating_ehour = Integer.parseInt(str_e_operating_ehour);
      			
    			// Hours before the start hour count as the next day: with a start hour of 10,
    			// 01:30 becomes "25" + "30", that is 2530.
    			if(Integer.parseInt(timeToString) < Integer.parseInt(str_e_operating_hour)){
    				diff_hour = Integer.parseInt(timeToString) + 24;
    				a_str_operating_hour = diff_hour + minuteToString; //돌아온값
    			}else{
    				a_str_operating_hour = timeToString + minuteToString; //돌아온값
    			}
    			
    			// An end hour below the start hour means the window ends after midnight: end 2
    			// with minutes "00" becomes 2600.
    			if(int_e_operating_ehour < int_e_operating_hour_a){
    				int_e_operating_ehour = int_e_operating_ehour + 24;
    				a_str_operating_ehour = Integer.toString(int_e_operating_ehour) + str_e_operating_ehour2; //돌아온값
    			}else{
    				a_str_operating_ehour = Integer.toString(int_e_operating_ehour) + str_e_operating_ehour2; //돌아온값
    			}    			
    			
    			// The minute strings are joined as sent, so they must be two digits; a start of
    			// "10" with minutes "0" would read as 100, not 1000.
    			a_str_e_operating_hour = str_e_operating_hour + str_e_operating_hour2;
    			
    			// Worked case with start 1000 and end 2600: 14:20 gives 1420 and 01:30 gives 2530,
    			// both inside; 09:05 gives 3305, outside, so LOGINHOUR is false.
    			current_time_str = Integer.parseInt(a_str_operating_hour);
    			int_e_operating_hour = Integer.parseInt(a_str_e_operating_hour);
    			int_e_operating_hour2 = Integer.parseInt(a_str_operating_ehour);
    			
    			//영업시작
    			if(int_e_operating_hour <= current_time_str && int_e_operating_hour2 > current_time_str)  {
    				
    				// btnTop2 reads this flag before opening OrderReg.
    				Intro.LOGINHOUR = true;
    				Log.i("영업가능시간체크1","==>영업 가능 ("+int_e_operating_hour+"==="+int_e_operating_hour2+"==>"+current_time_str+")");
    				
    			}else{
    				Intro.LOGINHOUR = false;
    				Log.i("영업가능시간체크1","==>영업 불가능 ("+int_e_operating_hour+"==="+int_e_operating_hour2+"==>"+current_time_str+")");
    			}
            	 ////////////////////////////////////////////////////////////////////
        } catch (Exception e) {
        	adapter.notifyDataSetChanged();
        }

         }		
		
	}
	
//----------------------------------------------------------------------

 private class JSONParseNotice extends AsyncTask<String, String, JSONObject> {
   	 @Override
     protected void onPreExecute() {
         super.onPreExecute();
     }

     protected JSONObject doInBackground(String... args) {     
         // Polls the per-store file noticechk2_<LOGIN_ID>.txt under noticeChkUrl; a null result is
         // skipped in onPostExecute.
         JSONParser jParser = new JSONParser();
         String s_url = noticeChkUrl+"noticechk2_" + Intro.LOGIN_ID + ".txt";
         
         JSONObject json = jParser.getJSONFromUrl(s_url);
         return json; 

     }

     
     
     @Override
     protected void onPostExecute(JSONObject json) {
     	 String cnt = "";
         
        if (json != null)
         {
             try {     
                     // The K1 value of each C1 entry is compared in turn, so with several entries
                     // the last one is what stays stored.
                     db_record2 = json.getJSONArray("C1");
                     
                     for(int i = 0; i < db_record2.length(); i++) {
                    	 
         				JSONObject c = db_record2.getJSONObject(i);
         				cnt = c.getString("K1");
         				
         				// Worked case: the stored "1" meets "7", so "7" is recorded silently; a
         				// later "8" plays the beep, starts JSONParse and stores "8".
         				if(!KEY_NOTICE_CHKECK.equalsIgnoreCase(cnt)){                    
         					
         					if(!KEY_NOTICE_CHKECK.equalsIgnoreCase("1")){
         						playSound("1");
         						try {
         							// Fetches the notice texts for this store and shows them as
         							// dialogs.
         							new JSONParse().execute();
								} catch (Exception e) {
								}
         						
         					}
         					
         					KEY_NOTICE_CHKECK = cnt;
         				}

                     }
         			
         		} catch (JSONException e) {
         			e.printStackTrace();
         		}
         	
         }
        
     }     
 }
 
private class JSONParse extends AsyncTask<String, String, JSONObject> {
    	 @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {     
            JSONParser jParser = new JSONParser();
            String s_url = "";
            
            ////////////////////////////////////////// 공지사항 //////////////////////////////
            s_url = Intro.TUrl+"/json/nitice_json.php?ntype=2&comid="+Intro.LOGIN_ID;
            ///////////////////////////////////////////////////////////////////////////////////
            
            JSONObject json = jParser.getJSONFromUrl(s_url);
            return json; 

        }
        
        @Override
        protected void onPostExecute(JSONObject json) {
        	
           if (json != null)
            {
                try {     
                        // Each entry of app_notice is handled on its own.
                        db_record = json.getJSONArray("app_notice");
                        
                        for(int i = 0; i < db_record.length(); i++) {
            					JSONObject c = db_record.getJSONObject(i);
            					
            		    		String strContent = "";
            		    		try {
            		    			// app_content arrives URL-encoded in EUC-KR; an unsupported
            		    			// encoding leaves it empty, so nothing is shown.
            		    			strContent = URLDecoder.decode(c.getString("app_content").trim(), "EUC-KR");
            		    		} catch (UnsupportedEncodingException e) {
            		    			e.printStackTrace();
            		    		}
            		    	
            		    		// Only texts longer than 4 characters are shown, each in its own
            		    		// goAlert, so several notices stack as separate dialogs.
            		    		if(strContent.length() > 4)
            		    			goAlert("공지사항", strContent );

                        }
            			
            		} catch (JSONException e) {
            			e.printStackTrace();
            		}
            	
            }
           
        }
        
 
    }

/**
 * Caches findViewById results per row view in a SparseArray stored as the view's tag, so a
 * recycled row skips repeated lookups.
 */
public static class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row view's tag must hold nothing else, or this cast fails.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            // A missing id is cached as null and looked up again on the next call.
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        // The caller's declared type decides T; a mismatch throws ClassCastException at the
        // caller's assignment.
        return (T) childView;
    }
}
  
  /**
   * ListView에 사용될 BaseAdapter
   */
  public class CustomBaseAdapter extends BaseAdapter {
       
      /** 아이템들의 정보를 담고있는 List */
      private ArrayList<MainActivityInfoClass> infoList = null;
       
      /** Resource를 inflate 하기위한 Inflater */
      private LayoutInflater inflater = null;    
      
      private Context mContext = null;
      
      /**
       * Snapshot of the rows as last compared, used to notice order_speed changes between
       * refreshes.
       */
      private ArrayList<MainActivityInfoClass> beforeInfoList = null;
       
      public CustomBaseAdapter(Context c, ArrayList<MainActivityInfoClass> arrays) {
    	    mContext = c;
    	    inflater = LayoutInflater.from(c);
            // Keeps the caller's list, not a copy, so changes made to mCareList show after
            // notifyDataSetChanged.
            infoList = arrays; 
            beforeInfoList = new ArrayList<MainActivityInfoClass>();
      }    
       
      public int getCount() {
           return infoList.size();
      }
       
      public MainActivityInfoClass getItem(int position) {
           return infoList.get(position);
      }
      
      /**
       * position must be within the snapshot; getView calls this only when both lists have the
       * same size.
       */
      public MainActivityInfoClass getBeforeItem(int position) {
          return beforeInfoList.get(position);
     }
    
      public long getItemId(int position) {
           return position;
      }
       
      @SuppressLint("SetTextI18n") 
      public View getView(int position, View convertView, ViewGroup parent) {
            /* 컨버트뷰 재활용 */
           if(convertView == null) {
                // Inflated with attachToRoot false, so ListView attaches the row itself.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.affiliate_breakdown_x, parent, false);
           }
            
           /* ViwHolder를 통한 아이템 재활용 */
           
           
           TextView item_uid =  ViewHolder.get(convertView, R.id.item_uid);
           TextView item_order_state =  ViewHolder.get(convertView, R.id.item_order_state);
           TextView item_order_state_kr =  ViewHolder.get(convertView, R.id.item_order_state_kr);
           
           TextView item_wdate =  ViewHolder.get(convertView, R.id.item_wdate);
	       TextView item_wtime =  ViewHolder.get(convertView, R.id.item_wtime);
	       
	       TextView item_start_custom =  ViewHolder.get(convertView, R.id.item_start_custom);
           TextView item_arrive_custom_addr =  ViewHolder.get(convertView, R.id.item_arrive_custom_addr);
           
           TextView item_rider_id =  ViewHolder.get(convertView, R.id.item_rider_id);
	       TextView item_product_fee =  ViewHolder.get(convertView, R.id.item_product_fee);
	       
	       TextView item_rider_tel =  ViewHolder.get(convertView, R.id.item_rider_tel);
           TextView item_store_card =  ViewHolder.get(convertView, R.id.item_store_card);
	       TextView item_order_section_kr =  ViewHolder.get(convertView, R.id.item_order_section_kr);
	       
	       TextView item_order_buy_type_kr =  ViewHolder.get(convertView, R.id.item_order_buy_type_kr);
           TextView item_order_length =  ViewHolder.get(convertView, R.id.item_order_length);
	       TextView item_rider_nm =  ViewHolder.get(convertView, R.id.item_rider_nm);
	       
	       TextView item_order_speed =  ViewHolder.get(convertView, R.id.item_order_speed);
	       LinearLayout listView01 =  ViewHolder.get(convertView, R.id.listView01);
	       
	       // Row colour by order_state: 5 and 6 yellow, 7 green, 8 cyan, 9 red, anything else
	       // white.
	       Integer BgColors = Color.WHITE;
			if(getItem(position).str2_order_state.equalsIgnoreCase("5")){
				BgColors = Color.YELLOW;
			}else if(getItem(position).str2_order_state.equalsIgnoreCase("6")){
				BgColors = Color.YELLOW;
			}else if(getItem(position).str2_order_state.equalsIgnoreCase("7")){
				BgColors = Color.GREEN;
			}else if(getItem(position).str2_order_state.equalsIgnoreCase("8")){
				BgColors = Color.CYAN;
			}else if(getItem(position).str2_order_state.equalsIgnoreCase("9")){
				BgColors = Color.RED;
			}			
			
			listView01.setBackgroundColor(BgColors);
			
			// The card label shows in green only for "1"; otherwise it stays invisible but keeps
			// its space.
			if(getItem(position).str2_store_card.equalsIgnoreCase("1")){
				item_store_card.setVisibility(View.VISIBLE);
				item_store_card.setBackgroundColor(Color.GREEN);
			}else{
				item_store_card.setVisibility(View.INVISIBLE);
			}
			
			// The group label shows in blue only for group_order "1"; otherwise GONE removes it
			// from the layout.
			if(getItem(position).str2_group_order.equalsIgnoreCase("1")){
				item_order_section_kr.setVisibility(View.VISIBLE);
				item_order_section_kr.setBackgroundColor(Color.BLUE);
			}else{
				item_order_section_kr.setVisibility(View.GONE);
			}
			
			String order_speed = "";
			item_order_speed.setTextColor(Color.RED);
			
           Log.d("DEVTAG","str2_order_speed="+getItem(position).str2_order_speed);
           
           Boolean bnbeforeInfoList = false;          
         
           
           // A size change replaces the whole snapshot without any sound. With equal sizes, the
           // row at position is compared with its snapshot entry, and a different order_speed
           // plays a sound and updates that entry.
           if(beforeInfoList.size() != infoList.size()){        	   
	         			beforeInfoList.clear();	          			
	      	        	for(int i = 0; i < infoList.size(); i++) {
	      	        		beforeInfoList.add(infoList.get(i));	      	        			    
	      	        	}	      	        	
	      	        	
          }else{	  
              
            // Compares by position, so only rows whose getView runs, usually the visible ones, are
            // checked; a change on an off-screen row sounds when it scrolls into view.
            if( !getItem(position).str2_order_speed.equalsIgnoreCase(getBeforeItem(position).str2_order_speed)){
	        	bnbeforeInfoList = true;
	        	Log.d("DEVTAG","("+getItem(position).str2_order_speed+","+getBeforeItem(position).str2_order_speed+")");	        	
	        	beforeInfoList.remove(position);
	            beforeInfoList.add(position,getItem(position));     	
	        }else{
	        	Log.w("DEVTAG","("+getItem(position).str2_order_speed+","+getBeforeItem(position).str2_order_speed+")");
	        }
          }
            
    		// Speeds 5 to 30 map to sounds "5_5" to "5_30" and "2" to "6": a row going from "10"
    		// to "2" plays "6" and is labelled as delayed.
    		if(bnbeforeInfoList){
    			if(getItem(position).str2_order_speed.equalsIgnoreCase("5")){
    				playSound("5_5");
    			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("10")){
    				playSound("5_10");
    			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("15")){
    				playSound("5_15");
    			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("20")){
    				playSound("5_20");
    			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("25")){
    				playSound("5_25");
    			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("30")){
    				playSound("5_30");
    			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("2")){ //지연
    				playSound("6");
    			}
    			
    		}  
			
			// Any other speed value leaves the label empty.
			if(getItem(position).str2_order_speed.equalsIgnoreCase("5")){
				order_speed = "5분";
			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("10")){
				order_speed = "10분";
			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("15")){
				order_speed = "15분";
			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("20")){
				order_speed = "20분";
			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("25")){
				order_speed = "25분";
			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("30")){
				order_speed = "30분";
			}else if(getItem(position).str2_order_speed.equalsIgnoreCase("2")){ //지연
				order_speed = "지연";
			}
           
		   Integer int_point = 0;     		
 	 	   // An empty fee shows as 0; otherwise it is parsed as an int and shown with grouping.
 	 	   if(!getItem(position).str2_product_fee.equalsIgnoreCase("")){
 	 	   	int_point = Integer.parseInt(getItem(position).str2_product_fee);
 	 	   }
 		  
 		  NumberFormat nf = NumberFormat.getInstance();
 		  nf.setMaximumIntegerDigits(15); 
 		  
          String str_point = nf.format(int_point);  
		 	   
           item_uid.setText(getItem(position).str2_uid);           
           item_order_state.setText(getItem(position).str2_order_state);
           item_order_state_kr.setText(getItem(position).str2_order_state_kr);
           
           item_order_section_kr.setText(getItem(position).str2_group_order_kr);
        
           item_wdate.setText(getItem(position).str2_wdate);                                        
           // The time column shows str2_ingtime, not str2_wtime.
           item_wtime.setText(getItem(position).str2_ingtime);
           
           // order_length is shown as sent, followed by "Km".
           item_order_length.setText(getItem(position).str2_order_length+"Km");
           item_start_custom.setText(getItem(position).str2_start_custom);
           item_rider_nm.setText(getItem(position).str2_d_name);
           
           item_arrive_custom_addr.setText(getItem(position).str2_arrive_custom_addr);
           item_rider_id.setText(getItem(position).str2_rider_id);           
           item_product_fee.setText(str_point+"원");
           
           item_order_buy_type_kr.setText(getItem(position).str2_order_buy_type_real_kr);
           item_order_speed.setText(order_speed);
            
           return convertView;
      }
        
      /**
       * Replaces the list reference; after this, changes to mCareList no longer reach the adapter.
       */
      public void setArrayList(ArrayList<MainActivityInfoClass> arrays) {
           infoList = arrays; 
      }
        
      public ArrayList<MainActivityInfoClass> getArrayList() {
           return infoList;
      }
       
      @Override
      protected void finalize() throws Throwable {
           free();

           super.finalize();
      }
       
      private void free() {
           inflater = null;
           infoList = null;
           mContext = null;
      }
       
  }
  
	
	
	
	//////////////////////////// PUSH 관련 //////////////////////////////////////////////////////////////////////
	private class regIDInsertTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			String pnum = Intro.MyPhoneNumber;

			JSONParser jParser = new JSONParser();
			
			// Values are joined as key=value pairs separated by &, without encoding. gcm_ok is "0"
			// unless WorkEndCheck has already confirmed exit.
			String s_url = ServerURL + "gcm_reg_insert.php?";
			StringBuffer buffer = new StringBuffer();
			buffer.append("reg_id").append("=").append(regId).append("&"); //reg_id 전송
			buffer.append("pnum").append("=").append(pnum).append("&"); //pnum 전송
			buffer.append("store_id").append("=").append(Intro.LOGIN_ID).append("&"); //store_id 전송
			
			buffer.append("admin_chk").append("=").append("2").append("&"); //admin_chk 전송
			buffer.append("gcm_ok").append("=").append(gcm_ok); // 결과 전송
						
			s_url = s_url + buffer.toString();
			
			JSONObject json = jParser.getJSONFromUrl(s_url);
			
           return json;

		}
		
		@Override
		protected void onPostExecute(JSONObject json) {		
			String cnt = "";
								
			try {     
	               // The success value of the last RegList entry ends up in myResult.
	               db_record2 = json.getJSONArray("RegList");
	               
	               for(int i = 0; i < db_record2.length(); i++) {
	            	  JSONObject c = db_record2.getJSONObject(i);
	            	  cnt = c.getString("success");
	               	}
	               
	       		myResult = cnt;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
		}
	}
	
	
  
	private void initSound(){
		// Up to five sounds play at once. load is asynchronous, so a sound requested before it has
		// finished loading is not heard. The pool of an earlier instance is released first.
		if (sound_pool != null) {
			sound_pool.release();
		}
		sound_pool=new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		
		sound_beep=sound_pool.load(getApplicationContext(),R.raw.doorbell,1);
		sound_start=sound_pool.load(getApplicationContext(),R.raw.bellstart,1);
		
		sound_end=sound_pool.load(getApplicationContext(),R.raw.bellend,1);
		sound_cancel=sound_pool.load(getApplicationContext(),R.raw.bellcancel,1);
		sound_fast=sound_pool.load(getApplicationContext(),R.raw.bellfast,1);
		
		sound_fast5=sound_pool.load(getApplicationContext(),R.raw.bellfast5,1);
		sound_fast10=sound_pool.load(getApplicationContext(),R.raw.bellfast10,1);
		sound_fast15=sound_pool.load(getApplicationContext(),R.raw.bellfast15,1);
		sound_fast20=sound_pool.load(getApplicationContext(),R.raw.bellfast20,1);
		sound_fast25=sound_pool.load(getApplicationContext(),R.raw.bellfast25,1);
		sound_fast30=sound_pool.load(getApplicationContext(),R.raw.bellfast30,1);
		
		sound_slowly=sound_pool.load(getApplicationContext(),R.raw.bellslowly,1);
		sound_slowly5=sound_pool.load(getApplicationContext(),R.raw.bellslowly5,1);
		sound_slowly10=sound_pool.load(getApplicationContext(),R.raw.bellslowly10,1);
		sound_slowly15=sound_pool.load(getApplicationContext(),R.raw.bellslowly15,1);
		sound_slowly20=sound_pool.load(getApplicationContext(),R.raw.bellslowly20,1);
		sound_slowly25=sound_pool.load(getApplicationContext(),R.raw.bellslowly25,1);
		sound_slowly30=sound_pool.load(getApplicationContext(),R.raw.bellslowly30,1);
		
	}
	
	/**
	 * Codes: "1" beep, "2" start, "3" end, "4" cancel, "5" and "5_N" fast sounds, "6" and "6_N"
	 * slow sounds for N of 5 to 30; anything else plays nothing. Full volume on both channels, no
	 * loop, normal rate. sound_pool must have been created by initSound first.
	 */
	public static void playSound(String pt){
		if(pt.equalsIgnoreCase("1")){
			sound_pool.play(sound_beep, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("2")){
			sound_pool.play(sound_start, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("3")){
			sound_pool.play(sound_end, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("4")){
			sound_pool.play(sound_cancel, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("5")){
			sound_pool.play(sound_fast, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("5_5")){
			sound_pool.play(sound_fast5, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("5_10")){
			sound_pool.play(sound_fast10, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("5_15")){
			sound_pool.play(sound_fast15, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("5_20")){
			sound_pool.play(sound_fast20, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("5_25")){
			sound_pool.play(sound_fast25, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("5_30")){
			sound_pool.play(sound_fast30, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("6")){ //지연
			sound_pool.play(sound_slowly, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("6_5")){
			sound_pool.play(sound_slowly5, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("6_10")){
			sound_pool.play(sound_slowly10, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("6_15")){
			sound_pool.play(sound_slowly15, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("6_20")){
			sound_pool.play(sound_slowly20, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("6_25")){
			sound_pool.play(sound_slowly25, 1, 1, 0, 0, 1);
		}else if(pt.equalsIgnoreCase("6_30")){
			sound_pool.play(sound_slowly30, 1, 1, 0, 0, 1);
		}
	}
	
	/**
	 * fv is fixed at 3.0, so both policies are always set. The thread policy only logs disk and
	 * network access, so socket work on the main thread is logged rather than stopped; the VM
	 * policy ends the process when a leaked SQLite object is found.
	 */
	private void openStrictModeByVersion() {
		float fv = 3.0F;

		if (fv > 2.3) {

			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void startService(){
		// mService keeps the component that startService returns, for stopService to use.
		mService = startService(new Intent(MainActivity.this, MainActivity.class)); 
		Log.i("Service", "mService started.\n");
	}

	private void stopService(){
		// Without a component from startService there is nothing to stop; otherwise stopService's
		// boolean tells whether it was still running.
		if (mService == null){
			Log.i("Service", "No requested service.\n");
		} else {
			Intent i = new Intent();
			i.setComponent(mService);

			if (stopService(i)){
				Log.i("Service", "mService. is stopped.\n");
			} else {
				Log.i("Service", "mService is alrady stopped.\n");
			}
		}
	}  
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	///////////////////////////////////////////////////////////////////////////////
	
	public Boolean isOnline() {
		// A network that is connected or still connecting counts as online; no active network, or
		// any exception from the lookup, gives false.
		try {
			ConnectivityManager CManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo NInfo = CManager.getActiveNetworkInfo();
			if (NInfo != null && NInfo.isConnectedOrConnecting()) {
				return true;
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
		return false;
	}
	////////////////////////////////////////////////////////////////////////////////	
	
}
