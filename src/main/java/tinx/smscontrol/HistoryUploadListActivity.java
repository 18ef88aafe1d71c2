/*
 * Shows a device's history-upload commands as a list. populateCommands fills commands with two
 * entries, each tied to a command class, and binds them to listView through a CommandAdapter.
 */
package tinx.smscontrol;

import android.os.Bundle;

import java.util.ArrayList;

import tinx.gpstm.tlt2h.TLT2H_historical_data_download;
import tinx.gpstm.tlt2h.TLT2H_historical_data_upload;

public class HistoryUploadListActivity extends BaseCommandActivity {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
		}
		@Override
		void populateCommands() {			
			commands = new ArrayList<Entry>();

			Entry entry = new Entry();
			entry.name="Enable / Disable and Interval";
			entry.type = TLT2H_historical_data_upload.class;
			// The key is the class's simple name plus "_detail", so this entry shows the stored
			// detail text, or the not_defined string when nothing is saved.
			entry.value = database.getConfigValue(deviceId, entry.type.getSimpleName()+"_detail", getString(R.string.not_defined));
			commands.add(entry);
			
			entry = new Entry();
			entry.name="Upload Data to Server";
			entry.type = TLT2H_historical_data_download.class;
			entry.value = "Upload device historical data to server";
			commands.add(entry);
			
								
			adapter = new CommandAdapter(this, R.layout.command_list_item, commands);
			listView.setAdapter(adapter);
			
		}	

}
