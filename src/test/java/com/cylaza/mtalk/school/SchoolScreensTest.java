/*
 * Exercises the school list with its pull-to-refresh and load-more, the two-tab school detail with
 * its profile and uniform page, and the map screen, all under Robolectric with the Backend rule.
 * Helpers build each screen and wait for its data: schoolList waits for the first rows, detail
 * waits for the school name, and tab finds a detail fragment by type. drag feeds synthetic touches
 * to the refresh layout and reports whether the list moved with the finger. That result tells a
 * finished refresh from one still running, and a list that can still load more from one that
 * cannot.
 */
package com.cylaza.mtalk.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.view.FoldTextView;
import com.cylaza.mtalk.common.view.webview.CustomWebView;
import com.cylaza.mtalk.common.viewpager.indicator.ZoomIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SchoolScreensTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * getAdapter() is called without a null check, so the adapter must already be set when this is
     * called; the wait ends once it has at least one item.
     */
    private static RecyclerView schoolList(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        Backend.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    /**
     * Scrolls the list to the edge it is pulled from, then drags the finger dy over the pull layout; a cancelled
     * drag only tells whether the list followed it.
     */
    private static boolean drag(View layout, int dy, boolean release) {
        // The layout's first child is taken as the list. Scrolling it by -dy*100 moves it to the
        // edge the pull starts from: dy 300 scrolls up by 30000 pixels to the top, and dy -300
        // scrolls down by 30000 to the bottom.
        View list = ((ViewGroup) layout).getChildAt(0);
        list.scrollBy(0, -dy * 100);
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 300 and moves to 300 + dy, so dy 300 ends at 600 and dy -300
        // at 0. All events share one timestamp.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        // Translation is read before the gesture ends, so it reflects the drag itself.
        boolean followed = list.getTranslationY() != 0;
        // UP and CANCEL end the gesture at the same point, so the layout always sees a complete
        // touch sequence.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, release ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, 100, 300 + dy, 0));
        return followed;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The detail is built directly with the extras the list would send, with position fixed at 0.
     * It counts as ready once the school name text is non-empty.
     */
    private static SchoolDetailActivity detail(String schoolId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class)
                .putExtra("schoolId", schoolId).putExtra("position", 0).putExtra("name", name);
        SchoolDetailActivity activity = Robolectric.buildActivity(SchoolDetailActivity.class, intent).setup().get();
        Backend.idleUntil(() -> text(activity, R.id.tv_school_name).length() > 0);
        return activity;
    }

    @Test
    public void theListShowsEachSchoolAndATapOpensItsDetail() {
        Activity activity = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        RecyclerView rows = schoolList(activity);
        // Gives posted main-looper work 100 ms to run, so view holders exist for positions 0 and
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, rows.getAdapter().getItemCount());
        // Position 2 is the third row, yet its intent below carries schoolId 3. So the id comes
        // from the row's data, while position is the adapter index.
        View row = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("北京市建国门外实验小学", ((TextView) row.findViewById(R.id.tv_school_name)).getText().toString());
        assertEquals("北京市朝阳区", ((TextView) row.findViewById(R.id.tv_school_address)).getText().toString());
        assertEquals("尚礼 笃学 健体 尚美", ((TextView) row.findViewById(R.id.tv_school_introduce)).getText().toString());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("浙江省杭州市西湖区", ((TextView) first.findViewById(R.id.tv_school_address)).getText().toString());

        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchoolDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("schoolId"));
        assertEquals(2, started.getIntExtra("position", -1));
        assertEquals("北京市建国门外实验小学", started.getStringExtra("name"));
    }

    @Test
    public void pullingDownReloadsPageOneAndPullingUpPastTheLastPageSetsNoMoreData() {
        Activity activity = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        RecyclerView rows = schoolList(activity);
        View layout = activity.findViewById(R.id.refreshLayout);

        // A released pull-down from the top starts a page-one reload. The loop then repeats
        // cancelled pulls until one is followed again, and takes that as the end of the reload.
        assertTrue(drag(layout, 300, true));
        Backend.idleUntil(() -> drag(layout, 300, false));
        assertEquals(3, rows.getAdapter().getItemCount());

        // page 2 is past the end: the list stays and no longer follows a pull up
        assertTrue(drag(layout, -300, true));
        Backend.idleUntil(() -> drag(layout, 300, false));
        assertEquals(3, rows.getAdapter().getItemCount());
        // After that empty page, a pull-up is no longer followed, because the layout now holds a
        // no-more-data state.
        assertFalse(drag(layout, -300, false));

        // a reload starts again at page 1, with more to load
        drag(layout, 300, true);
        Backend.idleUntil(() -> drag(layout, 300, false));
        assertTrue(drag(layout, -300, false));
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedReloadEndsItsPull() throws Exception {
        Activity activity = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        RecyclerView rows = schoolList(activity);
        View layout = activity.findViewById(R.id.refreshLayout);
        // From here on, the school-list path answers with a failure whose message the screen shows
        // as a toast.
        backend.answer("/attendance/isus/web/parent/querySchoolList", "{\"success\":false,\"code\":\"500\",\"message\":\"服务繁忙\"}");
        assertTrue(drag(layout, 300, true));
        Backend.idleUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // A new pull is followed again, so the failed reload ended its refresh, and the three
        // earlier rows remain.
        assertTrue(drag(layout, 300, false));
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    /** The host's one fragment of this type, or null before its tab is first opened. */
    private static <T extends Fragment> T tab(SchoolDetailActivity activity, Class<T> type) {
        List<Fragment> found = activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).collect(Collectors.toList());
        // Two fragments of one type would mean a tab was added again instead of reused, so that
        // fails here.
        assertTrue(found.size() < 2);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    @Test
    public void theDetailSwitchesItsTwoTabsByHidingAndShowing() {
        SchoolDetailActivity activity = detail("1", "杭州市文三实验小学");
        // The first tab's fragment exists right after setup, with its button checked. The second
        // tab's fragment is created only when that tab is first selected.
        WisdomSchoolFragment wisdom = tab(activity, WisdomSchoolFragment.class);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_school_notice)).isChecked());
        assertNull(tab(activity, SmartSchoolUniformFragment.class));

        activity.findViewById(R.id.rb_system_notice).performClick();
        // Fragment transactions commit on the main looper, so the looper is idled after each tab
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        SmartSchoolUniformFragment uniform = tab(activity, SmartSchoolUniformFragment.class);
        // Switching tabs hides the first fragment, leaving it in the manager with its view GONE,
        // rather than removing it.
        assertTrue(wisdom.isHidden());
        assertEquals(View.GONE, wisdom.getView().getVisibility());
        assertEquals(View.VISIBLE, uniform.getView().getVisibility());

        activity.findViewById(R.id.rb_school_notice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching back returns the same two instances, so each tab keeps its state, and the
        // header still shows the school name.
        assertSame(wisdom, tab(activity, WisdomSchoolFragment.class));
        assertSame(uniform, tab(activity, SmartSchoolUniformFragment.class));
        assertEquals(View.VISIBLE, wisdom.getView().getVisibility());
        assertTrue(uniform.isHidden());
        assertEquals("杭州市文三实验小学", text(activity, R.id.tv_school_name));
    }

    @Test
    public void theProfileShowsTheSchoolItsPlanAndPhotosOrNoPlan() {
        // School 1 has an admission plan, so the plan block is visible with its numbered fields
        // filled.
        SchoolDetailActivity activity = detail("1", "杭州市文三实验小学");
        assertEquals("杭州市文三实验小学", text(activity, R.id.tv_school_name));
        assertEquals("明德 博学 求真 创新", text(activity, R.id.tv_school_name_detail));
        assertEquals("浙江省杭州市西湖区西湖区文三路100号", text(activity, R.id.tv_school_address));
        FoldTextView brand = activity.findViewById(R.id.tv_school_brand_content);
        // The brand text is checked by prefix only, so folding of the long text does not change
        // the result.
        assertTrue(brand.getText().toString().startsWith("学校创办于1956年"));
        FoldTextView honours = activity.findViewById(R.id.tv_school_honors_content);
        assertEquals("全国文明校园、浙江省数字化校园示范校、杭州市科技教育特色学校", honours.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_has_plan).getVisibility());
        assertEquals("西湖区文三街道适龄儿童", text(activity, R.id.tv_1));
        assertEquals("320人", text(activity, R.id.tv_2));
        assertEquals("暂无", text(activity, R.id.tv_3));
        assertEquals("2026年计划招收一年级新生8个班", text(activity, R.id.tv_5));
        assertEquals("0571-88880001", text(activity, R.id.tv_9));
        // The photo banner is visible, and its indicator has two children for this school against
        // one for school 3.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_fl).getVisibility());
        assertEquals(2, ((ZoomIndicator) activity.findViewById(R.id.bottom_scale_layout)).getChildCount());

        // School 3 has no plan: the plan block is GONE, the empty-plan text is shown, and the
        // honours empty view is visible.
        SchoolDetailActivity noPlan = detail("3", "北京市建国门外实验小学");
        assertEquals(View.GONE, noPlan.findViewById(R.id.rl_has_plan).getVisibility());
        assertEquals("暂无招生计划", text(noPlan, R.id.tv_no_plan));
        assertEquals(View.VISIBLE, noPlan.findViewById(R.id.tv_school_honors_empty).getVisibility());
        assertEquals(1, ((ZoomIndicator) noPlan.findViewById(R.id.bottom_scale_layout)).getChildCount());
    }

    @Test
    public void theSmartUniformTabShowsThePictureForTheSchoolName() {
        SchoolDetailActivity activity = detail("1", "杭州市文三实验小学");
        activity.findViewById(R.id.rb_system_notice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebView page = activity.findViewById(R.id.web_view_ssmart_uniform_content);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The actual WebView is the first child of CustomWebView's getmWebView(). Its last loaded
        // URL is the picture chosen for this school.
        WebView engine = (WebView) page.getmWebView().getChildAt(0);
        assertEquals("https://uniform-assets.example/xcx/uniform_00.png", shadowOf(engine).getLastLoadedUrl());
    }

    @Test
    public void theMapRowCentresTheMapOnTheSchoolAndAnUnknownAddressIsToldSo() {
        SchoolDetailActivity detail = detail("1", "杭州市文三实验小学");
        // The map row starts MapActivity, and the map is built from that intent. The same intent
        // is reused below with its address extra replaced.
        detail.findViewById(R.id.ll_map).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        // The 100 ms idle lets the geocoding result reach the main looper before the overlays are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        assertEquals(1, baiduMap.getOverlays().size());
        MarkerOptions marker = (MarkerOptions) baiduMap.getOverlays().get(0);
        assertEquals(30.2790, marker.getPosition().latitude, 1e-6);
        assertEquals(120.1340, marker.getPosition().longitude, 1e-6);
        // assertSame shows the map is centred on the very position object the marker uses, not
        // just an equal one.
        assertSame(marker.getPosition(), baiduMap.getMapStatus().target);

        // An address with no geocoding result gives a not-found toast and leaves the map without
        // overlays.
        started.putExtra("address", "西湖区文三路999号");
        MapActivity unknown = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
        assertTrue(((MapView) unknown.findViewById(R.id.bmapView)).getMap().getOverlays().isEmpty());

        // a map closed at once hears nothing more from its geocoder
        int toasts = ShadowToast.shownToastCount();
        Robolectric.buildActivity(MapActivity.class, started).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
