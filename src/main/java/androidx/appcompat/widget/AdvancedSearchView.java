/*
 * A SearchView subclass that adds one extra call, setTintColor, to recolor the search button's
 * background; its constructors only pass their arguments on to SearchView.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public class AdvancedSearchView extends SearchView {

    public AdvancedSearchView(Context context) {
        super(context);
    }

    public AdvancedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTintColor(int color) {
        if (mSearchButton != null) {
            // mutate() gives this background its own drawable state, so the SRC_ATOP filter
            // recolors only this button and not other views sharing the same drawable.
            mSearchButton.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

}
