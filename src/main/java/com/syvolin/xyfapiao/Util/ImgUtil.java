/*
 * Writes bitmaps to files at quality 100 and returns the absolute path, or null when writing
 * throws an IOException. saveBitmpToAPP names each file from TimeUtils.createID in the app's files
 * directory. convertBitmap2Jpg replaces the text after the last dot with jpg, so "/x/a.png"
 * becomes "/x/a.jpg"; a path with no dot makes substring throw.
 */
package com.syvolin.xyfapiao.Util;

import android.graphics.Bitmap;

import com.syvolin.xyfapiao.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

    /**
     * 保存图片到应用的 files 目录，返回路径
     */
    public static String saveBitmpToAPP(Bitmap bitmap) {
        return saveBitmpToFilePng(bitmap, new File(MyApp.getContext().getFilesDir(), TimeUtils.createID() + ".png"));
    }

    public static String saveBitmpToFilePng(Bitmap bitmap, File file) {
        return save(bitmap, Bitmap.CompressFormat.PNG, file);
    }

    /**
     * 转成 JPG，保存在原图旁边，返回新路径
     */
    public static String convertBitmap2Jpg(Bitmap bitmap, String path) {
        return save(bitmap, Bitmap.CompressFormat.JPEG, new File(path.substring(0, path.lastIndexOf('.')) + ".jpg"));
    }

    private static String save(Bitmap bitmap, Bitmap.CompressFormat format, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
