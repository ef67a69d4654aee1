/*
 * Builds a selectinput string for date, dateTime, time and special-storeref-ref items from their
 * calendarinput and selectinput=Hm cells, then sets it on the presentation item. Date-like types
 * are tried first: the calendarinput value chooses a Y:, YM:, YMD: or YMDHMS: label, which
 * Utils.printSelectinputForDate combines with calendarinput_2. Only if that leaves selectinput
 * null are time and special-storeref-ref items tried against selectinput=Hm. That value chooses
 * H:, HM: or HMS: for Utils.printSelectinputForTime, together with selectinput=Hm_2.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component(value = "selectinput")
public class BPresentationModelitem_selectinput extends BModelitemProcessor {

	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project papp) {
		// 日付・時刻項目である場合
		// setSelectinput対象は以下
		if (!("date".equals(detailType)
				|| "dateTime".equals(detailType)
				|| "time".equals(detailType)
				|| "special-storeref-ref".equals(detailType))) {
			return;
		}

		String toplabel = null;
		// selectinputに設定すべき
		String selectinput = null;

		String cal_value = con_.getModelitemValue(modelId, pitem.getName(),
				"model/modelitem/@calendarinput");
		String cal_value2 = con_.getModelitemValue(modelId, pitem.getName(),
				"model/modelitem/@calendarinput_2");
		
		String time_value = con_
				.getModelitemValue(modelId, pitem.getName(),
						"model/modelitem/@selectinput=Hm");
		String time_value2 = con_
				.getModelitemValue(modelId, pitem.getName(),
						"model/modelitem/@selectinput=Hm_2");
		
		if (("date".equals(detailType) || "dateTime"
				.equals(detailType) || "special-storeref-ref".equals(detailType))) {
			if (StringUtils.isNotBlank(cal_value)) {
				// Each option is matched against two configured values, the R6-suffixed key and
				// the plain key, so either form selects the same label; a calendarinput value
				// matching neither key of any option leaves selectinput null.
				if (ropt.getValue("OPTION_model_modelitem_calendarinput_2_value_R6").equals(cal_value) 
					|| ropt.getValue("OPTION_model_modelitem_calendarinput_2_value").equals(cal_value)
				) {
					toplabel = "Y:";
					selectinput = Utils
							.printSelectinputForDate(toplabel,cal_value2);
				} else if (ropt.getValue("OPTION_model_modelitem_calendarinput_3_value_R6").equals(cal_value)
					|| ropt.getValue("OPTION_model_modelitem_calendarinput_3_value").equals(cal_value)			
				) {
					toplabel = "YM:";
					selectinput = Utils
							.printSelectinputForDate(toplabel,cal_value2);
				} else if (ropt.getValue("OPTION_model_modelitem_calendarinput_4_value_R6").equals(cal_value)
					|| ropt.getValue("OPTION_model_modelitem_calendarinput_4_value").equals(cal_value)
					) {

					// Mobileで dateTimeが来たときには YMDHMS:を付与する必要あり
					if(Utils.isMobile(modelId, con_)
							&& "dateTime".equals(detailType)){
						toplabel = "YMDHMS:";
					}else{
						toplabel = "YMD:";
					}
					selectinput = Utils
							.printSelectinputForDate(toplabel,cal_value2);
				}
			}
		}

		// A special-storeref-ref item whose calendarinput already produced a string never reaches
		// the time options, so the date setting wins over selectinput=Hm.
		if (selectinput == null
				&& ("time".equals(detailType)
						|| "special-storeref-ref".equals(detailType)) ) {

			if (ropt.getValue(
					"OPTION_model_modelitem_selectinput_Hm_1_value_R6").equals(time_value)
				|| ropt.getValue(
					"OPTION_model_modelitem_selectinput_Hm_1_value").equals(time_value)	
			) {
				toplabel = "H:";
				selectinput = Utils
						.printSelectinputForTime(toplabel,time_value2);
			} else if (ropt.getValue(
					"OPTION_model_modelitem_selectinput_Hm_2_value_R6").equals(time_value)
				|| ropt.getValue(
					"OPTION_model_modelitem_selectinput_Hm_2_value").equals(time_value)	
			) {
				toplabel = "HM:";
				selectinput = Utils
						.printSelectinputForTime(toplabel,time_value2);
			} else if (ropt.getValue(
					"OPTION_model_modelitem_selectinput_Hm_3_value_R6").equals(time_value)
				|| ropt.getValue(
					"OPTION_model_modelitem_selectinput_Hm_3_value").equals(time_value)			
				) {
				toplabel = "HMS:";
				selectinput = Utils
						.printSelectinputForTime(toplabel,time_value2);
			}
		}

		// When nothing matched, the item's existing selectinput is left as it was rather than
		// cleared.
		if (selectinput != null) {
			pitem.setSelectinput(selectinput);
		}

	}

}
