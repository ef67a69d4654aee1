/*
 * Builds the generation list model, whose id is the model id plus "_gc" replaced by "_gl". Its
 * idref comes from the model's genid setting. Filling its items is passed to the injected
 * BGenerationListModelitem. It is created only when the generation list page is shown for the
 * model.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * ファイル生成対象一覧モデルの作成（必要な場合のみ）
 */

@Component("BGenerationListModel")
public class BGenerationListModel extends BListModel
{

    @Autowired
    @Qualifier("BGenerationListModelitem")
    private BGenerationListModelitem bGenerationListModelitem_;

    @Override
    public boolean isValid(String modelId, Project project)
    {
        return Utils.isShowListGenerationPage(modelId, con_);
    }

    @Override
    public String getId(String modelId)
    {
        // BGenerationListPresentationModel uses this "_gl" id as its idref.
        return modelId + "_gl";
    }

    /** The generation model (the model's useGeneration), whose records it reads. */
    @Override
    public String getIdref(String modelId)
    {
        return Utils.getProperGenId(modelId, con_.getModelValue(modelId, "model/@genid"));
    }

    @Override
    public void setModelitem(String modelId, Model hlmodel, Project project)
    {
        // If no list item builder was injected, the model gets no items.
        if (bGenerationListModelitem_ != null) {
            bGenerationListModelitem_.create(modelId, hlmodel, project);
        }
    }
}
