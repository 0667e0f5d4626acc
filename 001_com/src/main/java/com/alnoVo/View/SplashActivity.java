/*
 * Launcher activity that starts the process-wide start-up work once and then leaves for
 * MainActivity. It leaves after a fixed wait, or, when the switch config holds a promo with an
 * image, after a longer wait, a tap on skip, or a tap on the image. One Runnable posted on the
 * main handler does the timed exit. The leaving flag lets only the first exit path act, so a tap
 * racing the timer cannot open MainActivity twice. Back, every exit, and onDestroy all remove the
 * pending runnable.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.Params;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.cache.DownloadCache;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.game.data.event.GameFilterEvent;
import com.alnoVo.module.search.request.SearchRequests;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.app.protocol.HotWordSection;
import com.app.protocol.SearchSource;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.http.AppConfig;
import com.garrofen.utils.http.Callback;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen. It runs the one-time start-up work, shows the promo of the switch config
 * (key "splash": {"url", "title", "image_url"}) when there is one, then opens MainActivity.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    /** Switch-config key of the splash promo. */
    public static final String KEY_SPLASH = "splash";
    /**
     * Wait in ms before MainActivity opens when no promo is shown.
     */
    private static final long SPLASH_TIME = 1500;
    /**
     * Wait in ms while the promo is shown, unless skip or the image is tapped first.
     */
    private static final long PROMO_TIME = 3000;

    /**
     * Static, so the start-up work runs once per process rather than once per splash; the
     * synchronized initStartup guards it.
     */
    private static boolean startupDone;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first exit path; later timer runs, taps, or skips return early.
     */
    private boolean leaving;

    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            openMain();
        }
    };

    /**
     * One-time start-up work (later calls do nothing): login data, the installed-app cache, the
     * switch config and the search hot words of the top bar.
     */
    public static synchronized void initStartup() {
        if (startupDone) {
            return;
        }
        startupDone = true;
        LoginDataUtility.loadLoginData();
        final Context context = AppContext.getContext();
        // A DownloadCache without words is created only when none exists yet. The hot-word reply
        // later creates another one with its words.
        if (!DownloadCache.isInitialized()) {
            new DownloadCache(context, null);
        }
        // The app list and the switch config run on a separate thread named startup, so
        // initStartup returns without waiting for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppCacheManager.getInstance().getAppList();
                // The url is openAndroidUrl with the channel id formatted in. The callback only
                // logs, whether the request succeeds or fails.
                AppConfig.requestSwitchConfig(String.format(ApiUrls.openAndroidUrl, Params.CHANNEL_ID), new Callback() {
                    @Override
                    public void onSuccess() {
                        Logger.debug(TAG, "switch config loaded");
                    }

                    @Override
                    public void onFailure() {
                        Logger.debug(TAG, "switch config not loaded");
                    }
                });
            }
        }, "startup").start();
        SearchRequests.requestHotWords(SearchSource.XXSearchSource_Default, new DataCallback() {
            @Override
            public void onSuccess(DataResult result) {
                // result.data may be a list of sections, a list of strings, or one section;
                // anything else gives no words.
                List<String> words = hotWordsOf(result.data);
                new DownloadCache(context, words);
                // Starts the rotating hint of the top bar; sticky, since the home (and its top bar) opens after the reply.
                EventBus.getDefault().postSticky(new GameFilterEvent(GameFilterEvent.TYPE_CHANGED));
            }

            @Override
            public void onFailure(DataResult result) {
                Logger.debug(TAG, "no search hot words");
            }
        });
    }

    /**
     * The words of a hot-word reply: a list of HotWordSection (or of plain strings).
     */
    static List<String> hotWordsOf(Object data) {
        List<String> words = new ArrayList<String>();
        // Items of any other type are skipped, so a mixed list keeps only sections and strings.
        // Null data fails both instanceof checks and returns an empty list.
        if (data instanceof List) {
            for (Object item : (List) data) {
                if (item instanceof HotWordSection) {
                    words.addAll(((HotWordSection) item).getHotWordsList());
                } else if (item instanceof String) {
                    words.add((String) item);
                }
            }
        } else if (data instanceof HotWordSection) {
            words.addAll(((HotWordSection) data).getHotWordsList());
        }
        return words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_splash);
        // Runs before the promo check, so the promo reads whatever AppConfig holds at this moment;
        // on a first launch the switch config request has only just been sent.
        initStartup();
        if (!showPromo()) {
            // Without a promo, only the timed exit leaves the splash, after 1.5 s.
            handler.postDelayed(openMain, SPLASH_TIME);
        }
    }

    /**
     * Shows the promo image of the switch config; a tap opens its page, "skip" goes on.
     */
    private boolean showPromo() {
        // The empty default means no promo is shown.
        String config = AppConfig.getString(KEY_SPLASH, "");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        final String url;
        final String title;
        String imageUrl;
        // A config that is not a JSON object, such as a plain word, throws here and the plain
        // splash runs instead. optString itself falls back to empty strings without throwing.
        try {
            JSONObject json = new JSONObject(config);
            url = json.optString("url", "");
            title = json.optString("title", "");
            imageUrl = json.optString("image_url", "");
        } catch (Exception e) {
            Logger.debug(TAG, "bad splash config: " + e);
            return false;
        }
        // With no image there is nothing to show, even if a url is set.
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        XXImageView promo = (XXImageView) findViewById(R.id.xx_splash_promo);
        promo.setVisibility(View.VISIBLE);
        promo.loadImage(imageUrl);
        // With no url the image is not clickable, so only skip or the timer leaves the splash.
        if (!TextUtils.isEmpty(url)) {
            promo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPromo(title, url);
                }
            });
        }
        View skip = findViewById(R.id.xx_splash_skip);
        skip.setVisibility(View.VISIBLE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
        // This replaces the 1.5 s wait, because onCreate posts nothing when this returns true.
        handler.postDelayed(openMain, PROMO_TIME);
        return true;
    }

    /**
     * The promo page opens over the home, so back from it lands in MainActivity.
     */
    private void openPromo(String title, String url) {
        if (leaving) {
            return;
        }
        leaving = true;
        // Cancels the timed exit so it cannot open MainActivity a second time after this.
        handler.removeCallbacks(openMain);
        startActivity(new Intent(this, MainActivity.class));
        Intent intent = new Intent(this, SplashDetailWebActivity.class);
        intent.putExtra("SPLASH_TITLE", title);
        intent.putExtra("SPLASH_URL", url);
        startActivity(intent);
        finish();
    }

    private void openMain() {
        if (leaving) {
            return;
        }
        leaving = true;
        handler.removeCallbacks(openMain);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a delayed openMain from starting MainActivity after this activity is gone.
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app from the splash without opening the home.
        leaving = true;
        handler.removeCallbacks(openMain);
        super.onBackPressed();
    }
}
