package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

/**
 * Generates the parseCsvData_<item> helper method that writes CSV cell values into a
 * multiple-valued item of the parent model.
 */
public class HelperGenerator_parseCsvData extends HelperGeneratorBaseTask {

    protected Project project;

    // Builds the source of a parseCsvData_<item> method for a multiple-valued model item.
    public String generateParseCsvDataMultiple(String basetab, Model smodel, Modelitem smitem) {

        StringBuilder sb = new StringBuilder();

        // The parent model comes from the inherited model field and the child model from the
        // argument; the generated signature takes the child first and the parent second.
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
        // The method name is suffixed with the item name, so an item named tel yields
        // parseCsvData_tel.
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
        // CSV keys are 1-based, so existing item j is paired with key j+1: the first item takes
        // key 1 and the third takes key 3.
        sb.append("        "  ).append(pmodel_packagename).append(AppSchemaUtil.getModelitemClassname(smitem)).append("[] _pitems = ").append(pmodel_id).append( JavaSourceGenerator.getterFullMethod(mitemname)).append(";").append(CR);
        sb.append("        "  ).append("for (int j=0; j<_pitems.length; j++) {").append(CR);
        sb.append("            "  ).append(pmodel_packagename).append(AppSchemaUtil.getModelitemClassname(smitem)).append(" _pitem = _pitems[j];").append(CR);
        sb.append("            "  ).append("Integer _num = Integer.valueOf(j+1);").append(CR);
        // Consumed keys are removed from both maps, so the second loop sees only keys with no
        // existing item.
        sb.append("            "  ).append("String _data = datas_map.remove(_num);").append(CR);
        sb.append("            "  ).append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr _cwa = cwas_map.remove(_num);").append(CR);
        // The child part of the item name is escaped because it is written inside a Java string
        // literal.
        sb.append("            "  ).append("_data = formatValue(\"").append( StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())) ).append("\", _data, _cwa);").append(CR);
        // A null value leaves the existing item unchanged, an empty string removes it from the
        // parent, and any other value overwrites its content.
        sb.append("            "  ).append("if (_data == null) continue;").append(CR);
        sb.append("            "  ).append("if (_data.equals(\"\")) {").append(CR);
        sb.append("                "  ).append(pmodel_id).append(".").append(JavaSourceGenerator.removeMethod(mitemname)).append("(_pitem);").append(CR);
        sb.append("            "  ).append("} else {").append(CR);
        sb.append("                "  ).append("_pitem.setContent(_data);").append(CR);
        sb.append("            "  ).append("}").append(CR);
        sb.append("        "  ).append("}").append(CR);
        // _fcnt keeps items with keys <= 0 in ascending key order ahead of existing items: keys -1
        // and 0 go to positions 0 and 1.
        sb.append("        "  ).append("int _fcnt = 0;").append(CR);
        sb.append("        "  ).append("Iterator<Map.Entry<Integer,String>> _entryit = datas_map.entrySet().iterator();").append(CR);
        sb.append("        "  ).append("while (_entryit.hasNext()) {").append(CR);
        sb.append("            "  ).append("Map.Entry<Integer,String> _entry = _entryit.next();").append(CR);
        // Entries are removed through the iterator, so datas_map is empty after the loop.
        sb.append("            "  ).append("_entryit.remove();").append(CR);
        sb.append("            "  ).append("Integer _key = _entry.getKey();").append(CR);
        sb.append("            "  ).append("String _data = _entry.getValue();").append(CR);
        sb.append("            "  ).append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr _cwa = cwas_map.remove(_key);").append(CR);
        sb.append("            "  ).append("_data = formatValue(\"").append( StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())) ).append("\", _data, _cwa);").append(CR);
        // An empty value creates no new item.
        sb.append("            "  ).append("if (_data.equals(\"\")) continue;").append(CR);
        sb.append("            "  ).append(pmodel_packagename).append(AppSchemaUtil.getModelitemClassname(smitem)).append(" _pitem = new ").append(pmodel_packagename).append(AppSchemaUtil.getModelitemClassname(smitem)).append("();").append(CR);
        sb.append("            "  ).append("_pitem.setContent(_data);").append(CR);
        sb.append(CR);
        // Keys above zero are appended after the existing items.
        sb.append("            "  ).append("if (_key.intValue() <= 0) {").append(CR);
        sb.append("                "  ).append(pmodel_id).append(".").append(JavaSourceGenerator.adderMethod(mitemname)).append("(_fcnt++, _pitem);").append(CR);
        sb.append("            "  ).append("} else {").append(CR);
        sb.append("                "  ).append(pmodel_id).append(".").append(JavaSourceGenerator.adderMethod(mitemname)).append("(_pitem);").append(CR);
        sb.append("            "  ).append("}").append(CR);
        sb.append("        "  ).append("}").append(CR);
        // The generated method always returns false.
        sb.append("        "  ).append("return false;").append(CR);
        sb.append( "    }").append(CR);
        sb.append(CR);

        return sb.toString();
    }
}
