/*
 * Wraps a sort key schema element and resolves, at construction, the store model item named in its
 * content. The item name and the ascending flag are then read from that item and from the sort
 * key.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Sortkey;

/**
 * ソートキースキーマ (sortkey)のアダプタークラス。
 */
public class SortkeyAdapter
{

  /**
   * ソートキースキーマ。
   */
  protected final Sortkey sortkey;

  /**
   * sortkey/contentに記載されたモデル項目。
   */
  protected StoreModelitem storeModelitem;

  /**
   * コンストラクタ。
   *
   * @param sortkey -- ソートキースキーマ
   */
  public SortkeyAdapter(Sortkey sortkey)
  {
    this.sortkey = sortkey;

    // Expects the sort key to sit two levels below its action; the action's idref model must be a
    // store model that contains the named item, otherwise the StoreModel constructor or
    // getModelitem throws.
    Action action = (Action) sortkey.rGetParentRNode().rGetParentRNode();
    StoreModel model = new StoreModel((Model) action.getIdrefAsIRNode());
    storeModelitem = model.getModelitem(sortkey.getContent());
  }

  /**
   * モデル項目名を返す。
   *
   * @return モデル項目名
   */
  public String getName()
  {
    return storeModelitem.getName();
  }

  /**
   * 昇順(asc)の設定か否かを返す。
   *
   * @return 昇順の設定の場合、true
   */
  public boolean isAsc()
  {
    // Ascending unless reverse is set.
    if (sortkey.getReverse()) {
      return false;
    }
    return true;
  }

  public Sortkey getSortkey()
  {
    return sortkey;
  }

  public StoreModelitem getStoreModelitem()
  {
    return storeModelitem;
  }
}
