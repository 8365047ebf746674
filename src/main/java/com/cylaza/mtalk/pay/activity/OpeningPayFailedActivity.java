/*
 * Turns the success page into a failure page. It keeps the parent's layout, back handling and
 * return path, swaps the icon and texts, and shows a pay-again button. That button restarts
 * payment for the cached child and flags the attempt as a retry.
 */
package com.cylaza.mtalk.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;

/**
 * 支付失败页: pays again for the cached "studentId", or goes back where the payment began.
 */
public class OpeningPayFailedActivity extends OpeningPaySuccessActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs first so the back views are wired before the texts change.
        super.initView(savedInstanceState);
        ((ImageView) findViewById(R.id.iv_pay_result)).setImageResource(R.mipmap.opening_pay_fail);
        ((TextView) findViewById(R.id.tv_pay_result)).setText("支付失败");
        ((TextView) findViewById(R.id.tv_pay_tip)).setText("“平安信”服务尚未开通，您可以重新支付");
        ((TextView) findViewById(R.id.tv_pay_finish)).setText("返回");
        findViewById(R.id.tv_pay_again).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_pay_again).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay_again) {
            // WXPayEntryActivity then answers a second failure with a toast over this page.
            ACacheUtil.getInstance().saveAsString("isFromPayFailed", "true");
            // The flag is saved before payment starts, so it is already in place when the result
            // arrives.
            new WeChatPayUtil(this).execute(ACacheUtil.getInstance().getAsString("studentId"));
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag here stops a later payment started elsewhere from counting as a retry.
        ACacheUtil.getInstance().remove("isFromPayFailed");
        super.onDestroy();
    }
}
