/*
 * An SMS screen that picks one of three work modes: active, inactive or adaptive. The chosen mode
 * is passed to sendCommand as "Active", "Inactive" or "Adaptative" under the screen name.
 * restoreSettings maps exactly those three strings back to the radio buttons. No reply is handled.
 */
package tinx.gpstm.tlt2h;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import tinx.smscontrol.R;

/*
 * Work mode: 222 + password sets the active mode, 333 + password the inactive mode
 * and 100 + password the adaptive mode.
 */

public class TLT2H_gps_instruction extends SmsCommandActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName=this.getClass().getSimpleName();
        super.initScreen(savedInstanceState, R.layout.tlt2h_gps_instruction);
    }
    @Override
    void bindViews() {

    }

    @Override
    public void restoreSettings() {
        Cursor cur =  db.getConfigCursor(recordId, screenName);
        if(cur.moveToFirst()){
            // The comparisons must use the same spellings that onSendClicked stores, including
            // "Adaptative". An unknown value or a missing row leaves the layout default.
            if(cur.getString(cur.getColumnIndex("value")).equals("Active"))
                ((RadioButton)findViewById(R.id.radioActive)).setChecked(true);
            else if(cur.getString(cur.getColumnIndex("value")).equals("Inactive"))
                ((RadioButton)findViewById(R.id.radioInactive)).setChecked(true);
            else if(cur.getString(cur.getColumnIndex("value")).equals("Adaptative"))
                ((RadioButton)findViewById(R.id.radioAdaptative)).setChecked(true);
        }
        cur.close();
    }

    @Override
    void onSendClicked(View view) {
        // If none of the three radios is checked, no command is sent.
        if (((RadioButton)findViewById(R.id.radioActive)).isChecked() ){
            sendCommand(this, "222"+password, screenName, "Active");
        } else if (((RadioButton)findViewById(R.id.radioInactive)).isChecked() ){
            sendCommand(this, "333"+password, screenName, "Inactive");
        } else if (((RadioButton)findViewById(R.id.radioAdaptative)).isChecked() ) {
            sendCommand(this, "100" + password, screenName, "Adaptative");
        }
    }

    /**
     * Replies are ignored, so this screen never stops the spinner or stamps a received time.
     */
    @Override
    void onSmsResponse(String smsBody, long recordId) {
    }

}
