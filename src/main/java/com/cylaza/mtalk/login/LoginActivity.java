/*
 * Login screen with a looping bundled background video and two ways in: an SMS code flow and a
 * third-party login through ShareLoginUtils. The phone field enables the send button once it holds
 * 11 non-space characters. A valid number then goes through InformationHttpUtils.querySendCode,
 * and on success InputVerificationCodeActivity is started for a result; a RESULT_OK from it starts
 * handleWechatLogin. On resume, if the static ShareUtils.WX_LOGIN_FLAG is set, the cached auth
 * code goes to HttpUtil.queryWXToken with this activity as the listener. A successful
 * UserInfoResponse is copied into a User, cached under User.CACHE_KEY, and the activity finishes.
 */
package com.cylaza.mtalk.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.base.activity.BaseWebActivity;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.PermissionUtil;
import com.cylaza.mtalk.common.utils.ShareUtils;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.utils.sharelogin.ShareLoginCallBack;
import com.cylaza.mtalk.common.utils.sharelogin.ShareLoginUtils;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.MyVideoView;
import com.cylaza.mtalk.information.model.SendCodeResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;
import com.cylaza.mtalk.login.activity.InputVerificationCodeActivity;
import com.cylaza.mtalk.login.model.UserInfo;
import com.cylaza.mtalk.login.model.UserInfoResponse;
import com.cylaza.mtalk.login.utils.HttpUtil;
import com.cylaza.mtalk.usercenter.model.User;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CallBackListener {

    /**
     * Assigned in initView and replayed by initVideoView on restart and resume.
     */
    private MyVideoView myVideo;
    private EditText inputPhoneEd;
    /**
     * Loading加载弹框会话
     */
    private CommonLoadingDialog mLoadingDialog;
    /**
     * Start code for InputVerificationCodeActivity. onActivityResult acts only when this code and
     * RESULT_OK both match.
     */
    private static final int REQUEST_CODE = 200;

    private boolean isFromLauncher = false; //是否是从启动页过来的

    @Override
    protected boolean isModifyStatusBar() {
        return false;
    }

    /**
     * The no-title request comes before the full-screen flags, because Android accepts
     * requestWindowFeature only before the content view is installed.
     */
    @Override
    protected void initWindow() {
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The back key and the on-screen back button share handleBackListener, which only finishes
     * this activity.
     */
    @Override
    public void onBackPressed() {
        this.handleBackListener();
    }


    @Override
    protected void initData() {
        // Asks for three permissions: receiving SMS, making calls and writing external storage.
        PermissionUtil.getPermission(this, true, true,
                new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        View backBtn = findViewById(R.id.back_btn);
        ImageTools.setViewBackground(backBtn, R.mipmap.left_white_arrow, this);
        backBtn.setOnClickListener(this);
        myVideo = findViewById(R.id.my_video);
        ImageView wechatIv = findViewById(R.id.wechat_iv);
        ImageTools.setImageBitmap(wechatIv, R.mipmap.wechat, this);
        TextView policyTv = findViewById(R.id.login_policy_tv);
        TextView queryValidateCodeBtn = findViewById(R.id.query_validate_code_btn);
        wechatIv.setOnClickListener(this);
        queryValidateCodeBtn.setOnClickListener(this);
        policyTv.setOnClickListener(this);
        inputPhoneEd = findViewById(R.id.input_phone_no_edt);
        this.initVideoView();
        // The label is HTML so the agreement title can be coloured. Tapping anywhere on the
        // TextView opens handlePolicyListener.
        String policy = "登录即代表同意<font color='#72BAFE'>《钦家用户协议》</font>";
        // Html.fromHtml(String) is deprecated from API 24 (N), so on N and newer the overload that
        // takes a mode flag is used, with legacy mode.
        policyTv.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(policy, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(policy));
        inputPhoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped before counting. For example, "123 4567 8901" counts 11 and
                // enables the button, while anything shorter disables it. Longer input stays
                // enabled, and the real check is left to StringUtil.isPhone.
                int length = s.toString().replace(" ", "").length();
                if (length < 11) {
                    queryValidateCodeBtn.setEnabled(false);
                } else {
                    queryValidateCodeBtn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_login;
    }


    private void initVideoView() {
        //设置背景视频并循环播放
        myVideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_bg));
        myVideo.start();//播放
        // Restarting on completion makes the video loop. Each call to initVideoView sets the URI
        // again and replaces this listener.
        myVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                myVideo.start();
            }
        });
    }

    @Override
    protected void onRestart() {
        // onStop calls stopPlayback, so the video is set up again here before the screen comes
        // back.
        this.initVideoView();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and is never set in this class. Clearing it before the request keeps
        // the next resume from sending the same auth code again.
        if (ShareUtils.WX_LOGIN_FLAG) {
            ShareUtils.WX_LOGIN_FLAG = false;
            // The code is read from ACacheUtil under "WXAuthCode". This activity's own onBegin,
            // onSuccess, onFailure and onFinish receive the result.
            getWXUserInfo(ACacheUtil.getInstance().getAsString("WXAuthCode"), this);
        } else if (myVideo != null) {
            this.initVideoView();
        }
    }

    @Override
    protected void onStop() {
        // Stops and releases the player; onRestart and onResume rebuild it through initVideoView.
        myVideo.stopPlayback();
        super.onStop();
    }

    /**
     * 微信登录
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the verification screen started with REQUEST_CODE goes on
        // to handleWechatLogin. Cancels and other request codes are ignored.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleWechatLogin();
        }

    }

    private void getWXUserInfo(String key, CallBackListener listener) {
        // HttpUtil.queryWXToken exchanges the key, and the listener receives the UserInfoResponse
        // handled in onSuccess below.
        HttpUtil.queryWXToken(key, listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.handleBackListener();
                break;
            case R.id.query_validate_code_btn:
                this.handleSendValidateCodeListener();
                break;
            case R.id.login_policy_tv:
                this.handlePolicyListener();
                break;
            case R.id.wechat_iv:
                //微信登录
                handleWechatLogin();
                break;
        }
    }

    private void handleSendValidateCodeListener() {
        // The raw field text, spaces included, is both checked by StringUtil.isPhone and sent.
        // Only the button gate in initView ignores spaces.
        String phone = inputPhoneEd.getText().toString();
        if (StringUtil.isPhone(phone)) {
            InformationHttpUtils.querySendCode(phone, new CallBackListener() {
                @Override
                public void onBegin() {
                    // Created on first use and reused afterwards. If onBegin in this activity
                    // already created the dialog, this message is not applied.
                    if (mLoadingDialog == null) {//首次使用时创建
                        CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(LoginActivity.this);
                        builder.setMessage("发送中...");
                        mLoadingDialog = builder.create();
                    }
                    mLoadingDialog.show();
                }

                @Override
                public void onSuccess(Object obj, int code) {
                    // A reply of any other type produces no toast at all, while a SendCodeResponse
                    // whose isSuccess is false shows the retry toast.
                    if (obj instanceof SendCodeResponse) {
                        SendCodeResponse sendCodeResponse = (SendCodeResponse) obj;
                        if (sendCodeResponse.isSuccess()) {
                            CommonToast.showToast(LoginActivity.this, "验证码发送成功！");
                            Intent intent = new Intent(LoginActivity.this, InputVerificationCodeActivity.class);
                            // The next screen gets the number the code was sent to, whatever the
                            // field holds now.
                            intent.putExtra("phoneNum", phone);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            CommonToast.showToast(LoginActivity.this, "验证码发送失败，请重试！");
                        }
                    }
                }

                @Override
                public void onFailure(Object obj) {
                    CommonToast.showToast(LoginActivity.this, "验证码发送失败，请重试！");
                }

                @Override
                public void onFinish() {
                    // Guarded so that a dialog never created, or already closed, is left alone.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        } else {
            CommonToast.showToast(this, "请检查您的手机号码是否输入正确！");
        }
    }

    private void handlePolicyListener() {
        Intent intent = new Intent(this, BaseWebActivity.class);
        // Opens a page bundled in the app's assets inside BaseWebActivity, with its close button
        // hidden.
        intent.putExtra("url", "file:///android_asset/user_policy.html");
        intent.putExtra("title", "钦家用户协议");
        intent.putExtra("isShowCloseBtn", false);
        startActivity(intent);
    }

    private void handleBackListener() {
        this.finish();
    }

    //微信登录
    private void handleWechatLogin() {
        // Errors are shown as a toast with the message from ShareLoginUtils. Cancelling does
        // nothing and leaves the user on this screen.
        ShareLoginUtils.handleWeiXinLogin(this, new ShareLoginCallBack() {
            @Override
            public void onError(String msg) {
                CommonToast.showToast(LoginActivity.this, msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBegin() {
        if (mLoadingDialog == null) {//首次使用时创建
            CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(LoginActivity.this);
            builder.setMessage("加载中...");
            mLoadingDialog = builder.create();
        }
        mLoadingDialog.show();
    }

    @Override
    public void onSuccess(Object obj, int code) {
        // Every UserInfo field is copied by hand, so a field added to UserInfo reaches the cached
        // User only if it is also copied here.
        if (obj instanceof UserInfoResponse) {
            UserInfoResponse userInfoResponse = (UserInfoResponse) obj;
            if (userInfoResponse.isSuccess()) {
                UserInfo userInfo = userInfoResponse.getData();
                if (userInfo != null) {
                    User user = new User();
                    user.setCity(userInfo.getCity());
                    user.setCountry(userInfo.getCountry());
                    user.setFaceUrl(userInfo.getFaceUrl());
                    user.setHeadImgUrl(userInfo.getHeadImgUrl());
                    user.setLanguage(userInfo.getLanguage());
                    user.setName(userInfo.getName());
                    user.setNickName(userInfo.getNickName());
                    user.setOpenId(userInfo.getOpenId());
                    user.setParentId(userInfo.getParentId());
                    user.setPhone(userInfo.getPhone());
                    user.setProvince(userInfo.getProvince());
                    user.setUnionId(userInfo.getUnionId());
                    user.setSex(userInfo.getSex());
                    user.setToken(userInfo.getToken());
                    user.setExpireTime(userInfo.getExpireTime());
                    // Ready is set to true only here, after all fields have been copied.
                    user.setReady(true);
                    // Replaces whatever User was cached under User.CACHE_KEY before.
                    ACacheUtil.getInstance().saveAsObject(User.CACHE_KEY, user);
                }
                // Finishes whenever the reply reports success, even when data is null and nothing
                // was cached.
                this.finish();
            } else {
                CommonToast.showToast(this, "登录失败");
            }
        }
    }

    @Override
    public void onFailure(Object obj) {
        // Only String and Exception payloads produce a toast. A payload of any other type is
        // dropped without feedback.
        if (obj instanceof String) {
            CommonToast.showToast(this, (String) obj);
        } else if (obj instanceof Exception) {
            CommonToast.showToast(this, ((Exception) obj).getMessage());
        }
    }

    @Override
    public void onFinish() {
        // Closes the dialog after the token request, whether it succeeded or failed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
