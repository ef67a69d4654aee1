/*
 * Holds a one-entry table for the URL model item. It is classified under
 * "r.classify.modelitem.url" and has a single key, "model/modelitem/urlinfo/@displayfield", with
 * an input description, built once at class initialization.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Repositoryの定数群。 URL情報の情報を保持する。<br>
 */
public class Repository_Modelitem_Url {
    /**
     * Resolved once when the class initializes, using the same "x2aj" bundle name as the other
     * Repository classes shown.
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
    // model/modelitem/urlinfo/@displayfield
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.modelitem.url").setTitleResourceKey(
                "r.model.modelitem.urlinfo.displayfield").addRepositoryKey(
                (new RepositoryKey("model/modelitem/urlinfo/@displayfield"))
                        .setDescriptionResourceKey("r.model.modelitem.urlinfo.displayfield.desc.input")),

    };

}
