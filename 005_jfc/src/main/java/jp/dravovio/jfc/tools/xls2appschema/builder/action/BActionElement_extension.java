/*
 * Adds a user-defined method named "dataitem" to an action's extension element, but only when the
 * model has foreign-key models for its update list. create asks Utils for those models through the
 * shared con_ context. It then reuses the action's existing Extension, or creates one and attaches
 * it to the action. Finally it appends a Usermethod that holds an empty UsermethodDataitem.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Usermethod;
import jp.dravovio.jfc.gen.appschema.UsermethodDataitem;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * extension子要素クラス
 */
@Component ( "extension" )
public class BActionElement_extension extends BActionElement
{

    public BActionElement_extension ( )
    {
    }

    public void create ( String modelId, ActionType actionType, Action action, Project project )
    {
        Model[] fmodels = Utils.getUpdatelistForeignkeyModel ( modelId, project, con_ );
        // A null or empty array means there is nothing to add, so the action is left unchanged and
        // no Extension is created.
        if ( fmodels == null || fmodels.length == 0 )
        {
            return;
        }

        Extension extension = AppSchemaUtil.getExtension ( action );
        if ( extension == null )
        {
            extension = new Extension ( );
            action.addContent ( extension );
        }

        Usermethod usermethod = new Usermethod ( );
        usermethod.setName ( "dataitem" );
        usermethod.setActionheader ( "UserDefined" );
        usermethod.addContent ( new UsermethodDataitem ( ) );

        extension.addUsermethod ( usermethod );
    }

}
