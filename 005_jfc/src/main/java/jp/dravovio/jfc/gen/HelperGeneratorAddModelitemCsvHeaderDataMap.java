/*
 * Generates the Java source of a helper method, addModelitemCsvHeaderDataMap, that moves one CSV
 * row (header cells plus data cells) into a ModelitemCsvRowList, using the Model named by the
 * given model's idref as its schema. process resolves that Model and fills the shared labels
 * field, which every later step reads. It then emits header-text variables, count variables with a
 * first pass that parses the count columns, and a second pass that sends each column to the row
 * list. Each fragment uses variable names declared by the one before it, so the emitting steps
 * must run in this order.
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

import org.apache.log4j.Logger;

/**
 * helper.addModelitemCsvHeaderDataMapメソッドを生成するクラスです。
 */
public class HelperGeneratorAddModelitemCsvHeaderDataMap extends HelperGeneratorBaseTask {
	/** project要素 */
	protected Project project;
	
	/**
	 * Item labels keyed by item name, built by process from the referenced and referencing models;
	 * the header generators read it, so it holds nothing until process has run.
	 */
	private Map<String, String> labels;
	/** Logger */
	protected Logger logger = Logger.getLogger(HelperGeneratorAddModelitemCsvHeaderDataMap.class.getName());
	
	/**
	 * The model's idref must resolve to another Model for process to emit anything; rman supplies
	 * the comment texts and error messages.
	 */
	public HelperGeneratorAddModelitemCsvHeaderDataMap(Project project, Model model) {
		this.project = project;
		this.model   = model;
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}
	
	/**
	 * メソッド名を返します。
	 */
	public String getMethodname() {
		return "addModelitemCsvHeaderDataMap";
	}
	
	/**
	 * 処理を行います。
	 */
	@Override
	public String process() {
		// Same output as process(String) with an empty indent argument.
		return process("");
	}
	
	/**
	 * 処理を行います。
	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		
		IRNode node = model.getIdrefAsIRNode();
		// When the idref does not resolve to a Model, logs the model id and idref and returns an
		// empty string, so the caller gets no method at all.
		if (node == null || !(node instanceof Model)) {
			Object[] o = new Object[]{model.getId(), model.getIdref()};
			logger.error(rman.getValue("value.null.rmodel", o));
			return sb.toString();
		}
		Model smodel = (Model)node;
		labels = AppSchemaUtil.createCsvHeaderMap(smodel, model);
		
		//メソッドの説明:
		String[] msgParam = new String[] {
			"rowlist " + rman.getValue("helper.comment.addModelitemCsvHeaderDataMap.param.rowlist"),
			"data "    + rman.getValue("helper.comment.addModelitemCsvHeaderDataMap.param.data"),
			"header "  + rman.getValue("helper.comment.addModelitemCsvHeaderDataMap.param.header"),
			"p ActionParameter",
			"manager JFCErrorManager",
		};
		// The generated method's Javadoc comes from resources, with one line per parameter of the
		// emitted signature.
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.addModelitemCsvHeader")
			, msgParam, rman.getValue("helper.comment.addModelitemCsvHeader.return")));
		
		//メソッド:
		sb.append("    ");
		sb.append("public void " + getMethodname() + "(");
			sb.append(CR);
		sb.append("            ");
		sb.append("ModelitemCsvRowList rowlist, String[] data, String[] header,");
			sb.append(CR);
		sb.append("            ");
		sb.append("ActionParameter p, JFCErrorManager manager) {");
			sb.append(CR);
		
		//メソッドのヘッダキー変数作成:
		ArrayList<Modelitem> autokeyModelitems = new ArrayList<Modelitem>();
		// isMultiple is true only when a multiple item without children exists; autokeyModelitems
		// collects the autokey item of each multiple item that has children, and both decide which
		// count variables get declared.
		boolean isMultiple = generateMethodCreateHeaderKeyVariable(sb, smodel, autokeyModelitems);
		sb.append(CR);
		//メソッドのカウント変数作成:
		generateMethodCreateCountVariable(sb,autokeyModelitems, isMultiple);
		// The data pass emitted next uses the generated len variable and the header variables, so
		// it must come after the count step.
		sb.append(CR);
		
		//メソッドの処理:
		generateMethodAddMap(sb, smodel);
		
		sb.append("    ");
		sb.append("}");
			sb.append(CR);
			sb.append(CR);
		
		return sb.toString();
	}
	
	/**
	 * メソッドのヘッダキー変数作成 を生成します。
	 */
	private boolean generateMethodCreateHeaderKeyVariable(StringBuilder sb, Model smodel, List<Modelitem> autokeyModelitems) {
		// The common count column's header text comes from one fixed framework resource key, while
		// each item header gets a per-model key below.
		String rkeyMultipleCount = "__jfc_common.csvHeader.multiple_count";
		//タイトルの複数カウントHeaderキー作成:
			sb.append("        ");
			sb.append("final String headerCommonMultipleCount =");
				sb.append(CR);
			sb.append("            ");
			sb.append("JFCUtils.getRValue(");
			sb.append("\"" + rkeyMultipleCount + "\", p.locale);");
			sb.append(CR);
		
		boolean isMultiple = false;
		//タイトルのHeaderキー作成:
		for (IModelChoice imc : smodel.getContent()) {
			if (!(imc instanceof Modelitem)) {
				continue;
			}
			Modelitem smitem = (Modelitem)imc;
			// Only items flagged multiple get header variables; single items fall through to
			// rowlist.addData in the generated data pass.
			if (!smitem.getMultiple()) {
				continue;
			}
			
			if (smitem.getHasChild()) {
				
				Modelitem autokeyMitem = AppSchemaUtil.getContainerAutokeyModelitem(smitem.getName(), smodel);
				generateMethodCreateHeaderKeyVariableHasChild(sb, smodel, smitem, autokeyMitem);
				autokeyModelitems.add(autokeyMitem);
				
			} else {
				
				// The key is derived from the model id, item name and label, and the label is
				// stored under it, so the generated getRValue call can read the label back for the
				// request locale.
				String label = labels.get(smitem.getName());
				String rkey = JFCAppResourceGenerator.createHelperResourceKey(
					"csvHeader", smodel.getId(), smitem.getName(), label);
				JFCAppResourceGenerator.put(rkey, label);
				
				sb.append("        ");
				sb.append("final String headerModel");
				sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
				sb.append(" =");
					sb.append(CR);
				sb.append("            ");
				sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale);");
					sb.append(CR);
				
				// Set only for plain multiple items; an item that has children leaves it
				// unchanged.
				isMultiple = true;
			}
		}
		return isMultiple;
	}
	
	/**
	 * メソッドのヘッダキー変数作成(子テーブルを持つ場合) を生成します。
	 */
	private void generateMethodCreateHeaderKeyVariableHasChild(StringBuilder sb, Model smodel, Modelitem smitem, Modelitem autokeyMitem) {
		// Emits four variables per container item X with autokey item A: headerModel2X is X's
		// label, headerModelX adds "/" to form a column prefix, headerModel2A is A's label, and
		// headerModelA joins the prefix and A's label into the autokey column's full header. For
		// example, a container label "Lines" and autokey label "No" give the prefix "Lines/" and
		// the autokey header "Lines/No".
		String label = labels.get(smitem.getName());
		String rkey = JFCAppResourceGenerator.createHelperResourceKey(
			"csvHeader", smodel.getId(), smitem.getName(), label);
		JFCAppResourceGenerator.put(rkey, label);
		
		sb.append("        ");
		sb.append("final String headerModel2");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(" =");
			sb.append(CR);
		sb.append("            ");
		sb.append("JFCUtils.getRValue(\"");
		sb.append(rkey);
		sb.append("\", p.locale);");
			sb.append(CR);
		
		sb.append("        ");
		sb.append("final String headerModel");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(" = ");
		sb.append("headerModel2");
		sb.append(StringUtil.convertJavaVariableString(smitem.getName()));
		sb.append(" + \"/\";");
			sb.append(CR);
		
		label = labels.get(autokeyMitem.getName());
			rkey = JFCAppResourceGenerator.createHelperResourceKey(
			"csvHeader", smodel.getId(), autokeyMitem.getName(), label);
		JFCAppResourceGenerator.put(rkey, label);
		
		sb.append("        ");
		sb.append("final String headerModel2");
		sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
		sb.append(" =");
			sb.append(CR);
		sb.append("            ");
		sb.append("JFCUtils.getRValue(\"");
		sb.append(rkey);
		sb.append("\", p.locale);");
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
	
	/**
	 * メソッドのカウント変数作成 を生成します。
	 */
	private void generateMethodCreateCountVariable(
			StringBuilder sb, ArrayList<Modelitem> autokeyModelitems, boolean isMultiple) {
		//共通複数変数作成:
		if (isMultiple) {
			// This shared pair is declared only when a plain multiple item exists; -1 with
			// hascount false means no count has been read.
			sb.append("        ");
			sb.append("boolean hascount = false;");
			sb.append(CR);
			sb.append("        ");
			sb.append("int count = -1;");
			sb.append(CR);
		}
		//AUTOKEYのカウント変数作成:
		for (Modelitem mitem : autokeyModelitems) {
			// Each autokey item gets its own pair, named after the parent part of its name; the
			// container mapping code later refers to this pair through the container item's name.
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
		//Headerのカウントループ:
		sb.append("        ");
		sb.append("boolean isError = false;");
		sb.append(CR);
		sb.append("        ");
		// The second pass reuses len, and data is read with the same index, so the generated
		// method expects data to be at least as long as header.
		sb.append("int len = header.length;");
		sb.append(CR);
		sb.append("        ");
		sb.append("for (int i=0; i<len; i++) {");
		sb.append(CR);
		sb.append("            ");
		// Both cells are trimmed here so that a count such as " 3 " parses.
		sb.append("String h = header[i].trim();");
		sb.append(CR);
		sb.append("            ");
		sb.append("String v = data[i].trim();");
		sb.append(CR);
		
		//Headerのカウント:
		generateMethodCreateCountVariableLoop(sb, autokeyModelitems, isMultiple);
		
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		
		sb.append("        ");
		// Any unparsable count has already been added to p.errors; returning here keeps that row
		// from reaching rowlist at all.
		sb.append("if (isError) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("return;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
	}
	
	/**
	 * メソッドのカウント変数作成Loop を生成します。
	 */
	private void generateMethodCreateCountVariableLoop(
			StringBuilder sb, ArrayList<Modelitem> autokeyModelitems, boolean isMultiple) {
		//共通複数:
		if (isMultiple) {
			// The common count column sets count and hascount, which the plain multiple items use.
			generateMethodCreateCountVariableLoop1(sb, "headerCommonMultipleCount", "count", "hascount");
		}
		//AUTOKEY:
		for (Modelitem mitem : autokeyModelitems) {
			// Each autokey column sets its own pair, so each container can carry a different count
			// in the same row.
			String pname = AppSchemaUtil.getParentPart(mitem.getName());
			generateMethodCreateCountVariableLoop1(sb
				, "headerModel" + StringUtil.convertJavaVariableString(mitem.getName())
				, "count"      + StringUtil.convertJavaVariableString(pname)
				, "hascount"   + StringUtil.convertJavaVariableString(pname));
		}
	}
	
	/**
	 * メソッドのカウント変数作成Loop を生成します。
	 */
	private void generateMethodCreateCountVariableLoop1(
			StringBuilder sb, String varHeader, String varCount, String varHascount) {
		// One fixed error key is used for every count column; the message arguments are the
		// trimmed header and value.
		String rkey = "error." + "addModelitemCsvHeaderDataMap" + ".illegal_csv_header";
		
		sb.append("            ");
		sb.append("if (h.equals(" + varHeader + ")) {");
		sb.append(CR);
		sb.append("                ");
		// Example: value "3" sets the count to 3 and hascount to true; an empty value leaves -1
		// and false, so the ForAppend calls are used later; "x" throws NumberFormatException,
		// records an error and sets isError.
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
		sb.append(rkey);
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
		// The continue stops the matched count column from being tested against the remaining
		// count headers.
		sb.append("continue;");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
	}
	
	/**
	 * メソッドの処理 を生成します。
	 */
	private void generateMethodAddMap(StringBuilder sb, Model smodel) {
		
		//子テーブルを持つAUTOKEYの出力フラグ:
		for (IModelChoice imc : smodel.getContent()) {
			// One isOutput flag per container item, false at the start of each call, so the
			// container's autokey entry is added once per row even though the container spans many
			// columns.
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
		sb.append("for (int i=0; i<len; i++) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("String h = header[i].trim();");
		sb.append(CR);
		sb.append("            ");
		// Unlike the first pass, the value is passed on untrimmed; only the header is trimmed.
		sb.append("String v = data[i];");
		sb.append(CR);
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
		
		for (IModelChoice imc : smodel.getContent()) {
			if (!(imc instanceof Modelitem)) {
				continue;
			}
			Modelitem smitem = (Modelitem)imc;
			if (!smitem.getMultiple()) {
				continue;
			}
			
			// Each emitted branch ends with continue, so a column matched by one item's test is
			// never tested against later items or added as plain data.
			if (smitem.getHasChild()) {
				generateMethodAddMapHasChild(sb, smodel, smitem);
			} else {
				generateMethodAddMapMultiple(sb, smitem);
			}
		}
		
		sb.append("            ");
		// Columns that match no multiple item, single items included, are added under their header
		// text.
		sb.append("rowlist.addData(h, v);");
			sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
	}
	
	/**
	 * メソッドの処理(HasChild) を生成します。
	 */
	private void generateMethodAddMapHasChild(StringBuilder sb, Model smodel, Modelitem smitem) {
		Modelitem autokeyMitem = AppSchemaUtil.getContainerAutokeyModelitem(smitem.getName(), smodel);
		//AUTOKEY:
		sb.append("            ");
		// The autokey column must be skipped before the prefix test: its header is the prefix plus
		// the autokey label, so it would otherwise be stored as a child field. Its value reaches
		// rowlist only through the count read in the first pass.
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
		sb.append("                ");
		sb.append("if (!isOutput");
		sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
		sb.append(") {");
		sb.append(CR);
		
		// The autokey entry is emitted inside the isOutput check, so only the container's first
		// matching column adds it.
		generateMethodAddMapHasChild1("                    ", sb, smitem, autokeyMitem);
		
		sb.append("                    ");
		sb.append("isOutput");
		sb.append(StringUtil.convertJavaVariableString(autokeyMitem.getName()));
		sb.append(" = true;");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		
		//Loop:
		generateMethodAddMapHasChild1("                ", sb, smitem, null);
		
		sb.append("                ");
		sb.append("continue;");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
	}
	
	/**
	 * generateMethodAddMapHasChildの共通処理 を生成します。
	 */
	private void generateMethodAddMapHasChild1(String tab, StringBuilder sb, Modelitem smitem, Modelitem autokeyMitem) {
		// A non-null autokeyMitem selects the ContainerId calls, which take the autokey label and
		// the count as text; null selects the Container calls, which take the column suffix after
		// the prefix and the value. Example: header "Lines/Qty" with prefix "Lines/" passes "Qty".
		boolean isContainerId = autokeyMitem != null;
		
		sb.append(tab);
		// These hascount and count names are built from the container item's name and must equal
		// the names declared from the parent part of its autokey item's name; when hascount is
		// false, the ForAppend calls are used and no count is passed.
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
	
	/**
	 * メソッドの処理(Multiple) を生成します。
	 */
	private void generateMethodAddMapMultiple(StringBuilder sb, Modelitem smitem) {
		// Plain multiple items match only on the exact header text and use the shared count; with
		// no count read, addMultipleDataForAppend is used instead.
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
