/*
 * Shows the settings screen from R.xml.settings and keeps the map type preference in Prefs as an
 * int.
 */
package tinx.smscontrol;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import tinx.gpstm.apn.Prefs;

/**
 * The map type is kept as an int, which the list preference can't store itself, so it goes through
 * Prefs.
 */
public class SettingsActivity extends DelegatingPreferenceActivity {
	
	static final String MAP_TYPE = "ClienteGPS_Map_Type3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		ListPreference mapType = (ListPreference) findPreference(MAP_TYPE);
		// The list is set from the stored int, or 9 when none is stored, converted to the string
		// form the list uses.
		mapType.setValue(String.valueOf(Prefs.getIntPref(MAP_TYPE, 9)));
		mapType.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Entry values must parse as integers, or parseInt throws; returning true lets the
				// list accept the new value too.
				Prefs.putIntPref(MAP_TYPE, Integer.parseInt((String) newValue));
				return true;
			}
		});
	}
}
