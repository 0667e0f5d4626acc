package org.greenrobot.eventbus.a;

import org.greenrobot.eventbus.m;

public interface a {
    m[] b();

    Class a();

    a c();
}
