package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

// SKELETON of the Connect SDK replacement.
public interface MediaControl {
    enum PlayStateStatus { Unknown, Idle, Playing, Paused, Buffering, Finished }

    interface DurationListener extends ResponseListener<Long> {
    }

    interface PositionListener extends ResponseListener<Long> {
    }

    interface PlayStateListener extends ResponseListener<PlayStateStatus> {
    }
}
