/*
 * Renders a layout's panels in array order, giving each to a new JspPanelManager and passing the
 * returned text to the subclass's addPanelContent, which appends it to one builder whose text
 * process returns. The pcontent builder is passed to every panel manager of this instance and read
 * back by getPreparedContent, so it should be read after process.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

/**
 * Base of JSP layout manager.
 */
public abstract class JspLayoutManagerBase implements JspLayoutManager, ISourceVariable {
    private static final Logger logger = Logger.getLogger(JspLayoutManagerBase.class.getName());

    protected Layout layout;
    protected JspGenerator jspgen;
    protected String pagetitle;
    protected StringBuilder pcontent;

    protected ResourceManager rman;

    public JspLayoutManagerBase(Layout layout, JspGenerator jspgen) {
        this.layout = layout;
        this.jspgen = jspgen;
        pcontent = new StringBuilder();
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    @Override
    public void setPagetitle(String s) {
        pagetitle = s;
    }

    @Override
    public String process() {
        Panel[] panels = layout.getPanel();
        // A missing or empty panel array is logged with the presentation idref and yields an empty
        // string, not null.
        if (panels == null || panels.length == 0) {
            logger.error(rman.getValue("value.null.panels", jspgen.getPresentation().getIdref()));
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < panels.length; i++) {
            Panel panel = panels[i];
            JspPanelManager panelman = new JspPanelManager();
            // The same pcontent is passed for every panel, so whatever each manager adds there
            // builds up in panel order.
            addPanelContent(panel,
                            panelman.createContent(panel, jspgen, pcontent, ""), sb);
        }

        return sb.toString();
    }

    public abstract void addPanelContent(Panel panel, String content, StringBuilder sb);

    @Override
    public String getPreparedContent() {
        return pcontent.toString();
    }

}
