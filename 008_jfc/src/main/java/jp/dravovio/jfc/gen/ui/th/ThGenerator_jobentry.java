/*
 * Generates job-entry pages with a plain post form in place of the update-style form. Its action
 * type is the empty string, and gRequestFormBegin and gRequestFormEnd open and close the form with
 * no conditions, so each begin must be matched by one end.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * 登録用ファイル生成器<br>
 */
public class ThGenerator_jobentry extends ThGenerator {

    public ThGenerator_jobentry(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "";
    }

    @Override
    public String gRequestFormBegin(String name, String actionref, String code,
            String style, String basetab) {

        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append(this.gComment("gRequestFormBegin"));
        // A blank or null name becomes "Job" plus the presentation idref, e.g. idref "entry" gives
        // "Jobentry".
        if (StringUtils.isBlank(name)) {
            name = "Job" + presentation.getIdref();
        }

        // The resolved name is stored in the inherited actionref field and written into the action
        // attribute with a .do suffix.
        actionref = calcFormActionName(actionref);
        this.actionref = actionref;

        // formタグを作成
        sb.append("<form name=\"").append(name).append("\"");
        sb.append(" action=\"").append(actionref).append(".do\"");
        sb.append(" method=\"post\"");
        // Blank onSubmit code or style is omitted rather than written as an empty attribute.
        if (StringUtils.isNotBlank(code)) {
            sb.append(" onSubmit=\"").append(code).append("\"");
        }
        if (StringUtils.isNotBlank(style)) {
            sb.append(" style=\"").append(style).append("\"");
        }
        sb.append(" novalidate>").append(CR);
        sb.append(basetab).append("  ").append(
                "<input type=\"hidden\" name=\"SENDACTION\">").append(CR);
        // Hidden sessionId carries #jfc.md5Hash of the session id, evaluated when the template is
        // rendered.
        sb.append(basetab).append("  ").append("").append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR);
        return sb.toString();
    }

    @Override
    protected String gRequestFormEnd(String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append(this.gComment("gRequestFormEnd")).append("</form>").append(CR);
        return sb.toString();
    }
}
