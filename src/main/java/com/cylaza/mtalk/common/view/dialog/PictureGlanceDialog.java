/*
 * Dialog that shows a list of LoopBean images in a looping banner with a zoom indicator. Tapping
 * an image passes its bean to the caller's listener. The close button hands the decision to the
 * listener when there is one, and otherwise just dismisses the dialog.
 */
package com.cylaza.mtalk.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.viewpager.anim.MzTransformer;
import com.cylaza.mtalk.common.viewpager.bean.PageBean;
import com.cylaza.mtalk.common.viewpager.callback.PageHelperListener;
import com.cylaza.mtalk.common.viewpager.indicator.ZoomIndicator;
import com.cylaza.mtalk.common.viewpager.view.BannerViewPager;
import com.cylaza.mtalk.home.model.LoopBean;

import java.util.List;

public class PictureGlanceDialog extends Dialog implements View.OnClickListener {
    private List<LoopBean> loopBeans;
    private OnClickListener mClickListener;

    public PictureGlanceDialog(Context context, List<LoopBean> loopBeans, OnClickListener listener) {
        super(context, R.style.dialog);
        this.loopBeans = loopBeans;
        this.mClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pinganxin);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        findViewById(R.id.close_dialog).setOnClickListener(this);

        ZoomIndicator zoomIndicator = findViewById(R.id.bottom_scale_layout);
        BannerViewPager mLoopViewPager = findViewById(R.id.loop_viewpager);
        // Bundles the data list and the indicator so the banner can drive both from one source.
        PageBean pageBean = new PageBean.Builder<LoopBean>()
                .setDataObjects(loopBeans)
                .setIndicator(zoomIndicator)
                .builder();

        // The first argument is false, so pages are drawn in their normal order while
        // MzTransformer animates them.
        mLoopViewPager.setPageTransformer(false, new MzTransformer());
        // For each page inflated from loop_layout, getItemView binds one LoopBean: it loads the
        // image and attaches a click handler.
        mLoopViewPager.setPageListener(pageBean, R.layout.loop_layout, new PageHelperListener<LoopBean>() {
            @Override
            public void getItemView(View view, final LoopBean data) {
                ImageView coverIv = view.findViewById(R.id.loop_icon);

                ImageLoaderUtil.getInstance().loadImage(data.getImgUrl(), coverIv);
                coverIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is captured per page, so the click reports the item that was
                        // tapped.
                        if (mClickListener != null) {
                            mClickListener.onClick(PictureGlanceDialog.this, data);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog:
                // When a listener is set, the dialog does not dismiss itself; the listener's
                // onClose must do that if it wants the dialog gone.
                if (mClickListener != null) {
                    mClickListener.onClose(this);
                } else {
                    dismiss();
                }
                break;
        }
    }

    public interface OnClickListener {
        void onClick(Dialog dialog, LoopBean bean);

        void onClose(Dialog dialog);
    }
}
