/*
 * Generates the overloads of a static toCsvDataHeaderCount method for a CSV helper. Each overload
 * records, per multiple-valued item, the largest array length seen into a column map. The short
 * public overloads fill in a null entity, false or a null item set and delegate to the full
 * overload. The full overload's body is built by walking the source model's multiple items against
 * the same-named items of this model. Emission runs in one pass, so the opening and closing of
 * generated blocks must stay paired with the indent counter's increments and decrements.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * toCsvDataHeaderCount(対象物件,colMap)の生成
 *
 * java programを自動作成するためのspecial-purpose taskを継承する
 */
public class HelperGenerator_toCsvDataHeaderCount extends
HelperGeneratorBaseTask {

    /** Projectオブジェクト */
    protected Project project;

    /** logging support */
    protected Logger logger = LogManager
            .getLogger(HelperGenerator_toCsvDataHeaderCount.class.getName());

    /**
     * 新しいHelperGenerator_toCsvDataHeaderCountタスクの新しいオブジェクトを生成する
     */
    public HelperGenerator_toCsvDataHeaderCount(Project project, Model model) {
        // Project, model and resource manager are set directly here, and messages come from the
        // "jp.dravovio.jfc.gen.appschema" bundle.
        this.project = project;
        this.model = model;
        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    // 生成するソース

    /**
     * 本体部のソースコードを生成する
     */
    @Override
    public String process() {
        return process("");
    }

    /**
     * 本体部のソースコードを生成する
     */
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        IModelChoice[] imc = this.model.getContent();
        IRNode node = this.model.getIdrefAsIRNode();
        // Code is generated only when the idref resolves to a Model; otherwise the error is logged
        // below and "" is returned.
        if (node != null && node instanceof Model) {
            Model smodel = (Model)node;
            String sid = smodel.getId();
            String sclassname = AppSchemaUtil.getClassname(smodel);

            // The indent counter starts at 4 spaces, the class member level, and every
            // addSpaceCount(4) below is undone by a matching addSpaceCount(-4).
            TabManager tm = new TabManager(4);
            // コメント部：start
            String msg_param[] = new String[1];
            msg_param[0] = "colMap column size";
            sb.append(CommentGenerator.gComment(
                this.rman.getValue("helper.comment.toCsvDataHeaderCount"), // 目的
                msg_param, // 引数
                null)); // 返り値
            // コメント部：end
            // code 部：start
            sb.append(tm.toString()).append("public static void toCsvDataHeaderCount(");
            sb.append("Map colMap) {").append(CR);
            tm.addSpaceCount(4);
            // The null is cast to the source class so the generated call binds to the overload
            // that takes an entity, with getallmodelitem defaulting to false.
            sb.append(tm.toString()).append("toCsvDataHeaderCount(").append(
                "(").append(sclassname).append(")null, colMap, false);");
            sb.append(CR);
            tm.addSpaceCount(-4);
            sb.append(tm.toString()).append("}");
            sb.append(CR);
            sb.append(CR);
            // コメント部：start
            msg_param = new String[2];
            msg_param[0] = sid + " " + sclassname;
            msg_param[1] = "colMap column size";
            sb.append(CommentGenerator.gComment(
                this.rman.getValue("helper.comment.toCsvDataHeaderCount"), // 目的
                msg_param, // 引数
                null)); // 返り値
            // コメント部：end
            // code 部：start
            sb.append(tm.toString()).append("public static void toCsvDataHeaderCount(");
            sb.append(sclassname + " " + sid).append(", Map colMap) {");
            sb.append(CR);
            tm.addSpaceCount(4);
            // The entity overload without a flag also passes false, so only items marked for CSV
            // output are counted.
            sb.append(tm.toString()).append("toCsvDataHeaderCount(" + sid + ", colMap, false);");
            sb.append(CR);
            tm.addSpaceCount(-4);
            sb.append(tm.toString()).append("}");
            sb.append(CR);
            sb.append(CR);

            // コメント部：start
            msg_param = new String[2];
            msg_param[0] = "colMap column size";
            msg_param[1] = "getallmodelitem boolean";
            sb.append(CommentGenerator.gComment(
                this.rman.getValue("helper.comment.toCsvDataHeaderCount"), // 目的
                msg_param, // 引数
                null)); // 返り値
            // コメント部：end
            // code 部：start
            sb.append(tm.toString()).append("public static void toCsvDataHeaderCount(");
            sb.append("Map colMap, boolean getallmodelitem) {");
            sb.append(CR);
            tm.addSpaceCount(4);
            // Same as the first overload but forwards the caller's getallmodelitem flag.
            sb.append(tm.toString()).append("toCsvDataHeaderCount(").append(
                "(").append(sclassname).append(")null, colMap, getallmodelitem);");
            sb.append(CR);
            tm.addSpaceCount(-4);
            sb.append(tm.toString()).append("}");
            sb.append(CR);
            sb.append(CR);

            // コメント部：start
            String[] msgparam = {
                    "entity " + sclassname,
                    "colMap column size",
                    "getallmodelitem boolean" };
            sb.append(CommentGenerator.gComment(
                this.rman.getValue("helper.comment.toCsvDataHeaderCount"), // 目的
                msgparam, // 引数
                null)); // 返り値
            // コメント部：end
            // code 部：start
            String[] code = {
                    "public static void toCsvDataHeaderCount(",
                    "    " + sclassname
                    + " entity, Map colMap, boolean getallmodelitem) {",
                    "    toCsvDataHeaderCount(entity, colMap, getallmodelitem, null);",
                    "}",
                    "",
                    "private static <SItem> void toCsvDataHeaderCount(",
                    "    " + sclassname + " entity, String itemname,",
                    "    Class<SItem> sItemClazz, Map colMap, Set<String> itemSet) {",
                    "    if (itemSet != null && !containsMultipleItem(itemSet, itemname)) {",
                    "        return;",
                    "    }",
                    "    toCsvDataHeaderCount(entity, itemname, sItemClazz, colMap);",
                    "}",
                    ""
            };
            // These lines are emitted with a fixed 4-space prefix. The private generic overload
            // skips an item when an item set is given that does not contain it via
            // containsMultipleItem; otherwise it delegates to the overload that takes entity, item
            // name, class and map.
            append(sb, "    ", code);
            // コメント部：start
            msgparam = new String[] {
                    sid + " " + sclassname,
                    "colMap column size",
                    "getallmodelitem boolean",
                    "itemSet itemSet"
            };
            sb.append(CommentGenerator.gComment(
                this.rman.getValue("helper.comment.toCsvDataHeaderCount"), // 目的
                msgparam, // 引数
                null)); // 返り値
            // コメント部：end
            code = new String[] {
                    "public static void toCsvDataHeaderCount(",
                    "    " + sclassname + " " + sid
                    + ", Map colMap, boolean getallmodelitem, Set<String> itemSet) {",
                    "    if (getallmodelitem) {",
                    "        itemSet = null;",
                    "    }"
            };
            // In the full overload, getallmodelitem set to true clears itemSet, so the per-item
            // calls below do no item filtering.
            append(sb, "    ", code);
            // The body of the full overload is indented one level deeper, at 8 spaces.
            tm.addSpaceCount(4);
            IModelChoice simc[] = smodel.getContent();
            // A source model with no content gets a body of just "return ;" and a closing brace,
            // without the two trailing blank lines of the normal path.
            if (simc == null || simc.length == 0) {
                sb.append(tm.toString()).append("return ;");
                sb.append(CR);
                tm.addSpaceCount(-4);
                sb.append(tm.toString()).append("}");
                sb.append(CR);
                return sb.toString();
            }
            for (int i = 0; i < simc.length; i++) {
                if (simc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)simc[i];
                    // Only multiple-valued items of the source model take part in the count.
                    if (mitem.getMultiple() == true) {
                        Modelitem pitem = null;
                        if (imc != null) {
                            for (int j = 0; j < imc.length; j++) {
                                if (imc[j] instanceof Modelitem) {
                                    Modelitem citem = (Modelitem)imc[j];
                                    if (citem.getName().equals(mitem.getName()) == true) {
                                        pitem = citem;
                                        break;
                                    }
                                }
                            }
                        }
                        // An item missing from this model is skipped, because the pitem's settings
                        // decide how it is counted.
                        if (pitem == null) {
                            continue;
                        }

                        // Items that are not CSV-outputable in the source model are skipped as
                        // well.
                        if (AppSchemaUtil.getCsvOutputable(smodel, mitem.getName()) == false) {
                            continue;
                        }
                        String _packagename = AppSchemaUtil.getPackagename(
                            smodel, this.project);
                        String _classname = AppSchemaUtil.getModelitemClassname(pitem);
                        // The local array variable name is "_" + item name + "s"; for an item
                        // "tags" it is "_tagss".
                        String _instancename = "_" + pitem.getName() + "s";

                        // A CSV-output item of a non-basic type is delegated to the per-item
                        // overload with its class and the item set, instead of having its array
                        // length counted inline.
                        if (pitem.getCsvOutput() == true && JavaSourceGenerator.isBasicType(mitem.getType()) == false) {
                            sb.append(tm.toString())
                            .append("toCsvDataHeaderCount(")
                            .append(sid).append(", ");
                            sb.append("\"").append(pitem.getName()).append("\", ");
                            // The class literal is the package-qualified modelitem class when the
                            // item has children, otherwise the proper type of the item's declared
                            // type.
                            if (mitem.getHasChild()) {
                                sb.append(_packagename).append(_classname);
                            } else {
                                sb.append(
                                    JavaSourceGenerator.getProperType(mitem.getType()));
                            }
                            sb.append(".class, ");
                            sb.append("colMap, itemSet);")
                            .append(CR);
                        } else {

                            // Items not marked for CSV output are counted only when
                            // getallmodelitem is true; the if block opened here is closed by the
                            // matching check after the count code.
                            if (pitem.getCsvOutput() == false) {
                                sb.append(tm.toString())
                                .append("if (getallmodelitem) {")
                                .append(CR);
                                tm.addSpaceCount(4);
                            }

                            sb.append(tm.toString());
                            if (mitem.getHasChild()) {
                                sb.append(_packagename).append(_classname);
                            } else {
                                sb.append(
                                    JavaSourceGenerator.getProperType(mitem.getType()));
                            }
                            sb.append("[] ")
                            .append(_instancename)
                            .append(" = ")
                            .append(sid)
                            .append(
                                JavaSourceGenerator.getterFullMethod(mitem.getName()))
                                .append(";").append(CR);
                            // A null array leaves the map untouched for this item.
                            sb.append(tm.toString()).append("if (").append(
                                _instancename).append(" != null) {").append(
                                    CR);
                            tm.addSpaceCount(4);
                            // colMap keeps, per presentation item name, the largest array length
                            // seen across calls. An absent entry takes the current length.
                            // Otherwise the larger value wins: stored 2 with 5 elements gives 5,
                            // while stored 7 with 3 elements stays 7.
                            sb.append(tm.toString()).append("Integer _count = (Integer)colMap.get(\"")
                            .append(pitem.getName()).append("\");").append(
                                CR);
                            sb.append(tm.toString()).append("if (_count == null) {").append(
                                CR);
                            tm.addSpaceCount(4);
                            sb.append(tm.toString()).append("_count = Integer.valueOf(").append(
                                _instancename).append(".length);").append(CR);
                            sb.append(tm.toString()).append("colMap.put(\"").append(
                                pitem.getName()).append("\", _count);").append(
                                    CR);
                            tm.addSpaceCount(-4);
                            sb.append(tm.toString()).append("} else {").append(CR);
                            tm.addSpaceCount(4);
                            sb.append(tm.toString()).append("_count = Integer.valueOf(").append(
                                "Math.max(")
                                .append(_instancename).append(".length, _count.intValue()));").append(
                                    CR);
                            sb.append(tm.toString()).append("colMap.put(\"").append(
                                pitem.getName()).append("\", _count);").append(
                                    CR);
                            tm.addSpaceCount(-4);
                            sb.append(tm.toString()).append("}").append(CR);
                            tm.addSpaceCount(-4);
                            sb.append(tm.toString()).append("}").append(CR);

                            if (pitem.getCsvOutput() == false) {
                                tm.addSpaceCount(-4);
                                sb.append(tm.toString()).append("}").append(CR);
                            }
                        }
                    }
                }
            }

            // Closes the full overload; the counter returns to 4 and two blank lines follow the
            // method.
            tm.addSpaceCount(-4);
            sb.append(tm.toString()).append("}");
            sb.append(CR);
            sb.append(CR);
        } else {
            // The model id and its idref fill the logged message; nothing is generated in this
            // case.
            Object[] o = {
                    this.model.getId(),
                    this.model.getIdref() };
            this.logger.error(this.rman.getValue("value.null.rmodel", o));
        }
        return sb.toString();
    }

    /**
     * Writes each code line with the given prefix and a line break.
     */
    private void append(StringBuilder sb, String tab, String[] codes) {
        for (String code : codes) {
            // Null entries are skipped entirely, and blank entries become a bare line break
            // without the prefix, so "" entries yield empty lines with no trailing spaces.
            if (code != null) {
                if (StringUtils.isNotBlank(code)) {
                    sb.append(tab);
                    sb.append(code);
                }
                sb.append(CR);
            }
        }
    }

}
