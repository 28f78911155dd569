/*
 * Draws one filled circle whose center, radius and color come from styled attributes and can be
 * changed or animated afterwards. A nonzero gravity is resolved against the layout direction on
 * every layout and RTL change. It places the center at an edge or the middle of the view and, for
 * FILL modes, sizes the radius from the view's width or height. setCenterX, setCenterY and
 * setRadius clear the matching gravity bits, so a value set in code is not overwritten by the next
 * layout. The two Property constants let animators drive the fill color and radius through the
 * same setters.
 */
package com.eldevia.deskclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.View;

import com.eldevia.deskclock.R;

/**
 * View that draws a solid circle in its fill color.
 */
public class CircleView extends View {

    /**
     * Animates the fill color of the circle.
     */
    public static final Property<CircleView, Integer> FILL_COLOR_PROPERTY =
            new Property<CircleView, Integer>(Integer.class, "fillColor") {
                @Override
                public Integer get(CircleView object) {
                    return object.getFillColor();
                }

                @Override
                public void set(CircleView object, Integer value) {
                    // Goes through setFillColor, so each animation frame invalidates only when the
                    // color actually changes.
                    object.setFillColor(value);
                }
            };

    /**
     * Animates the radius of the circle.
     */
    public static final Property<CircleView, Float> RADIUS_PROPERTY =
            new Property<CircleView, Float>(Float.class, "radius") {
                @Override
                public Float get(CircleView object) {
                    return object.getRadius();
                }

                @Override
                public void set(CircleView object, Float value) {
                    // Goes through setRadius, so animating the radius also clears any FILL gravity
                    // bits and later layouts will not reset it.
                    object.setRadius(value);
                }
            };

    public final Paint paint = new Paint();

    // The gravity describing the center of the circle; an axis is cleared once its offset is set
    public int gravity;

    /**
     * Center in view-local pixels; applyGravity overwrites it for any axis whose gravity bits are
     * still set.
     */
    public float centerX;
    public float centerY;

    /**
     * In pixels; applyGravity recomputes it only for the FILL, FILL_HORIZONTAL and FILL_VERTICAL
     * cases.
     */
    public float radius;

    @SuppressWarnings("SameParameterValue")
    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes come from R.styleable.attributeIds with defStyleAttr as the default style;
        // the TypedArray is recycled in finally even if a read throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.attributeIds, defStyleAttr, 0);

        try {
            gravity = a.getInt(R.styleable.b, 0);
            centerX = a.getDimension(R.styleable.c, 0.0f);
            centerY = a.getDimension(R.styleable.d, 0.0f);
            radius = a.getDimension(R.styleable.f, 0.0f);
            // Fill color defaults to white, and gravity, center and radius default to 0, so an
            // unstyled view draws a circle of radius 0 at (0, 0).
            paint.setColor(a.getColor(R.styleable.e, Color.WHITE));
        } finally {
            a.recycle();
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        // With no background only the circle is drawn, so nothing overlaps and alpha can be
        // applied without an offscreen layer.
        return getBackground() != null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only apply gravity if a gravity is set.
        if (gravity != 0) {
            // Recomputed on each layout, so edge and center positions follow size changes.
            applyGravity(gravity, getLayoutDirection());
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);

        // Only apply gravity if a gravity is set.
        if (gravity != 0) {
            // Reapplied because START and END gravity map to LEFT or RIGHT differently once the
            // direction flips.
            applyGravity(gravity, layoutDirection);
        }
    }

    /**
     * @param centerX the x coordinate of the center of the circle
     * @return this CircleView to allow chaining of calls
     */
    @SuppressWarnings("UnusedReturnValue")
    public CircleView setCenterX(float centerX) {
        // Set the offset and retain this object for chaining.
        if (this.centerX != centerX) {
            this.centerX = centerX;
            invalidate();
        }
        // Clears horizontal gravity even when the value is unchanged, so later layouts keep this x
        // instead of recomputing it.
        gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
        return this;
    }

    @SuppressWarnings({"UnusedReturnValue"})
    public CircleView setCenterY(float centerY) {
        // Set the offset and retain this object for chaining.
        if (this.centerY != centerY) {
            this.centerY = centerY;
            invalidate();
        }
        // The same applies to the vertical axis: after this call, gravity no longer moves centerY.
        gravity &= ~Gravity.VERTICAL_GRAVITY_MASK;
        return this;
    }

    /**
     * @param color the color with which to fill the circle
     * @return this CircleView to allow chaining of calls
     */
    @SuppressWarnings({"UnusedReturnValue", "SameParameterValue"})
    public CircleView setFillColor(int color) {
        if (paint.getColor() != color) {
            paint.setColor(color);
            invalidate();
        }
        return this;
    }

    public final int getFillColor() {
        return paint.getColor();
    }

    public void setRadius(float radius) {
        if (this.radius != radius) {
            this.radius = radius;
            invalidate();
        }
        // If the radius was set explicitly, then ensure gravity does not alter it.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            gravity &= ~Gravity.VERTICAL_GRAVITY_MASK;
        }
    }

    public final float getRadius() {
        return radius;
    }

    public final void applyGravity(int gravity, int layoutDirection) {
        // START and END become LEFT or RIGHT for the given direction, so the switches below see
        // only absolute values.
        final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);

        final float oldRadius = radius;
        final float oldCenterX = centerX;
        final float oldCenterY = centerY;

        // Unmatched horizontal bits, including 0 after setCenterX, leave centerX unchanged.
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                centerX = 0;
                break;
            case Gravity.RIGHT:
                centerX = getWidth();
                break;
            case Gravity.CENTER_HORIZONTAL:
                centerX = getWidth() / 2.0f;
                break;
            case Gravity.FILL_HORIZONTAL:
                centerX = getWidth() / 2.0f;
                break;
        }
        switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                centerY = 0;
                break;
            case Gravity.BOTTOM:
                centerY = getHeight();
                break;
            case Gravity.CENTER_VERTICAL:
                centerY = getHeight() / 2.0f;
                break;
            case Gravity.FILL_VERTICAL:
                centerY = getHeight() / 2.0f;
                break;
        }
        // Both axes are masked together, so a FILL case matches only on exact bits:
        // FILL_HORIZONTAL|CENTER_VERTICAL centers both axes but keeps the radius. For a 200x100
        // view with FILL, the center is (100, 50) and the radius is min(200, 100) / 2 = 50.
        switch (absoluteGravity & (Gravity.HORIZONTAL_GRAVITY_MASK |
                Gravity.VERTICAL_GRAVITY_MASK)) {
            case Gravity.FILL_HORIZONTAL:
                radius = getWidth() / 2.0f;
                break;
            case Gravity.FILL_VERTICAL:
                radius = getHeight() / 2.0f;
                break;
            case Gravity.FILL:
                radius = Math.min(getWidth(), getHeight()) / 2.0f;
                break;
        }

        // Invalidates only when something moved, so layouts that change nothing cause no redraw.
        if (oldCenterX != centerX || oldCenterY != centerY || oldRadius != radius) {
            invalidate();
        }
    }
}
