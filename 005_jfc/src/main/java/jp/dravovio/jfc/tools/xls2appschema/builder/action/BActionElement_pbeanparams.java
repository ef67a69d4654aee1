/*
 * Adds download parameters to an action when its type has been set to download. It carries no
 * Component annotation and depends on setType being called before create.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Pbeanparam;
import jp.dravovio.jfc.gen.appschema.Pbeanparams;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.apache.commons.lang.StringUtils;

public class BActionElement_pbeanparams extends BActionElement {

	/**
	 * Selects what create builds; null or any value but download makes create add nothing.
	 */
	private String type_;

	public void setType(String type) {
		type_ = type;
	}
	
	public void create(String modelId, ActionType actionType, Action action, Project project) {
		if ("download".equals(type_)) {
			createDownloadParameter(modelId, actionType, action, project);
		}
	}
	
	private void createDownloadParameter(String modelId, ActionType actionType, Action action, Project project) {
		Pbeanparams pbeanparams = new Pbeanparams();
		Pbeanparam pbeanparam1 = new Pbeanparam();
		// The download directory is a method-type parameter whose value is the expression text
		// getJfcConfig().getDownloadDirectory() itself, not a resolved path.
		pbeanparam1.setType("method");
		pbeanparam1.setKey("downloaddir");
		pbeanparam1.setValue("getJfcConfig().getDownloadDirectory()");
		pbeanparams.addPbeanparam(pbeanparam1);
		
		//ダウンロードファイル名が指定されていればパラメータに加える
		String filename = con_.getModelValue(modelId, "action/download/@filename");
		// The filename parameter is added only when action/download/@filename is non-blank, and it
		// has no type set.
		if (StringUtils.isNotBlank(filename)) {
			Pbeanparam pbeanparam3 = new Pbeanparam();
			pbeanparam3.setKey("filename");
			pbeanparam3.setValue(filename);
			pbeanparams.addPbeanparam(pbeanparam3);
		}
		action.addContent(pbeanparams);
	}
}
