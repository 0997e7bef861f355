/*
 * Unzips the shared test archive and checks two things: a file is written even though its folder
 * has no entry of its own, and an entry that climbs out with ../ is not written beside the target
 * folder.
 */
package com.games.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecompressTest {
    // Entries: roms/, roms/mame/a.txt (holding "a"; no roms/mame/ entry), ../escaped.txt
    public static final String ZIP = "src/test/resources/roms.zip";

    @Test
    public void extractsFoldersAndFilesButNothingOutside() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        // unzip still reports success even though it skips the ../ entry.
        assertTrue(new Decompress(ZIP, dir + "/out").unzip());
        assertEquals("a", Files.readString(new File(dir, "out/roms/mame/a.txt").toPath()));
        // Had the ../ entry been followed, it would have landed in dir, one level above out.
        assertFalse(new File(dir, "escaped.txt").exists());
    }
}
