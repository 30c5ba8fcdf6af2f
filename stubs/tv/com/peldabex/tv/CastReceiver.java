// SKELETON: stand-in of the TV's cast endpoint; the "cast" part writes it.
package com.peldabex.tv;

import java.io.IOException;

public class CastReceiver {
    public CastReceiver(String bindAddress, String id, String name) {
    }

    public void start() throws IOException {
    }

    public void stop() {
    }
}
