/*
 * Shows an update prompt with a title and a text body, stretched to the full display size. The no
 * button dismisses it. The yes button calls the listener's update and leaves the dialog open, so
 * closing it afterwards is up to the listener or the caller. The four-argument constructor stores
 * the title and content before init puts them into the views.
 */
package com.melrodex.sneakerhead.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ui.clickListener.UpdateClickListener;

public class AppUpdateDialog extends Dialog {

    private Context mContext;
    private String mTitle;
    private String mContent;
    private UpdateClickListener mListener;

    public AppUpdateDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public AppUpdateDialog(Context context, String title, String content, UpdateClickListener listener) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        this.mTitle = title;
        this.mContent = content;
        mListener = listener;
        init();
    }

    protected AppUpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_updata);
        // The display metrics give the current pixel size, so the window fills the screen as
        // measured when init runs; the size is not recalculated later.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int windowWidth = dm.widthPixels;
        int windowHeight = dm.heightPixels;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = windowWidth;
        lp.height = windowHeight;
        // A touch outside doesn't close the prompt; the back key still follows the dialog's
        // cancelable setting.
        setCanceledOnTouchOutside(false);
        getWindow().setAttributes(lp);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        // With the one- and three-argument constructors the title and content are null, which
        // leaves these views empty.
        tvTitle.setText(this.mTitle);
        tvContent.setText(this.mContent);

        ImageView bt_no = findViewById(R.id.bt_no);
        ImageView bt_yes = findViewById(R.id.bt_yes);
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.update();
            }
        });
    }
}
