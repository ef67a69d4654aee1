package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable node for one displayitem element. It implements several Choice interfaces, so one
 * instance can be placed wherever any of those types is expected.
 */
public class Displayitem implements Serializable, Cloneable, IRNode, IDisplaymodelChoice, IDisplayitemgroupChoice, IBlockChoice, IDisplayconditionChoice {

    /**
     * Every field uses an object type, and null marks an attribute that is not set.
     * makeTextElement leaves out each attribute whose field is null.
     */
    private String name_;
    private String label_;
    private String labelname_;
    private String labelstyle_;
    /**
     * Boolean rather than boolean, so an unset flag stays null and is omitted instead of being
     * written as false.
     */
    private Boolean labelnowrap_;
    private Boolean nowrap_;
    /**
     * Integer rather than int for the same reason: an unset number is omitted instead of being
     * written as 0.
     */
    private Integer columnsize_;
    private Integer size_;
    private Integer maxlength_;
    private String placeholder_;
    private Boolean streamStartOnLoad_;
    private String layoutid_;
    private Boolean convertPdfToJpeg_;
    private Boolean embeddedPdf_;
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
     * These two lists start as null, unlike content_, so no readonlytype or hiddentype attribute
     * is written until one is set.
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
    /**
     * Written through getString alone, without quote escaping, like the other numeric attributes.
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
    /**
     * Child nodes in order. makeTextElement asks each one for attributes first and for its element
     * text second. The list starts empty, never null, so makeTextElement calls size() on it
     * without a check.
     */
    private List content_ = new ArrayList();

    @Override
    public void makeTextElement(Writer buffer) throws IOException {
        // The start tag is left open here. One attribute follows for each non-null field, and the
        // tag is closed only at the ">" write after the child attribute pass.
        buffer.write("<displayitem");
        // The null check reads the field, but the written value comes from the getter. A getter
        // that returns something other than the field changes the output without changing whether
        // the attribute appears.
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
        // Boolean attributes are written without escapeAttrQuot, unlike the String ones.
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
        if (readonly_ != null) {
            buffer.write(" readonly=\"");
            buffer.write(URelaxer.getString(getReadonly()));
            buffer.write("\"");
        }
        // readonlytype holds a list but is written as a single attribute through getString. A
        // non-null empty list still produces the attribute; only null leaves it out. The same
        // holds for hiddentype below.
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
        // Attribute order is fixed by this method, not by the field declarations. placeholder is
        // declared near the top of the class but is written here, after tooltip. Anything that
        // compares the produced text has to expect this order.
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
        // These four attributes are declared early among the fields but are written last, after
        // barcodeType.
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
        // From here on `size_` is this local child count, and it hides the Integer field of the
        // same name. The size attribute was already written above from the field, so any later use
        // of that attribute below this line must go through this.size_ or getSize().
        int size_ = content_.size();
        for (int i = 0; i < size_; i++) {
            // Every entry of content_ must implement IDisplayitemChoice. Any other object fails
            // here with ClassCastException, after the start tag has already been partly written to
            // buffer.
            IDisplayitemChoice value_ = (IDisplayitemChoice)content_.get(i);
            // Every child may add attributes to the start tag, so this loop must stay ahead of the
            // ">" write. If it moved after it, anything a child writes here would land after the
            // start tag has closed, and the output would no longer be well-formed.
            value_.makeTextAttribute(buffer);
        }
        // The start tag is closed only once every attribute is out, both this item's and its
        // children's. The element is never self-closed: with an empty content_ the result is still
        // an opening and a closing tag with nothing between.
        buffer.write(">");
        // The count is read again rather than reused, so the element pass walks the list as it
        // stands after the attribute pass.
        size_ = content_.size();
        for (int i = 0; i < size_; i++) {
            IDisplayitemChoice value_ = (IDisplayitemChoice)content_.get(i);
            value_.makeTextElement(buffer);
        }
        // Example with name_ and size_ set, every other field null and content_ empty:
        // `<displayitem name="..." size="..."></displayitem>`.
        buffer.write("</displayitem>");
    }

}
