/*
 * Declares a handler contract that takes filterlist cell values by column and row and then serves
 * Filterlist objects by id.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import jp.dravovio.jfc.gen.appschema.Filterlist;

/**
 * appschema/filterlist(+attr/filter)要素の属性値を格納するCSVハンドラのインターフェース。
 */

public interface ProjectFilterContainer {

  public void process();

  public void setElement(String content, int colcnt, int rowcnt);

  public void init();

  public void postProcess();

  public void createRowMap();

  /**
   * IDに対応するフィルターリストを返す。
   */
  public Filterlist getFilterlistById(String id);

  /**
   * Pairs with getFilterlistById: each id returned here can be used to fetch its filter list.
   */
  public String[] getAllFilterlistIds();
}
