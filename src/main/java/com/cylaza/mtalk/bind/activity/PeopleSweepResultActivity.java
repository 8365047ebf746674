/*
 * Shows the result of scanning a person. A photo is loaded from a fixed address through the shared
 * ImageLoaderUtil instance, and a case-detail panel folds open and shut. There are also a back
 * button and three link buttons. onClick routes every tap, and only back_btn and fling_ll change
 * anything. handleExpandCaseClick keeps caseRl's visibility, contentTv's text, arrowV's image and
 * isShowCase in step on each tap.
 */
package com.cylaza.mtalk.bind.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;

/**
 * 人员扫描结果页面
 */
public class PeopleSweepResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True while case_detail_rl is shown. Only handleExpandCaseClick flips it, so the panel's
     * starting visibility in the layout has to agree with false.
     */
    private boolean isShowCase = false; // 默认是查看卷宗详情
    private RelativeLayout caseRl;
    private View arrowV;
    private TextView contentTv;

    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // TODO: 用户基础信息初始化
        ImageView peopleImgIv = findViewById(R.id.people_img_iv);
        String imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1558431291971&di=de3cd04b0c85be4ea0ba550d3478e372&imgtype=0&src=http%3A%2F%2Fimg.sccnn.com%2Fbimg%2F337%2F24851.jpg";
        ImageLoaderUtil.getInstance().loadImage(imgUrl, peopleImgIv);

        // 卷宗初始化
        caseRl = findViewById(R.id.case_detail_rl);
        // arrowV and contentTv are kept as fields because handleExpandCaseClick rewrites them on
        // every tap.
        arrowV = findViewById(R.id.up_arrow_v);
        contentTv = findViewById(R.id.tv_up_slow_check_case);
        // The down arrow pairs with isShowCase being false. handleExpandCaseClick swaps it for
        // up_arrow when the panel opens.
        ImageTools.setViewBackground(arrowV, R.mipmap.down_arrow, this);
        // 点击事件初始化
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.fling_ll).setOnClickListener(this);
        findViewById(R.id.link_people_btn).setOnClickListener(this);
        findViewById(R.id.link_police_btn).setOnClickListener(this);
        findViewById(R.id.link_qin_jia_btn).setOnClickListener(this);

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_result_of_scanner_people;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.fling_ll:
                handleExpandCaseClick();
                break;
            case R.id.link_people_btn:
                break;
            case R.id.link_police_btn:
                break;
            case R.id.link_qin_jia_btn:
                break;
            default:
                break;
        }
    }

    /**
     * 案件看点击事件
     */
    private void handleExpandCaseClick() {
        int contentStrId;
        int arrowId;
        // Example: the first tap, with isShowCase false, shows caseRl and picks
        // sweep_check_case_close_str and up_arrow, then sets the flag true. The next tap reverses
        // all three and sets it back to false.
        if (isShowCase) {
            caseRl.setVisibility(View.GONE);
            contentStrId = R.string.sweep_check_case_expand_str;
            arrowId = R.mipmap.down_arrow;
        } else {
            caseRl.setVisibility(View.VISIBLE);
            contentStrId = R.string.sweep_check_case_close_str;
            arrowId = R.mipmap.up_arrow;
        }
        // The flip must come after the if has read the old value. The text and arrow calls depend
        // only on the locals chosen above.
        isShowCase = !isShowCase;
        contentTv.setText(contentStrId);
        ImageTools.setViewBackground(arrowV, arrowId, this);
    }
}
