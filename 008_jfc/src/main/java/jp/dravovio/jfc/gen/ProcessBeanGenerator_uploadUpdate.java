/*
 * Generates the source of a process bean for an upload-driven update action, together with a
 * separate runnable (monitor) class produced by ProcessBeanGenerator_uploadUpdate_runnable. The
 * constructor creates that runnable generator with the same project, id, type and action.
 * process() emits the runnable class before the bean itself. The bean's imports are the fixed list
 * below plus the package of the action's first presentation model. gRunMethod0 writes a run()
 * method that checks request parameters, prepares a separate ActionParameter, validates the
 * uploaded file's header through the monitor and then starts the monitor on a new thread.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ProcessBeanGenerator_uploadUpdate
 * ProcessBeanGeneratorの機能を継承して、
 * Monitorクラスを実行するスレッドクラスをつくる、JFCプロセスbeanクラスをつくる。
 * 既存データを変更するためのアクションになる。
 */
public class ProcessBeanGenerator_uploadUpdate extends ProcessBeanGenerator {

    /**
     * Imports written into every generated bean; getDefaultImport returns this very array when the
     * action has no presentation model, and otherwise copies it before adding one more entry.
     */
    protected String[] defaultImportStatement = {
            "java.io.*",
            "java.util.*",
            "java.security.Permission",
            "java.sql.Connection",
            "java.sql.SQLException",
            "javax.servlet.http.HttpSession",
            "jp.dravovio.jfc.*",
            "jp.dravovio.jfc.core.util.LockUtils",
            "jp.dravovio.jfc.error.*",
            "jp.dravovio.jfc.controller.BaseController",
            "jp.dravovio.jfc.service.JfcConfig",
            "jp.dravovio.util.*",
            "org.apache.logging.log4j.Logger",
            "org.apache.logging.log4j.LogManager"
    };

    protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_uploadUpdate.class.getName());

    /**
     * Generator for the monitor class; gRunMethod0 reads its class name for the generated variable
     * declaration, so it is created in the constructor before any method output is produced.
     */
    private ProcessBeanGenerator_uploadUpdate_runnable runnablegen;

    public ProcessBeanGenerator_uploadUpdate(Project project, String id, String type, Action action) {
        super(project, id, type, action);

        //スレッドクラスのジェネレータ
        runnablegen = new ProcessBeanGenerator_uploadUpdate_runnable(project, id, type, action);
    }

    /**
     * {@inheritDoc}
     * スレッドクラスも生成し、メイン部分もつくる。
     */
    @Override
    public void process() {
        // The runnable class is emitted first, then the bean whose run() method declares a
        // variable of that class.
        runnablegen.process();
        super.process();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getClassExplanation() {
        // The class comment text comes from the resource key pbean.comment.updateobject, filled in
        // with this action's id.
        return rman.getValue("pbean.comment.updateobject", __id);
    }

    /**
     * {@inheritDoc}
     * 親クラスのメソッドを上書きし、
     * 出力モデルのパッケージを読み込むようにする。
     */
    @Override
    public String[] getDefaultImport() {
        // Only the first model under the action's presentation data item is used; any further
        // models add no import.
        Model rmodels[] = AppSchemaUtil.getDataitemAsModel(action, "presentation");
        if (rmodels == null || rmodels.length == 0) {
            return defaultImportStatement;

        }else{
            Model rmodel = rmodels[0];
            String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(defaultImportStatement));
            // The package name is joined directly to "*", so the entry is a wildcard import only
            // if the returned name already ends with a dot.
            list.add(rpackagename + "*");
            return list.toArray(new String[list.size()]);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * アップロードされたファイルのヘッダを確認し、
     * 更新処理のスレッドを起動する run() メソッドを生成する。
     */
    @Override
    protected String gRunMethod0(Model model) {
        // The generated run() returns a String message on each failure path and the started
        // monitor object on success, so the two outcomes differ by type.
        StringBuilder sb = new StringBuilder();
        // run()メソッドを出力する
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.dopbean"), null, rman.getValue("pbean.comment.dopbean.reterrormsg")));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public Object run() ");

        sb.append("{");
        // エントリーの直後
        sb.append(CR);
        // エラーメッセージ蓄積バッファ
        sb.append("        ");
        sb.append("StringBuilder errmsg = new StringBuilder();");
        sb.append(CR);
        sb.append(CR);

        // マルチパートを取り出す
        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.getmultipart"));
        sb.append(CR);
        sb.append("        ");
        // The generated code expects the parsed multipart form under the parameter "multi" and the
        // uploaded file under "file"; a missing file ends run() with a plain message before
        // anything else is set up.
        sb.append("MultiPartForm multi = (MultiPartForm)getParameter(\"multi\");");
        sb.append(CR);
        sb.append(CR);

        // ファイルを取り出す
        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.getfilename"));
        sb.append(CR);
        sb.append("        ");
        sb.append("File file = (File)getParameter(\"file\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (file == null) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("    return \"nothing file\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // ロックデータをとりだす
        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.getlock"));
        sb.append(CR);
        sb.append("        ");
        // A missing isLockData parameter counts as false, and in that case a lockobject must be
        // supplied or run() returns early; when isLockData is true a null lockobject is let
        // through.
        sb.append("boolean isLockData = false;");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (getParameter(\"isLockData\") != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("isLockData = ((Boolean)getParameter(\"isLockData\")).booleanValue();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        // ロックオブジェクトを取り出す
        sb.append("        ");
        sb.append("LockObject lockobject = (LockObject)getParameter(\"lockobject\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (!isLockData && lockobject == null) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("    return \"nothing lockobject\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // スレッドの実行をモニターするクラス
        String runnableclassname = runnablegen.getClassname();

        sb.append("        ");
        // monitor and isStartMonitor are declared outside the try so that the finally block can
        // read them.
        sb.append(runnableclassname + " monitor = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean isStartMonitor = false;");
        sb.append(CR);
        sb.append(CR);

        // try
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);

        sb.append("        ");
        // The thread gets its own ActionParameter, built from the caller's logger, user name and
        // application context, rather than sharing p.
        sb.append("    ActionParameter runnablep =");
        sb.append(CR);
        sb.append("        ");
        sb.append("        ActionParameter.createActionParameter(");
        sb.append(CR);
        sb.append("        ");
        sb.append("                p.logger, getUsername(), p.appctx);");
        sb.append(CR);
        sb.append("        ");
        sb.append("    runnablep.user = p.user;");
        sb.append(CR);

        // スレッド用の空のリクエストを作成する
        sb.append("        ");
        // The thread works on an empty request and fresh maps; only the multipart form is carried
        // over, in its page map under BaseController.MultiPagemapName.
        sb.append("    runnablep.request = JFCUtils.createEmptyHttpServletRequest(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("    runnablep.appMap = new HashMap();");
        sb.append(CR);
        sb.append("        ");
        sb.append("    runnablep.pageMap = new HashMap();");
        sb.append(CR);
        sb.append("        ");
        sb.append("    runnablep.pageMap.put(BaseController.MultiPagemapName, multi);");
        sb.append(CR);
        sb.append("        ");
        sb.append("    runnablep.locale = p.locale;");
        sb.append(CR);
        sb.append(CR);
        // アプリケーションマップの初期化
        sb.append("            ");
        sb.append("LockUtils.initAppMap(runnablep);");
        sb.append(CR);

        // セッションの最終アクセス時刻を取得し、sessionidをrunnablepのrequestにセットする
        sb.append(CR);
        sb.append("            ");
        // If the request has no session, lastaccesstime stays 0 and no session id attribute is set
        // on the thread's request.
        sb.append("long lastaccesstime = 0L;");
        sb.append(CR);
        sb.append("            ");
        sb.append("HttpSession session_ = (HttpSession)p.request.getSession();");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (session_ != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("lastaccesstime = session_.getLastAccessedTime();");
        sb.append(CR);
        sb.append("                ");
        sb.append("runnablep.request.setAttribute(\"__jfc_sessionid\", session_.getId());");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        // スレッドとモニターを初期化する
        sb.append(CR);
        sb.append("            ");
        sb.append("monitor = ");
        // The right-hand side is whatever expression AppSchemaUtil returns for this action,
        // inserted verbatim.
        sb.append(AppSchemaUtil.getProcessBeanRunnableClassname4Dicon(__id, __type, action, project));
        sb.append(";");
        
        sb.append(CR);
        sb.append("            ");
        // init may record errors in runnablep.errors; in that case only the first error's content
        // is returned from run().
        sb.append("monitor.init(runnablep, file, multi, lockobject, lastaccesstime);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (runnablep.errors.sizeJfcerror() > 0) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("    return runnablep.errors.getJfcerror(0).getContent();");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("monitor.setLockData(isLockData);");
        sb.append(CR);
        sb.append(CR);

        // ファイルのヘッダーチェックを行う
        sb.append("        ");
        sb.append("    try {");
        sb.append(CR);

        sb.append("        ");
        // The EOFException handler must stay ahead of the IOException handler: EOFException is a
        // subclass of IOException, and the generated class would not compile if the broader catch
        // came first.
        sb.append("        monitor.readHeader();");
        sb.append(CR);
        sb.append("        ");
        sb.append("    } catch (EOFException e) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("        // " + rman.getValue("pbean.comment.getemptyfile"));
        sb.append(CR);
        sb.append("        ");
        sb.append("        logger.info(\"empty file \"+file);");
        sb.append(CR);
        sb.append("        ");
        sb.append("        if (logger.isDebugEnabled()) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("            logger.debug(\"empty file \"+file, e);");
        sb.append(CR);
        sb.append("        ");
        sb.append("        }");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // Both read failures return a localized message from the JFCErrorManager bean in the
        // caller's locale, keyed empty_file here and illegal_file below.
        sb.append("        JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);");
        sb.append(CR);
        sb.append("        ");
        sb.append("        return errorManager.getJfcerror(");
        sb.append(CR);
        sb.append("        ");
        sb.append("                \"error.uploadUpdateProcessBean.empty_file\", p.locale).getContent();");
        sb.append(CR);
        sb.append("        ");
        sb.append("    } catch (IOException e) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("        // " + rman.getValue("pbean.comment.getinvalidfile"));
        sb.append(CR);
        sb.append("        ");
        sb.append("        logger.info(\"Failed to read header \"+file, e);");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("        JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);");
        sb.append(CR);
        sb.append("        ");
        sb.append("        return errorManager.getJfcerror(");
        sb.append(CR);
        sb.append("        ");
        sb.append("                \"error.uploadUpdateProcessBean.illegal_file\", p.locale).getContent();");
        sb.append(CR);
        sb.append("        ");
        sb.append("    }");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // readHeader can also report problems without throwing; those errors are copied into the
        // caller's p.errors before the illegal_header message is returned.
        sb.append("    if (runnablep.errors.sizeJfcerror() > 0) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("        // " + rman.getValue("pbean.comment.invalid.header"));
        sb.append(CR);
        sb.append("        ");
        sb.append("        logger.info(\"illegal header\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("        p.errors.addJfcerror(runnablep.errors.getJfcerror());");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("        JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);");
        sb.append(CR);
        sb.append("        ");
        sb.append("        return errorManager.getJfcerror(");
        sb.append(CR);
        sb.append("        ");
        sb.append("                \"error.uploadUpdateProcessBean.illegal_header\", p.locale).getContent();");
        sb.append(CR);
        sb.append("        ");
        sb.append("    }");
        sb.append(CR);

        // 実行する
        sb.append(CR);
        sb.append("        ");
        sb.append("    // " + rman.getValue("pbean.comment.do"));
        sb.append(CR);
        sb.append("        ");
        // The flag is set before the thread starts so that the finally block does not call
        // processEnd on a monitor that is now running.
        sb.append("    isStartMonitor = true;");
        sb.append(CR);
        sb.append("        ");
        sb.append("    new Thread(monitor).start();");
        sb.append(CR);
        sb.append("        ");
        sb.append("    return monitor;");
        sb.append(CR);

        sb.append("        ");
        // Any other exception, for example one thrown from init or from starting the thread, is
        // logged as a warning and turned into a fixed message.
        sb.append("} catch (Exception e) ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("    logger.warn(\"Failed to process\", e);");
        sb.append(CR);
        sb.append("        ");
        sb.append("    return \"failed start process\";");
        sb.append(CR);

        // finally

        sb.append("        ");
        sb.append("} finally ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        // Every exit that did not start the thread, including the early returns above, reaches
        // monitor.processEnd() when a monitor was assigned.
        sb.append("    if (!isStartMonitor && monitor != null) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("        // " + rman.getValue("pbean.comment.do.fail"));
        sb.append(CR);
        sb.append("        ");
        sb.append("        monitor.processEnd();");
        sb.append(CR);
        sb.append("        ");
        sb.append("    }");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");

        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

}
