/*
 * Spring bean pbeanparams_download that always adds a Pbeanparams element to the action, holding
 * the download-directory parameter and, when configured, a filename parameter.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Pbeanparam;
import jp.dravovio.jfc.gen.appschema.Pbeanparams;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("pbeanparams_download")
public class BActionElement_pbeanparams4download extends BActionElement {

	public void create(String modelId, ActionType actionType, Action action, Project project) {
		Pbeanparams pbeanparams = new Pbeanparams();
		Pbeanparam pbeanparam1 = new Pbeanparam();
		// The directory is a method-type parameter whose value is the expression string itself
		// rather than a path.
		pbeanparam1.setType("method");
		pbeanparam1.setKey("downloaddir");
		pbeanparam1.setValue("getJfcConfig().getDownloadDirectory()");
		pbeanparams.addPbeanparam(pbeanparam1);
		
		//ダウンロードファイル名が指定されていればパラメータに加える
		String filename = con_.getModelValue(modelId, "action/download/@filename");
		// A blank or missing action/download/@filename adds only the directory parameter; the
		// filename parameter carries no type.
		if (StringUtils.isNotBlank(filename)) {
			Pbeanparam pbeanparam3 = new Pbeanparam();
			pbeanparam3.setKey("filename");
			pbeanparam3.setValue(filename);
			pbeanparams.addPbeanparam(pbeanparam3);
		}
		action.addContent(pbeanparams);
	}
}
