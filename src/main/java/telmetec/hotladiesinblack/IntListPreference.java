package telmetec.hotladiesinblack;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A ListPreference that stores its chosen value as an int, as the wallpaper engine reads
 * "frequency" and "duration" with getInt.
 */
public class IntListPreference extends ListPreference {

	public IntListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value) {
		// An entry value that does not parse as a decimal int throws NumberFormatException here,
		// so every entry value must be an int.
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		// ListPreference asks for this only when restoring, with its still-null value.
		return String.valueOf(getPersistedInt(0));
	}
}
