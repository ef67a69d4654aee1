/*
 * Decides whether a link may point at an update or delete action on the current presentation's
 * data, and if so generates JSP that checks the action's implicit username and jgroupid
 * conditions. process resolves the link's forward to an Action, checks it with checkIdref, and
 * keeps only the implicit conditions. It then walks the condition list and groups recursively.
 * Output goes two ways: the returned string holds c:set blocks (and optional map-gathering loops)
 * that define page variables condition1, condition2 and so on, while ifsentence collects the
 * matching c:if test, read back through getIfsentence. condition_count, ignoreOperator and
 * ifsentence are never reset, so a second process call continues the numbering and appends to the
 * same buffer.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IConditiongroupChoice;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspComponent_link_implicit implements ISourceVariable {
    protected Logger logger = LogManager.getLogger(JspComponent_link_implicit.class.getName());
    protected ResourceManager rman =
        ResourceManagerFactory.getInstance(
            "jp.dravovio.jfc.gen.appschema");

    private Project project;
    private Link link;
    private String idref;
    /**
     * Assigned in process before any condition code is generated. gImplicitCheckCode_username
     * reads its idref node, so it must be set first.
     */
    private Action linkedAction;
    
    // Condition の変数名の連番
    int condition_count = 1;
    /**
     * Only set when a condition's values are gathered into a map, i.e. a container item or a
     * checkbox relation.
     */
    String mapVariableName = null;
    /**
     * Holds the c:if opening tag. Conditions add their operator and variable name to it as they
     * succeed.
     */
    StringBuilder ifsentence = null;
    
    // 最初のIndexでは AND/OR演算子を無視する
    boolean ignoreOperator = true;
    
    /**
     * Takes idref, the id of the presentation whose data the link shows, and compares it against
     * the linked action's data in checkIdref.
     */
    public JspComponent_link_implicit(
            Link link, 
            String idref, 
            Project project){
        this.link = link;
        this.idref = idref;
        this.project = project;
        ifsentence = new StringBuilder();
    }
    
    public String process(){
        return process("");
    }

    public String process(String basetab){
        StringBuilder sb = new StringBuilder();
        String forward = link.getForward();
        // A null result means no check code is produced. "" (below) means the link must produce no
        // output at all.
        if (forward == null || forward.length() == 0) { return null; }
        // Forwards to static pages or JSPs do not name an action.
        if ( forward.endsWith(".html") || forward.endsWith(".htm") || forward.endsWith(".jsp") ) { return null; }

        // The forward may name a presentation whose idref is the action. Otherwise the forward
        // itself is looked up as an action id.
        Presentation presentation =
        AppSchemaUtil.getPresentationFromForward(project, forward);

        Action action = null;
        if (presentation != null) {
            IRNode node = presentation.getIdrefAsIRNode();
            if (node == null) { return null; }
            if (!(node instanceof Action)) { return null; }
            action = (Action)node;
        } else {
            action = AppSchemaUtil.getAction(project, forward);
        }

        // update, delete Action の idref が異なれば link しない
        // update Action の idref は datalist の type が presentation のものを調べる
        // delete Action の idref は modelref を保持している Model と同じ Model Element かを調べる
        if(!checkIdref(action)) {
            // "" を返すと何も出力しない
            return "";
        }

        this.linkedAction = action;

        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        Conditionlist remade_clist =
            AppSchemaUtil.remakeConditionlistImplicitOnly(conditionlist);
        // null means the action has no implicit conditions to check.
        if (remade_clist == null) { return null; }

        String checkCode = gImplicitCheckCode_conditionlist(remade_clist, basetab);
        if (checkCode == null || checkCode.length() == 0) { return null; }

        sb.append(checkCode);
        return sb.toString();
    }

    /**
     * Opens the c:if test and handles the top level of the list. Conditions and groups append to
     * ifsentence in document order. For [A(and), group(or)[B(and), C(or)]] the test becomes ${
     * condition1 || ( condition2 || condition3)}: the operator of the first item, and of the first
     * item inside each group, is dropped.
     */
    protected String gImplicitCheckCode_conditionlist(Conditionlist conditionlist, String basetab) {
        StringBuilder sb = new StringBuilder();
        IConditionlistChoice[] icc = conditionlist.getContent();
        if (icc == null){ return null; }
        
        // <c:if test="${ condition1 && condition2 }"> を組み立てる
        ifsentence.append(basetab);
        ifsentence.append("<c:if test=\"${");

        for (int i = 0; i < icc.length; i++){
            if (icc[i] instanceof Conditiongroup ){
                Conditiongroup subgroup = (Conditiongroup)icc[i];
                // The group's own operator joins it to what came before. ignoreOperator is reset
                // after " (" so the group's first member gets no leading operator.
                ifsentence.append(convertJavaOperator(subgroup.getOperator()));
                ifsentence.append(" (");
                ignoreOperator = true;
                sb.append(gImplicitCheckCode_conditiongroup(subgroup, basetab));
                ifsentence.append(")");
            } else if (icc[i] instanceof Condition ){
                Condition condition = (Condition)icc[i];
                String code = gImplicitCheckCode_condition(condition, basetab);
                // A condition that yields no code (unknown type, or rejected in
                // gImplicitCheckCode_username) still takes its operator, followed by a literal
                // true. This keeps the expression well-formed and makes the condition pass.
                if (code == null 
                        || code.length() <= 0) {
                    logger.warn(condition);
                    ifsentence.append(convertJavaOperator(condition.getOperator()));
                    ifsentence.append(" true");
                } else {
                    sb.append(code);
                }
            }
        }
        
        ifsentence.append("}\">");
        
        return sb.toString();
    }

    /**
     * Same walk as the list level, applied recursively to nested groups, sharing the same
     * ifsentence and counter.
     */
    protected String gImplicitCheckCode_conditiongroup(Conditiongroup conditiongroup, String basetab) {
        StringBuilder sb = new StringBuilder();
        // グループ内の条件を if 文につなげていく

        IConditiongroupChoice[] icc = conditiongroup.getContent();
        
        if ( icc != null ){
            for (int i = 0; i < icc.length; i++){
                if (icc[i] instanceof Conditiongroup ){
                    Conditiongroup subgroup = (Conditiongroup)icc[i];
                    ifsentence.append(convertJavaOperator(subgroup.getOperator()));
                    ifsentence.append(" (");
                    ignoreOperator = true;
                    sb.append(gImplicitCheckCode_conditiongroup(subgroup, basetab));
                    ifsentence.append(")");
                } else if (icc[i] instanceof Condition ){
                    Condition condition = (Condition)icc[i];
                    String code = gImplicitCheckCode_condition(condition, basetab);
                    if (code == null 
                            || code.length() <= 0) {
                        logger.warn(condition);
                        ifsentence.append(convertJavaOperator(condition.getOperator()));
                        ifsentence.append(" true");
                    } else {
                        sb.append(code);
                    }
                }
            }
        }
        return sb.toString();
    }
    
    protected String gImplicitCheckCode_condition(Condition condition, String basetab){
        StringBuilder sb = new StringBuilder();

        // type に応じたチェックコードを生成する
        String type = condition.getType();
        // Types other than username and jgroupid return "", which the callers turn into a true
        // placeholder.
        if ("username".equals(type)) {
            sb.append(gImplicitCheckCode_username(condition, basetab));
        } else 
        if ("jgroupid".equals(type)) {
            sb.append(gImplicitCheckCode_jgroupid(condition, basetab));
        }
        return sb.toString();
    }

    protected String gImplicitCheckCode_username(Condition condition, String basetab) {
        return gImplicitCheckCode_username(condition, basetab, false);
    }
    
    /**
     * checkJgroupid selects between the checkUsername and checkJgroupid tags, the owner and group
     * attributes, and the type rule applied to the item. On any rejection it returns "" without
     * touching ifsentence.
     */
    protected String gImplicitCheckCode_username(Condition condition, String basetab, boolean checkJgroupid) {
        StringBuilder sb = new StringBuilder();

        // condition1 , condition2, ...
        String conditionVariableName = "condition" + condition_count;
        // The counter moves before any early return, so a rejected condition still uses up a
        // number, and the next one skips it (condition1, then condition3).
        condition_count++;
        
        // modelelement としては Class = Model でないとならない
        IRNode node = this.linkedAction.getIdrefAsIRNode();
        // The linked action's idref must resolve to a Model, in which the condition's name is
        // looked up as a Modelitem.
        if (!(node instanceof Model)) { return ""; }

        boolean isStoreref = false;
        boolean isCheckbox = false;

        Model smodel = (Model)node;
        // smodel と condition.name(modelitem.name) から Modelitem を探す
        Modelitem mitem = AppSchemaUtil.getModelitem(condition.getName(), smodel);
        if (mitem == null) { return ""; } // 途中のItemが有効でない場合にはあきらめる
        // Reference items are read as [0].id instead of .content in the generated EL.
        if ("masterref".equals(mitem.getType())
                || "storeref".equals(mitem.getType())) {
            isStoreref = true;
        }

        // チェック対象の owner/group の型を取得する
        String type = 
            AppSchemaUtil.getModelitemType(
                    this.project,
                    smodel.getId(), // 探索ベース
                    mitem ,
                    "roleid");

        // username の場合、type は string でないとならない
        // jgroupid の場合、type は int あるいはint[] でないとならない
        if ((!checkJgroupid && !"string".equals(type))
                || (checkJgroupid && (!"int".equals(type) && !"int[]".equals(type)))) {
            
            // Reached when the resolved type does not fit: username needs "string", jgroupid needs
            // "int" or "int[]". The message arguments are the action id, condition name, model id
            // and the type found.
            Object[] o = {
                    this.linkedAction.getId(),
                    condition.getName(),
                    smodel.getId(),
                    type
            };
            
            if (checkJgroupid) {
                logger.error(rman.getValue("jsp.illegal.link.action.implicit.jgroupid", o));
            } else {
                logger.error(rman.getValue("jsp.illegal.link.action.implicit.username", o));
            }
            
            return "";
        }

        // 関連先の Modelitem が check 関連であれば checkbox として扱う
        if (AppSchemaUtil.isCheckRelation(
                AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                        this.project,
                        smodel.getId(), // 探索ベース
                        mitem ))) {
            // A check-type related item can carry several values, so it goes through the map path
            // below even outside a container.
            isCheckbox = true;
        }

        // name に "/" を含む場合は Container 内の項目
        boolean innerContainer = false;
        
        String name = condition.getName();
        int index = name.indexOf("/");

        // For "members/user", index is 7, parentName becomes "members" and name becomes "user". A
        // leading "/" (index 0) is not treated as a container.
        if (index > 0
                || isCheckbox) { 
            if (index > 0) { innerContainer = true; }

            // The error is only logged; generation goes on with the container path.
            if (innerContainer && isCheckbox) { 
                // Container 内の checkbox は未対応
                logger.error("No support, checkbox");
                logger.error(condition);
            }
            
            String parentName = name;
            if (innerContainer) {
                parentName = name.substring(0, index);
                name = name.substring(index+1);
            }
            // Named from the forward, so forward "editItem" gives the page attribute
            // "map_editItem".
            this.mapVariableName = "map_" + link.getForward();
            // 値を Map に集める
            sb.append(basetab);
            sb.append("<% ");
            sb.append("pageContext.setAttribute(");
            sb.append("\"");
            sb.append("map_" + link.getForward());
            sb.append("\"");
            sb.append(", ");
            sb.append("new java.util.HashMap()");
            sb.append("); %>");
            sb.append(CR);
            sb.append(basetab);
            // Iterates over idref.parentName. For a checkbox outside a container, parentName is
            // the whole name and each element's id is used.
            sb.append("<c:forEach var=\"tmp_item\" items=\"${");
            sb.append(this.idref);
            sb.append(".");
            sb.append(SourceGenerator.convertELProperty(parentName));
            sb.append("}\">");
            sb.append(CR);
            sb.append(basetab + "  ");
            // Key and value are the same. Only the keys are used later, so duplicate values
            // collapse into one entry.
            sb.append("<c:set target=\"${" + this.mapVariableName  + "}\"");
            sb.append(CR);
            sb.append(basetab + "         ");
            sb.append("property=\"${tmp_item.");
            if (innerContainer){
                sb.append(SourceGenerator.convertELProperty(name));
                if (isStoreref) {
                    // storeref の場合
                    sb.append("[0].id");
                } else {
                    sb.append(".content");
                }
            } else {
                // キーを取得する
                sb.append("id");
            }
            sb.append("}\"");
            sb.append(CR);
            sb.append(basetab + "         ");
            sb.append("value=\"${tmp_item.");
            if (innerContainer){
                sb.append(SourceGenerator.convertELProperty(name));
                if (isStoreref) {
                    // storeref の場合
                    sb.append("[0].id");
                } else {
                    sb.append(".content");
                }
            } else {
                sb.append("id");
            }
            sb.append("}\"/>");
            sb.append(CR);

            sb.append(basetab);
            sb.append("</c:forEach>");
            sb.append(CR);
        }

        // use c:tag
        sb.append(basetab);
        // The c:set body captures the check tag's output into the page-scoped conditionN variable
        // that the c:if test refers to.
        sb.append("<c:set var=\"");
        sb.append(conditionVariableName);
        sb.append("\"");
        sb.append(" scope=\"page\">");
        sb.append(CR);

        sb.append(basetab + "  ");
        
        if (!checkJgroupid) {
            sb.append("<jfc:checkUsername ");
        } else {
            sb.append("<jfc:checkJgroupid ");
        }
        
        // exceptPermaction は exceptPermname がある場合のみ出力する
        if (condition.getExceptPermname() != null){
            sb.append("exceptPermname=");
            sb.append("\"");
            sb.append(condition.getExceptPermname());
            sb.append("\"");
            sb.append(CR);
            sb.append(basetab + "                     ");

            if (condition.getExceptPermaction() != null){
                sb.append("exceptPermaction=");
                sb.append("\"");
                sb.append(condition.getExceptPermaction());
                sb.append("\"");
                sb.append(CR);
                sb.append(basetab + "                     ");
            }
        }

        // Modelitem の GroupDataType が group の場合はサブグループも対象にする
        if (checkJgroupid 
                && "group".equals(mitem.getGroupDataType())) {
            // Written only for jgroupid checks on items whose group data type is "group".
            sb.append("subGroup=\"true\"");
            sb.append(CR);
            sb.append(basetab + "                     ");
        }

        if (innerContainer 
                || isCheckbox){ 
            // Map に集めた値を配列で渡す
            if (!checkJgroupid) {
                sb.append("owners");
            } else {
                sb.append("groups");
            }
            
            sb.append("=");
            sb.append("\"");

            // A scriptlet expression passes the map's keys as a String[] to the plural owners or
            // groups attribute.
            sb.append("<%= (String[])");

            sb.append("((java.util.Map)pageContext.getAttribute(\"");
            sb.append(this.mapVariableName);
            sb.append("\")).keySet().toArray(new String[0]) %>");

            sb.append("\"");
        } else {
            if (!checkJgroupid) {
                sb.append("owner");
            } else {
                sb.append("group");
            }            
            sb.append("=");
            sb.append("\"");
            // The single-value case reads the item straight off idref with the same storeref or
            // .content rule.
            sb.append("${"+ this.idref + ".");
            sb.append(SourceGenerator.convertELProperty(condition.getName()));
            
            if (isStoreref) {
                // storeref の場合
                sb.append("[0].id");
            } else {
                sb.append(".content"); 
            }
            sb.append("}");
            sb.append("\"");
        }

        sb.append("/>");
        sb.append(CR);        
        sb.append(basetab);
        sb.append("</c:set>");
        sb.append(CR);
        
        sb.append(CR);

        // The variable is only added to the test once its c:set block has been generated.
        ifsentence.append(
                convertJavaOperator(condition.getOperator()));
        ifsentence.append(" " + conditionVariableName);        
        
        return sb.toString();
    }
    
    protected String gImplicitCheckCode_jgroupid(Condition condition, String basetab) {
        return gImplicitCheckCode_username(condition, basetab, true);
    }
    
    /**
     * Meant to be read after process, once the whole condition list has been walked.
     */
    protected String getIfsentence(){
        return this.ifsentence.toString();
    }
    
    protected String convertJavaOperator(String operator){
        // The first call after ignoreOperator is set returns "" and clears the flag. Later calls
        // give " ||" for "or" in any case, and " &&" for anything else, including null.
        if (ignoreOperator) {
            ignoreOperator = false;
            return "";
        } else if ("or".equalsIgnoreCase(operator)) {
            return " ||";
        } else {
            // and, default
            return " &&";
        }
    }

    // link 先の Action が idref に対する変更/削除 Action かどうかを調べる
    protected boolean checkIdref(Action action) {
        // Only update and delete actions can pass. A null action or any other type fails, and
        // process then returns "".
        if (action == null) { return false; }
        if ("update".equals(action.getType())) {
            return checkIdref_updateAction(action);
        } else if ("delete".equals(action.getType())) {
            return checkIdref_deleteAction(action);
        } else {
            // update, delete 以外の Action は対象外
            return false;
        }
    }

    /**
     * Passes when the action's datalist has a dataitem of type presentation whose idref equals
     * this.idref.
     */
    protected boolean checkIdref_updateAction(Action action) {
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) { return false; }
        // dataitem 内に idref と同じ presentation があるかをチェックする
        Dataitem[] dataitem_array = datalist.getDataitem();
        for (int i = 0; i < dataitem_array.length; i++){
            if ("presentation".equals(dataitem_array[i].getType())
                    && idref.equals(dataitem_array[i].getIdref())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes when Model idref points to a Model whose id equals the action's idref. For example,
     * Model "P" refers to Model "S", and an action with idref "S" passes.
     */
    protected boolean checkIdref_deleteAction(Action action) {
        // idref の Model を取得する
        Model pmodel = AppSchemaUtil.getModel(this.project, idref);

        // その参照先が Model Element かどうかを調べる 
        if (pmodel == null
                || !(pmodel.getIdrefAsIRNode() instanceof Model)) { return false; }
        Model smodel = (Model)pmodel.getIdrefAsIRNode();
        // model element が action の idref と同じかどうかを調べる
        if (smodel.getId().equals(action.getIdref())) { return true; }
        return false;
    }
}
