/*
 * Wraps a capture object built from a sample rate and channel count. The error listener, start
 * with a media projection and handler, and stop each pass straight through to it.
 */
package com.lge.lib.mediacapture.iface;

import a.a.a.b.a.b;

import android.media.projection.MediaProjection;
import android.os.Handler;

public class AudioCaptureIF {
    private b capture;

    public AudioCaptureIF(int sampleRate, int channelCount) {
        capture = new b(sampleRate, channelCount);
    }

    public void setErrorListener(CaptureErrorListener listener) {
        capture.a(listener);
    }

    public void startCapture(MediaProjection mediaProjection, Handler handler) {
        capture.a(mediaProjection, handler);
    }

    public void stopCapture() {
        capture.a();
    }

    public void test() {
    }

    public void test1() {
    }

}
