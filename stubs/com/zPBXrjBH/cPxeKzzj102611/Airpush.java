package com.zPBXrjBH.cPxeKzzj102611;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Airpush ad SDK, an ad service that is not rebuilt here: each call only logs
 * what was asked, so that a run can see it.
 */
public class Airpush {
	private static final String TAG = "Airpush";

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean test) {
		Log.i(TAG, "startPushNotification(" + test + ")");
	}

	public void startIconAd() {
		Log.i(TAG, "startIconAd()");
	}
}
