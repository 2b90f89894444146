/*
 * Confirm step before recognizing one image: crop starts this screen with the image path, onCreate
 * shows the image, and the sure button sends the path to YYOCRUtils. The result arrives on the
 * recognition thread and is posted to the UI thread, which closes the loading dialog, opens
 * FFDetailActivity for the new record and finishes this screen. The success flag is not checked,
 * so the detail screen opens even when no code was read.
 */
package com.syvolin.xyfapiao.Fapiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvolin.xyfapiao.Activity.FFDetailActivity;
import com.syvolin.xyfapiao.Bean.FaPiaoBean;
import com.syvolin.xyfapiao.OCR.YYOCRUtils;
import com.syvolin.xyfapiao.R;
import com.youyi.yyviewsdklibrary.LoadingDialog;

/**
 * 显示拍下或选中的发票图片，确认后识别，再打开发票详情
 */
public class SmartCropperActivity extends Activity {

    private String mPath;

    public static void crop(Activity activity, String path) {
        Intent intent = new Intent(activity, SmartCropperActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        mPath = getIntent().getStringExtra("path");
        Glide.with(this).load(mPath).into((ImageView) findViewById(R.id.id_img));
        findViewById(R.id.id_bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts another recognition and saves another record.
                YYOCRUtils.getInstance().startFapiao(SmartCropperActivity.this, mPath, new YYOCRUtils.OnFapiaoListener() {
                    @Override
                    public void result(boolean isSucc, FaPiaoBean data, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.hidden();
                                Intent intent = new Intent(SmartCropperActivity.this, FFDetailActivity.class);
                                // The detail screen finds this ID because YYOCRUtils saves the
                                // record before calling result.
                                intent.putExtra("faPiaoID", data.getFaPiaoID());
                                startActivity(intent);
                                // Finishing removes this screen, so Back from the detail screen
                                // does not return here.
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }
}
