/*
 * Reads the barcode text from an image file and saves it as an invoice record. startFapiao shows
 * the loading dialog, then queues a job on one background thread. The job decodes the image,
 * splits the text on commas, derives the number, amount and date, builds a FaPiaoBean, saves it
 * through FaPiaoBeanSqlUtil and calls the listener. A record is saved for every call, readable or
 * not; only isSucc and the message tell the two cases apart.
 */
package com.syvolin.xyfapiao.OCR;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syvolin.xyfapiao.Bean.FaPiaoBean;
import com.syvolin.xyfapiao.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xyfapiao.Util.DataUtil;
import com.syvolin.xyfapiao.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发票识别：读出图片中的发票二维码，保存一条记录。识别在后台线程进行，结果也在后台线程回调，
 * 调用者负责关闭 LoadingDialog 并切回主线程。
 */
public class YYOCRUtils {

    private static final YYOCRUtils ourInstance = new YYOCRUtils();
    /**
     * A single thread runs queued jobs one at a time, in call order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static YYOCRUtils getInstance() {
        return ourInstance;
    }

    private YYOCRUtils() {
    }

    public void startFapiao(Activity activity, String imagePath, OnFapiaoListener listener) {
        LoadingDialog.show(activity, "正在识别发票……");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String value = decodeQRCode(imagePath);
                // 与扫码相同：号码是第3项（多于七项时），金额第4项，日期第5项（yyyyMMdd）
                String[] parts = value.split(",");
                // This is true only with at least six fields and a sixth field of eight or more
                // characters; an image without a code gives "", which splits into one empty field,
                // so isSucc is false.
                boolean isSucc = parts.length > 5 && parts[5].length() >= 8;
                String num = "";
                String time = "";
                List<String> numbList = new ArrayList<>();
                if (isSucc) {
                    num = parts.length > 7 ? parts[3] : "";
                    numbList.add(parts[4]);
                    // A sixth field "12345678" becomes "1234-56-78"; characters after the eighth
                    // are dropped.
                    time = parts[5].substring(0, 4) + "-" + parts[5].substring(4, 6) + "-" + parts[5].substring(6, 8);
                }
                FaPiaoBean faPiaoBean = new FaPiaoBean(null, TimeUtils.createID(), DataUtil.codeSrcType,
                        "0", imagePath, value, num, time, "", "", new ArrayList<>(),
                        new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), numbList, new ArrayList<>(),
                        new ArrayList<>(), "", new ArrayList<>(), false, false,
                        TimeUtils.getCurrentTime());
                // The record is saved before the listener runs, so the listener may look it up by
                // its ID.
                FaPiaoBeanSqlUtil.getInstance().add(faPiaoBean);
                listener.result(isSucc, faPiaoBean, isSucc ? "识别成功" : "图片中没有标准的发票二维码");
            }
        });
    }

    /**
     * 读出图片中的二维码，没有则返回空串
     */
    private static String decodeQRCode(String imagePath) {
        try {
            // Any exception, such as a file BitmapFactory cannot read or no barcode found by
            // MultiFormatReader, lands in the catch and gives "".
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return "";
        }
    }

    public interface OnFapiaoListener {
        void result(boolean isSucc, FaPiaoBean data, String message);
    }
}
