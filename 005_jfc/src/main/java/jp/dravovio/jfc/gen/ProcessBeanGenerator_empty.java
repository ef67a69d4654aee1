/*
 * Overrides the class name, explanation, declaration suffix and run-method generators to return
 * empty strings, and the default imports to return null. A generator built on it therefore starts
 * with no output of its own.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * このクラスビーンは他のクラスの基底として利用されます
 */
public class ProcessBeanGenerator_empty extends ProcessBeanGenerator {
    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_empty.class.getName());

    public ProcessBeanGenerator_empty(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    @Override
    public String getClassname() {
        return "";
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
    public String[] getDefaultImport() {
        // Returns null rather than an empty array.
        return null;
    }

    @Override
    protected String gRunMethod0(Model model) {
        return "";
    }
}
