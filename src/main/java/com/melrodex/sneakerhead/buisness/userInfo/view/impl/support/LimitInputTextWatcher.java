/*
 * TextWatcher that removes every character outside the 0x4e00–0x9fa5 range after each edit and
 * writes the result back with the cursor at its end.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 只允许输入中文：输入的其它字符会被去掉（用于填写真实姓名）。
 */
public class LimitInputTextWatcher implements TextWatcher {
    private static final String REGEX = "[^\\u4e00-\\u9fa5]";
    private final EditText mEditText;

    public LimitInputTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        String chinese = text.replaceAll(REGEX, "");
        // Rewrites only when something was removed. setText fires this watcher again, and this
        // check ends that second pass instead of looping.
        if (!text.equals(chinese)) {
            mEditText.setText(chinese);
            mEditText.setSelection(chinese.length());
        }
    }
}
