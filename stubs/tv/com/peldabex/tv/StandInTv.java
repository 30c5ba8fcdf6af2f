// Stand-in TV (a device): remote protocol pairing and remote ports, plus the cast endpoint.
package com.peldabex.tv;

import com.google.protobuf.TextFormat;
import com.peldabex.remote.androidLib.Tls;
import com.peldabex.remote.androidLib.pairing.Pairingmessage.OuterMessage;
import com.peldabex.remote.androidLib.remote.Remotemessage.*;

import java.io.*;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.*;
import java.security.cert.Certificate;
import java.util.*;
import java.util.concurrent.*;

import javax.net.ssl.*;

public class StandInTv {
    private final String bindAddress, name;
    private final CastReceiver castReceiver;
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Trusted client certificates live only in memory here, so each new StandInTv starts with
     * none, whereas a real Android TV keeps its paired remotes.
     */
    private final Set<Certificate> clients = ConcurrentHashMap.newKeySet();
    private final List<Closeable> sockets = new CopyOnWriteArrayList<>();
    private volatile String code;
    private volatile SSLSocket remote;
    private int voiceSessions;

    public StandInTv(String bindAddress, String name) {
        this.bindAddress = bindAddress;
        this.name = name;
        castReceiver = new CastReceiver(bindAddress, id(), name);
    }

    public static void main(String[] args) throws IOException { new StandInTv(args[0], args[1]).start(); }

    public String id() { return "tv-" + name; }

    /**
     * Hands the pairing code to callers and prints it, while a real Android TV only shows the code
     * on its screen.
     */
    public String currentCode() { return code; }

    public List<String> events() { return events; }

    public void forgetClients() { clients.clear(); }

    public void start() throws IOException {
        try {
            KeyStore keyStore = Tls.keyStore(null, "atvremote/" + name);
            serve(Tls.context(keyStore, new Tls()), 6467);
            serve(Tls.context(keyStore, new Tls() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    if (!clients.contains(chain[0])) throw new CertificateException("unknown client");
                }
            }), 6466);
        } catch (Exception e) {
            throw new IOException(e);
        }
        castReceiver.start();
    }

    public void stop() {
        castReceiver.stop();
        for (Closeable socket : sockets) try { socket.close(); } catch (IOException ignored) { }
    }

    public boolean waitFor(String event, long timeoutMs) throws InterruptedException {
        for (long end = System.currentTimeMillis() + timeoutMs; !events.contains(event); Thread.sleep(20)) if (System.currentTimeMillis() > end) return false;
        return true;
    }

    public void sendImeShow(String text) throws IOException {
        send("remote_ime_batch_edit { ime_counter: 1 field_counter: 1 edit_info { insert: 1 text_field_status { value: \"" + TextFormat.escapeDoubleQuotesAndBackslashes(text) + "\" } } }");
    }

    public void sendVolume(int level, int max) throws IOException { send("remote_set_volume_level { volume_level: " + level + " volume_max: " + max + " }"); }

    private void log(String event) {
        System.out.println(event);
        events.add(event);
    }

    private synchronized void send(String message) throws IOException { TextFormat.parse(message, RemoteMessage.class).writeDelimitedTo(remote.getOutputStream()); }

    private void serve(SSLContext context, int port) throws IOException {
        SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(port, 5, InetAddress.getByName(bindAddress));
        server.setNeedClientAuth(true);
        sockets.add(server);
        new Thread(() -> {
            try {
                while (true) {
                    SSLSocket socket = (SSLSocket) server.accept();
                    sockets.add(socket);
                    new Thread(() -> {
                        try (socket) {
                            if (port == 6467) pair(socket);
                            else remote(socket);
                        } catch (Exception ignored) { }
                    }).start();
                }
            } catch (IOException ignored) { }
        }).start();
    }

    private void pair(SSLSocket socket) throws Exception {
        byte[] nonce = new byte[2], secret = null;
        for (OuterMessage message; (message = OuterMessage.parseDelimitedFrom(socket.getInputStream())) != null; ) {
            String answer = message.hasSecret() ? "status: BAD_SECRET" : "pairing_request_ack {}";
            if (message.hasOptions()) answer = "options { output_encodings { type: HEXADECIMAL symbol_length: 6 } preferred_role: INPUT }";
            if (message.hasConfiguration()) {
                new Random().nextBytes(nonce);
                secret = Tls.secret(socket.getSession().getPeerCertificates()[0], socket.getSession().getLocalCertificates()[0], nonce);
                code = String.format("%02X%02X%02X", secret[0], nonce[0], nonce[1]);
                System.out.println("code " + code);
                answer = "configuration_ack {}";
            }
            if (message.hasSecret() && Arrays.equals(secret, message.getSecret().getSecret().toByteArray())) {
                clients.add(socket.getSession().getPeerCertificates()[0]);
                code = null;
                log("paired");
                answer = "secret_ack { secret: \"" + TextFormat.escapeBytes(message.getSecret().getSecret()) + "\" }";
            }
            TextFormat.parse("protocol_version: 2 status: OK " + answer, OuterMessage.class).writeDelimitedTo(socket.getOutputStream());
        }
    }

    private void remote(SSLSocket socket) throws IOException {
        socket.startHandshake();
        remote = socket;
        send("remote_configure { code1: 639 }");
        for (RemoteMessage message; (message = RemoteMessage.parseDelimitedFrom(socket.getInputStream())) != null; ) {
            RemoteKeyInject key = message.getRemoteKeyInject();
            if (message.hasRemoteConfigure()) send("remote_set_active {}");
            if (message.hasRemoteSetActive()) {
                log("connected");
                send("remote_start { started: true }");
            }
            if (message.hasRemoteKeyInject()) log("key " + key.getKeyCode() + " " + key.getDirection());
            if (key.getKeyCode() == RemoteKeyCode.KEYCODE_SEARCH) send("remote_voice_begin { session_id: " + ++voiceSessions + " }");
            if (message.hasRemoteImeBatchEdit()) log("text " + message.getRemoteImeBatchEdit().getEditInfo(0).getTextFieldStatus().getValue());
            if (message.hasRemoteVoiceBegin()) log("voice begin " + message.getRemoteVoiceBegin().getSessionId());
            if (message.hasRemoteVoiceEnd()) log("voice end " + message.getRemoteVoiceEnd().getSessionId());
            if (message.hasRemoteAppLinkLaunchRequest()) log("applink " + message.getRemoteAppLinkLaunchRequest().getAppLink());
        }
    }
}
