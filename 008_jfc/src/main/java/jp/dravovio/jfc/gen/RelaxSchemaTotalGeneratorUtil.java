/*
 * Links a model to the total view that describes it. getTotalView searches the store model's
 * showList actions whose view is total, finds this model among each action's list dataitems and
 * returns the View child at the same position. isMajorAndMasterrefItem tests whether a
 * reference-typed item is named as major in such a view.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;

public class RelaxSchemaTotalGeneratorUtil {

  public static View getTotalView(Project project, Model model){
    View view = null;
    Model smodel = AppSchemaUtil.getStoreModel(model);
    Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, smodel.getId(), "showList");
    if (actions == null || actions.length == 0) {
      return view;
    }
    for (int i = 0; i < actions.length; i++) {
      String type = actions[i].getView();
      if ("total".equals(type)) {
        Model[] targets = AppSchemaUtil.getDataitemAsModel(actions[i], "list");
        if (targets == null || targets.length == 0) {
          continue;
        }
        // Position counts the list entries of the current action and is matched against the n-th
        // View child. If the model is the second list entry, position is 1, and the action's
        // second View is returned.
        int position = 0;
        for(Model listedModel : targets){
          Model target = (Model)listedModel.getIdrefAsIRNode();
          // When a matching entry has too few View children, the search moves on to the next entry
          // and action; null is returned if nothing matches.
          if (model.getId().equals(target.getId())) {
            Action action = actions[i];
            int count = 0;
            IActionChoice[] choices = action.getContent();
            // 一覧内の位置と同じ順番のViewを返す
            for (IActionChoice actionChoice : choices) {
              if(actionChoice instanceof View){            
                View candidateView =  (View)actionChoice;
                if (position == count) {
                  view = candidateView;
                  return view;
                }else{
                  count++;
                }
              }
            }
          }
          position++;
        }        
      }
    }    
    return view;
  }
  
  protected static boolean isMajorAndMasterrefItem(View view,Modelitem sitem) {
    if (view == null) {
      return false;
    }

    // Only masterref and storeref items qualify, judged by the raw type of the store definition.
    if (!"masterref".equals(sitem.getType()) && !"storeref".equals(sitem.getType())) {
      return false;
    }
    Item[] items = view.getItem();
    if (items == null || items.length == 0) {
      return false;
    }
    for(int i = 0; i < items.length; i++){
      Item item = items[i];
      if("major".equals(item.getName())) {
        if(item.getContent().equals(sitem.getName())) {
          return true;
        }
      }      
    }
    return false;
  }
  

}
