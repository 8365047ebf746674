/*
 * Full-screen image viewer. It pages through a list of URLs starting at a given index and shows a
 * "position/total" label. Tapping back closes it. A long press on a loaded bitmap opens a save
 * dialog. initView builds every ImageView and starts every load up front, and then hands the
 * finished list to a simple pager adapter.
 */
package com.cylaza.mtalk.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageLookDialog extends Dialog implements View.OnLongClickListener {
    private List<String> urlList;
    /**
     * Zero-based index of the page shown first; the label adds one.
     */
    private int currentPos = 1;

    public ImageLookDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.FullScreen);
    }

    public ImageLookDialog(@NonNull Context context, List<String> urlList, int currentPos) {
        super(context, R.style.FullScreen);
        this.urlList = urlList;
        this.currentPos = currentPos;
    }

    protected ImageLookDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_look);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        List<ImageView> imageList = new ArrayList<>();
        // Views are created and loads are started for every URL before display, so memory and
        // network use grow with the list size.
        for (String url : urlList) {
            ImageView imageView = new ImageView(getContext());
            ImageLoaderUtil.getInstance().loadImage(url, imageView);
            imageView.setOnLongClickListener(this);
            imageList.add(imageView);
        }

        final int size = imageList.size();
        final TextView titleTv = findViewById(R.id.tv_num);
        // Example: currentPos 2 with 5 URLs shows "3/5".
        titleTv.setText(currentPos + 1 + "/" + size);
        final ViewPager viewPager = findViewById(R.id.image_viewpager);
        PagerAdapter pagerAdapter = new ImagePagerAdapter(imageList);
        viewPager.setAdapter(pagerAdapter);
        // The starting page is set before the listener is added, so the label above, not
        // onPageSelected, shows the first position.
        viewPager.setCurrentItem(currentPos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the label in step with swipes; position is zero-based, so page index 0
                // shows "1/size".
                titleTv.setText(position + 1 + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        findViewById(R.id.ll_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        ImageView view = (ImageView) v;
        // Only a loaded BitmapDrawable can be saved; anything else opens no save dialog.
        Bitmap bitmap = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        if (bitmap != null) {
            SaveDialogBuilder builder = new SaveDialogBuilder(getContext(), bitmap);
            builder.show();
        }
        // Returns true so the long press is consumed even when no bitmap is available.
        return true;
    }

    /**
     * Adapter over ImageViews that already exist: pages are added to and removed from the
     * container but never recreated.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<ImageView> viewLists;

        private ImagePagerAdapter() {
        }

        public ImagePagerAdapter(List<ImageView> viewLists) {
            this.viewLists = viewLists;
        }

        @Override
        public int getCount() {
            return viewLists == null ? 0 : viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance goes into the container and is returned as the key, so
            // destroyItem can remove it by position.
            container.addView(viewLists == null ? null : viewLists.get(position));

            return viewLists == null ? null : viewLists.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewLists == null ? null : viewLists.get(position));
        }
    }
}
