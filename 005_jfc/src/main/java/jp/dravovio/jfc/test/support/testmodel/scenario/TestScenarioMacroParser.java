/*
 * Turns a scenario macro file into a TestScenarioMacro by reading it line by line after comment
 * removal. A single = line names the scenario, and environment-tag lines go to the shared
 * TestEnvironment. A == line starts a new numbered TestMethod, and lines between <% and %> are
 * copied as raw Java. Every other line becomes a TestStatement built from the store models and the
 * current method's state.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.test.support.testmodel.GenerateTestCode;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;

import org.apache.log4j.Logger;

/**
 * テストシナリオマクロ解析機.
 */
public class TestScenarioMacroParser {

    /** logger */
    private static Logger LOGGER = Logger.getLogger(TestScenarioMacroParser.class);

    private Map<String, Map<String, TModel>> testModelMap_;

    /** ステータス出力 */
    private boolean isOutputStatus_ = false;

	/**
	 * コンストラクタ.
	 */
	public TestScenarioMacroParser(Map<String, Map<String, TModel>> testModelMap) {
        // Wraps the outer map read-only; the inner maps are passed on as given.
        this.testModelMap_ = Collections.unmodifiableMap(testModelMap);
	}

	/**
	 * ステータス出力の要否を設定.
	 * @param isOutputStatus ステータス出力の要否
	 */
	public void setOutputStatus(boolean isOutputStatus) {
	    this.isOutputStatus_ = isOutputStatus;
	}

	/**
	 * 指定の TSM ファイルを読み込み、テストシナリオマクロオブジェクトを返す。
	 *
	 * @param tsmFile テストシナリオマクロファイル
	 * @return テストシナリオマクロオブジェクト
	 * @throws IOException IOException
	 */
	public TestScenarioMacro parse(Path tsmFile) throws IOException {

		LOGGER.debug("Start parsing TSM file at: " + tsmFile.toString());

		TestScenarioMacro tsmObj = new TestScenarioMacro();
		tsmObj.setStoreModels(this.testModelMap_);

		try {
			List<String> lines;
			try (Stream<String> filelines = Files.lines(tsmFile, GenerateTestCode.TSM_FILE_CHARSET)) {
				lines = filelines
				        .map(line -> StrUtil.deleteCommentouts(line))
				        .filter(line -> line != null && line.trim().length() > 0)
				        .collect(Collectors.toList());
			}

			int methodNumber = 1;
			TestMethod cur_method = null;
			boolean directMode = false;
			TModel targetPageObj = null;
			Map<String, String> localVariableMap = null;
			for (String line : lines) {
				// The branches are tried in this order, so a line matching the environment-tag
				// pattern is never read as a method header or statement.
				if (line.startsWith("=") && !line.startsWith("==")) {
					String scenarioName = line.substring(line.indexOf("=") + 1).trim();
					LOGGER.debug("Test scenario: " + scenarioName);
					tsmObj.setScenarioName(scenarioName);
				} else if (GenerateTestCode.PTN_TEST_ENV_TAG.matcher(line).matches()) {
					tsmObj.getEnvironment().addLine(line);
				} else if (line.startsWith("==")) {
					String methodName = line.substring(line.indexOf("==") + 2).trim();
					// Methods are numbered from 1 in file order, and the page object and local
					// variables are reset so nothing carries over from the previous method.
					cur_method = new TestMethod(methodNumber++, methodName, this.isOutputStatus_);
					tsmObj.addTestMethod(cur_method);
					targetPageObj = null;
					localVariableMap = new HashMap<String, String>();
					LOGGER.debug("(new section: " + methodName + ")");
				} else if (line.equals("<%") && !directMode) {
					directMode = true;
				} else if (line.equals("%>") && directMode) {
					directMode = false;
				} else {
					if (directMode) {
						// Body lines need an earlier "==" header, since cur_method is null until
						// the first one; a line before it is printed and skipped.
						if (cur_method != null) {
							cur_method.addJavaCode(line);
						} else {
							System.out.println("?? " + line);
						}
					} else {
						try {
							// The same local variable map and page object go to every statement of
							// the method, so earlier statements can leave state for later ones.
							TestStatement stmt = new TestStatement(this.testModelMap_, line, targetPageObj, localVariableMap, this.isOutputStatus_);
							cur_method.addStatement(stmt);

							TModel targetPageObj_ = stmt.getTargetPageObject();
							// Only the first page object found in a method is kept; later
							// statements that report another one do not replace it.
							if (targetPageObj == null && targetPageObj_ != null) {
								targetPageObj = targetPageObj_;
							}
						} catch (Exception ee) {
							System.out.println("?? " + line);
							ee.printStackTrace();
						}
					}
				}
			}
		} catch (IOException e) {
			LOGGER.error("Failed to read and parse the TSM file.");
			throw e;
		}

		return tsmObj;
	}


}
