/*
 * Extends the update generator for list display actions. For report-list actions with a message
 * job, the form begin wraps the form in a c:choose that shows a limit message when the application
 * mode signals the background-process limit. The form end closes that choose and appends grid
 * script variables and a grid div, and gJavaScriptRef adds the grid script. Optional hidden fields
 * mark generation mode and a PrintAll choice. For update-list actions, the closing form tag moves
 * from the form end into the body, just before the end-body marker. A download-button script is
 * inserted at that marker when a display condition gives a show or enable condition.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.JFCAppMode;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang.StringUtils;

public class JspGenerator_showList extends JspGenerator_update
{
    /**
     * @param project      プロジェクト定義
     * @param action       アクション定義
     * @param presentation Presentation要素
     */
    public JspGenerator_showList(Project project, Action action,
                                 Presentation presentation)
    {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType()
    {
        return "showList";
    }

    @Override
    protected String gRequestFormBegin(
      String name, String actionref, String code, String style, String basetab)
    {
      // MessageJobSupport
      if (AppSchemaUtil.isReportList(action, project))
      {
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob != null)
        {
          StringBuilder sb = new StringBuilder();
          sb.append(basetab);
          sb.append("<c:choose>");
          sb.append(CR);
          
          // Background処理数制限エラー時にはReportListを表示しない。
          sb.append("<c:when test=\"${__jfc_applicationMode == '"+ JFCAppMode.LimitBackgroundProcessStart +"'}\">");
          sb.append(CR);
          sb.append("<fmt:message key=\"__jfc_common.reportlist.listgrid.limitBackgroundProcessStart\"/>");
          sb.append(CR);
          sb.append("</c:when>");
          sb.append(CR);

          sb.append(basetab);
          sb.append("<c:otherwise>");
          sb.append(CR);
          sb.append(super.gRequestFormBegin(name, actionref, code, style, basetab));
          return sb.toString();
        }
      }
      return super.gRequestFormBegin(name, actionref, code, style, basetab);
    }

    @Override
    protected void gRequestFormBegin_optional(
      String name, String actionref, String code, String style, String basetab,
      StringBuilder sb)
    {
      // Requires the action's idref to resolve to a Model; any other node makes this cast fail.
      Model smodel = (Model) action.getIdrefAsIRNode();
      // Generation mode is flagged only when the model uses generations and the form posts to an
      // action whose name begins with showListGeneration.
      if (smodel.getUseGeneration()
          && actionref != null && actionref.startsWith("showListGeneration"))
      {
        sb.append(basetab + "  ");
        sb.append("<input type=\"hidden\" name=\"");
        sb.append("__jfc_generation_mode");
        sb.append("\" value=\"");
        sb.append("true");
        sb.append("\"/>");
        sb.append(CR);
      }

      Link[] links = AppSchemaUtil.findLink(presentation);
      // The break keeps a single __jfc_choice field even when several PrintAll links exist.
      for (Link link : links)
      {
        if ("action".equals(link.getType())
            && "PrintAll".equals(link.getAction()))
        {
          sb.append(basetab + "  ");
          sb.append("<input type=\"hidden\" name=\"");
          sb.append("__jfc_choice");
          sb.append("\" value=\"");
          sb.append("\"/>");
          sb.append(CR);
          break;
        }
      }
    }

    @Override
    protected String gRequestFormEnd(String basetab)
    {
      // For update lists the closing tag is inserted by gBody0 instead, so nothing is emitted
      // here.
      if (action != null && action.getUpdatelist())
      {
        return "";
      }

      StringBuilder sb = new StringBuilder();
      sb.append(basetab);
      sb.append(gComment("gRequestFormEnd"));
      sb.append("</form>");
      sb.append(CR);

      if (AppSchemaUtil.isReportList(action, project))
      {
        gRequestFormEnd_reportListMessageJob(basetab, sb);
      }

      return sb.toString();
    }

    private void gRequestFormEnd_reportListMessageJob(String basetab, StringBuilder sb)
    {
      Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
      if (messagejob != null)
      {
        sb.append(basetab);
        sb.append("</c:otherwise>");
        sb.append(CR);
        sb.append(basetab);
        sb.append("</c:choose>");
        sb.append(CR);
 
        sb.append(basetab);
        sb.append("<script language=\"JavaScript\">");
        sb.append(CR);

        sb.append(basetab);
        sb.append("var ReportListJobname='<c:out value=\"${jobname}\"/>';");
        sb.append(CR);

        sb.append(basetab);
        sb.append("var TitleInsertdatetime='"
          + "<fmt:message key=\"__jfc_common.reportlist.listgrid.insertdatetime\"/>';");
        sb.append(CR);

        sb.append(basetab);
        sb.append("var TitleStatustype='"
          + "<fmt:message key=\"__jfc_common.reportlist.listgrid.statustype\"/>';");
        sb.append(CR);

        sb.append(basetab);
        sb.append("var TitleProgress='"
          + "<fmt:message key=\"__jfc_common.reportlist.listgrid.progress\"/>';");
        sb.append(CR);

        sb.append(basetab);
        sb.append("var TitleMaximum='"
          + "<fmt:message key=\"__jfc_common.reportlist.listgrid.maximum\"/>';");
        sb.append(CR);

        sb.append(basetab);
        sb.append("var ConfirmReportList="
                  + "'<fmt:message key=\"__jfc_common.reportlist.listgrid.confirm_reportlist\"/>';");
        sb.append(CR);

        sb.append(basetab);
        sb.append("</script>");
        sb.append(CR);

        sb.append(basetab);
        sb.append("<div id=\"listgridReportList\"></div>");
        sb.append(CR);
      }
    }

  @Override
    protected String[] gJavaScriptRef()
    {
        String[] ret = super.gJavaScriptRef();
        if (AppSchemaUtil.isReportList(action, project))
        {
            ret = gJavaScriptRef_messageJob(ret);
        }
        return ret;
    }

    protected String[] gJavaScriptRef_messageJob(String[] ret)
    {
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob != null)
        {
            // Copies the inherited references into an array one longer and puts the report-list
            // grid script last.
            String[] sa = new String[ret.length + 1];
            System.arraycopy(ret, 0, sa, 0, ret.length);
            sa[ret.length] = "system/listgridReportList.js";
            ret = sa;
        }
        return ret;
    }

    @Override
    protected String getJavaScriptOnFormSubmit()
    {
        return "buttonOff(); return true;";
    }

  @Override
    protected String gBody0()
    {
      String body = super.gBody0();

      if (action != null && action.getUpdatelist())
      {
        // The tag goes before the first end-body marker; ptr > 0 skips both a missing marker and a
        // marker at index 0.
        int ptr = body.indexOf("<!-- end body -->");
        if (ptr > 0)
        {
          String pre_s = body.substring(0, ptr);
          String post_s = body.substring(ptr);
          body = pre_s + "</form>" + CR + post_s;
        }
      }

      /*
       * Add the download button control script when a show or enable
       * condition is given.
       */
      Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
      if (displaycondition != null)
      {
        IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
        boolean isCreateDownloadButton = false;
        // The download script is added only when the condition's download action idref resolves to
        // an Action.
        if (downloadactionidref_irnode != null && downloadactionidref_irnode instanceof Action)
        {
          isCreateDownloadButton = true;
        }

        if (isCreateDownloadButton)
        {
          String showcondition = displaycondition.getDownloadshowcondition();
          String enablecondition = displaycondition.getDownloadenablecondition();

          if (StringUtils.isNotBlank(showcondition)
              ||
              StringUtils.isNotBlank(enablecondition))
          {
            // Uses the last marker; because the prefix stops at ptr, the marker is appended again
            // after the script, and any text after the old marker is dropped.
            int ptr = body.lastIndexOf("<!-- end body -->");
            if (ptr > 0)
            {
              // The form name built from the display condition's idref is passed to the Velocity
              // template as cpmodel.
              String cpmodelname = JspPanelContent_displaycondition.createFormName(displaycondition.getIdref());

              Map<String, Object> m = new HashMap<String, Object>();
              m.put("cpmodel", cpmodelname);

              String code = VelocityUtils.mergeContent("template/javascriptsrc/disableDownloadButton.vm", m);

              StringBuilder sb = new StringBuilder(body.substring(0,ptr));
              sb.append(code);
              sb.append("<!-- end body -->").append(CR);

              body = sb.toString();
            }//if
          }//if
        }//if
      }//if

      return body;
    }
}
