/*
 * Adds a Notequal element carrying the raw "notequal" text to the model item when that text is
 * non-blank. The element is marked as a warning when the "notequal_2" cell equals the warning
 * selector value.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notequal;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("notequal")
public class BPresentationModelitem_notequal extends BModelitemProcessor {
    @Override
    public void process(String modelId, String detailType, Modelitem pitem, Model pmodel, Project project) {
        final String notequal_str = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/notequal");
        final String notequalWarning = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/notequal_2");
        // With isUpdatelist overridden to return true, warning-level not-equal checks are left out
        // altogether; the default returns false, so they are kept.
        if (isUpdatelist() && ropt.getValue("r.selector.warning").equals(notequalWarning)) {
            return;
        }
        if (StringUtils.isNotBlank(notequal_str)) {
            final Notequal notequal = new Notequal();
            if (ropt.getValue("r.selector.warning").equals(notequalWarning)) {
                notequal.setWarning(true);
            }
            notequal.setContent(notequal_str);
            // When the text contains a backslash-comma pair after its first character, the
            // separator is set to a fixed marker string instead of being left unset.
            if (notequal_str.indexOf("\\,") > 0) {
                notequal.setSeparator("$$DONOTUSESEPARATOR$$");
            }
            pitem.addContent(notequal);
        }
    }

    /**
     * リストアップ時に実行しないような場合にオーバーライドすることを想定しています（デフォルトはfalseを返します）
     *
     * @return true リストアップ時に実行しない
     */
    protected boolean isUpdatelist() { return false; }
}
