package com.ixlavel.trust.home.template.picture;

import android.widget.ImageView;

import com.syvilor.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from picture URL to one ImageView. A later put for the same URL replaces the
 * earlier view.
 */
public class PictureImageCache {

    private static Map<String, ImageView> imageCache = new HashMap<>();


    public static ImageView getImage(String key) {
        if (StringUtils.isNotEmpty(key)) {
            return imageCache.get(key);
        }
        return null;
    }

    public static void putImage(String key, ImageView view) {
        if (StringUtils.isNotEmpty(key) && view != null) {
            imageCache.put(key, view);
        }
    }

}
