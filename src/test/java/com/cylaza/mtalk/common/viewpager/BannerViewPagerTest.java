/*
 * Checks that BannerViewPager, given a PageBean of three items and a page layout, builds one page
 * and one indicator dot per item. It must also turn the page by itself every LOOP_TIME, wrapping
 * from the last item back to the first. Time is advanced by idling the Robolectric main looper.
 * The page on screen is identified by the tag the item binder sets on each page view.
 */
package com.cylaza.mtalk.common.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.viewpager.bean.PageBean;
import com.cylaza.mtalk.common.viewpager.callback.PageHelperListener;
import com.cylaza.mtalk.common.viewpager.indicator.ZoomIndicator;
import com.cylaza.mtalk.common.viewpager.view.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerViewPagerTest {

    @Test
    public void aPageForEachItemTurningFromTheLastBackToTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // dialog_pinganxin holds both the banner and its ZoomIndicator, so inflating it gives the
        // pair as they are laid out in the app.
        View.inflate(activity, R.layout.dialog_pinganxin, root);
        BannerViewPager banner = root.findViewById(R.id.loop_viewpager);
        ZoomIndicator indicator = root.findViewById(R.id.bottom_scale_layout);

        final List<String> bound = new ArrayList<>();
        PageBean<String> bean = new PageBean.Builder<String>()
                .setDataObjects(List.of("921活动", "扫码绑定流程", "寻回成功案例")).setIndicator(indicator).builder();
        // The binder tags each page with its item, so currentPage can tell which item is shown,
        // and it notes every item it binds.
        banner.setPageListener(bean, R.layout.loop_layout, new PageHelperListener<String>() {
            @Override
            public void getItemView(View view, String data) {
                assertTrue(view.findViewById(R.id.loop_icon) instanceof ImageView);
                view.setTag(data);
                bound.add(data);
            }
        });
        // One dot per item, so three.
        assertEquals(3, indicator.getChildCount());
        List<String> shown = new ArrayList<>();
        // Reads the page, then advances one interval. Four reads cover a full cycle and the wrap
        // back to the first item.
        for (int i = 0; i < 4; i++) {
            shown.add(currentPage(banner));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerViewPager.LOOP_TIME));
        }
        assertEquals(List.of("921活动", "扫码绑定流程", "寻回成功案例", "921活动"), shown);
        assertTrue(bound.containsAll(List.of("921活动", "扫码绑定流程", "寻回成功案例")));
        // four turns: the second item is on screen, and its dot is the large one
        assertEquals(1.5f, indicator.getChildAt(1).getScaleX(), 0.01f);
        // Dots of items not on screen stay at the normal scale of 1.
        assertEquals(1f, indicator.getChildAt(0).getScaleX(), 0.01f);
    }

    private static String currentPage(BannerViewPager banner) {
        // The page instantiated for the current position carries the tag the binder set, naming
        // the item. It is destroyed again right after the read.
        View page = (View) banner.getAdapter().instantiateItem(banner, banner.getCurrentItem());
        banner.getAdapter().destroyItem(banner, banner.getCurrentItem(), page);
        return (String) page.getTag();
    }
}
