package jp.dravovio.jfc.gen.appschema;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

public class Displayitem implements Serializable, Cloneable,
                                    IRNode,
                                    IDisplaymodelChoice,IDisplayitemgroupChoice,IBlockChoice,IDisplayconditionChoice {

    private List content_ = new ArrayList();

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
        // Throws NumberFormatException for non-numeric text such as "4月".
        setNendoBeginMonth(new BigInteger(arg));
    }
    public void setUseCheckYNimageByString(String arg) {
        // Boolean parsing ignores case: "true" and "TRUE" give true, while "yes", "1", an empty
        // string or null give false without any error. The same rule applies to every boolean
        // ByString setter in this class.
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
        // Throws NumberFormatException on null, blank or non-integer text such as "2.0"; the other
        // int setters in this class behave the same way.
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
        // Falls back to the default Object text when document building throws, so toString itself
        // never propagates that exception.
        try {
            return makeTextDocument();
        }
        catch(Exception ex) {
            return super.toString();
        }
    }

    private IRNode        parentRNode_;
    private RContext rContext_;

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
        // Builds a new array on each call; reordering or overwriting its slots does not change
        // content_.
        List classNodes = new ArrayList();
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
        // Pushes the same context down to every child node, so one call on the root reaches the
        // whole subtree.
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /* IRNode */
    public RContext rGetRContextResolved() {
        // Walks up the parent chain until some node has its own context; null when no ancestor has
        // one.
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }

    /**
     * Matches only when the element is named displayitem and every child element is consumed by
     * one of the six child kinds below; any other child, at any position, makes the result false.
     */
    public static boolean isMatch(Element element) {
        if (! URelaxer.isTargetElement(element, "displayitem")) {
            return false;
        }
        RStack target = new RStack(element);
        boolean $match$ = false;
        // Each pass tries the child kinds in this fixed order and restarts from the top after any
        // match, so children of different kinds may interleave in any order. The loop ends on the
        // first pass where none of the six match.
        while (true) {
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
            // No inner loop here, but the continue brings the next Imagebutton back to this test,
            // so runs of them are still consumed.
            if (Imagebutton.isMatchHungry(target)) {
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
            if (! Searchparamlist.isMatchHungry(target)) {
                break;
            }
            $match$ = true;
        }
        // An empty displayitem, or one whose children were all consumed, passes this check.
        if (! target.isEmptyElement()) {
            return false;
        }
        return true;
    }
    /**
     * Peeks without popping, so the stack is unchanged whatever the result; an empty stack gives
     * false.
     */
    public static boolean isMatch(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }
    /**
     * Pops only on a match, so a failed try leaves the stack as it was for the next candidate
     * kind.
     */
    public static boolean isMatchHungry(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        return false;
    }
}
