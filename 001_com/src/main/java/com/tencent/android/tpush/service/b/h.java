/*
 * Captures an owner, a list, a long and a channel at construction, then on run forwards all four
 * to a.access$1500.
 */
package com.tencent.android.tpush.service.b;

import com.tencent.android.tpush.logging.TLog;
import com.tencent.android.tpush.service.channel.a_2;

import java.util.ArrayList;

class h implements Runnable {

    final a d;

    final ArrayList a_3;

    final long b;

    final a_2 c;

    h(a owner, ArrayList pending, long timestamp, a_2 channel) {
        d = owner;
        a_3 = pending;
        b = timestamp;
        c = channel;
    }

    /**
     * Passes the list to the service; failures are only logged.
     */
    @Override
    public void run() {
        // Catching Exception stops any failure from escaping run, so the thread executing it is
        // not ended by it.
        try {
            a.access$1500(d, a_3, b, c);
        } catch (Exception e) {
            TLog.e("XGService", "", e);
        }
    }

}
