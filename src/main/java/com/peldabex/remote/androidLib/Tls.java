package com.peldabex.remote.androidLib;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.*;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.*;
import java.math.BigInteger;
import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

import javax.net.ssl.*;

// Trusts any peer: certificates are self-signed.
public class Tls implements X509TrustManager {
    private static final char[] PASSWORD = "androidtv".toCharArray();

    public static KeyStore keyStore(File file, String name) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        if (file != null && file.exists()) {
            try (InputStream in = new FileInputStream(file)) { keyStore.load(in, PASSWORD); }
            return keyStore;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name subject = new X500Name("CN=" + name);
        long now = System.currentTimeMillis();
        keyStore.load(null, null);
        keyStore.setKeyEntry("key", pair.getPrivate(), PASSWORD, new Certificate[]{new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(subject,
                BigInteger.valueOf(now), new Date(now), new Date(now + 3650 * 86400000L), subject, pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())))});
        if (file != null) try (OutputStream out = new FileOutputStream(file)) { keyStore.store(out, PASSWORD); }
        return keyStore;
    }

    // TLS 1.2, so that a refused client certificate fails the handshake itself.
    public static SSLContext context(KeyStore keyStore, TrustManager trustManager) throws Exception {
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX");
        keyManagers.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(keyManagers.getKeyManagers(), new TrustManager[]{trustManager}, null);
        return context;
    }

    // The pairing secret: SHA-256 over both keys' modulus and exponent, then the nonce.
    public static byte[] secret(Certificate client, Certificate server, byte[] nonce) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (Certificate certificate : new Certificate[]{client, server}) {
            RSAPublicKey key = (RSAPublicKey) certificate.getPublicKey();
            for (BigInteger value : new BigInteger[]{key.getModulus(), key.getPublicExponent()}) {
                byte[] bytes = value.toByteArray();
                int skip = bytes[0] == 0 ? 1 : 0;
                digest.update(bytes, skip, bytes.length - skip);
            }
        }
        return digest.digest(nonce);
    }

    @Override public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException { }
    @Override public void checkServerTrusted(X509Certificate[] chain, String authType) { }
    @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
}
