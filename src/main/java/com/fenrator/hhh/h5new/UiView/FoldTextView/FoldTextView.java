/*
 * Folds long post text to MAX_LINES lines. render measures the full text with a StaticLayout at
 * the view's inner width. Text of six lines or fewer is shown plain. Longer text is either cut on
 * line six and followed by "… 全文", or shown whole and followed by "收起". Each link is a
 * ClickableSpan that flips expanded and calls render again. Size changes re-render too, because
 * the fold point depends on the width.
 */
package com.fenrator.hhh.h5new.UiView.FoldTextView;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenrator.hhh.h5new.R;

/**
 * Post text that folds to MAX_LINES lines with a "全文" link when it is longer; the link opens the
 * whole text, which then ends with "收起" to fold it again.
 */
public class FoldTextView extends TextView {
    private static final int MAX_LINES = 6;
    private static final String ELLIPSIS = "…";
    private static final String EXPAND = "全文";
    private static final String FOLD = "收起";

    private String fullText = "";
    private boolean expanded;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A transparent highlight stops the link area from being tinted when it is tapped.
        setHighlightColor(Color.TRANSPARENT);
    }

    /** Shows a new text, folded. */
    public void setText(String text) {
        // Null is stored as "", and every new text starts folded.
        fullText = text == null ? "" : text;
        expanded = false;
        render();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // Posted rather than run at once, so render reads the new width after layout has
            // settled.
            post(this::render);
        }
    }

    private void render() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            // Not laid out yet: onSizeChanged renders again once the width is known.
            super.setText(fullText);
            return;
        }
        TextPaint paint = getPaint();
        StaticLayout layout = new StaticLayout(fullText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Short text has no link, so the movement method is removed as well.
        if (layout.getLineCount() <= MAX_LINES) {
            setMovementMethod(null);
            super.setText(fullText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (expanded) {
            builder.append(fullText).append(" ");
            appendLink(builder, FOLD);
        } else {
            // The fold is on line index 5, the sixth line, because MAX_LINES is 6.
            int lineStart = layout.getLineStart(MAX_LINES - 1);
            int end = layout.getLineEnd(MAX_LINES - 1);
            String tail = ELLIPSIS + " " + EXPAND;
            // Shorten the last visible line until the ellipsis and the link fit on it.
            while (end > lineStart && paint.measureText(fullText, lineStart, end) + paint.measureText(tail) > width) {
                end--;
            }
            // Trailing line breaks are cut so the ellipsis and the link stay on the sixth line
            // instead of moving to a new one.
            while (end > lineStart && fullText.charAt(end - 1) == '\n') {
                end--;
            }
            builder.append(fullText, 0, end).append(ELLIPSIS).append(" ");
            appendLink(builder, EXPAND);
        }
        // LinkMovementMethod is needed for taps on a ClickableSpan to reach onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        super.setText(builder);
    }

    private void appendLink(SpannableStringBuilder builder, String word) {
        int start = builder.length();
        builder.append(word);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The same handler serves both links, because each tap simply flips the state.
                expanded = !expanded;
                render();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.theme));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
