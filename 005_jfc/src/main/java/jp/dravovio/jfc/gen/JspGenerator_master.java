/*
 * Generates the master maintenance page on top of the list-screen generator. The file name comes
 * from JavaSourceGenerator.createProperId(action) instead of the inherited default. The form name
 * and action default to "Master" followed by capFirst of the action idref. The form carries a
 * SENDACTION hidden field and a sessionId field whose value is the jfc:MD5Hash tag. The form end
 * writes only the closing tag without calling the parent. The submit script runs masterInputCheck
 * before disabling the buttons.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class JspGenerator_master extends JspGenerator_showList
{
    //-------------------------------------------------------------------------
    public JspGenerator_master(
            Project project,
            Action action,
            Presentation presentation
          )
    {
        super(project, action, presentation);
    }

    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    protected String getActionType() {return "master";}

    /**
     * {@inheritDoc}
     * <p>
     */
    public String getFilename() {
        return convertJspFilename(JavaSourceGenerator.createProperId(action));
    }

    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     * <p>
     */
    protected String gRequestFormBegin(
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

        // The name falls back when it is null or empty, but actionref falls back only when it is
        // null; an empty actionref stays empty and produces the form action ".do".
        if (name == null ||name.length() == 0){
            name = "Master"+JavaSourceGenerator.capFirst(action.getIdref());
        }

        if (actionref == null ){
            actionref = "Master" + JavaSourceGenerator.capFirst(action.getIdref());
        }

        // Unlike the job entry generator, the action name is used as given, without
        // calcFormActionName.
        this.actionref = actionref;

        sb.append("<form name=\"");
        sb.append(name);
        sb.append("\" action=\"");
        sb.append(actionref + ".do");
        sb.append("\" method=\"post\" ");

        // add a action code for submit event
        if (code != null && code.length() > 0) {
            sb.append("onSubmit=\"");
            sb.append(code);
            sb.append("\"");
        }

        // style sheet
        if (style!=null && style.length() >0){
            sb.append(" style=\"");
            sb.append(style);
            sb.append("\"");
        }
        sb.append(" novalidate>");
        sb.append(CR);

        //hiddenを生成
        sb.append(basetab + "  ");
        sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>");
        sb.append(CR);

        sb.append(basetab + "  ");
        sb.append("<input type=\"hidden\" name=\"sessionId\" ");
        // The jfc:MD5Hash tag is written into the JSP as-is, so its value is produced when the
        // page runs, not at generation time.
        sb.append("value=\"").append("<jfc:MD5Hash/>").append("\"/>");
        sb.append(CR);

        return sb.toString();
    }

    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     * <p>
     */
    protected String gRequestFormEnd(String basetab)
    {
        StringBuilder sb = new StringBuilder();

        sb.append(basetab);
        // The parent's gRequestFormEnd is not called, so only this marker comment and the closing
        // form tag are emitted.
        sb.append(gComment("gRequestFormEnd"));

        sb.append("</form>");
        sb.append(CR);

        return sb.toString();
    }
    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     * <p>
     */
    protected String getJavaScriptOnFormSubmit()
    {
        // The snippet returns false to cancel the submit when masterInputCheck fails; only on
        // success does it call buttonOff and let the submit proceed.
        String code =
        "if (!masterInputCheck(this)) {return false;};" + " buttonOff(); " + "return true;";
        return code;
    }

    //-------------------------------------------------------------------------

}
