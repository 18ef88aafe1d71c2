/*
 * An SMS screen that turns the device's voice call function on or off. restoreSettings selects a
 * radio button from the value stored under the screen name. onSendClicked passes that same key
 * with "ON" or "OFF" to sendCommand. A reply for this record that starts with the expected prefix
 * stops the spinner and records the time.
 */
package tinx.gpstm.tlt2h;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Date;

import tinx.smscontrol.R;

/*
 * Voice call switch: 151 + password turns it on, 150 + password turns it off.
 * The device answers with SET VOICE CALL.
 */
public class TLT2H_callswitch extends SmsCommandActivity {
    SeekBar seekBar = null;
    TextView caption = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName=this.getClass().getSimpleName();
        super.initScreen(savedInstanceState, R.layout.tlt2h_callswitch);
    }
    @Override
    void bindViews() {

    }

    @Override
    public void restoreSettings() {
        Cursor cur =  db.getConfigCursor(recordId, screenName);
        if(cur.moveToFirst()){
            // Only "ON" selects Enable. Any other stored value selects Disable, and if nothing is
            // stored the layout default stays.
            if(cur.getString(cur.getColumnIndex("value")).equals("ON"))
                ((RadioButton)findViewById(R.id.radioEnable)).setChecked(true);
                    else
                ((RadioButton)findViewById(R.id.radioDisable)).setChecked(true);
        }
        cur.close();
    }

    @Override
    void onSendClicked(View view) {
        if (((RadioButton)findViewById(R.id.radioDisable)).isChecked() ){
            sendCommand(this, "150"+password, screenName, "OFF");
        } else {
            sendCommand(this, "151"+password, screenName,"ON");
        }
    }

    @Override
    void onSmsResponse(String smsBody, long recordId) {
        // Replies are matched first by record id, then by text prefix. Any other SMS leaves the
        // spinner running.
        if(recordId == this.recordId) {
            if(smsBody.startsWith("SET VOICE CALL")){
                panel.setProgressVisible(false);

                panel.setReceived(new Date());
            }
        }
    }

}
