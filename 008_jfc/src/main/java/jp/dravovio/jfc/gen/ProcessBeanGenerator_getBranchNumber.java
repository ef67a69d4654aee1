/*
 * Generates a process bean that returns the next branch number for records that share the other
 * primary key values. process0 has to run first, because it loads the store model's primary keys
 * and branch key, which gRunMethod0 and gSearchTryCodeForHibernate0 read. The generated run()
 * searches with an equality condition on each non-branch key and takes the largest branch value
 * found plus one. When nothing matches, it uses the branch key's start value instead. For
 * Hibernate, run() opens a session, delegates to run(Session) and closes the session afterwards,
 * which is why the session open and close hooks emit nothing.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 【枝番取得系処理Bean生成クラス】<br>
 * ※役割<br>
 *・検索系プロセスBean生成共通機能を持つクラスを継承し、
 * 枝番取得系処理Bean処理固有のOverrideメソッドを実装する。
 */
public
class ProcessBeanGenerator_getBranchNumber
	extends ProcessBeanGenerator_showArray
	{

	// クラスフィールド定義 =================================================
	protected Logger logger = LogManager.getLogger( ProcessBeanGenerator_getBranchNumber.class.getName() );
	protected boolean isOutputInitialSortKeyArrayFlag = false;

	// プライベートフィールド定義 ===========================================
	private PrimaryKey [] pkeys;
	/**
	 * The primary key marked as branch; its getter name and start value are written into the
	 * generated code.
	 */
	private PrimaryKey branch;

	// コンストラクタ ======================================================
	public ProcessBeanGenerator_getBranchNumber(Project target_project, String p_modelid, String bgenflag, Action action)
	{	//このクラスでは指定したモデルの全てのモデルアイテムに対する処理コード等
		//各種を生成処理があり、そのためProjectにモデルIDをセットしておく必要
		//があるが、このメソッドの引数p_modelidにてセットされる。
		super(target_project, p_modelid, bgenflag, action);
	}

	// Javaソースコードのクラス定義の後ろにつく文字列を設定する
	public String getClassDeclarationSuffix()
	{	// Hibernate(5)の場合のみ DbGetBranchProcessBean の実装を明示する
		// Only Hibernate (storagetype 5) adds " implements DbGetBranchProcessBean" after the
		// parent's suffix; other storage types keep the parent's suffix unchanged.
		if (storagetype != 5)
		{	return super.getClassDeclarationSuffix(); }
		StringBuilder buff = new StringBuilder();
		buff.append( super.getClassDeclarationSuffix() );
		buff.append( " implements DbGetBranchProcessBean" );
		return buff.toString();
	}
	
	// PBeanのJavadocクラスコメントを取得。
	public String getClassExplanation()
	{	return rman.getValue("pbean.comment.getbranch");	}

	// ============================================
	// ● 変数定義の生成（生成しない）
	// ============================================
	protected String gVariableDefinition()
	{	return ""; }
		
	// ============================================
	// ● getPermissionメソッドの処理コード生成
	// ============================================
	protected String gGetPermissionMethod4pbean(Action action)
	{
		// The permission comes from the show action of the store model, not from the action passed
		// in; without a show action, no getPermission method text is emitted.
		Action show_action=
		AppSchemaUtil.getActionByModelIdAndType(project, this.getStoreModelId(), "show");
		if (show_action != null) {
			Permission permi =
				AppSchemaUtil.getProcessBeanPermission(show_action, project, getStoreModelId(), getActionType());
			return gGetPermissionMethod(permi);
		} else {
			return "";
		}
	}

	// ============================================
	// ● 処理開始時に呼び出されるメソッド。
	// ============================================
	public String process0()
	{	Model model = getStoreModel();
		// With no primary keys, or with no branch key, returns null without calling
		// super.process0().
		pkeys = AppSchemaUtil.getPrimaryKey(model);
		if (pkeys == null || pkeys.length == 0) {
			return null;
		}
		branch = AppSchemaUtil.getPrimaryKeyAsBranch(model);
		if (branch == null) {
			return null;
		}
		return super.process0();
	}

	// ============================================
	// ● run()メソッドの生成
	// --------------------------------------------
	protected String gRunMethod0(Model base_model) {
		StringBuilder buff = new StringBuilder();
		// Builds the search conditions: one EQ condition per non-branch key, with and/or search
		// turned off; the method generated from them is appended after run().
		Conditionlist cond_list = new Conditionlist();
		for (PrimaryKey pkey : pkeys) {
			//枝番以外の主キーのみを検索条件とする。
			if (pkey.getBranch()) {continue;}
			Condition cond = new Condition();
			cond.setName(pkey.getName());
			cond.setCond("EQ");
			cond.setUseAndOrSearch(false);
			cond_list.addContent(cond);
		}
		String condition_method =
			gCreateExpressionMethod(cond_list, null, base_model);
	
		// JavaDoc出力
		buff.append( CommentGenerator.gComment(
			rman.getValue("pbean.comment.dopbean"),
			null,
			rman.getValue("pbean.comment.dopbean.retvalue.branch")
		) );
	
		// ===================
		// 【オーバーライド表明】
		// ===================
		JavaSourceGenerator.putAnnotation( buff, "@Override", "    " );
		
		// ========================
		// 【runメソッドの開始】
		// ========================
		buff.append("    ")
			.append("public Object run() {")
			.append( CR );
	
		// 5: Hibernate
		if (storagetype == 5)
		{
			// Hibernate wrapper: run() opens a session, passes it to run(session) inside try, and
			// closes it in finally, so the session is closed even when the call throws.
			buff.append("        ")
				.append("org.hibernate.Session session = ");
			super.gCallHibernateUtilOpenSession(base_model, buff);
			buff.append(";" )
				.append( CR );
			
			buff.append("        ")
				.append("try {" )
				.append( CR );
			buff.append("            ")
				.append("return run(session);" )
				.append( CR );
			//---------------------
			buff.append("        ")
				.append("} finally {" )
				.append( CR );
			buff.append("            ")
				.append("session.close();" )
				.append( CR );
			//--------------------------------
			buff.append("        ")
				.append("}" )
				.append( CR );
			
			// ===================
			// 【runメソッドに対するsession引数版】
			// ===================
			buff.append("    ")
				.append("}")
				.append( CR )
				.append( CR );
			
			// JavaDoc出力
			buff.append( CommentGenerator.gComment(
				rman.getValue("pbean.comment.dopbean"),
				null,
				rman.getValue("pbean.comment.dopbean.retvalue.branch")
			) );
		
			// Opens the session-taking run(); the shared body below goes into this method for
			// Hibernate and into run() otherwise.
			buff.append("    ")
				.append("public Object run(org.hibernate.Session session) {" )
				.append( CR );
		}
		
		buff.append("        ")
			.append("StringBuilder errmsg = new StringBuilder();")
			.append( CR );
		
		buff.append("        ")
			.append("Integer maxResult = (Integer)getParameter(ProcessBean.MaxResultsParamName);")
			.append( CR )
			.append( CR );
	
		buff.append("        ")
			.append("Map paramMap = new TreeMap();")
			.append( CR );
	
		// paramMap holds the value of each non-branch key under its full key name, read from the
		// request parameter of the same name, matching the EQ conditions built above.
		for (PrimaryKey pkey : pkeys) {
			if (pkey.getBranch()) {continue;}
			String parameter_name =
				AppSchemaUtil.createFullPrimaryKeyName(pkey);
			buff.append("        ")
				.append("paramMap.put(\"")
				.append(parameter_name)
				.append("\", getParameter(\"")
				.append(parameter_name)
				.append("\"));")
				.append( CR );
		}
		
		buff.append( CR );
		
		// Integer.MIN_VALUE marks that no row was found; the emitted loop changes it only when
		// rows exist.
		buff.append("        ")
			.append("int max_branch = Integer.MIN_VALUE;")
			.append( CR );
		
		buff.append( CR );

		// The search is emitted as separate try, catch and finally pieces, in this order.
		buff.append( gSearchTryCode(base_model, null, false, true) );
		//Hibernateでもこの部分固有なのでcatch部分もここに追加する。基本的にSearch()と同様。
		buff.append( gSearchCatchCode(false, true) );
		buff.append( gSearchFinallyCode(false, true) );
		
		buff.append( CR );

		// Error text collected during the search is returned before any branch number is produced.
		buff.append("        ")
			.append("if (errmsg.length() > 0)").append( CR )
			.append("            ")
			.append("return errmsg.toString();").append( CR );

		// A value still at MIN_VALUE means no matching row, so the first number is the branch
		// key's start value; with start 1 the result is 1.
		buff.append("        ")
			.append("if (max_branch == Integer.MIN_VALUE) {")
			.append( CR );
		buff.append("            ")
			.append("max_branch = ")
			.append(branch.getStart())
			.append(";")
			.append( CR );
		buff.append("        ")
			.append("}")
			.append( CR );
		
		buff.append( CR );

		buff.append("        ")
			.append("return Integer.valueOf(max_branch);")
			.append( CR );
		// runメソッド終了
		buff.append("    ")
			.append("}")
			.append( CR );
		
		buff.append( CR );

		// The condition method built before run() is appended after it, as a separate method of
		// the generated class.
		buff.append( condition_method );
		return buff.toString();
	}

	// ============================================
	// ● セッションはrun()内で取得するため、ここでは何も生成しない
	// --------------------------------------------
	protected void gOpenSessionForHibernate(Model base_model, StringBuilder buff, String indent)
	{ return; }

	// ============================================
	// ● セッションはrun()内でクローズするため、ここでは何も生成しない
	// --------------------------------------------
	protected void gCloseHibernateSession(StringBuilder buff, String indent)
	{ return; }

	// ============================================
	// ● Searchメソッド前半(全ての呼出側で共通)の
	//    Hibernate用部分のクラス独自処理部分をオーバライド
	// --------------------------------------------
	protected
	void gSearchTryCodeForHibernate0(String classname, StringBuilder buff)
	{	
		// Generated loop: takes the maximum branch value over all rows found and then adds one, so
		// rows with branches 1, 2 and 5 give 6; with no rows, max_branch stays MIN_VALUE for the
		// start-value fallback in run().
		buff.append("            ")
			.append("if (arysize > 0) {")
			.append( CR );
		buff.append("                ")
			.append("for (int i = 0 ; i < arysize ; i++) {")
			.append( CR );
		buff.append("                    ")
			.append(classname)
			.append(" obj = (")
			.append(classname)
			.append(")list.get(i);" )
			.append( CR );
		// Each row's branch value is read through the getter built from the branch key's name.
		buff.append("                    ")
			.append("max_branch = Math.max(max_branch, obj")
			.append(JavaSourceGenerator.getterFullMethod(branch.getName()))
			.append(");" )
			.append( CR );
		buff.append("                ")
			.append("}")
			.append( CR );
		buff.append("                ")
			.append("max_branch++;")
			.append( CR );
		buff.append("            ")
			.append("}")
			.append( CR );
	}
	
}
