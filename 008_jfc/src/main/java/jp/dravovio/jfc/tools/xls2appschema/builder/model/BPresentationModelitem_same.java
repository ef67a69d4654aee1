/*
 * Adds a Same element naming an item of the same model to a model item, taken from its "same"
 * cell. It first checks through Utils.existsModelitem that the named item exists in that model. A
 * name that does not exist is reported as an error and nothing is added; otherwise "same_2"
 * decides the warning flag. When isUpdatelist returns true, warning-level entries are skipped.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("same")
public class BPresentationModelitem_same extends BModelitemProcessor {
    @Override
    public void process(String modelId, String detailType, Modelitem pitem, Model pmodel, Project project) {
        final String value = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/same");
        if (StringUtils.isNotBlank(value)) {
            // The existence check runs before the warning lookup, so a missing target is reported
            // even in update-list mode.
            if (!Utils.existsModelitem(modelId, value, con_)) {
                getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_same.process", new Object[]{modelId,
                        pitem.getName(), value}));
            } else {
                final String sameWarning = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/same_2");
                if (isUpdatelist() && ropt.getValue("r.selector.warning").equals(sameWarning)) {
                    return;
                }
                final Same same = new Same();
                same.setContent(value);
                if (ropt.getValue("r.selector.warning").equals(sameWarning)) {
                    same.setWarning(true);
                }
                pitem.addContent(same);
            }
        }
    }

    /**
     * リストアップ時に実行しないような場合にオーバーライドすることを想定しています（デフォルトはfalseを返します）
     *
     * @return true リストアップ時に実行しない
     */
    protected boolean isUpdatelist() { return false; }
}
