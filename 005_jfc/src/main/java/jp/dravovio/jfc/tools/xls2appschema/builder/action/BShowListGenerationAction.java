/*
 * Builds the generation-list action for models that Utils reports as show-list generation pages.
 * Its description is the model description plus a generation title, and it adds no hook list.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

/**
 * 一覧検索Bean生成
 *
 */
public class BShowListGenerationAction extends BActionTemplate {

    public ActionType getType() {
        return ActionType.showListGeneration;
    }

    public boolean isValid(String modelId, Project project) {
        return Utils.isShowListGenerationPage(modelId, con_);
    }

    /** The list reads the generation model (the model's useGeneration); its id stays the model's. */
    @Override
    public void create(String modelId, Project project) {
        // The second argument is the id Utils derives from modelId and its model/@genid value.
        create(modelId, Utils.getProperGenId(modelId, con_.getModelValue(modelId, "model/@genid")), project);
    }

    @Override
    public void setActionAttribute(String modelId, Action action, Project project, int num) {
        String desc = con_.getModelValue(modelId, "model/@description");
        // Only a null or empty description falls back to modelId, so a whitespace-only one is
        // kept; the result is the base text, then getProperSpace(), then the generation title
        // resource.
        if ((desc == null) || (desc.equals(""))) {
            desc = modelId;
        }
        action.setDescription(desc + getProperSpace() + rman.getValue("r.project.message.title.generation.defaultValue"));
    }

    @Override
    public void setActionElement(String modelId, String modelId_ref, Action action,
        Project project, int num) {
        super.setActionElement(modelId, modelId_ref, action, project, num);
    }
    
    @Override
    public void setHooklist(String modelId, Action action, Project project) {}
    
}
