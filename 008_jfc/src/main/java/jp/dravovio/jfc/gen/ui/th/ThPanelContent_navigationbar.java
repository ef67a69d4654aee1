/*
 * Renders a navigation bar from its links, each drawn by a new ThComponent_link. With type
 * "table", each link goes in its own centred cell, and rows break after every maxrow links. Any
 * other type lays the links out inline, with the optional separator placed between them. Null
 * links produce only the generator comment.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Navigationbar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class ThPanelContent_navigationbar.
 */
public class ThPanelContent_navigationbar extends ThPanelContentBase
{
    /** The logger. */
    protected Logger logger = LogManager
            .getLogger(ThPanelContent_navigationbar.class.getName());

    /**
     * {@link Navigationbar}
     */
    private Navigationbar navigationbar;

    //=======================================================================
    /* 
     * constructor
     */
    //=======================================================================
    /**
     * Instantiates a new jsp panel content_navigationbar.
     * 
     * @param ipc the ipc
     * @param thgen the thgen
     */
    public ThPanelContent_navigationbar(IPanelChoice ipc, ThGenerator thgen)
    {
        super(thgen);
        navigationbar = ((Navigationbar) ipc);
    }

    /* (非 Javadoc)
     * @see ThPanelContentBase#process(java.lang.String)
     */
    @Override
    public String process(String basetab)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(thgen.gComment("JspPanelContent_navigationbar::process")) ;

        Link[] links = navigationbar.getLink();
        if (links == null) {
            return sb.toString() ;
        }

        // A maxrow of zero or less never triggers a row break, so a table keeps all its links in
        // one row.
        int maxrow = navigationbar.getMaxrow();

        boolean isTable = "table".equals(navigationbar.getType());
        String _class = navigationbar.getCssClass();
        String _sep = navigationbar.getSepchar();
        if (isTable)
        {
            sb.append(basetab);
            sb.append("<table");
            if(_class != null && _class.length() > 0){
                sb.append(" class=\"");
                sb.append(_class);
                sb.append("\"");
            }
            sb.append(">");
            sb.append(CR);
            sb.append(basetab + "  ");
            sb.append("<tr>");
            sb.append(CR);
        }

        Link link = null;
        ThComponent_link jc = null;
        
        for (int i = 0; i < links.length; i++)
        {
            link = links[i];
            if (isTable)
            {
                sb.append(basetab + "    ");
                sb.append("<td align=\"center\" valign=\"top\">");
                sb.append(CR);
            }

            // Links inside table cells are indented two levels deeper than the cell tags.
            String _tab = isTable ? basetab + "      " : basetab;

            jc = new ThComponent_link(link, thgen);
            sb.append(jc.process(_tab)) ;

            if (isTable)
            {
                sb.append(basetab + "    ");
                sb.append("</td>");
                sb.append(CR);
            }
            else
            {
                // The separator is placed only between links, padded with &nbsp;. For example, "|"
                // with links A, B and C gives A&nbsp;|&nbsp;B&nbsp;|&nbsp;C.
                if(_sep != null && i < links.length-1){
                    sb.append("&nbsp;");
                    sb.append(_sep);
                    sb.append("&nbsp;");
                }
                sb.append(CR);
            }
            // A row closes after every maxrow links, but not after the last link. For example,
            // five links with maxrow 2 break after i=1 and i=3, and the closing </tr> below ends
            // the final row of one cell.
            if (maxrow > 0
                    && (i+1)%maxrow == 0
                    && i < links.length-1
                    && isTable)
            {
                sb.append(basetab + "  ");
                sb.append("</tr>");
                sb.append(CR);
                sb.append(basetab + "  ");
                sb.append("<tr>");
                sb.append(CR);
            }
        }
        if (isTable)
        {
            sb.append(basetab + "  ");
            sb.append("</tr>");
            sb.append(CR);
            sb.append(basetab);
            sb.append("</table>");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * Returns an empty string, so whatever calls it gets no form-opening markup from this panel.
     */
    public String gRequestFormBegin(String name, String basetab) {
        return "" ;
    }
    /**
     * Returns an empty string, so whatever calls it gets no form-closing markup from this panel.
     */
    protected String gRequestFormEnd(String basetab) {
        return "" ;
    }
}
