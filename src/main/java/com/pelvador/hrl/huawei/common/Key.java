/*
 * Holds fixed configuration strings, each exposed through a static getter: the Base64 RSA public
 * key used for payment verification, the game start page address and the recharge callback
 * address.
 */
package com.pelvador.hrl.huawei.common;

public class Key {
    // 支付公钥
    private static final String publicKey = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAmZ33tjLTjh7WBrzpU7/vgib0t0v9gkBkdpNLZ453nqhShnKe20lS7rZ6WV1xKTMDEjpGF9qj4CLsuuA91b259tNiGpz2DZvtegGFp3szatUgtOJheLeHEjZ5IOKap4tF6dGkIh0D0iBPhAb3Rbzbr8oZvKosCgSluSLy8o4B+YiJL1mCG9vQsjXkEKEZqUaSiR/Eg8n5Z7Yp0E8pis29EsUqoBc1r53iF4UNRB2dhSSw6VcTc67CjsVIabpAa/xG042G9fmmw+PvlHYvWMLaHGXJ8NG0+BsEGQxzREQ8pAP0ImSnpp+wClwi7sjh1ZZYXADAjipuAwiFz/+2N7GOsziDfh3dEb+3Yhay7Ya2kw4L5XSAoSKY1l6/HCwVmGdnJ/vBiwgVyv0cgPMh6ChG6Jk8IirZGh8/hPJEMsGMdtQVl7bDvGgEeDqWwRa6K+qoIjWn59SOaCvPx/xiI5q3U+ji4ThCE6m4XZvWc0Es6Y8u0OJUHsXseXoO1kFvUm/jAgMBAAE=";
    // 游戏主页的url
    private static final String gameStartUrl = "https://game-server.example/index/105/h0029/hrl_huawei";
    // 充值回调地址
    private static final String callbackUrl = "https://game-server.example/pay/charge/h0029/hrl_huawei/105";

    public static String gameStartUrl() {
        return gameStartUrl;
    }

    /**
     * The address is a compile-time constant, so pointing payments elsewhere needs a rebuild.
     */
    public static String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Returns the key in the Base64 X.509 form that CipherUtil.doCheck takes as its
     * encodedPublicKey argument.
     */
    public static String getPublicKey() {
        return publicKey;
    }
}
