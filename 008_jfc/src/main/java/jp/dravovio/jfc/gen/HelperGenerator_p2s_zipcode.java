/*
 * Generates Java source text that copies a zipcode model item from the model object named by `id`
 * onto the form object named by `rid`. process sends single-valued items to gZipcode_single and
 * multi-valued items to gZipcode_multi. On the single path, one framework p2s_zipcode call is
 * emitted when a per-model compatibility switch is on and no special case applies. Otherwise the
 * copy is built inline in this order: an optional control guard from HelperGenerator_s2p_control,
 * an optional keep guard, the body from gHelperZipcode_single0, optional no-selection code, then
 * the control closing. The multi path gathers the non-empty contents of an array into a list and
 * sets that list as a String array.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Same;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/* [HelperGenerator_p2s_zipcode.java]
 *
 *    Function:
 *      Zip/Postal code process component generator.
 *
 */
public class HelperGenerator_p2s_zipcode extends HelperGenerator_p2s_basecomponent {
    /**
     * Used only to report an item name that cannot be resolved at the given nest level.
     */
    protected Logger logger = LogManager.getLogger(
            HelperGenerator_p2s_zipcode.class.getName()
            );

    public HelperGenerator_p2s_zipcode (Project project, Model model) {
        super(project, model);
    }

    /**
     * Multiplicity decides the shape of the generated copy: a single value goes through
     * getContent, and multiple values go through an array loop. Either name argument may be null;
     * the called method then falls back to a model id.
     */
    @Override
    protected String process (
            Modelitem item,
            Model rmodel,
            String  basetab,
            int     nestlevel,
            String  id, // for reference
            String  rid // for description
            ) {
        if ( !item.getMultiple() ) {
            return gZipcode_single(item, rmodel, basetab, nestlevel, id, rid);
        } else {
            return gZipcode_multi(item, rmodel, basetab, nestlevel, id, rid);
        }
    }

    protected String gZipcode_single (
            Modelitem item,
            Model rmodel,
            String  basetab,
            int     nestlevel,
            String  id,
            String  rid
            ) {
        StringBuilder sb = new StringBuilder();

        // A null name means the item has no element at this nesting depth. The error is logged and
        // an empty string is returned, so the caller's output simply leaves this item out.
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        if ( varname == null ) {
            logger.error(rman.getValue("helper.comment.nesterror",
                        model.getId()));
            return sb.toString();
        }

        // With no names passed in, the source model's id and the form model's id become the
        // variable names in the generated code.
        id = (id == null) ? model.getId() : id;  //Modelname
        rid = (rid == null) ? rmodel.getId() : rid;  //Modelname

        sb.append(CR);

        // The keep flag is read from the same-named item in the form model, not from the source
        // model. It decides whether the copy is wrapped in a non-empty guard.
        Modelitem rmodel_item = AppSchemaUtil
            .getModelitem(item.getName(), rmodel);

        sb.append(gHelperZipcode_single(id, rid, rmodel, item, basetab, rmodel_item.getKeep(), nestlevel));

        return sb.toString();
    }

    private String gHelperZipcode_single (
            String id, //modelname or pname
            String rid, //form name
            Model rmodel,
            Modelitem item,
            String basetab,
            boolean isKeep,
            int     nestlevel
            ) {
        StringBuilder sb = new StringBuilder();

        String rtype = rmodel.getType();  //"update" or "condition" or ...

        // The element name is used in the generated getters and setters. The full name is what
        // AppSchemaUtil looks up in the source model to get the item's class name and its same and
        // control settings.
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(),
                nestlevel);
        String varname = prename;
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(
                item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
        // Local variable name in the generated code. For example, varname "zip" gives "_zip".
        String instancename = "_"+varname;

        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);

        boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);

        //same?
        boolean isSameFlag = false;
        // Each Same child of the item names another element whose value must equal this one. These
        // names become equals conditions in the keep guard.
        List<String> samelist = new ArrayList<String>();
        IModelitemChoice[] imic = null;
        if ( pre_mitem != null ) {
            imic = pre_mitem.getContent();  //same ?
        }
        if ( imic != null ) {
            for ( int i=0; i<imic.length; i++ ) {
                if ( imic[i] instanceof Same ) {
                    isSameFlag = true;
                    samelist.add(((Same)imic[i]).getContent());
                }
            }
        }



        // A non-null value turns off the framework shortcut and appends gNoselectionCode after the
        // copy.
        String _noselection = AppSchemaUtil.getNoselection(item, rmodel, project);

        // The switch key ends in the model id; for example, model "order" reads
        // "...useframework.order". The shortcut applies only when keep, hidden-readonly
        // coincidence, control, same, child parts and no-selection are all absent, because those
        // cases need the inline guards below.
        if ( CompatibilityManager.getInstance().getBooleanValue(
                    "jp.dravovio.jfc.gen.HelperGenerator_p2s.useframework."
                    + model.getId())) {  //use framework
            if ( !isKeep && !isHiddenReadonlyCoincide && !isControlFlag && !isSameFlag && !AppSchemaUtil.hasChildPart(item.getName()) && _noselection == null ) {  //framework
                // Inside nested rows of a non-condition form, the form-side name is prefixed with
                // the form name. For example, rid "form" and varname "zip" give "form_zip";
                // otherwise it is just "zip".
                String _name = ( nestlevel > 0 && !"condition".equals(rtype) )
                    ? rid + "_" + varname
                    : varname;
                // Row loop variable in the generated code, counted from 'i': nestlevel 1 gives 'i'
                // and nestlevel 2 gives 'j'. It is used only when nestlevel > 0, so the
                // surrounding generated code must declare a loop variable of that name.
                char loopv = (char)('i' + (nestlevel-1));
                sb.append(basetab + "        ");
                sb.append("p2s_zipcode(");
                sb.append(id).append(", ");  //varname
                sb.append(rid).append(", ");  //form
                sb.append("\"").append(varname).append("\", ");  //modelitemname
                sb.append(AppSchemaUtil.getPackagename(model,project));
                sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");  //classname
                sb.append("\"").append(_name).append("\", ");  //name
                // Nested rows pass the boxed row index; top-level items and condition forms pass
                // null.
                if ( nestlevel > 0 && !"condition".equals(rtype) ) {
                    sb.append("Integer.valueOf(").append(loopv).append("), ");
                } else {
                    sb.append("null, ");
                }
                sb.append("p);");
                sb.append(CR);
                return sb.toString();
            }
        }  //if HelperGenerator_p2s.useframework

        //control start
        if ( isControlFlag ) {  //no use for condition screen
            sb.append(CR);
            sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));

            sb.append(CR);
            if ( isHiddenReadonlyCoincide ) {
                sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));  // ',ret' is Here
            }
        }
        if ( isControlFlag ) {  //no use for condition screen
            sb.append(basetab + "        ");
            sb.append("if (ret");  // *control
            if ( isHiddenReadonlyCoincide ) {
                sb.append(" && ");
                if ( hcon.hasConditionInControlReadOnly(pre_mitem) ) {
                    sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
                }
                sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
            }
            sb.append(") {");
            sb.append(CR);
            // Adds one indent level inside the control block. It is removed again before the
            // closing brace, so the code in between must not alter this extra four-space prefix.
            basetab += "    ";
        }

        // With keep set, the generated code copies only a non-null, non-empty value, so the form
        // value is left untouched otherwise. Each Same element also adds an equals condition
        // against that element's value.
        if ( isKeep ) {
            sb.append(basetab + "        ");
            sb.append("if (");
            sb.append(id);

            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != null");
            sb.append(" && ");
            sb.append(CR);
            sb.append(basetab + "            ");

            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(".length() > 0");
            if ( isSameFlag ) {
                Iterator it = samelist.iterator();
                String varname2 = null;
                while ( it.hasNext() ) {
                    varname2 = (String)it.next();
                    sb.append(" &&");
                    sb.append(CR);
                    sb.append(basetab + "            ");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname));
                    sb.append(".equals(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname2));
                    sb.append(")");
                }
            }
            sb.append(") {");
            sb.append(CR);

            // Four extra spaces because the body sits inside the keep if.
            sb.append(gHelperZipcode_single0(id, rid, rtype, varname, pre_mitem_classname, instancename, nestlevel, basetab + "    "));

            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
        } else {
            sb.append(gHelperZipcode_single0(id, rid, rtype, varname, pre_mitem_classname, instancename, nestlevel, basetab));
        }

        sb.append(CR);

        if ( _noselection != null ) {
            sb.append(gNoselectionCode(rid, varname, item, basetab + "        "));
        }

        //control end
        if ( isControlFlag ) {  //no use for condition screen
            // Removes the indent added for the control block, so its closing brace lines up with
            // the opening if.
            basetab = basetab.substring("    ".length());
            sb.append(basetab + "        ");
            sb.append("}");

            Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
            // When the readonly control is marked to clear, the generated else branch sets the
            // form item to null. That setter is named from the item's own name rather than from
            // varname.
            if ( controlReadonly != null && controlReadonly.getClear() ) {  //value clear
                sb.append(" else {").append(CR);
                sb.append(basetab + "            ");
                sb.append(rid);
                sb.append(".").append(JavaSourceGenerator.setterMethod(pre_mitem.getName()))
                    .append("(null);").append(CR);
                sb.append(basetab + "        "); // basetab modify
                sb.append("}");
            }
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Emits the single-value body. A null item sets the form value to null; otherwise its content
     * s is used. When s starts with "$", zipCodeSync_<name> is called first, then the content is
     * read again through the getter rather than reused from s, so the form receives whatever the
     * item holds after the sync call.
     */
    protected String gHelperZipcode_single0(
            String id,
            String rid,
            String rtype,
            String varname,
            String classname,
            String instancename,
            int     nestlevel,
            String basetab
            ) {
        StringBuilder sb = new StringBuilder();

        String _name = ( nestlevel > 0 && !"condition".equals(rtype) )
            ? rid + "_" + varname
            : varname;
        // The sync call's first argument is always the source model id, even when the getter uses
        // a caller-supplied id.
        String _param = model.getId();
        char loopv = (char)('i' + (nestlevel-1));

        sb.append(basetab + "        ");
        sb.append(classname);
        sb.append(" ");
        sb.append(instancename);
        sb.append(" = ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(instancename);
        sb.append(" != null) {");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("String s = ");
        sb.append(instancename);
        sb.append(".getContent()");
        sb.append(";");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("if (s != null && s.startsWith(\"$\")) {");
        sb.append(CR);
        sb.append(basetab + "                ");

        sb.append("zipCodeSync_");
        sb.append(_name);
        sb.append("(");
        sb.append(_param);
        sb.append(", ");
        if ( nestlevel > 0 && !"condition".equals(rtype) ) {
            // The char is concatenated as a character, so nestlevel 1 emits "i, " before p.
            sb.append(loopv + ", ");
        }
        sb.append("p);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(".getContent()");
        sb.append(");");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("} else");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append("s");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append("null");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");

        return sb.toString();
    }

    /**
     * Emits the multi-value copy. The source array is bound to "<varname>_p_ary" and a fresh
     * "<varname>_list" is declared; for example, varname "tel" gives tel_p_ary and tel_list. The
     * loop runs only when the array is non-null and, if control applies, the same ret and
     * updatable conditions hold.
     */
    protected String gZipcode_multi (Modelitem item, Model rmodel,
            String  basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();

        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(),
                nestlevel);
        String varname = prename;
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(
                item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        if ( varname == null ) {
            logger.error(rman.getValue("helper.comment.nesterror",
                        model.getId()));
            return sb.toString();
        }

        id = (id == null) ? model.getId() : id;  //Modelname
        rid = (rid == null) ? rmodel.getId() : rid;  //Modelname

        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);

        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append(pre_mitem_classname); //ClientOrder_listv_item
        sb.append("[] ");  //ClientOrder_listv_tel_list
        sb.append(varname + "_p_ary = ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("List<String> ");
        sb.append(varname + "_list = new ArrayList<String>();");
        sb.append(CR);

        boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);

        // The guard below tests ret, so the preparation and permission code must be emitted before
        // it.
        if ( isControlFlag ) {  //no use for condition screen
            sb.append(CR);
            sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));

            sb.append(CR);
            if ( isHiddenReadonlyCoincide ) {
                sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
            }
        }

        // When the array is null or the control conditions fail, the generated code never calls
        // the form setter, so the form keeps its existing value.
        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(varname + "_p_ary != null");
        if ( isControlFlag ) {  //no use for condition screen
            sb.append(" && ret");
            if ( isHiddenReadonlyCoincide ) {
                sb.append(" && ");
                if ( hcon.hasConditionInControlReadOnly(pre_mitem) ) {
                    sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
                }
                sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
            }
        }
        sb.append(") {");
        sb.append(CR);

        sb.append(gHelperZipcode_multi(id, rid, varname, basetab));

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits the loop and setter for an array that is already known to be non-null. The loop index
     * is "_" plus varname, for example _tel over tel_p_ary. Entries whose content is null or empty
     * are skipped, so an all-empty array sets an empty String array rather than null.
     */
    protected String gHelperZipcode_multi (
            String id, //modelname or pname
            String rid, //form name
            String varname,
            String basetab
            ) {
        StringBuilder sb = new StringBuilder();

        sb.append(basetab + "            ");
        sb.append("for (").append("int").append(" _").append(varname).append(" = 0; _").append(varname);
        sb.append(" < ").append(varname + "_p_ary").append(".length; _").append(varname).append("++) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("if (");
        sb.append("StringUtils.isNotEmpty(" + varname + "_p_ary[_" + varname + "].getContent())");
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append(varname + "_list.add(" + varname + "_p_ary[_" + varname + "].getContent());");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append(varname + "_list.toArray(new String[0])");
        sb.append(");");
        sb.append(CR);
    
        return sb.toString();
    }

}  //class HelperGenerator_p2s_zipcode
