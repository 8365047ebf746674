/*
 * Shows the result of scanning a pet. A photo is placed into pets_img_iv from a fixed address
 * through the shared ImageLoaderUtil instance. The back button and three link buttons all report
 * to onClick.
 */
package com.cylaza.mtalk.bind.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;

/**
 * 宠物扫描结果界面
 */
public class PetSweepResultActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // pets_img_iv must exist in activity_result_of_scanner_pets, or findViewById returns null
        // and that null is handed to loadImage.
        ImageView petImgIv = findViewById(R.id.pets_img_iv);
        String imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1558431291971&di=de3cd04b0c85be4ea0ba550d3478e372&imgtype=0&src=http%3A%2F%2Fimg.sccnn.com%2Fbimg%2F337%2F24851.jpg";
        ImageLoaderUtil.getInstance().loadImage(imgUrl, petImgIv);

        // 设置点击事件
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.link_owner_btn).setOnClickListener(this);
        findViewById(R.id.link_police_btn).setOnClickListener(this);
        findViewById(R.id.link_qin_jia_btn).setOnClickListener(this);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_result_of_scanner_pets;
    }

    @Override
    public void onClick(View v) {
        // Only back_btn has an effect: finish closes this screen. With no default branch, any
        // other id just ends the switch.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.link_owner_btn:
                break;
            case R.id.link_police_btn:
                break;
            case R.id.link_qin_jia_btn:
                break;
        }
    }
}
