package jp.dravovio.jfc.gen.appschema;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * One display item node, holding one field per schema attribute plus an ordered list of child
 * elements. It implements the choice interfaces of displaymodel, displayitemgroup, block and
 * displaycondition, so the same class can stand as a child in each of those places.
 */
public class Displayitem implements Serializable, Cloneable, IRNode, IDisplaymodelChoice, IDisplayitemgroupChoice, IBlockChoice, IDisplayconditionChoice
{
    // name プロパティ

    private String name_;

    // label プロパティ

    private String label_;

    // labelname プロパティ

    private String labelname_;

    // labelstyle プロパティ

    private String labelstyle_;

    // labelnowrap プロパティ

    private Boolean labelnowrap_;

    // nowrap プロパティ

    private Boolean nowrap_;

    // columnsize プロパティ

    private Integer columnsize_;

    // size プロパティ

    private Integer size_;

    // maxlength プロパティ

    private Integer maxlength_;

    // width プロパティ

    private String width_;

    // height プロパティ

    private String height_;

    // labelwidth プロパティ

    private String labelwidth_;

    // labelheight プロパティ

    private String labelheight_;

    // labelalign プロパティ

    private String labelalign_;

    // thalign プロパティ

    private String thalign_;

    // thvalign プロパティ

    private String thvalign_;

    // align プロパティ

    private String align_;

    // valign プロパティ

    private String valign_;

    // type プロパティ

    private String type_;

    // pseudoCheckboxValue プロパティ

    private String pseudoCheckboxValue_;

    // usePreTag プロパティ

    private Boolean usePreTag_;

    // readonly プロパティ

    private Boolean readonly_;

    // readonlytype プロパティ

    private List readonlytype_;

    // hiddentype プロパティ

    private List hiddentype_;

    // action プロパティ

    private String action_;

    // tabindex プロパティ

    private Integer tabindex_;

    // labelClass プロパティ

    private String labelClass_;

    // valueClass プロパティ

    private String valueClass_;

    // rows プロパティ

    private Integer rows_;

    // cols プロパティ

    private Integer cols_;

    // wrap プロパティ

    private String wrap_;

    // showNumOfRemainingChar プロパティ

    private Boolean showNumOfRemainingChar_;

    // preformat プロパティ

    private Boolean preformat_;

    // tips プロパティ

    private String tips_;

    // tipslabel プロパティ

    private String tipslabel_;

    // numberformat プロパティ

    private String numberformat_;

    // prefixdir プロパティ

    private String prefixdir_;

    // altcontent プロパティ

    private String altcontent_;

    // alttype プロパティ

    private String alttype_;

    // displaylabel プロパティ

    private Boolean displaylabel_;

    // addbuttonlabel プロパティ

    private String addbuttonlabel_;

    // removebuttonlabel プロパティ

    private String removebuttonlabel_;

    // insertbuttonlabel プロパティ

    private String insertbuttonlabel_;

    // addbuttonshowcondition プロパティ

    private String addbuttonshowcondition_;

    // removebuttonshowcondition プロパティ

    private String removebuttonshowcondition_;

    // insertbuttonshowcondition プロパティ

    private String insertbuttonshowcondition_;

    // movebuttonshowcondition プロパティ

    private String movebuttonshowcondition_;

    // clearbuttonlabel プロパティ

    private String clearbuttonlabel_;

    // actionbuttonvisible プロパティ

    private Boolean actionbuttonvisible_;

    // actionbuttonlabel プロパティ

    private String actionbuttonlabel_;

    // autocomplete プロパティ

    private Boolean autocomplete_;

    // onChange プロパティ

    private String onChange_;

    // clear プロパティ

    private Boolean clear_;

    // cleartips プロパティ

    private String cleartips_;

    // addbutton プロパティ

    private String addbutton_;

    // enterKeyAction プロパティ

    private String enterKeyAction_;

    // ime プロパティ

    private String ime_;

    // relationtype プロパティ

    private String relationtype_;

    // useButtonTag プロパティ

    private Boolean useButtonTag_;

    // displayRoleid プロパティ

    private Boolean displayRoleid_;

    // sortbutton プロパティ

    private String sortbutton_;

    // jsptagnameShow プロパティ

    private String jsptagnameShow_;

    // jsptagnameInput プロパティ

    private String jsptagnameInput_;

    // imagewidth プロパティ

    private String imagewidth_;

    // imageheight プロパティ

    private String imageheight_;

    // imagesizeunit プロパティ

    private String imagesizeunit_;

    // dateformat プロパティ

    private String dateformat_;

    // timeSelectInput プロパティ

    private String timeSelectInput_;

    // subformat プロパティ

    private String subformat_;

    // multipleSeparator プロパティ

    private String multipleSeparator_;

    // checkAcceptFileExt プロパティ

    private String checkAcceptFileExt_;

    // padding プロパティ

    private String padding_;

    // selectinputRangetype プロパティ

    private String selectinputRangetype_;

    // selectinputOnerangeEndName プロパティ

    private String selectinputOnerangeEndName_;

    // nendoBeginMonth プロパティ

    private BigInteger nendoBeginMonth_;

    // useCheckYNimage プロパティ

    private Boolean useCheckYNimage_;

    // style プロパティ

    private String style_;

    // stylePlace プロパティ

    private String stylePlace_;

    // focusFirstElement プロパティ

    private Boolean focusFirstElement_;

    // outputfilename プロパティ

    private Boolean outputfilename_;

    // outputfilenamehref プロパティ

    private Boolean outputfilenamehref_;

    // urlImageActive プロパティ

    private Boolean urlImageActive_;

    // urlImageEnlarge プロパティ

    private Boolean urlImageEnlarge_;

    // urlTarget プロパティ

    private String urlTarget_;

    // principals プロパティ

    private String principals_;

    // permclass プロパティ

    private String permclass_;

    // permname プロパティ

    private String permname_;

    // permactions プロパティ

    private String permactions_;

    // hideIfReadonly プロパティ

    private Boolean hideIfReadonly_;

    // colspan プロパティ

    private Integer colspan_;

    // rowspan プロパティ

    private Integer rowspan_;

    // calendarButtonType プロパティ

    private String calendarButtonType_;

    // displayfield プロパティ

    private String displayfield_;

    // ruby プロパティ

    private String ruby_;

    // rubystyle プロパティ

    private String rubystyle_;

    // prestring プロパティ

    private String prestring_;

    // poststring プロパティ

    private String poststring_;

    // searchListWindowWidth プロパティ

    private Integer searchListWindowWidth_;

    // searchListWindowHeight プロパティ

    private Integer searchListWindowHeight_;

    // searchListHierarchicalView プロパティ

    private Boolean searchListHierarchicalView_;

    // tooltip プロパティ

    private String tooltip_;

    // placeholder プロパティ

    private String placeholder_;

    // cursorPosition プロパティ

    private String cursorPosition_;

    // columnForSearch プロパティ

    private Integer columnForSearch_;

    // rtextareaHeight プロパティ

    private String rtextareaHeight_;

    // rtextareaWidth プロパティ

    private String rtextareaWidth_;

    // rtextareaPlugin プロパティ

    private String rtextareaPlugin_;

    // rtextareaExtraPlugin プロパティ

    private String rtextareaExtraPlugin_;

    // barGauge プロパティ

    private Boolean barGauge_;

    // barGaugeUnit プロパティ

    private String barGaugeUnit_;

    // barGaugeMaxValue プロパティ

    private String barGaugeMaxValue_;

    // barGaugeColor プロパティ

    private String barGaugeColor_;

    // handwritingWidth プロパティ

    private String handwritingWidth_;

    // handwritingHeight プロパティ

    private String handwritingHeight_;

    // separatePhonenumber プロパティ

    private Boolean separatePhonenumber_;

    // furiganaSrcItem プロパティ

    private String furiganaSrcItem_;

    // furiganaCharType プロパティ

    private String furiganaCharType_;

    // barcodeType プロパティ

    private String barcodeType_;

    // streamStartOnLoad プロパティ

    private Boolean streamStartOnLoad_;

    // layoutid プロパティ

    private String layoutid_;

    // convertPdfToJpeg プロパティ

    private Boolean convertPdfToJpeg_;

    // embeddedPdf プロパティ

    private Boolean embeddedPdf_;

    // content 子要素

    private List content_ = new ArrayList<>();

    /***************************************************
     * 属性値を初期化する
     *
     * @param element DOM
     **************************************************/
    private void init(Element element)
    {
        // Reads every attribute of the element into the matching field, then rebuilds content from
        // the child elements. Every field is overwritten on each call, so values set before init
        // do not survive it. The factory is fetched once and used for all children, so the
        // concrete child types come from whatever getFactory returns rather than from direct
        // constructors.
        IAppschemaFactory factory = AppschemaFactory.getFactory();

        // Attributes are read straight from element, while child elements are read only through
        // rstack. Changing how the stack is built affects the content loop but not the attribute
        // fields.
        RStack rstack = new RStack(element);

        // Each attribute name string must match the schema attribute exactly, including case, as
        // in "onChange" or "enterKeyAction". A misspelt name reads a different attribute and
        // leaves the field set to whatever the helper returns for that name.
        this.name_ = URelaxer.getAttributePropertyAsString(element, "name");
        this.label_ = URelaxer.getAttributePropertyAsString(element, "label");
        this.labelname_ = URelaxer.getAttributePropertyAsString(element, "labelname");
        this.labelstyle_ = URelaxer.getAttributePropertyAsString(element, "labelstyle");
        // Flags and counts are kept as Boolean and Integer wrappers rather than primitives, so a
        // field can hold null as a state separate from false or 0. Code reading these fields has
        // to allow for null before unboxing.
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
        this.readonly_ = URelaxer.getAttributePropertyAsBooleanObject(element, "readonly");
        // readonlytype and hiddentype are each read as a list of strings from a single attribute,
        // not as a single string. They are the only list-valued attributes here.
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
        // nendoBeginMonth is read as a BigInteger, unlike the other numeric attributes, which are
        // read as Integer. Any accessor or copy of this field has to keep the BigInteger type.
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
        // principals, permclass, permname and permactions are stored as plain strings exactly as
        // read. Nothing in this class interprets or checks them.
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

        // The field initialiser already starts content as an empty list, so this clear only
        // matters when init runs on an instance that already holds children. Without it, a second
        // init would append the new children after the old ones.
        this.content_.clear();
        // Children are matched in a fixed order: text, chart, image button, image, button, then
        // search parameter list. The first isMatch that succeeds decides the type, so if a child
        // could satisfy two of these tests, the earlier one wins. Reordering the tests can change
        // which class is built.
        for(;;) {
            if (Displaytext.isMatch(rstack)) {
                // Each create call has to advance rstack past the child it matched. If it did not,
                // the same isMatch would succeed on the next pass and this loop would never end.
                // That holds for every branch below as well.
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
            // Reached when no candidate matches, either because the children are used up or
            // because the next child is none of the six kinds. Parsing stops at that child, and
            // any children after it are not added to content. Content therefore keeps document
            // order only up to the first unmatched child.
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
        // The copy is made by the factory's createDisplayitem(this), not by super.clone().
        // Object.clone is never reached, so CloneNotSupportedException cannot arise here. The
        // factory in use decides the concrete class and how deep the copy goes.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createDisplayitem(this);
    }

}
