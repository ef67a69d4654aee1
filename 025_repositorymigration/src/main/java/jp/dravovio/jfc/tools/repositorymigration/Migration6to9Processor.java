/*
 * Adds further edits on top of Migration6to8Processor's conversion of model and model-item
 * Properties. Each convert overload calls super first and then overwrites or fills keys in the
 * same object, so values set here take precedence over the parent's. getSkippableModelIds adds one
 * id to the parent's skip list.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.tools.repository.Properties;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class Migration6to9Processor extends Migration6to8Processor {

	public Migration6to9Processor(File r6folder, File r8folder) throws Exception {
		super(r6folder, r8folder);
	}
	
	/**
	 * ArrayUtils.add returns a new String[] one element longer and leaves the parent's array
	 * unchanged. A null parent list yields an array holding only "jholiday".
	 */
	protected String[] getSkippableModelIds(Properties modelProp) {
		String[] ary = super.getSkippableModelIds(modelProp);
		ary = (String[]) ArrayUtils.add(ary, "jholiday");
		return ary;
	}
	
	public void convert(File src, File dest, Properties modelProp) {
		super.convert(src, dest, modelProp);
		
		// CSSLayout for most system models, HTMLTable otherwise
		String modelId = modelProp.getProperty("model/@id");
		String layout = null;
		// The output method is overwritten whatever was stored before. A JFCUtils system model
		// gets CSSLayout unless it is one of the three listed ids, which get HTMLTable, and every
		// non-system model gets HTMLTable.
		if (JFCUtils.isSystemModel(modelId)) {
			if (modelId.equals("jfcproxy_setting") 
					|| modelId.equals("jfcsuspendworkstate") 
					|| modelId.equals("jfcmodel4dm")) {
				layout = "HTMLTable";
			} else {
				layout = "CSSLayout";
			}
		} else {
			layout = "HTMLTable";
		}
		modelProp.setProperty("presentation/layout/@outputmethod", layout);
		
		// modelId
		if (modelId.indexOf("_002f") >= 0 
				|| modelId.indexOf("_005b") >= 0 
				|| modelId.indexOf("_005d") >= 0 
				|| modelId.indexOf("_0040") >= 0) {
			// This only logs an error; the model is neither skipped nor renamed.
			getLogger().error(rman.getValue("rule.modelId.BR11459c8", modelId));
		}
		
		// jgroup
//		Use jumplink for showList and updateList by default.
		if (modelId.equals("jgroup")) {
			// Only the jgroup model gets both move-button jumplink flags forced on.
			modelProp.setProperty("presentation/layout/panel/movebutton/@useJumplinkForShowList", "true");
			modelProp.setProperty("presentation/layout/panel/movebutton/@useJumplinkForUpdateList", "true");
		}
	}
	
	public void convert(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
		super.convert(modelProp, modelItemProp, modelId, itemName);
		
		// The item name gets the same four-marker check and is reported together with its model
		// id.
		if (itemName.indexOf("_002f") >= 0 
				|| itemName.indexOf("_005b") >= 0 
				|| itemName.indexOf("_005d") >= 0 
				|| itemName.indexOf("_0040") >= 0) {
			getLogger().error(rman.getValue("rule.modelitem.BR11459c8", new Object[]{modelId, itemName}));
		}
		
		// imageSize
		//  blank 
		if (StringUtils.isBlank(modelItemProp.getProperty("presentation/displayitem/@imageheightForshow"))) {
			// isBlank covers null, empty and whitespace-only values, so a missing or "  " height
			// becomes an empty string while "120" is kept. The next three checks do the same for
			// the other sizes.
			modelItemProp.setProperty("presentation/displayitem/@imageheightForshow", "");
		}
		if (StringUtils.isBlank(modelItemProp.getProperty("presentation/displayitem/@imageheightForshowList"))) {
			modelItemProp.setProperty("presentation/displayitem/@imageheightForshowList", "");
		}
		if (StringUtils.isBlank(modelItemProp.getProperty("presentation/displayitem/@imagewidthForshow"))) {
			modelItemProp.setProperty("presentation/displayitem/@imagewidthForshow", "");
		}
		if (StringUtils.isBlank(modelItemProp.getProperty("presentation/displayitem/@imagewidthForshowList"))) {
			modelItemProp.setProperty("presentation/displayitem/@imagewidthForshowList", "");
		}
		
		// dateTime
		//  datePicker only
		if (ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_2_value").equals(modelItemProp.getProperty("model/modelitem/@type"))) {
			// This applies only when the item's type equals ropt's dateTime option value; any
			// earlier search calendar input is replaced.
			modelItemProp.setProperty("model/modelitem/@calendarinputForSearch", "datePicker");
		}
		
	}
	
}
