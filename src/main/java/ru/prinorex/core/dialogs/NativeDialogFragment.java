/*
 * Hosts a Dialog that was built elsewhere inside a DialogFragment and forwards its show, cancel
 * and dismiss events to optional listeners. setDialog must be called before the fragment is shown,
 * because onCreateDialog hands back the stored instance. The show listener is called from onStart,
 * so it runs each time the fragment starts.
 */
package ru.prinorex.core.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Objects;

public class NativeDialogFragment extends DialogFragment {

    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns whatever setDialog stored. A fragment that the system recreates has no dialog,
        // so it shows none and removes itself.
        if (dialog == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showListener != null) {
            showListener.onShow(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass handling runs first, then the listener gets the same DialogInterface.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setDialog(Dialog dialog) {
        // Null is rejected, so onCreateDialog sees no dialog only when setDialog was never called
        // on this instance.
        this.dialog = Objects.requireNonNull(dialog, "dialog");
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The superclass runs before the listener, matching the order used in onDismiss.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }
}
