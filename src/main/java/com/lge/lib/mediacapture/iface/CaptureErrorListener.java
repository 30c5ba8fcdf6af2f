/*
 * Callback with one no-argument method, used as the error listener by both capture wrappers.
 */
package com.lge.lib.mediacapture.iface;

public interface CaptureErrorListener {
    void onError();
}
