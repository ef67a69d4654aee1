/*
 * Declares the display-item-group layout settings as a static table of five RepositoryItem entries
 * under r.classify.layout, each pointing at an attribute of model/displayitemgroup. None of them
 * sets selections or defaults, and only separate2 carries a description key.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds static data only; callers read the table through ritems.
 */
public class Repository_Layout {

    /**
     * Obtained with the same x2aj name as the other repository tables.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");
    
    //表示項目群系($)
    public static RepositoryItem[] ritems = {
    
    new RepositoryItem()
        .setClassifyResourceKey("r.classify.layout")
        //表示項目群ID
        .setTitleResourceKey("r.model.displayitemgroup.id")
        .addRepositoryKey(
            new RepositoryKey("model/displayitemgroup/@id")
        ),

    new RepositoryItem()
        .setClassifyResourceKey("r.classify.layout")
        //表示項目群タイトル
        .setTitleResourceKey("r.model.displayitemgroup.label")
        .addRepositoryKey(
            new RepositoryKey("model/displayitemgroup/@label")
        ),

    new RepositoryItem()
        .setClassifyResourceKey("r.classify.layout")
        .setTitleResourceKey("r.model.displayitemgroup.separate1")
        .addRepositoryKey(
            new RepositoryKey("model/displayitemgroup/@separate1")
        ),

    new RepositoryItem()
        .setClassifyResourceKey("r.classify.layout")
        .setTitleResourceKey("r.model.displayitemgroup.separate2")
        .addRepositoryKey(
            new RepositoryKey("model/displayitemgroup/@separate2")
            .setDescriptionResourceKey("r.model.displayitemgroup.separate2.desc.input")
        ),

    new RepositoryItem()
        .setClassifyResourceKey("r.classify.layout")
        //タイトル列の幅
        .setTitleResourceKey("r.model.displayitemgroup.labelwidth")
        .addRepositoryKey(
            new RepositoryKey("model/displayitemgroup/@labelwidth")
        )

    };

}
