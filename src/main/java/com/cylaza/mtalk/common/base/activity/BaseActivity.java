/*
 * A template base activity whose onCreate runs a fixed sequence: window setup, layout inflation,
 * registration with the shared ActivityUtil list, an optional white status bar, swipe-back setup,
 * then the subclass's initView and initData. The swipe-back helper is also driven from
 * onPostCreate and torn down in onDestroy, after the activity has been removed from ActivityUtil.
 */
package com.cylaza.mtalk.common.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.cylaza.mtalk.common.statusbar.StatusBarUtil;
import com.cylaza.mtalk.common.utils.ActivityUtil;
import com.cylaza.mtalk.common.utils.SwipeBackUtil;

public abstract class BaseActivity extends AppCompatActivity {

    private boolean modifyStatusBarStyle = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so initWindow has to run first.
        initWindow();
        setContentView(getContentViewResId());
        ActivityUtil.getInstance().addActivity(this);
        if(isModifyStatusBar()){
            StatusBarUtil.setWhiteStatusBar(this);
        }
        initSwipeLayout();
        // initView runs before initData, so subclasses can fill in data on views they looked up in
        // initView.
        initView(savedInstanceState);
        initData();
    }

    protected void initWindow(){
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉actionbar 同android:theme="@android:style/Theme.NoTitleBar"
    }

    protected boolean isModifyStatusBar(){
        return modifyStatusBarStyle;
    }
    protected void initSwipeLayout(){
        SwipeBackUtil.initSwipebackHelper(this);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackUtil.postCreate(this);
    }
    @Override
    protected void onDestroy() {
        ActivityUtil.getInstance().finishActivity(this);
        super.onDestroy();
        SwipeBackUtil.destroySwipeBackHelper(this);
    }

    public abstract int getContentViewResId();

    protected abstract void initData();

    public abstract void initView(Bundle savedInstanceState);

}
