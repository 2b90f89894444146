/*
 * Each test opens the settings tab of a fresh main activity, clicks one of its rows and checks
 * what Robolectric records: the clipboard, the latest toast, or the next started activity and its
 * web view URL. The last test calls two public helpers directly instead of going through the tab.
 */
package com.syvolin.xyfapiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.WebView;

import com.syvolin.xyfapiao.Activity.FFWebViewActivity;
import com.syvolin.xyfapiao.Activity.MainActivity;
import com.syvolin.xyfapiao.Fragment.SettingFragment;
import com.syvolin.xyfapiao.OCR.CodeAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingFragmentTest extends AppTestBase {

    /**
     * Switches to the settings tab before returning, so the tab's rows can then be found through
     * the activity.
     */
    private static MainActivity settings() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.id_tab_setting).performClick();
        idle();
        return activity;
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void feedbackCopiesTheAddressOnlyWhenAsked() {
        MainActivity activity = settings();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        click(activity, R.id.id_bt_quetion);
        // The negative button must leave the clipboard empty; only the positive button copies the
        // feedback address.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(clipboard.hasPrimaryClip());
        click(activity, R.id.id_bt_quetion);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("feedback@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void updateSaysLatest() {
        click(settings(), R.id.id_bt_update);
        // The update row only toasts that this is already the latest version.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementRowsOpenTheirPages() {
        MainActivity activity = settings();
        // Titles and file names are paired with ids by index: each row must open the web page
        // screen with that title and load the named file from the app's assets.
        String[][] rows = {{"《服务协议》", "server.html"}, {"《隐私政策》", "private.html"}};
        int[] ids = {R.id.id_server, R.id.id_private};
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            // getNextStartedActivity removes the intent it returns, so the second pass of the loop
            // sees only the second row's start.
            FFWebViewActivity page = open(FFWebViewActivity.class, shadowOf(activity).getNextStartedActivity());
            assertEquals(rows[i][0], text(page, R.id.id_title));
            WebView webView = page.findViewById(R.id.id_webview);
            assertEquals("file:///android_asset/" + rows[i][1], shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void exitFinishesTheOpenScreens() {
        MainActivity activity = settings();
        // A second screen, opened on its own with a blank page, must be finishing too, so exit
        // reaches screens other than the one the click came from.
        FFWebViewActivity other = open(FFWebViewActivity.class, new Intent().putExtra("url", "about:blank"));
        click(activity, R.id.id_bt_exit);
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void publicHelpersWork() {
        MainActivity activity = startMain();
        new SettingFragment(activity).openByMarket(activity, "com.example.pay");
        // The started intent's data must be the market details link for the given package.
        assertEquals("market://details?id=com.example.pay", shadowOf(activity).getNextStartedActivity().getDataString());
        // checkPackName is true for this app's own package and false for a package that the
        // Robolectric package manager does not have.
        assertTrue(CodeAction.getInstance().checkPackName(activity, activity.getPackageName()));
        assertFalse(CodeAction.getInstance().checkPackName(activity, "com.example.none"));
    }
}
