/*
 * Generates a free-form controller that extends DbFreeController from FreeController2.vm. Its
 * defined methods are createProcessBean followed by do_free. The generated do_free runs the
 * action's own process bean if one is set, then each extra process bean listed for the action, and
 * then forwards by default.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_free extends ControllerGenerator2_show {
   protected Logger logger = LogManager
         .getLogger(ControllerGenerator2_free.class.getName());

   @Override
   protected String getTemplateFile() {
      return "FreeController2.vm";
   }

   /**
    * constructor
    * 
    * @param project Project object.
    * @param action Action object.
    */
   public ControllerGenerator2_free(Project project, Action action) {
      super(project, action);
   }

   @Override
   public String getClassExplanation() {
      // A missing idref is shown as an empty string in the class comment instead of "null".
      String classname = action.getIdref();
      if(classname == null){
         classname = "";
      }
      return rman.getValue("struts.comment.free", classname);
   }

   @Override
   public String getClassDeclarationSuffix() {
      return " extends DbFreeController";
   }

   public String getSuperClassname() {
      return "DbFreeController";
   }

   @Override
   protected String gGetPankuzuNodeMethod0(Action action) {
      StringBuilder sb = new StringBuilder();
      sb.append("        ");
      sb.append("return new PankuzuNode(getDescription(p), null);");
      sb.append(CR);
      return sb.toString();
   }

   @Override
   protected String gDefinedMethod() {
      StringBuilder sb = new StringBuilder();
      // createProcessBean is emitted here because the generated do_free calls it.
      sb.append(gCreateProcessBean());
      sb.append(gDoFree());
      return sb.toString();
   }

   protected String gDoFree() {
      StringBuilder sb = new StringBuilder();
      String[] msg_exception = { "IOException", "ServletException" };
      sb.append(CommentGenerator.gComment(
            rman.getValue("struts.comment.free"), null, "String",
            msg_exception));
      sb.append("    ");
      sb.append("public String do_free(");
      sb.append("ActionParameter p) ");
      sb.append(CR);
      sb.append("        ");
      sb.append("throws IOException, ServletException");
      sb.append(CR);

      // contents
      sb.append("    ");
      sb.append("{");
      sb.append(CR);
      // Without a process bean, no bean code is emitted and do_free only runs the extra beans and
      // forwards.
      String pbean = action.getProcessBean();
      if (pbean != null) {
         sb.append("        ");
         sb.append("ProcessBean pbean = ");
         sb.append("createProcessBean(p);");
         sb.append(CR);
         // Extra parameter-setting lines are emitted only when setAnotherPbeanParameter returns
         // text.
         String _s = setAnotherPbeanParameter();
         if (_s != null) {
            sb.append(_s);
         }
         sb.append("        ");
         sb.append("try {");
         sb.append(CR);
         sb.append("            ");
         sb.append("Object op = pbean.process();");
         sb.append(CR);
         sb.append("            ");
         // A null process result adds a "<modelId>.error.dbaccess.nodata" error and forwards to
         // "no_data" from inside the try.
         sb.append("if (op == null) {");
         sb.append(CR);
         sb.append("                ");
         sb.append("p.errors.addJfcerror");
         sb.append(CR);
         sb.append("                    ");
         sb
               .append("(getJFCErrorManager().getJfcerror(\""
                     + modelId
                     + ".error.dbaccess.nodata\", p.locale));");
         sb.append(CR);
         sb.append(gForward("no_data", null, false,
               "                "));
         sb.append("            ");
         sb.append("}");
         sb.append(CR);
         sb.append("        ");
         // On failure the bean is released before the exception is wrapped in a ServletException.
         // After a normal run the release follows the try block.
         sb.append("} catch (Exception e) {");
         sb.append(CR);
         sb.append("            ");
         sb.append("pbean.release();");
         sb.append(CR);
         sb.append("            ");
         sb.append("throw new ServletException(e);");
         sb.append(CR);
         sb.append("        ");
         sb.append("}");
         sb.append(CR);
         sb.append("        ");
         sb.append("if (pbean != null)");
         sb.append(CR);
         sb.append("            ");
         sb.append("pbean.release();");
         sb.append(CR);
         sb.append(CR);
      }

      // call anoter process bean classess.
      ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(action);
      if (pbeans != null) {
         for (int i = 0; i < pbeans.length; i++) {
            sb.append(callAnotherProcessBean(pbeans[i], "        "));
         }
      }

      sb.append(gForward(null, null, true, "        "));
      sb.append("    ");
      sb.append("}");
      sb.append(CR);
      return sb.toString();
   }
}
