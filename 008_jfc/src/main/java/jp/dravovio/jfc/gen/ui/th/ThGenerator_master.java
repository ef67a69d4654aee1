/*
 * Generates the master-maintenance list screen. It keeps the showList script and body behavior,
 * but derives its output file name from the action via createProperId and convertJspFilename. Its
 * form is a simple post form named and targeted "Master" plus capFirst of the action idref.
 * Because gRequestFormBegin is replaced outright, the update-screen checks and the showList
 * PrintAll hidden field are not applied here.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * マスタリング画面用ファイル生成器
 */
public class ThGenerator_master extends ThGenerator_showList {
    public ThGenerator_master(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "master";
    }

    @Override
    public String getFilename() {
        String filename = JavaSourceGenerator.createProperId(action);
        return convertJspFilename(filename);
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator#gRequestFormBegin(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String gRequestFormBegin(String name, String actionref, String code,
            String style, String basetab) {
        StringBuilder sb = new StringBuilder();

        sb.append(basetab).append(this.gComment("gRequestFormBegin"));
        // name is defaulted when blank, but actionref only when null, so an empty actionref is
        // kept and yields action=".do".
        if (StringUtils.isBlank(name)) {
            name = "Master" + JavaSourceGenerator.capFirst(action.getIdref());
        }
        if (actionref == null) {
            actionref = "Master" + JavaSourceGenerator.capFirst(action.getIdref());
        }

        // No calcFormActionName step is applied here, unlike the update and jobentry generators;
        // the value is used as given or defaulted.
        this.actionref = actionref;

        // formタグを作成
        sb.append("<form name=\"").append(name).append("\"");
        sb.append(" action=\"").append(actionref).append(".do").append("\"");
        sb.append(" method=\"post\"");

        if (StringUtils.isNotBlank(code)) {
            sb.append(" onSubmit=\"").append(code).append("\"");
        }
        if (StringUtils.isNotBlank(style)) {
            sb.append(" style=\"").append(style).append("\"");
        }

        sb.append(" novalidate>").append(CR);

        sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"SENDACTION\"/>");
        sb.append(CR);

        sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\"/>").append(CR);

        return sb.toString();
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator#gRequestFormEnd(java.lang.String)
     */
    @Override
    protected String gRequestFormEnd(String basetab) {
        // Always closes the form, with no update-list or confirm-screen checks, matching the
        // unconditional begin.
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append(this.gComment("gRequestFormEnd")).append("</form>").append(CR);
        return sb.toString();
    }

    @Override
    public String getJavaScriptOnFormSubmit() {
        // A false result from masterInputCheck aborts; otherwise buttonOff() runs and true is
        // returned.
        return "if (!masterInputCheck(this)) {return false;}; buttonOff(); return true;";
    }
}
