/*
 * Fills the Uploadupdate element of an action from the model's upload-update settings, reusing an
 * element already on the action or adding a new one. force_save_refitem and get_object_at_delete
 * are always written as true or false. check_primarykey_header, updateuserid and updatetime are
 * touched only when the model defines their keys, and the latter two only to switch them off. Lock
 * type, updatereadonly and csv_encoding come last, with updatereadonly falling back from the model
 * to the project and then to true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Uploadupdate;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("uploadupdate")
public class BActionElement_uploadupdate extends BActionElement {

	@Override
	public void create(String modelId, ActionType actionType, Action action,
			Project project) {

		Uploadupdate uploadupdate = AppSchemaUtil.getUploadupdate(action);
        // When AppSchemaUtil.getUploadupdate returns an existing element it is updated in place,
        // so values already on it remain unless overwritten here.
        if (uploadupdate == null) {
            uploadupdate = new Uploadupdate();
		    action.addContent(uploadupdate);
        }

    	{
    		/** force_save_refitem対応 */
    		boolean isForceSaveRefitem = Utils.isSelectedValue(con_.getModelValue(modelId,"action/uploadupdate/@force_save_refitem"));
		    if(isForceSaveRefitem){
		    	uploadupdate.setForceSaveRefitem(true);
		    }else {
		    	uploadupdate.setForceSaveRefitem(false);
		    }
		}

		{
			/** check_primarykey_header対応 */

			final String CheckPrimarykeyHeaderKey = "action/uploadupdate/@check_primarykey_header";

			if(con_.existsKeyInModel(modelId, CheckPrimarykeyHeaderKey)){
				boolean isCheckPrimarykeyHeader = Utils.isSelectedValue(con_.getModelValue(modelId,"action/uploadupdate/@check_primarykey_header"));
				if(isCheckPrimarykeyHeader){
					uploadupdate.setCheckPrimarykeyHeader(true);
				}else{
					uploadupdate.setCheckPrimarykeyHeader(false);
				}
			}
		}

		{
			/** updateuserid対応 */

			if(con_.existsKeyInModel(modelId, "action/uploadupdate/@updateuserid")){
				boolean isUpdateuserid = Utils.isSelectedValue(con_.getModelValue(modelId,"action/uploadupdate/@updateuserid"));
				if(!isUpdateuserid){
					uploadupdate.setUpdateuserid(false);
				}
			}
		}

		{
			/** updatetime対応 */

			if(con_.existsKeyInModel(modelId, "action/uploadupdate/@updatetime")){
				boolean isUpdatetime = Utils.isSelectedValue(con_.getModelValue(modelId,"action/uploadupdate/@updatetime"));
				if(!isUpdatetime){
					uploadupdate.setUpdatetime(false);
				}
			}
	}

		// Only the record lock option is mapped, to "data"; otherwise locktype is left as it is.
		if (isLocktypeRecord(con_, modelId)) {
		uploadupdate.setLocktype("data");
	}

		{
			/** get_object_at_delete対応 */
			boolean isGetObjectAtDelete = Utils.isSelectedValue(con_.getModelValue(modelId,"action/uploadupdate/@get_object_at_delete"));
			if(isGetObjectAtDelete){
				uploadupdate.setGetObjectAtDelete(true);
			}else {
				uploadupdate.setGetObjectAtDelete(false);
			}
		}

		setUpdatereadonlykey(modelId,uploadupdate);

		{
			/** csv_encoding対応 */
			final String csv_encoding = con_.getModelValue(modelId,"action/uploadupdate/@csv_encoding");
			// A blank encoding leaves any value already on the element.
			if(StringUtils.isNotBlank(csv_encoding)){
				uploadupdate.setCsvEncoding(csv_encoding);
			}
		}

	}

	/**
	 * Takes the container as a parameter because it is static; it returns true only when the model
	 * defines the locktype key and its value equals the configured option value, and a null value
	 * gives false.
	 */
	public static boolean isLocktypeRecord(ElementContainer con_, String modelId) {
		final String LocktypeHeaderKey = "action/uploadupdate/@locktype";
		if(con_.existsKeyInModel(modelId, LocktypeHeaderKey)){
			String locktype = con_.getModelValue(modelId,"action/uploadupdate/@locktype");
			if(locktype!=null &&
			   locktype.equals(ropt.getValue("OPTION_action_uploadupdate_locktype_2_value"))){
				return true;
			}
		}
		return false;
	}

	/**
	 * モデルにて記述された値を優先して適用し、無ければプロジェクトの定義を適用する。
	 * プロジェクトに定義が無い時はデフォルト：trueを適用する
	 * @param modelId
	 * @param uploadupdate
	 */
	private void setUpdatereadonlykey(String modelId, Uploadupdate uploadupdate) {
		final String updatereadonlyKey = "action/uploadupdate/@updatereadonly";
		// A model value that is present but blank is not used, and control falls through to the
		// project setting.
		if(con_.existsKeyInModel(modelId, updatereadonlyKey)){
			String s = con_.getModelValue(modelId,"action/uploadupdate/@updatereadonly");
			if(StringUtils.isNotBlank(s)){
				if(Utils.isSelectedValue(s)){
					uploadupdate.setUpdatereadonly(true);
				}else{
					uploadupdate.setUpdatereadonly(false);
				}
				// Returning here keeps the project setting from overriding the model's.
				return;
	}
		}

		// プロジェクトに定義が存在する場合は、その定義を適用する
		if(con_.existsKeyInProject(updatereadonlyKey)){
			String s = con_.getProjectValue(updatereadonlyKey);
			if(StringUtils.isNotBlank(s)){
				if(Utils.isSelectedValue(s)){
					uploadupdate.setUpdatereadonly(true);
				}else{
					uploadupdate.setUpdatereadonly(false);
				}
		return;
	}
		} else {
			// Reached only when the project lacks the key, which gives the documented default of
			// true.
			uploadupdate.setUpdatereadonly(true);
		}
	}
}
