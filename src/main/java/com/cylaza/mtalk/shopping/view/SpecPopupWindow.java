/*
 * Shows a full-width popup anchored to the bottom of the goods detail screen, where the user picks
 * a quantity and confirms. show() dims the activity window by lowering the alpha of its layout
 * params, and dismiss() restores it, so both work on the same attributes object. The minus and
 * plus buttons change num and keep the counter text and the minus icon in step. The confirm button
 * passes the popup to the registered listener, which can read getNum() and getSpec().
 */
package com.cylaza.mtalk.shopping.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.shopping.GoodsDetailActivity;

public class SpecPopupWindow extends PopupWindow {
    private GoodsDetailActivity mActivity;

    /**
     * This is the activity window's own attributes object, taken once in the constructor; show and
     * dismiss change its alpha and apply it again.
     */
    private WindowManager.LayoutParams lp;

    private OnPopupWindowListener listener;

    private TextView tvNum;
    /**
     * Starts at 1; the minus handler never takes it below 1, and nothing caps it from above.
     */
    private int num;
    private String spec;//商品规格

    public int getNum() {
        return num;
    }

    public String getSpec() {
        return spec;
    }

    public SpecPopupWindow(GoodsDetailActivity activity) {
        super(activity);
        this.mActivity = activity;
        this.lp = this.mActivity.getWindow().getAttributes();
        num = 1;
        // Only this initial value is ever assigned; nothing in this class changes spec afterwards.
        spec = "130cm";
        initPop();
    }

    private void initPop() {
        Rect outRect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        View view = View.inflate(mActivity, R.layout.pop_spec, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.detail_pop);
        // A background drawable must be set for outside touches to close the popup; a transparent
        // one keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvNum = view.findViewById(R.id.tv_num);
        final ImageView imMinus = view.findViewById(R.id.iv_minus);
        imMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above 2, minus only decrements. At 2 it drops to 1 and darkens the icon to show
                // the minimum. At 1 nothing changes, so the text is rewritten as 1.
                if (num > 2) {
                    --num;
                } else if (num == 2) {
                    --num;
                    imMinus.setImageResource(R.mipmap.minus_dark);
                }
                tvNum.setText("" + num);
            }
        });
        ImageView imPlus = view.findViewById(R.id.iv_plus);
        imPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the minimum of 1 brightens the minus icon again, e.g. 1 becomes 2.
                if (num == 1) {
                    imMinus.setImageResource(R.mipmap.minus_bright);
                }
                ++num;
                tvNum.setText("" + num);
            }
        });

        TextView tvSure = view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing and the popup stays open.
                if (listener != null) {
                    listener.onSureClick(SpecPopupWindow.this);
                }
            }
        });

    }

    @Override
    public void dismiss() {
        // The override lifts the dim from show on every close that goes through dismiss, including
        // the close icon.
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
        super.dismiss();
    }

    public void show(View rootView) {
        // Half alpha on the activity window darkens the screen behind the popup until dismiss.
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public interface OnPopupWindowListener {
        void onSureClick(SpecPopupWindow specPopupWindow);
    }

    public void setOnPopupWindowListener(OnPopupWindowListener listener) {
        this.listener = listener;
    }
}
