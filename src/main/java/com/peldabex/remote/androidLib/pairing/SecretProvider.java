/*
 * Package-private callback through which a pairing session asks for a secret.
 */
package com.peldabex.remote.androidLib.pairing;

interface SecretProvider {

    public void requestSecret(PairingSession pairingSession);
}
