// Stand-in replacement of the Connect SDK media control capability.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

/**
 * Unlike the Connect SDK interface, this stub lacks rewind, fastForward, next, previous and
 * subscribePlayState.
 */
public interface MediaControl {
    enum PlayStateStatus { Unknown, Idle, Playing, Paused, Buffering, Finished }

    interface DurationListener extends ResponseListener<Long> {
    }

    interface PositionListener extends ResponseListener<Long> {
    }

    interface PlayStateListener extends ResponseListener<PlayStateStatus> {
    }

    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void seek(long position, ResponseListener<Object> listener);

    void stop(ResponseListener<Object> listener);

    void getDuration(DurationListener listener);

    void getPosition(PositionListener listener);

    void getPlayState(PlayStateListener listener);
}
