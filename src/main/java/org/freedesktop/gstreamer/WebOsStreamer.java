/*
 * Exposes a static init that passes a Context to a native method. Under JNI, the library defining
 * it must already be loaded, or the call fails.
 */
package org.freedesktop.gstreamer;

import android.content.Context;

public class WebOsStreamer {
    private static native void nativeInit(Context context) throws Exception;
    public static void init(Context context) throws Exception {
        nativeInit(context);
    }
}
