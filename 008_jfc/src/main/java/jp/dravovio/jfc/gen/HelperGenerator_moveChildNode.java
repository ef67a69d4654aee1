/*
 * Generates two helper methods, moveUp<Child> and moveDown<Child>, that move one element of a
 * child array one place by exchanging its key value with its neighbour's and then re-sorting the
 * array by that key. Nothing is generated when the model has an idref. The key is the child part
 * of the first autokey item whose parent part equals the child item's name. When no such item
 * exists, both methods are still emitted but with empty bodies. process0 writes the shared body,
 * parameterised by the boundary index that makes the move a no-op and by the neighbour index
 * expression.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***
 * 子ノードの順番変更用のメソッドの定義生成クラス
 *
 */
public class HelperGenerator_moveChildNode extends HelperGeneratorBaseTask {

    protected Logger        logger = LogManager.getLogger(HelperGenerator_moveChildNode.class.getName());
    protected Project      project;
    // 子も含む Modelitem
    protected Modelitem     mitem;

    /***
     * コンストラクタ
     * <p>
     * @param project プロジェクト
     * @param model model
     * @param mitem mitem
     * @param hgen HelperGenerator
     */
    public HelperGenerator_moveChildNode(Project project, Model model, Modelitem mitem, HelperGenerator hgen){

        this.project = project;
        this.model   = model;
        this.mitem   = mitem;
        this.hgen    = hgen;
        // The resource bundle supplies the text of the generated method comments.
        this.rman    = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");        
    }

    /**
     * 生成処理
     * @return ソースコード
     */
    @Override
    public String process(){
        return process("");
    }
    
    /**
     * 生成処理
     * @param basetab タブ
     * @return ソースコード
     */
    @Override
    public String process(String basetab){
        StringBuilder sb = new StringBuilder();
        // A model with a non-empty idref gets no move methods, and the result is an empty string.
        if(model.getIdref() != null && model.getIdref().length() > 0){
            return sb.toString();
        }

        String id        = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String packagename = AppSchemaUtil.getPackagename(model, project);

        String cnode_id  = mitem.getName();
        String cnode_mitem_classname  = AppSchemaUtil.getModelitemClassname(mitem); // 子ノードのクラス名

        String cnode_pkey = null; // 子ノードの primary key

        // 子ノードの primary key の取得
        IModelChoice[] imc = model.getContent();
        if(imc != null){
            // The scan stops at the first matching autokey item, so only one key field is ever
            // used.
            for(int i=0; i<imc.length; i++){
                if(imc[i] instanceof Modelitem){
                    Modelitem _mitem = (Modelitem)imc[i];
                    if(_mitem.getAutokey()){
                        String s = AppSchemaUtil.getParentPart(_mitem.getName());
                        if(s.equals(cnode_id)){
                            cnode_pkey = AppSchemaUtil.getChildPart(_mitem.getName());
                            break;
                        }
                    }
                }
            }
        }

        // MOVE UP (配列を上にずらす)
        String[] msg_param = new String[2];
        msg_param[0] = id + " " + classname;
        msg_param[1] = "index";
        // The child item name is passed as the message argument, and the method comment documents
        // the model object and the index parameter.
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.moveupchildnode", cnode_id), msg_param, null));

        sb.append("    "); // 4
        sb.append("public void moveUp");
        sb.append(JavaSourceGenerator.capFirst(mitem.getName()));
        sb.append("(");
        sb.append(classname).append(" ").append(id);
        sb.append(", int index)").append(CR);
        sb.append("    "); // 4
        sb.append("{").append(CR);

        // Without a key field the method body stays empty, so calling moveUp does nothing.
        if(cnode_pkey != null){
            // For moveUp the boundary is index 0, which has no upper neighbour, and the neighbour
            // is index-1.
            process0(id, cnode_id, cnode_pkey, cnode_mitem_classname, packagename, "0", "index-1", sb);
        }

        sb.append("    "); // 4
        sb.append("}").append(CR);
        sb.append(CR);

        // MOVE DOWN (配列を下にずらす)
        msg_param = new String[2];
        msg_param[0] = id + " " + classname;
        msg_param[1] = "index";
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.movedownchildnode", cnode_id), msg_param, null));

        sb.append("    "); // 4
        sb.append("public void moveDown");
        sb.append(JavaSourceGenerator.capFirst(mitem.getName()));
        sb.append("(");
        sb.append(classname).append(" ").append(id);
        sb.append(", int index)").append(CR);
        sb.append("    "); // 4
        sb.append("{").append(CR);

        if(cnode_pkey != null){
            // For moveDown the boundary is the last index and the neighbour is index+1, e.g. with
            // three elements index 2 returns unchanged and index 1 swaps with 2.
            process0(id, cnode_id, cnode_pkey, cnode_mitem_classname, packagename, cnode_id+"_ary.length-1", "index+1", sb);
        }

        sb.append("    "); // 4
        sb.append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }


    // 共通処理
    private void process0(String id, String cnode_id, String cnode_pkey, String cnode_mitem_classname, String packagename, String cond, String index, StringBuilder sb){
        // The array is declared with the package prefix and the child item class name, and is read
        // through the parent's getter.
        sb.append("        "); // 8
        sb.append(packagename).append(cnode_mitem_classname);
        sb.append("[] ").append(cnode_id+"_ary = ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(cnode_id));
        sb.append(";");
        sb.append(CR);
        sb.append("        "); // 8
        sb.append("if (");
        sb.append(cnode_id+"_ary == null || ");
        // The emitted guard returns for a null array, an array of one element, or an index already
        // at the boundary.
        sb.append(cnode_id+"_ary.length <= 1 || index == ");
        sb.append(cond).append(") {");
        sb.append(CR);
        sb.append("            "); // 12
        sb.append("return;").append(CR);
        sb.append("        "); // 8
        sb.append("}").append(CR);

        sb.append("        "); // 8
        // The saved key is declared as int, so the key getter must return a value assignable to
        // int.
        sb.append("int _tmp = ");
        sb.append(cnode_id+"_ary[index]").append(JavaSourceGenerator.getterFullMethod(cnode_pkey));
        sb.append(";").append(CR);

        sb.append("        "); // 8
        // The element at index takes the neighbour's key and the neighbour takes the saved one,
        // e.g. keys 1,2,3 with moveUp at index 2 become 1,3,2.
        sb.append(cnode_id+"_ary[index].").append(JavaSourceGenerator.setterMethod(cnode_pkey)).append("(");
        sb.append(cnode_id+"_ary[").append(index).append("]").append(JavaSourceGenerator.getterFullMethod(cnode_pkey));
        sb.append(");").append(CR);

        sb.append("        "); // 8
        sb.append(cnode_id+"_ary[").append(index).append("].").append(JavaSourceGenerator.setterMethod(cnode_pkey));
        sb.append("(_tmp);");
        sb.append(CR);

        sb.append("        "); // 8
        sb.append("Comparator comp = ");
        sb.append("new org.apache.commons.beanutils.BeanComparator(");
        // BeanComparator orders by the key property, and NullComparator(false) sorts elements with
        // a null key first. Re-sorting the example keys 1,3,2 ascending puts the two objects in
        // each other's place.
        sb.append("StringUtil.convertELProperty(\"").append(cnode_pkey).append("\"), new org.apache.commons.collections.comparators.NullComparator(false));");
        sb.append(CR);

        sb.append("        "); // 8
        // An exception from the sort is caught and not reported, and the array is still written
        // back below.
        sb.append("try {");
        sb.append(CR);

        sb.append("            "); // 12
        sb.append("Arrays.sort(");
        sb.append(cnode_id+"_ary");
        sb.append(", comp);");
        sb.append(CR);

        sb.append("        "); // 8
        sb.append("} catch (Exception e) {");
        sb.append(CR);

        sb.append("        "); // 8
        sb.append("}");
        sb.append(CR);

        sb.append("        "); // 8
        // Setting the array back on the parent stores the re-sorted order in the parent object.
        sb.append(id);
        sb.append(".").append(JavaSourceGenerator.setterMethod(cnode_id)).append("(");
        sb.append(cnode_id+"_ary").append(");");
        sb.append(CR);
    }
}
