/*
 * Builds RELAX NG grammar text for the .rng output as string fragments, which the caller
 * concatenates in order. A grammar starts with gHeader and gStartRootElement, then has a block per
 * model, and ends with gFinishRootElement. A model block is either a top-level start method, then
 * child references, then gFinishTopLevelElement, or one of the leaf generators (gStoreElement,
 * gPresentationElement, gMasterElement and others), which each return a closed define. No state is
 * kept between calls: public methods build a fresh StringBuilder, and the private helpers append
 * into the caller's builder.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.WebStringEncodeUtilities;

/**
 * Emits RELAX NG syntax for each schema piece; the suppression covers the raw Map and Iterator and
 * the casts of their values in gPresentationElement and gMasterElement.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class RelaxSchemaElementManager_NG implements RelaxSchemaElementManager{
    // Suffix for the generated grammar file, matching the RELAX NG XML syntax written by the
    // methods below.
    public String getFileSuffix() { return ".rng";}

    // Opens the grammar element that gFinishRootElement closes, so it must be written first. It
    // declares the XML Schema datatype library, so every data type such as int, long or boolean
    // used below is an XSD type. It also declares the relaxer, java and sql prefixes that the
    // java:className, java:default and sql:primary attributes rely on.
    public String gHeader(){
        StringBuilder sb = new StringBuilder();
        sb.append("<grammar ").append("xmlns=\"http://relaxng.org/ns/structure/1.0\"").append(CR);
        sb.append("        ").append(" datatypeLibrary=\"http://www.w3.org/2001/XMLSchema-datatypes\"").append(CR);
        sb.append("        ").append(" xmlns:relaxer=\"http://www.relaxer.org/xmlns/relaxer\"").append(CR);
        sb.append("        ").append(" xmlns:java=\"http://www.relaxer.org/xmlns/relaxer/java\"").append(CR);
        sb.append("        ").append(" xmlns:sql=\"http://www.relaxer.org/xmlns/relaxer/sql\">").append(CR).append(CR);
        return sb.toString();
    }
		
    // The start pattern points at the define named by the model id, so the root model's own block
    // must use that same id as its define name, as gStartTopLevelElement(Model) does.
    public String gStartRootElement(Model model){
        StringBuilder sb = new StringBuilder();
        sb.append("<start>").append(CR);
        sb.append("  ").append("<ref name=\"").append(model.getId()).append("\"/>").append(CR);
        sb.append("</start>").append(CR).append(CR);
        return sb.toString();
    }
		
    // Indented four spaces so it lines up as content of an element opened two spaces in under a
    // define.
    public String gEmptyElement(){
        StringBuilder sb = new StringBuilder();
        sb.append("    ").append("<empty/>").append(CR);
        return sb.toString();
    }
		
    // Returned without a trailing CR, unlike the other fragments, so it is meant to be the last
    // text written.
    public String gFinishRootElement(){
        return "</grammar>";
    }
		
    // Same as the two-argument form with no java:extends attribute.
    public String gStartTopLevelElement(Model model){
        return gStartTopLevelElement(model, null);
    }
		
    // Uses the model id as both define name and element name, so references to this model use its
    // id. Because elementType is passed as null, the Container/presentation sort attributes are
    // not added on this path.
    public String gStartTopLevelElement(Model model, String extendclassname){
        String refname = model.getId();
        String elemname = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        return gStartTopLevelElement(refname, elemname, classname, extendclassname, null, model.getType());
    }
		
    // Plain opening with no extends and no extra attributes.
    public String gStartTopLevelElement(String refname, String elemname, String classname){
        return gStartTopLevelElement(refname, elemname, classname, null, null, null);
    }
		
    // Adds java:extends when extendclassname is not null; no extra attributes.
    public String gStartTopLevelElement(String refname, String elemname, String classname, String extendclassname){
        return gStartTopLevelElement(refname, elemname, classname, extendclassname, null, null);
    }
		
    // Leaves both the define and the element open; the caller must append the content and then
    // close both with gFinishTopLevelElement. Extra attributes are added only when elementType is
    // exactly "Container" and type is exactly "presentation"; for example ("Container",
    // "presentation") adds sortable, sort, order and jshcontnum, while ("Container", "store") or a
    // null in either gives the bare opening tag.
    public String gStartTopLevelElement(String refname, String elemname, String classname, String extendclassname, 
            String elementType, String type){
        StringBuilder sb = new StringBuilder();
        sb.append("<define name=\"" + refname + "\">").append(CR);
        sb.append("  ").append("<element name=\"" + elemname + "\"");
        // Each optional java attribute is left out when its value is null, so the tag then carries
        // only the element name.
        if (classname != null) sb.append(" java:className=\"" + classname + "\"");
        if (extendclassname != null) sb.append(" java:extends=\"" + extendclassname + "\"");
        sb.append(">").append(CR);
        if (elementType != null && "Container".equals(elementType)){
            if (type != null && "presentation".equals(type)){
                gAddSortableAttribute(sb);
                gAddJshcontnumAttribute(sb);
            }
        }
        return sb.toString();
    }
		
    // Produces a list element holding zero or more item references. It then opens a second define
    // named item and leaves that item element open, so the caller writes the item's content and
    // closes it with gFinishTopLevelElement.
    public String gStartTopLevelElement_List(Model model){
        StringBuilder sb = new StringBuilder();
        gStartTopLevelElement_List_commonBeforePart(model, sb);
        gStartTopLevelElement_List_commonAfterPart(sb);
        return sb.toString();
    }
		
    // Order matters here. The sort attributes and the optional update flags go after the list
    // element's opening tag. The check attribute is appended after commonAfterPart has opened the
    // item element, so it belongs to each item, not to the list.
    public String gStartTopLevelElement_ListP(Model model){
        StringBuilder sb = new StringBuilder();
        gStartTopLevelElement_List_commonBeforePart(model, sb);
        gAddSortableAttribute(sb);
        // The four jfc*able flags on the list element appear only for models marked updatelist;
        // per-item flags come from gUpdateListItemAttr.
        if (model.getUpdatelist()) gAddUpdatelistAttribute(sb);
        gStartTopLevelElement_List_commonAfterPart(sb);
        // Selectable models get a required boolean check attribute on every item.
        if (model.getSelectable()){
            sb.append("    ").append("<attribute name=\"check\">").append(CR)
              .append("      ").append("<data type=\"boolean\"/>").append(CR)
              .append("    ").append("</attribute>").append(CR);
        }
        return sb.toString();
    }

    // Outside optional wrappers these attributes are required in RELAX NG. sortable and sort
    // accept any string, while order must be exactly normal or reverse.
    private void gAddSortableAttribute(StringBuilder sb){
        sb.append("    ").append("<attribute name=\"sortable\">").append(CR)
          .append("      ").append("<data type=\"string\"/>").append(CR)
          .append("    ").append("</attribute>").append(CR);
        sb.append("    ").append("<attribute name=\"sort\">").append(CR)
          .append("      ").append("<data type=\"string\"/>").append(CR)
          .append("    ").append("</attribute>").append(CR);
        sb.append("    ").append("<attribute name=\"order\">").append(CR)
          .append("      ").append("<choice>").append(CR) 
          .append("        ").append("<value>normal</value>").append(CR) 
          .append("        ").append("<value>reverse</value>").append(CR) 
          .append("      ").append("</choice>").append(CR) 
          .append("    ").append("</attribute>").append(CR);
    }
    // Written only for Container elements of type presentation, as an int.
    private void gAddJshcontnumAttribute(StringBuilder sb){
        sb.append("    ").append("<attribute name=\"jshcontnum\">").append(CR)
          .append("      ").append("<data type=\"int\"/>").append(CR)
          .append("    ").append("</attribute>").append(CR);
    }
    // Four required boolean attributes stating whether the list allows delete, insert, copy and
    // update.
    private void gAddUpdatelistAttribute(StringBuilder sb){
        sb.append("    ").append("<attribute name=\"jfcdeleteable\">").append(CR)
          .append("      ").append("<data type=\"boolean\"/>").append(CR)
          .append("    ").append("</attribute>").append(CR);
        sb.append("    ").append("<attribute name=\"jfcinsertable\">").append(CR)
          .append("      ").append("<data type=\"boolean\"/>").append(CR)
          .append("    ").append("</attribute>").append(CR);
        sb.append("    ").append("<attribute name=\"jfccopyable\">").append(CR)
          .append("      ").append("<data type=\"boolean\"/>").append(CR)
          .append("    ").append("</attribute>").append(CR);
        sb.append("    ").append("<attribute name=\"jfcupdateable\">").append(CR)
          .append("      ").append("<data type=\"boolean\"/>").append(CR)
          .append("    ").append("</attribute>").append(CR);
    }

    // Writes the list's opening define and element using the model id and class name; unlike
    // gStartTopLevelElement, it never writes java:extends.
    private void gStartTopLevelElement_List_commonBeforePart(Model model, StringBuilder sb){
        String refname = model.getId();
        String elemname = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        sb.append("<define name=\"" + refname + "\">").append(CR);
        sb.append("  ").append("<element name=\"" + elemname + "\"");
        if (classname != null) sb.append(" java:className=\"" + classname + "\"");
        sb.append(">").append(CR);
   }
    // Closes the list element and its define, then opens a define and element both named item.
    // Each list therefore emits its own define named item, which the list's zeroOrMore ref
    // resolves to.
    private void gStartTopLevelElement_List_commonAfterPart(StringBuilder sb){
        sb.append("    ").append("<zeroOrMore>").append(CR)
          .append("      ").append("<ref name=\"item\"/>").append(CR)
          .append("    ").append("</zeroOrMore>").append(CR);
        sb.append("  ").append("</element>").append(CR);
        sb.append("</define>").append(CR).append(CR);
        sb.append("<define name=\"item\">").append(CR);
        sb.append("  ").append("<element name=\"item\">").append(CR);
    }
		
    // Closes the element and define left open by the top-level and list start methods; with the
    // list methods it closes the item element.
    public String gFinishTopLevelElement(){
        StringBuilder sb = new StringBuilder();
        sb.append("  ").append("</element>").append(CR);
        sb.append("</define>").append(CR).append(CR);
        return sb.toString();
    }
		
    // Default indent of four spaces, for a ref written directly inside a top-level element.
    public String gReference(String refname, String elemname){
        return gReference("    ", refname, elemname);
    }
		
    // Writes one ref line at the given indent; the ref name must match a define produced elsewhere
    // in the same grammar.
    public String gReference(String tab, String refname, String elemname){
        StringBuilder sb = new StringBuilder();
        sb.append(tab).append("<ref name=\"" + refname + "\"/>").append(CR);
        return sb.toString();
    }
		
    // Four-space indent and no trailing comment.
    public String gZeroOrMoreReference(String refname, String elemname){
        return gZeroOrMoreReference("    ", refname, elemname, null);
    }
		
    // Four-space indent with an optional trailing XML comment.
    public String gZeroOrMoreReference(String refname, String elemname, String comment){
        return gZeroOrMoreReference("    ", refname, elemname, comment);
    }
		
    // Wraps the ref in zeroOrMore, nesting the ref two spaces deeper. For example tab "    ",
    // refname "a" and comment "note" give the ref line followed by <!-- note --> on the same line;
    // a null or empty comment leaves the line bare.
    public String gZeroOrMoreReference(String tab, String refname, String elemname, String comment){
        StringBuilder sb = new StringBuilder();
        sb.append(tab).append("<zeroOrMore>").append(CR);
        sb.append(tab+"  ").append("<ref name=\"" + refname + "\"/>");
        // The comment is written only when it has text, so no empty <!--  --> is ever produced.
        if ((comment != null) && (comment.length() > 0)){
        sb.append(" <!-- ").append(comment).append(" -->");
        }
        sb.append(CR);
        sb.append(tab).append("</zeroOrMore>").append(CR);
        return sb.toString();
    }
		
    // Four-space indent and no trailing comment.
    public String gOptionalReference(String refname, String elemname){
        return gOptionalReference("    ", refname, elemname, null);
    }
		
    // Four-space indent with an optional trailing XML comment.
    public String gOptionalReference(String refname, String elemname, String comment){
        return gOptionalReference("    ", refname, elemname, comment);
    }
		
    // Same layout as gZeroOrMoreReference, but an optional wrapper makes the referenced element
    // appear at most once.
    public String gOptionalReference(String tab, String refname, String elemname, String comment){
        StringBuilder sb = new StringBuilder();
        sb.append(tab).append("<optional>").append(CR);
        sb.append(tab+"  ").append("<ref name=\"" + refname + "\"/>");
        if ((comment != null) && (comment.length() > 0)){
        sb.append(" <!-- ").append(comment).append(" -->");
        }
        sb.append(CR);
        sb.append(tab).append("</optional>").append(CR);
        return sb.toString();
    }
		
    // Returns a closed define for a leaf element whose text content has the given datatype. Each
    // true flag adds one marker to the start tag: isPrimarykeyFlag adds sql:primary, isUniqueFlag
    // sql:unique and isAutodefaultFlag java:autoDefault. datatypestr and option are inserted
    // verbatim on their own lines before the closing ">", so they must already be valid attribute
    // text.
    public String gStoreElement(String tab,
                                String refname,
                                String elemname,
                                String classname,
                                String type,
                                String defaultValue,
                                boolean isMasterFlag,
                                boolean isPrimarykeyFlag,
                                boolean isUniqueFlag,
                                boolean isAutodefaultFlag,
                                boolean isMultipleFlag,
                                String datatypestr,
                                String option) {
        StringBuilder sb = new StringBuilder();
        sb.append("<define name=\"" + refname + "\">").append(CR);
        sb.append(tab).append("<element name=\"" + elemname + "\"");
        if (isPrimarykeyFlag){ sb.append(" sql:primary=\"true\""); }
        if (isUniqueFlag){ sb.append(" sql:unique=\"true\""); }
        if (isAutodefaultFlag){ sb.append(" java:autoDefault=\"true\""); }
        // The default value goes inside a double-quoted attribute, so it first passes through
        // replaceCharEntity; empty defaults are left out entirely.
        if ((defaultValue != null) && (defaultValue.length() > 0)) sb.append(" java:default=\"" + WebStringEncodeUtilities.replaceCharEntity(defaultValue) + "\"");
        if (classname != null){ sb.append(" java:className=\"" + classname + "\""); }
        // Indented by tab twice; the option text below uses tab plus two spaces.
        if ((datatypestr != null) && (datatypestr.length() > 0)){
            sb.append(CR).append(tab+tab).append(datatypestr);
        }
        if ((option != null) && (option.length() > 0)){
            sb.append(CR).append(tab+"  ").append(option);
        }
        sb.append(">").append(CR);
        sb.append(tab+"  ");
        // A null or empty type falls back to string content.
        if ((type != null) && (type.length() > 0)){ sb.append("<data type=\"" + type + "\"/>"); }
                else                                { sb.append("<data type=\"string\"/>"); }
                sb.append(CR);
                sb.append(tab).append("</element>").append(CR);
        sb.append("</define>").append(CR).append(CR);
        return sb.toString();
    }
		
    // Returns a closed define whose element requires an id attribute of the given type and carries
    // long text content. Unlike gStoreElement, type has no fallback here, so the caller must
    // supply a datatype name.
    public String gTotal_refElement(String tab,
                                String refname,
                                String elemname,
                                String type,
                                String defaultValue,
                                String classname,
                                String option){
        StringBuilder sb = new StringBuilder();
        sb.append("<define name=\"" + refname + "\">").append(CR);
        sb.append(tab).append("<element name=\"" + elemname + "\"");
        if ((defaultValue != null) && (defaultValue.length() > 0)) sb.append(" java:default=\"" + WebStringEncodeUtilities.replaceCharEntity(defaultValue) + "\"");
        if (classname != null){ sb.append(" java:className=\"" + classname + "\""); }
        if ((option != null) && (option.length() > 0)){
            sb.append(CR).append(tab+"  ").append(option);
        }
        sb.append(">").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"id\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"" + type + "\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        // The element's own text is always a long, whatever type the id has.
        sb.append(tab+"  ").append("<data type=\"long\"/>").append(CR);
                sb.append(tab).append("</element>").append(CR);
        sb.append("</define>").append(CR).append(CR);
        return sb.toString();
    }
		
    // Returns a closed define for a presentation element whose extra parts are chosen by Boolean
    // values in paramMap under isMultiple, isErrorcode, isLabel, isAnorm and isControl. A missing
    // key or a false value skips that part. Values must be Boolean or the cast fails with
    // ClassCastException.
    public String gPresentationElement(String tab,
                                String refname,
                                String elemname,
                                String classname,
                                String type,
                                String defaultValue,
                                Map paramMap){
        Boolean isMultipleFlag, isErrorcodeFlag, isLabelFlag, isAnormFlag, isControlFlag;
        StringBuilder sb = new StringBuilder();
        sb.append("<define name=\"" + refname + "\">").append(CR);
        sb.append(tab).append("<element name=\"" + elemname + "\"");
        if ((defaultValue != null) && (defaultValue.length() > 0)) sb.append(" java:default=\"" + WebStringEncodeUtilities.replaceCharEntity(defaultValue) + "\"");
        if (classname != null){ sb.append(" java:className=\"" + classname + "\""); }
        sb.append(">").append(CR);
        // A multiple element gets a required int id plus optional priority and content attributes,
        // and its content later becomes empty instead of string text.
        isMultipleFlag = (Boolean)paramMap.get("isMultiple");
        if (isMultipleFlag != null && isMultipleFlag){
            sb.append(tab+"  ").append("<attribute name=\"id\">").append(CR);
            sb.append(tab+"    ").append("<data type=\"int\"/>").append(CR);
            sb.append(tab+"  ").append("</attribute>").append(CR);
            sb.append(tab+"  ").append("<optional>").append(CR);
            sb.append(tab+"    ").append("<attribute name=\"priority\">").append(CR);
            sb.append(tab+"      ").append("<data type=\"int\"/>").append(CR);
            sb.append(tab+"    ").append("</attribute>").append(CR);
            sb.append(tab+"  ").append("</optional>").append(CR);
            sb.append(tab+"  ").append("<optional>").append(CR);
            sb.append(tab+"    ").append("<attribute name=\"content\">").append(CR);
            sb.append(tab+"      ").append("<data type=\"string\"/>").append(CR);
            sb.append(tab+"    ").append("</attribute>").append(CR);
            sb.append(tab+"  ").append("</optional>").append(CR);
        }
        isErrorcodeFlag = (Boolean)paramMap.get("isErrorcode");
        if (isErrorcodeFlag != null && isErrorcodeFlag){
            // The attribute helpers called here use their fixed default indent, so their lines sit
            // four spaces in whatever tab is passed.
            sb.append(gErrorcodeAttr());
        }
        isLabelFlag = (Boolean)paramMap.get("isLabel");
        if (isLabelFlag != null && isLabelFlag){
            sb.append(gLabelAttr());
        }
        isAnormFlag = (Boolean)paramMap.get("isAnorm");
        if (isAnormFlag != null && isAnormFlag){
            sb.append(gAnormAttr());
        }
        isControlFlag = (Boolean)paramMap.get("isControl");
        if (isControlFlag != null && isControlFlag){
            sb.append(gControlAttr());
        }
        // isMultiple decides the content again: empty for multiple elements, string text
        // otherwise.
        sb.append(tab+"  ");
        if (isMultipleFlag != null && isMultipleFlag){
            sb.append("<empty/>");
        }else{
            sb.append("<data type=\"string\"/>");
        }
        sb.append(CR);
        sb.append(tab).append("</element>").append(CR);
                
        sb.append("</define>").append(CR).append(CR);
        return sb.toString();
    }

    // Delegates with no extra attributes, so only the fixed set is written.
    public String gPresentation_masterrefElement(String tab,
                                String refname,
                                String elemname,
                                String classname,
                                String type,
                                boolean isPrimarykeyFlag,
                                boolean isAutodefaultFlag,
                                boolean isControlFlag){
        return gPresentation_masterrefElement(tab, refname, elemname, classname, type, null,
                       isPrimarykeyFlag, isAutodefaultFlag, isControlFlag);
    }

    // Returns a closed define for a master-reference element with empty content. It always writes
    // an id of the given type, noId, choose and invalid booleans, optional priority and content,
    // and errorcode and label. controlType is added only when isControlFlag is true. Each attropts
    // row then adds one required attribute.
    public String gPresentation_masterrefElement(String tab,
                                String refname,
                                String elemname,
                                String classname,
                                String type,
                                String[][] attropts,
                                boolean isPrimarykeyFlag,
                                boolean isAutodefaultFlag,
                                boolean isControlFlag){
        StringBuilder sb = new StringBuilder();
        sb.append("<define name=\"" + refname + "\">").append(CR);
        sb.append(tab).append("<element name=\"" + elemname + "\"");
        if (classname != null){ sb.append(" java:className=\"" + classname + "\""); }
        sb.append(">").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"id\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"" + type + "\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"noId\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);

        sb.append(tab+"  ").append("<optional>").append(CR);
        sb.append(tab+"    ").append("<attribute name=\"priority\">").append(CR);
        sb.append(tab+"      ").append("<data type=\"int\"/>").append(CR);
        sb.append(tab+"    ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("</optional>").append(CR);

        sb.append(tab+"  ").append("<optional>").append(CR);
        sb.append(tab+"    ").append("<attribute name=\"content\">").append(CR);
        sb.append(tab+"      ").append("<data type=\"string\"/>").append(CR);
        sb.append(tab+"    ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("</optional>").append(CR);

        sb.append(tab+"  ").append("<attribute name=\"choose\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"invalid\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);

        sb.append(gErrorcodeAttr());
        sb.append(gLabelAttr());
        if(isControlFlag){
          sb.append(gControlAttr());
        }

        String _name, _type;
        // Each row is read as name at index 0 and datatype at index 1; for example {{"code",
        // "string"}} adds a required attribute code of string type. A row shorter than two entries
        // throws ArrayIndexOutOfBoundsException.
        if (attropts != null){
            for (int i=0; i<attropts.length; i++){
                _name = attropts[i][0];
                _type = attropts[i][1];
                sb.append(tab+"  ").append("<attribute name=\"" + _name + "\">").append(CR);
                sb.append(tab+"    ").append("<data type=\"" + _type + "\"/>").append(CR);
                sb.append(tab+"  ").append("</attribute>").append(CR);
            }
        }

        sb.append(tab+"  ").append("<empty/>");
        sb.append(CR);
        sb.append(tab).append("</element>").append(CR);
        sb.append("</define>").append(CR).append(CR);
        return sb.toString();
    }

    // Returns a closed define for a master element tagged with java:implements for the MasterModel
    // interface. It holds an int id marked sql:primary, one required attribute per fkeyMap entry
    // (key name, value datatype), priority defaulting to 0, an optional valid string and string
    // content.
    public String gMasterElement(String refname,
                                String elemname,
                                String classname,
                                Map fkeyMap){
        StringBuilder sb = new StringBuilder();
        // The foreign-key attributes are built into a separate buffer first so they can be spliced
        // in between id and priority. Their order follows the map's key iteration, which does not
        // matter to the schema because XML attributes are unordered.
        StringBuilder sb0 = new StringBuilder();
        if (fkeyMap != null && fkeyMap.size() > 0){
            Iterator it = fkeyMap.keySet().iterator();
            while (it.hasNext()){
                String name = (String)it.next();
                String type = (String)fkeyMap.get(name);
                sb0.append("    ").append("<attribute name=\"");
                sb0.append(name + "\">").append(CR)
                   .append("      ").append("<data type=\"")
                   .append(type).append("\"/>").append(CR)
                   .append("    ").append("</attribute>").append(CR);
            }
        }
        sb.append("<define name=\"" + refname + "\">").append(CR);
        sb.append("  ").append("<element name=\"" + elemname + "\"");
        if (classname != null){ sb.append(" java:className=\"" + classname + "\""); }
        sb.append(" java:implements=\"jp.dravovio.jfc.MasterModel\">").append(CR);
        sb.append("    ").append("<attribute name=\"id\" sql:primary=\"true\">").append(CR)
          .append("      ").append("<data type=\"int\"/>").append(CR)
          .append("    ").append("</attribute>").append(CR);

            sb.append(sb0.toString());

        sb.append("    ").append("<attribute name=\"priority\" java:default=\"0\">").append(CR)
          .append("      ").append("<data type=\"int\"/>").append(CR)
          .append("    ").append("</attribute>").append(CR)
          .append("    ").append("<optional>").append(CR)
          .append("      ").append("<attribute name=\"valid\">").append(CR)
          .append("        ").append("<data type=\"string\"/>").append(CR)
          .append("      ").append("</attribute>").append(CR)
          .append("    ").append("</optional>").append(CR)
          .append("    ").append("<data type=\"string\"/>").append(CR);
        sb.append("  ").append("</element>").append(CR);
        sb.append("</define>").append(CR).append(CR);
        return sb.toString();
    }
		
    // Returns a closed define for an element with java:className when given and no content,
    // reusing the indented empty pattern.
    public String gEmptyElement(String refname,
                                String elemname,
                                String classname){
        StringBuilder sb = new StringBuilder();
        sb.append("<define name=\"" + refname + "\">").append(CR);
        sb.append("  ").append("<element name=\"" + elemname + "\"");
        if (classname != null){ sb.append(" java:className=\"" + classname + "\""); }
                sb.append(">").append(CR);
                sb.append(gEmptyElement());
                sb.append("  ").append("</element>").append(CR);
        sb.append("</define>").append(CR).append(CR);
        return sb.toString();
    }
    
    // Default tab of two spaces, so the attribute lines come out four spaces in, matching children
    // of an element indented two spaces.
    public String gAnormAttr(){
        return gAnormAttr("  ");
    }
    // Each of these helpers indents the attribute two spaces past tab and its data four past it.
    // Here anorm is a required boolean whose data carries java:default true.
    public String gAnormAttr(String tab){
        StringBuilder sb = new StringBuilder();
        sb.append(tab+"  ").append("<attribute name=\"anorm\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\" java:default=\"true\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        return sb.toString();
    }
    // Default two-space tab, as for gAnormAttr.
    public String gControlAttr(){
        return gControlAttr("  ");
    }
    // Required string attribute controlType.
    public String gControlAttr(String tab){
        StringBuilder sb = new StringBuilder();
        sb.append(tab+"  ").append("<attribute name=\"controlType\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"string\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        return sb.toString();
    }
    // Default two-space tab, as for gAnormAttr.
    public String gErrorcodeAttr(){
        return gErrorcodeAttr("  ");
    }
    // Required string attribute errorcode.
    public String gErrorcodeAttr(String tab){
        StringBuilder sb = new StringBuilder();
        sb.append(tab+"  ").append("<attribute name=\"errorcode\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"string\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        return sb.toString();
    }
    // Default two-space tab, as for gAnormAttr.
    public String gLabelAttr(){
        return gLabelAttr("  ");
    }
    // Required string attribute label.
    public String gLabelAttr(String tab){
        StringBuilder sb = new StringBuilder();
        sb.append(tab+"  ").append("<attribute name=\"label\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"string\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        return sb.toString();
    }
    // Per-item attributes for an updatable list, all required. They are the lock, edit and delete
    // markers, jfcupdatetype limited to update, insert or copy, a string key and int key group
    // number, and per-item delete, insert, copy and edit permissions. These mirror the list-level
    // flags from gAddUpdatelistAttribute.
    public String gUpdateListItemAttr(String tab){
        StringBuilder sb = new StringBuilder();
        sb.append(tab+"  ").append("<attribute name=\"jfclocked\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"jfcedited\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"jfcdelete\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"jfcupdatetype\">").append(CR);
        sb.append(tab+"    ").append("<choice>").append(CR) 
          .append(tab+"      ").append("<value>update</value>").append(CR) 
          .append(tab+"      ").append("<value>insert</value>").append(CR) 
          .append(tab+"      ").append("<value>copy</value>").append(CR) 
          .append(tab+"    ").append("</choice>").append(CR); 
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"jfcpkey\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"string\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"jfcpkeygroupnum\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"int\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"jfcdeleteable\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"jfcinsertable\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"jfccopyable\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        sb.append(tab+"  ").append("<attribute name=\"jfceditable\">").append(CR);
        sb.append(tab+"    ").append("<data type=\"boolean\"/>").append(CR);
        sb.append(tab+"  ").append("</attribute>").append(CR);
        return sb.toString();
    }
    // Allows any number of jfcerror children; the ref resolves only if gUpdateListJfcerrorElement
    // is also written into the same grammar.
    public String gUpdateListJfcerrorElementRef(String tab){
        StringBuilder sb = new StringBuilder();
        sb.append(tab+"  ").append("<zeroOrMore>").append(CR);
        sb.append(tab+"    ").append("<ref name=\"jfcerror\"/>").append(CR);
        sb.append(tab+"  ").append("</zeroOrMore>").append(CR);
        return sb.toString();
    }
    // The shared jfcerror define referenced by gUpdateListJfcerrorElementRef, an element holding
    // string text. Emitting it more than once would give duplicate defines of the same name.
    public String gUpdateListJfcerrorElement(){
        StringBuilder sb = new StringBuilder();
        sb.append("<define name=\"jfcerror\">").append(CR);
        sb.append("  ").append("<element name=\"jfcerror\">").append(CR);
        sb.append("    ").append("<data type=\"string\"/>").append(CR);
        sb.append("  ").append("</element>").append(CR);
        sb.append("</define>").append(CR).append(CR);
        return sb.toString();
    }
}
