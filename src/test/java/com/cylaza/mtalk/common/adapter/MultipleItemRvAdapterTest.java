package com.cylaza.mtalk.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.R;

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
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        BaseViewHolder first = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("平安信开通了", ((TextView) first.getView(R.id.toast_content_tv)).getText().toString());
        BaseViewHolder second = (BaseViewHolder) list.findViewHolderForAdapterPosition(1);
        assertNotNull(second.itemView.findViewById(R.id.loop_icon));
        assertTrue(adapter.text.mData == adapter.picture.mData && adapter.text.mData.size() == 2);

        first.itemView.performClick();
        assertEquals(List.of("0:平安信开通了"), adapter.text.clicked);
    }

    @Test
    public void aRepeatedOrMissingProviderIsRefused() {
        for (Provider picture : new Provider[]{new Provider(1, R.layout.loop_layout), null}) {
            try {
                new Adapter(List.of("a"), picture);
                fail("registered " + picture);
            } catch (ItemProviderException expected) {
            }
        }
    }
}
