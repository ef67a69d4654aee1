/*
 * Sets pitem's label from the layout-aware label text, cut down to its last segment and stripped
 * of bracketed attribute suffixes.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * labelを作成し直す。
 *
 */
@Component("label")
public class BPresentationModelitem_label extends BModelitemProcessor {

	@Override
	public void process(String modelId, String detailType, Modelitem pitem, Model pmodel,Project project) {
		//labelが指定されていない場合は通知する
		if( con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/@label") == null) {
			// This only reports a missing @label column; a label is still derived and set below.
			getMessageListener().info( rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_label.process",
						new Object[]{modelId, pitem.getName()} ));
		}
		String label = Utils.getModelitemLabelIncludingLayout(modelId, 
															pitem.getName(), 
															con_);
		// Only the text after the last ">" is kept, so "Group>Name" becomes "Name".
		if( label.indexOf(">") >= 0 ) {
			label = label.substring( label.lastIndexOf(">") + 1 );
		}
		//複数項目のサフィックス対応（label, rowspan, colspanのsuffixを切り捨てる）
		if(pitem.getName().indexOf("/") > 0) {
			if( label.trim().endsWith("]") ) {
				int ptr = label.lastIndexOf("[@label=");
				if(ptr > 0) {
					label = label.substring(0, ptr);
				}
				ptr = label.lastIndexOf("[@rowspan=");
				if(ptr > 0) {
					label = label.substring(0, ptr);
				}
				ptr = label.lastIndexOf("[@colspan=");
				if(ptr > 0) {
					label = label.substring(0, ptr);
				}
			}
		}
		//listのサフィックスを切り捨てる
		if( label.trim().endsWith("]") ) {
			int ptr = label.lastIndexOf("[@list=");
			if(ptr > 0) {
				label = label.substring(0, ptr);
			}
		}
		
		pitem.setLabel(label);
	}
}
