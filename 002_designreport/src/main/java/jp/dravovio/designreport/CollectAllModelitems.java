/*
 * Modelitem collector that keeps the base behaviour and only answers true to needsLayoutid, so
 * collections are built per layout id.
 */
package jp.dravovio.designreport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * モデルのコレクションからモデルアイテムを抽出します。
 */
public class CollectAllModelitems extends CollectModelitemsBaseImpl {
    private static final Logger logger = LogManager.getLogger(CollectAllModelitems.class);
    
    /** 
     * コレクションを生成する際に、layoutid別に生成します。
     */
    @Override
    public boolean needsLayoutid() {
        return true;
    }
}
