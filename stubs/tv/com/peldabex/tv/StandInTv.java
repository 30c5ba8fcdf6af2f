// Stand-in TV (a device for tests and manual runs): pairing and remote ports on loopback, plus the cast endpoint.
package com.peldabex.tv;

import com.peldabex.remote.androidLib.Tls;
import com.peldabex.remote.androidLib.pairing.Pairingmessage.*;
import com.peldabex.remote.androidLib.remote.Remotemessage.*;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

public class StandInTv {
    private final String bindAddress;
    private final String name;
    private final CastReceiver castReceiver;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Set<Certificate> clients = ConcurrentHashMap.newKeySet();
    private final List<Closeable> sockets = new CopyOnWriteArrayList<>();
    private volatile String code;
    private volatile SSLSocket remote;
    private int counter;

    public StandInTv(String bindAddress, String name) {
        this.bindAddress = bindAddress;
        this.name = name;
        castReceiver = new CastReceiver(bindAddress, id(), name);
    }

    public static void main(String[] args) throws IOException {
        new StandInTv(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? args[1] : "Android TV").start();
    }

    public String id() {
        return "tv-" + name;
    }

    public String currentCode() {
        return code;
    }

    public List<String> events() {
        return events;
    }

    public void forgetClients() {
        clients.clear();
    }

    public void start() throws IOException {
        try {
            KeyStore keyStore = Tls.keyStore(null, "atvremote/" + name);
            serve(Tls.context(keyStore, new Tls()), 6467, this::pair);
            serve(Tls.context(keyStore, new Tls() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    if (!clients.contains(chain[0])) throw new CertificateException("unknown client");
                }
            }), 6466, this::remote);
        } catch (Exception e) {
            throw new IOException(e);
        }
        castReceiver.start();
    }

    public void stop() {
        castReceiver.stop();
        for (Closeable socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public boolean waitFor(String event, long timeoutMs) throws InterruptedException {
        for (long end = System.currentTimeMillis() + timeoutMs; !events.contains(event); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) return false;
        }
        return true;
    }

    public void sendImeShow(String text) throws IOException {
        counter++;
        send(RemoteMessage.newBuilder().setRemoteImeBatchEdit(RemoteImeBatchEdit.newBuilder().setImeCounter(counter).setFieldCounter(counter)
                .addEditInfo(RemoteEditInfo.newBuilder().setInsert(1).setTextFieldStatus(RemoteImeObject.newBuilder().setValue(text)))));
    }

    public void sendVolume(int level, int max) throws IOException {
        send(RemoteMessage.newBuilder().setRemoteSetVolumeLevel(RemoteSetVolumeLevel.newBuilder().setVolumeLevel(level).setVolumeMax(max)));
    }

    private void log(String event) {
        System.out.println(event);
        events.add(event);
    }

    private synchronized void send(RemoteMessage.Builder message) throws IOException {
        message.build().writeDelimitedTo(remote.getOutputStream());
    }

    private void serve(SSLContext context, int port, Consumer<SSLSocket> session) throws IOException {
        SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(port, 5, InetAddress.getByName(bindAddress));
        server.setNeedClientAuth(true);
        sockets.add(server);
        new Thread(() -> {
            try {
                while (true) {
                    SSLSocket socket = (SSLSocket) server.accept();
                    sockets.add(socket);
                    new Thread(() -> session.accept(socket)).start();
                }
            } catch (IOException ignored) {
            }
        }).start();
    }

    // Polo side of the secret: a random nonce, the code shows hash[0] and the nonce.
    private void pair(SSLSocket socket) {
        try (socket) {
            byte[] nonce = new byte[2];
            byte[] secret = null;
            OuterMessage message;
            while ((message = OuterMessage.parseDelimitedFrom(socket.getInputStream())) != null) {
                OuterMessage.Builder answer = OuterMessage.newBuilder().setProtocolVersion(2).setStatus(OuterMessage.Status.OK);
                if (message.hasPairingRequest()) {
                    answer.setPairingRequestAck(PairingRequestAck.newBuilder());
                } else if (message.hasOptions()) {
                    answer.setOptions(Options.newBuilder().addOutputEncodings(message.getOptions().getInputEncodings(0)).setPreferredRole(RoleType.INPUT));
                } else if (message.hasConfiguration()) {
                    new SecureRandom().nextBytes(nonce);
                    secret = Tls.secret(socket.getSession().getPeerCertificates()[0], socket.getSession().getLocalCertificates()[0], nonce);
                    code = String.format("%02X%02X%02X", secret[0], nonce[0], nonce[1]);
                    System.out.println("code " + code);
                    answer.setConfigurationAck(ConfigurationAck.newBuilder());
                } else if (Arrays.equals(secret, message.getSecret().getSecret().toByteArray())) {
                    clients.add(socket.getSession().getPeerCertificates()[0]);
                    code = null;
                    log("paired");
                    answer.setSecretAck(SecretAck.newBuilder().setSecret(message.getSecret().getSecret()));
                } else {
                    answer.setStatus(OuterMessage.Status.BAD_SECRET);
                }
                answer.build().writeDelimitedTo(socket.getOutputStream());
            }
        } catch (Exception ignored) {
        }
    }

    private void remote(SSLSocket socket) {
        try (socket) {
            socket.startHandshake();
            remote = socket;
            send(RemoteMessage.newBuilder().setRemoteConfigure(RemoteConfigure.newBuilder().setCode1(639)));
            RemoteMessage message;
            while ((message = RemoteMessage.parseDelimitedFrom(socket.getInputStream())) != null) {
                if (message.hasRemoteConfigure()) {
                    send(RemoteMessage.newBuilder().setRemoteSetActive(RemoteSetActive.newBuilder()));
                } else if (message.hasRemoteSetActive()) {
                    log("connected");
                    send(RemoteMessage.newBuilder().setRemoteStart(RemoteStart.newBuilder().setStarted(true)));
                } else if (message.hasRemoteKeyInject()) {
                    RemoteKeyInject key = message.getRemoteKeyInject();
                    log("key " + key.getKeyCode() + " " + key.getDirection());
                    if (key.getKeyCode() == RemoteKeyCode.KEYCODE_SEARCH) {
                        send(RemoteMessage.newBuilder().setRemoteVoiceBegin(RemoteVoiceBegin.newBuilder().setSessionId(++counter).setPackageName("com.google.android.katniss")));
                    }
                } else if (message.hasRemoteImeBatchEdit()) {
                    log("text " + message.getRemoteImeBatchEdit().getEditInfo(0).getTextFieldStatus().getValue());
                } else if (message.hasRemoteVoiceBegin()) {
                    log("voice begin " + message.getRemoteVoiceBegin().getSessionId());
                } else if (message.hasRemoteVoiceEnd()) {
                    log("voice end " + message.getRemoteVoiceEnd().getSessionId());
                } else if (message.hasRemoteAppLinkLaunchRequest()) {
                    log("applink " + message.getRemoteAppLinkLaunchRequest().getAppLink());
                }
            }
        } catch (Exception ignored) {
        }
    }
}
