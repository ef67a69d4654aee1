/*
 * Returns a Tomcat4 JAAS policy generator for the project's ACL, or null when the project or its
 * ACL is missing, so callers must handle null.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Acl;
import jp.dravovio.jfc.gen.appschema.Project;

public class JAASPolicyGeneratorFactory implements IGeneratorFactory {

    
    public static JAASPolicyGenerator create(Project project, ProcessBeanGeneratorMap pgenMap) {
        if (project == null) return null;
        
        Acl acl = project.getAcl();
        if (acl == null) return null;

        return new JAASPolicyGenerator_Tomcat4(project, acl, pgenMap);
    }

}
