/*
 * Generates isChanged helper fragments for items that store a reference to another model; the
 * class stands alone rather than extending the master generator. process finds the item's
 * relation, preferring a non-ref relation and falling back to a ref one, then resolves the stored
 * reference type and dispatches on the relation type to the combo, check or radio builder. Each
 * builder wraps a fetch of the code array in a braced block. The combo and radio content uses !=
 * for basic types and a negated equals otherwise. No branch is emitted for an empty code array, so
 * an empty array never makes these blocks return true.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_isChanged_storeref
implements ISourceVariable {

    /**
     * Passed with the model to AppSchemaUtil lookups such as the package name and the reference
     * type.
     */
    protected Project project;

    /**
     * Its id becomes the default id variable, and item full names are looked up in it.
     */
    protected Model model;

    protected Logger logger = LogManager
            .getLogger( HelperGenerator_isChanged_storeref.class.getName() );

    /**
     * Message source loaded from the appschema bundle in the constructor. It supplies both the
     * warning texts and the header comments written into generated code.
     */
    protected ResourceManager rman;

    public HelperGenerator_isChanged_storeref(Project project, Model model) {
        this.project = project;
        this.model = model;

        rman = ResourceManagerFactory
                .getInstance( "jp.dravovio.jfc.gen.appschema" );
    }

    /**
     * プロセス処理を行う。
     */
    protected String process(Modelitem item, Model rmodel) {
        // Starts at the top level: no base indent, nest level zero, and null ids, so each builder
        // substitutes the model and related model ids.
        return process( item, rmodel, "", 0, null, null );

    }

    protected String process(Modelitem item, Model rmodel, String basetab,
            int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();

        // A non-ref relation is preferred; the ref relation is used only when the item has none.
        Relation relation = AppSchemaUtil
                .getRelationTypeExceptRef( item );
        if ( relation == null ) {
            relation = AppSchemaUtil
                    .getRelationTypeIsRef( item );
        }
        // With no relation at all, the warning gets the model id and the item name as its two
        // arguments, and an empty fragment is returned.
        if ( relation == null ) {
            Object[] o = new Object[2];
            o[0] = model.getId();
            o[1] = item.getName();
            logger.warn( rman.getValue( "value.null.relation", o ) );
            return sb.toString();
        }

        // The reference type is resolved once here and passed down, because the comparison chooses
        // between != and equals from it.
        String type = AppSchemaUtil.getRelationRefType(
                model.getId(), item.getName(), relation,
                project );
        // combo and search share the combo builder; any relation type other than the four named
        // here yields an empty fragment.
        if ( "combo".equals( relation.getType() ) ||
                "search".equals( relation.getType() ) ) {
            sb.append( gMasterCombo( item, rmodel, basetab, nestlevel, id, rid,
                    type ) );
        } else if ( "check".equals( relation.getType() ) ) {
            sb.append( gMasterCheck( item, rmodel, basetab, nestlevel, id, rid,
                    type ) );
        } else if ( "radio".equals( relation.getType() ) ) {
            sb.append( gMasterRadio( item, rmodel, basetab, nestlevel, id, rid,
                    type ) );
        }
        return sb.toString();
    }

    protected String gMasterCombo(Modelitem item, Model rmodel, String basetab,
            int nestlevel, String id, String rid,
            String type) {
        StringBuilder sb = new StringBuilder();

        String prename = SourceGenerator.getElementNameByNestLevel(
                item.getName(), nestlevel );
        String varname = prename;

        String fullname = SourceGenerator.getFullNameByNestLevel(
                item.getName(), nestlevel );
        String pre_fullname = fullname;
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(
                pre_fullname, model );
        String pre_mitem_classname = AppSchemaUtil
                .getModelitemClassname( pre_mitem );

        if ( varname == null ) {
            logger.warn( rman.getValue( "helper.comment.nesterror",
                    model.getId() ) );
            return sb.toString();
        }

        id = ( id == null ) ? model.getId() : id;
        rid = ( rid == null ) ? rmodel.getId() : rid;

        sb.append( CR );
        sb.append( basetab + "        " );
        sb.append( "// " + varname + " : " );

        // The relation is looked up again without the ref fallback, so an item whose only relation
        // is a ref gets the combobox header, not the search one.
        Relation relation = AppSchemaUtil
                .getRelationTypeExceptRef( item );
        if ( relation != null && "search".equals( relation.getType() ) ) {
            sb.append( rman.getValue( "helper.comment.relationType.search" ) );
        } else {
            sb.append( rman.getValue( "helper.comment.combobox" ) );
        }

        sb.append( CR );

        sb.append( basetab + "        " );
        sb.append( "{" );
        sb.append( CR );

        sb.append( basetab + "            " );
        sb.append( AppSchemaUtil.getPackagename(
                model, project ) );
        sb.append( pre_mitem_classname );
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

        // The comparison content comes before the null-flag hook, both inside the codes check. The
        // content closes its own if, so the caller's two closing braces balance the block.
        sb.append( gHelperComboContent( id, rid, varname, basetab, type ) );
        sb.append( gHelperMaster_addNullFlag( nestlevel, basetab ) );

        sb.append( basetab + "            " );
        sb.append( "}" );
        sb.append( CR );

        sb.append( basetab + "        " );
        sb.append( "}" );
        sb.append( CR );

        return sb.toString();
    }

    /**
     * Emits one if statement with its return. For a basic type the condition is codes[0].getId()
     * != followed by rid and the getter. Otherwise it is !codes[0].getId().equals(...) on the same
     * value, so ids are compared by equals rather than by !=. Only the first code is examined.
     */
    protected String gHelperComboContent(String id, String rid, String varname,
            String basetab, String type) {
        StringBuilder sb = new StringBuilder();

        sb.append( basetab + "                " );
        if ( JavaSourceGenerator.isBasicType( type ) ) {
            sb.append( "if (codes[0].getId() != " );
            sb.append( rid );
            sb.append( JavaSourceGenerator.getterFullMethod(
                    varname ) );
            sb.append( ")" );
        } else {
            sb.append( "if (!codes[0].getId()" );
            sb.append( ".equals(" );
            sb.append( rid );
            sb.append( JavaSourceGenerator.getterFullMethod(
                    varname ) );
            sb.append( "))" );
        }
        sb.append( CR );
        sb.append( basetab + "                    " );
        sb.append( "return true;" );
        sb.append( CR );

        return sb.toString();
    }

    /**
     * The check block declares codes without the package prefix and without a null or length
     * guard. Its content is only a placeholder comment, so the generated block contains no return.
     */
    protected String gMasterCheck(Modelitem item, Model rmodel,
            String basetab, int nestlevel, String id, String rid,
            String type) {
        StringBuilder sb = new StringBuilder();

        String prename = SourceGenerator.getElementNameByNestLevel(
                item.getName(), nestlevel );
        String varname = prename;

        String fullname = SourceGenerator.getFullNameByNestLevel(
                item.getName(), nestlevel );
        String pre_fullname = fullname;
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(
                pre_fullname, model );
        String pre_mitem_classname = AppSchemaUtil
                .getModelitemClassname( pre_mitem );

        if ( varname == null ) {
            logger.warn( rman.getValue( "helper.comment.nesterror",
                    model.getId() ) );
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

        sb.append( gHelperCheckContent( id, rid, varname, basetab, type ) );
        sb.append( gHelperMaster_addNullFlag( nestlevel, basetab ) );

        sb.append( basetab + "        " );
        sb.append( "}" );
        sb.append( CR );

        return sb.toString();
    }

    /**
     * Placeholder content, written at sixteen spaces; the type argument is not read.
     */
    protected String gHelperCheckContent(String id, String rid, String varname,
            String basetab, String type) {
        StringBuilder sb = new StringBuilder();

        sb.append( basetab + "                " );
        sb.append( "// Not implemented yet." );
        sb.append( CR );

        return sb.toString();
    }

    /**
     * Radio output matches the combo block except for the fixed radio header and the null-flag
     * hook running after the codes check closes.
     */
    protected String gMasterRadio(Modelitem item, Model rmodel,
            String basetab, int nestlevel, String id, String rid,
            String type) {
        StringBuilder sb = new StringBuilder();

        String prename = SourceGenerator.getElementNameByNestLevel(
                item.getName(), nestlevel );
        String varname = prename;

        String fullname = SourceGenerator.getFullNameByNestLevel(
                item.getName(), nestlevel );
        String pre_fullname = fullname;
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(
                pre_fullname, model );
        String pre_mitem_classname = AppSchemaUtil
                .getModelitemClassname( pre_mitem );

        if ( varname == null ) {
            logger.warn( rman.getValue( "helper.comment.nesterror",
                    model.getId() ) );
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

        sb.append( gHelperRadioContent( id, rid, varname, basetab, type ) );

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
     * Reuses the combo comparison, so radio items also switch between != and equals depending on
     * the reference type.
     */
    protected String gHelperRadioContent(String id, String rid, String varname,
            String basetab, String type) {
        return gHelperComboContent( id, rid, varname, basetab, type );
    }

    /**
     * Returns nothing in this class. Because it is protected and not final, a subclass can
     * override it to add code at the point where each builder calls it.
     */
    protected String gHelperMaster_addNullFlag(int nestlevel, String basetab) {
        return "";
    }
}
