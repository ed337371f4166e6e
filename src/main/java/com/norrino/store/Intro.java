/*
 * Splash screen that waits two seconds and then opens Login when Login_Check is empty, or
 * MainActivity otherwise. It then finishes itself. Its public static fields are app-wide storage
 * for login details and server endpoints, which other classes can read and change.
 */
package com.norrino.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class Intro extends Activity {
    public static String Login_Check = "";
    public static String Login_RegId = "";//레지아이디
    public static String MyPhoneNumber = "";//전화번호
    
    public static String LOGIN_ID = "";
    public static String LOGIN_NAME = "";
    public static String LOGIN_TEL = "";
    public static String LOGIN_HTEL = "";
    public static String LOGIN_ADDR = "";
    public static String LOGIN_ZIP = "";
    public static String LOGIN_MEMO = "";

    public static String LOGIN_GPS_POINT= "";
    public static String LOGIN_DELIVERY_FEE = "";
    public static boolean LOGINHOUR = true;
    
    public static String AGENCY_ID = "";

    public static String KEY_GROUPS = "";
    public static String KEY_CONFIRM_NFC_ID = "";
    public static String KEY_CARD_COMNUMBER = "";//카드번호
    public static String TUrl = "http://mng.service.example:9090";
    
    public static String SOCKET_HOST = "203.0.113.10";
	public static int SOCKET_PORT = 10101;
    
    Handler h;
    Runnable irun = new Runnable() {
        public void run() {
            // This call throws if Login_Check has been set to null elsewhere.
            if(Login_Check.equalsIgnoreCase("")){
                Intent i = new Intent(Intro.this, Login.class);
                startActivity(i);
            }
            else{
                Intent i = new Intent(Intro.this, MainActivity.class);
                startActivity(i);
            }
            // The fade is applied right after the next activity starts, and finish() removes the
            // splash from the back stack so Back does not return to it.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        h = new Handler();
        // h is created here, so onBackPressed relies on onCreate having run.
        h.postDelayed(irun, 2000);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the pending runnable stops the delayed routing from opening a new screen after
        // the user has left the splash.
        h.removeCallbacks(irun);
    }
}
