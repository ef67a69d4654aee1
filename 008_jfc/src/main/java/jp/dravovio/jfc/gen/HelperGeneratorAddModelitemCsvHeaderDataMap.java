/*
 * Generates the Java source of a helper method, addModelitemCsvHeaderDataMap, which copies one CSV
 * row into a ModelitemCsvRowList by matching each header cell against labels looked up at run
 * time. process resolves the model's idref to a referenced Model and builds the label map. It then
 * appends, in order, the Javadoc, the signature, the header-name variables (M.1), a first pass
 * over the header that reads row counts (M.2), and a second pass that routes each value to the row
 * list (M.3). Multiple items with children are treated as containers, each keyed by an autokey
 * item whose column carries that container's count. Multiple items without children share one
 * common count column. Each label used is also registered with JFCAppResourceGenerator as a side
 * effect.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
 * Holds the model in the inherited field and the resource manager rman set in the constructor;
 * each process call returns the text of one generated method.
 */
public class HelperGeneratorAddModelitemCsvHeaderDataMap extends HelperGeneratorBaseTask {
	/** reference to project */
	protected Project project;
	/**
	 * Header labels keyed by modelitem name, built in process from the referenced and current
	 * models; gGetRValueCode reads this map, so any step that emits a header lookup must run after
	 * process has filled it.
	 */
	private Map<String, String> labels;
	protected Logger logger = LogManager.getLogger(HelperGeneratorAddModelitemCsvHeaderDataMap.class.getName());

	/**
	 * Stores the model in the inherited field and loads the appschema resource bundle that
	 * supplies both the logged error text and the Javadoc texts.
	 */
	public HelperGeneratorAddModelitemCsvHeaderDataMap(Project project, Model model) {
		this.project = project;
		this.model = model;
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * Name given to the generated method in its signature.
	 */
	public String getMethodname() {
		return "addModelitemCsvHeaderDataMap";
	}

	@Override
	public String process() {
		// Delegates with an empty base tab string.
		return process("");
	}

	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		// The idref must resolve to another Model; if it is absent or names another node type, the
		// model id and idref are logged and an empty string is returned, so nothing is generated
		// for this model.
		IRNode node = model.getIdrefAsIRNode();
		if ((node == null) || !(node instanceof Model)) {
			Object[] o = { model.getId(), model.getIdref() };
			logger.error(rman.getValue("value.null.rmodel", o));
			return sb.toString();
		}
		Model smodel = (Model)node;
		// Filled before any emitter runs, since every header lookup emitted below reads labels.
		labels = AppSchemaUtil.createCsvHeaderMap(smodel, model);

		// C[
		String[] msgParam = {
				"rowlist " +	rman.getValue("helper.comment.addModelitemCsvHeaderDataMap.param.rowlist"),
				"data " +		rman.getValue("helper.comment.addModelitemCsvHeaderDataMap.param.data"),
				"header " +		rman.getValue("helper.comment.addModelitemCsvHeaderDataMap.param.header"),
				"p ActionParameter",
				"manager JFCErrorManager" };
		// Javadoc for the generated method, built from resource texts and the five parameter
		// descriptions above.
		sb.append(CommentGenerator.gComment(	rman.getValue("helper.comment.addModelitemCsvHeader"),
																				msgParam,
																				rman.getValue("helper.comment.addModelitemCsvHeader.return")));
		// C]

		// M[
		sb.append("    ");
		// The generated method returns nothing; count errors are reported through p.errors using
		// the manager.
		sb.append("public void " + getMethodname() + "(");
		sb.append(CR);

		sb.append("            ");
		sb.append("ModelitemCsvRowList rowlist, String[] data, String[] header,");
		sb.append(CR);
		sb.append("            ");
		sb.append("ActionParameter p, JFCErrorManager manager) {");
		sb.append(CR);

		// M.1
		// header key variables; autokey items of multiple containers are collected for the count variables
		ArrayList<Modelitem> autokeyModelitems = new ArrayList<Modelitem>();
		// Label variables come first because both later passes compare header cells against them;
		// the return value is true only when a multiple item without children exists, which
		// decides whether the common count variables are declared.
		boolean isMultiple = generateMethodCreateHeaderKeyVariable(sb, smodel, autokeyModelitems);

		// M.2
		sb.append(CR);
		generateMethodCreateCountVariable(sb, autokeyModelitems, isMultiple);

		sb.append(CR);
		// M.3
		generateMethodAddMap(sb, smodel);

		// M.4
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// M]

		return sb.toString();
	}

	// M.1
	private boolean generateMethodCreateHeaderKeyVariable(StringBuilder sb, Model smodel, List<Modelitem> autokeyModelitems) {
		// The common count header is declared unconditionally because the second pass always emits
		// a skip for a column with that name, even when no item uses it.
		String rkeyMultipleCount = "__jfc_common.csvHeader.multiple_count";
		sb.append("        ");
		sb.append("final String headerCommonMultipleCount =");
		sb.append(CR);
		sb.append("            ");
		sb.append("JFCUtils.getRValue(");
		sb.append("\"__jfc_common.csvHeader.multiple_count\", p.locale);");
		sb.append(CR);

		boolean isMultiple = false;
		// Only multiple Modelitems produce variables here; single items are handled in the second
		// pass by the generic addData call.
		for (IModelChoice imc : smodel.getContent()) {
			if (!(imc instanceof Modelitem)) {
				continue;
			}
			Modelitem smitem = (Modelitem)imc;
			if (!smitem.getMultiple()) {
				continue;
			}

			// hasChild
			if (smitem.getHasChild()) {
				// Containers also need their autokey item, whose column holds the container's
				// count; it is collected for the count variables emitted in M.2.
				Modelitem autokeyMitem = AppSchemaUtil.getContainerAutokeyModelitem(smitem.getName(), smodel);
				generateMethodCreateHeaderKeyVariableHasChild(sb, smodel, smitem, autokeyMitem);
				autokeyModelitems.add(autokeyMitem);
			} else {
				sb.append("        ");
				sb.append("final String headerModel");
				sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
				sb.append(" =");
				sb.append(CR);
				sb.append("            ");
				gGetRValueCode(sb, smodel, smitem);
				sb.append(CR);

				// Set only for items without children, so a model whose multiple items all have
				// children declares no common hascount or count.
				isMultiple = true;
			}
		}

		return isMultiple;
	}

	/**
	 * Registers the label under a helper resource key built from the model id, item name and
	 * label, then emits a run-time lookup with the same model id and item name; a name missing
	 * from labels gives null, which is passed to both calls.
	 */
	private void gGetRValueCode(StringBuilder sb, Model smodel, Modelitem smitem) {
		String label = labels.get(smitem.getName());
		String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), smitem.getName(), label);
		JFCAppResourceGenerator.put(rkey, label);

		sb.append("getCSVHeaderRValue(null, \"" + smodel.getId() + "\", \"" + smitem.getName() + "\", p);");
	}

	/**
	 * Emits four variables for a container: its bare label (headerModel2 plus name), that label
	 * with a trailing slash used as the prefix of child columns, the bare autokey label, and the
	 * full autokey column made of prefix plus autokey label. With labels Items and No, the prefix
	 * is Items/ and the autokey column is Items/No.
	 */
	private void generateMethodCreateHeaderKeyVariableHasChild(StringBuilder sb, Model smodel, Modelitem smitem, Modelitem autokeyMitem) {
		sb.append("        ");
		sb.append("final String headerModel2");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(" =");
		sb.append(CR);
		sb.append("            ");
		gGetRValueCode(sb, smodel, smitem);
		sb.append(CR);

		sb.append("        ");
		sb.append("final String headerModel");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(" = ");
		sb.append("headerModel2");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(" + \"/\";");
		sb.append(CR);

		sb.append("        ");
		sb.append("final String headerModel2");
		sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
		sb.append(" =");
		sb.append(CR);
		sb.append("            ");
		gGetRValueCode(sb, smodel, autokeyMitem);
		sb.append(CR);

		sb.append("        ");
		sb.append("final String headerModel");
		sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
		sb.append(" =");
		sb.append(CR);
		sb.append("            ");
		sb.append("headerModel");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(" + headerModel2");
		sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
		sb.append(";");
		sb.append(CR);
	}

	// M.2
	private void generateMethodCreateCountVariable(StringBuilder sb, ArrayList<Modelitem> autokeyModelitems, boolean isMultiple) {
		// Declared only when a plain multiple item exists, matching the only generated code that
		// reads these variables.
		if (isMultiple) {
			sb.append("        ");
			sb.append("boolean hascount = false;");
			sb.append(CR);
			sb.append("        ");
			sb.append("int count = -1;");
			sb.append(CR);
		}

		// Each container gets its own pair named after the parent part of its autokey name;
		// generateMethodAddMapHasChild1 reads the pair under the container item's name, so both
		// names must convert to the same identifier for the generated code to compile.
		for (Modelitem mitem : autokeyModelitems) {
			String pname = AppSchemaUtil.getParentPart(mitem.getName());
			sb.append("        ");
			sb.append("boolean hascount");
			sb.append(StringUtil.convertJavaVariableString(pname));
			sb.append(" = false;");
			sb.append(CR);
			sb.append("        ");
			sb.append("int count");
			sb.append(StringUtil.convertJavaVariableString(pname));
			sb.append(" = -1;");
			sb.append(CR);
		}

		sb.append("        ");
		sb.append("boolean isError = false;");
		sb.append(CR);

		sb.append("        ");
		sb.append("int len = header.length;");
		sb.append(CR);

		// for
		sb.append("        ");
		// The generated loops index data with header positions, so data must have at least
		// header.length entries.
		sb.append("for (int i=0; i<len; i++) {");
		sb.append(CR);

		sb.append("            ");
		sb.append("String h = header[i].trim();");
		sb.append(CR);

		sb.append("            ");
		// Values are trimmed in this pass so that counts with surrounding spaces still parse.
		sb.append("String v = data[i].trim();");
		sb.append(CR);

		// for loop
		generateMethodCreateCountVariableLoop(sb, autokeyModelitems, isMultiple);

		// for
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append("        ");
		// Every count column is checked before any data is added, so one bad count leaves the row
		// list untouched and returns with the errors recorded in p.errors.
		sb.append("if (isError) {");
		sb.append(CR);

		sb.append("            ");
		sb.append("return;");
		sb.append(CR);

		sb.append("        ");
		sb.append("}");
		sb.append(CR);
	}

	// M.2.1
	private void generateMethodCreateCountVariableLoop(StringBuilder sb, ArrayList<Modelitem> autokeyModelitems, boolean isMultiple) {
		if (isMultiple) {
			// The common count column sets count and hascount, which are shared by all plain
			// multiple items.
			generateMethodCreateCountVariableLoop1(sb, "headerCommonMultipleCount", "count", "hascount");
		}

		// hasChild & autokey
		for (Modelitem mitem : autokeyModelitems) {
			String pname = AppSchemaUtil.getParentPart(mitem.getName());
			// Each container reads its count from its own autokey column.
			generateMethodCreateCountVariableLoop1(sb, "headerModel" + StringUtil.convertJavaVariableString(mitem.getName()),
																	"count" + StringUtil.convertJavaVariableString(pname),
																	"hascount" + StringUtil.convertJavaVariableString(pname));
		}
	}

	// M.2.1.1
	private void generateMethodCreateCountVariableLoop1(StringBuilder sb, String varHeader, String varCount, String varHascount) {
		String rkey = "error.addModelitemCsvHeaderDataMap.illegal_csv_header";

		// Generated check: on a header match, a non-empty value is parsed into varCount and sets
		// varHascount, so "3" gives a count of 3. An empty value leaves the count at -1 and
		// hascount false. A non-numeric value records an illegal_csv_header error with the header
		// and value and sets isError. In every case the loop continues.
		sb.append("            ");
		sb.append("if (h.equals(" + varHeader + ")) {");
		sb.append(CR);

		sb.append("                ");
		sb.append("if (v.length() > 0) {");
		sb.append(CR);

		sb.append("                    ");
		sb.append("try {");
		sb.append(CR);

		sb.append("                        ");
		sb.append(varCount + " = Integer.parseInt(v);");
		sb.append(CR);

		sb.append("                        ");
		sb.append(varHascount + " = true;");
		sb.append(CR);

		sb.append("                    ");
		sb.append("} catch (NumberFormatException e) {");
		sb.append(CR);

		sb.append("                        ");
		sb.append("Object[] oa = {h, v};");
		sb.append(CR);

		sb.append("                        ");
		sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
		sb.append(CR);
		sb.append("                            ");
		sb.append("manager.getJfcerror(\"");
		sb.append("error.addModelitemCsvHeaderDataMap.illegal_csv_header");
		sb.append("\", oa, p.locale);");
		sb.append(CR);

		sb.append("                        ");
		sb.append("p.errors.addJfcerror(_error);");
		sb.append(CR);

		sb.append("                        ");
		sb.append("isError = true;");
		sb.append(CR);

		sb.append("                    ");
		sb.append("}");
		sb.append(CR);

		sb.append("                ");
		sb.append("}");
		sb.append(CR);

		sb.append("                ");
		sb.append("continue;");
		sb.append(CR);

		sb.append("            ");
		sb.append("}");
		sb.append(CR);

	}

	// M.3
	private void generateMethodAddMap(StringBuilder sb, Model smodel) {
		// isOutputKey -- hasChild,multiple
		for (IModelChoice imc : smodel.getContent()) {
			// One isOutput flag per container ensures its autokey entry is added at most once per
			// row, at the first matching child column.
			if (!(imc instanceof Modelitem)) {
				continue;
			}
			Modelitem smitem = (Modelitem)imc;
			if (!smitem.getMultiple()) {
				continue;
			}
			if (!smitem.getHasChild()) {
				continue;
			}

			Modelitem autokeyMitem = AppSchemaUtil.getContainerAutokeyModelitem(smitem.getName(), smodel);
			sb.append("        ");
			sb.append("boolean isOutput");
			sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
			sb.append(" = false;");
			sb.append(CR);
		}

		sb.append("        ");
		// Second pass over the same header, run only when no count error occurred.
		sb.append("for (int i=0; i<len; i++) {");
		sb.append(CR);

		sb.append("            ");
		sb.append("String h = header[i].trim();");
		sb.append(CR);

		sb.append("            ");
		// Unlike the count pass, values are passed on untrimmed; only header names are trimmed.
		sb.append("String v = data[i];");
		sb.append(CR);

		// first commonMultiple
		sb.append("            ");
		// The common count column was consumed in the first pass and is not stored as data.
		sb.append("if (h.equals(headerCommonMultipleCount)) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("continue;");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);

		// Checks are emitted in model content order and each ends in continue, so a header goes to
		// the first matching item.
		for (IModelChoice imc : smodel.getContent()) {
			if (!(imc instanceof Modelitem)) {
				continue;
			}
			Modelitem smitem = (Modelitem)imc;
			if (!smitem.getMultiple()) {
				continue;
			}

			// hasChild
			if (smitem.getHasChild()) {
				generateMethodAddMapHasChild(sb, smodel, smitem);
			} else {
				generateMethodAddMapMultiple(sb, smitem);

			}
		}
		// End Multiple
		sb.append("            ");
		// Reached only by headers that no multiple-item check claimed.
		sb.append("rowlist.addData(h, v);");
		sb.append(CR);

		sb.append("        ");
		sb.append("}");
		sb.append(CR);
	}

	// M.3.1
	private void generateMethodAddMapHasChild(StringBuilder sb, Model smodel, Modelitem smitem) {
		// The exact autokey column is skipped before the prefix test, because its name also starts
		// with the container prefix and would otherwise be stored as child data.
		Modelitem autokeyMitem = AppSchemaUtil.getContainerAutokeyModelitem(smitem.getName(), smodel);

		sb.append("            ");
		sb.append("if (h.equals(headerModel");
		sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
		sb.append(")) {");
		sb.append(CR);

		sb.append("                ");
		sb.append("continue;");
		sb.append(CR);

		sb.append("            ");
		sb.append("}");
		sb.append(CR);

		sb.append("            ");
		sb.append("if (h.startsWith(headerModel");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(")) {");
		sb.append(CR);

		// first
		sb.append("                ");
		sb.append("if (!isOutput");
		sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
		sb.append(") {");
		sb.append(CR);

		// At the first child column of the row, the container's id entry is added before any child
		// data.
		generateMethodAddMapHasChild1("                    ", sb, smitem, autokeyMitem);
		sb.append("                    ");
		sb.append("isOutput");
		sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
		sb.append(" = true;");
		sb.append(CR);

		sb.append("                ");
		sb.append("}");
		sb.append(CR);

		// first == false
		generateMethodAddMapHasChild1("                ", sb, smitem, null);

		// Every prefixed column, including the first, is then added as container data under the
		// header text after the prefix, so Items/Name gives Name.
		sb.append("                ");
		sb.append("continue;");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);

	}

	// M.3.2
	private void generateMethodAddMapHasChild1(String tab, StringBuilder sb, Modelitem smitem, Modelitem autokeyMitem) {
		// With an autokey item, this emits the container id entry using the autokey label and the
		// count as a string; without one, it emits the child value under the header minus the
		// container prefix. The ForAppend variants are chosen when the container's hascount flag
		// is false, and the child-data form then omits the count.
		boolean isContainerId = autokeyMitem != null;
		sb.append(tab);
		sb.append("if (hascount");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(") {");
		sb.append(CR);

		sb.append(tab + "    ");
		if (isContainerId) {
			sb.append("rowlist.addContainerIdData(");
		} else {
			sb.append("rowlist.addContainerData(");
		}
		sb.append(CR);

		sb.append(tab + "        ");
		sb.append("headerModel2");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(", count");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(",");
		sb.append(CR);

		sb.append(tab + "        ");
		if (isContainerId) {
			sb.append("headerModel2");
			sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
			sb.append(",");
			sb.append(CR);

			sb.append(tab + "        ");
			sb.append("Integer.toString(count");
			sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
			sb.append("));");
		} else {
			sb.append("h.substring(headerModel");
			sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
			sb.append(".length()), v);");
		}
		sb.append(CR);

		sb.append(tab);
		sb.append("} else {");
		sb.append(CR);

		sb.append(tab + "    ");
		if (isContainerId) {
			sb.append("rowlist.addContainerIdDataForAppend(");
		} else {
			sb.append("rowlist.addContainerDataForAppend(");
		}
		sb.append(CR);

		sb.append(tab + "        ");
		sb.append("headerModel2");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(",");
		sb.append(CR);

		sb.append(tab + "        ");
		if (isContainerId) {
			sb.append("headerModel2");
			sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
			sb.append(",");
			sb.append(CR);

			sb.append(tab + "        ");
			sb.append("Integer.toString(count");
			sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
			sb.append("));");
		} else {
			sb.append("h.substring(headerModel");
			sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
			sb.append(".length()), v);");
		}
		sb.append(CR);

		sb.append(tab);
		sb.append("}");
		sb.append(CR);
	}

	// M.3.3
	private void generateMethodAddMapMultiple(StringBuilder sb, Modelitem smitem) {
		// Plain multiple item: an exact header match adds the value with the common count when the
		// common count column held a number, and otherwise appends it without a count.
		sb.append("            ");
		sb.append("if (h.equals(headerModel");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(")) {");
		sb.append(CR);

		sb.append("                ");
		sb.append("if (hascount) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("rowlist.addMultipleData(headerModel");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(", count, v);");
		sb.append(CR);
		sb.append("                ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("rowlist.addMultipleDataForAppend(headerModel");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(", v);");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);

		sb.append("                ");
		sb.append("continue;");
		sb.append(CR);

		sb.append("            ");
		sb.append("}");
		sb.append(CR);
	}

}
