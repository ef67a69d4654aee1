/*
 * Generates Java source for helper code that copies values from a referenced model into a model's
 * variables, as part of auto-select save handling. process0 scans the target items for one
 * relation pointing at a Model. It builds a method name from the subclass's getType and define key
 * list, and writes a guarded call to that method into sb. When isCreateResolvMethod is true, it
 * also writes two static name arrays, two overloaded methods and the subclass-supplied body into
 * sb2. The static methodNameMap is shared by every instance: getMethodName records names and
 * reuses similar ones, getResolvMethods looks them up, and reset empties it.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 自動選択保存処理のためのインスタンス変数に関連IRNodeから値をコピーするための抽象クラスです。<br>
 *
 */
public abstract  class HelperGeneratorSubTask_copy_resolv_base extends HelperGeneratorSubTask2 {

	protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_copy_resolv_base.class.getName());

	/**
	 * リゾルブ処理の対象となるモデルアイテムのセットです。
	 */
	Set<Modelitem> itemSet;

	/**
	 * 編成名を指定します。
	 */
	String targetclass;

	/**
	 * 一時変数定義、コピー、リゾルブ処理メソッドの生成フラグです。<br>
	 * リゾルブ処理呼び出し部分のみ生成する場合はfalseです。
	 *
	 */
	boolean isCreateResolvMethod;

	/**
	 * When non-null at the end of process0, its getCode() text is appended to sb2 after the
	 * generated methods.
	 */
	protected MethodDef4Calc methodDef;

	/**
	 * モデルごとに登録したメソッドの名前のマップ<br>
	 * key=モデルID, value=(key=対象モデルID, value=メソッドの名前セット)
	 */
	protected static Map<String, Map<String, Set<String>>> methodNameMap = new HashMap<String, Map<String, Set<String>>> ();

	/**
	 * 引数の処理IDのメソッド名リストを取得する
	 * @param resolv_modelid 処理ID
	 * @param target_modelid 対象モデルID
	 * @return　処理メソッド名の配列
	 */
	public static String[] getResolvMethods(String resolv_modelid, String target_modelid) {
		// An exact match on the whole processing ID wins; the "__" filtering below runs only when
		// that ID was never registered.
		if (methodNameMap.containsKey(resolv_modelid)) {
			Map<String, Set<String>> mmap = methodNameMap.get(resolv_modelid);
			Set<String> mset = mmap.get(target_modelid);
			// A known processing ID with no entry for this target model yields an empty array, not
			// null.
			if (mset == null) {
				return new String[0];
			}
			return mset.toArray(new String[0]);
		}
		else {
			//処理IDに"__"以降の部分がある場合は、その部分でメソッド名を絞り込む
			int ptr = resolv_modelid.indexOf("__");
			// ptr must be above zero, so an ID that begins with "__" is not split. Example:
			// "emp__x/y" gives base "emp" and head "__x_y".
			if (ptr > 0) {
				String _resolv_modelid = resolv_modelid.substring(0, ptr);
				// Slashes become underscores so the head can be compared with the "_"-joined parts
				// of registered names.
				String _method_head = StringUtil.replaceAll(resolv_modelid.substring(ptr), "/", "_");
				if (methodNameMap.containsKey(_resolv_modelid)) {
					Map<String, Set<String>> mmap = methodNameMap.get(_resolv_modelid);
					Set<String> mset = mmap.get(target_modelid);
					if (mset != null) {
						if (StringUtils.isBlank(_method_head)) {
							return mset.toArray(new String[0]);
						} else {
							List<String> resultList = new ArrayList<String> ();
							for (String _m : mset) {
								String part = null;
								// The first character of the whole processing ID chooses the rule.
								// A leading '_' compares from the last "__" in each registered
								// name; otherwise the comparison starts from the first "__". A
								// name without "__" yields "", which matches no head.
								if (resolv_modelid.charAt(0) == '_') {
									//例_prepare_resolvmanager_back_query_books
									part = _m.lastIndexOf("__") >= 0 ? _m.substring(_m.lastIndexOf("__")) : "";
								} else {
									part = _m.indexOf("__") >= 0 ? _m.substring(_m.indexOf("__")) : "";
								}
								if (part.startsWith(_method_head)) {
									resultList.add(_m);
								}
							}
							return resultList.toArray(new String[0]);
						}
					}
				}
			}
		}
		return new String[0];
	}

	/**
	 * 処理メソッド名を登録する
	 * @param resolv_modelid 処理ID
	 * @param target_modelid 値をコピーするモデルID
	 * @param methodName 処理メソッド名
	 */
	protected void addMethodName(String resolv_modelid, String target_modelid, String methodName) {
		// Lazily creates the nested map and set, so the first registration for a processing ID or
		// target model needs no setup. A duplicate name is absorbed by the set.
		Map<String, Set<String>> mmap = methodNameMap.get(resolv_modelid);
		if (mmap == null) {
			mmap = new HashMap<String, Set<String>> ();
			methodNameMap.put(resolv_modelid, mmap);
		}
		Set<String> mset = mmap.get(target_modelid);
		if (mset == null) {
			mset = new HashSet<String> ();
			mmap.put(target_modelid, mset);
		}
		mset.add(methodName);
	}

	/**
	 * インスタンス化します。
	 * @param project プロジェクト
	 * @param model モデル
	 * @param itemSet 対象モデルアイテムのセット
	 * @param targetclass 編成名
	 * @param sb2 出力先
	 */
	public HelperGeneratorSubTask_copy_resolv_base(Project project, Model model, Set<Modelitem> itemSet, String targetclass, StringBuilder sb2) {
		// Defaults isCreateResolvMethod to false, so process0 emits only the call site.
		this(project, model, itemSet, targetclass, sb2, false);
	}

	/**
	 * インスタンス化します。
	 * @param project プロジェクト
	 * @param model モデル
	 * @param itemSet 対象モデルアイテムのセット
	 * @param targetclass 編成名
	 * @param sb2 出力先
	 * @param isCreateResolvMethod リゾルブ処理メソッドを生成する場合はtrue
	 */
	public HelperGeneratorSubTask_copy_resolv_base(Project project, Model model, Set<Modelitem> itemSet, String targetclass, StringBuilder sb2, boolean isCreateResolvMethod) {
		super(project, model, sb2);
		this.itemSet = itemSet;
		this.targetclass = targetclass;
		this.isCreateResolvMethod = isCreateResolvMethod;
	}

	/**
	 * この生成タスクの種類を返します。
	 * @return 種類名
	 */
	abstract public String getType();

	/**
	 * 値代入メソッド名を取得します。
	 * @param target_modelid リゾルブ対象のモデルID(resolvManagerメソッドの場合は呼び出し元、resolvForeignKeyメソッドの場合は参照先)
	 * @param rmodel 関連するIRNode
	 * @param list 保存処理定義名リスト
	 * @return　値代入メソッド
	 */
	public String getMethodName(String target_modelid, Model rmodel, List<String> list) {
		// The name is getMethodName(type, targetclass) followed by "_" and each list item. Each
		// item passes through convClassname4Relax, then has "/" replaced by "$". Example: type
		// "copy", targetclass "a/b" and one item give "copy_a_b_" plus the converted item.
		if (rmodel == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getMethodName(getType(), targetclass));
		for (String _itemname : list) {
			sb.append("_").append(StringUtil.replaceAll(JavaSourceGenerator.convClassname4Relax(_itemname), "/", "$"));
		}
		String methodName = sb.toString();

		//重複チェックを行う
		Map<String, Set<String>> mmap = methodNameMap.get(rmodel.getId());
		// The registry is keyed by the referenced model's ID and then by target_modelid. process0
		// passes its own model ID here, so reuse happens only among names built for the same pair.
		if (mmap != null) {
			//モデル毎にメソッド名を保持して、同じ処理内のメソッドの重複チェックをする
			Set<String> mset = mmap.get(target_modelid);
			if (mset != null) {
				for (String _m : mset) {
					// The first registered name judged similar is returned as is and the new name
					// is not registered. Several tasks can therefore share one generated method.
					// Iteration order of the HashSet decides which match is found first.
					if (isSimilarMethodName(_m, methodName)) {
						return _m;
					}
				}
			}
		}
		// Only a name with no similar predecessor is registered.
		addMethodName(rmodel.getId(), target_modelid, methodName);
		return methodName;
	}

	/**
	 * メソッド名が近しいかを判定する
	 * @param src メソッド名(候補あり)
	 * @param candidate 新規メソッド名候補
	 * @return true:src と candidate が近しい場合
	 */
	private boolean isSimilarMethodName(String src, String candidate) {
		//"__"より前の部分は無視する
		int ptr_src = src.indexOf("__");
		// Text up to and including the first "__" is ignored. A name without "__" is never similar
		// to anything.
		int ptr_candidate = candidate.indexOf("__");
		if (ptr_src < 0 || ptr_candidate < 0) {
			return false;
		}

		String rest_src = src.substring(ptr_src + "__".length());
		String rest_candidate = candidate.substring(ptr_candidate + "__".length());

		/*
		 * candidateの各セグメントがsrcの中に同順序で含まれていればtrue
		 * candidate_1つに対しsrcが複数ある場合、一番左にあるものを採用する
		 */
		String[] tokens_src = rest_src.split("_");
		// split("_") drops trailing empty strings but keeps inner ones. For example "a__b" gives
		// tokens a, "", b, and an empty rest gives one empty token.
		String[] tokens_candidate = rest_candidate.split("_");

		int index_src = 0;
		int index_candidate = 0;
		int matchCount = 0;

		// A hard-coded switch for tracing the match to standard output. With false, none of the
		// print blocks run.
		boolean debug = false;
		if (debug) {
			System.out.println("src      =" + src);
		}
		if (debug) {
			System.out.println("candidate=" + candidate);
		}
		if (debug) {
			System.out.print("src_tokens      =");
			for (String s : tokens_src) {
				System.out.print(s + "|");
			}
			System.out.println();
			System.out.print("candidate_tokens=");
			for (String s : tokens_candidate) {
				System.out.print(s + "|");
			}
			System.out.println();
		}

		// Greedy in-order subsequence test. Each candidate token is matched to the leftmost
		// remaining equal src token. Example: src rest "a_b_c" and candidate rest "a_c" give a at
		// 0 and c at 2, so the result is true. Candidate rest "c_a" finds c at 2, which exhausts
		// src, so matchCount 1 is less than 2 and the result is false.
		LOOP:for (index_candidate=0; index_candidate < tokens_candidate.length ;) {
			String token_candidate = tokens_candidate[index_candidate];
			if (debug) {
				System.out.println("token_candidate=" + token_candidate);
			}

			//srcの残りセグメントを検索
			if (debug) {
				System.out.println("tokens_src[" + index_src + "]=" + tokens_src[index_src]);
			}
			do {
				if (tokens_src[index_src].equals(token_candidate)) {
					if (debug) {
						System.out.println("match: src=" + tokens_src[index_src] + ", index_src=" + index_src);
					}
					matchCount++;
					// Using up the last src token ends the outer loop at once. Any candidate
					// tokens still unmatched leave matchCount short, and the check after the loop
					// returns false.
					if (++index_src >= tokens_src.length) {
						if (debug) {
							System.out.println("(finish LOOP, index_src=" + index_src + ")");
						}
						break LOOP;
					}
					index_candidate++;
					continue LOOP;
				}
				index_src++;
				if (debug) {
					System.out.println("(forwarding...)");
				}
			} while (index_src < tokens_src.length);
			if (debug) {
				System.out.println("!Fail, index_candidate=" + index_candidate + ",index_src=" + index_src);
			}
			if (debug) {
				System.out.println("false");
			}
			if (debug) {
				System.out.println();
			}
			// One candidate token with no equal token in the rest of src makes the names
			// dissimilar.
			return false;

		}

		if (debug) {
			System.out.println("* index_candidate=" + index_candidate + ",index_src=" + index_src + ",matchCount=" + matchCount);
		}
		// True only when every candidate token was matched in order. src may contain extra tokens
		// before, between or after them.
		if (matchCount == tokens_candidate.length) {
			if (debug) {
				System.out.println("true");
			}
			if (debug) {
				System.out.println();
			}
			return true;
		}

		if (debug) {
			System.out.println("false");
		}
		if (debug) {
			System.out.println();
		}
		return false;
	}

	/**
	 * 値代入メソッド名を取得します。
	 * @param type 処理種類
	 * @param targetclass 編成名
	 * @return　値代入メソッド
	 */
	static public String getMethodName(String type, String targetclass) {
		// Slashes in targetclass become underscores. Example: ("copy", "a/b") gives "copy_a_b".
		return type + "_" + StringUtil.replaceAll(targetclass, "/", "_");
	}

	/**
	 * 定義名リストの変数の名前プレフィクスを取得します。
	 * @return　変数の名前プレフィクス
	 */
	public String getKeyVariablePrefixName() {
		return "key_" + getType() + "_";
	}

	/**
	 * 定義名リストの変数の名前を取得します。
	 * @param rmodel リゾルブ処理で対象となる項目のIRNode
	 * @param list 保存処理定義名リスト
	 * @return　定義名リストの変数の名前
	 */
	public String getKeyVariableName(Model rmodel, List<String> list) {
		// Unlike getMethodName, list items are only changed from "/" to "_", with no class-name
		// conversion. Example: type "copy", targetclass "a/b", list ["p/q"] gives
		// "key_copy_a_b_p_q". rmodel is only null-checked.
		if (rmodel == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getKeyVariablePrefixName());
		sb.append(StringUtil.replaceAll(targetclass, "/", "_"));
		for (String _itemname : list) {
			sb.append("_").append(StringUtil.replaceAll(_itemname, "/", "_"));
		}
		return sb.toString();
	}

	/**
	 * 参照先項目名リストの変数の名前プレフィクスを取得します。
	 * @return　変数の名前プレフィクス
	 */
	public String getRefKeyVariablePrefixName() {
		return "refkey_" + getType() + "_";
	}

	/**
	 * 参照先項目名リストの変数の名前を取得します。
	 * @param rmodel リゾルブ処理で対象となる項目のIRNode
	 * @param list 保存処理定義名リスト
	 * @return　参照先項目名リストの変数の名前
	 */
	public String getRefKeyVariableName(Model rmodel, List<String> list) {
		// Built the same way as getKeyVariableName but with the "refkey_" prefix, so the two array
		// names for one list differ only in that prefix.
		if (rmodel == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getRefKeyVariablePrefixName());
		sb.append(StringUtil.replaceAll(targetclass, "/", "_"));
		for (String _itemname : list) {
			sb.append("_").append(StringUtil.replaceAll(_itemname, "/", "_"));
		}
		return sb.toString();
	}

	@Override
	public void process0() {
		//IDを取得します。
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		Model rmodel = null;
		Modelitem item = null;
		Iterator<Modelitem> it = itemSet.iterator();
		StringBuilder debuf=new StringBuilder();
		String errmsg = null;
		// Items whose relation does not point at a Model are skipped. Auto-select-first items use
		// a relation other than the ref type; all others use the ref relation. The first Model
		// found fixes rmodel and item. A later item pointing at a different model ID only records
		// errmsg, with the last mismatch winning, and the scan goes on.
		while (it.hasNext()) {
			Modelitem _item = it.next();
			// debuf holds the names scanned so far, including the current one, for the mismatch
			// message.
			debuf.append(_item.getName()).append(" ");
			try {
				Relation rel = null;
				if (AppSchemaUtil.isAutoSelectFirstData(_item)) {
					rel = AppSchemaUtil.getRelationTypeExceptRef(_item);
				} else {
					rel = AppSchemaUtil.getRelationTypeIsRef(_item);
				}
				IRNode _node = (rel != null) ? rel.getIdrefAsIRNode(): null;
				if (_node != null && (_node instanceof Model)) {
					if (rmodel == null) {
						rmodel = (Model) _node;
						item = _item;
					} else {
						//参照先モデルの違うモデルアイテムが複数ある場合はエラーとする。
						Model _rmodel = (Model) _node;
						if (!(rmodel.getId().equals(_rmodel.getId()))) {
							Object[] o = { id, debuf.toString().trim(), item.getName(), rmodel.getId(), _rmodel.getId()};
							errmsg = rman.getValue("helper.illegal.refmodel.mismatch", o);
						}
					}
				}
			} catch (Exception e) {
				// Any exception while reading relations ends process0 with nothing written to sb
				// or sb2.
				logger.warn("Illegal Access has occured, id=" + id);
				e.printStackTrace();
				return;
			}
		}
		// A mismatch is only logged. Generation still proceeds with the first referenced model
		// found.
		if (errmsg != null) {
			logger.error(errmsg);
		}
		// If no item refers to a Model, nothing is generated.
		if (rmodel == null || item == null) {
			return;
		}

		String rmodel_id = rmodel.getId();
		String pbean = AppSchemaUtil.createProcessBeanName(rmodel_id, "show", null, project);
		String rmodel_classname = AppSchemaUtil.getClassname(rmodel);
		String pname = null;
		String cname = item.getName();
		boolean isChildFlag = false;
		// A name with a child part is split into parent and child. Otherwise pname stays null,
		// cname is the whole item name, and no parent class name is looked up.
		if (AppSchemaUtil.hasChildPart(item.getName())) {
			pname = AppSchemaUtil.getParentPart(item.getName());
			cname = AppSchemaUtil.getChildPart(item.getName());
			isChildFlag = true;
		}
		String p_classname = null;
		if (pname != null) {
			p_classname = AppSchemaUtil.getModelitemClassname(AppSchemaUtil.
										getModelitem(pname, model));
		}
		String c_classname = null;
		if (cname != null) {
			c_classname = AppSchemaUtil.getModelitemClassname(AppSchemaUtil.
										getModelitem(cname, model));
		}

		// The subclass supplies the define key list. It drives the method name, both array names
		// and the array contents, so it must be the same list everywhere below.
		List<String> list = getDefineKeyNameList(id, classname, rmodel, item, rmodel_id, pbean, rmodel_classname, pname, cname, isChildFlag, p_classname, c_classname);

		//(1)最初にリゾルブ処理コードを記述します。

		//値代入メソッド名を取得します。
		String methodname = getMethodName(id, rmodel, list);
		if (methodname == null) {
			return;
		}
		// Writes the call site into sb. The call is skipped only when a request exists and carries
		// the skip attribute named after the referenced model's ID. The model ID itself is emitted
		// as the variable passed to the call.
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.init." + getType(),
		                                                   targetclass));
		sb.append(CR);

		sb.append("        ");
		//参照先モデルIDごとにリゾルブ処理のスキップを判定する
		sb.append("if (p.request == null || ");
		sb.append("p.request.getAttribute(\"__jfc_control.skipResolvForeignKey_");
		sb.append(rmodel.getId());
		sb.append("\") == null) {");
		sb.append(CR);

		sb.append("            ");
		sb.append(methodname);
		sb.append("(");
		sb.append(model.getId());
		sb.append(", p, targetItemSet");
		sb.append(");");
		sb.append(CR);

		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		//(2)一時変数定義、コピーメソッドの出力をする

		//(3)まず定数定義フィールドの定義を行う。
		if (!isCreateResolvMethod) {
			return;
		}
		gDefineKeyVariableCode(id, classname, rmodel, item, rmodel_id, pbean, rmodel_classname, pname, cname, isChildFlag, p_classname, c_classname, list, sb2);

		//(4)メソッド定義を行う。
		String[] msg_param = new String[3];
		msg_param[0] = id + " " + classname;
		msg_param[1] = "p ActionParameter";
		msg_param[2] = "targetItemSet set of the target";
		sb2.append(CommentGenerator.gComment(
			rman.getValue("helper.comment." + getType()), msg_param, null));

		// The first overload forwards to the second with isForceUpdate false, so callers without
		// that argument get the non-forced behaviour.
		sb2.append("    ");
		sb2.append("public void ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append(classname);
		sb2.append(" ");
		sb2.append(id);
		sb2.append(", ActionParameter p");
		sb2.append(", Set targetItemSet)");
		sb2.append(CR);

		sb2.append("    ");
		sb2.append("{");
		sb2.append(CR);

		//isForceUpdate=falseでもう一方のメソッドを呼び出す
		sb2.append("        ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append(id);
		sb2.append(", p, targetItemSet, false);");
		sb2.append(CR);

		sb2.append("    ");
		sb2.append("}");
		sb2.append(CR);
		sb2.append(CR);

		sb2.append("    ");
		sb2.append("public void ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append(classname);
		sb2.append(" ");
		sb2.append(id);
		sb2.append(", ActionParameter p");
		sb2.append(", Set targetItemSet");
		sb2.append(", boolean isForceUpdate)");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("{");
		sb2.append(CR);

		// The generated method returns at once when the source object is null, before any key set
		// is built.
		sb2.append("        ");
		sb2.append("if (");
		sb2.append(id);
		sb2.append(" == null)");
		sb2.append(CR);
		sb2.append("            ");
		sb2.append("return;");
		sb2.append(CR);
		sb2.append(CR);

		//targetItemSetに含まれるキーから参照先の対象項目セットを作成するコードを出力する。
		gCheckDefineKeyCode(rmodel, list, sb2);
		sb2.append(CR);

		sb2.append("        ");
		sb2.append("// " + rman.getValue("helper.comment.init." + getType(),
		                                                   targetclass));
		sb2.append(CR);

		//処理：実際にコピーする
		process0_body(id, classname, rmodel, item, rmodel_id, pbean, rmodel_classname, pname, cname, isChildFlag, p_classname, c_classname, list, sb2);

		sb2.append("    ");
		sb2.append("}");
		sb2.append(CR);

		sb2.append(CR);
		// Any extra method code from methodDef follows the generated methods, separated by blank
		// lines.
		String code = (methodDef != null) ? methodDef.getCode() : null;
		if (code != null) {
			sb2.append(code);
			sb2.append(CR);
			sb2.append(CR);
		}
		return;
	}


	/**
	 * コピー用メソッドの引数に利用する定義名リストを作成します。<br>
	 * 関連する引数の数の変わる可能性のあるリゾルブ処理を統合するためです。<br>
	 * @param id
	 * @param classname
	 * @param rmodel
	 * @param item
	 * @param rmodel_id
	 * @param pbean
	 * @param rmodel_classname
	 * @param pname
	 * @param cname
	 * @param isChildFlag
	 * @param p_classname
	 * @param c_classname
	 * @return 定義名リスト
	 */
	abstract public List<String> getDefineKeyNameList(String id, String classname, Model rmodel, Modelitem item, String rmodel_id, String pbean, String rmodel_classname, String pname, String cname, boolean isChildFlag, String p_classname, String c_classname);

	/**
	 * 定数定義フィールドの定義を行う。<br>
	 * 定義名リストと参照先項目名リストの配列を出力します。<br>
	 * @param id
	 * @param classname
	 * @param rmodel
	 * @param item
	 * @param rmodel_id
	 * @param pbean
	 * @param rmodel_classname
	 * @param pname
	 * @param cname
	 * @param isChildFlag
	 * @param p_classname
	 * @param c_classname
	 * @param list
	 * @param sb2
	 */
	public void gDefineKeyVariableCode(String id, String classname, Model rmodel, Modelitem item, String rmodel_id, String pbean, String rmodel_classname, String pname, String cname, boolean isChildFlag, String p_classname, String c_classname, List<String> list, StringBuilder sb2) {
		// Emits the first array, the list's item names in list order, with commas between entries
		// but not after the last.
		sb2.append("    ");
		sb2.append("/** " + rman.getValue(
			"helper.comment.init.process_resolv_modelitem") + " */");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("private final static String[] ");
		sb2.append(getKeyVariableName(rmodel, list));
		sb2.append(" = {");
		sb2.append(CR);
		Iterator<String> listit = list.iterator();
		while (listit.hasNext()) {
			String itemname = listit.next();
			sb2.append("        ");
			sb2.append("\"" + itemname + "\"");
			if (listit.hasNext()) {
				sb2.append(",");
			}
			sb2.append(CR);
		}
		sb2.append("    ");
		sb2.append("};");
		sb2.append(CR);
		sb2.append(CR);

		//参照先項目名の配列を定義する。参照先が分からない項目はnullとする。
		sb2.append("    ");
		sb2.append("private final static String[] ");
		sb2.append(getRefKeyVariableName(rmodel, list));
		sb2.append(" = {");
		sb2.append(CR);
		listit = list.iterator();
		while (listit.hasNext()) {
			// Each entry is the referenced item name for one list item. Auto-select-first items
			// use the role ID of their non-ref relation; other items use the name of their ref
			// relation. A missing item or relation emits the literal null.
			String refitemname=null;
			String itemname = listit.next();
			Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
			if (mitem != null) {
				Relation rel=null;
				if (AppSchemaUtil.isAutoSelectFirstData(mitem)) {
					rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
					if (rel != null) {
						refitemname = AppSchemaUtil.getRoleid(rel, project);
					} else {
						logger.debug("rel is null or not ref");
					}
				} else {
					rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
					if (rel != null) {
						refitemname = rel.getName();
					} else {
						logger.debug("rel is null or not ref");
					}
				}
			} else {
				logger.debug("mitem is null or not storeref");
			}
			sb2.append("        ");
			if (refitemname == null) {
				sb2.append("null");
			} else if (AppSchemaUtil.isCompositePrimaryKey(refitemname)) {
				// A composite key name expands to one string literal per part, each on its own
				// line. This entry then takes several array slots instead of one.
				String[] _refitemnames = AppSchemaUtil.decompositePrimaryKey(refitemname);
				for (int k = 0; k < _refitemnames.length; k++) {
					String _refitemname = _refitemnames[k];
					sb2.append("\"" + _refitemname + "\"");
					if (k < _refitemnames.length - 1) {
						sb2.append(",");
						sb2.append(CR);
						sb2.append("        "); //indent
					}
				}
			} else {
				sb2.append("\"" + refitemname + "\"");
			}
			if (listit.hasNext()) {
				sb2.append(",");
			}
			sb2.append(CR);
		}
		sb2.append("    ");
		sb2.append("};");
		sb2.append(CR);
		sb2.append(CR);

	}

	/**
	 * targetItemSetに含まれるキーに対応する参照先項目名をrefTargetItemSetに集めるコードを出力する。<br>
	 * @param rmodel 参照先モデル
	 * @param list 保存処理定義名リスト
	 * @param sb2 出力先
	 */
	protected void gCheckDefineKeyCode(Model rmodel, List<String> list, StringBuilder sb2) {
		// The generated loop indexes both arrays with the same i. When targetItemSet is null,
		// refTargetItemSet stays null. Otherwise it holds the non-null reference names whose key
		// names are in targetItemSet.
		String key_variablename = getKeyVariableName(rmodel, list);
		String refkey_variablename = getRefKeyVariableName(rmodel, list);

		sb2.append("        ");
		sb2.append("Set refTargetItemSet = null;");
		sb2.append(CR);

		sb2.append("        ");
		sb2.append("if (targetItemSet != null) {");
		sb2.append(CR);

		sb2.append("            ");
		sb2.append("// " + rman.getValue(
				"helper.comment.init.not_process_nothing_process_modelitem_in_target_item_set"));
		sb2.append(CR);

		sb2.append("            ");
		sb2.append("refTargetItemSet = new HashSet();");
		sb2.append(CR);

		sb2.append("            ");
		sb2.append("for (int i=0 ; i < " + key_variablename + ".length ; i++) {");
		sb2.append(CR);

		sb2.append("                ");
		sb2.append("if (targetItemSet.contains(" + key_variablename + "[i])) {");
		sb2.append(CR);

		sb2.append("                    ");
		sb2.append("if (" + refkey_variablename + "[i] != null) {");
		sb2.append(CR);

		sb2.append("                        ");
		sb2.append("refTargetItemSet.add(" + refkey_variablename + "[i]);");
		sb2.append(CR);

		sb2.append("                    ");
		sb2.append("}");
		sb2.append(CR);

		sb2.append("                ");
		sb2.append("}");
		sb2.append(CR);

		sb2.append("            ");
		sb2.append("}");
		sb2.append(CR);

		sb2.append("        ");
		sb2.append("}");
		sb2.append(CR);

	}

	/**
	 * コピー処理用の本体処理メソッドのプログラムを出力する<br>
	 * @param id モデルID
	 * @param classname クラス名  <例>samples.model.Employees
	 * @param rmodel 参照先モデルのモデルIRNode
	 * @param item 参照元テーブルの項目名
	 * @param rmodel_id 参照先テーブルのモデルID
	 * @param pbean 参照先テーブルを処理するprocessBean名  <例>prepare_data_selectbox_phonebook
	 * @param rmodel_classname  参照先テーブルの参照先クラス名 <例>samples.model.Phonebook
	 * @param pname  参照元参照項目の親要素名 <例> dept_id
	 * @param cname  参照元参照項目の子要素名 <例> cls_id
	 * @param isChildFlag 子要素かどうか
	 * @param p_classname 親要素のクラス名 <例>samples.model.Dept
	 * @param c_classname 子要素のクラス名 <例>samples.model.Cls
	 * @param list 保存処理定義名リスト
	 * @param sb2 出力結果
	 */
	abstract public void process0_body(String id, String classname, Model rmodel, Modelitem item, String rmodel_id, String pbean, String rmodel_classname, String pname, String cname, boolean isChildFlag, String p_classname, String c_classname, List<String> list, StringBuilder sb2);

	/******
	 * ActionParameterのsetParameterで利用するべき引数をprocessBeanより取得し結果を引数のBuilderに追記する
	 * @param id        モデルID         <例>emp
	 * @param rmodel_id 参照先のモデルID<例>youin
	 * @param type 型
	 * @param relation リレーション
	 * @param name パラメータ名
	 * @param itemname 項目名
	 * @param sb 生成先
	 * @param basetab インデント
	 ******/
	public void gOutputParameter(String id, String rmodel_id, String type, Relation relation, String name, String itemname, StringBuilder sb, String basetab) {
		// Defaults needsEmptyCheck to false, so no early-return guard is emitted.
		gOutputParameter(id, rmodel_id, type, relation, name, itemname, false, sb, basetab);
	}

	/**
	 * ActionParameterのsetParameterで利用するべき引数をprocessBeanより取得し結果を引数のBuilderに追記する<br>
	 * 1テーブルで利用される主キーが複数あってもそれを検出し1項目ずつ書き出せるようにする<br>
     * <br>
	 * @param id model id            <例>emp
	 * @param rmodel_id 参照モデルID <例>youin
	 * @param type modelitem's type  <例>java.lang.Integer
	 * @param relation リレーション
	 * @param name modelitem's name  <例>dept_id or emp_id
	 * @param itemname <例>youin.emp.dept_id or youin.emp.emp_id
	 * @param needsEmptyCheck 値が空の場合にreturnするチェックを出力する場合はtrue
	 * @param sb 生成先
	 * @param basetab インデント
	 */
	public void gOutputParameter(String id, String rmodel_id, String type, Relation relation, String name, String itemname, boolean needsEmptyCheck, StringBuilder sb, String basetab) {
		//modelitemのtypeをバラす
		String[] _types = AppSchemaUtil.getParameterAsToken(type);

		// A single-token type emits one parameter. For a condition-type model, an item missing
		// under its plain name is looked up with the "1jshparam" suffix, and the suffixed name is
		// used if found.
		if (_types.length == 1) {
			//CONDITIONモデルで項目が見つからない場合は"1jshparam"付きの項目名を探す
			Model model = AppSchemaUtil.getModel(project, id);
			if (model != null && "condition".equals(model.getType())) {
				Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
				if (mitem == null) {
					mitem = AppSchemaUtil.getModelitem(itemname + "1jshparam", model);
					if (mitem != null) {
						itemname = itemname + "1jshparam";
					}
				}
			}

			gOutputParameter_single(id, rmodel_id, type, name, itemname, needsEmptyCheck, sb, basetab);
		} else {
			//1テーブルで利用される主キーが複数あってもそれを検出し1項目ずつ書き出せるようにする
			if (relation != null) {
				// The local model above is scoped to the other branch. This branch uses the task's
				// own model field when comparing primary keys.
				PrimaryKey o_pkeys[] = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
				Model tmodel = (Model) relation.getIdrefAsIRNode();
				PrimaryKey t_pkeys[] = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(tmodel, project);
				// When the referenced keys are included in this model's keys, name is decomposed
				// and paired index by index with _types. Both must have the same length.
				if (AppSchemaUtil.isIncludePrimaryKey(o_pkeys, t_pkeys)) {
					String[] _names = AppSchemaUtil.decompositePrimaryKey(name);
					for (int i=0 ; i < _names.length ; i++) {
						String __name = _names[i];
						String __type = _types[i];
						gOutputParameter_single(id, rmodel_id, __type, __name, __name, needsEmptyCheck, sb, basetab);
					}
				} else {
					//参照先の主キーが含まれない場合は、項目名に主キー名を付けた項目を参照先の主キーごとに使う
					for (int i=0 ; i < t_pkeys.length ; i++) {
						String __name = itemname + "_" + t_pkeys[i].getName();
						String __type = t_pkeys[i].getType();
						gOutputParameter_single(id, rmodel_id, __type, t_pkeys[i].getName(), __name, needsEmptyCheck, sb, basetab);
					}
				}
			} else {
				// Without a relation, the count of type tokens drives the loop. Each part is read
				// from itemname + "_" + the decomposed name at the same index.
				String[] _names = AppSchemaUtil.decompositePrimaryKey(name);
				for (int i=0 ; i < _types.length ; i++) {
					String _itemname = itemname + "_" + _names[i];
					gOutputParameter_single(id, rmodel_id, _types[i], _names[i], _itemname, needsEmptyCheck, sb, basetab);
				}
			}
		}
	}

	/**
	 * ActionParameterのsetParameterで利用するべき引数をprocessBeanより取得し結果を引数のBuilderに追記する
	 * @param id        モデルID         <例>emp
	 * @param rmodel_id 参照先のモデルID<例>youin
	 * @param type 型
	 * @param name パラメータ名
	 * @param itemname 項目名
	 * @param needsEmptyCheck 値が空の場合にreturnするチェックを出力する場合はtrue
	 * @param sb 生成先
	 * @param basetab インデント
	 */
	private void gOutputParameter_single(String id, String rmodel_id, String type, String name, String itemname, boolean needsEmptyCheck, StringBuilder sb, String basetab) {
		// Example: rmodel_id "youin" and name "dept_id" give "_youin_dept_id". A blank rmodel_id
		// gives "_dept_id".
		String varname = (StringUtils.isNotBlank(rmodel_id) ? ("_" + rmodel_id) : "") + "_" + name;

		// The emitted guard makes the generated method return before setting the parameter. Basic
		// types use the negated check method, string types test null or zero length, and every
		// other type tests only null.
		if (needsEmptyCheck) {
			sb.append("        " + basetab);
			sb.append("if (");
			if (JavaSourceGenerator.isBasicType(type)) {
				sb.append("!");
				sb.append(id);
				sb.append(JavaSourceGenerator.checkFullMethod(itemname));
			} else {
				if (JavaSourceGenerator.isStringType(type)) {
					sb.append("(");
				}
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(itemname));
				sb.append(" == null");
				if (JavaSourceGenerator.isStringType(type)) {
					sb.append(" || ").append(id).append(JavaSourceGenerator.getterFullMethod(itemname));
					sb.append(".length() == 0)");
				}
			}
			sb.append(") {");
			sb.append(CR);

			sb.append("            " + basetab);
			sb.append("return;");
			sb.append(CR);

			sb.append("        " + basetab);
			sb.append("}");
			sb.append(CR);
		}

		sb.append("        " + basetab);
		sb.append(JavaSourceGenerator.getProperType(type));
		sb.append(" ");
		sb.append(varname);
		sb.append(" = ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(itemname));
		sb.append(";");
		sb.append(CR);

		// Date and time types get a formatter variable named "_fmt" plus the variable name,
		// declared before it is used in the setParameter line.
		if (JavaSourceGenerator.isDateOrTimeType(type)) {
			sb.append("        " + basetab);
			sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project, "_fmt" + varname, type));
			sb.append(CR);
		}

		// The value passed depends on the type. Basic types are wrapped by the type's conversion
		// method. Date and time values are formatted, or null when absent. Any other value is
		// passed when non-empty and replaced by Boolean.FALSE when null or empty.
		sb.append("        " + basetab);
		sb.append("pbean.setParameter(\"");
		sb.append(StringUtil.convertJavaString(name));
		sb.append("\", ");
		if (JavaSourceGenerator.isBasicType(type)) {
			sb.append(JavaSourceGenerator.getB2wc_method(type));
			sb.append("(");
			sb.append(varname);
			sb.append(")");
		} else {
			if (JavaSourceGenerator.isDateOrTimeType(type)) {
				sb.append("(");
				sb.append(varname);
				sb.append(" != null) ? ");
				sb.append("_fmt").append(varname).append(".format(");
				sb.append(varname);
				sb.append(")");
				sb.append(" : null");
			} else {
				sb.append("(");
				sb.append(varname);
				sb.append(" != null && ");
				sb.append(varname);
				sb.append(".length() > 0) ? ");
				sb.append(varname);
				sb.append(" : Boolean.FALSE");
			}
		}
		sb.append(");");
		sb.append(CR);

		return;
	}

	/**
	 * ActionParameterのsetParameterで利用するべき引数をインスタンス変数から取得し結果を引数のBuilderに追記する
	 * @param id        モデルID         <例>emp or youin
	 * @param rmodel_id 参照先のモデルID
	 * @param type 型
	 * @param name パラメータ名
	 * @param itemname 項目名
	 * @param model モデル
	 * @param sb 生成先
	 * @param basetab インデント
	 */
	abstract public void
	gSetParameter(String id, String rmodel_id, String type, String name, String itemname, Model model, StringBuilder sb, String basetab);

	/**
	 * 指定したモデルのフォアキーを格納するマップを取得します。
	 * @param model
	 * @param rmodel_id
	 * @return key=column name, value=Foreignkey
	 */
	protected Map<String, ForeignKey> createForeignKeyMap(Model model, String rmodel_id) {
		//参照先モデルIDを指すフォアキーを項目名ごとに保持します
		Map<String, ForeignKey> fkeyMap = new LinkedHashMap<String, ForeignKey> ();
		// No content at all yields null rather than an empty map, and callers must check for it.
		// The LinkedHashMap keeps declaration order, and a later key with the same name replaces
		// an earlier one.
		IModelChoice[] imc = model.getContent();
		if (imc == null || imc.length == 0) {
			return null;
		}
		for (int i=0 ; i < imc.length;i++) {
			if (imc[i] instanceof ForeignKey) {
				ForeignKey fkey = (ForeignKey)imc[i];
				if (fkey.getIdref().equals(rmodel_id)) {
					fkeyMap.put(fkey.getName(), fkey);
				}
			}
		}
		//フォアキーが見つからず、メインモデルが指定されている場合はメインモデルから取得する
		if (fkeyMap.size() == 0 && StringUtils.isNotBlank(model.getMainmodelidref())) {
			Model mainmodel = (Model) model.getMainmodelidrefAsIRNode();
			fkeyMap = createForeignKeyMap(mainmodel, rmodel_id);
		}
		return fkeyMap;
	}

	/**
	 * 指定したモデルの主キー項目名セットを取得します。<br>
	 * @param rmodel
	 * @return 主キー項目名セット
	 */
	protected Set<String> createPrimaryKeyNameSet(Model rmodel) {
		// Collects the primary key names of rmodel, with composite keys taken into account.
		Set<String> set = new HashSet<String> ();
		PrimaryKey pkeys[] = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
		for (int i=0 ; i < pkeys.length ; i++) {
			PrimaryKey pkey = pkeys[i];
			set.add(pkey.getName());
		}
		return set;
	}

	/**
	 * モデルアイテムが参照先モデルへのフォアキーか判定する。<br>
	 * 項目名、またはリレーションの関連項目名に一致するフォアキーがあればtrueです。
	 * @param item
	 * @param rmodel
	 * @return
	 */
	protected boolean isForeignKeyPrimaryKey(Modelitem item, Model rmodel) {
		String _name = item.getName();

		String rmodel_id = rmodel.getId();
		//指定されたモデルのフォアキーマップを参照します。
		Map<String, ForeignKey> fkeyMap = createForeignKeyMap(model, rmodel_id);
		if (fkeyMap == null) {
			return false;
		}
		// A match on the item's own name is enough.
		ForeignKey _fkey = fkeyMap.get(_name);
		if (_fkey != null) {
			return true;
		}

		//リレーションの関連項目名に一致するフォアキーがないかチェックする
		Relation rel = AppSchemaUtil.getRelationTypeIsRef(item);
		if (rel == null) {
			return false;
		}
		// Otherwise the ref relation's related item name is tried against the same map.
		String relateditem = rel.getRelateditem();
		_fkey = fkeyMap.get(relateditem);
		if (_fkey != null) {
			return true;
		}

		return false;
	}

	public static void reset() {
		// Replaces the shared registry with an empty map, dropping every name recorded by any
		// instance. After this, getResolvMethods returns empty arrays until names are registered
		// again.
		methodNameMap = new HashMap<String, Map<String, Set<String>>> ();
	}
}
