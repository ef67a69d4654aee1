/*
 * Builds the presentation model of the generation condition. It has the id of the model plus
 * "_gcp" and points to the "_gc" condition model. For each non-branch primary key with a known
 * detail type, it creates an item with that name. The filter builder is run on the item before it
 * is added. The chosen items match those of BGenerationConditionModel. Both models use the same
 * key, branch and detail type checks.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * ファイル生成条件モデルの作成（必要な場合のみ）
 */

@Component("BGenerationConditionPresentationModel")
public class BGenerationConditionPresentationModel extends BModelTemplate
{

    /**
     * Injected builder, selected by the "filter" qualifier. It sets the filter-related properties
     * of each presentation item.
     */
    @Autowired
    @Qualifier("filter")
    private BPresentationModelitem_filter bpm_filter;

    @Override
    public boolean isValid(String modelId, Project project)
    {
        return Utils.isShowListGenerationPage(modelId, con_);
    }

    @Override
    public String getDescription(String modelId)
    {
        return null;
    }

    @Override
    public String getId(String modelId)
    {
        return modelId + "_gcp";
    }

    @Override
    public String getIdref(String modelId)
    {
        // The idref must match the id that BGenerationConditionModel.getId gives for the same
        // model.
        return modelId + "_gc";
    }

    @Override
    public String getType()
    {
        return "presentation";
    }

    /**
     * This picks the same items as BGenerationConditionModel: non-branch primary keys with a known
     * detail type. Each gets its name and the filter of its type, which the condition's request
     * default reads.
     */
    @Override
    public void setModelitem(String modelId, Model hcpmodel, Project project)
    {
        String[] names = con_.getModelitemNames(modelId);
        for (String name : names) {

            String pkey = con_.getModelitemValue(modelId, name,
                    "model/modelitem/@primaryKey");

            if (StringUtils.isBlank(pkey)) {
                continue;
            }

            boolean isBranch = false;
            if (con_.existsKeyInModelitem(modelId, name,
                    "model/primaryKey/@branch")) {
                isBranch = Utils
                        .isSelectedValue(con_.getModelitemValue(modelId, name,
                                "model/primaryKey/@branch"));
            }

            if (isBranch) {
                // Unlike the condition model, this builder does not track whether a branch key
                // exists, so it reports no error when none is found.
                continue;
            }

            String detailType = Utils.getDetailType(modelId, name, con_);
            if (detailType != null) {
                Modelitem cpitem = new Modelitem();
                cpitem.setName(name);
                // The filter is applied before the item is added to the model. It receives both
                // the item and the model, so it can also change the model.
                bpm_filter.process(modelId, detailType, cpitem, hcpmodel, project);
                hcpmodel.addContent(cpitem);
            }
        }
    }
}
