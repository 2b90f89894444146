package com.youyi.yychosesdk.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's picture picker (not served): the system camera and the system image
 * picker, through the activity's result registry. Each picture is copied to a file in the cache
 * dir and handed back as a Photo.
 */
public class YYChoseSDK {

    private final ComponentActivity mActivity;

    private YYChoseSDK(Context context) {
        mActivity = (ComponentActivity) context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void camera(OnSelectListener listener) {
        mActivity.getActivityResultRegistry().register("yychose_camera", new ActivityResultContracts.TakePicturePreview(),
                new ActivityResultCallback<Bitmap>() {
                    @Override
                    public void onActivityResult(Bitmap bitmap) {
                        File file = newFile();
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (Exception e) {
                            listener.onCancel();
                            return;
                        }
                        listener.onResult(new ArrayList<>(Collections.singletonList(new Photo(file.getPath()))), false);
                    }
                }).launch(null);
    }

    public void chosePic(boolean isOriginal, int count, OnSelectListener listener) {
        mActivity.getActivityResultRegistry().register("yychose_pic", new ActivityResultContracts.GetMultipleContents(),
                new ActivityResultCallback<List<Uri>>() {
                    @Override
                    public void onActivityResult(List<Uri> uris) {
                        deliver(uris.subList(0, Math.min(count, uris.size())), listener);
                    }
                }).launch("image/*");
    }

    private void deliver(List<Uri> uris, OnSelectListener listener) {
        ArrayList<Photo> photos = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                File file = newFile();
                Files.copy(mActivity.getContentResolver().openInputStream(uri), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                photos.add(new Photo(file.getPath()));
            }
        } catch (IOException e) {
            photos.clear();
        }
        if (photos.isEmpty()) {
            listener.onCancel();
        } else {
            listener.onResult(photos, false);
        }
    }

    private File newFile() {
        return new File(mActivity.getCacheDir(), "photo_" + System.nanoTime() + ".png");
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
