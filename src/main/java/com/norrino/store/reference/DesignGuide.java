/*
 * Serves as a FrameLayout base class that gives subclasses shared colour and text-size constants
 * and adds no behaviour of its own. Subclasses read the constants directly and pass their Context
 * up through one of the two constructors.
 */
package com.norrino.store.reference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DesignGuide extends FrameLayout {
	// 表示属性用途说明

	public static final int TEXT_COLOR_BLACK = 0xFF444444;
	/**
	 * Colours are packed ARGB ints, and the leading 0xFF byte makes each of them fully opaque.
	 */
	public static final int TEXT_COLOR_BLACK_LIGHT = 0xFF888888;
	public static final int TEXT_COLOR_GRAY = 0xFF4C4C4C;
	public static final int TEXT_COLOR_GRAY_LIGHT = 0xFF9B9B9B;
	public static final int TEXT_COLOR_RED = 0xFFF45D5D;
	public static final int TEXT_COLOR_BLUE = 0xFF005DC4;
	public static final int TEXT_COLOR_WHITE = 0xFFFFFFFF;
	public static final int TEXT_COLOR_GREEN = 0xFF99CC2F;
	
	public static final int LINE_COLOR_HORIZONTAL = 0xFFD3D3D3;
	public static final int LINE_COLOR_VERTICAL = 0xFFDDDDDD;
	
	/**
	 * Holds the same value as TEXT_COLOR_WHITE but is a separate constant, so changing one leaves
	 * the other as it is.
	 */
	public static final int DEFAULT_BG_COLOR_WHITE = 0xFFFFFFFF;
	
	public static final int LABEL_TEXT_SIZE_VERY_LARGE = 53;
	public static final int LABEL_TEXT_SIZE_LARGE = 52;
	public static final int LABEL_TEXT_SIZE_MEDIUM = 48;
	public static final int LABEL_TEXT_SIZE_SMALL = 46;
	public static final int LABEL_TEXT_SIZE_VERY_SMALL = 42;

	/**
	 * Sizes are plain numbers with no unit attached here, so the unit depends on the code that
	 * applies them.
	 */
	public static final int LIST_MAIN_TEXT_SIZE_LARGE = 62;
	/**
	 * At 40, this DEC size is smaller than every other LIST_MAIN size, even though it is declared
	 * second.
	 */
	public static final int LIST_MAIN_DEC_TEXT_SIZE = 40;
	public static final int LIST_MAIN_TEXT_SIZE_MEDIUM = 56;
	public static final int LIST_MAIN_TEXT_SIZE_SMALL = 52;
	public static final int LIST_MAIN_TEXT_SIZE_VERY_SMALL = 50;

	public static final int CATEGORY_TEXT_SIZE_LARGE = 52;
	public static final int CATEGORY_TEXT_SIZE_MEDIUM = 46;
	public static final int CATEGORY_TEXT_SIZE_SMALL = 45;
	public static final int CATEGORY_TEXT_SIZE_VERY_SMALL = 42;
	
	public static final int LIST_SUB_TEXT_SIZE_LARGE = 53;
	public static final int LIST_SUB_TEXT_SIZE_MEDIUM = 50;
	public static final int LIST_SUB_TEXT_SIZE_SMALL = 44;
	public static final int LIST_SUB_TEXT_SIZE_VERY_SMALL = 40;

	public static final int TITLE_BUTTON_TEXT_SIZE = 30;
	public static final int BUTTON_EDIT_TEXT_SIZE = 46;
	
	public static final int TITLE_MAIN_TEXT_SIZE = 45;
	
	public DesignGuide(Context _context) {
		super(_context);
	}
	
	/**
	 * Android's layout inflater uses this two-argument form when the view is declared in XML.
	 */
	public DesignGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
