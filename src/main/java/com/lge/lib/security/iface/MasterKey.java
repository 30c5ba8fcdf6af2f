/*
 * Plain holder for key and mki bytes, each with a string field alongside.
 */
package com.lge.lib.security.iface;

public class MasterKey {
    public byte[] key;
    public byte[] mki;

    public String mkiSecureText;
    public String keySecureText;
}
