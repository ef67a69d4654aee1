/*
 * Generates a JSP whose body is a fixed string. process0 writes the gTilesJspInit output, a line
 * break, then the text given to setContent. The filename and action type come from setters and are
 * not derived.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 出力が決まっているJSPを生成する
 */
public class JspRawContentGenerator extends JspGenerator {

	private String content;
	private String filename;
	
	// 独自に指定するアクションタイプ
	private String actionType;
	
	/**
	 * Clears isTilesFlag after the superclass constructor has run, so that tiles are not used.
	 */
	public JspRawContentGenerator(Project project, Action action, Presentation presentation) {
		super(project, action, presentation);
		// tilesは使用しない
		isTilesFlag = false;
	}
	
	@Override
	protected String getActionType() {
		return actionType;
	}
	
	protected void setActionType(String actionType) {
		this.actionType = actionType;
	}

	@Override
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String process0() {
		StringBuilder sb = new StringBuilder();
		sb.append(gTilesJspInit());
		sb.append(CR);
		sb.append(content);
		return sb.toString();
	}

}
