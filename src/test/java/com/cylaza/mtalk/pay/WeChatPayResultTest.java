/*
 * Tests how the app reacts to WeChat payment answers. `answer` builds the `PayResp` intent with
 * the SDK's message extras and starts `WXPayEntryActivity`. The tests follow the pages started
 * after it through `Backend.started`, and use the server's `markPaid` to check that service state
 * changes only once the server records payment. The static `PAY_ORIGINAL` and the cached student
 * values are set before an answer arrives; as the assertions show, they decide which page the flow
 * leads back to.
 */
package com.cylaza.mtalk.pay;

import static com.cylaza.mtalk.family.FamilyCircleTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.attendance.AttendanceActivity;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.common.view.xtablayout.XTabLayout;
import com.cylaza.mtalk.guardianship.GuarDianShipActivity;
import com.cylaza.mtalk.home.model.AttendanceStateBean;
import com.cylaza.mtalk.information.BindSuccessActivity;
import com.cylaza.mtalk.pay.activity.OpeningPayFailedActivity;
import com.cylaza.mtalk.pay.activity.OpeningPaySuccessActivity;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;
import com.cylaza.mtalk.pinganxin.activity.OpeningServicesActivity;
import com.cylaza.mtalk.pinganxin.activity.ServiceListActivity;
import com.cylaza.mtalk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayResultTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** WeChat's answer to a payment as the WeChat app sends it: the PayResp bundle and the SDK's message checks. */
    private WXPayEntryActivity answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        String wechat = "com.tencent.mm";
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, wechat));
        // `setup` runs `onCreate` with the intent, so the answer has been handled by the time
        // `get` returns.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void paidLeadsBackToTheServiceListWhereTheServiceStaysUnpaidUntilTheServerMarksItPaid() throws Exception {
        // WeChat hands its answer to the declared, exported entry
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXPayEntryActivity.class), 0).exported);
        Backend.loginAs("token-parent-1");
        // With value 3, the success page's done button leads back to `ServiceListActivity`, as
        // checked below.
        WeChatPayUtil.PAY_ORIGINAL = 3;
        assertTrue(answer(BaseResp.ErrCode.ERR_OK).isFinishing());
        OpeningPaySuccessActivity success = Robolectric.buildActivity(OpeningPaySuccessActivity.class,
                Backend.started(OpeningPaySuccessActivity.class)).setup().get();
        success.findViewById(R.id.tv_pay_finish).performClick();
        Intent back = Backend.started(ServiceListActivity.class);
        // `FLAG_ACTIVITY_CLEAR_TOP` brings an existing service list back to the top instead of
        // stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(success.isFinishing());

        ActivityController<ServiceListActivity> list = Robolectric.buildActivity(ServiceListActivity.class, back).setup();
        // Before the server marks the service paid, the second card still shows the expired tip,
        // despite the successful WeChat answer.
        Backend.idleUntil(() -> "“平安信”服务已到期".equals(secondCardTip(list.get())));
        backend.server.markPaid("1002");
        // Pausing and resuming is what makes the list reload from the server and pick up the paid
        // state.
        list.pause().resume();
        Backend.idleUntil(() -> "已开通“平安信”服务".equals(secondCardTip(list.get())));
    }

    @Test
    public void unpaidOpensTheFailedPageWhichPaysAgainOrLeadsBackToTheBindsSuccessPage() {
        Backend.loginAs("token-parent-1");
        // With value 4 the failed page's back button leads to `BindSuccessActivity`, and the three
        // cached strings below are the values carried as its extras.
        WeChatPayUtil.PAY_ORIGINAL = 4;
        ACacheUtil.getInstance().saveAsString("studentId", "1002");
        ACacheUtil.getInstance().saveAsString("studentName", "王小丽");
        ACacheUtil.getInstance().saveAsString("successInfo", "王小丽已经加入杭州市文三实验小学一年级一班");
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        OpeningPayFailedActivity failed = Robolectric.buildActivity(OpeningPayFailedActivity.class,
                Backend.started(OpeningPayFailedActivity.class)).setup().get();
        assertEquals("支付失败", ((TextView) failed.findViewById(R.id.tv_pay_result)).getText().toString());

        failed.findViewById(R.id.tv_pay_again).performClick();
        // Paying again tries WeChat once more, which is absent here, so only the toast appears.
        Backend.idleUntil(() -> "未检测到微信客户端，请下载最新微信客户端。".equals(ShadowToast.getTextOfLatestToast()));
        // a second failure only tells the user, over the failed page
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertEquals("支付出错了，请重新支付！", ShadowToast.getTextOfLatestToast());
        // Checks the application-wide queue, so no page at all was started by the second failure.
        assertNull(shadowOf(app).getNextStartedActivity());

        failed.findViewById(R.id.ll_back_btn).performClick();
        // Home goes beneath it in the same call; Robolectric records only the page on top
        Intent bindSuccess = Backend.started(BindSuccessActivity.class);
        assertEquals("1002", bindSuccess.getStringExtra("studentId"));
        assertEquals("王小丽", bindSuccess.getStringExtra("studentName"));
        assertEquals("王小丽已经加入杭州市文三实验小学一年级一班", bindSuccess.getStringExtra("successInfo"));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void paidFromAnAttendanceRecordLeadsBackToThatRecordForTheChildPaidFor() {
        Backend.loginAs("token-parent-1");
        // Home's record of 王小丽, whose service has expired: done brings that same page back to the top
        AttendanceStateBean child = new AttendanceStateBean();
        child.setStudentId("1002");
        child.setAttenceState("3");
        payOn(Robolectric.buildActivity(AttendanceActivity.class, new Intent(app, AttendanceActivity.class).putExtra("data", child)).setup().get());
        Intent record = Backend.started(AttendanceActivity.class);
        // Exact equality: the intent carries `CLEAR_TOP` and `SINGLE_TOP` and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, record.getFlags());

        // the guardianship page's attendance tab: done opens it again on that tab, for her
        GuarDianShipActivity page = Robolectric.buildActivity(GuarDianShipActivity.class, new Intent(app, GuarDianShipActivity.class)
                .putExtra("studentId", "1002").putExtra("state", "1")).setup().get();
        // The tab layout's fragments are added asynchronously; selecting a tab before they exist
        // would act on an empty pager.
        Backend.idleUntil(() -> !page.getSupportFragmentManager().getFragments().isEmpty());
        ((XTabLayout) page.findViewById(R.id.tl_tab)).getTabAt(1).select();
        payOn(page);
        backend.server.markPaid("1002");
        // The relaunch uses exactly the intent the pay flow started, so it shows what the done
        // button asked for.
        GuarDianShipActivity again = Robolectric.buildActivity(GuarDianShipActivity.class, Backend.started(GuarDianShipActivity.class)).setup().get();
        // The calendar shows only after `markPaid`, which proves the page reread the paid state
        // for student 1002.
        Backend.idleUntil(() -> shows(again, R.id.rl_attendance_calendar));
        assertEquals("1002", again.getStudentId());
    }

    /** 开通 on the record's "平安信" offer, then on the service page, WeChat's paid answer and 完成. */
    private void payOn(Activity record) {
        // The offer appears only after the record has loaded its state, so the tap must wait for
        // it.
        Backend.idleUntil(() -> shows(record, R.id.ll_opening_service));
        record.findViewById(R.id.tv_opening_service).performClick();
        Intent offer = Backend.started(OpeningServicesActivity.class);
        Robolectric.buildActivity(OpeningServicesActivity.class, offer).setup().get().findViewById(R.id.tv_opening_service_btn).performClick();
        answer(BaseResp.ErrCode.ERR_OK);
        // Done on the success page is what starts the return intent each caller reads next.
        Robolectric.buildActivity(OpeningPaySuccessActivity.class, Backend.started(OpeningPaySuccessActivity.class))
                .setup().get().findViewById(R.id.tv_pay_finish).performClick();
    }

    /** 王小丽's card, the second. */
    private static String secondCardTip(ServiceListActivity list) {
        RecyclerView cards = list.findViewById(R.id.service_list_rv);
        // A `RecyclerView` binds children only during layout, so it is measured and laid out at a
        // fixed 1080x1920 before any child is read.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        // Null while fewer than two cards are bound, which keeps the `idleUntil` callers waiting
        // instead of failing.
        return cards.getChildCount() < 2 ? null : ((TextView) cards.getChildAt(1).findViewById(R.id.tv_service_tip)).getText().toString();
    }
}
