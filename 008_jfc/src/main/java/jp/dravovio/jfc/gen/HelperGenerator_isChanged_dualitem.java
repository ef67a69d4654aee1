/*
 * Generates the Java source fragment that an isChanged helper uses for a single-valued dual item.
 * It compares the stored code array with the related model's value. gString_single builds a braced
 * block that reads the codes through the model getter. The generated block returns true when the
 * first code's content differs from the related value, or when no code is stored but the related
 * value is non-empty. gHelperComboContent supplies the comparison inside that block, and
 * gString_multi emits only a placeholder comment.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_isChanged_dualitem extends HelperGenerator_p2s_string {

    protected Logger logger = LogManager.getLogger( HelperGenerator_isChanged_dualitem.class.getName() );

    public HelperGenerator_isChanged_dualitem(Project project, Model model){
        super( project,model );
    }

    /**
     * Output shape, for a varname such as kind: a header comment, then a block that declares
     * kind_codes from id's getter. Next comes an if on kind_codes being non-null and non-empty
     * that holds the content comparison, and an else that returns true when rid's value is
     * non-null with a length above zero. Braces sit at basetab plus eight spaces, statements at
     * twelve, nested statements at sixteen and continuation lines at twenty.
     */
    @Override
    protected String gString_single(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();

        String prename = SourceGenerator.getElementNameByNestLevel( item.getName(), nestlevel );
        String varname = prename;

        String fullname = SourceGenerator.getFullNameByNestLevel( item.getName(), nestlevel );
        String pre_fullname = fullname;
        Modelitem pre_mitem = AppSchemaUtil.getModelitem( pre_fullname, model );
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname( pre_mitem );

        // When the nest level yields no element name, only a warning is logged and a bare line
        // break is returned, so the generated code gets a line but no block for this item.
        if ( varname == null ) {
            logger.warn( rman.getValue( "helper.comment.nesterror", model.getId() ) );
            sb.append( CR );
            return sb.toString();
        }

        // Null ids fall back to the model ids, which become the variable names the generated code
        // reads from (id) and compares against (rid).
        id = ( id == null ) ? model.getId() : id;
        rid = ( rid == null ) ? rmodel.getId() : rid;

        sb.append( CR );
        sb.append( basetab + "        " );
        sb.append( "// " + varname + " : " );
        sb.append( rman.getValue( "helper.comment.dualitem" ) );
        sb.append( CR );

        sb.append( basetab + "        " );
        sb.append( "{" );
        sb.append( CR );

        sb.append( basetab + "            " );
        sb.append( AppSchemaUtil.getPackagename( model, project ) );
        sb.append( pre_mitem_classname );
        sb.append( "[] " + varname + "_codes = " );
        sb.append( CR );
        sb.append( basetab + "                " );
        sb.append( id );
        sb.append( "." );
        sb.append( JavaSourceGenerator.getterMethod( varname ) );
        sb.append( "();" );
        sb.append( CR );

        sb.append( basetab + "            " );
        sb.append( "if (" + varname + "_codes != null && " );
        sb.append( varname + "_codes.length > 0) {" );
        sb.append( CR );

        sb.append( gHelperComboContent( id, rid, varname, basetab ) );

        sb.append( basetab + "            " );
        sb.append( "} else {" );
        sb.append( CR );

        sb.append( basetab + "                " );
        sb.append( "// " + rman.getValue( "helper.comment.isChanged.noinput" ) );
        sb.append( CR );
        sb.append( basetab + "                " );
        sb.append( "if (" );
        sb.append( rid );
        // No dot is inserted between rid and the full getter text, unlike the getterMethod call
        // above, which is preceded by an explicit dot.
        sb.append( JavaSourceGenerator.getterFullMethod(varname) );
        sb.append( " != null &&" );
        sb.append( CR );
        sb.append( basetab + "                    " );
        sb.append( rid );
        sb.append( JavaSourceGenerator.getterFullMethod(varname) );
        sb.append( ".length() > 0)" );
        sb.append( CR );
        sb.append( basetab + "                    " );
        sb.append( "return true;" );
        sb.append( CR );

        sb.append( basetab + "            " );
        sb.append( "}" );
        sb.append( CR );

        sb.append( basetab + "        " );
        sb.append( "}" );
        sb.append( CR );

        return sb.toString();
    }

    @Override
    protected String gString_multi(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();

        // TODO Multi-valued element has not been supported yet.
        sb.append( basetab + "        " );
        // The generated code gets just a comment line and an empty line, so this fragment
        // contributes no return statement for multi-valued items.
        sb.append( "// No support." );
        sb.append( CR );
        sb.append( CR );

        return sb.toString();
    }

    /**
     * Emits only the inner if statement, indented to sit inside the caller's codes check. It
     * compares the first code's content with rid's value, so only element zero is examined and any
     * further codes are ignored.
     */
    protected String gHelperComboContent(String id, String rid, String varname, String basetab) {
        StringBuilder sb = new StringBuilder();

        sb.append( basetab + "                " );
        sb.append( "if (!(" );
        sb.append( varname + "_codes[0].getContent().equals(" );
        sb.append( rid );
        sb.append( JavaSourceGenerator.getterFullMethod(varname) );
        sb.append( ")))" );
        sb.append( CR );
        sb.append( basetab + "                    " );
        sb.append( "return true;" );
        sb.append( CR );

        return sb.toString();
    }

}
