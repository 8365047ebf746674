/*
 * Covers the user-centre screens under Robolectric with the Backend rule: notices with unread and
 * read tabs and their detail, the system-message tab, scan history, about-us, feedback, and the
 * profile with logout. The start helper builds each screen from an intent set to that screen's
 * class. Notice rows are taken straight from the list adapter, so their click handlers can be
 * driven without a layout pass. The unread test relies on opening a notice moving it from the
 * unread tab to the read tab. The time test pins the default time zone and restores it afterwards.
 */
package com.cylaza.mtalk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseWebActivity;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.usercenter.model.User;
import com.cylaza.mtalk.usercenter.sweep.SweepCodeHistoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Rule
    public Backend backend = new Backend();

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass replaces any component on the passed intent, so callers supply only extras.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The notice row at a position, as the list shows it. */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the list need not be laid
        // out. Clicking that row runs the handlers the adapter attached.
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_notice_title)).getText().toString();
    }

    @Test
    public void unreadNoticeIsMarkedReadOnTheServerOpensAndLeavesTheUnreadList() {
        Backend.loginAs("token-parent-1");
        MyNoticeActivity activity = start(MyNoticeActivity.class, new Intent());
        ShadowActivity screen = shadowOf(activity);
        ListView list = activity.findViewById(R.id.list_view);
        // The unread tab starts with two notices, and the opened notice's title is kept to find it
        // again later.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
        String opened = title(list, 0);

        row(list, 0).findViewById(R.id.rl_notice_content).performClick();
        // Opening an unread notice does not start the detail at once, so the test waits until a
        // start-for-result is recorded.
        Backend.idleUntil(() -> screen.peekNextStartedActivityForResult() != null);
        Intent detail = screen.getNextStartedActivityForResult().intent;
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(opened, detail.getStringExtra("title"));

        // Even a cancelled result reloads the list, and the opened notice is gone from the unread
        // tab.
        screen.receiveResult(detail, Activity.RESULT_CANCELED, null);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertFalse(opened.equals(title(list, 0)));

        activity.findViewById(R.id.rb_read).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
        // The order of the read tab is not fixed, so the opened notice is looked for at position 0
        // or 1.
        int at = opened.equals(title(list, 0)) ? 0 : 1;
        assertEquals(opened, title(list, at));
        row(list, at).findViewById(R.id.rl_notice_content).performClick();
        // From the read tab, the notice opens the detail with its title as well.
        assertEquals(opened, screen.getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void noticeDetailShowsTheNoticeWithItsTime() {
        TimeZone zone = TimeZone.getDefault();
        // Pinning the default zone makes the millisecond time extra format the same wherever the
        // test runs. The finally block restores it for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            NoticeDetailActivity activity = start(NoticeDetailActivity.class, new Intent().putExtra("title", "期中考试安排")
                    .putExtra("time", "1779242400000").putExtra("source", "教务处").putExtra("content", "请家长督促孩子做好复习。"));
            assertEquals("期中考试安排", text(activity, R.id.tv_notice_title));
            assertEquals("教务处", text(activity, R.id.tv_notice_source));
            assertEquals("2026年05月20日 10时00分", text(activity, R.id.tv_notice_time));
            assertEquals("请家长督促孩子做好复习。", text(activity, R.id.tv_notice_content));
            activity.findViewById(R.id.iv_back).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void systemMessagesTabShowsItsEmptyList() {
        Backend.loginAs("token-parent-1");
        MyNoticeActivity activity = start(MyNoticeActivity.class, new Intent());
        activity.findViewById(R.id.rb_system_notice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The school-notice fragment is hidden rather than removed, and the system-notice list is
        // shown with no items.
        assertTrue(activity.getSchoolNoticeFragment().isHidden());
        RecyclerView list = activity.getSystemNoticeFragment().getView().findViewById(R.id.rv_system_notice);
        assertEquals(View.VISIBLE, activity.getSystemNoticeFragment().getView().getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void scanHistoryShowsTheEmptyState() {
        SweepCodeHistoryActivity activity = start(SweepCodeHistoryActivity.class, new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_scanner_history).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_scanner_history).getVisibility());
        // With no history, the tab strip is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sweep_code_history_tl_tab).getVisibility());
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensUpdateFeedbackAndPolicy() throws Exception {
        AboutUsActivity activity = start(AboutUsActivity.class, new Intent());
        ShadowActivity screen = shadowOf(activity);
        assertEquals("5.0.4", text(activity, R.id.tv_version));
        activity.findViewById(R.id.rl_check_update).performClick();
        // Check-update answers with an up-to-date toast.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl_question_commit).performClick();
        assertEquals(ProblemFeedbackActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_service_policy).performClick();
        Intent policy = screen.getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), policy.getComponent().getClassName());
        String url = policy.getStringExtra("url");
        assertEquals("file:///android_asset/user_policy.html", url);
        // The asset name is the part of the policy URL after its last slash.
        try (InputStream page = activity.getAssets().open(url.substring(url.lastIndexOf('/') + 1))) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        }
        activity.findViewById(R.id.ll_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackSubmitsOnlyWithAValidPhoneAndContent() {
        ProblemFeedbackActivity activity = start(ProblemFeedbackActivity.class, new Intent());
        TextView phone = activity.findViewById(R.id.et_phone);
        TextView content = activity.findViewById(R.id.et_content);
        View submit = activity.findViewById(R.id.tv_submit);

        // A rejected 11-digit number shows the format toast as soon as it is set, before any
        // submit.
        phone.setText("12345678901");
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        // Typing 301 characters shows 300/300, so input is capped at 300. Submit still keeps the
        // edit form because the phone is invalid.
        content.setText(new String(new char[301]).replace('\0', '问'));
        assertEquals("300/300", text(activity, R.id.tv_word_number));
        submit.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit).getVisibility());

        phone.setText("13800000001");
        // A valid phone with empty content also keeps the edit form.
        content.setText("");
        submit.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit).getVisibility());
        content.setText("打不开考勤记录");
        // Seven characters show 7/300. With both fields valid, submit hides the edit form and
        // shows the success view.
        assertEquals("7/300", text(activity, R.id.tv_word_number));
        submit.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_edit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_success).getVisibility());
    }

    @Test
    public void profileShowsTheUserAndLogsOut() {
        User user = new User();
        user.setToken("token-parent-1");
        user.setName("王建国");
        user.setPhone("13800000001");
        user.setReady(true);
        // The user is cached under USER_LOGIN_INFO before the screen is built, so the profile has
        // it to show.
        ACacheUtil.getInstance().saveAsObject("USER_LOGIN_INFO", user);

        UserInfoActivity activity = start(UserInfoActivity.class, new Intent());
        assertEquals("王建国", text(activity, R.id.tv_name));
        assertEquals("13800000001", text(activity, R.id.tv_phone));
        activity.findViewById(R.id.tv_logout).performClick();
        // The screen finishes after logout. Then the shared User is no longer ready and the cached
        // entry is gone.
        Backend.idleUntil(activity::isFinishing);
        assertFalse(User.getInstance().isReady());
        assertNull(ACacheUtil.getInstance().getAsObject("USER_LOGIN_INFO"));
    }
}
