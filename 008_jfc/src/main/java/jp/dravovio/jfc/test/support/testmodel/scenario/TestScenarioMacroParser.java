/*
 * Turns one TSM file into a TestScenarioMacro in a single pass over its non-blank lines. A line
 * starting with a single = names the scenario, env tag lines go to the macro's environment, ==
 * lines open numbered test methods, and lines between <% and %> are copied as Java code into the
 * current method. Every other line becomes a TestStatement of the current method. The model map
 * and status flag are handed to the macro, methods and statements, so setOutputStatus must be
 * called before parse.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * TSMファイルを読み込んで、内部表現である TestScenarioMacroに展開する
 *
 */
public class TestScenarioMacroParser {
	private static Logger LOGGER = LogManager.getLogger(TestScenarioMacroParser.class);
	
    // --------------------- field variable ---------------------
    
    private Map<String, Map<String, TModel>> testModelMap_ = null;
    private boolean isOutputStatus_ = false;

    // --------------------- constructor ---------------------

    public TestScenarioMacroParser(Map<String, Map<String, TModel>> testModelMap) {
        // Keeps a read-only view of the caller's map, so changes the caller makes later stay
        // visible, but nothing reached through the parser can modify it.
        testModelMap_ = Collections.unmodifiableMap(testModelMap);
    }

    // --------------------- setOutputStatus ---------------------    

    public void setOutputStatus(boolean isOutputStatus) {
    	isOutputStatus_ = isOutputStatus;
    }
    
	/**
	 * TSMファイルを読み込んで（パース）、内部表現 TestScenarioMacroに展開する
	 * @param tsmFile TSMファイルのパス
	 * @return 内部表現に変換されたTSM表現
	 * @throws IOException
	 */
	public TestScenarioMacro parse(Path tsmFile) throws IOException {
		LOGGER.debug("Start parsing TSM file at: " + tsmFile.toString());
		
		TestScenarioMacro tsmObj = new TestScenarioMacro();
		tsmObj.setStoreModels(testModelMap_);

		try {
			List<String> lines = null;
			try (Stream<String> filelines = Files.lines(tsmFile, GenerateTestCode.TSM_FILE_CHARSET)) {
				lines = filelines.map(line -> StrUtil.deleteCommentouts(line))
							.filter(line -> line != null && line.trim().length() > 0).collect(Collectors.toList());
			}
			
			// Method numbers start at 1 and grow by one per section across the whole file.
			int methodNumber = 1;
			TestMethod cur_method = null;
			boolean directMode = false;  // セクションの間 <% と %> で閉じられていよう
			TModel targetPageObj = null; // セクション内での直前の遷移先画面情報
			Map<String, String> localVariableMap = null;
			
			// Checks run in a fixed order for each line: scenario name, env tag, section start,
			// direct-mode markers, then statement; a line starting with == never counts as a
			// scenario name.
			for (String line : lines) {
	            // Test Scenario名の抜き出し
	            // 例）=  ストック　一覧画面
	            if (line.startsWith("=") && !line.startsWith("==")) {
	                // "= "を除く    =　abc...->abc...
	                String scenarioName = line.substring(line.indexOf("=") + 1).trim();
	                LOGGER.debug("Test scenario: " + scenarioName);
	                tsmObj.setScenarioName(scenarioName);
	                continue;
	            }
	            
	            // test環境タグ定義の抜き出し
	            if (GenerateTestCode.PTN_TEST_ENV_TAG.matcher(line).matches()) {
	                // パッケージ・クラス情報・ベースURLなど
	            	tsmObj.getEnvironment().addLine(line);
	                continue;
	            } 

	            // TestMethod（セクション：== 〜）の開始を検知
	            if (line.startsWith("==")) {
	                String methodName = line.substring(line.indexOf("==") + 2).trim();
	                cur_method = new TestMethod(methodNumber++, methodName, isOutputStatus_);
	                tsmObj.addTestMethod(cur_method);
	            
	                // セクション内の直前遷移先情報を記録するTModelをクリアする
	                targetPageObj = null;
	                // Each section starts with no target page and a fresh local variable map, so
	                // neither carries over from the previous section.
	                localVariableMap = new HashMap<>();
	                
	                LOGGER.debug("(new section: " + methodName + ")");
	                continue;
	            }

	            // JAVAソースコードをダイレクトに書いている部分の抜き出し
	            if (line.equals("<%") && directMode == false) {
	                directMode = true;
	                continue;
	            } else if (line.equals("%>") && directMode == true) {
	                directMode = false;
	                continue;
	            }

	            // Inside direct mode a nested <% is kept as code, while outside it a lone %> falls
	            // through and is parsed as a statement; direct code before any section is only
	            // printed with a ?? prefix.
	            if (directMode) {
	                if (cur_method != null) {
	                    cur_method.addJavaCode(line);
	                } else {
	                    System.out.println("?? " + line);
	                }
	                continue;
	            }

	            try {
	                // A statement sees the section's current target page and local variables; a
	                // line before any section reaches the catch because no method exists yet, and
	                // any failure prints the line and stack trace, then parsing continues.
	                TestStatement stmt = new TestStatement(testModelMap_, line, targetPageObj, localVariableMap, isOutputStatus_);
	                cur_method.addStatement(stmt);
	                TModel targetPageObj_ = stmt.getTargetPageObject();
	                if (targetPageObj == null && targetPageObj_ != null) {
	                    // Set the target page object only the first one. Don't write over other modules. 
	                    targetPageObj = targetPageObj_;
	                }
	            } 
	            catch (Exception ee) {
	                System.out.println("?? " + line);
	                ee.printStackTrace();
	            }
	        }

			return tsmObj;
		} catch (IOException e) {
			// A read failure is logged and rethrown, so the caller gets no partial macro.
			LOGGER.error("Failed to read and parse the TSM file.");
			throw e;
		}
	}

}
