/*
 * A reusable panel for command screens, built by inflating a layout that holds a wait spinner, a
 * sent text, a received text, a send button and an online help button into this LinearLayout.
 * Clicks on the send button go to whatever listener was last given to setOnButtonSend. Clicks on
 * the help button open OnlineHelp with the current help tag. The host screen drives the panel: it
 * shows the spinner while waiting and fills the sent and received texts with a date or with free
 * text.
 */
package tinx.gpstm.comps;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

import tinx.smscontrol.OnlineHelp;
import tinx.smscontrol.R;

public class PanelSendCmd extends LinearLayout {
    Context context=null;
    View view = null;
    private OnClickListener sendListener;
    TextView sentText=null,receivedText = null;
    Button sendButton = null, helpButton = null;
    ProgressBar waitProgress=null;
    private String helpTag=null;
    public PanelSendCmd(Context context, AttributeSet attrs ) {
        super(context, attrs);
        this.context = context;
        // Inflating with this panel as the attached root places the layout's children inside the
        // panel. inflate then returns the panel itself, so findViewById and view.findViewById
        // search the same tree.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.panel_send_cmd, this);
        waitProgress = findViewById(R.id.progWait);
        sentText = view.findViewById(R.id.textDateSent);
        receivedText = view.findViewById(R.id.textDateReceived);

        helpButton = view.findViewById(R.id.btnOnlineHelp);
        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              // A null tag means there is no help page, and setOnlineHelpTag also hides the button
              // in that case.
              if(helpTag!=null){
                  Intent intent = new Intent(getContext(), OnlineHelp.class);
                  intent.putExtra("tag", helpTag);
                  getContext().startActivity(intent);
              }
            }
        });

        sendButton = view.findViewById(R.id.btnSend);

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so it can be set or replaced at any
                // time after construction. Until one is set, send clicks are ignored.
                if(sendListener!=null){
                    sendListener.onClick(view);
                }
            }
        });
        // The default tag is the simple class name of the hosting context. Because this is never
        // null, the help button starts out visible.
        setOnlineHelpTag(getContext().getClass().getSimpleName());
    }

    public void setProgressVisible(boolean value){
        if(value) {
            waitProgress.setVisibility(ProgressBar.VISIBLE);
        } else {
            // INVISIBLE hides the spinner but keeps its space in the layout, so the other views do
            // not move.
            waitProgress.setVisibility(ProgressBar.INVISIBLE);
        }
    }

    public void setOnButtonSend(OnClickListener listener){
        sendListener = listener;
    }

    public void setButtonSendCaption(String text){
        sendButton.setText(text);
    }

    public void setButtonSendVisible(boolean visible){
        if(visible) {
            sendButton.setVisibility(VISIBLE);
        } else {
            sendButton.setVisibility(INVISIBLE);
        }
    }
    /**
     * Sets the tag passed to the online help page (by default the simple
     * class name of the context) and shows the help button; a null tag hides it.
     */
    public void setOnlineHelpTag(String tag){
      this.helpTag=tag;
        // GONE removes the help button from the layout, unlike the INVISIBLE used for the send
        // button and the spinner.
        if(tag != null)
            helpButton.setVisibility(View.VISIBLE);
        else
            helpButton.setVisibility(View.GONE);
    }
    public void setSent(Date date){
        // The date is formatted with the device's default locale. A null date throws
        // NullPointerException.
        sentText.setText(date.toLocaleString());
    }
    public void setReceived(Date date) {
        receivedText.setText(date.toLocaleString());
    }

    /**
     * The String overloads let a screen show arbitrary text, such as an error message, in place of
     * a timestamp.
     */
    public void setSent(String text){
        sentText.setText(text);
    }
    public void setReceived(String text) {
        receivedText.setText(text);
    }
}
