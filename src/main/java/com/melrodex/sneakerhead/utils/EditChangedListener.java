/*
 * TextWatcher that, only for type 1, turns a hint TextView red while the trimmed input is
 * non-empty and fails RegisterActivity.isPassword, and back to its starting colour otherwise. Any
 * other type makes it do nothing.
 */
package com.melrodex.sneakerhead.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.RegisterActivity;

/**
 * 输入框内容变化时更新提示：type 1 为密码，输入不符合密码规则时提示文字变红，符合或为空时恢复原色。
 */
public class EditChangedListener implements TextWatcher {

    private static final int TYPE_PASSWORD = 1;

    private final int type;
    private final TextView hintView;
    private final int normalColor;

    public EditChangedListener(int type, TextView hintView) {
        this.type = type;
        this.hintView = hintView;
        // Captured once at construction, so the restore colour is whatever the hint showed when
        // the listener was created.
        this.normalColor = hintView.getCurrentTextColor();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (type == TYPE_PASSWORD) {
            String text = s.toString().trim();
            boolean wrong = !text.isEmpty() && !RegisterActivity.isPassword(text);
            hintView.setTextColor(wrong ? Color.RED : normalColor);
        }
    }
}
