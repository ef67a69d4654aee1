/*
 * Registers only the "list" process type; the datalist_generation component subclasses this class
 * and so inherits that single registration.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * datalist_showlist子要素クラス
 */
@Component ( "datalist_showlist" )
public class BActionElement_datalist_showlist extends BActionElement_datalist
{

    @Override
    public void init ( )
    {
        addProcessType ( "list" );
    }

}
