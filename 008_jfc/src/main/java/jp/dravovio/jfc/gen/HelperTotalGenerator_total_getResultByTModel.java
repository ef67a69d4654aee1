/*
 * Emits the Java source of a getResult(ActionParameter p) method that walks nested dimension maps
 * and collects the results as objects rather than as a map. The generated code creates an instance
 * of classname, builds one Item per innermost dimension key, and adds each one with addItem.
 * gGetResult writes the skeleton, the lookups for major items and the nested loops, and leaves the
 * item body to the inherited gPutValue. The overridden hooks emit setter and adder calls on item.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperTotalGenerator_total_getResultByTModel extends HelperTotalGenerator_total_getResult{
    protected Logger logger = LogManager.getLogger(HelperTotalGenerator_total_getResultByTModel.class.getName());

	public HelperTotalGenerator_total_getResultByTModel(Project project, Model model, Action action, Map<String, String> majorMap, Map<String, Modelitem> majorMasterMap, Map<String, Modelitem> majorStoreMap) {
		super(project, model, action, majorMap, majorMasterMap, majorStoreMap);
	}

	@Override
	public void gGetResult(StringBuilder sb, String classname, Model rmodel, Item[] _items, Map<Integer, HelperTotalGenerator_total.Dimension> dimensionMap, int dimension_count) {
		String rid = rmodel.getId();
        String[] msg_param = new String[1];
        msg_param[0] = "p ActionParameter";
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.total.getresult", rid), msg_param, "Object"));
		sb.append("    ");
		sb.append("public Object getResult(ActionParameter p) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("helper.comment.newobject", classname));
		sb.append(CR);
		sb.append("        ");
		sb.append(classname); sb.append(" _list = "); sb.append("new "); sb.append(classname); sb.append("();");
		sb.append(CR);
		sb.append("        ");
		sb.append("Item item = null;");
		sb.append(CR);
		sb.append(CR);

        // Only major items get lookup code here, which fits generatePutDimensionCode below: it
        // passes dimension values through without any store or master lookup.
        Iterator<String> mjit = majorMasterMap.keySet().iterator();
        while (mjit.hasNext()) {
            String name = mjit.next();
            Modelitem mitem = majorMasterMap.get(name);
            gCodeGetMasterData(sb, name, mitem);
        }
        mjit = majorStoreMap.keySet().iterator();
        while (mjit.hasNext()) {
            String name = mjit.next();
            Modelitem mitem = majorStoreMap.get(name);
            gCodeGetStoreData(sb, name, mitem);
        }
        for (int i = 1; i <= dimension_count; i++ ) {
            sb.append("        ");
            sb.append("Iterator ");
            sb.append("d" + i + "it = null;");
            sb.append(CR);
        }
        String mtab = "";
        // Loop nesting follows the same scheme as the JSON map form: mtab grows by four spaces per
        // outer dimension, and the item is built only under the last dimension.
        for (int i = 1; i <= dimension_count; i++ ) {
            HelperTotalGenerator_total.Dimension dimension_c = dimensionMap.get(i);
            HelperTotalGenerator_total.Dimension dimension_n = null;
            if (i < dimension_count) {
                dimension_n = dimensionMap.get(i + 1);
            }
            sb.append("        " + mtab);
            sb.append("d" + i + "it");
            sb.append(" = ");
            sb.append(dimension_c.mapname);
            sb.append(".keySet().iterator();");
            sb.append(CR);

            sb.append("        " + mtab);
            sb.append("while (");
            sb.append("d" + i + "it");
            sb.append(".hasNext()) {");
            sb.append(CR);
            sb.append("            " + mtab);
            sb.append("String ");
            sb.append(dimension_c.varname);
            sb.append(" = ");
            sb.append("(String)");
            sb.append("d" + i + "it");
            sb.append(".next();");
            sb.append(CR);
            if (dimension_n != null) {
            	sb.append("            " + mtab);
            	sb.append("Map ");
                sb.append(dimension_n.mapname);
                sb.append(" = (Map)");
                sb.append(dimension_c.mapname);
                sb.append(".get(");
                sb.append(dimension_c.varname);
                sb.append(");");
                sb.append(CR);
                mtab += "    ";
            } else {
            	sb.append("            " + mtab);
                sb.append("Map ");
                sb.append("valueMap = (Map)");
                sb.append(dimension_c.mapname);
                sb.append(".get(");
                sb.append(dimension_c.varname);
                sb.append(");");
                sb.append(CR);

                sb.append("            " + mtab);
                sb.append("item = new Item();");
                sb.append(CR);
                gPutValue(sb, rmodel, _items, majorMap, majorMasterMap, majorStoreMap, mtab);

                sb.append("            " + mtab);
                sb.append("_list.addItem(item);");
                sb.append(CR);
            }
        }
        // Closing braces are written innermost first, indented 4*(i+1) spaces so each lines up
        // with its while.
        for (int i = dimension_count; i > 0; i--) {
            StringBuilder tb = new StringBuilder("    ");
            for (int j = 0; j < i; j++) {
                tb.append("    ");
            }
			sb.append(tb.toString());
            sb.append("}");
            sb.append(CR);
        }
        sb.append(CR);
        sb.append("        ");
        sb.append("// " + rman.getValue("helper.comment.retlist"));
        sb.append(CR);
		sb.append("        ");
		sb.append("return _list;");
		sb.append(CR);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
	}

	@Override
	public void generatePutMajorBeginCode(StringBuilder sb, String name, String tab) {
	}

	@Override
	public void generatePutMajorEndCode(StringBuilder sb, String name, String tab) {
	}

	@Override
	public void generatePutMajorCode(StringBuilder sb, String name, String value, String tab) {
        sb.append(tab);
        sb.append("item.");
        sb.append(JavaSourceGenerator.adderMethod(name));
        sb.append("(");
        sb.append(value);
        sb.append(");");
        sb.append(CR);
	}

	@Override
	public void generatePutMajorStringCode(StringBuilder sb, String name, String tab) {
		sb.append(tab); sb.append("String tvalue = _count + "); sb.append("\"___SEP___\" + _id;"); sb.append(CR);

		generatePutMajorCode(sb, name, "tvalue", tab);
	}

	@Override
	public void generatePutMajorBasictypeCode(StringBuilder sb, String name, String value, String tab) {
        sb.append(tab);
        sb.append("item.");
        sb.append(JavaSourceGenerator.setterMethod(name));
        sb.append("(");
        sb.append(value);
        sb.append(");");
        sb.append(CR);
	}

	@Override
	public void generatePutDimensionCode(StringBuilder sb, String name, String value, String tab,
                                            String type, Modelitem mitem) {
        value = StringUtil.replace(value, "$$$BASICTYPEINITVALUE$$$", "0");
        sb.append(tab);
        sb.append("item.");
        sb.append(JavaSourceGenerator.setterMethod(name));
        sb.append("(");
        sb.append(value);
        sb.append(");");
        sb.append(CR);
	}

}
