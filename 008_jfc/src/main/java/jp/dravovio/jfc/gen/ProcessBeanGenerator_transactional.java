/*
 * Generates the Java source of a process bean whose run method locks related records, can wrap the
 * work in a Hibernate transaction, and hands the real work to a generated run1 method. The
 * constructor records whether the action uses any transaction and whether any transaction key has
 * a child part. createTransactionMap pairs each transaction with the relation item it names. Its
 * insertion order is what both code writers walk, so it must be built first and passed to both.
 * gRunMethod4Transaction writes the lock, run1-call and commit code, ends run and opens run1 with
 * one parameter per key. createTransactionList then writes code that passes those same key
 * variables to the related models' show process beans and calls do_transaction.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Transaction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 永続データを更新するプロセスBeanクラス生成処理をまとめたクラス。
 */
public abstract class ProcessBeanGenerator_transactional extends ProcessBeanGenerator {

	protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_transactional.class.getName());
	/**
	 * True when the action has at least one transaction. It also decides whether the generated run
	 * method opens a Hibernate session and transaction.
	 */
	private boolean isTransactionSupport;
	/**
	 * True when at least one transaction key has a child part, which leads to per-element
	 * container code in gRunMethod4Transaction.
	 */
	private boolean isTransactionContainerSupport;
	
	public ProcessBeanGenerator_transactional(Project project, String id, String type, Action action) {
		super(project, id, type, action);
		Transaction[] transactions = AppSchemaUtil.getTransactionUsingProcessBean(action);
		if (transactions.length > 0) {
			isTransactionSupport = true;
			// One key with a child part is enough to set the container flag, so the scan stops
			// there.
			for (Transaction transaction : transactions) {
				String key = transaction.getKey();
				boolean hasChildPart = AppSchemaUtil.hasChildPart(key);
				if (hasChildPart) {
					isTransactionContainerSupport = true;
					break;
				}
			}
		}
	}

	protected boolean checkTransactionSupport() {
		return isTransactionSupport;
	}
	protected boolean checkTransactionContainerSupprt() {
		return isTransactionContainerSupport;
	}
	
	/**
	 * importする必要があるクラスを特定し、importSetに格納する。
	 * @param importSet 追加すべきクラスのクラス名を設定する。
	 */
	@Override
	protected void additionalImportSet(Set<String> importSet) {
		
		// An action without transactions gets no extra imports. StringUtils is added only when
		// generated code calling StringUtils.isNotBlank will be written.
		Transaction[] transactions = AppSchemaUtil.getTransactionUsingProcessBean(action);
		if (transactions.length == 0) {
			return;
		}
		importSet.add("org.apache.commons.lang3.StringUtils");

		for (int i=0; i<transactions.length; i++) {
			Transaction transaction = transactions[i];
			// Each target model's package name gets "*" appended and is added as an import. A null
			// or empty name adds nothing.
			Model rmodel = AppSchemaUtil.getModel(project, transaction.getContent());
			String s = AppSchemaUtil.getPackagename(rmodel, project);
			if (s != null && s.length() > 0) {
				s += "*";
				importSet.add(s);
			}
		}
	}

	/**
	 * このモデルがトランザクション対象になっているかをチェックする。
	 * <PRE>
	 * 対象になっている場合、リンクされているアイテムをモデル内から取得しマップに
	 * 格納する。
	 * </PRE>
	 * @param model 対象モデル
	 * @return トランザクションとリンクされているアイテムのマップ
	 */
	protected Map<Transaction, Modelitem> createTransactionMap(Model model) {
		
		// The LinkedHashMap keeps the action's transaction order, which fixes the numbering of the
		// generated key and lock variables later.
		Map<Transaction, Modelitem> transactionMap = new LinkedHashMap<>();

		Transaction[] transactions = AppSchemaUtil.getTransactionUsingProcessBean(action);
		if (transactions.length == 0) {
			return transactionMap;
		}
		for (int i=0; i<transactions.length; i++) {
			Transaction transaction = transactions[i];
			String itemname = transaction.getKey();
			String targetmodel = transaction.getContent();
			
			boolean isFound = false;
			// Only model items that carry a relation can be the link item of a transaction. Other
			// content entries are ignored.
			IModelChoice[] imc = model.getContent();
			for (int j=0; j<imc.length; j++) {
				if (imc[j] instanceof Modelitem) {
					Modelitem mitem = (Modelitem) imc[j];
					Relation rel = AppSchemaUtil.getRelation(mitem);
					if (rel != null) {
						// With an explicit key the item is matched by name. Without one, any
						// related item whose relation refers to the target model matches, and the
						// key is written back into the Transaction. If several items match, each
						// match overwrites the key and the map entry, so the last one wins.
						if (itemname != null && itemname.length() > 0) {
							if (mitem.getName().equals(itemname)) {
								transactionMap.put(transaction, mitem);
								isFound = true;
							}
						} else if (targetmodel.equals(rel.getIdref())) {
							transaction.setKey(mitem.getName());
							transactionMap.put(transaction, mitem);
							isFound = true;
						}
					}
				}
			}
			
			// A transaction with no matching item is only logged and gets no map entry, so no lock
			// or key code is generated for it.
			if (!isFound) {
				Object[] o = new Object[] {targetmodel};
				logger.warn(rman.getValue("pbean.illegal.transaction.notfound", o));
			}
		}
		return transactionMap;
	}
	
	/**
	 * transactionタグが有効化されている場合にrunメソッド内に記述する
	 * トランザクション処理のコードを生成する。
	 * 
	 * @param model
	 * @param transactionMap
	 * @param sb
	 */
	protected void gRunMethod4Transaction(Model model, Map<Transaction, Modelitem> transactionMap, StringBuilder sb) {
		// The generated run method first gets a LockManager for p and the HTTP session id. That id
		// is passed to every createLockObject call below, and it stays empty when there is no
		// session.
		sb.append("        ");
		sb.append("// " + rman.getValue("pbean.comment.transaction.beginlock"));
		sb.append(CR);
		sb.append("        ");
		sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("final String CR = System.getProperty(\"line.separator\");").append(CR);
		sb.append("        ");
		sb.append("javax.servlet.http.HttpSession session = p.request.getSession();");
		sb.append(CR);
		sb.append("        ");
		sb.append("String sessionid = \"\";");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (session != null) sessionid = session.getId();");
		sb.append(CR);
		// The try opened here is closed by the commit/rollback block near the end of this method.
		if (isTransactionSupport) {
			sb.append(CR);
			sb.append("        ");
			String sessionFactoryBeanId = new StoreModel(model).sessionFactoryBeanId();
			// The default bean id "sessionFactory" uses the no-argument openSession. Any other id
			// is passed by name together with p.
			if (!"sessionFactory".equals(sessionFactoryBeanId)) {
				sb.append("org.hibernate.Session hibernateSession");
				sb.append(CR);
				sb.append("                ");
				sb.append("= HibernateUtil.openSession(\"");
				sb.append(sessionFactoryBeanId);
				sb.append("\", p);");
			} else {
				sb.append("org.hibernate.Session hibernateSession = HibernateUtil.openSession();");
			}
			
			sb.append(CR);
			sb.append("        ");
			sb.append("Transaction tx = hibernateSession.beginTransaction();");
			sb.append(CR).append(CR);
			sb.append("        ");
			sb.append("try {").append(CR);
		}
		
		// sb2 collects run1's typed parameter list and sb3 the matching argument list, in map
		// order. For example, key id on the first entry and a two-part key a,b on the second give
		// sb3 "_id_1, _a_2, _b_2".
		StringBuilder sb2 = new StringBuilder();
		StringBuilder sb3 = new StringBuilder();
		// count numbers the key and lock variables. It advances only for entries whose keys all
		// resolve, so skipped entries leave no gaps.
		int count = 1;
		// コンテナー処理でrun1()呼出しコードを出力済みかを示すフラグ。
		boolean outputCallRun1 = false;
		// For a container transaction, mtab and vid are changed until its generated loop is
		// closed.
		String mtab = "";
		// vid names the generated variable whose getters supply key values. It is the model
		// variable normally and the current container element inside a container loop.
		String vid = getModelVariableName(model);
		Iterator<Map.Entry<Transaction, Modelitem>> it = transactionMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Transaction, Modelitem> entry = it.next();
			Transaction transaction = entry.getKey();
			String key = transaction.getKey();
			Modelitem mitem = entry.getValue();
			Relation rel = AppSchemaUtil.getRelation(mitem);
			IRNode node = rel.getIdrefAsIRNode();
			Model rmodel = null;
			if (node != null && node instanceof Model) rmodel = (Model) node;

			String p_mitem_id = null;
			
			String roleid = AppSchemaUtil.getRoleid(rel, project);
			String[] roleids = null;
			String[] types = null;
			String[] ptypes = null;
			String[] pwtypes = null;
			String[] varnames = null;
			Modelitem[] rmitems = null;

			// A composite role id is split into its parts, and every per-key array is sized to the
			// part count. A plain role id gives one part.
			int pkeySize = 1;
			if (AppSchemaUtil.isCompositePrimaryKey(roleid)) {
				roleids = AppSchemaUtil.decompositePrimaryKey(roleid);
				pkeySize = roleids.length;
			} else {
				roleids = new String[1];
				roleids[0] = roleid;
			}
			types = new String[pkeySize];
			ptypes = new String[pkeySize];
			pwtypes = new String[pkeySize];
			varnames = new String[pkeySize];
			rmitems = new Modelitem[pkeySize];
			
			boolean illegalItemFlag = false;
			for (int i=0; i<pkeySize; i++) {
				rmitems[i] = AppSchemaUtil.getModelitem(roleids[i], rmodel);
				if (rmitems[i] != null) {
					types[i] = AppSchemaUtil.getModelitemType(project, rmodel.getId(), rmitems[i], "roleid");
					ptypes[i] = getProperType(types[i]);
					pwtypes[i] = getB2wc_method(types[i]);
					// Key variable names combine the target key item's name and count. For
					// example, item id on the third accepted entry gives _id_3, which keeps
					// same-named keys of different entries apart.
					varnames[i] = "_" +rmitems[i].getName() + "_" + count;
				}
				// One unresolved key part marks the whole entry illegal. The entry then generates
				// nothing and count is not advanced.
				if (rmitems[i] == null) {
					Object[] o = new Object[] {model.getId(), key, rel.getIdref(), roleids[i]};
					logger.warn(rman.getValue("value.null.relation.roleid", o));
					illegalItemFlag = true;
					break;
				}
			}
			
			if (!illegalItemFlag) {
				boolean hasChildPart = AppSchemaUtil.hasChildPart(key);
				if (hasChildPart) {
					// キーがコンテナー配下のアイテムを指す場合、コンテナーの各要素ごとに
					// ロックとrun1()呼出しを行うコードを生成する。
					Modelitem p_mitem = AppSchemaUtil.getContainerItem(mitem, model);
					String p_mitem_classname = AppSchemaUtil.getModelitemClassname(p_mitem);
					p_mitem_id = "_" + AppSchemaUtil.getChildPart(p_mitem.getName());
					String p_mitem_getter = JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(p_mitem.getName()));

					// コンテナーに対してgetterメソッドを呼び出してその結果を取得するコードを生成する。
					sb.append("        ");
					sb.append(p_mitem_classname).append("[] ");
					sb.append(p_mitem_id).append("_ary = ");
					sb.append(vid).append(p_mitem_getter).append(";").append(CR);
					sb.append("        ");
					sb.append("if (").append(p_mitem_id).append("_ary == null || ");
					sb.append(p_mitem_id).append("_ary.length == 0) {").append(CR);
					sb.append("            ");
					sb.append("String _ret = run1(");
					// An empty or null container still calls run1 once. The call passes the keys
					// from earlier entries, then getNanValue's value for each key type of this
					// entry, then finalFlag true.
					if (sb3.length() > 0) sb.append(sb3).append(", ");
					for (int i=0; i<pkeySize; i++) {
						sb.append(JavaSourceGenerator.getNanValue(types[i]));
						if (pkeySize > 1 && i < pkeySize-1) sb.append(", ");
					}
					sb.append(", hibernateSession, true);").append(CR);
					sb.append("            ");
					sb.append("if (StringUtils.isNotBlank(_ret)) {").append(CR);
					sb.append("                ");
					sb.append("errmsg.append(_ret).append(CR);").append(CR);
					sb.append("            ");
					sb.append("}").append(CR);
					sb.append("        ");
					sb.append("} else {").append(CR);
					sb.append("            ");
					sb.append("boolean finalFlag = false;").append(CR);
					sb.append("            ");
					sb.append("for (int i=0; i<").append(p_mitem_id).append("_ary.length; i++) {").append(CR);
					sb.append("                ");
					// finalFlag becomes true only on the last element, and run1 receives that flag
					// for each element.
					sb.append("if (i == ").append(p_mitem_id).append("_ary.length-1) {").append(CR);
					sb.append("                    ");
					sb.append("finalFlag = true;").append(CR);
					sb.append("                ");
					sb.append("}").append(CR);
					
					// コンテナーに対して取得したデータ列の位置をServletRequestの属性に設定するコード
					// のなかで使用されるサフィックス用キーを保存しておく
					sb.append("                ");
					// The element index is stored as request attribute "__index" plus the
					// container variable name, for example "__index_lines" for _lines.
					sb.append("p.request.setAttribute(\"__index")
						.append(p_mitem_id).append("\", i);");
					sb.append(CR);
					sb.append("                ");
					sb.append(p_mitem_classname).append(" ");
					sb.append(p_mitem_id).append(" = ")
						.append(p_mitem_id).append("_ary[i];").append(CR);
					
					// コンテナー処理であることがわかっているので、後に記述するDO処理を実行する
					// コードを生成する際のtab文字列をセットする
					mtab = "        ";
					// Both are restored after the loop is closed below. Until then, key getters
					// read from the element and the generated code is indented one level deeper.
					vid = p_mitem_id;
				}
				
				// リレーション先モデルの主キーを取得し、キー値を保持する変数の宣言コードを生成する。
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey((Model) rel.getIdrefAsIRNode(), project);
				for (int i=0; i<pkeySize; i++) {
					sb.append("        " + mtab);
					sb.append(ptypes[i]);
					sb.append(" ");
					sb.append(varnames[i]);
					sb.append(" = ");
					sb.append(vid);
					// A single key is read through the getter of the key's child part. Part i of a
					// composite key is read through a getter named child part + "_" + the full
					// name of the related model's i-th primary key.
					if (pkeySize == 1) {
						sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(key)));
					} else {
						PrimaryKey r_pkey = r_pkeys[i];
						String r_pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkey);
						String itemname = AppSchemaUtil.getChildPart(key) + "_" + r_pkey_name;
						sb.append(JavaSourceGenerator.getterFullMethod(itemname));
					}
					sb.append(";");
					sb.append(CR);
					
					// Each key variable goes into both the parameter list and the argument list,
					// so the two stay in the same order.
					if (sb2.length() > 0) sb2.append(", ");
					sb2.append(ptypes[i]).append(" ").append(varnames[i]);
					
					if (sb3.length() > 0) sb3.append(", ");
					sb3.append(varnames[i]);
				}
				sb.append("        " + mtab);
				sb.append("LockObject ");
				sb.append("lo"+count);
				sb.append(" =");
				sb.append(CR);
				sb.append("            " + mtab);
				// The lock is identified by the target model name and a key string. Composite
				// parts are each wrapped with the getB2wc_method result and joined with "$", for
				// example W(_a_2) + "$" + W(_b_2).
				sb.append("lman.createLockObject(\"");
				sb.append(transaction.getContent());
				sb.append("\",");
				sb.append(CR);
				sb.append("                " + mtab);
				for (int i=0; i<pkeySize; i++) {
					sb.append(pwtypes[i]);
					sb.append("(");
					sb.append(varnames[i]);
					sb.append(")");
					if (pkeySize > 1 && i < pkeySize-1) sb.append(" + \"$\" + ");
				}
				sb.append(",");
				sb.append(CR);
				sb.append("                " + mtab);
				sb.append("sessionid,");
				sb.append(CR);
				sb.append("                " + mtab);
				sb.append("p);");
				sb.append(CR);
				sb.append(CR);
				sb.append("        " + mtab);
				sb.append("// " + rman.getValue("pbean.comment.transaction.getlock"));
				sb.append(CR);
				sb.append("        " + mtab);
				sb.append("LockObject ");
				sb.append("_lo"+count);
				sb.append(" = null;");
				sb.append(CR);
				sb.append("        " + mtab);
				// A non-null result from addLockObject means the record is already locked. An
				// error message naming the model and key is collected instead, and inside a
				// container that element is skipped with continue.
				sb.append("if ((");
				sb.append("_lo"+count);
				sb.append(" = lman.addLockObject(");
				sb.append("lo"+count);
				sb.append(")) != null) {");
				sb.append(CR);
				sb.append("            " + mtab);
				sb.append("errmsg.append(");
				sb.append("\"model ");
				sb.append(transaction.getContent());
				sb.append("(\" + ");
				for (int i=0; i<pkeySize; i++) {
					sb.append(varnames[i]);
					if (pkeySize > 1 && i < pkeySize-1) sb.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
				}
				sb.append(" + \")");
				sb.append(" has already locked.\").append(CR);");
				sb.append(CR);
				if (hasChildPart) {
					sb.append("            " + mtab);
					sb.append("continue;").append(CR);
				}
				sb.append("        " + mtab);
				sb.append("}");
				sb.append(CR);
				// Incremented after the lock code, so lo1 to lo(count-1) are exactly the locks
				// declared so far.
				count++;
				if (hasChildPart) {
					sb.append("        " + mtab);
					sb.append("try {");
					sb.append(CR);
					sb.append("            " + mtab);
					// For each element, run1 gets every key collected so far, the session and
					// finalFlag. The finally block then releases every lock declared so far,
					// including those of entries before the container.
					sb.append("String _ret = run1(");
					sb.append(sb3);
					sb.append(", hibernateSession");
					sb.append(", finalFlag");
					sb.append(");");
					sb.append(CR);
					sb.append("            " + mtab);
					sb.append("if (StringUtils.isNotBlank(_ret)) {").append(CR);
					sb.append("                " + mtab);
					sb.append("errmsg.append(_ret).append(CR);").append(CR);
					sb.append("            " + mtab);
					sb.append("}").append(CR);
					sb.append("        " + mtab);
					sb.append("} finally {");
					sb.append(CR);
					for (int k=1; k<count; k++) {
						sb.append("            " + mtab);
						sb.append("lman.releaseLockObject(");
						sb.append("lo"+k);
						sb.append(");");
						sb.append(CR);
					}
					sb.append("        " + mtab);
					sb.append("}");
					sb.append(CR);
					// These two braces close the element loop and the else branch opened above.
					sb.append("            ").append("}").append(CR);
					sb.append("        ").append("}").append(CR);
					// Marks that run1 has been called, which suppresses the single call below. It
					// also restores the indentation and the key source to the model variable for
					// later entries.
					outputCallRun1 = true;
					mtab = "";
					vid = getModelVariableName(model);
				}
			}
		}
		
		// Without any container entry, run1 is called once with all key variables and finalFlag
		// true. Every lock is released afterwards, even if run1 throws.
		if (!outputCallRun1) {
			sb.append("        ");
			sb.append("try {");
			sb.append(CR);
			sb.append("            ");
			sb.append("String _ret = run1(");
			if (sb3.length() > 0) sb.append(sb3).append(", ");
			sb.append("hibernateSession");
			sb.append(", true");
			sb.append(");");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (StringUtils.isNotBlank(_ret)) {").append(CR);
			sb.append("                ");
			sb.append("errmsg.append(_ret).append(CR);").append(CR);
			sb.append("            ");
			sb.append("}").append(CR);
			sb.append("        ");
			sb.append("} finally {");
			sb.append(CR);
			for (int k=1; k<count; k++) {
				sb.append("            ");
				sb.append("lman.releaseLockObject(");
				sb.append("lo"+k);
				sb.append(");");
				sb.append(CR);
			}
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}
		// The generated code commits only when no error message was collected. The session is
		// closed in a finally block.
		if (isTransactionSupport) {
			sb.append("        ");
			sb.append("if (errmsg.length() == 0) {").append(CR);
			sb.append("            ");
			sb.append("tx.commit();");
			sb.append(CR);
			sb.append("        ");
			sb.append("}").append(CR);
			
			sb.append("        ");
			// A RuntimeException rolls back and is rethrown.
			sb.append("} catch (RuntimeException _e) {").append(CR);
			sb.append("            ");
			sb.append("tx.rollback();").append(CR);
			sb.append("            ");
			sb.append("throw _e;").append(CR);
			sb.append("        ");
			sb.append("} finally {").append(CR);
			sb.append("            ");
			sb.append("// " + rman.getValue("pbean.comment.closesession"));
			sb.append(CR);
			sb.append("            ");
			sb.append("hibernateSession.close();");
			sb.append(CR);
			sb.append("        ");
			sb.append("}").append(CR).append(CR);
		}
		// run returns the collected messages, an empty string when nothing failed.
		sb.append("        ");
		sb.append("return errmsg.toString();").append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append(CommentGenerator.gComment(
				rman.getValue("pbean.comment.dopbean.transaction"), 
				null, 
				rman.getValue("pbean.comment.dopbean.reterrormsg")));
		sb.append("    ");
		// run1 takes the sb2 key parameters, then the session and finalFlag, matching every run1
		// call generated above. Its body and closing brace are written after this method returns.
		sb.append("public String run1(");
		if (sb2.length() > 0) sb.append(sb2.toString()).append(", ");
		sb.append("org.hibernate.Session session, boolean finalFlag) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("StringBuilder errmsg = new StringBuilder();");
		sb.append(CR);
		sb.append(CR);
	}
	
	/**
	 * <PRE>
	 * 使用するモデルの一覧を作成する。
	 * 先頭に自分のモデルを格納し、続けてリンク先の{@link Model}を順に格納する。
	 * リンク先モデルのProcessBeanを呼び出すコードと、do_transaction呼出しのコードを生成する。
	 * </PRE>
	 * @param transactionMap
	 */
	protected List<Model> createTransactionList(Model model, Map<Transaction, Modelitem> transactionMap, StringBuilder sb) {

		// The own model comes first, so do_transaction receives its variable before those of
		// related models.
		List<Model> argList = new ArrayList<Model>();
		argList.add(model);

		// Without transaction support or transaction entries, only the own model is returned and no
		// code is written.
		if (!checkTransactionSupport() || transactionMap.isEmpty()) {
			return argList;
		}

		Iterator<Map.Entry<Transaction, Modelitem>> it = transactionMap.entrySet().iterator();
		// pcount numbers the o variables holding process results. Only the first bean declares the
		// ProcessBean type; later ones reuse _pbean.
		int pcount = 1;
		// kcount follows the key variable numbering of gRunMethod4Transaction.
		int kcount = 1;
		while (it.hasNext()) {
			Map.Entry<Transaction, Modelitem> entry = it.next();
			Transaction transaction = entry.getKey();
			// An unknown target model is logged and the entry skipped, with neither kcount nor
			// pcount advanced.
			Model rmodel = AppSchemaUtil.getModel(project, transaction.getContent());
			if (rmodel == null) {
				logger.error("No model is found, " + transaction.getContent());
				continue;
			}
			String targetmodelid = rmodel.getId();

			Modelitem mitem = entry.getValue();
			Relation rel = AppSchemaUtil.getRelation(mitem);
			IRNode node = rel.getIdrefAsIRNode();
			Model relmodel = null;
			if (node != null && node instanceof Model) relmodel = (Model) node;
			boolean keysFound = true;
			
			String roleid = AppSchemaUtil.getRoleid(rel, project);
			String[] roleids = null;
			String[] types = null;
			String[] pwtypes = null;
			String[] varnames = null;
			Modelitem[] rmitems = null;
			
			int pkeySize = 1;
			if (AppSchemaUtil.isCompositePrimaryKey(roleid)) {
				roleids = AppSchemaUtil.decompositePrimaryKey(roleid);
				pkeySize = roleids.length;
			} else {
				roleids = new String[1];
				roleids[0] = roleid;
			}
			types = new String[pkeySize];
			pwtypes = new String[pkeySize];
			varnames = new String[pkeySize];
			rmitems = new Modelitem[pkeySize];
			for (int i=0; i<pkeySize; i++) {

				// Key items are looked up in the content model, but their type is taken using the
				// relation model's id.
				rmitems[i] = AppSchemaUtil.getModelitem(roleids[i], rmodel);
				if (rmitems[i] != null) {
					// A missing key item is only logged here. The transaction continues, but no
					// setParameter call is generated for it, as run1 declares no keys for it.
					types[i] = AppSchemaUtil.getModelitemType(project, relmodel.getId(), rmitems[i], "roleid");
					pwtypes[i] = getB2wc_method(types[i]);
					varnames[i] = "_" + rmitems[i].getName() + "_" + kcount;
				} else {
					Object[] o = new Object[] {model.getId(), mitem.getName(), transaction.toString(), rel.getIdref(), rmodel.getId(), roleid};
					logger.warn(rman.getValue("pbean.illegal.transaction.roleid", o));
					keysFound = false;
				}
			}

			// For example, the second accepted entry with key part a rebuilds _a_2, the name run1
			// declared for it.
			if (keysFound) kcount++;

			// Each related model is loaded through its "show" action. Without one the entry is
			// skipped, but kcount has already advanced, so later key names stay aligned.
			Action _action = AppSchemaUtil.getActionByModelIdAndType(project, targetmodelid, "show");
			if (_action == null) {
				Object[] o = new Object[] {model.getId(), targetmodelid};
				logger.error(rman.getValue("pbean.illegal.transaction.action", o));
				continue;
			}
			String _pbean = AppSchemaUtil.createProcessBeanName(_action, project);
			String classname = AppSchemaUtil.getClassname(rmodel);
			
			sb.append("        ");
			if (pcount == 1) sb.append("ProcessBean ");
			sb.append("_pbean = ");
			sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(_pbean, null));
			sb.append(";");
			sb.append(CR);
			sb.append("        ");
			sb.append("_pbean.setActionParameter(p);");
			sb.append(CR);
			for (int i=0; i<pkeySize; i++) {
				if (keysFound && rmitems[i] != null) {
					sb.append("        ");
					sb.append("_pbean.setParameter(\"");
					sb.append(rmitems[i].getName());
					sb.append("\", ");
					sb.append(pwtypes[i]);
					sb.append("(");
					sb.append(varnames[i]);
					sb.append("));");
					sb.append(CR);
				}
			}
			sb.append("        ");
			sb.append("Object ");
			sb.append("o"+pcount);
			sb.append(" = null;");
			sb.append(CR);
			sb.append("        ");
			sb.append("try {");
			sb.append(CR);
			sb.append("            ");
			sb.append("o"+pcount);
			sb.append(" = _pbean.process();");
			sb.append(CR);
			sb.append("        ");
			sb.append("} finally {");
			sb.append(CR);
			sb.append("            ");
			sb.append("_pbean.release();");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			// The result is cast into a variable named "_" plus the model id. It is null when the
			// bean returns null or another type.
			sb.append("        ");
			sb.append(classname);
			sb.append(" ");
			sb.append("_"+rmodel.getId());
			sb.append(" = ");
			sb.append("(");
			sb.append("o"+pcount);
			sb.append(" != null && ");
			sb.append("o"+pcount);
			sb.append(" instanceof ");
			sb.append(classname);
			sb.append(") ? ");
			sb.append("(");
			sb.append(classname);
			sb.append(")");
			sb.append("o"+pcount);
			sb.append(" : null;");
			sb.append(CR).append(CR);
			
			pcount++;
			
			// Only models that got such a variable are added, so every do_transaction argument is
			// declared.
			argList.add(rmodel);
		}
		
		sb.append("        ");
		// do_transaction gets one "_"+id argument per list entry, then session and p. For example,
		// own model order and related customer give _order, _customer. A non-empty message is
		// returned at once.
		sb.append("String _errmsg = do_transaction(");
		for (int i=0; i<argList.size(); i++) {
			Model rmodel = argList.get(i);
			String id = rmodel.getId();
			sb.append("_"+id);
			if (i < argList.size()-1) sb.append(", ");
		}
		sb.append(", session, p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (_errmsg != null && _errmsg.length() > 0) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("return _errmsg;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		return argList;
	}
	
}
