/*
 * Fills the generation list model. It starts with the first primary key that is a branch key and
 * has a known detail type. It then adds the items chosen by addListitem, followed by the creation
 * date and event id history items. It passes them in order to create0. A LinkedHashMap keeps that
 * order: the branch key, then the list items, then createdatejshparam and eventidjshparam.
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
public class BGenerationListModelitem extends BListModelitem
{
    @Override
    public void create(String modelId, Model hlmodel, Project project)
    {
        Map<String, String> targetNameAndTypeMap
                = new LinkedHashMap<String, String>();

        String[] names = con_.getModelitemNames(modelId);
        for (String name : names) {

            String pkey = con_.getModelitemValue(modelId, name,
                    "model/modelitem/@primaryKey");
            if (StringUtils.isBlank(pkey)) {
                // Only primary keys are candidates. The branch check below is the reverse of the
                // one in the condition model.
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
                continue;
            }

            String detailType = Utils.getDetailType(modelId, name, con_);
            if (detailType != null) {
                targetNameAndTypeMap.put(name, detailType);
                // The break keeps at most one branch key. A branch key with an unknown detail type
                // is passed over, and the search moves on to the next one.
                break;
            }
        }

        addListitem(modelId, targetNameAndTypeMap);

        // 一覧モデルに操作履歴情報を追加する
        //　　　　[作成日時]＝$createdatejshparam

        targetNameAndTypeMap.put("createdatejshparam", "dateTime");
        // If addListitem has already put either history name in the map, these puts replace its
        // type. The entry keeps its earlier place in the order.
        targetNameAndTypeMap.put("eventidjshparam", "long");

        create0(modelId, hlmodel, project, targetNameAndTypeMap);

    }

    @Override
    protected boolean isIncludeItem(String modelId, String name)
    {
        // The generation list mode settings decide which items are included.
        return Utils.isIncludesGenerationListMode(modelId, name, con_);
    }
}
