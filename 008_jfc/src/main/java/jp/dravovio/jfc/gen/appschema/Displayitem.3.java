package jp.dravovio.jfc.gen.appschema;

/**
 * One node of the "displayitem" XML element. The choice interfaces let the same object sit in the
 * child lists of several parent element types, and makeElement writes it back out as DOM. Every
 * attribute field is a boxed type or a List, so null can mean "attribute not present" separately
 * from false, zero or empty.
 */
public class Displayitem
    implements java.io.Serializable, Cloneable, IRNode, IDisplaymodelChoice, IDisplayitemgroupChoice, IBlockChoice, IDisplayconditionChoice {

    /**
     * Rule for all attribute fields below: null means the attribute is left off the output
     * element. Any non-null value is written, including "" for strings, false for booleans and 0
     * for integers.
     */
    private java.lang.String           name_;
    private java.lang.String           label_;
    private java.lang.String           labelname_;
    private java.lang.String           labelstyle_;
    private java.lang.Boolean          labelnowrap_;
    private java.lang.Boolean          nowrap_;
    private java.lang.Integer          columnsize_;
    private java.lang.Integer          size_;
    private java.lang.Integer          maxlength_;
    private java.lang.String           width_;
    private java.lang.String           height_;
    private java.lang.String           labelwidth_;
    private java.lang.String           labelheight_;
    private java.lang.String           labelalign_;
    private java.lang.String           thalign_;
    private java.lang.String           thvalign_;
    private java.lang.String           align_;
    private java.lang.String           valign_;
    private java.lang.String           type_;
    private java.lang.String           pseudoCheckboxValue_;
    private java.lang.Boolean          usePreTag_;
    private java.lang.Boolean          readonly_;
    /**
     * A list-valued attribute. Null leaves "readonlytype" off the element. A non-null list is
     * always handed to the list writer, even when it is empty, so an empty list does not mean the
     * same as null here.
     */
    private java.util.List          readonlytype_ = null;

    /**
     * Same rule as readonlytype_: null omits "hiddentype", and a non-null list is written even
     * when empty.
     */
    private java.util.List          hiddentype_ = null;

    private java.lang.String           action_;
    private java.lang.Integer          tabindex_;
    private java.lang.String           labelClass_;
    private java.lang.String           valueClass_;
    private java.lang.Integer          rows_;
    private java.lang.Integer          cols_;
    private java.lang.String           wrap_;
    private java.lang.Boolean          showNumOfRemainingChar_;
    private java.lang.Boolean          preformat_;
    private java.lang.String           tips_;
    private java.lang.String           tipslabel_;
    private java.lang.String           numberformat_;
    private java.lang.String           prefixdir_;
    private java.lang.String           altcontent_;
    private java.lang.String           alttype_;
    private java.lang.Boolean          displaylabel_;
    private java.lang.String           addbuttonlabel_;
    private java.lang.String           removebuttonlabel_;
    private java.lang.String           insertbuttonlabel_;
    private java.lang.String           addbuttonshowcondition_;
    private java.lang.String           removebuttonshowcondition_;
    private java.lang.String           insertbuttonshowcondition_;
    private java.lang.String           movebuttonshowcondition_;
    private java.lang.String           clearbuttonlabel_;
    private java.lang.Boolean          actionbuttonvisible_;
    private java.lang.String           actionbuttonlabel_;
    private java.lang.Boolean          autocomplete_;
    private java.lang.String           onChange_;
    private java.lang.Boolean          clear_;
    private java.lang.String           cleartips_;
    private java.lang.String           addbutton_;
    private java.lang.String           enterKeyAction_;
    private java.lang.String           ime_;
    private java.lang.String           relationtype_;
    private java.lang.Boolean          useButtonTag_;
    private java.lang.Boolean          displayRoleid_;
    private java.lang.String           sortbutton_;
    private java.lang.String           jsptagnameShow_;
    private java.lang.String           jsptagnameInput_;
    private java.lang.String           imagewidth_;
    private java.lang.String           imageheight_;
    private java.lang.String           imagesizeunit_;
    private java.lang.String           dateformat_;
    private java.lang.String           timeSelectInput_;
    private java.lang.String           subformat_;
    private java.lang.String           multipleSeparator_;
    private java.lang.String           checkAcceptFileExt_;
    private java.lang.String           padding_;
    private java.lang.String           selectinputRangetype_;
    private java.lang.String           selectinputOnerangeEndName_;
    /**
     * Kept as BigInteger, not Integer, and written through the BigInteger writer, so its size is
     * not limited to int range.
     */
    private java.math.BigInteger       nendoBeginMonth_;
    private java.lang.Boolean          useCheckYNimage_;
    private java.lang.String           style_;
    private java.lang.String           stylePlace_;
    private java.lang.Boolean          focusFirstElement_;
    private java.lang.Boolean          outputfilename_;
    private java.lang.Boolean          outputfilenamehref_;
    private java.lang.Boolean          urlImageActive_;
    private java.lang.Boolean          urlImageEnlarge_;
    private java.lang.String           urlTarget_;
    private java.lang.String           principals_;
    private java.lang.String           permclass_;
    private java.lang.String           permname_;
    private java.lang.String           permactions_;
    private java.lang.Boolean          hideIfReadonly_;
    private java.lang.Integer          colspan_;
    private java.lang.Integer          rowspan_;
    private java.lang.String           calendarButtonType_;
    private java.lang.String           displayfield_;
    private java.lang.String           ruby_;
    private java.lang.String           rubystyle_;
    private java.lang.String           prestring_;
    private java.lang.String           poststring_;
    private java.lang.Integer          searchListWindowWidth_;
    private java.lang.Integer          searchListWindowHeight_;
    private java.lang.Boolean          searchListHierarchicalView_;
    private java.lang.String           tooltip_;
    private java.lang.String           placeholder_;
    private java.lang.String           cursorPosition_;
    private java.lang.Integer          columnForSearch_;
    private java.lang.String           rtextareaHeight_;
    private java.lang.String           rtextareaWidth_;
    private java.lang.String           rtextareaPlugin_;
    private java.lang.String           rtextareaExtraPlugin_;
    private java.lang.Boolean          barGauge_;
    private java.lang.String           barGaugeUnit_;
    private java.lang.String           barGaugeMaxValue_;
    private java.lang.String           barGaugeColor_;
    private java.lang.String           handwritingWidth_;
    private java.lang.String           handwritingHeight_;
    private java.lang.Boolean          separatePhonenumber_;
    private java.lang.String           furiganaSrcItem_;
    private java.lang.String           furiganaCharType_;
    private java.lang.String           barcodeType_;
    private java.lang.Boolean          streamStartOnLoad_;
    private java.lang.String           layoutid_;
    private java.lang.Boolean          convertPdfToJpeg_;
    private java.lang.Boolean          embeddedPdf_;

    /**
     * Child content, written in list order as child elements of "displayitem". It starts as an
     * empty list, not null, so an item with no children needs no null check. It must stay
     * non-null, or the loop in makeElement throws NullPointerException. Every entry must be an
     * IDisplayitemChoice, or the cast in makeElement throws ClassCastException. The raw List type
     * does not enforce this.
     */
    private java.util.List          content_ = new java.util.ArrayList();



      //-----------/
     //- Methods -/
    //-----------/

    @Override
    public void makeElement( org.w3c.dom.Node parent )
    {
        // Builds this item as a new element, adds its attributes and children, and only then
        // attaches it to parent. The element must be created by the document that owns parent. A
        // node from another document cannot be appended without importing it first.
        org.w3c.dom.Document doc = null;

        // A Document node has no owner document; getOwnerDocument returns null for it. So a
        // Document passed as parent is used directly, and any other node gives the document it
        // belongs to. A parent that is neither a Document nor attached to one would leave doc
        // null, and createElement would then throw NullPointerException.
        if ( parent instanceof org.w3c.dom.Document )
            doc = (org.w3c.dom.Document)parent;
        else
            doc = parent.getOwnerDocument();

        // The element name is fixed. Attributes and children go onto this detached element before
        // it is appended.
        org.w3c.dom.Element element = doc.createElement( "displayitem" );
        // Each attribute is written only when its field is non-null. The order of these calls sets
        // no meaning, because XML attribute order is not significant. Any new attribute field
        // needs its own null-guarded call here, or it is never written.
        if ( name_ != null )
            URelaxer.setAttributePropertyByString( element, "name", name_ );

        if ( label_ != null )
            URelaxer.setAttributePropertyByString( element, "label", label_ );

        if ( labelname_ != null )
            URelaxer.setAttributePropertyByString( element, "labelname", labelname_ );

        if ( labelstyle_ != null )
            URelaxer.setAttributePropertyByString( element, "labelstyle", labelstyle_ );

        // Boolean attributes go through the boolean writer. Boolean.FALSE is written as an
        // explicit attribute, while null omits it. A reader can therefore tell "set to false"
        // apart from "not set".
        if ( labelnowrap_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "labelnowrap", labelnowrap_ );

        if ( nowrap_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "nowrap", nowrap_ );

        // Integer attributes go through the int writer. A value of 0 or a negative value is still
        // written, because only null is skipped. For example, columnsize_ = 0 produces a
        // columnsize attribute, while columnsize_ = null produces none.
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

        if ( readonly_ != null )
            URelaxer.setAttributePropertyByBoolean( element, "readonly", readonly_ );

        // Both list attributes use the string-list writer, so their entries are written as strings
        // whatever objects the raw List holds.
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

        // The only BigInteger attribute. It uses its own writer, not the int one, to match the
        // field type.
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


        // Children are emitted in index order, so content_ order becomes document order in the
        // output. An empty list adds no children, and the element is still appended with its
        // attributes alone.
        for ( int i = 0; i < content_.size(); i++ ) {
            // Each child writes itself under this element, not under parent, which nests it inside
            // "displayitem". If a child throws here, the element has not been appended yet, so
            // parent is left unchanged.
            IDisplayitemChoice v = (IDisplayitemChoice)content_.get(i);
            v.makeElement( element );
        }
        // Appending comes last, so parent only ever receives a complete element. If parent is a
        // Document that already has a root element, standard DOM rejects this second root with a
        // DOMException.
        parent.appendChild( element );
    }

}
