package ru.prinorex.core.view.form;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The activity's content view, which holds the app's forms.
 */
public class NativeFormsLayout extends RelativeLayout {

	/**
	 * Built in code only: there is no attribute-set constructor for XML inflation.
	 */
	public NativeFormsLayout(Context context) {
		super(context);
	}
}
