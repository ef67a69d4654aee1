/*
 * Produces webpage/cautionInnerDatabase.jsp by filling the template named at construction with the
 * web encoding and a JSTL block. That block shows a warning message when the result list is larger
 * than limitSize. It is generated only when the environment's database is HSQLDB; otherwise the
 * content slot is left empty.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CautionInnerDatabaseJspGenerator extends ConfigGenerator {


    protected Logger logger = LogManager.getLogger(CautionInnerDatabaseJspGenerator.class.getName());

    public static final String FILENAME  = "cautionInnerDatabase";
    public static final String SUFFIX = ".jsp";
    public static final String FULLFILENAME = FILENAME + SUFFIX;

    /** HSQLDB向け警告文。結果件数がこの件数を超えたらメッセージを表示する。 **/
    private int limitSize = 1000;

    public CautionInnerDatabaseJspGenerator(String tmplatefilename, Project project) {
        super(tmplatefilename, project);
    }

    @Override
    public String getFileSuffix() {
        return SUFFIX;
    }

    @Override
    public String getFilename() {
        return FILENAME;
    }

    @Override
    public String getSubpackageName() {
        return "webpage";
    }

    /**
     * Returns an empty string instead of failing when the template cannot be used.
     */
    @Override
    public String process0() {
        FileTemplateManager tplman = new FileTemplateManager(tmplatefilename);
        if (!tplman.isValid()) {
            return "";
        } else {
            tplman.addContent("webencoding", JavaSourceGenerator.getWebEncoding(project));
            tplman.addContent("content", getContent());
            return tplman.getResult();
        }
    }

    /**
     * For limitSize 1000 the emitted test is ${jfc_result.size > 1000}, and the same number is
     * passed to the message as its parameter; each emitted line ends with CR.
     */
    protected String getContent(){
        if (!DbTypeManager.isHSQLDB(project.getEnvironment())) return "";

        StringBuilder sb = new StringBuilder();
        sb.append("<c:if test=\"${").append("jfc_result").append(".size > ").append(limitSize).append("}\">").append(CR);
        sb.append("  ").append("<div class=\"errormsg\">").append(CR);
        sb.append("    ").append("<fmt:message key=\"__jfc_common.text.caution.result.size\"> ").append(CR);
        sb.append("      ").append("<fmt:param value=\"").append(limitSize).append("\"/> ").append(CR);
        sb.append("    ").append("</fmt:message> ").append(CR);
        sb.append("  ").append("</div>").append(CR);
        sb.append("</c:if>").append(CR);
        return sb.toString();
    }




}
