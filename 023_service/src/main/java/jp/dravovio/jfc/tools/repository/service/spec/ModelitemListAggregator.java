/*
 * Builds the model-item spec, one file per non-skipped store model, listing every model item of
 * that model with its schema attributes, key flags, relation, autocalc and generic checks.
 * getSpecFilename names the files and remembers each name's model id in targets. getParammap0
 * takes one of those names, looks up the model, its describe result and its P model items, and
 * emits modelitem[i]/... keys with __maxmodelitem as the count. reset clears targets between runs.
 */
package jp.dravovio.jfc.tools.repository.service.spec;

import jp.dravovio.jfc.tools.spec.result.DescribeStoreModelProcessorResult;
import jp.dravovio.jfc.tools.spec.result.ListProcessorResult;
import jp.dravovio.jfc.tools.spec.util.ParamMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.repository.ModelType;
import jp.dravovio.jfc.tools.repository.processor.DescribeStoreModelProcessor;
import jp.dravovio.jfc.tools.repository.processor.ListProcessor;

public class ModelitemListAggregator extends SpecAggregator{

	/**
	 * Filename to model id, written by getSpecFilename and read by getParammap0; it must be filled
	 * before getParammap0 is called for a name.
	 */
	private Map<String, String> targets = new HashMap<String, String>();

	public String getSpecName(){
		return rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.modelitemlist.name");
	}

	public String getTemplateFilename(){
		return rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.modelitemlist.templatefile");
	}

	public String[] getSpecFilename(){
		List<String> namelist = new ArrayList<String>();
		ListProcessorResult lresult = ListProcessorResult.getInstance();
		for(ListProcessor.ModelIdInfo info : lresult.getModelIdInfos()){
			if(info.getModelType() == ModelType.Store){
				String mid = info.getModelId();
				if(isSkipModel(mid)){
					continue;
				}
				String mname = info.getModelName();
				String filename = rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.modelitemlist.filename.prefix") + mname + ".xls";
				// A repeated model name gets a counter from 2: with prefix P and name Order, the
				// names run P + Order.xls, then P + Order(2).xls, then P + Order(3).xls.
				if(targets.containsKey(filename)){
					int count = 2;
					while(true){
						filename = rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.modelitemlist.filename.prefix") + mname + "("+ count + ").xls";
						if(targets.containsKey(filename)){
							count++;
						}
						else{
								break;
						}
					}
				}
				namelist.add(filename);
				targets.put(filename, mid);
			}
		}
		return namelist.toArray(new String[0]);
	}

	public String getJavaScriptFilename(){
		return rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.modelitemlist.jsfilename");
	}

	public ParamMap getParammap0(String filename){
		ParamMap values = new ParamMap();
		String modelId = targets.get(filename);
		DescribeStoreModelProcessorResult repos = DescribeStoreModelProcessorResult.getInstance(modelId);
		Model model = AppSchemaUtil.getModel(modelId, project);
		// Returns null when the model is unknown, and again below when getModelitem returns null.
		if (model == null) {
			return null;
		}
		// P model items by name supply filter, csvOutput and the generic checks for the matching
		// item.
		Map<String, Modelitem> pmitemMap = new HashMap<String, Modelitem>();
		for(Modelitem modelitem : AppSchemaUtil.getPModelitem(modelId, project)){
			pmitemMap.put(modelitem.getName(), modelitem);
		}
		values.putAll(getProjectRepositories());
		values.putAll(getModelRepositories(modelId));
		values.put("model/@description", model.getDescription());
		values.put("model/@id", model.getId());
		values.put("model/@outline", model.getOutline());
		values.put("model/@note", model.getNote());
		Modelitem[] mitems = AppSchemaUtil.getModelitem(model);
		if (mitems == null) {
			return null;
		}
		values.put("__maxmodelitem", Integer.valueOf(mitems.length));
		for(int i = 0; i < mitems.length; i++){
			Modelitem mitem = mitems[i];
			Modelitem pmitem = pmitemMap.get(mitem.getName());
			// The describe result supplies each item's label and key flags; its extra properties
			// are copied first under the item's index, e.g. property k of item 0 becomes
			// modelitem[0]/k.
			DescribeStoreModelProcessor.Element element = repos.getElement(modelId, mitem.getName());
			if(element.properties != null){
				for(Map.Entry<String, String> entry : element.properties.entrySet()){
					values.put("modelitem["+ i +"]/"+ entry.getKey(), entry.getValue());
				}
			}
			Autocalc calc = AppSchemaUtil.getAutocalc(mitem);
			// Empty Autocalc and Relation objects replace missing ones so the getters below need
			// no null checks.
			if(calc == null){
				calc = new Autocalc();
			}
			Relation relation = AppSchemaUtil.getRelation(mitem);
			if(relation == null){
				relation = new Relation();
			}
			GenericCheck[] checks = AppSchemaUtil.getGenericCheck(pmitem);
			values.put("modelitem["+ i +"]/@label", element.label);
			values.put("modelitem["+ i +"]/@name", mitem.getName());
			values.put("modelitem["+ i +"]/@type", mitem.getType());
			values.put("modelitem["+ i +"]/@rdbcolumnname", mitem.getRdbcolumnname());
			values.put("modelitem["+ i +"]/@rdbdatatype", mitem.getRdbdatatype());
			values.put("modelitem["+ i +"]/@idref", relation.getIdref());
			values.put("modelitem["+ i +"]/@rolecontent", relation.getRolecontent());
			values.put("modelitem["+ i +"]/primaryKey", Boolean.valueOf(element.isPrimaryKey));
			values.put("modelitem["+ i +"]/foreignKey", Boolean.valueOf(element.isForeignKey));
			values.put("modelitem["+ i +"]/@unique", Boolean.valueOf(mitem.getUnique()));
			values.put("modelitem["+ i +"]/@must", Boolean.valueOf(mitem.getMust()));
			values.put("modelitem["+ i +"]/@oldName", mitem.getOldName());
			// Items with no P model item of the same name get empty strings for filter and
			// csvOutput.
			values.put("modelitem["+ i +"]/@filter", (null != pmitem) ? pmitem.getFilter() : "");
			values.put("modelitem["+ i +"]/@multiple", Boolean.valueOf(mitem.getMultiple()));
			values.put("modelitem["+ i +"]/@icopy", mitem.getIcopy());
			values.put("modelitem["+ i +"]/@uniqueKey", mitem.getUniqueKey());
			values.put("modelitem["+ i +"]/@csvOutput", (null != pmitem) ? pmitem.getCsvOutput() : "");
			values.put("modelitem["+ i +"]/@transient", Boolean.valueOf(mitem.getTransient()));
			values.put("modelitem["+ i +"]/@textsearch", Boolean.valueOf(mitem.getTextsearch()));
			values.put("modelitem["+ i +"]/autocalc", calc.getContent());
			values.put("modelitem["+ i +"]/@note", mitem.getNote());
			// Checks are numbered from 1 in the key suffix: the first check of item 2 gives
			// modelitem[2]/generic_check1, modelitem[2]/generic_check/errormsg1 and
			// modelitem[2]/generic_check/@warning1.
			if(checks != null){
				for(int k = 0; k < checks.length; k++){
					values.put("modelitem["+ i +"]/generic_check"+ (k + 1), checks[k].getContent());
					values.put("modelitem["+ i +"]/generic_check/errormsg"+ (k + 1), checks[k].getErrormsg());
					values.put("modelitem["+ i +"]/generic_check/@warning"+ (k + 1), Boolean.valueOf(checks[k].getWarning()));
				}
			}
		}
		return values;
	}

	/**
	 * Empties targets so a new listing reuses the unsuffixed names.
	 */
	public void reset(){
		targets.clear();
	}
}
