/*
 * Base for the app's activities. onCreate sets a black status bar, registers the activity with
 * AppManager, locks portrait below Android 8.0 and requests no title, so subclasses must call
 * setContentView after super.onCreate. A single loading dialog is shared by the show and dismiss
 * methods through isLoading, and a Handler runnable closes it 18 seconds after it is shown.
 * onResume wires any btnBack view to finish(), and request code 2 installs the APK whose path is
 * stored in preferences.
 */
package com.melrodex.sneakerhead.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.melrodex.common.utils.UiHelper;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppManager;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;

import java.io.File;

public class BaseActivity extends FragmentActivity implements IBaseView {

	public Context mContext;

	/**
	 * 设置是否接受和处理请求服务
	 */
	protected boolean shouldHandleResponseData = true;

	/**
	 * 是否允许全屏 默认为false 不允许
	 */
	private boolean boolAllowFullScreen = false;

	public RelativeLayout btnBack;

	private Dialog loadingDialog;

	/**
	 * True from a show until any dismiss path; onStop, onDestroy and onBackPressed read it to
	 * decide whether to close the dialog.
	 */
	private boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}

		isLoading = false;
		AppManager.getInstance().addActivity(this);
		mContext = this;

		// 8.0以下系统只允许竖屏状态
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Closes any dialog still open from before the activity was paused.
		dismissLoadingDialog();

		// Looked up on each resume, so a layout set in a subclass's onCreate is found; a layout
		// without btnBack is skipped.
		btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		UiHelper.hideSoftInput(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending auto-dismiss so it cannot run against this activity after
		// destruction.
		handler.removeCallbacks(mRunnable);

		if (isLoading) {
			dismissLoadingDialog();
		}

		AppManager.getInstance().finishActivity(this);
		// Callers that check isShouldHandleResponseData then drop responses that arrive late.
		shouldHandleResponseData = false;
	}

	@Override
	protected void onStop() {

		super.onStop();

		if (isLoading) {
			dismissLoadingDialog();
		}
	}

	@Override
	public boolean isShouldHandleResponseData() {
		return shouldHandleResponseData;
	}

	@Override
	public void showLoadingDialog() {

		loadingDialog(this);
		isLoading = true;
	}

	@Override
	public void showLoadingDialog2(Context context) {

		loadingDialog(context);
		isLoading = true;
	}

	@Override
	public void dismissLoadingDialog() {
		isLoading = false;
		dismissLoading();
	}

	@Override
	public void dismissLoadingDialog2() {
		isLoading = false;
		dismissLoading();
	}

	@Override
	public void onBackPressed() {
		if (isLoading) {
			dismissLoadingDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * loading动画view
	 * 
	 * @param context
	 */
	private void loadingDialog(Context context) {
		// Only one dialog is kept: an earlier one is closed before it is replaced.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new Dialog(context, R.style.DialogTheme2);
		View v = View.inflate(context, R.layout.view_loading, null);
		loadingDialog.setContentView(v);
		// The dialog ignores outside touches and the back key, so only the dismiss methods or the
		// timer close it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		// Restarting the timer gives each new show its full 18000 ms (18 * 1000) before the
		// runnable closes it.
		handler.removeCallbacks(mRunnable);
		handler.postDelayed(mRunnable, dismissLoadingTime);
	}

	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public static final long dismissLoadingTime = 18 * 1000; // 进入加载界面18秒后取消显示加载界面

	/**
	 * Created along with the activity on the main thread, so the runnable runs on the UI thread,
	 * where the dialog can be dismissed.
	 */
	Handler handler = new Handler();

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			isLoading = false;
			dismissLoading();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result code is not checked; any return with request code 2 starts the install.
		if (requestCode == 2) {
			String apkPath = AppSharedPreferences.getInstance().getFileApk();
			File file = new File(apkPath);
			installApk(file);
		}
	}

	/**
	 * 下载的应用安装
	 *
	 * @param file
	 *            下载的应用文件
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(BaseActivity.this, "com.melrodex.sneakerhead.fileprovider", file);
			// 执行的数据类型
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//对目标应用临时授权该Uri所代表的文件
		} else {
			// 执行的数据类型
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		startActivity(intent);
	}
}
