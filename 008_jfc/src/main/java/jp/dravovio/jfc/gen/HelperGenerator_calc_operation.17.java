package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates code lines for calculation formulas, including the join
 * calculation and LRU-cached presentation objects.
 */
public class HelperGenerator_calc_operation extends HelperGenerator_calc_base
		implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {

	// calc process of "Join"
	private enum JoinMode {
		Simple, Distinct, DoubleDistinct;
	}

	/**
	 * Builds the statements that join the chosen entries of a check or radio item into one string.
	 * Only the variable name goes into the formula; the value is computed by the lines added to
	 * preformula.
	 */
	class CalcProcess_Join extends CalcProcess_MaxMin {
		private String _sepchar;
		private JoinMode _joinMode;

		@Override
		public void checkbox() {
			pmodel = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project, id, "presentation");
			ppackagename = (pmodel != null) ? AppSchemaUtil.getPackagename(
					pmodel, HelperGenerator_calc_operation.this.project) : "";
			ppackagename_app = AppSchemaUtil.getPackagename_app(model, HelperGenerator_calc_operation.this.project);
			pclassname = AppSchemaUtil.getClassname(pmodel);
			String _packagename = AppSchemaUtil.getPackagename(pmodel, HelperGenerator_calc_operation.this.project);
			StringBuilder _sb = new StringBuilder();

			String tab = "";

			String _name = tcname; // name
			String _vname = "_join_" + _name;
			formula.append(_vname); // calc formula

			_sb = new StringBuilder();
			// Declared outside the block that follows, so the formula can still read it after the
			// block closes.
			_sb.append("String ").append(_vname).append(" = null;");
			preformula.add(_sb.toString()); // ex. String
											// _join_foreign_restrict =
											// null;

			_sb = new StringBuilder();
			// The braces scope __sb, __cnt and the other helper variables, so a second join in the
			// same generated method can reuse those names.
			_sb.append(tab).append("{");
			preformula.add(_sb.toString());
			tab = tab + "    ";
			_sb = new StringBuilder();
			_sb.append(tab).append("StringBuilder __sb = new StringBuilder();");
			preformula.add(_sb.toString());
			// Only the Distinct modes emit code that reads __processedValueSet, so Simple mode
			// never declares it.
			if (_joinMode != JoinMode.Simple) {
				_sb = new StringBuilder();
				_sb.append(tab).append(
						"Set<String> __processedValueSet = new HashSet<String>();");
				preformula.add(_sb.toString());
			}
			_sb = new StringBuilder();
			_sb.append(tab).append("String __cnt = null;");
			preformula.add(_sb.toString());

			_sb = new StringBuilder();
			_sb.append(tab);
			Modelitem _targetitem = AppSchemaUtil.getModelitem(_name, model);
			_sb.append("for (");
			_sb.append(_packagename);
			_sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
			_sb.append(" __target : ");
			Relation _relation = AppSchemaUtil
					.getRelationTypeExceptRef(_targetitem);
			String _restrict = (_relation != null) ? _relation.getRestrict()
					: null;
			_sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, HelperGenerator_calc_operation.this.project));
			_sb.append(".get");
			_sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
			_sb.append("_show(");
			_sb.append(id
					+ JavaSourceGenerator.getterFullMethod(_name));
			_sb.append(", ");
			// The restrict getter is passed only when the relation has a non-blank restrict, which
			// gives the generated _show call one extra argument.
			if (StringUtils.isNotBlank(_restrict)) {
				_sb.append(id
						+ JavaSourceGenerator.getterFullMethod(_restrict));
				_sb.append(", ");
			}
			_sb.append("p)");
			_sb.append(") {");
			preformula.add(_sb.toString());
			// ex."for (SecProjectMemberPrP __target :
			// SecProjectPrPHelper.getmember_show(_project.getMember(),
			// p)) {"

			_sb = new StringBuilder();
			_sb.append(tab + "    ");
			_sb.append("if (__target.getChoose()) {"); // check/radio
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append(tab + "        ");
			// For a basic roleid type the id is wrapped in String.valueOf, so __cnt always holds a
			// String.
			if (mode_id) {
				String _type = AppSchemaUtil.getModelitemType(model.getId(),
						_targetitem, "roleid", false);
				if (JavaSourceGenerator.isBasicType(_type)) {
					_sb.append("__cnt = String.valueOf(__target.getId());");
				} else {
					_sb.append("__cnt = __target.getId();");
				}
			} else {
				_sb.append("__cnt = __target.getContent();");
			}
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append(tab + "        ");
			// Blank entries are skipped before any dedup or append, so they add no empty element
			// and no separator.
			_sb.append("if (StringUtils.isBlank(__cnt)) continue;");
			preformula.add(_sb.toString());

			String cntVarName = "__cnt";
			_sb = new StringBuilder();
			_sb.append(tab + "        ");
			if (_joinMode != JoinMode.Simple) {
				// DoubleDistinct splits each entry on _sepchar and removes duplicates per token,
				// not per whole entry.
				if (_joinMode == JoinMode.DoubleDistinct) {
					_sb.append("String[] __tokens = StringUtils.split("
							+ cntVarName + ", \"" + _sepchar + "\");");
					preformula.add(_sb.toString());
					_sb = new StringBuilder();
					_sb.append(tab + "        ");
					// Keeps the generated token loop from reading the length of a null array.
					_sb.append("if (__tokens == null) __tokens = new String[0];");
					preformula.add(_sb.toString());
					// From here on, the dedup check and the append use the single token instead of
					// the whole entry.
					cntVarName = "__token";
					_sb = new StringBuilder();
					_sb.append(tab + "        ");
					_sb.append("for (int l=0; l<__tokens.length; l++) {");
					preformula.add(_sb.toString());
					_sb = new StringBuilder();
					_sb.append(tab + "            ");
					_sb.append("String __token = __tokens[l];");
					preformula.add(_sb.toString());
					_sb = new StringBuilder();
					_sb.append(tab + "            ");
					_sb.append("if (StringUtils.isBlank(__token)) continue;");
					preformula.add(_sb.toString());
					_sb = new StringBuilder();
					_sb.append(tab + "            ");
				}
				_sb.append("if (__processedValueSet.contains(" + cntVarName
						+ "))");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "                ");
				_sb.append("continue;");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "            ");
				_sb.append("__processedValueSet.add(" + cntVarName + ");");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "            ");
			}
			_sb.append("__sb.append(" + cntVarName + ");");
			preformula.add(_sb.toString());
			if ((_joinMode == JoinMode.DoubleDistinct)
					&& (!mode_ref || !mode_ref_multiple)) {
				add_separator("", "", tab + "            ");
			}
			if (_joinMode == JoinMode.DoubleDistinct) {
				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				_sb.append("}");
				preformula.add(_sb.toString());
				addMultipleFinishCode(_vname, _vname, null, tab + "        ",
						false);
				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				// Starts __sb again from the value in _vname, so the separator and finish code
				// that follow carry on from it.
				_sb.append("__sb = new StringBuilder(" + _vname + ");");
				preformula.add(_sb.toString());
			}

			add_separator("", "", tab + "        ");

			// The closing braces end the choose check, then the for loop, then the scoping block,
			// in that order.
			_sb = new StringBuilder();
			_sb.append(tab + "    ");
			_sb.append("}");
			preformula.add(_sb.toString());
			addMultipleFinishCode(_vname, _vname, null,
					"        ",
					true);
			_sb = new StringBuilder();
			_sb.append("    ").append("}");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append("}");
			preformula.add(_sb.toString());
		}
	}

	StringBuilder formula;
	List<String> preformula;
	Set<String> lpModelAttrNameSet;

	/**
	 * A storeref type is followed through ref relations, recursing until an item with a non-ref
	 * relation is found. An int storeref whose relation is "check" becomes "int[]". Any other type
	 * is returned unchanged.
	 */
	protected String resolvTargetitemType(String targetitemtype,
			Modelitem targetitem) {
		String _targetitemtype = targetitemtype;
		if ("storeref".equals(targetitemtype)) {
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(targetitem);
			if (rel != null) {
				Model rmodel = null;
				IRNode node = rel.getIdrefAsIRNode();
				if (node != null && (node instanceof Model)) {
					rmodel = (Model) node;
				}
				if (rmodel != null) {
					Modelitem ritem = AppSchemaUtil.getModelitem(
							rel.getName(), rmodel);
					if (ritem != null) {
						if (AppSchemaUtil.getRelationTypeExceptRef(ritem) != null) {
							_targetitemtype = AppSchemaUtil.getModelitemType(
									project, rmodel.getId(), ritem, "roleid");
							if ("int".equals(_targetitemtype)
									&& "storeref".equals(ritem.getType())) {
								Relation rel_ritem = AppSchemaUtil
										.getRelation(ritem);
								if (rel_ritem != null
										&& "check".equals(rel_ritem.getType())) {
									_targetitemtype = "int[]";
								}
							}
						} else {
							_targetitemtype = resolvTargetitemType(
									ritem.getType(), ritem);
						}
					}
				}
			}
		}
		return _targetitemtype;
	}

	public static String createIdentification4CacheModel(String ppackagename,
			String pclassname, Model smodel, String sid, Project project) {
		return createIdentification4CacheModel(ppackagename, pclassname, smodel,
				sid, project, false);
	}

	/**
	 * Builds a Java expression string for the cache key. The form is "_"+ followed by each primary
	 * key getter on sid, with PrimaryKeyUtils.PKEY_SEPARATOR()+ only between keys. With
	 * usePackageAndClassName the literal becomes "<package><class>_".
	 */
	public static String createIdentification4CacheModel(String ppackagename,
			String pclassname, Model smodel, String sid, Project project,
			boolean usePackageAndClassName) {
		StringBuilder _sb = new StringBuilder();

		PrimaryKey[] pkeys = AppSchemaUtil
				.getPrimaryKeyConsideringCompositeKey(smodel, project);

		_sb.append("\"");
		if (usePackageAndClassName) {
			_sb.append(ppackagename).append(pclassname).append("_\"+");
		} else {
			_sb.append("_\"+");
		}
		for (int i = 0; i < pkeys.length; i++) {
			_sb.append(sid);
			_sb.append(JavaSourceGenerator
					.getterFullMethod(AppSchemaUtil
							.createFullPrimaryKeyName(pkeys[i])));
			if (i < pkeys.length - 1) {
				_sb.append("+PrimaryKeyUtils.PKEY_SEPARATOR()+");
			}
		}
		return _sb.toString();
	}

	/**
	 * Returns the opening of a conversion call, and the caller appends the argument and ")". A
	 * bare "(" means no conversion. For a storeref with an item, the result follows its roleid
	 * type and is null when that type cannot be resolved.
	 */
	public String getProperConvMethod(String type, Modelitem item,
			boolean mode_id, boolean mode_content) {
		String ret = null;

		if (type == null || type.length() == 0
				|| JavaSourceGenerator.isStringType(type)) {
			ret = "(";
		} else if (JavaSourceGenerator.isBasicType(type)) {
			ret = "StringUtil." + type + "Value(";
		} else if (JavaSourceGenerator.isDateOrTimeType(type)) {
			ret = "DateTimeUtil.getSQLDate(";
		} else if ("masterref".equals(type)) {
			if (mode_id || mode_content) {
				ret = "(";
			} else {
				ret = "StringUtil.intValue(";
			}
		} else if ("storeref".equals(type) && item != null) {
			String _type0 = AppSchemaUtil.getModelitemType(project, "", item,
					"roleid");
			if (_type0 != null) {
				ret = getProperConvMethod(_type0, // ex. "int"
						null,
						mode_id,
						mode_content
				);
			}
		} else {
			ret = "(";
		}
		return ret;
	}

	// tname ex. "CorporationPr.name" return ex. "CorporationPr"
	public static String getModelIdPart(String tname) {
		String _refmodel_id = null;
		int __ptr = tname.indexOf(".");
		if (__ptr < 0) {
			_refmodel_id = tname;
		} else {
			_refmodel_id = tname.substring(0, __ptr);
		}
		return _refmodel_id;
	}

	// tname ex. "CorporationPr.name" return ex. "name"
	public static String getModelItemNamePart(String tname) {
		String _refmodel_itemname = null;
		int __ptr = tname.indexOf(".");
		// Returns null when there is no dot or when the dot is the first character.
		if (__ptr > 0) {
			_refmodel_itemname = tname.substring(__ptr + 1);
		}
		return _refmodel_itemname;
	}

	public static String getProperTab(List<String> preformula) {
		return getProperTab(preformula, true);
	}

	/**
	 * The indent is the count of leading spaces on the last line, plus four when addTab4Flag is
	 * set. For example, a last line of "        }" gives 8 + 4 = 12 spaces. Tabs are not counted.
	 */
	public static String getProperTab(List<String> preformula,
			boolean addTab4Flag) {
		if (preformula == null || preformula.size() == 0) {
			return "";
		}
		int size = preformula.size();
		String last_sentence = preformula.get(size - 1);
		StringBuilder tab = new StringBuilder();
		for (int i = 0; i < last_sentence.length(); i++) {
			if (last_sentence.charAt(i) != ' ') {
				break;
			}
			tab.append(" ");
		}
		if (addTab4Flag) {
			tab.append("    ");
		}
		return tab.toString();
	}

	public static String toStringPart(String s) {
		// Returns the text between matching outer quotes, single or double, after trimming.
		// Anything else gives "".
		String ret = StringUtil.removePreAndPostWhitespaceWithoutInside(s);

		if ((ret.startsWith("\"") && ret.endsWith("\""))
				|| (ret.startsWith("'") && ret.endsWith("'"))) {
			ret = ret.substring(1, ret.length() - 1);
		} else {
			ret = "";
		}
		return ret;
	}

	public static void clearLpModelCache(Set<String> lpModelAttrNameSet,
			StringBuilder sb, String tab) {
		// With a null or empty set, nothing is emitted.
		if (lpModelAttrNameSet == null || lpModelAttrNameSet.size() == 0) {
			return;
		}
		Iterator<String> it = lpModelAttrNameSet.iterator();
		while (it.hasNext()) {
			sb.append(tab);
			sb.append("p.request.removeAttribute(\"");
			sb.append(it.next());
			sb.append("\");");
			sb.append(CR);
		}
	}

	public static void gPutLruMapCode(List<String> preformula, Model model,
			Project project, String id) {
		gPutLruMapCode(preformula, model, project, id, false);
	}

	/**
	 * Emits code that caches the presentation object for a model in an LRUMap. The map is stored
	 * as a request attribute named package plus class name. With isOverwrite, the object is always
	 * rebuilt and put. Otherwise it is built only on a cache miss.
	 */
	public static void gPutLruMapCode(List<String> preformula, Model model,
			Project project, String id, boolean isOverwrite) {
		Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
		String ppackagename = (pmodel != null) ? AppSchemaUtil.getPackagename(
				pmodel, project) : "";
		String ppackagename_app = AppSchemaUtil.getPackagename_app(model,
				project);
		String pclassname = AppSchemaUtil.getClassname(pmodel);
		String sid = model.getId();
		String pid = sid + "_p";
		String key = createIdentification4CacheModel(ppackagename, pclassname,
				model, sid, project);
		StringBuilder _sb;

		// If the key expression already occurs in preformula, the lookup code is already there, so
		// it is not emitted twice.
		if (preformula.toString().indexOf(key) >= 0) {
			return;
		}

		String tab = getProperTab(preformula);

		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append("String __key = ").append(key).append(";");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append("LRUMap __lruMap = ");
		_sb.append("(LRUMap)p.request.getAttribute(\"");
		_sb.append(ppackagename + pclassname).append("\");");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append(ppackagename);
		_sb.append(pclassname);
		_sb.append(" ");
		_sb.append(pid);
		_sb.append(";");
		preformula.add(_sb.toString());
		String base_tab = "";
		if (!isOverwrite) {
			_sb = new StringBuilder();
			_sb.append(tab);
			_sb.append(pid);
			_sb.append(" = (__lruMap != null) ? ");
			_sb.append("(").append(ppackagename).append(pclassname).append(")");
			_sb.append("__lruMap.get(__key) : null;");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append(tab);
			_sb.append("if (").append(pid).append(" == null) {");
			preformula.add(_sb.toString());
			// The indent is saved here so the closing brace of the miss check lines up with its
			// "if".
			base_tab = tab;
			tab = tab + "    ";
		}
		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append(pid);
		_sb.append(" = ");
		_sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
		_sb.append(".s2p(");
		_sb.append(sid);
		_sb.append(", p, ");
		_sb.append(ppackagename_app);
		_sb.append(pclassname + "Helper");
		_sb.append(".SHOW);");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab);
		// The map is created and stored in the request on first use, so later lookups in the same
		// request find it.
		_sb.append("if (__lruMap == null) {");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab + "    ");
		_sb.append("__lruMap = new LRUMap();");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab + "    ");
		_sb.append("p.request.setAttribute(\"");
		_sb.append(ppackagename + pclassname).append("\", __lruMap);");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append("}");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append("__lruMap.put(__key, ").append(pid).append(");");
		preformula.add(_sb.toString());
		if (!isOverwrite) {
			tab = base_tab;
			_sb = new StringBuilder();
			_sb.append(tab);
			_sb.append("}");
			preformula.add(_sb.toString());
		}
	}
	/**
	 * Two types match only when both are string types, both are basic types, or both are date or
	 * time types.
	 */
	protected boolean isMatchType(String stype, String dtype) {
		if ((JavaSourceGenerator.isStringType(stype) && JavaSourceGenerator
				.isStringType(dtype))
				|| (JavaSourceGenerator.isBasicType(stype) && JavaSourceGenerator
						.isBasicType(dtype))
				|| (JavaSourceGenerator.isDateOrTimeType(stype) && JavaSourceGenerator
						.isDateOrTimeType(dtype))) {
			return true;
		}
		return false;
	}
}
