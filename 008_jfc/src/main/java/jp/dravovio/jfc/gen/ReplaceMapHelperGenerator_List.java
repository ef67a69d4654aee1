/*
 * Adapts the store-level replace-map generator to a list model, whose generated code reads values
 * from each row item instead of a single object. The constructor switches smodel to the model
 * named by the idref. gGetItemObjForListModel opens a loop over the items, the put and multiple
 * generators build keys carrying the loop index, and gFinish closes the loop. Each generated key
 * is also recorded in processedKeyList with # in place of the index.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * テンプレートのLabel用ReplaceMapを作成するクラス
 * ListModel単位
 */
public class ReplaceMapHelperGenerator_List extends ReplaceMapHelperGenerator_Store {

    private static final Logger logger = 
        LogManager.getLogger(ReplaceMapHelperGenerator_List.class.getName());

    public ReplaceMapHelperGenerator_List(Project project, Model model) { 
        super(project, model);

        // smodel is replaced only when the idref resolves to a Model; otherwise the value set by
        // the superclass constructor stays.
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            smodel = (Model)node;
        }
    }

    public boolean isStoreModel() {
        return false;
    }

    // 以下、protected

    protected String gGetItemObjForListModel(String pid, String ppackagename, StringBuilder sb) {

        // Generates an items array from the object named by pid and opens a for loop with item
        // bound to each element; gFinish closes the brace later. The returned four spaces are
        // extra indentation for code placed inside that loop.
        sb.append("        ");
        sb.append(ppackagename);
        sb.append("Item[] items =");
        sb.append(CR);
        sb.append("            ");
        sb.append(pid);
        sb.append(".getItem();");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("for (int i=0; i<items.length; i++) {");
        sb.append(CR);

        sb.append("            ");
        sb.append(ppackagename);
        sb.append("Item item = items[i];");
        sb.append(CR);
        sb.append(CR);
        return "    ";
    }

    /**
     * Appends nothing, so no code is generated for nested child items of a list model.
     */
    protected void gHasChild(IModelChoice[] imc, Model pmodel, String pid, String variableName, 
                             String pname, String pfullname, Modelitem p_mitem, String pmclassName, 
                             String ppackagename, String loopv, Set<String> skipItemSet, String basetab, 
                             StringBuilder sb) {
    }

    protected String gReplaceMapPutMethod(String pid, String variablename, String name, String type, 
                                          String label, String loopv, String cname, String content, 
                                          String basetab) {

        StringBuilder sb = new StringBuilder();
        StringBuilder keyname = new StringBuilder();

        sb.append(basetab);
        sb.append("replaceMap.put(");

        sb.append("\"");
        sb.append("${");

        keyname.append(pid);
        keyname.append(".");

        // cname, when given, replaces the item name in the key.
        if (cname != null) {
            keyname.append(cname);
        } else {
            keyname.append(name);
        }

        // The index is spliced into the generated string literal. For pid "p" and name "a" the
        // generated key is "${p.a."+i+"}", which at runtime becomes ${p.a.0}, ${p.a.1} and so on.
        keyname.append(".\"+i+\"");


        sb.append(keyname);
        sb.append("}");
        sb.append("\"");
        sb.append(",");

        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append(content);
        sb.append(");");
        sb.append(CR);

        gReplaceMapPutMethodWithFormat(pid, keyname.toString(), name, type, label, loopv, 
                                       cname, content, basetab, sb);

        List<ReplaceMapHelperGenerator_base.LabelPlaceHolderPair> list 
            = new ArrayList<ReplaceMapHelperGenerator_base.LabelPlaceHolderPair>();
        // The recorded key swaps the index expression for #, so the example key is stored as p.a.#
        // paired with its label.
        String _key = keyname.toString().replace("\"+i+\"", "#");
        processedKeyList.add(new ReplaceMapHelperGenerator_base.LabelPlaceHolderPair(label, _key));

        return sb.toString();
    }

    protected String getProperClassname(Modelitem item, Modelitem pitem) {
        // Date and time items, and any type that getProperType maps to a basic type, are treated
        // as String; other types keep their proper class name.
        if (JavaSourceGenerator.isDateOrTimeType(item.getType())) {
            return "String";
        }

        String s = JavaSourceGenerator.getProperType(item.getType());
        if (JavaSourceGenerator.isBasicType(s)) {
            s = "String";
        }
        return s;
    }

    protected String getVariablename(String pid) {
        // Always item, the loop variable declared by gGetItemObjForListModel, whatever pid is.
        return "item";
    }

    protected boolean isNeedContentMethod(String type, Modelitem item) {
        // Content methods are needed only for masterref and storeref items; setIsArray0ref applies
        // the same test.
        if (!"masterref".equals(type) && !"storeref".equals(type)) {
            return false;
        }
        return true;
    }

    protected boolean setIsArray0ref(String _type, Modelitem item) {
        if (!"masterref".equals(_type) && !"storeref".equals(_type)) {
            return false;
        }
        return true;
    }

    protected void gFinish(StringBuilder sb) {

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    protected String gMultiple0(String pid, String variablename, String name, String type, 
                                String label, String loopv, String cnt, String tab) {

        StringBuilder sb = new StringBuilder();
        StringBuilder keyname = new StringBuilder();

        sb.append(tab);
        // The generated call passes the indexed key, the count expression cnt and replaceMap to
        // addMultiple.
        sb.append("addMultiple(");

        sb.append("\"");
        sb.append("${");

        keyname.append(pid);
        keyname.append(".");

        keyname.append(name);
        keyname.append(".\"+i+\"");

        sb.append(keyname);
        sb.append("}");
        sb.append("\"");
        sb.append(", ");

        sb.append(cnt);

        sb.append(", ");
        sb.append("replaceMap");
        sb.append(")");

        sb.append(";");

        sb.append(CR);

        List<ReplaceMapHelperGenerator_base.LabelPlaceHolderPair> list 
            = new ArrayList<ReplaceMapHelperGenerator_base.LabelPlaceHolderPair>();
        // Stored the same way as in gReplaceMapPutMethod, with # standing in for the index.
        String _key = keyname.toString().replace("\"+i+\"", "#");
        processedKeyList.add(new ReplaceMapHelperGenerator_base.LabelPlaceHolderPair(label, _key));

        return sb.toString();
    }
}
