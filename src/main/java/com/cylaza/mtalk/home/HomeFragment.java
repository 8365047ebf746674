/*
 * Drives the home screen fragment. It wires up the views once, fills a fixed three-slide banner, a
 * horizontal school list and a paged vertical article list. On each resume it either requests the
 * current student's attendance state or, when no user is ready, shows the bind prompt. The
 * attendance reply picks one of several layouts for the header and attendance card and, when it
 * carries a school id, triggers a query for the newest notice. Article paging lives in pageNum,
 * pageSize and isRefresh, which the refresh and load-more callbacks set before the shared request
 * callback reads them.
 */
package com.cylaza.mtalk.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.attendance.AttendanceActivity;
import com.cylaza.mtalk.bind.utils.ScannerUtil;
import com.cylaza.mtalk.common.adapter.callback.AdapterCallBack;
import com.cylaza.mtalk.common.base.activity.BaseWebActivity;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ButtonUtils;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.utils.PermissionUtil;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.viewpager.anim.MzTransformer;
import com.cylaza.mtalk.common.viewpager.bean.PageBean;
import com.cylaza.mtalk.common.viewpager.callback.PageHelperListener;
import com.cylaza.mtalk.common.viewpager.indicator.ZoomIndicator;
import com.cylaza.mtalk.common.viewpager.view.BannerViewPager;
import com.cylaza.mtalk.guardianship.SwitchChildrenActivity;
import com.cylaza.mtalk.home.activity.ArticleDetailActivity;
import com.cylaza.mtalk.home.activity.VideoPlayActivity;
import com.cylaza.mtalk.home.adapter.ConsultationAdapter;
import com.cylaza.mtalk.home.adapter.SchoolUniformBrandAdapter;
import com.cylaza.mtalk.home.http.HomeHttpUtils;
import com.cylaza.mtalk.home.model.AttendanceStateBean;
import com.cylaza.mtalk.home.model.AttendanceStateResponse;
import com.cylaza.mtalk.home.model.ConsultationBean;
import com.cylaza.mtalk.home.model.ConsultationListResponse;
import com.cylaza.mtalk.home.model.LoopBean;
import com.cylaza.mtalk.information.model.SchoolBean;
import com.cylaza.mtalk.information.model.SchoolResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;
import com.cylaza.mtalk.login.LoginActivity;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;
import com.cylaza.mtalk.pinganxin.activity.OpeningServicesActivity;
import com.cylaza.mtalk.school.SchoolDetailActivity;
import com.cylaza.mtalk.school.SchoolListActivity;
import com.cylaza.mtalk.usercenter.NoticeDetailActivity;
import com.cylaza.mtalk.usercenter.model.NoticeBean;
import com.cylaza.mtalk.usercenter.model.NoticeReadResponse;
import com.cylaza.mtalk.usercenter.model.NoticeResponse;
import com.cylaza.mtalk.usercenter.model.User;
import com.cylaza.mtalk.usercenter.url.UserCenterHttpUtils;
import com.cylaza.mtalk.zxinglib.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, OnRefreshLoadMoreListener, AdapterCallBack<SchoolBean> {

    private ImageView faceIv;
    private TextView studentNameTv;
    private TextView schoolNameTv;
    private TextView statusNameTv;
    private TextView notAttendanceTv;
    private TextView lateTv;
    private BannerViewPager mBannerCountViewPager;
    private RecyclerView mRvSchoolUniformBrands;
    private LinearLayout bindSchoolUniformLL;
    private LinearLayout allRecord;
    private RecyclerView mRvConsultations;
    private ConsultationAdapter consultationAdapter;
    private List<ConsultationBean> consultationBeans;
    private RelativeLayout noticeRl;
    private ImageView noticeIv;
    private TextView openingServiceBtn;
    private TextView switchChildrenTv;
    private ImageView switchChildrenIv;
    /**
     * Last attendance payload from a successful reply with non-null data. It stays null until
     * then, and the attendance and service screens read it when they are opened.
     */
    private AttendanceStateBean data;
    private RefreshLayout mRefreshLayout;
    /**
     * Next article page to request, counted from 1. Each non-empty page raises it by one, and
     * onRefresh resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * True from onRefresh until the article reply or failure arrives. It decides whether the reply
     * replaces or extends the list, and which refresh-layout finish call runs.
     */
    private boolean isRefresh = false;
    /**
     * Newest notice shown in the banner. Only initNotice sets it, and only with a non-null value;
     * the notice click reads its message id.
     */
    private NoticeBean noticeBean;
    private TextView numTv;
    /**
     * Matched in onActivityResult to pass the scanned text to ScannerUtil.
     */
    private final static int SCANNER_REQUEST_CODE = 1000;//扫一扫跳转的code
    /**
     * Used only when opening an article from the consultation list.
     */
    private final static int ARTICLE_DETAIL_REQUEST_CODE = 1001;//文章详情跳转的code
    private LinearLayout pingAnXinLl;
    private TextView serviceTipTv;

    public HomeFragment() {
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Looks up and configures every view once. Later callbacks use these fields without null
     * checks, so this must have run before any reply or click arrives.
     */
    protected void initView() {
        faceIv = mRootView.findViewById(R.id.children_img_iv);
        studentNameTv = mRootView.findViewById(R.id.tv_home_student_name);
        schoolNameTv = mRootView.findViewById(R.id.tv_home_school_name);
        statusNameTv = mRootView.findViewById(R.id.today_attendance_time_tv);
        notAttendanceTv = mRootView.findViewById(R.id.not_attendance_tv);
        lateTv = mRootView.findViewById(R.id.has_attendance_reason_tv);
        bindSchoolUniformLL = mRootView.findViewById(R.id.bind_school_uniform_ll);
        // The fragment itself is the click listener for every clickable view here, and onClick
        // dispatches on the view id.
        bindSchoolUniformLL.setOnClickListener(this);
        //校服品牌列表
        mRvSchoolUniformBrands = mRootView.findViewById(R.id.school_uniform_brand_rv);
        mRvSchoolUniformBrands.setHasFixedSize(true);
        mRvSchoolUniformBrands.setNestedScrollingEnabled(false);//设置嵌套时的滑动失效
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRootView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSchoolUniformBrands.setLayoutManager(layoutManager);
        //平安信服务信息
        pingAnXinLl = mRootView.findViewById(R.id.ll_opening_service);
        serviceTipTv = mRootView.findViewById(R.id.tv_service_tip);
        openingServiceBtn = mRootView.findViewById(R.id.tv_opening_service);
        //考勤详情
        numTv = mRootView.findViewById(R.id.attendance_num_tv);
        allRecord = mRootView.findViewById(R.id.ll_all_record);
        allRecord.setOnClickListener(this);
        //消息提醒
        noticeRl = mRootView.findViewById(R.id.notify_rl);
        noticeIv = mRootView.findViewById(R.id.notify_iv);
        noticeRl.setOnClickListener(this);
        //切换学生
        switchChildrenTv = mRootView.findViewById(R.id.switch_children_tv);
        switchChildrenTv.setOnClickListener(this);
        switchChildrenIv = mRootView.findViewById(R.id.switch_child_iv);
        switchChildrenIv.setOnClickListener(this);
        ImageTools.setViewBackground(mRootView.findViewById(R.id.switch_child_iv), R.mipmap.switch_child, mRootView.getContext());
        //头部图片
        ImageTools.setViewBackground(mRootView.findViewById(R.id.home_head_rl), R.mipmap.home_bg, mRootView.getContext());
        mBannerCountViewPager = mRootView.findViewById(R.id.loop_viewpager);
        //资讯图文信息
        mRvConsultations = mRootView.findViewById(R.id.consultation_rv);
        mRvConsultations.setHasFixedSize(true);
        mRvConsultations.setNestedScrollingEnabled(false);//设置嵌套时的滑动失效
        LinearLayoutManager manager = new LinearLayoutManager(mRootView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvConsultations.setLayoutManager(manager);
        //校服更多
        TextView moreTitle = mRootView.findViewById(R.id.school_uniform_brand_more_tv);
        moreTitle.setOnClickListener(this);
        //刷新
        mRefreshLayout = mRootView.findViewById(R.id.home_refresh_Layout);
        // Both pull directions report back to this fragment. onRefresh reloads every section from
        // page 1, while onLoadMore only fetches the next article page.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 数据异步接口
     */
    protected void initData() {
        // Builds a fixed banner of three bundled images with link targets, then starts the school
        // and article requests. Attendance is left to onResume.
        ZoomIndicator indicator = mRootView.findViewById(R.id.bottom_scale_layout);
        List<LoopBean> mList1 = new ArrayList<>();
        LoopBean bean = new LoopBean();
        bean.setImgUrlId(R.mipmap.banner_921);
        bean.setLinkUrl("https://mp.weixin.qq.com/s/Z48sM91ug_bwwBqaioGj2w");
        bean.setTitle("921活动");
        mList1.add(bean);
        LoopBean bean1 = new LoopBean();
        bean1.setImgUrlId(R.mipmap.bind_index);
        bean1.setLinkUrl("https://mp.weixin.qq.com/s/ce3e-BXE-xzjbGrqcz28qQ");
        bean1.setTitle("扫码绑定流程");
        mList1.add(bean1);
        LoopBean bean2 = new LoopBean();
        bean2.setImgUrlId(R.mipmap.success_case);
        bean2.setLinkUrl("https://mp.weixin.qq.com/s?__biz=MzIwNDQwODA3Nw==&mid=100005610&idx=1&sn=425ad5df8118e67b691b33b24529c465&chksm=16c1c28821b64b9e3fad8f6edaa5d6737b3d80810c850fd99ffa5a9299d03488f8aca2f23c67#rd");
        bean2.setTitle("寻回成功案例");
        mList1.add(bean2);
        // PageBean pairs the slide list with the indicator view so the pager can drive both.
        PageBean<LoopBean> pageBean = new PageBean.Builder<LoopBean>().setDataObjects(mList1).setIndicator(indicator).builder();
        mBannerCountViewPager.setPageTransformer(false, new MzTransformer());
        // getItemView receives each slide's inflated loop_layout view and its bean. It loads the
        // bundled drawable and binds a click that opens the slide's link.
        mBannerCountViewPager.setPageListener(pageBean, R.layout.loop_layout, new PageHelperListener<LoopBean>() {
            @Override public void getItemView(View view, final LoopBean data) {
                ImageView lrIv = view.findViewById(R.id.loop_icon);
                ImageLoaderUtil.getInstance().loadLocalImage(lrIv, data.getImgUrlId());
                lrIv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent();
                        // Type 2 opens the video player; any other type opens the web screen. Both
                        // screens receive the same url, title and shareUrl extras.
                        if (data.getType() == 2) {
                            intent.setClass(mContext, VideoPlayActivity.class);
                        } else {
                            intent.setClass(mContext, BaseWebActivity.class);
                        }
                        intent.putExtra("url", data.getLinkUrl());
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("shareUrl", true);
                        startActivity(intent);
                    }
                });
            }
        });
        querySchoolList();
        queryConsultationList();
    }

    @Override public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, so the attendance card is
        // refetched for whichever user is current.
        if (User.getInstance().isReady()) {
            queryStudentAttendanceInfo();
        } else {
            // With no ready user, the service panel is hidden and the card falls back to the bind
            // prompt. The empty name and zero size are ignored on the hide path.
            initPingAnXinState(true, "", 0);
            unBindView();
        }
    }

    private void initPingAnXinState(boolean isHide, String studentName, int size) {
        // Hiding only changes visibility and leaves the text and button listener as they were.
        // Showing sets the background and picks a tip. With size 3, for example,
        // opening_service_tip1 is formatted with the student name and 3. With size 0 or below,
        // opening_service_tip3 is used. The service button gets its listener only on this show
        // path.
        if (isHide) {
            pingAnXinLl.setVisibility(View.GONE);
        } else {
            pingAnXinLl.setVisibility(View.VISIBLE);
            ImageTools.setViewBackground(pingAnXinLl, R.mipmap.bg_home_inganxin, getActivity());
            String tip = "";
            if (size > 0) {
                tip = String.format(getString(R.string.opening_service_tip1), studentName, size);
            } else {
                tip = getString(R.string.opening_service_tip3);
            }
            serviceTipTv.setText(tip);
            openingServiceBtn.setOnClickListener(this);
        }
    }

    /**
     * 查询学校列表
     */
    private void querySchoolList() {
        // Fetches schools with the arguments "1" and "". Failures are ignored and leave the
        // section as it was.
        InformationHttpUtils.querySchoolList("1", "", new CallBackListener() {
            @Override public void onSuccess(Object result, int requestType) {
                if (result instanceof SchoolResponse) {
                    SchoolResponse response = (SchoolResponse) result;
                    List<SchoolBean> datas = response.getData();
                    // A null or empty list hides the whole brand section and keeps whatever
                    // adapter was set before.
                    if (ListUtils.isEmpty(datas)) {
                        mRootView.findViewById(R.id.school_uniform_brand_rl).setVisibility(View.GONE);
                        return;
                    } else {
                        mRootView.findViewById(R.id.school_uniform_brand_rl).setVisibility(View.VISIBLE);
                    }
                    // Each success builds a new adapter with this fragment as its callback, so
                    // school taps reach onItemClick.
                    SchoolUniformBrandAdapter adapter = new SchoolUniformBrandAdapter(datas, HomeFragment.this);
                    mRvSchoolUniformBrands.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override public void onFailure(Object error) {
            }

            @Override public void onBegin() {
            }

            @Override public void onFinish() {
            }
        });
    }

    /**
     * 请求文章列表数据
     */
    private void queryConsultationList() {
        // The page number and size are turned into strings when this call is made, so onRefresh
        // must reset them before calling.
        HomeHttpUtils.requestConsultationListData(new CallBackListener() {
            @Override
            public void onSuccess(Object result, int requestType) {
                // Only replies tagged with request type 1 are handled; others are ignored.
                if (requestType == 1) {
                    if (result instanceof ConsultationListResponse) {
                        ConsultationListResponse response = (ConsultationListResponse) result;
                        if (response.isSuccess()) {
                            List<ConsultationBean> consultationList = response.getData();
                            // An empty page ends the pull without advancing pageNum. During a
                            // refresh the old rows stay and no-more-data is cleared. During load
                            // more the footer is put into its no-more-data state.
                            if (ListUtils.isEmpty(consultationList)) {
                                if (isRefresh) {
                                    isRefresh = false;
                                    mRefreshLayout.setNoMoreData(false);
                                    mRefreshLayout.finishRefresh();
                                } else {
                                    mRefreshLayout.setNoMoreData(true);
                                    mRefreshLayout.finishLoadMore();
                                }
                                return;
                            } else {
                                // Worked example: a refresh sets pageNum to 1 and this reply
                                // raises it to 2. The next load more asks for page 2, appends it
                                // and leaves pageNum at 3.
                                pageNum++;
                                if (consultationBeans == null) {
                                    consultationBeans = new ArrayList<>();
                                }
                                // A refresh reply replaces the accumulated rows; a load-more reply
                                // appends to them. The list is created lazily on the first
                                // non-empty page.
                                if (isRefresh) {
                                    consultationBeans.clear();
                                }
                                consultationBeans.addAll(consultationList);
                                mRvConsultations.removeAllViews();
                                // Each success builds a fresh adapter over the whole accumulated
                                // list instead of notifying the old one. A tapped article opens
                                // the detail screen with the bean's id.
                                consultationAdapter = new ConsultationAdapter(consultationBeans, new AdapterCallBack<ConsultationBean>() {
                                    @Override public void onItemClick(View view, ConsultationBean bean, int position) {
                                        if (bean != null) {
                                            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                                            intent.putExtra("id", bean.getId());
                                            // Started through the host activity with
                                            // ARTICLE_DETAIL_REQUEST_CODE.
                                            getActivity().startActivityForResult(intent, ARTICLE_DETAIL_REQUEST_CODE);
                                        }
                                    }

                                    @Override public void callBack(ConsultationBean bean, int position, int extra, boolean isChoose) {
                                    }
                                });
                                mRvConsultations.setAdapter(consultationAdapter);
                                consultationAdapter.notifyDataSetChanged();
                                // A refresh clears the no-more-data flag before finishing, so load
                                // more works again after a pull-down that follows an exhausted
                                // list.
                                if (isRefresh) {
                                    isRefresh = false;
                                    mRefreshLayout.setNoMoreData(false);
                                    mRefreshLayout.finishRefresh();
                                } else {
                                    mRefreshLayout.finishLoadMore();
                                }
                            }
                        } else {
                            // A reply whose isSuccess is false only stops the spinner or footer;
                            // the list and pageNum are unchanged.
                            if (isRefresh) {
                                isRefresh = false;
                                mRefreshLayout.finishRefresh();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                // A failure ends whichever pull is running and leaves pageNum as it was, so the
                // next load more asks for the same page again.
                if (isRefresh) {
                    isRefresh = false;
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override public void onBegin() {
            }

            @Override public void onFinish() {
            }
        }, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onClick(View view) {
        // Every branch except the service button is gated by ButtonUtils.isFastDoubleClick keyed
        // on a view id. The two switch views share one case and key on the id that was tapped.
        switch (view.getId()) {
            case R.id.bind_school_uniform_ll://绑定校服
                if (!ButtonUtils.isFastDoubleClick(R.id.bind_school_uniform_ll)) {
                    handleBindSchoolUniformListener();
                }
                break;
            case R.id.ll_all_record://考勤记录
                if (!ButtonUtils.isFastDoubleClick(R.id.ll_all_record)) {
                    handleAllAttendance();
                }
                break;
            case R.id.notify_rl://通知信息
                if (!ButtonUtils.isFastDoubleClick(R.id.notify_rl)) {
                    handleNoticeClickListener();
                }
                break;
            case R.id.school_uniform_brand_more_tv://校服更多
                if (!ButtonUtils.isFastDoubleClick(R.id.school_uniform_brand_more_tv)) {
                    Intent intent = new Intent(mContext, SchoolListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.switch_child_iv://切换学生
            case R.id.switch_children_tv://切换学生
                if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                    Intent intent = new Intent(getContext(), SwitchChildrenActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_opening_service:
                handleOpeningServiceClickListener();
                break;
            default:
                break;
        }
    }

    /**
     * 开通服务
     */
    private void handleOpeningServiceClickListener() {
        // 标记支付来源为开通平安信服务
        WeChatPayUtil.PAY_ORIGINAL = 1;
        // Passes the student, school, grade and class from the last attendance payload. This
        // button gets its listener only in the state "3" branch, which runs after data has been
        // set.
        Intent intent = new Intent(getActivity(), OpeningServicesActivity.class);
        intent.putExtra("studentId", data.getStudentId());
        intent.putExtra("studentName", data.getStudentName());
        intent.putExtra("schoolId", data.getSchoolId());
        intent.putExtra("schoolName", data.getSchoolName());
        intent.putExtra("gradeName", data.getGradeName());
        intent.putExtra("className", data.getClassName());
        startActivity(intent);
    }

    /**
     * 通知
     */
    private void handleNoticeClickListener() {
        // Marks the shown notice as read on the server first. Only a successful reply hides the
        // banner and opens the detail screen with the notice's title, time, source and content. An
        // unsuccessful reply toasts the server message and a failure toasts a retry hint; in both
        // cases the banner stays.
        UserCenterHttpUtils.queryReadNotice(noticeBean.getMessageId(), new CallBackListener() {
            @Override
            public void onSuccess(Object result, int requestType) {
                if (result instanceof NoticeReadResponse) {
                    NoticeReadResponse response = (NoticeReadResponse) result;
                    if (response.isSuccess()) {
                        noticeRl.setVisibility(View.GONE);
                        noticeIv.setVisibility(View.GONE);
                        if (noticeBean != null) {
                            Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                            intent.putExtra("title", noticeBean.getTitle());
                            intent.putExtra("time", noticeBean.getCreateTime());
                            intent.putExtra("source", noticeBean.getCreateName());
                            intent.putExtra("content", noticeBean.getContent());
                            startActivity(intent);
                        }
                    } else {
                        CommonToast.showToast(getActivity(), response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                CommonToast.showToast(getActivity(), "数据获取失败，请稍候重试！");
            }

            @Override
            public void onBegin() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 扫一扫绑定校服
     */
    private void handleBindSchoolUniformListener() {
        Intent intent = new Intent();
        // A ready user with camera permission gets the scanner for a result. Without the
        // permission it only asks through PermissionUtil, so the user must tap again after
        // granting. With no ready user it opens login.
        if (User.getInstance().isReady()) {
            if (XXPermissions.isHasPermission(getActivity(), Manifest.permission.CAMERA)) {
                intent.setClass(mContext, CaptureActivity.class);
                startActivityForResult(intent, SCANNER_REQUEST_CODE);
            } else {
                PermissionUtil.getPermission(getActivity(), true, true, new String[]{Manifest.permission.CAMERA});
            }
        } else {
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 考勤页面
     */
    private void handleAllAttendance() {
        Intent intent = new Intent();
        // One intent serves both outcomes so a single startActivity call is shared. The attendance
        // screen gets the last payload as an extra only when one has arrived.
        if (User.getInstance().isReady()) {
            intent.setClass(mContext, AttendanceActivity.class);
            if (data != null) {
                intent.putExtra("data", data);
            }
        } else {
            intent.setClass(mContext, LoginActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan that returns RESULT_OK is handled. Its text under CaptureActivity.KEY_DATA
        // goes to ScannerUtil with this fragment's context.
        if (requestCode == SCANNER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ScannerUtil.handleScannerResult(mContext, data.getStringExtra(CaptureActivity.KEY_DATA));
        }
    }

    /**
     * 初始化考勤界面
     */
    private void initAttendanceView(AttendanceStateResponse response) {
        // A null response changes nothing on screen. A failed response falls back to the bind
        // prompt. A successful response with null data also leaves the previous view, and the
        // data it shows, as they were.
        if (response != null) {
            if (response.isSuccess()) {
                if (response.getData() != null) {
                    // Stored before branching, so later attendance and service clicks use this
                    // payload even when the card shows the bind prompt.
                    data = response.getData();
                    String attenceState = data.getAttenceState();
                    // An empty state is treated the same as state "1".
                    if (StringUtil.isEmpty(attenceState)) {
                        noAttendanceView(data);
                    } else {
                        // "2" shows the record card: time, count, face and reason. "1" shows the
                        // no-record card, and "0" or any unlisted value shows the bind prompt. "3"
                        // fills only the header and shows the service panel with the name and
                        // size, leaving the card below as it was.
                        switch (attenceState) {
                            case "1":
                                noAttendanceView(data);
                                break;
                            case "2":
                                hasAttendanceView(data);
                                break;
                            case "0":
                                unBindView();
                                break;
                            case "3":
                                handleHeadView(data);
                                initPingAnXinState(false, data.getStudentName(), data.getSize());
                                break;
                            default:
                                unBindView();
                                break;
                        }
                    }
                    // Runs for every successful payload, including the bind-prompt states, so a
                    // notice can reappear after unBindView hid it. Without a school id the banner
                    // is hidden.
                    String schoolID = data.getSchoolId();
                    if (StringUtil.isEmpty(schoolID)) {
                        noticeRl.setVisibility(View.GONE);
                        noticeIv.setVisibility(View.GONE);
                    } else {
                        queryNoticeInfo(schoolID);
                    }
                }
            } else {
                unBindView();
            }
        }
    }

    /**
     * 处理头部
     */
    private void handleHeadView(AttendanceStateBean data) {
        // Shared first step of both attendance cards and state "3". It shows the header and record
        // link and hides the bind entry. The second line joins school, grade and class: school
        // "A", grade "G1", class "C2" gives "A  G1C2" with two spaces.
        allRecord.setVisibility(View.VISIBLE);
        studentNameTv.setVisibility(View.VISIBLE);
        schoolNameTv.setVisibility(View.VISIBLE);
        switchChildrenIv.setVisibility(View.VISIBLE);
        switchChildrenTv.setVisibility(View.VISIBLE);
        bindSchoolUniformLL.setVisibility(View.GONE);
        studentNameTv.setText(data.getStudentName());
        schoolNameTv.setText(data.getSchoolName() + "  " + data.getGradeName() + data.getClassName());
    }

    /**
     * 有考勤记录的界面
     */
    private void hasAttendanceView(AttendanceStateBean data) {
        // Header first, then the card. The face falls back to the bundled default image when the
        // payload has no image URL, and the reason line shows only when non-empty.
        handleHeadView(data);
        // 隐藏开通平安信需要的界面
        pingAnXinLl.setVisibility(View.GONE);
        faceIv.setVisibility(View.VISIBLE);
        notAttendanceTv.setVisibility(View.GONE);
        statusNameTv.setVisibility(View.VISIBLE);
        statusNameTv.setText(data.getHourTime());
        // home_attendance_num_str is formatted with the payload's size as the count.
        numTv.setText(String.format(getString(R.string.home_attendance_num_str), data.getSize()));
        if (StringUtil.isEmpty(data.getImg())) {
            ImageLoaderUtil.getInstance().loadLocalImage(faceIv, R.mipmap.default_img);
        } else {
            faceIv.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().loadCornerImage(data.getImg(), faceIv, 5);
        }
        if (StringUtil.isEmpty(data.getReason())) {
            lateTv.setVisibility(View.GONE);
        } else {
            lateTv.setVisibility(View.VISIBLE);
            lateTv.setText(data.getReason());
        }
    }

    //无考勤记录的界面
    private void noAttendanceView(AttendanceStateBean data) {
        // Unlike the record card, a missing image hides the face view instead of showing the
        // default. The reason text goes to notAttendanceTv rather than lateTv.
        handleHeadView(data);
        // 隐藏开通平安信需要的界面
        pingAnXinLl.setVisibility(View.GONE);
        statusNameTv.setVisibility(View.GONE);
        lateTv.setVisibility(View.GONE);
        if (StringUtil.isEmpty(data.getReason())) {
            notAttendanceTv.setVisibility(View.GONE);
        } else {
            notAttendanceTv.setVisibility(View.VISIBLE);
            notAttendanceTv.setText(data.getReason());
        }
        if (StringUtil.isEmpty(data.getImg())) {
            faceIv.setVisibility(View.GONE);
        } else {
            faceIv.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().loadCornerImage(data.getImg(), faceIv, 5);
        }

        numTv.setText(String.format(getString(R.string.home_attendance_num_str), data.getSize()));
    }

    //绑定校服的界面
    private void unBindView() {
        // 隐藏开通平安信需要的界面
        pingAnXinLl.setVisibility(View.GONE);
        // Hides every student-specific view, shows the bind entry with a fixed prompt and sets the
        // count to 0. It clears neither data nor noticeBean.
        allRecord.setVisibility(View.GONE);
        noticeRl.setVisibility(View.GONE);
        noticeIv.setVisibility(View.GONE);
        studentNameTv.setVisibility(View.GONE);
        schoolNameTv.setVisibility(View.GONE);
        faceIv.setVisibility(View.GONE);
        switchChildrenIv.setVisibility(View.GONE);
        switchChildrenTv.setVisibility(View.GONE);
        bindSchoolUniformLL.setVisibility(View.VISIBLE);
        notAttendanceTv.setVisibility(View.VISIBLE);
        statusNameTv.setVisibility(View.GONE);
        lateTv.setVisibility(View.GONE);
        notAttendanceTv.setText("绑定智能校服后即可开启智能考勤");
        numTv.setText(String.format(getString(R.string.home_attendance_num_str), 0));
    }

    /**
     * 消息通知弹窗
     */
    private void initNotice(NoticeBean data) {
        // A non-null notice is kept for the click handler and shown in the banner; null hides the
        // banner. The title, time and content views are looked up on each call.
        if (data != null) {
            noticeBean = data;
            noticeRl.setVisibility(View.VISIBLE);
            noticeIv.setVisibility(View.VISIBLE);
            ImageTools.setImageBitmap(noticeIv, R.mipmap.horn, mContext);
            TextView titleTv = mRootView.findViewById(R.id.tv_notice_title);
            TextView timeTv = mRootView.findViewById(R.id.tv_notice_time);
            TextView contentTv = mRootView.findViewById(R.id.tv_notice_content);
            titleTv.setText(data.getTitle());
            // The time is set only when createTime is non-empty. It must parse as a long
            // millisecond epoch value and is shown as month-day hour:minute in the device locale.
            if (!StringUtil.isEmpty(data.getCreateTime())) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                timeTv.setText(sdf.format(new Date(Long.parseLong(data.getCreateTime()))));
            }
            contentTv.setText(data.getContent());
        } else {
            noticeRl.setVisibility(View.GONE);
            noticeIv.setVisibility(View.GONE);
        }
    }

    /**
     * 请求考勤信息
     */
    private void queryStudentAttendanceInfo() {
        //已登录才请求
        if (User.getInstance().isReady()) {
            // Repeats the ready check, so onRefresh can call this without checking first. A reply
            // of any other type is ignored.
            HomeHttpUtils.requestHomeAttendanceData(new CallBackListener() {
                @Override public void onSuccess(Object result, int requestType) {
                    if (result != null) {
                        if (result instanceof AttendanceStateResponse) {
                            AttendanceStateResponse response = (AttendanceStateResponse) result;
                            initAttendanceView(response);
                        }
                    }
                }

                @Override public void onFailure(Object error) {
                    // A failure toasts the exception's own message when the error is an Exception,
                    // or a generic retry text otherwise. The card keeps whatever it showed.
                    if (error instanceof Exception) {
                        CommonToast.showToast(mContext, ((Exception) error).getMessage());
                    } else {
                        CommonToast.showToast(mContext, "数据获取失败，请稍候重试！");
                    }
                }

                @Override public void onBegin() {
                }

                @Override public void onFinish() {
                }
            });
        }
    }

    /**
     * 请求通知信息
     */
    private void queryNoticeInfo(String schoolID) {
        if (User.getInstance().isReady()) {
            // Requests notices with "0", "0" and "1" and shows only the first entry. An empty
            // list, an unsuccessful reply or a failure hides the banner.
            UserCenterHttpUtils.queryNoticeList("0", "0", "1", new CallBackListener() {
                @Override
                public void onSuccess(Object result, int requestType) {
                    if (result instanceof NoticeResponse) {
                        NoticeResponse response = (NoticeResponse) result;
                        if (response.isSuccess()) {
                            List<NoticeBean> data = response.getData();
                            if (ListUtils.isEmpty(data)) {
                                initNotice(null);
                            } else {
                                initNotice(data.get(0));
                            }
                        } else {
                            initNotice(null);
                        }
                    }
                }

                @Override public void onFailure(Object error) {
                    initNotice(null);
                }

                @Override public void onBegin() {
                }

                @Override public void onFinish() {
                }
            });
        }
    }

    @Override public void onLoadMore(RefreshLayout refreshLayout) {
        // Clears the no-more-data flag and fetches page pageNum. isRefresh stays false, so the
        // reply appends.
        mRefreshLayout.setNoMoreData(false);
        queryConsultationList();
    }

    @Override public void onRefresh(RefreshLayout refreshLayout) {
        // Resets paging before the request reads pageNum and pageSize and ends any load-more
        // footer. It then reloads attendance, articles and schools together; only the article
        // reply finishes the refresh animation.
        pageNum = 1;
        pageSize = 20;
        isRefresh = true;
        mRefreshLayout.finishLoadMore();
        queryStudentAttendanceInfo();
        queryConsultationList();
        querySchoolList();
    }

    /**
     * 学校详情跳转
     *
     * @param item 学校
     */
    @Override public void onItemClick(View view, SchoolBean item, int position) {
        // Callback for taps in the school brand list; a null item does nothing. The detail screen
        // receives the school id, list position and name, and is started through mContext.
        if (item != null) {
            Intent intent = new Intent(mContext, SchoolDetailActivity.class);
            intent.putExtra("schoolId", item.getSchoolId());
            intent.putExtra("position", position);
            intent.putExtra("name", item.getName());
            mContext.startActivity(intent);
        }
    }

    /**
     * Left empty; only item taps are acted on.
     */
    @Override public void callBack(SchoolBean item, int position, int type, boolean isClick) {

    }

    private void refreshReadNum() {
        // Restarts the articles from page 1 after emptying the list. isRefresh is not set, so the
        // reply takes the load-more path: it appends to the emptied list and finishes the footer
        // rather than the refresh.
        pageNum = 1;
        if (consultationBeans == null) {
            consultationBeans = new ArrayList<>();
        }
        consultationBeans.clear();
        queryConsultationList();
    }
}
