/*
 * Renumbers the menus in a project's menubar to sequential ids built from a static counter, then
 * rewrites the menuref of each Action and Menulinkaction that pointed at an old id. replaceMenuId
 * walks the tree depth-first and records each old-to-new pair in replaceIdMap. process then uses
 * that map in a second pass, so the menus must be renumbered before references are rewritten.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Menu;
import jp.dravovio.jfc.gen.appschema.Menubar;
import jp.dravovio.jfc.gen.appschema.Menulinkaction;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;

/**
 * メニューIDの再編成処理クラス。
 */

public class RearrangeMenuId {

  private Project project;
  /** key=旧ID,value=新ID */
  private Map<String, String> replaceIdMap;

  /**
   * Shared by all instances, so numbering continues across projects unless reset() is called; the
   * static initializer calls it once, so the first id is menu1.
   */
  private static int count; // 新しいメニューIDの連番

  static {
    reset();
  }

  public RearrangeMenuId(final Project project) {
    this.project = project;
    replaceIdMap = new HashMap<String, String>();
  }

  /**
   * メニューIDを連番で振り直し、アクションのメニュー参照を新しいIDに置き換える。
   */
  public void process() {
    final Menubar menubar = project.getMenubar();
    for (final Menu menu : menubar.getMenu()) {
      replaceMenuId(menu); //  メニュー自身
    }
    for (final IProjectChoice ipc : project.getContent()) {
      if (ipc instanceof Action) {
        final Action action = (Action) ipc;
        final String menuref = action.getMenuref();
        if (StringUtils.isNotBlank(menuref)) {
          // A menuref with no entry in the map is left unchanged.
          final String new_id = replaceIdMap.get(menuref);
          if (StringUtils.isNotBlank(new_id)) {
            action.setMenuref(new_id);
          }
        }
      } else if (ipc instanceof Menulinkaction) {
        final Menulinkaction maction = (Menulinkaction) ipc;
        final String menuref = maction.getMenuref();
        if (StringUtils.isNotBlank(menuref)) {
          final String new_id = replaceIdMap.get(menuref);
          if (StringUtils.isNotBlank(new_id)) {
            maction.setMenuref(new_id);
          }
        }
      }
    }
  }

  /**
   * Preorder: a menu takes its id before its children. For example, A with children A1 and A2,
   * followed by B, gives menu1, menu2, menu3 and menu4. An old id that appears twice maps to the
   * last new id given.
   */
  private void replaceMenuId(final Menu menu) {
    String new_id = createProxyId();
    replaceIdMap.put(menu.getId(), new_id);
    menu.setId(new_id);
    final Menu[] cmenu_ary = menu.getMenu();
    if (cmenu_ary != null) {
      for (Menu cmenu : cmenu_ary) {
        replaceMenuId(cmenu);      // 子階層メニュー
      }
    }
  }

  private String createProxyId() {
    return "menu" + count++;
  }

  public static void reset() {
    count = 1;
  }
}
