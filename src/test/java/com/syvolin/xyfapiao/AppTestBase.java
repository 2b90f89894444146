/*
 * Robolectric helpers shared by the app's tests. Background work posts back to the main looper,
 * which does not run on its own, so each helper that triggers UI work ends with idle() to run what
 * was posted. Screens started for a result are never really shown: tests take the recorded started
 * intent and reply with answer or deny.
 */
package com.syvolin.xyfapiao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.syvolin.xyfapiao.Activity.MainActivity;
import com.syvolin.xyfapiao.OCR.FaPiaoEnum;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

/** What the tests share: start the app, tap a mode, answer the system's permission, camera and picker screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds, and runs posted tasks each round
     * so callbacks from the recognition thread can land; the final assert fails the test on
     * timeout.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    protected static void tap(MainActivity activity, FaPiaoEnum mode) {
        GridView grid = activity.findViewById(R.id.id_gridview);
        // Clicks the cell at the mode's ordinal, so the grid must list the modes in FaPiaoEnum
        // order.
        grid.getAdapter().getView(mode.ordinal(), null, grid).performClick();
        idle();
    }

    protected static void deny(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Consumes the next recorded started intent before reporting the denial, so a later
        // getNextStartedActivity does not pick it up.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
    }

    protected static void answer(Activity activity, Intent data) {
        // Delivers data as a successful result to the screen the activity last started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        idle();
    }

    protected static Intent photo(String text) {
        // The "data" extra carries a QR bitmap, the form a camera thumbnail result takes.
        return new Intent().putExtra("data", ZxingSdk.createQRCode(text, 300, null));
    }

    protected static Intent files(File... files) {
        // Puts the first file both in the data URI and in the clip data and the rest only in the
        // clip, so readers of either one see the files; at least one file is required.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent intent = new Intent().setData(Uri.fromFile(files[0]));
        intent.setClipData(clip);
        return intent;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
