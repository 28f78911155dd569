/*
 * A TextClock that hands measure specs and text-length changes to a TextSizeHelper and lets it
 * veto layout requests. It also suppresses layout requests raised during a setText whose length
 * does not change.
 */
package com.eldevia.deskclock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;
import android.widget.TextView;

public class AutoSizingTextClock extends TextClock {

    public final TextSizeHelper sizeHelper = new TextSizeHelper(this);
    /**
     * True only inside setText, and onTextChanged clears it early when the length changes. So
     * "12:34" to "12:35" skips requestLayout, while "9:59" to "10:00" does not.
     */
    public boolean isSettingText = false;

    public AutoSizingTextClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizingTextClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        sizeHelper.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (sizeHelper != null) {
            if (before != after) {
                isSettingText = false;
            }
            sizeHelper.textChanged(before, after);
        } else {
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        if (sizeHelper == null || sizeHelper.canRequestLayout()) {
            if (!isSettingText) {
                super.requestLayout();
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        isSettingText = true;
        super.setText(text, type);
        isSettingText = false;
    }
}
