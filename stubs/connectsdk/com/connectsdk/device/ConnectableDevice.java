// Stand-in replacement of the Connect SDK device: a TV reached over HTTP on port 36866.
package com.connectsdk.device;

import android.net.Uri;

import com.connectsdk.service.capability.*;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.*;
import java.net.*;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ConnectableDevice implements MediaPlayer, MediaControl, VolumeControl {
    private final String id;
    private final String friendlyName;
    private final String ipAddress;

    public ConnectableDevice(String id, String friendlyName, String ipAddress) {
        this.id = id;
        this.friendlyName = friendlyName;
        this.ipAddress = ipAddress;
    }

    public static ConnectableDevice probe(String host) throws IOException {
        String[] info = get(host, "info").split("\n", 2);
        return new ConnectableDevice(info[0], info[1], host);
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

    /**
     * Here the device itself answers every capability. In Connect SDK these getters return a
     * capability from the device's connected services, and that can be null when none of them
     * supports it.
     */
    public MediaPlayer getMediaPlayer() {
        return this;
    }

    public MediaControl getMediaControl() {
        return this;
    }

    public VolumeControl getVolumeControl() {
        return this;
    }

    public void playMedia(String url, String mimeType, String title, long durationMs, ResponseListener<Object> listener) {
        send("cast?duration=" + durationMs + "&url=" + Uri.encode(url), null, listener);
    }

    public void play(ResponseListener<Object> listener) {
        send("play", null, listener);
    }

    public void pause(ResponseListener<Object> listener) {
        send("pause", null, listener);
    }

    public void seek(long position, ResponseListener<Object> listener) {
        send("seek?ms=" + position, null, listener);
    }

    public void stop(ResponseListener<Object> listener) {
        send("stop", null, listener);
    }

    public void getDuration(DurationListener listener) {
        send("duration", Long::valueOf, listener);
    }

    public void getPosition(PositionListener listener) {
        send("position", Long::valueOf, listener);
    }

    public void getPlayState(PlayStateListener listener) {
        send("state", PlayStateStatus::valueOf, listener);
    }

    public void setVolume(float volume, ResponseListener<Object> listener) {
        send("volume?level=" + volume, null, listener);
    }

    private <T> void send(String path, Function<String, T> parse, ResponseListener<T> listener) {
        new Thread(() -> {
            try {
                String body = get(ipAddress, path);
                listener.onSuccess(parse == null ? null : parse.apply(body));
            } catch (Exception e) {
                listener.onError(new ServiceCommandError(e.toString()));
            }
        }).start();
    }

    private static String get(String host, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + ":36866/" + path).openConnection();
        connection.setConnectTimeout(2000);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            return reader.lines().collect(Collectors.joining("\n"));
        }
    }
}
