// SKELETON: stand-in of the TV's cast endpoint, written by the cast part.
package com.peldabex.tv;

public class CastReceiver {
    public CastReceiver(String bindAddress, String id, String name) { }

    public void start() throws java.io.IOException { }

    public void stop() { }
}
