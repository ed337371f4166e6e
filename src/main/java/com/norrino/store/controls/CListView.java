/*
 * Shows a caller-supplied list through an inner adapter that asks an onListGetViewListener for
 * each row. Scrolling is reported as a pixel offset plus a first, scrolling, end or none state.
 * Both values are derived from the first visible child's height, so every row is treated as having
 * the same height. The adapter is created on the first setItem call and reads the current list
 * each time it is asked, so callers change the data and then call notifyDataSetChanged.
 */
package com.norrino.store.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 列表视图控件
 */
public class CListView extends ListView implements AbsListView.OnScrollListener {
	
	/**
	 * Values returned by getListState and passed to onScrollState.
	 */
	public static final int STATE_FIRST = 1;
	public static final int STATE_SCROLL = 2;
	public static final int STATE_END = 3;
	public static final int STATE_NONE = 4;

	private ListAdapter m_adapter;
	/**
	 * The caller's list itself, not a copy, so clear() empties the caller's list.
	 */
	private ArrayList<?> m_arrItem;
	private onListGetViewListener m_listenerGetView;
	private OnListScrollListener m_listenerScroll;
	/**
	 * Height of the first visible row, taken as the height of every row; 0 until a laid-out row
	 * has been measured.
	 */
	private int m_nCellHeight;
	
	public interface onListGetViewListener {
		View getView(CListView _listView, int position, View convertView, ViewGroup parent);
	}
	public interface OnListScrollListener {
		void onScrollState(CListView _listView, int nState);
		void onScrollY(CListView _listView, int nPosition, int nOffsetY);
	}
	
	public void setOnListGetViewListener(onListGetViewListener _listener) {
		// ListAdapter.getView calls this listener directly, so it is needed before any rows are
		// shown.
		m_listenerGetView = _listener;
	}
	
	public void setOnListScrollListener(OnListScrollListener _listener) {
		m_listenerScroll = _listener;
		// Also makes this view its own scroll listener, which drives the callbacks from onScroll.
		setOnScrollListener(this);
	}

	public CListView(Context context) {
		super(context);
		initListView();
	}

	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListView();
	}
	
	private void initListView() {
		// Zero divider height keeps row positions at index times cell height, which getListScrollY
		// relies on.
		setDividerHeight(0);
		setCacheColorHint(0);
		setScrollingCacheEnabled(false);
	}
	
	public void setItem(ArrayList<?> _arrItem) {
		m_arrItem = _arrItem;
		// Later calls only swap the list reference, so a notify call is needed to redraw.
		if (m_adapter == null) {
			m_adapter = new ListAdapter();
			setAdapter(m_adapter);
		}
	}
	
	public ArrayList<?> getItem() {
		return m_arrItem;
	}
	
	public void notifyDataSetChanged() {
		if (m_adapter != null) {
			m_adapter.notifyDataSetChanged();
		}
	}
	
	public void notifyDataSetInvalidated() {
		if (m_adapter != null) {
			m_adapter.notifyDataSetInvalidated();
		}
	}
	
	public void clear() {
		if (m_arrItem != null) {
			m_arrItem.clear();
		} 
		if (m_adapter != null) {
			m_adapter.notifyDataSetChanged();
		}
	}
	
	public int getListCount() {
		return m_arrItem == null ? 0 : m_arrItem.size();
	}
	
	class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return getListCount();
		}

		@Override
		public Object getItem(int position) {
			return m_arrItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = m_listenerGetView.getView(CListView.this, position, convertView, parent);
			
			// A row that has not been laid out reports height 0, so the height usually stays 0
			// here until onScroll reads a laid-out child.
			if (m_nCellHeight == 0 && view != null) {
				m_nCellHeight = view.getHeight(); 
			}
			
			return view;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// Refreshes the row height on each scroll so the offset and state use the current height.
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			if (m_nCellHeight != child.getHeight()) {
				m_nCellHeight = child.getHeight();
			} 
		}
		if (m_listenerScroll != null) {
			int y = getListScrollY();
			m_listenerScroll.onScrollY(this, firstVisibleItem, y);
			m_listenerScroll.onScrollState(this, getListState());
		}
	}
	
	public int getListState() {
		int nState = STATE_NONE;
		if (m_nCellHeight > 0) {
			int y = getListScrollY();
			// The end threshold is the offset at which the last visible-count rows fit, plus half
			// a row. For example, with height 800, rows of 100 and 20 items, 9 rows are visible
			// and the threshold is 11*100+50 = 1150. An offset of 10 or less counts as first, and
			// content no taller than the view stays NONE.
			int nVisibleCellCount = getHeight() / m_nCellHeight + 1;
			if ((getListCount() * m_nCellHeight) > getHeight()) {
				nState = y <= 10 ? STATE_FIRST : 
					(y >= ((getListCount() - nVisibleCellCount) * m_nCellHeight + m_nCellHeight / 2) ? 
					STATE_END : STATE_SCROLL);	
			}	
		}
		return nState;
	}
	
	private int getListScrollY() {
		int y = 0;
		View vc = getChildAt(0);  
        if (vc != null) {
        	if (m_nCellHeight != vc.getHeight()) {
        		m_nCellHeight = vc.getHeight();
        	}
        	// Rows above the first visible one count as full rows, plus the part of that row
        	// hidden above the top. For example, position 3, rows of 100 and top -40 give 340.
        	y = getFirstVisiblePosition() * m_nCellHeight - vc.getTop(); 
        }
        return y;
	}
	
	/**
	 * Overload taking a boolean; hiding uses GONE, so the list gives up its layout space.
	 */
	public void setVisibility(boolean _bIsShow) {
		if (_bIsShow) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}	
	}

}
