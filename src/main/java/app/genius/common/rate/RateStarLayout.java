/*
 * Turns sideways drags across a horizontal row into star choices. onInterceptTouchEvent lets taps
 * reach the child stars but takes over once a move becomes a horizontal drag. onTouchEvent then
 * reports each move with its direction, the star under the finger and a 0..1 position, and reports
 * the release. The width cached in onLayout splits the row into five equal parts for the star
 * index.
 */
package app.genius.common.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 评分星星的触摸布局，横向滑动时通知选中的星星。
 */
public class RateStarLayout extends LinearLayout {
    public OnMoveListener moveListener;
    public int width = 0;
    /**
     * downX and downY hold the touch-down point; lastX holds the previous move's x and is used for
     * direction.
     */
    public float downX = 0.0f;
    public float downY = 0.0f;
    public float lastX = 0.0f;
    public final int touchSlop;

    public interface OnMoveListener {
        // starIndex 是星星的下标从 0 开始
        void onMove(boolean right, int starIndex, float fraction);

        void onRelease(int starIndex);
    }

    public RateStarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateStarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A drag needs horizontal travel past the system touch slop and more than twice the vertical
     * travel. Example: dx 30 with dy 10 gives 3 > 2, so it is a drag; with dy 0, the float
     * division gives infinity, which also counts as a drag.
     */
    public final boolean isDragging(float currentX, float currentY) {
        if (Math.abs(currentX - downX) <= touchSlop) {
            return false;
        }
        return Math.abs(currentX - downX) / Math.abs(currentY - downY) > 2.0f;
    }

    /**
     * Maps x to a fifth of the cached width. Example: with width 500, x 250 is past 200 but not
     * past 300, so the index is 2. A negative x gives 0 and an x past the width gives 4.
     */
    public final int getStarIndex(float currentX) {
        if (currentX <= this.width / 5.0f) {
            return 0;
        }
        if (currentX <= this.width * 2 / 5.0f) {
            return 1;
        }
        if (currentX <= this.width * 3 / 5.0f) {
            return 2;
        }
        return currentX <= this.width * 4 / 5.0f ? 3 : 4;
    }

    /**
     * An unchanged x counts as moving right.
     */
    public final boolean isMovingRight(float currentX) {
        return currentX >= lastX;
    }

    /**
     * Clamps x/width to the range 0..1; for example, x 125 on a width of 500 gives 0.25.
     */
    public final float getFraction(float currentX) {
        if (currentX <= 0.0f) {
            return 0.0f;
        }
        if (currentX > this.width) {
            return 1.0f;
        }
        return currentX / this.width;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both values start at the down point, so the first move's direction is compared
                // with where the finger landed.
                lastX = downX = ev.getX();
                downY = ev.getY();
                intercept = false;
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, the rest of the gesture goes to onTouchEvent and the
                // touched child receives a cancel.
                intercept = isDragging(ev.getX(), ev.getY());
                break;
            default:
                intercept = false;
                break;
        }
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Caches the width for getStarIndex and getFraction; before the first layout it is 0.
        this.width = getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                float currentX = event.getX();
                // A release counts only if the finger ended as a drag from the down point; taps
                // fall through to the default handling.
                if (isDragging(currentX, event.getY())) {
                    if (this.moveListener != null) {
                        this.moveListener.onRelease(getStarIndex(currentX));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                if (isDragging(moveX, event.getY()) && this.moveListener != null) {
                    this.moveListener.onMove(isMovingRight(moveX), getStarIndex(moveX), getFraction(moveX));
                }
                // Updated after every move, whether or not it was a drag, so direction always
                // compares with the previous event.
                lastX = moveX;
                break;
        }
        return super.onTouchEvent(event);
    }
}
