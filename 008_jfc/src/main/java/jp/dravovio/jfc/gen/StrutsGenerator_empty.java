/*
 * Generates an action that keeps the show generator's behaviour but emits no class explanation, no
 * declaration suffix and no defined methods. Only the breadcrumb node method is overridden.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class StrutsGenerator_empty extends StrutsGenerator_show {
        
    protected Logger logger = Logger.getLogger(StrutsGenerator_empty.class.getName());
    
    public StrutsGenerator_empty(Project project, Action action) {
        super(project, action);
    }

    @Override
    public String getClassExplanation() {
        return "";
    }

    @Override
    public String getClassDeclarationSuffix() {
        return "";
    }

    @Override
    protected String gDefinedMethod() {
        return "";
    }

    @Override
    protected String gGetPankuzuNodeMethod0(Action action) {
        StringBuilder sb = new StringBuilder();
        // Emits a single return of a PankuzuNode built from getDescription(p), with null as the
        // second argument.
        sb.append("        ");sb.append("return new PankuzuNode(getDescription(p), null);");sb.append(CR);
        return sb.toString();
    }
}
