/*
 * Reuses the whole list-action generation pipeline, overriding only the factory hook so that the
 * templates receive a DownloadAction in place of the generic list action.
 */
package jp.dravovio.jfc.appgen.generator;

import jp.dravovio.jfc.appgen.component.DownloadAction;
import jp.dravovio.jfc.appgen.component.ListAction;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * ダウンロードアクションのクラスを自動生成します。
 *
 */
public class DownloadActionBasedGenerator extends ListActionBasedGenerator {

  public DownloadActionBasedGenerator(Project project, Action action, Model storeModel) {
    super(project, action, storeModel);
  }

  /** {@inheritDoc} */
  @Override
  protected ListAction initListAction(Action action) {
    // Called from the parent constructor, so it must not depend on fields of this class.
    return new DownloadAction(action);
  }
  
}
