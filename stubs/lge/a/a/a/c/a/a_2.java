// Stand-in for the missing master key factory a.a.a.c.a.a_2.
package a.a.a.c.a;

import android.util.Base64;

import com.lge.lib.security.iface.MasterKey;

import java.security.SecureRandom;
import java.util.ArrayList;

public class a_2 {
    private final SecureRandom random = new SecureRandom();

    public ArrayList<MasterKey> a(String alias) {
        byte[] mki = new byte[4];
        random.nextBytes(mki);
        return a(mki);
    }

    public ArrayList<MasterKey> a(byte[] mki) {
        MasterKey masterKey = new MasterKey();
        masterKey.key = new byte[16];
        random.nextBytes(masterKey.key);
        masterKey.mki = mki;
        masterKey.keySecureText = Base64.encodeToString(masterKey.key, Base64.NO_WRAP);
        masterKey.mkiSecureText = Base64.encodeToString(mki, Base64.NO_WRAP);
        ArrayList<MasterKey> keys = new ArrayList<>();
        keys.add(masterKey);
        return keys;
    }
}
