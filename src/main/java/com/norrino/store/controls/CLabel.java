/*
 * Extends TextView with device-scaled text size, padding and line spacing, placement from a UIRect
 * inside a FrameLayout, and named alignment and label-type presets. Helpers can colour the first
 * occurrence of a substring, estimate line counts from measured text width or from newline count,
 * and forward clicks to an OnLabelClickListener once one is registered. Images can be given as
 * resource ids or as drawable names resolved through the main activity's resources.
 */
package com.norrino.store.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrino.applserver.util.DevLog;
import com.norrino.applserver.util.SizeCtrl;
import com.norrino.store.App;
import com.norrino.store.UIFramework.UIRect;

public class CLabel extends TextView implements View.OnClickListener {

    /**
     * Base size before SizeCtrl.conversionFont scales it for the device.
     */
    private static final int DEFAULT_TEXT_SIZE = 20;

    public static final int LABEL_TEXT_TYPE_KOREAN = 0;
    public static final int LABEL_TEXT_TYPE_FOREIGN = 1;

    /**
     * Used by setLabelType: LIST caps text at 2 lines and POPUP at 3.
     */
    public static final int LABEL_TYPE_LIST = 0;
    public static final int LABEL_TYPE_POPUP = 1;

    /**
     * Mapped to gravity combinations by setLabelTextAlign.
     */
    public static final int ALIGN_CENTER_CENTER = 0;
    public static final int ALIGN_LEFT_CENTER = 1;
    public static final int ALIGN_LEFT_TOP = 2;
    public static final int ALIGN_RIGHT_CENTER = 3;
    public static final int ALIGN_RIGHT_BOTTOM = 4;
    public static final int ALIGN_LEFT_BOTTOM = 5;
	public static final int ALIGN_CENTER_BOTTOM = 6;
	public static final int ALIGN_CENTER_TOP = 7;


    private OnLabelClickListener m_Listener;
    /**
     * Written only by setLabelTextSize; holds the last size passed to setTextSize there.
     */
    private float m_fOriginSize;


    public interface OnLabelClickListener {
        void onLabelClick(View _view);
    }

    public void setOnLabelClickListener(OnLabelClickListener _listener) {
        m_Listener = _listener;
        // Clicks are routed to onClick only from this point on.
        setOnClickListener(this);
    }

    public CLabel(Context _context) {
        super(_context);
        initControl();
    }

    public CLabel(Context _context, int _nType) {
        super(_context);
        initControl();
    }

    public CLabel(Context _context, UIRect _rect, int _nType) {
        super(_context);
        initControl();
        // Positioning runs after initControl, so the rectangle's layout params are the last ones
        // set.
        initPosition(_rect);
    }


    private void initControl() {
        m_Listener = null;

        setTextSize(SizeCtrl.conversionFont(DEFAULT_TEXT_SIZE));
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.TRANSPARENT);
        setSingleLine(false);
        // Labels default to left-aligned and vertically centred text.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setPadding(0, 0, 0, 0);
    }

    private void initPosition(UIRect _rect) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(_rect.w, _rect.h);
        params.gravity = Gravity.TOP;
        params.leftMargin = _rect.x;
        params.topMargin = _rect.y;
        setLayoutParams(params);
    }

    public void setLabelText(String _str) {
        setText(_str);
    }

    public void setLabelTextColor(int _nColor) {
        setTextColor(_nColor);
    }

    public void setLabelTextColorPartial(String _strFullText, String _strSubText, int _nColor) {
        // SPANNABLE makes getText return a Spannable, which the cast on the next line depends on.
        setText(_strFullText, BufferType.SPANNABLE);
        Spannable str = (Spannable) getText();
        // Only the first match is coloured. For example, "Total 3 items" with "3" gives index 6
        // and a span over [6, 7). An empty substring gives index 0 and an empty span, so nothing
        // is coloured.
        int i = _strFullText.indexOf(_strSubText);
        if (i < 0) {
            // With no match the full text is still shown, uncoloured.
            return;
        }
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span uncoloured.
        str.setSpan(new ForegroundColorSpan(_nColor),
                i, i + _strSubText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setLabelTextSize(int _nSize) {
        // Below the reference raw height the size is reduced by one before scaling, so 30 is
        // converted as 29.
        if(SizeCtrl.getRawDeviceHeight() < SizeCtrl.DISPLAY_RAW_HEIGHT) {
            m_fOriginSize = SizeCtrl.conversionPixelToDpi(SizeCtrl.conversionHeight(_nSize-1));
        } else {
            m_fOriginSize = SizeCtrl.conversionPixelToDpi(SizeCtrl.conversionHeight(_nSize));
        }
        setTextSize(m_fOriginSize);
    }

    public void setLabelEllipsize() {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setLabelLineSpacing(int _nPixel) {
        // The scaled value is extra space added per line, and the multiplier of 1.0 leaves the
        // base line height unchanged.
        setLineSpacing(SizeCtrl.conversionPixelToDpi(SizeCtrl.conversionHeight(_nPixel)), 1.0f);
    }

    public void setLabelTextBold(boolean _bBold) {
        if (_bBold) {
            setPaintFlags(getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        } else {
            // Turning bold off replaces every paint flag with ANTI_ALIAS_FLAG alone.
            setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }

    public void setLabelTextPadding(int _left, int _top, int _right, int _bottom) {
        setPadding(SizeCtrl.conversionWidth(_left),
                SizeCtrl.conversionHeight(_top),
                SizeCtrl.conversionWidth(_right),
                SizeCtrl.conversionHeight(_bottom));
    }

    public void setLabelTextAlign(int _nAlign) {
        switch (_nAlign) {
            case ALIGN_LEFT_TOP:
                setGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case ALIGN_LEFT_CENTER:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case ALIGN_RIGHT_CENTER:
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case ALIGN_RIGHT_BOTTOM:
                setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                break;
            case ALIGN_LEFT_BOTTOM:
                setGravity(Gravity.LEFT | Gravity.BOTTOM);
                break;
            case ALIGN_CENTER_CENTER:
                setGravity(Gravity.CENTER);
                break;
            case ALIGN_CENTER_BOTTOM:
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				break;
			case ALIGN_CENTER_TOP:
				setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
				break;
			// Unknown values leave the current gravity unchanged.
			default:
                break;
        }
    }

    public void setLabelVisible(boolean _bIsShow) {
        if (_bIsShow) {
            setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the label's space in the layout.
            setVisibility(INVISIBLE);
        }
    }

    public void setLabelBackgroundColor(int _nColor) {
        setBackgroundColor(_nColor);
    }

    public void setLabelBackgroundImage(int _nImageID) {
        setBackgroundResource(_nImageID);
    }

    public void setLabelBackgroundImage(String _strImageName) {
        // A name with no drawable resolves to 0, which clears the background.
        int nImageID = App.getInstance().getMainActivity()
                .getResources().
                        getIdentifier(_strImageName, "drawable", App.getInstance()
                                .getMainActivity().getPackageName());
        setBackgroundResource(nImageID);
    }

    public void setLabelType(int _nLabelType) {
        if (_nLabelType == LABEL_TYPE_LIST) {
            setMaxLines(2);
        } else if (_nLabelType == LABEL_TYPE_POPUP) {
            setMaxLines(3);
        }
        // Any other type leaves the line limit as it was but still applies end ellipsis.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public int getLabelTextLineNum(int _nLabelWidth) {
        // Measures the whole text as one unwrapped run with the current paint, ignoring newlines
        // and word breaks.
        float fTextWidth = getPaint().measureText(getText().toString());
        int nLabelWidth = SizeCtrl.conversionWidth(_nLabelWidth);
        int nLineNum;
        // The cast applies to the width before integer division. For example, 250 px over a scaled
        // width of 100 gives 2 with remainder 50, which rounds up to 3. Empty text gives 0, and a
        // scaled width of 0 throws ArithmeticException.
        nLineNum = (int) fTextWidth / nLabelWidth;

        if ((int) fTextWidth % nLabelWidth > 0) {
            nLineNum += 1;
        }

        return nLineNum;
    }

    public int getLabelTextLineNumBySeparator() {
        // split drops trailing empty pieces, so "a\nb\n" counts 2, while empty text still counts
        // 1.
        String[] arrText = getText().toString().split("\n");
        return arrText.length;
    }

    @Override
    public void onClick(View _view) {
        DevLog.v("Linkzen", "onClick Label!!!");
        if (m_Listener != null) {
            m_Listener.onLabelClick(_view);
        }
    }

}
