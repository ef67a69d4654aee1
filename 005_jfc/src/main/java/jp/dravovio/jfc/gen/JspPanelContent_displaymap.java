/*
 * Renders a displaymap element according to its type. "google" gives an empty div sized by width
 * and height, "gms" gives a scriptlet that sets the map servlet path and then includes
 * mapview.jsp, and "cj" gives an iframe loading system/webtis_map_obj.htm. Any other type,
 * including null, gives an empty string. Only the gms output uses basetab and the generator
 * comment.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Presentation;

import org.apache.log4j.Logger;

/**
 * JspPanelContent_displaymap.java<br>
 * JSP生成処理地図表示要素(displaymap)クラス
 */
public class JspPanelContent_displaymap extends JspPanelContentBase {
	/** ロガー */
	protected Logger logger = Logger.getLogger(JspPanelContent_displaymap.class.getName());

	private Displaymap displaymap;

	public JspPanelContent_displaymap(IPanelChoice ipc,
								  JspGenerator jspgen,
								  StringBuilder pcontent) {
		super(jspgen, pcontent);
		displaymap = (Displaymap) ipc;
	}

	/**
 	 * JSP生成処理地図表示要素(displaymap)を処理する
 	 * @return HTML地図表示エレメント 
 	 */
	@Override
	public String process(String basetab) {
		String type = displaymap.getType();
		if ("google".equals(type)) {
			return process_google(basetab);
		}
		else if ("gms".equals(type)) {
			return process_gms(basetab);
		}
		else if ("cj".equals(type)) {
			return process_cj(basetab);
		}
		return "";
	}


	/**
 	 * JSP生成処理地図表示要素(displaymap)を処理する
 	 * @return HTML地図表示エレメント 
 	 */
	public String process_google(String basetab) {
		StringBuilder sb = new StringBuilder();

		String				width = displaymap.getWidth();
		String				height = displaymap.getHeight();

		// Width and height are copied into the CSS unchanged, so a width of "400px" gives "width:
		// 400px", while a bare number carries no unit.
		sb.append("<div id=\"map\" style=\"width: ");
		sb.append(width);
		sb.append("; height: ");
		sb.append(height);
		sb.append("\">");
		sb.append("</div>");

		return sb.toString();
	}

	/**
 	 * JSP生成処理地図表示要素(displaymap)を処理する
 	 * @return HTML地図表示エレメント 
 	 */
	public String process_gms(String basetab) {
		// The servlet path is the presentation's idref plus ".do", so "mapscreen" gives
		// "mapscreen.do". With no presentation or an empty idref it stays empty and the attribute
		// is set to "".
		StringBuilder path = new StringBuilder();
		Presentation p = jspgen.getPresentation();
		String id = (p != null)? p.getIdref() : null;
		if (id != null  &&  id.length() > 0) {
			path.append(id);
			path.append(".do");
		}

		StringBuilder sb = new StringBuilder();

		sb.append(jspgen.gComment("JspPanelContent_displaymap::process"));

		sb.append(basetab);
		sb.append("<%");
		sb.append(CR);

		sb.append(basetab + "  ");
		// The attribute is set in the scriptlet before the include line, so mapview.jsp can read
		// it during the same request.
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

	/**
 	 * JSP生成処理地図表示要素(displaymap)を処理する
 	 * @return HTML地図表示エレメント 
 	 */
	public String process_cj(String basetab) {
		StringBuilder sb = new StringBuilder();

		String				width = displaymap.getWidth();
		String				height = displaymap.getHeight();

		// Width and height are inserted into the iframe style the same way as in process_google.
		sb.append("<iframe id=\"map\" name=\"map\" style=\"width: ");
		sb.append(width);
		sb.append("; height: ");
		sb.append(height);
		sb.append("\" src=\"system/webtis_map_obj.htm\">");
		sb.append("</iframe>");

		return sb.toString();
	}

}
