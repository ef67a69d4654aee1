/*
 * Generates the source of class CacheManager, declared as extending CacheManagerSystemVariable
 * plus whatever gImplementsStatement adds. It blanks the max-size and default-size sections, the
 * first and third field definitions, and the key-making, get, put and remove sections. Every other
 * section of the generated class comes from the inherited CacheManagerGenerator methods.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class CacheManagerClearGenerator extends CacheManagerGenerator {
    
    public static final String SUB_PACKAGE_NAME = "app";
    
    protected String[] defaultImportStatement = null;

    /**
     * コンストラクタ
     */
    public CacheManagerClearGenerator(Project project) {
        super(project);
    }

    public String getClassname() {
        return "CacheManager";
    }
    
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();

        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends CacheManagerSystemVariable");
        sb.append(gImplementsStatement());
        sb.append(CR);

        return sb.toString();
    }
    
    protected String gGetMaxCacheSizeMethod() {
        return "";
    }

    protected String gGetDefaultSizeMethod() {
        return "";
    }

    protected String gVariableDefinition1() {
        return "";
    }

    protected String gVariableDefinition3() {
        return "";
    }

    /**
     * Each empty string from here on drops that section from the generated class.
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

    protected String gProcess_put(Model model) {
        return "";
    }

    
    protected String gProcess_remove_pattern1(Model model) {
        return "";
    }

    protected String gProcess_remove_pattern2(Model model) {
        return "";
    }

}
