/*
 * Defines the project header entries: id, title and package. All three are classified under
 * "r.classify.project", and each has one "project/@..." key with a ".desc.input" description.
 * Repository_Project merges this array first, so these three items occupy indices 0 to 2 of its
 * combined ritems.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Repositoryの定数群。 プロジェクトのヘッダ情報の情報を保持する。<br>
 */
public class Repository_Project_Base {
    /**
     * Resolved at class initialization with the shared "x2aj" bundle name. The entries below use
     * only resource keys, not looked-up values.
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
    // project/@id
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project").setTitleResourceKey("r.project.id").addRepositoryKey(
                (new RepositoryKey("project/@id")).setDescriptionResourceKey("r.project.id.desc.input")),

    // -----------------------------------------------------------------------------
    // project/@title
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project").setTitleResourceKey("r.project.title").addRepositoryKey(
                (new RepositoryKey("project/@title")).setDescriptionResourceKey("r.project.title.desc.input")),

    // -----------------------------------------------------------------------------
    // project/@package
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project").setTitleResourceKey("r.project.package").addRepositoryKey(
                (new RepositoryKey("project/@package")).setDescriptionResourceKey("r.project.package.desc.input")),

    };

}
