/*
 * Builds, as text, the Java source of a controller for upload-driven updates, to be merged through
 * the template named by getTemplateFile. gDefinedMethod is the hub: it reads the action's model,
 * Uploadupdate, Messagejob and Sendmail settings and calls one g* helper per method, each gated by
 * canOutputMethod. The generated do_uploadData gets a file from a multipart form or from
 * catalina.home and checks it. It then either sends a job message or runs a ProcessBean under the
 * configured lock type. Settings are re-read from the action through AppSchemaUtil on each call;
 * hsb is handed to every gHook call, and gDefinedMethod also fills screenMessageListenerSet.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Multipart;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Uploadupdate;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * アップロード時更新業務開発用Controllerクラスを作成するクラス。
 */
public class ControllerGenerator2_uploadUpdate 
	extends ControllerGenerator2_update_base 
	implements IGenerateControllerBean
{
	// 参照用ロガー。
	protected Logger logger = LogManager.getLogger(ControllerGenerator2_uploadUpdate.class.getName());
	
	//---------------------------------------------------------------
	
	/**
	 * テンプレートファイル名を取得する。
	 */
	@Override
	protected String getTemplateFile() {
		// Velocity template into which the generated methods and declaration text are placed.
		return "UploadUpdateController2.vm";
	}

	//---------------------------------------------------------------

	/**
	 * コンストラクタ。
	 * @param _project Project
	 * @param _action Action
	 */
	public ControllerGenerator2_uploadUpdate(Project _project, Action _action) {
		// All schema input comes from _project and _action, which the generator methods below read
		// through the inherited action field.
		super(_project, _action);
	}
	
	//---------------------------------------------------------------
	// メソッドオーバーライド用

	/**
	 * クラスのタイプを取得する。
	 */
	@Override
	public String getGenType() {
		// The upload generator reports the same type string as a plain update generator.
		return "do_update";
	}

	/**
	 * クラスの説明文をキーから作成して取得する。
	 */
	@Override
	public String getClassExplanation() {
		// idref names the model the action updates; a null idref becomes "" so the message lookup
		// still gets an argument.
		String classname = action.getIdref();
		if (classname == null) classname = "";
		
		return rman.getValue("struts.comment.update", classname);
	}

	//
	// public String getClassDeclarationSuffix()
	//   クラス宣言のクラス名以降の文字列
	//   <使用例>
	//      public class ExStrutsAdminUpdateController extends DbUploadUpdateBaseController<ExStrutsAdmin>
	//                                                         ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	//
	@Override
	public String getClassDeclarationSuffix() {
		// The cast assumes idref resolves to a Model; gDefinedMethod checks this, this method does
		// not. For a model whose class name is ExStrutsAdmin the result is " extends
		// DbUploadUpdateBaseController<ExStrutsAdmin>", with a leading space so it can follow the
		// class name directly.
		Model model = (Model)action.getIdrefAsIRNode();
		String s_classname = AppSchemaUtil.getClassname(model);
		StringBuilder sb = new StringBuilder();
		sb.append(" extends DbUploadUpdateBaseController<");
		sb.append(s_classname);
		sb.append(">");
		return sb.toString();
	}
	
	//---------------------------------------------------------------

	/**
	 * ターゲットアイテムオブジェクトを宣言しない。
	 */
	@Override
	protected boolean isDeclareTargetitemObject() {
		// No target item object is declared, because the uploaded file, not a single form item,
		// drives the update.
		return false;
	}
	
	//---------------------------------------------------------------

	/**
	 * パンくずノードの生成処理を実際に行う。
	 */
	@Override
	protected String gGetPankuzuNodeMethod0(Action action) {
		// Emits the body of getPankuzuNode: a node built from getDescription(p) and the action's
		// id, escaped as a Java string literal. For an id "exUpload" the second line reads new
		// PankuzuNode(getDescription(p), "exUpload");.
		StringBuilder sb = new StringBuilder();
		String id = JavaSourceGenerator.createProperId(action);
		sb.append("        ");
        sb.append("PankuzuNode pnode =");
        sb.append(CR);
        sb.append("            ");
        sb.append("new PankuzuNode(getDescription(p), ");
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("\"");
        sb.append(");");
        sb.append(CR);
        
        sb.append("        ");
		sb.append("return pnode;");
		sb.append(CR);
		return sb.toString();
	}
	
	//---------------------------------------------------------------

	/**
	 * 定義済みメソッドを生成する。
	 */
	@Override
	protected String gDefinedMethod() {
		// Resolves the target model first; every later generator needs it, so an idref that is
		// missing or not a Model logs an error and yields no methods at all.
		Model model = null;
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			model = (Model)node;
		}
		
		if (model == null) {
			Object[] o = { action.getId(), action.getIdref() };
			logger.error(rman.getValue("value.null.model", o));
		    return "";
		}

        // Mail settings are collected up front but only used after all methods are built, to
        // register screen-message listeners.
        boolean useSendmail = false;
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
        if (sendmails != null && sendmails.length > 0) useSendmail = true;
		
		// Methods are appended in the order the checks below run, which fixes their order in the
		// generated class.
		StringBuilder sb = new StringBuilder();

		//  protected String getErrorForward() 
		//  protected String getCommand()

		if (canOutputMethod("getErrorForward")) { // 消してもよい場合がある。
		    // canOutputMethod lets a method be left out when another source already defines it.
		    sb.append(gErrorForward());
        }
        if (canOutputMethod("getCommand")) { // 消してもよい場合がある。
            sb.append(gCommand());
        }

		// ロックモデルを登録するメソッド。

		if (canOutputMethod("registLockModel")) {
		    // The lock model is registered whatever the lock type, so isLockModel below decides
		    // whether it is actually locked.
		    sb.append(gRegistLockModel(model));
        }

		// データロックの対象とするかどうか返す。
		// Uploadupdateの子要素にMessagejobが存在する場合は無視して出力する。
		//
		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		// isLockModel is emitted (returning false) only when the lock type is not "model", or when
		// a message job exists even if it is. A "model" type without a job keeps the inherited
		// behaviour.
		if (canOutputMethod("isLockModel") && (!isLockModel() || (messagejob != null))) {
	        sb.append(gIsLockModel(model));
		}

		// 前処理メソッドと処理クラスをインスタンス化するメソッド。
        //
		if (canOutputMethod("do_preprocess")) {
            // The preprocess method and the ProcessBean factory are emitted before do_uploadData,
            // whose generated body calls both.
            sb.append(gDoPreprocess(model));
		}
		if (canOutputMethod("createProcessBean")) {
		    sb.append(gCreateProcessBean());
		}

		// DbUploadUpdateRunnableMonitor do_uploadData(p)
		//     ファイルアップロード処理を行う。
		//

		if (canOutputMethod("do_uploadData")) {
		    // do_uploadData is the main upload handler; see gDoUploadData for the generated flow.
		    sb.append(gDoUploadData(model));
		}
		
		// メッセージジョブ用のメソッドを生成する。
	    if (messagejob != null) {
	        // Message-job helper methods are appended straight into sb rather than returned,
	        // unlike the other generators.
	        gMessageJobMethod(sb, messagejob);
	    }

	    // void do_status(p)
	    //     処理状況の表示処理を行う。
	    //
		
		if (canOutputMethod("do_status")) {
		    // do_status is always a candidate here, as upload processing runs in the background
		    // and its progress is shown later.
		    sb.append(gDoStatus(model));
		}

		// 処理状況画面で表示されるメッセージを扱う DbUploadUpdateRunnableMonitor の
		// 表示ルールを設定するメソッド。
		
		if (canOutputMethod("isShowMonitorErrorMessage")) {
		    sb.append(gIsShowMonitorErrorMessage(model));
		}

		// データロックエラーの時の処理を行う。

		if (canOutputMethod("do_lockerror")) {
		    // do_lockerror handles the case where the data lock cannot be taken.
		    sb.append(gDoLockerror(model));
		}
		
		// MultiPartFormを生成するメソッド。

        if (action.getMultipart() && canOutputMethod("createMultiPartForm")) {
            // Both multipart methods depend on the action's multipart attribute; without it the
            // generated controller reads a fixed file and needs no form handling.
            sb.append(gDoCreateMultiPartForm(action));
        }
        
        //-----------------------------------------------------------------
        // action/multipart属性指定がある場合にのみ定義する。
        //
        // protected boolean isMultiPartFormDeleteAllFiles
        //        (HttpServletRequest request)

        if (action.getMultipart() && canOutputMethod("isMultiPartFormDeleteAllFiles")) {
            sb.append(gIsMultiPartFormDeleteAllFiles(action));
        }

        //-----------------------------------------------------------------
        // 画面メッセージを使うメール送信のメッセージリスナを登録する。
        //
        if (useSendmail) {
            // Only mails with screenmessage set contribute their listener; the set is filled as a
            // side effect after the source text is complete.
            for (int i = 0; i < sendmails.length; i++) {
                boolean useScreenMessage = sendmails[i].getScreenmessage();
                if (useScreenMessage) {
                    screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
                }
            }
        }
		// An empty string means nothing could be generated, either because the model was missing
		// or because every method was suppressed.
		return sb.toString();
	}
	
	//-----------------------------------------------------------------------
    
    @Override
    protected String gGetPankuzuNodeMethod(Action action) {
        // Overrides the base version so the node is built by gGetPankuzuNodeMethod0 above, and
        // only when pankuzu="true".
        if (action == null) return "";
        StringBuilder sb = new StringBuilder();
        
        // The single parameter description feeds the generated Javadoc for getPankuzuNode.
        String[] msg_param = { "p ActionParameter" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.pankuzu"), 
                    msg_param, rman.getValue("struts.comment.pankuzu.ret")));
        
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        
        sb.append("    ");
        sb.append("public PankuzuNode getPankuzuNode(ActionParameter p) {");
        sb.append(CR);

        // <action pankuzu="true"> を設定した場合のみパンくずノードを生成する。
        if (!action.getPankuzu()) {
            // Without pankuzu the generated method still exists but returns null, so callers get
            // no breadcrumb node.
            sb.append("        ");
            sb.append("return null;");
            sb.append(CR);
        } else {
            sb.append(gGetPankuzuNodeMethod0(action));
        }

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
    
    //---------------------------------------------------------------
    
    /**
     * ActionクラスのProcessBeanクラスをインスタンス化するメソッドを生成する。
     * @return JavaSource
     * <pre>
     *   public ProcessBean createProcessBean(ActionParameter p)
     * </pre>
     */
    @Override
    protected String gCreateProcessBean() {
        // The bean class comes from the action's processBean attribute, or else from pgen's class
        // name; if both are absent or empty no createProcessBean method is emitted.
        if (action == null) return "";
        
        String pbean = action.getProcessBean();
        if (pbean == null && pgen != null) {
            pbean = pgen.getClassname();
        }
        if (pbean == null || pbean.length() == 0) return "";
        
        StringBuilder sb = new StringBuilder();

        // The parameter type comes from getActionParameterClassname, so the signature matches the
        // controller's parameter class.
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.createpbean"),
                        msg_param, "ProcessBean", null));
        
        sb.append("    ");
        sb.append("public ProcessBean createProcessBean(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        sb.append("ProcessBean _pbean = ");
        // createNewProcessBeanInstanceCode supplies the constructor expression for the chosen
        // class name.
        sb.append(createNewProcessBeanInstanceCode(pbean));
        sb.append(";");
        sb.append(CR);
        
        sb.append("        ");
        // The generated bean receives the ActionParameter before it is returned, so process() can
        // read the request data.
        sb.append("_pbean.setActionParameter(p);");
        sb.append(CR);
        
        sb.append("        ");
        sb.append("return _pbean;");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
	
	//-----------------------------------------------------------------------
	
	protected String getLocktype() {
		// A missing Uploadupdate element falls back to "model" locking; otherwise the element's
		// locktype value is used as is.
		Uploadupdate uu = AppSchemaUtil.getUploadupdate(action);
		
		String locktype = "model";
		if (uu != null) {
		    locktype = uu.getLocktype();
		}
		return locktype;
	}

	/**
	 * True only for the "model" lock type; "data" or any other value gives false.
	 */
	protected boolean isLockModel() {
		String locktype = getLocktype();
		return locktype.equals("model");
	}

    /**
     * アップロードファイルをデータベースに登録するメソッドを生成する。 
     */		
	protected String gDoUploadData(Model model) {
	    StringBuilder sb = new StringBuilder();
	    
	    // The model id names the fixed CSV file read when multipart is off.
	    String id = model.getId();
	    
	    String[] msg_param     = { "p ActionParameter" };
	    // The same exception names fill both the generated Javadoc and the throws clause, so the
	    // two cannot drift apart.
	    String[] msg_exception = { "IOException", "ServletException" };

	    sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.uploadupdate.uploaddata"), 
	            msg_param, "DbUploadUpdateRunnableMonitor", msg_exception));
	    
        // アノテーション @Override をつける
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
	    
	    sb.append("    ");
	    sb.append("public DbUploadUpdateRunnableMonitor do_uploadData(ActionParameter p) ");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("throws ");
        	    
        // Joins all names but the last with ", " and then adds the last, giving "throws
        // IOException, ServletException" for the two entries here.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
	    sb.append(CR);
	    
	    sb.append("    ");
	    sb.append("{");
	    sb.append(CR);

		//-----------------------------------------------------------------

		// タイプ: "do_uploadData"
		// 場所: "first" preprocessの呼び出し直前

		sb.append(gHook("do_uploadData", "first", "        ", hsb));

		//-----------------------------------------------------------------

		// preprocessの呼び出し
		//    あれば定義済みクラスを生成して実行する。
		//    該当する定義済みクラスがなければ無視する。
		//

		sb.append(gCallDoPreprocessMethod("        "));

		// タイプ: "do_uploadData"
		// 場所: "after_preprocess" preprocessの呼び出し直後

		sb.append(gHook("do_uploadData", "after_preprocess","        ", hsb));

	    //-----------------------------------------------------------------
	    // MultiPartForm multi の取り出し
	    
	    if (action.getMultipart()) {
	    	
			// タイプ: "do_uploadData"
			// 場所: "before_getMultiPartForm"
			//    リクエストパラメータからMuiltiPartFormを生成する直前

	        sb.append(gHook("do_uploadData", "before_getMultiPartForm","        ", hsb));

		    //出力する
		    sb.append("        ");
		    // The form is read from p.pageMap under MultiPagemapName; a missing form records a
		    // filename error and returns null, so no monitor is produced.
		    sb.append("MultiPartForm multi =");
		    sb.append(CR);
		    sb.append("            ");
		    sb.append("(MultiPartForm)p.pageMap.get(MultiPagemapName);");
		    sb.append(CR);
			    
		    sb.append("        ");
		    sb.append("if (multi == null) {");
		    sb.append(CR);
		    sb.append("            ");
		    sb.append("p.errors.addJfcerror");
		    sb.append(CR);
			sb.append("                ");
			// Error keys are prefixed with the inherited modelId, so each model has its own
			// message entries.
			sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.filename\", p.locale));");
		    sb.append(CR);
			sb.append("            ");
		    sb.append("return null;");
		    sb.append(CR);
		    sb.append("        ");
		    sb.append("}");
		    sb.append(CR);
		    sb.append(CR);

			// タイプ: "do_uploadData"
			// 場所: "after_getMultiPartForm"
			//    リクエストパラメータからMuiltiPartFormを生成した直後

			sb.append(gHook("do_uploadData", "after_getMultiPartForm","        ", hsb));
	    }
		    
		// タイプ: "do_uploadData"
		// 場所: "before_getFile"
		//
		// File file
		//    1) アップロードファイルのサーバ上のパス
		//    2) 予め決められたパスのファイル名

		sb.append(gHook("do_uploadData", "before_getFile","        ", hsb));

		// MultiPartFormを使う時はアップロードファイルを、
		// 使ってない時は決められた名前のファイルを決められたディレクトリから読み込む。
		if (action.getMultipart()) {
			sb.append("        ");
			// The uploaded part is looked up by the fixed field name "file", so the upload form
			// must use that name.
			sb.append("File file = multi.getAbsoluteFileContents(\"file\");");
		    sb.append(CR);
		    sb.append("        ");
		    sb.append("if (file == null) {");
		    sb.append(CR);
		    sb.append("            ");
		    sb.append("p.errors.addJfcerror");
		    sb.append(CR);
			sb.append("                ");
			sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.filename\", p.locale));");
		    sb.append(CR);
			sb.append("            ");
		    sb.append("return null;");
		    sb.append(CR);
		    sb.append("        ");
		    sb.append("}");
		    sb.append(CR);
		}
   	    else {
	    	// catalina.home 直下の <モデルID>.csv を読み込む。
   	    	
			sb.append("        ");
			// Without multipart, the generated code reads <model id>.csv directly under
			// catalina.home; a model id "exAdmin" gives new File(catalinahome_dir, "exAdmin.csv").
			sb.append("File catalinahome_dir = new File(System.getProperty(\"catalina.home\"));");
			sb.append(CR);
			sb.append("        ");
			sb.append("File file = new File(catalinahome_dir, \"");
			sb.append(StringUtil.convertJavaString(id));
			sb.append(".csv\");");
			sb.append(CR);
        }
        sb.append("        ");
        // This readability check runs for both sources, so a missing CSV and an unreadable upload
        // get the same filecantread error.
        sb.append("if (file.canRead() == false) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append("                ");
        sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.filecantread\", p.locale));");
        sb.append(CR);
        sb.append("            ");
        sb.append("return null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // ファイルの拡張子をチェックする・しない
        sb.append("        ").append("do_uploadData_checkFile(file, p);").append(CR);
        sb.append("        ").append("if (p.errors.sizeJfcerror() > 0) {").append(CR);
        sb.append("            ").append("return null;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);

		// タイプ: "do_uploadData"
		// 場所: "after_getFile"
		//    アップロードファイルを取得した直後

		sb.append(gHook("do_uploadData", "after_getFile","        ", hsb));
		    
        // Recording FALSE under getStatus()+"_isMultiPartFormDeleteAllFiles" tells the generated
        // isMultiPartFormDeleteAllFiles to keep the uploaded files, since later processing still
        // needs them.
        if (action.getMultipart()) {
    		// MultiPartFormで必要なリクエストスコープの情報をセットする。

		    // タイプ: "do_uploadData"
        	// 場所: "before_setattribute_isMultiPartFormDeleteAllFiles"
        	//    マルチパートフォームの情報をリクエストスコープにセットする直前

			sb.append(gHook("do_uploadData", "before_setattribute_isMultiPartFormDeleteAllFiles", "        ", hsb));
			sb.append("        ");
			sb.append("p.request.setAttribute(");
			sb.append(CR);
			sb.append("        ");
			sb.append("        getStatus()+\"_isMultiPartFormDeleteAllFiles\",");
			sb.append(CR);
			sb.append("        ");
			sb.append("        Boolean.FALSE);");
			sb.append(CR);
			sb.append(CR);

			// タイプ: "do_uploadData"
        	// 場所: "after_setattribute_isMultiPartFormDeleteAllFiles"
        	//    マルチパートフォームの情報をリクエストスコープにセットした直後

			sb.append(gHook("do_uploadData", "after_setattribute_isMultiPartFormDeleteAllFiles",
					"        ", hsb));
        }
		    
		//-----------------------------------------------------------------
		// データベースに登録する。
		//  メッセージジョブがあればジョブに、なければProcessBeanに処理させる。

		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		// With a message job, the file is handed to a background job; otherwise a ProcessBean
		// updates the database in this request.
		if (messagejob != null) {
		    gDoUploadData_messageJob(sb, messagejob);
		} else { 
        	gDoUploadData_pbean(sb);
        }
		// This closes do_uploadData; the checker that follows is emitted as a separate method
		// beside it.
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		// ファイルの拡張子をチェックメソッドの定義
        gDoUploadData_checkFile(sb);

		return sb.toString();
	}
	
    /**
     * アップロードファイルの拡張子をチェックするメソッドを定義します。
     */
    private void gDoUploadData_checkFile(StringBuilder sb) {
        // The expected extension comes from the Uploadupdate type; a missing element, a null type
        // or "unspecified" all turn the check off.
        Uploadupdate uu = AppSchemaUtil.getUploadupdate(action);
        String type = (uu != null)? uu.getType(): null;
        if (type != null) {
            if (type.equals("unspecified")) type = null;
        }

        String[] msg_param     = { "file File", "p ActionParameter" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.uploadupdate.uploaddata.checkfile"), 
                msg_param, "void", null));

        sb.append("    ").append("public String do_uploadData_checkFile(File file, ActionParameter p) {");
        sb.append(CR);
        // Even with no check, the method is still emitted with an empty body returning null,
        // because do_uploadData always calls it.
        if (type == null) {
            // 拡張子のチェックを行わない。
            sb.append("        ").append("return null;").append(CR);
            sb.append("    ").append("}").append(CR).append(CR);
            return;
        }
        sb.append("        ");
        // Commons IO getExtension returns "" for a name with no dot. The equals test is
        // case-sensitive, so with type "csv" a file "data.CSV" yields "CSV" and is rejected with
        // the fileext error, which takes fileExt as its argument.
        sb.append("String fileExt = org.apache.commons.io.FilenameUtils.getExtension(file.getName());").append(CR);
        sb.append("        ");
        sb.append("if (!\"" + type + "\".equals(fileExt)) {").append(CR);
        sb.append("            ");
        sb.append("p.errors.addJfcerror");
        sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.uploaddata.fileext\", new Object[]{fileExt}, p.locale));").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("return null;").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
    }
	
    /**
     * アップロードファイルをデータベースに登録する。
     * ジョブパラメータを作成してメッセージジョブに送信するコードを生成する。 
     */		
	public void gDoUploadData_messageJob(StringBuilder sb, Messagejob messageJob) {
		// The flag is emitted as a constant: a true isLockModel() becomes "TRUE", producing the
		// code Boolean.TRUE.toString(), so the job gets the string "true" or "false".
		String sIsLockModel = Boolean.toString(isLockModel()).toUpperCase();
		
        sb.append("        ");
        sb.append("Object[][] sa = {");
        sb.append(CR);
        sb.append("            ");
        sb.append("{ \"isLockModel\", Boolean." + sIsLockModel + ".toString() },");
        sb.append(CR);
        sb.append("            ");
        // Multipart uploads send the client's original file name; the fixed-CSV case sends the
        // local file name, as there is no client name.
        if (action.getMultipart()) {
            sb.append("{ \"uploadfilename\", multi.getSrcFilename(\"file\") },");
        } else {
            sb.append("{ \"uploadfilename\", file.getName() },");
        }
        sb.append(CR);
        sb.append("            ");
        // processfilename carries the full server path the job must read, while uploadfilename is
        // only for display.
        sb.append("{ \"processfilename\", file.toString() },");
        sb.append(CR);
        sb.append("            ");
        sb.append("{ \"processingfilenameheader\", \"processing\" },");
        sb.append(CR);
        sb.append("            ");
        sb.append("{ \"processedfilemode\", \"rename\" },");
        sb.append(CR);
        // The rename directory sits under the job's working output directory, one folder per
        // action id; the {1,date,...} placeholder is written into the string verbatim, not filled
        // in here.
        String renamedir = StringUtil.capFirst(action.getId()) + "/{1,date,yyyyMMdd-HHmmss}";
        String renamedircode = "IActionParameter.MessageJobWorkingFileOutputDir + \"" +
                    renamedir + "\"";
        sb.append("            ");
        sb.append("{ \"renamedir\", " + renamedircode + " },");
        sb.append(CR);
        sb.append("        ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // The pair table is copied into a map; a repeated key would keep its last value.
        sb.append("Map<String, Object> jobparamMap = new HashMap<String, Object>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("for (Object[] s : sa) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("jobparamMap.put((String) s[0], s[1]);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // ジョブメッセージを送信する。
        gSendJobMessage(sb, messageJob);

        sb.append(gHook("do_uploadData", "finish","        ", hsb));

        sb.append("        ");
        // No monitor is returned in the job case, since the work continues outside this request.
        sb.append("return null;");
        sb.append(CR);
	}
	
    /**
     * アップロードファイルをデータベースに登録する。
     * ProcessBeanを実行する。 
     */		
	public void gDoUploadData_pbean(StringBuilder sb) {
		// Lock type decides what the ProcessBean receives: "model" creates a LockObject first and
		// passes it in, "data" passes isLockData=TRUE, and any other value passes neither.
		String locktype = getLocktype();
		
		if (locktype.equals("model")) {

			// タイプ: "do_uploadData"
			// 場所: "before_createLockObject"

			sb.append(gHook("do_uploadData", "before_createLockObject","        ", hsb));
			sb.append("        ");
			// The lock manager and lock object are created before the bean so that the bean can be
			// given the lock.
			sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
			sb.append(CR);
			sb.append("        ");
			sb.append("LockObject lo = createLockObject(p, lman);");
			sb.append(CR);
			sb.append(CR);

			// タイプ: "do_uploadData"
			// 場所: "after_createLockObject"

			sb.append(gHook("do_uploadData", "after_createLockObject","        ", hsb));
		}
			
		// ProcessBeanの実行
		//
		// 準備
		// タイプ: "do_uploadData"
		// 場所: "ready_pbean"

		sb.append(gHook("do_uploadData", "ready_pbean","        ", hsb));

		sb.append("        ");
		sb.append("ProcessBean pbean = ");
		// createProcessBean(p) is the generated factory from gCreateProcessBean, which has already
		// set the ActionParameter on the bean.
		sb.append("createProcessBean(p);");
		sb.append(CR);
		
		if (action.getMultipart()) {
			sb.append("        ");
			// multi only exists in the generated method when multipart is on, so it is passed only
			// then.
			sb.append("pbean.setParameter(\"multi\", multi);");
			sb.append(CR);
		}
		sb.append("        ");
		sb.append("pbean.setParameter(\"file\", file);");
		sb.append(CR);
		if (locktype.equals("model")) {
		    sb.append("        ");
			sb.append("pbean.setParameter(\"lockobject\", lo);");
			sb.append(CR);		
		} else if (locktype.equals("data")) {
		    sb.append("        ");
			sb.append("pbean.setParameter(\"isLockData\", Boolean.TRUE);");
			sb.append(CR);	
		}

		sb.append("        ");
		sb.append("Object op = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("try {");
		sb.append(CR);

		// 実行

		// タイプ: "do_uploadData"
		// 場所: "before_pbean"

		sb.append(gHook("do_uploadData", "before_pbean","            ", hsb));

		sb.append("            ");
		// The finally block releases the bean even if process() throws; the exception still leaves
		// do_uploadData.
		sb.append("op = pbean.process();");
		sb.append(CR);

		// タイプ: "do_uploadData"
		// 場所: "after_pbean"

		sb.append(gHook("do_uploadData", "after_pbean","            ", hsb));
		
		sb.append("        ");
		sb.append("} finally {");
		sb.append(CR);
		sb.append("            ");
		sb.append("pbean.release();");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// タイプ: "do_uploadData"
		// 場所: "finish_pbean"

		sb.append(gHook("do_uploadData", "finish_pbean","        ", hsb));

		sb.append("        ");
		// The bean's result picks the outcome: a DbUploadUpdateRunnableMonitor is returned to
		// track progress, a String becomes the argument of the update error, and anything else,
		// null included, gives the same error with "" as the argument.
		sb.append("DbUploadUpdateRunnableMonitor monitor = null;");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("if (op instanceof DbUploadUpdateRunnableMonitor) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("monitor = (DbUploadUpdateRunnableMonitor)op;");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("} else if (op instanceof String) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("String errmsg = (String)op;");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("Object[] ep = { errmsg };");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.errors.addJfcerror");
		sb.append(CR);
		sb.append("                ");
		sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.update\", ep, p.locale));");
		sb.append(CR);
		sb.append("            ");
		sb.append("return null;");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("            ");
		sb.append("Object[] ep = { \"\" };");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.errors.addJfcerror");
		sb.append(CR);
		sb.append("                ");
		sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.update\", ep, p.locale));");
		sb.append(CR);
		sb.append("            ");
		sb.append("return null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// タイプ: "do_uploadData"
		// 場所: "finish"

		sb.append(gHook("do_uploadData", "finish","        ", hsb));

		sb.append("        ");
		// monitor is non-null here, as every other branch has already returned null.
		sb.append("return monitor;");
		sb.append(CR);
	}
	
	//---------------------------------------------------------------------------
	
    /**
     * 処理状況を表示するメソッド do_status を生成する。
     * @param model Model
     */
	protected String gDoStatus(Model model) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.uploadupdate.status"), 
		        msg_param, null, null));
	
		// アノテーション @Override をつける
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public void do_status(ActionParameter p) {");
		sb.append(CR);

		//-----------------------------------------------------------------
		// タイプ: "do_status"
		// 場所: "first"
		//

		sb.append(gHook("do_status", "first","        ", hsb));
		
		// 親クラスの処理を実行する。
		
		sb.append("        ");
		// The parent's status handling runs before the preprocess call and the hooks, so they can
		// adjust what it set.
		sb.append("super.do_status(p);");
		sb.append(CR);
		sb.append(CR);
		
		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		// jobname is published to the request only when a message job exists.
		if (messagejob != null) {
            sb.append("        ");
            sb.append("p.request.setAttribute(\"jobname\", getMessageJobName());");
            sb.append(CR);
		}
		
		//-----------------------------------------------------------------
		// preprocessの呼び出し
		//    あれば定義済みクラスを生成して実行する。
		//    該当する定義済みクラスがなければ無視する。
		//

		sb.append(gCallDoPreprocessMethod("        "));

		// タイプ: "do_status"
		// 場所: "after_preprocess"
		//
		// preprocessの呼び出し直後

 		sb.append(gHook("do_status", "after_preprocess","        ", hsb));

		// タイプ: "do_status"
		// 場所: "finish"

		sb.append(gHook("do_status", "finish","        ", hsb));

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
	
	//-----------------------------------------------------------------------
	
    /**
     * 処理状況画面で表示されるメッセージを扱う DbUploadUpdateRunnableMonitor の
     * 表示ルールを設定するメソッドを生成する。 
     * @param model Model
     */
	protected String gIsShowMonitorErrorMessage(Model model) {
		StringBuilder sb = new StringBuilder();
		// The second parameter is the monitor whose messages the rule filters.
		String[] msg_param = { "p ActionParameter", "monitor DbUploadUpdateRunnableMonitor" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.uploadupdate.isShowMonitorErrorMessage"), 
		    msg_param, null, null));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
	
		sb.append("    ");
		sb.append("public boolean isShowMonitorErrorMessage(");
		sb.append(CR);
		sb.append("        ");
		sb.append("ActionParameter p, DbUploadUpdateRunnableMonitor monitor)");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		//-----------------------------------------------------------------
		// タイプ: "isShowMonitorErrorMessage"
		// 場所: "first"
		//

		sb.append(gHook("isShowMonitorErrorMessage", "first","        ", hsb));

		// 表示ルールの取り出し
		//
		// ルールが executeuser の場合には実行者のみ表示する。
		
        Uploadupdate uu = AppSchemaUtil.getUploadupdate(action);
        if (uu != null) {
            // With the "executeuser" rule, messages are hidden from any user other than the one
            // who started the upload; any other rule value, or no Uploadupdate, shows them to
            // everyone.
            String following_proc = uu.getShowErrormsgRule();
            if ("executeuser".equals(following_proc)) {
                sb.append("        ");
        		sb.append("String username = p.user.getUsername();");
        		sb.append(CR);
        		sb.append("        ");
        		sb.append("String monitor_username = monitor.getUsername();");
        		sb.append(CR);
        		sb.append("        ");
        		// The current user's name is the receiver of equals, so the generated code assumes
        		// p.user returns a non-null username.
        		sb.append("if (username.equals(monitor_username) == false) {");
        		sb.append(CR);
        		sb.append("            ");
        		sb.append("return false;");
        		sb.append(CR);
        		sb.append("        ");
        		sb.append("}");
        		sb.append(CR);
		        sb.append(CR);
            }
        }
		
		//-----------------------------------------------------------------
		// タイプ: "isShowMonitorErrorMessage"
		// 場所: "finish"
		//

		sb.append(gHook("isShowMonitorErrorMessage", "finish","        ", hsb));

	    sb.append("        ");
	    // The default is to show messages, reached when the user matches or no rule applies.
	    sb.append("return true;");
	    sb.append(CR);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
	
	//-----------------------------------------------------------------------
	
    /**
     * データロックエラーの時のメソッドを生成する。
     * @param model Model
     */
	protected String gDoLockerror(Model model) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p ActionParameter" };
		// The exception names go only into the generated Javadoc; the emitted signature has no
		// throws clause.
		String[] msg_exception = { "IOException", "ServletException" };
		
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.lockerror"), 
		    msg_param, "String", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String do_lockerror(ActionParameter p) {");
		sb.append(CR);		

		//-----------------------------------------------------------------
		// タイプ: "do_lockerror"
		// 場所: "first"
		//

		sb.append(gHook("do_lockerror", "first","        ", hsb));
		
		//-----------------------------------------------------------------
		// preprocessの呼び出し
		//    あれば定義済みクラスを生成して実行する。
		//    該当する定義済みクラスがなければ無視する。
		//

		sb.append(gCallDoPreprocessMethod("        "));

		// タイプ: "do_lockerror"
		// 場所: "after_preprocess"
		//
		// preprocessの呼び出し直後

 		sb.append(gHook("do_lockerror", "after_preprocess","        ", hsb));

		// タイプ: "do_lockerror"
		// 場所: "finish"

 		sb.append(gHook("do_lockerror", "finish","        ", hsb));

		//-----------------------------------------------------------------
		// エラーフォワードのJSPを実行する。

		sb.append(gForward("lock_error", model, false, "        ", false));

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);		
		return sb.toString();
	}

	//-----------------------------------------------------------------------

	/**
	 * リクエストスコープの情報からマルチパートフォームのファイルを
	 * すべて削除するかどうかを返すメソッドを生成する。
	 * 情報がなければ削除する。
	 */
	protected String gIsMultiPartFormDeleteAllFiles(Action action) {
		// The emitted body pairs with the attribute set in do_uploadData: a missing attribute
		// yields true (delete all files) and the FALSE stored there keeps them.
		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("protected boolean isMultiPartFormDeleteAllFiles(");
		sb.append(CR);
		sb.append("    ");
		sb.append("        HttpServletRequest request)");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("    ");
		sb.append("    Boolean b = ");
		sb.append(CR);
		sb.append("    ");
		sb.append("        (Boolean)request.getAttribute(");
		sb.append(CR);
		sb.append("    ");
		sb.append("                getStatus()+\"_isMultiPartFormDeleteAllFiles\");");
		sb.append(CR);
		sb.append("    ");
		sb.append("    if (b == null) return true;");
		sb.append(CR);
		sb.append(CR);
		sb.append("    ");
		sb.append("    return b.booleanValue();");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	//-----------------------------------------------------------------------

	/**
	 * データロックの対象としない isLockModel メソッドを生成する。
	 * @param model Model
	 */
	protected String gIsLockModel(Model model) {
		// The generated method always returns false, so actions it is emitted for skip model
		// locking; the hooks can run code first but cannot change that return.
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.isLockModel"),
		    msg_param, rman.getValue("struts.comment.isLockModel.retvalue"), null));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public boolean isLockModel");
		sb.append("(ActionParameter p) {");
		sb.append(CR);

		// タイプ: "isLockModel"
		// 場所: "first", "finish"

		sb.append(gHook("isLockModel", "first","        ", hsb));
		sb.append(gHook("isLockModel", "finish","        ", hsb));

		sb.append("        ");
		sb.append("return false;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	//-----------------------------------------------------------------------
	
	@Override
	protected String gHookMethod() {
		// Returns "", so this generator emits no separate hook method.
		return "";
	}
	
	//-----------------------------------------------------------------------

	/**
	 * 保存ディレクトリを作成するコードを出力する。
	 * メッセージジョブがない場合は親クラスの処理で出力する。
	 * メッセージジョブがある場合は、メッセージジョブ作業ディレクトリの下に
	 * アクションIDのディレクトリを作成する。
	 * @param sb StringBuilder
	 * @param tab タブまたは空白
	 * @param mp Multipart
	 */
	@Override
	public void gDoCreateMultiPartFormCreateSavedirCode(StringBuilder sb, String tab, Multipart mp) {
	    // Without a message job the base class's save-directory code is used unchanged.
	    Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
	    if (messagejob == null) {
	        super.gDoCreateMultiPartFormCreateSavedirCode(sb, tab, mp);
	        return;
	    }
	    
        // With a message job, uploads are saved under the job working directory in a folder named
        // from the action id, the same prefix the job's renamedir uses.
        String savedircode = "IActionParameter.MessageJobWorkingFileOutputDir + \"" + 
                                StringUtil.capFirst(action.getId()) + "\"";

	    sb.append(tab);
        sb.append("File dir = JFCUtils.createFile(" + savedircode + ");");
        sb.append(CR);
	}
	
	//---------------------------------------------------------------
	// IGenerateControllerBean インタフェースの実装
	//

    /**
     * コントローラのbean定義を生成します。
     * <pre>
     * 出力例：
     *       &lt;bean id="helloController"
     *             class="<i>app.business.test0101.controller.HelloController</i>" &gt;
     * </pre>
     * アクションのコントローラ名：アクションID + "Controller"
     * @param tab String
     */
    @Override
    public String generateControllerBean(String tab) {
        // The bean id is the action id plus "Controller"; an action "hello" gives
        // "helloController", with the class from the package and class name of this generator.
        ControllerGenerator.ActionNode actionnode = new ControllerGenerator.ActionNode();
        
        actionnode.setBeanid(action.getId() + "Controller");
        actionnode.setBeanclass(ControllerGenerator.getBeanClassname(action, getPackage(), getClassname()));
        
        return actionnode.toString(tab);
    }

}
