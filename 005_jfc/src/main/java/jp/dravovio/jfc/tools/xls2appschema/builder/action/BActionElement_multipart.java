/*
 * Adds a Multipart element to actions of multipart models, setting the save-directory property
 * name and choosing the file-name handling from the model's actionMultipartFilename option.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Multipart;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("multipart")
public class BActionElement_multipart extends BActionElement {


    public void create(String modelId, ActionType actionType, Action action, Project project) {
        // The multipart check uses the action's idref, while the save-directory name uses modelId,
        // e.g. savedir.customer for model customer.
        if (!Utils.isMultipartModel(action.getIdref(), con_)) {
            return;
        }
        Multipart multipart = new Multipart();
        multipart.setSavedirpropertyname("savedir." + modelId);
        // An absent key or blank value means temporary file names. Option 1 also keeps the suffix,
        // option 2 keeps the uploaded name without ASCII conversion, and any other value sets no
        // naming flags.
        if (con_.existsKeyInModel(modelId, "model/@actionMultipartFilename")) {
            String kind = con_.getModelValue(modelId, "model/@actionMultipartFilename");
            if (StringUtils.isBlank(kind)) 
            {
                multipart.setUsetempfilename(true);
            }
            else if (ropt.getValue("OPTION_model_actionMultipartFilename_1_value").equals(kind)) {
                multipart.setUsetempfilename(true);
                multipart.setKeepsuffix(true);
            }
            else if (ropt.getValue("OPTION_model_actionMultipartFilename_2_value").equals(kind)) {
                multipart.setUsetempfilename(false);
                multipart.setConvertasciifilename(false);
            }
        }
        else {
            multipart.setUsetempfilename(true);
        }
        action.addContent(multipart);
    }
}
