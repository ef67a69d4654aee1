/*
 * Generates the source of one helper method that sorts the child array of a tree-node model item
 * by the sort buttons set on that node's child display items. isUseFixSort gathers the sort keys
 * from the first insert or update action whose presentations set any such buttons. process turns
 * each key into a BeanComparator, chains them in key order, sorts the array and writes it back
 * through the setter. No method is emitted when the model has an idref or no sort key is found.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Modelitemの下位層リストをソートするheperクラスのソースコード自動生成タスク
 */
public class HelperGenerator_sortChildNode extends HelperGenerator_beforeUpdate {

    /** Modelitem オブジェクト */
    protected Modelitem mitem;

    /** logging support */
    protected Logger logger = LogManager
            .getLogger(HelperGenerator_sortChildNode.class.getName());

    /**
     * JavaSourceGeneratorタスクの新しいオブジェクトを生成する
     */
    public HelperGenerator_sortChildNode(
            Project project, // Projectオブジェクト
            Model model, // Modelオブジェクト
            Modelitem mitem,
            HelperGenerator hgen) { // 自分の親オブジェクト
        super(project, model, hgen);
        // The tree-node item whose children are sorted; its name serves both as the child property
        // name and as the prefix that picks its child items.
        this.mitem = mitem;
    }

    /**
     * helperソースを生成するメソッド。
     *
     * @return 生成されたソースコード（String型）
     */
    @Override
    public String process() {
        return process("");
    }

    /**
     * helperソースを生成するメソッド。
     *
     * @param basetab java fileの先頭に入れるtab
     * @return 生成されたソースコード（String型）
     */
    @Override
    public String process(String basetab) {
        // A model that refers to another model through idref gets no sort method from this task.
        if (this.model.getIdref() != null && this.model.getIdref().length() > 0) {
            return sb.toString(); // has no content, do nothing
        }
        String id = this.model.getId();
        String classname = AppSchemaUtil.getClassname(this.model);
        String packagename = AppSchemaUtil.getPackagename(this.model, this.project);
        // ツリーノードのModelitem
        String cnode_id = this.mitem.getName();
        String cnode_mitem_classname = AppSchemaUtil.getModelitemClassname(this.mitem);
        // An empty key set means no child item has a sort button, so "" is returned and callers
        // can append the result unconditionally.
        Set<String> sortSet = HelperGenerator_sortChildNode.isUseFixSort(this.project, this.model, this.mitem);
        if (sortSet.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // コメント部：start
        String msg_param[] = new String[2];
        msg_param[0] = id + " " + classname;
        msg_param[1] = "p ActionParameter";
        sb.append(CommentGenerator.gComment(
            this.rman.getValue("helper.comment.sortchildnode", cnode_id), // 目的
            msg_param, // 引数
            null)); // 返り値
        // コメント部：end
        sb.append("    ").append("public void sort");
        sb.append(JavaSourceGenerator.capFirst(this.mitem.getName()));
        sb.append("(").append(classname);
        sb.append(" ").append(id).append(",");
        sb.append("ActionParameter p)").append(CR);
        sb.append("    ").append("{").append(CR);
        // The generated body first copies the child array out through the full getter into a local
        // named after the node with an "_ary" suffix, typed as the package-qualified modelitem
        // class.
        sb.append("        ").append(packagename);
        sb.append(cnode_mitem_classname).append("[] ");
        sb.append(cnode_id + "_ary = ").append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(cnode_id)).append(";");
        sb.append(CR);
        sb.append("        ");
        // ComparatorChain consults its comparators in the order they were added, so earlier keys
        // decide first and later ones only break ties; that order is the LinkedHashSet's discovery
        // order.
        sb.append("org.apache.commons.collections.comparators.ComparatorChain comp = ");
        sb.append(CR).append("            ");
        sb.append("new org.apache.commons.collections.comparators.ComparatorChain();");
        sb.append(CR);
        Iterator<String> it = sortSet.iterator();
        while (it.hasNext()) {
            String key = it.next();
            // The flag is reset for every key, so only keys that carry the desc: marker get the
            // ReverseComparator wrapper.
            boolean isDescFlag = false;
            sb.append("        ").append("comp.addComparator(");
            if (key.startsWith("desc:")) {
                key = key.substring("desc:".length() + 1);
                isDescFlag = true;
            }
            if (isDescFlag) {
                sb.append("new org.apache.commons.collections.comparators.ReverseComparator(");
            }
            sb.append("new org.apache.commons.beanutils.BeanComparator(");
            // The BeanComparator's property is built from the child part of the item name,
            // converted by convertELProperty.
            sb.append("\"").append(JavaSourceGenerator.convertELProperty(
                    AppSchemaUtil.getChildPart(key)));
            sb.append("\"");
            // ヌル値は非ヌル値より小さいものとして比較する
            sb.append(", new org.apache.commons.collections.comparators.NullComparator(false)");
            sb.append(")");
            // The extra closing parenthesis is written only when a ReverseComparator was opened
            // above, which keeps the generated parentheses balanced.
            if (isDescFlag) {
                sb.append(")");
            }
            sb.append(");");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("try {");
        sb.append(CR).append("            ");
        // Any exception thrown while sorting is caught and dropped inside the generated code, so
        // the setter call below still runs.
        sb.append("Arrays.sort(").append(cnode_id + "_ary").append(", comp);");
        sb.append(CR).append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR).append("        ");
        sb.append("}");
        sb.append(CR).append("        ");
        // The array is handed back to the model through the setter for the node name.
        sb.append(id).append(".");
        sb.append(JavaSourceGenerator.setterMethod(cnode_id)).append("(");
        sb.append(cnode_id + "_ary").append(");");
        sb.append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * デフォルトソートがあるかチェック
     *
     * @param project Projectオブジェクト
     * @param model Modelオブジェクト
     * @param mitem ツリーノードのModelitem
     * @return ソート対象の項目名のセット（降順は"desc:"付き）
     */
    public static Set<String> isUseFixSort(Project project, Model model,
            Modelitem mitem) {
        // LinkedHashSet keeps keys in the order they are found and drops a name found again in
        // another presentation.
        Set<String> sortSet = new LinkedHashSet<>();
        Action[] _actions = AppSchemaUtil.getActionByModelId(project, model.getId());
        IModelChoice[] imc = model.getContent();
        // ツリーノードのModelitem
        String cnode_id = mitem.getName();
        if (_actions != null && _actions.length > 0) {
            for (Action _action : _actions) {
                // Only insert and update actions are searched for sort settings; all other action
                // types are passed over.
                if ("insert".equals(_action.getType())
                        || "update".equals(_action.getType())) {
                    boolean doneFlag = false;
                    Presentation[] _presentations = AppSchemaUtil.getPresentation(
                        project, _action);
                    if (_presentations != null && _presentations.length > 0) {
                        for (Presentation _presentation : _presentations) {
                            for (IModelChoice _imc : imc) {
                                if (_imc instanceof Modelitem) {
                                    Modelitem _mitem = (Modelitem)_imc;
                                    String _name = _mitem.getName();
                                    // 子ノード配下の項目のソート指定を取得する
                                    if (_name.startsWith(cnode_id + "/")) {
                                        Displayitem displayitem = AppSchemaUtil.getDisplayitem(
                                            _name, _presentation);
                                        if (displayitem != null) {
                                            String sort = displayitem.getSortbutton();
                                            // "forward" adds the plain name for ascending order
                                            // and "descend" adds it with the desc: prefix; any
                                            // other value, or a missing display item, adds
                                            // nothing.
                                            if ("forward".equals(sort)) {
                                                sortSet.add(_name);
                                                doneFlag = true;
                                            } else if ("descend".equals(sort)) {
                                                sortSet.add("desc:" + _name);
                                                doneFlag = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // doneFlag covers every presentation of the current action, so the first
                    // insert or update action that yields a key ends the search. Keys from later
                    // actions are never merged in: if the insert action sorts "rows/date", an
                    // update action's "rows/amount" is ignored.
                    if (doneFlag) {
                        return sortSet;
                    }
                }
            }
        }
        // Reached with an empty set when there are no actions or none of them sets a sort button
        // on a child item.
        return sortSet;
    }

}
