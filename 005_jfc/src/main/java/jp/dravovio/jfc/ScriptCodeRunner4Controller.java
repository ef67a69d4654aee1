/*
 * Maps a screen status and the requested action to a script path of the form
 * /modelId/Status_Action.js and runs it through the inherited process0, returning the result when
 * it is a String. getStatusAndAction normalizes both parts, for example by stripping a "my" prefix
 * and cutting the action at ":" or "_", and getScriptFilenameStatusPart reuses it. A static flag,
 * read once from PropertyManager when the class loads, turns on echoing the path and result to
 * standard output.
 */
package jp.dravovio.jfc;

import java.util.Arrays;

import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ScriptCodeRunner4Controller extends ScriptCodeRunner {
    private static final Logger logger = Logger.getLogger(ScriptCodeRunner4Controller.class.getName());

    private static boolean isOutputStatusToConsole = false;

    static {
        // ステータスをConsoleに表示
        String StrIsOutputStatusToConsole = PropertyManager.getProperty("jp.dravovio.jfc.ScriptCodeRunner4Controller.isOutputStatusToConsole");
        if(StrIsOutputStatusToConsole != null) {
            isOutputStatusToConsole = Boolean.valueOf(StrIsOutputStatusToConsole).booleanValue();
        }
    }

    public ScriptCodeRunner4Controller(String modelId) {
        super(modelId);
    }

    public String process(String status, ActionParameter p) {
        String modelId = null;
        if(modelIds != null) {
            // Only the first model id is used to build the path.
            modelId = modelIds[0];
        }
        String[] statusAndAction = getStatusAndAction(status, p);
        // No script runs for a blank model id, for the "___" placeholder, or when the status or
        // action cannot be resolved.
        if (StringUtils.isBlank(modelId) || modelId.equals("___")
                || statusAndAction == null) {
            return null;
        }
        // GetJsonアクションの場合はjsを呼ばない
    	if("GetJson".equals(p.action)) return null;

        status = statusAndAction[0];
        String actionstr = statusAndAction[1];
        StringBuilder path = new StringBuilder();
        path.append("/").append(modelId).append("/");
        path.append(status).append("_").append(actionstr);

        String filename = path.toString();
        if (!filename.endsWith(".js")) {
            filename += ".js";
        }

        if(isOutputStatusToConsole == true) {
            System.out.println(filename + "," + Arrays.asList(modelIds) + ",actionstr=" + actionstr);
            // Leaves a marker on the request so later code handling it can see that console
            // echoing is on.
            p.request.setAttribute("__jfc_script_outputstatus_to_console", Boolean.TRUE);
        }

        Object o = process0(filename, p);
        // Non-String results, including null, yield null.
        if(o != null && o instanceof String) {
            String ret = (String)o;
            if(isOutputStatusToConsole == true) {
                System.out.println(ret);
            }

            return ret;
        } else {
            return null;
        }
    }

    private static String[] getStatusAndAction(String status, ActionParameter p) {
        String _action = p.action;
        // A Search command with no action is treated as "Search", and a DoShow command forces
        // "Show" whatever action was given.
        if (StringUtils.isBlank(_action) && p.cmd == CommandType.Search) {
        	_action = "Search";
        }
        if (p.cmd == CommandType.DoShow) {
        	_action = "Show";
        }
        if (StringUtils.isBlank(status) || StringUtils.isBlank(_action)) {
            return null;
        }

        // カスタマイズ済みステータスはmyIndexのような名前。ファイル名はIndexになる。
        if(status.startsWith("my")) {
            status = status.substring(2);
        }
        status = StringUtil.capFirst(status);
        String actionstr = _action;
        // Only the part before the first ":", and then before the first "_", is kept, and only
        // when that character is not at position 0: "Update_1" becomes "Update" and "Edit:x_y"
        // becomes "Edit".
        if(actionstr.indexOf(":") > 0) {
            actionstr = StringUtils.left(actionstr, actionstr.indexOf(":"));
        }
        if(actionstr.indexOf("_") > 0) {
            actionstr = StringUtils.left(actionstr, actionstr.indexOf("_"));
        }
        // Every action that begins with UpdateAll shares the UpdateAll script.
        if(actionstr.startsWith("UpdateAll")) {
            actionstr = "UpdateAll";
        }
        // PrintAll,PrintNoに関してはファイル名で特別対応
        if(status.startsWith("Copy") && actionstr.startsWith("Copy")) {
            actionstr = "Copy";
        } else if(status.startsWith("Copy")) {
            // Copy->Insertに変更した名前に合わせる。
            // ただし、CopyアクションはCopyを使う。
            status = status.replace("Copy", "Insert");
        } else if(status.startsWith("Show") && actionstr.startsWith("Print")) {
            // On Show screens, actions beginning with PrintAll map to PrintAll and every other
            // Print action maps to Print.
            if(actionstr.startsWith("PrintAll")) {
                actionstr = "PrintAll";
            } else {
                actionstr = "Print";
            }
        }
        return new String[] { status, actionstr };
    }

    public static String getScriptFilenameStatusPart(String status, ActionParameter p) {
        String[] statusAndAction = getStatusAndAction(status, p);
        if (statusAndAction == null) {
            return null;
        }
        // Returns only the normalized status, or null when the status or action is blank.
        return statusAndAction[0];
    }
}
