/*
 * Generates the XSL for a navigation bar: a template that matches the bar's idref and renders the
 * bar's links as cells of one table row. It has no page model, idref or display model of its own,
 * so the superclass is given nulls and the bar object supplies the rest. gBody renders the links
 * into a separate buffer first. It writes the template and table only when that buffer holds more
 * than whitespace, so a bar whose links produce no output produces nothing.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XslGenerator_navigationbar extends XslGenerator {
    
    /**
     * Source of the match target, the output filename and the list of links.
     */
    protected Navigationbar navigationbar;

    protected Logger logger
        = LogManager.getLogger( XslGenerator_navigationbar.class.getName() );
        
    public XslGenerator_navigationbar( Project project
                                     , Action action
                                     , Presentation presentation
                                     , Navigationbar navigationbar ) {
        super( project, action, presentation, null, null, null );
        this.navigationbar = navigationbar;
    }
    
    protected String getActionType() { return "nav"; }

    /**
     * The template matches the element named by the bar's idref, not the action's.
     */
    protected String getMatchTarget() {
        return navigationbar.getIdref();
    }

    /**
     * Removes a trailing ".xsl", so "menu.xsl" becomes "menu"; other names are returned unchanged.
     */
    public String getFilename() {
        String filename = getXsltFilename( navigationbar );
        if ( filename.endsWith( ".xsl" ) ) {
            filename = filename.substring( 0, filename.length() - ".xsl".length() );
        }
        return filename;
    }
    
    protected void gBody( TabBuffer sb ) {
        sb.indent();
        sb.append( comment( "gBody" ) );
        
        // Output is produced only when the bar's idref resolves to a Model with non-null content.
        IRNode rnode = navigationbar.getIdrefAsIRNode();
        if ( rnode != null && rnode instanceof Model ) {
            Model pmodel = (Model)rnode;
            
            IModelChoice[] pimc = pmodel.getContent();
            if ( pimc == null ) { return; }
            
            //  リンクを先に別バッファへ出力し、
            //  出力が空のときは navigationbar 自体も作らない
            TabBuffer sb0 = new TabBuffer();
            // The link buffer copies the indent size and starts one indent deeper, so its text
            // lines up inside the row when it is appended.
            sb0.setIndentSize( sb.getIndentSize() );
            sb0.setPosition(   sb.getPosition() + sb.getIndentSize() );

            Link[] links = navigationbar.getLink();
            for ( int i = 0; i < links.length; i ++ ) {
                Link link = links[i];
                // The first link moves the position forward one step, and later links stay at that
                // depth on new lines.
                if ( i == 0 ) { sb0.forward(); }
                else          { sb0.indent(); }
                gActionLink0( sb0, links[i] );
            }
            String s = sb0.toString();
            // An empty link array leaves s empty, so no table or template is written.
            if ( s.length() > 0 && ! StringUtil.isWhitespace( s ) ) {
                gTemplate(  sb );
            
                sb.indent();
                sb.append_cr( gElemTag( "table" ) );
                sb.forward();
                sb.append_cr(   gAttrTag( "class", "navigation_table" ) );
                sb.indent();
                sb.append_cr( gElemTag( "tr" ) );
                
                sb.append( s );
                
                sb.indent();
                sb.append_cr( gElemTag( "/tr" ) );
                sb.back();
                sb.append_cr( gElemTag( "/table" ) );
            }
        }
    }
    
    /**
     * Only opens the template; the closing tag is not written here.
     */
    protected void gTemplate( TabBuffer sb ) {
        sb.indent();
        sb.append( comment( "gTemplate" ) );
    
        sb.append( "<xsl:template match=\"" );
        sb.append( this.getMatchTarget() );
        sb.append( "\">" );
        sb.cr();
    }
}
