/*
 * Registers the "show" and "updateList" process types in init, the same pair that
 * datalist_insert_copy registers.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * datalist_update子要素クラス
 */
@Component ( "datalist_update" )
public class BActionElement_datalist_update extends BActionElement_datalist
{

    @Override
    public void init ( )
    {
        addProcessType ( "show" );
        addProcessType ( "updateList" );
    }

}
