/*
 * Generates Java source text for one consistency check: a model item's value is compared with a
 * target item of the same model under a condition such as GE or LT, and an input error or warning
 * is reported when the condition fails. process validates the consistency definition and resolves
 * both items and their effective types in the store model. It registers their label resource keys,
 * then has gDefVariable emit declarations of me and target before it emits the failing comparison
 * and the error or warning code. gDefVariable uses gDateFormatsVariable for date format arrays and
 * getProperType for declared Java types. The generated text refers to p, manager, s, values, i and
 * the model id, so the enclosing generated method must declare those names.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Consistency;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Only project and consistency are declared here; model, item, rman, multiFlag and CR are
 * inherited from HelperGeneratorBaseTask and used throughout.
 */
public class HelperGenerator_consistency extends HelperGeneratorBaseTask {

	protected Project project;
	protected Consistency consistency;
	
	/**
	 * Receives messages for invalid consistency definitions; process then returns an empty string
	 * instead of throwing.
	 */
	protected Logger logger = LogManager.getLogger(
			HelperGenerator_consistency.class.getName());

	/**
	 * コンストラクタ.
	 */
	public HelperGenerator_consistency(
		Project project, Model model, Modelitem item, Consistency consistency)
	{
		// model and item go into the inherited fields; rman reads from the appschema resource
		// bundle that supplies both the log messages and the generated comment text.
		this.project = project;
		this.model = model;
		this.item = item;
		this.consistency = consistency;
		this.rman = ResourceManagerFactory.getInstance(
			"jp.dravovio.jfc.gen.appschema");
	}

	@Override
	public String process() {
		// Delegates with an empty base indentation.
		return this.process("");
	}

	/**
	 * 生成処理を実行します.
	 */
	@Override
	public String process(String basetab) {
		// Returns the generated check as indented source text, or an empty string when the
		// definition is invalid, so callers can append the result unconditionally.
		Modelitem item_p = this.item;
		// name is the key later written into the generated getJfcerror/getJfcwarn calls and into
		// setName for search relations.
		String name = HelperGenerator_input_check.getName4ErrorManager(
			this.item.getName(), this.model);
		String label = item_p.getLabel();
		if(label == null || label.length() == 0) label = item_p.getName();

		// For a condition model the store model is the node its idref points to; for any other
		// model type it comes from getStoreModel, so both items and their schema types are read
		// from the store model.
		Model smodel = (Model)this.model.getIdrefAsIRNode();
		if(!"condition".equals(this.model.getType())) {
			smodel = AppSchemaUtil.getStoreModel(this.model);
		}

		// When there is no store model, rkey stays null and string concatenation later writes the
		// literal text null into the generated getRValue call.
		String rkey = null;
		if(smodel != null) {
			String label_i18n = AppSchemaUtil.getLabeli18n(
				this.item, smodel.getId(), this.model, this.project);
			rkey = JFCAppResourceGenerator.createModelResourceKey(
				smodel.getId(), this.item.getName(), label_i18n);
			JFCAppResourceGenerator.put(rkey, label_i18n);
		}
		
		Modelitem item_s = AppSchemaUtil.getModelitem(
			item_p.getName(), smodel);

		// Checks run in a fixed order: the target name, then cond, then whether the target exists
		// in the store model; each failure logs the model id and item name and yields no code.
		String targetname = this.consistency.getTarget();
		String cond = this.consistency.getCond();
		if(targetname == null || targetname.length() == 0) {
			Object[] o = {this.model.getId(), this.item.getName()};
			this.logger.error(
				this.rman.getValue("value.null.consistency.target", o));
			return "";
		}
		if(cond == null || cond.length() == 0) {
			Object[] o = {this.model.getId(), this.item.getName()};
			this.logger.error(
				this.rman.getValue("value.null.consistency.cond", o));
			return "";
		}
		Modelitem titem_s = AppSchemaUtil.getModelitem(targetname, smodel);
		if(titem_s == null) {
			Object[] o = {this.model.getId(),
				this.item.getName(), targetname};
			this.logger.error(
				this.rman.getValue("value.null.consistency.targetitem", o));
			return "";
		}
		// The target's display label is taken from the page model, while its type is taken from
		// the store model item titem_s.
		Modelitem titem_p = AppSchemaUtil.getModelitem(targetname, this.model);
		String tlabel = titem_p.getLabel();
		if(tlabel == null || tlabel.length() == 0) {
			tlabel = titem_p.getName();
		}
		String tlabel_i18n = AppSchemaUtil.getLabeli18n(
			titem_p, smodel.getId(), this.model, this.project);
		String rt_key = null;
		if(smodel != null) {
			rt_key = JFCAppResourceGenerator.createModelResourceKey(
				smodel.getId(), targetname, tlabel_i18n);
			JFCAppResourceGenerator.put(rt_key, tlabel_i18n);
		}

		String ttype = titem_s.getType();
		String type = item_s.getType();
		// A storeref whose ref relation has no resolvable relation type takes the referenced
		// item's type when that is non-blank, so a storeref target pointing at a date item
		// compares as a date.
		if("storeref".equals(ttype)) {
			Relation ref = AppSchemaUtil.getRelationTypeIsRef(titem_s);
			if(ref != null) {
				String rtype = AppSchemaUtil.getRelationType(ref, this.project);
				if(rtype == null) {
					String ttype0 = AppSchemaUtil.getRelationRefType(
						smodel.getId(),
						titem_s.getName(), ref, this.project);
					if(StringUtils.isNotBlank(ttype0)) {
						ttype = ttype0;
					}
				}
			}
		}
		// The same resolution runs for the checked item, so both sides are compared using their
		// referenced types.
		if("storeref".equals(type)) {
			Relation ref = AppSchemaUtil.getRelationTypeIsRef(item_s);
			if(ref != null) {
				String rtype = AppSchemaUtil.getRelationType(ref, this.project);
				if(rtype == null) {
					String type0 = AppSchemaUtil.getRelationRefType(
						smodel.getId(),
						item_s.getName(), ref, this.project);
					if(StringUtils.isNotBlank(type0)) {
						type = type0;
					}
				}
			}
		}

		// Resolved types must match exactly, so date against dateTime, or string against int, is
		// rejected with a logged error and no code.
		if(!ttype.equals(type)) {
			Object[] o = {this.model.getId(),
				this.item.getName(), titem_s.getName()};
			this.logger.error(
				this.rman.getValue("value.illegal.consistency.type", o));
			return "";
		}
		// The relation decides the extra code from generateErrorCode/generateWarnCode and whether
		// a search relation's error gets a name.
		Relation relation = AppSchemaUtil.getRelationFromPModel(
			this.model, item);
		StringBuilder sb = new StringBuilder();
		sb.append(basetab + "        ");
		sb.append("// " + this.rman.getValue("helper.comment.consistency"));
		sb.append(CR);
		// Child items with a control wrap the whole check in if (_isContainsId); the matching
		// brace is added by the identical test at the end.
		if(AppSchemaUtil.hasControl(item) &&
			AppSchemaUtil.hasChildPart(item.getName()))
		{
			// 子項目の場合
			sb.append(basetab + "        ");
			sb.append("if (_isContainsId) {").append(CR);
		}
		sb.append(basetab + "        ");
		sb.append("if (");
		// masterref and storeref items are guarded on values; every other type is guarded on s.
		if("masterref".equals(type) || "storeref".equals(type)) {
			sb.append("values");
		} else {
			sb.append("s");
		}
		sb.append(" != null) {");
		sb.append(CR);

		// With ignoreNull, each variable gets a b_ flag that records whether input was present,
		// and the comparison is emitted only behind both flags.
		boolean ignoreNull = consistency.getIgnoreNull();
		sb.append(gDefVariable(
			"me", type, item_s, basetab, smodel, ignoreNull));
		sb.append(gDefVariable(
			"target", ttype, titem_s, basetab, smodel, ignoreNull));

		String _cond = null;
		String _condmsg = null;
		// Each condition becomes the operator that marks a violation, because the generated if
		// reports the error. Date and time types pick message keys with a .date suffix. Example:
		// cond LT on a date gives _cond ">=" and key __jfc_common.consistency.LT.date. NE is
		// accepted as a synonym for NEQ.
		if("GE".equals(cond)) {
			// GE は < のときNGとする
			_cond = "<";
			if(JavaSourceGenerator.isDateOrTimeType(type)) {
				_condmsg = "__jfc_common.consistency.GE.date";
			} else {
				_condmsg = "__jfc_common.consistency.GE";
			}
		} else if("LE".equals(cond)) {
			// LE は > のときNGとする
			_cond = ">";
			if(JavaSourceGenerator.isDateOrTimeType(type)) {
				_condmsg = "__jfc_common.consistency.LE.date";
			} else {
				_condmsg = "__jfc_common.consistency.LE";
			}
		} else if("GT".equals(cond)) {
			// GT は <= のときNGとする
			_cond = "<=";
			if(JavaSourceGenerator.isDateOrTimeType(type)) {
				_condmsg = "__jfc_common.consistency.GT.date";
			} else {
				_condmsg = "__jfc_common.consistency.GT";
			}
		} else if("LT".equals(cond)) {
			// LT は >= のときNGとする
			_cond = ">=";
			if(JavaSourceGenerator.isDateOrTimeType(type)) {
				_condmsg = "__jfc_common.consistency.LT.date";
			} else {
				_condmsg = "__jfc_common.consistency.LT";
			}
		} else if("EQ".equals(cond)) {
			// EQ は != のときNGとする
			_cond = "!=";
			if(JavaSourceGenerator.isDateOrTimeType(type)) {
				_condmsg = "__jfc_common.consistency.EQ.date";
			} else {
				_condmsg = "__jfc_common.consistency.EQ";
			}
		} else if("NEQ".equals(cond) || "NE".equals(cond)) {
			// NEQ は == のときNGとする
			_cond = "==";
			if(JavaSourceGenerator.isDateOrTimeType(type)) {
				_condmsg = "__jfc_common.consistency.NEQ.date";
			} else {
				_condmsg = "__jfc_common.consistency.NEQ";
			}
		}
		sb.append(basetab + "            ");
		// String values use compareTo and equals instead of operators. Example, GE without
		// ignoreNull: if ((me == null && target == null) || (me != null && me.compareTo(target) <
		// 0)) {. With ignoreNull it is if (b_me && b_target && me != null && me.compareTo(target)
		// < 0) {.
		if(JavaSourceGenerator.isStringType(
			AppSchemaUtil.getModelitemType(
				this.project, smodel.getId(), item_s)))
		{
			sb.append("if (");
			if(ignoreNull) {
				sb.append("b_me && b_target && ");
			} else {
				sb.append("(me == null && target == null) || (");
			}
			sb.append("me != null && ");
			if("<".equals(_cond)) {
				sb.append("me.compareTo(target) < 0");
			} else if(">".equals(_cond)) {
				sb.append("me.compareTo(target) > 0");
			} else if("<=".equals(_cond)) {
				sb.append("me.compareTo(target) <= 0");
			} else if(">=".equals(_cond)) {
				sb.append("me.compareTo(target) >= 0");
			} else if("!=".equals(_cond)) {
				sb.append("!me.equals(target)");
			} else if("==".equals(_cond)) {
				sb.append("me.equals(target)");
			}
			if(!ignoreNull) {
				sb.append(")");
			}
			sb.append(") {");
		} else {
			// Non-string types are primitives (numbers, or epoch milliseconds for dates), so the
			// operator is emitted directly, e.g. if (b_me && b_target && me < target) {.
			sb.append("if (");
			if(ignoreNull) {
				sb.append("b_me && b_target && ");
			}
			sb.append("me ");
			sb.append(_cond);
			sb.append(" target) {");
		}
		sb.append(CR);
		sb.append(basetab + "                ");
		// The three message arguments are the item label, the target label and the condition text,
		// each looked up at run time through getRValue with p.
		sb.append("Object[] o = { ");
		sb.append("getRValue(\"" + rkey + "\", p)");
		sb.append(", ");
		sb.append("getRValue(\"" + rt_key + "\", p)");
		sb.append(", ");
		sb.append("getRValue(\"" + _condmsg + "\", p)");
		sb.append(" };");
		sb.append(CR);
		sb.append(basetab + "                ");
		// Warning mode builds a Jfcwarn and passes it, with s and rkey, to checkWarnedError before
		// generateWarnCode appends its code; error mode instead adds a Jfcerror to p.errors.
		if(this.consistency.getWarning()) {
			sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("manager.getJfcwarn(\"");
			sb.append(name).append("\", \"");
			sb.append(createErrorCode("error.input.consistency"));
			sb.append("\", o, p.locale);");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("JFCHelperUtils.checkWarnedError(");
			sb.append("p, String.valueOf(s), _warn, \"");
			sb.append(rkey);
			sb.append("\", \"" +
				createErrorCode("error.input.consistency") + "\");");
			sb.append(CR);
			HelperGenerator_input_check.generateWarnCode(
				this.multiFlag, this.model, this.item, relation, sb,
				basetab + "                ");
		} else {
			sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("manager.getJfcerror(\"");
			sb.append(name).append("\", \"");
			sb.append(createErrorCode("error.input.consistency"));
			sb.append("\", o, p.locale);");
			sb.append(CR);
			// Only a search relation gets the field name set on the error object.
			if(relation != null) {
				String rtype = relation.getType();
				if("search".equals(rtype)) {
					sb.append(basetab + "                ");
					sb.append("_error.setName(\"").append(name).append("\");");
					sb.append(CR);
				}
			}
			sb.append(basetab + "                ");
			sb.append("p.errors.addJfcerror(_error);");
			sb.append(CR);
			HelperGenerator_input_check.generateErrorCode(
				this.multiFlag, this.model, this.item, relation, sb,
				basetab + "                    ");
		}
		// Closes the comparison if, then the values/s null guard opened earlier.
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		if(AppSchemaUtil.hasControl(item) &&
			AppSchemaUtil.hasChildPart(item.getName()))
		{
			// 子項目の場合
			sb.append(basetab + "        ").append("}").append(CR);
		}
		return sb.toString();
	}

	/**
	 * 変数を定義するソースを生成します.
	 */
	protected String gDefVariable(
		String varname, String type, Modelitem item,
		String basetab, Model smodel, boolean ignoreNull)
	{
		// Emits a declaration of varname (me or target) that holds the item's runtime value in a
		// comparable form, and with ignoreNull a b_ flag for entered input. The declaration,
		// parsing and null handling depend on the resolved type: basic types, date/time,
		// masterref, or string-like.
		boolean isStoreref = false;
		Modelitem ritem = null;
		// storeref is replaced by the type of the referenced roleid item; if that cannot be
		// resolved, nothing is emitted, so the later comparison would refer to an undeclared
		// variable.
		if("storeref".equals(type)) {
			isStoreref = true;
			type = AppSchemaUtil.getModelitemType(
				this.project, "", item, "roleid");
			if(type == null) return "";
		}
		StringBuilder sb = new StringBuilder();
		String _type = getProperType(type, item);
		String _name = item.getName();
		String _pname = _name;
		String _cname = null;
		// A path name such as addr/zip is split only when the slash is not at index 0. In a
		// condition model only zip is kept and read from the model variable; otherwise the value
		// is read through addr_ary[i] and its zip getter.
		if(_name.indexOf("/") > 0) {
			int _idx = _name.indexOf("/");
			if("condition".equals(smodel.getType())) {
				_name = _name.substring(_idx + 1);
			} else {
				_pname = _name.substring(0, _idx);
				_cname = _name.substring(_idx + 1);
			}
		}
		String date_formats_varname = null;
		boolean isWarekiFlag = false;
		// Date and time items get a format array named date_formats_me or date_formats_target; the
		// wareki flag is set only from the item whose formats were found.
		if(JavaSourceGenerator.isDateOrTimeType(type)) {
			date_formats_varname = "date_formats_" + varname;
			String code = gDateFormatsVariable(
				basetab + "            ", item, date_formats_varname);
			if(code != null) {
				sb.append(code);
				isWarekiFlag = AppSchemaUtil.isWareki(item);
			} else if("condition".equals(smodel.getType())) {
				Model storemodel = AppSchemaUtil.getStoreModel(smodel);
				// 拡張項目の場合は修飾子を削除する
				String itemname = item.getName();
				// Removes the suffix plus one preceding character, e.g. "from1jshparam" (13 chars)
				// minus the 9 of "1jshparam" leaves "from", which is looked up in the store model.
				if(itemname.endsWith("jshparam")) {
					// 拡張項目
					itemname = itemname.substring(0,
						itemname.length() - "1jshparam".length());
				}
				Modelitem item_storemodel = AppSchemaUtil.getModelitem(
					itemname, storemodel);
				if(item_storemodel != null) {
					code = gDateFormatsVariable(
						basetab + "            ",
						item_storemodel, date_formats_varname);
					if(code != null) {
						sb.append(code);
						isWarekiFlag = AppSchemaUtil.isWareki(
							item_storemodel);
					}
				}
			}
			// Without formats, the generated getDateWithFormat call receives only the content
			// string.
			if(code == null) {
				date_formats_varname = null;
			}
		}
		// When isMultipleContent is set, the getter is treated as returning an array and element
		// [0] is read. This applies to combo input and to storeref items without a ref relation or
		// whose ref target is itself masterref or storeref.
		boolean isMultipleContent = false;
		if("combo".equals(item.getDualinputmethod())) {
			isMultipleContent = true;
		} else if(isStoreref) {
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(item);
			if(rel == null) {
				isMultipleContent = true;
			} else {
				Model ref_model = (Model)rel.getIdrefAsIRNode();
				Modelitem ref_mitem = AppSchemaUtil.getModelitem(
					rel.getName(), ref_model);
				String ref_mitem_type = ref_mitem != null ?
					ref_mitem.getType() : null;
				if("masterref".equals(ref_mitem_type) ||
					"storeref".equals(ref_mitem_type))
				{
					isMultipleContent = true;
				}
			}
		}
		// Basic types start at getValidValue(type) and are converted from the text content with
		// the StringUtil method named by getWc2b_method.
		if(JavaSourceGenerator.isBasicType(type)) {
			sb.append(basetab + "            ");
			sb.append(_type);
			sb.append(" " + varname + " = ");
			sb.append(JavaSourceGenerator.getValidValue(type));
			sb.append(";");
			sb.append(CR);
			if(ignoreNull) {
				sb.append(basetab + "            ");
				sb.append("boolean b_" + varname + " = false;");
				sb.append(CR);
			}
			sb.append(basetab + "            ");
			sb.append("if (");
			if(_cname == null) {
				sb.append(this.model.getId());
				sb.append(JavaSourceGenerator.getterFullMethod(_name));
			} else {
				sb.append(_pname + "_ary[i]");
				sb.append(JavaSourceGenerator.getterFullMethod(_cname));
			}
			sb.append(" != null) {");
			sb.append(CR);
			// ritem is never assigned in this method, so the values[i].getId() branch is not
			// taken.
			if(ritem != null) {
				sb.append(basetab + "                ");
				sb.append(varname + " = ");
				sb.append("values[i].getId();");
				sb.append(CR);
				if(ignoreNull) {
					sb.append(basetab + "                ");
					sb.append("b_" + varname + " = true;");
					sb.append(CR);
				}
			} else {
				sb.append(basetab + "                ");
				sb.append(varname + " = ");
				sb.append("StringUtil");
				sb.append(JavaSourceGenerator.getWc2b_method(type));
				sb.append("(");
				if(_cname == null) {
					sb.append(this.model.getId());
					sb.append(JavaSourceGenerator.getterFullMethod(_name));
					if(isMultipleContent) {
						sb.append("[0]");
					}
					sb.append(".getContent()");
				} else {
					sb.append(_pname + "_ary[i]");
					sb.append(JavaSourceGenerator.getterFullMethod(_cname));
					sb.append(".getContent()");
				}
				sb.append(");");
				sb.append(CR);
				// The flag is set only for non-null, non-empty content, so a blank field leaves b_
				// false and skips the comparison.
				if(ignoreNull) {
					sb.append(basetab + "                ");
					sb.append("if (");
					if(_cname == null) {
						sb.append(this.model.getId());
						sb.append(JavaSourceGenerator.getterFullMethod(_name));
						if(isMultipleContent) {
							sb.append("[0]");
						}
						sb.append(".getContent()");
					} else {
						sb.append(_pname + "_ary[i]");
						sb.append(JavaSourceGenerator.getterFullMethod(_cname));
						sb.append(".getContent()");
					}
					sb.append(" != null && ");
					if(_cname == null) {
						sb.append(this.model.getId());
						sb.append(JavaSourceGenerator.getterFullMethod(_name));
						if(isMultipleContent) {
							sb.append("[0]");
						}
						sb.append(".getContent()");
					} else {
						sb.append(_pname + "_ary[i]");
						sb.append(JavaSourceGenerator.getterFullMethod(_cname));
						sb.append(".getContent()");
					}
					sb.append(".length() > 0) {");
					sb.append(CR);
					sb.append(basetab + "                    ");
					sb.append("b_" + varname + " = true;");
					sb.append(CR);
					sb.append(basetab + "                ");
					sb.append("}");
					sb.append(CR);
				}
			}
			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);
		} else if(JavaSourceGenerator.isDateOrTimeType(type)) {
			String datevarname = "d_" + varname;

			sb.append(basetab + "            ");
			sb.append(_type);
			sb.append(" " + varname + " = 0L;");
			sb.append(CR);
			if(ignoreNull) {
				sb.append(basetab + "            ");
				sb.append("boolean b_" + varname + " = false;");
				sb.append(CR);
			}
			sb.append(basetab + "            ");
			sb.append("java.util.Date ");
			sb.append(datevarname);
			sb.append(" = null;");
			sb.append(CR);
			String mtab = "";
			// A wareki item is first converted with TranslateJpEra j2g. The format-based parse
			// runs only in the else branch when that yields null, and mtab indents that fallback
			// one level deeper.
			if(isWarekiFlag) {
				sb.append(basetab + "            ");
				sb.append("if (");
				if(_cname == null) {
					sb.append(this.model.getId());
					sb.append(JavaSourceGenerator.getterFullMethod(_name));
				} else {
					sb.append(_pname + "_ary[i]");
					sb.append(JavaSourceGenerator.getterFullMethod(_cname));
				}
				sb.append(" != null) {");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append(datevarname);
				sb.append(" = TranslateJpEra.getInstance().j2g(");
				if(_cname == null) {
					sb.append(this.model.getId());
					sb.append(JavaSourceGenerator.getterFullMethod(_name));
					if(isMultipleContent) {
						sb.append("[0]");
					}
					sb.append(".getContent()");
				} else {
					sb.append(_pname + "_ary[i]");
					sb.append(JavaSourceGenerator.getterFullMethod(_cname));
					sb.append(".getContent()");
				}
				sb.append(");");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("}");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("if (");
				sb.append(datevarname);
				sb.append(" != null) {");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append(varname + " = ");
				sb.append(datevarname);
				sb.append(".getTime();");
				sb.append(CR);
				if(ignoreNull) {
					sb.append(basetab + "                ");
					sb.append("b_" + varname + " = true;");
					sb.append(CR);
				}
				sb.append(basetab + "            ");
				sb.append("} else {");
				sb.append(CR);
				mtab = "    ";
			}
			sb.append(basetab + "            " + mtab);
			sb.append("if (");
			if(_cname == null) {
				sb.append(this.model.getId());
				sb.append(JavaSourceGenerator.getterFullMethod(_name));
			} else {
				sb.append(_pname + "_ary[i]");
				sb.append(JavaSourceGenerator.getterFullMethod(_cname));
			}
			sb.append(" != null) {");
			sb.append(CR);

			sb.append(basetab + "                " + mtab);
			sb.append(datevarname + " = ");
			sb.append("DateTimeUtil.getDateWithFormat(");
			sb.append(CR);
			sb.append(basetab + "                    " + mtab);
			if(_cname == null) {
				sb.append(this.model.getId());
				sb.append(JavaSourceGenerator.getterFullMethod(_name));
				if(isMultipleContent) {
					sb.append("[0]");
				}
				sb.append(".getContent()");
			} else {
				sb.append(_pname + "_ary[i]");
				sb.append(JavaSourceGenerator.getterFullMethod(_cname));
				sb.append(".getContent()");
			}
			if(date_formats_varname != null) {
				sb.append(", " + date_formats_varname);
				sb.append(", JFCUtils.createLocale(p.locale)");
				sb.append(");");
			} else {
				sb.append(");");
			}
			sb.append(CR);
			sb.append(basetab + "            " + mtab);
			sb.append("}");
			sb.append(CR);
			sb.append(basetab + "            " + mtab);
			sb.append("if (" + datevarname + " != null) {");
			sb.append(CR);
			sb.append(basetab + "                " + mtab);
			sb.append(varname);
			sb.append(" = ");
			sb.append(datevarname);
			sb.append(".getTime();");
			sb.append(CR);
			if(ignoreNull) {
				sb.append(basetab + "                " + mtab);
				sb.append("b_" + varname + " = true;");
				sb.append(CR);
			}
			sb.append(basetab + "            " + mtab);
			sb.append("}");
			sb.append(CR);
			if(!mtab.equals("")) {
				sb.append(basetab + "            ");
				sb.append("}");
				sb.append(CR);
			}
		} else if("masterref".equals(type)) {
			sb.append(basetab + "            ");
			sb.append(_type);
			sb.append(" " + varname + " = ");
			if(_cname == null) {
				sb.append("(");
				sb.append(this.model.getId());
				sb.append(JavaSourceGenerator.getterFullMethod(_name));
				sb.append(".length > 0) ? ");
				sb.append(this.model.getId());
				sb.append(JavaSourceGenerator.getterFullMethod(_name));
			} else {
				sb.append("(");
				sb.append(_pname + "_ary[i]");
				sb.append(JavaSourceGenerator.getterFullMethod(_cname));
				sb.append(".length > 0) ? ");
				sb.append(_pname + "_ary[i]");
				sb.append(JavaSourceGenerator.getterFullMethod(_cname));
			}
			sb.append("[0].getId() : ");
			sb.append(JavaSourceGenerator.getValidValue(_type));
			sb.append(";");
			sb.append(CR);
			if(ignoreNull) {
				sb.append(basetab + "            ");
				sb.append("boolean b_" + varname + " = true;");
				sb.append(CR);
			}
		} else {
			// Combo input, or a storeref with a combo or search relation, compares the selected id
			// instead of the displayed content.
			boolean isCheckIDPart = false;
			if("combo".equals(item.getDualinputmethod())) {
				isCheckIDPart = true;
			} else if(isStoreref) {
				Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
				if(rel != null &&
					("combo".equals(rel.getType()) ||
					"search".equals(rel.getType())))
				{
					isCheckIDPart = true;
				}
			}

			sb.append(basetab + "            ");
			sb.append(_type);
			sb.append(" " + varname + " = ");
			// The child-path branch ignores isMultipleContent and isCheckIDPart and always reads
			// getContent.
			if(_cname == null) {
				sb.append("(");
				sb.append(this.model.getId());
				sb.append(JavaSourceGenerator.getterFullMethod(_name));
				sb.append(" != null");
				if(isMultipleContent) {
					sb.append(" && ");
					sb.append(this.model.getId());
					sb.append(JavaSourceGenerator.getterFullMethod(_name));
					sb.append(".length > 0");
				}
				sb.append(") ? ");
				sb.append(this.model.getId());
				sb.append(JavaSourceGenerator.getterFullMethod(_name));
				if(isMultipleContent) {
					sb.append("[0]");
				}
				if(isCheckIDPart) {
					sb.append(".getId() : null;");
				} else {
					sb.append(".getContent() : null;");
				}
			} else {
				sb.append("(");
				sb.append(_pname + "_ary[i]");
				sb.append(JavaSourceGenerator.getterFullMethod(_cname));
				sb.append(" != null) ? ");
				sb.append(_pname + "_ary[i]");
				sb.append(JavaSourceGenerator.getterFullMethod(_cname));
				sb.append(".getContent() : null;");
			}
			sb.append(CR);
			// The flag treats null and an empty string alike as absent.
			if(ignoreNull) {
				sb.append(basetab + "            ");
				sb.append("boolean b_" + varname + " = (" + varname + " != null");
				sb.append(" && " + varname + ".length() > 0);");
				sb.append(CR);
			}
		}
		// A trailing blank line separates the me and target declarations in the output.
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * 日時変換フォーマットを配列として作成します.
	 */
	private String gDateFormatsVariable(
		String tab, Modelitem item, String date_formats_varname)
	{
		// Builds e.g. String[] date_formats_me = { "yyyy/MM/dd", "yyyyMMdd" }; from the item's
		// Format children, one entry per line. Returns null when no usable format exists, which
		// callers use to fall back to format-free parsing.
		IModelitemChoice[] imic = item.getContent();
		if(imic == null) return null;
		StringBuilder sb = new StringBuilder();
		boolean isFirstFlag = true;
		for(int i = 0;(i < imic.length) ;i++) {
			if(imic[i] instanceof Format) {
				Format format = (Format)imic[i];
				String cnt = format.getContent();
				// Blank formats and those starting with "wa" are skipped, so an item whose only
				// formats start with "wa" yields no array.
				if(StringUtils.isBlank(cnt) || cnt.startsWith("wa")) continue;
				// A runtime expression from convertRuntimeFormat is inserted verbatim; otherwise
				// the raw format is quoted as a string literal.
				String cntExpr = AppSchemaUtil.convertRuntimeFormat(cnt);
				if(isFirstFlag) {
					sb.append(tab);
					sb.append("String[] ");
					sb.append(date_formats_varname);
					sb.append(" = { ");
					sb.append(CR);
					isFirstFlag = false;
				} else {
					sb.append(",");
					sb.append(CR);
				}
				sb.append(tab + "    ");
				if(cntExpr != null) {
					sb.append(cntExpr);
				} else {
					sb.append("\"" + cnt + "\"");
				}
			}
		}
		
		// When the item itself has no formats, the referenced item of its ref relation is searched
		// recursively with the same variable name.
		if(isFirstFlag) {
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(item);
			if(rel != null) {
				Model rmodel = (Model)rel.getIdrefAsIRNode();
				Modelitem rmitem = AppSchemaUtil.getModelitem(
					rel.getName(), rmodel);
				if(rmitem != null) {
					return gDateFormatsVariable(
						tab, rmitem, date_formats_varname);
				}
			}
		}

		// The array is closed only when at least one entry was written.
		if(!isFirstFlag) {
			sb.append(CR);
			sb.append(tab);
			sb.append("};");
			sb.append(CR);
			return sb.toString();
		} 

		return null;
	}

	/**
	 * モデル項目スキーマ属性の型からJavaの型を取得します.
	 */
	public String getProperType(String type, Modelitem item) {
		// Maps a schema type to the declared Java type. Null or empty input, and username, zipcode
		// and string, give String. Date, time and dateTime in either case give long, holding epoch
		// milliseconds. masterref gives int. Basic types and unknown names pass through unchanged.
		String type0 = "String";
		if(type == null || type.length() == 0) {
			type0 = "String";
		} else if(JavaSourceGenerator.isBasicType(type)) {
			type0 = type;
		} else if("date".equals(type) || "Date".equals(type)) {
			type0 = "long";
		} else if("time".equals(type) || "Time".equals(type)) {
			type0 = "long";
		} else if("dateTime".equals(type) || "DateTime".equals(type)) {
			type0 = "long";
		} else if("username".equals(type)) {
			type0 = "String";
		} else if("zipcode".equals(type)) {
			type0 = "String";
		} else if("string".equals(type)) {
			type0 = "String";
		} else if("masterref".equals(type)) {
			type0 = "int";
		} else if("storeref".equals(type) && item != null) {
			// storeref resolves through the referenced roleid type; the recursive call passes a
			// null item, so a second storeref level is returned as the text storeref.
			String _type0 = AppSchemaUtil.getModelitemType(
				this.project, "", item, "roleid");
			if(_type0 != null) {
				type0 = getProperType(_type0, null);
			}
		} else {
			type0 = type;
		}
		return type0;
	}
}
