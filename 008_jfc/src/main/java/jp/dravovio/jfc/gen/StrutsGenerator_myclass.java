/*
 * Builds the source of a customization class whose name is the action's strutsclasstype and which
 * extends the class name the parent generator would produce. Its gDefinedMethod yields at most a
 * do_original method. It does so only when the action's command has an op with content
 * "CommandType.UserDefined". The action type and that op's method attribute then choose which
 * existing handler the generated body returns through. Since canOutputMethod is false for every
 * name, inherited output guarded by it is suppressed.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Usermethod;

import org.apache.log4j.Logger;

/**
 * Struts ジェネレータ
 */
public class StrutsGenerator_myclass extends StrutsGenerator_empty {

    protected Logger logger = Logger.getLogger(StrutsGenerator_myclass.class.getName());
    /**
     * 構築子
     */
    public StrutsGenerator_myclass(Project project, Action action) {
        super(project, action);
    }

    public String getClassname() {
        return action.getStrutsclasstype();
    }

    public String getClassExplanation() {
        return rman.getValue("struts.comment.4customize");
    }

    public String getClassDeclarationSuffix() {
        // super.getClassname() is used because this class's own getClassname returns the
        // strutsclasstype, which would make the class extend itself.
        return " extends " + super.getClassname();
    }
    protected String gDefinedMethod() {
        
        Command command = AppSchemaUtil.getCommand(action);
        // An action without a command yields no method.
        if (command == null) return "";

        boolean outputDoOriginalMethod = false;
        String method = null; // Op の method 属性
        Op[] ops = command.getOp();
        // The first UserDefined op wins, and its method attribute is kept to pick the delegate
        // below.
        for (Op op : ops) {
            if ("CommandType.UserDefined".equals(op.getContent())) {
                outputDoOriginalMethod = true;
                method = op.getMethod();
                break;
            }
        }
        if (!outputDoOriginalMethod) return "";
        String dbActionParameterClassname = null;
        // showList actions get a DbShowListParameter argument, and every other type gets
        // ActionParameter.
        if ("showList".equals(action.getType())) {
            dbActionParameterClassname = "DbShowListParameter";
        } else {
            dbActionParameterClassname = "ActionParameter";
        }
                
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("@Override");
        sb.append(CR);
        sb.append("    ");
        sb.append("public ActionForward do_original(").append(dbActionParameterClassname).append(" p)");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws IOException, ServletException, SecurityException");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append(gHook("do_original", "first", "        ", hsb));

        Extension extension = AppSchemaUtil.getExtension(action);
        Usermethod[] usermethods = extension != null 
            ? extension.getUsermethod() : null;
        // Without an extension, null is passed as the user method list.
        gDoOriginalByUsermethod(usermethods, "        ", sb, false);

        // The indent is written once before the branches, so each branch starts its first
        // statement directly after it.
        sb.append("        ");
    
        // showアクションの場合
        if ("show".equals(action.getType())) {
            sb.append("// you can access 'p.o' object as primary key.");
            sb.append(CR);
            sb.append("        ");
            sb.append("return do_show(p);");
    
        // 更新系（insert, update）アクションの場合
        } else if ("insert".equals(action.getType())
                || "update".equals(action.getType())) {

            sb.append("// you can access 'p.o' object as presentation model.");
            sb.append(CR);
            sb.append("        ");
            sb.append("return ");
            // For insert and update actions, method "insert" delegates to do_insert and "update"
            // to do_update. Any other value, null included, falls to do_default.
            if ("insert".equals(method)) {
                sb.append("do_insert(p);");
            } else if ("update".equals(method)) {
                sb.append("do_update(p);");
            } else {
                sb.append("do_default(p);");
            }
    
        // 一覧表示系（showList）アクションの場合
        } else if ("showList".equals(action.getType())) {

            // For showList actions, do_default runs and the generated method then returns null.
            sb.append("do_default(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("return null;");
            
        // 削除アクションの場合
        } else if ("delete".equals(action.getType())) {

            // 削除
            if ("delete".equals(method)) {
                sb.append("return do_delete(p);");
            // 削除以外
            } else {
                sb.append("return null;");
            }
    
        } else {
            // Action types not handled above get a method that just returns null.
            sb.append("return null;");
        }
        sb.append(CR);

        sb.append(gHook("do_original", "finish", "        ", hsb));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        
        return sb.toString();
    }

    protected boolean canOutputMethod(String methodname) {
        // Returning false for every name stops all inherited method generators that are guarded by
        // this check.
        return false;
    }

}
