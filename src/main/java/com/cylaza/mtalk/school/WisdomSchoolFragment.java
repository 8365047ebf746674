/*
 * Shows a school's detail page: badge, name, address, brand text, honors, enrollment plan and a
 * photo banner. onCreate reads the school id from the hosting SchoolDetailActivity. initView binds
 * the views and immediately sends the detail request, so onCreate must run before it. The success
 * callback fills every section from the returned SchoolDetailBean and keeps the bean in a field.
 * The map row's click handler reads that field to open MapActivity. If the response is the wrong
 * type, is unsuccessful, carries no data or fails, the views keep their layout defaults.
 */
package com.cylaza.mtalk.school;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.view.FoldTextView;
import com.cylaza.mtalk.common.viewpager.anim.MzTransformer;
import com.cylaza.mtalk.common.viewpager.bean.PageBean;
import com.cylaza.mtalk.common.viewpager.callback.PageHelperListener;
import com.cylaza.mtalk.common.viewpager.indicator.ZoomIndicator;
import com.cylaza.mtalk.common.viewpager.view.BannerViewPager;
import com.cylaza.mtalk.school.model.EnrollmentBean;
import com.cylaza.mtalk.school.model.SchoolDetailBean;
import com.cylaza.mtalk.school.model.SchoolDetailResponse;
import com.cylaza.mtalk.school.model.SchoolPicBean;
import com.cylaza.mtalk.school.url.SchoolHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 智慧校园
 */
public class WisdomSchoolFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Enrollment plan fields, bound in order to tv_1 through tv_9 in initView.
     */
    private TextView tvTarget, tvNo, tvPrice, tvDateRange, tvPlan, tvRule, tvCommand, tvContact, tvPhone;
    private String schoolId;
    private SchoolDetailActivity schoolDetailActivity;
    private ImageView ivSchoolHead;
    private TextView tvSchoolName;
    private TextView tvSchoolAddress;
    private FoldTextView tvSchoolBrandContent;
    private TextView tvSchoolBrandEmpty;
    private TextView tvSchoolIntroduce;
    private BannerViewPager mBannerCountViewPager;
    private FoldTextView tvSchoolHonorsContent;
    private ImageView ivSchoolHonorsPic;
    private ImageView ivSchoolElegantDemeanorPic;
    private TextView tvSchoolHonorEmpty;
    /**
     * Null until a successful response with data arrives, so onClick checks it before building the
     * map intent.
     */
    private SchoolDetailBean schoolDetailBean;
    private RelativeLayout rlHasPlan;
    private TextView tvNoPlan;
    private LinearLayout llMap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SchoolDetailActivity, or this cast fails. The id is read once here so
        // it is ready before initView sends the request.
        schoolDetailActivity = (SchoolDetailActivity) getActivity();
        schoolId = schoolDetailActivity.getSchoolId();
    }

    @Override
    protected void initView() {
        ivSchoolHead = mRootView.findViewById(R.id.iv_school_head);
        tvSchoolName = mRootView.findViewById(R.id.tv_school_name);
        tvSchoolAddress = mRootView.findViewById(R.id.tv_school_address);
        tvSchoolIntroduce = mRootView.findViewById(R.id.tv_school_name_detail);
        tvSchoolBrandContent = mRootView.findViewById(R.id.tv_school_brand_content);
        tvSchoolBrandEmpty = mRootView.findViewById(R.id.tv_school_brand_empty);
        mBannerCountViewPager = mRootView.findViewById(R.id.bvp_school_fc);
        tvSchoolHonorsContent = mRootView.findViewById(R.id.tv_school_honors_content);
        ivSchoolHonorsPic = mRootView.findViewById(R.id.iv_school_honors_pic);
        tvSchoolHonorEmpty = mRootView.findViewById(R.id.tv_school_honors_empty);
        rlHasPlan = mRootView.findViewById(R.id.rl_has_plan);
        tvNoPlan = mRootView.findViewById(R.id.tv_no_plan);
        tvTarget = mRootView.findViewById(R.id.tv_1);
        tvNo = mRootView.findViewById(R.id.tv_2);
        tvPrice = mRootView.findViewById(R.id.tv_3);
        tvDateRange = mRootView.findViewById(R.id.tv_4);
        tvPlan = mRootView.findViewById(R.id.tv_5);
        tvRule = mRootView.findViewById(R.id.tv_6);
        tvCommand = mRootView.findViewById(R.id.tv_7);
        tvContact = mRootView.findViewById(R.id.tv_8);
        tvPhone = mRootView.findViewById(R.id.tv_9);
        llMap = mRootView.findViewById(R.id.ll_map);
        llMap.setOnClickListener(this);
        // The request is started from initView, so it is sent again each time this fragment's view
        // is built. It runs after every view it fills has been bound.
        connNetGetSchoolDetail();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void connNetGetSchoolDetail() {
        SchoolHttpUtils.querySchoolDetail(schoolId, new CallBackListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object result, int reqCode) {
                // The callback fills the UI only when all three checks pass: the result is a
                // SchoolDetailResponse, the response reports success, and its data is non-null.
                if (result instanceof SchoolDetailResponse) {
                    SchoolDetailResponse response = (SchoolDetailResponse) result;
                    if (response.isSuccess()) {
                        schoolDetailBean = response.getData();
                        if (schoolDetailBean != null) {
                            ImageLoaderUtil.getInstance().loadCircleImage(schoolDetailBean.getBadge(), ivSchoolHead);
                            tvSchoolName.setText(schoolDetailBean.getName());
                            tvSchoolIntroduce.setText(schoolDetailBean.getRule());
                            String address = "";
                            // The parts are joined with no separators. When the province equals
                            // the city, the city is left out so it is not repeated. For example,
                            // province P, city P, area A and street S give "PAS", while city C
                            // gives "PCAS". getProvince must not return null here.
                            if (schoolDetailBean.getProvince().equals(schoolDetailBean.getCity())) {
                                address = schoolDetailBean.getProvince() + schoolDetailBean.getArea() + schoolDetailBean.getAddress();
                            } else {
                                address = schoolDetailBean.getProvince() + schoolDetailBean.getCity() + schoolDetailBean.getArea() + schoolDetailBean.getAddress();
                            }
                            tvSchoolAddress.setText(address);
                            // Only the empty-text view is made visible. The content view keeps
                            // whatever its layout gives it.
                            if (TextUtils.isEmpty(schoolDetailBean.getIntroduce())) {
                                tvSchoolBrandEmpty.setVisibility(View.VISIBLE);
                            } else {
                                tvSchoolBrandContent.setText(schoolDetailBean.getIntroduce());
                            }
                            tvSchoolHonorsContent.setText(schoolDetailBean.getReward());
                            if (TextUtils.isEmpty(schoolDetailBean.getFaceUrl())) {
                                ivSchoolHonorsPic.setVisibility(View.GONE);
                            } else {
                                ImageLoaderUtil.getInstance().loadImage(schoolDetailBean.getFaceUrl(), ivSchoolHonorsPic);
                            }
                            // The placeholder appears only when both the reward text and the
                            // picture URL are empty. Either one being present hides it.
                            if (TextUtils.isEmpty(schoolDetailBean.getReward()) && TextUtils.isEmpty(schoolDetailBean.getFaceUrl())) {
                                tvSchoolHonorEmpty.setVisibility(View.VISIBLE);
                            } else {
                                tvSchoolHonorEmpty.setVisibility(View.GONE);
                            }
                            // A non-null enrollment shows the plan block and hides the no-plan
                            // text. A null one does the reverse.
                            if (schoolDetailBean.getEnrollment() != null) {
                                rlHasPlan.setVisibility(View.VISIBLE);
                                tvNoPlan.setVisibility(View.GONE);
                                EnrollmentBean enrollmentBean = schoolDetailBean.getEnrollment();
                                tvTarget.setText(enrollmentBean.getTarget());
                                tvNo.setText(enrollmentBean.getNo());
                                // A price of 0 is shown as 暂无 ("none"). Any other value is turned
                                // into text by appending it to an empty string.
                                if (enrollmentBean.getPrice() == 0) {
                                    tvPrice.setText("暂无");
                                } else {
                                    tvPrice.setText(enrollmentBean.getPrice() + "");
                                }
                                // The start and end times are used as milliseconds since the epoch
                                // and formatted in the device's default time zone. For example, 0
                                // in a UTC zone becomes 1970-01-01, and the range reads "start 到
                                // end" ("start to end").
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String startTimeStr = sdf.format(new Date(enrollmentBean.getStartTime()));
                                String endTimeStr = sdf.format(new Date(enrollmentBean.getEndTime()));
                                tvDateRange.setText(startTimeStr + " 到 " + endTimeStr);
                                // Each of the five optional texts below falls back to 暂无 when it
                                // is null or empty, because TextUtils.isEmpty treats both the
                                // same.
                                if (!TextUtils.isEmpty(enrollmentBean.getPlan())) {
                                    tvPlan.setText(enrollmentBean.getPlan());
                                } else {
                                    tvPlan.setText("暂无");
                                }
                                if (!TextUtils.isEmpty(enrollmentBean.getRule())) {
                                    tvRule.setText(enrollmentBean.getRule());
                                } else {
                                    tvRule.setText("暂无");
                                }
                                if (!TextUtils.isEmpty(enrollmentBean.getCommand())) {
                                    tvCommand.setText(enrollmentBean.getCommand());
                                } else {
                                    tvCommand.setText("暂无");
                                }
                                if (!TextUtils.isEmpty(enrollmentBean.getContact())) {
                                    tvContact.setText(enrollmentBean.getContact());
                                } else {
                                    tvContact.setText("暂无");
                                }
                                if (!TextUtils.isEmpty(enrollmentBean.getPhone())) {
                                    tvPhone.setText(enrollmentBean.getPhone());
                                } else {
                                    tvPhone.setText("暂无");
                                }
                            } else {
                                rlHasPlan.setVisibility(View.GONE);
                                tvNoPlan.setVisibility(View.VISIBLE);
                                tvNoPlan.setText("暂无招生计划");
                            }
                            List<SchoolPicBean> picList = schoolDetailBean.getPicList();
                            // With no pictures the whole banner container is hidden. Otherwise it
                            // is made visible, in case an earlier state hid it.
                            if (ListUtils.isEmpty(picList)) {
                                mRootView.findViewById(R.id.banner_fl).setVisibility(View.GONE);
                            } else {
                                mRootView.findViewById(R.id.banner_fl).setVisibility(View.VISIBLE);
                                ZoomIndicator indicator = mRootView.findViewById(R.id.bottom_scale_layout);
                                // The page data and the zoom indicator are packed into a PageBean.
                                // The pager then builds one loop_layout page per picture and loads
                                // each picture's img URL into that page's loop_icon.
                                PageBean pageBean = new PageBean.Builder<SchoolPicBean>()
                                        .setDataObjects(picList)
                                        .setIndicator(indicator)
                                        .builder();
                                mBannerCountViewPager.setPageTransformer(false, new MzTransformer());
                                mBannerCountViewPager.setPageListener(pageBean, R.layout.loop_layout, new PageHelperListener<SchoolPicBean>() {
                                    @Override
                                    public void getItemView(View view, SchoolPicBean data) {
                                        ImageView imageView = view.findViewById(R.id.loop_icon);
                                        ImageLoaderUtil.getInstance().loadImage(data.getImg(), imageView);
                                    }
                                });
                            }
                        }
                    }
                }
            }

            // On failure nothing is changed, so the views stay as the layout defines them.
            @Override
            public void onFailure(Object error) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold every ID looked up in initView and the callback, including
        // banner_fl and bottom_scale_layout.
        return R.layout.fragment_wisdow_school;
    }

    @Override
    public void onClick(View v) {
        // Only ll_map is registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.ll_map:
                // Details may not have loaded yet
                if (schoolDetailBean == null) {
                    break;
                }
                // Only the city and street address are passed, under the keys "city" and
                // "address". Province and area are not sent.
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra("city", schoolDetailBean.getCity());
                intent.putExtra("address", schoolDetailBean.getAddress());
                startActivity(intent);
                break;
        }
    }
}
