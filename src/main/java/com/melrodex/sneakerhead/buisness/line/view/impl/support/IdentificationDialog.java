/*
 * Shows a captcha image decoded from a base64 string above four single-character boxes; typing in
 * a box moves focus to the next one, and once the fourth box changes with all four filled, the
 * joined code is stored in the static getStr and the caller's listener fires. Tapping the image
 * asks IdentifyPresenter for a new code, which comes back through showVerifyData and replaces the
 * image. The keyboard is raised shortly after the layout is set, so the first box is ready for
 * input.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.line.domain.VerifyData;
import com.melrodex.sneakerhead.buisness.line.presenter.impl.IdentifyPresenter;
import com.melrodex.sneakerhead.buisness.line.view.IdentifyDialogView;
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener;

/**
 * 抢购验证码弹窗: 四个输入框各填一位, 填满后通知调用方
 */
public class IdentificationDialog extends Dialog implements IdentifyDialogView {

    /**
     * The typed code, read by the host for snap-up, order submit and buy status.
     */
    public static String getStr = "";

    /**
     * Called with no arguments once four characters are in; the caller reads the code from getStr.
     */
    private CommonClickListener confirmListener;

    private ImageView codeImage;

    private EditText[] numbers;

    public IdentificationDialog(Context context, CommonClickListener confirmListener, String base64) {
        super(context, R.style.DialogTheme);
        this.confirmListener = confirmListener;
        init(base64);
    }

    private void init(String base64) {
        setContentView(R.layout.dialog_identification);
        codeImage = findViewById(R.id.codeImage);
        // setImage draws into codeImage, so it has to come after the findViewById above.
        setImage(base64);
        // 点击图片换一张验证码
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new presenter is made for each tap, and its result arrives at showVerifyData
                // on this dialog.
                new IdentifyPresenter(getContext(), IdentificationDialog.this).getVerifyCode();
            }
        });

        numbers = new EditText[]{findViewById(R.id.editText1), findViewById(R.id.editText2),
                findViewById(R.id.editText3), findViewById(R.id.editText4)};
        for (int i = 0; i < numbers.length; i++) {
            // Copied into a final local so that each watcher knows which box it belongs to.
            final int index = i;
            numbers[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box (e.g. after a wrong code) moves nothing.
                    if (s.length() == 0) {
                        return;
                    }
                    // Boxes 0 to 2 only pass focus on, so only the fourth box can trigger a
                    // submit.
                    if (index < numbers.length - 1) {
                        numbers[index + 1].requestFocus();
                        return;
                    }
                    // Joins every box as it is now; e.g. "1", "", "3", "4" gives "134", which has
                    // length 3, so the check below sends nothing.
                    StringBuilder code = new StringBuilder();
                    for (EditText number : numbers) {
                        code.append(number.getText());
                    }
                    // 四位都已填写才提交
                    if (code.length() == numbers.length) {
                        getStr = code.toString();
                        confirmListener.onClick();
                    }
                }
            });
        }
        showKeyBoardTimer();
    }

    /**
     * Decodes the base64 PNG (without its "data:...," prefix) into the code image.
     */
    private void setImage(String base64) {
        // Base64.DEFAULT also accepts line breaks in the input; a string that is not valid base64
        // makes decode throw IllegalArgumentException.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        codeImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    /**
     * Opens the soft keyboard for the first box once the dialog is on screen.
     */
    public void showKeyBoardTimer() {
        // Posting on the first box delays the request by 300 ms, which gives the dialog window
        // time to show before the keyboard is asked for.
        numbers[0].postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(numbers[0], InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    /**
     * A fresh code from IdentifyPresenter; its image string is "prefix,base64".
     */
    @Override
    public void showVerifyData(VerifyData verifyData) {
        String imgStr = verifyData.getImgStr();
        // e.g. "data:image/png;base64,AAAA" yields "AAAA"; with no comma, indexOf gives -1 and the
        // whole string is used.
        setImage(imgStr.substring(imgStr.indexOf(',') + 1));
    }
}
