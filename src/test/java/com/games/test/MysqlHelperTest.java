/*
 * Checks that MysqlHelper.generateSql writes one insert statement per RomInfo, each followed by a
 * blank line, into a file under a folder that does not exist yet.
 */
package com.games.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.RomInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MysqlHelperTest {

    /**
     * Builds a RomInfo with fixed details; index decides both shortname and INDEX, so each row can
     * be told apart in the output.
     */
    static RomInfo rom(File file, String fullname, int index) {
        RomInfo rom = new RomInfo();
        rom.romFileName = file.getPath();
        rom.shortname = "rom" + index;
        rom.manufacturer = "SNK";
        rom.fullname = fullname;
        rom.system = "Neo Geo";
        rom.released = "1996";
        rom.INDEX = index;
        return rom;
    }

    @Test
    public void writesAnInsertPerRom() throws Exception {
        File dir = Files.createTempDirectory("sql").toFile();
        File romFile = new File(dir, "a.zip");
        // Five bytes so that the size column must read 5. The second ROM's file is never created
        // and must read 0.
        Files.write(romFile.toPath(), new byte[5]);
        ArrayList<RomInfo> roms = new ArrayList<RomInfo>();
        // The apostrophe must come out doubled, as Pac''n Man, to stay inside the SQL string.
        roms.add(rom(romFile, "Pac'n Man", 7));
        roms.add(rom(new File(dir, "missing.zip"), "Metal Slug", 8));

        new MysqlHelper().generateSql(roms, dir + "/new/roms.sql");

        List<String> lines = Files.readAllLines(new File(dir, "new/roms.sql").toPath());
        // Each insert is followed by an empty line.
        assertEquals(List.of("", ""), List.of(lines.get(1), lines.get(3)));
        // The full name and the manufacturer each appear twice. The column after the first 0 is a
        // value starting with http and ending in the ROM's index. The two last values are the file
        // size, 5, and the index, 7.
        assertTrue(lines.get(0).matches("insert fba_download\\(.*values\\(4,'rom7','SNK','Pac''n Man','Pac''n Man','SNK','Neo Geo','1996',0,'http.*7','',5,7\\);"));
        // A missing file gives size 0, with index 8 at the end.
        assertTrue(lines.get(2).matches(".*'Metal Slug','Metal Slug',.*8','',0,8\\);"));
    }
}
