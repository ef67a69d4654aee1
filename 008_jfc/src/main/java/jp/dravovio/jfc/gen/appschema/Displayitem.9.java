package jp.dravovio.jfc.gen.appschema;

/**
 * Converts each attribute to and from text through the AsString getters and ByString setters.
 * Because the class is Serializable, any field added to it takes part in default serialization
 * unless it is marked transient.
 */
public class Displayitem
    implements java.io.Serializable,
               Cloneable,
               IRNode,
               IDisplaymodelChoice,
               IDisplayitemgroupChoice,
               IBlockChoice,
               IDisplayconditionChoice
{
    /**
     * Each AsString getter reads the typed value through its plain getter and formats it with
     * URelaxer.getString. The compiler picks which getString overload runs from the getter's
     * declared return type, so changing an attribute's type can quietly change how it is
     * formatted.
     */
    public String getNameAsString(){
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
        // String attributes are passed through unchanged. Null and empty text are stored as given,
        // with no trimming or validation here.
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
        // new Boolean(String) yields true only for "true" in any letter case, such as "TRUE" or
        // "True". Null, empty text, "yes", "1" and " true" with a leading space all store false,
        // and nothing is thrown. Every boolean ByString setter below follows the same rule.
        this.setLabelnowrap(new Boolean(string).booleanValue());
    }

    public void setNowrapByString(String string){
        this.setNowrap(new Boolean(string).booleanValue());
    }

    public void setColumnsizeByString(String string){
        // Integer.parseInt accepts only an optional sign followed by decimal digits within the int
        // range, such as "-12" or "+40". Null, "", " 40", "4.0" and "2147483648" throw
        // NumberFormatException before the setter runs, so the previous value stays in place.
        // Every int ByString setter below behaves this way.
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
        // The whole text goes to URelaxer.getStringList, and the list it returns replaces the
        // attribute, so how the text is split is decided there. The Hiddentype setter below
        // converts its text the same way.
        this.setReadonlytype(URelaxer.getStringList(string));
    }

    public void setHiddentypeByString(String string){
        this.setHiddentype(URelaxer.getStringList(string));
    }

    public void setActionByString(String string){
        this.setAction(string);
    }

    public void setTabindexByString(String string){
        // Zero and negative numbers parse and are stored as given, because no range check is made
        // at this level. The same holds for rows and cols.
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

    /**
     * This attribute is converted as a boolean, so any text other than a case-insensitive "true"
     * stores false.
     */
    public void setDisplayRoleidByString(String string){
        this.setDisplayRoleid(new Boolean(string).booleanValue());
    }

}
