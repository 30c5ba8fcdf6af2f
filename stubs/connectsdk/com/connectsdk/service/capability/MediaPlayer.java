// Stand-in replacement of the Connect SDK media player capability.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaPlayer {
    void playMedia(String url, String mimeType, String title, long durationMs, ResponseListener<Object> listener);
}
