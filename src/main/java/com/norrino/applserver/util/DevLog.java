/*
 * Forwards each message to android.util.Log at the matching level, or to System.out for systemLog,
 * but only when the dev-log flag is on.
 */
package com.norrino.applserver.util;

import android.util.Log;

import com.norrino.store.App;

// Log Tag 정의는 각 클래스명으로 한다.
// System.out.println 출력은 systemLog 사용.
public class DevLog {

	private static final boolean isDev;
	
	static{
		// Read once at class load; being final, it ignores later changes to the App flag.
		isDev = App.getInstance().m_bUseDevLog;
	}
	
	public static void v(String tag, String msg) {
		if(isDev)
			Log.v(tag, msg);
	}
	
	public static void d(String tag, String msg) {
		if(isDev)
			Log.d(tag, msg);			
	}

	public static void i(String tag, String msg) {
		if(isDev)
			Log.i(tag, msg);
	}
	
	public static void w(String tag, String msg) {
		if(isDev)
			Log.w(tag, msg);
	}
	
	public static void e(String tag, String msg) {
		if(isDev)
			Log.e(tag, msg);
	}
	
	public static void systemLog(String msg){
		if(isDev){
			System.out.println(msg);
		}
	}
}
