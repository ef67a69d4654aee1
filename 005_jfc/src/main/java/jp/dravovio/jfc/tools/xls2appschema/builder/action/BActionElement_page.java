/*
 * Adds a Page element that sets the list page size and, where a comma-separated list is
 * configured, the selectable sizes. Static models get a fixed 100 and reportList gets -1. Other
 * action types parse the model option: updateList reads actionUpdateListPageOption and every other
 * type reads actionShowListPageOption.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("page") 
public class BActionElement_page extends BActionElement {
	/**
	 * Page size, and the only option offered, for static models.
	 */
	public static final int MAX_VALUE = 100;
	
	public void create(String modelId, ActionType actionType, Action action, Project project) {
		Page page = new Page();
        
        // The static check runs before the action type is looked at, so a static model's
        // reportList also gets 100.
        Model smodel = AppSchemaUtil.getModel(project, modelId);
        if (smodel.getStatic()) {
            page.setSize(MAX_VALUE);
            page.setOption(String.valueOf(MAX_VALUE));
            action.addContent(page);
            return;
        }
        String option_str = null;
        //model@actionShowListPageOption単画面のリスト選択ページの初期表示
		int pageSize = 10;
		// Title of the option, used only in the error message below.
		String msg = null;
		if (actionType == ActionType.reportList) {
			// reportList gets size -1 and no option, without reading any model setting.
			page.setSize(-1);
		    action.addContent(page);
			return;
		} else 
		if (actionType == ActionType.updateList) {
			option_str = con_.getModelValue(modelId, "model/@actionUpdateListPageOption");
			msg = rman.getValue("r.model.actionUpdateListPageOption.title");
		} else {
			option_str = con_.getModelValue(modelId, "model/@actionShowListPageOption");
			msg = rman.getValue("r.model.actionShowListPageOption.title");
		}
        // An empty or missing option falls back to 10; the initial pageSize is only replaced when
        // the parsed value is an integer.
        if (option_str == null || option_str.length() == 0) {
        	option_str = "10";
        }
		String pageSize_str = null;
        // With a comma after the first character, the whole list is kept as the options and its
        // first entry is the size. So 20,50,100 gives size 20 with option 20,50,100, while 30
        // gives size 30 and no option. A leading comma is not split and fails the integer check.
        if (option_str.indexOf(",") > 0) {
            if (option_str != null) {
                page.setOption(option_str);
            }
            pageSize_str = StringUtil.partString(option_str, 0, ",");
        } else {
            pageSize_str =  option_str;
        }
        // A blank first entry adds no page and reports nothing; any other non-integer reports an
        // error with the model id, option title and raw option, and adds no page.
        if (Utils.isInteger(pageSize_str)) {
        	pageSize = StringUtil.intValue(pageSize_str);
            page.setSize(pageSize);
            action.addContent(page);
        } else {
        	// 先頭の値が整数でない場合は1ページの最大行数が取れないためエラーとする
        	if (StringUtils.isNotBlank(pageSize_str)) {
        		getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_page.create", 
                		new Object[]{modelId, msg, option_str}));
        		return;
        	}
        }

	}
}
