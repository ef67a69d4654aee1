/*
 * Holds one displayitem element of an application schema as a Java object. Each attribute lives in
 * a nullable field, where null means the attribute is absent, and the child elements live in
 * content_ in document order. An object is filled by init from a DOM element, reached either from
 * the File, URI, URL, stream, InputSource and Reader entry points through UJAXP and
 * setup(Document), or from an RStack; it can also be copied from another Displayitem. makeElement
 * writes the object back to DOM and the makeTextElement overloads write the same tree as markup
 * text, both emitting only attributes whose field is non-null. Children are linked back to this
 * item as parent and receive its RContext, which rSetRContext pushes down the tree and
 * rGetRContextResolved looks up through ancestors.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import java.io.Writer;

public class Displayitem implements Serializable, Cloneable, IRNode, IDisplaymodelChoice
												  , IDisplayitemgroupChoice
												  , IBlockChoice
												  , IDisplayconditionChoice {

    /**
     * Expected values for labelalign. Nothing in this class compares a stored value against these
     * constants: init, the setters and the ByString setters accept any text. When the attribute is
     * unset, getLabelalign falls back to the same text as LABELALIGN_ROW.
     */
    public static final String LABELALIGN_ROW                   = "row";
    public static final String LABELALIGN_COLUMN                = "column";

    /**
     * Expected values for thalign, which getThalign reads as "center" when unset. The texts repeat
     * those of ALIGN_* below, but the two attributes have different defaults: align falls back to
     * "left", thalign to "center".
     */
    public static final String THALIGN_CENTER                   = "center";
    public static final String THALIGN_LEFT                     = "left";
    public static final String THALIGN_RIGHT                    = "right";

    /**
     * Expected values for thvalign. When unset, getThvalign answers "middle", the text of
     * THVALIGN_MIDDLE, while the field stays null and nothing is written out.
     */
    public static final String THVALIGN_MIDDLE                  = "middle";
    public static final String THVALIGN_TOP                     = "top";
    public static final String THVALIGN_BOTTOM                  = "bottom";

    /**
     * Expected values for align; getAlign answers "left" when unset. Both sets of constants are
     * plain strings, so ALIGN_LEFT.equals(THALIGN_LEFT) is true, and code may compare either
     * against either attribute.
     */
    public static final String ALIGN_LEFT                       = "left";
    public static final String ALIGN_CENTER                     = "center";
    public static final String ALIGN_RIGHT                      = "right";

    /**
     * Expected values for valign. When the attribute is unset, getValign falls back to "middle",
     * the same default as getThvalign.
     */
    public static final String VALIGN_MIDDLE                    = "middle";
    public static final String VALIGN_TOP                       = "top";
    public static final String VALIGN_BOTTOM                    = "bottom";

    // type の値
    public static final String TYPE_TEXT                        = "text";
    /**
     * Further values for the type attribute alongside TYPE_TEXT above. getType returns "text" when
     * type_ is null, so an item read from an element without a type attribute reports TYPE_TEXT
     * even though makeElement will not write a type attribute for it.
     */
    public static final String TYPE_PKEY                        = "pkey";
    public static final String TYPE_READONLY                    = "readonly";
    public static final String TYPE_HIDDEN                      = "hidden";
    public static final String TYPE_RADIO                       = "radio";
    public static final String TYPE_CHECKBOX                    = "checkbox";
    public static final String TYPE_TEXTAREA                    = "textarea";
    public static final String TYPE_RTEXTAREA                   = "rtextarea";
    public static final String TYPE_PASSWORD                    = "password";
    public static final String TYPE_PASSWORD_HIDE               = "password:hide";
    public static final String TYPE_FILE                        = "file";
    public static final String TYPE_PRE                         = "pre";
    public static final String TYPE_HANDWRITING                 = "handwriting";
    public static final String TYPE_PSEUDO_CHECKBOX             = "pseudo_checkbox";
    public static final String TYPE_ZIPCODE                     = "zipcode";
    public static final String TYPE_URL                         = "url";
    public static final String TYPE_EMAIL                       = "email";
    public static final String TYPE_SETVALUETOOPENER            = "setValueToOpener";
    public static final String TYPE_COUNT                       = "count";
    public static final String TYPE_NUMBER                      = "number";
    public static final String TYPE_TEL                         = "tel";
    public static final String TYPE_BARCODE                     = "barcode";
    public static final String TYPE_BARCODEREADER               = "barcodeReader";
    
    /**
     * Values expected in the readonlytype list. The field is a list filled from one attribute, so
     * several of these can be stored together, and nothing here rejects other text or duplicates.
     */
    public static final String READONLYTYPE_ALL                 = "all";
    public static final String READONLYTYPE_INSERT              = "insert";
    public static final String READONLYTYPE_COPY                = "copy";
    public static final String READONLYTYPE_UPDATE              = "update";
    
    /**
     * Values expected in the hiddentype list. The list has the same storage rules as readonlytype:
     * several values are allowed and none are checked.
     */
    public static final String HIDDENTYPE_ALL                   = "all";
    public static final String HIDDENTYPE_INSERT                = "insert";
    public static final String HIDDENTYPE_COPY                  = "copy";
    public static final String HIDDENTYPE_UPDATE                = "update";
    
    /**
     * Expected wrap values; getWrap returns "soft" when the attribute is unset.
     */
    public static final String WRAP_SOFT                        = "soft";
    public static final String WRAP_HARD                        = "hard";
    public static final String WRAP_OFF                         = "off";
    
    /**
     * Expected alttype values; getAlttype returns "string" when the attribute is unset.
     */
    public static final String ALTTYPE_STRING                   = "string";
    public static final String ALTTYPE_IMAGE                    = "image";
    
    /**
     * Expected enterKeyAction values; getEnterKeyAction returns "ignore" when the attribute is
     * unset, not the text of ENTERKEYACTION_DEFAULT.
     */
    public static final String ENTERKEYACTION_IGNORE            = "ignore";
    public static final String ENTERKEYACTION_CHANGETAB         = "changetab";
    public static final String ENTERKEYACTION_DEFAULT           = "default";
    
    /**
     * Expected ime values; getIme returns "auto" when the attribute is unset.
     */
    public static final String IME_AUTO                         = "auto";
    public static final String IME_ACTIVE                       = "active";
    public static final String IME_INACTIVE                     = "inactive";
    public static final String IME_DISABLED                     = "disabled";
    
    /**
     * Expected relationtype values; getRelationtype returns the text of
     * RELATIONTYPE_USE_MODELITEM_SETTING when the attribute is unset.
     */
    public static final String RELATIONTYPE_USE_MODELITEM_SETTING = "use_modelitem_setting";
    public static final String RELATIONTYPE_COMBO               = "combo";
    public static final String RELATIONTYPE_RADIO               = "radio";
    public static final String RELATIONTYPE_CHECK               = "check";
    public static final String RELATIONTYPE_SEARCH              = "search";

    /**
     * Expected sortbutton values; getSortbutton returns "both" when the attribute is unset.
     */
    public static final String SORTBUTTON_BOTH                  = "both";
    public static final String SORTBUTTON_FORWARD               = "forward";
    public static final String SORTBUTTON_DESCEND               = "descend";
    public static final String SORTBUTTON_NONE                  = "none";

    /**
     * Expected selectinputRangetype values; getSelectinputRangetype returns "normal" when the
     * attribute is unset.
     */
    public static final String SELECTINPUTRANGETYPE_NORMAL      = "normal";
    public static final String SELECTINPUTRANGETYPE_BEGIN       = "begin";
    public static final String SELECTINPUTRANGETYPE_END         = "end";
    public static final String SELECTINPUTRANGETYPE_ONERANGE    = "onerange";
    
    /**
     * Expected stylePlace values; getStylePlace returns "centerfield" when the attribute is unset.
     */
    public static final String STYLEPLACE_CENTERFIELD           = "centerfield";
    public static final String STYLEPLACE_AROUND                = "around";
    public static final String STYLEPLACE_ALL                   = "all";
    public static final String STYLEPLACE_DIV                   = "div";

    /**
     * Expected calendarButtonType values; getCalendarButtonType returns "button" when the
     * attribute is unset.
     */
    public static final String CALENDARBUTTONTYPE_BUTTON        = "button";
    public static final String CALENDARBUTTONTYPE_ICON          = "icon";
    public static final String CALENDARBUTTONTYPE_FOCUS         = "focus";

    /**
     * Expected cursorPosition values; getCursorPosition returns "left" when the attribute is
     * unset.
     */
    public static final String CURSORPOSITION_LEFT              = "left";
    public static final String CURSORPOSITION_RIGHT             = "right";

    /**
     * Expected furiganaCharType values; getFuriganaCharType returns "katakana" when the attribute
     * is unset.
     */
    public static final String FURIGANACHARTYPE_KATAKANA        = "katakana";
    public static final String FURIGANACHARTYPE_HIRAGANA        = "hiragana";

    /**
     * Expected barcodeType values. getBarcodeType returns "QR" when unset, and that text is upper
     * case unlike the other constants, so code that compares the value should use BARCODETYPE_QR
     * rather than a retyped lower-case literal, since String.equals is case-sensitive.
     */
    public static final String BARCODETYPE_QR                   = "QR";
    public static final String BARCODETYPE_EAN                  = "ean";
    public static final String BARCODETYPE_CODE39               = "code39";
    public static final String BARCODETYPE_CODE128              = "code128";
    public static final String BARCODETYPE_CODABAR              = "codabar";

    /**
     * Attribute storage, one field per attribute. A null field means the attribute was absent on
     * input or was never set, and makeElement and makeTextElement then skip it. Boolean, Integer
     * and BigInteger fields are boxed so that unset can be told apart from false or 0, and the
     * getters replace null with a fixed default.
     */
    private String name_; 
    private String label_; 
    private String labelname_; 
    private String labelstyle_; 
    private Boolean labelnowrap_; 
    private Boolean nowrap_; 
    private Integer columnsize_; 
    private Integer size_; 
    private Integer maxlength_; 
    private String width_; 
    private String height_; 
    private String labelwidth_;
    private String labelheight_; 
    private String labelalign_; 
    private String thalign_;
    private String thvalign_;
    private String align_; 
    private String valign_; 
    private String type_; 
    private String pseudoCheckboxValue_; 
    private Boolean usePreTag_; 
    /**
     * Unlike the other Boolean fields, this one has no AsBoolean, check or defVal accessor, and
     * its getter treats null as true. setup(Displayitem) therefore reads this field directly so
     * that an unset value stays unset in the copy.
     */
    private Boolean multipleFileUpload_;
    private Boolean readonly_; 
    /**
     * Null means no readonlytype attribute. An empty list is a different state that makeElement
     * and makeTextElement treat as present, because they test only for null. sizeReadonlytype
     * reports -1 for null and 0 for empty.
     */
    private List readonlytype_ = null;
    /**
     * Same storage rules as readonlytype_: null means the attribute is absent, and an empty list
     * counts as present when the element is written out.
     */
    private List hiddentype_ = null;
    private String action_; 
    private Integer tabindex_; 
    private String labelClass_; 
    private String valueClass_; 
    private Integer rows_; 
    private Integer cols_; 
    private String wrap_; 
    private Boolean showNumOfRemainingChar_; 
    private Boolean preformat_; 
    private String tips_; 
    private String tipslabel_; 
    private String numberformat_; 
    private String prefixdir_; 
    private String altcontent_; 
    private String alttype_; 
    private Boolean displaylabel_; 
    private String addbuttonlabel_; 
    private String removebuttonlabel_; 
    private String insertbuttonlabel_; 
    private String addbuttonshowcondition_; 
    private String removebuttonshowcondition_; 
    private String insertbuttonshowcondition_; 
    private String movebuttonshowcondition_; 
    private String clearbuttonlabel_; 
    private Boolean actionbuttonvisible_; 
    private String actionbuttonlabel_; 
    private Boolean autocomplete_; 
    private String onChange_; 
    private Boolean clear_; 
    private String cleartips_; 
    private String addbutton_; 
    private String enterKeyAction_; 
    private String ime_; 
    private String relationtype_; 
    private Boolean useButtonTag_; 
    private Boolean displayRoleid_; 
    private String sortbutton_; 
    private String jsptagnameShow_; 
    private String jsptagnameInput_; 
    private String imagewidth_; 
    private String imageheight_; 
    private String imagesizeunit_; 
    private String dateformat_; 
    private String timeSelectInput_; 
    private String subformat_; 
    private String multipleSeparator_;
    private String checkAcceptFileExt_; 
    private String padding_; 
    private String selectinputRangetype_; 
    private String selectinputOnerangeEndName_; 
    /**
     * The only BigInteger attribute. It has no default: getNendoBeginMonth returns null when
     * unset, and the ByString setter builds the value with new BigInteger.
     */
    private BigInteger nendoBeginMonth_; 
    private Boolean useCheckYNimage_; 
    private String style_; 
    private String stylePlace_; 
    private Boolean focusFirstElement_; 
    private Boolean outputfilename_; 
    private Boolean outputfilenamehref_; 
    private Boolean urlImageActive_; 
    private Boolean urlImageEnlarge_; 
    private String urlTarget_; 
    private String principals_;
    private String permclass_;
    private String permname_;
    private String permactions_;
    private Boolean hideIfReadonly_; 
    private Integer colspan_; 
    private Integer rowspan_; 
    private String calendarButtonType_;
    private String displayfield_; 
    private String ruby_; 
    private String rubystyle_; 
    private String prestring_; 
    private String poststring_; 
    private Integer searchListWindowWidth_;
    private Integer searchListWindowHeight_;
    private Boolean searchListHierarchicalView_;
    private String tooltip_;
    private String placeholder_;
    private String cursorPosition_;
    private Integer columnForSearch_;
    private String rtextareaHeight_;
    private String rtextareaWidth_;
    private String rtextareaPlugin_;
    private String rtextareaExtraPlugin_;
    private Boolean barGauge_;
    private String barGaugeUnit_;
    private String barGaugeMaxValue_;
    private String barGaugeColor_;
    private String handwritingWidth_;
    private String handwritingHeight_;
    private Boolean separatePhonenumber_;
    private String furiganaSrcItem_;
    private String furiganaCharType_;
    private String barcodeType_;
    private Boolean streamStartOnLoad_; 
    private String layoutid_;
    private Boolean convertPdfToJpeg_; 
    private Boolean embeddedPdf_; 

    /**
     * Child nodes in document order. Every read casts the entries to IDisplayitemChoice. The list
     * object is never replaced, only cleared and refilled, so references to this field stay valid
     * for the object's lifetime.
     */
    private List content_ = new ArrayList();
    /**
     * Link to the enclosing node, set by a parent's add or set methods through rSetParentRNode.
     * rGetRContextResolved follows it upward when this item holds no context of its own.
     */
    private IRNode parentRNode_;
    /**
     * Context for this subtree. rSetRContext stores it and hands it to every current child, and
     * addContent gives it to each child added later.
     */
    private RContext rContext_;

    /**
     * Leaves every attribute unset and content_ empty, so each getter answers its default; for
     * example getColumnsize() gives 4, getSize() gives -1 and getType() gives "text".
     */
    public Displayitem() {

    }

    /**
     * Copies through setup(Displayitem); see that method for how unset values with defaults become
     * explicit values in the copy.
     */
    public Displayitem( Displayitem source ) {
        setup( source );
    }

    /**
     * Consumes the element on top of stack, because setup(RStack) pops it. The caller's stack
     * therefore advances past this displayitem.
     */
    public Displayitem( jp.dravovio.jfc.gen.appschema.RStack stack ) {
        setup( stack );
    }

    // Documentのルート要素で始まることを保証したセットアップメソッド
    public Displayitem( Document doc ) {
        // init does not check the root element's name; it reads the attributes it knows and scans
        // the children. Call isMatch first if the document may have a different root.
        setup( doc.getDocumentElement() );
    }

    /**
     * The element is taken as given. Unknown attributes are ignored, and the child scan stops at
     * the first child that is not one of the six known types.
     */
    public Displayitem( Element element ) {
        setup( element );
    }

    public Displayitem( File file ) throws IOException, SAXException, ParserConfigurationException 
    {
        // Parse chain: setup(File) turns the file into a URL, setup(URL) has UJAXP parse it into a
        // Document, and setup(Document) continues from the root element. Parser and I/O failures
        // surface as the declared exceptions, and the object may then be left unfilled.
        setup( file );
    }

    public Displayitem( String uri ) throws IOException, SAXException, ParserConfigurationException 
    {
        // The text is passed to UJAXP.getDocument as a URI, so relative-path resolution follows
        // that helper, not this class.
        setup( uri );
    }

    /**
     * Parses the resource the URL points to, then fills the object from the document's root
     * element.
     */
    public Displayitem( URL url ) throws IOException, SAXException, ParserConfigurationException 
    {
        setup( url );
    }

    /**
     * The stream is handed to UJAXP.getDocument. Nothing in this class closes it, so closing is
     * left to that helper or to the caller.
     */
    public Displayitem( InputStream in ) throws IOException, SAXException, ParserConfigurationException 
    {
        setup( in );
    }

    /**
     * The InputSource form lets the caller choose encoding or system id before UJAXP parses it;
     * the rest of the path matches the other parse constructors.
     */
    public Displayitem( InputSource is ) throws IOException, SAXException, ParserConfigurationException 
    {
        setup( is );
    }

    /**
     * Character input is parsed by UJAXP into a Document like the other sources. Nothing in this
     * class closes the reader.
     */
    public Displayitem( Reader reader ) throws IOException, SAXException, ParserConfigurationException 
    {
        setup( reader );
    }

    /**
     * Copies every attribute and clones every child. Attributes go through the public getters, so
     * defaults become explicit values: an unset columnsize reads as 4, and setColumnsize(int) then
     * stores Integer 4; an unset type is stored as "text". The copy's makeElement then writes
     * these attributes even though the source did not. Boolean getters return primitives, so the
     * boolean setter overload runs and stores false rather than null.
     */
    public void setup( Displayitem source ) {

        setName( source.getName() );
        setLabel( source.getLabel() );
        setLabelname( source.getLabelname() );
        setLabelstyle( source.getLabelstyle() );
        setLabelnowrap( source.getLabelnowrap() );
        setNowrap( source.getNowrap() );
        setColumnsize( source.getColumnsize() );
        setSize( source.getSize() );
        setMaxlength( source.getMaxlength() );
        setWidth( source.getWidth() );
        setHeight( source.getHeight() );
        setLabelwidth( source.getLabelwidth() );
        setLabelheight( source.getLabelheight() );
        setLabelalign( source.getLabelalign() );
        setThalign( source.getThalign() );
        setThvalign( source.getThvalign() );
        setAlign( source.getAlign() );
        setValign( source.getValign() );
        setType( source.getType() );
        setPseudoCheckboxValue( source.getPseudoCheckboxValue() );
        setUsePreTag( source.getUsePreTag() );
        // Reads the field rather than the getter so that null stays null; getMultipleFileUpload
        // would turn null into true and store it.
        setMultipleFileUpload( source.multipleFileUpload_ );
        setReadonly( source.getReadonly() );
        // getReadonlytype returns null when the list was never created, but
        // setReadonlytype(String[]) still creates an empty list for null. An unset source
        // therefore gives a copy with an empty, non-null readonlytype_, and hiddentype on the next
        // line behaves the same way.
        setReadonlytype( source.getReadonlytype() );
        setHiddentype( source.getHiddentype() );
        setAction( source.getAction() );
        setTabindex( source.getTabindex() );
        setLabelClass( source.getLabelClass() );
        setValueClass( source.getValueClass() );
        setRows( source.getRows() );
        setCols( source.getCols() );
        setWrap( source.getWrap() );
        setShowNumOfRemainingChar( source.getShowNumOfRemainingChar() );
        setPreformat( source.getPreformat() );
        setTips( source.getTips() );
        setTipslabel( source.getTipslabel() );
        setNumberformat( source.getNumberformat() );
        setPrefixdir( source.getPrefixdir() );
        setAltcontent( source.getAltcontent() );
        setAlttype( source.getAlttype() );
        setDisplaylabel( source.getDisplaylabel() );
        setAddbuttonlabel( source.getAddbuttonlabel() );
        setRemovebuttonlabel( source.getRemovebuttonlabel() );
        setInsertbuttonlabel( source.getInsertbuttonlabel() );
        setAddbuttonshowcondition( source.getAddbuttonshowcondition() );
        setRemovebuttonshowcondition( source.getRemovebuttonshowcondition() );
        setInsertbuttonshowcondition( source.getInsertbuttonshowcondition() );
        setMovebuttonshowcondition( source.getMovebuttonshowcondition() );
        setClearbuttonlabel( source.getClearbuttonlabel() );
        setActionbuttonvisible( source.getActionbuttonvisible() );
        setActionbuttonlabel( source.getActionbuttonlabel() );
        setAutocomplete( source.getAutocomplete() );
        setOnChange( source.getOnChange() );
        setClear( source.getClear() );
        setCleartips( source.getCleartips() );
        setAddbutton( source.getAddbutton() );
        setEnterKeyAction( source.getEnterKeyAction() );
        setIme( source.getIme() );
        setRelationtype( source.getRelationtype() );
        setUseButtonTag( source.getUseButtonTag() );
        setDisplayRoleid( source.getDisplayRoleid() );
        setSortbutton( source.getSortbutton() );
        setJsptagnameShow( source.getJsptagnameShow() );
        setJsptagnameInput( source.getJsptagnameInput() );
        setImagewidth( source.getImagewidth() );
        setImageheight( source.getImageheight() );
        setImagesizeunit( source.getImagesizeunit() );
        setDateformat( source.getDateformat() );
        setTimeSelectInput( source.getTimeSelectInput() );
        setSubformat( source.getSubformat() );
        setMultipleSeparator( source.getMultipleSeparator() );
        setCheckAcceptFileExt( source.getCheckAcceptFileExt() );
        setPadding( source.getPadding() );
        setSelectinputRangetype( source.getSelectinputRangetype() );
        setSelectinputOnerangeEndName( source.getSelectinputOnerangeEndName() );
        // getNendoBeginMonth has no default, so null copies as null. A set value is shared between
        // both items, which is unobservable because BigInteger is immutable.
        setNendoBeginMonth( source.getNendoBeginMonth() );
        setUseCheckYNimage( source.getUseCheckYNimage() );
        setStyle( source.getStyle() );
        setStylePlace( source.getStylePlace() );
        setFocusFirstElement( source.getFocusFirstElement() );
        setOutputfilename( source.getOutputfilename() );
        setOutputfilenamehref( source.getOutputfilenamehref() );
        setUrlImageActive( source.getUrlImageActive() );
        setUrlImageEnlarge( source.getUrlImageEnlarge() );
        setUrlTarget( source.getUrlTarget() );
        setPrincipals( source.getPrincipals() );
        setPermclass( source.getPermclass() );
        setPermname( source.getPermname() );
        setPermactions( source.getPermactions() );
        setHideIfReadonly( source.getHideIfReadonly() );
        setColspan( source.getColspan() );
        setRowspan( source.getRowspan() );
        setCalendarButtonType( source.getCalendarButtonType() );
        setDisplayfield( source.getDisplayfield() );
        setRuby( source.getRuby() );
        setRubystyle( source.getRubystyle() );
        setPrestring( source.getPrestring() );
        setPoststring( source.getPoststring() );
        setSearchListWindowWidth( source.getSearchListWindowWidth() );
        setSearchListWindowHeight( source.getSearchListWindowHeight() );
        setSearchListHierarchicalView( source.getSearchListHierarchicalView() );
        setTooltip( source.getTooltip() );
        setPlaceholder( source.getPlaceholder() );
        setCursorPosition( source.getCursorPosition() );
        setColumnForSearch( source.getColumnForSearch() );
        setRtextareaHeight( source.getRtextareaHeight() );
        setRtextareaWidth( source.getRtextareaWidth() );
        setRtextareaPlugin( source.getRtextareaPlugin() );
        setRtextareaExtraPlugin( source.getRtextareaExtraPlugin() );
        setBarGauge( source.getBarGauge() );
        setBarGaugeUnit( source.getBarGaugeUnit() );
        setBarGaugeMaxValue( source.getBarGaugeMaxValue() );
        setBarGaugeColor( source.getBarGaugeColor() );
        setHandwritingWidth( source.getHandwritingWidth() );
        setHandwritingHeight( source.getHandwritingHeight() );
        setSeparatePhonenumber( source.getSeparatePhonenumber() );
        setFuriganaSrcItem( source.getFuriganaSrcItem() );
        setFuriganaCharType( source.getFuriganaCharType() );
        setBarcodeType( source.getBarcodeType() );
        setStreamStartOnLoad( source.getStreamStartOnLoad() );
        setLayoutid( source.getLayoutid() );
        setConvertPdfToJpeg( source.getConvertPdfToJpeg() );
        setEmbeddedPdf( source.getEmbeddedPdf() );

        // Existing children are dropped first so the result holds exactly the source's children
        // and no leftovers from an earlier setup.
        content_.clear();
        int size = source.content_.size();
        for( int i=0; i < size; i++ ) {
            // Each child is cloned so the two items do not share child objects. addContent then
            // points the clone's parent at this item and gives it this item's current context.
            addContent( (IDisplayitemChoice)source.getContent(i).clone() );
        }
    }

    // Documentのルート要素で始まることを保証したセットアップメソッド
	@Override
	public void setup( Document doc ) {
		setup( doc.getDocumentElement() );
	}

	@Override
	public void setup( Element element ) {

		// Parsing from DOM and parsing from an RStack both end in init, so they fill the object
		// the same way.
		init( element );
	}

    @Override
    public void setup( jp.dravovio.jfc.gen.appschema.RStack stack )
    {
        // popElement removes the displayitem from the caller's stack before init reads it, which
        // lets a parent's parsing loop move on to its next child.
        init( stack.popElement() );
    }

    /***************************************************
     * 属性値を初期化する
     *
     * @param element DOM
     **************************************************/
    private void init(Element element)
    {
        // Child objects are created through the factory rather than with new, so the factory
        // decides which concrete classes fill content_.
        IAppschemaFactory factory = AppschemaFactory.getFactory();

        // rstack walks this element's children. It is separate from any stack the caller passed to
        // setup(RStack).
        RStack rstack = new RStack(element);

        // Every attribute field is overwritten, including those absent from element, whose fields
        // receive whatever the helper returns for a missing attribute. A second setup therefore
        // replaces earlier values rather than merging with them. The URelaxer helpers convert the
        // text to String, Boolean, Integer, BigInteger or list form.
        this.name_ = URelaxer.getAttributePropertyAsString(element, "name");
        this.label_ = URelaxer.getAttributePropertyAsString(element, "label");
        this.labelname_ = URelaxer.getAttributePropertyAsString(element, "labelname");
        this.labelstyle_ = URelaxer.getAttributePropertyAsString(element, "labelstyle");
        this.labelnowrap_ = URelaxer.getAttributePropertyAsBooleanObject(element, "labelnowrap");
        this.nowrap_ = URelaxer.getAttributePropertyAsBooleanObject(element, "nowrap");
        this.columnsize_ = URelaxer.getAttributePropertyAsIntObject(element, "columnsize");
        this.size_ = URelaxer.getAttributePropertyAsIntObject(element, "size");
        this.maxlength_ = URelaxer.getAttributePropertyAsIntObject(element, "maxlength");
        this.width_ = URelaxer.getAttributePropertyAsString(element, "width");
        this.height_ = URelaxer.getAttributePropertyAsString(element, "height");
        this.labelwidth_ = URelaxer.getAttributePropertyAsString(element, "labelwidth");
        this.labelheight_ = URelaxer.getAttributePropertyAsString(element, "labelheight");
        this.labelalign_ = URelaxer.getAttributePropertyAsString(element, "labelalign");
        this.thalign_ = URelaxer.getAttributePropertyAsString(element, "thalign");
        this.thvalign_ = URelaxer.getAttributePropertyAsString(element, "thvalign");
        this.align_ = URelaxer.getAttributePropertyAsString(element, "align");
        this.valign_ = URelaxer.getAttributePropertyAsString(element, "valign");
        this.type_ = URelaxer.getAttributePropertyAsString(element, "type");
        this.pseudoCheckboxValue_ = URelaxer.getAttributePropertyAsString(element, "pseudoCheckboxValue");
        this.usePreTag_ = URelaxer.getAttributePropertyAsBooleanObject(element, "usePreTag");
        this.multipleFileUpload_ = URelaxer.getAttributePropertyAsBooleanObject(element, "multipleFileUpload");
        this.readonly_ = URelaxer.getAttributePropertyAsBooleanObject(element, "readonly");
        // readonlytype and hiddentype are read as string lists, so one attribute can carry several
        // values.
        this.readonlytype_ = URelaxer.getAttributePropertyAsStringList(element, "readonlytype");
        this.hiddentype_ = URelaxer.getAttributePropertyAsStringList(element, "hiddentype");
        this.action_ = URelaxer.getAttributePropertyAsString(element, "action");
        this.tabindex_ = URelaxer.getAttributePropertyAsIntObject(element, "tabindex");
        this.labelClass_ = URelaxer.getAttributePropertyAsString(element, "labelClass");
        this.valueClass_ = URelaxer.getAttributePropertyAsString(element, "valueClass");
        this.rows_ = URelaxer.getAttributePropertyAsIntObject(element, "rows");
        this.cols_ = URelaxer.getAttributePropertyAsIntObject(element, "cols");
        this.wrap_ = URelaxer.getAttributePropertyAsString(element, "wrap");
        this.showNumOfRemainingChar_ = URelaxer.getAttributePropertyAsBooleanObject(element, "showNumOfRemainingChar");
        this.preformat_ = URelaxer.getAttributePropertyAsBooleanObject(element, "preformat");
        this.tips_ = URelaxer.getAttributePropertyAsString(element, "tips");
        this.tipslabel_ = URelaxer.getAttributePropertyAsString(element, "tipslabel");
        this.numberformat_ = URelaxer.getAttributePropertyAsString(element, "numberformat");
        this.prefixdir_ = URelaxer.getAttributePropertyAsString(element, "prefixdir");
        this.altcontent_ = URelaxer.getAttributePropertyAsString(element, "altcontent");
        this.alttype_ = URelaxer.getAttributePropertyAsString(element, "alttype");
        this.displaylabel_ = URelaxer.getAttributePropertyAsBooleanObject(element, "displaylabel");
        this.addbuttonlabel_ = URelaxer.getAttributePropertyAsString(element, "addbuttonlabel");
        this.removebuttonlabel_ = URelaxer.getAttributePropertyAsString(element, "removebuttonlabel");
        this.insertbuttonlabel_ = URelaxer.getAttributePropertyAsString(element, "insertbuttonlabel");
        this.addbuttonshowcondition_ = URelaxer.getAttributePropertyAsString(element, "addbuttonshowcondition");
        this.removebuttonshowcondition_ = URelaxer.getAttributePropertyAsString(element, "removebuttonshowcondition");
        this.insertbuttonshowcondition_ = URelaxer.getAttributePropertyAsString(element, "insertbuttonshowcondition");
        this.movebuttonshowcondition_ = URelaxer.getAttributePropertyAsString(element, "movebuttonshowcondition");
        this.clearbuttonlabel_ = URelaxer.getAttributePropertyAsString(element, "clearbuttonlabel");
        this.actionbuttonvisible_ = URelaxer.getAttributePropertyAsBooleanObject(element, "actionbuttonvisible");
        this.actionbuttonlabel_ = URelaxer.getAttributePropertyAsString(element, "actionbuttonlabel");
        this.autocomplete_ = URelaxer.getAttributePropertyAsBooleanObject(element, "autocomplete");
        this.onChange_ = URelaxer.getAttributePropertyAsString(element, "onChange");
        this.clear_ = URelaxer.getAttributePropertyAsBooleanObject(element, "clear");
        this.cleartips_ = URelaxer.getAttributePropertyAsString(element, "cleartips");
        this.addbutton_ = URelaxer.getAttributePropertyAsString(element, "addbutton");
        this.enterKeyAction_ = URelaxer.getAttributePropertyAsString(element, "enterKeyAction");
        this.ime_ = URelaxer.getAttributePropertyAsString(element, "ime");
        this.relationtype_ = URelaxer.getAttributePropertyAsString(element, "relationtype");
        this.useButtonTag_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useButtonTag");
        this.displayRoleid_ = URelaxer.getAttributePropertyAsBooleanObject(element, "displayRoleid");
        this.sortbutton_ = URelaxer.getAttributePropertyAsString(element, "sortbutton");
        this.jsptagnameShow_ = URelaxer.getAttributePropertyAsString(element, "jsptagnameShow");
        this.jsptagnameInput_ = URelaxer.getAttributePropertyAsString(element, "jsptagnameInput");
        this.imagewidth_ = URelaxer.getAttributePropertyAsString(element, "imagewidth");
        this.imageheight_ = URelaxer.getAttributePropertyAsString(element, "imageheight");
        this.imagesizeunit_ = URelaxer.getAttributePropertyAsString(element, "imagesizeunit");
        this.dateformat_ = URelaxer.getAttributePropertyAsString(element, "dateformat");
        this.timeSelectInput_ = URelaxer.getAttributePropertyAsString(element, "timeSelectInput");
        this.subformat_ = URelaxer.getAttributePropertyAsString(element, "subformat");
        this.multipleSeparator_ = URelaxer.getAttributePropertyAsString(element, "multipleSeparator");
        this.checkAcceptFileExt_ = URelaxer.getAttributePropertyAsString(element, "checkAcceptFileExt");
        this.padding_ = URelaxer.getAttributePropertyAsString(element, "padding");
        this.selectinputRangetype_ = URelaxer.getAttributePropertyAsString(element, "selectinputRangetype");
        this.selectinputOnerangeEndName_ = URelaxer.getAttributePropertyAsString(element, "selectinputOnerangeEndName");
        // nendoBeginMonth is the only attribute read as BigInteger; every other numeric attribute
        // here is read as Integer.
        this.nendoBeginMonth_ = URelaxer.getAttributePropertyAsBigInteger(element, "nendoBeginMonth");
        this.useCheckYNimage_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useCheckYNimage");
        this.style_ = URelaxer.getAttributePropertyAsString(element, "style");
        this.stylePlace_ = URelaxer.getAttributePropertyAsString(element, "stylePlace");
        this.focusFirstElement_ = URelaxer.getAttributePropertyAsBooleanObject(element, "focusFirstElement");
        this.outputfilename_ = URelaxer.getAttributePropertyAsBooleanObject(element, "outputfilename");
        this.outputfilenamehref_ = URelaxer.getAttributePropertyAsBooleanObject(element, "outputfilenamehref");
        this.urlImageActive_ = URelaxer.getAttributePropertyAsBooleanObject(element, "urlImageActive");
        this.urlImageEnlarge_ = URelaxer.getAttributePropertyAsBooleanObject(element, "urlImageEnlarge");
        this.urlTarget_ = URelaxer.getAttributePropertyAsString(element, "urlTarget");
        this.principals_ = URelaxer.getAttributePropertyAsString(element, "principals");
        this.permclass_ = URelaxer.getAttributePropertyAsString(element, "permclass");
        this.permname_ = URelaxer.getAttributePropertyAsString(element, "permname");
        this.permactions_ = URelaxer.getAttributePropertyAsString(element, "permactions");
        this.hideIfReadonly_ = URelaxer.getAttributePropertyAsBooleanObject(element, "hideIfReadonly");
        this.colspan_ = URelaxer.getAttributePropertyAsIntObject(element, "colspan");
        this.rowspan_ = URelaxer.getAttributePropertyAsIntObject(element, "rowspan");
        this.calendarButtonType_ = URelaxer.getAttributePropertyAsString(element, "calendarButtonType");
        this.displayfield_ = URelaxer.getAttributePropertyAsString(element, "displayfield");
        this.ruby_ = URelaxer.getAttributePropertyAsString(element, "ruby");
        this.rubystyle_ = URelaxer.getAttributePropertyAsString(element, "rubystyle");
        this.prestring_ = URelaxer.getAttributePropertyAsString(element, "prestring");
        this.poststring_ = URelaxer.getAttributePropertyAsString(element, "poststring");
        this.searchListWindowWidth_ = URelaxer.getAttributePropertyAsIntObject(element, "searchListWindowWidth");
        this.searchListWindowHeight_ = URelaxer.getAttributePropertyAsIntObject(element, "searchListWindowHeight");
        this.searchListHierarchicalView_ = URelaxer.getAttributePropertyAsBooleanObject(element, "searchListHierarchicalView");
        this.tooltip_ = URelaxer.getAttributePropertyAsString(element, "tooltip");
        this.placeholder_ = URelaxer.getAttributePropertyAsString(element, "placeholder");
        this.cursorPosition_ = URelaxer.getAttributePropertyAsString(element, "cursorPosition");
        this.columnForSearch_ = URelaxer.getAttributePropertyAsIntObject(element, "columnForSearch");
        this.rtextareaHeight_ = URelaxer.getAttributePropertyAsString(element, "rtextareaHeight");
        this.rtextareaWidth_ = URelaxer.getAttributePropertyAsString(element, "rtextareaWidth");
        this.rtextareaPlugin_ = URelaxer.getAttributePropertyAsString(element, "rtextareaPlugin");
        this.rtextareaExtraPlugin_ = URelaxer.getAttributePropertyAsString(element, "rtextareaExtraPlugin");
        this.barGauge_ = URelaxer.getAttributePropertyAsBooleanObject(element, "barGauge");
        this.barGaugeUnit_ = URelaxer.getAttributePropertyAsString(element, "barGaugeUnit");
        this.barGaugeMaxValue_ = URelaxer.getAttributePropertyAsString(element, "barGaugeMaxValue");
        this.barGaugeColor_ = URelaxer.getAttributePropertyAsString(element, "barGaugeColor");
        this.handwritingWidth_ = URelaxer.getAttributePropertyAsString(element, "handwritingWidth");
        this.handwritingHeight_ = URelaxer.getAttributePropertyAsString(element, "handwritingHeight");
        this.separatePhonenumber_ = URelaxer.getAttributePropertyAsBooleanObject(element, "separatePhonenumber");
        this.furiganaSrcItem_ = URelaxer.getAttributePropertyAsString(element, "furiganaSrcItem");
        this.furiganaCharType_ = URelaxer.getAttributePropertyAsString(element, "furiganaCharType");
        this.barcodeType_ = URelaxer.getAttributePropertyAsString(element, "barcodeType");
        this.streamStartOnLoad_ = URelaxer.getAttributePropertyAsBooleanObject(element, "streamStartOnLoad");
        this.layoutid_ = URelaxer.getAttributePropertyAsString(element, "layoutid");
        this.convertPdfToJpeg_ = URelaxer.getAttributePropertyAsBooleanObject(element, "convertPdfToJpeg");
        this.embeddedPdf_ = URelaxer.getAttributePropertyAsBooleanObject(element, "embeddedPdf");

        // Children from an earlier setup are cleared first so the list mirrors element's children.
        this.content_.clear();
        // Each pass takes the next child if it is one of the six known types, tested in this fixed
        // order, and the first test that matches wins. The loop ends at the first child that
        // matches none of them, and later children are not read. Ending relies on each create call
        // taking its element off rstack, as this class's setup(RStack) does with popElement.
        for(;;) {
            if (Displaytext.isMatch(rstack)) {
                addContent(factory.createDisplaytext(rstack));
                continue;
            }
            if (Displaychart.isMatch(rstack)) {
                addContent(factory.createDisplaychart(rstack));
                continue;
            }
            if (Imagebutton.isMatch(rstack)) {
                addContent(factory.createImagebutton(rstack));
                continue;
            }
            if (Displayimage.isMatch(rstack)) {
                addContent(factory.createDisplayimage(rstack));
                continue;
            }
            if (Fbutton.isMatch(rstack)) {
                addContent(factory.createFbutton(rstack));
                continue;
            }
            if (Searchparamlist.isMatch(rstack)) {
                addContent(factory.createSearchparamlist(rstack));
                continue;
            }
            // Reached when the next child is of no known type or the children are used up.
            break;
        }
    }

    /***************************************************
     * このオブジェクトのコピーを生成する
     *
     * @return このオブジェクトのコピー
     **************************************************/
    public Object clone()
    {
        // Returns whatever factory.createDisplayitem builds from this object, not Object.clone's
        // field copy. How deeply attributes and children are copied depends on that factory
        // method.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createDisplayitem(this);
    }



      //-----------/
     //- Methods -/
    //-----------/

    @Override
    public void makeElement( org.w3c.dom.Node parent )
    {
        // Accepts a Document or any node inside one. The new element has to be created by the
        // document that owns the parent before it can be appended.
        org.w3c.dom.Document doc = null;

        if ( parent instanceof org.w3c.dom.Document )
            doc = (org.w3c.dom.Document)parent;
        else
            doc = parent.getOwnerDocument();

        // Each attribute is written only when its field is non-null, so defaults returned by the
        // getters are never written. A round trip through init and makeElement therefore keeps
        // absent attributes absent.
        org.w3c.dom.Element element = doc.createElement( "displayitem" );
        if ( name_ != null )
            URelaxer.setAttributePropertyByString( element, "name", name_ );

        if ( label_ != null )
            URelaxer.setAttributePropertyByString( element, "label", label_ );

        if ( labelname_ != null )
            URelaxer.setAttributePropertyByString( element, "labelname", labelname_ );

        if ( labelstyle_ != null )
            URelaxer.setAttributePropertyByString( element, "labelstyle", labelstyle_ );

        // Boolean, Integer, list and BigInteger fields go through the typed URelaxer setters,
        // which turn them into attribute text.
        if ( labelnowrap_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "labelnowrap", labelnowrap_ );

        if ( nowrap_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "nowrap", nowrap_ );

        if ( columnsize_ != null )
            URelaxer.setAttributePropertyByInt( element, "columnsize", columnsize_ );

        if ( size_ != null )
            URelaxer.setAttributePropertyByInt( element, "size", size_ );

        if ( maxlength_ != null )
            URelaxer.setAttributePropertyByInt( element, "maxlength", maxlength_ );

        if ( width_ != null )
            URelaxer.setAttributePropertyByString( element, "width", width_ );

        if ( height_ != null )
            URelaxer.setAttributePropertyByString( element, "height", height_ );

        if ( labelwidth_ != null )
            URelaxer.setAttributePropertyByString( element, "labelwidth", labelwidth_ );

        if ( labelheight_ != null )
            URelaxer.setAttributePropertyByString( element, "labelheight", labelheight_ );

        if ( labelalign_ != null )
            URelaxer.setAttributePropertyByString( element, "labelalign", labelalign_ );

        if ( thalign_ != null )
            URelaxer.setAttributePropertyByString( element, "thalign", thalign_ );

        if ( thvalign_ != null )
            URelaxer.setAttributePropertyByString( element, "thvalign", thvalign_ );

        if ( align_ != null )
            URelaxer.setAttributePropertyByString( element, "align", align_ );

        if ( valign_ != null )
            URelaxer.setAttributePropertyByString( element, "valign", valign_ );

        if ( type_ != null )
            URelaxer.setAttributePropertyByString( element, "type", type_ );

        if ( pseudoCheckboxValue_ != null )
            URelaxer.setAttributePropertyByString( element, "pseudoCheckboxValue", pseudoCheckboxValue_ );

        if ( usePreTag_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "usePreTag", usePreTag_ );

        if ( multipleFileUpload_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "multipleFileUpload", multipleFileUpload_ );

        if ( readonly_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "readonly", readonly_ );

        // An empty list is non-null, so it still reaches setAttributePropertyByStringList; only a
        // null list leaves the attribute out.
        if ( readonlytype_ != null )
            URelaxer.setAttributePropertyByStringList( element, "readonlytype", readonlytype_ );

        if ( hiddentype_ != null )
            URelaxer.setAttributePropertyByStringList( element, "hiddentype", hiddentype_ );

        if ( action_ != null )
            URelaxer.setAttributePropertyByString( element, "action", action_ );

        if ( tabindex_ != null )
            URelaxer.setAttributePropertyByInt( element, "tabindex", tabindex_ );

        if ( labelClass_ != null )
            URelaxer.setAttributePropertyByString( element, "labelClass", labelClass_ );

        if ( valueClass_ != null )
            URelaxer.setAttributePropertyByString( element, "valueClass", valueClass_ );

        if ( rows_ != null )
            URelaxer.setAttributePropertyByInt( element, "rows", rows_ );

        if ( cols_ != null )
            URelaxer.setAttributePropertyByInt( element, "cols", cols_ );

        if ( wrap_ != null )
            URelaxer.setAttributePropertyByString( element, "wrap", wrap_ );

        if ( showNumOfRemainingChar_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "showNumOfRemainingChar", showNumOfRemainingChar_ );

        if ( preformat_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "preformat", preformat_ );

        if ( tips_ != null )
            URelaxer.setAttributePropertyByString( element, "tips", tips_ );

        if ( tipslabel_ != null )
            URelaxer.setAttributePropertyByString( element, "tipslabel", tipslabel_ );

        if ( numberformat_ != null )
            URelaxer.setAttributePropertyByString( element, "numberformat", numberformat_ );

        if ( prefixdir_ != null )
            URelaxer.setAttributePropertyByString( element, "prefixdir", prefixdir_ );

        if ( altcontent_ != null )
            URelaxer.setAttributePropertyByString( element, "altcontent", altcontent_ );

        if ( alttype_ != null )
            URelaxer.setAttributePropertyByString( element, "alttype", alttype_ );

        if ( displaylabel_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "displaylabel", displaylabel_ );

        if ( addbuttonlabel_ != null )
            URelaxer.setAttributePropertyByString( element, "addbuttonlabel", addbuttonlabel_ );

        if ( removebuttonlabel_ != null )
            URelaxer.setAttributePropertyByString( element, "removebuttonlabel", removebuttonlabel_ );

        if ( insertbuttonlabel_ != null )
            URelaxer.setAttributePropertyByString( element, "insertbuttonlabel", insertbuttonlabel_ );

        if ( addbuttonshowcondition_ != null )
            URelaxer.setAttributePropertyByString( element, "addbuttonshowcondition", addbuttonshowcondition_ );

        if ( removebuttonshowcondition_ != null )
            URelaxer.setAttributePropertyByString( element, "removebuttonshowcondition", removebuttonshowcondition_ );

        if ( insertbuttonshowcondition_ != null )
            URelaxer.setAttributePropertyByString( element, "insertbuttonshowcondition", insertbuttonshowcondition_ );

        if ( movebuttonshowcondition_ != null )
            URelaxer.setAttributePropertyByString( element, "movebuttonshowcondition", movebuttonshowcondition_ );

        if ( clearbuttonlabel_ != null )
            URelaxer.setAttributePropertyByString( element, "clearbuttonlabel", clearbuttonlabel_ );

        if ( actionbuttonvisible_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "actionbuttonvisible", actionbuttonvisible_ );

        if ( actionbuttonlabel_ != null )
            URelaxer.setAttributePropertyByString( element, "actionbuttonlabel", actionbuttonlabel_ );

        if ( autocomplete_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "autocomplete", autocomplete_ );

        if ( onChange_ != null )
            URelaxer.setAttributePropertyByString( element, "onChange", onChange_ );

        if ( clear_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "clear", clear_ );

        if ( cleartips_ != null )
            URelaxer.setAttributePropertyByString( element, "cleartips", cleartips_ );

        if ( addbutton_ != null )
            URelaxer.setAttributePropertyByString( element, "addbutton", addbutton_ );

        if ( enterKeyAction_ != null )
            URelaxer.setAttributePropertyByString( element, "enterKeyAction", enterKeyAction_ );

        if ( ime_ != null )
            URelaxer.setAttributePropertyByString( element, "ime", ime_ );

        if ( relationtype_ != null )
            URelaxer.setAttributePropertyByString( element, "relationtype", relationtype_ );

        if ( useButtonTag_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "useButtonTag", useButtonTag_ );

        if ( displayRoleid_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "displayRoleid", displayRoleid_ );

        if ( sortbutton_ != null )
            URelaxer.setAttributePropertyByString( element, "sortbutton", sortbutton_ );

        if ( jsptagnameShow_ != null )
            URelaxer.setAttributePropertyByString( element, "jsptagnameShow", jsptagnameShow_ );

        if ( jsptagnameInput_ != null )
            URelaxer.setAttributePropertyByString( element, "jsptagnameInput", jsptagnameInput_ );

        if ( imagewidth_ != null )
            URelaxer.setAttributePropertyByString( element, "imagewidth", imagewidth_ );

        if ( imageheight_ != null )
            URelaxer.setAttributePropertyByString( element, "imageheight", imageheight_ );

        if ( imagesizeunit_ != null )
            URelaxer.setAttributePropertyByString( element, "imagesizeunit", imagesizeunit_ );

        if ( dateformat_ != null )
            URelaxer.setAttributePropertyByString( element, "dateformat", dateformat_ );

        if ( timeSelectInput_ != null )
            URelaxer.setAttributePropertyByString( element, "timeSelectInput", timeSelectInput_ );

        if ( subformat_ != null )
            URelaxer.setAttributePropertyByString( element, "subformat", subformat_ );

        if ( multipleSeparator_ != null )
            URelaxer.setAttributePropertyByString( element, "multipleSeparator", multipleSeparator_ );

        if ( checkAcceptFileExt_ != null )
            URelaxer.setAttributePropertyByString( element, "checkAcceptFileExt", checkAcceptFileExt_ );

        if ( padding_ != null )
            URelaxer.setAttributePropertyByString( element, "padding", padding_ );

        if ( selectinputRangetype_ != null )
            URelaxer.setAttributePropertyByString( element, "selectinputRangetype", selectinputRangetype_ );

        if ( selectinputOnerangeEndName_ != null )
            URelaxer.setAttributePropertyByString( element, "selectinputOnerangeEndName", selectinputOnerangeEndName_ );

        // BigInteger has its own URelaxer setter. No Integer conversion is involved, so values
        // beyond int range are written as held.
        if ( nendoBeginMonth_ != null )
            URelaxer.setAttributePropertyByBigInteger( element, "nendoBeginMonth", nendoBeginMonth_ );

        if ( useCheckYNimage_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "useCheckYNimage", useCheckYNimage_ );

        if ( style_ != null )
            URelaxer.setAttributePropertyByString( element, "style", style_ );

        if ( stylePlace_ != null )
            URelaxer.setAttributePropertyByString( element, "stylePlace", stylePlace_ );

        if ( focusFirstElement_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "focusFirstElement", focusFirstElement_ );

        if ( outputfilename_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "outputfilename", outputfilename_ );

        if ( outputfilenamehref_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "outputfilenamehref", outputfilenamehref_ );

        if ( urlImageActive_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "urlImageActive", urlImageActive_ );

        if ( urlImageEnlarge_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "urlImageEnlarge", urlImageEnlarge_ );

        if ( urlTarget_ != null )
            URelaxer.setAttributePropertyByString( element, "urlTarget", urlTarget_ );

        if ( principals_ != null )
            URelaxer.setAttributePropertyByString( element, "principals", principals_ );

        if ( permclass_ != null )
            URelaxer.setAttributePropertyByString( element, "permclass", permclass_ );

        if ( permname_ != null )
            URelaxer.setAttributePropertyByString( element, "permname", permname_ );

        if ( permactions_ != null )
            URelaxer.setAttributePropertyByString( element, "permactions", permactions_ );

        if ( hideIfReadonly_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "hideIfReadonly", hideIfReadonly_ );

        if ( colspan_ != null )
            URelaxer.setAttributePropertyByInt( element, "colspan", colspan_ );

        if ( rowspan_ != null )
            URelaxer.setAttributePropertyByInt( element, "rowspan", rowspan_ );

        if ( calendarButtonType_ != null )
            URelaxer.setAttributePropertyByString( element, "calendarButtonType", calendarButtonType_ );

        if ( displayfield_ != null )
            URelaxer.setAttributePropertyByString( element, "displayfield", displayfield_ );

        if ( ruby_ != null )
            URelaxer.setAttributePropertyByString( element, "ruby", ruby_ );

        if ( rubystyle_ != null )
            URelaxer.setAttributePropertyByString( element, "rubystyle", rubystyle_ );

        if ( prestring_ != null )
            URelaxer.setAttributePropertyByString( element, "prestring", prestring_ );

        if ( poststring_ != null )
            URelaxer.setAttributePropertyByString( element, "poststring", poststring_ );

        if ( searchListWindowWidth_ != null )
            URelaxer.setAttributePropertyByInt( element, "searchListWindowWidth", searchListWindowWidth_ );

        if ( searchListWindowHeight_ != null )
            URelaxer.setAttributePropertyByInt( element, "searchListWindowHeight", searchListWindowHeight_ );

        if ( searchListHierarchicalView_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "searchListHierarchicalView", searchListHierarchicalView_ );

        if ( tooltip_ != null )
            URelaxer.setAttributePropertyByString( element, "tooltip", tooltip_ );

        if ( placeholder_ != null )
            URelaxer.setAttributePropertyByString( element, "placeholder", placeholder_ );

        if ( cursorPosition_ != null )
            URelaxer.setAttributePropertyByString( element, "cursorPosition", cursorPosition_ );

        if ( columnForSearch_ != null )
            URelaxer.setAttributePropertyByInt( element, "columnForSearch", columnForSearch_ );

        if ( rtextareaHeight_ != null )
            URelaxer.setAttributePropertyByString( element, "rtextareaHeight", rtextareaHeight_ );

        if ( rtextareaWidth_ != null )
            URelaxer.setAttributePropertyByString( element, "rtextareaWidth", rtextareaWidth_ );

        if ( rtextareaPlugin_ != null )
            URelaxer.setAttributePropertyByString( element, "rtextareaPlugin", rtextareaPlugin_ );

        if ( rtextareaExtraPlugin_ != null )
            URelaxer.setAttributePropertyByString( element, "rtextareaExtraPlugin", rtextareaExtraPlugin_ );

        if ( barGauge_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "barGauge", barGauge_ );

        if ( barGaugeUnit_ != null )
            URelaxer.setAttributePropertyByString( element, "barGaugeUnit", barGaugeUnit_ );

        if ( barGaugeMaxValue_ != null )
            URelaxer.setAttributePropertyByString( element, "barGaugeMaxValue", barGaugeMaxValue_ );

        if ( barGaugeColor_ != null )
            URelaxer.setAttributePropertyByString( element, "barGaugeColor", barGaugeColor_ );

        if ( handwritingWidth_ != null )
            URelaxer.setAttributePropertyByString( element, "handwritingWidth", handwritingWidth_ );

        if ( handwritingHeight_ != null )
            URelaxer.setAttributePropertyByString( element, "handwritingHeight", handwritingHeight_ );

        if ( separatePhonenumber_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "separatePhonenumber", separatePhonenumber_ );

        if ( furiganaSrcItem_ != null )
            URelaxer.setAttributePropertyByString( element, "furiganaSrcItem", furiganaSrcItem_ );

        if ( furiganaCharType_ != null )
            URelaxer.setAttributePropertyByString( element, "furiganaCharType", furiganaCharType_ );

        if ( barcodeType_ != null )
            URelaxer.setAttributePropertyByString( element, "barcodeType", barcodeType_ );

        if ( streamStartOnLoad_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "streamStartOnLoad", streamStartOnLoad_ );

        if ( layoutid_ != null )
            URelaxer.setAttributePropertyByString( element, "layoutid", layoutid_ );

        if ( convertPdfToJpeg_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "convertPdfToJpeg", convertPdfToJpeg_ );

        if ( embeddedPdf_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "embeddedPdf", embeddedPdf_ );


        // Children append themselves under element in list order, before element joins the parent.
        // Every entry has its makeElement called, so a null entry throws here.
        for ( int i = 0; i < content_.size(); i++ ) {
            IDisplayitemChoice v = (IDisplayitemChoice)content_.get(i);
            v.makeElement( element );
        }
        // When parent is a Document, this element becomes its document element. DOM allows only
        // one such element, so a second call on the same Document throws a DOMException.
        parent.appendChild( element );
    }

	//--------------------------------------------------------------------------
	//  Methods
	//--------------------------------------------------------------------------

	public void setup(File file) throws IOException, SAXException,
			ParserConfigurationException {
		// Delegates to setup(URL), so file input follows the same parse path as a URL.
		setup(file.toURL());
	}

	public void setup(String uri) throws IOException, SAXException,
			ParserConfigurationException {
		// UJAXP.getDocument parses the input; each overload here passes 0 as its second argument.
		setup(UJAXP.getDocument(uri,0));
	}

	public void setup(URL url) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(url,0));
	}

	public void setup(InputStream stream) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(stream,0));
	}

	public void setup(InputSource source) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(source,0));
	}

	public void setup(Reader reader) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(reader,0));
	}

	public Document makeDocument() throws ParserConfigurationException {
		// Builds a new, empty Document and puts this item into it as the root element; the
		// returned document holds nothing else.
		Document out = UJAXP.makeDocument();
		makeElement(out);
		return out;
	}

	//--- Define Attribute
    //------ name
    public final String getName(){
		return name_;
	}

	public final void setName(String value) {
		name_ = value;
	}

    //------ label
    public final String getLabel(){
		return label_;
	}

	public final void setLabel(String value) {
		label_ = value;
	}

    //------ labelname
    public final String getLabelname(){
		return labelname_;
	}

	public final void setLabelname(String value) {
		labelname_ = value;
	}

    //------ labelstyle
    public final String getLabelstyle(){
		return labelstyle_;
	}

	public final void setLabelstyle(String value) {
		labelstyle_ = value;
	}

    //------ labelnowrap
    public boolean getLabelnowrap() {
		// Unset reads as false. getLabelnowrap(boolean) lets the caller choose the fallback
		// instead, and getLabelnowrapAsBoolean returns the raw field, which is null when unset.
		// The other Boolean attributes follow this same four-getter pattern with their own
		// defaults.
		if (labelnowrap_ == null) {
			return false;
		} else {
			return labelnowrap_.booleanValue();
		}
	}

	public boolean getLabelnowrap(boolean defVal) {
		if (labelnowrap_ == null) {
			return defVal;
		} else {
			return labelnowrap_.booleanValue();
		}
	}

	public Boolean getLabelnowrapAsBoolean() {
		return labelnowrap_;
	}

	/**
	 * True only when a value is stored, even if that value is false; this is how an explicit false
	 * is told apart from unset.
	 */
	public boolean checkLabelnowrap() {
		return (labelnowrap_ != null);
	}

	public void setLabelnowrap(boolean value) {
		// Always stores a non-null Boolean, so the attribute is written out afterwards. Only the
		// Boolean overload below can restore the unset state, by passing null.
		labelnowrap_ = new Boolean(value);
	}

	/**
	 * Accepts null to unset the attribute, after which the getter falls back to false again.
	 */
	public void setLabelnowrap(Boolean value) {
		labelnowrap_ = value;
	}

    //------ nowrap
    public boolean getNowrap() {
		if (nowrap_ == null) {
			return false;
		} else {
			return nowrap_.booleanValue();
		}
	}

	public boolean getNowrap(boolean defVal) {
		if (nowrap_ == null) {
			return defVal;
		} else {
			return nowrap_.booleanValue();
		}
	}

	public Boolean getNowrapAsBoolean() {
		return nowrap_;
	}

	public boolean checkNowrap() {
		return (nowrap_ != null);
	}

	public void setNowrap(boolean value) {
		nowrap_ = new Boolean(value);
	}

	public void setNowrap(Boolean value) {
		nowrap_ = value;
	}

    //------ columnsize
    public int getColumnsize() {
		if (columnsize_ == null) {
			// Unset reads as 4. getColumnsize(int) returns the caller's fallback instead, so
			// getColumnsize(2) gives 2 when unset and the stored value otherwise.
			return 4;
		} else {
			return columnsize_.intValue();
		}
	}

	/**
	 * The fallback applies only when no value is stored; an explicit 0 is returned as 0, not
	 * replaced.
	 */
	public int getColumnsize(int defVal) {
		if (columnsize_ == null) {
			return defVal;
		} else {
			return columnsize_.intValue();
		}
	}

	public Integer getColumnsizeAsInteger() {
		return columnsize_;
	}

	public boolean checkColumnsize() {
		return (columnsize_ != null);
	}

	public void setColumnsize(int value) {
		columnsize_ = new Integer(value);
	}

	public void setColumnsize(Integer value) {
		columnsize_ = value;
	}

    //------ size
    public int getSize() {
		if (size_ == null) {
			// Unset reads as -1, which marks "not set" in the int form. maxlength, colspan and
			// rowspan use the same -1. Callers that need to tell an explicit -1 from unset should
			// use checkSize or getSizeAsInteger.
			return -1;
		} else {
			return size_.intValue();
		}
	}

	public int getSize(int defVal) {
		if (size_ == null) {
			return defVal;
		} else {
			return size_.intValue();
		}
	}

	public Integer getSizeAsInteger() {
		return size_;
	}

	public boolean checkSize() {
		return (size_ != null);
	}

	public void setSize(int value) {
		size_ = new Integer(value);
	}

	public void setSize(Integer value) {
		size_ = value;
	}

    //------ maxlength
    public int getMaxlength() {
		if (maxlength_ == null) {
			return -1;
		} else {
			return maxlength_.intValue();
		}
	}

	public int getMaxlength(int defVal) {
		if (maxlength_ == null) {
			return defVal;
		} else {
			return maxlength_.intValue();
		}
	}

	public Integer getMaxlengthAsInteger() {
		return maxlength_;
	}

	public boolean checkMaxlength() {
		return (maxlength_ != null);
	}

	public void setMaxlength(int value) {
		maxlength_ = new Integer(value);
	}

	public void setMaxlength(Integer value) {
		maxlength_ = value;
	}

    //------ width
    public final String getWidth(){
		// The string getters without a fallback, like this one, return null when unset, unlike
		// getLabelalign and the other defaulted ones below.
		return width_;
	}

	public final void setWidth(String value) {
		width_ = value;
	}

    //------ height
    public final String getHeight(){
		return height_;
	}

	public final void setHeight(String value) {
		height_ = value;
	}

    //------ labelwidth
    public final String getLabelwidth(){
		return labelwidth_;
	}

	public final void setLabelwidth(String value) {
		labelwidth_ = value;
	}

    //------ labelheight
    public final String getLabelheight(){
		return labelheight_;
	}

	public final void setLabelheight(String value) {
		labelheight_ = value;
	}

    //------ labelalign
    public final String getLabelalign(){
		if (labelalign_ == null) {
			// Unset reads as "row", the text of LABELALIGN_ROW. The field stays null, so
			// makeElement still omits the attribute.
			return "row";
		} else {
			return labelalign_;
		}
	}

	public final void setLabelalign(String value) {
		labelalign_ = value;
	}

    //------ thalign
    public final String getThalign(){
		if (thalign_ == null) {
			// Unset reads as "center", not "left" as for align.
			return "center";
		} else {
			return thalign_;
		}
	}

	public final void setThalign(String value) {
		thalign_ = value;
	}

    //------ thvalign
    public final String getThvalign(){
		if (thvalign_ == null) {
			// Unset reads as "middle", matching THVALIGN_MIDDLE.
			return "middle";
		} else {
			return thvalign_;
		}
	}

	public final void setThvalign(String value) {
		thvalign_ = value;
	}

    //------ align
    public final String getAlign(){
		if (align_ == null) {
			// Unset reads as "left", matching ALIGN_LEFT.
			return "left";
		} else {
			return align_;
		}
	}

	public final void setAlign(String value) {
		align_ = value;
	}

    //------ valign
    public final String getValign(){
		if (valign_ == null) {
			// Unset reads as "middle", matching VALIGN_MIDDLE.
			return "middle";
		} else {
			return valign_;
		}
	}

	public final void setValign(String value) {
		valign_ = value;
	}

    //------ type
    public final String getType(){
		if (type_ == null) {
			// Unset reads as "text", so callers that branch on the type see TYPE_TEXT for an
			// element without a type attribute.
			return "text";
		} else {
			return type_;
		}
	}

	public final void setType(String value) {
		type_ = value;
	}

    //------ pseudoCheckboxValue
    public final String getPseudoCheckboxValue(){
		return pseudoCheckboxValue_;
	}

	public final void setPseudoCheckboxValue(String value) {
		pseudoCheckboxValue_ = value;
	}

    //------ multipleFileUpload
    /**
     * Whether a file item takes several files; unset reads as true.
     */
    public boolean getMultipleFileUpload() {
        return multipleFileUpload_ == null || multipleFileUpload_.booleanValue();
    }

    public void setMultipleFileUpload(boolean value) {
        // Stores an explicit value. Only the Boolean overload below, given null, brings back the
        // unset state that reads as true.
        multipleFileUpload_ = Boolean.valueOf(value);
    }

    public void setMultipleFileUpload(Boolean value) {
        // Passing null unsets the value again, after which getMultipleFileUpload answers true.
        multipleFileUpload_ = value;
    }

    //------ usePreTag
    public boolean getUsePreTag() {
		if (usePreTag_ == null) {
			return false;
		} else {
			return usePreTag_.booleanValue();
		}
	}

	public boolean getUsePreTag(boolean defVal) {
		if (usePreTag_ == null) {
			return defVal;
		} else {
			return usePreTag_.booleanValue();
		}
	}

	public Boolean getUsePreTagAsBoolean() {
		return usePreTag_;
	}

	public boolean checkUsePreTag() {
		return (usePreTag_ != null);
	}

	public void setUsePreTag(boolean value) {
		usePreTag_ = new Boolean(value);
	}

	public void setUsePreTag(Boolean value) {
		usePreTag_ = value;
	}

    //------ readonly
    public boolean getReadonly() {
		// Unset reads as false. This flag and the readonlytype list are stored separately, and
		// setting one does not change the other.
		if (readonly_ == null) {
			return false;
		} else {
			return readonly_.booleanValue();
		}
	}

	public boolean getReadonly(boolean defVal) {
		if (readonly_ == null) {
			return defVal;
		} else {
			return readonly_.booleanValue();
		}
	}

	public Boolean getReadonlyAsBoolean() {
		return readonly_;
	}

	public boolean checkReadonly() {
		return (readonly_ != null);
	}

	public void setReadonly(boolean value) {
		readonly_ = new Boolean(value);
	}

	public void setReadonly(Boolean value) {
		readonly_ = value;
	}

    //------ readonlytype
    public final String[] getReadonlytype(){
		// Returns a new array on each call, so changing the array does not touch readonlytype_.
		// When the list was never created, the result is null rather than an empty array.
		if (readonlytype_ == null) {
			return null;
		} else {
			int size = readonlytype_.size();
			String[] array = new String[size];
			return (String[])readonlytype_.toArray(array);
		}
	}

	/**
	 * Replaces the list's contents. Even a null or empty argument leaves an empty, non-null list,
	 * which serialization then treats as a present attribute.
	 */
	public final void setReadonlytype(String[] value){
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		} else {
			readonlytype_.clear();
		}

		if (value != null) {
			for (int i = 0; i < value.length; i++) {
				addReadonlytype(value[i]);
			}
		}
	}

	/**
	 * Replaces the contents with this single value; a null value is stored as a null element.
	 */
	public final void setReadonlytype(String value){
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		} else {
			readonlytype_.clear();
		}
		addReadonlytype(value);
	}

	/**
	 * Creates the list on first use, so adding a value makes the attribute present. Duplicates are
	 * kept in the order they were added.
	 */
	public final void addReadonlytype(String value){
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		}
		readonlytype_.add(value);
	}

	public final void addReadonlytype(String[] value){
		// value must not be null, since its length is read without a check. The single-value
		// overload creates the list when it is missing.
		for (int i = 0; i < value.length; i++) {
			addReadonlytype(value[i]);
		}
	}

	/**
	 * -1 means the list was never created; 0 means created but empty, as after setReadonlytype(new
	 * String[0]).
	 */
	public final int sizeReadonlytype() {
		if (readonlytype_ == null) {
			return -1;
		} else {
			return readonlytype_.size();
		}
	}

	public final String getReadonlytype(int index){
		// Throws NullPointerException while the list is null, and IndexOutOfBoundsException for an
		// index outside 0..size-1.
		return (String) readonlytype_.get(index);
	}

	public final void setReadonlytype(int index, String value){
		// Creates the list if missing, but List.set needs an existing index, so on a newly created
		// list any index throws IndexOutOfBoundsException.
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		}
		readonlytype_.set(index,value);
	}

	public final void addReadonlytype(int index, String value){
		// Inserts before index and shifts later values along; an index equal to the current size
		// appends.
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		}
		readonlytype_.add(index,value);
	}

	public final void removeReadonlytype(int index){
		// The list is created before the removal, so even a call that throws
		// IndexOutOfBoundsException leaves an empty, non-null list behind.
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		}
		readonlytype_.remove(index);
	}

	public final void removeReadonlytype(String value){
		// Removes only the first equal value: [insert, update, insert] minus insert gives [update,
		// insert]. A value that is not present is ignored, but a null list is still replaced by an
		// empty one.
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		}
		readonlytype_.remove(value);
	}

	public final void clearReadonlytype(){
		// Keeps a null list null, so clearing never makes the attribute present; an existing list
		// is emptied but stays non-null and is still written out.
		if (readonlytype_ == null) {
			return;
		}
		readonlytype_.clear();
	}

    //------ hiddentype
    public final String[] getHiddentype(){
		// The hiddentype accessors repeat the readonlytype rules: the getter returns a fresh
		// array, or null when the list was never created, and sizeHiddentype gives -1 in that
		// state.
		if (hiddentype_ == null) {
			return null;
		} else {
			int size = hiddentype_.size();
			String[] array = new String[size];
			return (String[])hiddentype_.toArray(array);
		}
	}

	/**
	 * A null or empty argument still leaves an empty, non-null list that counts as present when
	 * written out.
	 */
	public final void setHiddentype(String[] value){
		if (hiddentype_ == null) {
			hiddentype_ = new ArrayList();
		} else {
			hiddentype_.clear();
		}

		if (value != null) {
			for (int i = 0; i < value.length; i++) {
				addHiddentype(value[i]);
			}
		}
	}

	public final void setHiddentype(String value){
		if (hiddentype_ == null) {
			hiddentype_ = new ArrayList();
		} else {
			hiddentype_.clear();
		}
		addHiddentype(value);
	}

	public final void addHiddentype(String value){
		if (hiddentype_ == null) {
			hiddentype_ = new ArrayList();
		}
		hiddentype_.add(value);
	}

	public final void addHiddentype(String[] value){
		for (int i = 0; i < value.length; i++) {
			addHiddentype(value[i]);
		}
	}

	/**
	 * -1 for a list never created, 0 for a created but empty one.
	 */
	public final int sizeHiddentype() {
		if (hiddentype_ == null) {
			return -1;
		} else {
			return hiddentype_.size();
		}
	}

	public final String getHiddentype(int index){
		return (String) hiddentype_.get(index);
	}

	public final void setHiddentype(int index, String value){
		if (hiddentype_ == null) {
			hiddentype_ = new ArrayList();
		}
		hiddentype_.set(index,value);
	}

	public final void addHiddentype(int index, String value){
		if (hiddentype_ == null) {
			hiddentype_ = new ArrayList();
		}
		hiddentype_.add(index,value);
	}

	public final void removeHiddentype(int index){
		if (hiddentype_ == null) {
			hiddentype_ = new ArrayList();
		}
		hiddentype_.remove(index);
	}

	/**
	 * Removes only the first equal value, and replaces a null list with an empty one before
	 * trying.
	 */
	public final void removeHiddentype(String value){
		if (hiddentype_ == null) {
			hiddentype_ = new ArrayList();
		}
		hiddentype_.remove(value);
	}

	public final void clearHiddentype(){
		// Returns early so that a missing list stays null and the attribute stays absent.
		if (hiddentype_ == null) {
			return;
		}
		hiddentype_.clear();
	}

    //------ action
    public final String getAction(){
		return action_;
	}

	public final void setAction(String value) {
		action_ = value;
	}

    //------ tabindex
    public int getTabindex() {
		if (tabindex_ == null) {
			// Unset reads as 0, the same as an explicit 0; use checkTabindex to tell the two
			// apart.
			return 0;
		} else {
			return tabindex_.intValue();
		}
	}

	public int getTabindex(int defVal) {
		if (tabindex_ == null) {
			return defVal;
		} else {
			return tabindex_.intValue();
		}
	}

	public Integer getTabindexAsInteger() {
		return tabindex_;
	}

	public boolean checkTabindex() {
		return (tabindex_ != null);
	}

	public void setTabindex(int value) {
		tabindex_ = new Integer(value);
	}

	public void setTabindex(Integer value) {
		tabindex_ = value;
	}

    //------ labelClass
    public final String getLabelClass(){
		return labelClass_;
	}

	public final void setLabelClass(String value) {
		labelClass_ = value;
	}

    //------ valueClass
    public final String getValueClass(){
		return valueClass_;
	}

	public final void setValueClass(String value) {
		valueClass_ = value;
	}

    //------ rows
    public int getRows() {
		if (rows_ == null) {
			// Unset reads as 5; with cols also unset, getRows() and getCols() give 5 and 40.
			return 5;
		} else {
			return rows_.intValue();
		}
	}

	public int getRows(int defVal) {
		if (rows_ == null) {
			return defVal;
		} else {
			return rows_.intValue();
		}
	}

	public Integer getRowsAsInteger() {
		return rows_;
	}

	public boolean checkRows() {
		return (rows_ != null);
	}

	public void setRows(int value) {
		rows_ = new Integer(value);
	}

	public void setRows(Integer value) {
		rows_ = value;
	}

    //------ cols
    public int getCols() {
		if (cols_ == null) {
			// Unset reads as 40. getCols(int) supplies a different fallback without storing
			// anything.
			return 40;
		} else {
			return cols_.intValue();
		}
	}

	public int getCols(int defVal) {
		if (cols_ == null) {
			return defVal;
		} else {
			return cols_.intValue();
		}
	}

	public Integer getColsAsInteger() {
		return cols_;
	}

	public boolean checkCols() {
		return (cols_ != null);
	}

	public void setCols(int value) {
		cols_ = new Integer(value);
	}

	public void setCols(Integer value) {
		cols_ = value;
	}

    //------ wrap
    public final String getWrap(){
		if (wrap_ == null) {
			// Unset reads as "soft", matching WRAP_SOFT.
			return "soft";
		} else {
			return wrap_;
		}
	}

	public final void setWrap(String value) {
		wrap_ = value;
	}

    //------ showNumOfRemainingChar
    public boolean getShowNumOfRemainingChar() {
		if (showNumOfRemainingChar_ == null) {
			return false;
		} else {
			return showNumOfRemainingChar_.booleanValue();
		}
	}

	public boolean getShowNumOfRemainingChar(boolean defVal) {
		if (showNumOfRemainingChar_ == null) {
			return defVal;
		} else {
			return showNumOfRemainingChar_.booleanValue();
		}
	}

	public Boolean getShowNumOfRemainingCharAsBoolean() {
		return showNumOfRemainingChar_;
	}

	public boolean checkShowNumOfRemainingChar() {
		return (showNumOfRemainingChar_ != null);
	}

	public void setShowNumOfRemainingChar(boolean value) {
		showNumOfRemainingChar_ = new Boolean(value);
	}

	public void setShowNumOfRemainingChar(Boolean value) {
		showNumOfRemainingChar_ = value;
	}

    //------ preformat
    public boolean getPreformat() {
		if (preformat_ == null) {
			return false;
		} else {
			return preformat_.booleanValue();
		}
	}

	public boolean getPreformat(boolean defVal) {
		if (preformat_ == null) {
			return defVal;
		} else {
			return preformat_.booleanValue();
		}
	}

	public Boolean getPreformatAsBoolean() {
		return preformat_;
	}

	public boolean checkPreformat() {
		return (preformat_ != null);
	}

	public void setPreformat(boolean value) {
		preformat_ = new Boolean(value);
	}

	public void setPreformat(Boolean value) {
		preformat_ = value;
	}

    //------ tips
    public final String getTips(){
		return tips_;
	}

	public final void setTips(String value) {
		tips_ = value;
	}

    //------ tipslabel
    public final String getTipslabel(){
		return tipslabel_;
	}

	public final void setTipslabel(String value) {
		tipslabel_ = value;
	}

    //------ numberformat
    public final String getNumberformat(){
		return numberformat_;
	}

	public final void setNumberformat(String value) {
		numberformat_ = value;
	}

    //------ prefixdir
    public final String getPrefixdir(){
		return prefixdir_;
	}

	public final void setPrefixdir(String prefixdir) {
		this.prefixdir_ = prefixdir;
	}

	public final String getAltcontent() {
		return altcontent_;
	}

	public final void setAltcontent(String altcontent) {
		this.altcontent_ = altcontent;
	}

	public final String getAlttype() {
		if (this.alttype_ == null) {
			// Unset reads as "string", matching ALTTYPE_STRING.
			return "string";
		} else {
			return this.alttype_;
		}
	}

	public final void setAlttype(String alttype) {
		this.alttype_ = alttype;
	}

	public boolean getDisplaylabel() {
		if (this.displaylabel_ == null) {
			// Unset reads as true, unlike most Boolean attributes here. actionbuttonvisible,
			// autocomplete, useCheckYNimage, outputfilename and outputfilenamehref also default to
			// true, as does multipleFileUpload.
			return true;
		} else {
			return this.displaylabel_.booleanValue();
		}
	}
	
	public boolean getDisplaylabel(boolean defaultvalue) {
		if (this.displaylabel_ == null) {
			return defaultvalue;
		} else {
			return this.displaylabel_.booleanValue();
		}
	}
	
	public Boolean getDisplaylabelAsBoolean() {
		return this.displaylabel_;
	}

	public boolean checkDisplaylabel() {
		return this.displaylabel_ != null;
	}

	public void setDisplaylabel(boolean displaylabel) {
		this.displaylabel_ = new Boolean(displaylabel);
	}

	public void setDisplaylabel(Boolean displaylabel) {
		this.displaylabel_ = displaylabel;
	}

	public final String getAddbuttonlabel() {
		return addbuttonlabel_;
	}

	public final void setAddbuttonlabel(String addbuttonlabel) {
		this.addbuttonlabel_ = addbuttonlabel;
	}

	public final String getRemovebuttonlabel() {
		return removebuttonlabel_;
	}

	public final void setRemovebuttonlabel(String removebuttonlabel) {
		this.removebuttonlabel_ = removebuttonlabel;
	}

	public final String getInsertbuttonlabel() {
		return insertbuttonlabel_;
	}

	public final void setInsertbuttonlabel(String insertbuttonlabel) {
		this.insertbuttonlabel_ = insertbuttonlabel;
	}

	public final String getAddbuttonshowcondition() {
		return addbuttonshowcondition_;
	}

	public final void setAddbuttonshowcondition(String addbuttonshowcondition) {
		this.addbuttonshowcondition_ = addbuttonshowcondition;
	}

	public final String getRemovebuttonshowcondition() {
		return removebuttonshowcondition_;
	}

	public final void setRemovebuttonshowcondition(String removebuttonshowcondition) {
		this.removebuttonshowcondition_ = removebuttonshowcondition;
	}

	public final String getInsertbuttonshowcondition() {
		return insertbuttonshowcondition_;
	}

	public final void setInsertbuttonshowcondition(String insertbuttonshowcondition) {
		this.insertbuttonshowcondition_ = insertbuttonshowcondition;
	}

	public final String getMovebuttonshowcondition() {
		return movebuttonshowcondition_;
	}

	public final void setMovebuttonshowcondition(String movebuttonshowcondition) {
		this.movebuttonshowcondition_ = movebuttonshowcondition;
	}

	public final String getClearbuttonlabel() {
		return clearbuttonlabel_;
	}

	public final void setClearbuttonlabel(String clearbuttonlabel) {
		this.clearbuttonlabel_ = clearbuttonlabel;
	}

	public boolean getActionbuttonvisible() {
		if (this.actionbuttonvisible_ == null) {
			// Defaults to true like displaylabel, so an explicit false is needed to turn it off.
			return true;
		} else {
			return this.actionbuttonvisible_.booleanValue();
		}
	}
	
	public boolean getActionbuttonvisible(boolean defaultvalue) {
		if (this.actionbuttonvisible_ == null) {
			return defaultvalue;
		} else {
			return this.actionbuttonvisible_.booleanValue();
		}
	}
	
	public Boolean getActionbuttonvisibleAsBoolean() {
		return this.actionbuttonvisible_;
	}

	public boolean checkActionbuttonvisible() {
		return this.actionbuttonvisible_ != null;
	}

	public void setActionbuttonvisible(boolean actionbuttonvisible) {
		this.actionbuttonvisible_ = new Boolean(actionbuttonvisible);
	}

	public void setActionbuttonvisible(Boolean actionbuttonvisible) {
		this.actionbuttonvisible_ = actionbuttonvisible;
	}

	public final String getActionbuttonlabel() {
		return actionbuttonlabel_;
	}

	public final void setActionbuttonlabel(String actionbuttonlabel) {
		this.actionbuttonlabel_ = actionbuttonlabel;
	}

	public boolean getAutocomplete() {
		// Defaults to true; only a stored false turns it off.
		if (this.autocomplete_ == null) {
			return true;
		} else {
			return this.autocomplete_.booleanValue();
		}
	}
	
	public boolean getAutocomplete(boolean defaultvalue) {
		if (this.autocomplete_ == null) {
			return defaultvalue;
		} else {
			return this.autocomplete_.booleanValue();
		}
	}
	
	public Boolean getAutocompleteAsBoolean() {
		return this.autocomplete_;
	}

	public boolean checkAutocomplete() {
		return this.autocomplete_ != null;
	}

	public void setAutocomplete(boolean autocomplete) {
		this.autocomplete_ = new Boolean(autocomplete);
	}

	public void setAutocomplete(Boolean autocomplete) {
		this.autocomplete_ = autocomplete;
	}

	public final String getOnChange() {
		return onChange_;
	}

	public final void setOnChange(String onChange) {
		this.onChange_ = onChange;
	}

	public boolean getClear() {
		if (this.clear_ == null) {
			return false;
		} else {
			return this.clear_.booleanValue();
		}
	}
	
	public boolean getClear(boolean defaultvalue) {
		if (this.clear_ == null) {
			return defaultvalue;
		} else {
			return this.clear_.booleanValue();
		}
	}
	
	public Boolean getClearAsBoolean() {
		return this.clear_;
	}

	public boolean checkClear() {
		return this.clear_ != null;
	}

	public void setClear(boolean clear) {
		this.clear_ = new Boolean(clear);
	}

	public void setClear(Boolean clear) {
		this.clear_ = clear;
	}

	public final String getCleartips() {
		return cleartips_;
	}

	public final void setCleartips(String cleartips) {
		this.cleartips_ = cleartips;
	}

	public final String getAddbutton() {
		return addbutton_;
	}

	public final void setAddbutton(String addbutton) {
		this.addbutton_ = addbutton;
	}

	public final String getEnterKeyAction() {
		if (this.enterKeyAction_ == null) {
			// Unset reads as "ignore", the text of ENTERKEYACTION_IGNORE.
			return "ignore";
		} else {
			return this.enterKeyAction_;
		}
	}

	public final void setEnterKeyAction(String enterKeyAction) {
		this.enterKeyAction_ = enterKeyAction;
	}

	public final String getIme() {
		if (this.ime_ == null) {
			// Unset reads as "auto", the text of IME_AUTO.
			return "auto";
		} else {
			return this.ime_;
		}
	}

	public final void setIme(String ime) {
		this.ime_ = ime;
	}

	public final String getRelationtype() {
		if (this.relationtype_ == null) {
			// Unset reads as the text of RELATIONTYPE_USE_MODELITEM_SETTING.
			return "use_modelitem_setting";
		} else {
			return this.relationtype_;
		}
	}

	public final void setRelationtype(String relationtype) {
		this.relationtype_ = relationtype;
	}

	@Override
	public boolean getUseButtonTag() {
		if (this.useButtonTag_ == null) {
			return false;
		} else {
			return this.useButtonTag_.booleanValue();
		}
	}
	
	@Override
	public boolean getUseButtonTag(boolean defaultvalue) {
		if (this.useButtonTag_ == null) {
			return defaultvalue;
		} else {
			return this.useButtonTag_.booleanValue();
		}
	}
	
	@Override
	public Boolean getUseButtonTagAsBoolean() {
		return this.useButtonTag_;
	}

	@Override
	public boolean checkUseButtonTag() {
		return this.useButtonTag_ != null;
	}

	@Override
	public void setUseButtonTag(boolean useButtonTag) {
		this.useButtonTag_ = new Boolean(useButtonTag);
	}

	@Override
	public void setUseButtonTag(Boolean useButtonTag) {
		this.useButtonTag_ = useButtonTag;
	}

	public boolean getDisplayRoleid() {
		if (this.displayRoleid_ == null) {
			return false;
		} else {
			return this.displayRoleid_.booleanValue();
		}
	}
	
	public boolean getDisplayRoleid(boolean defaultvalue) {
		if (this.displayRoleid_ == null) {
			return defaultvalue;
		} else {
			return this.displayRoleid_.booleanValue();
		}
	}
	
	public Boolean getDisplayRoleidAsBoolean() {
		return this.displayRoleid_;
	}

	public boolean checkDisplayRoleid() {
		return this.displayRoleid_ != null;
	}

	public void setDisplayRoleid(boolean displayRoleid) {
		this.displayRoleid_ = new Boolean(displayRoleid);
	}

	public void setDisplayRoleid(Boolean displayRoleid) {
		this.displayRoleid_ = displayRoleid;
	}

	public final String getSortbutton() {
		if (this.sortbutton_ == null) {
			// Unset reads as "both", the text of SORTBUTTON_BOTH.
			return "both";
		} else {
			return this.sortbutton_;
		}
	}

	public final void setSortbutton(String sortbutton) {
		this.sortbutton_ = sortbutton;
	}

	public final String getJsptagnameShow() {
		return jsptagnameShow_;
	}

	public final void setJsptagnameShow(String jsptagnameShow) {
		this.jsptagnameShow_ = jsptagnameShow;
	}

	public final String getJsptagnameInput() {
		return jsptagnameInput_;
	}

	public final void setJsptagnameInput(String jsptagnameInput) {
		this.jsptagnameInput_ = jsptagnameInput;
	}

	public final String getImagewidth() {
		return imagewidth_;
	}

	public final void setImagewidth(String imagewidth) {
		this.imagewidth_ = imagewidth;
	}

	public final String getImageheight() {
		return imageheight_;
	}

	public final void setImageheight(String imageheight) {
		this.imageheight_ = imageheight;
	}

	public final String getImagesizeunit() {
		return imagesizeunit_;
	}

	public final void setImagesizeunit(String imagesizeunit) {
		this.imagesizeunit_ = imagesizeunit;
	}

	public final String getDateformat() {
		return dateformat_;
	}

	public final void setDateformat(String dateformat) {
		this.dateformat_ = dateformat;
	}

	public final String getTimeSelectInput() {
		return timeSelectInput_;
	}

	public final void setTimeSelectInput(String timeSelectInput) {
		this.timeSelectInput_ = timeSelectInput;
	}

	public final String getSubformat() {
		return subformat_;
	}

	public final void setSubformat(String subformat) {
		this.subformat_ = subformat;
	}

	public final String getMultipleSeparator() {
		return multipleSeparator_;
	}

	public final void setMultipleSeparator(String multipleSeparator) {
		this.multipleSeparator_ = multipleSeparator;
	}

	public final String getCheckAcceptFileExt() {
		return checkAcceptFileExt_;
	}

	public final void setCheckAcceptFileExt(String checkAcceptFileExt) {
		this.checkAcceptFileExt_ = checkAcceptFileExt;
	}

	public final String getPadding() {
		return padding_;
	}

	public final void setPadding(String padding) {
		this.padding_ = padding;
	}

	public final String getSelectinputRangetype() {
		if (this.selectinputRangetype_ == null) {
			// Unset reads as "normal", the text of SELECTINPUTRANGETYPE_NORMAL.
			return "normal";
		} else {
			return this.selectinputRangetype_;
		}
	}

	public final void setSelectinputRangetype(String selectinputRangetype) {
		this.selectinputRangetype_ = selectinputRangetype;
	}

	public final String getSelectinputOnerangeEndName() {
		return selectinputOnerangeEndName_;
	}

	public final void setSelectinputOnerangeEndName(String selectinputOnerangeEndName) {
		this.selectinputOnerangeEndName_ = selectinputOnerangeEndName;
	}

	public final BigInteger getNendoBeginMonth() {
		// Returns null when unset; there is no defaulting overload for this attribute.
		return nendoBeginMonth_;
	}

	public final void setNendoBeginMonth(BigInteger nendoBeginMonth) {
		this.nendoBeginMonth_ = nendoBeginMonth;
	}

	public boolean getUseCheckYNimage() {
		if (this.useCheckYNimage_ == null) {
			// Defaults to true when unset.
			return true;
		} else {
			return this.useCheckYNimage_.booleanValue();
		}
	}
	
	public boolean getUseCheckYNimage(boolean defaultvalue) {
		if (this.useCheckYNimage_ == null) {
			return defaultvalue;
		} else {
			return this.useCheckYNimage_.booleanValue();
		}
	}
	
	public Boolean getUseCheckYNimageAsBoolean() {
		return this.useCheckYNimage_;
	}

	public boolean checkUseCheckYNimage() {
		return this.useCheckYNimage_ != null;
	}

	public void setUseCheckYNimage(boolean useCheckYNimage) {
		this.useCheckYNimage_ = new Boolean(useCheckYNimage);
	}

	public void setUseCheckYNimage(Boolean useCheckYNimage) {
		this.useCheckYNimage_ = useCheckYNimage;
	}

	public final String getStyle() {
		return style_;
	}

	public final void setStyle(String style) {
		this.style_ = style;
	}

	public final String getStylePlace() {
		if (this.stylePlace_ == null) {
			// Unset reads as "centerfield", the text of STYLEPLACE_CENTERFIELD.
			return "centerfield";
		} else {
			return this.stylePlace_;
		}
	}

	public final void setStylePlace(String stylePlace) {
		this.stylePlace_ = stylePlace;
	}

	public boolean getFocusFirstElement() {
		if (this.focusFirstElement_ == null) {
			return false;
		} else {
			return this.focusFirstElement_.booleanValue();
		}
	}
	
	public boolean getFocusFirstElement(boolean defaultvalue) {
		if (this.focusFirstElement_ == null) {
			return defaultvalue;
		} else {
			return this.focusFirstElement_.booleanValue();
		}
	}
	
	public Boolean getFocusFirstElementAsBoolean() {
		return this.focusFirstElement_;
	}

	public boolean checkFocusFirstElement() {
		return this.focusFirstElement_ != null;
	}

	public void setFocusFirstElement(boolean focusFirstElement) {
		this.focusFirstElement_ = new Boolean(focusFirstElement);
	}

	public void setFocusFirstElement(Boolean focusFirstElement) {
		this.focusFirstElement_ = focusFirstElement;
	}

	public boolean getOutputfilename() {
		if (this.outputfilename_ == null) {
			// Defaults to true when unset, as does outputfilenamehref below.
			return true;
		} else {
			return this.outputfilename_.booleanValue();
		}
	}
	
	public boolean getOutputfilename(boolean defaultvalue) {
		if (this.outputfilename_ == null) {
			return defaultvalue;
		} else {
			return this.outputfilename_.booleanValue();
		}
	}
	
	public Boolean getOutputfilenameAsBoolean() {
		return this.outputfilename_;
	}

	public boolean checkOutputfilename() {
		return this.outputfilename_ != null;
	}

	public void setOutputfilename(boolean outputfilename) {
		this.outputfilename_ = new Boolean(outputfilename);
	}

	public void setOutputfilename(Boolean outputfilename) {
		this.outputfilename_ = outputfilename;
	}

	public boolean getOutputfilenamehref() {
		if (this.outputfilenamehref_ == null) {
			// Defaults to true when unset.
			return true;
		} else {
			return this.outputfilenamehref_.booleanValue();
		}
	}
	
	public boolean getOutputfilenamehref(boolean defaultvalue) {
		if (this.outputfilenamehref_ == null) {
			return defaultvalue;
		} else {
			return this.outputfilenamehref_.booleanValue();
		}
	}
	
	public Boolean getOutputfilenamehrefAsBoolean() {
		return this.outputfilenamehref_;
	}

	public boolean checkOutputfilenamehref() {
		return this.outputfilenamehref_ != null;
	}

	public void setOutputfilenamehref(boolean outputfilenamehref) {
		this.outputfilenamehref_ = new Boolean(outputfilenamehref);
	}

	public void setOutputfilenamehref(Boolean outputfilenamehref) {
		this.outputfilenamehref_ = outputfilenamehref;
	}

	public boolean getUrlImageActive() {
		if (this.urlImageActive_ == null) {
			return false;
		} else {
			return this.urlImageActive_.booleanValue();
		}
	}
	
	public boolean getUrlImageActive(boolean defaultvalue) {
		if (this.urlImageActive_ == null) {
			return defaultvalue;
		} else {
			return this.urlImageActive_.booleanValue();
		}
	}
	
	public Boolean getUrlImageActiveAsBoolean() {
		return this.urlImageActive_;
	}

	public boolean checkUrlImageActive() {
		return this.urlImageActive_ != null;
	}

	public void setUrlImageActive(boolean urlImageActive) {
		this.urlImageActive_ = new Boolean(urlImageActive);
	}

	public void setUrlImageActive(Boolean urlImageActive) {
		this.urlImageActive_ = urlImageActive;
	}

	public boolean getUrlImageEnlarge() {
		if (this.urlImageEnlarge_ == null) {
			return false;
		} else {
			return this.urlImageEnlarge_.booleanValue();
		}
	}
	
	public boolean getUrlImageEnlarge(boolean defaultvalue) {
		if (this.urlImageEnlarge_ == null) {
			return defaultvalue;
		} else {
			return this.urlImageEnlarge_.booleanValue();
		}
	}
	
	public Boolean getUrlImageEnlargeAsBoolean() {
		return this.urlImageEnlarge_;
	}

	public boolean checkUrlImageEnlarge() {
		return this.urlImageEnlarge_ != null;
	}

	public void setUrlImageEnlarge(boolean urlImageEnlarge) {
		this.urlImageEnlarge_ = new Boolean(urlImageEnlarge);
	}

	public void setUrlImageEnlarge(Boolean urlImageEnlarge) {
		this.urlImageEnlarge_ = urlImageEnlarge;
	}

	public final String getUrlTarget() {
		return urlTarget_;
	}

	public final void setUrlTarget(String urlTarget) {
		this.urlTarget_ = urlTarget;
	}

	public final String getPrincipals() {
		return principals_;
	}

	public final void setPrincipals(String principals) {
		this.principals_ = principals;
	}

	//------------------------------------------------------------
	// Methods
	//------------------------------------------------------------

	public final String getPermclass()
	{
		if (permclass_ == null)
		{
			// Unset reads as a fixed fully qualified class name in this library's package. It is
			// returned only as text here, and nothing in this class loads or checks it.
			return "jp.dravovio.jfc.JFCAppPermission";
		}
		return permclass_;
	}

	public final void setPermclass(String permclass)
	{
		permclass_ = permclass;
	}

	public final String getPermname()
	{
		return permname_;
	}

	public final void setPermname(String permname)
	{
		permname_ = permname;
	}

	public final String getPermactions()
	{
		return permactions_;
	}

	public final void setPermactions(String permactions)
	{
		permactions_ = permactions;
	}

	public boolean getHideIfReadonly()
	{
		if (hideIfReadonly_ == null)
		{
			return false;
		}
		return hideIfReadonly_.booleanValue();
	}

	public boolean getHideIfReadonly(boolean hideIfReadonly)
	{
		if (hideIfReadonly_ == null)
		{
			return hideIfReadonly;
		}
		return hideIfReadonly_.booleanValue();
	}

	// Please notice that getHideIfReadonlyAsBoolean() could return null.
	// Use getHideIfReadonly() instead if you want automatic null-checking and conversion.
	public Boolean getHideIfReadonlyAsBoolean()
	{
		return hideIfReadonly_;
	}

	public boolean checkHideIfReadonly()
	{
		return (hideIfReadonly_ != null);
	}

	public void setHideIfReadonly(boolean hideIfReadonly)
	{
		hideIfReadonly_ = new Boolean(hideIfReadonly);
	}

	public void setHideIfReadonly(Boolean hideIfReadonly)
	{
		hideIfReadonly_ = hideIfReadonly;
	}

	public int getColspan()
	{
		if (colspan_ == null)
		{
			// Unset reads as -1, like size and maxlength; rowspan below uses the same convention.
			return -1;
		}
		return colspan_.intValue();
	}

	public int getColspan(int colspan)
	{
		if (colspan_ == null)
		{
			return colspan;
		}
		return colspan_.intValue();
	}

	// Please notice that getColspanAsInteger() could return null.
	// Use getColspan() instead if you want automatic null-checking and conversion.
	public Integer getColspanAsInteger()
	{
		return colspan_;
	}

	public boolean checkColspan()
	{
		return (colspan_ != null);
	}

	public void setColspan(int colspan)
	{
		colspan_ = new Integer(colspan);
	}

	public void setColspan(Integer colspan)
	{
		colspan_ = colspan;
	}

	public int getRowspan()
	{
		if (rowspan_ == null)
		{
			// Unset reads as -1. Use checkRowspan to tell an unset value from an explicit -1.
			return -1;
		}
		return rowspan_.intValue();
	}

	public int getRowspan(int rowspan)
	{
		if (rowspan_ == null)
		{
			return rowspan;
		}
		return rowspan_.intValue();
	}

	// Please notice that getRowspanAsInteger() could return null.
	// Use getRowspan() instead if you want automatic null-checking and conversion.
	public Integer getRowspanAsInteger()
	{
		return rowspan_;
	}

	public boolean checkRowspan()
	{
		return (rowspan_ != null);
	}

	public void setRowspan(int rowspan)
	{
		rowspan_ = new Integer(rowspan);
	}

	public void setRowspan(Integer rowspan)
	{
		rowspan_ = rowspan;
	}

	public final String getCalendarButtonType()
	{
		if (calendarButtonType_ == null)
		{
			// Unset reads as "button", the text of CALENDARBUTTONTYPE_BUTTON.
			return "button";
		}
		return calendarButtonType_;
	}

	public final void setCalendarButtonType(String calendarButtonType)
	{
		calendarButtonType_ = calendarButtonType;
	}


	public final String getDisplayfield()
	{
		return displayfield_;
	}

	public final void setDisplayfield(String displayfield)
	{
		displayfield_ = displayfield;
	}



	public final String getRuby()
	{
		return ruby_;
	}

	public final void setRuby(String ruby)
	{
		ruby_ = ruby;
	}

	public final String getRubystyle()
	{
		return rubystyle_;
	}

	public final void setRubystyle(String rubystyle)
	{
		rubystyle_ = rubystyle;
	}

	public final String getPrestring()
	{
		return prestring_;
	}

	public final void setPrestring(String prestring)
	{
		prestring_ = prestring;
	}

	public final String getPoststring()
	{
		return poststring_;
	}

	public final void setPoststring(String poststring)
	{
		poststring_ = poststring;
	}

	public int getSearchListWindowWidth()
	{
		if (searchListWindowWidth_ == null)
		{
			// Unset width and height both read as 500.
			return 500;
		}
		return searchListWindowWidth_.intValue();
	}

	public int getSearchListWindowWidth(int searchListWindowWidth)
	{
		if (searchListWindowWidth_ == null)
		{
			return searchListWindowWidth;
		}
		return searchListWindowWidth_.intValue();
	}

	// Please notice that getSearchListWindowWidthAsInteger() could return null.
	// Use getSearchListWindowWidth() instead if you want automatic null-checking and conversion.
	public Integer getSearchListWindowWidthAsInteger()
	{
		return searchListWindowWidth_;
	}

	public boolean checkSearchListWindowWidth()
	{
		return (searchListWindowWidth_ != null);
	}

	public void setSearchListWindowWidth(int searchListWindowWidth)
	{
		searchListWindowWidth_ = new Integer(searchListWindowWidth);
	}

	public void setSearchListWindowWidth(Integer searchListWindowWidth)
	{
		searchListWindowWidth_ = searchListWindowWidth;
	}

	public int getSearchListWindowHeight()
	{
		if (searchListWindowHeight_ == null)
		{
			// Unset reads as 500, the same default as the width getter above.
			return 500;
		}
		return searchListWindowHeight_.intValue();
	}

	public int getSearchListWindowHeight(int searchListWindowHeight)
	{
		if (searchListWindowHeight_ == null)
		{
			return searchListWindowHeight;
		}
		return searchListWindowHeight_.intValue();
	}

	// Please notice that getSearchListWindowHeightAsInteger() could return null.
	// Use getSearchListWindowHeight() instead if you want automatic null-checking and conversion.
	public Integer getSearchListWindowHeightAsInteger()
	{
		return searchListWindowHeight_;
	}

	public boolean checkSearchListWindowHeight()
	{
		return (searchListWindowHeight_ != null);
	}

	public void setSearchListWindowHeight(int searchListWindowHeight)
	{
		searchListWindowHeight_ = new Integer(searchListWindowHeight);
	}

	public void setSearchListWindowHeight(Integer searchListWindowHeight)
	{
		searchListWindowHeight_ = searchListWindowHeight;
	}

	public boolean getSearchListHierarchicalView()
	{
		if (searchListHierarchicalView_ == null)
		{
			return false;
		}
		return searchListHierarchicalView_.booleanValue();
	}

	public boolean getSearchListHierarchicalView(boolean searchListHierarchicalView)
	{
		if (searchListHierarchicalView_ == null)
		{
			return searchListHierarchicalView;
		}
		return searchListHierarchicalView_.booleanValue();
	}

	// Please notice that getSearchListHierarchicalViewAsBoolean() could return null.
	// Use getSearchListHierarchicalView() instead if you want automatic null-checking and conversion.
	public Boolean getSearchListHierarchicalViewAsBoolean()
	{
		return searchListHierarchicalView_;
	}

	public boolean checkSearchListHierarchicalView()
	{
		return (searchListHierarchicalView_ != null);
	}

	public void setSearchListHierarchicalView(boolean searchListHierarchicalView)
	{
		searchListHierarchicalView_ = new Boolean(searchListHierarchicalView);
	}

	public void setSearchListHierarchicalView(Boolean searchListHierarchicalView)
	{
		searchListHierarchicalView_ = searchListHierarchicalView;
	}


	public final String getTooltip()
	{
		return tooltip_;
	}

	public final void setTooltip(String tooltip)
	{
		tooltip_ = tooltip;
	}

	public final String getPlaceholder()
	{
		return placeholder_;
	}

	public final void setPlaceholder(String placeholder)
	{
		placeholder_ = placeholder;
	}

	public final String getCursorPosition()
	{
		if (cursorPosition_ == null)
		{
			// Unset reads as "left", the text of CURSORPOSITION_LEFT.
			return "left";
		}
		return cursorPosition_;
	}

	public final void setCursorPosition(String cursorPosition)
	{
		cursorPosition_ = cursorPosition;
	}

	public int getColumnForSearch()
	{
		if (columnForSearch_ == null)
		{
			// Unset reads as 1, unlike size and colspan, which fall back to -1.
			return 1;
		}
		return columnForSearch_.intValue();
	}

	public int getColumnForSearch(int columnForSearch)
	{
		if (columnForSearch_ == null)
		{
			return columnForSearch;
		}
		return columnForSearch_.intValue();
	}

	// Please notice that getColumnForSearchAsInteger() could return null.
	// Use getColumnForSearch() instead if you want automatic null-checking and conversion.
	public Integer getColumnForSearchAsInteger()
	{
		return columnForSearch_;
	}

	public boolean checkColumnForSearch()
	{
		return (columnForSearch_ != null);
	}

	public void setColumnForSearch(int columnForSearch)
	{
		columnForSearch_ = new Integer(columnForSearch);
	}

	public void setColumnForSearch(Integer columnForSearch)
	{
		columnForSearch_ = columnForSearch;
	}

	public final String getRtextareaHeight()
	{
		return rtextareaHeight_;
	}

	public final void setRtextareaHeight(String rtextareaHeight)
	{
		rtextareaHeight_ = rtextareaHeight;
	}

	public final String getRtextareaWidth()
	{
		return rtextareaWidth_;
	}

	public final void setRtextareaWidth(String rtextareaWidth)
	{
		rtextareaWidth_ = rtextareaWidth;
	}

	public final String getRtextareaPlugin()
	{
		return rtextareaPlugin_;
	}

	public final void setRtextareaPlugin(String rtextareaPlugin)
	{
		rtextareaPlugin_ = rtextareaPlugin;
	}

	public final String getRtextareaExtraPlugin()
	{
		return rtextareaExtraPlugin_;
	}

	public final void setRtextareaExtraPlugin(String rtextareaExtraPlugin)
	{
		rtextareaExtraPlugin_ = rtextareaExtraPlugin;
	}

	public boolean getBarGauge()
	{
		if (barGauge_ == null)
		{
			return false;
		}
		return barGauge_.booleanValue();
	}

	public boolean getBarGauge(boolean barGauge)
	{
		if (barGauge_ == null)
		{
			return barGauge;
		}
		return barGauge_.booleanValue();
	}

	// Please notice that getBarGaugeAsBoolean() could return null.
	// Use getBarGauge() instead if you want automatic null-checking and conversion.
	public Boolean getBarGaugeAsBoolean()
	{
		return barGauge_;
	}

	public boolean checkBarGauge()
	{
		return (barGauge_ != null);
	}

	public void setBarGauge(boolean barGauge)
	{
		barGauge_ = new Boolean(barGauge);
	}

	public void setBarGauge(Boolean barGauge)
	{
		barGauge_ = barGauge;
	}


	public final String getBarGaugeUnit()
	{
		return barGaugeUnit_;
	}

	public final void setBarGaugeUnit(String barGaugeUnit)
	{
		barGaugeUnit_ = barGaugeUnit;
	}

	public final String getBarGaugeMaxValue()
	{
		return barGaugeMaxValue_;
	}

	public final void setBarGaugeMaxValue(String barGaugeMaxValue)
	{
		barGaugeMaxValue_ = barGaugeMaxValue;
	}

	public final String getBarGaugeColor()
	{
		return barGaugeColor_;
	}

	public final void setBarGaugeColor(String barGaugeColor)
	{
		barGaugeColor_ = barGaugeColor;
	}

	public final String getHandwritingWidth()
	{
		return handwritingWidth_;
	}

	public final void setHandwritingWidth(String handwritingWidth)
	{
		handwritingWidth_ = handwritingWidth;
	}

	public final String getHandwritingHeight()
	{
		return handwritingHeight_;
	}

	public final void setHandwritingHeight(String handwritingHeight)
	{
		handwritingHeight_ = handwritingHeight;
	}

	public boolean getSeparatePhonenumber()
	{
		if (separatePhonenumber_ == null)
		{
			return false;
		}
		return separatePhonenumber_.booleanValue();
	}

	public boolean getSeparatePhonenumber(boolean separatePhonenumber)
	{
		if (separatePhonenumber_ == null)
		{
			return separatePhonenumber;
		}
		return separatePhonenumber_.booleanValue();
	}

	// Please notice that getSeparatePhonenumberAsBoolean() could return null.
	// Use getSeparatePhonenumber() instead if you want automatic null-checking and conversion.
	public Boolean getSeparatePhonenumberAsBoolean()
	{
		return separatePhonenumber_;
	}

	public boolean checkSeparatePhonenumber()
	{
		return (separatePhonenumber_ != null);
	}

	public void setSeparatePhonenumber(boolean separatePhonenumber)
	{
		separatePhonenumber_ = new Boolean(separatePhonenumber);
	}

	public void setSeparatePhonenumber(Boolean separatePhonenumber)
	{
		separatePhonenumber_ = separatePhonenumber;
	}

	public final String getFuriganaSrcItem()
	{
		return furiganaSrcItem_;
	}

	public final void setFuriganaSrcItem(String furiganaSrcItem)
	{
		furiganaSrcItem_ = furiganaSrcItem;
	}

	public final String getFuriganaCharType()
	{
		if (furiganaCharType_ == null)
		{
			// Unset reads as "katakana", the text of FURIGANACHARTYPE_KATAKANA.
			return "katakana";
		}
		return furiganaCharType_;
	}

	public final void setFuriganaCharType(String furiganaCharType)
	{
		furiganaCharType_ = furiganaCharType;
	}

	public final String getBarcodeType()
	{
		if (barcodeType_ == null)
		{
			// Unset reads as "QR", the upper-case text of BARCODETYPE_QR.
			return "QR";
		}
		return barcodeType_;
	}

	public final void setBarcodeType(String barcodeType)
	{
		barcodeType_ = barcodeType;
	}


	public boolean getStreamStartOnLoad()
	{
		if (streamStartOnLoad_ == null)
		{
			return false;
		}
		return streamStartOnLoad_.booleanValue();
	}

	public boolean getStreamStartOnLoad(boolean streamStartOnLoad)
	{
		if (streamStartOnLoad_ == null)
		{
			return streamStartOnLoad;
		}
		return streamStartOnLoad_.booleanValue();
	}

	// Please notice that getStreamStartOnLoadAsBoolean() could return null.
	// Use getStreamStartOnLoad() instead if you want automatic null-checking and conversion.
	public Boolean getStreamStartOnLoadAsBoolean()
	{
		return streamStartOnLoad_;
	}

	public boolean checkStreamStartOnLoad()
	{
		return (streamStartOnLoad_ != null);
	}

	public void setStreamStartOnLoad(boolean streamStartOnLoad)
	{
		streamStartOnLoad_ = new Boolean(streamStartOnLoad);
	}

	public void setStreamStartOnLoad(Boolean streamStartOnLoad)
	{
		streamStartOnLoad_ = streamStartOnLoad;
	}

	public final String getLayoutid()
	{
		return layoutid_;
	}

	public final void setLayoutid(String layoutid)
	{
		layoutid_ = layoutid;
	}


	public boolean getConvertPdfToJpeg()
	{
		if (convertPdfToJpeg_ == null)
		{
			return false;
		}
		return convertPdfToJpeg_.booleanValue();
	}

	public boolean getConvertPdfToJpeg(boolean convertPdfToJpeg)
	{
		if (convertPdfToJpeg_ == null)
		{
			return convertPdfToJpeg;
		}
		return convertPdfToJpeg_.booleanValue();
	}

	// Please notice that getConvertPdfToJpegAsBoolean() could return null.
	// Use getConvertPdfToJpeg() instead if you want automatic null-checking and conversion.
	public Boolean getConvertPdfToJpegAsBoolean()
	{
		return convertPdfToJpeg_;
	}

	public boolean checkConvertPdfToJpeg()
	{
		return (convertPdfToJpeg_ != null);
	}

	public void setConvertPdfToJpeg(boolean convertPdfToJpeg)
	{
		convertPdfToJpeg_ = new Boolean(convertPdfToJpeg);
	}

	public void setConvertPdfToJpeg(Boolean convertPdfToJpeg)
	{
		convertPdfToJpeg_ = convertPdfToJpeg;
	}

	public boolean getEmbeddedPdf()
	{
		if (embeddedPdf_ == null)
		{
			return false;
		}
		return embeddedPdf_.booleanValue();
	}

	public boolean getEmbeddedPdf(boolean embeddedPdf)
	{
		if (embeddedPdf_ == null)
		{
			return embeddedPdf;
		}
		return embeddedPdf_.booleanValue();
	}

	// Please notice that getEmbeddedPdfAsBoolean() could return null.
	// Use getEmbeddedPdf() instead if you want automatic null-checking and conversion.
	public Boolean getEmbeddedPdfAsBoolean()
	{
		return embeddedPdf_;
	}

	public boolean checkEmbeddedPdf()
	{
		return (embeddedPdf_ != null);
	}

	public void setEmbeddedPdf(boolean embeddedPdf)
	{
		embeddedPdf_ = new Boolean(embeddedPdf);
	}

	public void setEmbeddedPdf(Boolean embeddedPdf)
	{
		embeddedPdf_ = embeddedPdf;
	}


	public final IDisplayitemChoice[] getContent()
	{
		// A snapshot array of the children. Reordering or replacing array slots does not change
		// content_, but the child objects themselves are shared.
		IDisplayitemChoice[] array = new IDisplayitemChoice[content_.size()];
		return (IDisplayitemChoice[] ) content_.toArray(array);
	}

	public final void setContent(IDisplayitemChoice[] content)
	{
		// Replaces all children. Elements must be non-null: after addContent has already set each
		// child's parent and context, two further loops call each element again.
		content_.clear();
		if (content != null)
		{
			for (int i = 0; i < content.length; i++)
			{
				addContent(content[i]);
			}
			for (int i = 0; i < content.length; i++)
			{
				content[i].rSetParentRNode(this);
			}
			for (int i = 0; i < content.length; i++)
			{
				content[i].rSetRContext(this.rGetRContext());
			}
		}
	}

	public final void setContent(IDisplayitemChoice content)
	{
		// Leaves exactly one entry. A null content is stored as a null entry, which later throws
		// in makeElement, makeTextElement and rSetRContext, since those call every entry.
		content_.clear();
		addContent(content);
		if (content != null)
		{
			content.rSetParentRNode(this);
		}
		if (content != null)
		{
			content.rSetRContext(this.rGetRContext());
		}
	}

	public final void addContent(IDisplayitemChoice content)
	{
		// Appends the child and links it: its parent becomes this item, and it receives this
		// item's current context, which stays null until rSetRContext reaches this item.
		content_.add(content);
		if (content != null)
		{
			content.rSetParentRNode(this);
		}
		if (content != null)
		{
			content.rSetRContext(this.rGetRContext());
		}
	}

	public final void addContent(IDisplayitemChoice[] content)
	{
		// Appends in array order. Neither the array nor its elements may be null, for the same
		// reason as in setContent(IDisplayitemChoice[]).
		for (int i = 0; i < content.length; i++)
		{
			addContent(content[i]);
		}
		for (int i = 0; i < content.length; i++)
		{
			content[i].rSetParentRNode(this);
		}
		for (int i = 0; i < content.length; i++)
		{
			content[i].rSetRContext(this.rGetRContext());
		}
	}

	public final int sizeContent()
	{
		return content_.size();
	}

	public final IDisplayitemChoice getContent(int index)
	{
		// Throws IndexOutOfBoundsException outside 0..sizeContent()-1; the cast assumes every
		// stored entry is an IDisplayitemChoice.
		return (IDisplayitemChoice)content_.get(index);
	}

	public final void setContent(int index, IDisplayitemChoice content)
	{
		// Replaces the entry at index and sets only the parent link; the context is not passed
		// down here, so call rSetRContext afterwards if the new child needs it. The replaced child
		// keeps its old parent link.
		content_.set(index, content);
		if (content != null)
		{
			content.rSetParentRNode(this);
		}
	}

	public final void addContent(int index, IDisplayitemChoice content)
	{
		// Inserts before index with the same parent-only linking as setContent(int,
		// IDisplayitemChoice); later entries shift up by one.
		content_.add(index, content);
		if (content != null)
		{
			content.rSetParentRNode(this);
		}
	}

	public final void removeContent(int index)
	{
		// The removed child keeps this item as its parent and keeps its context.
		content_.remove(index);
	}

	public final void removeContent(IDisplayitemChoice content)
	{
		// Removes only the first entry equal to content; if none matches, nothing changes.
		content_.remove(content);
	}

	public final void clearContent()
	{
		// Drops all children without touching their parent links.
		content_.clear();
	}

	@Override
	public String makeTextDocument()
	{
		// Returns just the markup of this element, with no XML declaration, built by the
		// StringBuffer form of makeTextElement.
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

    @Override
    public void makeTextElement(StringBuffer buffer)
    {
        // Writes the start tag, then each non-null attribute, then the children. String attributes
        // go through escapeAttrQuot because they sit inside double quotes; Boolean, Integer and
        // BigInteger values are written without escaping.
        buffer.append("<displayitem");

        if (name_ != null)
        {
            buffer.append(" name=\"");
            // The getter is called only after the field test, so for attributes with defaults it
            // returns the stored value here, never the default.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.append("\"");
        }

        if (label_ != null)
        {
            buffer.append(" label=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
            buffer.append("\"");
        }

        if (labelname_ != null)
        {
            buffer.append(" labelname=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelname())));
            buffer.append("\"");
        }

        if (labelstyle_ != null)
        {
            buffer.append(" labelstyle=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelstyle())));
            buffer.append("\"");
        }

        if (labelnowrap_ != null)
        {
            buffer.append(" labelnowrap=\"");
            // Boolean and numeric values are turned into text by URelaxer.getString and skip
            // escapeAttrQuot.
            buffer.append(URelaxer.getString(getLabelnowrap()));
            buffer.append("\"");
        }

        if (nowrap_ != null)
        {
            buffer.append(" nowrap=\"");
            buffer.append(URelaxer.getString(getNowrap()));
            buffer.append("\"");
        }

        if (columnsize_ != null)
        {
            buffer.append(" columnsize=\"");
            // getColumnsize would answer 4 for null, but the guard above ensures the stored value
            // is written.
            buffer.append(URelaxer.getString(getColumnsize()));
            buffer.append("\"");
        }

        if (size_ != null)
        {
            buffer.append(" size=\"");
            buffer.append(URelaxer.getString(getSize()));
            buffer.append("\"");
        }

        if (maxlength_ != null)
        {
            buffer.append(" maxlength=\"");
            buffer.append(URelaxer.getString(getMaxlength()));
            buffer.append("\"");
        }

        if (width_ != null)
        {
            buffer.append(" width=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
            buffer.append("\"");
        }

        if (height_ != null)
        {
            buffer.append(" height=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight())));
            buffer.append("\"");
        }

        if (labelwidth_ != null)
        {
            buffer.append(" labelwidth=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelwidth())));
            buffer.append("\"");
        }

        if (labelheight_ != null)
        {
            buffer.append(" labelheight=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelheight())));
            buffer.append("\"");
        }

        if (labelalign_ != null)
        {
            buffer.append(" labelalign=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelalign())));
            buffer.append("\"");
        }

        if (thalign_ != null)
        {
            buffer.append(" thalign=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getThalign())));
            buffer.append("\"");
        }

        if (thvalign_ != null)
        {
            buffer.append(" thvalign=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getThvalign())));
            buffer.append("\"");
        }

        if (align_ != null)
        {
            buffer.append(" align=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())));
            buffer.append("\"");
        }

        if (valign_ != null)
        {
            buffer.append(" valign=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValign())));
            buffer.append("\"");
        }

        if (type_ != null)
        {
            buffer.append(" type=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }

        if (pseudoCheckboxValue_ != null)
        {
            buffer.append(" pseudoCheckboxValue=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPseudoCheckboxValue())));
            buffer.append("\"");
        }

        if (usePreTag_ != null)
        {
            buffer.append(" usePreTag=\"");
            buffer.append(URelaxer.getString(getUsePreTag()));
            buffer.append("\"");
        }

        if (multipleFileUpload_ != null)
        {
            buffer.append(" multipleFileUpload=\"");
            buffer.append(URelaxer.getString(getMultipleFileUpload()));
            buffer.append("\"");
        }

        if (readonly_ != null)
        {
            buffer.append(" readonly=\"");
            buffer.append(URelaxer.getString(getReadonly()));
            buffer.append("\"");
        }

        if (readonlytype_ != null)
        {
            buffer.append(" readonlytype=\"");
            // The list is joined into one attribute value by URelaxer.getString and then escaped
            // like a string.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getReadonlytype())));
            buffer.append("\"");
        }

        if (hiddentype_ != null)
        {
            buffer.append(" hiddentype=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHiddentype())));
            buffer.append("\"");
        }

        if (action_ != null)
        {
            buffer.append(" action=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
            buffer.append("\"");
        }

        if (tabindex_ != null)
        {
            buffer.append(" tabindex=\"");
            buffer.append(URelaxer.getString(getTabindex()));
            buffer.append("\"");
        }

        if (labelClass_ != null)
        {
            buffer.append(" labelClass=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
            buffer.append("\"");
        }

        if (valueClass_ != null)
        {
            buffer.append(" valueClass=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
            buffer.append("\"");
        }

        if (rows_ != null)
        {
            buffer.append(" rows=\"");
            buffer.append(URelaxer.getString(getRows()));
            buffer.append("\"");
        }

        if (cols_ != null)
        {
            buffer.append(" cols=\"");
            buffer.append(URelaxer.getString(getCols()));
            buffer.append("\"");
        }

        if (wrap_ != null)
        {
            buffer.append(" wrap=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWrap())));
            buffer.append("\"");
        }

        if (showNumOfRemainingChar_ != null)
        {
            buffer.append(" showNumOfRemainingChar=\"");
            buffer.append(URelaxer.getString(getShowNumOfRemainingChar()));
            buffer.append("\"");
        }

        if (preformat_ != null)
        {
            buffer.append(" preformat=\"");
            buffer.append(URelaxer.getString(getPreformat()));
            buffer.append("\"");
        }

        if (tips_ != null)
        {
            buffer.append(" tips=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTips())));
            buffer.append("\"");
        }

        if (tipslabel_ != null)
        {
            buffer.append(" tipslabel=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTipslabel())));
            buffer.append("\"");
        }

        if (numberformat_ != null)
        {
            buffer.append(" numberformat=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getNumberformat())));
            buffer.append("\"");
        }

        if (prefixdir_ != null)
        {
            buffer.append(" prefixdir=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPrefixdir())));
            buffer.append("\"");
        }

        if (altcontent_ != null)
        {
            buffer.append(" altcontent=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAltcontent())));
            buffer.append("\"");
        }

        if (alttype_ != null)
        {
            buffer.append(" alttype=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAlttype())));
            buffer.append("\"");
        }

        if (displaylabel_ != null)
        {
            buffer.append(" displaylabel=\"");
            buffer.append(URelaxer.getString(getDisplaylabel()));
            buffer.append("\"");
        }

        if (addbuttonlabel_ != null)
        {
            buffer.append(" addbuttonlabel=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAddbuttonlabel())));
            buffer.append("\"");
        }

        if (removebuttonlabel_ != null)
        {
            buffer.append(" removebuttonlabel=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRemovebuttonlabel())));
            buffer.append("\"");
        }

        if (insertbuttonlabel_ != null)
        {
            buffer.append(" insertbuttonlabel=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getInsertbuttonlabel())));
            buffer.append("\"");
        }

        if (addbuttonshowcondition_ != null)
        {
            buffer.append(" addbuttonshowcondition=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAddbuttonshowcondition())));
            buffer.append("\"");
        }

        if (removebuttonshowcondition_ != null)
        {
            buffer.append(" removebuttonshowcondition=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRemovebuttonshowcondition())));
            buffer.append("\"");
        }

        if (insertbuttonshowcondition_ != null)
        {
            buffer.append(" insertbuttonshowcondition=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getInsertbuttonshowcondition())));
            buffer.append("\"");
        }

        if (movebuttonshowcondition_ != null)
        {
            buffer.append(" movebuttonshowcondition=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMovebuttonshowcondition())));
            buffer.append("\"");
        }

        if (clearbuttonlabel_ != null)
        {
            buffer.append(" clearbuttonlabel=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getClearbuttonlabel())));
            buffer.append("\"");
        }

        if (actionbuttonvisible_ != null)
        {
            buffer.append(" actionbuttonvisible=\"");
            buffer.append(URelaxer.getString(getActionbuttonvisible()));
            buffer.append("\"");
        }

        if (actionbuttonlabel_ != null)
        {
            buffer.append(" actionbuttonlabel=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getActionbuttonlabel())));
            buffer.append("\"");
        }

        if (autocomplete_ != null)
        {
            buffer.append(" autocomplete=\"");
            buffer.append(URelaxer.getString(getAutocomplete()));
            buffer.append("\"");
        }

        if (onChange_ != null)
        {
            buffer.append(" onChange=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOnChange())));
            buffer.append("\"");
        }

        if (clear_ != null)
        {
            buffer.append(" clear=\"");
            buffer.append(URelaxer.getString(getClear()));
            buffer.append("\"");
        }

        if (cleartips_ != null)
        {
            buffer.append(" cleartips=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCleartips())));
            buffer.append("\"");
        }

        if (addbutton_ != null)
        {
            buffer.append(" addbutton=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAddbutton())));
            buffer.append("\"");
        }

        if (enterKeyAction_ != null)
        {
            buffer.append(" enterKeyAction=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getEnterKeyAction())));
            buffer.append("\"");
        }

        if (ime_ != null)
        {
            buffer.append(" ime=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIme())));
            buffer.append("\"");
        }

        if (relationtype_ != null)
        {
            buffer.append(" relationtype=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRelationtype())));
            buffer.append("\"");
        }

        if (useButtonTag_ != null)
        {
            buffer.append(" useButtonTag=\"");
            buffer.append(URelaxer.getString(getUseButtonTag()));
            buffer.append("\"");
        }

        if (displayRoleid_ != null)
        {
            buffer.append(" displayRoleid=\"");
            buffer.append(URelaxer.getString(getDisplayRoleid()));
            buffer.append("\"");
        }

        if (sortbutton_ != null)
        {
            buffer.append(" sortbutton=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSortbutton())));
            buffer.append("\"");
        }

        if (jsptagnameShow_ != null)
        {
            buffer.append(" jsptagnameShow=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getJsptagnameShow())));
            buffer.append("\"");
        }

        if (jsptagnameInput_ != null)
        {
            buffer.append(" jsptagnameInput=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getJsptagnameInput())));
            buffer.append("\"");
        }

        if (imagewidth_ != null)
        {
            buffer.append(" imagewidth=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getImagewidth())));
            buffer.append("\"");
        }

        if (imageheight_ != null)
        {
            buffer.append(" imageheight=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getImageheight())));
            buffer.append("\"");
        }

        if (imagesizeunit_ != null)
        {
            buffer.append(" imagesizeunit=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getImagesizeunit())));
            buffer.append("\"");
        }

        if (dateformat_ != null)
        {
            buffer.append(" dateformat=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDateformat())));
            buffer.append("\"");
        }

        if (timeSelectInput_ != null)
        {
            buffer.append(" timeSelectInput=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTimeSelectInput())));
            buffer.append("\"");
        }

        if (subformat_ != null)
        {
            buffer.append(" subformat=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSubformat())));
            buffer.append("\"");
        }

        if (multipleSeparator_ != null)
        {
            buffer.append(" multipleSeparator=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMultipleSeparator())));
            buffer.append("\"");
        }

        if (checkAcceptFileExt_ != null)
        {
            buffer.append(" checkAcceptFileExt=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCheckAcceptFileExt())));
            buffer.append("\"");
        }

        if (padding_ != null)
        {
            buffer.append(" padding=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPadding())));
            buffer.append("\"");
        }

        if (selectinputRangetype_ != null)
        {
            buffer.append(" selectinputRangetype=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSelectinputRangetype())));
            buffer.append("\"");
        }

        if (selectinputOnerangeEndName_ != null)
        {
            buffer.append(" selectinputOnerangeEndName=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSelectinputOnerangeEndName())));
            buffer.append("\"");
        }

        if (nendoBeginMonth_ != null)
        {
            buffer.append(" nendoBeginMonth=\"");
            // The BigInteger is formatted by URelaxer.getString with no escaping, like the other
            // numeric values.
            buffer.append(URelaxer.getString(getNendoBeginMonth()));
            buffer.append("\"");
        }

        if (useCheckYNimage_ != null)
        {
            buffer.append(" useCheckYNimage=\"");
            buffer.append(URelaxer.getString(getUseCheckYNimage()));
            buffer.append("\"");
        }

        if (style_ != null)
        {
            buffer.append(" style=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getStyle())));
            buffer.append("\"");
        }

        if (stylePlace_ != null)
        {
            buffer.append(" stylePlace=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getStylePlace())));
            buffer.append("\"");
        }

        if (focusFirstElement_ != null)
        {
            buffer.append(" focusFirstElement=\"");
            buffer.append(URelaxer.getString(getFocusFirstElement()));
            buffer.append("\"");
        }

        if (outputfilename_ != null)
        {
            buffer.append(" outputfilename=\"");
            buffer.append(URelaxer.getString(getOutputfilename()));
            buffer.append("\"");
        }

        if (outputfilenamehref_ != null)
        {
            buffer.append(" outputfilenamehref=\"");
            buffer.append(URelaxer.getString(getOutputfilenamehref()));
            buffer.append("\"");
        }

        if (urlImageActive_ != null)
        {
            buffer.append(" urlImageActive=\"");
            buffer.append(URelaxer.getString(getUrlImageActive()));
            buffer.append("\"");
        }

        if (urlImageEnlarge_ != null)
        {
            buffer.append(" urlImageEnlarge=\"");
            buffer.append(URelaxer.getString(getUrlImageEnlarge()));
            buffer.append("\"");
        }

        if (urlTarget_ != null)
        {
            buffer.append(" urlTarget=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUrlTarget())));
            buffer.append("\"");
        }

        if (principals_ != null)
        {
            buffer.append(" principals=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPrincipals())));
            buffer.append("\"");
        }

        if (permclass_ != null)
        {
            buffer.append(" permclass=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPermclass())));
            buffer.append("\"");
        }

        if (permname_ != null)
        {
            buffer.append(" permname=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPermname())));
            buffer.append("\"");
        }

        if (permactions_ != null)
        {
            buffer.append(" permactions=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPermactions())));
            buffer.append("\"");
        }

        if (hideIfReadonly_ != null)
        {
            buffer.append(" hideIfReadonly=\"");
            buffer.append(URelaxer.getString(getHideIfReadonly()));
            buffer.append("\"");
        }

        if (colspan_ != null)
        {
            buffer.append(" colspan=\"");
            buffer.append(URelaxer.getString(getColspan()));
            buffer.append("\"");
        }

        if (rowspan_ != null)
        {
            buffer.append(" rowspan=\"");
            buffer.append(URelaxer.getString(getRowspan()));
            buffer.append("\"");
        }

        if (calendarButtonType_ != null)
        {
            buffer.append(" calendarButtonType=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCalendarButtonType())));
            buffer.append("\"");
        }

        if (displayfield_ != null)
        {
            buffer.append(" displayfield=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDisplayfield())));
            buffer.append("\"");
        }

        if (ruby_ != null)
        {
            buffer.append(" ruby=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRuby())));
            buffer.append("\"");
        }

        if (rubystyle_ != null)
        {
            buffer.append(" rubystyle=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRubystyle())));
            buffer.append("\"");
        }

        if (prestring_ != null)
        {
            buffer.append(" prestring=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPrestring())));
            buffer.append("\"");
        }

        if (poststring_ != null)
        {
            buffer.append(" poststring=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPoststring())));
            buffer.append("\"");
        }

        if (searchListWindowWidth_ != null)
        {
            buffer.append(" searchListWindowWidth=\"");
            buffer.append(URelaxer.getString(getSearchListWindowWidth()));
            buffer.append("\"");
        }

        if (searchListWindowHeight_ != null)
        {
            buffer.append(" searchListWindowHeight=\"");
            buffer.append(URelaxer.getString(getSearchListWindowHeight()));
            buffer.append("\"");
        }

        if (searchListHierarchicalView_ != null)
        {
            buffer.append(" searchListHierarchicalView=\"");
            buffer.append(URelaxer.getString(getSearchListHierarchicalView()));
            buffer.append("\"");
        }

        if (tooltip_ != null)
        {
            buffer.append(" tooltip=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTooltip())));
            buffer.append("\"");
        }

        if (placeholder_ != null)
        {
            buffer.append(" placeholder=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPlaceholder())));
            buffer.append("\"");
        }

        if (cursorPosition_ != null)
        {
            buffer.append(" cursorPosition=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCursorPosition())));
            buffer.append("\"");
        }

        if (columnForSearch_ != null)
        {
            buffer.append(" columnForSearch=\"");
            buffer.append(URelaxer.getString(getColumnForSearch()));
            buffer.append("\"");
        }

        if (rtextareaHeight_ != null)
        {
            buffer.append(" rtextareaHeight=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRtextareaHeight())));
            buffer.append("\"");
        }

        if (rtextareaWidth_ != null)
        {
            buffer.append(" rtextareaWidth=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRtextareaWidth())));
            buffer.append("\"");
        }

        if (rtextareaPlugin_ != null)
        {
            buffer.append(" rtextareaPlugin=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRtextareaPlugin())));
            buffer.append("\"");
        }

        if (rtextareaExtraPlugin_ != null)
        {
            buffer.append(" rtextareaExtraPlugin=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRtextareaExtraPlugin())));
            buffer.append("\"");
        }

        if (barGauge_ != null)
        {
            buffer.append(" barGauge=\"");
            buffer.append(URelaxer.getString(getBarGauge()));
            buffer.append("\"");
        }

        if (barGaugeUnit_ != null)
        {
            buffer.append(" barGaugeUnit=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBarGaugeUnit())));
            buffer.append("\"");
        }

        if (barGaugeMaxValue_ != null)
        {
            buffer.append(" barGaugeMaxValue=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBarGaugeMaxValue())));
            buffer.append("\"");
        }

        if (barGaugeColor_ != null)
        {
            buffer.append(" barGaugeColor=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBarGaugeColor())));
            buffer.append("\"");
        }

        if (handwritingWidth_ != null)
        {
            buffer.append(" handwritingWidth=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHandwritingWidth())));
            buffer.append("\"");
        }

        if (handwritingHeight_ != null)
        {
            buffer.append(" handwritingHeight=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHandwritingHeight())));
            buffer.append("\"");
        }

        if (separatePhonenumber_ != null)
        {
            buffer.append(" separatePhonenumber=\"");
            buffer.append(URelaxer.getString(getSeparatePhonenumber()));
            buffer.append("\"");
        }

        if (furiganaSrcItem_ != null)
        {
            buffer.append(" furiganaSrcItem=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFuriganaSrcItem())));
            buffer.append("\"");
        }

        if (furiganaCharType_ != null)
        {
            buffer.append(" furiganaCharType=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFuriganaCharType())));
            buffer.append("\"");
        }

        if (barcodeType_ != null)
        {
            buffer.append(" barcodeType=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBarcodeType())));
            buffer.append("\"");
        }

        if (streamStartOnLoad_ != null)
        {
            buffer.append(" streamStartOnLoad=\"");
            buffer.append(URelaxer.getString(getStreamStartOnLoad()));
            buffer.append("\"");
        }

        if (layoutid_ != null)
        {
            buffer.append(" layoutid=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLayoutid())));
            buffer.append("\"");
        }

        if (convertPdfToJpeg_ != null)
        {
            buffer.append(" convertPdfToJpeg=\"");
            buffer.append(URelaxer.getString(getConvertPdfToJpeg()));
            buffer.append("\"");
        }

        if (embeddedPdf_ != null)
        {
            buffer.append(" embeddedPdf=\"");
            buffer.append(URelaxer.getString(getEmbeddedPdf()));
            buffer.append("\"");
        }
        // Children may add attributes to this start tag through makeTextAttribute, so they are
        // asked before the tag is closed.
        int size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IDisplayitemChoice value = (IDisplayitemChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        // A start tag and an end tag are written even with no children, so an item with only name
        // set becomes <displayitem name="..."></displayitem>.
        buffer.append(">");

        // Child elements follow in list order; each entry must be non-null.
        size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IDisplayitemChoice value = (IDisplayitemChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        // The closing tag always matches the start tag written at the top of the method.
        buffer.append("</displayitem>");
    }

    @Override
    public void makeTextElement(Writer buffer) throws IOException {
        // Produces the same text as the StringBuffer form but writes straight to the Writer. An
        // IOException from the Writer stops output part way and propagates, leaving a partial
        // element in the destination.
        buffer.write("<displayitem");
        if (name_ != null) {
            buffer.write(" name=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.write("\"");
        }
        if (label_ != null) {
            buffer.write(" label=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
            buffer.write("\"");
        }
        if (labelname_ != null) {
            buffer.write(" labelname=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelname())));
            buffer.write("\"");
        }
        if (labelstyle_ != null) {
            buffer.write(" labelstyle=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelstyle())));
            buffer.write("\"");
        }
        if (labelnowrap_ != null) {
            buffer.write(" labelnowrap=\"");
            buffer.write(URelaxer.getString(getLabelnowrap()));
            buffer.write("\"");
        }
        if (nowrap_ != null) {
            buffer.write(" nowrap=\"");
            buffer.write(URelaxer.getString(getNowrap()));
            buffer.write("\"");
        }
        if (columnsize_ != null) {
            buffer.write(" columnsize=\"");
            buffer.write(URelaxer.getString(getColumnsize()));
            buffer.write("\"");
        }
        if (size_ != null) {
            buffer.write(" size=\"");
            buffer.write(URelaxer.getString(getSize()));
            buffer.write("\"");
        }
        if (maxlength_ != null) {
            buffer.write(" maxlength=\"");
            buffer.write(URelaxer.getString(getMaxlength()));
            buffer.write("\"");
        }
        if (width_ != null) {
            buffer.write(" width=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
            buffer.write("\"");
        }
        if (height_ != null) {
            buffer.write(" height=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight())));
            buffer.write("\"");
        }
        if (labelwidth_ != null) {
            buffer.write(" labelwidth=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelwidth())));
            buffer.write("\"");
        }
        if (labelheight_ != null) {
            buffer.write(" labelheight=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelheight())));
            buffer.write("\"");
        }
        if (labelalign_ != null) {
            buffer.write(" labelalign=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelalign())));
            buffer.write("\"");
        }
        if (thalign_ != null) {
            buffer.write(" thalign=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getThalign())));
            buffer.write("\"");
        }
        if (thvalign_ != null) {
            buffer.write(" thvalign=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getThvalign())));
            buffer.write("\"");
        }
        if (align_ != null) {
            buffer.write(" align=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())));
            buffer.write("\"");
        }
        if (valign_ != null) {
            buffer.write(" valign=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValign())));
            buffer.write("\"");
        }
        if (type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        if (pseudoCheckboxValue_ != null) {
            buffer.write(" pseudoCheckboxValue=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPseudoCheckboxValue())));
            buffer.write("\"");
        }
        if (usePreTag_ != null) {
            buffer.write(" usePreTag=\"");
            buffer.write(URelaxer.getString(getUsePreTag()));
            buffer.write("\"");
        }
        if (multipleFileUpload_ != null) {
            buffer.write(" multipleFileUpload=\"");
            buffer.write(URelaxer.getString(getMultipleFileUpload()));
            buffer.write("\"");
        }
        if (readonly_ != null) {
            buffer.write(" readonly=\"");
            buffer.write(URelaxer.getString(getReadonly()));
            buffer.write("\"");
        }
        if (readonlytype_ != null) {
            buffer.write(" readonlytype=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getReadonlytype())));
            buffer.write("\"");
        }
        if (hiddentype_ != null) {
            buffer.write(" hiddentype=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHiddentype())));
            buffer.write("\"");
        }
        if (action_ != null) {
            buffer.write(" action=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
            buffer.write("\"");
        }
        if (tabindex_ != null) {
            buffer.write(" tabindex=\"");
            buffer.write(URelaxer.getString(getTabindex()));
            buffer.write("\"");
        }
        if (labelClass_ != null) {
            buffer.write(" labelClass=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
            buffer.write("\"");
        }
        if (valueClass_ != null) {
            buffer.write(" valueClass=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
            buffer.write("\"");
        }
        if (rows_ != null) {
            buffer.write(" rows=\"");
            buffer.write(URelaxer.getString(getRows()));
            buffer.write("\"");
        }
        if (cols_ != null) {
            buffer.write(" cols=\"");
            buffer.write(URelaxer.getString(getCols()));
            buffer.write("\"");
        }
        if (wrap_ != null) {
            buffer.write(" wrap=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWrap())));
            buffer.write("\"");
        }
        if (showNumOfRemainingChar_ != null) {
            buffer.write(" showNumOfRemainingChar=\"");
            buffer.write(URelaxer.getString(getShowNumOfRemainingChar()));
            buffer.write("\"");
        }
        if (preformat_ != null) {
            buffer.write(" preformat=\"");
            buffer.write(URelaxer.getString(getPreformat()));
            buffer.write("\"");
        }
        if (tips_ != null) {
            buffer.write(" tips=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTips())));
            buffer.write("\"");
        }
        if (tipslabel_ != null) {
            buffer.write(" tipslabel=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTipslabel())));
            buffer.write("\"");
        }
        if (numberformat_ != null) {
            buffer.write(" numberformat=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getNumberformat())));
            buffer.write("\"");
        }
        if (prefixdir_ != null) {
            buffer.write(" prefixdir=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPrefixdir())));
            buffer.write("\"");
        }
        if (altcontent_ != null) {
            buffer.write(" altcontent=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAltcontent())));
            buffer.write("\"");
        }
        if (alttype_ != null) {
            buffer.write(" alttype=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAlttype())));
            buffer.write("\"");
        }
        if (displaylabel_ != null) {
            buffer.write(" displaylabel=\"");
            buffer.write(URelaxer.getString(getDisplaylabel()));
            buffer.write("\"");
        }
        if (addbuttonlabel_ != null) {
            buffer.write(" addbuttonlabel=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAddbuttonlabel())));
            buffer.write("\"");
        }
        if (removebuttonlabel_ != null) {
            buffer.write(" removebuttonlabel=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRemovebuttonlabel())));
            buffer.write("\"");
        }
        if (insertbuttonlabel_ != null) {
            buffer.write(" insertbuttonlabel=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getInsertbuttonlabel())));
            buffer.write("\"");
        }
        if (addbuttonshowcondition_ != null) {
            buffer.write(" addbuttonshowcondition=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAddbuttonshowcondition())));
            buffer.write("\"");
        }
        if (removebuttonshowcondition_ != null) {
            buffer.write(" removebuttonshowcondition=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRemovebuttonshowcondition())));
            buffer.write("\"");
        }
        if (insertbuttonshowcondition_ != null) {
            buffer.write(" insertbuttonshowcondition=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getInsertbuttonshowcondition())));
            buffer.write("\"");
        }
        if (movebuttonshowcondition_ != null) {
            buffer.write(" movebuttonshowcondition=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMovebuttonshowcondition())));
            buffer.write("\"");
        }
        if (clearbuttonlabel_ != null) {
            buffer.write(" clearbuttonlabel=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getClearbuttonlabel())));
            buffer.write("\"");
        }
        if (actionbuttonvisible_ != null) {
            buffer.write(" actionbuttonvisible=\"");
            buffer.write(URelaxer.getString(getActionbuttonvisible()));
            buffer.write("\"");
        }
        if (actionbuttonlabel_ != null) {
            buffer.write(" actionbuttonlabel=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getActionbuttonlabel())));
            buffer.write("\"");
        }
        if (autocomplete_ != null) {
            buffer.write(" autocomplete=\"");
            buffer.write(URelaxer.getString(getAutocomplete()));
            buffer.write("\"");
        }
        if (onChange_ != null) {
            buffer.write(" onChange=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOnChange())));
            buffer.write("\"");
        }
        if (clear_ != null) {
            buffer.write(" clear=\"");
            buffer.write(URelaxer.getString(getClear()));
            buffer.write("\"");
        }
        if (cleartips_ != null) {
            buffer.write(" cleartips=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCleartips())));
            buffer.write("\"");
        }
        if (addbutton_ != null) {
            buffer.write(" addbutton=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAddbutton())));
            buffer.write("\"");
        }
        if (enterKeyAction_ != null) {
            buffer.write(" enterKeyAction=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getEnterKeyAction())));
            buffer.write("\"");
        }
        if (ime_ != null) {
            buffer.write(" ime=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIme())));
            buffer.write("\"");
        }
        if (relationtype_ != null) {
            buffer.write(" relationtype=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRelationtype())));
            buffer.write("\"");
        }
        if (useButtonTag_ != null) {
            buffer.write(" useButtonTag=\"");
            buffer.write(URelaxer.getString(getUseButtonTag()));
            buffer.write("\"");
        }
        if (displayRoleid_ != null) {
            buffer.write(" displayRoleid=\"");
            buffer.write(URelaxer.getString(getDisplayRoleid()));
            buffer.write("\"");
        }
        if (sortbutton_ != null) {
            buffer.write(" sortbutton=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSortbutton())));
            buffer.write("\"");
        }
        if (jsptagnameShow_ != null) {
            buffer.write(" jsptagnameShow=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJsptagnameShow())));
            buffer.write("\"");
        }
        if (jsptagnameInput_ != null) {
            buffer.write(" jsptagnameInput=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJsptagnameInput())));
            buffer.write("\"");
        }
        if (imagewidth_ != null) {
            buffer.write(" imagewidth=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getImagewidth())));
            buffer.write("\"");
        }
        if (imageheight_ != null) {
            buffer.write(" imageheight=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getImageheight())));
            buffer.write("\"");
        }
        if (imagesizeunit_ != null) {
            buffer.write(" imagesizeunit=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getImagesizeunit())));
            buffer.write("\"");
        }
        if (dateformat_ != null) {
            buffer.write(" dateformat=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDateformat())));
            buffer.write("\"");
        }
        if (timeSelectInput_ != null) {
            buffer.write(" timeSelectInput=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTimeSelectInput())));
            buffer.write("\"");
        }
        if (subformat_ != null) {
            buffer.write(" subformat=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSubformat())));
            buffer.write("\"");
        }
        if (multipleSeparator_ != null) {
            buffer.write(" multipleSeparator=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMultipleSeparator())));
            buffer.write("\"");
        }
        if (checkAcceptFileExt_ != null) {
            buffer.write(" checkAcceptFileExt=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCheckAcceptFileExt())));
            buffer.write("\"");
        }
        if (padding_ != null) {
            buffer.write(" padding=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPadding())));
            buffer.write("\"");
        }
        if (selectinputRangetype_ != null) {
            buffer.write(" selectinputRangetype=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSelectinputRangetype())));
            buffer.write("\"");
        }
        if (selectinputOnerangeEndName_ != null) {
            buffer.write(" selectinputOnerangeEndName=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSelectinputOnerangeEndName())));
            buffer.write("\"");
        }
        if (nendoBeginMonth_ != null) {
            buffer.write(" nendoBeginMonth=\"");
            buffer.write(URelaxer.getString(getNendoBeginMonth()));
            buffer.write("\"");
        }
        if (useCheckYNimage_ != null) {
            buffer.write(" useCheckYNimage=\"");
            buffer.write(URelaxer.getString(getUseCheckYNimage()));
            buffer.write("\"");
        }
        if (style_ != null) {
            buffer.write(" style=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getStyle())));
            buffer.write("\"");
        }
        if (stylePlace_ != null) {
            buffer.write(" stylePlace=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getStylePlace())));
            buffer.write("\"");
        }
        if (focusFirstElement_ != null) {
            buffer.write(" focusFirstElement=\"");
            buffer.write(URelaxer.getString(getFocusFirstElement()));
            buffer.write("\"");
        }
        if (outputfilename_ != null) {
            buffer.write(" outputfilename=\"");
            buffer.write(URelaxer.getString(getOutputfilename()));
            buffer.write("\"");
        }
        if (outputfilenamehref_ != null) {
            buffer.write(" outputfilenamehref=\"");
            buffer.write(URelaxer.getString(getOutputfilenamehref()));
            buffer.write("\"");
        }
        if (urlImageActive_ != null) {
            buffer.write(" urlImageActive=\"");
            buffer.write(URelaxer.getString(getUrlImageActive()));
            buffer.write("\"");
        }
        if (urlImageEnlarge_ != null) {
            buffer.write(" urlImageEnlarge=\"");
            buffer.write(URelaxer.getString(getUrlImageEnlarge()));
            buffer.write("\"");
        }
        if (urlTarget_ != null) {
            buffer.write(" urlTarget=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUrlTarget())));
            buffer.write("\"");
        }
        if (principals_ != null) {
            buffer.write(" principals=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPrincipals())));
            buffer.write("\"");
        }
        if (permclass_ != null) {
            buffer.write(" permclass=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPermclass())));
            buffer.write("\"");
        }
        if (permname_ != null) {
            buffer.write(" permname=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPermname())));
            buffer.write("\"");
        }
        if (permactions_ != null) {
            buffer.write(" permactions=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPermactions())));
            buffer.write("\"");
        }
        if (hideIfReadonly_ != null) {
            buffer.write(" hideIfReadonly=\"");
            buffer.write(URelaxer.getString(getHideIfReadonly()));
            buffer.write("\"");
        }
        if (colspan_ != null) {
            buffer.write(" colspan=\"");
            buffer.write(URelaxer.getString(getColspan()));
            buffer.write("\"");
        }
        if (rowspan_ != null) {
            buffer.write(" rowspan=\"");
            buffer.write(URelaxer.getString(getRowspan()));
            buffer.write("\"");
        }
        if (calendarButtonType_ != null) {
            buffer.write(" calendarButtonType=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCalendarButtonType())));
            buffer.write("\"");
        }
        if (displayfield_ != null) {
            buffer.write(" displayfield=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDisplayfield())));
            buffer.write("\"");
        }
        if (ruby_ != null) {
            buffer.write(" ruby=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRuby())));
            buffer.write("\"");
        }
        if (rubystyle_ != null) {
            buffer.write(" rubystyle=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRubystyle())));
            buffer.write("\"");
        }
        if (prestring_ != null) {
            buffer.write(" prestring=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPrestring())));
            buffer.write("\"");
        }
        if (poststring_ != null) {
            buffer.write(" poststring=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPoststring())));
            buffer.write("\"");
        }
        if (searchListWindowWidth_ != null) {
            buffer.write(" searchListWindowWidth=\"");
            buffer.write(URelaxer.getString(getSearchListWindowWidth()));
            buffer.write("\"");
        }
        if (searchListWindowHeight_ != null) {
            buffer.write(" searchListWindowHeight=\"");
            buffer.write(URelaxer.getString(getSearchListWindowHeight()));
            buffer.write("\"");
        }
        if (searchListHierarchicalView_ != null) {
            buffer.write(" searchListHierarchicalView=\"");
            buffer.write(URelaxer.getString(getSearchListHierarchicalView()));
            buffer.write("\"");
        }
        if (tooltip_ != null) {
            buffer.write(" tooltip=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTooltip())));
            buffer.write("\"");
        }
        if (placeholder_ != null) {
            buffer.write(" placeholder=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPlaceholder())));
            buffer.write("\"");
        }
        if (cursorPosition_ != null) {
            buffer.write(" cursorPosition=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCursorPosition())));
            buffer.write("\"");
        }
        if (columnForSearch_ != null) {
            buffer.write(" columnForSearch=\"");
            buffer.write(URelaxer.getString(getColumnForSearch()));
            buffer.write("\"");
        }
        if (rtextareaHeight_ != null) {
            buffer.write(" rtextareaHeight=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRtextareaHeight())));
            buffer.write("\"");
        }
        if (rtextareaWidth_ != null) {
            buffer.write(" rtextareaWidth=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRtextareaWidth())));
            buffer.write("\"");
        }
        if (rtextareaPlugin_ != null) {
            buffer.write(" rtextareaPlugin=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRtextareaPlugin())));
            buffer.write("\"");
        }
        if (rtextareaExtraPlugin_ != null) {
            buffer.write(" rtextareaExtraPlugin=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRtextareaExtraPlugin())));
            buffer.write("\"");
        }
        if (barGauge_ != null) {
            buffer.write(" barGauge=\"");
            buffer.write(URelaxer.getString(getBarGauge()));
            buffer.write("\"");
        }
        if (barGaugeUnit_ != null) {
            buffer.write(" barGaugeUnit=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBarGaugeUnit())));
            buffer.write("\"");
        }
        if (barGaugeMaxValue_ != null) {
            buffer.write(" barGaugeMaxValue=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBarGaugeMaxValue())));
            buffer.write("\"");
        }
        if (barGaugeColor_ != null) {
            buffer.write(" barGaugeColor=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBarGaugeColor())));
            buffer.write("\"");
        }
        if (handwritingWidth_ != null) {
            buffer.write(" handwritingWidth=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHandwritingWidth())));
            buffer.write("\"");
        }
        if (handwritingHeight_ != null) {
            buffer.write(" handwritingHeight=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHandwritingHeight())));
            buffer.write("\"");
        }
        if (separatePhonenumber_ != null) {
            buffer.write(" separatePhonenumber=\"");
            buffer.write(URelaxer.getString(getSeparatePhonenumber()));
            buffer.write("\"");
        }
        if (furiganaSrcItem_ != null) {
            buffer.write(" furiganaSrcItem=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFuriganaSrcItem())));
            buffer.write("\"");
        }
        if (furiganaCharType_ != null) {
            buffer.write(" furiganaCharType=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFuriganaCharType())));
            buffer.write("\"");
        }
        if (barcodeType_ != null) {
            buffer.write(" barcodeType=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBarcodeType())));
            buffer.write("\"");
        }
        if (streamStartOnLoad_ != null) {
            buffer.write(" streamStartOnLoad=\"");
            buffer.write(URelaxer.getString(getStreamStartOnLoad()));
            buffer.write("\"");
        }
        if (layoutid_ != null) {
            buffer.write(" layoutid=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLayoutid())));
            buffer.write("\"");
        }
        if (convertPdfToJpeg_ != null) {
            buffer.write(" convertPdfToJpeg=\"");
            buffer.write(URelaxer.getString(getConvertPdfToJpeg()));
            buffer.write("\"");
        }
        if (embeddedPdf_ != null) {
            buffer.write(" embeddedPdf=\"");
            buffer.write(URelaxer.getString(getEmbeddedPdf()));
            buffer.write("\"");
        }
        // This local size_ hides the Integer field of the same name from here to the end of the
        // method. The size attribute has already been written above, so no later line here reaches
        // the field.
        int size_ = content_.size();
        for (int i = 0; i < size_; i++) {
            IDisplayitemChoice value_ = (IDisplayitemChoice)content_.get(i);
            value_.makeTextAttribute(buffer);
        }
        // The start tag is closed only after the children's makeTextAttribute calls, matching the
        // StringBuffer form.
        buffer.write(">");
        size_ = content_.size();
        for (int i = 0; i < size_; i++) {
            IDisplayitemChoice value_ = (IDisplayitemChoice)content_.get(i);
            value_.makeTextElement(buffer);
        }
        buffer.write("</displayitem>");
    }

    @Override
    public void makeTextElement(PrintWriter buffer) {
        // Same text as the StringBuffer form, printed in one piece.
        StringBuffer text = new StringBuffer();
        makeTextElement(text);
        // PrintWriter reports write failures through checkError rather than by throwing, so this
        // overload declares no IOException.
        buffer.print(text);
    }
    public String getNameAsString(){
        // The AsString methods format the getter's result, so defaults appear:
        // getColumnsizeAsString on an unset item formats 4, and getTypeAsString formats "text".
        // For getters without a default, a null goes to URelaxer.getString.
        return URelaxer.getString(this.getName());
    }

    public String getLabelAsString(){
        return URelaxer.getString(this.getLabel());
    }

    public String getLabelnameAsString(){
        return URelaxer.getString(this.getLabelname());
    }

    public String getLabelstyleAsString(){
        return URelaxer.getString(this.getLabelstyle());
    }

    public String getLabelnowrapAsString(){
        return URelaxer.getString(this.getLabelnowrap());
    }

    public String getNowrapAsString(){
        return URelaxer.getString(this.getNowrap());
    }

    public String getColumnsizeAsString(){
        return URelaxer.getString(this.getColumnsize());
    }

    public String getSizeAsString(){
        return URelaxer.getString(this.getSize());
    }

    public String getMaxlengthAsString(){
        return URelaxer.getString(this.getMaxlength());
    }

    @Override
    public String getWidthAsString(){
        // Declared by an implemented interface, like getUseButtonTagAsString further down.
        return URelaxer.getString(this.getWidth());
    }

    public String getHeightAsString(){
        return URelaxer.getString(this.getHeight());
    }

    public String getLabelwidthAsString(){
        return URelaxer.getString(this.getLabelwidth());
    }

    public String getLabelheightAsString(){
        return URelaxer.getString(this.getLabelheight());
    }

    public String getLabelalignAsString(){
        return URelaxer.getString(this.getLabelalign());
    }

    public String getThalignAsString(){
        return URelaxer.getString(this.getThalign());
    }

    public String getThvalignAsString(){
        return URelaxer.getString(this.getThvalign());
    }

    public String getAlignAsString(){
        return URelaxer.getString(this.getAlign());
    }

    public String getValignAsString(){
        return URelaxer.getString(this.getValign());
    }

    public String getTypeAsString(){
        return URelaxer.getString(this.getType());
    }

    public String getPseudoCheckboxValueAsString(){
        return URelaxer.getString(this.getPseudoCheckboxValue());
    }

    public String getUsePreTagAsString(){
        return URelaxer.getString(this.getUsePreTag());
    }

    public String getReadonlyAsString(){
        return URelaxer.getString(this.getReadonly());
    }

    public String getReadonlytypeAsString(){
        // For a list never created, getReadonlytype returns null, and that null is what
        // URelaxer.getString(String[]) receives.
        return URelaxer.getString(this.getReadonlytype());
    }

    public String getHiddentypeAsString(){
        return URelaxer.getString(this.getHiddentype());
    }

    public String getActionAsString(){
        return URelaxer.getString(this.getAction());
    }

    public String getTabindexAsString(){
        return URelaxer.getString(this.getTabindex());
    }

    public String getLabelClassAsString(){
        return URelaxer.getString(this.getLabelClass());
    }

    public String getValueClassAsString(){
        return URelaxer.getString(this.getValueClass());
    }

    public String getRowsAsString(){
        return URelaxer.getString(this.getRows());
    }

    public String getColsAsString(){
        return URelaxer.getString(this.getCols());
    }

    public String getWrapAsString(){
        return URelaxer.getString(this.getWrap());
    }

    public String getShowNumOfRemainingCharAsString(){
        return URelaxer.getString(this.getShowNumOfRemainingChar());
    }

    public String getPreformatAsString(){
        return URelaxer.getString(this.getPreformat());
    }

    public String getTipsAsString(){
        return URelaxer.getString(this.getTips());
    }

    public String getTipslabelAsString(){
        return URelaxer.getString(this.getTipslabel());
    }

    public String getNumberformatAsString(){
        return URelaxer.getString(this.getNumberformat());
    }

    public String getPrefixdirAsString(){
        return URelaxer.getString(this.getPrefixdir());
    }

    public String getAltcontentAsString(){
        return URelaxer.getString(this.getAltcontent());
    }

    public String getAlttypeAsString(){
        return URelaxer.getString(this.getAlttype());
    }

    public String getDisplaylabelAsString(){
        return URelaxer.getString(this.getDisplaylabel());
    }

    public String getAddbuttonlabelAsString(){
        return URelaxer.getString(this.getAddbuttonlabel());
    }

    public String getRemovebuttonlabelAsString(){
        return URelaxer.getString(this.getRemovebuttonlabel());
    }

    public String getInsertbuttonlabelAsString(){
        return URelaxer.getString(this.getInsertbuttonlabel());
    }

    public String getAddbuttonshowconditionAsString(){
        return URelaxer.getString(this.getAddbuttonshowcondition());
    }

    public String getRemovebuttonshowconditionAsString(){
        return URelaxer.getString(this.getRemovebuttonshowcondition());
    }

    public String getInsertbuttonshowconditionAsString(){
        return URelaxer.getString(this.getInsertbuttonshowcondition());
    }

    public String getMovebuttonshowconditionAsString(){
        return URelaxer.getString(this.getMovebuttonshowcondition());
    }

    public String getClearbuttonlabelAsString(){
        return URelaxer.getString(this.getClearbuttonlabel());
    }

    public String getActionbuttonvisibleAsString(){
        return URelaxer.getString(this.getActionbuttonvisible());
    }

    public String getActionbuttonlabelAsString(){
        return URelaxer.getString(this.getActionbuttonlabel());
    }

    public String getAutocompleteAsString(){
        return URelaxer.getString(this.getAutocomplete());
    }

    public String getOnChangeAsString(){
        return URelaxer.getString(this.getOnChange());
    }

    public String getClearAsString(){
        return URelaxer.getString(this.getClear());
    }

    public String getCleartipsAsString(){
        return URelaxer.getString(this.getCleartips());
    }

    public String getAddbuttonAsString(){
        return URelaxer.getString(this.getAddbutton());
    }

    public String getEnterKeyActionAsString(){
        return URelaxer.getString(this.getEnterKeyAction());
    }

    public String getImeAsString(){
        return URelaxer.getString(this.getIme());
    }

    public String getRelationtypeAsString(){
        return URelaxer.getString(this.getRelationtype());
    }

    @Override
    public String getUseButtonTagAsString(){
        return URelaxer.getString(this.getUseButtonTag());
    }

    public String getDisplayRoleidAsString(){
        return URelaxer.getString(this.getDisplayRoleid());
    }

    public String getSortbuttonAsString(){
        return URelaxer.getString(this.getSortbutton());
    }

    public String getJsptagnameShowAsString(){
        return URelaxer.getString(this.getJsptagnameShow());
    }

    public String getJsptagnameInputAsString(){
        return URelaxer.getString(this.getJsptagnameInput());
    }

    public String getImagewidthAsString(){
        return URelaxer.getString(this.getImagewidth());
    }

    public String getImageheightAsString(){
        return URelaxer.getString(this.getImageheight());
    }

    public String getImagesizeunitAsString(){
        return URelaxer.getString(this.getImagesizeunit());
    }

    public String getDateformatAsString(){
        return URelaxer.getString(this.getDateformat());
    }

    public String getTimeSelectInputAsString(){
        return URelaxer.getString(this.getTimeSelectInput());
    }

    public String getSubformatAsString(){
        return URelaxer.getString(this.getSubformat());
    }

    public String getMultipleSeparatorAsString(){
        return URelaxer.getString(this.getMultipleSeparator());
    }

    public String getCheckAcceptFileExtAsString(){
        return URelaxer.getString(this.getCheckAcceptFileExt());
    }

    public String getPaddingAsString(){
        return URelaxer.getString(this.getPadding());
    }

    public String getSelectinputRangetypeAsString(){
        return URelaxer.getString(this.getSelectinputRangetype());
    }

    public String getSelectinputOnerangeEndNameAsString(){
        return URelaxer.getString(this.getSelectinputOnerangeEndName());
    }

    public String getNendoBeginMonthAsString(){
        // No default, so an unset value reaches URelaxer.getString as null.
        return URelaxer.getString(this.getNendoBeginMonth());
    }

    public String getUseCheckYNimageAsString(){
        return URelaxer.getString(this.getUseCheckYNimage());
    }

    public String getStyleAsString(){
        return URelaxer.getString(this.getStyle());
    }

    public String getStylePlaceAsString(){
        return URelaxer.getString(this.getStylePlace());
    }

    public String getFocusFirstElementAsString(){
        return URelaxer.getString(this.getFocusFirstElement());
    }

    public String getOutputfilenameAsString(){
        return URelaxer.getString(this.getOutputfilename());
    }

    public String getOutputfilenamehrefAsString(){
        return URelaxer.getString(this.getOutputfilenamehref());
    }

    public String getUrlImageActiveAsString(){
        return URelaxer.getString(this.getUrlImageActive());
    }

    public String getUrlImageEnlargeAsString(){
        return URelaxer.getString(this.getUrlImageEnlarge());
    }

    public String getUrlTargetAsString(){
        return URelaxer.getString(this.getUrlTarget());
    }

    public String getPrincipalsAsString(){
        return URelaxer.getString(this.getPrincipals());
    }

    public String getPermclassAsString(){
        return URelaxer.getString(this.getPermclass());
    }

    public String getPermnameAsString(){
        return URelaxer.getString(this.getPermname());
    }

    public String getPermactionsAsString(){
        return URelaxer.getString(this.getPermactions());
    }

    public String getHideIfReadonlyAsString(){
        return URelaxer.getString(this.getHideIfReadonly());
    }

    public String getColspanAsString(){
        return URelaxer.getString(this.getColspan());
    }

    public String getRowspanAsString(){
        return URelaxer.getString(this.getRowspan());
    }

    public String getCalendarButtonTypeAsString(){
        return URelaxer.getString(this.getCalendarButtonType());
    }

    public String getDisplayfieldAsString(){
        return URelaxer.getString(this.getDisplayfield());
    }

    public String getRubyAsString(){
        return URelaxer.getString(this.getRuby());
    }

    public String getRubystyleAsString(){
        return URelaxer.getString(this.getRubystyle());
    }

    public String getPrestringAsString(){
        return URelaxer.getString(this.getPrestring());
    }

    public String getPoststringAsString(){
        return URelaxer.getString(this.getPoststring());
    }

    public String getSearchListWindowWidthAsString(){
        return URelaxer.getString(this.getSearchListWindowWidth());
    }

    public String getSearchListWindowHeightAsString(){
        return URelaxer.getString(this.getSearchListWindowHeight());
    }

    public String getSearchListHierarchicalViewAsString(){
        return URelaxer.getString(this.getSearchListHierarchicalView());
    }

    public String getTooltipAsString(){
        return URelaxer.getString(this.getTooltip());
    }

    public String getPlaceholderAsString(){
        return URelaxer.getString(this.getPlaceholder());
    }

    public String getCursorPositionAsString(){
        return URelaxer.getString(this.getCursorPosition());
    }

    public String getColumnForSearchAsString(){
        return URelaxer.getString(this.getColumnForSearch());
    }

    public String getRtextareaHeightAsString(){
        return URelaxer.getString(this.getRtextareaHeight());
    }

    public String getRtextareaWidthAsString(){
        return URelaxer.getString(this.getRtextareaWidth());
    }

    public String getRtextareaPluginAsString(){
        return URelaxer.getString(this.getRtextareaPlugin());
    }

    public String getRtextareaExtraPluginAsString(){
        return URelaxer.getString(this.getRtextareaExtraPlugin());
    }

    public String getBarGaugeAsString(){
        return URelaxer.getString(this.getBarGauge());
    }

    public String getBarGaugeUnitAsString(){
        return URelaxer.getString(this.getBarGaugeUnit());
    }

    public String getBarGaugeMaxValueAsString(){
        return URelaxer.getString(this.getBarGaugeMaxValue());
    }

    public String getBarGaugeColorAsString(){
        return URelaxer.getString(this.getBarGaugeColor());
    }

    public String getHandwritingWidthAsString(){
        return URelaxer.getString(this.getHandwritingWidth());
    }

    public String getHandwritingHeightAsString(){
        return URelaxer.getString(this.getHandwritingHeight());
    }

    public String getSeparatePhonenumberAsString(){
        return URelaxer.getString(this.getSeparatePhonenumber());
    }

    public String getFuriganaSrcItemAsString(){
        return URelaxer.getString(this.getFuriganaSrcItem());
    }

    public String getFuriganaCharTypeAsString(){
        return URelaxer.getString(this.getFuriganaCharType());
    }

    public String getBarcodeTypeAsString(){
        return URelaxer.getString(this.getBarcodeType());
    }

    public String getStreamStartOnLoadAsString(){
        return URelaxer.getString(this.getStreamStartOnLoad());
    }

    public String getLayoutidAsString(){
        return URelaxer.getString(this.getLayoutid());
    }

    public String getConvertPdfToJpegAsString(){
        return URelaxer.getString(this.getConvertPdfToJpeg());
    }

    public String getEmbeddedPdfAsString(){
        return URelaxer.getString(this.getEmbeddedPdf());
    }

    @Override
    public void makeTextAttribute( java.lang.StringBuffer ___to ) {
    }

    @Override
    public void makeTextAttribute( java.io.Writer ___to ) throws java.io.IOException {
    }

    @Override
    public void makeTextAttribute( java.io.PrintWriter ___to ) {
    }

    // データ設定メソッド

    public void setNameByString(String string){
        // The string-valued ByString setters store the text unchanged, so passing null unsets the
        // attribute.
        this.setName(string);
    }

    public void setLabelByString(String string){
        this.setLabel(string);
    }

    public void setLabelnameByString(String string){
        this.setLabelname(string);
    }

    public void setLabelstyleByString(String string){
        this.setLabelstyle(string);
    }

    public void setLabelnowrapByString(String string){
        // new Boolean(String) is true only for "true" in any letter case, so null, "yes" or "1"
        // all store false. The result is always an explicit value, never unset.
        this.setLabelnowrap(new Boolean(string).booleanValue());
    }

    public void setNowrapByString(String string){
        this.setNowrap(new Boolean(string).booleanValue());
    }

    public void setColumnsizeByString(String string){
        // Integer.parseInt throws NumberFormatException for null, blank or non-decimal text such
        // as "4px". On failure the stored value is left unchanged, because the setter never runs.
        this.setColumnsize(Integer.parseInt(string));
    }

    public void setSizeByString(String string){
        this.setSize(Integer.parseInt(string));
    }

    public void setMaxlengthByString(String string){
        this.setMaxlength(Integer.parseInt(string));
    }

    @Override
    public void setWidthByString(String string){
        this.setWidth(string);
    }

    public void setHeightByString(String string){
        this.setHeight(string);
    }

    public void setLabelwidthByString(String string){
        this.setLabelwidth(string);
    }

    public void setLabelheightByString(String string){
        this.setLabelheight(string);
    }

    public void setLabelalignByString(String string){
        this.setLabelalign(string);
    }

    public void setThalignByString(String string){
        this.setThalign(string);
    }

    public void setThvalignByString(String string){
        this.setThvalign(string);
    }

    public void setAlignByString(String string){
        this.setAlign(string);
    }

    public void setValignByString(String string){
        this.setValign(string);
    }

    public void setTypeByString(String string){
        this.setType(string);
    }

    public void setPseudoCheckboxValueByString(String string){
        this.setPseudoCheckboxValue(string);
    }

    public void setUsePreTagByString(String string){
        this.setUsePreTag(new Boolean(string).booleanValue());
    }

    public void setReadonlyByString(String string){
        this.setReadonly(new Boolean(string).booleanValue());
    }

    public void setReadonlytypeByString(String string){
        // URelaxer.getStringList turns the text into list form, and the result goes to
        // setReadonlytype(String[]). If that result is null, an empty list is left behind.
        this.setReadonlytype(URelaxer.getStringList(string));
    }

    public void setHiddentypeByString(String string){
        this.setHiddentype(URelaxer.getStringList(string));
    }

    public void setActionByString(String string){
        this.setAction(string);
    }

    public void setTabindexByString(String string){
        this.setTabindex(Integer.parseInt(string));
    }

    public void setLabelClassByString(String string){
        this.setLabelClass(string);
    }

    public void setValueClassByString(String string){
        this.setValueClass(string);
    }

    public void setRowsByString(String string){
        this.setRows(Integer.parseInt(string));
    }

    public void setColsByString(String string){
        this.setCols(Integer.parseInt(string));
    }

    public void setWrapByString(String string){
        this.setWrap(string);
    }

    public void setShowNumOfRemainingCharByString(String string){
        this.setShowNumOfRemainingChar(new Boolean(string).booleanValue());
    }

    public void setPreformatByString(String string){
        this.setPreformat(new Boolean(string).booleanValue());
    }

    public void setTipsByString(String string){
        this.setTips(string);
    }

    public void setTipslabelByString(String string){
        this.setTipslabel(string);
    }

    public void setNumberformatByString(String string){
        this.setNumberformat(string);
    }

    public void setPrefixdirByString(String string){
        this.setPrefixdir(string);
    }

    public void setAltcontentByString(String string){
        this.setAltcontent(string);
    }

    public void setAlttypeByString(String string){
        this.setAlttype(string);
    }

    public void setDisplaylabelByString(String string){
        this.setDisplaylabel(new Boolean(string).booleanValue());
    }

    public void setAddbuttonlabelByString(String string){
        this.setAddbuttonlabel(string);
    }

    public void setRemovebuttonlabelByString(String string){
        this.setRemovebuttonlabel(string);
    }

    public void setInsertbuttonlabelByString(String string){
        this.setInsertbuttonlabel(string);
    }

    public void setAddbuttonshowconditionByString(String string){
        this.setAddbuttonshowcondition(string);
    }

    public void setRemovebuttonshowconditionByString(String string){
        this.setRemovebuttonshowcondition(string);
    }

    public void setInsertbuttonshowconditionByString(String string){
        this.setInsertbuttonshowcondition(string);
    }

    public void setMovebuttonshowconditionByString(String string){
        this.setMovebuttonshowcondition(string);
    }

    public void setClearbuttonlabelByString(String string){
        this.setClearbuttonlabel(string);
    }

    public void setActionbuttonvisibleByString(String string){
        this.setActionbuttonvisible(new Boolean(string).booleanValue());
    }

    public void setActionbuttonlabelByString(String string){
        this.setActionbuttonlabel(string);
    }

    public void setAutocompleteByString(String string){
        this.setAutocomplete(new Boolean(string).booleanValue());
    }

    public void setOnChangeByString(String string){
        this.setOnChange(string);
    }

    public void setClearByString(String string){
        this.setClear(new Boolean(string).booleanValue());
    }

    public void setCleartipsByString(String string){
        this.setCleartips(string);
    }

    public void setAddbuttonByString(String string){
        this.setAddbutton(string);
    }

    public void setEnterKeyActionByString(String string){
        this.setEnterKeyAction(string);
    }

    public void setImeByString(String string){
        this.setIme(string);
    }

    public void setRelationtypeByString(String string){
        this.setRelationtype(string);
    }

    @Override
    public void setUseButtonTagByString(String string){
        this.setUseButtonTag(new Boolean(string).booleanValue());
    }

    public void setDisplayRoleidByString(String string){
        this.setDisplayRoleid(new Boolean(string).booleanValue());
    }

    public void setSortbuttonByString(String arg) {
        setSortbutton(arg);
    }
    public void setJsptagnameShowByString(String arg) {
        setJsptagnameShow(arg);
    }
    public void setJsptagnameInputByString(String arg) {
        setJsptagnameInput(arg);
    }
    public void setImagewidthByString(String arg) {
        setImagewidth(arg);
    }
    public void setImageheightByString(String arg) {
        setImageheight(arg);
    }
    public void setImagesizeunitByString(String arg) {
        setImagesizeunit(arg);
    }
    public void setDateformatByString(String arg) {
        setDateformat(arg);
    }
    public void setTimeSelectInputByString(String arg) {
        setTimeSelectInput(arg);
    }
    public void setSubformatByString(String arg) {
        setSubformat(arg);
    }
    public void setMultipleSeparatorByString(String arg) {
        setMultipleSeparator(arg);
    }
    public void setCheckAcceptFileExtByString(String arg) {
        setCheckAcceptFileExt(arg);
    }
    public void setPaddingByString(String arg) {
        setPadding(arg);
    }
    public void setSelectinputRangetypeByString(String arg) {
        setSelectinputRangetype(arg);
    }
    public void setSelectinputOnerangeEndNameByString(String arg) {
        setSelectinputOnerangeEndName(arg);
    }
    public void setNendoBeginMonthByString(String arg) {
        // new BigInteger(arg) accepts an optional sign followed by decimal digits. Other text
        // throws NumberFormatException, null throws as well, and in both cases the field is
        // unchanged.
        setNendoBeginMonth(new BigInteger(arg));
    }
    public void setUseCheckYNimageByString(String arg) {
        setUseCheckYNimage(new Boolean(arg).booleanValue());
    }
    public void setStyleByString(String arg) {
        setStyle(arg);
    }
    public void setStylePlaceByString(String arg) {
        setStylePlace(arg);
    }
    public void setFocusFirstElementByString(String arg) {
        setFocusFirstElement(new Boolean(arg).booleanValue());
    }
    public void setOutputfilenameByString(String arg) {
        setOutputfilename(new Boolean(arg).booleanValue());
    }
    public void setOutputfilenamehrefByString(String arg) {
        setOutputfilenamehref(new Boolean(arg).booleanValue());
    }
    public void setUrlImageActiveByString(String arg) {
        setUrlImageActive(new Boolean(arg).booleanValue());
    }
    public void setUrlImageEnlargeByString(String arg) {
        setUrlImageEnlarge(new Boolean(arg).booleanValue());
    }
    public void setUrlTargetByString(String arg) {
        setUrlTarget(arg);
    }
    public void setPrincipalsByString(String arg) {
        setPrincipals(arg);
    }
    public void setPermclassByString(String arg) {
        setPermclass(arg);
    }
    public void setPermnameByString(String arg) {
        setPermname(arg);
    }
    public void setPermactionsByString(String arg) {
        setPermactions(arg);
    }
    public void setHideIfReadonlyByString(String arg) {
        setHideIfReadonly(new Boolean(arg).booleanValue());
    }
    public void setColspanByString(String arg) {
        setColspan(Integer.parseInt(arg));
    }
    public void setRowspanByString(String arg) {
        setRowspan(Integer.parseInt(arg));
    }
    public void setCalendarButtonTypeByString(String arg) {
        setCalendarButtonType(arg);
    }
    public void setDisplayfieldByString(String arg) {
        setDisplayfield(arg);
    }
    public void setRubyByString(String arg) {
        setRuby(arg);
    }
    public void setRubystyleByString(String arg) {
        setRubystyle(arg);
    }
    public void setPrestringByString(String arg) {
        setPrestring(arg);
    }
    public void setPoststringByString(String arg) {
        setPoststring(arg);
    }
    public void setSearchListWindowWidthByString(String arg) {
        setSearchListWindowWidth(Integer.parseInt(arg));
    }
    public void setSearchListWindowHeightByString(String arg) {
        setSearchListWindowHeight(Integer.parseInt(arg));
    }
    public void setSearchListHierarchicalViewByString(String arg) {
        setSearchListHierarchicalView(new Boolean(arg).booleanValue());
    }
    public void setTooltipByString(String arg) {
        setTooltip(arg);
    }
    public void setPlaceholderByString(String arg) {
        setPlaceholder(arg);
    }
    public void setCursorPositionByString(String arg) {
        setCursorPosition(arg);
    }
    public void setColumnForSearchByString(String arg) {
        setColumnForSearch(Integer.parseInt(arg));
    }
    public void setRtextareaHeightByString(String arg) {
        setRtextareaHeight(arg);
    }
    public void setRtextareaWidthByString(String arg) {
        setRtextareaWidth(arg);
    }
    public void setRtextareaPluginByString(String arg) {
        setRtextareaPlugin(arg);
    }
    public void setRtextareaExtraPluginByString(String arg) {
        setRtextareaExtraPlugin(arg);
    }
    public void setBarGaugeByString(String arg) {
        setBarGauge(new Boolean(arg).booleanValue());
    }
    public void setBarGaugeUnitByString(String arg) {
        setBarGaugeUnit(arg);
    }
    public void setBarGaugeMaxValueByString(String arg) {
        setBarGaugeMaxValue(arg);
    }
    public void setBarGaugeColorByString(String arg) {
        setBarGaugeColor(arg);
    }
    public void setHandwritingWidthByString(String arg) {
        setHandwritingWidth(arg);
    }
    public void setHandwritingHeightByString(String arg) {
        setHandwritingHeight(arg);
    }
    public void setSeparatePhonenumberByString(String arg) {
        setSeparatePhonenumber(new Boolean(arg).booleanValue());
    }
    public void setFuriganaSrcItemByString(String arg) {
        setFuriganaSrcItem(arg);
    }
    public void setFuriganaCharTypeByString(String arg) {
        setFuriganaCharType(arg);
    }
    public void setBarcodeTypeByString(String arg) {
        setBarcodeType(arg);
    }
    public void setStreamStartOnLoadByString(String arg) {
        setStreamStartOnLoad(new Boolean(arg).booleanValue());
    }
    public void setLayoutidByString(String arg) {
        setLayoutid(arg);
    }
    public void setConvertPdfToJpegByString(String arg) {
        setConvertPdfToJpeg(new Boolean(arg).booleanValue());
    }
    public void setEmbeddedPdfByString(String arg) {
        setEmbeddedPdf(new Boolean(arg).booleanValue());
    }

    public String toString() {
        try {
            // Falls back to Object's class@hash text if building the markup throws, for example
            // when content_ holds a null entry, so toString does not throw for such items.
            return makeTextDocument();
        }
        catch(Exception ex) {
            return super.toString();
        }
    }

    /* IRNode */
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    /* IRNode */
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /* IRNode */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        // Copies content_ into a new array on each call, so callers can iterate while the list
        // changes. Entries are assumed to be IRNode, and toArray throws ArrayStoreException for
        // any entry that is not.
        classNodes.addAll(content_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }

    /* IRNode */
    public final RContext rGetRContext() {
        return rContext_;
    }

    /* IRNode */
    public final void rSetRContext(RContext rContext) {
        // Stores the context and pushes it to every current child, which does the same for its own
        // children, so one call reaches the whole subtree. Children added later get it from
        // addContent.
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /* IRNode */
    public RContext rGetRContextResolved() {
        // Walks up parent links until a node holds a context: a child with none, under a parent
        // holding context C, returns C. A root without a context gives null.
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }

    public static boolean isMatch(Element element) {
        // Checks structure without building objects. The element must be a displayitem, and its
        // children are then scanned by the six known types; the result is true only if target
        // reports isEmptyElement after the scan. An element with no children passes, because the
        // scan stops at once.
        if (! URelaxer.isTargetElement(element, "displayitem")) {
            return false;
        }
        // target walks the children, and each successful isMatchHungry call takes the matched
        // child off it, as this class's own isMatchHungry does with popElement.
        RStack target = new RStack(element);
        boolean $match$ = false;
        while (true) {
            // A run of one type is taken in full before the scan restarts from Displaytext.
            // Interleaved children are therefore accepted too: displaytext, fbutton, displaytext
            // is consumed as displaytext, then fbutton, then displaytext again.
            if (Displaytext.isMatchHungry(target)) {
                $match$ = true;
                while (Displaytext.isMatchHungry(target));
                continue;
            }
            if (Displaychart.isMatchHungry(target)) {
                $match$ = true;
                while (Displaychart.isMatchHungry(target));
                continue;
            }
            if (Imagebutton.isMatchHungry(target)) {
                // There is no inner loop here, but continue restarts the scan, so consecutive
                // imagebuttons are still taken, one per pass.
                $match$ = true;
                continue;
            }
            if (Displayimage.isMatchHungry(target)) {
                $match$ = true;
                while (Displayimage.isMatchHungry(target));
                continue;
            }
            if (Fbutton.isMatchHungry(target)) {
                $match$ = true;
                while (Fbutton.isMatchHungry(target));
                continue;
            }
            // Searchparamlist is tried only after the other five have failed, and its failure ends
            // the scan.
            if (! Searchparamlist.isMatchHungry(target)) {
                break;
            }
            $match$ = true;
        }
        // A child left over means one the six types did not consume, so the element is not
        // accepted.
        if (! target.isEmptyElement()) {
            return false;
        }
        return true;
    }
    public static boolean isMatch(RStack stack) {
        // Peeks without removing, so the stack is unchanged whatever the result; a stack with no
        // element left gives false.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }
    public static boolean isMatchHungry(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        // Pops only on a match, which is what lets scans like the one in isMatch move forward.
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        return false;
    }

}
