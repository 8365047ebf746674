/*
 * Drives the guardianship page, the My children screen and the attendance record along the same
 * start-up path the app takes, reusing FamilyCircleTest's helpers and the Backend rule. Each test
 * logs in and reaches a screen by taps from HomeActivity. It then waits with Backend.idleUntil for
 * lists and texts that fill in asynchronously, and checks what shows and which screen opens next.
 * Attendance expectations are worked out from today's date, because the records lie at fixed
 * offsets from today.
 */
package com.cylaza.mtalk.guardianship;

import static com.cylaza.mtalk.family.FamilyCircleTest.familyTab;
import static com.cylaza.mtalk.family.FamilyCircleTest.row;
import static com.cylaza.mtalk.family.FamilyCircleTest.shown;
import static com.cylaza.mtalk.family.FamilyCircleTest.shows;
import static com.cylaza.mtalk.family.FamilyCircleTest.tapOpens;
import static com.cylaza.mtalk.family.FamilyCircleTest.text;
import static com.cylaza.mtalk.family.FamilyCircleTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.Reply;
import com.cylaza.mtalk.attendance.AttendanceActivity;
import com.cylaza.mtalk.calendarview.CalendarView;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.common.view.xtablayout.XTabLayout;
import com.cylaza.mtalk.guardianship.http.GuardingShipHttpUtil;
import com.cylaza.mtalk.home.HomeActivity;
import com.cylaza.mtalk.home.model.AttendanceStateBean;
import com.cylaza.mtalk.pinganxin.activity.OpeningServicesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.stream.Stream;

/**
 * The guardianship page, My children and the attendance record, each opened as the app's start opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardianshipTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void guardianshipPageShowsTheChildWithItsMembersAndAttendanceTabs() {
        // The more link on the family tab opens the guardianship page for the child shown.
        GuarDianShipActivity page = tapOpens(familyTab("token-parent-1"), R.id.more_family_tv, GuarDianShipActivity.class);
        RecyclerView members = loaded(page, R.id.my_family_member_rv);
        assertEquals("王小明", text(page, R.id.edit_my_children_name_tv));
        assertEquals("一年级一班", text(page, R.id.edit_my_children_grade_tv));
        // Three members, with the user's own row first and the grandma's at position 2.
        assertEquals(3, members.getAdapter().getItemCount());
        // the guardian may leave, and remove the others
        assertEquals("退出", text(row(members, 0), R.id.remove_member_tv));
        assertEquals("移除", text(row(members, 2), R.id.remove_member_tv));
        assertEquals(View.VISIBLE, row(members, 2).findViewById(R.id.remove_member_ll).getVisibility());

        ((XTabLayout) page.findViewById(R.id.tl_tab)).getTabAt(1).select();
        // The second tab holds the attendance list, and waiting for its adapter waits for its
        // data.
        RecyclerView records = loaded(page, R.id.attendance_detail_rv);
        // The day summary is set once the statistics arrive, so the test waits for its prefix
        // before reading it.
        Backend.idleUntil(() -> text(page, R.id.tv_current_day_des).startsWith("共考勤"));
        // the days with records this month: of today, yesterday and the day before, not the one 40 days back
        long thisMonth = Stream.of(0, 1, 2).filter(d -> LocalDate.now().minusDays(d).getMonth() == LocalDate.now().getMonth()).count();
        // Near the start of a month some of those days fall in the previous month. For example, on
        // the 2nd only today and yesterday count, giving 2.
        assertTrue(text(page, R.id.tv_current_day_des).startsWith("共考勤" + thisMonth + ","));
        assertEquals(1, records.getAdapter().getItemCount());
        Backend.idleUntil(() -> shows(page, R.id.rl_attendance_calendar));

        // Removing from the list goes through the same confirm dialog, toast and closing as the
        // modify screen.
        row(members, 2).findViewById(R.id.remove_member_ll).performClick();
        Dialog confirm = shown(CommonDialog.class);
        assertEquals("是否将\"奶奶\"移除家庭圈？", text(confirm.getWindow().getDecorView(), R.id.content));
        confirm.findViewById(R.id.submit).performClick();
        Backend.idleUntil(page::isFinishing);
        assertEquals("移除成功", toast());
        // The finishing page starts home with isExitFamily set.
        assertTrue(shadowOf(page).getNextStartedActivity().getBooleanExtra("isExitFamily", false));
    }

    @Test
    public void myChildrenSwitchesTheChildHomeShows() {
        // The switch control on the family tab opens My children.
        SwitchChildrenActivity children = tapOpens(familyTab("token-parent-1"), R.id.switch_child_v, SwitchChildrenActivity.class);
        RecyclerView list = loaded(children, R.id.my_children_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("王小丽", text(row(list, 1), R.id.my_children_name_tv));
        // The child home shows now is the checked one, at position 0.
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.my_children_select_radio_btn)).isChecked());

        // Choosing the second child and saving must make a freshly built home show that child.
        row(list, 1).findViewById(R.id.my_children_select_radio_btn).performClick();
        children.findViewById(R.id.save_btn).performClick();
        Backend.idleUntil(children::isFinishing);
        assertEquals("保存成功", toast());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.idleUntil(() -> shows(home, R.id.tv_home_student_name) && "王小丽".equals(text(home, R.id.tv_home_student_name)));
    }

    @Test
    public void attendanceRecordShowsTheDaysAndItsCalendarOnlyWithTheServiceOpen() {
        AttendanceActivity record = allRecord("token-parent-1", "王小明");
        RecyclerView records = loaded(record, R.id.attendance_detail_rv);
        assertEquals(1, records.getAdapter().getItemCount());
        assertEquals("王小明", text(record, R.id.children_name_tv));
        // The calendar shows only while the service is open, which holds for this child.
        Backend.idleUntil(() -> shows(record, R.id.rl_attendance_calendar));

        // a week back: that day has no record
        CalendarView calendar = record.findViewById(R.id.calendarView);
        // Moving one page back in the calendar shows the week before, whose day has no record.
        calendar.setCurrentItem(calendar.getCurrentItem() - 1);
        Backend.idleUntil(() -> record.findViewById(R.id.no_attendance_iv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.getVisibility());
        // The header shows that day's year and month, the first seven characters of its ISO form.
        assertEquals(LocalDate.now().minusDays(7).toString().substring(0, 7), text(record, R.id.tv_year_month_day));

        // 王小丽's "平安信" has expired: only the offer shows, and it opens the service for her
        Reply change = new Reply();
        // Selecting student 1002 makes home show that child next.
        GuardingShipHttpUtil.requestSaveStudentData("1002", change);
        change.await();
        AttendanceActivity closed = allRecord("token-parent-1", "王小丽");
        Backend.idleUntil(() -> shows(closed, R.id.ll_opening_service));
        assertEquals(View.GONE, closed.findViewById(R.id.rl_attendance_calendar).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.rl_tool).getVisibility());
        // The tip is the string resource formatted with the child's name and 1.
        assertEquals(String.format(closed.getString(R.string.opening_service_tip1), "王小丽", 1), text(closed, R.id.tv_service_tip));
        closed.findViewById(R.id.tv_opening_service).performClick();
        Intent open = shadowOf(closed).getNextStartedActivity();
        assertEquals(OpeningServicesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1002", open.getStringExtra("studentId"));
        // Opening the service leaves the record screen open underneath.
        assertFalse(closed.isFinishing());

        // with the server out of reach the statistics fail, and nothing opens her calendar
        System.setProperty("mtalk.api", "http://127.0.0.1:1");
        AttendanceStateBean unpaid = new AttendanceStateBean();
        unpaid.setStudentId("1002");
        unpaid.setAttenceState("3");
        // The record screen takes the child from the data extra, so it can be built directly
        // without going through home.
        AttendanceActivity offline = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(closed, AttendanceActivity.class).putExtra("data", unpaid)).setup().get();
        // Failed statistics still fill the summary, with a count of zero.
        Backend.idleUntil(() -> text(offline, R.id.tv_current_day_des).startsWith("共考勤0,"));
        assertEquals(View.GONE, offline.findViewById(R.id.rl_attendance_calendar).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.rl_tool).getVisibility());
    }

    @Test
    public void aRecordLeftBeforeTheServiceAnswerComesTakesNoHarm() throws Exception {
        String bindStatus = "/attendance/isus/web/parent/checkBindSMStatus";
        // The bind-status call is answered false. The screen below is torn down before the test
        // waits for that answer.
        backend.answer(bindStatus, "{\"success\":true,\"code\":\"0\",\"data\":false}");
        Backend.loginAs("token-parent-1");
        AttendanceStateBean child = new AttendanceStateBean();
        child.setStudentId("1001");
        child.setAttenceState("1");
        // setup, pause, stop and destroy run back to back with no idling in between.
        Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class).putExtra("data", child))
                .setup().pause().stop().destroy();
        // Waits for one answer to the bind-status call. The test passes if that late answer
        // reaches the destroyed screen without throwing.
        backend.awaitAnswer(bindStatus, 1);
    }

    /** The list on a screen once it has its rows. */
    private static RecyclerView loaded(Activity screen, int id) {
        // A list with no adapter has no rows yet, so the wait needs both the view and its adapter.
        Backend.idleUntil(() -> screen.findViewById(id) != null && ((RecyclerView) screen.findViewById(id)).getAdapter() != null);
        return screen.findViewById(id);
    }

    /** Home's "考勤记录" once Home shows the child. */
    private static AttendanceActivity allRecord(String token, String child) {
        Backend.loginAs(token);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home must show this child's name before the tap, so the record opened is that child's.
        Backend.idleUntil(() -> shows(home, R.id.tv_home_student_name) && child.equals(text(home, R.id.tv_home_student_name)));
        return tapOpens(home, R.id.ll_all_record, AttendanceActivity.class);
    }
}
