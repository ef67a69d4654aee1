/*
 * Generates a ProcessBean whose run method hands an uploaded file to a separate runnable class and
 * starts it on a new thread. The constructor builds a companion generator for that runnable with
 * the same arguments, and process writes the runnable's source before this bean's.
 * getDefaultImport adds the package of the action's first presentation model, when one exists, to
 * a fixed import list. The generated run method returns an error string on each failure path, or
 * the started monitor object.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * アップロードされたファイルでUPDATEする処理を定義したProcessBeanクラスを生成します。
 * runnableBeanも生成します。
 * 
 * アクションオブジェクトに'presentation'が設定されている場合、
 * そのパッケージをimport文に追加します。
 */
public class ProcessBeanGenerator_uploadUpdate extends ProcessBeanGenerator {

    /**
     * Returned as-is when there is no presentation model. getDefaultImport copies it into a list
     * before adding, so this array itself is never changed.
     */
    protected String[] defaultImportStatement = new String[] {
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
            "org.apache.log4j.Logger"
    };
    
    /**
     * このクラスのlog4j用のLogger
     */
    protected Logger logger = Logger.getLogger(
        ProcessBeanGenerator_uploadUpdate.class.getName());

    
    /**
     * Supplies the class name used to declare the monitor variable in the generated run method,
     * and its own source is generated first in process.
     */
    private ProcessBeanGenerator_uploadUpdate_runnable runnablegen;

    
    public ProcessBeanGenerator_uploadUpdate(Project project, String id, String type, Action action) {
        super(project, id, type, action);

        this.runnablegen = 
            new ProcessBeanGenerator_uploadUpdate_runnable(project, id, type, action);
    }
    
    /**
     * RunnableBeanも生成します。
     */
    public void process() {

        runnablegen.process();

        super.process();
    }
    
    /**
     * クラスの説明(JavaDoc)を作成します。
     */
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.updateobject", __id);
    }
    
    /**
     * importするファイルを返却します。
     */
    public String[] getDefaultImport() {
        
        // リクエストが渡されるプレゼンテーション名を取得
        Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
        // With no presentation data item the fixed list is used. When there are several
        // presentation models, only the first one contributes its package.
        if (rmodels == null || rmodels.length == 0) {
            return defaultImportStatement;
        }

        // リクエストが渡されるプレゼンテーション
        Model rmodel = rmodels[0];
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        // 追加でimport文を追加
        ArrayList<String> list = new ArrayList<>(Arrays.asList(defaultImportStatement));
        // The package name is used as a prefix with "*" appended directly. A value such as "a.b."
        // therefore yields the wildcard import "a.b.*".
        list.add(rpackagename + "*");

        return (String[])list.toArray(new String[list.size()]);
    }

    
    /**
     * アップロードファイルを別スレッドで処理するrunメソッドのコードを作成します。
     */
    protected String gRunMethod0(Model model) {
        
        StringBuilder sb = new StringBuilder();

        sb.append(CommentGenerator.gComment(
            rman.getValue("pbean.comment.dopbean"), null,
                rman.getValue("pbean.comment.dopbean.reterrormsg")));
        JavaSourceGenerator.putAnnotation(sb, "@Override", _4);
                
        // The generated run returns Object: a String for each failure and the monitor once its
        // thread has started, so callers must check the type.
        sb.append(_4).append("public Object run() {").append(CR);
        sb.append(_8).append("StringBuilder errmsg = new StringBuilder();").append(CR);
        sb.append(CR);
        
        
        sb.append(_8).append("// " + rman.getValue("pbean.comment.getmultipart")).append(CR);
        sb.append(_8).append("MultiPartForm multi = (MultiPartForm)getParameter(\"multi\");").append(CR);
        sb.append(CR);
        
        sb.append(_8).append("// " + rman.getValue("pbean.comment.getfilename")).append(CR);
        sb.append(_8).append("File file = (File)getParameter(\"file\");").append(CR);
        // These checks return before the try, so no monitor exists yet and there is nothing to
        // end.
        sb.append(_8).append("if (file == null) {").append(CR);
        sb.append(_8).append("    return \"nothing file\";").append(CR);
        sb.append(_8).append("}").append(CR);
        sb.append(CR);

        sb.append(_8).append("// " + rman.getValue("pbean.comment.getlock")).append(CR);
        sb.append(_8).append("boolean isLockData = false;").append(CR);
        // isLockData defaults to false when the parameter is absent. In that case a lockobject is
        // required, or run returns at once; when isLockData is true, a null lockobject is allowed.
        sb.append(_8).append("if (getParameter(\"isLockData\") != null) {").append(CR);
        sb.append(_12).append("isLockData = ((Boolean)getParameter(\"isLockData\")).booleanValue();").append(CR);
        sb.append(_8).append("}").append(CR);
        sb.append(_8).append("LockObject lockobject = (LockObject)getParameter(\"lockobject\");").append(CR);
        sb.append(_8).append("if (!isLockData && lockobject == null) {").append(CR);
        sb.append(_8).append("    return \"nothing lockobject\";").append(CR);
        sb.append(_8).append("}").append(CR);
        sb.append(CR);

        // 実行用Runnableクラス名
        String runnableclassname = runnablegen.getClassname();
        
        // Declared before the try so the finally block can see both variables. isStartMonitor
        // becomes true only just before the thread starts.
        sb.append(_8).append(runnableclassname+" monitor = null;").append(CR);
        sb.append(_8).append("boolean isStartMonitor = false;").append(CR);
        sb.append(CR);
        sb.append(_8).append("try {").append(CR);
        // The runnable gets a fresh ActionParameter with its own request and maps, copying only
        // the user, the locale and the multipart form, rather than sharing the current request's
        // objects.
        sb.append(_8).append("    ActionParameter runnablep =").append(CR);
        sb.append(_8).append("        ActionParameter.createActionParameter(").append(CR);
        sb.append(_8).append("                p.logger, getUsername(), p.appctx);").append(CR);
        sb.append(_8).append("    runnablep.user = p.user;").append(CR); 
        sb.append(_8).append("    runnablep.request = JFCUtils.createEmptyHttpServletRequest(p);").append(CR);
        sb.append(_8).append("    runnablep.appMap = new HashMap();").append(CR);
        sb.append(_8).append("    runnablep.pageMap = new HashMap();").append(CR);
        sb.append(_8).append("    runnablep.pageMap.put(BaseController.MultiPagemapName, multi);").append(CR);
        sb.append(_8).append("    runnablep.locale = p.locale;").append(CR);
        sb.append(CR);
        // Called after appMap has been assigned its new HashMap, since it receives the new
        // parameter object.
        sb.append(_12).append("LockUtils.initAppMap(runnablep);").append(CR);
        sb.append(CR);
        
        // セッションのロック情報を引き継ぐ
        sb.append(_12).append("long lastaccesstime = 0L;").append(CR);
        sb.append(_12)
        .append("HttpSession session_ = (HttpSession)p.request.getSession();").append(CR);
        sb.append(_12).append("if (session_ != null) {").append(CR);
        sb.append(_16).append("lastaccesstime = session_.getLastAccessedTime();").append(CR);
        sb.append(_16)
        .append("runnablep.request.setAttribute(\"__jfc_sessionid\", session_.getId());").append(CR);
        sb.append(_12).append("}").append(CR);
        sb.append(CR);
        
        // The instantiation expression comes from AppSchemaUtil, while the declared type comes
        // from runnablegen, so the two must name compatible classes.
        sb.append(_12).append("monitor = ")
            .append(AppSchemaUtil.getProcessBeanRunnableClassname4Dicon(__id, __type, action, project))
            .append(";")
            .append(CR);

        // If init records errors, only the content of the first one is returned.
        sb.append(_12).append("monitor.init(runnablep, file, multi, lockobject, lastaccesstime);").append(CR);
        sb.append(_12).append("if (runnablep.errors.sizeJfcerror() > 0) {").append(CR);
        sb.append(_12).append("    return runnablep.errors.getJfcerror(0).getContent();").append(CR);
        sb.append(_12).append("}").append(CR);
        sb.append(_12).append("monitor.setLockData(isLockData);").append(CR);
        sb.append(CR);
        
        sb.append(_8).append("    try {").append(CR);
        // An EOFException means an empty file and any other IOException means an unreadable one.
        // The EOFException catch must come first because it is a subclass of IOException, and Java
        // rejects a catch that can never be reached.
        sb.append(_8).append("        monitor.readHeader();").append(CR);
        sb.append(_8).append("    } catch (EOFException e) {").append(CR);
        sb.append(_8).append("        // " + rman.getValue("pbean.comment.getemptyfile")).append(CR);
        sb.append(_8).append("        logger.info(\"empty file \"+file, e);").append(CR);
        sb.append(CR);
        sb.append(_8).append("        JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);").append(CR);
        sb.append(_8).append("        return errorManager.getJfcerror(").append(CR);
        sb.append(_8).append("                \"error.uploadUpdateProcessBean.empty_file\", p.locale).getContent();").append(CR);
        
        sb.append(_8).append("    } catch (IOException e) {").append(CR);
        sb.append(_8).append("        // " + rman.getValue("pbean.comment.getinvalidfile")).append(CR);
        sb.append(_8).append("        logger.info(\"Failed to read header \"+file, e);").append(CR);
        sb.append(CR);
        sb.append(_8).append("        JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);").append(CR);
        sb.append(_8).append("        return errorManager.getJfcerror(").append(CR);
        sb.append(_8).append("                \"error.uploadUpdateProcessBean.illegal_file\", p.locale).getContent();").append(CR);
        sb.append(_8).append("    }").append(CR);
        sb.append(CR);
        
        // Errors left in runnablep.errors after the header was read are copied into p.errors, and
        // then a generic illegal-header message is returned.
        sb.append(_8).append("    if (runnablep.errors.sizeJfcerror() > 0) {").append(CR);
        sb.append(_8).append("        // " + rman.getValue("pbean.comment.invalid.header")).append(CR);
        sb.append(_8).append("        logger.info(\"illegal header\");").append(CR);
        sb.append(_8).append("        p.errors.addJfcerror(runnablep.errors.getJfcerror());").append(CR);
        sb.append(CR);

        sb.append(_8).append("        JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);").append(CR);
        sb.append(_8).append("        return errorManager.getJfcerror(").append(CR);
        sb.append(_8).append("                \"error.uploadUpdateProcessBean.illegal_header\", p.locale).getContent();").append(CR);
        sb.append(_8).append("    }").append(CR);
        sb.append(CR);
        sb.append(_8).append("    // " + rman.getValue("pbean.comment.do")).append(CR);
        // Once this flag is true, the finally block no longer calls processEnd on the monitor.
        sb.append(_8).append("    isStartMonitor = true;").append(CR);
        sb.append(_8).append("    new Thread(monitor).start();").append(CR);
        sb.append(_8).append("    return monitor;").append(CR);
        // Any other exception, for example from creating the ActionParameter or from init, is
        // logged and turned into a fixed string rather than propagated.
        sb.append(_8).append("} catch (Exception e) {").append(CR);
        sb.append(_8).append("    logger.warn(\"Failed to process\", e);").append(CR);
        sb.append(_8).append("    return \"failed start process\";").append(CR);
        sb.append(_8).append("} finally {").append(CR);
        // Every early return or exception before the start reaches here and calls processEnd
        // when a monitor was assigned.
        sb.append(_8).append("    if (!isStartMonitor && monitor != null) {").append(CR);
        sb.append(_8).append("        // " + rman.getValue("pbean.comment.do.fail")).append(CR);
        sb.append(_8).append("        monitor.processEnd();").append(CR);
        sb.append(_8).append("    }").append(CR);
        sb.append(_8).append("}").append(CR);
        sb.append(_4).append("}").append(CR);        
        sb.append(CR);

        return sb.toString();
    }
}
