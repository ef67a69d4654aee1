/*
 * Generates a process bean whose run method does not use the action's data model. The run() body
 * is a skeleton: an errmsg builder, a placeholder comment taken from the resources, and a return
 * of the message when one was collected. The imports are fixed in defaultImportStatement.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * このクラスビーンはアクションデータモデルに依存しないクラスビーンです。
 * チェックロジックのように仕事をします
 */
public class ProcessBeanGenerator_free extends ProcessBeanGenerator {
    /**
     * Returned by getDefaultImport; the wildcard entries bring in whole packages for the generated
     * class.
     */
    protected String[] defaultImportStatement = {
        "java.security.Permission"
        , "java.sql.SQLException"
        , "jp.dravovio.jfc.*"
        , "jp.dravovio.util.*"
        , "org.apache.log4j.Logger"
    };

    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_free.class.getName());

    public ProcessBeanGenerator_free(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.free");
    }

    /** 利用するクラスのFQCNを後で宣言しまとめてImportしてもらうために配列で返却する */
    @Override
    public String[] getDefaultImport() {
        return defaultImportStatement;
    }

    @Override
    protected String gRunMethod0(Model model) {
        StringBuilder sb = new StringBuilder();

        // Emits the doc comment for run() from resource strings, with no parameter text and the
        // return-value text "retvalue2".
        sb.append( CommentGenerator.gComment(rman.getValue("pbean.comment.dopbean")
                                    ,null
                                    ,rman.getValue("pbean.comment.retvalue2")
                                    ) );
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        // run()メソッド開始
        sb.append("    ");
        sb.append("public Object run() {");
        sb.append(CR);

        sb.append("        ");
        sb.append("StringBuilder errmsg = new StringBuilder();");
        sb.append(CR);
        sb.append(CR);

        // The resource placeholder comment sits between two bare "//" lines inside run(), where
        // hand-written logic is meant to go.
        sb.append("        ");
        sb.append("//");
        sb.append(CR);

        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.logiccode"));
        sb.append(CR);

        sb.append("        ");
        sb.append("//");
        sb.append(CR);

        sb.append("        ");
        // The generated run() returns the collected text as a String when errmsg is non-empty, and
        // null otherwise.
        sb.append("if (errmsg.length() > 0)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return errmsg.toString();");
        sb.append(CR);

        sb.append("        ");
        sb.append("return null;");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }
}
