/*
 * Builds presentation-schema fragments for a model's edit screens. It places panel groups inside a
 * display-model group and names and configures per-container display models. It also lists the
 * foreign-key models whose update-list tabs belong to a model, and files display items either into
 * layout groups or straight into a display model. Placing a panel group relies on the output-file
 * naming made by getContainerDisplaymodel: the text after the first underscore names a container,
 * and an after_ prefix marks the model that follows it. When no such name links the two, placement
 * falls back to the detailDisplayOrder values that the collectOrderInfo overloads gather from
 * display items, nested groups included. Model and layout attributes are read through the
 * ElementContainer passed in, and the only field is the shared options resource.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Static helpers only; the one field supplies the option value that getContainerDisplaymodel
 * compares a layout setting against.
 */
public class PUtils {

  /** Resource. */
  private static final ResourceManager ropt = ResourceManager.getInstance("options");

  /**
   * <code>Panelgroup</code>を追加します。
   * 
   * @param modelId
   *          モデルID
   * @param displaymodelgroup
   *          表示モデルグループ
   * @param panelgroup
   *          パネルグループ
   * @param con
   *          エレメントコンテナ
   * 
   */
  protected static void addPanelgroup(final String modelId, final Displaymodelgroup displaymodelgroup, final Panelgroup panelgroup,
      final ElementContainer con) {
    // Same placement as the five-argument overload, with no debug message.
    addPanelgroup(modelId, displaymodelgroup, panelgroup, con, null);
  }

  /**
   * <code>Panelgroup</code>を追加します。
   * 
   * @param modelId
   *          モデルID
   * @param displaymodelgroup
   *          表示モデルグループ
   * @param panelgroup
   *          パネルグループ
   * @param con
   *          エレメントコンテナ
   * @param debugmsg
   *          デバッグメッセージ
   * 
   */
  protected static void addPanelgroup(final String modelId, Displaymodelgroup displaymodelgroup, final Panelgroup panelgroup,
      final ElementContainer con, String debugmsg) {
    boolean d = false;
    int countOfItems = 0;
    // Counts content entries across all panels; a panel group with nothing in it is never added to
    // the display-model group.
    for (Panel panel : panelgroup.getPanel()) {
      countOfItems += panel.sizeContent();
    }
    if (countOfItems == 0) {
      return;
    }
    // Collects the container names of the panels' multiple display models, taken from the output
    // file name after its first underscore; a name whose underscore is missing or at position 0 is
    // skipped. For editOrder_addr this yields addr.
    List<String> list = new ArrayList<String>();
    for (Panel panel : panelgroup.getPanel()) {
      if (panel.sizeContent() != 0) {
        for (IPanelChoice ipc : panel.getContent()) {
          if (ipc instanceof Displaymodel) {
            Displaymodel dmodel = (Displaymodel) ipc;
            if (dmodel.getMultiple()) {
              String outputfilename = dmodel.getOutputfilename();
              if (StringUtils.isBlank(outputfilename)) {
              } else {
                int ptr = outputfilename.indexOf("_");
                if (ptr > 0) {
                  String contname = outputfilename.substring(ptr + 1);
                  list.add(contname);
                }
              }
            }
          }
        }
      }
    }
    // Reversed so that the container coming last in the panels is tried first when the loop below
    // looks for its after_ model.
    Collections.reverse(list);
    boolean isMatch = false;
    int index = 0;
    // For each container name, scans the group's content for a display model whose output file
    // name, after its first underscore, is after_ plus that name, such as editOrder_after_addr for
    // addr. The first hit stops both loops. index is reset for each name and grows at the end of
    // each pass not cut short by continue, so on a hit it counts the earlier entries that reached
    // the increment.
    for (String s : list) {
      index = 0;
      for (IDisplaymodelgroupChoice idmg : displaymodelgroup.getContent()) {
        if (idmg instanceof Displaymodel) {
          Displaymodel dmodel = (Displaymodel) idmg;
          String outputfilename = dmodel.getOutputfilename();
          if (StringUtils.isBlank(outputfilename)) {
            continue;
          } else {
            int ptr = outputfilename.indexOf("_");
            if (ptr > 0) {
              String contname = outputfilename.substring(ptr + 1);
              if (contname.startsWith("after_")) {
                contname = contname.substring("after_".length());
                if (s.equals(contname)) {
                  isMatch = true;
                  break;
                }
              }
            }
          }
        }
        index++;
      }
      if (isMatch) {
        break;
      }
    }
    // With no after_ link, placement falls back to display order. Only panel display models whose
    // idref is null or lacks the _lp suffix contribute their items' detailDisplayOrder values.
    if (!isMatch) {
      // パネルグループ内でDisplayiodrの最大値を取得
      List<Integer> olistInPanelgroup = new ArrayList<Integer>();
      for (Panel panel : panelgroup.getPanel()) {
        if (panel.sizeContent() != 0) {
          for (IPanelChoice ipc : panel.getContent()) {
            if (ipc instanceof Displaymodel) {
              Displaymodel dmodel = (Displaymodel) ipc;
              String did = dmodel.getIdref();
              if (did == null || !did.endsWith("_lp")) {
                collectOrderInfo(modelId, dmodel, olistInPanelgroup, con);
              }
            }
          }
        }
      }
      // collectOrderInfo leaves the list sorted ascending, so its last element is the largest
      // order in the panel group; with no orders at all the panel group is simply appended.
      int maxDisplayOrderInPanelgroup = olistInPanelgroup.size() > 0 ? olistInPanelgroup.get(olistInPanelgroup.size() - 1) : 0;
      if (olistInPanelgroup.size() == 0 && maxDisplayOrderInPanelgroup == 0) {
        displaymodelgroup.addContent(panelgroup);
      } else {
        // フラグメント内でDisplayiodrの最小値を取得
        List<Integer> blocklist = new ArrayList<Integer>();
        // Records, for each display model in the group, the smallest detailDisplayOrder among its
        // items, or 0 when it has none.
        for (IDisplaymodelgroupChoice idmg : displaymodelgroup.getContent()) {
          if (idmg instanceof Displaymodel) {
            Displaymodel dmodel = (Displaymodel) idmg;
            List<Integer> olist = new ArrayList<Integer>();
            collectOrderInfo(modelId, dmodel, olist, con);
            int beginDisplayOrder = olist.size() > 0 ? olist.get(0) : 0;
            blocklist.add(beginDisplayOrder);
          } else {
            // Other entries get 0 so each index stays a position in the group's full content list.
            blocklist.add(0);
          }
        }
        // Displayitemgroupの途中に挿入する．
        boolean addDoneFlag = false;
        // Inserts before the first entry whose smallest order exceeds the panel group's largest.
        // Example: panel orders 3 and 5 give a maximum of 5; entries starting at 1, 4 and 7 put
        // the panel group at position 2, before the entry starting at 7. Entries holding 0 never
        // qualify.
        for (int i = 0; i < blocklist.size(); i++) {
          int ptr = blocklist.get(i);
          if (ptr > maxDisplayOrderInPanelgroup) {
            displaymodelgroup.addContent(i, panelgroup);
            addDoneFlag = true;
            break;
          }
        }
        // Displayitemgroupの途中に挿入できない場合は最後に追加
        if (!addDoneFlag) {
          displaymodelgroup.addContent(panelgroup);
        }
      }
    } else {
      // On an after_ match the panel group goes right after that entry, capped at the content size
      // so the index stays valid for insertion.
      int ipos = Math.min(index + 1, displaymodelgroup.sizeContent());
      displaymodelgroup.addContent(ipos, panelgroup);
    }

  }

  /**
   * <code>Displaymodel</code>内の表示順を収集します。
   * 
   * @param modelId
   *          モデルID
   * @param dmodel
   *          表示モデル
   * @param list
   *          表示順のリスト
   * @param con
   *          エレメントコンテナ
   * 
   */
  private static void collectOrderInfo(final String modelId, final Displaymodel dmodel, List<Integer> list, final ElementContainer con) {
    // Walks the display model's items and nested item groups, adding each positive
    // detailDisplayOrder to the caller's list. Blank values are skipped, and non-numeric ones
    // become 0 through NumberUtils and are dropped. The list keeps accumulating across calls.
    for (IDisplaymodelChoice idmc : dmodel.getContent()) {
      if (idmc instanceof Displayitem) {
        Displayitem ditem = (Displayitem) idmc;
        String nstr = con.getModelitemValue(modelId, ditem.getName(), "model/modelitem/@detailDisplayOrder");
        if (StringUtils.isNotBlank(nstr)) {
          int index = NumberUtils.toInt(nstr);
          if (index > 0) {
            list.add(index);
          }
        }
      } else if (idmc instanceof Displayitemgroup) {
        Displayitemgroup ditemg = (Displayitemgroup) idmc;
        collectOrderInfo(modelId, ditemg, list, con);
      }
    }
    // Sorting after every walk keeps the shared list ascending, so callers can read its first
    // element as the minimum and its last as the maximum.
    Collections.sort(list);
  }

  /**
   * <code>Displayitemgroup</code>内の表示順を収集します。
   * 
   * @param modelId
   *          モデルID
   * @param ditemg
   *          表示アイテムグループ
   * @param list
   *          表示順のリスト
   * @param con
   *          エレメントコンテナ
   * 
   */
  private static void collectOrderInfo(final String modelId, final Displayitemgroup ditemg, List<Integer> list, final ElementContainer con) {
    // Same collection as the Displaymodel overload, applied to an item group's content; deeper
    // groups recurse through this same overload.
    for (IDisplayitemgroupChoice idmc : ditemg.getContent()) {
      if (idmc instanceof Displayitem) {
        Displayitem ditem = (Displayitem) idmc;
        String nstr = con.getModelitemValue(modelId, ditem.getName(), "model/modelitem/@detailDisplayOrder");
        if (StringUtils.isNotBlank(nstr)) {
          int index = NumberUtils.toInt(nstr);
          if (index > 0) {
            list.add(index);
          }
        }
      } else if (idmc instanceof Displayitemgroup) {
        Displayitemgroup _ditemg = (Displayitemgroup) idmc;
        collectOrderInfo(modelId, _ditemg, list, con);
      }
    }
    Collections.sort(list);
  }

  /**
   * Adds the map display to the panel when some model item is configured as the latitude map item
   * and applies to this wizard page. A blank wizard attribute applies to every page, a numeric one
   * only to the page with that number, and a non-numeric one is skipped by the catch.
   */
  public static void setDisplaymapForEdit(final String modelId, final int wizNum, final ElementContainer con, final Panel panel) {
    boolean isDisplayMap = false;
    for (String name : con.getModelitemNames(modelId)) {
      if ("latitude".equals(IType.getIType(con.getModelitemValue(modelId, name,
          "presentation/displaymap/item")))) {
        // 使用される位置を判断する．
        String wizard = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
        if (StringUtils.isBlank(wizard)) {
          isDisplayMap = true;
          break;
        } else {
          try {
            if (wizNum == Integer.valueOf(wizard)) {
              isDisplayMap = true;
              break;
            }
          } catch (NumberFormatException ignore) {
            // ignore
          }
        }
      }
    }
    if (isDisplayMap) {
      setDisplaymapForCondition(modelId, con, true, panel);
    }
  }

  /**
   * Delegates to setSendCancelLink with the same arguments.
   */
  public static void setLinksForCopyEditCancel(final String modelId, final String method, final int num, final ElementContainer con,
      final Displaymodel displaymodel) {
    setSendCancelLink(modelId, method, num, con, displaymodel);
  }

  /**
   * タブリスト画面のフォームから呼び出される入力モデルを返します。
   * 
   * @param modelId
   *          モデルID
   * @param con
   *          エレメント・コンテナ
   * @return 配列
   */
  public static final String[] getUpdateListForeignKeyModel(final String modelId, final ElementContainer con) {
    // fmodelIds is the result, processedModelIdSet keeps a model from being listed twice, and the
    // TreeMap orders models that have an explicit tab position by that position.
    List<String> fmodelIds = new ArrayList<String>();
    Set<String> processedModelIdSet = new HashSet<String>();
    Map<Integer, String> sortOrderForeignModelId = new TreeMap<Integer, String>();
    // First pass: qualifying foreign models whose tabposition attribute names the calling model
    // get their position from it.
    for (String fmodelId : Utils.getForeignKeyModels(modelId, con)) {
      if (Utils.isUpdateListPage(fmodelId, con)// 一覧更新画面
          && Utils.isUpdateListForForeignmodel(fmodelId, con) // 参照モデルから呼び出される一覧更新か調べる．
          && !processedModelIdSet.contains(fmodelId) // 処理済みでないか
          && con.existsKeyInModel(fmodelId, "model/foreignkey/display/@tabposition")) {
        // 一覧更新で参照モデルから呼び出される場合は，参照モデル側のタブの位置の
        String _value = con.getModelValue(fmodelId, "model/foreignkey/display/@tabposition");
        if (StringUtils.isNotBlank(_value)) {
          // Each comma-separated token is split at its first colon into a model id and a rest. The
          // rest is either the position itself or text whose part after its next colon is the
          // position. With modelId order, tokens order:2 and order:x:3 give positions 2 and 3,
          // while customer:1 is ignored. A token with no colon after its first character is
          // skipped.
          String[] tokens = _value.split(",");
          for (String token : tokens) {
            String trimmedToken = token.trim();
            int ptr = trimmedToken.indexOf(":");
            if (ptr > 0) {
              String mid = trimmedToken.substring(0, ptr).trim();
              String rest = trimmedToken.substring(ptr + 1);
              if (mid != null && mid.equals(modelId)) { // 参照しているのが呼出元モデルの場合.
                // :format
                int ptr2 = rest.indexOf(":");
                if (ptr2 > 0) {
                  String idx = rest.substring(ptr2 + 1);
                  int tmp = NumberUtils.toInt(idx);
                  if (tmp > 0) {
                    // Only positive positions are kept, so a model without one stays unmarked and
                    // can still be added in the second pass; a repeated position keeps only the
                    // model put last.
                    sortOrderForeignModelId.put(tmp, fmodelId);
                    processedModelIdSet.add(fmodelId); // 処理済みとしてマークする．
                  }
                } else {
                  String idx = rest;
                  int tmp = NumberUtils.toInt(idx);
                  if (tmp > 0) {
                    sortOrderForeignModelId.put(tmp, fmodelId);
                    processedModelIdSet.add(fmodelId); // 処理済みとしてマークする．
                  }
                }
              }
            }
          }
        }
      }
    }
    // TreeMap values come out in ascending position order.
    fmodelIds.addAll(sortOrderForeignModelId.values());
    // Second pass appends the remaining qualifying foreign models, those with no usable position
    // for this model, in the order getForeignKeyModels returns them.
    for (String fmodelId : Utils.getForeignKeyModels(modelId, con)) {
      if (!fmodelIds.contains(fmodelId) && Utils.isUpdateListPage(fmodelId, con) && Utils.isUpdateListForForeignmodel(fmodelId, con)
          && !processedModelIdSet.contains(fmodelId)) {
        fmodelIds.add(fmodelId);
        processedModelIdSet.add(fmodelId);
      }
    }
    return fmodelIds.toArray(new String[0]);
  }

  /**
   * Returns the part of an item name before its first slash, such as address for address/zip, or
   * null when the name has no slash.
   */
  public static String getContainerName(final String name) {
    if (!name.contains("/")) {
      return null;
    }
    return StringUtils.substringBefore(name, "/");
  }

  /**
   * Lists container names in item-name order, skipping blank ones and only consecutive repeats:
   * names a/x, a/y, b/z, a/w give a, b, a.
   */
  public static String[] getContainerNames(final String modelId, final ElementContainer con) {
    List<String> containerNames = new ArrayList<String>();
    String previousContainerName = "";
    for (String name : con.getModelitemNames(modelId)) {
      String containerName = getContainerName(name);
      if (StringUtils.isNotBlank(containerName) && !containerName.equals(previousContainerName)) {
        containerNames.add(containerName);
        previousContainerName = containerName;
      }
    }
    return containerNames.toArray(new String[0]);
  }

  /**
   * コンテナ名をもとに表示グループの<code>Displaymodel</code>を生成して返します。
   * 
   * @param modelId
   *          モデルID
   * @param con
   *          エレメントコンテナ
   * @param containername
   *          コンテナ名
   * @param method
   *          メソッド
   * @param wizNum
   *          ウィザード番号
   * @param isContainer
   *          コンテナかどうか
   * @return 表示モデル
   */
  public static Displaymodel getContainerDisplaymodel(final String modelId, final ElementContainer con, final String containername,
      final String method, final int wizNum, boolean isContainer) {
    // Builds the output file name that addPanelgroup later parses: method and capid, then P plus
    // the wizard number for wizard models, an underscore, after_ for the model following a
    // container, and finally the container name. With method edit, capid Order, page 2 and
    // container addr this gives editOrderP2_addr or editOrderP2_after_addr.
    String capid = Utils.getCapid(modelId);
    StringBuilder outputfilename = new StringBuilder();
    outputfilename.append(method + capid);
    if (Utils.isWizardModel(modelId, con)) {
      outputfilename.append("P");
      outputfilename.append(wizNum);
    }
    outputfilename.append("_");
    if (!isContainer) {
      outputfilename.append("after_");
    }
    outputfilename.append(containername);
    Displaymodel displaymodel = new Displaymodel();
    displaymodel.setOutputfilename(outputfilename.toString());
    // Only the container model is marked multiple, which is what addPanelgroup checks before
    // reading a container name from a panel.
    if (isContainer) {
      displaymodel.setMultiple(true);
    }
    setUseFieldSet(modelId, con, displaymodel);
    // The group layout and folding are applied only when the container's useFieldSet layout value
    // equals the configured option value; otherwise neither is set here.
    String layoutName = getLayoutName(modelId, containername, con);
    String groupLayout = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@useFieldSet");
    if (StringUtils.isNotBlank(groupLayout) && groupLayout.equals(ropt.getValue("OPTION_model_displayitemgroup_useFieldSet_3_value"))) {
      // fieldsetにする場合
      displaymodel.setGroupLayout(groupLayout);
      // 複数の場合におりたたみ表示を行うかどうか
      setFolded(modelId, layoutName, displaymodel, con);
    }
    return displaymodel;
  }

  /**
   * True when any panel group in the map holds a display model with the same output file name; an
   * empty map gives false.
   */
  public static boolean isIncludeDisplaymodelInPanelGroup(Map<String, Panelgroup> panelgroup4separateMap, Displaymodel displaymodel) {
    for (Panelgroup panelgroup : panelgroup4separateMap.values()) {
      boolean b = isIncludeDisplaymodelInPanelGroup(panelgroup, displaymodel);
      if (b) {
        return true;
      }
    }
    return false;
  }

  /**
   * Compares display models by output file name only; null arguments, or a null name on the panel
   * side, give false. The break leaves only the inner loop, but the flag stays set.
   */
  public static boolean isIncludeDisplaymodelInPanelGroup(Panelgroup panelgroup4separate, Displaymodel displaymodel) {
    boolean alreadySetFlag = false;
    if (panelgroup4separate != null && displaymodel != null) {
      Panel[] panels_ = panelgroup4separate.getPanel();
      for (Panel panel_ : panels_) {
        IPanelChoice[] panel_ins_ = panel_.getContent();
        for (IPanelChoice panel_in_ : panel_ins_) {
          if (panel_in_ instanceof Displaymodel) {
            Displaymodel displaymodel_ = (Displaymodel) panel_in_;
            String outputfilename = displaymodel_.getOutputfilename();
            if (outputfilename != null && outputfilename.equals(displaymodel.getOutputfilename())) {
              alreadySetFlag = true;
              break;
            }
          }
        }
      }
    }
    return alreadySetFlag;
  }

  /**
   * 入力画面のDisplayitemを設定します.<br/>
   * 
   * 
   * @param modelId
   *          モデルID
   * @param method
   *          メソッド名
   * @param wizNum
   *          ウィザード番号
   * @param con
   *          エレメント・コンテナ
   * @param layoutMap
   *          レイアウトのマップ. レイアウトを設定しない場合はnull.
   * @param rootLayoutName
   *          ルートのレイアウト名
   * @param tabSet
   *          タブのレイアウト名
   * @param displaymodel
   *          表示モデル. <code>layoutMap</code>,<code>rootLayoutName</code>が設定されている場合は, layoutを追加します.
   * @param project
   *          プロジェクト
   * 
   */
  public static void setDisplayitemsEdit(String modelId, String method, final int wizNum, ElementContainer con,
      final Map<String, Displayitemgroup> layoutMap, List<String> rootLayoutName, final Set<String> tabSet,
      final Displaymodel displaymodel, final Project project) {
    // Items are handled in ascending detail display order, so within each target they are added in
    // that order.
    final String[] names = Utils.sortByDetailDisplayOrder(modelId, con.getModelitemNames(modelId), con);
    for (String name : names) {
      setDisplayitemsEdit(modelId, name, method, wizNum, con, layoutMap, rootLayoutName, tabSet, displaymodel, project);
    }
  }

  /**
   * 入力画面のDisplayitemを設定します.<br/>
   * 
   * 
   * @param modelId
   *          モデルID
   * @param mitemname
   *          モデルアイテムの名称
   * @param method
   *          メソッド名
   * @param wizNum
   *          ウィザード番号
   * @param con
   *          エレメント・コンテナ
   * @param layoutMap
   *          レイアウトのマップ. レイアウトを設定しない場合はnull.
   * @param rootLayoutName
   *          ルートのレイアウト名
   * @param tabSet
   *          タブのレイアウト名
   * @param displaymodel
   *          表示モデル. <code>layoutMap</code>,<code>rootLayoutName</code>が設定されている場合は, layoutを追加します.
   * @param project
   *          プロジェクト
   * 
   */
  public static void setDisplayitemsEdit(String modelId, String mitemname, String method, final int wizNum, ElementContainer con,
      final Map<String, Displayitemgroup> layoutMap, List<String> rootLayoutName, final Set<String> tabSet,
      final Displaymodel displaymodel, final Project project) {
    // レイアウトが有効な場合にレイアウトの処理を行う。
    if (layoutMap != null) {
      // Runs before the item is built, and still runs when getDisplayitem returns null below.
      setLayout(modelId, mitemname, layoutMap, rootLayoutName, tabSet, con, displaymodel);
    }
    Displayitem displayitem = getDisplayitem(modelId, mitemname, method, wizNum, con, project);
    if (displayitem == null) {
      return;
    }
    // An item goes into its layout group only when layouts are on, the item names a layout, and
    // layoutMap holds that name; every other case adds it to the display model directly.
    if (layoutMap != null && isModelitemDefinedLayout(modelId, mitemname, con)) {
      // レイアウトが有効な場合、かつ項目にレイアウトが設定されている場合。
      if (layoutMap.containsKey(getLayoutName(modelId, mitemname, con))) {
        layoutMap.get(getLayoutName(modelId, mitemname, con)).addContent(displayitem);
      } else {
        // レイアウトが指定されているが、対応するタブ、レイアウトが無い場合。
        displaymodel.addContent(displayitem);
      }
    } else {
      // レイアウトが無効な場合、または項目にレイアウトが設定されていない場合。
      displaymodel.addContent(displayitem);
    }

  }

}
