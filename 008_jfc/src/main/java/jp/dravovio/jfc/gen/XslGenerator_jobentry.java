/*
 * Writes the XSL fragment for one display item of a job-entry screen, using the element-writing
 * steps inherited from the update generator. gModelitem finds the model item whose name matches
 * the display item and emits its start element, value and closing element. When nothing matches,
 * it logs a warning and leaves only the marker comment in the buffer.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XslGenerator_jobentry
    extends XslGenerator_update
{
    protected Logger logger
        = LogManager.getLogger( XslGenerator_jobentry.class.getName() );
        
    public XslGenerator_jobentry( Project project
                                , Action action
                                , Presentation presentation
                                , Model pmodel
                                , String idref
                                , Displaymodel displaymodel ) {
        super( project, action, presentation, pmodel, idref, displaymodel );
    }
    
    protected String getActionType() { return ""; }

    protected void gModelitem( TabBuffer sb, Displayitem ditem, Model pmodel ) {
        sb.indent();
        sb.append( comment( "gModelitem" ) );
        
        // Only Modelitem entries of the page model are searched.
        IModelChoice[] pimc = pmodel.getContent();
        
        String          name    = ditem.getName();
        Modelitem       ptarget = null;
        
        for ( int i = 0; i < pimc.length; i ++ ) {
            if ( pimc[i] instanceof Modelitem ) {
                Modelitem  mitem = (Modelitem) pimc[i];
                // The first item with an equal name wins because of the break.
                if ( mitem.getName().equals( name ) ) {
                    ptarget = mitem;
                    break;
                }
            }
        }
        // The warning text is read from resources and takes the action id, item name and model id
        // as arguments.
        if ( ptarget == null ) {
            Object[] o = { action.getId(), name, pmodel.getId() };
            logger.warn( rman.getValue( "value.null.displayitem.pmodel", o ) );
            return;
        }
        
        // The value must be written between the start and finish element, with a line break before
        // the close.
        gStartElement( sb, ditem, ptarget );
        gValueOf(      sb, ditem, null, ptarget );
        sb.cr();
        gFinishElement( sb );
    }
}
