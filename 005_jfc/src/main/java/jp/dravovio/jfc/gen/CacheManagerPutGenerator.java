/*
 * Generates CacheManagerPut, declared as extending the generated CacheManagerGet;
 * CacheManagerRemove extends it in turn. Apart from the class declaration and constructor, every
 * section overridden below returns an empty string. gProcess_put is not overridden, so among the
 * get, put, remove and clear sections only put is produced by the inherited CacheManagerGenerator
 * code.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class CacheManagerPutGenerator extends CacheManagerGenerator {
    
    public static final String SUB_PACKAGE_NAME = "app";
    
    /**
     * コンストラクタ
     */
    public CacheManagerPutGenerator(Project project) {
        super(project);
    }

    public String getClassname() {
        return "CacheManagerPut";
    }
    
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();

        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends CacheManagerGet");
        sb.append(gImplementsStatement());
        sb.append(CR);

        return sb.toString();
    }

    /**
     * The constructor is protected and empty. The generated CacheManagerRemove can reach it
     * through super, while code outside the package and the subclass chain cannot.
     */
    protected String gConstructor() {
        StringBuilder sb = new StringBuilder();

        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), null, null));
        sb.append("    ").append("protected ").append(getClassname()).append("() {").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);

        return sb.toString();
    }
    
    protected String gGetMaxCacheSizeMethod() {
        return "";
    }

    protected String gGetDefaultSizeMethod() {
        return "";
    }

    /**
     * All three variable definitions are blanked, so this layer declares no fields of its own
     * through these sections.
     */
    protected String gVariableDefinition1() {
        return "";
    }

    protected String gVariableDefinition2() {
        return "";
   }

    protected String gVariableDefinition3() {
        return "";
   }

    protected String gGetInstanceMethod_static() {
        return "";
    }

    protected String gGetInstanceMethod_session() {
        return "";
    }

    protected String gGetCacheManagerBaseMethodType() {
        return "";
    }

    protected String gGetUpdateChoiceObjCacheManagerBaseMethodType() {
        return "";
    }

    /**
     * Key-making and get are left out here; CacheManagerGet, the generated superclass, is the
     * layer whose generator keeps them.
     */
    protected String gProcess_get_make_key(Model model) {
        return "";
    }

    protected String gProcess_get_make_key2(Model model) {
        return "";
    }

    protected String gProcess_get(Model model) {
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
