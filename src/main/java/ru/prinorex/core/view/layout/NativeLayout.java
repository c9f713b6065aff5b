/*
 * Places children at absolute positions. onMeasure measures each child against its own
 * LayoutParams width and height, and onLayout puts the child at the x and y of its LayoutParams,
 * measured from this layout's own top-left corner. checkLayoutParams accepts only this class's
 * LayoutParams, so any other params are converted, and x and y then start at 0.
 */
package ru.prinorex.core.view.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places each child at its LayoutParams x and y, measured to its width and height.
 */
public class NativeLayout extends ViewGroup {

    public NativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // The padding is passed as 0. For example, a WRAP_CONTENT child inside an EXACTLY 300
            // spec is measured with AT_MOST 300, and a MATCH_PARENT child takes all 300.
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, params.width), getChildMeasureSpec(heightMeasureSpec, 0, params.height));
        }
        // The layout's own size does not depend on its children. It takes the size in the spec, or
        // its suggested minimum when the spec is UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // x and y are offsets inside this layout. The child's right and bottom edges come from
            // its measured size, so a child at x 10 measured 50 wide spans 10 to 60.
            child.layout(params.x, params.y, params.x + child.getMeasuredWidth(), params.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Conversion keeps only the width and height, so margins or other fields of the source
        // params are lost and x and y start at 0.
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int x;
        public int y;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
