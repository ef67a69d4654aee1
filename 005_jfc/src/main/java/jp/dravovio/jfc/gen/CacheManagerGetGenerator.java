/*
 * Generates CacheManagerGet, a class declared as extending CacheManagerBase. CacheManagerPut
 * extends it, and CacheManagerRemove extends CacheManagerPut in turn. The key-making, get, size
 * and first field-definition sections are left to the inherited CacheManagerGenerator methods. The
 * put, remove, clear, instance-lookup and choice-update sections are blanked here.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class CacheManagerGetGenerator extends CacheManagerGenerator {
    
    public static final String SUB_PACKAGE_NAME = "app";
    
    /**
     * コンストラクタ
     */
    public CacheManagerGetGenerator(Project project) {
        super(project);
    }

    public String getClassname() {
        return "CacheManagerGet";
    }
    
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();

        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends CacheManagerBase");
        sb.append(gImplementsStatement());
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits a protected no-argument constructor with an empty body, so the generated class can be
     * created only from its own package or through subclasses such as CacheManagerPut.
     */
    protected String gConstructor() {
        StringBuilder sb = new StringBuilder();

        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), null, null));
        sb.append("    ").append("protected ").append(getClassname()).append("() {").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);

        return sb.toString();
    }

    /**
     * Each empty string from here on leaves that section out of the generated class.
     */
    protected String gVariableDefinition2() {
        return "";
   }

    protected String gVariableDefinition3() {
        return "";
   }

    protected String gGetCacheManagerBaseMethodType() {
        return "";
    }

    protected String gGetInstanceMethod_static() {
        return "";
    }

    protected String gGetInstanceMethod_session() {
        return "";
    }

    protected String gGetUpdateChoiceObjCacheManagerBaseMethodType() {
        return "";
    }

    protected String gProcess_put(Model model) {
        return "";
    }

    protected String gProcess_remove_pattern1(Model model) {
        return "";
    }

    protected String gProcess_remove_pattern2(Model model) {
        return "";
    }

    protected String gProcess_clear(Model model) {
        return "";
    }

    protected String gProcess_clear_actionType_model(Model model, ActionType actionType) {
        return "";
    }

    protected String gProcess_clear_actionType_key(Model model, ActionType actionType) {
        return "";
    }

    protected String gProcess_clearMaster(Model model) {
        return "";
    }
    

    protected String gUpdateChoiceObj_clearAll() {
        return "";
    }
    
}
