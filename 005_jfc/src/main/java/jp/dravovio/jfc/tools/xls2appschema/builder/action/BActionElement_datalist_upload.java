/*
 * Registers only the "show" process type in init for the component bean named datalist_upload.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * datalist_upload子要素クラス
 */
@Component ( "datalist_upload" )
public class BActionElement_datalist_upload extends BActionElement_datalist
{

    @Override
    public void init ( )
    {
        addProcessType ( "show" );
    }

}
