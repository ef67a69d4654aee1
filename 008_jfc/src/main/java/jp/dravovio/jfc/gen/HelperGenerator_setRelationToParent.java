/*
 * Generates Java source text for two setRelationToParent helper methods and a default-size
 * calculation method, for the case where an insert or copy action of the parent model lists the
 * current model as an updateList data item. process(String) first searches the parent's actions
 * for a non-blank default-size expression and returns an empty string when there is none.
 * Otherwise it assembles, in order, javadoc, a delegating overload, an overload with an empty body
 * and the calculation code. The project, model and parent set by the constructor are read without
 * null checks, so all three must be set before process is called.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * モデルの親モデルとの関係性を設定するためのヘルパーメソッドを生成します。
 * 具体的にはupdateListデータアイテムを持つinsertまたはcopyアクションに関連する親モデルに
 * 対して呼び出されます。
 */
public class HelperGenerator_setRelationToParent extends HelperGeneratorBaseTask {

    /**
     * プロジェクト
     */
    protected Project project;

    /**
     * 親モデルです。
     */
    protected Model parent;

    /**
     * ロガーです。
     */
    protected Logger logger = LogManager.getLogger(HelperGenerator_setRelationToParent.class.getName());

    /**
     * インスタンスを生成します。
     *
     * @param project プロジェクト
     * @param model  モデルクラス
     * @param parent 親モデル
     */
    public HelperGenerator_setRelationToParent(Project project, Model model, Model parent) {
        this.project = project;
        this.model = model;
        this.parent = parent;
        // rman supplies the localized javadoc text looked up under
        // helper.comment.updateList.setDefaultChild in process.
        this.rman= ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String process() {
        return process("");
    }

    /**
     * 親モデルとの関係を設定するsetRelationToParentメソッドと、
     * 既定件数を計算するメソッドのソースコードを生成します。<br>
     * 既定件数の式が定義されていない場合は空文字列を返します。
     * @param basetab ベースタブ
     * @return 生成したソースコード
     */
    @Override
    public String process(String basetab) {
        Dataitem dataitem=null;
        String defaultSizeExpr = null;

        // Only actions belonging to the parent model are searched, because the updateList item
        // refers to the child model from within the parent's action.
        Action[] actions = AppSchemaUtil.getActionByModelId(project, parent.getId());
        action:
        for (Action action : actions) {
            // Other action types are ignored; for example, an update action with a matching
            // updateList item contributes no default size.
            if ("insert".equals(action.getType()) || "copy".equals(action.getType())) {
                Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
                for (Dataitem _dataitem : dataitems) {
                    if ("updateList".equals(_dataitem.getType())
                            && model.getId().equals(_dataitem.getIdref())) {
                        // defaultSizeExpr is overwritten on each match, so a blank value from one
                        // match is replaced by a later one. The labeled break stops both loops at
                        // the first non-blank expression, and any later actions are never
                        // examined.
                        defaultSizeExpr=_dataitem.getDefaultSize();
                        if (StringUtils.isNotBlank(defaultSizeExpr)) {
                            dataitem=_dataitem;
                            break action;
                        }
                    }
                }
            }
        }
        // Covers both cases, no matching item (null) and matches whose defaultSize is only
        // whitespace; in either case no helper code is generated at all.
        if (StringUtils.isBlank(defaultSizeExpr)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // modelのpackage名称を取得
        Model store = AppSchemaUtil.getStoreModel(model);
        String ulp_packagename = AppSchemaUtil.getPackagename(model, project);

        String ulp_classname = AppSchemaUtil.getClassname(model);
        String ulp_id = model.getId();
        String ulp_fullclassname = ulp_packagename + ulp_classname;

        String parent_packagename = AppSchemaUtil.getPackagename(parent, project);
        String parent_classname = AppSchemaUtil.getClassname(parent);
        String parent_id = parent.getId();
        // The full class name is a plain concatenation of package name and class name, and it
        // becomes the parameter type in both generated signatures.
        String parent_fullclassname = parent_packagename + parent_classname;

        StringBuilder code_sb = new StringBuilder();
        String[] params;
        
        // calcの場合は<autocalc>.setContentが計算式
        Autocalc autocalc4defaultSize=new Autocalc();
        // The expression is wrapped in a synthetic Autocalc of type operation so the existing calc
        // generator can turn it into a method.
        autocalc4defaultSize.setContent(defaultSizeExpr);
        autocalc4defaultSize.setType("operation");
        Set<String> lpModelAttrNameSet=new HashSet<String>();

        HelperGenerator_calc hcalc=new HelperGenerator_calc(project,parent,null,
        		   "getDefaultSize");
        // The synthetic item is an int named with an underscore plus the parent id and is marked
        // transient; it exists only to drive the calc generator.
        Modelitem c_sitem=new Modelitem();
        c_sitem.setName("_"+parent_id);
        c_sitem.setType("int");
        c_sitem.setTransient(true);
        // The calc code is generated here but appended only at the end, so the output lists both
        // setRelationToParent methods first and the calculation method last.
        code_sb.append(hcalc.gAutocalc(c_sitem, autocalc4defaultSize, lpModelAttrNameSet));
        
        // javadocコメントを出力
        String[] arg_param2 = {"parent " + parent_fullclassname,
                "p ActionParameter"
        };
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.updateList.setDefaultChild"),
                arg_param2, null));
        
        // アクションメソッドのシグネチャを出力
        sb.append("    ");
        sb.append("public void setRelationToParent(").append(CR);
        sb.append("        ").append(parent_fullclassname).append(" ");
        sb.append(parent_id).append(", ");
        sb.append("String action, ActionParameter p)").append(CR);
        sb.append("    ").append("{").append(CR);

        sb.append("        ");
        // With a parent id of "order", this emits "int _defaultSize = getDefaultSize_order(order,
        // p, false);". The parent id serves both as the method suffix and as the parameter name
        // declared in the signature above.
        sb.append("int _defaultSize = getDefaultSize_").append(parent_id).append("(");
        sb.append(parent_id).append(", p, false);").append(CR);

	    sb.append("        ");
	    // The generated overload hands the computed size to the overload emitted next, passing the
	    // action string through unchanged.
	    sb.append("setRelationToParent(_defaultSize, ").append(parent_id).append(", ");
	    sb.append("action, p);").append(CR);

        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        params=new String[]{
                "_defaultSize int",
                "parent " + parent_fullclassname,
                "p ActionParameter"
        };
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.updateList.setDefaultChild"),
                params, null));

        sb.append("    ");
        // This overload receives the size as its first argument, and the text emitted for it is
        // only the signature and a brace pair.
        sb.append("public void setRelationToParent(").append(CR);
        sb.append("        ");
        sb.append("int _defaultSize, ");
        sb.append(parent_fullclassname).append(" ");
        sb.append(parent_id).append(", ");
        sb.append("String action, ActionParameter p)").append(CR);
        sb.append("    ").append("{").append(CR);

        sb.append("    ");
        sb.append("}").append(CR);
        sb.append(CR);

        sb.append(code_sb);

        return sb.toString();
    }
}
