package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.tips.FirstAidActivity;
import com.prinotro.kihmarl.activities.tips.HealthyHeartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** First aid, healthy heart: each page is the one the server names, and the server serves it. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    /**
     * The address comes in a backend reply, so the load happens some main-looper turns after
     * setup. This idles for up to 10 seconds until the WebView's shadow records a loaded URL, then
     * returns it.
     */
    private static String loadedPage(Activity activity) {
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        Loopers.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null, 10_000);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void firstAid_showsTheFirstAidPage() throws Exception {
        TestSupport.device("device-tips-1");
        FirstAidActivity activity = Robolectric.buildActivity(FirstAidActivity.class).setup().get();
        assertEquals("First aid", ((TextView) activity.findViewById(R.id.custom_header_title_text)).getText().toString());
        String url = loadedPage(activity);
        assertEquals("https://tips-api.example/wap_pages/first-aid.html", url);
        // This second request checks that the named page is really served, not only named.
        assertTrue(TestSupport.get(url).contains("Cuts and grazes"));
    }

    @Test
    public void healthyHeart_showsTheHealthyHeartPage() throws Exception {
        TestSupport.device("device-tips-2");
        HealthyHeartActivity activity = Robolectric.buildActivity(HealthyHeartActivity.class).setup().get();
        assertEquals("Healthy heart", ((TextView) activity.findViewById(R.id.custom_header_title_text)).getText().toString());
        String url = loadedPage(activity);
        assertEquals("https://tips-api.example/wap_pages/healthy_heart.html", url);
        assertTrue(TestSupport.get(url).contains("Move for at least 30 minutes"));
    }
}
