/*
 * Generates the Java source text of a toCsvDataHeaderModelitem method, which returns header labels
 * for a single item chosen at run time by its modelitemname argument. process follows the same
 * steps as the main header generator but adds modelitemname as the first parameter. The overrides
 * narrow the inherited per-item generation to multiple items, container elements and primary keys.
 * Some patterns are replaced by a single call to a shared toCsvDataHeaderModelitem* helper.
 * Container loops become if-branches keyed on modelitemname, and gOutput wraps multiple items the
 * same way. isPrimaryKey reads the smodel field, so process must set that field before process0
 * runs.
 */
package jp.dravovio.jfc.gen;

import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * IRMからCSVのヘッダー見出しを生成する処理を記述するインターフェイス「ITransaction」のメソッド「toCsvDataHeaderModelitem」の実装を生成するクラスです。
 * Modelとmodelitemを指定して、ヘッダー見出しのみを返します。
 */
public class HelperGenerator_toCsvDataHeaderModelitem extends HelperGenerator_toCsvDataHeader {

    protected Logger logger = LogManager.getLogger(HelperGenerator_toCsvDataHeaderModelitem.class.getName());

    /**
     * コンストラクタ
     * @param project プロジェクトルートノード
     * @param model 処理対象のmodelノード
     */
    public HelperGenerator_toCsvDataHeaderModelitem(Project project, Model model) {
        super(project, model);
    }

    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        TabManager tm = new TabManager(4);
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        // If the idref does not resolve to a Model, the error is logged and an empty string is
        // returned.
        IRNode node = model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            Object[] o = {model.getId(), model.getIdref()};
            logger.error(rman.getValue("value.null.smodel", o));
            return sb.toString();
        }

        // This assigns the inherited smodel field, which isPrimaryKey reads later.
        smodel = (Model) node;
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);

        // Five entries are needed because modelitemname comes first, ahead of the four parameters
        // shared with the main header method.
        String[] msg_param = new String[5];
        msg_param[0] = "modelitemname modelitem name";
        msg_param[1] = sid + " " + sclassname;
        msg_param[2] = "p ActionParameter";
        msg_param[3] = "getallmodelitem boolean";
        msg_param[4] = "targetitems targetitems";

        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.toCsvDataHeader"), msg_param, null));
        sb.append(tm.toString());
        sb.append("@Override").append(CR).append(tm.toString());
        sb.append("public String[] toCsvDataHeaderModelitem(");
        sb.append("String modelitemname, ");
        sb.append(sclassname).append(" ").append(sid).append(", ");
        sb.append("ActionParameter p, boolean getallmodelitem, Collection<String> targetitems) {").append(CR);

        // Body lines go one level deeper. The -4 before the closing brace undoes this.
        tm.addSpaceCount(4);

        // ラベル用Map生成
        labels = AppSchemaUtil.createCsvHeaderMap(smodel, model);

        process0(id, classname, sid, sclassname, smodel, sb, tm);

        tm.addSpaceCount(-4);
        sb.append(tm.toString());
        sb.append("}").append(CR).append(CR);
        return sb.toString();
    }

    @Override
    protected void process0_modelitem(String id, String classname, String sid, String sclassname, Model smodel, String name, Modelitem mitem, TabManager tm, StringBuilder sb) {
        // An item passes only if it is multiple or a primary key. Any other item produces no code,
        // so the generated method contains no branch for it.
        if (mitem.getMultiple() != true && isPrimaryKey(mitem) != true) {
            // 多重項目と主キー以外は処理を行わない
            return;
        }
        super.process0_modelitem(id, classname, sid, sclassname, smodel, name, mitem, tm, sb);
    }

    @Override
    protected ProcessType process_all(String id, String classname, String sid, String sclassname, Model smodel, Modelitem mitem, Modelitem pitem, StringBuilder sb, TabManager tm) {
        // Besides multiple items and primary keys, container elements also pass here. A container
        // element is one whose id matches the inherited isContainerElement check.
        boolean isContainerElement = isContainerElement(id);
        if (mitem.getMultiple() != true && isContainerElement != true && isPrimaryKey(mitem) != true) {
            // 多重要素以外の場合、処理を行わない
            return ProcessType.None;
        }
        return super.process_all(id, classname, sid, sclassname, smodel, mitem, pitem, sb, tm);
    }

    @Override
    protected boolean changeToUseFramework(ProcessType p_pattern, String id, String sid, Model smodel, Modelitem mitem, Modelitem pitem, TabManager tm, StringBuilder orig_sb) {
        // Returning true means the pattern was replaced by a single helper call appended to
        // orig_sb. Returning false leaves the pattern to the caller's own generation.
        if (p_pattern == ProcessType.Normal) {
            StringBuilder nsb = new StringBuilder();
            // Indentation is lowered by four before the call line is written and is not restored
            // in this method.
            tm.addSpaceCount(-4);
            nsb.append(tm.toString());
            nsb.append("toCsvDataHeaderModelitemNormal(");
            nsb.append(sid).append(", ");
            nsb.append("\"").append(smodel.getId()).append("\", ");
            // Only the child part of pitem's name is passed, whereas the container variant below
            // passes the full name.
            nsb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
            nsb.append("list, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
            orig_sb.append(nsb.toString());
            return true;
        }
        else if (p_pattern == ProcessType.Normal_Multiple) {
            StringBuilder nsb = new StringBuilder();
            tm.addSpaceCount(-4);
            nsb.append(tm.toString());
            nsb.append("toCsvDataHeaderModelitemMultiple(");
            nsb.append(sid).append(", ");
            nsb.append("\"").append(smodel.getId()).append("\", ");
            // The multiple helper also receives the generated method's modelitemname argument, so
            // it can tell whether this item was requested.
            nsb.append("modelitemname, ");
            nsb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
            nsb.append("list, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
            orig_sb.append(nsb.toString());
            return true;
        }
        return false;
    }

    @Override
    protected boolean changeToUseFrameworkContainer(ProcessType p_pattern, String id, String sid, Model smodel, Modelitem mitem, Modelitem pitem, TabManager tm, StringBuilder orig_sb) {
        if (p_pattern == ProcessType.Normal) {
            StringBuilder nsb = new StringBuilder();
            // As in the non-container case, indentation drops by four and is not restored in this
            // method.
            tm.addSpaceCount(-4);
            nsb.append(tm.toString());
            nsb.append("toCsvDataHeaderModelitemContainer(");
            nsb.append(sid).append(", ");
            nsb.append("\"").append(smodel.getId()).append("\", ");
            nsb.append("\"").append(pitem.getName()).append("\", ");
            nsb.append("list, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
            orig_sb.append(nsb.toString());
            return true;
        }
        else if (p_pattern == ProcessType.RefCheckMultiColumn) {
            StringBuilder nsb = new StringBuilder();
            tm.addSpaceCount(-4);
            nsb.append(tm.toString());
            // The checkbox variant also passes the class of the related item as a class literal,
            // placed before the shared trailing arguments.
            nsb.append("toCsvDataHeaderModelitemContainerCheckbox(");
            nsb.append(sid).append(", ");
            nsb.append("\"").append(smodel.getId()).append("\", ");
            nsb.append("\"").append(pitem.getName()).append("\", ");
            
            String tpackagename = AppSchemaUtil.getPackagename(model, project);
            // When the relation points at a composite-key model, the package name is written
            // directly in front of the class name.
            if (AppSchemaUtil.isCompositeKeyModelInRelationIdref(mitem)) {
                nsb.append(tpackagename);
            }
            nsb.append(AppSchemaUtil.getModelitemClassname(pitem)).append(".class, ");

            nsb.append("list, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
            orig_sb.append(nsb.toString());
            return true;
        }
        return false;
    }

    @Override
    protected void process0_container_beginloop(Model smodel, Modelitem parent_pmitem, String _parentname, String id, String name, String basetab, StringBuilder sb) {
        // The item is looked up in the model field, not in the smodel argument.
        Modelitem pmitem = AppSchemaUtil.getModelitem(name, model);
        sb.append(basetab).append("if (");

        // When this container is not marked for CSV output, the branch also requires the
        // getallmodelitem container condition. For name addr with csvOutput true, the output is if
        // (modelitemname.equals("addr")) {.
        if (pmitem.getCsvOutput() != true) {
            sb.append(outputGetallmodelitemContainerCode(parent_pmitem.getName())).append(" && ");
        }

        sb.append("modelitemname.equals(\"" + name + "\")) {").append(CR);
        // This declares a builder inside the branch. Each container element's gOutput reassigns
        // it.
        sb.append(basetab + "    ").append("StringBuilder sb;").append(CR);
    }

    @Override
    protected void process0_container_endloop(Model smodel, String name, Set<Modelitem> set, String basetab, StringBuilder sb) {
        // Closes the if-branch opened in process0_container_beginloop.
        sb.append(basetab).append("}").append(CR);
    }

    @Override
    protected boolean gOutput(boolean isContainerElement, Modelitem mitem, String rkey, String append, String basetab, StringBuilder sb, boolean isOutputRownum) {
        // A container element's label is built as the parent's label, then a slash, then the
        // element's own label. The parent key comes from labels via the parent part of the item
        // name.
        if (isContainerElement) {
            String pname = AppSchemaUtil.getParentPart(mitem.getName());
            String plabel = labels.get(pname);
            String prkey = appendResource(pname, plabel);
            sb.append(basetab).append("sb = new StringBuilder();").append(CR);
            sb.append(basetab).append("sb.append(JFCUtils.getRValue(\"" + prkey + "\", p.locale));").append(CR);
            sb.append(basetab).append("sb.append(\"/\");").append(CR);
            sb.append(basetab).append("sb.append(JFCUtils.getRValue(\"" + rkey + "\", p.locale));").append(CR);
            if (append != null && append.length() > 0) {
                sb.append(basetab).append("sb.append(" + append + ");").append(CR);
            }
            sb.append(basetab).append("list.add(sb.toString());").append(CR);
        }
        else {
            if (mitem.getMultiple()) {
                // A multiple item's lines are emitted only when modelitemname equals the item
                // name. The common multiple-count header is added first, then the item's own
                // label. For item tel with key k.tel and no append, the generated branch adds the
                // count header and then JFCUtils.getRValue("k.tel", p.locale).
                sb.append(basetab).append("if (modelitemname.equals(\"" + mitem.getName() + "\")) {").append(CR);
                sb.append(basetab + "    ").append("list.add(JFCUtils.getRValue(\"__jfc_common.csvHeader.multiple_count\", p.locale));").append(CR);
                sb.append(basetab + "    ");
            }
            else {
                sb.append(basetab);
            }
            sb.append("list.add(JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
            if (append != null && append.length() > 0) {
                // The append expression goes on its own line and is concatenated to the label
                // inside the same list.add call.
                sb.append(CR).append(basetab + "    ").append("+(" + append + ")");
            }
            sb.append(");").append(CR);
            if (mitem.getMultiple()) {
                sb.append(basetab).append("}").append(CR);
            }
        }
        // Returns true only when a non-empty append expression was written.
        if (append != null && append.length() > 0) return true;
        return false;
    }

    @Override
    protected void outputRownum(Modelitem mitem, String basetab, StringBuilder sb, String rownum) {
    }

    private boolean isPrimaryKey(Modelitem mitem) {
        return AppSchemaUtil.isPrimaryKey(smodel, mitem.getName());
    }
    @Override
    protected ProcessType process_normal_multiple(String id, Modelitem mitem, Modelitem pitem, StringBuilder sb, String basetab) {
        // An id ending in [k] marks a container element. For example, items[k] gives true and
        // items gives false.
        boolean isContainerElement = id != null && id.endsWith("[k]");
        gOutput(isContainerElement, mitem, basetab, sb);
        return ProcessType.Normal_Multiple;
    }
    @Override
    protected String outputCallGetCsvTargetItem() {
        return null;
    }
}
