/*
 * Shows the current time as hour, minute and second segments, ticking once a second only while
 * attached to a window. The 12- or 24-hour choice is read once from the system setting at
 * construction. In 12-hour mode, updateTime converts the hour and writes the AM/PM label. A
 * main-looper Handler posts the ticker on attach, the ticker reposts itself, and detaching removes
 * it.
 */
package com.eldevia.deskclock.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldevia.deskclock.R;

import java.util.Calendar;
import java.util.Locale;

public class DigitalClock extends FrameLayout {
    public final boolean is24Hour;
    public DigitalClockSegment hourSegment;
    public DigitalClockSegment minuteSegment;
    public DigitalClockSegment secondSegment;
    public TextView amPmText;

    public Handler handler;

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, so this instance does not pick up a later change of the system setting.
        is24Hour = DateFormat.is24HourFormat(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.x, this, true);
        hourSegment = findViewById(R.id.H0);
        minuteSegment = findViewById(R.id.e1);
        secondSegment = findViewById(R.id.R1);
        amPmText = findViewById(R.id.A);
        handler = new Handler(Looper.getMainLooper());
    }

    public final void updateTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // 12-hour mapping: 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 become 1 to 11 PM; in
        // 24-hour mode amPmText is never written.
        if (!is24Hour) {
            if (hour >= 12) {
                amPmText.setText("PM");
                if (hour > 12) {
                    hour -= 12;
                }
            } else {
                amPmText.setText("AM");
                if (hour == 0) {
                    hour = 12;
                }
            }
        }

        // Locale.US with %02d keeps ASCII digits and a leading zero, so 7 becomes "07".
        hourSegment.setNumber(String.format(Locale.US, "%02d", hour));
        minuteSegment.setNumber(String.format(Locale.US, "%02d", minute));
        secondSegment.setNumber(String.format(Locale.US, "%02d", second));
    }

    // Updates the time once per second while attached.
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTime();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(ticker);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(ticker);
    }
}
