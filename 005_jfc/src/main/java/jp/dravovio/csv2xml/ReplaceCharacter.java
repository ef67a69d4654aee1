package jp.dravovio.csv2xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replaces text in cell values by a table read from a settings file. Each line of the file holds
 * one pair, the text to find and its replacement, separated by a tab; blank lines and lines
 * starting with '#' are skipped. Without a file name, or when the file does not exist, the text
 * passes unchanged.
 */
public class ReplaceCharacter {

    private String configFilename_;

    private String configFileEncoding_ = Charset.defaultCharset().name();

    /** Loaded on first use. */
    private Map<String, String> table_;

    public void setConfigFilename(String filename) {
        configFilename_ = filename;
        table_ = null;
    }

    public void setConfigFileEncoding(String encoding) {
        configFileEncoding_ = encoding;
        table_ = null;
    }

    /**
     * Returns the text with every entry of the table replaced, in the order of the file.
     */
    public String convertString(String s) {
        if (s == null) {
            return null;
        }
        for (Map.Entry<String, String> e : getTable().entrySet()) {
            s = s.replace(e.getKey(), e.getValue());
        }
        return s;
    }

    private Map<String, String> getTable() {
        if (table_ != null) {
            return table_;
        }
        table_ = new LinkedHashMap<String, String>();
        if (configFilename_ == null) {
            return table_;
        }
        File file = new File(configFilename_);
        if (!file.isFile()) {
            return table_;
        }
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), Charset.forName(configFileEncoding_))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    table_.put(line.substring(0, tab), line.substring(tab + 1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file.getAbsolutePath() + ": " + e.getMessage(), e);
        }
        return table_;
    }
}
