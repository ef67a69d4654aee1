/*
 * Generates show-type pages, which may or may not need a form. Form output is off by default:
 * gRequestFormBegin and gRequestFormEnd return empty strings until setRequestFormBegin(true) is
 * called. After that, begin writes a post form with hidden SENDACTION and sessionId inputs. The
 * next end writes the closing tag and switches output off again, so each enabled form is closed
 * once.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * showアクション用のThGenerator<br>
 * form表示が必要な状況と、form表示が必要ないボタンの場合もある。
 */
public class ThGenerator_show extends ThGenerator {

    /** form出力をするかどうかのフラグ */
    private boolean outputFormFlag = false;

    public ThGenerator_show(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "show";
    }

    /**
     * Must be called before gRequestFormBegin; begin does not reset the flag, so repeated begins
     * keep emitting form tags until an end call clears it.
     */
    protected void setRequestFormBegin(boolean isGeneFormBegin) {
        this.outputFormFlag = isGeneFormBegin;
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator#gRequestFormBegin(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String gRequestFormBegin(String name, String actionref, String code,
            String style, String basetab) {

        if (outputFormFlag == false) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();

            sb.append(basetab).append(
                    gComment("gRequestFormBegin"));
            // A blank name becomes "show" plus capFirst of the action idref.
            if (StringUtils.isBlank(name)) {
                name = getActionType()
                        + capFirst(getActionIdref());
            }

            // actionref is used exactly as given, without calcFormActionName, and recorded in the
            // inherited field.
            this.actionref = actionref;

            // formタグを作成
            sb.append("<form name=\"").append(name).append("\"").append(CR)
                    .append(basetab).append("  ");
            sb.append("action=\"").append(actionref).append(".do").append(
                    "\" method=\"post\"");
            if (StringUtils.isNotBlank(code)) {
                sb.append(" onSubmit=\"").append(code).append("\"");
            }
            if (StringUtils.isNotBlank(style)) {
                sb.append(" style=\"").append(style).append("\"");
            }

            sb.append(" novalidate>").append(CR);
            sb.append(basetab).append("  ").append(
                    "<input type=\"hidden\" name=\"SENDACTION\">").append(CR);
            sb.append(basetab).append("  ").append("").append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR);
            return sb.toString();
        }
    }

    @Override
    protected String gRequestFormEnd(String basetab) {
        if (outputFormFlag == false) {
            return "";
        }

        // Cleared here so a later end with no new setRequestFormBegin(true) emits nothing.
        outputFormFlag = false;
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append(
                gComment("gRequestFormEnd")).append("</form>").append(CR);
        return sb.toString();
    }
}
