/*
 * Holds the suite-wide settings for generated browser tests: base URL, Chrome driver path,
 * headless, fast-set-value and status-output switches, and timeout. Each setting starts at a
 * default and can be overridden from an env.def file in the given directory. Callers fill in a
 * package and a list of test class paths. The constructor strips comments from env.def and passes
 * each line that matches the environment-tag pattern to addLine. addLine uses TestEnvironment's
 * key and value parsing and picks a setting by exact key name.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.test.support.testmodel.GenerateTestCode;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;

/**
 * SuiteClassInfo.
 */
public class SuiteClassInfo {

    /** logger */
    private static Logger LOGGER = Logger.getLogger(SuiteClassInfo.class);

    /**
     * Null until setPackage is called; the constructor does not set it.
     */
    private String packagePath_;

    /**
     * Filled by addTestClass and sorted in place by getTestClasses.
     */
    private List<String> testClasses_ = new ArrayList<>();

    /** base url key */
    private static final String KEY_BASE_URL = "baseUrl";

    /** headless key */
    private static final String KEY_HEADLESS = "headless";

    /** fast set value key */
    private static final String KEY_FAST_SET_VALUE = "fastSetValue";

    /** webdriver.chrome */
    private static final String KEY_WEBDRIVER_CHROME = "webdriver.chrome";

    /** output status key */
    private static final String KEY_OUTPUT_STATUS = "outputStatus";

    /** timeout key */
    private static final String KEY_TIMEOUT = "timeout";

    /** default timeout */
    private static final int DEFAULT_TIMEOUT = 4000;

    /** base url */
    private String baseUrl_ = "http://localhost:8921/wagby";

    /** webdriver chrome path. */
    private String webDriverChromePath_ = "customize/chromedriver.exe";

    /** headless mode */
    private boolean headless_ = false;

    /** fast set value mode */
    private boolean fastSetValue_ = false;

    /** output status */
    private boolean outputStatus_ = false;

    /** timeout */
    private int timeout_ = DEFAULT_TIMEOUT;

    /**
     * コンストラクタ.
     * @param path_scenario_macro_dir
     */
    public SuiteClassInfo(String path_scenario_macro_dir) {
        // env.def ファイルを解析する。
        Path envPath = Paths.get(path_scenario_macro_dir, "env.def");
        // Without env.def every setting keeps its default. All lines are collected before any is
        // applied, so a read failure is only logged and leaves every default in place.
        if (Files.exists(envPath)) {
            try {
               List<String> lines;
               try (Stream<String> filelines = Files.lines(envPath, GenerateTestCode.TSM_FILE_CHARSET)) {
                   lines = filelines
                        .map(line -> StrUtil.deleteCommentouts(line))
                        .filter(line -> line != null && line.trim().length() > 0)
                        .collect(Collectors.toList());
               }
               for (String line : lines) {
                   if (GenerateTestCode.PTN_TEST_ENV_TAG.matcher(line).matches()) {
                       addLine(line);
                   }
               }
            } catch (IOException e) {
                LOGGER.error("Failed to read and parse env.def file.");
            }
        }
    }

    /**
     * 解析した行を追加.
     * @param line line
     */
    public void addLine(String line) {
        // For a line such as :timeout: 8000 the key is timeout and the value is 8000; a line whose
        // key or value is empty changes nothing.
        String key = TestEnvironment.getKeyFromInput(line);
        if (key == null || key.trim().length() < 1) {
            LOGGER.warn("Line [" + line + "] is not valid for header information. key is empty.");
            return;
        }
        String value = TestEnvironment.getValueFromInput(line);
        if (value == null || value.trim().length() < 1) {
            LOGGER.warn("Value for env key [" + key + "] is empty.");
            return;
        }
        // Keys are matched case-sensitively, and an unknown key is ignored without a log entry.
        if (KEY_BASE_URL.equals(key)) {
            this.baseUrl_ = value;
        } else if (KEY_HEADLESS.equals(key)) {
            // Only the text true, in any letter case, turns a switch on; any other value, such as
            // yes, turns it off.
            this.headless_ = value.equalsIgnoreCase("true");
        } else if (KEY_FAST_SET_VALUE.equals(key)) {
            this.fastSetValue_ = value.equalsIgnoreCase("true");
        } else if (KEY_WEBDRIVER_CHROME.equals(key)) {
            this.webDriverChromePath_ = value;
        } else if (KEY_OUTPUT_STATUS.equals(key)) {
            this.outputStatus_ = value.equalsIgnoreCase("true");
        } else if (KEY_TIMEOUT.equals(key)) {
            // NumberUtils.toInt gives 0 for text that is not an integer, and getTimeout then
            // reports the default instead.
            this.timeout_ = NumberUtils.toInt(value);
        }
    }

    /**
     * @return get the packagePath_
     */
    public String getPackage() {
        return packagePath_;
    }

    /**
     * @param packagePath initialize the packagePath_
     */
    public void setPackage(String packagePath) {
        this.packagePath_ = packagePath;
    }

    /**
     * テストクラスパスリスト.
     * @return テストクラスパスリスト
     */
    public List<String> getTestClasses() {
        // Sorts the live list in natural String order on every call and returns the list itself,
        // not a copy, so changes the caller makes reach this object.
        Collections.sort(this.testClasses_, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });
        return this.testClasses_;
    }

    /**
     * add test class
     * @param classPath classPath
     */
    public void addTestClass(String classPath) {
        this.testClasses_.add(classPath);
    }

    /**
     * @return get the baseUrl_
     */
    public String getBaseUrl() {
        return baseUrl_;
    }

    /**
     * @return get the webDriverChromePath_
     */
    public String getWebDriverChromePath() {
        return webDriverChromePath_;
    }

    /**
     * @return get the headless_
     */
    public boolean isHeadless() {
        return headless_;
    }

    /**
     * @return get the fastSetValue_
     */
    public boolean isFastSetValue() {
        return fastSetValue_;
    }

    /**
     * @return get the outputStatus_
     */
    public boolean isOutputStatus() {
        return outputStatus_;
    }

    /**
     * テスト生成日付を取得.
     * @return date
     */
    public String getDate() {
        // Formats the current time on each call, using the default locale for the month name, so
        // two calls can return different strings.
        return new SimpleDateFormat("'at' HH:mm:ss 'on' MMM dd,yyyy").format(new Date());
    }

    /**
     * @return the timeout_
     */
    public int getTimeout() {
        // A stored timeout of zero or below, for example from timeout: abc or timeout: -5, is
        // reported as 4000.
        return (timeout_ <= 0) ? DEFAULT_TIMEOUT : timeout_;
    }

    /**
     * 文字列化.
     * @return this.toString() 文字列
     */
    @Override
    public String toString() {
        // Writes one key=value line per setting through the getters, so the timeout shown is the
        // effective one.
        StringJoiner buf = new StringJoiner("\n");
        buf.add(KEY_BASE_URL + "=" + getBaseUrl());
        buf.add(KEY_HEADLESS + "=" + isHeadless());
        buf.add(KEY_FAST_SET_VALUE + "=" + isFastSetValue());
        buf.add(KEY_WEBDRIVER_CHROME + "=" + getWebDriverChromePath());
        buf.add(KEY_OUTPUT_STATUS + "=" + isOutputStatus());
        buf.add(KEY_TIMEOUT + "=" + getTimeout());
        return buf.toString();
    }
}
