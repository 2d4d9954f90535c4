/*
 * Value holder that ParamSigner.sign fills through chaining setters and hands back to callers.
 * signKey, signature and timestamp are set on every sign call. nonce and seed are set only when no
 * user is given, so in the user branch they remain null.
 */
package com.zallara.ff.base.net.sign;

public class SignResult {
    // 签名密钥
    private String signKey;
    // 随机seed
    private String nonce;
    // 时间戳
    private long timestamp;
    // 生日或者key
    private String seed;
    // 签名
    private String signature;

    public static SignResult create() {
        return new SignResult();
    }

    public String getSignKey() {
        return signKey;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSignature() {
        return signature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSeed() {
        return seed;
    }

    public SignResult setSignKey(String signKey) {
        this.signKey = signKey;
        return this;
    }

    public SignResult setNonce(String nonce) {
        this.nonce = nonce;
        return this;
    }

    public SignResult setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public SignResult setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public SignResult setSeed(String seed) {
        this.seed = seed;
        return this;
    }
}
