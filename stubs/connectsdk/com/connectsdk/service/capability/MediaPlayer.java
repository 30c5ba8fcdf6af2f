// Stand-in replacement of the Connect SDK media player capability.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaPlayer {
    // durationMs: the phone's known duration of the media, 0 when unknown.
    void playMedia(String url, String mimeType, String title, long durationMs, ResponseListener<Object> listener);
}
