/*
 * Inflates one clock digit segment, keeps references to its background image, number text and top
 * and bottom views, and shows whatever string setNumber receives; DigitalClock passes two-digit
 * values.
 */
package com.eldevia.deskclock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.genius.common.utils.Dimensions;

import com.eldevia.deskclock.R;

public class DigitalClockSegment extends FrameLayout {
    public ImageView backgroundImage;
    public TextView numberText;
    public View topView, bottomView;

    public DigitalClockSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.y, this, true);
        backgroundImage = findViewById(R.id.U1);
        numberText = findViewById(R.id.X1);
        topView = findViewById(R.id.V1);
        bottomView = findViewById(R.id.W1);

        int width = Dimensions.dpToPx(59.0F);
        int height = Dimensions.dpToPx(52.0F);
        // Sets fixed layout params from the constructor, sized by Dimensions.dpToPx(59) and
        // dpToPx(52).
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void setNumber(String number) {
        numberText.setText(number);
    }
}
