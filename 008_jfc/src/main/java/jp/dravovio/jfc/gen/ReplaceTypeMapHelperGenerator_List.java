/*
 * Produces the source of one getType method for a single list model, mapping each item of the
 * list's presentation model, written as ${pid.item}, to a type string. Types are taken from the
 * matching item of the source model that the list refers to. Only items found there that are not
 * flagged as generated get entries. Items whose related type passes setIsArray0ref add a second
 * #id entry, and the method ends with username, creation-date and model-name entries.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

/**
 * <p>ReplaceTypeMapHelper クラスを生成します。<br/>
 * ListModel に対するクラスです。
 */
public class ReplaceTypeMapHelperGenerator_List
        extends ReplaceTypeMapHelperGenerator_base {

    /**
     * コンストラクタ
     */
    public ReplaceTypeMapHelperGenerator_List(Project project, Model model) {
        super(project, model);
        // The inherited smodel field is set to the store model for this list; process() resolves
        // its own source model from the idref into a local variable instead.
        smodel = AppSchemaUtil.getStoreModel(model);
    }

    /**
     * StoreModel に対するクラスか否かをチェックします。
     * @return 常に false
     */
    @Override
    public boolean isStoreModel() {
        return false;
    }

    /**
     * ListModel に対するクラスか否かをチェックします。
     * @return 常に true
     */
    @Override
    public boolean isListModel() {
        return true;
    }

    /**
     * 文字列の生成処理を行います。
     * テンプレートメソッドです。
     * @return 文字列
     */
    @Override
    protected String process() {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        Model pmodel = AppSchemaUtil.getModel(
                this.project, id, "presentation");
        String pid = pmodel.getId();
        String pclassname = AppSchemaUtil.getClassname(pmodel);

        Model smodel = null;
        IRNode node = model.getIdrefAsIRNode();
        if (node!=null && node instanceof Model) {
            smodel = (Model)node;
        }

        // There is no duplicate-class check here; each instance writes exactly one method, for the
        // model it was built with.
        String[] params = {pid + " " + pclassname};
        Object[] o = {pid};
        sb.append(CommentGenerator.gComment(
                rman.getValue("replacemaphelper.comment.getmethod", o),
                params, null));

        sb.append("    ");
        sb.append("public Map getType(");
        sb.append(pclassname);
        sb.append(" ");
        sb.append(pid);
        sb.append(", ActionParameter p) {");
        sb.append(CR);
        sb.append("        ").append("Map typeMap = new HashMap();").append(CR);
        // Each generated method starts by declaring two formatters, one pattern with separators
        // and one compact pattern, ahead of the map entries.
        sb.append("        ").append("final SimpleDateFormat df = new SimpleDateFormat(\"yyyy-MM-dd HH:mm:ss\");").append(CR);
        sb.append("        ").append("final SimpleDateFormat simple_df = new SimpleDateFormat(\"yyyyMMddHHmmss\");").append(CR);
        sb.append(CR);

        Modelitem item = null;
        IModelChoice[] imc = model.getContent();
        if (imc!=null) {
            for (int i=0; i<imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    item = (Modelitem)imc[i];
                    String name = item.getName();
                    // smodel から具体的な仕様
                    Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);

                    // Two kinds of item are skipped: items with no same-named item in the source
                    // model, and items whose source item has its generation flag set.
                    if (sitem!=null && !sitem.getGeneration()) {
                        // ****************************************************
                        // メイン
                        // ****************************************************
                        Modelitem _item = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                                this.project, model.getId(), sitem);
                        String _type = _item.getType();
                        // The type of the related item, resolved through any type reference,
                        // decides only whether an extra #id entry is written.
                        boolean isArray0ref = setIsArray0ref(_type, sitem);
                        String type = null;
                        String id_type = null;
                        // masterref values are strings, with the id typed by the roleid role.
                        // storeref values use the rolecontent type and their ids the roleid type.
                        // Any other item uses its own type for both.
                        if ("masterref".equals(sitem.getType())) {
                            type = "string";
                            id_type = AppSchemaUtil.getModelitemType(
                                    this.project, model.getId(), sitem, "roleid");
                        } else
                        if ("storeref".equals(sitem.getType())) {
                            type = AppSchemaUtil.getModelitemType(
                                    this.project, model.getId(), sitem, "rolecontent");
                            id_type = AppSchemaUtil.getModelitemType(
                                    this.project, model.getId(), sitem, "roleid");
                        } else {
                            type = sitem.getType();
                            id_type = sitem.getType();
                        }
                        // For example, a/b with pid f becomes the key ${f.a.b}.
                        name = StringUtil.replaceAll(name, "/", ".");
                        outputTypeMapOperation0(pid + "." + name, type, "        ", sb);

                        // ****************************************************
                        // Arrayの場合の #id を出力
                        // ****************************************************
                        if (isArray0ref) {
                            // Adds ${pid.name#id}, typed with id_type, after the value entry.
                            StringBuilder nb = new StringBuilder();
                            nb.append(pid);
                            nb.append(".");
                            nb.append(name);
                            nb.append("#id");
                            sb.append(outputTypeMapOperation(nb.toString(), id_type));
                        }

                    }
                }
            }
        }
        // ****************************************************
        // 特殊変数の処理
        // ****************************************************
        sb.append(ReplaceMapHelperGeneratorUtil.setUsernameTypeCode("        "));
        // Together with the username line above, these add the creation-date and model-name
        // variables after all item entries.
        sb.append(ReplaceMapHelperGeneratorUtil.setCreatedateTypeCode("        "));
        sb.append(ReplaceMapHelperGeneratorUtil.setModelnameTypeCode("        "));

        sb.append("        ");
        sb.append("return typeMap;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
}
