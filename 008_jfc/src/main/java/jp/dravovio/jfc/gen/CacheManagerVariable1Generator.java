package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * CacheManagerVariable1ÇÃê∂ê¨ÉNÉâÉX.
 */
public class CacheManagerVariable1Generator extends CacheManagerGenerator {

    /** ÉTÉuÉpÉbÉPÅ[ÉWñºÅB */
    public static final String SUB_PACKAGE_NAME = "app";

    /** ç≈èâÇ…åƒÇ—èoÇ≥ÇÍÇÈImportåæÅB */
    protected String[] defaultImportStatement = null;



    /**
     * ÉRÉìÉXÉgÉâÉNÉ^ÅB
     * 
     * @param project æ´ïåèÓïÒ
     */
    public CacheManagerVariable1Generator(Project project) {
        // The project is handed straight to CacheManagerGenerator; this class adds no state of its
        // own.
        super(project);
    }



    @Override
    public String getClassname() {
        // This name appears in both the class declaration and the constructor of the generated
        // file. CacheManagerVariable2Generator also writes "CacheManagerVariable1" as literal text
        // for its superclass, so a rename here must be made there too.
        return "CacheManagerVariable1";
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
        // The superclass name is emitted as literal text and is not derived from any other
        // generator, so renaming the generated CacheManagerRemove class requires editing this
        // string.
        sb.append(" extends CacheManagerRemove");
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
        
        // The constructor's comment text comes from the resource key "java.comment.constructor". A
        // missing key changes only the comment, not the constructor.
        sb.append(CommentGenerator.gComment(
                rman.getValue("java.comment.constructor"), null, null));
        sb.append("    ");
        // The generated constructor is protected and empty, so the generated class can be created
        // only by subclasses or from its own package.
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
        // Each override that returns an empty string drops that whole section from the generated
        // class. Anything CacheManagerGenerator would normally write for it is suppressed.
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
        // The builder argument is ignored and nothing is appended to it, so callers that read the
        // builder instead of the return value also get nothing.
        return "";
    }

    /**
     * gVariableDefinitionÅB
     * 
     * @param sb StringBuilder
     * @return ï∂éöóÒ
     */
    @Override
    protected String gVariableDefinition3nonsystem2(StringBuilder sb) {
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
        // Key building, get, put, remove and clear are all suppressed for every model, so the
        // generated class carries no per-model cache code.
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

    /**
     * No static initializer is emitted either, so the generated class has no class-level setup of
     * its own.
     */
    @Override
    protected String gStaticInitializer() {
        return "";
    }

}
