/*
 * Base class for layout managers that turn a Layout's panels into JSP markup. process walks the
 * panels in array order and has a new JspPanelManager render each one while passing the shared
 * pcontent builder. It then hands each result to the subclass's addPanelContent, which appends it
 * to the output. getPreparedContent returns whatever panel rendering wrote into pcontent, so it is
 * useful only after process has run.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class JspLayoutManagerBase implements JspLayoutManager, ISourceVariable {

	private static final Logger logger = LogManager.getLogger(
			JspLayoutManagerBase.class.getName());

	protected Layout layout=null;
	protected JspSourceGenerator jspgen=null;
	protected String pagetitle;
	protected StringBuilder pcontent;

    protected ResourceManager rman;

	public JspLayoutManagerBase(Layout layout, JspSourceGenerator jspgen) {
		this.layout = layout;
		this.jspgen = jspgen;
		pcontent = new StringBuilder();
		// Resource bundle that supplies the log message texts used by this class and its
		// subclasses.
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	@Override
	public void setPagetitle(String pagetitle) {
		this.pagetitle = pagetitle;
	}

	@Override
	public String process() {

		Panel[] panels = layout.getPanel();
		// A layout with no panels logs an error naming the presentation idref and yields an empty
		// page body.
		if((panels == null) || (panels.length == 0)) {
			logger.error(rman.getValue
					("value.null.panels", jspgen.getPresentation().getIdref()));
			return "";
		}
		StringBuilder sb = new StringBuilder();

		// 各パネルの内容を生成して追加する
		for(int i = 0; i < panels.length; i++) {
			Panel panel = panels[i];
			// A fresh panel manager per panel means nothing carries over between panels except
			// pcontent and sb.
			JspPanelManager panelman = new JspPanelManager();
			String content = panelman.createContent(panel, jspgen, pcontent, "");
			addPanelContent(panel, content, sb);
		}
		return sb.toString();
	}

	abstract public void addPanelContent(Panel panel, String content, StringBuilder sb);

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.JspLayoutManager#getPreparedContent()
	 */
	@Override
	public String getPreparedContent() {
		return pcontent.toString();
	}



}
