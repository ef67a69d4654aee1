/*
 * Generator for insert actions: it reuses all the page generation of JspGenerator_update and
 * changes only the action type it reports, which becomes "insert".
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class JspGenerator_insert extends JspGenerator_update
{
    //-------------------------------------------------------------------------
    public JspGenerator_insert(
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
        return "insert";
    }

    //-------------------------------------------------------------------------
}
