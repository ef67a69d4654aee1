/*
 * Builds the RELAX schema for a presentation model that refers to a list model, following two
 * idref hops: presentation to list model to the list's underlying model. The underlying model's
 * items are written by gRelaxSchemaMethod0. The updatelist flag drives the differences: extra item
 * attribute and Jfcerror reference after the start element, a Jfcerror element after the items,
 * parent parameter maps, and 2-item multiple selection.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RELAXスキーマ生成クラス（リストP）
 *
 */
public class RelaxSchemaListPGenerator extends RelaxSchemaPresentationGenerator {

    // ログ出力用
    protected Logger logger = LogManager.getLogger(RelaxSchemaListPGenerator.class.getName());

    public RelaxSchemaListPGenerator(Project project, Model model) {
        super(project, model);
    }

    /**
     * RELAXスキーマのメソッド生成
     * @return   生成したデータ
     */
    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();

        sb.append(gStartTopLevelElement(model));
        
        // 一覧更新フラグ
        if (model.getUpdatelist()) {
            // 一覧のItem要素
            sb.append(rsman.gUpdateListItemAttr("  "));
            // 一覧のJfcerror要素
            sb.append(rsman.gUpdateListJfcerrorElementRef("  "));
        }

        // リストモデル取得
        Model lmodel = null;
        IRNode node = model.getIdrefAsIRNode();
        if ((node != null) && (node instanceof Model)) {
            lmodel = (Model)node;
        }
        if (lmodel != null) {
            // smodel is not a local here. It is reset so that a value left from an earlier use is
            // not reused when the list model has no resolvable idref.
            smodel = null;
            node = lmodel.getIdrefAsIRNode();
            if ((node != null) && (node instanceof Model)) {
                smodel = (Model)node;
            }
            // model個性ありの場合にmodelでのschema生成（リストPには必要）
            if (smodel != null) {
                sb.append(gRelaxSchemaMethod0(smodel));
            }
        }
        
        // 一覧更新フラグ
        if (model.getUpdatelist()) {
            // 一覧のJfcerror要素
            sb.append(rsman.gUpdateListJfcerrorElement());
        }
        
        return sb.toString();
    }

    /**
     * そのモデルがRELAXスキーマで定義されている場合の開始データを生成する。
     * @param model   初期化データのmodel
     * @return   生成データを返す
     */
    protected String gStartTopLevelElement(Model model) {
        StringBuilder sb = new StringBuilder();
        String refname = model.getId();

        sb.append(rsman.gStartTopLevelElement_ListP(model));
        registName(refname);
        return sb.toString();
    }

    /**
     * Map変数の値を取得
     * @param isPrimarykeyFlag プライマリキーか
     * @param isMasterFlag 制約キーか
     * @param isAutodefaultFlag 自動採番か
     * @param isMultipleFlag 複数選択項目か
     * @param isAnormFlag 異常値
     * @param isControlFlag 制御値
     * @return   Mapの値
     */
    protected Map getParamMap(boolean isPrimarykeyFlag, boolean isMasterFlag,
                boolean isAutodefaultFlag, boolean isMultipleFlag, boolean isAnormFlag, boolean isControlFlag) {
        
        // With updatelist set, the parent's map is returned unchanged.
        if (model.getUpdatelist()) {
            // 一覧更新フラグがtrueの場合、Map変数は親クラスの処理を呼び出す
            return super.getParamMap(isPrimarykeyFlag, isMasterFlag, isAutodefaultFlag, isMultipleFlag, isAnormFlag, isControlFlag);
        }
        
        // Without updatelist the map holds four keys and ignores the multiple, anorm and control
        // flags. For example, flags (true, false, true, true, false, false) give isPrimaryKey
        // true, isMaster false, isAutodefault true and isUnique false. The booleans are autoboxed.
        Map paramMap = new HashMap();
        paramMap.put("isPrimaryKey", isPrimarykeyFlag);
        paramMap.put("isMaster", isMasterFlag);
        paramMap.put("isAutodefault", isAutodefaultFlag);
        paramMap.put("isUnique", Boolean.FALSE);

        return paramMap;
    }
    
    /**
     * 2-item複数選択を利用するか。
     * @return 利用するならtrue
     */
    protected boolean isValidDualinput() {
        // The result follows updatelist directly: true when it is set, false otherwise.
        if (model.getUpdatelist()) {
            // 一覧更新フラグがtrueの場合、2-item複数選択を利用する
            return true;
        }

        return false;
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
