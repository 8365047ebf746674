/*
 * Tests the login flow against the local backend. One test covers phone validation, the SMS code
 * sent to the verification screen and its result back to the login screen. It then hands two
 * WeChat auth answers to `WXEntryActivity` through `weChatAnswers`, which builds the SDK's intent
 * extras and checksum. The other tests cover the resend countdown and a wrong code, permissions
 * denied for good leading to Settings, and the user agreement link.
 */
package com.cylaza.mtalk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseWebActivity;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.login.activity.InputVerificationCodeActivity;
import com.cylaza.mtalk.usercenter.model.User;
import com.cylaza.mtalk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void phoneCodeThenWeChatAnswerLogsInAndClosesTheLoginScreen() throws Exception {
        // the user has granted what the login screen asks for on its first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS,
                Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // the background video the screen plays is there
        VideoView video = login.findViewById(R.id.my_video);
        // Opening and closing the stream proves the video `Uri` resolves to real content; a
        // missing resource throws and fails the test.
        login.getContentResolver().openInputStream(Uri.parse(shadowOf(video).getVideoURIString())).close();
        EditText phone = login.findViewById(R.id.input_phone_no_edt);
        TextView send = login.findViewById(R.id.query_validate_code_btn);
        phone.setText("1380000000");
        // Ten digits keep the send button disabled; the eleven-digit number below enables it but
        // still fails the screen's number check and shows the toast.
        assertFalse(send.isEnabled());
        phone.setText("12345678901");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("请检查您的手机号码是否输入正确！", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        send.performClick();
        // `peek` leaves the intent queued, so the `getNext` call below still receives it.
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent codeScreen = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(InputVerificationCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        // The login screen goes to the background while the code screen is in front, as on a
        // device.
        controller.pause().stop();
        InputVerificationCodeActivity code = Robolectric.buildActivity(InputVerificationCodeActivity.class, codeScreen).setup().get();
        ((EditText) code.findViewById(R.id.input_code_edt)).setText(backend.server.lastSmsCode("13800000001"));
        Backend.idleUntil(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());

        // the code screen's OK starts the WeChat sign-in; the WeChat app is absent here
        shadowOf(login).receiveResult(codeScreen, Activity.RESULT_OK, null);
        // Bringing the login screen back to the front is what makes it act on the code result and
        // try WeChat, which shows the not-installed toast.
        controller.restart().start().resume();
        assertEquals(login.getString(R.string.wx_uninstall), ShadowToast.getTextOfLatestToast());

        weChatAnswers(controller, "wx-code-unknown");
        Backend.idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // After the failed exchange `User` must still not be ready, so a later successful login is
        // what sets it.
        assertFalse(User.getInstance().isReady());

        weChatAnswers(controller, "wx-code-parent-1");
        Backend.idleUntil(login::isFinishing);
        assertTrue(User.getInstance().isReady());
        assertEquals("王建国", User.getInstance().getName());
        assertEquals("token-parent-1", User.getInstance().getToken());
    }

    /** WeChat's answer to the auth request, sent to WXEntryActivity as the SDK's intent extras; the login screen resumes after it. */
    private static void weChatAnswers(ActivityController<LoginActivity> login, String authCode) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = authCode;
        // The state travels back with the code in the answer bundle.
        resp.state = "isus_wechat_login_state";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // These `_mmessage` extras and the token key are what the SDK reads from the intent before
        // it accepts an answer.
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", Build.SDK_INT);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        // the SDK's checksum: hex MD5 of characters 1..8 of content + sdkVersion + package + "mMcShCsTr"
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((content + Build.SDK_INT + "com.tencent.mm" + "mMcShCsTr").substring(1, 9).getBytes());
        extras.putByteArray("_mmessage_checksum", String.format("%032x", new BigInteger(1, md5)).getBytes());
        // The login screen is paused while `WXEntryActivity` is in front and resumed afterwards,
        // which runs its resume path again.
        login.pause();
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        // The entry activity must finish straight away after passing the answer on.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        login.resume();
    }

    @Test
    public void aWrongCodeKeepsTheUserOnTheCodeScreenAndTheCodeCanBeSentAgainAfterTheCountdown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputVerificationCodeActivity.class)
                .putExtra("phoneNum", "13800000002");
        InputVerificationCodeActivity code = Robolectric.buildActivity(InputVerificationCodeActivity.class, intent).setup().get();
        TextView resend = code.findViewById(R.id.tv_resend);
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown starts at 60 seconds as soon as the screen opens and the looper idles.
        assertEquals("60秒后重新发送", resend.getText().toString());
        assertFalse(resend.isEnabled());
        // Sixty-one seconds takes the countdown past zero, which re-enables resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        Backend.idleUntil(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful resend starts a new countdown, so the button is disabled again.
        assertFalse(resend.isEnabled());
        String sent = backend.server.lastSmsCode("13800000002");

        ((EditText) code.findViewById(R.id.input_code_edt)).setText(sent.equals("000000") ? "111111" : "000000");
        Backend.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
    }

    @Test
    public void permissionsDeniedForGoodLeadToTheSettingsPageWhenTheUserAgrees() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // the user denies them all and ticks "don't ask again"
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // The dialog is cast to `CommonDialog` so its own submit button can be found by id.
        CommonDialog guide = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.submit).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void theAgreementOpensTheUserPolicyPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_policy_tv).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/user_policy.html", page.getStringExtra("url"));
        assertEquals("钦家用户协议", page.getStringExtra("title"));
        // Opening the asset proves the page that the intent points at ships with the app.
        login.getAssets().open("user_policy.html").close();
    }
}
