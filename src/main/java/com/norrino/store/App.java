/*
 * Application subclass that stores itself in a static field when constructed, so getInstance
 * returns it afterwards. It also keeps a MainActivity reference that stays null until
 * setMainStartActivityContext is called.
 */
package com.norrino.store;

import android.app.Application;

public class App extends Application {
    private static App instance;
    private MainActivity m_MainStartActivity;
    
    public boolean m_bUseInternalRes; // true, false
	public boolean m_bUseDevLog; // true, false
	
	public App() {
		super();
		this.m_bUseInternalRes = true;
		this.m_bUseDevLog = false;
		
		App.instance = this;
	}
	
    /*singleton...*/
    public static App getInstance() {
        return App.instance;
    }
    
    public MainActivity getMainActivity(){
    	return m_MainStartActivity;
    }
    public void setMainStartActivityContext(MainActivity _context){
    	m_MainStartActivity = _context;
    }
    
}
