/*
 * Supplies the report spec: one output file whose name and template come from rman keys, and a
 * parameter map listing every print layout. getParammap0 ignores its filename argument. It merges
 * the project repository values, then writes one indexed group of entries per layout from
 * AppSchemaUtil. The inner ReportType splits each layout id into a model id and a localized report
 * type name.
 */
package jp.dravovio.jfc.tools.spec.aggregator;

import java.util.Locale;

import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.tools.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.util.AppSchemaUtil;
import jp.dravovio.jfc.tools.spec.util.ParamMap;

public class ReportAggregator extends SpecAggregator {

    public String getSpecName() {
        return rman.getValue("ag.report.name");
    }

    public String getTemplateFilename() {
        return rman.getValue("ag.report.templatefile");
    }

    public String[] getSpecFilename() {
        return new String[] {rman.getValue("ag.report.filename")};
    }

    public String getJavaScriptFilename() {
        return rman.getValue("ag.report.jsfilename");
    }

    public ParamMap getParammap0(String filename) {
        ParamMap values = new ParamMap();

        // --- 各種情報設定 ---
        values.putAll(getProjectRepositories());

        // --- プリントレイアウト情報設定 ---
        Printlayout[] layouts = AppSchemaUtil.getPrintlayout();
        // The template uses this count to walk the indexed keys printlayout[0] to
        // printlayout[count-1]. With no layouts it is 0 and no indexed keys follow.
        values.put("__maxprintlayout", Integer.valueOf(layouts.length));
        for (int i = 0; i < layouts.length; i++) {
            Printlayout layout = layouts[i];
            ReportType repType = new ReportType(layout.getId());
            values.put("printlayout[" + i + "]/@filename", layout.getFilename());
            // modelId and type are null for a layout whose id has none of the known prefixes.
            values.put("printlayout[" + i + "]/@modelId", repType.getModelId());
            values.put("printlayout[" + i + "]/@type", repType.getName());
            values.put("printlayout[" + i + "]/@outputfilename", layout.getOutputfilename());
            values.put("printlayout[" + i + "]/@outputfiletype", layout.getType());
        }

        return values;
    }

    /**
     * レポートの型名を定義します。
     */
    class ReportType {
        final String REPORT_PREFIX = "printreportlist";
        final String LIST_PREFIX = "printshowlist";
        final String SHOW_PREFIX = "printshow";

        private String modelId;
        private String name;

        /**
         * Prefix matching uses a lowercase copy, so it ignores case, but the model id is cut from
         * the original id and keeps its case. The id runs from the end of the prefix up to the
         * first underscore. For example, "PrintShowListEmp_1" gives modelId "Emp" and the LIST
         * name. The first underscore must come after the prefix, or substring throws. A null,
         * empty or unprefixed id leaves both fields null.
         */
        ReportType(String id) {
            if (id != null && id.length() > 0) {
                String lower_id = id.toLowerCase(Locale.ENGLISH);
                if (lower_id.startsWith(REPORT_PREFIX)) {
                    modelId = id.substring(REPORT_PREFIX.length(), id.indexOf("_"));
                    name = rman.getValue("ag.report.id.REPORT");
                } else if (lower_id.startsWith(LIST_PREFIX)) {
                    modelId = id.substring(LIST_PREFIX.length(), id.indexOf("_"));
                    name = rman.getValue("ag.report.id.LIST");
                } else if (lower_id.startsWith(SHOW_PREFIX)) {
                    modelId = id.substring(SHOW_PREFIX.length(), id.indexOf("_"));
                    name = rman.getValue("ag.report.id.SHOW");
                }
            }
        }

        public String getModelId() {
            return modelId;
        }

        public String getName() {
            return name;
        }
    }

}
