/*
 * Builds the condition model that goes with a generation list page. It is only built when that
 * page is shown for the model. Its id is the model id plus "_gc", and it points at the id computed
 * from the model's genid setting. Its items are the model's primary keys that are not branch keys.
 * Each of them gets an init default of "REQUEST()". Finding no branch key at all is reported as an
 * error.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * ファイル生成条件モデルの作成（必要な場合のみ）
 */

@Component("BGenerationConditionModel")
public class BGenerationConditionModel extends BModelTemplate
{

    @Override
    public boolean isValid(String modelId, Project project)
    {
        // The generation condition, condition presentation, list and list presentation builders
        // all use this same check. So all four models are created together or not at all.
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
        // The presentation builder uses this id, with the "_gc" suffix, as its idref.
        return modelId + "_gc";
    }

    /** The generation model (the model's useGeneration), whose records it reads. */
    @Override
    public String getIdref(String modelId)
    {
        return Utils.getProperGenId(modelId, con_.getModelValue(modelId, "model/@genid"));
    }

    @Override
    public String getType()
    {
        return "condition";
    }

    /**
     * Only primary-key items are used. Branch keys get no item, but at least one must exist;
     * otherwise an error is reported and the model keeps only the other keys. Each other key with
     * a known detail type gets an item and an init default of "REQUEST()" (the request parameter of its name).
     */
    @Override
    public void setModelitem(String modelId, Model hcmodel, Project project)
    {
        boolean isExistBranchItem = false;
        List<DefaultValue> dlist = new ArrayList<DefaultValue>();
        String[] names = con_.getModelitemNames(modelId);
        for (String name : names) {

            String pkey = con_.getModelitemValue(modelId, name,
                    "model/modelitem/@primaryKey");

            // Items that are not primary keys are never part of the condition.
            if (StringUtils.isBlank(pkey)) {
                continue;
            }

            boolean isBranch = false;
            // If the branch key is missing, the item is treated as a non-branch key.
            if (con_.existsKeyInModelitem(modelId, name,
                    "model/primaryKey/@branch")) {
                isBranch = Utils
                        .isSelectedValue(con_.getModelitemValue(modelId, name,
                                "model/primaryKey/@branch"));
            }

            if (isBranch) {
                isExistBranchItem = true;
            }
            else {

                String detailType = Utils.getDetailType(modelId, name, con_);
                // A key whose detail type cannot be found gets neither an item nor a default.
                if (detailType != null) {
                    Modelitem hcitem = new Modelitem();
                    hcitem.setName(name);
                    hcitem.setType(detailType);
                    hcmodel.addContent(hcitem);

                    DefaultValue dv = new DefaultValue();
                    dv.setName(name);
                    dv.setType(detailType);
                    dv.setAction("init");
                    dv.setContent("REQUEST()");
                    dlist.add(dv);
                }
            }
        }

        // The defaults are added only after the loop. This way every Modelitem comes before every
        // DefaultValue in the content, for example [id, code, DV(id), DV(code)].
        for (DefaultValue dv : dlist) {
            hcmodel.addContent(dv);
        }

        // The error is checked after the items and defaults have been added, so they stay in the
        // model even when it fires.
        if (!isExistBranchItem) {
            getMessageListener().error(
                    rman.getValue(
                            "jp.dravovio.jfc.tools.xls2appschema.builder.model.BGenerationConditionModel.setModelitem",
                            new Object[] {modelId}));
        }
    }
}
