/*
 * Binds a list of SchoolBean records to RecyclerView rows inflated from item_school_list, one row
 * per list entry. onCreateViewHolder inflates a row, and VH looks up its five child views once.
 * onBindViewHolder then fills those views for a position and installs a click handler that opens
 * SchoolDetailActivity with that school's id, position and name. The adapter reads the caller's
 * list on every bind and every count, so the adapter and the caller share that list.
 */
package com.cylaza.mtalk.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.information.model.SchoolBean;
import com.cylaza.mtalk.school.SchoolDetailActivity;

import java.util.List;

/**
 * 功能：学校列表adapter
 */
public class SchoolListAdapter extends RecyclerView.Adapter<SchoolListAdapter.VH> {

    /**
     * Stored by reference, not copied, and read by getItemCount and every bind, so changes made
     * through the caller's list show only after the RecyclerView is notified.
     */
    private List<SchoolBean> mDataBean;
    private Context mContext;

    public SchoolListAdapter(List<SchoolBean> dataBeans, Context context) {
        mDataBean = dataBeans;
        mContext = context;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry schoolId, the bound position and the name under exactly these
                // keys, so the receiving screen has to read the same keys.
                Intent intent=new Intent(mContext,SchoolDetailActivity.class);
                intent.putExtra("schoolId",mDataBean.get(position).getSchoolId());
                intent.putExtra("position",position);
                intent.putExtra("name",mDataBean.get(position).getName());
                mContext.startActivity(intent);

            }
        });
        ImageLoaderUtil.getInstance().loadCircleImage(mDataBean.get(position).getBadge(), holder.ivSchoolHead);
        holder.tvSchoolName.setText(mDataBean.get(position).getName());

        String address ;
        // The city is added only when it differs from the province: province A, city A, area B
        // gives AB, while province A, city C, area B gives ACB. getProvince must not return null
        // here, or the equals call throws NullPointerException.
        if(mDataBean.get(position).getProvince().equals(mDataBean.get(position).getCity())){
           address = mDataBean.get(position).getProvince()
                    + mDataBean.get(position).getArea();
        }
        else{
            address = mDataBean.get(position).getProvince()+mDataBean.get(position).getCity()
                    + mDataBean.get(position).getArea();
        }

        holder.tvSchoolAddress.setText(address);
        holder.tvSchoolIntroduce.setText(mDataBean.get(position).getRule());
    }

    @Override
    public int getItemCount() {
        return mDataBean.size();
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
        // parent's layout params are still applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_list, parent, false);
        return new VH(itemView);
    }

    protected static class VH extends RecyclerView.ViewHolder {
        private final CardView cardview;
        private final ImageView ivSchoolHead;
        private final TextView tvSchoolName;
        private final TextView tvSchoolAddress;
        private final TextView tvSchoolIntroduce;

        private VH(View itemView) {
            super(itemView);
            cardview = itemView.findViewById(R.id.card_view);
            ivSchoolHead = itemView.findViewById(R.id.iv_school_head);
            tvSchoolName = itemView.findViewById(R.id.tv_school_name);
            tvSchoolAddress = itemView.findViewById(R.id.tv_school_address);
            tvSchoolIntroduce = itemView.findViewById(R.id.tv_school_introduce);

        }
    }
}
