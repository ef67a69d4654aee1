/*
 * Registers only the Show pattern, so the forward holds one cmd mapping to the model's show screen
 * or its configured redirect.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * forward_calendarview子要素クラス
 */
@Component ( "forward_calendarview" )
public class BActionElement_forward_calendarview extends BActionElement_forward
{

    @Override
    public void init ( )
    {
        addPattern ( "Show" );
    }
}
