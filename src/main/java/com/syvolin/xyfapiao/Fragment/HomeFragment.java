/*
 * Builds the home screen as a grid with one cell per FaPiaoEnum constant, showing each constant's
 * image, name and detail. Tapping a cell passes that constant and the host activity to CodeAction.
 * onCreateView must run first: it sets mContext to the host activity and binds the views that
 * showGridView and the adapter then use. The title bar is given a listener whose callbacks do
 * nothing.
 */
package com.syvolin.xyfapiao.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.syvolin.xyfapiao.Activity.MainActivity;
import com.syvolin.xyfapiao.OCR.CodeAction;
import com.syvolin.xyfapiao.OCR.FaPiaoEnum;
import com.syvolin.xyfapiao.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class HomeFragment extends Fragment {


    /**
     * These view fields are null until onCreateView binds them from the inflated layout.
     */
    TitleBarView mIdTitleBar;
    GridView mIdGridview;
    RelativeLayout mIdHomeMain;

    private Intent mIntent;
    private Context mContext;

    private static final String TAG = "HomeFragment";
    public final static int REQUESTCODE_FROM_ACTIVITY = 1000;


    public HomeFragment() {
    }

    /**
     * onCreateView sets mContext again to the host activity, also after the system recreates the
     * fragment through the no-argument constructor. The click handler casts it to MainActivity.
     */
    public HomeFragment(Context mContext) {
        this.mContext = mContext;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment manager attaches the returned root
        // view itself.
        View inflate = inflater.inflate(R.layout.fm_home, null);
        // Glide and the cell click handler read mContext, so it is reset here to the activity the
        // fragment is attached to.
        mContext = getActivity();
        mIdTitleBar = inflate.findViewById(R.id.id_title_bar);
        mIdHomeMain = inflate.findViewById(R.id.id_home_main);
        mIdGridview = inflate.findViewById(R.id.id_gridview);
        // This must come after the grid is looked up, or showGridView would call setAdapter on a
        // null field.
        showGridView();
        // All three callbacks are empty, so taps on the back, title and menu areas have no effect.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });
        return inflate;
    }

    /**
     * 填充数据
     */
    private void showGridView() {
        //获取枚举对象
        FaPiaoEnum[] fpes = FaPiaoEnum.values();
        // values() returns the constants in declaration order, so grid position n shows the nth
        // declared constant.
        mIdGridview.setAdapter(new MyGridviewAdapter(fpes));

    }

    /**
     * 本地自定义Griview适配器类
     */
    private class MyGridviewAdapter extends BaseAdapter {

        private FaPiaoEnum[] mEnums;

        public MyGridviewAdapter(FaPiaoEnum[] mEnums) {
            this.mEnums = mEnums;

        }

        @Override
        public int getCount() {
            // One cell per constant; for example, six constants give six cells, and an empty enum
            // gives an empty grid.
            return mEnums.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each call inflates a new cell from fteitem_home and does not use convertView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //在MyGridview中获取子项布局
            View itemView = View.inflate(mContext, R.layout.fteitem_home, null);
            //锁定控件
            ImageView iv_img = itemView.findViewById(R.id.iv_img);
            TextView tv_title = itemView.findViewById(R.id.tv_title);
            TextView tv_detail = itemView.findViewById(R.id.tv_detail);

            //从具体位置获取发票类型枚举
            final FaPiaoEnum anEnum = mEnums[position];
            //使用glide加载图片
            Glide.with(mContext).load(anEnum.getImg()).into(iv_img);
            //设置文字
            tv_title.setText(anEnum.getName());
            tv_detail.setText(anEnum.getDetail());
            //设置item子项的点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws ClassCastException unless the host activity is a
                    // MainActivity.
                    MainActivity mainActivity = (MainActivity) mContext;
                    CodeAction.getInstance().doAction(mainActivity, anEnum);
                }
            });
            return itemView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
