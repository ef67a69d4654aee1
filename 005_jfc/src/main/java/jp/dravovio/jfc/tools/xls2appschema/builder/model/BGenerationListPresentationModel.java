/*
 * Builds the presentation model of the generation list. Its id is the model id plus "_glp", and it
 * points to the "_gl" list model. It is created only when the generation list page is shown for
 * the model. Its items are built by the injected BGenerationListPresentationModelitem.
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

@Component("BGenerationListPresentationModel")
public class BGenerationListPresentationModel extends BListPresentationModel
{
    @Autowired
    @Qualifier("BGenerationListPresentationModelitem")
    private BGenerationListPresentationModelitem bGenerationListPresentationModelitem_;

    @Override
    public boolean isValid(String modelId, Project project)
    {
        return Utils.isShowListGenerationPage(modelId, con_);
    }

    @Override
    public String getId(String p_modelId)
    {
        // The suffix matches the pattern of the other generation models: "_gc", "_gcp", "_gl" and
        // "_glp".
        return p_modelId + "_glp";
    }

    @Override
    public String getIdref(String modelId)
    {
        // This must equal the id that BGenerationListModel.getId gives, so that the presentation
        // model points at the list model.
        return modelId + "_gl";
    }

    @Override
    public void setModelAttribute(String modelId, Model hlpmodel,
            Project project)
    {
        // Adds no attributes of its own and only calls the base class.
        super.setModelAttribute(modelId, hlpmodel, project);
    }

    @Override
    public void setModelitem(String modelId, Model hlpmodel, Project project)
    {
        // If no item builder was injected, the presentation model is left without items.
        if (bGenerationListPresentationModelitem_ != null) {
            bGenerationListPresentationModelitem_.create(modelId, hlpmodel,
                    project);
        }
    }
}
