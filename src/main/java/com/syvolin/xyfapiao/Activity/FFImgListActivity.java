/*
 * Lets the user recognize several invoice images in one session and lists the results. onCreate
 * either clicks the camera button at once or hides it and opens the picker, and both hand photos
 * to the shared select listener, which calls recognize for each path. recognize queues the image
 * with YYOCRUtils. When the result comes back on the UI thread, it appends the record to mBeanList
 * and its summary to the adapter in one step, so a row's position is also its record's index,
 * which the item click uses to open the detail screen.
 */
package com.syvolin.xyfapiao.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.syvolin.xyfapiao.Bean.FaPiaoBean;
import com.syvolin.xyfapiao.OCR.YYOCRUtils;
import com.syvolin.xyfapiao.R;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量识别："type" 为 "pic" 时选择多张图片，为 "camera" 时逐张拍照；每张识别后列出，点击打开详情
 */
public class FFImgListActivity extends FragmentActivity {

    /**
     * Parallel to the adapter rows: entry i is the record behind row i.
     */
    private final List<FaPiaoBean> mBeanList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    private final YYChoseSDK.OnSelectListener mSelectListener = new YYChoseSDK.OnSelectListener() {
        @Override
        public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
            for (Photo photo : photos) {
                // YYOCRUtils works through images one at a time in call order, so rows appear in
                // the order the photos arrive.
                recognize(photo.path);
            }
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.id_listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FFImgListActivity.this, FFDetailActivity.class);
                intent.putExtra("faPiaoID", mBeanList.get(position).getFaPiaoID());
                startActivity(intent);
            }
        });
        View btCamera = findViewById(R.id.id_bt_camera);
        btCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYChoseSDK.getInstance(FFImgListActivity.this).camera(mSelectListener);
            }
        });
        // Any other value, including a missing extra, takes the picker branch.
        if ("camera".equals(getIntent().getStringExtra("type"))) {
            btCamera.performClick();
        } else {
            btCamera.setVisibility(View.GONE);
            YYChoseSDK.getInstance(this).chosePic(false, 9, mSelectListener);
        }
    }

    private void recognize(String path) {
        YYOCRUtils.getInstance().startFapiao(this, path, new YYOCRUtils.OnFapiaoListener() {
            @Override
            public void result(boolean isSucc, FaPiaoBean data, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hidden();
                        // isSucc is not checked: an image without a readable code still adds a
                        // row, with an empty number, amount and date.
                        mBeanList.add(data);
                        mAdapter.add("号码：" + data.getNum() + "  金额：" + data.getMoney() + "  日期：" + data.getTime());
                    }
                });
            }
        });
    }
}
