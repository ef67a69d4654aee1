/*
 * Fills in the action definition that receives an uploaded file and applies it as an update to a
 * model, configured from values read through con_. The action is valid for a non-static model when
 * either the upload page output is selected or BJob reports an upload-update job. Only the page
 * case generates a Struts class, so a job-only model still gets the action, but with class
 * generation turned off. setActionAttribute sets the title, optional class type, menu entry and
 * the multipart flag. setActionElement adds an optional hook list and an uploadupdate element
 * carrying the delimiter, then hands over to the superclass.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Uploadupdate;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob;

import org.apache.commons.lang.StringUtils;

/**
 * CSVアップロードの受け取り処理アクション定義作成クラス
 */
public class BUploadAction extends BActionTemplate {
	@Override
	public ActionType getType() {
		return ActionType.uploadUpdate;
	}

	@Override
	public boolean isValid(String modelId_, Project proj_) {
		// The static overload takes the container as a parameter, so it can be called without an
		// instance.
		return isValid(con_, modelId_, proj_);
	}

	public static boolean isValid(ElementContainer con_, String modelId_, Project proj_) {
		Model smodel = AppSchemaUtil.getModel(proj_, modelId_);
		if (smodel.getStatic()) {
			return false;
		}
		// Either condition is enough on its own: the page output setting or the upload-update job
		// check in BJob.
		return isUploadPage(con_, modelId_) || isUploadJob(con_, modelId_);
	}

	/**
	 * Decides class generation from the page setting alone; the job setting has no effect here.
	 */
	public static boolean isGenerateStrutsclass(ElementContainer con_, String modelId_) {
		return isUploadPage(con_, modelId_);
	}

	private static boolean isUploadPage(ElementContainer con_, String modelId_) {
		return Utils.isSelectedValue(con_.getModelValue(modelId_, "model/@uploadupdateOutput"));
	}

	private static boolean isUploadJob(ElementContainer con_, String modelId_) {
		return BJob.isUseUploadUpdateJob(con_, modelId_);
	}

	@Override
	public void setActionAttribute(String modelId_, Action action_, Project proj_, int pos_) {
		// A model that is valid only through the job gets an action with strutsclassgen set to
		// false.
		if (!isGenerateStrutsclass(con_, modelId_)) {
			action_.setStrutsclassgen(false);
		}
		String descriptionUpload = con_.getModelValue(modelId_, "action/@descriptionuploadupdate");
		if (StringUtils.isNotBlank(descriptionUpload)) {
			action_.setMenutitle(replaceBRTagToLF(descriptionUpload));
		}
		setDescription(action_, modelId_, "model/@uploadupdatePagetitle", "r.project.message.title.uploadupdate.defaultValue");
		boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId_, "action/@strutsclasstype"));
		if (isStrutsClasstype) {
			action_.setStrutsclasstype("MyUploadUpdate" + SourceGenerator.capFirst(modelId_) + "Action");
		}
		// The menu entry defaults to on. Only when the key exists in the model is its selected
		// value read, so a missing key still creates the menu entry.
		String menurefKeyName = "action/@menurefuploadupdate";
		boolean isMenurefUpload = true;
		if (con_.existsKeyInModel(modelId_, menurefKeyName)) {
			isMenurefUpload = Utils.isSelectedValue(con_.getModelValue(modelId_, menurefKeyName));
		}
		if (isMenurefUpload) {
			action_.setMenuref(Utils.getStoreModelMenuref(modelId_, "action/@menuNameUploadupdate", con_));
			// A null order leaves menuorder unset; blank colour values below likewise leave the
			// colours unset.
			Integer order = Utils.getStoreModelMenuorder(modelId_, "action/@menuorderUploadupdate", con_);
			if (order != null) {
				action_.setMenuorder(order);
			}
			String menucolorupload = con_.getModelValue(modelId_, "action/@menucoloruploadupdate_2");
			if (StringUtils.isNotBlank(menucolorupload)) {
				action_.setMenucolor(menucolorupload);
			}
			String menulabelcolorupload = con_.getModelValue(modelId_, "action/@menucoloruploadupdate_3");
			if (StringUtils.isNotBlank(menulabelcolorupload)) {
				action_.setMenulabelcolor(menulabelcolorupload);
			}
			// Uses the one-argument setMenuAttribute, unlike the update-list builder, which passes
			// a page name.
			setMenuAttribute(action_);
		}
		// Set on every call, whatever branches ran above, because the action receives a file
		// upload.
		action_.setMultipart(true);
	}

	@Override
	public void setActionElement(String modelId_, String modelId_ref_, Action action_, Project proj_, int pos_) {
		// Reads the same strutsclasstype setting that chooses the custom class name in
		// setActionAttribute, so the hook list appears only for actions with a custom class.
		boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId_, "action/@strutsclasstype"));
		if (isStrutsClasstype) {
			setHooklist(modelId_, action_, proj_);
		}
		// The raw type setting is mapped by Utils.getDelimiter; a blank result adds no
		// uploadupdate element at all.
		String delimiter = Utils.getDelimiter(con_.getModelValue(modelId_, "action/uploadupdate/@type"));
		if (StringUtils.isNotBlank(delimiter)) {
			Uploadupdate uploadupdate = new Uploadupdate();
			uploadupdate.setType(delimiter);
			action_.addContent(uploadupdate);
		}
		// The superclass is called only after the upload-specific content has been added.
		super.setActionElement(modelId_, modelId_ref_, action_, proj_, pos_);
	}

	@Override
	public void setHooklist(String modelId_, Action action_, Project proj_) {
		// Builds one hook list of 29 hook points. They run in phase order: getCommand,
		// registLockModel, do_preprocess, the steps of do_uploadData, do_status,
		// isShowMonitorErrorMessage and do_lockerror. Only after_getFile, with File file, and
		// before_pbean, with ProcessBean pbean, declare a parameter.
		Hooklist hooklist = new Hooklist();
		hooklist.addHookitem(createHookitem("getCommand:first"));
		hooklist.addHookitem(createHookitem("getCommand:finish"));
		hooklist.addHookitem(createHookitem("registLockModel:first"));
		hooklist.addHookitem(createHookitem("registLockModel:finish"));
		hooklist.addHookitem(createHookitem("do_preprocess:first"));
		hooklist.addHookitem(createHookitem("do_preprocess:finish"));
		hooklist.addHookitem(createHookitem("do_uploadData:first"));
		hooklist.addHookitem(createHookitem("do_uploadData:after_preprocess"));
		hooklist.addHookitem(createHookitem("do_uploadData:before_getMultiPartForm"));
		hooklist.addHookitem(createHookitem("do_uploadData:after_getMultiPartForm"));
		hooklist.addHookitem(createHookitem("do_uploadData:before_getFile"));
		hooklist.addHookitem(createHookitem("do_uploadData:after_getFile", createHookparam("File", "file")));
		hooklist.addHookitem(createHookitem("do_uploadData:before_createLockObject"));
		hooklist.addHookitem(createHookitem("do_uploadData:after_createLockObject"));
		hooklist.addHookitem(createHookitem("do_uploadData:before_duplicatecheck"));
		hooklist.addHookitem(createHookitem("do_uploadData:after_duplicatecheck"));
		hooklist.addHookitem(createHookitem("do_uploadData:before_setattribute_isMultiPartFormDeleteAllFiles"));
		hooklist.addHookitem(createHookitem("do_uploadData:after_setattribute_isMultiPartFormDeleteAllFiles"));
		hooklist.addHookitem(createHookitem("do_uploadData:ready_pbean"));
		hooklist.addHookitem(createHookitem("do_uploadData:before_pbean", createHookparam("ProcessBean", "pbean")));
		hooklist.addHookitem(createHookitem("do_uploadData:after_pbean"));
		hooklist.addHookitem(createHookitem("do_uploadData:finish_pbean"));
		hooklist.addHookitem(createHookitem("do_uploadData:finish"));
		hooklist.addHookitem(createHookitem("do_status:first"));
		hooklist.addHookitem(createHookitem("do_status:do_preprocess"));
		hooklist.addHookitem(createHookitem("do_status:finish"));
		hooklist.addHookitem(createHookitem("isShowMonitorErrorMessage:first"));
		hooklist.addHookitem(createHookitem("do_lockerror:first"));
		hooklist.addHookitem(createHookitem("do_lockerror:finish"));

		// The finished list is added to the action as a single element.
		action_.addContent(hooklist);
	}
}
