/*
 * Tests the scan entry of the main screen: a valid invoice QR text opens the detail screen
 * directly, with no crop screen between, and the stored record points to a QR picture made from
 * that text. Malformed text, or a refused camera permission, starts no activity at all.
 */
package com.syvolin.xyfapiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.BitmapFactory;

import com.ZxindSDK.ZxingSdk;
import com.syvolin.xyfapiao.Activity.FFDetailActivity;
import com.syvolin.xyfapiao.Activity.MainActivity;
import com.syvolin.xyfapiao.OCR.FaPiaoEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScanTest extends AppTestBase {

    /**
     * Same field layout as in PictureTest: number 12345678, amount 105.00, and date 20180501 shown
     * as 2018-05-01.
     */
    static final String CODE = "01,10,044031900111,12345678,105.00,20180501,12345678901234567890,ABCD";

    @Test
    public void invoiceCodeIsSavedWithItsQrPictureAndShown() {
        grant(Manifest.permission.CAMERA);
        MainActivity activity = startMain();
        tap(activity, FaPiaoEnum.Scan);
        answer(activity, photo(CODE));
        FFDetailActivity detail = open(FFDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("号码：12345678", text(detail, R.id.id_num));
        assertEquals("金额：105.00", text(detail, R.id.id_money));
        assertEquals("日期：2018-05-01", text(detail, R.id.id_time));

        String picture = PictureTest.record(detail).getImgPath();
        // The saved image must equal, pixel for pixel, a 500-pixel QR code made from the same
        // text.
        assertTrue(BitmapFactory.decodeFile(picture).sameAs(ZxingSdk.createQRCode(CODE, 500, null)));
    }

    @Test
    public void otherCodesAndARefusedCameraSaveNothing() {
        grant(Manifest.permission.CAMERA);
        MainActivity activity = startMain();
        // The first string has no commas; the second has eight fields but differs from CODE in its
        // six-digit date and one-digit seventh field. Both must give the toast saying this is not
        // a standard invoice QR code, and neither may start an activity.
        for (String code : new String[]{"no commas here", "01,10,044031900111,12345678,105.00,201805,1,A"}) {
            tap(activity, FaPiaoEnum.Scan);
            answer(activity, photo(code));
            assertEquals("这个不是标准的发票二维码！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // With the permission revoked after the loop, the scan tap answered by deny must also
        // start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap(activity, FaPiaoEnum.Scan);
        deny(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
