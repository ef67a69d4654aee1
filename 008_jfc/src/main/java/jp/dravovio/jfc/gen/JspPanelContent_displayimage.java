/*
 * Renders a display image panel item as a generator comment followed by a single img tag, indented
 * by basetab.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_displayimage extends JspPanelContentBase {

	protected Logger logger =
			LogManager.getLogger(
				JspPanelContent_displayimage.class.getName());

	private Displayimage displayimage;

	public JspPanelContent_displayimage(IPanelChoice ipc, JspGenerator jspgen)
	{
		super(jspgen);
		displayimage = (Displayimage)ipc;
	}	


	@Override
	public String process(String basetab)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_displayimage::process"));

		// Each size and spacing attribute is emitted only when its parsed value is greater than 0,
		// so 0 or a negative value leaves that attribute out.
		int width = StringUtil.intValue(displayimage.getWidth());
		int height = StringUtil.intValue(displayimage.getHeight());
		int hspace = StringUtil.intValue(displayimage.getHspace());
		int vspace = StringUtil.intValue(displayimage.getVspace());
		String alt = displayimage.getAlt();
		String content = displayimage.getContent();
		// With no content, the result is only the generator comment and no img tag.
		if (content == null || content.length() == 0) {
			return sb.toString();
		}
		
		sb.append(basetab);
		sb.append("<img ");
		// The src and alt values are inserted as given, with no escaping.
		sb.append(" src=\"" + content + "\"");
		if (width > 0) {
			sb.append(" width=\"" + width + "\"");
		}
		if (height > 0) {
			sb.append(" height=\"" + height + "\"");
		}
		if (hspace > 0) {
			sb.append(" hspace=\"" + hspace + "\"");
		}
		if (vspace > 0) {
			sb.append(" vspace=\"" + vspace + "\"");
		}
		if (alt != null && alt.length() > 0) {
			sb.append(" alt=\"" + alt + "\"");
		}

		sb.append("/>");
		sb.append(CR);

		return sb.toString();		
	}

}
