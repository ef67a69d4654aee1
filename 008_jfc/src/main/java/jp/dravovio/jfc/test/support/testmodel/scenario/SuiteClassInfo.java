/*
 * Holds the settings for the generated suite class: base URL, headless and fast-set-value flags,
 * chromedriver path, status output flag and timeout, plus a package path and test class names that
 * callers fill in. The constructor reads env.def from the given directory and passes each line
 * that matches the env tag pattern to addLine, which overrides the matching default. Getters
 * return the values, and getTimeout and toString apply the timeout fallback.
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
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * .enが保持する、suiteを実行するスーパークラスの情報を保持するクラス
 *
 */
public class SuiteClassInfo {
	private static Logger LOGGER = LogManager.getLogger(SuiteClassInfo.class);

	private String packagePath_;
	private List<String> testClasses_ = new ArrayList<String>();  // TestScenario01Class.javaなど
	
	private static final String KEY_BASE_URL="baseUrl";
	private static final String KEY_HEADLESS="headless";
	private static final String KEY_FAST_SET_VALUE="fastSetValue";
	private static final String KEY_WEBDRIVER_CHROME="webdriver.chrome";
	private static final String KEY_OUTPUT_STATUS="outputStatus";
	private static final String KEY_TIMEOUT="timeout";

	private static final int DEFAULT_TIMEOUT=4000;
	
	// field variable
	private String baseUrl_="http://localhost:8921/wagby";
	private String webDriverChromePath_ = "customize/chromedriver.exe";
	private boolean headless_ = false;
	private boolean fastSetValue_ = false;
	private boolean outputStatus_ = false;
	private int timeout_ = DEFAULT_TIMEOUT;
	
	/**
	 * A missing env.def leaves every default in place; a read failure is logged, and because all
	 * lines are collected before the loop, no setting from the file is applied.
	 */
	public SuiteClassInfo(String path_scenario_macro_dir) {
		Path envPath = Paths.get(path_scenario_macro_dir, "env.def");
		if (Files.exists(envPath)) {
			try {
				List<String> lines = null;
				try (Stream<String> filelines = Files.lines(envPath, GenerateTestCode.TSM_FILE_CHARSET)) {
					// Each line goes through StrUtil.deleteCommentouts, and lines that are then
					// null or whitespace only are dropped.
					lines = filelines.map(line -> StrUtil.deleteCommentouts(line))
							.filter(line -> line != null && line.trim().length() > 0).collect(Collectors.toList());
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
	
    /* 入力行を引数に、設定情報をセットする
     * 
     * <pre>
     * :baseUrl: "http://host.example/app"
     * :headless: true / false
     * :fastSetValue: true / false
     * :webdriver.chrome: "customize/chromedriver.exe"
     * :outputStatus: true / false
     * :timeout: 3000
     * </pre>
     * 
     * @param line 行
     */
    public void addLine(String line) {
        // The key is the text between the first and second colon and the value is what follows the
        // second colon, unquoted, so :webdriver.chrome: "customize/chromedriver.exe" gives key
        // webdriver.chrome and value customize/chromedriver.exe.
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

        // An unknown key matches no branch and is ignored without a log; boolean keys become true
        // only for the text true in any letter case, and anything else gives false.
        if (KEY_BASE_URL.equals(key))
            baseUrl_ = value;
        else if (KEY_HEADLESS.equals(key))
            headless_ = value.equalsIgnoreCase("true");
        else if (KEY_FAST_SET_VALUE.equals(key))
            fastSetValue_ = value.equalsIgnoreCase("true");
        else if (KEY_WEBDRIVER_CHROME.equals(key))
            webDriverChromePath_ = value;
        else if (KEY_OUTPUT_STATUS.equals(key))
        	outputStatus_ = value.equalsIgnoreCase("true");
		else if (KEY_TIMEOUT.equals(key))
			timeout_ = NumberUtils.toInt(value);
    }
	
	public String getPackage() {
		return packagePath_;
	}

	public void setPackage(String packagePath) {
		this.packagePath_ = packagePath;
	}
	
	public List<String> getTestClasses() {
		// Sorts the stored list in place by natural string order and returns that same list, so
		// callers see and can change the sorted contents.
		Collections.sort(testClasses_, new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				return s1.compareTo(s2);
			}
		});
		return testClasses_;
	}

	public void addTestClass(String classPath) {
		this.testClasses_.add(classPath);
	}

	public String getBaseUrl() {
		return baseUrl_;
	}

    public String getWebDriverChromePath() {
        return webDriverChromePath_;
    }

	public boolean isHeadless() {
		return headless_;
	}

    public boolean isFastSetValue() {
        return fastSetValue_;
    }

	public boolean isOutputStatus() {
		return outputStatus_;
	}

    public String getDate(){
        // A new formatter on each call renders the current time with the pattern at HH:mm:ss on
        // MMM dd,yyyy; the month abbreviation follows the default locale.
        return new SimpleDateFormat("'at' HH:mm:ss 'on' MMM dd,yyyy").format(new Date());
    }

	/**
	 * NumberUtils.toInt turns unparsable text into 0, and any value of zero or less is reported as
	 * 4000, so :timeout: abc and :timeout: -5 both give 4000.
	 */
	public int getTimeout() {
		return timeout_ <= 0 ? DEFAULT_TIMEOUT : timeout_;
	}

	@Override
	public String toString() {
		// Lists each setting as key=value on its own line, using the effective timeout rather than
		// the stored one.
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
