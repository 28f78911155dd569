/*
 * An AppCompatTextView that passes measure specs to a TextSizeHelper before the normal measure,
 * reports text-length changes to it and lets it veto layout requests; unlike AutoSizingTextClock
 * it has no setText guard.
 */
package com.eldevia.deskclock.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSizingTextView extends AppCompatTextView {

    public final TextSizeHelper sizeHelper = new TextSizeHelper(this);

    public AutoSizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoSizingTextView(Context context, AttributeSet attrs, int defStyle) {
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
        // sizeHelper is still null when the superclass constructor sets text or requests layout,
        // because field initializers run after super(...) returns; those early calls go straight
        // to requestLayout.
        if (sizeHelper != null) {
            sizeHelper.textChanged(before, after);
        } else {
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        if (sizeHelper == null || sizeHelper.canRequestLayout()) {
            super.requestLayout();
        }
    }

}
