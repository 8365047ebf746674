/*
 * Supplies one item_system_notice row per NoticeSystemBean in the list. Each bound row shows the
 * same fixed sentence with its first three characters colored, and the bean at that position is
 * not read. The row count still follows the list size.
 */
package com.cylaza.mtalk.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.usercenter.model.NoticeSystemBean;

import java.util.List;

public class SystemNoticeAdapter extends RecyclerView.Adapter<SystemNoticeAdapter.VH> {
    private List<NoticeSystemBean> mDataBean;
    private Context mContext;

    public SystemNoticeAdapter(List<NoticeSystemBean> bean, Context context) {
        mDataBean = bean;
        mContext = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notice, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        SpannableString spannableString = new SpannableString("王小明的“爸爸”退出了家庭圈");
        // The range 0 to 3 covers exactly the first three characters, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge from taking the colour; the colour string is #RRGGBB,
        // so it is fully opaque.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7272")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvNoticeContent.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        return mDataBean.size();
    }

    protected static class VH extends RecyclerView.ViewHolder {
        private TextView tvNoticeContent;


        /**
         * Resolves the single text view once when the row is inflated.
         */
        private VH(View itemView) {
            super(itemView);
            tvNoticeContent = itemView.findViewById(R.id.tv_notice_content);

        }
    }
}
