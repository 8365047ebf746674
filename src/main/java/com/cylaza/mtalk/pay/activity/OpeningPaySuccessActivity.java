/*
 * Shows the payment result and, however the user leaves, rebuilds the stack back to the screen the
 * payment began from. Every clickable view and the back key lead to backToOrigin. It reads
 * WeChatPayUtil.PAY_ORIGINAL and the values cached under "payPage", "studentId", "state",
 * "studentName" and "successInfo", then finishes this page. OpeningPayFailedActivity reuses this
 * layout and flow.
 */
package com.cylaza.mtalk.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.attendance.AttendanceActivity;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.guardianship.GuarDianShipActivity;
import com.cylaza.mtalk.home.HomeActivity;
import com.cylaza.mtalk.information.BindSuccessActivity;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;
import com.cylaza.mtalk.pinganxin.activity.ServiceListActivity;

/**
 * 支付成功页, started by WXPayEntryActivity without extras. Done and back lead where the payment began
 * (WeChatPayUtil.PAY_ORIGINAL): 1 Home, 2 the attendance record (Home's or the guardianship page's),
 * 3 the service list, 4 the bind's success page over Home; the screens there ask the server for the
 * service's state again.
 */
public class OpeningPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getContentViewResId() {
        return R.layout.activity_opening_pay_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow, this);
        findViewById(R.id.ll_back_btn).setOnClickListener(this);
        findViewById(R.id.tv_pay_finish).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * The back button and the finish text both land here; subclasses catch their own views before
     * calling this.
     */
    @Override
    public void onClick(View v) {
        backToOrigin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the default finish does not return to whatever lies under this
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToOrigin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * CLEAR_TOP also closes the service page that the payment started from.
     */
    private void backToOrigin() {
        // Home is the default for 1, 4 and any other value. For example, PAY_ORIGINAL 3 picks
        // ServiceListActivity, while 4 keeps Home and puts the success page on top of it.
        Class<?> origin = HomeActivity.class;
        if (WeChatPayUtil.PAY_ORIGINAL == 2) {
            // The page that AttendanceRecordFragment cached: Home's record or the guardianship page.
            boolean fromHome = AttendanceActivity.class.getName().equals(ACacheUtil.getInstance().getAsString("payPage"));
            // fromHome is true only when the cached name equals AttendanceActivity's full class
            // name; a missing value picks the guardianship page.
            origin = fromHome ? AttendanceActivity.class : GuarDianShipActivity.class;
        } else if (WeChatPayUtil.PAY_ORIGINAL == 3) {
            origin = ServiceListActivity.class;
        }
        Intent intent = new Intent(this, origin);
        // With CLEAR_TOP, SINGLE_TOP lets an existing instance of the origin receive the intent
        // through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (origin == GuarDianShipActivity.class) {
            // Its attendance tab, for the child paid for, should the page be opened anew.
            intent.putExtra("studentId", ACacheUtil.getInstance().getAsString("studentId"));
            intent.putExtra("state", ACacheUtil.getInstance().getAsString("state"));
            intent.putExtra("isFromPayResult", true);
        }
        if (WeChatPayUtil.PAY_ORIGINAL == 4) {
            // What OpeningServicesActivity cached for the child just bound.
            Intent success = new Intent(this, BindSuccessActivity.class);
            success.putExtra("studentId", ACacheUtil.getInstance().getAsString("studentId"));
            success.putExtra("studentName", ACacheUtil.getInstance().getAsString("studentName"));
            success.putExtra("successInfo", ACacheUtil.getInstance().getAsString("successInfo"));
            // startActivities puts Home under BindSuccessActivity, so back from the success page
            // lands on Home.
            startActivities(new Intent[]{intent, success});
        } else {
            startActivity(intent);
        }
        finish();
    }
}
