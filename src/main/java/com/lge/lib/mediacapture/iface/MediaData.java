/*
 * Pairs a timestamp with a byte array in one public, mutable record.
 */
package com.lge.lib.mediacapture.iface;

public class MediaData {
    public long pts;
    public byte[] data;

    public MediaData(long pts, byte[] data) {
        this.pts = pts;
        this.data = data;
    }
}
