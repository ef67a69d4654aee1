/*
 * Generates isChanged helper fragments for master-backed items, overriding the combo, check and
 * radio builders of the p2s master generator. Each builder resolves the element name for the nest
 * level, defaults id and rid to the model ids, and wraps a fetch of the stored code array in a
 * braced block. Combo and radio share gHelperComboContent, which compares the first code's id with
 * the related value and also emits the else branch for an empty array. The check builder emits
 * only a placeholder, and the null-flag hook is overridden to add nothing to any block.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_isChanged_master extends HelperGenerator_p2s_master {

    protected Logger logger = LogManager.getLogger( HelperGenerator_isChanged_master.class.getName() );

    public HelperGenerator_isChanged_master(Project project, Model model){
        super( project,model );
    }

    /**
     * Builds the combo block. The brace it writes at twelve spaces ends the else branch that
     * gHelperComboContent opens, so the two methods produce balanced braces only together.
     */
    @Override
    protected String gMasterCombo(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();

        String prename = SourceGenerator.getElementNameByNestLevel( item.getName(), nestlevel );
        String varname = prename;

        String fullname = SourceGenerator.getFullNameByNestLevel( item.getName(), nestlevel );
        String pre_fullname = fullname;
        Modelitem pre_mitem = AppSchemaUtil.getModelitem( pre_fullname, model );
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname( pre_mitem );

        // Unlike the dual-item generator, a nest-level failure here returns an empty string, so
        // not even a line break is emitted for the item.
        if ( varname == null ) {
            logger.warn( rman.getValue( "helper.comment.nesterror", model.getId() ) );
            return sb.toString();
        }

        id = ( id == null ) ? model.getId() : id;
        rid = ( rid == null ) ? rmodel.getId() : rid;

        sb.append( CR );
        sb.append( basetab + "        " );
        sb.append( "// " + varname + " : " );
        sb.append( rman.getValue( "helper.comment.combobox" ) );
        sb.append( CR );

        sb.append( basetab + "        " );
        sb.append( "{" );
        sb.append( CR );

        sb.append( basetab + "            " );
        sb.append( AppSchemaUtil.getPackagename( model, project ) );
        sb.append( pre_mitem_classname );
        // The array is always named codes. The enclosing braces give each item's declaration its
        // own scope, so several items can be emitted into one method body without a name clash.
        sb.append( "[] codes = " );
        sb.append( CR );
        sb.append( basetab + "                " );
        sb.append( id );
        sb.append( "." );
        sb.append( JavaSourceGenerator.getterMethod( varname ) );
        sb.append( "();" );
        sb.append( CR );

        sb.append( basetab + "            " );
        sb.append( "if (codes != null && codes.length > 0) {" );
        sb.append( CR );

        // The null-flag hook returns an empty string in this class, so only the comparison content
        // follows the if line.
        sb.append( gHelperMaster_addNullFlag( nestlevel, basetab ) );
        sb.append( gHelperComboContent( id, rid, varname, basetab ) );

        sb.append( basetab + "            " );
        sb.append( "}" );
        sb.append( CR );

        sb.append( basetab + "        " );
        sb.append( "}" );
        sb.append( CR );

        return sb.toString();
    }

    /**
     * Produces more than the inner if: it closes that if and the outer codes check, then opens an
     * else that the caller closes. For rid r with codes present, the generated code returns true
     * when codes[0].getId() compared with != differs from the value read from r.
     */
    protected String gHelperComboContent(String id, String rid, String varname, String basetab) {
        StringBuilder sb = new StringBuilder();

        sb.append( basetab + "                " );
        sb.append( "if (codes[0].getId() != " );
        sb.append( rid );
        sb.append( JavaSourceGenerator.getterFullMethod(varname) );
        sb.append( ") {" );
        sb.append( CR );

        sb.append( basetab + "                    " );
        sb.append( "return true;" );
        sb.append( CR );

        // This else belongs to the codes check and runs when no code is stored. It returns true
        // whenever rid's value is not 1. The caller's closing brace ends it.
        sb.append( basetab + "                " );
        sb.append( "}" );
        sb.append( CR );
        sb.append( basetab + "            " );
        sb.append( "} else {" );
        sb.append( CR );

        sb.append( basetab + "                    " );
        sb.append( "// " + rman.getValue( "helper.comment.isChanged.noinput" ) );
        sb.append( CR );
        sb.append( basetab + "                    " );
        sb.append( "if (" );
        sb.append( rid );
        sb.append( JavaSourceGenerator.getterFullMethod(varname) );
        sb.append( " != 1) return true;" );
        sb.append( CR );

        return sb.toString();
    }

    /**
     * The check block declares codes without the package prefix used in the combo block and
     * without a null or length guard. Its content is only a placeholder comment and the null-flag
     * hook adds nothing, so the generated block contains no return.
     */
    @Override
    protected String gMasterCheck(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();

        String prename = SourceGenerator.getElementNameByNestLevel( item.getName(), nestlevel );
        String varname = prename;

        String fullname = SourceGenerator.getFullNameByNestLevel( item.getName(), nestlevel );
        String pre_fullname = fullname;
        Modelitem pre_mitem = AppSchemaUtil.getModelitem( pre_fullname, model );
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname( pre_mitem );

        if ( varname == null ) {
            logger.warn( rman.getValue( "helper.comment.nesterror", model.getId() ) );
            return sb.toString();
        }

        id = ( id == null ) ? model.getId() : id;
        rid = ( rid == null ) ? rmodel.getId() : rid;

        sb.append( CR );
        sb.append( basetab + "        " );
        sb.append( "// " + varname + " : " );
        sb.append( rman.getValue( "helper.comment.checkbox" ) );
        sb.append( CR );

        sb.append( basetab + "        " );
        sb.append( "{" );
        sb.append( CR );

        sb.append( basetab + "            " );
        sb.append( pre_mitem_classname );
        sb.append( "[] codes = " );
        sb.append( id );
        sb.append( "." );
        sb.append( JavaSourceGenerator.getterMethod( varname ) );
        sb.append( "();" );
        sb.append( CR );

        sb.append( gHelperCheckContent( id, rid, varname, basetab ) );
        sb.append( gHelperMaster_addNullFlag( nestlevel, basetab ) );

        sb.append( basetab + "        " );
        sb.append( "}" );
        sb.append( CR );

        return sb.toString();
    }

    /**
     * Placeholder: the generated check block gets only this comment line, at twelve spaces, and no
     * comparison.
     */
    protected String gHelperCheckContent(String id, String rid, String varname, String basetab) {
        StringBuilder sb = new StringBuilder();

        sb.append( basetab + "            " );
        sb.append( "// Not implemented yet." );
        sb.append( CR );

        return sb.toString();
    }

    /**
     * Same framing as the combo block, but the null-flag hook is called after the codes check
     * closes rather than inside it. Because the content comes from gHelperComboContent, the brace
     * written at twelve spaces here closes the else branch that content opens.
     */
    @Override
    protected String gMasterRadio(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();

        String prename = SourceGenerator.getElementNameByNestLevel( item.getName(), nestlevel );
        String varname = prename;

        String fullname = SourceGenerator.getFullNameByNestLevel( item.getName(), nestlevel );
        String pre_fullname = fullname;
        Modelitem pre_mitem = AppSchemaUtil.getModelitem( pre_fullname, model );
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname( pre_mitem );

        if ( varname == null ) {
            logger.warn( rman.getValue( "helper.comment.nesterror", model.getId() ) );
            return sb.toString();
        }

        id = ( id == null ) ? model.getId() : id;
        rid = ( rid == null ) ? rmodel.getId() : rid;

        sb.append( CR );
        sb.append( basetab + "        " );
        sb.append( "// " + varname + " : " );
        sb.append( rman.getValue( "helper.comment.radio" ) );
        sb.append( CR );
        sb.append( basetab + "        " );
        sb.append( "{" );
        sb.append( CR );

        sb.append( basetab + "            " );
        sb.append( pre_mitem_classname );
        sb.append( "[] codes = " );
        sb.append( id );
        sb.append( "." );
        sb.append( JavaSourceGenerator.getterMethod( varname ) );
        sb.append( "();" );
        sb.append( CR );

        sb.append( basetab + "            " );
        sb.append( "if (codes != null && codes.length > 0) {" );
        sb.append( CR );

        sb.append( gHelperRadioContent( id, rid, varname, basetab ) );

        sb.append( basetab + "            " );
        sb.append( "}" );
        sb.append( CR );

        sb.append( gHelperMaster_addNullFlag( nestlevel, basetab ) );

        sb.append( basetab + "        " );
        sb.append( "}" );
        sb.append( CR );

        return sb.toString();
    }

    /**
     * Delegates so that radio and combo items share one comparison, including the else branch for
     * an empty array.
     */
    protected String gHelperRadioContent(String id, String rid, String varname, String basetab) {
        return gHelperComboContent( id, rid, varname, basetab );
    }

    /**
     * Returns nothing, so every builder in this class emits no null-flag code, whatever the nest
     * level or indent.
     */
    @Override
    protected String gHelperMaster_addNullFlag(int nestlevel, String basetab){
        return "";
    }

}
