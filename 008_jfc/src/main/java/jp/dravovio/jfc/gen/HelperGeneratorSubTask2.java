package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * A helper subtask that writes, besides its inline code, whole methods into a buffer of its
 * caller (sb2): the copy and resolve methods that the helper class holds.
 */
public abstract class HelperGeneratorSubTask2 extends HelperGeneratorSubTask {

    protected StringBuilder sb2;

    public HelperGeneratorSubTask2(Project project, Model model, StringBuilder sb2) {
        super(project, model);
        this.sb2 = sb2;
    }
}
