package com.peldabex.remote.androidLib.pairing;

import com.peldabex.remote.androidLib.exception.PairingException;

public interface PairingListener {


    void onLog(String message);

    /* Pairing events */
    public void onSecretRequested();

    public void onPaired();

    /* Start Input Device Role Remote <--> Pairing */
    public void onPerformInputDeviceRole() throws PairingException;

    public void onPerformOutputDeviceRole(byte[] algorithm) throws PairingException;

    /* Application Specific error handling */
    public void onError(String error);

    	void onSessionEnded();

    	void onSessionCreated();
}
