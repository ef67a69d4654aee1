/*
 * Generates Java source text that copies string-valued items from a request-side object into a
 * related response-side object. The request side is named by id and the response side by rid.
 * process picks the single or multiple path from the item's multiplicity. When the compatibility
 * flag for the model id is set and no special handling applies, each path emits one framework
 * helper call. Otherwise it expands inline code: an optional Control guard, an optional keep guard
 * with Same equality checks, a null-safe copy, and optional no-selection code. Indentation is
 * basetab plus fixed runs of spaces, and Control blocks widen basetab by four spaces and later
 * narrow it again.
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

/**
 * Generates the p2s helper code for string Modelitems.
 */
public class HelperGenerator_p2s_string extends HelperGenerator_p2s_basecomponent {
    /**
     * Per-instance logger, used only to report an item name that cannot be resolved at the given
     * nest level.
     */
    protected Logger logger = LogManager.getLogger(HelperGenerator_p2s_string.class.getName());

    public HelperGenerator_p2s_string(Project project, Model model) {
        super(project, model);
    }

    @Override
    protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        // A non-multiple item maps to a single setter call with one content string. A multiple
        // item maps to an array built from the non-empty contents.
        if (!item.getMultiple()) {
            return gString_single(item, rmodel, basetab, nestlevel, id, rid);
        }

        return gString_multi(item, rmodel, basetab, nestlevel, id, rid);
    }

    /**
     *
     * @param item
     * @param rmodel
     * @param basetab
     * @param nestlevel
     * @param id id of Modelitem.
     * @param rid id of related Modelitem(Response side).
     * @return
     */
    protected String gString_single(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        // Resolves defaults and the related response-side item, then delegates all code emission
        // to gHelperString_single after a leading line break.
        StringBuilder sb = new StringBuilder();

        // gen0
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        // A null name means the item could not be placed at this nest level. The error is logged
        // and an empty string is returned, so this item contributes no generated code.
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }

        // Null id or rid fall back to the ids of the request and related models, so top-level
        // callers can pass null while nested callers pass their own variable names.
        id = id == null ? model.getId() : id;
        rid = rid == null ? rmodel.getId() : rid;

        // gen1: if 'multiple' is false.
        sb.append(CR);

        // gen2
        Modelitem rmodel_item = AppSchemaUtil.getModelitem(item.getName(), rmodel);
        // rmodel_item is looked up by the same item name in the related model.
        // gHelperString_single calls getKeep on it without a null check, so the lookup must find a
        // matching item.
        sb.append(gHelperString_single(id, rid, rmodel, item, basetab, nestlevel, rmodel_item));

        return sb.toString();
    }

    /**
     * If 'keep' is true, it generates following code.
     * <pre>
     * if (p.soapfactoryname != null && p.soapfactoryname.getContent().length() > 0) {
     *     [Modelitem] _soapfactoryname = p.soapfactoryname;
     *     if (_soapfactoryname != null) {
     *         s2a.setSoapfactoryname(_soapfactoryname.getContent());
     *     } else {
     *         s2a.setSoapfactoryname(null);
     *     }
     * }
     * </pre>
     * <p>
     * If 'keep' is false, it generates following code.
     * <pre>
     * [Modelitem] _soapfactoryname = p.soapfactoryname;
     * if (_soapfactoryname != null) {
     *     s2a.setSoapfactoryname(_soapfactoryname.getContent());
     * } else {
     *     s2a.setSoapfactoryname(null);
     * }
     * </pre>
     *
     * @param id id of Modelitem.
     * @param rid id of related Modelitem(Response side).
     * @param rmodel related Model.
     * @param item request Modelitem.
     * @param basetab A tab for generated source.
     * @param nestlevel nest level of the item.
     * @param rmodel_item related Modelitem.
     * @return
     */
    private String gHelperString_single(String id, String rid, Model rmodel, Modelitem item, String basetab, int nestlevel, Modelitem rmodel_item) {
        // Builds the single-value copy in layers: a framework shortcut, or else Control guard,
        // keep and Same guard, null-safe copy, no-selection code, and Control close with optional
        // clear branch. Each layer appears only when its flag applies.
        StringBuilder sb = new StringBuilder();

        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);    // previous

        String varname = prename;

        // gen0: Get Modelitem in beforehand.
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel); // previous full name.
        // pre_mitem is the request-side Modelitem for the name at this nest level. Its class name
        // types the temporary variable, and it carries the Same entries and the Control settings.
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        // For varname "soapfactoryname" this gives "_soapfactoryname", the local variable declared
        // in the generated copy code.
        String instancename = "_" + varname; // Modelitem temporary instance within the method.

        // gen0.1
        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        // This result affects both the shortcut decision and the Control guard, which adds
        // permission and updatable checks when it is true.
        boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);

        // check if Same exists.
        boolean isSameFlag = false;
        // Each Same child's content is the name of another element whose content must equal this
        // one for the keep guard to pass.
        List<String> samelist = new ArrayList<String>();
        IModelitemChoice[] imic2 = null;
        if (pre_mitem != null) {
            imic2 = pre_mitem.getContent();
        }
        if (imic2 != null) {
            for (int i = 0; i < imic2.length; i++) {
                if (imic2[i] instanceof Same) {
                    isSameFlag = true;
                    samelist.add(((Same)imic2[i]).getContent());
                }
            }
        }

        // A non-null no-selection value disables the framework shortcut and adds extra code after
        // the copy.
        String _noselection = AppSchemaUtil.getNoselection(rmodel_item, rmodel, project);

        // gen2: use framework method.
        if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_p2s.useframework." + model.getId())
                && !rmodel_item.getKeep() && !isHiddenReadonlyCoincide && !isControlFlag && !isSameFlag && _noselection == null) {
            // Framework shortcut, taken only when the flag is on and the item has no keep,
            // hidden/readonly coincidence, Control, Same or no-selection setting. Example output:
            // p2s_string(id, rid, "soapfactoryname", <package><Class>.class, p); followed by an
            // early return.
            sb.append(basetab + "        ");
            sb.append("p2s_string(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            sb.append(AppSchemaUtil.getPackagename(model, project));
            sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");
            sb.append("p);").append(CR);
            return sb.toString();
        }

        // gen3: for Control.
        if (isControlFlag) {
            // Emits preparation code for the clear button, plus update-permission code when hidden
            // and readonly coincide. These come before the guard that refers to the variables they
            // set up.
            sb.append(CR);
            sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));
            sb.append(CR);

            // gen3.1
            if (isHiddenReadonlyCoincide) {
                sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
            }
        }

        // gen3.*: for Control.
        if (isControlFlag) {
            // Opens the Control guard. In the fullest case it reads "if (ret && <retVar> &&
            // <updatableVar>) {". The retVar term appears only when the readonly Control has a
            // condition.
            sb.append(basetab + "        ");
            sb.append("if (ret");
            if (isHiddenReadonlyCoincide) {
                sb.append(" && ");

                // for Exist.
                if (hcon.hasConditionInControlReadOnly(pre_mitem)) {
                    sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
                }

                sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
            }
            sb.append(") {");
            sb.append(CR);
            // Everything inside the guard is indented four more spaces. The narrowing at the end
            // of the Control block depends on this exact widening.
            basetab = basetab + "    ";
        }

        // gen4
        if (rmodel_item.getKeep()) {
            // With keep, the copy runs only when the source element is non-null and its content is
            // non-empty. Each Same name adds a further requirement that the element is non-null
            // and its content equals this one.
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
            sb.append(".getContent().length() > 0");

            // Same handling.
            if (isSameFlag) {
                String varname0 = null;
                for (Iterator it = samelist.iterator(); it.hasNext();) {
                    varname0 = (String)it.next();

                    sb.append(" &&");
                    sb.append(CR);
                    sb.append(basetab + "            ");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname0));
                    sb.append(" != null &&");
                    sb.append(CR);
                    sb.append(basetab + "            ");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname));
                    sb.append(".getContent().equals(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname0));
                    sb.append(".getContent())");
                }
            }

            sb.append(") {");
            sb.append(CR);

            // The copy nested inside the keep guard gets four extra spaces. The unguarded branch
            // below uses basetab unchanged.
            sb.append(gHelperString_single0(id, rid, varname, pre_mitem_classname, instancename, basetab + "    "));

            sb.append(basetab + "        ");
            sb.append("}");
        } else {
            sb.append(gHelperString_single0(id, rid, varname, pre_mitem_classname, instancename, basetab));
        }

        // gen5
        if (_noselection != null) {
            // No-selection code is placed after the copy and indented eight spaces past basetab,
            // at the same depth as the copy statements.
            sb.append(gNoselectionCode(rid, varname, item, basetab + "        "));
        }

        // gen6.
        if (isControlFlag) {
            // Removes the four spaces added when the guard opened, so the closing brace lines up
            // with its if.
            basetab = basetab.substring("    ".length());

            sb.append(basetab + "        ");
            sb.append("}");

            // for Control "clear".
            Control c = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
            // When the readonly Control requests clearing, an else branch is added. It sets the
            // response property, named by the item's child part, to null whenever the guard fails.
            if (c != null && c.getClear()) {
                sb.append(" else {").append(CR);
                sb.append(basetab + "            ");
                sb.append(rid);
                sb.append(".").append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(pre_mitem.getName())));
                sb.append("(null);").append(CR);
                sb.append(basetab + "        ");
                sb.append("}");
            }

            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     *
     * @param id
     * @param rid
     * @param varname
     * @param classname Modelitem classname.
     * @param instancename Temporary variable within the generated method.
     * @param basetab
     * @return
     */
    protected String gHelperString_single0(String id, String rid, String varname, String classname, String instancename, String basetab) {
        // Emits a read into a typed temporary, then a copy of its content to the response setter.
        // A null source element sets the response property to null, so an absent request value
        // clears the target.
        StringBuilder sb = new StringBuilder();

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
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append(instancename);

        sb.append(".getContent()");
        sb.append(");");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(null);");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Generate following code.
     * <br>
     * p.soapfactoryname is an array of Modelitems.
     * Each content is added if it is not empty.
     * @param item
     * @param rmodel related Model.
     * @param basetab A tab for generated source.
     * @param nestlevel nest level of the item.
     * @param id id of Modelitem.
     * @param rid The id for related CondAppModel.
     * @return
     */
    protected String gString_multi(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        // Multiple-value counterpart of gString_single. It fetches the request array, collects its
        // non-empty contents into a list, and passes them to the response setter as a String
        // array.
        StringBuilder sb = new StringBuilder();

        // gen0
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;

        // gen0.1: Get Modelitem in beforehand.
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel); // previous full name.
        // The request-side item is resolved before the null-name check below, using the same
        // nest-level full name as the single path.
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }

        id = id == null ? model.getId() : id;
        rid = rid == null ? rmodel.getId() : rid;

        // gen0.2
        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);

        // gen2: use framework method.
        if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_p2s.useframework." + model.getId())
                && !isHiddenReadonlyCoincide && !isControlFlag) {
            // Framework shortcut for arrays. It depends only on the flag, hidden/readonly
            // coincidence and Control. Unlike the single call, the class literal is not prefixed
            // with the package name.
            sb.append(basetab + "        ");
            sb.append("p2s_string_multi(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");
            sb.append("p);").append(CR);
            return sb.toString();
        }

        // gen1
        sb.append(CR);

        // gen2: generate ready code for multi.
        sb.append(basetab + "        ");
        // Declares "<varname>_p_ary" and "<varname>_list" in the generated code.
        // gHelperString_multi refers to both by these exact names, so the naming must stay in
        // step.
        sb.append(pre_mitem_classname);
        sb.append("[] ");
        sb.append(varname + "_p_ary = ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("List<String> ");
        sb.append(varname + "_list = new ArrayList<String>();");
        sb.append(CR);

        // gen3
        if (isControlFlag) {
            sb.append(CR);
            sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));
            sb.append(CR);

            // gen3.1
            if (isHiddenReadonlyCoincide) {
                sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
            }
        }

        // gen4
        sb.append(basetab + "        ");
        // The guard requires a non-empty array. When the array is empty or null, the response
        // setter is never called, so the target keeps its earlier value.
        sb.append("if (");
        sb.append("ArrayUtils.isNotEmpty(").append(varname + "_p_ary)");

        // gen4.1: for Control.
        if (isControlFlag) {
            // The Control terms match those of the single path, but here they are joined onto the
            // array guard instead of a separate if.
            sb.append(" && ret");
            if (isHiddenReadonlyCoincide) {
                sb.append(" && ");

                // for Exist.
                if (hcon.hasConditionInControlReadOnly(pre_mitem)) {
                    sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
                }

                sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
            }
        }

        sb.append(") {");
        sb.append(CR);

        // gen5
        sb.append(gHelperString_multi(id, rid, varname, pre_mitem_classname, basetab));

        // gen6
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * <tt>
     * for ([Modelitem] _soapfactoryname : soapfactoryname_p_ary) {
     *      if (StringUtils.isNotEmpty(_soapfactoryname.getContent())) {
     *           soapfactoryname_list.add(_soapfactoryname.getContent());
     *      }
     * }
     * s2a.setSoapfactoryname(soapfactoryname_list.toArray(new String[0]));
     * </tt>
     * @param id
     * @param rid
     * @param varname
     * @param pre_mitem_classname Modelitem classname.
     * @param basetab A tab for generated source.
     *
     * @return
     */
    protected String gHelperString_multi(String id, String rid, String varname, String pre_mitem_classname, String basetab) {
        // Body of the array guard, indented four spaces deeper. For contents {"a", "", "b"},
        // StringUtils.isNotEmpty skips the empty string, and the setter receives {"a", "b"}. A
        // null content is skipped as well.
        StringBuilder sb = new StringBuilder();
        sb.append(basetab + "            ");
        sb.append("for (").append(pre_mitem_classname).append(" _").append(varname);
        sb.append(" : ").append(varname + "_p_ary").append(") {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("if (");
        sb.append("StringUtils.isNotEmpty(_" + varname + ".getContent())) {");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append(varname + "_list.add(_" + varname + ".getContent());");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);

        // The setter call sits after the loop, so it runs once with the complete filtered list.
        // toArray(new String[0]) produces a correctly typed String array even when the list is
        // empty.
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

}
