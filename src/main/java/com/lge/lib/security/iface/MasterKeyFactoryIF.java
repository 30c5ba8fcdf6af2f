/*
 * Builds lists of MasterKey values through one factory instance, either from an alias string or
 * from given mki bytes.
 */
package com.lge.lib.security.iface;

import a.a.a.c.a.a_2;

import java.util.ArrayList;

public class MasterKeyFactoryIF {

    private a_2 factory = new a_2();

    public ArrayList<MasterKey> createKeys(String alias) {
        return factory.a(alias);
    }

    public ArrayList<MasterKey> createFixedKeys(byte[] mki) {
        return factory.a(mki);
    }
}
