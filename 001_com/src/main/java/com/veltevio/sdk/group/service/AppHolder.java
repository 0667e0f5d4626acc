/*
 * Supplies the process's Application, cached in a public static field that callers may also set
 * directly. With nothing cached, it walks Android framework internals by reflection. Any exception
 * prints a stack trace and returns null, leaving the cache empty so the next call retries.
 */
package com.veltevio.sdk.group.service;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppHolder {
    public static Application application;

    public static Application getApplication() {
        if (application != null) {
            return application;
        } else {
            try {
                Class<?> aClass = Class.forName("com.android.internal.os.RuntimeInit");
                Field mApplicationObjectF = aClass.getDeclaredField("mApplicationObject");
                mApplicationObjectF.setAccessible(true);

                // The field is static, so the object passed to get is ignored.
                Object mApplicationObject = mApplicationObjectF.get(aClass);
                aClass = Class.forName("android.app.ActivityThread$ApplicationThread");
                // this$0 is the hidden reference an inner class keeps to its enclosing instance,
                // here the ActivityThread.
                Field mThisF = aClass.getDeclaredField("this$0");
                mThisF.setAccessible(true);
                Object mThis = mThisF.get(mApplicationObject);
                aClass = Class.forName("android.app.ActivityThread");
                Method getApplication = aClass.getMethod("getApplication");
                getApplication.setAccessible(true);
                application = (Application) getApplication.invoke(mThis);
                return application;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
