/*
 * Reuses the list-action generation pipeline, overriding only the factory hook so that the
 * templates receive a ShowlistAction as the action entry.
 */
package jp.dravovio.jfc.appgen.generator;

import jp.dravovio.jfc.appgen.component.ListAction;
import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 一覧アクションのクラスを自動生成します。
 *
 */
public class ShowListActionBasedGenerator extends ListActionBasedGenerator {

  public ShowListActionBasedGenerator(Project project, Action action, Model storeModel) {
    super(project, action, storeModel);
  }

  /** {@inheritDoc} */
  @Override
  protected ListAction initListAction(Action action) {
    // Called from the parent constructor, so it must not depend on fields of this class.
    return new ShowlistAction(action);
  }
  
}
