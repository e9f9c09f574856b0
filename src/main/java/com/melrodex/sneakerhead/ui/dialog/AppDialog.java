/*
 * Shows a centred confirm dialog with a title and two buttons, sized as a fraction of the screen.
 * Cancel only dismisses. Confirm dismisses and then runs the optional CommonClickListener. init
 * measures the screen through mContext, so each constructor assigns it before calling init.
 */
package com.melrodex.sneakerhead.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodex.common.utils.ScreenUtils;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener;

public class AppDialog extends Dialog {

    private CommonClickListener mListener;
    /**
     * Used only to measure the screen in init.
     */
    private Context mContext;
    private String mTitle;

    public AppDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public AppDialog(Context context, String title, CommonClickListener listener) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        mTitle = title;
        mListener = listener;
        init();
    }

    protected AppDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_common);
        Window window = getWindow();
        WindowManager.LayoutParams WindowParams = window.getAttributes();
        // Width is 84% and height 30% of the screen, truncated to int, so a 1080x1920 screen gives
        // a 907x576 window.
        WindowParams.width = (int) (ScreenUtils.INSTANCE.getScreenWidth(mContext) * 0.84f);
        WindowParams.height = (int) (ScreenUtils.INSTANCE.getScreenHeight(mContext) * 0.3f);
        window.setAttributes(WindowParams);
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        TextView tvTitle = findViewById(R.id.title);
        RelativeLayout cancel = findViewById(R.id.btnCancel);
        RelativeLayout ok = findViewById(R.id.btnConfirm);

        tvTitle.setText(mTitle);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. The listener is optional and is skipped when null,
                // which is the case after the one- and three-argument constructors.
                dismiss();
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }
}
