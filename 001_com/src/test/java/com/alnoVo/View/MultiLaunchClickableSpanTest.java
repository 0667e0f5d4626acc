package com.alnoVo.View;

import static com.alnoVo.module.BrowseTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.app.protocol.GameBaseInfo;
import com.app.protocol.GameInfo;
import com.app.protocol.GameSoftData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game detail's multi-launch link: an installed game opens multi-launch. */
@RunWith(RobolectricTestRunner.class)
public class MultiLaunchClickableSpanTest {

    @After
    public void clearDetail() {
        DownloadDetailActivity.gameSoft = null;
    }

    @Test
    public void theLinkOfAnInstalledGameOpensMultiLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.skyracer", "Sky Racer");
        DownloadDetailActivity.gameSoft = GameInfo.newBuilder().setSoftData(GameSoftData.newBuilder().setBaseInfo(
                GameBaseInfo.newBuilder().setIconUrl("http://cdn.assistant.example/icons/game2.png")
                        .setPackageInfo(GameBaseInfo.PackageInfo.newBuilder().setPackageName("com.example.skyracer")))).build();

        // the installed branch needs no detail screen
        new MultiLaunchClickableSpan(null).onClick(null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiLaunchActivity.class.getName(), started.getComponent().getClassName());
    }
}
