/*
 * Produces the source of one getType method for a single store or condition model, mapping
 * replacement-variable names to type strings, with loops in the generated code for repeated items.
 * Items are processed in order. A container item writes a size variable and opens a for loop over
 * _i, and its children are written inside that loop. The loop's closing brace is written when an
 * item with a different parent part arrives, or after the last item. processedContainerName
 * carries this open-loop state from one item to the next, so a container's children are expected
 * to follow it directly.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ReplaceTypeMapHelper クラスを生成します。<br>
 * StoreModel に対するクラスです。<br>
 */
public class ReplaceTypeMapHelperGenerator_Store
        extends ReplaceTypeMapHelperGenerator_base {

    /**
     * ロガーインスタンス
     */
    private static final Logger logger = LogManager.getLogger(ReplaceTypeMapHelperGenerator_Store.class.getName());

    /**
     * コンストラクタ
     */
    public ReplaceTypeMapHelperGenerator_Store(Project project, Model model) {
        super(project, model);
        // For a store model the model is its own source, so the inherited smodel is simply the
        // model itself.
        this.smodel = model;
    }

    /**
     * StoreModel に対するクラスか否かをチェックします。
     * @return 常に true
     */
    @Override
    public boolean isStoreModel() {
        return true;
    }

    /**
     * ListModel に対するクラスか否かをチェックします。
     * @return 常に false
     */
    @Override
    public boolean isListModel() {
        return false;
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
        boolean isConditionModel = false;
        // Condition models reduce every item name to its child part and never use indexed
        // per-child keys.
        if ("condition".equals(model.getType())) {
            isConditionModel = true;
        }

        Model pmodel = AppSchemaUtil.getModel(
                this.project, id, "presentation");
        String pid = pmodel.getId();
        // pid is the presentation model's id; it is used both as the generated parameter name and
        // as the first segment of every item key.
        String pclassname = AppSchemaUtil.getClassname(pmodel);
        AppSchemaUtil.getStoreModel(model);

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
        sb.append("        ").append("final SimpleDateFormat df = new SimpleDateFormat(\"yyyy-MM-dd HH:mm:ss\");").append(CR);
        sb.append("        ").append("final SimpleDateFormat simple_df = new SimpleDateFormat(\"yyyyMMddHHmmss\");").append(CR);
        sb.append(CR);

        Modelitem item = null;
        // A null content array produces a method with only the special-variable entries.
        IModelChoice[] imc = model.getContent();
        // *********************************************************
        // １つ前の処理対象にあった ContainerItem の名前を格納する。
        // *********************************************************
        String processedContainerName = null;
        if (imc!=null) {
            for (int i=0; i<imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    item = (Modelitem)imc[i];

                    // *********************************************************
                    // このモデルアイテムは JFC モデルにより生成されているか？
                    // *********************************************************
                    if ("model".equals(item.getSrcgen()) ||
                            AppSchemaUtil.isGenerationModelitem(item.getName(), this.model)) {
                        // Items produced from the model (srcgen model) or marked as generation
                        // items get no entry.
                        continue;
                    }

                    boolean hasChild = false;
                    String name = item.getName();
                    if (AppSchemaUtil.hasChildPart(name)) {
                        hasChild = true;
                    }

                    // 条件モデルの場合は子部分の名前だけを使い、子なしとして扱う。
                    if (isConditionModel) {
                        // Even a child item is then treated as plain, so its key becomes
                        // ${pid.<child part>} with no index.
                        hasChild = false;
                        // 条件タイプの場合、textsearchjshparam 項目があるが、このアイテムは無視
                        name = AppSchemaUtil.getChildPart(name);
                        // The textsearchjshparam item of a condition model is skipped; the name is
                        // compared after it has been reduced to its child part.
                        if (name.equals("textsearchjshparam")) {
                            continue;
                        }
                    }

                    // ****************************************************
                    // メイン
                    // ****************************************************
                    Modelitem _item = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                            this.project, model.getId(), item);
                    String _type = _item.getType();
                    // isArray0ref is decided from the type of the item reached through any type
                    // reference, while the value and id types below come from the item itself.
                    boolean isArray0ref = setIsArray0ref(_type, item);
                    String type = null;
                    String id_type = null;
                    // masterref: value string, id typed by roleid. storeref: value typed by
                    // rolecontent, id by roleid. Anything else uses the item's own type for both.
                    if ("masterref".equals(item.getType())) {
                        type = "string";
                        id_type = AppSchemaUtil.getModelitemType(
                                this.project, model.getId(), item, "roleid");
                    } else
                    if ("storeref".equals(item.getType())) {
                        type = AppSchemaUtil.getModelitemType(
                                this.project, model.getId(), item, "rolecontent");
                        id_type = AppSchemaUtil.getModelitemType(
                                this.project, model.getId(), item, "roleid");
                    } else {
                        type = item.getType();
                        id_type = item.getType();
                    }

                    // *********************************************************
                    // ContainerName を変更するときに閉じカッコを吐き出す
                    // *********************************************************
                    if (processedContainerName!=null &&
                            !processedContainerName.equals(AppSchemaUtil.getParentPart(item.getName()))) {
                        // The previous container's loop ends once an item's parent part differs
                        // from the recorded container name; this check runs before the current
                        // item can open a new loop.
                        sb.append("        ");
                        sb.append("}").append(CR);
                        processedContainerName = null;
                    }

                    // ****************************************************
                    // 配列の場合のサイズの取得
                    // ****************************************************
                    String sizeVarname = "_size" + AppSchemaUtil.getParentPart(name);
                    // Containers and multiple items first get a size variable named _size followed
                    // by the parent part of the name; for parent part lines this is int
                    // _sizelines, read at runtime from the presentation object.
                    if (item.getHasChild() || AppSchemaUtil.isMultiple(this.project, item)) {
                        sb.append("        ");
                        sb.append("int ").append(sizeVarname).append(" = ");
                        sb.append(pid).append(JavaSourceGenerator.sizeFullMethod(AppSchemaUtil.getParentPart(name)));
                        sb.append(";").append(CR);
                        // *********************************************************
                        // 子あり親なしの場合は、repeat 文を構造させる。
                        // *********************************************************
                        if (item.getHasChild()) {
                            // A container writes no map entry itself: it opens the loop, records
                            // its name so that later children land inside the loop, and moves on.
                            sb.append("        ");
                            sb.append("for (int _i=0; _i<").append(sizeVarname).append("; _i++) {").append(CR);
                            processedContainerName = name;
                            // *********************************************************
                            // 子あり親なしの場合はここまで処理したら終わり。
                            // *********************************************************
                            continue;
                        }
                    }

                    // Inside the loop the key is split into Java string pieces around the index.
                    // For example, pid f, parent lines and child qty give
                    // typeMap.put("${f.lines."+(_i)+".qty}", type), so each index from 0 to size-1
                    // gets its own key at runtime.
                    if (hasChild) {
                        StringBuilder nb = new StringBuilder();
                        nb.append(pid);
                        nb.append(".");
                        nb.append(AppSchemaUtil.getParentPart(name));
                        nb.append(".");
                        nb.append("\"+(_i)+\"");
                        nb.append(".");
                        nb.append(AppSchemaUtil.getChildPart(name));
                        sb.append(outputTypeMapOperation(nb.toString(), type, "            "));

                        // ****************************************************
                        // Arrayの場合の #id を出力
                        // ****************************************************
                        if (isArray0ref) {
                            // The #id entry for a reference child uses the same indexed key with
                            // #id appended.
                            nb = new StringBuilder();
                            nb.append(pid);
                            nb.append(".");
                            nb.append(AppSchemaUtil.getParentPart(name));
                            nb.append(".");
                            nb.append("\"+(_i)+\"");
                            nb.append(".");
                            nb.append(AppSchemaUtil.getChildPart(name));
                            nb.append("#id");
                            sb.append(outputTypeMapOperation(nb.toString(), id_type, "            "));
                        }
                    } else
                    if (AppSchemaUtil.isMultiple(this.project, item)) {
                        // A multiple item without children gets its own loop, opened and closed
                        // here, with keys ${pid.name.<i>}; processedContainerName is left
                        // unchanged.
                        sb.append("        ");
                        sb.append("for (int _i=0; _i<").append(sizeVarname).append("; _i++) {").append(CR);
                        StringBuilder nb = new StringBuilder();
                        nb.append(pid);
                        nb.append(".");
                        nb.append(name);
                        nb.append(".");
                        nb.append("\"+(_i)+\"");
                        sb.append(outputTypeMapOperation(nb.toString(), type, "            "));
                        sb.append("        ");
                        sb.append("}").append(CR);

                    } else {
                        // A scalar item gets one entry ${pid.name}, plus ${pid.name#id} typed with
                        // id_type when isArray0ref holds.
                        StringBuilder nb = new StringBuilder();
                        nb.append(pid);
                        nb.append(".");
                        nb.append(name);
                        sb.append(outputTypeMapOperation(nb.toString(), type));

                        // ****************************************************
                        // Arrayの場合の #id を出力
                        // ****************************************************
                        if (isArray0ref) {
                            StringBuilder nb1 = new StringBuilder();
                            nb1.append(pid);
                            nb1.append(".");
                            nb1.append(name);
                            nb1.append("#id");
                            sb.append(outputTypeMapOperation(nb1.toString(), id_type));
                        }
                    }
                }
            }
        }

        // *********************************************************
        // 最後は閉じカッコを必ず出力する。
        // *********************************************************
        if (processedContainerName!=null) {
            // Closes a loop still open after the last item; without this the braces of the
            // generated method would not balance.
            sb.append("        ");
            sb.append("}").append(CR);
        }

        // Special variables for username, creation date and model name follow the item entries.
        sb.append(ReplaceMapHelperGeneratorUtil.setUsernameTypeCode("        "));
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
