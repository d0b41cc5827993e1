/*
 * Checks CipherUtil.doCheck with a fresh RSA key pair: a SHA256withRSA signature over the UTF-8
 * bytes of a JSON string verifies under its own Base64 public key, and fails for changed content,
 * for the app's configured public key and for a null signature.
 */
package com.pelvador.hrl.huawei.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;

public class CipherUtilTest {

    @Test
    public void acceptsOnlyTheSignatureOfTheseBytesUnderThisKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA256WithRSA");
        signer.initSign(pair.getPrivate());
        signer.update("{\"productName\":\"购买60仙玉\"}".getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signer.sign());
        // The key is Base64 of the X.509 encoding that getEncoded returns for an RSA public key.
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        assertTrue(CipherUtil.doCheck("{\"productName\":\"购买60仙玉\"}", sign, key));
        assertFalse(CipherUtil.doCheck("{\"productName\":\"购买600仙玉\"}", sign, key));
        assertFalse(CipherUtil.doCheck("{\"productName\":\"购买60仙玉\"}", sign, Key.getPublicKey()));
        assertFalse(CipherUtil.doCheck("{\"productName\":\"购买60仙玉\"}", null, key));
    }
}
