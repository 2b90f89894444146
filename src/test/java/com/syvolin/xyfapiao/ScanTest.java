package com.syvolin.xyfapiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syvolin.xyfapiao.Activity.FFDetailActivity;
import com.syvolin.xyfapiao.Activity.MainActivity;
import com.syvolin.xyfapiao.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xyfapiao.OCR.FaPiaoEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScanTest extends AppTestBase {

    static final String CODE = "01,10,044031900111,12345678,105.00,20180501,12345678901234567890,ABCD";

    @Test
    public void invoiceCodeIsSavedWithItsQrPictureAndShown() throws Exception {
        grant(Manifest.permission.CAMERA);
        MainActivity activity = startMain();
        tap(activity, FaPiaoEnum.Scan);
        answer(activity, photo(CODE));
        FFDetailActivity detail = open(FFDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("号码：12345678", text(detail, R.id.id_num));
        assertEquals("金额：105.00", text(detail, R.id.id_money));
        assertEquals("日期：2018-05-01", text(detail, R.id.id_time));

        String faPiaoID = detail.getIntent().getStringExtra("faPiaoID");
        Bitmap picture = BitmapFactory.decodeFile(FaPiaoBeanSqlUtil.getInstance().searchOne(faPiaoID).getImgPath());
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        assertEquals(CODE, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText());
    }

    @Test
    public void otherCodesAndARefusedCameraSaveNothing() {
        grant(Manifest.permission.CAMERA);
        MainActivity activity = startMain();
        for (String code : new String[]{"no commas here", "01,10,044031900111,12345678,105.00,201805,1,A"}) {
            tap(activity, FaPiaoEnum.Scan);
            answer(activity, photo(code));
            assertEquals("这个不是标准的发票二维码！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap(activity, FaPiaoEnum.Scan);
        deny(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
