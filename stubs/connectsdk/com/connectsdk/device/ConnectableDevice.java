// Stand-in replacement of the Connect SDK device: a TV whose discovery and cast endpoint answers HTTP on port 36866.
package com.connectsdk.device;

import android.net.Uri;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        if (info.length < 2) throw new IOException("no TV at " + host);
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

    public MediaPlayer getMediaPlayer() {
        return this;
    }

    public MediaControl getMediaControl() {
        return this;
    }

    public VolumeControl getVolumeControl() {
        return this;
    }

    @Override
    public void playMedia(String url, String mimeType, String title, long durationMs, ResponseListener<Object> listener) {
        send("cast?url=" + Uri.encode(url) + "&mime=" + Uri.encode(mimeType) + "&title=" + Uri.encode(title)
                + "&duration=" + durationMs, null, listener);
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        send("play", null, listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        send("pause", null, listener);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        send("seek?ms=" + position, null, listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        send("stop", null, listener);
    }

    @Override
    public void getDuration(DurationListener listener) {
        send("duration", Long::valueOf, listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        send("position", Long::valueOf, listener);
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        send("state", PlayStateStatus::valueOf, listener);
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        send("volume?level=" + volume, null, listener);
    }

    private <T> void send(String path, Function<String, T> parse, ResponseListener<T> listener) {
        new Thread(() -> {
            T answer;
            try {
                String body = get(ipAddress, path);
                answer = parse == null ? null : parse.apply(body);
            } catch (Exception e) {
                listener.onError(new ServiceCommandError(String.valueOf(e.getMessage())));
                return;
            }
            listener.onSuccess(answer);
        }).start();
    }

    private static String get(String host, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + ":36866/" + path).openConnection();
        connection.setConnectTimeout(2000);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            return reader.lines().collect(Collectors.joining("\n"));
        } finally {
            connection.disconnect();
        }
    }
}
