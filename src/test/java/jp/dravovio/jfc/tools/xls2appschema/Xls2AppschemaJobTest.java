package jp.dravovio.jfc.tools.xls2appschema;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_condition;
import jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils;
import jp.dravovio.jfc.tools.xls2appschema.error.CheckUpdateListAction;
import jp.dravovio.util.ResourceManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Excel definition compiler on a definition made with POI (Xls2AppschemaDefinition). It runs
 * in the compiler's working folder 005_jfc/xls2appschema (surefire execution xls2appschema-home),
 * which holds the template/appschema fragments, appschema.dtd and the system models'
 * workbooks env/xls-common, and where the compiler keeps its repository cache work/repository.
 */
class Xls2AppschemaJobTest {

    private static final ResourceManager X2AJ = ResourceManager.getInstance("x2aj");

    @TempDir
    Path dir;

    /** The job behind the licence check (Xls2AppschemaBehindCheck). */
    @Test
    void writesAppschemaXmlWithBothWorkbookModelsBehindTheLicenceCheck() throws Exception {
        Xls2AppschemaDefinition.write(dir);
        Xls2AppschemaBehindCheck.compile(dir, true);

        File output = new File(AppSchemaGenerator.outputfilename);
        Project project = AppschemaFactory.getFactory().createProject(output);
        assertArrayEquals(new String[] { "id", "name", "birthday", "email" }, itemNames(project, "customer"));
        assertArrayEquals(new String[] { "code", "price" }, itemNames(project, "product"));
        // a system model from env/xls-common, and a screen and a model from template/appschema
        assertNotNull(AppSchemaUtil.getModel(project, "juser"));
        assertNotNull(AppSchemaUtil.getAction(project, "noData"));
        assertNotNull(AppSchemaUtil.getModel(project, "hour_m"));
    }

    /** A model whose item refers to the model itself is built while another model is left out of the build. */
    @Test
    void aSelfReferringModelIsBuiltBesideAModelLeftOutOfTheBuild() throws Exception {
        Xls2AppschemaDefinition.write(dir);
        Xls2AppschemaDefinition.writeSelfReference(dir);
        Xls2AppschemaBehindCheck.compile(dir, true);

        Project project = AppschemaFactory.getFactory().createProject(new File(AppSchemaGenerator.outputfilename));
        assertArrayEquals(new String[] { "id", "parent" }, itemNames(project, "category"));
    }

    /** Two items of a model whose names differ only by the "_" are reported; an item name that other models use too is not. */
    @Test
    void itemNamesThatDifferOnlyByAnUnderscoreAreReportedWithinTheirModel() throws Exception {
        Xls2AppschemaDefinition.write(dir);
        Xls2AppschemaDefinition.writeSimilarNames(dir);
        List<String> errors = Arrays.asList(Xls2AppschemaBehindCheck.compile(dir, true));

        String key = "jp.dravovio.jfc.tools.xls2appschema.error.CheckModelitemName.check.3";
        assertTrue(errors.contains(X2AJ.getValue(key, new Object[] { "member", "userid" })), errors.toString());
        assertFalse(errors.contains(X2AJ.getValue(key, new Object[] { "member", "id" })), errors.toString());
    }

    /** Two items searched at the same condition index both stand on the list's search form. */
    @Test
    void itemsSearchedAtTheSameConditionIndexAreBothOnTheSearchForm() throws Exception {
        Xls2AppschemaDefinition.write(dir);
        Xls2AppschemaDefinition.writeSameConditionIndex(dir);
        Xls2AppschemaBehindCheck.compile(dir, true);

        Project project = AppschemaFactory.getFactory().createProject(new File(AppSchemaGenerator.outputfilename));
        String page = Arrays.toString(AppSchemaUtil.getPresentation(project, AppSchemaUtil.getAction(project, "showListEvent")));
        String form = page.substring(page.indexOf("<displaycondition"), page.indexOf("</displaycondition>"));
        assertTrue(form.contains("name=\"name\"") && form.contains("name=\"day\""), form);
    }

    /** The normalised appschema.xml reads back when the project title holds an ampersand. */
    @Test
    void aProjectTitleWithAnAmpersandReadsBack() throws Exception {
        Project project = new Project();
        project.setName("shop");
        project.setTitle("Shop & Co");
        NormalizeXMLFormatter formatter = new NormalizeXMLFormatter("appschema.xml", AppSchemaGenerator.encoding);
        formatter.setOutputDirectory(dir.toString());
        formatter.format(project);
        Files.copy(Path.of("appschema.dtd"), dir.resolve("appschema.dtd"));

        Project read = AppschemaFactory.getFactory().createProject(dir.resolve("appschema.xml").toFile());
        assertEquals("Shop & Co", read.getTitle());
    }

    /** A special type's description is the label that getIType reads back as that type. */
    @Test
    void aSpecialTypeIsDescribedByItsOwnLabel() {
        assertEquals(IType.MAIL, IType.getIType(IType.getDescription(IType.MAIL)));
    }

    /** Every must item without its own insert default is reported, though another item has one. */
    @Test
    void mustItemsWithoutAnInsertDefaultAreReportedBesideAnItemWithOne() {
        AppSchemaUtil.setCacheProcess(false);
        Project project = new Project();
        Model model = new Model();
        model.setId("order");
        model.setType("store");
        for (String name : new String[] { "note", "price", "quantity" }) {
            Modelitem mitem = new Modelitem();
            mitem.setName(name);
            mitem.setMust(true);
            model.addContent(mitem);
        }
        DefaultValue dv = new DefaultValue();
        dv.setName("note");
        dv.setAction("insert");
        dv.setContent("none");
        model.addContent(dv);
        project.addContent(model);
        for (String type : new String[] { "showList", "insert" }) {
            Action action = new Action();
            action.setIdref("order");
            action.setType(type);
            action.setUpdatelist("showList".equals(type));
            project.addContent(action);
        }
        CheckUpdateListAction checker = new CheckUpdateListAction();
        checker.listener_ = new MessageListener();
        checker.check(project);

        String[] errors = checker.getMessageListener().getErrorMessagesAsString();
        assertEquals(1, errors.length);
        assertTrue(errors[0].contains("price") && errors[0].contains("quantity") && !errors[0].contains("note"), errors[0]);
    }

    /** A store reference whose chain passes a reference item gets its search by the type at the chain's end. */
    @Test
    void aStoreReferenceFollowsItsChainToASearchItem() {
        Map<String, String> values = Map.of(
                "order|buyer|model/modelitem/@type", "store reference",
                "order|buyer|model/modelitem/relation/@idref", "sale",
                "order|buyer|model/modelitem/relation_storeref/@rolecontent", "client",
                "order|buyer|model/modelitem/relation/restrictparamlist/restrictparam/@source1_2", "code",
                "sale|client|model/modelitem/@type", "reference",
                "sale|client|model/modelitem/relation/@idref", "customer",
                "sale|client|model/modelitem/relation_storeref/@rolecontent", "name",
                "customer|name|model/modelitem/@type", "store search");
        ElementContainer con = (ElementContainer) Proxy.newProxyInstance(ElementContainer.class.getClassLoader(),
                new Class<?>[] { ElementContainer.class }, (proxy, method, args) -> method.getName().equals("getModelitemValue")
                        ? values.get(args[0] + "|" + args[1] + "|" + args[2]) : new String[0]);
        Displayitem displayitem = new Displayitem();

        PUtils.setSearchparamlist("order", "buyer", con, displayitem, new Project());

        assertEquals(1, displayitem.getContent().length);
    }

    /** The print screen of a model whose map is split beside its items holds the map's column. */
    @Test
    void aPrintScreenKeepsTheColumnOfASplitMap() throws Exception {
        Xls2AppschemaDefinition.write(dir);
        Xls2AppschemaDefinition.writePrintScreenWithSplitMap(dir);
        Xls2AppschemaBehindCheck.compile(dir, true);

        Project project = AppschemaFactory.getFactory().createProject(new File(AppSchemaGenerator.outputfilename));
        String pages = Arrays.toString(AppSchemaUtil.getPresentation(project, AppSchemaUtil.getAction(project, "showPlace")));
        String print = pages.substring(pages.indexOf("filename=\"printScreenPlace\""));
        print = print.substring(0, print.indexOf("</presentation>"));
        assertTrue(print.contains("<panel name=\"body\"><column"), print);
    }

    /** A group in parentheses inside another group of a combination stands inside that group. */
    @Test
    void aGroupInsideAGroupOfACombinationIsNestedInIt() {
        Conditionlist list = new Conditionlist();
        for (String value : new String[] { "1", "2", "3" }) {
            Condition condition = new Condition();
            condition.setName("item1");
            condition.setCond("EQ");
            condition.setValue(value);
            list.addContent(condition);
        }

        Conditionlist combined = BActionElement_condition.setConditionlistCombination(list, "(1 OR (2 AND 3))");
        assertEquals(1, combined.sizeContent(), combined.toString());
        Conditiongroup outer = (Conditiongroup) combined.getContent(0);
        assertTrue(Arrays.stream(outer.getContent()).anyMatch(Conditiongroup.class::isInstance), outer.toString());
        assertEquals("OR", ((Condition) outer.getContent()[1]).getOperator(), outer.toString());
    }

    /** An OR joins what stands on either side of it, inside parentheses and before them. */
    @Test
    void anOrOfACombinationJoinsTheConditionOrGroupThatFollowsIt() {
        Conditionlist list = new Conditionlist();
        for (String value : new String[] { "1", "2", "3" }) {
            Condition condition = new Condition();
            condition.setName("item1");
            condition.setCond("EQ");
            condition.setValue(value);
            list.addContent(condition);
        }

        Conditiongroup inner = (Conditiongroup) BActionElement_condition.setConditionlistCombination(list, "1 AND (2 OR 3)").getContent(1);
        assertNull(inner.getOperator(), inner.toString());
        assertEquals("OR", ((Condition) inner.getContent()[1]).getOperator(), inner.toString());
        Conditiongroup after = (Conditiongroup) BActionElement_condition.setConditionlistCombination(list, "1 OR (2 AND 3)").getContent(1);
        assertEquals("OR", after.getOperator(), after.toString());
    }

    private static String[] itemNames(Project project, String modelId) {
        Model model = AppSchemaUtil.getModel(project, modelId);
        assertNotNull(model, modelId);
        return Arrays.stream(model.getContent()).filter(Modelitem.class::isInstance)
                .map(item -> ((Modelitem) item).getName()).toArray(String[]::new);
    }

    /** Runs Main in dir on the definition under dir/def and returns what it printed. */
    private String run() throws Exception {
        List<String> cmd = List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-opens", "java.base/java.util=ALL-UNNAMED",
                "-Dlog4j2.configurationFile=xls2appschema-log4j2.xml",
                "-cp", System.getProperty("java.class.path"), Main.class.getName(),
                "-target", dir.resolve("def").toString());
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(5, TimeUnit.MINUTES), out);
        return out;
    }

    @Test
    void aModelDefinedInTwoWorkbooksIsReportedAndTheCacheIsRemoved() throws Exception {
        Xls2AppschemaDefinition.write(dir.resolve("def"));
        Xls2AppschemaDefinition.writeSecondCustomer(dir.resolve("def"));

        String out = run();

        assertTrue(out.contains(X2AJ.getValue("jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefSheetHandler.isContainsModelId"))
                && out.contains("customer"), out);
        assertFalse(Files.exists(dir.resolve("work/repository/filelist.txt")), out);
        assertFalse(Files.exists(dir.resolve(AppSchemaGenerator.outputfilename)), out);
    }
}
