/*
 * Builds a default-value code snippet for a generated helper class. Subclasses must implement
 * process0(). process() checks the DefaultValue's type, name and content, copies them into fields,
 * then calls process0() to append source text to the inherited sb, and returns that text. Each
 * check that fails logs an error and yields "". Two helpers serve subclasses: getCommand() turns a
 * SESSION("x")-style content into a session:x command, and selectAllStorerefItem() emits a loop
 * that adds every valid stored item to the target object.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HelperGeneratorSubTask_defaultValue extends HelperGeneratorSubTask {
    /**
     * dv, target, pname, isMultiple and addNodeCondition are fixed at construction; type, dvname
     * and dvcontent stay null until process() copies them from dv, so subclass code must not read
     * them earlier.
     */
    DefaultValue dv;
    String target;
    String pname;
    String type;
    String dvname;
    String dvcontent;
    boolean isMultiple = false;
    String addNodeCondition;
    protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValue.class.getName());
    public HelperGeneratorSubTask_defaultValue(
            Project project, Model model,
            HelperGenerator hgen,
            DefaultValue dv, String target, String pname) {
        // Single-value form: isMultiple is false and there is no guard condition around the
        // generated statement.
        this(project, model, hgen, dv, target, pname, false, null);
    }
    public HelperGeneratorSubTask_defaultValue(
            Project project, Model model,
            HelperGenerator hgen,
            DefaultValue dv, String target, String pname
            , boolean isMultiple
            , String addNodeCondition) {
        super(project, model, hgen);
        this.dv = dv;
        // With no explicit target, generated code uses the model id as the name of the object it
        // assigns to.
        this.target = (target != null)? target :  model.getId();
        this.pname = pname;
        this.isMultiple = isMultiple;
        this.addNodeCondition = addNodeCondition;
    }
    /**
     * Hook that subclasses can override to return false, which makes process() accept an empty or
     * missing name.
     */
    public boolean isNullCheckName() {
        return true;
    }
    /**
     * Hook that subclasses can override to return false, which makes process() accept an empty or
     * missing content.
     */
    public boolean isNullCheckContent() {
        return true;
    }
    public String process(String basetab) {
        // basetab must be stored before process0() runs, because subclasses indent every emitted
        // line from it.
        this.basetab = basetab;
        type = dv.getType();
        dvname = dv.getName();
        dvcontent = dv.getContent();
        // Type is checked first and cannot be switched off by a hook, because it decides what kind
        // of snippet applies.
        if (type == null || type.length() == 0) {
            Object[] o = new Object[] {model.getId(), dv.makeTextDocument()};
            logger.error(rman.getValue("helper.invalid.dv.type.null", o));
            return "";
        }
        if (isNullCheckName() && (dvname == null || dvname.length() == 0)) {
            Object[] o = new Object[] {model.getId(), dv.makeTextDocument()};
            logger.error(rman.getValue("helper.invalid.dv.name.null", o));
            return "";
        }
        // "random:string" is exempt because a generated random string needs no content.
        if (isNullCheckContent() && (dvcontent == null || dvcontent.length() == 0)
                && ! "random:string".equals(type)) {
            Object[] o = new Object[] {model.getId(), dv.makeTextDocument()};
            logger.error(rman.getValue("helper.invalid.dv.content.null", o));
            return "";
        }
        // process0() appends to sb, and the whole buffer is returned as the snippet.
        process0();
        return sb.toString();
    }
    /**
     * <code>SESSION("xxx")</code>、<code>REQUEST("yyy")</code>の形式で指定された
     * 文字列を判定し、session:xxxの形式のコマンド文字列を返す。
     * @param dvcontent dv.content
     * @return session:xxxの形式のコマンド文字列
     */
    protected String getCommand(String dvcontent) {
        // Null content means no command can be found.
        if (dvcontent == null) {
            return null;
        }
        // Prefixes are tried in a fixed order and the first match wins; null means none matched.
        String cmd = getCommand0("SESSION", "session");
        if (cmd == null) {
            cmd = getCommand0("REQUEST", "request");
        }
        if (cmd == null) {
            cmd = getCommand0("ATTRIBUTE", "attribute");
        }
        if (cmd == null) {
            cmd = getCommand0("PAGEMAP", "pageMap");
        }
        if (cmd == null) {
            cmd = getCommand0("APPMAP", "appMap");
        }
        return cmd;
    }
    /**
     * Example: the content  SESSION("user")  with funcname SESSION gives "session:user".
     * SESSION(user) without quotes gives just "session", and any content not shaped like NAME(...)
     * gives null.
     */
    private String getCommand0(String funcname, String cmdprefix) {
        String cmd = null;
        String _tmp = new String(dvcontent);
        // Works on a copy normalised by StringUtil, so the outer whitespace of the stored content
        // does not affect the prefix and suffix tests.
        _tmp = StringUtil.removePreAndPostWhitespaceWithoutInside(_tmp);
        funcname += "(";
        if (_tmp.startsWith(funcname) && _tmp.endsWith(")")) {
            _tmp = _tmp.substring(funcname.length(), _tmp.length() - 1);
            _tmp = StringUtil.removePreAndPostWhitespaceWithoutInside(_tmp);
            cmd = cmdprefix;
            // The name is added only when the argument is wrapped in double quotes, and the quotes
            // themselves are dropped.
            if (_tmp.startsWith("\"") && _tmp.endsWith("\"")) {
                String name = _tmp.substring(1, _tmp.length() - 1);
                cmd += ":" + name;
            }
        }
        return cmd;
    }
    /**
     * Emits code that fetches every item of mitem's class from the presentation model's helper,
     * skips items whose getInvalid() is true, and passes each remaining item to the adder for
     * dvname on target. dvname is read, so this must be called only after process() has set it,
     * for example from process0().
     */
    protected void selectAllStorerefItem(Modelitem mitem, String tab, StringBuilder sb) {
        boolean useCompositeKeyInCheckbox = false;
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        Model rmodel = (relation != null)? (Model)relation.getIdrefAsIRNode() : null;
        PrimaryKey[] r_pkeys = (rmodel != null)? AppSchemaUtil.getPrimaryKey(rmodel) : null;
        // A related model with more than one primary key cannot be identified by getId() alone, so
        // a key object is built for each item instead.
        if (r_pkeys != null && r_pkeys.length > 1) {
            useCompositeKeyInCheckbox = true;
        }
        String packagename = AppSchemaUtil.getPackagename(this.model, project);
        Model pmodel = AppSchemaUtil.getPresentationModel(project, this.model);
        String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);
        String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
        // Example: if the child part of the item name is "dept", the generated variables are
        // "_dept", "_dept_ary" and "_dept_code".
        String mitem_varname = "_" + AppSchemaUtil.getChildPart(mitem.getName());
        String mitem_varname_ary = mitem_varname + "_ary";
        String s_varname = mitem_varname + "_code";
        String method = JavaSourceGenerator.adderMethod(dvname);
        sb.append(tab);
            sb.append(ppackagename);
            sb.append(mitem_classname).append("[] ");
            sb.append(mitem_varname_ary).append(" =");
            sb.append(CR);
            sb.append("    " + tab);
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
            sb.append(".get").append(mitem_classname).append("_all(p);");
            sb.append(CR);
        sb.append(tab);
            sb.append("if (").append(mitem_varname_ary).append(" != null) {");
            sb.append(CR);
        sb.append("    " + tab);
        sb.append("for (").append(ppackagename)
                .append(mitem_classname).append(" ").append(mitem_varname);
            sb.append(" : ").append(mitem_varname_ary).append(") {");
            sb.append(CR);
        sb.append("        " + tab);
        sb.append("if (!").append(mitem_varname).append(".getInvalid()) {");
            sb.append(CR);
        if (useCompositeKeyInCheckbox) {
            sb.append("            " + tab);
            // The key object's class is qualified with the model's own package, while the loop
            // variable uses the presentation model's package.
            sb.append(packagename + mitem_classname);
            sb.append(" ");
            sb.append(s_varname);
            sb.append(" =");
            sb.append(CR);
            sb.append("                " + tab);
            sb.append("new ");
            sb.append(packagename + mitem_classname);
            sb.append("();");
            sb.append(CR);
            for (int i = 0; i < r_pkeys.length; i++) {
                String setter = JavaSourceGenerator.setterMethod(r_pkeys[i].getName());
                String getter = null;
                // The first key is taken from the item's "id" getter; each later key comes from
                // the getter for its name plus "_jshpkey".
                if (i == 0) {
                    getter = JavaSourceGenerator.getterFullMethod("id");
                } else {
                    getter = JavaSourceGenerator.getterFullMethod(r_pkeys[i].getName() + "_jshpkey");
                }
                sb.append("            " + tab);
                sb.append(s_varname);
                sb.append(".");
                sb.append(setter);
                sb.append("(");
                sb.append(mitem_varname + getter);
                sb.append(");");
                sb.append(CR);
            }
        }
        sb.append("            " + tab);
        sb.append(target);
        sb.append(".");
        sb.append(method);
        // Single key: the item id is passed directly. Composite key: the key object built above is
        // passed.
        if (! useCompositeKeyInCheckbox) {
            sb.append("(").append(mitem_varname).append(".getId());");
        } else {
            sb.append("(").append(s_varname).append(");");
        }
        sb.append(CR);
        // Closes the validity check, the for loop and the null check, in that order, at matching
        // indents.
        sb.append("        " + tab).append("}").append(CR);
        sb.append("    " + tab).append("}").append(CR);
        sb.append(tab).append("}").append(CR);
    }
}
