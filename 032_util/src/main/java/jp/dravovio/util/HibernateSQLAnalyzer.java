/*
 * Reads a whole log file into memory, then counts how often each table appears in the Hibernate
 * SQL lines, taking the first token after " from " as the table name. A line beginning "Wagby: "
 * starts a new section: its label is printed and a fresh per-section count map begins. When the
 * next section starts or the scan ends, that section's tables are printed with their counts. A
 * total report for the whole file follows. The constructor loads the file, so process only works
 * on what was read then.
 */
package jp.dravovio.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *
 * Trivial sql log analyzer of hibernate.
 *
 */
public class HibernateSQLAnalyzer {

    /** encode. */
    public static final String ENCODE = System.getProperty("file.encoding");

    /** The content. */
    private List<String> content = new ArrayList<String>();

    /** table name counters. */
    private Map<String, Integer> tableMap = new TreeMap<String, Integer>();

    /**
     * Instantiates a new hibernate sql analyzer.
     *
     * @param filename the filename
     */
    public HibernateSQLAnalyzer(final String filename) {
        // Loading happens here, so any read failure shows up later as an empty or partial report
        // rather than as an exception.
        init(filename);
    }

    /**
     * Initialize.
     *
     * @param filename the filename
     */
    private void init(final String filename) {
        // With no file name, content stays empty and process prints only the total header and
        // "total sql call=0".
        if (filename == null || filename.length() == 0) {
            return;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), ENCODE));
            String line = null;
            while ((line = in.readLine()) != null) {
                content.add(line);
            }
        } catch (IOException e) {
            // The error is printed, not thrown; lines read before the failure stay in content and
            // are still analysed.
            System.err.println("File read error:" + filename);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Process.
     */
    public void process() {
        int maxtablenamelength = 0;
        int maxtablenamelengthInOneMethod = 0;
        Map<String, Integer> tableMapInOneMethod = null;
        for (String line : content) {
            if (line.startsWith("Wagby: ")) {
                //new Wag call.
                if (tableMapInOneMethod != null) {
                    // Flushes the previous section before the new label is printed; TreeMap
                    // iteration lists table names in sorted order.
                    for (String tablename : tableMapInOneMethod.keySet()) {
                        System.out.println(String.format("%s %4d", adjustTablename(tablename, maxtablenamelengthInOneMethod), tableMapInOneMethod.get(tablename)));
                    }
                }

                System.out.println(line.substring("Wagby: ".length()));
                tableMapInOneMethod = new TreeMap<String, Integer>();
                maxtablenamelengthInOneMethod = 0;
                continue;
            } else if (!line.startsWith("Hibernate:")) {
                continue;
            }

            // Only the first " from " counts, so for "Hibernate: select x from `item` i where ..."
            // rest is "`item` i where ...", the token is "`item`", and quote stripping leaves
            // "item".
            int ptr = line.indexOf(" from ");
            if (ptr < 0) {
                continue;
            }

            String rest = line.substring(ptr + " from ".length());

            int ptr2 = rest.indexOf(" ");

            // The table name may be the last token of the line.
            String tablename = ptr2 < 0 ? rest : rest.substring(0, ptr2);
            // One leading and one trailing backtick or double quote are removed independently of
            // each other.
            if (tablename.startsWith("`") || tablename.startsWith("\"")) {
                tablename = tablename.substring(1);
            }
            if (tablename.endsWith("`") || tablename.endsWith("\"")) {
                tablename = tablename.substring(0, tablename.length() - 1);
            }

            // The overall width pads the total report; the per-section width was reset at the last
            // marker.
            maxtablenamelength = Math.max(tablename.length(), maxtablenamelength);
            maxtablenamelengthInOneMethod = Math.max(tablename.length(), maxtablenamelengthInOneMethod);

            Integer size = tableMap.get(tablename);
            if (size == null) {
                tableMap.put(tablename, new Integer(1));
            } else {
                size++;
                tableMap.put(tablename, size);
            }

            // SQL lines seen before the first marker are counted only in the totals.
            if (tableMapInOneMethod == null) {
                continue;
            }
            size = tableMapInOneMethod.get(tablename);
            if (size == null) {
                tableMapInOneMethod.put(tablename, new Integer(1));
            } else {
                size++;
                tableMapInOneMethod.put(tablename, size);
            }
        }

        if (tableMapInOneMethod != null) {
            for (String tablename : tableMapInOneMethod.keySet()) {
                System.out.println(String.format("%s %4d", adjustTablename(tablename, maxtablenamelengthInOneMethod), tableMapInOneMethod.get(tablename)));
            }
        }

        System.out.println();
        System.out.println("=== Total report ===");

        int totalSize = 0;
        for (String tablename : tableMap.keySet()) {
            Integer size = tableMap.get(tablename);
            // Each count is right-aligned in four columns after the padded name.
            System.out.println(String.format("%s %4d", adjustTablename(tablename, maxtablenamelength), tableMap.get(tablename)));
            totalSize += size;
        }

        System.out.println();
        System.out.println("total sql call=" + totalSize);
    }

    /**
     * Adjust tablename.
     *
     * @param s the s
     * @param len the len
     * @return the string
     */
    private String adjustTablename(final String s, final int len) {
        String newString = s;
        int slen = s.length();
        // Appends spaces until the name reaches len, e.g. "item" with len 6 becomes "item  ";
        // names already len or longer come back unchanged.
        for (int i = slen; i < len; i++) {
            newString = newString + " ";
        }
        return newString;
    }

    /**
     * Main.
     *
     * @param args the arguments
     */
    public static void main(final String[] args) {
        // Without an argument the log name is resolved against the working directory.
        String filename = "catalina.out";
        if (args.length > 0) {
            filename = args[0];
        }
        HibernateSQLAnalyzer hibernateSQLAnalyzer = new HibernateSQLAnalyzer(filename);
        hibernateSQLAnalyzer.process();

    }
}
