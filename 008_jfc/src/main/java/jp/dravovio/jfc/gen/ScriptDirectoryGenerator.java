/*
 * Regenerates the per-model JavaScript files under `<basedir>/webpage/WEB-INF/script` from the
 * scripts attached to the project's actions and environment. For each store model not on the
 * ignore list, the model's folder is cleared. The scripts of its insert, copy, update, show,
 * showList, delete, uploadUpdate, download and update-list actions are then written using file
 * names built from pattern maps. Environment scripts go to fixed paths, and the
 * `userDefinedFilter*` ones are merged into a single `__filter.js`. `processedFileSet` is reset on
 * each `process` call, and the first script written to a path in a run is the one kept.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.core.util.LineSeparator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Script;
import jp.dravovio.util.StringUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScriptDirectoryGenerator
{
  /**
   * Relative to `basedir`; `process` does nothing when this folder does not exist.
   */
  public static final String BaseDirectory = "webpage" + File.separator + "WEB-INF";

  protected static Logger logger = LogManager.getLogger(ScriptDirectoryGenerator.class);

  private String basedir;

  private Project project;

  /**
   * Ids of store models whose script folders are neither cleared nor regenerated.
   */
  private Set<String> ignoreModelIdSet;

  /**
   * Maps a script type to a file name template. `${id}` is replaced by `StringUtil.capFirst` of
   * the action idref, and `${itemname}` by `StringUtil.capFirst` of the script name. Types
   * starting with `controller_` bypass this map.
   */
  private Map<String, String> filenamePatternMap;
  /**
   * File names for environment script types, relative to the `script` folder. Startup, logon,
   * logoff and menu go into `__job` or `__sys` subfolders.
   */
  private Map<String, String> envFilenamePatternMap;
  /**
   * Absolute paths already written in the current `process` run. It is checked before writing, so
   * a second script mapping to the same path is skipped.
   */
  private Set<String> processedFileSet;

  public ScriptDirectoryGenerator(Project project, String basedir)
  {
    this.project = project;
    this.basedir = basedir;

    this.ignoreModelIdSet = new HashSet();
    this.ignoreModelIdSet.add("seq");
    this.ignoreModelIdSet.add("jprincipal");
    this.ignoreModelIdSet.add("jfclicenseholder");
    this.ignoreModelIdSet.add("jfcmodel");
    this.ignoreModelIdSet.add("jfcmodel4m");
    this.ignoreModelIdSet.add("jfcjob");
    this.ignoreModelIdSet.add("jcategory");

    this.filenamePatternMap = new HashMap();
    this.filenamePatternMap.put("beforeInsert", "${id}Helper_beforeInsert.js");
    this.filenamePatternMap.put("initialize", "${id}Helper_initialize.js");
    this.filenamePatternMap.put("initializeInSearch", "${id}CHelper_initialize.js");
    this.filenamePatternMap.put("readUpdate", "${id}Helper_readUpdate.js");
    this.filenamePatternMap.put("beforeUpdate", "${id}Helper_beforeUpdate.js");
    this.filenamePatternMap.put("beforeShow", "${id}Helper_beforeShow.js");
    this.filenamePatternMap.put("beforeShowInUpdate", "${id}Helper_beforeShowInUpdate.js");
    this.filenamePatternMap.put("beforeShowInInsert", "${id}Helper_beforeShowInInsert.js");
    this.filenamePatternMap.put("beforeShowInShowList", "${id}Helper_beforeShowInShowList.js");
    this.filenamePatternMap.put("beforeShowInUploadUpdate", "${id}Helper_beforeShowInUploadUpdate.js");
    this.filenamePatternMap.put("beforeSearch", "${id}CHelper_beforeSearch.js");
    this.filenamePatternMap.put("beforeDelete", "${id}Helper_beforeDelete.js");
    this.filenamePatternMap.put("calc", "${id}Helper_calc.js");
    this.filenamePatternMap.put("copy", "${id}Helper_copy.js");
    this.filenamePatternMap.put("doUpdateRule", "ShowList${id}Controller_do_updateRule.js");
    this.filenamePatternMap.put("doAfterPrint", "Show${id}Controller_print.js");
    this.filenamePatternMap.put("doAfterPrintList", "ShowList${id}Controller_print.js");
    this.filenamePatternMap.put("replaceMapHelper", "ReplaceMapHelper_remake.js");
    this.filenamePatternMap.put("inputCheck", "${id}PInputCheckHelper_input_check.js");
    this.filenamePatternMap.put("inputCheckInSearch", "${id}CpInputCheckHelper_input_check.js");

    this.filenamePatternMap.put("filter", "${id}PFilterHelper_filter.js");
    this.filenamePatternMap.put("filterInSearch", "${id}CpFilterHelper_filter.js");
    this.filenamePatternMap.put("logicalDelete", "${id}Helper_logicalDelete.js");

    this.filenamePatternMap.put("insertTransaction", "${id}EntityService_doTransactionBy${itemname}InsertTransaction.js");
    this.filenamePatternMap.put("updateTransaction", "${id}EntityService_doTransactionBy${itemname}UpdateTransaction.js");
    this.filenamePatternMap.put("deleteTransaction", "${id}EntityService_doTransactionBy${itemname}DeleteTransaction.js");
    this.filenamePatternMap.put("inputCheckInUpdateList", "${id}UlpInputCheckHelper_input_check.js");
    this.filenamePatternMap.put("filterInUpdateList", "${id}UlpFilterHelper_filter.js");

    this.filenamePatternMap.put("downloadStart", "Download${id}_processStart.js");
    this.filenamePatternMap.put("downloadEnd", "Download${id}_processEnd.js");
    this.filenamePatternMap.put("uploadUpdateStart", "UploadUpdate${id}_processStart.js");
    this.filenamePatternMap.put("uploadUpdateAfterRead", "UploadUpdate${id}_AfterRead.js");
    this.filenamePatternMap.put("uploadUpdateAfterUpdate", "UploadUpdate${id}_AfterUpdate.js");
    this.filenamePatternMap.put("uploadUpdateEnd", "UploadUpdate${id}_processEnd.js");
    this.filenamePatternMap.put("criteriaConverter", "${id}CriteriaConverter_convert.js");

    this.filenamePatternMap.put("s2p", "${id}PHelper_s2p.js");
    this.filenamePatternMap.put("p2s", "${id}PHelper_p2s.js");
    this.filenamePatternMap.put("cs2p", "${id}CpHelper_s2p.js");
    this.filenamePatternMap.put("cp2s", "${id}CpHelper_p2s.js");

    this.filenamePatternMap.put("groupSelection", "${id}PHelper_groupSelection.js");
    this.filenamePatternMap.put("DownloadFile_beforeDownload", "DownloadFile_beforeDownload.js");
    this.filenamePatternMap.put("UpdateFile_afterUpload", "UpdateFile_afterUpload.js");

    this.filenamePatternMap.put("uploadUpdateReadHeader", "UploadUpdate${id}_readHeader.js");
    this.filenamePatternMap.put("downloadOutputCsv", "Download${id}_outputCsv.js");
    this.filenamePatternMap.put("uploadUpdateReadRowDataInFileProcessor", "UploadUpdate${id}_readRowDataInFileProcessor.js");

    this.filenamePatternMap.put("updateListCriteriaConverter", "UpdateList${id}CriteriaConverter_convert.js");
    this.filenamePatternMap.put("searchListCriteriaConverter", "SearchList${id}CriteriaConverter_convert.js");

    this.filenamePatternMap.put("calendarViewCriteriaConverter", "CalendarView${id}CriteriaConverter_convert.js");

    this.filenamePatternMap.put("reportListCriteriaConverter", "ReportList${id}CriteriaConverter_convert.js");

    this.filenamePatternMap.put("downloadCriteriaConverter", "Download${id}CriteriaConverter_convert.js");

    this.filenamePatternMap.put("afterCommittedInsertion", "${id}Helper_afterCommittedInsertion.js");
    this.filenamePatternMap.put("afterCommittedUpdation", "${id}Helper_afterCommittedUpdation.js");
    this.filenamePatternMap.put("afterCommittedDeletion", "${id}Helper_afterCommittedDeletion.js");

    this.envFilenamePatternMap = new HashMap();
    this.envFilenamePatternMap.put("myfunction", "myfunction.js");
    this.envFilenamePatternMap.put("DownloadFile_beforeDownload", "DownloadFile_beforeDownload.js");
    this.envFilenamePatternMap.put("UpdateFile_afterUpload", "UpdateFile_afterUpload.js");
    this.envFilenamePatternMap.put("startup", "__job" + File.separator + "startup.js");
    this.envFilenamePatternMap.put("logon", "__sys" + File.separator + "logon.js");
    this.envFilenamePatternMap.put("logoff", "__sys" + File.separator + "logoff.js");
    this.envFilenamePatternMap.put("menu", "__sys" + File.separator + "menu.js");
  }

  public void process() {
    this.processedFileSet = new HashSet();

    File base = new File(this.basedir + File.separator + BaseDirectory);
    if ((!base.exists()) || (!base.isDirectory())) {
      return;
    }

    // The `script` folder is created only one level deep; its parent `WEB-INF` was checked above.
    File base2 = new File(base.getAbsolutePath() + File.separator + "script");
    if (!base2.exists()) {
      base2.mkdir();
    }

    for (IProjectChoice ipc : this.project.getContent())
    {
      if ((ipc instanceof Model))
      {
        Model model = (Model)ipc;

        // Only models of type `store` get script folders.
        if (!model.getType().equals("store"))
        {
          continue;
        }

        String id = model.getId();
        if (this.ignoreModelIdSet.contains(id)) {
          continue;
        }

        // An existing folder is removed and recreated so scripts no longer in the schema
        // disappear. A deletion failure is swallowed, and `mkdir` is then attempted only if the
        // folder is gone.
        File dir = new File(base2.getAbsolutePath() + File.separator + id);
        if (dir.exists()) {
          try {
            FileUtils.deleteDirectory(dir);
          } catch (IOException e) {
          }
          if (!dir.exists()) {
            dir.mkdir();
          }
        }

        // The order matters because the first write to a path wins. `controller_Show_Show` on the
        // show action and `controller_ShowList_Show` on the showList action both yield
        // `Show${id}_Show.js`, so the show action's script is the one kept.
        writeScripts(this.project, AppSchemaUtil.getActionByModelIdAndType(this.project, id, "insert"), dir);
        writeScripts(this.project, AppSchemaUtil.getActionByModelIdAndType(this.project, id, "copy"), dir);
        writeScripts(this.project, AppSchemaUtil.getActionByModelIdAndType(this.project, id, "update"), dir);
        writeScripts(this.project, AppSchemaUtil.getActionByModelIdAndType(this.project, id, "show"), dir);
        writeScripts(this.project, AppSchemaUtil.getActionByModelIdAndType(this.project, id, "showList"), dir);
        writeScripts(this.project, AppSchemaUtil.getActionByModelIdAndType(this.project, id, "delete"), dir);
        writeScripts(this.project, AppSchemaUtil.getActionByModelIdAndType(this.project, id, "uploadUpdate"), dir);
        writeScripts(this.project, AppSchemaUtil.getActionByModelIdAndType(this.project, id, "download"), dir);
        writeScripts(this.project, AppSchemaUtil.getUpdateListActionByModelId(this.project, id), dir);
      }
    }

    Map filterScriptMap = new HashMap();

    List<Script> envscripts = AppSchemaUtil.getEnvironmentScript(this.project.getEnvironment());
    for (Script script : envscripts) {
      String type = script.getType();

      // Filter scripts are collected here and written together after the loop, rather than one
      // file each.
      if (type.startsWith("userDefinedFilter")) {
        appendFilterScript(script, filterScriptMap);
      }
      else
      {
        String filename = this.envFilenamePatternMap.get(type);
        if (filename == null) {
          logger.error("illegal environment script pattern, " + type);
        }
        else
        {
          // Every environment script except `myfunction` is written with the complement flag set
          // for `ScriptUtils.createProperScript`.
          boolean isComplementProcessFunc = true;
          if ("myfunction".equals(type))
          {
            isComplementProcessFunc = false;
          }

          writeScript(this.project, filename, script, base2, isComplementProcessFunc);
        }
      }
    }

    // `__filter.js` is written only when at least one `userDefinedFilter*` script exists, and
    // without the complement flag.
    if (filterScriptMap.size() > 0) {
      Script script = new Script();
      script.setType("filter");
      script.setContent(createFilterScript(filterScriptMap));
      writeScript(this.project, "__filter.js", script, base2, false);
    }
  }

  /**
   * For type `userDefinedFilterDate` this stores `function filterDate(s) {`, the content, and `}`,
   * each on its own line, under the key `filterDate`. Two scripts with the same suffix keep only
   * the later one.
   */
  private void appendFilterScript(Script script, Map<String, String> map)
  {
    String type = script.getType();
    String funcName = "filter" + type.substring("userDefinedFilter".length());
    String code = "function " + funcName + "(s) {" + LineSeparator.SYSTEM + script.getContent() + LineSeparator.SYSTEM + "}";

    map.put(funcName, code);
  }

  /**
   * Each function is followed by two line separators. Order follows `HashMap` iteration, not the
   * schema order.
   */
  private String createFilterScript(Map<String, String> map) {
    StringBuilder sb = new StringBuilder();
    for (String s : map.values()) {
      sb.append(s);
      sb.append(LineSeparator.SYSTEM);
      sb.append(LineSeparator.SYSTEM);
    }
    return sb.toString();
  }

  /**
   * A `null` action or a `null` script array writes nothing. Each script's file name is derived
   * from the action idref.
   */
  private void writeScripts(Project project, Action action, File dir) {
    if (action == null) {
      return;
    }
    Script[] scripts = AppSchemaUtil.getScript(action);
    if (scripts == null) {
      return;
    }
    for (Script script : scripts) {
      String filename = createScriptFilename(action.getIdref(), script);
      writeScript(project, filename, script, dir, true);
    }
  }

  /**
   * A `null` file name, as returned for an unknown script type, is skipped silently. Otherwise the
   * path is resolved to absolute form so the duplicate check compares like with like.
   */
  private void writeScript(Project project, String filename, Script script, File dir, boolean isComplementProcessFunc)
  {
    if (filename == null) {
      return;
    }
    File sfile = new File(dir.getAbsolutePath() + File.separator + filename);
    filename = sfile.getAbsolutePath();
    if (this.processedFileSet.contains(filename))
    {
      return;
    }

    if (!sfile.exists()) {
      // This splits the absolute path at the length of `project.getBasedir()`, so it relies on the
      // file lying under that string. Each path segment after it except the last, which is the
      // file name, is then created as a folder in turn.
      String origin = sfile.getAbsolutePath().substring(0, project.getBasedir().length());
      String rest = sfile.getAbsolutePath().substring(project.getBasedir().length());
      String[] folders = StringUtils.split(rest, File.separator);
      if ((folders != null) && (folders.length > 0)) {
        for (int i = 0; i < folders.length - 1; i++) {
          String folder = folders[i];
          File f = new File(origin + File.separator + folder);
          if (!f.exists()) {
            f.mkdir();
          }
          origin = f.getAbsolutePath();
        }
      }
      try
      {
        FileUtils.touch(sfile);
      } catch (IOException e) {
        System.out.println("Failed to touch " + sfile.getAbsolutePath() + " " + e);
      }
    }

    // The engine is chosen per project and decides how `createProperScript` shapes the content.
    String scriptEngine = ScriptUtils.chooseScriptEngine(project);

    PrintWriter out = null;
    try
    {
      // Output uses the project's encoding and replaces any existing content, including the empty
      // file just touched.
      out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), project.getEncoding())));

      out.print(ScriptUtils.createProperScript(scriptEngine, script.getContent(), isComplementProcessFunc));
    }
    catch (IOException e)
    {
      logger.error(filename + " write error.", e);
      return;
    } finally {
      if (out != null) {
        out.close();
      }
      // Runs in `finally`, so a path whose write failed is also marked done and not retried in
      // this run.
      this.processedFileSet.add(filename);
    }
  }

  /**
   * Type `controller_ShowList_Update` gives action `ShowList` and event `Update`, and the action
   * is switched to `Update`. That produces `Update${id}_Update.js` before `${id}` substitution.
   * Other types are looked up in `filenamePatternMap`; an unknown type logs an error and returns
   * `null`.
   */
  private String createScriptFilename(String id, Script script)
  {
    String type = script.getType();
    String filename = null;
    if (type.startsWith("controller_")) {
      String rest = type.substring("controller_".length());
      // The part after `controller_` must contain an underscore. Without one, `ptr` is -1 and
      // `substring` throws `StringIndexOutOfBoundsException`. The split is at the first
      // underscore, so the event may itself contain underscores.
      int ptr = rest.indexOf("_");
      String action = rest.substring(0, ptr);
      String event = rest.substring(ptr + 1);

      if (("ShowList".equals(action)) && (("Show".equals(event)) || ("Update".equals(event)) || ("Copy".equals(event))))
      {
        action = event;
      }

      // Only `UpdateTransaction` gets a lowercased first letter. Other events keep their spelling
      // in the file name.
      if ("UpdateTransaction".equals(event)) {
        event = "updateTransaction";
      }
      filename = action + "${id}_" + event + ".js";
    } else {
      filename = this.filenamePatternMap.get(type);
    }

    if (filename == null) {
      logger.error("illegal script pattern, " + type);
      return null;
    }

    if (filename.indexOf("${id}") >= 0) {
      filename = filename.replace("${id}", StringUtil.capFirst(id));
    }

    if (filename.indexOf("${itemname}") >= 0) {
      String name = script.getName();
      // A name such as `parent/child` is reduced by `AppSchemaUtil.getChildPart`. A name starting
      // with `/` has index 0 and is used whole.
      if (name.indexOf("/") > 0) {
        name = AppSchemaUtil.getChildPart(name);
      }
      filename = filename.replace("${itemname}", StringUtil.capFirst(name));
    }

    return filename;
  }
}
