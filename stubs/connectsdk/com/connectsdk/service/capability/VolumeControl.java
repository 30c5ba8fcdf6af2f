// Stand-in replacement of the Connect SDK volume control capability.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl {
    void setVolume(float volume, ResponseListener<Object> listener);
}
