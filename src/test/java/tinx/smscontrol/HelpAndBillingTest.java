/*
 * Robolectric tests for two flows: the help button of a tracker command screen, and the billing
 * screen. The help button must start OnlineHelp with the screen's name in a "tag" extra, and the
 * help page must load a URL ending in that name. The billing screen must show both prices. A
 * refused purchase, shown by its toast, must leave the pro version unbought.
 */
package tinx.smscontrol;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tinx.gpstm.billing.BillingActivity;
import tinx.gpstm.tlt2h.TLT2H_read_settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 9, the online help behind each command screen, and job 10, billing that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndBillingTest {

	@Test
	public void helpButtonOpensHelpPageForTheScreen() {
		// forDevice passes this row id to the screen as the "id" extra of its intent.
		long id = TestDevices.add("Car", "+4917012345", "1234");
		TLT2H_read_settings screen = Robolectric.buildActivity(TLT2H_read_settings.class,
				TestDevices.forDevice(TLT2H_read_settings.class, id)).setup().get();
		screen.findViewById(R.id.btnOnlineHelp).performClick();
		Intent help = shadowOf(screen).getNextStartedActivity();
		assertEquals(OnlineHelp.class.getName(), help.getComponent().getClassName());
		assertEquals("TLT2H_read_settings", help.getStringExtra("tag"));

		OnlineHelp page = Robolectric.buildActivity(OnlineHelp.class, help).setup().get();
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl()
				.endsWith("/TLT2H_read_settings"));
	}

	@Test
	public void billingShowsPricesAndBuyingStaysUnpaid() {
		BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
		// The expected prices are the ones the BillingHelper stub lists, and it hands them over
		// only from a posted runnable, so the buttons are read after idling.
		TestDevices.idle();
		Button buyPro = (Button) billing.findViewById(R.id.btnBuyPro);
		Button buyAdFree = (Button) billing.findViewById(R.id.btnBuyAdFree);
		assertTrue(buyPro.isEnabled());
		assertEquals(billing.getString(R.string.buy_pro_now) + " US$ 2.99", buyPro.getText().toString());
		assertEquals(billing.getString(R.string.buy_ad_free_now) + " US$ 0.99", buyAdFree.getText().toString());

		buyPro.performClick();
		// No test recorded a pro.version purchase, so the stub's flow posts its refusal, whose
		// text the toast must carry.
		TestDevices.idle();
		assertEquals("Store unavailable: not purchased", ShadowToast.getTextOfLatestToast());
		assertFalse(BillingActivity.isProVersionPurchased());
		// A fresh inventory query must still find nothing bought.
		BillingActivity.refreshPurchases();
		TestDevices.idle();
		assertFalse(BillingActivity.isProVersionPurchased());
	}
}
