/*
 * Adds a Range element holding the raw "range" text to a model item, but only for the numeric
 * detail types, "date" and "special-storeref-ref". Any other type with a non-blank range is
 * reported as an error using the type's description, and nothing is added. The "range_2" cell
 * decides the warning flag, and warning-level ranges are skipped when isUpdatelist returns true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Range;
import jp.dravovio.jfc.tools.xls2appschema.IType;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("range")
public class BPresentationModelitem_range extends BModelitemProcessor {
    @Override
    public void process(String modelId, String detailType, Modelitem pitem, Model pmodel, Project project) {
        final String value = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/range");
        if (StringUtils.isNotBlank(value)) {
            boolean typeSafe = false;
            // The check is an exact string match on detailType, so a null or unlisted type is
            // never treated as type-safe.
            if (("int".equals(detailType))
                || ("date".equals(detailType))
                || ("byte".equals(detailType))
                || ("short".equals(detailType))
                || ("float".equals(detailType))
                || ("double".equals(detailType))
                || ("long".equals(detailType))
                || ("special-storeref-ref".equals(detailType))) {
                typeSafe = true;
            }
            if (!typeSafe) {
                getMessageListener().error(
                    rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_range.process",
                        new Object[]{modelId, pitem.getName(), IType.getDescription(detailType)}));
                return;
            } else {
                final String rangeWarning = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/range_2");
                if (isUpdatelist() && ropt.getValue("r.selector.warning").equals(rangeWarning)) {
                    return;
                }
                final Range range = new Range();
                range.setContent(value);
                // Only int ranges get "/" as the delimiter when the text contains a slash, as in
                // "1/10". Other types leave the delimiter unset even if their text contains a
                // slash.
                if ("int".equals(detailType)) {
                    if (value.indexOf("/") >= 0) {
                        range.setDelimiter("/");
                    }
                }
                if (ropt.getValue("r.selector.warning").equals(rangeWarning)) {
                    range.setWarning(true);
                }
                pitem.addContent(range);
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
