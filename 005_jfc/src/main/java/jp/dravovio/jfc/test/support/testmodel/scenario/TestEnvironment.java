/*
 * Collects per-scenario header settings in one lazily created shared instance. These are a group
 * used as the sub-package, an id used as the class name, text replacements from define lines, and
 * further header lines pulled in by include. Lines of the form :key: value go to addLine, which
 * splits them with the two static parsers and dispatches on the key. Because the instance is
 * shared, values from earlier lines and files stay until they are overwritten.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import jp.dravovio.jfc.test.support.testmodel.GenerateTestCode;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * テスト環境情報.
 *
 */
public class TestEnvironment {

    /** logger */
    private static Logger LOGGER = Logger.getLogger(TestEnvironment.class);

    /** instance */
    private static TestEnvironment _instance;

    /** group_key */
    private static final String KEY_GROUP = "group";

    /** id_key */
    private static final String KEY_ID = "id";

    /** define */
    private static final String KEY_DEFINE = "define";

    /** include */
    private static final String KEY_INCLUDE = "include";

    /** サブパッケージ */
    private String group_ = null;

    /** Java クラス名 */
    private String id_ = null;

    /** 直接置換マップ */
    private Map<String, String> replaceMap;

    /**
     * コンストラクタ.
     */
    private TestEnvironment() {
    }

    /**
     * インスタンス取得.
     * @return インスタンス
     */
    public static TestEnvironment getInstance() {
        if (_instance == null) {
            _instance = new TestEnvironment();
        }

        return _instance;
    }

    /**
     * 入力からキーを取得する。
     * ":Key: Value"<br />
     * ":Key: ~\r\n"<br />
     * ":Key: ~v1 ~v2\r\n"<br />
     * ":Key: ~\"v 1\" ~\"v 2\"\r\n"<br />
     * ":Key: ~\"33\""<br />
     * @param line 入力
     * @return Key.
     */
    public static String getKeyFromInput(String line) {
        // Returns the text between the first and second colon, so :id: login gives id; the line
        // must contain two colons or substring throws.
        return line.substring(line.indexOf(":") + 1, line.indexOf(":", line.indexOf(":") + 1));
    }

    /**
     * 入力から値を取得する。
     * ":Key: Value"<br />
     * ":Key: ~\r\n"<br />
     * ":Key: ~v1 ~v2\r\n"<br />
     * ":Key: ~\"v 1\" ~\"v 2\"\r\n"<br />
     * ":Key: ~\"33\""<br />
     * @param line 入力
     * @return Value.
     */
    public static String getValueFromInput(String line) {
        // Takes everything after the second colon, trimmed. If that text contains a double quote,
        // only the part between the first and last quote is kept, so :Key: ~"33" gives 33 while
        // :Key: ~v1 gives ~v1.
        String value = line.substring(line.indexOf(":", line.indexOf(":") + 1) + 1)
                .trim();

        if (value.indexOf("\"") >= 0) {
            value = value.substring(value.indexOf("\"") + 1, value.lastIndexOf("\""))
                    .trim();
        }

        return value;
    }

    /**
     * 解析した行を追加.
     * @param line line
     */
    public void addLine(String line) {
        // Null, blank and lines not starting with a colon are ignored silently, which also absorbs
        // the null that deleteCommentouts returns for comment lines in included files.
        if (line == null || line.trim().length() < 1 || !line.startsWith(":")) {
            return;
        }
        String key = getKeyFromInput(line);
        if (key == null || key.trim().length() < 1) {
            LOGGER.warn("Line [" + line + "] is not valid for header information. key is empty.");
            return;
        }
        String value = getValueFromInput(line);
        // The quote-stripped value is only checked for emptiness here; define and include read the
        // raw remainder again below.
        if (value == null || value.trim().length() < 1) {
            LOGGER.warn("Value for env key [" + key + "] is empty.");
            return;
        }

        if (KEY_GROUP.equals(key)) {
            this.group_ = value;
        }
        else if (KEY_ID.equals(key)) {
            // Upper-cases only the first character, so login becomes Login.
            this.id_ = value.substring(0, 1)
                    .toUpperCase() + value.substring(1);
        }
        else if (KEY_DEFINE.equals(key)) {
            if (this.replaceMap == null) {
                this.replaceMap = new HashMap<String, String>();
            }
            value = line.substring(line.indexOf(":", line.indexOf(":") + 1) + 1);
            value = StringUtil.removePrefix(value, ' ');
            // The text up to the first space becomes the key, and everything after that space,
            // untrimmed, becomes the replacement. A remainder with no space, or one that still
            // starts with a space, is rejected with a warning.
            int ptr = value.indexOf(" ");
            if (ptr > 0) {
                String ov = value.substring(0, ptr)
                        .trim();
                String nv = value.substring(ptr + 1);
                this.replaceMap.put(ov, nv);
            }
            else {
                LOGGER.warn("define operation failed, not match value expression, " + value);
            }
        }
        else if (KEY_INCLUDE.equals(key)) {
            value = line.substring(line.indexOf(":", line.indexOf(":") + 1) + 1);
            value = StringUtil.removePrefix(value, ' ')
                    .replace("\"", "");
            // The path is resolved against the scenario macro directory. Each included line is
            // comment-stripped and fed back into addLine, so an included file may hold further
            // include lines.
            Path path = Paths.get(GenerateTestCode.PATH_SCENARIO_MACRO_DIR, value);
            if (!Files.exists(path)) {
                LOGGER.warn("File " + value + " does not exist.");
            }
            else {
                try {
                    List<String> lines = Files.readAllLines(path);
                    lines.stream()
                            .forEach(s -> addLine(StrUtil.deleteCommentouts(s)));
                }
                catch (IOException e) {
                    LOGGER.warn(e.getMessage(), e);
                }
            }
        }
        else {
            LOGGER.error("Unknown header information: key=" + key + ", value=" + value);
        }
    }

    /**
     * サブパッケージ取得.
     * @return サブパッケージ名
     */
    public String getSubPackage() {
        return this.group_;
    }

    /**
     * Java クラス名取得.
     * @return Java クラス名
     */
    public String getClassName() {
        return this.id_;
    }

    /**
     * 定義文字取得.
     * @param key キー
     * @return 値
     */
    public String getDefinedString(String key) {
        return this.replaceMap.get(key);
    }

    /**
     * 文字化.
     * @return this.toString
     */
    @Override
    public String toString() {
        StringJoiner buf = new StringJoiner("\n");
        buf.add(this.getSubPackage() + this.getClassName());
        return buf.toString();
    }

}
