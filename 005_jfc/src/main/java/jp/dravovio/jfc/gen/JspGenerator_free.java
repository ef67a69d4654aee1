/*
 * Generator for the "free" action type; it only reports that type string, so all JSP output comes
 * from the JspGenerator base class.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class JspGenerator_free extends JspGenerator
{
    //-------------------------------------------------------------------------
    public JspGenerator_free(
            Project project,
            Action action,
            Presentation presentation
          )
    {
        super(project, action, presentation);
    }

    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    protected String getActionType() {
        return "free";
    }

    //-------------------------------------------------------------------------
}
