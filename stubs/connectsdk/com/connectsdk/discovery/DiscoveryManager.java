package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;

import java.util.LinkedHashMap;
import java.util.Map;

// SKELETON of the Connect SDK replacement.
public class DiscoveryManager {
    private static DiscoveryManager instance;

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DiscoveryManager();
    }

    public static synchronized DiscoveryManager getInstance() {
        return instance;
    }

    public void addListener(DiscoveryManagerListener listener) {
    }

    public void removeListener(DiscoveryManagerListener listener) {
    }

    public void start() {
    }

    public void stop() {
    }

    public Map<String, ConnectableDevice> getAllDevices() {
        return new LinkedHashMap<>();
    }
}
