/*
 * Adds a Regexp element to a model item from its "regexp" cell, marking it as a warning when
 * "regexp_2" equals the warning selector value.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Regexp;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("regexp")
public class BPresentationModelitem_regexp extends BModelitemProcessor {
    @Override
    public void process(String modelId, String detailType, Modelitem pitem, Model pmodel, Project project) {
        final String value = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/regexp");
        // A zipcode item with no pattern of its own gets a fixed pattern: three digits, an
        // optional hyphen, then four digits, which matches for example "123-4567" or "1234567".
        // This default is never marked as a warning and is added even when isUpdatelist returns
        // true.
        if ("zipcode".equals(detailType) && StringUtils.isBlank(value)) {
            final Regexp regexp = new Regexp();
            regexp.setContent("^\\d{3}-?\\d{4}$");
            pitem.addContent(regexp);
            return;
        }
        if (StringUtils.isNotBlank(value)) {
            final String regexpWarning = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/regexp_2");
            // Warning-level patterns are dropped when isUpdatelist is overridden to return true.
            // An explicit zipcode pattern goes through this same path.
            if (isUpdatelist() && ropt.getValue("r.selector.warning").equals(regexpWarning)) {
                return;
            }
            final Regexp regexp = new Regexp();
            regexp.setContent(value);
            if (ropt.getValue("r.selector.warning").equals(regexpWarning)) {
                regexp.setWarning(true);
            }
            pitem.addContent(regexp);
        }
    }

    /**
     * リストアップ時に実行しないような場合にオーバーライドすることを想定しています（デフォルトはfalseを返します）
     *
     * @return true リストアップ時に実行しない
     */
    protected boolean isUpdatelist() { return false; }
}
