/*
 * Makes record IDs and timestamps as strings.
 */
package com.syvolin.xyfapiao.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static long mLastID;

    /**
     * 生成唯一ID：当前毫秒数，同一毫秒内的多次调用依次加一
     */
    public static synchronized String createID() {
        // Two calls within millisecond 1000 give "1000" then "1001"; the value keeps rising even
        // if the clock goes back, but only within one process.
        mLastID = Math.max(mLastID + 1, System.currentTimeMillis());
        return String.valueOf(mLastID);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
