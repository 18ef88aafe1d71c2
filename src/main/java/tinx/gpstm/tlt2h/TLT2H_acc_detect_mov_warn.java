package tinx.gpstm.tlt2h;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import tinx.smscontrol.R;

/*
 * Movement detection: 008 + password + "R" + radius in km enables it,
 * 009 + password disables it.
 */

public class TLT2H_acc_detect_mov_warn extends SmsCommandActivity {
    SeekBar seekBar = null;
    TextView radiusCaption = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName=this.getClass().getSimpleName();

        super.initScreen(savedInstanceState, R.layout.tlt2h_acc_detect_mov_warn);

    }
    //Seek bar position for a radius in km, the inverse of currentRadius()
    public static int radiusToProgress(float r){
       // 0.5 km gives 3, 5 km gives 12, 100 km gives 48 and 300 km gives 88.
       if(r<1){
           return(int) (r*10-2);
       }
       if(r<=25){
           return(int) (r+7);
       }
       if(r<=295){
           return(int) (r/5+2+26);
       }
       if(r<900){
           return(int) (r/100+85);
       }
       //Greater than or equal 900, just return the max value progress
       return 95;
    }
    //Radius in km for the seek bar position: 0.2 to 0.9 in steps of 0.1, then 1 to 25,
    //then steps of 5 km, then steps of 100 km, and 999.9 at the end
    private float currentRadius(){
        float radius = 0;
        // Position 0 is 0.2 km, 32 is 25 km, 87 is 295 km and 94 is 900 km. From 95 up it is 999.9
        // km.
        int i=seekBar.getProgress();
        if(i<=7){
            radius = (i+2)/(float)10;
        } else if(i<=32){
            radius = i-7;
        } else if(i<=87) {//55 items
            radius = (i-2-26)*(float)5;
        } else if(i<95) {
            radius = (i-85)*100f;
        } else {
            radius=999.9f;
        }
        return radius;
    }
    @Override
    void bindViews() {
        radiusCaption = findViewById(R.id.radiusCaption);
        seekBar = findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                float radius=currentRadius();

                String captionFormat="%.0fkm";
                // Under 1 km the caption is in metres: 0.5 km becomes 5 and prints as "500m".
                if(radius<1) {
                    radius = 10*radius;
                    captionFormat="%.0f00m";
                }
                radiusCaption.setText(String.format(captionFormat, radius)+" "+getString(R.string.radius_from_current_position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void restoreSettings() {


        //Two different positions first, so the change listener always updates the caption
        seekBar.setProgress(7);
        seekBar.setProgress(8);
        // The stored value is the raw seek bar progress saved by onSendClicked.
        Cursor cur =  db.getConfigCursor(recordId, screenName+"_seekPosition");
        if(cur.moveToFirst()){
            seekBar.setProgress(cur.getInt(cur.getColumnIndex("value")));
        }
        cur.close();

        ((RadioButton)findViewById(R.id.radioDisable)).setChecked(true);

        cur =  db.getConfigCursor(recordId, screenName+"_state");
        if(cur.moveToFirst()){
            if(cur.getString(cur.getColumnIndex("value")).equals("enabled"))
                ((RadioButton)findViewById(R.id.radioEnable)).setChecked(true);
        }
        cur.close();

    }

    @Override
    void onSendClicked(View view) {
        if (((RadioButton)findViewById(R.id.radioDisable)).isChecked() ){
            // The _detail text uses the default locale and is for display, unlike the command
            // below.
            db.setConfigValue(recordId, screenName+"_detail", getString(R.string.disabled));
            sendCommand(this, "009"+password, screenName+"_state", "disabled");
        } else {

            db.setConfigValue(recordId, screenName+"_detail", String.format("%s, %1.1fkm", getString(R.string.enabled), currentRadius()));
            //The command always uses a dot as decimal separator
            sendCommand(this, "008"+password+"R"+String.format(Locale.ENGLISH, "%1.1f",currentRadius()), screenName+"_state","enabled");

        }
        // The position is saved whichever state was sent, so the radius comes back next time.
        Integer pos=seekBar.getProgress();
        db.setConfigValue(recordId, screenName+"_seekPosition", pos.toString());
    }

    /**
     * No reply is matched here, so a reply never hides the spinner on this screen.
     */
    @Override
    void onSmsResponse(String smsBody, long recordId) {
    }
}
