/*
 * Mutable key/value pair with chaining setters; ParamSigner.toPairs builds one per signable entry
 * through of(), and encodeParams reads them back in shuffled order.
 */
package com.zallara.ff.base.net.sign;

public class ParamPair {
    private String key;
    private Object value;

    public static ParamPair of(String key, Object value) {
        return new ParamPair().setKey(key).setValue(value);
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public ParamPair setKey(String key) {
        this.key = key;
        return this;
    }

    public ParamPair setValue(Object value) {
        this.value = value;
        return this;
    }
}
