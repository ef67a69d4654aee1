/*
 * Writes a two-line KEN_ALL.CSV, encoded in MS932, into ken_all.zip inside a temporary folder,
 * points Zipdata at that folder and loads the data into a TreeMap. The map must be keyed by each
 * line's seven-digit zipcode from the third column, and the value keeps the area name from the
 * ninth column.
 */
package jp.dravovio.util.address;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The postal-code file as GenerateMasterData reads it: each line of ken_all.zip (the public CSV
 * layout, Shift_JIS) is kept under its zipcode.
 */
class ZipdataLoadTest {

    @Test
    void keysEachAreaByItsZipcode(@TempDir Path dir) throws Exception {
        // The second field holds an older code padded with spaces, so the key has to come from the
        // seven-digit third field.
        String csv = "13101,\"100  \",\"1000001\",\"ﾄｳｷｮｳﾄ\",\"ﾁﾖﾀﾞｸ\",\"ﾁﾖﾀﾞ\",\"東京都\",\"千代田区\",\"千代田\",0,0,0,0,0,0\r\n"
                + "13101,\"102  \",\"1020072\",\"ﾄｳｷｮｳﾄ\",\"ﾁﾖﾀﾞｸ\",\"ｲｲﾀﾞﾊﾞｼ\",\"東京都\",\"千代田区\",\"飯田橋\",0,0,1,0,0,0\r\n";
        // Closing the ZipOutputStream in try-with-resources finishes the archive before load reads
        // it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir.resolve("ken_all.zip").toFile()))) {
            zip.putNextEntry(new ZipEntry("KEN_ALL.CSV"));
            zip.write(csv.getBytes(Charset.forName("MS932")));
        }
        Zipdata zipdata = new Zipdata();
        zipdata.setDirectory(dir.toString());
        // A TreeMap keeps its keys sorted, so the key list can be compared as a fixed string.
        Map<String, Address> map = new TreeMap<String, Address>();
        zipdata.load(map);

        assertEquals("[1000001, 1020072]", map.keySet().toString());
        assertEquals("飯田橋", map.get("1020072").area_name);
    }
}
