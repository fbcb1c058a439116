package cn.waps;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad and feedback SDK (cn.waps.AppConnect): only the members the activity calls.
 * Nothing is sent anywhere; each call is logged.
 */
public class AppConnect {
	private static final String TAG = "AppConnect";
	private static AppConnect instance;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void setCrashReport(boolean enable) {
		Log.d(TAG, "setCrashReport " + enable);
	}

	public void setWeixinAppId(String appId, Context context) {
		Log.d(TAG, "setWeixinAppId " + appId);
	}

	public void showFeedback(Context context) {
		Log.d(TAG, "showFeedback");
	}

	public void showShareOffers(Context context) {
		Log.d(TAG, "showShareOffers");
	}

	public void close() {
		Log.d(TAG, "close");
		instance = null;
	}
}
