package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.jfc.gen.appschema.Useparam;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Abstract base for generators that emit controller Java source as text. Generated statements are
 * indented with multiples of four spaces, starting at eight for method-body level.
 */
public abstract class ControllerGenerator2
    extends JavaSourceGenerator
    implements IGeneratorFactory, IActionParameter,
        IGenerateControllerBean, HookProcessor
{
    protected static Logger logger =
        LogManager.getLogger(ControllerGenerator2.class.getName());
    /**
     * The action whose schema drives generation. Every method below dereferences it, at least on
     * error paths, so it must be set before any of them is called.
     */
    protected Action action;
    /**
        gOutputData()を出力する位置を表す列挙型
    */
    protected enum OutputDataPlace
    {
        Read
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                if (!"reverse".equals(type)) {
                    return sgen.gOutputDataRead(model,rmodel,d,dl,cnt,tab);
                } else {
                    // This cast holds because a "reverse" data item is always given a
                    // StrutsGeneratorDataitem_array2list in the private gOutputDataWithPlace.
                    // Changing that dispatch without changing this branch causes a
                    // ClassCastException.
                    return
                        ((StrutsGeneratorDataitem_array2list)sgen).gOutputDataRead(model,rmodel,d,dl,"",cnt,tab,false,true,true,false,true,true,false,false,null);
                }
            }
        },
        Execute
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataExecute(model,rmodel,d,dl,cnt,tab);
            }
        },
        Cancel
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataCancel(model,rmodel,d,dl,cnt,tab);
            }
        },
        Continue
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataContinue(model,rmodel,d,dl,cnt,tab);
            }
        },
        //ユーザ定義
        UserDefined
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataUserDefined(model,rmodel,d,dl,cnt,tab);
            }
        },
        Definition
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataDefinition(model,rmodel,d,dl,cnt,tab);
            }
        },
        UpdatePrint
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataUpdatePrint(model,rmodel,d,dl,cnt,tab);
            }
        },
        //トランザクションの前で呼ばれるタイプ
        BeforeUpdateTransaction
        {
            String gOutputData(StrutsGeneratorDataitem sgen,
                               Model model,
                               Model rmodel,
                               Dataitem d,
                               Datalist dl,
                               int cnt,
                               String tab,
                               String type)
            {
                return sgen.gOutputDataBeforeUpdateTransaction(model,rmodel,d,dl,cnt,tab);
            }
        },
        //入力チェックを継続する段階で呼ばれるタイプ
        ContinueInputCheck
        {
            String gOutputData(StrutsGeneratorDataitem sgen,
                               Model model,
                               Model rmodel,
                               Dataitem d,
                               Datalist dl,
                               int cnt,
                               String tab,
                               String type)
            {
                return sgen.gOutputDataContinueInputCheck(model,rmodel,d,dl,cnt,tab);
            }
        },
        //更新成功後
        SuccessTransaction
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataSuccessTransaction(model,rmodel,d,dl,cnt,tab);
            }
        },
        AddFilelist
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataSuccessAddFilelist(model,rmodel,d,dl,cnt,tab);
            }
        };
        /**
         * Each constant forwards to the StrutsGeneratorDataitem method of the same name. Only Read
         * looks at type, so the other constants ignore it.
         */
        abstract String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type);
    }
    /**
     * Emits one line break per data item of the action's datalist. It emits nothing if the action
     * has no datalist or the datalist has no items.
     */
    protected void gOutputDataWithPlace(StringBuilder sb,Model model,OutputDataPlace place,String tab)
    {
        Datalist dl = AppSchemaUtil.getDatalist(action);
        if (dl == null) {
            return;
        }
        Dataitem[] ds = dl.getDataitem();
        if (ds == null) return;
        int i = 0;
        for (i=0; i<ds.length; i++) {
            // Item 0 contributes only its line break. Each later item contributes its generated
            // code followed by a line break.
            if (i!=0) {
                sb.append
                    (gOutputDataWithPlace(model,ds[i],dl,i,place,tab));
            }
            sb.append(CR);
        }
    }

    /**
     * Picks the generator for one data item by its type and lets the place decide which section it
     * emits. It returns "" after logging when the model is null or when the item's idref does not
     * resolve to a Model.
     */
    private String gOutputDataWithPlace(Model model,
                                        Dataitem d,
                                        Datalist dl,
                                        int cnt,
                                        OutputDataPlace place,
                                        String tab)
    {
        if (model == null) {
            Object[] o = {action.getId(),action.getIdref()};
            logger.error(rman.getValue("value.null.model",o));
            return "";
        }
        IRNode node = d.getIdrefAsIRNode();
        if ((node == null) || (!(node instanceof Model))) {
            Object[] o = {action.getId(),d.getIdref()};
            logger.error(rman.getValue("value.null.relateddata",o));
            return "";
        }
        Model rmodel = (Model)node;
        String type = d.getType();
        StrutsGeneratorDataitem sgen = null;
        if ("updateList".equals(type)) {
            sgen = new StrutsGeneratorDataitem_updateList(project,action,this);
        } else if ("list".equals(type)) {
            sgen = new StrutsGeneratorDataitem_list(project,action);
        } else if ("array2list".equals(type)) {
            sgen = new StrutsGeneratorDataitem_array2list(project,action,this);
        } else if ("reverse".equals(type)) {
            sgen = new StrutsGeneratorDataitem_array2list(project,action,this);
        } else {
            sgen =
                new StrutsGeneratorDataitem_presentation(project,action,this);
        }
        return place.gOutputData(sgen,model,rmodel,d,dl,cnt,tab,type);
    }
    /**
        メニュー
    */
    protected String gMenu(Model model,Submenu submenu)
    {
        StringBuilder sb = new StringBuilder();
        if (submenu == null) return sb.toString();
        List<String> list = new ArrayList<String>();
        if (submenu.getParam() != null) {
            // Commas and spaces are both delimiters, and empty tokens are dropped, so "a, b" and
            // "a,,b" both give [a, b].
            StringTokenizer st = new StringTokenizer(submenu.getParam(),", ");
            while (st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
        }
        //メニューファイル
        String menufile = submenu.getFile();
        sb.append("        ");
        sb.append
            ("// " + rman.getValue("struts.comment.submenu"));
        sb.append(CR);
        sb.append("        ");
        sb.append("JFCAppMenu ap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("JFCAppMenu.getInstance(getAppmenu(");
        // Without a file name the generated call is getAppmenu() with no arguments.
        if (menufile != null) {
            sb.append("\"");
            sb.append(StringUtil.convertJavaString(menufile));
            sb.append("\"");
        }
        sb.append("));");
        sb.append(CR);
        //パラメータマップ
        if (list.size() > 0) {
            sb.append("        ");
            sb.append("java.util.Map paramMap = new java.util.HashMap();");
            sb.append(CR);
        }
        for (int i=0; i<list.size(); i++) {
            String name = (String)list.get(i);
            sb.append("        ");
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(name));
            sb.append("\",");
            sb.append(CR);
            sb.append("            ");
            // Each value is read from the model instance named by the model id and converted to a
            // String.
            sb.append("String.valueOf(");
            sb.append(model.getId());
            sb.append(getterFullMethod(name));
            sb.append("));");
            sb.append(CR);
        }
        //メニューバー生成
        sb.append("        ");
        sb.append("Menubar menubar = ap.getMenubar(");
        sb.append("p.user, getJfcConfig().getJspEncoding()");
        if (list.size() > 0) {
            sb.append(", paramMap");
        }
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(");
        sb.append("BaseController.MenubarRequestName");
        sb.append(", menubar);");
        sb.append(CR);
        return sb.toString();
    }
    /**
        パラメータ
    */
    protected String gUseparam(Useparam[] useparams)
    {
        // Same as the two-argument form with a base indentation of eight spaces.
        return gUseparam(useparams,"        ");
    }
    /**
     * Emits code that copies each useparam into cond. Null or empty input gives "". Entries
     * without a name or a type are logged and skipped, and the remaining entries are still
     * processed.
     */
    protected String gUseparam(Useparam[] useparams,String basetab)
    {
        if ((useparams == null) ||
            (useparams.length == 0))
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<useparams.length; i++) {
            Useparam useparam = useparams[i];
            String name = useparam.getName();
            String type = useparam.getType();
            String container = useparam.getContainer();
            if ((name == null) ||
                (name.length() == 0))
            {
                Object[] o = {action.getId(),useparam.makeTextDocument()};
                logger.error(rman.getValue("value.null.useparam.name",o));
                continue;
            }
            if ((type == null) ||
                (type.length() == 0))
            {
                Object[] o = {action.getId(),useparam.makeTextDocument()};
                logger.error(rman.getValue("value.null.useparam.type",o));
                continue;
            }
            //変数定義
            if ("string".equals(type)) {
                type = "String";
            } else if ("date".equals(type)) {
                type = "java.util.Date";
            }
            // A username parameter always comes from the logged-in user and is set without the
            // container lookup and without the validity check below.
            if ("username".equals(type)) {
                //ユーザ名は特別扱い
                sb.append(basetab);
                sb.append("// ");
                sb.append
                    (rman.getValue("struts.comment.useparam.username"));
                sb.append(CR);
                sb.append(basetab);
                sb.append("String ");
                sb.append("_" + name);
                sb.append(" = p.user.getUsername();");
                sb.append(CR);
                sb.append(basetab);
                sb.append("cond.");
                sb.append(setterMethod(name));
                sb.append("(");
                sb.append("_" + name);
                sb.append(");");
                sb.append(CR);
                continue;
            }
            // Only these four containers declare _name. For any other container value, the closing
            // if still refers to _name, so it must already be declared in the generated method.
            if (("request".equals(container)) ||
                ("session".equals(container)) ||
                ("pageMap".equals(container)) ||
                ("appMap".equals(container)))
            {
                sb.append(basetab);
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.useparam.container",name));
                sb.append(CR);
                sb.append(basetab);
                sb.append(type);
                sb.append(" ");
                sb.append("_" + name);
                sb.append(" = ");
                // For basic types the value is passed through a StringUtil conversion whose method
                // name comes from getWc2b_method. The attribute fallbacks append the same suffix
                // to a wrapper cast.
                if (isBasicType(type)) {
                    sb.append("StringUtil");
                    sb.append(getWc2b_method(type));
                    sb.append("(");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                }
                if ("request".equals(container)) {
                    sb.append("(String)");
                    sb.append("p.request.getParameter(\"");
                    sb.append(StringUtil.convertJavaString(name));
                    sb.append("\")");
                    if (isBasicType(type)) {
                        sb.append(")");
                    }
                    sb.append(";");
                    sb.append(CR);
                    //コンテナがrequestで型がStringの場合はフィルタ処理を行う
                    if ("String".equals(type)) {
                        sb.append(basetab);
                        sb.append
                            ("StringFilter filter = getPrimaryKeyFilter();");
                        sb.append(CR);
                        sb.append(basetab);
                        sb.append
                            ("if (_" + name +
                             " != null && filter != null) ");
                        sb.append("_" + name);
                        sb.append(" = filter.filter(");
                        sb.append("_" + name);
                        sb.append(");");
                        sb.append(CR);
                    }
                    //コンテナ種別がrequestの場合は、requestのアトリビュートからも探す
                    sb.append(basetab);
                    sb.append("if (");
                    sb.append("_" + name);
                    sb.append(" == ");
                    sb.append(getValidValue(type));
                    sb.append(" &&");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                    sb.append
                        ("p.request.getAttribute(\"" +
                         StringUtil.convertJavaString(name) +
                         "\") != null)");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                    sb.append("_" + name);
                    sb.append(" = ");
                    sb.append(CR);
                    sb.append(basetab + "        ");
                    sb.append("(");
                    if (isBasicType(type)) {
                        sb.append("(");
                        sb.append(b2wc(type));
                        sb.append(")p.request.getAttribute(\"" +
                                  StringUtil.convertJavaString(name) +
                                  "\"))");
                        sb.append(getWc2b_method(type));
                        sb.append("();");
                    } else {
                        sb.append(type);
                        sb.append(")p.request.getAttribute(\"" +
                                  StringUtil.convertJavaString(name) +
                                  "\")");
                        sb.append(";");
                    }
                } else if ("session".equals(container)) {
                    if (isBasicType(type)) {
                        sb.append("(");
                        sb.append(b2wc(type));
                        sb.append(")p.request.getSession().getAttribute(\"" +
                                  StringUtil.convertJavaString(name) +
                                  "\"))");
                        sb.append(getWc2b_method(type));
                        sb.append("();");
                    } else {
                        sb.append("(");
                        sb.append(type);
                        sb.append(")p.request.getSession().getAttribute(\"" +
                                  StringUtil.convertJavaString(name) +
                                  "\")");
                        sb.append(";");
                    }
                } else if ("pageMap".equals(container) ||
                           "appMap".equals(container))
                {
                    if (isBasicType(type)) {
                        sb.append("(");
                        sb.append(b2wc(type));
                        sb.append(")p.");
                        sb.append(container);
                        sb.append(".get(\"" + StringUtil.convertJavaString(name) + "\"))");
                        sb.append(getWc2b_method(type));
                        sb.append("();");
                    } else {
                        sb.append("(");
                        sb.append(type);
                        sb.append(")p.");
                        sb.append(container);
                        sb.append(".get(\"" + StringUtil.convertJavaString(name) + "\")");
                        sb.append(";");
                    }
                }
                sb.append(CR);
            }
            //このif文は必須
            sb.append(basetab);
            sb.append("if (");
            sb.append("_" + name);
            sb.append(" != ");
            sb.append(getValidValue(type));
            sb.append(")");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("cond.");
            sb.append(setterMethod(name));
            sb.append("(");
            sb.append("_" + name);
            sb.append(");");
            sb.append(CR);
        }
        // One extra blank line follows the whole block, but only when useparams is non-empty.
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Uses the action's retrieve keys, or the default chain, including the myself step.
     */
    protected String gRetrieveKey0(Model model)
    {
        return gRetrieveKey0(model,null,true);
    }

    protected String gRetrieveKey0(Model model,Retrievekey[] rkey)
    {
        return gRetrieveKey0(model,rkey,true);
    }

    /**
     * Emits code that resolves the record key into the generated local ret. A null rkey means the
     * action's own retrieve keys are used. An explicitly passed array, even an empty one, is used
     * as given and never replaced by the defaults.
     */
    protected String gRetrieveKey0(Model model,Retrievekey[] rkey,boolean myselfFlag)
    {
        boolean isMultipleKey = false;
        //主キー(複合キーと単一キーに対応)
        PrimaryKey[] pkeys =
            AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model,project);
        String pkey_name = null;
        // A model without a primary key falls back to the key name "id".
        if (pkeys == null) {
            pkey_name = "id";
        } else if (pkeys.length == 1) {
            pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
        } else {
            //複合キー
            pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
            isMultipleKey = true;
        }
        //複数のKeyの判定順序
        //取得キーが指定されていなければ主キーをデフォルトキーとし、以下の順
        //でキーの有無を調べる
        //prior_key
        //クエリーパラメータ::parameter
        //リクエストアトリビュート::attribute
        //リダイレクトマップ::redirectmap
        //自モデル::myself
        //keep_key
        if (rkey == null) {
            rkey = AppSchemaUtil.getRetrievekey(action);
        }
        // The default chain is built only when neither the caller nor the action supplies retrieve
        // keys. The list order is the lookup order described above.
        if (rkey == null) {
            ArrayList<Retrievekey> rkeylist = new ArrayList<Retrievekey>();
            Retrievekey _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("prior_key");
            _rkey.setContent(pkey_name);
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("parameter");
            _rkey.setContent(pkey_name);
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("attribute");
            _rkey.setContent(pkey_name);
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("redirectmap");
            _rkey.setContent(pkey_name);
            // The myself step is the only one whose content is the model id rather than the key
            // name. It is left out when myselfFlag is false.
            if (myselfFlag) {
                _rkey = new Retrievekey();
                rkeylist.add(_rkey);
                _rkey.setType("myself");
                _rkey.setContent(model.getId());
            }
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("keep_key");
            _rkey.setContent(pkey_name);
            rkey = rkeylist.toArray(new Retrievekey[rkeylist.size()]);
        }
        //キー取得処理
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        // The single-key and multi-key code, and the code after it, all read and write this ret
        // variable, so its name must not change.
        sb.append("Object ret = null;");
        sb.append(CR);
        //単一キーの場合
        if (!isMultipleKey) {
            sb.append(gRetrieveKey0_single(model,pkey_name,rkey));
        } else {
            //複合キーの場合
            sb.append(gRetrieveKey0_multi(model,pkeys,rkey));
        }
        sb.append(CR);
        // In move-check mode the decoding is done inside gRetrieveKey0_isMoveResult. Only one of
        // the two branches may run, or the key would be decoded twice.
        if (this.isMoveResultCheck()) {
            //遷移の繰り返しの管理
            sb.append(gRetrieveKey0_isMoveResult(model,pkeys,pkey_name));
        } else {
            //キーから実キーに復元する
            sb.append("        ");
            sb.append("if (ret != null) {");
            sb.append(CR);
            sb.append("            ");
            // With decoding turned off, ret is only converted to its String form.
            if (isUnprocessDecodePrimaryKey()) {
                sb.append("ret = ret.toString();");
            } else {
                sb.append("ret = JFCUtils.decodePrimaryKey(ret.toString());");
            }
            sb.append(CR);
            sb.append("        ");
            sb.append("}").append(CR);
        }

        return sb.toString();
    }
    //連続で同じ遷移が来る場合を考慮して、
    //取得したキーをリクエストに保持し、以前の結果があればそれを返す

    private String gRetrieveKey0_isMoveResult(Model model,
                                              PrimaryKey[] pkeys,
                                              String pkey_name)
    {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String mtab = "";
        // Update generators bypass the cached result while a recalc-mode address is present in the
        // request. mtab indents the cache check one level into that extra if.
        if (this instanceof ControllerGenerator2_update_base) {
            //update系の場合、再計算モードのアドレス指定がないときのみ
            //以前の結果を返す
            sb.append("        ");
            sb.append("if (p.request.getAttribute(\"__jfc_control.recalc_mode.address\") == null) {");
            sb.append(CR);
            mtab = "    ";
        }
        sb.append("        " + mtab);
        sb.append("Object _ret2 =");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("p.request.getAttribute(\"__jfc_retrieveKey_ret_\"+getStatus());");
        sb.append(CR);
        sb.append
            ("        " + mtab); sb.append("if (_ret2 != null) {");
        sb.append(CR);
        sb.append
            ("            " + mtab);
        sb.append("return _ret2;");
        sb.append(CR);
        sb.append
            ("        " + mtab); sb.append("}");
        sb.append(CR);
        if (this instanceof ControllerGenerator2_update_base) {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(CR);
        sb.append("        ");
        sb.append("if (ret != null" +
                  (this instanceof ControllerGenerator2_update_base ?
                   " && p.request.getAttribute(\"__jfc_control.recalc_mode.address\") == null" : "") +
                  ") {");
        sb.append(CR);
        // When restoreResultStatusFromRedirectMap succeeds, the undecoded ret is cached and
        // returned without looking up the entity.
        if (this instanceof ControllerGenerator2_update_base) {
            sb.append
                ("            "); sb.append("if (restoreResultStatusFromRedirectMap(p)) {");
            sb.append(CR);
            sb.append("                "); sb.append("p.request.setAttribute(\"__jfc_retrieveKey_ret_\"+getStatus(), ret);");
            sb.append(CR);
            sb.append("                "); sb.append("return ret;");
            sb.append(CR);
            sb.append
                ("            "); sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // This must declare postype, which the finder call below passes on.
        gVarPositionType("            ",sb);
        sb.append("            ");
        if (isUnprocessDecodePrimaryKey()) {
            sb.append("String _ret = ret.toString();");
        } else {
            sb.append("String _ret = JFCUtils.decodePrimaryKey(ret.toString());");
        }
        sb.append(CR);
        //エンティティ取得中はskipBeforeShowを立てておく
        sb.append("            "); sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow").append("_").append(id).append("\", Boolean.TRUE);").append(CR);
        sb.append("            "); sb.append(classname + " " + id + " = ");
        // Only ControllerGenerator2_update uses the update variant of the finder. Other
        // update_base generators use the plain one.
        sb.append("(").append(classname); if (this instanceof ControllerGenerator2_update) {
            sb.append(")getEntityInFinderContextAtUpdate");
        } else {
            sb.append(")getEntityInFinderContext");
        }
        sb.append("(p, _ret, postype);");
        sb.append(CR);
        sb.append("            "); sb.append("if (" + id + " != null) {");
        sb.append(CR);
        sb.append
            ("                ");
        // pkey_name becomes a local variable name in the generated code, so it has to be a valid
        // Java identifier.
        sb.append
            ("String " + pkey_name + " = ");
        sb.append("getPrimaryKeyAsString(").append(id).append(", p);").append(CR);
        // If no entity is found, ret keeps its original, undecoded value. That value is still
        // cached.
        sb.append("                "); sb.append("ret = " + pkey_name + ";");
        sb.append(CR);
        sb.append
            ("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.request.setAttribute(\"__jfc_retrieveKey_ret_\"+getStatus(), ret);");
        sb.append(CR);
        sb.append("            "); sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow").append("_").append(id).append("\", null);").append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }
}
