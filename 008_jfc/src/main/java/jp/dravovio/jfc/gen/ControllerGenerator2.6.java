package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;

/**
 * Abstract generator for controller source. It keeps the action, the page count used for wizard
 * switches, and the builder handed to every hook call.
 */
public abstract class ControllerGenerator2 
	extends JavaSourceGenerator
	implements IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor {
	
	protected Action action;
	protected int numOfPresentation;
	protected StringBuilder hsb;
	
    /**
     * ソート変更の処理部分を出力する。
     */
    protected String gDoSetItem0(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        String comment = this.rman.getValue("struts.comment.sortitem");
        String[] msg_param = {"p " + this.getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(comment, msg_param, "String", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_sortItem0");
        sb.append("(" + this.getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins all but the last exception with ", " so the throws clause has no trailing comma.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");  // do_sortitem0 : start
        sb.append(CR);
        sb.append(this.gHook("do_sortitem0", "first", "        ", this.hsb));

        sb.append(this.gCallDoPreprocessMethod("        "));
        // Both operands are plain booleans, so the non-short-circuit | gives the same result as
        // ||.
        if (isWizardFlag | isOverrideFlag) {
            this.gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        this.gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");
        sb.append(this.gHook("do_sortitem0", "after_preprocess", "        ", this.hsb));

        if (isWizardFlag)  {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);

        // A null relation object makes the generated method return do_nodata(p) before any
        // filtering or helper call runs.
        sb.append("        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);

        if (isWizardFlag) {
            sb.append("        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            // Pages 1 to numOfPresentation each pick targetitemsN. Any other page, including any
            // page when numOfPresentation is 0, falls to the default, which resets wpage to 1.
            for (int i = 1; i <= this.numOfPresentation; i++) {
                sb.append("        ");
                sb.append("case ");
                sb.append(i);
                sb.append(": targetitems = targetitems");
                sb.append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("default: wpage = 1; targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append("        ");
        // Outside wizard mode no local targetitems is declared here, so the generated code
        // compiles only if that name resolves elsewhere in the generated class.
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);
        sb.append(this.gHook("do_sortitem0", "before_filtering", "        ", this.hsb));
        sb.append("        ");
        sb.append("// ");
        sb.append(this.rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project, "FilterHelper"));
        sb.append(".filter(");
        sb.append(rid);
        sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);

        sb.append(this.gHook("do_sortitem0", "after_filtering", "        ", this.hsb));

        sb.append(this.gHook("do_sortitem0", "before_p2s_helper", "        ", this.hsb));
        sb.append("        ");
        sb.append("// ");
        sb.append(this.rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
        // In wizard or override mode gGetPreserveObjectCode has already declared the id variable,
        // so only an assignment is emitted and p2s receives the preserved object instead of null.
        if (!isWizardFlag && !isOverrideFlag) {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project));
        sb.append(".p2s(");
        sb.append(rid);
        sb.append(", p, ");
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        } else {
            sb.append("null");
        }
        sb.append(", targetSet);");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);
        sb.append(this.gHook("do_sortitem0", "after_p2s_helper", "        ", this.hsb));
        sb.append(this.gHook("do_sortitem0", "before_inputcheck", "        ", this.hsb));

        // 複数項目のコンテナごとにソート処理を出力する。
        IModelChoice[] imc = model.getContent();
        String packagename = AppSchemaUtil.getPackagename(model, this.project);
        packagename = (packagename == null) ? "" : packagename;
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, this.project);
        rpackagename = (rpackagename == null) ? "" : rpackagename;
        Map<String, List<Modelitem>> containerNameMap = new LinkedHashMap<String, List<Modelitem>>();
        if (imc != null) {
            String key = null;
            List<Modelitem> list = null;
            // Groups items by container. An item that is both multiple and has children starts a
            // new list headed by itself. Later items named "container/..." join the most recent
            // list. Items before the first container are skipped because key is still null.
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem) imc[i];
                    if (_item.getMultiple() && _item.getHasChild()) {
                        list = new ArrayList<Modelitem>();
                        list.add(_item);
                        key = _item.getName();
                        containerNameMap.put(key, list);
                    }
                    if (key != null && _item.getName().startsWith(key + "/")) {
                        list.add(_item);
                    }
                }
            }

            Iterator<String> cit = containerNameMap.keySet().iterator();
            while (cit.hasNext()) {
                String containerName = cit.next();
                list = containerNameMap.get(containerName);
                StringBuilder sb0 = new StringBuilder();
                // Index 0 is the container item itself, so it is skipped. The child parts are
                // joined with single spaces, so "rows/a" and "rows/b" give "a b".
                for(int k = 0; k < list.size(); k++) {
                    Modelitem _item = list.get(k);
                    if (k == 0) {
                        continue;
                    }
                    String _name = _item.getName();
                    sb0.append(AppSchemaUtil.getChildPart(_name));
                    if (k < list.size() - 1) {
                        sb0.append(" ");
                    }
                }
                String containerIdName = null;
                // Uses the first autokey item directly under the container as its id column. If
                // there is none, null is emitted.
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof Modelitem) {
                        Modelitem _item = (Modelitem) imc[i];
                        if (AppSchemaUtil.getParentPart(_item.getName()).equals(containerName)) {
                            if (_item.getAutokey()) {
                                containerIdName = AppSchemaUtil.getChildPart(_item.getName());
                                break;
                            }
                        }
                    }
                }

                // Containers are sorted on the screen object before s2p copies it back.
                sb.append("        ").append("sortContainer(").append(model.getId()).append(", ");
                sb.append("\"").append(sb0.toString()).append("\", ");
                sb.append("\"").append(containerName).append("\", ");
                if (containerIdName != null) {
                    sb.append("\"").append(containerIdName).append("\", ");
                } else {
                    sb.append("null, ");
                }
                sb.append("p);").append(CR);
            }
        }
        sb.append(CR);
        sb.append(this.gHook("do_sortitem0", "after_itemproc", "        ", this.hsb));

        // Autocalc runs only after sorting, with update mode switched on first, so calculated
        // values follow the new order.
        if (AppSchemaUtil.hasAutocalc(model, this.project)) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
            sb.append(CR);
            this.gCallAutocalcMethod(model, id, "do_sortitem0", sb, "        ");
        }

        sb.append(this.gHook("do_sortitem0", "before_s2p_helper", "        ", this.hsb));
        sb.append("        ");
        sb.append(rid);
        sb.append(" = ");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project));
        sb.append(".s2p(");
        sb.append(id);
        sb.append(", p, ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, this.project));
        sb.append(".UPDATE");  // s2p のオプションは UPDATE
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        sb.append(this.gHook("do_sortitem0", "after_s2p_helper", "        ", this.hsb));

        // The sort order is written to the relation object only after s2p has rebuilt it. Running
        // this before s2p would target the old object.
        if (containerNameMap.size() > 0) {
            Iterator<String> cit = containerNameMap.keySet().iterator();
            while (cit.hasNext()) {
                String containerName = cit.next();
                List<Modelitem> list = containerNameMap.get(containerName);
                StringBuilder sb0 = new StringBuilder();
                for(int k = 0; k < list.size(); k++) {
                    Modelitem _item = list.get(k);
                    if (k == 0) {
                        continue;
                    }
                    String _name = _item.getName();
                    sb0.append(AppSchemaUtil.getChildPart(_name));
                    if (k < list.size() - 1) {
                        sb0.append(" ");
                    }
                }
                sb.append("        ").append("setSortOrder(").append(rmodel.getId()).append(", ");
                sb.append("\"").append(sb0.toString()).append("\", ");
                sb.append("\"").append(containerName).append("\", ");
                sb.append("p);").append(CR);
            }
        }
        sb.append(CR);

        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        // The relation id goes inside a Java string literal here, so it is escaped first.
        sb.append(StringUtil.convertJavaString(rid));
        sb.append("\", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(rid));
        sb.append(", ");
        sb.append(rid);
        sb.append(");");

        sb.append(CR);
        sb.append(CR);

        // The parent relation is set before the finish hook and the forward, so both see it.
        this.gOutputCallSetRelationToParentStatement(sb, model, this.action, "        ");
        sb.append(this.gHook("do_sortitem0", "finish", "        ", this.hsb));

        sb.append(this.gForward(null, model, true, "        "));
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

}
