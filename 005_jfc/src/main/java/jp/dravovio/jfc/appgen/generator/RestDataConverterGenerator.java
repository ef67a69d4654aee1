/*
 * Feeds the store-model Velocity context with a ShowlistAction for the given action, plus a list
 * presentation model taken from that action's datalist. The templates then render a data converter
 * class from these entries.
 */
package jp.dravovio.jfc.appgen.generator;

import java.util.Map;

import jp.dravovio.jfc.appgen.component.LpModel;
import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.ArrayUtils;

/**
 * DataConverterの実装クラスを生成します。
 * 
 *
 */
public class RestDataConverterGenerator extends StoreModelBasedGenerator {
  
  private ShowlistAction showlistAction;

  public RestDataConverterGenerator(Project project, Action action, Model storeModel) {
    super(project, storeModel);
    showlistAction = new ShowlistAction(action);
  }
  
  /** {@inheritDoc} */
  @Override
  protected void initContext() {
    super.initContext();
    // This replaces any action entry that an earlier initContext step put under the same key.
    context.put("action", showlistAction);
    addListPresentationModel(context);
  }

  /**
   * データリストによって選択された表示モデルをコンテキストに追加します。
   * @param context コンテキスト
   */
  protected void addListPresentationModel(Map<String, Object> context) {

    @SuppressWarnings("deprecation")
    Datalist datalist = AppSchemaUtil.getDatalist(showlistAction.getAction());

    // With no datalist, or a datalist with no items, the lpModel key is never set.
    if (datalist == null) {
      return;
    }
    
    Dataitem[] dataitems = datalist.getDataitem();
    if (ArrayUtils.isEmpty(dataitems)) {
      return;
    }
    
    Model lpModel = null;
    for (Dataitem dataitem : dataitems) {
      // Only the first item of type list supplies the presentation model; its idref node is cast
      // to Model.
      if ("list".equals(dataitem.getType())) {
        lpModel = (Model)dataitem.getIdrefAsIRNode();
        break;
      }
    }
    
    context.put("lpModel", new LpModel(lpModel));
  }
  
}
