/*
 * Callbacks for a remote connection: log lines, connect and disconnect, session end, device-role
 * switches that may throw PairingException, text-field status, volume, SSL failures and string
 * errors.
 */
package com.peldabex.remote.androidLib.remote;

import com.peldabex.remote.androidLib.exception.PairingException;

public interface RemoteListener {

    void onLog(String message);

    	public void onConnected();

    	void onSessionEnded();

    	/* Start Input Device Role Remote <--> Pairing */
    	public void onPerformInputDeviceRole() throws PairingException;

    	public void onPerformOutputDeviceRole(byte[] algorithm) throws PairingException;

    	/**
    	 * Receives a Remotemessage.RemoteTextFieldStatus object, unlike
    	 * AndroidTvListener.onImeShow, which takes text and a counter.
    	 */
    	void onImeShow(Remotemessage.RemoteTextFieldStatus status);

    	 void onVolume();

        void onSslException();

    	/* Application Specific error handling */
    	void onError(String error);

    	void onDisconnected();
}
