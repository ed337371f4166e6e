/*
 * Holds a rectangle's position and size in public int fields, and builds a scaled copy through
 * SizeCtrl without changing the source rectangle.
 */
package com.norrino.store.UIFramework;

import com.norrino.applserver.util.SizeCtrl;

public class UIRect {
	
	public int x;
	public int y;
	public int w;
	public int h;
	

	public UIRect() {
		
	}
	public UIRect(int _x, int _y, int _w, int _h) {
		this.x = _x;
		this.y = _y;
		this.w = _w;
		this.h = _h;
	}
	
	/**
	 * Copies all four fields, so later edits to the copy leave _rect unchanged.
	 */
	public UIRect(UIRect _rect) {
		this.x = _rect.x;
		this.y = _rect.y;
		this.w = _rect.w;
		this.h = _rect.h;
	}
	
	public int getWidth () {
		return w;
	}
	
	public int getHeight () {
		return h;
	}
	
	
	/**
	 * 依權重設置 UIRect width或height value
	 */
	public static UIRect resizeRect (UIRect _rect) {
		
		// The position is always converted, even when it is zero or negative.
		int x = SizeCtrl.conversionWidth(_rect.x);
		int y = SizeCtrl.conversionHeight(_rect.y);
		int w = 0,h = 0;
		// Only positive sizes are converted; a w of 0 or -1 is copied as is.
		if (_rect.w > 0) {
			w = SizeCtrl.conversionWidth(_rect.w);
		}
		else {
			w = _rect.w;
		}
		
		if (_rect.h > 0) {
			h = SizeCtrl.conversionHeight(_rect.h);
		}
		else {
			h = _rect.h;
		}
		
		UIRect rect = new UIRect(x, y, w, h);
		
		return rect;
	}
}
