/*
 * A SecretProvider whose requestSecret receives the pairing session and returns without using it.
 */
package com.peldabex.remote.androidLib.pairing;

public class BufferedReaderSecretProvider implements SecretProvider {
    public void requestSecret(PairingSession pairingSession) {
    }
}
