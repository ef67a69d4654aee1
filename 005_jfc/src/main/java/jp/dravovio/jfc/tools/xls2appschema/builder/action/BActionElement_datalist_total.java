/*
 * Registers the single process type "total" in init for the component bean named datalist_total.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * datalist_total子要素クラス
 */
@Component ( "datalist_total" )
public class BActionElement_datalist_total extends BActionElement_datalist
{

    @Override
    public void init ( )
    {
        addProcessType ( "total" );
    }

}
