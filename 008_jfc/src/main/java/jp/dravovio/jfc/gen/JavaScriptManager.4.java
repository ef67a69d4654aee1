package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds JavaScript function source as strings. Each g* method returns "" when its feature doesn't
 * apply, so the results can be concatenated directly.
 */
public class JavaScriptManager extends PresentationSourceGenerator {

  protected String id;

  protected Model smodel;

  protected Model pmodel;

  protected Model cpmodel;

  protected String actiontype;

  protected List<Modelitem> checkboxSearchItems;

  protected boolean isJgroupnodeOrgChartDefined = false;

  protected List<Displaymodel> displaymodelsContainingfuriganaItem;

  /**
   * Keyed by display item, and each display item may have several UI functions.
   */
  protected Map<Displayitem, List<Uifunction>> uifunctions;

  /**
   * チェック ボックスのボタンクリックイベントを付加するJavaScript
   * @return JavaScript
   */
  protected String gSetCheckboxSearchButtonClickEvent() {
    // checkboxSearchItems must be non-null once action and actiontype are set, because size() is
    // called on it. The "show" action never gets the event.
    if (action == null || actiontype == null
        || "show".equals(actiontype)
        || checkboxSearchItems.size() == 0) {
      return "";
    }
    // The default form is the action id plus "_p". A list or download screen with a display
    // condition uses that condition's form instead.
    String formName = JspPanelContentBase.createActionId(action, action.getIdref()) + "_p";
    Displaycondition displaycondition = null;
    if ("showList".equals(action.getType()) || "download".equals(action.getType())) {
      displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
      if (displaycondition != null) {
        formName = JspPanelContent_displaycondition.createFormName(displaycondition.getIdref());
      }
    }
    StringBuilder sb = new StringBuilder();
    sb.append("function setCheckboxSearchButtonEvent() {")
      .append(CR);
    for (Modelitem modelitem : checkboxSearchItems) {
      Relation relation = AppSchemaUtil.getRelationTypeExceptRef(modelitem);
      // Only relations shown with the "search" UI get a button event. The relation is assumed
      // non-null.
      if (!"search".equals(relation.getUi())) {
        continue;
      }
      Model relationModel = AppSchemaUtil.getModel(project, relation.getIdref());
      String labelid =
          AppSchemaUtil.createNameAttribute(
            project,
            modelitem.getName(),
            cpmodel != null ? cpmodel : pmodel);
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
      sb.append("    ").append("document.forms[\"")
        .append(formName)
        .append("\"],").append(CR);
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
      // A size of 500 is used when there is no display item or it gives no size.
      if (_width == null) {
        _width = "500";
      }
      if (_height == null) {
        _height = "500";
      }
      sb.append("    ").append("{width: ").append(_width)
          .append(", height: ").append(_height).append("}");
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
    if (!isJgroupnodeOrgChartDefined) {
      return "";
    }
    // The name attribute is built for the fixed item "jgroupidjshparam". action must be non-null
    // whenever the org chart flag is set.
    String labelid = AppSchemaUtil.createNameAttribute(
        project,
        "jgroupidjshparam",
        cpmodel != null ? cpmodel : pmodel);
    StringBuilder sb = new StringBuilder();
    sb.append("function setJgroupnodeOrgChartButtonEvent() {").append(CR);
    sb.append("  ").append("setJgroupnodeOrgChartButtonClickEventFunc(").append(CR);
    sb.append("    ").append("\"")
      .append("btn_")
      .append(labelid.replace("${fn:escapeXml(c.id)}", "1"))
      .append("\",").append(CR);
    sb.append("    ").append("\"").append(labelid).append("\",").append(CR);
    // Unlike the checkbox search event, this always targets the action's "_p" form and ignores
    // display conditions.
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

    if (displaymodelsContainingfuriganaItem == null
        || displaymodelsContainingfuriganaItem.isEmpty()) {
      return "";
    }
    // Furigana autofill is only generated for insert, update and copy, or for showList when the
    // action allows list updates. action is only dereferenced in the showList case.
    if (!"insert".equals(actiontype)
        && !"update".equals(actiontype)
        && !"copy".equals(actiontype)
        && (!"showList".equals(actiontype) || !action.getUpdatelist())) {
      return "";
    }

    StringBuilder autofillFurigana = new StringBuilder();
    for (Displaymodel displaymodel : displaymodelsContainingfuriganaItem) {
      // Display models whose idref ends in "_ulp" are update lists. All their furigana items go
      // into one container named "updateList".
      if (StringUtils.endsWith(displaymodel.getIdref(), "_ulp")) {
        autofillFurigana.append(gAutofillFuriganaUpdateList(displaymodel));
      } else {
        autofillFurigana.append(gAutofillFurigana(displaymodel));
      }
    }

    StringBuilder sb = new StringBuilder();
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
    // TreeMap keeps container names sorted, so the output order is stable between runs.
    Map<String, List<Displayitem>> updateListDisplayitems = new TreeMap<>();
    updateListDisplayitems.put("updateList", AppSchemaUtil.getFuriganaItems(displaymodel));
    return gAutofillFuriganaItemInContainer(AppSchemaUtil.getModel(project, displaymodel.getIdref()), updateListDisplayitems);
  }

  /**
   * Adds a function to autofill furigana to the JS file.
   * @param displaymodel Displaymodel
   * @return JavaScript
   */
  protected String gAutofillFurigana(Displaymodel displaymodel) {
    Map<String, List<Displayitem>> displayitemsInContainer = new TreeMap<>();
    StringBuilder autokana = new StringBuilder();
    for (Displayitem displayitem : AppSchemaUtil.getFuriganaItems(displaymodel)) {
      if (AppSchemaUtil.hasChildPart(displayitem.getName())) {
        String containerName = AppSchemaUtil.getParentPart(displayitem.getName());
        // Items are grouped by their parent part, and each container collects its own list.
        List<Displayitem> containerDisplayitems = displayitemsInContainer.get(containerName);
        if (containerDisplayitems == null) {
          containerDisplayitems = new ArrayList<>();
        }
        containerDisplayitems.add(displayitem);
        displayitemsInContainer.put(containerName, containerDisplayitems);
      } else {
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

    StringBuilder sb = new StringBuilder();
    sb.append("    ").append("{").append(CR);
    // prefixId is only written when not blank. The three-argument overload passes null, so it
    // omits it.
    if (StringUtils.isNotBlank(prefixId)) {
        sb.append("      ").append("prefixId: \"").append(prefixId).append("\",").append(CR);
    }
    // Each object ends with a trailing comma because it is one element of the array passed to
    // setAutofillFurigana.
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
    // This returns "" when the model is not found or there are no containers.
    if (furiganaModel == null || displayitemsInContainer.isEmpty()) {
      return "";
    }
    String delimiter = "${__position.count}";
    StringBuilder sb = new StringBuilder();
    for (String name : displayitemsInContainer.keySet()) {
      List<Displayitem> displayitems = displayitemsInContainer.get(name);
      for (Displayitem displayitem : displayitems) {
        // The prefix is the source name attribute up to the row placeholder. src and dst are only
        // child parts, resolved against that prefix on the page.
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
    if (uifunctions == null || uifunctions.isEmpty()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    StringBuilder uifunctionEventFunc = new StringBuilder();
    sb.append("function setUifunctionEvent() {").append(CR);
    sb.append("  ")
      .append("require([\"dijit/registry\", \"dojo/query\"], function(registry, query) {")
      .append(CR);
    // Calls are emitted in the map's iteration order.
    for (Displayitem ditem : uifunctions.keySet()) {
      List<Uifunction> uifunctionSet = uifunctions.get(ditem);
      for (Uifunction uifunction : uifunctionSet) {
        StringBuilder functionName = new StringBuilder();
        String id = uifunction.getId();
        // The function name uses only the child part of a container id. For example, "foo" gives
        // setFooClickEvent(registry, query).
        if (AppSchemaUtil.hasChildPart(id)) {
          id = AppSchemaUtil.getChildPart(id);
        }
        functionName.append("set")
          .append(StringUtils.capitalize(id))
          .append("ClickEvent(registry, query)");
        // Calls are placed inside the require callback, but the functions themselves are appended
        // after setUifunctionEvent as top-level functions. That is why registry and query are
        // passed in as arguments.
        sb.append("    ").append(functionName.toString()).append(";").append(CR);
        uifunctionEventFunc.append(
          gUifunctionEvent(functionName.toString(), ditem, uifunction));
      }
    }
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR).append(CR);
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
    StringBuilder sb = new StringBuilder();
    sb.append("function ").append(functionName).append(" {").append(CR);
    // This assigns the instance field id rather than a local, so after the call the field holds
    // the id of the last Uifunction generated.
    id = uifunction.getId();
    if (AppSchemaUtil.hasChildPart(id)) {
      // Container type
      sb.append(gUifunctionContainerEvent(ditem, uifunction));
    } else {
      // Simple type
      sb.append("  ").append("var button = registry.byId(\"")
        .append(id)
        .append("\");").append(CR);
      // Returning early when the widget is missing lets the handler run on pages that don't render
      // this button.
      sb.append("  ").append("if (!button) {").append(CR);
      sb.append("    ").append("return;").append(CR);
      sb.append("  ").append("}").append(CR);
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
    List<Map<String, String>> srcDstItems =
        getUifunctionItems(ditem, uifunction);

    if (srcDstItems == null || srcDstItems.isEmpty()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    String id = uifunction.getId();
    // This matches one button per row: span buttons whose id starts with parent + converted "/" +
    // child + "_".
    sb.append("  ").append("query(\"span[role='")
      .append("button")
      .append("'][id^='")
      .append(AppSchemaUtil.getParentPart(id))
      .append(StringUtil.convertHtmlIdString("/"))
      .append(AppSchemaUtil.getChildPart(id))
      .append("_")
      .append("']\").forEach(function(node, i) {").append(CR);
    sb.append("    ").append("var button = registry.byId(node.id);").append(CR);
    sb.append("    ").append("if (button) {").append(CR);
    if ("copy".equals(uifunction.getType())) {
      sb.append("      ").append("var src = [];").append(CR);
    }
    sb.append("      ").append("var dst = [];").append(CR);
    for (Map<String, String> srcDstItem : srcDstItems) {
      // Each map comes from putUifunctionTargetItem and holds exactly one entry, so the first key
      // is the only source.
      String[] srcKeys = srcDstItem.keySet().toArray(new String[0]);
      String src = srcKeys[0];
      String[] srcContainerItemNames =
          StringUtils.splitByWholeSeparator(src, "${__position.count}");
      String[] dstContainerItemNames =
          StringUtils.splitByWholeSeparator(
              srcDstItem.get(src), "${__position.count}");
      // Names without the row placeholder split into fewer than two parts and are skipped here,
      // including the blank pair added for non-search items.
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
    sb.append("      ").append("button.on(\"click\", function() {").append(CR);
    // Copy loops over src and every other type loops over dst. A type other than copy or clear
    // gets an empty loop body.
    sb.append("        ").append("for (var j=0,l=");
    if ("copy".equals(uifunction.getType())) {
      sb.append("src");
    } else {
      sb.append("dst");
    }
    sb.append(".length; j<l; j++) {").append(CR);
    if ("copy".equals(uifunction.getType())) {
      // registry.byId yields nothing for ids without a widget, so each side is checked before use.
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
    return gUifunctionElementQuery("src", id);
  }

  /**
   * Generates a JavaScript statement querying the elements of the destination in UI Function.
   * @param id ID of element
   * @return JavaScript
   */
  protected String gUifunctionDstElementQuery(String id) {
    return gUifunctionElementQuery("dst", id);
  }

  /**
   * Generates a JavaScript statement querying the elements of the source/destination in UI Function.
   * @param srcDst Keyword indicating whether a source or a destination
   * @param id ID of element
   * @return JavaScript
   */
  protected String gUifunctionElementQuery(String srcDst, String id) {
    // A blank id gives no statement. This is how the empty search-item pair is dropped.
    if (StringUtils.isBlank(id)) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    if (StringUtils.contains(id, "${__position.count}")) {
      // Container type
      String[] containerItemNames =
          StringUtils.splitByWholeSeparator(id, "${__position.count}");
      // In the simple-type query, a container id matches every row's input by its prefix and
      // suffix around the row placeholder.
      sb.append("  ").append("query(\"input[id^='")
        .append(containerItemNames[0])
        .append("']")
        .append("[id$='")
        .append(containerItemNames[1])
        .append("']\").forEach(function(node) {")
        .append(CR);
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
    List<Map<String, String>> srcDstItems =
        getUifunctionItems(ditem, uifunction);

    if (srcDstItems == null || srcDstItems.isEmpty()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    if ("copy".equals(uifunction.getType())) {
      sb.append("  ").append("var src = [];").append(CR);
    }
    sb.append("  ").append("var dst = [];").append(CR);
    for (Map<String, String> srcDstItem : srcDstItems) {
      String[] srcKeys = srcDstItem.keySet().toArray(new String[0]);
      String src = srcKeys[0];
      if ("copy".equals(uifunction.getType())) {
        sb.append(gUifunctionSrcElementQuery(src));
      }
      sb.append(gUifunctionDstElementQuery(srcDstItem.get(src)));
    }
    sb.append("  ").append("button.on(\"click\", function() {").append(CR);
    sb.append("    ").append("for (var i=0,l=");
    if ("copy".equals(uifunction.getType())) {
      sb.append("src");
    } else if ("clear".equals(uifunction.getType())) {
      sb.append("dst");
    }
    sb.append(".length; i<l; i++) {").append(CR);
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
    String uiTargetitem = uifunction.getTargetitem();
    if (StringUtils.isBlank(uiTargetitem)) {
      return null;
    }
    String[] targetItems = {uiTargetitem};
    if (StringUtils.contains(uiTargetitem, ",")) {
      targetItems = uiTargetitem.split(",");
    }
    List<Map<String, String>> items = new ArrayList<>();
    // If any bracket appears, only bracketed "[src:dst]" entries are used and unbracketed ones are
    // ignored. Otherwise this display item is the source for every listed destination, so "x,y"
    // gives the pairs item→x and item→y.
    if (StringUtils.contains(uiTargetitem, "[")) {
      for (String targetitem : targetItems) {
        if (StringUtils.contains(targetitem, "[")) {
          // This strips the outer brackets, so "[a:b]" becomes "a:b". Entries that don't split
          // into exactly two parts on ":" are skipped.
          targetitem = StringUtils.substringAfter(StringUtils.substringBeforeLast(targetitem, "]"), "[");
          String[] srcDstItem = targetitem.split(":");
          if (srcDstItem == null || srcDstItem.length != 2) {
            continue;
          }
          putUifunctionTargetItem(srcDstItem[0], srcDstItem[1], items);
        }
      }
    } else {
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
    String src = "";
    // A blank source or destination stays "" and later produces no element query.
    if (StringUtils.isNotBlank(srcItem)) {
      src = AppSchemaUtil.createNameAttribute(project, srcItem.trim(), pmodel);
    }
    String dst = "";
    if (StringUtils.isNotBlank(dstItem)) {
      dst = AppSchemaUtil.createNameAttribute(project, dstItem.trim(), pmodel);
    }
    Map<String, String> map = new HashMap<>();
    map.put(src, dst);
    items.add(map);

    // Primary key item of search type item.
    String srcSearchItem = "";
    if (AppSchemaUtil.isRelationItemTypeSearch(smodel, srcItem)) {
        srcSearchItem = getRelationTypeSearchItem(src);
    }
    String dstSearchItem = "";
    if (AppSchemaUtil.isRelationItemTypeSearch(smodel, dstItem)) {
        dstSearchItem = getRelationTypeSearchItem(dst);
    }
    // A second pair is always added, holding the hidden "_..._content" ids of search-type items.
    // For other items it is {"": ""}, which produces no query or push later.
    map = new HashMap<>();
    map.put(srcSearchItem, dstSearchItem);
    items.add(map);
  }

  /**
   * For example, "x" gives "_x_content".
   */
  protected String getRelationTypeSearchItem(String name) {
      StringBuilder sb = new StringBuilder();
      sb.append("_")
        .append(name)
        .append("_content");
      return sb.toString();
  }

  protected List<IPanelChoice> displaymodelsContainingSeparatePhonenumberItem;

  /**
   * If there is a separate phone number item, add a process to initialize it.
   * @return JavaScript
   */
  protected String gSeparatePhonenumberEvent() {

    if (displaymodelsContainingSeparatePhonenumberItem == null
        || displaymodelsContainingSeparatePhonenumberItem.isEmpty()) {
      return "";
    }

    String separatePhonenumberItemsId = "";
    // Item ids are only emitted for insert, update, copy and showList. For other actions the
    // function is still generated, but itemsId stays empty and forEach does nothing.
    if ("insert".equals(actiontype) || "update".equals(actiontype) || "copy".equals(actiontype) || "showList".equals(actiontype)) {
      separatePhonenumberItemsId = gSeparatePhonenumberItemsId();
    }

    StringBuilder sb = new StringBuilder();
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
}
