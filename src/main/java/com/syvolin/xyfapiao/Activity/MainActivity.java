/*
 * One HomeFragment and one SettingFragment are made per onCreate and reused; each tab click swaps
 * the matching instance into id_main_frame, and the home fragment is shown first.
 */
package com.syvolin.xyfapiao.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvolin.xyfapiao.Fragment.HomeFragment;
import com.syvolin.xyfapiao.Fragment.SettingFragment;
import com.syvolin.xyfapiao.R;

/**
 * The start: hosts HomeFragment and SettingFragment, switched by the two tabs at the bottom.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private HomeFragment mHomeFragment;
    private SettingFragment mSettingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mHomeFragment = new HomeFragment(this);
        mSettingFragment = new SettingFragment(this);
        findViewById(R.id.id_tab_home).setOnClickListener(this);
        findViewById(R.id.id_tab_setting).setOnClickListener(this);
        showFragment(mHomeFragment);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the home tab, which here means only the settings tab, shows the
        // settings fragment.
        showFragment(v.getId() == R.id.id_tab_home ? mHomeFragment : mSettingFragment);
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment the frame holds, so only one shows; the commit is
        // applied on a later main-loop pass, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_frame, fragment).commit();
    }
}
