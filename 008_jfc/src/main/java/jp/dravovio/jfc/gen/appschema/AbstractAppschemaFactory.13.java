package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Each URL-taking factory method here runs the same four steps: hand baseURL to r_context, build
 * the object through the RContext-only overload, parse the XML at baseURL, then pass the parsed
 * Document to the new object's setup. Subclasses add the RContext-only overloads; this class only
 * wraps them. Any IOException, SAXException or ParserConfigurationException from a step reaches
 * the caller unchanged, and no half-built object is returned.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

    /**
     * Passed to every parse in this class; whatever a subclass has stored here when a create
     * method runs is what the parser gets. This class never assigns it.
     */
    protected ErrorHandler errorHandler;
    /**
     * Same rule as errorHandler: read at each parse and never assigned in this class.
     */
    protected EntityResolver entityResolver;

    /**
     * Builds a Hookcode from the XML at baseURL. After the call, r_context still holds baseURL,
     * even if parsing or setup failed. If one context is reused across calls, it keeps the last
     * URL passed.
     */
    @Override
    public Hookcode createHookcode(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        // This runs first, so creation, parsing and setup all run after the context already has
        // this document's URL. Nothing restores the previous value, whatever happens later.
        r_context.setBaseURL( baseURL );

        // This is not a recursive call. With one RContext argument, Java resolves it to the
        // single-parameter overload. If that throws, the document is never parsed.
        Hookcode result_ = createHookcode( r_context );

        // The parse comes after creation. A malformed or unreachable document therefore drops an
        // already-built Hookcode, and the exception propagates with no setup done. The 0 is passed
        // through as given.
        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        // The object gets the whole Document. It is returned only after setup finishes without
        // throwing.
        result_.setup( doc_ );

        return result_;
    }

    /**
     * Datalist: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Datalist createDatalist(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Datalist result_ = createDatalist( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Dataitem: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Dataitem createDataitem(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Dataitem result_ = createDataitem( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Relatedkey: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Relatedkey createRelatedkey(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Relatedkey result_ = createRelatedkey( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Forward: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Forward createForward(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Forward result_ = createForward( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Mapping: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Mapping createMapping(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Mapping result_ = createMapping( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Generaterule: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Generaterule createGeneraterule(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Generaterule result_ = createGeneraterule( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Gmethod: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Gmethod createGmethod(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Gmethod result_ = createGmethod( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * GenerateProcessBean: same steps and failure behaviour as createHookcode.
     */
    @Override
    public GenerateProcessBean createGenerateProcessBean(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        GenerateProcessBean result_ = createGenerateProcessBean( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Referencelist: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Referencelist createReferencelist(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Referencelist result_ = createReferencelist( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Referenceitem: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Referenceitem createReferenceitem(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Referenceitem result_ = createReferenceitem( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * UserManagementExtension: same steps and failure behaviour as createHookcode.
     */
    @Override
    public UserManagementExtension createUserManagementExtension(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        UserManagementExtension result_ = createUserManagementExtension( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Transaction: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Transaction createTransaction(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Transaction result_ = createTransaction( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Jobschedule: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Jobschedule createJobschedule(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Jobschedule result_ = createJobschedule( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Cascade: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Cascade createCascade(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Cascade result_ = createCascade( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Menulinkaction: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Menulinkaction createMenulinkaction(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Menulinkaction result_ = createMenulinkaction( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Presentation: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Presentation createPresentation(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Presentation result_ = createPresentation( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Layout: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Layout createLayout(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Layout result_ = createLayout( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Panel: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Panel createPanel(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Panel result_ = createPanel( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaymodel: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaymodel createDisplaymodel(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaymodel result_ = createDisplaymodel( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayitem: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayitem createDisplayitem(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayitem result_ = createDisplayitem( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaytext: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaytext createDisplaytext(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaytext result_ = createDisplaytext( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaychart: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaychart createDisplaychart(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaychart result_ = createDisplaychart( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayimage: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayimage createDisplayimage(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayimage result_ = createDisplayimage( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Fbutton: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Fbutton createFbutton(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Fbutton result_ = createFbutton( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Searchparamlist: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Searchparamlist createSearchparamlist(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Searchparamlist result_ = createSearchparamlist( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Searchparam: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Searchparam createSearchparam(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Searchparam result_ = createSearchparam( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayitemgroup: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayitemgroup createDisplayitemgroup(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayitemgroup result_ = createDisplayitemgroup( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Movebutton: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Movebutton createMovebutton(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Movebutton result_ = createMovebutton( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaycount: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaycount createDisplaycount(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaycount result_ = createDisplaycount( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Resultcase: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Resultcase createResultcase(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Resultcase result_ = createResultcase( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaypageindex: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaypageindex createDisplaypageindex(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaypageindex result_ = createDisplaypageindex( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Block: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Block createBlock(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Block result_ = createBlock( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Linkgroup: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Linkgroup createLinkgroup(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Linkgroup result_ = createLinkgroup( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaypagesize: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaypagesize createDisplaypagesize(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaypagesize result_ = createDisplaypagesize( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayflowselector: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayflowselector createDisplayflowselector(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayflowselector result_ = createDisplayflowselector( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaytotalratio: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaytotalratio createDisplaytotalratio(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaytotalratio result_ = createDisplaytotalratio( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaycondition: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaycondition createDisplaycondition(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaycondition result_ = createDisplaycondition( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayreportlist: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayreportlist createDisplayreportlist(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayreportlist result_ = createDisplayreportlist( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayreport: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayreport createDisplayreport(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayreport result_ = createDisplayreport( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaydownloadoutputmode: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaydownloadoutputmode result_ = createDisplaydownloadoutputmode( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaydownloadfileext: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaydownloadfileext createDisplaydownloadfileext(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaydownloadfileext result_ = createDisplaydownloadfileext( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayworkstate: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayworkstate createDisplayworkstate(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayworkstate result_ = createDisplayworkstate( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaycalendar: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaycalendar createDisplaycalendar(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaycalendar result_ = createDisplaycalendar( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaygraph: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaygraph createDisplaygraph(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaygraph result_ = createDisplaygraph( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Navigationbar: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Navigationbar createNavigationbar(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Navigationbar result_ = createNavigationbar( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Logon: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Logon createLogon(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Logon result_ = createLogon( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaymodelgroup: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaymodelgroup createDisplaymodelgroup(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaymodelgroup result_ = createDisplaymodelgroup( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaymap: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaymap createDisplaymap(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaymap result_ = createDisplaymap( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Panelgroup: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Panelgroup createPanelgroup(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Panelgroup result_ = createPanelgroup( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Include: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Include createInclude(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Include result_ = createInclude( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Helplink: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Helplink createHelplink(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Helplink result_ = createHelplink( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayscheduleview: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayscheduleview createDisplayscheduleview(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayscheduleview result_ = createDisplayscheduleview( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Column: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Column createColumn(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Column result_ = createColumn( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaymenubar: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaymenubar createDisplaymenubar(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaymenubar result_ = createDisplaymenubar( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Pagetitle: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Pagetitle createPagetitle(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Pagetitle result_ = createPagetitle( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaymoveresult: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaymoveresult createDisplaymoveresult(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaymoveresult result_ = createDisplaymoveresult( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Errormsg: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Errormsg createErrormsg(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Errormsg result_ = createErrormsg( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Htmlcontents: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Htmlcontents createHtmlcontents(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Htmlcontents result_ = createHtmlcontents( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Pankuzu: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Pankuzu createPankuzu(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Pankuzu result_ = createPankuzu( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

}
