/*
 * Shows one school's details as two tabs in a radio group, each backed by a fragment placed in
 * frame_content. The school id, list position and name come from the starting intent and are
 * offered through getters. Switching tabs hides every fragment created so far, then shows the
 * chosen one, or creates and adds it the first time. Each fragment is therefore made once and kept
 * after that.
 */
package com.cylaza.mtalk.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;

/**
 * Description: 学校详情页面
 */

public class SchoolDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private SmartSchoolUniformFragment smartSchoolUniformFragment;
    private WisdomSchoolFragment wisdomSchoolFragment;

    private int mType=0;
    private String schoolId;
    private int position;
    private String schoolName;


    @Override
    protected void initData() {

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_school_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent=getIntent();
        schoolId=intent.getStringExtra("schoolId");
        // The position defaults to 0 when the intent has no position extra.
        position=intent.getIntExtra("position",0);
        schoolName=intent.getStringExtra("name");

        ImageView imageView=findViewById(R.id.iv_back);
        imageView.setOnClickListener(this);
        RadioGroup rg = findViewById(R.id.rg_notice);
        rg.setOnCheckedChangeListener(this);
        RadioButton rb = findViewById(R.id.rb_school_notice);

        // The listener is set first so that this check, if it changes the selection, reaches
        // onCheckedChanged and shows the first tab's fragment.
        rb.setChecked(true);
    }

    public String getSchoolId() {
        return schoolId;
    }

    public int getSchoolPosition() {
        return position;
    }
    public String getSchoolName(){
        return schoolName;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 隐藏所有fragment
        hideFragments(transaction);
        switch (checkedId) {
            // The school notice tab is backed by WisdomSchoolFragment, and the system notice tab
            // by SmartSchoolUniformFragment.
            case R.id.rb_school_notice:

                mType = 0;

                if (wisdomSchoolFragment == null) {
                    wisdomSchoolFragment = new WisdomSchoolFragment();
                    transaction.add(R.id.frame_content, wisdomSchoolFragment);


                } else {
                    transaction.show(wisdomSchoolFragment);

                }

                break;
            case R.id.rb_system_notice:
                mType = 1;

                if (smartSchoolUniformFragment == null) {
                    smartSchoolUniformFragment = new SmartSchoolUniformFragment();
                    transaction.add(R.id.frame_content,smartSchoolUniformFragment);
                } else {
                    transaction.show(smartSchoolUniformFragment);
                }
                break;
            default:
                break;
        }

        // commitAllowingStateLoss lets a tab switch commit even after the activity state has been
        // saved, at the cost of losing that change if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created are null and are skipped.
        if (smartSchoolUniformFragment!= null) {
            transaction.hide(smartSchoolUniformFragment);
        }
        if (wisdomSchoolFragment != null) {
            transaction.hide(wisdomSchoolFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
