/*
 * An SMS screen that switches the geo-fence alarm on or off, separate from the screen that sets
 * its radius. The stored value under the screen name is "Active" or "Inactive". restoreSettings
 * reads it back into the radio buttons, and onSendClicked passes it with the command. A matching
 * reply for this record stops the spinner and stamps the time.
 */
package tinx.gpstm.tlt2h;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import java.util.Date;

import tinx.smscontrol.R;

/*
 * Geo-fence alarm switch: 211 + password turns it on, 210 + password turns it off.
 * The device answers with SET GEO-FENCE.
 */
public class TLT2H_geofence_turnonoff extends SmsCommandActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName=this.getClass().getSimpleName();
        super.initScreen(savedInstanceState, R.layout.tlt2h_geofence_onoff);
    }
    @Override
    void bindViews() {

    }

    @Override
    public void restoreSettings() {
        Cursor cur =  db.getConfigCursor(recordId, screenName);
        if(cur.moveToFirst()){
            // Only "Active" selects Enable. Any other stored value selects Disable.
            if(cur.getString(cur.getColumnIndex("value")).equals("Active"))
                ((RadioButton)findViewById(R.id.radioEnable)).setChecked(true);
            else
                ((RadioButton)findViewById(R.id.radioDisable)).setChecked(true);
        }
        cur.close();
    }

    @Override
    void onSendClicked(View view) {
        if (((RadioButton)findViewById(R.id.radioDisable)).isChecked() ){
            sendCommand(this, "210"+password, screenName, "Inactive");
        } else {
            sendCommand(this, "211"+password, screenName,"Active");

        }
    }

    @Override
    void onSmsResponse(String smsBody, long recordId) {
        if(recordId == this.recordId) {
            // The prefix includes a trailing space. The radius screen uses the same prefix, so the
            // record id check is all that ties a reply to this record.
            if(smsBody.startsWith("SET GEO-FENCE ")){
                panel.setProgressVisible(false);

                panel.setReceived(new Date());
            }
        }
    }

}
