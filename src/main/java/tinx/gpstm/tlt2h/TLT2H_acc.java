/*
 * An SMS screen that switches the device's ACC on or off. restoreSettings selects a radio button
 * from the value stored under the screen name. onSendClicked sends the matching command along with
 * the screen name and "ON" or "OFF". When a reply arrives for the same record, the panel's spinner
 * stops and the received time is stamped.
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
 * ACC switch: 091 + password enables ACC, 090 + password disables it.
 * The device answers with ACC STATE PROMPT.
 */
public class TLT2H_acc extends SmsCommandActivity {
    SeekBar seekBar = null;
    TextView caption = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName=this.getClass().getSimpleName();

        super.initScreen(savedInstanceState, R.layout.tlt2h_acc);
    }
    @Override
    void bindViews() {

    }

    @Override
    public void restoreSettings() {
        Cursor cur =  db.getConfigCursor(recordId, screenName);
        if(cur.moveToFirst()){
            // Any stored value other than "ON" selects Disable. If no row is stored, the layout's
            // default selection stays.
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
            sendCommand(this, "090"+password, screenName, "OFF");
        } else {
            sendCommand(this, "091"+password, screenName,"ON");

        }
    }

    @Override
    void onSmsResponse(String smsBody, long recordId) {
        // Replies that belong to other device records are ignored.
        if(recordId == this.recordId) {
            if(smsBody.startsWith("ACC STATE PROMPT")){
                panel.setProgressVisible(false);

                panel.setReceived(new Date());
            }
        }
    }

}
