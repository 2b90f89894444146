/*
 * Reads a record saved earlier and shows it; the screen keeps no state of its own and does its
 * database lookup on the main thread during onCreate.
 */
package com.syvolin.xyfapiao.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.xyfapiao.Bean.FaPiaoBean;
import com.syvolin.xyfapiao.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xyfapiao.R;

/**
 * 发票详情：按 "faPiaoID" 找到记录，显示图片、号码、金额和日期
 */
public class FFDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The ID is the one YYOCRUtils generated when it saved the record; the row's JSON is
        // parsed back into a FaPiaoBean here.
        FaPiaoBean faPiaoBean = FaPiaoBeanSqlUtil.getInstance().searchOne(getIntent().getStringExtra("faPiaoID"));
        // Glide loads the file at imgPath into id_img asynchronously; the amount comes from
        // getMoney, so a record with an empty numbList shows an empty amount.
        Glide.with(this).load(faPiaoBean.getImgPath()).into((ImageView) findViewById(R.id.id_img));
        ((TextView) findViewById(R.id.id_num)).setText("号码：" + faPiaoBean.getNum());
        ((TextView) findViewById(R.id.id_money)).setText("金额：" + faPiaoBean.getMoney());
        ((TextView) findViewById(R.id.id_time)).setText("日期：" + faPiaoBean.getTime());
    }
}
