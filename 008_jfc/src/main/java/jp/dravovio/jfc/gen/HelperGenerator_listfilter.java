/*
 * Generates a filter method for a list model. The method returns early on a null argument, emits
 * filter initialization for the items that declare a non-empty filter, then loops over the
 * argument's getItem() array and replaces each filtered field with the filter's output. Items are
 * walked from the model that idref points to when that is a Model, otherwise from this model,
 * while filter names are always looked up on this model by matching item names. A set of processed
 * names keeps a name from being emitted again once its filter code has been produced.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_listfilter extends HelperGenerator_filter {

    protected Logger logger = LogManager.getLogger(HelperGenerator_listfilter.class.getName()); 

    /**
     * Constructor
     * 
     * @param project Project
     * @param model Model
     */
    public HelperGenerator_listfilter(Project project, Model model) {
        super(project, model);
    }

    /**
     * フィルタ生成
     * 
     * @return フィルター処理コード
     */
    @Override
    protected String gHelperMethod0() {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        String [] msg_param = new String[1];
        msg_param[0] = id + " " + classname;
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.filtering"), msg_param, null));
        sb.append("    ");
        sb.append("public ");
        sb.append("void filter(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(")");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (");
        sb.append(id);
        sb.append(" == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append(CR);

        // フィルター初期化用動的コードを生成
        LinkedHashMap<String, String> filterMap = new LinkedHashMap<String, String>();
        String filtername = null;
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (int i=0; i<imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem item = (Modelitem)imc[i];
                    filtername = item.getFilter();
                    if (filtername != null && filtername.length() != 0) {
                        String name = item.getName();
                        // A leading slash is dropped before the name becomes a key, so "/price" is
                        // stored as "price".
                        if (name.charAt(0) == '/')
                            name = name.substring(1);
                        filterMap.put(name, filtername);
                    }
                }
            }
        }

        sb.append(gFilterInitializeCode(filterMap, "        "));

        String packagename = AppSchemaUtil.getPackagename(model, project);
        sb.append("        ");
        sb.append(packagename);
        sb.append("Item[] items =");
        sb.append(CR);
        sb.append("            ");
        sb.append(id);
        sb.append(".getItem();");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (items != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("for (int i=0; i<items.length; i++) {");

        // When the model refers to another Model through idref, that model's items drive the loop
        // body, but filters still come from this model.
        Model rmodel = model;
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model)
            rmodel = (Model)node;

        Set<String> processedItemNameSet = new HashSet<String>();
        imc = rmodel.getContent();
        if (imc != null) {
            sb.append(CR);
            for (int i=0; i<imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem item = (Modelitem)imc[i];
                    // Only names that have already received filter code are skipped. An item
                    // without a filter is looked up again on each occurrence but emits nothing.
                    if (!processedItemNameSet.contains(item.getName()))
                        sb.append(gModelitemProcess(item, rmodel, "        ", 0, null, null, processedItemNameSet));
                }
            }
        }

        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Modelitemの処理
     *
     * @param item Modelitem
     * @param basetab タブ（空白）文字列
     * @param nestlevel ネストレベル
     * @param id ID 値を格納するオブジェクト変数名
     * @param rid ID 値を読み込むオブジェクト変数名
     * @return 生成したコード
     */
    protected String gModelitemProcess(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid, Set processedItemNameSet) {
        StringBuilder sb = new StringBuilder();
        String name = item.getName();
        IModelChoice[] imc = model.getContent();
        // The scan runs over this model, not rmodel. A same-named item with an empty filter stops
        // the scan. A match with a filter emits code and records the name, and the scan continues,
        // so several same-named entries with filters each emit code.
        for (int i = 0; i < imc.length; i++) {
            if (imc[i] instanceof Modelitem) {
                Modelitem pitem = (Modelitem) imc[i];
                if (name.equals(pitem.getName())) {
                    String filtername = pitem.getFilter();
                    if (filtername == null || filtername.length() == 0) {
                        break;
                    }
                    // When no object name is given, the model id is passed as the object name.
                    sb.append(gAdaptFilter(item,
                                           (id == null) ? model.getId() : id,
                                           filtername, basetab, nestlevel));
                    processedItemNameSet.add(name);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Listのフィルター変換処理
     */
    protected String gAdaptFilter(Modelitem item,
                                  String objectname,
                                  String filtername,
                                  String basetab, 
                                  int nestlevel)
    {
        // Emitted shape: if items[i]'s getter is non-null, set the field to
        // filtername.filter(getter value). A null field is left untouched, so the filter is never
        // called with null.
        String elementname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        StringBuilder sb = new StringBuilder();
        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append("items[i]");
        sb.append(JavaSourceGenerator.getterFullMethod(elementname));
        sb.append(" != null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("items[i]");
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(elementname));
        sb.append("(");
        sb.append(filtername);
        sb.append(".filter(");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("items[i]");
        sb.append(JavaSourceGenerator.getterFullMethod(elementname));
        sb.append("));");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }
}
