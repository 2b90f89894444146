package com.ZxindSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Stand-in for the maker's scanner library (not served): QR codes are made and read with ZXing
 * core; a scan takes one picture with the system camera and answers the code found in it (null
 * when there is none).
 */
public class ZxingSdk {

    private final ComponentActivity mActivity;

    private ZxingSdk(Context context) {
        mActivity = (ComponentActivity) context;
    }

    public static ZxingSdk getInstance(Context context) {
        return new ZxingSdk(context);
    }

    public static Bitmap createQRCode(String text, int size, Bitmap logo) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = matrix.get(i % size, i / size) ? Color.BLACK : Color.WHITE;
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    public void startScan(boolean showLight, OnZxingResultListener listener) {
        mActivity.getActivityResultRegistry().register("zxing", new ActivityResultContracts.TakePicturePreview(),
                new ActivityResultCallback<Bitmap>() {
                    @Override
                    public void onActivityResult(Bitmap bitmap) {
                        String value = null;
                        if (bitmap != null) {
                            int width = bitmap.getWidth(), height = bitmap.getHeight();
                            int[] pixels = new int[width * height];
                            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                            try {
                                value = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                                        new RGBLuminanceSource(width, height, pixels)))).getText();
                            } catch (Exception e) {
                                value = null;
                            }
                        }
                        listener.result(value);
                    }
                }).launch(null);
    }

    public interface OnZxingResultListener {
        void result(String value);
    }
}
