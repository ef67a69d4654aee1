/*
 * Supplies the readUpdate settings to the shared before-hook generator, using readUpdate as both
 * type and method name. The ready and finish hooks each append a callScript line to the inherited
 * builder sb, the first with an extra preprocess argument and the second without.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_readUpdate extends HelperGenerator_beforeBase {
    protected Logger logger = LogManager.getLogger(HelperGenerator_readUpdate.class.getName());

    public HelperGenerator_readUpdate(Project project,
                                      Model model, HelperGenerator hgen) {
        super(project, model, hgen);
    }

    @Override
    public String getType() {
        return "readUpdate";
    }

    @Override
    public String getMethodName() {
        return getType();
    }

    @Override
    public boolean isProcessDefaultValue() {
        return getTorFValueByModelType();
    }

    @Override
    public boolean isNoNeedGenerateMethodIfEmpty() {
        return true;
    }

    @Override
    public void process_ready() {
        sb.append("        ");
        // The model id is written twice: bare as a Java expression, then quoted as a string
        // literal.
        sb.append("callScript(").append(model.getId()).append(" ,");
        sb.append("\"").append(model.getId()).append("\", ");
        sb.append("this.getClass().getName(), ");
        sb.append("\"readUpdate\", ");
        sb.append("\"preprocess\", p);").append(CR);
    }

    @Override
    public void process_finish() {
        sb.append("        ");
        sb.append("callScript(").append(model.getId()).append(" ,");
        sb.append("\"").append(model.getId()).append("\", ");
        sb.append("this.getClass().getName(), ");
        sb.append("\"readUpdate\", p);").append(CR);
    }
}
