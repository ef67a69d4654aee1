package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Acl;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Writes the subject-based access policy of the generated application (task conf.jaas) from the
 * project's acl, next to the JAAS configuration in conf/. Subclasses give the file's name, suffix
 * and content.
 */
public abstract class JAASPolicyGenerator extends ConfigGenerator {

    protected Acl acl;

    public JAASPolicyGenerator(Project project, Acl acl) {
        super(project);
        this.acl = acl;
    }

    /** The comment written at the top of the policy file. */
    public abstract String getCommentStr();

    @Override
    public String getSubpackageName() {
        return "conf";
    }
}
