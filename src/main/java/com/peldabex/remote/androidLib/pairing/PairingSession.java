package com.peldabex.remote.androidLib.pairing;

// SKELETON
public class PairingSession {
}
