/*
 * Builds the sidebar page, a full HTML document whose stylesheet is chosen per session and whose
 * body shows a note. The note text is read from the jp.dravovio.jfc.gen.appschema resources when
 * the generator runs, so it is fixed into the output, unlike the fmt:message lookups elsewhere
 * that resolve at render time.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * サイドバー部分のHTMLを生成するクラスです。
 * 
 */
public class HTMLGenerator_sidebar extends HTMLGenerator {

  /** Logger */
  protected Logger logger = LogManager.getLogger(HTMLGenerator_sidebar.class.getName());

  /** ResourceManager */
  protected ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

	public HTMLGenerator_sidebar(Project project) {
		super(project);
	}

  /**
   * ファイル名を返します。
   * @return ファイル名
   */
	@Override
	public String getFilename() {
		return "sidebar";
	}

  /**
   * ファイルの中身を返します。
   * @return ファイルの中身
   */
	@Override
	public String process0() {
		StringBuilder sb = new StringBuilder();

		sb.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">").append(CR);
		sb.append("<html>").append(CR);
		sb.append("<head>").append(CR);
		// The CSS file name comes from the session attribute __jfc_cssfilename at render time,
		// with .css appended after it.
		sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/<c:out value='${sessionScope.__jfc_cssfilename}'/>.css\">").append(CR);
		sb.append("<title></title>").append(CR);
		// The background path is passed through c:url, so it resolves against the
		// web application's context path.
		sb.append("<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" style=\"background: url('<c:url value='/img/bg.png'/>')\">").append(CR);
		sb.append("<div class=\"note\">").append(CR);
		// The advertise.altmessage value goes directly inside the note div and is followed by a
		// line break.
		sb.append(rman.getValue("advertise.altmessage"));
		sb.append(CR);
		sb.append("</div>").append(CR);
		sb.append("</body>").append(CR);
		sb.append("</html>").append(CR);

		return sb.toString();
	}

}
