/*
 * Builds one show/insert/update screen spec for each Store model. getSpecFilename walks the models
 * reported by ListProcessorResult, gives each a unique output filename and records the
 * filename-to-model-id pairs in targets. getParammap0 later resolves its filename argument through
 * that map, so it needs names from an earlier getSpecFilename call. It then gathers that model's
 * schema data from AppSchemaUtil and DescribeStoreModelProcessorResult. It flattens this into
 * path-like keys such as modelitem[i]/@name and show/link[...]/@label for the template.
 */
package jp.dravovio.jfc.tools.spec.aggregator;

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
import jp.dravovio.jfc.tools.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.result.DescribeStoreModelProcessorResult;
import jp.dravovio.jfc.tools.spec.result.ListProcessorResult;
import jp.dravovio.jfc.tools.spec.util.AppSchemaUtil;
import jp.dravovio.jfc.tools.spec.util.CommonData;
import jp.dravovio.jfc.tools.spec.util.ParamMap;

public class ShowScreenAggregator extends SpecAggregator {

    /**
     * Filled by getSpecFilename and read by getParammap0. The containsKey check in getSpecFilename
     * keeps each filename key unique, so every recorded file maps to exactly one model id.
     */
    private Map<String, String> targets = new HashMap<String, String>(); // 仕様書名とモデルIDの対応情報

    public String getSpecName() {
        return rman.getValue("ag.showscreen.name");
    }

    public String getTemplateFilename() {
        return rman.getValue("ag.showscreen.templatefile");
    }

    public String getJavaScriptFilename() {
        return rman.getValue("ag.showscreen.jsfilename");
    }

    /**
     * Returns the names in the order the models are listed. Each name is also stored in targets
     * before the next model is handled, so later clashes are detected against it.
     */
    public String[] getSpecFilename() {
        List<String> namelist = new ArrayList<String>();

        ListProcessorResult lresult = ListProcessorResult.getInstance();
        for (ListProcessor.ModelIdInfo info : lresult.getModelIdInfos()) {
            // Only Store models get a screen spec. Other model types, and models for which
            // isSkipModel is true, produce no file.
            if (info.getModelType() != ModelType.Store) continue;

            String mid = info.getModelId();
            if (isSkipModel(mid)) continue;

            String mname = info.getModelName();
            String filename = rman.getValue("ag.showscreen.filename.prefix") + mname + "_2.xls";
            // On a name clash, a counter starting at 2 is inserted until the name is free. Two
            // models named Emp give prefix + "Emp_2.xls", then prefix + "Emp(2)._2.xls"; a third
            // gives prefix + "Emp(3)._2.xls".
            if (targets.containsKey(filename)) {
                int count = 2;
                do {
                    filename = rman.getValue("ag.showscreen.filename.prefix") + mname + "(" + (count++) + ")._2.xls";
                } while (targets.containsKey(filename));
            }
            namelist.add(filename);
            targets.put(filename, mid);
        }
        return namelist.toArray(new String[0]);
    }

    public ParamMap getParammap0(String filename) {
        ParamMap values = new ParamMap();

        // A filename that getSpecFilename did not record yields a null model id here.
        String modelId = targets.get(filename);

        // --- 各種情報取得 ---
        values.putAll(getProjectRepositories());
        // Project values go in first and model values after, so a model entry replaces a project
        // entry with the same key.
        values.putAll(getModelRepositories(modelId));

        Model model = AppSchemaUtil.getModel(modelId);
        // No spec values are returned when the schema has no model for this id. The repository
        // lookups above have already run by then.
        if (model == null) return null;

        Modelitem[] mitems = AppSchemaUtil.getModelitem(model);
        // Items of the companion model whose id is modelId plus "_p" are looked up by item name.
        // An item missing there gives a null pitem below, and the label then falls back to the
        // item name.
        Map<String, Modelitem> pitemMap = AppSchemaUtil.getModelitemMap(modelId + "_p");
        String[] types = new String[] {"show", "insert", "update"};
        Map<String, String> pagetitleMap = AppSchemaUtil.getPagetitleMap(modelId, types);
        Map<String, String> linkMap = AppSchemaUtil.getLinkMap(modelId, "show");
        // Links for the three screens are merged into one map, and a later putAll replaces an
        // earlier value on an equal key.
        linkMap.putAll(AppSchemaUtil.getLinkMap(modelId, "insert"));
        linkMap.putAll(AppSchemaUtil.getLinkMap(modelId, "update"));

        // This debug branch only prints the raw schema data to standard output and leaves the
        // values map unchanged.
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

        // --- 仕様書情報設定 ---
        values.put("model/@description", model.getDescription());
        values.put("model/@id", model.getId());

        values.put("show/pagetitle", pagetitleMap.get("show"));

        // Tells the template how many modelitem[i] groups follow, indexed from 0.
        values.put("__maxmodelitem", Integer.valueOf(mitems.length));

        for (int i = 0; i < mitems.length; i++){
            Modelitem mitem = mitems[i];
            String itemName = mitem.getName();
            Modelitem pitem = pitemMap.get(itemName);
            Relation relation = AppSchemaUtil.getRelation(mitem);

            // An item with no relation gets an empty Relation, so the idref and rolecontent
            // lookups below run without null checks.
            if (relation == null) relation = new Relation();

            // The hidden control feeds the show screen's permactions, and the readonly control
            // feeds both the insert and update screens.
            Control hidden = AppSchemaUtil.getControlHiddenOnly(pitem);
            Control readonly = AppSchemaUtil.getControlReadonlyOnly(pitem);

            Displayitem showDisplay = AppSchemaUtil.getDisplayitem(modelId, "show", itemName);
            Displayitem insertDisplay = AppSchemaUtil.getDisplayitem(modelId, "insert", itemName);
            Displayitem updateDisplay = AppSchemaUtil.getDisplayitem(modelId, "update", itemName);

            StringBuilder insertDefault = new StringBuilder();
            StringBuilder updateDefault = new StringBuilder();
            DefaultValue[] defaultValues = AppSchemaUtil.getDefaultValue(model, mitem);
            // Each default value is written under its action, and a label is collected per screen:
            // init and insert both add to the insert text, update adds to the update text. For
            // actions init and update, the insert text is the init label and the update text is
            // the update label. Any other action writes only the type and content keys. Several
            // matching actions concatenate their labels.
            for (DefaultValue defaultValue : defaultValues) {
                values.put("modelitem[" + i + "]/defaultValue[@action=" + defaultValue.getAction() + "]/@type",
                        defaultValue.getType());
                values.put("modelitem[" + i + "]/defaultValue[@action=" + defaultValue.getAction() + "]/@content",
                        defaultValue.getContent());
                if ("init".equals(defaultValue.getAction())) {
                    insertDefault.append(rman.getValue("ag.showscreen.defaultValue.init"));
                }
                if ("insert".equals(defaultValue.getAction())) {
                    insertDefault.append(rman.getValue("ag.showscreen.defaultValue.insert"));
                }
                if ("update".equals(defaultValue.getAction())) {
                    updateDefault.append(rman.getValue("ag.showscreen.defaultValue.update"));
                }
            }

            values.put("modelitem[" + i + "]/@label", (pitem != null ? pitem.getLabel() : mitem.getName()));
            values.put("modelitem[" + i + "]/@name", mitem.getName());
            values.put("modelitem[" + i + "]/@type", mitem.getType());
            values.put("modelitem[" + i + "]/@idref", relation.getIdref());
            // Uses the role content when the relation has one, otherwise the relation name.
            values.put("modelitem[" + i + "]/@rolecontent", (relation.getRolecontent() != null ? relation.getRolecontent() : relation.getName()));

            // A display entry of type hidden shows the hidden label; a missing entry or any other
            // type shows the selected label. The insert and update screens below use the same rule
            // with their own display entries.
            values.put("modelitem[" + i + "]/show/@display", (showDisplay != null && "hidden".equals(showDisplay.getType()))
                    ? rman.getValue("ag.showscreen.hidden")
                    : rman.getValue("ag.selected"));
            // Stores an empty string rather than null when there is no hidden control or it has no
            // permactions.
            values.put("modelitem[" + i + "]/show/@permactions", (hidden != null && hidden.getPermactions() != null
                    ? hidden.getPermactions()
                    : ""));

            values.put("modelitem[" + i + "]/insert/defaultValue", insertDefault.toString());
            values.put("modelitem[" + i + "]/@notnull", Boolean.valueOf(AppSchemaUtil.isNotnull(pitem, mitem)));
            // The stored flag is the negation of isTransient, so true here marks an item that
            // isTransient reports as not transient.
            values.put("modelitem[" + i + "]/@transient", Boolean.valueOf(!AppSchemaUtil.isTransient(mitem)));

            values.put("modelitem[" + i + "]/insert/@display", (insertDisplay != null && "hidden".equals(insertDisplay.getType()))
                    ? rman.getValue("ag.showscreen.hidden")
                    : rman.getValue("ag.selected"));
            // Insert and update share the readonly control, so both screens always get the same
            // permactions value.
            values.put("modelitem[" + i + "]/insert/@permactions", (readonly != null && readonly.getPermactions() != null
                    ? readonly.getPermactions()
                    : ""));
            values.put("modelitem[" + i + "]/update/defaultValue", updateDefault.toString());
            // These two keys are identical to those written before the insert display, with the
            // same values, so these puts overwrite them without change.
            values.put("modelitem[" + i + "]/@notnull", Boolean.valueOf(AppSchemaUtil.isNotnull(pitem, mitem)));
            values.put("modelitem[" + i + "]/@transient", Boolean.valueOf(!AppSchemaUtil.isTransient(mitem)));

            values.put("modelitem[" + i + "]/update/@display", (updateDisplay != null && "hidden".equals(updateDisplay.getType()))
                    ? rman.getValue("ag.showscreen.hidden")
                    : rman.getValue("ag.selected"));
            values.put("modelitem[" + i + "]/update/@permactions", (readonly != null && readonly.getPermactions() != null
                    ? readonly.getPermactions()
                    : ""));
            // Extra per-item properties from the describe-store result are copied under
            // "modelitem[i]/" plus their own key. The element for each item name is expected to
            // exist, since its properties field is read directly.
            DescribeStoreModelProcessorResult repos = DescribeStoreModelProcessorResult.getInstance(modelId);
            DescribeStoreModelProcessor.Element element = repos.getElement(modelId, mitem.getName());
            if (element.properties != null) {
                for (Map.Entry<String, String> entry : element.properties.entrySet()) {
                    values.put("modelitem[" + i + "]/" + entry.getKey(), entry.getValue());
                }
            }
        }

        // Link labels, and below them the show conditions, are copied for a fixed set of keys. A
        // key absent from linkMap stores null for that entry.
        values.put("show/link[@action=New][@permactions=insert]/@label", linkMap.get("show/link[@action=New][@permactions=insert]/@label"));
        values.put("show/link[@action=Update][@permactions=update]/@label", linkMap.get("show/link[@action=Update][@permactions=update]/@label"));
        values.put("show/link[@action=Copy][@permactions=insert]/@label", linkMap.get("show/link[@action=Copy][@permactions=insert]/@label"));
        values.put("show/link[@action=Send][@permactions=showlist]/@label", linkMap.get("show/link[@action=Send][@permactions=showlist]/@label"));
        values.put("show/link[@action=Send][@permactions=select]/@label", linkMap.get("show/link[@action=Send][@permactions=select]/@label"));
        values.put("show/link[@action=Send][@permactions=delete]/@label", linkMap.get("show/link[@action=Send][@permactions=delete]/@label"));
        values.put("show/link[@action=JFCPrintScreen]/@label", linkMap.get("show/link[@action=JFCPrintScreen]/@label"));
        values.put("show/link[@action=ShowPrev]/@label", linkMap.get("show/link[@action=ShowPrev]/@label"));
        values.put("show/link[@action=ShowNext]/@label", linkMap.get("show/link[@action=ShowNext]/@label"));

        values.put("show/link[@action=New][@permactions=insert]/@showcondition", linkMap.get("show/link[@action=New][@permactions=insert]/@showcondition"));
        values.put("show/link[@action=Update][@permactions=update]/@showcondition", linkMap.get("show/link[@action=Update][@permactions=update]/@showcondition"));
        values.put("show/link[@action=Copy][@permactions=insert]/@showcondition", linkMap.get("show/link[@action=Copy][@permactions=insert]/@showcondition"));
        values.put("show/link[@action=Send][@permactions=showlist]/@showcondition", linkMap.get("show/link[@action=Send][@permactions=showlist]/@showcondition"));
        values.put("show/link[@action=Send][@permactions=select]/@showcondition", linkMap.get("show/link[@action=Send][@permactions=select]/@showcondition"));
        values.put("show/link[@action=Send][@permactions=delete]/@showcondition", linkMap.get("show/link[@action=Send][@permactions=delete]/@showcondition"));
        values.put("show/link[@action=JFCPrintScreen]/@showcondition", linkMap.get("show/link[@action=JFCPrintScreen]/@showcondition"));
        values.put("show/link[@action=ShowPrev]/@showcondition", linkMap.get("show/link[@action=ShowPrev]/@showcondition"));
        values.put("show/link[@action=ShowNext]/@showcondition", linkMap.get("show/link[@action=ShowNext]/@showcondition"));

        // The insert and update sections follow the same pattern, each with its own page title and
        // Send, Cancel and btnClear links.
        values.put("insert/pagetitle", pagetitleMap.get("insert"));
        values.put("insert/link[@action=Send]/@label", linkMap.get("insert/link[@action=Send]/@label"));
        values.put("insert/link[@action=Cancel]/@label", linkMap.get("insert/link[@action=Cancel]/@label"));
        values.put("insert/link[@name=btnClear]/@label", linkMap.get("insert/link[@name=btnClear]/@label"));

        values.put("insert/link[@action=Send]/@showcondition", linkMap.get("insert/link[@action=Send]/@showcondition"));
        values.put("insert/link[@action=Cancel]/@showcondition", linkMap.get("insert/link[@action=Cancel]/@showcondition"));
        values.put("insert/link[@name=btnClear]/@showcondition", linkMap.get("insert/link[@name=btnClear]/@showcondition"));

        values.put("update/pagetitle", pagetitleMap.get("update"));
        values.put("update/link[@action=Send]/@label", linkMap.get("update/link[@action=Send]/@label"));
        values.put("update/link[@action=Cancel]/@label", linkMap.get("update/link[@action=Cancel]/@label"));
        values.put("update/link[@name=btnClear]/@label", linkMap.get("update/link[@name=btnClear]/@label"));

        values.put("update/link[@action=Send]/@showcondition", linkMap.get("update/link[@action=Send]/@showcondition"));
        values.put("update/link[@action=Cancel]/@showcondition", linkMap.get("update/link[@action=Cancel]/@showcondition"));
        values.put("update/link[@name=btnClear]/@showcondition", linkMap.get("update/link[@name=btnClear]/@showcondition"));

        return values;
    }
}
