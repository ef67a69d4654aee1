package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * CacheManagerVariable2ÇÃê∂ê¨ÉNÉâÉX.
 */
public class CacheManagerVariable2Generator extends CacheManagerGenerator {

    /** ÉTÉuÉpÉbÉPÅ[ÉWñºÅB */
    public static final String SUB_PACKAGE_NAME = "app";

    /** ç≈èâÇ…åƒÇ—èoÇ≥ÇÍÇÈImportåæÅB */
    protected String[] defaultImportStatement = null;



    /**
     * ÉRÉìÉXÉgÉâÉNÉ^ÅB
     * 
     * @param project æ´ïåèÓïÒ
     */
    public CacheManagerVariable2Generator(Project project) {
        // The project is handed straight to CacheManagerGenerator; this class adds no state of its
        // own.
        super(project);
    }



    @Override
    public String getClassname() {
        // The returned name is reused in the declaration and the constructor, so both always agree
        // in the generated file.
        return "CacheManagerVariable2";
    }

    /**
     * ClassíËã`ï∂ÇÇ∆ÇÈÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("public class ");
        sb.append(getClassname());
        // The generated class extends the class produced by CacheManagerVariable1Generator, named
        // here as literal text. The two names must stay in step.
        sb.append(" extends CacheManagerVariable1");
        // The implements clause is appended directly after the superclass name with no separator
        // added here.
        sb.append(gImplementsStatement());
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * ÉRÉìÉXÉgÉâÉNÉ^ÇÇ∆ÇÈÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    protected String gConstructor() {
        StringBuilder sb = new StringBuilder();
        
        // The constructor comment text comes from the resource key "java.comment.constructor".
        sb.append(CommentGenerator.gComment(
                rman.getValue("java.comment.constructor"), null, null));
        sb.append("    ");
        // The protected, empty constructor limits creation of the generated class to subclasses or
        // its own package.
        sb.append("protected ");
        sb.append(getClassname());
        sb.append("() {");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    
    /**
     * getMaxCacheSizeÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    protected String gGetMaxCacheSizeMethod() {
        // An empty string leaves this section out of the generated class, suppressing whatever
        // CacheManagerGenerator would write for it.
        return "";
    }

    /**
     * getDefaultSizeÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    protected String gGetDefaultSizeMethod() {
        return "";
    }

    /**
     * gVariableDefinitionÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    protected String gVariableDefinition1() {
        return "";
    }

    /**
     * gVariableDefinitionÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    protected String gVariableDefinition2() {
        return "";
    }
    
    /**
     * gVariableDefinitionÅB
     * 
     * @param sb StringBuilder
     * @return ï∂éöóÒ
     */
    @Override
    protected String gVariableDefinition3system(StringBuilder sb) {
        // The builder argument is ignored, so nothing reaches it through this path.
        return "";
    }

    /**
     * gVariableDefinitionÅB
     * 
     * @param sb StringBuilder
     * @return ï∂éöóÒ
     */
    @Override
    protected String gVariableDefinition3nonsystem1(StringBuilder sb) {
        // This class overrides gVariableDefinition3nonsystem1, whereas
        // CacheManagerVariable1Generator overrides gVariableDefinition3nonsystem2. Each suppresses
        // only its own variant, and the builder stays untouched.
        return "";
    }

    /**
     * gGetCacheManagerBaseMethodTypeÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    protected String gGetCacheManagerBaseMethodType() {
        return "";
    }
    
    /**
     * gGetInstanceMethod_staticÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    protected String gGetInstanceMethod_static() {
        return "";
    }

    /**
     * gGetInstanceMethod_sessionÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    protected String gGetInstanceMethod_session() {
        return "";
    }

    /**
     * gGetUpdateChoiceObjCacheManagerBaseMethodTypeÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    protected String gGetUpdateChoiceObjCacheManagerBaseMethodType() {
        return "";
    }

    /**
     * gProcess_getÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @param model ÉÇÉfÉã
     * @return ï∂éöóÒ
     */
    @Override
    protected String gProcess_get_make_key(Model model) {
        // All per-model key, get, put, remove and clear sections are suppressed, so no model adds
        // code to the generated class.
        return "";
    }
    /**
     * gProcess_getÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @param model ÉÇÉfÉã
     * @return ï∂éöóÒ
     */
    @Override
    protected String gProcess_get_make_key2(Model model) {
        return "";
    }
    /**
     * gProcess_getÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @param model ÉÇÉfÉã
     * @return ï∂éöóÒ
     */
    @Override
    protected String gProcess_get(Model model) {
        return "";
    }
    /**
     * gProcess_putÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @param model ÉÇÉfÉã
     * @return ï∂éöóÒ
     */
    @Override
    protected String gProcess_put(Model model) {
        return "";
    }
    
    /**
     * gProcess_removeÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @param model ÉÇÉfÉã
     * @return ï∂éöóÒ
     */
    @Override
    protected String gProcess_remove_pattern1(Model model) {
        return "";
    }
    
    /**
     * gProcess_removeÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @param model ÉÇÉfÉã
     * @return ï∂éöóÒ
     */
    @Override
    protected String gProcess_remove_pattern2(Model model) {
        return "";
    }
    
    /**
     * gProcess_clearÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @param model ÉÇÉfÉã
     * @return ï∂éöóÒ
     */
    @Override
    protected String gProcess_clear(Model model) {
        return "";
    }
    
    /**
     * gProcess_clearÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @param model ÉÇÉfÉã
     * @return ï∂éöóÒ
     */
    @Override
    protected String gProcess_clear_actionType_model(Model model, ActionType actionType) {
        return "";
    }

    /**
     * gProcess_clearÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @param model ÉÇÉfÉã
     * @return ï∂éöóÒ
     */
    @Override
    protected String gProcess_clear_actionType_key(Model model, ActionType actionType) {
        return "";
    }

    /**
     * gProcess_clearMasterÉÅÉ\ÉbÉhÇ∆ÇÈÅB
     * 
     * @param model ÉÇÉfÉã
     * @return ï∂éöóÒ
     */
    @Override
    protected String gProcess_clearMaster(Model model) {
        return "";
    }

    /**
     * 
     * gUpdateChoiceObj_clearAll(ÅB
     * 
     * @return String
     */
    @Override
    protected String gUpdateChoiceObj_clearAll() {
        return "";
    }

    @Override
    protected String gStaticInitializer() {
        // No static initializer is emitted for the generated class.
        return "";
    }

}
