/*
 * Collects header settings from colon-tagged scenario lines: a group used as sub-package, an id
 * used as class name, text replacements from define lines, and further lines read from files named
 * by include lines. getInstance lazily creates and returns one shared instance. The static helpers
 * split a line at its first two colons and are also used by SuiteClassInfo. A later line with the
 * same key overwrites the earlier value.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * TSMシナリオ全体、機能毎、パッケージ毎、プロジェクト全体のヘッダー情報を保持するクラス（未使用項目あり）
 * 実際のシナリオの一番最初に現れるまでの行を読み込んで、ヘッダー情報部分を抜き出す
 * 
 * .enもこのクラスを使用
 * 
 */
public class TestEnvironment {
	private static Logger LOGGER = LogManager.getLogger(TestEnvironment.class);

    static private TestEnvironment _instance = null;

    // ---------------------- Environment Def Key２ ---------------------- 

    private final static String KEY_GROUP = "group";  // :group: プロジェクト管理上のグループ
    private final static String KEY_ID = "id";  // :id: 機能を表すID
    private final static String KEY_DEFINE = "define";  //  :define:
    private final static String KEY_INCLUDE = "include";  //  :include: include専用

    // ---------------------- 項目 ---------------------- 

    // パッケージ名の後ろに付く部分で TestA1Scenario.java の　"A1" に当たる
    private String group_ = null;

    // クラス名  id_ + "Scenario.java" がクラス名になる TestA1Scenario.javaの　"A1"を除いた "Scenario.java"
    private String id_ = null;  // ID_のルール： A1などのように、大文字アルファベット＋番号

    // define定義の置き換え用文字列マップ
    private Map<String, String> replaceMap;

    /* シングルトン　インスタンス取得用 */
    static public TestEnvironment getInstance() {
        if (_instance == null) {
            _instance = new TestEnvironment();
        }

        return _instance;
    }

    private TestEnvironment() {
    }

    /* 入力行から、キー部分を取得 */
    static public String getKeyFromInput(String line) {
         // Returns the untrimmed text between the first and second colon, so :id: A2 gives id; the
         // line must hold two colons or substring throws.
         return line.substring(line.indexOf(":") + 1, line.indexOf(":", line.indexOf(":")+1));
    }

    /* 入力行から、バリュー部分を取得 */
    static public String getValueFromInput(String line) {
        // Takes everything after the second colon and trims it; when a double quote is present,
        // the result is the trimmed text between the first and last quote, so :group: " projectA "
        // gives projectA.
        String value = line.substring(line.indexOf(":", line.indexOf(":")+1) + 1);
        value = value.trim();

        if (value.indexOf("\"") >= 0) {
            value = value.substring(value.indexOf("\"") + 1, value.lastIndexOf("\""));
            value = value.trim();
        }

        return value;
    }

    /* 入力行を引数に、設定情報をセットする
     * 
     *    :group: "projectA"
     *    :id: "A2" // ↑　の場合 getSubPackage() = "projectA"、getClassName() = "A2" となる
     * 
     * @param line 行
     */
    public void addLine(String line) {
        // Lines that are null, blank or not starting with a colon are skipped silently, which also
        // drops plain lines read from included files.
        if (line == null || line.trim().length() < 1 || line.startsWith(":") == false) {
        	return;
        }

        String key = getKeyFromInput(line);
        if (key == null || key.trim().length() < 1) {
        	LOGGER.warn("Line [" + line + "] is not valid for header information. key is empty.");
            return;
        }

        String value = getValueFromInput(line);
        if (value == null || value.trim().length() < 1) {
        	LOGGER.warn("Value for env key [" + key + "] is empty.");
            return;
        }

        // Group is stored as given, while id gets only its first character upper-cased, so a2
        // becomes A2.
        if (KEY_GROUP.equals(key)) {
        	// パッケージ名の後ろに付く部分で TestA1Scenario.java の　"A1" に当たる
        	group_ = value;

        } else if (KEY_ID.equals(key)) {
			// クラス名  id_ + "Scenario.java" がクラス名になる TestA1Scenario.javaの　"A1"を除いた "Scenario.java"
			id_ = value.substring(0, 1).toUpperCase() + value.substring(1);  // IDのルールは大文字始まり

        } else if (KEY_DEFINE.equals(key)) {
        	if (this.replaceMap == null) {
				this.replaceMap = new HashMap<String, String>();
        	}

			//  :define:は置換前の文字列が " "（半角スペース）を含まないこと、及び置換後の文字列が " "を含むこと前提のロジック
			//    :define: ${filedPath} Define_Dclパッケージ.FieldDef.Path

			value = line.substring(line.indexOf(":", line.indexOf(":") + 1) + 1);
			// Define works on the raw text after the second colon, not on the unquoted value, so
			// any quotes stay in the replacement.
			value = StringUtil.removePrefix(value, ' ');
			// Splits at the first space: for ${filedPath} Define_Dcl.FieldDef.Path the key is
			// ${filedPath} and the replacement is Define_Dcl.FieldDef.Path; a repeated key
			// overwrites, and text with no space, or a space at its start, only logs a warning.
			int ptr = value.indexOf(" ");
			if (ptr > 0) {
				String ov = value.substring(0, ptr).trim();
				String nv = value.substring(ptr + 1);
				replaceMap.put(ov, nv);

			} else {
				LOGGER.warn("define operation failed, not match value expression, " + value);
			}

        } else if (KEY_INCLUDE.equals(key)) {
			value = line.substring(line.indexOf(":", line.indexOf(":")+1) + 1);
			value = StringUtil.removePrefix(value, ' ');
			// All double quotes are removed, and the name is resolved against
			// PATH_SCENARIO_MACRO_DIR.
			value = value.replace("\"", "");

			Path path = Paths.get(GenerateTestCode.PATH_SCENARIO_MACRO_DIR, value);
			if (!Files.exists(path)) {
				LOGGER.warn("File " + value + " does not exist.");
			} else {
				// 読めないパターンは異常系
				try {
					// Files.readAllLines decodes as UTF-8; each line is passed through
					// StrUtil.deleteCommentouts and fed back into addLine, so an included file may
					// carry its own group, id, define or include lines.
					List<String> lines = Files.readAllLines(path);
					lines.stream()
						.forEach(s -> addLine(StrUtil.deleteCommentouts(s)));

				} catch (IOException e) {
					LOGGER.warn(e.getMessage(), e);
				}
				
			}

		} else {
			// 動的振る舞い部分で考慮が不十分であることを示す
			LOGGER.error("Unknown header information: key=" + key + ", value=" + value);
		}
    }

	/* サブパッケージ名 group_ を返す */
	public String getSubPackage() {return group_;}

	/* 生成Webアプリ側で id_ + "Scenario.java" になっている　id_を返す */
	public String getClassName() {return id_;}

    /* 置換定義から取用する */
    public String getDefinedString(String key) {
    	// Returns null both when no define line has been read yet and when the key was never
    	// defined.
    	if (this.replaceMap == null) {
    		return null;
    	}
    	return this.replaceMap.get(key);
    }

    // ---------------------- toString ----------------------

    @Override
    public String toString() {
		StringJoiner buf = new StringJoiner("\n");
		// Joins group and id with no separator, printing null for any unset part.
		buf.add(getSubPackage() + getClassName());
		
		return buf.toString();
    }

}
