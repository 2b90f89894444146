/*
 * Tests that an invoice picture, taken with the camera or picked as a file, passes from the main
 * screen through the crop screen to the detail screen, which shows the number, amount and date
 * read from its QR text. Each test starts the main activity, feeds it a picture, confirms the crop
 * and then reads the detail activity that follows. The stored record is found through the id the
 * detail intent carries. A picture with no code still reaches the detail screen and is stored,
 * only with empty fields.
 */
package com.syvolin.xyfapiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import com.ZxindSDK.ZxingSdk;
import com.syvolin.xyfapiao.Activity.FFDetailActivity;
import com.syvolin.xyfapiao.Activity.MainActivity;
import com.syvolin.xyfapiao.Bean.FaPiaoBean;
import com.syvolin.xyfapiao.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xyfapiao.Fapiao.SmartCropperActivity;
import com.syvolin.xyfapiao.OCR.FaPiaoEnum;
import com.syvolin.xyfapiao.Util.ImgUtil;

import org.junit.Test;

import java.io.File;

public class PictureTest extends AppTestBase {

    /**
     * The fields are comma-separated, and the tests expect the fourth (87654321) as the number,
     * the fifth (66.50) as the amount and the sixth (20191231) shown as 2019-12-31.
     */
    static final String CODE = "01,04,032001900311,87654321,66.50,20191231,11111111111111111111,EF01";

    static File picture(Bitmap bitmap) {
        // ImgUtil returns the saved file's path, which is wrapped here so the tests can hand a
        // real file to files().
        return new File(ImgUtil.saveBitmpToAPP(bitmap));
    }

    /** Confirms the picture on the crop screen that the activity opened, and opens the detail that follows. */
    static FFDetailActivity confirm(Activity activity) throws InterruptedException {
        // getNextStartedActivity takes the intent off the main activity's queue, so a later call
        // sees only activities started after this one.
        SmartCropperActivity cropper = open(SmartCropperActivity.class, shadowOf(activity).getNextStartedActivity());
        cropper.findViewById(R.id.id_bt_sure).performClick();
        // The click need not start the detail activity at once, so the test polls with peek, which
        // leaves the intent queued for the next line to take.
        waitFor(() -> shadowOf(cropper).peekNextStartedActivity() != null);
        return open(FFDetailActivity.class, shadowOf(cropper).getNextStartedActivity());
    }

    static FaPiaoBean record(Activity detail) {
        // searchOne looks the record up by the id the detail intent carries under faPiaoID.
        return FaPiaoBeanSqlUtil.getInstance().searchOne(detail.getIntent().getStringExtra("faPiaoID"));
    }

    /**
     * Each view shows a fixed label with its full-width colon followed by the value, so empty
     * values leave just the label.
     */
    static void assertShows(Activity detail, String num, String money, String time) {
        assertEquals("号码：" + num, text(detail, R.id.id_num));
        assertEquals("金额：" + money, text(detail, R.id.id_money));
        assertEquals("日期：" + time, text(detail, R.id.id_time));
    }

    @Test
    public void photoIsRecognized() throws Exception {
        grant(Manifest.permission.CAMERA);
        MainActivity activity = startMain();
        tap(activity, FaPiaoEnum.Camera);
        answer(activity, photo(CODE));
        FFDetailActivity detail = confirm(activity);
        assertShows(detail, "87654321", "66.50", "2019-12-31");
        // The record's type is the name of the FaPiaoEnum entry that was tapped, here Camera and
        // in the next test Png.
        assertEquals("Camera", record(detail).getType());
    }

    @Test
    public void pictureIsRecognizedAndOneWithoutCodeKeptEmpty() throws Exception {
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity activity = startMain();
        tap(activity, FaPiaoEnum.Png);
        // A 300-pixel QR image of CODE, saved as a file, must give the same three fields as the
        // camera photo.
        answer(activity, files(picture(ZxingSdk.createQRCode(CODE, 300, null))));
        FFDetailActivity detail = confirm(activity);
        assertShows(detail, "87654321", "66.50", "2019-12-31");
        assertEquals("Png", record(detail).getType());

        tap(activity, FaPiaoEnum.Png);
        // A fresh ARGB_8888 bitmap is fully transparent and holds no code, yet it must still lead
        // to a detail screen, with empty fields.
        answer(activity, files(picture(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))));
        detail = confirm(activity);
        assertShows(detail, "", "", "");
        // The stored image keeps the picked picture's 200-pixel width.
        assertEquals(200, android.graphics.BitmapFactory.decodeFile(record(detail).getImgPath()).getWidth());
    }
}
