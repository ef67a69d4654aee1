/*
 * For a file display item, adds a companion modelitem with a _jshfilename suffix to pmodel,
 * copying the item's label and control elements. When pmodel is not an updatelist, the companion
 * also gets minimalfilter and has CSV output and CSV upload update turned off. In that case it
 * also gets a filesize child built from the item's two filesize columns.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.FileUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * jshfilenameを作成し直す。（controlを複製する)
 *
 */
@Component("jshfilename4p")
public class BPresentationModelitem_jshfilename extends BModelitemProcessorPass3 {

	@Override
	public void process(String modelId, String detailType, Modelitem pitem, Model pmodel,Project project) {
		// Items that are not "file" display items get no companion at all.
		if(!Utils.isDisplayitemType(modelId, pitem.getName(), con_, "file")) {
			return;
		}

		// modelitem 追加
		Modelitem n_pitem = new Modelitem();
		// For example, item "photo" gives the companion "photo_jshfilename".
		n_pitem.setName( pitem.getName() + "_jshfilename" );
		n_pitem.setLabel( Utils.getModelitemLabel(modelId, pitem.getName(), con_) );
		if(!pmodel.getUpdatelist()) {
			//modelitemの追加: フィルタ
			n_pitem.setFilter( "minimalfilter" );
			//modelitemの追加: CSV出力
			n_pitem.setCsvOutput( false );
			//modelitemの追加: CSV更新対象
			n_pitem.setCsvUploadUpdate( false );
		}
		
		//filesize
		{
			String name = pitem.getName();
			String tmp_filesizeMin = con_.getModelitemValue(modelId, name, "modelitem/filesize");
			String tmp_filesizeMax = con_.getModelitemValue(modelId, name, "modelitem/filesize_2");
			// Updatelist models skip the filesize child entirely.
			if(!pmodel.getUpdatelist()){
				// A Filesize is added whenever either column is non-blank, even if both values are
				// then rejected and it ends up with no min or max.
				if(StringUtils.isNotBlank(tmp_filesizeMin) || StringUtils.isNotBlank(tmp_filesizeMax)){
					//ファイルサイズが設定されている場合
					Filesize filesize = new Filesize();
		
					if(StringUtils.isNotBlank(tmp_filesizeMin)){
						try{
							// FileUtil.getNumber parses the text, and a zero or negative result is
							// left out. A NumberFormatException logs a warning and drops only that
							// bound.
							long min = FileUtil.getNumber(tmp_filesizeMin);
							if(min > 0){
								filesize.setMin(Long.toString(min));
							}
						}catch(NumberFormatException e){
							getMessageListener().warn("モデル名 '" + modelId + "' の項目 '" + name + "' のファイルサイズの最小値に '" + tmp_filesizeMin + "' が指定されています。この設定は無効となりました。" );
						}
					}
					if(StringUtils.isNotBlank(tmp_filesizeMax)){
						try{
							long max = FileUtil.getNumber(tmp_filesizeMax);
							if(max > 0){
								filesize.setMax(Long.toString(max));
							}
						}catch(NumberFormatException e){
							getMessageListener().warn("モデル名 '" + modelId + "' の項目 '" + name + "' のファイルサイズの最大値に '" + tmp_filesizeMax + "' が指定されています。この設定は無効となりました。" );
						}
					}
					n_pitem.addContent(filesize);
				}
			}
		}
		

		//control要素を複製する
		List<Control> controlList = AppSchemaUtil.getControlList(pitem);
		if (controlList.size() > 0) {
			for(Control control : controlList) {
				Control n_control = null;
				// Each control is rebuilt from its own document, so the companion gets a separate
				// copy. On ParserConfigurationException, clone is used instead, and if n_control
				// is still null the original object is shared.
				try {
					n_control = new Control(control.makeDocument());
				} catch (ParserConfigurationException e) {
					n_control = (Control)control.clone();
				}
				if(n_control == null) {
					n_control = control;
				}
				n_pitem.addContent(n_control);
			}
		}
		// modelに追加
		pmodel.addContent(n_pitem);
	}
}
