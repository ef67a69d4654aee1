package jp.dravovio.jfc.gen;
import java.util.Iterator;
import java.util.Set;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Externalcommand;
import jp.dravovio.jfc.gen.appschema.Externalcommandparam;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IUsermethodChoice;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.jfc.gen.appschema.Usermethod;
import jp.dravovio.jfc.gen.appschema.UsermethodDataitem;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

public abstract class ControllerGenerator2 extends JavaSourceGenerator implements
    IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor {

    /**
     * このプロセスのアクション。
     */
    protected Action action;
    
    /**
     * 処理Bean生成器
     */
    protected ProcessBeanGenerator pgen;
    
    /** このプロセスの presentation の数 */
    protected int numOfPresentation;
    
    /**
     * フックメソッド通知に関する StringBuilder。
     */
    protected StringBuilder hsb;
    
    /**
     * 画面メッセージリスナーセット。
     */
    protected Set<String> screenMessageListenerSet;

    /** 元画面メソッドのセット */
    protected Set<Usermethod> originalMethodSet;

    protected String modelId;

    /**
     * getScreenMessageListener メソッドを生成する。
     */
    protected String gScreenMessageListener() {
        // An empty set emits nothing, because the loop below would otherwise leave a bare "return
        // ;" in the generated method.
        if (screenMessageListenerSet.size() == 0) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        String[] msg_param = { "p ActionParameter" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.getScreenMessageListener"),
            msg_param, "ScreenMessageListener[]"));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public ScreenMessageListener[] ");
        sb.append("getScreenMessageListener(").append(CR);
        sb.append("        ").append("ActionParameter p)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("ScreenMessageListener[] listeners = ");
        sb.append("super.getScreenMessageListener(p);").append(CR);
        sb.append(CR);
        sb.append("        ").append("return ");
        
        // Each class wraps the call built so far, so the last class in set iteration order becomes
        // the outermost call. With classes A and B:
        // addScreenMessageListener(addScreenMessageListener(listeners, new A(), p), new B(), p).
        String[] classnames = screenMessageListenerSet.toArray(new String[0]);
        int length = classnames.length;
        StringBuilder sb0 = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb0.insert(0, "addScreenMessageListener(");
            // Only the innermost call receives the listeners from the superclass, as its first
            // argument.
            if (i == 0) {
                sb0.append("listeners");
            }
            sb0.append(", ").append("new ").append(classnames[i]).append("(), p)");
        }
        sb.append(sb0.toString());
        sb.append(";").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 元画面処理固有のメソッド。
     */
    protected String gOriginalMethod() {
        // With no original methods, nothing is generated and the result is an empty string.
        if (originalMethodSet.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Iterator<Usermethod> it = originalMethodSet.iterator();
        while (it.hasNext()) {
            Usermethod usermethod = it.next();
            gOriginalMethod(sb, usermethod);
        }

        return sb.toString();
    }

    /**
     * usermethod に従う元画面処理固有のメソッド do_original_&lt;<i>usermethod の name</i>&gt; を生成する。
     * usermethod の content ごとにフックと処理（処理Bean呼び出し、メール送信、
     * データ項目操作、外部コマンド呼び出し）を出力し、forward の指定があれば
     * その遷移先へ、なければ forward（show の場合は do_show(p)）を返すコードを生成する。
     */
    private void gOriginalMethod(StringBuilder sb, Usermethod usermethod) {
        // Generates one do_original_<name> method per usermethod. The show generator starts
        // forward from do_show(p), and every other generator starts it as null.
        String[] msg_param = { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        String _name = "do_original_" + usermethod.getName();

        sb.append(CommentGenerator.gComment("", msg_param, "String"));
        sb.append("    ").append("public String ").append(_name);
        sb.append("(" + getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ").append("throws ");
        int i;
        // Joins the exceptions with ", " and writes the last one without a separator, so
        // msg_exception must hold at least one entry.
        for (i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]).append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ");
        if (this instanceof ControllerGenerator2_show) {
            sb.append("String forward = do_show(p);");
        } else {
            sb.append("String forward = null;");
        }
        sb.append(CR);
        sb.append(CR);

        // empty before_process hook module
        sb.append(gHook(_name, "before_process", "        ", hsb));

        // process usermethod content.
        IUsermethodChoice[] iuc = usermethod.getContent();
        // Hook names come from the content index (before0/after0, before1/after1, ...), so
        // reordering the content changes which hook wraps which step.
        if (iuc != null) {
            for (int j = 0; j < iuc.length; j++) {
                // empty before%d hook module
                sb.append(gHook(_name, "before" + j, "        ", hsb));

                // genetate code for usermethod content
                gOriginalMethodUsermethod(sb, _name, iuc[j]);
                
                // empty after%d hook module
                sb.append(gHook(_name, "after" + j, "        ", hsb));
            }
        }
        
        // empty after_process hook module
        sb.append(gHook(_name, "after_process", "        ", hsb));

        // for forward
        String forwardStr = getForward(usermethod);
        // A matching cmd mapping decides the return. Without one, the show generator returns a
        // fresh do_show(p) and the others return forward unchanged.
        if (forwardStr != null) {
            gOriginalMethodAfterProcess(sb, forwardStr);
        } else {
            sb.append("        ");
            if (this instanceof ControllerGenerator2_show) {
                sb.append("return do_show(p);");
            } else {
                sb.append("return forward;");
            }
            sb.append(CR);
        }

        sb.append("    ").append("}");
        sb.append(CR);
        sb.append(CR);
    }

    private void gOriginalMethodUsermethod(StringBuilder sb, String _name, IUsermethodChoice iucj) {
        // Content types other than these four generate nothing but a blank line.
        if (iucj instanceof ProcessBean) {
            sb.append(callAnotherProcessBean((ProcessBean)iucj, "        "));

        } else if (iucj instanceof Sendmail) {
            Sendmail sendmail = (Sendmail)iucj;
            // The braces give the mail code its own block scope, so declarations in it stay local
            // to this content item.
            sb.append("        ").append("{").append(CR);
            sb.append(gSendMail_ready(sendmail, "    "));
            sb.append(gSendMail(sendmail, "    "));
            sb.append("        ").append("}").append(CR);

        } else if (iucj instanceof UsermethodDataitem) {
            Model model = this.getStoreModel();
            // Only the first presentation data-item model is used, so at least one must exist or
            // indexing throws.
            Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
            boolean isWizardFlag = action.getWizard();
            boolean isOverrideFlag = action.getOverride();
            sb.append(gDoOriginalForDataitem(_name, model, rmodels[0], isWizardFlag, isOverrideFlag));

        } else if (iucj instanceof Externalcommand) {
            Externalcommand command = (Externalcommand)iucj;
            gOriginalMethodUsermethodExternalcommand(sb, command);
        }
        sb.append(CR);
    }

    private void gOriginalMethodUsermethodExternalcommand(StringBuilder sb, Externalcommand command) {
        String path = command.getPath();
        Externalcommandparam[] params = command.getExternalcommandparam();

        //　オブジェクトをパラメータにもつか否か
        boolean useObject = false;
        // A single parameter of type "object" switches the whole command to CSV mode. Every
        // parameter checked before it must have a non-null type.
        if (params != null && params.length > 0) {
            for (Externalcommandparam param : params) {
                if (param.getType().equals("object")) {
                    useObject = true;
                    break;
                }
            }
        }

        if (useObject) {
            //　格納機能用の変数をカレントスコープに定義

            Model model = this.getStoreModel();
            Model pmodel = AppSchemaUtil.getPresentationModel(project, model);
            // The generated locals take the model ids with a leading underscore, e.g. model "emp"
            // becomes _emp.
            String sid = "_" + model.getId();
            String pid = "_" + pmodel.getId();
            String sclassname = AppSchemaUtil.getClassname(model);
            String pclassname = AppSchemaUtil.getClassname(pmodel);
            String spackagename = AppSchemaUtil.getPackagename(model, project);
            String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);
            String packagename_app = AppSchemaUtil.getPackagename_app(model, project);

            sb.append("        ").append(spackagename).append(sclassname).append(" ").append(sid).append(" =").append(CR);
            sb.append("            ").append("(").append(spackagename).append(sclassname).append(")");
            // The stored model and its presentation model are read back from request attributes
            // named by their plain ids.
            sb.append("p.request.getAttribute(\"").append(model.getId()).append("\");").append(CR);
            sb.append("        ").append(ppackagename).append(pclassname).append(" ").append(pid).append(" =").append(CR);
            sb.append("            ").append("(").append(ppackagename).append(pclassname).append(")");
            sb.append("p.request.getAttribute(\"").append(pmodel.getId()).append("\");").append(CR);
            sb.append("        ").append("List<Serializable> _storedata = new ArrayList<Serializable>();").append(CR);
            sb.append("        ").append("String[] _data = ");
            sb.append("((").append(packagename_app).append(pclassname).append("CSVHelper)");
            sb.append("p.appctx.getBean(\"");
            sb.append(pclassname).append("CSVHelper\"))");
            sb.append(".toCsvDataMain(");
            //　引数：格納する方のインスタンス、表示画面のインスタンス、
            //　　　　ActionParameterの変数名、ヘッダ0/無し1、csvに追加する為の情報格納用リスト(P->S)
            sb.append(sid).append(",").append(pid).append(",p, true, _storedata);").append(CR);
            // In object mode the content of the first parameter, whatever its type, is put before
            // the CSV fields. The contents of the other parameters are not passed.
            sb.append("        ").append("String[] __data = (String[])org.apache.commons.lang3.ArrayUtils.add(_data, 0, \"");
            sb.append(params[0].getContent());
            sb.append("\");").append(CR);

        }

        // No EXEC call is generated when the command has no parameters.
        if (params != null && params.length > 0) {
            sb.append("        ").append("String _ret = EXEC(\"").append(path).append("\"");
            if (useObject) {
                sb.append(", __data");
            } else {
                // In plain mode every parameter content is passed as a string literal, in
                // declaration order.
                for (int i = 0; i < params.length; i++) {
                    sb.append(", \"").append(params[i].getContent()).append("\"");
                }
            }
            sb.append(");").append(CR);
        }

        if (command.getOutputMessage()) {
            sb.append("        ").append("if (_ret != null && _ret.length() > 0) {").append(CR);
            sb.append("            ").append("_ret = StringUtil.replaceAll(_ret, System.getProperty(\"line.separator\"), \"<br/>\");").append(CR);
            // Output starting with "ERROR:" is reported as an error with the prefix removed. Any
            // other non-empty output is reported as info. Line separators are turned into <br/>
            // first.
            sb.append("            ").append("if (!_ret.startsWith(\"ERROR:\")) {").append(CR);
            sb.append("                ").append("p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo(\"");
            sb.append(modelId).append(".success.externalcommand\", new Object[] { _ret }, p.locale));").append(CR);
            sb.append("            ").append("} else {").append(CR);
            sb.append("                ").append("_ret = _ret.substring(\"ERROR:\".length());").append(CR);
            sb.append("                ").append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"");
            sb.append(modelId).append(".error.externalcommand\", new Object[] { _ret }, p.locale));").append(CR);
            sb.append("            ").append("}").append(CR);
            sb.append("        ").append("}").append(CR);
        }
    }

    /**
     * Returns the content of the first "cmd" mapping whose pattern equals the usermethod's action.
     * Returns null when there is no forward, no mappings, or no match.
     */
    private String getForward(Usermethod usermethod) {
        Forward forward = AppSchemaUtil.getForward(action);
        if (forward == null) {
            return null;
        }

        Mapping[] mappings = forward.getMapping();
        if (mappings == null) {
            return null;
        }

        for (Mapping mapping : mappings) {
            if ("cmd".equals(mapping.getType())) {
                String pattern = mapping.getPattern();
                if (pattern != null && pattern.equals(usermethod.getAction())) {
                    String forwardStr = mapping.getContent();
                    return forwardStr;
                }
            }
        }
        return null;
    }

    private void gOriginalMethodAfterProcess(StringBuilder sb, String forwardStr) {
        // The forward points back to this same action. The action request attribute is cleared so
        // the request is not dispatched to the same command again.
        if (equalsActionId(forwardStr, action.getId())) {
            sb.append("        ").append("// " + rman.getValue("struts.comment.clearaction")).append(CR); // アクションクリア
            sb.append("        ").append("p.request.setAttribute(ActionRequestName, \"\");").append(CR);
            sb.append(CR);
            // For update, the lock is kept because the screen is redisplayed through do_default.
            if ("update".equals(action.getType())) {
                sb.append("        ").append("// " + rman.getValue("struts.comment.isreleaselock.false")).append(CR); // ロック解除しない
                sb.append("        ").append("p.request.setAttribute(isReleaseLockRequestName, ");
                sb.append("Boolean.FALSE);").append(CR);
                sb.append(CR);
                sb.append("        ").append("return do_default(p);").append(CR);
                return;
            }
            
            if ("insert".equals(action.getType()) || "copy".equals(action.getType())) {
                sb.append("        ").append("return do_default(p);").append(CR);
                return;
            }
            
            // Show redirects with the primary key in the query. Other action types fall through to
            // the generic forward URL below.
            if ("show".equals(action.getType())) {
                gRedirectWithPkey("        ", sb);
                return;
            }
        }

        sb.append("        ").append("String url = getForwardUrl(p.action);").append(CR);
        if (action.getWizard()) {
            sb.append("        ").append("int wpage = getWizardStatus(p);").append(CR);
            // Any wizard page outside 1..numOfPresentation is reset to 1. With 3 presentations
            // this gives: if (wpage != 1 && wpage != 2 && wpage != 3) { wpage = 1; }.
            // numOfPresentation must be at least 1 here, or the condition is empty.
            sb.append("        ").append("if (");
            for (int i = 1; i <= numOfPresentation; i++) {
                if (i > 1) {
                    sb.append(" && ");
                }
                sb.append("wpage != ").append(i);
            }
            sb.append(") {").append(CR);
            sb.append("            ").append("wpage = 1;").append(CR);
            sb.append("        ").append("}").append(CR);
            // The page number is appended to the URL: url "x" with page 2 gives "x2".
            sb.append("        ").append("url = url + Integer.toString(wpage);").append(CR);
        }
        sb.append("        ").append("forward = url;").append(CR);
        // inputforward
        sb.append("        ").append("if (forward == null) {").append(CR);
        sb.append("            ").append("forward = getInputForward(p);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("return forward;").append(CR);
    }
    
    private void gRedirectWithPkey(String tab, StringBuilder sb) {
        sb.append(tab).append("{").append(CR);

        // The action's idref must resolve to a Model, because the cast fails for any other node.
        Model model = (Model)action.getIdrefAsIRNode();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        sb.append(tab + "    ").append(classname + " " + id + 
            " = (" + classname + ") p.request.getAttribute(\"" + id + "\");").append(CR);
        sb.append(gSetTargetModelAttribute(model.getId(), model, tab + "    ", "redirectmap"));

        // 遷移先アクション
        sb.append(tab + "    ").append("String _redirect = \"redirect:" + action.getId() + ".do\";").append(CR);

        // データキー取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        // The query is built separately and then appended. The redirect target looks like
        // "redirect:<action id>.do?<key>=<value>&...".
        StringBuilder ctx = new StringBuilder();
        gRedirectPkeyParameter(id, model, tab, pkeys, ctx);
        sb.append(ctx.toString());
        sb.append(tab + "    ").append("return _redirect;").append(CR);

        sb.append(tab).append("}").append(CR).append(CR);
    }
    
    protected void gRedirectPkeyParameter(String id, Model model, String tab, PrimaryKey[] pkeys, StringBuilder ctx) {
        // The first key is joined with "?". Callers whose URL already has a query pass their own
        // separator through the overload below.
        String FIRST_PARAM_SEP = "\"?\" + ";
        gRedirectPkeyParameter(id, model, tab, pkeys, ctx, FIRST_PARAM_SEP);
    }

    protected void gRedirectPkeyParameter(String id, Model model, String tab, PrimaryKey[] pkeys, StringBuilder ctx, String firstparamsep) {
        // Each key adds one generated statement. The key name is always URL-encoded; the value is
        // encoded only for string, date and time types.
        for (int i = 0; i < pkeys.length; i++) {
            String name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
            String type = "";
            
            // Without refname, the key's type comes from this model's own item.
            if (StringUtils.isBlank(pkeys[i].getRefname())) {
                Modelitem mitem = AppSchemaUtil.getModelitem(pkeys[i].getName(), model);
                type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
            } else {
                // ＜refnameあり場合＞
                Modelitem mitem = AppSchemaUtil.getModelitem(pkeys[i].getRefname(), model);
                Relation rel = null;
                if (mitem != null) {
                    rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                }
                Model refmodel = null;
                if (rel != null) {
                    refmodel = (Model) rel.getIdrefAsIRNode();
                }
                Modelitem refmitem = null;
                if (refmodel != null) {
                    refmitem = AppSchemaUtil.getModelitem(pkeys[i].getName(), refmodel);
                }
                if (refmitem != null) {
                    type = AppSchemaUtil.getModelitemType(project, refmodel.getId(), refmitem, "roleid");
                }
            }
            ctx.append(tab + "    ");
            ctx.append("_redirect = _redirect + ");
            if (i == 0) {
                ctx.append(firstparamsep);
            } else {
                ctx.append("\"&\" + ");
            }
            ctx.append("jp.dravovio.util.WebStringEncodeUtilities.encodeString(\"");
            ctx.append(name);
            ctx.append("\", getJfcConfig().getJspEncoding())");
            ctx.append(" + \"=\" + ");
            StringBuilder vsb = new StringBuilder();
            if (isStringType(type) || isDateOrTimeType(type)) {
                vsb.append("jp.dravovio.util.WebStringEncodeUtilities.encodeString(");
            }
            if (isDateOrTimeType(type)) {
                // Date and time values are formatted through a generated variable fmt_<key name>,
                // which must be in scope in the generated method.
                vsb.append("fmt_").append(name).append(".format(");
            }
            vsb.append(id);
            vsb.append(JavaSourceGenerator.getterFullMethod(name));
            if (isDateOrTimeType(type)) {
                vsb.append(")"); // fotmat
            }
            if (isStringType(type) || isDateOrTimeType(type)) {
                vsb.append(", ");
                vsb.append("getJfcConfig().getJspEncoding())");
            }
            ctx.append(vsb);
            ctx.append(";").append(CR);
        }
    }

    protected String gIsSubmenu(Action action) {
        Submenu menu = AppSchemaUtil.getSubmenu(action);
        // isSubmenu() returning false is generated only when the action has no submenu, so actions
        // with a submenu keep the inherited behaviour.
        if (menu != null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.isSubmenu"), msg_param, null, null));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public boolean isSubmenu(");
        sb.append(getActionParameterClassname() + " p) {").append(CR);
        sb.append("        ").append("return false;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }
    
    /**
     * do_preprocess() メソッドを生成する必要があるか否か。
     * @return 必要ならtrue
     */
    protected boolean isGenerateDoPreprocess() {
        return isMoveResultCheck() ? true : false;
    }
    
    /**
     * moveresult 属性がある場合、prev/next アクションが作られているか否かを
     * 判断して結果を返す。
     * @return 属性 moveresult なら true
     */
    protected boolean isMoveResultCheck() {
        boolean isMoveResult = false;
        // Moveresult counts only when both the prev and the next action names exist; one alone is
        // not enough.
        if (action.getIsMoveResult()
            && getMoveResultPrevActionName() != null
            && getMoveResultNextActionName() != null)
        {
            isMoveResult = true;
        }

        return isMoveResult;
    }

    /**
     * do_preprocess() メソッドを生成する。デフォルトは空文字列を返す。
     * @param model モデル
     */
    protected String gDoPreprocess(Model model) {
        return "";
    }
    
    /**
     * do_preprocess() の呼び出しを生成する。
     */
    protected String gCallDoPreprocessMethod(String basetab) {

        if (!isGenerateDoPreprocess()) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append("// " + rman.getValue("struts.comment.call_do_preprocess")).append(CR);
        sb.append(basetab).append("do_preprocess(p);").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * createProcessBean を生成する。
     */
    protected String gCreateProcessBean() {
        String pbean = gCreateProcessBeanName();
        if (StringUtils.isBlank(pbean)) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.createpbean"),
            msg_param, "ProcessBean", null));
        sb.append("    ").append("public ProcessBean createProcessBean(");
        sb.append(getActionParameterClassname() + " p) ").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("ProcessBean _pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean));
        sb.append(";").append(CR);
        sb.append("        ").append("_pbean.setActionParameter(p);");
        sb.append(CR);
        sb.append("        ").append("return _pbean;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * processBeanName を獲得
     * @return 処理Beanのクラス名。ない場合は空文字列
     */
    protected String gCreateProcessBeanName() {
        if (action == null) {
            return "";
        }

        String pbean = action.getProcessBean();
        // An explicit processBean on the action wins over pgen. pgen is consulted only when the
        // attribute is null, so an explicitly empty name yields "" and no createProcessBean.
        if (pbean == null && pgen != null) {
            pbean = pgen.getClassname();
        }

        if (pbean == null || pbean.length() == 0) {
            return "";
        }

        return pbean;
    }

    /**
     * ActionParameter クラス名を返す。デフォルトは'ActionParameter'を返す。
     */
    protected  String getActionParameterClassname() {
        return "ActionParameter";
    }

    /**
     * 制御固有のメソッド。デフォルトはなしを返す。
     */
    protected String gDefinedMethod() {
        return "";
    }

    /**
     * フックメソッドを生成する。
     */
    protected String gHookMethod() {
        return hsb.toString();
    }

    /**
     * getErrorForward メソッドを生成する。
     */
    public String gErrorForward() {
        
        // 属性が設定されているかどうか
        String _forward = action.getErrorforward();
        // Empty, missing or "globalerror" error forwards generate no override, so the inherited
        // getErrorForward stays in effect.
        if (_forward == null
            || _forward.length() == 0
            || "globalerror".equals(_forward))
        {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.errorforward"),
            null, rman.getValue("struts.comment.errorforward.retvalue"), null));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public String getErrorForward() {");
        sb.append(CR);
        sb.append("        ").append("return \"");
        sb.append(StringUtil.convertJavaString(_forward)).append("\";");
        sb.append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * 指定した'[クリック]'手段の処理が存在するかどうかをコマンドから判別して返す。<br>
     * コマンドが存在しない場合は false を返す。
     * @param target [クリック]手段
     * @return 見つかれば true
     */
    protected boolean hasCommand(String target) {
        boolean ret = false;

        // Returns false for a null or empty target and for an action without a command. Otherwise
        // returns true on the first op whose action equals the target.
        if (target == null || target.length() == 0) {
            return ret;
        }

        Command command = AppSchemaUtil.getCommand(action);
        if (command == null) {
            return ret;
        }

        Op[] operations = command.getOp();
        for (int i = 0; i < operations.length; i++) {
            String _action = operations[i].getAction();
            if (target.equals(_action)) {
                ret = true;
                break;
            }
        }

        return ret;
    }
}
