package tinx.gpstm.tlt2h;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

import tinx.smscontrol.R;

/*
 * Geo-fence radius: 005 + password + "R" + radius in km.
 * The device answers SET GEO-FENCE ... OK, or ERROR GPS DATA, TRY AGAIN LATER
 * when its current position is unknown.
 * This only sets the radius; the alarm is turned on separately.
 */

public class TLT2H_geofence extends SmsCommandActivity {
    SeekBar seekBar = null;
    TextView radiusCaption = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName=this.getClass().getSimpleName();
        super.initScreen(savedInstanceState, R.layout.tlt2h_geofence);

    }
    //Seek bar position for a radius in km, the inverse of currentRadius()
    public static int radiusToProgress(float r){
       // 1 km gives 8, 25 km gives 32, 295 km gives 87 and 800 km gives 93.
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
        // Position 0 is 0.2 km, 8 is 1 km, 40 is 60 km and 90 is 500 km. From 95 up it is 999.9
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
        // The value under screenName is the seek position, which onSendClicked passes to
        // sendCommand as the stored value.
        Cursor cur =  db.getConfigCursor(recordId, screenName);
        if(cur.moveToFirst()){
            seekBar.setProgress(cur.getInt(cur.getColumnIndex("value")));
        }
        cur.close();
    }

    @Override
    void onSendClicked(View view) {
        Integer pos=seekBar.getProgress();
        // Display text in the default locale with one decimal, such as "5.0km".
        db.setConfigValue(recordId, screenName+"_detail", String.format("%1.1fkm", currentRadius()));

        //The command always uses a dot as decimal separator
        sendCommand(this, "005"+password+"R"+String.format(Locale.ENGLISH, "%1.1f", currentRadius()),screenName,pos.toString());
    }

    @Override
    void onSmsResponse(String smsBody, long recordId) {
        // Without braces the error branch below pairs with the prefix test, so an error reply is
        // also handled only for this record.
        if(recordId == this.recordId)
            if(smsBody.startsWith("SET GEO-FENCE ")){
                // Any SET GEO-FENCE reply stops the spinner, but the time and the tip appear only
                // when it ends in OK.
                panel.setProgressVisible(false);
                if(smsBody.endsWith("OK")){
                    panel.setReceived(new Date());
                    showMessage(this, getString(R.string.tip_enable_geofence));
                }
            } else if(smsBody.startsWith("ERROR GPS DATA, TRY AGAIN LATER")){
                panel.setProgressVisible(false);
                // The error text takes the place of the time.
                panel.setReceived(getString(R.string.error_current_position_unknown));
                showMessage(this, getString(R.string.current_position_unavailable));
            }
    }
}
