/*
 * Shows the uniform picture for the school that the hosting activity is displaying, in a web view.
 * initData maps the school name to a slot in a fixed list of image URLs and loads that URL.
 * initView must run first, because initData uses the web view that initView looks up. If the
 * chosen URL is empty, the web view is hidden and a "no uniform" text is shown instead.
 */
package com.cylaza.mtalk.school;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.webview.CustomWebView;

public class SmartSchoolUniformFragment extends BaseFragment implements View.OnClickListener {
    private CustomWebView mWebView;

    @Override
    protected void initView() {
        // Stored in a field because initData and handleSchoolUniform both use this view after
        // initView returns.
        mWebView = mRootView.findViewById(R.id.web_view_ssmart_uniform_content);

    }

    @Override
    protected void initData() {
        // The host must be a SchoolDetailActivity or this cast throws, and the returned name must
        // be non-null because each branch below calls equals on it.
        String schoolName = ((SchoolDetailActivity) mContext).getSchoolName();
        String[] smartUniformUrl = new String[]{
                "https://uniform-assets.example/xcx/uniform_00.png",
                "https://uniform-assets.example/xcx/uniform_01.png",
                "https://uniform-assets.example/xcx/uniform_02.png",
                "https://uniform-assets.example/xcx/uniform_03.png",
                "https://uniform-assets.example/xcx/uniform_04.png",
                "https://uniform-assets.example/xcx/uniform_05.png",
                "https://uniform-assets.example/xcx/uniform_06.png",
                "https://uniform-assets.example/xcx/uniform_07.png",
                "https://uniform-assets.example/xcx/uniform_08.png",
                "https://uniform-assets.example/banner/uniform_09.png",
                "https://uniform-assets.example/banner/uniform_10.png"
        };
        // Picks the uniform picture for the school; unknown schools use the default at index 0
        int uniformIndex = 0;
        // The thirteen names in this branch get index 0, which is also the picture any unmatched
        // name keeps from the default above.
        if (schoolName.equals("Sample School 01") || schoolName.equals("Sample School 02") || schoolName.equals("Sample School 03")
                || schoolName.equals("Sample School 04") || schoolName.equals("Sample School 05") || schoolName.equals("Sample School 06")
                || schoolName.equals("Sample School 07") || schoolName.equals("Sample School 08") || schoolName.equals("Sample School 09")
                || schoolName.equals("Sample School 10") || schoolName.equals("Sample School 11") || schoolName.equals("Sample School 12")
                || schoolName.equals("Sample School 13")) {
            uniformIndex = 0;
        } else if (schoolName.equals("Sample School 14")) {
            uniformIndex = 1;
        } else if (schoolName.equals("Sample School 15")) {
            uniformIndex = 2;
        } else if (schoolName.equals("Sample School 16")) {
            uniformIndex = 3;
        } else if (schoolName.equals("Sample School 17")) {
            uniformIndex = 4;
        } else if (schoolName.equals("Sample School 18") || schoolName.equals("Sample School 19") || schoolName.equals("Sample School 20")) {
            uniformIndex = 5;
        } else if (schoolName.equals("Sample School 21")) {
            uniformIndex = 6;
        } else if (schoolName.equals("Sample School 22")) {
            uniformIndex = 7;
        } else if (schoolName.equals("Sample School 23") || schoolName.equals("Sample School 24")) {
            uniformIndex = 8;
        } else if (schoolName.equals("Sample School 25") || schoolName.equals("Sample School 26") || schoolName.equals("Sample School 27")
                || schoolName.equals("Sample School 28") ){
            uniformIndex = 9;
        } else if (schoolName.equals("Sample School 29") || schoolName.equals("Sample School 30")) {
            uniformIndex = 10;
        }
        // Every branch sets an index from 0 to 10, which is inside the eleven-entry array, so this
        // lookup stays in range.
        if (StringUtil.isEmpty(smartUniformUrl[uniformIndex])) {
            mWebView.setVisibility(View.GONE);
            // The placeholder text view is looked up here rather than in initView, since it is
            // needed only on this path.
            mRootView.findViewById(R.id.tv_no_smart_uniform).setVisibility(View.VISIBLE);
        } else {
            handleSchoolUniform(smartUniformUrl[uniformIndex]);
        }
    }

    /**
     * Takes the chosen image URL as given and loads it straight into the web view.
     */
    private void handleSchoolUniform(String smartUniformUrl) {
        mWebView.loadUrl(smartUniformUrl);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain both web_view_ssmart_uniform_content and tv_no_smart_uniform,
        // because the code above looks up both IDs.
        return R.layout.fragment_smart_school_uniform;
    }

    @Override
    public void onClick(View v) {

    }
}
