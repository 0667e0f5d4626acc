/*
 * Interface returning a SubscriberMethod array, a Class, and another a.
 */
package org.greenrobot.eventbus.a;

import org.greenrobot.eventbus.SubscriberMethod;

public interface a {
    SubscriberMethod[] b();

    Class a();

    a c();
}
