/*
 * Converts a repository folder tree of text property files into the R8 layout and vocabulary,
 * mostly by replacing Japanese display values with fixed English codes. forceConvert is the entry
 * point: it rebuilds the tree into a sibling ".r8" folder and walks it from project level to model
 * containers, models and item or dot folders. At each level one convertPropertiesValue4* method
 * rewrites values through the shared dictionary built from conversionTable, with per-key
 * exceptions. It then swaps the new folder in for the source and calls reconstructJfcmenu, which
 * moves menu settings out of project and model files into the ".menu" folder.
 */
package jp.dravovio.jfc.tools.repository;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.LogFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** リポジトリを R8 用のリポジトリに変換します。 */
public class R8RepositoryConverter {

  /**
   * Used where a failure should be logged rather than printed, namely the menu rewrite and the
   * folder creation and swap in forceConvert.
   */
  private static final Logger logger = LogManager.getLogger(R8RepositoryConverter.class);

  /**
   * Lookup from Japanese display value to R8 code, filled once per instance from conversionTable;
   * every convert method reads it and none writes it after construction.
   */
  private Map<String, String> dic = null;

  /**
   * Fills dic in table order with HashMap.put, so a display value listed twice keeps its last
   * code: "下" is listed as "below" and later as "bottom", and lookups give "bottom".
   */
  public R8RepositoryConverter() {
    dic = new HashMap<String, String>();
    for (String[] s : conversionTable) {
      dic.put(s[0], s[1]);
    }
  }

  /** 既存のキーに対応する値を取得します。 */
  public String get(String key) {
    // Returns null for a value that is not in the table, the same signal the convert methods use
    // to keep the original value.
    return dic.get(key);
  }

  /** プロジェクトフォルダのプロパティをカスタマイズします。 */
  public void customizeProjectFolder(Properties prop) {

    // Reused for the single-key fix-ups around the generic value loop.
    String v;

    // ＜ブラウザキャッシュ有効期限＞
    v = prop.getProperty("project/environment/@browserCacheMaxAge");
    // A cache age such as "30日" loses its trailing day unit and becomes "30", leaving only the
    // number in the property.
    if ((v != null) && v.endsWith("日")) {
      v = v.substring(0, v.length() - 1);
      // The stripped number is written back before the dictionary pass, which then leaves it
      // unchanged unless the number itself is a table key.
      prop.setProperty("project/environment/@browserCacheMaxAge", v);
    }

    // レイアウト種別の設定を削除する
    prop.removeProperty("project/environment/preference/@layoutType");
    // Both layout-type keys are dropped before the value loop, so they never go through the
    // dictionary.
    prop.removeProperty("project/environment/preference/@layoutType_2");

    // Every remaining key goes through the same lookup, except the message texts below.
    Set<String> keySet = prop.stringPropertyNames();
    for (String key : keySet) {
      // Message texts are free text, so a message that happens to equal a table entry such as "常に"
      // must not become "always".
      if (key.startsWith("project/message/")) {
        continue;
      }

      String value = prop.getProperty(key);

      String n_value = null;

      // 値文字列の一致チェック
      if (n_value == null) {
        // The whole value must match a table key; a partial match does not count, so "エラー" becomes
        // "error" but "エラー表示" is kept.
        n_value = dic.get(value);
      }

      if (n_value == null) {
        // A value with no table entry is written back unchanged, so the loop only ever replaces
        // whole values.
        n_value = value;
      }

      prop.setProperty(key, n_value);
    }

    // The database type has already gone through the dictionary, so a value such as "PostgreSQL"
    // arrives here as "postgresql".
    String database_type = prop.getProperty("project/environment/database/@database");
    if (StringUtils.isBlank(database_type)) {
      // An empty or missing database setting defaults to the embedded database before the
      // old-style check runs.
      database_type = "hsqldb";
    }
    // RepositoryManagerUtil gets the last say on the stored database value, and its result is
    // written back as is.
    database_type = RepositoryManagerUtil.checkOldExpression(database_type, LogFactory.getLog(R8RepositoryConverter.class));

    prop.setProperty("project/environment/database/@database", database_type);

    // Always set, whatever value the project had, so every converted project uses the HTTP session
    // store.
    prop.setProperty("project/environment/@httpsessionstoretype", "HTTP Session");
  }

  /** Model ディレクトリ以下のプロパティの値を変換します。（Model 直下の各種設定値ファイルを含む） */
  public void convertPropertiesValue4Model(String modelId, Properties prop) {

    // Each value is converted in one of four ways: a print-layout prefix rewrite, kept as a label,
    // the copy-insert special case, or a dictionary lookup.
    Set<String> keySet = prop.stringPropertyNames();
    for (String key : keySet) {

      String value = prop.getProperty(key);

      String n_value = null;

      // Print-layout "_2" keys are tested before the label exclusion list below, which also covers
      // the other printlayout/filename keys; only these keys get their screen prefix rewritten.
      if (key.startsWith("printlayout/filename") && key.endsWith("_2")) {
        // The longer prefix must be tested first, because "一覧表示" also matches it and would leave
        // "showList 全件のみ" instead of "showList".
        if (value.startsWith("一覧表示 全件のみ")) {
          // String.replace changes every occurrence of the phrase in the value, not just the
          // leading one.
          n_value = value.replace("一覧表示 全件のみ", "showList");
        } else if (value.startsWith("一覧表示")) {
          n_value = value.replace("一覧表示", "showList");
        } else if (value.startsWith("帳票画面")) {
          n_value = value.replace("帳票画面", "reportList");
        } else if (value.startsWith("詳細表示")) {
          n_value = value.replace("詳細表示", "show");
        } else if (value.startsWith("新規登録")) {
          n_value = value.replace("新規登録", "insert");
        } else if (value.startsWith("コピー登録")) {
          n_value = value.replace("コピー登録", "copy");
        } else if (value.startsWith("更新")) {
          // Here "更新" becomes "show", while the dictionary maps the same word to "update"; this
          // branch applies only to print-layout "_2" keys.
          n_value = value.replace("更新", "show");
        } else {
          // An unknown prefix leaves n_value null, so the value is kept unchanged further down
          // after this message.
          System.out.println("[Internal Error] illegal pattern is detected. " + key + "=" + value);
        }
        // The check is "> 0", so "JExcelAPI" is replaced only when it appears after the start of
        // the value, e.g. "showList_JExcelAPI" becomes "showList_POI".
        if (n_value != null && n_value.indexOf("JExcelAPI") > 0) {
          n_value = n_value.replace("JExcelAPI", "POI");
        }
      } else if (key.equals("model/@id")
          || key.equals("model/@description")
          || key.equals("model/wizardLabel")
          || key.endsWith("Label")
          || key.equals("model/foreignkey/display/@label")
          || key.equals("model/foreignkey/show/link/@showLabel")
          || key.equals("model/foreignkey/showlist/link/@showLabel")
          || (key.startsWith("action/userDefinedButton") && key.endsWith("@label"))
          || (key.startsWith("model/sendmail/") && key.endsWith("@label"))
          || (key.startsWith("model/sendmail") && key.endsWith("@bcc"))
          || (key.startsWith("model/sendmail") && key.endsWith("@cc"))
          || (key.startsWith("model/sendmail") && key.endsWith("@from"))
          || (key.startsWith("model/sendmail") && key.endsWith("@mailhost"))
          || (key.startsWith("model/sendmail") && key.endsWith("@name"))
          || (key.startsWith("model/sendmail") && key.endsWith("@subject"))
          || (key.startsWith("model/sendmail") && key.endsWith("@to"))
          || (key.startsWith("model/sendmail/") && key.endsWith("@attachmentFilename"))
          || (key.startsWith("model/sendmail") && key.endsWith("jobdesc"))
          || (key.startsWith("model/sendmail") && key.indexOf("/jobrule") > 0)
          || key.startsWith("presentation//displaytotalratio")
          || key.equals("presentation/displaymodel/@showListFixedItem")
          || key.equals("presentation/displaymodel/displaytext/@content")
          || key.equals("presentation/layout/panel/displaycondition/@downloadbuttonlabel")
          || (key.startsWith("presentation/layout/panel/link") && key.endsWith("@label"))
          || key.startsWith("presentation/layout/panel/foreignmodel/displaytext")
          || key.startsWith("presentation/panel/@name")
          || key.startsWith("presentation/panel/displaytext/@style")
          || (key.startsWith("presentation[@idref") && key.endsWith("@label"))
          || key.startsWith("printlayout/filename")
          || key.startsWith("printlayout/outputfilename")) {
        // ラベル文字を変更しない
      } else if (key.equals("model/@copyinsertshow") && ("○".equals(value) || "◯".equals(value))) {
        // A circle mark on copyinsertshow becomes this Japanese phrase instead of the dictionary's
        // "true".
        n_value = "コピー登録へ";
      } else if (StringUtils.isNotBlank(value)) {

        // 値文字列の一致チェック
        if (n_value == null) {
          // Any other non-blank value is looked up as a whole; blank values skip the lookup and
          // are kept below.
          n_value = dic.get(value);
        }
      }

      // Blank is used rather than null, so an empty value, a label key or a failed lookup all keep
      // the original value.
      if (StringUtils.isBlank(n_value)) {
        n_value = value;
      }

      // Every key is written back, including unchanged values, so the output file keeps the same
      // key set.
      prop.setProperty(key, n_value);
    }

    // フィーチャーフォン指定をスマートフォン指定に置き換える
    String v = prop.getProperty("presentation/@mobile");
    // Runs after the loop, so the value compared is the one left by the dictionary pass.
    if ("featurePhone".equals(v)) {
      prop.setProperty("presentation/@mobile", "smartPhone");
    }
  }

  /** modelitem ディレクトリに含まれているファイルの設定値を変換します。 */
  public void convertPropertiesValue4Modelitem(String modelId, Properties prop) {

    // Each key is converted on its own by the helper below, and a blank or null result keeps the
    // original value.
    Set<String> keySet = prop.stringPropertyNames();
    for (String key : keySet) {
      String value = prop.getProperty(key);

      String n_value = convertPropertiesValue4Modelitem0(modelId, key, value);

      if (StringUtils.isBlank(n_value)) {
        n_value = value;
      }

      prop.setProperty(key, n_value);
    }
  }

  /** アイテム設定値変換 */
  public String convertPropertiesValue4Modelitem0(String modelId, String key, String value) {
    // Returns null when no rule applies or the lookup misses; convertPropertiesValue4Modelitem
    // treats that as "keep the value".
    String n_value = null;
    if (key.equals("model/modelitem/notnull")
        || key.equals("model/modelitem/notnullForSelect")
        || key.startsWith("model/modelitem/chartype")) {
      // For required and character-type checks a circle means the "error" level, not the
      // dictionary's "true"; other non-blank values still use the dictionary.
      if ("○".equals(value) || "◯".equals(value)) {
        n_value = "error";
      } else if (StringUtils.isNotBlank(value)) {
        n_value = dic.get(value);
      }
    } else if (key.startsWith("model/modelitem/relation/restrictparamlist/restrictparam/@cond")) {
      // These two are handled before the dictionary, which would otherwise turn "上" into "top" and
      // "下" into "bottom".
      if ("上".equals(value)) {
        n_value = "upper";
      } else if ("下".equals(value)) {
        n_value = "lower";
      } else if (StringUtils.isNotBlank(value)) {
        n_value = dic.get(value);
      }
    } else if (key.startsWith("model/modelitem/relation/restrictparamlist/restrictparam/@source")) {
      // Only these two source values are mapped; any other value returns null and is kept, without
      // a dictionary lookup.
      if ("固定値".equals(value)) {
        n_value = "fixedValue";
      } else if ("項目名".equals(value)) {
        n_value = "itemname";
      }
    } else if (key.equals("presentation/displayitem/@type") && "数字".equals(value)) {
      // Both the type and type_ext keys map "数字" to the number format; other values of these keys
      // are looked up in the dictionary.
      n_value = "numberformat";
    } else if (key.equals("presentation/displayitem/@type_ext") && "数字".equals(value)) {
      n_value = "numberformat";
    } else if (
    // 以下のキーの値は変換しない。
    key.equals("model/modelitem/@name")
        || key.equals("model/modelitem/@label")
        || key.equals("model/modelitem/@labelWithoutLayout")
        || key.equals("model/modelitem/@note")
        || key.startsWith("model/inititem/text")
        || key.equals("model/modelitem/regexp")
        || key.equals("model/modelitem/autocalc_2")
        || key.startsWith("model/modelitem/@rdb")
        || (key.startsWith("model/modelitem/generic_check") && !key.endsWith("_2"))
        || key.equals("model/datalock/@name")
        || (key.startsWith("action/condition/@implicit") && !key.endsWith("_2"))
        || key.startsWith("action/condition/@exceptPermaction")
        || key.equals("action/view/item/@aftercontent")
        || key.equals("action/view/item/@beforecontent")
        || key.equals("presentation/displayitem/@actionbuttonlabel")
        || key.equals("presentation/displayitem/@poststring")
        || key.equals("presentation/displayitem/@prestring")
        || key.equals("presentation/displayitem/@paddingForSearch")
        || key.startsWith("presentation/displayitem/@multipleSeparator")
        || key.startsWith("presentation/displayitem/@numberformat")
        || key.startsWith("presentation/displayitem/@placeholder")
        || key.startsWith("presentation/displayitem/@labelname")
        || key.startsWith("presentation/displayitem/@tips")
        || key.startsWith("presentation/displayitem/@tooltip")
        || key.startsWith("presentation/displayitem/@subformat")
        || key.startsWith("presentation/displayitem/@style")
        || key.startsWith("presentation/displayitem/@ruby")
        || key.startsWith("presentation/displayitem/displaytext")
        || (key.startsWith("presentation/displaymodel/link") && key.endsWith("@label"))
        || key.equals("presentation/displayitem/@valueClass")
        || (key.startsWith("presentation/displayitem/@type") && key.indexOf("count_2") > 0)) {
      // そのまま
    } else if (StringUtils.isNotBlank(value)) {

      // 値文字列の一致チェック
      if (n_value == null) {
        // Only keys outside all the earlier rules reach here; generic_check and implicit keys
        // ending in "_2" do too, because the exclusion list leaves them out.
        n_value = dic.get(value);
      }
    }
    // The result is used as is by callers, so returning null here never removes the key.
    return n_value;
  }

  /** ドットからはじまるフォルダ配下のファイルの設定値を変換します。 */
  public void convertPropertiesValue4DotFolders(Properties prop) {

    // Dot-folder files get dictionary conversion for every value except the group label and the
    // ACL content texts.
    Set<String> keySet = prop.stringPropertyNames();

    for (String key : keySet) {
      String value = prop.getProperty(key);

      String n_value = null;

      if (key.equals("model/displayitemgroup/@label")) {
        // 変換しない
      } else if (key.equals("acl/permission/@content") || key.equals("acl/principal/@content")) {
        // 変換しない
      } else if (StringUtils.isNotBlank(value)) {

        // 値文字列の一致チェック
        n_value = dic.get(value);
      }

      // Unlike the model methods this checks only null, but the two agree here because blank
      // values never get a lookup result.
      if (n_value == null) {
        n_value = value;
      }

      prop.setProperty(key, n_value);
    }
  }

  /** メニュー設定ファイル中の値「○」を true に置き換えます。 */
  public void convertSelectorValue4Menu(File file) {

    // Output goes to a sibling ".tmp" file that replaces the original only after a complete pass.
    File nfile = new File(file.getAbsolutePath() + ".tmp");

    BufferedReader reader = null;
    PrintWriter writer = null;
    // Becomes true only when the read loop ends normally and the writer reports no error; it
    // decides below whether the swap happens.
    boolean completed = false;
    try {
      // Both sides use UTF-8, so the circle mark is compared by its characters and the rest of the
      // file is copied as is.
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
      writer =
          new PrintWriter(
              new BufferedWriter(
                  new OutputStreamWriter(new FileOutputStream(nfile), "utf-8")));

      String line = null;
      while ((line = reader.readLine()) != null) {

        // The split uses the last "=", so in "a=b=○" the key is "a=b" and the value "○".
        int ptr = line.lastIndexOf("=");
        // Lines with no "=" or with "=" only at position 0 are copied unchanged; lines that are
        // split lose the spaces around the "=".
        if (ptr > 0) {
          String key = line.substring(0, ptr).trim();
          String value = line.substring(ptr + 1).trim();

          // Only an exact circle becomes "true"; "◯" and other marks pass through here unchanged,
          // unlike the dictionary.
          if ("○".equals(value)) {
            value = "true";
          }

          line = key + "=" + value;
        }

        writer.println(line);
      }
      // PrintWriter does not throw on write failures, so checkError is what turns a failed write
      // into keeping the original file.
      completed = !writer.checkError();
    } catch (IOException e) {
      // Read or open failures leave completed false, so the finally block deletes the partial
      // temporary file.
      logger.error(e.getMessage());
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
        if (writer != null) {
          writer.close();
        }

        // This swap runs in the finally block, but only when the copy loop completed; otherwise
        // the original file is kept.
        if (completed) {
          // The original is removed first so that the temporary file can take its name.
          file.delete();

          nfile.renameTo(file);
        } else {
          nfile.delete();
        }
      } catch (IOException e) {
        // no-operation
      }
    }
  }

  /** 指定されたリポジトリフォルダ名（完全パス）をR8用のリポジトリに変換します。 */
  public void forceConvert(String path) {
    // The converted tree is built beside the source, under the same path plus ".r8", and only
    // swapped in at the end.
    File srcFolder = new File(path);
    String r8folderPath = path + ".r8";
    File r8folder = new File(r8folderPath);

    try {
      // A leftover ".r8" folder is removed first so that no files from an earlier run mix with
      // this one.
      if (r8folder.exists()) {
        FileUtils.deleteDirectory(r8folder);
      }
      FileUtils.forceMkdir(r8folder);
    } catch (IOException e) {
      logger.error(e.getMessage());
      // Stops before touching the source when the target folder cannot be prepared, leaving the
      // repository as it was.
      return;
    }

    File[] lists = srcFolder.listFiles();
    for (File src : lists) {

      String name = src.getName();

      // ディレクトリの場合
      if (src.isDirectory()) {

        File nfolder = new File(r8folderPath + File.separator + name);

        // Of the top-level dot folders only the outer-link, menu and user-defined item folders are
        // copied as is; any other dot folder is left out of the result.
        if (name.startsWith(".")) {
          if (name.startsWith(".project_outerlink")
              || name.equals(".menu")
              || name.equals(".userDefinedItem")) {
            try {
              FileUtils.copyDirectory(src, nfolder);
            } catch (IOException e) {
              e.printStackTrace();
              // A failed copy stops the whole conversion before the swap, so the source stays in
              // place and the partial ".r8" folder remains.
              return;
            }
          }
        } else {
          try {
            FileUtils.forceMkdir(nfolder);
          } catch (IOException e) {
            // no-operation
          }
          // Each ordinary top-level folder is a model container, converted recursively into the
          // matching new folder.
          forceConvert_modelContainer(src, nfolder);
        }
      } else {

        // プロジェクトフォルダのファイルプロパティをカスタマイズする
        if (name.equals("project.txt")) {
          // Only project.txt is rewritten; other top-level ".txt" files are copied byte for byte
          // and non-text files are not carried over.
          Properties prop = PropertiesUtil.readProperties(src);
          customizeProjectFolder(prop);
          PropertiesUtil.writeProperties(prop, new File(r8folderPath + File.separator + "project.txt"));
        } else if (name.endsWith(".txt")) {
          try {
            File dest = new File(r8folderPath + File.separator + name);
            FileUtils.copyFile(src, dest);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }

    try {
      // The source is deleted before the converted folder is renamed to its path, so from here on
      // the repository exists only as the converted copy.
      FileUtils.deleteDirectory(srcFolder);
      r8folder.renameTo(srcFolder);
    } catch (IOException e) {
      logger.error("Failed to swap r8 repository. " + e.getMessage());
    }

    // Runs on the original path, which holds the converted tree once the rename has taken effect.
    reconstructJfcmenu(srcFolder);
  }

  /** モデルコンテナ配下のファイル（フォルダ）を変換の対象とする。 */
  private void forceConvert_modelContainer(File srcModelFolder, File destModelFolder) {
    // The folder holds model files and model folders side by side, tied together by the name
    // without ".txt".
    File[] lists = srcModelFolder.listFiles();
    for (File src : lists) {
      String name = src.getName();

      // "order.txt" and the folder "order" both give modelId "order", so a model's file and folder
      // share an id.
      String modelId = name.endsWith(".txt") ? name.substring(0, name.length() - ".txt".length()) : name;

      if (src.isDirectory()) {
        File nfolder = new File(destModelFolder.getAbsolutePath() + File.separator + name);
        try {
          FileUtils.forceMkdir(nfolder);
        } catch (IOException e) {
          // no-operation
        }
        // Model folders hold only subfolders that matter; the recursion continues there.
        forceConvert_model(modelId, src, nfolder);
      } else if (name.endsWith(".txt")) {
        Properties prop = PropertiesUtil.readProperties(src);
        // Model-level files use the label-preserving rules, and only ".txt" files at this level
        // reach the result.
        convertPropertiesValue4Model(modelId, prop);
        PropertiesUtil.writeProperties(prop, new File(destModelFolder.getAbsolutePath() + File.separator + name));
      }
    }
  }

  /** Model ディレクトリ以下のフォルダを変換対象とする。ファイルは対象外とする。 */
  private void forceConvert_model(String modelId, File srcModelFolder, File destModelFolder) {
    // Files directly inside a model folder are not copied; only its subfolders are carried over.
    File[] lists = srcModelFolder.listFiles();
    for (File src : lists) {
      String name = src.getName();
      if (src.isDirectory()) {
        File nfolder = new File(destModelFolder.getAbsolutePath() + File.separator + name);
        try {
          FileUtils.forceMkdir(nfolder);
        } catch (IOException e) {
          // no-operation
        }
        // 大きく分けてドットフォルダとアイテムフォルダに分類される
        if (name.startsWith(".")) {
          forceConvert_others(modelId, src, nfolder);
        } else {
          forceConvert_modelitem(modelId, src, nfolder);
        }
      }
    }
  }

  /** Model ディレクトリ配下にあるドットからはじまるフォルダ配下のファイルを対象とする。 */
  private void forceConvert_others(String modelId, File srcModelFolder, File destModelFolder) {
    File[] lists = srcModelFolder.listFiles();
    for (File src : lists) {
      String name = src.getName();
      // Only ".txt" files are converted and written; anything else in a dot folder is left out.
      if (name.endsWith(".txt")) {
        Properties prop = PropertiesUtil.readProperties(src);
        convertPropertiesValue4DotFolders(prop);
        PropertiesUtil.writeProperties(prop, new File(destModelFolder.getAbsolutePath() + File.separator + name));
      }
    }
  }

  /** Model ディレクトリ配下にあるアイテムフォルダ配下のファイルを対象とする。 */
  private void forceConvert_modelitem(String modelId, File srcModelFolder, File destModelFolder) {
    File[] lists = srcModelFolder.listFiles();
    for (File src : lists) {
      String name = src.getName();
      // Each ".txt" file in an item folder goes through the per-item rules key by key.
      if (name.endsWith(".txt")) {
        Properties prop = PropertiesUtil.readProperties(src);
        convertPropertiesValue4Modelitem(modelId, prop);
        PropertiesUtil.writeProperties(prop, new File(destModelFolder.getAbsolutePath() + File.separator + name));
      }
    }
  }

  /** JFCメニューを再構築します。 */
  public void reconstructJfcmenu(File baseDest) {

    // .menu フォルダを作成
    File jfcMenuFolder = new File(baseDest.getAbsolutePath() + File.separator + ".menu");
    File jfcMenuOrderFolder = new File(jfcMenuFolder.getAbsolutePath() + File.separator + ".menuorder");
    // The order subfolder is created only when the menu folder itself was missing; an existing
    // menu folder is used as it is.
    if (!jfcMenuFolder.exists()) {
      try {
        FileUtils.forceMkdir(jfcMenuFolder);
      } catch (IOException e) {
        // Without the folders the menu files cannot be written, so the method stops before
        // changing project.txt.
        return;
      }
      try {
        FileUtils.forceMkdir(jfcMenuOrderFolder);
      } catch (IOException e) {
        return;
      }
    }

    // プロジェクトの メニュー（タブ・大項目・中項目）を切り出す
    File projectfile = new File(baseDest.getAbsolutePath() + File.separator + "project.txt");
    // Project-level menu keys are split into two sets: display settings and order settings.
    Properties pprop = PropertiesUtil.readProperties(projectfile);
    Properties n_project = new Properties();
    Properties n_project_order = new Properties();

    boolean changeFlag = false;
    for (String key : pprop.stringPropertyNames()) {
      // The "@" prefix test is also covered by the last prefix, so any key under
      // project/environment/menu/ or starting with "menutab[" is moved.
      if (key.startsWith("menutab[")
          || key.startsWith("project/environment/menu/@")
          || key.startsWith("project/environment/menu/")) {

        String value = pprop.getProperty(key);

        // 並び設定を分離
        if ((key.startsWith("menutab[") && key.endsWith("/@order"))
            || (key.startsWith("project/environment/menu/@") && key.endsWith("_2"))
            || (key.startsWith("project/environment/menu/") && key.endsWith("_3"))) {
          n_project_order.setProperty(key, value);
        } else {
          n_project.setProperty(key, value);
        }

        // Moved keys are removed from project.txt, so after conversion they exist only in the menu
        // files.
        pprop.removeProperty(key);
        changeFlag = true;
      }
    }
    // project.txt is rewritten only when a key was moved, which keeps a project with no menu keys
    // as it was.
    if (changeFlag) {
      PropertiesUtil.writeProperties(pprop, projectfile);
      PropertiesUtil.writeProperties(
          n_project, new File(jfcMenuFolder.getAbsolutePath() + File.separator + "__project.txt"));
      PropertiesUtil.writeProperties(
          n_project_order,
          new File(jfcMenuOrderFolder.getAbsolutePath() + File.separator + "__project.txt"));
    } else {
      // プロジェクト側のメニュー（タブ・大項目・中項目）ファイル情報がなければ空のファイルを作成する。
      File f1 = new File(jfcMenuFolder.getAbsolutePath() + File.separator + "__project.txt");
      // Existing files are not touched, so menu files from an earlier layout survive when
      // project.txt has no menu keys.
      if (!f1.exists()) {
        try {
          FileUtils.touch(f1);
        } catch (IOException e) {
          // no-operation
        }
      }
      File f2 = new File(jfcMenuOrderFolder.getAbsolutePath() + File.separator + "__project.txt");
      if (!f2.exists()) {
        try {
          FileUtils.touch(f2);
        } catch (IOException e) {
          // no-operation
        }
      }
    }

    // 各モデルの メニュー設定を切り出す
    File[] files = baseDest.listFiles();
    for (File file : files) {
      // Every subfolder except the "jfcDesigner" ones is scanned, including dot folders; files
      // there without a model id are skipped below.
      if (file.isDirectory() && !file.getName().startsWith("jfcDesigner")) {
        // Only the folder's own ".txt" files are read, not those of subfolders, which are the
        // model files of a container.
        Collection<File> mfiles = FileUtils.listFiles(file, new String[] {"txt"}, false);

        for (File modelfile : mfiles) {
          // Reset for each model file, so only files that had menu keys are rewritten.
          changeFlag = false;

          Properties mprop = PropertiesUtil.readProperties(modelfile);
          Properties n_mprop = new Properties();
          Properties n_mprop_order = new Properties();

          String id = mprop.getProperty("model/@id");
          // The menu files are named after the model id, so a file without one, such as the menu
          // files themselves, has nowhere to go and is left alone.
          if (StringUtils.isBlank(id)) {
            continue;
          }

          for (String key : mprop.stringPropertyNames()) {
            // Any key starting with action/@menu or model/@menu is moved out of the model file.
            if (key.startsWith("action/@menu") || key.startsWith("model/@menu")) {

              String value = mprop.getProperty(key);

              // 並び設定を分離
              if (key.startsWith("action/@menuorder") || key.equals("model/@menuorder")) {
                n_mprop_order.setProperty(key, value);
              } else {
                n_mprop.setProperty(key, value);
              }

              mprop.removeProperty(key);

              changeFlag = true;
            }
          }

          // Two model files with the same id write the same menu file names, so the one processed
          // later decides the content.
          if (changeFlag) {
            PropertiesUtil.writeProperties(mprop, modelfile);
            PropertiesUtil.writeProperties(
                n_mprop, new File(jfcMenuFolder.getAbsolutePath() + File.separator + id + ".txt"));
            PropertiesUtil.writeProperties(
                n_mprop_order,
                new File(jfcMenuOrderFolder.getAbsolutePath() + File.separator + id + ".txt"));
          }
        }
      }
    }
  }

  // 日本語表現から R8 用の値への変換表（同じキーが複数ある場合は後のものが優先される）
  private static String[][] conversionTable = {

    // 基本的な記号系
    {"○", "true"},
    {"◯", "true"},
    {"◎", "default"},
    {"×", "false"},
    {"エラー", "error"},
    {"警告", "warning"},
    {"ボタン", "button"},
    {"同一グループユーザ", "sameGroupUser"},
    {"全ユーザ", "allUser"},
    {"パターン1", "pattern1"},
    {"パターン2", "pattern2"},
    {"パターン3", "pattern3"},
    {"パターン4", "pattern4"},
    {"パターン5", "pattern5"},
    {"パターン6", "pattern6"},
    // 時間単位
    {"秒", "second"},
    {"分", "minute"},
    {"時", "hour"},
    {"日", "day"},
    {"月", "month"},
    {"年", "year"},
    {"縦、横", "verticalAndHolizontal"},
    {"縦のみ", "vertical"},
    {"横のみ", "holizontal"},
    {"実行時指定", "runtime"},
    {"（なし）", "none"},
    {"検索ボタン押下時", "pushButton"},
    {"初期検索時", "initialSearch"},
    {"常に", "always"},
    {"モデル全体", "modelLevelLock"},
    {"レコード毎", "recordLevelLock"},
    {"検索画面", "searchScreen"},
    {"一覧表示画面", "showListScreen"},
    {"一覧表示画面(行毎)", "showListScreenPerRecord"},
    {"詳細表示画面", "showScreen"},
    {"新規登録画面", "insertScreen"},
    {"更新画面", "updateScreen"},
    {"一覧更新画面", "updateListScreen"},
    {"ダウンロード画面", "downloadScreen"},
    {"カレンダビュー画面", "calendarScreen"},
    {"アップロード更新画面", "uploadUpdateScreen"},
    {"集計画面", "totalScreen"},
    {"項目名", "itemname"},
    {"値", "value"},
    {"ファイル名はユニーク、拡張子は維持", "uniqueFilenameKeepExtension"},
    {"オリジナルファイル名をそのまま使う", "keepOriginalFilename"},
    {"青", "blue"},
    {"橙", "orange"},
    {"青緑", "turquoise"},
    {"赤", "red"},
    {"紫", "purple"},
    {"緑", "green"},
    {"縦棒グラフ", "columnChart"},
    {"集合縦棒グラフ", "collectiveColumnChart"},
    {"横棒グラフ", "horizontalBarChart"},
    {"集合横棒グラフ", "collectiveBarChart"},
    {"積み上げ横棒グラフ", "stackedBarChart"},
    {"円グラフ（縦合計）", "pieChartVertical"},
    {"円グラフ（横合計）", "pieChartHorizontal"},
    {"折れ線グラフ", "lineChart"},
    {"折れ線グラフ（マーカー有）", "lineChartMarker"},
    {"積み上げ折れ線グラフ", "stackedLineChart"},
    {"散布図", "scatterPlot"},
    {"面グラフ", "areaChart"},
    {"積み上げ面グラフ", "stackedAreaChart"},
    {"3D棒グラフ", "3DBarChart"},
    {"選択したデータベースの標準文字", "default"},
    {"区切り文字を指定しない", "noDelimiter"},
    {"下", "below"},
    {"左", "left"},
    {"ヘッダ行を固定", "fixHeader"},
    {"列を固定", "fixColumns"},
    {"ヘッダ行・列を固定", "fixHeaderAndColumns"},
    {"全体を四角で囲む", "surroundedByBox"},
    {"縦方向にグループ化", "groupInVertical"},
    {"アクション領域の前", "beforeActionArea"},
    {"アクション領域の後", "afterActionArea"},
    {"上", "top"},
    {"下", "bottom"},
    {"上下", "topAndBottom"},
    {"絞込条件にしない", "ignore"},
    {"選択肢を作らない", "empty"},
    {"ステップ指定", "step"},
    {"年月コンボボックス", "ym"},
    {"画面に表示", "displayed"},
    {"画面表示データのみ一括処理の対象とする", "displayedOnly"},
    {"全データ一括処理の対象とする", "all"},
    {"表示しない", "hide"},
    {"リストボックス", "listbox"},
    {"検索画面（サブウィンドウ）", "searchSubwindow"},
    {"検索画面(サブウィンドウ)", "searchSubwindow"},
    {"詳細表示", "show"},
    {"一覧表示", "showList"},
    {"帳票画面", "reportList"},
    {"新規登録", "insert"},
    {"コピー登録", "copy"},
    {"更新", "update"},
    {"タイプ", "type"},
    {"日付", "date"},
    {"タイトル", "title"},
    {"見出し", "subject"},
    {"開始時分", "beginHourMinute"},
    {"終了時分", "endHourMinute"},
    {"担当者", "personInCharge"},
    {"場所", "place"},
    {"備考", "note"},
    {"URL", "URL"},
    {"終日", "allday"},
    {"開始時間", "beginHour"},
    {"開始分", "beginMinute"},
    {"終了時間", "endHour"},
    {"終了分", "endMinute"},
    {"住所", "address"},
    {"緯度", "latitude"},
    {"経度", "longitude"},
    {"名称", "name"},
    {"ズームレベル", "zoomLevel"},
    {"半径", "radius"},
    {"MBR", "MBR"},
    {"重ね画像", "image"},
    {"マーカー色", "markerColor"},
    {"マーカーアイコンURL", "markerIconUrl"},
    {"四角で囲む", "surroundedByBox"},
    {"縦↓", "verticalDirection"},
    {"縦", "vertical"},
    {"横→", "horizontalDirection"},
    {"横", "horizontal"},
    {"タブ", "tab"},
    {"以上", "ge"},
    {"以下", "le"},
    {"より大きい", "gt"},
    {"より小さい", "lt"},
    {"等しい", "eq"},
    {"等しくない", "neq"},
    {"文字列の部分一致", "partial"},
    {"文字列の部分一致（警告）", "partial_warning"},
    {"文字列の前方一致", "prefix"},
    {"文字列の前方一致（警告）", "prefix_warning"},
    {"文字列の後方一致", "postfix"},
    {"文字列の後方一致（警告）", "postfix_warning"},
    {"文字列の部分一致(実行時指定)", "partial_runtime"},
    {"ユーザID", "userid"},
    {"グループID", "groupid"},
    {"カレンダの利用", "datePicker"},
    {"コンボボックスの利用(年)", "listbox_y"},
    {"リストボックスの利用(年)", "listbox_y"},
    {"コンボボックスの利用(年月)", "listbox_ym"},
    {"リストボックスの利用(年月)", "listbox_ym"},
    {"コンボボックスの利用(年月日)", "listbox_ymd"},
    {"リストボックスの利用(年月日)", "listbox_ymd"},
    {"コンボボックスの利用", "listbox"},
    {"文字列(一般)", "commonFilter"},
    {"文字列(最小限)", "minimumFilter"},
    {"日付型", "dateFilter"},
    {"数字型", "intFilter"},
    {"半角->全角", "singleToDoubleByteCharacterFilter"},
    {"半角->全角(カナのみ)", "singleToDoubleByteCharacterKanaFilter"},
    {"半角->全角カナのみ", "singleToDoubleByteCharacterKanaFilter"},
    {"半角->全角(空白を含む)", "singleToDoubleByteCharacterWithSpaceFilter"},
    {"全角->半角", "doubleToSingleByteCharacterFilter"},
    {"全角->半角(空白を含む)", "doubleToSingleByteCharacterWithSpaceFilter"},
    {"マスタモデル専用", "masterFilter"},
    {"マスターモデル専用", "masterFilter"},

    {"数値", "number"},
    {"半角アルファベット", "alphabet"},
    {"メールアドレス", "mailaddress"},
    {"カタカナ", "katakana"},
    {"半角カタカナ", "singleByteCharacterKatakana"},
    {"全角カタカナ", "doubleByteCharacterKatakana"},
    {"ひらがな", "hiragana"},
    {"日付", "date"},
    {"日付(yyyy-MM-dd)", "date_yyyy-MM-dd"},
    {"日付(yyyy-MM)", "date_yyyy-MM"},
    {"コンボボックスの利用(時)", "listbox_h"},
    {"リストボックスの利用(時)", "listbox_h"},
    {"コンボボックスの利用(時分)", "listbox_hm"},
    {"リストボックスの利用(時分)", "listbox_hm"},
    {"コンボボックスの利用(時分秒)", "listbox_hms"},
    {"リストボックスの利用(時分秒)", "listbox_hms"},
    {"サジェストのみ", "suggest"},
    {"前方一致", "prefix"},
    {"部分一致", "partial"},
    {"任意選択", "runtime"},
    // 自動計算
    {"自動計算の前", "beforeCalc"},
    {"自動計算の後", "afterCalc"},
    {"初期値設定の前", "beforeInit"},
    {"初期値設定の後", "afterInit"},

    {"先頭に追加", "addFirst"},
    {"末尾に追加", "addLast"},
    {"先頭を削除", "removeFirst"},
    {"末尾を削除", "removeLast"},

    {"四則演算", "calc"},
    {"年齢", "age"},
    {"所要時間", "requiredTime"},
    {"パディング", "padding"},

    {"以上（警告）", "ge_warning"},
    {"以上(警告)", "ge_warning"},
    {"以下（警告）", "le_warning"},
    {"以下(警告)", "le_warning"},
    {"より大きい（警告）", "gt_warning"},
    {"より大きい(警告)", "gt_warning"},
    {"より小さい（警告）", "lt_warning"},
    {"より小さい(警告)", "lt_warning"},
    {"等しい（警告）", "eq_warning"},
    {"等しい(警告)", "eq_warning"},
    {"等しくない（警告）", "neq_warning"},
    {"等しくない(警告)", "neq_warning"},

    {"空白で上書き", "override"},
    {"値を保持", "keep"},
    {"文字列（ランダム）", "random"},
    {"文字列(ランダム)", "random"},
    {"ログオンID", "logonId"},
    {"所属グループ", "group"},
    {"四則演算", "calc"},
    {"Javaコード", "javacode"},

    {"char", "char"},
    {"byte", "byte"},
    {"char（警告）", "char_warning"},
    {"byte（警告）", "byte_warning"},

    {"下限項目:必須、上限項目:必須", "lowerLimitError_upperLimitError"},
    {"下限項目：必須、上限項目：必須", "lowerLimitError_upperLimitError"},
    {"下限項目:警告、上限項目:警告", "lowerLimitWarning_upperLimitWarning"},
    {"下限項目：警告、上限項目：警告", "lowerLimitWarning_upperLimitWarning"},
    {"下限項目:警告、上限項目:必須", "lowerLimitWarning_upperLimitError"},
    {"下限項目：警告、上限項目：必須", "lowerLimitWarning_upperLimitError"},
    {"下限項目:必須、上限項目:警告", "lowerLimitError_upperLimitWarning"},
    {"下限項目：必須、上限項目：警告", "lowerLimitError_upperLimitWarning"},
    {"下限項目:なし、上限項目:必須", "lowerLimitNone_upperLimitError"},
    {"下限項目：なし、上限項目：必須", "lowerLimitNone_upperLimitError"},
    {"下限項目:なし、上限項目:警告", "lowerLimitNone_upperLimitWarning"},
    {"下限項目：なし、上限項目：警告", "lowerLimitNone_upperLimitWarning"},
    {"下限項目:必須、上限項目:なし", "lowerLimitError_upperLimitNone"},
    {"下限項目：必須、上限項目：なし", "lowerLimitError_upperLimitNone"},
    {"下限項目:警告、上限項目:なし", "lowerLimitWarning_upperLimitNone"},
    {"下限項目：警告、上限項目：なし", "lowerLimitWarning_upperLimitNone"},

    {"自モデル", "thisModel"},
    {"参照先のモデル", "refModel"},

    {"昇順", "ascending"},
    {"降順", "descending"},

    {"コンボボックス", "listbox"},
    {"チェックボックス", "checkbox"},
    {"ラジオボタン", "radiobutton"},
    {"[接頭語][区切文字][順序]", "prefix_delimiter_sequence"},
    {"平成○○[区切文字][順序]", "wareki_delimiter_sequence"},
    {"平○○[区切文字][順序]", "warekiOneCharacter_delimiter_sequence"},
    {"H○○[区切文字][順序]", "warekiAlphabet_delimiter_sequence"},
    {"YYYY[区切文字][順序]", "yyyy_delimiter_sequence"},
    {"[接頭語][区切文字][自動採番]", "prefix_delimiter_sequence"},
    {"平成○○[区切文字][自動採番]", "wareki_delimiter_sequence"},
    {"平○○[区切文字][自動採番]", "warekiOneCharacter_delimiter_sequence"},
    {"H○○[区切文字][自動採番]", "warekiAlphabet_delimiter_sequence"},
    {"YYYY[区切文字][自動採番]", "yyyy_delimiter_sequence"},
    {"1月開始", "startInJanuary"},
    {"2月開始", "startInFebruary"},
    {"3月開始", "startInMarch"},
    {"4月開始", "startInApril"},
    {"5月開始", "startInMay"},
    {"6月開始", "startInJune"},
    {"7月開始", "startInJuly"},
    {"8月開始", "startInAugust"},
    {"9月開始", "startInSeptember"},
    {"10月開始", "startInOctober"},
    {"11月開始", "startInNovember"},
    {"12月開始", "startInDecember"},

    {"入力欄のみ", "inputFieldOnly"},
    {"入力欄を囲う領域", "inputFieldArea"},
    {"両方", "inputFieldAndArea"},

    {"左寄せ", "leftAlignment"},
    {"センタリング", "centering"},
    {"右寄せ", "rightAlignment"},

    {"上寄せ", "top"},
    {"下寄せ", "bottom"},

    {"無視する", "ignore"},
    {"タブキー扱い", "asTabkey"},
    {"ボタン押下", "pressButton"},

    {"オン", "on"},
    {"オフ（英語モード）", "off"},
    {"無効", "invalid"},

    {"昇順／降順", "ascending_descending"},
    {"（平成○年）", "wareki_y"},
    {"（平成○年○月）", "wareki_ym"},
    {"（平成○年○月○日）", "wareki_ymd"},
    {"（○曜日）", "dayOfWeek"},
    {"（月）[曜日を1文字で表現]", "oneCharacterDayOfWeek"},
    {"（平成○年○月○日○曜日）", "wareki_ymd_dayOfWeek"},

    {"テキストエリア", "textarea"},
    {"テキストエリア(リッチ)", "rtextarea"},
    {"パスワード", "password"},

    {"数字形式", "number"},
    {"自動採番主キー", "sequence"},
    {"人工キー", "artificial"},
    {"メールアドレス", "mailaddress"},
    {"URL", "URL"},
    {"電話番号", "telephone"},

    {"合計", "sum"},
    {"合計値", "sum"},
    {"個数", "count"},
    {"平均", "average"},
    {"最大", "max"},
    {"最小", "min"},
    {"積", "moment"},
    {"中央", "median"},
    {"最頻", "mode"},
    {"標準偏差", "deviation"},
    {"母集団の標準偏差", "deviationOfPopulation"},
    {"分散", "variance"},
    {"母集団の分散", "varianceOfPopulation"},
    {"メジャー", "major"},
    {"メジャー(合計)", "major(sum)"},
    {"メジャー(合計値)", "major(sum)"},
    {"メジャー(個数)", "major(count)"},
    {"メジャー(平均)", "major(average)"},
    {"メジャー(最大)", "major(max)"},
    {"メジャー(最小)", "major(min)"},
    {"メジャー(積)", "major(moment)"},
    {"メジャー(中央)", "major(median)"},
    {"メジャー(最頻)", "major(mode)"},
    {"メジャー(標準偏差)", "major(deviation)"},
    {"メジャー(母集団の標準偏差)", "major(deviationOfPopulation)"},
    {"メジャー(分散)", "major(variance)"},
    {"メジャー(母集団の分散)", "major(varianceOfPopulation)"},
    {"ディメンジョン", "dimension"},
    {"ディメンジョン1", "dimension1"},
    {"ディメンジョン2", "dimension2"},

    {"参照モデルの主キー", "pkeyOfRefmodel"},
    {"連動する項目名", "relatedItemname"},
    {"表示優先度", "priority"},
    {"ID", "ID"},
    {"内容", "content"},
    {"参照先モデルの固定ソートキー", "fixedSortkeyOfRefmodel"},
    {"上書き", "overwrite"},
    {"追記", "append"},

    {"文字列", "string"},
    {"郵便番号", "zipcode"},
    {"メールアドレス", "mailaddress"},
    {"URL", "URL"},
    {"ファイル名", "filename"},
    {"整数", "number"},
    {"1バイト整数", "byte"},
    {"2バイト整数", "short"},
    {"4バイト整数", "integer"},
    {"8バイト整数", "long"},
    {"4バイト浮動小数点", "float"},
    {"8バイト浮動小数点", "double"},
    {"日付", "date"},
    {"日付と時間", "dateTime"},
    {"時間", "time"},

    {"他の", "reference"},
    {"参照連動", "lookup"},
    {"連動", "lookup"},
    {"他のストアモデルの参照", "reference"},
    {"マスタモデルの参照(コンボボックス)", "referenceMaster_listbox"},
    {"マスターモデルの参照(コンボボックス)", "referenceMaster_listbox"},
    {"マスタモデルの参照(ラジオボタン)", "referenceMaster_radiobutton"},
    {"マスターモデルの参照(ラジオボタン)", "referenceMaster_radiobutton"},
    {"マスタモデルの参照(チェックボックス)", "referenceMaster_checkbox"},
    {"マスターモデルの参照(チェックボックス)", "referenceMaster_checkbox"},

    {"他のストアモデルの参照(コンボボックス)", "reference_listbox"},
    {"他のストアモデルの参照(ラジオボタン)", "reference_radiobutton"},
    {"他のストアモデルの参照(チェックボックス)", "reference_checkbox"},
    {"他のストアモデルの参照(検索画面)", "reference_searchWindow"},
    {"他のストアモデルの参照連動", "reference_lookup"},

    {"(繰り返し項目のコンテナ)", "container"},
    {"(繰り返し項目コンテナ用のID)", "containerId"},
    {"固定値(作成したユーザのID)", "createuserid"},
    {"固定値(更新したユーザのID)", "updateuserid"},
    {"固定値(作成した日付と時間)", "createdatetime"},
    {"固定値(更新した日付と時間)", "updatedatetime"},

    {"固定値", "fixed"},

    {"表示する", "displayed"},
    {"表示しない", "hide"},

    {"可", "enable"},
    {"不可", "disable"},

    {"利用する", "use"},
    {"利用しない", "notUse"},

    {"標準", "default"},
    {"外部認証(HttpServletRequest#getRemoteUser() を利用)", "remoteuser"},
    {"外部認証(LDAP)", "ldap"},
    {"外部認証(Active Directory)", "activeDirectory"},

    {"そのオブジェクト", "zeroLevel"},
    {"1つ下", "oneLevel"},
    {"サブツリー", "subtree"},

    {"テキストのみ（標準）", "textonly"},
    {"Tika", "Tika"}, // Apache Tika
    {"小", "small"},
    {"中", "medium"},
    {"大", "large"},

    {"アイコン", "icon"},
    {"ボタン", "button"},

    {"フォーカス", "focus"},

    {"区切り文字が記号のとき全角半角を無視する", "ignore"},

    {"HTMLソース", "HTML"},

    {"ボタン押下時", "pushButton"},
    {"処理完了時", "atCompletionOfProcessing"},

    {"メール送信ボタン", "sendmailButton"},

    // データベース種別
    {"HSQLDB(組み込みDB)", "hsqldb"},
    {"PostgreSQL", "postgresql"},
    {"Oracle 9i", "oracle9i"},
    {"Oracle 10g/11g", "oracle10g/11g"},
    {"Oracle 12c", "oracle12c"},
    {"SQLServer2005/2008/2012/2014", "sqlserver2005/2008/2012/2014"},
    {"DB2", "db2"},
    {"DB2 AS/400", "db2_AS/400"},
    {"MySQL", "mysql"},
    {"MySQL 6", "mysql6"},
    {"DBMaster", "dbmaster"},
    {"DBMaker", "dbmaker"},
    {"隠し項目", "hiddenItem"},
    {"ダウンロード", "download"},

    {"デフォルト", "default"},
    {"テキスト", "text"},
    {"HTMLソース", "HTML"},
  };
}
