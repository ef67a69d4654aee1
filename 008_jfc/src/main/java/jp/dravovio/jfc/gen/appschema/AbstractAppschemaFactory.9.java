package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

// Factory methods that read a document from a URI and build the matching appschema object.
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {
    /**
     * Passed unchanged to every document parse below. This class never assigns it, so it stays
     * null unless a subclass or caller sets it.
     */
    protected ErrorHandler errorHandler;
    /**
     * Used by every parse in this class in the same way as errorHandler. It is never assigned
     * here, so it is null by default.
     */
    protected EntityResolver entityResolver;
    /**
     * This is the factory's own base URI, handed to every parse. It is separate from the base URL
     * stored in the RContext, which each method takes from its own uri argument.
     */
    protected String baseUri;

    /**
     * Builds a ConnectionInterfaceParam from the document at uri. Every create method below that
     * takes (String uri, RContext r) does the same three steps in the same order, so a change to
     * the order here should be made in all of them. The caller's RContext is modified, and the
     * change persists after the method returns.
     */
    @Override
    public ConnectionInterfaceParam createConnectionInterfaceParam(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        // The context's base URL is set from uri before the object is created and before the
        // document is read. The object built with r therefore already sees this uri's base URL,
        // whether it is created or later set up. If one RContext is shared across several calls,
        // it keeps the base URL of the most recent uri, not the first.
        r.setBaseURL(URelaxer.makeURL(uri));
        // This calls the single-argument overload that takes only the context. That overload is
        // not defined in this class, so the concrete factory decides which object is built. The
        // object is created before any parsing happens. If the parse then fails, this object is
        // discarded without being set up, but r has already taken the new base URL.
        ConnectionInterfaceParam s = createConnectionInterfaceParam(r);
        // The document is parsed from the same uri string that gave the context its base URL. The
        // factory's baseUri, errorHandler and entityResolver are passed alongside it. Any
        // IOException, SAXException or ParserConfigurationException from reading or parsing
        // propagates to the caller, and nothing is returned.
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        // The object returned is the one built by the overload, filled by setup. No copy is made.
        return s;
    }
    /**
     * From here to the end of the class, each method repeats the same sequence for its own type:
     * set the context's base URL, create the object through the context-only overload, then run
     * setup on the parsed document. The only thing that differs is the type.
     */
    @Override
    public Defaultlogon createDefaultlogon(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Defaultlogon s = createDefaultlogon(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Dblockmanager createDblockmanager(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Dblockmanager s = createDblockmanager(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Script createScript(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Script s = createScript(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Subdatabase createSubdatabase(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Subdatabase s = createSubdatabase(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Init createInit(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Init s = createInit(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Buildtasklist createBuildtasklist(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Buildtasklist s = createBuildtasklist(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Buildtask createBuildtask(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Buildtask s = createBuildtask(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public ApplicationContextConfig createApplicationContextConfig(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        ApplicationContextConfig s = createApplicationContextConfig(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Security createSecurity(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Security s = createSecurity(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Logonuserinfo createLogonuserinfo(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Logonuserinfo s = createLogonuserinfo(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Openapi createOpenapi(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Openapi s = createOpenapi(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Manifestlist createManifestlist(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Manifestlist s = createManifestlist(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Manifest createManifest(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Manifest s = createManifest(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Propertyfile createPropertyfile(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Propertyfile s = createPropertyfile(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jarfilelist createJarfilelist(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jarfilelist s = createJarfilelist(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jarfile createJarfile(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jarfile s = createJarfile(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Javascriptlist createJavascriptlist(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Javascriptlist s = createJavascriptlist(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Javascript createJavascript(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Javascript s = createJavascript(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Acl createAcl(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Acl s = createAcl(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Principal createPrincipal(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Principal s = createPrincipal(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Permission createPermission(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Permission s = createPermission(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Category createCategory(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Category s = createCategory(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Menubar createMenubar(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Menubar s = createMenubar(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Menu createMenu(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Menu s = createMenu(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jfcdomains createJfcdomains(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jfcdomains s = createJfcdomains(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jfcdomain createJfcdomain(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jfcdomain s = createJfcdomain(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jfcmodels createJfcmodels(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jfcmodels s = createJfcmodels(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jfcmodel createJfcmodel(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jfcmodel s = createJfcmodel(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    /**
     * Model, Modelitem and Relation follow the same pattern. Their parse also uses the
     * factory-wide baseUri and handlers, not values tied to the particular document.
     */
    @Override
    public Model createModel(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Model s = createModel(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Modelitem createModelitem(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Modelitem s = createModelitem(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Relation createRelation(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Relation s = createRelation(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Restrictparamlist createRestrictparamlist(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Restrictparamlist s = createRestrictparamlist(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Restrictparam createRestrictparam(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Restrictparam s = createRestrictparam(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        CsvoutputParameterModelitem s = createCsvoutputParameterModelitem(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Control createControl(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Control s = createControl(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Constraint createConstraint(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Constraint s = createConstraint(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Notnull createNotnull(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Notnull s = createNotnull(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Csvcontrol createCsvcontrol(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Csvcontrol s = createCsvcontrol(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Chartype createChartype(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Chartype s = createChartype(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Limit createLimit(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Limit s = createLimit(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Consistency createConsistency(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Consistency s = createConsistency(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        HibernateParameterModelitem s = createHibernateParameterModelitem(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Autocalc createAutocalc(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Autocalc s = createAutocalc(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Filesize createFilesize(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Filesize s = createFilesize(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Notequal createNotequal(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Notequal s = createNotequal(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Inhibit createInhibit(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Inhibit s = createInhibit(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Zipcodeinfo createZipcodeinfo(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Zipcodeinfo s = createZipcodeinfo(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Latlonginfo createLatlonginfo(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Latlonginfo s = createLatlonginfo(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Range createRange(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Range s = createRange(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Checkurl createCheckurl(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Checkurl s = createCheckurl(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Directcopy createDirectcopy(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Directcopy s = createDirectcopy(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    /**
     * Each of these check types (GenericCheck, Same, Regexp, and the constraint types above them)
     * gets its own entry point. This way a single check document can be loaded on its own, without
     * a surrounding model document.
     */
    @Override
    public GenericCheck createGenericCheck(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        GenericCheck s = createGenericCheck(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Same createSame(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Same s = createSame(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Regexp createRegexp(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Regexp s = createRegexp(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
}
