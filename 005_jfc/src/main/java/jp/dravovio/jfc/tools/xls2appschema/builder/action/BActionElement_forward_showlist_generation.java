/*
 * Registers only the Show pattern, which gives one cmd mapping to the show screen, the same as the
 * calendarview forward.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * forward_showlist_generation子要素クラス
 */
@Component ( "forward_showlist_generation" )
public class BActionElement_forward_showlist_generation extends BActionElement_forward
{

    @Override
    public void init ( )
    {
        addPattern ( "Show" );
    }
}
