/*
 * Holds one action element of the application schema as a Java object and converts it between a
 * DOM tree, XML text and this in-memory form. init reads every attribute into a nullable field,
 * then walks the child elements with an RStack. For each child it asks the child kinds' isMatch
 * tests in a fixed order and hands the first match to the factory, so the children end up as an
 * ordered IActionChoice list. makeElement and the three makeTextElement variants write back only
 * the attributes whose field is non-null, followed by the children in list order. Getters fill in
 * defaults for unset attributes, while the AsBoolean, AsInteger and check methods show whether a
 * value was really present. Every child is linked to this action as its parent and shares its
 * RContext, which also registers the action's id.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * As an IRNode the action sits in a tree with a parent link and a shared RContext. Cloneable is
 * declared, but clone() builds the copy through the factory rather than through Object.clone, so
 * the copy is whatever class the factory returns.
 */
public class Action
implements Serializable, Cloneable, IRNode, IProjectChoice {


    /**
     * Named values for the type attribute. getType() falls back to TYPE_FREE when no type was set.
     * Nothing in this class checks that type_ is one of these constants, so any string read from
     * XML or passed to setType is kept as given.
     */
    public static final String TYPE_FREE = "free";
    public static final String TYPE_SHOW = "show";
    public static final String TYPE_SHOWLIST = "showList";
    public static final String TYPE_SHOWARRAY = "showArray";
    public static final String TYPE_UPDATE = "update";
    public static final String TYPE_INSERT = "insert";
    public static final String TYPE_COPY = "copy";
    public static final String TYPE_DELETE = "delete";
    public static final String TYPE_DOWNLOAD = "download";
    public static final String TYPE_SHOWLIST_MASTER = "showList-master";
    public static final String TYPE_UPDATE_MASTER = "update-master";
    public static final String TYPE_INSERT_MASTER = "insert-master";
    public static final String TYPE_UPLOADUPDATE = "uploadUpdate";
    public static final String TYPE_RESERVED = "reserved";
    public static final String TYPE_EMPTY = "empty";


    /**
     * Each attribute is held as a wrapper or String so that null can mean the attribute is absent.
     * The serializers skip null fields, and the defaulting getters substitute a fixed value only
     * when the field is read.
     */
    private Boolean valid_;
    private String id_;
    private String idref_;
    private String type_;
    private String selecttype_;
    private String view_;
    private Boolean checkLogon_;
    private String processBean_;
    private Boolean singleModel_;
    private Boolean waitModel_;
    private Boolean beforeShowMethod_;
    private Boolean beforeUpdateMethod_;
    private Boolean beforeInsertMethod_;
    private Boolean wizard_;
    private String wizarderrorpage_;
    private Boolean override_;
    private String menuref_;
    private String menuurl_;
    /**
     * Kept as an Integer, not an int, so that an absent menuorder stays distinguishable from an
     * explicit 100, which is the value getMenuorder() reports when it is unset.
     */
    private Integer menuorder_;
    private String menucolor_;
    private String menulabelcolor_;
    private String menutitle_;
    private String menuImgSrc_;
    private String menuImgStyle_;
    private String menuTooltip_;
    private String menuIconClass_;
    private String description_;
    private String strutsclasstype_;
    private Boolean strutsclassgen_;
    private String errorforward_;
    private String securityerrorforward_;
    private Boolean multipart_;
    private Boolean showHookPoint_;
    private Boolean isClearPageMap_;
    private Boolean pankuzu_;
    private Boolean isMoveResult_;
    private Boolean updatelist_;
    private Boolean displayNoReportDataMessage_;
    private Boolean confirm_;
    private Boolean jumpInsertIfNotExist_;
    private Boolean rest_;
    private Boolean subwindow_;
    private Boolean inputchecktimingSaveonly_;
    /**
     * Ordered child nodes of the action. The order read from the DOM is the order in which
     * makeElement and makeTextElement write them back, so reordering this list changes the output
     * document.
     */
    private List<IActionChoice> content_;

    /**
     * Back link to the enclosing node. It is set by whoever adds this action as a child;
     * rGetRContextResolved follows it when this node has no context of its own.
     */
    private IRNode parentRNode_;
    /**
     * Shared registry used for id lookups and automatic ids. It is pushed down to every child by
     * rSetRContext and addContent, and setId registers this node in it whenever it is non-null.
     */
    private RContext rContext_;


    /**
     * Only this constructor starts id_ as an empty string instead of leaving it null. Because the
     * id is then non-null, a later rSetRContext keeps it and does not draw an automatic id from
     * the context.
     */
    public Action() {
        super();
        this.id_ = "";
        this.content_ = new ArrayList<IActionChoice>();
    }

    /**
     * The list must exist before setup runs, because setup(Action) starts by clearing content_ and
     * then adds cloned children to it.
     */
    public Action(Action object) {
        super();
        this.content_ = new ArrayList<IActionChoice>();
        setup(object);
    }

    /**
     * Reads the element on top of the caller's stack. setup(RStack) takes that element with
     * popElement, so the caller's stack moves past it.
     */
    public Action(RStack stack) {
        super();
        this.content_ = new ArrayList<IActionChoice>();
        setup(stack);
    }

    /**
     * Builds the action from the document's root element, so the root itself must be the action
     * element.
     */
    public Action(Document document) {
        super();
        this.content_ = new ArrayList<IActionChoice>();
        setup(document.getDocumentElement());
    }

    /**
     * Builds the action directly from the given element. It does not check that the element is an
     * action; isMatch(Element) does that check separately.
     */
    public Action(Element element) {
        super();
        this.content_ = new ArrayList<IActionChoice>();
        setup(element);
    }

    /**
     * Each stream- or location-based constructor parses the input into a DOM document first, so
     * parser and I/O failures reach the caller as the declared exceptions before any field is
     * read.
     */
    public Action(File file)
    throws IOException, SAXException, ParserConfigurationException {
        super();
        this.content_ = new ArrayList<IActionChoice>();
        setup(file);
    }

    /**
     * The string is handed to UJAXP.getDocument as a URI, not as XML text; for literal XML use the
     * Reader or InputSource constructors.
     */
    public Action(String uri)
    throws IOException, SAXException, ParserConfigurationException {
        super();
        this.content_ = new ArrayList<IActionChoice>();
        setup(uri);
    }

    public Action(URL url)
    throws IOException, SAXException, ParserConfigurationException {
        super();
        this.content_ = new ArrayList<IActionChoice>();
        setup(url);
    }

    public Action(InputStream stream)
    throws IOException, SAXException, ParserConfigurationException {
        super();
        this.content_ = new ArrayList<IActionChoice>();
        setup(stream);
    }

    public Action(InputSource source)
    throws IOException, SAXException, ParserConfigurationException {
        super();
        this.content_ = new ArrayList<IActionChoice>();
        setup(source);
    }

    public Action(Reader reader)
    throws IOException, SAXException, ParserConfigurationException {
        super();
        this.content_ = new ArrayList<IActionChoice>();
        setup(reader);
    }


    /**
     * Copies another action into this one through the public setters. Primitive-returning getters
     * are used for most fields, so an attribute that is absent in the source becomes an explicit
     * default value here.
     */
    public void setup(Action object) {

        // getValid() returns the defaulted primitive, so a source with no valid attribute gives
        // this copy valid_ = TRUE. makeElement on the copy then writes valid="true" where the
        // source wrote nothing; the same happens for every boolean attribute read this way.
        setValid(object.getValid());
        // Going through setId rather than assigning the field means that, if this action already
        // has a context, the copied id is registered in it at once.
        setId(object.getId());
        setIdref(object.getIdref());
        // getType() never returns null, so an unset type in the source arrives here as TYPE_FREE.
        // The copy then carries an explicit type of "free".
        setType(object.getType());
        setSelecttype(object.getSelecttype());
        setView(object.getView());
        setCheckLogon(object.getCheckLogon());
        setProcessBean(object.getProcessBean());
        setSingleModel(object.getSingleModel());
        setWaitModel(object.getWaitModel());
        setBeforeShowMethod(object.getBeforeShowMethod());
        setBeforeUpdateMethod(object.getBeforeUpdateMethod());
        setBeforeInsertMethod(object.getBeforeInsertMethod());
        setWizard(object.getWizard());
        setWizarderrorpage(object.getWizarderrorpage());
        setOverride(object.getOverride());
        setMenuref(object.getMenuref());
        setMenuurl(object.getMenuurl());
        // getMenuorder() resolves absence to 100, so the copy stores Integer 100 and later writes
        // menuorder even when the source had none.
        setMenuorder(object.getMenuorder());
        setMenucolor(object.getMenucolor());
        setMenulabelcolor(object.getMenulabelcolor());
        setMenutitle(object.getMenutitle());
        setMenuImgSrc(object.getMenuImgSrc());
        setMenuImgStyle(object.getMenuImgStyle());
        setMenuTooltip(object.getMenuTooltip());
        setMenuIconClass(object.getMenuIconClass());
        setDescription(object.getDescription());
        setStrutsclasstype(object.getStrutsclasstype());
        setStrutsclassgen(object.getStrutsclassgen());
        // getErrorforward() substitutes "globalerror" for null, so the copy holds that string
        // explicitly.
        setErrorforward(object.getErrorforward());
        setSecurityerrorforward(object.getSecurityerrorforward());
        setMultipart(object.getMultipart());
        setShowHookPoint(object.getShowHookPoint());
        setIsClearPageMap(object.getIsClearPageMap());
        setPankuzu(object.getPankuzu());
        setIsMoveResult(object.getIsMoveResult());
        setUpdatelist(object.getUpdatelist());
        setDisplayNoReportDataMessage(object.getDisplayNoReportDataMessage());
        setConfirm(object.getConfirm());
        setJumpInsertIfNotExist(object.getJumpInsertIfNotExist());
        setRest(object.getRest());
        setSubwindow(object.getSubwindow());
        setInputchecktimingSaveonly(object.getInputchecktimingSaveonly());
        // Clears first so that calling setup again on an action that already has children replaces
        // them instead of appending to them.
        content_.clear();
        int size = object.content_.size();
        for( int index = 0; index < size; index++ ){
            // Each child is cloned rather than shared, so the two actions do not share child
            // nodes. addContent then points each clone's parent link at this action and gives it
            // this action's context.
            addContent((IActionChoice)object.getContent(index).clone());
        }
    }

    /**
     * Unwraps to the root element and parses it like any other action element.
     */
    public void setup(org.w3c.dom.Document document) {
        setup(document.getDocumentElement());
    }

    /**
     * Entry point from a bare DOM element; all reading happens in init.
     */
    public void setup(org.w3c.dom.Element element) {
        init(element);
    }

    /**
     * Consumes the top element of the caller's stack, then parses it. This is the path the
     * factory-driven parsing of a parent node can take.
     */
    public void setup(RStack stack) {
        init(stack.popElement());
    }

    /**
     * Two phases: every attribute field is reassigned from the element, then the children are read
     * in document order. Because each field is reassigned, values from an earlier setup on the
     * same object do not survive.
     */
    private void init(Element element) {
        // The factory decides the concrete classes of the children created below.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // A fresh stack over this element's children. Each successful create call below is handed
        // this stack to take its element from.
        RStack cstack = new RStack(element);
        // Boolean, integer and string attributes each go through the matching URelaxer reader,
        // keyed by the attribute name as it appears in the XML.
        valid_ = URelaxer.getAttributePropertyAsBooleanObject(element, "valid");
        id_ = URelaxer.getAttributePropertyAsString(element, "id");
        idref_ = URelaxer.getAttributePropertyAsString(element, "idref");
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
        selecttype_ = URelaxer.getAttributePropertyAsString(element, "selecttype");
        view_ = URelaxer.getAttributePropertyAsString(element, "view");
        checkLogon_ = URelaxer.getAttributePropertyAsBooleanObject(element, "checkLogon");
        processBean_ = URelaxer.getAttributePropertyAsString(element, "processBean");
        singleModel_ = URelaxer.getAttributePropertyAsBooleanObject(element, "singleModel");
        waitModel_ = URelaxer.getAttributePropertyAsBooleanObject(element, "waitModel");
        beforeShowMethod_ = URelaxer.getAttributePropertyAsBooleanObject(element, "beforeShowMethod");
        beforeUpdateMethod_ = URelaxer.getAttributePropertyAsBooleanObject(element, "beforeUpdateMethod");
        beforeInsertMethod_ = URelaxer.getAttributePropertyAsBooleanObject(element, "beforeInsertMethod");
        wizard_ = URelaxer.getAttributePropertyAsBooleanObject(element, "wizard");
        wizarderrorpage_ = URelaxer.getAttributePropertyAsString(element, "wizarderrorpage");
        override_ = URelaxer.getAttributePropertyAsBooleanObject(element, "override");
        menuref_ = URelaxer.getAttributePropertyAsString(element, "menuref");
        menuurl_ = URelaxer.getAttributePropertyAsString(element, "menuurl");
        // menuorder is the only integer attribute of the action; every other non-string attribute
        // is boolean.
        menuorder_ = URelaxer.getAttributePropertyAsIntObject(element, "menuorder");
        menucolor_ = URelaxer.getAttributePropertyAsString(element, "menucolor");
        menulabelcolor_ = URelaxer.getAttributePropertyAsString(element, "menulabelcolor");
        menutitle_ = URelaxer.getAttributePropertyAsString(element, "menutitle");
        menuImgSrc_ = URelaxer.getAttributePropertyAsString(element, "menuImgSrc");
        menuImgStyle_ = URelaxer.getAttributePropertyAsString(element, "menuImgStyle");
        menuTooltip_ = URelaxer.getAttributePropertyAsString(element, "menuTooltip");
        menuIconClass_ = URelaxer.getAttributePropertyAsString(element, "menuIconClass");
        description_ = URelaxer.getAttributePropertyAsString(element, "description");
        strutsclasstype_ = URelaxer.getAttributePropertyAsString(element, "strutsclasstype");
        strutsclassgen_ = URelaxer.getAttributePropertyAsBooleanObject(element, "strutsclassgen");
        errorforward_ = URelaxer.getAttributePropertyAsString(element, "errorforward");
        securityerrorforward_ = URelaxer.getAttributePropertyAsString(element, "securityerrorforward");
        multipart_ = URelaxer.getAttributePropertyAsBooleanObject(element, "multipart");
        showHookPoint_ = URelaxer.getAttributePropertyAsBooleanObject(element, "showHookPoint");
        isClearPageMap_ = URelaxer.getAttributePropertyAsBooleanObject(element, "isClearPageMap");
        pankuzu_ = URelaxer.getAttributePropertyAsBooleanObject(element, "pankuzu");
        isMoveResult_ = URelaxer.getAttributePropertyAsBooleanObject(element, "isMoveResult");
        updatelist_ = URelaxer.getAttributePropertyAsBooleanObject(element, "updatelist");
        displayNoReportDataMessage_ = URelaxer.getAttributePropertyAsBooleanObject(element, "displayNoReportDataMessage");
        confirm_ = URelaxer.getAttributePropertyAsBooleanObject(element, "confirm");
        jumpInsertIfNotExist_ = URelaxer.getAttributePropertyAsBooleanObject(element, "jumpInsertIfNotExist");
        rest_ = URelaxer.getAttributePropertyAsBooleanObject(element, "rest");
        subwindow_ = URelaxer.getAttributePropertyAsBooleanObject(element, "subwindow");
        // The XML attribute name contains an underscore, while the Java name is camel case; the
        // two must stay in step with makeElement and the text writers.
        inputchecktimingSaveonly_ = URelaxer.getAttributePropertyAsBooleanObject(element, "inputchecktiming_saveonly");
        // Clears before the loop, so re-parsing into an existing action replaces its children.
        content_.clear();
        // Each pass tries the child kinds in order and restarts after the first success. The loop
        // ends only when no test succeeds, so it relies on every create call taking the matched
        // element off cstack; otherwise the same child would match forever.
        while( true ){
            // The order of these tests decides which class claims a child that more than one test
            // would accept. Moving a test earlier or later can change the type of the resulting
            // IActionChoice.
            if( Conditionlist.isMatch(cstack) ){
                addContent(factory.createConditionlist(cstack));
                continue;
            }
            if( Uploadupdate.isMatch(cstack) ){
                addContent(factory.createUploadupdate(cstack));
                continue;
            }
            if( View.isMatch(cstack) ){
                addContent(factory.createView(cstack));
                continue;
            }
            if( Download.isMatch(cstack) ){
                addContent(factory.createDownload(cstack));
                continue;
            }
            if( Job.isMatch(cstack) ){
                addContent(factory.createJob(cstack));
                continue;
            }
            if( Updatelist.isMatch(cstack) ){
                addContent(factory.createUpdatelist(cstack));
                continue;
            }
            if( Cache.isMatch(cstack) ){
                addContent(factory.createCache(cstack));
                continue;
            }
            if( Page.isMatch(cstack) ){
                addContent(factory.createPage(cstack));
                continue;
            }
            if( Printall.isMatch(cstack) ){
                addContent(factory.createPrintall(cstack));
                continue;
            }
            if( Sendmail.isMatch(cstack) ){
                addContent(factory.createSendmail(cstack));
                continue;
            }
            if( Multipart.isMatch(cstack) ){
                addContent(factory.createMultipart(cstack));
                continue;
            }
            if( Messagejob.isMatch(cstack) ){
                addContent(factory.createMessagejob(cstack));
                continue;
            }
            if( Lock.isMatch(cstack) ){
                addContent(factory.createLock(cstack));
                continue;
            }
            if( Permission.isMatch(cstack) ){
                addContent(factory.createPermission(cstack));
                continue;
            }
            if( Print.isMatch(cstack) ){
                addContent(factory.createPrint(cstack));
                continue;
            }
            if( Aggregatelist.isMatch(cstack) ){
                addContent(factory.createAggregatelist(cstack));
                continue;
            }
            if( Uifunction.isMatch(cstack) ){
                addContent(factory.createUifunction(cstack));
                continue;
            }
            if( Command.isMatch(cstack) ){
                addContent(factory.createCommand(cstack));
                continue;
            }
            if( ProcessBean.isMatch(cstack) ){
                addContent(factory.createProcessBean(cstack));
                continue;
            }
            if( Retrievekeylist.isMatch(cstack) ){
                addContent(factory.createRetrievekeylist(cstack));
                continue;
            }
            if( Sort.isMatch(cstack) ){
                addContent(factory.createSort(cstack));
                continue;
            }
            if( Submenu.isMatch(cstack) ){
                addContent(factory.createSubmenu(cstack));
                continue;
            }
            if( Script.isMatch(cstack) ){
                addContent(factory.createScript(cstack));
                continue;
            }
            if( Extension.isMatch(cstack) ){
                addContent(factory.createExtension(cstack));
                continue;
            }
            if( Datalist.isMatch(cstack) ){
                addContent(factory.createDatalist(cstack));
                continue;
            }
            if( Forward.isMatch(cstack) ){
                addContent(factory.createForward(cstack));
                continue;
            }
            if( Generaterule.isMatch(cstack) ){
                addContent(factory.createGeneraterule(cstack));
                continue;
            }
            if( Hooklist.isMatch(cstack) ){
                addContent(factory.createHooklist(cstack));
                continue;
            }
            if( GenerateProcessBean.isMatch(cstack) ){
                addContent(factory.createGenerateProcessBean(cstack));
                continue;
            }
            if( Pbeanparams.isMatch(cstack) ){
                addContent(factory.createPbeanparams(cstack));
                continue;
            }
            if( Referencelist.isMatch(cstack) ){
                addContent(factory.createReferencelist(cstack));
                continue;
            }
            if( UserManagementExtension.isMatch(cstack) ){
                addContent(factory.createUserManagementExtension(cstack));
                continue;
            }
            if( Transaction.isMatch(cstack) ){
                addContent(factory.createTransaction(cstack));
                continue;
            }
            if( Jobschedule.isMatch(cstack) ){
                addContent(factory.createJobschedule(cstack));
                continue;
            }
            if( Derive.isMatch(cstack) ){
                addContent(factory.createDerive(cstack));
                continue;
            }
            if( Cascade.isMatch(cstack) ){
                addContent(factory.createCascade(cstack));
                continue;
            }
            // Reached when the next child matches none of the kinds, or none is left. Any children
            // after an unmatched one are not read into content_.
            break;
        }
    }


    /**
     * Copies through the factory's createAction(this), so a subclass installed in the factory
     * decides the copy's class and contents.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createAction(this);
    }


    /**
     * Appends a new action element to parent. parent may be a Document, in which case the action
     * becomes its root, or any node inside a document.
     */
    public void makeElement(org.w3c.dom.Node parent) {
        org.w3c.dom.Document document;
        // A Document has no owner document of its own, so it must be used directly. Any other node
        // supplies the document that has to create the element.
        if( parent instanceof org.w3c.dom.Document ){
            document = (org.w3c.dom.Document)parent;
        } else {
            document = parent.getOwnerDocument();
        }
        // The element is built in full before it is attached to parent.
        org.w3c.dom.Element element = document.createElement("action");
        // Only non-null fields are written, so an action that never had an attribute set writes
        // none. The defaulting getters are not used here, so defaults such as TYPE_FREE never leak
        // into the DOM.
        if( valid_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "valid", valid_);
        }
        if( id_ != null ){
            URelaxer.setAttributePropertyByString(element, "id", id_);
        }
        if( idref_ != null ){
            URelaxer.setAttributePropertyByString(element, "idref", idref_);
        }
        if( type_ != null ){
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }
        if( selecttype_ != null ){
            URelaxer.setAttributePropertyByString(element, "selecttype", selecttype_);
        }
        if( view_ != null ){
            URelaxer.setAttributePropertyByString(element, "view", view_);
        }
        if( checkLogon_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "checkLogon", checkLogon_);
        }
        if( processBean_ != null ){
            URelaxer.setAttributePropertyByString(element, "processBean", processBean_);
        }
        if( singleModel_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "singleModel", singleModel_);
        }
        if( waitModel_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "waitModel", waitModel_);
        }
        if( beforeShowMethod_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "beforeShowMethod", beforeShowMethod_);
        }
        if( beforeUpdateMethod_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "beforeUpdateMethod", beforeUpdateMethod_);
        }
        if( beforeInsertMethod_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "beforeInsertMethod", beforeInsertMethod_);
        }
        if( wizard_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "wizard", wizard_);
        }
        if( wizarderrorpage_ != null ){
            URelaxer.setAttributePropertyByString(element, "wizarderrorpage", wizarderrorpage_);
        }
        if( override_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "override", override_);
        }
        if( menuref_ != null ){
            URelaxer.setAttributePropertyByString(element, "menuref", menuref_);
        }
        if( menuurl_ != null ){
            URelaxer.setAttributePropertyByString(element, "menuurl", menuurl_);
        }
        // Written through the integer writer so that the number is formatted from the Integer
        // field, not taken from a string.
        if( menuorder_ != null ){
            URelaxer.setAttributePropertyByInt(element, "menuorder", menuorder_);
        }
        if( menucolor_ != null ){
            URelaxer.setAttributePropertyByString(element, "menucolor", menucolor_);
        }
        if( menulabelcolor_ != null ){
            URelaxer.setAttributePropertyByString(element, "menulabelcolor", menulabelcolor_);
        }
        if( menutitle_ != null ){
            URelaxer.setAttributePropertyByString(element, "menutitle", menutitle_);
        }
        if( menuImgSrc_ != null ){
            URelaxer.setAttributePropertyByString(element, "menuImgSrc", menuImgSrc_);
        }
        if( menuImgStyle_ != null ){
            URelaxer.setAttributePropertyByString(element, "menuImgStyle", menuImgStyle_);
        }
        if( menuTooltip_ != null ){
            URelaxer.setAttributePropertyByString(element, "menuTooltip", menuTooltip_);
        }
        if( menuIconClass_ != null ){
            URelaxer.setAttributePropertyByString(element, "menuIconClass", menuIconClass_);
        }
        if( description_ != null ){
            URelaxer.setAttributePropertyByString(element, "description", description_);
        }
        if( strutsclasstype_ != null ){
            URelaxer.setAttributePropertyByString(element, "strutsclasstype", strutsclasstype_);
        }
        if( strutsclassgen_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "strutsclassgen", strutsclassgen_);
        }
        if( errorforward_ != null ){
            URelaxer.setAttributePropertyByString(element, "errorforward", errorforward_);
        }
        if( securityerrorforward_ != null ){
            URelaxer.setAttributePropertyByString(element, "securityerrorforward", securityerrorforward_);
        }
        if( multipart_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "multipart", multipart_);
        }
        if( showHookPoint_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "showHookPoint", showHookPoint_);
        }
        if( isClearPageMap_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "isClearPageMap", isClearPageMap_);
        }
        if( pankuzu_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "pankuzu", pankuzu_);
        }
        if( isMoveResult_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "isMoveResult", isMoveResult_);
        }
        if( updatelist_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "updatelist", updatelist_);
        }
        if( displayNoReportDataMessage_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "displayNoReportDataMessage", displayNoReportDataMessage_);
        }
        if( confirm_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "confirm", confirm_);
        }
        if( jumpInsertIfNotExist_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "jumpInsertIfNotExist", jumpInsertIfNotExist_);
        }
        if( rest_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "rest", rest_);
        }
        if( subwindow_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "subwindow", subwindow_);
        }
        // Writes the underscored XML name that init reads back.
        if( inputchecktimingSaveonly_ != null ){
            URelaxer.setAttributePropertyByBoolean(element, "inputchecktiming_saveonly", inputchecktimingSaveonly_);
        }
        // Children write themselves into this element in list order. A null entry in content_
        // would fail here, because makeElement is called on each entry.
        int size = content_.size();
        for( int index = 0; index < size; index++ ){
            IActionChoice value = content_.get(index);
            value.makeElement(element);
        }
        // The element is attached last, so parent only gains a complete subtree.
        parent.appendChild(element);
    }


    /**
     * Converts the file to a URL and reuses the URL path.
     */
    public void setup(File file)
    throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file.toURL());
    }

    /**
     * Every location or stream overload parses with UJAXP.getDocument and then funnels into
     * setup(Document), so all of them end in init.
     */
    public void setup(String uri)
    throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(URL url)
    throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(InputStream stream)
    throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(stream, 0));
    }

    public void setup(InputSource source)
    throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(source, 0));
    }

    public void setup(Reader reader)
    throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }


    /**
     * Creates a fresh document and makes this action its root element.
     */
    public org.w3c.dom.Document makeDocument()
    throws javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document document = UJAXP.makeDocument();
        makeElement(document);
        return document;
    }


    /**
     * Unset means true. getValid(false) lets a caller choose a different fallback, and checkValid
     * tells an explicit true apart from an absent attribute.
     */
    public boolean getValid() {
        if( valid_ == null ){
            return true;
        }
        return valid_.booleanValue();
    }

    /**
     * Returns defvalue only when the attribute is absent; an explicit false still wins. For
     * example, with valid_ unset, getValid(false) gives false, while getValid() gives true.
     */
    public boolean getValid(boolean defvalue) {
        if( valid_ == null ){
            return defvalue;
        }
        return valid_.booleanValue();
    }

    /**
     * Raw tri-state value: null, TRUE or FALSE. Use this when the caller must preserve absence,
     * for example when copying without introducing defaults.
     */
    public Boolean getValidAsBoolean() {
        return valid_;
    }

    /**
     * True only if valid was read from XML or set explicitly, even when its value equals the
     * default.
     */
    public boolean checkValid() {
        return valid_ != null;
    }

    /**
     * The primitive overload always makes the attribute present. To remove it again, pass a null
     * Boolean to the other overload.
     */
    public void setValid(boolean value) {
        valid_ = new Boolean(value);
    }

    /**
     * Passing null makes the attribute absent again, so it disappears from makeElement and
     * makeTextElement output.
     */
    public void setValid(Boolean value) {
        valid_ = value;
    }

    /**
     * Returns the raw id with no default, which may be null for actions built from elements that
     * have no id attribute.
     */
    public final String getId() {
        return id_;
    }

    /**
     * Besides storing the value, registers this action in the context under the new id when a
     * context is attached; with no context it only stores the value. Lookups of other nodes' idref
     * or menuref go through that registry.
     */
    public final void setId(String value) {
        id_ = value;
        if( rContext_ != null ){
            rContext_.setIRNode(value, this);
        }
    }

    public final String getIdref() {
        return idref_;
    }

    public final void setIdref(String value) {
        idref_ = value;
    }

    /**
     * Unset type reads as TYPE_FREE. getTypeAsString follows the same rule, but the serializers
     * emit type only when type_ itself is non-null.
     */
    public final String getType() {
        if( type_ == null ){
            return TYPE_FREE;
        }
        return type_;
    }

    public final void setType(String value) {
        type_ = value;
    }

    public final String getSelecttype() {
        return selecttype_;
    }

    public final void setSelecttype(String value) {
        selecttype_ = value;
    }

    public final String getView() {
        return view_;
    }

    public final void setView(String value) {
        view_ = value;
    }

    /**
     * Unset checkLogon reads as true. The one-argument overload returns the caller's fallback
     * instead, and checkCheckLogon reports presence.
     */
    public boolean getCheckLogon() {
        if( checkLogon_ == null ){
            return true;
        }
        return checkLogon_.booleanValue();
    }

    public boolean getCheckLogon(boolean defvalue) {
        if( checkLogon_ == null ){
            return defvalue;
        }
        return checkLogon_.booleanValue();
    }

    public Boolean getCheckLogonAsBoolean() {
        return checkLogon_;
    }

    public boolean checkCheckLogon() {
        return checkLogon_ != null;
    }

    public void setCheckLogon(boolean value) {
        checkLogon_ = new Boolean(value);
    }

    public void setCheckLogon(Boolean value) {
        checkLogon_ = value;
    }

    /**
     * Plain string attribute with no default; null when absent.
     */
    public final String getProcessBean() {
        return processBean_;
    }

    public final void setProcessBean(String value) {
        processBean_ = value;
    }

    /**
     * Unset singleModel reads as false.
     */
    public boolean getSingleModel() {
        if( singleModel_ == null ){
            return false;
        }
        return singleModel_.booleanValue();
    }

    public boolean getSingleModel(boolean defvalue) {
        if( singleModel_ == null ){
            return defvalue;
        }
        return singleModel_.booleanValue();
    }

    public Boolean getSingleModelAsBoolean() {
        return singleModel_;
    }

    public boolean checkSingleModel() {
        return singleModel_ != null;
    }

    public void setSingleModel(boolean value) {
        singleModel_ = new Boolean(value);
    }

    public void setSingleModel(Boolean value) {
        singleModel_ = value;
    }

    /**
     * Unset waitModel reads as false.
     */
    public boolean getWaitModel() {
        if( waitModel_ == null ){
            return false;
        }
        return waitModel_.booleanValue();
    }

    public boolean getWaitModel(boolean defvalue) {
        if( waitModel_ == null ){
            return defvalue;
        }
        return waitModel_.booleanValue();
    }

    public Boolean getWaitModelAsBoolean() {
        return waitModel_;
    }

    public boolean checkWaitModel() {
        return waitModel_ != null;
    }

    public void setWaitModel(boolean value) {
        waitModel_ = new Boolean(value);
    }

    public void setWaitModel(Boolean value) {
        waitModel_ = value;
    }

    /**
     * Unset beforeShowMethod reads as true, as do beforeUpdateMethod and beforeInsertMethod.
     */
    public boolean getBeforeShowMethod() {
        if( beforeShowMethod_ == null ){
            return true;
        }
        return beforeShowMethod_.booleanValue();
    }

    public boolean getBeforeShowMethod(boolean defvalue) {
        if( beforeShowMethod_ == null ){
            return defvalue;
        }
        return beforeShowMethod_.booleanValue();
    }

    public Boolean getBeforeShowMethodAsBoolean() {
        return beforeShowMethod_;
    }

    public boolean checkBeforeShowMethod() {
        return beforeShowMethod_ != null;
    }

    public void setBeforeShowMethod(boolean value) {
        beforeShowMethod_ = new Boolean(value);
    }

    public void setBeforeShowMethod(Boolean value) {
        beforeShowMethod_ = value;
    }

    /**
     * Unset means true, as with beforeShowMethod.
     */
    public boolean getBeforeUpdateMethod() {
        if( beforeUpdateMethod_ == null ){
            return true;
        }
        return beforeUpdateMethod_.booleanValue();
    }

    public boolean getBeforeUpdateMethod(boolean defvalue) {
        if( beforeUpdateMethod_ == null ){
            return defvalue;
        }
        return beforeUpdateMethod_.booleanValue();
    }

    public Boolean getBeforeUpdateMethodAsBoolean() {
        return beforeUpdateMethod_;
    }

    public boolean checkBeforeUpdateMethod() {
        return beforeUpdateMethod_ != null;
    }

    public void setBeforeUpdateMethod(boolean value) {
        beforeUpdateMethod_ = new Boolean(value);
    }

    public void setBeforeUpdateMethod(Boolean value) {
        beforeUpdateMethod_ = value;
    }

    /**
     * Unset means true, as with the other two before-method flags.
     */
    public boolean getBeforeInsertMethod() {
        if( beforeInsertMethod_ == null ){
            return true;
        }
        return beforeInsertMethod_.booleanValue();
    }

    public boolean getBeforeInsertMethod(boolean defvalue) {
        if( beforeInsertMethod_ == null ){
            return defvalue;
        }
        return beforeInsertMethod_.booleanValue();
    }

    public Boolean getBeforeInsertMethodAsBoolean() {
        return beforeInsertMethod_;
    }

    public boolean checkBeforeInsertMethod() {
        return beforeInsertMethod_ != null;
    }

    public void setBeforeInsertMethod(boolean value) {
        beforeInsertMethod_ = new Boolean(value);
    }

    public void setBeforeInsertMethod(Boolean value) {
        beforeInsertMethod_ = value;
    }

    /**
     * Unset wizard reads as false.
     */
    public boolean getWizard() {
        if( wizard_ == null ){
            return false;
        }
        return wizard_.booleanValue();
    }

    public boolean getWizard(boolean defvalue) {
        if( wizard_ == null ){
            return defvalue;
        }
        return wizard_.booleanValue();
    }

    public Boolean getWizardAsBoolean() {
        return wizard_;
    }

    public boolean checkWizard() {
        return wizard_ != null;
    }

    public void setWizard(boolean value) {
        wizard_ = new Boolean(value);
    }

    public void setWizard(Boolean value) {
        wizard_ = value;
    }

    /**
     * No default; null when the attribute is absent.
     */
    public final String getWizarderrorpage() {
        return wizarderrorpage_;
    }

    public final void setWizarderrorpage(String value) {
        wizarderrorpage_ = value;
    }

    /**
     * Unset override reads as true.
     */
    public boolean getOverride() {
        if( override_ == null ){
            return true;
        }
        return override_.booleanValue();
    }

    public boolean getOverride(boolean defvalue) {
        if( override_ == null ){
            return defvalue;
        }
        return override_.booleanValue();
    }

    public Boolean getOverrideAsBoolean() {
        return override_;
    }

    public boolean checkOverride() {
        return override_ != null;
    }

    public void setOverride(boolean value) {
        override_ = new Boolean(value);
    }

    public void setOverride(Boolean value) {
        override_ = value;
    }

    public final String getMenuref() {
        return menuref_;
    }

    public final void setMenuref(String value) {
        menuref_ = value;
    }

    public final String getMenuurl() {
        return menuurl_;
    }

    public final void setMenuurl(String value) {
        menuurl_ = value;
    }

    /**
     * Unset menuorder reads as 100. For example, an action with no menuorder attribute reports
     * 100, and one with menuorder="5" reports 5.
     */
    public int getMenuorder() {
        if( menuorder_ == null ){
            return 100;
        }
        return menuorder_.intValue();
    }

    /**
     * Only an absent value falls back to defvalue. With menuorder unset, getMenuorder(0) returns
     * 0, while an explicit 100 is returned as 100.
     */
    public int getMenuorder(int defvalue) {
        if( menuorder_ == null ){
            return defvalue;
        }
        return menuorder_.intValue();
    }

    /**
     * Null when absent. This is the only accessor that tells an unset menuorder apart from an
     * explicit 100.
     */
    public Integer getMenuorderAsInteger() {
        return menuorder_;
    }

    public boolean checkMenuorder() {
        return menuorder_ != null;
    }

    /**
     * Boxes the int so the attribute becomes present and will be serialized.
     */
    public void setMenuorder(int value) {
        menuorder_ = new Integer(value);
    }

    public void setMenuorder(Integer value) {
        menuorder_ = value;
    }

    public final String getMenucolor() {
        return menucolor_;
    }

    public final void setMenucolor(String value) {
        menucolor_ = value;
    }

    public final String getMenulabelcolor() {
        return menulabelcolor_;
    }

    public final void setMenulabelcolor(String value) {
        menulabelcolor_ = value;
    }

    public final String getMenutitle() {
        return menutitle_;
    }

    public final void setMenutitle(String value) {
        menutitle_ = value;
    }

    public final String getMenuImgSrc() {
        return menuImgSrc_;
    }

    public final void setMenuImgSrc(String value) {
        menuImgSrc_ = value;
    }

    public final String getMenuImgStyle() {
        return menuImgStyle_;
    }

    public final void setMenuImgStyle(String value) {
        menuImgStyle_ = value;
    }

    public final String getMenuTooltip() {
        return menuTooltip_;
    }

    public final void setMenuTooltip(String value) {
        menuTooltip_ = value;
    }

    public final String getMenuIconClass() {
        return menuIconClass_;
    }

    public final void setMenuIconClass(String value) {
        menuIconClass_ = value;
    }

    public final String getDescription() {
        return description_;
    }

    public final void setDescription(String value) {
        description_ = value;
    }

    public final String getStrutsclasstype() {
        return strutsclasstype_;
    }

    public final void setStrutsclasstype(String value) {
        strutsclasstype_ = value;
    }

    /**
     * Unset strutsclassgen reads as true.
     */
    public boolean getStrutsclassgen() {
        if( strutsclassgen_ == null ){
            return true;
        }
        return strutsclassgen_.booleanValue();
    }

    public boolean getStrutsclassgen(boolean defvalue) {
        if( strutsclassgen_ == null ){
            return defvalue;
        }
        return strutsclassgen_.booleanValue();
    }

    public Boolean getStrutsclassgenAsBoolean() {
        return strutsclassgen_;
    }

    public boolean checkStrutsclassgen() {
        return strutsclassgen_ != null;
    }

    public void setStrutsclassgen(boolean value) {
        strutsclassgen_ = new Boolean(value);
    }

    public void setStrutsclassgen(Boolean value) {
        strutsclassgen_ = value;
    }

    /**
     * The only string attribute with a default: null reads as "globalerror". The serializers still
     * omit errorforward when the field is null.
     */
    public final String getErrorforward() {
        if( errorforward_ == null ){
            return "globalerror";
        }
        return errorforward_;
    }

    public final void setErrorforward(String value) {
        errorforward_ = value;
    }

    public final String getSecurityerrorforward() {
        return securityerrorforward_;
    }

    public final void setSecurityerrorforward(String value) {
        securityerrorforward_ = value;
    }

    /**
     * Unset multipart reads as false.
     */
    public boolean getMultipart() {
        if( multipart_ == null ){
            return false;
        }
        return multipart_.booleanValue();
    }

    public boolean getMultipart(boolean defvalue) {
        if( multipart_ == null ){
            return defvalue;
        }
        return multipart_.booleanValue();
    }

    public Boolean getMultipartAsBoolean() {
        return multipart_;
    }

    public boolean checkMultipart() {
        return multipart_ != null;
    }

    public void setMultipart(boolean value) {
        multipart_ = new Boolean(value);
    }

    public void setMultipart(Boolean value) {
        multipart_ = value;
    }

    /**
     * Unset showHookPoint reads as false.
     */
    public boolean getShowHookPoint() {
        if( showHookPoint_ == null ){
            return false;
        }
        return showHookPoint_.booleanValue();
    }

    public boolean getShowHookPoint(boolean defvalue) {
        if( showHookPoint_ == null ){
            return defvalue;
        }
        return showHookPoint_.booleanValue();
    }

    public Boolean getShowHookPointAsBoolean() {
        return showHookPoint_;
    }

    public boolean checkShowHookPoint() {
        return showHookPoint_ != null;
    }

    public void setShowHookPoint(boolean value) {
        showHookPoint_ = new Boolean(value);
    }

    public void setShowHookPoint(Boolean value) {
        showHookPoint_ = value;
    }

    /**
     * Unset isClearPageMap reads as false.
     */
    public boolean getIsClearPageMap() {
        if( isClearPageMap_ == null ){
            return false;
        }
        return isClearPageMap_.booleanValue();
    }

    public boolean getIsClearPageMap(boolean defvalue) {
        if( isClearPageMap_ == null ){
            return defvalue;
        }
        return isClearPageMap_.booleanValue();
    }

    public Boolean getIsClearPageMapAsBoolean() {
        return isClearPageMap_;
    }

    public boolean checkIsClearPageMap() {
        return isClearPageMap_ != null;
    }

    public void setIsClearPageMap(boolean value) {
        isClearPageMap_ = new Boolean(value);
    }

    public void setIsClearPageMap(Boolean value) {
        isClearPageMap_ = value;
    }

    /**
     * Unset pankuzu reads as true.
     */
    public boolean getPankuzu() {
        if( pankuzu_ == null ){
            return true;
        }
        return pankuzu_.booleanValue();
    }

    public boolean getPankuzu(boolean defvalue) {
        if( pankuzu_ == null ){
            return defvalue;
        }
        return pankuzu_.booleanValue();
    }

    public Boolean getPankuzuAsBoolean() {
        return pankuzu_;
    }

    public boolean checkPankuzu() {
        return pankuzu_ != null;
    }

    public void setPankuzu(boolean value) {
        pankuzu_ = new Boolean(value);
    }

    public void setPankuzu(Boolean value) {
        pankuzu_ = value;
    }

    /**
     * Unset isMoveResult reads as false.
     */
    public boolean getIsMoveResult() {
        if( isMoveResult_ == null ){
            return false;
        }
        return isMoveResult_.booleanValue();
    }

    public boolean getIsMoveResult(boolean defvalue) {
        if( isMoveResult_ == null ){
            return defvalue;
        }
        return isMoveResult_.booleanValue();
    }

    public Boolean getIsMoveResultAsBoolean() {
        return isMoveResult_;
    }

    public boolean checkIsMoveResult() {
        return isMoveResult_ != null;
    }

    public void setIsMoveResult(boolean value) {
        isMoveResult_ = new Boolean(value);
    }

    public void setIsMoveResult(Boolean value) {
        isMoveResult_ = value;
    }

    /**
     * Unset updatelist reads as false.
     */
    public boolean getUpdatelist() {
        if( updatelist_ == null ){
            return false;
        }
        return updatelist_.booleanValue();
    }

    public boolean getUpdatelist(boolean defvalue) {
        if( updatelist_ == null ){
            return defvalue;
        }
        return updatelist_.booleanValue();
    }

    public Boolean getUpdatelistAsBoolean() {
        return updatelist_;
    }

    public boolean checkUpdatelist() {
        return updatelist_ != null;
    }

    public void setUpdatelist(boolean value) {
        updatelist_ = new Boolean(value);
    }

    public void setUpdatelist(Boolean value) {
        updatelist_ = value;
    }

    /**
     * Unset displayNoReportDataMessage reads as false.
     */
    public boolean getDisplayNoReportDataMessage() {
        if( displayNoReportDataMessage_ == null ){
            return false;
        }
        return displayNoReportDataMessage_.booleanValue();
    }

    public boolean getDisplayNoReportDataMessage(boolean defvalue) {
        if( displayNoReportDataMessage_ == null ){
            return defvalue;
        }
        return displayNoReportDataMessage_.booleanValue();
    }

    public Boolean getDisplayNoReportDataMessageAsBoolean() {
        return displayNoReportDataMessage_;
    }

    public boolean checkDisplayNoReportDataMessage() {
        return displayNoReportDataMessage_ != null;
    }

    public void setDisplayNoReportDataMessage(boolean value) {
        displayNoReportDataMessage_ = new Boolean(value);
    }

    public void setDisplayNoReportDataMessage(Boolean value) {
        displayNoReportDataMessage_ = value;
    }

    /**
     * Unset confirm reads as false.
     */
    public boolean getConfirm() {
        if( confirm_ == null ){
            return false;
        }
        return confirm_.booleanValue();
    }

    public boolean getConfirm(boolean defvalue) {
        if( confirm_ == null ){
            return defvalue;
        }
        return confirm_.booleanValue();
    }

    public Boolean getConfirmAsBoolean() {
        return confirm_;
    }

    public boolean checkConfirm() {
        return confirm_ != null;
    }

    public void setConfirm(boolean value) {
        confirm_ = new Boolean(value);
    }

    public void setConfirm(Boolean value) {
        confirm_ = value;
    }

    /**
     * Unset jumpInsertIfNotExist reads as false.
     */
    public boolean getJumpInsertIfNotExist() {
        if( jumpInsertIfNotExist_ == null ){
            return false;
        }
        return jumpInsertIfNotExist_.booleanValue();
    }

    public boolean getJumpInsertIfNotExist(boolean defvalue) {
        if( jumpInsertIfNotExist_ == null ){
            return defvalue;
        }
        return jumpInsertIfNotExist_.booleanValue();
    }

    public Boolean getJumpInsertIfNotExistAsBoolean() {
        return jumpInsertIfNotExist_;
    }

    public boolean checkJumpInsertIfNotExist() {
        return jumpInsertIfNotExist_ != null;
    }

    public void setJumpInsertIfNotExist(boolean value) {
        jumpInsertIfNotExist_ = new Boolean(value);
    }

    public void setJumpInsertIfNotExist(Boolean value) {
        jumpInsertIfNotExist_ = value;
    }

    /**
     * Unset rest reads as true.
     */
    public boolean getRest() {
        if( rest_ == null ){
            return true;
        }
        return rest_.booleanValue();
    }

    public boolean getRest(boolean defvalue) {
        if( rest_ == null ){
            return defvalue;
        }
        return rest_.booleanValue();
    }

    public Boolean getRestAsBoolean() {
        return rest_;
    }

    public boolean checkRest() {
        return rest_ != null;
    }

    public void setRest(boolean value) {
        rest_ = new Boolean(value);
    }

    public void setRest(Boolean value) {
        rest_ = value;
    }

    /**
     * Unset subwindow reads as false.
     */
    public boolean getSubwindow() {
        if( subwindow_ == null ){
            return false;
        }
        return subwindow_.booleanValue();
    }

    public boolean getSubwindow(boolean defvalue) {
        if( subwindow_ == null ){
            return defvalue;
        }
        return subwindow_.booleanValue();
    }

    public Boolean getSubwindowAsBoolean() {
        return subwindow_;
    }

    public boolean checkSubwindow() {
        return subwindow_ != null;
    }

    public void setSubwindow(boolean value) {
        subwindow_ = new Boolean(value);
    }

    public void setSubwindow(Boolean value) {
        subwindow_ = value;
    }

    /**
     * Unset inputchecktimingSaveonly reads as false.
     */
    public boolean getInputchecktimingSaveonly() {
        if( inputchecktimingSaveonly_ == null ){
            return false;
        }
        return inputchecktimingSaveonly_.booleanValue();
    }

    public boolean getInputchecktimingSaveonly(boolean defvalue) {
        if( inputchecktimingSaveonly_ == null ){
            return defvalue;
        }
        return inputchecktimingSaveonly_.booleanValue();
    }

    public Boolean getInputchecktimingSaveonlyAsBoolean() {
        return inputchecktimingSaveonly_;
    }

    public boolean checkInputchecktimingSaveonly() {
        return inputchecktimingSaveonly_ != null;
    }

    public void setInputchecktimingSaveonly(boolean value) {
        inputchecktimingSaveonly_ = new Boolean(value);
    }

    public void setInputchecktimingSaveonly(Boolean value) {
        inputchecktimingSaveonly_ = value;
    }

    /**
     * Returns a new array holding the current children. Changing the array's slots does not change
     * content_, but the child objects themselves are shared.
     */
    public final IActionChoice[] getContent() {
        IActionChoice[] array = new IActionChoice[content_.size()];
        return content_.toArray(array);
    }

    /**
     * Replaces all children. A null array leaves the action with no children. Each element goes
     * through addContent, which already sets the parent link and context.
     */
    public final void setContent(IActionChoice[] array) {
        content_.clear();
        if (array != null) {
            for( int index = 0; index < array.length; index++ ){
                addContent(array[index]);
            }
            for( int index = 0; index < array.length; index++ ){
                array[index].rSetParentRNode(this);
            }
            for( int index = 0; index < array.length; index++ ){
                array[index].rSetRContext(rGetRContext());
            }
        }
    }

    /**
     * Replaces all children with one. A null value is stored as a single null entry rather than
     * leaving the list empty.
     */
    public final void setContent(IActionChoice value) {
        content_.clear();
        addContent(value);
        if( value != null ){
            value.rSetParentRNode(this);
        }
        if( value != null ){
            value.rSetRContext(rGetRContext());
        }
    }

    /**
     * Appends and links the child: its parent becomes this action and it receives this action's
     * current context. A child added before the action has a context gets one later, when
     * rSetRContext walks the children.
     */
    public final void addContent(IActionChoice value) {
        content_.add(value);
        if( value != null ){
            value.rSetParentRNode(this);
        }
        if( value != null ){
            value.rSetRContext(rGetRContext());
        }
    }

    /**
     * A null array is not accepted here: reading array.length throws NullPointerException. Each
     * element is added through addContent, so parent and context are set on every element.
     */
    public final void addContent(IActionChoice[] array) {
        for( int index = 0; index < array.length; index++ ){
            addContent(array[index]);
        }
        for( int index = 0; index < array.length; index++ ){
            array[index].rSetParentRNode(this);
        }
        for( int index = 0; index < array.length; index++ ){
            array[index].rSetRContext(rGetRContext());
        }
    }

    /**
     * Number of entries in content_, counting any null entries.
     */
    public final int sizeContent() {
        return content_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to sizeContent()-1.
     */
    public final IActionChoice getContent(int index) {
        return content_.get(index);
    }

    /**
     * Replaces the entry at index and points the new child's parent link at this action. The
     * replaced child is not unlinked.
     */
    public final void setContent(int index, IActionChoice value) {
        content_.set(index, value);
        if( value != null ){
            value.rSetParentRNode(this);
        }
    }

    /**
     * Inserts at index and shifts later children one place right, which also moves them one place
     * later in the serialized output.
     */
    public final void addContent(int index, IActionChoice value) {
        content_.add(index, value);
        if( value != null ){
            value.rSetParentRNode(this);
        }
    }

    /**
     * Removes by position; the removed child keeps its own parent and context fields.
     */
    public final void removeContent(int index) {
        content_.remove(index);
    }

    /**
     * Removes only the first entry equal to value; nothing happens if it is not present.
     */
    public final void removeContent(IActionChoice value) {
        content_.remove(value);
    }

    /**
     * Empties the list without touching the removed children's parent or context links.
     */
    public final void clearContent() {
        content_.clear();
    }


    /**
     * Serializes this action and its children into one string. No XML declaration is added.
     */
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }


    /**
     * Writes the opening tag with its attributes, lets the children add attributes, closes the
     * tag, then writes the children's elements. Example: with only id "a1" set and no children,
     * the output is <action id="a1"></action>; the close tag is always separate.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<action");
        // The getter is called only when the field is non-null, so the default it would supply
        // never appears. A set value is written as stored.
        if (valid_ != null) {
            buffer.append(" valid=\"")
            .append(URelaxer.getString(getValid()))
            .append("\"");
        }
        // String values pass through escapeAttrQuot because they are wrapped in double quotes.
        // Boolean and integer values are written without that escaping.
        if (id_ != null) {
            buffer.append(" id=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getId())))
            .append("\"");
        }
        if (idref_ != null) {
            buffer.append(" idref=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())))
            .append("\"");
        }
        // getType() is used, but the null guard means TYPE_FREE is never written for an unset
        // type.
        if (type_ != null) {
            buffer.append(" type=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())))
            .append("\"");
        }
        if (selecttype_ != null) {
            buffer.append(" selecttype=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getSelecttype())))
            .append("\"");
        }
        if (view_ != null) {
            buffer.append(" view=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getView())))
            .append("\"");
        }
        if (checkLogon_ != null) {
            buffer.append(" checkLogon=\"")
            .append(URelaxer.getString(getCheckLogon()))
            .append("\"");
        }
        if (processBean_ != null) {
            buffer.append(" processBean=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getProcessBean())))
            .append("\"");
        }
        if (singleModel_ != null) {
            buffer.append(" singleModel=\"")
            .append(URelaxer.getString(getSingleModel()))
            .append("\"");
        }
        if (waitModel_ != null) {
            buffer.append(" waitModel=\"")
            .append(URelaxer.getString(getWaitModel()))
            .append("\"");
        }
        if (beforeShowMethod_ != null) {
            buffer.append(" beforeShowMethod=\"")
            .append(URelaxer.getString(getBeforeShowMethod()))
            .append("\"");
        }
        if (beforeUpdateMethod_ != null) {
            buffer.append(" beforeUpdateMethod=\"")
            .append(URelaxer.getString(getBeforeUpdateMethod()))
            .append("\"");
        }
        if (beforeInsertMethod_ != null) {
            buffer.append(" beforeInsertMethod=\"")
            .append(URelaxer.getString(getBeforeInsertMethod()))
            .append("\"");
        }
        if (wizard_ != null) {
            buffer.append(" wizard=\"")
            .append(URelaxer.getString(getWizard()))
            .append("\"");
        }
        if (wizarderrorpage_ != null) {
            buffer.append(" wizarderrorpage=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getWizarderrorpage())))
            .append("\"");
        }
        if (override_ != null) {
            buffer.append(" override=\"")
            .append(URelaxer.getString(getOverride()))
            .append("\"");
        }
        if (menuref_ != null) {
            buffer.append(" menuref=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuref())))
            .append("\"");
        }
        if (menuurl_ != null) {
            buffer.append(" menuurl=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuurl())))
            .append("\"");
        }
        // menuorder is written from getMenuorder(), which equals the stored Integer here, since
        // the field was checked for null.
        if (menuorder_ != null) {
            buffer.append(" menuorder=\"")
            .append(URelaxer.getString(getMenuorder()))
            .append("\"");
        }
        if (menucolor_ != null) {
            buffer.append(" menucolor=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenucolor())))
            .append("\"");
        }
        if (menulabelcolor_ != null) {
            buffer.append(" menulabelcolor=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenulabelcolor())))
            .append("\"");
        }
        if (menutitle_ != null) {
            buffer.append(" menutitle=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenutitle())))
            .append("\"");
        }
        if (menuImgSrc_ != null) {
            buffer.append(" menuImgSrc=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgSrc())))
            .append("\"");
        }
        if (menuImgStyle_ != null) {
            buffer.append(" menuImgStyle=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgStyle())))
            .append("\"");
        }
        if (menuTooltip_ != null) {
            buffer.append(" menuTooltip=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuTooltip())))
            .append("\"");
        }
        if (menuIconClass_ != null) {
            buffer.append(" menuIconClass=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuIconClass())))
            .append("\"");
        }
        if (description_ != null) {
            buffer.append(" description=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())))
            .append("\"");
        }
        if (strutsclasstype_ != null) {
            buffer.append(" strutsclasstype=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getStrutsclasstype())))
            .append("\"");
        }
        if (strutsclassgen_ != null) {
            buffer.append(" strutsclassgen=\"")
            .append(URelaxer.getString(getStrutsclassgen()))
            .append("\"");
        }
        if (errorforward_ != null) {
            buffer.append(" errorforward=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorforward())))
            .append("\"");
        }
        if (securityerrorforward_ != null) {
            buffer.append(" securityerrorforward=\"")
            .append(URelaxer.escapeAttrQuot(URelaxer.getString(getSecurityerrorforward())))
            .append("\"");
        }
        if (multipart_ != null) {
            buffer.append(" multipart=\"")
            .append(URelaxer.getString(getMultipart()))
            .append("\"");
        }
        if (showHookPoint_ != null) {
            buffer.append(" showHookPoint=\"")
            .append(URelaxer.getString(getShowHookPoint()))
            .append("\"");
        }
        if (isClearPageMap_ != null) {
            buffer.append(" isClearPageMap=\"")
            .append(URelaxer.getString(getIsClearPageMap()))
            .append("\"");
        }
        if (pankuzu_ != null) {
            buffer.append(" pankuzu=\"")
            .append(URelaxer.getString(getPankuzu()))
            .append("\"");
        }
        if (isMoveResult_ != null) {
            buffer.append(" isMoveResult=\"")
            .append(URelaxer.getString(getIsMoveResult()))
            .append("\"");
        }
        if (updatelist_ != null) {
            buffer.append(" updatelist=\"")
            .append(URelaxer.getString(getUpdatelist()))
            .append("\"");
        }
        if (displayNoReportDataMessage_ != null) {
            buffer.append(" displayNoReportDataMessage=\"")
            .append(URelaxer.getString(getDisplayNoReportDataMessage()))
            .append("\"");
        }
        if (confirm_ != null) {
            buffer.append(" confirm=\"")
            .append(URelaxer.getString(getConfirm()))
            .append("\"");
        }
        if (jumpInsertIfNotExist_ != null) {
            buffer.append(" jumpInsertIfNotExist=\"")
            .append(URelaxer.getString(getJumpInsertIfNotExist()))
            .append("\"");
        }
        if (rest_ != null) {
            buffer.append(" rest=\"")
            .append(URelaxer.getString(getRest()))
            .append("\"");
        }
        if (subwindow_ != null) {
            buffer.append(" subwindow=\"")
            .append(URelaxer.getString(getSubwindow()))
            .append("\"");
        }
        if (inputchecktimingSaveonly_ != null) {
            buffer.append(" inputchecktiming_saveonly=\"")
            .append(URelaxer.getString(getInputchecktimingSaveonly()))
            .append("\"");
        }
        // First pass over the children: each may add attributes to this action's opening tag. It
        // must run before ">" is appended, or those attributes would land in element content.
        int size = content_.size();
        for (int index = 0; index < size; index++) {
            IActionChoice value = content_.get(index);
            value.makeTextAttribute(buffer);
        }
        // Closes the opening tag once all of this action's own and the children's attributes are
        // written.
        buffer.append(">");
        size = content_.size();
        // Second pass over the same children, in list order, writes their elements as the body.
        for (int index = 0; index < size; index++) {
            IActionChoice value = content_.get(index);
            value.makeTextElement(buffer);
        }
        // Written even when there are no children, so the output never uses the empty-element
        // form.
        buffer.append("</action>");
    }

    /**
     * Same output and order as the StringBuffer version, streamed to writer. An IOException stops
     * writing and propagates, so the writer may hold a partial element.
     */
    public void makeTextElement(Writer writer)
    throws java.io.IOException {
        writer.write("<action");
        if (valid_ != null) {
            writer.write(" valid=\"");
            writer.write(URelaxer.getString(getValid()));
            writer.write("\"");
        }
        if (id_ != null) {
            writer.write(" id=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
            writer.write("\"");
        }
        if (idref_ != null) {
            writer.write(" idref=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
            writer.write("\"");
        }
        if (type_ != null) {
            writer.write(" type=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            writer.write("\"");
        }
        if (selecttype_ != null) {
            writer.write(" selecttype=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSelecttype())));
            writer.write("\"");
        }
        if (view_ != null) {
            writer.write(" view=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getView())));
            writer.write("\"");
        }
        if (checkLogon_ != null) {
            writer.write(" checkLogon=\"");
            writer.write(URelaxer.getString(getCheckLogon()));
            writer.write("\"");
        }
        if (processBean_ != null) {
            writer.write(" processBean=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getProcessBean())));
            writer.write("\"");
        }
        if (singleModel_ != null) {
            writer.write(" singleModel=\"");
            writer.write(URelaxer.getString(getSingleModel()));
            writer.write("\"");
        }
        if (waitModel_ != null) {
            writer.write(" waitModel=\"");
            writer.write(URelaxer.getString(getWaitModel()));
            writer.write("\"");
        }
        if (beforeShowMethod_ != null) {
            writer.write(" beforeShowMethod=\"");
            writer.write(URelaxer.getString(getBeforeShowMethod()));
            writer.write("\"");
        }
        if (beforeUpdateMethod_ != null) {
            writer.write(" beforeUpdateMethod=\"");
            writer.write(URelaxer.getString(getBeforeUpdateMethod()));
            writer.write("\"");
        }
        if (beforeInsertMethod_ != null) {
            writer.write(" beforeInsertMethod=\"");
            writer.write(URelaxer.getString(getBeforeInsertMethod()));
            writer.write("\"");
        }
        if (wizard_ != null) {
            writer.write(" wizard=\"");
            writer.write(URelaxer.getString(getWizard()));
            writer.write("\"");
        }
        if (wizarderrorpage_ != null) {
            writer.write(" wizarderrorpage=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWizarderrorpage())));
            writer.write("\"");
        }
        if (override_ != null) {
            writer.write(" override=\"");
            writer.write(URelaxer.getString(getOverride()));
            writer.write("\"");
        }
        if (menuref_ != null) {
            writer.write(" menuref=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuref())));
            writer.write("\"");
        }
        if (menuurl_ != null) {
            writer.write(" menuurl=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuurl())));
            writer.write("\"");
        }
        if (menuorder_ != null) {
            writer.write(" menuorder=\"");
            writer.write(URelaxer.getString(getMenuorder()));
            writer.write("\"");
        }
        if (menucolor_ != null) {
            writer.write(" menucolor=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenucolor())));
            writer.write("\"");
        }
        if (menulabelcolor_ != null) {
            writer.write(" menulabelcolor=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenulabelcolor())));
            writer.write("\"");
        }
        if (menutitle_ != null) {
            writer.write(" menutitle=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenutitle())));
            writer.write("\"");
        }
        if (menuImgSrc_ != null) {
            writer.write(" menuImgSrc=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgSrc())));
            writer.write("\"");
        }
        if (menuImgStyle_ != null) {
            writer.write(" menuImgStyle=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgStyle())));
            writer.write("\"");
        }
        if (menuTooltip_ != null) {
            writer.write(" menuTooltip=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuTooltip())));
            writer.write("\"");
        }
        if (menuIconClass_ != null) {
            writer.write(" menuIconClass=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuIconClass())));
            writer.write("\"");
        }
        if (description_ != null) {
            writer.write(" description=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
            writer.write("\"");
        }
        if (strutsclasstype_ != null) {
            writer.write(" strutsclasstype=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getStrutsclasstype())));
            writer.write("\"");
        }
        if (strutsclassgen_ != null) {
            writer.write(" strutsclassgen=\"");
            writer.write(URelaxer.getString(getStrutsclassgen()));
            writer.write("\"");
        }
        if (errorforward_ != null) {
            writer.write(" errorforward=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorforward())));
            writer.write("\"");
        }
        if (securityerrorforward_ != null) {
            writer.write(" securityerrorforward=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSecurityerrorforward())));
            writer.write("\"");
        }
        if (multipart_ != null) {
            writer.write(" multipart=\"");
            writer.write(URelaxer.getString(getMultipart()));
            writer.write("\"");
        }
        if (showHookPoint_ != null) {
            writer.write(" showHookPoint=\"");
            writer.write(URelaxer.getString(getShowHookPoint()));
            writer.write("\"");
        }
        if (isClearPageMap_ != null) {
            writer.write(" isClearPageMap=\"");
            writer.write(URelaxer.getString(getIsClearPageMap()));
            writer.write("\"");
        }
        if (pankuzu_ != null) {
            writer.write(" pankuzu=\"");
            writer.write(URelaxer.getString(getPankuzu()));
            writer.write("\"");
        }
        if (isMoveResult_ != null) {
            writer.write(" isMoveResult=\"");
            writer.write(URelaxer.getString(getIsMoveResult()));
            writer.write("\"");
        }
        if (updatelist_ != null) {
            writer.write(" updatelist=\"");
            writer.write(URelaxer.getString(getUpdatelist()));
            writer.write("\"");
        }
        if (displayNoReportDataMessage_ != null) {
            writer.write(" displayNoReportDataMessage=\"");
            writer.write(URelaxer.getString(getDisplayNoReportDataMessage()));
            writer.write("\"");
        }
        if (confirm_ != null) {
            writer.write(" confirm=\"");
            writer.write(URelaxer.getString(getConfirm()));
            writer.write("\"");
        }
        if (jumpInsertIfNotExist_ != null) {
            writer.write(" jumpInsertIfNotExist=\"");
            writer.write(URelaxer.getString(getJumpInsertIfNotExist()));
            writer.write("\"");
        }
        if (rest_ != null) {
            writer.write(" rest=\"");
            writer.write(URelaxer.getString(getRest()));
            writer.write("\"");
        }
        if (subwindow_ != null) {
            writer.write(" subwindow=\"");
            writer.write(URelaxer.getString(getSubwindow()));
            writer.write("\"");
        }
        if (inputchecktimingSaveonly_ != null) {
            writer.write(" inputchecktiming_saveonly=\"");
            writer.write(URelaxer.getString(getInputchecktimingSaveonly()));
            writer.write("\"");
        }
        int size = content_.size();
        for (int index = 0; index < size; index++) {
            IActionChoice value = content_.get(index);
            value.makeTextAttribute(writer);
        }
        writer.write(">");
        size = content_.size();
        for (int index = 0; index < size; index++) {
            IActionChoice value = content_.get(index);
            value.makeTextElement(writer);
        }
        writer.write("</action>");
    }

    /**
     * Same output and order as the StringBuffer version. PrintWriter does not throw IOException;
     * write failures only show up through its checkError method.
     */
    public void makeTextElement(PrintWriter printWriter) {
        printWriter.print("<action");
        if (valid_ != null) {
            printWriter.print(" valid=\"");
            printWriter.print(URelaxer.getString(getValid()));
            printWriter.print("\"");
        }
        if (id_ != null) {
            printWriter.print(" id=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
            printWriter.print("\"");
        }
        if (idref_ != null) {
            printWriter.print(" idref=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
            printWriter.print("\"");
        }
        if (type_ != null) {
            printWriter.print(" type=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            printWriter.print("\"");
        }
        if (selecttype_ != null) {
            printWriter.print(" selecttype=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSelecttype())));
            printWriter.print("\"");
        }
        if (view_ != null) {
            printWriter.print(" view=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getView())));
            printWriter.print("\"");
        }
        if (checkLogon_ != null) {
            printWriter.print(" checkLogon=\"");
            printWriter.print(URelaxer.getString(getCheckLogon()));
            printWriter.print("\"");
        }
        if (processBean_ != null) {
            printWriter.print(" processBean=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getProcessBean())));
            printWriter.print("\"");
        }
        if (singleModel_ != null) {
            printWriter.print(" singleModel=\"");
            printWriter.print(URelaxer.getString(getSingleModel()));
            printWriter.print("\"");
        }
        if (waitModel_ != null) {
            printWriter.print(" waitModel=\"");
            printWriter.print(URelaxer.getString(getWaitModel()));
            printWriter.print("\"");
        }
        if (beforeShowMethod_ != null) {
            printWriter.print(" beforeShowMethod=\"");
            printWriter.print(URelaxer.getString(getBeforeShowMethod()));
            printWriter.print("\"");
        }
        if (beforeUpdateMethod_ != null) {
            printWriter.print(" beforeUpdateMethod=\"");
            printWriter.print(URelaxer.getString(getBeforeUpdateMethod()));
            printWriter.print("\"");
        }
        if (beforeInsertMethod_ != null) {
            printWriter.print(" beforeInsertMethod=\"");
            printWriter.print(URelaxer.getString(getBeforeInsertMethod()));
            printWriter.print("\"");
        }
        if (wizard_ != null) {
            printWriter.print(" wizard=\"");
            printWriter.print(URelaxer.getString(getWizard()));
            printWriter.print("\"");
        }
        if (wizarderrorpage_ != null) {
            printWriter.print(" wizarderrorpage=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getWizarderrorpage())));
            printWriter.print("\"");
        }
        if (override_ != null) {
            printWriter.print(" override=\"");
            printWriter.print(URelaxer.getString(getOverride()));
            printWriter.print("\"");
        }
        if (menuref_ != null) {
            printWriter.print(" menuref=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuref())));
            printWriter.print("\"");
        }
        if (menuurl_ != null) {
            printWriter.print(" menuurl=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuurl())));
            printWriter.print("\"");
        }
        if (menuorder_ != null) {
            printWriter.print(" menuorder=\"");
            printWriter.print(URelaxer.getString(getMenuorder()));
            printWriter.print("\"");
        }
        if (menucolor_ != null) {
            printWriter.print(" menucolor=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenucolor())));
            printWriter.print("\"");
        }
        if (menulabelcolor_ != null) {
            printWriter.print(" menulabelcolor=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenulabelcolor())));
            printWriter.print("\"");
        }
        if (menutitle_ != null) {
            printWriter.print(" menutitle=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenutitle())));
            printWriter.print("\"");
        }
        if (menuImgSrc_ != null) {
            printWriter.print(" menuImgSrc=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgSrc())));
            printWriter.print("\"");
        }
        if (menuImgStyle_ != null) {
            printWriter.print(" menuImgStyle=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgStyle())));
            printWriter.print("\"");
        }
        if (menuTooltip_ != null) {
            printWriter.print(" menuTooltip=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuTooltip())));
            printWriter.print("\"");
        }
        if (menuIconClass_ != null) {
            printWriter.print(" menuIconClass=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuIconClass())));
            printWriter.print("\"");
        }
        if (description_ != null) {
            printWriter.print(" description=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
            printWriter.print("\"");
        }
        if (strutsclasstype_ != null) {
            printWriter.print(" strutsclasstype=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getStrutsclasstype())));
            printWriter.print("\"");
        }
        if (strutsclassgen_ != null) {
            printWriter.print(" strutsclassgen=\"");
            printWriter.print(URelaxer.getString(getStrutsclassgen()));
            printWriter.print("\"");
        }
        if (errorforward_ != null) {
            printWriter.print(" errorforward=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorforward())));
            printWriter.print("\"");
        }
        if (securityerrorforward_ != null) {
            printWriter.print(" securityerrorforward=\"");
            printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSecurityerrorforward())));
            printWriter.print("\"");
        }
        if (multipart_ != null) {
            printWriter.print(" multipart=\"");
            printWriter.print(URelaxer.getString(getMultipart()));
            printWriter.print("\"");
        }
        if (showHookPoint_ != null) {
            printWriter.print(" showHookPoint=\"");
            printWriter.print(URelaxer.getString(getShowHookPoint()));
            printWriter.print("\"");
        }
        if (isClearPageMap_ != null) {
            printWriter.print(" isClearPageMap=\"");
            printWriter.print(URelaxer.getString(getIsClearPageMap()));
            printWriter.print("\"");
        }
        if (pankuzu_ != null) {
            printWriter.print(" pankuzu=\"");
            printWriter.print(URelaxer.getString(getPankuzu()));
            printWriter.print("\"");
        }
        if (isMoveResult_ != null) {
            printWriter.print(" isMoveResult=\"");
            printWriter.print(URelaxer.getString(getIsMoveResult()));
            printWriter.print("\"");
        }
        if (updatelist_ != null) {
            printWriter.print(" updatelist=\"");
            printWriter.print(URelaxer.getString(getUpdatelist()));
            printWriter.print("\"");
        }
        if (displayNoReportDataMessage_ != null) {
            printWriter.print(" displayNoReportDataMessage=\"");
            printWriter.print(URelaxer.getString(getDisplayNoReportDataMessage()));
            printWriter.print("\"");
        }
        if (confirm_ != null) {
            printWriter.print(" confirm=\"");
            printWriter.print(URelaxer.getString(getConfirm()));
            printWriter.print("\"");
        }
        if (jumpInsertIfNotExist_ != null) {
            printWriter.print(" jumpInsertIfNotExist=\"");
            printWriter.print(URelaxer.getString(getJumpInsertIfNotExist()));
            printWriter.print("\"");
        }
        if (rest_ != null) {
            printWriter.print(" rest=\"");
            printWriter.print(URelaxer.getString(getRest()));
            printWriter.print("\"");
        }
        if (subwindow_ != null) {
            printWriter.print(" subwindow=\"");
            printWriter.print(URelaxer.getString(getSubwindow()));
            printWriter.print("\"");
        }
        if (inputchecktimingSaveonly_ != null) {
            printWriter.print(" inputchecktiming_saveonly=\"");
            printWriter.print(URelaxer.getString(getInputchecktimingSaveonly()));
            printWriter.print("\"");
        }
        int size = content_.size();
        for (int index = 0; index < size; index++) {
            IActionChoice value = content_.get(index);
            value.makeTextAttribute(printWriter);
        }
        printWriter.print(">");
        size = content_.size();
        for (int index = 0; index < size; index++) {
            IActionChoice value = content_.get(index);
            value.makeTextElement(printWriter);
        }
        printWriter.print("</action>");
    }

    /**
     * An action contributes no attributes to its parent's opening tag, so a parent's attribute
     * pass over an Action child writes nothing.
     */
    public void makeTextAttribute(StringBuffer stringBuffer) {
    }

    /**
     * Writes nothing, like the StringBuffer variant.
     */
    public void makeTextAttribute(Writer writer)
    throws java.io.IOException {
    }

    /**
     * Writes nothing, like the StringBuffer variant.
     */
    public void makeTextAttribute(PrintWriter printWriter) {
    }

    /**
     * Built from the defaulting getter, so an unset valid is rendered from true, not reported as
     * absent.
     */
    public String getValidAsString() {
        return URelaxer.getString(getValid());
    }

    public String getIdAsString() {
        return URelaxer.getString(getId());
    }

    public String getIdrefAsString() {
        return URelaxer.getString(getIdref());
    }

    /**
     * Uses getType(), so an unset type yields the text of TYPE_FREE.
     */
    public String getTypeAsString() {
        return URelaxer.getString(getType());
    }

    public String getSelecttypeAsString() {
        return URelaxer.getString(getSelecttype());
    }

    public String getViewAsString() {
        return URelaxer.getString(getView());
    }

    public String getCheckLogonAsString() {
        return URelaxer.getString(getCheckLogon());
    }

    public String getProcessBeanAsString() {
        return URelaxer.getString(getProcessBean());
    }

    public String getSingleModelAsString() {
        return URelaxer.getString(getSingleModel());
    }

    public String getWaitModelAsString() {
        return URelaxer.getString(getWaitModel());
    }

    public String getBeforeShowMethodAsString() {
        return URelaxer.getString(getBeforeShowMethod());
    }

    public String getBeforeUpdateMethodAsString() {
        return URelaxer.getString(getBeforeUpdateMethod());
    }

    public String getBeforeInsertMethodAsString() {
        return URelaxer.getString(getBeforeInsertMethod());
    }

    public String getWizardAsString() {
        return URelaxer.getString(getWizard());
    }

    public String getWizarderrorpageAsString() {
        return URelaxer.getString(getWizarderrorpage());
    }

    public String getOverrideAsString() {
        return URelaxer.getString(getOverride());
    }

    public String getMenurefAsString() {
        return URelaxer.getString(getMenuref());
    }

    public String getMenuurlAsString() {
        return URelaxer.getString(getMenuurl());
    }

    /**
     * Formatted from getMenuorder(), so an unset order is rendered from 100.
     */
    public String getMenuorderAsString() {
        return URelaxer.getString(getMenuorder());
    }

    public String getMenucolorAsString() {
        return URelaxer.getString(getMenucolor());
    }

    public String getMenulabelcolorAsString() {
        return URelaxer.getString(getMenulabelcolor());
    }

    public String getMenutitleAsString() {
        return URelaxer.getString(getMenutitle());
    }

    public String getMenuImgSrcAsString() {
        return URelaxer.getString(getMenuImgSrc());
    }

    public String getMenuImgStyleAsString() {
        return URelaxer.getString(getMenuImgStyle());
    }

    public String getMenuTooltipAsString() {
        return URelaxer.getString(getMenuTooltip());
    }

    public String getMenuIconClassAsString() {
        return URelaxer.getString(getMenuIconClass());
    }

    public String getDescriptionAsString() {
        return URelaxer.getString(getDescription());
    }

    public String getStrutsclasstypeAsString() {
        return URelaxer.getString(getStrutsclasstype());
    }

    public String getStrutsclassgenAsString() {
        return URelaxer.getString(getStrutsclassgen());
    }

    /**
     * An unset errorforward is rendered from "globalerror".
     */
    public String getErrorforwardAsString() {
        return URelaxer.getString(getErrorforward());
    }

    public String getSecurityerrorforwardAsString() {
        return URelaxer.getString(getSecurityerrorforward());
    }

    public String getMultipartAsString() {
        return URelaxer.getString(getMultipart());
    }

    public String getShowHookPointAsString() {
        return URelaxer.getString(getShowHookPoint());
    }

    public String getIsClearPageMapAsString() {
        return URelaxer.getString(getIsClearPageMap());
    }

    public String getPankuzuAsString() {
        return URelaxer.getString(getPankuzu());
    }

    public String getIsMoveResultAsString() {
        return URelaxer.getString(getIsMoveResult());
    }

    public String getUpdatelistAsString() {
        return URelaxer.getString(getUpdatelist());
    }

    public String getDisplayNoReportDataMessageAsString() {
        return URelaxer.getString(getDisplayNoReportDataMessage());
    }

    public String getConfirmAsString() {
        return URelaxer.getString(getConfirm());
    }

    public String getJumpInsertIfNotExistAsString() {
        return URelaxer.getString(getJumpInsertIfNotExist());
    }

    public String getRestAsString() {
        return URelaxer.getString(getRest());
    }

    public String getSubwindowAsString() {
        return URelaxer.getString(getSubwindow());
    }

    public String getInputchecktimingSaveonlyAsString() {
        return URelaxer.getString(getInputchecktimingSaveonly());
    }

    /**
     * new Boolean(String) is true only for "true" in any letter case. Any other text, including
     * "yes", "1" or null, sets valid to false rather than clearing it; every boolean ByString
     * setter below works the same way.
     */
    public void setValidByString(String value) {
        setValid(new Boolean(value).booleanValue());
    }

    /**
     * String attributes are stored as given; setIdByString also registers the id through setId
     * when a context is attached.
     */
    public void setIdByString(String value) {
        setId(value);
    }

    public void setIdrefByString(String value) {
        setIdref(value);
    }

    public void setTypeByString(String value) {
        setType(value);
    }

    public void setSelecttypeByString(String value) {
        setSelecttype(value);
    }

    public void setViewByString(String value) {
        setView(value);
    }

    public void setCheckLogonByString(String value) {
        setCheckLogon(new Boolean(value).booleanValue());
    }

    public void setProcessBeanByString(String value) {
        setProcessBean(value);
    }

    public void setSingleModelByString(String value) {
        setSingleModel(new Boolean(value).booleanValue());
    }

    public void setWaitModelByString(String value) {
        setWaitModel(new Boolean(value).booleanValue());
    }

    public void setBeforeShowMethodByString(String value) {
        setBeforeShowMethod(new Boolean(value).booleanValue());
    }

    public void setBeforeUpdateMethodByString(String value) {
        setBeforeUpdateMethod(new Boolean(value).booleanValue());
    }

    public void setBeforeInsertMethodByString(String value) {
        setBeforeInsertMethod(new Boolean(value).booleanValue());
    }

    public void setWizardByString(String value) {
        setWizard(new Boolean(value).booleanValue());
    }

    public void setWizarderrorpageByString(String value) {
        setWizarderrorpage(value);
    }

    public void setOverrideByString(String value) {
        setOverride(new Boolean(value).booleanValue());
    }

    public void setMenurefByString(String value) {
        setMenuref(value);
    }

    public void setMenuurlByString(String value) {
        setMenuurl(value);
    }

    /**
     * Integer.parseInt accepts an optional sign and decimal digits only. "12" sets 12, while "
     * 12", "" or null throw NumberFormatException and leave menuorder unchanged.
     */
    public void setMenuorderByString(String value) {
        setMenuorder(Integer.parseInt(value));
    }

    public void setMenucolorByString(String value) {
        setMenucolor(value);
    }

    public void setMenulabelcolorByString(String value) {
        setMenulabelcolor(value);
    }

    public void setMenutitleByString(String value) {
        setMenutitle(value);
    }

    public void setMenuImgSrcByString(String value) {
        setMenuImgSrc(value);
    }

    public void setMenuImgStyleByString(String value) {
        setMenuImgStyle(value);
    }

    public void setMenuTooltipByString(String value) {
        setMenuTooltip(value);
    }

    public void setMenuIconClassByString(String value) {
        setMenuIconClass(value);
    }

    public void setDescriptionByString(String value) {
        setDescription(value);
    }

    public void setStrutsclasstypeByString(String value) {
        setStrutsclasstype(value);
    }

    public void setStrutsclassgenByString(String value) {
        setStrutsclassgen(new Boolean(value).booleanValue());
    }

    public void setErrorforwardByString(String value) {
        setErrorforward(value);
    }

    public void setSecurityerrorforwardByString(String value) {
        setSecurityerrorforward(value);
    }

    public void setMultipartByString(String value) {
        setMultipart(new Boolean(value).booleanValue());
    }

    public void setShowHookPointByString(String value) {
        setShowHookPoint(new Boolean(value).booleanValue());
    }

    public void setIsClearPageMapByString(String value) {
        setIsClearPageMap(new Boolean(value).booleanValue());
    }

    public void setPankuzuByString(String value) {
        setPankuzu(new Boolean(value).booleanValue());
    }

    public void setIsMoveResultByString(String value) {
        setIsMoveResult(new Boolean(value).booleanValue());
    }

    public void setUpdatelistByString(String value) {
        setUpdatelist(new Boolean(value).booleanValue());
    }

    public void setDisplayNoReportDataMessageByString(String value) {
        setDisplayNoReportDataMessage(new Boolean(value).booleanValue());
    }

    public void setConfirmByString(String value) {
        setConfirm(new Boolean(value).booleanValue());
    }

    public void setJumpInsertIfNotExistByString(String value) {
        setJumpInsertIfNotExist(new Boolean(value).booleanValue());
    }

    public void setRestByString(String value) {
        setRest(new Boolean(value).booleanValue());
    }

    public void setSubwindowByString(String value) {
        setSubwindow(new Boolean(value).booleanValue());
    }

    public void setInputchecktimingSaveonlyByString(String value) {
        setInputchecktimingSaveonly(new Boolean(value).booleanValue());
    }


    /**
     * Returns the XML text of the action. If building that text throws, the exception is swallowed
     * and Object's default class-and-hash string is returned instead.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch(Exception e) {
        }
        return super.toString();
    }


    /**
     * Parent set by addContent or setContent of the enclosing node; null for a root action.
     */
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    public final void rSetParentRNode(IRNode rNode) {
        this.parentRNode_ = rNode;
    }


    /**
     * Collects the current children as IRNodes in list order. rSetRContext uses this list to push
     * the context down the tree.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        classNodes.addAll(this.content_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }


    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Sets the context, passes it to every current child, and then makes sure the action has an
     * id. The context is stored before setId so that the registration lands in the new context.
     */
    public final void rSetRContext(RContext rContext) {
        this.rContext_ = rContext;
        // Children receive the same context object, so id registrations from the whole subtree go
        // into one registry.
        IRNode[] contextRNodes = rGetRNodes();
        for( int i = 0; i < contextRNodes.length; i++ ){
            contextRNodes[i].rSetRContext(this.rContext_);
        }
        // An automatic id is drawn only when there is no id at all and a context is present. An
        // existing id, including the empty string set by the no-argument constructor, is kept.
        String id = getId();
        if( id == null ){
            if( rContext != null ){
                id = rContext.makeAutoID();
            }
        }
        // Always called, even with an unchanged id, so this action is registered in the new
        // context under its id. With a null context it only stores the id.
        setId(id);
    }


    /**
     * Walks up the parent chain until a node with its own context is found. Returns null if
     * neither this node nor any ancestor has one.
     */
    public RContext rGetRContextResolved() {
        if( rContext_ != null ){
            return rContext_;
        }
        if( parentRNode_ == null ){
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }


    /**
     * Looks idref up in this node's own context, not in the resolved one. If only an ancestor
     * holds a context, this returns null.
     */
    public IRNode getIdrefAsIRNode() {
        if( this.rContext_ == null ){
            return null;
        }
        return this.rContext_.getIRNode(this.getIdref());
    }

    /**
     * Resolves menuref to a node through the same own-context lookup as getIdrefAsIRNode.
     */
    public IRNode getMenurefAsIRNode() {
        if( this.rContext_ == null ){
            return null;
        }
        return this.rContext_.getIRNode(this.getMenuref());
    }


    /**
     * Tests whether element is an action whose children all belong to the accepted child kinds,
     * without building any objects. It works on a private stack, so the caller's state is
     * unchanged.
     */
    public static boolean isMatch(org.w3c.dom.Element element) {
        // Rejects anything that is not an action element before looking at the children.
        if( !URelaxer.isTargetElement(element, "action") ){
            return false;
        }
        // A separate stack over the element's children; the isMatchHungry tests below take
        // children from it.
        RStack stack = new RStack(element);
        boolean $match$ = false;
        // Repeatedly takes one child that any listed kind accepts, using the same kind order as
        // init. The loop stops at the first child none of them accept.
        while( true ){
            if( Conditionlist.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Uploadupdate.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( View.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Download.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Job.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Updatelist.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Cache.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Page.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Printall.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Sendmail.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Multipart.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Messagejob.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Lock.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Permission.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Print.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Aggregatelist.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Uifunction.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Command.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( ProcessBean.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Retrievekeylist.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Sort.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Submenu.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Script.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Extension.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Datalist.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Forward.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Generaterule.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Hooklist.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( GenerateProcessBean.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Pbeanparams.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Referencelist.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( UserManagementExtension.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Transaction.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Jobschedule.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Derive.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            if( Cascade.isMatchHungry(stack) ){
                $match$ = true;
                continue;
            }
            break;
        }
        // Any child left on the stack means an unmatched child was found, so the element is
        // rejected. The outcome depends only on what remains on the stack, not on the match flag.
        if( !stack.isEmptyElement() ){
            return false;
        }
        return true;
    }


    /**
     * Checks the top element without removing it, so the caller can test several kinds against the
     * same element.
     */
    public static boolean isMatch(RStack stack) {
        org.w3c.dom.Element element = stack.peekElement();
        if( element == null ){
            return false;
        }
        return isMatch(element);
    }


    /**
     * Removes the top element only on success; on failure the stack is left as it was, so the next
     * kind can be tried. An empty stack gives false.
     */
    public static boolean isMatchHungry(RStack stack) {
        org.w3c.dom.Element element = stack.peekElement();
        if( element == null ){
            return false;
        }
        if( isMatch(element) ){
            stack.popElement();
            return true;
        }
        return false;
    }

}
