/*
 * Generates the customizable controller subclass for a model with a type, which extends the base
 * controller generator's class; its body comes from the template returned by getTemplateFile.
 * gDefinedMethod is the entry point for the method bodies. It reads the action's command, keeps
 * only the ops marked as user-defined, and then asks gDoOriginal and
 * gIsUpdateMethodUserDefinedAction to append Java source text to one shared StringBuilder. The
 * emitted code branches on action.getType() and on each op's method and action names, so the
 * output depends entirely on the action symbol given to the constructor.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Usermethod;

import org.apache.log4j.Logger;

/**
 * <PRE>
 *  modelタグに属性typeを持つときに、そのtypeに対応するコントローラシンボルを処理する中のサブクラスです。
 * </PRE>
 */
public class ControllerGenerator2_myclass extends ControllerGenerator2_empty {
    //logger
    protected Logger logger = Logger.getLogger(ControllerGenerator2_myclass.class.getName());

    /**
     * Names the template file that this generator renders its class from.
     */
    protected String getTemplateFile()
    {
        return "MyClassController2.vm";
    }

    /**
     *  コンストラクタです。
     */
    public ControllerGenerator2_myclass(Project project, Action action){
        super(project, action);
    }

    /**
     * クラス名を返します。
     */
    public String getClassname() {
        // The emitted class takes its name from the wrapped controller generator. The extends
        // clause in getClassDeclarationSuffix uses the parent generator's own getClassname, so the
        // two names may differ.
        return getControllerGenerator().getClassname();
    }

    public String getClassExplanation()
    {
        return rman.getValue("struts.comment.4customize");
    }

    /**
     * クラス宣言の後側に付け足す文字列を返します。
     * 主に、拡張時のextendsを想定しています。
     * @return 付け足す文字列を返します。
     */
    public String getClassDeclarationSuffix(){
        return " extends " + super.getClassname();
    }
    public String getSuperClassname() {
        // When the wrapped generator is a ControllerGenerator_myclass, its own superclass name is
        // reported. Otherwise the result falls back to the same name used in the extends clause.
        if (getControllerGenerator() instanceof ControllerGenerator_myclass) {
            ControllerGenerator_myclass congen = (ControllerGenerator_myclass)getControllerGenerator();
            return congen.getSuperClassname();
        }
        return super.getClassname();
    }


    /**
     * 呼び出し先メソッドを返します。
     *
     * @return 呼び出し先メソッドを返します。
     */
    protected String gDefinedMethod() {
        //--- コマンドシンボルを取得
        Command command = AppSchemaUtil.getCommand(action);
        // Without a command symbol, nothing is generated and the caller receives an empty string
        // rather than null.
        if (command == null)
        {
            return "";
        }

        //--- CommandType.UserDefinedを持つOpシンボルを取得
        List<Op> list = null;
        Op[] ops = command.getOp();
        // Only ops whose content is exactly "CommandType.UserDefined" count. The list is created
        // lazily, so it staying null means no op matched.
        for (Op op : ops)
        {
            if ("CommandType.UserDefined".equals(op.getContent()))
            {
                if (list == null)
                {
                    list = new ArrayList<Op>();
                }
                list.add(op);
            }
        }
        // No user-defined op means neither do_original nor isUpdateMethodUserDefinedAction is
        // emitted.
        if (list == null)
        {
            return "";
        }

        // Both generators append to the same builder, so do_original always precedes the optional
        // isUpdateMethodUserDefinedAction in the output.
        StringBuilder sb = new StringBuilder();
        gDoOriginal(sb, list);
        gIsUpdateMethodUserDefinedAction(sb, list);
        return sb.toString();
    }

    /**
     * do_originalメソッドコードを生成します。
     *
     * @param sb StringBuilderオブジェクト。
     * @param list OPシンボル配列リスト。
     */
    protected void gDoOriginal(StringBuilder sb, List<Op> list) {
        // The parameter type is fixed to ActionParameter. Every branch below emits statements that
        // refer to that parameter as p.
        String dbActionParameterClassname = "ActionParameter";
        sb.append("    ").append("@Override").append(CR);
        sb.append("    ").append("public String do_original(").append(dbActionParameterClassname).append(" p)").append(CR);
        sb.append("        ").append("throws IOException, ServletException, SecurityException").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append(gHook("do_original", "first", "        ", hsb));

        // A missing extension leaves usermethods null, which is passed on unchanged to
        // gDoOriginalByUsermethod.
        Extension extension = AppSchemaUtil.getExtension(action);
        Usermethod [] usermethods = extension != null ? extension.getUsermethod() : null;
        gDoOriginalByUsermethod(usermethods, "        ", sb, false);

        // The indentation for the first statement line is written once here, and each branch below
        // continues on that same line.
        sb.append("        ");
        if ("show".equals(action.getType()))
        {
            sb.append("// you can access 'p.o' object as primary key.").append(CR);
            sb.append("        ").append("return do_show(p);");
        }
        else if ("insert".equals(action.getType())
              || "update".equals(action.getType())
              || "copy".equals(action.getType()))
        {
            sb.append("// you can access 'p.o' object as presentation model.").append(CR);
            // With exactly one user-defined op, the generated code delegates unconditionally
            // without inspecting p.action.
            if (list.size() == 1)
            {
                Op op = list.get(0);
                // A TemplateSave op on an action with confirm enabled switches p.cmd to Confirm
                // before delegating.
                if ("TemplateSave".equals(op.getAction()) && action.getConfirm())
                {
                    sb.append("        ").append("p.cmd = CommandType.Confirm;").append(CR);
                }
                String method = op.getMethod();
                sb.append("        ");
                sb.append("return ");
                // The op method maps to a call: "insert" and "copy" go to do_insert, "update" goes
                // to do_update, and anything else, including null, goes to do_default.
                if ("insert".equals(method) || "copy".equals(method))
                {
                    sb.append("do_insert(p);");
                }
                else if ("update".equals(method))
                {
                    sb.append("do_update(p);");
                }
                else
                {
                    sb.append("do_default(p);");
                }
            }
            else
            {
                // With several ops, an if chain compares each op action with p.action. For
                // example, ops (save, update) and (draft, x) yield a save branch returning
                // do_update(p) and a draft branch returning do_default(p).
                for (Op op : list)
                {
                    String method = op.getMethod();

                    sb.append("        ").append("if (\"").append(op.getAction()).append("\".equals(p.action)) {").append(CR);
                    if ("TemplateSave".equals(op.getAction()) && action.getConfirm())
                    {
                        sb.append("            ").append("p.cmd = CommandType.Confirm;").append(CR);
                    }
                    sb.append("            ").append("return ");
                    if ("insert".equals(method) || "copy".equals(method))
                    {
                        sb.append("do_insert(p);");
                    }
                    else if ("update".equals(method))
                    {
                        sb.append("do_update(p);");
                    }
                    else
                    {
                        sb.append("do_default(p);");
                    }
                    sb.append(CR);
                    sb.append("        ").append("}").append(CR);
                }
                // Requests that match no op action fall through to do_default.
                sb.append("        ").append("return do_default(p);").append(CR);
            }
        }
        else if ("showList".equals(action.getType()))
        {
            // For showList, do_default is called only for its effect, and the method returns null.
            sb.append("do_default(p);").append(CR);
            sb.append("        ").append("return null;");
        }
        else if ("delete".equals(action.getType()))
        {
            // For delete, only an op whose method is "delete" calls do_delete; any other method
            // returns null.
            if (list.size() == 1)
            {
                Op op = list.get(0);
                String method = op.getMethod();
                if ("delete".equals(method))
                {
                    sb.append("return do_delete(p);");
                }
                else
                {
                    sb.append("return null;");
                }
            }
            else
            {
                for (Op op : list)
                {
                    String method = op.getMethod();

                    sb.append("        ").append("if (\"").append(op.getAction()).append("\".equals(p.action)) {").append(CR);
                    sb.append("            ").append("return ");
                    if ("delete".equals(method))
                    {
                        sb.append("do_delete(p);");
                    }
                    else
                    {
                        sb.append("null;");
                    }
                    sb.append(CR);
                    sb.append("        ").append("}").append(CR);
                }
                sb.append("        ").append("return null;").append(CR);
            }
        }
        else
        {
            // Any other action type, including a null type, makes do_original return null.
            sb.append("return null;");
        }

        // Several branches end without a line break, so this terminates the last statement before
        // the finish hook.
        sb.append(CR);
        sb.append(gHook("do_original", "finish", "        ", hsb));
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
    }

    /**
     * ユーザー定義アクションがupdateメソッドを呼び出す場合を判定するメソッドを生成します。
     *
     * @param sb StringBuilderオブジェクト。
     * @param list OPシンボル配列リスト。
     */
    protected void gIsUpdateMethodUserDefinedAction(StringBuilder sb, List<Op> list) {
        // This method is emitted only for update actions; for every other type nothing is
        // appended.
        if (!"update".equals(action.getType()))
        {
            return;
        }

        ArrayList<String> actions = new ArrayList<String>();
        // Collects the action names of ops whose method is "update". For example, ops (save,
        // update) and (draft, insert) give ["save"].
        for (Op op : list)
        {
            String method = op.getMethod();
            if (!"update".equals(method))
            {
                continue;
            }
            actions.add(op.getAction());
        }
        if (actions.size() == 0)
        {
            return;
        }

        sb.append("    ").append("@Override").append(CR);
        sb.append("    ").append("protected boolean isUpdateMethodUserDefinedAction(ActionParameter p) {").append(CR);
        sb.append(gHook("isUpdateMethodUserDefinedAction", "first", "        ", hsb));

        List<String> codes = new ArrayList<String>();
        // The loop variable shadows the action field; here it is an op action name. For "save" it
        // emits an if block returning true when p.action equals "save".
        for (String action : actions)
        {
            codes.addAll(Arrays.asList(
                "if (\"" + action + "\".equals(p.action)) {",
                "    return true;",
                "}"
            ));
        }
        // Action names that are not listed defer to the superclass implementation.
        codes.add("return super.isUpdateMethodUserDefinedAction(p);");

        for (String code : codes)
        {
            sb.append("        ").append(code).append(CR);
        }

        sb.append(gHook("isUpdateMethodUserDefinedAction", "finish", "        ", hsb));
        sb.append("    ").append("}").append(CR);
    }

    /**
     * 指定したメソッドを出力するかどうかを返します。
     * このクラスでは常にfalseを返します。
     */
    protected boolean canOutputMethod(String methodname){
        return false;
    }

}
