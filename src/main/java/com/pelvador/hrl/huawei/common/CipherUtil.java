/*
 * Checks an RSA signature made with SHA-256 over a UTF-8 string, given the signature and the
 * public key as Base64 text. Null signature or key gives false. Checked failures such as a
 * malformed key spec are printed and give false. Unchecked exceptions are rethrown to the caller.
 */
package com.pelvador.hrl.huawei.common;

import com.huawei.hms.support.log.common.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {

    private static final String TAG = "HMS_LOG_CipherUtil";

    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * RSA签名验证
     * @param content 待签名数据
     * @param sign 签名值
     * @param encodedPublicKey 支付公钥
     * @return 布尔值
     */
    public static boolean doCheck(String content, String sign, String encodedPublicKey) {
        if (sign == null) {
            return false;
        }
        // Content is not null-checked; a null content throws a NullPointerException at the update
        // call, which the RuntimeException branch rethrows.
        if (encodedPublicKey == null) {
            return false;
        }
        try {
            KeyFactory keyFactory;
            Signature signature;
            keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedByte = Base64.decode(encodedPublicKey);
            // The decoded key bytes must be an X.509 SubjectPublicKeyInfo encoding, or
            // generatePublic throws a checked exception and the method returns false.
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedByte));
            signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            // The signer must have signed the same UTF-8 bytes of this exact string, or verify
            // returns false.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
