/*
 * Prints rather than checks: it writes the text of every TextView under the main frame, depth
 * first, for the home tab and then for the settings tab.
 */
package com.syvolin.xyfapiao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvolin.xyfapiao.Activity.MainActivity;

import org.junit.Test;

/** Starts the app and prints what the home screen and the settings screen show (README: the start). */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = startMain();
        System.out.println("== 首页");
        print(activity.findViewById(R.id.id_main_frame));
        activity.findViewById(R.id.id_tab_setting).performClick();
        idle();
        System.out.println("== 设置");
        print(activity.findViewById(R.id.id_main_frame));
    }

    private static void print(View view) {
        // Buttons extend TextView, so they print here, and their children are not visited; views
        // that are neither kind print nothing.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
