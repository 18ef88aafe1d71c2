package tinx.smscontrol;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tinx.gpstm.apn.Prefs;
import tinx.gpstm.billing.BillingActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the map of the device's last position, and the ad that only unpaid users see. */
@RunWith(RobolectricTestRunner.class)
public class LocationGMapsTest {

	/**
	 * Row id of the device stored in setUp; every screen in these tests is opened for it.
	 */
	private long id;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		id = TestDevices.add("Car", "+4917012345", "1234");
	}

	private LocationGMaps open() {
		LocationGMaps maps = Robolectric.buildActivity(LocationGMaps.class,
				TestDevices.forDevice(LocationGMaps.class, id)).setup().get();
		// Runs whatever the screen posted to the main looper while starting, before a test looks
		// at it.
		TestDevices.idle();
		return maps;
	}

	private static GoogleMap mapOf(LocationGMaps maps) {
		// A one-slot array lets the anonymous callback hand the map out; it stays null until the
		// posted callback runs.
		final GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.mapFragment))
				.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						map[0] = googleMap;
					}
				});
		// The SupportMapFragment stub posts onMapReady to the main looper, so this idle is what
		// fills map[0].
		TestDevices.idle();
		return map[0];
	}

	@Test
	public void showsStoredPositionSendsGetPositionAndSavesMapType() {
		// A reply from the device's own number with latitude and longitude; the screen must show
		// it both as the marker and as the last-position text.
		SmsReceiverTest.receiveSms("+4917012345", "Lat:52.520008 Long:13.404954");
		LocationGMaps maps = open();
		GoogleMap map = mapOf(maps);

		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals(52.520008, marker.getPosition().latitude, 1e-4);
		assertEquals(13.404954, marker.getPosition().longitude, 1e-4);
		assertEquals("Car", marker.getTitle());
		// With no type saved yet, the screen must zoom to 13 and use type 1, MAP_TYPE_NORMAL in
		// the stub.
		assertEquals(13f, map.getCameraPosition().zoom, 0f);
		assertEquals(1, map.getMapType());
		assertEquals("Lat:52.520008 Long:13.404954",
				((TextView) maps.findViewById(R.id.textLastPosition)).getText().toString());
		// Visible because this test records no ad-free purchase.
		assertEquals(View.VISIBLE, maps.findViewById(R.id.adView).getVisibility());

		shadowOf(maps).clickMenuItem(R.id.mnuGetPosition);
		assertEquals("+4917012345", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The device password "1234" stored in setUp must follow the fixed command prefix.
		assertEquals("6661234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		shadowOf(maps).clickMenuItem(R.id.itemMapaSatelite);
		assertEquals(2, map.getMapType());
		// Satellite is saved as the int 2; the default 9 passed here would only come back if
		// nothing had been saved.
		assertEquals(Integer.valueOf(2), Prefs.getIntPref("ClienteGPS_Map_Type3", 9));
		// A freshly opened screen must read the saved type back.
		assertEquals(2, mapOf(open()).getMapType());
	}

	@Test
	public void automaticTypeFollowsZoomAndNoPositionDrawsNothing() {
		LocationGMaps maps = open();
		GoogleMap map = mapOf(maps);
		// No SMS was received in this test, so there is no stored position to mark.
		assertTrue(map.getMarkers().isEmpty());

		shadowOf(maps).clickMenuItem(R.id.itemMapaHibrido);
		// Hybrid is picked first, so a return to type 1 shows automatic mode acting rather than an
		// untouched default.
		shadowOf(maps).clickMenuItem(R.id.itemMapaAutomatico);
		assertEquals(1, map.getMapType());
		// The GoogleMap stub moves the camera at once and calls the screen's camera listener; at
		// zoom 15 automatic mode must switch to hybrid (4).
		map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
				new com.google.android.gms.maps.model.CameraPosition.Builder()
						.target(new com.google.android.gms.maps.model.LatLng(1, 1)).zoom(15f).build()));
		assertEquals(4, map.getMapType());
		// Choosing automatic saves 9, the value MenuAndSettingsTest expects as the settings
		// default.
		assertEquals(Integer.valueOf(9), Prefs.getIntPref("ClienteGPS_Map_Type3", 0));
	}

	@Test
	public void mapTypeChosenBeforeTheMapIsReadyDoesNotCrash() {
		// Only create() runs and the looper is not idled, so the map callback has not arrived when
		// the menu items are chosen; the test passes if nothing throws.
		LocationGMaps maps = Robolectric.buildActivity(LocationGMaps.class,
				TestDevices.forDevice(LocationGMaps.class, id)).create().get();
		shadowOf(maps).clickMenuItem(R.id.itemMapaSatelite);
		shadowOf(maps).clickMenuItem(R.id.itemMapaAutomatico);
	}

	@Test
	public void locationIsRequestedAlsoAfterAnEarlierDenial() {
		// The system now reports an earlier denial; the screen must still request the permission,
		// not only show a rationale.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		ShadowActivity.PermissionsRequest request = shadowOf(open()).getLastRequestedPermission();
		assertNotNull(request);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
	}

	@Test
	public void infoWindowOpensNavigationAndTheBrowserOnlyWithoutIt() {
		SmsReceiverTest.receiveSms("+4917012345", "Lat:52.520008 Long:13.404954");
		LocationGMaps maps = open();
		GoogleMap map = mapOf(maps);
		// Started intents are recorded for the whole app, so those from opening the screen are
		// cleared before the click is checked.
		shadowOf(maps).clearNextStartedActivities();
		map.performInfoWindowClick(map.getMarkers().get(0));
		assertEquals("google.navigation", shadowOf(maps).getNextStartedActivity().getData().getScheme());
		// While navigation can be started, no browser intent may follow it.
		assertNull(shadowOf(maps).getNextStartedActivity());

		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(maps.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(maps.getPackageManager()).addIntentFilterForActivity(browser, web);
		// From here an intent no activity handles makes startActivity fail; only the browser
		// registered above handles http, so the screen must fall back to it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		map.performInfoWindowClick(map.getMarkers().get(0));
		assertEquals("http", shadowOf(maps).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void purchaseRecordedByTheStoreHidesTheAd() {
		// Records the ad-free sku in the store helper, so the next inventory query reports it as
		// bought.
		App.getBillingHelper().recordPurchase("ad.free");
		BillingActivity.refreshPurchases();
		// The stub answers the inventory query from a posted runnable, so idling lets
		// BillingActivity take in the purchase before the screen opens.
		TestDevices.idle();

		assertTrue(BillingActivity.isAdFreePurchased());
		assertFalse(BillingActivity.isProVersionPurchased());
		assertEquals(View.GONE, open().findViewById(R.id.adView).getVisibility());
	}
}
