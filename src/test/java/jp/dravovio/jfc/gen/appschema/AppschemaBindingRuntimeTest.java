/*
 * Tests reading an appschema definition through AppschemaFactory into a Project tree. The checks
 * cover typed attribute values, content arrays in document order that are cast from choice
 * interfaces to Model, Modelitem or Action, and an idref that resolves to the very same Model
 * object. Further tests check that writing the project out as text or as a DOM and reading it back
 * reproduces the same text. They also check that malformed XML surfaces the parser's error and
 * that setters given a null array leave an empty array.
 */
package jp.dravovio.jfc.gen.appschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXParseException;

/**
 * An appschema.xml read through AppschemaFactory into a Project, as the generator and the other
 * tools read it, and written back.
 */
class AppschemaBindingRuntimeTest {

    /**
     * toURI turns the resource URL into a proper file path, so escaped characters in the URL do
     * not end up in the File.
     */
    private static File appschemaFile() throws Exception {
        return new File(AppschemaBindingRuntimeTest.class.getResource("binding-appschema.xml").toURI());
    }

    @Test
    void readsTheFileIntoAProjectWithTheFilesValues() throws Exception {
        Project project = AppschemaFactory.getFactory().createProject(appschemaFile());

        assertEquals("shop", project.getName());
        assertEquals("Shop & Stock", project.getTitle());
        // Attributes come back typed: debug as a boolean, and order and menuorder as ints.
        assertTrue(project.getDebug());
        Menu menu = project.getMenubar().getMenu()[0];
        assertEquals("sales", menu.getId());
        assertEquals(10, menu.getOrder());

        // The content array keeps document order, so the casts below depend on the file listing
        // customer, order and then the action.
        IProjectChoice[] content = project.getContent();
        assertEquals(3, content.length);
        Model customer = (Model) content[0];
        assertEquals("customer", customer.getId());
        // cache and cacheSize are read independently, so a size is present even though caching is
        // off.
        assertFalse(customer.getCache());
        assertEquals(50, customer.getCacheSize());
        IModelChoice[] items = customer.getContent();
        assertEquals(3, items.length);
        // The items are, in order, an autokey int id on page 1, a required string name, and a
        // date.
        Modelitem id = (Modelitem) items[0];
        assertEquals("int", id.getType());
        assertTrue(id.getAutokey());
        assertEquals(1, id.getPagenum());
        Modelitem name = (Modelitem) items[1];
        assertEquals("string", name.getType());
        assertEquals("Name <full>", name.getLabel());
        assertTrue(name.getMust());
        assertEquals("date", ((Modelitem) items[2]).getType());
        Model order = (Model) content[1];
        assertEquals("order", order.getId());
        assertEquals("double", ((Modelitem) order.getContent()[1]).getType());

        Action action = (Action) content[2];
        assertEquals("show", action.getType());
        assertEquals(20, action.getMenuorder());
        // The idref is resolved through the context the file was read into.
        assertSame(customer, action.getIdrefAsIRNode());
    }

    @Test
    void writtenBackAndReadAgainItIsEqual() throws Exception {
        // One factory instance does all three reads.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        Project project = factory.createProject(appschemaFile());
        // Each copy is compared with this first serialization, so the round trip is checked
        // through text rather than through equality of the tree objects.
        String text = project.makeTextDocument();

        Project fromText = factory.createProject(new StringReader(text));
        assertEquals(text, fromText.makeTextDocument());
        // makeDocument yields a DOM, which createProject also accepts; it must serialize to the
        // same text as the reader path.
        Project fromDom = factory.createProject(project.makeDocument());
        assertEquals(text, fromDom.makeTextDocument());
    }

    @Test
    void aFileThatBreaksTheStructureGivesTheParsersError(@TempDir Path dir) throws Exception {
        Path broken = dir.resolve("appschema.xml");
        // The model element is never closed before </project>, so the XML is not well-formed.
        Files.write(broken, "<project name=\"shop\"><model id=\"customer\"></project>".getBytes(StandardCharsets.UTF_8));

        // The SAXParseException has to come out of createProject as it is, not wrapped.
        assertThrows(SAXParseException.class,
                () -> AppschemaFactory.getFactory().createProject(broken.toFile()));
    }

    @Test
    void aNullArrayClearsTheChildren() {
        // Each setter given null must leave an empty array rather than null; addParam first puts
        // something there to be cleared, and the casts select the array setters.
        Init init = new Init();
        init.addParam(new Param());
        init.setParam((Param[]) null);
        assertEquals(0, init.getParam().length);
        Modelitem item = new Modelitem();
        item.setContent((IModelitemChoice[]) null);
        assertEquals(0, item.getContent().length);
        Usermethod method = new Usermethod();
        method.setContent((IUsermethodChoice[]) null);
        assertEquals(0, method.getContent().length);
    }
}
