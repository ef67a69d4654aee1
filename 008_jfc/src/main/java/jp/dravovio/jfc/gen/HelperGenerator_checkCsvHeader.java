/*
 * Generates the Java source text of a checkCsvHeader method for a model whose idref points to
 * another model, followed by one helper method per qualifying relation item, and returns it as a
 * string. process resolves the referenced model and writes the method header. gCheckCsvHeader_pkey
 * then emits a block that reports each missing primary-key column as an error, and the first
 * gCheckCsvHeader_storeref_check emits a header loop that dispatches to per-item checks, while its
 * overload writes those per-item methods into a separate buffer. Header labels are registered
 * through JFCAppResourceGenerator so the generated code can fetch them per locale with
 * JFCUtils.getRValue. Items are matched between the two models by name.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_checkCsvHeader extends HelperGeneratorBaseTask {
	
	/** これが属するプロジェクト */
	protected Project project;
	
	protected Logger logger = LogManager.getLogger(HelperGenerator_checkCsvHeader.class.getName());
	
	/**
	 * ヘルパーを生成する場合のコンストラクタ
	 */
	public HelperGenerator_checkCsvHeader(Project project, Model model) {
		this.project = project;
		this.model = model;
		// Messages and the texts of generated comments are looked up from this bundle, so it must
		// be set before process runs.
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}
	
	@Override
	public String process() {
		// Delegates with an empty base indent.
		return process("");
	}
	
	@Override
	public String process(String basetab) {

		StringBuilder sb = new StringBuilder();
		// The idref must resolve to a Model; otherwise an error naming the model id and idref is
		// logged and an empty string is returned, so nothing is generated for this model.
		IRNode node = model.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)) {
			Object[] o = {model.getId(), model.getIdref()};
			logger.error(rman.getValue("value.null.rmodel", o));
			return sb.toString();
		}
		
		Model rmodel = (Model)node;
		// Descriptions for the Javadoc of the generated method, one per generated parameter in
		// declaration order.
		String[] msg_param = new String[4];
		msg_param[0] = "_header header of csv file.";
		msg_param[1] = "p ActionParameter";
		msg_param[2] = "_manager JFCErrorManager";
		msg_param[3] = "_checkpkey check the existence of primary key.";
		sb.append(CommentGenerator.gComment(
				rman.getValue("helper.comment.checkCsvHeader"), 
				msg_param,
				null));
		sb.append("    ");
		sb.append("@Override").append(CR)
		  .append("    ");
		sb.append("public void checkCsvHeader(");
		sb.append(CR);
		sb.append("        ");
		sb.append("String[] _header, ActionParameter p, JFCErrorManager _manager, boolean _checkpkey)");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		// With no items in the referenced model, the generated body is only "return;", and no key
		// checks, relation checks or helper methods are produced.
		IModelChoice[] rimc = rmodel.getContent();
		if (rimc == null || rimc.length == 0) {
			sb.append("        ");
			sb.append("return;");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			return sb.toString();
		}

		sb.append("        ");
		sb.append("if (_checkpkey) {");
		sb.append(CR);
		// The primary-key block is wrapped in if (_checkpkey) so callers of the generated method
		// can skip it; the returned map of item name to CSV header label is reused by the relation
		// check.
		Map<String, String> labels = gCheckCsvHeader_pkey(sb, "            ", model, rmodel);
		
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		// sb2 collects the per-item helper methods, which are appended only after the closing
		// brace of checkCsvHeader so they become sibling methods rather than nested code.
		StringBuilder sb2 = new StringBuilder();
		gCheckCsvHeader_storeref_check(sb, sb2, labels, model, rmodel);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append(sb2.toString());
		return sb.toString();
	}
	
	/**
	 * 主キーの存在チェック
	 * 
	 * @param sb
	 * @param tab
	 * @param model
	 * @param rmodel
	 */
	private Map<String, String> gCheckCsvHeader_pkey(StringBuilder sb, String tab, Model model, Model rmodel) {
		// Emits code that fills _pkeyset with the localized label of each primary-key column,
		// removes each label found in _header, and adds one no_required_header error per label
		// left over; pkeys takes composite keys of the referenced model into account.
		IModelChoice[] rimc = rmodel.getContent();
		sb.append(tab);
		sb.append("// ").append(rman.getValue("helper.comment.checkCsvHeader.pkey"));
		sb.append(CR);

		sb.append(tab);
		sb.append("HashSet<String> _pkeyset = new HashSet<String>();");
		sb.append(CR);

		// Buffers the _pkeyidmap.put statements so they can be written after the map declaration,
		// and the map is declared only when at least one entry exists.
		StringBuilder sb_pkeyid = new StringBuilder();
		
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
		Map<String, String> labels = AppSchemaUtil.createCsvHeaderMap(rmodel, model);
		
		for (int i = 0; i < rimc.length; i++) {
			if (rimc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)rimc[i];
				gCheckCsvHeader_add_pkeyset(sb, sb_pkeyid, tab, model, rmodel, pkeys, labels, mitem);
			}
		}
		
		sb.append(CR);
		if (sb_pkeyid.length() > 0) {
			sb.append(tab);
			sb.append("HashMap<String, String> _pkeyidmap = new HashMap<String, String>();");
			sb.append(CR);
			sb.append(sb_pkeyid);
			sb.append(CR);
		}

		sb.append(tab);
		sb.append("for (int i = 0 ; i < _header.length ; i++) {");
		sb.append(CR);

		// A header matching an id column, e.g. "Code#id", removes its plain label "Code" from the
		// set, and continue skips the plain-name removal.
		if (sb_pkeyid.length() > 0) {
			sb.append(tab + "    ");
			sb.append("if (_pkeyidmap.containsKey(_header[i])) {");
			sb.append(CR);
			sb.append(tab + "        ");
			sb.append("_pkeyset.remove(_pkeyidmap.get(_header[i]));");
			sb.append(CR);
			sb.append(tab + "        ");
			sb.append("continue;");
			sb.append(CR);
			sb.append(tab + "    ");
			sb.append("}");
			sb.append(CR);
		}
		sb.append(tab + "    ");
		sb.append("_pkeyset.remove(_header[i]);");
		sb.append(CR);
		sb.append(tab);
		sb.append("}");
		sb.append(CR);

		// Labels still in the set after the loop had no matching header column; each one gets its
		// own error from the error manager in the caller's locale.
		sb.append(tab);
		sb.append("if (_pkeyset.size() > 0) {");
		sb.append(CR);
		sb.append(tab + "    ");
		sb.append("Iterator<String> i = _pkeyset.iterator();");
		sb.append(CR);
		sb.append(tab + "    ");
		sb.append("while (i.hasNext()) {");
		sb.append(CR);
		sb.append(tab + "        ");
		sb.append("String _itemname = (String)i.next();");
		sb.append(CR);
		sb.append(tab + "        ");
		sb.append("Object[] o = { _itemname };");
		sb.append(CR);
		sb.append(tab + "        ");
		sb.append("jp.dravovio.jfc.error.Jfcerror _error = _manager.getJfcerror(\"error.input.no_required_header\", o, p.locale);");
		sb.append(CR);
		sb.append(tab + "        ");
		sb.append("p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append(tab + "    ");
		sb.append("}");
		sb.append(CR);
		sb.append(tab);
		sb.append("}");
		sb.append(CR);

		return labels;
	}
	
	/**
	 * Emits an _pkeyset.add line for an item only if it is single-valued, has no children, has no
	 * "/" in its name, is not transient, has a same-named item in the current model marked for CSV
	 * output, has a header label, and is a primary key; failing any test returns with no output.
	 */
	private void gCheckCsvHeader_add_pkeyset(
			StringBuilder sb, 
			StringBuilder sb2, 
			String tab, 
			Model model, 
			Model rmodel,
			PrimaryKey[] pkeys,
			Map<String, String> labels,
			Modelitem mitem) {
		
		IModelChoice[] imc = model.getContent();
		
		if (mitem.getMultiple() || mitem.getHasChild() || mitem.getName().indexOf("/") >= 0) return;
		if (mitem.getTransient()) return;
		
		Modelitem pitem = null;
		if (imc != null) {
			for (int j = 0; j < imc.length; j++) {
				if (! (imc[j] instanceof Modelitem)) continue;
				Modelitem pitem1 = (Modelitem)imc[j];
				if (pitem1.getName().equals(mitem.getName())) {
					pitem = pitem1;
					break;
				}
			}
		}
		
		if (pitem == null || !pitem.getCsvOutput()) return;
		
		String label = labels.get(mitem.getName());
		if (label == null) return;
		
		boolean isPrimaryKey = false;
		for (int j = 0; j < pkeys.length; j++) {
			PrimaryKey pkey = pkeys[j];
			if (pkey.getName().equals(mitem.getName())) {
				isPrimaryKey = true;
				break;
			}
		}
		if (!isPrimaryKey) return;

		// The key is built from "csvHeader", the referenced model id, the item name and the label,
		// and the label is registered as its value so the generated code can look it up per
		// locale.
		String rkey = JFCAppResourceGenerator.createHelperResourceKey(
				"csvHeader", rmodel.getId(), mitem.getName(), label);
		JFCAppResourceGenerator.put(rkey, label);
		
		sb.append(tab);
		sb.append("_pkeyset.add(JFCUtils.getRValue(\"");
		sb.append(rkey);
		sb.append("\", p.locale));");
		sb.append(CR);

		Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), mitem);

		// An id-column alias is added when the item is a combo in a store-type current model, or
		// when its related item is a masterref or storeref. It is dropped again for check
		// relations not written as one column, and for combos in a store-type referenced model.
		if (("combo".equals(mitem.getDualinputmethod()) && "store".equals(model.getType()))
				|| "masterref".equals(smitem2.getType())
				|| "storeref".equals(smitem2.getType())) {
			CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
			boolean outputOneColumnForCheckbox = cpm != null && cpm.getOutputOneColumnForCheckbox();
			if ((AppSchemaUtil.isCheckRelation(smitem2) && !outputOneColumnForCheckbox)
					|| ("combo".equals(mitem.getDualinputmethod()) && "store".equals(rmodel.getType()))) {
				return;
			}
			// Reading the same key again yields the same label, so appending "#id" turns "Code"
			// into "Code#id".
			String label2 = labels.get(mitem.getName());
			label2 = label2 + "#id";
			String rkey_id = JFCAppResourceGenerator.createHelperResourceKey(
					"csvHeader_id", rmodel.getId(), mitem.getName(), label2);
			JFCAppResourceGenerator.put(rkey_id, label2);
			
			// These lines go to the buffer passed as sb2, which gCheckCsvHeader_pkey writes after
			// declaring _pkeyidmap.
			sb2.append(tab);
			sb2.append("_pkeyidmap.put(");
			sb2.append(CR);
			sb2.append(tab + "    ");
			sb2.append("JFCUtils.getRValue(\"");
			sb2.append(rkey_id);
			sb2.append("\", p.locale),");
			sb2.append(CR);
			sb2.append(tab + "    ");
			sb2.append("JFCUtils.getRValue(\"");
			sb2.append(rkey);
			sb2.append("\", p.locale));");
			sb2.append(CR);
		}
		return;
	}

	/**
	 * 存在チェック
	 * 
	 * @param sb
	 * @param sb2
	 * @param labels
	 * @param model
	 * @param rmodel
	 */
	private void gCheckCsvHeader_storeref_check(StringBuilder sb, StringBuilder sb2, Map<String, String> labels, Model model, Model rmodel) {
		
		// Applies the same item filters as gCheckCsvHeader_add_pkeyset, then keeps only items
		// whose related item is a storeref or masterref with a "check" relation that is not
		// written as a single checkbox column.
		IModelChoice[] imc = model.getContent();
		IModelChoice[] rimc = rmodel.getContent();
		String rid = rmodel.getId();
		
		StringBuilder sb3 = new StringBuilder();

		for (int i = 0; i < rimc.length; i++) {
			if (! (rimc[i] instanceof Modelitem)) continue;
			Modelitem mitem = (Modelitem)rimc[i];
			if (mitem.getMultiple() || mitem.getHasChild() || mitem.getName().indexOf("/") >= 0) continue;
			
			if (mitem.getTransient()) continue;

			Modelitem pitem = null;
			if (imc != null) {
				for (int j = 0; j < imc.length; j++) {
					if (! (imc[j] instanceof Modelitem)) continue;
					Modelitem pitem1 = (Modelitem)imc[j];
					if (pitem1.getName().equals(mitem.getName())) {
						pitem = pitem1;
						break;
					}
				}
			}

			if (pitem == null || !pitem.getCsvOutput()) continue;

			String label = labels.get(mitem.getName());
			if (label == null) continue;

			Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rid, mitem);

			if (!"storeref".equals(smitem2.getType()) && !"masterref".equals(smitem2.getType())) continue;

			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
			if (!"check".equals(relation.getType())) continue;

			CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
			boolean outputOneColumnForCheckbox = cpm != null && cpm.getOutputOneColumnForCheckbox();
			if (outputOneColumnForCheckbox) {
				continue;
			}

			// The item's own relation comes from the non-ref relation first, then from the ref
			// relation; a non-empty restrict there, or any restrict parameter, yields only a
			// comment and no check.
			Relation mitem_relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
			if (mitem_relation == null) mitem_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);

			if ((mitem_relation != null && !StringUtils.isEmpty(mitem_relation.getRestrict()))
					|| AppSchemaUtil.hasRestrictparam(mitem)) {
				// restrict が指定されている項目はチェックせず、コメントのみ出力する
				sb3.append("            ");
				sb3.append("// ").append(rman.getValue("helper.comment.checkCsvHeader.storeref.check", new Object[] { mitem.getName() }));
				sb3.append(CR);
				continue;
			}
			String rkey = JFCAppResourceGenerator.createHelperResourceKey(
					"csvHeader", rmodel.getId(), mitem.getName(), label);
			JFCAppResourceGenerator.put(rkey, label);

			// Each kept item adds a branch that sends every header column starting with the item's
			// localized label to the generated checkCsvHeader_<name> method, then moves to the
			// next column.
			sb3.append("            ");
			sb3.append("if (_key.startsWith(JFCUtils.getRValue(\"");
			sb3.append(rkey);
			sb3.append("\", p.locale))) {");
			sb3.append(CR);
			sb3.append("                ");
			sb3.append("checkCsvHeader_"+mitem.getName()+"(_key, p, _manager);");
			sb3.append(CR);
			sb3.append("                ");
			sb3.append("continue;");
			sb3.append(CR);
			sb3.append("            ");
			sb3.append("}");
			sb3.append(CR);

			// The matching helper method is written into sb2 so that it lands after the generated
			// checkCsvHeader.
			gCheckCsvHeader_storeref_check(sb2, pitem, mitem, rkey, rmodel);
		}
		
		// The header loop is emitted only when at least one branch or comment was produced;
		// otherwise checkCsvHeader ends after the primary-key block.
		if (sb3.length() > 0) {
			sb.append("        ");
			sb.append("// ").append(rman.getValue("helper.comment.checkCsvHeader.check.exist"));
			sb.append(CR);
			sb.append("        ");
			sb.append("for (int i = 0 ; i < _header.length ; i++) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("String _key = _header[i];");
			sb.append(CR);
			sb.append(sb3.toString());
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}
	}

	/**
	 * 存在チェック
	 * 
	 * @param sb
	 * @param pitem
	 * @param smitem
	 * @param rkey
	 * @param rmodel
	 */
	private void gCheckCsvHeader_storeref_check(StringBuilder sb, Modelitem pitem, Modelitem smitem, String rkey, Model rmodel) {
		
		// Writes a helper that forwards the referenced model id, item name, item class, header
		// key, parameters and error manager to checkCsvHeader_checkbox; the class name is prefixed
		// with the package name only when the related model has a composite key.
		String classname = AppSchemaUtil.getModelitemClassname(pitem);
		String packagename = AppSchemaUtil.getPackagename(model, project);
		
		// 関連先が複合キーか？
		boolean isCompositeKey = AppSchemaUtil.isCompositeKeyModelInRelationIdref(smitem);

		sb.append("    ");
		sb.append("public void checkCsvHeader_"+pitem.getName()+"(");
		sb.append(CR);
		sb.append("        ");
		sb.append("String _key, ActionParameter p, JFCErrorManager _manager)");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append("        ");
		sb.append("checkCsvHeader_checkbox(");
		sb.append("\"").append(rmodel.getId()).append("\", ");
		sb.append("\"").append(pitem.getName() + "\", ");
		if (isCompositeKey) {
			sb.append(packagename);
		}
		sb.append(classname).append(".class, _key, p, _manager);").append(CR);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
	}
}
