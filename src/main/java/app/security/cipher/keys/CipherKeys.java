package app.security.cipher.keys;

/**
 * Key and IV of the triple-DES cipher (DesUtil) that protects passwords and card and ID numbers
 * sent to the server. The server holds the same pair.
 */
public final class CipherKeys {

    /**
     * DESede needs a 24-byte key and an 8-byte IV.
     */
    private static final String KEY = "local-trust-desede-key24";
    private static final String IV = "trustiv8";

    private CipherKeys() {
    }

    public static String getKey() {
        return KEY;
    }

    public static String getIv() {
        return IV;
    }
}
