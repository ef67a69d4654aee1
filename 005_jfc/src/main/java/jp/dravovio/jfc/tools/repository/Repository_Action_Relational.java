/*
 * Defines three entries under the relational classification. action/cascade and
 * action/cascade_update each offer the {null, r.selector} choices with 1 passed beside them, and
 * model/@mainmodelidref is a free-input key. Unlike most keys here, the two cascade paths name
 * elements rather than @attributes.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Relational {

    /**
     * Has to precede ritems, because the array reads r.selector through it during class
     * initialization and static fields are initialized in source order.
     */
    private static ResourceManager rman = ResourceManager
            .getInstance("x2aj");

    /** RepositoryItem */
    public static RepositoryItem[] ritems = new RepositoryItem[] { new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.relational")
            .setTitleResourceKey("r.action.cascade")
            .addRepositoryKey(
                    new RepositoryKey("action/cascade")
                        .setDescriptionResourceKey("r.action.cascade.desc.input")
                        .setSelections(new String[] { null, rman.getValue("r.selector") }, 1)),
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.relational")
            .setTitleResourceKey("r.action.cascade_update")
            .addRepositoryKey(
                    new RepositoryKey("action/cascade_update")
                        .setDescriptionResourceKey("r.action.cascade_update.desc.input")
                        .setSelections(new String[] { null, rman.getValue("r.selector") }, 1)),
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.relational")
            .setTitleResourceKey("r.model.mainmodelidref")
            .addRepositoryKey(
                    new RepositoryKey("model/@mainmodelidref")
                        .setDescriptionResourceKey("r.model.mainmodelidref.desc.input")), };
}
