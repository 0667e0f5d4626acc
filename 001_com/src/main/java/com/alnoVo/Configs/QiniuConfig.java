/*
 * Supplies the Qiniu SDK Configuration for uploads that resume through the given Recorder, pinned
 * to the single upload host from ApiUrls.
 */
package com.alnoVo.Configs;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;

/**
 * The configuration of the app's Qiniu uploads (the avatar and the shared videos): the upload host named
 * in ApiUrls.qiniuUpHost over plain http, and the SDK's own upload of its statistics switched off.
 */
public final class QiniuConfig {

    private QiniuConfig() {
    }

    public static Configuration withRecorder(Recorder recorder) {
        // Sets a global SDK flag, so each call turns statistics upload off for every later Qiniu
        // client, not just for this Configuration.
        com.qiniu.android.collect.Config.isUpload = false;
        return new Configuration.Builder().recorder(recorder).zone(new FixedZone(new String[] {ApiUrls.qiniuUpHost}))
                .useHttps(false).build();
    }
}
