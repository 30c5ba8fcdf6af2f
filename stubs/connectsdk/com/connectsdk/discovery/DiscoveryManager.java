// Stand-in replacement of the Connect SDK discovery: probes each host of the system property connectsdk.hosts.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    private static DiscoveryManager instance;
    private final Context context;
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        // One manager per application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DiscoveryManager(context.getApplicationContext());
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        return instance;
    }

    public void addListener(DiscoveryManagerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        new Thread(() -> {
            for (String host : System.getProperty("connectsdk.hosts", "").split(",")) {
                if (host.trim().isEmpty()) continue;
                ConnectableDevice device;
                try {
                    device = ConnectableDevice.probe(host.trim());
                } catch (IOException e) {
                    continue;
                }
                if (devices.putIfAbsent(device.getId(), device) != null) continue;
                for (DiscoveryManagerListener listener : listeners) listener.onDeviceAdded(this, device);
            }
        }).start();
    }

    public void stop() {
    }

    public Map<String, ConnectableDevice> getAllDevices() {
        return devices;
    }
}
