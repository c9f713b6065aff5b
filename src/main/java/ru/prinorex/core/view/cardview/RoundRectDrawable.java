/*
 * Keeps one anti-aliased Paint whose colour follows the ColorStateList. setColor and every state
 * change work that colour out again, and draw and getOutline both use the current bounds and
 * radius, so the filled shape and the outline always match.
 */
package ru.prinorex.core.view.cardview;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with a rounded rectangle in the colour for its current state, and gives the
 * same rounded outline.
 */
public class RoundRectDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList color;
    private float radius;

    public RoundRectDrawable(ColorStateList color, float radius) {
        this.radius = radius;
        // setColor runs after the radius is set and resolves the paint colour for the present
        // state, so the first draw already has the right colour.
        setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(getBounds(), radius);
    }

    @Override
    public boolean isStateful() {
        return color.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // A state with no entry in the list falls back to the list's default colour.
        int newColor = color.getColorForState(state, color.getDefaultColor());
        // The framework reads this answer to decide whether to redraw. For example, if the
        // resolved colour equals the current paint colour, the answer is false.
        boolean changed = newColor != paint.getColor();
        paint.setColor(newColor);
        return changed;
    }

    public void setColor(ColorStateList color) {
        this.color = color;
        onStateChange(getState());
        invalidateSelf();
    }

    public ColorStateList getColor() {
        return color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colour, because the rounded corners leave pixels in
        // the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
