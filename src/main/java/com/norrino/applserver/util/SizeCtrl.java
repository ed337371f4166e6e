/*
 * Measures the device screen once, in the constructor, and stores the results in static fields
 * that the static getters and converters read afterwards. Screens are compared against a 720x1280
 * design size. Width and height ratios to that size scale layout pixels, and the smaller of the
 * two ratios scales fonts. A SizeCtrl must therefore be constructed before any static method
 * returns meaningful values. initData can later refresh the current size from the window's visible
 * frame.
 */
package com.norrino.applserver.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class SizeCtrl {
private static int m_nRawDisplayHeight;
private static int m_nRawDisplayWidth;
public static int DISPLAY_STANDARD_WIDTH = 720;
public static int DISPLAY_STANDARD_HEIGHT = 1280;
/**
 * Never reassigned here; the measured raw size lives in m_nRawDisplayWidth and m_nRawDisplayHeight
 * instead.
 */
public static int DISPLAY_RAW_WIDTH = 720;		/*원본 화면의 가로 사이즈*/
public static int DISPLAY_RAW_HEIGHT = 1280;		/*원본 화면의 세로 사이즈*/

private static int m_nCurDisplayWidth;
private static int m_nCurDisplayHeight;
private static float m_fRateDisplayWidth;
private static float m_fRateDisplayHeight;
private static boolean m_bUsedSoftKey;

private static float m_fFontRate = 1.0f;
private static int m_nStatusHeight;
private static boolean m_isOpView;
private static float m_fDensity;

public SizeCtrl(WindowManager wm, Window _window) {
	super();
	
	Display display = wm.getDefaultDisplay();
	// Read first, because the current height set below is the raw height minus this value.
	m_nStatusHeight = getStatusBarSize(_window);
	// API 17 and later report the full panel size, including system bars.
	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics realMetrics = new DisplayMetrics();
		    display.getRealMetrics(realMetrics);
		    
			m_nRawDisplayWidth = realMetrics.widthPixels;
			m_nRawDisplayHeight = realMetrics.heightPixels;
	}
	else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		try {
	    // API 14 to 16 reach getRawWidth and getRawHeight by reflection; any failure falls back to
	    // getSize.
	    Method mGetRawH = Display.class.getMethod("getRawHeight");
	    Method mGetRawW = Display.class.getMethod("getRawWidth");
	    m_nRawDisplayWidth = (Integer) mGetRawW.invoke(display);
	    m_nRawDisplayHeight = (Integer) mGetRawH.invoke(display);
		}
		catch (Exception e) {
			Point point = new Point();
			display.getSize(point);
			m_nRawDisplayWidth = point.x;
			m_nRawDisplayHeight = point.y;
		}
	}
	else {
		m_nRawDisplayWidth = display.getWidth();
		m_nRawDisplayHeight = display.getHeight();
	}
	
	m_bUsedSoftKey = false;

	DisplayMetrics metrics = new DisplayMetrics();
	display.getMetrics(metrics);
	// A usable height below the real height is taken to mean on-screen navigation keys, so the raw
	// height is cut to the usable height.
	if(metrics.heightPixels < m_nRawDisplayHeight) {
		m_bUsedSoftKey = true;
		m_nRawDisplayHeight = metrics.heightPixels;
	}
	
	// For example, a 1080x1920 panel with a 72 px status bar gives a current size of 1080x1848 and
	// ratios of 1.5 and 1.44375.
	setDisplay(m_nRawDisplayWidth, m_nRawDisplayHeight - m_nStatusHeight);	
	
	m_fDensity = metrics.density;

	
	double dValue = (double)m_nRawDisplayHeight/(double)m_nRawDisplayWidth;
	// Example: 1280/1024 = 1.25 gives true, and 1920/1080 = 1.78 gives false.
	m_isOpView = dValue <= 1.4;
	
	// The smaller ratio is used so scaled text fits both axes; in the example above it is 1.44375.
	if(m_fRateDisplayWidth > m_fRateDisplayHeight) m_fFontRate = m_fRateDisplayHeight;
	else m_fFontRate = m_fRateDisplayWidth;
	
}

/**
 * Both ratios are relative to the 720x1280 design size, so 480 px wide gives a width ratio of
 * about 0.667.
 */
private static void setDisplay(int _nWidth, int _nHeight){
	m_nCurDisplayWidth = _nWidth;
	m_fRateDisplayWidth = (float)m_nCurDisplayWidth / (float)DISPLAY_STANDARD_WIDTH;
	
	m_nCurDisplayHeight = _nHeight;
	m_fRateDisplayHeight = ((float)m_nCurDisplayHeight / (float)DISPLAY_STANDARD_HEIGHT);
}

public static int getCurDisplayWidthPixel() { // 현재 기기에 설정된 디스플레이의 가로 사이즈 값을 리턴한다.
	return m_nCurDisplayWidth;
}

public static int getCurDisplayHeightPixel(){ //현재 기기에 설정된 디스플레이의 세로 사이즈 값을 리턴한다.
	return m_nCurDisplayHeight;
}

public static int getRawDeviceWidth() { // 기기에 설정된 원본 화면의 가로 사이즈
	return m_nRawDisplayWidth;
}

public static int getRawDeviceHeight(){ // 기기에 설정된 원본 화면의 세로 사이즈
	return m_nRawDisplayHeight;
}

public static boolean isOpView(){
	return m_isOpView;
}

public static float getDensity(){
	return m_fDensity;
}

public static boolean isStandardResolution() { //현재 기기에 설정된 디스플레이가 	(표준)720 X 1280 1280 해상도 인가?
	if(DISPLAY_STANDARD_WIDTH == m_nCurDisplayWidth && DISPLAY_STANDARD_HEIGHT == m_nCurDisplayHeight) return true;
	else return false;
}

public static boolean isLowResolution(){ // 현재 기기에 설정된 디스플레이가 480해상도 인가?
	if(m_nCurDisplayWidth == 480) return true;
	else return false;
}

public static int getStatusBarHeight(){
	return m_nStatusHeight;
}

/*현재 창의 Rect를 검색해서 현재 Rect가 더 크거나, 작아진 경우 변화가 있는지 체크한다. */
public static boolean initData(Window _window){
	boolean bReSize = false;
	
	Rect rect = new Rect();
    _window.getDecorView().getWindowVisibleDisplayFrame(rect);    
    // The frame's right and bottom edges are used as the width and height.
    if(m_nCurDisplayWidth != rect.right || m_nCurDisplayHeight != rect.bottom) {
    	setDisplay(rect.right, rect.bottom);
    }
    
    // This branch runs for any non-negative top, including 0, so the method returns true in those
    // cases. Example: a frame of (0,72,1080,1920) gives a height of 1920 - 72 = 1848.
    if(rect.top >= 0) {
    	m_nCurDisplayHeight -= rect.top;
    	m_fRateDisplayHeight = (float)m_nCurDisplayHeight / (float)DISPLAY_STANDARD_HEIGHT;
    	bReSize = true;
    }
    	
    if(m_fRateDisplayWidth > m_fRateDisplayHeight) m_fFontRate = m_fRateDisplayHeight;
	else m_fFontRate = m_fRateDisplayWidth;
    
    return bReSize;
}


public static int conversionWidth(int _nPixel){
	int nResult = _nPixel;
	// MATCH_PARENT (-1) and WRAP_CONTENT (-2) are flags, not sizes, so they pass through unscaled.
	if(LayoutParams.MATCH_PARENT == nResult || LayoutParams.WRAP_CONTENT == nResult) return nResult;
	if(DISPLAY_STANDARD_WIDTH == m_nCurDisplayWidth) return nResult; //현재 UI가 720x1280사이즈 기준이므로 실제 해상도가 720이면 연산 할 필요가 없다.
	
	float fChange = (float)_nPixel * m_fRateDisplayWidth;
	// Adding 0.5 before truncating rounds to the nearest pixel for non-negative input. Example:
	// 100 at ratio 0.667 gives 66.7 + 0.5, which becomes 67.
	nResult =(int) (0.5f + fChange);	
	
	return nResult;
}

public static int conversionHeight(int _nPixel){
	int nResult = _nPixel;
	if(LayoutParams.MATCH_PARENT == nResult || LayoutParams.WRAP_CONTENT == nResult) return nResult;
	if(DISPLAY_STANDARD_HEIGHT == m_nCurDisplayHeight) return nResult; //현재 UI가 720x1280사이즈 기준이므로 실제 해상도가 1280이면 연산 할 필요가 없다.
	
	float fChange = (float)_nPixel * m_fRateDisplayHeight;
	nResult =(int) (0.5f + fChange);		
	
	return nResult;
}

public static int conversionPixelToDpi(int pixel){
	int nResult = pixel;
	
	// A density of zero or below (for instance, before the constructor has run) returns the input
	// unchanged instead of dividing by zero.
	if(m_fDensity <= 0.0f) return nResult;
	
	// Example: 300 px at density 3.0 gives 100.
	float fChange = (float)pixel / m_fDensity;
	nResult =(int) (0.5f + fChange);	
	
	return nResult;
}

public static float conversionFont(float _nPixel){
	return _nPixel * m_fFontRate;
}

public static boolean getSmallResolution() {
	// True when the current width is below 648 px (0.9 × 720).
	if(m_fRateDisplayWidth < 0.9f) return true;
	else return false;
}

private int getStatusBarSize(Window _window) {
	Rect rect = new Rect();
	_window.getDecorView().getWindowVisibleDisplayFrame(rect);
	// The top of the visible frame is used as the status bar height; the constructor calls this
	// method.
	return rect.top;
}

public static boolean isUsedSoftKey(){
	return m_bUsedSoftKey;
}
}
