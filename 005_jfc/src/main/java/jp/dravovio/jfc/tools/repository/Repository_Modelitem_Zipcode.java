/*
 * Holds a one-entry table for the zip-code model item, built once at class initialization. It is
 * classified under "r.classify.modelitem.zipcode", flagged with notImplemented(), and carries the
 * single key "model/modelitem/zipcodeinfo/@addressfield" with an input description.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Repositoryの定数群。 郵便番号情報の情報を保持する。
 */
public class Repository_Modelitem_Zipcode {
    /**
     * Fetched once at class initialization with the "x2aj" bundle name, matching the sibling
     * Repository classes.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");
    
    //--------------------------------------------------------------------------------
    // setup
    //--------------------------------------------------------------------------------
    
    /**
     * Repositoryの情報。
     */
    public static RepositoryItem[] ritems = {
        //-----------------------------------------------------------------------------
        // model/modelitem/zipcodeinfo/@addressfield
        //-----------------------------------------------------------------------------
        (new RepositoryItem())
            .setClassifyResourceKey("r.classify.modelitem.zipcode")
            .setTitleResourceKey("r.model.modelitem.zipcodeinfo.addressfield")
                                    .notImplemented()
                                    .addRepositoryKey(
            (new RepositoryKey("model/modelitem/zipcodeinfo/@addressfield"))
                                        .setDescriptionResourceKey(
                                            "r.model.modelitem.zipcodeinfo.addressfield.desc.input"
                                        )),

    };


}
