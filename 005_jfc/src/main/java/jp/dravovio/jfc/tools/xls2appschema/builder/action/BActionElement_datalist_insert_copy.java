/*
 * Registers the process types "show" and "updateList" in init, the same pair that the
 * datalist_update component registers.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * datalist_insert_copy子要素クラス
 */
@Component ( "datalist_insert_copy" )
public class BActionElement_datalist_insert_copy extends BActionElement_datalist
{

    @Override
    public void init ( )
    {
        addProcessType ( "show" );
        addProcessType ( "updateList" );
    }

}
