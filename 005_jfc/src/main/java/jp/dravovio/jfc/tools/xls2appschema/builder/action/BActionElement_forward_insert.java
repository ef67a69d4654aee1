/*
 * Registers eight patterns for insert forwards. normal (show-bound), cancel (list-bound) and
 * noData always emit a mapping. Calendar, wizard, Sendmail, the workflow redirects and confirm
 * each depend on model settings.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * forward_insert子要素クラス
 */
@Component ( "forward_insert" )
public class BActionElement_forward_insert extends BActionElement_forward
{

    @Override
    public void init ( )
    {
        addPattern ( "normal:show" );
        addPattern ( "calendar" );
        addPattern ( "cancel:showList" );
        addPattern ( "noData" );
        addPattern ( "wizard" );
        addPattern ( "Sendmail" );
        addPattern ( "jfcworkstate" );
        addPattern ( "confirm" );
    }
}
