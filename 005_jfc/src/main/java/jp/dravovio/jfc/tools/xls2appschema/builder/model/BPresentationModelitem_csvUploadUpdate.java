/*
 * Sets a modelitem's csvUploadUpdate flag and optional number format, but only when the model is
 * an upload-update job or screen. An item with both autocalc columns filled and no primaryKey is
 * forced to false and skips the rest. Otherwise the flag becomes true, false or null from the
 * csvUploadUpdate column, and a numberformat value is kept either as full or as a DecimalFormat
 * pattern that passes a test format.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.text.DecimalFormat;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("csvUploadUpdate")
public class BPresentationModelitem_csvUploadUpdate extends BModelitemProcessor{
	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project project){
		if(! Utils.isUploadUpdateJobOrScreen(modelId,con_))return;

		String autocalc_type=con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/autocalc");
		String autocalc_text=con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/autocalc_2");
		if(!StringUtils.isBlank(autocalc_type) && !StringUtils.isBlank(autocalc_text)){
			// require primaryKey
			String pkey= con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/@primaryKey");
			if(StringUtils.isBlank(pkey)){
				pitem.setCsvUploadUpdate(false);
				return;
			}
		}
		String s = con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/@csvUploadUpdate");
		if(StringUtils.isNotBlank(s)){
			if(Utils.isSelectedValue(s)){
				pitem.setCsvUploadUpdate(true);
			} else{
				// A non-selected value turns upload-update off even when a primaryKey is set, and
				// that key is then reported with a warning.
				pitem.setCsvUploadUpdate(false);
				// ユーザが選択式にはしていない。

				// 否のとき、
				// primaryKeyが指定されていれば、
				// warningを表示する。
				String pkey= con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/@primaryKey");
				if(StringUtils.isNotBlank(pkey)){
					StringBuilder sb = new StringBuilder();
					sb.append(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_csvUploadUpdate.pkey.invalid"
							,new Object[]{modelId,pitem.getName()}));
					getMessageListener().warn(sb.toString());
				}
			}

		}else{
			// A blank column leaves the flag null rather than false.
			pitem.setCsvUploadUpdate(null);
		}
		// 数値項目の出力フォーマット（直接指定可能）
		// <modelitem name="hoge" ... >
		//   <csvUploadUpdate numberformat="#,###.00"/>
		// </modelitem>
		s = con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/csvUploadUpdate/@numberformat");
		if(StringUtils.isNotBlank(s)){
			// Matched case-insensitively, but always stored in lower case.
			if(s.equalsIgnoreCase("full")){
				pitem.setCsvUploadUpdateNumberformat("full");
			}else{
				try{
					(new DecimalFormat(s)).format(1L);
					pitem.setCsvUploadUpdateNumberformat(s);
				}catch(IllegalArgumentException e){
					StringBuilder sb = new StringBuilder();
					sb.append(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_csvUploadUpdate.process",new Object[]{
						modelId,pitem.getName(),s
					}));
					getMessageListener().error(sb.toString());
				}
			}
		}
	}
}
