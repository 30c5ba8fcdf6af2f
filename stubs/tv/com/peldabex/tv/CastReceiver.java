// Stand-in TV, cast side: answers /info and plays cast media on its own clock.
package com.peldabex.tv;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.util.*;

public class CastReceiver {
    private final String bindAddress, info;
    private HttpServer server;
    private String state = "Idle", volume = "0.5";
    private long fetchedBytes, durationMs, baseMs, startedAt;

    public CastReceiver(String bindAddress, String id, String name) {
        this.bindAddress = bindAddress;
        this.info = id + "\n" + name;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(bindAddress, 36866), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized long fetchedBytes() {
        return fetchedBytes;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        var query = new HashMap<String, String>();
        for (String pair : (exchange.getRequestURI().getQuery() + "").split("&")) {
            query.put(pair.replaceAll("=.*", ""), pair.replaceAll("^\\w+=", ""));
        }
        long position = baseMs + (state.equals("Playing") ? System.currentTimeMillis() - startedAt : 0);
        if (durationMs > 0 && position >= durationMs) {
            position = durationMs;
            state = "Finished";
        }
        String answer = "";
        switch (exchange.getRequestURI().getPath()) {
            case "/info" -> answer = info;
            case "/cast" -> {
                byte[] media = new URL(query.get("url")).openStream().readAllBytes();
                fetchedBytes = media.length;
                // a WAV header's duration beats the phone's
                durationMs = Long.parseLong(query.get("duration"));
                var wav = ByteBuffer.wrap(media).order(ByteOrder.LITTLE_ENDIAN);
                for (int at = 12; at + 8 <= media.length && wav.getInt(0) == 0x46464952; at += 8 + wav.getInt(at + 4)) {
                    if (wav.getInt(at) == 0x61746164) durationMs = wav.getInt(at + 4) * 1000L / wav.getInt(28);
                }
                position = 0;
                state = "Playing";
            }
            case "/play" -> state = "Playing";
            case "/pause" -> state = "Paused";
            case "/seek" -> position = Long.parseLong(query.get("ms"));
            case "/stop" -> state = "Idle";
            case "/position" -> answer = "" + position;
            case "/duration" -> answer = "" + durationMs;
            case "/state" -> answer = state;
            case "/volume" -> answer = volume = query.getOrDefault("level", volume);
        }
        baseMs = position;
        startedAt = System.currentTimeMillis();
        exchange.sendResponseHeaders(200, 0);
        exchange.getResponseBody().write(answer.getBytes("UTF-8"));
        exchange.close();
    }
}
