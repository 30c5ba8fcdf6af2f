/*
 * Runs a thread that splits a stream into messages, each a varint length followed by that many
 * bytes. Each complete body goes to messageBufferReceived on this thread. Reading stops at end of
 * stream, on a negative length or an IOException, or after abort.
 */
package com.peldabex.remote.androidLib.wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class PacketParser extends Thread {
    /**
     * Volatile so that abort called from another thread is seen by run.
     */
    private volatile boolean isAbort = false;
    private final InputStream mInputStream;

    public PacketParser(InputStream in) {
        mInputStream = in;
    }

    /**
     * Reads a base-128 varint of at most five bytes; returns -1 on end of stream or overflow.
     */
    private int readVarint() throws IOException {
        int value = 0;
        int i = 0;
        int b;
        // Takes seven bits per byte, low group first: bytes 0xAC 0x02 give 44 | (2 << 7) = 300. If
        // a fifth byte has bit 0x08 set, the result is negative, and run stops on it.
        while (i < 35) {
            b = mInputStream.read();
            if (b < 0)
                return -1;
            value |= (b & 0x7F) << i;
            if ((b & 0x80) == 0)
                return value;
            i += 7;
        }
        return -1;
    }

    @Override
    public void run() {
        while (!isAbort) {
            try {
                int size = readVarint();
                if (size < 0) {
                    isAbort = true;
                    break;
                } else if (size == 0) {
                    // A zero length is skipped, so empty messages never reach the callback.
                    continue;
                }
                // Caps the read buffer at 8192 bytes. For example, a 20000-byte message takes at
                // least three reads.
                byte[] chunk = new byte[Math.min(size, 8192)];
                ByteArrayOutputStream message = new ByteArrayOutputStream(chunk.length);
                int remaining = size;
                while (remaining > 0) {
                    // Never asks for more than remains, so bytes of the next message stay in the
                    // stream.
                    int bytesRead = mInputStream.read(chunk, 0, Math.min(remaining, chunk.length));
                    if (bytesRead < 0) {
                        isAbort = true;
                        break;
                    }
                    message.write(chunk, 0, bytesRead);
                    remaining -= bytesRead;
                }
                // Drops a partial message cut off by end of stream, and any message still being
                // read when abort is called.
                if (!isAbort) {
                    messageBufferReceived(message.toByteArray());
                }
            } catch (IOException e) {
                isAbort = true;
                e.printStackTrace();
            }
        }
    }

    /**
     * Only sets the flag and does not interrupt a blocked read.
     */
    public void abort() {
        this.isAbort = true;
    }

    public abstract void messageBufferReceived(byte[] buffer);
}
