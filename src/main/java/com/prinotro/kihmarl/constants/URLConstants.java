package com.prinotro.kihmarl.constants;

/**
 * Interface holding fixed settings: the subscription flag, the video API key, the quick call
 * number and page URLs
 */

public interface URLConstants {

    // flag to denote subscription
    boolean SUBSCRIBE_TO_SELF = false;

    //API KEY FOR TOKBOX

    String TOKBOX_APIKEY = "YOUR_TOKBOX_API_KEY";

    // Quick Call phone number
    String HOMEBANNER_QUICK_CALL_NUMBER = "+910000000000";

    // facebook URL
    String HOMEBANNER_FB_URL = "https://www.facebook.com/samplecompany";

    // Twitter Url
    String HOMEBANNER_TWITTER_URL = "https://twitter.com/samplecompany";

    // Google plus Url
    String HOMEBANNER_GOOGLEPLUS_URL = "https://plus.google.com/+SampleCompany/about";

    // First Aid URL
    String TIPS_FIRST_AID_URL = "http://203.0.113.10/Medien/wap_pages/first-aid.html";

    // Healthy hearth URL
    String TIPS_HEALTHY_HEARTH_URL = "http://203.0.113.10/Medien/wap_pages/healthy_heart.html";
}
