package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Writes the script files of a project in the form the runtime runs them: the script runner
 * evaluates each file with the "JavaScript" engine and calls its function process().
 */
public class ScriptUtils {

    public static final String DefaultScriptEngine = "JavaScript";

    private ScriptUtils() {
    }

    public static String chooseScriptEngine(Project project) {
        return DefaultScriptEngine;
    }

    /**
     * With isComplementProcessFunc, a script that declares no function process is wrapped in one,
     * so that its statements run when the runtime calls process().
     */
    public static String createProperScript(String scriptEngine, String content, boolean isComplementProcessFunc) {
        if (content == null) {
            content = "";
        }
        if (!isComplementProcessFunc || content.matches("(?s).*\\bfunction\\s+process\\s*\\(.*")) {
            return content;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("function process() {").append(ISourceVariable.CR);
        sb.append(content);
        if (!content.endsWith("\n")) {
            sb.append(ISourceVariable.CR);
        }
        sb.append("}").append(ISourceVariable.CR);
        return sb.toString();
    }
}
