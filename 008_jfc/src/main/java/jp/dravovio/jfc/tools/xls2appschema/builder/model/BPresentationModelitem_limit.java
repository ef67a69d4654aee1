/*
 * Reads a model item's "limit" and "limit_2" cells and adds up to two Limit elements to the item,
 * a minimum and a maximum. The limit text takes one of three forms: an "a-b" range, a "min:n" or
 * "max:n" prefix, or a bare number taken as the maximum. createLimit turns each part into an
 * integer Limit and reports non-integer text as an error. setLimitUnit copies the unit and the
 * warning flag from the limit_2 text onto each Limit that was created.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Limit;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("limit")
public class BPresentationModelitem_limit extends BModelitemProcessor {
    @Override
    public void process(String modelId, String detailType, Modelitem pitem, Model pmodel, Project project) {
        final String value = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/limit");
        if (StringUtils.isBlank(value)) {
            return;
        }
        final String limit_unit = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/limit_2");
        // When isUpdatelist is overridden to return true, a limit whose unit text contains the
        // warning selector value is skipped entirely.
        if (isUpdatelist() && StringUtils.isNotBlank(limit_unit) && limit_unit.indexOf(ropt.getValue("r.selector.warning")) >= 0) {
            return;
        }
        Limit min_limit = null;
        Limit max_limit = null;
        // A hyphen anywhere splits the text: "3-10" gives minimum 3 and maximum 10, "-10" gives
        // only a maximum of 10, and "3-" gives only a minimum. Because this branch is checked
        // first, a negative-looking value is treated as a range.
        if (value.indexOf("-") >= 0) {
            int ptr = value.indexOf("-");
            final String part1 = value.substring(0, ptr).trim();
            final String part2 = value.substring(ptr + 1).trim();
            if (StringUtils.isNotBlank(part1)) {
                min_limit = createLimit(modelId, pitem.getName(), part1);
                if (min_limit != null) {
                    min_limit.setType("minimum");
                }
            }
            if (StringUtils.isNotBlank(part2)) {
                max_limit = createLimit(modelId, pitem.getName(), part2);
            }
        } else if (value.indexOf(":") > 0) {
            int ptr = value.indexOf(":");
            final String pre = value.substring(0, ptr);
            final String post = value.substring(ptr + 1);
            if ("min".equalsIgnoreCase(pre)) {
                min_limit = createLimit(modelId, pitem.getName(), post);
                if (min_limit != null) {
                    min_limit.setType("minimum");
                }
            } else if ("max".equalsIgnoreCase(pre)) {
                max_limit = createLimit(modelId, pitem.getName(), post);
            } else {
                getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_limit.process", new Object[]{modelId, pitem.getName(), pre}));
                max_limit = createLimit(modelId, pitem.getName(), post);
            }
        } else {
            // A bare value becomes a maximum. Only minimum limits are given a type ("minimum");
            // maximum limits are left without one.
            max_limit = createLimit(modelId, pitem.getName(), value);
        }
        if (min_limit != null) {
            setLimitUnit(min_limit, limit_unit);
            pitem.addContent(min_limit);
        }
        if (max_limit != null) {
            setLimitUnit(max_limit, limit_unit);
            pitem.addContent(max_limit);
        }
    }

    /**
     * Returns a Limit whose content is the integer value, or null. Blank text returns null
     * silently, while non-blank text that is not an integer also logs an error.
     */
    private Limit createLimit(String modelId, String mitemName, String value) {
        if (Utils.isInteger(value)) {
            final Limit limit = new Limit();
            limit.setContent(StringUtil.intValue(value));
            return limit;
        } else if (StringUtils.isNotBlank(value)) {
            getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_limit.createLimit", new Object[]{modelId, mitemName, value}));
        }
        return null;
    }

    private void setLimitUnit(Limit limit, String limit_unit) {
        if (StringUtils.isNotBlank(limit_unit)) {
            // The unit checks run in order, so text containing both "char" and "byte" gets "char".
            // Text matching none of them leaves the unit unset, and the warning flag is still
            // checked separately.
            if (limit_unit.indexOf("char") >= 0) {
                limit.setUnit("char");
            } else if (limit_unit.indexOf("byte") >= 0) {
                limit.setUnit("byte");
            } else if (limit_unit.indexOf("z2h1") >= 0) {
                limit.setUnit("z2h1");
            }
            if (limit_unit.indexOf(ropt.getValue("r.selector.warning")) >= 0) {
                limit.setWarning(true);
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
