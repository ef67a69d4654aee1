/*
 * Presentation-side modelitem that also builds an LpModel for its owning model.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * modelitem要素を所有している presentation型のmodel, list型のmodelitem方用のクラス
 */
public class LpModelitem extends AbstractModelitem implements LpItem {

    /**
     * 項目の親要素
     */
    protected LpModel lpModel;

    /**
     * コンストラクタ
     * 
     * @param model
     * @param modelitem
     */
    public LpModelitem(Model model, Modelitem modelitem) {
        super(model, modelitem);
        // Building LpModel here makes construction fail with IllegalArgumentException when the
        // model is not of type presentation.
        lpModel = new LpModel(model);
    }

}
