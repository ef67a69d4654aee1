package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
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

/**
 * One display item of the schema, with its attributes and its child content. It implements several
 * choice interfaces, so it can sit in the content of any container whose child type is one of
 * them.
 */
public class Displayitem implements Serializable, Cloneable, IRNode, IDisplaymodelChoice
												  , IDisplayitemgroupChoice
												  , IBlockChoice
												  , IDisplayconditionChoice {

    /**
     * The constants below are the attribute string values this class works with. Several groups
     * share strings, such as left, center and right, but they are kept as separate names per
     * attribute.
     */
    public static final String LABELALIGN_ROW                   = "row";
    public static final String LABELALIGN_COLUMN                = "column";

    public static final String THALIGN_CENTER                   = "center";
    public static final String THALIGN_LEFT                     = "left";
    public static final String THALIGN_RIGHT                    = "right";

    public static final String THVALIGN_MIDDLE                  = "middle";
    public static final String THVALIGN_TOP                     = "top";
    public static final String THVALIGN_BOTTOM                  = "bottom";

    public static final String ALIGN_LEFT                       = "left";
    public static final String ALIGN_CENTER                     = "center";
    public static final String ALIGN_RIGHT                      = "right";

    public static final String VALIGN_MIDDLE                    = "middle";
    public static final String VALIGN_TOP                       = "top";
    public static final String VALIGN_BOTTOM                    = "bottom";

    // type の値
    public static final String TYPE_TEXT                        = "text";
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
     * A readonly type is held in the list readonlytype_, so several of these values can apply to
     * one item at once.
     */
    public static final String READONLYTYPE_ALL                 = "all";
    public static final String READONLYTYPE_INSERT              = "insert";
    public static final String READONLYTYPE_COPY                = "copy";
    public static final String READONLYTYPE_UPDATE              = "update";
    
    /**
     * These strings equal the READONLYTYPE values but are held apart in hiddentype_, so readonly
     * and hidden can be set for different modes.
     */
    public static final String HIDDENTYPE_ALL                   = "all";
    public static final String HIDDENTYPE_INSERT                = "insert";
    public static final String HIDDENTYPE_COPY                  = "copy";
    public static final String HIDDENTYPE_UPDATE                = "update";
    
    public static final String WRAP_SOFT                        = "soft";
    public static final String WRAP_HARD                        = "hard";
    public static final String WRAP_OFF                         = "off";
    
    public static final String ALTTYPE_STRING                   = "string";
    public static final String ALTTYPE_IMAGE                    = "image";
    
    public static final String ENTERKEYACTION_IGNORE            = "ignore";
    public static final String ENTERKEYACTION_CHANGETAB         = "changetab";
    public static final String ENTERKEYACTION_DEFAULT           = "default";
    
    public static final String IME_AUTO                         = "auto";
    public static final String IME_ACTIVE                       = "active";
    public static final String IME_INACTIVE                     = "inactive";
    public static final String IME_DISABLED                     = "disabled";
    
    public static final String RELATIONTYPE_USE_MODELITEM_SETTING = "use_modelitem_setting";
    public static final String RELATIONTYPE_COMBO               = "combo";
    public static final String RELATIONTYPE_RADIO               = "radio";
    public static final String RELATIONTYPE_CHECK               = "check";
    public static final String RELATIONTYPE_SEARCH              = "search";

    public static final String SORTBUTTON_BOTH                  = "both";
    public static final String SORTBUTTON_FORWARD               = "forward";
    public static final String SORTBUTTON_DESCEND               = "descend";
    public static final String SORTBUTTON_NONE                  = "none";

    public static final String SELECTINPUTRANGETYPE_NORMAL      = "normal";
    public static final String SELECTINPUTRANGETYPE_BEGIN       = "begin";
    public static final String SELECTINPUTRANGETYPE_END         = "end";
    public static final String SELECTINPUTRANGETYPE_ONERANGE    = "onerange";
    
    public static final String STYLEPLACE_CENTERFIELD           = "centerfield";
    public static final String STYLEPLACE_AROUND                = "around";
    public static final String STYLEPLACE_ALL                   = "all";
    public static final String STYLEPLACE_DIV                   = "div";

    public static final String CALENDARBUTTONTYPE_BUTTON        = "button";
    public static final String CALENDARBUTTONTYPE_ICON          = "icon";
    public static final String CALENDARBUTTONTYPE_FOCUS         = "focus";

    public static final String CURSORPOSITION_LEFT              = "left";
    public static final String CURSORPOSITION_RIGHT             = "right";

    public static final String FURIGANACHARTYPE_KATAKANA        = "katakana";
    public static final String FURIGANACHARTYPE_HIRAGANA        = "hiragana";

    public static final String BARCODETYPE_QR                   = "QR";
    public static final String BARCODETYPE_EAN                  = "ean";
    public static final String BARCODETYPE_CODE39               = "code39";
    public static final String BARCODETYPE_CODE128              = "code128";
    public static final String BARCODETYPE_CODABAR              = "codabar";

    /**
     * Every attribute field starts as null. Boolean and Integer are boxed so that null can mean no
     * value was set, which is different from false or zero.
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
    private Boolean readonly_; 
    /**
     * These two lists start as null, not empty, so readers must treat null as no values.
     */
    private List readonlytype_ = null;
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
     * Children are kept in order. The list is created here and the code shown only clears it,
     * never sets it to null.
     */
    private List content_ = new ArrayList();
    /**
     * setup(Displayitem) does not copy the parent node or the context, so a copy keeps whatever
     * these already hold.
     */
    private IRNode parentRNode_;
    private RContext rContext_;

    /**
     * Leaves every attribute null and the content empty.
     */
    public Displayitem() {

    }

    /**
     * Deep copy of the source's content. The source must not be null, because setup reads it
     * straight away.
     */
    public Displayitem( Displayitem source ) {
        setup( source );
    }

    /**
     * Builds the item from the element that setup takes from the stack with popElement.
     */
    public Displayitem( jp.dravovio.jfc.gen.appschema.RStack stack ) {
        setup( stack );
    }

    // Documentのルート要素で始まることを保証したセットアップメソッド
    public Displayitem( Document doc ) {
        setup( doc.getDocumentElement() );
    }

    public Displayitem( Element element ) {
        setup( element );
    }

    /**
     * The file, URI, URL, stream, source and reader constructors only hand off to the matching
     * setup. Parse or I/O errors go to the caller, and the object is then not returned.
     */
    public Displayitem( File file ) throws IOException, SAXException, ParserConfigurationException 
    {
        setup( file );
    }

    public Displayitem( String uri ) throws IOException, SAXException, ParserConfigurationException 
    {
        setup( uri );
    }

    public Displayitem( URL url ) throws IOException, SAXException, ParserConfigurationException 
    {
        setup( url );
    }

    public Displayitem( InputStream in ) throws IOException, SAXException, ParserConfigurationException 
    {
        setup( in );
    }

    public Displayitem( InputSource is ) throws IOException, SAXException, ParserConfigurationException 
    {
        setup( is );
    }

    public Displayitem( Reader reader ) throws IOException, SAXException, ParserConfigurationException 
    {
        setup( reader );
    }

    /**
     * Replaces this item's state with the source's. Attributes are passed through the setters one
     * by one. Children are cloned, so the two items do not share child nodes.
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
        setReadonly( source.getReadonly() );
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

        // Clear first, so a second setup replaces the existing children instead of adding to them.
        content_.clear();
        int size = source.content_.size();
        for( int i=0; i < size; i++ ) {
            // The clone is cast back to IDisplayitemChoice because addContent takes that type. A
            // child of any other type would fail here with a ClassCastException.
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

		// Reading the element is left entirely to init, and the document overload ends up here
		// too.
		init( element );
	}

    @Override
    public void setup( jp.dravovio.jfc.gen.appschema.RStack stack )
    {
        // popElement is called once for each setup, so every item built from the stack takes
        // exactly one element from it.
        init( stack.popElement() );
    }

}
