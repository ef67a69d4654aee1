package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Checkitem;
import jp.dravovio.jfc.gen.appschema.Checklist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds controller source fragments: forwards, validation checks, and
 * attribute setters for models and primary keys.
 */
public abstract class ControllerGenerator2 extends JavaSourceGenerator implements
	IGeneratorFactory,
	IActionParameter,
	IGenerateControllerBean,
	HookProcessor {

	/** Logger for ControllerGenerator2 class. */
	protected static Logger logger = LogManager.getLogger(ControllerGenerator2.class.getName());

	/**
	 * A action object of current processing.
	 */
	protected Action action;
	/**
	 * Used as the prefix of the validation error message key in gValidation.
	 */
	protected String modelId;

	/**
	 * gNoData
	 * @param model Target model
	 * @return generated source code
	 */
	public String gNoData (Model model) {
		// /////////////////////////////////////////////////////////////////////////
		//        public String getNodataForward() {
		//                return "noData";
		//        }
		// /////////////////////////////////////////////////////////////////////////
		String name = null;
		// Only the first no_data mapping is used.
		Forward forward = AppSchemaUtil.getForward(action);
		if (forward != null) {
			Mapping[] mappings = forward.getMapping();
			for (int i=0; i<mappings.length; i++) {
				Mapping mapping = mappings[i];
				String _type = mapping.getType();
				if (_type != null && _type.equals("no_data")) {
					name = mapping.getContent();
					break; // 最初のno_dataを利用する
				}
			}
		}

		// 「noData」の場合、更に言うとforwardがnullでない場合はJFCデフォルトなので加えない
		if ("noData".equals (name) || name == null) {
			return ("");
		}
		else {
			StringBuilder sb = new StringBuilder();
			sb.append (CommentGenerator.gComment(rman.getValue("struts.comment.nodata.forward"), null, "forward name", null));
			JavaSourceGenerator.putAnnotation (sb, "@Override", "    ");
			sb.append ("    ");							sb.append ("public String getNodataForward() {"); sb.append (JavaSourceGenerator.CR);
			sb.append ("        ");						sb.append ("return \"");
			sb.append (name);							sb.append ("\";");   sb.append (JavaSourceGenerator.CR);
			sb.append ("    ");							sb.append ("}");				sb.append (JavaSourceGenerator.CR);
			sb.append (JavaSourceGenerator.CR);
			return (sb.toString());
		}
	}
	//
	// Utility method
	//
	/** forwardのgeneric取得 */
	protected String gForward (String type, Model model, boolean defaultFlag, String tabinfo)
	{
		// The defaults for this overload are: set attributes, no primary key name, mode 0.
		return ((gForward(type, model, defaultFlag, tabinfo, true, null, 0)));
	}
	/** forwardのgeneric取得 */
	protected String gForward (String type, Model model, boolean defaultFlag, String tabinfo, boolean setAttributeFlag)
	{
		return ((gForward(type, model, defaultFlag, tabinfo, setAttributeFlag, null, 0)));
	}
	/** forwardのgeneric取得 */
	protected String gForward (String type, Model model, boolean defaultFlag, String tabinfo, String pkey_name)
	{
		return ((gForward(type, model, defaultFlag, tabinfo, true, pkey_name, 0)));
	}

	/** forwardのgeneric取得 */
	protected String gForward (String type, Model model, boolean defaultFlag, String tabinfo, boolean setAttributeFlag, String pkey_name, int mode)
	{
		StringBuilder sb = new StringBuilder();
		boolean forwardFlag = false;

		boolean isWizardFirstFlag = true;

		Forward forward = AppSchemaUtil.getForward(action);
		if (forward != null)
		{
			Mapping[] mappings = forward.getMapping();
			for (int i=0; i<mappings.length; i++)
			{
				Mapping mapping = mappings[i];
				String _type = mapping.getType();
				// A mapping without a type counts as "normal".
				if (_type == null || _type.length() == 0)
					_type = "normal"; // 指定されない場合は"normal"を使う

				if (type == null || !type.equals(_type)) {
					continue; // type一致のみを出力
				}

				// Attribute setters are emitted only for the first matching mapping. Once a wizard
				// switch is opened the flag turns false, so later wizard pages add only their case
				// lines.
				if (setAttributeFlag && isWizardFirstFlag)
				{
					String param = mapping.getParam();
					// With no param, the primary key name is used if given, else all key columns
					// of the model.
					if (param == null || param.length() == 0) { // mapping ignore, direct
						if (pkey_name != null)
							sb.append (gSetAttributeStatement_direct(pkey_name, tabinfo));
						else if (model != null)
							sb.append (gSetTargetModelAttribute (model.getId(), model, tabinfo));
					}
					else
					{
						// /////////////////////////////////////////////////////////
						// attributeへのセット
						// /////////////////////////////////////////////////////////
						if (param != null)
						{
							// Params are split on commas and spaces. Names that are not items of
							// the model are skipped.
							StringTokenizer st = new StringTokenizer (param, ", ");
							while (st.hasMoreTokens())
							{
								String item = st.nextToken();
								Modelitem mitem = AppSchemaUtil.getModelitem(item, model);
								if (mitem != null)
								{
									if (pkey_name != null)
										sb.append (gSetAttributeStatement_direct(pkey_name, tabinfo));
									else
										sb.append (gSetAttributeStatement(model, mitem, tabinfo));
								}
							}
						}
					} // mapping ignore check
				}

				String _action = mapping.getAction();
				if (_action != null && _action.length() > 0) {
					sb.append (tabinfo);
					sb.append ("p.request.setAttribute(ActionRequestName,");
					sb.append (" \"");
					sb.append (StringUtil.convertJavaString(_action));
					sb.append ("\");");
					sb.append (CR);
				}
				// Mode 1 additionally asks the generated action to release the lock when the
				// mapping requests it. The other overloads always pass mode 0.
				if (mode==1
					&& mapping.getReleaselock()) {
					sb.append (tabinfo);
					sb.append ("p.request.setAttribute(isReleaseLockRequestName,");
					sb.append (" Boolean.TRUE);");
					sb.append (CR);
				}
				String name = mapping.getName();
				if (name == null || name.length() == 0) {
					name = mapping.getContent();
				}

				// A non-wizard type stops at its first matching mapping, because the emitted
				// return ends the generated method. Wizard mappings keep looping to collect one
				// case per page.
				if (!"wizard".equals(type)) {
					gGetForwardName(tabinfo, sb, mapping);
					
					forwardFlag = true;
					break;
				} else {
					int wpage = mapping.getPagenum();
					// Wizard mappings with a page number of zero or less add no case. For example,
					// page 2 emits case 2 with forward name "wizard2".
					if (wpage > 0) {
						if (isWizardFirstFlag) {
							sb.append (tabinfo); sb.append ("String forward = null;");		sb.append (CR);
							sb.append (tabinfo); sb.append ("switch (wpage) {");			sb.append (CR);
							isWizardFirstFlag = false;
							forwardFlag = true;
						}

						sb.append (tabinfo); sb.append ("case "); sb.append (wpage);
						sb.append (": ");
						sb.append ("forward = ");
						sb.append ("getForwardName(\"");
						sb.append ("wizard" + mapping.getPagenum());
						sb.append ("\")");
						sb.append (";");
						sb.append (" break;");
						sb.append (CR);
					}
				}
			}
		}

		// A switch was opened only when a wizard mapping had a page number above zero. Close it
		// here; otherwise, when defaultFlag is set and nothing matched, fall back to returning the
		// input forward.
		if (!isWizardFirstFlag) {
			if (defaultFlag & !forwardFlag) {
				sb.append (tabinfo); sb.append ("default: forward = ");
				sb.append("new getInputForward(p);");
				sb.append (CR);
			}
			sb.append (tabinfo); sb.append ("}"); sb.append (CR);
		} else if(defaultFlag & !forwardFlag)
		{
			sb.append (tabinfo); sb.append ("return (getInputForward(p));"); sb.append (CR);
		}
		return ((sb.toString()));
	}

	/**
	 * Mapping types that need an HTTP error status, paired with the HttpStatus constant name. For
	 * example, "no_data" makes the generated code set jfcErrorHttpStatus to HttpStatus.NOT_FOUND
	 * before returning.
	 */
	private static final String MappingTypeHttpStatusLists[][] = {
		{"lock_error", "CONFLICT"},
		{"no_data", "NOT_FOUND"},
	};

	private static final Map<String, String> MappingTypeHttpStatusMap;

	static {
		MappingTypeHttpStatusMap = new HashMap<String, String>();
		for (String[] MappingTypeHttpStatus: MappingTypeHttpStatusLists) {
			String mappingType = MappingTypeHttpStatus[0];
			String httpStatus = MappingTypeHttpStatus[1];
			MappingTypeHttpStatusMap.put(mappingType, httpStatus);
		}
	};

	protected void gGetForwardName(String tabinfo, StringBuilder sb,
			Mapping mapping) {
		// エラーステータスが必要な場合には、HTTP Status CodeをjfcErrorHttpStatusにセットする
		
		String httpStatus = MappingTypeHttpStatusMap.get(mapping.getType());
		// Types not in the table emit only the return statement.
		if (httpStatus != null) {
			sb.append (tabinfo); sb.append ("p.request.setAttribute");
			sb.append ("(");
			sb.append ("\"jfcErrorHttpStatus\"");
			sb.append (", ");
			sb.append ("HttpStatus.");
			sb.append (httpStatus);
			sb.append (")");
			sb.append (";");
			sb.append (CR);

		}
		
		sb.append (tabinfo); sb.append ("return (");
		sb.append ("getForwardName(\"");
		sb.append (mapping.getType());
		sb.append ("\")");
		sb.append (")");
		sb.append (";");
		sb.append (CR);
	}

	/** バリデーションの生成 */
	protected String gValidation (Model model)
	{
		return ((gValidation(model, null, false)));
	}

	/** バリデーションの生成(GetXmlオプション版) */
	protected String gValidationGetXml (Model model, Model rmodel)
	{
		return ((gValidation(model, rmodel, true)));
	}

	/** バリデーションの生成 */
	private String gValidation (Model model, Model rmodel, boolean isGetXml)
	{
		// /////////////////////////////////////////////////////////////////////////
		// 生成例:
		//                if (!ValidationHelper.validate(industry)) {
		//                        p.errors.addJfcerror
		//                                (getJFCErrorManager().getJfcerror
		//                                 ("industry.error.model.invalid", p.locale));
		//                        return (getForwardName("validerror"));
		//                }
		// /////////////////////////////////////////////////////////////////////////
		StringBuilder sb = new StringBuilder();

		// Without a validerror forward no validation block is generated at all.
		String refid = getForwardRefId(action, "validerror");
		if (refid == null || refid.length() == 0)
		{
			// 無ければ作成しない
			return ((sb.toString()));
		}

		Model targetmodel = null;
		Validation validation = AppSchemaUtil.getValidation(model);
		if (validation == null)
		{
			Object[] o = {action.getId(), model.getId()};
			logger.error (rman.getValue(
					"value.null.validation", o));
			return ((sb.toString()));
		}

		// Find the action the validerror forward refers to. If its idref is a model, that model's
		// key attributes are set before the error is returned.
		IProjectChoice[] choices = project.getContent();
		for (int i=0; i<choices.length; i++)
		{
			if (choices[i] instanceof Action)
			{
				Action _action = (Action)choices[i];
				if (_action.getId().equals(refid))
				{
					IRNode _node = _action.getIdrefAsIRNode();
					if (_node instanceof Model)
					{
						targetmodel = (Model)_node;
						break;
					}
				}
			}
		}

		Checklist checklist = validation.getChecklist();
		if (checklist == null)
		{
			Object[] o = {action.getId(), model.getId()};
			logger.error (rman.getValue(
					"value.null.checklist", o));
			return ("");
		}
		Checkitem[] checkitems = checklist.getCheckitem();
		if (checkitems == null)
		{
			Object[] o = {action.getId(), model.getId()};
			logger.error (rman.getValue(
					"value.null.checkitems", o));
			return ("");
		}

		sb.append ("        ");						sb.append ("// " + rman.getValue("struts.comment.validation")); sb.append (CR);
		sb.append ("        ");						sb.append ("if (!");
		sb.append (AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append (".validate(");
		sb.append (model.getId());
		sb.append (")) {");
		sb.append (CR);

		// targetmodelをセット
		if (targetmodel != null) {
			sb.append (gSetTargetModelAttribute(model.getId(), targetmodel, "            "));
		}

		sb.append ("            "); sb.append ("p.errors.addJfcerror"); sb.append (CR);
		// The message key is built from the modelId field, not from the model argument, so that
		// field must be set before this runs.
		sb.append ("                "); sb.append ("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.model.invalid\", p.locale));");
		sb.append (CR);

		// The XML variant writes the response directly and returns null. The output variable
		// defaults to the model id plus "_p", e.g. "industry" becomes "industry_p", unless rmodel
		// is given.
		if (isGetXml)
		{
			String id = model.getId();
			String rid = id + "_p";
			if (rmodel != null) {rid = rmodel.getId();}
			sb.append ("            ");			sb.append ("outputXml(p, " + rid + ");"); sb.append (CR);
			sb.append ("            ");			sb.append ("return null;"); sb.append (CR);
		}
		else
		{
			sb.append ("            ");			sb.append ("return (");
			sb.append ("getForwardName(\"");
			sb.append ("validerror");
			sb.append ("\")");
			sb.append (")");
			sb.append (";");
			sb.append (CR);
		}
		sb.append ("        ");                sb.append ("}");
		sb.append (CR);
		sb.append (CR);

		return ((sb.toString()));
	}

	protected String getForwardRefId (Action action, String type)
	{
		Forward forward = AppSchemaUtil.getForward(action);
		// A missing forward is logged and yields null, which callers treat as "nothing to
		// generate".
		if (forward == null) {
			logger.error (rman.getValue(
					"value.null.forward", action.getId()));
			return null;
		}

		String refid = null;
		Mapping[] mappings = forward.getMapping();
		// There is no break, so the last mapping of the given type wins. This differs from
		// gNoData, which takes the first. The type argument must not be null.
		for (int i=0; i<mappings.length; i++)
		{
			Mapping mapping = mappings[i];
			String _type = mapping.getType();
			if (type.equals(_type))
			{
				refid = mapping.getName();
				if (refid == null || refid.length() == 0) {
					refid = mapping.getContent();
				}
			}
		}
		return refid;
	}


	//
	// gSetTargetModelAttribute/0
	//

	/**
	 * gSetTargetModelAttribute
	 */
	protected String gSetTargetModelAttribute(String id, Model model)	{ return gSetTargetModelAttribute(id, model, "        "); }
	/** gSetTargetModelAttribute */
	protected String gSetTargetModelAttribute(String id, Model model, String basetab)	{ return gSetTargetModelAttribute(id, model, basetab, "request"); }

	/** gSetTargetModelAttribute */
	protected String gSetTargetModelAttribute(String id, Model model, String basetab, String target)
	{
		StringBuilder sb = new StringBuilder();

		String[][] _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, model);

		// A model without key columns produces no setters.
		if (_params == null || _params.length == 0)
		{
			// null または空の場合は何も出力しない
		}
		else // _params != null && _params.length != 0
		{
			for (int i=0; i<_params.length; i++)
			{
				String name = _params[i][0];
				String type = _params[i][1];
				sb.append (gSetTargetModelAttribute0(id, model, name, type, basetab, target));
			}
		}
		return ((sb.toString()));
	}

	/** gSetTargetModelAttribute */
	protected String gSetTargetModelAttribute0(
			String id,
			Model model,
			String mitem_name, String mitem_type,
			String basetab, String target)
	{
		StringBuilder sb = new StringBuilder();

		boolean isBranchValueCountUp = false;
		boolean okFlag = false;
		Model _model = null;
		// The key owner is the given model only when the ids match; otherwise it is looked up in
		// the project.
		if (model.getId().equals(id)) {
			_model = model;
		}
		else
		{
			_model = AppSchemaUtil.getModel(project, id);
		}

		String branchKeyName = null;
		// okFlagチェック
		for (IModelChoice imc : _model.getContent())
		{
			// MODELITEM
			if (imc instanceof Modelitem)
			{
				Modelitem _mitem = (Modelitem)imc;
				String _mitem_name = _mitem.getName();
				if (_mitem_name.equals(mitem_name))
				{
					okFlag = true;
					if (branchKeyName != null && branchKeyName.equals(mitem_name)) {
						isBranchValueCountUp = true;
					}
					break; // 見付かったら中止
				}
			} // MODELITEM
		}

		// okFlagチェック: 前方一致
		if (!okFlag)
		{
			// xxxxx_ookey => "xxxxx" => MODELITEM検索
			for (IModelChoice imc : _model.getContent())
			{
				// MODELITEM
				if (imc instanceof Modelitem)
				{
					Modelitem _mitem = (Modelitem)imc;
					String _mitem_name = _mitem.getName();
					// Prefix match: a key such as "xxxxx_ookey" is accepted when an item named
					// "xxxxx" exists. Masterref items never count as a match.
					if (mitem_name.startsWith(_mitem_name))
					{
						if ("masterref".equals(_mitem.getType())) {
							// masterrefは対象外
						} else {
							okFlag = true;
							break; // 見付かったら中止
						}
					}
				} // MODELITEM
			}
		}

		// okFlagチェック warning出力
		if (!okFlag)
		{
			// An unmatched key is reported only when the model has no foreign key pointing at id.
			// This is because such keys are expected to come from the referenced model.
			boolean needsWarningFlag = true;
			ForeignKey _fkeys[] = AppSchemaUtil.getForeignKey(model);
			if (_fkeys != null)
			{
				for (int j=0; j<_fkeys.length; j++)
				{
					if (id.equals(_fkeys[j].getIdref())) {
						needsWarningFlag = false;
						break; // 見付かったら中止
					}
				}
			}
			if (needsWarningFlag) {
				Object[] o = {getClassname(), id, mitem_name, model.getId()};
				logger.error (rman.getValue(
						"struts.comment.settargetmodel.invalid", o));
			}
		}

		// okFlagでない場合はコメントアウトして出力
		if (!okFlag)
		{
			// COMMENT開始StartTag
			sb.append (basetab);
			sb.append ("/");
			sb.append ("*");
			sb.append (CR);
		}
		sb.append (gSetAttributeStatement_pkey (id, mitem_name, mitem_type, isBranchValueCountUp, basetab, target));
		if (!okFlag) {
			// COMMENT終了EndTag
			sb.append (basetab);
			sb.append ("*");
			sb.append ("/");
			sb.append (CR);
		}

		return ((sb.toString()));
	}

	//
	// gSetAttributeStatementX
	//

	protected String gSetAttributeStatement(Model model, Modelitem mitem, String basetab)
	{
		StringBuilder sb = new StringBuilder();

		String id = model.getId();
		String name = mitem.getName();
		String mtype = model.getType();
		String type = mitem.getType();

		sb.append (basetab);
		sb.append ("p.request.setAttribute(\"");
		sb.append (StringUtil.convertJavaString(name));
		sb.append ("\",");
		sb.append (CR);

		// +++ ここで日付系のフォーマット文字列を作る +++

		if (JavaSourceGenerator.isDateOrTimeType(type) && !"date".equals(type)) {
			// date以外はformatする
			sb.append (CR);
			sb.append (basetab);
			sb.append (JavaSourceGenerator.getSimpleDateFormatDefinition(project, type));
			sb.append (CR);
			sb.append (CR);
		}

		// Presentation models skip the wrapper conversion even for basic types.
		if (JavaSourceGenerator.isBasicType(type) && !"presentation".equals(mtype)) {
			sb.append (basetab + "    ");
			sb.append (JavaSourceGenerator.getB2wc_method(type));
			sb.append ("(");
			sb.append (id);
			sb.append (getterFullMethod(name));
			sb.append ("));");
		} else {
			if ("masterref".equals(type) || "storeref".equals(type)) {
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef (mitem);
				if (relation == null) {
					logger.error(rman.getValue("value.null.relation", name));
					return (sb.toString());
				}
				if ("masterref".equals(type)) {
					sb.append(basetab + "    ");
					sb.append("Integer.toString(");
					sb.append(id);
					sb.append(getterFullMethod(name));
					// A masterref getter returns an array; its first element's id is stored as a
					// string.
					if (type.equals("masterref")) { sb.append("[0]"); }
					sb.append(".getId()));");
				} else {
					// roleid対応版
					IRNode node = relation.getIdrefAsIRNode();
					if (node == null || !(node instanceof Model)) {
						logger.error (rman.getValue(
								"value.null.relation.idref", relation.getIdref()));
						return (sb.toString());
					}
					Model rmodel = (Model)node;
					Modelitem rmitem = AppSchemaUtil.getModelitem(
							AppSchemaUtil.getRoleid(relation, project), rmodel);

					if (rmitem == null) {
						Object[] o = {model.getId(), name, relation.getIdref(),
								AppSchemaUtil.getRoleid(relation, project)};
												logger.error (rman.getValue(
																"value.null.relation.roleid", o));
						return (sb.toString());
					} else {
						String rtype = rmitem.getType();
						if (JavaSourceGenerator.isBasicType(rtype)) {
							sb.append(basetab + "    ");
							sb.append(JavaSourceGenerator.getB2wc_method(type));
							sb.append("(");
							sb.append(id);
							sb.append(getterFullMethod(name));
							sb.append("));");
						} else {
							sb.append(basetab + "    ");
							sb.append("(String)");
							sb.append(id);
							sb.append(getterFullMethod(name));
							sb.append(");");
						}
					}
				}
			} else if ("date".equals(type)) {
				sb.append("DateTimeUtil.getDate(");
				sb.append(id);
				sb.append(getterFullMethod(name));
				sb.append("));");
			} else if ("time".equals(type)
					|| "dateTime".equals(type)) {
				sb.append("(" + id + getterFullMethod(name) + " != null) ? ");
				sb.append("fmt.format(");
				sb.append(id); sb.append (getterFullMethod(name));
				sb.append (")");sb.append (" : null");
				sb.append (");");
			} else {
				sb.append (basetab + "    ");
				sb.append ("(" + id + getterFullMethod(name) + " != null) ? ");
				sb.append ("(String)");
				sb.append (id);
				sb.append (getterFullMethod(name));
				sb.append (" : null");
				sb.append (");");
			}
		}
		sb.append (CR);

		return ((sb.toString()));
	}

	protected String gSetAttributeStatement_pkey(String id, String name, String type, boolean isBranchValueCountUp, String basetab, String target)
	{
		StringBuilder sb = new StringBuilder();

		boolean isNeedsEncodePrimaryKey = false;
		// For update and delete actions, string key values are wrapped in
		// JFCUtils.encodePrimaryKey.
		if (action != null
				&& ("update".equals(action.getType())
						|| "delete".equals(action.getType())))
		{
			isNeedsEncodePrimaryKey = true;
		}
		// Each date or time key gets its own formatter variable, e.g. key "birthday" declares
		// fmt_birthday, so several keys can share one generated method.
		String fmt_varname = "fmt_" + name;

		if (JavaSourceGenerator.isDateOrTimeType(type)) {
			sb.append (basetab);
			sb.append (ControllerGenerator2.getFixedLocaleSimpleDateFormatDefinition(project, fmt_varname, type));
			sb.append (CR);
		}

		sb.append (basetab);
		// Only "request" and "redirectmap" are recognized as targets.
		if ("request".equals(target)) {
			sb.append ("p.request.setAttribute(\"");
		} else if ("redirectmap".equals(target)) {
			sb.append ("p.redirectMap.put(\"");
		}

		else {assert (false) : "unknown target";}
		sb.append (StringUtil.convertJavaString(name));
		sb.append ("\",");
		sb.append (CR);

		// Ids ending in "_p" skip the basic-type conversion and fall through to the date or cast
		// branches.
		if (JavaSourceGenerator.isBasicType(type)
				&& !id.endsWith("_p")
		) {
			sb.append (basetab + "    ");
			sb.append (JavaSourceGenerator.getB2wc_method(type));
			sb.append ("(");
			sb.append (id); sb.append (getterFullMethod(name));
			if (isBranchValueCountUp) { sb.append ("+1"); }
			sb.append ("));");
		}
		else if (JavaSourceGenerator.isDateOrTimeType(type)) {
			sb.append (basetab + "    ");
			sb.append ("(" + id + getterFullMethod(name) + " != null) ? ");
			sb.append (fmt_varname + ".format(");
			sb.append (id); sb.append (getterFullMethod(name));
			sb.append (")");sb.append (" : null");
			sb.append (");");
		}
		else
		{
			sb.append (basetab + "    ");
			sb.append ("(" + id + getterFullMethod(name) + " != null) ? ");
			if (isNeedsEncodePrimaryKey != false) {sb.append ("JFCUtils.encodePrimaryKey(");}
			sb.append ("(String)");
			sb.append (id);
			sb.append (getterFullMethod(name));

			if (isNeedsEncodePrimaryKey != false) {sb.append (")");}
			sb.append (" : null");
			sb.append (");");
		}

		sb.append (CR);

		return ((sb.toString()));
	}

	protected String gSetAttributeStatement_direct(String name, String basetab)
	{
		StringBuilder sb = new StringBuilder();

		// 複合キーでないときのみ、そのまま利用する。
		if (name.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0)
		{
			sb.append (basetab);
			sb.append ("p.request.setAttribute(\"");
			sb.append (StringUtil.convertJavaString(name));
			sb.append ("\", ");
			sb.append ("JFCUtils.decodePrimaryKey(");
			sb.append (name);
			sb.append ("));");
			sb.append (CR);
		}

		// 複合キーのときは、分割した各キーごとにセットする
		else
		{
			// A composite key sets one attribute per part. Each part is taken by index from the
			// full value, e.g. two parts give separatePrimaryKey(..., 0) and
			// separatePrimaryKey(..., 1).
			String[] tokens = name.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
			for (int i = 0; i < tokens.length; i++)
			{
				String token = tokens[i];
				sb.append (basetab);
				sb.append ("p.request.setAttribute(\"");
				sb.append (StringUtil.convertJavaString(token));
				sb.append ("\",");
				sb.append (CR);
				sb.append (basetab + "    ");
				sb.append ("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(");
				sb.append (name);
				sb.append (", ");
				sb.append (i);
				sb.append ("))");
				sb.append (");");
				sb.append (CR);
			}
		}

		return (sb.toString());
	}

}
