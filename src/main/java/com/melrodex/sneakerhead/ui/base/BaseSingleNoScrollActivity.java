/*
 * Base activity with the same title-bar shell as BaseSingleActivity but its own layout. It repeats
 * BaseActivity's black status bar setup and hands the right button to subclasses through
 * getBtnRight.
 */
package com.melrodex.sneakerhead.ui.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrodex.sneakerhead.R;

/**
 * 不带滚动的标题栏view
 *
 */
public class BaseSingleNoScrollActivity extends BaseActivity {

	/* 子类view */
	FrameLayout contentLayout;

	/**
	 * Holds the most recently added content view; views added earlier stay in the frame.
	 */
	View contentView;

	// 标题
	TextView title;

	// 返回按钮
	RelativeLayout backBtn;

	// 可用的右边按钮
	Button btnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
		}
		// Must come after super.onCreate, which requests the no-title feature, and that feature
		// has to be set before content is added.
		setContentView(R.layout.activity_single_no_scroll_base);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.textCommonTitle);
		backBtn = (RelativeLayout) findViewById(R.id.btnBack);
		btnRight = (Button)findViewById(R.id.btnRight);

		// BaseActivity.onResume later replaces this listener with one that also calls finish().
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contentLayout = (FrameLayout) findViewById(R.id.fragment_content);
	}

	public void setContentLayout(int layoutResId) {

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null parent drops the XML root's layout params, hence the explicit MATCH_PARENT below.
		contentView = mInflater.inflate(layoutResId, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(lp);
		contentLayout.addView(contentView);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/**
	 * This class wires no click handling or visibility for the right button, so subclasses set
	 * these on the returned view.
	 */
	public Button getBtnRight() {
		return btnRight;
	}
}
