package a.a.a.c.a;

import com.lge.lib.security.iface.MasterKey;

import java.util.ArrayList;

// SKELETON stand-in for the missing master key factory.
public class a_2 {
    public ArrayList<MasterKey> a(String alias) {
        return new ArrayList<>();
    }

    public ArrayList<MasterKey> a(byte[] mki) {
        return new ArrayList<>();
    }
}
