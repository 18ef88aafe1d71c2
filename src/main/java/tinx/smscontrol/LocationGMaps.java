/*
 * Shows a device's last known position on a Google map and lets the user choose a map type or ask
 * the device for its position by SMS. onCreate reads the device and coordinates from the intent
 * extras or the database, then closes the database. The map arrives later through onMapReady,
 * which stores it in map and runs setupMap. setupMap handles the location permission, restores the
 * saved map type, installs listeners and calls showPosition to move the camera and drop a marker.
 * mapType is shared by the menu handler and the camera listener, and the value 9 means the type is
 * chosen from the zoom.
 */
package tinx.smscontrol;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import tinx.gpstm.apn.Prefs;

public class LocationGMaps extends AppCompatActivity implements GoogleMap.OnMyLocationButtonClickListener,
		OnMapReadyCallback {
	/**
	 * Set in onCreate and read in setupMap; a zero in either one counts as having no position to
	 * show.
	 */
	Float latitude,longitude;
	private GoogleMap map;
	/**
	 * Either a GoogleMap map type constant or 9 for automatic; it stays null until setupMap or a
	 * menu choice sets it.
	 */
	private Integer mapType; 
	String simNumber=null, password=null, title=null;	
	DeviceDatabase database=null;
	/**
	 * Stays null when the intent has no "id" extra, and is then passed as is to the getConfigValue
	 * lookups below.
	 */
	private Long recordId=null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_gmaps);
		database = new DeviceDatabase(this);
		database.open();
		
		// An id of zero or below closes the database and returns here, before initMapFragment. The
		// map callback is then never registered, and nothing after this point runs.
		if ( getIntent().hasExtra("id") ) {
			recordId = getIntent().getExtras().getLong("id");
			if (recordId <=0) {
				database.close();
				return;
			}			 
			// When no device matches, simNumber, password and title keep their null values and the
			// title bar is left unchanged.
			Device device = database.getDevice(recordId);	
			if (device != null) {
				simNumber = device.phone;
				password = device.password;
				setTitle(device.name);
				title = device.name;
			}
		}
		// Without Play services this returns early, map stays null, setupMap never runs, and of
		// the menu items only the SMS request does anything.
		initMapFragment();		
		initAd();
		// Bundle.getFloat gives 0f for a missing "long" key, and a zero coordinate is then skipped
		// by setupMap.
		if (getIntent().hasExtra("lat")) {
			latitude  = getIntent().getExtras().getFloat("lat");
			longitude = getIntent().getExtras().getFloat("long");
		} else {
			// Stored positions are strings; "41.15" parses to 41.15f, while a non-numeric value
			// would make Float.parseFloat throw. The null checks cover getConfigValue returning
			// null despite the default.
			String lat  = database.getConfigValue(recordId, "last_position_lat", "0.0");
			if (lat==null) lat="0.0";
			String lng  = database.getConfigValue(recordId, "last_position_lng", "0.0");
			if (lng==null) lng="0.0";
			latitude  = Float.parseFloat(lat);
			longitude = Float.parseFloat(lng);
		} 
		
		TextView tvLastPosition = findViewById(R.id.textLastPosition);
		if (tvLastPosition!=null)
			tvLastPosition.setText( database.getConfigValue(recordId, "last_position", getString(R.string.unknown_position)));

		// No later method in this class uses the database, so it is closed once the values are
		// read.
		database.close();
		
		MapsInitializer.initialize(this);
	}

	/**
	 * Returns on an exact zero in either coordinate, so a point on the equator or the prime
	 * meridian is never drawn.
	 */
	private void showPosition(float lati, float longi) {
		if (lati==0 || longi==0)
			return;
	
		LatLng loc = new LatLng(lati,longi);
		
		// Zoom 13 sits exactly on the automatic threshold, and since hybrid needs a zoom above 13,
		// automatic mode opens this view in the normal type.
		CameraPosition myPosition = new CameraPosition.Builder()
			.target(loc)
			.zoom(13F)
			.build();

		// A failed animation is ignored so that the marker is still added.
		try {
			map.animateCamera(CameraUpdateFactory.newCameraPosition(myPosition));
		} catch (Exception ignored) {
		
		}	

		// The marker's title is the device name, and tapping its info window starts navigation
		// through the listener set in setupMap.
		map.addMarker(new MarkerOptions().position(new LatLng(lati,longi)).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_map_gps)).title(title));
	}	
		/**
		 * On success getMapAsync later delivers the map to onMapReady.
		 */
		private void initMapFragment() {		
			if (!checkPlayServices())
				return;

		  ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(this);	  
		
		}

	private void initAd() {
		Navigation.loadAd(this);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.gps_menu, menu);
      return super.onCreateOptionsMenu(menu);
  }
    
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {    
      // The map types need the map, which comes later, or never without Play services.
      if (map == null && item.getItemId() != R.id.mnuGetPosition)
          return true;
      switch (item.getItemId()) {
      case R.id.mnuGetPosition:
					// The SMS text is "666" followed by the password, sent to the SIM number.
					BaseMenuActivity.sendCommandSms(this, simNumber, "666"+password);
					break;   
      case R.id.itemMapaAutomatico:
					// For example, zoom 14 gives hybrid and zoom 13 gives normal.
					if (map.getCameraPosition().zoom > 13f) {
						map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					}
					else				
						map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
				// Mode 9 is kept in mapType and saved, so the camera listener in setupMap keeps
				// choosing between hybrid and normal from then on.
				mapType = 9;
				Prefs.putIntPref(SettingsActivity.MAP_TYPE,mapType);
				break;
      case R.id.itemMapaHibrido:
					mapType  = GoogleMap.MAP_TYPE_HYBRID;
					map.setMapType(mapType);
					// map.getMapType() holds the value just set, so the saved preference matches
					// mapType.
					Prefs.putIntPref(SettingsActivity.MAP_TYPE,map.getMapType());			
					break;
      case R.id.itemMapaEstradas:
					mapType  = GoogleMap.MAP_TYPE_NORMAL;
					map.setMapType(mapType);
					Prefs.putIntPref(SettingsActivity.MAP_TYPE,map.getMapType());
					break;
      case R.id.itemMapaSatelite:
					mapType = GoogleMap.MAP_TYPE_SATELLITE;
					map.setMapType(mapType);
					Prefs.putIntPref(SettingsActivity.MAP_TYPE,map.getMapType());					
					break;
      case R.id.itemMapaTerreno:
					mapType = GoogleMap.MAP_TYPE_TERRAIN;
					map.setMapType(mapType);
					Prefs.putIntPref(SettingsActivity.MAP_TYPE,map.getMapType());					
					break;			
		}
      return true;
  } 
	/**
	 * The request code ties a permission request to its handling in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_LOCATION = 987;
	private void setupMap() {
		
		if ( map == null )
			return;
			
        // Both branches ask for the permission, and the rationale branch only adds a toast; when
        // it is granted later, onRequestPermissionsResult turns on the location layer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION)) {
				
				Toast.makeText(this, R.string.ask_access_location, Toast.LENGTH_LONG).show();
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
			} else {
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
			}
        } else {
        	map.setMyLocationEnabled(true);
			
		}

		map.setOnMyLocationButtonClickListener(this);    
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setCompassEnabled(false);
		
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
		        
			@Override
		    public void onInfoWindowClick(Marker marker) {
		    	try{
		    		// The browser route starts only when no app takes the navigation intent.
		    		Uri gmmIntentUri = Uri.parse("google.navigation:ll="+marker.getPosition().latitude+","+marker.getPosition().longitude);
		    		Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri
		    		);
		    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		    		try {
		    			startActivity(intent);
		    			return;
		    		} catch (ActivityNotFoundException noNavigationApp) {
		    		}
		    		// When no app takes the navigation intent, a web maps URL opens instead, with
		    		// an empty start address and the marker as destination.
		    		gmmIntentUri = Uri.parse("http://maps.google.com/maps?saddr="+"&daddr="+marker.getPosition().latitude+","+marker.getPosition().longitude);
		    		 Intent browserIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		    		
		    		 startActivity(browserIntent);
		             
		    	} catch (ActivityNotFoundException anf){
		    		
		    	}catch (Exception anf){
		    		
		    	}
		    }
		   
		});
		// With no saved preference the default is 9, so the map starts in automatic mode.
		mapType = Prefs.getIntPref(SettingsActivity.MAP_TYPE,9);
		if (mapType == 9) {
			if (map.getCameraPosition().zoom > 13f) {
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}
			else				
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		} else map.setMapType(mapType);

		// The listener acts only in automatic mode and sets the type only when it differs, so a
		// camera move that stays on the same side of zoom 13 changes nothing.
		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
		        
			@Override
		    public void onCameraChange(CameraPosition position) {
		    	if (mapType==9) {
					if (position.zoom > 13f) {
						if (map.getMapType()!=GoogleMap.MAP_TYPE_HYBRID)
							map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					}
					else				
						if (map.getMapType()!=GoogleMap.MAP_TYPE_NORMAL)
							map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		    	}
		    }
		   
		});
		
	    if (latitude!=0.0f && longitude!=0.0f ) {
		 	showPosition(latitude,longitude);
		 }		
		
	}
	
	/**
	 * Any status other than 0 shows the Play services error dialog and stops the map from being
	 * set up.
	 */
	private boolean checkPlayServices() {
	    int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(App.getContext());

	    // 0 means Google Play Services is available
	    if (status != 0) {
	        GooglePlayServicesUtil.getErrorDialog(status,this,1122/*REQUEST_GOOGLE_PLAY_SERVICES*/).show();
	        return false;
	    }
	    return true;
	}

	@Override
	public boolean onMyLocationButtonClick() {
		
		// Returning false leaves the map's default behaviour in place, which moves the camera to
		// the user's location.
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
	    switch (requestCode) {
	        case MY_PERMISSIONS_REQUEST_LOCATION: {
	            // An empty result array, as when the request is cancelled, is treated as a denial
	            // and shows the toast.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
	            {
	            	if (map != null)
	            		map.setMyLocationEnabled(true);
	            } else 
	            {
	                // Permission request was denied.
	         		Toast.makeText(this, R.string.error_permission_request_location_denied, Toast.LENGTH_LONG).show();
	            }
	        } break;
	    }
		
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The map is stored before setupMap runs, since setupMap returns at once while map is
		// null.
		map = googleMap;
		setupMap();
		
	}


    
}
