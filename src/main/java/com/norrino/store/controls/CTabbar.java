/*
 * Lays out a horizontal row of equal-width Buttons acting as tabs, each with a normal and a
 * pressed background. setTabbarButtonCount builds the buttons and id arrays, so it must be called
 * before the text, image and selection methods, which index into them. The selected tab shows its
 * pressed image and the others show their normal images. A click reports its index to the listener
 * only when it changes the selection.
 */
package com.norrino.store.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norrino.store.App;
import com.norrino.store.UIFramework.UIRect;

import java.util.ArrayList;

public class CTabbar extends LinearLayout implements View.OnClickListener {

	/**
	 * Holds the buttons in the same order as the resource id arrays, so a given index refers to
	 * the same tab in all three.
	 */
	private ArrayList<Button> m_arrButtonTab;
	private int m_nButtonCount;
	private OnTabbarClickListener m_Listener;
	private int[] m_arrNormalResID;
	private int[] m_arrPressedResID;
	/**
	 * Starts at 0 and is not reset by a rebuild, so a first click on tab 0 fires no callback.
	 */
	private int m_nSelectedIndex;
	
	public interface OnTabbarClickListener {
		void onTabbarlClick(int nIndex);
	}
	
	public void setOnTabbarClickListener(OnTabbarClickListener _listener) {
		m_Listener = _listener;	
	}
	
	public CTabbar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		m_nButtonCount = 0;
		m_nSelectedIndex = 0;
	}
	
	public CTabbar(Context _context, UIRect _rect) {
		super(_context);
		setOrientation(HORIZONTAL);
		m_nButtonCount = 0;
		m_nSelectedIndex = 0;
		initPosition(_rect);
	}

	private void initControl() {
		// Buttons of an earlier count are removed before the new ones are added.
		removeAllViews();
		m_arrButtonTab = new ArrayList<Button>();
		m_arrNormalResID = new int[m_nButtonCount];
		m_arrPressedResID = new int[m_nButtonCount];
		// Width 0 with weight 1 splits the bar evenly, and all buttons share this one params
		// object.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		for(int i = 0; i < m_nButtonCount; i++) {
			// 0 is no image, which setBackgroundResource takes as no background.
			m_arrNormalResID[i] = 0;
			m_arrPressedResID[i] = 0;
			Button tabButton = new Button(getContext());
			tabButton.setOnClickListener(this);
			tabButton.setGravity(Gravity.CENTER);
			addView(tabButton, params);
			m_arrButtonTab.add(tabButton);
		}
	}
	
	private void initPosition(UIRect _rect) {
		// Uses LinearLayout params, unlike the FrameLayout params of the other controls.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_rect.w, _rect.h);
		params.gravity = Gravity.TOP;
		params.leftMargin = _rect.x;
		params.topMargin = _rect.y;
		setLayoutParams(params);		
	}
	
	public void setTabbarButtonCount(int _nCount) {
		m_nButtonCount = _nCount;
		// Rebuilding discards earlier buttons, text and image ids.
		initControl();
	}
	
	public void setTabbarText(String[] _strText) {
		// The array needs at least as many entries as there are buttons, or indexing throws.
		for(int i = 0; i < m_nButtonCount; i++) {
			m_arrButtonTab.get(i).setText(_strText[i]);	
		}
	}
	
	public void setTabbarBackgroundResource(int _nImageID) {
		setBackgroundResource(_nImageID);
	}

	public void setTabbarBackgroundResource(String _strImageName) {
		int nImageID = App.getInstance().getMainActivity().getResources().
				getIdentifier(_strImageName, "drawable", App.getInstance()
						.getMainActivity().getPackageName());
		setBackgroundResource(nImageID);
	}
	
	/**
	 * Every button is set to its normal image, so the selected tab loses its pressed look until
	 * setSelectedTabGroup runs again.
	 */
	public void setTabbarButtonBackgroundResource(int[] _arrNormalImageID, int[] _arrPressedImageID) {
		for(int i = 0; i < m_nButtonCount; i++) {
			m_arrNormalResID[i] = _arrNormalImageID[i];
			m_arrPressedResID[i] = _arrPressedImageID[i];
			m_arrButtonTab.get(i).setBackgroundResource(m_arrNormalResID[i]);	
		}
	}
	
	public void setTabbarButtonBackgroundResource(String[] _arrNormalImageName, String[] _arrPressedImageName) {
		for(int i = 0; i < m_nButtonCount; i++) {
			m_arrNormalResID[i] = App.getInstance().getMainActivity().getResources().getIdentifier(
					_arrNormalImageName[i], "drawable", App.getInstance()
							.getMainActivity().getPackageName());
			m_arrPressedResID[i] = App.getInstance().getMainActivity().getResources().getIdentifier(
					_arrPressedImageName[i], "drawable", App.getInstance()
							.getMainActivity().getPackageName());
			m_arrButtonTab.get(i).setBackgroundResource(m_arrNormalResID[i]);	
		}
	}
	
	public void setSelectedTabGroup(int _nIndex) {
		// Sets the selection without calling the listener.
		m_nSelectedIndex = _nIndex; 
		for (int i = 0; i < m_arrButtonTab.size(); i++) {
			if (i == m_nSelectedIndex) {
				m_arrButtonTab.get(i).setBackgroundResource(m_arrPressedResID[i]);
			} else {
				m_arrButtonTab.get(i).setBackgroundResource(m_arrNormalResID[i]);	
			}
		} 
	}
	
	@Override
	public void onClick(View _view) {
		int i = 0;
		int nSelectedIndex = -1;
		// Every button is redrawn, and the clicked one gets its pressed image.
		for(i = 0; i < m_nButtonCount; i++) {
			if( _view.equals(m_arrButtonTab.get(i))) {
				m_arrButtonTab.get(i).setBackgroundResource(m_arrPressedResID[i]);
				nSelectedIndex = i;
			} else {
				m_arrButtonTab.get(i).setBackgroundResource(m_arrNormalResID[i]);	
			} 
		}
		// Clicking the tab that is already selected redraws it but calls nothing.
		if (nSelectedIndex != -1 && nSelectedIndex != m_nSelectedIndex) {
			m_nSelectedIndex = nSelectedIndex;
			if (m_Listener != null) {
				m_Listener.onTabbarlClick(m_nSelectedIndex);
			}
		}
	}
	
	/**
	 * The button list becomes null, so later calls that read it throw; this is meant as the last
	 * call.
	 */
	public void onDestoryControl() {
		m_arrButtonTab.clear();
		m_arrButtonTab = null;
	}

}
