/*
 * Checks the SMS code for the phone number passed in by the caller. The code field sends a check
 * as soon as it holds six characters, and a correct code ends the screen with RESULT_OK. A
 * 60-second countdown starts when the page opens and again on each resend tap. Both network calls
 * go through the inner Listener, which supplies the shared network-failure toast and empty begin
 * and finish hooks, so each call handles only its own response.
 */
package com.cylaza.mtalk.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.CountDownTimerUtils;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.information.model.CheckCodeResponse;
import com.cylaza.mtalk.information.model.SendCodeResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;

/**
 * 输入验证码: checks the SMS code that LoginActivity sent to "phoneNum" and returns RESULT_OK when it is right.
 */
public class InputVerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    private String phoneNum;
    private EditText inputCodeEd;
    private CountDownTimerUtils countDownTimer;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_input_verification_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Null if the caller left out the extra; it is then shown as "null" in the header and sent
        // as it is in both requests.
        phoneNum = getIntent().getStringExtra("phoneNum");
        ((TextView) findViewById(R.id.tv_phone_num)).setText("验证码已发送至 " + phoneNum);
        findViewById(R.id.back_btn).setOnClickListener(this);
        TextView resendTv = findViewById(R.id.tv_resend);
        resendTv.setOnClickListener(this);
        // 60000 ms in 1000 ms steps gives sixty ticks; the same timer is restarted, not recreated,
        // on each resend.
        countDownTimer = new CountDownTimerUtils(resendTv, 60000, 1000);
        inputCodeEd = findViewById(R.id.input_code_edt);
        inputCodeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a trimmed length of exactly 6 fires a check, and a seventh character does
                // not. Deleting and retyping a digit sends another request each time the length
                // returns to 6.
                if (s.toString().trim().length() == 6) {
                    checkCode(s.toString().trim());
                }
            }
        });
    }

    @Override
    protected void initData() {
        //验证码刚由登录页发出，60秒后才能重新发送
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_resend:
                // The countdown restarts before the request, and the send result does not stop it.
                countDownTimer.start();
                InformationHttpUtils.querySendCode(phoneNum, new Listener() {
                    @Override
                    public void onSuccess(Object obj, int code) {
                        if (obj instanceof SendCodeResponse) {
                            CommonToast.showToast(InputVerificationCodeActivity.this,
                                    ((SendCodeResponse) obj).isSuccess() ? "验证码发送成功！" : "验证码发送失败，请重试！");
                        }
                    }
                });
                break;
        }
    }

    private void checkCode(String code) {
        // A right code returns RESULT_OK with no data. A wrong code shows the server's message and
        // leaves the field as it is, so the user must edit it back to six characters to retry.
        InformationHttpUtils.queryCheckCode(phoneNum, code, new Listener() {
            @Override
            public void onSuccess(Object obj, int code) {
                if (obj instanceof CheckCodeResponse) {
                    CheckCodeResponse response = (CheckCodeResponse) obj;
                    if (response.isSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        CommonToast.showToast(InputVerificationCodeActivity.this, response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Subclasses supply only onSuccess, so a network failure on either request shows the same
     * toast.
     */
    private abstract class Listener implements CallBackListener {
        @Override
        public void onBegin() {

        }

        @Override
        public void onFailure(Object obj) {
            CommonToast.showToast(InputVerificationCodeActivity.this, "网络异常，请重试！");
        }

        @Override
        public void onFinish() {

        }
    }
}
