package com.peldabex.remote.androidLib;

import com.peldabex.remote.androidLib.remote.Remotemessage;

import java.io.File;

// SKELETON: the API that the app calls; the protocol work comes with issue 4.
public class AndroidRemoteTv {
    public AndroidRemoteTv(File filesDir) {
    }

    public void connect(String host, AndroidTvListener listener) throws Exception {
        throw new java.io.IOException("not implemented");
    }

    public void reconnect(String host, AndroidTvListener listener) throws Exception {
        throw new java.io.IOException("not implemented");
    }

    public void sendSecret(String code) {
    }

    public void sendCommand(Remotemessage.RemoteKeyCode keyCode, Remotemessage.RemoteDirection direction) {
    }

    public void sendText(String text) {
    }

    public void sendAppLinkLaunch(String appLink) {
    }

    public boolean isVoiceActive() {
        return false;
    }

    public void startVoice() {
    }

    public void stopVoice() {
    }

    public void disconnect() {
    }
}
