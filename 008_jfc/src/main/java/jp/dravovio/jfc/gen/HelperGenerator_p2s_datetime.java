/*
 * Generates Java source text that converts a date, time or timestamp item from its presentation
 * object to its store object (P2S). process sends single-valued items to gDateTime_single and
 * multi-valued ones to gDateTime_multi. Each of these emits either inline conversion code or one
 * call to the runtime helper p2s_date or p2s_date_multi. Inline code is chosen when the per-model
 * compatibility flag is off, or when the inherited isControlFlag, a hidden/readonly coincidence or
 * (single items only) a noselection value applies. Inline code declares a format array first with
 * gFormatReady, because the conversion lines it emits refer to that array.
 * HelperGenerator_s2p_control supplies the control-guard pieces, and the referenced item's type
 * chooses between java.sql.Date, Time and Timestamp.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 日時項目の P2S 変換コードを生成する。
 *
 */
public class HelperGenerator_p2s_datetime extends HelperGenerator_p2s_basecomponent {

    protected Logger logger = LogManager.getLogger(HelperGenerator_p2s_datetime.class.getName());

    public HelperGenerator_p2s_datetime(Project project, Model model) {
        super(project, model);
    }

    @Override
    protected String process(Modelitem item, Model rmodel,
                             String basetab, int nestlevel,
                             String id, String rid) {
        // A value of false takes the one-value path; any other result of getMultiple takes the
        // array path.
        if (item.getMultiple() == false) {
            return gDateTime_single(item, rmodel, basetab, nestlevel, id, rid);
        }
        else {
            return gDateTime_multi(item, rmodel, basetab, nestlevel, id, rid);
        }
    }


    /**
     * 日時項目の日付フォーマット配列を用意するコードを出力する。
     *
     * @param item 対象 Modelitem
     * @param rmodel 関連づいている Relatedmodel
     * @param varname 入力テキストの変数名
     * @param datevarname Date 型変数の変数名
     * @param basetab ベースとなるタブ文字列
     * @param nestlevel ネストレベル
     * @param id Model ID
     * @param rid Related Model ID
     *
     * @return 日時項目の日付フォーマット配列を用意するコード
     */
    protected String gFormatReady(Modelitem item, Model rmodel,
                                  String varname, String datevarname,
                                  String basetab, int nestlevel,
                                  String id, String rid) {
        // Emits one declaration, for example String[] birthday_formats =
        // useRuntimeDateFormat(DateFormatManager.getInstance().getFormatArrayByName("key"), p);
        // the generated code must already have p in scope. Every inline conversion later refers to
        // the _formats name declared here.
        StringBuilder sb = new StringBuilder();

        // The key comes from DateFormatManagerGenerator, so the name looked up at run time must
        // match the one registered there for this model and item.
        String patternName = getFormatPatternName(project, rmodel, item);

        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("String[] ");
        sb.append(varname + "_formats");
        sb.append(" = ");
        sb.append("useRuntimeDateFormat(");
        sb.append("DateFormatManager.getInstance().");
        sb.append("getFormatArrayByName(\"").append(patternName).append("\"), p);");
        sb.append(CR);

        return sb.toString();
    }

    public static
    String getFormatPatternName(Project project, Model model, Modelitem item) {
        DateFormatManagerGenerator dfman
            = DateFormatManagerGenerator.getInstance();

        // The model passed in is the one used for the key; callers in this class pass the related
        // model rmodel.
        return dfman.getKeyByModelIdAndModelitemName(model, item);
    }


    /**
     * 単一の日時項目の P2S 変換コードを生成する。
     */
    protected String gDateTime_single(Modelitem item, Model rmodel,
                                           String basetab, int nestlevel,
                                           String id, String rid) {
        StringBuilder sb = new StringBuilder();

        // The variable name is the item name resolved at the given nest level. A null result means
        // the level could not be resolved, and the method then logs and returns an empty string,
        // so no code is produced for this item.
        String varname = SourceGenerator.getElementNameByNestLevel(
                                                    item.getName(),
                                                    nestlevel);
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror",
                                                model.getId()));
            return sb.toString();
        }

        // A null id or rid falls back to the model IDs, which the generated code uses as the names
        // of the presentation and store objects. If rid is null, rmodel must not be null.
        id = (id == null) ? model.getId() : id;
        rid = (rid == null) ? rmodel.getId() : rid;

        String datevarname = "d_" + varname;

        // pitem is looked up in the presentation model by the item's name. Whether its hidden and
        // readonly settings coincide decides later whether update-permission code and an updatable
        // flag join the guard.
        Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
        HelperGenerator_s2p_control hcon
            = HelperGenerator_s2p_control.getInstance(model.getId(),
                                                      project, this);
        boolean isHiddenReadonlyCoincide
            = hcon.isHiddenReadonlyCoincide(pitem);

        // A non-null noselection value forces the inline path and adds noselection code after the
        // assignment.
        String _noselection = AppSchemaUtil.getNoselection(item,
                                                           rmodel,
                                                           project);
        boolean isWarekiFlag = AppSchemaUtil.isWareki(item);
        // When the item itself is not wareki and the related model is a condition model, the flag
        // is taken from the matching item in that model's store model.
        if (isWarekiFlag == false
            && rmodel != null && rmodel.getType().equals("condition"))
        {
            Model smodel = AppSchemaUtil.getStoreModel(rmodel);
            String name = item.getName();
            // Both suffixes are nine characters long, so cutting "1jshparam".length() strips
            // either one; for example "birthday2jshparam" becomes "birthday".
            if (name.endsWith("1jshparam") || name.endsWith("2jshparam")) {
                name = name.substring(0, name.length() - "1jshparam".length());
            }
            Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
            isWarekiFlag = AppSchemaUtil.isWareki(sitem);
        }

        // The conversion method is getSQLDate, getSQLTime or getSQLTimestamp, depending on the
        // type of the referenced item.
        String methodName = getSQLDateMethodName(project, item, id);

        // The helper call in the else branch is used only when the framework flag for this model
        // is true and none of the other three conditions holds.
        if (CompatibilityManager.getInstance().
                getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_p2s.useframework."
                                + model.getId()) == false
                || isHiddenReadonlyCoincide == true
                || isControlFlag == true
                || _noselection != null)
        {
            sb.append(gFormatReady(item, rmodel,
                                   varname, datevarname,
                                   basetab, nestlevel,
                                   id, rid));

            sb.append(basetab + "        ");
            sb.append("Date ");
            sb.append(datevarname);
            sb.append(" = null;");
            sb.append(CR);

            // The clear-button preparation and, when the settings coincide, the update-permission
            // code are emitted ahead of the guard that tests ret and the flag variables.
            if (isControlFlag == true) {
                sb.append(CR);
                sb.append(hcon.gPrepareConsideringClearButton(rmodel,
                                                              pitem, basetab));
                sb.append(CR);
                if (isHiddenReadonlyCoincide == true) {
                    sb.append(hcon.getUpdatePermcode(rmodel, pitem, basetab));
                }
            }

            if (isControlFlag == true) {
                sb.append(basetab + "        ");
                // The guard becomes, for example, if (ret && <retvar> && <updatablevar>) {. The
                // ret-variable term appears only when the readonly control has a condition.
                sb.append("if (ret");
                if (isHiddenReadonlyCoincide == true) {
                    sb.append(" && ");
                    if (hcon.hasConditionInControlReadOnly(pitem)) {
                        sb.append(HelperGenerator_s2p_control
                                  .createRetVarname(pitem) + " && ");
                    }
                    sb.append(HelperGenerator_s2p_control
                              .createUpdatableVarname(pitem));
                }
                sb.append(") {");
                sb.append(CR);
                // The body is indented four more spaces inside the guard. The substring at the
                // matching close removes exactly those four spaces, so these two steps must stay
                // paired.
                basetab += "    ";
            }

            // Emits if (id.getX() != null) { rid.setX(getSQLDate(id.getX().getContent(),
            // x_formats, JFCUtils.createLocale(p.locale), false)); } else { rid.setX(null); }. The
            // wareki flag is written as the literal true or false.
            sb.append(basetab + "        ");
            sb.append("if (");
            sb.append(id);
            sb.append(".");
            sb.append(JavaSourceGenerator.getterMethod(varname));
            sb.append("() != null) {");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append(rid);
            sb.append(".");
            sb.append(JavaSourceGenerator.setterMethod(varname));
            sb.append("(").append(methodName).append("(");
            sb.append(id);
            sb.append(".");
            sb.append(JavaSourceGenerator.getterMethod(varname));
            sb.append("().getContent(), ");
            sb.append(varname + "_formats");
            sb.append(", JFCUtils.createLocale(p.locale), ");
            sb.append(isWarekiFlag);
            sb.append("));");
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

            // The noselection code is appended after the assignment, still at the inner indent, so
            // it sits inside the control guard when one is open.
            if (_noselection != null) {
                sb.append(gNoselectionCode(rid, varname, item,
                                           basetab + "        "));
            }

            // Closes the guard. If the readonly control has clear set, an else branch nulls the
            // store property named after the child part of pitem's name, which is not necessarily
            // varname.
            if (isControlFlag == true) {
                basetab = basetab.substring("    ".length());
                sb.append(basetab + "        ");
                sb.append("}");

                Control controlReadonly
                    = AppSchemaUtil.getControlTypeIsReadonly(pitem);
                if (controlReadonly != null
                    && controlReadonly.getClear() == true)
                {
                    sb.append(" else {").append(CR);
                    sb.append(basetab + "            ");
                    sb.append(rid).append(".").append(JavaSourceGenerator.
						setterMethod(AppSchemaUtil.getChildPart(pitem.getName())));
					sb.append("(null);").append(CR);
					sb.append(basetab + "        ");
					sb.append("}");
                }
				// The line break ends the closing brace whether or not the else branch was added.
				sb.append(CR);
            }
        }
        else {
            // Framework path, a single call such as p2s_date(id, rid, "x", java.sql.Date.class,
            // <package><ItemClass>.class, "key", false, p);.
            String patternName = getFormatPatternName(project, rmodel, item);

            sb.append(basetab + "        ");
            sb.append("p2s_date(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");

            Modelitem refmitem
                = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
                                                                   id,
                                                                   item);
            String type = refmitem.getType();
            // Both the lower-case and capitalised type spellings are accepted. Date, Time and
            // dateTime map to the java.sql classes Date, Time and Timestamp.
            if ("date".equals(type) || "Date".equals(type)) {
                sb.append("java.sql.Date.class, ");
            }
            else if ("time".equals(type) || "Time".equals(type)) {
                sb.append("java.sql.Time.class, ");
            }
            else if ("dateTime".equals(type) || "DateTime".equals(type)) {
                sb.append("java.sql.Timestamp.class, ");
            }
            // The package name and class name are joined here with nothing added between them.
            sb.append(AppSchemaUtil.getPackagename(model, project));
            sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");
            sb.append("\"").append(patternName).append("\", ");
            sb.append(isWarekiFlag).append(", p);");
            sb.append(CR);
        }

        return sb.toString();
    }


    public static
    String getSQLDateMethodName(Project project, Modelitem item, String modelid) {
        // The type is read from the item that getRelatedModelitemInCaseofTypeRef resolves, so a
        // type-reference item uses its target's type. Any type other than the three date kinds
        // leaves the result null.
        String methodName = null;
        Modelitem refmitem
            = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
                                                               modelid,
                                                               item);
        String _type = refmitem.getType();
        if ("date".equals(_type) || "Date".equals(_type)) {
            methodName = "getSQLDate";
        }
        else if ("time".equals(_type) || "Time".equals(_type)) {
            methodName = "getSQLTime";
        }
        else if ("dateTime".equals(_type) || "DateTime".equals(_type)) {
            methodName = "getSQLTimestamp";
        }

        return methodName;
    }


    protected String gDateTime_multi(Modelitem item, Model rmodel,
                                     String basetab, int nestlevel,
                                     String id, String rid) {
        StringBuilder sb = new StringBuilder();

        // The item's class name, read from the full-name item at this nest level, becomes the
        // element type of the generated presentation array. It is resolved before the null check
        // below.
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

        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror",
                                                model.getId()));
            return sb.toString();
        }

        id = (id == null) ? model.getId() : id;
        rid = (rid == null) ? rmodel.getId() : rid;

        // The date variable name is passed on to gFormatReady and gHelperDateTime_multi.
        String datevarname = "d_" + varname;

        Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
        HelperGenerator_s2p_control hcon
            = HelperGenerator_s2p_control.getInstance(model.getId(),
                                                      project, this);
        boolean isHiddenReadonlyCoincide
            = hcon.isHiddenReadonlyCoincide(pitem);

        // Same choice as the single-item path, except that noselection is not one of the
        // conditions here.
        if (CompatibilityManager.getInstance().
                getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_p2s.useframework."
                                + model.getId()) == false
                || isHiddenReadonlyCoincide == true
                || isControlFlag == true)
        {
            sb.append(gFormatReady(item, rmodel,
                                   varname, datevarname,
                                   basetab, nestlevel,
                                   id, rid));

            if (isControlFlag == true) {
                sb.append(CR);
                sb.append(hcon.gPrepareConsideringClearButton(rmodel,
                                                              pitem, basetab));
                sb.append(CR);
                if (isHiddenReadonlyCoincide == true) {
                    sb.append(hcon.getUpdatePermcode(rmodel, pitem, basetab));
                }
            }

            if (isControlFlag == true) {
                sb.append(basetab + "        ");
                sb.append("if (ret");
                if (isHiddenReadonlyCoincide == true) {
                    sb.append(" && ");
                    if (hcon.hasConditionInControlReadOnly(pitem)) {
                        sb.append(HelperGenerator_s2p_control
                                  .createRetVarname(pitem) + " && ");
                    }
                    sb.append(HelperGenerator_s2p_control
                              .createUpdatableVarname(pitem));
                }
                sb.append(") {");
                sb.append(CR);
                basetab += "    ";
            }

            String type = item.getType();
            // The proper Java type of the item gives the element type of the generated list and of
            // the array built from it.
            String _type = JavaSourceGenerator.getProperType(type);

            // Declares the presentation array x_p_ary from the getter text that getterFullMethod
            // returns, appended directly after the object name.
            sb.append(basetab + "        ");
            sb.append(pre_mitem_classname);
            sb.append("[] ");
            sb.append(varname + "_p_ary = ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(";");
            sb.append(CR);

            sb.append(basetab + "        ");
            sb.append("List<").append(_type).append("> ");
            sb.append(varname + "_list = new ArrayList<").append(_type).append(">();");
            sb.append(CR);

            // The loop and the store setter are emitted only inside the isNotEmpty test. When the
            // array is null or empty, no value is set on the store object.
            sb.append(basetab + "        ");
            sb.append("if (");
            sb.append("ArrayUtils.isNotEmpty(").append(varname + "_p_ary)) {");
            sb.append(CR);
            sb.append(gHelperDateTime_multi(item, rmodel, id, rid,
                                            varname, datevarname,
                                            pre_mitem_classname,
                                            basetab));
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
            if (isControlFlag == true) {
                basetab = basetab.substring("    ".length());
                sb.append(basetab + "        ");
                sb.append("}");
                sb.append(CR);
            }
        }
        else {
            // Framework path, p2s_date_multi(id, rid, "x", <sql class>.class, <ItemClass>.class,
            // "key", wareki, keep, p);. This call also passes the keep flag.
            String patternName = getFormatPatternName(project, rmodel, item);

            sb.append(basetab + "        ");
            sb.append("p2s_date_multi(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            Modelitem refmitem
                = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
                                                                   id,
                                                                   item);
            String type = refmitem.getType();
            if ("date".equals(type) || "Date".equals(type)) {
                sb.append("java.sql.Date.class, ");
            }
            else if ("time".equals(type) || "Time".equals(type)) {
                sb.append("java.sql.Time.class, ");
            }
            else if ("dateTime".equals(type) || "DateTime".equals(type)) {
                sb.append("java.sql.Timestamp.class, ");
            }
            sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");
            sb.append("\"").append(patternName).append("\", ");
            boolean isWarekiFlag = AppSchemaUtil.isWareki(item);
            sb.append(isWarekiFlag).append(", ");
            // keep is read from the item of the same name in the related model, so that item must
            // exist there.
            Modelitem rmodel_item = AppSchemaUtil.getModelitem(item.getName(),
                                                               rmodel);
            boolean keep = rmodel_item.getKeep();
            sb.append(keep).append(", ");
            sb.append("p);");
            sb.append(CR);
        }

        return sb.toString();
    }

    protected String gHelperDateTime_multi(Modelitem item, Model rmodel,
                                           String id, String rid,
                                           String varname,
                                           String datevarname,
                                           String pre_mitem_classname,
                                           String basetab)
    {
        // Emits a loop that skips null elements and adds each element's converted content to
        // x_list. After the loop it sets x_list.toArray(new T[0]) on the store object. Its indents
        // of 12, 16 and 20 spaces nest it inside the isNotEmpty block the caller opened. The
        // caller must have emitted the x_p_ary, x_list and x_formats declarations first.
        StringBuilder sb = new StringBuilder();

        String type = item.getType();
        Modelitem rmodel_item = AppSchemaUtil.getModelitem(item.getName(),
                                                           rmodel);
        boolean keep = rmodel_item.getKeep();
        String __type = JavaSourceGenerator.getProperType(type);
        sb.append(basetab + "            ");
        sb.append("for (").append(pre_mitem_classname).append(" ");
        sb.append(varname + "_p");
        sb.append(" : ").append(varname).append("_p_ary) {");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("if (");
        sb.append(varname + "_p != null) {");
        sb.append(CR);

        // Here the wareki flag comes only from the item itself; the condition-model store lookup
        // used for single items is not applied.
        boolean isWarekiFlag = AppSchemaUtil.isWareki(item);
        String methodName = null;

        Modelitem refmitem
            = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
                                                               id,
                                                               item);
        String _type = refmitem.getType();
        // addSQLDate, addSQLTime or addSQLTimestamp is chosen from the referenced item's type, the
        // same way getSQLDateMethodName chooses for single items.
        if ("date".equals(_type) || "Date".equals(_type)) {
            methodName = "addSQLDate";
        }
        else if ("time".equals(_type) || "Time".equals(_type)) {
            methodName = "addSQLTime";
        }
        else if ("dateTime".equals(_type) || "DateTime".equals(_type)) {
            methodName = "addSQLTimestamp";
        }
        sb.append(basetab + "                    ");
        sb.append(methodName).append("(");
        sb.append(varname + "_p.getContent(), ");
        sb.append(varname + "_list, ");
        sb.append(varname + "_formats");
        sb.append(", JFCUtils.createLocale(p.locale), ");
        sb.append(isWarekiFlag).append(", ");
        sb.append(keep);
        sb.append(");");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);

        // The store setter receives the list converted to a typed array, for example Date[] for a
        // date item.
        sb.append(basetab + "            ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append(varname + "_list.toArray(");
        sb.append("new " + __type + "[0])");
        sb.append(");");
        sb.append(CR);

        return sb.toString();
    }

}
