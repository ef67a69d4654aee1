package jp.dravovio.jfc.app.etl.excel;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 
 * Cached CellStyle for excel generation; (Cached with the same decoration
 * model)
 *
 */
public class CellDecorationCache {
    /**
     * Keys are the workbook's identity hash plus the decoration key. The map is static, so it
     * holds entries for every workbook used in the process.
     */
    private static Map<String, CellStyle> CACHE = new HashMap<>();

    public synchronized static CellStyle get(Workbook wb, CellDecoration decoration) {
        String key = System.identityHashCode(wb) + "_" + decoration.toKeyString();

        if (CACHE.containsKey(key)) {
            return CACHE.get(key);
        }

        return null;
    }

    public synchronized static void add(Workbook wb, CellDecoration decoration, CellStyle style) {
        String key = System.identityHashCode(wb) + "_" + decoration.toKeyString();

        // The first style stored for a key wins, and later adds for that key are ignored.
        if (!CACHE.containsKey(key)) {
            CACHE.put(key, style);
        }
    }
}
