/*
 * Turns the per-model settings in an element container into the download action of an app schema.
 * isValid decides whether a model gets the action. Static models never get it. Otherwise the model
 * needs either the CSV output page flag selected or a download job reported by BJob.
 * setActionAttribute fills the Action's plain attributes, and setActionElement then appends child
 * elements: an optional hook list, the download element from createDownload, and whatever the
 * parent template adds. Every setting is read from the inherited con_ container by modelId and an
 * attribute path.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Download;
import jp.dravovio.jfc.gen.appschema.DownloadLocal;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob;

import org.apache.commons.lang.StringUtils;

public class BDownloadAction extends BActionTemplate {

    @Override
    public ActionType getType() {
        return ActionType.download;
    }

    /**
     * Delegates to the static check with this builder's own container, so the same rule holds for
     * callers that have only a container.
     */
    @Override
    public boolean isValid(final String modelId, final Project project) {
		return isValid(con_, modelId, project);
	}

    /**
     * The static-model test comes first, so a static model is rejected even when its page or job
     * flags are selected. After that, either a download page or a download job is enough.
     */
    public static boolean isValid(final ElementContainer con_, final String modelId, final Project project) {
    	Model smodel = AppSchemaUtil.getModel(project, modelId);
        if(smodel.getStatic() == true) {	// static models have no download action
        	return false;
        }

		if (isDownloadPage(con_, modelId)) {
	        return true;
	    }
	    if (isDownloadJob(con_, modelId)) {
	        return true;
	    }

	    return false;
	}

	/**
	 * A model whose download is reached only through a job gets no struts classes. The page flag
	 * alone decides this, and setActionAttribute turns strutsclassgen off when it is unset.
	 */
	public static boolean isGenerateStrutsclass(final ElementContainer con_, final String modelId){
		return isDownloadPage(con_, modelId);
	}

	private static boolean isDownloadPage(final ElementContainer con_, final String modelId) {
		return Utils.isSelectedValue(con_.getModelValue(modelId, "model/@csvOutput"));
	}
	
	private static boolean isDownloadJob(final ElementContainer con_, final String modelId) {
		return BJob.isUseDownloadJob(con_, modelId);
	}

	@Override
	public void setActionAttribute(final String modelId, final Action action, final Project project, int parentType_) {
        // The process bean name is "Download", then modelId passed through capFirst, then
        // "ProcessBean".
        action.setProcessBean("Download" +
                SourceGenerator.capFirst(modelId) + "ProcessBean");

        // The sense is inverted: singleModel is set to true only when the sheet's singleModel flag
        // is not selected. When the flag is selected, the Action keeps its own default.
        boolean isSingleModel = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@singleModel"));
        if(!isSingleModel) {	// generate only if turn-off
        	action.setSingleModel(true);
        }

        // A missing key counts as selected, so the download menu entry is created unless the sheet
        // explicitly turns it off.
        boolean isMenurefDownload = true;
        if (con_.existsKeyInModel(modelId, "action/@menurefDownload")) {
            isMenurefDownload = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@menurefDownload"));
        }
        if(isMenurefDownload) {
        	action.setMenuref(Utils.getStoreModelMenuref(modelId, "action/@menuNameDownload", con_));
        	Integer order = Utils.getStoreModelMenuorder(modelId, "action/@menuorderDownload", con_);
        	// A null order leaves the Action's existing menuorder untouched rather than clearing
        	// it.
        	if(order != null) {
        		action.setMenuorder(order);
        	}
        	setMenuAttribute(action);
        }

        //ダウンロードページを使用していない場合は、strutsclassgenはfalseにする
        if (!isGenerateStrutsclass(con_, modelId)){
        	action.setStrutsclassgen(false);
        }

        String descriptionDownload =null;
        descriptionDownload= con_.getModelValue(modelId, "action/@descriptiondownload");
        // A blank description leaves menutitle unset. Otherwise BR tags are turned into line feeds
        // before the value is stored.
        if(StringUtils.isNotBlank(descriptionDownload)) {
        	action.setMenutitle(replaceBRTagToLF(descriptionDownload));
        }

        //pagetitleの設定
        setDescription(action, modelId, "model/@csvPagetitle", "r.project.message.title.download.defaultValue");

		//strutsclasstypeの設定
		boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
		// The same strutsclasstype flag also makes setActionElement attach the hook list, so the
		// custom class name and its hooks always appear together.
		if (isStrutsClasstype) {
			action.setStrutsclasstype("MyDownload" + SourceGenerator.capFirst(modelId) + "Action");
		}

		// menucolor
		String menucolordownload = con_.getModelValue(modelId, "action/@menucolordownload_2");
		// The menu colour comes from the _2 suffix and the label colour from _3. Blank values are
		// skipped, so the defaults stay in place.
		if(StringUtils.isNotBlank(menucolordownload)){
			action.setMenucolor(menucolordownload);
		}
		String menulabelcolordownload = con_.getModelValue(modelId, "action/@menucolordownload_3");
		if(StringUtils.isNotBlank(menulabelcolordownload)){
			action.setMenulabelcolor(menulabelcolordownload);
		}
    }

    @Override
    public void setActionElement(final String modelId, final String modelId_ref, final Action action, final Project project, int parentType_) {
		// strutsclasstypeの設定
		boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
		// The hook list is added first, so the action's children come in this order: hook list,
		// download element, then the parent's content.
		if (isStrutsClasstype) {
			setHooklist(modelId, action, project);
		}

		/* download */
		Download download = createDownload(con_, modelId);
		// createDownload returns null for an unrecognised type, and in that case no download
		// element is added.
		if(download != null) {
			action.addContent(download);
		}

		super.setActionElement(modelId, modelId_ref, action, project, parentType_);
	}

	/** download要素の作成 */
	public static Download createDownload(ElementContainer con_, final String modelId) {
   		Download download = new Download();
   		String delimiter = con_.getModelValue(modelId, "action/download/@type");
   		if(StringUtils.isBlank(delimiter)) {
   			delimiter = "csv".toLowerCase();
   		} else {
   	        delimiter = delimiter.toLowerCase();
   		}
   		String csvquot = con_.getModelValue(modelId, "action/download/@type_2");
   		if(delimiter.equals("csv".toLowerCase())) {
   			download.setType("csv");
   		} else if(delimiter.equals("tsv".toLowerCase())) {
   			download.setType("tsv");
  		} else if(delimiter.equals("xls".toLowerCase()) || delimiter.equals(ropt.getValue("OPTION_action_download_type_3_value_alt")) || delimiter.equals(ropt.getValue("OPTION_action_download_type_3_value"))) {
   			download.setType("xls");
		} else if(delimiter.equals("xlsx".toLowerCase()) || delimiter.equals(ropt.getValue("OPTION_action_download_type_4_value"))) {
			download.setType("xlsx");
		} else if(delimiter.equals(ropt.getValue("OPTION_action_download_type_5_value"))) {
            download.setType("csv");
        	download.setTypeSelectable(true);
   		} else {
   			download = null;
   		}
   		if(download != null) {
	        // Calling equals on the option value means a null csvquot matches neither branch. It
	        // yields "empty" for the option value and "double-quotation" for a literal double
	        // quote, and leaves csvquot unset otherwise.
	        if (ropt.getValue("OPTION_action_download_type_2_2_value").equals(csvquot)) {
	            download.setCsvquot("empty");
	        } else if("\"".equals(csvquot)) {
	            download.setCsvquot("double-quotation");
	        }
   		}

        /* csv_encoding */
        String csv_encoding = con_.getModelValue(modelId, "action/download/@csv_encoding");
        // The encoding is passed through unchanged and only when it is not blank.
        if(download != null && StringUtils.isNotBlank(csv_encoding)) {
                download.setCsvEncoding(csv_encoding);
        }

        /* storetype */
        String storetype = con_.getModelValue(modelId, "action/download/@storetype");
        // Only the exact value "local" adds a DownloadLocal. Any other storetype leaves both
        // storetype and the local settings unset.
        if(download != null && storetype != null && storetype.equals("local")) {
        	download.setStoretype("local");
			/* download_local */
			DownloadLocal downloadLocal = new DownloadLocal();
			String outputfilename = con_.getModelValue(modelId, "action/download/download_local/@outputfilename");
			if(StringUtils.isNotBlank(outputfilename)) {
				downloadLocal.setOutputfilename(outputfilename);
			}
			String outputdir = con_.getModelValue(modelId, "action/download/download_local/@outputdir");
			if(StringUtils.isNotBlank(outputdir)) {
				downloadLocal.setOutputdir(outputdir);
			}
			String outputfilenametype = con_.getModelValue(modelId, "action/download/download_local/@outputfilenametype");
			// Only temp, filename and ext are accepted; any other value is dropped without error.
			// The DownloadLocal is attached even when all three of its fields stayed blank.
			if(StringUtils.isNotBlank(outputfilenametype)
					&& (outputfilenametype.equals("temp") || outputfilenametype.equals("filename") || outputfilenametype.equals("ext"))) {
				downloadLocal.setOutputfilenametype(outputfilenametype);
			}
			download.setDownloadLocal(downloadLocal);
        }
   		return download;
   }
    
    @Override
    public void setHooklist(final String modelId, final Action action, final Project project) {
    	// Builds a fixed list of hook points, grouped by method and ordered from first to finish
    	// within each group. Only do_downloadData:before_pbean carries a parameter, a ProcessBean
    	// named pbean. The list is appended to the action, so calling this twice would add two
    	// lists.
    	Hooklist hooklist = new Hooklist();
    	hooklist.addHookitem(createHookitem("getCommand:first"));
    	hooklist.addHookitem(createHookitem("getCommand:finish"));
    	hooklist.addHookitem(createHookitem("retrieveData:first"));
    	hooklist.addHookitem(createHookitem("retrieveData:finish"));
    	hooklist.addHookitem(createHookitem("do_preprocess:first"));
    	hooklist.addHookitem(createHookitem("do_preprocess:finish"));
    	hooklist.addHookitem(createHookitem("do_condition:first"));
    	hooklist.addHookitem(createHookitem("do_condition:after_preprocess"));
    	hooklist.addHookitem(createHookitem("do_condition:before_setcondition"));
    	hooklist.addHookitem(createHookitem("do_condition:after_setcondition"));
    	hooklist.addHookitem(createHookitem("do_condition:finish"));
    	hooklist.addHookitem(createHookitem("do_downloadData:first"));
    	hooklist.addHookitem(createHookitem("do_downloadData:ready_pbean"));
    	hooklist.addHookitem(createHookitem("do_downloadData:before_do_condition"));
    	hooklist.addHookitem(createHookitem("do_downloadData:after_do_condition"));
    	hooklist.addHookitem(createHookitem("do_downloadData:before_setparameter"));
    	hooklist.addHookitem(createHookitem("do_downloadData:after_setparameter"));
    	hooklist.addHookitem(createHookitem("do_downloadData:before_pbean", createHookparam("ProcessBean", "pbean")));
    	hooklist.addHookitem(createHookitem("do_downloadData:after_pbean"));
    	hooklist.addHookitem(createHookitem("do_downloadData:finish_pbean"));
    	hooklist.addHookitem(createHookitem("do_downloadData:finish"));
    	hooklist.addHookitem(createHookitem("do_zipCode:first"));
    	hooklist.addHookitem(createHookitem("do_zipCode:after_preprocess"));
    	hooklist.addHookitem(createHookitem("do_zipCode:before_gettargetobj"));
    	hooklist.addHookitem(createHookitem("do_zipCode:after_gettargetobj"));
    	hooklist.addHookitem(createHookitem("do_zipCode:before_filtering"));
    	hooklist.addHookitem(createHookitem("do_zipCode:after_filtering"));
    	hooklist.addHookitem(createHookitem("do_zipCode:before_p2s_helper"));
    	hooklist.addHookitem(createHookitem("do_zipCode:after_p2s_helper"));
    	hooklist.addHookitem(createHookitem("do_zipCode:before_calc_helper"));
    	hooklist.addHookitem(createHookitem("do_zipCode:after_calc_helper"));
    	hooklist.addHookitem(createHookitem("do_zipCode:before_inputcheck"));
    	hooklist.addHookitem(createHookitem("do_zipCode:after_inputcheck"));
    	hooklist.addHookitem(createHookitem("do_zipCode:before_s2p_helper"));
    	hooklist.addHookitem(createHookitem("do_zipCode:after_s2p_helper"));
    	hooklist.addHookitem(createHookitem("do_zipCode:before_zipsync"));
    	hooklist.addHookitem(createHookitem("do_zipCode:after_zipsync"));
    	hooklist.addHookitem(createHookitem("do_zipCode:finish"));
    	action.addContent(hooklist);
    }

}
