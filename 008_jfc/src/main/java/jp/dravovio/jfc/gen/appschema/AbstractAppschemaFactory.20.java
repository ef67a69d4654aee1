package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base for the appschema factories. Each InputSource method gets a new object from the matching
 * RContext overload, then fills it from the parsed document. Each Reader method makes a new
 * RContext and passes it to the matching two-argument overload. The errorHandler and
 * entityResolver fields are read on every parse. Setting them changes only later calls, and every
 * element type shares the same pair.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {
    /**
     * ErrorHandler
     */
    protected ErrorHandler errorHandler;
    /**
     * EntityResolver
     */
    protected EntityResolver entityResolver;

    /**
     * Layoutをファイルから新規作成します。<br>
     */
    @Override
    public Layout createLayout(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // This one-argument call binds to the createLayout(RContext) overload, not to this method,
        // so there is no recursion. The layout exists before any input is read.
        final Layout layout_ = createLayout(rContext);
        // Parsing runs after creation. If getDocument throws IOException, SAXException or
        // ParserConfigurationException, the exception propagates and the new layout is dropped, so
        // callers never get an object that was not set up. Every method here passes the same 0
        // argument and the same handler pair, so change them in all methods together.
        layout_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        // Returns the instance created above, after setup has run.
        return layout_;
    }

    /**
     * Panelをファイルから新規作成します。<br>
     */
    @Override
    public Panel createPanel(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Panel panel_ = createPanel(rContext);
        // As in createLayout, a failed parse propagates and this Panel is never returned.
        panel_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return panel_;
    }

    /**
     * Displaymodelをファイルから新規作成します。<br>
     */
    @Override
    public Displaymodel createDisplaymodel(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaymodel displaymodel_ = createDisplaymodel(rContext);
        // As in createLayout, a failed parse propagates and this Displaymodel is never returned.
        displaymodel_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaymodel_;
    }

    /**
     * Displayitemをファイルから新規作成します。<br>
     */
    @Override
    public Displayitem createDisplayitem(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayitem displayitem_ = createDisplayitem(rContext);
        // As in createLayout, a failed parse propagates and this Displayitem is never returned.
        displayitem_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayitem_;
    }


    /**
     * Displaytextをファイルから新規作成します。<br>
     */
    @Override
    public Displaytext createDisplaytext(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaytext displaytext_ = createDisplaytext(rContext);
        // As in createLayout, a failed parse propagates and this Displaytext is never returned.
        displaytext_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaytext_;
    }


    /**
     * Displaychartをファイルから新規作成します。<br>
     */
    @Override
    public Displaychart createDisplaychart(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaychart displaychart_ = createDisplaychart(rContext);
        // As in createLayout, a failed parse propagates and this Displaychart is never returned.
        displaychart_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaychart_;
    }


    /**
     * Displayimageをファイルから新規作成します。<br>
     */
    @Override
    public Displayimage createDisplayimage(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayimage displayimage_ = createDisplayimage(rContext);
        // As in createLayout, a failed parse propagates and this Displayimage is never returned.
        displayimage_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayimage_;
    }


    /**
     * Fbuttonをファイルから新規作成します。<br>
     */
    @Override
    public Fbutton createFbutton(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Fbutton fbutton_ = createFbutton(rContext);
        // As in createLayout, a failed parse propagates and this Fbutton is never returned.
        fbutton_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return fbutton_;
    }


    /**
     * Searchparamlistをファイルから新規作成します。<br>
     */
    @Override
    public Searchparamlist createSearchparamlist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Searchparamlist searchparamlist_ = createSearchparamlist(rContext);
        // As in createLayout, a failed parse propagates and this Searchparamlist is never
        // returned.
        searchparamlist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return searchparamlist_;
    }


    /**
     * Searchparamをファイルから新規作成します。<br>
     */
    @Override
    public Searchparam createSearchparam(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Searchparam searchparam_ = createSearchparam(rContext);
        // As in createLayout, a failed parse propagates and this Searchparam is never returned.
        searchparam_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return searchparam_;
    }


    /**
     * Displayitemgroupをファイルから新規作成します。<br>
     */
    @Override
    public Displayitemgroup createDisplayitemgroup(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayitemgroup displayitemgroup_ = createDisplayitemgroup(rContext);
        // As in createLayout, a failed parse propagates and this Displayitemgroup is never
        // returned.
        displayitemgroup_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayitemgroup_;
    }


    /**
     * Movebuttonをファイルから新規作成します。<br>
     */
    @Override
    public Movebutton createMovebutton(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Movebutton movebutton_ = createMovebutton(rContext);
        // As in createLayout, a failed parse propagates and this Movebutton is never returned.
        movebutton_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return movebutton_;
    }


    /**
     * Displaycountをファイルから新規作成します。<br>
     */
    @Override
    public Displaycount createDisplaycount(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaycount displaycount_ = createDisplaycount(rContext);
        // As in createLayout, a failed parse propagates and this Displaycount is never returned.
        displaycount_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaycount_;
    }


    /**
     * Resultcaseをファイルから新規作成します。<br>
     */
    @Override
    public Resultcase createResultcase(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Resultcase resultcase_ = createResultcase(rContext);
        // As in createLayout, a failed parse propagates and this Resultcase is never returned.
        resultcase_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return resultcase_;
    }


    /**
     * Displaypageindexをファイルから新規作成します。<br>
     */
    @Override
    public Displaypageindex createDisplaypageindex(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaypageindex displaypageindex_ = createDisplaypageindex(rContext);
        // As in createLayout, a failed parse propagates and this Displaypageindex is never
        // returned.
        displaypageindex_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaypageindex_;
    }


    /**
     * Blockをファイルから新規作成します。<br>
     */
    @Override
    public Block createBlock(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Block block_ = createBlock(rContext);
        // As in createLayout, a failed parse propagates and this Block is never returned.
        block_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return block_;
    }


    /**
     * Linkgroupをファイルから新規作成します。<br>
     */
    @Override
    public Linkgroup createLinkgroup(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Linkgroup linkgroup_ = createLinkgroup(rContext);
        // As in createLayout, a failed parse propagates and this Linkgroup is never returned.
        linkgroup_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return linkgroup_;
    }


    /**
     * Displaypagesizeをファイルから新規作成します。<br>
     */
    @Override
    public Displaypagesize createDisplaypagesize(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaypagesize displaypagesize_ = createDisplaypagesize(rContext);
        // As in createLayout, a failed parse propagates and this Displaypagesize is never
        // returned.
        displaypagesize_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaypagesize_;
    }


    /**
     * Displayflowselectorをファイルから新規作成します。<br>
     */
    @Override
    public Displayflowselector createDisplayflowselector(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayflowselector displayflowselector_ = createDisplayflowselector(rContext);
        // As in createLayout, a failed parse propagates and this Displayflowselector is never
        // returned.
        displayflowselector_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayflowselector_;
    }


    /**
     * Displaytotalratioをファイルから新規作成します。<br>
     */
    @Override
    public Displaytotalratio createDisplaytotalratio(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaytotalratio displaytotalratio_ = createDisplaytotalratio(rContext);
        // As in createLayout, a failed parse propagates and this Displaytotalratio is never
        // returned.
        displaytotalratio_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaytotalratio_;
    }


    /**
     * Displayconditionをファイルから新規作成します。<br>
     */
    @Override
    public Displaycondition createDisplaycondition(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaycondition displaycondition_ = createDisplaycondition(rContext);
        // As in createLayout, a failed parse propagates and this Displaycondition is never
        // returned.
        displaycondition_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaycondition_;
    }


    /**
     * Displayreportlistをファイルから新規作成します。<br>
     */
    @Override
    public Displayreportlist createDisplayreportlist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayreportlist displayreportlist_ = createDisplayreportlist(rContext);
        // As in createLayout, a failed parse propagates and this Displayreportlist is never
        // returned.
        displayreportlist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayreportlist_;
    }


    /**
     * Displayreportをファイルから新規作成します。<br>
     */
    @Override
    public Displayreport createDisplayreport(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayreport displayreport_ = createDisplayreport(rContext);
        // As in createLayout, a failed parse propagates and this Displayreport is never returned.
        displayreport_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayreport_;
    }


    /**
     * Displaydownloadoutputmodeをファイルから新規作成します。<br>
     */
    @Override
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaydownloadoutputmode displaydownloadoutputmode_ = createDisplaydownloadoutputmode(rContext);
        // As in createLayout, a failed parse propagates and this Displaydownloadoutputmode is
        // never returned.
        displaydownloadoutputmode_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaydownloadoutputmode_;
    }


    /**
     * Displaydownloadfileextをファイルから新規作成します。<br>
     */
    @Override
    public Displaydownloadfileext createDisplaydownloadfileext(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaydownloadfileext displaydownloadfileext_ = createDisplaydownloadfileext(rContext);
        // As in createLayout, a failed parse propagates and this Displaydownloadfileext is never
        // returned.
        displaydownloadfileext_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaydownloadfileext_;
    }


    /**
     * Displayworkstateをファイルから新規作成します。<br>
     */
    @Override
    public Displayworkstate createDisplayworkstate(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayworkstate displayworkstate_ = createDisplayworkstate(rContext);
        // As in createLayout, a failed parse propagates and this Displayworkstate is never
        // returned.
        displayworkstate_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayworkstate_;
    }


    /**
     * Displaycalendarをファイルから新規作成します。<br>
     */
    @Override
    public Displaycalendar createDisplaycalendar(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaycalendar displaycalendar_ = createDisplaycalendar(rContext);
        // As in createLayout, a failed parse propagates and this Displaycalendar is never
        // returned.
        displaycalendar_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaycalendar_;
    }


    /**
     * Displaygraphをファイルから新規作成します。<br>
     */
    @Override
    public Displaygraph createDisplaygraph(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaygraph displaygraph_ = createDisplaygraph(rContext);
        // As in createLayout, a failed parse propagates and this Displaygraph is never returned.
        displaygraph_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaygraph_;
    }


    /**
     * Navigationbarをファイルから新規作成します。<br>
     */
    @Override
    public Navigationbar createNavigationbar(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Navigationbar navigationbar_ = createNavigationbar(rContext);
        // As in createLayout, a failed parse propagates and this Navigationbar is never returned.
        navigationbar_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return navigationbar_;
    }


    /**
     * Logonをファイルから新規作成します。<br>
     */
    @Override
    public Logon createLogon(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Logon logon_ = createLogon(rContext);
        // As in createLayout, a failed parse propagates and this Logon is never returned.
        logon_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return logon_;
    }


    /**
     * Displaymodelgroupをファイルから新規作成します。<br>
     */
    @Override
    public Displaymodelgroup createDisplaymodelgroup(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaymodelgroup displaymodelgroup_ = createDisplaymodelgroup(rContext);
        // As in createLayout, a failed parse propagates and this Displaymodelgroup is never
        // returned.
        displaymodelgroup_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaymodelgroup_;
    }


    /**
     * Displaymapをファイルから新規作成します。<br>
     */
    @Override
    public Displaymap createDisplaymap(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaymap displaymap_ = createDisplaymap(rContext);
        // As in createLayout, a failed parse propagates and this Displaymap is never returned.
        displaymap_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaymap_;
    }


    /**
     * Panelgroupをファイルから新規作成します。<br>
     */
    @Override
    public Panelgroup createPanelgroup(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Panelgroup panelgroup_ = createPanelgroup(rContext);
        // As in createLayout, a failed parse propagates and this Panelgroup is never returned.
        panelgroup_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return panelgroup_;
    }


    /**
     * Includeをファイルから新規作成します。<br>
     */
    @Override
    public Include createInclude(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Include include_ = createInclude(rContext);
        // As in createLayout, a failed parse propagates and this Include is never returned.
        include_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return include_;
    }


    /**
     * Helplinkをファイルから新規作成します。<br>
     */
    @Override
    public Helplink createHelplink(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Helplink helplink_ = createHelplink(rContext);
        // As in createLayout, a failed parse propagates and this Helplink is never returned.
        helplink_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return helplink_;
    }


    /**
     * Displayscheduleviewをファイルから新規作成します。<br>
     */
    @Override
    public Displayscheduleview createDisplayscheduleview(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayscheduleview displayscheduleview_ = createDisplayscheduleview(rContext);
        // As in createLayout, a failed parse propagates and this Displayscheduleview is never
        // returned.
        displayscheduleview_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayscheduleview_;
    }


    /**
     * Columnをファイルから新規作成します。<br>
     */
    @Override
    public Column createColumn(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Column column_ = createColumn(rContext);
        // As in createLayout, a failed parse propagates and this Column is never returned.
        column_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return column_;
    }


    /**
     * Displaymenubarをファイルから新規作成します。<br>
     */
    @Override
    public Displaymenubar createDisplaymenubar(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaymenubar displaymenubar_ = createDisplaymenubar(rContext);
        // As in createLayout, a failed parse propagates and this Displaymenubar is never returned.
        displaymenubar_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaymenubar_;
    }


    /**
     * Pagetitleをファイルから新規作成します。<br>
     */
    @Override
    public Pagetitle createPagetitle(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Pagetitle pagetitle_ = createPagetitle(rContext);
        // As in createLayout, a failed parse propagates and this Pagetitle is never returned.
        pagetitle_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return pagetitle_;
    }


    /**
     * Displaymoveresultをファイルから新規作成します。<br>
     */
    @Override
    public Displaymoveresult createDisplaymoveresult(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaymoveresult displaymoveresult_ = createDisplaymoveresult(rContext);
        // As in createLayout, a failed parse propagates and this Displaymoveresult is never
        // returned.
        displaymoveresult_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaymoveresult_;
    }


    /**
     * Errormsgをファイルから新規作成します。<br>
     */
    @Override
    public Errormsg createErrormsg(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Errormsg errormsg_ = createErrormsg(rContext);
        // As in createLayout, a failed parse propagates and this Errormsg is never returned.
        errormsg_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return errormsg_;
    }


    /**
     * Htmlcontentsをファイルから新規作成します。<br>
     */
    @Override
    public Htmlcontents createHtmlcontents(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Htmlcontents htmlcontents_ = createHtmlcontents(rContext);
        // As in createLayout, a failed parse propagates and this Htmlcontents is never returned.
        htmlcontents_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return htmlcontents_;
    }


    /**
     * Pankuzuをファイルから新規作成します。<br>
     */
    @Override
    public Pankuzu createPankuzu(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Pankuzu pankuzu_ = createPankuzu(rContext);
        // As in createLayout, a failed parse propagates and this Pankuzu is never returned.
        pankuzu_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return pankuzu_;
    }


    /**
     * Displayuploadupdateをファイルから新規作成します。<br>
     */
    @Override
    public Displayuploadupdate createDisplayuploadupdate(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayuploadupdate displayuploadupdate_ = createDisplayuploadupdate(rContext);
        // As in createLayout, a failed parse propagates and this Displayuploadupdate is never
        // returned.
        displayuploadupdate_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayuploadupdate_;
    }


    /**
     * Footprintをファイルから新規作成します。<br>
     */
    @Override
    public Footprint createFootprint(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Footprint footprint_ = createFootprint(rContext);
        // As in createLayout, a failed parse propagates and this Footprint is never returned.
        footprint_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return footprint_;
    }


    /**
     * Csslistをファイルから新規作成します。<br>
     */
    @Override
    public Csslist createCsslist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Csslist csslist_ = createCsslist(rContext);
        // As in createLayout, a failed parse propagates and this Csslist is never returned.
        csslist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return csslist_;
    }


    /**
     * Cssをファイルから新規作成します。<br>
     */
    @Override
    public Css createCss(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Css css_ = createCss(rContext);
        // As in createLayout, a failed parse propagates and this Css is never returned.
        css_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return css_;
    }


    /**
     * Printlayoutをファイルから新規作成します。<br>
     */
    @Override
    public Printlayout createPrintlayout(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Printlayout printlayout_ = createPrintlayout(rContext);
        // As in createLayout, a failed parse propagates and this Printlayout is never returned.
        printlayout_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return printlayout_;
    }


    /**
     * Filterlistをファイルから新規作成します。<br>
     */
    @Override
    public Filterlist createFilterlist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Filterlist filterlist_ = createFilterlist(rContext);
        // As in createLayout, a failed parse propagates and this Filterlist is never returned.
        filterlist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return filterlist_;
    }


    /**
     * Filteritemをファイルから新規作成します。<br>
     */
    @Override
    public Filteritem createFilteritem(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Filteritem filteritem_ = createFilteritem(rContext);
        // As in createLayout, a failed parse propagates and this Filteritem is never returned.
        filteritem_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return filteritem_;
    }


    /**
     * Inhibitlistをファイルから新規作成します。<br>
     */
    @Override
    public Inhibitlist createInhibitlist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Inhibitlist inhibitlist_ = createInhibitlist(rContext);
        // As in createLayout, a failed parse propagates and this Inhibitlist is never returned.
        inhibitlist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return inhibitlist_;
    }


    /**
     * Inhibititemをファイルから新規作成します。<br>
     */
    @Override
    public Inhibititem createInhibititem(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Inhibititem inhibititem_ = createInhibititem(rContext);
        // As in createLayout, a failed parse propagates and this Inhibititem is never returned.
        inhibititem_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return inhibititem_;
    }


    /**
     * Propertiesfileをファイルから新規作成します。<br>
     */
    @Override
    public Propertiesfile createPropertiesfile(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Propertiesfile propertiesfile_ = createPropertiesfile(rContext);
        // As in createLayout, a failed parse propagates and this Propertiesfile is never returned.
        propertiesfile_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return propertiesfile_;
    }


    /**
     * PropertiesfileItemをファイルから新規作成します。<br>
     */
    @Override
    public PropertiesfileItem createPropertiesfileItem(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final PropertiesfileItem propertiesfileItem_ = createPropertiesfileItem(rContext);
        // As in createLayout, a failed parse propagates and this PropertiesfileItem is never
        // returned.
        propertiesfileItem_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return propertiesfileItem_;
    }


    /**
     * PropertiesfileCommentをファイルから新規作成します。<br>
     */
    @Override
    public PropertiesfileComment createPropertiesfileComment(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final PropertiesfileComment propertiesfileComment_ = createPropertiesfileComment(rContext);
        // As in createLayout, a failed parse propagates and this PropertiesfileComment is never
        // returned.
        propertiesfileComment_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return propertiesfileComment_;
    }


    /**
     * Keyeventをファイルから新規作成します。<br>
     */
    @Override
    public Keyevent createKeyevent(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Keyevent keyevent_ = createKeyevent(rContext);
        // As in createLayout, a failed parse propagates and this Keyevent is never returned.
        keyevent_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return keyevent_;
    }


    /**
     * Wadgetlistをファイルから新規作成します。<br>
     */
    @Override
    public Wadgetlist createWadgetlist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Wadgetlist wadgetlist_ = createWadgetlist(rContext);
        // As in createLayout, a failed parse propagates and this Wadgetlist is never returned.
        wadgetlist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return wadgetlist_;
    }


    /**
     * Wadgetitemをファイルから新規作成します。<br>
     */
    @Override
    public Wadgetitem createWadgetitem(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Wadgetitem wadgetitem_ = createWadgetitem(rContext);
        // As in createLayout, a failed parse propagates and this Wadgetitem is never returned.
        wadgetitem_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return wadgetitem_;
    }


    /**
     * Reader からProjectを新規作成します。<br>
     */
    @Override
    public Project createProject(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext is made on every call, so Projects from separate calls never share one.
        // To reuse a context, call the two-argument overload directly.
        RContext rContext = createRContext();
        // The reader goes unchanged to the overload. This method adds no handling of its own, so
        // any exception from the overload reaches the caller as is.
        return createProject(reader, rContext);
    }


    /**
     * Reader からEnvironmentを新規作成します。<br>
     */
    @Override
    public Environment createEnvironment(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createEnvironment(reader, rContext);
    }


    /**
     * Reader からDatabaseを新規作成します。<br>
     */
    @Override
    public Database createDatabase(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createDatabase(reader, rContext);
    }


    /**
     * Reader からQuartzJDBCJobstoreを新規作成します。<br>
     */
    @Override
    public QuartzJDBCJobstore createQuartzJDBCJobstore(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createQuartzJDBCJobstore(reader, rContext);
    }


    /**
     * Reader からSchemaMigrationを新規作成します。<br>
     */
    @Override
    public SchemaMigration createSchemaMigration(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createSchemaMigration(reader, rContext);
    }


    /**
     * Reader からNotnulldefaultを新規作成します。<br>
     */
    @Override
    public Notnulldefault createNotnulldefault(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createNotnulldefault(reader, rContext);
    }


    /**
     * Reader からRdbSettingを新規作成します。<br>
     */
    @Override
    public RdbSetting createRdbSetting(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createRdbSetting(reader, rContext);
    }


    /**
     * Reader からRdbtypemapを新規作成します。<br>
     */
    @Override
    public Rdbtypemap createRdbtypemap(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createRdbtypemap(reader, rContext);
    }


    /**
     * Reader からMessageQueueを新規作成します。<br>
     */
    @Override
    public MessageQueue createMessageQueue(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createMessageQueue(reader, rContext);
    }


    /**
     * Reader からParamを新規作成します。<br>
     */
    @Override
    public Param createParam(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createParam(reader, rContext);
    }


    /**
     * Reader からInitloaderを新規作成します。<br>
     */
    @Override
    public Initloader createInitloader(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createInitloader(reader, rContext);
    }


    /**
     * Reader からRedisdatabaseを新規作成します。<br>
     */
    @Override
    public Redisdatabase createRedisdatabase(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createRedisdatabase(reader, rContext);
    }


}
