/*
 * Builds the csvoutput_parameter_modelitem element for a presentation modelitem. processCsvOutput
 * fills its output flags from model-level settings, and createActionId derives a
 * parseCsvDataShowList action name for storeref items with a search relation. process merges both,
 * creating the element when only the action ID exists, and adds it only when one of them produced
 * something. All values come from con_, and failed relation checks are reported through the
 * message listener and yield no action ID.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("csvoutput_parameter_modelitem")
public class BPresentationModelitem_csvoutput_parameter_modelitem extends BModelitemProcessor{

	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project project){
		CsvoutputParameterModelitem cpm = processCsvOutput(modelId, pitem);

		String actionId = createActionId(modelId, detailType, pitem, project);
		if(actionId != null){
			if(cpm == null){
				cpm = new CsvoutputParameterModelitem();
			}
			cpm.setActionId(actionId);
		}
		if(cpm != null){
			pitem.addContent(cpm);
		}
	}

	/**
	 * Returns null unless the model does CSV output and the item selects csvOutput or
	 * csvUploadUpdate. The four options are read with getModelValue, so they are model-wide and
	 * give the same contents for every qualifying item; the element is created on the first
	 * non-blank option, so null also means none was set.
	 */
	private CsvoutputParameterModelitem processCsvOutput(String modelId, Modelitem pitem){
		if(!Utils.isCsvoutput(modelId,con_)) return null;

		if(!Utils.isSelectedValue(con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/@csvOutput"))
				&& !Utils.isSelectedValue(con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/@csvUploadUpdate"))){
			return null;
		}

		CsvoutputParameterModelitem cpm = null;
		String outputPermissionDenyColumn_str
												=con_.getModelValue(modelId,"model/modelitem/csvoutput_parameter_modelitem/@outputPermissionDenyColumn");
		if(StringUtils.isNotBlank(outputPermissionDenyColumn_str)){
			if(cpm == null){cpm = new CsvoutputParameterModelitem();}
			cpm.setOutputPermissionDenyColumn(true);
		}
		String outputOneColumnForCheckbox_str
												=con_.getModelValue(modelId,"model/modelitem/csvoutput_parameter_modelitem/@outputOneColumnForCheckbox");
		if(StringUtils.isNotBlank(outputOneColumnForCheckbox_str)){
			if(cpm == null){cpm = new CsvoutputParameterModelitem();}
			cpm.setOutputOneColumnForCheckbox(true);
		}
		String separatorOneColumnForCheckbox_str
												=con_.getModelValue(modelId,"model/modelitem/csvoutput_parameter_modelitem/@separatorOneColumnForCheckbox");
		if(StringUtils.isNotBlank(separatorOneColumnForCheckbox_str)){
			if(cpm == null){cpm = new CsvoutputParameterModelitem();}
			cpm.setSeparatorOneColumnForCheckbox(separatorOneColumnForCheckbox_str);
		}
		String outputStorerefPrimaryKey_str
								=con_.getModelValue(modelId,"model/modelitem/csvoutput_parameter_modelitem/@outputStorerefPrimaryKey");
		if(StringUtils.isNotBlank(outputStorerefPrimaryKey_str)){
			if(cpm == null){cpm = new CsvoutputParameterModelitem();}
			cpm.setOutputStorerefPrimaryKey(true);
		}
		return cpm;
	}

	private boolean isTransient(String modelId, String name){
		boolean isTransient = Utils.getTransientVariable(modelId,name,con_);
		if(!isTransient) return false;

		String refname=name;
		String f_model = Utils.getForeignKey(modelId,name,con_);
		if(StringUtils.isNotBlank(f_model)){
			refname=con_.getModelitemValue(modelId,name,"model/modelitem/@outsideKeyRefname");
			if(StringUtils.isBlank(refname))
				refname=name;
		}
		if(Utils.isForeignKeyIsPrimaryKey(modelId,name,refname,con_))
			return false;
		return true;
	}

	/**
	 * The guards run in order: the project must generate parse CSV data methods, a multiple item
	 * needs the special-container detail type, transient items are skipped, and detailType must
	 * start with special-storeref.
	 */
	private String createActionId(String modelId, String detailType,
			Modelitem pitem, Project project){
		if(!Utils.isGenerateParseCsvDataMethod(modelId,con_,project)) return null;
		String name = pitem.getName();
		boolean isMultiple = Utils.isSelectedValue(con_.getModelitemValue(modelId,name,"model/modelitem/@multiple"));
		boolean hasChild = "special-container".equals(detailType);
		
		if(isMultiple && !hasChild) return null;
		boolean isTransient = isTransient(modelId, pitem.getName());
		if(isTransient) return null;

		if(!detailType.startsWith("special-storeref")) return null;

		// Skips the hyphen after the prefix: for "special-storeref-search" the prefix has 16
		// characters, so substring(17) gives "search".
		String relation_type = detailType.substring("special-storeref".length() + 1);
		String relation_idref = con_.getModelitemValue(modelId,name,"model/modelitem/relation/@idref");
		
		if(StringUtils.isBlank(relation_idref)){
			getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_csvoutput_parameter_modelitem.createActionId.1"
														,new Object[]{modelId,name}));
			return null;
		}
		String roleid_type = con_.getModelitemValue(modelId,name,"model/modelitem/relation_storeref/@roleid");
		if(StringUtils.isBlank(roleid_type)){
			// A blank roleid type falls back to the first option value.
			roleid_type = ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value");
		}
		String roleid = null;
		// For the first and second option values the role ID comes from @roleid_2; any other value
		// is itself the role ID. Only the second option requires @roleid_2 to be non-blank.
		if(ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value").equals(roleid_type)
				||ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid_type)){
			roleid = con_.getModelitemValue(modelId,name,"model/modelitem/relation_storeref/@roleid_2");
		} else{
			roleid = roleid_type;
		}
		if(ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid_type)){
			if(StringUtils.isBlank(roleid)){
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_csvoutput_parameter_modelitem.createActionId.2"
														,new Object[]{modelId,name}));
				return null;
			}
		}
		String rolecontent = con_.getModelitemValue(modelId,name,"model/modelitem/relation_storeref/@rolecontent");
		if(StringUtils.isBlank(rolecontent)){
			getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_csvoutput_parameter_modelitem.createActionId.3"
														,new Object[]{modelId,name}));
			return null;
		}
		// roleid と rolecontent が同じときは対象外
		if(StringUtils.isNotBlank(roleid) && roleid.equals(rolecontent)) return null;
		
		// For a search relation the ID joins parseCsvDataShowList, capFirst of relation_idref,
		// For, capFirst of the item's child part, In and capFirst of modelId; any other relation
		// type produces no action ID.
		if(relation_type.equals("search")){
			StringBuilder actionId = new StringBuilder();
			actionId.append("parseCsvDataShowList");
			actionId.append(SourceGenerator.capFirst(relation_idref));
			actionId.append("For");
			actionId.append(SourceGenerator.capFirst(AppSchemaUtil.getChildPart(name)));
			actionId.append("In");
			actionId.append(SourceGenerator.capFirst(modelId));
			return actionId.toString();
		} else{
			return null;
		}
	}

	// for subclass
	protected boolean isUpdatelist(){
		return false;
	}
	
}
