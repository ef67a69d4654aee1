/*
 * Registers four showList-bound patterns, so a delete forward gets normal, error, cancel and
 * lock_error mappings in that order, each with printForward's showList target.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * forward_delete子要素クラス
 */
@Component ( "forward_delete" )
public class BActionElement_forward_delete extends BActionElement_forward
{

    @Override
    public void init ( )
    {
        addPattern ( "normal:showList" );
        addPattern ( "error:showList" );
        addPattern ( "cancel:showList" );
        addPattern ( "lock_error:showList" );
    }
}
