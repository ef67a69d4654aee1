package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * HelperUpdateListPGenerator_isChanged クラスは、リスト更新用DAOに対して、インタフェースの isChanged メソッドの定義に相当する部分の実装をおこなうJavaソースを生成します。<br>
 *
 */
public class HelperUpdateListPGenerator_isChanged extends HelperGeneratorBaseTask {

	/** このクラスを宣言しているプロジェクトを保持します。 */
	protected Project project;

	/** ロガー */
	protected Logger logger =
		LogManager.getLogger(HelperUpdateListPGenerator_isChanged.class.getName());

	/**
	 * コンストラクタ<br>
	 * インタフェースメソッド <code>isChanged</code> 定義の生成に必要な情報（対象プロジェクト、業務インターフェース、リソースマネージャー）を保持します。
	 * @param project 対象プロジェクト
	 * @param model 業務インターフェース
	 */
	public HelperUpdateListPGenerator_isChanged(Project project, Model model) {

		// The model and rman fields assigned here are inherited from HelperGeneratorBaseTask;
		// process reads project, model and rman, so all three must be set before it is called.
		this.project = project;
		this.model = model;

		// リソースの設定
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

	}

	/**
	 * 自身がもつ <code>Project</code>, <code>Model</code> の情報に基づいてJavaソースを生成します。
	 * @return 生成された Java コード
	 */
	@Override
	public String process() {
		// Delegates with an empty base indent; the emitted code is laid out with its own fixed
		// indentation strings.
		return process("");
	}

	/**
	 * 自身がもつ <code>Project</code>, <code>Model</code> の情報に基づいてJavaソースを生成します。
	 * @param basetab 生成する Java ソースの基準となるタブ文字列。
	 * @return 生成された Java コード
	 */
	@Override
	public String process(String basetab) {

		// Collects the whole generated method; on any early return, whatever has been appended so
		// far is returned.
		StringBuilder sb = new StringBuilder();

		// IR の要素を取得する
		IRNode node = model.getIdrefAsIRNode();
		// The interface model must refer, through its idref, to another Model; otherwise the error
		// is logged with the model's id and idref and an empty string is returned, so the caller
		// gets no isChanged method at all.
		if (node == null || !(node instanceof Model)) {
			Object[] o = { model.getId(), model.getIdref() };
			logger.error(rman.getValue("value.null.rmodel", o));
			return sb.toString();
		}

		// 変数の設定（パッケージ名）
		String packagename = AppSchemaUtil.getPackagename(model, project);

		// 変数の設定（クラス名）
		String classname = AppSchemaUtil.getClassname(model);

		// 変数の設定（業務インターフェースに該当するリストモデル）
		// 変数の設定（パッケージ名＋クラス名）
		String fullclassname;
		// rmodel starts as the referenced model and may be replaced below; all later item lookups,
		// relation resolution and the item loop use whichever model it ends up as.
		Model rmodel = (Model)node;
		// For an update-list interface over a list model, the comparison works on the list's
		// element model, whose generated class name is Item, so the parameters are typed as
		// packagename followed by Item; for any other model the plain class name from
		// AppSchemaUtil.getClassname is used.
		if (rmodel.getType().equals("list") && model.getUpdatelist()) {
			// リストモデルから要素モデルを取得
			// ＝このモデルが業務インターフェースに該当する。
			rmodel = (Model)rmodel.getIdrefAsIRNode();
			// リストモデルは、要素モデルのクラス名が"Item"になる。
			classname = "Item";
			fullclassname = packagename + classname;
		} else {
			// 通常のモデル
			fullclassname = classname;
		}

		// メソッドのコメントの作成
		String[] msg_param =
			new String[] {
				"item1" + " " + fullclassname,
				"mode1" + " " + "CREATEOBJECT or others",
				"item2" + " " + fullclassname,
				"mode2" + " " + "CREATEOBJECT or others",
				"p" + " " + "ActionParameter",
				"itemSet" + " " + "set of the target item" };
		// The six parameter descriptions are given in the same order as the emitted signature, and
		// the summary text comes from the helper.comment.isChanged resource.
		sb.append(
			CommentGenerator.gComment(rman.getValue("helper.comment.isChanged"), msg_param, null));

		// メソッド定義の開始
		sb.append("    ");
		// The per-item emitters below refer to item1, mode1, item2, mode2, p and itemSet by these
		// literal names, so renaming a parameter here means changing every emitter as well.
		sb.append("public boolean isChanged(").append(CR);
		sb.append("        ").append(fullclassname).append(" item1,").append(CR);
		sb.append("        ").append("int mode1,").append(CR);
		sb.append("        ").append(fullclassname).append(" item2,").append(CR);
		sb.append("        ").append("int mode2,").append(CR);
		sb.append("        ").append("ActionParameter p,").append(CR);
		sb.append("        ").append("Set itemSet)").append(CR);
		sb.append("    ").append("{").append(CR);

		// 引数nullチェック
		sb.append("        ").append("if (item1 == null || item2 == null)").append(CR);
		sb.append("            ").append("return false;").append(CR);
		sb.append(CR);

		// 保存モデルの取得
		Model targetmodel = AppSchemaUtil.getStoreModel(rmodel);

		// 出力対象のチェック項目があるかをチェック
		Set<String> mitemNameSet = new HashSet<String>();
		// Builds the set of names that get a check: each Modelitem of the interface model whose
		// namesake in the store model from AppSchemaUtil.getStoreModel is not marked for
		// generation; content that is not a Modelitem is ignored.
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			// 業務インターフェースをループ
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem)imc[i];
					// 保存モデル上の自動生成項目はチェック処理を出力しない。
					Modelitem targetitem = AppSchemaUtil.getModelitem(mitem.getName(), targetmodel);
					// Items whose store counterpart has generation set are left out, so a change
					// only in such an item never makes the generated method return true.
					if (!targetitem.getGeneration()) {
						mitemNameSet.add(mitem.getName());
					}
				}
			}
		}

		// Filled by each gModelitemProcess_* method after it emits a block, so a name that appears
		// twice in the domain model is checked only once.
		Set<String> processedItemNameSet = new HashSet<String>();

		// 業務ドメインモデルループの作成
		StringBuilder asb = new StringBuilder();
		// The loop follows the order of the domain model's content, not the interface's, so the
		// generated checks appear in that order and the generated method returns at the first
		// differing item.
		IModelChoice[] rimc = rmodel.getContent();
		// With no content in the domain model, only the closing brace is emitted and asb is not
		// appended.
		if (rimc == null) {
			// 業務ドメインモデルにモデル項目の設定がない場合。
			sb.append("    ").append("}").append(CR);
			sb.append(CR);
			return sb.toString();
		}

		// 業務ドメインモデルのモデル項目のループ
		for (int i = 0; i < rimc.length; i++) {
			// Only Modelitems whose name is in mitemNameSet and not yet processed reach the
			// dispatcher; each returned block is appended straight after the null guard.
			if (rimc[i] instanceof Modelitem) {
				Modelitem ritem = (Modelitem)rimc[i];
				// 出力対象項目存在チェック
				if (!mitemNameSet.contains(ritem.getName())
					|| processedItemNameSet.contains(ritem.getName())) {
					continue;
				}
				// モデル項目の処理
				sb.append(gModelitemProcess(ritem, rmodel, asb, "        ", processedItemNameSet));
			}
		}

		// Reached in the generated code only when no item block returned true, so an unchanged
		// pair yields false.
		sb.append("        ").append("return false;").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		// Anything collected in asb is placed after the method's closing brace, outside isChanged.
		sb.append(asb.toString());

		return sb.toString();
	}

	/**
	 * モデル項目の種別に応じて、モデル項目処理の振り分け呼び出しを行う。<br>
	 * リレーション種別が "check" の時は{@link #gModelitemProcess_master_check(Modelitem,Model,StringBuilder,String,Set)}、
	 * その他のリレーション種別の時は{@link #gModelitemProcess_master(Modelitem,Model,StringBuilder,String,Set)}を呼び出す。<br>
	 * リレーションがない場合、日付系、float、double のモデル項目は
	 * {@link #gModelitemProcess_dateOrFloat(Modelitem,String,Model,StringBuilder,String,Set)}、
	 * それ以外は{@link #gModelitemProcess_normal(Modelitem,Model,StringBuilder,String,Set)}を呼び出す。
	 *
	 * @param item 業務モデル項目
	 * @param rmodel 業務インターフェースに関連づいているモデル
	 * @param asb isChangedメソッドとは別の共通的に処理されるメソッドを書き出すための StringBuilder。現在は無効
	 * @param basetab タブ文字列
	 * @param processedItemNameSet 処理済みのモデル項目名のセット
	 * @return isChanged 用の Java コード文字列
	 */
	protected String gModelitemProcess(
		Modelitem item,
		Model rmodel,
		StringBuilder asb,
		String basetab,
		Set<String> processedItemNameSet) {

		// A non-null relation type takes precedence over the item's own type: storeref and
		// masterref items with a relation, and combo dropdown items on a store model, are routed
		// to the id-based comparisons.
		String relationtype = getRelationType(item, rmodel);

		if (logger.isDebugEnabled()) {
			logger.debug("rmodel.getId()=" + rmodel.getId());
			logger.debug("item.getName()=" + item.getName());
			logger.debug("item.getType()=" + item.getType());
			logger.debug("relationtype=" + relationtype);
		}

		if (relationtype != null) {
			// リレーション種別に応じて振り分ける。
			if (relationtype.equals("check")) {
				return gModelitemProcess_master_check(item, rmodel, asb, basetab, processedItemNameSet);
			} else {
				// "master"もしくは、"combo"タイプの場合
				return gModelitemProcess_master(item, rmodel, asb, basetab, processedItemNameSet);
			}
		} else {
			// Modelitemが通常の型
			String itemtype = item.getType();

			// 現状は storeref のみ
			if ("storeref".equals(itemtype)) {
				// 参照されているModelitemを取得する
				Modelitem _mitem =
					AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), item);
				if (_mitem != null) {
					itemtype = _mitem.getType();
				}
			}

			// Date and time types, float and double are compared after conversion to a date or
			// number; every other type is compared as text by gModelitemProcess_normal.
			if (JavaSourceGenerator.isDateOrTimeType(itemtype) || "float".equals(itemtype) || "double".equals(itemtype)) {
				return gModelitemProcess_dateOrFloat(
					item,
					itemtype,
					rmodel,
					asb,
					basetab,
					processedItemNameSet);
			}
			return gModelitemProcess_normal(item, rmodel, asb, basetab, processedItemNameSet);
		}

	}

	/**
	 * 引数のモデル項目のリレーション種別を返す。
	 * Storeref もしくは Masterref の場合はそのリレーションの種別を返し、
	 * ストアモデルでドロップダウンリストボックス表示の場合は"combo"、どちらにも該当しない場合はnullを返す。
	 * @param sitem モデル項目
	 * @param smodel モデル項目を持つモデル
	 * @return リレーション種別、該当しない場合は null
	 */
	private String getRelationType(Modelitem sitem, Model smodel) {
		// A missing type is treated as string, which matches neither reference type and leads
		// straight to the combo check.
		String type = (sitem.getType() == null ? "string" : sitem.getType());
		// TYPE_XXXXXREFか判定
		Relation relation = null;
		// Storerefの場合、
		if ("storeref".equals(type)) {

			// 参照先Modelitemを取得する
			Modelitem _mitem =
				AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), sitem);
			// An unresolvable storeref yields null at once, skipping the combo check as well.
			if (_mitem == null) {
				// 参照先が見つからない場合、nullを返す。
				return null;
			} else {
				type = _mitem.getType();
			}

			// The relation is read from the referenced item, not from the storeref item itself.
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		}

		// Masterrefの場合、
		else if ("masterref".equals(type)) {
			// A masterref carries its relation on the item itself.
			relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		}

		// 取得できたらそのrelation種別を返す。
		if (relation != null) {
			// For example, a masterref item whose relation has type check returns check, which
			// gModelitemProcess routes to the set comparison.
			return relation.getType();
		}

		// ドロップダウンリストボックス表示の場合、combo扱いとする
		if ("combo".equals(sitem.getDualinputmethod())
				&& "store".equals(smodel.getType())) {
			// With no relation, an item shown as a combo dropdown on a model of type store is
			// handled like a master item.
			return "combo";
		}

		return null;
	}

	/**
	 * モデル項目の処理{@link #gModelitemProcess(Modelitem,Model,StringBuilder,String,Set)}から呼び出され、
	 * 通常の場合のモデル項目処理を行う。<br>
	 * 注意：子モデルの項目がパラメータ <code>item</code> に指定されても、処理対象にしない。<br>
	 * <br>
	 * item1, item2 の当該項目の内容を文字列として取得し（空文字は null とみなす）、
	 * 一方のみ null の場合、または値が異なる場合に true を返すコードを出力する。
	 *
	 * @param item 業務ドメインモデルのモデル項目
	 * @param rmodel 業務インターフェースに関連づいているモデル
	 * @param asb 未使用
	 * @param basetab タブ文字列
	 * @param processedItemNameSet 処理済みのモデル項目名のセット
	 * @return isChanged 用の Java コード文字列
	 */
	protected String gModelitemProcess_normal(
		Modelitem item,
		Model rmodel,
		StringBuilder asb,
		String basetab,
		Set<String> processedItemNameSet) {
		// Holds the comparison block before gOutputContent wraps it; the block starts with a line
		// break because gOutputContent writes none after its opening brace.
		StringBuilder sb = new StringBuilder();


		// 項目名取得
		String _name = item.getName();

		// An item without a name produces no code and is not added to the processed set.
		if (_name == null || _name.length() == 0) {
			// 項目名が未指定の場合
			return "";
		}
		// 子モデルの項目の場合は、処理対象としない for 1階層サブモデル
		if (AppSchemaUtil.hasChildPart(_name)) {
			// Names with a child part belong to a one-level sub model; such items produce an empty
			// string and are not recorded as processed.
			_name = AppSchemaUtil.getChildPart(_name);
			return sb.toString();
		}

		// 変数の設定
		String varname1 = "_" + _name + "1";
		String varname2 = "_" + _name + "2";

		// モデル項目処理の開始
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("String " + varname1 + " =").append(CR);
		sb.append(basetab + "        ");
		// The generated code reads each side's content through the item's getter, using null when
		// the getter returns null.
		sb
			.append("(item1.")
			.append(JavaSourceGenerator.getterMethod(_name))
			.append("() != null) ? item1.")
			.append(JavaSourceGenerator.getterMethod(_name))
			.append("().getContent() : null;")
			.append(CR);
		sb.append(basetab + "    ");
		// An empty string is folded into null, so an empty value and a missing value count as
		// equal.
		sb.append(
			"if (" + varname1 + " != null && " + varname1 + ".equals(\"\")) " + varname1 + " = null;")
			.append(CR);

		sb.append(basetab + "    ");
		sb.append("String " + varname2 + " =").append(CR);
		sb.append(basetab + "        ");
		sb
			.append("(item2.")
			.append(JavaSourceGenerator.getterMethod(_name))
			.append("() != null) ? item2.")
			.append(JavaSourceGenerator.getterMethod(_name))
			.append("().getContent() : null;")
			.append(CR);
		sb.append(basetab + "    ");
		sb.append(
			"if (" + varname2 + " != null && " + varname2 + ".equals(\"\")) " + varname2 + " = null;")
			.append(CR);

		sb.append(basetab + "    ");
		// The emitted test returns true when exactly one side is null, or when both are set and
		// differ. Tracing v1 = "a" and v2 = null makes the second clause true. Tracing v1 = "" and
		// v2 = null normalizes both to null and gives false.
		sb.append(
			"if ((" + varname1 + " == null && " + varname2 + " != null) ||").append(CR);
		sb.append(basetab + "    ");
		sb.append(
			"        " + "(" + varname1 + " != null && !" + varname1 + ".equals(" + varname2 + ")))")
			               .append(CR);
		sb.append(basetab + "    ").append("{").append(CR);
		sb.append(basetab + "        ").append("return true;").append(CR);
		sb.append(basetab + "    ").append("}").append(CR);

		// チェック項目に対応するモデルアイテム名を出力済みモデルアイテム集合に追加
		processedItemNameSet.add(item.getName());

		// itemSet に含まれていれば実行されるように出力する。
		StringBuilder _sb = new StringBuilder();
		// The wrapping makes the block run only when itemSet is null or names this item.
		_sb.append(gOutputContent(_name, sb.toString(), basetab));
		_sb.append(CR);

		return _sb.toString();
	}

	/**
	 * モデル項目の処理{@link #gModelitemProcess(Modelitem,Model,StringBuilder,String,Set)}から呼び出され、
	 * 日付や時間系、float、double のモデル項目の場合のモデル項目処理を行う。
	 *
	 * @param item 業務ドメインモデルのモデル項目
	 * @param itemtype モデル項目の型
	 * @param rmodel 業務インターフェースに関連づいているモデル
	 * @param asb 未使用
	 * @param basetab タブ文字列
	 * @param processedItemNameSet 処理済みのモデル項目名のセット
	 * @return isChanged 用の Java ソース文字列
	 */
	protected String gModelitemProcess_dateOrFloat(
		Modelitem item,
		String itemtype,
		Model rmodel,
		StringBuilder asb,
		String basetab,
		Set<String> processedItemNameSet) {

		// Emits the same content reading and empty-to-null folding as gModelitemProcess_normal,
		// then compares nulls first and converted values only when both sides are present.
		StringBuilder sb = new StringBuilder();

		// 項目名取得
		String _name = item.getName();

		if (_name == null || _name.length() == 0) {
			// 項目名が未指定の場合
			return "";
		}
		// 子モデルの項目の場合は、処理対象としない for 1階層サブモデル
		if (AppSchemaUtil.hasChildPart(_name)) {
			_name = AppSchemaUtil.getChildPart(_name);
			return sb.toString();
		}

		// 変数の設定
		String varname = "_" + _name;
		String varname1 = varname + "1";
		String varname2 = varname + "2";

		// モデル項目処理の開始
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("String " + varname1 + " =").append(CR);
		sb.append(basetab + "        ");
		sb
			.append("(item1.")
			.append(JavaSourceGenerator.getterMethod(_name))
			.append("() != null) ? item1.")
			.append(JavaSourceGenerator.getterMethod(_name))
			.append("().getContent() : null;")
			.append(CR);
		sb.append(basetab + "    ");
		sb.append(
			"if (" + varname1 + " != null && " + varname1 + ".equals(\"\")) " + varname1 + " = null;")
			.append(CR);

		sb.append(basetab + "    ");
		sb.append("String " + varname2 + " =").append(CR);
		sb.append(basetab + "        ");
		sb
			.append("(item2.")
			.append(JavaSourceGenerator.getterMethod(_name))
			.append("() != null) ? item2.")
			.append(JavaSourceGenerator.getterMethod(_name))
			.append("().getContent() : null;")
			.append(CR);
		sb.append(basetab + "    ");
		sb.append(
			"if (" + varname2 + " != null && " + varname2 + ".equals(\"\")) " + varname2 + " = null;")
			.append(CR);

		sb.append(basetab + "    ");
		// Returns true when exactly one side is null; when both are null the generated code falls
		// through and reports no change for this item.
		sb.append(
			"if ((" + varname1 + " == null && " + varname2 + " != null) ||").append(CR);
		sb.append(basetab + "    ");
		sb.append(
			"        " + "(" + varname1 + " != null && " + varname2 + " == null))")
			               .append(CR);
		sb.append(basetab + "    ").append("{").append(CR);
		sb.append(basetab + "        ").append("return true;").append(CR);
		sb.append(basetab + "    ").append("}").append(CR);

		sb.append(basetab + "    ");
		// Conversion code is emitted only inside this both-non-null branch, so the converters are
		// never handed a null from these variables.
		sb.append("if (" + varname1 + " != null && " + varname2 + " != null) {").append(CR);

		// itemtype has already been resolved through any storeref, so this choice matches the one
		// made in gModelitemProcess.
		if (JavaSourceGenerator.isDateOrTimeType(itemtype)) {
			gModelitem_date(item, rmodel, basetab + "        ", sb, varname, varname1, varname2);
		} else {
			gModelitem_float(item, itemtype, rmodel, basetab + "        ", sb, varname, varname1, varname2);
		}

		sb.append(basetab + "    ").append("}").append(CR);

		// チェック項目に対応するモデルアイテム名を出力済みモデルアイテム集合に追加
		processedItemNameSet.add(item.getName());

		// itemSet に含まれていれば実行されるように出力する。
		StringBuilder _sb = new StringBuilder();
		_sb.append(gOutputContent(_name, sb.toString(), basetab));
		_sb.append(CR);

		return _sb.toString();

	}

	/**
	 * 日付系のモデル項目について、日付に変換して比較するコードを出力する。
	 */
	protected void gModelitem_date(
		Modelitem item,
		Model rmodel,
		String basetab,
		StringBuilder sb,
		String varname,
		String varname1,
		String varname2) {

		// DateFormatの設定
		String varname_formats = varname + "_formats";
		// The format array is looked up at run time by the pattern name resolved now for this
		// project, model and item, and passed through useRuntimeDateFormat with the action
		// parameter p; for example, varname _birth gives _birth_formats.
		String patternName = HelperGenerator_p2s_datetime.getFormatPatternName(project, rmodel, item);

		sb.append(basetab);
		sb.append("String[] ").append(varname_formats).append(" = ");
		sb.append("useRuntimeDateFormat(");
		sb.append("DateFormatManager.getInstance().");
		sb.append("getFormatArrayByName(\"").append(patternName).append("\"), p);");
		sb.append(CR);

		// 和暦フラグ
		boolean isWarekiFlag = AppSchemaUtil.isWareki(item);

		// The wareki flag is written as a literal true or false into each call, and both sides use
		// the same parse method, formats and locale from p.locale.
		String methodName = HelperGenerator_p2s_datetime.getSQLDateMethodName(project, item, rmodel.getId());

		sb.append(basetab);
		sb.append("Date _date").append(varname1).append(" = ");
		sb.append(methodName);
		sb.append("(").append(varname1).append(", ").append(varname_formats).append(", JFCUtils.createLocale(p.locale), ").append(isWarekiFlag).append(");");
		sb.append(CR);
		sb.append(basetab);
		sb.append("Date _date").append(varname2).append(" = ");
		sb.append(methodName);
		sb.append("(").append(varname2).append(", ").append(varname_formats).append(", JFCUtils.createLocale(p.locale), ").append(isWarekiFlag).append(");");
		sb.append(CR);

		// Compares the parsed Date objects with the same null-or-equals rule as the text
		// comparison; for varname1 _birth1 the variable is _date_birth1.
		sb.append(basetab);
		sb.append("if ((_date").append(varname1).append(" == null && _date").append(
			varname2).append(" != null) ||").append(CR);
		sb.append(basetab + "    ");
		sb.append("(_date").append(varname1).append(" != null && !_date").append(varname1).append(
			".equals(_date").append(varname2).append(")))").append(CR);
		sb.append(basetab).append("{").append(CR);
		sb.append(basetab + "    ").append("return true;").append(CR);
		sb.append(basetab).append("}").append(CR);

	}

	/**
	 * float、double のモデル項目について、数値に変換して比較するコードを出力する。
	 */
	protected void gModelitem_float(
		Modelitem item,
		String itemtype,
		Model rmodel,
		String basetab,
		StringBuilder sb,
		String varname,
		String varname1,
		String varname2) {

		String itemtypec = SourceGenerator.capFirst(itemtype);

		sb.append(basetab).append(itemtype).append(" _num").append(varname1).append(" = NumberUtils.to").append(itemtypec).append("(").append(varname1).append(");").append(CR);
		sb.append(basetab).append(itemtype).append(" _num").append(varname2).append(" = NumberUtils.to").append(itemtypec).append("(").append(varname2).append(");").append(CR);
		// The converted primitives are compared with !=, so two texts that convert to the same
		// number count as unchanged.
		sb.append(basetab).append("if (_num").append(varname1).append(" != _num").append(varname2).append(") {").append(CR);
		sb.append(basetab + "    ").append("return true;").append(CR);
		sb.append(basetab).append("}").append(CR);

	}

	/**
	 * モデル項目の処理{@link #gModelitemProcess(Modelitem,Model,StringBuilder,String,Set)}から呼び出され、
	 * マスター処理の場合のモデル項目処理を行う。
	 * item1, item2 から選択されている id を取得し、異なる場合に true を返すコードを出力する。
	 *
	 * @param item 業務ドメインモデルのモデル項目
	 * @param rmodel 業務インターフェースに関連づいているモデル
	 * @param asb 未使用
	 * @param basetab タブ文字列
	 * @param processedItemNameSet 処理済みのモデル項目名のセット
	 * @return isChanged 用の Java コード文字列
	 */
	protected String gModelitemProcess_master(
		Modelitem item,
		Model rmodel,
		StringBuilder asb,
		String basetab,
		Set<String> processedItemNameSet) {

		StringBuilder sb = new StringBuilder();

		// 項目名取得
		String _name = item.getName();

		if (_name == null || _name.length() == 0) {
			// 項目名が未指定の場合
			return "";
		}

		// 子モデルの項目の場合は、処理対象としない for 1階層サブモデル
		if (AppSchemaUtil.hasChildPart(_name)) {
			// Child-model items are skipped here, as in the other emitters.
			_name = AppSchemaUtil.getChildPart(_name);
			return sb.toString();
		}

		// 変数の設定
		String varname1 = "_" + _name + "1";
		String varname2 = "_" + _name + "2";

		// モデル項目処理の開始
		sb.append(CR);


		// A relation is only resolved for storeref items; masterref and combo items keep a null
		// relation and use the single-id comparison.
		Relation relation = null;
		if ("storeref".equals(item.getType())) {
			// Storerefの場合の処理

			// Storeリレーションの場合はここ
			relation = AppSchemaUtil.getRelationTypeExceptRef(item);

			// If the storeref item has no relation of its own, the referenced item's relation is
			// used, but only when that item is itself a storeref.
			if (relation == null) {
				Modelitem mitem =
					AppSchemaUtil
						           .getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), item);
				// 参照先のModelitemがstorerefの場合のみ、そのリレーションを使う
				if (mitem != null && "storeref".equals(mitem.getType())) {
					relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
				}
			}

		}

		List<String[]> setid2rcode = null;

		// The relation's role id, role content and target model give setid2rcode, one entry per
		// key: each entry's second element becomes a variable-name suffix, and its first names the
		// property read from the selected element.
		if (relation != null) {
			// ModelitemにRelationが含まれる場合
			String roleid = AppSchemaUtil.getRoleid(relation, project);
			String rolecontent = relation.getRolecontent();
			Model smodel = (Model)relation.getIdrefAsIRNode();
			setid2rcode =
				HelperGenerator_s2p_storeref_common.createSetId2RCode(roleid, rolecontent, smodel, project);
		}

		// モデル項目に対するデータバインドの際の変数定義
		sb.append(
			gModelitemProcess_master_loop(
				basetab + "    ",
				_name,
				varname1,
				"item1",
				"mode1",
				setid2rcode));

		// モデル項目に対するデータバインドの際の変数定義
		sb.append(
			gModelitemProcess_master_loop(
				basetab + "    ",
				_name,
				varname2,
				"item2",
				"mode2",
				setid2rcode));

		// When setid2rcode is null or has exactly one entry, a single id variable per side is
		// compared. Otherwise there is one variable per key: entries with suffixes X and Y give
		// _code1X against _code2X, then _code1Y against _code2Y, returning true at the first
		// difference.
		if (setid2rcode != null && setid2rcode.size() != 1) {
			// 複数キーの場合のid拡張。codeは持たない。
			for (String s[] : setid2rcode) {
				sb.append(basetab + "    ");
				sb.append("if ((" + varname1 + s[1] + " == null && ");
				sb.append(varname2 + s[1] + " != null) ||").append(CR);
				sb.append(basetab + "            ");
				sb.append("(" + varname1 + s[1] + " != null && !");
				sb.append(varname1 + s[1] + ".equals(" + varname2 + s[1] + ")))").append(CR);
				sb.append(basetab + "    ").append("{").append(CR);
				sb.append(basetab + "        ").append("return true;").append(CR);
				sb.append(basetab + "    ").append("}").append(CR);
			}

		} else {

			sb.append(basetab + "    ");
			sb.append("if ((" + varname1 + " == null && ");
			sb.append(varname2 + " != null) ||").append(CR);
			sb.append(basetab + "            ");
			sb.append("(" + varname1 + " != null && !");
			sb.append(varname1 + ".equals(" + varname2 + ")))").append(CR);
			sb.append(basetab + "    ").append("{").append(CR);
			sb.append(basetab + "        ").append("return true;").append(CR);
			sb.append(basetab + "    ").append("}").append(CR);

		}
		// チェック項目に対応するモデルアイテム名を出力済みモデルアイテム集合に追加
		processedItemNameSet.add(item.getName());

		// itemSet に含まれていれば実行されるように出力する。
		StringBuilder _sb = new StringBuilder();
		_sb.append(gOutputContent(_name, sb.toString(), basetab));
		_sb.append(CR);

		return _sb.toString();

	}

	/**
	 * マスター系モデル項目について、選択されている id を変数に取得するコードを出力する。
	 *
	 * @param basetab タブ文字列
	 * @param _name モデル項目名
	 * @param modelitem_varname id を格納する変数名
	 * @param item_varname 対象アイテムの変数名
	 * @param mode_varname モードの変数名
	 * @param setid2rcode 複数キーの場合のキー情報、ない場合は null
	 * @return 生成された Java コード
	 */
	private String gModelitemProcess_master_loop(
		String basetab,
		String _name,
		String modelitem_varname,
		String item_varname,
		String mode_varname,
		List<String[]> setid2rcode) {

		// Emits code that fills the id variables for one side from the item's list of choices;
		// both sides are filled the same way, so their results can be compared.
		StringBuilder sb = new StringBuilder();

		// The loop counter name is derived from the id variable, for example _code1 gives
		// _code1cnt, which keeps the two sides' loops distinct.
		String cnt_varname = modelitem_varname + "cnt";

		if (setid2rcode != null && setid2rcode.size() != 1) {
			// 複数キーの場合のid拡張。codeは持たない。
			for (String s[] : setid2rcode) {
				sb.append(basetab);
				sb.append("String " + modelitem_varname + s[1] + " = null;").append(CR);
			}
		} else {
			sb.append(basetab);
			sb.append("String " + modelitem_varname + " = null;").append(CR);
		}
		sb.append(basetab);
		// In CREATEOBJECT mode the generated code takes the id of element 0 when the list is not
		// empty, without looking at the choose flag.
		sb.append("if (" + mode_varname + " == CREATEOBJECT) {").append(CR);

		sb.append(basetab + "    ");
		sb.append("if (");
		sb.append(item_varname);
		sb.append(JavaSourceGenerator.sizeFullMethod(_name));
		sb.append(" > 0) {").append(CR);

		if (setid2rcode != null && setid2rcode.size() != 1) {
			// 複数キーの場合のid拡張。codeは持たない。
			for (String s[] : setid2rcode) {
				sb.append(basetab + "        ");
				sb.append(
					modelitem_varname + s[1] + " = " + JavaSourceGenerator
					                                          .getterFullMethodAsObject(item_varname + "." + JavaSourceGenerator.getterMethod(_name) + "(0)", s[0], "string") + ";")
					.append(CR);
			}
		} else {
			sb.append(basetab + "        ");
			sb.append(modelitem_varname + " = " + item_varname + ".");
			sb.append(JavaSourceGenerator.getterMethod(_name));
			sb.append("(0).getIdAsString();").append(CR);
		}
		sb.append(basetab + "    ").append("}").append(CR);

		// In other modes the generated loop skips unchosen elements and stops at the first chosen
		// one. If that element has getNoId set, the id stays null; otherwise its id is taken, so
		// elements unchosen a, chosen b, chosen c yield b's id only.
		sb.append(basetab).append("} else {").append(CR);

		sb.append(basetab + "    ");
		sb.append(
			"for (int " + cnt_varname + "=0 ; " + cnt_varname + " < ");
		sb.append(item_varname);
		sb.append(JavaSourceGenerator.sizeFullMethod(_name));
		sb.append("; " + cnt_varname + "++) {").append(CR);

		sb.append(basetab + "        ");
		sb.append("if (!" + item_varname + ".");
		sb.append(JavaSourceGenerator.getterMethod(_name));
		sb.append("(" + cnt_varname + ").getChoose()) {").append(CR);
		sb.append(basetab + "            ").append("continue;").append(CR);
		sb.append(basetab + "        ").append("}").append(CR);

		sb.append(basetab + "        ");
		sb.append("if (" + item_varname + ".");
		sb.append(JavaSourceGenerator.getterMethod(_name));
		sb.append("(" + cnt_varname + ").getNoId()) {").append(CR);

		if (setid2rcode != null && setid2rcode.size() != 1) {
			// 複数キーの場合のid拡張。codeは持たない。
			for (String s[] : setid2rcode) {
				sb.append(basetab + "            ");
				sb.append(
					modelitem_varname + s[1] + " = null;")
					.append(CR);
			}
		} else {
			sb.append(basetab + "            ");
			sb.append(
				modelitem_varname + " = null;")
			.append(CR);
		}

		sb.append(basetab + "            ").append("break;").append(CR);
		sb.append(basetab + "        ").append("}").append(CR);

		if (setid2rcode != null && setid2rcode.size() != 1) {
			// 複数キーの場合のid拡張。codeは持たない。
			for (String s[] : setid2rcode) {
				sb.append(basetab + "        ");
				sb.append(
					modelitem_varname + s[1] + " = " + JavaSourceGenerator
					                                          .getterFullMethodAsObject(
						item_varname + "." + JavaSourceGenerator.getterMethod(_name) + "(" + cnt_varname + ")",
						s[0],
						"string") + ";")
					.append(CR);
			}
		} else {
			sb.append(basetab + "        ");
			sb.append(modelitem_varname + " = " + item_varname + ".");
			sb.append(JavaSourceGenerator.getterMethod(_name));
			sb.append("(" + cnt_varname + ").getIdAsString();").append(CR);
		}
			// Whichever branch runs, the loop ends after the first chosen element, so later
			// selections never affect the comparison.
			sb.append(basetab + "        ").append("break;").append(CR);
		sb.append(basetab + "    ").append("}").append(CR);

		sb.append(basetab).append("}").append(CR);
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * リレーション種別が "check" のモデル項目について、
	 * item1, item2 で選択されている id の集合が異なる場合に true を返すコードを出力する。
	 *
	 * @param item 業務ドメインモデルのモデル項目
	 * @param rmodel 業務インターフェースに関連づいているモデル
	 * @param asb 未使用
	 * @param basetab タブ文字列
	 * @param processedItemNameSet 処理済みのモデル項目名のセット
	 * @return isChanged 用の Java コード文字列
	 */
	protected String gModelitemProcess_master_check(
		Modelitem item,
		Model rmodel,
		StringBuilder asb,
		String basetab,
		Set<String> processedItemNameSet) {

		StringBuilder sb = new StringBuilder();

		// 項目名取得
		String _name = item.getName();

		if (_name == null || _name.length() == 0) {
			// 項目名が未指定の場合
			return "";
		}

		// 子モデルの項目の場合は、処理対象としない for 1階層サブモデル
		if (AppSchemaUtil.hasChildPart(_name)) {
			_name = AppSchemaUtil.getChildPart(_name);
			return sb.toString();
		}

		// 変数の設定
		String varname1 = "_" + _name + "1";
		String varname2 = "_" + _name + "2";

		// モデル項目処理の開始
		sb.append(CR);


		// Relation resolution is the same as in gModelitemProcess_master: only storeref items,
		// falling back to a referenced storeref item.
		Relation relation = null;
		if ("storeref".equals(item.getType())) {
			// Storerefの場合の処理

			// Storeリレーションの場合はここ
			relation = AppSchemaUtil.getRelationTypeExceptRef(item);

			if (relation == null) {
				Modelitem mitem =
					AppSchemaUtil
						           .getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), item);
				// 参照先のModelitemがstorerefの場合のみ、そのリレーションを使う
				if (mitem != null && "storeref".equals(mitem.getType())) {
					relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
				}
			}

		}

		List<String[]> setid2rcode = null;

		if (relation != null) {
			// ModelitemにRelationが含まれる場合
			String roleid = AppSchemaUtil.getRoleid(relation, project);
			String rolecontent = relation.getRolecontent();
			Model smodel = (Model)relation.getIdrefAsIRNode();
			setid2rcode =
				HelperGenerator_s2p_storeref_common.createSetId2RCode(roleid, rolecontent, smodel, project);
		}

		// モデル項目に対するデータバインドの際の変数定義
		sb.append(
			gModelitemProcess_master_check_loop(
				basetab + "    ",
				_name,
				varname1,
				"item1",
				"mode1",
				"_ids1",
				setid2rcode));

		// モデル項目に対するデータバインドの際の変数定義
		sb.append(
			gModelitemProcess_master_check_loop(
				basetab + "    ",
				_name,
				varname2,
				"item2",
				"mode2",
				"_ids2",
				setid2rcode));

		// Set equality ignores order, so the same ids selected in a different order count as
		// unchanged; the names _ids1 and _ids2 are fixed but stay local to this item's if block.
		sb.append(basetab + "    ");
		sb.append("if (!_ids1.equals(_ids2)) {").append(CR);
		sb.append(basetab + "        ").append("return true;").append(CR);
		sb.append(basetab + "    ").append("}").append(CR);

		// チェック項目に対応するモデルアイテム名を出力済みモデルアイテム集合に追加
		processedItemNameSet.add(item.getName());

		// itemSet に含まれていれば実行されるように出力する。
		StringBuilder _sb = new StringBuilder();
		_sb.append(gOutputContent(_name, sb.toString(), basetab));
		_sb.append(CR);

		return _sb.toString();

	}

	/**
	 * "check" 種別のモデル項目について、選択されている id を集合に格納するコードを出力する。
	 *
	 * @param basetab タブ文字列
	 * @param _name モデル項目名
	 * @param modelitem_varname カウンタ変数名の元になる変数名
	 * @param item_varname 対象アイテムの変数名
	 * @param mode_varname モードの変数名
	 * @param set_varname id を格納する集合の変数名
	 * @param setid2rcode 複数キーの場合のキー情報、ない場合は null
	 * @return 生成された Java コード
	 */
	private String gModelitemProcess_master_check_loop(
		String basetab,
		String _name,
		String modelitem_varname,
		String item_varname,
		String mode_varname,
		String set_varname,
		List<String[]> setid2rcode) {

		StringBuilder sb = new StringBuilder();

		// The counter name is derived from the per-side variable name, for example _tags1 gives
		// _tags1cnt.
		String cnt_varname = modelitem_varname + "cnt";

		sb.append(basetab);
		// The set is declared fresh for each side before either branch fills it.
		sb.append("Set<String> " + set_varname + " = new HashSet<String>();").append(CR);
		sb.append(basetab);
		// In CREATEOBJECT mode every element's id is added, regardless of the choose and noId
		// flags.
		sb.append("if (" + mode_varname + " == CREATEOBJECT) {").append(CR);

		sb.append(basetab + "    ");
		sb.append(
			"for (int " + cnt_varname + "=0 ; " + cnt_varname + " < ");
		sb.append(item_varname);
		sb.append(JavaSourceGenerator.sizeFullMethod(_name));
		sb.append("; " + cnt_varname + "++) {").append(CR);

		sb.append(basetab + "        ");
		sb.append(set_varname + ".add(");

		// With more than one key, the emitted add joins each key's value with
		// PrimaryKeyUtils.PKEY_SEPARATOR() into one string; for keys a and b the value is a's
		// value, the separator, then b's value. With one key or none, the element's id string is
		// added.
		if (setid2rcode != null && setid2rcode.size() > 1) {
			boolean isFirst = true;
			for (String s[] : setid2rcode) {
				if (isFirst) {
					isFirst = false;
				} else {
					sb.append("+PrimaryKeyUtils.PKEY_SEPARATOR()+");
				}
				sb.append(
					JavaSourceGenerator.getterFullMethodAsObject(
						item_varname + "." + JavaSourceGenerator.getterMethod(_name) + "(" + cnt_varname + ")",
						s[0],
						"string"));
			}
			sb.append(");");
		} else {
			sb.append(item_varname + ".");
			sb.append(JavaSourceGenerator.getterMethod(_name));
			sb.append("(" + cnt_varname + ").getIdAsString());");
		}

		sb.append(CR);

		sb.append(basetab + "    ").append("}").append(CR);

		// In other modes only elements that are chosen and not marked noId are added, using
		// getIdAsString; elements chosen p, unchosen q, chosen r with noId give a set holding only
		// p's id.
		sb.append(basetab).append("} else {").append(CR);

		sb.append(basetab + "    ");
		sb.append(
			"for (int " + cnt_varname + "=0 ; " + cnt_varname + " < ");
		sb.append(item_varname);
		sb.append(JavaSourceGenerator.sizeFullMethod(_name));
		sb.append("; " + cnt_varname + "++) {").append(CR);

		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(item_varname + ".");
		sb.append(JavaSourceGenerator.getterMethod(_name));
		sb.append("(" + cnt_varname + ").getChoose() && !");
		sb.append(item_varname + ".");
		sb.append(JavaSourceGenerator.getterMethod(_name));
		sb.append("(" + cnt_varname + ").getNoId()) {").append(CR);

		sb.append(basetab + "            ");
		sb.append(set_varname + ".add(");
		sb.append(item_varname + ".");
		sb.append(JavaSourceGenerator.getterMethod(_name));
		sb.append("(" + cnt_varname + ").getIdAsString());");
		sb.append(CR);
		sb.append(basetab + "        ").append("}").append(CR);
		sb.append(basetab + "    ").append("}").append(CR);

		sb.append(basetab).append("}").append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * 生成したコードを、itemSet が null か当該項目名を含む場合にのみ実行される if ブロックで囲む。
	 *
	 * @param _name モデル項目名
	 * @param _content 囲む Java コード
	 * @param tab タブ文字列
	 * @return if ブロックで囲まれた Java コード
	 */
	private String gOutputContent(String _name, String _content, String tab) {

		StringBuilder sb = new StringBuilder();

		// A null itemSet means every item is checked; otherwise a block runs only when itemSet
		// contains exactly this item name.
		sb.append(tab).append("if (itemSet == null");
		sb.append(" || itemSet.contains(\"").append(_name).append("\")");
		sb.append(") {");
		// The content is inserted right after the opening brace, so it must begin with its own
		// line break, which every caller provides.
		sb.append(_content);
		sb.append(tab).append("}");
		sb.append(CR);

		return sb.toString();

	}

}
