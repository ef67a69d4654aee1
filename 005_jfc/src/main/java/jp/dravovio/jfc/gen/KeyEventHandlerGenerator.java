/*
 * Writes webpage/system/keyEventHandlers.js under the given base directory from the project's
 * Keyevent entries. The constructor collects the entries. process builds getKeyEventHandlers,
 * which maps each key code to a function handler_keyDown_CODE, then emits one such function per
 * code with the event's script as its body. The file is rewritten in the project encoding. Nothing
 * is written when the project has no Keyevent or the system directory is absent.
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
import org.apache.log4j.Logger;

/**
 * キーイベントの登録を行う処理です.
 * <p> system配下にキーイベント登録用のkeyEventHandlers.jsを出力します.
 */
public class KeyEventHandlerGenerator implements ISourceVariable
{
  public final static String BaseDirectory = "webpage" + File.separator + "system";

  protected static Logger logger = Logger.getLogger(KeyEventHandlerGenerator.class);
  private String basedir;
  private Project project;
  /**
   * Stays null when the project has no Keyevent, which process treats as nothing to generate.
   */
  private List<Keyevent> list = null;

  public KeyEventHandlerGenerator(Project project , String basedir)
  {
    this.project = project;
    this.basedir = basedir;

    for (IProjectChoice ipc : this.project.getContent()) {
      if (ipc instanceof Keyevent) {
        Keyevent keyevent = (Keyevent)ipc;
        if (this.list == null) {
          this.list = new ArrayList<Keyevent>();
        }
        this.list.add(keyevent);
      }
    }
  }

  public void process()
  {
    if (this.list == null) {
      return;
    }
    File base = new File(this.basedir + File.separator + BaseDirectory);
    // The system directory is never created here; if it is missing, no file is written.
    if (base.exists() == false || base.isDirectory() == false) {
      return;
    }

    StringBuilder sb = new StringBuilder();
    // TreeMaps sort the handler functions by code, and a later Keyevent with the same code
    // replaces the earlier script and type, while the mapping line above is still emitted once per
    // event.
    Map<String, String> codeMap = new TreeMap<String, String>();
    Map<String, String> typeMap = new TreeMap<String, String>();

    sb.append("function getKeyEventHandlers(keys) {").append(PresentationSourceGenerator.CR);
    sb.append("  var keyEventHandlers = {};").append(PresentationSourceGenerator.CR);

    for (Keyevent keyevent : this.list) {
      String key = getContentValue(keyevent.getKey());
      // Keys take the form DESC:CODE, optionally in brackets; e.g. [Save:ctrl_s] gives code ctrl_s
      // and description Save. Keys with no colon or a leading colon are skipped.
      int ptr = (key != null) ? key.indexOf(":") : -1;
      if (ptr > 0) {
        String _code = key.substring(ptr + 1);
        String _desc = key.substring(0, ptr);
        codeMap.put(_code, keyevent.getContent());
        // A type is kept only when non-blank and appears as a comment line above its handler;
        // untyped handlers get a blank line instead.
        if (StringUtils.isNotBlank(keyevent.getType())) {
          typeMap.put(_code, keyevent.getType());
        }

        sb.append("  keyEventHandlers[\"").append(_code).append("\"] = handler_keyDown_").append(_code).append("; // ").append(_desc).append(PresentationSourceGenerator.CR);
      }
    }

    sb.append("  return keyEventHandlers;").append(PresentationSourceGenerator.CR);
    sb.append("}").append(PresentationSourceGenerator.CR);
    sb.append(PresentationSourceGenerator.CR);

    for (Map.Entry<String, String> entry : codeMap.entrySet()) {
      String _code = entry.getKey();
      String _script = entry.getValue();
      String _type = typeMap.get(_code);

      if (StringUtils.isNotBlank(_type)) {
        sb.append("// ").append(_type).append(PresentationSourceGenerator.CR);
      } else {
        sb.append(PresentationSourceGenerator.CR);
      }
      sb.append("function handler_keyDown_").append(_code).append("(event, dom, registry, query) {").append(PresentationSourceGenerator.CR);
      sb.append(_script).append(PresentationSourceGenerator.CR);
      sb.append("}").append(PresentationSourceGenerator.CR);
    }
    sb.append(PresentationSourceGenerator.CR);

    File jsfile = new File(base.getAbsolutePath() + File.separator + "keyEventHandlers.js");
    // Any existing file is deleted and fully rewritten.
    if (jsfile.exists()) {
      FileUtils.deleteQuietly(jsfile);
    }

    PrintWriter out = null;
    try {
      out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jsfile), this.project.getEncoding())));
      out.print(sb.toString());
      // PrintWriter does not throw on write failures, so checkError is polled after printing.
      if (out.checkError()) {
        logger.error(jsfile.getAbsolutePath() + " write error.");
      }
    } catch (IOException e) {
      logger.error(jsfile.getAbsolutePath() + " write error.", e);
    } finally {
      if (out != null) {
       out.close();
      }
    }
  }

  /**
   * Strips at most one leading [ and one trailing ] independently and returns null for blank
   * input; e.g. [A:x] and A:x] both give A:x.
   */
  private String getContentValue(String s) {
    if (StringUtils.isBlank(s)) {
      return null;
    }
    if (s.charAt(0) == '[') {
      s = s.substring(1);
    }
    if (!s.isEmpty() && s.charAt(s.length() -1) == ']') {
      s = s.substring(0, s.length() -1);
    }
    return s;
  }
}
