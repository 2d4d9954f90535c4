/*
 * Keeps a static map from a key (a picture URL in PictureTemplate) to weak references to
 * ImageViews, so a view can be found again while something else still holds it. Cleared entries
 * are removed lazily. getImage drops a cleared entry for the key it looks up, and putImage sweeps
 * every cleared entry before inserting. Null or empty keys are ignored.
 */
package com.ixlavel.trust.home.template.picture;

import android.widget.ImageView;

import com.syvilor.common.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PictureImageCache {

    /**
     * Values are weak, so the map alone does not keep an ImageView, or the Context it refers to,
     * from being collected.
     */
    private static Map<String, WeakReference<ImageView>> imageCache = new HashMap<>();


    public static ImageView getImage(String key) {
        if (StringUtils.isNotEmpty(key)) {
            WeakReference<ImageView> ref = imageCache.get(key);
            ImageView view = ref != null ? ref.get() : null;
            // If an entry exists but its view has been collected, the entry is removed; the caller
            // gets null in both cases.
            if (ref != null && view == null) {
                imageCache.remove(key);
            }
            return view;
        }
        return null;
    }

    public static void putImage(String key, ImageView view) {
        if (StringUtils.isNotEmpty(key) && view != null) {
            // Each put scans the whole map, so its cost grows with the number of entries.
            Iterator<WeakReference<ImageView>> it = imageCache.values().iterator();
            while (it.hasNext()) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
            // Replaces any earlier entry under the same key.
            imageCache.put(key, new WeakReference<>(view));
        }
    }

}
