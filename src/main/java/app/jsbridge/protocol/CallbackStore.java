/*
 * Process-wide store that keeps string results under fresh UUID ids until they are taken;
 * JsBridge.getResult is the reader exposed to JavaScript. Every public method locks the class.
 */
package app.jsbridge.protocol;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CallbackStore {
    private static final Map<String, String> pending = new HashMap<>();
    private static int refCount = 0;

    private static String generateId(){
        return UUID.randomUUID().toString();
    }

    public static synchronized void acquire() {
        refCount++;
    }

    /**
     * Entries are cleared only when the count returns to exactly zero, so each acquire needs a
     * matching release.
     */
    public static synchronized void release() {
        refCount--;
        if (refCount == 0) {
            pending.clear();
        }
    }

    public static synchronized String store(String result) {
        String id = generateId();

        while (pending.containsKey(id)) {
            id = id = generateId();
        }

        pending.put(id,result);
        return id;
    }

    /**
     * Reading removes the entry, so a second read of the same id, or an unknown id, gives null.
     */
    public static synchronized String take(String id) {
        String result = null;

        try {
            result = pending.get(id);
        } catch (Exception ignored) {
            // if we came down here - don't care what happened
        }

        pending.remove(id);
        return result;
    }
}
