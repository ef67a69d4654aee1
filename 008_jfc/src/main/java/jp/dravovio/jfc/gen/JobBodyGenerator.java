/*
 * Generates the Java source of a job class by merging a Velocity template with a variable map
 * built from the job's rules and parameters. process0 walks the job content once. It sorts jobrule
 * entries by type and hands each jobparam to a subclass hook. It then turns the fire rule into a
 * return statement and the init, success and fail rules into lists of code lines, which
 * outputExpression joins into map entries. Subclasses fill the remaining template variables in
 * createVariableMap, which runs after all rule output, and the template file is chosen from the
 * job type.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IJobChoice;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Jobparam;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * ジョブクラスを作成する抽象ジェネレータです。
 */
public abstract class JobBodyGenerator extends JavaSourceGenerator implements IGeneratorFactory {
	/**
	 * Fixed first segment of the generated sub-package; both subpackage getters pass it to
	 * SubpackageUtil with the store model, and subclasses also concatenate it into the package
	 * name they put in the map.
	 */
	public static final String SUB_PACKAGE_NAME = "app";
	/** テンプレートの場所 */
	protected String templateDir = "template/javasrc/job/";
	/** 特殊透過変数を置き換えるためのMap */
	private Map<String, String> replaceSpecialExpressionMap;

	/** 処理対象 */
	private Job job;

	/** 永続化対象のモデル */
	private Model smodel;

	/**
	 * Builds a generator with no job, so the store model stays null; getClassname, getTemplateFile
	 * and process0 read the job and so need the two-argument constructor.
	 */
	public JobBodyGenerator(Project project) {
		this(null, project);
	}

	public JobBodyGenerator(Job job, Project project) {
		super(project);
		this.job = job;
		// Resolves the model the job refers to and then the model it is stored through; with a
		// null job nothing is looked up and smodel stays null.
		this.smodel = (job != null) ? AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, job.getModel())) : null;

		// Maps each special pass-through token to the Java expression emitted in its place. MAIL
		// tokens read the variables _m, _multi or _files and TWITTER tokens read tweet, so the
		// generated lines only compile where the template provides variables of those names.
		replaceSpecialExpressionMap = new HashMap<String, String>();
		replaceSpecialExpressionMap.put("MAIL.MESSAGEID", "MailMessageManager.getMessageIdAsString(_m)");
		replaceSpecialExpressionMap.put("MAIL.INREPLYTO", "MailMessageManager.getInReplyToAsString(_m)");
		replaceSpecialExpressionMap.put("MAIL.SUBJECT", "MailMessageManager.getSubjectAsString(_m)");
		replaceSpecialExpressionMap.put("MAIL.BODY", "MailMessageManager.getBodyAsString(_m, _multi)");
		replaceSpecialExpressionMap.put("MAIL.BODY_RICH", "replaceBR(MailMessageManager.getBodyAsString(_m, _multi))");
		replaceSpecialExpressionMap.put("MAIL.FROM", "MailMessageManager.getFromAsStringArray(_m)");
		replaceSpecialExpressionMap.put("MAIL.TO", "MailMessageManager.getToAsStringArray(_m)");
		replaceSpecialExpressionMap.put("MAIL.CC", "MailMessageManager.getCcAsStringArray(_m)");
		replaceSpecialExpressionMap.put("MAIL.BCC", "MailMessageManager.getBccAsStringArray(_m)");
		replaceSpecialExpressionMap.put("MAIL.RECEIVEDATE", "MailMessageManager.getReceivedSQLDate(_m)");
		replaceSpecialExpressionMap.put("MAIL.RECEIVETIME", "MailMessageManager.getReceivedSQLTime(_m)");
		replaceSpecialExpressionMap.put("MAIL.RECEIVEDATETIME", "MailMessageManager.getReceivedSQLTimestamp(_m)");
		replaceSpecialExpressionMap.put("MAIL.SENTDATE", "MailMessageManager.getSentSQLDate(_m)");
		replaceSpecialExpressionMap.put("MAIL.SENTTIME", "MailMessageManager.getSentSQLTime(_m)");
		replaceSpecialExpressionMap.put("MAIL.SENTDATETIME", "MailMessageManager.getSentSQLTimestamp(_m)");
		replaceSpecialExpressionMap.put("MAIL.ATTACHMENT", "MailMessageManager.getAttachment(_multi)");
		replaceSpecialExpressionMap.put("MAIL.ATTACHMENTJSHFILENAME", "MailMessageManager.getAttachmentJshfilename(_multi, _files)");
		replaceSpecialExpressionMap.put("TWITTER.CREATED_AT", "TwitterUtil.getCreatedAt(tweet)");
		replaceSpecialExpressionMap.put("TWITTER.FROM_USER", "tweet.getFromUser()");
		replaceSpecialExpressionMap.put("TWITTER.FROM_USER_ID", "tweet.getFromUserId()");
		replaceSpecialExpressionMap.put("TWITTER.GEO_LOCATION", "TwitterUtil.getGeoLocationAsString(tweet)");
		replaceSpecialExpressionMap.put("TWITTER.ID", "tweet.getId()");
		replaceSpecialExpressionMap.put("TWITTER.ISO_LANGUAGE_CODE", "tweet.getIsoLanguageCode()");
		replaceSpecialExpressionMap.put("TWITTER.PROFILE_IMAGE_URL", "tweet.getProfileImageUrl()");
		replaceSpecialExpressionMap.put("TWITTER.SOURCE", "tweet.getSource()");
		replaceSpecialExpressionMap.put("TWITTER.TEXT", "tweet.getText()");
		replaceSpecialExpressionMap.put("TWITTER.TO_USER", "tweet.getToUser()");
		replaceSpecialExpressionMap.put("TWITTER.TO_USER_ID", "tweet.getToUserId()");
	}

	@Override
	public String getClassname() {
		// Derives the class name from the job name, so this needs a non-null job.
		return JobGeneratorUtil.getProcessorName(job.getName());
	}

	/**
	 * サブパッケージ名を取得します。
	 * JobBodyGeneratorの場合、「app」を基に作成されます。
	 * @return サブパッケージ名
	 */
	public String getSubpackageName() {
		// This getter gives the directory form of the sub-package and the next gives the package
		// form, both built from the same fixed segment and store model.
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, smodel);
	}

	/**
	 * サブパッケージ名をJavaのルールにあったものに変換して取得します。
	 * @return サブパッケージ名（JavaのPackage名に準ずる）
	 */
	public String getSubpackageNameAsJavaRule() {
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, smodel);
	}

	/**
	 * エンコーディングの文字コードを取得します。
	 * @return 文字コード
	 */
	public String getEncoding() {
		return "UTF-8";
	}

	/**
	 * テンプレートを作成するためのテンプレートファイルのパスを取得します。
	 * @return テンプレートファイルのパス
	 */
	protected String getTemplateFilePath() {
		return templateDir + getTemplateFile();
	}

	/**
	 * テンプレートを作成するためのファイル名を取得します。
	 * @return テンプレートファイル名
	 */
	protected String getTemplateFile() {
		// The template file name is the job type passed through capFirst plus ".vm";
		// getTemplateFilePath prefixes it with templateDir, so each job type needs its own
		// template there.
		return capFirst(job.getType()) + ".vm";
	}

	protected Job getJob() {
		return job;
	}

	/**
	 * 永続化対象のデータモデルのバインディングオブジェクトを取得します。
	 * プライベート変数として定義されています。
	 * @return 永続化対象のデータモデル
	 */
	protected Model getStoreModel() {
		return smodel;
	}

	/**************************
	 * 各値を設定する抽象メソッド
	 **************************/

	/**
	 * 各フィールドのマップを作成します。
	 * @param map マップオブジェクト
	 */
	protected abstract void createVariableMap(Map<String, Object> map);

	/**
	 * 実装固有の項目設定のためのメソッドです。
	 * 実装固有の <jobparam> に対応した変数設定を行います。
	 * 必要に応じて継承先にてオーバーライドしてください。
	 * @param map マップハッシュ
	 * @param jobparam 実装固有の項目設定のオブジェクト
	 */
	protected void createVariableMapByJobparam(Map<String, Object> map, Jobparam jobparam) {
	}

	/**************************
	 * 個々の処理部分を作成するメソッド
	 **************************/

	@Override
	public String process0() {
		String output = null;
		Map<String, Object> map = new HashMap<String, Object>();
		// Eight-space indentation for generated statements; init lines are indented twelve spaces
		// further than fire, success and fail lines.
		String mtab = "        ";

		// jobrule を type(fire|init|success|fail) 毎に分類する
		Map<String, Set<Jobrule>> jobTypeMap = new HashMap<String, Set<Jobrule>>();
		// jobrule には fire, init, success, fail の４種がある。
		List<String> initList = new ArrayList<String>();
		List<String> successList = new ArrayList<String>();
		List<String> failList = new ArrayList<String>();

		// Each jobrule is added to an insertion-ordered set for its type, so emitted lines follow
		// document order. Each jobparam goes straight to createVariableMapByJobparam, which
		// therefore always runs before createVariableMap.
		IJobChoice[] ijcs = job.getContent();
		if(ijcs != null) {
			for(IJobChoice ijc: ijcs) {
				// ここでは <jobrule> の type 属性毎に分類をします。
				if(ijc instanceof Jobrule) {
					// ここでは jid:jobrule を取得
					Jobrule jobrule = (Jobrule) ijc;
					// 該当コンテンツの種別を取得
					String _type = jobrule.getType();
					// 該当種別ごとのSetを取得する
					Set<Jobrule> jobSet = jobTypeMap.get(_type);
					if(jobSet == null) {
						jobSet = new LinkedHashSet<Jobrule>();
						jobTypeMap.put(_type, jobSet);
					}
					// The LinkedHashSet drops a rule only if it equals one already added for that
					// type.
					jobSet.add(jobrule);

				} else if(ijc instanceof Jobparam) {
					// ここでは jid:jobparam を取得
					Jobparam jobparam = (Jobparam) ijc;
					// Jobparamから各変数に格納する値を設定
					createVariableMapByJobparam(map, jobparam);
				}
			}
		}

		// fire 処理
		Set<Jobrule> jobSet = jobTypeMap.get("fire");
		// Only the first fire rule is used; with no fire rules fireExpression is left out of the
		// map entirely, while the three list entries below are always put, even when empty.
		String _expression = createFireExpression(jobSet, mtab);
		if(_expression != null) {
			map.put("fireExpression", _expression);
		}

		// init 処理
		jobSet = jobTypeMap.get("init");
		// init, success and fail share one builder; each appends to its own list, and a type with
		// no rules leaves its list empty.
		createSuccessOrFailExpression(jobSet, initList, mtab + "            ");
		// success 処理
		jobSet = jobTypeMap.get("success");
		createSuccessOrFailExpression(jobSet, successList, mtab);
		// fail 処理
		jobSet = jobTypeMap.get("fail");
		createSuccessOrFailExpression(jobSet, failList, mtab);

		// init, success, fail の出力処理
		outputExpression("initExpression", initList, map);
		outputExpression("successExpression", successList, map);
		outputExpression("failExpression", failList, map);

		// 各フィールドの値を設定
		createVariableMap(map);

		// createVariableMap ran just before this merge, so its puts replace any same-named entries
		// from rule or jobparam processing, and it can check what the jobparam hook already set.
		output = VelocityUtils.mergeContent(getTemplateFilePath(), map);

		return output;
	}

	/**
	 * init, success, fail などの処理行を作成します。
	 * @param jobSet jobruleのセットオブジェクト
	 * @param list init, success, fail などの行のListオブジェクト
	 * @param mtab 各行のタブ位置
	 */
	private void createSuccessOrFailExpression(Set<Jobrule> jobSet, List<String> list, String mtab) {
		// 内容が設定されていない場合は処理終了
		if(jobSet == null || jobSet.size() == 0) {
			// A type with no rules and an empty set both add nothing to the list.
			return;
		}

		// Jobrule の右辺が複数要素の場合、
		// さらに各要素ごとの Set に分類します。
		// その際、関連する１対多関連（被連関）モデル単位としますが、
		// 親モデルの場合は替わりに空文字を指定します。
		Map<String, Set<Jobrule>> njobMap = new LinkedHashMap<String, Set<Jobrule>>();
		// Each rule is grouped by the parent part of the first ${...} variable in its content when
		// AppSchemaUtil reports a child part, otherwise under the empty string. Only the first
		// "${" and the first "}" are examined, and the "}" must come after the "${"; otherwise the
		// rule falls into the empty group.
		Iterator<Jobrule> it = jobSet.iterator();
		while(it.hasNext()) {
			Jobrule jobrule = it.next();
			String _content = jobrule.getContent();
			// ユーザ変数開始位置のポインタ
			int begin_var = _content.indexOf("${");
			// ユーザ変数終了位置のポインタ
			int end_var = _content.indexOf("}");
			String pname = "";
			if(begin_var >= 0 && end_var > 0 && end_var > begin_var) {
				String var = _content.substring(begin_var + 2, end_var);
				if(AppSchemaUtil.hasChildPart(var)) {
					pname = AppSchemaUtil.getParentPart(var);
				}
			}

			// キー部分が同一なら1つのグループとして処理
			Set<Jobrule> cjobSet = njobMap.get(pname);
			if(cjobSet == null) {
				cjobSet = new LinkedHashSet<Jobrule>();
				njobMap.put(pname, cjobSet);
			}
			cjobSet.add(jobrule);

		}

		// Groups are visited in the order their first rule appeared, so each group's lines stay
		// together in the list even when its rules were interleaved with others.
		Iterator<String> git = njobMap.keySet().iterator();
		while(git.hasNext()) {
			String groupName = git.next();
			Set<Jobrule> cjobSet = njobMap.get(groupName);
			// 値を設定
			if("".equals(groupName)) {
				// Rules without a child-part variable are rendered one statement per rule.
				createSuccessOrFailExpression_single(cjobSet, list, mtab);

			} else {
				// A named group stands for a one-to-many child item and expands into a multi-line
				// loop that builds an array of child objects from the mail attachments.
				createSuccessOrFailExpression_cont(groupName, cjobSet, list, mtab);
			}

		}

		return;
	}

	/**
	 * Emits a block that creates one child object per mail attachment and stores the array on the
	 * store model instance under the item named by groupName.
	 */
	private void createSuccessOrFailExpression_cont(String groupName, Set<Jobrule> cjobSet, List<String> list, String mtab) {
		// 内容が設定されていない場合は処理終了
		if(cjobSet == null || cjobSet.size() == 0) {
			return;
		}

		// These hold the child properties that receive column 0 and column 1 of each _filenames
		// row; if several rules name the same token, the last one wins.
		String varname_filename = null;
		String varname_jshfilename = null;
		Iterator<Jobrule> it = cjobSet.iterator();
		while(it.hasNext()) {
			Jobrule jobrule = it.next();
			String _content = jobrule.getContent();
			// プレースホルダーの解析を行う
			// 代入式の "=" の位置を取得する。
			// 代入式でない場合は処理しない。
			int eq_ptr = separateExpressionByEqaul(_content);
			if(eq_ptr < 0) {
				continue;
			}

			// 左辺の ${ユーザ変数} の中身を切り出す。
			String _itemname = _content.substring(0, eq_ptr);
			// ユーザ変数開始位置のポインタ
			int begin_var = _itemname.indexOf("${");
			// ユーザ変数終了位置のポインタ
			int end_var = _itemname.indexOf("}");
			// The left side must contain "${" before "}"; the text between them names the target
			// variable, whose child part becomes the setter target.
			String var = _itemname.substring(begin_var + 2, end_var);


			String _filter = null;

			// 右辺の項目名と、特殊透過変数の部分のみ切り出す。
			String _specialExpression = _content.substring(eq_ptr + 1);
			// A MAIL token may end in "-name"; the text after the last "-" is the filter name. For
			// example "MAIL.ATTACHMENT-pdf" gives the filter "pdf" and the token
			// "MAIL.ATTACHMENT".
			if(_specialExpression.startsWith("MAIL.")) {
				int lptr = _specialExpression.lastIndexOf("-");
				if(lptr > 0) {
					_filter = _specialExpression.substring(lptr + 1);
					_specialExpression = _specialExpression.substring(0, lptr);
				}
			}

			// 特殊透過変数ごとの処理を行う
			if("MAIL.ATTACHMENT".equals(_specialExpression)) {
				// This adds the line that declares _filenames, passing the named filter from
				// filterManager when one was given; the loop emitted below reads _filenames, so
				// the group needs this rule.
				String code = mtab;
				if(_filter != null) {
					code += "String[][] _filenames = MailMessageManager.getAllAttachmentfilename(_multi, filterManager.getFilter(\"" + _filter + "\"), _files);";

				} else {
					code += "String[][] _filenames = MailMessageManager.getAllAttachmentfilename(_multi, _files);";
				}
				list.add(code);
				varname_filename = AppSchemaUtil.getChildPart(var);

			} else if("MAIL.ATTACHMENTJSHFILENAME".equals(_specialExpression)) {
				varname_jshfilename = AppSchemaUtil.getChildPart(var);
			}

		}

		Model model = getStoreModel();

		// The group name is looked up as an item of the store model to get the element class of
		// the child list.
		Modelitem conitem = AppSchemaUtil.getModelitem(groupName, model);
		String spackagename = AppSchemaUtil.getPackagename(model, project);
		String conclassname = AppSchemaUtil.getModelitemClassname(conitem);

		// For group g on model m, with C standing for the package name followed by the class name,
		// the lines read: List<C> _gList = new ArrayList<C>(); then, if _filenames is non-empty, a
		// loop that fills a new C from _filenames[j][0] and [j][1] and adds it to _gList; finally,
		// if _gList is non-empty, the setter for g on _m receives _gList.toArray(new C[0]).
		StringBuilder sb = new StringBuilder(mtab);
		sb.append("List<");
		sb.append(spackagename);
		sb.append(conclassname);
		sb.append(">");
		sb.append(" ");
		sb.append("_" + groupName + "List");
		sb.append(" =");
		list.add(sb.toString());

		sb = new StringBuilder(mtab);
		sb.append("    ");
		sb.append("new ArrayList<");
		sb.append(spackagename);
		sb.append(conclassname);
		sb.append(">();");

		list.add(sb.toString());
		// The if opened here is closed by the last line added and the for loop by the "    }"
		// line; brace lines must stay paired when lines are added or removed.
		list.add(mtab + "if (_filenames != null && _filenames.length > 0) {");
		list.add(mtab + "    for (int j=0; j<_filenames.length; j++) {");
		list.add(mtab + "        String _filename = _filenames[j][0];");
		list.add(mtab + "        String _jshfilename = _filenames[j][1];");

		sb = new StringBuilder(mtab);
		sb.append("        ");
		sb.append(spackagename);
		sb.append(conclassname);
		sb.append(" ");
		sb.append("_" + groupName);
		sb.append(" =");
		list.add(sb.toString());

		sb = new StringBuilder(mtab);
		sb.append("            ");
		sb.append("new ");
		sb.append(spackagename);
		sb.append(conclassname);
		sb.append("();");

		list.add(sb.toString());

		sb = new StringBuilder(mtab);
		sb.append("        ");
		sb.append("_" + groupName);
		sb.append(".");
		sb.append(setterMethod(varname_filename));
		sb.append("(");
		sb.append("_filename");
		sb.append(");");

		list.add(sb.toString());

		sb = new StringBuilder(mtab);
		sb.append("        ");
		sb.append("_" + groupName);
		sb.append(".");
		sb.append(setterMethod(varname_jshfilename));
		sb.append("(");
		sb.append("_jshfilename");
		sb.append(");");

		list.add(sb.toString());

		sb = new StringBuilder(mtab);
		sb.append("        ");
		sb.append("_" + groupName + "List.add(");
		sb.append("_" + groupName);
		sb.append(");");

		list.add(sb.toString());
		list.add(mtab + "    }");

		sb = new StringBuilder(mtab);
		sb.append("    ");
		sb.append("if (_" + groupName + "List.size() > 0) {");

		list.add(sb.toString());

		// The children are set on the instance named "_" plus the store model id, and only when at
		// least one attachment became an object.
		sb = new StringBuilder(mtab);
		sb.append("        ");
		sb.append("_" + model.getId());
		sb.append(".");
		sb.append(setterMethod(groupName));
		sb.append("(");
		sb.append("_" + groupName + "List.toArray(new ");
		sb.append(spackagename);
		sb.append(conclassname);
		sb.append("[0]));");

		list.add(sb.toString());

		sb = new StringBuilder(mtab);
		sb.append("    ");
		sb.append("}");

		list.add(sb.toString());
		list.add(mtab + "}");

		return;
	}

	/**
	 * Renders each assignment rule of the empty group as one statement line, applying
	 * special-variable replacement, placeholder parsing against the store model with prefix "_",
	 * and the token map, in that order.
	 */
	private void createSuccessOrFailExpression_single(Set<Jobrule> cjobSet, List<String> list, String mtab) {
		// 内容が設定されていない場合は処理終了
		if(cjobSet == null || cjobSet.size() == 0) {
			return;
		}

		Iterator<Jobrule> it = cjobSet.iterator();
		while(it.hasNext()) {
			Jobrule jobrule = it.next();
			String _content = jobrule.getContent();
			try {
				// プレースホルダーの解析を行う
				// 代入式の "=" の位置を取得する。
				// 代入式でない場合は処理しない。
				int eq_ptr = separateExpressionByEqaul(_content);
				if(eq_ptr < 0) {
					continue;
				}

				String _filter = null;
				// 右辺の項目名と、特殊透過変数の部分のみ切り出す。
				String _specialExpression = _content.substring(eq_ptr + 1);
				if(_specialExpression.startsWith("MAIL.")) {
					// 特殊透過変数にフィルタリングを行う場合の処理。
					int lptr = _specialExpression.lastIndexOf("-");
					if(lptr > 0) {
						_filter = _specialExpression.substring(lptr + 1);
					}
				}

				// Only the right side loses the "-name" suffix, so the bare MAIL token matches a
				// key of replaceSpecialExpressionMap. For "${x}=MAIL.SUBJECT-f" the filter is "f"
				// and the content becomes "${x}=MAIL.SUBJECT".
				if(_filter != null) {
					// 特殊透過変数のフィルタは後続処理でword変換部分を行う。
					_content = _content.substring(0, eq_ptr) +
						_content.substring(eq_ptr).replace("-" + _filter, "");
				}

				_content = replaceSpecialVariable(_content);
				String _expression = parsePlaceHolder(_content, smodel, "_");
				_expression = StringUtil.replace(_expression, replaceSpecialExpressionMap);

				// コンテンツ（式）が設定されている場合のみ、後続処理をするようにしてください。
				if(StringUtils.isNotBlank(_expression)) {
					// After the first "(", every _multi, or failing that every _m, gets the filter
					// argument appended; _multi is tested first because "_m" is also its prefix.
					// For "a(MailMessageManager.getBodyAsString(_m, _multi))" with filter f the
					// result is "a(MailMessageManager.getBodyAsString(_m, _multi,
					// filterManager.getFilter("f")))". With no "(" past index 0 the expression is
					// left as is.
					if(_filter != null) {
						int beginp = _expression.indexOf("(");
						String tmp = (beginp > 0) ? _expression.substring(beginp + 1) : null;
						if(tmp != null) {
							if(tmp.indexOf("_multi") > 0) {
								tmp = tmp.replace("_multi",
									"_multi, filterManager.getFilter(\"" + _filter + "\")");
							} else if(tmp.indexOf("_m") > 0) {
								tmp = tmp.replace("_m",
									"_m, filterManager.getFilter(\"" + _filter + "\")");
							}
							_expression = _expression.substring(0, beginp + 1) + tmp;
						}
					}
					_expression = mtab + _expression + ";";
				} else {
					// A blank result still adds an empty entry, which becomes an empty line in the
					// joined output.
					_expression = "";
				}

				list.add(_expression);

			} catch(IllegalArgumentException e) {
				// A placeholder naming an unknown item is logged as a warning and only that rule
				// is skipped; nothing is logged without a store model. The message key is chosen
				// by a check on the item name, taken from the exception message.
				if(smodel != null) {
					Object [] o = {smodel.getId(), e.getMessage(), _content};
					String itemname = e.getMessage();
					if(isIncludeWagbyOperator(itemname)) {
						logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
					} else {
						logger.warn(rman.getValue("placeholder.itemname.notfound", o));
					}
				}
			}
		}

		return;
	}

	/**
	 * fire処理を作成します。
	 * 先頭の jobrule のみを処理します。
	 * @param jobSet jobruleのセットオブジェクト
	 * @param mtab 各行のタブ位置
	 * @return fire処理の式
	 */
	private String createFireExpression(Set<Jobrule> jobSet, String mtab) {
		// 内容が設定されていない場合は処理終了
		if(jobSet == null || jobSet.size() == 0) {
			return null;
		}

		Iterator<Jobrule> it = jobSet.iterator();
		// Only the first rule in document order is read; later fire rules are ignored.
		Jobrule jobrule = it.next();

		String _content = jobrule.getContent();

		_content = replaceSpecialVariable(_content);
		_content = parsePlaceHolder(_content, smodel, "_");
		_content = StringUtil.replace(_content, replaceSpecialExpressionMap);

		// コンテンツ（式）が設定された場合のみ後続処理を行う。
		if(StringUtils.isNotBlank(_content)) {
			// fire 処理で終端は ';' ですが、'return ' ~ '; を付加する。
			_content = mtab + "return (" + _content + ");";

		} else {
			// A blank condition makes the generated fire check return true unconditionally.
			_content = mtab + "return true;";
		}

		return _content;

	}

	/**
	 * マップにinit, success, failなどの行のマップ情報を設定します。
	 * @param type init, success, failなどを表す文字列
	 * @param expressionList 各行を保持するListオブジェクト
	 * @param map マップオブジェクト
	 */
	private void outputExpression(String type, List<String> expressionList, Map<String, Object> map) {
		// Lines are joined with StringUtil.CR between them and none after the last; an empty list
		// puts an empty string, so the key is always present.
		StringBuilder sb = new StringBuilder();
		int size = expressionList.size();
		for(int i=0; i<size; i++) {
			String s = expressionList.get(i);
			sb.append(s);
			// 2行以上の場合、最終行以外は改行する
			if(size > 1 && i < size - 1) {
				sb.append(StringUtil.CR);
			}
		}
		map.put(type, sb.toString());

	}
}
