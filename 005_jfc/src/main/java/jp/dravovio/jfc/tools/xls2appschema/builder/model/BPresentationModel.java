/*
 * Builds the presentation model for a model id: the generated id is the model id plus "_p" (for
 * example "order" becomes "order_p") and the type is "presentation". setModelAttribute adds CSV
 * output and a column-name rule on top of the base attributes. Item creation is handed to the
 * injected BPresentationModelitem.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * おもてモデルの場合のテンプレートです。
 *
 */
@Component("BPresentationModel")
public class BPresentationModel extends BModelTemplate {

    /**
     * おもてモデルのアイテムの作成です。
     *
     */
    @Autowired
    @Qualifier("BPresentationModelitem")
    private BPresentationModelitem bPresentationModelitem_;

    /**
     * デフォルトのコンストラクタです。
     *
     */
    public BPresentationModel() {
    }

    /** {@inheritDoc} */
    @Override
    public String getId(String modelId) {
        return modelId + "_p";
    }

    /** {@inheritDoc} */
    @Override
    public String getType() {
        return "presentation";
    }

    /** {@inheritDoc} */
    @Override
    public void setModelAttribute(String modelId, Model pmodel, Project project) {
        // The base attributes are set first, and the presentation-only settings are layered on top
        // of them.
        super.setModelAttribute(modelId, pmodel, project);

        // モデルにCSV出力指定。
        boolean csvoutput = Utils.isCsvoutput(modelId, con_);
        // CSV output is only ever switched on here and is never set to false, so a model without
        // the flag keeps whatever default it has.
        if (csvoutput) {
            pmodel.setCsvOutput(true);
        }
        // The condition is carried in the key itself, which ends in "=name". Any non-blank value
        // under that key selects the "name" rule. A blank value leaves the rule unset.
        String tmp = con_.getModelValue(modelId, "model/@columnNameRule=name");
        if (StringUtils.isNotBlank(tmp)) {
            pmodel.setColumnNameRule("name");
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setModelitem(String modelId, Model pmodel, Project project) {
        // When no item builder is present, the model is left without items from this step.
        if (bPresentationModelitem_ != null) {
            bPresentationModelitem_.create(modelId, pmodel, project);
        }
    }
}
