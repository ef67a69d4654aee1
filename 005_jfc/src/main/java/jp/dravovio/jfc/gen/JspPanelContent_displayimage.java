/*
 * Turns a displayimage element into one img tag, preceded by the generator's comment and indented
 * by basetab. Nothing but that comment is emitted when the content (the image source) is null or
 * empty.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * JspPanelContent_displayimage.java<br>
 * JSP生成処理画像表示要素(image)クラス
 */
public class JspPanelContent_displayimage extends JspPanelContentBase {
	/** ロガー */
	protected Logger logger = Logger.getLogger(JspPanelContent_displayimage.class.getName());

	private Displayimage displayimage;

	public JspPanelContent_displayimage(IPanelChoice ipc, JspGenerator jspgen) {
		super(jspgen);
		displayimage = (Displayimage) ipc;
	}

	/**
 	 * JSP生成処理画像表示要素(displayimage)を処理する
 	 * @return HTML画像表示部分  
 	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		sb.append(jspgen.gComment("JspPanelContent_displayimage::process"));

		// Width, height, hspace and vspace are parsed to ints. Each attribute is written only when
		// its value is above zero, so a width of 0 leaves the browser to use the image's own size.
		int width = StringUtil.intValue(displayimage.getWidth());
		int height = StringUtil.intValue(displayimage.getHeight());

		int hspace = StringUtil.intValue(displayimage.getHspace());
		int vspace = StringUtil.intValue(displayimage.getVspace());

		String alt = displayimage.getAlt();

		String content = displayimage.getContent();
		// The check comes after parsing but before basetab and the tag are appended, so an empty
		// source leaves no partial tag.
		if (content == null || content.length() == 0) return sb.toString();

		sb.append(basetab);
		sb.append("<img ");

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

		// Alt is written only when non-empty, so a null or empty alt adds no attribute.
		if (alt != null && alt.length() > 0) {
			sb.append(" alt=\"" + alt + "\"");
		}

		sb.append("/>");
		sb.append(CR);

		return sb.toString();
	}
}
