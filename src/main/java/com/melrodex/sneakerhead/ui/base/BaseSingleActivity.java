/*
 * Base activity that shows a title bar with back and right buttons and places each subclass's
 * layout inside a content frame. onCreate sets the shell layout and looks up its views, so
 * setContentLayout, setTitle and setBtnRightVisible work only after super.onCreate has run.
 */
package com.melrodex.sneakerhead.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;

/**
 * 标题栏view
 *
 */
public class BaseSingleActivity extends BaseActivity {

	/* 子类view */
	private FrameLayout contentLayout;

	// 标题
	private TextView title;

	// 返回按钮
	public RelativeLayout btnBack;

	// 可用的右边按钮
	private Button btnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_base);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.textCommonTitle);
		btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnRight = (Button)findViewById(R.id.btnRight);
		// BaseActivity.onResume later finds this same view and replaces the listener with its own,
		// which also calls finish().
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contentLayout = (FrameLayout) findViewById(R.id.fragment_content);
	}

	public void setContentLayout(int layoutResId) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's XML layout params are dropped and MATCH_PARENT is
		// set instead; each call adds one more child to the frame.
		final View view = mInflater.inflate(layoutResId, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		contentLayout.addView(view);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setBtnRightVisible(boolean visibility){
		if(visibility) {
			btnRight.setVisibility(View.VISIBLE);
		}else{
			btnRight.setVisibility(View.GONE);
		}
	}

}
