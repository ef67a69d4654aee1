/*
 * For model items whose display item type is "file", appends to the presentation model a companion
 * item named with the suffix "_jshfilename". The companion carries the source item's label,
 * optional file-size bounds and copies of the source item's controls. The source item itself is
 * never modified; only the new item is added to pmodel. When the model is not an update list, the
 * companion gets the "minimalfilter" filter, is excluded from CSV output and CSV upload update,
 * and may receive a Filesize element.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.FileUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("jshfilename4p")
public class BPresentationModelitem_jshfilename extends BModelitemProcessorPass3 {
    @Override
    public void process(String modelId, String detailType, Modelitem pitem, Model pmodel, Project project) {
        // Only file-type display items get a companion; any other item returns here without
        // changing pmodel.
        if (!Utils.isDisplayitemType(modelId, pitem.getName(), con_, "file")) {
            return;
        }
        final Modelitem n_pitem = new Modelitem();
        n_pitem.setName(pitem.getName() + "_jshfilename");
        n_pitem.setLabel(Utils.getModelitemLabel(modelId, pitem.getName(), con_));
        if (!pmodel.getUpdatelist()) {
            n_pitem.setFilter("minimalfilter");
            n_pitem.setCsvOutput(false);
            n_pitem.setCsvUploadUpdate(false);
        }
        final String name = pitem.getName();
        final String tmp_filesizeMin = con_.getModelitemValue(modelId, name, "modelitem/filesize");
        final String tmp_filesizeMax = con_.getModelitemValue(modelId, name, "modelitem/filesize_2");

        // A Filesize element is added only when at least one bound is non-blank. A bound that
        // parses to zero or less is dropped, so min "0" with max "10" yields a Filesize holding
        // only max, and an empty Filesize can still be added when neither bound survives.
        if (!pmodel.getUpdatelist() && (StringUtils.isNotBlank(tmp_filesizeMin) || StringUtils.isNotBlank(tmp_filesizeMax))) {
            final Filesize filesize = new Filesize();
            if (StringUtils.isNotBlank(tmp_filesizeMin)) {
                try {
                    // FileUtil.getNumber turns the configured text into a long; a
                    // NumberFormatException only logs a warning and leaves this bound unset.
                    final long min = FileUtil.getNumber(tmp_filesizeMin);
                    if (min > 0) {
                        filesize.setMin(Long.toString(min));
                    }
                } catch (NumberFormatException e) {
                    getMessageListener().warn("モデル名 '" + modelId + "' の項目 '" + name + "' のファイルサイズの最小値に '" + tmp_filesizeMin + "' が指定されています。この設定は無効となりました。");
                }
            }
            if (StringUtils.isNotBlank(tmp_filesizeMax)) {
                try {
                    final long max = FileUtil.getNumber(tmp_filesizeMax);
                    if (max > 0) {
                        filesize.setMax(Long.toString(max));
                    }
                } catch (NumberFormatException e) {
                    getMessageListener().warn("モデル名 '" + modelId + "' の項目 '" + name + "' のファイルサイズの最大値に '" + tmp_filesizeMax + "' が指定されています。この設定は無効となりました。");
                }
            }
            n_pitem.addContent(filesize);
        }
        final List<Control> controlList = AppSchemaUtil.getControlList(pitem);
        if (controlList.size() > 0) {
            for (final Control control : controlList) {
                Control n_control = null;
                // Each control is copied rather than shared: it is first rebuilt from its own
                // document, and clone is the fallback when the parser cannot be configured. The
                // null check reuses the original only if neither path produced a copy.
                try {
                    n_control = new Control(control.makeDocument());
                } catch (ParserConfigurationException e) {
                    n_control = (Control) control.clone();
                }
                if (n_control == null) {
                    n_control = control;
                }
                n_pitem.addContent(n_control);
            }
        }
        pmodel.addContent(n_pitem);
    }
}
