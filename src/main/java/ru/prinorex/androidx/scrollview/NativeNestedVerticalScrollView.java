/*
 * Vertical nested scroll view that passes each scroll offset change to one optional listener after
 * the base class has handled it. It can also override the colour that getSolidColor returns.
 */
package ru.prinorex.androidx.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class NativeNestedVerticalScrollView extends NestedScrollView {

	private OnScrollListener onScrollListener;
	/**
	 * -1 marks "no override": getSolidColor then returns the superclass value, so passing -1 to
	 * setScrollGlowColor restores that default.
	 */
	private int scrollGlowColor = -1;

	public NativeNestedVerticalScrollView(@NonNull Context context) {
		super(context);
	}

	public NativeNestedVerticalScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeNestedVerticalScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override public int getSolidColor() {
		return (scrollGlowColor == -1) ? super.getSolidColor() : scrollGlowColor;
	}

	@Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener is called after super, with the new and the previous offsets; with a null
		// listener the notification is simply skipped.
		if (onScrollListener != null) onScrollListener.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setScrollGlowColor(int color) {
		this.scrollGlowColor = color;
	}

	public interface OnScrollListener {

		void onScrollChanged(int l, int t, int oldl, int oldt);

	}
}
