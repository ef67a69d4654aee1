/*
 * Contract for the pieces of text that make up a RELAX schema. RelaxSchemaGenerator chooses the NG
 * implementation when the project's schema type is "NG" and the Core implementation otherwise.
 * Every method returns a string, and generators append these strings in document order. The order
 * is gHeader, then gStartRootElement, then body pieces, then gFinishRootElement, and each
 * gStartTopLevelElement variant is closed by gFinishTopLevelElement. References come in three
 * cardinalities: required, zero-or-more and optional. The other methods produce element
 * definitions for store, presentation, master, total and empty models, attribute declarations, and
 * the update-list extras.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;

public interface RelaxSchemaElementManager extends ISourceVariable {

    public static final String ElementType_Top = "Top";
    public static final String ElementType_Container = "Container";
    
    /**
     * Returned to callers by RelaxSchemaGenerator.getFileSuffix, so the file suffix depends on
     * which implementation was chosen.
     */
    public String getFileSuffix();
    
    public String gHeader();
    
    public String gStartRootElement(Model model);

    /**
     * The no-argument form is used inside an already opened top element, when a model has no
     * items.
     */
    public String gEmptyElement();

    public String gFinishRootElement();

    public String gStartTopLevelElement(Model model);

    public String gStartTopLevelElement(Model model, String refname);

    public String gStartTopLevelElement(String refname, String elemname, String classname);

    public String gStartTopLevelElement(String refname, String elemname, String classname, String extendClassname);

    /**
     * The overloads add, in steps, an extend class and then a list class and list element name.
     */
    public String gStartTopLevelElement(String refname, String elemname, String classname, String extendClassname, String listClassname, String listElemname);

    /**
     * List and presentation-of-list generators open their top element with these variants and then
     * register the model id themselves.
     */
    public String gStartTopLevelElement_List(Model model);

    public String gStartTopLevelElement_ListP(Model model);

    public String gFinishTopLevelElement();

    public String gReference(String refname, String elemname);

    public String gReference(String refname, String elemname, String label);

    public String gZeroOrMoreReference(String refname, String elemname);

    /**
     * Condition generators pass "special element" as the label for the noselection_jshparam
     * reference.
     */
    public String gZeroOrMoreReference(String refname, String elemname, String label);

    public String gZeroOrMoreReference(String refname, String elemname, String label, String comment);

    public String gOptionalReference(String refname, String elemname);

    public String gOptionalReference(String refname, String elemname, String label);

    public String gOptionalReference(String refname, String elemname, String label, String comment);

    /**
     * The flags mark primary key, master, autodefault, unique and not-null for a store column;
     * sqlType is the database type text.
     */
    public String gStoreElement(String refname, String elemname, String classname, String type, String sqlType, String label, boolean isPrimaryKey, boolean isMaster, boolean isAutodefault, boolean isUnique, boolean isNotNull, String defaultValue, String comment);

    public String gTotal_refElement(String refname, String elemname, String classname, String type, String name, String label, String comment);

    public String gPresentationElement(String refname, String elemname, String classname, String type, String label, String controlname, Map paramMap);

    public String gPresentation_masterrefElement(String refname, String elemname, String classname, String type, String controlname, boolean isPrimaryKey, boolean isMaster, boolean isAutodefault);

    public String gPresentation_masterrefElement(String refname, String elemname, String classname, String type, String controlname, String[][] options, boolean isPrimaryKey, boolean isMaster, boolean isAutodefault);

    public String gMasterElement(String refname, String elemname, String classname, Map paramMap);

    /**
     * The empty-model generator passes the model id as both names and null as the class name.
     */
    public String gEmptyElement(String refname, String elemname, String classname);
    
    public String gAnormAttr();
    public String gControlAttr();
    public String gErrorcodeAttr();
    public String gLabelAttr();
    
    /**
     * indent is a whitespace prefix; the presentation-of-list generator passes two spaces.
     */
    public String gUpdateListItemAttr(String indent);
    public String gUpdateListJfcerrorElementRef(String indent);
    public String gUpdateListJfcerrorElement();
    
}
