/*
 * Wraps one SQLite database holding device records, per-device configuration values, a
 * country-code table and an APN catalogue. open must be called before any query method, since it
 * creates the helper and the writable database they all use; close releases it. The mcc and apns
 * tables are filled from two raw XML resources, and importMccTable has to run before
 * importApnTable because each APN row copies its country fields from a matching mcc row.
 * Configuration values are keyed by device and name, so writing one replaces the previous value.
 */
package tinx.smscontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tinx.gpstm.billing.BillingActivity;

public class DeviceDatabase {
	
	/**
	 * Both stay null until open is called.
	 */
	private DatabaseHelper helper;	
	private SQLiteDatabase database;	
	private final Context context;	
	
	private class DatabaseHelper extends SQLiteOpenHelper 
	{  
		DatabaseHelper(Context context) {
			// Database file "data" at schema version 8; raising the number triggers onUpgrade on
			// existing installs.
			super(context, "data", null, 8);
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			// All table definitions are joined into one script and split on semicolons later,
			// because execSQL runs only one statement per call.
			String sqls = "";			
			
			sqls += "CREATE TABLE devices ("
					+ "  _id 				INTEGER primary key autoincrement, "
					+ " name 				TEXT not null, "
					+ " password 			TEXT, "
					+ " apn_host 			TEXT, "
					+ " apn_user 			TEXT, "
					+ " apn_pass 			TEXT, "		
					+ " oper_mode 		TEXT default 'SMS', "
					+ " model 			TEXT not null default 'TLT-2H' , "
					+ " phone 			TEXT "		
					+ " ); ";			
			
			// The unique index on (device_id, config) is what lets setConfigValue's INSERT OR
			// REPLACE overwrite an existing setting instead of adding a row.
			sqls += "CREATE TABLE config (\r\n"
					+ "	_id 			INTEGER PRIMARY KEY AUTOINCREMENT, \r\n"
					+ "   device_id		INTEGER, \r\n"
					+ "	config			TEXT,\r\n"
					+ "	value			TEXT,\r\n"
					+ "	dt_sent			INT, \r\n"
					+ "	dt_resp			INT  \r\n"
					+ "); \r\n"
					+ "CREATE UNIQUE INDEX idx_dev_config ON config (device_id, config); \r\n";
			
			sqls += "CREATE TABLE mcc (\r\n"
					+ "	_id 			INTEGER primary key autoincrement,\r\n"
					+ "	mcc     		TEXT UNIQUE,\r\n"
					+ "	country			TEXT,\r\n"
					+ "	ic				TEXT \r\n"
					+ "); \r\n";			
			
			// The unique index on (carrier, apn, user) makes repeated imports replace rows instead
			// of duplicating them.
			sqls += "CREATE TABLE apns (\r\n"
					+ "	_id 			INTEGER primary key autoincrement,\r\n"
					+ "	carrier			TEXT,\r\n"
					+ "	apn 			TEXT,\r\n"
					+ "	user			TEXT,\r\n"
					+ "	password		TEXT,\r\n"					
					+ "	mcc				TEXT,\r\n"					
					+ "	ic				TEXT,\r\n"					
					+ "	country			TEXT \r\n"					
					+ "); \r\n"
					+ "CREATE UNIQUE INDEX idx_apn_uniq ON apns (carrier, apn, user); \r\n";			
			
			// The whole script runs in one transaction, so a failing statement rolls back every
			// table; the exception is rethrown after logging so opening fails rather than leaving
			// a half-built schema.
			database.beginTransaction();
			try {
				executeStatements(database, sqls);
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				Log.e("DB Error.", e.toString());
				throw e;
			} finally {			
				database.endTransaction();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int previousVersion, int currentVersion) {
			// Upgrades from any version below 8 only empty the APN table; the schema is not
			// altered, so devices and config rows survive.
			if (previousVersion < 8) 
			{
				database.execSQL("DELETE FROM apns WHERE _id >=0");				
			}
		}
		
		private void executeStatements(SQLiteDatabase db, String sqls) {
			// Empty fragments, such as the text after the final semicolon, are skipped; statements
			// must not contain semicolons inside literals.
			for (String sql : sqls.split(";")) {
				if (sql.trim().length() > 0)
					db.execSQL(sql);
			}
		}
	}
	
	public DeviceDatabase(Context aContext) {
		context = aContext;
	}
	
	public DeviceDatabase open() {
		// On first run getWritableDatabase calls the helper's onCreate, which builds the tables.
		this.helper = new DatabaseHelper(context);
		this.database = helper.getWritableDatabase();
		return this;
	}
	
	public void close() {
		helper.close();
	}
	
	/**
	 * Returns the new row id, or -1 if SQLite rejected the row; the device's id field is not used.
	 */
	long insertDevice(Device device) {		
		ContentValues initialValues = new ContentValues();
		initialValues.put("name", device.name);
		initialValues.put("model", device.model);
		initialValues.put("phone", device.phone);
		initialValues.put("password", device.password);
		return database.insert("devices", null, initialValues);
	}	
	
	boolean updateDevice(Device device) {
	
		ContentValues args = new ContentValues();
		args.put("name", device.name);		
		args.put("model", device.model);
		args.put("phone", device.phone);
		args.put("password", device.password);
		
		// Matches on the device's id, so the device must come from the database; returns true only
		// if at least one row changed.
		return database.update("devices", args, "_id=" + device.id, null) > 0;
	}
	
	int countDevices() {
		String sql = "SELECT count(*) as cnt FROM devices";
		Cursor c = database.rawQuery(sql, null);
		// count(*) always yields exactly one row, so moveToFirst succeeds; an empty table gives 0.
		c.moveToFirst();		
		int count = c.getInt(0);
		c.close();
		return count;
	}
	
	boolean deleteDevice(long rowId) {
		return database.delete("devices", "_id=" + rowId, null) > 0;
	}		
	
	Cursor queryDevices() {
		
		// without the pro version only a single device is listed
		
		Cursor cursor;		
		// Without the pro purchase the query has limit 1, so only one device, in SQLite's default
		// order, is returned.
		if (!BillingActivity.isProVersionPurchased())
		{
			cursor = database.query("devices",  
		            new String[] {"_id", "name", "phone", "password"},  
		            null, null, null, null, 
		            null, Integer.toString(1));
		}
		else 
		{
			cursor = database.query("devices",  
		            new String[] {"_id", "name", "phone", "password"},  
		            null, null, null, null, null);
		}
		
		return cursor;
	}
	
	public Device getDevice(long deviceId) {
		
		Device device = null;
		
		// Looks up by primary key, so there is at most one row; the cursor is closed before
		// returning, and null means no device has that id.
		Cursor cursor = database.query(true, "devices", 
				new String[] { "_id", "name", "phone", "password", "model" }, 
				"_id=" + deviceId, 
				null, null, null, null, null);
		
		if (cursor != null && cursor.moveToFirst()) {			
			device = new Device();
			device.id = cursor.getLong(cursor.getColumnIndex("_id"));
			device.name = cursor.getString(cursor.getColumnIndex("name"));
			device.phone = cursor.getString(cursor.getColumnIndex("phone"));
			device.password = cursor.getString(cursor.getColumnIndex("password"));
			device.model = cursor.getString(cursor.getColumnIndex("model"));
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return device;		
	}
	
	Cursor findDeviceByPhone(String phone) {
		
		try
		{
			// Drops plus signs and leading zeros: "+4912345" becomes "4912345" and "0123" becomes
			// "123"; a value with spaces or letters fails to parse and is used unchanged.
			long number = Long.parseLong(phone.replace("+", ""));
			phone = number + "";
		}
		catch(Exception e)
		{
			// hide the exception
		}
		
		// The leading % wildcard makes this a suffix match, so a stored "0049123" is also found
		// when searching for "49123".
		Cursor cursor = database.query("devices", 
				new String[] { "*" }, 
				" phone like ? ",
				new String[] { "%" + phone }, null, null, null);		
		
		if (cursor != null)
		{
			// The cursor is returned already positioned on the first match, if any, and the caller
			// must close it.
			cursor.moveToFirst();
		}
		
		return cursor;
	}
	
	public Cursor getConfigCursor(long deviceId, String config) {
		String where = "device_id=" + deviceId + " and config=?";
		return database.query("config", new String[] { "*" }, where, new String[] { String.valueOf(config) }, null, null, null);
	}
	
	public String getConfigValue(long deviceId, String config, String defaultValue) {		
		// Returns defaultValue when the device has no row for that name; a stored NULL value comes
		// back as null, not as the default.
		String where = "device_id=" + deviceId + " and config=?";
		String value = defaultValue;
		
		Cursor cursor = database.query("config", new String[] { "*" }, 
				where, new String[] { String.valueOf(config) }, null, null, null);
		
		if (cursor.moveToFirst()) {
			value = cursor.getString(cursor.getColumnIndex("value"));
		}
		
		cursor.close();		
		
		return value;
	}
	
	
	public long setConfigValue(long deviceId, String config, String value) {
		
		long result = 0;
		// dt_sent gets the current time in milliseconds; because REPLACE deletes the old row,
		// dt_resp and the row id are reset on every write.
		Object[] bindArgs = {deviceId, config, value, new Date().getTime()};
		String sql = "INSERT OR REPLACE INTO config (device_id, config, value, dt_sent) VALUES (?, ?, ?, ?)";
		
		try {			
			database.execSQL(sql, bindArgs);
			// Returns 1 on success and 0 if execSQL threw; the exception is not rethrown.
			result = 1;
		}		
		catch (Exception ex)
		{
			// result = 0
		}
		
		return result;
	}
	
	/**
	 * These three wrappers let a caller batch writes: begin, call setTransactionSuccessful after
	 * all of them, then end, which commits only if successful was set.
	 */
	void beginTransaction() {
		database.beginTransaction();
	}
	
	void endTransaction() {
		database.endTransaction();	
	}
	
	void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	void importMccTable() {
		try (InputStream iStream = context.getResources().openRawResource(R.raw.mcc)) {
			Document tableDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(iStream, null);
			
			// Every tr in the document is scanned; only rows with exactly three td cells, read as
			// mcc, country and ic in that order, are stored.
			NodeList trlist = tableDoc.getDocumentElement().getElementsByTagName("tr");
			int trCount = trlist.getLength();
			
			ContentValues values = new ContentValues();
			
		    for (int j=0; j<trCount; j++)
		    {	    	
		    	Element el = (Element)trlist.item(j);
		    	
		    	NodeList tdlist = el.getElementsByTagName("td");
		    	
		    	if (tdlist.getLength() == 3) 
		    	{		    		
		    		values.clear();
		    		// Each cell's first child must be a text node; an empty cell throws here,
		    		// ending the import at that row while earlier rows stay stored.
		    		values.put("mcc", tdlist.item(0).getChildNodes().item(0).getNodeValue());
		    		values.put("country", tdlist.item(1).getChildNodes().item(0).getNodeValue());
		    		values.put("ic", tdlist.item(2).getChildNodes().item(0).getNodeValue());
		    		
		    		// replace overwrites by the unique mcc column, so re-importing does not add
		    		// duplicates.
		    		database.replace("mcc", null, values);
		    	}		    	
		    }		    
		} 
		catch (Throwable e) 
		{
			Toast.makeText(context, "Exception :" + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	void importApnTable() {
		
		try (InputStream iStream = context.getResources().openRawResource(R.raw.apns)) {
			Document tableDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(iStream, null);
			// Only direct children of the root are examined; text nodes between them are skipped
			// by the Element check.
			NodeList tagList = tableDoc.getDocumentElement().getChildNodes();
			
			ContentValues values = new ContentValues();
			
			for (int j=0, cnt = tagList.getLength(); j < cnt; j++)
		    {
				Node node = tagList.item(j);
				if (node instanceof Element)
				{
					Element el = (Element)node;
					// Cleared per element so country fields from the previous APN don't carry over
					// when no mcc row matches.
					values.clear();
					
					// filter only 'default' type apn configuration
					if (el.getAttribute("type").contains("default"))
					{
						// Country fields come from the mcc table; if no row matches, the APN is
						// stored without mcc, country and ic, so getApnsByIccid can't find it.
						String where = "mcc=" + el.getAttribute("mcc");
						Cursor c = database.query("mcc", 
								new String[] { "mcc", "country", "ic" }, 
								where,
								null, null, null, null);
						if (c.getCount() > 0)
						{
							c.moveToFirst();
							values.put("mcc", c.getString(0));
							values.put("country", c.getString(1));
							values.put("ic", c.getString(2));							
						}						
						values.put("carrier", el.getAttribute("carrier"));
						values.put("apn", el.getAttribute("apn"));
						values.put("user", el.getAttribute("user"));
						values.put("password", el.getAttribute("password"));						
						
						database.replace("apns", null, values);
						
						c.close();							
					}
				}		    		    
		    }
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns APNs whose ic equals the given value exactly, sorted by carrier; the caller closes
	 * the cursor.
	 */
	public Cursor getApnsByIccid(String ic) {
		String where = "ic=?"; 
		
		Cursor cursor = database.query("apns",  
	            new String[] { "_id", "carrier", "apn", "user", "password" }, 
	            where, 
	            new String[] { String.valueOf(ic) }, null, null, 	            
	            "carrier");		
		
		return cursor;
	}
	
	public Cursor getServerHosts() {
		// Each distinct stored host is aliased as _id, the column CursorAdapter requires, so the
		// cursor can back an adapter directly.
		String sql = "SELECT distinct(value) as _id FROM config WHERE config = 'server_host' ";
		return database.rawQuery(sql, null);
	}
	
	public Cursor getServerPorts() {
		String sql = "SELECT distinct(value) as _id FROM config WHERE config = 'server_port' ";
		return database.rawQuery(sql, null);
	}	
	
	public String getIccByCountryCode(String code)
	{
		Cursor cursor = null;
		
		try 
		{
			String where = "ic=?";
			// A plus is prepended to the code, so "49" matches an ic of "+49"; returns that ic or
			// null, and the cursor is closed on both paths.
			cursor = database.query("mcc",  
		            new String[] { "_id", "mcc", "country", "ic" }, 
		            where, 
		            new String[] { "+" + code }, null, null, null);
			
			if (cursor.moveToFirst()) 
			{
				return cursor.getString(cursor.getColumnIndex("ic"));
			} 			
			return null;
			
		} finally {			
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}
	
}
