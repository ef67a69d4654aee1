/*
 * Holds a one-entry table for the r.classify.modelitem.datamanagement category. Its entry is
 * marked deprecated() and has the single key action/condition/groupdateitemtype, whose choices are
 * a null element and two resolved labels, passed with the integer 0.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * リポジトリツールリポジトリ管理
 *
 */
public class Repository_Modelitem_DataManagement
{
    /**
     * Must stay declared above ritems, whose initializer calls rman.getValue during class load.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    public static RepositoryItem[] ritems = {
		// --- データ ---
        new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.datamanagement")
        .setTitleResourceKey("r.action.condition.groupdateitemtype")
        .deprecated()
        .addRepositoryKey(new RepositoryKey("action/condition/groupdateitemtype")
            .setDescriptionResourceKey("r.action.condition.groupdateitemtype.desc.input")
            .setSelections(new String[]{null
              ,rman.getValue("r.action.condition.groupdateitemtype.select.1")
              ,rman.getValue("r.action.condition.groupdateitemtype.select.2")},0)),

    };
}
