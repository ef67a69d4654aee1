/*
 * Emits the markup that pulls another template into a panel. An import of system/showSourceModel
 * becomes a paragraph filled by a helper on #jfc. On print screens, a dynamic include whose file
 * is absent produces nothing. Every other case becomes a th:insert with the include content used
 * as the fragment expression.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Include;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class ThPanelContent_include.
 */
public class ThPanelContent_include extends ThPanelContentBase
{
    /** The logger. */
    protected Logger logger = LogManager
            .getLogger(ThPanelContent_include.class.getName());

    /**
     * {@link Include}
     */
    private Include include;

    //=======================================================================
    /* 
     * constructor
     */
    //=======================================================================
    /**
     * Instantiates a new jsp panel content_include.
     * 
     * @param ipc the ipc
     * @param thgen the thgen
     */
    public ThPanelContent_include(IPanelChoice ipc, ThGenerator thgen)
    {
        super(thgen);
        // The ipc must be an Include, or this cast throws ClassCastException.
        include = ((Include) ipc);
    }

    /* (非 Javadoc)
     * @see ThPanelContentBase#process(java.lang.String)
     */
    @Override
    public String process(String basetab)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(thgen.gComment("JspPanelContent_include::process")) ;

        String type = include.getType() ;
        // The constants sit on the left of equals, so a null type or content simply fails the
        // match.
        if ("import".equals(type) && "system/showSourceModel".equals(include.getContent())) {
            sb.append(basetab).append("<p th:utext=\"${#jfc.showSourceModelHTML(#request)}\"></p>").append(CR) ;
            return sb.toString() ;
        }
        // 印刷画面では、取り込むファイルが存在しない場合は何も出力しない
        if ("dynamic".equals(type)
                && thgen != null && thgen.getPresentation() != null
                && thgen.getPresentation().getFilename().startsWith("printScreen")) {
            // The file is looked up under the project base directory, then webpage, then the
            // action idref. For example, base /p, idref customer and content a.html give
            // /p/webpage/customer/a.html.
            String filename = include.getContent() ;
            String basedir = thgen.getProject().getBasedir() + File.separator + "webpage" ;
            basedir = basedir + File.separator + thgen.getActionIdref() ;
            File file = new File(basedir + File.separator + filename) ;
            if (!file.exists()) {
                // Returning an empty string here also drops the generator comment already added to
                // sb.
                return "" ;
            }
        }
        // The content is placed inside ~{ } unchanged, so it must already be a valid fragment
        // expression.
        sb.append(basetab).append("<th:block th:insert=\"~{ ").append(include.getContent()).append(" }\"></th:block>").append(CR);
        return sb.toString();
    }
}
