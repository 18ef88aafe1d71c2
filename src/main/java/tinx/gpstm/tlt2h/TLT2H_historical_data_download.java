/*
 * An SMS screen that asks the device to upload its stored history, either all of it or only the
 * last 24 hours. bindViews renames the send button and preselects the 24-hour option. Nothing is
 * restored, so the choice resets each time the screen opens, and replies are ignored.
 */
package tinx.gpstm.tlt2h;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import tinx.smscontrol.R;

/*
 * Historical data upload: #808#password## uploads all data,
 * #808#password#24## only the last 24 hours.
 */
public class TLT2H_historical_data_download extends SmsCommandActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName=this.getClass().getSimpleName();
        super.initScreen(savedInstanceState, R.layout.tlt2h_historical_data_download);
    }
    @Override
    void bindViews() {
        // The caption is a fixed English string, not a string resource.
        panel.setButtonSendCaption("Start Upload");
        ((RadioButton)findViewById(R.id.radioLast24h)).setChecked(true);
    }

    @Override
    public void restoreSettings() {

    }

    @Override
    void onSendClicked(View view) {
        // Any state other than the 24-hour radio being checked sends the upload-all command.
        if (!((RadioButton)findViewById(R.id.radioLast24h)).isChecked() ){
            // Builds "#808#" + password + "##". The value stored under _detail is empty.
            sendCommand(this, String.format("#%d#%s##", 808, password), screenName+"_detail", "");
        } else {
            // Builds "#808#" + password + "#24##".
            sendCommand(this, String.format("#%d#%s#%d##", 808, password, 24), screenName+"_detail", "");
        }
    }

    @Override
    void onSmsResponse(String smsBody, long recordId) {

    }
}
