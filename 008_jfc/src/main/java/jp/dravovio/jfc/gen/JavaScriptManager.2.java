package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class JavaScriptManager extends PresentationSourceGenerator {

  /**
   * Holds one source control and the target controls it drives, and emits the JavaScript that
   * builds CtrlDisableManager objects for them. Targets are kept in first-added order, and the
   * generated addTargetCtrl calls follow that order.
   */
  class DisableCtrlManager {
    String srcCtrlName;
    String srcCtrlNamePrefix;
    String srcCtrlNameSuffix;
    List<DisableCtrl> targetCtrls;
    boolean isKeepValue = false;
    boolean isContainerItem = false;
    private Model pmodel2;
    private Displayitem ditem;

    public DisableCtrlManager(String srcCtrlName, Model pmodel2, Displayitem ditem) {
      this.srcCtrlName = srcCtrlName;
      targetCtrls = new ArrayList<>();
      this.pmodel2 = pmodel2;
      this.ditem = ditem;
      splitSrcCtrlName();
    }

    private void splitSrcCtrlName() {
      // The escaped "\\${iterStat.count}" is tested before the bare "${iterStat.count}" because
      // the bare form is a substring of it; reversed, the prefix would keep a trailing backslash.
      // Only the first placeholder splits the name. With no placeholder, isContainerItem stays
      // false and prefix and suffix stay null.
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
     * A target equal to one already added (per DisableCtrl.equals) only gets the new condition
     * value, so each target yields one addTargetCtrl call carrying all its values.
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

    public void setKeepValue() {
      isKeepValue = true;
    }

    public boolean isKeepValue() {
      return isKeepValue;
    }

    public String getJavaScriptCode(String num) {
      if (pmodel2.getUpdatelist()) {
        return getJavaScriptCodeUpdatelist(num);
      } else {
        return getJavaScriptCodePresentation(num);
      }
    }

    /**
     * In update-list mode each placeholder becomes "+i+", so the quoted result concatenates the
     * JavaScript variable i declared by getJavaScriptCodeUpdatelist. For example,
     * a${iterStat.count}b gives "a"+i+"b". Escaped forms are replaced first so no stray backslash
     * remains.
     */
    public String getJavaString(String s) {
      if (pmodel2.getUpdatelist()) {
        s = s.replace("\\${__position.count}", "\"+i+\"");
        s = s.replace("${__position.count}", "\"+i+\"");
        s = s.replace("\\${iterStat.count}", "\"+i+\"");
        s = s.replace("${iterStat.count}", "\"+i+\"");
        if (StringUtils.startsWith(s, "/") && StringUtils.endsWith(s, "/")) {
          // 正規表現
          s = s.substring(1, s.length()-2);
          // \w:チェックボックス
          s = s.replace("\\$", "\\\\$");
          s = s.replace("\\w", "\\\\w");
          s = "new RegExp(\"" + s + "\")";
          return s;
        }
      } else {
        // "$" is escaped before the /^ and $/ anchors are added, so the anchors stay live. For
        // example, x" + i + "_y becomes /^x\d+_y$/.
        if (StringUtils.contains(s, "\" + i + \"")) {
          // プレゼンテーションの場合は正規表現
          s = StringUtils.replace(s, "$", "\\$");
          s = StringUtils.replace(s, "\" + i + \"", "\\d+");
          StringBuilder sb = new StringBuilder();
          sb.append("/^").append(s).append("$/");
          return sb.toString();
        } else if (StringUtils.startsWith(s, "/") && StringUtils.endsWith(s, "/")) { // プレゼンテーションのビジネスコンポーネント
          if (StringUtils.contains(s, "\\${__position.count}")) {
            // 禁則文字の条件に対応
            s = StringUtils.replace(s, "\\${__position.count}", "\\d+");
          }
          return s;
        }
      }

      StringBuilder sb = new StringBuilder();
      sb.append("\"").append(s).append("\"");
      return sb.toString();
    }

    // 対象項目が一つでも繰り返し(コンテナの場合)である判定
    public boolean isTargetCtrlContainerItem() {
      for (int i = 0; i < targetCtrls.size(); i++) {
        DisableCtrl dc = targetCtrls.get(i);
        if (dc.isContainerItem) {
          return true;
        }
      }
      return false;
    }

    public String getJavaScriptCodePresentation(String num) {
      String cdmName = "cdm" + num;

      StringBuilder sb = new StringBuilder();
      // num must be a decimal string. Blocks after the first start with a line break.
      if (Integer.valueOf(num) > 1) {
        sb.append(ISourceVariable.CR);
      }

      // The per-row form is used only when the source and at least one target both repeat.
      if (isContainerItem && isTargetCtrlContainerItem()) {
        sb.append(getJavaScriptCodeContainer());
      } else {
        sb.append("      ").append(cdmName).append(" = new CtrlDisableManager(");
        sb.append(getJavaString(srcCtrlName)).append(");").append(ISourceVariable.CR);
        getJavaScriptCodePresentation("      ", sb, cdmName);
        sb.append(getAddCtrlDisableManagerCode("      ", cdmName));
      }

      return sb.toString();
    }

    // コンテナの条件判定のみ
    public String getJavaScriptCodeContainer() {
      StringBuilder sb = new StringBuilder();

      // 制御元項目 前方一致パターン
      boolean isSrcCtrlCheckBox = false; // チェックボックス判定(正規表現でマッチング判定する場合、isSrcCtrlCheckBoxをtrueとする)
      boolean isPseudoCheckbox = ditem != null && "pseudo_checkbox".equals(ditem.getType());
      String srcCtrlNamePrefix;
      // A name containing \-?\w is a checkbox pattern. ditem is dereferenced here without a null
      // check, so this path needs a non-null ditem.
      if (!StringUtils.contains(srcCtrlName, "\\-?\\w") && !isPseudoCheckbox) {
        srcCtrlNamePrefix = this.srcCtrlNamePrefix;
        // Read-only, non-hidden items are matched as span elements by an id with a "content_"
        // prefix, not as inputs by name.
        if (ditem.getReadonly() && !"hidden".equals(ditem.getType())) {
          srcCtrlNamePrefix = "content_" + srcCtrlNamePrefix;
        }
      } else {
        // チェックボックスの場合
        isSrcCtrlCheckBox = true;
        // Turns the regex prefix into plain text for the ^= selector by dropping "/^" and every
        // backslash.
        srcCtrlNamePrefix = StringUtils.replace(StringUtils.substringAfter(this.srcCtrlNamePrefix, "/^"), "\\", "");
      }

      String srcNodeTagName = "input";
      String srcNodeAttrName = "name";

      if (ditem.getReadonly() && !"hidden".equals(ditem.getType())) {
        srcNodeTagName = "span";
        srcNodeAttrName = "id";
      }
      sb.append("      ").append(srcNodeAttrName).append(" = \"\";").append(ISourceVariable.CR);
      sb.append("      ").append("query(\"").append(srcNodeTagName);
      sb.append("[").append(srcNodeAttrName).append("^='").append(srcCtrlNamePrefix).append("']");
      sb.append("[").append(srcNodeAttrName);

      if (isPseudoCheckbox) {
        // Checkbox names have a variable tail, so only the text before \-?\w+ is matched, and with
        // *= rather than $=.
        sb.append("$='").append(StringUtils.substringBefore(srcCtrlNameSuffix, "$/"));
      } else if (isSrcCtrlCheckBox) {
        sb.append("*='")
            .append(StringUtils.replace(StringUtils.substringBefore(srcCtrlNameSuffix, "\\-?\\w+"), "\\", ""));
      } else {
        sb.append("$='").append(srcCtrlNameSuffix);
      }
      sb.append("']\").forEach(function(node) {").append(ISourceVariable.CR);
      sb.append("        ").append("if (").append(srcNodeAttrName).append(" !== node.").append(srcNodeAttrName)
          .append(") {").append(ISourceVariable.CR);

      if (isSrcCtrlCheckBox) {
        // チェックボックス
        sb.append("          ").append("var row = node.name.replace(\"").append(srcCtrlNamePrefix).append("\", \"")
            .append("\");").append(ISourceVariable.CR);
        // The row is the text between the prefix and the first converted "]".
        sb.append("          ").append("row = row.substring(0, row.indexOf(\"" + StringUtil.convertHtmlIdString("]") + "\"));")
            .append(ISourceVariable.CR);
        sb.append("          ").append("var cdm = new CtrlDisableManager(")
          .append(getContainerItemName(this.srcCtrlNamePrefix, srcCtrlNameSuffix)).append(");").append(ISourceVariable.CR);
      } else {
        // The row is what is left of the name or id once the prefix and suffix are removed.
        sb.append("          ").append("var row = node.").append(srcNodeAttrName).append(".replace(\"")
            .append(srcCtrlNamePrefix).append("\", \"").append("\").replace(\"").append(srcCtrlNameSuffix).append("\", \"").append("\");").append(ISourceVariable.CR);
        sb.append("          ").append("var cdm = new CtrlDisableManager(node.").append(srcNodeAttrName).append(");").append(ISourceVariable.CR);
      }

      sb.append(getJavaScriptCodeContainerTargetCtrl());

      sb.append("          ").append("cdm.addEvent(cdm);").append(ISourceVariable.CR);
      sb.append("          ").append("cdm.changeTargetCtrlDisabled();").append(ISourceVariable.CR);
      sb.append("          ").append("addCtrlDisableManager(cdm);").append(ISourceVariable.CR);

      // Remembered so the next node with the same name or id is skipped.
      sb.append("          ").append(srcNodeAttrName).append(" = node.").append(srcNodeAttrName).append(";").append(ISourceVariable.CR);
      sb.append("        ").append("}").append(ISourceVariable.CR);
      sb.append("      ").append("});").append(ISourceVariable.CR);
      return sb.toString();
    }

    // コンテナの対象項目の設定のみ
    public String getJavaScriptCodeContainerTargetCtrl() {
      StringBuilder sb = new StringBuilder();

      for (int i = 0; i < targetCtrls.size(); i++) {
        DisableCtrl ctrl = targetCtrls.get(i);

        sb.append("          ").append("cdm.addTargetCtrl(");

        if (ctrl.isContainerItem) {
          sb.append(getContainerItemName(ctrl.ctrlNamePrefix, ctrl.ctrlNameSuffix));
        } else {
          sb.append(ctrl.ctrlName);
        }

        sb.append(getTargetCtrlConditionValues(ctrl));
      }

      return sb.toString();
    }

    /**
     * Builds a JavaScript expression that puts the runtime variable row between prefix and suffix.
     * The regex form doubles backslashes for the string literal. For example, /^x_ and _y$/ give
     * new RegExp("^x_" + row + "_y$"), and x_ and _y give "x_" + row + "_y".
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
      boolean isItemTypeCheck = false;
      String[] srcCtrlNames;
      if (StringUtils.startsWith(srcCtrlName, "/") && StringUtils.endsWith(srcCtrlName, "/")) {
        srcCtrlName = srcCtrlName.substring(2, srcCtrlName.length() - 2);
        srcCtrlName = StringUtils.substringBefore(srcCtrlName, "\\-?\\w");
        srcCtrlName = StringUtils.replace(srcCtrlName, "\\", "");
        isItemTypeCheck = true;
      }

      // 動的文字列を除く
      srcCtrlNames = StringUtils.splitByWholeSeparator(srcCtrlName, "${__position.count}");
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
      String cdmName = "cdm" + num;

      if (StringUtils.startsWith(srcCtrlName, "/") && StringUtils.endsWith(srcCtrlName, "/")) {
        // 更新一覧のチェックボックス対応
        return getCheckBoxJavaScriptCodeUpdatelist(cdmName);
      }

      StringBuilder sb = new StringBuilder();
      sb.append("      ").append("srcCtrlNameSet = {};").append(ISourceVariable.CR);
      sb.append("      ").append("query(\"").append(getSrcCtrlNameQuery(srcCtrlName)).append("\").forEach(function(node) {").append(ISourceVariable.CR);
      sb.append("        ").append("if (!srcCtrlNameSet[node.name]) {").append(ISourceVariable.CR);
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
     * Groups checkbox names by row. A node joins the previous list only when its row equals the
     * previous node's, so a row's nodes must be adjacent in query order.
     */
    public String getCheckBoxJavaScriptCodeUpdatelist(String cdmName) {
      StringBuilder sb = new StringBuilder();
      sb.append("      ").append("var prevIndex;").append(ISourceVariable.CR);
      sb.append("      ").append("var srcCtrlNamesByRow = {};").append(ISourceVariable.CR);
      sb.append("      ").append("query(\"").append(getSrcCtrlNameQuery(srcCtrlName)).append("\").forEach(function(node) {").append(ISourceVariable.CR);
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
      sb.append("      ").append("for (var i in srcCtrlNamesByRow) {").append(ISourceVariable.CR);
      sb.append("        ").append("var srcCtrlNames = srcCtrlNamesByRow[i];").append(ISourceVariable.CR);
      sb.append("        ").append("srcCtrlNames.forEach(function(name) {").append(ISourceVariable.CR);
      sb.append("          ").append(cdmName).append(" = new CtrlDisableManager(srcCtrlNames);").append(ISourceVariable.CR);

      getJavaScriptCodePresentation("          ", sb, cdmName);

      sb.append(getAddCtrlDisableManagerCode("          ", cdmName));
      sb.append("        ").append("});").append(ISourceVariable.CR);
      sb.append("      ").append("}").append(ISourceVariable.CR);

      return sb.toString();
    }

    /**
     * Targets whose names contain " + i + " are resolved per matching input by a query. All others
     * get a single addTargetCtrl.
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
      StringBuilder sb = new StringBuilder();
      String query = "name";
      sb.append(tab).append("query(\"input[").append(query).append("^='").append(ctrl.ctrlNamePrefix).append("']")
          .append("[").append(query).append("$='").append(ctrl.ctrlNameSuffix).append("']\")")
          .append(".forEach(function(node) {").append(ISourceVariable.CR);
      // The call opened here is closed by getTargetCtrlConditionValues, which appends "]);" and a
      // line break.
      sb.append(tab).append("  ").append(cdmName).append(".addTargetCtrl(node.").append(query);
      sb.append(getTargetCtrlConditionValues(ctrl));
      sb.append(tab).append("});").append(ISourceVariable.CR);
      return sb.toString();
    }

    // 対象項目がアイテム
    public String getTargetCtrlCondition(String cdmName, DisableCtrl ctrl, String tab) {
      StringBuilder sb = new StringBuilder();

      sb.append(tab).append(cdmName).append(".addTargetCtrl(")
        .append(getJavaString(ctrl.getCtrlName()));
      sb.append(getTargetCtrlConditionValues(ctrl));
      return sb.toString();
    }

    // 対象項目値型
    public String getTargetCtrlConditionValues(DisableCtrl ctrl) {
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
   * Equality and hash use only tabId. The values of equal tabs are merged through addValue.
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

    /**
     * Duplicate values are ignored and insertion order is kept.
     */
    public void addValue(String value) {
      if (!values.contains(value)) {
        values.add(value);
      }
    }

    public List<String> getValues() {
      return values;
    }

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

}
