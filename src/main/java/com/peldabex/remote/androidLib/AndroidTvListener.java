/*
 * Callbacks for pairing, session and connection events, input-field text with a counter, voice
 * sessions, disconnects and string errors.
 */
package com.peldabex.remote.androidLib;

public interface AndroidTvListener {
    /* Pairing events */
    public void onSecretRequested();
    public void onPaired();

    /* Remote connection events */
    public void onSessionCreated();
    public void onConnected();

    /* Application Specific error handling */
    public void onError(String error);

    public void onImeShow(String text, int fieldCounter);

    /**
     * Has an empty default body, so implementers need not override it.
     */
    default void onVoiceSessionStarted(int sessionId) { }


    void onConnectingToRemote();

    void onDisconnect();
}
