/*
 * Downloads add-on zip archives from a configured add-on server, unpacks them into a per-add-on
 * work directory, migrates them when they target an older definition version, and merges the
 * loaded models into the repository model map. Each install writes a log under the repository
 * trunk's .mm_install_logs directory. The log holds the add-on version followed by every model id
 * and customize entry written. uninstallAddon replays that log to delete those models, their
 * exported initial data and customize files, and getInstalledAddons reads all logs back. Paths
 * built from add-on ids, log lines and archive entries are checked against their base directory
 * before use.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryManagerUtil;
import jp.dravovio.jfc.tools.repository.appschema.AppSchemaManager;
import jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder;
import jp.dravovio.jfc.tools.repository.dto.PathContext;
import jp.dravovio.jfc.tools.repositorymigration.MigrationDirectProcessor8NoBase;
import jp.dravovio.jfc.tools.repositorymigration.MigrationDirectProcessorNoBase;
import jp.dravovio.jfc.tools.repositorymigration.MigrationProcessor;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ByteUtil;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class AddonService {

  private static final Logger logger = LogManager.getLogger(AddonService.class);

  /**
   * Message source for the "designer" resources, used for localized log and error texts such as
   * the migration notices.
   */
  private ResourceManager rman;

  /**
   * Settings key holding the add-on server base URL that getAddonServerUrl extends with a path.
   */
  private static final String MmsUrlKey = "mms.url";

  /**
   * Settings keys for the HTTP proxy; getClient sets a proxy only when the host value is
   * non-blank.
   */
  private static final String ProxyHostKey = "http.proxyHost";

  private static final String ProxyPortKey = "http.proxyPort";

  /**
   * Digest algorithm applied to the auth key before it is sent; if the JVM lacks it,
   * getHashedAuthKey falls back to the raw key.
   */
  private static final String HashAlgorithm = "sha-256";

  /**
   * Name of the subdirectory under <addonWorkDir>/<addonId> into which the downloaded archive is
   * unpacked.
   */
  private static final String AddonTempDirName = "__temp";

  /**
   * Supplies the repository trunk, export and customize directories; the work-directory helpers
   * below build their own PathContext instead.
   */
  @Autowired
  @Qualifier("pathContext")
  protected PathContext pathContext;

  /**
   * Used only to clear the stored XML fragment of each model removed on uninstall.
   */
  @Autowired
  @Qualifier("AppSchemaManager")
  protected AppSchemaManager appSchemaManager;

  /**
   * Each installed model id is registered here with the tag "Add-on".
   */
  @Autowired
  @Qualifier("RepositoryRecorder")
  protected RepositoryRecorder repositoryRecorder;

  public AddonService() {
    rman = ResourceManagerFactory.getInstance("designer");
  }

  /**
   * A new client is built on every call, so changes to the proxy settings apply to the next
   * request; the port falls back to 8080 when unset.
   */
  private OkHttpClient getClient() {
    Proxy proxy = null;
    final String proxyHost = getProxyHost();
    if (StringUtils.isNotBlank(proxyHost)) {
      proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, getProxyPort()));
    }
    final OkHttpClient client;
    if (proxy == null) {
      client = new OkHttpClient();
    } else {
      client = new OkHttpClient.Builder().proxy(proxy).build();
    }
    return client;
  }

  /**
   * Requests <base>/list and returns the body text as received; try-with-resources closes the
   * response after reading.
   */
  public String getAddons() throws IOException {
    final Request request = new Request.Builder().url(getAddonServerUrl("list")).build();

    final OkHttpClient client = getClient();
    try (final Response response = client.newCall(request).execute()) {
      return response.body().string();
    }
  }

  /**
   * アドオンインストールログファイル名を返します
   * 
   * @param addonId
   * @return
   */
  private String getAddonInstallLogFilename(String addonId) {
    // For add-on id "abc" this gives "mm_abc_log.txt"; getInstalledAddons finds logs by this "mm_"
    // prefix and "_log.txt" suffix and recovers the id from between them.
    final StringBuilder filename = new StringBuilder();
    filename.append("mm_").append(addonId).append("_log.txt");
    return filename.toString();
  }

  /**
   * アドオンインストールログのパスを返します
   * 
   * @param addonId
   * @return
   */
  private Path getAddonInstallLog(String addonId) {
    // resolveWithin rejects ids that would land outside .mm_install_logs, e.g. "../x" or ".", with
    // IllegalArgumentException.
    return resolveWithin(Paths.get(pathContext.repositoryTrunk(), ".mm_install_logs"),
        getAddonInstallLogFilename(addonId));
  }

  /**
   * Both paths are made absolute and normalized so ".." segments collapse before the comparison;
   * Path.startsWith compares whole name elements, so "/a/bc" is not within "/a/b". The base itself
   * returns false, so only strict descendants pass.
   */
  private static boolean isWithin(Path base, Path path) {
    final Path b = base.toAbsolutePath().normalize();
    final Path p = path.toAbsolutePath().normalize();
    return p.startsWith(b) && !p.equals(b);
  }

  /**
   * Resolves name against base and throws IllegalArgumentException unless the result is a strict
   * descendant; "sub" passes, while "." (the base itself) and "../x" are rejected.
   */
  private static Path resolveWithin(Path base, String name) {
    final Path resolved = base.resolve(name);
    if (!isWithin(base, resolved)) {
      throw new IllegalArgumentException("Invalid name: " + name);
    }
    return resolved;
  }

  /**
   * アドオン（リポジトリ層）を削除します。
   * 
   * @param addonId
   * @return
   * @throws IOException
   */
  public List<String> uninstallAddon(String addonId) throws IOException {

    // Returns descriptions of the removed models. With no log the list is empty and nothing is
    // touched. The log file is deleted only after every line is handled, so an exception part-way
    // leaves the log in place.
    List<String> deleteModelId = new ArrayList<String>();
    final Path installLog = getAddonInstallLog(addonId);
    if (!Files.exists(installLog)) {
      return deleteModelId;
    }

    final RepositoryManager repman = RepositoryManagerFactory.getInstance();
    final Map<String, ModelInfo> map = repman.getModelMap();

    // The first log line is the add-on version; it neither names a model nor starts with
    // "customize", so the loop ignores it.
    final List<String> logs = Files.readAllLines(installLog);
    for (String log : logs) {
      // A line counts as a model only if that id is currently in the model map; ids already
      // removed by other means are skipped.
      if (map.containsKey(log)) {

        final String modelid = log;
        deleteModelId.add(repman.getModelIdDescription(modelid));

        // モデル情報削除
        repman.deleteModelMap(modelid);
        repman.saveModelMap(modelid);
        appSchemaManager.clearXmlFragment(modelid);
        logger.debug("[before install] delete model " + modelid);

        // 初期データ・ファイルの削除
        final Path exportdata = Paths.get(pathContext.export()).resolve("data_addon_" + modelid);
        // isWithin keeps a model id containing path segments from resolving a directory outside
        // export.
        if (isWithin(Paths.get(pathContext.export()), exportdata) && Files.exists(exportdata)) {
          try {
            org.apache.commons.io.FileUtils.deleteDirectory(exportdata.toFile());
            logger.debug("[before install] delete export/data_addon_" + modelid + " directory.");
          } catch (IOException e) {
            throw new IOException("Failed to delete export/data_addon_" + modelid + " directory.");
          }
        }

      } else {
        // Other lines starting with "customize" are customize file paths; dropping the "customize"
        // plus separator prefix gives a path relative to the customize directory, e.g.
        // "customize/foo/Bar.java" becomes "foo/Bar.java" with "/" as separator.
        if (log.startsWith("customize")) {
          final String filename = log.substring(("customize" + File.separator).length());
          final Path customizefile = Paths.get(pathContext.customize()).resolve(filename);
          if (isWithin(Paths.get(pathContext.customize()), customizefile)
              && Files.exists(customizefile)) {
            Files.delete(customizefile);
            logger.debug(
                "[before install] delete file " + customizefile.toFile().getAbsolutePath());
          }
        }
      }
    }

    // アドオン・インストールログの削除
    Files.delete(installLog);

    return deleteModelId;

  }

  /**
   * Delegates straight to uninstallAddon and adds no locking of its own.
   */
  public List<String> synchronizedUninstallAddon(String addonId) throws IOException {
      return uninstallAddon(addonId);
  }

  /**
   * アドオンインストールログディレクトリを作成します
   * 
   * @throws IOException 書き込みエラー
   */
  private void createAddonInstallLogDir() throws IOException {
    // Files.createDirectory makes only the last level, so the repository trunk must already exist.
    final Path addonInstallLogDir =
        Paths.get(pathContext.repositoryTrunk(), ".mm_install_logs");
    if (!Files.exists(addonInstallLogDir)) {
      Files.createDirectory(addonInstallLogDir);
    }
  }

  /**
   * アドオン（リポジトリ層）をインストールします
   * 
   * @param addonId ダウンロード先アドオンID
   * @param addonAuthKey ダウンロード先アドオン認証キー
   */
  public List<String> installAddon(
    final String addonId,
    final String addonAuthKey) throws Throwable {

    // Download and unpacking happen before any repository change, so an authentication or network
    // failure here leaves the model map untouched.
    final File extractDir = extractAddonZipFile(addonId, addonAuthKey);

    logger.debug("* importAddon(" + extractDir.getAbsolutePath() + ")");

    // Filled from metadata.txt; each stays null when its line is absent, and iconClass null means
    // no menu tab or menu entry is created.
    String targetVersion = null;
    String addonVersion = null;
    String iconClass = null;
    String targetModel = null;

    final List<String> importedModelId = new ArrayList<String>();
    final List<String> logList = new ArrayList<String>();

    final RepositoryManager repman = RepositoryManagerFactory.getInstance();
    final Map<String, ModelInfo> map = repman.getModelMap();

    // アドオン・インストール・ログ（事前にディレクトリを作成）
    createAddonInstallLogDir();
    final Path installLog = getAddonInstallLog(addonId);
    // A previous install of the same add-on is removed first, so reinstalling replaces its models
    // and files instead of leaving stale ones.
    if (Files.exists(installLog)) {
      uninstallAddon(addonId);
    }

    // 対象ファイルバージョンのチェック
    final Path metadata = Paths.get(extractDir.getAbsolutePath()).resolve("metadata.txt");
    // metadata.txt must be in the unpacked directory or readAllLines throws. Lines match by
    // prefix, e.g. "VERSION: 1.2" yields "1.2" after trim, and a later line with the same prefix
    // overwrites an earlier one.
    List<String> lines = Files
        .readAllLines(Paths.get(extractDir.getAbsolutePath()).resolve("metadata.txt"));
    for (String line : lines) {
      logger.debug(line);
      if (line.startsWith("TARGET:")) {
        targetVersion = line.substring("TARGET:".length()).trim();
      } else if (line.startsWith("VERSION:")) {
        addonVersion = line.substring("VERSION:".length()).trim();
      } else if (line.startsWith("NAME:")) {
        targetModel = line.substring("NAME:".length()).trim();
      } else if (line.startsWith("ICONCLASS:")) {
        iconClass = line.substring("ICONCLASS:".length()).trim();
      }
    }

    final String currentVersion = JFCAppGenerator.getVersion();
    logger.debug("* target_version=" + targetVersion + ",now_version=" + currentVersion);
    Files.deleteIfExists(metadata);

    File modelExtractDir = extractDir;
    // Migration runs only when Utils.isBeforeDefFileVersion reports the target as older. The
    // output goes two levels above the extract directory:
    // <addonWorkDir>/<addonId>/__temp/<addonId> gives <addonWorkDir>/<addonId>/__migrated, which
    // cleanupAddonWorkDir later removes.
    if (Utils.isBeforeDefFileVersion(targetVersion, currentVersion)) {
      final Path tempPath = Paths.get(extractDir.getAbsolutePath()).getParent().getParent()
          .resolve("__migrated");
      FileUtils.forceMkdir(tempPath.toFile());
      logger.debug("* tempPath is " + tempPath.toFile().getAbsolutePath());

      logger.info(
          rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.run.migration",
              new Object[] {targetVersion, currentVersion}));
      MigrationProcessor migrationProcessor = null;

      logger.info("Convert " + targetVersion + " to " + currentVersion + "...");

      try {
        // Archives targeting a version starting with "8." use the 8-specific processor; every
        // other older target uses the general one.
        if (targetVersion.startsWith("8.")) {
          migrationProcessor = new MigrationDirectProcessor8NoBase(extractDir, tempPath.toFile(),
              true);
        } else {
          migrationProcessor = new MigrationDirectProcessorNoBase(extractDir, tempPath.toFile(),
              true);
        }
      } catch (Exception e) {
        final String errmsg = rman.getValue(
            "jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.migration",
            new Object[] {e.getMessage()});
        logger.error(errmsg, e);
        throw new IOException(errmsg, e);
      }
      // The processor must be driven in this order: preProcess, then process for each
      // source-to-target folder pair, then postProcess. Models are then loaded from the migrated
      // folder instead of the unpacked one.
      if (migrationProcessor != null) {
        migrationProcessor.setForce(false);
        migrationProcessor.preProcess();
        final Map<File, File> targetMap = migrationProcessor.getTargetFolderAsMap();
        for (Map.Entry<File, File> entry : targetMap.entrySet()) {
          migrationProcessor.process(entry.getKey(), entry.getValue());
        }
        migrationProcessor.postProcess();

        modelExtractDir = tempPath.toFile();
      }
    } else {
      logger
          .info(rman.getValue(
              "jp.dravovio.jfc.tools.repository.service.RepositoryService.skip.migraion",
              new Object[] {targetVersion, currentVersion}));
    }

    logger.debug("* final, extractDir=" + modelExtractDir.getAbsolutePath());

    // The package comes from the first "project/@package=" line of project.txt; with none it is
    // the empty string, which then replaces ${packagename} in scripts.
    final List<String> contents =
        Files.readAllLines(Paths.get(pathContext.repositoryTrunk()).resolve("project.txt"));
    final String packagename = contents.stream() //
        .filter(s -> s.startsWith("project/@package=")) //
        .map(s -> s.substring("project/@package=".length())) //
        .findFirst() //
        .orElse("");

    logger.debug("* packagename=" + packagename);

    // モデルのロード
    final Map<String, ModelInfo> newModelMap = new HashMap<String, ModelInfo>();
    try {
      // A load failure is rethrown before the menu map or model map has been changed.
      RepositoryIO.loadAddonModel(newModelMap, modelExtractDir);
    } catch (Exception e) {
      // A load failure is logged and ends the install.
      logger.error(e.getMessage());
      throw e;
    }

    // Add-onタブの作成
    final Map<String, String> menuMap = repman.getMenuMap();
    // Scans "menutab[N]/..." keys for the highest tab index, the highest @order and any tab valued
    // "Add-on". E.g. menutab[1]/@name=Main, menutab[2]/@title=Tools and menutab[2]/@order=500 give
    // maxmenutab 2, maxorder 500 and no Add-on tab. @order keys feed only maxorder.
    int maxmenutab = 0;
    int maxorder = 0;
    boolean isAddonMenuTab = false;
    for (String key : menuMap.keySet()) {
      String value = menuMap.get(key);
      // Keys with empty values are skipped entirely, so they affect neither the maxima nor the
      // Add-on check.
      if (StringUtils.isEmpty(value))
        continue;
      if (key.startsWith("menutab[")) {
        if (key.endsWith("@order")) {
          maxorder = Math.max(maxorder, NumberUtils.toInt(value));
        } else {
          String rest = key.substring("menutab[".length());
          int ptr = rest.indexOf("]");
          // ptr > 0 requires at least one character inside the brackets; a non-numeric index
          // counts as 0 through NumberUtils.toInt.
          if (ptr > 0) {
            String numstr = rest.substring(0, ptr);
            if (value.equals("Add-on")) {
              isAddonMenuTab = true;
            }
            maxmenutab = Math.max(maxmenutab, NumberUtils.toInt(numstr));
          }
        }
      }
    }
    // A tab is added only when the add-on gives ICONCLASS and no Add-on tab exists. In the example
    // above it becomes menutab[3] with order 10500. maxorder is raised only here, so the model's
    // menu order below is 10600 in that case, or the existing maximum plus 100 otherwise.
    if (!isAddonMenuTab && iconClass != null) {
      maxorder += 10000;
      menuMap.put("menutab[" + (maxmenutab + 1) + "]/@name", "Add-on");
      menuMap.put("menutab[" + (maxmenutab + 1) + "]/@title", "Add-on");
      menuMap.put("menutab[" + (maxmenutab + 1) + "]/@order", String.valueOf(maxorder));
      repman.saveMenuMap();
    }

    // モデル情報の追加・上書き
    for (String newmodelid : newModelMap.keySet()) {
      // 上書きと判断する
      if (map.containsKey(newmodelid)) {
        logger.info(rman
            .getValue("jp.dravovio.jfc.tools.repository.service.AddonService.model.replace",
                newmodelid));
        // A model with the same id is replaced as a whole; nothing of the old ModelInfo is merged
        // into the new one.
        map.remove(newmodelid);
      }
      // The timestamp, generator version and package name are stamped on the new ModelInfo before
      // it enters the shared map.
      setLastModified(newmodelid, newModelMap);
      setLastUpdated(newmodelid, newModelMap);
      setPackageName(newmodelid, newModelMap, packagename);
      map.put(newmodelid, newModelMap.get(newmodelid));
      Map<String, String> minfoMap = map.get(newmodelid).getModelInfoMap();
      // Only the model named by the NAME: line gets the Add-on menu entry, and only when ICONCLASS
      // was given.
      if (iconClass != null && newmodelid.equals(targetModel)) {
        minfoMap.put("action/@menuIconClassShowList", iconClass);
        minfoMap.put("action/@menurefShowlist", "true");
        minfoMap.put("action/@menuNameSelect", "Add-on");
        minfoMap.put("action/@menuorderSelect", String.valueOf(maxorder + 100));
      }
      // Every imported model is set to the HTMLTable output method, whatever the archive
      // specified.
      minfoMap.put("presentation/layout/@outputmethod", "HTMLTable");
      repman.saveModelMap(newmodelid);
      importedModelId.add(repman.getModelIdDescription(newmodelid));
      // Recording the id in logList is what lets uninstallAddon find and delete this model later.
      logList.add(newmodelid);

      repositoryRecorder.addTargetModelId(newmodelid, "Add-on");
      logger.debug("* save " + newmodelid);

      // コレクションモデルではなくて .initialdata を持っている場合は初期データをexportディレクトリへコピーする
      boolean isCollectionModel = false;
      if ("true".equals(newModelMap.get(newmodelid).getModelInfoMap().get("model/@collectionModel"))) {
        isCollectionModel = true;
      }
      // Initial data is read from <extractDir>/<id>/<id>/.initialdata and copied to
      // export/data_addon_<id>/init/<id>; uninstallAddon removes the whole data_addon_<id>
      // directory.
      final Path data = Paths.get(extractDir.getAbsolutePath()).resolve(newmodelid)
          .resolve(newmodelid).resolve(".initialdata");
      logger.debug("* checking " + data.toFile().getAbsolutePath() + "...");
      Path export = Paths.get(pathContext.export(), "data_addon_" + newmodelid, "init",
          newmodelid);
      // Collection models never get initial data copied; the two isWithin checks keep ids with
      // path segments from reading or writing outside their directories.
      if (isCollectionModel == false && Files.exists(data)
          && isWithin(Paths.get(extractDir.getAbsolutePath()), data)
          && isWithin(Paths.get(pathContext.export()), export)) {
        try {
          logger.debug("* delete if exists " + export.getFileName().toString());
          FileUtils.deleteDirectory(export.toFile());
          logger.debug("* copy to " + export.toFile().getAbsolutePath() + "...");
          FileUtils.copyDirectory(data.toFile(), export.toFile());
        } catch (IOException e) {
          throw new IOException("Failed to copy '.data' dir to the export directory.");
        }
      }
    }

    // Customize files are taken from the unpacked archive directory; copyCustomizeDir is handed
    // logList so that its entries can be recorded in the install log.
    final Path customize = Paths.get(extractDir.getAbsolutePath()).resolve(".customize");
    if (Files.exists(customize)) {
      logger.debug("* copy customize dir...");
      copyCustomizeDir(customize, packagename, logList);
    }

    String error;
    // A validation message is only logged; the install still completes and returns.
    if (StringUtils.isNotEmpty(error = repman.isValid())) {
      logger.error(error);
    }

    RepositoryManagerUtil.init();

    // Removes the downloaded zip, the unpacked files and any __migrated output before the log is
    // written.
    cleanupAddonWorkDir(addonId);

    // アドオン・インストールログの作成
    // バージョンとインストールした項目を追記する

    try {

      // The log is rewritten from scratch: the first line is the add-on version ("null" if
      // metadata had no VERSION: line), then one line per entry in logList. A write error is only
      // logged, so the method still returns the imported models.
      if (Files.exists(installLog)) {
        Files.delete(installLog);
      }

      final PrintWriter out =
          new PrintWriter(new BufferedWriter(new OutputStreamWriter(
              new FileOutputStream(installLog.toFile().getAbsolutePath()), "utf-8")));

      out.println(addonVersion);

      logList.stream().forEach(line -> out.println(line));

      out.close();

    } catch (IOException e) {
      logger.error(e.getMessage(), e);
    }

    return importedModelId;
  }

  // 更新日時
  // 何も修正をしなくてもインポート時に常に日時が更新される
  private void setLastModified(String newmodelid, Map<String, ModelInfo> newModelMap) {
    // Stored as epoch milliseconds, so every import refreshes it even when the model is unchanged.
    ModelInfo modelInfo = newModelMap.get(newmodelid);
    Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
    modelInfoMap.put("model/@modelListLastModified", Long.toString(System.currentTimeMillis()));
  }

  // バージョン設定
  private void setLastUpdated(String newmodelid, Map<String, ModelInfo> newModelMap) {
    // The current generator version replaces whatever version the archive carried.
    ModelInfo modelInfo = newModelMap.get(newmodelid);
    modelInfo.getModelInfoMap().put("system/@version", JFCAppGenerator.getVersion());
  }

  // パッケージ名
  private void setPackageName(
    String newmodelid,
    Map<String, ModelInfo> newModelMap,
    String packagename) {
    ModelInfo modelInfo = newModelMap.get(newmodelid);
    Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
    // Matching keys are collected first and rewritten in a second pass, so the map is never
    // modified while its key set is being iterated.
    Set<String> targetKeySet = null;
    for (String key : modelInfoMap.keySet()) {
      if (key.startsWith("action/script")) {
        String value = modelInfoMap.get(key);
        if (value.indexOf("${packagename}") >= 0) {
          if (targetKeySet == null) targetKeySet = new HashSet<>();
          targetKeySet.add(key);
        }
      }
    }
    if (targetKeySet != null) {
      for (String key : targetKeySet) {
        String value = modelInfoMap.get(key);
        // String.replace substitutes every occurrence, e.g. "import ${packagename}.Foo;" with
        // package "com.example" becomes "import com.example.Foo;".
        while (value.indexOf("${packagename}") >= 0) {
          value = value.replace("${packagename}", packagename);
        }
        modelInfoMap.put(key, value);
      }
    }
  }

  /**
   * Deletes <addonWorkDir>/<addonId>; resolveWithin rejects ids that would point at or outside the
   * work directory.
   */
  private void cleanupAddonWorkDir(String addonId) throws IOException {
    final PathContext pathContext = new PathContext();
    final Path addonWorkPath = resolveWithin(Paths.get(pathContext.addonWorkDir()), addonId);
    FileUtils.deleteDirectory(addonWorkPath.toFile());
  }

  /**
   * ${addonWorkDir}/${addon-id}/__temp
   * 
   * @param addonId
   * @return
   */
  private Path getAddonExtractBaseDir(String addonId) throws IOException {
    final PathContext pathContext = new PathContext();
    final Path addonExtractBaseDir =
        resolveWithin(Paths.get(pathContext.addonWorkDir()), addonId).resolve(AddonTempDirName);

    // createDirectory needs <addonWorkDir>/<addonId> to exist already, which createWorkAddonDir
    // ensures earlier in extractAddonZipFile.
    if (!Files.exists(addonExtractBaseDir)) {
      Files.createDirectory(addonExtractBaseDir);
    }

    return addonExtractBaseDir;
  }

  /**
   * For add-on "abc" this is <addonWorkDir>/abc/__temp/abc, the archive's top-level folder named
   * after the add-on.
   */
  private File getAddonExtractDir(String addonId) throws IOException {
    final Path path = resolveWithin(getAddonExtractBaseDir(addonId), addonId);
    return path.toFile();
  }

  /**
   * アドオンサーバ接続状態確認
   * 
   * @return 正常の場合「OK」、異常の場合「ERROR」
   */
  public String getStatus() {
    // Any status other than 200, and any exception including a failure to build the URL or reach
    // the server, yields "ERROR".
    String status = "OK";

    try {
      final Request request = new Request.Builder().url(getAddonServerUrl()).build();
      final OkHttpClient client = getClient();
      try (final Response response = client.newCall(request).execute()) {
        if (response.code() != 200) {
          status = "ERROR";
        }
      }
    } catch (Exception e) {
      status = "ERROR";
    }

    return status;
  }

  /**
   * addon ID からインターネット経由でアドオンファイルを取得します
   * 
   * @param addonId
   * @param addonAuthKey
   * @return 取得したアドオンファイル.
   * @throws IOException
   */
  private File getAddonFile(String addonId, String addonAuthKey, File tmpAddonDir)
      throws IOException {
    // The request carries the hashed key header only when a key is given.
    final Request request = getRequest(addonId, addonAuthKey);
    final OkHttpClient client = getClient();
    final Response response = client.newCall(request).execute();
    final ResponseBody body = response.body();

    // 認証キー指定時にステータスコードが400の場合は認証エラーとする
    if (StringUtils.isNotBlank(addonAuthKey) && response.code() == 400) {
      // Only a 400 with a non-blank key is reported as an authentication failure. Without a key,
      // or with any other status, the body is written as received to <tmpAddonDir>/<addonId>.zip.
      response.close();
      throw new AddonAuthenticationException("");
    }

    final BufferedSource source = body.source();

    // Any existing file of the same name is overwritten; the whole response body is streamed to
    // disk by writeAll.
    final File addonFile = new File(tmpAddonDir, addonId + ".zip");
    final BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(addonFile));

    sink.writeAll(source);
    sink.flush();
    sink.close();
    source.close();

    return addonFile;
  }

  /**
   * A blank key sends a plain GET to <base>/<addonId>. Otherwise the key is sent only as its hash
   * in a request header.
   */
  private Request getRequest(String addonId, String addonAuthKey) {
    final String url = getAddonServerUrl(addonId);

    Request request;

    if (StringUtils.isBlank(addonAuthKey)) {
      request = new Request.Builder().url(url).build();
    } else {
      request =
          new Request.Builder().url(url)
              .addHeader("X-Wagby-Modular-Model-Key", getHashedAuthKey(addonAuthKey)).build();
    }
    return request;
  }

  /**
   * アドオン認証キーのハッシュ化
   * 
   * @param addonAuthKey ハッシュ化する対象文字列
   * @return ハッシュ化されたアドオン認証キーを返却します. 該当するハッシュアルゴリズムが未サポートの場合は渡された addonAuthKey をそのまま返却します.
   */
  private String getHashedAuthKey(String addonAuthKey) {
    // The key is hashed once; if the algorithm is unavailable the error is logged and the unhashed
    // key is returned.
    MessageDigest md = null;
    try {
      md = MessageDigest.getInstance(HashAlgorithm);
    } catch (NoSuchAlgorithmException nsae) {
      logger.error(rman
          .getValue("jp.dravovio.jfc.tools.repository.service.AddonService.hashkey.notsupport",
              HashAlgorithm),
          nsae);
      return addonAuthKey;
    }
    // String.getBytes() uses the platform default charset, so a key with non-ASCII characters can
    // hash differently under different default encodings.
    md.update(addonAuthKey.getBytes());
    byte[] b = md.digest();
    // The digest bytes are turned into text with ByteUtil.ByteArrayToBit6String before being sent.
    String hashedValue = ByteUtil.ByteArrayToBit6String(b);
    return hashedValue;
  }

  /**
   * Any earlier work directory for this id is wiped first, so leftovers from a previous download
   * cannot mix into the new extraction. Failures surface as RuntimeException.
   */
  private File createWorkAddonDir(String addonId) {
    final PathContext pathContext = new PathContext();

    final File workAddonDir =
        resolveWithin(Paths.get(pathContext.addonWorkDir()), addonId).toFile();
    if (workAddonDir.exists()) {
      try {
        FileUtils.deleteDirectory(workAddonDir);
      } catch (IOException e) {
        throw new RuntimeException("Failed to delete " + addonId + " directory.");
      }
    }

    if (!workAddonDir.mkdirs()) {
      throw new RuntimeException("Failed to create " + addonId + " directory.");
    }
    return workAddonDir;
  }

  /**
   * Base "srv/api" with path "list" gives "srv/api/list"; the slash is added only when the base
   * lacks it. Any exception is printed and rethrown wrapped in a RuntimeException.
   */
  private String getAddonServerUrl(String path) {
    try {
      final RepositoryManager repman = RepositoryManagerFactory.getInstance();
      final Map<String, String> config = repman.getWagbyDesignerSettingsMap();
      final String baseUrl = config.get(MmsUrlKey);
      final StringBuilder url = new StringBuilder();
      url.append(baseUrl);
      if (!StringUtils.endsWith(baseUrl, "/")) {
        url.append("/");
      }
      if (StringUtils.isNotBlank(path))
        url.append(path);
      return url.toString();
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Gives just the base URL with a trailing slash; getStatus probes this address.
   */
  private String getAddonServerUrl() {
    return getAddonServerUrl(null);
  }

  /**
   * プロキシのホストを返します
   * 
   * @return 指定がない場合はnullを返します.
   */
  private String getProxyHost() {
    // Returns null when the setting is absent, which getClient treats as no proxy.
    final RepositoryManager repman = RepositoryManagerFactory.getInstance();
    final Map<String, String> config = repman.getWagbyDesignerSettingsMap();
    return config.get(ProxyHostKey);
  }

  /**
   * プロキシのポートを返します
   * 
   * @return 指定がない場合は8080を返します.
   */
  private int getProxyPort() {
    final RepositoryManager repman = RepositoryManagerFactory.getInstance();
    final Map<String, String> config = repman.getWagbyDesignerSettingsMap();
    final String port = config.get(ProxyPortKey);
    // A non-numeric value makes Integer.valueOf throw NumberFormatException; a blank or missing
    // value gives 8080.
    if (StringUtils.isNotBlank(port)) {
      return Integer.valueOf(port);
    }
    return 8080;
  }


  /**
   * アドオンの zip ファイルを取得して解凍します.
   * 
   * @param addonId アドオンID
   * @param addonAuthKey アドオン認証キー. 指定がない場合は認証なしとして処理
   * @return 解凍されたディレクトリ
   * @throws IOException
   */
  public File extractAddonZipFile(String addonId, String addonAuthKey) throws IOException {
    // Required order: the work directory must exist before the zip is downloaded into it and
    // before the __temp directory is created under it.
    final File workAddonDir = createWorkAddonDir(addonId);
    final File addonFile = getAddonFile(addonId, addonAuthKey, workAddonDir);
    final Path addonExtractBaseDir = getAddonExtractBaseDir(addonId);

    // The add-on's auth.key entry is never written to disk.
    final Set<String> unnecessaryFiles =
        new HashSet<String>(Arrays.asList(new String[] {addonId + "/auth.key"}));

    // ファイル解凍処理
    try (final InputStream is = new FileInputStream(addonFile);
        final ZipArchiveInputStream zais = new ZipArchiveInputStream(is, "UTF-8", true)) {

    // The stream was opened with UTF-8 entry names and with Unicode extra fields honoured, so
    // non-ASCII file names decode consistently.
    ZipArchiveEntry zae;
    while ((zae = zais.getNextZipEntry()) != null) {
      final String filename = zae.getName();

      if (unnecessaryFiles.contains(filename)) {
        // skip unnecessary files
        continue;
      }

      final Path repositoryFilePath = Paths.get(addonExtractBaseDir.toString(), filename);
      // An entry such as "../x" normalizes to a path outside the base and is skipped without
      // error.
      if (!repositoryFilePath.normalize().startsWith(addonExtractBaseDir.normalize())) {
        // 解凍先ディレクトリの外を指すエントリは無視する
        continue;
      }

      final File repositoryFile = repositoryFilePath.toFile();
      if (zae.isDirectory()) {
        repositoryFile.mkdirs();
      } else {
        // Parent directories are created for every file, so archives without explicit directory
        // entries still unpack.
        if (!repositoryFile.getParentFile().exists()) {
          repositoryFile.getParentFile().mkdirs();
        }
        try (final OutputStream os = new FileOutputStream(repositoryFile)) {
          // The ZipArchiveInputStream yields only the current entry's bytes until getNextZipEntry
          // is called again.
          IOUtils.copy(zais, os);
        }
      }

    }
    }

    // Returns the expected <__temp>/<addonId> folder whether or not the archive contained it.
    return getAddonExtractDir(addonId);
  }

  /**
   * customizeファイルをpackagenameに合わせて配置します
   * 
   * @param customize [addonid]/.customize
   * @param packagename
   * @param logList インストールログに追記リスト
   */
  private void copyCustomizeDir(Path customize, String packagename, final List<String> logList) {
    // Files are walked from <addonid>/.customize toward the configured customize directory by
    // CustomizeFileVisitor, which is given this service, both roots, the package name and logList.
    final Path o_customize = Paths.get(pathContext.customize());
    try {
      // An IOException from the walk is logged and not rethrown, so the install continues without
      // the remaining customize files.
      Files.walkFileTree(customize, new CustomizeFileVisitor(this, customize, o_customize, packagename, logList));
    } catch (IOException e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * アドオン・インストールログファイル (mm_XXXXXXXX_log.txt) を取得して、アドオンIDをKEYにしたマップを取得します
   * マップのVALUEはmapの形式で、version と models を格納します
   * @return key: アドオンID, value: { version: バージョン, models: インストールログに記録された項目の配列 }
   * @throws IOException ファイル読み取りエラー
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public Map<String, Map<String, Object>> getInstalledAddons() throws IOException {

    // A TreeMap keeps the add-ons sorted by id.
    final Map<String, Map<String, Object>> installedAddons = new TreeMap<String, Map<String, Object>>();

    final Path addonInstallLogDir = Paths.get(pathContext.repositoryTrunk(), ".mm_install_logs");

    // Without the log directory no add-on has been installed, so the empty map is returned.
    if (!Files.exists(addonInstallLogDir)) return installedAddons;

    // Integer.MAX_VALUE depth searches subdirectories as well; the filter keeps only files named
    // like install logs.
    try (final Stream<Path> stream=Files.find(addonInstallLogDir, Integer.MAX_VALUE, (path, attr) -> {
      final String fileName = path.getFileName().toString();
      return fileName.startsWith("mm_") && fileName.endsWith("_log.txt");
    })) {
      stream.forEach(path -> {
        String fileName = path.getFileName().toString();

        // The id lies after the first "_" and before the last one: "mm_my_addon_log.txt" gives
        // "my_addon_log.txt", then "my_addon".
        String addonId = StringUtils.substringAfter(fileName, "_");
        addonId = StringUtils.substringBeforeLast(addonId, "_");

        try {
          Map<String, Object> installedAddonInfo = new HashMap<String, Object>();

          List<String> lines = Files.readAllLines(path);
          installedAddonInfo.put("version", lines.get(0));
          installedAddonInfo.put("models", lines.stream().skip(1).toArray());

          installedAddons.put(addonId, installedAddonInfo);
        } catch (IOException e) {
          // The checked exception is wrapped because the forEach lambda cannot throw it.
          throw new RuntimeException(e);
        }
      });
    }

    return installedAddons;

  }

}
