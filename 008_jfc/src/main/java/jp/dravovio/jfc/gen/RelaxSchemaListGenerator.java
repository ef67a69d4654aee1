/*
 * Builds the RELAX schema for a list model. It opens a list-specific top-level element and
 * registers the model id. It then passes to gRelaxSchemaMethod0 the model that the idref points
 * to, or the list model itself when there is none. The hooks below turn off primary-key container
 * output and the extended class name.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RELAXスキーマ生成クラス（リスト）
 *
 */
public class RelaxSchemaListGenerator extends RelaxSchemaStoreGenerator {

    // ログ出力用
    protected Logger logger = LogManager.getLogger(RelaxSchemaListGenerator.class.getName());

    public RelaxSchemaListGenerator(Project project, Model model) {
        super(project, model);
    }

    /**
     * RELAXスキーマのメソッド生成
     * @return   生成したデータ
     */
    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();

        sb.append(gStartTopLevelElement(model));

        // model idref取得
        Model smodel = null;
        IRNode node = model.getIdrefAsIRNode();
        if ((node != null) && (node instanceof Model)) {
            smodel = (Model)node;
        }
        // model個性なしの場合にmodelでのschema生成
        if (smodel == null) {
            smodel = model;
        }

        // model -> modelitem の出力
        sb.append(gRelaxSchemaMethod0(smodel));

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

        // The start text comes from the list-specific manager call rather than the generic one.
        // The model id is then registered as the reference name.
        sb.append(rsman.gStartTopLevelElement_List(model));
        registName(refname);
        return sb.toString();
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

    /**
     * 拡張クラス名を取得する
     *
     * @return 拡張クラス名
     */
    protected String getRelaxerObjectExtendClassname() {
        return null;
    }
}
