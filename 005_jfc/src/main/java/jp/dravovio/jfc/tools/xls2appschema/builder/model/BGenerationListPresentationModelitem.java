/*
 * Fills the generation list presentation model with the same items, in the same order, as
 * BGenerationListModelitem. These are the first usable branch key, then the items chosen by
 * addListitem, then the creation date and event id history items, all passed to create0. The two
 * item sets must stay the same so that the presentation items line up with the list items.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

/**
 * ファイル生成対象一覧モデルの作成（必要な場合のみ）
 */
public class BGenerationListPresentationModelitem
        extends BListPresentationModelitem
{
    @Override
    public void create(String modelId, Model hlpmodel, Project project)
    {
        Map<String, String> targetNameAndTypeMap
                = new LinkedHashMap<String, String>();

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

            if (!isBranch) {
                // Only branch keys are kept. The break below stops at the first one that has a
                // known detail type.
                continue;
            }

            String detailType = Utils.getDetailType(modelId, name, con_);
            if (detailType != null) {
                targetNameAndTypeMap.put(name, detailType);
                break;
            }
        }

        addListitem(modelId, targetNameAndTypeMap);

        // 一覧モデルに操作履歴情報を追加する

        targetNameAndTypeMap.put("createdatejshparam", "dateTime");
        // The two history items come after the list items. Their types, dateTime and long, must
        // match the types in BGenerationListModelitem.
        targetNameAndTypeMap.put("eventidjshparam", "long");

        create0(modelId, hlpmodel, project, targetNameAndTypeMap);

    }

    @Override
    protected boolean isIncludeItem(String modelId, String name)
    {
        // The generation list mode settings pick the items, just as they do for the list model.
        return Utils.isIncludesGenerationListMode(modelId, name, con_);
    }
}
