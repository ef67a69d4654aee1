/*
 * Collects every Keyevent from the project's content at construction, and process() turns them
 * into a single JavaScript file, keyEventHandlers.js, under the given root plus webpage/system.
 * Each key value loses its surrounding brackets and is split at its first colon into a description
 * and a code. The code is used twice: as an entry in the table that getKeyEventHandlers(keys)
 * returns, and as the name suffix of a handler_keyDown_ function whose body is the event's
 * content. The file is written in the project's encoding and replaces any earlier copy.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Keyevent;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * キーイベントハンドラを生成する。
 * 
 */
public class KeyEventHandlerGenerator implements ISourceVariable {

    /**
     * ソースコードを出力する基準ディレクトリ
     */
    public static final String BaseDirectory =
        "webpage" + File.separator +
        "system";

    /**
     * ロガー
     */
    protected static Logger logger =
        LogManager.getLogger(KeyEventHandlerGenerator.class);

    /** 対象となるプロジェクトオブジェクト。 */
    private Project project;

    /**
     * Root directory from the caller; process() appends BaseDirectory to it to find the output
     * directory.
     */
    private String basedir;

    /**
     * Stays null when the project has no Keyevent, which process() treats as nothing to generate;
     * the list is created at the first match.
     */
    private List<Keyevent> list = null;

    /**
     * コンストラクタ
     * @param	project
     */
    public KeyEventHandlerGenerator(Project project, String basedir) {
        this.project = project;
        this.basedir = basedir;
        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Keyevent) {
                Keyevent keyevent = (Keyevent) ipc;
                if (list == null) {
                    list = new ArrayList<Keyevent>();
                }
                list.add(keyevent);
            }
        }
    }

    public void process() {
        // With no key events, nothing is written and an existing keyEventHandlers.js is left as it
        // is.
        if (list == null) {
            return;
        }
        File base =
            new File(basedir + File.separator + BaseDirectory);
        // The output directory is never created here; if it is missing or is not a directory,
        // generation is skipped.
        if (!base.exists() || !base.isDirectory()) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Both maps are TreeMaps, so handler functions come out sorted by code, and a duplicated
        // code keeps only the last content. The handler table still gets one line per event.
        Map<String, String> codeMap = new TreeMap<String, String>();
        Map<String, String> typeMap = new TreeMap<String, String>();

        /** Event handler */
        sb.append("function getKeyEventHandlers(keys) {").append(CR);
        sb.append("  var keyEventHandlers = {};").append(CR);
        for (Keyevent keyevent : list) {
            String key = getContentValue(keyevent.getKey());
            // For example, "[Enter:13]" arrives here as "Enter:13", which gives code "13" and
            // description "Enter". A blank key, a key without a colon, or a key starting with a
            // colon (ptr 0) is skipped entirely.
            int ptr = (key != null) ? key.indexOf(":") : -1;
            if (ptr > 0) {
                String _code = key.substring(ptr + 1);
                String _desc = key.substring(0, ptr);
                codeMap.put(_code, keyevent.getContent());
                // The type is kept only when it is non-blank; it is later written as a // line
                // above the handler function.
                if (StringUtils.isNotBlank(keyevent.getType())) {
                    typeMap.put(_code, keyevent.getType());
                }
                sb.append("  keyEventHandlers[\"").append(_code).append("\"] = ")
                    .append("handler_keyDown_").append(_code).append("; // ")
                    .append(_desc)
                    .append(CR);
            }
        }
        sb.append("  return keyEventHandlers;").append(CR);
        sb.append("}").append(CR).append(CR);

        /** Functions */
        for (Map.Entry<String, String> entry : codeMap.entrySet()) {
            String _code = entry.getKey();
            String _script = entry.getValue();
            String _type = typeMap.get(_code);
            if (StringUtils.isNotBlank(_type)) {
                sb.append("// ").append(_type).append(CR);
            } else {
                sb.append(CR);
            }
            sb.append("function handler_keyDown_").append(_code).append("(event, dom, registry, query) {").append(CR);
            sb.append(_script).append(CR);
            sb.append("}").append(CR);
        }
        sb.append(CR);

        File jsfile =
            new File(base.getAbsolutePath() + File.separator +
                     "keyEventHandlers.js");
        if (jsfile.exists()) {
            FileUtils.deleteQuietly(jsfile);
        }
        PrintWriter out = null;
        try {
            out = new PrintWriter(
                        new BufferedWriter(
                            new OutputStreamWriter(
                                new FileOutputStream(jsfile),
                                project.getEncoding())));
            out.print(sb.toString());
            // PrintWriter does not throw on write failures, so checkError, which also flushes, is
            // how a failed write is detected here.
            if (out.checkError()) {
                logger.error(jsfile.getAbsolutePath() + " write error.");
            }
        } catch (IOException e) {
            logger.error(jsfile.getAbsolutePath() + " write error.", e);
            return;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Returns null for a blank string. Otherwise it removes at most one leading '[' and one
     * trailing ']', each independently, so "[a]" becomes "a", "a]" becomes "a", and "[" becomes
     * "".
     */
    private String getContentValue(String s) {
        if (StringUtils.isBlank(s)) {
            return null;
        }
        if (s.charAt(0) == '[') {
            s = s.substring(1);
        }
        // The isEmpty check is needed because stripping the bracket from "[" leaves an empty
        // string, and charAt would then fail.
        if (!s.isEmpty() && s.charAt(s.length() - 1) == ']') {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
}
