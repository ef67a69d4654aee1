/*
 * Generates CacheManagerRemove, declared as extending the generated CacheManagerPut, so the
 * generated chain runs CacheManagerBase, CacheManagerGet, CacheManagerPut, CacheManagerRemove.
 * Apart from the class declaration and constructor, every section overridden here returns an empty
 * string. The two remove patterns are not overridden, so they are the only get, put, remove or
 * clear sections still produced by the inherited CacheManagerGenerator code.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class CacheManagerRemoveGenerator extends CacheManagerGenerator {
    
    public static final String SUB_PACKAGE_NAME = "app";
    
    protected String[] defaultImportStatement = null;

    /**
     * コンストラクタ
     */
    public CacheManagerRemoveGenerator(Project project) {
        super(project);
    }

    public String getClassname() {
        return "CacheManagerRemove";
    }
    
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();

        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends CacheManagerPut");
        sb.append(gImplementsStatement());
        sb.append(CR);

        return sb.toString();
    }

    /**
     * The constructor is protected, empty and takes no arguments, matching the Get and Put layers.
     * Code outside the package can reach it only from a subclass.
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
     * Blanking all three variable definitions keeps this layer from declaring fields through these
     * sections.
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

    protected String gProcess_get_make_key(Model model) {
        return "";
    }

    protected String gProcess_get_make_key2(Model model) {
        return "";
    }

    protected String gProcess_get(Model model) {
        return "";
    }

    /**
     * Put stays in CacheManagerPut and the clear sections are blanked as well, so of these
     * sections this layer adds only remove code.
     */
    protected String gProcess_put(Model model) {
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
