/*
 * The view reports text edits through textChanged and forwards its measure specs to measure.
 * measure does nothing unless the length or the specs changed; otherwise it searches for the
 * largest size up to maxTextSize that fits. canRequestLayout lets the view drop the layout request
 * that its own setTextSize raises.
 */
package com.eldevia.deskclock.widget;

import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View.MeasureSpec;
import android.widget.TextView;

/**
 * Shrinks a TextView's text size until its text fits the space the measure specs allow, never
 * going above the size the layout gave it.
 */
public final class TextSizeHelper {
    public final TextView textView;
    /**
     * Read once here, so it is the upper bound for every later fit.
     */
    public final float maxTextSize;
    public final TextPaint measurePaint = new TextPaint();

    public boolean requiresResize = true;
    public boolean ignoreLayoutRequests;
    public int lastWidthSpec;
    public int lastHeightSpec;

    public TextSizeHelper(TextView view) {
        textView = view;
        maxTextSize = view.getTextSize();
    }

    /**
     * False while the helper changes the text size itself, so the view does not loop into
     * another layout.
     */
    public boolean canRequestLayout() {
        return !ignoreLayoutRequests;
    }

    /**
     * Only a change in length can change the fitting size, so only that asks for a new layout.
     */
    public void textChanged(int before, int after) {
        if (before != after) {
            requiresResize = true;
            textView.requestLayout();
        }
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!requiresResize && widthMeasureSpec == lastWidthSpec && heightMeasureSpec == lastHeightSpec) {
            return;
        }
        // The specs are saved before fitting, so a repeat measure with the same specs returns at
        // once.
        requiresResize = false;
        lastWidthSpec = widthMeasureSpec;
        lastHeightSpec = heightMeasureSpec;

        // An UNSPECIFIED spec sets no limit in that direction.
        float width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Float.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        float height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Float.MAX_VALUE
                : MeasureSpec.getSize(heightMeasureSpec) - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();

        CharSequence text = textView.getText();
        // Copies the view's paint so typeface and scale match, while setTextSize on the copy
        // leaves the view's paint alone.
        measurePaint.set(textView.getPaint());
        float size = maxTextSize;
        if (!fits(text, size, width, height)) {
            // Binary search for the largest size that fits, to within half a pixel.
            float low = 0, high = maxTextSize;
            // Example with maxTextSize 40: the gap halves from 40 through 20, 10, 5, 2.5, 1.25 and
            // 0.625 to 0.3125, so seven steps. low only ever takes sizes that fit, or stays 0 when
            // none does.
            while (high - low > 0.5f) {
                float mid = (low + high) / 2;
                if (fits(text, mid, width, height)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            size = low;
        }

        if (size != textView.getTextSize()) {
            // setTextSize asks for a layout; with the flag set, canRequestLayout answers false for
            // that call.
            ignoreLayoutRequests = true;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            ignoreLayoutRequests = false;
        }
    }

    public boolean fits(CharSequence text, float size, float width, float height) {
        measurePaint.setTextSize(size);
        // Only one line is checked: the full text width against width, and one line's font spacing
        // against height.
        return measurePaint.measureText(text, 0, text.length()) <= width
                && measurePaint.getFontSpacing() <= height;
    }
}
