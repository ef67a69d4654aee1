/*
 * Builds the single parameter map for the menu spec sheet. It puts the project repository values
 * first, then merges the menu items from MenuProcessorResult with those from
 * OuterlinkProcessorResult, sorts them, and writes each one under an indexed menu[i] key.
 */
package jp.dravovio.jfc.tools.spec.aggregator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.dravovio.jfc.tools.repository.processor.MenuProcessor;
import jp.dravovio.jfc.tools.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.result.MenuProcessorResult;
import jp.dravovio.jfc.tools.spec.result.OuterlinkProcessorResult;
import jp.dravovio.jfc.tools.spec.util.ParamMap;

/**
 * メニュー画面のアグリゲータ。
 */
public class MenuAggregator extends SpecAggregator {

  /**
   * {@inheritDoc}
   */
  public String getSpecName() {
    return rman.getValue("ag.menu.name");
  }

  /**
   * {@inheritDoc}
   */
  public String getTemplateFilename() {
    return rman.getValue("ag.menu.templatefile");
  }

  /**
   * {@inheritDoc}
   */
  public String[] getSpecFilename() {
    return new String[] { rman.getValue("ag.menu.filename") };
  }

  /**
   * {@inheritDoc}
   */
  public String getJavaScriptFilename() {
    return rman.getValue("ag.menu.jsfilename");
  }

  /**
   * {@inheritDoc}
   */
  public ParamMap getParammap0(String filename) {
    ParamMap values = new ParamMap();

    /* 設定ファイル読み込み結果を設定 */
    values.putAll(getProjectRepositories());

    // 表示する項目群を取得
    List<MenuProcessor.MenuItem> mlist = new ArrayList<MenuProcessor.MenuItem>();

    // メニュー設定取得
    MenuProcessorResult mresult = MenuProcessorResult.getInstance();
    // Menu items are added first and outer links after them, but the sort below decides the final
    // order.
    mlist.addAll(Arrays.asList(mresult.getMenuItems()));

    // リンク設定取得
    OuterlinkProcessorResult oresult = OuterlinkProcessorResult.getInstance();
    mlist.addAll(Arrays.asList(oresult.getMenuItems()));

    // ソート
    Collections.sort(mlist);

    // 値を設定
    values.put("__maxmenu", mlist.size());
    // After the sort, menu[i] follows MenuItem's natural ordering. __maxmenu is the count, so the
    // template reads menu[0] through menu[__maxmenu - 1].
    for (int i = 0; i < mlist.size(); i++) {
      MenuProcessor.MenuItem mitem = mlist.get(i);
      values.put("menu[" + i + "]/@order", mitem.order);
      values.put("menu[" + i + "]/@category", mitem.category);
      values.put("menu[" + i + "]/@desc", mitem.desc);
      values.put("menu[" + i + "]/@color", mitem.color);
      values.put("menu[" + i + "]/@labelcolor", mitem.labelcolor);
      // The link entry carries the item's modelId field.
      values.put("menu[" + i + "]/@link", mitem.modelId);
    }

    return values;
  }
}
