/*
 * Works the settings screen by clicking its list rows and picking entries from their list dialogs.
 * It then checks that the values are stored as ints in the package-named preferences file and that
 * they change what a running engine draws. The main looper is idled after every click so that
 * dialogs and preference writes finish before the next step.
 */
package telmetec.hotladiesinblack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telmetec.hotladiesinblack.WallpaperHost.colour;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.class)
public class SettingsActivityTest {

	/**
	 * Finds the preference's row by reference in the adapter; if no row matches, nothing is
	 * clicked.
	 */
	private static void click(SettingsActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == activity.findPreference(key))
				list.performItemClick(null, i, 0);
		shadowOf(getMainLooper()).idle();
	}

	private static void choose(SettingsActivity activity, String key, String value) {
		click(activity, key);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// findIndexOfValue maps a value such as "5" to its row in the dialog.
		dialog.getListView().performItemClick(null, ((ListPreference) activity.findPreference(key)).findIndexOfValue(value), 0);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void itOpensWithItsDefaultsInThePackagesFileAndSharesTheStoreLink() {
		// On first open the screen writes its defaults: random true, frequency 3 and duration 1.
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
		assertTrue(prefs.getBoolean("random", false));
		assertEquals(3, prefs.getInt("frequency", 0));
		assertEquals(1, prefs.getInt("duration", 0));

		click(activity, "share_btn");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(activity.getString(R.string.app_name)));
		assertTrue(text, text.contains("details?id=telmetec.hotladiesinblack"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chosenFrequencyAndDurationAreStoredAsIntsAndReachTheRunningEngine() {
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		WallpaperService.Engine engine = WallpaperHost.engine(false);
		// The click turns random off from its default of true, so the first image shown is image
		// 1.
		click(activity, "random");
		choose(activity, "frequency", "5");
		choose(activity, "duration", "2");
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
		assertEquals(5, prefs.getInt("frequency", 0));
		assertEquals(2, prefs.getInt("duration", 0));
		// A fresh activity restores the stored ints, and the summaries must then show "5" and "2".
		SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
		assertEquals("5", again.findPreference("frequency").getSummary().toString());
		assertEquals("2", again.findPreference("duration").getSummary().toString());

		// A fade of 2 s in 50 ms steps: alpha 0, then 40 steps up to the full image.
		WallpaperHost.show(engine);
		// The fade sleeps between its steps on the engine's own thread, never on the main one.
		assertNotEquals(getMainLooper(), WallpaperHost.drawLooper);
		List<Integer> frames = WallpaperHost.frames;
		assertEquals(41, frames.size());
		assertEquals(0, (int) frames.get(0));
		assertEquals(colour(1), (int) frames.get(40));
		// With frequency 5, the next image is due 5000 ms after the first. At 4999 ms nothing is
		// drawn, and at 5000 ms a second 41-frame fade brings the total to 82.
		WallpaperHost.idle(4999);
		assertEquals(41, frames.size());
		WallpaperHost.idle(1);
		assertEquals(82, frames.size());

		// No fade: the next image is drawn at full alpha at once.
		choose(activity, "duration", "0");
		// The fallback of -1 shows that 0 was actually written.
		assertEquals(0, prefs.getInt("duration", -1));
		frames.clear();
		// Image 2 came with the second fade, so image 3 is due after another 5000 ms, and every
		// one of its frames must be at full colour.
		WallpaperHost.idle(5000);
		assertFalse(frames.isEmpty());
		for (int pixel : frames)
			assertEquals(colour(3), pixel);
	}
}
