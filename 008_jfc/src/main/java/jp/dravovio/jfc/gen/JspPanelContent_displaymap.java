/*
 * Renders a map panel item in one of three ways, by type. "google" gives an empty div with id map,
 * "cj" gives an iframe loading system/webtis_map_obj.htm, and "gms" sets a request attribute in a
 * scriptlet and then includes mapview.jsp. Any other type, including null, yields an empty string.
 * Only the gms path uses basetab or adds a generator comment.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Presentation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_displaymap extends JspPanelContentBase {

	protected Logger logger = LogManager.getLogger(JspPanelContent_displaymap.class.getName());

	private Displaymap displaymap;

	public JspPanelContent_displaymap(IPanelChoice ipc, JspGenerator jspgen, StringBuilder pcontent) {
		super(jspgen, pcontent);

		displaymap = (Displaymap) ipc;
	}


	@Override
	public String process(String basetab) {
		String type = displaymap.getType();
		if ("google".equals(type)) {
			return process_google(basetab);
		} else if ("gms".equals(type)) {
			return process_gms(basetab);
		} else if ("cj".equals(type)) {
			return process_cj(basetab);
		}
		return "";
	}

	public String process_google(String basetab) {
		StringBuilder sb = new StringBuilder();
		String width = displaymap.getWidth();
		String height = displaymap.getHeight();
		// Width and height are copied into the CSS as they are, so they need units, for example
		// "400px". A null value appears as the text null.
		sb.append("<div id=\"map\" style=\"width: ");
		sb.append(width);
		sb.append("; height: ");
		sb.append(height);
		sb.append("\">");
		sb.append("</div>");
		return sb.toString();
	}

	public String process_gms(String basetab) {
		// The servlet path is the presentation's idref plus ".do", so an idref of "m1" gives
		// "m1.do". Without a presentation or idref the path is empty, and the attribute is still
		// set to an empty string.
		StringBuilder path = new StringBuilder();
		Presentation p = jspgen.getPresentation();
		String id = p != null ? p.getIdref() : null;
		if (id != null && id.length() > 0) {
			path.append(id);
			path.append(".do");
		}

		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_displaymap::process"));

		sb.append(basetab);
		sb.append("<%");
		sb.append(CR);

		sb.append(basetab + "  ");
		sb.append("request.setAttribute(jp.dravovio.jfc.IMapView.MapServletPathAttrName, \"");
		sb.append(path.toString());
		sb.append("\");");
		sb.append(CR);

		sb.append(basetab);
		sb.append("%>");
		sb.append(CR);

		sb.append(basetab);
		sb.append("<jsp:include page=\"mapview.jsp\" flush=\"true\"/>");
		sb.append(CR);

		return sb.toString();
	}

	public String process_cj(String basetab) {
		StringBuilder sb = new StringBuilder();
		String width = displaymap.getWidth();
		String height = displaymap.getHeight();
		sb.append("<iframe id=\"map\" name=\"map\" style=\"width: ");
		sb.append(width);
		sb.append("; height: ");
		sb.append(height);
		sb.append("\" src=\"system/webtis_map_obj.htm\">");
		sb.append("</iframe>");
		return sb.toString();
	}

}
