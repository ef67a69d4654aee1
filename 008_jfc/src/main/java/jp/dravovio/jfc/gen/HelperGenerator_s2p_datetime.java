/*
 * Generates Java source text for date, time and dateTime items of a presentation helper, returning
 * it as a string that the caller splices into a larger method. process picks the single-value or
 * multi-value generator from the item's multiplicity. Each generator resolves a format string (the
 * item's own format, the search-model item for a condition model, the related item of a storeref,
 * or a default chosen by type). It then emits either one s2p_date / s2p_multidate framework call
 * or inline statements that format the value from the rid model onto a new item object on the id
 * model. The inline statements use names such as p, itemSet, mode and ret from the surrounding
 * generated method, and for hidden or readonly controls they take fragments from
 * HelperGenerator_s2p_control.
 */
package jp.dravovio.jfc.gen;

import java.util.Date;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.TranslateJpEra;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps only the constructor's project and model, a logger and a resource manager between calls;
 * CR, the line break used in every emitted line, comes from ISourceVariable because this class
 * declares no such field.
 */
public class HelperGenerator_s2p_datetime implements ISourceVariable {
    //メンバ変数と初期化
    // フィールド
    protected Project project;
    /**
     * The model whose helper is generated: its id drives the compatibility key and the default id,
     * and its items (not rmodel's) decide the hidden, readonly and zeroClear behaviour.
     */
    protected Model model ;
    // ロガー
    protected Logger logger = LogManager.getLogger(HelperGenerator_s2p_datetime.class.getName());
    /**
     * Supplies the nest-error log text and the localized comment written above each generated
     * block.
     */
    protected ResourceManager rman ;
    /**
     * コンストラクタ
     */
    public HelperGenerator_s2p_datetime(Project project, Model model) {
        // 動的フィールドの初期化
        this.project = project;
        this.model = model;          
        // Every lookup through rman reads keys from this one bundle name.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }
    /**
     * modelitem ソースコードを処理し文字列を返す
     * @param item
     * @return
     */
    protected String process(Modelitem item, Model rmodel) {
            // Top-level entry: empty indent and nest level 0; the null id and rid are later
            // replaced by model.getId() and rmodel.getId() in the generators.
            return process(item, rmodel, "", 0, null, null);
    }
    /**
     * modelitem ソースコードを処理し文字列を返す
     * @param item
     * @return
     */
    protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
            // 多重度なし要素処理
            if (!item.getMultiple()) {
                    // Items without multiplicity get one item object.
                    return gDateTime_single(item, rmodel, basetab, nestlevel, id, rid);
            }
            // Multiple items get an array of item objects, one per value.
            return gDateTime_multi(item, rmodel, basetab, nestlevel, id, rid);
    }
    /**
     * 単一要素日付処理
     * 単一要素日付処理コードを生成して返す。
     *
     * @param item
     * @param rmodel
     * @param basetab
     * @param nestlevel
     * @param id
     * @param rid
     * @return
     */
    protected String gDateTime_single(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();
        // At nest level 0 and above, this yields the name used for getters, setters and generated
        // locals; a null result is logged and ends generation with an empty string.
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        // Looked up in this.model, so hidden and readonly controls and zeroClear are read from the
        // helper's own model even when rmodel is a different model.
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
        if (varname == null) {
            logger.error(
                rman.getValue("helper.comment.nesterror", model.getId())
            );
            return sb.toString();
        }
        // Null ids fall back to the model ids, so the generated code reads from a variable named
        // after rmodel and writes into one named after model.
        id = (id == null)? model.getId() : id;
        rid = (rid == null)? rmodel.getId() : rid;
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
        // Container readonly is only checked for nested items; at nest level 0 it stays null and
        // never blocks the framework call.
        Control controlContainerReadonly = (nestlevel > 0)?
                AppSchemaUtil.getContainerControlTypeIsReadonly(pre_mitem, model) : null;
        // For varname "birth" the generated locals are "_birth" for the new item and "_birth0" for
        // the incoming item read from id.
        String instancename = "_" + varname;
        // Supplies the gPrepare, gFinish and gSetErrorcodeDate fragments for hidden, readonly and
        // error code handling.
        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        String formatstr = null;
        Modelitem item4format = item;
        String type = item.getType();
        // A condition model takes its format from the matching item of the model it refers to,
        // because the condition item itself usually carries none.
        if ("condition".equals(rmodel.getType())) {
            String itemname = item.getName();
            if (itemname.endsWith("1jshparam")) {
                // Cuts the suffix plus one more character: "date_1jshparam" has 14 characters, 14
                // - (9 + 1) = 4, leaving "date".
                itemname = itemname.substring(0, itemname.length()-("1jshparam".length()+1));
            }
            // The condition model's idref node is cast to the Model to search for the item name.
            Model smodel = (Model)rmodel.getIdrefAsIRNode();
            item4format = AppSchemaUtil.getModelitem(itemname, smodel);
            // If the search model has no such item, the condition item's own format is used.
            if (item4format == null) {
                item4format = item;
            }
        }
        // Only the first format entry is used; any others are ignored.
        Format[] formats = AppSchemaUtil.getFormat(item4format);
        if ((formats != null) && (formats.length > 0)) {
            formatstr = formats[0].getContent();
        }
        // Only when the item gave no usable format is a storeref resolved to its related item,
        // which supplies both the type and the format.
        if (StringUtils.isBlank(formatstr) && "storeref".equals(type)) {
            Modelitem _item = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), item);
            if (_item != null) {
                type = _item.getType();
                formats = AppSchemaUtil.getFormat(_item);
                if ((formats != null) && (formats.length > 0)) {
                    formatstr = formats[0].getContent();
                }
            }
        }
        // Default by resolved type: dateTime gives "yyyy-MM-dd HH:mm:ss", time gives "HH:mm:ss",
        // and anything else, date included, gives "yyyy-MM-dd".
        if (StringUtils.isBlank(formatstr)) {
            if ("dateTime".equals(type)) {
                formatstr = "yyyy-MM-dd HH:mm:ss";
            }
            else
            if ("time".equals(type)) {
                formatstr = "HH:mm:ss";
            }
            else{
                formatstr = "yyyy-MM-dd";
            }
        }
        // A non-null result is emitted unquoted as a Java expression for the format at run time;
        // null means the literal format string is used.
        String formatstrExpr = AppSchemaUtil.convertRuntimeFormat(formatstr);
        // The framework shortcut is taken only if the per-model compatibility flag is on and the
        // item is not hidden, not readonly, not in a readonly container, not wareki, not
        // zeroClear, has a model item, and has no runtime format expression.
        if (CompatibilityManager.getInstance().getBooleanValue(
            "jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())
            && (controlHidden == null) && (controlReadonly == null)
            && (!AppSchemaUtil.isWareki(formatstr))
            && (pre_mitem != null) && (pre_mitem.getZeroClear() == false)
            && (controlContainerReadonly == null) && (formatstrExpr == null)
        ) {
            // Emits one line such as s2p_date(m, r, "birth", X.class, "yyyy-MM-dd", p, itemSet);
            // with X the item class.
            sb.append(basetab + "        ");
            sb.append("s2p_date(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            sb.append(
                AppSchemaUtil.getModelitemClassname(item)
            ).append(".class, ");
            sb.append("\"").append(formatstr).append("\", ");
            // The extra true argument is added only for nested items whose id does not end with
            // "_cp".
            if (nestlevel > 0 && !id.endsWith("_cp")) {
                sb.append("true, ");
            }
            sb.append("p, itemSet);").append(CR);
            return sb.toString();
        }
        // Inline path: the whole block runs only when itemSet is null (all items) or names this
        // item.
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("// " + varname + " : ");
        sb.append(rman.getValue("helper.comment.datetime"));
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (itemSet == null || itemSet.contains(\"" + varname + "\")) {");
        sb.append(CR);
        // Prepare
        String mtab = "";
        // A hidden control wraps the body in an if (ret) block, so the body gets four more spaces
        // of indent.
        if (controlHidden != null) {
            mtab = "    ";
        }
        // The value is normally read from rid; for hidden or readonly items it is read from
        // __target, which may be the preserved initial model instead.
        String target_id = rid;
        if (controlHidden != null || controlReadonly != null) {
            String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
            String rclassname = AppSchemaUtil.getClassname(rmodel);
            // 行要素
            if (AppSchemaUtil.hasChildPart(item.getName())) {
                String pname = AppSchemaUtil.getParentPart(item.getName());
                Modelitem cont_mitem = AppSchemaUtil.getModelitem(pname, rmodel);
                if (cont_mitem != null) {
                    String cont_mitem_classname = AppSchemaUtil.getModelitemClassname(cont_mitem);
                    // rモデルクラス取得
                    sb.append(basetab + mtab + "        ");
                    sb.append(rpackagename);
                    sb.append(rclassname);
                    sb.append(" __target_model = ");
                    // The preserved initial model is used only in UPDATE mode, when it exists and
                    // the current value is null, for commands other than GetXml, AsIs and
                    // UserDefined, and when the action is not an input error, clear, add or
                    // remove.
                    sb.append("(mode == UPDATE && ");
                    sb.append("__" + rmodel.getId() + "_preserve_init");
                    sb.append(" != null");
                    sb.append(" && ");
                    sb.append(rid);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname));
                    sb.append(" == null");
                    sb.append(" && p.cmd != CommandType.GetXml");
                    sb.append(" && p.cmd != CommandType.AsIs");
                    sb.append(" && p.cmd != CommandType.UserDefined");
                    sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
                    sb.append(") ? ");
                    sb.append("__" + rmodel.getId() + "_preserve_init");
                    sb.append(" : ");
                    sb.append(rmodel.getId());
                    sb.append(";");
                    sb.append(CR);
                    // 対象配列取得
                    sb.append(basetab + mtab + "        ");
                    sb.append(rpackagename);
                    sb.append(cont_mitem_classname);
                    sb.append("[] ");
                    sb.append("__target_" + pname + "_ary = ");
                    sb.append("__target_model");
                    sb.append(JavaSourceGenerator.getterFullMethod(pname));
                    sb.append(";");
                    sb.append(CR);
                    // 行ターゲット取得
                    sb.append(basetab + mtab + "        ");
                    sb.append(rpackagename);
                    sb.append(cont_mitem_classname);
                    sb.append(" __target = ");
                    sb.append("(");
                    // If the row array is null or shorter than i+1, the row variable named pname
                    // is used in its place.
                    sb.append("__target_" + pname + "_ary != null && i < ");
                    sb.append("__target_" + pname + "_ary.length");
                    sb.append(") ? ");
                    sb.append("__target_" + pname + "_ary[i]");
                    sb.append(" : " + pname + ";");
                    sb.append(CR);
                    // If no container item is found, nothing is emitted here and target_id stays
                    // rid.
                    target_id = "__target";
                }
            }
            else{
                // A non-row element picks the whole model: the preserved initial model or rmodel.
                sb.append(basetab + mtab + "        ");
                sb.append(rpackagename);
                sb.append(rclassname);
                sb.append(" __target = ");
                sb.append("(mode == UPDATE && ");
                sb.append("__" + rmodel.getId() + "_preserve_init");
                sb.append(" != null");
                sb.append(" && ");
                // With a footer ref filename or a read-only item, the test is whether the model
                // value is null; otherwise it is whether the request carries no parameter for id,
                // a converted "/" and varname.
                if (StringUtils.isNotBlank(rmodel.getRealFilenameRefModelitemFooter()) ||
                    AppSchemaUtil.isReadOnly(project, item, rmodel)
                ) {
                    sb.append(rid);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname));
                    sb.append(" == null");
                }
                else{
                    sb.append("p.request != null && p.request.getParameter(\"");
                    sb.append(id);
                    sb.append(StringUtil.convertJavaVariableString("/"));
                    sb.append(varname);
                    sb.append("\") == null");
                }
                sb.append(" && p.cmd != CommandType.GetXml");
                sb.append(" && p.cmd != CommandType.AsIs");
                sb.append(" && p.cmd != CommandType.UserDefined");
                // Unlike the row case, add and remove actions do not prevent the switch to the
                // preserved copy here.
                sb.append(" && !JFCUtils.isInputErrorOrClearButton(p)");
                sb.append(") ? ");
                sb.append("__" + rmodel.getId() + "_preserve_init");
                sb.append(" : ");
                sb.append(rmodel.getId());
                sb.append(";");
                sb.append(CR);
                target_id = "__target";
            }
        }
        // Three ways to build the content: a runtime format expression, a wareki (Japanese era)
        // format, or a SimpleDateFormat with a literal pattern.
        if (formatstrExpr != null) {
            if (controlHidden != null || controlReadonly != null) {
                sb.append(CR);
                // The gPrepare output is placed before the if (ret) wrapper that hidden items
                // test.
                sb.append(
                    hcon.gPrepare(rmodel, pre_mitem, basetab + "    ")
                );
                sb.append(CR);
            }
            if (controlHidden != null) {
                sb.append(basetab + "            ");
                sb.append("if (ret) {");
                sb.append(CR);
            }
            // The incoming item from id is kept in _x0 so its error code can be copied onto the
            // new item after formatting.
            sb.append(basetab + mtab + "            ");
            sb.append(pre_mitem_classname);
            sb.append(" ");
            sb.append(instancename + "0 =");
            sb.append(CR);
            sb.append(basetab + mtab + "                ");
            sb.append("(");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != null) ? ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" : null;");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append(pre_mitem_classname);
            sb.append(" ");
            sb.append(instancename);
            sb.append(" = new ");
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append("if (");
            sb.append(target_id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != null");
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + mtab + "                ");
            // Content is formatted at run time with the expression and the request locale; the raw
            // value is set as well, and both stay unset when the value is null.
            sb.append(instancename + ".setContent(");
            sb.append("DateTimeUtil.getStringWithFormat(");
            sb.append(target_id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(", ").append(formatstrExpr).append(", JFCUtils.createLocale(p.locale)");
            sb.append("));");
            sb.append(CR);
            sb.append(basetab + mtab + "                ");
            sb.append(instancename + ".setRawvalue(");
            sb.append("jp.dravovio.jfc.app.PresentationPHelperPart3_s2p.");
            // The raw-value formatter follows item.getType() and not the resolved type, so a
            // storeref item (neither "date" nor "time") always gets DateTimeRawValueFormat.
            if ("date".equalsIgnoreCase(item.getType())) {
                sb.append("DateRawValueFormat");
            }
            else if ("time".equalsIgnoreCase(item.getType())) {
                sb.append("TimeRawValueFormat");
            }
            else{
                sb.append("DateTimeRawValueFormat");
            }
            sb.append(".format(");
            sb.append(target_id).append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append("));");
            sb.append(CR);
            sb.append(basetab + mtab + "            ").append("}").append(CR);
        }
        else
        if (AppSchemaUtil.isWareki(formatstr)) {
            // Common (Readonly)
            if (controlHidden != null || controlReadonly != null) {
                sb.append(CR);
                sb.append(
                    hcon.gPrepare(rmodel, pre_mitem, basetab + "    ")
                );
                sb.append(CR);
            }
            try{
                // Formats the current date once at generation time only to check the pattern; a
                // failure is logged and generation goes on with the same pattern.
                TranslateJpEra.getInstance().g2j_format(new Date(), formatstr);
            }
            catch(Exception e) {
                logger.error("不正なformatが指定されてます。format:" + formatstr);
            }
            if (controlHidden != null) {
                sb.append(basetab + "            ");
                sb.append("if (ret) {");
                sb.append(CR);
            }
            sb.append(basetab + mtab + "            ");
            sb.append(pre_mitem_classname);
            sb.append(" ");
            sb.append(instancename + "0 =");
            sb.append(CR);
            sb.append(basetab + mtab + "                ");
            sb.append("(");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != null) ? ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" : null;");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            // Content defaults to an empty string, so a null value shows as "" in this branch, not
            // as null.
            sb.append("String _d" + instancename + " = \"\";");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append("if (");
            sb.append(target_id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != null");
            sb.append(")");
            sb.append(CR);
            sb.append(basetab + mtab + "                ");
            sb.append("_d" + instancename + " = TranslateJpEra.getInstance().g2j_format(");
            sb.append(target_id);
            sb.append(".");
            sb.append(JavaSourceGenerator.getterMethod(varname));
            sb.append("(),");
            sb.append(CR);
            sb.append(basetab + mtab + "                    ");
            sb.append("\"");
            // The pattern is written as a Java string literal through convertJavaString.
            sb.append(StringUtil.convertJavaString(formatstr));
            sb.append("\");");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append(pre_mitem_classname);
            sb.append(" ");
            sb.append(instancename);
            sb.append(" = new ");
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append(instancename).append(".setContent(_d" + instancename + ");");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append(instancename + ".setRawvalue(");
            sb.append("(");
            // The raw value is null-guarded here because the content assignment above is not
            // wrapped in a null check.
            sb.append(target_id).append(JavaSourceGenerator.getterFullMethod(varname)).append(" != null) ? ");
            sb.append("jp.dravovio.jfc.app.PresentationPHelperPart3_s2p.");
            if ("date".equalsIgnoreCase(item.getType())) {
                sb.append("DateRawValueFormat");
            }
            else if ("time".equalsIgnoreCase(item.getType())) {
                sb.append("TimeRawValueFormat");
            }
            else{
                sb.append("DateTimeRawValueFormat");
            }
            sb.append(".format(");
            sb.append(target_id).append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(") : null);");
            sb.append(CR);
        }
        else{
            // Plain branch: the SimpleDateFormat d is declared at the outer indent, before
            // gPrepare and before any if (ret) block.
            sb.append(basetab + "            ");
            sb.append(pre_mitem_classname);
            sb.append(" ");
            sb.append(instancename + "0 =");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("(");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != null) ? ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" : null;");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("SimpleDateFormat ");
            sb.append("d = ");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("new SimpleDateFormat(");
            if (formatstrExpr != null) {
                sb.append(formatstrExpr);
            }
            else{
                sb.append("\"" + formatstr + "\"");
            }
            sb.append(", JFCUtils.createLocale(p.locale)");
            sb.append(");");
            sb.append(CR);
            // Common (Readonly)
            if (controlHidden != null || controlReadonly != null) {
                sb.append(CR);
                sb.append(
                    hcon.gPrepare(rmodel, pre_mitem, basetab + "    ")
                );
                sb.append(CR);
            }
            if (controlHidden != null) {
                sb.append(basetab + "            ");
                sb.append("if (ret) {");
                sb.append(CR);
            }
            sb.append(basetab + mtab + "            ");
            sb.append(pre_mitem_classname);
            sb.append(" ");
            sb.append(instancename);
            sb.append(" = new ");
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append("if (");
            sb.append(target_id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != null");
            // With zeroClear, a value that DateTimeUtil.isFirstDate accepts is treated like null
            // and the item keeps no content.
            if (pre_mitem != null && pre_mitem.getZeroClear()) {
                sb.append(" && ");
                sb.append("!DateTimeUtil.isFirstDate(");
                sb.append(target_id);
                sb.append(JavaSourceGenerator.getterFullMethod(varname));
                sb.append(")");
            }
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + mtab + "                ");
            sb.append(instancename + ".setContent(");
            sb.append("(");
            sb.append(target_id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" != null) ? ");
            sb.append("d.format(");
            sb.append(target_id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(")");
            sb.append(" : null");
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + mtab + "                ");
            sb.append(instancename + ".setRawvalue(");
            sb.append("(");
            sb.append(target_id).append(JavaSourceGenerator.getterFullMethod(varname)).append(" != null) ? ");
            sb.append("jp.dravovio.jfc.app.PresentationPHelperPart3_s2p.");
            if ("date".equalsIgnoreCase(item.getType())) {
                sb.append("DateRawValueFormat");
            }
            else if ("time".equalsIgnoreCase(item.getType())) {
                sb.append("TimeRawValueFormat");
            }
            else{
                sb.append("DateTimeRawValueFormat");
            }
            sb.append(".format(");
            sb.append(target_id).append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(") : null);");
            sb.append(CR);
            sb.append(basetab + mtab + "            ");
            sb.append("}");
            sb.append(CR);
        }
        // When an incoming item exists, its error code is copied and gSetErrorcodeDate may add
        // further handling that uses the format string.
        sb.append(basetab + mtab + "            ");
        sb.append("if (");
        sb.append(instancename + "0").append(" != null").append(") {");
        sb.append(CR);
        sb.append(
            basetab + mtab + "                "
        );
        sb.append(instancename);
        sb.append(".setErrorcode(");
        sb.append(
            instancename + "0"
        );
        sb.append(".getErrorcode());");
        sb.append(CR);
        sb.append(
            hcon.gSetErrorcodeDate(instancename, formatstr, basetab + mtab + "                ")
        );
        sb.append(basetab + mtab + "            ");
        sb.append("}");
        sb.append(CR);
        // A readonly control with clear set empties the content whenever ret is false.
        if (controlReadonly != null && controlReadonly.getClear()) {
            sb.append(basetab + mtab + "            ").append("if (!ret) {").append(CR);
            sb.append(basetab + mtab + "                ");
            sb.append(instancename);
            sb.append(".setContent(null);");
            sb.append(CR);
            sb.append(basetab + mtab + "            ").append("}").append(CR);
        }
        // Stores the finished item on the id model through its setter, whichever branch built it.
        sb.append(basetab + mtab + "            ");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(" + instancename + ");");
        sb.append(CR);
        // Nested, non-readonly items also get the sortable handling, which is given the container
        // readonly control.
        if (nestlevel > 0 && controlReadonly == null) {
            HelperGenerator_s2p.setSortableProcess(id, varname, controlContainerReadonly, basetab + mtab + "            ", sb);
        }
        // Readonly items end with the gFinish fragment for this instance.
        if (controlReadonly != null) {
            sb.append(
                hcon.gFinish(rmodel, instancename, id, pre_mitem, basetab + mtab + "    ")
            );
        }
        // Closes the if (ret) wrapper opened for hidden items.
        if (controlHidden != null) {
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);
        }
        // Closes the itemSet filter block opened at the start of the inline path.
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }
    /**
     * 複数要素日付処理
     * 複数要素日付文字列処理コードを生成して返す。
     *
     * @param item
     * @param rmodel
     * @param nestlevel
     * @param basetab
     * @param id
     * @param rid
     * @return
     */
    protected String gDateTime_multi(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
        // Java type of the raw value array, taken from the item type; the item objects use
        // pre_mitem_classname instead.
        String pre_item_classname = JavaSourceGenerator.getProperType(item.getType());
        if (varname == null) {
            logger.error(
                rman.getValue("helper.comment.nesterror", model.getId())
            );
            return sb.toString();
        }
        id = (id == null)? model.getId() : id;
        rid = (rid == null)? rmodel.getId() : rid;
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
        String instancename = "_" + varname;
        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        String formatstr = null;
        String type = item.getType();
        // Unlike the single case, the storeref related item is checked first, and its format wins
        // over the item's own.
        if ("storeref".equals(type)) {
            Modelitem _item = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), item);
            if (_item != null) {
                type = _item.getType();
                Format[] formats = AppSchemaUtil.getFormat(_item);
                if ((formats != null) && (formats.length > 0)) {
                    formatstr = formats[0].getContent();
                }
            }
        }
        // Only null starts the next lookup, so an empty format string from the related item is
        // kept as it is.
        if (formatstr == null) {
            Modelitem item4format = item;
            if ("condition".equals(rmodel.getType())) {
                String itemname = item.getName();
                // The condition name is cut by the suffix plus one character: "date_jshparam" has
                // 13 characters, 13 - 9 = 4, leaving "date".
                if (itemname.endsWith("jshparam")) {
                    itemname = itemname.substring(0, itemname.length()-("jshparam".length()+1));
                }
                Model smodel = (Model)rmodel.getIdrefAsIRNode();
                item4format = AppSchemaUtil.getModelitem(itemname, smodel);
                if (item4format == null) {
                    item4format = item;
                }
            }
            Format[] formats = AppSchemaUtil.getFormat(item4format);
            if ((formats != null) && (formats.length > 0)) {
                formatstr = formats[0].getContent();
            }
        }
        // Same type defaults as the single case, applied only when no format was found.
        if (formatstr == null) {
            if ("dateTime".equals(type)) {
                formatstr = "yyyy-MM-dd HH:mm:ss";
            }
            else
            if ("time".equals(type)) {
                formatstr = "HH:mm:ss";
            }
            else{
                formatstr = "yyyy-MM-dd";
            }
        }
        String formatstrExpr = AppSchemaUtil.convertRuntimeFormat(formatstr);
        // The multi shortcut only excludes hidden, readonly and wareki items; zeroClear and
        // runtime expressions are passed to s2p_multidate as arguments.
        if (CompatibilityManager.getInstance().getBooleanValue(
            "jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())
            && (controlHidden == null) && (controlReadonly == null)
            && (!AppSchemaUtil.isWareki(formatstr))
        ) {
            sb.append(basetab + "        ");
            sb.append("s2p_multidate(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            sb.append(
                AppSchemaUtil.getModelitemClassname(item)
            ).append(".class, ");
            // A runtime expression is passed unquoted; otherwise the pattern goes in as a string
            // literal.
            if (formatstrExpr != null) {
                sb.append(formatstrExpr).append(", ");
            }
            else{
                sb.append("\"").append(formatstr).append("\", ");
            }
            // true or false tells s2p_multidate whether first-date values are cleared.
            if ((pre_mitem != null) && (pre_mitem.getZeroClear() == true)) {
                sb.append("true, ");
            }
            else{
                sb.append("false, ");
            }
            sb.append("p, itemSet);").append(CR);
            return sb.toString();
        }
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("// " + varname + " : ");
        sb.append(rman.getValue("helper.comment.datetime"));
        sb.append(" (Multiple)");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (itemSet == null || itemSet.contains(\"" + varname + "\")) {");
        sb.append(CR);
        // The raw values come from the rid model as an array that may be null.
        sb.append(basetab + "            ");
        sb.append(pre_item_classname);
        sb.append("[] ");
        sb.append(varname);
        sb.append("_ary = ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        // 非表示設定時の復元処理
        if (controlHidden != null) {
            sb.append(basetab + "            "
            ).append("if (").append(varname+"_ary").append(" == null || ")
             .append(varname+"_ary").append(".length == 0")
             .append(" && mode == UPDATE && (p.action == null || p.action.length()==0)")
             .append(") {").append(CR);
            sb.append(basetab + "                ");
            sb.append("if (");
            // The restore prefers the preserved initial model and otherwise reads the variable
            // named "__" plus rid.
            sb.append("__" + rmodel.getId() + "_preserve_init");
            sb.append(" != null) {");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append(varname+"_ary");
            sb.append(" = ");
            sb.append("__" + rmodel.getId() + "_preserve_init");
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(";");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("} else {");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append(varname+"_ary");
            sb.append(" = ");
            sb.append("__" + rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(";");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(basetab + "            ");
        sb.append("List<");
        sb.append(pre_mitem_classname);
        sb.append("> ");
        sb.append(varname + "_list");
        sb.append(" = new ArrayList<");
        sb.append(pre_mitem_classname);
        sb.append(">();");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(pre_mitem_classname);
        sb.append("[] ");
        // Incoming item objects from id; they supply error codes and the entered content for each
        // index.
        sb.append(instancename +"0_ary =");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("(");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(" != null) ?");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(" : null;");
        sb.append(CR);
        sb.append(basetab + "            ");
        // The loop covers the longer array: 2 raw values and 3 incoming items give 3 item objects,
        // the third without a raw value.
        sb.append("int size = Math.max(");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("(");
        sb.append(varname + "_ary != null ? " + varname +"_ary.length : 0)");
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("(");
        sb.append("_" + varname +"0_ary != null ? _" + varname +"0_ary.length : 0)");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(pre_mitem_classname);
        sb.append(" ");
        sb.append(instancename);
        sb.append(" = null;");
        sb.append(CR);
        // Prepare
        if (controlHidden != null || controlReadonly != null) {
            sb.append(CR);
            sb.append(
                hcon.gPrepare(rmodel, pre_mitem, basetab + "    ")
            );
            sb.append(CR);
        }
        // A null raw array, or a false ret for hidden items, skips the loop entirely and leaves
        // the list empty for the fallback below.
        sb.append(basetab + "            ");
        sb.append("if (");
        sb.append(varname).append("_ary != null");
        if (controlHidden != null) {
            sb.append(" && ret");
        }
        sb.append(") {");
        sb.append(CR);
        // 和暦以外は SimpleDateFormat を生成する
        if (!formatstr.startsWith("wa{")) {
            sb.append(basetab + "                ");
            sb.append("SimpleDateFormat ");
            sb.append(varname + "_fmt = ");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("new SimpleDateFormat(");
            if (formatstrExpr != null) {
                sb.append(formatstrExpr);
            }
            else{
                sb.append("\"" + formatstr + "\"");
            }
            sb.append(", JFCUtils.createLocale(p.locale)");
            sb.append(");");
            sb.append(CR);
        }
        sb.append(basetab + "                ");
        sb.append("for (int i=0; i<size; i++) {");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append(instancename);
        sb.append(" = new ");
        sb.append(pre_mitem_classname + "();");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append(instancename);
        // Item ids are 1-based: index 0 gets id 1.
        sb.append(".setId(i+1);");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("String _d" + instancename + " = null;");
        sb.append(CR);
        String mtab = "";
        // With zeroClear, first-date values get an empty content through the else branch emitted
        // later, and the normal formatting is indented eight more spaces inside two extra ifs.
        if (pre_mitem != null && pre_mitem.getZeroClear()) {
            sb.append(basetab + "                    ");
            sb.append("if (");
            sb.append(varname + "_ary != null && " + varname + "_ary.length > i");
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + "                        ");
            sb.append("if (!DateTimeUtil.isFirstDate(");
            sb.append(varname);
            sb.append("_ary[i]");
            sb.append(")) {");
            sb.append(CR);
            mtab = "        ";
        }
        sb.append(basetab + mtab + "                    ");
        sb.append("if (" + varname + "_ary != null && ");
        sb.append(varname + "_ary.length > i &&");
        sb.append(CR);
        sb.append(basetab + mtab + "                        ");
        sb.append(varname + "_ary[i] != null");
        sb.append(") {");
        sb.append(CR);
        // Wareki patterns without a runtime expression are formatted with TranslateJpEra; the
        // pattern is first tried on the current date, and a failure is only logged.
        if (AppSchemaUtil.isWareki(formatstr) && formatstrExpr == null) {
            try{
                TranslateJpEra.getInstance().g2j_format(new Date(), formatstr);
            }
            catch(Exception e) {
                logger.error("invalid format, " +  formatstr);
            }
            sb.append(basetab + mtab + "                        ");
            sb.append("_d" + instancename + " = ");
            sb.append(CR);
            sb.append(basetab + mtab + "                            ");
            sb.append("TranslateJpEra.getInstance().g2j_format(");
            sb.append(varname);
            sb.append("_ary[i],");
            sb.append(CR);
            sb.append(basetab + mtab + "                                ");
            sb.append("\"");
            sb.append(StringUtil.convertJavaString(formatstr));
            sb.append("\");");
            sb.append(CR);
        }
        else{
            // Other patterns go through varname_fmt; the inner null check repeats the guard of the
            // enclosing if.
            sb.append(basetab + mtab + "                        ");
            sb.append("_d" + instancename + " = ");
            sb.append("(" + varname + "_ary[i] != null) ? ");
            sb.append(varname + "_fmt.format(");
            sb.append(varname);
            sb.append("_ary[i]");
            sb.append(") : null");
            sb.append(";");
            sb.append(CR);
        }
        sb.append(basetab + mtab + "                        ");
        sb.append(instancename);
        sb.append(".setContent(_d" + instancename + ");");
        sb.append(CR);
        sb.append(basetab + mtab + "                        ");
        // As in the single case, the raw-value formatter follows item.getType() and is null for a
        // null raw value.
        sb.append(instancename + ".setRawvalue(");
        sb.append("(");
        sb.append(varname).append("_ary[i] != null) ? ");
        sb.append("jp.dravovio.jfc.app.PresentationPHelperPart3_s2p.");
        if ("date".equalsIgnoreCase(item.getType())) {
            sb.append("DateRawValueFormat");
        }
        else if ("time".equalsIgnoreCase(item.getType())) {
            sb.append("TimeRawValueFormat");
        }
        else{
            sb.append("DateTimeRawValueFormat");
        }
        sb.append(".format(");
        sb.append(varname).append("_ary[i]");
        sb.append(") : null);");
        sb.append(CR);
        sb.append(basetab + mtab + "                    ");
        sb.append("}");
        sb.append(CR);
        // Closes the isFirstDate and bounds ifs opened for zeroClear, setting "" for first-date
        // values.
        if (pre_mitem != null && pre_mitem.getZeroClear()) {
            sb.append(basetab + "                        ");
            sb.append("} else {");
            sb.append(CR);
            sb.append(basetab + "                            ");
            sb.append(instancename);
            sb.append(".setContent(\"\");");
            sb.append(CR);
            sb.append(basetab + "                        ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("}");
            sb.append(CR);
        }
        // When an incoming item exists at index i, its error code replaces the formatted content
        // with the entered content, reformatted through DATEVALUE if that parses it; a blank
        // result falls back to the raw entered text.
        sb.append(basetab + "                    ");
        sb.append("if (");
        sb.append(instancename + "0_ary != null && ");
        sb.append(instancename + "0_ary.length > i &&");
        sb.append(CR);
        sb.append(basetab + "                        ");
        sb.append(instancename + "0_ary[i] != null");
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "                        ");
        sb.append(instancename);
        sb.append(".setErrorcode(");
        sb.append(
            instancename + "0_ary[i]"
        );
        sb.append(".getErrorcode());");
        sb.append(CR);
        sb.append(basetab + "                        ");
        sb.append("String __content = ").append(instancename +"0_ary[i]").append(".getContent();").append(CR);
        sb.append(basetab + "                        ");
        sb.append("if (StringUtils.isNotBlank(").append(instancename).append(".getErrorcode()) && ").append(CR);
        sb.append(basetab + "                            ");
        sb.append("StringUtils.isNotBlank(__content)) {").append(CR);
        sb.append(basetab + "                            ");
        // Wareki uses TranslateJpEra for the reformat; other patterns use varname_fmt, and an
        // unparsed entry stays as typed.
        if (AppSchemaUtil.isWareki(formatstr)) {
            sb.append("__content = (DATEVALUE(__content)!=null) ? TranslateJpEra.getInstance().g2j_format(")
                .append(CR);
            sb.append(basetab + "                                ");
            sb.append("DATEVALUE(__content), \"");
            sb.append(StringUtil.convertJavaString(formatstr));
            sb.append("\") : __content;").append(CR);
        }
        else{
            sb.append("__content = (DATEVALUE(__content)!=null) ? ").append(varname)
                .append("_fmt.format(DATEVALUE(__content)) : __content;").append(CR);
        }
        sb.append(basetab + "                            ");
        sb.append("if (StringUtils.isBlank(__content)) {").append(CR);
        sb.append(basetab + "                                ");
        sb.append("__content = ").append(instancename +"0_ary[i]").append(".getContent();").append(CR);
        sb.append(basetab + "                            ");
        sb.append("}").append(CR);
        sb.append(basetab + "                        ");
        sb.append("}").append(CR);
        sb.append(basetab + "                        ");
        sb.append(instancename);
        sb.append(".setContent(");
        sb.append("__content");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("}");
        sb.append(CR);
        // ::Readonly処理追加
        if (controlReadonly != null) {
            sb.append(
                hcon.gFinish(rmodel, instancename, id, pre_mitem, basetab + "            ")
            );
        }
        sb.append(basetab + "                    ");
        sb.append(varname +"_list");
        sb.append(".add(");
        sb.append("_" + varname);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        // When no element was produced, one empty item with id 1 is added (for hidden items only
        // when ret is true), so the id model gets a one-element array.
        sb.append("if (");
        sb.append(varname + "_list.size() == 0");
        if (controlHidden != null) {
            sb.append(" && ret");
        }
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(instancename);
        sb.append(" = new ");
        sb.append(pre_mitem_classname);
        sb.append("();");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(instancename);
        sb.append(".setId(1);");
        sb.append(CR);
        // ::Readonly処理追加
        if (controlReadonly != null) {
            sb.append(
                hcon.gFinish(rmodel, instancename, id, pre_mitem, basetab + "        ")
            );
        }
        sb.append(basetab + "                ");
        sb.append(varname +"_list");
        sb.append(".add(");
            sb.append(instancename);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        // The list is converted to an array of the item class and stored on the id model.
        sb.append(basetab + "            ");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append(varname +"_list");
        sb.append(".toArray(new ");
        sb.append(pre_mitem_classname + "[0]"
        ).append("));");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }
}
