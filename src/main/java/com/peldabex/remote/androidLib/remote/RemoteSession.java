package com.peldabex.remote.androidLib.remote;

import android.media.*;
import android.os.Build;

import com.google.protobuf.ByteString;
import com.peldabex.remote.BuildConfig;
import com.peldabex.remote.androidLib.remote.Remotemessage.*;
import com.peldabex.remote.androidLib.wire.PacketParser;

import java.io.IOException;

import javax.net.ssl.SSLSocket;

public class RemoteSession extends PacketParser {
    private static final int FEATURES = 622; // KEY, IME, VOICE, POWER, VOLUME, APP_LINK
    private final SSLSocket socket;
    private final RemoteListener listener;
    private int imeCounter, fieldCounter;
    private volatile boolean voiceActive, closed;

    public RemoteSession(SSLSocket socket, RemoteListener listener) throws IOException {
        super(socket.getInputStream());
        this.socket = socket;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            socket.startHandshake();
        } catch (IOException e) {
            listener.onSslException();
            return;
        }
        super.run();
        if (!closed) listener.onDisconnected();
    }

    @Override
    public void messageBufferReceived(byte[] buffer) {
        try {
            RemoteMessage message = RemoteMessage.parseFrom(buffer);
            if (message.hasRemoteConfigure()) send(RemoteMessage.newBuilder().setRemoteConfigure(RemoteConfigure.newBuilder().setCode1(FEATURES).setDeviceInfo(RemoteDeviceInfo.newBuilder()
                    .setModel(Build.MODEL).setVendor(Build.MANUFACTURER).setUnknown1(1).setUnknown2("1").setPackageName(BuildConfig.APPLICATION_ID).setAppVersion(BuildConfig.VERSION_NAME))));
            if (message.hasRemoteSetActive()) {
                send(RemoteMessage.newBuilder().setRemoteSetActive(RemoteSetActive.newBuilder().setActive(FEATURES)));
                listener.onConnected();
            }
            if (message.hasRemotePingRequest()) send(RemoteMessage.newBuilder().setRemotePingResponse(RemotePingResponse.newBuilder().setVal1(message.getRemotePingRequest().getVal1())));
            if (message.hasRemoteImeBatchEdit()) {
                RemoteImeBatchEdit edit = message.getRemoteImeBatchEdit();
                imeCounter = edit.getImeCounter();
                fieldCounter = edit.getFieldCounter();
                for (RemoteEditInfo info : edit.getEditInfoList()) listener.onImeShow(RemoteTextFieldStatus.newBuilder().setCounterField(fieldCounter).setValue(info.getTextFieldStatus().getValue()).build());
            }
            if (message.hasRemoteImeShowRequest()) {
                fieldCounter = message.getRemoteImeShowRequest().getRemoteTextFieldStatus().getCounterField();
                listener.onImeShow(message.getRemoteImeShowRequest().getRemoteTextFieldStatus());
            }
            if (message.hasRemoteVoiceBegin() && voiceActive) {
                int sessionId = message.getRemoteVoiceBegin().getSessionId();
                send(RemoteMessage.newBuilder().setRemoteVoiceBegin(RemoteVoiceBegin.newBuilder().setSessionId(sessionId)));
                new Thread(() -> record(sessionId)).start();
            }
            if (message.hasRemoteSetVolumeLevel()) listener.onVolume();
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    private void record(int sessionId) {
        try {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 16384);
            record.startRecording();
            byte[] samples = new byte[8192];
            while (voiceActive && record.read(samples, 0, samples.length) > 0) send(RemoteMessage.newBuilder().setRemoteVoicePayload(RemoteVoicePayload.newBuilder().setSessionId(sessionId).setSamples(ByteString.copyFrom(samples))));
            record.release();
        } catch (RuntimeException e) {
            listener.onError(e.getMessage());
        }
        voiceActive = false;
        send(RemoteMessage.newBuilder().setRemoteVoiceEnd(RemoteVoiceEnd.newBuilder().setSessionId(sessionId)));
    }

    public void sendText(String text) {
        send(RemoteMessage.newBuilder().setRemoteImeBatchEdit(RemoteImeBatchEdit.newBuilder().setImeCounter(imeCounter).setFieldCounter(fieldCounter).addEditInfo(RemoteEditInfo.newBuilder()
                .setInsert(1).setTextFieldStatus(RemoteImeObject.newBuilder().setStart(text.length() - 1).setEnd(text.length() - 1).setValue(text)))));
    }

    public boolean isVoiceActive() { return voiceActive; }

    // The TV answers the search key with a voice begin.
    public void setVoiceActive(boolean active) {
        voiceActive = active;
        if (active) send(RemoteMessage.newBuilder().setRemoteKeyInject(RemoteKeyInject.newBuilder().setKeyCode(RemoteKeyCode.KEYCODE_SEARCH).setDirection(RemoteDirection.SHORT)));
    }

    public void close() {
        closed = true;
        voiceActive = false;
        abort();
        try { socket.close(); } catch (IOException ignored) { }
    }

    public synchronized void send(RemoteMessage.Builder message) {
        try {
            message.build().writeDelimitedTo(socket.getOutputStream());
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }
}
