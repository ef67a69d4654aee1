/*
 * Places a panel's HTML content on the page through the message resources: the content is
 * registered under a generated key, and the emitted div renders that message with th:utext, so its
 * markup is not escaped.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.appschema.Htmlcontents;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class ThPanelContent_htmlcontents.
 */
public class ThPanelContent_htmlcontents extends ThPanelContentBase
{
	/** The logger. */
	protected Logger logger = LogManager
			.getLogger(ThPanelContent_htmlcontents.class.getName());

    /**
	 * {@link Htmlcontents}
	 */
	private Htmlcontents htmlcontents;

    //=======================================================================
    /* 
     * constructor
     */
    //=======================================================================
    /**
     * Instantiates a new jsp panel content_htmlcontents.
     * 
     * @param ipc the ipc
     * @param thgen the thgen
     */
    public ThPanelContent_htmlcontents(IPanelChoice ipc, ThGenerator thgen)
    {
        super(thgen);
        // The ipc must be an Htmlcontents, or this cast throws ClassCastException.
        htmlcontents = ((Htmlcontents) ipc);
    }

   
    /* (非 Javadoc)
     * @see ThPanelContentBase#process(java.lang.String)
     */
    @Override
    public String process(String basetab)
    {
        String contents = htmlcontents.getContent() ;
        // Null, empty or whitespace-only content produces no output at all: no comment and no
        // resource entry.
        if (StringUtils.isBlank(contents)) {
            return "" ;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(thgen.gComment("JspPanelContent_htmlcontents::process")) ;

        // The key is derived from the "htmlcontent" prefix, the content and the generator. put
        // stores the content so the th:utext lookup below can resolve it.
        String rkey = JFCAppResourceGenerator.createMessageResourceKey("htmlcontent", contents, thgen) ;
        JFCAppResourceGenerator.put(rkey, contents) ;

        sb.append("<div")
          .append(" class=\"description\"")
          .append(" th:utext=\"#{").append(rkey).append("}\">")
          .append("</div>").append(CR) ;
        return sb.toString();
    }
}
