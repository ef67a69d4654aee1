/*
 * Generates the Struts action source for a pseudo delete by reusing the delete generator, but with
 * a process bean name built from the "update" kind. Before the process bean is readied, the
 * emitted code runs the model's show action and reads the loaded model back from the request. If
 * no model was found, it returns through do_nodata. Otherwise the bean receives that model along
 * with a flag that suppresses insertion.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * Generator of struts delete pseudo action.
 */
public class StrutsGenerator_delete_pseudo extends StrutsGenerator_delete {

    protected Logger logger = Logger.getLogger(StrutsGenerator_delete_pseudo.class.getName());

    public StrutsGenerator_delete_pseudo (Project project, Action action) {
        super(project, action);
    }

    @Override
    protected String gCreateProcessBeanName() {
        // The last two arguments are null and the kind is "update", so the pseudo delete runs
        // through the same process bean name an update action would use.
        String pbean_name = AppSchemaUtil.createProcessBeanName(action.getIdref(), "update", null, null);
        return pbean_name;
    }

    @Override
    protected void gReadyBeforePbeanReady(Model model, StringBuilder sb) {
        String showActionClassname = "Show" + capFirst(model.getId()) + "Action";
        // The local variable name in the emitted code is the show action class name passed through
        // uncapFirst.
        String showActionId = uncapFirst(showActionClassname);
        String mclassname = AppSchemaUtil.getClassname(model);
        String mid = model.getId();
        
        sb.append("        ");sb.append(showActionClassname);sb.append(" ");
        sb.append(showActionId);sb.append(" = new ");sb.append(showActionClassname);sb.append("();");
        sb.append(CR);
        
        sb.append("        ");
        // do_show is expected to leave the loaded model in the request under the model id, which
        // the next emitted statement reads back.
        sb.append(showActionId);sb.append(".do_show(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append(mclassname);sb.append(" ");sb.append(mid);sb.append(" = (");sb.append(mclassname);sb.append(")");
        sb.append("p.request.getAttribute(\"");sb.append(mid);sb.append("\");");
        sb.append(CR);
        sb.append("        ");
        // A null attribute means the show step found no record, so the generated method stops here
        // and never reaches process bean setup.
        sb.append("if (");sb.append(mid);sb.append(" == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append("        ");sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }
    
    @Override
    protected void gReadyPbeanParameter(String mid, String pkey_name, PrimaryKey[] pkeys, StringBuilder sb) {
        sb.append("        ");
        // The model object read earlier is handed to the bean under its model id instead of
        // primary key parameters.
        sb.append("pbean.setParameter(\"__jfc_generation_surpress_insert\", new Boolean(true));");
        sb.append(CR);
        sb.append("        ");
        sb.append("pbean.setParameter(\""+mid+"\", "+mid+");");
        sb.append(CR);
    }
}
