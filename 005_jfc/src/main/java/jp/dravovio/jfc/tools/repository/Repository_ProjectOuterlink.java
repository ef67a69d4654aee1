/*
 * Holds seven RepositoryItem entries for menu-link actions, all classified under
 * "r.classify.project.menulinkaction". Each entry is also named through setName with a
 * "project.menulink.*" string and carries exactly one RepositoryKey for a "menulinkaction/@..."
 * attribute. The @id and @menuorder keys are marked number-typed. The @menuref key adds an input
 * description. The @target key receives a selection array of null followed by the localized
 * "r.selector" text, passed with 0. The remaining keys, @description, @menuurl and @menucolor, get
 * no extra settings. This table is not among the fourteen arrays merged by Repository_Project, so
 * it is read through its own ritems field.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Repositoryの定数群。 プロジェクトの外部リンク情報の情報を保持する。<br>
 */

public class Repository_ProjectOuterlink {
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    // --------------------------------------------------------------------------------
    // setup
    // --------------------------------------------------------------------------------

    /**
     * Repositoryの情報。
     */
    public static RepositoryItem[] ritems = {

    // -----------------------------------------------------------------------------
    // menulinkaction/@id
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project.menulinkaction").setTitleResourceKey(
                "r.project.menulinkaction.id").setName(
                "project.menulink.id").addRepositoryKey(
                (new RepositoryKey("menulinkaction/@id")).setNumberType()),

    // -----------------------------------------------------------------------------
    // menulinkaction/@description
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project.menulinkaction").setTitleResourceKey(
                "r.project.menulinkaction.description").setName(
                "project.menulink.description").addRepositoryKey((new RepositoryKey(
                "menulinkaction/@description"))),

    // -----------------------------------------------------------------------------
    // menulinkaction/@menuurl
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project.menulinkaction").setTitleResourceKey(
                "r.project.menulinkaction.menuurl").setName(
                "project.menulink.url").addRepositoryKey((new RepositoryKey(
                "menulinkaction/@menuurl"))),

    // -----------------------------------------------------------------------------
    // menulinkaction/@menuref
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project.menulinkaction").setTitleResourceKey(
                "r.project.menulinkaction.menuref").setName(
                "project.menulink.ref").addRepositoryKey(
                (new RepositoryKey("menulinkaction/@menuref")).setDescriptionResourceKey("r.project.menulinkaction.menuref.desc.input")),

    // -----------------------------------------------------------------------------
    // menulinkaction/@menuorder
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project.menulinkaction").setTitleResourceKey(
                "r.project.menulinkaction.menuorder").setName(
                "project.menulink.order").addRepositoryKey(
                (new RepositoryKey("menulinkaction/@menuorder")).setNumberType()),

    // -----------------------------------------------------------------------------
    // menulinkaction/@menucolor
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project.menulinkaction").setTitleResourceKey(
                "r.project.menulinkaction.menucolor").setName(
                "project.menulink.color").addRepositoryKey((new RepositoryKey(
                "menulinkaction/@menucolor"))),

    // -----------------------------------------------------------------------------
    // menulinkaction/@target
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.project.menulinkaction").setTitleResourceKey(
                "r.project.menulinkaction.target").setName(
                "project.menulink.target").addRepositoryKey(
                (new RepositoryKey("menulinkaction/@target")).setSelections(
                new String[] {
                        null,
                        rman
                                .getValue("r.selector") }, 0)),
    };
}
