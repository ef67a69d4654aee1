/*
 * Generates the Java source text of a calendar facade class that implements the interface named by
 * getInterfacename(), by overriding the fragment hooks of CalendarFacadeCoreGenerator. Each hook
 * returns a string with CR line ends and fixed space indentation. The bodies are built from the
 * actions in cfg.getAction(), with each action's model looked up in project through AppSchemaUtil.
 * Every action gets a service field with a setter and getter. findAll merges service results
 * chosen by type id. createDateMap, setJcalendarItem and setIcalendarItem sort the data items by
 * model class and hand each group to its service. The last two are split between classic and
 * modern calendar actions.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * カレンダー Facadeクラス実装クラスのジェネレータ。
 */
public class CalendarFacadeImplGenerator extends CalendarFacadeCoreGenerator
{
    /**
     * ロガーオブジェクトを生成。
     */
    protected static Logger logger = LogManager.getLogger(CalendarFacadeImplGenerator.class.getName());

    /**
     * コンストラクタ。
     */
    public CalendarFacadeImplGenerator(CalendarFacadeGenerator cfg, Project project)
    {
        // cfg supplies the action list and project is used to resolve each action's model, class
        // name and calendar type in the hooks below.
        super(cfg, project);
    }

    @Override
    @SuppressWarnings("unused")
    public String gClassDeclaration()
    {
        StringBuilder sb = new StringBuilder();

        // Emits only the header line "public class <classname> implements <interfacename>" with no
        // opening brace.
        sb.append("public class ");
        sb.append(this.getClassname());
        sb.append(" ");
        sb.append("implements");
        sb.append(" ");
        sb.append(this.getInterfacename());
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gVariable()
    {
        StringBuilder sb = new StringBuilder();

        // JFCErrorManager
        sb.append("    ");
        // The generated errorManager field is the one written by the generated setter and read by
        // the generated getter below.
        sb.append("private JFCErrorManager errorManager;");
        sb.append(CR);

        // Actionごとのサービスオブジェクト定義
        Action[] actions = this.cfg.getAction();
        // With no actions the output is just the errorManager line, without the trailing blank
        // line appended at the end of the normal path.
        if (actions == null || actions.length == 0) return sb.toString();
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            // One private field per action, typed by its service class and named by its service
            // object name. The same names are reused by the generated setters, getters and local
            // variables, so they must stay in step with getServiceObjectName and
            // getServiceClassName.
            String serviceObject = this.getServiceObjectName(action);
            String serviceClass = this.getServiceClassName(action);
            sb.append("    ");
            sb.append("private");
            sb.append(" ");
            sb.append(serviceClass);
            sb.append(" ");
            sb.append(serviceObject);
            sb.append(";");
            sb.append(CR);
        }

        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gMethod_setJFCErrorManager()
    {
        // The signature comes from the shared declare method, so this body and the interface
        // generator's declaration cannot drift apart. The emitted assignment relies on that
        // declaration naming its parameter errorManager.
        String declare_method = this.gMethod_setJFCErrorManager_declare();
        StringBuilder sb = new StringBuilder();
        sb.append(declare_method);
        sb.append(" ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("this.errorManager = errorManager;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gMethod_getJFCErrorManager()
    {
        String declare_method = this.gMethod_getJFCErrorManager_declare();
        StringBuilder sb = new StringBuilder();
        sb.append(declare_method);
        sb.append(" ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("return errorManager;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gMethod_setService(Action action)
    {
        String serviceObject = this.getServiceObjectName(action);
        String declare_method = this.gMethod_setService_declare(action);
        StringBuilder sb = new StringBuilder();
        sb.append(declare_method);
        sb.append(" ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        // The emitted assignment "<serviceObject> = service;" relies on gMethod_setService_declare
        // naming its parameter service. Without a this. prefix it writes the field only if no
        // parameter shares the field's name.
        sb.append(serviceObject);
        sb.append(" = ");
        sb.append("service");
        sb.append(";");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gMethod_getService(Action action)
    {
        String serviceObject = this.getServiceObjectName(action);
        String declare_method = this.gMethod_getService_declare(action);
        StringBuilder sb = new StringBuilder();
        sb.append(declare_method);
        sb.append(" ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        // The generated getter simply returns the per-action field declared by gVariable.
        sb.append("return");
        sb.append(" ");
        sb.append(serviceObject);
        sb.append(";");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 指定された型ごとにServiceから検索し、結果をまとめて返すfindAllメソッドを生成する。
     */
    @Override
    protected String gMethod_findAll()
    {
        StringBuilder sb = new StringBuilder();
        String declare_method = this.gMethod_findAll_declare();
        
        // メソッドのコメント
        String[] msg_param =
        {
            "types",
            "p ActionParameter",
        };
        // A doc comment for the generated method is emitted before its declaration, built from a
        // resource message and the parameter descriptions types and p.
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.createDateMap"), msg_param, "void", null));

        // メソッドの宣言
        sb.append(declare_method);
        sb.append(" ");
        sb.append("{");
        sb.append(CR);

        // Actionの有無で場合分け
        Action[] actions = this.cfg.getAction();
        // With no actions the generated findAll body is only "return null;", so callers of the
        // generated method must handle null rather than an empty array.
        if (actions == null || actions.length == 0)
        {
            sb.append("        ");
            sb.append("return null;");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            return sb.toString();
        }

        // 配列をSetにする
        sb.append("        ");
        // The generated code uses the raw Set, HashSet, Arrays, List and ArrayList types, so the
        // surrounding generated file needs their java.util imports.
        sb.append("Set typeSet = new HashSet(Arrays.asList(types));");
        sb.append(CR);

        // マージ用コレクション
        sb.append("        ");
        sb.append("List _all = new ArrayList();");
        sb.append(CR);
        sb.append(CR);

        // Actionごとの処理
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            // The model id is used twice: as the string literal tested against the requested
            // types, and as the stem of the result array variable. For example, a model with id
            // "event" and class "Event" gives `if (typeSet.contains("event")) {` and then `Event[]
            // events = (Event[])<serviceObject>.findAll(p);`.
            Model smodel = AppSchemaUtil.getModel(this.project, action.getIdref());
            String sid = smodel.getId();
            String sclassname = AppSchemaUtil.getClassname(smodel);
            String serviceObject = this.getServiceObjectName(action);
            String serviceClass = this.getServiceClassName(action);
            String getterServiceClass = this.getGetterServiceClassName(action);

            sb.append("        ");
            sb.append("if (typeSet.contains(");
            sb.append("\"").append(sid).append("\"");
            sb.append(")) {");
            sb.append(CR);
            
            // Serviceを取得
            sb.append("            ");
            // Declares a local variable with the field's name, initialised from the getter
            // expression. The rest of the generated block therefore uses the service obtained
            // through the getter rather than reading the field directly.
            sb.append(serviceClass);
            sb.append(" ");
            sb.append(serviceObject);
            sb.append(" = ");
            sb.append(getterServiceClass);
            sb.append(";");
            sb.append(CR);
            
            // Serviceオブジェクトから検索
            sb.append("            ");
            // The cast assumes the service's findAll result can be cast to an array of the model
            // class. A result of any other type would fail with ClassCastException when the
            // generated code runs.
            sb.append(sclassname+"[]");
            sb.append(" ");
            sb.append(sid+"s");
            sb.append(" = ");
            sb.append("(");
            sb.append(sclassname+"[]");
            sb.append(")");
            sb.append(serviceObject);
            sb.append(".findAll(");
            sb.append("p");
            sb.append(");");
            sb.append(CR);
            
            // NullCheck && NumCheck
            sb.append("            ");
            // Null or empty results are skipped, so a service returning null does not break the
            // merge.
            sb.append("if (");
            sb.append(sid+"s");
            sb.append(" != null && ");
            sb.append(sid+"s");
            sb.append(".length > 0) {");
            sb.append(CR);
            
            // merge
            sb.append("                ");
            sb.append("for (");
            sb.append(sclassname);
            sb.append(" s : ");
            sb.append(sid+"s");
            sb.append(") {");
            sb.append(CR);
            sb.append("                    ");
            // Elements are appended in action order and then in each service's result order. That
            // ordering is what the generated findAll returns.
            sb.append("_all.add(s);");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            
            // endNullCheck && NumCheck
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            
            // end type loop
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // 最後に[]に変換
        sb.append("        ");
        // All merged elements come back as an Object[]. If no type matched, the result is an empty
        // array rather than null.
        sb.append("return (Object[])_all.toArray(new Object[0]);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Actionごとにデータを型ごとに抽出し、日付Mapを構築するcreateDateMapメソッドを生成する。
     */
    @Override
    protected String gMethod_createDateMap()
    {
        StringBuilder sb = new StringBuilder();
        String[] msg_param =
        {
            "data",
            "map",
        };
        // Reuses the same createDateMap resource message as findAll for the generated doc comment,
        // with parameter descriptions data and map.
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.createDateMap"),
                msg_param,
                "void",
                null));
        String declare_method = this.gMethod_createDateMap_declare();
        sb.append(declare_method);
        sb.append(" ");
        sb.append("{");
        sb.append(CR);

        // クラシックカレンダーのActionのみを取り出す
        Action[] actions = this.getClassicCalendarActions(this.cfg.getAction());
        // getClassicCalendarActions returns null only when cfg.getAction() is null. Otherwise it
        // may return an empty array, and in both cases the generated method is just "return;".
        if (actions == null || actions.length == 0)
        {
            sb.append("        ");
            sb.append("return;");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            return sb.toString();
        }

        // 引数の null チェック
        sb.append("        ");
        // A null data argument makes the generated method return before any service lookup or map
        // change.
        sb.append("if (data == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append(CR);

        // Actionごとにサービスオブジェクトを生成
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            // サービスオブジェクトの取得
            String serviceObject = this.getServiceObjectName(action);
            String serviceClass = this.getServiceClassName(action);
            String getterServiceClass = this.getGetterServiceClassName(action);
            // Each classic service is fetched into a local variable once, before any data is
            // sorted, and every service is fetched even if no data item matches it.
            sb.append("        ");
            sb.append(serviceClass);
            sb.append(" ");
            sb.append(serviceObject);
            sb.append(" = ");
            sb.append(getterServiceClass);
            sb.append(";");
            sb.append(CR);
            sb.append(CR);
        }

        // Set変数を宣言
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            // Sets here are named from the action's idref, whereas findAll names its arrays from
            // the model id. LinkedHashSet keeps the data order and drops duplicate items.
            String id = action.getIdref();
            sb.append("        ");
            sb.append("Set ");
            sb.append(id+"Set");
            sb.append(" = ");
            sb.append("new LinkedHashSet();");
            sb.append(CR);
        }

        // actionごとのSetへ処理オブジェクトを追加
        sb.append("        ");
        // The generated loop walks data once and places each item in the set of the first action
        // whose model class it is an instance of.
        sb.append("for (int i=0; i<data.length; i++) {");
        sb.append(CR);
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            Model smodel = AppSchemaUtil.getModel(this.project, action.getIdref());
            String sclassname = AppSchemaUtil.getClassname(smodel);
            sb.append("            ");
            // From the second action on, "} else " closes the previous branch and chains an
            // else-if; the brace emitted after the loop closes the last branch. With actions a and
            // b of classes A and B the output is `if (data[i] instanceof A) { aSet.add(data[i]);`
            // then `} else if (data[i] instanceof B) { bSet.add(data[i]);` then `}`. An item that
            // is an instance of both classes goes only to a, and an item matching neither is
            // dropped.
            if (i > 0)
            {
                sb.append("} else ");
            }
            sb.append("if (data[i] instanceof ");
            sb.append(sclassname);
            sb.append(") {");
            sb.append(CR);
            sb.append("                ");
            sb.append(id+"Set");
            sb.append(".");
            sb.append("add(data[i]);");
            sb.append(CR);
        }
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Setを[]に変換
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            Model smodel = AppSchemaUtil.getModel(this.project, action.getIdref());
            String sclassname = AppSchemaUtil.getClassname(smodel);
            sb.append("        ");
            // Each set becomes a typed array through toArray with a zero-length array of the model
            // class, so each service receives an array of exactly its own class.
            sb.append(sclassname+"[]");
            sb.append(" ");
            sb.append(id+"s");
            sb.append(" = ");
            sb.append("(" + sclassname+"[]" + ")");
            sb.append(id+"Set");
            sb.append(".toArray(");
            sb.append("new ");
            sb.append(sclassname+"[0]");
            sb.append(");");
            sb.append(CR);
        }
        sb.append(CR);

        // サービスメソッドの呼び出しを生成
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            String serviceObject = this.getServiceObjectName(action);
            sb.append("        ");
            // Every service is called in action order with its own array (possibly empty) and the
            // same shared map, so later services see map entries added by earlier ones.
            sb.append(serviceObject);
            sb.append(".");
            sb.append("createDateMap(");
            sb.append(id+"s");
            sb.append(", ");
            sb.append("map");
            sb.append(");");
            sb.append(CR);
        }

        // 終了
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        // This generated method ends with an extra blank line, unlike the other method fragments
        // in this class.
        sb.append(CR);

        return sb.toString();
    }

    /**
     * クラシックカレンダー用のsetJcalendarItemメソッドを生成する。
     */
    @Override
    protected String gMethod_setJcalendarItem()
    {
        StringBuilder sb = new StringBuilder();
        String[] msg_param =
        {
            "month",
            "day",
            "data",
            "list",
            "p ActionParameter",
        };
        // The generated doc comment uses the setjcalendaritem message with parameters month, day,
        // data, list and p.
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.setjcalendaritem"),
                msg_param,
                "void",
                null));
        String declare_method = this.gMethod_setJcalendarItem_declare();
        sb.append(declare_method);
        sb.append(" ");
        sb.append("{");
        sb.append(CR);

        // クラシックカレンダーのActionのみを取り出す
        Action[] actions = this.getClassicCalendarActions(this.cfg.getAction());
        if (actions == null || actions.length == 0)
        {
            sb.append("        ");
            sb.append("return;");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            return sb.toString();
        }


        // Actionごとにサービスオブジェクトを生成
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            // サービスオブジェクトの取得
            String serviceObject = this.getServiceObjectName(action);
            String serviceClass = this.getServiceClassName(action);
            String getterServiceClass = this.getGetterServiceClassName(action);
            sb.append("        ");
            sb.append(serviceClass);
            sb.append(" ");
            sb.append(serviceObject);
            sb.append(" = ");
            sb.append(getterServiceClass);
            sb.append(";");
            sb.append(CR);
            sb.append(CR);
        }

        // Set変数を宣言
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            sb.append("        ");
            sb.append("Set ");
            sb.append(id+"Set");
            sb.append(" = ");
            sb.append("new LinkedHashSet();");
            sb.append(CR);
        }

        // actionごとのSetへ処理オブジェクトを追加
        sb.append("        ");
        // Same first-match instanceof dispatch into LinkedHashSets as in createDateMap; see the
        // trace there for how the else-if chain is built.
        sb.append("for (int i=0; i<data.length; i++) {");
        sb.append(CR);
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            Model smodel = AppSchemaUtil.getModel(this.project, action.getIdref());
            String sclassname = AppSchemaUtil.getClassname(smodel);
            sb.append("            ");
            if (i > 0)
            {
                sb.append("} else ");
            }
            sb.append("if (data[i] instanceof ");
            sb.append(sclassname);
            sb.append(") {");
            sb.append(CR);
            sb.append("                ");
            sb.append(id+"Set");
            sb.append(".");
            sb.append("add(data[i]);");
            sb.append(CR);
        }
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Setを[]に変換
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            Model smodel = AppSchemaUtil.getModel(this.project, action.getIdref());
            String sclassname = AppSchemaUtil.getClassname(smodel);
            sb.append("        ");
            sb.append(sclassname+"[]");
            sb.append(" ");
            sb.append(id+"s");
            sb.append(" = ");
            sb.append("(" + sclassname+"[]" + ")");
            sb.append(id+"Set");
            sb.append(".toArray(");
            sb.append("new ");
            sb.append(sclassname+"[0]");
            sb.append(");");
            sb.append(CR);
        }
        sb.append(CR);

        // サービスメソッドの呼び出しを生成
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            String serviceObject = this.getServiceObjectName(action);
            sb.append("        ");
            sb.append(serviceObject);
            sb.append(".");
            // Each classic service receives month and day (no year), its typed array, the shared
            // list and the ActionParameter p, in action order.
            sb.append("setJcalendarItem(month, day, ");
            sb.append(id+"s");
            sb.append(", ");
            sb.append("list");
            sb.append(", ");
            sb.append("p");
            sb.append(");");
            sb.append(CR);
        }

        // 終了
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * モダンカレンダー用のsetIcalendarItemメソッドを生成する。
     */
    @Override
    protected String gMethod_setIcalendarItem()
    {
        StringBuilder sb = new StringBuilder();
        String[] msg_param =
        {
            "year",
            "month",
            "day",
            "data",
            "list",
            "p ActionParameter",
        };
        // This doc comment reuses the setjcalendaritem message but adds year to the parameter
        // list, matching the generated year, month, day signature.
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.setjcalendaritem"),
                msg_param,
                "void",
                null));
        String declare_method = this.gMethod_setIcalendarItem_declare();
        sb.append(declare_method);
        sb.append(" ");
        sb.append("{");
        sb.append(CR);

        // モダンカレンダーのActionのみを取り出す
        Action[] actions = this.getModernCalendarActions(this.cfg.getAction());
        if (actions == null || actions.length == 0)
        {
            sb.append("        ");
            sb.append("return;");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            return sb.toString();
        }


        // Actionごとにサービスオブジェクトを生成
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            // サービスオブジェクトの取得
            String serviceObject = this.getServiceObjectName(action);
            String serviceClass = this.getServiceClassName(action);
            String getterServiceClass = this.getGetterServiceClassName(action);
            sb.append("        ");
            sb.append(serviceClass);
            sb.append(" ");
            sb.append(serviceObject);
            sb.append(" = ");
            sb.append(getterServiceClass);
            sb.append(";");
            sb.append(CR);
            sb.append(CR);
        }

        // Set変数を宣言
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            sb.append("        ");
            sb.append("Set ");
            sb.append(id+"Set");
            sb.append(" = ");
            sb.append("new LinkedHashSet();");
            sb.append(CR);
        }

        // actionごとのSetへ処理オブジェクトを追加
        sb.append("        ");
        sb.append("for (int i=0; i<data.length; i++) {");
        sb.append(CR);
        // Dispatch is identical to the classic methods, but runs only over modern actions, so
        // items whose class belongs to a classic action are ignored here.
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            Model smodel = AppSchemaUtil.getModel(this.project, action.getIdref());
            String sclassname = AppSchemaUtil.getClassname(smodel);
            sb.append("            ");
            if (i > 0)
            {
                sb.append("} else ");
            }
            sb.append("if (data[i] instanceof ");
            sb.append(sclassname);
            sb.append(") {");
            sb.append(CR);
            sb.append("                ");
            sb.append(id+"Set");
            sb.append(".");
            sb.append("add(data[i]);");
            sb.append(CR);
        }
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Setを[]に変換
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            Model smodel = AppSchemaUtil.getModel(this.project, action.getIdref());
            String sclassname = AppSchemaUtil.getClassname(smodel);
            sb.append("        ");
            sb.append(sclassname+"[]");
            sb.append(" ");
            sb.append(id+"s");
            sb.append(" = ");
            sb.append("(" + sclassname+"[]" + ")");
            sb.append(id+"Set");
            sb.append(".toArray(");
            sb.append("new ");
            sb.append(sclassname+"[0]");
            sb.append(");");
            sb.append(CR);
        }
        sb.append(CR);

        // サービスメソッドの呼び出しを生成
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            String id = action.getIdref();
            String serviceObject = this.getServiceObjectName(action);
            sb.append("        ");
            sb.append(serviceObject);
            sb.append(".");
            // Modern services are called with year, month and day, their typed array, the shared
            // list and p.
            sb.append("setIcalendarItem(year, month, day, ");
            sb.append(id+"s");
            sb.append(", ");
            sb.append("list");
            sb.append(", ");
            sb.append("p");
            sb.append(");");
            sb.append(CR);
        }

        // 終了
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Keeps the actions whose display calendar type is null or "classic", in input order. It
     * returns null only for null input; otherwise it returns a new array, which may be empty. An
     * action whose type is neither null, "classic" nor "modern" is in neither this list nor the
     * modern one.
     */
    protected Action[] getClassicCalendarActions(Action[] actions)
    {
        if (actions == null) return null;
        ArrayList<Action> classicCalendarAction = new ArrayList<Action>();
        for (Action action : actions)
        {
            String caltype = AppSchemaUtil.getDisplaycalendarType(this.project, action);
            // A null calendar type is treated as classic, so actions that do not set a type
            // default to the classic methods.
            if (caltype == null || caltype.equals("classic")) classicCalendarAction.add(action);
        }
        actions = classicCalendarAction.toArray(new Action[classicCalendarAction.size()]);
        return actions;
    }

    /**
     * Keeps, in input order, only the actions whose display calendar type equals "modern". It
     * returns null for null input and otherwise a new, possibly empty array.
     */
    protected Action[] getModernCalendarActions(Action[] actions)
    {
        if (actions == null) return null;
        ArrayList<Action> classicCalendarAction = new ArrayList<Action>();
        for (Action action : actions)
        {
            String caltype = AppSchemaUtil.getDisplaycalendarType(this.project, action);
            // Unlike the classic filter, a null type is excluded here. The two filters are
            // therefore disjoint, and each action lands in at most one of them.
            if (caltype != null && caltype.equals("modern")) classicCalendarAction.add(action);
        }
        actions = classicCalendarAction.toArray(new Action[classicCalendarAction.size()]);
        return actions;
    }

}
