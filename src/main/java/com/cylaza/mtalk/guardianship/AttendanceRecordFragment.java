/*
 * Shows one student's attendance as a month calendar with coloured day markers, a day-by-day
 * detail list and a summary line, or a prompt to open a paid service. The student's identity and a
 * state code come from the fragment arguments in initData. On each resume, initAttendanceView
 * picks a layout from that state and, for states "1" and "2", starts three requests: summary,
 * month markers and today's details. The summary reply triggers a bind-status query, and its
 * answer decides whether the calendar or the service prompt is visible. Calendar selection and
 * month changes re-query details and markers, and the detail request uses this fragment as its
 * callback, which drives a shared loading dialog.
 */
package com.cylaza.mtalk.guardianship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.attendance.adapter.AttendanceDetailAdapter;
import com.cylaza.mtalk.attendance.model.AttendanceDetailBean;
import com.cylaza.mtalk.attendance.model.AttendanceDetailListResponse;
import com.cylaza.mtalk.attendance.model.AttendanceStatusBean;
import com.cylaza.mtalk.attendance.model.AttendanceStatusResponse;
import com.cylaza.mtalk.calendarview.Calendar;
import com.cylaza.mtalk.calendarview.CalendarLayout;
import com.cylaza.mtalk.calendarview.CalendarView;
import com.cylaza.mtalk.common.base.fragment.BaseFragment;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.guardianship.http.GuardingShipHttpUtil;
import com.cylaza.mtalk.guardianship.model.AttendanceCalendarRequest;
import com.cylaza.mtalk.guardianship.model.AttendancePercentBean;
import com.cylaza.mtalk.guardianship.model.AttendancePercentResponse;
import com.cylaza.mtalk.home.model.AttendanceStateBean;
import com.cylaza.mtalk.information.model.CheckSMBindStatusResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;
import com.cylaza.mtalk.pinganxin.activity.OpeningServicesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 学生考勤记录
 */
public class AttendanceRecordFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, View.OnClickListener, CallBackListener {

    /**
     * Ties the service screen started in handleOpeningServiceClickListener to its result in
     * onActivityResult; only a result with this code and RESULT_OK reloads the page.
     */
    private static final int REQUEST_CODE = 103;

    private CalendarLayout mCalendarLayout;
    private CalendarView mCalendarView;
    private TextView mTextYearMonth;
    private RecyclerView mAttendanceRv;
    //当前天数
    private TextView mTextCurrentDay;
    //未绑定
    private ImageView noAttendanceIv;
    private TextView noAttendanceTv;
    private View verticalLine;
    //孩子信息
    private ImageView headIv;
    private TextView nameTv;
    //考勤列表
    private List<AttendanceDetailBean> attendanceDetailBeans;
    private AttendanceDetailAdapter attendanceDetailAdapter;
    //ping安心
    private LinearLayout pingAnXinLl;
    private TextView serviceTipTv;
    private TextView openingServiceBtn;

    /**
     * Set only from the "data" argument, so it stays null when the arguments lack it, and then
     * every field below stays null too.
     */
    private AttendanceStateBean data;
    /**
     * Compared in initAttendanceView against "0", "1" and "2"; a null, empty or other value leaves
     * the views and data untouched.
     */
    private String state;
    private String studentId;
    private String studentName;
    private String faceUrl;

    /**
     * Built lazily in onBegin and set back to null in onFinish, so each detail request after a
     * finished one gets a fresh dialog.
     */
    private CommonLoadingDialog mLoadingDialog;

    @Override
    protected void initView() {
        mTextYearMonth = mRootView.findViewById(R.id.tv_year_month_day);
        mCalendarView = mRootView.findViewById(R.id.calendarView);
        mTextCurrentDay = mRootView.findViewById(R.id.tv_current_day_des);
        noAttendanceIv = mRootView.findViewById(R.id.no_attendance_iv);
        noAttendanceTv = mRootView.findViewById(R.id.no_attendance_tv);
        verticalLine = mRootView.findViewById(R.id.vertical_line);
        //孩子信息
        headIv = mRootView.findViewById(R.id.children_head_iv);
        nameTv = mRootView.findViewById(R.id.children_name_tv);
        //考勤列表
        mAttendanceRv = mRootView.findViewById(R.id.attendance_detail_rv);
        //ping安心
        pingAnXinLl = mRootView.findViewById(R.id.ll_opening_service);
        serviceTipTv = mRootView.findViewById(R.id.tv_service_tip);
        openingServiceBtn = mRootView.findViewById(R.id.tv_opening_service);

        // The no-attendance image is shared by both the unbound and the no-records layouts, so it
        // is set once here.
        ImageTools.setImageBitmap((ImageView) mRootView.findViewById(R.id.no_attendance_iv),
                R.mipmap.no_attendance, mContext);

        mAttendanceRv.setHasFixedSize(true);
        // Nested scrolling is off so the list scrolls with its parent; this is why its full height
        // is measured after each load.
        mAttendanceRv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mAttendanceRv.setLayoutManager(layoutManager);

        mCalendarLayout = mRootView.findViewById(R.id.calendarLayout);
        // These listeners feed onYearChange, onCalendarSelect and onMonthChange; without them,
        // taps and month swipes would not trigger new queries.
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is cast to AttendanceStateBean, so a different Serializable under
            // "data" fails with a ClassCastException here.
            data = (AttendanceStateBean) bundle.getSerializable("data");
            if (data != null) {
                studentId = data.getStudentId();
                studentName = data.getStudentName();
                faceUrl = data.getFaceUrl();
                state = data.getAttenceState();
            }
        }

        if (!StringUtil.isEmpty(faceUrl)) {
            ImageLoaderUtil.getInstance().loadCircleHeadImage(faceUrl, headIv);
        }
        if (!StringUtil.isEmpty(studentName)) {
            nameTv.setText(studentName);
        }
        // Zero-pads the month to two digits, so month 3 shows as "-03" and month 11 as "-11";
        // onCalendarSelect updates this header later.
        mTextYearMonth.setText(mCalendarView.getCurYear() + "-" +
                (mCalendarView.getCurMonth() < 10 ? ("0" + mCalendarView.getCurMonth()) : mCalendarView.getCurMonth())
        );

    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means returning from another screen reloads the layout and all
        // three queries for the stored state.
        initAttendanceView();
    }

    /**
     * ping安心状态
     *
     * @param bind    是否绑定
     * @param attendanceCount 考勤次数
     */
    private void initPingAnXinState(boolean bind, int attendanceCount) {
        // A bound student sees the tool bar and calendar; otherwise both are hidden and the
        // service prompt is shown in their place.
        if (bind) {
            pingAnXinLl.setVisibility(View.GONE);
            mRootView.findViewById(R.id.rl_tool).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.rl_attendance_calendar).setVisibility(View.VISIBLE);
        } else {
            pingAnXinLl.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.rl_tool).setVisibility(View.GONE);
            mRootView.findViewById(R.id.rl_attendance_calendar).setVisibility(View.GONE);
            String serviceTip = getString(R.string.opening_service_tip3);
            // A count of zero or less keeps the generic tip; for example, a count of 5 fills the
            // other tip with the student's name and 5.
            if (attendanceCount > 0) {
                serviceTip = String.format(getString(R.string.opening_service_tip1), studentName, attendanceCount);
            }
            serviceTipTv.setText(serviceTip);
            // This is the only place the button gets its listener, so the click handler can run
            // only after a bind query reported not bound.
            openingServiceBtn.setOnClickListener(this);
        }
    }

    //加载考勤记录视图
    private void initAttendanceData() {
        // Builds today's date as yyyy-MM-dd with zero padding; month 3 and day 7 become "03" and
        // "07". The three queries run independently and may complete in any order.
        int curYear = mCalendarView.getCurYear();
        int curMonth = mCalendarView.getCurMonth();
        int curDay = mCalendarView.getCurDay();
        String now = curYear + "-" +
                (curMonth < 10 ? ("0" + curMonth) : curMonth) + "-" +
                (curDay < 10 ? ("0" + curDay) : curDay);
        queryAttendancePercent();
        queryAttendanceCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
        queryAttendanceDetail(now);
    }


    private Calendar getSchemeCalendar(int year, int month, int day, String text, int attendanceType) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(text);
        calendar.setAttendanceType(attendanceType);
        // Types 0, 2 and 3 share one ARGB tint, type 1 gets another, and every other value gets
        // opaque white.
        if (attendanceType == 0 ||
                attendanceType == 2 ||
                attendanceType == 3) {
            calendar.setSchemeColor(0xffffe3e3);
        } else if (attendanceType == 1) {
            calendar.setSchemeColor(0xffe2f1ff);
        } else {
            calendar.setSchemeColor(0xffffffff);
        }
        return calendar;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_opening_service) {
            handleOpeningServiceClickListener();
        }
    }

    /**
     * 去开通服务
     * pay from:PAY_ORIGINAL = 2
     */
    private void handleOpeningServiceClickListener() {
        // The pay origin is set to 2 before the service screen opens. The current state is cached
        // under "state", and the page that shows this record under "payPage".
        WeChatPayUtil.PAY_ORIGINAL = 2;
        // Reaching this method requires state "1" or "2", which implies data was non-null, so the
        // data getters below cannot hit a null data.
        ACacheUtil.getInstance().saveAsString("state", state);
        ACacheUtil.getInstance().saveAsString("payPage", getActivity().getClass().getName());
        Intent intent = new Intent(getActivity(), OpeningServicesActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("studentName", studentName);
        intent.putExtra("schoolId", data.getSchoolId());
        intent.putExtra("schoolName", data.getSchoolName());
        intent.putExtra("gradeName", data.getGradeName());
        intent.putExtra("className", data.getClassName());
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Reruns the state switch, which again requests the summary and bind status, so the
            // prompt disappears once the service reports bound.
            initAttendanceView();
        }
    }

    private void initAttendanceView() {
        if (!StringUtil.isEmpty(state)) {
            switch (state) {
                // State "0" only changes visibility and makes no requests, so the calendar keeps
                // no markers and the summary is not loaded.
                case "0":
                    //未绑定
                    noBindChildren();
                    break;
                case "1":
                    //已绑定，无考勤
                    noAttendanceDetail();
                    initAttendanceData();
                    break;
                case "2":
                    //已绑定，有考勤
                    hasAttendanceDetail();
                    initAttendanceData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the child header visible but swaps the list and its side line for the empty image and
     * text; onSuccess also calls this when a day has no records.
     */
    private void noAttendanceDetail() {
        headIv.setVisibility(View.VISIBLE);
        nameTv.setVisibility(View.VISIBLE);
        mAttendanceRv.setVisibility(View.GONE);
        noAttendanceTv.setVisibility(View.VISIBLE);
        noAttendanceIv.setVisibility(View.VISIBLE);
        verticalLine.setVisibility(View.GONE);
    }

    /**
     * Unlike noAttendanceDetail, this also hides the child's head image and name.
     */
    private void noBindChildren() {
        verticalLine.setVisibility(View.GONE);
        mAttendanceRv.setVisibility(View.GONE);
        headIv.setVisibility(View.GONE);
        nameTv.setVisibility(View.GONE);
        noAttendanceTv.setVisibility(View.VISIBLE);
        noAttendanceIv.setVisibility(View.VISIBLE);
    }

    /**
     * The side line is shown here, and its height is set in onSuccess after the list is measured.
     */
    private void hasAttendanceDetail() {
        headIv.setVisibility(View.VISIBLE);
        nameTv.setVisibility(View.VISIBLE);
        mAttendanceRv.setVisibility(View.VISIBLE);
        verticalLine.setVisibility(View.VISIBLE);

        //隐藏
        noAttendanceTv.setVisibility(View.GONE);
        noAttendanceIv.setVisibility(View.GONE);
    }

    /**
     * Dates outside the calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Selecting a day updates the header to that day's year and month and loads that day's
        // details; markers are reloaded only by onMonthChange.
        mTextYearMonth.setText(calendar.getYear() + "-" + (
                calendar.getMonth() < 10 ? ("0" + calendar.getMonth()) : calendar.getMonth()));
        String now = calendar.getYear() + "-" +
                (calendar.getMonth() < 10 ? ("0" + calendar.getMonth()) : calendar.getMonth()) + "-" +
                (calendar.getDay() < 10 ? ("0" + calendar.getDay()) : calendar.getDay());
        queryAttendanceDetail(now);
    }

    /**
     * Year changes need no work because a year change also raises onMonthChange.
     */
    @Override
    public void onYearChange(int year) {
    }

    //月份改变后调用
    @Override
    public void onMonthChange(int year, int month) {
        // Loads markers for the month now on screen; the previous month's markers are replaced by
        // setSchemeDate.
        queryAttendanceCalendar(year, month);
    }

    //查询日历考勤
    private void queryAttendanceCalendar(int year, int month) {
        AttendanceCalendarRequest bean = new AttendanceCalendarRequest();
        bean.setStudentId(studentId);
        bean.setYear(year);
        bean.setMonth(month);
        GuardingShipHttpUtil.requestStudentAttendanceCalendarData(bean, new CallBackListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onSuccess(Object data, int action) {
                if (data instanceof AttendanceStatusResponse) {
                    List<AttendanceStatusBean> list = ((AttendanceStatusResponse) data).getData();
                    if (!ListUtils.isEmpty(list)) {
                        Map<String, Calendar> calendarMap = new HashMap<>();
                        for (AttendanceStatusBean bean : list) {
                            // Each date is expected as year-month-day; split always returns an
                            // array, so the length check is what filters out malformed dates.
                            String[] values = bean.getDate().split("-");
                            if (values != null && values.length == 3) {
                                // Every marker carries the text "假" and its colour from the
                                // status; a part or status that is not an integer throws
                                // NumberFormatException. Entries whose Calendar toString keys
                                // match replace earlier ones.
                                calendarMap.put(getSchemeCalendar(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
                                        Integer.parseInt(values[2]), "假",
                                        Integer.parseInt(bean.getStatus())).toString(),
                                        getSchemeCalendar(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
                                                Integer.parseInt(values[2]), "假",
                                                Integer.parseInt(bean.getStatus())));
                            }
                        }
                        // An empty or missing list skips this call, so markers from an earlier
                        // load stay on the calendar.
                        if (mCalendarView != null) {
                            mCalendarView.setSchemeDate(calendarMap);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //考勤百分比
    private void queryAttendancePercent() {
        GuardingShipHttpUtil.requestStudentAttendancePercent(studentId, new CallBackListener() {
            @Override
            public void onBegin() {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(Object data, int action) {
                if (data instanceof AttendancePercentResponse) {
                    AttendancePercentResponse response = (AttendancePercentResponse) data;
                    // An unsuccessful response changes nothing: neither the summary text nor the
                    // service prompt is updated.
                    if (response.isSuccess()) {
                        AttendancePercentBean bean = response.getData();
                        if (bean != null) {
                            // The count and percent are wrapped in red font tags; a bean with
                            // number 12 and percent 80 reads 共考勤12, 超过全班80%学生 with both values in
                            // red.
                            String tip = "共考勤<font color='red'>" + bean.getNumber() +
                                    ",</font>&nbsp;超过全班<font color='red'>" + bean.getPercent() + "%</font>学生";
                            // FROM_HTML_MODE_LEGACY exists from API 24; older devices use the
                            // single-argument fromHtml.
                            Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    Html.fromHtml(tip, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(tip);
                            mTextCurrentDay.setText(spanned);

                            // The bind check runs only when a summary bean arrives, so the service
                            // prompt state depends on this reply.
                            checkSmBindStatus(bean.getNumber());
                        } else {
                            // A missing bean shows zeros, and the bind check is skipped, so the
                            // prompt keeps its earlier visibility.
                            Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    Html.fromHtml("共考勤<font color='red'>0,</font>&nbsp;超过全班<font color='red'>0%</font>学生",
                                            Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml("共考勤<font color='red'>0,</font>" +
                                            "&nbsp;超过全班<font color='red'>0%</font>学生");
                            mTextCurrentDay.setText(spanned);
                        }
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFailure(Object error) {
                // A failed request shows the same zero summary as a missing bean and also skips
                // the bind check.
                Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        Html.fromHtml("共考勤<font color='red'>0,</font>&nbsp;超过全班<font color='red'>0%</font>学生",
                                Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml("共考勤<font color='red'>0,</font>" +
                                "&nbsp;超过全班<font color='red'>0%</font>学生");
                mTextCurrentDay.setText(spanned);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //考勤详情
    private void queryAttendanceDetail(String time) {
        // Passes this fragment as the callback, so the shared onBegin, onSuccess, onFailure and
        // onFinish below serve every detail query.
        GuardingShipHttpUtil.requestStudentAttendanceData(studentId, time, this);
    }

    private void checkSmBindStatus(final int attendanceCount) {
        // With no student id, no query is made and the calendar or prompt keeps its current
        // visibility.
        if (!StringUtil.isEmpty(studentId)) {
            InformationHttpUtils.querySMBindStatus(studentId, new CallBackListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onSuccess(Object data, int action) {
                    // A reply that arrives after the page has left its screen is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    if (data instanceof CheckSMBindStatusResponse) {
                        CheckSMBindStatusResponse response = (CheckSMBindStatusResponse) data;
                        if (response.isSuccess()) {
                            // The service's boolean decides the layout; an unsuccessful reply is
                            // treated as not bound and its message is shown.
                            initPingAnXinState(response.isData(), attendanceCount);
                        } else {
                            initPingAnXinState(false, attendanceCount);
                            CommonToast.showToast(getActivity(), response.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Object error) {
                    if (!isAdded()) {
                        return;
                    }
                    // Only Exception and String errors produce a toast; any other error type still
                    // falls through to the not-bound layout.
                    if (error instanceof Exception) {
                        Exception err = (Exception) error;
                        CommonToast.showToast(getActivity(), err.getMessage());
                    } else if (error instanceof String) {
                        String err = (String) error;
                        CommonToast.showToast(getActivity(), err);
                    }
                    initPingAnXinState(false, attendanceCount);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    @Override
    public void onBegin() {
        // The dialog cannot be dismissed by touching outside it, so it stays up until onFinish.
        if (mLoadingDialog == null) {
            CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(
                    getActivity());
            builder.setCancelOutside(false);
            mLoadingDialog = builder.create();
        }
        mLoadingDialog.show();
    }

    @Override
    public void onSuccess(Object data, int action) {
        // A reply that arrives after the page has left its screen is dropped.
        if (!isAdded()) {
            return;
        }
        if (data instanceof AttendanceDetailListResponse) {
            // The list is created if needed and emptied, then replaced by the reply's own list, so
            // later code works on the response data.
            if (attendanceDetailBeans == null) {
                attendanceDetailBeans = new ArrayList<>();
            }
            attendanceDetailBeans.clear();
            AttendanceDetailListResponse response = (AttendanceDetailListResponse) data;
            attendanceDetailBeans = response.getData();
            // An empty or null list switches to the no-records layout without touching the adapter
            // already set on the list.
            if (ListUtils.isEmpty(attendanceDetailBeans)) {
                noAttendanceDetail();
            } else {
                hasAttendanceDetail();
                // A new adapter is built for each non-empty reply instead of updating the old one.
                attendanceDetailAdapter = new AttendanceDetailAdapter(attendanceDetailBeans);
                mAttendanceRv.setAdapter(attendanceDetailAdapter);

                // Measuring with 0 passes UNSPECIFIED specs, so the list reports the full height
                // of its content rather than a clipped one.
                mAttendanceRv.measure(0, 0);

                // Setting that height as the line's minimum makes the side line reach the list's
                // last row.
                verticalLine.setMinimumHeight(mAttendanceRv.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onFailure(Object error) {
        if (!isAdded()) {
            return;
        }
        // Any detail failure shows the same fixed message, whatever the error.
        CommonToast.showToast(getActivity(), "数据获取失败，请稍候重试！");
    }

    @Override
    public void onFinish() {
        // The dialog is dismissed only while the fragment is attached, and it is released so
        // onBegin builds a new one next time.
        if (isAdded() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view id looked up in initView and initPingAnXinState.
        return R.layout.attendance_record_layout;
    }
}
