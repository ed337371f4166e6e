/*
 * Shows a large spinner centred over a full-size inner RelativeLayout, and can clear its children
 * after a delay. Background and visibility calls reach the inner layout and spinner, not this
 * frame. Call setEndTime before setRemoveAllViews, because the delay is read when the timer is
 * posted.
 */
package com.norrino.store.controls;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norrino.store.UIFramework.UIRect;
import com.norrino.store.reference.DesignGuide;

public class ProgressBarView extends DesignGuide {
	private ProgressBar m_progressBar;
	private RelativeLayout m_rlayProgressBar;
	private int m_endTime = 0;

	public ProgressBarView(Context _context) {
		super(_context);
		
		initData();
		createControls();
	}
	
	private void initData() {
		
	}
	
	private void createControls() {
		m_rlayProgressBar = new RelativeLayout(getContext());
		addView(m_rlayProgressBar, new UIRect(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		m_progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams layout_content_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout_content_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_rlayProgressBar.addView(m_progressBar, layout_content_params);
	}

	@Override
	public void setBackgroundResource(int _drawable) {
		m_rlayProgressBar.setBackgroundResource(_drawable);
	}
	
	/**
	 * Delay in milliseconds for the removal posted by setRemoveAllViews; the default 0 still
	 * defers removal to a later pass of the message loop.
	 */
	public void setEndTime(int _nTime) {
		m_endTime = _nTime;
	}
	
	@Override
	public void setVisibility(int _nState) {
		m_progressBar.setVisibility(_nState);
	}
	
	public void setRemoveAllViews() {
		startDelayTimer();
	}
	
	private void startDelayTimer() {
		// Handler() binds to the calling thread's Looper, so this must be called on a thread that
		// has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				removeAllViews();
			}
		}, m_endTime);
	}
	
	protected void addView(View _view, UIRect _rect) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(_rect.w, _rect.h);
	
		params.gravity = Gravity.TOP;
		params.leftMargin = _rect.x;
		params.topMargin = _rect.y;
		addView(_view, params);
	}

}
