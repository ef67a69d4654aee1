/*
 * Builds generated source for a model whose idref points to another model. It emits two static
 * String arrays, the referenced model's primary-key item names and their CSV header label resource
 * keys, plus methods that return the label keys and pull key values out of a CSV row. process
 * filters the referenced model's items and, as a side effect, registers each key's label with
 * JFCAppResourceGenerator. If idref does not resolve to a Model, an error is logged and an empty
 * string is returned; a referenced model with no content also returns an empty string.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

public class HelperGenerator_getPrimaryKeyForCsvData extends HelperGeneratorBaseTask {
	protected Project project;
    protected Logger logger =
        Logger.getLogger(HelperGenerator_getPrimaryKeyForCsvData.class.getName());

	public HelperGenerator_getPrimaryKeyForCsvData(Project project, Model model){
		this.project = project;
		this.model = model;
		this.rman = ResourceManagerFactory.getInstance(
			"jp.dravovio.jfc.gen.appschema");
	}

	public String process() {
		return process("");
	}

	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		// This model's own content is only searched for an item of the same name; it may be null,
		// which is checked below.
		final IModelChoice[] imc = model.getContent();
		final IRNode node = model.getIdrefAsIRNode();
		if (node == null || node instanceof Model == false) {
			Object[] o = new Object[] {model.getId(), model.getIdref()};
			logger.error(rman.getValue("value.null.rmodel", o));
			return sb.toString();
		}
		final Model rmodel = (Model)node;

		final IModelChoice[] rimc = rmodel.getContent();
		if (rimc == null || rimc.length == 0) {
			return sb.toString();
		}

		ArrayList<Modelitem> pkey_mitems = new ArrayList<Modelitem>();
		// Keys come from the referenced model, not from this one.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);

		// labels maps item names to CSV header labels; items with no label are skipped below.
		Map<String, String> labels = AppSchemaUtil.createCsvHeaderMap(rmodel, model);
		for (int i=0; i<rimc.length; i++) {
			// Only single-valued, childless Modelitems whose names contain no "/" are considered.
			if (rimc[i] instanceof Modelitem == false) {
				continue;
			}
			Modelitem mitem = (Modelitem)rimc[i];
			if (mitem.getMultiple() == true) {
				continue;
			}
			if (mitem.getHasChild() == true) {
				continue;
			}
			if (mitem.getName().indexOf("/") >= 0) {
				continue;
			}

			// If no name matches, pitem keeps the last Modelitem visited, so it is null only when
			// imc is null or holds no Modelitem.
			Modelitem pitem = null;
			if (imc != null) {
				for (int j=0; j<imc.length; j++) {
					if (imc[j] instanceof Modelitem == false) {
						continue;
					}
					pitem = (Modelitem)imc[j];
					if (pitem.getName().equals(mitem.getName())) {
						break;
					}
				}
			}
			String label = labels.get(mitem.getName());
			if (label == null) {
				continue;
			}

			// An item counts as a key when its name equals the name of any resolved primary key.
			boolean isPrimaryKey = false;
			for (int j=0; j<pkeys.length; j++) {
				PrimaryKey pkey = pkeys[j];
				if (pkey.getName().equals(mitem.getName())) {
					isPrimaryKey = true;
					break;
				}
			}

			// Whenever isPrimaryKey is true the outer test also holds, so an item is added exactly
			// when it is a key. Items are kept in the referenced model's content order.
			if (pitem == null || pitem.getCsvOutput() == true || isPrimaryKey == true) {
				if (isPrimaryKey == true) {
					pkey_mitems.add(mitem);
				}
			}
		}

		// Both arrays are built in the same loop, so index j refers to the same item in each; the
		// generated getPrimaryKeyForCsvData relies on the label-key indices.
		StringBuilder sb_mitemnames = new StringBuilder();
		sb_mitemnames.append("    ");
		sb_mitemnames.append("public final static String[] GetPrimaryKeyForCsvData_ModelitemNames = {");
		sb_mitemnames.append(CR);
		StringBuilder sb_rkeys = new StringBuilder();
		sb_rkeys.append("    ");
		// Unlike the names array, this one is declared without public, so it is package-private in
		// the generated class.
		sb_rkeys.append("final static String[] GetPrimaryKeyForCsvData_LabelResourceKeys = {");
		sb_rkeys.append(CR);

		for (int i=0; i<pkey_mitems.size(); i++) {
			Modelitem mitem = pkey_mitems.get(i);
			String label = labels.get(mitem.getName());
			// The resource key is derived from "csvHeader", the referenced model id, the item name
			// and the label; put registers the label text under it.
			String rkey = JFCAppResourceGenerator.createHelperResourceKey(
				"csvHeader", rmodel.getId(), mitem.getName(), label);
			JFCAppResourceGenerator.put(rkey, label);

			sb_mitemnames.append("        ");
			sb_mitemnames.append("\"" + mitem.getName() + "\"");
			// Commas go only between entries; with no key items, both arrays are emitted empty.
			if (i+1 < pkey_mitems.size()) {
				sb_mitemnames.append(",");
			}
			sb_mitemnames.append(CR);

			sb_rkeys.append("        ");
			sb_rkeys.append("\"" + rkey + "\"");
			if (i+1 < pkey_mitems.size()) {
				sb_rkeys.append(",");
			}
			sb_rkeys.append(CR);
		}
		sb_mitemnames.append("    ");
		sb_mitemnames.append("};");
		sb_mitemnames.append(CR);
		sb_mitemnames.append(CR);
		sb.append(sb_mitemnames);

		sb_rkeys.append("    ");
		sb_rkeys.append("};");
		sb_rkeys.append(CR);
		sb_rkeys.append(CR);
		sb.append(sb_rkeys);

		// The methods are appended after the arrays they read.
		sb.append(gGetPrimaryKeyLabelResourceKeys());

		sb.append(gGetPrimaryKeyForCsvDataMethod());

		return sb.toString();
	}

	/** 主キーのラベルリソースキーを返すメソッドを生成します。
	 */
	private String gGetPrimaryKeyLabelResourceKeys() {
		StringBuilder sb = new StringBuilder();

		// An empty parameter array, since the generated method takes no arguments.
		final String[] msgParam = new String[0];
		sb.append(CommentGenerator.gComment(
			rman.getValue("helper.comment.getPrimaryKeyLabelResourceKeys"),
			msgParam, rman.getValue("helper.comment.getPrimaryKeyLabelResourceKeys.return")));
		sb.append("    ");
		sb.append("public String[] getPrimaryKeyLabelResourceKeys() {").append(CR);
                sb.append("        ");
                // The generated method hands back the static array itself rather than a new array.
                sb.append("return GetPrimaryKeyForCsvData_LabelResourceKeys;");
                sb.append(CR);
                sb.append("    ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);

		return sb.toString();
	}

	/** 主キーの値文字列を取得するメソッドを生成します。
	 */
	private String gGetPrimaryKeyForCsvDataMethod() {
		StringBuilder sb = new StringBuilder();

		// These document the _data and _header arguments of the generated method.
		final String[] msg_param = new String[2];
		msg_param[0] = "data";
		msg_param[1] = "header";

		sb.append(CommentGenerator.gComment(
			rman.getValue("helper.comment.getPrimaryKeyForCsvData"), msg_param,
			rman.getValue("helper.comment.getPrimaryKeyForCsvData.return")));
		sb.append("    ");
		sb.append("public String[] getPrimaryKeyForCsvData(").append(CR);
		sb.append("            ");
		sb.append("String[] _data, String[] _header, ActionParameter p)").append(CR);
                sb.append("    ");
                sb.append("{").append(CR);

                sb.append("        ");
                // The result has one slot per label key; a key whose label never appears in the
                // header stays null.
                sb.append("int _rkeylen = GetPrimaryKeyForCsvData_LabelResourceKeys.length;");
                sb.append(CR);
                sb.append("        ");
                sb.append("String[] _ret = new String[_rkeylen];");
                sb.append(CR);

                sb.append("        ");
                // Only min(header length, data length) columns are scanned, e.g. 5 headers and 3
                // data cells scan 3, so neither array is indexed past its end.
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
                sb.append(CR);

                sb.append("        ");
                sb.append("for (int i = 0 ; i < _len ; i++) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("String _key = _header[i];");
                sb.append(CR);
                sb.append("            ");
                sb.append("String _content = _data[i];");
                sb.append(CR);
                sb.append("            ");
                // Each header cell is compared with every label key's text for p.locale, so p must
                // not be null. If a label appears in several columns, the last matching column's
                // value wins.
                sb.append("for (int j=0; j<_rkeylen; j++) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("String _rkey = GetPrimaryKeyForCsvData_LabelResourceKeys[j];");
                sb.append(CR);
                sb.append("                ");
                sb.append("if (_key.equals(JFCUtils.getRValue(_rkey, p.locale))) {");
                sb.append(CR);
                sb.append("                  ");
                sb.append("_ret[j] = _content;");
                sb.append(CR);
                sb.append("                ");
                sb.append("}");
                sb.append(CR);
                sb.append("            ");
                sb.append("}");
                sb.append(CR);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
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
