/*
 * Builds the list-screen spec values, one spec file per non-skipped store model. getSpecFilename
 * walks the store models from the ListProcessorResult singleton and records each generated
 * filename against its model id in targets. getParammap0 looks the model id up by that filename,
 * so it works only for names returned by an earlier getSpecFilename call. The values are flat keys
 * such as condition[i]/@label and list[i]/@sort, with __maxcondition and __maxlist giving the
 * counts, plus the showList link labels and show conditions. reset empties targets before a fresh
 * listing.
 */
package jp.dravovio.jfc.tools.repository.service.spec;

import jp.dravovio.jfc.tools.spec.result.ListProcessorResult;
import jp.dravovio.jfc.tools.spec.util.CommonData;
import jp.dravovio.jfc.tools.spec.util.ParamMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.jfc.tools.repository.ModelType;
import jp.dravovio.jfc.tools.repository.processor.ListProcessor;

public class ListScreenAggregator extends SpecAggregator{

	/**
	 * Maps each spec filename handed out by getSpecFilename to the model id it was built for;
	 * filled there, read by getParammap0 and cleared only by reset.
	 */
	private Map<String, String> targets = new HashMap<String, String>();

	public String getSpecName(){
		return rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.listscreen.name");
	}

	public String getTemplateFilename(){
		return rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.listscreen.templatefile");
	}

	/**
	 * Returns one filename per non-skipped store model, in the order of getModelIdInfos. Because
	 * targets persists, calling this twice without reset makes every name look taken, so all of
	 * them get numbered suffixes.
	 */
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
				String filename = rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.listscreen.filename.prefix") + mname + "_1.xls";
				// Two store models with the same name would collide, so the name gets a counter
				// starting at 2: with prefix P and name Order, the first is P + Order_1.xls, the
				// next P + Order(2)._1.xls, then P + Order(3)._1.xls.
				if(targets.containsKey(filename)){
					int count = 2;
					while(true){
						filename = rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.listscreen.filename.prefix") + mname + "("+ count + ")._1.xls";
						if(targets.containsKey(filename)){
							count++;
						}
						else{
								break;
						}
					}
				}
				namelist.add(filename);
				// Recording the name lets later duplicates see it and lets getParammap0 map it
				// back to the model id.
				targets.put(filename, mid);
			}
		}
		return namelist.toArray(new String[0]);
	}

	public String getJavaScriptFilename(){
		return rman.getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.ag.listscreen.jsfilename");
	}

	public ParamMap getParammap0(String filename){
		ParamMap values = new ParamMap();
		String modelId = targets.get(filename);
		values.putAll(getProjectRepositories());
		values.putAll(getModelRepositories(modelId));
		Model model = AppSchemaUtil.getModel(modelId, project);
		// Returns null when the model id from targets has no model in the project; the repository
		// values already put are dropped with the map.
		if(model == null){
			return null;
		}
		Pagetitle pagetitle = AppSchemaUtil.getPagetitle(modelId, "showList", project);
		// An empty Pagetitle stands in when the showList screen has no title, so getContent below
		// needs no null check.
		if(pagetitle == null){
			pagetitle = new Pagetitle();
		}
		ConditionInfo[] conditionInfos = getConditionInfos(modelId, project);

		ListInfo[] listInfos = getListInfos(modelId);
		Map<String,String> linkMap = AppSchemaUtil.getLinkMap(modelId, "showList", project);
		// In debug mode the whole link map is printed to standard output, one key: value pair per
		// line.
		if(CommonData.onDebug()){
			Set names = linkMap.keySet();
			for(Iterator iter = names.iterator(); iter.hasNext(); ){
				String key = (String)iter.next();
				System.out.println(key + ": " + linkMap.get(key));
			}
		}
		values.put("model/@description", model.getDescription());
		values.put("model/@id", model.getId());
		values.put("showList/pagetitle", pagetitle.getContent());
		// The count tells the template how many indexed condition entries follow, e.g. 2
		// conditions give condition[0] and condition[1].
		values.put("__maxcondition", Integer.valueOf(conditionInfos.length));
		for(int i = 0; i < conditionInfos.length; i ++){
			ConditionInfo conditionInfo = conditionInfos[i];
			values.put("condition["+ i +"]/@label", conditionInfo.getLabel());
			values.put("condition["+ i +"]/@name", conditionInfo.getId());
			values.put("condition["+ i +"]/@cond", conditionInfo.getCond());
		}
		values.put("__maxlist", Integer.valueOf(listInfos.length));
		for(int i = 0; i < listInfos.length; i ++){
			ListInfo listInfo = listInfos[i];
			values.put("list["+ i +"]/@label", listInfo.getLabel());
			values.put("list["+ i +"]/@name", listInfo.getId());
			values.put("list["+ i +"]/@sort", listInfo.getSort());
		}
		// Each of the seven showList links is copied under the same key from the link map; a link
		// absent from the map is put with a null value.
		values.put("showList/link[@action=New][@permactions=insert]/@label", linkMap.get("showList/link[@action=New][@permactions=insert]/@label"));
		values.put("showList/link[@action=Search][@permactions=updatelist]/@label", linkMap.get("showList/link[@action=Search][@permactions=updatelist]/@label"));
		values.put("showList/link/downloadbutton/@label", linkMap.get("showList/link/downloadbutton/@label"));
		values.put("showList/link[@action=JFCPrintScreen]/@label", linkMap.get("showList/link[@action=JFCPrintScreen]/@label"));
		values.put("showList/link[@action=Show][@permactions=select]/@label", linkMap.get("showList/link[@action=Show][@permactions=select]/@label"));
		values.put("showList/link[@action=Copy1][@permactions=insert]/@label", linkMap.get("showList/link[@action=Copy1][@permactions=insert]/@label"));
		values.put("showList/link[@action=Update][@permactions=update]/@label", linkMap.get("showList/link[@action=Update][@permactions=update]/@label"));

		values.put("showList/link[@action=New][@permactions=insert]/@showcondition", linkMap.get("showList/link[@action=New][@permactions=insert]/@showcondition"));
		values.put("showList/link[@action=Search][@permactions=updatelist]/@showcondition", linkMap.get("showList/link[@action=Search][@permactions=updatelist]/@showcondition"));
		values.put("showList/link/downloadbutton/@showcondition", linkMap.get("showList/link/downloadbutton/@showcondition"));
		values.put("showList/link[@action=JFCPrintScreen]/@showcondition", linkMap.get("showList/link[@action=JFCPrintScreen]/@showcondition"));
		values.put("showList/link[@action=Show][@permactions=select]/@showcondition", linkMap.get("showList/link[@action=Show][@permactions=select]/@showcondition"));
		values.put("showList/link[@action=Copy1][@permactions=insert]/@showcondition", linkMap.get("showList/link[@action=Copy1][@permactions=insert]/@showcondition"));
		values.put("showList/link[@action=Update][@permactions=update]/@showcondition", linkMap.get("showList/link[@action=Update][@permactions=update]/@showcondition"));
		return values;
	}

	/**
	 * Builds one ConditionInfo per search condition in schema order; the label comes from the
	 * getCpModelitem item of the same name and stays unset when there is none.
	 */
	private ConditionInfo[] getConditionInfos(String modelId, Project project){
		List<ConditionInfo> cilist = new ArrayList<ConditionInfo>();
		// Keyed by item name so each condition's label lookup is a single get; with duplicate
		// names the last item wins.
		Map<String, Modelitem> itemMap = new HashMap<String, Modelitem>();
		Modelitem[] mitems = AppSchemaUtil.getCpModelitem(modelId, project);
		if(mitems != null){
			for(Modelitem mitem : mitems){
				itemMap.put(mitem.getName(), mitem);
			}
		}
		Condition[] conditions = AppSchemaUtil.getCondition(modelId, project);
		if(conditions != null){
			for(int i = 0; i < conditions.length; i++){
				Condition condition = conditions[i];
				ConditionInfo ci = new ConditionInfo(this);
				ci.setId(condition.getName());
				ci.setCond(condition.getCond());
				Modelitem mitem = itemMap.get(condition.getName());
				if(mitem != null){
					ci.setLabel(mitem.getLabel());
				}
				cilist.add(ci);
			}
		}
		return cilist.toArray(new ConditionInfo[0]);
	}

	private ListInfo[] getListInfos(String modelId){
		List<ListInfo> lilist = new ArrayList<ListInfo>();
		Map<String, Sortkey> sortkeyMap = null;
		Modelitem[] mitems = AppSchemaUtil.getLpModelitem(modelId, project);
		if(mitems != null){
			for(int i = 0; i < mitems.length; i++){
				Modelitem mitem = mitems[i];
				ListInfo li = new ListInfo(this);
				li.setId(mitem.getName());
				li.setLabel(mitem.getLabel());
				Map<String, String> mmap = getModelitemRepositories(modelId, mitem.getName());
				String sortKeyStr = mmap.get("model/modelitem/@sortKey");
				if(sortKeyStr != null){
					li.setSort(sortKeyStr);
				}
				lilist.add(li);
			}
		}
		return lilist.toArray(new ListInfo[0]);
	}
	/**
	 * Clears the filename-to-model mapping so the next getSpecFilename starts again from
	 * unnumbered names.
	 */
	public void reset(){
		targets.clear();
	}
}
