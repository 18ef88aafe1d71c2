/*
 * An SMS screen that cuts the device's power or restores normal working. The Enable radio stands
 * for "Normal" and the Disable radio stands for "Cut-Off". restoreSettings maps the stored value
 * back to a radio button. onSendClicked sends the command with that value under the screen name.
 * The reply handler stops the spinner and stamps the time.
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
 * Power cut and recovery: 940 + password cuts the power,
 * 941 + password restores normal working.
 */

public class TLT2H_cutoff extends SmsCommandActivity {
    SeekBar seekBar = null;
    TextView caption = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName=this.getClass().getSimpleName();
        super.initScreen(savedInstanceState, R.layout.tlt2h_cutoff);
    }
    @Override
    void bindViews() {

    }

    @Override
    public void restoreSettings() {
        Cursor cur =  db.getConfigCursor(recordId, screenName);
        if(cur.moveToFirst()){
            // Only "Normal" selects Enable. "Cut-Off", or any other stored value, selects Disable.
            if(cur.getString(cur.getColumnIndex("value")).equals("Normal")) //Normal working not cutoff
                ((RadioButton)findViewById(R.id.radioEnable)).setChecked(true);
            else
                ((RadioButton)findViewById(R.id.radioDisable)).setChecked(true);
        }
        cur.close();
    }

    @Override
    void onSendClicked(View view) {
        if (((RadioButton)findViewById(R.id.radioDisable)).isChecked() ){
            // Checking the Disable radio sends the cut-off command and stores "Cut-Off".
            sendCommand(this, "940"+password, screenName, "Cut-Off");
        } else {
            sendCommand(this, "941"+password, screenName,"Normal");
        }
    }

    @Override
    void onSmsResponse(String smsBody, long recordId) {
        if(recordId == this.recordId) {
            // Only a reply starting with "POWER ON" stops the spinner, and only when it belongs to
            // this record.
            if(smsBody.startsWith("POWER ON")){
                panel.setProgressVisible(false);

                panel.setReceived(new Date());
            }
        }
    }

}
