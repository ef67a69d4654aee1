/*
 * Turns the script settings held for a model into Script children of an action. A fixed list of
 * script types per action type is tried first, and each one is added only if the model has a
 * non-blank value under action/script/@<type>. A calc script is skipped when any action of the
 * model already has one. Then every model key that starts with the controller prefix for the
 * action type is added the same way, and a show action also takes the controller_Delete keys.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Script;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * actionのscriptエレメント生成処理の実装
 *
 */
@Component("script")
public class BActionElement_script extends BActionElement {

	/**
	 * Script types to look for, per action type; an action type with no entry here, such as
	 * delete, gets no fixed scripts, only controller keys.
	 */
	private Map<ActionType, String[]> patternMap = new HashMap<ActionType, String[]>();

	public BActionElement_script(){
		// Fills the map once per instance, so it is ready before any create call and is only read
		// afterwards.
		init();
	}

	private void init(){
		patternMap.put(ActionType.show, new String[]{"beforeShow", "beforeShowInInsert", "beforeShowInUpdate", "beforeDelete",
				"calc", "s2p", "p2s", "doAfterPrint", "logicalDelete", "replaceMapHelper", "DownloadFile_beforeDownload", "groupSelection"});
		patternMap.put(ActionType.showList, new String[]{"initializeInSearch", "doUpdateRule", "beforeShowInShowList", "doAfterPrintList",
				"filterInSearch", "criteriaConverter", "searchListCriteriaConverter", "calendarViewCriteriaConverter", "reportListCriteriaConverter", "downloadCriteriaConverter",
				"beforeSearch", "replaceMapHelper", "DownloadFile_beforeDownload", "groupSelection"});
		patternMap.put(ActionType.insert, new String[]{"beforeInsert", "beforeShowInInsert", "initialize", "inputCheck", "filter",
				"calc", "s2p", "p2s", "DownloadFile_beforeDownload", "UpdateFile_afterUpload", "groupSelection"});
		patternMap.put(ActionType.update, new String[]{"beforeUpdate", "beforeShowInUpdate", "inputCheck", "filter",
				"calc", "s2p", "p2s", "DownloadFile_beforeDownload", "UpdateFile_afterUpload", "groupSelection"});
		patternMap.put(ActionType.copy, new String[]{"beforeInsert", "beforeShowInInsert", "initialize", "inputCheck", "filter",
				"calc", "s2p", "p2s","DownloadFile_beforeDownload", "UpdateFile_afterUpload"});
		patternMap.put(ActionType.updateList, new String[]{"inputCheckInUpdateList", "filterInUpdateList",
				"calc", "DownloadFile_beforeDownload", "UpdateFile_afterUpload", "updateListCriteriaConverter"});
		patternMap.put(ActionType.download, new String[]{"downloadStart", "downloadEnd", "downloadOutputCsv"});
		patternMap.put(ActionType.uploadUpdate, new String[]{"uploadUpdateStart", "uploadUpdateEnd", "uploadUpdateAfterRead",
				"beforeShowInUploadUpdate", "calc", "s2p", "p2s", "UpdateFile_afterUpload",
				"uploadUpdateReadHeader", "uploadUpdateReadRowDataInFileProcessor"});
		patternMap.put(ActionType.reportList, new String[]{"initializeInSearch", "filterInSearch", "criteriaConverter",
				"searchListCriteriaConverter", "reportListCriteriaConverter", "beforeSearch", "replaceMapHelper"});
		patternMap.put(ActionType.calendar, new String[]{"initializeInSearch", "filterInSearch", "criteriaConverter",
				"searchListCriteriaConverter", "calendarViewCriteriaConverter", "beforeSearch", "replaceMapHelper"});
		patternMap.put(ActionType.totalview, new String[]{"initializeInSearch", "filterInSearch", "criteriaConverter",
				"searchListCriteriaConverter", "beforeSearch", "replaceMapHelper"});
	}

	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {

		// Null for an action type without an entry; the loop is then skipped and only the
		// controller keys below apply.
		String[] patterns = patternMap.get(actionType);
		if (patterns != null){
			for (String pattern : patterns) {

				boolean isCalcScript = false;
				// calc is searched for across all actions returned for the model, so it is skipped
				// whenever any of them already has a calc script; the labelled break ends both
				// loops at the first hit.
				if ("calc".equals(pattern)){
					Action[] _actions = AppSchemaUtil.getActionByModelId(project, modelId, false);
					loop: for (Action _action : _actions) {
						Script[] _scripts = AppSchemaUtil.getScript(_action);
						for (Script _script : _scripts) {
							if (_script.getType().equals("calc")){
								isCalcScript = true;
								break loop;
							}
						}
					}
				}

				if (!isCalcScript){
					this.addScriptElement(modelId, action, pattern);
				}
			}
		}

		String[] keys = con_.getKeysByModel(modelId);

		// Copy is mapped to insert only after the fixed patterns, so a copy action uses its own
		// pattern list but takes the insert controller scripts.
		if (actionType == ActionType.copy){
			actionType = ActionType.insert;
		}

		// The prefix is matched against full key text; the part after action/script/@ becomes the
		// Script type.
		String prefix = "action/script/@controller_" + StringUtil.capFirst(actionType.toString());
		for (String key: keys){
			// Excluding prefix plus List keeps a prefix ending in controller_Show from also taking
			// the keys that start with controller_ShowList.
			if (key.startsWith(prefix) && !key.startsWith(prefix + "List")){
				this.addScriptElement(modelId, action, key.substring("action/script/@".length()));
			}
		}

		// A show action also carries the delete controller scripts, with no List exclusion
		// applied.
		if (actionType == ActionType.show){
			prefix = "action/script/@controller_Delete";
			for (String key: keys){
				if (key.startsWith(prefix)){
					this.addScriptElement(modelId, action, key.substring("action/script/@".length()));
				}
			}
		}

	}

	private void addScriptElement(String modelId, Action action, String pattern) {

		if (pattern == null){
			return;
		}

		String s = con_.getModelValue(modelId, "action/script/@" + pattern);
		if (StringUtils.isBlank(s)){
			return;
		}

		Script script = new Script();
		script.setType(pattern);
		script.setContent(s);
		action.addContent(script);
	}

}
