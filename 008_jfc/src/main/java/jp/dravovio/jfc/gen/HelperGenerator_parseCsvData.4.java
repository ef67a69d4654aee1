package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;

/**
 * Writes the Java source text of the parseCsvData methods for a generated helper class. Each
 * method is preceded by a doc comment built from resource strings.
 */
public class HelperGenerator_parseCsvData extends HelperGeneratorBaseTask {
	/**
	 * Emits two parseCsvData overrides. The first is complete and forwards to the second with null
	 * for cwa. The second is written only up to its parameter list, with no opening brace, so the
	 * caller must append the brace and the body right after this returns.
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
		// The first overload's body passes its arguments in the second overload's order: _data,
		// cwa, _header, model, model, p, _manager, _targetSet, _cnt, src_, _attachmentFileMap.
		// Reordering either signature breaks the generated call.
		sb.append("    "); sb.append("@Override").append(CR).append("    "); sb.append("public boolean parseCsvData("); sb.append(CR)
		.append("        "); sb.append("String[] _data, String[] _header, ");
		sb.append(smodel_classname); sb.append(" "); sb.append(smodel_id); sb.append(","); sb.append(CR)
		.append("        "); sb.append(pmodel_classname); sb.append(" "); sb.append(pmodel_id); sb.append(","); sb.append(CR)
		.append("        "); sb.append("ActionParameter p, JFCErrorManager _manager, Set<String> _targetSet, int _cnt,"); sb.append(CR);
		sb.append("        "); sb.append(smodel_classname); sb.append(" src_"); sb.append(smodel_id); sb.append(", AttachmentFileMap _attachmentFileMap)"); sb.append(CR);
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
		// The parameter list must stay in step with the delegating call emitted above and with the
		// doc comment list just before it.
		sb.append("    "); sb.append("@Override").append(CR).append("    "); sb.append("public boolean parseCsvData("); sb.append(CR)
		.append("        "); sb.append("String[] _data, DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[] cwa, String[] _header, "); sb.append(CR)
		.append("        "); sb.append(smodel_classname); sb.append(" "); sb.append(smodel_id); sb.append(","); sb.append(CR)
		.append("        "); sb.append(pmodel_classname); sb.append(" "); sb.append(pmodel_id); sb.append(","); sb.append(CR)
		.append("        "); sb.append("ActionParameter p, JFCErrorManager _manager, Set<String> _targetSet, int _cnt,"); sb.append(CR);
		sb.append("        "); sb.append(smodel_classname); sb.append(" src_"); sb.append(smodel_id); sb.append(", AttachmentFileMap _attachmentFileMap)"); sb.append(CR);
	}

	/**
	 * Emits four parseCsvData_<containername> overloads. Each shorter one forwards to the next
	 * longer one, filling the dropped argument with null. The 8-argument one passes a null
	 * _targetSet, the 9-argument one passes a null _attachmentFileMap, and the 10-argument one
	 * passes a null cwa. The last, full signature is left open, like the one in
	 * generateParseCsvData_header, for the caller to complete.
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
		// The underscore-prefixed pair comes before the plain pair in every overload and every
		// forwarding call, so both must keep that order.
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
	 * Returns the first Modelitem in pmitems whose name equals smitemname, skipping entries of
	 * other IModelChoice types. Returns null when pmitems is null or nothing matches.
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
	 * Emits one branch of the generated per-column loop for a container item. The generated text
	 * relies on _key, _content, _cwa, _targetSet, p, logger, ContainerHeaderPattern and the three
	 * *_map variables being in scope where it is inserted.
	 */
	private void process1_container(StringBuilder sb, Model smodel, Modelitem smitem, String label) {
		// The label is registered under this key, so the generated code compares against the label
		// text localized for p.locale at run time, not against the literal label.
		String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), smitem.getName(), label);
		JFCAppResourceGenerator.put(rkey, label);
		// コンテナ番号 -> ヘッダー
		String headers_map_variablename = smitem.getName()+"_headers_map";
		// コンテナ番号 -> データ
		String datas_map_variablename = smitem.getName()+"_datas_map";
		// コンテナ番号 -> セル属性
		String cwas_map_variablename = smitem.getName()+"_cwas_map";

		// A null _targetSet accepts every item. Otherwise the item's child part name must be in
		// the set. convertJavaString keeps that name valid inside the emitted string literal.
		sb.append("            "); sb.append("if ((_targetSet == null || _targetSet.contains(\""); sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("\")) && ");
		sb.append("_key.startsWith(JFCUtils.getRValue(\""); sb.append(rkey); sb.append("\", p.locale)+\"[\")) {"); sb.append(CR);
		// The prefix test includes "[", but only the label's length is cut off, so s still starts
		// with "[". For a label text of length 4 and a key of length 10, s is the last 6
		// characters, bracket first. ContainerHeaderPattern therefore has to expect the bracket.
		sb.append("                "); sb.append("String s = _key.substring(JFCUtils.getRValue(\""); sb.append(rkey); sb.append("\", p.locale).length());"); sb.append(CR);
		sb.append("                "); sb.append("Matcher _mat = ContainerHeaderPattern.matcher(s);"); sb.append(CR);
		sb.append("                "); sb.append("if (_mat.matches()) {"); sb.append(CR);
		sb.append("                    "); sb.append("String con_numstr = _mat.group(1);"); sb.append(CR);
		sb.append("                    "); sb.append("String con_header = _mat.group(2);"); sb.append(CR);
		sb.append("                    "); sb.append("try {"); sb.append(CR);
		// When group 1 does not parse as an int, the column is logged at debug level and dropped.
		// No entry is created in any of the three maps.
		sb.append("                        "); sb.append("Integer con_num = Integer.valueOf(con_numstr);"); sb.append(CR);
		sb.append(CR);
		// Headers, data and cell attributes are appended to three lists under the same container
		// number in the same step. Index i in each list therefore describes the same CSV column,
		// so none of the three adds may be skipped or reordered.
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
		sb.append("                    "); sb.append("} catch (NumberFormatException e) {"); sb.append(CR);
		sb.append("                        "); sb.append("logger.debug(\"Illegal csv header key:\"+_key+\" 1:\"+con_numstr+\" 2:\"+con_header);"); sb.append(CR);
		sb.append("                    "); sb.append("}"); sb.append(CR);
		sb.append("                "); sb.append("} else {"); sb.append(CR);
		sb.append("                    "); sb.append("logger.debug(\"Illegal csv header key:\"+_key+\" s:\"+s);"); sb.append(CR);
		sb.append("                "); sb.append("}"); sb.append(CR);
		sb.append(CR);
		// Reached whether or not the pattern matched. A column whose key carries this item's
		// prefix is never offered to later item branches, even when its suffix is rejected.
		sb.append("                "); sb.append("continue;"); sb.append(CR);
		sb.append("            "); sb.append("}"); sb.append(CR);
		sb.append(CR);
	}

	/**
	 * Emits the loop branch for a multiple item. Unlike the container case, it keeps one value and
	 * one cell attribute per index and no header list.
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
		// The same "[" offset applies as in process1_container: MultipleHeaderPattern sees s
		// starting at the bracket, and only its group 1 is read.
		sb.append("                "); sb.append("Matcher _mat = MultipleHeaderPattern.matcher(s);"); sb.append(CR);
		sb.append("                "); sb.append("if (_mat.matches()) {"); sb.append(CR);
		sb.append("                    "); sb.append("String con_numstr = _mat.group(1);"); sb.append(CR);
		sb.append("                    "); sb.append("try {"); sb.append(CR);
		sb.append("                        "); sb.append("Integer con_num = Integer.valueOf(con_numstr);"); sb.append(CR);
		sb.append(CR);
		// put replaces any earlier entry, so if two columns carry the same index, the later
		// column's content and cell attribute win.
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
}
