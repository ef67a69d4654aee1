/*
 * Generates the Java source of a processor class that extends TotalProcessorBase and is named
 * through AppSchemaUtil.getExtendClassname with the suffix "Processor". getDefaultImport supplies
 * the import list without duplicates, and gClassDeclaration writes the class header.
 * gHelperMethod0 looks for a showList action with view "total". The action must belong to the
 * model that this model's idref points to, and its list dataitem must refer back to this model. It
 * rejects dimension items tied to a check relation, then hands the action and the output model to
 * HelperTotalGenerator_total. A failed lookup or a rejected item makes it return an empty string.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.log4j.Logger;

public class HelperTotalProcessorGenerator extends HelperGenerator {
    protected Logger logger = Logger.getLogger(HelperTotalProcessorGenerator.class.getName());
    
    /** 固有のインポート文文字列リスト(順不同) */
    protected String[] defaultImportStatement = {
        "java.util.*",
        "java.text.*",
        "org.apache.log4j.Logger",
        "jp.dravovio.util.*",
        AppSchemaUtil.getMyExcelFunctionStaticImport(project),    //カスタマイズExcelFunctionのstatic import文
        "jp.dravovio.jfc.*",
        "jp.dravovio.jfc.app.TotalProcessorBase",
        "jp.dravovio.jfc.tag.CheckLogonBase",
    };

    //コンストラクタ
    public HelperTotalProcessorGenerator(Project project, Model model) {
        // Field initializers such as defaultImportStatement, which calls
        // getMyExcelFunctionStaticImport(project), run only after this super call returns, so they
        // see the project as the superclass constructor left it.
        super(project, model);
    }

    
    /*
     * DefaultのImport文
     */
    public String[] getDefaultImport() {
        List importList = new ArrayList();
        // Entries are copied in array order, and a repeated string is kept only at its first
        // position; e.g. {a, b, a} gives [a, b].
        for (int i = 0; i < defaultImportStatement.length; i++) {
            if (!importList.contains(defaultImportStatement[i])) {
                importList.add(defaultImportStatement[i]);
            }
        }
        
        //Import文を設定
        JavaSourceGenerator.setImportStatement(model, project, importList);
        
        // The array is taken after setImportStatement has received the list, so it reflects the
        // list as that call leaves it.
        return (String[]) (String[]) importList.toArray(new String[0]);
    }
    
    /*
     * classnameを設定
     */
    public String getClassname() {
        return AppSchemaUtil.getExtendClassname(model, "Processor");
    }

    /*
     * クラス宣言の生成
     */
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();

        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends TotalProcessorBase");
        sb.append(CR);

        return sb.toString();
    }

    /*
     * Helperメソッドの生成
     */
    protected String gHelperMethod0() {
        StringBuilder sb = new StringBuilder();

        //total用actionを抽出
        Action action = null;
        Model smodel = null;
        // This model's idref names the source model; its showList actions are searched only when
        // the idref resolves to a Model, otherwise action stays null.
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            smodel = (Model)node;

            Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, smodel.getId(), "showList");
            if (actions != null && actions.length > 0) {
                for (int i = 0; i < actions.length; i++) {
                    if ("total".equals(actions[i].getView())) {
                        Model[] dmodels = AppSchemaUtil.getDataitemAsModel(actions[i], "list");
                        if (dmodels != null && dmodels.length > 0) {
                            Model model_tp = dmodels[0];
                            node = model_tp.getIdrefAsIRNode();
                            if (node != null && node instanceof Model) {
                                Model model_t = (Model)node;
                                // The first total action whose first list dataitem resolves to a
                                // model with this model's id is chosen, and break stops at that
                                // match.
                                if (model_t.getId().equals(model.getId())) {
                                    action = actions[i];
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (action == null) {
            return sb.toString();    //空を返す
        }
        
        View view = AppSchemaUtil.getView(action);
        if (view == null) {
            return sb.toString();    //空を返す
        }

        Item[] _items = view.getItem();
        if (_items == null || _items.length == 0) {
            return sb.toString();    //空を返す
        }
        
        //dimension項目の妥当性をチェック
        {
            boolean errorFlag = false;
            for (int i = 0; i < _items.length; i++) {
                Item _item = _items[i];
                String name = _item.getName();
                String itemname = _item.getContent();
                
                //項目の妥当性チェック
                Modelitem mitem = AppSchemaUtil.getModelitem(itemname, smodel);
                // An item named dimension whose content names a masterref modelitem is rejected
                // when that item's relation, looked up excluding ref, has type check. Every item
                // is checked, so each bad one gets logged before the method gives up.
                if (mitem != null && "dimension".equals(name) && "masterref".equals(mitem.getType())) {
                    Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    if (rel != null && "check".equals(rel.getType())) {
                        Object[] params = new Object[] {
                                smodel.getId(), mitem.getName()
                        };
                        logger.error(rman.getValue("helper.illegal.total.dimension.check", params));
                        errorFlag = true;
                    }
                }
            }
            
            if (errorFlag) {
                return sb.toString();    //空を返す
            }
        }
        
        HelperGeneratorTask hgt = null;
        
        //total用の出力先Model(表示一覧データ)
        Model target = null;
        // Same lookup as in the search. target stays null if the first list model's idref is not a
        // Model, and falls back to this model when no list model is returned.
        Model[] dmodels = AppSchemaUtil.getDataitemAsModel(action, "list");
        if (dmodels != null && dmodels.length > 0) {
            Model model_lp = dmodels[0];
            IRNode _node = model_lp.getIdrefAsIRNode();
            if (_node != null && _node instanceof Model) {
                target = (Model)_node;
            }
        } else {
            target = model;    //見つからない場合、対象Modelと同じもの
        }
        
        // メソッド生成処理
        sb.append(CR);
        hgt = new HelperTotalGenerator_total(project, target, action);
        sb.append(hgt.process());
        return sb.toString();
    }

}
