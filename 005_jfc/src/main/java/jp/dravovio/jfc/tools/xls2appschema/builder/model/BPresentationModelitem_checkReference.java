/*
 * A pass-1 item processor registered as "checkReference". It adds a CheckReference to
 * "special-storeref-search" items whose column has a presentation display role id, except when the
 * column has a text-search reference item.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.CheckReference;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 参照チェックのプロセッサです。
 *
 */
@Component("checkReference")
public class BPresentationModelitem_checkReference extends BModelitemProcessor
{
    /**
     * デフォルトのコンストラクタです。
     *
     */
    public BPresentationModelitem_checkReference()
    {
    }

    /** {@inheritDoc} */
    @Override
    public void process(String modelId, String detailType, Modelitem pitem,
            Model pmodel, Project project)
    {
        // 自分の（条件抽出モデルの）presentation
        String value = con_.getModelitemValue(modelId, pitem.getName(), "presentation/displayitem/@displayRoleid");

        // Without a display role id, the item is left untouched whatever its type.
        if(StringUtils.isNotBlank( value))
        {
            // （データ画面モデルの）modelitemを設定する
            if ("special-storeref-search".equals(detailType))
            {
                if (Utils.hasTextsearchRefmodelitem(modelId,
                        pitem.getName(), con_)) {
                    // A text-search reference column gets no reference check, so the method
                    // returns before adding one.
                    return;
                }

                pitem.addContent(new CheckReference());
            }
        }
    }

}
