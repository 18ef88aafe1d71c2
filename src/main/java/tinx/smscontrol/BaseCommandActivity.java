/*
 * Base for screens that list commands for one device: onCreate opens the database, reads the
 * device id and wires the clicks, and each onResume calls the subclass's populateCommands to
 * rebuild commands and the adapter. A click starts the tapped entry's type with the same "id"
 * extra, and onDestroy closes the database opened in onCreate.
 */
package tinx.smscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * A list of command screens for the device given by the "id" extra. The entries are built again
 * each time the list shows, so values stored by a command screen appear on return.
 */
public abstract class BaseCommandActivity extends BaseMenuActivity {
	
	List<Entry> commands;
	CommandAdapter adapter;
	ListView listView;
	DeviceDatabase database;
	long deviceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.command_list);
		
		database = new DeviceDatabase(this).open();
		// Without the extra the id is 0, and a device that isn't found leaves the title unchanged.
		deviceId = getIntent().getLongExtra("id", 0);
		
		Device device = database.getDevice(deviceId);
		if (device != null)
			setTitle(device.name);
		
		listView = findViewById(R.id.listCommands);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BaseCommandActivity.this, commands.get(position).type);
				intent.putExtra("id", deviceId);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		populateCommands();
	}
	
	abstract void populateCommands();
	
	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}
}
