/*
 * Linear smooth scroller whose vertical snap preference is fixed at construction but can be
 * changed later through the setter.
 */
package ru.prinorex.androidx.scrollview;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class NativeLinearSmoothScroller extends LinearSmoothScroller {

	private int verticalSnapPreference;

	public NativeLinearSmoothScroller(Context context, int snapPreference) {
		super(context);
		this.verticalSnapPreference = snapPreference;
	}

	/**
	 * The base class reads this when it aligns the target view vertically, in place of its default
	 * preference based on scroll direction.
	 */
	@Override protected int getVerticalSnapPreference() {
		return this.verticalSnapPreference;
	}

	public void setVerticalSnapPreference(int verticalSnapPreference) {
		this.verticalSnapPreference = verticalSnapPreference;
	}
}
