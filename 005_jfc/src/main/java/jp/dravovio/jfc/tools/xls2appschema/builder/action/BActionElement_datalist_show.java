/*
 * Registers three process types in init, "show", "fkey" and "reverse", for the component bean
 * named datalist_show.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * datalist_show子要素クラス
 */
@Component ( "datalist_show" )
public class BActionElement_datalist_show extends BActionElement_datalist
{

    @Override
    public void init ( )
    {
        addProcessType ( "show" );
        addProcessType ( "fkey" );
        addProcessType ( "reverse" );
    }

}
