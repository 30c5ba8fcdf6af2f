package com.peldabex.remote.androidLib.exception;

public class PairingException extends Exception {
    public PairingException(String message) {
        super(message);
    }
}
