/*
 * Draws each day cell of a week row: a blurred circle behind the selected day, a filled circle
 * behind days with a scheme, and the day number in a paint chosen by selection, attendance type,
 * weekend and whether the day is today. onPreviewHook sets the circle radius from the cell size
 * before the draw callbacks use it. onClick lets only some days reach the base click handling.
 */
package com.cylaza.mtalk.attendance.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.cylaza.mtalk.calendarview.Calendar;
import com.cylaza.mtalk.calendarview.WeekView;

public class SimpleWeekView extends WeekView {

    private int mRadius;

    public SimpleWeekView(Context context) {
        super(context);
        //兼容硬件加速无效的代码
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // The SOLID blur keeps the circle opaque and adds a soft 25-pixel halo outside it; mask
        // filters need the software layer set just above to render.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(25.0f, BlurMaskFilter.Blur.SOLID));
    }

    @Override
    protected void onPreviewHook() {
        // Integer division truncates before doubling, so the radius is about two fifths of the
        // shorter side: cells of 100 by 84 give 84 / 5 = 16, then 16 * 2 = 32.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // Today's scheme circle gets its own paint so it differs from other marked days.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, calendar.isCurrentDay() ? mCurDaySchemePaint : mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, mSelectTextPaint);
        } else if (hasScheme) {
            // 按考勤类型设置日期文字颜色
            if (calendar.getAttendanceType() == 0 ||
                    calendar.getAttendanceType() == 2 ||
                    calendar.getAttendanceType() == 3) {
                // mSchemeTextPaint is shared by all cells, so its color is set again before every
                // use; types 0, 2 and 3 share one color, type 1 gets another, and any other type a
                // third.
                mSchemeTextPaint.setColor(0xfffc7f80);
            } else if(calendar.getAttendanceType() == 1){
                mSchemeTextPaint.setColor(0xff72bafe);
            } else {
                mSchemeTextPaint.setColor(0xffcccccc);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);
        } else if (calendar.isWeekend()) {
            mSchemeTextPaint.setColor(0xffcccccc);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
        }
    }

    @Override
    public void onClick(View v) {
        Calendar index = getIndex();
        if(index != null) {
            // A tap reaches the base handler only for attendance types 0 to 3 or for today; other
            // days, and a null index, are ignored.
            if(index.getAttendanceType() == 0 ||
                    index.getAttendanceType() == 1 ||
                    index.getAttendanceType() == 2 ||
                    index.getAttendanceType() == 3 ||
                    index.isCurrentDay()
            ) {
                super.onClick(v);
            }
        }
    }
}
