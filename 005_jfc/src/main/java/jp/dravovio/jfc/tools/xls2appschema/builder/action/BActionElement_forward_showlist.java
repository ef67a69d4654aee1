/*
 * Registers Show, Copyinsertshowlist, Updateshowlist and PrintListScreen. Only Show always adds a
 * mapping; the rest depend on the model's list settings.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * forward_showlist子要素クラス
 */
@Component ( "forward_showlist" )
public class BActionElement_forward_showlist extends BActionElement_forward
{

    @Override
    public void init ( )
    {
        addPattern ( "Show" );
        addPattern ( "Copyinsertshowlist" );
        addPattern ( "Updateshowlist" );
        addPattern ( "PrintListScreen" );
    }
}
