/*
 * Builds the single model-list spec: one file holds an entry per model name from the
 * ListProcessorResult singleton, under keys model[i]/..., with __maxmodel as the count. For each
 * model it gathers extra info from the store or master describe result, joins the foreign key
 * references, and copies the model's repository values and schema attributes.
 */
package jp.dravovio.jfc.tools.repository.service.spec;

import jp.dravovio.jfc.tools.spec.result.DescribeMasterModelProcessorResult;
import jp.dravovio.jfc.tools.spec.result.DescribeStoreModelProcessorResult;
import jp.dravovio.jfc.tools.spec.result.ListProcessorResult;
import jp.dravovio.jfc.tools.spec.util.ParamMap;
import jp.dravovio.util.ResourceManagerFactory;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;

public class ModelListAggregator extends SpecAggregator{

	public String getSpecName(){
		return rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.modellist.name");
	}

	public String getTemplateFilename(){
		return rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.modellist.templatefile");
	}

	public String[] getSpecFilename(){
		// Only one fixed filename exists, so getParammap0 does not use its filename argument.
		return new String[]{rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.modellist.filename")};
	}

	public String getJavaScriptFilename(){
		return rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.modellist.jsfilename");
	}

	public ParamMap getParammap0(String filename){
		ParamMap values = new ParamMap();
		values.putAll(getProjectRepositories());
		ListProcessorResult lresult = ListProcessorResult.getInstance();
		String[] mnames = lresult.getModelNames();
		// __maxmodel is the full name count; skipped template and excluded models keep their index
		// i, so their model[i] slots are left without keys.
		values.put("__maxmodel", Integer.valueOf(mnames.length));
		for (int i = 0; i < mnames.length; i++) {
			String mid = mnames[i];
			if(mid.startsWith("jfcDesignerTemplate") || mid.startsWith("jfcDesignerUserTemplate") || isSkipModel(mid)){
				continue;
			}
			Model model = AppSchemaUtil.getModel(mnames[i], project);
			if (model == null) {
				// Unlike a skipped name, a listed model missing from the schema aborts the whole
				// spec with an exception.
				throw new RuntimeException("Model:" + mnames[i] + " is null");
			}
			// Stays empty for models that are neither store nor master or have no describe result,
			// in which case action/@strutsclasstype is put as null.
			Map<String,String> minfo = new HashMap<String,String>();
			if("store".equals(model.getType())){
				DescribeStoreModelProcessorResult mresult = DescribeStoreModelProcessorResult.getInstance(model.getId());
				if(mresult != null){
					minfo = mresult.getModelInfoMap();
					minfo.putAll(mresult.getValueMap());
				}
			}
			else if("master".equals(model.getType())){
				DescribeMasterModelProcessorResult mresult = DescribeMasterModelProcessorResult.getInstance(model.getId());
				if(mresult != null){
					minfo = mresult.getBasicInfoMap();
					// The map is keyed by the titles of the x2aj bundle.
					model.setSrcfilename(minfo.get(ResourceManagerFactory.getInstance("x2aj").getValue("r.master.srcfilename")));
				}
			}

			// Foreign key references are joined with a comma and a space, e.g. idrefs A and B give
			// A, B; no keys give an empty string.
			StringBuilder fkids = new StringBuilder();
			ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
			if (null != fkeys) {
				for(ForeignKey fkey : fkeys){
					if (fkids.length() > 0) {
						fkids.append(", ");
					}
					fkids.append(fkey.getIdref());
				}
			}
			for(Map.Entry<String, String> entry : getModelRepositories(mnames[i]).entrySet()){
				values.put("model["+ i +"]/"+ entry.getKey(), entry.getValue());
			}
			values.put("model["+ i +"]/modelName", model.getDescription());
			values.put("model["+ i +"]/modelId", model.getId());
			values.put("model["+ i +"]/modelType", model.getType());
			// Reads getModelIdInfos at the same index i, which relies on it having the same order
			// and length as getModelNames.
			values.put("model["+ i +"]/systemModel", lresult.getModelIdInfos()[i].isSystemModel());
			values.put("model["+ i +"]/model/@srcfilename", model.getSrcfilename());
			values.put("model["+ i +"]/model/@tablename", model.getTablename());
			values.put("model["+ i +"]/model/@mainmodelidref", model.getMainmodelidref());
			values.put("model["+ i +"]/model/foreignKey/@idref", fkids.toString());
			values.put("model["+ i +"]/model/@workflow", Boolean.valueOf(model.getWorkflow()));
			values.put("model["+ i +"]/action/@strutsclasstype", minfo.get("action/@strutsclasstype"));
			values.put("model["+ i +"]/@outline", model.getOutline());
			values.put("model["+ i +"]/@note", model.getNote());
		}
		return values;
	}
}
