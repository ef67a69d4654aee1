/*
 * Lists three entries under the rdb classification for model attributes. @createtable and @cache
 * are each offered as null or the r.selector text, with 1 passed beside them. @tablename takes
 * free input.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Rdb {

    /**
     * Kept above ritems so that it is initialized before the array's getValue calls run. Java sets
     * static fields in source order, and reversing the two would make class initialization fail.
     */
    private static ResourceManager rman = ResourceManager
            .getInstance("x2aj");

    /** RepositoryItem */
    public static RepositoryItem[] ritems = new RepositoryItem[] { new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.rdb")
            .setTitleResourceKey("r.model.createtable")
            .addRepositoryKey(
                    new RepositoryKey("model/@createtable")
                        .setDescriptionResourceKey("r.model.createtable.desc.input")
                        .setSelections(new String[] { null, rman.getValue("r.selector") }, 1)),
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.rdb")
            .setTitleResourceKey("r.model.tablename")
            .addRepositoryKey(
                    new RepositoryKey("model/@tablename")
                        .setDescriptionResourceKey("r.model.tablename.desc.input")),
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.rdb")
            .setTitleResourceKey("r.model.cache")
            .addRepositoryKey(
                    new RepositoryKey("model/@cache")
                        .setDescriptionResourceKey("r.model.cache.desc.input")
                        .setSelections(new String[] { null, rman.getValue("r.selector") }, 1)), };
}
