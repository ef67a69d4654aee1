/*
 * Chooses the filter name for one presentation modelitem and sets it on pitem. process reads the
 * item's spreadsheet values through con_ and maps an explicit filter expression onto a filter name
 * by comparing it with option values from ropt. With no expression, it derives a default from
 * detailType. The two helper methods pick between a common and a multipart variant by counting
 * filename items in the source model found in project. A blank or null result leaves pitem's
 * existing filter untouched.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 入力用のfilter作成。
 *
 */
@Component("filter")
public class BPresentationModelitem_filter extends BModelitemProcessor {

	@Override
	public void process(String modelId, String detailType, Modelitem pitem, Model pmodel,Project project) {
		// A filename item gets minimalfilter only when its model's actionMultipartFilename equals
		// the second option value, and then returns at once, skipping every later check. Any other
		// kind falls through to the normal selection below.
		if("special-filename".equals(detailType)){
			String kind = con_.getModelValue(modelId, "model/@actionMultipartFilename");
			if(ropt.getValue("OPTION_model_actionMultipartFilename_2_value").equals(kind)){
				pitem.setFilter("minimalfilter");
				return;
			}
		}
		
		// This is combined with hasChartype below, and either one alone forces minimalfilter for
		// an explicit filter that is not manual.
		boolean hasOldChartype = Utils.hasChartype(modelId, pitem.getName(), detailType, con_);
		
		String filterexp = null;
		// Only a null result falls back to the filter column. An empty filterForSearch on a _cp
		// model is kept, and it then counts as no explicit filter.
		if(pmodel != null && pmodel.getId().endsWith("_cp")) {
			//_cpモデルではfilterForSearchを優先する
			filterexp = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/@filterForSearch");
		}
		if(filterexp == null) {
			//なかったらfilter
			filterexp = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/@filter");
		}

		//chartypeの指定があるかをチェックする（_2のキーは除く）
		String[] keys = con_.getKeysByModelitemNameAndKeyPrefix(modelId, pitem.getName(), "model/modelitem/chartype=");
		boolean hasChartype = false;
		// The loop stops at the first key not ending in _2 whose value passes Utils.isErrorValue.
		// Keys ending in _2 never count.
		for(String key : keys){
			if ( "_2".equals(key.substring(key.length()-2)) ) {
				continue;
			}
			if( Utils.isErrorValue(con_.getModelitemValue(modelId, pitem.getName(), key)) ){
				hasChartype = true;
				break;
			}
		}
		
		//manual filterの場合は、指定された名前のfilterの存在をチェックしない
		boolean manualfilter = Boolean.parseBoolean( con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/@manualfilter"));
		String filter = null;
		
		// manualfilter changes two things here: chartype settings no longer force minimalfilter,
		// and the common-check option uses the simple helper. An expression that matches no option
		// reports an error and leaves filter null, so nothing is set.
		if(StringUtils.isNotBlank(filterexp)) {
			//filterが明示的に指定されている
			if( !manualfilter && (hasOldChartype || hasChartype)) {
				//chartypeに入力文字種の指定があれば無条件でstrict
				filter = "minimalfilter";
			} else if(ropt.getValue("OPTION_model_modelitem_filter_2_value").equals(filterexp)) {
				//strict	正規表現・文字種	正規表現や文字種チェックを実施します。
				filter = "minimalfilter";
			} else if(ropt.getValue("OPTION_model_modelitem_filter_1_value").equals(filterexp)) {
				//共通チェック
				if(manualfilter){
					filter = printCommonFilterSimple(modelId, pitem.getName(),detailType,project);
				}else{
					filter = printCommonFilter(modelId, pitem.getName(),detailType,project);
				}
			} else if(ropt.getValue("OPTION_model_modelitem_filter_3_value").equals(filterexp)) {
				//日付形式でチェックを行う 
				filter = "datefilter";
			} else if(ropt.getValue("OPTION_model_modelitem_filter_4_value").equals(filterexp)) {
				//数値以外場合はエラー 
				filter = "intfilter";
			} else if(ropt.getValue("OPTION_model_modelitem_filter_5_value").equals(filterexp)) {
				filter = "h2zfilter";
			} else if(ropt.getValue("OPTION_model_modelitem_filter_7_value").equals(filterexp)) {
				filter = "h2zspacefilter";
			} else if(ropt.getValue("OPTION_model_modelitem_filter_6_value_alt").equals(filterexp) ||
					  ropt.getValue("OPTION_model_modelitem_filter_6_value").equals(filterexp)) {
				filter = "kanafilter";
			} else if(ropt.getValue("OPTION_model_modelitem_filter_8_value").equals(filterexp)) {
				filter = "z2hfilter";
			} else if(ropt.getValue("OPTION_model_modelitem_filter_9_value").equals(filterexp)) {
				filter = "z2hspacefilter";
			} else if(ropt.getValue("OPTION_model_modelitem_filter_10_value_R6").equals(filterexp) ||
					  ropt.getValue("OPTION_model_modelitem_filter_10_value_R6_alt").equals(filterexp)) {
				filter = "masterfilter";
			} else if(filterexp.startsWith("userDefinedFilter")) {
				// The text after the prefix is kept, so "userDefinedFilter2" becomes
				// "scriptfilter2".
				filter = "scriptfilter"+ filterexp.substring("userDefinedFilter".length());
			}else{
				//エラーとする
				getMessageListener().error( rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_filter.process",
							new Object[]{modelId, pitem.getName(), filterexp} ));
			}
		} else {
			//xlsで指定なし
			//modelitemのデータ型で指定
			if( "byte".equals(detailType)||"short".equals(detailType)||
				"int".equals(detailType)||"long".equals(detailType)||
				"float".equals(detailType)||"double".equals(detailType)||
				"special-containerid".equals(detailType)
			) {
				// With no filter column, a numeric detailType such as "long" or a
				// special-containerid item gets intfilter.
				filter = "intfilter";
			} else if( "date".equals(detailType)||"time".equals(detailType)||"dateTime".equals(detailType)
					|| "special-fixed-init-dateTime".equals(detailType)
					|| "special-fixed-update-dateTime".equals(detailType)
			) {
				filter = "datefilter";
			} else {
				// The empty string given to masterref, storeref and container types is blank, so
				// the check at the end skips setFilter for them.
				if( detailType.startsWith("special-masterref") || detailType.startsWith("special-storeref") ||
						"special-container".equals(detailType)
				) {
					filter = "";
				} else {
					//masterref以外は共通チェックを作成する
					filter = printCommonFilter(modelId, pitem.getName(), detailType, project);
				}
			}
		}
		// Only a non-blank name is written. The error path and the empty-string types leave
		// pitem's filter as it was.
		if(StringUtils.isNotBlank(filter)) {
			pitem.setFilter(filter);
		}
	}
	
	/**
	 * 共通でチェックするフィルタを作成する（シンプル）
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param detailtype 項目タイプ
	 * @param project オートアプリ出力対象プロジェクト 
	 * @return フィルタ名
	 */
	private String printCommonFilterSimple(String modelId, String name, String detailtype, Project project){
		String filter = null;
		// The source model is looked up in project by modelId, and only its filename-item count
		// decides the result; name and detailtype are not read. For example, a count of 2 gives
		// multipartfilter.
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		int filename_modelitem_num = Utils.countFilenameItem(smodel);
		if (filename_modelitem_num == 0) {
			filter = "commonfilter";
		}else{
			filter = "multipartfilter";	
		}
		return filter;
	}

	/**
	 * 共通でチェックするフィルタを作成する
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param detailtype 項目タイプ
	 * @param project オートアプリ出力対象プロジェクト 
	 * @return フィルタ名
	 */
	private String printCommonFilter(String modelId, String name, String detailtype, Project project) {
		String filter = null;
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		int filename_modelitem_num = Utils.countFilenameItem(smodel);
		// In every branch, the filename-item count picks the common or multipart variant.
		if("special-url".equals(detailtype)){
			if (filename_modelitem_num == 0) {
				filter = "urlcommonfilter";
			}else{
				filter = "urlmultipartfilter";	
			}
		} else if(Utils.isErrorValue(con_.getModelitemValue(modelId, name, "model/modelitem/chartype=hankaku-katakana"))||
			"半角カタカナ".equals(con_.getModelitemValue(modelId, name, "model/modelitem/chartype"))){
				//半角カタカナのときの共通チェック
				if(filename_modelitem_num == 0){	
					// This is reached when the chartype=hankaku-katakana key passes
					// Utils.isErrorValue, or when the chartype column holds the literal shown.
					// With no filename items, that case gives z2hkanacommonfilter.
					filter = "z2hkanacommonfilter";	
				}else{
					filter = "z2hkanamultipartfilter";	
				}
		} else {
			//共通チェック
			if(filename_modelitem_num == 0){	
				filter = "commonfilter";
			}else{
				//ファイル名項目があるとき
				filter = "multipartfilter";	
			}
		}
		return filter;
	}

}
