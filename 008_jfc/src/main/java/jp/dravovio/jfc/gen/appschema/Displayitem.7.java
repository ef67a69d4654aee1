package jp.dravovio.jfc.gen.appschema;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one displayitem element and writes it back out as XML text. Every field is an optional
 * attribute, and a null field means the attribute is left out of the output. The class implements
 * several choice interfaces so the same node can sit inside a displaymodel, a displayitemgroup, a
 * block or a displaycondition. The suppressed serial warning means no serialVersionUID is
 * declared, so the serialized form is tied to the current field layout.
 */
@SuppressWarnings({"serial", "unused"})
public class Displayitem
    implements Serializable, Cloneable, IRNode, IDisplaymodelChoice, IDisplayitemgroupChoice, IBlockChoice, IDisplayconditionChoice
{
    // Each attribute field stays null until it is set, and makeTextElement tests every field for
    // null before writing it. Any new field therefore needs its own null check and its own append
    // block there, or it is silently missing from the output.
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
    // These two list-valued attributes start as null, not as an empty list, so they are written
    // only after a list has been assigned. An assigned but empty list is not null, so it still
    // produces the attribute.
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
    // This is the only BigInteger attribute, so its value is not limited to the Integer range the
    // other numeric attributes use.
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
    // Child content starts as an empty list, never null, so the two loops in makeTextElement run
    // zero times on a fresh node rather than failing. Every element placed here must implement
    // IDisplayitemChoice, because makeTextElement casts to that interface.
    private List content_ = new ArrayList();

    // Appends this element to the caller's buffer, which is neither cleared nor returned. The
    // output is the opening tag, the non-null attributes in declaration order, the attributes
    // contributed by child content, ">", the child elements, and then the closing tag. Attributes
    // are always written in this fixed order, so identical objects give identical text and output
    // can be compared as strings.
    @Override
    public void makeTextElement(StringBuffer buffer)
    {
        // The tag is left open here because every attribute, including those from child content,
        // must be written before the ">" at the end of the attribute section.
        buffer.append("<displayitem");

        // Every value is wrapped in double quotes. String values go through escapeAttrQuot so that
        // a quote inside the value cannot end the attribute early. Attribute names are written
        // exactly as spelled here, including mixed case such as labelClass and onChange, and must
        // match the names the reader expects.
        if (name_ != null)
        {
            buffer.append(" name=\"");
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

        // Boolean values are written without escapeAttrQuot because their text form cannot contain
        // a double quote. The same holds for the Integer and BigInteger attributes below.
        if (labelnowrap_ != null)
        {
            buffer.append(" labelnowrap=\"");
            buffer.append(URelaxer.getString(getLabelnowrap()));
            buffer.append("\"");
        }

        if (nowrap_ != null)
        {
            buffer.append(" nowrap=\"");
            buffer.append(URelaxer.getString(getNowrap()));
            buffer.append("\"");
        }

        // A null Integer leaves the attribute out, but a zero is still written, as columnsize="0".
        if (columnsize_ != null)
        {
            buffer.append(" columnsize=\"");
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

        if (readonly_ != null)
        {
            buffer.append(" readonly=\"");
            buffer.append(URelaxer.getString(getReadonly()));
            buffer.append("\"");
        }

        // The list is first turned into one string and then escaped as a whole, so every entry
        // ends up inside a single attribute value.
        if (readonlytype_ != null)
        {
            buffer.append(" readonlytype=\"");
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

        // The value is escaped like any other string, so script text containing double quotes
        // still forms a single well-formed attribute.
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

        // This attribute goes through getString without escaping, like the other numeric
        // attributes.
        if (nendoBeginMonth_ != null)
        {
            buffer.append(" nendoBeginMonth=\"");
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
        // First pass over the content: each child may add attributes to this element's own start
        // tag. This pass must stay before the ">" below, because anything it appends after that
        // point would land in element content instead of in the tag.
        int size = content_.size();
        for (int i = 0; i < size; i++)
        {
            // A content entry that does not implement IDisplayitemChoice throws ClassCastException
            // here, after part of the tag has already been appended to the buffer, so the caller
            // is left with partial output.
            IDisplayitemChoice value = (IDisplayitemChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        // Closes the start tag. With no content this still gives the separate open and close form
        // "<displayitem ...></displayitem>" and never the self-closing "/>" form.
        buffer.append(">");

        // The size is read again before the second pass. Both passes therefore follow the current
        // list, and a child is visited in the same position both times as long as nothing changes
        // the list in between.
        size = content_.size();
        for (int i = 0; i < size; i++)
        {
            // Second pass over the content, in the same order as the first: each child now writes
            // its element text between the start and end tags.
            IDisplayitemChoice value = (IDisplayitemChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        // The closing tag is always written, so a caller can append several items to one buffer
        // one after another and get well-nested output.
        buffer.append("</displayitem>");
    }

}
