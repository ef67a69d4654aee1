/*
 * Turns each master model definition read through con_ into appschema content on the given
 * Project. For every model ID (sorted, no-output models skipped) it builds a Model of type master,
 * attaches its inititem entries, lets BDomains add domain data, and appends the model to the
 * project. When a model's createEditpage flag is selected, it also adds action and presentation
 * elements by filling the action_master.xml and presentation_master.xml templates with per-model
 * placeholder values.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.master;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Inititem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilderFileTemplate;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BDomains;
import jp.dravovio.util.LocaleUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("BMaster")
public class BMaster extends AppSchemaBuilderFileTemplate {
	protected Logger log =  LogManager.getLogger(BMaster.class);
	
	/**
	 * Injected domain builder; process checks it for null and skips domain creation when it is
	 * absent.
	 */
	@Autowired
	private BDomains bDomains_;

	@Override
	public Logger getLog() {
		return log;
	}

	/** {@inheritDoc} */
	@Override
    public void process(Project project) {
        String[] modelIds = con_.getAllMasterModelId();
        // Sorting in place makes models, actions and presentations reach the project in ascending
        // ID order, whatever order con_ returns.
        Arrays.sort(modelIds);
        
        for (String modelId: modelIds) {
            if (!Utils.isNoOutputModel(modelId, con_)) {
                log.debug("Processing " + modelId + " master model definition...");
                
                // modelIdの情報を取得。
                String desc = con_.getModelValue(modelId, "model/@description");
                // A blank description falls back to the model ID, so the model, menu and
                // presentation templates always get a non-blank description.
                if (StringUtils.isBlank(desc)) {
                    desc = modelId;
                }

                boolean createEditpage = Utils.isSelectedValue(con_.getModelValue(modelId, "createEditpage"));
                Integer menuorder = Utils.getMasterModelMenuorder(modelId, con_);
                String menuref = Utils.getMasterModelMenuref(modelId, con_);
                String menucolor = con_.getModelValue(modelId, "model/@menucolor");
                
                // The inititems are attached before BDomains.create runs, and the model is added
                // to the project before any action or presentation elements for it.
                Model master = createMasterModel(modelId, desc);
                
                // モデル項目のINITITEM値を設定します。
                setInititem(master);

                //Domain
                if(bDomains_ != null) {
                    bDomains_.create(modelId, master, project);
                }

                // appschema/modelを追加
                project.addContent(master);
                
                if(createEditpage) {
                    // action定義を追加
                    createMasterAction(modelId, desc, menuorder, menuref, menucolor, project);
                    
                    // presentation定義を追加
                    createMasterPresentation(modelId, desc, project);
                }
            }
        }
    }
    
	/**
	 * Builds the placeholder map for the master action template. Optional keys are left out of the
	 * map rather than stored as null or blank.
	 */
	private void createMasterAction(String modelId, String desc, Integer menuorder, String menuref, String menucolor, Project project) {
		Map<String, Object> replaceMap = new HashMap<String, Object>();
		replaceMap.put("capid", JavaSourceGenerator.capFirst(modelId));
		replaceMap.put("idref", modelId);

		// MENU情報
		if(StringUtils.isBlank(menuref)) {
			// A blank menuref puts the entry under the default menu ID "mastermenu".
			menuref ="mastermenu";
		}
		replaceMap.put("menuref", menuref);
		if(menuorder != null) {
			replaceMap.put("menuorder", menuorder);
		}
		if(StringUtils.isNotBlank(menucolor)) {
			replaceMap.put("menucolor", menucolor);
		}
		replaceMap.put("description", desc);
		
		// PERMISSION名
		String permname = null;
		String aclId = con_.getModelValue(modelId, "acl/@id");
		// A model with its own ACL ID uses the model ID as its permission name. Otherwise it falls
		// back to the shared "jshparam_master" permission.
		if(aclId != null && !"".equals(aclId)) {
			permname = modelId;
		} else {
			permname = "jshparam_master";
		}
		replaceMap.put("permname", permname);
		
		readAppSchemaElement("action_master.xml", replaceMap, project);
	}

	private void createMasterPresentation(String modelId, String desc, Project project) {
		Map<String, Object> replaceMap = new HashMap<String, Object>();
		replaceMap.put("capid", JavaSourceGenerator.capFirst(modelId));
		replaceMap.put("description", desc);
		// sidebarSubmenu is read from the project-level customize settings, so every master
		// presentation gets the same value.
		replaceMap.put("sidebarSubmenu", Utils.isSelectedValue(con_.getProjectValue("customize/sidebarSubmenu")));
		
		readAppSchemaElement("presentation_master.xml", replaceMap, project);
	}

	/**
	 * Only item names that Utils.isInteger accepts are read as inititem rows. A blank ID is
	 * skipped. A negative ID is logged as a warning and skipped. Each remaining row becomes one
	 * Inititem whose ID is the parsed integer.
	 */
	private void setInititem(Model model) {
		String modelId = model.getId();
		
		String[] modelitemNames = con_.getModelitemNames(modelId);
		String locale_str = LocaleUtil.getLocaleString(Locale.getDefault());
		
		for(String modelitemName : modelitemNames) {
			if(Utils.isInteger(modelitemName)) {
				// INITIEMを定義
				String id = con_.getModelitemValue(modelId, modelitemName, "model/inititem/@id");
				String content = con_.getModelitemValue(modelId, modelitemName, "model/inititem/text()");
				String content_en = con_.getModelitemValue(modelId, modelitemName, "model/inititem/text_en()");
				
				if(!StringUtils.isBlank(id)) {
					int _id = StringUtil.intValue(id);
					if(_id < 0) {
						log.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.master.BMaster.setInititem", new Object[]{modelId, String.valueOf(id)}));
					} else {
						// When an English text exists, the content becomes a JSON object keyed by
						// the default locale string. With locale "ja", content "Yes" and English
						// "OK", it becomes { "ja":"Yes", "en":"OK" }. Without English text, the
						// plain content is kept.
						if(StringUtils.isNotBlank(content_en)) {
							StringBuilder sb  = new StringBuilder();
							sb.append("{ "); // ロケールに従って適切に表示できるようにJSONで設定。
							sb.append("\"").append(locale_str).append("\":\"");
							sb.append(content);
							sb.append("\", \"en\":\"");
							sb.append(content_en);
							sb.append("\" }");
							content = sb.toString();
						}
						
						Inititem item = new Inititem();
						item.setId(_id);
						item.setContent(content);
						model.addContent(item);
					}
				}
			}
		}
	}

	/**
	 * Creates the bare master model. Its table name equals its ID, and relax use is turned off.
	 */
	private Model createMasterModel(String modelId, String desc) {
		Model model = new Model();
		model.setType("master");
		model.setUseRelax(false);
		model.setId(modelId);
		model.setTablename(modelId);
		model.setDescription(desc);
		
		// 静的マスタの場合の設定
		if(con_.existsKeyInModel(modelId, "model/@storage=static")){
            String storage = con_.getModelValue(modelId, "model/@storage=static");
            if(StringUtils.isBlank(storage)){
                model.setStorage("static");
            }
		}
		
		return model;
	}
}
