/*
 * Binds a list of NoticeBean items into item_school_notice rows, showing each notice's formatted
 * creation time, content, title and source. Tapping a row's content area opens
 * NoticeDetailActivity with the same four fields passed as string extras. The list and context
 * passed to the constructor are kept as references, and getItemCount reads the list's current
 * size. Creation time is stored as a string of epoch milliseconds and formatted with one shared
 * pattern.
 */
package com.cylaza.mtalk.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.usercenter.NoticeDetailActivity;
import com.cylaza.mtalk.usercenter.model.NoticeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SchoolNoticeAdapter extends RecyclerView.Adapter<SchoolNoticeAdapter.VH> {
    private List<NoticeBean> mDataBean;
    private Context mContext;
    private SimpleDateFormat format;

    public SchoolNoticeAdapter(List<NoticeBean> bean, Context context) {
        mDataBean = bean;
        mContext = context;
        // Uses the device's default locale and time zone, with 24-hour hours and Chinese unit
        // characters between the fields; one instance is reused for every bind.
        format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_notice, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // Binding sets a new listener on each bind, which replaces the old one on a recycled row;
        // the bean is looked up by the position captured at bind time.
        holder.rlNoticeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, NoticeDetailActivity.class);
                NoticeBean bean = mDataBean.get(position);
                intent.putExtra("title", bean.getTitle());
                // Passes the raw millisecond string, not the formatted text shown in the row.
                intent.putExtra("time", bean.getCreateTime());
                intent.putExtra("source", bean.getCreateName());
                intent.putExtra("content", bean.getContent());
                mContext.startActivity(intent);
            }
        });

        // Long.parseLong throws NumberFormatException on a null, empty or non-numeric createTime,
        // and the exception leaves onBindViewHolder; "1000" becomes one second after the epoch in
        // local time.
        String timeText = format.format(new Date(Long.parseLong(mDataBean.get(position).getCreateTime())));
        holder.tvNoticeTime.setText(timeText);
        holder.tvNoticeContent.setText(mDataBean.get(position).getContent());
        holder.tvNoticeTitle.setText(mDataBean.get(position).getTitle());
        holder.tvNoticeSource.setText(mDataBean.get(position).getCreateName());

    }

    @Override
    public int getItemCount() {
        return mDataBean.size();
    }

    /**
     * Looks up the five views once per inflated row so rebinding does not search the view tree
     * again.
     */
    protected static class VH extends RecyclerView.ViewHolder {
        private final TextView tvNoticeTime;
        private final TextView tvNoticeSource;
        private final TextView tvNoticeTitle;
        private final TextView tvNoticeContent;
        private final RelativeLayout rlNoticeContent;


        private VH(View itemView) {
            super(itemView);
            rlNoticeContent = itemView.findViewById(R.id.rl_notice_content);
            tvNoticeTime = itemView.findViewById(R.id.tv_notice_time);
            tvNoticeSource = itemView.findViewById(R.id.tv_notice_source);
            tvNoticeTitle = itemView.findViewById(R.id.tv_notice_title);
            tvNoticeContent = itemView.findViewById(R.id.tv_notice_content);


        }
    }
}
