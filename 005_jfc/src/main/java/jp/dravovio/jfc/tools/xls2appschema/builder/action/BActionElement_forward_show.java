/*
 * Registers noData, wizard, Sendmail and PrintScreen. Only noData always adds a mapping; the other
 * three depend on model settings.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * forward_show子要素クラス
 */
@Component ( "forward_show" )
public class BActionElement_forward_show extends BActionElement_forward
{

    @Override
    public void init ( )
    {
        addPattern ( "noData" );
        addPattern ( "wizard" );
        addPattern ( "Sendmail" );
        addPattern ( "PrintScreen" );
    }
}
