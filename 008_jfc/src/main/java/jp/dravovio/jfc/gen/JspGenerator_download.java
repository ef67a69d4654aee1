/*
 * Generates the JSP of a download list screen by reusing the list-screen generator and, when the
 * action has a message job, adding a background-job panel. gRequestFormBegin opens a c:choose that
 * shows a limit message instead of the form while the application mode is
 * LimitBackgroundProcessStart. gRequestFormEnd closes that choose and then writes the script
 * variables and the listgridDownload container. gJavaScriptRef adds the script file for that
 * container. The begin and end methods test the same message job, so the tags they write always
 * pair up.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.JFCAppMode;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class JspGenerator_download extends JspGenerator_showList {

	public JspGenerator_download(Project project, Action action, Presentation presentation) {
		super(project, action, presentation);
	}

	@Override
	protected String getActionType() {
		return "download";
	}

	/** request用form要素の開始タグを生成する。
	 * {@inheritDoc}
	 */
	@Override
	public String gRequestFormBegin(String name, String actionref, String code, String style, String basetab) {
		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		// Without a message job the inherited form start is returned unchanged, and
		// gRequestFormEnd adds nothing either, so the output matches the plain list screen.
		if (messagejob != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(basetab);
			sb.append("<c:choose>");
			sb.append(CR);

			sb.append("<c:when test=\""+  "${__jfc_applicationMode == '"+JFCAppMode.LimitBackgroundProcessStart+"'}" + "\">");
			sb.append(CR);
			sb.append("<fmt:message key=\"__jfc_common.download.listgrid.limitBackgroundProcessStart\"/>");
			sb.append(CR);
			sb.append("</c:when>");
			sb.append(CR);

			sb.append(basetab);
			sb.append("<c:otherwise>");
			sb.append(CR);

			// The inherited form start goes inside c:otherwise, and that branch stays open until
			// gRequestFormEnd closes it.
			sb.append(super.gRequestFormBegin(name, actionref, code, style, basetab));
			return sb.toString();
		} else {
			return super.gRequestFormBegin(name, actionref, code, style, basetab);
		}
	}

	/** request用form要素の終了タグを生成する。
	 * {@inheritDoc}
	 */
	@Override
	protected String gRequestFormEnd(String basetab){
		// The inherited end, including its closing form tag, is written first so that the choose
		// closes after the form.
		String ret = super.gRequestFormEnd(basetab);

		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		if (messagejob != null) {
			StringBuilder sb = new StringBuilder(ret);
			sb.append(basetab);
			sb.append("</c:otherwise>");
			sb.append(CR);
			sb.append(basetab);
			sb.append("</c:choose>");
			sb.append(CR);

			// The script defines the job name, the localized column titles and the confirm text as
			// page-level JavaScript variables, placed just before the listgridDownload container.
			sb.append(basetab);
			sb.append("<script language=\"JavaScript\">");
			sb.append(CR);

			// 表示用データ
			sb.append(basetab);
			sb.append("var DownloadJobname='<c:out value=\"${jobname}\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("var TitleInsertdatetime='<fmt:message key=\"__jfc_common.download.listgrid.insertdatetime\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("var TitleStatustype='<fmt:message key=\"__jfc_common.download.listgrid.statustype\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("var TitleProgress='<fmt:message key=\"__jfc_common.download.listgrid.progress\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("var TitleMaximum='<fmt:message key=\"__jfc_common.download.listgrid.maximum\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("var ConfirmDownload='<fmt:message key=\"__jfc_common.download.listgrid.confirm_download\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("</script>");
			sb.append(CR);

			sb.append(basetab);
			sb.append("<div id=\"listgridDownload\"></div>");
			sb.append(CR);

			ret = sb.toString();
		}

		return ret;
	}

	@Override
	protected String[] gJavaScriptRef() {
		String[] ret = super.gJavaScriptRef();

		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		if (messagejob != null) {
			// Copies the inherited list into an array one entry longer so that the download script
			// comes last; for example, two inherited entries give three, with this one at index 2.
			String[] sa = new String[ret.length + 1];
			System.arraycopy(ret, 0, sa, 0, ret.length);
			sa[ret.length] = "system/listgridDownload.js";
			ret = sa;
		}

		return ret;
	}

	}
