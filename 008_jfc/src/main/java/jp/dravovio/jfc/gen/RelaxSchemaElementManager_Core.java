/*
 * Builds the text of a RELAX Core module (".rxm") as string fragments that a caller concatenates
 * in order. gHeader opens the module and gStartRootElement exports the root label. Then each
 * gStartTopLevelElement variant opens an elementRule with an open sequence, the reference methods
 * fill it, and gFinishTopLevelElement closes it. Standalone rules come from gStoreElement,
 * gPresentationElement, gMasterElement and the others. gFinishRootElement closes the module. The
 * java: and sql: attributes written throughout rely on the namespace prefixes declared in the
 * header. Output is well-formed only when starts and finishes are paired as described.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.WebStringEncodeUtilities;

public class RelaxSchemaElementManager_Core
    implements RelaxSchemaElementManager {
    /** ファイルサフィックス */
    public String getFileSuffix() {
        return ".rxm";
    }

    /** ヘッダ用文字列 */
    public String gHeader() {
        // Leaves the module start tag open, so gFinishRootElement must come last. Declares the
        // relaxer, java and sql prefixes that the later attributes such as java:className and
        // sql:primary depend on.
        StringBuilder sb = new StringBuilder();
	sb.append("<module relaxCoreVersion=\"1.0\"");sb.append(CR);
	sb.append("        ");sb.append("targetNamespace="+"\"\"");sb.append(CR);
	sb.append("        ");sb.append("xmlns="+"\"http://www.xml.gr.jp/xmlns/relaxCore\"");sb.append(CR);
	sb.append("        ");sb.append("xmlns:relaxer="+"\"http://www.relaxer.org/xmlns/relaxer\"");sb.append(CR);
	sb.append("        ");sb.append("xmlns:java="+"\"http://www.relaxer.org/xmlns/relaxer/java\"");sb.append(CR);
	sb.append("        ");sb.append("xmlns:sql="+"\"http://www.relaxer.org/xmlns/relaxer/sql\"");sb.append(">");sb.append(CR);
	sb.append(CR);
        return sb.toString();
    }

    /** トップレベル要素(RootElement)の開始用文字列 */
    public String gStartRootElement(Model model) {
        // Emits the interface block that exports the model's id as the module's root label. It has
        // to follow gHeader, because it is written inside the open module element.
        StringBuilder sb = new StringBuilder();
	sb.append("  ");sb.append("<interface>");sb.append(CR);
	sb.append("    ");
        sb.append("<export label=\""+model.getId()+"\"/>");sb.append(CR);
	sb.append("  ");sb.append("</interface>");sb.append(CR);
	sb.append(CR);
        return sb.toString();
    }

    /** トップレベル要素からの空エレメントの略記文字列 */
    public String gEmptyElement() {
        // Returns nothing, so callers that append this shorthand add no text in this format.
        return "";
    }

    /** RootElementの終了用文字列 */
    public String gFinishRootElement() {
        // Closes the module element opened by gHeader. Unlike the other fragments, it has no
        // trailing CR.
        return "</module>";
    }



    /** トップレベル要素の開始用文字列 */
    public String gStartTopLevelElement(Model model) {
        // Delegates with a null superclass, so no java:extends attribute is written.
        return gStartTopLevelElement(model, null);
    }

    /** トップレベル要素の開始用文字列 */
    public String gStartTopLevelElement(Model model, String extendclassname) {
        // Role and label both come from the model id, so the rule's role and its label are the
        // same name.
        String refname = model.getId();
        String elemname = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        // Passes null as the element type, so the Container branch of the six-argument overload
        // cannot be taken from here, and the rule always gets a plain empty tag.
        return gStartTopLevelElement(refname, elemname, classname, extendclassname, null, model.getType());
    }

    /** トップレベル要素の開始用文字列 */
    public String gStartTopLevelElement(String refname, String elemname, String classname) {
        // Both the superclass and the two type strings are null, giving a rule with only role,
        // label and an optional className.
        return gStartTopLevelElement(refname, elemname, classname, null, null, null);
    }

    /** トップレベル要素の開始用文字列 */
    public String gStartTopLevelElement(String refname, String elemname, String classname, String extendclassname) {
        return gStartTopLevelElement(refname, elemname, classname, extendclassname, null, null);
    }

    /** トップレベル要素の開始用文字列 */
    public String gStartTopLevelElement(String refname, String elemname, String classname, String extendclassname,
                                        String elementType, String type) {
        // The output ends inside an open sequence, which the caller fills with reference fragments
        // and then closes with gFinishTopLevelElement. For example, refname "order", elemname
        // "order" and classname "Order" give a first line of `  <elementRule  role="order"
        // label="order" java:className="Order">`, with the attributes set off by a doubled space.
        StringBuilder sb = new StringBuilder();
	sb.append("  ");sb.append("<elementRule ");
        sb.append(" role="+"\""+elemname+"\"");
        sb.append(" label="+"\""+refname+"\"");
        if (classname != null) sb.append(" java:className="+"\""+classname+"\"");
        if (extendclassname != null) sb.append(" java:extends="+"\""+extendclassname+"\"");
        sb.append(">");sb.append(CR);
        // A named tag carrying the sort attributes is written only when elementType is exactly
        // "Container" and type is exactly the string shown. Every other combination, including
        // nulls, gets an empty tag.
        if (elementType != null && "Container".equals(elementType) &&
            type != null && "presentaion".equals(type)) {
	    sb.append("    ");sb.append("<tag name="+"\""+elemname+"\">");sb.append(CR);
            gAddSortableAttribute(sb);
	    sb.append("    ");sb.append("</tag>");sb.append(CR);
            sb.append(CR);
        }
        else {
            sb.append("    ");sb.append("<tag/>");sb.append(CR);
        }
	sb.append("    ");sb.append("<sequence>");sb.append(CR);
        return sb.toString();
    }

    /** トップレベル要素(リスト型)の開始用文字列 */
    public String gStartTopLevelElement_List(Model model) {
        // Writes two rules. The outer rule holds a zero-or-more sequence of "item" references. The
        // "item" rule is left open at its sequence, so the item's child references follow and
        // gFinishTopLevelElement closes the item rule, not the outer one.
        StringBuilder sb = new StringBuilder();
        gStartTopLevelElement_List_commonBeforePart(model, sb);

	sb.append("    ");sb.append("<tag/>");sb.append(CR);

        gStartTopLevelElement_List_commonAfterPart(sb);
        return sb.toString();
    }

    /** トップレベル要素(リスト型)の開始用文字列 */
    public String gStartTopLevelElement_ListP(Model model) {
        // Same two-rule layout as gStartTopLevelElement_List, except the outer rule gets a tag
        // named after the model id, carrying the sort attributes and, when the model asks for an
        // update list, the update flags.
        StringBuilder sb = new StringBuilder();

        String elemname = model.getId();

        gStartTopLevelElement_List_commonBeforePart(model, sb);

	sb.append("    ");sb.append("<tag name="+"\""+elemname+"\">");sb.append(CR);
        gAddSortableAttribute(sb);
        if (model.getUpdatelist()) gAddUpdatelistAttribute(sb);
	sb.append("    ");sb.append("</tag>");sb.append(CR);
        sb.append(CR);

        gStartTopLevelElement_List_commonAfterPart(sb);

        // The outer tag here is written as a start and end tag, so the only "<tag/>" in the buffer
        // is the item rule's. lastIndexOf therefore finds that one, and the replacement gives each
        // item a boolean "check" attribute.
        if (model.getSelectable()) {
	    // The replacement begins right after the four spaces already written before the tag. The
	    // inner attribute line is indented six spaces and the closing tag four, matching the
	    // surrounding indentation.
	    int pos = sb.lastIndexOf("<tag/>");
	    sb.replace(pos, pos + "<tag/>".length(),
	               "<tag>" + CR + "      <attribute name=\"check\" type=\"boolean\"/>" + CR + "    </tag>");
        }

        return sb.toString();
    }

    /**
     * Appends the sortable, sort and order attributes at six-space indentation. order is limited
     * to "normal" or "reverse" and defaults to "normal".
     */
    private void gAddSortableAttribute(StringBuilder sb) {
	sb.append("      ");
	sb.append("<attribute name=\"sortable\" type=\"string\"/>");sb.append(CR);
	sb.append("      ");
	sb.append("<attribute name=\"sort\" type=\"string\"/>");sb.append(CR);
	sb.append("      ");
	sb.append("<attribute name=\"order\" type=\"NMTOKEN\" java:default=\"normal\">");sb.append(CR);
	sb.append("        ");
	sb.append("<enumeration value=\"normal\"/>");sb.append(CR);
	sb.append("        ");
	sb.append("<enumeration value=\"reverse\"/>");sb.append(CR);
	sb.append("      ");
	sb.append("</attribute>");sb.append(CR);
    }

    /**
     * Appends four boolean flags for deleting, inserting, copying and updating at the list level.
     * The per-item flags are written separately by gUpdateListItemAttr.
     */
    private void gAddUpdatelistAttribute(StringBuilder sb) {
	sb.append("      ");
	sb.append("<attribute name=\"jfcdeleteable\" type=\"boolean\"/>");sb.append(CR);
	sb.append("      ");
	sb.append("<attribute name=\"jfcinsertable\" type=\"boolean\"/>");sb.append(CR);
	sb.append("      ");
	sb.append("<attribute name=\"jfccopyable\" type=\"boolean\"/>");sb.append(CR);
	sb.append("      ");
	sb.append("<attribute name=\"jfcupdateable\" type=\"boolean\"/>");sb.append(CR);

    }

    /**
     * Shared opening of the list rules. Unlike the six-argument gStartTopLevelElement, it never
     * writes java:extends.
     */
    private void gStartTopLevelElement_List_commonBeforePart(Model model, StringBuilder sb) {
        String refname = model.getId();
        String elemname = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

	sb.append("  ");sb.append("<elementRule ");
        sb.append(" role="+"\""+elemname+"\"");
        sb.append(" label="+"\""+refname+"\"");
        if (classname != null) sb.append(" java:className="+"\""+classname+"\"");
        sb.append(">");sb.append(CR);
    }

    /**
     * Closes the outer list rule after its zero-or-more "item" reference, then opens the "item"
     * rule with an empty tag and an open sequence.
     */
    private void gStartTopLevelElement_List_commonAfterPart(StringBuilder sb) {
	sb.append("    ");sb.append("<sequence>");sb.append(CR);

	sb.append("      ");sb.append("<ref label=\"item\" occurs=\"*\"/>");sb.append(CR);

	sb.append("    ");sb.append("</sequence>");sb.append(CR);
	sb.append("  ");sb.append("</elementRule>");sb.append(CR);
	sb.append(CR);
	sb.append("  ");sb.append("<elementRule label=\"item\">");sb.append(CR);
	sb.append("    ");sb.append("<tag/>");sb.append(CR);
	sb.append("    ");sb.append("<sequence>");sb.append(CR);
    }

    /** TopLevelElement終了用文字列 */
    public String gFinishTopLevelElement() {
        // Closes the sequence and elementRule left open by any gStartTopLevelElement variant. One
        // call closes exactly one rule.
        StringBuilder sb = new StringBuilder();
	sb.append("    ");sb.append("</sequence>");sb.append(CR);
	sb.append("  ");sb.append("</elementRule>");sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /** 参照文字列 */
    public String gReference(String refname, String elemname) {
        // Six spaces of indentation places the reference inside a sequence opened at four spaces.
        return gReference("      ", refname, elemname);
    }

    /** 参照文字列 */
    public String gReference(String tab, String refname, String elemname) {
        // The label comes from refname alone. The reference has no occurs attribute, so it stands
        // for exactly one occurrence.
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        sb.append("<ref label="+"\""+refname+"\""+"/>");sb.append(CR);
        return sb.toString();
    }

    /** ０つ以上の参照文字列 */
    public String gZeroOrMoreReference(String refname, String elemname) {
        return gZeroOrMoreReference("      ", refname, elemname, null);
    }

    /** ０つ以上の参照文字列 */
    public String gZeroOrMoreReference(String refname, String elemname, String comment) {
        return gZeroOrMoreReference("      ", refname, elemname, comment);
    }

    /** ０つ以上の参照文字列 */
    public String gZeroOrMoreReference(String tab, String refname, String elemname, String comment) {
        // A null or empty comment adds nothing. Otherwise the comment follows the reference on the
        // same line as an XML comment.
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        // occurs="*" allows zero or more of the referenced element.
        sb.append("<ref label="+"\""+refname+"\""+" occurs=\"*\"/>");
        if (comment != null && comment.length() > 0) {
	        sb.append(" <!-- ");
	        sb.append(comment);
	        sb.append(" -->");
	    }
        sb.append(CR);
        return sb.toString();
    }

    /** ０つか１つの参照文字列 */
    public String gOptionalReference(String refname, String elemname) {
        return gOptionalReference("      ", refname, elemname, null);
    }

    /** ０つか１つの参照文字列 */
    public String gOptionalReference(String refname, String elemname, String comment) {
        return gOptionalReference("      ", refname, elemname, comment);
    }

    /** ０つか１つの参照文字列 */
    public String gOptionalReference(String tab, String refname, String elemname, String comment) {
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        // occurs="?" allows the referenced element zero times or once.
        sb.append("<ref label="+"\""+refname+"\""+" occurs=\"?\"/>");
        if (comment != null && comment.length() > 0) {
	        sb.append(" <!-- ");
	        sb.append(comment);
	        sb.append(" -->");
	    }
        sb.append(CR);
        return sb.toString();
    }

    /** テーブル対応要素の出力文字列 */
    public String gStoreElement(
        String tab, String refname, String elemname, String classname,
        String type, String defaultValue,
        boolean isMasterFlag, boolean isPrimarykeyFlag, boolean isUniqueFlag,
        boolean isAutodefaultFlag,
        boolean isMultipleFlag, String datatypestr, String option) {
        // Writes a complete single-line rule with an empty tag, for a value mapped to a table
        // column. For example, tab "  ", refname and elemname "price", type "int" and only the
        // primary-key flag set give `  <elementRule role="price" label="price" type="int"
        // required="true" sql:primary="true">`, then `    <tag/>` and `  </elementRule>`.
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
	sb.append("<elementRule role="+"\""+elemname+""+"\""+" label="+"\""+refname+""+"\""+"");
        if (type != null) sb.append(" type="+"\""+type+"\"");
        // Both the master flag and the primary-key flag make the element required, but only the
        // primary-key flag adds sql:primary.
        if (isMasterFlag || isPrimarykeyFlag) sb.append(" required="+"\"true\"");
        if (isPrimarykeyFlag) sb.append(" sql:primary=\"true\"");
        if (isUniqueFlag) sb.append(" sql:unique=\"true\"");
        if (isAutodefaultFlag) sb.append(" java:autoDefault=\"true\"");
        if (defaultValue != null && defaultValue.length() > 0) {
            // The default value goes through replaceCharEntity before being placed inside the
            // double-quoted attribute.
            sb.append(" java:default="+"\""+WebStringEncodeUtilities.replaceCharEntity(defaultValue)+"\"");
        }
        if (classname != null) sb.append(" java:className="+"\""+classname+"\"");
	// datatypestr and option are each written on their own line, indented two spaces past tab,
	// inside the start tag before its closing ">".
	if (datatypestr != null && datatypestr.length() > 0) {
	    sb.append(CR);sb.append(tab+"  ");sb.append(datatypestr);
	}
        if (option != null && option.length() > 0) {
	    sb.append(CR);sb.append(tab+"  ");sb.append(option);
	}
	sb.append(">");sb.append(CR);
	sb.append(tab+"  ");sb.append("<tag/>");sb.append(CR);
        sb.append(tab);
	sb.append("</elementRule>");sb.append(CR);
	sb.append(CR);
	return sb.toString();
    }

    /** ユニーク要素の全体参照の出力文字列 */
    public String gTotal_refElement(
        String tab, String refname, String elemname,
        String type, String defaultValue,
        String classname, String option)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
	sb.append("<elementRule role="+"\""+elemname+""+"\""+" label="+"\""+refname+""+"\""+"");
        // These two tests are mutually exclusive: a null type falls back to "long", and otherwise
        // the given type is used.
        if (type == null) sb.append(" type="+"\""+"long\"");
        if (type != null) sb.append(" type="+"\""+type+"\"");
        if (defaultValue != null && defaultValue.length() > 0) {
            sb.append(" java:default="+"\""+WebStringEncodeUtilities.replaceCharEntity(defaultValue)+"\"");
        }
        if (classname != null) sb.append(" java:className="+"\""+classname+"\"");
        if (option != null && option.length() > 0) {
	    sb.append(CR);sb.append(tab+"  ");sb.append(option);
	}
	sb.append(">");sb.append(CR);
	// Unlike gStoreElement, the tag is written out in full and carries an "id" attribute typed
	// with the raw type argument.
	sb.append(tab+"  ");sb.append("<tag>");sb.append(CR);
	sb.append(tab+"    ");sb.append("<attribute name=\"id\" type=\""+type+"\"/>");sb.append(CR);
	sb.append(tab+"  ");sb.append("</tag>");sb.append(CR);
        sb.append(tab);
	sb.append("</elementRule>");sb.append(CR);
	sb.append(CR);
	return sb.toString();
    }

    /** 提示データ用要素の出力文字列 */
    public String gPresentationElement(
        String tab, String refname, String elemname, String classname,
        String type, String defaultValue, Map paramMap) {
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
	sb.append("<elementRule role="+"\""+elemname+""+"\""+" label="+"\""+refname+""+"\""+"");
        // paramMap is dereferenced without a null check. Each flag is an optional Boolean, and a
        // missing entry counts as false.
        Boolean isMultipleFlag = (Boolean)paramMap.get("isMultiple");
        // A multiple-valued element gets type emptyString, and any other element gets type string.
        if (isMultipleFlag != null && isMultipleFlag) {
	    sb.append(" type=\"emptyString\"");
	} else {
	    sb.append(" type=\"string\"");
	}
        if (defaultValue != null && defaultValue.length() > 0) {
            sb.append(" java:default="+"\""+WebStringEncodeUtilities.replaceCharEntity(defaultValue)+"\"");
        }
        if (classname != null) sb.append(" java:className="+"\""+classname+"\"");
	sb.append(">");sb.append(CR);

        Boolean isErrorcodeFlag = (Boolean)paramMap.get("isErrorcode");
        Boolean isAnormFlag = (Boolean)paramMap.get("isAnorm");
        Boolean isControlFlag = (Boolean)paramMap.get("isControl");
        Boolean isLabelFlag = (Boolean)paramMap.get("isLabel");
        // A named tag is written only when at least one flag is true. Otherwise the rule gets an
        // empty tag.
        if ((isMultipleFlag != null && isMultipleFlag) ||
            (isAnormFlag != null && isAnormFlag) ||
            (isControlFlag != null && isControlFlag) ||
            (isErrorcodeFlag != null && isErrorcodeFlag) ||
            (isLabelFlag != null && isLabelFlag)) {

	    sb.append(tab+"  ");sb.append("<tag name="+"\""+elemname+"\">");sb.append(CR);

	    // Multiple-valued elements get a required int id plus priority and content attributes.
	    if (isMultipleFlag != null && isMultipleFlag) {
		sb.append(tab+"    ");
		sb.append("<attribute name=\"id\" required=\"true\" type=\"int\"/>");sb.append(CR);
		sb.append(tab+"    ");
		sb.append("<attribute name=\"priority\" type=\"int\"/>");sb.append(CR);
		sb.append(tab+"    ");
		sb.append("<attribute name=\"content\" type=\"string\"/>");sb.append(CR);
	    }
            // The no-argument attribute helpers always indent by "  " plus four spaces, six in
            // total, whatever tab was passed to this method.
            if (isErrorcodeFlag != null && isErrorcodeFlag) sb.append(gErrorcodeAttr());
	    if (isLabelFlag != null && isLabelFlag) sb.append(gLabelAttr());
            if (isAnormFlag != null && isAnormFlag) sb.append(gAnormAttr());
            if (isControlFlag != null && isControlFlag) sb.append(gControlAttr());
	    sb.append(tab+"  ");sb.append("</tag>");sb.append(CR);
        }
        else {
            sb.append(tab+"  ");sb.append("<tag/>");sb.append(CR);
        }

        sb.append(tab);
	sb.append("</elementRule>");sb.append(CR);
	sb.append(CR);
        return sb.toString();
    }

    /** 提示データ用master参照要素の出力文字列 */
    public String gPresentation_masterrefElement(
        String tab, String refname, String elemname, String classname,
        String type, boolean isPrimarykeyFlag, boolean isAutodefaultFlag, boolean isControlFlag) {
        // Delegates with no extra attributes.
        return gPresentation_masterrefElement(
            tab, refname, elemname, classname, type, null, isPrimarykeyFlag, isAutodefaultFlag, isControlFlag);
    }

    /** 提示データ用master参照要素の出力文字列 */
    public String gPresentation_masterrefElement(
        String tab, String refname, String elemname, String classname,
        String type, String[][] attropts, boolean isPrimarykeyFlag, boolean isAutodefaultFlag, boolean isControlFlag) {
        // Always writes id, noId, priority, content, choose, invalid, errorcode and label
        // attributes. The id is typed with the given type. The rule's content is empty, so the
        // element carries only attributes.
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
	sb.append("<elementRule role="+"\""+elemname+""+"\""+" label="+"\""+refname+""+"\""+"");
        if (classname != null) sb.append(" java:className="+"\""+classname+"\"");
	sb.append(">");sb.append(CR);
	sb.append(tab+"  ");sb.append("<tag name="+"\""+elemname+"\">");sb.append(CR);
	sb.append(tab+"    ");sb.append("<attribute name=\"id\" required=\"true\" type=\""+type+"\"/>");sb.append(CR);
	sb.append(tab+"    ");sb.append("<attribute name=\"noId\" type=\"boolean\" required=\"true\"/>");sb.append(CR);
	sb.append(tab+"    ");sb.append("<attribute name=\"priority\" type=\"int\"/>");sb.append(CR);
	sb.append(tab+"    ");sb.append("<attribute name=\"content\" type=\"string\"/>");sb.append(CR);
	sb.append(tab+"    ");sb.append("<attribute name=\"choose\" type=\"boolean\" java:default=\"false\"/>");sb.append(CR);
	sb.append(tab+"    ");sb.append("<attribute name=\"invalid\" type=\"boolean\" java:default=\"false\"/>");
        sb.append(CR);
	sb.append(gErrorcodeAttr());
        sb.append(gLabelAttr());
	// Only the controlType attribute depends on a flag.
	if (isControlFlag) sb.append(gControlAttr());
        // Each row of attropts is read as {name, type}, so every row needs at least two entries.
        // Each row becomes a required attribute.
        if (attropts != null) {
            for (int i = 0; i < attropts.length; i++) {
                String _name = attropts[i][0];
                String _type = attropts[i][1];
	        sb.append(tab+"    ");
		sb.append("<attribute name=\""+_name+"\" required=\"true\" type=\""+_type+"\"/>");sb.append(CR);
            }
        }
	sb.append(tab+"  ");sb.append("</tag>");sb.append(CR);
	sb.append(tab+"  ");sb.append("<empty/>");sb.append(CR);
        sb.append(tab);
	sb.append("</elementRule>");sb.append(CR);
	sb.append(CR);
	return sb.toString();
    }

    /** マスター表用要素の出力文字列 */
    public String gMasterElement(
        String refname, String elemname, String classname,
        Map fkeyMap) {
        // Builds a master-table rule typed string that declares java:implements for MasterModel.
        // Its tag holds a required int primary-key id, then the foreign-key attributes, then
        // priority (default 0) and valid.
        StringBuilder sb = new StringBuilder();

	// Foreign-key attributes go into a separate buffer first, so they can be placed between id and
	// priority. Their order is whatever the map's key iterator yields, and both the keys and the
	// values must be Strings.
	StringBuilder fkeyAttrs = new StringBuilder();
        if (fkeyMap != null && fkeyMap.size() > 0) {
            Iterator it = fkeyMap.keySet().iterator();
            while (it.hasNext()) {
                String name = (String)it.next();
                String type = (String)fkeyMap.get(name);
	        fkeyAttrs.append("      ");
        	fkeyAttrs.append("<attribute name="+"\""+name+""+"\""+" required=\"true\" type=\""+type+"\"/>");
        	fkeyAttrs.append(CR);
            }
        }

	sb.append("  ");
	sb.append("<elementRule role="+"\""+elemname+""+"\""+" label="+"\""+refname+""+"\""+"");
        if (classname != null) sb.append(" java:className="+"\""+classname+"\"");
	sb.append(" type=\"string\" java:implements=\"jp.dravovio.jfc.MasterModel\">");sb.append(CR);

        sb.append("    ");sb.append("<tag name="+"\""+elemname+""+"\""+">");sb.append(CR);

	sb.append("      ");sb.append("<attribute name=\"id\" required=\"true\" ");
	sb.append("type=\"int\" sql:primary=\"true\"/>");sb.append(CR);

	sb.append(fkeyAttrs.toString());

	sb.append("      ");sb.append("<attribute name=\"priority\" type=\"int\" ");
	sb.append("java:default=\"0\"/>");sb.append(CR);

	sb.append("      ");sb.append("<attribute name=\"valid\" type=\"string\"/>");sb.append(CR);

        sb.append("    ");sb.append("</tag>");sb.append(CR);
	sb.append("  ");sb.append("</elementRule>");sb.append(CR);
	sb.append(CR);

	return sb.toString();
    }

    /** 空要素用文字列 */
    public String gEmptyElement(String refname, String elemname, String classname) {
        // Writes a rule at two-space indentation with only an empty tag and no content model.
        StringBuilder sb = new StringBuilder();
	sb.append("  ");
	sb.append("<elementRule role="+"\""+elemname+""+"\""+" label="+"\""+refname+""+"\""+"");
        if (classname != null) sb.append(" java:className="+"\""+classname+"\"");
	sb.append(">");sb.append(CR);

	sb.append("    ");sb.append("<tag/>");sb.append(CR);

	sb.append("  ");sb.append("</elementRule>");sb.append(CR);
	sb.append(CR);
	return sb.toString();
    }

    /** 注異常属性 */
    public String gAnormAttr() {
        return gAnormAttr("  ");
    }

    /**
     * Indents four spaces past tab, so the no-argument form gives six spaces. anorm defaults to
     * true.
     */
    public String gAnormAttr(String tab) {
        StringBuilder sb = new StringBuilder();
	sb.append(tab+"    ");
	sb.append("<attribute name=\"anorm\" type=\"boolean\" java:default=\"true\"/>");sb.append(CR);
	return sb.toString();
    }

    /** プロンプトタイプ属性 */
    public String gControlAttr() {
        return gControlAttr("  ");
    }

    /**
     * Writes an untyped-string controlType attribute, indented four spaces past tab.
     */
    public String gControlAttr(String tab) {
        StringBuilder sb = new StringBuilder();
	sb.append(tab+"    ");
	sb.append("<attribute name=\"controlType\" type=\"string\"/>");sb.append(CR);
	return sb.toString();
    }

    /** エラーコード属性 */
    public String gErrorcodeAttr() {
        return gErrorcodeAttr("  ");
    }

    /**
     * Writes an errorcode string attribute, indented four spaces past tab.
     */
    public String gErrorcodeAttr(String tab) {
        StringBuilder sb = new StringBuilder();
	sb.append(tab+"    ");
	sb.append("<attribute name=\"errorcode\" type=\"string\"/>");sb.append(CR);
	return sb.toString();
    }

    /** ラベル属性 */
    public String gLabelAttr() {
        return gLabelAttr("  ");
    }

    /**
     * Writes a label string attribute, indented four spaces past tab.
     */
    public String gLabelAttr(String tab) {
        StringBuilder sb = new StringBuilder();
	sb.append(tab+"    ");
	sb.append("<attribute name=\"label\" type=\"string\"/>");sb.append(CR);
	return sb.toString();
    }

    /** 更新リスト属性 */
    public String gUpdateListItemAttr(String tab) {
        // Indents only two spaces past tab, unlike the other attribute helpers. Writes the
        // per-item state attributes used by update lists: locked, edited, delete, update type, key
        // and key group number, and the four capability flags.
        StringBuilder sb = new StringBuilder();

	sb.append(tab+"  ");sb.append("<attribute name=\"jfclocked\" type=\"boolean\"/>");sb.append(CR);
	sb.append(tab+"  ");sb.append("<attribute name=\"jfcedited\" type=\"boolean\"/>");sb.append(CR);
	sb.append(tab+"  ");sb.append("<attribute name=\"jfcdelete\" type=\"boolean\"/>");sb.append(CR);
	sb.append(tab+"  ");sb.append("<attribute name=\"jfcupdatetype\" type=\"string\"/>");sb.append(CR);
	sb.append(tab+"  ");sb.append("<attribute name=\"jfcpkey\" type=\"string\"/>");sb.append(CR);
	sb.append(tab+"  ");sb.append("<attribute name=\"jfcpkeygroupnum\" type=\"int\"/>");sb.append(CR);
	sb.append(tab+"  ");sb.append("<attribute name=\"jfcdeleteable\" type=\"boolean\"/>");sb.append(CR);
	sb.append(tab+"  ");sb.append("<attribute name=\"jfcinsertable\" type=\"boolean\"/>");sb.append(CR);
	sb.append(tab+"  ");sb.append("<attribute name=\"jfccopyable\" type=\"boolean\"/>");sb.append(CR);
	sb.append(tab+"  ");sb.append("<attribute name=\"jfceditable\" type=\"boolean\"/>");sb.append(CR);
	return sb.toString();
    }

    /** 更新リストjfcerror属性参照要素 */
    public String gUpdateListJfcerrorElementRef(String tab) {
        // Allows zero or more jfcerror children. It needs the jfcerror rule from
        // gUpdateListJfcerrorElement to be present in the module.
        StringBuilder sb = new StringBuilder();
	sb.append(tab+"  ");sb.append("<ref label=\"jfcerror\" occurs=\"*\"/>");sb.append(CR);
	return sb.toString();
    }

    /** 更新リストjfcerror属性要素 */
    public String gUpdateListJfcerrorElement() {
        // Defines the string-typed jfcerror rule that the update-list reference points to. It is
        // written with no leading indentation.
        StringBuilder sb = new StringBuilder();
        sb.append("<elementRule ");
        sb.append(" role="+"\"jfcerror\"");
        sb.append(" label="+"\"jfcerror\"");
        sb.append(" type=\"string\">");sb.append(CR);
        sb.append("  ");sb.append("<tag/>");sb.append(CR);
        sb.append("</elementRule>");sb.append(CR);
	sb.append(CR);
	return sb.toString();
    }

}
