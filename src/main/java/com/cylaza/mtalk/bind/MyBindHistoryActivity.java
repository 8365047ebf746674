/*
 * Shows a vertical history of scan events, each with a name, a time and a description, next to a
 * rounded image and a vertical line. initView finds the views, makes the back button close the
 * screen and sets up the list layout. initData must run afterwards because it uses those fields.
 * It builds nine fixed entries, then either loads the image and fills the list, or hides the list,
 * the image and the line when there are no entries.
 */
package com.cylaza.mtalk.bind;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.bind.adapter.MyBindHistoryAdapter;
import com.cylaza.mtalk.bind.model.BindHistoryBean;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBindHistoryActivity extends BaseActivity {

    private RecyclerView mSweepCodeHistoryRv;
    private List<BindHistoryBean> beanList;
    private MyBindHistoryAdapter mAdapter;
    private ImageView imgIv;
    private View mVerticalLine;

    @Override
    protected void initData() {
        // All nine entries share the same time and description text and differ only by name.
        beanList = new ArrayList<>();
        BindHistoryBean bean = new BindHistoryBean();
        bean.setName("赵一鸣");
        bean.setTime("今天 13:00");
        bean.setDescription("于长宁区仙霞路被扫码");
        beanList.add(bean);

        BindHistoryBean bean1 = new BindHistoryBean();
        bean1.setName("陈晓雨");
        bean1.setTime("今天 13:00");
        bean1.setDescription("于长宁区仙霞路被扫码");
        beanList.add(bean1);

        BindHistoryBean bean2 = new BindHistoryBean();
        bean2.setName("赵一鸣");
        bean2.setTime("今天 13:00");
        bean2.setDescription("于长宁区仙霞路被扫码");
        beanList.add(bean2);

        BindHistoryBean bean3 = new BindHistoryBean();
        bean3.setName("陈晓雨");
        bean3.setTime("今天 13:00");
        bean3.setDescription("于长宁区仙霞路被扫码");
        beanList.add(bean3);

        BindHistoryBean bean4 = new BindHistoryBean();
        bean4.setName("王五");
        bean4.setTime("今天 13:00");
        bean4.setDescription("于长宁区仙霞路被扫码");
        beanList.add(bean4);

        BindHistoryBean bean5 = new BindHistoryBean();
        bean5.setName("陈晓雨");
        bean5.setTime("今天 13:00");
        bean5.setDescription("于长宁区仙霞路被扫码");
        beanList.add(bean5);

        BindHistoryBean bean6 = new BindHistoryBean();
        bean6.setName("王五");
        bean6.setTime("今天 13:00");
        bean6.setDescription("于长宁区仙霞路被扫码");
        beanList.add(bean6);

        BindHistoryBean bean7 = new BindHistoryBean();
        bean7.setName("赵一鸣");
        bean7.setTime("今天 13:00");
        bean7.setDescription("于长宁区仙霞路被扫码");
        beanList.add(bean7);

        BindHistoryBean bean8 = new BindHistoryBean();
        bean8.setName("王五");
        bean8.setTime("今天 13:00");
        bean8.setDescription("于长宁区仙霞路被扫码");
        beanList.add(bean8);

        // With entries, the image is loaded and the adapter is attached. With none, the line
        // becomes INVISIBLE and keeps its space, while the list and image become GONE and give
        // their space up.
        if(!ListUtils.isEmpty(beanList)) {
            // The image goes into imgIv through the shared ImageLoaderUtil instance, with four
            // true flags and a 10f value as the remaining arguments.
            ImageLoaderUtil.getInstance().loadCornerImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1558350746467&di=e4a8cb22b0266966d9b8d11b0efd672d&imgtype=0&src=http%3A%2F%2Fimg.pconline.com.cn%2Fimages%2Fupload%2Fupc%2Ftx%2Fphotoblog%2F1105%2F17%2Fc6%2F7689445_7689445_1305614246406.jpg",
                    imgIv, true, true, true, true, 10f);
            mAdapter = new MyBindHistoryAdapter(beanList);
            mSweepCodeHistoryRv.setAdapter(mAdapter);
        } else {
            mVerticalLine.setVisibility(View.INVISIBLE);
            mSweepCodeHistoryRv.setVisibility(View.GONE);
            imgIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // These lookups must happen before initData, which touches mVerticalLine and imgIv in its
        // empty branch and imgIv in the other branch.
        mVerticalLine = findViewById(R.id.vertical_line);
        imgIv = findViewById(R.id.bind_img_iv);

        View back = findViewById(R.id.back_btn);
        ImageTools.setViewBackground(back, R.mipmap.left_arrow, this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list gets a fixed size and no nested scrolling, so it moves with its parent
        // container. The LinearLayoutManager set to VERTICAL below stacks one entry per row.
        mSweepCodeHistoryRv = findViewById(R.id.my_bind_history_rv);
        mSweepCodeHistoryRv.setHasFixedSize(true);
        mSweepCodeHistoryRv.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSweepCodeHistoryRv.setLayoutManager(manager);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.my_bind_history_layout;
    }
}
