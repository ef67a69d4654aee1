/*
 * Builds the XSL stylesheet for an update screen whose parent model item repeats as several child
 * rows. gTemplate opens a template on the match target, wrapped in an xsl:if on the parent node
 * when that item has a hidden control. gAfterActionLink closes it and opens a second template per
 * parent node that stores the row position in $pos. The start-element hooks add an add button for
 * autokey items and a clear button with a shared JavaScript function, and gSetAutoKey adds a
 * remove button. The xsl:if opened in gTemplate is closed in gAfterActionLink, which repeats the
 * same control lookup.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XslGenerator_update_multi extends XslGenerator_update {
    /**
     * Logger named after this subclass.
     */
    protected Logger logger = LogManager.getLogger( XslGenerator_update_multi.class.getName() );
    
    public XslGenerator_update_multi(Project project, Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel) {
        super(project,action,presentation,pmodel,idref,displaymodel);
    }
    
    //---override
    @Override
    protected String getFilenamePrefix() {
        return "updateMulti";
    }
    @Override
    protected boolean isChildNode() { return true; }
    
    @Override
    protected void gTemplate( TabBuffer sb ) {
        sb.indent();
        sb.append( comment( "gTemplate" ) );
        sb.append( "<xsl:template match=\"" );
        sb.append(getMatchTarget());
        sb.append( "\">" );
        sb.cr();
        
        String parentname = getParentName();
        Modelitem pitem = AppSchemaUtil.getModelitem(parentname,pmodel);
        
        // A non-null control means the parent item has a hidden control; the template body is then
        // guarded by an xsl:if on the parent node, and gAfterActionLink must find the same control
        // to close it.
        Control control = AppSchemaUtil.getControlTypeIsHidden( pitem );
        if( control != null ) {
            sb.forward();
            sb.append("<xsl:if test=\"");
            sb.append(parentname);
            sb.append_cr("\">");
        }
        // Indents the template body; gAfterActionLink's back() undoes this.
        sb.forward();
    }
    
    @Override
    protected void gAfterActionLink( TabBuffer sb ) {
        String parentname = getParentName();
        Modelitem pitem = AppSchemaUtil.getModelitem(parentname,pmodel);
        Control control = AppSchemaUtil.getControlTypeIsHidden( pitem );
        
        sb.indent();
        // Hands each parent node to the second template opened below, so everything after this is
        // emitted once per repeated row.
        sb.append_cr("<xsl:apply-templates select=\""+parentname+"\"/>");
        sb.back();
        // Closes the guard from gTemplate only when it was opened there, keeping the tags
        // balanced.
        if( control != null ) {
            sb.append_cr("</xsl:if>");
            sb.indent();
        }
        sb.append("</xsl:template>" );
        sb.cr();
        
        sb.cr();
        sb.indent();
        // Per-row template; $pos keeps the row's 1-based position, which the clear button's
        // onClick passes to its JavaScript function.
        sb.append_cr( "<xsl:template match=\""+parentname+"\">" );
        sb.forward();
        sb.append_cr("<xsl:variable name=\"pos\" select=\"position()\"/>");
    }

    //----------------------------override----------------------------------------
    
    //overridden.
    @Override
    protected boolean gStartElement_has_additional( Displayitem ditem, Modelitem pitem, Modelitem sitem ) {
        // Either rule alone is enough; when both hold, gStartElement_additional emits the add
        // button before the clear button.
        if( this.isRule_autokey( ditem, pitem, sitem ) ) {
            return true;
        }
        if( this.isRule_clear( ditem, pitem, sitem ) ) {
            return true;
        }
        return false;
    }
    
    protected boolean isRule_autokey( Displayitem ditem, Modelitem pitem, Modelitem sitem ) {
        // sitem may be null, and then no add button is produced.
        if( sitem != null && sitem.getAutokey() && getUseAutokeyitem(ditem)) {
            return true;
        }
        return false;
    }
    /**
     * Always true in this class, so any autokey item gets an add button.
     */
    protected boolean getUseAutokeyitem(Displayitem ditem) {
        return true;
    }

    //overridden.
    @Override
    protected void gStartElement_additional( TabBuffer sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, Map attrMap ) {
        // The checks repeat gStartElement_has_additional, so each rule is emitted only when it
        // applies.
        if( this.isRule_autokey( ditem, pitem, sitem ) ) {
            gStartElement_additional_rule_autokey( sb, ditem, pitem, sitem, attrMap );
        }
        if( this.isRule_clear( ditem, pitem, sitem ) ) {
            gStartElement_additional_rule_clear( sb, ditem, pitem, sitem, attrMap );
        }
    }
    
    protected void gStartElement_additional_rule_autokey( TabBuffer sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, Map attrMap ) {
        // The node name is the text before the first "/", for example "detail" from "detail/code";
        // the name must contain a "/", or substring gets an end index of -1 and throws.
        String nodename = sitem.getName().substring(0, sitem.getName().indexOf("/") );
        String id = getMatchTarget();
        
        Modelitem _pitem = AppSchemaUtil.getModelitem(nodename,pmodel);        
        // A readonly control on the node item hides the add button when the node's controlType
        // attribute is 'readonly'.
        Control control = AppSchemaUtil.getControlTypeIsReadonly( _pitem );
        String rkey = null;
        String addbuttonlabel = ditem.getAddbuttonlabel();
        // A custom label is registered as an app resource under a key built from the item name; an
        // empty or null label falls back to the common add-button key.
        if( addbuttonlabel != null && addbuttonlabel.length() != 0 ) {
            rkey = createResourceKey(sitem.getName(), addbuttonlabel );
            JFCAppResourceGenerator.put( rkey, addbuttonlabel );
        } else {
            rkey = "__jfc_common.link.button.add";
        }
        sb.indent();
        // Anchor named after the node, which the "#nodename" form action below jumps back to.
        sb.append_cr( this.gElemTag( "a" ) );
        sb.forward();
        sb.append_cr( this.gAttrTag( "name", nodename ) );
        sb.back();
        sb.append_cr( this.gElemTag( "/a" ) );
        sb.indent();    
        
        if( control != null ) {
            sb.append("<xsl:if test=\"");
            sb.append(nodename);
            sb.append_cr("/@controlType != 'readonly'\">");
            sb.forward();
        }
        
        
        sb.append_cr( this.gElemTag( "input" ) );
        sb.forward();
        sb.append_cr( this.gAttrTag( "type", "submit" ) );
        sb.indent();
        sb.append( this.gAttrTag( "name" ) );
        // The button name carries the row position, so each row's add button differs: for row 2 it
        // is btnAdd_ plus the converted "id/nodename", a converted "[", 2 and a converted "]".
        sb.append( this.convertJavaVariableString( "btnAdd_" + id + "/" +nodename) );
        sb.append( this.convertJavaVariableString( "["  ) );
        sb.append( "<xsl:value-of select=\"position()\"/>" );
        sb.append( this.convertJavaVariableString( "]" ) );
        sb.append_cr( this.gAttrTag( "/name" ) );
        sb.indent();
        sb.append( this.gAttrTag( "onClick" ) );
        // The click sets SENDACTION's name to the matching action_Add_ key for this row, then
        // points the form action at the input form plus this node's anchor.
        sb.append( "SENDACTION.name='");
        sb.append(  "action_Add_");
        sb.append( this.convertJavaVariableString( id + "/" +nodename +  "[" ) );
        sb.append( "<xsl:value-of select=\"position()\"/>" );
        sb.append( this.convertJavaVariableString( "]" ) );
        sb.append( "';" );

        sb.append(  "this.form.action='" + this.getInputForm());
        sb.append(  "#");
        sb.append( nodename);
        sb.append(  "'" );        
        sb.append( ";" );
        sb.append_cr( this.gAttrTag( "/onClick" ) );        
        sb.indent();
        sb.append_cr( this.gAttrTag( "value", this.createRValueStatement(rkey) ) );
        sb.back();
        sb.append_cr( this.gElemTag( "/input" ) );

        // Closes the readonly guard opened above.
        if( control != null ) {
            sb.back();
            sb.append_cr("</xsl:if>");
        }
    }

    
    @Override
    protected void gStartElement_additional_rule_clear( 
                TabBuffer sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, Map attrMap ) {
        // Items without a relation get no clear button.
        Relation relation = AppSchemaUtil.getRelation( sitem );
        if( relation == null ) {
            return;
        }
        String type = relation.getType();
        // The relation type "check" is treated as "checkbox" for the rest of this method.
        if( "check".equals(type) ) {
            type = "checkbox";
        }

        String name = sitem.getName().substring(0, sitem.getName().indexOf("/") );
        // Splits the item name at its first "/": "detail/code" gives name "detail" and childname
        // "code".
        String childname = sitem.getName().substring(sitem.getName().indexOf("/")+1);

        String id = getMatchTarget();
        // The id contains the JavaScript text " + i + ", so the generated function builds the
        // element id for row i at run time.
        String labelid = convertJavaVariableString( id + "/" )
                   + name
                   + convertJavaVariableString( "[" )+"\" + i + \""
                   + convertJavaVariableString( "]/" )
                   + childname;
        // Radio and search ids end with a converted "[1]/@id", checkbox ids end with a converted
        // "["; other types keep the bare path.
        if( "radio".equals(type) 
            || "search".equals(type) ) {
            labelid = labelid + convertJavaVariableString( "[1]/@id");
        } else if( "checkbox".equals(type) 
             ) {
            labelid = labelid + convertJavaVariableString( "[" );
        }
        
        boolean readOnlyFlag = false;
        
        // The readonly check here uses the pitem passed in, not the node item looked up from the
        // name.
        Control control = AppSchemaUtil.getControlTypeIsReadonly( pitem );
        if( control != null ) {
            readOnlyFlag = true;
        }
        if( readOnlyFlag ) {
            sb.indent();    
            sb.append("<xsl:if test=\"");
            sb.append(name+"/");
            sb.append_cr("@controlType != 'readonly'\">");
            sb.forward();
        }
        
        String rkey = null;
        String clearbuttonlabel = ditem.getClearbuttonlabel();
        // Same label rule as the add button, with the common clear-button key as the fallback.
        if( clearbuttonlabel != null && clearbuttonlabel.length() != 0 ) {
            rkey = this.createResourceKey(sitem.getName(), clearbuttonlabel );
            JFCAppResourceGenerator.put( rkey, clearbuttonlabel );
        } else {
            rkey = "__jfc_common.link.button.clear";
            clearbuttonlabel = this.rman.getValue("xsl.output.clearbutton");
        }
        // Function name built from "doClear" and both name parts passed through
        // JavaSourceGenerator.capFirst, so all rows share one function per item.
        String functionName = "doClear"
                   + JavaSourceGenerator.capFirst( name )
                   + JavaSourceGenerator.capFirst( childname)
                   ;

        sb.indent();
        sb.append_cr( this.gElemTag( "input" ) );
        sb.forward();
        sb.append_cr( this.gAttrTag( "type", "button" ) );
        sb.indent();
        sb.append( this.gAttrTag( "onClick" ) );
        // Passes the form and the row's $pos, so one function can clear any row.
        sb.append( functionName 
                + "(this.form, <xsl:value-of select=\"$pos\"/>);"
        );
        sb.append_cr( this.gAttrTag( "/onClick" ) );        
        sb.indent();
        sb.append_cr( this.gAttrTag( "value", this.createRValueStatement(rkey) ) );
        sb.back();
        sb.append_cr( this.gElemTag( "/input" ) );
        if( readOnlyFlag ) {
            sb.back();
            sb.append_cr("</xsl:if>");
        }
        
        // The function body is generated only the first time this name is seen by jsman; later
        // uses keep the existing code.
        if( ! jsman.checkForDuplicateJavaScriptFunction( functionName ) ) {        
            String code = null;
            
            // Search fields also pass the name-attribute content built from the row path, which
            // the other types do not need.
            if( "search".equals(type) ) {                
                String vname = name + convertJavaVariableString( "[" )+"\" + i + \""+ convertJavaVariableString( "]/" ) + childname;
                String content = this.createNameAttributeValue_content(id, vname);
                
                code = this.gJavaScript_doClear(labelid, type, functionName, content);
            } else {
                code = this.gJavaScript_doClear(labelid, type, functionName);
            }
            jsman.addJavaScriptDoClearFunctionCode( labelid, functionName, code );
        }
    }
    
    
    //overridden.
    @Override
    protected boolean gJavaScript_doClear_inContainer() { return true; }
    
    //override
    @Override
    protected void gSetAutoKey( String id, String pname, Modelitem mitem, Modelitem _pitem, Displayitem ditem, Control control, TabBuffer sb ) {
        // Only autokey items get a remove button.
        if( !mitem.getAutokey() ) {
            return;
        }
        boolean notNullFlag = false;
        // Scans the parent item's content for a Notnull entry; a null parent item or null content
        // leaves the flag false.
        if( _pitem != null ) {
            IModelitemChoice[] pimic = _pitem.getContent();
            if( pimic != null ) {
                for( int i=0; i<pimic.length; i++ ) {
                    if( pimic[i] instanceof Notnull ) {
                        notNullFlag = true;
                        break;
                    }
                }
            }
        }
        // With Notnull the button is emitted only where position() is greater than 1, so the first
        // row never has a remove button.
        if( notNullFlag ) {
            sb.indent();
            sb.append_cr( "<xsl:if test='position() &gt; 1'>" );
            sb.forward();
        } else {
            sb.indent();
        }
        // A readonly control hides the button when the current node's controlType is 'readonly'.
        if( control != null && "readonly".equals(control.getType()) ) {
            sb.append("<xsl:if test=\"");
            sb.append_cr("@controlType != 'readonly'\">");
            sb.forward();
        }
        sb.append_cr( this.gElemTag( "input" ) );
        sb.forward();
        sb.append_cr( this.gAttrTag( "type", "submit" ) );
        sb.indent();
        sb.append( this.gAttrTag( "name" ) );
        // The name is btnRemove_ followed by the converted "id/pname[", the row position and a
        // converted "]", so each row's button differs.
        sb.append( "btnRemove_" );
        sb.append( this.convertJavaVariableString( id + "/"+ pname +  "["  ) );
        sb.append( "<xsl:value-of select=\"position()\"/>" );
        sb.append( this.convertJavaVariableString( "]" ) );
        sb.append_cr( this.gAttrTag( "/name" ) );
        sb.indent();
        sb.append( this.gAttrTag( "onClick" ) );
        // Sets SENDACTION's name to the action_Remove_ key for this row, then sends the form back
        // to this item's anchor.
        sb.append( "SENDACTION.name='"
            + "action_Remove_"	);
        sb.append( this.convertJavaVariableString( id + "/"+ pname +  "["  ) );
        sb.append( "<xsl:value-of select=\"position()\"/>" );
        sb.append( this.convertJavaVariableString( "]" ) + "';");

        sb.append(  "this.form.action='" + this.getInputForm());
        sb.append(  "#");        
        sb.append( pname);
        sb.append(  "'" );
        sb.append( ";"	);
        sb.append_cr( this.gAttrTag( "/onClick" ) );

        String rkey = null;
        String removebuttonlabel = ditem.getRemovebuttonlabel();
        // A custom remove label is registered as a resource; otherwise the common remove-button
        // key is used.
        if( removebuttonlabel != null && removebuttonlabel.length() != 0 ) {
            rkey = this.createResourceKey(mitem.getName(), removebuttonlabel );
            JFCAppResourceGenerator.put( rkey, removebuttonlabel );
        } else {
            rkey = "__jfc_common.link.button.remove";
        }
        sb.indent();
        sb.append_cr( this.gAttrTag( "value", this.createRValueStatement(rkey) ) );
        sb.back();
        sb.append_cr( this.gElemTag( "/input" ) );

        // Both guards close with the same </xsl:if> text, so the order of these two closings
        // changes only the indentation.
        if( notNullFlag ) {
            sb.back();
            sb.append_cr( "</xsl:if>" );
        }
        if( control != null && "readonly".equals(control.getType()) ) {
            sb.back();
            sb.append_cr("</xsl:if>");
        }
    }
    
    //override
    @Override
    protected String gValueOf_vname( Displayitem ditem, Modelitem mitem ) {
        // Uses createValueOfName to produce the value-of name here.
        return this.createValueOfName( ditem, mitem );
    }
    
    //overridden.
    @Override
    protected boolean gSetAnchor( String labelid, TabBuffer sb ) {
        // Wraps the label id in an a element's name attribute so the id can be jumped to;
        // returning true reports that the anchor was written.
        sb.append_cr( this.gElemTag( "a" ) );
        sb.forward();
        sb.append_cr( this.gAttrTag( "name", labelid ) );
        sb.back();
        sb.append_cr( this.gElemTag( "/a" ) );
        return true;
    }
}
