/*
 * Builds a show-list action for CSV data parsing, with its id taken from the
 * CsvoutputParameterModelitem and a reference to the model. Its create skips the inherited
 * attribute setup by calling a three-argument setActionAttribute that only turns Struts class
 * generation off. It then calls a setActionElement that passes the replacement model and item to
 * the parse-CSV condition-list element. getType stays showList from the parent.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

public class BShowListParseCsvDataAction extends BShowListAction {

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
        CsvoutputParameterModelitem cpm, Project project) {

        // isValid here returns true, so this guard passes unless a subclass overrides it.
        if (!isValid(modelId, project)) {
            return;
        }
        Action action = new Action();
        action.setId(cpm.getActionId());
        action.setIdref(modelId);
        action.setType(getProperAppSchemaActionType(getType()));
        setActionAttribute(modelId, action, project);
        setActionElement(modelId, rplModel, rplModelitem, action, project);

        project.addContent(action);
    }

    /**
     * アクション要素を作成するメソッド。
     * @param modelId
     * @param action
     * @param project
     */
    public void setActionElement(String modelId, Model rplModel, Modelitem rplModelitem,
        Action action, Project project) {
        List<BActionElement> list = getBActionElement();
        // With no element list the method returns, yet create still adds the element-less action
        // to the project.
        if (list == null) {
            return;
        }
        for (BActionElement element : list) {
            if (element.isValid(modelId, getType(), action, project)) {
                // Only the parse-CSV condition-list element takes rplModel and rplModelitem; every
                // other valid element is built with the standard four-argument create.
                if (element instanceof BActionElement_conditionlist_parseCsvData) {
                    BActionElement_conditionlist_parseCsvData element_r =
                        (BActionElement_conditionlist_parseCsvData) element;
                    element_r.create(modelId, getType(), action, rplModel, rplModelitem, project);
                } else {
                    element.create(modelId, getType(), action, project);
                }
            }
        }
    }

    @Override
    public void setHooklist(String modelId, Action action, Project project) {}
}
