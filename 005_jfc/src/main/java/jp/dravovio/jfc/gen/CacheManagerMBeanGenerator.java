/*
 * Generates CacheManagerMBean, an interface whose name follows the JMX standard MBean pattern of a
 * class name plus MBean. Most sections return empty strings. The sections that produce text emit
 * bodiless method declarations ending in a semicolon, each with a _remote suffix and a machinename
 * parameter, plus one ObjectName constant. Class names and storage type for the model-specific
 * declarations come from AppSchemaUtil, and master class names come from
 * JFCDataAccessManagerGenerator.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class CacheManagerMBeanGenerator extends CacheManagerGenerator {
    
    public static final String SUB_PACKAGE_NAME = "app";
    
    protected String[] defaultImportStatement = null;

    /**
     * コンストラクタ
     */
    public CacheManagerMBeanGenerator(Project project) {
        super(project);
    }

    /**
     * このクラス名前を返す。
     */
    public String getClassname() {
        return "CacheManagerMBean";
    }

    /**
     * The class comment text is looked up under the resource key cachemanmbean.comment.class.
     */
    public String getClassExplanation() {
        return rman.getValue("cachemanmbean.comment.class");
    }

    /**
     * Returns defaultImportStatement, which this class initializes to null.
     */
    public String[] getDefaultImport() {
        return defaultImportStatement;
    }


    public String gModelImport() {
        return "";
    }

    /**
     * No extends or implements clause is emitted, unlike the class generators, because this is a
     * plain interface declaration.
     */
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();

        sb.append("public interface ");
        sb.append(getClassname());
        sb.append(CR);

        return sb.toString();
    }


    protected String gVariableDefinition1() {
        return "";
    }

    /**
     * フィールドを定義します。
     * 必要のない場合は、空文字を返すことで対応できます。
     * @return String フィールド定義のソースコード
     */
    protected String gVariableDefinition2() {
        // A field in an interface is implicitly public static final. The text is a JMX ObjectName
        // with domain jp.dravovio.jfc and key type=CacheManager.
        StringBuilder sb = new StringBuilder();

        sb.append("    ").append("public static final String OBJECTNAME_STR");
        sb.append(" = \"jp.dravovio.jfc:type=CacheManager\";");
        sb.append(CR);

        return sb.toString();
    }

    protected String gVariableDefinition3() {
        return "";
    }

    public String gLoggerReady(String classname) {
        return "";
    }

    /**
     * An interface cannot declare a constructor, so this section has to stay empty.
     */
    protected String gConstructor() {
        return "";
    }

    protected String gGetMaxCacheSizeMethod() {
        return "";
    }

    protected String gGetDefaultSizeMethod() {
        return "";
    }

    protected String gGetCacheManagerBaseMethodType() {
        return "";
    }

    protected String gGetUpdateChoiceObjCacheManagerBaseMethodType() {
        return "";
    }

    protected String gGetInstanceMethod_static() {
        return "";
    }

    protected String gGetInstanceMethod_session() {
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

    /**
     * Only the key-based clear per action type is declared; the whole-model form is blanked.
     */
    protected String gProcess_clear_actionType_model(Model model, ActionType actionType) {
        return "";
    }

    protected String gProcess_clear_actionType_key(Model model, ActionType actionType) {
        StringBuilder sb = new StringBuilder();

        // For a model whose class name is Item, the resource comment is filled with Item. The
        // emitted line reads public void clearItem_X_remote(String key, String machinename); where
        // X is the action type's string form.
        String classname = AppSchemaUtil.getClassname(model);

        String[] params = new String[] {classname};
        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.remove"), params, null));
        sb.append("    ").append("public");
        sb.append(" void ");
        sb.append("clear").append(classname).append("_").append(actionType).append("_remote");
        sb.append("(String key, String machinename);");
        sb.append(CR).append(CR);
        
        return sb.toString();
    }

    protected String gProcess_clearMaster(Model createModel) {
        // Models whose storage type code is 3 get no master-clear declaration.
        if (AppSchemaUtil.getStorageType(createModel.getStorage()) == 3) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();

        String classname = JFCDataAccessManagerGenerator.getMasterClassname(createModel);

        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.clear"), null, null));
        // For master class name M, the declaration is public void clearM_remote(String
        // machinename);
        sb.append("    ").append("public void ").append("clear").append(classname).append("_remote(String machinename);");
        sb.append(CR).append(CR);

        return sb.toString();
    }

    protected String gUpdateChoiceObj_clearAll() {
        StringBuilder sb = new StringBuilder();

        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.clearAll"), null, null));
        // A single declaration that does not depend on any model: clearAll_remote(String
        // machinename);
        sb.append("    ").append("public void ").append("clearAll").append("_remote(String machinename);");
        sb.append(CR).append(CR);

        return sb.toString();
    }


}
