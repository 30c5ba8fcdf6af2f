package com.peldabex.remote.androidLib.pairing;

import android.os.Build;

import com.google.protobuf.ByteString;
import com.peldabex.remote.androidLib.Tls;
import com.peldabex.remote.androidLib.exception.PairingException;
import com.peldabex.remote.androidLib.pairing.Pairingmessage.*;
import com.peldabex.remote.androidLib.wire.PacketParser;

import java.io.IOException;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class PairingSession extends PacketParser {
    private static final Encoding HEXADECIMAL_6 = Encoding.newBuilder().setType(Encoding.EncodingType.HEXADECIMAL).setSymbolLength(6).build();
    private final SSLSocket socket;
    private final PairingListener listener;

    public PairingSession(SSLSocket socket, PairingListener listener) throws IOException {
        super(socket.getInputStream());
        this.socket = socket;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            send(OuterMessage.newBuilder().setPairingRequest(PairingRequest.newBuilder().setServiceName("atvremote").setClientName(Build.MODEL)));
            super.run();
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void messageBufferReceived(byte[] buffer) {
        try {
            OuterMessage message = OuterMessage.parseFrom(buffer);
            if (message.getStatus() != OuterMessage.Status.OK) throw new PairingException("A TV recusou o pareamento");
            if (message.hasPairingRequestAck()) send(OuterMessage.newBuilder().setOptions(Options.newBuilder().addInputEncodings(HEXADECIMAL_6).setPreferredRole(RoleType.INPUT)));
            if (message.hasOptions()) send(OuterMessage.newBuilder().setConfiguration(Configuration.newBuilder().setEncoding(HEXADECIMAL_6).setClientRole(RoleType.INPUT)));
            if (message.hasConfigurationAck()) listener.onSecretRequested();
            if (message.hasSecretAck()) {
                close();
                listener.onPaired();
            }
        } catch (Exception e) {
            close();
            listener.onError(e.getMessage());
        }
    }

    public void sendSecret(String code) {
        try {
            int value = code.matches("[0-9a-fA-F]{6}") ? Integer.parseInt(code, 16) : -1;
            SSLSession session = socket.getSession();
            byte[] hash = Tls.secret(session.getLocalCertificates()[0], session.getPeerCertificates()[0], new byte[]{(byte) (value >> 8), (byte) value});
            if (value < 0 || hash[0] != (byte) (value >> 16)) throw new PairingException("Código incorreto");
            send(OuterMessage.newBuilder().setSecret(Secret.newBuilder().setSecret(ByteString.copyFrom(hash))));
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }

    public void close() {
        abort();
        try { socket.close(); } catch (IOException ignored) { }
    }

    private synchronized void send(OuterMessage.Builder message) throws IOException {
        message.setProtocolVersion(2).setStatus(OuterMessage.Status.OK).build().writeDelimitedTo(socket.getOutputStream());
    }
}
