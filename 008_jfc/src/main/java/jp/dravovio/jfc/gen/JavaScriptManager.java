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

public class JavaScriptManager extends PresentationSourceGenerator {
    public static final String METHOD_DO_SUBMIT = "doSubmit";
    
    /**
     * Relative directory with a trailing separator, e.g. template/html/ on Unix, so a file name
     * can be appended directly.
     */
    public static final String TemplatefilenameBase = "template" + File.separator
            + "html" + File.separator;
    private static final String TemplatefileCharEncoding = "UTF-8";

    /**
     * Java text " + i + " closes a generated script string, appends the loop variable i and
     * reopens the string, so a control name carrying it differs per row.
     */
    protected static final String CONTAINER_LOOP_INDEX = "\" + i + \"";
    /**
     * The stored value is a literal backslash followed by ${__position.count}.
     */
    protected static final String CONTAINER_CHECKBOX_LOOP_INDEX = "\\${__position.count}";
    protected static final String TH_CONTAINER_LOOP_INDEX = "${iterStat.count}";
    protected static final String TH_CONTAINER_CHECKBOX_LOOP_INDEX = "\\${iterStat.count}";

    protected String id;

    protected String filename;

    protected Model smodel; // 検索画面のmodelスキーマ定義
    protected Model pmodel; // 入力画面のmodelスキーマ定義
    protected Model cmodel;
    protected Model cpmodel;

    protected static Logger logger = LogManager.getLogger(JavaScriptManager.class.getName());

    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    protected String actiontype;

    protected Set<String> methodSet;

    protected Map<String, Modelitem> nullCheckMap;

    protected Map<String, Modelitem> cancelConstraintMap;

    protected TipsManager tipsman;

    protected Map<String, String> functionCodeMap;

    protected Map<String, ChangeSelectMethod> changeSelectMethodMap;

    protected Map<String, DisableCtrlManager> dcmMap;

    protected Map<String, TabManager> tabManagerMap;

    protected Set<String> notsameInputValueModelitemSet = new HashSet<>();

    protected Map<String, String> doClearMethodMap;

    protected Map<String, SortedMap<InputCodeConfig, String>> inputCodeMap = new HashMap<>();

    protected TreeSet<String> fixTableHeaderRowColumnModels;

    protected List<Displaymodel> showListGridDisplaymodels = new ArrayList<>();

    protected List<Displaymodel> showListSpreadsheetDisplaymodels = new ArrayList<>();

    protected List<Modelitem> checkboxSearchItems;

    protected List<Displayitem> textareaWithRemainingChars;

    protected boolean isMobileRefSearchDefined = false;

    protected boolean isJgroupnodeOrgChartDefined = false;

    protected List<Displaychart> displaycharts;

    protected List<IPanelChoice> displaymodelsContainingSeparatePhonenumberItem;

    protected List<Displaymodel> displaymodelsContainingfuriganaItem;

    protected Map<Displayitem, List<Uifunction>> uifunctions;

    protected Map<String, String> inputCheckRegexp = null;

    protected boolean isAutofillFuriganaDefined = false;

    public boolean isCreateRelationValuesFunc = false;

    protected boolean isCssLayoutMultipleLayoutDefined = false;

    protected Map<String, String> treeWidgetItemSettings = null;

    private Map<String, List<String>> directCopySettings = null;

    public static final String jsFunctionName_OpenSearchWindow = "openSearchWindow";

    public static final String jsFunctionName_GetSearchListTarget = "getSearchListTarget";

    /**
     * Used as SortedMap keys, which sort enums in declaration order, so reordering these constants
     * changes the iteration order of each inputCodeMap entry.
     */
    public enum InputCodeConfig {
        OnClickCode,
        OnChangeCode,
        OnKeyDownCode,
        Columnsize,
        compositeKey,
        Displaynotcheckeditem
    }
    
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
     * One control whose disabled state is driven by a named control and type; several trigger
     * values can share one instance.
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
         * ctrlName and type must be non-null, since equals and hashCode dereference both.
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
         * Only the first marker found is used, checked in this order, and the name is split at its
         * first occurrence. For item_" + i + "_cd the prefix is item_ and the suffix is _cd. With
         * no marker, isContainerItem stays false and prefix and suffix stay null.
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
         * False when built by the three-argument constructor, which leaves ditem null.
         */
        public boolean isTypeFile() {
            if (ditem == null) {
                return false;
            }
            return "file".equals(ditem.getType());
        }

        /**
         * Keeps values free of duplicates and in insertion order, so adding the same value twice
         * has no effect.
         */
        public void addValue(String value) {
            if (!values.contains(value)) {
                values.add(value);
            }
        }

        /**
         * Returns the internal list itself, so changes by the caller are visible here.
         */
        public List<String> getValues() {
            return values;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof DisableCtrl)) {
                return false;
            }
            DisableCtrl target = (DisableCtrl) o;

            // Identity is ctrlName plus type only; values and ditem are ignored, so a second entry
            // for the same control is treated as equal to the first.
            if (getCtrlName().equals(target.getCtrlName())
                    && getType().equals(target.getType())) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Uses the same fields as equals so that equal instances hash alike in sets and maps.
         */
        @Override
        public int hashCode() {
            int hash = 17;
            hash = hash * 31 + getCtrlName().hashCode();
            hash = hash * 31 + getType().hashCode();
            return hash;
        }
    }
}
