/*
 * Shows a device's mileage commands as a list. populateCommands fills commands with three entries,
 * each tied to a command class, and binds them to listView through a CommandAdapter.
 */
package tinx.smscontrol;

import android.os.Bundle;

import java.util.ArrayList;

import tinx.gpstm.tlt2h.TLT2H_mileage_current;
import tinx.gpstm.tlt2h.TLT2H_mileage_onoff;
import tinx.gpstm.tlt2h.TLT2H_mileage_reset;

public class MileageCommandListActivity extends BaseCommandActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	void populateCommands() {
		commands = new ArrayList<Entry>();

		Entry entry = new Entry();
		entry.name="Enable / Disable mileage";
		entry.type = TLT2H_mileage_onoff.class;
		// The stored value is looked up under the command class's simple name, with the
		// not_defined string as the default.
		entry.value = database.getConfigValue(deviceId, entry.type.getSimpleName(), getString(R.string.not_defined));
		commands.add(entry);

		entry = new Entry();
		entry.name="Get current mileage";
		entry.type = TLT2H_mileage_current.class;
		entry.value = database.getConfigValue(deviceId, entry.type.getSimpleName(), getString(R.string.not_defined));
		commands.add(entry);

		entry = new Entry();
		entry.name = "Reset mileage";
		entry.type = TLT2H_mileage_reset.class;
		// The reset entry shows a fixed description instead of a stored value.
		entry.value = "Sets device mileage counter back to zero";
		commands.add(entry);

		adapter = new CommandAdapter(this, R.layout.command_list_item, commands);
		listView.setAdapter(adapter);
		
	}	 
}
