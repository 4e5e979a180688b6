package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.common.SignupTabsActivity;
import com.prinotro.kihmarl.activities.webviews.AppWebview;
import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;
import com.prinotro.kihmarl.activities.webviews.WebsiteActivity;
import com.prinotro.kihmarl.manager.PrefernceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Social links from "about us", the link screen's titles, the portal's single sign-on, the shop site. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Reads the last loaded URL from the WebView's shadow without waiting; it is null if nothing
     * has loaded yet. The cases call this right after setup.
     */
    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * These screens put their title in the action bar's custom view under id custom. The tip
     * screens instead use a custom_header_title_text view in the layout.
     */
    private static String headerTitle(AppCompatActivity activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.custom)).getText().toString();
    }

    @Test
    public void aboutUsFacebookIcon_opensTheDevelopersPageInTheApp() {
        TestSupport.device("device-web-1");
        SignupTabsActivity tabs = Robolectric.buildActivity(SignupTabsActivity.class).setup().get();
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Page 3 of the pager is the about-us tab. The icon is clicked only once the
        // "developerdetails" preference holds something other than "", waiting up to 10 seconds.
        Loopers.idleUntil(() -> !PrefernceManager.getaData(tabs, "developerdetails").equals(""), 10_000);
        View fb = tabs.findViewById(R.id.iv_fblink);
        fb.performClick();
        // The click starts ShowWebviewLinks in the app, carrying the social page's address in the
        // "url" extra.
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ShowWebviewLinks.class.getName(), next.getComponent().getClassName());
        assertEquals("http://web.example/social.html", next.getStringExtra("url"));

        // Building the screen from the very intent the click produced feeds it the same extras.
        ShowWebviewLinks page = Robolectric.buildActivity(ShowWebviewLinks.class, next).setup().get();
        assertEquals("http://web.example/social.html", loadedUrl(page));
        assertEquals(page.getString(R.string.about_web), headerTitle(page));
    }

    @Test
    public void linkScreen_titleFollowsTheCallersCode() {
        // With "mTitle" set to "0", the header shows the hospital string.
        Intent hospital = new Intent().putExtra("url", "http://web.example/social.html").putExtra("mTitle", "0");
        ShowWebviewLinks page = Robolectric.buildActivity(ShowWebviewLinks.class, hospital).setup().get();
        assertEquals(page.getString(R.string.hospital), headerTitle(page));
    }

    @Test
    public void portal_signsTheLoggedInPatientOn() throws Exception {
        // Registration, log-in and sign-on all use device-web-3, so the device id, the registered
        // device and the saved preferences agree.
        Application app = TestSupport.device("device-web-3");
        JSONObject reply = TestSupport.register(TestSupport.newMemberId(), "5550103030", "device-web-3");
        // The PatientRecordId comes back inside the reply's PatientData object. The same value
        // must appear as the query parameter of the sign-on address.
        String id = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, id, "device-web-3");
        AppWebview portal = Robolectric.buildActivity(AppWebview.class).setup().get();
        String url = loadedUrl(portal);
        assertEquals("https://sso.portal.example/SingleSignOn/initiate?PatientRecordId=" + id, url);
        assertTrue(TestSupport.get(url).contains("Signed in as"));
    }

    @Test
    public void shopSite_opensInTheAppAndHidesTheLoaderWhenLoaded() {
        WebsiteActivity site = Robolectric.buildActivity(WebsiteActivity.class).setup().get();
        assertEquals("https://www.glassesusa.com", loadedUrl(site));
        assertEquals(site.getString(R.string.galsses), ((TextView) site.findViewById(R.id.custom_header_title_text)).getText().toString());
        WebView webView = (WebView) site.findViewById(R.id.webView);
        // Robolectric fetches no real page, so the test calls the screen's own WebViewClient
        // onPageFinished by hand. That call is what must hide the loading image.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.glassesusa.com");
        assertEquals(View.GONE, site.findViewById(R.id.imageView_progressbar_circle).getVisibility());
    }
}
