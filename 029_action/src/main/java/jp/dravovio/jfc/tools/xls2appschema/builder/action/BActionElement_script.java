/*
 * Adds Script children to an action, each holding the model's value for one script key. create
 * first walks the fixed list of script types that patternMap gives for the action type, then the
 * model's controller_ keys that match the action type. addScriptElement looks up each name as
 * action/script/@name and adds a Script only when that value is not blank. The constructor fills
 * patternMap, and after that it is only read.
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
 * ActionのSubElementのScriptを作成するクラス
 *
 */
@Component("script")
public class BActionElement_script extends BActionElement {

	/** ActionのType属性毎のScriptタイプを格納するMap */
	private Map<ActionType, String[]> patternMap = new HashMap<ActionType, String[]>();

	/**
	 * コンストラクタ
	 */
	public BActionElement_script() {
		init();
	}

	/**
	 * 初期化(ActionのType属性毎のScriptタイプのMapを作成する)
	 */
	private void init() {
		// @type =show の script
		patternMap.put(ActionType.show
			, new String[] { "beforeShow"
							, "beforeShowInInsert"
							, "beforeShowInUpdate"
							, "beforeDelete", "calc", "s2p", "p2s"
							, "doAfterPrint", "logicalDelete"
							, "replaceMapHelper"
							, "DownloadFile_beforeDownload"
							}
   			);

		// @type =showList の script
		patternMap.put(ActionType.showList
				, new String[] { "initializeInSearch"
								, "doUpdateRule"
								, "beforeShowInShowList"
								, "doAfterPrintList"
								, "filterInSearch"
								, "criteriaConverter"
								, "beforeSearch"
								, "replaceMapHelper"
								, "DownloadFile_beforeDownload"
								}
	   			);

		// @type =insert の script
		patternMap.put(ActionType.insert
				, new String[] { "beforeInsert", "beforeShowInInsert"
								, "initialize", "inputCheck"
								, "filter", "calc", "s2p", "p2s", "DownloadFile_beforeDownload", "UpdateFile_afterUpload"
								}
	   			);

		// @type =update の script
		patternMap.put(ActionType.update
				, new String[] { "beforeUpdate", "beforeShowInUpdate"
								, "inputCheck", "filter", "calc", "s2p", "p2s", "DownloadFile_beforeDownload", "UpdateFile_afterUpload"
								}
	   			);

		// @type =copy の script
		patternMap.put(ActionType.copy
				, new String[] { "beforeInsert", "beforeShowInInsert"
								, "initialize", "inputCheck"
								, "filter", "calc", "s2p", "p2s", "DownloadFile_beforeDownload", "UpdateFile_afterUpload"
								}
	   			);

		// @type =updateList の script
		patternMap.put(ActionType.updateList
				, new String[] { "inputCheckInUpdateList", "filterInUpdateList", "calc", "DownloadFile_beforeDownload", "UpdateFile_afterUpload" }
	   			);

		// @type =download の script
		patternMap.put(ActionType.download
				, new String[] { "downloadStart", "downloadEnd", "downloadOutputCsv" }
	   			);

		// @type =uploadUpdate の script
		patternMap.put(ActionType.uploadUpdate
				, new String[] { "uploadUpdateStart",  "uploadUpdateEnd"
								, "uploadUpdateAfterRead", "beforeShowInUploadUpdate"
								, "calc", "s2p", "p2s", "UpdateFile_afterUpload"
								, "uploadUpdateReadHeader", "uploadUpdateReadRowDataInFileProcessor"
								}
	   			);
	}

	/**
	 * Scriptを作成する
	 * @param modelId IN モデルID(key)
	 * @param actionType IN Action Type
	 * @param action IN Action要素エレメント
	 * @param project IN Project要素エレメント
	 */
	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {
		String[] patterns = patternMap.get(actionType);
		// A type with no entry in patternMap gets no fixed scripts but still gets its controller
		// scripts below.
		if (patterns != null) {
			for (String pattern : patterns) {
				// patternがcalcの場合、該当モデルのActionに既にcalcスクリプトが存在する場合は、
				// calcスクリプトの要素を追加しない
				boolean isCalcScript = false;
				if ("calc".equals(pattern)) {
					// A calc script is skipped when any action the project already lists for this
					// model carries a calc script.
					Action[] _actions = AppSchemaUtil.getActionByModelId(project, modelId, false);
					for (Action _action : _actions) {
						Script[] _scripts = AppSchemaUtil.getScript(_action);
						for (Script _script : _scripts) {
							if (_script.getType().equals("calc")) {
								isCalcScript = true;
								break;
							}
						}
						if (isCalcScript) break;
					}
				}
				if (!isCalcScript) {
					addScriptElement(modelId, action, pattern);
				}
			}
		}

		// 該当Moduleの共通scriptを扱う
		String[] keys = con_.getKeysByModel(modelId);

		// 通常のactionのscriptを扱う
		if (actionType == ActionType.copy) {
			// copy reuses the insert controller scripts. Changing the variable here does not
			// affect the show check below.
			actionType = ActionType.insert;
		}
		String prefix = "action/script/@controller_" + StringUtil.capFirst(actionType.toString());
		for (String key : keys) {
			// The List exclusion matters because the showList controller keys begin with the show
			// prefix followed by List. Without it they would be added to the show action as well.
			if (key.startsWith(prefix) && !key.startsWith(prefix + "List")) {
				// Strips action/script/@ so the remainder, for example controller_Show..., becomes
				// both the script type and the key that addScriptElement reads back.
				addScriptElement(modelId, action, key.substring("action/script/@".length()));
			}
		}

		// A show action also receives the model's controller_Delete scripts.
		if (actionType == ActionType.show) {
			prefix = "action/script/@controller_Delete";
			for (String key : keys) {
				if (key.startsWith(prefix)) {
					addScriptElement(modelId, action, key.substring("action/script/@".length()));
				}
			}
		}
	}

	/**
	 * Script Elementを追加する
	 * @param modelId IN モデルID(key)
	 * @param action IN Action要素エレメント
	 * @param pattern IN Scriptのタイプ(action/script/@[pattern])
	 */
	private void addScriptElement(String modelId, Action action, String pattern) {
		if (pattern == null) {
			return;
		}
		// The value read is the script body. A null or blank value means the model defines no such
		// script, so nothing is added.
		String s = con_.getModelValue(modelId, "action/script/@" + pattern);

		// 空ならScriptElementを作成しない
		if (StringUtils.isBlank(s)) {
			return;
		}

		Script script = new Script();
		script.setType(pattern);
		script.setContent(s);
		action.addContent(script);
	}

}
