/*
 * Runs the family circle end to end against the Backend rule. Each test logs in with a token,
 * opens HomeActivity on its family tab, and follows taps into the invite, modify and guardianship
 * screens, checking texts, visibility and toasts. The static helpers are shared with other test
 * classes; they turn the app's asynchronous loading into waits through Backend.idleUntil. Each
 * screen is built from the very Intent the previous one started, so extras travel as they do in
 * the app.
 */
package com.cylaza.mtalk.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.Reply;
import com.cylaza.mtalk.common.utils.ButtonUtils;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;
import com.cylaza.mtalk.family.activity.InviteFamilyActivity;
import com.cylaza.mtalk.family.activity.ModifyFamilyActivity;
import com.cylaza.mtalk.family.util.FamilyHttpUtil;
import com.cylaza.mtalk.guardianship.GuarDianShipActivity;
import com.cylaza.mtalk.home.HomeActivity;
import com.cylaza.mtalk.information.dialog.ChoiceRelationDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The family circle as the family tab of the app's start (HomeActivity) shows it, and the invite and member
 * screens its places open.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyCircleTest {

    /**
     * The rule serves the app's API for each test, and the family each token sees comes from it.
     */
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void circleShowsEachMemberInItsPlaceAndAnEmptyPlaceInvitesThatRelation() {
        HomeActivity home = familyTab("token-parent-1");
        assertEquals("王小明", text(home, R.id.family_child_name_tv));
        assertEquals("爸爸", text(home, R.id.family_dad_tv));
        assertEquals("妈妈", text(home, R.id.family_mother_tv));
        assertEquals("奶奶", text(home, R.id.family_grandma_tv));
        // The grandma place is filled, so its add marker is hidden. The grandpa place is empty, so
        // its add marker shows.
        assertEquals(View.GONE, home.findViewById(R.id.add_grandma_v).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_grandpa_v).getVisibility());

        // An empty place opens the invite screen preset to that place's relation.
        InviteFamilyActivity invite = tapOpens(home, R.id.family_grandpa_rl, InviteFamilyActivity.class);
        assertEquals("爷爷", text(invite, R.id.family_relation_tv));
        // a relation another member holds (妈妈) is not taken; a free one (外公) is
        Dialog relations = tapUntil(invite, R.id.family_edit_btn, ChoiceRelationDialog.class);
        pick(relations, 1);
        assertEquals("此关系已经被绑定，不能选择！", toast());
        pick(relations, 4);
        // Confirming writes the picked relation back into the invite screen's relation text.
        relations.findViewById(R.id.tv_sure).performClick();
        assertEquals("外公", text(invite, R.id.family_relation_tv));
    }

    @Test
    public void guardianChangesOneMembersRelationAndRemovesAnother() {
        HomeActivity home = familyTab("token-parent-1");
        // A filled place opens the modify screen for that member.
        ModifyFamilyActivity mother = tapOpens(home, R.id.family_mother_head_rl, ModifyFamilyActivity.class);
        assertEquals("妈妈", text(mother, R.id.family_relation_tv));
        Dialog relations = tapUntil(mother, R.id.modify_family_relation_btn, ChoiceRelationDialog.class);
        pick(relations, 5);
        relations.findViewById(R.id.tv_sure).performClick();
        // Waiting until the screen finishes covers the round trip to the server; the toast is read
        // only after that.
        Backend.idleUntil(mother::isFinishing);
        assertEquals("修改成功", toast());

        ModifyFamilyActivity grandma = tapOpens(home, R.id.family_grandma_head_rl, ModifyFamilyActivity.class);
        grandma.findViewById(R.id.delete_family_btn).performClick();
        // Removal asks first, and the confirm text names the member's relation.
        Dialog confirm = shown(CommonDialog.class);
        assertEquals("是否将\"奶奶\"移除家庭圈？", text(confirm.getWindow().getDecorView(), R.id.content));
        confirm.findViewById(R.id.submit).performClick();
        Backend.idleUntil(grandma::isFinishing);
        assertEquals("移除成功", toast());

        // back home on the family tab, which shows the circle as it is now
        Intent back = shadowOf(grandma).getNextStartedActivity();
        // The extra the modify screen sets is carried by the intent home is rebuilt from below.
        assertTrue(back.getBooleanExtra("isExitFamily", false));
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        Backend.idleUntil(() -> shows(again, R.id.invite_family_rl));
        // After both changes, the member moved to position 5 now sits in the 外婆 place, and the
        // mother and grandma places are free.
        assertEquals("外婆", text(again, R.id.family_grandmother_tv));
        assertEquals(View.VISIBLE, again.findViewById(R.id.add_mother_v).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.add_grandma_v).getVisibility());
    }

    @Test
    public void parentOpensOnlyTheirOwnPlaceAndLeavesTheFamily() {
        HomeActivity home = familyTab("token-parent-4");
        ButtonUtils.isFastDoubleClick(View.NO_ID);
        // For this user another member's place is locked: the tap starts no activity.
        home.findViewById(R.id.family_dad_head_rl).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // The user's own place opens the modify screen, labelled to leave the family instead of to
        // remove.
        ModifyFamilyActivity own = tapOpens(home, R.id.family_grandma_head_rl, ModifyFamilyActivity.class);
        assertEquals("退出家庭", text(own, R.id.delete_family_btn));
        own.findViewById(R.id.delete_family_btn).performClick();
        Dialog confirm = shown(CommonDialog.class);
        assertEquals("您是否要退出\"王小明\"的家庭圈？", text(confirm.getWindow().getDecorView(), R.id.content));
        assertEquals("退出", text(confirm.getWindow().getDecorView(), R.id.submit));
        confirm.findViewById(R.id.submit).performClick();
        Backend.idleUntil(own::isFinishing);
        assertTrue(shadowOf(own).getNextStartedActivity().getBooleanExtra("isExitFamily", false));

        // Once the user has left, no child is bound to them, so the family query fails with
        // UNBOUND_STUDENTS.
        Reply family = new Reply();
        FamilyHttpUtil.queryFamily(family);
        assertEquals("UNBOUND_STUDENTS", family.await().error);
    }

    @Test
    public void aCircleListingNoOneAsTheUserOpensOnlyWhatNeedsNoRole() throws Exception {
        // The family query is answered with a single member that is not marked oneself, so the
        // user's own role is unknown.
        backend.answer("/attendance/isus/web/family/family", "{\"success\":true,\"code\":\"0\",\"data\":{\"studentId\":\"1001\","
                + "\"studentName\":\"王小明\",\"img\":\"https://img.example/student/1001.jpg\",\"parentList\":"
                + "[{\"id\":\"r2\",\"relationName\":\"妈妈\",\"oneself\":false,\"roleType\":\"1\"}]}}");
        HomeActivity home = familyTab("token-parent-1");
        // The child's head still opens guardianship, passing the student id along.
        GuarDianShipActivity page = tapOpens(home, R.id.family_child_head_iv, GuarDianShipActivity.class);
        assertEquals("1001", page.getIntent().getStringExtra("studentId"));
        ButtonUtils.isFastDoubleClick(View.NO_ID);
        // Without a role of its own, the user's tap on a filled place opens nothing.
        home.findViewById(R.id.family_mother_head_rl).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // An empty place still opens the invite screen, and the intent carries roleType 1.
        InviteFamilyActivity invite = tapOpens(home, R.id.family_dad_head_rl, InviteFamilyActivity.class);
        assertEquals(1, invite.getIntent().getIntExtra("roleType", -1));
    }

    /** The app's start logged in as a seed parent, on the family tab once the family has loaded. */
    public static HomeActivity familyTab(String token) {
        // Logging in before the activity is built makes home start as that user.
        Backend.loginAs(token);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.home_bnv)).setSelectedItemId(R.id.navigation_family);
        // The invite row becoming visible is what marks the tab as having its data.
        Backend.idleUntil(() -> shows(home, R.id.invite_family_rl));
        return home;
    }

    /** Taps a view, a second after the last tap (the app drops a quick second tap), and opens the screen it starts. */
    public static <T extends Activity> T tapOpens(Activity from, int id, Class<T> screen) {
        // Resets the app's double-tap filter so this tap is not dropped.
        ButtonUtils.isFastDoubleClick(View.NO_ID);
        from.findViewById(id).performClick();
        // The next started intent must target the expected screen. It is then used to build that
        // screen, extras included.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps a view until the dialog it opens shows: the screen opens it once its data has come. */
    public static Dialog tapUntil(Activity screen, int id, Class<? extends Dialog> dialog) {
        // Each round resets the double-tap filter, taps again and checks. idleUntil runs the main
        // looper between rounds until the check holds.
        Backend.idleUntil(() -> {
            ButtonUtils.isFastDoubleClick(View.NO_ID);
            screen.findViewById(id).performClick();
            return isShown(dialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog of that kind, once it shows. */
    public static Dialog shown(Class<? extends Dialog> dialog) {
        Backend.idleUntil(() -> isShown(dialog));
        return ShadowDialog.getLatestDialog();
    }

    private static boolean isShown(Class<? extends Dialog> dialog) {
        // Both checks matter. The latest dialog must be of the asked class and still showing,
        // because a dismissed dialog stays the latest. isInstance of null is false.
        return dialog.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
    }

    private static void pick(Dialog relations, int position) {
        GridView grid = relations.findViewById(R.id.gv_choice_relation);
        // The cell view comes from the adapter and is passed with the position as both position
        // and id, as a real tap on that cell would be.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Whether the screen shows the view, once it is there. */
    public static boolean shows(Activity screen, int id) {
        // A view that is not inflated yet comes back null, which counts as not shown.
        View view = screen.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static String text(Activity screen, int id) {
        // Searches the decor view, so ids anywhere in the window are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String toast() {
        // The app's toast has its own layout, and its text sits in toast_content_tv.
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_content_tv);
    }

    /** The list laid out, and the row at a position. */
    public static View row(RecyclerView list, int position) {
        // The list is measured at a width of 1080 with unbounded height and then laid out, so the
        // asked row has a view holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
