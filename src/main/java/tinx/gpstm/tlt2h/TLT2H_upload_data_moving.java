/*
 * Upload-data screen for the moving state. It sets commandCode to 805 and fills the format
 * placeholder in the caption with the moving label.
 */
package tinx.gpstm.tlt2h;

import android.os.Bundle;
import android.widget.TextView;

import tinx.smscontrol.R;

public class TLT2H_upload_data_moving extends UploadDataActivity {

	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_upload_data);
		commandCode = 805;
		
		TextView textCaption = findViewById(R.id.textCaption);
		textCaption.setText(String.format(textCaption.getText().toString(), getString(R.string.moving)));
	}

}
