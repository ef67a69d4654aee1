/*
 * Builds the Script elements of an Action from per-model configuration values stored under keys of
 * the form "action/script/@<pattern>". create first walks the fixed, ordered list of script types
 * registered for the action type, then adds user-defined controller scripts found by key prefix,
 * and for show actions also the controller_Delete scripts. All three passes go through
 * addScriptElement, which reads the value and adds a Script only when the value is not blank.
 * patternMap is filled once in the constructor and is only read afterwards.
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

@Component("script")
public class BActionElement_script extends BActionElement {

    /**
     * Maps each action type to its script type names, in the order their Script elements are
     * appended; action types with no entry get no fixed scripts, only user-defined ones.
     */
    private Map<ActionType, String[]> patternMap = new HashMap<ActionType, String[]>();

    public BActionElement_script() {
        // Filling the map here means create always sees every entry, since nothing else writes to
        // it.
        init();
    }

    private void init() {
        patternMap.put(ActionType.show, new String[] { "beforeShow",
                "beforeShowInInsert", "beforeShowInUpdate", "beforeDelete",
                "calc", "s2p", "p2s", "doAfterPrint", "logicalDelete",
                "replaceMapHelper", "DownloadFile_beforeDownload",
                "groupSelection", "afterCommittedDeletion" });
        patternMap.put(ActionType.showList, new String[] {
                "initializeInSearch", "calc", "doUpdateRule",
                "beforeShowInShowList", "doAfterPrintList",
                "inputCheckInSearch", "filterInSearch", "criteriaConverter",
                "searchListCriteriaConverter", "calendarViewCriteriaConverter",
                "reportListCriteriaConverter", "downloadCriteriaConverter",
                "beforeSearch", "replaceMapHelper",
                "DownloadFile_beforeDownload", "cs2p", "cp2s", "groupSelection" });
        patternMap.put(ActionType.insert, new String[] { "beforeInsert",
                "beforeShowInInsert", "initialize", "inputCheck", "filter",
                "calc", "s2p", "p2s", "DownloadFile_beforeDownload",
                "UpdateFile_afterUpload", "groupSelection",
                "afterCommittedInsertion" });
        patternMap.put(ActionType.update, new String[] { "readUpdate",
                "beforeUpdate", "beforeShowInUpdate", "inputCheck", "filter",
                "calc", "s2p", "p2s", "DownloadFile_beforeDownload",
                "UpdateFile_afterUpload", "groupSelection",
                "afterCommittedUpdation" });
        patternMap.put(ActionType.copy, new String[] { "beforeInsert",
                "beforeShowInInsert", "initialize", "inputCheck", "filter",
                "calc", "copy", "s2p", "p2s", "DownloadFile_beforeDownload",
                "UpdateFile_afterUpload", "afterCommittedInsertion" });
        patternMap.put(ActionType.updateList, new String[] {
                "inputCheckInUpdateList", "filterInUpdateList", "beforeDelete",
                "logicalDelete", "calc", "DownloadFile_beforeDownload",
                "UpdateFile_afterUpload", "updateListCriteriaConverter" });
        patternMap.put(ActionType.download, new String[] { "downloadStart",
                "downloadEnd", "downloadOutputCsv" });
        patternMap.put(ActionType.uploadUpdate, new String[] {
                "uploadUpdateStart", "uploadUpdateEnd",
                "uploadUpdateAfterRead", "uploadUpdateAfterUpdate",
                "beforeShowInUploadUpdate", "calc", "s2p", "p2s",
                "beforeDelete", "logicalDelete", "UpdateFile_afterUpload",
                "uploadUpdateReadHeader",
                "uploadUpdateReadRowDataInFileProcessor",
                "afterCommittedInsertion", "afterCommittedUpdation",
                "afterCommittedDeletion" });
        patternMap.put(ActionType.reportList, new String[] {
                "initializeInSearch", "filterInSearch", "criteriaConverter",
                "searchListCriteriaConverter", "reportListCriteriaConverter",
                "beforeSearch", "replaceMapHelper" });
        patternMap.put(ActionType.calendar, new String[] {
                "initializeInSearch", "filterInSearch", "criteriaConverter",
                "searchListCriteriaConverter", "calendarViewCriteriaConverter",
                "beforeSearch", "replaceMapHelper" });
        patternMap.put(ActionType.totalview, new String[] {
                "initializeInSearch", "filterInSearch", "criteriaConverter",
                "searchListCriteriaConverter",
                "beforeSearch", "replaceMapHelper" });
    }

    @Override
    public void create(String modelId, ActionType actionType, Action action,
            Project project) {
        // Null for an action type with no entry, in which case the fixed-pattern pass is skipped
        // and only the key-prefix passes below run.
        String[] patterns = patternMap.get(actionType);
        if (patterns != null) {
            for (String pattern : patterns) {
                // Reset for each pattern, so only the "calc" pattern can ever be suppressed.
                boolean isCalcScript = false;

                // A "calc" script is not added when any action returned for this model already
                // holds a script of type "calc"; the labelled break leaves both loops at the first
                // match.
                if ("calc".equals(pattern)) {
                    Action[] _actions = AppSchemaUtil.getActionByModelId(
                            project, modelId, false);
                    outer: for (Action _action : _actions) {
                        Script[] _scripts = AppSchemaUtil.getScript(_action);
                        for (Script _script : _scripts) {
                            if (_script.getType().equals("calc")) {
                                isCalcScript = true;
                                break outer;
                            }
                        }
                    }
                }

                if (!isCalcScript) {
                    addScriptElement(modelId, action, pattern);
                }
            }
        }

        // Fetched once and scanned by both user-defined passes below.
        String[] keys = con_.getKeysByModel(modelId);

        // Copy actions share insert's controller scripts: after this, a copy builds the prefix
        // from insert, and actionType can no longer equal show below.
        if (actionType == ActionType.copy) {
            actionType = ActionType.insert;
        }

        // add user defined scripts
        {
            // The prefix is built from the action type name after StringUtil.capFirst, so each
            // action type reads only its own controller_ keys.
            String prefix = "action/script/@controller_"
                    + StringUtil.capFirst(actionType.toString());
            for (String key : keys) {
                // Keys that begin with the prefix followed by "List" also start with the prefix,
                // so without this check a show action would pick up keys meant for showList.
                if (key.startsWith(prefix) && !key.startsWith(prefix + "List")) {
                    // Strips "action/script/@" so the Script type is the rest of the key;
                    // addScriptElement puts the prefix back to read the value.
                    addScriptElement(modelId, action, key
                            .substring("action/script/@".length()));
                }
            }
        }

        // add user defined delete scripts for show.
        if (actionType == ActionType.show) {
            // Show actions also collect every controller_Delete key; unlike the pass above, no
            // "List" keys are excluded here.
            String prefix = "action/script/@controller_Delete";
            for (String key : keys) {
                if (key.startsWith(prefix)) {
                    addScriptElement(modelId, action, key
                            .substring("action/script/@".length()));
                }
            }
        }
    }

    /**
     * Adds nothing for a null pattern or a blank configured value; otherwise the Script's type is
     * the pattern and its content the configured text.
     */
    private void addScriptElement(String modelId, Action action, String pattern) {
        if (pattern == null) {
            return;
        }

        String s = con_.getModelValue(modelId, "action/script/@" + pattern);
        if (StringUtils.isBlank(s)) {
            return;
        }

        Script script = new Script();
        script.setType(pattern);
        script.setContent(s);
        action.addContent(script);
    }
}
