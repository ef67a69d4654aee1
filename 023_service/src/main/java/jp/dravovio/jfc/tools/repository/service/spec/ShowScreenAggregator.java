/*
 * Builds the data for screen specification spreadsheets, one per store model. getSpecFilename
 * walks the store models held in the shared ListProcessorResult, gives each a unique file name and
 * records the name-to-model-id pairing in targets. getParammap0 then takes one of those names and
 * fills a ParamMap of path-like keys with the model's items, default values, display settings,
 * page titles and link labels for its show, insert and update screens. Names must therefore be
 * produced before any ParamMap is requested, and reset empties the pairing so a later run starts
 * fresh. Text fragments and file names come from rman lookups by fixed keys.
 */
package jp.dravovio.jfc.tools.repository.service.spec;

import jp.dravovio.jfc.tools.spec.result.DescribeStoreModelProcessorResult;
import jp.dravovio.jfc.tools.spec.result.ListProcessorResult;
import jp.dravovio.jfc.tools.spec.util.CommonData;
import jp.dravovio.jfc.tools.spec.util.ParamMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.repository.ModelType;
import jp.dravovio.jfc.tools.repository.processor.DescribeStoreModelProcessor;
import jp.dravovio.jfc.tools.repository.processor.ListProcessor;

/**
 * 画面仕様書表作成クラス。
 *
 */
public class ShowScreenAggregator extends SpecAggregator {

    /**
     * Maps each generated spec file name to the model id it was built for. It is filled by
     * getSpecFilename, read by getParammap0 and emptied by reset. Because file names are the keys,
     * two models can never share one entry.
     */
    private Map<String, String> targets = new HashMap<String, String>();

    /**
     * Display name of this spec type, read from rman by its fixed key.
     */
    public String getSpecName() {
        return rman
                .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.showscreen.name");
    }

    /**
     * Template file name, also read from rman; overrides the base class's version.
     */
    @Override
    public String getTemplateFilename() {
        return rman
                .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.showscreen.templatefile");
    }

    /**
     * Script file name, looked up under its own rman key.
     */
    public String getJavaScriptFilename() {
        return rman
                .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.showscreen.jsfilename");
    }

    /**
     * Produces one file name per store model that isSkipModel does not exclude, in the order
     * getModelIdInfos yields them, and registers each name in targets. targets is not cleared
     * here, so names left from an earlier call count as taken; without reset, a second call gives
     * every model a suffixed name.
     */
    @Override
    public String[] getSpecFilename() {
        List<String> namelist = new ArrayList<String>();

        ListProcessorResult lresult = ListProcessorResult.getInstance();

        for (ListProcessor.ModelIdInfo info : lresult.getModelIdInfos()) {
            // Only store models get a screen spec; other model types are passed over.
            if (info.getModelType() == ModelType.Store) {
                String mid = info.getModelId();
                if (isSkipModel(mid)) {
                    continue;
                }
                String mname = info.getModelName();
                // Base name is the configured prefix, then the model name, then "_2.xls".
                String filename = rman
                        .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.showscreen.filename.prefix")
                        + mname
                        + "_2.xls";
                // A clash is settled by inserting a counter in parentheses, starting at 2 and
                // rising until a free name turns up. Example: with prefix P and two models named
                // Order, the first gets POrder_2.xls and the second POrder(2)._2.xls; a third
                // would get POrder(3)._2.xls.
                if (this.targets.containsKey(filename)) {
                    int count = 2;
                    while (true) {
                        filename = rman
                                .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.showscreen.filename.prefix")
                                + mname
                                + "("
                                + (count)
                                + ")._2.xls";
                        if (!this.targets.containsKey(filename)) {
                            break;
                        } else {
                            count++;
                        }
                    }
                }
                namelist.add(filename);
                // Registering the name at once lets later models in this loop see it as taken, and
                // lets getParammap0 resolve it back to the model id.
                this.targets.put(filename, mid);
            }
        }

        return namelist.toArray(new String[] {});
    }

    public ParamMap getParammap0(String filename) {
        ParamMap values = new ParamMap();

        String modelId = this.targets.get(filename);
        values.putAll(getProjectRepositories());
        values.putAll(getModelRepositories(modelId));

        Model model = AppSchemaUtil.getModel(modelId, this.project);
        if (model == null)
            return null;

        Modelitem[] mitems = AppSchemaUtil.getModelitem(model);
        // Items of the companion model whose id is this id plus "_p", keyed by item name. They
        // supply labels, hidden and readonly controls and not-null checks; an item with no match
        // there yields a null pitem.
        Map<String, Modelitem> pitemMap = AppSchemaUtil.getModelitemMap(modelId
                + "_p", this.project);

        String[] types = { "show", "insert", "update" };
        Map<String, String> pagetitleMap = AppSchemaUtil.getPagetitleMap(
                modelId, types, this.project);

        // Link entries of the three screens are merged into one map. On equal keys the later
        // putAll wins, so update entries replace insert ones and insert entries replace show ones.
        Map<String, String> linkMap = AppSchemaUtil.getLinkMap(modelId, "show",
                this.project);
        linkMap.putAll(AppSchemaUtil.getLinkMap(modelId, "insert", this.project));
        linkMap.putAll(AppSchemaUtil.getLinkMap(modelId, "update", this.project));

        // In debug mode the gathered inputs are printed to standard output; nothing put into
        // values depends on this.
        if (CommonData.onDebug()) {
            for (Modelitem mitem : mitems) {
                System.out.println(mitem);
            }
            for (String key : pitemMap.keySet()) {
                System.out.println(key + ": " + pitemMap.get(key));
            }
            for (String key : pagetitleMap.keySet()) {
                System.out.println(key + ": " + pagetitleMap.get(key));
            }
            for (String key : linkMap.keySet()) {
                System.out.println(key + ": " + linkMap.get(key));
            }
        }

        values.put("model/@description", model.getDescription());
        values.put("model/@id", model.getId());
        values.put("show/pagetitle", pagetitleMap.get("show"));

        // Records the item count, which bounds the indexed keys modelitem[0] through
        // modelitem[count-1]. With no items it is 0 and no modelitem keys are written.
        values.put("__maxmodelitem", Integer.valueOf(mitems.length));
        for (int i = 0; i < mitems.length; i++) {
            Modelitem mitem = mitems[i];
            String itemName = mitem.getName();
            Modelitem pitem = pitemMap.get(itemName);
            Relation relation = AppSchemaUtil.getRelation(mitem);
            // A missing relation is replaced by an empty Relation so the idref and rolecontent
            // lookups below need no null checks.
            if (relation == null) {
                relation = new Relation();
            }

            // The hidden control feeds the show screen's permactions, while the readonly control
            // feeds both insert and update.
            Control hidden = AppSchemaUtil.getControlHiddenOnly(pitem);
            Control readonly = AppSchemaUtil.getControlReadonlyOnly(pitem);

            Displayitem showDisplay = AppSchemaUtil.getDisplayitem(modelId,
                    "show", itemName, this.project);
            Displayitem insertDisplay = AppSchemaUtil.getDisplayitem(modelId,
                    "insert", itemName, this.project);
            Displayitem updateDisplay = AppSchemaUtil.getDisplayitem(modelId,
                    "update", itemName, this.project);

            // Default-value texts are gathered per screen. Init and insert actions go to the
            // insert text, update actions go to the update text, and any other action gets only
            // its type and content keys.
            StringBuilder insertDefault = new StringBuilder();
            StringBuilder updateDefault = new StringBuilder();

            DefaultValue[] defaultValues = AppSchemaUtil.getDefaultValue(model,
                    mitem);
            // The type and content keys are built from the action, so two defaults with the same
            // action produce the same keys, while the text is appended once for each. Example:
            // actions init and update give the insert text the init fragment and the update text
            // the update fragment.
            for (DefaultValue defaultValue : defaultValues) {
                values.put(
                        "modelitem[" + i + "]/defaultValue[@action="
                                + defaultValue.getAction() + "]/@type",
                        defaultValue.getType());
                values.put(
                        "modelitem[" + i + "]/defaultValue[@action="
                                + defaultValue.getAction() + "]/@content",
                        defaultValue.getContent());
                if ("init".equals(defaultValue.getAction()))
                    insertDefault
                            .append(rman
                                    .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.showscreen.defaultValue.init"));
                if ("insert".equals(defaultValue.getAction()))
                    insertDefault
                            .append(rman
                                    .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.showscreen.defaultValue.insert"));
                if ("update".equals(defaultValue.getAction()))
                    updateDefault
                            .append(rman
                                    .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.showscreen.defaultValue.update"));
            }

            // Label falls back to the item name when the companion model has no matching item.
            values.put("modelitem[" + i + "]/@label",
                    pitem != null ? pitem.getLabel() : mitem.getName());
            values.put("modelitem[" + i + "]/@name", mitem.getName());
            values.put("modelitem[" + i + "]/@type", mitem.getType());
            values.put("modelitem[" + i + "]/@idref", relation.getIdref());
            // rolecontent falls back to the relation name when it is null.
            values.put("modelitem[" + i + "]/@rolecontent", relation
                    .getRolecontent() != null ? relation.getRolecontent()
                    : relation.getName());

            // A screen gets the hidden text only when a display item exists and its type is
            // hidden; a missing display item counts as selected.
            values.put(
                    "modelitem[" + i + "]/show/@display",
                    (showDisplay != null && "hidden".equals(showDisplay
                            .getType())) ? rman
                            .getValue("ag.showscreen.hidden") : rman
                            .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.selected"));

            // Empty string instead of null when there is no hidden control or it has no
            // permactions.
            values.put(
                    "modelitem[" + i + "]/show/@permactions",
                    (hidden != null && hidden.getPermactions() != null) ? hidden
                            .getPermactions() : "");

            values.put("modelitem[" + i + "]/insert/defaultValue",
                    insertDefault.toString());
            values.put("modelitem[" + i + "]/@notnull", Boolean
                    .valueOf(AppSchemaUtil.isNotnull(pitem, mitem)));
            // The transient key holds true when the item is not transient, the opposite of what
            // isTransient returns.
            values.put("modelitem[" + i + "]/@transient", Boolean
                    .valueOf(!AppSchemaUtil.isTransient(mitem)));

            values.put(
                    "modelitem[" + i + "]/insert/@display",
                    (insertDisplay != null && "hidden".equals(insertDisplay
                            .getType())) ? rman
                            .getValue("ag.showscreen.hidden") : rman
                            .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.selected"));

            values.put(
                    "modelitem[" + i + "]/insert/@permactions",
                    (readonly != null && readonly.getPermactions() != null) ? readonly
                            .getPermactions() : "");

            values.put("modelitem[" + i + "]/update/defaultValue", updateDefault
                    .toString());
            values.put("modelitem[" + i + "]/@notnull", Boolean
                    .valueOf(AppSchemaUtil.isNotnull(pitem, mitem)));
            values.put("modelitem[" + i + "]/@transient", Boolean
                    .valueOf(!AppSchemaUtil.isTransient(mitem)));

            values.put(
                    "modelitem[" + i + "]/update/@display",
                    (updateDisplay != null && "hidden".equals(updateDisplay
                            .getType())) ? rman
                            .getValue("ag.showscreen.hidden") : rman
                            .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.selected"));

            values.put(
                    "modelitem[" + i + "]/update/@permactions",
                    (readonly != null && readonly.getPermactions() != null) ? readonly
                            .getPermactions() : "");

            // Properties recorded for this item by the store model description are copied under
            // the same modelitem[i]/ prefix as the keys above.
            DescribeStoreModelProcessorResult repos = DescribeStoreModelProcessorResult
                    .getInstance(modelId);
            DescribeStoreModelProcessor.Element element = repos.getElement(modelId, mitem.getName());
            if (element.properties != null) {
                for (Map.Entry<String, String> entry : element.properties
                        .entrySet()) {
                    values.put("modelitem[" + i + "]/" + entry.getKey(), entry
                            .getValue());
                }
            }
        }

        // Link labels and show conditions are copied by exact key from the merged link map; a key
        // the map lacks gives null to store.
        values
                .put(
                        "show/link[@action=New][@permactions=insert]/@label",
                        linkMap
                                .get("show/link[@action=New][@permactions=insert]/@label"));
        values
                .put(
                        "show/link[@action=Update][@permactions=update]/@label",
                        linkMap
                                .get("show/link[@action=Update][@permactions=update]/@label"));
        values
                .put(
                        "show/link[@action=Copy][@permactions=insert]/@label",
                        linkMap
                                .get("show/link[@action=Copy][@permactions=insert]/@label"));
        values
                .put(
                        "show/link[@action=Send][@permactions=showlist]/@label",
                        linkMap
                                .get("show/link[@action=Send][@permactions=showlist]/@label"));
        values
                .put(
                        "show/link[@action=Send][@permactions=select]/@label",
                        linkMap
                                .get("show/link[@action=Send][@permactions=select]/@label"));
        values
                .put(
                        "show/link[@action=Send][@permactions=delete]/@label",
                        linkMap
                                .get("show/link[@action=Send][@permactions=delete]/@label"));
        values.put("show/link[@action=JFCPrintScreen]/@label",
                linkMap.get("show/link[@action=JFCPrintScreen]/@label"));
        values.put("show/link[@action=ShowPrev]/@label", linkMap
                .get("show/link[@action=ShowPrev]/@label"));
        values.put("show/link[@action=ShowNext]/@label", linkMap
                .get("show/link[@action=ShowNext]/@label"));

        values
                .put(
                        "show/link[@action=New][@permactions=insert]/@showcondition",
                        linkMap
                                .get("show/link[@action=New][@permactions=insert]/@showcondition"));
        values
                .put(
                        "show/link[@action=Update][@permactions=update]/@showcondition",
                        linkMap
                                .get("show/link[@action=Update][@permactions=update]/@showcondition"));
        values
                .put(
                        "show/link[@action=Copy][@permactions=insert]/@showcondition",
                        linkMap
                                .get("show/link[@action=Copy][@permactions=insert]/@showcondition"));
        values
                .put(
                        "show/link[@action=Send][@permactions=showlist]/@showcondition",
                        linkMap
                                .get("show/link[@action=Send][@permactions=showlist]/@showcondition"));
        values
                .put(
                        "show/link[@action=Send][@permactions=select]/@showcondition",
                        linkMap
                                .get("show/link[@action=Send][@permactions=select]/@showcondition"));
        values
                .put(
                        "show/link[@action=Send][@permactions=delete]/@showcondition",
                        linkMap
                                .get("show/link[@action=Send][@permactions=delete]/@showcondition"));
        values.put("show/link[@action=JFCPrintScreen]/@showcondition",
                linkMap.get("show/link[@action=JFCPrintScreen]/@showcondition"));
        values.put("show/link[@action=ShowPrev]/@showcondition", linkMap
                .get("show/link[@action=ShowPrev]/@showcondition"));
        values.put("show/link[@action=ShowNext]/@showcondition", linkMap
                .get("show/link[@action=ShowNext]/@showcondition"));

        // Insert and update screens get their page titles and their Send, Cancel and btnClear link
        // values in the same way.
        values.put("insert/pagetitle", pagetitleMap.get("insert"));
        values.put("insert/link[@action=Send]/@label", linkMap
                .get("insert/link[@action=Send]/@label"));
        values.put("insert/link[@action=Cancel]/@label", linkMap
                .get("insert/link[@action=Cancel]/@label"));
        values.put("insert/link[@name=btnClear]/@label", linkMap
                .get("insert/link[@name=btnClear]/@label"));
        values.put("insert/link[@action=Send]/@showcondition", linkMap
                .get("insert/link[@action=Send]/@showcondition"));
        values.put("insert/link[@action=Cancel]/@showcondition", linkMap
                .get("insert/link[@action=Cancel]/@showcondition"));
        values.put("insert/link[@name=btnClear]/@showcondition", linkMap
                .get("insert/link[@name=btnClear]/@showcondition"));

        values.put("update/pagetitle", pagetitleMap.get("update"));
        values.put("update/link[@action=Send]/@label", linkMap
                .get("update/link[@action=Send]/@label"));
        values.put("update/link[@action=Cancel]/@label", linkMap
                .get("update/link[@action=Cancel]/@label"));
        values.put("update/link[@name=btnClear]/@label", linkMap
                .get("update/link[@name=btnClear]/@label"));
        values.put("update/link[@action=Send]/@showcondition", linkMap
                .get("update/link[@action=Send]/@showcondition"));
        values.put("update/link[@action=Cancel]/@showcondition", linkMap
                .get("update/link[@action=Cancel]/@showcondition"));
        values.put("update/link[@name=btnClear]/@showcondition", linkMap
                .get("update/link[@name=btnClear]/@showcondition"));

        return values;
    }

    /**
     * Empties the file name pairing so the next getSpecFilename starts with no taken names. After
     * this, getParammap0 finds no model id for names handed out earlier.
     */
    @Override
    public void reset() {
        this.targets.clear();
    }
}
