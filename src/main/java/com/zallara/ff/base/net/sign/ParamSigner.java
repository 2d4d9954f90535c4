/*
 * Signs a request over a random subset of its simple-typed parameters. encodeParams turns the
 * parameter map into a comma-joined name list and a concatenated value string. sign encrypts the
 * name list into signKey and MD5-hashes the values, using either a random nonce and seed (no user)
 * or a nonce derived from the user. Everything is returned in a SignResult. Because of the shuffle
 * and the random subset, two calls with the same parameters give different keys and signatures.
 */
package com.zallara.ff.base.net.sign;

import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.crypto.DesUtil;
import com.syvilor.common.util.crypto.Md5Util;
import com.zallara.ff.base.net.config.GlobalConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamSigner {

    private static final String KEY = "key";
    private static final String VALUE = "value";
    private static final String TRUE_TEXT = "true";
    private static final String FALSE_TEXT = "false";

    private static String toBoolString(Boolean b) {
        return b.booleanValue() ? TRUE_TEXT : FALSE_TEXT;
    }

    /**
     * Keeps only entries whose values pass isSimpleType, so nulls, maps, lists and other objects
     * are left out; Booleans become the text "true" or "false".
     */
    private static List<ParamPair> toPairs(Map<String, Object> params) {
        List<ParamPair> result = new ArrayList<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (isSimpleType(entry.getValue())) {
                if (entry.getValue() instanceof Boolean) {
                    result.add(ParamPair.of(entry.getKey(), toBoolString((Boolean) entry.getValue())));
                } else {
                    result.add(ParamPair.of(entry.getKey(), entry.getValue()));
                }
            }
        }
        return result;
    }


    /**
     * 参数签名
     */
    public static SignResult sign(Map<String, Object> exts, Map<String, Object> params) {
        // u and t are read from exts under the keys "u" and "t".
        String u = getUserParam(exts);
        String t = getTimeParam(exts);
        String signature;
        String nonce;
        long ts;
        SignResult result = SignResult.create();
        Map<String, String> values = encodeParams(params);

        // Encrypts the comma-joined names chosen by encodeParams with DesUtil.encryptSafe, passing
        // GlobalConfig's API host and base URL as the first two arguments; the names are in the
        // same order as the values hashed below.
        String signKey = DesUtil.encryptSafe(GlobalConfig.getInstance().getApiHost(), GlobalConfig.getInstance().getBaseUrl(), values.get(KEY));
        // No user: the nonce is 8 to 32 random letters and digits, and the seed is the app key or
        // a generated 17-digit string; both go into the result, while in the user branch they stay
        // unset.
        if (StringUtils.isEmpty(u)) {
            nonce = RandomUtils.randomAlphaNum();
            String seed = RandomUtils.getOrRandomBirthday();
            ts = System.currentTimeMillis();
            signature = buildSignature(values.get(VALUE), seed, ts, nonce);
            result.setNonce(nonce);
            result.setSeed(seed);
        } else {
            // With a user, interleaveDigits builds the nonce from the timestamp's digits and u, so
            // u must end in a digit, and it yields only "0" when u is under 17 characters.
            ts = System.currentTimeMillis();
            nonce = RandomUtils.interleaveDigits(ts, u);
            signature = buildSignatureWithExtra(values.get(VALUE), u, t, ts, nonce);
        }
        result.setSignKey(signKey);
        result.setSignature(signature);
        result.setTimestamp(ts);
        return result;
    }

    /**
     * MD5 of the plain concatenation: values "ab1", seed "S", ts 100 and nonce "n" hash the text
     * "ab1S100n".
     */
    public static String buildSignature(String src, String seed, long ts, String nonce) {
        return Md5Util.md5(src + seed + ts + nonce);
    }

    public static String buildSignatureWithExtra(String src, String u, String t, long ts, String nonce) {
        return Md5Util.md5(src + u + t + ts + nonce);
    }

    public static String getTimeParam(Map<String, Object> exts) {
        String t = "";
        if (exts != null) {
            t = String.valueOf(exts.get("t"));
        }
        if (StringUtils.isEmpty(t)) {
        }
        return t;
    }

    private static String getUserParam(Map<String, Object> exts) {
        String u = "";
        if (exts != null) {
            u = String.valueOf(exts.get("u"));
        }
        if (StringUtils.isEmpty(u)) {
        }
        return u;
    }

    /**
     * Returns "key" (names joined by commas) and "value" (values joined with no separator), both
     * in the same shuffled order, so the i-th name matches the i-th value; both hold the text
     * "null" when nothing is signable.
     */
    public static Map<String, String> encodeParams(Map<String, Object> params) {
        Map<String, String> result = new HashMap<>();
        if (params == null || params.isEmpty()) {
            result.put(KEY, "null");
            result.put(VALUE, "null");
            return result;
        }
        List<ParamPair> paramPairs = toPairs(params);
        if (paramPairs == null || paramPairs.size() <= 0) {
            result.put(KEY, "null");
            result.put(VALUE, "null");
            return result;
        }
        StringBuilder key = new StringBuilder();
        StringBuilder value = new StringBuilder();
        // Shuffling before taking a prefix is what picks a random subset and order.
        Collections.shuffle(paramPairs);
        ParamPair pair;
        // Fewer than 5 pairs are all used; otherwise a random count from 5 up to the pair count is
        // taken, so 8 pairs give 5, 6, 7 or 8.
        if (paramPairs.size() < 5) {
            for (int i = 0; i < paramPairs.size(); i++) {
                pair = paramPairs.get(i);
                key.append(pair.getKey());
                value.append(pair.getValue());
                if (i < paramPairs.size() - 1) {
                    key.append(",");
                }
            }
        } else {
            int end = RandomUtils.nextIntInRange(paramPairs.size(), 5);
            for (int i = 0; i < end; i++) {
                pair = paramPairs.get(i);
                value.append(pair.getValue());
                key.append(pair.getKey());
                if (i < end - 1) {
                    key.append(",");
                }
            }

        }
        result.put(KEY, key.toString());
        result.put(VALUE, value.toString());
        return result;
    }

    /**
     * null fails every instanceof, so null values are skipped.
     */
    private static boolean isSimpleType(Object o) {
        return o instanceof String ||
                o instanceof Boolean ||
                o instanceof Integer ||
                o instanceof Long ||
                o instanceof Double ||
                o instanceof Float ||
                o instanceof Byte ||
                o instanceof Short||
                o instanceof Character;
    }

}
