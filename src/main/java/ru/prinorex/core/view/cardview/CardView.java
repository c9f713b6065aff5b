/*
 * A layout styled as a card: the constructor reads the theme's background color, picks a white or
 * dark-grey fill by whether that color is light, and paints it through a rounded-rectangle
 * drawable with outline clipping and elevation; color and radius later pass straight to that
 * drawable.
 */
package ru.prinorex.core.view.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;

import ru.prinorex.core.view.layout.NativeLayout;

public class CardView extends NativeLayout {

    private RoundRectDrawable cardBackground;


    private static final int[] COLOR_BACKGROUND_ATTR = {
            android.R.attr.colorBackground
    };
    private static final int DEFAULT_ELEVATION = 2;
    private static final int LIGHT_BACKGROUND_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_RADIUS = 2;
    private static final int DARK_BACKGROUND_COLOR = 0xFF424242;

    public CardView(Context context) {
        super(context);

        final TypedArray attributes = context.obtainStyledAttributes(COLOR_BACKGROUND_ATTR);
        // A theme without colorBackground yields 0, transparent black, whose HSV value of 0 counts
        // as dark.
        int backgroundColor = attributes.getColor(0, 0);
        attributes.recycle();
        ColorStateList backgroundForDrawable;
        if (isLightColor(backgroundColor)) {
            backgroundForDrawable = ColorStateList.valueOf(LIGHT_BACKGROUND_COLOR);
        } else {
            backgroundForDrawable = ColorStateList.valueOf(DARK_BACKGROUND_COLOR);
        }

        cardBackground = new RoundRectDrawable(backgroundForDrawable, DEFAULT_RADIUS);
        setBackground(cardBackground);
        setClipToOutline(true);
        // setElevation takes pixels, so this is 2 px whatever the screen density.
        setElevation(DEFAULT_ELEVATION);
    }

    private boolean isLightColor(int color) {
        float[] result = new float[3];
        Color.colorToHSV(color, result);
        // HSV value is the largest RGB channel over 255, so pure blue 0xFF0000FF gives 1.0 and
        // counts as light, not only near-white colors.
        float lum = result[2];
        return lum > 0.5f;
    }

    public void setCardBackgroundColor(int color) {
        cardBackground.setColor(ColorStateList.valueOf(color));
    }
    public ColorStateList getCardBackgroundColor() {
        return cardBackground.getColor();
    }
    public void setRadius(float radius) {
        cardBackground.setRadius(radius);
    }
    public float getRadius() {
        return cardBackground.getRadius();
    }
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
    }
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
    }
}
