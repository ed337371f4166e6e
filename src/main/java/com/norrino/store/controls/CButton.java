/*
 * Wraps a platform Button with screen-scaled text, placement from a UIRect inside a FrameLayout,
 * and a pressed look driven by its own touch listener. Every constructor runs initControl, which
 * installs that touch listener: on press it shows the pressed image if one was set, or else tints
 * the current background; on release or cancel it restores the normal state. Clicks reach an
 * OnButtonClickListener only after setOnButtonClickListener registers this object as the click
 * listener. Background images can be given as resource ids or as drawable names, which are
 * resolved through the main activity's resources.
 */
package com.norrino.store.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.norrino.applserver.util.DevLog;
import com.norrino.applserver.util.SizeCtrl;
import com.norrino.store.App;
import com.norrino.store.UIFramework.UIRect;

public class CButton extends Button implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Base size before SizeCtrl.conversionFont scales it for the device.
	 */
	private static final int DEFAULT_TEXT_SIZE = 20;
	
	public static final int LABEL_TEXT_TYPE_KOREAN = 0;
	public static final int LABEL_TEXT_TYPE_FOREIGN = 1;
	
	public static final int ALIGN_CENTER = 0;
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;
	
	private OnButtonClickListener m_Listener;
	/**
	 * Holds -1 until an image is set; onTouch tests the pressed id against a negative value to
	 * choose between tinting and swapping images.
	 */
	private int m_nImgNormalID;
	private int m_nImgPressedID;
	
	/**
	 * Both colours start at -1, meaning unset; because -1 is also opaque white as an ARGB int,
	 * setButtonEnable treats a white colour as unset too.
	 */
	private int m_nTextNormalColor	;
	private int m_nTextPressedColor	;
	
	
	public interface OnButtonClickListener {
		void onButtonClick(View _view);
	}
	
	public void setOnButtonClickListener(OnButtonClickListener _listener) {
		m_Listener = _listener;
		// The click listener is attached only here, so onClick does not run until a listener has
		// been given.
		setOnClickListener(this);
	}

	public CButton(Context _context) {
		super(_context);
		initControl();
	}
	
	public CButton(Context _context, int _nType) {
		super(_context);
		initControl();
	}
	
	public CButton(Context _context, UIRect _rect) {
		super(_context);
		initControl();
		// Positioning runs after initControl, so the rectangle's layout params are the last ones
		// set.
		initPosition(_rect);
	}

	
	private void initControl() {
		m_Listener = null;
		m_nImgNormalID = -1;
		m_nImgPressedID = -1;
		
		m_nTextNormalColor = -1;
		m_nTextPressedColor = -1;
		
		setTextSize(SizeCtrl.conversionFont(DEFAULT_TEXT_SIZE));
		setTextColor(Color.BLACK);
		setSingleLine(false);
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);
		
		// Set in every constructor, so the pressed look works with or without a click listener.
		setOnTouchListener(this);
	}
	
	private void initPosition(UIRect _rect) {
		// Width and height come from the rectangle, and x and y become left and top margins under
		// TOP gravity.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(_rect.w, _rect.h);
		params.gravity = Gravity.TOP;
		params.leftMargin = _rect.x;
		params.topMargin = _rect.y;
		setLayoutParams(params);		
	}
	
	public void setButtonText(String _str) {
		setText(_str);
	}
	
	public void setButtonTextColor(int _nColor) {
		setTextColor(_nColor);
	}
	
	/**
	 * Only the normal colour is shown now; the pressed colour is kept for setButtonEnable.
	 */
	public void setButtonTextColor(int _nNormalColor, int _nPressedColor) {
		m_nTextNormalColor = _nNormalColor;
		m_nTextPressedColor = _nPressedColor;
		setTextColor(m_nTextNormalColor);
	}
	
	/**
	 * Enabling shows the stored pressed colour and disabling shows the stored normal colour, each
	 * only when that colour is not -1; the enabled state itself is always set.
	 */
	public void setButtonEnable (boolean _bUsed) {
		if (_bUsed) {
			if (m_nTextPressedColor != -1) {
				setTextColor(m_nTextPressedColor);
			} 
		} else {
			if (m_nTextNormalColor != -1) {
				setTextColor(m_nTextNormalColor);
			}			
		}
		setEnabled(_bUsed);
		
	}
	
	public void setButtonTextSize(int _nSize) {
		// The size is scaled by conversionHeight, then passed through conversionPixelToDpi, and
		// setTextSize reads the result as sp.
		setTextSize(SizeCtrl.conversionPixelToDpi(SizeCtrl.conversionHeight(_nSize)));
	}
	
	public void setButtonTextBold(boolean _bBold) {        
		if (_bBold) {
			setPaintFlags(getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		} else {
			// Turning bold off replaces every paint flag with ANTI_ALIAS_FLAG alone, so flags such
			// as underline are lost as well.
			setPaintFlags(Paint.ANTI_ALIAS_FLAG);
		}
	}
	
	public void setButtonTextLineNum(int _nLines) {
		setLines(_nLines);
	}
	
	public void setButtonTextPadding(int _left, int _top, int _right, int _bottom) {
		// Horizontal insets scale by width and vertical insets by height.
		setPadding(SizeCtrl.conversionWidth(_left),
				SizeCtrl.conversionHeight(_top),
				SizeCtrl.conversionWidth(_right),
				SizeCtrl.conversionHeight(_bottom));
	}
	
	public void setButtonTextAlign(int _nAlign) {
		switch (_nAlign) {
		case ALIGN_CENTER:
			setGravity(Gravity.CENTER);
			break;
		case ALIGN_LEFT:
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			break;
		case ALIGN_RIGHT:
			setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			break;
		// Unknown values leave the current gravity unchanged.
		default:
			break;
		}
	}
	
	public void setButtonVisible(boolean _bIsShow) {
		if (_bIsShow) {
			setVisibility(VISIBLE);
		} else {
			// INVISIBLE keeps the button's space in the layout.
			setVisibility(INVISIBLE);
		}
	}
	
	public void setButtonBackgroundImage(int _nImgNormalID) {
		m_nImgNormalID = _nImgNormalID;
		setBackgroundResource(m_nImgNormalID);
	}

	/**
	 * Only the normal image is shown now; onTouch swaps in the pressed one.
	 */
	public void setButtonBackgroundImage(int _nImgNormalID, int _nImgPressedID) {
		m_nImgNormalID = _nImgNormalID;
		m_nImgPressedID = _nImgPressedID;
		setBackgroundResource(m_nImgNormalID);
	}
	
	public void setButtonBackgroundImage(String _strImgNormalID) {
		// getIdentifier returns 0 for a name with no drawable, and setBackgroundResource(0) clears
		// the background.
		m_nImgNormalID = App.getInstance().getMainActivity()
				.getResources().
				getIdentifier(_strImgNormalID, "drawable", App.getInstance()
						.getMainActivity().getPackageName());
		setBackgroundResource(m_nImgNormalID);
	}
	
	public void setButtonBackgroundImage(String _strImgNormalID, String _strImgPressedID) {
		m_nImgNormalID = App.getInstance().getMainActivity()
				.getResources().
				getIdentifier(_strImgNormalID, "drawable", App.getInstance()
						.getMainActivity().getPackageName());		
		// An unknown pressed name yields 0, which is not negative, so onTouch will swap in
		// resource 0 rather than tint.
		m_nImgPressedID = App.getInstance().getMainActivity()
				.getResources().
				getIdentifier(_strImgPressedID, "drawable", App.getInstance()
						.getMainActivity().getPackageName());	
		setBackgroundResource(m_nImgNormalID);
	}

	@Override
	public void onClick(View _view) {
		DevLog.v("Linkzen", "onClick Button!!!");
		if (m_Listener != null){
			m_Listener.onButtonClick(_view);
		}	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without a pressed image, darken the current background while touched
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (m_nImgPressedID < 0) {
				// Alpha 125 out of 255 black under SRC_ATOP darkens only the pixels the background
				// already draws.
				getBackground().setColorFilter(Color.argb(125, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
			} else {
				setBackgroundResource(m_nImgPressedID);
			}	
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (m_nImgPressedID < 0) {
				getBackground().clearColorFilter();
			} else {
				setBackgroundResource(m_nImgNormalID);
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the Button's own handling still produces
		// the click.
		return false;
	}	

}
