/*
 * Wraps a capture object created from a description string. prepare hands it the width, height,
 * dpi, projection and handler. start, pause, stop and getStatus each forward to a single method of
 * that object, so their order rules are whatever it enforces.
 */
package com.lge.lib.mediacapture.iface;

import a.a.a.b.a.c;

import android.media.projection.MediaProjection;
import android.os.Handler;

public class VideoCaptureIF {
    private c capture;

    public VideoCaptureIF(String desc) {
        capture = new c(desc);
    }

    public int getStatus() {
        return capture.a();
    }

    public void setErrorListener(CaptureErrorListener listener) {
        capture.a(listener);
    }

    public void prepare(int width, int height, int dpi, MediaProjection mediaProjection, Handler handler) {
        capture.a(width, height, dpi, mediaProjection, handler);
    }

    public void start() {
        capture.d();
    }

    public void pause() {
        capture.c();
    }

    public void stop() {
        capture.e();
    }
}
