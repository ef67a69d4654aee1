/*
 * Generates Java test-support sources for a project from its application schema and its scenario
 * macro files. Each presentation model whose referenced model is a store, condition or list is
 * wrapped in a typed test model and rendered through a Velocity template into a models subpackage.
 * Each scenario macro file is then parsed against those test models and rendered into a scenario
 * class, and an AllTests suite class is rendered that lists the scenario classes produced. Call
 * process before getCreatedTsmJavaFilenames, because the set of written scenario and suite paths
 * is filled only while scenarios are generated.
 */
package jp.dravovio.jfc.test.support.testmodel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import jp.dravovio.jfc.core.support.velocity.VelocityUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.test.support.testmodel.model.ConditionTModel;
import jp.dravovio.jfc.test.support.testmodel.model.ListTModel;
import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.model.UpdateListTModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.SuiteClassInfo;
import jp.dravovio.jfc.test.support.testmodel.scenario.TestScenarioMacro;
import jp.dravovio.jfc.test.support.testmodel.scenario.TestScenarioMacroParser;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * テストの表示モデル用コードを生成します。
 *
 */
public class GenerateTestCode extends SourceGenerator {

    private static Logger LOGGER = LogManager.getLogger(GenerateTestCode.class);

    public static final String TYPE_UPDATELIST = "updatelist";

    /**
     * The order of these entries sets the order in which process writes model classes.
     * initTestModelMapMap also relies on indexes 0 to 3 being store, condition, list and
     * updatelist.
     */
    private static final String[] MODEL_TYPES = { "store", "condition", "list", TYPE_UPDATELIST };

    /**
     * テストコードの生成されるベースディレクトリ。
     */
    public static final String GEN_BASE_DIR = "test";

    /**
     * Each template path is a classpath resource relative to /vm/ and is resolved by loadTemplate.
     */
    private static final String PATH_TMODEL_STORE = "jp/dravovio/jfc/test/support/testmodel/template/TModel_store.vm";

    private static final String PATH_TMODEL_CONDITION = "jp/dravovio/jfc/test/support/testmodel/template/TModel_Cp.vm";

    private static final String PATH_TMODEL_LIST = "jp/dravovio/jfc/test/support/testmodel/template/TModel_Lp.vm";

    private static final String PATH_TMODEL_UPDATE_LIST = "jp/dravovio/jfc/test/support/testmodel/template/TModel_Ulp.vm";

    private static final String PATH_TEST_SCENARIO = "jp/dravovio/jfc/test/support/testmodel/scenario/template/TestScenario.vm";

    private static final String PATH_TEST_SUITE = "jp/dravovio/jfc/test/support/testmodel/scenario/template/AllTests.vm";

    private static final String FILE_EXT_TEST_SCENARIO = "tsm";

    /**
     * The path is resolved against the working directory: two levels up, then customize/test/tsm.
     * The constructor and SuiteClassInfo both read it.
     */
    public static final String PATH_SCENARIO_MACRO_DIR =
            ".." + File.separator + ".." + File.separator + "customize"
                    + File.separator + "test" + File.separator + FILE_EXT_TEST_SCENARIO;

    public static final Charset TSM_FILE_CHARSET = StandardCharsets.UTF_8;

    /**
     * A value such as ":dev.1:x" fits this pattern: a colon, a tag of letters, digits, underscore,
     * dot or hyphen, another colon, then at least one character.
     */
    public static final Pattern PTN_TEST_ENV_TAG =
            Pattern.compile(":[a-zA-Z0-9_.\\-]+:.+");

    /**
     * テストシナリオファイルの一覧
     */
    private File[] tsmFiles;

    /**
     * パッケージ名の区切り文字です。
     */
    private final String packageSeparator = ".";

    /**
     * 今回の操作によって作成されたテストシナリオのJavaソースファイルです。
     * 不要になったJavaソースを削除するために使用されます。
     */
    private Set<String> tsmJavaFileSet;

    public GenerateTestCode(Project project) {
        super(project);
        // tsmFiles stays null when the directory is absent, and listFiles can also return null.
        // process treats null and empty the same way. The suffix filter matches the end of the
        // name, so any file name ending in "tsm" is picked up.
        File tsmdir = new File(PATH_SCENARIO_MACRO_DIR);
        if (tsmdir.exists() && tsmdir.isDirectory()) {
            tsmFiles = tsmdir.listFiles((FileFilter)
                    FileFilterUtils.suffixFileFilter(FILE_EXT_TEST_SCENARIO));
        }
        tsmJavaFileSet = new HashSet<>();
    }

    @Override
    public String getFileSuffix() {
        return ".java";
    }

    @Override
    public void process() {
        // Returning here writes neither model classes nor the suite, and the created-file set
        // stays empty.
        if (tsmFiles == null || tsmFiles.length == 0) {
            // テストケースはありません。
            return;
        }

        Map<String, Map<String, TModel>> testModelMap = initTestModelMapMap();
        if (testModelMap == null) {
            // モデルに問題があった。
            return;
        }

        // javaコードの生成
        for (String modelType : MODEL_TYPES) {
            // get never returns null here, because initTestModelMapMap seeds all four type keys
            // before it reads the schema.
            for (TModel model : testModelMap.get(modelType).values()) {
                String id = model.getId();
                try {
                    String content = toJavaCode(model);
                    if (content != null) {
                        String filename = model.getClassName();

                        // Models go under the root test path plus models and the trimmed id. An
                        // IOException for one model is logged, and the loop goes on with the next
                        // model.
                        super.createSource(content, filename, getTestSubpackageRelPath(id),
                                false);

                    }
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
        }

        // test scenario classの生成
        // test scenario の無い状態で、この処理に入った場合は、上位のreturnによって、ここまで来ない。
        generateTestScneario(testModelMap);
    }

    /**
     * テストシナリオファイルからテストコードを生成します。
     */
    public void generateTestScneario(Map<String, Map<String, TModel>> testModelMap) {

        // The suite info reads its settings from the same macro directory, and its output-status
        // flag is passed on to the parser.
        SuiteClassInfo suiteInfo = new SuiteClassInfo(PATH_SCENARIO_MACRO_DIR);
        suiteInfo.setPackage(getTestRootPackage());

        TestScenarioMacroParser tsmParser = new TestScenarioMacroParser(testModelMap);
        tsmParser.setOutputStatus(suiteInfo.isOutputStatus());

        // Each file is handled on its own. A file that fails is logged and is added neither to the
        // suite nor to tsmJavaFileSet.
        for (File tsmFile : tsmFiles) {
            try {
                System.out.print("loading " + tsmFile.getName() + "... ");

                TestScenarioMacro tsmData = tsmParser.parse(tsmFile.toPath());
                // Passing null yields the root scenario package, which is the project package plus
                // ".tests".
                tsmData.setBasePackage(getTestScnearioSubpackage(null));
                String javaCode = toTestScenarioJavaCode(tsmData);

                // The output directory follows the environment's subpackage. For example,
                // subpackage "foo" gives the root test path plus foo.
                String relOutputPath =
                        getTestSubpackageRelScnearioPath(tsmData.getEnvironment().getSubPackage());

                super.createSource(javaCode, tsmData.getClassName(), relOutputPath, false);

                // 実行クラスに登録する。
                suiteInfo.addTestClass(tsmData.getPackage() + "." + tsmData.getClassName()
                        + ".class");

                // Paths are recorded in the same "test/..." relative form that Main builds from
                // existing files, so that its removeAll can match them.
                tsmJavaFileSet.add(relOutputPath + File.separator + tsmData.getClassName()
                        + ".java");
                System.out.println("done.");
            } catch (IOException e) {
                LOGGER.error("Failed to generate Test Scenario Source Code: " + e.getMessage());
            }
        }

        // 実行クラスのjavaコードを生成する。
        try {
            // The suite is written even when every scenario file failed, in which case it lists no
            // classes.
            String suiteJavaCode = toTestSuiteJavaCode(suiteInfo);
            super.createSource(suiteJavaCode, "AllTests", getTestRootPackageRelPath(), false);
            tsmJavaFileSet.add(getTestRootPackageRelPath() + File.separator + "AllTests.java");
        } catch (IOException e) {
            LOGGER.error("Failed to generate Test Suite Source Code: " + e.getMessage());
        }
    }

    /**
     * 
     * 今回生成されたJavaファイルのファイル名（区切り文字はFileSystemに設定されているもの）を
     * 返します。
     * 
     * @return 今回生成されたJavaファイルのファイル名。 この操作で、Javaファイルが生成されたときは、
     *         このSetには、要素が1つ以上入っています。 逆に、要素が0の場合、Javaファイルは、一つも生成されませんでした。
     */
    public Set<String> getCreatedTsmJavaFilenames() {
        // The caller gets a read-only view of the live set, so anything added by a later
        // generateTestScneario call shows through.
        return Collections.unmodifiableSet(tsmJavaFileSet);
    }

    /**
     * テストモデルを種類ごとに保持するマップを作成します。
     * 
     * @return マップのマップ。 マップの作成に失敗した場合は、<b>null</b>。
     */
    private Map<String, Map<String, TModel>> initTestModelMapMap() {
        // All four keys are seeded first, so callers can fetch any type's map without a null
        // check.
        Map<String, Map<String, TModel>> typeMap = new HashMap<>();
        typeMap.put(MODEL_TYPES[0], new HashMap<>());
        typeMap.put(MODEL_TYPES[1], new HashMap<>());
        typeMap.put(MODEL_TYPES[2], new HashMap<>());
        typeMap.put(MODEL_TYPES[3], new HashMap<>());
        Model[] presentationModels = AppSchemaUtil.getModelsByType(project, "presentation");

        // A null result makes process stop before it writes any file.
        if (presentationModels == null) {
            LOGGER.error("Failed to generate WTF class. Try to full build first.");
            return null;
        }

        for (Model pModel : presentationModels) {
            // Presentation models with no referenced model are skipped.
            Model refModel = (Model) pModel.getIdrefAsIRNode();
            if (refModel != null) {
                if ("store".equals(refModel.getType())) {
                    StoreTModel storeModel = new StoreTModel(refModel, pModel);
                    // Models are keyed by getJapaneseClassName, so when two models share a name,
                    // only the later one is kept.
                    typeMap.get(MODEL_TYPES[0]).put(storeModel.getJapaneseClassName(),
                            storeModel);
                } else if ("condition".equals(refModel.getType())) {
                    ConditionTModel condModel = new ConditionTModel(refModel, pModel);
                    typeMap.get(MODEL_TYPES[1]).put(condModel.getJapaneseClassName(), condModel);
                } else if ("list".equals(refModel.getType()) && pModel.getUpdatelist()) {
                    UpdateListTModel ulpModel = new UpdateListTModel(refModel, pModel);
                    typeMap.get("updatelist").put(ulpModel.getJapaneseClassName(),
                            ulpModel);
                } else if ("list".equals(refModel.getType())) {
                    ListTModel listModel = new ListTModel(refModel, pModel);
                    typeMap.get(MODEL_TYPES[2]).put(listModel.getJapaneseClassName(),
                            listModel);
                }
            }
        }
        return typeMap;

    }

    /**
     * TModelの具象クラスに応じたテンプレートで、Javaコードを生成します。
     * 
     * @param tModel
     *            テストモデル
     * @return 生成されたJavaコード
     * @throws IOException
     */
    private String toJavaCode(TModel tModel) throws IOException {
        String template = null;
        Map<String, Object> context = new HashMap<>();

        // The order of the branches decides which template is used. The final branch takes any
        // remaining model and casts it to UpdateListTModel.
        if (tModel instanceof StoreTModel) {
            template = loadTemplate(PATH_TMODEL_STORE);
            context.put("model", (StoreTModel) tModel);
        } else if (tModel instanceof ConditionTModel) {
            template = loadTemplate(PATH_TMODEL_CONDITION);
            context.put("model", (ConditionTModel) tModel);
        } else if (tModel instanceof ListTModel) {
            template = loadTemplate(PATH_TMODEL_LIST);
            context.put("model", (ListTModel) tModel);
        } else { // UpdateListTModel
            template = loadTemplate(PATH_TMODEL_UPDATE_LIST);
            context.put("model", (UpdateListTModel) tModel);
        }
        // Every model template sees its model under the key "model".
        return VelocityUtils.evaluate(template, context);
    }

    /**
     * テストシナリオに関するJavaコードを生成します。
     * 
     * @param tsmData
     *            テストシナリオマクロファイルから情報を保持し、その情報がVM Templateから参照されます。
     * @return テストシナリオから生成されたJavaコードです。 内部のVM Templateで、エラーが発生したとき、
     *         IOExceptionが発生します。
     * @throws IOException
     */
    private String toTestScenarioJavaCode(TestScenarioMacro tsmData) throws IOException {
        Map<String, Object> context = new HashMap<>();

        context.put("testScenario", tsmData);

        String template = loadTemplate(PATH_TEST_SCENARIO);
        return VelocityUtils.evaluate(template, context);
    }

    /**
     * 生成されたテストシナリオTestCaseクラスを実行する、TestSuiteクラスを生成します。
     * 
     * @param suiteClassInfo
     *            テストシナリオTestCaseクラスのフルパス（フルクラス名）を格納するクラスです。
     * @return 生成されたJavaファイルの内容。 内部のVM Templateで、エラーが発生したとき、 IOExceptionが発生します。
     * @throws IOException
     */
    private String toTestSuiteJavaCode(SuiteClassInfo suiteClassInfo)
            throws IOException {
        Map<String, Object> context = new HashMap<>();
        context.put("suiteInfo", suiteClassInfo);
        String template = loadTemplate(PATH_TEST_SUITE);
        return VelocityUtils.evaluate(template, context);
    }

    /**
     * 
     * Template string loader.  Pass the following string as the parameter
     * to templateLoc parameter.
     * 
     * <p>
     * jp/dravovio/jfc/test/support/testmodel/template/TModel_store.vm
     * 
     * @param templateLoc
     *            location of the template below /vm/
     * @return the template content
     * @throws IOException
     */
    private String loadTemplate(String templateLoc) throws IOException {
        // The "/vm/" prefix makes the lookup start at the classpath root. A missing resource gives
        // a null stream, and the InputStreamReader constructor rejects it. The catch below wraps
        // that, like any other failure, in an IOException.
        try (InputStream is = this.getClass().getResourceAsStream("/vm/" + templateLoc);
                BufferedReader br =
                        new BufferedReader(
                                new InputStreamReader(is, StandardCharsets.UTF_8));) {
            // Lines are joined with "\n", so line endings are normalised and the result has no
            // trailing newline.
            return br.lines().collect(Collectors.joining("\n"));
        } catch (Exception e) {
            throw new IOException("Failed to load the template file.", e);
        }
    }

    /**
     * テストコードの最上位パッケージの相対ファイルパスを返す。
     * 
     * @return GEN_BASE_DIR / プロジェクトのパッケージのパス / tests
     */
    private String getTestRootPackageRelPath() {
        // The result is the GEN_BASE_DIR, a separator, the converted project package path, a
        // separator, and "tests".
        StringBuilder sb = new StringBuilder();
        sb.append(GEN_BASE_DIR).append(File.separator);
        sb.append(JavaSourceGenerator.convPackage2FilePath(project.getPackage()));
        sb.append(File.separator).append("tests");
        return sb.toString();
    }

    /**
     * 
     * @param id
     *            テストモデルのID
     * @return test用ソースコードの相対ファイルパス。 /src/test/java が含まれません。
     */
    private String getTestSubpackageRelPath(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append(getTestRootPackageRelPath());
        sb.append(File.separator).append("models");
        // A null or blank id leaves the models directory itself; any other id is trimmed before it
        // is appended.
        if (id != null && id.trim().length() > 0) {
            sb.append(File.separator).append(id.trim());
        }
        return sb.toString();
    }

    /**
     * 
     * @param id
     *            テストモデルのID
     * @return test用ソースコードの相対ファイルパス。 /src/test/java が含まれません。
     */
    private String getTestSubpackageRelScnearioPath(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append(getTestRootPackageRelPath());
        // With a blank id, the result is the root test path followed by a separator.
        sb.append(File.separator);
        if (id != null && id.trim().length() > 0) {
            sb.append(id.trim());
        }
        return sb.toString();
    }

    /**
     * 
     * @return テストシナリオの最上位パッケージ。 project.getPackage() + ".tests"
     */
    private String getTestRootPackage() {
        StringBuilder sb = new StringBuilder();
        sb.append(project.getPackage());
        // For example, package "com.example" gives "com.example.tests".
        sb.append(packageSeparator).append("tests");
        return sb.toString();
    }

    /**
     *
     * @param id
     *            テストモデルのID
     * @return nullが渡された場合は、 テストシナリオの最上位パッケージが戻ります。
     */
    private String getTestScnearioSubpackage(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append(getTestRootPackage());
        // A non-blank id is trimmed and appended after a dot. For example, "a" gives "<project
        // package>.tests.a".
        if (id != null && id.trim().length() > 0) {
            sb.append(packageSeparator).append(id.trim());
        }
        return sb.toString();
    }
}
