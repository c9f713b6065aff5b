/*
 * Reads and writes a view's position and size through NativeLayout.LayoutParams, treating x and y
 * as the rectangle's left and top and width and height as its extent. Both directions only work
 * when the view already carries those params: setBounds then changes nothing, and getBounds
 * returns an empty rectangle at the origin.
 */
package ru.prinorex.core.anim;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Objects;

import ru.prinorex.core.view.layout.NativeLayout;

public class ViewBounds {

	private final View view;

	public ViewBounds(@NonNull View view) {
		this.view = Objects.requireNonNull(view, "view");
	}

	@SuppressLint("WrongConstant")
	public void setBounds(@NonNull Rect frame) {
		Objects.requireNonNull(frame, "frame");
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams instanceof NativeLayout.LayoutParams) {
			NativeLayout.LayoutParams nativeLayoutParams = (NativeLayout.LayoutParams) layoutParams;
			nativeLayoutParams.x = frame.left;
			nativeLayoutParams.y = frame.top;
			nativeLayoutParams.width = frame.width();
			nativeLayoutParams.height = frame.height();
			// Changing the params fields alone does not move the view; the layout request makes
			// the parent lay it out again with the new frame.
			view.requestLayout();
		}
	}

	public Rect getBounds() {
		Rect result;
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams instanceof NativeLayout.LayoutParams) {
			NativeLayout.LayoutParams nativeLayoutParams = (NativeLayout.LayoutParams) layoutParams;
			// Rebuilds the rectangle that setBounds stored, e.g. x=10, y=20, width=30, height=40
			// gives Rect(10, 20, 40, 60).
			result = new Rect(nativeLayoutParams.x, nativeLayoutParams.y, nativeLayoutParams.x + nativeLayoutParams.width, nativeLayoutParams.y + nativeLayoutParams.height);
		} else {
			result = new Rect(0, 0, 0, 0);
		}
		return result;
	}

}
