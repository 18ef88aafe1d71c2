/*
 * Reads and writes int and boolean values in the app's default shared preferences, fetched from
 * the application context on each call. The getters return the given default when the stored value
 * can't be read, for instance when the key holds another type. The setters commit synchronously.
 */
package tinx.gpstm.apn;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tinx.smscontrol.App;

public class Prefs {
	public static Integer getIntPref(String key, Integer defValue)
	{
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(App.getContext());
		try {
			// A null default fails on unboxing inside the try, so null is returned instead.
			return settings.getInt(key, defValue);
		} catch (Exception e) {
		}
		return defValue;
	}
	public static Boolean getBooleanPref(String key, Boolean defValue)
	{
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(App.getContext());
		try {
			return settings.getBoolean(key, defValue);
		} catch (Exception e) {
		}
		return defValue;
	}
	public static void putIntPref(String key, Integer value)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();		
	}
	public static void putBooleanPref(String key, Boolean value)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();		
	}
	
}
