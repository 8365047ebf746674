/*
 * Tests MultipleItemRvAdapter, which picks a row's layout and binding through providers registered
 * by view type. A local Adapter sends strings starting with "http" to a picture provider and
 * everything else to a text provider of type 1, and it registers both in finishInitialize. The
 * tests check the layout and click routing for each row, that rebinding clears an old picture in
 * three of the app's adapters, that a one-child list turns back into radio rows, and that a
 * duplicate or null provider is refused. Lists are measured to a fixed 480x2000 size so that rows
 * exist without an activity.
 */
package com.cylaza.mtalk.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.bind.adapter.MyBindAdapter;
import com.cylaza.mtalk.bind.model.BindBean;
import com.cylaza.mtalk.guardianship.adapter.ChildrenListAdapter;
import com.cylaza.mtalk.guardianship.model.ChildrenBean;
import com.cylaza.mtalk.usercenter.sweep.adapter.SweepCodeHistoryAdapter;
import com.cylaza.mtalk.usercenter.sweep.model.SweepCodeHistoryBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultipleItemRvAdapterTest {

    /** Text rows in the toast layout, picture rows in the banner page layout. */
    private static class Provider extends BaseItemProvider<String, BaseViewHolder> {
        /**
         * Type 1 is the text provider; any other type only inflates its layout and binds nothing.
         */
        final int type;
        final int layout;
        final List<String> clicked = new ArrayList<>();

        Provider(int type, int layout) {
            this.type = type;
            this.layout = layout;
        }

        @Override
        public int viewType() {
            return type;
        }

        @Override
        public int layout() {
            return layout;
        }

        @Override
        public void convert(BaseViewHolder holder, String data, int position) {
            if (type == 1) {
                ((TextView) holder.getView(R.id.toast_content_tv)).setText(data);
            }
        }

        @Override
        public void onClick(BaseViewHolder helper, String data, int position) {
            clicked.add(position + ":" + data);
        }
    }

    private static class Adapter extends MultipleItemRvAdapter<String, BaseViewHolder> {
        final Provider text = new Provider(1, R.layout.toast_view);
        final Provider picture;

        Adapter(List<String> data, Provider picture) {
            super(data);
            this.picture = picture;
            // Called after picture is assigned, because registerItemProvider reads that field;
            // inside the super constructor it would still be null.
            finishInitialize();
        }

        @Override
        protected int getViewType(String item) {
            return item.startsWith("http") ? picture.type : 1;
        }

        @Override
        public void registerItemProvider() {
            mProviderDelegate.registerProvider(text);
            mProviderDelegate.registerProvider(picture);
        }
    }

    @Test
    public void eachRowHasTheLayoutOfItsTypesProvider() {
        Adapter adapter = new Adapter(List.of("平安信开通了", "https://img.example/1.png"), new Provider(2, R.layout.loop_layout));
        RecyclerView list = laidOut(adapter);

        BaseViewHolder first = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("平安信开通了", ((TextView) first.getView(R.id.toast_content_tv)).getText().toString());
        BaseViewHolder second = (BaseViewHolder) list.findViewHolderForAdapterPosition(1);
        assertNotNull(second.itemView.findViewById(R.id.loop_icon));
        // Both providers share the adapter's own list instance, holding the two items.
        assertTrue(adapter.text.mData == adapter.picture.mData && adapter.text.mData.size() == 2);

        first.itemView.performClick();
        // A click goes only to the provider of the row's type, with the row's position, giving
        // "0:平安信开通了".
        assertEquals(List.of("0:平安信开通了"), adapter.text.clicked);
    }

    @Test
    public void aReusedRowShowsOnlyWhatItsNewItemHas() {
        // a picture left on the row from an earlier item goes when the new item has none
        BindBean device = new BindBean();
        device.setName("电脑");
        pictureGoes(new MyBindAdapter(List.of(device)), R.id.bind_img_iv);
        Gson gson = new Gson();
        pictureGoes(new SweepCodeHistoryAdapter(List.of(gson.fromJson("{\"name\":\"李秀英\"}", SweepCodeHistoryBean.class))),
                R.id.my_children_head_iv);
        pictureGoes(new ChildrenListAdapter(List.of(gson.fromJson("{\"studentName\":\"王小明\"}", ChildrenBean.class)), null),
                R.id.my_children_head_iv);

        // the row of a one-child list is a radio again once a second child is there
        List<ChildrenBean> children = new ArrayList<>(List.of(gson.fromJson("{\"studentName\":\"王小明\"}", ChildrenBean.class)));
        ChildrenListAdapter adapter = new ChildrenListAdapter(children, null);
        RecyclerView list = laidOut(adapter);
        RadioButton radio = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_children_select_radio_btn);
        assertEquals("默认在首页展示考勤", radio.getText().toString());
        children.add(gson.fromJson("{\"studentName\":\"王小丽\"}", ChildrenBean.class));
        // Rebinds row 0 directly without a notify call; the holder is found from the radio's
        // grandparent, which in this layout is the row view.
        adapter.onBindViewHolder((BaseViewHolder) list.getChildViewHolder((View) radio.getParent().getParent()), 0);
        assertEquals("首页展示", radio.getText().toString());
        assertTrue(CompoundButtonCompat.getButtonDrawable(radio) instanceof StateListDrawable);
    }

    private static RecyclerView laidOut(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        lay(list);
        return list;
    }

    private static void lay(View list) {
        // A size of 480x2000 leaves room for every row in these lists, so each position has a
        // laid-out holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /** Row 0 shows another picture, as a reused row does, and is bound again to its item without one. */
    private static <T> void pictureGoes(MultipleItemRvAdapter<T, BaseViewHolder> adapter, int imageId) {
        RecyclerView list = laidOut(adapter);
        BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        ImageView image = holder.getView(imageId);
        // A red drawable plays the picture left over from the row's earlier item; the loop below
        // waits until it is replaced.
        Drawable earlier = new ColorDrawable(Color.RED);
        image.setImageDrawable(earlier);
        adapter.onBindViewHolder(holder, 0);
        // the loader waits for the row's size, which the next drawing gives it
        Backend.idleUntil(() -> {
            lay(list);
            // Fires the pre-draw pass itself, since nothing else draws the view here.
            image.getViewTreeObserver().dispatchOnPreDraw();
            return image.getDrawable() != earlier;
        });
    }

    @Test
    public void aRepeatedOrMissingProviderIsRefused() {
        // The first provider repeats type 1, which the text provider already holds, and the second
        // is null; both must make the constructor throw.
        for (Provider picture : new Provider[]{new Provider(1, R.layout.loop_layout), null}) {
            try {
                new Adapter(List.of("a"), picture);
                fail("registered " + picture);
            } catch (ItemProviderException expected) {
            }
        }
    }
}
