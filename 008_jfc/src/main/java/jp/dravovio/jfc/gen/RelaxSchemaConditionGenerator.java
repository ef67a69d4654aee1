/*
 * Builds the RELAX schema text for a condition model on top of the store generator. It opens a
 * top-level element for the model, adds one entry per Modelitem, adds a repeatable
 * noselection_jshparam reference, then closes the element. Child element definitions are collected
 * in a second buffer, sb0, which is written last. Per-item definitions that createSchema gathers
 * in multiElementMap are written in between, each as its own top-level element. The hook methods
 * below return fixed false or null values for this model kind.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RELAXスキーマ生成クラス（主に条件オブジェクト）
 *
 */
public class RelaxSchemaConditionGenerator extends RelaxSchemaStoreGenerator {

    // ログ出力用
    protected Logger logger = LogManager.getLogger(RelaxSchemaConditionGenerator.class.getName());

    public RelaxSchemaConditionGenerator(Project project, Model model) {
        super(project, model);
    }

    /**
     * RELAXスキーマのメソッド生成
     * @return   生成したデータ
     */
    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();

        // model idref取得
        Model smodel = null;
        // smodel is set only when the idref resolves to a Model; for a null idref or any other
        // node type it stays null and simc is never filled.
        IRNode node = model.getIdrefAsIRNode();
        if ((node != null) && (node instanceof Model)) {
            smodel = (Model)node;
        }

        // model要素
        IModelChoice[] imc = model.getContent();
        // Null or empty content returns early with an empty top-level element, so neither the
        // noselection reference nor any child definitions are written for such a model.
        if (imc == null || imc.length==0) {
            // 要素がない場合
            sb.append(gStartTopLevelElement(model));
            sb.append(rsman.gEmptyElement());
            sb.append(rsman.gFinishTopLevelElement());
            return sb.toString();
        }

        IModelChoice[] simc = null;
        if (smodel != null) {
            simc = smodel.getContent();
        }
        sb.append(gStartTopLevelElement(model));

        // model -> modelitemの出力
        StringBuilder sb0 = new StringBuilder();
        Map multiElementMap = new HashMap();
        for (int i=0; i<imc.length; i++) {
            // Only Modelitem entries produce output; any other IModelChoice kind in the content is
            // skipped.
            if (imc[i] instanceof Modelitem) {
                Modelitem item = (Modelitem)imc[i];
                sb.append(createSchema(item, item, null,null, multiElementMap, sb0));
            }
        }

        // 特殊要素の追加
        sb.append(addSpecialElement_noselection(sb0));

        // The noselection reference must be appended before this call so it is placed inside the
        // model's top-level element rather than after it.
        sb.append(rsman.gFinishTopLevelElement());

        // 複数選択/制約キーの変換
        if (multiElementMap.size()>0) {
            // HashMap gives no fixed key order, so the order of these extra top-level elements can
            // differ from the order of the items in the model.
            Iterator it = multiElementMap.keySet().iterator();
            while (it.hasNext()) {
                String modelitemname = (String)it.next();
                StringBuilder sbm = (StringBuilder)multiElementMap.get(modelitemname);

                String refname = getRefnameByModelitemName(modelitemname);
                String elemname = getElemnameByModelitemName(modelitemname);

                Modelitem mitem = AppSchemaUtil.getModelitem(modelitemname, this.model);
                String classname = AppSchemaUtil.getModelitemClassname(mitem);

                // An entry whose builder stayed empty writes nothing, so no empty top-level
                // element is defined for it.
                if (sbm.length() > 0) {
                    // 要素が出力されている場合のみ定義する
                    sb.append(rsman.gStartTopLevelElement(refname, elemname, classname));
                    sb.append(sbm.toString());
                    sb.append(rsman.gFinishTopLevelElement());
                }
            }
        }
        sb.append(sb0.toString());

        return sb.toString();
    }

    /**
     * getUseMultipleitem
     */
    protected boolean getUseMultipleitem() {
        return false;
    }

    /**
     * getUseChilditemContainer
     */
    protected boolean getUseChilditemContainer() {
        return false;
    }

    /** 特殊要素の生成（noselection） */
    protected String addSpecialElement_noselection(StringBuilder sb0) {
        StringBuilder sb = new StringBuilder();

        // The same literal supplies refname, elemname and classname, so all three derive from
        // noselection_jshparam. The returned text holds only a zero-or-more reference. The
        // string-typed child definition, with every flag false and the last three arguments null,
        // goes into sb0.
        String _refname = getRefnameByModelitemName("noselection_jshparam");
        String _elemname = getElemnameByModelitemName("noselection_jshparam");
        String _classname = capFirst("noselection_jshparam");

        sb.append(rsman.gZeroOrMoreReference(_refname, _elemname, "special element"));

        sb0.append(createChildSchema(_refname, _elemname, _classname,
                "string", false,false,false,false,
                false,false,null,null,null));

        return sb.toString();
    }

    /**
     * 拡張クラス名を取得する
     *
     * @return 拡張クラス名
     */
    protected String getRelaxerObjectExtendClassname() {
        return null;
    }

    /**
     * このクラスのモデルに対する関連クラスを生成するか取得（生成しない）。
     *
     * @param smodel 関連クラスのモデル
     * @return 生成しないならfalse
     */
    protected boolean isOutputPrimaryKeyInContainer(Model smodel) {
        return false;
    }
}
