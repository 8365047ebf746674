/*
 * Drives the home screen end to end under Robolectric against the Backend rule: the start screen,
 * its tabs and back key, the attendance card for parents with different children and records, the
 * news, brand and banner lists, the user-centre entries with and without a login, and the uniform
 * scanner. Each test builds a fresh HomeActivity through start(), which waits for the news list to
 * fill. Then it clicks views and reads the Intent the click started through next(). Login state is
 * set by Backend.loginAs before start(), so a test that changes parents builds a new activity
 * after each switch.
 */
package com.cylaza.mtalk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.usercenter.model.User;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseWebActivity;
import com.cylaza.mtalk.family.FamilyFragment;
import com.cylaza.mtalk.guardianship.SwitchChildrenActivity;
import com.cylaza.mtalk.home.activity.ArticleDetailActivity;
import com.cylaza.mtalk.information.InformationActivity;
import com.cylaza.mtalk.login.LoginActivity;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;
import com.cylaza.mtalk.pinganxin.activity.OpeningServicesActivity;
import com.cylaza.mtalk.pinganxin.activity.ServiceListActivity;
import com.cylaza.mtalk.school.SchoolDetailActivity;
import com.cylaza.mtalk.school.SchoolListActivity;
import com.cylaza.mtalk.shopping.MyOrderActivity;
import com.cylaza.mtalk.usercenter.AboutUsActivity;
import com.cylaza.mtalk.usercenter.MyNoticeActivity;
import com.cylaza.mtalk.usercenter.NoticeDetailActivity;
import com.cylaza.mtalk.usercenter.UserInfoActivity;
import com.cylaza.mtalk.usercenter.sweep.SweepCodeHistoryActivity;
import com.cylaza.mtalk.zxinglib.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Builds the activity through the full Robolectric setup lifecycle, then waits until the news
     * list has at least one row. A returned activity therefore already shows backend data, and its
     * first list item can be clicked.
     */
    private HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.idleUntil(() -> ((RecyclerView) home.findViewById(R.id.consultation_rv)).getChildCount() > 0);
        return home;
    }

    /**
     * Reads the view's current text as a String. It throws if the id is absent or not a TextView,
     * which fails the test at that point.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * isShown is false when the view or any ancestor is not VISIBLE, so a view inside a hidden tab
     * or fragment counts as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call sees only
     * activities started since the last one, or null when none was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The always-true condition makes idleUntil return at its first check, so a tab switch goes
     * through the same idling step as the other waits without waiting for anything in particular.
     */
    private static void tab(HomeActivity home, int item) {
        home.findViewById(item).performClick();
        Backend.idleUntil(() -> true);
    }

    /** Starts the app as its launcher does and prints what the start screen shows. */
    @Test
    public void startsOnHomeTabsSwitchAndBackTwiceLeaves() {
        HomeActivity home = start();
        List<String> screen = new ArrayList<>();
        visibleTexts(home.getWindow().getDecorView(), screen);
        System.out.println("Start screen: " + String.join(" | ", screen));
        // With no login, the attendance card shows only its bind-a-uniform prompt.
        assertEquals("绑定智能校服后即可开启智能考勤", text(home, R.id.not_attendance_tv));

        // The family tab must put a fragment into fragment_view and show its add-student button.
        // Switching to the user centre must then hide that button again, so the tabs replace each
        // other rather than stack.
        tab(home, R.id.navigation_family);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_view) != null);
        assertTrue(shown(home, R.id.add_bind_student_btn));
        tab(home, R.id.navigation_user_center);
        assertTrue(shown(home, R.id.tv_login));
        assertFalse(shown(home, R.id.add_bind_student_btn));

        // The first back press only shows the press-again toast and keeps the activity. The second
        // press finishes it, so the two presses must stay in this order.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出钦家智能考勤", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeShowsTheChildsAttendanceInEachState() {
        Backend.loginAs("token-parent-1");
        HomeActivity home = start();
        // For the first parent the notice row loads after the attendance card, so the assertions
        // wait for it before reading the student name and time.
        Backend.idleUntil(() -> shown(home, R.id.notify_rl));
        assertEquals("王小明", text(home, R.id.tv_home_student_name));
        assertTrue(shown(home, R.id.today_attendance_time_tv) && !text(home, R.id.today_attendance_time_tv).isEmpty());

        // the latest unread notice is marked read and opens
        String title = text(home, R.id.tv_notice_title);
        // Clicking the notice must both hide the row, because the notice is now read, and start
        // the detail screen with the same title that was shown.
        home.findViewById(R.id.notify_rl).performClick();
        Backend.idleUntil(() -> !shown(home, R.id.notify_rl));
        Intent notice = next(home);
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(title, notice.getStringExtra("title"));

        // the second child's service is not open: only the offer shows, and it opens with her
        com.cylaza.mtalk.Reply switched = new com.cylaza.mtalk.Reply();
        // Switches the current child to student 1002 on the server and waits for the reply. A home
        // screen built afterwards then shows that child instead of the first one.
        com.cylaza.mtalk.guardianship.http.GuardingShipHttpUtil.requestSaveStudentData("1002", switched);
        switched.await();
        HomeActivity second = start();
        Backend.idleUntil(() -> shown(second, R.id.ll_opening_service));
        assertEquals("王小丽", text(second, R.id.tv_home_student_name));
        // This child has no service, so the attendance time text stays empty and only the
        // opening-service offer is shown.
        assertEquals("", text(second, R.id.today_attendance_time_tv));
        second.findViewById(R.id.tv_opening_service).performClick();
        Intent offer = next(second);
        assertEquals(OpeningServicesActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1002", offer.getStringExtra("studentId"));
        // The offer click sets the static WeChatPayUtil.PAY_ORIGINAL, which the test expects to be
        // 1 on this path.
        assertEquals(1, WeChatPayUtil.PAY_ORIGINAL);

        // a parent with a child but no record today, and one without a child
        Backend.loginAs("token-parent-2");
        HomeActivity third = start();
        Backend.idleUntil(() -> !text(third, R.id.tv_home_student_name).isEmpty());
        // Parent 2 has a child but no record today: the name fills in while the attendance time
        // view stays hidden.
        assertFalse(shown(third, R.id.today_attendance_time_tv));
        Backend.loginAs("token-parent-3");
        HomeActivity fourth = start();
        Backend.idleUntil(() -> !text(fourth, R.id.not_attendance_tv).isEmpty());
        // Parent 3 has no child: the bind-uniform row shows and the student name view is hidden.
        assertTrue(shown(fourth, R.id.bind_school_uniform_ll));
        assertFalse(shown(fourth, R.id.tv_home_student_name));
    }

    @Test
    public void aLaterReplyWithoutDataLeavesTheServiceOfferOpeningForItsChild() throws Exception {
        Backend.loginAs("token-parent-1");
        String attendance = "/attendance/isus/web/parent/homeAttendance";
        // Overrides the attendance reply so the first load shows the offer for student 1002.
        backend.answer(attendance, "{\"success\":true,\"code\":\"0\",\"data\":{\"attenceState\":\"3\","
                + "\"studentId\":\"1002\",\"studentName\":\"王小丽\",\"schoolId\":\"1\",\"size\":0}}");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Backend.idleUntil(() -> shown(home, R.id.ll_opening_service));
        // The second reply has no data field. pause().resume() makes the activity ask again, and
        // awaitAnswer waits for that second request. The click that follows checks that the empty
        // reply did not drop the student id kept from the first.
        backend.answer(attendance, "{\"success\":true,\"code\":\"0\"}");
        controller.pause().resume();
        backend.awaitAnswer(attendance, 2);
        home.findViewById(R.id.tv_opening_service).performClick();
        assertEquals("1002", next(home).getStringExtra("studentId"));
    }

    @Test
    public void homeListsOpenTheirPages() {
        HomeActivity home = start();
        RecyclerView news = home.findViewById(R.id.consultation_rv);
        news.getChildAt(0).performClick();
        assertEquals(ArticleDetailActivity.class.getName(), next(home).getComponent().getClassName());

        RecyclerView brands = home.findViewById(R.id.school_uniform_brand_rv);
        // The brand list fills after the news list that start() waited for, so it needs its own
        // wait.
        Backend.idleUntil(() -> brands.getChildCount() > 0);
        brands.getChildAt(0).performClick();
        Intent school = next(home);
        assertEquals(SchoolDetailActivity.class.getName(), school.getComponent().getClassName());
        home.findViewById(R.id.school_uniform_brand_more_tv).performClick();
        assertEquals(SchoolListActivity.class.getName(), next(home).getComponent().getClassName());

        com.cylaza.mtalk.common.viewpager.view.BannerViewPager banner = home.findViewById(R.id.loop_viewpager);
        // Asks the banner adapter for the current page view directly instead of searching the
        // pager's children, and clicks its image. It must open the web screen with the banner's
        // title.
        View page = (View) banner.getAdapter().instantiateItem(banner, banner.getCurrentItem());
        page.findViewById(R.id.loop_icon).performClick();
        Intent web = next(home);
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("921活动", web.getStringExtra("title"));

        // logged out, binding a uniform asks for a login
        pauseForTheDoubleTapGuard();
        home.findViewById(R.id.bind_school_uniform_ll).performClick();
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void userCentreAsksForLoginThenOpensEachEntry() {
        HomeActivity home = start();
        tab(home, R.id.navigation_user_center);
        // The entries and screens arrays are matched by index. Logged out, every entry, the
        // not-logged-in header included, must lead to LoginActivity.
        int[] entries = {R.id.rl_not_login, R.id.ll_my_notice, R.id.ll_scan_code_recording, R.id.ll_my_baby,
                R.id.ll_already_opening_services, R.id.ll_my_order};
        for (int entry : entries) {
            home.findViewById(entry).performClick();
            assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        }

        Backend.loginAs("token-parent-1");
        User user = User.getInstance();
        user.setName("王建国");
        // Writes the named User under the cache key the user centre reads. Without it the
        // logged-in screen would have no name to show in tv_name.
        ACacheUtil.getInstance().saveAsObject("USER_LOGIN_INFO", user);
        HomeActivity loggedIn = start();
        tab(loggedIn, R.id.navigation_user_center);
        Backend.idleUntil(() -> shown(loggedIn, R.id.tv_name));
        assertEquals("王建国", text(loggedIn, R.id.tv_name));
        Class<?>[] screens = {UserInfoActivity.class, MyNoticeActivity.class, SweepCodeHistoryActivity.class,
                SwitchChildrenActivity.class, ServiceListActivity.class, MyOrderActivity.class};
        // Logged in, the same header entry now opens UserInfoActivity, and each other entry opens
        // the screen at its index in screens.
        for (int i = 0; i < entries.length; i++) {
            loggedIn.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(loggedIn).getComponent().getClassName());
        }
        loggedIn.findViewById(R.id.ll_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(loggedIn).getComponent().getClassName());

        loggedIn.findViewById(R.id.ll_clear_cache).performClick();
        // Clear cache first asks in a dialog. Only its submit button clears, after which the size
        // reads 0M.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.submit).performClick();
        assertEquals("0M", text(loggedIn, R.id.tv_cache_size));
    }

    @Test
    public void aScannedCodeLeadsWhereItBelongs() {
        Backend.loginAs("token-parent-3");
        // The camera permission is granted up front, so clicking the bind row goes straight to the
        // scanner activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = start();
        Backend.idleUntil(() -> shown(home, R.id.bind_school_uniform_ll));
        // Three scanned codes: an unbound uniform, a uniform bound to a school, and a link with no
        // uniform parameter. Each one is fed to the scanner result in turn.
        String[] codes = {"https://qr.example/u?l=002S0001", "https://qr.example/u?l=001S0001", "https://qr.example/u?x=1"};
        List<String> led = new ArrayList<>();
        for (String code : codes) {
            pauseForTheDoubleTapGuard();
            home.findViewById(R.id.bind_school_uniform_ll).performClick();
            Intent scanner = next(home);
            assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
            // Hands the code back as the scanner's RESULT_OK data under CaptureActivity.KEY_DATA,
            // as if the scanner had read it.
            shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.KEY_DATA, code));
            // peekNextStartedActivity leaves the intent in the queue, so next() on the following
            // line can still take it. The wait ends when either an activity or a toast appears.
            Backend.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
            Intent started = next(home);
            // Records the toast text when nothing started. Otherwise it records the class name
            // followed by ":uniformId", or by ":schoolId:name". For example, the second code gives
            // SchoolDetailActivity:1:杭州市文三实验小学.
            led.add(started == null ? ShadowToast.getTextOfLatestToast() : started.getComponent().getClassName()
                    + (started.hasExtra("schoolUniformId") ? ":" + started.getStringExtra("schoolUniformId") : "")
                    + (started.hasExtra("schoolId") ? ":" + started.getStringExtra("schoolId") + ":" + started.getStringExtra("name") : ""));
            if (started != null && started.hasExtra("schoolId")) {
                // the school's smart-uniform tab, which needs its name
                Robolectric.buildActivity(SchoolDetailActivity.class, started).setup().get().findViewById(R.id.rb_system_notice).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(List.of(InformationActivity.class.getName() + ":002S0001", SchoolDetailActivity.class.getName() + ":1:杭州市文三实验小学",
                "请扫描正确的二维码！"), led);
    }

    /** The app ignores a second tap on the same button within a second. */
    private static void pauseForTheDoubleTapGuard() {
        // Sleeps in real time, since the guard measures elapsed time. An interrupt becomes an
        // AssertionError so the test fails instead of clicking early.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects, depth-first in child order, the text of every non-empty TextView that is shown. A
     * hidden view ends its whole subtree at once, since none of its descendants can be shown
     * either.
     */
    private static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
