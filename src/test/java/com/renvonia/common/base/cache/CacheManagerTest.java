/*
 * Tests the cache levels CacheManager builds from its CacheOptions, plus BaseCache instances
 * assembled through its Builder. The options give three SharedPreferences levels, each named by
 * its prefs file, and a file level under the cache directory. The primary and file levels are
 * configured with a key string and are expected to store encoded values. The secondary level,
 * given a JsonSerializer and null, stores readable text. Further tests cover the memory level's
 * identity and size limit, and a memory-over-file cache that copies a storage hit into memory,
 * where it survives removal from disk.
 */
package com.renvonia.common.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvonia.common.cache.BaseCache;
import com.renvonia.common.cache.Cache;
import com.renvonia.common.cache.storage.FileStorage;
import com.renvonia.common.cache.storage.MemoryStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private Context context;
    private CacheManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each config's first argument names a SharedPreferences file or, for the file level, a
        // directory under the cache directory; the tests read those names back directly.
        manager = new CacheManager(context, new CacheManager.CacheOptions() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public CacheConfig getPrimaryConfig() {
                return new CacheConfig("prefs_primary", "primaryKey");
            }

            @Override
            public CacheConfig getSecondaryConfig() {
                // Unlike the other levels, this one gets null where the others get a key string,
                // and the test expects its stored value to be plain text.
                return new CacheConfig("prefs_secondary", new JsonSerializer(), null);
            }

            @Override
            public CacheConfig getTertiaryConfig() {
                return new CacheConfig("prefs_tertiary", "tertiaryKey");
            }

            @Override
            public CacheConfig getFileConfig() {
                return new CacheConfig("files", "fileKey");
            }
        });
    }

    @Test
    public void sharedPreferencesLevelsAreSeparateAndEncodedWhenACipherIsSet() {
        manager.getPrimaryCache().put("phone", "13800001111");
        manager.getSecondaryCache().put("phone", "13900002222");

        assertEquals("13800001111", manager.getPrimaryCache().getTyped("phone", String.class));
        assertEquals("13900002222", manager.getSecondaryCache().getTyped("phone", String.class));
        // The tertiary level uses its own prefs file, and nothing was put there, so the same key
        // misses.
        assertNull(manager.getTertiaryCache().getTyped("phone", String.class));

        // Reads the primary level's raw stored string straight from SharedPreferences; if it does
        // not contain the number, the value was encoded before being written.
        String sealed = context.getSharedPreferences("prefs_primary", Context.MODE_PRIVATE).getString("phone", null);
        assertFalse(sealed.contains("13800001111"));
        SharedPreferences plain = context.getSharedPreferences("prefs_secondary", Context.MODE_PRIVATE);
        assertEquals("13900002222", plain.getString("phone", null));

        // Removal touches only the primary level's prefs file; the secondary copy under the same
        // key stays.
        manager.getPrimaryCache().remove("phone");
        assertNull(manager.getPrimaryCache().getTyped("phone", String.class));
        assertEquals("13900002222", manager.getSecondaryCache().getTyped("phone", String.class));
    }

    @Test
    public void fileLevelWritesOneEncodedFilePerKey() {
        List<Integer> codes = Arrays.asList(1, 2, 3);
        manager.getFileCache().put("codes", codes);
        // The file level's directory is the config's name under the app cache directory, and a
        // single put is expected to leave exactly one file there.
        File dir = new File(context.getCacheDir(), "files");
        File[] files = dir.listFiles();

        assertEquals(1, files.length);
        // The list's JSON form would be [1,2,3]; its absence from the raw bytes shows the file
        // content is encoded.
        assertFalse(new String(readAll(files[0])).contains("[1,2,3]"));
        assertEquals(codes, manager.getFileCache().getTyped("codes", List.class));

        // clear is expected to return true and delete the directory itself, not only its files.
        assertTrue(manager.getFileCache().clear());
        assertFalse(dir.exists());
    }

    @Test
    public void memoryLevelKeepsObjectsUntilItsLimitEvictsTheOldest() {
        Object value = new Object();
        manager.getMemoryCache().put("o", value);
        // assertSame shows the memory level returns the very instance that was put, not a
        // serialized copy.
        assertSame(value, manager.getMemoryCache().getTyped("o", Object.class));

        // A MemoryStorage of size 2 with no storage set, so values live only in memory and at most
        // two keys fit.
        Cache small = new BaseCache.Builder().setDirectory("m").setMemory(new MemoryStorage(2)).setMemoryEnabled(true).build();
        small.put("a", 1);
        small.put("b", 2);
        small.put("c", 3);
        // After a and b fill both slots, putting c evicts a, the oldest, while c is still there.
        assertNull(small.getTyped("a", Integer.class));
        assertEquals(Integer.valueOf(3), small.getTyped("c", Integer.class));
    }

    @Test
    public void storageHitIsCopiedToMemoryAndServedFromThere() {
        // Both caches point at the same directory, so what fileOnly writes is what layered's
        // FileStorage reads.
        String dir = new File(context.getCacheDir(), "layered").getAbsolutePath();
        Cache layered = new BaseCache.Builder().setDirectory(dir)
                .setMemory(new MemoryStorage(10)).setMemoryEnabled(true)
                .setStorage(new FileStorage()).setStorageEnabled(true)
                .setSerializer(new JsonSerializer()).build();
        Cache fileOnly = new BaseCache.Builder().setDirectory(dir)
                .setStorage(new FileStorage()).setStorageEnabled(true)
                .setSerializer(new JsonSerializer()).build();

        fileOnly.put("k", "from disk");
        // layered's memory is empty, so this get reads from disk and, as the next get shows, keeps
        // a copy in memory.
        assertEquals("from disk", layered.getTyped("k", String.class));
        fileOnly.remove("k");
        // The disk copy is gone, yet layered still answers from memory, while fileOnly's null
        // confirms the file was really removed.
        assertEquals("from disk", layered.getTyped("k", String.class));
        assertNull(fileOnly.getTyped("k", String.class));
    }

    /**
     * Reads the file into an array sized by its length; an IOException becomes an AssertionError
     * so the test fails instead of going on.
     */
    private static byte[] readAll(File file) {
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            in.read(bytes);
            return bytes;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
