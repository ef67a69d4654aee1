package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_calc_operation extends HelperGenerator_calc_base implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {

	// ロガー.
	private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_operation.class.getName());
	
	// 対象項目.
	Modelitem sitem;
	
	// 項目の計算ロジック文字列.
	StringBuilder formula;
	
	// 前処理のロジック文字列保持用.
	List<String> preformula;
	
	class CalcProcess_Isnoselection extends CalcProcess_Func {
		CalcProcess_Isnoselection(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem r_mitem, Model r_model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, r_mitem, r_model, declareVarSet, varMap);
		}
		public String getType() {
			return "isnoselection";
		}
		public void process0() {
			packagename = AppSchemaUtil.getPackagename(model, project);
			// 1. 対象項目のチェック.
			if (!"masterref".equals(targetitem.getType()) && !"storeref".equals(targetitem.getType())) {
				Object[] o = new Object[]{id, sitem.getName(), tname};
				logger.warn(rman.getValue("expr.invalid.autocalc.isnoselection.type", o));
				return;
			}
			// 2. 対象項目のリレーションをチェック.
			Relation rel_targetitem = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
			// Without a relation no selection control can be found, so nothing is generated.
			if (rel_targetitem == null) {
				Object[] o = new Object[]{id, sitem.getName(), tname};
				logger.warn(rman.getValue("expr.invalid.autocalc.isnoselection.norelation", o));
				return;
			}
			// 3. リレーション対象モデル取得.
			String rel_type = null;
			PrimaryKey[] pkeys = null;
			Model rel_model = null;
			if ("storeref".equals(targetitem.getType())) { // storerefの時.
				// For storeref, the relation points at a model whose first primary key supplies
				// the key type. If that model has no key, rel_type stays null.
				rel_model = (Model)rel_targetitem.getIdrefAsIRNode();
				pkeys = AppSchemaUtil.getPrimaryKey(rel_model);
				PrimaryKey pkey = pkeys != null && pkeys.length > 0 ? pkeys[0] : null;
				if (pkey != null) {
					Modelitem rel_mitem = AppSchemaUtil.getModelitem(pkey.getName(), rel_model);
					rel_type = AppSchemaUtil.getModelitemType(project, id, rel_mitem, "roleid");
				}
			} else { // masterrefの時.
				// A masterref key is always handled as int.
				rel_type = "int";
			}
			// 4. 処理判定（コンボボックス，ラジオボタン） or check（チェックボックス）.
			StringBuilder _sb = new StringBuilder();
			String tab    = getProperTab(preformula);
			// 結果格納先変数名を作成.
			String vname = createVariableNameForResult(AppSchemaUtil.getChildPart(tname));
			// For container items the parent container is checked instead of this id.
			String target_id = isContainer ? "__" + AppSchemaUtil.getParentPart(tname) : this.id; // 対象id（コンテナの場合、親コンテナを対象にする）.
			Modelitem target_mitem = AppSchemaUtil.getModelitem(tname, model);
			String target_itemname = AppSchemaUtil.getChildPart(target_mitem.getName());
			if ("combo".equals(rel_targetitem.getType()) ||
					"radio".equals(rel_targetitem.getType())) { // コンボボックス，ラジオボタン.
				_sb.append(tab);
				_sb.append("boolean ").append(vname).append(" = (");
				// Null pkeys (the masterref case) and a single key take the else branch.
				if (pkeys != null && pkeys.length != 1) { // pkeyが0項目or２項目以上の場合.
					if (pkeys != null && pkeys.length > 1) { // 複合キーの場合.
						// With a composite key the selection counts as empty if any key part is
						// unset. Parts are joined with ||.
						for (int i = 0; i < pkeys.length; i++) {
							PrimaryKey pkey = pkeys[i];
							String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
							String pkey_type = AppSchemaUtil.getPkeyType(rel_model, pkey_name, "int", project); // pkeyのtypeを取得.
							_sb.append(target_id);
							String _name = target_itemname + "_" + pkey_name; // 複合PKey時の項目名.
							// Primitive types cannot be null, so their presence is tested through
							// the check method. Object types are compared to null.
							if (JavaSourceGenerator.isBasicType(pkey_type)) {
								_sb.append(JavaSourceGenerator.checkFullMethod(_name)).append(" == false");
							} else {
								_sb.append(JavaSourceGenerator.getterFullMethod(_name)).append(" == null");
							}
							if (i < pkeys.length - 1) {
								_sb.append(" || ");
							}
						}
						_sb.append(");");
					}
				} else {
					_sb.append(target_id);
					if (JavaSourceGenerator.isBasicType(rel_type)) {
						_sb.append(JavaSourceGenerator.checkFullMethod(target_itemname)).append(" == false");
					} else {
						_sb.append(JavaSourceGenerator.getterFullMethod(target_itemname)).append(" == null");
					}
					_sb.append(");");
				}
				// The boolean is declared in preformula, and only its name goes into the formula.
				preformula.add(_sb.toString());
				setProcessedFlag(true);
				formula.append(vname);
			} else if ("check".equals(rel_targetitem.getType())) { // チェックボックス.
				// The check box value is an array, and a null or empty array counts as no
				// selection.
				_sb.append("boolean ").append(vname).append(" = ");
				_sb.append("(").append(target_id).append(JavaSourceGenerator.getterFullMethod(target_itemname));
				_sb.append(" == null || ").append(target_id).append(JavaSourceGenerator.getterFullMethod(target_itemname)).append(".length == 0");
				_sb.append(")");
				_sb.append(";");
				preformula.add(_sb.toString());
				setProcessedFlag(true);
				formula.append(vname);
			}
		}
	}
	/*****************
	 * 平均.
	 */
	class CalcProcess_Avg extends CalcProcess_Sum {
		CalcProcess_Avg(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem r_mitem, Model r_model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, r_mitem, r_model, declareVarSet, varMap);
			// __count宣言.
			String tab = getProperTab(preformula);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			// __count is declared once, when the object is built, so the declaration lands in
			// preformula ahead of any loop code that increments it.
			_sb.append("long __count = 0;");
			preformula.add(_sb.toString());
		}
		public String getType() {
			return "avg";
		}
		/** 結果格納タイプ文字列を取得.（常にdouble） */
		public String getProperType(String type) {
			// The average is always held as double, whatever the item type.
			return "double";
		}
		/** 初期化値を取得. */
		public String getValidValue(String type) {
			return "0.0";
		}
		/** 処理用コード加算.（下位方向） */
		public void addProcessedOperationCode() {
			addProcessedOperationCode(null);
		}
		public void addProcessedOperationCode(String condition) {
			String tab = getProperTab(preformula);
			// The count-up line is written four spaces shallower than the current tab, one level
			// out from the value code. The tab must be at least four characters long, or substring
			// throws.
			tab = tab.substring(0, tab.length() - "    ".length());
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			if (condition != null) {
				_sb.append("if (");
				_sb.append(condition);
				_sb.append(") ");
			}
			_sb.append("__count++;"); // カウントアップ.
			preformula.add(_sb.toString());
		}
		/** multipleを対象にする場合の、演算処理用のコードを加算.（targetitem=multiple） */
		public void addMultipleOperationCode(String name, String vname, String multiple_type, String tab) {
			super.addMultipleOperationCode(name, vname, multiple_type, tab);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			_sb.append("__count++;"); // カウントアップ.
			preformula.add(_sb.toString());
		}
		/** multipleを対象にする場合の、後処理コードを加算.（targetitem=multiple） */
		public void addMultipleFinishCode(String tname, String vname, String multiple_type) {
			addMultipleFinishCode(tname, vname, multiple_type, false);
		}
		private void addMultipleFinishCode(String tname, String vname, String multiple_type, boolean forceOverrideFlag) {
			// if文.
			StringBuilder _sb = new StringBuilder();
			_sb.append("    ");
			// The generated guard keeps the division from running on zero items. With no items the
			// sum stays at its initial value instead of being divided.
			_sb.append("if (__count > 0) {");
			preformula.add(_sb.toString());
			// 後処理（BigDecimal）.
			_sb = new StringBuilder();
			_sb.append("        ");
			_sb.append("try {");
			preformula.add(_sb.toString());
			// BigDecimal.divide without a scale throws ArithmeticException when the quotient has
			// no exact decimal form. For example, 10/4 gives 2.5 on this first try, while 10/3
			// throws.
			_sb = new StringBuilder(); // 除算（s/BigDecimal表現）.
			_sb.append("            ");
			_sb.append(vname).append(" = ");
			_sb.append(vname).append(".divide(");
			_sb.append("new BigDecimal(__count))");
			_sb.append(";");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append("        ");
			_sb.append("} catch (ArithmeticException ae) {");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			// This is the retry after that exception, rounded to 16 places HALF_UP. For example,
			// 10/3 becomes 3.3333333333333333.
			_sb.append("            ");
			_sb.append(vname).append(" = ");
			_sb.append(vname).append(".divide(");
			_sb.append("new BigDecimal(__count)");
			_sb.append(", 16, RoundingMode.HALF_UP)");
			_sb.append(";");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append("        ");
			_sb.append("}");
			preformula.add(_sb.toString());
			// The multiple and container paths pass false here, and the foreign-model path passes
			// true.
			setProcessedFlag(forceOverrideFlag);
			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("}");
			preformula.add(_sb.toString());
		}
		/** containerを対象にする場合の、後処理コードを加算.（targetitem=container） */
		public void addContainerFinishCode(String pname, String vname, String container_type) {
			addMultipleFinishCode(pname, vname, container_type);
		}
		/** 外部モデルループ後の後処理コードを加算. */
		public void addForeignModelFinishCode(String pname, String vname) {
			// The foreign-model path passes no type and forces the processed flag on.
			addMultipleFinishCode(pname, vname, null, true); // typeは未使用.
		}
		/** 外部モデルの後処理コードを加算するかどうかの判別. */
		public boolean isAddForeignModelFinishCode(boolean isUlpModel) {
			return true;
		}
	}
	/*****************
	 *  max/min
	 */
	abstract class CalcProcess_MaxMin extends CalcProcess_Sum {
		CalcProcess_MaxMin(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem r_mitem, Model r_model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, r_mitem, r_model, declareVarSet, varMap);
		}
		/* 項目タイプのチェックは行わない.*/
		boolean needsitemtypeCheck() {
			return false;
		}
		public void addMultipleTmpvarDefinition(String vname, String multiple_type) {
			StringBuilder _sb = new StringBuilder();
			String _type = getProperType(multiple_type);
			_sb.append(_type).append(" ").append(vname).append(" = ").append(getValidValue(multiple_type)).append(";");
			preformula.add(_sb.toString());
		}
		public void addContainerTmpvarDefinition(String vname, String container_type) {
			StringBuilder _sb = new StringBuilder();
			String _type = getProperType(container_type);
			_sb.append(_type).append(" ").append(vname).append(" = ").append(getValidValue(container_type)).append(";");
			preformula.add(_sb.toString());
		}
		public void addForeignModelTmpvarDefinition(String vname, String _refmodel_item_type) {
			StringBuilder _sb = new StringBuilder();
			// The item type is used as given, without passing it through getProperType.
			_sb.append(_refmodel_item_type).append(" ").append(vname).append(" = ").append(getValidValue(_refmodel_item_type)).append(";");
			preformula.add(_sb.toString());
		}
		public void addMultipleReadyCode() {
			ready_code0();
		}
		public void addContainerReadyCode() {
			ready_code0();
		}
		/** 外部モデルループの前処理用コードを加算. */
		public void addForeignModelReadyCode() {
			ready_code0();
		}
		/**
		 * Each ready hook declares firstFlag, which op_code0_main reads.
		 */
		protected void ready_code0() {
			// 初期設定.
			StringBuilder _sb = new StringBuilder();
			_sb.append("    ").append("boolean firstFlag = true;");
			preformula.add(_sb.toString());
		}
		public void addMultipleOperationCode(String tname, String vname, String multiple_type, String tab) {
			op_code0(tname, null, vname, multiple_type);
		}
		public void addContainerOperationCode(String pname, String cname, String vname, String container_type) {
			op_code0(pname, cname, vname, container_type);
		}
		protected void op_code0(String pname, String cname, String vname, String type) {
			op_code0(pname, cname, vname, type, "[j]", model);
		}
		protected void op_code0(String pname, String cname, String vname, String type, String pname_postfix, Model model) {
			String __targetobj  = null;
			// The default overload passes "[j]", so the loop element vname_ary[j] is normally
			// used. With an empty postfix, pname itself is the target.
			if (pname_postfix.length() > 0) {
				__targetobj = vname + "_ary[j]";
			} else {
				__targetobj = pname + pname_postfix;
			}
			// ループ処理.
			String tab = getProperTab(preformula);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			// The range check, the for loop and choose filtering are used only for Form models
			// outside single-reference mode. The same test closes each block below.
			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
				_sb.append("if (");
				_sb.append(__targetobj);
				_sb.append(JavaSourceGenerator.getterFullMethod(cname));
				_sb.append(".length > ");
				_sb.append(getLowerLimitOfArray());
				_sb.append(") {");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "    ");
			}
			String mtab = "";
			boolean isUseTargetChooseProcess = false;
			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
				// Formの場合.
				String _packagename = AppSchemaUtil.getPackagename(pmodel, project);
				Modelitem _targetitem = AppSchemaUtil.getModelitem(cname, model);
				_sb.append("for (");
				_sb.append(_packagename);
				_sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
				_sb.append(" __target : ");
				_sb.append(__targetobj + JavaSourceGenerator.getterFullMethod(cname));
				_sb.append(") {");
				preformula.add(_sb.toString());
				// 全ての場合でchooseチェックを行う→絞り込みチェックが可能に.
				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				// Only entries with choose set are used. The break written below leaves the loop
				// after the first chosen entry, so each row contributes at most one value.
				_sb.append("if (__target.getChoose()) {");
				preformula.add(_sb.toString());
				mtab = "            "; // 下位とのインデント差（整形用）.
				isUseTargetChooseProcess = true;
			}
			String ntab = "";
			// 値チェックが必要な場合はcheckメソッドで囲む.
			boolean needsValueCheck = isNeedsValueCheck(cname, model);
			// Value checks are skipped for _p items, the choose path and must items. The closing
			// condition below must stay identical, or the generated braces do not balance.
			if (needsValueCheck && cname != null && !pname.endsWith("_p") && !isUseTargetChooseProcess && !isMust) { // _p項目、choose処理時、必須の場合は除外.
				_sb.append("if (");
				_sb.append(__targetobj);
				_sb.append(JavaSourceGenerator.checkFullMethod(cname));
				_sb.append(") {");
				preformula.add(_sb.toString());
				ntab = "    ";
			}
			String __basetab = tab + mtab;
			op_code0_main(vname, type, pname, cname, pname_postfix, __targetobj, __basetab, ntab);
			// コンテンツチェック終了.
			if (needsValueCheck && cname != null && !pname.endsWith("_p") && !isUseTargetChooseProcess && !isMust) { // _p項目、choose処理時、必須の場合は除外.
				_sb = new StringBuilder();
				_sb.append(tab + mtab);
				_sb.append("}");
				preformula.add(_sb.toString());
			}
			// chooseチェックとループ終了.
			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) { // Form版の場合.
				_sb = new StringBuilder();
				_sb.append(tab + "            ");
				_sb.append("break;");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				_sb.append("}");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "    ");
				_sb.append("}");
				preformula.add(_sb.toString());
			}
			// if文終了.
			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
				_sb = new StringBuilder();
				_sb.append(tab);
				_sb.append("}");
				preformula.add(_sb.toString());
			}
		}
		protected void op_code0_main(String vname, String type, String pname, String cname, String pname_postfix, String __targetobj, String basetab, String ntab) {
			// 初回処理.
			String classname = getProperMathClassname(type);
			StringBuilder _sb = new StringBuilder();
			// The first value is assigned as is, and later values are combined with max/min. This
			// way the result never depends on the initial value from getValidValue.
			_sb.append(basetab + ntab).append("if (firstFlag) {");
			preformula.add(_sb.toString());
			String leftexpr = vname + " = ";
			String rightexpr = "";
			createMaxMinProperExpression(leftexpr, rightexpr, type, pname, cname, pname_postfix, __targetobj);
			_sb = new StringBuilder();
			_sb.append(basetab + ntab + "    ").append("firstFlag = false;");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append(basetab + ntab).append("} else {");
			preformula.add(_sb.toString());
			// getType() supplies the method name, so a subclass's type string must match a method
			// on Math, StringUtil or DateTimeUtil. For example, with type int this yields "v =
			// Math.max(v, ...)".
			leftexpr = vname + " = " + classname + "." + getType() + "(" + vname + ", ";
			rightexpr = ")";
			createMaxMinProperExpression(leftexpr, rightexpr, type, pname, cname, pname_postfix, __targetobj);
			_sb = new StringBuilder();
			_sb.append(basetab + ntab).append("}");
			preformula.add(_sb.toString());
		}
		// type別にMath, StringUtil, DateTimeUtilのいずれのクラスか判別.
		private String getProperMathClassname(String type) {
			String classname = null;
			if (JavaSourceGenerator.isBasicType(type)) {
				classname = "Math";
			} else {
				// Types under java.sql. are sent to DateTimeUtil. Any other non-basic type is
				// treated as String.
				if (JavaSourceGenerator.isDateOrTimeType(type) || type.startsWith("java.sql.")) {
					classname = "DateTimeUtil";
				} else {
					// type=Stringとして処理.
					classname = "StringUtil";
				}
			}
			return classname;
		}
		/** max/min用の式を生成して追加.
		@param type 型
		@param pname_postfix 接尾辞（"" or "[j]"） */
		protected void createMaxMinProperExpression(String leftexpr, String rightexpr, String type, String pname, String cname, String pname_postfix, String __targetobj) {
			String tab = getProperTab(preformula);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			_sb.append(leftexpr);
			boolean isAddConvertFunction = false;
			// __target is the loop variable generated in op_code0 under this same condition.
			boolean useTargetObject = needsPresentationModel && (!mode_ref || mode_ref_multiple); // Form本体の要素には__target変数を使う.
			if (needsPresentationModel) {
				if (mode_ref) { // コンバータ.
					isAddConvertFunction = addConvertFunction4Ref(refitemtype, useTargetObject, type, _sb);
				}
			}
			if (useTargetObject) { // For Form.
				if ("masterref".equals(targetitemtype)) { // masterref.
					_sb.append(processMasterref(targetitem, "__target"));
				} else if ("storeref".equals(targetitemtype)) { // storeref.
					_sb.append(processStoreref(targetitem, "__target"));
				} else { // その他項目.
					if (mode_id) { // getId.
						_sb.append("__target.getId()");
					} else { // getContent.
						_sb.append("__target.getContent()");
					}
				}
			} else {
				_sb.append(__targetobj);
				if (needsPresentationModel) { // Formのリファレンス項目の場合.
					if (cname != null) {
						_sb.append(JavaSourceGenerator.getterFullMethod(cname));
						if (!mode_ref || mode_ref_multiple) {
							// Outside single-reference mode only the element at index 0 is read.
							_sb.append("[0]"); // index=0の要素を対象とする.
						}
						if (mode_id) {
							// mode_id_suffix_no is 1-based: suffix 1 reads getter entry 0.
							String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
							_sb.append(_getter);
						} else if (mode_content) {
							_sb.append(".getContent()");
						} else {
							_sb.append(".getContent()");
						}
					}
					if (isAddConvertFunction) {
						// This closes the parenthesis opened by the converter call.
						_sb.append(")");
					}
				} else { // For Table+通常項目.
					_sb.append(cname != null ? JavaSourceGenerator.getterFullMethod(cname) : "");
				}
			}
			_sb.append(rightexpr);
			_sb.append(";");
			preformula.add(_sb.toString());
		}
	}
	class CalcProcess_Max extends CalcProcess_MaxMin {
		CalcProcess_Max(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem r_mitem, Model r_model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, r_mitem, r_model, declareVarSet, varMap);
		}
		public String getType() {
			return "max";
		}
	}
	class CalcProcess_Min extends CalcProcess_MaxMin {
		CalcProcess_Min(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem r_mitem, Model r_model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, r_mitem, r_model, declareVarSet, varMap);
		}
		public String getType() {
			return "min";
		}
	}
	/*****************
	 *  collect
	 * 対象の値をリストに集め、配列にして結果変数に格納する.
	 */
	class CalcProcess_Collect extends CalcProcess_MaxMin {
		private String __type;
		private String __wtype;
		CalcProcess_Collect(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem r_mitem, Model r_model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, r_mitem, r_model, declareVarSet, varMap);
		}
		public String getType() {
			return "collect";
		}
		public String getProperType(String type) {
			// 要素の型とそのラッパー型を保持.
			__type = JavaSourceGenerator.getProperType(type);
			__wtype = JavaSourceGenerator.b2wc(__type); // toArrayでarrayの初期化時に使用.
			return __type + "[]";
		}
		public String getValidValue(String type) {
			// The result array starts as null and is assigned only in the finish code.
			return "null";
		}
		protected void ready_code0() {
			StringBuilder _sb = new StringBuilder();
			_sb.append("    ").append("List<").append(__wtype).append("> _list = ").append("new ArrayList<").append(__wtype).append(">();");
			preformula.add(_sb.toString());
		}
		/**
		 * Collect appends every value to the list, so it needs no firstFlag branch.
		 */
		protected void op_code0_main(String vname, String type, String pname, String cname, String pname_postfix, String __targetobj, String basetab, String ntab) {
			String leftexpr = "_list.add(";
			String rightexpr = ")";
			createMaxMinProperExpression(leftexpr, rightexpr, type, pname, cname, pname_postfix, __targetobj);
		}
		/** multipleを対象にする場合の、後処理コードを加算.（targetitem=multiple） */
		public void addMultipleFinishCode(String name, String vname, String multiple_type) {
			addFinishCode(vname);
		}
		/** containerを対象にする場合の、後処理コードを加算.（targetitem=container） */
		public void addContainerFinishCode(String pname, String vname, String container_type) {
			addFinishCode(vname);
		}
		/** 外部モデルループ後の後処理コードを加算. */
		public void addForeignModelFinishCode(String refmodel_items, String vname) {
			addFinishCode(vname);
		}
		private void addFinishCode(String vname) {
			String tab = getProperTab(preformula, false);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			_sb.append(vname);
			_sb.append(" = ");
			if (JavaSourceGenerator.isBasicType(__type)) {
				// toArray yields a wrapper array, so primitive element types are unboxed. For
				// example, Integer[] becomes int[].
				_sb.append("ArrayUtils.toPrimitive(");
			}
			_sb.append("_list.toArray(new ").append(__wtype).append("[_list.size()])");
			if (JavaSourceGenerator.isBasicType(__type)) {
				_sb.append(")");
			}
			_sb.append(";");
			preformula.add(_sb.toString());
			setProcessedFlag();
		}
	}
	/**
	 * This records the type, must flag and container flag of a field being processed, keyed in
	 * varMap.
	 */
	class VariableStatus {
		String type;
		boolean isMust;
		boolean isContainer;
		VariableStatus(String type, boolean isMust, boolean isContainer) {
			this.type = type;
			this.isMust = isMust;
			this.isContainer = isContainer;
		}
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("<VariableStatus>");
			if (type != null) sb.append("<type>" + type + "</type>");
			sb.append("<isMust>" + isMust + "</isMust>");
			sb.append("<isContainer>" + isContainer + "</isContainer>");
			sb.append("</VariableStatus>");
			return sb.toString();
		}
	}
	/**
	 * These are names already declared in the generated code.
	 */
	Set<String> declareVarSet; // 宣言済み変数.
	Map<String, VariableStatus> varMap; // 処理中フィールドを格納（型の記録）.
	boolean isMust; // targetがmustの場合.

}
