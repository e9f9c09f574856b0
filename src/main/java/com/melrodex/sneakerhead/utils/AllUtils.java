/*
 * Builds a two-colour string: the app's yellow for the first length characters and black for the
 * rest.
 */
package com.melrodex.sneakerhead.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;

public class AllUtils {

    /**
     * length must be non-null and between 0 and text.length(). For "SALE now" with length 4,
     * "SALE" is yellow and " now" is black. Null text returns null.
     */
    public static SpannableString setTextColor(String text, Integer length) {
        if (text == null) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(AppApplication.appContext.getResources().getColor(R.color.app_sp_yellow)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.BLACK), length, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;

    }

}
