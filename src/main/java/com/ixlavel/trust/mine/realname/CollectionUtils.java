/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package com.ixlavel.trust.mine.realname;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null ? true : collection.size() == 0;
    }
}
