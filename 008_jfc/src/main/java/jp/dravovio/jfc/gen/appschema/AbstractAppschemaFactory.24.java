package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Base for schema factories whose Reader overloads all follow one two-step pattern. Each gets an
 * object from the matching RContext-only overload, then hands it the DOM parsed from the reader.
 * The overloads differ only in the type they build. Any change to the parsing call (the 0
 * argument, the handler or the resolver) must be made in every method alike, or element types will
 * start parsing under different settings. To add a new element type, copy one method and rename
 * its type and overload.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

    /**
     * Passed to every parse this class runs. This class never assigns it, so it stays null until a
     * subclass or other code in the package sets it. It is read on each call, so setting it later
     * affects only parses that start afterwards.
     */
    protected ErrorHandler              errorHandler;

    /**
     * Same rules as errorHandler. It is null unless set outside this class and is read fresh on
     * every parse. It is shared by all create methods, so one resolver serves every element type.
     */
    protected EntityResolver            entityResolver;

    /**
     * Builds an Externalcommand from one XML document read from reader. rContext is used only by
     * passing it to the RContext-only overload. Neither argument is checked here. The reader is
     * consumed by a single parse, and this method does not close it, so the caller still owns it.
     * Exceptions from reading, parsing or parser setup propagate unwrapped, because none is
     * caught.
     */
    public Externalcommand createExternalcommand(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // The object is created before the reader is touched. If parsing or setup then throws, the
        // created object is dropped and never reaches the caller. So a caller cannot receive an
        // instance that was made but not set up.
        Externalcommand externalcommand_ = createExternalcommand(rContext);
        // The parsed document goes straight into setup, and this method keeps no reference to it.
        // The literal 0 and both fields are the same in every Reader overload below, which keeps
        // all element types parsed the same way.
        externalcommand_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        // Reached only when both creation and setup completed without throwing.
        return externalcommand_;
    }

    public Externalcommandparam createExternalcommandparam(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Externalcommandparam externalcommandparam_ = createExternalcommandparam(rContext);
        externalcommandparam_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return externalcommandparam_;
    }

    public UsermethodDataitem createUsermethodDataitem(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        UsermethodDataitem usermethodDataitem_ = createUsermethodDataitem(rContext);
        usermethodDataitem_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return usermethodDataitem_;
    }

    public Hooklist createHooklist(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Hooklist hooklist_ = createHooklist(rContext);
        hooklist_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return hooklist_;
    }

    public Hookitem createHookitem(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Hookitem hookitem_ = createHookitem(rContext);
        hookitem_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return hookitem_;
    }

    public Hookparam createHookparam(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Hookparam hookparam_ = createHookparam(rContext);
        hookparam_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return hookparam_;
    }

    public Hookret createHookret(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Hookret hookret_ = createHookret(rContext);
        hookret_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return hookret_;
    }

    public Hookcode createHookcode(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Hookcode hookcode_ = createHookcode(rContext);
        hookcode_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return hookcode_;
    }

    public Datalist createDatalist(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Datalist datalist_ = createDatalist(rContext);
        datalist_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return datalist_;
    }

    public Dataitem createDataitem(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Dataitem dataitem_ = createDataitem(rContext);
        dataitem_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return dataitem_;
    }

    public Relatedkey createRelatedkey(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Relatedkey relatedkey_ = createRelatedkey(rContext);
        relatedkey_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return relatedkey_;
    }

    public Forward createForward(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Forward forward_ = createForward(rContext);
        forward_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return forward_;
    }

    public Mapping createMapping(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Mapping mapping_ = createMapping(rContext);
        mapping_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return mapping_;
    }

    public Generaterule createGeneraterule(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Generaterule generaterule_ = createGeneraterule(rContext);
        generaterule_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return generaterule_;
    }

    public Gmethod createGmethod(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Gmethod gmethod_ = createGmethod(rContext);
        gmethod_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return gmethod_;
    }

    public GenerateProcessBean createGenerateProcessBean(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        GenerateProcessBean generateProcessBean_ = createGenerateProcessBean(rContext);
        generateProcessBean_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return generateProcessBean_;
    }

    public Referencelist createReferencelist(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Referencelist referencelist_ = createReferencelist(rContext);
        referencelist_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return referencelist_;
    }

    public Referenceitem createReferenceitem(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Referenceitem referenceitem_ = createReferenceitem(rContext);
        referenceitem_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return referenceitem_;
    }

    public UserManagementExtension createUserManagementExtension(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        UserManagementExtension userManagementExtension_ = createUserManagementExtension(rContext);
        userManagementExtension_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return userManagementExtension_;
    }

    public Transaction createTransaction(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Transaction transaction_ = createTransaction(rContext);
        transaction_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return transaction_;
    }

    public Jobschedule createJobschedule(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Jobschedule jobschedule_ = createJobschedule(rContext);
        jobschedule_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return jobschedule_;
    }

    public Cascade createCascade(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Cascade cascade_ = createCascade(rContext);
        cascade_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return cascade_;
    }

    public Menulinkaction createMenulinkaction(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Menulinkaction menulinkaction_ = createMenulinkaction(rContext);
        menulinkaction_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return menulinkaction_;
    }

    public Presentation createPresentation(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Presentation presentation_ = createPresentation(rContext);
        presentation_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return presentation_;
    }

    public Layout createLayout(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Layout layout_ = createLayout(rContext);
        layout_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return layout_;
    }

    public Panel createPanel(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Panel panel_ = createPanel(rContext);
        panel_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return panel_;
    }

    public Displaymodel createDisplaymodel(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaymodel displaymodel_ = createDisplaymodel(rContext);
        displaymodel_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaymodel_;
    }

    public Displayitem createDisplayitem(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displayitem displayitem_ = createDisplayitem(rContext);
        displayitem_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayitem_;
    }

    public Displaytext createDisplaytext(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaytext displaytext_ = createDisplaytext(rContext);
        displaytext_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaytext_;
    }

    public Displaychart createDisplaychart(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaychart displaychart_ = createDisplaychart(rContext);
        displaychart_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaychart_;
    }

    public Displayimage createDisplayimage(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displayimage displayimage_ = createDisplayimage(rContext);
        displayimage_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayimage_;
    }

    public Fbutton createFbutton(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Fbutton fbutton_ = createFbutton(rContext);
        fbutton_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return fbutton_;
    }

    public Searchparamlist createSearchparamlist(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Searchparamlist searchparamlist_ = createSearchparamlist(rContext);
        searchparamlist_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return searchparamlist_;
    }

    public Searchparam createSearchparam(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Searchparam searchparam_ = createSearchparam(rContext);
        searchparam_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return searchparam_;
    }

    public Displayitemgroup createDisplayitemgroup(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displayitemgroup displayitemgroup_ = createDisplayitemgroup(rContext);
        displayitemgroup_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayitemgroup_;
    }

    public Movebutton createMovebutton(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Movebutton movebutton_ = createMovebutton(rContext);
        movebutton_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return movebutton_;
    }

    public Displaycount createDisplaycount(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaycount displaycount_ = createDisplaycount(rContext);
        displaycount_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaycount_;
    }

    public Resultcase createResultcase(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Resultcase resultcase_ = createResultcase(rContext);
        resultcase_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return resultcase_;
    }

    public Displaypageindex createDisplaypageindex(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaypageindex displaypageindex_ = createDisplaypageindex(rContext);
        displaypageindex_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaypageindex_;
    }

    public Block createBlock(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Block block_ = createBlock(rContext);
        block_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return block_;
    }

    public Linkgroup createLinkgroup(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Linkgroup linkgroup_ = createLinkgroup(rContext);
        linkgroup_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return linkgroup_;
    }

    public Displaypagesize createDisplaypagesize(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaypagesize displaypagesize_ = createDisplaypagesize(rContext);
        displaypagesize_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaypagesize_;
    }

    public Displayflowselector createDisplayflowselector(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displayflowselector displayflowselector_ = createDisplayflowselector(rContext);
        displayflowselector_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayflowselector_;
    }

    public Displaytotalratio createDisplaytotalratio(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaytotalratio displaytotalratio_ = createDisplaytotalratio(rContext);
        displaytotalratio_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaytotalratio_;
    }

    public Displaycondition createDisplaycondition(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaycondition displaycondition_ = createDisplaycondition(rContext);
        displaycondition_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaycondition_;
    }

    public Displayreportlist createDisplayreportlist(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displayreportlist displayreportlist_ = createDisplayreportlist(rContext);
        displayreportlist_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayreportlist_;
    }

    public Displayreport createDisplayreport(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displayreport displayreport_ = createDisplayreport(rContext);
        displayreport_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayreport_;
    }

    public Displaydownloadoutputmode createDisplaydownloadoutputmode(Reader reader,
            RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaydownloadoutputmode displaydownloadoutputmode_ = createDisplaydownloadoutputmode(rContext);
        displaydownloadoutputmode_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaydownloadoutputmode_;
    }

    public Displaydownloadfileext createDisplaydownloadfileext(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaydownloadfileext displaydownloadfileext_ = createDisplaydownloadfileext(rContext);
        displaydownloadfileext_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaydownloadfileext_;
    }

    public Displayworkstate createDisplayworkstate(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displayworkstate displayworkstate_ = createDisplayworkstate(rContext);
        displayworkstate_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayworkstate_;
    }

    public Displaycalendar createDisplaycalendar(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaycalendar displaycalendar_ = createDisplaycalendar(rContext);
        displaycalendar_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaycalendar_;
    }

    public Displaygraph createDisplaygraph(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaygraph displaygraph_ = createDisplaygraph(rContext);
        displaygraph_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaygraph_;
    }

    public Navigationbar createNavigationbar(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Navigationbar navigationbar_ = createNavigationbar(rContext);
        navigationbar_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return navigationbar_;
    }

    public Logon createLogon(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Logon logon_ = createLogon(rContext);
        logon_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return logon_;
    }

    public Displaymodelgroup createDisplaymodelgroup(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaymodelgroup displaymodelgroup_ = createDisplaymodelgroup(rContext);
        displaymodelgroup_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaymodelgroup_;
    }

    public Displaymap createDisplaymap(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaymap displaymap_ = createDisplaymap(rContext);
        displaymap_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaymap_;
    }

    public Panelgroup createPanelgroup(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Panelgroup panelgroup_ = createPanelgroup(rContext);
        panelgroup_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return panelgroup_;
    }

    public Include createInclude(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Include include_ = createInclude(rContext);
        include_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return include_;
    }

    public Helplink createHelplink(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Helplink helplink_ = createHelplink(rContext);
        helplink_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return helplink_;
    }

    public Displayscheduleview createDisplayscheduleview(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displayscheduleview displayscheduleview_ = createDisplayscheduleview(rContext);
        displayscheduleview_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayscheduleview_;
    }

    public Column createColumn(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Column column_ = createColumn(rContext);
        column_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return column_;
    }

    public Displaymenubar createDisplaymenubar(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaymenubar displaymenubar_ = createDisplaymenubar(rContext);
        displaymenubar_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaymenubar_;
    }

    public Pagetitle createPagetitle(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Pagetitle pagetitle_ = createPagetitle(rContext);
        pagetitle_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return pagetitle_;
    }

    public Displaymoveresult createDisplaymoveresult(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaymoveresult displaymoveresult_ = createDisplaymoveresult(rContext);
        displaymoveresult_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaymoveresult_;
    }

    public Errormsg createErrormsg(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Errormsg errormsg_ = createErrormsg(rContext);
        errormsg_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return errormsg_;
    }

    public Htmlcontents createHtmlcontents(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Htmlcontents htmlcontents_ = createHtmlcontents(rContext);
        htmlcontents_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return htmlcontents_;
    }

}
