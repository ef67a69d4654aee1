package jp.dravovio.jfc.app.etl.excel;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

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
     * Style indexes per workbook, keyed by the decoration key. The workbooks are held weakly and a
     * style reaches its workbook, so only the index is kept: a finished workbook drops its entry.
     */
    private static Map<Workbook, Map<String, Short>> CACHE = new WeakHashMap<>();

    public synchronized static CellStyle get(Workbook wb, CellDecoration decoration) {
        Map<String, Short> styles = CACHE.get(wb);

        if (styles != null && styles.containsKey(decoration.toKeyString())) {
            return wb.getCellStyleAt(styles.get(decoration.toKeyString()));
        }

        return null;
    }

    public synchronized static void add(Workbook wb, CellDecoration decoration, CellStyle style) {
        Map<String, Short> styles = CACHE.computeIfAbsent(wb, k -> new HashMap<>());

        // The first style stored for a key wins, and later adds for that key are ignored.
        if (!styles.containsKey(decoration.toKeyString())) {
            styles.put(decoration.toKeyString(), style.getIndex());
        }
    }
}
