/*
 * Builds the form start and end for a job entry page; the action type it reports is the empty
 * string. gRequestFormBegin writes a post form with a defaulted name and a computed action,
 * records that action in the actionref field, and adds one empty SENDACTION hidden input.
 * gRequestFormEnd writes only a marker comment and the closing form tag.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class JspGenerator_jobentry extends JspGenerator
{

    public JspGenerator_jobentry(Project project,
                              Action action,
                              Presentation presentation
                              )
    {
        super(project, action, presentation);
    }

    protected String getActionType(){return "";}

    //
    // methods
    //

    /** リクエストフォームの開始を生成 */
    protected
    String gRequestFormBegin
                            (
                                String  name,
                                String  actionref,
                                String  code,
                                String  style,
                                String  basetab
                            )
    {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append(gComment("gRequestFormBegin"));

        // A null or empty name falls back to "Job" plus the presentation idref; for example, idref
        // "abc" gives the form name "Jobabc".
        if (name == null || name.length() == 0) {
            name =  "Job" + presentation.getIdref();
        }

        // The resolved action name is also stored in the actionref field, so later generation
        // steps see the same value that the form posts to.
        actionref =  calcFormActionName(actionref);
        this.actionref = actionref;

        sb.append("<form name=\"");
        sb.append(name);
        sb.append("\" action=\"");
        sb.append(actionref + ".do");
        sb.append("\" method=\"post\" ");

        // add a action code for submit event
        if (code != null && code.length() > 0) {
            // No leading space is needed here because the method attribute above already ends with
            // one; the style attribute below adds its own leading space.
            sb.append("onSubmit=\"");
            sb.append(code);
            sb.append("\"");
        }

        // style sheet
        if (style!=null && style.length() >0) {
            sb.append(" style=\"");
            sb.append(style);
            sb.append("\"");
        }
        // novalidate turns off the browser's built-in form validation for the generated form.
        sb.append(" novalidate>");
        sb.append(CR);

        //hiddenを生成
        sb.append(basetab + "  ");
        sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>");
        sb.append(CR);

        return sb.toString();
    }

    /** リクエストフォームの終了を生成 */
    protected String gRequestFormEnd(String basetab)
    {
        StringBuilder sb = new StringBuilder();

        sb.append(basetab);
        sb.append(gComment("gRequestFormEnd"));

        sb.append("</form>");
        sb.append(CR);

        return sb.toString();
    }
}
