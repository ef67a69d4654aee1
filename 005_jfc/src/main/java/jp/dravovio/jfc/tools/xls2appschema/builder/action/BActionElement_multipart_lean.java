/*
 * Unconditionally adds a Multipart element that uses temporary file names and keeps the file
 * suffix, with no model checks and no save-directory property name.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Multipart;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("multipart_lean")
public class BActionElement_multipart_lean extends BActionElement {

    public void create(String modelId, ActionType actionType, Action action, Project project) {
        Multipart multipart = new Multipart();
        multipart.setUsetempfilename(true);
        multipart.setKeepsuffix(true);
        action.addContent(multipart);
    }
}
