/*
 * Wraps one private SharedPreferences file, named by the constructor argument, behind int and
 * string getters and setters. A single Editor made in the constructor is reused, so every put
 * stays pending until commitSharedPreference writes the batch.
 */
package com.norrino.applserver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrino.store.App;

public class SharedPreference {
	
	public SharedPreferences preference;
	private SharedPreferences.Editor editor;
    /**
     * Only this app can read the file.
     */
    private int mAccessMode = Context.MODE_PRIVATE;
	
    
    public SharedPreference(String _key){
    	preference = App.getInstance().getApplicationContext().getSharedPreferences(_key, this.mAccessMode);
    	editor = preference.edit();
    }
    
    /* Interface Methods */
    public void setSharedPreference(String _key, int _val ){
    	editor.putInt(_key, _val);
	}

	public void setSharedPreference(String _key, String _val){
		editor.putString(_key, _val);
	}
	
	public void commitSharedPreference(){
		// commit writes synchronously on the calling thread; reads through preference see the
		// staged values only after this runs.
		editor.commit();
	}
	
	public int getSharedPreferenceInt(String _key){
		return preference.getInt(_key, 0);
	}
	
	public int getSharedPreferenceInt(String _key, int _default){
		return preference.getInt(_key, _default);
	}
	
	public String getSharedPreferenceString(String _key){
		return preference.getString(_key, "");
	}
	
	public String getSharedPreferenceString(String _key, String _default){
		return preference.getString(_key, _default);
	}

}
