// Stand-in for haibin CalendarView (com.haibin.calendarview, not served): a month grid drawn in code
// (week-day header, 6 rows of days). It opens on the current month; a tap on a day selects it
// (onCalendarSelect), a horizontal swipe turns to the next / previous month (onMonthChange, and
// onYearChange when the year changes). Dates given to setSchemeDate get a red dot. Only the members
// the app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is a single View with no month pager, and it reads no XML attributes. The library's
 * CalendarView is a FrameLayout that pages months and takes its look from those attributes.
 */
public class CalendarView extends View {

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls it because it has no date range. The library reports taps on dates
         * outside its set range through this method.
         */
        void onCalendarOutOfRange(Calendar calendar);

        /**
         * This stub calls it only after a tap, so isClick is always true. The library also reports
         * the selections it makes itself, with isClick false.
         */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int showYear;
    private int showMonth;
    private Calendar selected;
    private final Set<Calendar> schemes = new HashSet<>();
    private OnYearChangeListener yearChangeListener;
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestureDetector;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = curYear;
        showMonth = curMonth;
        selected = date(curYear, curMonth, curDay);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || Math.abs(vx) < Math.abs(vy)) return false;
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dx) < 40 * density) return false;
                turnMonth(dx < 0 ? 1 : -1);
                return true;
            }
        });
    }

    private static Calendar date(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /** Marks the given dates (the map's values); the previous marks are replaced. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) schemes.addAll(schemeDates.values());
        invalidate();
    }

    /** Shows the month delta months away from the shown one and tells the listeners. */
    private void turnMonth(int delta) {
        // Swiping has no lower or upper limit here and can go on past any year. The library keeps
        // to its min and max range.
        int index = showYear * 12 + (showMonth - 1) + delta;
        int oldYear = showYear;
        showYear = index / 12;
        showMonth = index % 12 + 1;
        invalidate();
        if (monthChangeListener != null) monthChangeListener.onMonthChange(showYear, showMonth);
        if (showYear != oldYear && yearChangeListener != null) yearChangeListener.onYearChange(showYear);
    }

    /**
     * Weeks always start on Sunday here, whereas the library can be set to start them on Monday or
     * Saturday.
     */
    private int firstWeekDay() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float headerHeight() {
        return 32 * density;
    }

    private float rowHeight() {
        return (getHeight() - headerHeight()) / 6f;
    }

    private void onTap(float x, float y) {
        if (y < headerHeight() || getWidth() == 0) return;
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - headerHeight()) / rowHeight());
        int day = row * 7 + col - firstWeekDay() + 1;
        if (col < 0 || col > 6 || day < 1 || day > daysInMonth()) return;
        selected = date(showYear, showMonth, day);
        invalidate();
        if (calendarSelectListener != null) calendarSelectListener.onCalendarSelect(selected, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (headerHeight() + 6 * 44 * density);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float rowH = rowHeight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        textPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * i + cellW / 2f, headerHeight() / 2f + textOffset, textPaint);
        }
        int first = firstWeekDay();
        int days = daysInMonth();
        float radius = Math.min(cellW, rowH) * 0.4f;
        for (int day = 1; day <= days; day++) {
            int cell = first + day - 1;
            float cx = cellW * (cell % 7) + cellW / 2f;
            float cy = headerHeight() + rowH * (cell / 7) + rowH / 2f;
            Calendar c = date(showYear, showMonth, day);
            boolean isSelected = c.equals(selected);
            boolean isToday = showYear == curYear && showMonth == curMonth && day == curDay;
            if (isSelected) {
                fillPaint.setColor(0xFF2196F3);
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            textPaint.setColor(isSelected ? 0xFFFFFFFF : isToday ? 0xFF2196F3 : 0xFF333333);
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
            if (schemes.contains(c)) {
                fillPaint.setColor(0xFFF44336);
                canvas.drawCircle(cx, cy + radius * 0.75f, 2.5f * density, fillPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
