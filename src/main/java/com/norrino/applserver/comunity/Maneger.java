package com.norrino.applserver.comunity;

import android.content.Context;
import android.util.Log;

import com.norrino.applserver.data.UserData;
import com.norrino.store.Intro;
import com.norrino.store.JSONParser;

import org.json.JSONObject;

/**
 * Service calls to the agency server. Each call runs on the calling thread and answers 0 on
 * success.
 */
public class Maneger {

	private static final Maneger instance = new Maneger();

	/**
	 * One instance serves every caller; the calls need no context of their own.
	 */
	public static Maneger getInstance(Context _context) {
		return instance;
	}

	/**
	 * Service 7113: the logged-in store's order counts by state and speed, written into UserData's
	 * store counters. Answers 1 when the server could not be read.
	 */
	public int C7113_order_dong() {
		JSONObject json = new JSONParser().getJSONFromUrl(Intro.TUrl + "/json/order_dong.php?service=7113&store_id=" + Intro.LOGIN_ID);
		try {
			JSONObject c = json.getJSONArray("order_dong").getJSONObject(0);
			UserData userData = UserData.getInstance();
			userData.m_StoreNewOrderCount = c.getInt("new");
			userData.m_StoreBeachaCount = c.getInt("beacha");
			userData.m_StoreEndCount = c.getInt("end");
			userData.m_StoreCancelCount = c.getInt("cancel");
			userData.m_StoreFastStateCount = c.getInt("fast");
			userData.m_StoreDelayStateCount = c.getInt("delay");
			userData.m_StoreOtherCount = c.getInt("other");
			return 0;
		} catch (Exception e) {
			Log.e("Maneger", "7113 : " + e);
			return 1;
		}
	}
}
