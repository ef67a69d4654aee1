/*
 * Generates Java source text for one basic-type model item of a helper class. process sends single
 * items to gBasictype_single and multiple items to gBasictype_multi. Each branch emits a one-line
 * s2p_basictype or s2p_multibasictype call when the per-model compatibility flag is on and no
 * hidden or readonly control applies. Otherwise it writes an expanded block that copies the model
 * value into a fresh model-item object, carries over error codes and stores it on the form. The
 * type, project and model fields are shared by both branches. HelperGenerator_s2p_control, fetched
 * per model id, supplies the prepare, finish and error-code snippets spliced into the output.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 基本タイプの汎用ヘルパークラスジェネレータです.
 * 
 */
public class HelperGenerator_s2p_basictype implements ISourceVariable
{
	/** 生成対象の基本タイプ名です. */
	protected String type;

	/** JFCのプロジェクト情報です. */
	protected Project project;

	/** ヘルパークラスを生成するアクションモデルです. */
	protected Model model;

	/** ログです. */
	protected Logger logger = LogManager
			.getLogger(HelperGenerator_s2p_basictype.class.getName());

	/** リソースマネージャー */
	protected ResourceManager rman;

	/**
	 * コンストラクタ
	 * 
	 * @param type
	 *            生成対象の基本タイプ名
	 * @param project
	 *            JFCのプロジェクト情報
	 * @param model
	 *            ヘルパークラスを生成するアクションモデル
	 */
	public HelperGenerator_s2p_basictype(String type, Project project,
			Model model)
	{
		// The type field names the basic type and drives the comment text, zero-clear comparisons
		// and value conversions in the generated code; model is the action model used to resolve
		// nested item names.
		this.type = type;
		this.project = project;
		this.model = model;
		// The resource bundle supplies the error message for unresolved nesting and the per-type
		// comment text written into the generated source.
		rman = ResourceManagerFactory
				.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * プロセスメソッドです.
	 * 
	 * @param item
	 *            プロセス対象モデル項目
	 * @param rmodel
	 *            モデル
	 * @return 基本タイプのソース
	 */
	protected String process(Modelitem item, Model rmodel)
	{
		// Top-level entry with no indentation and nest level 0; the null id and rid later fall
		// back to model.getId() and rmodel.getId().
		return process(item, rmodel, "", 0, null, null);
	}

	/**
	 * プロセスメソッドです.
	 * 
	 * @param item
	 *            プロセス対象モデル項目
	 * @param rmodel
	 *            モデル
	 * @param basetab
	 *            基底のインデントスペース
	 * @param nestlevel
	 *            ネストレベル
	 * @param id
	 *            アクションFormインスタンスID
	 * @param rid
	 *            Helperクラスで参照対象にするモデルオブジェクト
	 * @return 基本タイプのソース
	 */
	protected String process(Modelitem item, Model rmodel, String basetab,
			int nestlevel, String id, String rid)
	{
		// Only the multiple flag decides the branch; both branches take the same arguments and
		// return source text, or an empty string when nothing is generated.
		if (!item.getMultiple())
		{
			// 単一項目
			return gBasictype_single(item, rmodel, basetab, nestlevel, id, rid);
		}
		else
		{
			// 複数項目
			return gBasictype_multi(item, rmodel, basetab, nestlevel, id, rid);
		}
	}

	/**
	 * 単一項目のヘルパークラスのソースを生成します.
	 * 
	 * @param item
	 *            プロセス対象モデル項目
	 * @param rmodel
	 *            モデル
	 * @param basetab
	 *            基底のインデントスペース
	 * @param nestlevel
	 *            ネストレベル
	 * @param id
	 *            アクションFormインスタンスID
	 * @param rid
	 *            Helperクラスで参照対象にするモデルオブジェクト
	 * @return 単一項目のヘルパークラスのソース
	 */
	protected String gBasictype_single(Modelitem item, Model rmodel,
			String basetab, int nestlevel, String id, String rid)
	{
		// 楽観ロックは対象外
		String optimisticLockitem = rmodel.getOptimisticLock();
		// The item that rmodel names as its optimistic lock gets no code at all; the blank check
		// keeps an unset lock name from matching anything.
		if (StringUtils.isNotBlank(optimisticLockitem)
				&& optimisticLockitem.equals(item.getName()))
		{
			return "";
		}

		StringBuilder sb = new StringBuilder();

		// varname is the item's element name at this nest level; if it cannot be resolved the
		// method logs and returns empty text below.
		String prename = SourceGenerator.getElementNameByNestLevel(
				item.getName(), nestlevel);
		String varname = prename;

		String pre_fullname = SourceGenerator.getFullNameByNestLevel(
				item.getName(), nestlevel);
		// The item definition is looked up by its nest-level full name in the action model field,
		// not in rmodel, and may be null; the zero-clear checks later test for that.
		Modelitem pre_mitem = AppSchemaUtil
				.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil
				.getModelitemClassname(pre_mitem);

		if (varname == null)
		{
			logger.error(rman.getValue("helper.comment.nesterror", model
					.getId()));
			return sb.toString();
		}

		// Callers that pass null get the model ids as the form instance name and the referenced
		// model object name.
		id = (id == null) ? model.getId() : id;
		rid = (rid == null) ? rmodel.getId() : rid;

		// 非表示情報
		Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);

		// 読み取り専用
		Control controlReadonly = AppSchemaUtil
				.getControlTypeIsReadonly(pre_mitem);

		// 親コンテナがreadonly
		Control controlContainerReadonly = (nestlevel > 0) ? AppSchemaUtil
				.getContainerControlTypeIsReadonly(pre_mitem, model) : null;

		// Naming scheme for the generated locals: for varname "price", "_price0" holds the form's
		// existing item and "_price" the newly built one.
		String instancename = "_" + varname;

		// The control helper is obtained per action model id and receives this generator; its
		// snippets must line up with the ret flag and indentation used here.
		HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control
				.getInstance(model.getId(), project, this);

		// An item not marked must is still treated as required when its name equals any primary
		// key column of rmodel. Required items skip the hasXxx check and are never rendered as an
		// empty string.
		boolean isMust = item.getMust();
		if (!isMust)
		{
			// プライマリーキーカラムは必須にする
			PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKey(rmodel);
			if (pkey != null)
			{
				for (int i = 0; i < pkey.length; i++)
				{
					if (varname.equals(pkey[i].getName()))
					{
						isMust = true;
						break;
					}
				}
			}
		}

		// 表示フォーマット
		String numberformat = null;
		// The first non-blank number format wins. Actions bound to rmodel are scanned in order,
		// and within each action the first presentation with a display item of this name is used.
		Action[] actions = AppSchemaUtil.getActionByModelId(project, rmodel
				.getId());
		for (Action action : actions)
		{
			Presentation[] presentations = AppSchemaUtil.getPresentation(
					project, action);
			Displayitem ditem = null;
			if (presentations != null)
			{
				for (Presentation presentation : presentations)
				{
					ditem = AppSchemaUtil.getDisplayitem(item.getName(),
							presentation);
					if (ditem != null)
					{
						break;
					}
				}
				if (ditem != null)
				{
					numberformat = ditem.getNumberformat();
				}
			}
			if (StringUtils.isNotBlank(numberformat))
			{
				break;
			}
		}
		// Default when no presentation gives a format: "###.0" for double or float items, "###"
		// for every other type; from here on numberformat is never blank.
		if (StringUtils.isBlank(numberformat))
		{
			String itemtype = AppSchemaUtil.getModelitemType(project, rmodel
					.getId(), item, "roleid");
			if ("double".equals(itemtype)
					|| "float".equals(itemtype))
			{
				numberformat = "###.0";
			}
			else
			{
				numberformat = "###";
			}
		}

		// フレームワークの使用
		if (CompatibilityManager.getInstance().getBooleanValue(
				"jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework."
						+ model.getId())
				&& controlHidden == null
				&& controlReadonly == null
				&& pre_mitem != null && !pre_mitem.getZeroClear()
				&& controlContainerReadonly == null)
		{
			// Reached only with the framework flag on, no hidden or readonly control, a resolved
			// item without zero clear and no readonly container. This local type shadows the field
			// and holds the converted name of the item type looked up through id.
			String type = SourceGeneratorUtil.b2wc(AppSchemaUtil
					.getModelitemType(id, item, "roleid", false));
			// Argument order of the generated call: form id, model reference, quoted item name,
			// type class, package-qualified item class, required flag, then optional extras and
			// finally p and itemSet.
			sb.append(basetab + "        ");
			sb.append("s2p_basictype(");
			sb.append(id).append(", ");
			sb.append(rid).append(", ");
			sb.append("\"").append(varname).append("\", ");
			sb.append(type).append(".class, ");
			// Package name and class name are appended with no separator between them.
			sb.append(AppSchemaUtil.getPackagename(model, project));
			sb.append(AppSchemaUtil.getModelitemClassname(item)).append(
					".class, ");
			sb.append(isMust).append(", ");
			// The extra true argument appears only for nested items whose id does not end in "_cp"
			// and that are not autokeys, so the call's argument count varies.
			if(nestlevel>0&&!id.endsWith("_cp")&&item.getAutokey()==false) {
				sb.append("true").append(", ");				
			}
			if (StringUtils.isNotEmpty(numberformat))
			{
				numberformat = StringUtil.removePreAndPostWhitespace(numberformat);
				// Three format forms. A SESSION or ATTRIBUTE prefix becomes an unquoted runtime
				// expression. "${ fmt }" becomes rid followed by the full getter for item "fmt".
				// Anything else, such as ###.0, becomes an escaped string literal "###.0".
				if(numberformat.startsWith("SESSION")||numberformat.startsWith("ATTRIBUTE")) {
					numberformat = AppSchemaUtil
							.convertRuntimeFormat(numberformat);
					sb.append(numberformat).append(", ");
				} else if(numberformat.startsWith("${")&&numberformat.endsWith("}")) {
					// ${}で囲まれた項目名の値をフォーマットとする
					String itemname = numberformat
							.substring(2, numberformat.length() - 1);
					itemname = StringUtil.removePreAndPostWhitespace(itemname);
					sb.append(rid).append(
							JavaSourceGenerator.getterFullMethod(itemname))
							.append(", ");
				} else {
					sb.append("\"").append(StringUtil.convertJavaString(numberformat)).append("\", ");					
				}
			}
			// The framework call replaces the whole expanded block, so the method returns here.
			sb.append("p, itemSet);").append(CR);
			return sb.toString();
		}

		// From here on the expanded form is written, starting with a comment line naming the item
		// and its type.
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("// " + varname + " : ");
		sb.append(rman.getValue("helper.comment." + type));
		sb.append(CR);

		// コントロールのreadonly/hiddenがtrueの場合,nullクリアを行う
		String mtab = "";
		// A null itemSet in the generated code means every item is processed; otherwise only items
		// whose name it contains.
		sb.append(basetab + "        ");
		sb.append("if (itemSet == null || itemSet.contains(\"" + varname
				+ "\")) {");
		sb.append(CR);

		// The prepare snippet must come first because the hidden branch below tests ret, which
		// this method never declares itself.
		if (controlHidden != null || controlReadonly != null)
		{
			sb.append(hcon.gPrepare(rmodel, pre_mitem, basetab
					+ "    "));
			sb.append(CR);
		}
		// For hidden items the rest of the block only runs when ret is true; mtab adds four spaces
		// to every nested line until the matching brace near the end.
		if (controlHidden != null)
		{
			sb.append(basetab + "            ");
			sb.append("if (ret) {");
			sb.append(CR);
			mtab = "    ";
		}

		// 一時Modelitemインスタンス
		sb.append(basetab + mtab + "            ");
		// Captures the item already on the form, or null, so its error code can be copied onto the
		// new instance later.
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append(instancename + "0 =");
		sb.append(CR);
		sb.append(basetab + mtab + "                ");
		sb.append("(");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" != null) ? ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" : null;");
		sb.append(CR);

		// Modelitemインスタンス
		sb.append(basetab + mtab + "            ");
		// A fresh item object is always built; the form's old one is only read.
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append(instancename);
		sb.append(" = ");
		sb.append("new ");
		sb.append(pre_mitem_classname);
		sb.append("();");
		sb.append(CR);

		// 内容セット
		String target_id = rid;
		// target_id is where values are read from. It stays rid unless a hidden or readonly
		// control makes the generated code choose a __target object.
		if (controlHidden != null || controlReadonly != null)
		{
			String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

			String rclassname = AppSchemaUtil.getClassname(rmodel);

			// For a child item the generated code picks the container array from the chosen model
			// and takes element i when in range, else the variable named after the container. The
			// i comes from enclosing generated code, and if the container item is not found
			// target_id stays rid.
			if (AppSchemaUtil.hasChildPart(item.getName()))
			{
				String pname = AppSchemaUtil.getParentPart(item.getName());
				Modelitem cont_mitem = AppSchemaUtil.getModelitem(pname, rmodel);
				if (cont_mitem != null)
				{
					String cont_mitem_classname = AppSchemaUtil
							.getModelitemClassname(cont_mitem);
					sb.append(basetab + mtab + "            ");
					sb.append(rpackagename);
					sb.append(rclassname);
					sb.append(" __target_model = ");

					// In UPDATE mode with preserved initial data and an absent value (hasXxx false
					// for optional items, zero for required ones), the preserved model is read.
					// Listed commands and input-error or container operations exclude this.
					sb.append("(mode == UPDATE && ");
					sb.append("__" + rmodel.getId() + "_preserve_init");
					sb.append(" != null");
					sb.append(" && ");
					if (!isMust)
					{
						sb.append("!");
						sb.append(rid);
						sb.append(JavaSourceGenerator.checkFullMethod(varname));
					}
					else
					{
						sb.append(rid);
						sb.append(JavaSourceGenerator.getterFullMethod(varname));
						sb.append(" == 0");
					}
					sb.append(" && p.cmd != CommandType.GetXml");
					sb.append(" && p.cmd != CommandType.AsIs");
					sb.append(" && p.cmd != CommandType.UserDefined");
					sb.append(" && p.cmd != CommandType.BackInsert");
					sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
					sb.append(" && !JFCUtils.isContainerOperationCommand(p)");

					sb.append(") ? ");

					sb.append("__" + rmodel.getId() + "_preserve_init");
					sb.append(" : ");
					// The fallback is the object named by rmodel's id, not rid.
					sb.append(rmodel.getId());
					sb.append(";");
					sb.append(CR);

					sb.append(basetab + mtab + "            ");
					sb.append(rpackagename);
					sb.append(cont_mitem_classname);
					sb.append("[] ");
					sb.append("__target_" + pname + "_ary = ");
					sb.append("__target_model");
					sb.append(JavaSourceGenerator.getterFullMethod(pname));
					sb.append(";");
					sb.append(CR);

					sb.append(basetab + mtab + "            ");
					sb.append(rpackagename);
					sb.append(cont_mitem_classname);
					sb.append(" __target = ");
					sb.append("(");
					sb.append("__target_" + pname + "_ary != null && i < ");
					sb.append("__target_" + pname + "_ary.length) ? ");
					sb.append("__target_" + pname + "_ary[i] : " + pname + ";");
					sb.append(CR);
					target_id = "__target";
				}
			}
			else
			{

				// Same preserved-data choice for a top-level item, except the check uses
				// isInputErrorOrClearButton rather than the add/remove variant, and __target is
				// the model itself.
				sb.append(basetab + mtab + "            ");
				sb.append(rpackagename);
				sb.append(rclassname);
				sb.append(" __target = ");

				sb.append("(mode == UPDATE && ");
				sb.append("__" + rmodel.getId() + "_preserve_init");
				sb.append(" != null");
				sb.append(" && ");
				if (!isMust)
				{
					sb.append("!");
					sb.append(rid);
					sb.append(JavaSourceGenerator.checkFullMethod(varname));
				}
				else
				{
					sb.append(rid);
					sb.append(JavaSourceGenerator.getterFullMethod(varname));
					sb.append(" == 0");
				}
				sb.append(" && p.cmd != CommandType.GetXml");
				sb.append(" && p.cmd != CommandType.AsIs");
				sb.append(" && p.cmd != CommandType.UserDefined");
				sb.append(" && p.cmd != CommandType.BackInsert");
				sb.append(" && !JFCUtils.isInputErrorOrClearButton(p)");
				sb.append(" && !JFCUtils.isContainerOperationCommand(p)");
				sb.append(") ? ");

				sb.append("__" + rmodel.getId() + "_preserve_init");
				sb.append(" : ");
				sb.append(rmodel.getId());
				sb.append(";");
				sb.append(CR);
				target_id = "__target";
			}
		}

		// ゼロクリア有効時の処理
		String ntab = "";
		// With zero clear, content and formatted text are set only when the value differs from the
		// type's valid-value constant; otherwise the new item keeps no content. ntab indents the
		// guarded lines.
		if (pre_mitem != null && pre_mitem.getZeroClear())
		{
			sb.append(basetab + mtab + "            ");
			sb.append("if (");
			sb.append(target_id);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(" != ");
			sb.append(JavaSourceGenerator.getValidValue(type));
			sb.append(") {");
			sb.append(CR);
			ntab = "    ";
		}
		sb.append(basetab + mtab + ntab + "            ");
		sb.append(instancename);
		sb.append(".setContent(");
		// For optional items the generated code calls hasXxx first and yields "" when it is false.
		// Required items convert the getter result directly.
		if (!isMust)
		{
			// 必須でない場合は空文字のサポートhasXxxメソッドで判断し、Xxxメソッドが呼び出し対象になる
			// まず、 "hasXxx"を呼び出して、trueならば"Xxx"を呼び出して、falseならば"" を返す。
			sb.append(CR);
			sb.append(basetab + mtab + ntab + "                ");
			sb.append("(");
			sb.append(target_id);
			sb.append(JavaSourceGenerator.checkFullMethod(varname));
			sb.append(") ? ");
			sb.append(JavaSourceGenerator.getB2wc_method(type));
			sb.append("(");
			sb.append(target_id);
			sb.append(".");
			sb.append(JavaSourceGenerator.getterMethod(varname));
			sb.append("()");
			sb.append(") : \"\"");
			sb.append(");"); // setContent
			sb.append(CR);
		}
		else
		{
			sb.append(JavaSourceGenerator.getB2wc_method(type));
			sb.append("(");
			sb.append(target_id);
			sb.append(".");
			sb.append(JavaSourceGenerator.getterMethod(varname));
			sb.append("()");
			sb.append("));"); // getB2wc_method setContent
			sb.append(CR);
		}

		// The formatted text uses a DecimalFormat built from the format string as a literal,
		// guarded by hasXxx for optional items.
		if (numberformat != null)
		{
			// 内容セット(formatted)
			sb.append(basetab + mtab + ntab + "            ");
			sb.append(instancename);
			sb.append(".setFormatted(");
			sb.append(CR);
			if (!isMust)
			{
				sb.append(basetab + mtab + ntab + "                ");
				sb.append("(");
				sb.append(target_id);
				sb.append(JavaSourceGenerator.checkFullMethod(varname));
				sb.append(") ? ");
				sb.append("new java.text.DecimalFormat(\"");
				sb.append(StringUtil.convertJavaString(numberformat));
				sb.append("\").format(");
				sb.append(target_id);
				sb.append(".");
				sb.append(JavaSourceGenerator.getterMethod(varname));
				sb.append("()");
				sb.append(") : \"\"");
				sb.append(");"); // setFormatted
				sb.append(CR);
			}
			else
			{
				sb.append("new java.text.DecimalFormat(\"");
				sb.append(StringUtil.convertJavaString(numberformat));
				sb.append("\").format(");
				sb.append(target_id);
				sb.append(".");
				sb.append(JavaSourceGenerator.getterMethod(varname));
				sb.append("()");
				sb.append("));"); // setFormatted
				sb.append(CR);
			}
		}

		// ゼロクリア有効時の処理
		if (pre_mitem != null && pre_mitem.getZeroClear())
		{
			// Closes the zero-clear guard at the outer indentation, so it must match the condition
			// opened above.
			sb.append(basetab + mtab + "            ");
			sb.append("}");
			sb.append(CR);
		}

		// エラーコードセット
		sb.append(basetab + mtab + "            ");
		// An error code on the previous form item is copied to the new one, and the control helper
		// adds its own error handling inside the same guard.
		sb.append("if (");
		sb.append(instancename + "0 != null) {");
		sb.append(CR);
		sb.append(basetab + mtab + "                ");
		sb.append(instancename);
		sb.append(".setErrorcode(");
		sb.append(instancename + "0");
		sb.append(".getErrorcode());");
		sb.append(CR);
		sb.append(hcon.gSetErrorcode(instancename, basetab + mtab
				+ "                "));
		sb.append(basetab + mtab + "            ");
		sb.append("}");
		sb.append(CR);

		// A readonly control with its clear flag set nulls the content whenever ret is false.
		if (controlReadonly != null && controlReadonly.getClear())
		{
			sb.append(basetab + mtab + "            ").append("if (!ret) {")
					.append(CR);
			sb.append(basetab + mtab + "                ");
			sb.append(instancename);
			sb.append(".setContent(null);");
			sb.append(CR);
			sb.append(basetab + mtab + "            ").append("}").append(
					CR);
		}
		// The new instance replaces the form's item through the setter on id.
		sb.append(basetab + mtab + "            ");
		sb.append(id);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(varname));
		sb.append("(");
		sb.append(instancename);
		sb.append(");");
		sb.append(CR);
		// Nested items that are neither readonly nor autokeys also get sortable handling, which
		// takes the container readonly control.
		if (nestlevel > 0 && controlReadonly == null && !item.getAutokey())
		{
			HelperGenerator_s2p.setSortableProcess(id, varname,
					controlContainerReadonly, basetab + mtab + "            ",
					sb);
		}
		// The readonly finish snippet is indented one step deeper inside any hidden block.
		if (controlReadonly != null)
		{
			// 読み取り専用
			sb.append(hcon.gFinish(rmodel, instancename, id, pre_mitem, basetab
					+ "    " + mtab));
		}
		// Closing braces are written innermost first, the hidden ret block before the itemSet
		// guard, so indentation and nesting stay balanced.
		if (controlHidden != null)
		{
			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);
		}
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * 複数項目のヘルパークラスのソースを生成します.
	 * 
	 * @param item
	 *            プロセス対象のモデル項目
	 * @param rmodel
	 *            モデル情報
	 * @param basetab
	 *            基底インデントスペース
	 * @param nestlevel
	 *            ネストレベル
	 * @param id
	 *            アクションFormInstanceID
	 * @param rid
	 *            Helperクラスにて参照対象にするモデルオブジェクト名
	 * @return 複数項目のヘルパークラスのソース
	 */
	protected String gBasictype_multi(Modelitem item, Model rmodel,
			String basetab, int nestlevel, String id, String rid)
	{
		// Same name resolution and id defaults as the single-item branch, but there is no
		// optimistic-lock skip and no container readonly lookup.
		StringBuilder sb = new StringBuilder();

		String prename = SourceGenerator.getElementNameByNestLevel(
				item.getName(), nestlevel);
		String varname = prename;

		String pre_fullname = SourceGenerator.getFullNameByNestLevel(
				item.getName(), nestlevel);
		Modelitem pre_mitem = AppSchemaUtil
				.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil
				.getModelitemClassname(pre_mitem);

		if (varname == null)
		{
			logger.error(rman.getValue("helper.comment.nesterror", model
					.getId()));
			return sb.toString();
		}

		id = (id == null) ? model.getId() : id;
		rid = (rid == null) ? rmodel.getId() : rid;

		// 非表示情報
		Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);

		// 読み取り専用
		Control controlReadonly = AppSchemaUtil
				.getControlTypeIsReadonly(pre_mitem);

		String instancename = "_" + varname;

		HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control
				.getInstance(model.getId(), project, this);

		// The framework shortcut here needs only the flag and no hidden or readonly control; zero
		// clear goes in as a boolean argument, and the item class carries no package prefix.
		if (CompatibilityManager.getInstance().getBooleanValue(
				"jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework."
						+ model.getId())
				&& controlHidden == null && controlReadonly == null)
		{
			sb.append(basetab + "        ");
			sb.append("s2p_multibasictype(");
			sb.append(id).append(", ");
			sb.append(rid).append(", ");
			sb.append("\"").append(varname).append("\", ");
			sb.append(AppSchemaUtil.getModelitemClassname(item)).append(
					".class, ");
			if (pre_mitem != null && pre_mitem.getZeroClear())
			{
				sb.append("true, ");
			}
			else
			{
				sb.append("false, ");
			}
			sb.append("p, itemSet);").append(CR);
			return sb.toString();
		}

		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("// " + varname + " : Multiple " + type);
		sb.append(CR);



		sb.append(basetab + "        ");
		sb.append("if (itemSet == null || itemSet.contains(\"" + varname
				+ "\")) {");
		sb.append(CR);
		// Raw values come from the referenced model as an array of the basic type.
		sb.append(basetab + "            ");
		sb.append(type);
		sb.append("[] ");
		sb.append(varname + "_ary = ");
		sb.append(rid);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(";");
		sb.append(CR);

		// コントロールのhiddenがtrueの場合,null設定しない
		if (controlHidden != null)
		{
			sb.append(basetab + "            ");
			sb.append("if (");
			sb.append(varname + "_ary");
			sb.append(" == null || ");
			sb.append(varname + "_ary");
			sb.append(".length == 0");
			sb.append(" && mode == UPDATE");
			sb.append(") {");
			sb.append(CR);

			sb.append(basetab + "                ");
			sb.append("if (");
			sb.append("__" + rmodel.getId() + "_preserve_init");
			sb.append(" != null");
			sb.append(" && !JFCUtils.isInputErrorOrClearButton(p)");
			sb.append(") {");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append(varname + "_ary");
			sb.append(" = ");
			sb.append("__" + rmodel.getId() + "_preserve_init");
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(";");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("} else {");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append(varname + "_ary");
			sb.append(" = ");
			sb.append("__" + rid);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(";");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("}");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);
		}

		// Item objects are collected in this list and stored on the form as an array at the end.
		sb.append(basetab + "            ");
		sb.append("List<");
		sb.append(pre_mitem_classname);
		sb.append("> ");
		sb.append(varname + "_list");
		sb.append(" = new ArrayList<");
		sb.append(pre_mitem_classname);
		sb.append(">();");
		sb.append(CR);

		if (controlHidden != null || controlReadonly != null)
		{
			sb.append(hcon.gPrepare(rmodel, pre_mitem, basetab
					+ "    "));
			sb.append(CR);
		}
		// The form's previous item array, or null, is kept so error codes and invalid input can be
		// carried per index.
		sb.append(basetab + "            ");
		sb.append(pre_mitem_classname);
		sb.append("[] ");
		sb.append(instancename + "0_ary =");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("(");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" != null) ?");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" : null;");
		sb.append(CR);

		// size is the longer of the two arrays. For example 2 values and 3 old items give 3
		// entries, the third having only the copied error code.
		sb.append(basetab + "            ");
		sb.append("int size = Math.max(");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("(");
		sb.append(varname + "_ary != null ? " + varname + "_ary.length : 0),");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("(");
		sb.append("_"
				+ varname
				+ "0_ary != null ? "
				+ "_"
				+ varname
				+ "0_ary.length : 0));"); // Math.max
		sb.append(CR);

		sb.append(basetab + "            ");
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append(instancename);
		sb.append(" = null;");
		sb.append(CR);
		// Entries are built only when the value array exists, and for hidden items only when ret
		// is true; ids run 1, 2, 3 in index order.
		sb.append(basetab + "            ");
		sb.append("if (");
		sb.append(varname + "_ary != null");
		if (controlHidden != null)
		{
			sb.append(" && ret");
		}
		sb.append(") {");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("int _idx = 1;");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("for (int i=0; i<size; i++) {");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(instancename);
		sb.append(" = new ");
		sb.append(pre_mitem_classname);
		sb.append("();");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(instancename);
		sb.append(".setId(_idx++);");
		sb.append(CR);
		sb.append(basetab + "                    ");
		// Content is set only for indexes within the value array.
		sb.append("if (");
		sb.append(varname + "_ary != null && " + varname + "_ary.length > i) {");
		sb.append(CR);

		String mtab = "";
		// With zero clear, a value equal to the type's valid-value constant becomes empty content
		// instead of its string form.
		if (pre_mitem != null && pre_mitem.getZeroClear())
		{
			sb.append(basetab + "                        ");
			sb.append("if (");
			sb.append(varname + "_ary[i] != ");
			sb.append(JavaSourceGenerator.getValidValue(type));
			sb.append(") {");
			sb.append(CR);
			mtab = "    ";
		}
		sb.append(basetab + mtab + "                        ");
		sb.append(instancename);
		sb.append(".setContent(");
		// The value is converted through the toString of the type name returned by b2wc.
		sb.append(JavaSourceGenerator.b2wc(type));
		sb.append(".toString(");
		sb.append(varname);
		sb.append("_ary[i]));");
		sb.append(CR);
		if (pre_mitem != null && pre_mitem.getZeroClear())
		{
			sb.append(basetab + "                        ");
			sb.append("} else {");
			sb.append(CR);
			sb.append(basetab + "                            ");
			sb.append(instancename);
			sb.append(".setContent(\"\");");
			sb.append(CR);
		}
		// mtab is non-empty only when the zero-clear guard was opened, so this closes it exactly
		// then.
		if (mtab.length() > 0) {
			sb.append(basetab + "                        ");
			sb.append("}");
			sb.append(CR);			
		}
		sb.append(basetab + "                    ");
		sb.append("}");
		sb.append(CR);

		// Copies the old error code per index; when it is non-blank the old content also replaces
		// the converted value, so the previously entered input is shown again.
		sb.append(basetab + "                    ");
		sb.append("if (");
		sb.append(instancename + "0_ary != null && ");
		sb.append(instancename + "0_ary.length > i &&");
		sb.append(CR);
		sb.append(basetab + "                        ");
		sb.append(instancename + "0_ary[i] != null) {");
		sb.append(CR);
		sb.append(basetab + "                        ");
		sb.append(instancename);
		sb.append(".setErrorcode(");
		sb.append(instancename + "0_ary[i]");
		sb.append(".getErrorcode());");
		sb.append(CR);
		sb.append(basetab + "                        ");
		sb.append("if (StringUtils.isNotBlank(");
		sb.append(instancename + ".getErrorcode()");
		sb.append(")) {");
		sb.append(CR);
		sb.append(basetab + "                            ");
		sb.append(instancename);
		sb.append(".setContent(");
		sb.append(instancename + "0_ary[i]");
		sb.append(".getContent());");
		sb.append(CR);
		sb.append(basetab + "                        ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append("}");
		sb.append(CR);

		// Inside the loop the finish snippet gets a null form id, unlike the placeholder case
		// below.
		if (controlReadonly != null)
		{
			// 読み取り専用
			sb.append(hcon.gFinish(rmodel, instancename, null, pre_mitem,
					basetab + "            "));
		}
		sb.append(basetab + "                    ");
		sb.append(varname + "_list");
		sb.append(".add(");
		sb.append(instancename);
		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);

		// An empty list gets one blank item with id 1, so the setter never receives an empty array
		// unless the hidden ret check blocks it.
		sb.append(basetab + "            ");
		sb.append("if (");
		sb.append(varname + "_list.size() == 0");
		if (controlHidden != null)
		{
			sb.append(" && ret");
		}
		sb.append(") {");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append(instancename);
		sb.append(" = new ");
		sb.append(pre_mitem_classname);
		sb.append("();");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append(instancename);
		sb.append(".setId(1);");
		sb.append(CR);
		if (controlReadonly != null)
		{
			// 読み取り専用
			sb.append(hcon.gFinish(rmodel, instancename, id, pre_mitem, basetab
					+ "        "));
		}
		sb.append(basetab + "                ");
		sb.append(varname + "_list.add(");
		sb.append(instancename);
		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		// The list is converted to an array of the item class and stored on the form through the
		// setter.
		sb.append(basetab + "            ");
		sb.append(id);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(varname));
		sb.append("(");
		sb.append(varname + "_list.toArray(new ");
		sb.append(pre_mitem_classname);
		sb.append("[0])");
		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();

	}
}
