/*
 * Builds a Header describing one model item of one model, from the ModelInfo passed in, for list
 * screens. process copies the model-level attribute map and sets header.target to the model
 * description, or to the model ID when the description is blank. It sets header.name to the item
 * name, then scans every item-level entry of that item and routes each known key to a Header
 * field. Keys it does not recognise are copied into the result's modelInfoMap, where callers read
 * the remaining attributes. The parameter must come from createParameter, because process casts it
 * to this class's ParameterImpl.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

/**
 * RepositoryManager のリポジトリから、指定したモデルID、モデル項目情報を処理するプロセッサ
 * List 用
 */
public class FieldProcessor extends BaseRepositoryProcessor {
	
	public class ParameterImpl implements Parameter {
		public String target;
		public String mitem;
		public ModelInfo modelInfo;
		/**
		 * Passed through unchanged to the result; process here does not read it.
		 */
		public Set<String> classifySet;
		
		public ParameterImpl( String target,String mitem,ModelInfo modelInfo,Set<String> classifySet ) {
			this.target = target;
			this.mitem = mitem;
			this.modelInfo = modelInfo;
			this.classifySet = classifySet;
		}
	}

	/**
	 * Holds one item's settings in the form list screens use; the boolean flags come from
	 * Utils.isSelectedValue applied to the raw value.
	 */
	public class Header {
		public String target;
		public String lineNo;
		public String name;
		public boolean hasCondition;	// 検索KEYにする場合、TRUE ( デフォルトは FALSE )
		public boolean hasShowList;		// 一覧にする場合、TRUE ( デフォルトは FALSE )
		public String label;			// ラベル ( 表示名 )
		public String type;				// 型種別 ( number, string ...)
		public boolean isPrimaryKey;	// 主キーの場合、TRUE ( デフォルトは FALSE )
		public String foreignKey;		// この項目がマスタの主キーを外部参照している場合、モデルIDがセットされる。
		public boolean isMultiple;		// 複数選択を許可する場合、TRUE ( デフォルトは FALSE )
		public String refmodel;			// マスタ選択を許可する場合、マスタのモデルIDを保持
		public String sortKey;			// 日付時刻の一画面内におけるソートキー
		public String displayPermission; // 表示可能なアカウントのLoginＩＤ
		public String updatePermission; // 更新可能なアカウントのLoginＩＤ
		public String wizard;			// ウィザード
		public String calendarview;		// カレンダービュー
		public String mapview;			// マップビュー
		/**
		 * Index 0 holds the total view and indexes 1 to 9 hold total2 to total10; slots without a
		 * value stay null.
		 */
		public String[] totalviews = new String[10]; // 合計値ビュー
		/**
		 * Starts true, so an item without a noedit entry stays modifiable.
		 */
		public boolean isModifiable = true; // この項目を変更できる場合は true，それ以外は false
		public String note;				// 注釈
	}
	
	public class ResultImpl implements Result {
		public String target;
		public String mitem;
		public Set<String> classifySet;
		/**
		 * A copy of the model's attribute map, extended with this item's unrecognised keys;
		 * changes here leave the ModelInfo's own map untouched.
		 */
		public Map<String,String> modelInfoMap;
		public Header header = new Header();

		public ResultImpl( String target, String mitem, Set<String> classifySet, Map<String,String> modelInfoMap ) {
			this.target = target;
			this.mitem = mitem;
			this.classifySet = classifySet;
			this.modelInfoMap = modelInfoMap;
		}
	}
	
	public Parameter createParameter( String target, String mitem, ModelInfo modelInfo, Set<String> classifySet ) {
		return new ParameterImpl( target, mitem, modelInfo, classifySet );
	}
	
	@Override
	public Result process( Parameter parameter ) {
		ParameterImpl param = (ParameterImpl)parameter;

		// Copied so that the puts in the final else branch do not write into the repository's own
		// map.
		Map<String,String> modelInfoMap = new HashMap<String,String>(param.modelInfo.getModelInfoMap());
		ResultImpl result = new ResultImpl(param.target,param.mitem,param.classifySet,modelInfoMap);
		
		// header.target ends up holding a display name, not the model ID, whenever a description
		// exists.
		result.header.target = modelInfoMap.get( "model/@description" );
		if ( StringUtils.isBlank(result.header.target) ) {
			result.header.target = param.target;
		}
		result.header.name = param.mitem;
	
		Map<ModelitemInfo,String> modelitemInfoMap = param.modelInfo.getModelitemInfoMap();

		for ( Map.Entry<ModelitemInfo,String> e : modelitemInfoMap.entrySet() ) {
			// Blank values are skipped, so a blank cell never overwrites a default and never lands
			// in modelInfoMap.
			if ( StringUtils.isBlank( e.getValue() ) ) continue;

			ModelitemInfo mitemInfo = e.getKey();
			String value = e.getValue();
			if ( StringUtils.isBlank( value ) ) continue;
			// The map holds entries for every item of the model; only those belonging to the
			// requested item are used.
			if ( ! mitemInfo.getModelitemName().equals(param.mitem) ) continue;

			if ( "model/modelitem/@__linenumber".equals(mitemInfo.getKey()) ) result.header.lineNo = value;
			else
			if ( "model/modelitem/@label".equals(mitemInfo.getKey()) ) result.header.label = value;
			else if ( "model/modelitem/@type".equals(mitemInfo.getKey()) ) result.header.type = value;
			else if ( "model/modelitem/@hasConditionModel".equals(mitemInfo.getKey()) ) result.header.hasCondition = Utils.isSelectedValue( value );
			else if ( "model/modelitem/@hasListModel".equals(mitemInfo.getKey()) ) result.header.hasShowList = Utils.isSelectedValue( value );
			else if ( "model/modelitem/@primaryKey".equals(mitemInfo.getKey()) ) result.header.isPrimaryKey = Utils.isSelectedValue( value );
			else if ( "model/modelitem/@outsideKey".equals(mitemInfo.getKey()) ) result.header.foreignKey = value;
			else if ( "model/modelitem/@multiple".equals(mitemInfo.getKey()) ) result.header.isMultiple = Utils.isSelectedValue( value );
			else if ( "model/modelitem/relation/@idref".equals(mitemInfo.getKey()) ) {
				// The reference is shown as the model ID followed by the role content when one
				// exists; for example, customer with role content name becomes customer(->name).
				StringBuilder rbuf = new StringBuilder( value );
				String rcontent = modelitemInfoMap.get(new ModelitemInfo("model/modelitem/relation_storeref/@rolecontent",param.mitem) );
				if ( StringUtils.isNotBlank(rcontent) ) {
					rbuf.append("(->").append(rcontent).append(")");
				}
				result.header.refmodel = rbuf.toString();
			}
			else if ( "model/modelitem/@sortKey".equals(mitemInfo.getKey()) ) result.header.sortKey = value;
			else if ( "model/modelitem/@displayPermission".equals(mitemInfo.getKey()) ) result.header.displayPermission = value;
			else if ( "model/modelitem/@updatePermission".equals(mitemInfo.getKey()) ) result.header.updatePermission = value;
			else if ( "model/modelitem/@wizard".equals(mitemInfo.getKey()) ) result.header.wizard = value;
			else if ( "model/modelitem/@wizard".equals(mitemInfo.getKey()) ) result.header.wizard = value;
			else if ( "action/view/item/@name".equals(mitemInfo.getKey()) ) result.header.calendarview = value;
			else if ( "presentation/displaymap/item".equals(mitemInfo.getKey()) ) result.header.mapview = value;
			else if ( "action/view/item[@type=total]/@name".equals(mitemInfo.getKey()) ) result.header.totalviews[0] = value;
			else if ( "action/view/item[@type=total2]/@name".equals(mitemInfo.getKey()) ) result.header.totalviews[1] = value;
			else if ( "action/view/item[@type=total3]/@name".equals(mitemInfo.getKey()) ) result.header.totalviews[2] = value;
			else if ( "action/view/item[@type=total4]/@name".equals(mitemInfo.getKey()) ) result.header.totalviews[3] = value;
			else if ( "action/view/item[@type=total5]/@name".equals(mitemInfo.getKey()) ) result.header.totalviews[4] = value;
			else if ( "action/view/item[@type=total6]/@name".equals(mitemInfo.getKey()) ) result.header.totalviews[5] = value;
			else if ( "action/view/item[@type=total7]/@name".equals(mitemInfo.getKey()) ) result.header.totalviews[6] = value;
			else if ( "action/view/item[@type=total8]/@name".equals(mitemInfo.getKey()) ) result.header.totalviews[7] = value;
			else if ( "action/view/item[@type=total9]/@name".equals(mitemInfo.getKey()) ) result.header.totalviews[8] = value;
			else if ( "action/view/item[@type=total10]/@name".equals(mitemInfo.getKey()) ) result.header.totalviews[9] = value;
			else if ( "model/modelitem/@noedit".equals(mitemInfo.getKey()) ) result.header.isModifiable = ! Utils.isSelectedValue(value); // isModifiable と noedit では逆で意味する
			else if ( "model/modelitem/@note".equals(mitemInfo.getKey()) ) result.header.note = value;
			else {
				// The key is stored without the item name, so an item attribute whose key equals a
				// model-level key replaces that model-level value in the copy.
				result.modelInfoMap.put( mitemInfo.getKey(), value );
			}
		}
		
		// Header fields whose keys never appear keep their defaults: null strings, false flags and
		// isModifiable true.
		return result;
	}

}
