/*
 * Generates the source text of a class named CacheManagerVariable that extends CacheManagerRemove.
 * It plugs into the section hooks of CacheManagerGenerator. Only the class declaration and a
 * protected, empty constructor produce text here. Every other hook overridden in this file returns
 * an empty string, so its section is left out of the generated class. No state is kept beyond what
 * the base class holds, and the two non-empty hooks both take the class name from getClassname.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * CacheManagerVariableÇÃê∂ê¨ÉNÉâÉX.
 */
public class CacheManagerVariableGenerator extends CacheManagerGenerator {

    /** ÉTÉuÉpÉbÉPÅ[ÉWñºÅB */
    public static final String SUB_PACKAGE_NAME = "app";

    /** ç≈èâÇ…åƒÇ—èoÇ≥ÇÍÇÈImportåæÅB */
    protected String[] defaultImportStatement = null;



    /**
     * ÉRÉìÉXÉgÉâÉNÉ^ÅB
     * 
     * @param project æ´ïåèÓïÒ
     */
    public CacheManagerVariableGenerator(Project project) {
        // Hands the project to CacheManagerGenerator, which keeps it for the inherited generation
        // steps.
        super(project);
    }



    /**
     * The generated class declaration and constructor both read this name, so changing it renames
     * both together.
     */
    @Override
    public String getClassname() {
        return "CacheManagerVariable";
    }

    /**
     * ClassíËã`ï∂ÇÇ∆ÇÈÅB
     * 
     * @return ï∂éöóÒ
     */
    @Override
    public String gClassDeclaration() {
        // Builds a line such as "public class CacheManagerVariable extends CacheManagerRemove".
        // The inherited implements clause follows it, and CR ends the line.
        StringBuilder sb = new StringBuilder();
        
        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends CacheManagerRemove");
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
        
        // The constructor's doc comment text comes from the resource key java.comment.constructor
        // rather than being fixed here.
        sb.append(CommentGenerator.gComment(
                rman.getValue("java.comment.constructor"), null, null));
        // Four spaces indent the constructor one level inside the generated class body.
        sb.append("    ");
        // A protected constructor means the generated class can only be instantiated by subclasses
        // or by classes in its own package.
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
        // An empty string leaves the getMaxCacheSize section out of the generated class. The other
        // empty overrides below drop their sections the same way.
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
     * @return ï∂éöóÒ
     */
    @Override
    protected String gVariableDefinition3() {
        StringBuilder sb = new StringBuilder();
        
        // The helper's return value is discarded, so only text it appends to sb would appear. The
        // override below appends nothing, so this method yields an empty string.
        gVariableDefinition3nonsystem(sb);
        
        return sb.toString();
    }

    @Override
    protected String gVariableDefinition3system(StringBuilder sb) {
        // Returning an empty string leaves the system variant of the third variable section empty.
        return "";
    }
    @Override
    protected String gVariableDefinition3nonsystem(StringBuilder sb) {
        // This does not touch sb, which is why gVariableDefinition3 above ends up empty.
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
        // With the key-building hooks empty, the generated class gets no get code for the model.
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
        // The clear, clear-by-action-type and clearMaster hooks all return empty strings, so no
        // clearing code is generated for any model or action type.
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
        // No static initializer block is written into the generated class.
        return "";
    }
}
