/*
 * Hosts three main tabs in one container and switches between them from a bottom navigation bar.
 * initData reads the isExitFamily extra and builds the fragments, initView styles the status bar
 * and turns off swipe-back, and onResume may jump to the family tab once. A tab change hides the
 * previous fragment, shows or adds the new one, and sets the status bar style for that tab. Back
 * must be pressed twice within two seconds to exit, and activity results are forwarded to the
 * fragment in the container.
 */
package com.cylaza.mtalk.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.statusbar.StatusBarUtil;
import com.cylaza.mtalk.common.utils.ActivityUtil;
import com.cylaza.mtalk.common.utils.SwipeBackUtil;
import com.cylaza.mtalk.family.FamilyFragment;

public class HomeActivity extends BaseActivity {

    private BottomNavigationView bottomNavigationView;
    private Fragment[] mFragments;
    private Fragment currentFragment;
    /**
     * Index into mFragments of the tab now shown; setFragmentPosition hides this one before it
     * shows the next.
     */
    private int lastIndex;
    /**
     * Time in ms of the last back press that showed the exit prompt; starting at 0 means the first
     * press always prompts.
     */
    private long exitTime = 0;
    /**
     * Read from the launching intent and cleared after use, so only the first resume selects the
     * family tab.
     */
    private boolean isExitFamily = false;

    @Override
    protected void initData() {
        isExitFamily = getIntent().getBooleanExtra("isExitFamily", false);
        initFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setFF7272StatusBar(this);
        SwipeBackUtil.setSwipeBackEnable(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isExitFamily) {
            isExitFamily = false;
            // Needs bottomNavigationView already set by initFragment; selecting the item fires
            // changeFragment, which shows fragment 1.
            bottomNavigationView.setSelectedItemId(R.id.navigation_family);
        }
    }


    private void initFragment() {
        HomeFragment homeFragment = new HomeFragment();
        FamilyFragment familyFragment = new FamilyFragment();
        UserCenterFragment userCenterFragment = new UserCenterFragment();
        // Array order is the position that changeFragment uses: 0 home, 1 family, 2 user center.
        mFragments = new Fragment[]{homeFragment, familyFragment, userCenterFragment};
        lastIndex = 0;
        // Only the home fragment is placed at start, matching lastIndex 0; the others are added on
        // their first selection.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_view, homeFragment).show(homeFragment).commit();
        bottomNavigationView = findViewById(R.id.home_bnv);
        // A null tint list keeps the icons' own colors instead of tinting them.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(changeFragment);
    }

    /**
     * 切换fragment
     */
    private BottomNavigationView.OnNavigationItemSelectedListener changeFragment = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    //白色字体
                    StatusBarUtil.setFF7272StatusBar(HomeActivity.this);
                    setFragmentPosition(0);
                    break;
                case R.id.navigation_family:
                    //黑色字体
                    StatusBarUtil.setWhiteStatusBar(HomeActivity.this);
                    setFragmentPosition(1);
                    break;
                case R.id.navigation_user_center:
                    //白色字体
                    StatusBarUtil.setFF7272StatusBar(HomeActivity.this);
                    setFragmentPosition(2);
                    break;
            }
            // Always returns true, so the tapped item is marked selected, even for an id outside
            // the switch, which changes nothing.
            return true;
        }
    };

    /**
     * 设置fragment
     *
     * @param position 位置
     */
    private void setFragmentPosition(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        currentFragment = mFragments[position];
        // The old tab is hidden rather than removed, so it keeps its views and state; when
        // position equals lastIndex, the same fragment is hidden and shown again in one
        // transaction.
        ft.hide(mFragments[lastIndex]);
        lastIndex = position;
        // A fragment that is not yet added first gets its own committed remove transaction, and
        // then ft adds it to the container.
        if (!currentFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            ft.add(R.id.fragment_view, currentFragment);
        }
        ft.show(currentFragment);
        // Allowing state loss lets a switch go through even after the activity state has been
        // saved.
        ft.commitAllowingStateLoss();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Example: presses at 10000 and 11500 ms differ by 1500, which is not over 2000,
                // so the second press exits; a second press at 12500 instead would prompt again
                // and reset exitTime.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出钦家智能考勤", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    //退出
                    ActivityUtil.getInstance().exitSystem();
                }
                // Back is consumed in both branches, so the default handling never runs for it.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to whichever fragment the manager finds in fragment_view, which lets
        // UserCenterFragment receive its scan result.
        getSupportFragmentManager().findFragmentById(R.id.fragment_view).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home;
    }
}
