/*
 * Shows the wallpaper settings screen, storing values in the package-named preferences file that
 * the wallpaper engine reads and listens to. A share_btn preference opens a send chooser whose
 * text is built from the app name and a store link for this package.
 */
package telmetec.hotladiesinblack;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private final static String C_Share_btn  = "share_btn";
	private final static int C_Share_dlg = 1001;

	/**
	 * The {title} and {package-name} placeholders are replaced in onPreferenceClick.
	 */
	private final static String C_ShareBody = 
			"Hi, \n\n" +
			"look at this beautiful wallpaper I have found - {title} !\n\n" +
			"https://play.google.com/store/apps/details?id={package-name}";
	

	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must come before addPreferencesFromResource so the values go to the file the engine
		// watches, not the default preferences file.
		getPreferenceManager().setSharedPreferencesName(getPackageName());
		addPreferencesFromResource(R.xml.wallpaper_settings);		
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		// Requires the settings XML to declare a preference with key share_btn, otherwise
		// findPreference returns null.
		findPreference(C_Share_btn).setOnPreferenceClickListener(this);
	}

	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals(C_Share_btn)) {
			
			// The app name comes from resources, so the message follows the current locale.
			String shareBody = C_ShareBody.replace("{package-name}", this.getPackageName()).replace("{title}", getResources().getText(R.string.app_name));

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Look at this wallpaper!");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share wallpaper"));	
			
			// Returning true marks the click as handled; other keys return false so default
			// handling applies.
			return true;
		}
		
		return false;
	}

	
	
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops change callbacks into a finishing activity.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	

}
