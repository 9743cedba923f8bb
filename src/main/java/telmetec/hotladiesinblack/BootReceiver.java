/*
 * Starts ad services for the app: the broadcast callback and RegisterAllAds both go through static
 * registration helpers, and the wallpaper engine calls RegisterAllAds each time it becomes visible
 * outside preview. RegisterAirpush starts push notification and icon ads.
 */
package telmetec.hotladiesinblack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zPBXrjBH.cPxeKzzj102611.Airpush;

public class BootReceiver extends BroadcastReceiver {
	private final static String C_LeadBoltIconAd = "270303401";
	private final static String C_LeadBoltPushAd = "359668957";
	
	
	@Override
	public void onReceive(Context context, Intent intent) { 

		RegisterLeadbolt(context);		
	}
	

	/**
	 * An exception from building or starting the ad object is caught and only logged under the
	 * package name, so the failure does not reach the wallpaper engine.
	 */
	public static void RegisterAirpush(Context context) {
		try {
			Airpush ad = new Airpush(context);
			ad.startPushNotification(false);
			ad.startIconAd();
	
		} catch (Exception e) {
			Log.w(context.getPackageName(), "Failed to load airpush");
		}	
	}
	
	public static void RegisterLeadbolt(Context context) {
	}
	
	
	/**
	 * Called from the engine's visibility callback, so it can run many times per session.
	 */
	public static void RegisterAllAds(Context context) {
		
		RegisterAirpush(context);		
		
		RegisterLeadbolt(context);
	}
	

}
