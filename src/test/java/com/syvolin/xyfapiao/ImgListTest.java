/*
 * Checks the batch screen end to end. Picking several images, or taking photos one after another,
 * gives one row per image, in order, and each row's click opens the matching detail; refusing the
 * permission shows a warning instead.
 */
package com.syvolin.xyfapiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import com.ZxindSDK.ZxingSdk;
import com.syvolin.xyfapiao.Activity.FFDetailActivity;
import com.syvolin.xyfapiao.Activity.FFImgListActivity;
import com.syvolin.xyfapiao.Activity.MainActivity;
import com.syvolin.xyfapiao.OCR.FaPiaoEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ImgListTest extends AppTestBase {

    /**
     * Builds eight comma fields in the order YYOCRUtils parses; the number, amount and date depend
     * on i, and the date field stays eight digits only for i from 0 to 9.
     */
    static String code(int i) {
        return "01,04,032001900311,1000000" + i + ",1" + i + ".00,2021010" + i + ",11111111111111111111,EF01";
    }

    /**
     * Opens the list screen from the intent MainActivity recorded when the mode was tapped, so it
     * carries the extras that mode sets.
     */
    static FFImgListActivity openList(FaPiaoEnum mode, String permission) {
        grant(permission);
        MainActivity activity = startMain();
        tap(activity, mode);
        return open(FFImgListActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    /** Each listed record shows its own number and opens its own detail. */
    static void assertListed(FFImgListActivity list, int count) throws InterruptedException {
        ListView listView = list.findViewById(R.id.id_listview);
        // Rows arrive from the recognition thread, so the count is polled before any row is read.
        waitFor(() -> listView.getAdapter().getCount() == count);
        for (int i = 0; i < count; i++) {
            assertEquals("号码：1000000" + i + "  金额：1" + i + ".00  日期：2021-01-0" + i, listView.getAdapter().getItem(i));
            listView.performItemClick(null, i, i);
            FFDetailActivity detail = open(FFDetailActivity.class, shadowOf(list).getNextStartedActivity());
            assertEquals("号码：1000000" + i, text(detail, R.id.id_num));
        }
    }

    @Test
    public void picturesAreListed() throws Exception {
        FFImgListActivity list = openList(FaPiaoEnum.PngList, Manifest.permission.READ_MEDIA_IMAGES);
        File[] pictures = new File[3];
        for (int i = 0; i < pictures.length; i++) {
            pictures[i] = PictureTest.picture(ZxingSdk.createQRCode(code(i), 300, null));
        }
        answer(list, files(pictures));
        assertListed(list, 3);
    }

    @Test
    public void photosAreListed() throws Exception {
        FFImgListActivity list = openList(FaPiaoEnum.CameraList, Manifest.permission.CAMERA);
        answer(list, photo(code(0)));
        // The first answer served the camera opened at start; this click opens a second one.
        list.findViewById(R.id.id_bt_camera).performClick();
        answer(list, photo(code(1)));
        assertListed(list, 2);
    }

    @Test
    public void refusedPermissionWarns() {
        MainActivity activity = startMain();
        tap(activity, FaPiaoEnum.PngList);
        deny(activity);
        assertEquals("缺少必要权限", ShadowToast.getTextOfLatestToast());
    }
}
