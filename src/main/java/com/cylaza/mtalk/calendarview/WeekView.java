/*
 * Draws seven day cells from items that CalendarView fills through update, and turns a click into
 * a select on that CalendarView. For each cell, onDraw calls the subclass hooks in a fixed order:
 * selected background, then scheme, then text. Touch coordinates are stored on every event, so the
 * click that follows knows which cell was hit.
 */
package com.cylaza.mtalk.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历条的一页, 一周七天. 子类画选中日、标记和日期文字; 点击时基类选中点到的那天.
 * {@link CalendarView} 按布局属性 week_view 用 (Context) 构造方法创建它.
 */
public abstract class WeekView extends View implements View.OnClickListener {

    protected Paint mCurMonthTextPaint = textPaint(0xff333333);
    protected Paint mCurDayTextPaint = textPaint(0xffff7272);
    protected Paint mSelectTextPaint = textPaint(0xffffffff);
    protected Paint mSchemeTextPaint = textPaint(0xff333333);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 画每个标记前设成该日的标记颜色
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDaySchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView mCalendarView;
    /**
     * Epoch day of the Sunday this page shows; cell i is that day plus i.
     */
    long mFirstEpochDay;
    final List<Calendar> mItems = new ArrayList<>();
    private float mX;
    private float mY;

    public WeekView(Context context) {
        super(context);
        mSelectedPaint.setColor(0xffff7272);
        mCurDaySchemePaint.setColor(0xffeeeeee);
        setOnClickListener(this);
    }

    private Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14sp text, centered on the x it is drawn at.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        return paint;
    }

    /**
     * Rebuilds all seven cells from CalendarView, so scheme and selection changes appear on the
     * next draw.
     */
    void update() {
        mItems.clear();
        for (int i = 0; i < 7; i++) {
            mItems.add(mCalendarView.getDay(mFirstEpochDay + i));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
        mItemHeight = h;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Centers text vertically, since ascent is negative: h = 100, ascent -20 and descent 6
        // give 50 + 7 = 57.
        mTextBaseLine = h / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = i * mItemWidth;
            boolean hasScheme = !TextUtils.isEmpty(calendar.getScheme());
            // Selection is read from CalendarView at draw time and is not stored in the cell.
            boolean isSelected = mFirstEpochDay + i == mCalendarView.mSelectedEpochDay;
            boolean drawScheme = hasScheme;
            if (isSelected) {
                // With hasScheme false the hook still runs, but no mark is drawn.
                drawScheme = onDrawSelected(canvas, calendar, x, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                mSchemePaint.setColor(calendar.getSchemeColor());
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded on every event, including the release that fires the click, so getIndex sees
        // where the finger was lifted.
        mX = event.getX();
        mY = event.getY();
        return super.onTouchEvent(event);
    }

    /**
     * @return 最后一次触摸处的那天, 不在格子里时为 null
     */
    protected Calendar getIndex() {
        // Cells are mItemWidth wide. With mItemWidth 100, x = 250 gives cell 2, while an x past
        // the seventh cell gives 7 and returns null.
        int index = (int) (mX / mItemWidth);
        if (mX < 0 || mY < 0 || mY > mItemHeight || index >= mItems.size()) {
            return null;
        }
        return mItems.get(index);
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = getIndex();
        if (calendar != null) {
            // indexOf finds this cell object itself, so its offset added to the page's first day
            // gives the clicked day.
            mCalendarView.select(mFirstEpochDay + mItems.indexOf(calendar), true);
        }
    }

    /**
     * 每次绘制前调用.
     */
    protected void onPreviewHook() {
    }

    /**
     * @return false 时选中的那天不再画标记
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
