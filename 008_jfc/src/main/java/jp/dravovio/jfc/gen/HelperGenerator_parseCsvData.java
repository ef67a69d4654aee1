/*
 * Generates Java source for a helper's CSV import methods. Each generated method reads one CSV
 * row, given as parallel header, cell and cell-attribute arrays, into a presentation model and
 * returns whether dependent items must be re-parsed. process resolves the service model and stores
 * the header-label and dependent-item maps. It then emits the model's row parser, per-container
 * dispatch and parse methods, and merge methods for multiple items. Parsers are built from
 * per-item branches written by process1 and its reference variants; sibling methods go to a second
 * buffer appended after the parser, and post-loop statements to a third. The generate methods read
 * the maps, so process must run first.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import jp.dravovio.jfc.gen.appschema.Control;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import org.apache.commons.lang3.StringUtils;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

/**
 * model, rman and CR come from HelperGeneratorBaseTask. Here model is the presentation model. The
 * service model, called smodel throughout, is resolved from model's idref, and its items decide
 * which branches are generated. Presentation items are then looked up by the same name.
 */
public class HelperGenerator_parseCsvData extends HelperGeneratorBaseTask {

    /**
     * Project used to resolve package names, helper class names and related or referenced models
     * anywhere in the schema.
     */
    protected Project project;
    /**
     * Maps an item name to its CSV header label, rebuilt on every process call by
     * AppSchemaUtil.createCsvHeaderMap. An item with no label gets no branch in the generated
     * parser. Every label is also registered under a resource key, so the generated code compares
     * headers with the locale-specific text from JFCUtils.getRValue rather than with the raw
     * label.
     */
    private Map<String,String> labels;
    /**
     * Maps an item name to the names of the items that restrict on it, directly or through a
     * chain. Only non-empty sets are stored, so containsKey alone tells whether changing that item
     * must set _isReparse in the generated code.
     */
    private Map<String,Set<String>> referenceRestrictModelitemnameMap;

    /**
     * Generator-side logger. The generated code writes to its own logger field, which belongs to
     * the generated class and not to this one.
     */
    protected Logger logger = LogManager.getLogger(HelperGenerator_parseCsvData.class.getName());

    /**
     * Stores the project and the presentation model, and loads the appschema resource bundle. That
     * bundle supplies every generated comment text and every generator error message. labels and
     * the dependency map stay null until process runs.
     */
    public HelperGenerator_parseCsvData(Project project, Model model) {
        this.project = project;
        this.model = model;
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    @Override
    public String process() {
        // Uses an empty base indentation. The generated methods carry their own fixed indentation.
        return process("");
    }

    @Override
    public String process(String basetab) {
        // Collects the generated parts in the order they will appear in the helper class.
        final StringBuilder sb = new StringBuilder();
        // The presentation model's idref must resolve to the service model. Anything else,
        // including null, is logged with both ids and produces no output for this model.
        IRNode node = model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            Object[] o = {model.getId(), model.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return sb.toString();
        }

        Model smodel = (Model)node;

        // Both maps are rebuilt here for the current service model before any text is written.
        // process1, process1_ref and isSetReparseTrue read them while the parsers are generated.
        labels = AppSchemaUtil.createCsvHeaderMap(smodel, model);
        referenceRestrictModelitemnameMap = createReferenceRestrictModelitemnameMap(smodel);
        // A null container selects the top-level parser, which has the @Override signatures and
        // the post-loop container and multiple dispatch.
        sb.append(generateParseCsvData(basetab, smodel, null));

        // Without service items, only the top-level parser is emitted, and its body just returns
        // false.
        IModelChoice[] smitems = smodel.getContent();
        if (smitems == null || smitems.length == 0) return sb.toString();

        // Walks the top-level items in model order. Container items get the dispatcher pair
        // followed by their own row parser. Multiple items get the merge method. An item flagged
        // both ways is handled as a container, which matches the order of the checks inside
        // generateParseCsvData.
        for (int i = 0; i < smitems.length; i++) {
            if (!(smitems[i] instanceof Modelitem))
                continue;

            Modelitem smitem = (Modelitem)smitems[i];
            if (smitem.getHasChild()) {
                sb.append(generateParseCsvDataContainer(basetab, smodel, smitem));
                sb.append(generateParseCsvData(basetab, smodel, smitem));
            } else if (smitem.getMultiple()) {
                sb.append(generateParseCsvDataMultiple(basetab, smodel, smitem));
            }
        }

        return sb.toString();
    }

    /**
     * Answers whether a change to the named item must set _isReparse in the generated code. That
     * is true exactly when some other item restricts on it, directly or through a chain. The map
     * must have been built by process before this is called.
     */
    public boolean isSetReparseTrue(String mitemname) {
        if (logger.isDebugEnabled())
            logger.debug("mitemname=" + mitemname + " referenceRestrictModelitemname=" + referenceRestrictModelitemnameMap.containsKey(mitemname));
        // Only key presence matters here. Empty sets are never stored, so a present key always
        // means at least one dependent item.
        return referenceRestrictModelitemnameMap.containsKey(mitemname);
    }

    /**
     * Emits two methods for one container. The first is parseCsvData_updateonly_<container>, which
     * updates existing entries by position. The second is parseCsvData_<container>, which updates,
     * deletes and adds entries. Both drain the maps collected by the container branch of the
     * top-level parser and hand each numbered group of columns to the container's row parser.
     */
    public String generateParseCsvDataContainer(String basetab, Model smodel, Modelitem containersmitem) {
        StringBuilder sb = new StringBuilder();
        String pmodel_id = model.getId();
        String pmodel_classname = AppSchemaUtil.getClassname(model);
        String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
        String smodel_id = smodel.getId();
        String smodel_classname = AppSchemaUtil.getClassname(smodel);
        String smodel_packagename = AppSchemaUtil.getPackagename(smodel, project);
        // The container's autokey child decides whether a row carries an entry. An empty cell in
        // its column skips the row or deletes the entry. Its name is read without a check, so the
        // container is expected to have such a child.
        Modelitem autokeymitem = getAutokeyContainerModelitem(smodel, containersmitem);
        Modelitem containerpmitem = AppSchemaUtil.getModelitem(containersmitem.getName(), model);
        // The CSV output parameter of the presentation container item can change what happens to
        // positions with no CSV data. With no parameter the default is ignore.
        CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(containerpmitem);
        String omittedHeaderActionType = "ignore";
        // With ignore, missing positions are padded in the update-only method. With remove,
        // existing entries without data are deleted in the full merge. Any other value leaves both
        // behaviours out.
        if (cpm != null) omittedHeaderActionType = cpm.getOmittedHeaderActionType();

        // Parameter names and descriptions for the generated Javadoc, listed in the order of the
        // generated signature.
        String[] msg_param = {
                smodel_id + " " + smodel_classname,
                pmodel_id + " " + pmodel_classname,
                "p ActionParameter",
                "_manager JFCErrorManager",
                "_targetSet targetset",
                "headers_map " + rman.getValue("helper.comment.parseCsvData.param.headers_map"),
                "datas_map " + rman.getValue("helper.comment.parseCsvData.param.datas_map"),
                "cwas_map " + rman.getValue("helper.comment.parseCsvData.param.cwas_map"),
                "_attachmentFileMap " + rman.getValue("helper.comment.parseCsvData.param.attachmentFileMap")
        };
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.parseCsvData"), msg_param, rman.getValue("helper.comment.parseCsvData.return")));

        sb.append("    ");
        // This method is called from the parent parser whenever _cnt is not zero. It only
        // overwrites existing entries, matched by position against src_<model>. It never adds or
        // deletes entries.
        sb.append("public boolean parseCsvData_updateonly");
        String containername = containersmitem.getName();
        sb.append("_");
        sb.append(containername);
        sb.append("(");
        sb.append(CR);
        sb.append("        ");
        sb.append(smodel_classname);
        sb.append(" ");
        sb.append(smodel_id);
        sb.append(",");
        sb.append(CR);
        sb.append("        ");
        sb.append(pmodel_classname);
        sb.append(" ");
        sb.append(pmodel_id);
        sb.append(",");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p, JFCErrorManager _manager, Set<String> _targetSet,");
        sb.append(CR);
        sb.append("        ");
        sb.append(smodel_classname);
        sb.append(" ");
        sb.append("src_" + smodel_id);
        sb.append(",");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<Integer,List<String>> headers_map,");
        sb.append(CR);
        sb.append("        ");
        sb.append("SortedMap<Integer,List<String>> datas_map,");
        sb.append(CR);
        sb.append("        ");
        sb.append("SortedMap<Integer,List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr>> cwas_map,");
        sb.append(CR);
        sb.append("        ");
        sb.append("AttachmentFileMap _attachmentFileMap");
        sb.append(")");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        // With ignore, each position from 1 to src_size that lacks either a data or a header entry
        // gets shared empty sentinel lists. The loop below can then count that position as a slot.
        // Example: src has 3 entries and the CSV has keys 1 and 3. Key 2 becomes a sentinel, so
        // key 3 updates entry index 2 rather than index 1.
        if (omittedHeaderActionType.equals("ignore")) {
            sb.append("        ");
            sb.append("// " + rman.getValue("helper.comment.parseCsvData.generateParseCsvDataContainer.1"));
            sb.append(CR);
            sb.append("        ");
            sb.append("final List<String> IgnoreMarkDatas = Collections.emptyList();");
            sb.append(CR);
            sb.append("        ");
            sb.append("final List<String> IgnoreMarkHeaders = Collections.emptyList();");
            sb.append(CR);
            sb.append("        ");
            // src_size is the number of entries in the source model's container, or 0 when no
            // source model is given. A zero size adds no sentinels.
            sb.append("int src_size = (src_" + smodel_id + " == null) ? 0 : src_");
            sb.append(smodel_id);
            sb.append(JavaSourceGenerator.sizeFullMethod(containername));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("for (int i=1; i<=src_size; i++) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("Integer _key = Integer.valueOf(i);");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (!datas_map.containsKey(_key) || !headers_map.containsKey(_key)) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("datas_map.put(_key, IgnoreMarkDatas);");
            sb.append(CR);
            sb.append("                ");
            sb.append("headers_map.put(_key, IgnoreMarkHeaders);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("boolean _ret = false;");
        sb.append(CR);
        sb.append("        ");
        // Drains datas_map in ascending key order. The iterator removes each data entry, and the
        // matching header and attribute entries are removed by key, so no group is handed over
        // twice.
        sb.append("Iterator<Map.Entry<Integer,List<String>>> _entryit = datas_map.entrySet().iterator();");
        sb.append(CR);
        sb.append("        ");
        sb.append("int _cnt = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("while (_entryit.hasNext()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("Map.Entry<Integer,List<String>> _entry = _entryit.next();");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer _key = _entry.getKey();");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<String> _datas = _entry.getValue();");
        sb.append(CR);
        sb.append("            ");
        sb.append("_entryit.remove();");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<String> _headers = headers_map.remove(_key);");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr> _cwas = cwas_map.remove(_key);");
        sb.append(CR);
        sb.append("            ");
        // A key whose data or header list is missing is dropped without advancing _cnt.
        sb.append("if (_datas == null || _headers == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        // Sentinels are recognised by reference equality with the two shared empty lists, not by
        // content. Each sentinel consumes one position by advancing _cnt.
        if (omittedHeaderActionType.equals("ignore")) {
            sb.append("            ");
            sb.append("// " + rman.getValue("helper.comment.parseCsvData.generateParseCsvDataContainer.2"));
            sb.append(CR);
            sb.append("            ");
            sb.append("if (_datas == IgnoreMarkDatas || _headers == IgnoreMarkHeaders) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("_cnt++;");
            sb.append(CR);
            sb.append("                ");
            sb.append("continue;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // The autokey column is found through the same resource key that process1 registers for
        // that item. The generated code therefore resolves the header for the caller's locale at
        // run time.
        String label = labels.get(autokeymitem.getName());
        String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), autokeymitem.getName(), label);
        // The empty-key test applies only when the target set is null or names the autokey item.
        // When the autokey column is absent from the group, the row is still used.
        sb.append("            ");
        sb.append("if (_targetSet == null || _targetSet.contains(\"");
        sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(autokeymitem.getName())));
        sb.append("\")) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("int _index = _headers.indexOf(JFCUtils.getRValue(\"" + rkey + "\", p.locale));");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (_index >= 0) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("String _data = _datas.get(_index);");
        sb.append(CR);
        sb.append("                    ");
        // An empty autokey cell skips the row before _cnt is incremented, so the next row takes
        // over this position.
        sb.append("if (_data.equals(\"\")) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("// " + rman.getValue("helper.comment.parseCsvData.generateParseCsvDataContainer.3"));
        sb.append(CR);
        sb.append("                        ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        // _cnt is the 0-based entry index. It is read before it is incremented, so when no rows
        // are skipped, key k updates entry k-1.
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append(" _pitem = ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(containername));
        sb.append("(_cnt);");
        sb.append(CR);
        sb.append("            ");
        sb.append(smodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append(" _sitem = ");
        sb.append(smodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(containername));
        sb.append("(_cnt);");
        sb.append(CR);
        sb.append("            ");
        sb.append("_cnt++;");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        // The lists are turned into arrays because the container row parser takes String[] and
        // CellAttr[]. The three arrays stay index-aligned because the collector filled the lists
        // together.
        sb.append("String[] _data = _datas.toArray(new String[_datas.size()]);");
        sb.append(CR);
        sb.append("            ");
        sb.append("String[] _header = _headers.toArray(new String[_headers.size()]);");
        sb.append(CR);
        sb.append("            ");
        sb.append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[] _cwa = _cwas.toArray(new DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[_cwas.size()]);");
        sb.append(CR);
        sb.append("            ");
        // _ret ORs every row's result, so one changed row is enough for the caller to re-parse.
        sb.append("_ret = _ret | parseCsvData_" + containername + "(_data, _cwa, _header, " + smodel_id + ", " + pmodel_id + ", _sitem, _pitem, p, _manager, _targetSet, _attachmentFileMap);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("return _ret;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);


        // Second method: the full merge, called when _cnt is zero. Existing entries are paired
        // with CSV keys by position. The keys left over afterwards become new entries.
        msg_param = new String[] {
                smodel_id + " " + smodel_classname,
                pmodel_id + " " + pmodel_classname,
                "p ActionParameter",
                "_manager JFCErrorManager",
                "_targetSet targetset",
                "headers_map " + rman.getValue("helper.comment.parseCsvData.param.headers_map"),
                "datas_map " + rman.getValue("helper.comment.parseCsvData.param.datas_map"),
                "cwas_map " + rman.getValue("helper.comment.parseCsvData.param.cwas_map"),
                "_attachmentFileMap " + rman.getValue("helper.comment.parseCsvData.param.attachmentFileMap")
        };
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.parseCsvData"), msg_param, rman.getValue("helper.comment.parseCsvData.return")));

        sb.append("    ");
        sb.append("public boolean parseCsvData");
        sb.append("_");
        sb.append(containername);
        sb.append("(");
        sb.append(CR);
        sb.append("        ");
        sb.append(smodel_classname);
        sb.append(" ");
        sb.append(smodel_id);
        sb.append(",");
        sb.append(CR);
        sb.append("        ");
        sb.append(pmodel_classname);
        sb.append(" ");
        sb.append(pmodel_id);
        sb.append(",");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p, JFCErrorManager _manager, Set<String> _targetSet,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<Integer,List<String>> headers_map,");
        sb.append(CR);
        sb.append("        ");
        sb.append("SortedMap<Integer,List<String>> datas_map,");
        sb.append(CR);
        sb.append("        ");
        sb.append("SortedMap<Integer,List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr>> cwas_map,");
        sb.append(CR);
        sb.append("        ");
        sb.append("AttachmentFileMap _attachmentFileMap");
        sb.append(")");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean _ret = false;");
        sb.append(CR);
        sb.append("        ");
        sb.append(pmodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append("[] _pitems = ");
        sb.append(pmodel_id);
        sb.append(JavaSourceGenerator.getterFullMethod(containername));
        sb.append(";");
        sb.append(CR);
        sb.append("        ");
        sb.append(smodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append("[] _sitems = ");
        sb.append(smodel_id);
        sb.append(JavaSourceGenerator.getterFullMethod(containername));
        sb.append(";");
        sb.append(CR);
        sb.append("        ");
        // The loop runs over the presentation entries. Positions beyond the service entry array
        // are skipped, which keeps both models' entries paired by index.
        sb.append("for (int j=0; j<_pitems.length; j++) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append(" _pitem = _pitems[j];");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (_sitems.length <= j) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append(smodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append(" _sitem = _sitems[j];");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        // CSV keys are 1-based, so entry j pairs with key j+1. Removing the three entries here is
        // what leaves only unmatched keys for the add phase.
        sb.append("Integer _num = Integer.valueOf(j+1);");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<String> _datas = datas_map.remove(_num);");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<String> _headers = headers_map.remove(_num);");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr> _cwas = cwas_map.remove(_num);");
        sb.append(CR);
        sb.append("            ");
        // When the data, header or attribute list is missing for an existing entry, the entry is
        // kept unchanged. The exception is the remove action type, which deletes it from both
        // models.
        sb.append("if (_datas == null || _headers == null || _cwas == null) {");
        sb.append(CR);
        if (omittedHeaderActionType.equals("remove")) {
            sb.append("                ");
            sb.append("// " + rman.getValue("helper.comment.parseCsvData.generateParseCsvDataContainer.4"));
            sb.append(CR);
            sb.append("                ");
            sb.append(smodel_id);
            sb.append(".");
            sb.append(JavaSourceGenerator.removeMethod(containername));
            sb.append("(_sitem);");
            sb.append(CR);
            sb.append("                ");
            sb.append(pmodel_id);
            sb.append(".");
            sb.append(JavaSourceGenerator.removeMethod(containername));
            sb.append("(_pitem);");
            sb.append(CR);
        }
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // An empty autokey cell deletes the paired entries from both models. This is how a CSV row
        // removes a container entry during the full merge.
        sb.append("            ");
        sb.append("if (_targetSet == null || _targetSet.contains(\"");
        sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(autokeymitem.getName())));
        sb.append("\")) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("int _index = _headers.indexOf(JFCUtils.getRValue(\"" + rkey + "\", p.locale));");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (_index >= 0) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("String _data = _datas.get(_index);");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (_data.equals(\"\")) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("// " + rman.getValue("helper.comment.parseCsvData.generateParseCsvDataContainer.5"));
        sb.append(CR);
        sb.append("                        ");
        sb.append(smodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.removeMethod(containername));
        sb.append("(_sitem);");
        sb.append(CR);
        sb.append("                        ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.removeMethod(containername));
        sb.append("(_pitem);");
        sb.append(CR);
        sb.append("                        ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        sb.append("String[] _data = _datas.toArray(new String[_datas.size()]);");
        sb.append(CR);
        sb.append("            ");
        sb.append("String[] _header = _headers.toArray(new String[_headers.size()]);");
        sb.append(CR);
        sb.append("            ");
        sb.append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[] _cwa = _cwas.toArray(new DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[_cwas.size()]);");
        sb.append(CR);
        sb.append("            ");
        sb.append("_ret = _ret | parseCsvData_" + containername + "(_data, _cwa, _header, " + smodel_id + ", " + pmodel_id + ", _sitem, _pitem, p, _manager, _targetSet, _attachmentFileMap);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        // When the target set excludes the autokey item, the merge returns here. No new entries
        // are created, and the leftover keys stay unused.
        sb.append("if (_targetSet != null && !_targetSet.contains(\"");
        sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(autokeymitem.getName())));
        sb.append("\")) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("// " + rman.getValue("helper.comment.parseCsvData.generateParseCsvDataContainer.6"));
        sb.append(CR);
        sb.append("            ");
        sb.append("return _ret;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Leftover keys are ordered with keys below 1 in descending order first, then keys from 1
        // upward. Each key of 0 or less is inserted at index 0. Example: 0, -1, -2 inserted in
        // that order end up as -2, -1, 0 at the front, which is ascending key order. Other keys
        // are appended in ascending order.
        sb.append("        ");
        sb.append("List<Integer> _keys = new ArrayList<Integer>(datas_map.size());");
        sb.append(CR);
        sb.append("        ");
        sb.append("_keys.addAll(datas_map.headMap(Integer.valueOf(1)).keySet());");
        sb.append(CR);
        sb.append("        ");
        sb.append("Collections.reverse(_keys);");
        sb.append(CR);
        sb.append("        ");
        sb.append("_keys.addAll(datas_map.tailMap(Integer.valueOf(1)).keySet());");
        sb.append(CR);
        sb.append("        ");
        // A leftover row creates an entry only if all three lists exist, its group has an autokey
        // column, and that cell is not empty. Rows failing any test are dropped from the maps.
        sb.append("for (Integer _key : _keys) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<String> _datas = datas_map.remove(_key);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (_datas == null) continue;");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("List<String> _headers = headers_map.remove(_key);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (_headers == null) continue;");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr> _cwas = cwas_map.remove(_key);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (_cwas == null) continue;");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("int _index = _headers.indexOf(JFCUtils.getRValue(\"" + rkey + "\", p.locale));");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (_index >= 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("String _data = _datas.get(_index);");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (_data.equals(\"\")) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("// " + rman.getValue("helper.comment.parseCsvData.generateParseCsvDataContainer.7"));
        sb.append(CR);
        sb.append("                    ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append("// " + rman.getValue("helper.comment.parseCsvData.generateParseCsvDataContainer.8"));
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        // A new service entry is added through the service model's helper and read back. It is
        // read from index 0 after the add with false, and from the last index after the add with
        // true. s2p_show then fills a fresh presentation entry from it, which is inserted at the
        // same end.
        sb.append("            ");
        sb.append(smodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append(" _sitem;");
        sb.append(CR);
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append(" _pitem =");
        sb.append(CR);
        sb.append("                ");
        sb.append("new ");
        sb.append(pmodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append("();");
        sb.append(CR);
        sb.append("            ");
        // The key sign decides the end. Keys of 0 or less go to the front and positive keys go to
        // the back, matching the ordering built above.
        sb.append("if (_key.intValue() <= 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
        sb.append(".add");
        sb.append(JavaSourceGenerator.capFirst(containername));
        sb.append("(");
        sb.append(smodel_id);
        sb.append(", -1, false, p, _manager);");
        sb.append(CR);
        sb.append("                ");
        sb.append("_sitem = ");
        sb.append(smodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(containername));
        sb.append("(0);");
        sb.append(CR);
        sb.append("                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".");
        sb.append("s2p_show_" + containername + "(" + smodel_id + ", p, " + pmodel_id + ", _sitem, _pitem);");
        sb.append(CR);
        sb.append("                ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.adderMethod(containername));
        sb.append("(0, _pitem);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
        sb.append(".add");
        sb.append(JavaSourceGenerator.capFirst(containername));
        sb.append("(");
        sb.append(smodel_id);
        sb.append(", -1, true, p, _manager);");
        sb.append(CR);
        sb.append("                ");
        sb.append("_sitem = ");
        sb.append(smodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(containername));
        sb.append("(");
        sb.append(smodel_id);
        sb.append(JavaSourceGenerator.sizeFullMethod(containername));
        sb.append("-1);");
        sb.append(CR);
        sb.append("                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".");
        sb.append("s2p_show_" + containername + "(" + smodel_id + ", p, " + pmodel_id + ", _sitem, _pitem);");
        sb.append(CR);
        sb.append("                ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.adderMethod(containername));
        sb.append("(_pitem);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        sb.append("String[] _data = _datas.toArray(new String[_datas.size()]);");
        sb.append(CR);
        sb.append("            ");
        sb.append("String[] _header = _headers.toArray(new String[_headers.size()]);");
        sb.append(CR);
        sb.append("            ");
        sb.append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[] _cwa = _cwas.toArray(new DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[_cwas.size()]);");
        sb.append(CR);
        sb.append("            ");
        // A newly created pair is filled from its row the same way as an existing one, and its
        // result joins _ret.
        sb.append("_ret = _ret | parseCsvData_" + containername + "(_data, _cwa, _header, " + smodel_id + ", " + pmodel_id + ", _sitem, _pitem, p, _manager, _targetSet, _attachmentFileMap);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("return _ret;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        return sb.toString();
    }

    // Builds the source of a parseCsvData_<item> method for a multiple-valued model item.
    public String generateParseCsvDataMultiple(String basetab, Model smodel, Modelitem smitem) {

        // The generated merge pairs existing entries with keys j+1. A null formatted value keeps
        // the entry, an empty one removes it, and anything else overwrites its content. Leftover
        // keys then become new entries. The method always returns false, so multiple items never
        // trigger a re-parse.
        StringBuilder sb = new StringBuilder();

        String pmodel_id        = model.getId();
        String pmodel_classname = AppSchemaUtil.getClassname(model);
        String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);

        String smodel_id        = smodel.getId();
        String smodel_classname = AppSchemaUtil.getClassname(smodel);

        // Generate comment
        String[] msg_param = {
                smodel_id        + " " + smodel_classname,
                pmodel_id        + " " + pmodel_classname,
                "p ActionParameter",
                "_manager JFCErrorManager",
                "datas_map "       + rman.getValue("helper.comment.parseCsvData.param.datas_map"),
                "cwas_map "        + rman.getValue("helper.comment.parseCsvData.param.cwas_map"),
                "_attachmentFileMap " + rman.getValue("helper.comment.parseCsvData.param.attachmentFileMap") };


        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.parseCsvData"),
                                                          msg_param,
                                                          rman.getValue("helper.comment.parseCsvData.return")));
        sb.append("    ").append(  "public boolean parseCsvData");
        String mitemname = smitem.getName();
        sb.append("_").append(mitemname);
        sb.append("(").append(CR);
        sb.append("        "  ).append(smodel_classname).append(" ").append(smodel_id).append(",").append(CR);
        sb.append("        "  ).append(pmodel_classname).append(" ").append(pmodel_id).append(",").append(CR);
        sb.append("        "  ).append("ActionParameter p, JFCErrorManager _manager,").append(CR);
        sb.append("        "  ).append("SortedMap<Integer,String> datas_map,").append(CR);
        sb.append("        "  ).append("SortedMap<Integer,DbUploadUpdateRunnableMonitorFileProcessor.CellAttr> cwas_map, AttachmentFileMap _attachmentFileMap)").append(CR);
        sb.append("    ").append(  "{").append(CR);
        // Only presentation entries are read and written. The numbered cells come from the
        // multiple-item collector branch of the top-level parser.
        sb.append("        "  ).append(pmodel_packagename).append(AppSchemaUtil.getModelitemClassname(smitem)).append("[] _pitems = ").append(pmodel_id).append( JavaSourceGenerator.getterFullMethod(mitemname)).append(";").append(CR);
        sb.append("        "  ).append("for (int j=0; j<_pitems.length; j++) {").append(CR);
        sb.append("            "  ).append(pmodel_packagename).append(AppSchemaUtil.getModelitemClassname(smitem)).append(" _pitem = _pitems[j];").append(CR);
        sb.append("            "  ).append("Integer _num = Integer.valueOf(j+1);").append(CR);
        // Removing the key here leaves only unmatched numbers for the add loop that follows.
        sb.append("            "  ).append("String _data = datas_map.remove(_num);").append(CR);
        sb.append("            "  ).append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr _cwa = cwas_map.remove(_num);").append(CR);
        sb.append("            "  ).append("_data = formatValue(\"").append( StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())) ).append("\", _data, _cwa);").append(CR);
        sb.append("            "  ).append("if (_data == null) continue;").append(CR);
        sb.append("            "  ).append("if (_data.equals(\"\")) {").append(CR);
        sb.append("                "  ).append(pmodel_id).append(".").append(JavaSourceGenerator.removeMethod(mitemname)).append("(_pitem);").append(CR);
        sb.append("            "  ).append("} else {").append(CR);
        sb.append("                "  ).append("_pitem.setContent(_data);").append(CR);
        sb.append("            "  ).append("}").append(CR);
        sb.append("        "  ).append("}").append(CR);
        // _fcnt counts front insertions. The sorted map yields keys of 0 or less in ascending
        // order, so -2, -1 and 0 land at indexes 0, 1 and 2, keeping their order ahead of the
        // existing entries. Positive keys are appended.
        sb.append("        "  ).append("int _fcnt = 0;").append(CR);
        sb.append("        "  ).append("Iterator<Map.Entry<Integer,String>> _entryit = datas_map.entrySet().iterator();").append(CR);
        sb.append("        "  ).append("while (_entryit.hasNext()) {").append(CR);
        sb.append("            "  ).append("Map.Entry<Integer,String> _entry = _entryit.next();").append(CR);
        sb.append("            "  ).append("Integer _key = _entry.getKey();").append(CR);
        sb.append("            "  ).append("String _data = _entry.getValue();").append(CR);
        sb.append("            "  ).append("_entryit.remove();").append(CR);
        sb.append("            "  ).append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr _cwa = cwas_map.remove(_key);").append(CR);
        sb.append("            "  ).append("_data = formatValue(\"").append( StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())) ).append("\", _data, _cwa);").append(CR);
        // A leftover value that formats to an empty string creates no entry.
        sb.append("            "  ).append("if (_data.equals(\"\")) continue;").append(CR);
        sb.append("            "  ).append(pmodel_packagename).append(AppSchemaUtil.getModelitemClassname(smitem)).append(" _pitem = new ").append(pmodel_packagename).append(AppSchemaUtil.getModelitemClassname(smitem)).append("();").append(CR);
        sb.append("            "  ).append("_pitem.setContent(_data);").append(CR);
        sb.append(CR);
        sb.append("            "  ).append("if (_key.intValue() <= 0) {").append(CR);
        sb.append("                "  ).append(pmodel_id).append(".").append(JavaSourceGenerator.adderMethod(mitemname)).append("(_fcnt++, _pitem);").append(CR);
        sb.append("            "  ).append("} else {").append(CR);
        sb.append("                "  ).append(pmodel_id).append(".").append(JavaSourceGenerator.adderMethod(mitemname)).append("(_pitem);").append(CR);
        sb.append("            "  ).append("}").append(CR);
        sb.append("        "  ).append("}").append(CR);
        sb.append("        "  ).append("return false;").append(CR);
        sb.append( "    }").append(CR);
        sb.append(CR);

        return sb.toString();
    }

  public String generateParseCsvData(
      String basetab, Model smodel, Modelitem containermitem) {

    // Emits one complete row parser, and ends with any sibling method definitions that its
    // reference branches produced.
    StringBuilder sb = new StringBuilder();

    /* 変数宣言 */
    String pmodel_id;               /* プレゼンテーションモデルID */
    String pmodel_classname;        /* プレゼンテーションモデルクラス名 */
    String smodel_id;               /* サービスモデルID */
    String smodel_classname;        /* サービスモデルクラス名 */

    /* setup */
    String _pmodel_id = model.getId();
    String _pmodel_classname = AppSchemaUtil.getClassname(model);
    String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
    String _smodel_id = smodel.getId();
    String _smodel_classname = AppSchemaUtil.getClassname(smodel);
    // Top level: the generated model parameters keep the model ids and class names, and the header
    // writes the two @Override signatures.
    if (containermitem == null) {
      pmodel_id = _pmodel_id;
      pmodel_classname = _pmodel_classname;
      smodel_id = _smodel_id;
      smodel_classname = _smodel_classname;

      /* header */
      generateParseCsvData_header(sb, pmodel_id, pmodel_classname, smodel_id, smodel_classname);

    } else {
      // Container mode: the service parameter is named after the container and the presentation
      // parameter is p_ plus that name. Both are typed with the container item classes. The outer
      // model pair stays in the signature for the reference helpers.
      String containername = containermitem.getName();
      smodel_id = containername;
      smodel_classname = AppSchemaUtil.getPackagename(smodel, project) + AppSchemaUtil.getModelitemClassname(containermitem);
      pmodel_id = "p_" + containername;
      pmodel_classname = pmodel_packagename + AppSchemaUtil.getModelitemClassname(containermitem);

      /* containerheader */
      generateParseCsvData_containerheader(sb, _pmodel_id, _pmodel_classname, _smodel_id, _smodel_classname, pmodel_id, pmodel_classname, smodel_id, smodel_classname, containername);
      containername = containername + "/";
    }
    // Both header helpers leave the full signature open, so the opening brace of the body is
    // written here.
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    IModelChoice[] smitems = smodel.getContent();
    // A service model without items produces a body that only returns false. No row loop or
    // sibling methods are emitted.
    if (smitems == null || smitems.length == 0) {
      /* 項目が無い場合 */
      sb.append("        ");
      sb.append("return false;");
      sb.append(CR);
      sb.append("    ");
      sb.append("}");
      sb.append(CR);
      return sb.toString();
    }

    IModelChoice[] pmitems = model.getContent();

    sb.append("        ");
    // _headerSet lets a reference branch test whether the other column of a content/id pair
    // appears anywhere in the row.
    sb.append("Set<String> _headerSet = new HashSet<String>(Arrays.asList(_header));");
    sb.append(CR);
    sb.append("        ");
    sb.append("boolean _isReparse = false;");
    sb.append(CR);
    sb.append("        ");
    // _len is the shorter of the header and data lengths, so surplus cells or headers are ignored.
    // cwa is padded with nulls to _len, or created all null, so cwa[i] is valid for every i below
    // _len. Example: 5 headers, 4 cells and 2 attributes give _len 4 and a 4-slot cwa whose last
    // two slots are null.
    sb.append("int _len = _header.length;");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (_len > _data.length) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("_len = _data.length;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (cwa == null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("cwa = new DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[_len];");
    sb.append(CR);
    sb.append("        ");
    sb.append("} else if (cwa.length < _len) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[] cwa2 =");
    sb.append("new DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[_len];");
    sb.append(CR);
    sb.append("            ");
    sb.append("System.arraycopy(cwa, 0, cwa2, 0, cwa.length);");
    sb.append(CR);
    sb.append("            ");
    sb.append("cwa = cwa2;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // These flags only decide whether explanatory comments precede the post-loop dispatch code.
    // The dispatch code itself is written by separate loops.
    boolean processHasChild = false;
    boolean processMultiple = false;
    Modelitem pmitem, smitem;
    if (containermitem == null) {
      /* サービスモデルの項目分処理 */
      for (int i = 0 ; i < smitems.length ; i++) {
        if (smitems[i] instanceof Modelitem) {
          smitem = (Modelitem)smitems[i];

          String headers_map_variablename;
          String datas_map_variablename;
          String cwas_map_variablename;
          // Each top-level container gets three maps keyed by the number in its column headers.
          // Headers go in a HashMap. Data and attributes go in TreeMaps, because the container
          // methods need ordered keys for iteration, headMap and tailMap.
          if (smitem.getHasChild()) {

            /* 疑似モデルが持つ項目もcontainerの場合 */
            processHasChild = true;
            headers_map_variablename = smitem.getName() + "_headers_map";
            datas_map_variablename = smitem.getName() + "_datas_map";
            cwas_map_variablename = smitem.getName() + "_cwas_map";
            sb.append("        ");
            sb.append("Map<Integer,List<String>> ");
            sb.append(headers_map_variablename + " = new HashMap<Integer,List<String>>();");
            sb.append(CR);
            sb.append("        ");
            sb.append("SortedMap<Integer,List<String>> ");
            sb.append(datas_map_variablename + " = new TreeMap<Integer,List<String>>();");
            sb.append(CR);
            sb.append("        ");
            sb.append("SortedMap<Integer,List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr>> ");
            sb.append(cwas_map_variablename + " = new TreeMap<Integer,List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr>>();");
            sb.append(CR);
            sb.append(CR);

          } else if (smitem.getMultiple()) {
            processMultiple = true;
            datas_map_variablename = smitem.getName() + "_datas_map";
            cwas_map_variablename = smitem.getName() + "_cwas_map";
            sb.append("        ");
            sb.append("SortedMap<Integer,String> ");
            sb.append(datas_map_variablename + " = new TreeMap<Integer,String>();");
            sb.append(CR);
            sb.append("        ");
            sb.append("SortedMap<Integer,DbUploadUpdateRunnableMonitorFileProcessor.CellAttr> ");
            sb.append(cwas_map_variablename + " = new TreeMap<Integer,DbUploadUpdateRunnableMonitorFileProcessor.CellAttr>();");
            sb.append(CR);
          }
        }
      }
    }

    // Prefix that container children's names carry. It is null at top level, where only names
    // without a slash are parsed.
    final String containerModelitemnameHeader;
    if (containermitem == null) {
      containerModelitemnameHeader = null;
    } else {
      containerModelitemnameHeader = containermitem.getName() + "/";
    }

    // First pass: find directly mapped upload-update items that have a companion filename item,
    // named with the item name plus the model's real-filename footer. For each, two locals are
    // declared before the row loop. Branches inside the loop store the name and attachment cells
    // in them, and code after the loop applies them.
    ArrayList<Modelitem> filenameModelitems = new ArrayList<>();
    String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

    /* サービスモデルの項目分処理 1回目(BLOB) */
    for (int i = 0 ; i < smitems.length ; i++) {
      if (smitems[i] instanceof Modelitem) {
        // Only directly mapped items qualify: not containers or multiples, without a slash at top
        // level, and under the container prefix in container mode.
        smitem = (Modelitem)smitems[i];
        /* 完全マッピングではない */
        if (smitem.getHasChild() || smitem.getMultiple()
            || (containermitem == null && smitem.getName().indexOf("/") >= 0)
            || (containermitem != null && !smitem.getName().startsWith(containerModelitemnameHeader))) {
          continue;
        }
        /* transientでrefではない */
        if (smitem.getTransient() && AppSchemaUtil.getRelationTypeIsRef(smitem) != null) {
          continue;
        }

        // Transient items with a ref relation were skipped just above. The item must also exist in
        // the presentation model under the same name and be enabled for CSV upload update.
        pmitem = this.getPresentationModelitem(pmitems, smitem.getName());
        if (pmitem == null || !AppSchemaUtil.isCsvUploadUpdate(pmitem)) {
          /* プレゼンテーションモデルに存在しない、uploadUpdateではない */
          continue;
        }

        /* サーバ側ファイル名を保持しているモデルがある場合のみ有効。BLOBの場合のみやる */
        if (mitemFooter != null && mitemFooter.length() > 0) {
          Modelitem refsitem = AppSchemaUtil.getModelitem(smitem.getName() + mitemFooter, smodel);
          if (refsitem != null) {
            sb.append("        ");
            sb.append("String __file_" + AppSchemaUtil.getChildPart(smitem.getName()) + " = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("String __file_" + AppSchemaUtil.getChildPart(smitem.getName()) + "_jfcattachment = null;");
            sb.append(CR);
            sb.append(CR);

            filenameModelitems.add(smitem);
          }
        }

      }
    }


    // Row loop: each column's header is trimmed and offered to the branches emitted below. Columns
    // with a blank header or a null cell are skipped before any branch runs.
    sb.append("        ");
    sb.append("for (int i = 0 ; i < _len ; i++) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("String _key = _header[i].trim();");
    sb.append(CR);
    sb.append("            ");
    sb.append("String _content = _data[i];");
    sb.append(CR);
    sb.append("            ");
    sb.append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr _cwa = cwa[i];");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (_key.length() == 0 || _content == null) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("continue;");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // sb2 gathers method definitions that must follow the parser. sb3 gathers statements that must
    // run once after the row loop.
    StringBuilder sb2 = new StringBuilder();
    StringBuilder sb3 = new StringBuilder();

    /* サービスモデルの項目分処理 2回目(BLOB以外) */
    for (int i = 0 ; i < smitems.length ; i++) {
      if (smitems[i] instanceof Modelitem) {
        smitem = (Modelitem)smitems[i];

        // Items flagged for generation are never set from CSV.
        if (smitem.getGeneration()) {
          continue;
        }
        // At top level, containers and multiples get prefix-matching collector branches. Other
        // names containing a slash are container children, which only the container's own parser
        // handles.
        if (containermitem == null) {
          if (smitem.getHasChild()) {
            final String label = this.labels.get(smitem.getName());
            if (label == null) {
              /* 出力対象外 */
              continue;
            }
            this.process1_container(sb, smodel, smitem, label);
            continue;
          } else if (smitem.getName().indexOf("/") >= 0) {
            continue;
          }
          if (smitem.getMultiple()) {
            final String label = this.labels.get(smitem.getName());
            if (label == null) {
              /* 出力対象外 */
              continue;
            }
            this.process1_multiple(sb, smodel, smitem, label);
            continue;
          }
          /* BLOBは後で処理する */
        } else if (smitem.getHasChild() || !smitem.getName().startsWith(containerModelitemnameHeader) || smitem.getMultiple()) {
          // In container mode, only plain children under this container's prefix get branches.
          continue;
        }
        /* transientでrefではない */
        if (smitem.getTransient() && AppSchemaUtil.getRelationTypeIsRef(smitem) != null) {
          continue;
        }
        pmitem = this.getPresentationModelitem(pmitems, smitem.getName());
        if (pmitem == null || !AppSchemaUtil.isCsvUploadUpdate(pmitem)) {
          /* プレゼンテーションモデルに存在しない、uploadUpdateではない */
          continue;
        }

        // An item without a header label is not part of the CSV and gets no branch.
        final String label = this.labels.get(smitem.getName());
        if (label == null) {
          /* 出力対象外 */
          continue;
        }
        // Branches follow service model item order, and each ends with continue. If several
        // branches could match a column, the first one consumes it.
        this.process1(sb, sb2, sb3, smodel, smitem, pmitem, label,
            pmodel_packagename,
            smodel_id,
            pmodel_id,
            smodel_classname,
            pmodel_classname,
            containermitem);
      }
    }
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);


    // Post-loop statements, such as removing unchosen check entries, run once per row after every
    // column has been seen.
    if (sb3.length() > 0) {
      sb.append("        ");
      sb.append("// " + rman.getValue(
          "helper.comment.parseCsvData.generateParseCsvData.1"));
      sb.append(CR);
      sb.append(sb3);
    }

    // Container and multiple dispatch exists only in the top-level parser, where the collector
    // maps are declared.
    if (containermitem == null) {
      if (processHasChild) {
        /* container項目がある場合の処理*/
        sb.append(CR);
        sb.append("        ");
        sb.append("// " + rman.getValue(
            "helper.comment.parseCsvData.generateParseCsvData.2"));
        sb.append(CR);
      }
      for (int i = 0 ; i < smitems.length ; i++) {
        if (smitems[i] instanceof Modelitem) {
          smitem = (Modelitem)smitems[i];
          if (smitem.getHasChild()) {

            String headers_map_variablename = smitem.getName() + "_headers_map";
            String datas_map_variablename = smitem.getName() + "_datas_map";
            String cwas_map_variablename = smitem.getName() + "_cwas_map";
            sb.append("        ");
            // A container with no collected columns is left alone. When _cnt is zero, the full
            // merge runs, which updates, deletes and adds entries. Otherwise only existing entries
            // are updated by position against src_<model>. Either way the result is ORed into
            // _isReparse.
            sb.append("if (" + datas_map_variablename + ".size() > 0) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (_cnt == 0) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("_isReparse = _isReparse | parseCsvData_");
            sb.append(smitem.getName());
            sb.append("(");
            sb.append(smodel_id);
            sb.append(", ");
            sb.append(pmodel_id);
            sb.append(", p, _manager, _targetSet, ");
            sb.append(headers_map_variablename + ", ");
            sb.append(datas_map_variablename + ", ");
            sb.append(cwas_map_variablename + ", ");
            sb.append("_attachmentFileMap);");
            sb.append(CR);
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("                ");
            sb.append("_isReparse = _isReparse | parseCsvData_updateonly_");
            sb.append(smitem.getName());
            sb.append("(");
            sb.append(smodel_id);
            sb.append(", ");
            sb.append(pmodel_id);
            sb.append(", p, _manager, _targetSet, src_" + smodel_id + ", ");
            sb.append(headers_map_variablename + ", ");
            sb.append(datas_map_variablename + ", ");
            sb.append(cwas_map_variablename + ", ");
            sb.append("_attachmentFileMap);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
          }
        }
      }


      if (processMultiple) {
        /* Multiple項目がある場合の処理*/
        sb.append(CR);
        sb.append("        ");
        sb.append("// " + rman.getValue(
            "helper.comment.parseCsvData.generateParseCsvData.3"));
        sb.append(CR);
      }
      for (int i = 0 ; i < smitems.length ; i++) {
        if (smitems[i] instanceof Modelitem) {
          smitem = (Modelitem)smitems[i];

          if (smitem.getHasChild() || !smitem.getMultiple()) {
            continue;
          }

          // Multiple items are merged only when _cnt is zero. For other counts their collected
          // cells are discarded with the local maps.
          String datas_map_variablename = smitem.getName() + "_datas_map";
          String cwas_map_variablename = smitem.getName() + "_cwas_map";
          sb.append("        ");
          sb.append("if (" + datas_map_variablename + ".size() > 0 && _cnt == 0) {");
          sb.append(CR);
          sb.append("            ");
          sb.append("parseCsvData_");
          sb.append(smitem.getName());
          sb.append("(");
          sb.append(smodel_id);
          sb.append(", ");
          sb.append(pmodel_id);
          sb.append(", p, _manager, ");
          sb.append(datas_map_variablename + ", ");
          sb.append(cwas_map_variablename + ", _attachmentFileMap);");
          sb.append(CR);
          sb.append("        ");
          sb.append("}");
          sb.append(CR);
        }
      }
    }

    // File items are resolved after the loop because the name column and the attachment column may
    // appear in either order within the row.
    if (filenameModelitems.size() > 0) {
      sb.append(CR);
      sb.append("        ");
      sb.append("// " + rman.getValue(
          "helper.comment.parseCsvData.generateParseCsvData.4"));
      sb.append(CR);

      for (Modelitem imitem: filenameModelitems) {
        String varname_filename = "__file_" + AppSchemaUtil.getChildPart(imitem.getName());
        String varname_filename_jfcattachment = "__file_" + AppSchemaUtil.getChildPart(imitem.getName()) + "_jfcattachment";

        // Both the file item and its footer companion must exist in the presentation model. The
        // generated class and variable names are taken from those items.
        pmitem = this.getPresentationModelitem(pmitems, imitem.getName());

        String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);
        String _src_instancename = "_src_" + AppSchemaUtil.getChildPart(pmitem.getName());
        String _instancename = "__" + AppSchemaUtil.getChildPart(pmitem.getName());

        Modelitem smitem_jshfilename = AppSchemaUtil.getModelitem(imitem.getName() + mitemFooter, smodel);
        pmitem = this.getPresentationModelitem(pmitems, smitem_jshfilename.getName());
        String pmitem_classname_jshfilename = AppSchemaUtil.getModelitemClassname(pmitem);
        String _src_instancename_jshfilename = "_src_" + AppSchemaUtil.getChildPart(pmitem.getName());
        String _instancename_jshfilename = "__" + AppSchemaUtil.getChildPart(pmitem.getName());

        final String label = this.labels.get(imitem.getName());
        // The attachment header uses the item's label plus _jfcattachment. The resource key is
        // built the same way as the one process1 registers, so the error message shows the same
        // column name the user saw.
        final String label_jfcattachment = label + "_jfcattachment";
        final String rkey_jfcattachment = JFCAppResourceGenerator.createHelperResourceKey(
            "csvHeader", smodel.getId(), imitem.getName() + "_jfcattachment", label_jfcattachment);
        sb.append("        ");
        // A non-empty attachment name takes precedence. The file is looked up in the attachment
        // map, which may be null. If no file is found, an error naming the column and the value is
        // added and the item is left unchanged.
        sb.append("if (" + varname_filename_jfcattachment + " != null && " + varname_filename_jfcattachment + ".length() > 0) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("File _file = null;");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (_attachmentFileMap != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("_file = _attachmentFileMap.getAttachmentFile(" + varname_filename_jfcattachment + ");");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (_file == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("Object[] o = {");
        sb.append(CR);
        sb.append("                    ");
        // For a child item, the error's column name is the parent's label, then [*]/, then the
        // attachment label.
        if (AppSchemaUtil.hasChildPart(imitem.getName())) {
          final String label_parent = this.labels.get(AppSchemaUtil.getParentPart(imitem.getName()));
          final String rkey_parent = JFCAppResourceGenerator.createHelperResourceKey(
              "csvHeader", smodel.getId(), AppSchemaUtil.getParentPart(imitem.getName()), label_parent);
          sb.append("JFCUtils.getRValue(\"" + rkey_parent + "\", p.locale)+\"[*]/\"+");
        }
        sb.append("JFCUtils.getRValue(\"" + rkey_jfcattachment + "\", p.locale),");
        sb.append(CR);
        sb.append("                    ");
        sb.append(varname_filename_jfcattachment);
        sb.append(CR);
        sb.append("                ");
        sb.append("};");
        sb.append(CR);
        sb.append("                ");
        sb.append(
            "jp.dravovio.jfc.error.Jfcerror _error = _manager.getJfcerror(\"error.input.nothing_attachmentfile_in_csv\", o, p.locale);");
        sb.append(CR);
        sb.append("                ");
        sb.append("p.errors.addJfcerror(_error);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        // When the file exists, the item's content is the name cell if it is non-empty, otherwise
        // the attachment name. The footer item receives the file's path string. The attachment is
        // then marked as used through the map.
        sb.append("                ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append(" ");
        sb.append(_instancename);
        sb.append(";");
        sb.append(CR);
        sb.append("                ");
        sb.append(_instancename);
        sb.append(" = ");
        sb.append(CR);
        sb.append("                    ");
        sb.append("new ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append("();");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (" + varname_filename + " != null && " + varname_filename + ".length() > 0) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(_instancename);
        sb.append(".setContent(" + varname_filename + ");");
        sb.append(CR);
        sb.append("                ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(_instancename);
        sb.append(".setContent(" + varname_filename_jfcattachment + ");");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(imitem.getName())));
        sb.append("(");
        sb.append(_instancename);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        sb.append("                ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname_jshfilename);
        sb.append(" ");
        sb.append(_instancename_jshfilename);
        sb.append(";");
        sb.append(CR);
        sb.append("                ");
        sb.append(_instancename_jshfilename);
        sb.append(" = ");
        sb.append(CR);
        sb.append("                    ");
        sb.append("new ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname_jshfilename);
        sb.append("();");
        sb.append(CR);
        sb.append("                ");
        sb.append(_instancename_jshfilename);
        sb.append(".setContent(_file.toString());");
        sb.append(CR);
        sb.append("                ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem_jshfilename.getName())));
        sb.append("(");
        sb.append(_instancename_jshfilename);
        sb.append(");");
        sb.append(CR);
        sb.append("                ");
        sb.append("_attachmentFileMap.addUseAttachment(" + varname_filename_jfcattachment + ");");
        sb.append(CR);
        sb.append(CR);
        // Each change to a file item sets _isReparse when some item restricts on it, in all three
        // cases.
        if (this.isSetReparseTrue(imitem.getName())) {
          sb.append("                ");
          sb.append("_isReparse = true;");
          sb.append(CR);
        }
        sb.append("            ");
        sb.append("} ");
        sb.append(CR);
        sb.append("        ");
        // Without an attachment, a present name column edits the stored file name, even when the
        // cell is empty. An empty name clears both the item and its footer item, but only if the
        // item is set. A different name replaces the item only when a footer item already exists.
        sb.append("} else if (" + varname_filename + " != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append(" ");
        sb.append(_src_instancename);
        sb.append(" = ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(AppSchemaUtil.getChildPart(imitem.getName())));
        sb.append("();");
        sb.append(CR);
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname_jshfilename);
        sb.append(" ");
        sb.append(_src_instancename_jshfilename);
        sb.append(" = ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(AppSchemaUtil.getChildPart(smitem_jshfilename.getName())));
        sb.append("();");
        sb.append(CR);
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append(" ");
        sb.append(_instancename);
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (" + varname_filename + ".length() == 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (" + _src_instancename + " != null) {");
        sb.append(CR);

        /* 消す */

        sb.append("                    ");
        sb.append(_instancename);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("                    ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(imitem.getName())));
        sb.append("(");
        sb.append(_instancename);
        sb.append(");");
        sb.append(CR);
        sb.append("                    ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem_jshfilename.getName())));
        sb.append("(");
        sb.append("null");
        sb.append(");");
        sb.append(CR);

        if (this.isSetReparseTrue(imitem.getName())) {
          sb.append("                    ");
          sb.append("_isReparse = true;");
          sb.append(CR);
        }
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else ");
        sb.append("if ((" + _src_instancename + " == null || !" + varname_filename + ".equals(" + _src_instancename + ".getContent())) && ");
        sb.append(_src_instancename_jshfilename + " != null) {");
        sb.append(CR);
        sb.append(CR);

        /* 作る */

        sb.append("                ");
        sb.append(_instancename);
        sb.append(" = ");
        sb.append(CR);
        sb.append("                    ");
        sb.append("new ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append("();");
        sb.append(CR);
        sb.append("                ");
        sb.append(_instancename);
        sb.append(".setContent(" + varname_filename + ");");
        sb.append(CR);
        sb.append("                ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(imitem.getName())));
        sb.append("(");
        sb.append(_instancename);
        sb.append(");");
        sb.append(CR);

        if (this.isSetReparseTrue(imitem.getName())) {
          sb.append("                ");
          sb.append("_isReparse = true;");
          sb.append(CR);
        }
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
      }
    }

    sb.append(CR);
    sb.append("        ");
    sb.append("return _isReparse;");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // Definitions collected from reference branches follow the parser's closing brace, so they
    // become sibling methods in the helper class.
    sb.append(sb2.toString());

    /* 戻り値 */
    return sb.toString();
  }
	/**
	 * Writes Javadoc and a delegating overload without cell attributes that passes null for cwa.
	 * It then writes Javadoc and the signature of the full parser. The caller writes the opening
	 * brace and the body, so the two must be used together.
	 */
	private void generateParseCsvData_header(StringBuilder sb, String pmodel_id, String pmodel_classname, String smodel_id, String smodel_classname) {
		String[] msg_param;
		{
			msg_param = new String[] {
					"_data " + rman.getValue("helper.comment.parseCsvData.param.data"),
					"_header " + rman.getValue("helper.comment.parseCsvData.param.header"),
					smodel_id + " " + smodel_classname,
					pmodel_id + " " + pmodel_classname,
					"p ActionParameter",
					"_manager JFCErrorManager",
					"_targetSet targetset",
					"_cnt " + rman.getValue("helper.comment.parseCsvData.param.cnt"),
					"src_" + smodel_id + " " + rman.getValue("helper.comment.parseCsvData.param.srcmodelid", new Object[]{smodel_classname}),
					"_attachmentFileMap " + rman.getValue("helper.comment.parseCsvData.param.attachmentFileMap"),
			};
			sb.append(CommentGenerator.gComment(
					rman.getValue("helper.comment.parseCsvData"),
					msg_param, rman.getValue("helper.comment.parseCsvData.return")));
		}
		sb.append("    "); sb.append("@Override").append(CR).append("    "); sb.append("public boolean parseCsvData("); sb.append(CR)
		.append("        "); sb.append("String[] _data, String[] _header, ");
		sb.append(smodel_classname); sb.append(" "); sb.append(smodel_id); sb.append(","); sb.append(CR)
		.append("        "); sb.append(pmodel_classname); sb.append(" "); sb.append(pmodel_id); sb.append(","); sb.append(CR)
		.append("        "); sb.append("ActionParameter p, JFCErrorManager _manager, Set<String> _targetSet, int _cnt,"); sb.append(CR);
		sb.append("        "); sb.append(smodel_classname); sb.append(" src_"); sb.append(smodel_id); sb.append(", AttachmentFileMap _attachmentFileMap)"); sb.append(CR);
		// The delegate passes a null cwa, which the full parser replaces with an all-null array of
		// length _len.
		sb.append("    "); sb.append("{"); sb.append(CR)
		.append("        "); sb.append("return parseCsvData(_data, null, _header, "); sb.append(smodel_id); sb.append(","); sb.append(pmodel_id); sb.append(", p, _manager, _targetSet, _cnt, ");
		sb.append(" src_"); sb.append(smodel_id); sb.append(", _attachmentFileMap);"); sb.append(CR);
		sb.append("    "); sb.append("}"); sb.append(CR).append(CR);
		{
			msg_param = new String[] {
					"_data " + rman.getValue("helper.comment.parseCsvData.param.data"),
					"cwa " + rman.getValue("helper.comment.parseCsvData.param.cwa"),
					"_header " + rman.getValue("helper.comment.parseCsvData.param.header"),
					smodel_id + " " + smodel_classname,
					pmodel_id + " " + pmodel_classname,
					"p ActionParameter",
					"_manager JFCErrorManager",
					"_targetSet targetset",
					"_cnt " + rman.getValue("helper.comment.parseCsvData.param.cnt"),
					"src_" + smodel_id + " " + rman.getValue("helper.comment.parseCsvData.param.srcmodelid", new Object[]{smodel_classname}),
					"_attachmentFileMap " + rman.getValue("helper.comment.parseCsvData.param.attachmentFileMap"),
			};
			sb.append(CommentGenerator.gComment(
					rman.getValue("helper.comment.parseCsvData"),
					msg_param, rman.getValue("helper.comment.parseCsvData.return")));
		}
		sb.append("    "); sb.append("@Override").append(CR).append("    "); sb.append("public boolean parseCsvData("); sb.append(CR)
		.append("        "); sb.append("String[] _data, DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[] cwa, String[] _header, "); sb.append(CR)
		.append("        "); sb.append(smodel_classname); sb.append(" "); sb.append(smodel_id); sb.append(","); sb.append(CR)
		.append("        "); sb.append(pmodel_classname); sb.append(" "); sb.append(pmodel_id); sb.append(","); sb.append(CR)
		.append("        "); sb.append("ActionParameter p, JFCErrorManager _manager, Set<String> _targetSet, int _cnt,"); sb.append(CR);
		sb.append("        "); sb.append(smodel_classname); sb.append(" src_"); sb.append(smodel_id); sb.append(", AttachmentFileMap _attachmentFileMap)"); sb.append(CR);
	}

	/**
	 * Writes a chain of overloads for parseCsvData_<container>, each forwarding to the next longer
	 * one. The first has no target set and passes null. The second adds the target set and passes
	 * a null attachment map. The third adds the attachment map and passes a null cwa. The full
	 * signature is left open for the caller's body.
	 */
	private void generateParseCsvData_containerheader(StringBuilder sb, String _pmodel_id, String _pmodel_classname, String _smodel_id, String _smodel_classname, String pmodel_id, String pmodel_classname,
			String smodel_id, String smodel_classname, String containername) {
		String[] msg_param;
		{
			msg_param = new String[] { //
					"_data "+rman.getValue("helper.comment.parseCsvData.param.data"),
					"_header "+rman.getValue("helper.comment.parseCsvData.param.header"),
					_smodel_id+" "+_smodel_classname, _pmodel_id+" "+_pmodel_classname,
					smodel_id+" "+smodel_classname, pmodel_id+" "+pmodel_classname, "p ActionParameter",
					"_manager JFCErrorManager",
			};
			sb.append(CommentGenerator.gComment(
					rman.getValue("helper.comment.parseCsvData"),
					msg_param, rman.getValue("helper.comment.parseCsvData.return")));
		}
		sb.append("    "); sb.append("public boolean parseCsvData_"); sb.append(containername); sb.append("("); sb.append(CR)
		.append("        "); sb.append("String[] _data, String[] _header, "); sb.append(CR)
		.append("        "); sb.append(_smodel_classname); sb.append(" "); sb.append(_smodel_id); sb.append(", "); sb.append(_pmodel_classname); sb.append(" "); sb.append(_pmodel_id);
		sb.append(","); sb.append(CR)
		.append("        "); sb.append(smodel_classname); sb.append(" "); sb.append(smodel_id); sb.append(", "); sb.append(pmodel_classname); sb.append(" "); sb.append(pmodel_id);
		sb.append(","); sb.append(CR)
		.append("        "); sb.append("ActionParameter p, JFCErrorManager _manager)"); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR)
		.append("        "); sb.append("return parseCsvData_"); sb.append(containername); sb.append("(_data, _header, "); sb.append(_smodel_id); sb.append(", "); sb.append(_pmodel_id); sb.append(", ");
		sb.append(smodel_id); sb.append(", "); sb.append(pmodel_id); sb.append(", p, _manager, null);"); sb.append(CR);
		sb.append("    "); sb.append("}"); sb.append(CR).append(CR);
		{
			msg_param = new String[] { //
					"_data "+rman.getValue("helper.comment.parseCsvData.param.data"),
					"_header "+rman.getValue("helper.comment.parseCsvData.param.header"),
					_smodel_id+" "+_smodel_classname, _pmodel_id+" "+_pmodel_classname,
					smodel_id+" "+smodel_classname, pmodel_id+" "+pmodel_classname, "p ActionParameter",
					"_manager JFCErrorManager",
					"_targetSet targetset",
			};
			sb.append(CommentGenerator.gComment(
					rman.getValue("helper.comment.parseCsvData"),
					msg_param, rman.getValue("helper.comment.parseCsvData.return")));
		}
		sb.append("    "); sb.append("public boolean parseCsvData_"); sb.append(containername); sb.append("("); sb.append(CR)
		.append("        "); sb.append("String[] _data, String[] _header, "); sb.append(CR)
		.append("        "); sb.append(_smodel_classname); sb.append(" "); sb.append(_smodel_id); sb.append(", "); sb.append(_pmodel_classname); sb.append(" "); sb.append(_pmodel_id);
		sb.append(","); sb.append(CR)
		.append("        "); sb.append(smodel_classname); sb.append(" "); sb.append(smodel_id); sb.append(", "); sb.append(pmodel_classname); sb.append(" "); sb.append(pmodel_id);
		sb.append(","); sb.append(CR)
		.append("        "); sb.append("ActionParameter p, JFCErrorManager _manager, Set<String> _targetSet)"); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR)
		.append("        "); sb.append("return parseCsvData_"); sb.append(containername); sb.append("(_data, _header, "); sb.append(_smodel_id); sb.append(", "); sb.append(_pmodel_id); sb.append(", ");
		sb.append(smodel_id); sb.append(", "); sb.append(pmodel_id); sb.append(", p, _manager, _targetSet, null);"); sb.append(CR);
		sb.append("    "); sb.append("}"); sb.append(CR).append(CR);
		{
			msg_param = new String[] { //
					"_data "+rman.getValue("helper.comment.parseCsvData.param.data"),
					"cwa "+rman.getValue("helper.comment.parseCsvData.param.cwa"),
					"_header "+rman.getValue("helper.comment.parseCsvData.param.header"),
					_smodel_id+" "+_smodel_classname, _pmodel_id+" "+_pmodel_classname,
					smodel_id+" "+smodel_classname, pmodel_id+" "+pmodel_classname, "p ActionParameter",
					"_manager JFCErrorManager",
					"_targetSet targetset",
					"_attachmentFileMap "+rman.getValue("helper.comment.parseCsvData.param.attachmentFileMap"),
			};
			sb.append(CommentGenerator.gComment(
					rman.getValue("helper.comment.parseCsvData"),
					msg_param, rman.getValue("helper.comment.parseCsvData.return")));
		}
		sb.append("    "); sb.append("public boolean parseCsvData_"); sb.append(containername); sb.append("("); sb.append(CR)
		.append("        "); sb.append("String[] _data, String[] _header, "); sb.append(CR)
		.append("        "); sb.append(_smodel_classname); sb.append(" "); sb.append(_smodel_id); sb.append(", "); sb.append(_pmodel_classname); sb.append(" "); sb.append(_pmodel_id);
		sb.append(","); sb.append(CR)
		.append("        "); sb.append(smodel_classname); sb.append(" "); sb.append(smodel_id); sb.append(", "); sb.append(pmodel_classname); sb.append(" "); sb.append(pmodel_id);
		sb.append(","); sb.append(CR)
		.append("        "); sb.append("ActionParameter p, JFCErrorManager _manager, Set<String> _targetSet, AttachmentFileMap _attachmentFileMap)"); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR)
		.append("        "); sb.append("return parseCsvData_"); sb.append(containername); sb.append("(_data, null, _header, "); sb.append(_smodel_id); sb.append(", "); sb.append(_pmodel_id); sb.append(", ");
		sb.append(smodel_id); sb.append(", "); sb.append(pmodel_id); sb.append(", p, _manager, _targetSet, _attachmentFileMap);"); sb.append(CR);
		sb.append("    "); sb.append("}"); sb.append(CR).append(CR);
		//最後
		{
			msg_param = new String[] { //
					"_data "+rman.getValue("helper.comment.parseCsvData.param.data"),
					"cwa "+rman.getValue("helper.comment.parseCsvData.param.cwa"),
					"_header "+rman.getValue("helper.comment.parseCsvData.param.header"),
					_smodel_id+" "+_smodel_classname, _pmodel_id+" "+_pmodel_classname,
					smodel_id+" "+smodel_classname, pmodel_id+" "+pmodel_classname, "p ActionParameter",
					"_manager JFCErrorManager",
					"_targetSet targetset",
					"_attachmentFileMap "+rman.getValue("helper.comment.parseCsvData.param.attachmentFileMap"),
			};
			sb.append(CommentGenerator.gComment(
					rman.getValue("helper.comment.parseCsvData"),
					msg_param, rman.getValue("helper.comment.parseCsvData.return")));
		}
		sb.append("    "); sb.append("public boolean parseCsvData_"); sb.append(containername); sb.append("("); sb.append(CR)
		.append("        "); sb.append("String[] _data, DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[] cwa, String[] _header, "); sb.append(CR)
		.append("        "); sb.append(_smodel_classname); sb.append(" "); sb.append(_smodel_id); sb.append(", "); sb.append(_pmodel_classname); sb.append(" "); sb.append(_pmodel_id);
		sb.append(","); sb.append(CR)
		.append("        "); sb.append(smodel_classname); sb.append(" "); sb.append(smodel_id); sb.append(", "); sb.append(pmodel_classname); sb.append(" "); sb.append(pmodel_id);
		sb.append(","); sb.append(CR)
		.append("        "); sb.append("ActionParameter p, JFCErrorManager _manager, Set<String> _targetSet, AttachmentFileMap _attachmentFileMap)"); sb.append(CR);
	}

	/**
	 * Returns the first presentation item whose name equals the given one exactly. Returns null
	 * when pmitems is null or nothing matches. Non-item choices are skipped.
	 */
	private Modelitem getPresentationModelitem(IModelChoice[] pmitems, String smitemname) {
		if (pmitems == null) {
			return null;
		}
		for (int j = 0; j < pmitems.length; j++) {
			if (pmitems[j] instanceof Modelitem) {
				Modelitem mitem = ((Modelitem)pmitems[j]);
				if (mitem.getName().equals(smitemname)) {
					return mitem;
				}
			}
		}
		return null;
	}

	/**
	 * Emits the collector branch for a top-level container. A column whose trimmed header starts
	 * with the container's label and [ is split by ContainerHeaderPattern into an entry number and
	 * an inner header. The inner header, the cell and the attribute are appended to that number's
	 * lists.
	 */
	private void process1_container(StringBuilder sb, Model smodel, Modelitem smitem, String label) {
		String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), smitem.getName(), label);
		// Registering the label under the resource key lets the generated JFCUtils.getRValue
		// lookup resolve it. Every branch emitter follows the same pattern.
		JFCAppResourceGenerator.put(rkey, label);
		// コンテナ番号 -> ヘッダー
		String headers_map_variablename = smitem.getName()+"_headers_map";
		// コンテナ番号 -> データ
		String datas_map_variablename = smitem.getName()+"_datas_map";
		// コンテナ番号 -> セル属性
		String cwas_map_variablename = smitem.getName()+"_cwas_map";

		// Including the [ in the prefix test keeps a column of another item from being captured
		// merely because that item's label starts with this one. For example, Lines[1] does not
		// start with Line[.
		sb.append("            "); sb.append("if ((_targetSet == null || _targetSet.contains(\""); sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("\")) && ");
		sb.append("_key.startsWith(JFCUtils.getRValue(\""); sb.append(rkey); sb.append("\", p.locale)+\"[\")) {"); sb.append(CR);
		sb.append("                "); sb.append("String s = _key.substring(JFCUtils.getRValue(\""); sb.append(rkey); sb.append("\", p.locale).length());"); sb.append(CR);
		sb.append("                "); sb.append("Matcher _mat = ContainerHeaderPattern.matcher(s);"); sb.append(CR);
		sb.append("                "); sb.append("if (_mat.matches()) {"); sb.append(CR);
		sb.append("                    "); sb.append("String con_numstr = _mat.group(1);"); sb.append(CR);
		sb.append("                    "); sb.append("String con_header = _mat.group(2);"); sb.append(CR);
		sb.append("                    "); sb.append("try {"); sb.append(CR);
		sb.append("                        "); sb.append("Integer con_num = Integer.valueOf(con_numstr);"); sb.append(CR);
		sb.append(CR);
		// The three lists for one number grow in step, so index k in each refers to the same
		// column. The container parsers rely on this when they find a header's index and read the
		// cell at that index.
		sb.append("                        "); sb.append("List<String> con_headers = " + headers_map_variablename + ".get(con_num);"); sb.append(CR);
		sb.append("                        "); sb.append("if (con_headers == null) {"); sb.append(CR);
		sb.append("                            "); sb.append("con_headers = new ArrayList<String>();"); sb.append(CR);
		sb.append("                            "); sb.append(headers_map_variablename + ".put(con_num, con_headers);"); sb.append(CR);
		sb.append("                        "); sb.append("}"); sb.append(CR);
		sb.append("                        "); sb.append("con_headers.add(con_header);"); sb.append(CR);
		sb.append(CR);
		sb.append("                        "); sb.append("List<String> con_datas = " + datas_map_variablename + ".get(con_num);"); sb.append(CR);
		sb.append("                        "); sb.append("if (con_datas == null) {"); sb.append(CR);
		sb.append("                            "); sb.append("con_datas = new ArrayList<String>();"); sb.append(CR);
		sb.append("                            "); sb.append(datas_map_variablename + ".put(con_num, con_datas);"); sb.append(CR);
		sb.append("                        "); sb.append("}"); sb.append(CR);
		sb.append("                        "); sb.append("con_datas.add(_content);"); sb.append(CR);
		sb.append("                        "); sb.append("List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr> con_cwas = " + cwas_map_variablename + ".get(con_num);"); sb.append(CR);
		sb.append("                        "); sb.append("if (con_cwas == null) {"); sb.append(CR);
		sb.append("                            "); sb.append("con_cwas = new ArrayList<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr>();"); sb.append(CR);
		sb.append("                            "); sb.append(cwas_map_variablename + ".put(con_num, con_cwas);"); sb.append(CR);
		sb.append("                        "); sb.append("}"); sb.append(CR);
		sb.append("                        "); sb.append("con_cwas.add(_cwa);"); sb.append(CR);
		// A number that does not parse is logged at debug level and the column is dropped. The
		// branch still ends with continue, so a column with a matching prefix never reaches later
		// branches.
		sb.append("                    "); sb.append("} catch (NumberFormatException e) {"); sb.append(CR);
		sb.append("                        "); sb.append("logger.debug(\"Illegal csv header key:\"+_key+\" 1:\"+con_numstr+\" 2:\"+con_header);"); sb.append(CR);
		sb.append("                    "); sb.append("}"); sb.append(CR);
		sb.append("                "); sb.append("} else {"); sb.append(CR);
		sb.append("                    "); sb.append("logger.debug(\"Illegal csv header key:\"+_key+\" s:\"+s);"); sb.append(CR);
		sb.append("                "); sb.append("}"); sb.append(CR);
		sb.append(CR);
		sb.append("                "); sb.append("continue;"); sb.append(CR);
		sb.append("            "); sb.append("}"); sb.append(CR);
		sb.append(CR);
	}

	/**
	 * Same collector shape as the container branch, but each number holds one cell. A later column
	 * with the same number replaces the earlier one.
	 */
	private void process1_multiple(StringBuilder sb, Model smodel, Modelitem smitem, String label) {
		String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), smitem.getName(), label);
		JFCAppResourceGenerator.put(rkey, label);
		// コンテナ番号 -> データ
		String datas_map_variablename = smitem.getName()+"_datas_map";
		// コンテナ番号 -> セル属性
		String cwas_map_variablename = smitem.getName()+"_cwas_map";

		sb.append("            "); sb.append("if ((_targetSet == null || _targetSet.contains(\""); sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("\")) && ");
		sb.append("_key.startsWith(JFCUtils.getRValue(\""); sb.append(rkey); sb.append("\", p.locale)+\"[\")) {"); sb.append(CR);
		sb.append("                "); sb.append("String s = _key.substring(JFCUtils.getRValue(\""); sb.append(rkey); sb.append("\", p.locale).length());"); sb.append(CR);
		sb.append("                "); sb.append("Matcher _mat = MultipleHeaderPattern.matcher(s);"); sb.append(CR);
		sb.append("                "); sb.append("if (_mat.matches()) {"); sb.append(CR);
		sb.append("                    "); sb.append("String con_numstr = _mat.group(1);"); sb.append(CR);
		sb.append("                    "); sb.append("try {"); sb.append(CR);
		sb.append("                        "); sb.append("Integer con_num = Integer.valueOf(con_numstr);"); sb.append(CR);
		sb.append(CR);
		sb.append("                        "); sb.append(datas_map_variablename + ".put(con_num, _content);"); sb.append(CR);
		sb.append("                        "); sb.append(cwas_map_variablename + ".put(con_num, _cwa);"); sb.append(CR);
		sb.append("                    "); sb.append("} catch (NumberFormatException e) {"); sb.append(CR);
		sb.append("                        "); sb.append("logger.debug(\"Illegal csv header key:\"+_key+\" 1:\"+con_numstr);"); sb.append(CR);
		sb.append("                    "); sb.append("}"); sb.append(CR);
		sb.append("                "); sb.append("} else {"); sb.append(CR);
		sb.append("                    "); sb.append("logger.debug(\"Illegal csv header key:\"+_key+\" s:\"+s);"); sb.append(CR);
		sb.append("                "); sb.append("}"); sb.append(CR);
		sb.append(CR);
		sb.append("                "); sb.append("continue;"); sb.append(CR);
		sb.append("            "); sb.append("}"); sb.append(CR);
		sb.append(CR);
	}

    /**
     * Emits the branch for one directly mapped item and picks one of four shapes, checked in this
     * order. The shapes are the anorm option, a reference (store-model combo dual input, or a
     * masterref or storeref related item), a filename item, and a plain value.
     */
    private void process1(StringBuilder sb, StringBuilder sb2, StringBuilder sb3,
            Model smodel, 
            Modelitem smitem, 
            Modelitem pmitem,
            String label,
            String pmodel_packagename, 
            String smodel_id, String pmodel_id,
            String smodel_classname, String pmodel_classname,
            Modelitem containermitem) {
        String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), smitem.getName(), label);
        JFCAppResourceGenerator.put(rkey, label);
        // 参照型の場合の関連項目を取得
        Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), smitem);
        Control control = AppSchemaUtil.getControlTypeIsHidden(pmitem);
        boolean isAnormFlag = AppSchemaUtil.isAnormOption(pmitem);
        // A hidden control wraps the body in the text from gPrepare plus if (ret). The ret
        // variable is not declared in this method's output, so the prepared text is what supplies
        // it.
        boolean isHiddenFlag = control != null ? true : false;

        boolean isFilenameModelitem = false;
        {
            String mitemFooter = smodel.getRealFilenameRefModelitemFooter();
            if (mitemFooter != null && mitemFooter.length() > 0) {
                Modelitem refsitem = AppSchemaUtil.getModelitem(smitem.getName() + mitemFooter, smodel);
                if (refsitem != null) {
                    isFilenameModelitem = true;
                }
            }
        }

        // Shared s2p control generator in StoreModel mode, obtained for this presentation model's
        // id. Only its gPrepare output is used here.
        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), HelperGenerator_s2p_control.Mode.StoreModel, project, this);

        // Anorm items keep the raw cell, with no trim and no formatValue. An empty cell clears an
        // existing value. A different value replaces the item, and an equal value changes nothing.
        // Each change sets _isReparse when some item restricts on this one.
        if (isAnormFlag) {
            // ANORM:
            String anorm_classname = AppSchemaUtil.getModelitemClassname(pmitem);
            String src_anorm_instancename = "_src_" + AppSchemaUtil.getChildPart(pmitem.getName());
            String anorm_instancename = "__" + AppSchemaUtil.getChildPart(pmitem.getName());
            sb.append("            ");
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && _key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey);
            sb.append("\", p.locale))) {");
            sb.append(CR);
            String ltab = "";
            if (isHiddenFlag) {
                sb.append(hcon.gPrepare(smodel, pmitem, "        "));
                sb.append("                ");
                sb.append("if (ret) {");
                sb.append(CR);

                ltab = "    ";
            }
            sb.append("                " + ltab);
            sb.append(pmodel_packagename);
            sb.append(anorm_classname);
            sb.append(" ");
            sb.append(src_anorm_instancename);
            sb.append(" = ");
            sb.append(pmodel_id);
            sb.append(".");
            sb.append(JavaSourceGenerator.getterMethod(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("();");
            sb.append(CR);
            sb.append("                " + ltab);
            sb.append(pmodel_packagename);
            sb.append(anorm_classname);
            sb.append(" ");
            sb.append(anorm_instancename);
            sb.append(";");
            sb.append(CR);
            sb.append("                " + ltab );
            sb.append("if (_content.length() == 0) {"); sb.append(CR);
            sb.append("                    "+ ltab );
            sb.append("if (" + src_anorm_instancename + " != null) {");sb.append(CR);
            sb.append("                        " + ltab + anorm_instancename); sb.append(" = null;"); sb.append(CR);
            sb.append("                        " + ltab + pmodel_id); sb.append("."); sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("("); sb.append(anorm_instancename); sb.append(");");sb.append(CR);
            if (isSetReparseTrue(smitem.getName())) {
                sb.append("                        " + ltab + "_isReparse = true;");sb.append(CR);
            }
            sb.append("                    "+ ltab );
            sb.append("}"); sb.append(CR);
            sb.append("                " + ltab );
            sb.append("} else ");
            sb.append("if (" + src_anorm_instancename + " == null || !_content.equals(" + src_anorm_instancename + ".getContent())) {"); sb.append(CR);
            sb.append("                    " + ltab); sb.append(anorm_instancename); sb.append(" = "); sb.append(CR);
            sb.append("                        "+ltab+"new "); sb.append(pmodel_packagename); sb.append(anorm_classname); sb.append("();"); sb.append(CR);
            sb.append("                    " + ltab);  sb.append(anorm_instancename); sb.append(".setContent(_content);"); sb.append(CR);
            sb.append("                    " + ltab +pmodel_id); sb.append("."); sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("("); sb.append(anorm_instancename); sb.append(");");sb.append(CR);
            if (isSetReparseTrue(smitem.getName())) {
                sb.append("                    " +ltab +"_isReparse = true;");sb.append(CR);
            }
            sb.append("                " +ltab +"}"); sb.append(CR);
            if (isHiddenFlag) {
                sb.append("                ");sb.append("}");sb.append(CR);
            }
            sb.append("                ");sb.append("continue;"); sb.append(CR);
            sb.append("            ");sb.append("}");sb.append(CR);
            sb.append(CR);
        } else if (("combo".equals(smitem.getDualinputmethod()) && "store".equals(smodel.getType()))
                || "masterref".equals(smitem2.getType()) || ("storeref".equals(smitem2.getType()))) {
            process1_ref(sb, sb2, sb3, smodel, smitem, pmitem, smodel_id, pmodel_id, smodel_classname, pmodel_classname,
                    rkey, smitem2, isHiddenFlag, "            ", containermitem, hcon);
        } else if (isFilenameModelitem) {
            // Filename items only store the cell in the __file_ local during the loop. The model
            // is updated after the loop, once the attachment cell may also have been seen.
            sb.append("            ");
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && _key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey);
            sb.append("\", p.locale))) {");
            sb.append(CR);
            String ltab = "";
            if (isHiddenFlag) {
                sb.append(hcon.gPrepare(smodel, pmitem, "        "));
                sb.append("                ");
                sb.append("if (ret) {");
                sb.append(CR);

                ltab = "    ";
            }
            
            sb.append("                " + ltab);
            sb.append("__file_"+AppSchemaUtil.getChildPart(smitem.getName()) + " = _content;");
            sb.append(CR);

            if (isHiddenFlag) {
                sb.append("                ");sb.append("}");sb.append(CR);
            }
            sb.append("                ");sb.append("continue;"); sb.append(CR);
            sb.append("            ");sb.append("}");sb.append(CR);
            sb.append(CR);
            
            // ファイルダウンロード名もcsvの項目として公開する
            String label_jfcattachment = label+"_jfcattachment";
            // The attachment name is published as its own CSV column, with the label plus
            // _jfcattachment and a separate resource entry.
            String rkey_jfcattachment = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), smitem.getName()+"_jfcattachment", label_jfcattachment);
            JFCAppResourceGenerator.put(rkey_jfcattachment, label_jfcattachment);
            sb.append("            ");
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && _key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_jfcattachment);
            sb.append("\", p.locale))) {");
            sb.append(CR);
            ltab = "";
            if (isHiddenFlag) {
                sb.append(hcon.gPrepare(smodel, pmitem, "        "));
                sb.append("                ");
                sb.append("if (ret) {");
                sb.append(CR);

                ltab = "    ";
            }
            
            sb.append("                " + ltab);
            sb.append("__file_"+AppSchemaUtil.getChildPart(smitem.getName()) + "_jfcattachment = _content;");
            sb.append(CR);

            if (isHiddenFlag) {
                sb.append("                ");sb.append("}");sb.append(CR);
            }
            sb.append("                ");sb.append("continue;"); sb.append(CR);
            sb.append("            ");sb.append("}");sb.append(CR);
            sb.append(CR);
        } else {
            // Plain items with non-string types are trimmed before formatValue. Example: the cell
            // " 12 " becomes "12". If formatValue keeps it as "12" and the current content is
            // "12", nothing is set and _isReparse is untouched.
            String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);
            String _src_instancename = "_src_" + AppSchemaUtil.getChildPart(pmitem.getName());
            String _instancename = "__" + AppSchemaUtil.getChildPart(pmitem.getName());
            sb.append("            ");
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && _key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey);
            sb.append("\", p.locale))) {");
            sb.append(CR);
            String ltab ="";
            if (isHiddenFlag) {
                sb.append(hcon.gPrepare(smodel, pmitem, "        "));
                sb.append("                ");
                sb.append("if (ret) {");
                sb.append(CR);

                ltab = "    ";
            }
            sb.append("                " + ltab);
            sb.append(pmodel_packagename);
            sb.append(pmitem_classname);
            sb.append(" ");
            sb.append(_src_instancename);
            sb.append(" = ");
            sb.append(pmodel_id);
            sb.append(".");
            sb.append(JavaSourceGenerator.getterMethod(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("();");
            sb.append(CR);
            sb.append("                " +ltab);
            sb.append(pmodel_packagename);
            sb.append(pmitem_classname);
            sb.append(" ");
            sb.append(_instancename);
            sb.append(";");
            sb.append(CR);
            if (!JavaSourceGenerator.isStringType(smitem.getType())) {
                sb.append("                " +ltab);
                sb.append("_content = _content.trim();");
                sb.append(CR);
            }
            sb.append("                " + ltab);
            sb.append("_content = formatValue(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(pmitem.getName())));
            sb.append("\", _content, _cwa);");
            sb.append(CR);
            sb.append("                " + ltab );
            // An empty formatted value clears the item only when it currently holds one. A null
            // current item or a different content creates a new item with the value.
            sb.append("if (_content.length() == 0) {"); sb.append(CR);
            sb.append("                    "+ ltab );
            sb.append("if (" + _src_instancename + " != null) {");sb.append(CR);
            sb.append("                        " + ltab + _instancename); sb.append(" = null;"); sb.append(CR);
            sb.append("                        " + ltab + pmodel_id); sb.append("."); sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("("); sb.append(_instancename); sb.append(");");sb.append(CR);
            if (isSetReparseTrue(smitem.getName())) {
                sb.append("                        " + ltab + "_isReparse = true;");sb.append(CR);
            }
            sb.append("                    "+ ltab );
            sb.append("}"); sb.append(CR);
            sb.append("                " + ltab );
            sb.append("} else ");
            sb.append("if (" + _src_instancename + " == null || !_content.equals(" + _src_instancename + ".getContent())) {"); sb.append(CR);
            sb.append(CR);
            sb.append("                    " + ltab);  sb.append(_instancename); sb.append(" = "); sb.append(CR);
            sb.append("                        "+ltab+"new "); sb.append(pmodel_packagename); sb.append(pmitem_classname); sb.append("();"); sb.append(CR);
            sb.append("                    " + ltab);  sb.append(_instancename); sb.append(".setContent(_content);"); sb.append(CR);
            sb.append("                    " + ltab);  sb.append(pmodel_id); sb.append("."); sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("("); sb.append(_instancename); sb.append(");");sb.append(CR);
            if (isSetReparseTrue(smitem.getName())) {
                sb.append("                    " +ltab +"_isReparse = true;");sb.append(CR);
            }
            sb.append("                "+ltab); sb.append("}"); sb.append(CR);
            if (isHiddenFlag) {
                sb.append("                ");sb.append("}");sb.append(CR);
            }
            sb.append("                ");sb.append("continue;"); sb.append(CR);
            sb.append("            ");sb.append("}");sb.append(CR);
            sb.append(CR);
        }
    }

    /**
     * Decides which columns a reference item reads. Multi-column checks and store-model dual input
     * read only the content column. Other references read a content column and an id column, whose
     * header is the label plus #id. Which of the two wins is set by parseStorerefType.
     */
    private void process1_ref(StringBuilder sb, StringBuilder sb2, StringBuilder sb3,
            Model smodel, Modelitem smitem, Modelitem pmitem,
            String smodel_id, String pmodel_id,
            String smodel_classname, String pmodel_classname, String rkey,
            Modelitem smitem2, boolean isHiddenFlag, String basetab, Modelitem containermitem, HelperGenerator_s2p_control hcon) {

        CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pmitem);
        // Without a CSV output parameter the check relation is read from one column per choice
        // value.
        boolean outputOneColumnForCheckbox = ((cpm == null) ? false : cpm.getOutputOneColumnForCheckbox()); 
        
        // チェック関係であれば、各リレーションオブジェクトを更新する
        if (AppSchemaUtil.isCheckRelation(smitem2) && !outputOneColumnForCheckbox) {
            // 名称のみ出力。 
            process1_ref_roleContent(sb, sb2, smodel, smitem, pmitem,
                    smodel_id, pmodel_id, smodel_classname, pmodel_classname, rkey, null, smitem2,
                    isHiddenFlag, basetab, containermitem, "rolecontent", hcon);
            sb.append(CR);
        } else if ("combo".equals(smitem.getDualinputmethod()) && "store".equals(smodel.getType())) {
            // 名称のみ出力。 
            process1_ref_roleContent(sb, sb2, smodel, smitem, pmitem, smodel_id, pmodel_id, smodel_classname, pmodel_classname,
                    rkey, null, smitem2, isHiddenFlag, basetab, containermitem, "rolecontent", hcon);
            sb.append(CR);
        } else {
            // モデル項目の名称、IDのラベル(ヘッダ用)
            String label = labels.get(smitem.getName());
            // This id label is built in the same way as the label process1 receives, so the
            // content and id columns share the label's base text.
            label = label + "#id";
            String rkey_id = JFCAppResourceGenerator.createHelperResourceKey("csvHeader_id", smodel.getId(), smitem.getName(), label);
            JFCAppResourceGenerator.put(rkey_id, label);

            // CSV出力指定されたタイプを参照する (未指定時は rolecontent_id)
            String parseStorerefType = null;
            if (cpm != null) {
                parseStorerefType = cpm.getParseStorerefType();
            }
            // When the CSV output parameter does not set a type, rolecontent_id is used.
            if (parseStorerefType == null) {
                parseStorerefType = "rolecontent_id";
            }

            
            // rolceContent
            process1_ref_roleContent(sb, sb2, smodel, smitem, pmitem,
                    smodel_id, pmodel_id, smodel_classname, pmodel_classname, rkey, rkey_id, smitem2,
                isHiddenFlag, basetab, containermitem, parseStorerefType, hcon);
            sb.append(CR);

            // rolceId
            process1_ref_roleId(sb, sb2, smodel, smitem, pmitem,
                    smodel_id, pmodel_id, smodel_classname, pmodel_classname, rkey, rkey_id, smitem2,
                    isHiddenFlag, basetab, containermitem, parseStorerefType, hcon);
            sb.append(CR);
        }
        // チェック関係の場合、未チェック項目の除去処理を追加する
        if (AppSchemaUtil.isCheckRelation(smitem2)) {
            sb3.append("        ");sb3.append("{");sb3.append(CR);
            process1_ref_check_removeUnChooseItem(sb3, pmodel_id, pmitem, "            ");
            sb3.append("        ");sb3.append("}"); sb3.append(CR);
        }
    }
    
    /**
     * Emits the call to the generated parse method for this column. The arguments follow
     * gParseCsvData's signature: content, key, the outer model pair in container mode, the item or
     * model pair, p and the error manager.
     */
    private void process1_ref_callParseCsvData(StringBuilder sb, Model smodel,
            Modelitem smitem, Modelitem pmitem,
            String smodel_id, String pmodel_id,
            String basetab, String methodnameHeader,
            Modelitem containermitem) {
        if (logger.isDebugEnabled()) {
            logger.debug("modelid="+smodel.getId()+" smitem="+smitem+" contaiermitem="+containermitem);
        }
        
        // When other items restrict on this one, a true result from the call clears their values
        // and sets _isReparse. The set is non-empty because isSetReparseTrue matched the key.
        if (isSetReparseTrue(smitem.getName())) {
            Set<String> mitemnames = referenceRestrictModelitemnameMap.get(smitem.getName());
            assert(mitemnames.size() > 0);
            
            sb.append(basetab); sb.append("boolean _isClearRestrictItem = ");sb.append(CR);
            sb.append(basetab + "    " ); sb.append(methodnameHeader + AppSchemaUtil.getChildPart(smitem.getName()));
            sb.append("(_content, _key, ");
            if (containermitem != null) {
                String _smodel_id = smodel.getId();
                String _pmodel_id = this.model.getId();
                sb.append(_smodel_id + ", " + _pmodel_id + ", ");
            }
            sb.append(smodel_id + ", " + pmodel_id);
            sb.append(", p, _manager);");sb.append(CR);

            // 既選択分クリア
            sb.append(basetab);sb.append("if (_isClearRestrictItem) {");sb.append(CR);
            if (containermitem == null)
                process1_ref_clear(sb, smodel, pmodel_id, mitemnames, basetab + "    ");
            else
                process1_ref_clear_container(sb, smodel, pmodel_id, mitemnames, containermitem, basetab + "    ");
            sb.append(basetab+"    " );sb.append("_isReparse = true;");sb.append(CR);
            sb.append(basetab);sb.append("}");sb.append(CR);
        } else {
            sb.append(basetab); sb.append(methodnameHeader + AppSchemaUtil.getChildPart(smitem.getName()));
            sb.append("(_content");
            // Trimming is added only on this branch, and only when the presentation item asks for
            // trimmed comparison.
            if (pmitem.getCsvUploadUpdateTrimCompare()) {
                sb.append(".trim()");
            }
            sb.append(", _key, ");
            if (containermitem != null) {
                String _smodel_id = smodel.getId();
                String _pmodel_id = this.model.getId();
                sb.append(_smodel_id + ", " + _pmodel_id + ", ");
            }
            sb.append(smodel_id + ", " + pmodel_id);
            sb.append(", p, _manager);"); sb.append(CR);
        }
    }
    

    /**
     * 指定されたモデル項目のクリア処理ソースを作成する。
     * @param sb 出力先
     * @param smodel ストアモデル
     * @param pmodel_id 生成コード上のモデル変数名
     * @param mitemnames クリア対象のモデル項目名
     * @param basetab インデント
     */
    private void process1_ref_clear(StringBuilder sb, Model smodel, String pmodel_id, Set<String> mitemnames, String basetab) {
        // Groups child names by parent in first-seen order, so each parent's entries are looped
        // over once. Example: the set {a, b/x, b/y} gives clearA() directly, then one loop over
        // b's entries calling clearX() and clearY() on each.
        LinkedHashMap<String,ArrayList<String>> pnameMap = new LinkedHashMap<String,ArrayList<String>>();
        for (String mitemname: mitemnames) {
            
            if (AppSchemaUtil.hasChildPart(mitemname)) {
                // data:p_xxxxx_yyyyy
                String parentname = AppSchemaUtil.getParentPart(mitemname);
                String cname = AppSchemaUtil.getChildPart(mitemname);
                ArrayList<String> cnamelist = pnameMap.get(parentname);
                if (cnamelist == null) {
                    cnamelist = new ArrayList<String>();
                    pnameMap.put(parentname, cnamelist);
                }
                cnamelist.add(cname);
            } else {
                sb.append(basetab);
                sb.append(pmodel_id);
                sb.append(".clear");
                sb.append(JavaSourceGenerator.capFirst(mitemname));
                sb.append("();");
                sb.append(CR);
            }
        }
        
        // 複合項目配下項目のクリア/
        for (Map.Entry<String, ArrayList<String>> entry : pnameMap.entrySet()) {
            String parentname = entry.getKey();
            Modelitem parent_pmitem = AppSchemaUtil.getModelitem(parentname, model);
            String _classname = AppSchemaUtil.getModelitemClassname(parent_pmitem);
            String _parentname = "__" + parentname;
            String _packagename = AppSchemaUtil.getPackagename(model, project);
            sb.append(basetab); sb.append("for (");
            sb.append(_packagename); sb.append(_classname);sb.append(" ");sb.append(_parentname);
            sb.append(" : ");sb.append(pmodel_id);sb.append(JavaSourceGenerator.getterFullMethod(parentname)); sb.append(") {");sb.append(CR);
            for (String cname: entry.getValue()) {
                sb.append(basetab + "    "); sb.append(_parentname); sb.append(".clear"); sb.append(JavaSourceGenerator.capFirst(cname)); sb.append("();"); sb.append(CR);
            }

            sb.append(basetab); sb.append("}"); sb.append(CR);
        }
    }

    private void process1_ref_clear_container(StringBuilder sb,
            Model smodel, String pmodel_id, Set<String> mitemnames,
            Modelitem containermitem, String basetab) {
        // In container mode only children of the current container are cleared, on the container
        // variable. Every other name is logged as a schema error and skipped without stopping
        // generation.
        ArrayList<String> cnamelist = new ArrayList<>();
        for (String mitemname : mitemnames) {
            if (logger.isDebugEnabled())
                logger.debug(
                        "modelid=" + smodel.getId() + " mitemname="
                                + mitemname + " contaiermitem="
                                + containermitem);
            if (AppSchemaUtil.hasChildPart(mitemname)) {
                String parentname = AppSchemaUtil
                        .getParentPart(mitemname);
                if (!parentname.equals(containermitem.getName())) {
                    // mitemnameの親部分がcontainermitemの名前と一致しない
                    Object[] o = { smodel.getId(), mitemname };
                    logger.error(rman.getValue(
                            "helper.illegal.parseCsvData.process1_ref_clear_container.parentname.mismatch",
                            o));
                    continue;
                }
                String cname = AppSchemaUtil.getChildPart(mitemname);
                cnamelist.add(cname);
            } else {
                // mitemnameはcontainermitemの子項目ではない
                Object[] o = { smodel.getId(), mitemname };
                logger.error(rman.getValue(
                        "helper.illegal.parseCsvData.process1_ref_clear_container.restrict.mismatch",
                        o));
            }
        }
        for (String cname : cnamelist) {
            sb.append(basetab);
            sb.append(pmodel_id);
            sb.append(".clear");
            sb.append(JavaSourceGenerator.capFirst(cname));
            sb.append("();");
            sb.append(CR);
        }
    }

    /**
     * value=rolecontentのときの出力内容を出力します。
     * @param sb メソッド呼び出し文字列を出力するバッファ
     * @param sb2 パースメソッド定義文字列を出力するバッファ
     * @param smodel
     * @param smitem
     * @param pmitem
     * @param smodel_id
     * @param pmodel_id
     * @param smodel_classname
     * @param pmodel_classname
     * @param rkey_content
     * @param rkey_id
     * @param smitem2
     * @param isHiddenFlag
     * @param basetab
     * @param containermitem
     * @param parseStorerefType
     * @param hcon
     */
    private void process1_ref_roleContent(StringBuilder sb, StringBuilder sb2,
            Model smodel, Modelitem smitem,
            Modelitem pmitem, String smodel_id, String pmodel_id,
            String smodel_classname, String pmodel_classname,
            String rkey_content, String rkey_id, Modelitem smitem2,
            boolean isHiddenFlag, String basetab, Modelitem containermitem,
            String parseStorerefType, HelperGenerator_s2p_control hcon) {

        // One-column checks behave like a plain single-column reference here.
        CsvoutputParameterModelitem cpm = AppSchemaUtil
                .getCsvoutputParameterModelitem(pmitem);
        boolean outputOneColumnForCheckbox = (cpm == null ? false
                : cpm.getOutputOneColumnForCheckbox());

        // Multi-column checks match by prefix, because each header is the label followed by a
        // choice value. gParseCsvData_check_multicolumn later strips the label off.
        if (AppSchemaUtil.isCheckRelation(smitem2)
                && !outputOneColumnForCheckbox) {
            sb.append(basetab);
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(
                    AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && ");
            sb.append("_key.startsWith(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale))) {");
            sb.append(CR);
        } else if (parseStorerefType.equals("roleid_content")) {
            sb.append(basetab);
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(
                    AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && ");
            sb.append("!_headerSet.contains(JFCUtils.getRValue(\"");
            sb.append(rkey_id);
            sb.append("\", p.locale)) &&");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale)))");
            sb.append(CR);
            sb.append(basetab);
            sb.append("{");
            sb.append(CR);
        } else {
            sb.append(basetab);
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(
                    AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && ");
            sb.append("_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale))) {");
            sb.append(CR);
        }

        // prepareを開始
        String ltab = "";
        if (isHiddenFlag) {
            // gPrepare gets the base indent minus four spaces, or no indent when basetab is four
            // characters or shorter.
            String tab = basetab.length() > 4 ? basetab.substring(4) : "";
            sb.append(hcon.gPrepare(smodel, pmitem, tab));
            sb.append(basetab + "    ");
            sb.append("if (ret) {");
            sb.append(CR);
            ltab = "    ";
        }

        // 内容のメソッドを呼び出す
        if (parseStorerefType.equals("roleid")) {
            sb.append(basetab + "    " + ltab);
            // roleidのみの場合、内容部分はパースしない
            sb.append("// " + smitem.getName() + " is not supported.");
            sb.append(CR);
        } else {
            // The call goes into the parser body, and the called method's definition goes into
            // sb2.
            String methodnameHeader = "parseCsvData_";
            process1_ref_callParseCsvData(sb, smodel, smitem, pmitem,
                    smodel_id, pmodel_id, basetab + "    " + ltab,
                    methodnameHeader, containermitem);
            gParseCsvData(sb2, rkey_content, smodel, smitem, smitem2,
                    pmitem, methodnameHeader, "rolecontent", smodel_id,
                    pmodel_id, smodel_classname, pmodel_classname,
                    containermitem);
        }

        if (isHiddenFlag) {
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(basetab + "    ");
        sb.append("continue;");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * value=roleidのときの出力内容を出力します。
     * @param sb メソッド呼び出し文字列を出力するバッファ
     * @param sb2 パースメソッド定義文字列を出力するバッファ
     * @param smodel
     * @param smitem
     * @param pmitem
     * @param smodel_id
     * @param pmodel_id
     * @param smodel_classname
     * @param pmodel_classname
     * @param rkey_content
     * @param rkey_id
     * @param smitem2
     * @param isHiddenFlag
     * @param basetab
     * @param containermitem
     * @param parseStorerefType
     * @param hcon
     */
    private void process1_ref_roleId(StringBuilder sb, StringBuilder sb2,
            Model smodel, Modelitem smitem,
            Modelitem pmitem, String smodel_id, String pmodel_id,
            String smodel_classname, String pmodel_classname,
            String rkey_content, String rkey_id, Modelitem smitem2,
            boolean isHiddenFlag, String basetab, Modelitem containermitem,
            String parseStorerefType, HelperGenerator_s2p_control hcon) {
        // With rolecontent_id the content column wins. The id column is used only when the row has
        // no content column. Together with process1_ref_roleContent, exactly one column of a
        // present pair is parsed for each of the four types handled here.
        if (parseStorerefType.equals("rolecontent_id")) {
            sb.append(basetab);
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(
                    AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && ");
            sb.append("!_headerSet.contains(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale)) &&");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_id);
            sb.append("\", p.locale)))");
            sb.append(CR);
            sb.append(basetab);
            sb.append("{");
            sb.append(CR);
        } else {
            sb.append(basetab);
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(
                    AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && ");
            sb.append("_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_id);
            sb.append("\", p.locale))) {");
            sb.append(CR);
        }

        // prepareを開始
        String ltab = "";
        if (isHiddenFlag) {
            String tab = basetab.length() > 4 ? basetab.substring(4) : "";
            sb.append(hcon.gPrepare(smodel, pmitem, tab));
            sb.append(basetab + "    ");
            sb.append("if (ret) {");
            sb.append(CR);
            ltab = "    ";
        }

        // IDのメソッドを呼び出す
        if (parseStorerefType.equals("rolecontent")) {
            sb.append(basetab + "    " + ltab);
            // rolecontentのみの場合、ID部分はパースしない
            sb.append("// the id part of " +
                    smitem.getName() + " is not supported.");
            sb.append(CR);
        } else {
            String methodnameHeader = "parseCsvDataId_";
            process1_ref_callParseCsvData(sb, smodel, smitem, pmitem,
                    smodel_id, pmodel_id, basetab + "    " + ltab,
                    methodnameHeader, containermitem);
            gParseCsvData(sb2, rkey_id, smodel, smitem, smitem2, pmitem,
                    methodnameHeader, "roleid", smodel_id, pmodel_id,
                    smodel_classname, pmodel_classname, containermitem);
        }

        if (isHiddenFlag) {
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(basetab + "    ");
        sb.append("continue;");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * smodel に含まれる各項目について、その項目を参照制約の制限項目、
     * 制限パラメータのソース、自動計算の参照元として使っている項目の
     * 対応マップを返します。
     * 再帰的な参照の場合は、参照する項目も含めます。
     *
     * @param smodel
     * @return
     */
    private Map<String, Set<String>> createReferenceRestrictModelitemnameMap(
            Model smodel) {
        // Computes each item's dependents, keeping only items that have at least one.
        HashMap<String, Set<String>> map = new HashMap<>();
        IModelChoice[] smitems = smodel.getContent();
        if (smitems != null) {
            for (int i = 0; i < smitems.length; i++) {
                if (smitems[i] instanceof Modelitem) {
                    Modelitem smitem = (Modelitem) smitems[i];
                    Set<String> mitemnames = getReferenceRestrictModelitemname(
                            smitem.getName(), smodel);
                    if (mitemnames.size() > 0) {
                        map.put(smitem.getName(), mitemnames);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 参照制約、制限パラメータ、自動計算で指定項目を利用している項目名を返します。
     *
     * 再帰的な参照に対しては対応します。
     * このメソッドの呼び出し元
     * createReferenceRestrictModelitemnameMap() 参照。
     *
     * @param mitemname
     * @param smodel
     * @return
     */
    private Set<String> getReferenceRestrictModelitemname(
            String mitemname, Model smodel) {
        // The LinkedHashSet keeps discovery order, which sets the order of the generated clear
        // calls. The skip set stops the autocalc recursion from revisiting an item.
        Set<String> mitemnames = new LinkedHashSet<>();
        Set<String> skip_mitemnames = new HashSet<>();
        getReferenceRestrictModelitemname(mitemnames, skip_mitemnames, mitemname, smodel);
        return mitemnames;
    }

    /**
     * Adds every item that restricts on mitemname, directly or through restricts and
     * restrictparams, and follows autocalc chains without adding them. Example: C restricts on B
     * and B restricts on A. For A, B is added and followed, which adds C, giving {B, C}.
     */
    private void getReferenceRestrictModelitemname(
            Set<String> mitemnames,
            Set<String> skip_mitemnames,
            String mitemname, Model smodel) {
        IModelChoice[] imc = smodel.getContent();
        for (IModelChoice imc2 : imc) {
            if (!(imc2 instanceof Modelitem)) { continue; }
            Modelitem smitem = (Modelitem) imc2;
            String smitemname = smitem.getName();
            {
                // The non-ref relation is checked first, then the ref relation. An item whose
                // restrict names the target is added and followed. Its restrictparams and autocalc
                // are then not examined.
                Relation smitem_relation = AppSchemaUtil
                        .getRelationTypeExceptRef(smitem);
                if (smitem_relation == null)
                    smitem_relation = AppSchemaUtil
                            .getRelationTypeIsRef(smitem);
                if (smitem_relation != null
                        && !StringUtils.isEmpty(smitem_relation.getRestrict())) {
                    String restrict = smitem_relation.getRestrict();
                    if (mitemname.equals(restrict)) {
                        // The contains check stops cycles, because an item already collected is
                        // not followed again.
                        if (!mitemnames.contains(smitemname)) {
                            mitemnames.add(smitemname);
                            getReferenceRestrictModelitemname(mitemnames, skip_mitemnames, smitemname, smodel);
                        }
                        continue;
                    }
                }
            }

            {
                Restrictparam[] rps = AppSchemaUtil
                        .getRestrictparam(smitem);
                if (rps != null && rps.length > 0) {
                    // Any restrictparam whose source is the target counts the same way as a
                    // restrict.
                    for (Restrictparam rp : rps) {
                        String source = rp.getSource();
                        if (source != null) {
                            if (mitemname.equals(source)) {
                                if (!mitemnames.contains(smitemname)) {
                                    mitemnames.add(smitemname);
                                    getReferenceRestrictModelitemname(mitemnames, skip_mitemnames, smitemname, smodel);
                                }
                            }
                        }
                    }
                }
            }

            {
                // 自動計算の参照元は結果に加えず、再帰のみ行う
                Autocalc autocalc = AppSchemaUtil.getAutocalc(smitem);
                // An item computed from the target is not collected, but its own dependents are.
                // Example: D autocalcs from A and E restricts on D. For A the result is {E}, not
                // {D, E}.
                if (autocalc != null) {
                    Set<String> targetItemSet = new HashSet<String>();
                    AppSchemaUtil.setAutocalcReferenceModelitemName(project,
                            smodel, autocalc, targetItemSet);
                    if (targetItemSet.contains(mitemname)
                            && !skip_mitemnames.contains(smitemname)) {
                        skip_mitemnames.add(smitemname);
                        getReferenceRestrictModelitemname(mitemnames, skip_mitemnames, smitemname, smodel);
                    }
                }
            }
        }
    }

    /**
     * roleidとrolecontentが同じかどうかを返します。
     */
    public static boolean isSameRelationIdAndContent(Modelitem smitem,
            Project project) {
        // True only for storeref items whose non-ref relation is not a check relation, and whose
        // role id is non-blank and equal to the role content. gParseCsvData then uses the
        // dual-input body, which sets the cell as both id and content.
        boolean isSameRelationIdAndContent = false;
        if ("storeref".equals(smitem.getType())) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
            if (relation != null && !"check".equals(relation.getType())) {
                String roleId = AppSchemaUtil.getRoleid(relation, project);
                if (roleId != null && roleId.trim().length() > 0 &&
                        roleId.equals(relation.getRolecontent())) {
                    isSameRelationIdAndContent = true;
                }
            }
        }
        return isSameRelationIdAndContent;
    }

    /**
     * パースメソッドを出力します。
     */
    public void gParseCsvData(StringBuilder sb, String rkey, Model smodel,
            Modelitem smitem, Modelitem smitem2, Modelitem pmitem,
            String methodnameheader, String parseStorerefType,
            String smodel_id, String pmodel_id,
            String smodel_classname, String pmodel_classname,
            Modelitem containermitem) {
        // パースのやりかた： roleid または rolecontent
        assert parseStorerefType.equals("roleid")
                || parseStorerefType.equals("rolecontent");

        // Writes one method named methodnameheader plus the item's child name, returning true when
        // the item changed. The body depends first on dual input, then on the related item's type
        // and relation type. Unsupported combinations only return false.
        CsvoutputParameterModelitem cpm = AppSchemaUtil
                .getCsvoutputParameterModelitem(pmitem);

        // メソッドの宣言を出力。
        sb.append("    ");
        sb.append("public boolean "
                + methodnameheader
                + AppSchemaUtil.getChildPart(
                        smitem.getName())
                + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("String _content, String _key, ");

        // In container mode the outer model pair comes first, matching the call that
        // process1_ref_callParseCsvData builds.
        if (containermitem != null) {
            // コンテナ項目を持つモデルのインスタンスも引数に加える。
            String _pmodel_id = model.getId();
            String _pmodel_classname = AppSchemaUtil.getClassname(model);
            String _smodel_id = smodel.getId();
            String _smodel_classname = AppSchemaUtil.getClassname(smodel);
            sb.append(CR);
            sb.append("        ");
            sb.append(_smodel_classname + " " + _smodel_id + ", ");
            sb.append(_pmodel_classname + " " + _pmodel_id + ",");
            sb.append(CR);
            sb.append("        ");
        }

        sb.append(smodel_classname + " " + smodel_id + ", ");
        sb.append(pmodel_classname + " " + pmodel_id + ",");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p, JFCErrorManager _manager)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // Holds the getObject lookup method for search relations, so it is emitted after this
        // method closes instead of inside it.
        StringBuilder sb2 = new StringBuilder();

        if ("combo".equals(smitem.getDualinputmethod()) &&
                "store".equals(smodel.getType())) {
            gParseCsvData_dualinput(sb, rkey, smodel, smitem, smitem2, pmitem,
                    pmodel_id, methodnameheader);
        } else {
            // リレーションの種類に応じたパース処理を出力する。
            // 対応できない場合は "return false;" を出力する。
            if ("storeref".equals(smitem2.getType())) {
                Relation relation = AppSchemaUtil
                        .getRelationTypeExceptRef(smitem2);
                // Search relations with equal id and content reuse the dual-input body. Otherwise
                // a getObject lookup method is generated. When its check fails, the method only
                // records a comment and returns false.
                if ("search".equals(relation.getType())) {
                    // roleidとrolecontentが同じ場合は、dualinputと同じ処理をする。
                    boolean isSameRelationIdAndContent = HelperGenerator_parseCsvData
                            .isSameRelationIdAndContent(smitem2, project);

                    if (isSameRelationIdAndContent) {
                        gParseCsvData_dualinput(sb, rkey, smodel, smitem, smitem2, pmitem,
                                pmodel_id, methodnameheader);
                    } else {
                        String methodname = methodnameheader + "getObject_"
                                + AppSchemaUtil.getChildPart(smitem.getName());
                        HelperGenerator_parseCsvData_getObject hg_pcd = new HelperGenerator_parseCsvData_getObject(
                                project, model, smitem, pmitem, methodname,
                                parseStorerefType);

                        if (hg_pcd.check()) {
                            gParseCsvData_search(sb, rkey, smodel, smitem, smitem2, pmitem,
                                    parseStorerefType, methodname, smodel_id,
                                    pmodel_id, methodnameheader);
                            sb2.append(hg_pcd.process());
                        } else {
                            sb.append("        ");
                            sb.append("// " + rman
                                    .getValue("helper.comment.parseCsvData.gParseCsvData.1",
                                            new Object[] { pmitem.getName() }));
                            sb.append(CR);
                            sb.append("        ");
                            sb.append("return false;");
                            sb.append(CR);
                        }
                    }
                } else if ("combo".equals(relation.getType())
                        || "radio".equals(relation.getType())) {
                    gParseCsvData_combo(sb, rkey, smodel, smitem, smitem2, pmitem,
                            parseStorerefType, pmodel_id, methodnameheader);
                } else if ("check".equals(relation.getType())) {
                    // Checkbox relations are read from one separated column or from one column per
                    // value, depending on the output parameter.
                    boolean outputOneColumnForCheckbox = (cpm == null
                            ? false
                            : cpm.getOutputOneColumnForCheckbox());
                    if (outputOneColumnForCheckbox) {
                        gParseCsvData_check_onecolumn(sb, rkey, smodel, smitem, smitem2, pmitem,
                                parseStorerefType, pmodel_id);
                    } else {
                        gParseCsvData_check_multicolumn(sb, rkey, smodel, smitem, smitem2, pmitem,
                                pmodel_id);
                    }
                } else {
                    // その他のリレーションは未対応のため、return falseだけを出力する。
                    sb.append("        ");
                    sb.append("// " + rman
                            .getValue("helper.comment.parseCsvData.gParseCsvData.2",
                                    new Object[] { pmitem.getName() }));
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("return false;");
                    sb.append(CR);
                }
            } else if ("masterref".equals(smitem2.getType())) {
                Relation relation = AppSchemaUtil
                        .getRelationTypeExceptRef(smitem2);
                if ("combo".equals(relation.getType())
                        || "radio".equals(relation.getType())) {
                    gParseCsvData_combo(sb, rkey, smodel, smitem, smitem2, pmitem,
                            parseStorerefType, pmodel_id, methodnameheader);
                } else if ("check".equals(relation.getType())) {
                    boolean outputOneColumnForCheckbox = (cpm == null
                            ? false
                            : cpm.getOutputOneColumnForCheckbox());
                    if (outputOneColumnForCheckbox) {
                        gParseCsvData_check_onecolumn(sb, rkey, smodel, smitem, smitem2, pmitem,
                                parseStorerefType, pmodel_id);
                    } else {
                        gParseCsvData_check_multicolumn(sb, rkey, smodel, smitem, smitem2, pmitem,
                                pmodel_id);
                    }
                } else {
                    // その他のリレーションは未対応のため、return falseだけを出力する。
                    sb.append("        ");
                    sb.append("// " + rman
                            .getValue("helper.comment.parseCsvData.gParseCsvData.3",
                                    new Object[] { pmitem.getName() }));
                    sb.append(CR);
                    sb.append("    ");
                    sb.append("return false;");
                    sb.append(CR);
                }
            } else {
                sb.append("        ");
                sb.append("// " + rman.getValue("helper.comment.parseCsvData.gParseCsvData.4",
                        new Object[] { pmitem.getName() }));
                sb.append(CR);
                sb.append("    ");
                sb.append("return false;");
                sb.append(CR);
            }
        }

        // end of method
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // 検索実装
        sb.append(sb2.toString());
    }

	/**
	 * dualinputの場合の処理
	 */
	public void gParseCsvData_dualinput(
			StringBuilder sb,
			String        rkey,
			Model         smodel,
			Modelitem     smitem_itembase,
			Modelitem     smitem,
			Modelitem     pmitem,
			String        pmodel_id,
			String        methodnameheader) {

		//
		// 準備
		//
		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		// The dual-input body accepts a new value without looking up candidates. After the shared
		// header, it validates the cell against the role id's type, then builds a new chosen item
		// whose id and content are both the cell.
		String pmitem_classname   = AppSchemaUtil.getModelitemClassname(pmitem);

		StringBuilder header = new StringBuilder();
		gParseCsvData_combo_header(header, pmitem, pmodel_id, pmodel_packagename, pmitem_classname, "rolecontent", methodnameheader);
		sb.append(header.toString());

		// 型チェック
		String rtype = AppSchemaUtil.getModelitemType(project, model.getId(), smitem_itembase, "roleid");
		// Basic types are checked with BasicTypeUtil.isValid<Type>Range, where the type name comes
		// from HelperGenerator_validator.getProperType. Date and time types must parse with
		// DateTimeUtil.getDateWithFormat. A failure adds a typeMismatch error naming the column,
		// the value and the type, then returns false. Other types are not checked.
		if (JavaSourceGenerator.isBasicType(rtype)) {
			String ttype = HelperGenerator_validator.getProperType(rtype);
			String getter = "BasicTypeUtil.isValid" + ttype + "Range";
			sb.append("        ").append("if (!").append(getter).append("(_content)) {").append(CR);
			sb.append("            ").append("Object[] o = { _key, _content, \"").append(rtype).append("\" };").append(CR);
			sb.append("            ").append("Jfcerror _error = _manager.getJfcerror(\"");
			sb.append("error.parseCsvData.typeMismatch");
			sb.append("\", o, p.locale);").append(CR);
			sb.append("            ").append("p.errors.addJfcerror(_error);").append(CR);
			sb.append("            ").append("return false;").append(CR);
			sb.append("        ").append("}").append(CR);
		} else if (JavaSourceGenerator.isDateOrTimeType(rtype)) {
			sb.append("        ").append("if (DateTimeUtil.getDateWithFormat(_content) == null) {").append(CR);
			sb.append("            ").append("Object[] o = { _key, _content, \"").append(rtype).append("\" };").append(CR);
			sb.append("            ").append("Jfcerror _error = _manager.getJfcerror(\"");
			sb.append("error.parseCsvData.typeMismatch");
			sb.append("\", o, p.locale);").append(CR);
			sb.append("            ").append("p.errors.addJfcerror(_error);").append(CR);
			sb.append("            ").append("return false;").append(CR);
			sb.append("        ").append("}").append(CR);
		}

		// インスタンス生成
		String _instancename = "__" + AppSchemaUtil.getChildPart(pmitem.getName());
		sb.append("        ").append(pmodel_packagename).append(pmitem_classname)
		.append(" ").append(_instancename).append(" =").append(CR);
		sb.append("            ").append("new ").append(pmodel_packagename).append(pmitem_classname)
		.append("();").append(CR);
		// The new item is marked chosen and replaces the item through the setter, so any previous
		// value is overwritten.
		sb.append("        ").append(_instancename).append(".setChoose(true);").append(CR);
		sb.append("        ").append(_instancename).append(".setIdByString(_content);").append(CR);
		sb.append("        ").append(_instancename).append(".setContentByString(_content);").append(CR);
		sb.append("        ").append(pmodel_id).append(".")
		.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem_itembase.getName())))
		.append("(").append(_instancename).append(");").append(CR);

		sb.append("        ").append("return true;").append(CR);
	}

	/**
	 * 空の値による削除、フィルタ適用、選択済み項目との照合を行うコードを生成する
	 */
	private void gParseCsvData_combo_header(
			StringBuilder sb,
			Modelitem    pmitem,
			String        pmodel_id,
			String        pmodel_packagename,
			String        pmitem_classname,
			String        parseStorerefType,
			String        methodnameheader) {

		// 複合キーかどうか
		boolean isCompositeKey = false;

		// An empty cell clears the item and reports a change only when it had entries. An already
		// empty item yields false.
		sb.append("        ").append("if (_content.length() == 0) {").append(CR);
		sb.append("            ").append("// ");
		sb.append(rman.getValue("helper.comment.parseCsvData.deleteitem"));
		sb.append(CR);
		sb.append("            ").append("if (" + pmodel_id + ".size")
		.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())))
		.append("() > 0) {").append(CR);

		// del parent
		sb.append("                ")
		.append(pmodel_id)
		.append(".clear")
		.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())))
		.append("();")
		.append(CR);

		sb.append("                ").append("return true;").append(CR);

		sb.append("            ").append("}").append(CR);
		sb.append("            ").append("return false;").append(CR);
		sb.append("        ").append("}").append(CR).append(CR);

		// FilterManagerを利用して、_contentにフィルタを掛ける
		Model smodel = (Model) model.getIdrefAsIRNode();
		Modelitem smitem = AppSchemaUtil.getModelitem(pmitem.getName(), smodel);
		if (smitem != null) {
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
			if (relation != null) {
				Model r_smodel = (Model) relation.getIdrefAsIRNode();
				Model pr_smodel = AppSchemaUtil.getPresentationModel(project, r_smodel);
				if (pr_smodel != null) {
					String filter = null;
					if ("parseCsvDataId_".equals(methodnameheader)) {// parseCsvDataId_
						// Idから取得する場合
						if (r_smodel.getType().equals("master")) {
							filter = "masterfilter";
						} else {
							PrimaryKey[] pr_s_pkeys = AppSchemaUtil.getPrimaryKey(r_smodel);
							// 主キーが一つの場合はそのアイテムのfilterを取得
							if(pr_s_pkeys.length == 1) {
								Modelitem pr_item = AppSchemaUtil.getModelitem(pr_s_pkeys[0].getName(), pr_smodel);
								filter = pr_item.getFilter();
							} else {
								// Composite keys also switch the id comparison to the composite-id
								// helper method.
								isCompositeKey = true;
							}
						}
					} else {// parseCsvData_
						// 表記から取得する場合
						String pr_itemname = relation.getType().equals("ref")?
								relation.getName() : relation.getRolecontent();
						Modelitem pr_item = AppSchemaUtil.getModelitem(pr_itemname, pr_smodel);
						filter = (pr_item != null)? pr_item.getFilter() : null;
					}
					if (filter != null) {
						sb.append("        ").append("_content = ");
						sb.append(AppSchemaUtil.getHelperClassname4Dicon(pr_smodel, project, "FilterHelper"));
						sb.append(".getDefaultFilterManager(p).getFilter(\"")
						.append(filter).append("\").filter(_content);")
						.append(CR);
					}
				}
			}
		}

		// Compares the cell with the first chosen entry that has an id. Equal means no change, and
		// the method returns false early. The loop breaks after that entry, so only one chosen
		// entry is checked. _items declared here is reassigned by the update call in
		// gParseCsvData_combo.
		sb.append("        ").append("// ");
		sb.append(rman.getValue("helper.comment.parseCsvData.donotadd"));
		sb.append(CR);
		sb.append("        ").append(pmodel_packagename).append(pmitem_classname);
		sb.append("[] _items =").append(CR);
		sb.append("            ").append(pmodel_id).append(".get")
		.append(JavaSourceGenerator.capFirst(
				AppSchemaUtil.getChildPart(pmitem.getName())))
				.append("();").append(CR);
		sb.append("        ").append("for (int j=0; j<_items.length; j++) {").append(CR);
		sb.append("            ").append("if (_items[j].getNoId()) {").append(CR);
		sb.append("                ").append("continue;").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("            ").append("if (_items[j].getChoose()) {").append(CR);
		// 照合
		if (parseStorerefType != null && parseStorerefType.equals("roleid")) {
			if (isCompositeKey) {
				sb.append("                ")
				.append("if (_content.equals(")
				.append(HelperGenerator_getStorerefModelitemIdAsString.getMethodname(smitem))
				.append("(_items[j]))) {").append(CR);
			} else {
				sb.append("                ").append("if (_content.equals(_items[j].getIdAsString())) {").append(CR);
			}
		} else {
			sb.append("                ").append("if (_content.equals(_items[j].getContentAsString())) {").append(CR);
		}
		sb.append("                    ").append("return false;").append(CR);
		sb.append("                ").append("}").append(CR);
		sb.append("                ").append("break;").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR).append(CR);

	}


	/**
	 * comboの場合の処理
	 *
	 * 同じ表記を持つデータが複数見つかった場合、または見つからなかった場合はエラーとする
	 */
	public void gParseCsvData_combo(
			StringBuilder sb,
			String        rkey,
			Model         smodel,
			Modelitem     smitem_itembase,
			Modelitem     smitem,
			Modelitem     pmitem,
			String        parseStorerefType,
			String        pmodel_id,
			String        methodnameheader) {

		//
		// 準備
		//
		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		String pmitem_classname   = AppSchemaUtil.getModelitemClassname(pmitem);

		// The update call is inserted after the header, so _items is replaced by the candidate
		// list before the match loop runs.
		StringBuilder header = new StringBuilder();
		gParseCsvData_combo_header(header, pmitem, pmodel_id, pmodel_packagename, pmitem_classname, parseStorerefType, methodnameheader);

		StringBuilder updateMethod = new StringBuilder();
		gParseCsvData_callGetUpdateMethod(updateMethod, smodel, smitem_itembase, pmitem);

		// smitemの型を調べる
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);// !ref
		// Composite keys are detected only for non-ref relations, from the primary key count of
		// the idref model.
		boolean isCompositeKey = false;
		if (relation == null)  {
			relation = AppSchemaUtil.getRelationTypeIsRef(smitem);// ref
		} else {
			// ref以外について調べる
			// idrefモデルで主キーが複数ある場合は複合キーとして扱う
			Model refsmodel = AppSchemaUtil.getModel(project, relation.getIdref());
			if (refsmodel != null) {
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(refsmodel);
				if(pkeys != null && pkeys.length > 1) {
					isCompositeKey = true;
				}
			}
		}
		assert "combo".equals(relation.getType())
		|| "radio".equals(relation.getType());

		sb.append(header.toString());
		sb.append("        ").append("// ");
		sb.append(rman.getValue("helper.comment.parseCsvData.search.item"));
		sb.append(CR);
		sb.append("        ").append(pmodel_packagename).append(pmitem_classname);
		sb.append(" _item = null;").append(CR);
		// 更新用メソッドの呼び出し
		sb.append(updateMethod.toString());

		// 一致する項目を捜す
		sb.append("        ").append("for (int j=0; j<_items.length; j++) {").append(CR);
		sb.append("            ").append("if (_items[j].getNoId()) {").append(CR);
		sb.append("                ").append("continue;").append(CR);
		sb.append("            ").append("}").append(CR);

		// With roleid, candidates are compared by id (or composite id). Otherwise they are
		// compared by their content text.
		if (parseStorerefType != null && parseStorerefType.equals("roleid")) {
			// 複合キー用のヘルパーメソッドを呼び出す
			if (isCompositeKey) {
				sb.append("            ").append("if (_content.equals(").append(HelperGenerator_getStorerefModelitemIdAsString.getMethodname(smitem_itembase)).append("(_items[j]))) {").append(CR);
			// 通常
			} else {
				sb.append("            ").append("if (_content.equals(_items[j].getIdAsString())) {").append(CR);
			}
		} else {
			sb.append("            ").append("if (_content.equals(_items[j].getContentAsString())) {").append(CR);
		}

		// A second candidate with the same value adds tooManySameContent and returns false, so an
		// ambiguous cell never picks an entry.
		sb.append("                ").append("if (_item != null) {").append(CR);
		sb.append("                    ").append("// ");
		sb.append(rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.twice"));
		sb.append(CR);
		// エラー（2個同じ表記からポイントされている）
		sb.append("                    ").append("Object[] o = { _key, _content };").append(CR);
		sb.append("                    ").append("Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.tooManySameContent\", o, p.locale);").append(CR);
		sb.append("                    ").append("p.errors.addJfcerror(_error);").append(CR);
		sb.append("                    ").append("return false;").append(CR);
		sb.append("                ").append("} else {").append(CR);
		sb.append("                    ").append("// ");
		sb.append(rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.once"));
		sb.append(CR);
		sb.append("                    ").append("_item = _items[j];").append(CR);
		sb.append("                ").append("}").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);

		// 見つからなかった場合はエラー
		sb.append("        ").append("if (_item == null) {").append(CR);
		sb.append("            ").append("// ");
		sb.append(rman.getValue("helper.comment.parseCsvData.search.item.fail"));
		sb.append(CR);
		sb.append("            ").append("Object[] o = { _key, _content };").append(CR);
		sb.append("            ").append("Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.nothingContent\", o, p.locale);").append(CR);
		sb.append("            ").append("p.errors.addJfcerror(_error);").append(CR);
		sb.append("            ").append("return false;").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);

		// 選択
		sb.append("        ").append("_item.setChoose(true);").append(CR);
		sb.append("        ").append(pmodel_id).append(".set")
		.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())))
		.append("(_item);").append(CR);

		sb.append("        ").append("return true;").append(CR);
	}


	/**
	 * コード片の getBean("...") からクラス名を取り出す
	 */
	private String getFilterHelperClassnameFromCodeSegment(String s) {

		// XXXX.getBean("XXXX")
		final int ptr = s.indexOf("getBean(\"");
		if (ptr < 0) {
			return null;
		}
		// Returns the text between getBean(" and the next quote, or null when the marker is
		// absent. Example: X.getBean("fooHelper") gives fooHelper. The segment must contain a
		// closing quote after the name.
		String tmp = s.substring(ptr + "getBean(\"".length());
		int ptr2 = tmp.indexOf("\"");
		return tmp.substring(0, ptr2);
	}

	//------------------------------------------------------------------

	/**
	 * コード片の getFilter("...") からフィルタ名を取り出す
	 */
	private String getFilternameFromCodeSegment(String s) {

		// XXXX.getFilter("XXXX")
		final int ptr = s.indexOf("getFilter(\"");
		if (ptr < 0) {
			return null;
		}
		// Same extraction for getFilter("...). Example: H.getFilter("trim").filter(v) gives trim.
		// A closing quote is required after the name.
		String tmp = s.substring(ptr + "getFilter(\"".length());
		int ptr2 = tmp.indexOf("\"");
		return tmp.substring(0, ptr2);
	}

	/**
	 * csv用の内部更新メソッドのコールを取得する
	 */
	private void gParseCsvData_callGetUpdateMethod(
			StringBuilder sb,
			Model         smodel,
			Modelitem     smitem_itembase,
			Modelitem     pmitem) {
		// 取得メソッド
		Relation smitem_relation = AppSchemaUtil.getRelationTypeExceptRef(smitem_itembase);
		// Works out the referenced model. It comes from the item's non-ref relation, or, for a ref
		// item, from its related item's relation.
		Model rrmodel;
		if (smitem_relation == null) {
			// ref の場合は関連先の項目から参照モデルを取得する
			Modelitem rel_smitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
					project, smodel.getId(), smitem_itembase);
			Relation rel1 = AppSchemaUtil.getRelationTypeExceptRef(rel_smitem);
			rrmodel = (Model) rel1.getIdrefAsIRNode();
		} else {
			rrmodel = (Model) smitem_relation.getIdrefAsIRNode();
		}
		// Emits _items = <helper>.<getter>_update( with one null per composite key name of that
		// model, or a single null when it has none. Restrict values and restrictparam owners
		// follow, then p. Example: two key names and a simple restrict a with a single key give
		// null, null, the service model id with the getterFullMethod text for a, then p.
		sb.append("        ").append("_items = ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".");
		sb.append(JavaSourceGenerator.getterMethod(AppSchemaUtil.getModelitemClassname(smitem_itembase))).append("_update(");
		String[] params = AppSchemaUtil.getAllCompositeKeyNameAsStringArray(project, rrmodel);
		if (params == null || params.length == 0) {
			sb.append("null, ");
		} else {
			for (int i=0; i<params.length; i++) {
				sb.append("null, ");
			}
		}

		// restrict
		String _smodel_id = smodel.getId();
		if (smitem_relation != null && !StringUtils.isEmpty(smitem_relation.getRestrict())) {
			String restrict = smitem_relation.getRestrict();

			PrimaryKey[] rel_pkeys = null;
			Modelitem restrict_rmodelitem = AppSchemaUtil.getModelitem(restrict, smodel);
			Relation rel_restrict = AppSchemaUtil.getRelationTypeExceptRef(restrict_rmodelitem);
			if (rel_restrict != null) {
				Model rel_model = (Model) rel_restrict.getIdrefAsIRNode();
				rel_pkeys =
						AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rel_model, project);
			}

			// 複合キーの場合
			if (rel_pkeys != null && rel_pkeys.length > 1) {

				String baseitem = null;
				if (!AppSchemaUtil.hasChildPart(restrict)) {
					baseitem = restrict;
				} else {
					baseitem = AppSchemaUtil.getChildPart(restrict);
				}
				for (int i = 0; i < rel_pkeys.length; i++) {
					// Set XXX
					if (!AppSchemaUtil.hasChildPart(restrict)) {
						sb.append(_smodel_id);
					} else {
						sb.append(AppSchemaUtil.getParentPart(restrict));
					}
					// baseitem__rel_pkeys[i].getName()
					sb.append(JavaSourceGenerator.getterFullMethod(
							baseitem + "__" + rel_pkeys[i].getName()
									));
					sb.append(", ");
				}
			} else {
				// Set XXX
				String targetitem = null;
				if (!AppSchemaUtil.hasChildPart(restrict)) {
					targetitem = restrict;
					sb.append(_smodel_id);
				} else {
					targetitem = AppSchemaUtil.getChildPart(restrict);
					sb.append(AppSchemaUtil.getParentPart(restrict));
				}
				sb.append(JavaSourceGenerator.getterFullMethod(targetitem));
				sb.append(", ");
			}
		}

		// Items with restrict parameters also pass the service model and, for child items, the
		// parent instance.
		if (AppSchemaUtil.hasRestrictparam(smitem_itembase)) {
			sb.append(_smodel_id + ", ");
			if (AppSchemaUtil.hasChildPart(smitem_itembase.getName())) {
				sb.append(AppSchemaUtil.getParentPart(smitem_itembase.getName())).append(", ");
			}
		}
		sb.append("p);").append(CR);
	}

	/**
	 * searchの場合の処理
	 */
	public void gParseCsvData_search(
			StringBuilder sb,
			String        rkey,
			Model         smodel,
			Modelitem     smitem_itembase,
			Modelitem     smitem,
			Modelitem     pmitem,
			String        parseStorerefType,
			String        methodname,
			String        smodel_id,
			String        pmodel_id,
			String        methodnameheader) {

		//
		// 準備
		//
		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		// Search bodies hand the lookup to the generated getObject method, passing the key, the
		// content, the outer model ids and, for child items, the item pair.
		String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);

		StringBuilder header = new StringBuilder();
		gParseCsvData_combo_header(header, pmitem, pmodel_id, pmodel_packagename, pmitem_classname, parseStorerefType, methodnameheader);

		sb.append(header.toString());

		sb.append("        ").append("// ").append(rman.getValue("helper.comment.parseCsvData.search.item")).append(CR);

		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
		if (relation == null) {
			relation = AppSchemaUtil.getRelationTypeIsRef(smitem);
		}
		assert "search".equals(relation.getType());

		// 親モデル
		Relation smitem_relation = AppSchemaUtil.getRelationTypeExceptRef(smitem_itembase);
		if (smitem_relation == null) {
			smitem_relation = AppSchemaUtil.getRelationTypeIsRef(smitem_itembase);
		}

		// 明細のデータ取得
		sb.append("        ").append(pmodel_packagename).append(pmitem_classname)
		.append(" _item =").append(CR);
		sb.append("            ").append(methodname).append("(").append(CR);
		sb.append("                ").append("_key, _content, ").append(smodel.getId())
		.append(", ").append(model.getId()).append(", ");
		if (AppSchemaUtil.hasChildPart(smitem_itembase.getName())) {
			sb.append(smodel_id).append(", ")
			.append(pmodel_id).append(", ");
		}
		sb.append("p, _manager);").append(CR);

		// 照合
		sb.append("        ").append("if (_item == null) {").append(CR);
		// if (バリデーション結果で、エラーがない）
		sb.append("            ").append("if (p.errors.sizeJfcerror() == 0) {").append(CR);
		sb.append("                ").append("// ").append(rman.getValue("helper.comment.parseCsvData.search.item.fail")).append(CR);
		sb.append("                ").append("Object[] oa = { _key, _content };").append(CR);
		sb.append("                ").append("Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.nothingContent\", oa, p.locale);").append(CR);
		sb.append("                ").append("p.errors.addJfcerror(_error);").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("            ").append("return false;").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);

		// 選択
		sb.append("        ").append("_item.setChoose(true);").append(CR);
		sb.append("        ").append(pmodel_id).append(".set").append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName()))).append("(_item);").append(CR);

		sb.append("        ").append("return true;").append(CR);

	}

	/**
	 * Emits a loop that removes every entry whose choose flag is false. It runs after the row
	 * loop, so entries chosen by any check column of the row survive and all others are removed.
	 */
	public void process1_ref_check_removeUnChooseItem(StringBuilder sb, String pmodel_id, Modelitem pmitem, String basetab) {
		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);

		sb.append(basetab);
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("[] _items =");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append(pmodel_id);
		sb.append(".get");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("();");
		sb.append(CR);
		sb.append(basetab);
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("if (!_items[j].getChoose()) {");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append(pmodel_id);
		sb.append(".remove");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("(_items[j]);");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
	}

	public void gParseCsvData_check_onecolumn(StringBuilder sb, String rkey, Model smodel, Modelitem smitem, Modelitem smitem2, Modelitem pmitem, String parseStorerefType, String pmodel_id) {
		// cpm is non-null here, because this body is selected only when the output parameter
		// enables one-column checkboxes.
		CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pmitem);
		// only the first character of the configured separator is used
		String separator = cpm.getSeparatorOneColumnForCheckbox();
		// A missing or empty separator defaults to a comma. StringTokenizer treats the character
		// as a delimiter and drops empty tokens, so "A,,B" yields {A, B}.
		if (separator != null && separator.length() > 0) {
			separator = separator.substring(0, 1);
		} else {
			separator = ",";
		}

		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);

		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
		boolean isCompositeKey = false;
		if (relation != null) {
			Model refsmodel = AppSchemaUtil.getModel(project, relation.getIdref());
			if (refsmodel != null) {
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(refsmodel);
				if (pkeys != null) {
					if (pkeys.length > 1) {
						isCompositeKey = true;
					}
				}
			}
		}

		sb.append("        ");
		sb.append("HashSet<String> _valueSet = new HashSet<String>();");
		sb.append(CR);
		sb.append("        ");
		sb.append("StringTokenizer _stk = new StringTokenizer(_content, \"" + separator + "\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("while (_stk.hasMoreTokens()) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("_valueSet.add(_stk.nextToken());");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.donotadd"));
		sb.append(CR);
		// First pass over the current entries. Entries whose value is absent from the set are
		// removed, which counts as a change if they were chosen. Present ones are chosen, and
		// their values leave the set. If nothing is left, no lookup is needed.
		sb.append("        ");
		sb.append("boolean _ischange = false;");
		sb.append(CR);
		sb.append("        ");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("[] _items =");
		sb.append(CR);
		sb.append("            ");
		sb.append(pmodel_id);
		sb.append(".get");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("();");
		sb.append(CR);
		sb.append("        ");
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append("            ");
		if (parseStorerefType != null && parseStorerefType.equals("roleid")) {
			if (isCompositeKey) {
				sb.append("String _value = ");
				sb.append(HelperGenerator_getStorerefModelitemIdAsString.getMethodname(smitem));
				sb.append("(_items[j]);");
			} else {
				sb.append("String _value = _items[j].getIdAsString();");
			}
		} else {
			sb.append("String _value = _items[j].getContentAsString();");
		}
		sb.append(CR);
		sb.append("            ");
		sb.append("if (!_valueSet.contains(_value)) {");
		sb.append(CR);
		sb.append("                ");
		sb.append(pmodel_id);
		sb.append(".remove");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("(_items[j]);");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (_items[j].getChoose()) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("_ischange = true;");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (!_items[j].getChoose()) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("_items[j].setChoose(true);");
		sb.append(CR);
		sb.append("                    ");
		sb.append("_ischange = true;");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("_valueSet.remove(_value);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (_valueSet.size() == 0) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("    return _ischange;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.search.item"));
		sb.append(CR);
		// Second pass looks up the remaining values among the update candidates, and each value
		// may match once. Example: cell "A,B,C" with current entries A and D, both chosen. D is
		// removed, A is kept, and B and C are looked up. If both are found they are added and true
		// is returned.
		sb.append("        ");
		sb.append("HashMap<String,");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("> _itemMap =");
		sb.append(CR);
		sb.append("            ");
		sb.append("new HashMap<String,");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append(">();");
		sb.append(CR);
		gParseCsvData_callGetUpdateMethod(sb, smodel, smitem, pmitem);
		sb.append("        ");
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append("            ");
		if (parseStorerefType != null && parseStorerefType.equals("roleid")) {
			if (isCompositeKey) {
				sb.append("String _value = ");
				sb.append(HelperGenerator_getStorerefModelitemIdAsString.getMethodname(smitem));
				sb.append("(_items[j]);");
			} else {
				sb.append("String _value = _items[j].getIdAsString();");
			}
		} else {
			sb.append("String _value = _items[j].getContentAsString();");
		}
		sb.append(CR);
		sb.append("        ");
		// A candidate whose value is already in _itemMap is the duplicate case, because the first
		// match moved that value from _valueSet into _itemMap.
		sb.append("    if (_valueSet.contains(_value) || _itemMap.containsKey(_value)) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("        if (_itemMap.containsKey(_value)) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("            // " + rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.twice"));
		sb.append(CR);
		sb.append("        ");
		sb.append("            Object[] o = { _key, _value };");
		sb.append(CR);
		sb.append("        ");
		sb.append("            Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.tooManySameContent\", o, p.locale);");
		sb.append(CR);
		sb.append("        ");
		sb.append("            p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append("        ");
		sb.append("            return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("        } else {");
		sb.append(CR);
		sb.append("        ");
		sb.append("            // " + rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.once"));
		sb.append(CR);
		sb.append("        ");
		sb.append("            _valueSet.remove(_value);");
		sb.append(CR);
		sb.append("        ");
		sb.append("            _itemMap.put(_value, _items[j]);");
		sb.append(CR);
		sb.append("        ");
		sb.append("        }");
		sb.append(CR);
		sb.append("        ");
		sb.append("    }");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		// Values with no candidate add one nothingContent error listing them, and the first pass's
		// change flag is returned. No candidates are added in that case.
		sb.append("if (_valueSet.size() > 0) {");
		sb.append(CR);

		sb.append("        ");
		sb.append("    // " + rman.getValue("helper.comment.parseCsvData.search.item.fail"));
		sb.append(CR);
		sb.append("        ");
		sb.append("    Object[] o = { _key, _valueSet.toString() };");
		sb.append(CR);
		sb.append("        ");
		sb.append("    Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.nothingContent\", o, p.locale);");
		sb.append(CR);
		sb.append("        ");
		sb.append("    p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append("        ");
		sb.append("    return _ischange;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("for (");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append(" _item : _itemMap.values()) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.additem"));
		sb.append(CR);
		sb.append("            ");
		sb.append("_item.setChoose(true);");
		sb.append(CR);
		sb.append("            ");
		sb.append(pmodel_id);
		sb.append(".add");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("(_item);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("return true;");
		sb.append(CR);
	}

	/**
	 * Handles one column per choice value. The header is the item label followed by the value, and
	 * the cell says whether that value is selected.
	 */
	public void gParseCsvData_check_multicolumn(StringBuilder sb, String rkey, Model smodel, Modelitem smitem, Modelitem smitem2, Modelitem pmitem, String pmodel_id) {
		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);

		StringBuilder updateMethod = new StringBuilder();
		// The update call is built up front but written only when the value is not already among
		// the current entries.
		gParseCsvData_callGetUpdateMethod(updateMethod, smodel, smitem, pmitem);

		// the generated code strips the header prefix from the key to get the value
		sb.append("        ");
		// _value is the key minus the resolved label. The branch matched with startsWith, so the
		// key always begins with that label. Example: with label Color, the column ColorRed gives
		// Red.
		sb.append("final String _header = JFCUtils.getRValue(\"");
		sb.append(rkey);
		sb.append("\", p.locale);");
		sb.append(CR);
		sb.append("        ");
		sb.append("String _value = _key.substring(_header.length());");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		// A cell of 0 or an empty cell removes the matching entry, and reports a change only if it
		// was chosen. A whitespace-only cell does nothing. Anything other than 1 is an
		// illegalCheckValue error.
		sb.append("if (_content.equals(\"0\") || _content.length() == 0) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.deleteitem.2"));
		sb.append(CR);
		sb.append("            ");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("[] _items =");
		sb.append(CR);
		sb.append("                ");
		sb.append(pmodel_id);
		sb.append(".get");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("();");
		sb.append(CR);
		sb.append("            ");
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (_value.equals(_items[j].getContentAsString())) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append(pmodel_id);
		sb.append(".remove");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("(_items[j]);");
		sb.append(CR);
		sb.append("                    ");
		sb.append("return (_items[j].getChoose());");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("} else if (_content.trim().length() == 0) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("} else if (!_content.equals(\"1\")) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.illegal.content"));
		sb.append(CR);
		sb.append("            ");
		sb.append("Object[] o = { _key, _content };");
		sb.append(CR);
		sb.append("            ");
		sb.append("Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.illegalCheckValue\", o, p.locale);");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append("            ");
		sb.append("return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.donotadd"));
		sb.append(CR);
		sb.append("        ");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("[] _items =");
		sb.append(CR);
		sb.append("            ");
		sb.append(pmodel_id);
		sb.append(".get");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("();");
		sb.append(CR);
		sb.append("        ");
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("    if (_value.equals(_items[j].getContentAsString())) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (!_items[j].getChoose()) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("_items[j].setChoose(true);");
		sb.append(CR);
		sb.append("                    ");
		sb.append("return true;");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("                ");
		sb.append("return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("    }");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		// Otherwise the value is looked up among the update candidates. A value matching nothing
		// is an error unless it is empty. A single match is chosen and added.
		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.search.item"));
		sb.append(CR);
		sb.append("        ");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append(" _item = null;");
		sb.append(CR);
		sb.append(updateMethod.toString());

		sb.append(CR);
		sb.append("        ");
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("    if (_value.equals(_items[j].getContentAsString())) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("        if (_item != null) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("            // " + rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.twice"));
		sb.append(CR);
		sb.append("        ");
		sb.append("            Object[] o = { _key, _value };");
		sb.append(CR);
		sb.append("        ");
		sb.append("            Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.tooManySameContent\", o, p.locale);");
		sb.append(CR);
		sb.append("        ");
		sb.append("            p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append("        ");
		sb.append("            return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("        } else {");
		sb.append(CR);
		sb.append("        ");
		sb.append("            // " + rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.once"));
		sb.append(CR);
		sb.append("        ");
		sb.append("            _item = _items[j];");
		sb.append(CR);
		sb.append("        ");
		sb.append("        }");
		sb.append(CR);
		sb.append("        ");
		sb.append("    }");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append("        ");
		sb.append("if (_item == null) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("    if (_value.equals(\"\")) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("        return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("    }");
		sb.append(CR);
		sb.append("        ");
		sb.append("    // " + rman.getValue("helper.comment.parseCsvData.search.item.fail"));
		sb.append(CR);
		sb.append("        ");
		sb.append("    Object[] o = { _key, _value };");
		sb.append(CR);
		sb.append("        ");
		sb.append("    Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.nothingContent\", o, p.locale);");
		sb.append(CR);
		sb.append("        ");
		sb.append("    p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append("        ");
		sb.append("    return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.additem"));
		sb.append(CR);
		sb.append("        ");
		sb.append("_item.setChoose(true);");
		sb.append(CR);
		sb.append("        ");
		sb.append(pmodel_id);
		sb.append(".add");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("(_item);");
		sb.append(CR);
		sb.append("        ");
		sb.append("return true;");
		sb.append(CR);
	}

	// Returns the first autokey modelitem below the given container, or null.
	private Modelitem getAutokeyContainerModelitem(Model smodel, Modelitem containermitem) {
		// Returns the first item, in model order, whose name starts with the container name and a
		// slash and which has autokey set. Returns null otherwise.
		String containermitemname = containermitem.getName();
		IModelChoice[] imc = smodel.getContent();
		for (IModelChoice m : imc) {
			if (m instanceof Modelitem) {
				Modelitem mitem = (Modelitem)m;
				if (mitem.getName().startsWith(containermitemname + "/")) {
					if (mitem.getAutokey()) {
						return mitem;
					}
				}
			}
		}
		return null;
	}

}
