/*
 * Chooses the filter name for a presentation model item and sets it on the item. The filter
 * expression is read from the item's configuration, using the search-specific setting first for
 * models whose id ends with "_cp", then compared against option values from ropt. Chartype
 * settings and the manualfilter flag can override the named choice. With no expression, a default
 * follows from the detail type. The common filter variants depend on URL type, half-width katakana
 * chartype, and whether the schema model has filename items, which selects the multipart forms.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * modelItem要素.<br>
 */
@Component("filter")
public class BPresentationModelitem_filter extends BModelitemProcessor {

    public BPresentationModelitem_filter() {
    }

    @Override
    public void process(String modelId, String detailType, Modelitem pitem,
            Model pmodel, Project project) {
        // For filename items, choosing option 2 of the model's multipart filename setting
        // short-circuits to minimalfilter; any other choice falls through to the normal rules
        // below.
        if ("special-filename".equals(detailType)) {
            String kind = con_
                    .getModelValue(modelId, "model/@actionMultipartFilename");
            if (ropt.getValue(
                    "OPTION_model_actionMultipartFilename_2_value").equals(kind)) {
                // MultipartTypeを入力しない場合
                pitem.setFilter("minimalfilter");
                return;
            }
        }

        // Chartype settings in the older form, judged by Utils.hasChartype; either form counts
        // toward forcing minimalfilter.
        boolean hasOldChartype = Utils.hasChartype(modelId,
                pitem.getName(), detailType, con_);

        String filterexp = null;

        // pmodel may be null, in which case only the general filter setting is read.
        if (pmodel != null && pmodel.getId().endsWith("_cp")) {
            // 条件フィルター指定
            filterexp = con_.getModelitemValue(modelId,
                    pitem.getName(), "model/modelitem/@filterForSearch");
        }
        // A blank search filter falls back to the general setting, so search models inherit the
        // item's normal filter.
        if (StringUtils.isBlank(filterexp)) {
            // フィルター指定
            filterexp = con_.getModelitemValue(modelId,
                    pitem.getName(), "model/modelitem/@filter");
        }

        String[] keys = con_.getKeysByModelitemNameAndKeyPrefix(modelId,
                pitem.getName(), "model/modelitem/chartype=");

        boolean hasChartype = false;
        for (String key : keys) {
            // Keys ending in "_2" are skipped; the first remaining key whose value
            // Utils.isErrorValue accepts sets hasChartype.
            if (!"_2".equals(key.substring(key.length() - 2))) {
                String value = con_.getModelitemValue(modelId,
                        pitem.getName(), key);
                if (Utils.isErrorValue(value)) {
                    hasChartype = true;
                    break;
                }
            }
        }

        // Boolean.parseBoolean yields false for null or anything other than "true" in any case, so
        // a missing setting means no manual filter.
        boolean manualfilter = Boolean.parseBoolean(con_.getModelitemValue(
                modelId, pitem.getName(), "model/modelitem/@manualfilter"));

        // Stays null when the expression matches no option, and then no filter is set on the item.
        String filter = null;

        // With a filter given, chartype settings force minimalfilter unless manualfilter is on.
        // This check comes before name matching, so it overrides the named filter. With no filter
        // given, numeric and date types get fixed filters and references get none. Everything else
        // gets the common filter for its detail type, so a URL item gets the URL variant.
        if (StringUtils.isNotBlank(filterexp)) {
            // フィルター指定
            if (!manualfilter && (hasOldChartype || hasChartype)) {
                filter = "minimalfilter";
            } else if (ropt.getValue(
                    "OPTION_model_modelitem_filter_2_value").equals(filterexp)) {
                filter = "minimalfilter";
            } else if (ropt.getValue(
                    "OPTION_model_modelitem_filter_1_value").equals(filterexp)) {
                // Option 1 means the common filter; with manualfilter the simple variant is used,
                // which ignores URL and katakana distinctions.
                if (manualfilter) {
                    filter = printCommonFilterSimple(modelId, pitem.getName(),
                            detailType, project);
                } else {
                    filter = printCommonFilter(modelId, pitem.getName(),
                            detailType, project);
                }
            } else if (ropt.getValue(
                    "OPTION_model_modelitem_filter_3_value").equals(filterexp)) {
                filter = "datefilter";
            } else if (ropt.getValue(
                    "OPTION_model_modelitem_filter_4_value").equals(filterexp)) {
                filter = "intfilter";
            } else if (ropt.getValue(
                    "OPTION_model_modelitem_filter_5_value").equals(filterexp)) {
                filter = "h2zfilter";
            } else if (ropt.getValue(
                    "OPTION_model_modelitem_filter_7_value").equals(filterexp)) {
                filter = "h2zspacefilter";
            } else if (ropt.getValue(
                    "OPTION_model_modelitem_filter_6_value_alt").equals(
                    filterexp)
                    || ropt.getValue(
                            "OPTION_model_modelitem_filter_6_value").equals(
                            filterexp)) {
                filter = "kanafilter";
            } else if (ropt.getValue(
                    "OPTION_model_modelitem_filter_8_value").equals(filterexp)) {
                filter = "z2hfilter";
            } else if (ropt.getValue(
                    "OPTION_model_modelitem_filter_9_value").equals(filterexp)) {
                filter = "z2hspacefilter";
            } else if (ropt.getValue(
                    "OPTION_model_modelitem_filter_10_value_R6").equals(
                    filterexp)
                    || ropt.getValue(
                            "OPTION_model_modelitem_filter_10_value_R6_alt").equals(
                            filterexp)) {
                filter = "masterfilter";
            } else if (filterexp.startsWith("userDefinedFilter")) {
                filter = "scriptfilter"
                        + filterexp.substring("userDefinedFilter".length());
            } else {
                // An unrecognised expression is reported with the model id, item name and
                // expression, and the item keeps whatever filter it had.
                getMessageListener().error(
                                rman.getValue(
                                        "jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_filter.process",
                                        new Object[] { modelId, pitem.getName(), filterexp }));
            }
        } else {
            // フィルター指定なし=デフォルト

            if ("byte".equals(detailType) || "short".equals(detailType)
                    || "int".equals(detailType) || "long".equals(detailType)
                    || "float".equals(detailType)
                    || "double".equals(detailType)
                    || "special-containerid".equals(detailType)) {
                // 数値
                filter = "intfilter";
            } else if ("date".equals(detailType) || "time".equals(detailType)
                    || "dateTime".equals(detailType)
                    || "special-fixed-init-dateTime".equals(detailType)
                    || "special-fixed-update-dateTime".equals(detailType)) {
                // 日付
                filter = "datefilter";
            } else if (detailType.startsWith("special-masterref")
                    || detailType.startsWith("special-storeref")
                    || "special-container".equals(detailType)) {
                // マスタ参照
                filter = "";
            } else {
                // デフォルト（一般）
                filter = printCommonFilter(modelId, pitem.getName(), detailType,
                        project);
            }
        }

        // A blank result, including the empty string chosen for reference types, leaves the item's
        // filter untouched.
        if (StringUtils.isNotBlank(filter)) {
            pitem.setFilter(filter);
        }
    }

    /**
     * Returns commonfilter when the schema model has no filename items and multipartfilter
     * otherwise; the item name and detail type play no part.
     */
    private String printCommonFilterSimple(String modelId, String name,
            String detailtype, Project project) {

        String filter = null;

        // The schema model is looked up by modelId rather than taken from pmodel.
        Model smodel = AppSchemaUtil.getModel(project, modelId);
        int filename_modelitem_num = Utils.countFilenameItem(smodel);

        if (filename_modelitem_num == 0) {
            filter = "commonfilter";
        } else {
            filter = "multipartfilter";
        }

        return filter;
    }

    private String printCommonFilter(String modelId, String name,
            String detailtype, Project project) {

        String filter = null;

        Model smodel = AppSchemaUtil.getModel(project, modelId);
        int filename_modelitem_num = Utils.countFilenameItem(smodel);

        // URL type is tested first, so a URL item with a katakana chartype still gets a URL
        // filter.
        if ("special-url".equals(detailtype)) {
            // URL型
            if (filename_modelitem_num == 0) {
                filter = "urlcommonfilter";
            } else {
                filter = "urlmultipartfilter";
            }
        } else if (Utils.isErrorValue(con_.getModelitemValue(modelId, name,
                "model/modelitem/chartype=hankaku-katakana"))
                || "半角カタカナ".equals(con_.getModelitemValue(modelId, name,
                        "model/modelitem/chartype"))) {
            // Reached when the hankaku-katakana chartype flag passes Utils.isErrorValue or the
            // chartype value equals "半角カタカナ"; each branch then picks the common or multipart form
            // by the filename item count.
            if (filename_modelitem_num == 0) {
                filter = "z2hkanacommonfilter";
            } else {
                filter = "z2hkanamultipartfilter";
            }
        } else {
            // それ以外
            if (filename_modelitem_num == 0) {
                filter = "commonfilter";
            } else {
                filter = "multipartfilter";
            }
        }
        return filter;
    }
}
