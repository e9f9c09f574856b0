/*
 * InputFilter that caps text by weighted length, counting a character in the 0x4e00–0x9fa5 range
 * as 2 and any other as 1.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 昵称长度限制：中文字符算 2 个长度，其它字符算 1 个，超出部分不能输入。
 */
public class NameLengthFilter implements InputFilter {
    private final int maxLength;

    public NameLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 保留下来的原有文字所占的长度
        int used = length(dest, 0, dstart) + length(dest, dend, dest.length());
        // Accepts new characters one at a time until the total would pass maxLength. With
        // maxLength 10 and 8 already used, pasting a Chinese character and then "a" keeps the
        // first (8+2=10) and drops "a" (11).
        int keep = start;
        while (keep < end) {
            used += length(source, keep, keep + 1);
            if (used > maxLength) {
                break;
            }
            keep++;
        }
        // Null accepts the whole insertion unchanged; otherwise only the prefix that fits is
        // inserted, and that prefix may be empty.
        return keep == end ? null : source.subSequence(start, keep);
    }

    private static int length(CharSequence s, int from, int to) {
        int len = 0;
        for (int i = from; i < to; i++) {
            char c = s.charAt(i);
            len += c >= 0x4e00 && c <= 0x9fa5 ? 2 : 1;
        }
        return len;
    }
}
