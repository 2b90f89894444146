/*
 * Shows the settings page: it binds the option rows, sends every tap through one onClick switch on
 * the view id, and refreshes the version label each time the fragment resumes. The rows open a
 * feedback dialog that can copy a contact address to the clipboard, show a toast, open
 * FFWebViewActivity with a title and a local asset page, or exit through MyApp. getVersion,
 * sendMail and the intents all use mContext, which onCreateView sets to the host activity, so they
 * depend on that having run.
 */
package com.syvolin.xyfapiao.Fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvolin.xyfapiao.AD.MyApp;
import com.syvolin.xyfapiao.Activity.FFWebViewActivity;
import com.syvolin.xyfapiao.R;
import com.syvolin.xyfapiao.Util.LayoutDialogUtil;
import com.syvolin.xyfapiao.Util.StateBarUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class SettingFragment extends Fragment implements View.OnClickListener {


    LinearLayout mIdBtQuetion;
    TextView mIdVersion;
    LinearLayout mIdBtUpdate;
    LinearLayout mIdServer;
    View mIdServerLine;
    LinearLayout mIdPrivate;
    TextView mIdBtExit;
    ScrollView mIdRemain;

    /**
     * This holds the host activity once onCreateView has run; the dialog, clipboard, package
     * lookup and intents all read it.
     */
    private Context mContext;
    //跳转界面
    private Intent mIntent;

    public SettingFragment() {
    }

    /**
     * onCreateView sets mContext again to the host activity, also after the system recreates the
     * fragment through the no-argument constructor.
     */
    public SettingFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fm_setting, null);
        mContext = getActivity();
        mIdBtQuetion = inflate.findViewById(R.id.id_bt_quetion);
        mIdVersion = inflate.findViewById(R.id.id_version);
        mIdBtUpdate = inflate.findViewById(R.id.id_bt_update);
        mIdServer = inflate.findViewById(R.id.id_server);
        mIdServerLine = inflate.findViewById(R.id.id_server_line);
        mIdPrivate = inflate.findViewById(R.id.id_private);
        mIdBtExit = inflate.findViewById(R.id.id_bt_exit);
        mIdRemain = inflate.findViewById(R.id.id_remain);
        // The five clickable rows share this fragment as their listener, and onClick tells them
        // apart by view id.
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        // The cast to Activity holds because mContext was just set from getActivity().
        StateBarUtil.setPadding((Activity) mContext,mIdRemain);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If getVersion fails it returns an empty string, so the label shows only the "版本号："
        // prefix.
        mIdVersion.setText("版本号："+getVersion());
    }

    /**
     * 跳转到应用市场页面
     *
     * @param context
     * @param packgeName
     */
    public void openByMarket(Context context, String packgeName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packgeName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK allows a context that is not an activity to start the market
            // page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            // If no installed app handles market URIs, startActivity throws, the error is printed,
            // and nothing opens.
            e.printStackTrace();
        }

    }

    private void sendMail() {
        LayoutDialogUtil.showSureDialog(mContext, "温馨提示",
                "如在使用过程中遇到任何问题，请联系我们：feedback@mail.example",
                true, true, "取消", "复制邮箱", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean b) {
                        // When the dialog reports true, the shown address is copied to the
                        // clipboard; otherwise the dialog just closes.
                        if (b){
                            setCopyText(mContext,"feedback@mail.example");
                        }
                    }
                });
    }

    private String getVersion() {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // Flags 0 request no extra data; only versionName from this app's own package info is
            // read.
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);

            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup threw, for example if mContext is null.
        return "";
    }

    /**
     * 复制邮箱到剪切板
     *
     * @param mContext
     * @param text
     */
    public void setCopyText(Context mContext, String text) {

        try {//获取剪贴板管理
            // Any failure here, such as a null clipboard service, is caught and printed, and
            // nothing is copied.
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            //创建一个新的文本clip对象
            ClipData clipData = ClipData.newPlainText("Label", text);
            //把剪贴对象放在剪贴板管理类
            cm.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // An id that matches no case falls through the switch with no action.
        switch (v.getId()) {
            case R.id.id_bt_quetion://发送邮件
                sendMail();
                break;
            case R.id.id_bt_update://更新应用
                // This shows a success toast without running any update check.
                ToastUtil.success("已经是最新版本");
                break;
            case R.id.id_server://协议界面
                // The agreement and privacy cases differ only in the "title" and "url" extras;
                // each url points to an HTML file in the app's assets.
                mIntent = new Intent(mContext, FFWebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", "file:///android_asset/server.html");
                // Fragment.startActivity needs the fragment to be attached to an activity, which
                // it is while its views can be tapped.
                startActivity(mIntent);
                break;
            case R.id.id_private://隐私界面
                mIntent = new Intent(mContext, FFWebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", "file:///android_asset/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_bt_exit://退出

                // Closing the app is handled by the MyApp singleton rather than by this fragment.
                MyApp.getInstance().exit();
                break;
        }
    }
}
