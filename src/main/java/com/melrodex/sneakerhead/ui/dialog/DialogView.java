/*
 * Shows blocking progress dialogs that neither the back key nor an outside touch can close, so
 * each must be closed through its own dismiss method. The loading dialog belongs to the lazily
 * created singleton. The chase dialog is held in a static field and needs no instance.
 */
package com.melrodex.sneakerhead.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.melrodex.sneakerhead.R;

public class DialogView {

	/**
	 * Holds only the latest dialog: a second loadingDialog call replaces the reference, and
	 * dismissLoading then closes just the newer one.
	 */
	private Dialog loadingDialog;
	private static Dialog chaseDialog;
	private static DialogView single = null;

	private DialogView() {

	}

	public static DialogView getInstance() {
		if (single == null) {
			single = new DialogView();
		}
		return single;
	}

	public void loadingDialog(Context context) {
		loadingDialog = new Dialog(context, R.style.DialogTheme2);
		View v = View.inflate(context, R.layout.view_loading, null);
		loadingDialog.setContentView(v);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public static void chaseDialog(Context context) {
		chaseDialog = new Dialog(context, R.style.DialogTheme2);
		View v = View.inflate(context, R.layout.view_chase, null);
		chaseDialog.setContentView(v);
		chaseDialog.setCanceledOnTouchOutside(false);
		chaseDialog.setCancelable(false);
		chaseDialog.show();
	}

	public static void dismissChase() {
		if (chaseDialog != null) {
			chaseDialog.dismiss();
		}
	}
}
