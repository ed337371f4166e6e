/*
 * Holds menu identifiers as digit strings whose length grows by two per depth level, from "00" at
 * the top to "000000" at the third level.
 */
package com.norrino.store.reference;

// 表示所有Menu
// 各Menu对即控件内ID标识

public interface MenuID {
	public static final String MenuID_Menu							= "00";
	public static final String MenuID_SearchView 					= "0000";
	
	public static final String MenuID_Ourtownview 					= "01";
	public static final String MenuID_TwoDepthView 					= "0001";
	
	/**
	 * These values repeat MenuID_Menu and MenuID_SearchView, so a check on the string alone cannot
	 * tell the two menus apart.
	 */
	public static final String MenuID_ShoppingMain					= "00";
	public static final String MenuID_ShoppingSearchView 			= "0000";
	public static final String MenuID_ShoppingTwoDepthView 			= "0001";
	public static final String MenuID_ShoppingThreeDepthView 		= "000000";
	
	public static final String MenuID_ShoppingCart 					= "02";
	public static final String MenuID_CustomShop 					= "03";
	public static final String MenuID_More	 						= "04";
	
	
	public static final String MenuID_HospitalStep 					= "000000";
	
	
}
