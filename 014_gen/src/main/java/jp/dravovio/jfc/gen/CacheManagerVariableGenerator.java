/*
 * Builds the Java source text of a class named CacheManagerVariable, which extends
 * CacheManagerRemove. It does this by overriding the section builders of CacheManagerGenerator.
 * Nearly every section is turned into an empty string. What remains is the class header, an empty
 * protected constructor, and one variable block per qualifying model. A model qualifies when it is
 * a store model, is not a system model, and is known to the StorerefModelManager singleton, either
 * by its own id or through its main model.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;

/**
 * Inherits the generation flow from CacheManagerGenerator; returning "" from an override drops
 * that section from the generated class.
 */
public class CacheManagerVariableGenerator extends CacheManagerGenerator {

    public static final String SUB_PACKAGE_NAME = "app";

    protected String[] defaultImportStatement = null;

    public CacheManagerVariableGenerator(Project project){
        super(project);
    }

    @Override
    public String getClassname() {
        return "CacheManagerVariable";
    }

    @Override
    public String gClassDeclaration() {
        // Emits "public class CacheManagerVariable extends CacheManagerRemove", then any
        // implements clause from the superclass helper, then a line break.
        StringBuilder sb = new StringBuilder();
        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends CacheManagerRemove");
        sb.append(gImplementsStatement());
        sb.append(CR);
        return sb.toString();
    }

    /////////////// override  ///////////////
    @Override
    protected String gConstructor() {
        StringBuilder sb = new StringBuilder();
        // The constructor's doc comment text comes from the resource entry
        // java.comment.constructor; the constructor body itself is left empty.
        sb.append(CommentGenerator.gComment(
                rman.getValue("java.comment.constructor"),
                null, null));
        sb.append("    "); sb.append("protected ");
        sb.append(getClassname()); sb.append("() {");
        sb.append(CR); sb.append("    "); sb.append("}");
        sb.append(CR); sb.append(CR);
        return sb.toString();
    }
    /**
     * This override and the other empty-string overrides below keep the inherited size, instance,
     * key, get, put, remove and clear code out of this class.
     */
    @Override
    protected String gGetMaxCacheSizeMethod() {
        return "";
    }
    @Override
    protected String gGetDefaultSizeMethod() {
        return "";
    }
    @Override
    protected String gVariableDefinition1() {
        return "";
    }
    @Override
    protected String gVariableDefinition2() {
        return "";
    }
    @Override
    protected String gVariableDefinition3() {
        // Only the non-system variant is called, so gVariableDefinition3system never contributes
        // here.
        StringBuilder sb = new StringBuilder();
        gVariableDefinition3nonsystem(sb);
        return sb.toString();
    }

    @Override
    protected String gVariableDefinition3system(StringBuilder sb) {
        return "";
    }

    @Override
    protected String gVariableDefinition3nonsystem(StringBuilder sb) {
        StorerefModelManager srefman =
                StorerefModelManager.getInstance();
        // A null project or null content yields no variables and an empty result.
        IProjectChoice[] ipc=(project!=null)?project.getContent():null;
        if (ipc!=null) {
            for (int i=0; i<ipc.length; i++) {
                // Skips any project entry that is not a Model.
                if (ipc[i] instanceof Model==false) continue;
                Model model = (Model)ipc[i];
                if (!AppSchemaUtil.isStoreModel(model)) continue;
                if (JFCUtils.isSystemModel(model.getId())) continue;
                String mainmodelref = model.getMainmodelidref();
                // SREF
                if (!srefman.contains(model.getId())) {
                    if (!StringUtils.isNotBlank(mainmodelref)) continue;
                    if (!srefman.contains(mainmodelref)) continue;
                }
                // The qualifying model's text is appended to the caller's builder, in project
                // content order.
                String s = gProcess_clear_actionType_variable(model);
                sb.append(s);
            }
        }
        // Returns everything accumulated in sb, including any text the caller had already put
        // there.
        return sb.toString();
    }

    @Override
    protected String gVariableDefinition3nonsystem1(StringBuilder sb) {
        return "";
    }

    @Override
    protected String gVariableDefinition3nonsystem2(StringBuilder sb) {
        return "";
    }

    @Override
    protected String gGetCacheManagerBaseMethodType() {
        return "";
    }
    @Override
    protected String gGetInstanceMethod_static() {
        return "";
    }
    @Override
    protected String gGetInstanceMethod_session() {
        return "";
    }
    @Override
    protected String gGetUpdateChoiceObjCacheManagerBaseMethodType() {
        return "";
    }
    @Override
    protected String gProcess_get_make_key(Model model) {
        return "";
    }
    @Override
    protected String gProcess_get_make_key2(Model model) {
        return "";
    }
    @Override
    protected String gProcess_get(Model model) {
        return "";
    }
    @Override
    protected String gProcess_put(Model model) {
        return "";
    }
    @Override
    protected String gProcess_remove_pattern1(Model model) {
        return "";
    }
    @Override
    protected String gProcess_remove_pattern2(Model model) {
        return "";
    }
    @Override
    protected String gProcess_clear(Model model) {
        return "";
    }
    @Override
    protected String gProcess_clear_actionType_model(Model model,
                                                     ActionType actionType) {
        return "";
    }
    @Override
    protected String gProcess_clear_actionType_key(Model model,
                                                   ActionType actionType) {
        return "";
    }
    @Override
    protected String gProcess_clearMaster(Model model) {
        return "";
    }
    @Override
    protected String gUpdateChoiceObj_clearAll() {
        return "";
    }
    @Override
    protected String gStaticInitializer() {
        return "";
    }

}
