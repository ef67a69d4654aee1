/*
 * Builds a show-list action that carries a restricted parameter list, with its id taken from the
 * Restrictparamlist and a reference to the model. Like the CSV variant, create bypasses the
 * inherited menu and Struts attribute logic through a three-argument setActionAttribute that only
 * disables Struts class generation. It adds no hook list.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;

/**
 * 制限mapでの画面遷移を実現するアクションを生成
 * 
 *
 */
public class BShowListRestrictparamAction extends BShowListAction {

    public void setActionAttribute(String modelId, Action action, Project project) {
        action.setStrutsclassgen(false);
    }

    public boolean isValid(String modelId, Project project) {
        return true;
    }

    /**
     * アクションを作成
     */
    public void create(String modelId, Model rplModel, Modelitem rplModelitem,
        Restrictparamlist restrictparamlist, Project project) {

        // isValid always returns true here, so the guard only matters for a subclass that
        // overrides it.
        if (!isValid(modelId, project)) {
            return;
        }
        Action action = new Action();
        action.setId(restrictparamlist.getActionId());
        action.setIdref(modelId);
        action.setType(getProperAppSchemaActionType(getType()));
        setActionAttribute(modelId, action, project);
        setActionElement(modelId, rplModel, rplModelitem, restrictparamlist, action, project);

        project.addContent(action);
    }

    /**
     * アクション要素を作成するメソッド。
     * @param modelId
     * @param action
     * @param project
     */
    public void setActionElement(String modelId, Model rplModel, Modelitem rplModelitem,
        Restrictparamlist restrictparamlist, Action action, Project project) {
        List<BActionElement> list = getBActionElement();
        // A null element list stops element building, but create still adds the bare action to the
        // project.
        if (list == null) {
            return;
        }
        for (BActionElement element : list) {
            if (element.isValid(modelId, getType(), action, project)) {
                // Restricted elements also receive the replacement model, the replacement item and
                // the Restrictparamlist; the rest use the standard create.
                if (element instanceof BActionElement_restricted) {
                    BActionElement_restricted element_r = (BActionElement_restricted) element;
                    element_r.create(modelId, getType(), action, rplModel, rplModelitem, restrictparamlist, project);
                } else {
                    element.create(modelId, getType(), action, project);
                }
            }
        }
    }
    
    @Override
    public void setHooklist(String modelId, Action action, Project project) {}
}
