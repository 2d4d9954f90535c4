/*
 * Checks that the storage actions keep a value per key and level. The same key saved at levels 1
 * to 3 loads back each level's own value, v1 to v3, rather than the last one saved. A save with no
 * data and no level answers code 1 instead of the success code 0.
 */
package com.zallara.ff.base.f.a.cache;

import static org.junit.Assert.assertEquals;

import com.zallara.ff.base.web.WebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageActionsTest {

    @Test
    public void savedValuesLoadBackFromTheirOwnLevel() {
        WebPage page = WebPage.open("https://pages.example/storage.html");

        for (int level = 1; level <= 3; level++) {
            assertEquals(0, page.call("storage", "save",
                    "{\"key\":\"draft\",\"data\":\"v" + level + "\",\"level\":" + level + "}").getIntValue("code"));
        }
        for (int level = 1; level <= 3; level++) {
            assertEquals("v" + level, page.call("storage", "load", "{\"key\":\"draft\",\"level\":" + level + "}")
                    .getJSONObject("response").getString("data"));
        }
        assertEquals(1, page.call("storage", "save", "{\"key\":\"draft\"}").getIntValue("code"));
    }
}
