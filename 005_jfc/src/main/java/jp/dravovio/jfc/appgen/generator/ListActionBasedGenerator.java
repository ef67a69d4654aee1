/*
 * Extends the condition-model generator for list actions. The constructor resolves the action's
 * condition model, condition list and sort keys. It then asks a subclass for the concrete
 * ListAction. initContext publishes these under conditionlist, sortkeys and action, in addition to
 * the entries the parents put in the context.
 */
package jp.dravovio.jfc.appgen.generator;

import jp.dravovio.jfc.appgen.component.ConditionlistAdapter;
import jp.dravovio.jfc.appgen.component.ListAction;
import jp.dravovio.jfc.appgen.component.SortkeyAdapter;
import jp.dravovio.jfc.appgen.component.converter.SortkeyAdapterConverter;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;

/**
 * 一覧アクションのクラスを自動生成します。
 *
 */
public abstract class ListActionBasedGenerator extends ConditionModelBasedGenerator {
  
  protected ConditionlistAdapter conditionlist;
  protected SortkeyAdapter[] sortkeys;
  protected ListAction listAction;

  /** 
   * コンストラクタ
   * @param project Project
   * @param action Action
   * @param storeModel Model
   */
  @SuppressWarnings("deprecation")
  public ListActionBasedGenerator(Project project, Action action, Model storeModel) {
    // The condition model is looked up from the action, so a caller passes only the action and the
    // store model.
    super(project, AppSchemaUtil.getConditionModel(project, action), storeModel);
    
    conditionlist = new ConditionlistAdapter(AppSchemaUtil.getConditionlist(action));
    Sort sort = AppSchemaUtil.getSort(action);
    // When the action has no sort element, null is handed to the converter instead of an array.
    Sortkey[] sortkeyArray = null;
    if (sort != null) {
      sortkeyArray = sort.getSortkey();
    }
    sortkeys = new SortkeyAdapterConverter().convert(sortkeyArray);
    // This abstract hook runs inside the constructor, before subclass field initializers, so an
    // override must build its result from the action alone.
    listAction = initListAction(action);
  }
  
  /**
   * {@link ListAction}のサブクラスを初期化します。
   * @param action アクションスキーマ
   * @return サブクラスの{@link ListAction}
   */
  protected abstract ListAction initListAction(Action action);

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initContext() {
    super.initContext();
    context.put("conditionlist", conditionlist);
    context.put("sortkeys", sortkeys);
    context.put("action", listAction);
  }

}
