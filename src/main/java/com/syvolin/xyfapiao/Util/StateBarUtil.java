/*
 * Gives a view top padding equal to the status bar height and keeps its other paddings.
 */
package com.syvolin.xyfapiao.Util;

import android.app.Activity;
import android.view.View;

public class StateBarUtil {

    /**
     * 给 view 加上状态栏高度的顶部内边距
     */
    public static void setPadding(Activity activity, View view) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimen is looked up by name; if it is absent the id is 0 and the top padding
        // becomes 0.
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
