/*
 * Millisecond time helpers: a strictly increasing clock reading and a pattern formatter.
 */
package com.melrodex.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，时间均为毫秒
 */
public class DateUtil {

    private static long lastTime;

    /**
     * 当前时间（毫秒）；连续调用时每次都不同，用于生成上传文件名
     */
    public static synchronized long getUnixTimeByCalendar() {
        // When the clock has not moved on, lastTime + 1 wins, so two calls in the same millisecond
        // return t and t+1.
        lastTime = Math.max(lastTime + 1, Calendar.getInstance().getTimeInMillis());
        return lastTime;
    }

    /**
     * 按 pattern（如 "yyyy-MM-dd"）格式化毫秒时间
     */
    public static String formatUnixTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
