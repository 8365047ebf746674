/*
 * Shows bound items in a two-column grid, each with an image URL, a name and a type. initView
 * makes the back button close the screen and configures the RecyclerView. initData then builds a
 * fixed list of three entries and passes it to MyBindAdapter. initData relies on initView having
 * already assigned bindRv; if bindRv were still null, setAdapter would throw a
 * NullPointerException.
 */
package com.cylaza.mtalk.bind;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.bind.adapter.MyBindAdapter;
import com.cylaza.mtalk.bind.model.BindBean;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;

import java.util.ArrayList;
import java.util.List;

public class MyBindActivity extends BaseActivity {
    private RecyclerView bindRv;

    @Override
    protected void initData() {
        // The entries get types 1, 2 and 3 in order; how each type is displayed is decided inside
        // MyBindAdapter.
        List<BindBean> list = new ArrayList<>();
        BindBean bindBean = new BindBean();
        bindBean.setImgUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1558350705795&di=72a15e85e57baceb950d5ce2ed263b3d&imgtype=0&src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2F0338cbe93580d5e6b0e89f25531541d455f66fda4a6a5-eVWQaf_fw658");
        bindBean.setName("陈晓雨");
        bindBean.setType(1);
        list.add(bindBean);

        BindBean bindBean1 = new BindBean();
        bindBean1.setImgUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1558350746467&di=e4a8cb22b0266966d9b8d11b0efd672d&imgtype=0&src=http%3A%2F%2Fimg.pconline.com.cn%2Fimages%2Fupload%2Fupc%2Ftx%2Fphotoblog%2F1105%2F17%2Fc6%2F7689445_7689445_1305614246406.jpg");
        bindBean1.setName("阿拉斯加");
        bindBean1.setType(2);
        list.add(bindBean1);

        BindBean bindBean2 = new BindBean();
        bindBean2.setImgUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1558350769729&di=3c636c514dc22d8480600089388f72c6&imgtype=0&src=http%3A%2F%2Fgss0.baidu.com%2F9fo3dSag_xI4khGko9WTAnF6hhy%2Fzhidao%2Fpic%2Fitem%2F7a899e510fb30f24b0ce2dadc995d143ac4b03cc.jpg");
        bindBean2.setName("电脑");
        bindBean2.setType(3);
        list.add(bindBean2);

        MyBindAdapter adapter = new MyBindAdapter(list);
        bindRv.setAdapter(adapter);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        View back = findViewById(R.id.back_btn);
        ImageTools.setViewBackground(back, R.mipmap.left_arrow, this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindRv = findViewById(R.id.my_bind_rv);
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // so it can skip a full relayout. Nested scrolling is turned off so the grid scrolls
        // together with its parent.
        bindRv.setHasFixedSize(true);
        bindRv.setNestedScrollingEnabled(false);
        // Two spans, vertical and not reversed: items fill a row left to right, then wrap to the
        // next row.
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        bindRv.setLayoutManager(manager);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_my_bind;
    }
}
