/*
 * Shows the same three-row popup as the black variant, but inflates the white customer-service
 * layout. confirmButton calls the first listener's photoClick, photoButton calls the second
 * listener's albumClick, and btnCancel dismisses. The one-argument constructor uses the platform's
 * default dialog theme instead of DialogTheme and sets no listeners.
 */
package com.melrodex.sneakerhead.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ui.clickListener.PhotoClickListener;

public class AddPhotoWhiteDialog extends Dialog {

    private PhotoClickListener mListener;
    private PhotoClickListener clickListener;

    public AddPhotoWhiteDialog(Context context) {
        super(context);
        init();
    }

    public AddPhotoWhiteDialog(Context context, PhotoClickListener listener, PhotoClickListener listener2) {
        super(context, R.style.DialogTheme);
        mListener = listener;
        clickListener = listener2;
        init();
    }

    private void init() {
        // setContentView must come first so the three findViewById lookups resolve against this
        // layout.
        setContentView(R.layout.customer_service_popup_window_white);
        setCanceledOnTouchOutside(true);
        RelativeLayout confirm = (RelativeLayout) findViewById(R.id.confirmButton);
        RelativeLayout delete = (RelativeLayout) findViewById(R.id.photoButton);
        RelativeLayout cancle = (RelativeLayout) findViewById(R.id.btnCancel);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read at click time, and the dialog stays open after the call unless
                // the listener closes it.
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
