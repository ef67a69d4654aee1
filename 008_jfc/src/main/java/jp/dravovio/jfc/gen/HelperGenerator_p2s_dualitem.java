/*
 * Generates Java source text that copies a dual item from the presentation object to the store
 * object. Only the id of the first element of the presentation code array is stored. As with the
 * date generator, inline code is emitted when the per-model framework flag is off or a control,
 * hidden/readonly coincidence or noselection condition applies. Otherwise a single p2s_dualitem
 * call is emitted. Control guards and clear handling come from HelperGenerator_s2p_control.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 当該項目が DualItem の場合の P2S 変換コードを生成する。
 *
 */
public class HelperGenerator_p2s_dualitem extends HelperGenerator_p2s_basecomponent {

    protected Logger logger = LogManager.getLogger(HelperGenerator_p2s_dualitem.class.getName());

    public HelperGenerator_p2s_dualitem(Project project, Model model) {
        super(project, model);
    }

    @Override
    protected String process(Modelitem item, Model rmodel, String basetab,
                             int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();

        String prename = SourceGenerator.getElementNameByNestLevel(
                                                    item.getName(),
                                                    nestlevel);
        String varname = prename;

        String pre_fullname
            = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem
                = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname
                = AppSchemaUtil.getModelitemClassname(pre_mitem);

        // When the nest level cannot be resolved, the method logs and returns a lone line break
        // rather than conversion code.
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror",
                                                model.getId()));
            sb.append(CR);
            return sb.toString();
        }

        id = (id == null) ? model.getId() : id;
        rid = (rid == null) ? rmodel.getId() : rid;

        HelperGenerator_s2p_control hcon
            = HelperGenerator_s2p_control.getInstance(model.getId(),
                                                      project, this);
        // A blank line separates each dual item's code from what precedes it.
        sb.append(CR);

        // The coincidence test and the guard pieces use pre_mitem, the item found by its full name
        // at this nest level.
        boolean isHiddenReadonlyCoincide
            = hcon.isHiddenReadonlyCoincide(pre_mitem);

        String _noselection = AppSchemaUtil.getNoselection(item,
                                                           rmodel,
                                                           project);
        if (CompatibilityManager.getInstance().
                getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_p2s.useframework."
                                + model.getId()) == false
                || isHiddenReadonlyCoincide == true
                || isControlFlag == true
                || _noselection != null)
        {
            if (isControlFlag == true) {
                sb.append(hcon.gPrepareConsideringClearButton(rmodel,
                                                              pre_mitem, basetab));
                sb.append(CR);
                if (isHiddenReadonlyCoincide == true) {
                    sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
                }
            }

            // The guard becomes, for example, if (ret && <retvar> && <updatablevar>) {. The body
            // is indented four more spaces until the matching close.
            if (isControlFlag == true) {
                sb.append(basetab + "        ");
                sb.append("if (ret");
                if (isHiddenReadonlyCoincide == true) {
                    sb.append(" && ");
                    if (hcon.hasConditionInControlReadOnly(pre_mitem)) {
                        sb.append(HelperGenerator_s2p_control
                                  .createRetVarname(pre_mitem) + " && ");
                    }
                    sb.append(HelperGenerator_s2p_control
                              .createUpdatableVarname(pre_mitem));
                }
                sb.append(") {");
                sb.append(CR);
                basetab += "    ";
            }

            // Emits <package><Class>[] x_codes = id.getX(); across two lines. The package prefix
            // and class name are joined directly.
            sb.append(basetab + "        ");
            sb.append(AppSchemaUtil.getPackagename(model, project));
            sb.append(pre_mitem_classname);
            sb.append("[] " + varname + "_codes = ");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append(id);
            sb.append(".");
            sb.append(JavaSourceGenerator.getterMethod(varname));
            sb.append("();");
            sb.append(CR);

            sb.append(basetab + "        ");
            // A non-empty array takes the first element's id; a null or empty array sets the store
            // property to null.
            sb.append("if (ArrayUtils.isNotEmpty(" + varname + "_codes)) {");
            sb.append(CR);

            sb.append(gHelperComboContent(id, rid, varname, basetab));

            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(" else {");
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

            // Noselection code is added after the assignment, inside the control guard when one is
            // open.
            if (_noselection != null) {
                sb.append(gNoselectionCode(rid, varname, item,
                                           basetab + "        "));
            }

            // Closes the guard by removing the four extra spaces. If pre_mitem's readonly control
            // has clear set, an else branch nulls the store property named after its child part.
            if (isControlFlag == true) {
                basetab = basetab.substring("    ".length());
                sb.append(basetab + "        ");
                sb.append("}");
                Control controlReadonly
                    = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
                if (controlReadonly != null
                    && controlReadonly.getClear() == true)
                {
                    sb.append(" else {").append(CR);
                    sb.append(basetab + "            ");
                    sb.append(rid).append(".").append(JavaSourceGenerator.
						setterMethod(AppSchemaUtil.getChildPart(pre_mitem.getName())));
					sb.append("(null);").append(CR);
					sb.append(basetab + "        ");
					sb.append("}");
                }
				sb.append(CR);
            }
        }
        else {
            // Framework path, a single call such as p2s_dualitem(id, rid, "x",
            // <package><ItemClass>.class, p);.
            sb.append(basetab + "        ");
            sb.append("p2s_dualitem(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            sb.append(AppSchemaUtil.getPackagename(model, project));
            sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");
            sb.append("p);").append(CR);
        }

        return sb.toString();
    }


    /**
     * Emits rid.setX(x_codes[0].getId()), so for codes A and B only A's id is stored. Index 0 is
     * safe only because the caller wraps this in an isNotEmpty test.
     */
    protected String gHelperComboContent(String id, String rid,
                                         String varname,
                                         String basetab) {
        StringBuilder sb = new StringBuilder();

        sb.append(basetab + "            ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
                sb.append("(" + varname + "_codes[0].getId()");
                sb.append(");");
        sb.append(CR);

        return sb.toString();
    }

}
