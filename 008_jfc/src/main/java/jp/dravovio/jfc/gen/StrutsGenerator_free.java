/*
 * Builds, as text, the Java source of an action class that extends DbFreeAction. gDefinedMethod
 * emits the inherited createProcessBean method first and then a generated do_free method. When the
 * action names a process bean, do_free creates it and applies any extra parameters. It then runs
 * process(), records a no-data error and forwards to "no_data" on a null result, and releases the
 * bean on both the normal and the exception path. Any further process beans of the action are
 * called after that, followed by a default forward.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * Struts ジェネレータ
 */
public class StrutsGenerator_free extends StrutsGenerator_show {

    protected Logger logger = Logger.getLogger(StrutsGenerator_free.class.getName());
    /**
     * 構築子
     */
    public StrutsGenerator_free(Project project, Action action) {
        super(project, action);
    }

    public String getClassExplanation() {
        String classname = action.getIdref();
        // A null idref is turned into "" so the resource message always gets a string argument.
        if (classname == null) classname = "";
        return rman.getValue("struts.comment.free", classname);
    }

    public String getClassDeclarationSuffix() {
        return " extends DbFreeAction";
    }

    /**
     * Pankuzuノードクラスオブジェクトを返すメソッド
     * 引数なしのメソッド
     */
    protected String gGetPankuzuNodeMethod0(Action action) {

        StringBuilder sb = new StringBuilder();

        sb.append("        ");
        // The action argument is not read, and the emitted node gets getDescription(p) as its
        // label and null as its second argument.
        sb.append("return new PankuzuNode(getDescription(p), null);");
        sb.append(CR);
        return sb.toString();
    }

    protected String gDefinedMethod() {
        StringBuilder sb = new StringBuilder();
   
        // Order matters for the output: createProcessBean appears before do_free in the generated
        // class.
        sb.append(gCreateProcessBean());
        sb.append(gDoFree());
        
        return sb.toString();
    }
    
    protected String gDoFree () {

        StringBuilder sb = new StringBuilder();
   
        // These names feed only the generated Javadoc, because the throws clause below is written
        // out literally, so both must be changed together.
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.free"), null, "ActionForward", msg_exception));
        
        sb.append("    ");
        sb.append("public ActionForward do_free(");
        sb.append("ActionParameter p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws IOException, ServletException");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // The whole create/process/release block is emitted only when the action names a process
        // bean; otherwise do_free goes straight to the extra beans and the forward.
        String pbean = action.getProcessBean();
        if (pbean != null) {
            sb.append("        ");
            sb.append("ProcessBean pbean = ");
            sb.append("createProcessBean(p);");
            sb.append(CR);
    
            // フィールドに引数の値をセットするためのメソッドを処理する
            String pbeanParameter = setAnotherPbeanParameter();
            // A null result means there are no extra parameter assignments to emit.
            if (pbeanParameter != null) {
                sb.append(pbeanParameter);
            }
        
            sb.append("        ");
            sb.append("try {");
            sb.append(CR);
            sb.append("            ");
            sb.append("Object op = pbean.process();");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (op == null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("p.errors.addJfcerror");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(errorManager.getJfcerror(\"error.dbaccess.nodata\", p.locale));");
            sb.append(CR);
            // The no_data forward is emitted inside the generated null branch, so its indent is
            // one level deeper than the try body.
            sb.append(gForward("no_data", null, false, "                "));
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append("            ");
            // The generated catch releases the bean before wrapping the exception in a
            // ServletException, and the original exception is kept as the cause.
            sb.append("if (pbean != null)");
            sb.append(CR);
            sb.append("                ");
            sb.append("pbean.release();");
            sb.append(CR);
            sb.append("            ");
            sb.append("throw new ServletException(e.getMessage(), e);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            // The release call sits after the try block. The generated code reaches it when the
            // try finishes normally; the catch releases the bean itself before rethrowing.
            sb.append("if (pbean != null)");
            sb.append(CR);
            sb.append("            ");
            sb.append("pbean.release();");
            sb.append(CR);
            sb.append(CR);
        }
        
        // Each extra process bean attached to the action gets its call emitted in array order,
        // after the main bean is released.
        ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(action);
        if (pbeans != null) {
            for (int i = 0; i < pbeans.length; i++) {
                sb.append(callAnotherProcessBean(pbeans[i], "        "));
            }
        }
        // The closing forward uses no explicit name and the true flag, and is emitted whether or
        // not a process bean was configured.
        sb.append(gForward(null, null, true, "        "));
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        
        return sb.toString();
    }

}
