/*
 * Test helpers around the app's DeviceDatabase: each call opens it on the Robolectric application,
 * does one insert, read or write and closes it again, so no handle stays open between calls. add
 * stores a TLT-2H device and returns its row id, which forDevice puts in the "id" extra of a
 * screen's intent. idle runs everything queued on the main looper, as tests need after posted
 * callbacks and broadcasts.
 */
package tinx.smscontrol;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: stores devices and settings through the app's own database. */
public class TestDevices {

	public static DeviceDatabase openDatabase() {
		return new DeviceDatabase(RuntimeEnvironment.getApplication()).open();
	}

	public static long add(String name, String simNumber, String password) {
		Device device = new Device();
		device.name = name;
		device.phone = simNumber;
		device.password = password;
		device.model = "TLT-2H";
		DeviceDatabase database = openDatabase();
		long id = database.insertDevice(device);
		database.close();
		return id;
	}

	public static void setConfig(long id, String key, String value) {
		DeviceDatabase database = openDatabase();
		database.setConfigValue(id, key, value);
		database.close();
	}

	public static String getConfig(long id, String key) {
		DeviceDatabase database = openDatabase();
		// A null default lets tests tell an unset key from a stored value.
		String value = database.getConfigValue(id, key, null);
		database.close();
		return value;
	}

	/** Runs the launcher, which imports the APN tables as the app's start does. */
	public static void startApp() {
		Robolectric.buildActivity(SplashScreen.class).setup();
		idle();
	}

	public static Intent forDevice(Class<?> screen, long id) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
