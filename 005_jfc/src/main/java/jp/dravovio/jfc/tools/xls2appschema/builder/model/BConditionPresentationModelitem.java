/*
 * Adds search-condition Modelitems to a condition presentation model. create walks every modelitem
 * name of a source model, read through the inherited con_ accessor. It keeps only items flagged
 * for a condition model, or referenced by a storeref search or a group-id item, and looks up their
 * business and presentation Modelitems in the Project. Each kept item becomes either one Modelitem
 * with the same name or, for range-capable scalar types, a pair named name+"1jshparam" and
 * name+"2jshparam" joined by an LE Consistency. Both paths use the two injected filter builders,
 * copyChartypeElement for character-type rules, and the calendar and select-input helpers for date
 * and time widgets.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.Consistency;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.NotnullForSelectPattern;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 条件モデルのpresentationを作成する
 * 
 */
@Component("BConditionPresentationModelitem")
public class BConditionPresentationModelitem extends BaseConverter {
	
	/**
	 * Applies filter settings to each generated condition Modelitem; called for every item except
	 * selfref string single items, which get commonfilter instead.
	 */
	@Autowired
	@Qualifier("filter")
	private BPresentationModelitem_filter bpm_filter;
	
	/**
	 * Run last on single condition items only, to add the option filter; the range pair never
	 * passes through it.
	 */
	@Autowired
	@Qualifier("optionfilter")
	private BPresentationModelitem_optionfilter bpm_ofilter;
	
	/**
	 * Stays false unless setConditionSameGroupUser is called; when true, single items that
	 * reference a group-id item get an extra admin-only hidden control.
	 */
	private boolean isConditionSameGroupUser = false;
	
	public void create(String modelId, Model cpmodel, Project project){
		String[] names = con_.getModelitemNames(modelId);
        for (String name : names) {
			//非実在項目は除外
			String detailType = Utils.getDetailType(modelId, name, con_);
			if(detailType == null) continue;
			
			boolean hasConditionModel = Utils.isSelectedOrIntegerValue(con_.getModelitemValue(modelId, name, "model/modelitem/@hasConditionModel"));
			if(hasConditionModel && "special-container".equals(detailType)){
				//special-containerにして、検索に含めるにチェックを入れていた場合には、
				//ここで処理してしまわないで、空の検索条件項目を想定 
				hasConditionModel = false;
			}
			
			boolean isReferencedStorerefSearch = Utils.isReferencedStorerefSearch(modelId, name, con_);
			boolean isReferencedGroupdataItemTypeJgroupid = Utils.isReferencedGroupdataItemTypeJgroupid(modelId, name, con_);
			
	        // An item passes when at least one of the three flags holds; e.g. a special-container
	        // with hasConditionModel set is dropped here unless one of the two reference checks is
	        // true.
	        if ( !(hasConditionModel || isReferencedStorerefSearch || isReferencedGroupdataItemTypeJgroupid) ){
	        	// hasConditionModel=trueでも、（ｘバーでなくテキスト入力の）隠し項目等、
	        	// 生成済みの条件モデルを参照される場合は処理をする
	        	continue;
	        }
	        
	        // smodel is the business model and pmodel its presentation counterpart; both must hold
	        // a Modelitem of this name, since sitem and pitem are read below without a null check.
	        Model smodel = AppSchemaUtil.getModel(project, modelId);
			Model pmodel = AppSchemaUtil.getModel(project, modelId, "presentation");
			Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
			Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
			
			//範囲検索か
			boolean rangeConditionPresentation = Utils.getRangeConditionVariable(modelId, name, detailType, con_);
			//コンボボックス且つx重
			boolean isDualSelectInput = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "presentation/displayitem/@dualSelectInput"));
			
			// Controls gathered here are filtered later: only those whose type is hidden are
			// copied into the condition items.
			List<Control> controls = new ArrayList<Control>();
			//データ型がstring/date/dateTime/byte/short/int/long/float/doubleで、非多重、上限下限検索に含めるにチェックなしの場合ｘ重検索条件にはしない
			//constraintがある場合もｘ重検索条件にしない
			boolean hasConstraint = false;
			// hasConstraint is used only to suppress the Notnull elements added in both branches
			// below.
			for(IModelitemChoice imc : sitem.getContent()){
				if(imc instanceof Constraint){
					hasConstraint = true;
				}
			}
			
			// 検索に利用を許可しない場合
        	if (!con_.existsKeyInModelitem(modelId, name, "model/modelitem/@displayPermissionForSearch")){
        		
        		///////////////////////////////////////////////////
				// presentationモデルから、権限制御を取得
				// 「通常」コントロールを検索にも用いる場合は
				// 本モデルのみに存在するコントロールのみ取得する
				///////////////////////////////////////////////////
        		boolean useCondition = false;
        		// One control with a non-blank condition attribute on the presentation item, or on
        		// its parent part when the name has a child part, means none of the normal
        		// controls are reused.
        		for(IModelitemChoice imc : pitem.getContent()){
					if(!(imc instanceof Control)) continue;
					Control _control = (Control)imc;
					if(StringUtils.isNotBlank(_control.getCondition())){
						useCondition = true;
						break;
					}
				}
				
        		if(!useCondition){
        			if(AppSchemaUtil.hasChildPart(name)){
        				//子部品が含まれている場合は、親部品も検索
						String parentname = AppSchemaUtil.getParentPart(name);
						Modelitem parent_pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
						for(IModelitemChoice imc : parent_pitem.getContent()){
							if(!(imc instanceof Control)) continue;
							Control _control = (Control)imc;
							if(StringUtils.isNotBlank(_control.getCondition())){
								useCondition = true;
								break;
							}
						}
					}
        		}
        		
				if(!useCondition){
					// With no conditional control anywhere, every Control of the item and then of
					// its parent part is collected, in that order.
					for(IModelitemChoice imc : pitem.getContent()){
						if(imc instanceof Control){
							controls.add((Control)imc);
						}
					}
					
					if(!useCondition && AppSchemaUtil.hasChildPart(name)){
						//子部品が含まれている場合は、親部品も検索
						String parentname = AppSchemaUtil.getParentPart(name);
						Modelitem parent_pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
						for(IModelitemChoice imc : parent_pitem.getContent()){
							if(imc instanceof Control){
								controls.add((Control)imc);
							}
						}
					}
				}
			} else {
				// When the search-permission key exists, hidden controls are built from that key
				// for the item and its parent part instead; a null result adds nothing.
				Control control_hidden = BPresentationModelitem_control.createControlElement(con_, modelId, name, "model/modelitem/@displayPermissionForSearch", "hidden");
				if(control_hidden != null) {
					controls.add(control_hidden);
				}
				if(AppSchemaUtil.hasChildPart(name)){
					//子部品が含まれている場合は、親部品も検索
					String parentname = AppSchemaUtil.getParentPart(name);
					control_hidden = BPresentationModelitem_control.createControlElement(con_, modelId, parentname, "model/modelitem/@displayPermissionForSearch", "hidden");
					if(control_hidden != null){
						controls.add(control_hidden);
					}
				}
			}
			
			String type = Utils.convertDetailType2AppSchemaType(detailType);
			

        	//データ型を取得
        	String modelitem_type = Utils.getModelitemType(modelId, name, con_);
        	
			// Both widget settings are computed once and shared by both branches; outside date,
			// dateTime, time and special-storeref-ref items they come back false and null.
			boolean isCalendarinput = setCalendarinputForSearch(modelId, name,type, detailType);
			String selectinputForSearch = setSelectinputForSearch(modelId, name,type, detailType);
        	
        	//範囲検索条件の生成をするかの判定
        	
        	if( !("string".equals(modelitem_type) || "date".equals(modelitem_type) || "dateTime".equals(modelitem_type)
	        		|| "byte".equals(modelitem_type) || "short".equals(modelitem_type)|| "int".equals(modelitem_type)|| "long".equals(modelitem_type)	|| "float".equals(modelitem_type) || "double".equals(modelitem_type) )
					//多重を含む場合は生成しない
	        		|| (AppSchemaUtil.hasChildPart(name) && !"hibernate".equals(smodel.getStorage()))
	        		|| sitem.getMultiple()
	        		//業務モデルで「exchangeModel/@isRangeConditionを選択した場合
	        		|| !rangeConditionPresentation
	        		//出力条件にconditionオプションがついている場合
	        		|| Utils.hasCondition(modelId, name, con_)
	        		)
	        {
	        	//検索はx重条件としない
	        	//Modelitem生成
				Modelitem cpitem = new Modelitem();
				// Single-item case: data type outside string, date, dateTime, byte, short, int,
				// long, float and double; a child-part name when storage is not hibernate; a
				// multiple item; no range presentation; or a condition option. E.g. a time item,
				// or an int item marked multiple, ends here, while a plain int range item goes to
				// the pair branch.
				cpitem.setName(name); //nameは変えない
				cpitem.setLabel(pitem.getLabel());

				boolean isSelfref = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/selfref"));
				if(isSelfref && "string".equals(type)){
					//selfref指定(=ツリーコントローラだったり継承系ユーザコントロールなど)の場合はfilterはcommonfilterにする
					//ここは比較項目などは考慮しない
					cpitem.setFilter("commonfilter");
				}else{
					bpm_filter.process(modelId, detailType, cpitem, cpmodel, project);
				}
				//dateの場合は自動フォーマット設定を含める
				if( ("date".equals(type) || "special-storeref-ref".equals(detailType))
						&& pitem.getDateautoformat()){
					cpitem.setDateautoformat(pitem.getDateautoformat());
				}
				// Calendar and select-input flags apply only to date-like items here; a time item
				// gets its selectinput from the next check instead.
				if("date".equals(type) || "dateTime".equals(type) || "special-storeref-ref".equals(detailType)){
					if(isCalendarinput){
						cpitem.setCalendarinput(isCalendarinput);
					}
					if(StringUtils.isNotBlank(selectinputForSearch)){
						cpitem.setSelectinput(selectinputForSearch);
					}
				}
				//add model/modelitem/@selectinput
				if((("time".equals(modelitem_type) || "special-storeref-ref".equals(detailType)) && StringUtils.isNotBlank(selectinputForSearch))){
					cpitem.setSelectinput(selectinputForSearch);
				}
				
	        	//業務項目でnotnullがついていたらそれもつける
				Set<NotnullForSelectPattern> notnullsSet = Utils.getNotnullForSelect(modelId, name, con_);
				// The single item gets notnull for Single or Lower patterns. The warning flag is
				// set when Single_Warn is present, or when Lower_Warn is present without Single or Lower.
				if(notnullsSet.size() > 0 && !hasConstraint){
					if(		notnullsSet.contains(NotnullForSelectPattern.Single)
							|| notnullsSet.contains(NotnullForSelectPattern.Single_Warn)
							|| notnullsSet.contains(NotnullForSelectPattern.Lower)
							|| notnullsSet.contains(NotnullForSelectPattern.Lower_Warn)
						){
						
						Notnull notnull = new Notnull();
						cpitem.addContent(notnull);
						// E.g. {Lower_Warn} gives a warning notnull, while {Single, Lower_Warn}
						// gives a plain one; Upper patterns alone add nothing to the single item.
						if(notnullsSet.contains(NotnullForSelectPattern.Single_Warn)
								|| (notnullsSet.contains(NotnullForSelectPattern.Lower_Warn)
									&& !notnullsSet.contains(NotnullForSelectPattern.Single)
									&& !notnullsSet.contains(NotnullForSelectPattern.Lower))){
							notnull.setWarning(true);
						}
					}
				}
				
				// chartype
				copyChartypeElement(modelId, detailType, cpitem, pitem, cpmodel, project, selectinputForSearch,  type);
								
				//コントロール(hiddenのみ。修正時に使う見込み)
				for(Control control : controls){
					if(control == null || !"hidden".equals(control.getType())){
						//hidden以外は「検索に含めない」系なので除外。いずれ他の使い道ができたら変える
						continue;
					}
					Control n_control = null;
					//クローンコピー(渡してしまうことが多いので)
					try {
						// A new Control is built from the source control's document form, falling
						// back to the Control-argument constructor when parser configuration
						// fails.
						n_control = new Control(control.makeDocument());
					} catch (ParserConfigurationException pce) {
						n_control = new Control(control);
					}
					cpitem.addContent(n_control);
				}
				
				//[user]jgroupid判定 同じグループのユーザしか併用条件非表示とするオプションの場合対応
				if(this.isConditionSameGroupUser){
					// The group-id reference is checked again here; the added control gives the
					// admin permname all actions and appears only when the flag was set through
					// setConditionSameGroupUser.
					if(Utils.isReferencedGroupdataItemTypeJgroupid(modelId, name, con_)){
						Control _control = new Control();
						_control.setType("hidden");
						_control.setPermname("admin");
						_control.setPermactions("all");
						cpitem.addContent(_control);
					}
				}
				
				bpm_ofilter.process(modelId, detailType, cpitem, cpmodel, project);//カンマ編集オプション追加
				
				//modelにmodelitemを追加
				cpmodel.addContent(cpitem);
				
	        }else{
		        
	        	/*
				<!-- 範囲検索条件は、formに、name+"1jshparam"とname+"2jshparam"と２つ作る。その２つが大小比較すべきものであることを示すために、Consistencyをつけている。 -->
				<Modelitem name="field1jshparam" />
				<Modelitem name="field2jshparam" />
				*/
	        	
				//Modelitem生成
				Modelitem cpitem1 = new Modelitem();
				// Item 1 holds the lower bound and item 2 the upper bound; for a field named
				// amount they become amount1jshparam and amount2jshparam.
				cpitem1.setName(name + "1jshparam");
				cpitem1.setLabel(pitem.getLabel());
				// Label suffix for item 1: suffix.1 for string; suffix.1 for date or dateTime only
				// with dual select input, otherwise no suffix; suffix.3 for all other types.
				if("string".equals(modelitem_type)){
					cpitem1.setLabel(cpitem1.getLabel() + rman.getValue("r.model.modelitem.condition.suffix.1"));
				}else if("date".equals(modelitem_type) || "dateTime".equals(modelitem_type)){
					if(isDualSelectInput){
						// コンボボックスの場合はx重条件とする
						cpitem1.setLabel(cpitem1.getLabel() + rman.getValue("r.model.modelitem.condition.suffix.1"));
					}
				}else{
					cpitem1.setLabel(cpitem1.getLabel() + rman.getValue("r.model.modelitem.condition.suffix.3"));
				}
				
				bpm_filter.process(modelId, detailType, cpitem1, cpmodel, project);
				//dateの場合は自動フォーマット設定を含める
				if("date".equals(modelitem_type) && pitem.getDateautoformat()){
					cpitem1.setDateautoformat(pitem.getDateautoformat());
				}
				// Non-date types copy chartype with no select input, so the date-chartype rule in
				// copyChartypeElement cannot fire; date types instead get zero clear, the calendar
				// and select-input widgets, and a chartype that may fall back to date.
				if( !("date".equals(modelitem_type) || "dateTime".equals(modelitem_type))){
					//chartypeは「日付」以外の場合だけ
					copyChartypeElement(modelId, detailType, cpitem1, pitem, cpmodel, project, null, null);
				}else{
					//0クリアをつける
					cpitem1.setZeroClear(true);
					
					if(isCalendarinput){
						cpitem1.setCalendarinput(isCalendarinput);
					}
					if(StringUtils.isNotBlank(selectinputForSearch)){
						cpitem1.setSelectinput(selectinputForSearch);
					}
					copyChartypeElement(modelId, detailType, cpitem1, pitem, cpmodel, project,selectinputForSearch,  type);
				}

				//コントロール(hiddenのみ。修正時に使う見込み)
				for(Control control : controls){
					if(control == null || !"hidden".equals(control.getType())){
						//hidden以外は「検索に含めない」系なので除外。いずれ他の使い道ができたら変える
						continue;
					}
					Control n_control = null;
					//クローンコピー(渡してしまうことが多いので)
					try {
						n_control = new Control(control.makeDocument());
					} catch (ParserConfigurationException pce) {
						n_control = new Control(control);
					}
					cpitem1.addContent(n_control);
				}
				
				//業務項目でnotnullがついていたらそれもつける(↑と下手前)
				Set<NotnullForSelectPattern> notnullsSet = Utils.getNotnullForSelect(modelId, name, con_);
				// Only lower-bound patterns put a Notnull on item 1; e.g. {Lower, Upper_Warn}
				// gives item 1 a plain notnull and item 2 a warning one.
				if(notnullsSet.size() > 0 && !hasConstraint){
					if(		notnullsSet.contains(NotnullForSelectPattern.Lower)
							|| notnullsSet.contains(NotnullForSelectPattern.Lower_Warn)
						){
						
						Notnull notnull = new Notnull();
						cpitem1.addContent(notnull);
						if(notnullsSet.contains(NotnullForSelectPattern.Lower_Warn)){
							notnull.setWarning(true);
						}
					}
				}
				

				//大小比較のためのconsistencyチェック
				{
					// The Consistency asks that item 1 be less than or equal to the item named by
					// its target, item 2, with null values ignored.
					Consistency consistency = new Consistency();
					consistency.setCond("LE");
					//nullは無視する
					consistency.setIgnoreNull(true);
					consistency.setTarget(name + "2jshparam");
					cpitem1.addContent(consistency);
				}
				
				//Modelitem生成
				Modelitem cpitem2 = new Modelitem();
				cpitem2.setName(name + "2jshparam");
				cpitem2.setLabel(pitem.getLabel());
				// Item 2 always carries a suffix: suffix.2 for string, date and dateTime
				// regardless of dual select input, and suffix.4 for all other types.
				if("string".equals(modelitem_type) || "date".equals(modelitem_type) || "dateTime".equals(modelitem_type)){
					cpitem2.setLabel(cpitem2.getLabel() + rman.getValue("r.model.modelitem.condition.suffix.2"));
				}else{
					cpitem2.setLabel(cpitem2.getLabel() + rman.getValue("r.model.modelitem.condition.suffix.4"));
				}
				
				bpm_filter.process(modelId, detailType, cpitem2, cpmodel, project);
				//dateの場合は自動フォーマット設定を含める
				if("date".equals(modelitem_type) && pitem.getDateautoformat()){
					cpitem2.setDateautoformat(pitem.getDateautoformat());
				}
				// Same chartype and widget rules as item 1.
				if( !("date".equals(modelitem_type) || "dateTime".equals(modelitem_type))){
					//chartypeは「日付」以外の場合だけ
					copyChartypeElement(modelId, detailType, cpitem2, pitem, cpmodel, project, null, null);
				}else{
					//0クリアをつける
					cpitem2.setZeroClear(true);
					
					if(isCalendarinput){
						cpitem2.setCalendarinput(isCalendarinput);
					}
					if(StringUtils.isNotBlank(selectinputForSearch)){
						cpitem2.setSelectinput(selectinputForSearch);
					}
					copyChartypeElement(modelId, detailType, cpitem2, pitem, cpmodel, project,selectinputForSearch,  type);
				}

				//コントロール(hiddenのみ。修正時に使う見込み)
				for(Control control : controls){
					if(control == null || !"hidden".equals(control.getType())){
						//hidden以外はおそらくgeneratableがtrueではない＝「検索に含めない」系なので除外。いずれ他の使い道ができたら変える
						continue;
					}
					Control n_control = null;
					//クローンコピー(渡してしまうことが多いので)
					try {
						n_control = new Control(control.makeDocument());
					} catch (ParserConfigurationException pce) {
						n_control = new Control(control);
					}
					cpitem2.addContent(n_control);
				}
				
				//業務項目でnotnullがついていたらそれもつける(↑と下手右)
				if(notnullsSet.size() > 0 && !hasConstraint){
					// Only upper-bound patterns put a Notnull on item 2; notnullsSet is the same
					// set read for item 1.
					if(		notnullsSet.contains(NotnullForSelectPattern.Upper)
							|| notnullsSet.contains(NotnullForSelectPattern.Upper_Warn)
						){
						
						Notnull notnull = new Notnull();
						cpitem2.addContent(notnull);
						if(notnullsSet.contains(NotnullForSelectPattern.Upper_Warn)){
							notnull.setWarning(true);
						}
					}
				}

				//modelにmodelitemを追加
				cpmodel.addContent(cpitem1);
				// Item 1 is added before item 2, so the pair appears in lower-then-upper order in
				// the condition model.
				cpmodel.addContent(cpitem2);
	        }
        }
	}

	/**
	 * Returns true only for date, dateTime or special-storeref-ref items whose
	 * calendarinputForSearch value equals the option-1 value from ropt; despite the name, nothing
	 * is stored.
	 */
	private boolean setCalendarinputForSearch(final String modelId, final String name, String type, String detailType) {
		if("date".equals(type) || "dateTime".equals(type) || "special-storeref-ref".equals(detailType)){
			String value = con_.getModelitemValue(modelId, name, "model/modelitem/@calendarinputForSearch");
			if(ropt.getValue("OPTION_model_modelitem_calendarinput_1_value").equals(value)){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Builds the search select-input string in two stages. The date stage picks the Y:, YM: or
	 * YMD: prefix from calendarinputForSearch, matching either the R6 or the plain option value,
	 * and passes calendarinputForSearch_2 to the formatter; the time stage does the same with H:,
	 * HM: or HMS: from the selectinput=Hm keys.
	 */
	private String setSelectinputForSearch(final String modelId, final String name, String type, String detailType){
		
		String selectinputForSearch = null;
		
		if("date".equals(type) || "dateTime".equals(type) || "special-storeref-ref".equals(detailType)){
			
			String cal4s_value = con_.getModelitemValue(modelId, name, "model/modelitem/@calendarinputForSearch");
			String cal4s_value2 = con_.getModelitemValue(modelId, name, "model/modelitem/@calendarinputForSearch_2");
			
			if(  ropt.getValue("OPTION_model_modelitem_calendarinput_2_value_R6").equals(cal4s_value)
					|| ropt.getValue("OPTION_model_modelitem_calendarinput_2_value").equals(cal4s_value)
					){
				//selectinput = Ｙ:
				selectinputForSearch = Utils.printSelectinputForDate("Y:",cal4s_value2);
			}else if(  ropt.getValue("OPTION_model_modelitem_calendarinput_3_value_R6").equals(cal4s_value)
					|| ropt.getValue("OPTION_model_modelitem_calendarinput_3_value").equals(cal4s_value)
				    ){
				//selectinput = ＹＭ:
				selectinputForSearch = Utils.printSelectinputForDate("YM:",cal4s_value2);
			}else if(  ropt.getValue("OPTION_model_modelitem_calendarinput_4_value_R6").equals(cal4s_value)
					|| ropt.getValue("OPTION_model_modelitem_calendarinput_4_value").equals(cal4s_value)
				    ){
				//selectinput = ＹＭＤ:
				selectinputForSearch = Utils.printSelectinputForDate("YMD:",cal4s_value2);
			}else{
				//selectinputForSearch = 使わない場合
				
				// x重の条件提示の場合 レンジセレクタを使う
				if(Utils.isRangeCondition(modelId, name, con_)){
					// 範囲指定の条件ではない コントローラーなかったら inputとする
					if(!Utils.hasCondition(modelId, name, con_)){
						// With no calendar option, a range-condition item without a condition
						// option gets the plain input selector.
						selectinputForSearch = "input";
					}
				}
			}
			
		}
		// special-storeref-ref passes both stages, so a matching time option overwrites any date
		// value, while a non-matching one leaves it unchanged.
		if("time".equals(type) || "special-storeref-ref".equals(detailType)){
			String time_value = con_.getModelitemValue(modelId, name, "model/modelitem/@selectinput=Hm");
			String time_value2 = con_.getModelitemValue(modelId, name, "model/modelitem/@selectinput=Hm_2");
			
			if(  ropt.getValue("OPTION_model_modelitem_selectinput_Hm_1_value_R6").equals(time_value)
					|| ropt.getValue("OPTION_model_modelitem_selectinput_Hm_1_value").equals(time_value)
					){
				//時のみ(分丸め)
				selectinputForSearch = Utils.printSelectinputForTime("H:",time_value2);
			}else if(  ropt.getValue("OPTION_model_modelitem_selectinput_Hm_2_value_R6").equals(time_value)
					|| ropt.getValue("OPTION_model_modelitem_selectinput_Hm_2_value").equals(time_value)
					){
				//時分（分丸め）
				selectinputForSearch = Utils.printSelectinputForTime("HM:",time_value2);
			}else if(  ropt.getValue("OPTION_model_modelitem_selectinput_Hm_3_value_R6").equals(time_value)
					|| ropt.getValue("OPTION_model_modelitem_selectinput_Hm_3_value").equals(time_value)
					){
				//時分秒（分丸め・秒丸め）
				selectinputForSearch = Utils.printSelectinputForTime("HMS:",time_value2);
			}
		}
		// Null when no stage matched, which callers treat as no select input through isNotBlank.
		return selectinputForSearch;
	}

	/**
	 * Chartype作成
	 * 
	 * @param modelId
	 * @param detailType
	 * @param cpitem
	 * @param pitem
	 * @param cpmodel
	 * @param project
	 * @param selectinputForSearch
	 * @param type
	 */
	private void copyChartypeElement(String modelId, String detailType, Modelitem cpitem, Modelitem pitem,
			Model cpmodel, Project project, String selectinputForSearch, String type) {
		
		// Builds the presentation item's chartypes, then copies them as new Chartype elements
		// carrying only warning and content, using the first rule below that applies.
		List<Chartype> clist = BPresentationModelitem_chartype.createChartypeList(modelId,detailType, pitem, cpmodel, con_, null, project);
		boolean outputChartype = false;
		// Rule 1: a list of exactly one chartype with a positive minimum length is copied on its
		// own.
		if(clist.size() == 1){
			Chartype ct = clist.get(0);
			if(ct.getMinlength() > 0){
				Chartype ct_n = new Chartype();
				if(ct.getWarning()){
					ct_n.setWarning(true);
				}
				ct_n.setContent(ct.getContent());
				cpitem.addContent(ct_n);
				outputChartype = true;
			}
		}
		
		if(!outputChartype){
			// Rule 2: a date item with a search select input gets a single date chartype, and the
			// built list is not copied.
			if(StringUtils.isNotBlank(selectinputForSearch) && "date".equals(type)){
				// 選択範囲指定の時はdateとする
				Chartype ct_n = new Chartype();
				ct_n.setContent("date");
				cpitem.addContent(ct_n);
				outputChartype = true;
			}
		}
		
		if(!outputChartype){
			// Rule 3: every chartype in the list is copied in order, and an empty list adds
			// nothing; e.g. one chartype with minlength 0 on a non-date item lands here and is
			// copied the same way.
			for(Chartype ct : clist){
				Chartype ct_n = new Chartype();
				if(ct.getWarning()){
					ct_n.setWarning(true);
				}
				ct_n.setContent(ct.getContent());
				cpitem.addContent(ct_n);
			}
		}
	}

	/**
	 * 併用条件の際「同じグループを使うユーザ」　のみの場合セット
	 * @param isConditionSameGroupUser
	 */
	public void setConditionSameGroupUser(boolean isConditionSameGroupUser) {
		// Read by create for each single item, so it has to be called before create to take
		// effect.
		this.isConditionSameGroupUser = isConditionSameGroupUser;
	}
}
