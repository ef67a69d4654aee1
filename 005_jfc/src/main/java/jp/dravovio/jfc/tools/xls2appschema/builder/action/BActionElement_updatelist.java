/*
 * Adds an Updatelist element to the action only when at least one of its options is switched off
 * for the model. Each option is read separately, and only false is ever set. Options that stay on
 * keep the element's own defaults, and the element is left out entirely when all are on.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("updatelist")
public class BActionElement_updatelist extends BActionElement {
	
	@Override
	public void create(String modelId, ActionType actionType, Action action,Project project) {
		Updatelist updatelist = new Updatelist();

		// Becomes true as soon as any option is set to false, and decides whether the element is
		// added.
		boolean isappend = false;
		{
			// use_update属性
			boolean isUseUpdate = Utils.isSelectedValue(con_.getModelValue(modelId,"action/updatelist/@use_update"));
			if(!isUseUpdate){
				isappend = true;
				updatelist.setUseUpdate(false);
			}
		}
		{
			// use_insert属性
			boolean isUseInsert = Utils.isSelectedValue(con_.getModelValue(modelId,"action/updatelist/@use_insert"));
			if(!isUseInsert){
				isappend = true;
				updatelist.setUseInsert(false);
			}
		}
		{
			// 明細コピーボタン
			boolean isUseCopyButton = Utils.isUpdateListUseCopyButton(modelId,con_);
			// The copy-button and copy-at-parent-copy settings are decided by Utils helpers given
			// the container, rather than by reading one attribute here.
			if(!isUseCopyButton){
				isappend = true;
				updatelist.setUseCopyButton(false);
			}
		}
		{
			// parent_modelのCopy実行時に明細もCopyするか否か
			boolean isUseCopyAtParentModelCopy = Utils.isUpdateListUseCopyAtParentModelCopy(modelId,con_);
			if(!isUseCopyAtParentModelCopy){
				isappend = true;
				updatelist.setUseCopyAtParentModelCopy(false);
			}
		}
		{
			// use_delete属性
			boolean isUseDelete = Utils.isSelectedValue(con_.getModelValue(modelId,"action/updatelist/@use_delete"));
			if(!isUseDelete){
				isappend = true;
				updatelist.setUseDelete(false);
			}
		}
		{
			// ignored_error_save属性（モデルに定義がある場合のみ）
			
			final String IgnoredErrorSaveKey = "action/updatelist/@ignored_error_save";
			
			// ignored_error_save is considered only when the model defines the key, so an absent
			// key never switches it off.
			if(con_.existsKeyInModel(modelId, IgnoredErrorSaveKey)){
				boolean isIgnoredErrorSave = Utils.isSelectedValue(con_.getModelValue(modelId,"action/updatelist/@ignored_error_save"));
				if(!isIgnoredErrorSave){
					isappend = true;
					updatelist.setIgnoredErrorSave(false);
				}
			}
		}


    	if (isappend) {
			action.addContent(updatelist);
		}

	}
}
