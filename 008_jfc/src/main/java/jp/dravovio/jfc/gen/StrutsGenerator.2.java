package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Usermethod;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * Struts 向けのアクションクラスのソースを生成する。
 * リトリーブ、フォワード、コマンド、ユーザー定義メソッド、
 * ScreenMessageListener の各メソッドのソースを作る。
 */
public abstract class StrutsGenerator extends ControllerGenerator2 implements
		IGeneratorFactory, IActionParameter {

	/**
	 * Must be set before gCommand, gDoOriginal, gRetrieveData or gScreenMessageListener runs,
	 * since they read it without a null check.
	 */
	protected Action		action;
	/**
	 * Passed to every gHook call together with the method and position names.
	 */
	protected StringBuilder	hsb;

	/**
	 * 対象モデルのオブジェクトを生成して返すメソッドretrieveDataを作る
	 * 
	 * @param rmodel
	 * @return
	 */
	@Override
	protected String gRetrieveData(Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p " + getActionParameterClassname() };
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.retrievedata"), msg_param, rman
						.getValue("struts.comment.retrievedata.retvalue")));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public Object retrieveData(");
		sb.append(getActionParameterClassname() + " p) {");
		sb.append(CR);
		String rid = rmodel != null ? rmodel.getId() : null;
		String rclassname = rmodel != null ? AppSchemaUtil
				.getClassname(rmodel) : null;
		// The "first" hook is emitted before the null check, so it appears even when the method
		// only returns null.
		sb.append(gHook("retrieveData", "first", "        ", hsb));
		if (rid == null) {
			// 取得対象がないときはnullを返す
			sb.append("        ");
			sb.append("return null;");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			return sb.toString();
		}

		// The variable is declared as null before the retrieve hook so that hook code can refer to
		// it before createObject assigns it.
		sb.append("        ");
		sb.append(rclassname);
		sb.append(" ");
		sb.append(rid);

		sb.append(" = null;");
		sb.append(CR);

		// リトリーブ固有処理
		sb.append(gRetrieveDataHook(rmodel, "        "));

		if (action.getMultipart() && rid != null) {
			// マルチパートの場合は、転送するファイルリストに送信ファイルを追加
			sb.append("        ");
			sb
					.append("MultiPartForm multi = (MultiPartForm)p.pageMap");
			sb.append(".get(BaseAction.MultiPagemapName);");
			sb.append(CR);
			sb.append("        ");
			sb
					.append("if (multi != null && multi.isMultipartContent(p.request)) {");
			sb.append(CR);
			Model smodel = AppSchemaUtil.getStoreModel(rmodel);
			sb.append("            ");
			sb.append("// "
					+ rman.getValue("struts.comment.addSendFilenameList"));
			sb.append(CR);
			sb.append("            ");
			// One FilenameList per page map, created on first use under the store model's id and
			// then reused to collect uploaded files across requests.
			sb
					.append("FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (filenamelist == null) {");
			sb.append(CR);
			sb.append("                ");
			sb.append("filenamelist = FilenameList.create(\""
					+ StringUtil.convertJavaString(smodel.getId()) + "\");");
			sb.append(CR);
			sb.append("            ");
			sb.append("    p.pageMap.put(\"__jfc_filenamelist\", filenamelist);");
			sb.append(CR);
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (multi != null) {");
			sb.append(CR);
			sb.append("                ");
			sb
					.append("filenamelist.addSendFilenameList(multi.getFileList());");
			sb.append(CR);
			sb.append("            ");
			sb.append("} else {");
			sb.append(CR);
			sb.append("                ");
			sb.append("logger.error(\"multipartform is null. skip adding filelist.\");");
			sb.append(CR);
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
			sb.append("        ");
			sb.append("}"); // if multi != null
			sb.append(CR);
			sb.append(CR);
		}

		sb.append("        ");
		sb.append(rid);
		sb.append(" = ");
		// The helper class name is derived from the model and project for the CreateObjectHelper
		// suffix, and that helper builds the returned object from p.
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project,
				"CreateObjectHelper"));
		sb.append(".createObject(p);");
		sb.append(CR);
		sb.append(gHook("retrieveData", "finish", "        ", hsb));
		sb.append("        ");
		sb.append("return (Object)");
		sb.append(rid);
		sb.append(";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * リトリーブ固有処理のソースを返す。ここでは何も生成しない。
	 * 
	 * @param model
	 * @param basetab
	 * @return
	 */
	@Override
	protected String gRetrieveDataHook(Model model, String basetab) {
		return "";
	}

	/**
	 * このアクションが外部にフォワードするURLを返すメソッドをつくる。
	 * 
	 * @param action
	 * @return
	 */
	@Override
	protected String gForwardUrl(Action action) {
		StringBuilder sb = new StringBuilder();
		Map<String, String> urlMap = new HashMap<>();
		Forward forward = AppSchemaUtil.getForward(action);
		if (forward == null) {
			return sb.toString();
		}

		if (forward != null) {
			Mapping[] mapping = forward.getMapping();
			for (int i = 0; i < mapping.length; i++) {
				Mapping map = mapping[i];
				String _type = map.getType();
				if ("cmd".equals(_type)) {
					// コマンドに関するマッピング
					String name = map.getName();
					if (name == null || name.length() == 0) {
						name = map.getContent();
					}
					// A cmd mapping must have a pattern; a null pattern fails at startsWith.
					String pattern = map.getPattern();
					String actionType = null;
					if (pattern.startsWith("Copy")) {
						actionType = "copy";
					} else if (pattern.startsWith("Update")) {
						actionType = "update";
					} else if (pattern.startsWith("Show")) {
						actionType = "show";
					}

					// コピー・更新・参照のときは対象アクションのIDを名前にする
					if (actionType != null) {
						Action _target = AppSchemaUtil
								.getActionByModelIdAndType(project, action
										.getIdref(), actionType);
						if (_target != null) {
							name = _target.getId();
							if (_target.getWizard()) {
								name += "1";
							}
						}
					}

					// A repeated pattern replaces the earlier name. HashMap order decides the
					// order of the generated startsWith tests.
					urlMap.put(pattern, name);
				}
			}
		}

		// 対象のマッピングがなければ不要
		if (urlMap.size() == 0) {
			return sb.toString();
		}

		String[] msg_param = { "action" };
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.forwardurl"), msg_param, "url name"));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String getForwardUrl(String action) {");
		sb.append(CR);
		// Matching is by prefix, so the generated method returns the first pattern that the action
		// string starts with.
		Iterator<String> it = urlMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = urlMap.get(key);

			sb.append("        ");
			sb.append("if (action.startsWith(\"" + StringUtil.convertJavaString(key) + "\")) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("return \"" + StringUtil.convertJavaString(value) + "\";");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}

		sb.append("        ");
		sb.append("return null;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * mappingの設定内容からtypeに対応するnameを返すメソッドgetForwardNameを作る
	 * 
	 * @param action
	 * @return
	 */
	@Override
	protected String gForwardName(Action action) {
		StringBuilder sb = new StringBuilder();
		// LinkedHashMap keeps schema order for the generated if/else chain. A repeated type keeps
		// its first position but takes the last name.
		Map<String, String> nameMap = new LinkedHashMap<>();
		Forward forward = AppSchemaUtil.getForward(action);
		if (forward == null) {
			return sb.toString();
		}
		if (forward != null) {
			Mapping[] mapping = forward.getMapping();
			for (int i = 0; i < mapping.length; i++) {
				Mapping map = mapping[i];
				String _type = map.getType();
				if (!"cmd".equals(_type)) {
					String name = map.getName();
					if (name == null || name.length() == 0) {
						name = map.getContent();
					}
					String type = map.getType();
					if (!StringUtils.isBlank(type)) {
						if ("wizard".equals(type)) {
							// Wizard mappings are keyed per page: type "wizard" with pagenum 2
							// becomes key "wizard2", and the name gets the same suffix.
							type += map.getPagenum();
							name += map.getPagenum();
						}
						nameMap.put(type, name);
					}
				}
			}
		}

		// 対象のマッピングがなければ不要
		if (nameMap.size() == 0) {
			return sb.toString();
		}
		String[] msg_param = { "type mapping type" };
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.forwardname"), msg_param, "name"));
		sb.append("    ");
		sb.append("public String getForwardName(String type) {");
		sb.append(CR);
		int count = 0;
		Iterator<String> it = nameMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = nameMap.get(key);

			// A trailing ".page" is stripped, e.g. "list.page" returns "list".
			if (value.endsWith(".page")) {
				value = value.substring(0, value.length()
						- ".page".length());
			}

			sb.append("        ");
			if (count > 0) {
				sb.append("} else ");
			}
			sb.append("if (\"" + key + "\".equals(type)) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("return \"" + value + "\";");
			sb.append(CR);
			count++;
		}

		if (count > 0) {
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}
		sb.append("        ");
		sb.append("return null;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();

	}

	/**
	 * action・referrerから判定されたコマンドの種類を返すメソッドgetCommandを作る
	 * 
	 * @return
	 */
	@Override
	protected String gCommand() {
		StringBuilder sb = new StringBuilder();
		Command command = AppSchemaUtil.getCommand(action);
		boolean isUserDefined = false;
		String[] msg_param = { "p " + getActionParameterClassname() };
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.command"), msg_param, "Command"));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public CommandType getCommand(ActionParameter p) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("CommandType cmd = super.getCommand(p);");
		sb.append(CR);
		sb.append(gHook("getCommand", "first", "        ", hsb));
		int count = 0;
		String _default = null;
		if (command != null) {
			Op[] op = command.getOp();
			_default = command.getDefault();
			// A CMD_ prefix becomes the CommandType enum, e.g. CMD_Delete becomes
			// CommandType.Delete. Other values are copied as written.
			if (_default != null && _default.startsWith("CMD_")) {
				_default = "CommandType."
						+ _default.substring("CMD_".length());
			}
			for (int i = 0; i < op.length; i++) {
				String _action = op[i].getAction();
				String _referrer = op[i].getReferrer();
				String _id = op[i].getContent();
				if (_id != null && _id.startsWith("CMD_")) {
					_id = "CommandType." + _id.substring("CMD_".length());
				}
				String _type = op[i].getType();

				if ("CommandType.UserDefined".equals(_id)) {
					isUserDefined = true;
				}

				// Only ops with an action or referrer open an if. The first op opens "if" and
				// later ones open "else if". An op with neither emits an unconditional assignment
				// at the outer indent.
				if (_action != null || _referrer != null) {
					sb.append("        ");
					if (i == 0) {
						sb.append("if (");
					} else {
						sb.append("else if (");
					}
					if (_action != null) {
						// The literal string "null" in the schema means "action absent or empty",
						// not a prefix to match.
						if ("null".equals(_action)) {
							sb.append("(p.action == null || p.action.length() == 0)");
						} else {
							sb.append("p.action != null && ");
							sb.append("p.action.startsWith(\"" + StringUtil.convertJavaString(_action) + "\")");
						}
						if (_referrer != null) {
							// and/or are turned into && and ||. Any other type value is inserted
							// into the condition verbatim.
							if ("and".equals(_type)) {
								_type = "&&";
							} else if ("or".equals(_type)) {
								_type = "||";
							}
							sb.append(" " + _type + " ");
						}
					}
					if (_referrer != null) {
						if ("null".equals(_referrer)) {
							sb.append("(p.referrer == null || p.referrer.length() == 0)");
						} else {
							sb.append("\"" + StringUtil.convertJavaString(_referrer)
									+ "\".equals(p.referrer)");
						}
					}
					sb.append(")");
					sb.append(CR);
					count++;
				}
				if (_action == null && _referrer == null) {
					sb.append("        ");
				} else {
					sb.append("            ");
				}
				sb.append("cmd = " + _id + ";");
				sb.append(CR);
				count++;
			}
		}

		// 入力系のアクションでは、開始コマンドの判定条件をここで加える
		if (action.getType().startsWith("insert")
				|| action.getType().startsWith("update")
				|| action.getType().startsWith("copy")) {
			String beginEvent = null;
			if (action.getType().startsWith("insert")
					|| action.getType().startsWith("copy")) {
				beginEvent = "CommandType.BeginInsert";
			} else {
				// update
				beginEvent = "CommandType.BeginUpdate";
			}
			sb.append(CR);

			// The begin command is chosen when the referrer is empty or differs from getStatus().
			// For a wizard, a referrer equal to the current status means the same wizard posted
			// again, so it becomes Wizard_Next.
			if (action.getWizard()) {
				sb.append("        ");
				sb.append("if (cmd == CommandType.None) {");
				sb.append(CR);
				sb.append("            ");
				sb
						.append("if ((p.referrer == null || p.referrer.length() == 0) ||");
				sb.append(CR);
				sb.append("                ");
				sb.append("!p.referrer.equals(getStatus())) {");
				sb.append(CR);
				sb.append("                ");
				sb.append("cmd = ");
				sb.append(beginEvent);
				sb.append(";");
				sb.append(CR);
				sb.append("            ");
				sb.append("} else {");
				sb.append(CR);
				sb.append("                ");
				sb.append("cmd = CommandType.Wizard_Next;");
				sb.append(CR);
				sb.append("            ");
				sb.append("}");
				sb.append(CR);
				count++;
			} else {
				sb.append("        ");
				sb
						.append("if (cmd == CommandType.None && ((p.referrer == null || p.referrer.length() == 0)" +
								" ||");
				sb.append(CR);
				sb.append("            ");
				sb.append("!p.referrer.equals(getStatus()))) {");
				sb.append(CR);
				sb.append("            ");
				sb.append("cmd = ");
				sb.append(beginEvent);
				sb.append(";");
				sb.append(CR);
				count++;
			}
			// Closes the outer if of either branch, so both branches must leave exactly one block
			// open.
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		} else if (_default != null && _default.length() > 0
				&& !"CommandType.None".equals(_default)) {
			sb.append(CR);
			sb.append("        ");
			sb.append("if (cmd == CommandType.None)");
			sb.append(CR);
			sb.append("            ");
			sb.append("cmd = " + _default + ";");
			sb.append(CR);
			count++;
		}
		sb.append(gHook("getCommand", "finish", "        ", hsb));
		sb.append("        ");
		sb.append("return cmd;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// With no op, begin check or default, the whole getCommand override is dropped.
		// do_original is still appended when an op named CMD_UserDefined.
		if (count == 0) {
			// 該当するコマンドがない場合は、空にしておく
			sb = new StringBuilder();
		}
		if (isUserDefined) {
			sb.append(gDoOriginal());
		}

		return sb.toString();
	}

	/**
	 * ユーザー定義コマンドを指定されたときに処理を定義するメソッドdo_original()を作る
	 * 
	 * @return
	 */
	@Override
	protected String gDoOriginal() {
		Extension extension = AppSchemaUtil.getExtension(action);
		if (extension == null) {
			return "";
		}

		Usermethod[] methods = extension.getUsermethod();
		if (methods == null || methods.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p " + getActionParameterClassname(), "o Object" };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.do_original"), msg_param,
				"ActionForward", msg_exception) );
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_original(" + getActionParameterClassname());
		sb.append(" p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		// Joins the exceptions with ", ", giving "throws IOException, ServletException".
		// msg_exception must not be empty.
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append(gHook("do_original", "first", "        ", hsb));

		gDoOriginalByUsermethod(methods, "        ", sb, true);
		sb.append(gHook("do_original", "finish", "        ", hsb));

		// どの条件にも当てはまらなければ入力画面に返す
		sb.append("        ");
		sb.append("return (p.mapping.getInputForward());");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected void gDoOriginalByUsermethod(Usermethod[] methods,
			String basetab, StringBuilder sb, boolean saveMethodNameFlag) {
		// usermethodが存在しなければ、そもそも条件分岐はない
		if (methods == null || methods.length == 0) {
			return;
		}
		for (int i = 0; i < methods.length; i++) {
			Usermethod method = methods[i];
			String _action = method.getAction();

			String _actionheader = method.getActionheader();
			// メソッド名をつくる。
			String _name = "do" + "_original_" + method.getName();

			sb.append(basetab);
			sb.append("if (");
			// A method matches when p.action starts with actionheader or equals action exactly.
			// The tests are joined with || when both are set.
			if (_actionheader != null) {
				sb.append("p.action.startsWith(\"");
				sb.append(StringUtil.convertJavaString(_actionheader));
				sb.append("\")");
			}
			if (_actionheader != null && _action != null) {
				sb.append(" || ");
			}
			if (_action != null) {
				sb.append("\"");
				sb.append(StringUtil.convertJavaString(_action));
				sb.append("\".equals(p.action)");
			}
			sb.append(") {");
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("return ");
			sb.append(_name);
			sb.append("(p);");
			sb.append(CR);
			sb.append(basetab);
			sb.append("}");
			sb.append(CR);
			// When the flag is set, originalMethodSet must be non-null. Each usermethod that was
			// branched on is recorded there.
			if (saveMethodNameFlag)
				originalMethodSet.add(method);

		}
		sb.append(CR);
		return;
	}

	protected Set<String> screenMessageListenerSet;
	protected Set<Usermethod> originalMethodSet;

	/**
	 * screenMessageListenerSetに登録されたリスナーを追加するgetScreenMessageListenerメソッドを生成する。<br>
	 * 
	 * @return screenMessageListenerメソッドのソースコード
	 */
	@Override
	protected String gScreenMessageListener() {
		// screenMessageListenerSet must be non-null. An empty set produces no override, so the
		// inherited method stays in effect.
		if (screenMessageListenerSet.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.getScreenMessageListener"), msg_param,
				"ScreenMessageListener[]"));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

		sb.append("    ");
		sb.append("public ScreenMessageListener[] ");
		sb.append("getScreenMessageListener(");
		sb.append(CR);
		sb.append("        ");
		sb.append("ActionParameter p)");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		sb.append("ScreenMessageListener[] listeners = ");
		sb.append("super.getScreenMessageListener(p);");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("return ");
		// Set iteration order decides nesting order. The first class ends up innermost, so it is
		// added to listeners first.
		String[] classnames = screenMessageListenerSet
				.toArray(new String[] {});
		int length = classnames.length;
		StringBuilder sb0 = new StringBuilder();
		// addScreenMessageListener の呼び出しを入れ子にして全リスナーを追加する
		for (int i = 0; i < length; i++) {
			sb0.insert(0, "addScreenMessageListener(");
			if (i == 0) {
				sb0.append("listeners");
			}
			sb0.append(", ");
			sb0.append("new ");
			sb0.append(classnames[i]);
			sb0.append("(), p)");
		}
		sb.append(sb0.toString());
		sb.append(";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

}
