package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Repositoryの定数群。 プロジェクト情報のBuildのOption情報の情報を保持する。<br>
 */
public class Repository_Project_Build {
    /**
     * Uses the "x2aj" bundle, like the other Repository classes. Both memory items are number
     * typed, and each passes the value of its ".defaultValue" resource key to setDefaultValue.
     * Repository_Project appends this array near the end of its combined list and copies the
     * references at its own initialization.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    // --------------------------------------------------------------------------------
    // setup
    // --------------------------------------------------------------------------------

    /**
     * Repositoryの情報。
     */
    public static RepositoryItem[] ritems = {

    // -----------------------------------------------------------------------------
    // project/environment/@javacMaxMemory
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project.build").setTitleResourceKey(
                "r.project.build.javacMaxMemory").addRepositoryKey(
                (new RepositoryKey("project/environment/@javacMaxMemory")).setDescriptionResourceKey(
                        "r.project.build.javacMaxMemory.desc.input").setDefaultValue(
                        rman.getValue("r.project.build.javacMaxMemory.defaultValue")).setNumberType()),

    // -----------------------------------------------------------------------------
    // project/environment/@javadocMaxMemory
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project.build").setTitleResourceKey(
                "r.project.build.javadocMaxMemory").addRepositoryKey(
                (new RepositoryKey("project/environment/@javadocMaxMemory")).setDescriptionResourceKey(
                        "r.project.build.javadocMaxMemory.desc.input").setDefaultValue(
                        rman.getValue("r.project.build.javadocMaxMemory.defaultValue")).setNumberType()),

    };

}
