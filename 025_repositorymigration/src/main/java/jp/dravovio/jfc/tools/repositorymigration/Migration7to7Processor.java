/*
 * Migrates a version 7 definition repository into a freshly initialised destination by running
 * version-gated conversion rules over model and model item property files. The constructor moves
 * any existing destination aside, unzips the initial repository into a new empty folder and loads
 * the initial menu information. processModelInfo and processModelitemInfo then either skip a file
 * or convert it and queue the result in propertiesMap by destination file. postProcess writes
 * every queued file, then patches the skipped system models recorded in systemModelFiles before
 * handing over to the superclass.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_AutoCalcExpr;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_DateFormat;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_Filter;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_Jfcworkstate;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_Juser;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_NumberFormat;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_PrintLayout;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_StorereMultipleRolecontent;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_StorerefJuser;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_WorkflowDisplaytype;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.ZipFileUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Version7 リポジトリの移行コンバータ
 */
public class Migration7to7Processor extends MigrationProcessorTemplate {

    /**
     * Shared logger for this processor; getLogger hands it to the superclass so its messages use
     * this class's category.
     */
    private static final Log logger = LogFactory.getLog(Migration7to7Processor.class);

    /**
     * Absolute source paths of skipped models other than designer templates, filled by
     * processModelInfo and read back in postProcess to patch each model's destination copy.
     */
    protected List<String> systemModelFiles;

    /**
     * Fails fast: if the destination cannot be moved aside, recreated and filled from the initial
     * repository, an IllegalStateException with a localised message stops construction.
     */
    public Migration7to7Processor(File baseSrc, File baseDest, boolean needsCheckFolder) throws Exception {

        super(baseSrc, baseDest, needsCheckFolder);

        if(cleanUpDestFolder() == false)
            throw new IllegalStateException(rman.getValue("error.initialize.repositoryfolder"));

        loadInitialMenuinfo();

        systemModelFiles = new ArrayList<String>();
    }

    /**
     * Convenience constructor that always asks the superclass to check folders.
     */
    public Migration7to7Processor(File baseSrc, File baseDest) throws Exception {
        this(baseSrc, baseDest, true);
    }

    /**
     * Supplies the class logger to the template base class.
     */
    @Override
    public Log getLogger() {
        return logger;
    }

    /**
     * Order matters here: renumbering and writing the converted files come first, then the skipped
     * models are patched, and the superclass finishes last.
     */
    @Override
    public void postProcess() {

        // Runs before the write loop, so every queued property set is written only after
        // renumbering.
        renumberingLineNumber(propertiesMap);

        // すべてのprpファイルを書き出し
        for(File file : propertiesMap.keySet()) {
            Properties prop = propertiesMap.get(file);
            writeProperties(prop, file);
        }

        // スキップされたモデルのうちビルド属性が未設定のものにビルド属性を追加する
        for(String s : systemModelFiles) {
            // Maps the recorded source path to its destination copy by replacing every
            // "trunk.temp" with "trunk", e.g. ".../trunk.temp/models/a.txt" becomes
            // ".../trunk/models/a.txt".
            File file = new File(s.replace("trunk.temp", "trunk"));
            if(file.exists() == true) {
                Properties prop = readProperties(file);
                String v = prop.getProperty("model/@build");
                // A domain counts as missing only when the key is absent; an empty value is kept
                // as it is.
                boolean noDomain = prop.getProperty("model/@domain") == null;
                if(noDomain == true) {
                    prop.setProperty("model/@domain", "1");
                }
                // Unlike processModelInfo, which checks for null, a blank build value is also
                // replaced here.
                if(StringUtils.isBlank(v) == true) {
                    prop.setProperty("model/@build", ropt.getValue("r.selector"));
                }
                // Rewrites the file only if something changed, so models that already have both
                // attributes are left untouched on disk.
                if(StringUtils.isBlank(v) == true || noDomain == true) {
                    writeProperties(prop, file);
                }
            } else {
                logger.warn("File not found," + file.getAbsolutePath());
            }
        }

        super.postProcess();
    }

    /**
     * Returns null for a skipped model, which gets no conversion and no queued write, and "model"
     * once the converted properties are queued for postProcess.
     */
    @Override
    protected String processModelInfo(File src, File dest) {
        Properties prop = readProperties(src);

        // Skipped models are not queued in propertiesMap, so their destination copy is only
        // patched later by postProcess through systemModelFiles.
        if(checkIfCanBeSkip(src, dest, prop)) {
            // Designer template files are left out of systemModelFiles, so postProcess never adds
            // build or domain attributes to them.
            if(src.getName().startsWith("jfcDesignerTemplate") == false
                && src.getName().startsWith("jfcDesignerUserTemplate") == false) {
                systemModelFiles.add(src.getAbsolutePath());
            }
            if(prop.getProperty("model/@domain") == null) {
                prop.setProperty("model/@domain", "1");
            }
            return null;
        }

        // 変換処理を行う
        convert(src, dest, prop);

        // Version番号を引き上げ
        prop.setProperty("system/@version", JFCAppGenerator.getVersion());

        // Build属性付加
        if(prop.getProperty("model/@build") == null) {
            // Only an absent build key is filled; an existing empty value is kept.
            prop.setProperty("model/@build", ropt.getValue("r.selector"));
        }

        // Domain属性付加
        if(prop.getProperty("model/@domain") == null) {
            // The domain is derived from the model id: system models get "1" and all other models
            // get "2".
            String mid = prop.getProperty("model/@id");
            if(JFCUtils.isSystemModel(mid) == true) {
                prop.setProperty("model/@domain", "1");
            } else {
                prop.setProperty("model/@domain", "2");
            }
        }

        // Keyed by destination file, so a later put for the same file replaces the earlier
        // properties.
        propertiesMap.put(dest, prop);

        return "model";
    }

    /**
     * Lists the model ids whose files processModelInfo may skip; the list depends on the
     * definition version of the model being checked.
     */
    @Override
    protected String[] getSkippableModelIds(Properties modelProp) {

        // Fixed set of model ids that are always skippable, whatever the version.
        String[] skippables = new String[] {
            "jfcDesignerTemplate"
            , "jfcmailtemplate"
            , "jfcmodel"
            , "jfcmodel4dm"
            , "jfcportal"
            , "jfcportlet"
            , "jfcportletGraphColor_m"
            , "jfcportletGraphType_m"
            , "jfcportletType_m"
            , "jfcjob"
            , "jfcenable_m"
            , "jfclicenseholder"
            , "jfclockobject"
            , "jfclockforall_m"
            , "jfcreporttemplate"
            , "jfcdispositiontype_m"
            , "jfcflow_setting"
            , "jfcparticipant_setting"
            , "jfcwfnodeType_m"
            , "jfcworkflow_mstype_m"
            , "jfcworkflow_remand_m"
            , "jfcflowstatus_search_m"
            , "jfcproxy_setting"
            , "jfcworkflow_setting"
            , "jfcworkstate"
            , "jfcbatchjob"
            , "jfcbatchstep"
            , "jfcCalendarAllDay"
            , "holidaytype_m"

            , "jfcgraphsetting"
            , "jfcpreferenceitem"
            , "jfccspreferenceitem"
        };

        String version = modelProp.getProperty("system/@version");
        // A blank version counts as old, so "jfcsuspendworkstate" is skippable in that case as
        // well as for versions before 7.9.2.
        if(StringUtils.isBlank(version) || Utils.isBeforeDefFileVersion(version, "7.9.2")) {
            // ArrayUtils.add returns a new array one longer than the input, so the result must be
            // assigned back.
            skippables = (String[])ArrayUtils.add(skippables, "jfcsuspendworkstate");
        }

        return skippables;
    }

    /**
     * 規則移行に関しての変換処理を行う
     *
     * @param src ファイル(src)
     * @param dest ファイル(dest)
     * @param modelProp モデルプロパティをマージした物
     */
    public void convert(File src, File dest, Properties modelProp) {

        // Applies model-level rules in place on modelProp; processModelInfo calls this before it
        // overwrites the version, so every version check here sees the source version.
        String modelId = modelProp.getProperty("modelId");

        String version = modelProp.getProperty("system/@version");

        // A blank version marks a definition whose print layouts may still be expanded, so slots 1
        // to 30 are migrated one by one.
        if(StringUtils.isBlank(version)) {
            // printlayout が展開されている場合、プリントレイアウトの移行を行う
            for(int i = 1; i <= 30; i ++) {
                String key1 = "printlayout/filename" + i;
                String key2 = key1 + "_2";
                String filename = modelProp.getProperty(key1);
                String displayname = modelProp.getProperty(key2);
                // A slot is migrated only when both its file name and its display name (the "_2"
                // key) are non-blank; a slot with either one empty is left as it is.
                if(StringUtils.isNotBlank(displayname) && StringUtils.isNotBlank(filename)) {
                    // Surrounding whitespace is removed before the TEMPLATE(...) test, so "
                    // TEMPLATE(x) " is still treated as a template.
                    filename = StringUtil.removePreAndPostWhitespaceWithoutInside(filename);
                    // Template entries only get their display name prefix swapped for the
                    // replacement prefix from the resource bundle; every other file name goes
                    // through the print layout rule for that slot.
                    if(filename.startsWith("TEMPLATE(") && filename.endsWith(")")) {
                        // テンプレート指定の場合は表示名の接頭辞を置き換える
                        if(displayname != null && displayname.startsWith(rman.getValue("rule7to7.prefix.displayname"))) {
                            displayname = StringUtil.replace(displayname, rman.getValue("rule7to7.prefix.displayname"),
                                rman.getValue("rule7to7.prefix.displayname.replaced"));
                            modelProp.setProperty(key2, displayname);
                        }
                    } else {
                        // The rule is built for slot i and needs both the source and destination
                        // files set before process is called.
                        MigrationRule rule = new MigrationRule_PrintLayout(i);
                        ((MigrationRule_PrintLayout)rule).setSrc(src);
                        ((MigrationRule_PrintLayout)rule).setDest(dest);
                        rule.process(modelProp, null, modelId, null);
                    }
                }
            }
        } else {
            // Definitions that have a version drop all thirty outputfilename entries instead of
            // migrating them.
            for(int i = 1; i <= 30; i ++) {
                modelProp.removeProperty("printlayout/outputfilename" + i);
            }
        }

        // ワークフロー表示モード位置の移行
        String useWorkflowStr = modelProp.getProperty("model/@workflow");
        // The workflow display type rule runs only for models whose workflow flag holds a selected
        // value.
        if(Utils.isSelectedValue(useWorkflowStr) == true) {
            MigrationRule rule = new MigrationRule_WorkflowDisplaytype();
            rule.process(modelProp, null, modelId, null);
        }

        // 悲観的ロックの設定
        if(Utils.isBeforeDefFileVersion(version, "7.5") == true) {
            // Models defined before 7.5 get pessimistic locking turned on with the selector value.
            modelProp.setProperty("model/@pessimisticLock", ropt.getValue("r.selector"));
        }

        // マスタ以外のモデルで usetab が未設定の場合は空値を設定する
        String type = modelProp.getProperty("model/@type");
        // Only non-master models whose usetab key is absent get an explicit empty value; a key
        // that already exists, even empty, is kept.
        if("master".equals(type) == false
            && modelProp.getProperty("model/foreignkey/display/@usetab") == null) {
            modelProp.setProperty("model/foreignkey/display/@usetab", "");
        }

        // プリントレイアウトの整理
        compactPrintLayout(modelProp);

        // コピー機能でページタイトルの変更対応
        if(Utils.isBeforeDefFileVersion(version, "7.12.2") == true) {
            // Before 7.12.2 the copy screen takes its page title and description from the insert
            // screen; any copy value already present is overwritten.
            String v = modelProp.getProperty("model/@insertPagetitle");
            if(StringUtils.isNotBlank(v)) {
                modelProp.setProperty("model/@copyPagetitle", v);
            }

            v = modelProp.getProperty("presentation/panel/@name=descriptionInsert");
            if(StringUtils.isNotBlank(v)) {
                modelProp.setProperty("presentation/panel/@name=descriptionCopy", v);
            }
        }

         // 静的リポジトリ対応
        // 静的リポジトリの場合はテーブルを作成しない
        String isStaticModel = modelProp.getProperty("model/@static");
        // A static model is marked with an empty createtable value, so no table is created for it.
        if(Utils.isSelectedValue(isStaticModel))
            modelProp.setProperty("model/@createtable", "");
    }

    /**
     * Converts one model item file using its owning model's properties as context; a juser "id"
     * item is queued for removal instead of being converted.
     */
    @Override
    protected void processModelitemInfo(File src, File dest, String modelId, String name) {

        Properties modelItemProp = readProperties(src);

        // Strips only a trailing ".txt", e.g. "name.txt" becomes "name", so the item name can be
        // compared and used to build paths.
        if(name.endsWith(".txt")) {
            name = name.substring(0, name.lastIndexOf(".txt"));
        }

        if(modelId.equals("juser") && name.equals("id")) {
            // juser:id のモデル項目は不要なので削除対象に追加する

            String dpath = dest.getAbsolutePath();
            // Cuts the destination path at its last occurrence of the model id and rebuilds the
            // item folder, e.g. ".../models/juser/id.txt" becomes ".../models/juser/id".
            dpath = dpath.substring(0, dpath.lastIndexOf(modelId)) + modelId + File.separator + name;

            File f = new File(dpath);
            // The folder is only recorded here; it is neither converted nor queued in
            // propertiesMap, and the method returns at once.
            removeFolderList.add(f);

            return;
        }

        String path = src.getAbsolutePath();
        // Derives the owning model's file from the item path, e.g. ".../models/juser/name.txt"
        // gives ".../models/juser" and then ".../models/juser.txt"; the source must lie inside a
        // folder named after the model id, or substring gets a negative index.
        String modelIdFolder = path.substring(0, path.lastIndexOf(File.separator + modelId + File.separator))
            + File.separator + modelId;
        String modelIdPath = modelIdFolder + ".txt";
        Properties modelProp = readProperties(new File(modelIdPath));

        // If either property set could not be read, the superclass handling is used and nothing is
        // queued here.
        if(modelProp != null && modelItemProp != null) {
            convert(modelProp, modelItemProp, modelId, name);
            propertiesMap.put(dest, modelItemProp);
        } else {
            super.processModelitemInfo(src, dest, modelId, name);
        }
    }

    /**
     * モデル項目に対するマージを行いつつ移行処理を行う
     *
     * @param modelProp モデル自身のプロパティ
     * @param modelItemProp モデル項目のプロパティ
     * @param modelId モデルID
     * @param itemName アイテム名
     */
    public void convert(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {

        // Item rules are gated by the owning model's version, not by any version stored in the
        // item file.
        String version = modelProp.getProperty("system/@version");

        // rolecontent が複数あるので、変換して出力する
        String rolecontent = modelItemProp.getProperty("model/modelitem/relation_storeref/@rolecontent");
        // Only a "+" after the first character counts as several role contents; a leading "+" does
        // not trigger the rule.
        if(StringUtils.isNotBlank(rolecontent) && rolecontent.indexOf("+") > 0) {
            (new MigrationRule_StorereMultipleRolecontent()).process(modelProp, modelItemProp, modelId, itemName);
        }

        // juserへの参照項目に対する移行ルール
        String refmodel = modelItemProp.getProperty("model/modelitem/relation/@idref");
        // Items that refer to the juser model get the storeref rule, whichever model they belong
        // to.
        if("juser".equals(refmodel) == true) {
            (new MigrationRule_StorerefJuser()).process(modelProp, modelItemProp, modelId, itemName);
        }

        // juserに対する移行ルール
        if(modelId.equals("juser")) {
            (new MigrationRule_Juser()).process(modelProp, modelItemProp, modelId, itemName);
        }

        // 自動計算式(_2)に対する移行ルール
        String expr = modelItemProp.getProperty("model/modelitem/autocalc_2");
        // Each expression-bearing key is rewritten by its own rule instance bound to that key, and
        // only when the key holds a non-blank value.
        if(StringUtils.isNotBlank(expr))
            (new MigrationRule_AutoCalcExpr("model/modelitem/autocalc_2")).process(modelProp, modelItemProp, modelId, itemName);

        expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=init]_2");
        if(StringUtils.isNotBlank(expr))
            (new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=init]_2")).process(modelProp, modelItemProp, modelId, itemName);

        expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=insert]_2");
        if(StringUtils.isNotBlank(expr))
            (new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=insert]_2")).process(modelProp, modelItemProp, modelId, itemName);

        expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=update]_2");
        if(StringUtils.isNotBlank(expr))
            (new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=update]_2")).process(modelProp, modelItemProp, modelId, itemName);

        expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=show]_2");
        if(StringUtils.isNotBlank(expr))
            (new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=show]_2")).process(modelProp, modelItemProp, modelId, itemName);

        expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=select]_2");
        if(StringUtils.isNotBlank(expr))
            (new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=select]_2")).process(modelProp, modelItemProp, modelId, itemName);

        expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=selectForEnd]_2");
        if(StringUtils.isNotBlank(expr))
            (new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=selectForEnd]_2")).process(modelProp, modelItemProp, modelId, itemName);

        expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=search]_2");
        if(StringUtils.isNotBlank(expr))
            (new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=search]_2")).process(modelProp, modelItemProp, modelId, itemName);

        expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=searchForEnd]_2");
        if(StringUtils.isNotBlank(expr))
            (new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=searchForEnd]_2")).process(modelProp, modelItemProp, modelId, itemName);

        expr = modelItemProp.getProperty("model/modelitem/relation/@restrictcontainer");
        if(StringUtils.isNotBlank(expr))
            (new MigrationRule_AutoCalcExpr("model/modelitem/relation/@restrictcontainer")).process(modelProp, modelItemProp, modelId, itemName);

        // jfcworkstate
        if(modelId.equals("jfcworkstate")) {
            (new MigrationRule_Jfcworkstate()).process(modelProp, modelItemProp, modelId, itemName);
        }

        // The list label flag for text areas defaults to the selector value whenever it is blank,
        // whatever the version.
        String v = modelItemProp.getProperty("presentation/displayitem/@textarea2labelForShowList");
        if(StringUtils.isBlank(v)) {
            // 未設定の場合は選択値を設定する
            modelItemProp.setProperty("presentation/displayitem/@textarea2labelForShowList", ropt.getValue("r.selector"));
        }

        // Before 7.6, items that carry an outsideKey are forced to read-only display.
        if(Utils.isBeforeDefFileVersion(version, "7.6") == true) {
            // outsideKey(外部キー参照項目)はreadonly指定させる

            String fkey = modelItemProp.getProperty("model/modelitem/@outsideKey");
            if(StringUtils.isNotBlank(fkey)) {
                modelItemProp.setProperty("presentation/displayitem/@readonly", ropt.getValue("r.selector"));
            }
        }

        // Date, number and filter rules apply to definitions older than 7.8, 7.9 and 7.10
        // respectively, so a 7.7 definition goes through all three.
        if(Utils.isBeforeDefFileVersion(version, "7.8") == true) {
            (new MigrationRule_DateFormat()).process(modelProp, modelItemProp, modelId, itemName);
        }

        if(Utils.isBeforeDefFileVersion(version, "7.9") == true) {
            (new MigrationRule_NumberFormat()).process(modelProp, modelItemProp, modelId, itemName);
        }

        if(Utils.isBeforeDefFileVersion(version, "7.10") == true) {
            (new MigrationRule_Filter()).process(modelProp, modelItemProp, modelId, itemName);
        }

        // 数値型の場合、extタイプを追加し、そちらに書き出す
        if(Utils.isBeforeDefFileVersion(version, "7.10") == true) {
            // Numeric types are recognised either by the seven configured option values or by the
            // listed literal type names.
            String type = modelItemProp.getProperty("model/modelitem/@type");
            if(ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value").equals(type)
                || ropt.getValue("OPTION_model_modelitem_typeDetail_number_2_value").equals(type)
                || ropt.getValue("OPTION_model_modelitem_typeDetail_number_3_value").equals(type)
                || ropt.getValue("OPTION_model_modelitem_typeDetail_number_4_value").equals(type)
                || ropt.getValue("OPTION_model_modelitem_typeDetail_number_5_value").equals(type)
                || ropt.getValue("OPTION_model_modelitem_typeDetail_number_6_value").equals(type)
                || ropt.getValue("OPTION_model_modelitem_typeDetail_number_7_value").equals(type)
                || "整数".equals(type)
                || "1バイト整数".equals(type)
                || "2バイト整数".equals(type)
                || "4バイト整数".equals(type)
                || "8バイト整数".equals(type)
                || "4バイト浮動小数点".equals(type)
                || "8バイト浮動小数点".equals(type)) {
                // Both the display type and type_ext are set to the first ext type, so numeric
                // items are written through the ext type.
                modelItemProp.setProperty("presentation/displayitem/@type",
                    ropt.getValue("OPTION_presentation_displayitem_type_ext_1_value"));
                modelItemProp.setProperty("presentation/displayitem/@type_ext",
                    ropt.getValue("OPTION_presentation_displayitem_type_ext_1_value"));
            }
        }

        //リッチテキストエディタ：設定項目の追加
        if(Utils.isBeforeDefFileVersion(version, "7.11") == true) {
            // Definitions before 7.11 get all six rich text editor plugins turned on with the
            // selector value.
            modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@color", ropt.getValue("r.selector"));
            modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@fontsize", ropt.getValue("r.selector"));
            modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@indent", ropt.getValue("r.selector"));
            modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@layout", ropt.getValue("r.selector"));
            modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@list", ropt.getValue("r.selector"));
            modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@style", ropt.getValue("r.selector"));
        }

        //表示権限を検索条件でも設定できるようにする
        if(Utils.isBeforeDefFileVersion(version, "7.12.3") == true) {

            // The search display permission is filled only when it is blank, so a value that is
            // already set is never replaced.
            String v1 = modelItemProp.getProperty("model/modelitem/@displayPermissionForSearch");
            if(StringUtils.isBlank(v1)) {
                String v2 = modelItemProp.getProperty("model/modelitem/@displayPermission"); // 単一の権限指定のみコピーする
                // Only a single permission is copied: "admin" is copied, while "admin;user"
                // contains ";" and is not.
                if(StringUtils.isNotBlank(v2) && v2.indexOf(";") < 0) {
                    modelItemProp.setProperty("model/modelitem/@displayPermissionForSearch", v2);
                }
            }
        }

        // type="hidden"をhidden属性を使用する形式へ修正
        String v1 = modelItemProp.getProperty("presentation/displayitem/@type");
        // A display type equal to the hidden label is turned into the hidden attribute, and the
        // type key is removed so the item is not marked hidden in two ways.
        if(StringUtils.isNotBlank(v1) && ropt.getValue("LABEL_CATEGORY_MODELITEMDETAIL_INPUT_HIDDEN").equals(v1)) {
            //type属性を削除しhidden属性に指定するように修正する
            modelItemProp.removeProperty("presentation/displayitem/@type");
            modelItemProp.setProperty("presentation/displayitem/@hidden", rman_x2aj.getValue("r.selector"));
        }
    }

    /**
     * Runs the superclass customisation first, then adds defaults and value rewrites for the
     * project settings.
     */
    @Override
    protected void customizeProjectFolder(Properties prop) {

        super.customizeProjectFolder(prop);

        // cacheinfo の maxBytesLocalHeap が未設定の場合は明示的に追加する
        String maxBytesLocalHeap = prop.getProperty("project/environment/cacheinfo/@maxBytesLocalHeap");
        if(StringUtils.isBlank(maxBytesLocalHeap)) {
            // A blank cache heap size becomes an explicit "100".
            prop.setProperty("project/environment/cacheinfo/@maxBytesLocalHeap", "100");
        }

        // logtypeがCHANGEの場合、trueに変える
        String s = prop.getProperty("project/environment/@logtype");
        // The comparison ignores case, so "change" and "Change" are also rewritten to "true".
        if(s != null && "CHANGE".equals(s.toUpperCase())) {
            prop.setProperty("project/environment/@logtype", "true");
        }

        // Version7.12.14より前の定義では日付のメッセージを修正
        String version = prop.getProperty("system/@version");
        // The date tips message is swapped only on an exact match with the old text, which adds
        // one more era name and its letter; customised messages are kept.
        if(Utils.isBeforeDefFileVersion(version, "7.12.14")) {
            //旧形式の「日付」のメッセージ
            String old_tipsformat
                = "yyyy-MM-dd 形式で入力して下さい。(yyyy は西暦、MM は月、dd は日です) "
                + "明治、大正、昭和、平成（漢字二文字）yy年MM月dd日 形式で入力して下さい。"
                + "(例：平成1年1月1日) M、T、S、H（アルファベット一文字）yy/MM/dd/ 形式で入力して下さい。(例：H1/1/1) ";
            //新形式の「日付」のメッセージ
            String new_tipsformat
                = "yyyy-MM-dd 形式で入力して下さい。(yyyy は西暦、MM は月、dd は日です) "
                + "明治、大正、昭和、平成、令和（漢字二文字）yy年MM月dd日 形式で入力して下さい。"
                + "(例：令和1年1月1日) M、T、S、H、R（アルファベット一文字）yy/MM/dd/ 形式で入力して下さい。(例：R1/1/1) ";
            //プロジェクト配下が過去のメッセージであれば、現在のメッセージに書き換える
            String tipsformat = prop.getProperty("project/message/@tips.formatdate");
            // The match is exact, so a copy of the old message that differs in any character,
            // including the trailing space, is left unchanged.
            if(StringUtils.isNotBlank(tipsformat) && tipsformat.equals(old_tipsformat)) {
                prop.setProperty("project/message/@tips.formatdate", new_tipsformat);
            }
        }

    }

    /**
     * 既存の出力先フォルダをリネームし、出力先フォルダを初期化する
     * リネームされる既存フォルダ名には日付が付与される
     *
     * @return 初期化に成功したときは true、失敗したときは false
     */
    protected boolean cleanUpDestFolder() {

        // The suffix is the formatted current time followed by "1", so the set-aside folder is a
        // sibling named after the destination plus an underscore and that suffix.
        String postfix = new SimpleDateFormat("yyyyMMdd_HH24mmss").format(new Date()) + "1";
        File r7repository_org = new File(baseDest.getAbsoluteFile() + "_" + postfix);

        try {
            logger.info("move " + baseDest.getAbsolutePath() + " to " + r7repository_org.getAbsolutePath());
            // Any IOException while moving aside ends the method with false, and the constructor
            // then throws.
            FileUtils.moveDirectory(baseDest, r7repository_org);
            logger.debug("move directory process is done successfully.");
        } catch (IOException e) {
            logger.error("Failed to rename, skip.", e);
            return false;
        }

        try {
            logger.info("create directory " + baseDest.getAbsolutePath());
            // Recreates the destination as an empty folder for the initial repository to be
            // unpacked into.
            FileUtils.forceMkdir(baseDest);
            logger.debug("create directory process is done successfully.");
        } catch (IOException e) {
            logger.error("Failed to make directory, skip.", e);
            return false;
        }

        // The archive path is the destination's absolute path with initRepository appended
        // directly, with no separator added.
        File baseInit = new File(baseDest.getAbsolutePath() + initRepository);
        if(baseInit.exists() == false) {
            logger.error("Failed to find initial repository, " + initRepository);
            return false;
        }

        try {
            logger.info("unzip " + baseInit.getAbsolutePath() + " to " + baseDest.getAbsolutePath());
            (new ZipFileUtils()).unzip(baseInit, baseDest);
            logger.debug("unzip process is done successfully.");
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            return false;
        }

        return true;
    }

    /**
     * JMenuファイルの再構成を行うかどうかを返す。
     *
     * @param jfcMenuFolder 再構成したJMenuファイルを出力するフォルダ
     * @return 結果
     */
    @Override
    protected boolean initReconstructJfcmenu(File jfcMenuFolder) {

        // 移行元のバージョンが未設定、または 7.1～7.6 の場合のみ再構成を行う

        if(StringUtils.isBlank(srcRepositoryVersion) == false && srcRepositoryVersion.startsWith("7.1.") == false
            && srcRepositoryVersion.startsWith("7.2.") == false && srcRepositoryVersion.startsWith("7.3.") == false
            && srcRepositoryVersion.startsWith("7.4.") == false && srcRepositoryVersion.startsWith("7.5.") == false
            && srcRepositoryVersion.startsWith("7.6.") == false)
            return false;

        // Reached only for a blank source version or one starting with 7.1. to 7.6.; "7.4.2"
        // rebuilds the menu, while "7.10.1" does not, because the trailing dot stops "7.1." from
        // matching it.
        return true;
    }

}
