/*
 * Generates the XSL for a job-entry list screen on top of the show-list generator. gBody writes a
 * table whose first row holds a submit button, followed by an item template that emits one row per
 * item. Each row starts with a checkbox cell, then has one cell per display item or link, in
 * display-model order. Overridden hooks add a header cell for the checkbox column and count that
 * column in the title colspan. The checkbox name and value come from the primary key of the model
 * the action refers to.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XslGenerator_jobentryList
    extends XslGenerator_showList
{
    protected Logger logger
        = LogManager.getLogger( XslGenerator_jobentryList.class.getName() );
        
    public XslGenerator_jobentryList( Project project
                                    , Action action
                                    , Presentation presentation
                                    , Model pmodel
                                    , String idref
                                    , Displaymodel displaymodel ) {
        super( project, action, presentation, pmodel, idref, displaymodel );
    }

    protected String getActionType() { return "jobentryList"; }
    
    protected void gBody( TabBuffer sb ) {
        sb.indent();
        sb.append( comment( "gBody" ) );
        
        IModelChoice[] pimc = pmodel.getContent();
        // With no model content, nothing beyond the marker comment is written, not even the
        // templates.
        if ( pimc == null ) { return; }
        
        gBeforeTemplate( sb );
            gTemplate( sb );
        gAfterTemplate( sb );
        
        // These are default table attributes; the result of createAttrMap with the display model
        // replaces the map used for the table.
        Map attrMap = new HashMap();
        attrMap.put( "class",   "display_table" );
        attrMap.put( "width",   "100%" );
        attrMap.put( "cellspacing", "1" );
        attrMap = createAttrMap( displaymodel, attrMap );
        
        gBeginTable( sb, attrMap );
            gDisplayRowName( sb, pimc );

            // The button row and the apply-templates call go inside the table, before it is
            // closed.
            gTemplate2(      sb );
            gEndTable(       sb );
            
            gAfterTemplate2( sb );
            
            // The per-item template is opened after the table, so every matched item becomes one
            // table row.
            sb.append_cr( "<xsl:template match=\"item\">" );
            sb.forward();
            sb.append_cr( gElemTag( "tr" ) );
            sb.forward();
            
            /**
             * checkflag要素の出力
             */
            Model model = null;
            // model stays null unless the action's idref resolves to a Model; the null check is
            // redundant with instanceof but harmless.
            IRNode node = action.getIdrefAsIRNode();
            if ( node != null && node instanceof Model ) {
                model = (Model)node;
            }
            gCheckflagElement( sb, model );
            
            IDisplaymodelChoice[] idmc = displaymodel.getContent();
            
            // Display model entries that are neither Link nor Displayitem produce no cell, which
            // keeps cells aligned only if the header counts the same kinds.
            for ( int i = 0; i < idmc.length; i ++ ) {
                if ( idmc[i] instanceof Link ) {
                    Link link = (Link)idmc[i];
                    gForward( sb, link, this.pmodel, createAttrMap( link ) );
                }
                else if ( idmc[i] instanceof Displayitem ) {
                    Displayitem ditem = (Displayitem)idmc[i];
                    gModelitem( sb, ditem, pmodel );
                }
            }
            
            sb.back();
            sb.append_cr( gElemTag( "/tr" ) );
    }
    
    protected void gTemplate2( TabBuffer sb ) {
        //  ジョブ登録ボタンの行 <tr> を作り、item テンプレートを適用する
        sb.indent();
        sb.append( comment( "gTemplate2" ) );
        sb.indent();
        
            sb.append_cr( gElemTag( "tr" ) );
            sb.forward();

            sb.append_cr( gElemTag( "td" ) );
            sb.forward();
            
                sb.append_cr( gElemTag( "input" ) );
                sb.forward();
                
                    sb.append_cr( gAttrTag( "type", "submit" ) );
                    sb.indent();
                    sb.append_cr( gAttrTag( "name", "btnJobEntry" ) );
                    sb.indent();
                    
                    // The button label is a runtime resource lookup, and the click handler sets
                    // the action name before the form is submitted.
                    sb.append_cr( gAttrTag( "value", createRValueStatement( "__jfc_common.jobentrybutton" ) ) );
                    sb.indent();
                    sb.append_cr( gAttrTag( "onClick","SENDACTION.name='action_JobEntry'" ) );

                sb.back();
                sb.append_cr( gElemTag( "/input" ) );
                
            sb.back();
            sb.append_cr( gElemTag( "/td" ) );
            
        sb.back();
        sb.append_cr( gElemTag( "/tr" ) );

        sb.indent();
        // Written after the button row closes, so item rows follow the button row.
        sb.append_cr( "<xsl:apply-templates select=\"item\"/>" );
    }

        //  checkflag 列用の th を出力し、残りのカラム幅 (90%) を返す
    protected int gDisplayRowName_addinfo( TabBuffer sb, IModelChoice[] imc ) {

        // The header cell has no label, only a width of 10%; together with the 90 returned, the
        // row adds up to 100%.
        sb.forward();
            sb.append_cr( gElemTag( "th" ) );
            sb.forward();
            sb.append_cr( gAttrTag( "width", "10%" ) );
            sb.back();
            sb.append_cr( gElemTag( "/th" ) );

        return 90;
    }
    
    /**
     * checkflag要素の出力
     */
    protected void gCheckflagElement( TabBuffer sb, Model model ) {
        // For example, a key name of "id" gives the checkbox name "cbid", the value select "id"
        // and the test "cbid > 0".
        PrimaryKey[] pkeys 
            = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey( model, project );
        String pkey_name 
            = AppSchemaUtil.createPrimaryKeyName( pkeys );
            
        String cbid = "cb" + pkey_name;
            
        sb.forward();
        sb.append_cr( gElemTag( "td" ) );
        sb.forward();
        sb.append_cr( gAttrTag( "class", "display_field" ) );
        sb.indent();
        sb.append_cr( gElemTag( "input" ) );
        {   sb.forward();
            sb.append_cr( gAttrTag( "type", "checkbox" ) );
            sb.indent();
            sb.append_cr( gAttrTag( "name", cbid ) );
            sb.indent();
            
            sb.append_cr( gAttrTag( "value" ) );
            {   sb.forward();
                sb.append_cr( "<xsl:value-of select=\"" + pkey_name + "\"/>" );
                sb.back();
            }
            sb.append_cr( gAttrTag( "/value" ) );
            sb.indent();
            
            // The box is pre-checked when the item's cb-prefixed element is greater than zero.
            sb.append_cr( "<xsl:if test=\"" + cbid + " > 0\">" );
            {   sb.forward();
                sb.append_cr( gAttrTag( "checked/" ) );
                sb.back();
            }
            sb.append_cr( "</xsl:if>" );
            
            sb.back();
            sb.append_cr( gElemTag( "/input" ) );
        }
        sb.back();
        sb.append_cr( gElemTag( "/td" ) );
    }
    
    //  タイトルを colspan 属性付きで出力
    //  displayitem, link の個数 + 1
    protected void gTableTitle( TabBuffer sb ) {
        IDisplaymodelChoice[]   idmc = displaymodel.getContent();
        if ( idmc == null ) { return; }
        
        int colnum = 0;

        for ( int i = 0; i < idmc.length; i ++ ) {
            if ( idmc[i] instanceof Displayitem ) {
                colnum ++;
            }
            else if ( idmc[i] instanceof Link ) {
                colnum ++;
            }
        }
        // For example, three display items and one link give 4, plus this column makes a colspan
        // of 5.
        colnum ++;       //  チェックフラグ用の列を追加
        
        gTableTitle0( displaymodel.getLabel(), sb, colnum );
    }
}
