// SKELETON: stand-in TV's cast endpoint (a device).
package com.peldabex.tv;

public class CastReceiver {
    public CastReceiver(String bindAddress, String id, String name) { }

    public void start() throws java.io.IOException { }

    public void stop() { }
}
