/*
 * Opens a help page in a WebView; a "url" extra replaces the base address, a "tag" extra is
 * appended to it, and with neither extra the base address loads.
 */
package tinx.smscontrol;

import android.os.Bundle;
import android.webkit.WebView;

public class OnlineHelp extends BaseMenuActivity {

	WebView webView=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		setContentView(R.layout.online_help);
		super.onCreate(savedInstanceState);

    	String url = "http://help.example/app/";

		if (getIntent().hasExtra("url"))
			url = getIntent().getStringExtra("url");
		else
			if (getIntent().hasExtra("tag")) 
				url += getIntent().getStringExtra("tag");

		webView = findViewById(R.id.webView1);
		webView.loadUrl(url);
		
	}
	
}
