package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * datalist_generation子要素クラス
 */
@Component ( "datalist_generation" )
public class BActionElement_datalist_generation extends BActionElement_datalist_showlist
{

}
