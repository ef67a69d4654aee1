/*
 * Builds the client-side JavaScript file for one screen action. The constructor resolves the
 * action and its store, presentation and condition models. Other generators then register function
 * code, disable-control constraints, input codes, UI functions, regexps and flags through the
 * public add and set methods. process() assembles the text through process0() and writes the file.
 * process0() emits init() before most feature functions because the gInit_* steps fill fields such
 * as dcmMap, checkboxSearchItems, displaycharts and the grid lists, and those later generators
 * read them. Inner classes turn disable-control and tab rules into JavaScript literals.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import jp.dravovio.util.StringUtil;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.text.StringEscapeUtils;
import java.util.function.Consumer;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.ui.th.ThBodyGenerator;
import jp.dravovio.jfc.gen.ui.th.ThBodyGeneratorDisplayitem_update;
import java.util.Collections;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import java.util.LinkedHashSet;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import java.util.function.Function;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Page;
import java.util.regex.Matcher;
import jp.dravovio.jfc.gen.appschema.Directcopy;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.View;

/**
 * Holds the per-screen generation state. Most collections are TreeMaps or TreeSets, so the
 * generated functions and literals come out sorted by key rather than in registration order.
 * Fields filled during gInit() must be read only after gInit() has run.
 */
public class JavaScriptManager extends PresentationSourceGenerator {
    /**
     * The name under which the submit helper is registered; process0() checks the same text
     * "doSubmit" in methodSet to decide whether to emit the doSubmit block.
     */
    public static final String METHOD_DO_SUBMIT = "doSubmit";
    
    /**
     * Relative directory of every JavaScript template used below, built with the platform
     * separator; each template file name is appended to it.
     */
    public static final String TemplatefilenameBase = "template" + File.separator
            + "html" + File.separator;
    private static final String TemplatefileCharEncoding = "UTF-8";

    /**
     * The text `" + i + "` as it appears inside names already written as JavaScript string
     * fragments; where it occurs, the name belongs to a repeating container row and is split
     * around it into a prefix and a suffix.
     */
    protected static final String CONTAINER_LOOP_INDEX = "\" + i + \"";
    /**
     * The JSP loop-counter placeholder in the backslash-escaped form used inside checkbox
     * regular-expression names.
     */
    protected static final String CONTAINER_CHECKBOX_LOOP_INDEX = "\\${__position.count}";
    /**
     * The iterStat counter placeholder as it appears in names built for the Th-side generators.
     */
    protected static final String TH_CONTAINER_LOOP_INDEX = "${iterStat.count}";
    /**
     * The backslash-escaped form of the iterStat placeholder, found in checkbox regular-expression
     * names.
     */
    protected static final String TH_CONTAINER_CHECKBOX_LOOP_INDEX = "\\${iterStat.count}";

    /**
     * The action id; init() looks the action up with it, and the grid and spreadsheet code test
     * whether it starts with "searchList".
     */
    protected String id;

    /**
     * Base name of the output file; process() adds the model id before writing.
     */
    protected String filename;

    /**
     * Stays null when the action cannot be found; process() then writes the file under the model
     * id "system".
     */
    protected Model smodel; // 検索画面のmodelスキーマ定義
    protected Model pmodel; // 入力画面のmodelスキーマ定義
    /**
     * For showList and download actions this is the condition model of the action; for every other
     * action type it is the same object as smodel.
     */
    protected Model cmodel;
    /**
     * Condition presentation model for showList and download, otherwise the same object as pmodel;
     * process0() compares it by identity with pmodel to avoid emitting the tips twice.
     */
    protected Model cpmodel;

    protected static Logger logger = LogManager.getLogger(JavaScriptManager.class.getName());

    /**
     * Resource bundle for log messages; the keys used here start with "js.", for example the
     * disable-control and direct-copy warnings.
     */
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /**
     * Type of the action, such as insert, update, copy, show, showList or download. It stays null
     * when the action is missing, and most g* and gInit_* methods then emit nothing.
     */
    protected String actiontype;

    /**
     * Names registered through setAvailableMethod; process0() only consults it for "doSubmit".
     */
    protected Set<String> methodSet;

    /**
     * Filled by addDoSubmitParameter for the type "notnull", keyed by element name; a later call
     * with the same name replaces the item.
     */
    protected Map<String, Modelitem> nullCheckMap;

    /**
     * Element names whose disabling must be undone before submit. A non-empty map makes gDoSubmit
     * emit enableWidgetsOnSubmit for input actions and makes the update-content code test these
     * names.
     */
    protected Map<String, Modelitem> cancelConstraintMap;

    /**
     * Shared source of per-model tips maps, read by process0() for pmodel and cpmodel.
     */
    protected TipsManager tipsman;

    /**
     * Function name to complete JavaScript source. Registering a name twice keeps only the last
     * code, and getCode() writes the values in name order.
     */
    protected Map<String, String> functionCodeMap;

    /**
     * Function name to the label data needed to call it from init, filled by
     * addChangeSelectMethod.
     */
    protected Map<String, ChangeSelectMethod> changeSelectMethodMap;

    /**
     * One DisableCtrlManager per source control, keyed by the constraint target name. The key
     * order fixes the cdm1, cdm2 ... numbering in the generated code.
     */
    protected Map<String, DisableCtrlManager> dcmMap;

    /**
     * Tab container id to the TabManager holding its default tab and conditions; filled by
     * setTabVisibility, setDefaultTabId and setSelectTabCondition.
     */
    protected Map<String, TabManager> tabManagerMap;

    /**
     * Model item names registered by addNotsameInputValueModelitem; gUpdateContent_updateContent
     * intersects them with the items that trigger an update.
     */
    protected Set<String> notsameInputValueModelitemSet = new HashSet<>();

    /**
     * Clear function name to the label id of the element it clears; gIndividualClearFunction calls
     * each of them.
     */
    protected Map<String, String> doClearMethodMap;

    /**
     * Keyed by model item name; each value maps InputCodeConfig keys, in enum order, to code text
     * that callSetResponseXMLContentRelation writes into a param object.
     */
    protected Map<String, SortedMap<InputCodeConfig, String>> inputCodeMap = new HashMap<>();

    /**
     * Model ids whose list tables get a fixed header row and first column; sorted so the generated
     * object lists them in id order.
     */
    protected TreeSet<String> fixTableHeaderRowColumnModels;

    /**
     * Grid displaymodels found by gInit_createShowListGrid and consumed by gCreateShowListGridFunc
     * later in process0().
     */
    protected List<Displaymodel> showListGridDisplaymodels = new ArrayList<>();

    /**
     * Spreadsheet displaymodels found by gInit_createShowListSpreadsheet and consumed by
     * gCreateShowListSpreadsheetFunc.
     */
    protected List<Displaymodel> showListSpreadsheetDisplaymodels = new ArrayList<>();

    /**
     * Visible storeref items with a search-capable relation, set by
     * gInit_createCheckboxSearchButtonEvent.
     */
    protected List<Modelitem> checkboxSearchItems;

    /**
     * Textareas that show the remaining character count; rebuilt on each
     * gInit_createShowNumOfRemainingCharEvent call and read by gSetShowNumOfRemainingCharEvent.
     */
    protected List<Displayitem> textareaWithRemainingChars;

    /**
     * Set by gSetOpenSearchListOverlayFunc, which process0() runs before gInit(), so
     * gInit_createOpenSearchListOverlayFunc sees the final value. For action types that skip that
     * generator it keeps its initial false.
     */
    protected boolean isMobileRefSearchDefined = false;

    /**
     * Set during gInit() by gInit_setJgroupnodeOrgChartButtonEvent and read afterwards by
     * gSetJgroupnodeOrgChartButtonClickEvent.
     */
    protected boolean isJgroupnodeOrgChartDefined = false;

    /**
     * Charts of the presentation, set in gInit_createDisplaychart only for showList and show
     * actions.
     */
    protected List<Displaychart> displaycharts;

    /**
     * Panel entries containing split phone number items, set in gInit_setSeparatePhonenumberEvent.
     */
    protected List<IPanelChoice> displaymodelsContainingSeparatePhonenumberItem;

    /**
     * Displaymodels holding furigana items, set in gInit_setAutofillFuriganaEvent.
     */
    protected List<Displaymodel> displaymodelsContainingfuriganaItem;

    /**
     * UI functions per display item, in registration order, filled by addUifunction.
     */
    protected Map<Displayitem, List<Uifunction>> uifunctions;

    /**
     * Label id to an already escaped regular expression, kept in insertion order; filled by
     * addInputCheckRegexp.
     */
    protected Map<String, String> inputCheckRegexp = null;

    /**
     * True once the furigana autofill call is added to init; gInit() then leaves out the
     * first-element focus code.
     */
    protected boolean isAutofillFuriganaDefined = false;

    /**
     * Set through setCreateRelationValuesFunc or gGetRelationValuesCode; makes init call
     * createGetRelationValuesFunc for input screens.
     */
    public boolean isCreateRelationValuesFunc = false;

    /**
     * Set through setMultipleLayoutDefined; enables the table row hover call in init.
     */
    protected boolean isCssLayoutMultipleLayoutDefined = false;

    /**
     * Filled as a side effect of isSearchListHierarchicalView with the keys "pkeys", "parent" and
     * "content"; stays null when no self-referencing relation is found.
     */
    protected Map<String, String> treeWidgetItemSettings = null;

    /**
     * Direct-copy source item id to the target object literals written for it; a TreeMap, so
     * sources are emitted in id order.
     */
    private Map<String, List<String>> directCopySettings = null;

    public static final String jsFunctionName_OpenSearchWindow = "openSearchWindow";

    public static final String jsFunctionName_GetSearchListTarget = "getSearchListTarget";

    /**
     * The declaration order matters: TreeMaps keyed by this enum iterate in ordinal order, so
     * generated param objects list their keys in this order.
     */
    public enum InputCodeConfig {
        OnClickCode,
        OnChangeCode,
        OnKeyDownCode,
        Columnsize,
        compositeKey,
        Displaynotcheckeditem
    }
    
    /**
     * Data needed to call a code-changing function for check or radio elements; isContainer
     * selects a per-row call through gCallFuncInContainer with labelid and labelid2 as name prefix
     * and suffix.
     */
    class ChangeSelectMethod {
        String functionName;

        String labelid;

        String labelid2;

        boolean isContainer;

        public ChangeSelectMethod(String functionName, String labelid, String labelid2,
                boolean isContainer) {
            this.functionName = functionName;
            this.labelid = labelid;
            this.labelid2 = labelid2;
            this.isContainer = isContainer;
        }
    }

    /**
     * One target control of a disable rule. Equality uses only the control name and the type, so
     * registering the same target again with another value merges the values into one entry.
     */
    class DisableCtrl {
        String ctrlName;

        String ctrlNamePrefix;

        String ctrlNameSuffix;

        String type;

        Displayitem ditem;

        boolean isContainerItem = false;

        // disableを制御する値は複数になりうるため、valueはListとする。
        List<String> values;

        /**
         * Starts the value list with the first condition value and then derives the container
         * prefix and suffix from the name.
         */
        public DisableCtrl(String ctrlName, String type, String value) {
            this.ctrlName = ctrlName;
            this.type = type;
            values = new ArrayList<String>();
            values.add(value);
            splitCtrlName();
        }

        public DisableCtrl(String ctrlName, String type, String value, Displayitem ditem) {
            this(ctrlName, type, value);
            this.ditem = ditem;
        }

        /**
         * Tests the markers in this order and stops at the first one found. For example `a_" + i +
         * "_b` gives prefix `a_`, suffix `_b` and marks the control as a container item; a name
         * without any of these markers keeps isContainerItem false.
         */
        private void splitCtrlName() {
            if (StringUtils.contains(ctrlName, CONTAINER_LOOP_INDEX)) {
                isContainerItem = true;
                ctrlNamePrefix = StringUtils.substringBefore(ctrlName, CONTAINER_LOOP_INDEX);
                ctrlNameSuffix = StringUtils.substringAfter(ctrlName, CONTAINER_LOOP_INDEX);
            } else if (StringUtils.contains(ctrlName, CONTAINER_CHECKBOX_LOOP_INDEX)) {
                isContainerItem = true;
                ctrlNamePrefix = StringUtils.substringBefore(ctrlName,
                        CONTAINER_CHECKBOX_LOOP_INDEX);
                ctrlNameSuffix = StringUtils.substringAfter(ctrlName,
                        CONTAINER_CHECKBOX_LOOP_INDEX);
            } else if (StringUtils.contains(ctrlName, TH_CONTAINER_CHECKBOX_LOOP_INDEX)) {
                isContainerItem = true;
                ctrlNamePrefix = StringUtils.substringBefore(ctrlName,
                        TH_CONTAINER_CHECKBOX_LOOP_INDEX);
                ctrlNameSuffix = StringUtils.substringAfter(ctrlName,
                        TH_CONTAINER_CHECKBOX_LOOP_INDEX);
            }
        }

        public String getCtrlName() {
            return ctrlName;
        }

        public String getType() {
            return type;
        }

        /**
         * Only controls created with a Displayitem can report file type; the three-argument
         * constructor leaves ditem null, giving false.
         */
        public boolean isTypeFile() {
            if (ditem == null) {
                return false;
            }
            return "file".equals(ditem.getType());
        }

        /**
         * Ignores a value that is already listed, so each condition value appears once and the
         * first-added order is kept.
         */
        public void addValue(String value) {
            if (!values.contains(value)) {
                values.add(value);
            }
        }

        public List<String> getValues() {
            return values;
        }

        /**
         * Values and the Displayitem are left out of the comparison on purpose, which is what lets
         * addTargetCtrl merge conditions for the same target.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof DisableCtrl)) {
                return false;
            }
            DisableCtrl target = (DisableCtrl) o;

            if (getCtrlName().equals(target.getCtrlName())
                    && getType().equals(target.getType())) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Combines the same two fields as equals; both the name and the type must be non-null, or
         * this throws.
         */
        @Override
        public int hashCode() {
            int hash = 17;
            hash = hash * 31 + getCtrlName().hashCode();
            hash = hash * 31 + getType().hashCode();
            return hash;
        }
    }

  /**
   * Collects every target of one source control and writes the JavaScript that builds
   * CtrlDisableManager objects for it. The source name may carry a row placeholder, in which case
   * one manager per row is built at run time.
   */
  class DisableCtrlManager {
    String srcCtrlName;
    String srcCtrlNamePrefix;
    String srcCtrlNameSuffix;
    List<DisableCtrl> targetCtrls;
    /**
     * Set when any constraint on this source asks to keep the value; gCreateDisableCtrlManager
     * then adds the before-submit hook.
     */
    boolean isKeepValue = false;
    /**
     * True when the source name contains one of the row placeholders handled in splitSrcCtrlName.
     */
    boolean isContainerItem = false;
    /**
     * Model whose updatelist flag decides between the update-list and presentation output shapes.
     */
    private Model pmodel2;
    private Displayitem ditem;

    /**
     * The display item may be null; the container code reads its type and readonly flag.
     */
    public DisableCtrlManager(String srcCtrlName, Model pmodel2, Displayitem ditem) {
      this.srcCtrlName = srcCtrlName;
      targetCtrls = new ArrayList<>();
      this.pmodel2 = pmodel2;
      this.ditem = ditem;
      splitSrcCtrlName();
    }

    /**
     * Checks four markers; the escaped iterStat form is tested before the plain one because the
     * plain text is contained in the escaped text, and testing it first would leave a trailing
     * backslash in the prefix.
     */
    private void splitSrcCtrlName() {
      if (StringUtils.contains(srcCtrlName, "\" + i + \"")) {
        isContainerItem = true;
        srcCtrlNamePrefix = StringUtils.substringBefore(srcCtrlName, "\" + i + \"");
        srcCtrlNameSuffix = StringUtils.substringAfter(srcCtrlName, "\" + i + \"");
      } else if (StringUtils.contains(srcCtrlName, "\\${__position.count}")) {
        isContainerItem = true;
        srcCtrlNamePrefix = StringUtils.substringBefore(srcCtrlName, "\\${__position.count}");
        srcCtrlNameSuffix = StringUtils.substringAfter(srcCtrlName, "\\${__position.count}");
      } else if (StringUtils.contains(srcCtrlName, "\\${iterStat.count}")) {
        isContainerItem = true;
        srcCtrlNamePrefix = StringUtils.substringBefore(srcCtrlName, "\\${iterStat.count}");
        srcCtrlNameSuffix = StringUtils.substringAfter(srcCtrlName, "\\${iterStat.count}");
      } else if (StringUtils.contains(srcCtrlName, "${iterStat.count}")) {
        isContainerItem = true;
        srcCtrlNamePrefix = StringUtils.substringBefore(srcCtrlName, "${iterStat.count}");
        srcCtrlNameSuffix = StringUtils.substringAfter(srcCtrlName, "${iterStat.count}");
      }
    }

    /**
     * Scans the existing targets linearly; an equal target (same name and type) only gains the
     * value, otherwise the new control is appended, so the list holds each name and type pair once
     * in first-seen order.
     */
    public void addTargetCtrl(String ctrlName, String type, String value) {
      DisableCtrl dc = new DisableCtrl(ctrlName, type, value);
      boolean isSameTargetIn = false;
      for (int i = 0; i < targetCtrls.size(); i++) {
        DisableCtrl already_added_dc = targetCtrls.get(i);
        if (already_added_dc.equals(dc)) {
          already_added_dc.addValue(value); // 条件のみ追加
          isSameTargetIn = true;
          break;
        }
      }

      if (!isSameTargetIn) {
        targetCtrls.add(dc);
      }
    }

    /**
     * Same merge as the three-argument form, but a new entry carries the Displayitem; when
     * merging, the existing entry keeps its own Displayitem.
     */
    public void addTargetCtrl(String ctrlName, String type, String value, Displayitem ditem) {
      DisableCtrl dc = new DisableCtrl(ctrlName, type, value, ditem);
      boolean isSameTargetIn = false;
      for (int i = 0; i < targetCtrls.size(); i++) {
        DisableCtrl already_added_dc = targetCtrls.get(i);
        if (already_added_dc.equals(dc)) {
          already_added_dc.addValue(value); // 条件のみ追加
          isSameTargetIn = true;
          break;
        }
      }

      if (!isSameTargetIn) {
        targetCtrls.add(dc);
      }
    }

    /**
     * Once set the flag stays set; nothing here clears it.
     */
    public void setKeepValue() {
      isKeepValue = true;
    }

    public boolean isKeepValue() {
      return isKeepValue;
    }

    /**
     * num is the 1-based sequence number as text; it names the JavaScript variable cdm<num> and
     * must be numeric for the presentation branch.
     */
    public String getJavaScriptCode(String num) {
      if (pmodel2.getUpdatelist()) {
        return getJavaScriptCodeUpdatelist(num);
      } else {
        return getJavaScriptCodePresentation(num);
      }
    }

    /**
     * Turns a control name into a JavaScript expression that the generated CtrlDisableManager
     * accepts: a quoted string, a regular-expression literal or a new RegExp call.
     */
    public String getJavaString(String s) {
      if (pmodel2.getUpdatelist()) {
        // In update lists the generated loop provides a variable i, so every counter placeholder
        // becomes `"+i+"` and the row number is spliced into the string; the escaped forms are
        // replaced first so their backslash goes with them.
        s = s.replace("\\${__position.count}", "\"+i+\"");
        s = s.replace("${__position.count}", "\"+i+\"");
        s = s.replace("\\${iterStat.count}", "\"+i+\"");
        s = s.replace("${iterStat.count}", "\"+i+\"");
        // A name wrapped in slashes is a regular expression. The first character and the last two
        // are cut off, so "/^ab$/" becomes "^ab", and the result is passed to new RegExp.
        if (StringUtils.startsWith(s, "/") && StringUtils.endsWith(s, "/")) {
          // 正規表現
          s = s.substring(1, s.length()-2);
          // \w:チェックボックス
          s = s.replace("\\$", "\\\\$");
          // Backslashes before $ and w are doubled because the expression is written inside a
          // double-quoted JavaScript string.
          s = s.replace("\\w", "\\\\w");
          s = "new RegExp(\"" + s + "\")";
          return s;
        }
      } else {
        // For presentations a container name becomes a regular-expression literal matching any
        // row: `a$b_" + i + "_c` gives `/^a\$b_\d+_c$/`; $ is escaped first so it stays literal
        // inside the pattern.
        if (StringUtils.contains(s, "\" + i + \"")) {
          // プレゼンテーションの場合は正規表現
          s = StringUtils.replace(s, "$", "\\$");
          s = StringUtils.replace(s, "\" + i + \"", "\\d+");
          StringBuilder sb = new StringBuilder();
          sb.append("/^").append(s).append("$/");
          return sb.toString();
        } else if (StringUtils.startsWith(s, "/") && StringUtils.endsWith(s, "/")) { // プレゼンテーションのビジネスコンポーネント
          // A business-component regex name may still carry the escaped JSP counter; it is
          // replaced by \d+ so any row number matches.
          if (StringUtils.contains(s, "\\${__position.count}")) {
            // 禁則文字の条件に対応
            s = StringUtils.replace(s, "\\${__position.count}", "\\d+");
          }
          return s;
        }
      }

      // Any other name is wrapped in double quotes as is, without escaping.
      StringBuilder sb = new StringBuilder();
      sb.append("\"").append(s).append("\"");
      return sb.toString();
    }

    // 対象項目が一つでも繰り返し(コンテナの場合)である判定
    public boolean isTargetCtrlContainerItem() {
      // True when at least one target lives inside a repeating container; the presentation output
      // switches to the per-row form only when both the source and some target are container
      // items.
      for (int i = 0; i < targetCtrls.size(); i++) {
        DisableCtrl dc = targetCtrls.get(i);
        if (dc.isContainerItem) {
          return true;
        }
      }
      return false;
    }

    /**
     * Writes one manager for a presentation screen; a blank line separates it from the previous
     * manager when num is greater than 1.
     */
    public String getJavaScriptCodePresentation(String num) {
      String cdmName = "cdm" + num;

      StringBuilder sb = new StringBuilder();
      if (Integer.valueOf(num) > 1) {
        sb.append(ISourceVariable.CR);
      }

      // With a container source and container targets, the code must build one manager per row at
      // run time; otherwise a single manager keyed on the source name is enough.
      if (isContainerItem && isTargetCtrlContainerItem()) {
        sb.append(getJavaScriptCodeContainer());
      } else {
        // The variable is assigned without a declaration here, so each generated cdm<num> is
        // shared at page level.
        sb.append("      ").append(cdmName).append(" = new CtrlDisableManager(");
        sb.append(getJavaString(srcCtrlName)).append(");").append(ISourceVariable.CR);
        getJavaScriptCodePresentation("      ", sb, cdmName);
        sb.append(getAddCtrlDisableManagerCode("      ", cdmName));
      }

      return sb.toString();
    }

    // コンテナの条件判定のみ
    public String getJavaScriptCodeContainer() {
      // Writes a query over the source elements of every row. For each new name or id it computes
      // the row part and builds a manager whose targets are rebuilt from that row.
      StringBuilder sb = new StringBuilder();

      // 制御元項目 前方一致パターン
      boolean isSrcCtrlCheckBox = false; // チェックボックス判定(正規表現でマッチング判定する場合、isSrcCtrlCheckBoxをtrueとする)
      // Pseudo checkboxes go down the checkbox path even though their name lacks the checkbox
      // pattern.
      boolean isPseudoCheckbox = ditem != null && "pseudo_checkbox".equals(ditem.getType());
      String srcCtrlNamePrefix;
      // The literal `\-?\w` marks a checkbox regex name; such names have their prefix cleaned to
      // plain text below so it can sit in a CSS attribute selector.
      if (!StringUtils.contains(srcCtrlName, "\\-?\\w") && !isPseudoCheckbox) {
        srcCtrlNamePrefix = this.srcCtrlNamePrefix;
        // A readonly, non-hidden source is rendered as a span whose id starts with "content_", so
        // the prefix must carry that part too.
        if (ditem.getReadonly() && !"hidden".equals(ditem.getType())) {
          srcCtrlNamePrefix = "content_" + srcCtrlNamePrefix;
        }
      } else {
        // チェックボックスの場合
        isSrcCtrlCheckBox = true;
        // Drops everything up to "/^" and removes the backslashes, turning the regex prefix into
        // literal text for the ^= selector.
        srcCtrlNamePrefix = StringUtils.replace(StringUtils.substringAfter(this.srcCtrlNamePrefix, "/^"), "\\", "");
      }

      // Editable sources are matched as input elements by name; readonly ones as span elements by
      // id, switched just below.
      String srcNodeTagName = "input";
      String srcNodeAttrName = "name";

      if (ditem.getReadonly() && !"hidden".equals(ditem.getType())) {
        srcNodeTagName = "span";
        srcNodeAttrName = "id";
      }
      // Resets the tracking variable declared by gCreateDisableCtrlManager ("var name" or "var
      // name, id") before the per-row query runs.
      sb.append("      ").append(srcNodeAttrName).append(" = \"\";").append(ISourceVariable.CR);
      sb.append("      ").append("query(\"").append(srcNodeTagName);
      sb.append("[").append(srcNodeAttrName).append("^='").append(srcCtrlNamePrefix).append("']");
      sb.append("[").append(srcNodeAttrName);

      // The suffix test differs by kind: pseudo checkboxes use the text before "$/" with
      // ends-with, checkbox regex names use contains with the text before the `\-?\w+` part, and
      // plain names use ends-with.
      if (isPseudoCheckbox) {
        sb.append("$='").append(StringUtils.substringBefore(srcCtrlNameSuffix, "$/"));
      } else if (isSrcCtrlCheckBox) {
        sb.append("*='")
            .append(StringUtils.replace(StringUtils.substringBefore(srcCtrlNameSuffix, "\\-?\\w+"), "\\", ""));
      } else {
        sb.append("$='").append(srcCtrlNameSuffix);
      }
      sb.append("']\").forEach(function(node) {").append(ISourceVariable.CR);
      // Consecutive nodes that share a name or id, such as the boxes of one checkbox group, create
      // only one manager, because the generated code stores each handled value in the tracking
      // variable.
      sb.append("        ").append("if (").append(srcNodeAttrName).append(" !== node.").append(srcNodeAttrName)
          .append(") {").append(ISourceVariable.CR);

      // For checkboxes the row is the name after the prefix, cut at the converted "]" id text; the
      // manager is created from the container item name for that row.
      if (isSrcCtrlCheckBox) {
        // チェックボックス
        sb.append("          ").append("var row = node.name.replace(\"").append(srcCtrlNamePrefix).append("\", \"")
            .append("\");").append(ISourceVariable.CR);
        sb.append("          ").append("row = row.substring(0, row.indexOf(\"" + StringUtil.convertHtmlIdString("]") + "\"));")
            .append(ISourceVariable.CR);
        sb.append("          ").append("var cdm = new CtrlDisableManager(")
          .append(getContainerItemName(this.srcCtrlNamePrefix, srcCtrlNameSuffix)).append(");").append(ISourceVariable.CR);
      } else {
        // For plain names the row is what remains after removing the prefix and suffix: with
        // prefix "a_" and suffix "_b", node name "a_3_b" gives row "3".
        sb.append("          ").append("var row = node.").append(srcNodeAttrName).append(".replace(\"")
            .append(srcCtrlNamePrefix).append("\", \"").append("\").replace(\"").append(srcCtrlNameSuffix).append("\", \"").append("\");").append(ISourceVariable.CR);
        sb.append("          ").append("var cdm = new CtrlDisableManager(node.").append(srcNodeAttrName).append(");").append(ISourceVariable.CR);
      }

      // Targets are added before addEvent and the first changeTargetCtrlDisabled call, so the
      // initial disabled state already reflects every target.
      sb.append(getJavaScriptCodeContainerTargetCtrl());

      sb.append("          ").append("cdm.addEvent(cdm);").append(ISourceVariable.CR);
      sb.append("          ").append("cdm.changeTargetCtrlDisabled();").append(ISourceVariable.CR);
      sb.append("          ").append("addCtrlDisableManager(cdm);").append(ISourceVariable.CR);

      // Records the handled value so the next node with the same name or id is skipped.
      sb.append("          ").append(srcNodeAttrName).append(" = node.").append(srcNodeAttrName).append(";").append(ISourceVariable.CR);
      sb.append("        ").append("}").append(ISourceVariable.CR);
      sb.append("      ").append("});").append(ISourceVariable.CR);
      return sb.toString();
    }

    // コンテナの対象項目の設定のみ
    public String getJavaScriptCodeContainerTargetCtrl() {
      // Writes one addTargetCtrl call per target for the per-row manager; container targets are
      // built from the run-time row variable, other targets keep a fixed name.
      StringBuilder sb = new StringBuilder();

      for (int i = 0; i < targetCtrls.size(); i++) {
        DisableCtrl ctrl = targetCtrls.get(i);

        sb.append("          ").append("cdm.addTargetCtrl(");

        if (ctrl.isContainerItem) {
          sb.append(getContainerItemName(ctrl.ctrlNamePrefix, ctrl.ctrlNameSuffix));
        } else {
          sb.append(getJavaString(ctrl.getCtrlName()));
        }

        sb.append(getTargetCtrlConditionValues(ctrl));
      }

      return sb.toString();
    }

    /**
     * Builds a JavaScript expression naming a container item for the run-time variable row. Prefix
     * "a_" and suffix "_b" give `"a_" + row + "_b"`; a regex prefix and suffix give a new RegExp
     * call with backslashes doubled for the string literal.
     */
    public String getContainerItemName(String prefix, String suffix) {
      StringBuilder sb = new StringBuilder();

      if (StringUtils.startsWith(prefix, "/^") && StringUtils.endsWith(suffix, "$/")) {
        // プレゼンテーションのビジネスコンポーネント
        sb.append("new RegExp(\"").append(StringUtils.replace(StringUtils.substringAfter(prefix, "/"), "\\", "\\\\")).append("\" + row + \"")
            .append(StringUtils.replace(StringUtils.substringBeforeLast(suffix, "/"), "\\", "\\\\")).append("\")");
      } else {
        sb.append("\"").append(prefix).append("\" + row + \"").append(suffix).append("\"");
      }

      return sb.toString();
    }

    // 表示アイテムのQueryのための項目IDに変換
    public String getSrcCtrlNameQuery(String srcCtrlName) {
      // Converts a source name into a CSS attribute selector: the part before the JSP counter
      // becomes a starts-with test and the part after it an ends-with test, or a contains test for
      // checkbox regex names.
      boolean isItemTypeCheck = false;
      String[] srcCtrlNames;
      // A regex name loses its "/^" and "$/" ends, the checkbox tail and the backslashes, so
      // "/^a\${__position.count}b\-?\w+$/" becomes "a${__position.count}b" and the selector reads
      // `input[name^='a'][name*='b']`.
      if (StringUtils.startsWith(srcCtrlName, "/") && StringUtils.endsWith(srcCtrlName, "/")) {
        srcCtrlName = srcCtrlName.substring(2, srcCtrlName.length() - 2);
        srcCtrlName = StringUtils.substringBefore(srcCtrlName, "\\-?\\w");
        srcCtrlName = StringUtils.replace(srcCtrlName, "\\", "");
        isItemTypeCheck = true;
      }

      // 動的文字列を除く
      srcCtrlNames = StringUtils.splitByWholeSeparator(srcCtrlName, "${__position.count}");
      // The name must contain the counter placeholder, because the second split part is read
      // without a check.
      StringBuilder sb = new StringBuilder();
      sb.append("input[name^='").append(srcCtrlNames[0]).append("']").append("[name");
      if (isItemTypeCheck) {
        sb.append("*");
      } else {
        sb.append("$");
      }
      sb.append("='").append(srcCtrlNames[1]).append("']");
      return sb.toString();
    }

    // プレゼンテーション以外のJavaScript生成
    public String getJavaScriptCodeUpdatelist(String num) {
      // For update lists the generated loop takes each matched source input once, recording its
      // name in srcCtrlNameSet, and builds a manager per node.
      String cdmName = "cdm" + num;

      // Regex names come from checkboxes, whose boxes must be grouped by row before managers are
      // built, so they take the separate path.
      if (StringUtils.startsWith(srcCtrlName, "/") && StringUtils.endsWith(srcCtrlName, "/")) {
        // 更新一覧のチェックボックス対応
        return getCheckBoxJavaScriptCodeUpdatelist(cdmName);
      }

      StringBuilder sb = new StringBuilder();
      sb.append("      ").append("srcCtrlNameSet = {};").append(ISourceVariable.CR);
      sb.append("      ").append("query(\"").append(getSrcCtrlNameQuery(srcCtrlName)).append("\").forEach(function(node) {").append(ISourceVariable.CR);
      sb.append("        ").append("if (!srcCtrlNameSet[node.name]) {").append(ISourceVariable.CR);
      // Extracts the row number between the "_005b" and "_005d" markers of the node name into i,
      // which the target names produced by getJavaString splice back in.
      sb.append("          ").append("var i = node.name.substring(node.name.indexOf(\"_005b\") + 5).split(\"_005d\")[0];").append(ISourceVariable.CR);
      sb.append("          ").append(cdmName).append(" = new CtrlDisableManager(node.name);").append(ISourceVariable.CR);

      getJavaScriptCodePresentation("          ", sb, cdmName);

      sb.append(getAddCtrlDisableManagerCode("          ", cdmName));
      sb.append("          ").append("srcCtrlNameSet[node.name] = true;").append(ISourceVariable.CR);
      sb.append("        ").append("}").append(ISourceVariable.CR);
      sb.append("      ").append("});").append(ISourceVariable.CR);

      return sb.toString();
    }

    /**
     * Writes code that groups checkbox names by row: consecutive nodes with the same row number go
     * into one array, so it relies on the query returning a row's boxes next to each other.
     */
    public String getCheckBoxJavaScriptCodeUpdatelist(String cdmName) {
      StringBuilder sb = new StringBuilder();
      sb.append("      ").append("var prevIndex;").append(ISourceVariable.CR);
      sb.append("      ").append("var srcCtrlNamesByRow = {};").append(ISourceVariable.CR);
      sb.append("      ").append("query(\"").append(getSrcCtrlNameQuery(srcCtrlName)).append("\").forEach(function(node) {").append(ISourceVariable.CR);
      // The same row-number extraction as in the plain update-list code.
      sb.append("        ").append("var i = node.name.substring(node.name.indexOf(\"_005b\") + 5).split(\"_005d\")[0];").append(ISourceVariable.CR);
      sb.append("        ").append("if (prevIndex !== i) {").append(ISourceVariable.CR);
      sb.append("          ").append("var srcCtrlNames = [];").append(ISourceVariable.CR);
      sb.append("          ").append("srcCtrlNames.push(node.name);").append(ISourceVariable.CR);
      sb.append("          ").append("srcCtrlNamesByRow[i] = srcCtrlNames;").append(ISourceVariable.CR);
      sb.append("        ").append("} else {").append(ISourceVariable.CR);
      sb.append("          ").append("srcCtrlNamesByRow[i].push(node.name);").append(ISourceVariable.CR);
      sb.append("        ").append("}").append(ISourceVariable.CR);
      sb.append("        ").append("prevIndex = i;").append(ISourceVariable.CR);
      sb.append("      ").append("});").append(ISourceVariable.CR);
      // Walks the collected rows; the loop variable i is the row number that the spliced target
      // names refer to.
      sb.append("      ").append("for (var i in srcCtrlNamesByRow) {").append(ISourceVariable.CR);
      sb.append("        ").append("var srcCtrlNames = srcCtrlNamesByRow[i];").append(ISourceVariable.CR);
      // The manager is created inside a loop over the row's names, so one manager is built for
      // each checkbox name, each over the whole array of that row.
      sb.append("        ").append("srcCtrlNames.forEach(function(name) {").append(ISourceVariable.CR);
      sb.append("          ").append(cdmName).append(" = new CtrlDisableManager(srcCtrlNames);").append(ISourceVariable.CR);

      getJavaScriptCodePresentation("          ", sb, cdmName);

      sb.append(getAddCtrlDisableManagerCode("          ", cdmName));
      sb.append("        ").append("});").append(ISourceVariable.CR);
      sb.append("      ").append("}").append(ISourceVariable.CR);

      return sb.toString();
    }

    /**
     * Appends one addTargetCtrl line per target to sb; targets whose name carries `" + i + "` are
     * expanded over all matching rows with a query, others get a single call.
     */
    public void getJavaScriptCodePresentation(String tab, StringBuilder sb, String cdmName) {
      for (int i = 0; i < targetCtrls.size(); i++) {
        DisableCtrl ctrl = targetCtrls.get(i);

        if (StringUtils.contains(ctrl.getCtrlName(), "\" + i + \"")) {
          sb.append(getContainerItemTargetCtrlCondition(cdmName, ctrl, tab));
        } else {
          sb.append(getTargetCtrlCondition(cdmName, ctrl, tab));
        }
      }
    }

    /**
     * The three calls every manager needs, in this order: register its change event, apply the
     * initial disabled state, and hand it to addCtrlDisableManager.
     */
    public String getAddCtrlDisableManagerCode(String tab, String cdmName) {
      StringBuilder sb = new StringBuilder();
      sb.append(tab).append(cdmName).append(".addEvent(").append(cdmName).append(");").append(ISourceVariable.CR);
      sb.append(tab).append(cdmName).append(".changeTargetCtrlDisabled();").append(ISourceVariable.CR);
      sb.append(tab).append("addCtrlDisableManager(").append(cdmName).append(");").append(ISourceVariable.CR);
      return sb.toString();
    }

    // 対象項目がコンテナ
    // 禁則文字を対応する場合は「query」利用(現在の対応では、query対応箇所)
    public String getContainerItemTargetCtrlCondition(String cdmName, DisableCtrl ctrl, String tab) {
      // Matches every input whose name starts with the target prefix and ends with its suffix, so
      // one manager covers the target in each row.
      StringBuilder sb = new StringBuilder();
      String query = "name";
      sb.append(tab).append("query(\"input[").append(query).append("^='").append(ctrl.ctrlNamePrefix).append("']")
          .append("[").append(query).append("$='").append(ctrl.ctrlNameSuffix).append("']\")")
          .append(".forEach(function(node) {").append(ISourceVariable.CR);
      // The generated call passes node.name, and getTargetCtrlConditionValues closes the argument
      // list.
      sb.append(tab).append("  ").append(cdmName).append(".addTargetCtrl(node.").append(query);
      sb.append(getTargetCtrlConditionValues(ctrl));
      sb.append(tab).append("});").append(ISourceVariable.CR);
      return sb.toString();
    }

    // 対象項目がアイテム
    public String getTargetCtrlCondition(String cdmName, DisableCtrl ctrl, String tab) {
      // A plain target: its name is converted by getJavaString and the condition values close the
      // call.
      StringBuilder sb = new StringBuilder();

      sb.append(tab).append(cdmName).append(".addTargetCtrl(")
        .append(getJavaString(ctrl.getCtrlName()));
      sb.append(getTargetCtrlConditionValues(ctrl));
      return sb.toString();
    }

    // 対象項目値型
    public String getTargetCtrlConditionValues(DisableCtrl ctrl) {
      // Writes the rest of an addTargetCtrl call: type "T" with values ["1", "2"] gives `, "T",
      // ["1", "2"]);`. The list holds at least the constructor's value, and neither type nor
      // values are escaped.
      StringBuilder sb = new StringBuilder();
      List<String> values = ctrl.getValues();
      sb.append(", \"").append(ctrl.getType()).append("\"").append(", [\"").append(values.get(0)).append("\"");

      for (int j = 1; j < values.size(); j++) {
        sb.append(", \"").append(values.get(j)).append("\"");
      }

      sb.append("]);").append(ISourceVariable.CR);
      return sb.toString();
    }
  }

  /**
   * A tab id with the values that select it; equality and hash use only the tab id.
   */
  class TargetTab {
    String tabId;
    List<String> values;

    public TargetTab(String tabId, String value) {
      this.tabId = tabId;
      values = new ArrayList<>();
      values.add(value);
    }

    public String getTabId() {
      return tabId;
    }

    public void addValue(String value) {
      if (!values.contains(value)) {
        values.add(value);
      }
    }

    public List<String> getValues() {
      return values;
    }

    /**
     * Two instances with the same tab id are equal whatever their values.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof TargetTab)) {
        return false;
      }
      TargetTab targetTab = (TargetTab)o;
      if (!getTabId().equals(targetTab.getTabId())) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int hash = 17;
      hash = hash * 31 + getTabId().hashCode();
      return hash;
    }
  }
  
  /**
   * Collects, for one tab container, the default tab and two sets of conditions, each as control
   * name to "value:tabId" strings. TreeMap and TreeSet keep the output sorted and drop duplicate
   * conditions.
   */
  class TabManager {
    /**
     * Control name to "value:tabId" strings saying which tab to select for a value.
     */
    Map<String, Set<String>> selectTabCondition;
    
    /** 条件に応じたタブ表示条件 e.g. {"ctrlName1": ["value1:tabId"]} */
    Map<String, Set<String>> tabVisibilityCondition;
    
    /**
     * Id of the tab selected by default; null or blank is written as an empty string.
     */
    String defaultTabId;
    
    String srcCtrlName;
    
    /**
     * Both condition maps start empty; addSelectTabCondition and addTabVisibilityCondition create
     * the sets on demand.
     */
    public TabManager() {
      selectTabCondition = new TreeMap<String, Set<String>>();
      tabVisibilityCondition = new TreeMap<String, Set<String>>();
    }
    
    /**
     * @param defaultTabId
     */
    public void setDefaultTabId(String defaultTabId) {
      this.defaultTabId = defaultTabId;
    }
    
    public String getDefaultTabId() {
      return defaultTabId;
    }
    
    /**
     * 内部保持用のmapに条件を追加する。
     * @param ctrlId コントロールID(valueの取得・比較に使う)
     * @param condition 条件 例）"value:tabID"
     */
    public void addSelectTabCondition(String ctrlId, String condition) {
      // The set is created on first use for a control and put back after adding; an equal
      // condition string is stored only once.
      Set<String> conditionSet = selectTabCondition.get(ctrlId);
      if(conditionSet == null) {
        conditionSet = new TreeSet<String>();
      }
      conditionSet.add(condition);
      selectTabCondition.put(ctrlId, conditionSet);
    }
    
    /**
     * 内部保持用のmapに条件を追加する。
     * @param ctrlId コントロールID(valueの取得・比較に使う)
     * @param condition 条件 例）"value:tabID"
     */
    public void addTabVisibilityCondition(String ctrlId, String condition) {
      // Same handling as addSelectTabCondition, for the visibility map.
      Set<String> conditionSet = tabVisibilityCondition.get(ctrlId);
      if(conditionSet == null) {
        conditionSet = new TreeSet<String>();
      }
      conditionSet.add(condition);
      tabVisibilityCondition.put(ctrlId, conditionSet);
    }
    
    /** タブ切り替え条件記述文字列を返す */
    public String getSelectTabConditions() {
      // Writes one object per control, grouping tab ids by value: {"1:tabA","1:tabB","2:tabC"} for
      // control x gives `"x":{ "1": ["tabA", "tabB"], "2": ["tabC"], },`.
      StringBuilder sb = new StringBuilder();
      for(Map.Entry<String, Set<String>> entry : selectTabCondition.entrySet()) {
        /* --- 同じ値の条件を集めておく --- */
        Map<String, List<String>> conditionMap = new LinkedHashMap<String, List<String>>();
        sb.append("        ").append("\"").append(entry.getKey()).append("\":{").append(ISourceVariable.CR);
        for (String condition : entry.getValue()) {
          // Each stored condition must contain a colon; a value that itself contains a colon would
          // be cut at the first one.
          String[] valueTabId = condition.split(":");
          String value = valueTabId[0];
          String tabId = valueTabId[1];
          List<String> tabIds = conditionMap.get(value);
          if(tabIds == null) {
            tabIds = new ArrayList<String>();
          }
          tabIds.add(tabId);
          conditionMap.put(value, tabIds);
        }
        // The LinkedHashMap keeps values in the sorted order of their first condition.
        for (String value : conditionMap.keySet()) {
          int count = 0;   //カンマ記述のために必要
          sb.append("          ").append("\"").append(value).append("\": [");
          for (String tabId : conditionMap.get(value)) {
            if(count > 0) {
              // The select output puts a line break after each comma between tab ids; the
              // visibility output keeps them on one line.
              sb.append(",").append(ISourceVariable.CR);
            }
            sb.append("\"").append(tabId).append("\"");
            count++;
          }
          sb.append("],").append(ISourceVariable.CR);
        }
        sb.append("        ").append("},").append(ISourceVariable.CR);
      }
      return sb.toString();
    }
    
    /** 表示・非表示記述文字列を返す */
    public String getTabVisibilityConditions() {
      // Same grouping and format as getSelectTabConditions, for the visibility conditions.
      StringBuilder sb = new StringBuilder();
      for(Map.Entry<String, Set<String>> entry : tabVisibilityCondition.entrySet()) {
        Map<String, List<String>> conditionMap = new LinkedHashMap<String, List<String>>();
        sb.append("        ").append("\"").append(entry.getKey()).append("\":{").append(ISourceVariable.CR);
        for (String condition : entry.getValue()) {
          String[] valueTabId = condition.split(":");
          String value = valueTabId[0];
          String tabId = valueTabId[1];
          List<String> tabIds = conditionMap.get(value);
          if(tabIds == null) {
            tabIds = new ArrayList<String>();
          }
          tabIds.add(tabId);
          conditionMap.put(value, tabIds);
        }
        for (String value : conditionMap.keySet()) {
          int count = 0;   //カンマ記述のために必要
          sb.append("          ").append("\"").append(value).append("\": [");
          for (String tabId : conditionMap.get(value)) {
            if(count > 0) {
              sb.append(",");
            }
            sb.append("\"").append(tabId).append("\"");
            count++;
          }
          sb.append("],").append(ISourceVariable.CR);
        }
        sb.append("        ").append("},").append(ISourceVariable.CR);
      }
      return sb.toString();
    }
    
  }
  
  /**
   * @param project
   * @param presentation
   * @param id
   * @param filename
   */
  protected JavaScriptManager(Project project, Presentation presentation, String id, String filename) {
    // The superclass receives null as its second argument; the action and models are resolved by
    // init().
    super(project, null, presentation);
    this.id = id;
    this.filename = filename;
    // init() runs last so the id and filename fields are set before it looks up the action.
    init();
  }
  
  /**
   * Creates every collection, then resolves the action and models. When the action is missing it
   * returns early, leaving action, actiontype and all model fields null.
   */
  protected void init() {
    methodSet = new HashSet<String>();
    nullCheckMap = new TreeMap<String, Modelitem>();
    cancelConstraintMap = new TreeMap<String, Modelitem>();
    // The TipsManager instance is shared, so the tips maps are the same for every screen.
    tipsman = TipsManager.getInstance();
    functionCodeMap = new TreeMap<String, String>();
    changeSelectMethodMap = new TreeMap<String, ChangeSelectMethod>();
    doClearMethodMap = new TreeMap<String, String>();
    dcmMap = new TreeMap<String, DisableCtrlManager>();
    tabManagerMap = new TreeMap<String, TabManager>();
    fixTableHeaderRowColumnModels = new TreeSet<String>();
    
    // Assigns the inherited action field that the other methods read.
    action = AppSchemaUtil.getAction(project, id);
    if(action == null) {
      return;
    }
    actiontype = action.getType();
    
    /* --- 画面のIdrefからストアモデルを取得 ---- */
    String idref = action.getIdref();
    // The action's idref names the store model; the presentation model is looked up under the same
    // id with the "presentation" kind.
    smodel = AppSchemaUtil.getModel(project, idref);
    
    /* --- 画面のIdrefから対応するプレゼンテーションモデルを取得 ---- */
    pmodel = AppSchemaUtil.getModel(project, idref, "presentation");
    
    // List actions carry their search conditions in a separate condition model; for other actions
    // the item and condition sides are the same models.
    if(!"showList".equals(actiontype) && !"download".equals(actiontype)) {
      // cmodelは自身のModel
      cmodel = smodel;
      cpmodel = pmodel;
    } else {
      // cmodelは関係のあるcondition
      cmodel = AppSchemaUtil.getConditionModel(project, action);
      cpmodel = AppSchemaUtil.getConditionPModel(project, action);
    }
    
    if(pmodel == null) {
      return;
    }
  }
  
  /**
   * The file is written in the project's web encoding.
   */
  @Override
  public String getEncoding() {
    return JavaSourceGenerator.getWebEncoding(project);
  }
  
  /**
   * この画面で使用するJSメソッド名を登録する
   * 
   * @param methodName
   */
  public void setAvailableMethod(String methodName) {
    // Registering a name twice has no effect since this is a set.
    methodSet.add(methodName);
  }
  
  /**
   * @return methodSetの件数
   */
  public int getAvailableMethodSize() {
    return this.methodSet.size();
  }
  
  public String getFilename() {
    return filename;
  }
  
  @Override
  public String getFileSuffix() {
    return ".js";
  }
  
  /**
   * Writes the generated file under a name that includes the model id.
   */
  @Override
  public void process() {
    
    // Generates the content first; the file name handling below does not depend on it.
    String content = process0();
    String filename = getFilename();
    // Actions without a store model are written under the model id "system".
    String modelid = (smodel != null) ? smodel.getId() : null;
    if(modelid == null) {
      modelid = "system";
    }
    filename = addModelidToFilename(modelid, filename);
    
    // 生成コードのvar文を先頭に集める
    content = balanceGeneratedCode(content);
    // Nothing is written when reordering leaves no text.
    if(StringUtils.isEmpty(content)) {
      return;
    }
    
    // The optional generator class comment line goes before the content.
    createSource(getGeneratorClassName() + content, filename, getPackageName(), false);
  }
  
  // var文を先頭に、それ以外の行をその後に並べ替える
  private String balanceGeneratedCode(String content) {
    // Splits the content into lines starting with "var " and all other lines, and returns the var
    // lines first, then a blank line, then the rest. For "function f(){", "var a;", "}" the result
    // is "var a;", "", "function f(){", "}".
    StringBuilder vardef = new StringBuilder();
    StringBuilder rest = new StringBuilder();
    // Every line gets a trailing line break when reassembled, including the last.
    String[] lines = content.split(CR);
    // String.split never returns null, and returns an empty array only when the content consists
    // of line breaks alone.
    if(lines == null || lines.length == 0) {
      return content;
    }
    //var文は先頭にあてるのでvar文とそれ以外を2つのバッファに分ける。
    for(String s : lines) {
      // Only lines starting exactly with "var " move, so indented declarations inside functions,
      // such as init's "var tabSettings", stay where they are.
      if(s.startsWith("var ")) {
        vardef.append(s).append(CR);
      } else {
        rest.append(s).append(CR);
      }
    }
    // Without any var line the rest is returned alone, with no leading blank line.
    if(vardef.length() > 0) {
      //var文の後に空行を入れて残りを連結する。
      vardef.append(CR).append(rest.toString());
      return vardef.toString();
      
    } else {
      return rest.toString();
    }
  }
  
  /**
   * @param type
   * @param name
   * @param pitem
   */
  public void addDoSubmitParameter(String type, String name, Modelitem pitem) {
    // Only the type "notnull" is recorded; other types are ignored.
    if("notnull".equals(type)) {
      nullCheckMap.put(name, pitem);
    }
  }
  
  /**
   * name, pitemのペアを渡し、cancelConstraintMapに追加する。
   * 
   * @param name
   *          制約をキャンセルするエレメントの名前
   * @param pitem
   *          modelitem
   */
  public void addCancelOfConstraintElement(String name, Modelitem pitem) {
    // A later call with the same name replaces the earlier model item.
    cancelConstraintMap.put(name, pitem);
  }
  
  /**
   * Registers the function code and also the label id, so gIndividualClearFunction will call the
   * function when the form is reset.
   */
  public void addJavaScriptDoClearFunctionCode(String labelid, String functionName, String code) {
    functionCodeMap.put(functionName, code);
    doClearMethodMap.put(functionName, labelid);
  }
  
  /**
   * The code is stored under its name and written by getCode(); an existing entry with that name
   * is replaced.
   */
  public void addJavaScriptFunctionCode(String functionName, String code) {
    functionCodeMap.put(functionName, code);
  }
  
  public String getJavaScriptFunctionCode(String functionName) {
    return functionCodeMap.get(functionName);
  }
  
  /**
   * JavaScript上の関数として指定の名前が存在するかを調べる
   * 
   * @param functionName
   *          function名
   * @return boolean 指定の名前のfunctionが既に登録されている場合はtrue
   */
  public boolean checkForDuplicateJavaScriptFunction(String functionName) {
    // Lets callers avoid generating a function twice; it checks only the registered names, not the
    // code.
    return functionCodeMap.containsKey(functionName);
  }
  
  /**
   * check要素やradioに対応するcode値とラベルを変更するメソッド変更のメソッドを使用する旨のフラッグのセット。
   * 
   * @param functionName
   *          code値を変更するメソッド名
   * @param labelid
   *          check要素のlabelid(変更するcode値の親要素)
   * @param labelid2
   *          check要素のlabelid2(変更するcode値の親要素のラベルid)
   * @param isContainer
   */
  public void addChangeSelectMethod(String functionName, String labelid, String labelid2, boolean isContainer) {
    // A later call with the same function name replaces the earlier data.
    changeSelectMethodMap.put(functionName, new ChangeSelectMethod(functionName, labelid, labelid2, isContainer));
  }
  
  /**
   * Adds one target for a constraint: the manager is keyed by the constraint target (the source
   * control), created on first use and reused afterwards.
   */
  public void addDisableCtrl(Constraint c, Model pmodel2, String targetCtrlName) {
    String srcCtrlName = c.getTarget();
    // A missing constraint value is treated as the empty string.
    String value = (c.getValue() == null) ? "" : c.getValue();
    DisableCtrlManager dcm;
    
    // Calling this again for the same source reuses the manager, so repeated passes over the same
    // constraints only merge values.
    if(!dcmMap.containsKey(srcCtrlName)) {
      // dcmを作成する
      dcm = createDisableCtrlManager(pmodel2, srcCtrlName);
    } else {
      // dcmを取得する
      dcm = dcmMap.get(srcCtrlName);
    }
    // When the source item or its display item cannot be found the constraint is dropped; nothing
    // is stored, so a later call tries to create the manager again.
    if(dcm == null) {
      return;
    }
    
    // dcmにターゲットコントロールの情報を追加する
    dcm.addTargetCtrl(targetCtrlName, c.getType(), value);
    // The keep flag, once set by any constraint on this source, stays set.
    if(c.getKeep()) {
      dcm.setKeepValue();
    }
    
    // dcmMapにセットする
    dcmMap.put(srcCtrlName, dcm);
  }
  
  /**
   * アンカーエレメント(srcCtrlName)の情報を生成する
   * 
   * @param pmodel2
   * @param srcCtrlName
   * @return DisableCtrlManager、項目が見つからない場合はnull
   */
  public DisableCtrlManager createDisableCtrlManager(Model pmodel2, String srcCtrlName) {
    // Resolves the source item in the store model behind pmodel2; smodel must be set, since its id
    // is used in the error message.
    Model smodel2 = AppSchemaUtil.getStoreModel(pmodel2);
    Modelitem srcModelitem = AppSchemaUtil.getModelitem(srcCtrlName, smodel2);
    if(srcModelitem == null) {
      Object[] o = { srcCtrlName, smodel.getId(), pmodel2.getId(), presentation.getIdref() };
      logger.error(rman.getValue("js.disableCtrlManager.srcCtrlName.notfound", o));
      return null;
    }
    //showListで@updatelist=falseのとき、pmodelのかわりにcondition_pmodelを使う
    if("showList".equals(action.getType()) && !action.getUpdatelist()) {
      // For showList without an update list the inputs belong to the condition form, so the
      // condition presentation model replaces pmodel2 when one exists.
      Conditionlist cl = AppSchemaUtil.getConditionlist(action);
      Model cpmodel2 = (Model)cl.getParameterAsIRNode();
      if(cpmodel2 != null) {
        pmodel2 = cpmodel2;
      }
    }
    
    // The display item is needed for the readonly and type tests made while writing the code.
    Displayitem srcDisplyitem = AppSchemaUtil.getDisplayitem(srcCtrlName, presentation);
    if(srcDisplyitem == null) {
      Object[] o = { srcCtrlName, presentation.getIdref() };
      logger.error(rman.getValue("js.disableCtrlManager.srcDisplayitem.notfound", o));
      return null;
    }
    // The name produced here may be a plain name, a name with a row placeholder or a
    // regular-expression literal for checkboxes; DisableCtrlManager splits it accordingly.
    String name = JspBodyGeneratorDisplayitem_update.getCheckboxREName(project, srcModelitem, pmodel2, srcDisplyitem);
    return new DisableCtrlManager(name, pmodel2, srcDisplyitem);
  }
  
  /**
   * 条件に応じたタブ表示 タブのコントロール表示・非表示判定用JavaScriptを生成するための情報を保持する（TabContainer対応）
   * @param tabContainerId TabContainerのID
   * @param targetTabId タブのID(例：cont_tab1)
   * @param displayitemgroup タブ定義用のdispalyitemgroup(tabcontrolと連携するcontrolを持つ）
   */
  public void setTabVisibility(String tabContainerId, String targetTabId, Displayitemgroup displayitemgroup) {
    // displayitemgroupのtabvisible属性から条件を1つずつ取り出す
    String[] conditions = displayitemgroup.getTabvisible().split(",");
    // The tabvisible attribute is a comma-separated list of "item:value" pairs; each pair adds one
    // visibility condition for the target tab.
    for (String condition : conditions) {
      String[] conditionValues = condition.split(":");
      // A pair without a colon still has one element and would fail when its value is read below;
      // each pair must carry a colon.
      if(conditionValues == null || conditionValues.length == 0) {
        continue;
      }
      //srcModelitemのmodelitemを取得. これが.check/.radioであるかどうかを判定する
      Modelitem srcModelitem = AppSchemaUtil.getModelitem(conditionValues[0], smodel);
      String srcModelitemType = null;
      // The relation type decides whether the control is a check or radio group, whose name must
      // be a regular expression matching every box.
      if(srcModelitem != null) {
        Relation relation = AppSchemaUtil.getRelation(srcModelitem);
        if(relation != null) {
          srcModelitemType = relation.getType();
        }
      }
      String srcCtrlName;
      // Check and radio items get the regex name; other items use the plain name attribute.
      if("check".equals(srcModelitemType) || "radio".equals(srcModelitemType)) {
        srcCtrlName = JspBodyGeneratorDisplayitem_update.getCheckboxRadioREName(project, srcModelitem, pmodel);
      } else {
        srcCtrlName = AppSchemaUtil.createNameAttribute(project, conditionValues[0], pmodel, true);
      }
      // The value after the colon, for example "1" in "status:1".
      String value = conditionValues[1];
      
      // The TabManager for the container is created on first use and stored back after each
      // condition.
      TabManager tabManager = tabManagerMap.get(tabContainerId);
      if(tabManager == null) {
        tabManager = new TabManager();
      }
      // Stored as "value:tabId", for example "1:cont_tab1", the form TabManager expects.
      tabManager.addTabVisibilityCondition(srcCtrlName, value + ":" + targetTabId);
      tabManagerMap.put(tabContainerId, tabManager);
    }
  }
  
  /**
   * Concatenates the whole file. The order matters: gInit() fills dcmMap, checkboxSearchItems, the
   * grid and spreadsheet lists, displaycharts, the tree widget settings and the direct-copy
   * settings, so every generator that reads them comes after it.
   */
  public String process0() {
    StringBuilder sb = new StringBuilder();
    Map<String, String> tmap;
    
    // Tips of the presentation model come first, with a comment header.
    if(pmodel != null) {
      String pm_id = pmodel.getId();
      tmap = tipsman.getTipsMap(pm_id);
      if(tmap != null) {
        sb.append(gDoTipsArray(tmap));
      }
    }
    
    // Condition-model tips are added without a header, and only when the condition model is a
    // different object from pmodel.
    if(cpmodel != null && cpmodel != pmodel) {
      String cpm_id = cpmodel.getId();
      tmap = tipsman.getTipsMap(cpm_id);
      if(tmap != null) {
        sb.append(gDoTipsArray(tmap, false));
      }
    }
    
    // The submit helpers are emitted only when some generator registered "doSubmit".
    if(methodSet.contains("doSubmit")) {
      sb.append(gDoSubmit());
    }
    
    String code;
    // getCode returns null when no function code was registered.
    code = getCode(functionCodeMap);
    if(code != null) {
      sb.append(code);
    }
    
    // The clear function and the mobile search overlay setup run before gInit(), because
    // gInit_mobileFunc reads the flag that gSetOpenSearchListOverlayFunc sets.
    if(actiontype != null &&
       ("insert".equals(actiontype) ||
       "update".equals(actiontype) ||
       "showList".equals(actiontype) ||
       "download".equals(actiontype) ||
       "copy".equals(actiontype))) {
      sb.append(gIndividualClearFunction());
      sb.append(gSetOpenSearchListOverlayFunc());
    }
    
    // Builds init() and, as side effects, the fields the following generators read.
    sb.append(gInit());
    // dcmMap was filled by gInit(), so the manager function and its init call agree.
    sb.append(gCreateDisableCtrlManager());
    sb.append(gCreateCheckboxToggleButtonEventFunc());
    sb.append(gCreateTabManager());
    // gInit() may have added a print-list model to the fixed-header set before this reads it.
    sb.append(gFixTableHeaderRowColumnFunc());
    sb.append(gCreateShowListGridFunc());
    sb.append(gCreateShowListSpreadsheetFunc());
    // gUpdateContent runs createDcmMap again through the response handler; existing managers only
    // merge repeated targets, so they are not duplicated.
    sb.append(gUpdateContent());
    sb.append(gSetCheckboxSearchButtonClickEvent());
    sb.append(gSetBtnSetValuesToParentClickEvent());
    sb.append(gSetShowNumOfRemainingCharEvent()); //残り文字数表示用
    sb.append(gDrawChartsFunc());//グラフ描画関数
    sb.append(gSetJgroupnodeOrgChartButtonClickEvent());//組織チャート用ボタン クリックイベント
    sb.append(gSeparatePhonenumberEvent());// 電話番号分割イベント
    sb.append(gAutofillFuriganaEvent());// フリガナ自動入力のJS生成
    sb.append(gUifunctionEvent());
    sb.append(gInputCheckRegexpFunc());
    sb.append(gTreeWidgetOnClickFunc());
    sb.append(gDirectcopyFunc());// 即時複写のJavaScript生成
    
    return sb.toString();
  }
  
  /**
   * モバイルサイトで参照検索オーバーレイを開くボタンのクリックイベントを設定する
   * 関数setOpenSearchListOverlayFuncを生成する。
   * @return JavaScript全体または空文字
   */
  protected String gSetOpenSearchListOverlayFunc() {
    // The flag is reset first so it is true only when this call actually writes the function.
    this.isMobileRefSearchDefined = false;
    
    //モバイルサイトではない場合、空を返す
    if(!AppSchemaUtil.isMobile(presentation)) {
      return "";
    }
    //参照検索が設定されたmodelitem
    List<Modelitem> modelitems = AppSchemaUtil.getStorerefSearchModelitems(smodel);
    //参照検索設定が存在しないとき、空を返す
    if(modelitems == null || modelitems.isEmpty()) {
      return "";
    }
    
    // Collects reference-search items that are shown and not hidden on this screen.
    List<Modelitem> searchModelitems = new ArrayList<Modelitem>();
    // Input screens name their widgets after the presentation model.
    Model presentationModel = pmodel;
    //検索一覧表示画面(Type=showList or type=download)の場合、pmodelではなくcpmodelを取得すべき
    if("showList".equals(actiontype) || "download".equals(actiontype)) {
      // List screens show these items in the condition form, so both the model and the display
      // items come from the condition side.
      presentationModel = AppSchemaUtil.getConditionPModel(project, action);
      //displayitemはpresentationのcondition要素から取得する
      Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
      for(Modelitem mitem : modelitems) {
        Displayitem displayitem = AppSchemaUtil.getDisplayitem(mitem.getName(), displaycondition);
        if(displayitem == null) {
          continue;
        }
        // Hidden items have no button, so no click event is set for them.
        if(AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
          // hiddenは生成対象外
          continue;
        }
        searchModelitems.add(mitem);
      }
    } else {
      for(Modelitem mitem : modelitems) {
        Displayitem displayitem = AppSchemaUtil.getDisplayitem(mitem.getName(), presentation);
        if(displayitem == null) {
          continue;
        }
        if(AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
          // hiddenは生成対象外
          continue;
        }
        searchModelitems.add(mitem);
      }
    }
    //画面定義されなかった場合、空を返す
    if(searchModelitems.isEmpty()) {
      return "";
    }
    
    boolean isContainerItemExists = false;
    StringBuilder onClickCode = new StringBuilder();
    // Every remaining item writes a click setup for its search button.
    for(Modelitem searchModelitem : searchModelitems) {
      // The item is assumed to have a relation other than ref, since a reference search needs one.
      Relation rel = AppSchemaUtil.getRelationTypeExceptRef(searchModelitem);
      String relationIdref = rel.getIdref();
      String idElement = AppSchemaUtil.createNameAttribute(project, searchModelitem.getName(), presentationModel);
      // A row placeholder in the name means the button repeats per row and the generated code
      // needs a loop variable.
      if(StringUtils.contains(idElement, "${__position.count}")) {
        isContainerItemExists = true;
      }
      // The relation's model gives the grid function name, the overlay id and its primary key; the
      // role content names the value setter.
      onClickCode.append(getOpenSearchListOnClickCode(idElement, SourceGenerator
        .capFirst(relationIdref), AppSchemaUtil.getPrimaryKeyName(AppSchemaUtil
          .getModel(project, relationIdref)), rel.getRolecontent()));
    }
    if(onClickCode.length() == 0) {
      return "";
    }
    // Set only once a function is written, so init calls setOpenSearchListOverlayFunc only when it
    // exists.
    this.isMobileRefSearchDefined = true;
    StringBuilder sb = new StringBuilder();
    sb.append("function setOpenSearchListOverlayFunc() {").append(CR);
    sb.append("  ").append("var button;").append(CR);
    // The setup runs after the widgets are ready, since registry.byId needs the parsed buttons.
    sb.append("  ").append("require(['dijit/registry', 'dojo/ready'], function(registry, ready) {").append(CR);
    sb.append("    ").append("ready(function() {").append(CR);
    // The loop variable is declared once for all container items written below.
    if(isContainerItemExists) {
      sb.append("      ").append("var i;").append(CR);
    }
    sb.append(onClickCode.toString());
    sb.append("    ").append("});").append(CR);
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR);
    return sb.toString();
  }
  
  /**
   * 参照検索ボタンのクリックイベント設定コードを生成する。
   * 繰り返しグループ内の項目の場合はボタンが見つかる間繰り返して設定する。
   * 
   * @param idElement
   * @param capitalizedRelationModelId
   * @param relationId
   * @param relationRolecontent
   * @return JavaScriptコード
   */
  protected String getOpenSearchListOnClickCode(String idElement, String capitalizedRelationModelId,
      String relationId, String relationRolecontent) {
    // Writes the click setup for one search button. A container item loops over rows from 1 until
    // no button is registered for the next row.
    StringBuilder sb = new StringBuilder();
    
    // Starting indentation inside the generated ready callback; container items indent one more
    // level inside the loop.
    String BASETAB = "      ";
    String id = idElement;
    boolean isContainerItem = false;
    // The placeholder becomes `' + i + '`, so "a${__position.count}b" gives `registry.byId('btn_a'
    // + i + 'b')`, using single-quoted JavaScript strings.
    if(StringUtils.contains(idElement, "${__position.count}")) {
      id = StringUtils.replace(id, "${__position.count}", "' + i + '");
      isContainerItem = true;
    }
    if(isContainerItem) {
      sb.append(BASETAB).append("i = 1;").append(CR);
      // The generated loop stops at 999 rows even if more buttons exist.
      sb.append(BASETAB).append("while(i < 1000) {").append(CR); //Groupの繰り返し数は1000まで対応
      BASETAB = "        ";
    }
    sb.append(BASETAB).append("button = registry.byId('btn_").append(id).append("');").append(CR);
    // A single button is guarded by an if block; a row button breaks out of the loop when missing,
    // so the closing brace at the end closes either the if or the while.
    if(!isContainerItem) {
      sb.append(BASETAB).append("if (button) {").append(CR);
    } else {
      sb.append(BASETAB).append("if (!button) {").append(CR);
      sb.append(BASETAB).append("  ").append("break;").append(CR);
      sb.append(BASETAB).append("}").append(CR);
    }
    // The button gets a click handler built from the overlay settings below.
    sb.append(BASETAB).append("button.on('click', getOpenSearchListOverlayFunc({").append(CR);
    sb.append(BASETAB).append("  ").append("idElement: '").append(id).append("',").append(CR);
    sb.append(BASETAB).append("  ").append("contentElement: '_").append(id).append("_content',").append(CR);
    // getGridFunc receives the result of calling get<Model>ShowListGrid() while the handler is set
    // up.
    sb.append(BASETAB).append("  ").append("getGridFunc: get").append(capitalizedRelationModelId)
          .append("ShowListGrid(),").append(CR);
    sb.append(BASETAB).append("  ").append("overlayId: '").append("searchList")
          .append(capitalizedRelationModelId).append("Overlay',").append(CR);
    sb.append(BASETAB).append("  ").append("setValueFunc: set").append(
          StringUtil.capFirst(relationRolecontent)).append("Value,").append(CR);
    // valueId is the related model's primary key name and contentId its role content; setValueFunc
    // uses the capitalized role content.
    sb.append(BASETAB).append("  ").append("valueId: '").append(relationId).append("',").append(CR);
    sb.append(BASETAB).append("  ").append("contentId: '").append(relationRolecontent).append("'").append(CR);
    sb.append(BASETAB).append("}));").append(CR);
    // Moves to the next row before the closing brace of the loop.
    if(isContainerItem) {
      sb.append(BASETAB).append("i = i + 1;").append(CR);
    }
    // Closes either the if block or the while loop, depending on the branch taken above.
    sb.append("      ").append("}").append(CR);
    return sb.toString();
  }

  /**
   * チェック ボックスのボタンクリックイベントを付加するJavaScript
   * @return JavaScript
   */
  protected String gSetCheckboxSearchButtonClickEvent() {
    // checkboxSearchItems stays null when the action has no store model (a free action). The
    // "show" action never gets the event.
    if (action == null || actiontype == null
        || "show".equals(actiontype)
        || checkboxSearchItems == null || checkboxSearchItems.size() == 0) {
      return "";
    }
    // The form is normally the action's own "_p" form.
    String formName = JspPanelContentBase.createActionId(action, action.getIdref()) + "_p";
    Displaycondition displaycondition = null;
    // List screens place the checkbox search in the condition form, whose name replaces the
    // default.
    if ("showList".equals(action.getType()) || "download".equals(action.getType())) {
      displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
      if (displaycondition != null) {
        formName = JspPanelContent_displaycondition.createFormName(displaycondition.getIdref());
      }
    }
    StringBuilder sb = new StringBuilder();
    sb.append("function setCheckboxSearchButtonEvent() {")
      .append(CR);
    // Writes one setCheckboxSearchButtonEventFunc call per item.
    for (Modelitem modelitem : checkboxSearchItems) {
      Relation relation = AppSchemaUtil.getRelationTypeExceptRef(modelitem);
      // Only relations whose UI is "search" get a button event.
      if (!"search".equals(relation.getUi())) {
        continue;
      }
      Model relationModel = AppSchemaUtil.getModel(project, relation.getIdref());
      // The name attribute comes from the condition presentation model when there is one.
      String labelid =
          AppSchemaUtil.createNameAttribute(
            project,
            modelitem.getName(),
            cpmodel != null ? cpmodel : pmodel);
      // The per-record placeholder is replaced with "1" to form the button id.
      String btnId = "btn_"
          + labelid.replace("${fn:escapeXml(c.id)}", "1");
      sb.append("  ").append("setCheckboxSearchButtonEventFunc(").append(CR);
      sb.append("    ").append("\"").append(btnId).append("\",").append(CR);
      sb.append("    ").append("\"").append(labelid).append("\",").append(CR);
      sb.append("    ").append("\"")
        .append(SourceGenerator.capFirst(relation.getIdref()))
        .append("\",").append(CR);
      sb.append("    ").append("\"")
        .append(AppSchemaUtil.getPrimaryKeyName(relationModel))
        .append("\",").append(CR);
      // Passes the form object looked up by name at run time.
      sb.append("    ").append("document.forms[\"")
        .append(formName)
        .append("\"],").append(CR);
      // Window size comes from the display item; without one, or without a size, 500 by 500 is
      // used.
      String _width = null;
      String _height = null;
      Displayitem ditem = null;
      if (displaycondition != null) {
        ditem = AppSchemaUtil.getDisplayitem(modelitem.getName(), displaycondition);
      } else {
        ditem = AppSchemaUtil.getDisplayitem(modelitem.getName(), presentation);
      }
      if (ditem != null) {
        _width = ditem.getSearchListWindowWidthAsString();
        _height = ditem.getSearchListWindowHeightAsString();
      }
      if (_width == null) {
        _width = "500";
      }
      if (_height == null) {
        _height = "500";
      }
      // The size is written as an object literal, for example {width: 500, height: 500}.
      sb.append("    ").append("{width: ").append(_width)
          .append(", height: ").append(_height).append("}");
      // When the display item has search params, the name of its action-param function is passed
      // as an extra argument.
      Searchparam[] searchparams = AppSchemaUtil.getSearchparams(ditem);
      if (searchparams != null && searchparams.length > 0) {
        sb.append(",").append(CR);
        sb.append("    ").append(createJsFunctionName_actionParam(ditem));
      }
      sb.append(CR);
      sb.append("  ").append(");").append(CR);
    }
    sb.append("}").append(CR).append(CR);
    return sb.toString();
  }

  /**
   * Adds the button click event for the jgroupnode organisation chart.
   * @return JavaScript
   */
  protected String gSetJgroupnodeOrgChartButtonClickEvent() {
    // The flag is set during gInit(), so this must run after it.
    if (!isJgroupnodeOrgChartDefined) {
      return "";
    }
    // The fixed item "jgroupidjshparam" names the field the organisation chart fills.
    String labelid = AppSchemaUtil.createNameAttribute(
        project,
        "jgroupidjshparam",
        cpmodel != null ? cpmodel : pmodel);
    StringBuilder sb = new StringBuilder();
    sb.append("function setJgroupnodeOrgChartButtonEvent() {").append(CR);
    sb.append("  ").append("setJgroupnodeOrgChartButtonClickEventFunc(").append(CR);
    // The button id is "btn_" plus the label id with the per-record placeholder replaced by "1".
    sb.append("    ").append("\"")
      .append("btn_")
      .append(labelid.replace("${fn:escapeXml(c.id)}", "1"))
      .append("\",").append(CR);
    sb.append("    ").append("\"").append(labelid).append("\",").append(CR);
    // The target form is the action's "_p" form.
    sb.append("    ").append("document.forms[\"")
      .append(JspPanelContentBase.createActionId(action, action.getIdref()))
      .append("_p\"]")
      .append(CR);
    sb.append("  ").append(");").append(CR);
    sb.append("}").append(CR).append(CR);
    return sb.toString();
  }

  /**
   * Adds a function to autofill furigana to the JS file.
   * @return JavaScript
   */
  protected String gAutofillFuriganaEvent() {

    // The list is set during gInit() only for screens that allow autofill.
    if (displaymodelsContainingfuriganaItem == null
        || displaymodelsContainingfuriganaItem.isEmpty()) {
      return "";
    }
    // Allowed for insert, update and copy, and for showList when it is an update list.
    if (!"insert".equals(actiontype)
        && !"update".equals(actiontype)
        && !"copy".equals(actiontype)
        && (!"showList".equals(actiontype) || !action.getUpdatelist())) {
      return "";
    }

    StringBuilder autofillFurigana = new StringBuilder();
    // Update-list models ("_ulp") are treated as one repeating container; others split their items
    // between plain and container items.
    for (Displaymodel displaymodel : displaymodelsContainingfuriganaItem) {
      if (StringUtils.endsWith(displaymodel.getIdref(), "_ulp")) {
        autofillFurigana.append(gAutofillFuriganaUpdateList(displaymodel));
      } else {
        autofillFurigana.append(gAutofillFurigana(displaymodel));
      }
    }

    StringBuilder sb = new StringBuilder();
    // Every entry is written into one setAutofillFurigana array call.
    sb.append("function setAutofillFuriganaEvent() {")
      .append(CR)
      .append("  ").append("setAutofillFurigana([").append(CR)
      .append(autofillFurigana.toString())
      .append("  ").append("]);").append(CR)
      .append("}").append(CR)
      .append(CR);

    return sb.toString();
  }

  /**
  * Adds a function to autofill furigana to the JS file. (updatelist)
  * @param displaymodel Displaymodel
  * @return JavaScript
  */
  protected String gAutofillFuriganaUpdateList(Displaymodel displaymodel) {
    // All furigana items of an update list are grouped under one key because every row repeats
    // them.
    Map<String, List<Displayitem>> updateListDisplayitems = new TreeMap<>();
    updateListDisplayitems.put("updateList", AppSchemaUtil.getFuriganaItems(displaymodel));
    // The "_ulp" model resolves the row name attributes.
    return gAutofillFuriganaItemInContainer(AppSchemaUtil.getModel(project, displaymodel.getIdref()), updateListDisplayitems);
  }

  /**
   * Adds a function to autofill furigana to the JS file.
   * @param displaymodel Displaymodel
   * @return JavaScript
   */
  protected String gAutofillFurigana(Displaymodel displaymodel) {
    // Container items are grouped by container name in a TreeMap, so containers are written in
    // name order.
    Map<String, List<Displayitem>> displayitemsInContainer = new TreeMap<>();
    StringBuilder autokana = new StringBuilder();
    // Items with a child part live in a repeating container and need a prefix instead of a full
    // id.
    for (Displayitem displayitem : AppSchemaUtil.getFuriganaItems(displaymodel)) {
      if (AppSchemaUtil.hasChildPart(displayitem.getName())) {
        String containerName = AppSchemaUtil.getParentPart(displayitem.getName());
        List<Displayitem> containerDisplayitems = displayitemsInContainer.get(containerName);
        if (containerDisplayitems == null) {
          containerDisplayitems = new ArrayList<>();
        }
        containerDisplayitems.add(displayitem);
        displayitemsInContainer.put(containerName, containerDisplayitems);
      } else {
        // Top-level items get full source and destination ids from the presentation model.
        autokana.append(gSetAutofillFurigana(
            AppSchemaUtil.createNameAttribute(project, displayitem.getFuriganaSrcItem(), pmodel),
            AppSchemaUtil.createNameAttribute(project, displayitem.getName(), pmodel),
            displayitem));
      }
    }

    StringBuilder sb = new StringBuilder();
    sb.append(autokana.toString());
    // Autofill furigana to the items in the container.
    sb.append(gAutofillFuriganaItemInContainer(pmodel, displayitemsInContainer));
    return sb.toString();
  }

  /**
   * Generates set autofill furigana.
   * @param srcId ID of source item
   * @param dstId ID of furigana item
   * @param displayitem Displayitem
   * @return JavaScript
   */
  protected String gSetAutofillFurigana(String srcId, String dstId, Displayitem displayitem) {
    // Plain items have no prefix.
    return gSetAutofillFurigana(null, srcId, dstId, displayitem);
  }

  /**
   * Generates set autofill furigana.
   * @param prefixId Prefix ID
   * @param srcId ID of source item
   * @param dstId ID of furigana item
   * @param displayitem Displayitem
   * @return JavaScript
   */
  protected String gSetAutofillFurigana(String prefixId,
      String srcId,
      String dstId,
      Displayitem displayitem) {

    // Writes one entry such as { srcId: "a", dstId: "b", isKatakana: false, }; prefixId is added
    // only when it is not blank.
    StringBuilder sb = new StringBuilder();
    sb.append("    ").append("{").append(CR);
    if (StringUtils.isNotBlank(prefixId)) {
        sb.append("      ").append("prefixId: \"").append(prefixId).append("\",").append(CR);
    }
    // isKatakana is true only when the char type is exactly "katakana".
    sb.append("      ").append("srcId: \"").append(srcId).append("\",").append(CR)
      .append("      ").append("dstId: \"").append(dstId).append("\",").append(CR)
      .append("      ").append("isKatakana: ")
      .append("katakana".equals(displayitem.getFuriganaCharType()))
      .append(",").append(CR)
      .append("    ").append("},").append(CR);

    return sb.toString();
  }

  /**
  * Autofill furigana to the items in the container.
  * @param furiganaModel Model
  * @param displayitemsInContainer Displayitem list for each container
  * @return JavaScript
  */
  protected String gAutofillFuriganaItemInContainer(Model furiganaModel,
      Map<String, List<Displayitem>> displayitemsInContainer) {
    // Nothing is written without a model or without container items.
    if (furiganaModel == null || displayitemsInContainer.isEmpty()) {
      return "";
    }
    // Row names are cut at this placeholder to form the shared prefix.
    String delimiter = "${__position.count}";
    StringBuilder sb = new StringBuilder();
    for (String name : displayitemsInContainer.keySet()) {
      List<Displayitem> displayitems = displayitemsInContainer.get(name);
      for (Displayitem displayitem : displayitems) {
        // The prefix is the source item's name attribute up to the placeholder: an attribute
        // "X${__position.count}Y" gives "X". The source and destination ids are the child parts of
        // the item names.
        sb.append(gSetAutofillFurigana(
            StringUtils.substringBefore(
                AppSchemaUtil.createNameAttribute(
                    project, displayitem.getFuriganaSrcItem(), furiganaModel), delimiter),
            AppSchemaUtil.getChildPart(displayitem.getFuriganaSrcItem()),
            AppSchemaUtil.getChildPart(displayitem.getName()),
            displayitem));
      }
    }
    return sb.toString();
  }

  /**
   * Adds UI function to the JS file.
   * @return JavaScript
   */
  protected String gUifunctionEvent() {
    // Writes setUifunctionEvent, which calls one set<Id>ClickEvent(registry, query) per UI
    // function inside a require callback, followed by the definitions of those functions.
    if (uifunctions == null || uifunctions.isEmpty()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    StringBuilder uifunctionEventFunc = new StringBuilder();
    // registry and query are loaded once and passed to every click-event function.
    sb.append("function setUifunctionEvent() {").append(CR);
    sb.append("  ")
      .append("require([\"dijit/registry\", \"dojo/query\"], function(registry, query) {")
      .append(CR);
    for (Displayitem ditem : uifunctions.keySet()) {
      List<Uifunction> uifunctionSet = uifunctions.get(ditem);
      for (Uifunction uifunction : uifunctionSet) {
        StringBuilder functionName = new StringBuilder();
        // A container id keeps only its child part for the function name.
        String id = uifunction.getId();
        if (AppSchemaUtil.hasChildPart(id)) {
          id = AppSchemaUtil.getChildPart(id);
        }
        // The function name capitalizes the id, so "copyBtn" gives setCopyBtnClickEvent(registry,
        // query).
        functionName.append("set")
          .append(StringUtils.capitalize(id))
          .append("ClickEvent(registry, query)");
        sb.append("    ").append(functionName.toString()).append(";").append(CR);
        // The function bodies are collected apart and appended after setUifunctionEvent.
        uifunctionEventFunc.append(
          gUifunctionEvent(functionName.toString(), ditem, uifunction));
      }
    }
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR).append(CR);
    // Definitions follow the caller in the file.
    sb.append(uifunctionEventFunc.toString());
    return sb.toString();
  }

  /**
   * Adds UI function to JavaScript function.
   * @param functionName Function name
   * @param ditem Displayitem
   * @param uifunction Uifunction
   * @return JavaScript
   */
  protected String gUifunctionEvent(String functionName,
      Displayitem ditem, Uifunction uifunction) {
    // Writes one click-event function; container buttons are handled per row, simple buttons by
    // id.
    StringBuilder sb = new StringBuilder();
    sb.append("function ").append(functionName).append(" {").append(CR);
    // Stores the UI function id in the instance field id, which both branches below read.
    id = uifunction.getId();
    // A child part means the button repeats inside a container.
    if (AppSchemaUtil.hasChildPart(id)) {
      // Container type
      sb.append(gUifunctionContainerEvent(ditem, uifunction));
    } else {
      // Simple type
      sb.append("  ").append("var button = registry.byId(\"")
        .append(id)
        .append("\");").append(CR);
      // The function returns early when the button widget is not registered.
      sb.append("  ").append("if (!button) {").append(CR);
      sb.append("    ").append("return;").append(CR);
      sb.append("  ").append("}").append(CR);
      // gUifunction adds the src and dst lists and the click handler.
      sb.append(gUifunction(ditem, uifunction));
    }
    sb.append("}").append(CR).append(CR);
    return sb.toString();
  }

  /**
   * Adds UI function(Container type) click event to the JS file.
   * @param ditem Displayitem
   * @param uifunction Uifunction
   * @return JavaScript
   */
  protected String gUifunctionContainerEvent(Displayitem ditem, Uifunction uifunction) {
    // Each map pairs one source name with one destination name; an empty result writes nothing.
    List<Map<String, String>> srcDstItems =
        getUifunctionItems(ditem, uifunction);

    if (srcDstItems == null || srcDstItems.isEmpty()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    // Queries the button spans whose id starts with parent, the converted "/", the child part and
    // "_".
    String id = uifunction.getId();
    sb.append("  ").append("query(\"span[role='")
      .append("button")
      .append("'][id^='")
      .append(AppSchemaUtil.getParentPart(id))
      .append(StringUtil.convertHtmlIdString("/"))
      .append(AppSchemaUtil.getChildPart(id))
      .append("_")
      .append("']\").forEach(function(node, i) {").append(CR);
    // The forEach index i is 0-based, so row i + 1 is used for the widget names below.
    sb.append("    ").append("var button = registry.byId(node.id);").append(CR);
    sb.append("    ").append("if (button) {").append(CR);
    // Only copy needs a source list; clear only empties destinations.
    if ("copy".equals(uifunction.getType())) {
      sb.append("      ").append("var src = [];").append(CR);
    }
    sb.append("      ").append("var dst = [];").append(CR);
    // Each map holds exactly one entry, so its first key is the source.
    for (Map<String, String> srcDstItem : srcDstItems) {
      String[] srcKeys = srcDstItem.keySet().toArray(new String[0]);
      String src = srcKeys[0];
      // A source "a${__position.count}b" splits into "a" and "b", giving `registry.byId("a" + (i +
      // 1) + "b")` for that row.
      String[] srcContainerItemNames =
          StringUtils.splitByWholeSeparator(src, "${__position.count}");
      String[] dstContainerItemNames =
          StringUtils.splitByWholeSeparator(
              srcDstItem.get(src), "${__position.count}");
      // Only names with the placeholder split into two parts; others, including the empty
      // search-item pairs, are skipped.
      if (srcContainerItemNames != null && srcContainerItemNames.length == 2) {
        if ("copy".equals(uifunction.getType())) {
          sb.append("      ").append("src.push(registry.byId(\"")
            .append(srcContainerItemNames[0])
            .append("\" + (i + 1) + \"")
            .append(srcContainerItemNames[1])
            .append("\"));").append(CR);
        }
        sb.append("      ").append("dst.push(registry.byId(\"")
          .append(dstContainerItemNames[0])
          .append("\" + (i + 1) + \"")
          .append(dstContainerItemNames[1])
          .append("\"));").append(CR);
      }
    }
    // The click handler loops over the collected widgets: copy sets each destination value from
    // its source, clear empties each destination.
    sb.append("      ").append("button.on(\"click\", function() {").append(CR);
    // Copy loops over the sources and clear over the destinations.
    sb.append("        ").append("for (var j=0,l=");
    if ("copy".equals(uifunction.getType())) {
      sb.append("src");
    } else {
      sb.append("dst");
    }
    sb.append(".length; j<l; j++) {").append(CR);
    // Both widgets must exist for a copy; a missing one is skipped.
    if ("copy".equals(uifunction.getType())) {
      sb.append("          ").append("if (src[j] && dst[j]) {").append(CR);
      sb.append("            ").append("dst[j].set(\"value\", src[j].get(\"value\"));").append(CR);
      sb.append("          ").append("}").append(CR);
    } else if ("clear".equals(uifunction.getType())) {
      sb.append("          ").append("if (dst[j]) {").append(CR);
      sb.append("            ").append("dst[j].set(\"value\", \"\");").append(CR);
      sb.append("          ").append("}").append(CR);
    }
    sb.append("        ").append("}").append(CR);
    sb.append("      ").append("});").append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append("  ").append("});").append(CR);
    return sb.toString();
  }

  /**
   * Generates a JavaScript statement querying the elements of the source in UI Function.
   * @param id ID of element
   * @return JavaScript
   */
  protected String gUifunctionSrcElementQuery(String id) {
    // The generated code pushes source widgets into src.
    return gUifunctionElementQuery("src", id);
  }

  /**
   * Generates a JavaScript statement querying the elements of the destination in UI Function.
   * @param id ID of element
   * @return JavaScript
   */
  protected String gUifunctionDstElementQuery(String id) {
    // The generated code pushes destination widgets into dst.
    return gUifunctionElementQuery("dst", id);
  }

  /**
   * Generates a JavaScript statement querying the elements of the source/destination in UI Function.
   * @param srcDst Keyword indicating whether a source or a destination
   * @param id ID of element
   * @return JavaScript
   */
  protected String gUifunctionElementQuery(String srcDst, String id) {
    // Blank ids, such as the empty pair added for non-search items, write nothing.
    if (StringUtils.isBlank(id)) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    // A row placeholder means the item repeats, so every matching input is pushed.
    if (StringUtils.contains(id, "${__position.count}")) {
      // Container type
      String[] containerItemNames =
          StringUtils.splitByWholeSeparator(id, "${__position.count}");
      // The query matches inputs whose id starts with the text before the placeholder and ends
      // with the text after it.
      sb.append("  ").append("query(\"input[id^='")
        .append(containerItemNames[0])
        .append("']")
        .append("[id$='")
        .append(containerItemNames[1])
        .append("']\").forEach(function(node) {")
        .append(CR);
      // Each matched node's widget is pushed, in document order.
      sb.append("    ").append(srcDst)
        .append(".push(registry.byId(node.id));")
        .append(CR);
      sb.append("  ").append("});").append(CR);
    } else {
      // Simple type
      sb.append("  ").append(srcDst)
        .append(".push(registry.byId(\"")
        .append(id)
        .append("\"));").append(CR);
    }
    return sb.toString();
  }

  /**
   * Adds UI function(Simple type) click event to the JS file.
   * @param ditem Displayitem
   * @param uifunction Uifunction
   * @return JavaScript
   */
  protected String gUifunction(Displayitem ditem, Uifunction uifunction) {
    // Simple buttons: the src and dst lists are filled once when the function runs and used by the
    // click handler.
    List<Map<String, String>> srcDstItems =
        getUifunctionItems(ditem, uifunction);

    // Without target items nothing is written, leaving only the button lookup.
    if (srcDstItems == null || srcDstItems.isEmpty()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    // Only copy needs the src list.
    if ("copy".equals(uifunction.getType())) {
      sb.append("  ").append("var src = [];").append(CR);
    }
    sb.append("  ").append("var dst = [];").append(CR);
    // Each map contributes its source and destination widgets, keeping src and dst in the same
    // order.
    for (Map<String, String> srcDstItem : srcDstItems) {
      String[] srcKeys = srcDstItem.keySet().toArray(new String[0]);
      String src = srcKeys[0];
      // Sources are queried only for copy.
      if ("copy".equals(uifunction.getType())) {
        sb.append(gUifunctionSrcElementQuery(src));
      }
      sb.append(gUifunctionDstElementQuery(srcDstItem.get(src)));
    }
    // The handler copies or clears element by element.
    sb.append("  ").append("button.on(\"click\", function() {").append(CR);
    // The loop length is taken from src for copy and from dst for clear.
    sb.append("    ").append("for (var i=0,l=");
    if ("copy".equals(uifunction.getType())) {
      sb.append("src");
    } else if ("clear".equals(uifunction.getType())) {
      sb.append("dst");
    }
    sb.append(".length; i<l; i++) {").append(CR);
    // Copy writes each destination from the source at the same index when both exist.
    if ("copy".equals(uifunction.getType())) {
      sb.append("      ").append("if (src[i] && dst[i]) {").append(CR);
      sb.append("        ").append("dst[i].set(\"value\", src[i].get(\"value\"));").append(CR);
      sb.append("      ").append("}").append(CR);
    } else if ("clear".equals(uifunction.getType())) {
      sb.append("      ").append("if (dst[i]) {").append(CR);
      sb.append("        ").append("dst[i].set(\"value\", \"\");").append(CR);
      sb.append("      ").append("}").append(CR);
    }
    sb.append("    ").append("}").append(CR);
    sb.append("  ").append("});").append(CR);
    return sb.toString();
  }

  /**
   * Gets element of the source and/or destination in UI Function.
   * @param ditem Displayitem
   * @param uifunction Uifunction
   * @return list of source/destination item maps
   */
  protected List<Map<String, String>> getUifunctionItems(Displayitem ditem, Uifunction uifunction) {
    // Parses the targetitem attribute into source and destination pairs; a blank attribute gives
    // null.
    String uiTargetitem = uifunction.getTargetitem();
    if (StringUtils.isBlank(uiTargetitem)) {
      return null;
    }
    // A single entry is used as is; commas separate several entries.
    String[] targetItems = {uiTargetitem};
    if (StringUtils.contains(uiTargetitem, ",")) {
      targetItems = uiTargetitem.split(",");
    }
    List<Map<String, String>> items = new ArrayList<>();
    // When any entry is bracketed, only bracketed entries count and each must be "[src:dst]".
    if (StringUtils.contains(uiTargetitem, "[")) {
      for (String targetitem : targetItems) {
        if (StringUtils.contains(targetitem, "[")) {
          // "[x:y]" loses its brackets to become "x:y", then splits into source x and destination
          // y.
          targetitem = StringUtils.substringAfter(StringUtils.substringBeforeLast(targetitem, "]"), "[");
          String[] srcDstItem = targetitem.split(":");
          // Entries without exactly one colon are skipped.
          if (srcDstItem == null || srcDstItem.length != 2) {
            continue;
          }
          putUifunctionTargetItem(srcDstItem[0], srcDstItem[1], items);
        }
      }
    } else {
      // Without brackets, the display item itself is the source for every destination.
      for (String dstItem : targetItems) {
        putUifunctionTargetItem(ditem.getName(), dstItem, items);
      }
    }

    return items;
  }

  /**
   * Gets element of the source and destination in UI Function.
   * @param srcItem Source
   * @param dstItem Destination
   * @param items src&dst item list
   */
  protected void putUifunctionTargetItem(String srcItem, String dstItem, List<Map<String, String>> items) {
    // Adds two maps for one pair: the name attributes of the items, then the content ids of their
    // search parts. Both are always added, so the lists stay aligned pair by pair.
    String src = "";
    // A blank source or destination becomes the empty string, which the query writers skip.
    if (StringUtils.isNotBlank(srcItem)) {
      src = AppSchemaUtil.createNameAttribute(project, srcItem.trim(), pmodel);
    }
    String dst = "";
    if (StringUtils.isNotBlank(dstItem)) {
      dst = AppSchemaUtil.createNameAttribute(project, dstItem.trim(), pmodel);
    }
    // A one-entry map keeps the source as key and the destination as value.
    Map<String, String> map = new HashMap<>();
    map.put(src, dst);
    items.add(map);

    // Primary key item of search type item.
    String srcSearchItem = "";
    // Search-type items also carry a content element that must be copied or cleared; other items
    // leave the second pair empty.
    if (AppSchemaUtil.isRelationItemTypeSearch(smodel, srcItem)) {
        srcSearchItem = getRelationTypeSearchItem(src);
    }
    String dstSearchItem = "";
    if (AppSchemaUtil.isRelationItemTypeSearch(smodel, dstItem)) {
        dstSearchItem = getRelationTypeSearchItem(dst);
    }
    // The second pair uses the "_<name>_content" ids, or empty strings.
    map = new HashMap<>();
    map.put(srcSearchItem, dstSearchItem);
    items.add(map);
  }

  protected String getRelationTypeSearchItem(String name) {
      // For name "x" this gives "_x_content".
      StringBuilder sb = new StringBuilder();
      sb.append("_")
        .append(name)
        .append("_content");
      return sb.toString();
  }

  /**
   * If there is a separate phone number item, add a process to initialize it.
   * @return JavaScript
   */
  protected String gSeparatePhonenumberEvent() {

    // The list is set during gInit() only for insert, update, copy and showList.
    if (displaymodelsContainingSeparatePhonenumberItem == null
        || displaymodelsContainingSeparatePhonenumberItem.isEmpty()) {
      return "";
    }

    // Item ids are written only for these action types; otherwise the generated itemsId array
    // stays empty.
    String separatePhonenumberItemsId = "";
    // download is not in this list.
    if ("insert".equals(actiontype) || "update".equals(actiontype) || "copy".equals(actiontype) || "showList".equals(actiontype)) {
      separatePhonenumberItemsId = gSeparatePhonenumberItemsId();
    }

    StringBuilder sb = new StringBuilder();
    // Loads the phone number module and the dijit registry, then sets the event on each listed
    // widget.
    sb.append("function setSeparatePhonenumberEvent() {")
      .append(CR)
      .append("  ").append("require([\"./system/libphonenumber.js\", \"dijit/registry\"], (libphonenumber, registry) => {")
      .append(CR)
      .append("    ").append("var itemsId = [];").append(CR)
      .append(separatePhonenumberItemsId)
      .append("    ").append("itemsId.forEach((itemId) => setSeparatePhonenumberEventToWidgets(itemId, libphonenumber, registry));").append(CR)
      .append("  ").append("});").append(CR)
      .append("}").append(CR)
      .append(CR);

    return sb.toString();
  }

  protected String gSeparatePhonenumberItemsId() {
    // Collects the name attributes of every split phone number item in the listed conditions and
    // displaymodels.
    List<String> itemNames = new ArrayList<String>();
    this.displaymodelsContainingSeparatePhonenumberItem
    .stream()
    .forEach(ipc -> {
      // Condition items are named after the condition's own model.
      if (ipc instanceof Displaycondition) {
        final Displaycondition displaycondition = (Displaycondition)ipc;
        // The model is looked up from the condition's idref.
        final Model model = AppSchemaUtil.getModel(project, displaycondition.getIdref());
        itemNames.addAll(Stream.of(displaycondition.getContent())
            .filter(idc -> idc instanceof Displayitem && ((Displayitem)idc).getSeparatePhonenumber())
            .map(idc -> AppSchemaUtil.createNameAttribute(project, ((Displayitem)idc).getName(), model))
            .collect(Collectors.toList()));
      } else if (ipc instanceof Displaymodel) {
        final Displaymodel displaymodel = (Displaymodel)ipc;
        final String idref = displaymodel.getIdref();
        // A displaymodel without an idref falls back to the presentation model.
        final Model model =
            StringUtils.isBlank(idref) ? this.pmodel : AppSchemaUtil.getModel(project, idref);
        itemNames.addAll(Stream.of(displaymodel.getContent())
            .filter(idc -> idc instanceof Displayitem && ((Displayitem)idc).getSeparatePhonenumber())
            .map(idc -> AppSchemaUtil.createNameAttribute(project, ((Displayitem)idc).getName(), model))
            .collect(Collectors.toList()));
      }
    });

    // One itemsId.push line per item, joined by line breaks with a trailing one; an empty list
    // yields a single line break.
    return itemNames
        .stream()
        .map(itemName -> "    itemsId.push(\"" + itemName + "\");")
        .collect(Collectors.joining(SourceGenerator.CR, "", SourceGenerator.CR));
  }

  protected String gSetBtnSetValuesToParentClickEvent() {
    final String CR = SourceGenerator.CR;

    // Only search-list windows hand their selection back to the opening window.
    if (this.presentation == null || !StringUtils.startsWith(presentation.getIdref(), "searchList")) {
      return "";
    }

    final StringBuilder sb = new StringBuilder();
    // The generated handler gathers the selected primary keys and passes them to the opener's
    // setCheckcboxSearchWindowSelectedValue, then closes the window.
    sb.append("function setBtnSetValuesToParentClickEvent() {").append(CR);
    sb.append("  ")
        .append("require([\"dijit/registry\", \"dojo/dom\", \"dojo/dom-attr\", \"dojo/query\"]"
            + ", function(registry, dom, domAttr, query) {")
        .append(CR);
    sb.append("    ")
        .append("var btn = registry.byId(\"btnSetValuesToParent\");")
        .append(CR);
    sb.append("    ").append("if (!btn) {").append(CR);
    sb.append("      ").append("return;").append(CR);
    sb.append("    ").append("}").append(CR);
    // The hidden item container may be absent; the generated code checks it before querying.
    sb.append("    ")
        .append("var jfcLpHiddenItem = dom.byId(\"jfc_lp_hidden_item\");")
        .append(CR);
    sb.append("    ").append("btn.on(\"click\", function() {").append(CR);
    // An object is used as a set: each selected key becomes a property set to true.
    sb.append("      ").append("var selectedPkeys = {};").append(CR);
    // Checked boxes whose name ends with "_jsh_cb" contribute their values.
    sb.append("      ")
        .append("query(\"input[type='checkbox'][name$='_jsh_cb']:checked\")" + ".forEach(function(node) {")
        .append(CR);
    sb.append("        ").append("selectedPkeys[node.value] = true;").append(CR);
    sb.append("      ").append("});").append(CR);
    // Hidden inputs with the same name ending inside jfc_lp_hidden_item are added too.
    sb.append("      ").append("if (jfcLpHiddenItem) {").append(CR);
    sb.append("        ")
        .append("query(\"input[type='hidden'][name$='_jsh_cb']\", "
            + "jfcLpHiddenItem).forEach(function(node) {")
        .append(CR);
    sb.append("          ").append("selectedPkeys[node.value] = true;").append(CR);
    sb.append("        ").append("});").append(CR);
    sb.append("      ").append("}").append(CR);
    // Passes the collected keys to the opener before closing this window.
    sb.append("      ")
        .append("window.opener.setCheckcboxSearchWindowSelectedValue(selectedPkeys);")
        .append(CR);
    sb.append("      ").append("self.close();").append(CR);
    sb.append("    ").append("});").append(CR);
    // Every header link of the display table gets the jfc_use_cb=true parameter appended.
    sb.append("    ")
        .append("query(\"table.display_table "
            + "> tbody > tr > th.display_label_list > a\").forEach(function(node) {")
        .append(CR);
    sb.append("      ").append("var href = domAttr.get(node, \"href\");").append(CR);
    sb.append("      ").append("if (href && href !== \"\") {").append(CR);
    // The parameter is appended with "&", so the link is expected to carry a query string already.
    sb.append("        ")
        .append("domAttr.set(node, \"href\", ")
        .append("href + \"&")
        .append("jfc_use_cb")
        .append("=true\");")
        .append(CR);
    sb.append("      ").append("}").append(CR);
    sb.append("    ").append("});").append(CR);
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR);

    return sb.toString();
  }

  protected String gDoTipsArray(Map<String, String> tmap) {
    // The plain form writes the comment header.
    return gDoTipsArray(tmap, true);
  }

  protected String gDoTipsArray(Map<String, String> tmap, boolean isOutputCommentFlag) {

    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();
    boolean isOutputTipsArray = false;
    // Writes one tips entry per key that ends with the action type; actiontype is non-null here
    // because pmodel is only set when the action was found.
    for (Iterator<String> it = tmap.keySet().iterator(); it.hasNext();) {
      String key = it.next();
      // Keys of other action types are skipped.
      if (!key.endsWith(this.actiontype))
        continue;
      String comment = tmap.get(key);
      // The key is HTML-escaped and the comment unescaped before both are written into the
      // double-quoted assignment.
      sb.append("tips[\"")
          .append(StringEscapeUtils.escapeHtml4(key))
          .append("\"]=\"");
      sb.append(WebStringEncodeUtilities.unescapeHtmlTag(comment));
      sb.append("\";");
      sb.append(CR);
      isOutputTipsArray = true;
    }
    // The header and a trailing blank line are added only when the flag is set and at least one
    // entry was written.
    if (isOutputCommentFlag && isOutputTipsArray) {
      sb.insert(0, "// Tips array" + CR);
      sb.append(CR);
    }
    return sb.toString();
  }

  protected String gDoSubmit() {
    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();

    // DoSubmitList holds callbacks that other code registers through addDoSubmit; fireDoSubmit
    // calls each one.
    sb.append("DoSubmitList = new Array();");
    sb.append(CR);
    sb.append("function addDoSubmit(fnc) {");
    sb.append(CR);
    sb.append("   DoSubmitList.push(fnc);");
    sb.append(CR);
    sb.append("}");
    sb.append(CR);
    // Any exception thrown by a callback reaches doSubmit's catch below and cancels the submit.
    sb.append("function fireDoSubmit() {");
    sb.append(CR);
    sb.append("   for (i in DoSubmitList) {");
    sb.append(CR);
    sb.append("      (DoSubmitList[i])();");
    sb.append(CR);
    sb.append("   }");
    sb.append(CR);
    sb.append("} ");

    sb.append(CR);
    sb.append(CR);

    // doSubmit(f, isNoValidate) returns false when validation fails or a callback throws, and true
    // otherwise.
    sb.append("function doSubmit(f, isNoValidate) {").append(CR);
    // Validation is skipped when isNoValidate is true, as in the before-submit hook for kept
    // values.
    sb.append("  if (!isNoValidate && !isFormValid(f)) {").append(CR);
    sb.append("    return false;").append(CR);
    sb.append("  }").append(CR);
    // The callbacks run after validation, so they only run for forms that are submitted.
    sb.append("  try {").append(CR);
    sb.append("    fireDoSubmit();").append(CR);
    sb.append("  } catch (e) {").append(CR);
    sb.append("    return false;").append(CR);
    sb.append("  }").append(CR);
    boolean isNeedEnableWidgetsOnSubmitFunction = false;
    // Disabled widgets must be enabled before submit on input screens when constraints were
    // cancelled; otherwise their values would not be sent.
    if (this.cancelConstraintMap.size() > 0
        && this.actiontype != null
        && (this.actiontype.startsWith("insert")
            || this.actiontype.startsWith("copy")
            || this.actiontype.startsWith("update")
            || (this.actiontype.startsWith("showList")
                && this.action.getUpdatelist()))) {
      sb.append("  ").append("enableWidgetsOnSubmit();").append(CR);
      isNeedEnableWidgetsOnSubmitFunction = true;
    }
    sb.append("  ");
    sb.append("return true;");
    sb.append(CR);
    sb.append("}");
    sb.append(CR);

    // The enabling function is written only when doSubmit calls it.
    if (isNeedEnableWidgetsOnSubmitFunction) {
      sb.append(CR)
          .append(gEnableWidgetsOnSubmitFunction())
          .append(CR);
    }

    // Adds the endsWith helper, which the generated code of gCallFuncInContainer uses.
    sb.append(gEndsWithFunction());

    return sb.toString();
  }

  /**
   * cancelConstraintMap に登録されているwidgetをすべて有効化する関数を生成します。<br>
   * この関数は doSubmitから呼び出されます。
   * (disabled の widget は submit で値が送信されないため)
   * @return JavaScriptのソースコード文字列
   */
  protected String gEnableWidgetsOnSubmitFunction() {
    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();
    // The generated function walks all widgets and enables those named in cancelConstraintMap.
    sb.append("function enableWidgetsOnSubmit() {").append(CR);
    sb.append("  ").append("var widgets = getAllWidgets();").append(CR);
    // Returns early when no widgets exist.
    sb.append("  ").append("if (!widgets || widgets.length === 0) {").append(CR);
    sb.append("    ").append("return;").append(CR);
    sb.append("  ").append("}").append(CR);
    sb.append("  ")
        .append("require([\"dojo/_base/array\"], function(array) {")
        .append(CR);
    // The iterator is handed to one of the two writers, which consume it.
    Iterator<String> it = this.cancelConstraintMap.keySet().iterator();

    // Update lists repeat names per row, so they are matched with regular expressions.
    if (this.actiontype.startsWith("showList")
        && this.action.getUpdatelist()) {
      sb.append(gUpdateListWidgetName(it));
    } else {
      // array.some stops at the first callback returning true; the callbacks written here do not
      // return true, so every widget is visited.
      sb.append("    ").append("array.some(widgets, function(widget) {").append(CR);
      sb.append("      ").append("if (!widget.name) {").append(CR);
      sb.append("        ").append("return false;").append(CR);
      sb.append("      ").append("}").append(CR);
      sb.append(gNormalWidgetName(it));
    }
    // Closes the require callback; the array.some call was closed by the writer.
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR);

    return sb.toString();
  }

  /**
   * updateListのアクション用
   * @param it cancelConstraintMap のキーのイテレータ
   * @return JavaScriptのソースコード文字列
   */
  protected String gUpdateListWidgetName(Iterator<String> it) {
    // Writes a RegExp per name and a loop enabling every widget whose name matches any of them.
    StringBuilder sb = new StringBuilder();
    final String CR = SourceGenerator.CR;

    // The regular expressions are built once before walking the widgets.
    sb.append("    ").append("var regExps = [];").append(CR);
    String name = null;
    // Each name becomes one RegExp.
    while (it.hasNext()) {
      name = it.next();
      // Every counter placeholder becomes `\\d+`, a doubled backslash because the pattern is
      // written in a JavaScript string: "a${__position.count}_b" gives new RegExp("a\\d+_b").
      name = StringUtils.replace(name, "\\${__position.count}", "\\\\d+");
      name = StringUtils.replace(name, "${__position.count}", "\\\\d+");
      name = StringUtils.replace(name, "\\${iterStat.count}", "\\\\d+");
      name = StringUtils.replace(name, "${iterStat.count}", "\\\\d+");
      // The generated patterns carry no ^ or $ anchors, so they match anywhere in the widget name.
      sb.append("    ").append("regExps.push(new RegExp(\"");
      // Regex names lose their "/^" and "$/" ends; `\w` is doubled and $ escaped for the string.
      if (StringUtils.startsWith(name, "/") && StringUtils.endsWith(name, "/")) {
        name = StringUtils.substringBefore(StringUtils.substringAfter(name, "/^"), "$/");
        name = StringUtils.replace(name, "\\w", "\\\\w");
        sb.append(StringUtils.replace(name, "$", "\\$"));
      } else {
        // Any $ left in a plain name is escaped so it matches literally.
        sb.append(StringUtils.replace(name, "$", "\\\\$"));
      }
      sb.append("\"));").append(CR);
    }
    // Widgets without a name are skipped; a match clears the disabled state.
    sb.append("    ").append("array.some(widgets, function(widget) {").append(CR);
    sb.append("      ").append("if (!widget.name) {").append(CR);
    sb.append("        ").append("return false;").append(CR);
    sb.append("      ").append("}").append(CR);
    // Each widget is tested against every pattern.
    sb.append("      ").append("for (var i=0; i<regExps.length; i++) {").append(CR);
    sb.append("        ").append("if (regExps[i].test(widget.name)) {").append(CR);
    sb.append("          ").append("widget.set(\"disabled\", false);").append(CR);
    sb.append("        ").append("}").append(CR);
    sb.append("      ").append("}").append(CR);
    sb.append("    ").append("});").append(CR);

    return sb.toString();
  }

  protected String gNormalWidgetName(Iterator<String> it) {
    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();
    String name = null;
    String jspIteratorCount = "${__position.count}"; // JSP 2.0 EL
    String thIteratorCount = "${iterStat.count}"; // TH EL

    // Writes one if statement per name inside the array.some callback opened by the caller.
    while (it.hasNext()) {
      name = it.next();
      sb.append("      ").append("if (widget.name");
      // Regex names are tested with match after converting the escaped counter.
      if (StringUtils.startsWith(name, "/") && StringUtils.endsWith(name, "/")) {
        sb.append(".match(").append(getCheckboxNameRegExp(name)).append(")");
      } else if (name.indexOf(jspIteratorCount) > 0) {
        // Names carrying a counter are tested by prefix and suffix; a counter at position 0 fails
        // the > 0 test and falls through to exact comparison.
        sb.append(getRepeatItemWidgetNameCondition(name, jspIteratorCount));
      } else if (name.indexOf(thIteratorCount) > 0) {
        sb.append(getRepeatItemWidgetNameCondition(name, thIteratorCount));
      } else {
        // Other names need an exact match.
        sb.append(" === \"").append(name).append("\"");
      }
      sb.append(") {").append(CR);
      sb.append("        ").append("widget.set(\"disabled\", false);").append(CR);
      sb.append("      ").append("}").append(CR);
    }
    // Closes the array.some call opened in gEnableWidgetsOnSubmitFunction.
    sb.append("    ").append("});").append(CR);

    return sb.toString();
  }

  protected String getCheckboxNameRegExp(String name) {
    // Names without an escaped counter are returned unchanged.
    if (!StringUtils.contains(name, "\\${iterStat.count}")
        && !StringUtils.contains(name, "\\${__position.count}")) {
      return name;
    }
    // "/^a\${iterStat.count}b$/" becomes "/^a\d+b$/", matching any row.
    if (StringUtils.contains(name, "\\${iterStat.count}")) {
      return StringUtils.replace(name, "\\${iterStat.count}", "\\d+");
    } else {
      return StringUtils.replace(name, "\\${__position.count}", "\\d+");
    }
  }

  protected String getRepeatItemWidgetNameCondition(String name, String iteratorCount) {
    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();
    // Splits at the counter: "a${__position.count}b" gives ".lastIndexOf("a", 0) === 0 &&
    // widget.name.indexOf("b") > 0"; lastIndexOf(x, 0) === 0 is a starts-with test. The counter
    // must be followed by text, since the second part is read unconditionally.
    String[] names = name.split(Pattern.quote(iteratorCount));
    // The text is appended after "widget.name", so the first part completes that expression.
    sb.append(".lastIndexOf(\"")
        .append(names[0])
        .append("\", 0) === 0 &&")
        .append(CR);
    sb.append("          ")
        .append("widget.name.indexOf(\"")
        .append(names[1])
        .append("\") > 0");

    return sb.toString();
  }

  /**
   * 「__javascript_endsWith.html」を返す。
   * @return String
   */
  protected String gEndsWithFunction() {
    // Loads the endsWith helper from its template.
    String templatefilename = TemplatefilenameBase + "__javascript_endsWith.html";
    FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
    return tplman.getResult();
  }

  /**
   * CodeMapからJavaScriptのコードを抽出する。
   * @param codeMap コードのマップ
   * @return JavaScriptのコード
   */
  private String getCode(Map<String, String> codeMap) {
    // Returns null for an empty map; process0 tests for null.
    if (codeMap.size() == 0)
      return null;
    final String CR = SourceGenerator.CR;
    StringBuilder sb = new StringBuilder();
    // Values come in key order, each followed by a line break.
    Iterator<String> it = codeMap.values().iterator();
    for (; it.hasNext();) {
      sb.append(it.next());
      sb.append(CR);
    }
    return sb.toString();
  }

  /**
   * <p>Init()関数を生成します。
   * @return Init()関数
   */
  protected String gInit() {
    final String CR = SourceGenerator.CR;
    // The body is indented two spaces, or four when it is wrapped in the hierarchical-view branch.
    String tab = "  ";
    boolean isSearchListHierarchicalView = false;

    // Also fills treeWidgetItemSettings, which gShowTreeWidgetCode and gTreeWidgetOnClickFunc
    // read.
    if (isSearchListHierarchicalView()) {
      tab = "    ";
      isSearchListHierarchicalView = true;
    }

    StringBuilder sb = new StringBuilder();
    // The statements run inside init() in the order the steps are called here.
    gInit_setListeners(sb, tab);
    gInit_createDisableCtrlManager(sb, tab);
    gInit_tabSettings(sb, tab); // タブコントロールの設定
    gInit_createClearToggleButton(sb, tab);
    gInit_createEnter2TabHandler(sb, tab);
    // tabSettings, declared by gInit_tabSettings, must exist before createTabManager uses it.
    gInit_createTabManager(sb, tab);
    gInit_getDisableNoUseAnchor(sb, tab);
    // May add a print-list model to fixTableHeaderRowColumnModels before
    // gFixTableHeaderRowColumnFunc reads it.
    gInit_FixTableHeaderRowColumn(sb, tab);
    gInit_createShowListGrid(sb, tab);
    gInit_createShowListSpreadsheet(sb, tab);
    // Reads isMobileRefSearchDefined, which process0 set before calling gInit().
    gInit_mobileFunc(sb, tab);
    gInit_createCheckboxSearchButtonEvent(sb, tab);
    gInit_createSetBtnSetValuesToParentClickEvent(sb, tab);
    gInit_createUpdateListDeleteCheckboxEvent(sb, tab);
    gInit_createUpdateListInitFunc(sb, tab);
    gInit_createShowNumOfRemainingCharEvent(sb, tab);
    gInit_createDisplaychart(sb, tab);
    gInit_setBatchBtnDisabledEvent(sb, tab);
    gInit_setJgroupnodeOrgChartButtonEvent(sb, tab);
    gInit_setSeparatePhonenumberEvent(sb, tab);
    gInit_setUifunctionEvent(sb, tab);
    gInit_setAutofillFuriganaEvent(sb, tab); // ふりがな自動入力
    gInit_createRelationValuesFunc(sb, tab);
    gInit_setTableRowHoverEvent(sb, tab);
    gInit_setInputCheckRegexpFunc(sb, tab);
    gInit_setCalendarViewAllDayItemEvent(sb, tab);
    gInit_setDirectcopyEvent(sb, tab);

    // gInit_setAutofillFuriganaEvent set the flag earlier in this method, so the focus code is
    // decided after it.
    if (!this.isAutofillFuriganaDefined) {
      // ふりがな自動入力の関数が定義されていない場合のみ、先頭要素にフォーカスする
      gInit_focusFirstElement(sb, tab);
    }

    // The normal init body runs only when setSubWindowHierarchicalView returns false; otherwise
    // the tree widget is shown instead.
    if (isSearchListHierarchicalView) {
      sb.insert(0, "  if (!setSubWindowHierarchicalView(window.location.href)) {" + CR)
          .append("  } else {")
          .append(CR)
          .append(gShowTreeWidgetCode())
          .append("  }")
          .append(CR);
    }

    // Wraps the collected statements in the init function.
    sb.insert(0, "function init() {" + CR)
        .append("}")
        .append(CR);
    // Registers init so it runs through the Initializer.
    sb.append("Initializer.addInit(init);")
        .append(CR)
        .append(CR);

    return sb.toString();
  }

  protected boolean isSearchListHierarchicalView() {
    // Only search lists of a model with a relation pointing back to the same model are shown as a
    // tree.
    if (this.presentation != null
        && StringUtils.startsWith(this.presentation.getIdref(), "searchList")) {
      // 自己参照のIDがある場合のみtrue
      final Optional<Relation> selfReferenceRelation =
          Arrays.stream(AppSchemaUtil.getModelitem(this.smodel))
          .map(mitem -> AppSchemaUtil.getRelationTypeExceptRef(mitem))
          .filter(Objects::nonNull)
          .filter(r -> this.smodel.getId().equals(r.getIdref()))
          .findFirst();
      // Without a self-reference relation the screen is a plain list.
      if (!selfReferenceRelation.isPresent()) {
        return false;
      }

      // Primary key names are quoted and joined: keys id and code give "'id', 'code'".
      final String pkeys =
          Arrays.stream(AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(this.smodel, this.project))
          .map(p -> StringUtils.wrap(p.getName(), "'"))
          .collect(Collectors.joining(", "));
      // The self-referencing item is the parent node of the relation.
      final Modelitem selfReferenceModelitem = (Modelitem)selfReferenceRelation.get().rGetParentRNode();
      // Each true result replaces the settings with fresh values.
      this.treeWidgetItemSettings = new HashMap<String, String>();
      this.treeWidgetItemSettings.put("pkeys", pkeys);
      this.treeWidgetItemSettings.put("parent", selfReferenceModelitem.getName());
      this.treeWidgetItemSettings.put("content", selfReferenceRelation.get().getRolecontent());
      return true;
    }
    return false;
  }

  protected boolean isModelReferenceSearchHierarchicalView(final String modelId, final String modelitemName) {
    // True when any showList presentation of the model shows the item as a hierarchical search
    // list.
    final Action[] actions = AppSchemaUtil.getActionByModelId(this.project, modelId);
    for (Action action : actions) {
      if (!"showList".equals(action.getType())) {
        continue;
      }

      final Presentation[] presentations = AppSchemaUtil.getPresentation(this.project, action);
      if (presentations == null) {
        continue;
      }

      for (Presentation presentation : presentations) {
        final Displayitem displayitem = AppSchemaUtil.getDisplayitem(modelitemName, presentation);
        // The first such display item found ends the search.
        if (displayitem != null && displayitem.getSearchListHierarchicalView()) {
          return true;
        }
      }
    }
    return false;
  }

  protected String gShowTreeWidgetCode() {
    final String CR = SourceGenerator.CR;
    // Requires treeWidgetItemSettings, which is set whenever isSearchListHierarchicalView returns
    // true.
    final String content = this.treeWidgetItemSettings.get("content");

    final StringBuilder sb = new StringBuilder();
    // Calls showTreeWidget with the model id, the container id 'jfcTreeWidget', the key, content
    // and parent names, and jfcTreeWidgetOnClick as callback.
    sb.append("    ")
    .append("showTreeWidget(")
    .append(StringUtils.wrap(this.smodel.getId(), "'"))
    .append(", 'jfcTreeWidget', {")
    .append(CR)
    .append("      ").append("pkeys: [")
    .append(this.treeWidgetItemSettings.get("pkeys"))
    .append("],")
    .append(CR)
    .append("      ").append("content: ")
    .append(StringUtils.wrap(content, "'"))
    .append(",")
    .append(CR)
    .append("      ").append("parent: ")
    .append(StringUtils.wrap(this.treeWidgetItemSettings.get("parent"), "'"))
    .append(",")
    .append(CR)
    .append("    ").append("}, jfcTreeWidgetOnClick);")
    .append(CR);

    return sb.toString();
  }

  protected String gTreeWidgetOnClickFunc() {
    // Written only when the tree view was set up during gInit().
    if (this.treeWidgetItemSettings == null) {
      return "";
    }

    final String CR = SourceGenerator.CR;

    final String content = this.treeWidgetItemSettings.get("content");
    final StringBuilder sb = new StringBuilder();
    // A click passes id and name to the opener's set<Content>Value function, for example
    // setNameValue when content is "name".
    sb.append("function jfcTreeWidgetOnClick(id, name) {").append(CR)
    .append("  ").append("window.opener.set").append(SourceGenerator.capFirst(content)).append("Value(id, name);").append(CR)
    .append("}")
    .append(CR);

    return sb.toString();
  }

  /**
   * <p>個別表示に存在するリセットボタン用の関数を生成します。
   * @return リセットボタン用関数
   */
  protected String gIndividualClearFunction() {
    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();

    // The generated function clears each registered item, then either submits the form or
    // refreshes its content.
    sb.append("function individualClear(formname) {");
    sb.append(CR);
    sb.append("  ");
    // f is the form looked up by name at run time.
    sb.append("var f = document.forms[formname];");
    sb.append(CR);

    // clearメソッドを呼ぶ
    for (Iterator<String> it = this.doClearMethodMap.keySet().iterator(); it.hasNext();) {
      // Keys come from a TreeMap, so the clear functions are called in name order.
      String functionName = it.next();
      String labelid = this.doClearMethodMap.get(functionName);
      // A label containing " + i + " belongs to a container and is cleared per row.
      String sep = " + i + ";
      // Plain labels get one call with the form.
      if (labelid.indexOf(sep) < 0) {
        sb.append("  ");
        sb.append(functionName);
        sb.append("(f);");
        sb.append(CR);
      } else {
        // The parts are cut one character wider than the separator to drop the surrounding quotes:
        // `a_" + i + "_b` gives prefix `a_` and suffix `_b`.
        String p_labelid = labelid.substring(0, labelid.indexOf(sep) - 1);
        String c_labelid = labelid.substring(labelid.indexOf(sep) + sep.length() + 1);
        // Writes the loop that calls the clear function once per counted position.
        gCallFuncInContainer(functionName, p_labelid, c_labelid, sb, "f");
      }
    }
    // Screens that need a reload, automatic calculation or condition control submit after clearing
    // instead of refreshing in place.
    boolean isSubmit = AppSchemaUtil.needsReload(project, this.smodel)
        || AppSchemaUtil.hasAutocalc(smodel, project)
        || AppSchemaUtil.hasConditionControl(this.smodel, this.pmodel);
    // An onChange submit on any item also forces a submit.
    if (!isSubmit) {
      isSubmit = isOnChangeSubmit();
    }
    // buttonOff runs before the form submit.
    if (isSubmit) {
      sb.append("  ");
      sb.append("buttonOff();");
      sb.append(CR);
      sb.append("  ");
      sb.append("f.submit();");
      sb.append(CR);
    } else {
      // Without a submit the form contents are refreshed through updateContentForm.
      sb.append("  ");
      sb.append("updateContentForm(f);");
      sb.append(CR);
    }
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * <p>このモデルの個別表示にonChangeSubmitが存在するかどうかを調べる。
   * @return ある場合 true
   */
  private boolean isOnChangeSubmit() {
    // True when any presentation of the action has an item whose onChange mentions submit.
    Presentation[] presentations = AppSchemaUtil.getPresentation(this.project, this.action);
    if (presentations == null) {
      return false;
    }
    for (Presentation presentation : presentations) {
      if (isOnChangeSubmit(presentation)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 表示項目の onChange に submit が含まれるか判定する
   * @param presentation プレゼンテーション
   * @return true: onChange=submitがある
   */
  private boolean isOnChangeSubmit(Presentation presentation) {
    // Without a presentation model there are no items to inspect.
    if (pmodel == null) {
      return false;
    }
    // Only model items are inspected; other choices are skipped.
    for (IModelChoice o : pmodel.getContent()) {
      if (o instanceof Modelitem) {
        Modelitem p_mitem = (Modelitem) o;
        Displayitem ditem = AppSchemaUtil.getDisplayitem(p_mitem.getName(),
                                                          presentation);
        // A missing display item or onChange counts as empty.
        String _onchange = (ditem == null || ditem.getOnChange() == null)? "" : ditem.getOnChange();
        // Matches the text "submit" anywhere in the handler.
        if (StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * init に書き出す ChangeSelectMethod を呼び出すコード
   * @param sb 書き出し先
   */
  protected void gInit_changeSelectMethod(StringBuilder sb) {
    // Nothing is written without registered methods.
    int size = this.changeSelectMethodMap.size();
    if (size == 0) {
      return;
    }

    // Loops over every form on the page and calls each method with it.
    sb.append("  ");
    sb.append("var f = document.forms;");
    sb.append(CR);
    sb.append("  ");
    sb.append("for (var i=0; i<f.length; i++) {");
    sb.append(CR);
    Iterator<String> it = changeSelectMethodMap.keySet().iterator();
    while (it.hasNext()) {
      String methodname = it.next();
      ChangeSelectMethod csm = changeSelectMethodMap
          .get(methodname);
      // Plain methods are called once per form; container methods once per counted row.
      if (!csm.isContainer) {
        sb.append("    ");
        sb.append(methodname);
        sb.append("(f[i]);");
        sb.append(CR);
      } else { // Nested labels in container
        // The label pair gives the name prefix and suffix counted by gCallFuncInContainer.
        gCallFuncInContainer(methodname, csm.labelid, csm.labelid2,
                             sb, "f[i]");
      }
    }
    sb.append("  ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
  }

  /**
   * init に書き出す setListeners を呼び出すコード
   * @param sb 書き出し先
   */
  protected void gInit_setListeners(StringBuilder sb, String tab) {
    // Returns for a null type and for any type other than insert, update, copy, showList and
    // download.
    if (this.actiontype == null ||
        !"insert".equals(this.actiontype) &&
        !"update".equals(this.actiontype) &&
        !"copy".equals(this.actiontype) &&
        !"showList".equals(this.actiontype) &&
        !"download".equals(this.actiontype)) {
      return;
    }
    // Uses the same item selection as gUpdateContent, so the call is written only when
    // setListeners will exist.
    List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.
            getIncludedModelitemInUpdateContent(this.project, this.cmodel));
    if (sitem_list.size() == 0) {
      return;
    }
    // An empty trigger set means no update-content listeners are generated.
    Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(
            this.project, this.cmodel, this.action, sitem_list);
    if (callsrc_sitem_set.size() == 0) {
      return;
    }

    // The call is guarded in case setListeners is not defined on the page.
    sb.append(tab).append("if (window.setListeners) {").append(CR);
    sb.append(tab).append("  setListeners();").append(CR);
    sb.append(tab).append("}").append(CR);
  }

  /**
   * 入力項目の不活性化を制御するcreateCtrlDisableManager()呼び出しを書き出す
   * createCtrlDisableManager()は不活性化制御が存在するときのみ書き出される
   * @param sb 書き出し先
   */
  protected void gInit_createDisableCtrlManager(StringBuilder sb, String tab) {
    // Disable control applies to insert, update and copy actions and to any action with an update
    // list.
    if (!"insert".equals(this.actiontype) &&
        !"update".equals(this.actiontype) &&
        !"copy".equals(this.actiontype) &&
        !(this.action != null && this.action.getUpdatelist())) {
      return;
    }
    // Builds dcmMap as a side effect; this method runs both from gInit() and from the
    // update-content response handler.
    createDcmMap();
    if (dcmMap.size() == 0) {
      return;
    }

    sb.append(tab).append("createCtrlDisableManager();").append(CR);
  }

  /**
   * 入力項目の不活性化ルールのmapを作成する
   */
  protected void createDcmMap() {
    // For each data item of the action, every constraint of every item in the store model behind
    // the data item's presentation model is added.
    Optional.ofNullable(AppSchemaUtil.getDataitems(this.action))
        .map(Arrays::stream).orElse(Stream.empty())
        .forEach(d -> {
          // The body panel holding the item's display definition may belong to another action's
          // presentation.
          Panel bodyPanel = getBodyPanelIncludeConstraintItem(d);
          // The data item's idref names its presentation model.
          Model presentationModel = AppSchemaUtil.getModel(project, d.getIdref());
          // Models, items or constraints that are missing are skipped by the Optional chain.
          Optional.ofNullable(getStoreModelIncludeConstraintItem(presentationModel))
              .ifPresent(m -> Optional.ofNullable(AppSchemaUtil.getModelitem(m))
                  .map(Arrays::stream).orElse(Stream.empty())
                  .forEach(i -> Optional.ofNullable(AppSchemaUtil.getConstraint(i))
                      .filter(c -> c != null && c.length > 0)
                      .map(Arrays::stream).orElse(Stream.empty())
                      .forEach(c -> addContstraint(presentationModel, i, c, bodyPanel))));
        });
  }

  /**
   * 制約の存在する項目を含むモデルを取得する
   * idref が _l で終わる場合はそれを除いた ID のモデルを取得する
   * @param presentationModel プレゼンテーションモデル
   * @return 制約の存在するモデル
   */
  protected Model getStoreModelIncludeConstraintItem(Model presentationModel) {
    // Reads the presentation model's idref attribute; the store model is found under it.
    String id = presentationModel.getIdref();
    // A list idref such as "order_l" loses its "_l" to give "order".
    if (StringUtils.endsWith(id, "_l")) {
      id = StringUtils.substringBeforeLast(id, "_l");
    }
    return AppSchemaUtil.getModel(project, id);
  }

  /**
   * 制約の存在する項目が含まれているボディパネルを取得する
   * @param dataitem データ項目
   * @return 制約の存在する項目が含まれているボディパネル
   */
  protected Panel getBodyPanelIncludeConstraintItem(Dataitem dataitem) {
    // By default the display items come from this screen's presentation.
    Presentation targetPresentation = this.presentation;
    // A data item tied to another action uses that action's first presentation.
    if (StringUtils.isNotBlank(dataitem.getActionid())) {
      Action targetAction = AppSchemaUtil.getAction(project, dataitem.getActionid());
      Presentation[] presentations = AppSchemaUtil.getPresentation(project, targetAction);
      if (presentations != null && presentations.length > 0) {
        // Without presentations the current one stays in use.
        targetPresentation = presentations[0];
      }
    }
    return AppSchemaUtil.findBodyPanel(targetPresentation);
  }

  /**
   * 制約をマップに追加する
   * @param presentationModel プレゼンテーションモデル
   * @param modelitem モデル項目
   * @param constraint 制約指定
   * @param bodyPanel ボディパネル
   */
  protected void addContstraint(Model presentationModel, Modelitem modelitem,
                              Constraint constraint, Panel bodyPanel) {
    // Items with no display item in the body panel get no disable control.
    Displayitem displayitem = AppSchemaUtil.findDisplayitem(bodyPanel.getContent(),
                                                            modelitem.getName());
    if (displayitem == null) {
      return;
    }
    String itemname;
    // The name helper differs between CSS layouts and the other layout, so the generated names
    // match the rendered inputs.
    if (AppSchemaUtil.isCSSLayout(this.presentation)) {
      itemname = ThBodyGeneratorDisplayitem_update.getCheckboxREName(
          this.project, modelitem, presentationModel, displayitem);
    } else {
      itemname = JspBodyGeneratorDisplayitem_update.getCheckboxREName(
          this.project, modelitem, presentationModel, displayitem);
    }
    // 制約をセットする（共通）
    if ("date".equals(modelitem.getType()) || "dateTime".equals(modelitem.getType())
        || "time".equals(modelitem.getType()) || "file".equals(displayitem.getType())) {
      // Date, time and file inputs may render as several controls and need their own handling.
      addDateTimeFileContstraint(presentationModel, modelitem, constraint, displayitem, itemname);
    } else {
      // Other items add the control under the computed name.
      addDisableCtrl(constraint, presentationModel, itemname);
    }
    // 参照フィールド系の場合、参照関連の制約をセットする
    if ("storeref".equals(modelitem.getType()) || "masterref".equals(modelitem.getType())) {
      // Reference items also disable their related buttons.
      addRelationContstraint(presentationModel, modelitem, constraint, displayitem);
    } else if ("zipcode".equals(displayitem.getType())) {
      // Zipcode items also disable their lookup button "btnZipcode_<name>".
      addDisableCtrl(constraint, presentationModel, "btnZipcode_"+modelitem.getName());
    }
  }

  /**
   * 日時・ファイルの制約を追加する
   * @param presentationModel プレゼンテーションモデル
   * @param modelitem 画面項目
   * @param constraint 制約
   * @param displayitem 入力項目定義
   * @param itemname 画面項目名
   */
  protected void addDateTimeFileContstraint(Model presentationModel, Modelitem modelitem,
                                            Constraint constraint, Displayitem displayitem, String itemname) {
      // Select-input date and time fields render as separate controls, which must all be disabled
      // together.
      String selectinput;
      // プレゼンテーションモデルから対応する項目を取得
      Modelitem pmodelitem = AppSchemaUtil.getModelitem(modelitem.getName(), presentationModel);
      // Without a matching presentation item no select input is assumed.
      if (pmodelitem != null) {
        selectinput = pmodelitem.getSelectinput();
      } else {
        selectinput = null;
      }
      // Only non-CSS layouts split the input into separate select controls.
      if (!AppSchemaUtil.isCSSLayout(this.presentation) && StringUtils.isNotBlank(selectinput)) {
        // With keep set the main control is not disabled, only its select parts.
        if (!constraint.getKeep()) {
          addDisableCtrl(constraint, presentationModel, itemname);
        }
        // Each select part gets the same constraint.
        for (String selectinputName : ThBodyGenerator.getSelectinputItemName(itemname, selectinput)) {
          addDisableCtrl(constraint, presentationModel, selectinputName);
        }
      } else {
        // CSS layouts and inputs without select parts use the single control name.
        addDisableCtrl(constraint, presentationModel, itemname);
      }
  }

  /**
   * 参照フィールドの制約を追加する
   * @param presentationModel プレゼンテーションモデル
   * @param modelitem 画面項目
   * @param constraint 制約
   * @param displayitem 入力項目定義
   */
  protected void addRelationContstraint(Model presentationModel, Modelitem modelitem,
                                        Constraint constraint, Displayitem displayitem) {
      // The relation type decides which button accompanies the field.
      Relation relation = AppSchemaUtil.getRelation(modelitem);
      String relationType = AppSchemaUtil.getRelationType(relation, project);
      // The Th-style name attribute is the base of the button ids.
      String targetName = AppSchemaUtil.createNameAttribute_th(this.project, modelitem.getName(), presentationModel, true);
      String btnId = null;
      // ポップアップ参照styleの場合はボタンの制御も追加する
      if ("search".equals(AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(modelitem), this.project))) {
        // Popup search style gets "btn_" plus the name.
        btnId = "btn_"+targetName;
      } else if ("check".equals(relationType) && "search".equals(relation.getUi())) {
        // A check relation with search UI gets a button id built from the model id and the display
        // value name with the counter placeholder.
        btnId = "btn_" + ThBodyGenerator.createNameAttributeValue_id(presentationModel.getId(),
                                                                     ThBodyGenerator.createValueOfName(displayitem, modelitem, "${__position.count}"));
      }
      // The button is added only when one applies.
      if (StringUtils.isNotBlank(btnId)) {
        addDisableCtrl(constraint, presentationModel, btnId);
      }
      // Items with a clear button also disable it.
      if (displayitem.getClear()) {
        // For child items the row-and-id suffix is removed so the clear button id matches.
        if (AppSchemaUtil.hasChildPart(displayitem.getName())) {
          targetName = StringUtils.replace(targetName, "_005b1_005d_002f_0040id", "");
        }
        addDisableCtrl(constraint, presentationModel, "btnClear_"+targetName);
      }
  }

  /**
   * 入力項目の不活性化を制御するcreateCtrlDisableManager()メソッドを作成する
   */
  protected String gCreateDisableCtrlManager() {
    // Nothing is written when no constraint produced a manager.
    if (dcmMap.size() == 0) {
      return "";
    }

    // These flags decide the variable declarations and the before-submit hook written around the
    // manager code.
    boolean isSrcTargetContainerItem = false;
    boolean isKeepValue = false;
    boolean isSrcNodeReadonly = false;
    StringBuilder sb = new StringBuilder();
    StringBuilder dcmJsCode = new StringBuilder();

    sb.append("function createCtrlDisableManager() {").append(CR);
    // The managers are created inside dojo ready, so the queried elements exist.
    sb.append("  ").append("require([\"dojo/aspect\", \"dojo/dom\", \"dojo/query\", \"dojo/ready\"], function(aspect, dom, query, ready) {").append(CR);
    sb.append("    ").append("ready(function() {").append(CR);
    // The tracking set is declared once for all update-list managers.
    if (this.action.getUpdatelist()) {
      sb.append("      ").append("var srcCtrlNameSet;").append(CR);
    }
    // Managers are numbered from 1 in dcmMap key order.
    int count = 1;
    Iterator<String> it = dcmMap.keySet().iterator();
    while (it.hasNext()) {
      String key = it.next();
      DisableCtrlManager dcm = dcmMap.get(key);
      // Writes each manager's code and collects the flags at the same time.
      dcmJsCode.append(dcm.getJavaScriptCode(String.valueOf(count++)));
      if (dcm.isContainerItem) {
        isSrcTargetContainerItem = true;
      }
      if (dcm.isKeepValue()) {
        isKeepValue = true;
      }
      // A readonly source is queried by id, so the id tracking variable must be declared.
      if (dcm.ditem != null && dcm.ditem.getReadonly()) {
        isSrcNodeReadonly = true;
      }
    }
    // 変数宣言
    if (isSrcTargetContainerItem) {
      // "var name;" or "var name, id;" declares the variables used by getJavaScriptCodeContainer.
      sb.append("      ").append("var name");
      if (isSrcNodeReadonly) {
          sb.append(", id");
      }
      sb.append(";").append(CR);  // "var name;" or "var name, id;"
    }
    // JavaScriptコード作成
    sb.append(dcmJsCode.toString());
    // 必ずsubmitする不活性項目の処理
    if (isKeepValue) {
        // Added once when any manager keeps its value.
        sb.append(gKeepValueDisableCtrlBeforeSubmit());
    }
    sb.append("    ").append("});").append(CR);
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR).append(CR);

    return sb.toString();
  }

  /**
   * 必ずsubmitする不活性項目の処理
   * @return 処理コード
   */
  protected String gKeepValueDisableCtrlBeforeSubmit() {
    // The form id is the action's "_p" form.
    String formName = JspPanelContentBase.createActionId(this.action, this.action.getIdref()) + "_p";
    StringBuilder sb = new StringBuilder();
    sb.append(CR);
    // Returns early when the form is not on the page.
    sb.append("      ").append("var form = dom.byId(\"").append(formName).append("\");").append(CR);
    sb.append("      ").append("if (!form) {").append(CR);
    sb.append("        ").append("return;").append(CR);
    sb.append("      ").append("}").append(CR);
    // Runs before the form's submit method.
    sb.append("      ").append("aspect.before(form, \"submit\", function() {").append(CR);
    // For the SENDACTION button, a SENDACTION name starting with action_Clear, or a hidden
    // action_Clear input, doSubmit runs with validation skipped, which also runs
    // enableWidgetsOnSubmit when that was generated.
    sb.append("        ").append("if (form.SENDACTION && form.SENDACTION.name && (form.SENDACTION.name === \"SENDACTION\" ||").append(CR);
    sb.append("            ").append("form.SENDACTION.name.lastIndexOf(\"action_Clear\", 0) === 0) ||").append(CR);
    sb.append("            ").append("document.querySelector(\"input[type='hidden'][name^='action_Clear']\")) {").append(CR);
    sb.append("          ").append("doSubmit(form, true);").append(CR);
    sb.append("        ").append("}").append(CR);
    sb.append("      ").append("});").append(CR);

    return sb.toString();
  }

  /**
   * init に書き出すTabManager作成コード
   * @param sb 書き出し先
   */
  protected void gInit_createTabManager(StringBuilder sb, String tab) {
    // Uses the same test as gCreateTabManager and gInit_tabSettings, so the call, its argument and
    // the function exist together.
    if (!isTabLayoutUsed()) {
      return;
    }

    // tabSettings was declared earlier in init by gInit_tabSettings.
    sb.append(tab).append("createTabManager(tabSettings);").append(CR);
  }

  /**
   * TabManager作成メソッドを作成する
   */
  protected String gCreateTabManager() {
    // Written only when init also calls it.
    if (!isTabLayoutUsed()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    sb.append("function createTabManager(tabSettings) {").append(CR);
    // The TabManager module is loaded and its init runs when the page is ready.
    sb.append("  ").append("require([\"dojo/ready\", \"wagby/TabManager\"], function(ready, TabManager) {").append(CR);
    sb.append("    ").append("ready(function() {").append(CR);
    sb.append("      ").append("(new TabManager(tabSettings)).init();").append(CR);
    sb.append("    ").append("});").append(CR);
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR);

    return sb.toString();
  }

  /**
   * タブレイアウト（タブ項目が設定されてる）画面か判定
   * @return true: タブレイアウトで使用
   */
  protected boolean isTabLayoutUsed() {
    // Returns false without an action.
    if (this.action == null) {
      return false;
    }
    // Tabs are supported on insert, update, copy and show screens only.
    if (!"insert".equals(this.action.getType()) &&
        !"update".equals(this.action.getType()) &&
        !"copy".equals(this.action.getType()) &&
        !"show".equals(this.action.getType())) {
      return false;
    }
    // The action's model decides whether tabs are used.
    return AppSchemaUtil.isTablayoutUsed(this.action.getIdref(), this.project);
  }

  /**
   * Focuses the first item flagged focusFirstElement, or falls back to focusFirstElement() when
   * the presentation enables it.
   */
  private void gInit_focusFirstElement(StringBuilder sb, String tab) {
    String labelid = null;
    if (this.pmodel != null) {
      // The first flagged item in the model's order wins.
      for (IModelChoice o : this.pmodel.getContent()) {
        if (o instanceof Modelitem) {
          Modelitem p_mitem = (Modelitem) o;
          Displayitem ditem = AppSchemaUtil.getDisplayitem(p_mitem.getName(),
                                                           this.presentation);
          // Items without a display item are skipped.
          if (ditem != null && ditem.getFocusFirstElement()) {
            labelid = AppSchemaUtil.createNameAttribute(this.project, p_mitem.getName(),
                                                        this.pmodel);
            // Container items focus the element of row 1.
            if (labelid.indexOf("${__position.count}") > 0) {
              labelid = StringUtil.replace(labelid, "${__position.count}", "1");
            }
            break;
          }
        }
      }
    }

    // Without a flagged item the fallback is used only when the presentation enables it;
    // presentation must be set here.
    if (labelid == null) {
      // Writes the fallback call.
      if (this.presentation.getEnableFocusFirstElement()) {
        sb.append(tab).append("focusFirstElement();").append(CR);
      } else {
        return;
      }
    } else {
      // The generated code focuses the element if present and otherwise falls back.
      sb.append(tab).append("var e = document.getElementById('").append(labelid).append("');").append(CR);
      sb.append(tab).append("if (e != null) {").append(CR);
      sb.append(tab).append("  ").append("e.focus();").append(CR);
      sb.append(tab).append("} else {").append(CR);
      sb.append(tab).append("  ").append("focusFirstElement();").append(CR);
      sb.append(tab).append("}").append(CR);
    }
  }


  /**
   * Writes a loop that counts the form elements whose names start with label1 and end with label2,
   * then calls the method with the form and each position from 1 to the count.
   */
  private void gCallFuncInContainer(String methodname, String label1,
                                    String label2, StringBuilder sb,
                                    String formvariable) {
    sb.append("    ");
    // The counter is named after the method, so calls for several methods in one function do not
    // collide.
    sb.append("var count_"+methodname+" = 1;");
    sb.append(CR);

    sb.append("    ");
    // The JavaScript form length is its number of elements.
    sb.append("for (var j=0; j<"+formvariable+".length; j++) {");
    sb.append(CR);
    sb.append("      ");
    sb.append("var e = "+formvariable+".elements[j];");
    sb.append(CR);
    sb.append("      ");
    // Uses the endsWith helper emitted with doSubmit.
    sb.append("if (e.name != null && e.name.indexOf(\""+label1+"\") == 0 && ");
    sb.append("endsWith(e.name, \""+label2+"\"))");
    sb.append(CR);
    sb.append("        ");
    // The counter starts at 1, so two matching elements give 3.
    sb.append("count_"+methodname+"++;");
    sb.append(CR);

    sb.append("    ");
    sb.append("}");
    sb.append(CR);

    sb.append("    ");
    // With a count of 3 the loop calls the method for positions 1, 2 and 3.
    sb.append("for (var pos=1; pos<count_"+methodname+"+1; pos++) {");
    sb.append(CR);
    sb.append("      ");
    sb.append(methodname);
    sb.append("("+formvariable+", pos);");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
  }

  /**
   * テンプレートから updateContent (empty) を作成する
   * @return 生成されたJavaScript
   */
  protected String gUpdateContent_empty() {
    // Used when no update-content code applies.
    StringBuilder sb   = new StringBuilder();
    String templatefilename = JavaScriptManager.TemplatefilenameBase
        + "__javascript_updateContent_empty.html";
    FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
    sb.append(tplman.getResult());

    return sb.toString();
  }

  /**
   * Reads the project's changeAjaxElement flag; false without an environment.
   */
  private boolean isChangeAjaxElement() {
    boolean isChangeAjaxElement = false;
    Environment env = this.project.getEnvironment();
    if (env != null) {
      isChangeAjaxElement = env.getChangeAjaxElement();
    }
    return isChangeAjaxElement;
  }

	//======================================
	// updateContent関連
	//======================================

	public static Set<String> getCallsrcSitemSet(Project project, Model cmodel, Action action, List<Modelitem> sitem_list) {

		// Computes the model item names whose change must trigger updateContent: visible items
		// contribute their dependencies, hidden items join later only when a dependency names
		// them, reload-needing suggest items and onChange-submit items are removed.
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);

		// Hidden items are held back here instead of being expanded.
		ArrayList<Modelitem> hidden_sitem_list = new ArrayList<Modelitem>();
		Model targetmodel = cmodel;
		// Update lists read their items from the "_ulp" model of the store model.
		boolean isUpdateList = (action != null) ? action.getUpdatelist() : false;
		if (isUpdateList) {
			// The "_ulp" model id is the store model id plus "_ulp".
			targetmodel = AppSchemaUtil.getModel(project, AppSchemaUtil.getStoreModel(cmodel).getId() + "_ulp");
		}

		Iterator<Modelitem> sitem_ite = sitem_list.iterator();
		HashSet<String> callsrc_sitem_set = new HashSet<String>();
		while (sitem_ite.hasNext()) {

			Modelitem sitem = sitem_ite.next();
			String mitemname = sitem.getName();

			// Condition models are checked against the presentations' display conditions.
			if (cmodel.getType().equals("condition")) {
				boolean isHidden = true;

				// The item counts as visible if any presentation shows it without hiding it.
				for (Presentation presentation : presentations) {

					Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
					if (displaycondition != null) {

						// A modern calendar takes its condition from the related showList action.
						if ("modernCalendar".equals(displaycondition.getType())) {
							displaycondition = getModernCalendarviewCondition(project, action);
						}

						// An item without a display item stays hidden.
						Displayitem ditem = AppSchemaUtil.getDisplayitem(mitemname, displaycondition);
						if (ditem != null && !AppSchemaUtil.isHiddenDisplayitem(ditem)) {
							isHidden = false;
							break;
						}
					}
				}
				// Hidden items wait for the fixpoint loop below.
				if (isHidden) {
					hidden_sitem_list.add(sitem);
					continue;
				}
			} else {
				// For other models an item counts as visible when a display item is not hidden or
				// when it is a restrict item.
				boolean isHidden = true;
				for (Presentation presentation : presentations) {

					// Each presentation may hold several display items for the item.
					List<Displayitem> ditems = AppSchemaUtil.getDisplayitemList(mitemname, presentation, targetmodel);
					for (Displayitem ditem : ditems) {
						// A hidden display item still counts when the item is referenced by a
						// restrict setting.
						if ((ditem != null) && (!AppSchemaUtil.isHiddenDisplayitem(ditem) || isRestrictItem(targetmodel, sitem))) {
							isHidden = false;
							break;
						}
					}
					if (!isHidden) {
						break;
					}
				}

				if (isHidden) {
					hidden_sitem_list.add(sitem);
					continue;
				}
			}

			// Adds the names this item depends on.
			addCallsrcSitem(project, targetmodel, callsrc_sitem_set, sitem);
		}

		// Repeats until a pass adds nothing.
		boolean isChangeCallsrcSitemSet;
		// For example, visible A's autocalc refers to hidden B, so B's name enters the set; the
		// next pass finds B in the list, expands B's own dependencies and removes it, and another
		// pass runs because the set changed.
		do {//入れ子でフラグが変化しるので
			isChangeCallsrcSitemSet = false;
			Iterator<Modelitem> hidden_sitem_it = hidden_sitem_list.iterator();
			// An item whose name is not yet in the set stays in the list and is not expanded.
			// Each processed item is removed, so the loop ends once a pass expands nothing.
			while (hidden_sitem_it.hasNext()) {
				Modelitem hidden_sitem = hidden_sitem_it.next();
				if (callsrc_sitem_set.contains(hidden_sitem.getName())) {
					hidden_sitem_it.remove();
					addCallsrcSitem(project, targetmodel, callsrc_sitem_set, hidden_sitem);
					isChangeCallsrcSitemSet = true;
				}
			}
		} while (isChangeCallsrcSitemSet);

		//再読み込みが必要なサジェスト項目を除外する
		Set<String> needsReloadSuggestItems = new HashSet<>();
		// Suggest items that stay in the set; onChange submit does not remove them below.
		List<String> suggestItems = new ArrayList<String>();

		// Names in the set may come from dependencies and have no matching item in sitem_list.
		for (String itemName : callsrc_sitem_set) {
			Modelitem sitem = null;
			// Finds the model item for the name by a linear search.
			for (Modelitem mitem : sitem_list) {
				if (itemName.equals(mitem.getName())) {
					sitem = mitem;
					break;
				}
			}

			// Only suggest items are considered for removal here.
			if (AppSchemaUtil.isMitemSuggest(sitem, project)) {

				// The reference lookups use the store model of the condition or item model.
				Model refmodel = AppSchemaUtil.getModel(project, AppSchemaUtil.getStoreModel(cmodel).getId());

				Modelitem __refitem = null;

				// A child item paired with a child reference item keeps its suggest behaviour.
				Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(refmodel, sitem);
				if (refitems != null) {
					for (int k = 0; k < refitems.length; k++) {
						// Both names must have a child part to count as a pair.
						if (AppSchemaUtil.hasChildPart(sitem.getName())
								&& AppSchemaUtil.hasChildPart(refitems[k].getName())) {
							__refitem = refitems[k];
							break;
						}
					}
				}

				// A suggest item that needs a reload and has no paired child reference item is
				// removed.
				if (AppSchemaUtil.needsReload(project, refmodel, sitem) && (__refitem == null)) {
					needsReloadSuggestItems.add(itemName);
				} else {
					suggestItems.add(itemName);
				}
			}

		}

		// Removed after the loop, so the set is not changed while it is iterated.
		callsrc_sitem_set.removeAll(needsReloadSuggestItems);

		// Items whose onChange submits the form refresh by submitting and need no update call,
		// unless they are suggest items.
		Iterator<String> callsrc_sitem_ite = callsrc_sitem_set.iterator();
		while (callsrc_sitem_ite.hasNext()) {
			String callsrc_sitem_name = callsrc_sitem_ite.next();
			for (Presentation presentation : presentations) {

				Displayitem ditem = AppSchemaUtil.getDisplayitem(callsrc_sitem_name, presentation);
				// A missing display item or onChange counts as empty.
				String _onchange = ((ditem != null) && (ditem.getOnChange() != null)) ? ditem.getOnChange() : "";
				// The text "submit" anywhere in the handler counts.
				if (StringUtils.isNotBlank(_onchange)
					&&	StringUtils.contains(_onchange, "submit")
					&& !suggestItems.contains(callsrc_sitem_name)) {
					callsrc_sitem_ite.remove();
					break;
				}
			}
		}

		return callsrc_sitem_set;
	}

	/**
	* restrict/restrictparamで参照する項目がモデルに存在するかを調べる
	*/
	private static boolean isRestrictItem(Model cmodel, Modelitem sitem) {
		// Only storeref items can carry restrict settings.
		if ("storeref".equals(sitem.getType())) {
			Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
			if (rel != null) {

				// The restrict attribute names an item that filters this one; it counts when that
				// item is in the model.
				String restrict = rel.getRestrict();

				if (restrict != null) {
					Modelitem restrict_sitem = AppSchemaUtil.getModelitem(restrict, cmodel);

					if (restrict_sitem != null) {
						return true;
					}
				}

				// Any restrict param whose source item is in the model also counts.
				Restrictparamlist paramlist = rel.getRestrictparamlist();

				if (paramlist != null) {
					for (Restrictparam param : paramlist.getRestrictparam()) {
						String src = param.getSource();

						Modelitem restrict_sitem = AppSchemaUtil.getModelitem(src, cmodel);

						if (restrict_sitem != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Adds to the set every name whose change affects sitem: autocalc references, the related item
	 * of a ref relation, restrict sources, the suggest item itself, and the related items of ref
	 * relations among the names already present.
	 */
	private static void addCallsrcSitem(Project project, Model cmodel, HashSet<String> callsrc_sitem_set, Modelitem sitem) {
		// Autocalc references are added by AppSchemaUtil directly into the set.
		Autocalc autocalc = AppSchemaUtil.getAutocalc(sitem);
		if (autocalc != null) {
			AppSchemaUtil.setAutocalcReferenceModelitemName(project, cmodel, autocalc, callsrc_sitem_set);
		}

		// A ref relation's related item is added unless it needs a reload.
		if ("storeref".equals(sitem.getType())) {
			Relation relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (relation != null) {
				String relateditem_mitem_name = relation.getRelateditem();
				Modelitem refsrc_sitem = AppSchemaUtil.getModelitem(relateditem_mitem_name, cmodel);
				// Items needing a reload are left out of the set.
				if (refsrc_sitem != null && !AppSchemaUtil.needsReload(project, cmodel, refsrc_sitem)) {
					callsrc_sitem_set.add(refsrc_sitem.getName());
				}
			}
		}

		// Restrict sources matter only for storeref items that exist in the target model.
		if ("storeref".equals(sitem.getType())
			&& (AppSchemaUtil.getModelitem(sitem.getName(), cmodel) != null)) {
			Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
			if (rel != null) {

				String restrict = rel.getRestrict();

				if (restrict != null) {
					Modelitem restrict_sitem = AppSchemaUtil.getModelitem(restrict, cmodel);

					if (restrict_sitem != null) {
						callsrc_sitem_set.add(restrict_sitem.getName());
					}
				}

				Restrictparamlist paramlist = rel.getRestrictparamlist();

				if (paramlist != null) {
					for (Restrictparam param : paramlist.getRestrictparam()) {
						String src = param.getSource();

						Modelitem restrict_sitem = AppSchemaUtil.getModelitem(src, cmodel);

						if (restrict_sitem != null) {
							callsrc_sitem_set.add(restrict_sitem.getName());
						}
					}
				}

			}
		}

		// Suggest items trigger updates themselves.
		if (AppSchemaUtil.isMitemSuggest(sitem, project)) {
			callsrc_sitem_set.add(sitem.getName());
		}

		// Related items are collected in a separate list and added after the loop, because adding
		// to the set while iterating it would throw.
		List<String> list = null;

		// Scans every name now in the set, including names added by earlier calls.
		for (String s : callsrc_sitem_set) {

			// The suffixes "#id", "#content" and "#array" are stripped to find the item: "dept#id"
			// gives "dept".
			if (s.endsWith("#id")) {
				s = s.substring(0, s.length() - "#id".length());
			} else if (s.endsWith("#content")) {
				s = s.substring(0, s.length() - "#content".length());
			} else if (s.endsWith("#array")) {
				s = s.substring(0, s.length() - "#array".length());
			}

			// Names that are not items of the model are skipped.
			Modelitem _mitem = AppSchemaUtil.getModelitem(s, cmodel);

			if (_mitem == null) {
				continue;
			}

			// A ref relation with a related item adds that item.
			Relation _rel = AppSchemaUtil.getRelationTypeIsRef(_mitem);
			if (_rel != null && _rel.getRelateditem() != null) {
				if (list == null) {
					list = new ArrayList<String>();
				}

				list.add(_rel.getRelateditem());
			}
		}

		// Added after the iteration has finished.
		if (list != null) {
			callsrc_sitem_set.addAll(list);
		}

	}

	/**
	 * Finds the display condition of the showList action that a calendar view belongs to; null
	 * when any piece is missing.
	 */
	private static Displaycondition getModernCalendarviewCondition(Project project, Action action) {
		if (project == null || action == null) {
			return null;
		}

		// The showList action id is the calendar action id up to "Calendarview": "xCalendarview"
		// gives "x".
		String showListActionId = StringUtils.substringBefore(action.getId(), "Calendarview");
		Action showListAction = AppSchemaUtil.getAction(project, showListActionId);
		if (showListAction == null) {
			return null;
		}

		Presentation[] presentations = AppSchemaUtil.getPresentation(project, showListAction);
		if (presentations == null || presentations.length == 0) {
			return null;
		}

		// The first presentation with a display condition wins.
		for (Presentation presentation : presentations) {
			Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
			if (displaycondition != null) {
				return displaycondition;
			}
		}

		return null;
	}

	/**
	 * Writes the update-content machinery or the empty template. The real code is written only for
	 * insert, update, copy, showList and download actions whose trigger set is not empty.
	 */
	protected String gUpdateContent() {
		StringBuilder sb = new StringBuilder();

		// Other action types and a missing type get the empty template.
		if ((actiontype == null)
				|| !("insert".equals(actiontype) || "update".equals(actiontype) || "copy".equals(actiontype)
						|| "showList".equals(actiontype) || "download".equals(actiontype))) {
			return gUpdateContent_empty();
		}

		// The items that take part in update content.
		List<Modelitem> sitem_list = Arrays.asList(
				AppSchemaUtil.getIncludedModelitemInUpdateContent(project, cmodel));
		if (sitem_list.size() == 0) {
			return gUpdateContent_empty();
		}

		// Shares the trigger computation with gInit_setListeners.
		Set<String> callsrc_sitem_set = getCallsrcSitemSet(project, cmodel, action, sitem_list);

		if (callsrc_sitem_set.size() == 0) {
			return gUpdateContent_empty();
		}

		sb.append("");
		// A top-level var line, moved to the top of the file by balanceGeneratedCode.
		sb.append("var updateContent_text;");
		sb.append(CR);
		sb.append(CR);

		// The environment flag adds the background-colour functions and changes the value
		// template.
		boolean isChangeAjaxElement = isChangeAjaxElement();
		// Also returns the reference item found while writing the name tests, used by the colour
		// and response code.
		Modelitem __refitem = gUpdateContent_updateContent(sb, callsrc_sitem_set, isChangeAjaxElement);
		sb.append(CR);

		// With the flag the update indicator, error handler and colour functions are written;
		// without it, an empty error handler.
		if (isChangeAjaxElement) {
			gUpdateContent_changeUpdateBgcolor(sb);
			sb.append(CR);

			gUpdateContent_failedUpdateContentHttpRequest(sb);
			sb.append(CR);

			gUpdateContent_setBgcolor(sb, sitem_list, __refitem);
			sb.append(CR);
		} else {
			// The empty handler keeps the function name defined.
			gUpdateContent_failedUpdateContentHttpRequest_empty(sb);
			sb.append(CR);
		}

		// Picks the first insert or update presentation, or else the first show presentation.
		Presentation targetPresentation = null;
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		for (Presentation presentation : presentations) {
			String idref = presentation.getIdref();
			if (idref.startsWith("insert") || idref.startsWith("update")) {
				targetPresentation = presentation;
				break;
			}
		}
		if (targetPresentation == null) {
			for (Presentation presentation : presentations) {
				String idref = presentation.getIdref();
				if (idref.startsWith("show")) {
					targetPresentation = presentation;
					break;
				}
			}
		}

		// Writes the autocomplete toggle function when needed; the result tells the response
		// handler to wrap its updates with it.
		boolean isNeedIgnoreAutocompleteForSearchItemChangeEvent = gIgnoreAutocompleteForSearchItemChangeEvent(sb, sitem_list, presentation);

		// The main response handler, passed the screen's presentation field.
		gUpdateContent_setResponseXMLContent(sb, sitem_list, __refitem, presentation, isNeedIgnoreAutocompleteForSearchItemChangeEvent);

		sb.append(CR);

		// The original-value array and per-id colour function are needed only with the flag.
		if (isChangeAjaxElement) {
			gUpdateContent_originalArray(sb);
			gUpdateContent_setBgcolor_id(sb);

			sb.append(CR);
		}

		// Fixed helper templates follow, each from its own template file.
		gUpdateContent_setResponseXMLContent_id(sb);
		sb.append(CR);

		gUpdateContent_setResponseXMLContent_value(sb, isChangeAjaxElement);
		sb.append(CR);

		gUpdateContent_setResponseXMLContent_combo(sb);
		sb.append(CR);

		gUpdateContent_setResponseXMLContent_radio(sb);
		sb.append(CR);

		gUpdateContent_setResponseXMLContent_check(sb);
		sb.append(CR);

		gUpdateContent_setResponseXMLContent_search(sb);
		sb.append(CR);

		// The listener setup receives the trigger set for its extra checks.
		gUpdateContent_setListeners(sb, callsrc_sitem_set);
		sb.append(CR);

		gUpdateContent_setListeners_updateContent(sb);
		sb.append(CR);

		// Declares the handler variable that gInit_createEnter2TabHandler assigns; as a top-level
		// var line it is moved to the top of the file.
		if (isExistsEnter2TabSetting()) {
			sb.append("").append("var enterKeyHandler;").append(CR);
		}

		return sb.toString();
	}

	/**
	 * Fills the updateContent template with the element-name tests, the disabled check and the
	 * flag.
	 */
	private Modelitem gUpdateContent_updateContent(StringBuilder sb, Set<String> callsrc_sitem_set, boolean isChangeAjaxElement) {
		// The template file name is fixed.
		String templatefilename = TemplatefilenameBase + "__javascript_updateContent.html";
		FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");

		// Sorting makes the generated tests come out in the same order on every run.
		List<String> callsrc_sitem_list = new ArrayList<String>(callsrc_sitem_set);
		Collections.sort(callsrc_sitem_list);

		// The subset of triggers that were registered as not-same-input items.
		List<String> notsameInputValueModelitemList = new ArrayList<String>(callsrc_sitem_list);
		notsameInputValueModelitemList.retainAll(this.notsameInputValueModelitemSet);
		// The extra test is written only when the subset is not empty; the flag placeholder is set
		// to "true" or left empty.
		if (notsameInputValueModelitemList.size() > 0) {
			StringBuilder sb1 = new StringBuilder();
			gCheckElementNameIf(sb1, notsameInputValueModelitemList, "        ", "elem.name");

			// Turns on the template flag for the extra test.
			tplman.setContent("isNotsameInputValueModelitemIfCode", "true");
			tplman.setContent("notsameInputValueModelitemIfCode", sb1.toString());
		} else {
			tplman.setContent("isNotsameInputValueModelitemIfCode", "");
			tplman.setContent("notsameInputValueModelitemIfCode", "");
		}

		// The main if statement on text.name.
		StringBuilder sb2 = new StringBuilder();
		// Keeps the reference item found for multiple items, which the caller passes on.
		Modelitem __refitem = gCheckElementNameIf(sb2, callsrc_sitem_list, "    ", "text.name");
		tplman.setContent("ifCode", sb2.toString());

		// Disabled-element handling written into the template.
		tplman.setContent("checkDisabledCode", gUpdateContentCheckDisabled());

		if (isChangeAjaxElement) {
			tplman.setContent("isChangeAjaxElement", "true");
		} else {
			tplman.setContent("isChangeAjaxElement", "");
		}


		// Turned on before getResult, as in the other templates that receive flag contents.
		tplman.setUseCommandFeature(true);
		sb.append(tplman.getResult());

		return __refitem;
	}


	/**
	 * Writes loop-body code: for input actions with cancelled constraints, elements matching none
	 * of those names are skipped; otherwise every element is skipped with an unconditional
	 * continue.
	 */
	private String gUpdateContentCheckDisabled() {
		StringBuilder csb = new StringBuilder();
		// Only insert, copy and update actions with cancel constraints get the per-name test.
		if (cancelConstraintMap.size() > 0 && (actiontype != null)
				&& (actiontype.startsWith("insert") || actiontype.startsWith("copy") || actiontype.startsWith("update"))) {

			// The row placeholder depends on the layout: the JSP counter normally, the iterStat
			// counter for CSS layouts.
			String loopCountStr = "${__position.count}";
			if (AppSchemaUtil.isCSSLayout(presentation)) {
				loopCountStr = "${iterStat.count}";
			}

			// Names come in sorted key order.
			Iterator<String> it = cancelConstraintMap.keySet().iterator();
			// The flag starts true and is cleared when the element name matches.
			csb.append("            ");
			csb.append("var disabledFlag = true;");
			csb.append(CR);
			// The tests form an if / else if chain.
			boolean isfirst = true;
			while (it.hasNext()) {
				String name = it.next();

				// A repeated name becomes a pattern: "a${__position.count}b" gives /^a\d+b$/,
				// matched with elem.name.match.
				if (StringUtils.contains(name, loopCountStr)) {
					name = StringUtils.replace(name, loopCountStr, "\\d+");
					// Names already starting with "/^" are already patterns and are not wrapped
					// again.
					if (!name.startsWith("/^")) {
						name = "/^" + name + "$/";
					}
				}

				csb.append("            ");
				// The first test opens the chain; later ones continue it with "} else ".
				if (isfirst) {
					isfirst = false;
				} else {
					csb.append("} else ");
				}
				csb.append("if (elem.name");
				// Pattern names are matched; plain names are compared with ==.
				if (StringUtils.startsWith(name, "/") && StringUtils.endsWith(name, "/")) {
					csb.append(".match(").append(name).append(")");
				} else {
					csb.append(" == \"").append(name).append("\"");
				}
				csb.append(") {");
				csb.append(CR);
				csb.append("                ");
				csb.append("disabledFlag = false;");
				csb.append(CR);
			}
			csb.append("            ");
			csb.append("}");
			csb.append(CR);
			csb.append("            ");
			// Elements whose flag stayed true are skipped by the generated continue.
			csb.append("if (disabledFlag) {");
			csb.append(CR);
			csb.append("                ");
			csb.append("continue;");
			csb.append(CR);
			csb.append("            ");
			csb.append("}");
			csb.append(CR);
		} else {
			// Other actions skip every element.
			csb.append("            ");
			csb.append("continue;");
			csb.append(CR);
		}
		return csb.toString();
	}


	/**
	 * Writes one if statement on varname that is true only when the element is none of the listed
	 * items; returns the reference item found for the last multiple item, or null.
	 */
	private Modelitem gCheckElementNameIf(StringBuilder sb, List<String> callsrc_sitem_list, String tab, String varname) {
		{
			// The inner block only scopes its variables.
			Iterator<String> callsrc_sitem_ite = callsrc_sitem_list.iterator();
			boolean isFirst_callsrc_sitem = true;
			// Reset for each multiple item, so the last one decides the result.
			Modelitem __refitem = null;
			while (callsrc_sitem_ite.hasNext()) {
				String callsrc_sitem_name = callsrc_sitem_ite.next();

				// Names come from the condition presentation model.
				String labelid = AppSchemaUtil.createNameAttribute(project, callsrc_sitem_name, cpmodel);
				// The first item opens the statement after a truthiness test on the variable;
				// later items are joined with "&&".
				if (isFirst_callsrc_sitem) {
					sb.append(tab).append("if (").append(varname).append(" && ");
					isFirst_callsrc_sitem = false;
				} else {
					sb.append(" &&");
					sb.append(CR);
					sb.append(tab + "    ");
				}

				// Looked up in the condition model to learn the item's type and multiplicity.
				Modelitem callsrc_sitem = AppSchemaUtil.getModelitem(callsrc_sitem_name, cmodel);

				// Checkbox items need patterns because each box has its own name.
				boolean isCheckbox = AppSchemaUtil.isCheckRelation(callsrc_sitem, project, null);

				// Items inside a repeating container are matched with a pattern where the counter
				// becomes [0-9]+.
				if (labelid.indexOf("${__position.count}") > 0) {
					sb.append("!");
					sb.append(varname);
					sb.append(".match(/^");

					// The counter is replaced before $ is escaped, and ")" is removed, so the
					// per-record placeholder can only be matched afterwards in its form without
					// ")".
					String n_labelid = labelid.replace("${__position.count}", "[0-9]+")
							.replace("$", "\\$").replace(")", "");
					// For checkboxes the per-record placeholder becomes a word pattern.
					if (isCheckbox) {
						n_labelid = n_labelid.replace("${fn:escapeXml(c.id}", "-?\\w+");
					}
					sb.append(n_labelid);
					sb.append("$/)");

				} else if (callsrc_sitem != null && callsrc_sitem.getMultiple()) {
					// Multiple items are matched on their indexed names.
					sb.append("!");
					sb.append(varname);
					sb.append(".match(/^");
					sb.append(labelid.replace("$", "\\$").replace(")", ""));
					// The index between the converted brackets is any number.
					sb.append(StringUtil.convertHtmlIdString("[") + "[0-9]+"
							+ StringUtil.convertHtmlIdString("]"));

					// Searches the model for a child item with a paired child reference item.
					__refitem = null;

					// The labelled break leaves both loops at the first match.
					LOOP: for (IModelChoice imc : cmodel.getContent()) {
						if (imc instanceof Modelitem) {
							Modelitem __mitem = (Modelitem) imc;
							// Only children of this multiple item are considered.
							if (__mitem.getName().startsWith(callsrc_sitem.getName() + "/")) {
								Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(this.smodel,
										__mitem);
								if (refitems != null) {
									for (int k = 0; k < refitems.length; k++) {
										if (AppSchemaUtil.hasChildPart(__mitem.getName())
												&& AppSchemaUtil.hasChildPart(refitems[k].getName())) {
											__refitem = __mitem;
											break LOOP;
										}
									}
								}
							}
						}
					}

					// Without a reference item the name ends with the converted "/@" and
					// "content"; otherwise with "/" and the reference item's child part.
					if (__refitem == null) {
						sb.append(StringUtil.convertHtmlIdString("/@") + "content");
					} else {
						sb.append(StringUtil.convertHtmlIdString("/")).append(
								AppSchemaUtil.getChildPart(__refitem.getName()));
					}

					sb.append("$/)");
				} else if (callsrc_sitem != null && "dateTime".equals(callsrc_sitem.getType())) {
					// Date-time items render as two inputs, so both suffixed names are excluded.
					String name = labelid.replace(")", "");
					// The two names end in "_DateTextBox" and "_TimeTextBox".
					sb.append(varname).append(" != '").append(name).append("_DateTextBox")
							.append("' &&").append(CR).append(tab).append("    ").append(varname)
							.append(" != '").append(name).append("_TimeTextBox").append("'");
				} else if (!isCheckbox) {
					// Plain items are compared for inequality with the label id.
					sb.append(varname);
					sb.append(" != '");
					sb.append(labelid.replace(")", ""));
					sb.append("'");

				} else {
					// Top-level checkbox items match any box of the group by pattern.
					sb.append("!");
					sb.append(varname);
					sb.append(".match(/^");

					// The per-record placeholder, in its form without ")", becomes a word pattern,
					// and a bracketed index pattern has its escape removed.
					String n_labelid = labelid.replace("$", "\\$").replace(")", "")
							.replace("${fn:escapeXml(c.id}", "-?\\w+")
							.replace(StringUtil.convertHtmlIdString("[") + "\\[0-9]+",
									StringUtil.convertHtmlIdString("[") + "[0-9]+");
					sb.append(n_labelid);
					sb.append("$/)");
				}
			}
			// Closes the condition list.
			sb.append(")");
			sb.append(CR);
			return __refitem;
		}
	}

  /**
   * Each of the next methods appends one fixed template unchanged.
   */
  private void gUpdateContent_changeUpdateBgcolor(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_changeUpdateBgcolor.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_failedUpdateContentHttpRequest(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_failedUpdateContentHttpXMLRequest.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_failedUpdateContentHttpRequest_empty(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_failedUpdateContentHttpXMLRequest_empty.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  /**
   * Writes setBgcolor(color, footer), which colours every plain item and every row of child items.
   */
  private void gUpdateContent_setBgcolor(StringBuilder sb, List<Modelitem> sitem_list,Modelitem __refitem) {
    sb.append("");
    // The function is top-level, so callers pass the colour and footer.
    sb.append("function setBgcolor(color, footer) {");
    sb.append(CR);
    Iterator<Modelitem> sitem_ite = sitem_list.iterator();
    while(sitem_ite.hasNext()) {
      Modelitem sitem = sitem_ite.next();
      
      // リレーション(parent,composite,choice)現在中間部の「更新」表記の背景色を変更する方式はとっていない.
      Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
      // Ref-type items are looked up through the related relation.
      if(rel == null) {
        rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel,sitem);
      }
      // Relation items are skipped; their background is not changed.
      if(rel != null) {
        continue;
      }

      // Child items are coloured row by row with the looping writer.
      if(AppSchemaUtil.hasChildPart(sitem.getName())) {
        gUpdateContent_multiple_setBgcolor_id(sb,sitem,0);
        continue;
      }
      
      // Plain items colour their content element and their input.
      String labelid = AppSchemaUtil.createNameAttribute(project,sitem.getName(),cpmodel);
      // Calls setBgcolor_id with the 'content_' id and the input id.
      sb.append("    "); sb.append("setBgcolor_id("); sb.append(CR);
      sb.append("        "); sb.append("'content_" + labelid + "',"); sb.append(CR);
      sb.append("        "); sb.append("'" + labelid + "',"); sb.append(CR);
      sb.append("        "); sb.append("color, footer);"); sb.append(CR);
    }
    // The reference item's related items get one looping block each, indexed by position.
    if(__refitem != null) {
      
      // k numbers the blocks so their generated variables do not clash.
      Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(cmodel,__refitem);
      for(int k=0; k < refitems.length; k++) {
        gUpdateContent_multiple_setBgcolor_id(sb,refitems[k],k);
      }
    }
    sb.append("");
    sb.append("}");
    sb.append(CR);
  }
  
  /**
   * Uses the screen's presentation field.
   */
  private boolean isResrictHiddenModelitem(String mitemname) {
    return isRestrictHiddenModelitem(mitemname,presentation);
  }
  
  /**
   * True when no display item of the item is both visible and editable.
   */
  private boolean isRestrictHiddenModelitem(String mitemname,Presentation presentation) {
    List<Displayitem> ditems;
    // Condition models look in the single display condition, switched to the showList one for
    // modern calendars.
    if(cmodel.getType().equals("condition")) {
      Displaycondition dc = AppSchemaUtil.findDisplaycondition(presentation);
      if(dc != null && "modernCalendar".equals(dc.getType())) {
        dc = getModernCalendarviewCondition(project,action);
      }
      ditems = new ArrayList<Displayitem>();
      ditems.add(AppSchemaUtil.getDisplayitem(mitemname, dc));
    }else {
      // Other models may show the item several times.
      ditems = AppSchemaUtil.getDisplayitemList(mitemname, presentation, cmodel);
    }
    // Any visible, editable display item makes the result false.
    for (Displayitem ditem1 : ditems) {
      if(ditem1 != null
          && (!AppSchemaUtil.isHiddenDisplayitem(ditem1))
          && (!ditem1.getReadonly())) {
          return false;
      }
    }
    return true;
  }
  
  /**
   * onChangeイベントにdoClear関数を持つref項目について、そのonChangeイベントを切り替える関数を出力する処理
   */
  private boolean gIgnoreAutocompleteForSearchItemChangeEvent(StringBuilder sb, List<Modelitem> sitem_list, Presentation presentation) {
    // Only list screens with condition forms use this; the action is looked up from the
    // presentation and must exist.
    Action action = AppSchemaUtil.getAction(project, presentation);
    // Other screens get no toggle and the handler is not wrapped.
    if(!"showList".equals(action.getType()) && !"download".equals(action.getType())) {
      return false;
    }
    
    List<String> autocompleteForSearchItems = new ArrayList<String>();
    if(sitem_list == null) {
      return false;
    }
    Iterator<Modelitem> sitem_ite = sitem_list.iterator();
    while(sitem_ite.hasNext()) {
      Modelitem sitem = sitem_ite.next();
      
      // リレーション(ref)参照
      Relation rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
      // Ref relations to the same model whose condition item's onChange calls doClear<Relateditem>
      // are collected.
      if(rel != null && "ref".equals(rel.getType()) && "thismodel".equals(rel.getRefstoretype())) {
        // The clear function name capitalizes the related item, so "dept" gives doClearDept.
        String doClearFuncName = "doClear" + SourceGenerator.capFirst(rel.getRelateditem());
        // The display item comes from the condition part of the presentation.
        Displayitem ditem = AppSchemaUtil.getDisplayitem(
                sitem.getName(), AppSchemaUtil.findDisplaycondition(presentation));
        // Only items whose onChange mentions the clear function are toggled.
        if(ditem != null &&  StringUtils.contains(ditem.getOnChange(), doClearFuncName)) {
          String labelid = AppSchemaUtil.createNameAttribute(project, sitem.getName(),cpmodel);
          // String items shown through a display field use that field's name instead.
          if(JavaSourceGenerator.isStringType(sitem.getType()) && presentation != null) {
            String displayfield = ditem.getDisplayfield();
            if(StringUtils.isNotBlank(displayfield)) {
              labelid = AppSchemaUtil.createNameAttribute(project, displayfield, cpmodel);
            }
          }
          autocompleteForSearchItems.add("\"" + labelid + "\"");
        }
      }
    }

    // Nothing is written without such items.
    if(autocompleteForSearchItems.size() == 0) {
      return false;
    }
    
    // The generated function sets _onChangeActive on each listed widget.
    sb.append("").append("function setAutocompleteForSearchItemChangeEvent(disabled) {").append(CR);
    sb.append("  ").append("require(['dijit/registry'], function(registry) {").append(CR);
    sb.append("    ").append("var autocompleteForSearchItems = [").append(StringUtils.join(autocompleteForSearchItems.toArray(), ",")).append("];").append(CR);
    sb.append("    ").append("for(var i=0,l=autocompleteForSearchItems.length; i<l; i++) {").append(CR);
    sb.append("      ").append("var widget = registry.byId(autocompleteForSearchItems[i]);").append(CR);
    sb.append("      ").append("if (widget) {").append(CR);
    // The argument false stops the widgets' change handlers while values are written, and true
    // restores them.
    sb.append("        ").append("widget.set('_onChangeActive', disabled);").append(CR);
    sb.append("      ").append("}").append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append("  ").append("});").append(CR);
    sb.append("").append("}").append(CR);
    sb.append(CR);
  
    return true;
  }
  
  /**
   * Writes setResponseXMLContent(xml), which applies the server's XML to the form after an update
   * request.
   */
  private void gUpdateContent_setResponseXMLContent(StringBuilder sb,
      List<Modelitem> sitem_list,Modelitem __refitem,Presentation presentation, boolean isNeedIgnoreAutocompleteForSearchItemChangeEvent) {
    sb.append("").append("function setResponseXMLContent(xml) {").append(CR);
    // Re-enables the buttons first, including when the response is empty.
    sb.append("    ").append("buttonOn();").append(CR);
    // An empty response only clears the request timer.
    sb.append("    ").append("if (!xml) {").append(CR);
    sb.append("        ").append("requestTimerId = null;").append(CR);
    sb.append("        ").append("return;").append(CR);
    sb.append("    ").append("}").append(CR);
    // Variables shared by the generated code for each item.
    sb.append("    ").append("var xmlnode, param;").append(CR);

    // Change handlers are stopped before values are written and restored at the end.
    if(isNeedIgnoreAutocompleteForSearchItemChangeEvent) {
      sb.append("    ").append("setAutocompleteForSearchItemChangeEvent(false);").append(CR).append(CR);
    }
      
    // Containers of child relation items, collected once each and handled after the plain items.
    ArrayList<String> containerNameList = new ArrayList<String>();
    Iterator<Modelitem> sitem_ite = sitem_list.iterator();
    while(sitem_ite.hasNext()) {
      
      Modelitem sitem = sitem_ite.next();
      
      // リレーション(parent,composite,choice). 子要素を持つ項目はコンテナ名のみ収集し、後でまとめて処理する.
      Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
      // Ref-type items use the related relation.
      if(rel == null) {
        rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel,sitem);
      }
      // Relation items get a relation-specific update; child ones are deferred to the container
      // loop.
      if(rel != null) {
        // Only the container name is recorded here.
        if(AppSchemaUtil.hasChildPart(sitem.getName())) {
          String pname = AppSchemaUtil.getParentPart(sitem.getName());
          if(!containerNameList.contains(pname)) {
            containerNameList.add(pname);
          }
          continue;
        }
        
        // Top-level relation items are updated now.
        gUpdateContentSetResponseXMLContentRelation(sb,sitem,rel);
        continue;
      }
      
      // Child items without a relation are updated row by row.
      if(AppSchemaUtil.hasChildPart(sitem.getName())) {
        gUpdateContent_multiple_setResponseXMLContent_value(sb,sitem,0);
        continue;
      }
      
      // Plain top-level items update their content element and input.
      String labelid = AppSchemaUtil.createNameAttribute(project, sitem.getName(),cpmodel);
      // String items shown through a display field use the field's name.
      if(JavaSourceGenerator.isStringType(sitem.getType()) && presentation != null) {
        Displayitem ditem = AppSchemaUtil.getDisplayitem(sitem.getName(), presentation);
        if(ditem != null) {
          String displayfield = ditem.getDisplayfield();
          if(StringUtils.isNotBlank(displayfield)) {
            labelid = AppSchemaUtil.createNameAttribute(project, displayfield, cpmodel);
          }
        }
      }
      
      // Passes the item name, the 'content_' id and the input id.
      sb.append("    "); sb.append("setResponseXMLContent_id(xml,"); sb.append(CR);
      sb.append("        "); sb.append("'" + sitem.getName() + "',"); sb.append(CR);
      sb.append("        "); sb.append("'content_" + labelid + "',"); sb.append(CR);
      sb.append("        "); sb.append("'" + labelid + "');"); sb.append(CR);
      
      // date/time input か否か判断してsetDate_/setTime_を用意する.
      Modelitem pitem = AppSchemaUtil.getModelitem(sitem.getName(), pmodel);
      // The item is expected in the presentation model.
      String selectinput = pitem.getSelectinput();
      // Select-input date and time items call their setDate_ or setTime_ helper when the page
      // defines it.
      if(selectinput != null) {
        // The related item's type decides which helper is called.
        Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(),sitem);
        String type = refmitem.getType();
        // date and dateTime call setDate_<id>(updateContent_textform); time calls setTime_<id>().
        if(type.equals("date") || type.equals("dateTime")) {
          sb.append("    ").append("if (window.setDate_").append(labelid).append(") {").append(CR);
          sb.append("      ").append("setDate_").append(labelid).append("(updateContent_textform);").append(CR);
          sb.append("    ").append("}").append(CR);
        }else if(type.equals("time")) {
          sb.append("    ").append("if (window.setTime_").append(labelid).append(") {").append(CR);
          sb.append("      ").append("setTime_").append(labelid).append("();").append(CR);
          sb.append("    ").append("}").append(CR);
        }
      }
    }
    // Related items of the reference item are updated by position.
    if(__refitem != null) {
      
      Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(cmodel,__refitem);
      for(int k=0; k < refitems.length; k++) {
        gUpdateContent_multiple_setResponseXMLContent_value(sb,refitems[k],k);
      }
    }
    
    // One loop per container over its XML elements.
    for (String containerName : containerNameList) {
      // The item list is scanned again for each container.
      sitem_ite = sitem_list.iterator();
      // The XML element name is the container name, or the condition presentation model id on list
      // screens.
      sb.append("    ").append("var xmlnode_").append(containerName).append(" = xml.getElementsByTagName('");
      
      // The action is looked up from the presentation for each container.
      Action action = AppSchemaUtil.getAction(project, presentation);
      // Input screens use the container name.
      if(!"showList".equals(action.getType()) && !"download".equals(action.getType())) {
        sb.append(containerName);
      }else{
        Model model = AppSchemaUtil.getConditionPModel(project, action);
        sb.append(model.getId());
      }
      sb.append("');"); sb.append(CR);
      // A per-container counter variable.
      sb.append("    "); sb.append("var cnt_" + containerName + ";"); sb.append(CR);
      // Rows are numbered from 1 up to the element count.
      sb.append("    "); sb.append("for (cnt_" + containerName + "=1; cnt_" + containerName + " <= xmlnode_" + containerName + ".length; cnt_" + containerName + "++) {"); sb.append(CR);
      // xml_cont holds the current row's element.
      sb.append("        "); sb.append("xml_cont = xmlnode_" + containerName + ".item(cnt_" + containerName + "-1);"); sb.append(CR);
      
      // Only relation items of this container are written inside the loop.
      while(sitem_ite.hasNext()) {
        Modelitem sitem = sitem_ite.next();
        
        // Items of other containers and top-level items are skipped.
        if(!AppSchemaUtil.hasChildPart(sitem.getName())
            || !containerName.equals(AppSchemaUtil.getParentPart(sitem.getName()))) {
          continue;
        }
        
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if(rel == null) {
          rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel,sitem);
        }
        // Non-relation items were handled earlier.
        if(rel != null) {
          gUpdateContentMultipleSetResponseXMLContentRelation(sb, containerName, sitem, rel);
          continue;
        }
      }
      
      sb.append("    "); sb.append("}"); sb.append(CR); sb.append(CR);
    }
    
    // Restores the change handlers stopped above.
    if(isNeedIgnoreAutocompleteForSearchItemChangeEvent) {
      sb.append("    ").append("setAutocompleteForSearchItemChangeEvent(true);").append(CR).append(CR);
    }
    
    // disableコントロールの為に復旧した要素が無いかチェックし、有った場合はその要素が変更された際の設定を行う。
    gInit_createDisableCtrlManager(sb,"    ");

    // Restored elements get the enter key handler again.
    gInit_createEnter2TabHandler(sb, "    ");
    
    // Clears the request timer.
    sb.append("    ").append("requestTimerId = null;").append(CR);
    // Publishes "jfcUpdateContent" with the response for other listeners.
    sb.append("    ").append("require([\"dojo/topic\"], function(topic) { topic.publish(\"jfcUpdateContent\", xml); });").append(CR);

    sb.append("}").append(CR);
  }
  
  /**
   * Relation items inside a container are updated from the current row element.
   */
  private void gUpdateContentMultipleSetResponseXMLContentRelation(StringBuilder sb, String containerName, Modelitem sitem, Relation rel) {
    String labelid = AppSchemaUtil.createNameAttribute_header(sitem.getName(),cpmodel);
    // The counter placeholder is replaced by the row counter, so "a${__position.count}b" with
    // container "c" becomes `a"+cnt_c+"b` inside the quoted label.
    labelid  = labelid.replaceAll("[$][{]__position[.]count[}]", "\"+cnt_" + containerName + "+\"");
    // The element is looked up inside the current row element.
    sb.append("        "); sb.append("xmlnode = xml_cont.getElementsByTagName(\""); sb.append(AppSchemaUtil.getChildPart(sitem.getName())); sb.append("\");"); sb.append(CR);
    callSetResponseXMLContentRelation(sb, "        ", sitem, rel, labelid);
  }
  
  /**
   * Top-level relation items are looked up in the whole response.
   */
  private void gUpdateContentSetResponseXMLContentRelation(StringBuilder sb,Modelitem sitem,Relation rel) {
    String labelid = AppSchemaUtil.createNameAttribute_header(sitem.getName(),cpmodel);
    sb.append("    "); sb.append("xmlnode = xml.getElementsByTagName(\""); sb.append(AppSchemaUtil.getChildPart(sitem.getName())); sb.append("\");"); sb.append(CR);
    callSetResponseXMLContentRelation(sb, "    ", sitem, rel, labelid);
  }
  
  /**
   * Returns the relation type, but a radio relation shown as a pseudo checkbox is treated as
   * "check".
   */
  private String getRelType(Modelitem sitem, Relation rel) {
    String relType = rel.getType();
    if(!"radio".equals(relType)) {
      return relType;
    }
    
    // The display item decides whether a radio is shown as a pseudo checkbox.
    Displayitem ditem = AppSchemaUtil.getDisplayitem(sitem.getName(), presentation);
    if(ditem != null && "pseudo_checkbox".equals(ditem.getType())) {
      return "check";
    }else {
      return relType;
    }
  }
  
  /**
   * Writes the param object and the setResponseXMLContent_<type> call for one relation item.
   */
  private void callSetResponseXMLContentRelation(StringBuilder sb, String tab, Modelitem sitem,Relation rel,String labelid) {
    String reltype = getRelType(sitem, rel);
    // The relation's target model provides the key names.
    Model rmodel = (Model)rel.getIdrefAsIRNode();
    String compositeKeyParam = getCompositeKeyParam(rmodel);
    // Registered input codes for the item, in enum order.
    Map<InputCodeConfig,String> codeMap = inputCodeMap.get(sitem.getName());
    // Composite keys add a compositeKey entry to a copy, so the registered map is not changed.
    if(compositeKeyParam != null) {
      // An existing map is copied; otherwise a new one holds only the key.
      if(codeMap != null) {
        codeMap = new TreeMap<InputCodeConfig, String>(codeMap);
      }else{
        codeMap = new TreeMap<InputCodeConfig, String>();
      }
      codeMap.put(InputCodeConfig.compositeKey, compositeKeyParam);
    }
    // With codes, each entry is written as 'Key': value, the value text verbatim.
    sb.append(tab); sb.append("param = {");
    if(codeMap != null) {
      sb.append(CR);
      // Entries come in InputCodeConfig order, separated by commas.
      Iterator<Map.Entry<InputCodeConfig,String>> it = codeMap.entrySet().iterator();
      while(it.hasNext()) {
        Map.Entry<InputCodeConfig, String> e = it.next();
        sb.append(tab+"    "); sb.append("'" + e.getKey() + "': " + e.getValue());
        if(it.hasNext()) {
          sb.append(",");
        }
        sb.append(CR);
      }
      sb.append(tab);
    }
    sb.append("};"); sb.append(CR);
    // The function name is setResponseXMLContent_ plus the relation type.
    sb.append(tab); sb.append("setResponseXMLContent_" + reltype);
    
    // Items with no visible editable display item use the _hidden variant.
    if(isResrictHiddenModelitem(sitem.getName())) {
      sb.append("_hidden");
    }
    // Passes the response, the found nodes, the label and the param object.
    sb.append("(xml, xmlnode, \"" + labelid + "\", param);"); sb.append(CR);
  }
  /**
   * Returns the names of the primary keys after the first, quoted and joined; keys a, b and c give
   * "\"b_jshpkey,c_jshpkey\"". A model with one key gives null.
   */
  private String getCompositeKeyParam(Model rmodel) {
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel,project);
    // Only models with more than one key have a composite key.
    if(pkeys != null && pkeys.length > 1) {
      StringBuilder sb0 = new StringBuilder();
      sb0.append("\"");
      // The loop starts at the second key.
      for(int j=1; j < pkeys.length; j++) {
        sb0.append(pkeys[j].getName()).append("_jshpkey");
        if(j < pkeys.length - 1) {
          sb0.append(",");
        }
      }
      
      sb0.append("\"");
      return sb0.toString();
    }
    return null;
  }
  
  private void gUpdateContent_originalArray(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase +"__javascript_originalArray.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setBgcolor_id(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setBgcolor_id.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_id(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_id.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_value(StringBuilder sb,boolean isChangeAjaxElement) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_value.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");

    // The flag placeholder is "true" or empty.
    if(isChangeAjaxElement) {
      tplman.setContent("isChangeAjaxElement", "true");
    }else {
      tplman.setContent("isChangeAjaxElement", "");
    }
    
    tplman.setUseCommandFeature(true);
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_combo(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_combo.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_radio(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_radio.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_check(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_check.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_search(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_search.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");

    sb.append(tplman.getResult());    
  }
  
  /**
   * Fills the listener template; search-type storeref triggers shown with a role id get an extra
   * element-name test.
   */
  private void gUpdateContent_setListeners(StringBuilder sb,Set<String> callsrcSitemSet) {

    String templatefilename = TemplatefilenameBase + "__javascript_setListeners.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    // The trigger names that need the extra test.
    List<String> checkSetListenersModelitemList = new ArrayList<String>();
    // Names not found as storeref items of the store model are skipped.
    for (String mitemname : callsrcSitemSet) {
      Modelitem smitem = AppSchemaUtil.getModelitem(mitemname, smodel);
      if(smitem == null) {continue;}
      // Only storeref items can have the search relation.
      if(!"storeref".equals(smitem.getType())) {continue;}
      
      Relation rel = AppSchemaUtil.getRelationTypeExceptRef(smitem);
      
      // Ref-type items use the related relation.
      if(rel == null) {
        rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, smitem);
        if(rel == null) {continue;}
      }
      
      // Only search relations qualify.
      if(!"search".equals(rel.getType())) {
        continue;
      }
      
      
      // Any display item showing the role id qualifies the item.
      List<Displayitem> ditems = AppSchemaUtil.getDisplayitemList(mitemname, presentation, smodel);
      for (Displayitem ditem : ditems) {
        // One qualifying display item is enough.
        if(ditem.getDisplayRoleid()) {
          checkSetListenersModelitemList.add(mitemname);
          break;
        }
      }
    }
    
    // The extra test is written only when some item qualifies.
    if(checkSetListenersModelitemList.size() > 0) {
      StringBuilder sb1 = new StringBuilder();
      // Uses the same name test writer as update content, on elem.name.
      gCheckElementNameIf(sb1, checkSetListenersModelitemList, "    ","elem.name");
      tplman.setContent("isCheckSetListenersIfCode", "true");
      tplman.setContent("checkSetListenersIfCode", sb1.toString());
    }else {
      tplman.setContent("isCheckSetListenersIfCode", "");
    }
    
    tplman.setUseCommandFeature(true);
    
    sb.append(tplman.getResult());    
  }

	
	/**
	 * Appends the listener update template unchanged.
	 */
	private void gUpdateContent_setListeners_updateContent(StringBuilder sb_) {

		String templatefilename=TemplatefilenameBase+"__javascript_setListeners_updateContent.html";
		FileTemplateManager tplman=new FileTemplateManager(templatefilename,"UTF-8");
		
		sb_.append(tplman.getResult());
	}
	/**
	 * Writes a loop updating one child item in each row: row cnt from 1 is processed while its
	 * content or input element exists, and the loop stops at the first row with neither.
	 */
	private void gUpdateContent_multiple_setResponseXMLContent_value(StringBuilder sb_,Modelitem refitem_ , int k_) {
		// The XML element name defaults to the item's child part.
		String displayfield=AppSchemaUtil.getChildPart(refitem_.getName());
		// String items shown through a display field read that field's element.
		if(JavaSourceGenerator.isStringType(refitem_.getType())&&presentation!=null) {
			Displayitem ditem=AppSchemaUtil.getDisplayitem(refitem_.getName(), presentation);
			if(ditem!=null) {
				String s=AppSchemaUtil.getChildPart(ditem.getDisplayfield());
				if(StringUtils.isNotBlank(s)) displayfield=s;
			}
		}
		// k_ is 0-based; the generated variables end with k_ + 1 so several blocks can sit in one
		// function.
		int containerIndex = k_ + 1;
		String widget = "widget" + containerIndex;
		
	    // The counter is declared for each block.
	    sb_.append("    "); sb_.append("var cnt=1;"); sb_.append(CR);
	    sb_.append("    "); sb_.append("while (true) {"); sb_.append(CR);

	    // The content element id is 'content_' plus the parent name attribute, the converted
	    // bracketed row number, the converted "]/" and the child part.
	    sb_.append("        "); sb_.append("htmlkey"+(k_+1)); sb_.append(" = 'content_"); sb_.append(AppSchemaUtil.createNameAttribute(project, AppSchemaUtil.getParentPart(refitem_.getName()), cpmodel));
	      sb_.append(StringUtil.convertHtmlIdString("[")); sb_.append("'+cnt+'"); sb_.append(StringUtil.convertHtmlIdString("]/")); sb_.append(AppSchemaUtil.getChildPart(refitem_.getName())); sb_.append("',"); sb_.append(CR);
	    // The content element of this row, or null.
	    sb_.append("        "); sb_.append("htmlnode"+(k_+1)+" = document.getElementById(htmlkey"+(k_+1)+");"); sb_.append(CR);

	    // The input name uses the same parts without 'content_'.
	    sb_.append("        "); sb_.append("htmlinputkey"+(k_+1)); sb_.append(" = '"); sb_.append(AppSchemaUtil.createNameAttribute(project, AppSchemaUtil.getParentPart(refitem_.getName()), cpmodel));
	      sb_.append(StringUtil.convertHtmlIdString("[")); sb_.append("'+cnt+'"); sb_.append(StringUtil.convertHtmlIdString("]/")); sb_.append(AppSchemaUtil.getChildPart(refitem_.getName())); sb_.append("';"); sb_.append(CR);
	    // The input is looked up in the update form by name.
	    sb_.append("        "); sb_.append("htmlinputnode"+(k_+1)+" = updateContent_textform.elements[htmlinputkey"+(k_+1)+"];"); sb_.append(CR);

	    // a registered Dojo widget decides the node name before the plain form element does
	    sb_.append("        ").append("var ").append(widget).append(";").append(CR);
	    // Looks up a widget registered under the input name.
	    sb_.append("        ").append("require([\"dijit/registry\"], function(registry) {").append(CR);
	    sb_.append("            ").append(widget).append(" = registry.byId(htmlinputkey").append(containerIndex).append(");").append(CR);
	    sb_.append("        ").append("});").append(CR);
	    // With a widget, its focus or value node decides the node name.
	    sb_.append("        ").append("if (").append(widget).append(") {").append(CR);
	    sb_.append("            ").append("var widgetNode = ").append(widget).append(".focusNode || ").append(widget).append(".valueNode;").append(CR);
	    sb_.append("            ").append("var widgetNodeName = widgetNode.nodeName;").append(CR);
	    sb_.append("            ").append("if (widgetNodeName) {").append(CR);
	    sb_.append("                ").append("htmlinputnodename").append(containerIndex).append(" = widgetNodeName.toUpperCase();").append(CR);
	    sb_.append("            ").append("}").append(CR);
	    // Without a widget, the plain form element decides.
	    sb_.append("        ").append("} else if (htmlinputnode").append(containerIndex).append(") {").append(CR);
	    sb_.append("            ").append("htmlinputnodename").append(containerIndex).append(" = htmlinputnode").append(containerIndex).append(".nodeName.toUpperCase();").append(CR);
	    sb_.append("        ").append("}").append(CR);

	    // A row counts when its content element is not an input, or its input is an INPUT or
	    // TEXTAREA.
	    sb_.append("        ");
	      sb_.append("if ((htmlnode"+(k_+1));
	      sb_.append(" && htmlnode"+(k_+1)+".nodeName.toUpperCase() != 'INPUT')");
	      sb_.append(" || (htmlinputnode"+(k_+1)+" && (htmlinputnodename"+(k_+1)+" == 'INPUT' || htmlinputnodename"+(k_+1)+" == 'TEXTAREA'))) {"); sb_.append(CR);

	    sb_.append("            ");
	    	sb_.append("xmlnode = xml.getElementsByTagName('"); sb_.append(displayfield); sb_.append("');"); sb_.append(CR);

	    // The values default to empty.
	    sb_.append("            "); sb_.append("var inputValue = '';"); sb_.append(CR);
	    sb_.append("            "); sb_.append("var formattedValue = '';"); sb_.append(CR);
	    // A row missing from the response or an empty element gives empty values.
	    sb_.append("            "); sb_.append("if (xmlnode.length < cnt || !xmlnode[cnt-1].hasChildNodes()) {"); sb_.append(CR);
	    sb_.append("                "); sb_.append("inputValue = '';"); sb_.append(CR);
	    sb_.append("                "); sb_.append("formattedValue = '';"); sb_.append(CR);
	    sb_.append("            "); sb_.append("} else {"); sb_.append(CR);
	    // The raw value is the element's text.
	    sb_.append("                ").append("inputValue = xmlnode[cnt-1].firstChild.nodeValue;").append(CR);
	    sb_.append("                ").append("formattedValue = xmlnode[cnt-1].getAttribute(\"formatted\");").append(CR);
	    // The formatted attribute falls back to the raw value when missing or empty.
	    sb_.append("                ").append("if (formattedValue == null || formattedValue == '') {").append(CR);
	    sb_.append("                    ").append("formattedValue = inputValue;").append(CR);
	    sb_.append("                ").append("}"); sb_.append(CR);
	    sb_.append("            "); sb_.append("}"); sb_.append(CR);

	    // Writes the formatted and raw values to the row's content element and input.
	    sb_.append("            "); sb_.append("setResponseXMLContent_value(xml,"); sb_.append(CR);
	    sb_.append("                "); sb_.append("formattedValue, inputValue, "); sb_.append(CR);
	    sb_.append("                "); sb_.append("htmlkey"+(k_+1));	sb_.append(","); sb_.append(CR);
	    sb_.append("                "); sb_.append("htmlinputkey"+(k_+1)+");"); sb_.append(CR);

	    // The item is expected in the presentation model.
	    Modelitem pitem=AppSchemaUtil.getModelitem(refitem_.getName(), pmodel);
	    String selectinput=pitem.getSelectinput();
	    // Select-input date and time items call their row helper, built by name at run time
	    // because the row number is only known then.
	    if(selectinput!=null) {
	    	Modelitem refmitem=AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), refitem_);
	        String type=refmitem.getType();
	        if(type.equals("date")||type.equals("dateTime")) {
			    // Calls setDate_<input name>(form) through new Function.
			    sb_.append("            "); sb_.append("new Function(\"f\", \"setDate_\"+htmlinputkey"+containerIndex+"+\"(f);\")(updateContent_textform);");
			    sb_.append(CR);
	    	}else if(type.equals("time")) {
			    // Calls setTime_<input name>() the same way.
			    sb_.append("            "); sb_.append("new Function(\"setTime_\"+htmlinputkey"+containerIndex+"+\"();\")();");
			    sb_.append(CR);
	    	}
	    }

	    // Moves to the next row.
	    sb_.append("            "); sb_.append("cnt++;"); sb_.append(CR);
	    sb_.append("            "); sb_.append("continue;"); sb_.append(CR);
	    sb_.append("        "); sb_.append("}"); sb_.append(CR);

	    // The loop ends at the first row with no matching element.
	    sb_.append("        "); sb_.append("break;"); sb_.append(CR);
	    sb_.append("    "); sb_.append("}"); sb_.append(CR);

	}
	/**
	 * Writes the same row loop as the value writer, calling setBgcolor_id for each row.
	 */
	private void gUpdateContent_multiple_setBgcolor_id(StringBuilder sb_,Modelitem refitem_ , int k_) {
	    sb_.append("    "); sb_.append("var cnt=1;"); sb_.append(CR);
	    sb_.append("    "); sb_.append("while (true) {"); sb_.append(CR);

	    sb_.append("        "); sb_.append("htmlkey"+(k_+1)); sb_.append(" = 'content_"); sb_.append(AppSchemaUtil.createNameAttribute(project, AppSchemaUtil.getParentPart(refitem_.getName()), cpmodel));
	      sb_.append(StringUtil.convertHtmlIdString("[")); sb_.append("'+cnt+'"); sb_.append(StringUtil.convertHtmlIdString("]/")); sb_.append(AppSchemaUtil.getChildPart(refitem_.getName())); sb_.append("',"); sb_.append(CR);
	    sb_.append("        "); sb_.append("htmlnode"+(k_+1)+" = document.getElementById(htmlkey"+(k_+1)+");"); sb_.append(CR);

	    sb_.append("        "); sb_.append("htmlinputkey"+(k_+1)); sb_.append(" = '"); sb_.append(AppSchemaUtil.createNameAttribute(project, AppSchemaUtil.getParentPart(refitem_.getName()), cpmodel));
	      sb_.append(StringUtil.convertHtmlIdString("[")); sb_.append("'+cnt+'"); sb_.append(StringUtil.convertHtmlIdString("]/")); sb_.append(AppSchemaUtil.getChildPart(refitem_.getName())); sb_.append("';"); sb_.append(CR);
	    sb_.append("        "); sb_.append("htmlinputnode"+(k_+1)+" = updateContent_textform.elements[htmlinputkey"+(k_+1)+"];"); sb_.append(CR);

	    // The input's node name decides, as no widget lookup is made here.
	    sb_.append("        "); sb_.append("if (htmlinputnode"+(k_+1)+") {"); sb_.append(CR);
	    sb_.append("            "); sb_.append("htmlinputnodename"+(k_+1)+" = htmlinputnode"+(k_+1)+".nodeName.toUpperCase();"); sb_.append(CR);
	    sb_.append("        "); sb_.append("}"); sb_.append(CR);

	    // The row test is the same as in the value writer.
	    sb_.append("        "); sb_.append("if ((htmlnode"+(k_+1));
	      sb_.append(" && htmlnode"+(k_+1)+".nodeName.toUpperCase() != 'INPUT')");
	      sb_.append(" || (htmlinputnode"+(k_+1)+" && (htmlinputnodename"+(k_+1)+" == 'INPUT' || htmlinputnodename"+(k_+1)+" == 'TEXTAREA'))) {"); sb_.append(CR);

	    // Colours the row's content element and input.
	    sb_.append("            "); sb_.append("setBgcolor_id("); sb_.append(CR);

	    sb_.append("                "); sb_.append("htmlkey"+(k_+1));	sb_.append(","); sb_.append(CR);
	    sb_.append("                "); sb_.append("htmlinputkey"+(k_+1)+","); sb_.append(CR);
	    sb_.append("                "); sb_.append("color, footer);"); sb_.append(CR);
	    sb_.append("            "); sb_.append("cnt++;"); sb_.append(CR);
	    sb_.append("            "); sb_.append("continue;"); sb_.append(CR);
	    sb_.append("        "); sb_.append("}"); sb_.append(CR);

	    sb_.append("        "); sb_.append("break;"); sb_.append(CR);
	    sb_.append("    "); sb_.append("}"); sb_.append(CR);

	}



	
	/**
	 * Registers the template under "checkAllOn", so getCode emits it with the other functions.
	 */
	public void outputCheckAllOnFunctionCode() {	

		StringBuilder sb_ = new StringBuilder();
		
		String templatefilename=TemplatefilenameBase+"__javascript_checkAllOn.html";
		FileTemplateManager tplman=new FileTemplateManager(templatefilename,"UTF-8");
		
		sb_.append(tplman.getResult());
		
		// An earlier registration under the same name is replaced.
		addJavaScriptFunctionCode("checkAllOn", sb_.toString());
	}

	public void outputCheckAllOffFunctionCode() {

		StringBuilder sb_ = new StringBuilder();
		
		String templatefilename=TemplatefilenameBase+"__javascript_checkAllOff.html";
		FileTemplateManager tplman=new FileTemplateManager(templatefilename,"UTF-8");
		
		sb_.append(tplman.getResult());

		addJavaScriptFunctionCode("checkAllOff", sb_.toString());
	}




	/**
	 * With the system property jfc.output.genclassname set, the file starts with a comment naming
	 * the generator class.
	 */
	@Override
	protected String getGeneratorClassName() {
		// Any value of the property enables the line.
		if(System.getProperty("jfc.output.genclassname")!=null) {
			return "// genclassname:"+getClass().getName()+CR;
		}else {
			return "";
		}
	}
	/**
	 * The name is later matched against the update-content triggers.
	 */
	public void addNotsameInputValueModelitem(String mitemname) {
	  notsameInputValueModelitemSet.add(mitemname);
	}

	/**
	 * Returns the template text; nothing is registered.
	 */
	public static String gJavaScript_openSearchWindow(){
    	StringBuilder sb_ = new StringBuilder();
    	String templatefilename=TemplatefilenameBase+"__javascript_openSearchWindow.html";
    	FileTemplateManager tplman=new FileTemplateManager(templatefilename,"UTF-8");
    	sb_.append(tplman.getResult());
		return sb_.toString();
	}

    /**
     * Writes a function returning searchListTargetName, which gInit_getDisableNoUseAnchor calls on
     * the opener window.
     */
    public static String gJavaScript_getSearchListTarget() {
		TabBuffer sb_ = new TabBuffer();
    	sb_.setIndentSize(2);
    	// Uses an indenting buffer with two-space indentation.
    	sb_.append("function "); sb_.append("getSearchListTarget"); sb_.append("() {");sb_.cr();sb_.forward();
    	  sb_.append("return searchListTargetName;");sb_.cr();
    	sb_.back(); sb_.append("}");sb_.cr();
        return sb_.toString();
    }



	/**
	 * True when any item uses the enter key to change tabs, which needs the enterKeyHandler.
	 */
	protected final boolean isExistsEnter2TabSetting(){
		// Without any model the screen is the logon screen only when id is null and filename is
		// "logon".
		if(pmodel==null && cpmodel==null){
			// The logon screen always uses the handler.
			if(id==null&&"logon".equals(filename)){
				return true;
			}else{
				return false;
			}
		}
		
		// Every presentation of the action is searched.
		Presentation[] presentations=AppSchemaUtil.getPresentation(project,action);
		
    	// Input items are checked in the presentation body.
    	if(pmodel!=null){
	    	for(IModelChoice o:pmodel.getContent()){
				if(o instanceof Modelitem){
		    		for(Presentation presentation:presentations){
						Modelitem p_mitem=(Modelitem)o;
						Displayitem ditem=AppSchemaUtil.getDisplayitem(p_mitem.getName(),presentation);
						// The first match ends the search.
						if(ditem!=null && "changetab".equals(ditem.getEnterKeyAction())) return true;
					}
				}
	    	}
    	}
    	
    	// Condition items are checked in the display condition.
    	if(cpmodel!=null){
	    	for(IModelChoice o:cpmodel.getContent()){
				if(o instanceof Modelitem){
		    		for(Presentation presentation:presentations){
						Modelitem p_mitem=(Modelitem)o;
						// The condition part of each presentation holds these items.
						Displayitem ditem=AppSchemaUtil.getDisplayitem(p_mitem.getName(),AppSchemaUtil.findDisplaycondition(presentation));
						if(ditem!=null && "changetab".equals(ditem.getEnterKeyAction())) return true;
					}
				}
	    	}
    	}
		return false;
	}

    /**
     * Assigns the handler declared as a top-level variable in update content.
     */
    private void gInit_createEnter2TabHandler(StringBuilder sb_,String tab){
		if(!isExistsEnter2TabSetting()){
			return;
		}
			
        // Indented, so balanceGeneratedCode leaves this line in place.
        sb_.append(tab).append("enterKeyHandler = new EnterKeyHandler();").append(CR);
    }
    
    /**
     * Stores one code snippet for a model item name and config key; a later call with the same
     * pair replaces it.
     */
    public void addJavaScriptInputCode(String labelid, InputCodeConfig key_, String code_) {
        SortedMap<InputCodeConfig, String> codeMap_ = inputCodeMap.get(labelid);
        if (codeMap_ == null) {
          codeMap_ = new TreeMap<InputCodeConfig, String>();
          inputCodeMap.put(labelid, codeMap_);
        }
        // The map was created and stored on first use.
        codeMap_.put(key_, code_);
    }
	/**
	 * Collects default tabs and selection conditions from displaymodels and panel groups, pushes
	 * them into tabManagerMap, then writes "var tabSettings = {...}" into init.
	 */
	protected void gInit_tabSettings(StringBuilder sb_, String tab) {
        if (!isTabLayoutUsed()) {
            return;
        }
        // Insertion order keeps the containers in document order.
        Map<String, String> defaultTabIds = new LinkedHashMap<>();
		Map<String, LinkedHashMap<String, List<String>>> selectTabConditions = new LinkedHashMap<>();

        // Displaymodel tabs and panel-group tabs are collected into the same maps.
        setDefaultTabIdInDisplaymodel(presentation, defaultTabIds, selectTabConditions);
        setDefaultTabIdInPanelgroup(presentation, defaultTabIds, selectTabConditions);

        // Defaults are applied first; conditions then reuse the same managers.
        setDefaultTabId(defaultTabIds);
		setSelectTabCondition(selectTabConditions);

        StringBuilder defaultTabSetting = new StringBuilder();
        StringBuilder selectTabSetting = new StringBuilder();
        StringBuilder tabVisibilitySetting = new StringBuilder();

        // The line is indented, so it stays inside init.
        sb_.append(tab).append("var tabSettings = {").append(CR);
        for (Map.Entry<String, TabManager> tabManagerEntry : tabManagerMap.entrySet()) {
            TabManager tabManager = tabManagerEntry.getValue();
            // A blank default tab is written as "".
            String defaultTabId = tabManager.getDefaultTabId();
            if (StringUtils.isBlank(defaultTabId)) {
                defaultTabId = "";
            }
            defaultTabSetting.append("      ").append("\"").append(tabManagerEntry.getKey()).append("\":");
            defaultTabSetting.append("\"").append(defaultTabId).append("\",").append(CR);

            selectTabSetting.append("      ").append("\"").append(tabManagerEntry.getKey()).append("\":{").append(CR);
            selectTabSetting.append(tabManager.getSelectTabConditions());
            selectTabSetting.append("      ").append("},").append(CR);

            tabVisibilitySetting.append("      ").append("\"").append(tabManagerEntry.getKey()).append("\":{").append(CR);
            tabVisibilitySetting.append(tabManager.getTabVisibilityConditions());
            tabVisibilitySetting.append("      ").append("},").append(CR);
		}
	
        // Each section is written only when some container exists.
        if (defaultTabSetting.length() > 0) {
            sb_.append("    ").append("\"defaultTabIds\":{").append(CR);
            sb_.append(defaultTabSetting.toString());
            sb_.append("    ").append("},").append(CR);
        }

        if (selectTabSetting.length() > 0) {
            sb_.append("    ").append("\"selectTabConditions\":{").append(CR);
            sb_.append(selectTabSetting.toString());
            sb_.append("    ").append("},").append(CR);
        }

        if (tabVisibilitySetting.length() > 0) {
            sb_.append("    ").append("\"visibilityConditions\":{").append(CR);
            sb_.append(tabVisibilitySetting.toString());
            sb_.append("    ").append("},").append(CR);
        }

        // enableSelectChild follows the action type.
        sb_.append(getTabSelectChildEnableFlag());

        sb_.append("  ").append("}").append(CR);
    }



    /**
     * Walks the body panel's displaymodels, directly or inside groups.
     */
    protected void setDefaultTabIdInDisplaymodel(Presentation presentation,
            Map<String, String> defaultTabIds,Map<String,LinkedHashMap<String,List<String>>> selectTabConditions
            ) {
        Panel bodyPanel = AppSchemaUtil.findBodyPanel(presentation);
        if (bodyPanel == null) {
            return;
        }
        // A one-entry holder under the key "id", shared across the walk so nested groups can
        // switch the current container id.
        Map<String, String> tabContainerId = new HashMap<String, String>();
        IPanelChoice[] ipcs = bodyPanel.getContent();
        // Other panel content is ignored.
        for (IPanelChoice ipc : ipcs) {
            if (ipc instanceof Displaymodelgroup) {
                setDefaultTabIdInDisplaymodel((Displaymodelgroup) ipc, tabContainerId, defaultTabIds,selectTabConditions);
            } else if (ipc instanceof Displaymodel) {
                setDefaultTabIdInDisplaymodel((Displaymodel) ipc, tabContainerId, defaultTabIds,selectTabConditions);
            }
        }
    }

    /**
     * Only displaymodels in the group are walked.
     */
    protected void setDefaultTabIdInDisplaymodel(Displaymodelgroup displaymodelgroup,Map<String, String> tabContainerId,
            Map<String, String> defaultTabIds,Map<String,LinkedHashMap<String,List<String>>> selectTabConditions
            ) {
        // A group without content is skipped.
        IDisplaymodelgroupChoice[] idgc = displaymodelgroup
                .getContent();
        if (idgc == null) {
            return;
        }
        for (int i = 0; i < idgc.length; i++) {
            if (idgc[i] instanceof Displaymodel) {
                setDefaultTabIdInDisplaymodel((Displaymodel) idgc[i], tabContainerId, defaultTabIds,selectTabConditions);
            }
        }
    }

    /**
     * Each tab group of the displaymodel adds its default tab and conditions.
     */
    protected void setDefaultTabIdInDisplaymodel(Displaymodel displaymodel,Map<String, String> tabContainerId,
            Map<String, String> defaultTabIds,Map<String, LinkedHashMap<String,List<String>>> selectTabConditions
            ) {
        IDisplaymodelChoice[] idc = displaymodel.getContent();
        if (idc == null) {
            return;
        }
        // The container id starts at "0" for each displaymodel.
        String tabGroup = "0";
        for (int i = 0; i < idc.length; i++) {
            if (idc[i] instanceof Displayitemgroup) {
                Displayitemgroup displayitemgroup = (Displayitemgroup) idc[i];
                // Only item groups marked as tabs count.
                if (displayitemgroup.getUseTab()) {
                    // A non-blank tabgroup switches the current container id, which stays for the
                    // following groups.
                    if (StringUtils.isNotBlank(displayitemgroup.getTabgroup())
                            && !tabGroup.equals(displayitemgroup.getTabgroup())) {
                            tabGroup = displayitemgroup.getTabgroup();
                    }
                    // The holder always gets the current id before the recursion reads it.
                    tabContainerId.put("id", tabGroup);
                    setDefaultTabIdInDisplayitemgroup( displayitemgroup,
                            tabGroup,tabContainerId, defaultTabIds,selectTabConditions);
                }
            }
        }
    }

    /**
     * タブ情報もセットする
     * @param displayitemgroup
     * @param tabGroup
     * @param tabContainerId
     * @param defaultTabIds
     * @param selectTabConditions
     */
    protected void setDefaultTabIdInDisplayitemgroup(
            Displayitemgroup displayitemgroup, String tabGroup, Map<String/*tabcontainerId*/,String/*id*/> tabContainerId, Map<String, String> defaultTabIds, Map<String, LinkedHashMap<String, List<String>>> selectTabConditions) {

        // The key joins the model id and the container id: model "order" with container "0" gives
        // "order__0".
        String key = smodel.getId() + "__" + tabContainerId.get("id");

        // A selected group becomes the default; a later selected group in the same container
        // replaces it.
        if (displayitemgroup.getSelected()) defaultTabIds.put(key, displayitemgroup.getId());

        String condition = "";

        String selectTabCondition = displayitemgroup.getSelectTabCondition();
        if (StringUtils.isNotBlank(selectTabCondition)) {
            condition = selectTabCondition;
        }

        // A blank condition gives one empty entry, which setSelectTabCondition skips because it
        // has no colon.
        String[] conditions = condition.split(",");
        String[] conditionValues = null;
        // Each "item:value" entry is recorded for this group's id.
        for (String cdtn : conditions) {
            conditionValues = cdtn.split(":");
            // String.split never returns null or an empty array here, so this test does not skip
            // entries.
            if (conditionValues == null || conditionValues.length == 0) {
                continue;
            }

            // The container's map is created on first use.
            LinkedHashMap<String, List<String>> _selectTabConditions = selectTabConditions.get(key);
            if (_selectTabConditions == null) {
                _selectTabConditions = new LinkedHashMap<>();
            }

            // A blank entry is stored as the empty string.
            if (StringUtils.isBlank(cdtn)) {
                cdtn = "";
            }

            // Conditions are stored under the group id, so several entries select the same tab.
            List<String> cdtns = _selectTabConditions.get(displayitemgroup.getId());
            if (cdtns == null) cdtns = new ArrayList<String>();
            cdtns.add(cdtn);
            _selectTabConditions.put(displayitemgroup.getId(), cdtns);

            // Stored back after each entry.
            selectTabConditions.put(key, _selectTabConditions);
        }

        // ネストしている場合
        boolean isNestedTab = false;
        // Nested tab groups are handled with the same key scheme.
        IDisplayitemgroupChoice[] idmc = displayitemgroup.getContent();
        for (int i = 0; i < idmc.length; i++) {
            // Only nested groups marked as tabs are walked.
            if ((idmc[i] instanceof Displayitemgroup) && ((Displayitemgroup)idmc[i]).getUseTab()) {
                // The first nested tab group switches the holder to its tabgroup; the holder is
                // not reset afterwards, so later calls see that id.
                if (!isNestedTab) {
                    isNestedTab = true;
                    tabContainerId.put("id", ((Displayitemgroup)idmc[i]).getTabgroup());
                }
                // The outer tab group value is passed down unchanged.
                setDefaultTabIdInDisplayitemgroup((Displayitemgroup)idmc[i], tabGroup, tabContainerId, defaultTabIds, selectTabConditions);
            }
        }
    }

    /**
     * タブ情報もセットする
     * @param presentation
     * @param defaultTabIds
     * @param selectTabConditions
     */
    protected void setDefaultTabIdInPanelgroup(Presentation presentation, Map<String, String> defaultTabIds, Map<String, LinkedHashMap<String, List<String>>> selectTabConditions) {

        // Panel groups hold panel-style tabs.
        Panelgroup[] panelgroups = AppSchemaUtil.findPanelgroup(presentation);

        // タブグループがない場合は何もしない
        if (panelgroups == null) return;

        String key = null;
        // Each panel group is one tab container.
        for (Panelgroup panelgroup : panelgroups) {

            // The key is the capitalized model id plus the group name: "order" and "g1" give
            // "Orderg1".
            key = SourceGenerator.capFirst(smodel.getId()) + panelgroup.getName();
            // The default starts empty so the container is listed even without a selected panel.
            defaultTabIds.put(key, "");

            // Each tab panel adds its default and conditions.
            for (Panel panel : panelgroup.getPanel()) {
                // Panels not used as tabs are skipped.
                if (!panel.getUseTab()) continue;
                // A selected panel becomes the default; a later one replaces it.
                if (panel.getSelected()) defaultTabIds.put(key, panel.getId());

                // Panels without conditions add none.
                String selectTabCondition = panel.getSelectTabCondition();
                if (StringUtils.isBlank(selectTabCondition)) continue;
                // Each comma-separated entry is recorded.
                String[] conditions = selectTabCondition.split(",");
                LinkedHashMap<String, List<String>> _selectTabConditions = null;
                for (String condition : conditions) {
                    _selectTabConditions = selectTabConditions.get(key);
                    if (_selectTabConditions == null) {
                        _selectTabConditions = new LinkedHashMap<>();
                    }

                    // Conditions are stored under the panel group name, not the panel id.
                    List<String> cdtns = _selectTabConditions.get(panelgroup.getName());
                    if (cdtns == null) cdtns = new ArrayList<String>();
                    cdtns.add(condition);
                    _selectTabConditions.put(panelgroup.getName(), cdtns);
                }
                // Stored once after all the panel's entries.
                selectTabConditions.put(key, _selectTabConditions);
            }
        }
    }

    /**
     * デフォルトタブを設定する<br>
     */
    protected void setDefaultTabId(Map<String, String> defaultTabIds) {

        // Creates or reuses a manager per container and sets its default tab.
        for (Map.Entry<String, String> entry : defaultTabIds.entrySet()) {
            // "*" in the key becomes "_" to form the container id: "a*b" gives "a_b".
            String tabContainerId = entry.getKey().replaceAll("\\*", "_");
            TabManager tabManager = tabManagerMap.get(tabContainerId);
            if (tabManager == null) tabManager = new TabManager();
            tabManager.setDefaultTabId(entry.getValue());
            tabManagerMap.put(tabContainerId, tabManager);
        }
    }

    /**
     * 表示タブの関連項目をタブに登録する<br>
     * @param selectTabConditions
     */
    protected void setSelectTabCondition(Map<String, LinkedHashMap<String, List<String>>> selectTabConditions) {

        // Reused across the loop; each is recomputed per entry.
        Modelitem srcModelitem = null;
        String srcCtrlName = null;
        String srcModelitemType = null;
        Relation relation = null;

        // Applies every condition to the container's manager.
        for (Map.Entry<String, LinkedHashMap<String, List<String>>> entry : selectTabConditions.entrySet()) {
            // The same "*" to "_" mapping as setDefaultTabId, so both methods find the same
            // manager.
            String tabContainerId = entry.getKey().replaceAll("\\*", "_");
            TabManager tabManager = tabManagerMap.get(tabContainerId);
            if (tabManager == null) tabManager = new TabManager();

            LinkedHashMap<String, List<String>> conditionMap = entry.getValue();
            for (Map.Entry<String, List<String>> conditionEntry : conditionMap.entrySet()) {

                for (String conditionValue : conditionEntry.getValue()) {
                    // Each condition is "item:value".
                    String[] idValue = conditionValue.split(":");
                    // Entries without a value, such as the empty ones, are skipped.
                    if (idValue == null || idValue.length < 2) continue;

                    // The relation type decides the control name form, as in setTabVisibility.
                    srcModelitem = AppSchemaUtil.getModelitem(idValue[0], smodel);
                    srcModelitemType = null;
                    if (srcModelitem != null) {
                        relation = AppSchemaUtil.getRelation(srcModelitem);
                        if (relation != null) srcModelitemType = relation.getType();
                    }

                    // Check and radio items need the regex name that matches every box.
                    if ("check".equals(srcModelitemType) || "radio".equals(srcModelitemType)) {
                        srcCtrlName = JspBodyGeneratorDisplayitem_update.getCheckboxRadioREName(project, srcModelitem, pmodel);
                    } else {
                        srcCtrlName = AppSchemaUtil.createNameAttribute(project, idValue[0], pmodel, true);
                    }

                    // Stored as "value:tabId": "status:1" for tab "tab2" gives "1:tab2".
                    tabManager.addSelectTabCondition(srcCtrlName, idValue[1] + ":" + conditionEntry.getKey());
                }
            }
            tabManagerMap.put(tabContainerId, tabManager);
        }
    }

    /**
     * アクション区分がinsert,update,copyまたはshowの場合true、それ以外はfalseになる。<br>
     */
    protected String getTabSelectChildEnableFlag() {

        // action is non-null here because the tab writers run only when isTabLayoutUsed passed.
        StringBuilder sb = new StringBuilder();
        sb.append("    ").append("\"enableSelectChild\":");
        // 連動許可フラグ設定
        if ("insert".equals(action.getType()) ||
                "update".equals(action.getType()) ||
                "copy".equals(action.getType()) ||
                "show".equals(action.getType())) {
            // The flag is true for insert, update, copy and show.
            sb.append("true");
        } else {
            sb.append("false");
        }

        sb.append(CR);
        return sb.toString();
    }

    /**
     * 使用不可のリンクの非活性処理を行う初期化処理
     */
    protected void gInit_getDisableNoUseAnchor(StringBuilder sb, String tab) {

        // Only search-list windows call this.
        if (presentation == null) {
            return;
        }
        if (!StringUtils.startsWith(presentation.getIdref(), "searchList")) {
            return;
        }

        // The opener's getSearchListTarget result is passed to disableNoUseAnchor.
        sb.append(tab).append("disableNoUseAnchor(window.opener.").append("getSearchListTarget").append("()").append(");").append(CR);
    }

    /**
     * 自画面のチェックボックスのリストを返す<br>
     * @param _pmodel 画面のモデル
     * @param _smodel 処理のモデル
     * @return
     */
    protected List<String> getCheckboxItemnames(Model _cmodel, Model _pmodel, Model _smodel) {

        // Names of pmodel items whose store or condition item has a check relation.
        List<String> checkboxItemnames = new ArrayList<String>();

        Modelitem modelitem = null;
        Modelitem sitem = null;
        // Only model items are considered.
        for (IModelChoice imc : _pmodel.getContent()) {

            if (imc instanceof Modelitem) {
                modelitem = (Modelitem) imc;
                // For showList screens other than updateList, and for download, the condition
                // model holds the item; otherwise the store model.
                if ("showList".equals(action.getType()) && !StringUtils.startsWith(presentation.getIdref(), "updateList") || "download".equals(action.getType())) {
                    // 「showList」で「updateList」以外の場合、および「download」の場合は_cmodelで判定する
                    sitem = AppSchemaUtil.getModelitem(modelitem.getName(), _cmodel);
                } else {
                    sitem = AppSchemaUtil.getModelitem(modelitem.getName(), _smodel);
                }

                // Items without a check relation are skipped.
                if (AppSchemaUtil.isCheckRelation(sitem)) {
                    checkboxItemnames.add(modelitem.getName());
                }
            }
        }

        return checkboxItemnames;
    }

    /**
     * 引数のモデル項目名から対応する画面項目を取得<br>
     * @param itemname
     * @return
     */
    protected Displayitem getDisplayitemOfCheckbox(String itemname) {

        // Input screens look in the body panel, list screens in the display condition.
        Displayitem displayitem = null;

        // Input screens, updateList screens and anything but download use the body panel.
        if ((!"showList".equals(action.getType()) || StringUtils.startsWith(presentation.getIdref(), "updateList")) && !"download".equals(action.getType())) {
            Panel panel = AppSchemaUtil.findBodyPanel(presentation);
            for (IPanelChoice ipc : panel.getContent()) {
                displayitem = AppSchemaUtil.findDisplayitem(ipc, itemname);
                if (displayitem != null) break;
            }
            return displayitem;
        }
        // A calendar view takes the condition from the showList action of the same model.
        Presentation target_presentation = presentation;
        // Only presentations whose idref ends with "Calendarview" switch.
        if (this.presentation.getIdref()!=null && this.presentation.getIdref().endsWith("Calendarview")) {
            Action[] _actions = AppSchemaUtil.getActionByModelId(project, this.action.getIdref());
            for (Action _action : _actions) {
                if("showList".equals(_action.getType())) {
                    Presentation[] presentations = AppSchemaUtil.getPresentation(project, _action);
                    boolean find = false;
                    for(Presentation _presentation : presentations) {
                        Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(_presentation);
                        // The first showList presentation with a non-empty display condition wins.
                        if (displaycondition!=null && displaycondition.sizeContent()>0) {
                            target_presentation = _presentation;
                            find = true;
                            break;
                        }
                    }
                    if (find) break;
                }
            }
        }
        // List screens use the display condition of the chosen presentation.
        displayitem = AppSchemaUtil.getDisplayitem(itemname, AppSchemaUtil.findDisplaycondition(target_presentation));
        return displayitem;
    }

    /**
     * リセットの初期化処理
     */
    protected void gInit_createClearToggleButton(StringBuilder sb, String tab) {
        // The same guard as gCreateCheckboxToggleButtonEventFunc, so the call and the function
        // exist together.
        if (pmodel == null || "show".equals(action.getType()) || (presentation.getIdref()!=null && presentation.getIdref().endsWith("Calendarview"))) {
            return;
        }
        sb.append(tab).append("setCheckboxToggleButtonEvent();").append(CR);
    }

    /**
     *  一括処理ボタンの活性/非活性処理<br>
     *  一括リンクが定義されていない場合は処理なし
     */
    protected void gInit_setBatchBtnDisabledEvent(StringBuilder sb, String tab) {

        // Only showList screens have batch buttons.
        if (action == null || !"showList".equals(action.getType())) {
            return;
        }
        // Without links there are no batch buttons.
        Link[] links = AppSchemaUtil.findLink(presentation);
        if (links == null || links.length == 0) return;

        // 一括リンクが定義されているかどうかの判定
        boolean isBatchProcessDifined = false;
        // Only action links count.
        for (Link link : links) {
            if (!"action".equals(link.getType())) continue;
            // An action name ending in "All" marks a batch process.
            if (StringUtils.endsWith(link.getAction(), "All")) {
                isBatchProcessDifined = true;
                break;
            }
        }
        if (!isBatchProcessDifined) return;
        sb.append(tab).append("setBatchBtnDisabledEvent();").append(CR);
    }

    /**
     * リセットボタンを作成する<br>
     */
    public String gCreateCheckboxToggleButtonEventFunc() {

        // The same guard as gInit_createClearToggleButton.
        if (pmodel == null || "show".equals(action.getType())
                || (presentation.getIdref() != null && presentation.getIdref().endsWith("Calendarview"))) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // Writes an object mapping each checkbox name attribute to the reload item name or "".
        sb.append("function setCheckboxToggleButtonEvent() {").append(CR);
        sb.append("  ").append("setCheckboxToggleButtonClickEventFunc({").append(CR);
        // Entries for this model come first, then those of child models.
        sb.append(getCheckboxLabelIdFromThisModel());
        sb.append(getCheckboxLabelIdFromChildModel());
        sb.append("  ").append("});").append(CR);
        sb.append("}").append(CR);

        return sb.toString();
    }

    /**
     * 当該モデルのcheckboxのIDラベルを取得<br>
     * @return
     */
    protected String getCheckboxLabelIdFromThisModel() {

        // The screen's own models provide the checkbox items.
        return getCheckboxLabelId(getCheckboxItemnames(cmodel, pmodel, smodel), cmodel, cpmodel, pmodel, smodel);
    }

    /**
     * 子モデルのcheckboxのIDラベルを取得<br>
     * @return
     */
    protected String getCheckboxLabelIdFromChildModel() {

        // List screens have no child models here.
        if ("showList".equals(action.getType()) || "download".equals(action.getType())) {
            // 「showList」の場合、および「download」の場合
            return "";
        }
        // Child models are displaymodels with a foreign key.
        List<Displaymodel> childDisplaymodels = getChildDisplaymodel();
        if (childDisplaymodels.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();
        for (Displaymodel childDisplaymodel : childDisplaymodels) {
            String idref = childDisplaymodel.getIdref();
            // Each child uses its own presentation and store models.
            Model fpmodel = AppSchemaUtil.getModel(project, idref);
            Model fsmodel = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, idref));
            // Child models have no condition models.
            sb.append(getCheckboxLabelId(getCheckboxItemnames(null, fpmodel, fsmodel), null, null, fpmodel, fsmodel));
        }
        return sb.toString();
    }

    /**
     * 画面内の子モデルを取得<br>
     * @return
     */
    protected List<Displaymodel> getChildDisplaymodel() {

        // Displaymodels in the body panel.
        List<Displaymodel> childDisplaymodels = new ArrayList<Displaymodel>();

        // Only the body panel is searched.
        Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
        for (Displaymodel displaymodel : displaymodels) {
            // A displaymodel without a foreign key idref is not a child.
            String idref = displaymodel.getForeignKeyIdref();
            if (StringUtils.isBlank(idref)) {
                continue;
            }

            childDisplaymodels.add(displaymodel);
        }

        return childDisplaymodels;
    }

    /**
     * @param checkboxItemnames
     * @param _cmodel
     * @param _smodel 処理のモデル
     * @return
     */
    protected String getCheckboxLabelId(List<String> checkboxItemnames, Model _cmodel, Model _cpmodel, Model _pmodel, Model _smodel) {

        // Nothing is written without checkbox items.
        if (checkboxItemnames.isEmpty()) return "";

        // Items are normally looked up in the store model.
        Model targetmodel = _smodel;
        // Update lists use the "_ulp" model of the store model instead.
        boolean isUpdateList = action != null ? action.getUpdatelist() : false;
        if (isUpdateList) {
            targetmodel = AppSchemaUtil.getModel(project, AppSchemaUtil.getStoreModel(_smodel).getId() + "_ulp");
        }

        Displayitem displayitem = null;
        Modelitem sitem = null;
        String displayitemName = null;

        StringBuilder sb = new StringBuilder();

        // Each checkbox item with a clear flag adds one entry.
        for (String itemname : checkboxItemnames) {
            // Items not shown on the screen are skipped.
            displayitem = getDisplayitemOfCheckbox(itemname);
            if (displayitem == null) continue;
            // Only items with a clear button are listed.
            if (!displayitem.getClear()) continue;

            displayitemName = displayitem.getName();

            // 画面のモデルで検索
            Model model;
            // List screens other than updateList, and download, use the condition models and drop
            // the prefix before "/" from the display name.
            if ("showList".equals(action.getType()) && !StringUtils.startsWith(presentation.getIdref(), "updateList") || "download".equals(action.getType())) {
                // 「showList」で「updateList」以外の場合、および「download」の場合
                model = _cpmodel;
                // The condition model holds the item.
                sitem = AppSchemaUtil.getModelitem(itemname, _cmodel);
                // "p/status" gives "status".
                displayitemName = StringUtils.substringAfter(displayitemName, "/");
            } else {
                // Input screens use the presentation model.
                model = _pmodel;
                // updateList screens use the model of the first displaymodel that resolves to a
                // Model.
                if (StringUtils.startsWith(presentation.getIdref(), "updateList")) {
                    Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
                    for (Displaymodel displaymodel : displaymodels) {
                        IRNode node = displaymodel.getIdrefAsIRNode();
                        if (node instanceof Model) {
                            model = (Model) node;
                            break;
                        }
                    }
                }

                // Items not found in the target model are skipped.
                sitem = AppSchemaUtil.getModelitem(itemname, targetmodel);
                if (sitem == null) {
                    continue;
                }
            }

            // The key is the item's name attribute in the chosen model.
            sb.append("    ").append("\"").append(AppSchemaUtil.createNameAttribute(project, sitem.getName(), model)).append("\": \"");

            // The value starts as the capitalized display name, so "status" gives "Status".
            String reloadItemName = StringUtils.capitalize(displayitemName);

            // Names still containing "/" get the part after the first "/" capitalized and
            // appended.
            if (StringUtils.contains(displayitemName, "/")) {
                // The display item's own name supplies the appended part.
                reloadItemName = StringUtils.capitalize(displayitemName) + StringUtils.capitalize(displayitem.getName().substring(displayitem.getName().indexOf("/") + 1));
            }

            // 画面表示時にリロードする項目の場合は名称を出力する
            if (!AppSchemaUtil.isSubmitOnChange(project, targetmodel, sitem, displayitem) && AppSchemaUtil.isNeedReload(project, targetmodel, sitem, displayitem)) {
                sb.append(reloadItemName);
            }

            sb.append("\",").append(CR);
        }

        return sb.toString();
    }

    /**
     * 残り文字数表示の初期化処理
     */
    protected void gInit_createShowNumOfRemainingCharEvent(StringBuilder sb, String tab) {

        if (pmodel == null || (smodel == null)) return;
        if ("show".equals(action.getType())
                || (presentation.getIdref() != null && presentation.getIdref().endsWith("Calendarview"))) {
            return;
        }

        Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
        if (presentations == null || presentations.length == 0) return;

        Displaymodel[] dmodels = null;
        Displayitem displayitem = null;
        List<Displayitem> displayitems = null;
        Panel bodyPanel = null;
        textareaWithRemainingChars = new ArrayList<Displayitem>();

        for (Presentation presentation :presentations) {
            bodyPanel = AppSchemaUtil.findBodyPanel(presentation);
            if (bodyPanel == null) continue;
            dmodels = AppSchemaUtil.findDisplaymodel(bodyPanel);
            if (dmodels == null || dmodels.length == 0) continue;
            for (Displaymodel dmodel : dmodels) {
                displayitems = AppSchemaUtil.getDisplayitems(dmodel);
                // 文字数の処理
                for (Displayitem _displayitem : displayitems) {
                    displayitem = _displayitem;
                    if (displayitem == null || AppSchemaUtil.isHiddenDisplayitem(displayitem)) continue;
                    if (!"textarea".equals(displayitem.getType()) || displayitem.getMaxlength() == 0 || displayitem.getReadonly()
                            || !displayitem.getShowNumOfRemainingChar()) {
                        continue;
                    }
                    textareaWithRemainingChars.add(displayitem);
                }
            }
        }

        if (textareaWithRemainingChars.isEmpty()) return;

        sb.append(tab).append("setShowNumOfRemainingCharEvent();").append(CR);
    }

    protected void gInit_createDisplaychart(StringBuilder sb, String tab) {

        if (!"showList".equals(actiontype) && !"show".equals(actiontype)) return;

        Displaychart[] displaychartArray = AppSchemaUtil.getDisplaycharts(presentation);
        if (displaychartArray==null || displaychartArray.length==0) {
        	return;
        }
        displaycharts = Arrays.asList(displaychartArray);

        sb.append(tab).append("drawChart();").append(CR);
    }

    protected String gDrawChartsFunc() {
        if (displaycharts==null || displaycharts.isEmpty()) {
            return "";
        }

        final String templatefilename = TemplatefilenameBase + "__javascript_drawChart.html";

        StringBuilder formId = new StringBuilder();
        formId.append("condition").append(SourceGenerator.capFirst(action.getIdref())).append("Cp");

        StringBuilder drawChartFunctions = new StringBuilder();
        StringBuilder datasetFunctions = new StringBuilder();
        StringBuilder func = new StringBuilder();
        StringBuilder sb = new StringBuilder();

        for (Displaychart displaychart : displaycharts) {
            drawChartFunctions.append(this.getCreateChartFunc(displaychart));
            datasetFunctions.append(this.getDatasetFunc(displaychart));
            func.append(this.gDrawChartLabelsFunc(displaychart));
            func.append(this.gChartDatasetFunc(displaychart));

            FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
            tplman.setUseCommandFeature(true);
            tplman.setContent("chartId", displaychart.getId());
            tplman.setContent("chartCanvasId", this.getChartCanvasId(displaychart));
            tplman.setContent("chartType", displaychart.getType());
            tplman.setContent("chartDatasetLabelFuncName", this.getChartDatasetLabelFuncName(displaychart));
            String datasetLabel = "";
            if (StringUtils.isNotBlank(displaychart.getLabel())) {
                datasetLabel = displaychart.getLabel();
            }
            tplman.setContent("chartDatasetLabel", datasetLabel);
            tplman.setContent("chartDatasetColorFuncName", this.getChartDatasetColorFuncName(displaychart));
            tplman.setContent("chartDatasetColor", this.getChartDatasetColor(displaychart));
            tplman.setContent("chartDatasetBgColorFuncName", this.getChartDatasetBgColorFuncName(displaychart));
            tplman.setContent("chartDatasetBorderColorFuncName", this.getChartDatasetBorderColorFuncName(displaychart));
            tplman.setContent("datasetFunctions", datasetFunctions.toString());
            tplman.setContent("formId", formId.toString());
            func.append(tplman.getResult());

            datasetFunctions = new StringBuilder();
        }

        sb.append(this.gChartFunctionsForScreen(formId.toString(), drawChartFunctions.toString()));
        sb.append(this.gCommonChartFunctions());
        sb.append(func.toString());

        return sb.toString();
    }

    /**
     * カラーコードを出力
     */
    protected String getChartDatasetColor(Displaychart displaychart) {
        if (StringUtils.isBlank(displaychart.getColor())) {
            return "[\"\"]";
        }
        StringBuilder datasetColor = new StringBuilder();
        datasetColor.append("[");
        int i = 1;
        for (String color : displaychart.getColor().split(",")) {
            if (i > 1) {
                datasetColor.append(",");
            }
            datasetColor.append("\"").append(color).append("\"");
            i++;
        }
        datasetColor.append("]");
        return datasetColor.toString();
    }

    /**
     * チャートの出力データのラベル群を取得
     */
    protected String gDrawChartLabelsFunc(Displaychart displaychart) {
        if ("showList".equals(this.actiontype)) {
            return this.gDrawChartLabelsFuncForShowList(displaychart);
        } else if ("show".equals(this.actiontype)) {
            return this.gDrawChartLabelsFuncForShow(displaychart);
        } else {
        	return "";
        }
    }

  /**
   * 一覧画面用のグラフのラベル取得関数を生成する
   */
  protected String gDrawChartLabelsFuncForShowList(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append("function ").append(getChartLabelsFuncName(displaychart)).append("(data) {").append(CR);
    if (StringUtils.isNotBlank(displaychart.getAxisLabel())) {
      sb.append("  ").append("return getEntityListData(data.entity, '")
        .append(displaychart.getAxisLabel()).append("');").append(CR);
    } else {
      sb.append("  ").append("var labels = [];").append(CR);
      sb.append("  ").append("for (var i=1,l=data.entity.length; i<=l; i++) {").append(CR);
      sb.append("    ").append("labels.push(i);").append(CR);
      sb.append("  ").append("}").append(CR);
      sb.append("  ").append("return labels;").append(CR);
    }
    sb.append("}").append(CR).append(CR);
    return sb.toString();
  }

  /**
   * 詳細画面用のグラフのラベル取得関数とデータ項目名取得関数を生成する
   */
  protected String gDrawChartLabelsFuncForShow(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append(getChartLabelsFunc(displaychart));
    sb.append(getChartDataItemNamesFunc(displaychart));
    return sb.toString();
  }

  /**
   * グラフのデータセット取得関数を生成する
   */
  protected String gChartDatasetFunc(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();

    String label = displaychart.getLabel();
    if (label == null) {
      label = "";
    }

    sb.append("function ").append(getChartDatasetFuncName(displaychart)).append("(data) {").append(CR);
    sb.append("  ").append("return {").append(CR);

    sb.append("    ").append("label: ").append(getChartDatasetLabelFuncName(displaychart)).append("(data),").append(CR);

    sb.append("    ").append("data: ").append(gChartDatasetDataFuncForScreen(displaychart)).append(",").append(CR);

    sb.append("    ").append("backgroundColor: ").append(getChartDatasetBgColorFuncName(displaychart)).append("(),").append(CR);
    if (!"pie".equals(displaychart.getType()) && !"doughnut".equals(displaychart.getType())) {
      sb.append("    ").append("borderColor: ").append(getChartDatasetBorderColorFuncName(displaychart)).append("(),").append(CR);
      sb.append("    ").append("borderWidth: getChartBorderWidth(),").append(CR);
    }

    if ("line".equals(displaychart.getType())) {
      sb.append("    ").append("fill: false,").append(CR);
    }

    sb.append("  ").append("};").append(CR);
    sb.append("}").append(CR).append(CR);

    return sb.toString();
  }

  /**
   * 画面種別に応じたデータセットのデータ部分を生成する
   */
  protected String gChartDatasetDataFuncForScreen(Displaychart displaychart) {
    if ("showList".equals(actiontype)) {
      return gChartDatasetDataFuncForShowList(displaychart);
    } else if ("show".equals(actiontype)) {
      return gChartDatasetDataFuncForShow(displaychart);
    }
    return "";
  }

  /**
   * 一覧画面用のデータセットのデータ部分を生成する
   */
  protected String gChartDatasetDataFuncForShowList(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    if ("scatter".equals(displaychart.getType())) {
      sb.append("getScatterData(data.entity, \"").append(displaychart.getName()).append("\", \"").append(displaychart.getName()).append("\")");
    } else {
      sb.append("getEntityListData(data.entity, '").append(displaychart.getName()).append("')");
    }
    return sb.toString();
  }

  /**
   * 詳細画面用のデータセットのデータ部分を生成する
   */
  protected String gChartDatasetDataFuncForShow(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append("getEntityData(data.entity, ").append(getChartDataItemNamesFuncName(displaychart)).append("())");
    return sb.toString();
  }

  /**
   * 画面種別ごとのテンプレートからグラフ描画処理を生成する
   * @param formId
   * @param drawChartFunctions
   */
  protected String gChartFunctionsForScreen(String formId, String drawChartFunctions) {

    StringBuilder templatefilename = new StringBuilder();
    templatefilename.append(TemplatefilenameBase).append("__javascript_drawChartFor").append(SourceGenerator.capFirst(actiontype)).append(".html");
    FileTemplateManager tplman = new FileTemplateManager(templatefilename.toString(), "UTF-8");
    tplman.setContent("modelId", action.getIdref());

    tplman.setContent("primaryKeys", AppSchemaUtil.createPrimaryKeyName(AppSchemaUtil.getPrimaryKeys(smodel)));

    tplman.setContent("formId", formId);

    tplman.setContent("drawChartFunctions", drawChartFunctions);

    return tplman.getResult();
  }

  /**
   * グラフ共通関数をテンプレートから生成する
   */
  protected String gCommonChartFunctions() {
    String templatefilename = TemplatefilenameBase + "__javascript_commonChartFunctions.html";
    FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
    tplman.setContent("modelId", action.getIdref());
    return tplman.getResult();
  }

  protected String getCreateChartFunc(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append("      ").append("charts.push(create").append(displaychart.getId()).append("Chart(data, dom, domAttr, domClass, domConstruct, domStyle, query, Button, registry, request, afterCreate")
    .append(displaychart.getId()).append("Chart));").append(CR);
    return sb.toString();
  }

  protected String getDatasetFunc(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    // datasets.push(get015HistoryChartDataset(data));
    sb.append("  ").append("datasets.push(get")
    .append(displaychart.getId())
    .append(SourceGenerator.capFirst(displaychart.getName()))
    .append("ChartDataset(data));").append(CR);
    return sb.toString();
  }

  /**
   * グラフ描画用canvasのidを返す
   */
  protected String getChartCanvasId(Displaychart displaychart) {
    return action.getId() + "_" + displaychart.getId() + "_chart";
  }

  protected String getChartLabelsFuncName(Displaychart displaychart) {
    return "get" + displaychart.getId() + "ChartLabels";
  }

  /**
   * 詳細画面用のグラフのラベル取得関数を生成する
   */
  protected String getChartLabelsFunc(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append("function ").append(getChartLabelsFuncName(displaychart)).append("(data) {").append(CR);
    sb.append("  ").append("return ");
    String axisLabel = displaychart.getAxisLabel();
    if (StringUtils.isBlank(axisLabel)) {
      int i = 1;
      sb.append("[");
      for (Item item : displaychart.getItem()) {
        final String label;
        Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), this.pmodel);
        if (pitem == null) {
          label = item.getName();
        } else {
          label = pitem.getLabel();
        }
        if (i > 1) {
          sb.append(",");
        }
        sb.append("\"").append(label).append("\"");
        i++;
      }
      sb.append("]");
    } else {
      sb.append("getEntityData(data.entity, [\"").append(axisLabel).append("\"])");
    }
    sb.append(";").append(CR);
    sb.append("}").append(CR).append(CR);
    return sb.toString();
  }

  protected String getChartDataItemNamesFuncName(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append("get").append(displaychart.getId()).append("ChartDataItemNames");
    return sb.toString();
  }

  /**
   * グラフのデータ項目名の配列を返す関数を生成する
   */
  protected String getChartDataItemNamesFunc(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append("function ").append(getChartDataItemNamesFuncName(displaychart)).append("() {").append(CR);
    sb.append("  ").append("return [");
    int i = 1;
    for (Item item : displaychart.getItem()) {
      if (i > 1) {
        sb.append(",");
      }
      sb.append("\"").append(item.getName()).append("\"");
      i++;
    }
    sb.append("];").append(CR);
    sb.append("}").append(CR).append(CR);
    return sb.toString();
  }

  protected String getChartDatasetFuncName(Displaychart displaychart) {
    return "get" + displaychart.getId() + SourceGenerator.capFirst(displaychart.getName()) + "ChartDataset";
  }

  /**
   * getChartDatasetFuncName を参照
   */
  protected String getChartDatasetLabelFuncName(Displaychart displaychart) {
    return getChartDatasetFuncName(displaychart) + "Label";
  }

  /**
   * getChartDatasetFuncName を参照
   */
  protected String getChartDatasetColorFuncName(Displaychart displaychart) {
    return getChartDatasetFuncName(displaychart) + "Color";
  }

  /**
   * getChartDatasetFuncName を参照
   */
  protected String getChartDatasetBgColorFuncName(Displaychart displaychart) {
    return getChartDatasetFuncName(displaychart) + "BgColor";
  }

  /**
   * getChartDatasetFuncName を参照
   */
  protected String getChartDatasetBorderColorFuncName(Displaychart displaychart) {
    return getChartDatasetFuncName(displaychart) + "BorderColor";
  }

  /**
   * 文字数のうち、残文字数を表示する機能
   */
  protected String gSetShowNumOfRemainingCharEvent() {
    if (textareaWithRemainingChars == null
        || textareaWithRemainingChars.isEmpty()) {
      return "";
    }

    final List<String> textareaLabelId = new ArrayList<>();
    final List<String> textareaLabelIdInContainer = new ArrayList<>();
    for (Displayitem displayitem : textareaWithRemainingChars) {
      if (AppSchemaUtil.hasChildPart(displayitem.getName())
          || StringUtils.startsWith(this.presentation.getIdref(), "updateList")) {
        textareaLabelIdInContainer.add(displayitem.getName());
      } else {
        textareaLabelId.add(displayitem.getName());
      }
    }

    StringBuilder sb = new StringBuilder();
    sb.append("function setShowNumOfRemainingCharEvent() {").append(CR);
    if (!textareaLabelId.isEmpty()) {
      sb.append("  ").append("setShowNumOfRemainingCharEventToItems([").append(CR);
      for (String name : textareaLabelId) {
        sb.append("    ").append("\"").append(AppSchemaUtil.createNameAttribute(this.project, name, this.pmodel))
          .append("\",").append(CR);
      }
      sb.append("  ").append("]);").append(CR);
    }
    if (!textareaLabelIdInContainer.isEmpty()) {
      Model presentationModel = this.pmodel;
      if ("showList".equals(actiontype) && this.action.getUpdatelist()) {
        presentationModel = AppSchemaUtil.getModel(this.project, this.action.getIdref() + "_ulp");
      }
      sb.append("  ").append("setShowNumOfRemainingCharEventToContainerItems([").append(CR);
      for (String name : textareaLabelIdInContainer) {
        final String labelId = AppSchemaUtil.createNameAttribute(this.project, name, presentationModel);
        final String prefix = StringUtils.substringBefore(labelId, "${__position.count}");
        final String suffix = StringUtils.substringAfter(labelId, "${__position.count}");
        sb.append("    ").append("{\"prefix\": \"").append(prefix).append("\", ")
          .append("\"suffix\": \"").append(suffix).append("\"},").append(CR);
      }
      sb.append("  ").append("]);").append(CR);
    }
    sb.append("}").append(CR);
    return sb.toString();
  }

  /**
   * ヘッダ行と先頭列を固定する処理の呼び出しを生成する
   *
   * @param sb
   * @param tab
   */
  public void gInit_FixTableHeaderRowColumn(StringBuilder sb, String tab) {
    if (this.fixTableHeaderRowColumnModels.size() == 0 && !this.isPrintListScreenGrid()) {
      return;
    }
    sb.append(tab).append("fixTableHeaderRowColumn();").append(CR);
  }

  /**
   * 印刷用一覧画面の元となる一覧画面がグリッド表示または行スクロールかを判定し、
   * 該当する場合はヘッダ行と先頭列を固定する処理の対象モデルに加える
   */
  public boolean isPrintListScreenGrid() {
    if (!StringUtils.startsWith(this.presentation.getFilename(), "printListScreen")) {
      return false;
    }
    final Action showListAction = AppSchemaUtil.getAction(this.project, this.presentation.getIdref());
    final Presentation[] presentations = AppSchemaUtil.getPresentation(this.project, showListAction);
    for (Presentation presentation : presentations) {
      final Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
      for (Displaymodel displaymodel : displaymodels) {
        if ("grid".equals(displaymodel.getShowListDisplayType()) || "scrollrow".equals(displaymodel.getShowListScrollType())) {
          this.addFixTableHeaderRowColumnTarget(showListAction.getIdref());
          return true;
        }
      }
    }
    return false;
  }

  /**
   * ヘッダ行と先頭列を固定する処理の対象モデルを設定する
   *
   * @param modelId
   */
  public void addFixTableHeaderRowColumnTarget(String modelId) {
    if (StringUtils.isBlank(modelId)) {
      return;
    }
    this.fixTableHeaderRowColumnModels.add(modelId);
  }

  /**
   * ヘッダ行と先頭列を固定する処理を定義する
   */
  public String gFixTableHeaderRowColumnFunc() {
    if (this.fixTableHeaderRowColumnModels.size() == 0) {
      return "";
    }

    final StringBuilder fixTableObject = new StringBuilder();
    for (String modelId : this.fixTableHeaderRowColumnModels) {
      fixTableObject.append("    ").append("\"").append(modelId).append("\":")
        .append(" new FixTableHeaderRowColumn({modelId: \"").append(modelId).append("\"}),").append(CR);
    }

    fixTableObject.insert(0, "  window.fixTableHeaderRowColumnFuncs = {" + CR);
    fixTableObject.append("  ").append("};").append(CR);
    fixTableObject
      .append("  ").append("Object.values(window.fixTableHeaderRowColumnFuncs)").append(CR)
      .append("    ").append(".forEach((fixTableHeaderRowColumnFunc) => fixTableHeaderRowColumnFunc.init());").append(CR);

    final StringBuilder sb = new StringBuilder();
    sb.append("function fixTableHeaderRowColumn() {").append(CR)
      .append(fixTableObject.toString())
      .append("}").append(CR).append(CR);
    return sb.toString();
  }

  /**
   * グリッド表示の Displaymodel がある場合、グリッド作成関数の呼び出しを出力
   * @param sb
   * @param tab
   */
  public void gInit_createShowListGrid(StringBuilder sb, String tab) {
    if (!"showList".equals(actiontype) && !"show".equals(actiontype)) {
      return;
    }
    Panel bodyPanel = AppSchemaUtil.findBodyPanel(presentation);
    if (bodyPanel == null) {
      return;
    }
    Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(bodyPanel);

    if (StringUtils.startsWith(this.id, "searchList")) {
      // モバイル対応
      final Displaymodel[] searchListMobileDisplaymodels = AppSchemaUtil.getSearchListMobileDisplaymodel(this.project, this.id);
      if (searchListMobileDisplaymodels != null) {
        List<Displaymodel> displaymodelList = new ArrayList<>(Arrays.asList(displaymodels));
        displaymodelList.addAll(Arrays.asList(searchListMobileDisplaymodels));
        displaymodels = displaymodelList.toArray(new Displaymodel[0]);
      }
    }

    if (displaymodels == null || displaymodels.length == 0) {
      return;
    }

    for (Displaymodel displaymodel : displaymodels) {
      if ("grid".equals(displaymodel.getShowListDisplayType())) {
        IDisplaymodelChoice[] idc = displaymodel.getContent();
        if (idc != null) {
          this.showListGridDisplaymodels.add(displaymodel);
        }
      }
    }

    if (this.showListGridDisplaymodels.isEmpty()) {
      return;
    }

    sb.append(tab).append(getGridFuncName()).append(";").append(CR);
  }

  protected String getGridFuncName() {
    StringBuilder sb = new StringBuilder();
    sb.append("create");
    if (StringUtils.startsWith(this.presentation.getIdref(), "showList")
        || StringUtils.startsWith(this.presentation.getIdref(), "searchList")) {
      sb.append("ShowList");
    } else if (StringUtils.startsWith(this.presentation.getIdref(), "updateList")) {
      sb.append("UpdateList");
    }
    sb.append("Grid()");
    return sb.toString();
  }

  /**
   * スプレッドシート表示の Displaymodel がある場合、スプレッドシート作成関数の呼び出しを出力
   * @param sb
   * @param tab
   */
  public void gInit_createShowListSpreadsheet(StringBuilder sb, String tab) {
    if (!"showList".equals(actiontype) && !"show".equals(actiontype)) {
      return;
    }
    Displaymodel spreadsheetDisplaymodel = getSpreadsheetDisplaymodel(presentation);
    if (spreadsheetDisplaymodel == null) {
      return;
    }
    this.showListSpreadsheetDisplaymodels.add(spreadsheetDisplaymodel);
    sb.append(tab).append(getSpreadsheetFuncName()).append(";").append(CR);
  }

  private Displaymodel getSpreadsheetDisplaymodel(Presentation presentation) {
    Panel bodyPanel = AppSchemaUtil.findBodyPanel(presentation);

    if (bodyPanel == null) {
      return null;
    }

    Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(bodyPanel);

    if (StringUtils.startsWith(this.id, "searchList")) {
      // モバイル対応
      final Displaymodel[] searchListMobileDisplaymodels = AppSchemaUtil.getSearchListMobileDisplaymodel(this.project, this.id);
      if (searchListMobileDisplaymodels != null) {
        List<Displaymodel> displaymodelList = new ArrayList<>(Arrays.asList(displaymodels));
        displaymodelList.addAll(Arrays.asList(searchListMobileDisplaymodels));
        displaymodels = displaymodelList.toArray(new Displaymodel[0]);
      }
    }

    if (displaymodels == null || displaymodels.length == 0) {
      return null;
    }

    for (Displaymodel displaymodel : displaymodels) {
      if ("spreadsheet".equals(displaymodel.getShowListDisplayType())) {
        IDisplaymodelChoice[] idc = displaymodel.getContent();
        if (idc != null) {
          return displaymodel;
        }
      }
    }
    return null;
  }

  protected String getSpreadsheetFuncName() {
    StringBuilder sb = new StringBuilder();
    sb.append("create");
    if (StringUtils.startsWith(this.presentation.getIdref(), "showList")
        || StringUtils.startsWith(this.presentation.getIdref(), "searchList")) {
      sb.append("ShowList");
    } else if (StringUtils.startsWith(this.presentation.getIdref(), "updateList")) {
      sb.append("UpdateList");
    }
    sb.append("Spreadsheet()");
    return sb.toString();
  }

  protected Set<String> getSortKeyItems() {
    Set<String> sortKeyItems = new HashSet<String>();
    Sort sort = AppSchemaUtil.getSort(AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList"));
    if (sort == null) {
      return sortKeyItems;
    }
    Sortkey[] sortKeys = sort.getSortkey();
    if (sortKeys == null) {
      return sortKeyItems;
    }
    for (int i = 0; i < sortKeys.length; i++) {
      sortKeyItems.add(sortKeys[i].getContent());
    }

    return sortKeyItems;
  }

  protected void setGridItemSortable(Displayitem displayitem, Modelitem storeModelitem, Set<String> sortKeyItems, StringBuilder sb) {

    if (!sortKeyItems.contains(displayitem.getName()) || storeModelitem == null || storeModelitem.getTransient()) {
      sb.append("      ").append("sortable: false,").append(CR);
    }
  }

  protected boolean isUpdateListGridNeedsRefresh(Project project, Model smodel,
      Modelitem storeModelitem, Displayitem displayitem) {
    if (AppSchemaUtil.isNeedReload(project, smodel, storeModelitem, displayitem) ||
        AppSchemaUtil.hasAutocalcUsingModelitem(smodel, storeModelitem, project)) {
      return true;
    }

    Modelitem[] ref_mitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, storeModelitem);
    return ref_mitems != null && ref_mitems.length > 0;
  }

    /**
     * widget typeをセットする.
     * @param isUpdateList updateListの時true
     * @param displayitem Displayitem
     * @param relation 対象のrelation
     * @param modelitem 対象のModelitem
     * @param sb StringBuilder
     */
    protected void setWidgetTypeInGrid(boolean isUpdateList, Displayitem displayitem, Relation relation,
            Modelitem modelitem, StringBuilder sb) {
        if ((!isUpdateList && displayitem.getBarGauge())
                || (isUpdateList && displayitem.getReadonly() && displayitem.getBarGauge())) {
            // バーゲージの場合
            setBarGaugeProps(displayitem, sb);

        } else if (isUpdateList && !displayitem.getReadonly()) {
            // updateListの時、かつ、読み取り専用でない項目限定
            String type;
            if (modelitem != null && modelitem.getCalendarinput()) {
                // 入力支援カレンダーが設定されている場合はtypeをdateTextboxにする
                type = "dateTextbox";
            } else {
                type = displayitem.getType();
                if (!"pseudo_checkbox".equals(type) && relation != null) {
                    // リレーションが設定されている場合はtype取得方法を変える
                    type = AppSchemaUtil.getRelationType(relation, this.project);
                }
            }
            if ("file".equals(type)) {
                return;
            }
            sb.append("      ").append("type: '").append(type).append("',").append(CR);

            if ("pseudo_checkbox".equals(type)) {
                sb.append("      ").append("pseudoCheckValue: '").append(displayitem.getPseudoCheckboxValue()).append(
                        "',").append(CR);
            }

            // 郵便番号の場合は関連づく住所のIDを出力
            if ("zipcode".equals(type)) {
                String addressfield = AppSchemaUtil.getAddressfield(AppSchemaUtil.getModelitem(modelitem.getName(),
                        this.smodel));
                if (StringUtils.isNotBlank(addressfield)) {
                    sb.append("      ").append("addressItemId: '").append(addressfield).append("',").append(CR);
                }
            }

            setInputFormat(displayitem, type, sb);

            if (AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
                sb.append("      ").append("hidden: true,").append(CR);
                sb.append("      ").append("unhidable: true,").append(CR);
            } else if ("search".equals(type)) {
                sb.append("      ").append("searchWindow: {").append(CR);
                sb.append("        ").append("actionName: '").append(displayitem.getAction()).append(".do',").append(CR);
                sb.append("        ").append("contentElement: '").append(relation.getRolecontent()).append("',").append(
                        CR);
                sb.append("        ").append("size: {width: ").append(displayitem.getSearchListWindowWidth()).append(
                        ", height: ").append(displayitem.getSearchListWindowHeight()).append("},").append(CR);
                sb.append("      ").append("},").append(CR);
            }

        }
    }

    /**
     * 入力項目にformat属性をセットする.
     * @param displayitem Displayitem
     * @param type 型
     * @param sb StringBuilder
     */
    protected void setInputFormat(Displayitem displayitem, String type, StringBuilder sb) {
        if (!"dateTextbox".equals(type) && !"number".equals(type)) {
            // 日付と数値以外はformatをセットしない
            return;
        }
        String format = null;
        if ("dateTextbox".equals(type) && StringUtils.isNotBlank(displayitem.getDateformat())) {
            format = displayitem.getDateformat();
        } else if ("number".equals(type) && StringUtils.isNotBlank(displayitem.getNumberformat())) {
            format = displayitem.getNumberformat();
            // "\"をエスケープさせる
            format = StringUtils.replace(format, "\\", "\\\\");
        }
        if (StringUtils.isBlank(format)) {
            return;
        }
        sb.append("      ").append("format: '").append(format).append("',").append(CR);
    }

    /**
     * バーゲージの設定を作成する.
     * @param displayitem Displayitem
     * @param sb StringBuilder
     */
    protected void setBarGaugeProps(Displayitem displayitem, StringBuilder sb) {
        sb.append("      ").append("type: 'barGauge',").append(CR);
        StringBuilder props = new StringBuilder();
        // unit属性
        if (StringUtils.isNotBlank(displayitem.getBarGaugeUnit())) {
            props.append("        ").append("unit: '").append(displayitem.getBarGaugeUnit()).append("',").append(CR);
        }
        // maximum属性
        if (StringUtils.isNotBlank(displayitem.getBarGaugeMaxValue())) {
            props.append("        ").append("maximum: '").append(displayitem.getBarGaugeMaxValue()).append("',").append(
                    CR);
        }
        // color属性
        if (StringUtils.isNotBlank(displayitem.getBarGaugeColor())) {
            props.append("        ").append("color: '").append(displayitem.getBarGaugeColor()).append("',").append(CR);
        }
        if (props.length() != 0) {
            sb.append("      ").append("barGaugeProps: {").append(CR);
            sb.append(props.toString());
            sb.append("      ").append("},").append(CR);
        }
    }

    /**
     * gCreateShowListGridFunc.
     * @return 加工結果
     */
    public String gCreateShowListGridFunc() {
        if (this.showListGridDisplaymodels.isEmpty()) {
            return "";
        }

        // textsearchの処理をするか
        Displaycondition displayconditionTextSearch = AppSchemaUtil.findDisplaycondition(presentation, true);

        StringBuilder sb = new StringBuilder();
        StringBuilder createShowListGridFunc = new StringBuilder();
        for (Displaymodel showListGridDisplaymodel : this.showListGridDisplaymodels) {
            // modelIdと関数名を取得
            String idref = showListGridDisplaymodel.getIdref();
            String modelId = "";
            String funcNamePrefix = "";
            // An idref ending in "_lp" is a show list and one ending in "_ulp" is an update list.
            // The suffix is cut off to get modelId, so "order_lp" gives "order" and the call
            // "create" + capFirst("order") + "ShowListGrid();". With neither suffix, modelId and
            // the call suffix stay empty. An update list's grid on a page other than an update
            // list's (a show page's child grid) is made by the show list's function, as
            // gCreateShowListGridFunc writes it there.
            if (idref.endsWith("_lp")) {
                modelId = idref.substring(0, idref.length() - "_lp".length());
                funcNamePrefix = "ShowListGrid();";
            } else if (idref.endsWith("_ulp")) {
                modelId = idref.substring(0, idref.length() - "_ulp".length());
                funcNamePrefix = StringUtils.startsWith(presentation.getIdref(), "updateList") ? "UpdateListGrid();" : "ShowListGrid();";
            }
            String capitalizedModelId = SourceGenerator.capFirst(modelId);

            // メインとなる関数内でcreate-Function呼び出しを行う
            String funcName = "create" + capitalizedModelId + funcNamePrefix;
            // textsearch使用時
            if (displayconditionTextSearch != null && displayconditionTextSearch.getTextsearch()) {
                createShowListGridFunc.append("  ").append("if (getCookie(\"").append(modelId).append(
                        ".isTextsearch\") === \"true\") {").append(CR);
                createShowListGridFunc.append("    ").append("return;").append(CR);
                createShowListGridFunc.append("  ").append("}").append(CR);
            }
            createShowListGridFunc.append("  ").append(funcName).append(CR);

            // メインのcreate-Functionを加工
            // カラム設定に使用するLink（ボタン）を取得
            Set<Link> gridLinkSet = new LinkedHashSet<Link>();
            AppSchemaUtil.findLink(showListGridDisplaymodel, gridLinkSet);

            boolean isBatchProcessingDefined = isBatchProcessingDefined(gridLinkSet);

            // Update、Show、Copy以外は行ごとのOriginal（個別）の場合のみ出力対象に残す
            Iterator<Link> gridLinkIterator = gridLinkSet.iterator();
            while (gridLinkIterator.hasNext()) {
                Link link = gridLinkIterator.next();
                if (!"Update".equals(link.getAction()) && !"Show".equals(link.getAction())
                        && !StringUtils.startsWith(link.getAction(), "Copy")) {
                    if (link.getOriginal() && link.getOriginalPerRow()) {
                        continue;
                    }
                    gridLinkIterator.remove();
                }
            }

            sb.append(gCreateShowListGridFunc(modelId, capitalizedModelId, showListGridDisplaymodel, gridLinkSet,
                    isBatchProcessingDefined));
        }
        createShowListGridFunc.insert(0, CR);
        createShowListGridFunc.insert(0, "function " + getGridFuncName() + " {");
        createShowListGridFunc.append("}").append(CR);
        sb.append(createShowListGridFunc.toString());
        return sb.toString();
    }

    private Displaymodel getUpdateListSpreadsheetDisplaymodel() {
        if (StringUtils.startsWith(this.action.getId(), "updateList")) {
            return null;
        }

        Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(this.project, this.action.getIdref(), "showList");
        if (actions == null || actions.length == 0) {
            return null;
        }

        Optional<Action> updateListAction = Arrays.stream(actions).filter(a -> a.checkUpdatelist()).findFirst();
        if (!updateListAction.isPresent()) {
            return null;
        }

        Presentation[] presentations = AppSchemaUtil.getPresentation(this.project, updateListAction.get());
        if (presentations == null || presentations.length == 0) {
            return null;
        }

        for (Presentation p : presentations) {
            Displaymodel model = getSpreadsheetDisplaymodel(p);
            if (model != null) {
                return model;
            }
        }
        return null;
    }

    /**
     * gCreateShowListSpreadsheetFunc.
     * @return 加工結果
     */
    public String gCreateShowListSpreadsheetFunc() {
        if (this.showListSpreadsheetDisplaymodels.isEmpty()) {
            return "";
        }

        Displaycondition displayconditionTextSearch = AppSchemaUtil.findDisplaycondition(presentation, true);

        StringBuilder sb = new StringBuilder();
        StringBuilder createShowListSpreadsheetFunc = new StringBuilder();
        for (Displaymodel showListSpreadsheetDisplaymodel : this.showListSpreadsheetDisplaymodels) {
            // modelIdと関数名を取得
            String idref = showListSpreadsheetDisplaymodel.getIdref();
            String modelId = "";
            String funcNamePrefix = "";
            if (idref.endsWith("_lp")) {
                modelId = idref.substring(0, idref.length() - "_lp".length());
                funcNamePrefix = "ShowListSpreadsheet();";
            } else if (idref.endsWith("_ulp")) {
                modelId = idref.substring(0, idref.length() - "_ulp".length());
                funcNamePrefix = "UpdateListSpreadsheet();";
            }
            String capitalizedModelId = SourceGenerator.capFirst(modelId);

            // メインとなる関数内でcreate-Function呼び出しを行う
            String funcName = "create" + capitalizedModelId + funcNamePrefix;
            // textsearch使用時
            if (displayconditionTextSearch != null && displayconditionTextSearch.getTextsearch()) {
                createShowListSpreadsheetFunc.append("  ").append("if (getCookie(\"").append(modelId).append(
                        ".isTextsearch\") === \"true\") {").append(CR);
                createShowListSpreadsheetFunc.append("    ").append("return;").append(CR);
                createShowListSpreadsheetFunc.append("  ").append("}").append(CR);
            }
            createShowListSpreadsheetFunc.append("  ").append(funcName).append(CR);

            sb.append(gCreateGetConditionParamsFunc(modelId, AppSchemaUtil.findDisplaycondition(presentation)));
            sb.append(gCreateGetSpreadsheetColumnsFunc(showListSpreadsheetDisplaymodel));

            Displaymodel updateListSpreadsheetDisplaymodel = getUpdateListSpreadsheetDisplaymodel();
            if (updateListSpreadsheetDisplaymodel != null) {
                sb.append(gCreateGetSpreadsheetColumnsFunc(updateListSpreadsheetDisplaymodel));
            }
            sb.append(gCreateShowListSpreadsheetFunc(modelId, capitalizedModelId, showListSpreadsheetDisplaymodel,
                    updateListSpreadsheetDisplaymodel));
        }
        createShowListSpreadsheetFunc.insert(0, CR);
        createShowListSpreadsheetFunc.insert(0, "function " + getSpreadsheetFuncName() + " {");
        createShowListSpreadsheetFunc.append("}").append(CR);
        sb.append(createShowListSpreadsheetFunc.toString());
        return sb.toString();
    }

    protected String gCreateGetConditionParamsFunc(String modelId, Displaycondition displaycondition) {
        if (displaycondition == null) {
            return "";
        }
        List<Displayitem> displayitems = AppSchemaUtil.getDisplayitems(displaycondition);
        if (displayitems.isEmpty()) {
            return "";
        }
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(this.action);
        StringBuilder sb = new StringBuilder();
        StringBuilder paramKey = new StringBuilder();
        String name = null;
        String labelid = null;
        for (Displayitem ditem : displayitems) {
            name = ditem.getName();
            labelid = AppSchemaUtil.createNameAttribute_th(this.project, name, this.cpmodel);
            sb.append("    ").append("'").append(labelid).append("'");
            // コンディションを取得し、コンディションによって出力を切り分ける
            Condition condition = AppSchemaUtil.getCondition(conditionlist, name);
            if (StringUtils.endsWith(name, "1jshparam")) {
                paramKey.append(StringUtils.substringBefore(name, "1jshparam")).append("_gte");
            } else if (StringUtils.endsWith(name, "2jshparam")) {
                paramKey.append(StringUtils.substringBefore(name, "2jshparam")).append("_lte");
            } else if ("LIKE".equals(condition.getCond())) {
                paramKey.append(name).append("_like");
            } else {
                paramKey.append(name).append("_eq");
            }
            sb.append(": '").append(paramKey.toString()).append("',").append(CR);
            paramKey.setLength(0);
        }

        StringBuilder funcName = new StringBuilder();
        funcName.append("function get").append(SourceGenerator.capFirst(modelId)).append("ConditionParams() {").append(
                CR).append("  ").append("return {").append(CR);
        sb.insert(0, funcName.toString()).append("  ").append("};").append(CR).append("}").append(CR).append(CR);
        return sb.toString();
    }

    protected String gCreateGetSpreadsheetColumnsFunc(Displaymodel spreadSheetDisplaymodel) {
        String idref = spreadSheetDisplaymodel.getIdref();
        String modelId = "";
        String screenType = "ShowList";
        if (StringUtils.contains(idref, "_lp")) {
            modelId = StringUtils.substringBefore(idref, "_lp");
        } else if (StringUtils.contains(idref, "_ulp")) {
            modelId = StringUtils.substringBefore(idref, "_ulp");
            screenType = "UpdateList";
        }
        Model presentationModel = AppSchemaUtil.getModel(this.project, modelId, "presentation");
        PrimaryKey[] primaryKeys = AppSchemaUtil.getPrimaryKeys(presentationModel);
        Map<String, Boolean> primaryKeysInList = new HashMap<>();
        Arrays.stream(primaryKeys).forEach(item -> primaryKeysInList.put(item.getName(), Boolean.FALSE));

        Model storeModel = AppSchemaUtil.getStoreModel(presentationModel);
        Optional<PrimaryKey> primaryKey = null;
        // 抜け漏れ項目を非表示にするため、項目リスト
        List<String> hiddenDisplayitemNames = new ArrayList<String>();
        Modelitem presentationModelitem = null;
        StringBuilder sb = new StringBuilder();
        for (IDisplaymodelChoice contentItem : spreadSheetDisplaymodel.getContent()) {
            if (contentItem instanceof Displayitem) {
                Displayitem displayitem = (Displayitem) contentItem;
                // プリフィックスを除いたdisplayitem名を取得
                String displayitemName = AppSchemaUtil.getChildPart(displayitem.getName());

                if (AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
                    hiddenDisplayitemNames.add(displayitemName);
                } else {
                    sb.append("    ").append("{");
                    sb.append(" name: '").append(displayitemName).append("',");
                    String label = displayitem.getLabelname();
                    if (StringUtils.isBlank(label)) {
                        presentationModelitem = AppSchemaUtil.getModelitem(displayitem.getName(), presentationModel);
                        label = presentationModelitem != null ? presentationModelitem.getLabel() : "";
                    }
                    sb.append(" title: '").append(label).append("',");
                    if (StringUtils.isNotBlank(displayitem.getLabelwidth())) {
                        sb.append(" width: '").append(displayitem.getLabelwidth()).append("',");
                    }

                    Modelitem storeModelitem = AppSchemaUtil.getModelitem(displayitem.getName(), storeModel);
                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(storeModelitem);
                    String type = getSpreadsheetType(displayitem, relation, storeModelitem);
                    sb.append(" type: '").append(type).append("',");
                    sb.append(getSpreadsheetTypeOption(displayitem, type, relation));

                    String align = displayitem.getAlign();
                    if ("number".equals(type)) {
                        align = "right";
                    }
                    sb.append(" align: '").append(align).append("',");

                    // 自動採番以外をキーとする
                    primaryKey = Arrays.stream(primaryKeys).filter(
                            item -> {
                                return !item.getAutoid()
                                        && !primaryKeysInList.get(item.getName()).booleanValue()
                                        && displayitemName.equals(AppSchemaUtil.getChildPart(item.getName())); })
                            .findFirst();
                    primaryKey.ifPresent(item -> primaryKeysInList.put(item.getName(), Boolean.TRUE));

                    String readonlyAttr = getSpreadsheetReadonlyAttr(screenType, primaryKey, displayitem);
                    if (StringUtils.isNotBlank(readonlyAttr)) {
                        sb.append(readonlyAttr);
                    }
                    sb.append(" },").append(CR);
                }
            }
        }
        primaryKeysInList.entrySet().stream().filter(item -> !item.getValue().booleanValue()).forEach(item -> {
            String name = AppSchemaUtil.getChildPart(item.getKey());
            if (!hiddenDisplayitemNames.contains(name)) {
                hiddenDisplayitemNames.add(name);
            }
        });

        // 非表示の管理用列を追加
        hiddenDisplayitemNames.add("wbversion");
        hiddenDisplayitemNames.add("wbCRUDStatus");

        StringBuilder funcName = new StringBuilder();
        funcName.append("function get").append(SourceGenerator.capFirst(modelId))
            .append(screenType).append("SpreadsheetColumns() {").append(CR).append("  ").append("return [").append(CR);
        sb.insert(0, funcName.toString());
        // 非表示項目を定義
        sb.append(getSpreadsheetHiddenColumns(hiddenDisplayitemNames));
        sb.append("  ").append("];").append(CR);
        sb.append("}").append(CR).append(CR);
        return sb.toString();
    }

    private String getSpreadsheetReadonlyAttr(String screenType, Optional<PrimaryKey> primaryKey, Displayitem displayitem) {
        if (!"UpdateList".equals(screenType)) {
            return "";
        }
        boolean isReadonlyColumn = false;
        if (primaryKey.isPresent() || "file".equals(displayitem.getType())) {
            isReadonlyColumn = true;

        } else {
            String[] readOnlyTypes = displayitem.getReadonlytype();
            if (readOnlyTypes != null && readOnlyTypes.length > 0) {
                if (Arrays.asList(readOnlyTypes).contains("update")) {
                    isReadonlyColumn = true;
                }
            } else {
                isReadonlyColumn = displayitem.getReadonly();
            }
        }

        if (isReadonlyColumn) {
            return " readOnly: true,";
        }
        return "";
    }

    protected String getSpreadsheetType(Displayitem displayitem, Relation relation, Modelitem modelitem) {
        String type = displayitem.getType();
        if ("number".equals(type)) {
            // 数値はそのまま
        } else if (modelitem != null && "date".equals(modelitem.getType())) {
            type = "calendar";
        } else if (relation != null) {
            String relationType = AppSchemaUtil.getRelationType(relation, this.project);
            if ("combo".equals(relationType)) {
                type = "dropdown";
            } else if ("search".equals(relationType)) {
                type = "autocomplete";
            }
        } else {
            type = "text";
        }
        return type;
    }

    protected String getSpreadsheetTypeOption(Displayitem displayitem, String type, Relation relation) {
        StringBuilder option = new StringBuilder();
        if ("dropdown".equals(type) || "autocomplete".equals(type)) {
            option.append(" source: []")
                  .append(", sourceModelId: '").append(relation.getIdref()).append("',")
                  .append(" sourceModelPkey: '").append(AppSchemaUtil.getPrimaryKeyName(AppSchemaUtil.getModel(this.project, relation.getIdref()))).append("',")
                  .append(" sourceModelContent: '").append(relation.getRolecontent()).append("',");
        } else if ("number".equals(type) || "calendar".equals(type)) {
            option.append(getSpreadsheetTypeFormat(displayitem, type));
        }
        return option.toString();
    }

    protected String getSpreadsheetTypeFormat(Displayitem displayitem, String type) {
        if ("number".equals(type)) {
            if ("###,###.###".equals(displayitem.getNumberformat())) {
                return " format: '#,##',";
            }
        } else if ("calendar".equals(type)) {
            String format = "YYYY-MM-DD";
            if (StringUtils.isNotBlank(displayitem.getDateformat())) {
                format = displayitem.getDateformat();
            }
            return " options: { format: '" + format + "'"
                + ", textDone: res.LABEL_SPREADSHEET_CALENDAR_DONE"
                + ", textReset: res.LABEL_SPREADSHEET_CALENDAR_RESET"
                + ", textUpdate: res.LABEL_SPREADSHEET_CALENDAR_UPDATE"
                + ", months: res.LABEL_SPREADSHEET_CALENDAR_MONTH"
                + ", weekdays: res.LABEL_SPREADSHEET_CALENDAR_WEEKDAYS"
                + ", weekdays_short: res.LABEL_SPREADSHEET_CALENDAR_WEEKDAYS_SHORT"
                + ", onchange: function(instance, value) { if (value && value.indexOf(' ') > 0) { this.value = value.split(' ')[0]; }}},";
        }
        return "";
    }

    /**
     * 非表示列の設定を作成.
     * @param names 非表示列の列名（プレフィックスなし）
     * @return 加工結果
     */
    protected String getSpreadsheetHiddenColumns(List<String> names) {
        StringBuilder sb = new StringBuilder();
        names.forEach(name -> sb.append("    ").append("{ name: '").append(name).append("',")
            .append(" type: 'hidden', },").append(CR));
        return sb.toString();
    }

    /**
     * 登録用「＋」ボタンが必要かの判断.
     * @param smodel 対象モデル
     * @return true は必要/false は不要
     */
    protected boolean isUpdateListUseInsert(Model smodel) {
        Updatelist updatelist = AppSchemaUtil.getUpdatelist(this.action);
        // useInsertがfalseの場合、insert不可とする
        if (updatelist != null && !updatelist.getUseInsert()) {
            return false;
        }
        Action insert_action = AppSchemaUtil.getActionByModelIdAndType(this.project, smodel.getId(),
                "insert");
        if (insert_action == null) {
            // 登録Actionなし
            return false;
        }
        return true;
    }

    /**
     * コピーボタンが必要かの判断.
     * @param smodel 対象モデル
     * @return true は必要/false は不要
     */
    protected boolean isUpdateListUseCopyButton(Model smodel) {
        Updatelist updatelist = AppSchemaUtil.getUpdatelist(this.action);
        // useCopyButtonがfalseの場合、コピーボタン不要とする
        if (updatelist != null && !updatelist.getUseCopyButton()) {
            return false;
        }
        Action copy_action = AppSchemaUtil.getActionByModelIdAndType(this.project, smodel.getId(),
                "copy");
        return copy_action != null;
    }

    /**
     * グリッド作成処理のテンプレートを読み込み、置換文字を置換した結果を返します。<br/>
     * <br/><テンプレートファイル名>
     * __javascript_createShowListGrid.html<br/>
     * __javascript_createUpdateListGrid.html<br/>
     * <br/>
     *
     * @param modelId
     * @param capitalizedModelId 先頭大文字モデルID
     * @param showListGridDisplaymodel
     * @param gridLinkSet
     * @param isBatchProcessingDefined
     * @return 置換後のテンプレート内容。モデルが存在しない場合は空文字
     */
    public String gCreateShowListGridFunc(String modelId, String capitalizedModelId, Displaymodel showListGridDisplaymodel, Set<Link> gridLinkSet, boolean isBatchProcessingDefined) {
        Model showListGridModel = AppSchemaUtil.getModel(project, modelId);
        if (showListGridModel == null) {
            logger.warn("[Internal Error] " + modelId + " is not found. capitalizedModelId=" + capitalizedModelId + ",showListGridDisplaymodel=" + showListGridDisplaymodel);
            return "";
        }

        //
        // (1) テンプレート準備
        //
        boolean isSearchListGrid = StringUtils.startsWith(presentation.getIdref(), "searchList");
        Action searchListAction = AppSchemaUtil.getAction(project, presentation.getIdref());
        String filename = "";
        String funcName = capitalizedModelId;
        // show, searchList, updateList以外は対応しない。
        if (StringUtils.startsWith(presentation.getIdref(), "show") || isSearchListGrid) {
            filename = "__javascript_createShowListGrid.html";
            funcName += "ShowListGrid";
        } else if (StringUtils.startsWith(presentation.getIdref(), "updateList")) {
            filename = "__javascript_createUpdateListGrid.html";
            funcName += "UpdateListGrid";
        }
        String templatefilename = TemplatefilenameBase + filename;
        FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
        tplman.setUseCommandFeature(true);

        //
        // (2) 置換文字置換
        //
        tplman.setContent("gridFuncName", funcName);
        tplman.setContent("modelId", modelId);
        tplman.setContent("capitalizedModelId", capitalizedModelId);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeys(showListGridModel);
        String pkeyName = AppSchemaUtil.createPrimaryKeyName(pkeys);
        tplman.setContent("idProperty", pkeyName);
        tplman.setContent("isUsePagination", String.valueOf(AppSchemaUtil.isContainsDisplaypageindex(showListGridDisplaymodel)));
        setGridPageOption(searchListAction, tplman);
        tplman.setContent("isInTab", String.valueOf(showListGridDisplaymodel.getIsInTab()));
        tplman.setContent("batchProcessing", String.valueOf(isBatchProcessingDefined));
        tplman.setContent("isUseDeleteCheckbox", getUseDeleteCheckbox());
        tplman.setContent("deleteLabel", rman.getValue("jsp.showlist.label.delete"));
        setGridForeignKeyProperty(showListGridDisplaymodel, modelId, tplman);

        String height = showListGridDisplaymodel.getShowListScrollHeight();
        if (StringUtils.isBlank(height)) {
            height = "auto";
        } else {
            height += "px";
        }
        tplman.setContent("height", height);
        tplman.setContent("initSearch", String.valueOf(!AppSchemaUtil.isControlInitSearch(action)));
        tplman.setContent("isSearchListGrid", String.valueOf(isSearchListGrid));
        // The items whose click hands the record back to the search window's opener (setValueToOpener), as the list's rows do.
        tplman.setContent("setValueToOpener", AppSchemaUtil.getDisplayitems(showListGridDisplaymodel).stream()
                .filter(ditem -> Displayitem.TYPE_SETVALUETOOPENER.equals(ditem.getType())).map(ditem -> "'" + ditem.getName() + "'").collect(Collectors.joining(", ", "[", "]")));

        //
        // (3) linkを作成
        //
        StringBuilder links = new StringBuilder();
        links.append("[");
        if (!gridLinkSet.isEmpty()) {
            links.append(CR);
            for (Link link : gridLinkSet) {
                String linkType = link.getType();
                if (!"click".equals(linkType)) {
                    continue;
                }
                links.append("        ").append("{").append(CR);
                links.append("          ").append("type: '").append(linkType).append("',").append(CR);
                links.append("          ").append("action: '").append(link.getAction()).append("',").append(CR);
                links.append("          ").append("forward: '").append(link.getForward()).append(".do',").append(CR);
                links.append("        ").append("},").append(CR);
            }
            links.append("      ");
        }
        links.append("]");
        tplman.setContent("links", links.toString());

        //
        // (4) 出力
        //
        return tplman.getResult();
    }

    /**
     * スプレッドシート作成処理のテンプレートを読み込み、置換文字を置換した結果を返します。<br/>
     * <br/>
     * <テンプレートファイル名>
     * __javascript_createShowListSpreadsheet.html<br/>
     * __javascript_createUpdateListSpreadsheet.html<br/>
     * <br/>
     *
     * @param modelId
     * @param capitalizedModelId 先頭大文字モデルID
     * @param showListSpreadsheetDisplaymodel
     * @param updateListSpreadsheetDisplaymodel
     * @return 置換後のテンプレート内容。モデルが存在しない場合は空文字
     */
    public String gCreateShowListSpreadsheetFunc(String modelId, String capitalizedModelId, Displaymodel showListSpreadsheetDisplaymodel, Displaymodel updateListSpreadsheetDisplaymodel) {
        Model showListSpreadsheetModel = AppSchemaUtil.getModel(project, modelId);
        if (showListSpreadsheetModel == null) {
            logger.warn("[Internal Error] " + modelId + " is not found. capitalizedModelId=" + capitalizedModelId + ",showListSpreadsheetDisplaymodel=" + showListSpreadsheetDisplaymodel);
            return "";
        }

        //
        // (1) テンプレート準備
        //
        boolean isSearchListSpreadsheet = StringUtils.startsWith(presentation.getIdref(), "searchList");
        Action searchListAction = AppSchemaUtil.getAction(project, presentation.getIdref());
        String filename = "";
        String funcName = capitalizedModelId;
        // show, searchList, updateList以外は対応しない。
        if (StringUtils.startsWith(presentation.getIdref(), "show") || isSearchListSpreadsheet) {
            filename = "__javascript_createShowListSpreadsheet.html";
            funcName += "ShowListSpreadsheet";
        } else if (StringUtils.startsWith(presentation.getIdref(), "updateList")) {
            filename = "__javascript_createUpdateListSpreadsheet.html";
            funcName += "UpdateListSpreadsheet";
        }
        String templatefilename = TemplatefilenameBase + filename;
        FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
        tplman.setUseCommandFeature(true);

        //
        // (2) 置換文字置換
        //
        tplman.setContent("spreadSheetFuncName", funcName);
        tplman.setContent("capitalizedModelId", capitalizedModelId);
        tplman.setContent("modelId", modelId);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeys(showListSpreadsheetModel);
        String pkeyName = AppSchemaUtil.createPrimaryKeyName(pkeys);
        tplman.setContent("idProperty", pkeyName);
        tplman.setContent("isUsePagination", String.valueOf(AppSchemaUtil.isContainsDisplaypageindex(showListSpreadsheetDisplaymodel)));
        setGridPageOption(searchListAction, tplman);

        String height = showListSpreadsheetDisplaymodel.getShowListScrollHeight();
        if (StringUtils.isBlank(height) || StringUtils.contains(height, "%")) {
            height = "auto";
        } else {
            height += "px";
        }
        tplman.setContent("height", height);
        tplman.setContent("initSearch", String.valueOf(!AppSchemaUtil.isControlInitSearch(action)));
        tplman.setContent("isSearchListSpreadsheet", String.valueOf(isSearchListSpreadsheet));
        tplman.setContent("insertable", String.valueOf(!showListSpreadsheetDisplaymodel.getSpreadsheetPreventInsert()));
        tplman.setContent("deletable", String.valueOf(!showListSpreadsheetDisplaymodel.getSpreadsheetPreventDelete()));
        tplman.setContent("deleteLabel", rman.getValue("jsp.showlist.label.delete"));

        PrimaryKey[] primaryKeys = AppSchemaUtil.getPrimaryKey(AppSchemaUtil.getModel(project, modelId));
        tplman.setContent("editableColumnsWhenInsert", getEditableColumnsWhenInsert(primaryKeys, updateListSpreadsheetDisplaymodel));
        tplman.setContent("readonlyColumnsWhenInsert", getReadonlyColumnsWhenInsert(primaryKeys, updateListSpreadsheetDisplaymodel));

        if (updateListSpreadsheetDisplaymodel != null) {
            setUpdateListSpreadsheetColumnsFunc(tplman, capitalizedModelId);
        }
        //
        // (3) 出力
        //
        return tplman.getResult();
    }


    private Set<String> getPrimaryKeyNames(PrimaryKey[] primaryKeys, boolean isAutoid) {
        java.util.Set<String> primaryKeyNames = Stream.of(primaryKeys)
                .filter(p -> p.getAutoid() == isAutoid)
                .map(p -> p.getName())
                .collect(java.util.stream.Collectors.toSet());
        return primaryKeyNames;
    }

    private String getEditableColumnsWhenInsert(PrimaryKey[] primaryKeys, Displaymodel updateListSpreadsheetDisplaymodel) {
        return getDisplayitemNamesByReadonlyType(
                getPrimaryKeyNames(primaryKeys, false),
                updateListSpreadsheetDisplaymodel,
                new Function<String[], Boolean>() {
                    @Override
                    public Boolean apply(String[] readOnlyTypes) {
                        return (Arrays.asList(readOnlyTypes).contains("update")
                                && !Arrays.asList(readOnlyTypes).contains("insert"));
                    }
                });
    }

    private String getReadonlyColumnsWhenInsert(PrimaryKey[] primaryKeys, Displaymodel updateListSpreadsheetDisplaymodel) {
        return getDisplayitemNamesByReadonlyType(
                getPrimaryKeyNames(primaryKeys, true),
                updateListSpreadsheetDisplaymodel,
                new Function<String[], Boolean>() {
                    @Override
                    public Boolean apply(String[] readOnlyTypes) {
                        return (Arrays.asList(readOnlyTypes).contains("insert")
                                && !Arrays.asList(readOnlyTypes).contains("update"));
                    }
                });
    }

    private String getDisplayitemNamesByReadonlyType(Set<String> primaryKeyNames, Displaymodel updateListSpreadsheetDisplaymodel, Function<String[], Boolean> checkReadonlyType) {
        if (updateListSpreadsheetDisplaymodel == null) {
            return "";
        }
        List<String> editableColumnsWhenInsert = new ArrayList<>();
        for (IDisplaymodelChoice idc : updateListSpreadsheetDisplaymodel.getContent()) {
            if (idc instanceof Displayitem) {
                Displayitem displayitem = (Displayitem) idc;
                if (primaryKeyNames.contains(displayitem.getName())) {
                    editableColumnsWhenInsert.add(displayitem.getName());
                } else {
                    String[] readOnlyTypes = displayitem.getReadonlytype();
                    if (!(readOnlyTypes == null || readOnlyTypes.length == 0)) {
                        if (checkReadonlyType.apply(readOnlyTypes)) {
                            editableColumnsWhenInsert.add(displayitem.getName());
                        }
                    }
                }
            }
        }
        return editableColumnsWhenInsert.stream()
                .distinct()
                .map(name -> StringUtils.wrap(name, "'"))
                .collect(Collectors.joining(", "));
    }

    private void setUpdateListSpreadsheetColumnsFunc(FileTemplateManager tplman, String capitalizedModelId) {
        StringBuilder updateListColumnFunc = new StringBuilder();
        updateListColumnFunc.append("spreadSheet.getUpdateListSpreadsheetColumns = window.get")
                .append(capitalizedModelId)
                .append("UpdateListSpreadsheetColumns;");
        tplman.setContent("updateListSpreadsheetColumnsFunc", updateListColumnFunc.toString());
    }

    /**
     * 削除チェックボックスを使用するかを返します。
     *
     * @return "true"または"false"
     */
    protected String getUseDeleteCheckbox() {
        // updatelistで削除が無効とされている場合は使用しない。
        Updatelist updatelist = AppSchemaUtil.getUpdatelist(action);
        if (updatelist != null && !updatelist.getUseDelete()) {
            return String.valueOf(Boolean.FALSE);
        }
        // update list対象モデルに対応する削除アクションが存在するかチェックする。
        Action delete_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "delete");
        if (delete_action != null) {
            return String.valueOf(Boolean.TRUE);
        }
        return String.valueOf(Boolean.FALSE);
    }

    /**
     * 一括処理が定義されているかをチェックします。
     *
     * @param gridLinkSet
     * @return 一括処理が定義されている場合true
     */
    private boolean isBatchProcessingDefined(Set<Link> gridLinkSet) {
        if (gridLinkSet.isEmpty()) {
            return false;
        }
        for (Link link : gridLinkSet) {
            if ("action".equals(link.getType()) && StringUtils.contains(link.getAction(), "All")) {
                return true;
            }
        }

        return false;
    }

    private void setGridPageOption(Action searchListAction, FileTemplateManager tplman) {
        String rowsPerPage = "10";
        String pageSizeOptions = "[10,20,30]";
        Page page = AppSchemaUtil.getPage(searchListAction);
        if (page != null) {
            int size = page.getSize();
            if (size > 0) {
                rowsPerPage = String.valueOf(size);
            }

            StringBuilder options = new StringBuilder();
            options.append("[");
            if (StringUtils.isNotBlank(page.getOption())) {
                options.append(page.getOption());
            }
            options.append("]");
            pageSizeOptions = options.toString();
        }
        tplman.setContent("rowsPerPage", rowsPerPage);
        tplman.setContent("pageSizeOptions", pageSizeOptions);

    }

    /**
     * @param showListGridDisplaymodel
     * @param childModelId
     * @param tplman
     */
    private void setGridForeignKeyProperty(Displaymodel showListGridDisplaymodel, String childModelId, FileTemplateManager tplman) {
        tplman.setContent("isForeignModel", "");
        String parentModelId = showListGridDisplaymodel.getForeignKeyIdref();
        if (StringUtils.isBlank(parentModelId)) {
            return;
        }

        Model childStoreModel = AppSchemaUtil.getModel(project, childModelId);

        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(childStoreModel);
        if (fkeys == null || fkeys.length == 0) {
            return;
        }

        Action showListAction = AppSchemaUtil.getActionByModelIdAndType(project, childModelId, "showList");
        setGridPageOption(showListAction, tplman);
        setGridForeignKeyProperty(fkeys, parentModelId, childModelId, showListAction, tplman);
    }

    /**
     * 親モデルを参照する外部キーからforeignKeyPropertiesの定義文字列を作成し、テンプレートに設定します。<br/>
     * <br/>
     * @param fkeys
     * @param parentModelId
     * @param childModelId
     * @param childModelShowListAction
     * @param tplman
     */
    private void setGridForeignKeyProperty(ForeignKey[] fkeys, String parentModelId, String childModelId, Action childModelShowListAction, FileTemplateManager tplman) {
        tplman.setContent("isForeignModel", "true");
        StringBuilder foreignKeyProperties = new StringBuilder();
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(childModelShowListAction);
        Model showListCpmodel = AppSchemaUtil.getConditionPModel(project, childModelShowListAction);
        for (ForeignKey fkey : fkeys) {
            String idref = fkey.getIdref();
            if (!parentModelId.equals(idref)) {
                continue;
            }
            List<String> conditionNames = new ArrayList<>();
            Condition condition = AppSchemaUtil.getCondition(conditionlist, fkey.getName());
            if (condition != null) {
                String name = condition.getName();
                if ("BETWEEN".equals(condition.getCond())) {
                    conditionNames.add(AppSchemaUtil.createNameAttribute(project, name + condition.getStartPrefix(), showListCpmodel));
                    conditionNames.add(AppSchemaUtil.createNameAttribute(project, name + condition.getEndPrefix(), showListCpmodel));
                } else {
                    conditionNames.add(AppSchemaUtil.createNameAttribute(project, name, showListCpmodel));
                }
            }
            String refname = fkey.getRefname();
            if (StringUtils.isBlank(refname)) {
                refname = fkey.getName();
            }
            setGridForeignKeyProperty(parentModelId, refname, fkey.getName(), conditionNames, foreignKeyProperties);
        }
        foreignKeyProperties.insert(0, CR);
        foreignKeyProperties.insert(0, "foreignKeyProperties: [");
        foreignKeyProperties.append("      ").append("],");
        tplman.setContent("foreignKeyProperties", foreignKeyProperties.toString());
    }

    /**
     * @param idref
     * @param refname
     * @param name
     * @param conditionNames
     * @param foreignKeyProperties
     */
    private void setGridForeignKeyProperty(String idref, String refname, String name, List<String> conditionNames, StringBuilder foreignKeyProperties) {
        foreignKeyProperties.append("        ").append("{").append(CR);
        foreignKeyProperties.append("          ").append("idref: '").append(idref).append("',").append(CR);
        foreignKeyProperties.append("          ").append("refname: '").append(refname).append("',").append(CR);
        foreignKeyProperties.append("          ").append("name: '").append(name).append("',").append(CR);
        foreignKeyProperties.append("          ").append("conditionParams: [").append(CR);
        for (String conditionName : conditionNames) {
            foreignKeyProperties.append("            ").append("'").append(conditionName).append("',").append(CR);
        }
        foreignKeyProperties.append("          ").append("],").append(CR);
        foreignKeyProperties.append("        ").append("},").append(CR);
    }

    protected void gInit_mobileFunc(StringBuilder sb, String tab) {
        gInit_createBtnSearchClickEventFunc(sb, "  ");
        gInit_createOpenSearchListOverlayFunc(sb, "  ");
        gInit_setTouchScrollDisableEvent(sb, "  ");
    }

    /**
     * modelに表示対象の検索用チェック項目(storeref)が存在する場合、<br/>
     * その項目を記録し、チェックボックス検索ボタンのイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_createCheckboxSearchButtonEvent(StringBuilder sb, String tab) {
        if (smodel == null) {
            return;
        }
        if ("show".equals(action.getType())) {
            return;
        }

        IModelChoice[] simc = smodel.getContent();
        if (simc == null || simc.length == 0) {
            return;
        }

        checkboxSearchItems = new ArrayList<Modelitem>();

        Modelitem mitem = null;
        Displayitem displayitem = null;
        for (int i = 0; i < simc.length; i++) {
            if (!(simc[i] instanceof Modelitem)) {
                continue;
            }
            mitem = (Modelitem) simc[i];
            if (!"storeref".equals(mitem.getType())) {
                continue;
            }
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if (rel == null) {
                continue;
            }

            if ("check".equals(rel.getType()) && !"search".equals(rel.getUi())) {
                continue;
            }

            if (StringUtils.startsWith(presentation.getIdref(), "showList") || StringUtils.startsWith(presentation.getIdref(), "download") ||
                    StringUtils.startsWith(presentation.getIdref(), "searchList") || StringUtils.startsWith(presentation.getIdref(), "reportList")) {
                Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
                displayitem = AppSchemaUtil.getDisplayitem(mitem.getName(), displaycondition);
            } else {
                displayitem = AppSchemaUtil.getDisplayitem(mitem.getName(), presentation);
            }
            if (displayitem != null && !AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
                checkboxSearchItems.add(mitem);
            }
        }
        if (checkboxSearchItems.size() == 0) {
            return;
        }

        // JavaScript関数の呼び出しを追加
        sb.append(tab).append("setCheckboxSearchButtonEvent();").append(CR);
    }

    /**
     * jgroupnode[orgchart]の定義有無を判定してisJgroupnodeOrgChartDefinedに設定し、<br/>
     * 定義されている場合はボタンのイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_setJgroupnodeOrgChartButtonEvent(StringBuilder sb, String tab) {
        isJgroupnodeOrgChartDefined = AppSchemaUtil.isJgroupnodeOrgChartDefined(smodel, action);
        if (!isJgroupnodeOrgChartDefined) {
            return;
        }

        // JavaScript関数の呼び出しを追加
        sb.append(tab).append("setJgroupnodeOrgChartButtonEvent();").append(CR);
    }

    /**
     * insert/update/copy/showListの場合、分割電話番号項目を含む表示モデルを取得し、<br/>
     * 存在する場合は分割電話番号のイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_setSeparatePhonenumberEvent(StringBuilder sb, String tab) {
        if (presentation == null || this.pmodel == null || StringUtils.isBlank(this.actiontype)) {
            return;
        }
        if (!"insert".equals(this.actiontype) && !"update".equals(this.actiontype) && !"copy".equals(this.actiontype)
                && !"showList".equals(this.actiontype)) {
            return;
        }
        displaymodelsContainingSeparatePhonenumberItem = AppSchemaUtil.getIpcsContainingSeparatePhonenumberItem(presentation);
        if (displaymodelsContainingSeparatePhonenumberItem.isEmpty()) {
            return;
        }

        // JavaScript関数の呼び出しを追加
        sb.append(tab).append("setSeparatePhonenumberEvent();").append(CR);
    }

    /**
     * insert/update/copy、またはupdatelistを持つshowListの場合、フリガナ項目を含む表示モデルを取得し、<br/>
     * 存在する場合はフリガナ自動入力のイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_setAutofillFuriganaEvent(StringBuilder sb, String tab) {
        if (presentation == null || this.pmodel == null || StringUtils.isBlank(this.actiontype)) {
            return;
        }
        if (!"insert".equals(this.actiontype) && !"update".equals(this.actiontype) && !"copy".equals(this.actiontype)
                && !("showList".equals(this.actiontype) && this.action.getUpdatelist())) {
            return;
        }
        displaymodelsContainingfuriganaItem = AppSchemaUtil.getDisplaymodelContainingFuriganaItem(presentation);
        if (displaymodelsContainingfuriganaItem.isEmpty()) {
            return;
        }

        isAutofillFuriganaDefined = true;

        // JavaScript関数の呼び出しを追加
        sb.append(tab).append("setAutofillFuriganaEvent();").append(CR);
    }

    /**
     * insert/update/copyの場合、UIファンクションが定義されていれば<br/>
     * UIファンクションのイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_setUifunctionEvent(StringBuilder sb, String tab) {
        if (presentation == null || this.pmodel == null || StringUtils.isBlank(this.actiontype)) {
            return;
        }
        if (!"insert".equals(this.actiontype) && !"update".equals(this.actiontype) && !"copy".equals(this.actiontype)) {
            return;
        }

        if (uifunctions == null || uifunctions.isEmpty()) {
            return;
        }

        // JavaScript関数の呼び出しを追加
        sb.append(tab).append("setUifunctionEvent();").append(CR);
    }

    /**
     * presentationのidrefがsearchListで始まる場合、<br/>
     * 値を親画面に設定するボタンのクリックイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_createSetBtnSetValuesToParentClickEvent(StringBuilder sb, String tab) {
        if (presentation == null || !StringUtils.startsWith(presentation.getIdref(), "searchList")) {
            return;
        }
        sb.append(tab).append("setBtnSetValuesToParentClickEvent();").append(CR);
    }

    /**
     * モバイル向けのshowListの場合、<br/>
     * ツールバーの検索ボタンのクリックイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_createBtnSearchClickEventFunc(StringBuilder sb, String tab) {
        if (!AppSchemaUtil.isMobile(presentation)) {
            return;
        }

        if (!"showList".equals(actiontype)) {
            return;
        }

        sb.append(tab).append("setJfcToolBarBtnSearchClickEvent();").append(CR);
    }

    protected void gInit_createOpenSearchListOverlayFunc(StringBuilder sb, String TAB2) {
        if (!isMobileRefSearchDefined)
            return;
        sb.append(TAB2).append("setOpenSearchListOverlayFunc();").append(CR);
    }

    protected void gInit_setTouchScrollDisableEvent(StringBuilder sb, String TAB2) {
        if (!AppSchemaUtil.isMobile(presentation))
            return;
        if (smodel == null)
            return;
        Modelitem[] parents = AppSchemaUtil.getAllParent(smodel);
        if (parents == null || parents.length == 0)
            return;

        sb.append(TAB2).append("setTouchScrollDisableEvent();").append(CR);
    }

    protected void gInit_createUpdateListDeleteCheckboxEvent(StringBuilder sb, String TAB2) {
        if (presentation == null)
            return;
        // updateListの画面の場合は必ず作成
        if (!StringUtils.startsWith(presentation.getIdref(), "updateList")) {
            final ArrayList<Displaymodel> list = new ArrayList<>();
            accept(presentation, arg -> {
                if (arg == null || arg instanceof Displaymodel == false)
                    return;
                Displaymodel r = (Displaymodel) arg;
                // 存在チェック
                if (StringUtils.isNotBlank(r.getType()) == false    //
                        || StringUtils.isNotBlank(r.getIdref()) == false    //
                        || StringUtils.isNotBlank(r.getOutputfilename()) == false    //
                        || StringUtils.isNotBlank(r.getActionheader()) == false)
                    return;
                // 編集一覧のチェック
                if (r.getType().equals("showList")    //
                        && r.getIdref().endsWith("_ulp") && r.getOutputfilename().startsWith("updateList")    //
                        && r.getActionheader().startsWith("UserDefined_") && r.getActionheader().endsWith(":")) {
                    list.add(r);
                }
            });

            // 編集可能なテーブルが一つも無い場合は生成しない
            if (list.size() == 0)
                return;
        }
        sb.append(TAB2).append("setUpdateListDeleteCheckboxClickEvent();").append(CR);
    }

    /**
     * テーブルのupdateListを使った複数行編集テーブルか判定するための初期化処理
     *
     * @param sb
     * @param TAB2
     */
    private void gInit_createUpdateListInitFunc(StringBuilder sb, String TAB2) {
        if (action == null || presentation == null || !AppSchemaUtil.isCSSLayout(presentation))
            return;

        // updateList指定のshowListアクションの場合はアクションのモデルIDをmodelIdsリストに加える
        List<String> updateListModelIds = null;
        boolean isOutsidekeyModel = false;
        if ("showList".equals(action.getType()) && action.getUpdatelist()) {
            updateListModelIds = Arrays.asList(StringUtils.wrap(action.getIdref(), "\""));
        }
        else {
            // アクションのデータ項目のうちupdateListタイプのものを使用する.
            updateListModelIds = getUpdateListModelIds();
            isOutsidekeyModel = true;
        }

        if (updateListModelIds.size() == 0)
            return;

        sb.append(TAB2).append("initUpdateListTables({").append(CR);
        sb.append(TAB2).append("  ").append(StringUtils.wrap("modelIds", "\"")).append(": [")
                .append(StringUtils.join(updateListModelIds, ", ")).append("],").append(CR);
        sb.append(TAB2).append("  ").append(StringUtils.wrap("isOutsidekeyModel", "\"")).append(": ")
                .append(isOutsidekeyModel).append(",").append(CR);
        sb.append(TAB2).append("});").append(CR);
    }

    /**
     * アクションのデータ項目からupdateListタイプのmodelIdを取得する
     *
     * @return ダブルクォートで囲んだmodelIdのリスト
     */
    private List<String> getUpdateListModelIds() {
        Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
        if (dataitems == null)
            return new ArrayList<>();
        return Stream.of(dataitems)    //
                .filter(d -> "updateList".equals(d.getType()))    //
                .map(d -> StringUtils.wrap(StringUtils.substringBefore(d.getIdref(), "_ulp"), "\""))    //
                .collect(Collectors.toList());
    }

    protected void accept(Presentation o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);

        Layout layout = o.getLayout();
        accept(layout, cons);
    }

    protected void accept(Layout o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);

        for (Panel panel : o.getPanel()) {
            accept(panel, cons);
        }
    }

    protected void accept(Panel o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);

        for (IPanelChoice ipc : o.getContent()) {
            if (ipc instanceof Displaymodel)
                accept((Displaymodel) ipc, cons);
            if (ipc instanceof Displaymodelgroup)
                accept((Displaymodelgroup) ipc, cons);
        }
    }

    protected void accept(Displaymodel o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);
    }

    protected void accept(Displaymodelgroup o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);

        for (IDisplaymodelgroupChoice ipc : o.getContent()) {
            if (ipc instanceof Displaymodel)
                accept((Displaymodel) ipc, cons);
            if (ipc instanceof Panelgroup)
                accept((Panelgroup) ipc, cons);
        }
    }

    protected void accept(Panelgroup o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);

        for (Panel panel : o.getPanel()) {
            accept(panel, cons);
        }
    }

    /**
     * actionParam生成用関数の名称を返す。
     *
     * @param ditem
     * @return 関数名
     */
    public static String createJsFunctionName_actionParam(Displayitem ditem) {
        if (ditem == null)
            return "";
        return "createActionParam_" + AppSchemaUtil.getChildPart(ditem.getName());
    }

    /**
     * @param ditem
     * @param uifunction
     */
    public void addUifunction(Displayitem ditem, Uifunction uifunction) {
        if (uifunctions == null)
            uifunctions = new LinkedHashMap<>();
        List<Uifunction> uifunctionSet = uifunctions.get(ditem);
        if (uifunctionSet == null)
            uifunctionSet = new ArrayList<>();
        uifunctionSet.add(uifunction);
        uifunctions.put(ditem, uifunctionSet);
    }

    /**
     * @param isCreate
     */
    public void setCreateRelationValuesFunc(boolean isCreate) {
        isCreateRelationValuesFunc = isCreate;
    }

    protected void gInit_createRelationValuesFunc(StringBuilder sb, String TAB2) {
        if (!isCreateRelationValuesFunc)
            return;
        // update, new, copy, updateListのみ入力画面
        if ("showList".equals(actiontype) && action.getUpdatelist()
                || "insert".equals(actiontype)
                || "copy".equals(actiontype)
                || "update".equals(actiontype)) {
            StringBuilder modelId = new StringBuilder();
            modelId.append(JspPanelContentBase.createActionId(action, action.getIdref()));
            if ("showList".equals(actiontype) && action.getUpdatelist()) {
                modelId.append("_ulp");
            }
            else {
                modelId.append("_p");
            }
            String restType;
            if ("showList".equals(actiontype) && action.getUpdatelist()) {
                restType = "updatelist";
            }
            else if ("insert".equals(actiontype)) {
                restType = "new";
            }
            else if ("copy".equals(actiontype)) {
                restType = "copy";
            }
            else if ("update".equals(actiontype)) {
                restType = "edit";
            }
            else {
                restType = "edit";
                logger.error("Unknown relation rest api action type " + actiontype + " in action " + action.getId());
            }
            sb.append(TAB2).append("createGetRelationValuesFunc(")
                    .append("\"").append(modelId.toString()).append("\"")
                    .append(", \"rest/").append(smodel.getId()).append("/").append(restType).append("/relation\");")
                    .append(CR);
        }
    }

    public void gGetRelationValuesCode(StringBuilder sb) {
        setCreateRelationValuesFunc(true);
        if (sb.indexOf("getRelationValues();") != -1)
            return;

        sb.append("getRelationValues();");
    }

    public void setMultipleLayoutDefined(boolean value) {
        isCssLayoutMultipleLayoutDefined = value;
    }

    /**
     * CSSレイアウトの複数layout定義ありの場合、TABLEのTR:hover付与のイベントを生成する
     *
     * @param sb
     * @param TAB
     */
    public void gInit_setTableRowHoverEvent(StringBuilder sb, String TAB) {
        if (!isCssLayoutMultipleLayoutDefined)
            return;
        sb.append("  ").append("setTableRowHoverEvent();").append(CR);
    }

    private void gInit_setInputCheckRegexpFunc(StringBuilder sb, String TAB2) {
        if (inputCheckRegexp == null || inputCheckRegexp.isEmpty())
            return;
        sb.append("  ").append("setInputCheckRegExp();").append(CR);
    }

    private void gInit_setCalendarViewAllDayItemEvent(StringBuilder sb, String TAB2) {
        // 入力系の画面のみ対象
        if (!"insert".equals(actiontype)
                && !"update".equals(actiontype)
                && !"copy".equals(actiontype))
            return;
        // カレンダー表示のアクションを取得
        Action calendarViewAction = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, action.getIdref(), "showList", "calendar");
        if (calendarViewAction == null
                || !"modern".equals(AppSchemaUtil.getDisplaycalendarType(project, calendarViewAction)))
            return;
        View view = AppSchemaUtil.getView(calendarViewAction);
        Item startTimeItem = AppSchemaUtil.getItem("starttime", view);
        Item endTimeItem = AppSchemaUtil.getItem("endtime", view);
        Item allDayItem = AppSchemaUtil.getItem("allDay", view);
        if (startTimeItem == null || endTimeItem == null || allDayItem == null)
            return;
        String allDayLabelId = AppSchemaUtil.createNameAttribute(project, allDayItem.getContent(), pmodel);
        allDayLabelId = StringUtils.replace(allDayLabelId, "${fn:escapeXml(c.id)}", "1");
        sb
                .append("  ").append("setCalendarViewAllDayItemEvent(")
                .append(StringUtils.wrap(AppSchemaUtil.createNameAttribute(project, startTimeItem.getContent(), pmodel), "\""))
                .append(", ")
                .append(StringUtils.wrap(AppSchemaUtil.createNameAttribute(project, endTimeItem.getContent(), pmodel), "\""))
                .append(", ")
                .append(StringUtils.wrap(allDayLabelId, "\""))
                .append(");").append(CR);
    }

    private String gInputCheckRegexpFunc() {
        if (inputCheckRegexp == null || inputCheckRegexp.isEmpty())
            return "";
        final StringBuilder sb = new StringBuilder();
        sb.append("function setInputCheckRegExp() {").append(CR);
        sb.append("  ").append("setWidgetPatternAttr({").append(CR);
        inputCheckRegexp.entrySet().stream()
                .forEach(m -> sb.append("    ").append(StringUtils.wrap(m.getKey(), '"')).append(": ")
                        .append(StringUtils.wrap(m.getValue(), '"')).append(",").append(CR));
        sb.append("  ").append("});").append(CR);
        sb.append("}").append(CR).append(CR);
        return sb.toString();
    }

    public void addInputCheckRegexp(String labelid, String regexp) {
        if (StringUtils.isBlank(labelid) || StringUtils.isBlank(regexp))
            return;
        if (inputCheckRegexp == null)
            inputCheckRegexp = new LinkedHashMap<>();

        // 正規表現のエスケープ処理
        String escapedRegExp = Matcher.quoteReplacement(regexp);
        // ダブルクォートのエスケープ処理
        escapedRegExp = escapedRegExp.replaceAll("\"", Matcher.quoteReplacement("\\\""));
        inputCheckRegexp.put(labelid, escapedRegExp);
    }

    /**
     * 親テーブルから「直接コピー」設定されているモデル項目の設定を使用する場合に、パラメータ受け渡しのイベントを生成
     *
     * @param sb
     * @param TAB2
     */
    private void gInit_setDirectcopyEvent(StringBuilder sb, String TAB2) {
        // 入力系画面のみ対象
        if (!"insert".equals(actiontype)
                && !"update".equals(actiontype)
                && !"copy".equals(actiontype))
            return;

        Stream.of(pmodel.getContent())
                .filter(i -> i instanceof Modelitem)
                .map(i -> (Modelitem) i)
                .forEach(pitem -> {
                    Directcopy dcopy = AppSchemaUtil.getDirectcopy(pitem);
                    if (dcopy == null)
                        return;
                    // 同名のモデル項目
                    Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
                    // ダイレクトコピー設定が有効かチェック
                    if (isDirectcopySettingValid(pitem, dcopy, sitem)) {
                        setDirectcopySettings(pitem, sitem, dcopy);
                    }
                });

        if (directCopySettings == null || directCopySettings.isEmpty())
            return;

        sb.append("  ").append("setDirectcopyEvent();").append(CR);
    }

    private boolean isDirectcopySettingValid(Modelitem pitem, Directcopy dcopy, Modelitem sitem) {
        if (sitem.getMultiple()) {
            // 子テーブルを直接コピーする場合はサポートしない
            Object[] o = {
                    smodel.getId(),
                    dcopy.getTarget(),
                    sitem.getName()
            };
            logger.warn(rman.getValue("js.directcopy.notsupport.multiple", o));
            return false;
        }
        else if (AppSchemaUtil.hasChildPart(sitem.getName())
                && !AppSchemaUtil.hasChildPart(dcopy.getTarget())) {
            // 直接コピー対象モデル項目が子テーブルの場合、直接コピーの元はテーブル内項目で無ければならない
            Object[] o = {
                    smodel.getId(),
                    dcopy.getTarget(),
                    sitem.getName()
            };
            logger.warn(rman.getValue("js.directcopy.notsupport.container", o));
            return false;
        }
        else if (!AppSchemaUtil.hasChildPart(sitem.getName())
                && AppSchemaUtil.hasChildPart(dcopy.getTarget())) {
            // 直接コピー元がテーブル内項目の場合、直接コピー対象のモデル項目はテーブル内項目で無ければならない
            Object[] o = {
                    smodel.getId(),
                    sitem.getName(),
                    dcopy.getTarget()
            };
            logger.warn(rman.getValue("js.directcopy.notsupport.container2", o));
            return false;
        }
        return true;
    }

    private void setDirectcopySettings(Modelitem pitem, Modelitem sitem, Directcopy dcopy) {
        if (directCopySettings == null)
            directCopySettings = new TreeMap<>();
        // 「直接コピー」設定に対応したテーブルの項目ID
        String srcItemId = AppSchemaUtil.createNameAttribute_th(project, dcopy.getTarget(), pmodel, false);
        List<String> directCopyTargets = directCopySettings.get(srcItemId);
        if (directCopyTargets == null)
            directCopyTargets = new ArrayList<>();

        String targetItemId = AppSchemaUtil.createNameAttribute_th(project, pitem.getName(), pmodel, false);

        // コピー先の設定 { id, type, forceCopy }
        StringBuilder sb = new StringBuilder();
        sb.append("      ").append("{").append(CR);
        sb.append("        ").append("id: '").append(targetItemId).append("',").append(CR);
        sb.append("        ").append("type: '").append(sitem.getType()).append("',").append(CR);
        sb.append("        ").append("forceCopy: ").append(dcopy.getForce()).append(",").append(CR);
        sb.append("      ").append("},").append(CR);

        directCopyTargets.add(sb.toString());
        directCopySettings.put(srcItemId, directCopyTargets);
    }

    private String gDirectcopyFunc() {
        if (directCopySettings == null || directCopySettings.isEmpty())
            return "";

        // コピー元ごとの「直接コピー」設定を生成する
        final StringBuilder settings = new StringBuilder();
        directCopySettings.entrySet().stream()
                .forEach(s -> {
                    settings.append("  ").append("{").append(CR);
                    settings.append("    ").append("src: '").append(s.getKey()).append("',").append(CR);
                    settings.append("    ").append("targets: [").append(CR);
                    s.getValue().forEach(t -> settings.append(t));
                    settings.append("    ").append("],").append(CR);
                    settings.append("  ").append("},").append(CR);
                });

        // setDirectcopyEvent関数を生成する
        final StringBuilder sb = new StringBuilder();
        sb.append("function setDirectcopyEvent() {").append(CR);
        sb.append("  ").append("setDirectcopyEventToWidget([").append(CR);
        sb.append(settings.toString());
        sb.append("  ").append("]);").append(CR);
        sb.append("}").append(CR).append(CR);

        return sb.toString();
    }
}
