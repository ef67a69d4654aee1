package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

/**
 * One piece of helper code that a helper generator delegates: a default value, a foreign key, a
 * copy or a resolve. process() runs process0(), which appends the code to sb, and returns it.
 */
public abstract class HelperGeneratorSubTask implements ISourceVariable {

    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    protected Project project;
    protected Model model;
    /** The helper generator that this subtask works for; null when it works alone. */
    protected HelperGenerator hgen;
    /** The generated code. */
    protected StringBuilder sb = new StringBuilder();
    /** The indentation that the generated lines start with. */
    protected String basetab = "";

    public HelperGeneratorSubTask(Project project, Model model) {
        this(project, model, null);
    }

    public HelperGeneratorSubTask(Project project, Model model, HelperGenerator hgen) {
        this.project = project;
        this.model = model;
        this.hgen = hgen;
    }

    public String process() {
        return process(basetab);
    }

    public String process(String basetab) {
        this.basetab = basetab;
        process0();
        return sb.toString();
    }

    public abstract void process0();
}
