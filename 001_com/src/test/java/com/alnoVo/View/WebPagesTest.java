/*
 * Opens the web screens under Robolectric and reads the WebView shadow's last loaded URL. A page
 * opened by the navigator must load the FAQ URL with uin, t and sign parameters appended and stay
 * open. A page started with an empty URL must show a toast and finish. The FAQ screen loads its
 * URL unchanged, and its top bar's right button starts the feedback screen.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.xxnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's web page (SimpleWebViewActivity) as ActivityNavigator opens it, and the FAQ page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void theNavigatorsPageShowsTheSignedUrlAndStaysOpen() {
        // as the feedback screen's root-method link opens it
        ActivityNavigator.openSimpleWebViewDefault("Root methods", ApiUrls.faqUrl);
        // Runs the navigator's start so getNextStartedActivity returns its intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // uin=0 because this test sets no login; the values after t= and sign= are not compared,
        // only the prefix and the sign parameter's presence.
        assertTrue(loaded, loaded.startsWith(ApiUrls.faqUrl + "?uin=0&t="));
        assertTrue(loaded, loaded.contains("&sign="));
    }

    @Test
    public void aPageWithoutAUrlSaysSoAndCloses() {
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimpleWebViewActivity.class).putExtra("webview_url", "")).setup().get();
        // The expected text is the exact toast string the screen shows on that path.
        assertEquals("链接为空", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theFaqPageLoadsTheFaqAndItsFeedbackButtonOpensFeedback() {
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        // Unlike the navigator's page, the FAQ screen loads ApiUrls.faqUrl with nothing appended.
        assertEquals(ApiUrls.faqUrl, shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
        faq.findViewById(R.id.top_bar).findViewById(R.id.xx_widget_topbar_right).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
    }
}
