/*
 * Drives the service-subscription screens end to end under Robolectric, with the Backend rule in
 * place. A logged-in parent goes from the user-centre tab to the service list, renews an expired
 * child's service, reads the price and the agreement, and reaches the WeChat payment step. Each
 * screen after the first is built from the intent the previous click started, so the chain holds
 * only if every click starts the expected activity with its extras. A second test stubs the
 * service-info answer and checks that no payment row appears.
 */
package com.cylaza.mtalk.pinganxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseWebActivity;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.home.HomeActivity;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;
import com.cylaza.mtalk.pinganxin.activity.OpeningServicesActivity;
import com.cylaza.mtalk.pinganxin.activity.ServiceListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PingAnXinTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theListShowsEachChildsServiceAndRenewOffersItAtTheServersPriceUnderTheAgreementThroughWeChat() throws Exception {
        Backend.loginAs("token-parent-1");
        // setup() takes the home activity through create, start and resume so its bottom
        // navigation can be switched. The looper is then idled so the user-centre tab's views
        // exist before the row is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.home_bnv)).setSelectedItemId(R.id.navigation_user_center);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_already_opening_services).performClick();
        // Robolectric does not launch a started activity, so the list screen is built from the
        // intent the row click started, as Backend.started returns it.
        ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class, Backend.started(ServiceListActivity.class)).setup().get();
        RecyclerView cards = list.findViewById(R.id.service_list_rv);
        Backend.idleUntil(() -> cards.getAdapter() != null);
        // A RecyclerView has no child views until it is measured and laid out. A 1080 by 1920 pass
        // gives room for both cards, so getChildAt(0) is the open card and getChildAt(1) the
        // expired one.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        // 王小明's service is open for its term; 王小丽's has expired and can be renewed
        View open = cards.getChildAt(0);
        View expired = cards.getChildAt(1);
        assertEquals("王小明", text(open, R.id.tv_student_name));
        assertEquals("已开通“平安信”服务", text(open, R.id.tv_service_tip));
        assertEquals("2026-01-01 - 2026-12-31", text(open, R.id.tv_service_expire_date));
        // The open card hides its open-or-renew button; only the expired card offers it, labelled
        // as a renewal.
        assertEquals(View.GONE, open.findViewById(R.id.tv_opening_service_or_renew).getVisibility());
        assertEquals("王小丽", text(expired, R.id.tv_student_name));
        assertEquals("“平安信”服务已到期", text(expired, R.id.tv_service_tip));
        assertEquals("续约", text(expired, R.id.tv_opening_service_or_renew));
        expired.findViewById(R.id.tv_opening_service_or_renew).performClick();
        // The renew click leaves the static WeChatPayUtil.PAY_ORIGINAL at 3, so it is checked
        // right after the click.
        assertEquals(3, WeChatPayUtil.PAY_ORIGINAL);

        // the offer for 王小丽, at her school's price from the server
        Intent offerIntent = Backend.started(OpeningServicesActivity.class);
        // The offer must carry the expired child's id, 1002, not the first card's id.
        assertEquals("1002", offerIntent.getStringExtra("studentId"));
        OpeningServicesActivity offer = Robolectric.buildActivity(OpeningServicesActivity.class, offerIntent).setup().get();
        TextView price = offer.findViewById(R.id.tv_opening_service_price);
        // The price view becomes visible only once the server's info has been applied, so the wait
        // keys on visibility rather than on text.
        Backend.idleUntil(() -> price.getVisibility() == View.VISIBLE);
        assertEquals("服务费用：30元/1个月", price.getText().toString());
        // The school tip is looked up from android.R.id.content, the activity's content root.
        assertEquals("杭州市文三实验小学推荐您开通“平安信”", text(offer.findViewById(android.R.id.content), R.id.tv_service_school_tip));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.rl_wechat_pay).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.tv_skip_service).getVisibility());

        // the agreement
        offer.findViewById(R.id.tv_see_policy).performClick();
        Intent policy = Backend.started(BaseWebActivity.class);
        assertEquals("服务协议", policy.getStringExtra("title"));
        String url = policy.getStringExtra("url");
        // The agreement is a bundled asset. Cutting the asset-URL prefix gives the relative path
        // that AssetManager.open expects.
        assertTrue(url.startsWith("file:///android_asset/"));
        try (InputStream page = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("“平安信”服务协议"));
        }

        // open only once the agreement is accepted; WeChat pays, and WeChat is not installed here
        View pay = offer.findViewById(R.id.tv_opening_service_btn);
        // The pay button starts disabled, and clicking the agreement checkbox enables it.
        assertFalse(pay.isEnabled());
        offer.findViewById(R.id.cb_agree_policy).performClick();
        assertTrue(pay.isEnabled());
        pay.performClick();
        // No WeChat client exists under Robolectric, so the pay path ends in a not-installed
        // toast, and the wait keys on that text.
        Backend.idleUntil(() -> "未检测到微信客户端，请下载最新微信客户端。".equals(ShadowToast.getTextOfLatestToast()));
        // By then the student id is cached under studentId, and the offer screen stays open.
        assertEquals("1002", ACacheUtil.getInstance().getAsString("studentId"));
        assertFalse(offer.isFinishing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aServiceWithoutACodeOffersNoPrice() throws Exception {
        Backend.loginAs("token-parent-1");
        String info = "/attendance/isus/web/parent/querySafeMessageInfo";
        // The stubbed data has a price and an empty picture but no code field.
        backend.answer(info, "{\"success\":true,\"code\":\"0\",\"data\":{\"picImg\":\"\",\"price\":30}}");
        Intent intent = new Intent(app, OpeningServicesActivity.class).putExtra("studentId", "1002")
                .putExtra("studentName", "王小丽").putExtra("schoolId", "1");
        OpeningServicesActivity offer = Robolectric.buildActivity(OpeningServicesActivity.class, intent).setup().get();
        // The test waits until the stubbed path has been answered once, so the pay row is checked
        // after the response is handled. isShown is false when the row or any ancestor is not
        // visible.
        backend.awaitAnswer(info, 1);
        assertFalse(offer.findViewById(R.id.rl_wechat_pay).isShown());
    }
}
