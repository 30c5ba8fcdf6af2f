package com.peldabex.remote.androidLib;

import com.peldabex.remote.androidLib.pairing.*;
import com.peldabex.remote.androidLib.remote.*;
import com.peldabex.remote.androidLib.remote.Remotemessage.*;

import java.io.File;
import java.io.IOException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class AndroidRemoteTv implements PairingListener, RemoteListener {
    private static final int REMOTE_PORT = 6466, PAIRING_PORT = 6467;
    private final File certificateFile;
    private SSLContext context;
    private String host;
    private AndroidTvListener listener;
    private boolean pairIfRefused;
    private PairingSession pairingSession;
    private RemoteSession remoteSession;

    public AndroidRemoteTv(File filesDir) { certificateFile = new File(filesDir, "androidtv_client.p12"); }

    public void connect(String host, AndroidTvListener listener) throws Exception { open(host, listener, true); }

    public void reconnect(String host, AndroidTvListener listener) throws Exception { open(host, listener, false); }

    private void open(String host, AndroidTvListener listener, boolean pairIfRefused) throws Exception {
        disconnect();
        if (context == null) context = Tls.context(Tls.keyStore(certificateFile, "Peldabex Remote"), new Tls());
        this.host = host;
        this.listener = listener;
        this.pairIfRefused = pairIfRefused;
        listener.onConnectingToRemote();
        remoteSession = new RemoteSession(socket(REMOTE_PORT), this);
        remoteSession.start();
    }

    private SSLSocket socket(int port) throws IOException { return (SSLSocket) context.getSocketFactory().createSocket(host, port); }

    public void sendSecret(String code) { pairingSession.sendSecret(code); }

    public void sendCommand(RemoteKeyCode keyCode, RemoteDirection direction) {
        remoteSession.send(RemoteMessage.newBuilder().setRemoteKeyInject(RemoteKeyInject.newBuilder().setKeyCode(keyCode).setDirection(direction)));
    }

    public void sendText(String text) { remoteSession.sendText(text); }

    public void sendAppLinkLaunch(String appLink) {
        remoteSession.send(RemoteMessage.newBuilder().setRemoteAppLinkLaunchRequest(RemoteAppLinkLaunchRequest.newBuilder().setAppLink(appLink)));
    }

    public boolean isVoiceActive() { return remoteSession != null && remoteSession.isVoiceActive(); }

    public void startVoice() { remoteSession.setVoiceActive(true); }

    public void stopVoice() { remoteSession.setVoiceActive(false); }

    public void disconnect() {
        if (pairingSession != null) pairingSession.close();
        if (remoteSession != null) remoteSession.close();
    }

    // The remote port refused the client certificate.
    @Override
    public void onSslException() {
        if (!pairIfRefused) listener.onSecretRequested();
        else try {
            pairingSession = new PairingSession(socket(PAIRING_PORT), this);
            pairingSession.start();
        } catch (IOException e) {
            onError(e.getMessage());
        }
    }

    @Override
    public void onPaired() {
        listener.onPaired();
        try {
            open(host, listener, true);
        } catch (Exception e) {
            onError(e.getMessage());
        }
    }

    @Override
    public void onConnected() {
        listener.onSessionCreated();
        listener.onConnected();
    }

    @Override public void onSecretRequested() { listener.onSecretRequested(); }
    @Override public void onImeShow(RemoteTextFieldStatus status) { listener.onImeShow(status.getValue(), status.getCounterField()); }
    @Override public void onError(String error) { listener.onError(error); }
    @Override public void onDisconnected() { listener.onDisconnect(); }
    @Override public void onLog(String message) { }
    @Override public void onSessionCreated() { }
    @Override public void onSessionEnded() { }
    @Override public void onPerformInputDeviceRole() { }
    @Override public void onPerformOutputDeviceRole(byte[] algorithm) { }
    @Override public void onVolume() { }
}
