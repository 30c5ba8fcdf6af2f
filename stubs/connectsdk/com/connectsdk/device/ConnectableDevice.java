package com.connectsdk.device;

// SKELETON of the Connect SDK replacement.
public class ConnectableDevice {
    private final String id;
    private final String friendlyName;
    private final String ipAddress;

    public ConnectableDevice(String id, String friendlyName, String ipAddress) {
        this.id = id;
        this.friendlyName = friendlyName;
        this.ipAddress = ipAddress;
    }

    public String getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
