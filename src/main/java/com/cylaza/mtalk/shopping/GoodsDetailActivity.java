/*
 * Goods detail screen where a size and a quantity are chosen in SpecPopupWindow before buying.
 * Tapping the size row builds a popup whose confirm callback copies the popup's spec and count
 * into mSpec and mNum and shows them in tvSelectSize. Tapping buy opens FillOrderActivity only
 * once mSpec is set, and llBottom is the popup's anchor view.
 */
package com.cylaza.mtalk.shopping;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.statusbar.StatusBarUtil;
import com.cylaza.mtalk.shopping.view.SpecPopupWindow;

/**
 * 功能：商品详情
 */
public class GoodsDetailActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Stays null until a confirm in the popup, and the buy button checks it, so it gates ordering.
     */
    private String mSpec;
    /**
     * Count from the last confirm; it is shown in the label but not passed on.
     */
    private int mNum;
    private SpecPopupWindow specPopupWindow;
    private TextView tvSelectSize;
    private LinearLayout llBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        StatusBarUtil.setWhiteStatusBar(this);

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        LinearLayout llSelectSize = findViewById(R.id.ll_select_size);
        llSelectSize.setOnClickListener(this);

        tvSelectSize = findViewById(R.id.tv_select_size);

        llBottom = findViewById(R.id.ll_bottom);

        TextView tvBuy = findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(this);

        // setFlags below replaces the whole flag set, so anti-aliasing is ORed back in alongside
        // the strike-through.
        TextView tvOldPrice = findViewById(R.id.tv_old_price);
        //加中划线
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_select_size:
                // A new popup is built on every tap, so the field always refers to the latest one.
                specPopupWindow = new SpecPopupWindow(this);
                specPopupWindow.setOnPopupWindowListener(new SpecPopupWindow.OnPopupWindowListener() {
                    @Override
                    public void onSureClick(SpecPopupWindow popupWindow) {
                        mNum = popupWindow.getNum();
                        mSpec = popupWindow.getSpec();
                        // A null or empty spec shows a toast and leaves the popup open. Otherwise,
                        // with spec L and num 2, the label reads 尺码：L  数量：2 and the popup closes.
                        if (null == mSpec || mSpec.isEmpty()) {
                            Toast.makeText(GoodsDetailActivity.this, "请选择尺码", Toast.LENGTH_SHORT).show();
                        } else {
                            tvSelectSize.setText("尺码：" + mSpec + "  数量：" + mNum);
                            popupWindow.dismiss();
                        }
                    }
                });
                specPopupWindow.show(llBottom);
                break;
            case R.id.tv_buy:
                if (null == mSpec || mSpec.isEmpty()) {
                    Toast.makeText(this, "请选择尺码", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, FillOrderActivity.class));
                }
                break;
        }
    }
}
