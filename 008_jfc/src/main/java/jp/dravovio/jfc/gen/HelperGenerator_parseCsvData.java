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

/**
 * Generates the parseCsvData helper methods for one presentation model and the source model that
 * its idref resolves to.
 */
public class HelperGenerator_parseCsvData extends HelperGeneratorBaseTask {

    protected Project project;
    private Map<String,String> labels;
    private Map<String,Set<String>> referenceRestrictModelitemnameMap;

    protected Logger logger = LogManager.getLogger(HelperGenerator_parseCsvData.class.getName());

    /**
     * model is the inherited presentation model field. Messages come from the appschema resource
     * bundle.
     */
    public HelperGenerator_parseCsvData(Project project, Model model) {
        this.project = project;
        this.model = model;
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        final StringBuilder sb = new StringBuilder();
        IRNode node = model.getIdrefAsIRNode();
        // When the idref does not resolve to a Model, an error with the model id and idref is
        // logged and nothing is generated.
        if (node == null || !(node instanceof Model)) {
            Object[] o = {model.getId(), model.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return sb.toString();
        }

        Model smodel = (Model)node;

        // labels and the restrict map are filled here, so isSetReparseTrue and
        // generateParseCsvDataContainer depend on process having run first.
        labels = AppSchemaUtil.createCsvHeaderMap(smodel, model);
        referenceRestrictModelitemnameMap = createReferenceRestrictModelitemnameMap(smodel);
        // The top-level method, with no item, is emitted before any per-container methods.
        sb.append(generateParseCsvData(basetab, smodel, null));

        IModelChoice[] smitems = smodel.getContent();
        if (smitems == null || smitems.length == 0) return sb.toString();

        for (int i = 0; i < smitems.length; i++) {
            if (!(smitems[i] instanceof Modelitem))
                continue;

            Modelitem smitem = (Modelitem)smitems[i];
            // An item that has children gets the container methods, even if it is also multiple.
            // Only childless multiple items get the multiple variant.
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
     * Reads the map built in process, so calling this before process throws NullPointerException.
     */
    public boolean isSetReparseTrue(String mitemname) {
        if (logger.isDebugEnabled())
            logger.debug("mitemname=" + mitemname + " referenceRestrictModelitemname=" + referenceRestrictModelitemnameMap.containsKey(mitemname));
        return referenceRestrictModelitemnameMap.containsKey(mitemname);
    }

    /**
     * Emits two methods for one container item. The update-only method fills existing items by
     * position. The other method updates existing items, removes some, and appends new ones from
     * the leftover rows.
     */
    public String generateParseCsvDataContainer(String basetab, Model smodel, Modelitem containersmitem) {
        StringBuilder sb = new StringBuilder();
        String pmodel_id = model.getId();
        String pmodel_classname = AppSchemaUtil.getClassname(model);
        String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
        String smodel_id = smodel.getId();
        String smodel_classname = AppSchemaUtil.getClassname(smodel);
        String smodel_packagename = AppSchemaUtil.getPackagename(smodel, project);
        // The auto key item is used below through getName() without a null check, so every
        // container must resolve to one.
        Modelitem autokeymitem = getAutokeyContainerModelitem(smodel, containersmitem);
        Modelitem containerpmitem = AppSchemaUtil.getModelitem(containersmitem.getName(), model);
        CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(containerpmitem);
        // With no CSV output parameter for the container, the action defaults to "ignore". That
        // default turns on the sentinel fill and the sentinel skip in the update-only method.
        String omittedHeaderActionType = "ignore";
        if (cpm != null) omittedHeaderActionType = cpm.getOmittedHeaderActionType();

        // Parameter list for the generated doc comment. It mirrors the parameters of the generated
        // method that follows.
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
        // Sentinel fill, written only for the "ignore" action. Each source item position
        // 1..src_size that has no data or no header row gets the shared empty lists, so the loop
        // below meets that key. When it does, it advances _cnt without parsing, which keeps _cnt
        // pointing at the right source item.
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
            // src_size is the number of container items in the source model, or 0 when the source
            // is null. In that case no sentinels are added.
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
            // A key counts as missing when either the data row or the header row is absent, and
            // both then get the sentinel so the pair stays consistent.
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
        // The entry is removed through the iterator. Calling datas_map.remove here would make the
        // next call to next() throw ConcurrentModificationException. The matching header and cell
        // attribute entries are removed too, so all three maps drain together.
        sb.append("_entryit.remove();");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer _key = _entry.getKey();");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<String> _datas = _entry.getValue();");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<String> _headers = headers_map.remove(_key);");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr> _cwas = cwas_map.remove(_key);");
        sb.append(CR);
        sb.append("            ");
        // Keys outside 1..src_size that lack a header row are dropped here without advancing _cnt.
        sb.append("if (_datas == null || _headers == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        if (omittedHeaderActionType.equals("ignore")) {
            sb.append("            ");
            sb.append("// " + rman.getValue("helper.comment.parseCsvData.generateParseCsvDataContainer.2"));
            sb.append(CR);
            sb.append("            ");
            // The sentinel test is by identity (==), not equals, so only the exact lists put into
            // the maps above count as placeholders.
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

        // The resource key is built once and reused by the auto key column lookup in all three
        // generated places. The header text is resolved at run time with p.locale.
        String label = labels.get(autokeymitem.getName());
        String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), autokeymitem.getName(), label);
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
        // A row whose auto key cell is empty is skipped before _cnt is read or advanced.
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
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append(" _pitem = ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(containername));
        // _cnt is the 0-based item index, while map keys start at 1. It is read before the
        // increment, and rows skipped by the null check or by an empty auto key cell do not
        // advance it.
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
        // The lists are copied to arrays because the per-container parse method takes arrays.
        sb.append("String[] _data = _datas.toArray(new String[_datas.size()]);");
        sb.append(CR);
        sb.append("            ");
        sb.append("String[] _header = _headers.toArray(new String[_headers.size()]);");
        sb.append(CR);
        sb.append("            ");
        sb.append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[] _cwa = _cwas.toArray(new DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[_cwas.size()]);");
        sb.append(CR);
        sb.append("            ");
        // The non-short-circuit | is needed so every row is still parsed after an earlier row
        // returned true. With || the later calls would be skipped.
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
        // Same doc comment as for the update-only method, without the src_ parameter.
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
        // Existing presentation items are matched to rows by position, with item j taking the row
        // for key j+1.
        sb.append("for (int j=0; j<_pitems.length; j++) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(AppSchemaUtil.getModelitemClassname(containersmitem));
        sb.append(" _pitem = _pitems[j];");
        sb.append(CR);
        sb.append("            ");
        // When the source model has fewer items than the presentation model, the row for key j+1
        // is not removed from the maps. That row is then picked up by the append phase further
        // down and added as a new item.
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
        // Rows are removed as they are used, so whatever is left in the maps after this loop is
        // treated as new items.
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
        // A presentation item whose CSV row is absent is left untouched, except with the "remove"
        // action. In that case it is deleted from both the source and the presentation model.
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
        // An existing item whose auto key cell is empty is deleted from both models instead of
        // being parsed. This is only checked when the auto key column is in the target set and
        // present in the headers.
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
        // When a target set exists and excludes the auto key column, no new items are added, and
        // the remaining rows stay in the maps.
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

        sb.append("        ");
        // Leftover rows are split at key 1. Keys below 1 are taken from headMap and reversed, then
        // keys from 1 up follow in ascending order. Each key of 0 or less is inserted at index 0,
        // so with keys -2, -1, 0 the processing order is 0, -1, -2 and the final order is -2, -1,
        // 0. Keys from 1 up are appended, so they keep their ascending order at the end.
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
        sb.append("for (Integer _key : _keys) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<String> _datas = datas_map.remove(_key);");
        sb.append(CR);
        sb.append("            ");
        // Each map is checked on its own because a key may be present in one map and missing from
        // another.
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
        // Remaining rows become new items only when the auto key column is present and its cell is
        // non-empty. Otherwise they are dropped, and they have already been removed from the maps.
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
        // Keys of 0 or less are prepended: the source item is read back from index 0 and the
        // presentation item is inserted at index 0. Larger keys are appended, and the source item
        // is read from the last index, size-1.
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
        // The new presentation item is filled from the new source item before it is added to the
        // presentation model.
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

}
