/*
 * Shows a popup from the black customer-service layout with three tappable rows. One row calls the
 * first listener's photoClick, one calls the second listener's albumClick, and the third closes
 * the dialog. The photo and album rows don't dismiss anything, so the popup stays open unless the
 * listener closes it or the user taps outside.
 */
package com.melrodex.sneakerhead.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ui.clickListener.PhotoClickListener;

public class AddPhotoBlackDialog extends Dialog {

    /**
     * Receives photoClick when the confirmButton row is tapped; only the four-argument constructor
     * sets it.
     */
    private PhotoClickListener mListener;
    /**
     * Receives albumClick from the photoButton row; it may be a different object from mListener.
     */
    private PhotoClickListener clickListener;

    public AddPhotoBlackDialog(Context context) {
        super(context, R.style.DialogTheme);
        init();
    }

    public AddPhotoBlackDialog(Context context, String title, PhotoClickListener listener, PhotoClickListener listener2) {
        super(context, R.style.DialogTheme);
        mListener = listener;
        clickListener = listener2;
        init();
    }

    protected AddPhotoBlackDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // The content view has to be set before the findViewById calls below, because they search
        // this layout.
        setContentView(R.layout.customer_service_popup_window_black);
        setCanceledOnTouchOutside(true);
        RelativeLayout confirm = findViewById(R.id.confirmButton);
        RelativeLayout delete = findViewById(R.id.photoButton);
        RelativeLayout cancle = findViewById(R.id.btnCancel);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.photoClick(v);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListener.albumClick(v);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }
}
