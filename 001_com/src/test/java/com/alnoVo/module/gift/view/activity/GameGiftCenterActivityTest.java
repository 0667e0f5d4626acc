package com.alnoVo.module.gift.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift centre (issue 10, job 1) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameGiftCenterActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
    }

    @Test
    public void theGiftCentreShowsRecommendedAndHotGiftsAndFetchesANewBatch() throws Exception {
        ActivityNavigator.openGameGiftCenter();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GameGiftCenterActivity centre = Robolectric.buildActivity(GameGiftCenterActivity.class, intent).setup().get();
        long until = System.currentTimeMillis() + 20000;
        while (!(centre.recommendLoaded && centre.hotLoaded) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // seed/gifts.properties: four gifts still open (gift 5 is out of date), two of them recommended
        assertTrue(centre.recommendRefreshed && centre.hotRefreshed);
        assertEquals(View.VISIBLE, centre.mPullView.getVisibility());
        assertEquals(4, centre.hotAdapter.getDataCount());
        assertEquals(2, centre.recommendAdapter.getDataCount());
        // one batch holds all the recommended gifts, so "new batch" starts over
        assertEquals(0, centre.recommendNextIndex);
        assertEquals(4, centre.hotNextIndex);
        List<String> shown = new ArrayList<>();
        texts(centre.mSectionHotGift, shown);
        assertTrue(shown.toString(), shown.contains("Tank War starter pack") && shown.contains("Kingdom Wars VIP"));
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
