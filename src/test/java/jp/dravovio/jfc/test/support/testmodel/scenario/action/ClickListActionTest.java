/*
 * Checks two parts of the scenario test-model code against the sample application schema: how
 * ClickListAction turns a CLICKLIST step into Java lines, and which Java type StoreTModel gives a
 * model item. The first test registers a list test model, built from customer_l and customer_lp,
 * under the kind "list" and the name "Customer". The second test edits the schema text in a
 * temporary folder before loading it.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.test.support.testmodel.model.ListTModel;
import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The list-row click of a test scenario, on the list model of the sample appschema.xml's customer.
 */
class ClickListActionTest {

    @Test
    void aButtonNameBeforeTheModelClicksThatButtonOfTheRow() throws Exception {
        // The schema path is relative, so the test must run from the folder that holds 008_jfc.
        Project project = AppschemaFactory.getFactory().createProject(new File("008_jfc/srcgen/appschema.xml"));
        ListTModel customerList = new ListTModel(AppSchemaUtil.getModel(project, "customer_l"),
                AppSchemaUtil.getModel(project, "customer_lp"));
        // The outer key is the kind of test model and the inner key is the name a scenario step
        // refers to, so "Customer[2]" resolves to customerList.
        Map<String, Map<String, TModel>> testModelMap = new HashMap<>();
        testModelMap.put("list", Map.of("Customer", customerList));
        String className = customerList.getClassName();

        // The arguments are the button name, then the model name with a row index in brackets.
        List<String> code = new ClickListAction(testModelMap).toCode("CLICKLIST", new String[] { "Edit", "Customer[2]" });

        // The expected output is two lines: a declaration of a local variable named after the
        // lower-cased class name, then a clickButton call on row 2 of that variable.
        assertEquals(List.of(String.format("%s %s = new %s();", className, className.toLowerCase(), className),
                className.toLowerCase() + ".get(2).clickButton(\"Edit\");"), code);
    }

    /** A master reference item of a search relation takes the item's general widget type in the test model. */
    @Test
    void aMasterReferenceOfASearchRelationGetsTheGeneralType(@TempDir Path dir) throws Exception {
        // The birthday date item is replaced, by exact text match, with a masterref item that has
        // a search relation to product. If the sample's line differs, replace changes nothing, and
        // the check then runs on the unchanged item.
        Path definition = Files.writeString(dir.resolve("appschema.xml"), Files.readString(Path.of("008_jfc/srcgen/appschema.xml"))
                .replace("<modelitem name=\"birthday\" type=\"date\" label=\"Birthday\"/>",
                        "<modelitem name=\"birthday\" type=\"masterref\" label=\"Birthday\"><relation idref=\"product\" type=\"search\"/></modelitem>"));
        Project project = AppschemaFactory.getFactory().createProject(definition.toFile());
        StoreTModel customer = new StoreTModel(AppSchemaUtil.getModel(project, "customer"), AppSchemaUtil.getModel(project, "customer_p"));

        // The attribute is looked up by name, and get() throws if birthday is not among the
        // attributes.
        assertEquals("WebModelitem<?>", customer.getAttributes().stream()
                .filter(a -> a.getName().equals("birthday")).findFirst().get().getJavaDataType());
    }
}
