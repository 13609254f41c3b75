/*
 * Reserves space above each row that opens a new section and paints the section letter there.
 * getItemOffsets and onDraw both ask hasTitle, which compares a row's letters with the previous
 * row's in the shared list. The list must therefore be sorted by section for each letter to get a
 * single title.
 */
package com.fenrator.hhh.sidebarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;

import java.util.List;

/**
 * Draws a section title bar (the letter) above the first row of every letter group. It reads the
 * list it was given, so it follows the adapter when that list is refilled.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private final List<SortModel> data;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final int titleHeight;
    private final int textPadding;

    public TitleItemDecoration(Context context, List<SortModel> data, int color) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        // Sizes are given in dp and sp and converted once: at density 3 the bar is 90 px high and
        // the text starts 45 px in, and at scaled density 3 the 14 sp text becomes 42 px.
        titleHeight = (int) (30 * density);
        textPadding = (int) (15 * density);
        bgPaint.setColor(color);
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_text));
        textPaint.setTextSize(14 * scaled);
    }

    private boolean hasTitle(int position) {
        // Positions outside the list get no title and row 0 always opens a section; any other row
        // whose letters are null never does.
        if (position < 0 || position >= data.size()) return false;
        if (position == 0) return true;
        String letters = data.get(position).getLetters();
        return letters != null && !letters.equals(data.get(position - 1).getLetters());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Only the top offset is set, leaving a titleHeight gap above the row for onDraw to fill.
        outRect.set(0, hasTitle(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (!hasTitle(position)) continue;
            // The bar fills the gap directly above the child's top margin.
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - titleHeight;
            c.drawRect(left, top, right, bottom, bgPaint);
            String letter = data.get(position).getLetters();
            textPaint.getTextBounds(letter, 0, letter.length(), textBounds);
            // The baseline is raised by half the free height, so with a 90 px bar and 30 px tall
            // text it sits 30 px above the bar's bottom.
            c.drawText(letter, left + textPadding, bottom - (titleHeight - textBounds.height()) / 2f, textPaint);
        }
    }
}
