package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/*
 * Factory methods that read an XML document from a stream, build the matching object,
 * and hand it the parsed document.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {
    /**
     * Read on every parse and never assigned in this class. Whatever is stored here before a
     * create call is what that parse uses. One handler serves every create method and every call,
     * so any state it keeps is shared across all of them.
     */
    protected ErrorHandler errorHandler;
    /**
     * Like the error handler, this resolver is read when each parse runs and is shared by every
     * document parsed through this factory. Replacing it affects only later calls, never an object
     * already built.
     */
    protected EntityResolver entityResolver;

    /**
     * Every create method below follows the same order. It builds the object through the
     * one-argument overload, parses the stream into a new document, passes that document to setup,
     * and returns the same object. A new document is parsed on every call and this class keeps
     * none, so two calls on the same content give two separate objects.
     */
    @Override
    public Cache createCache(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        // This call goes to the overload that takes only the RContext, not back into this method.
        // The subclass's version of that overload picks the concrete type, so this method never
        // names one.
        Cache cache_ = createCache(rContext);
        // Parsing starts only after the object exists, so if the one-argument overload throws, the
        // stream is never read. If parsing throws IOException, SAXException or
        // ParserConfigurationException, setup is skipped and the new object is dropped instead of
        // returned. Callers never receive an object that missed its document.
        cache_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        // This is the same instance setup was called on. Once setup returns without throwing, this
        // method holds no other reference to it or to its document.
        return cache_;
    }
    @Override
    public Page createPage(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Page page_ = createPage(rContext);
        // Same order as createCache. The concrete Page comes from the subclass's
        // createPage(RContext), and setup is not reached if parsing throws.
        page_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return page_;
    }
    @Override
    public Printall createPrintall(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Printall printall_ = createPrintall(rContext);
        printall_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return printall_;
    }
    @Override
    public Sendmail createSendmail(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Sendmail sendmail_ = createSendmail(rContext);
        sendmail_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return sendmail_;
    }
    @Override
    public Multipart createMultipart(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Multipart multipart_ = createMultipart(rContext);
        multipart_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return multipart_;
    }
    @Override
    public Messagejob createMessagejob(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Messagejob messagejob_ = createMessagejob(rContext);
        messagejob_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return messagejob_;
    }
    @Override
    public Lock createLock(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Lock lock_ = createLock(rContext);
        lock_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return lock_;
    }
    @Override
    public Print createPrint(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Print print_ = createPrint(rContext);
        print_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return print_;
    }

    @Override
    public Aggregatelist createAggregatelist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Aggregatelist aggregatelist_ = createAggregatelist(rContext);
        aggregatelist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return aggregatelist_;
    }

    @Override
    public Aggregateitem createAggregateitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Aggregateitem aggregateitem_ = createAggregateitem(rContext);
        aggregateitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return aggregateitem_;
    }

    @Override
    public Uifunction createUifunction(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Uifunction uifunction_ = createUifunction(rContext);
        uifunction_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return uifunction_;
    }

    @Override
    public Command createCommand(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Command command_ = createCommand(rContext);
        command_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return command_;
    }

    @Override
    public Op createOp(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Op op_ = createOp(rContext);
        // The RContext-only createOp is the overload here. Keeping the two argument lists distinct
        // is what stops this call from resolving to itself.
        op_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return op_;
    }

    @Override
    public ProcessBean createProcessBean(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        ProcessBean processBean_ = createProcessBean(rContext);
        processBean_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return processBean_;
    }

    @Override
    public Pbeanparams createPbeanparams(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Pbeanparams pbeanparams_ = createPbeanparams(rContext);
        pbeanparams_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return pbeanparams_;
    }

    @Override
    public Pbeanparam createPbeanparam(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Pbeanparam pbeanparam_ = createPbeanparam(rContext);
        pbeanparam_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return pbeanparam_;
    }

    @Override
    public Retrievekeylist createRetrievekeylist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Retrievekeylist retrievekeylist_ = createRetrievekeylist(rContext);
        retrievekeylist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return retrievekeylist_;
    }

    @Override
    public Retrievekey createRetrievekey(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Retrievekey retrievekey_ = createRetrievekey(rContext);
        retrievekey_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return retrievekey_;
    }

    @Override
    public Sort createSort(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Sort sort_ = createSort(rContext);
        sort_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return sort_;
    }

    @Override
    public Sortkey createSortkey(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Sortkey sortkey_ = createSortkey(rContext);
        sortkey_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return sortkey_;
    }

    @Override
    public Submenu createSubmenu(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Submenu submenu_ = createSubmenu(rContext);
        submenu_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return submenu_;
    }

    @Override
    public Extension createExtension(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Extension extension_ = createExtension(rContext);
        extension_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return extension_;
    }

    @Override
    public Usermethod createUsermethod(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Usermethod usermethod_ = createUsermethod(rContext);
        usermethod_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return usermethod_;
    }

    @Override
    public Externalcommand createExternalcommand(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Externalcommand externalcommand_ = createExternalcommand(rContext);
        externalcommand_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return externalcommand_;
    }

    @Override
    public Externalcommandparam createExternalcommandparam(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Externalcommandparam externalcommandparam_ = createExternalcommandparam(rContext);
        externalcommandparam_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return externalcommandparam_;
    }

    @Override
    public UsermethodDataitem createUsermethodDataitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        UsermethodDataitem usermethodDataitem_ = createUsermethodDataitem(rContext);
        usermethodDataitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return usermethodDataitem_;
    }

    @Override
    public Hooklist createHooklist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Hooklist hooklist_ = createHooklist(rContext);
        hooklist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return hooklist_;
    }

    @Override
    public Hookitem createHookitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Hookitem hookitem_ = createHookitem(rContext);
        hookitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return hookitem_;
    }

    @Override
    public Hookparam createHookparam(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Hookparam hookparam_ = createHookparam(rContext);
        hookparam_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return hookparam_;
    }

    @Override
    public Hookret createHookret(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Hookret hookret_ = createHookret(rContext);
        hookret_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return hookret_;
    }

    @Override
    public Hookcode createHookcode(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Hookcode hookcode_ = createHookcode(rContext);
        hookcode_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return hookcode_;
    }

    @Override
    public Datalist createDatalist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Datalist datalist_ = createDatalist(rContext);
        datalist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return datalist_;
    }

    @Override
    public Dataitem createDataitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Dataitem dataitem_ = createDataitem(rContext);
        dataitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return dataitem_;
    }

    @Override
    public Relatedkey createRelatedkey(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Relatedkey relatedkey_ = createRelatedkey(rContext);
        relatedkey_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return relatedkey_;
    }

    @Override
    public Forward createForward(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Forward forward_ = createForward(rContext);
        forward_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return forward_;
    }

    @Override
    public Mapping createMapping(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Mapping mapping_ = createMapping(rContext);
        mapping_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return mapping_;
    }

    @Override
    public Generaterule createGeneraterule(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Generaterule generaterule_ = createGeneraterule(rContext);
        generaterule_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return generaterule_;
    }

    @Override
    public Gmethod createGmethod(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Gmethod gmethod_ = createGmethod(rContext);
        gmethod_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return gmethod_;
    }

    @Override
    public GenerateProcessBean createGenerateProcessBean(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        GenerateProcessBean generateProcessBean_ = createGenerateProcessBean(rContext);
        generateProcessBean_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return generateProcessBean_;
    }

    @Override
    public Referencelist createReferencelist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Referencelist referencelist_ = createReferencelist(rContext);
        referencelist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return referencelist_;
    }

    @Override
    public Referenceitem createReferenceitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Referenceitem referenceitem_ = createReferenceitem(rContext);
        referenceitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return referenceitem_;
    }

    @Override
    public UserManagementExtension createUserManagementExtension(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        UserManagementExtension userManagementExtension_ = createUserManagementExtension(rContext);
        userManagementExtension_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        // As with every method here, the object is returned only after setup has taken the parsed
        // document. A parse failure leaves no partly set up object behind.
        return userManagementExtension_;
    }

    @Override
    public Transaction createTransaction(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Transaction transaction_ = createTransaction(rContext);
        transaction_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return transaction_;
    }

    @Override
    public Jobschedule createJobschedule(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Jobschedule jobschedule_ = createJobschedule(rContext);
        jobschedule_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return jobschedule_;
    }

    @Override
    public Cascade createCascade(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Cascade cascade_ = createCascade(rContext);
        cascade_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return cascade_;
    }

    @Override
    public Menulinkaction createMenulinkaction(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Menulinkaction menulinkaction_ = createMenulinkaction(rContext);
        menulinkaction_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return menulinkaction_;
    }

    @Override
    public Presentation createPresentation(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Presentation presentation_ = createPresentation(rContext);
        presentation_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return presentation_;
    }

    @Override
    public Layout createLayout(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Layout layout_ = createLayout(rContext);
        layout_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return layout_;
    }

    @Override
    public Panel createPanel(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Panel panel_ = createPanel(rContext);
        panel_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return panel_;
    }

    @Override
    public Displaymodel createDisplaymodel(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaymodel displaymodel_ = createDisplaymodel(rContext);
        displaymodel_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaymodel_;
    }

    @Override
    public Displayitem createDisplayitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displayitem displayitem_ = createDisplayitem(rContext);
        displayitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displayitem_;
    }

    @Override
    public Displaytext createDisplaytext(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaytext displaytext_ = createDisplaytext(rContext);
        displaytext_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaytext_;
    }

    @Override
    public Displaychart createDisplaychart(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaychart displaychart_ = createDisplaychart(rContext);
        displaychart_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaychart_;
    }

    @Override
    public Displayimage createDisplayimage(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displayimage displayimage_ = createDisplayimage(rContext);
        displayimage_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displayimage_;
    }

    @Override
    public Fbutton createFbutton(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Fbutton fbutton_ = createFbutton(rContext);
        fbutton_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return fbutton_;
    }

    @Override
    public Searchparamlist createSearchparamlist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Searchparamlist searchparamlist_ = createSearchparamlist(rContext);
        searchparamlist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return searchparamlist_;
    }

    @Override
    public Searchparam createSearchparam(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Searchparam searchparam_ = createSearchparam(rContext);
        searchparam_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return searchparam_;
    }

    @Override
    public Displayitemgroup createDisplayitemgroup(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displayitemgroup displayitemgroup_ = createDisplayitemgroup(rContext);
        displayitemgroup_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displayitemgroup_;
    }

    @Override
    public Movebutton createMovebutton(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Movebutton movebutton_ = createMovebutton(rContext);
        movebutton_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return movebutton_;
    }

    @Override
    public Displaycount createDisplaycount(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaycount displaycount_ = createDisplaycount(rContext);
        displaycount_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaycount_;
    }

    @Override
    public Resultcase createResultcase(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Resultcase resultcase_ = createResultcase(rContext);
        resultcase_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return resultcase_;
    }

    @Override
    public Displaypageindex createDisplaypageindex(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaypageindex displaypageindex_ = createDisplaypageindex(rContext);
        displaypageindex_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaypageindex_;
    }

    @Override
    public Block createBlock(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Block block_ = createBlock(rContext);
        block_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return block_;
    }

    @Override
    public Linkgroup createLinkgroup(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Linkgroup linkgroup_ = createLinkgroup(rContext);
        linkgroup_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return linkgroup_;
    }

    @Override
    public Displaypagesize createDisplaypagesize(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaypagesize displaypagesize_ = createDisplaypagesize(rContext);
        displaypagesize_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaypagesize_;
    }

    @Override
    public Displayflowselector createDisplayflowselector(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displayflowselector displayflowselector_ = createDisplayflowselector(rContext);
        displayflowselector_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displayflowselector_;
    }

    @Override
    public Displaytotalratio createDisplaytotalratio(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaytotalratio displaytotalratio_ = createDisplaytotalratio(rContext);
        displaytotalratio_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaytotalratio_;
    }

    @Override
    public Displaycondition createDisplaycondition(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaycondition displaycondition_ = createDisplaycondition(rContext);
        displaycondition_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaycondition_;
    }

}
