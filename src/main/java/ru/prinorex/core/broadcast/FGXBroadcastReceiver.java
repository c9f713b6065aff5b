/*
 * Broadcast receiver that hands every received intent, with its context, to a replaceable
 * listener. When built with the no-argument constructor and no listener is set yet, broadcasts are
 * received and dropped.
 */
package ru.prinorex.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FGXBroadcastReceiver extends BroadcastReceiver {

	private OnBroadcastReceiverListener listener;

	public FGXBroadcastReceiver() {
	}

	public FGXBroadcastReceiver(@NonNull OnBroadcastReceiverListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.onReceive(context, intent);
		}
	}

	public @Nullable OnBroadcastReceiverListener getListener() {
		return listener;
	}

	public void setListener(@NonNull OnBroadcastReceiverListener listener) {
		this.listener = listener;
	}
}
