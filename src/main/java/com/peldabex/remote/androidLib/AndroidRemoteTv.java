package com.peldabex.remote.androidLib;

import com.peldabex.remote.androidLib.pairing.PairingListener;
import com.peldabex.remote.androidLib.pairing.PairingSession;
import com.peldabex.remote.androidLib.remote.RemoteListener;
import com.peldabex.remote.androidLib.remote.RemoteSession;
import com.peldabex.remote.androidLib.remote.Remotemessage;

import java.io.File;
import java.io.IOException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class AndroidRemoteTv implements PairingListener, RemoteListener {
    private static final int REMOTE_PORT = 6466;
    private static final int PAIRING_PORT = 6467;
    private final File certificateFile;
    private SSLContext context;
    private String host;
    private AndroidTvListener listener;
    private boolean pairIfRefused;
    private PairingSession pairingSession;
    private RemoteSession remoteSession;

    public AndroidRemoteTv(File filesDir) {
        certificateFile = new File(filesDir, "androidtv_client.p12");
    }

    public void connect(String host, AndroidTvListener listener) throws Exception {
        open(host, listener, true);
    }

    public void reconnect(String host, AndroidTvListener listener) throws Exception {
        open(host, listener, false);
    }

    private void open(String host, AndroidTvListener listener, boolean pairIfRefused) throws Exception {
        if (context == null) context = Tls.context(Tls.keyStore(certificateFile, "Peldabex Remote"), new Tls());
        this.host = host;
        this.listener = listener;
        this.pairIfRefused = pairIfRefused;
        startRemote();
    }

    private void startRemote() throws IOException {
        listener.onConnectingToRemote();
        remoteSession = new RemoteSession((SSLSocket) context.getSocketFactory().createSocket(host, REMOTE_PORT), this);
        remoteSession.start();
    }

    public void sendSecret(String code) {
        try {
            pairingSession.sendSecret(code);
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }

    public void sendCommand(Remotemessage.RemoteKeyCode keyCode, Remotemessage.RemoteDirection direction) {
        remoteSession.sendKey(keyCode, direction);
    }

    public void sendText(String text) {
        remoteSession.sendText(text);
    }

    public void sendAppLinkLaunch(String appLink) {
        remoteSession.sendAppLinkLaunch(appLink);
    }

    public boolean isVoiceActive() {
        return remoteSession != null && remoteSession.isVoiceActive();
    }

    public void startVoice() {
        remoteSession.startVoice();
    }

    public void stopVoice() {
        remoteSession.stopVoice();
    }

    public void disconnect() {
        if (pairingSession != null) pairingSession.close();
        if (remoteSession != null) remoteSession.close();
    }

    // The remote port refused the client certificate: the TV no longer knows this phone.
    @Override
    public void sSLException() {
        if (!pairIfRefused) {
            listener.onSecretRequested();
            return;
        }
        try {
            pairingSession = new PairingSession((SSLSocket) context.getSocketFactory().createSocket(host, PAIRING_PORT), this);
            pairingSession.start();
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void onSecretRequested() {
        listener.onSecretRequested();
    }

    @Override
    public void onPaired() {
        listener.onPaired();
        try {
            startRemote();
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void onSessionCreated() {
    }

    @Override
    public void onConnected() {
        listener.onSessionCreated();
        listener.onConnected();
    }

    @Override
    public void onImeShow(Remotemessage.RemoteTextFieldStatus status) {
        listener.onImeShow(status.getValue(), status.getCounterField());
    }

    @Override
    public void onError(String error) {
        listener.onError(error);
    }

    @Override
    public void onDisconnected() {
        listener.onDisconnect();
    }

    @Override
    public void onLog(String message) {
    }

    @Override
    public void onSessionEnded() {
    }

    @Override
    public void onPerformInputDeviceRole() {
    }

    @Override
    public void onPerformOutputDeviceRole(byte[] algorithm) {
    }

    @Override
    public void onVolume() {
    }
}
