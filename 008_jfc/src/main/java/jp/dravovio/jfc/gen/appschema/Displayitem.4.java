package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A class representing the element of display item model.
 */
public class Displayitem implements Serializable, Cloneable, IRNode,
		IDisplaymodelChoice, IDisplayitemgroupChoice, IBlockChoice,
		IDisplayconditionChoice {

	//--------------------------------------------------------------------------
	//  Fields
	//--------------------------------------------------------------------------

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

	//--------------------------------------------------------------------------
	//  Methods
	//--------------------------------------------------------------------------

	public void setup(File file) throws IOException, SAXException,
			ParserConfigurationException {
		// Converts the file to a URL so that file input goes through the same path as the URL
		// overload.
		setup(file.toURL());
	}

	public void setup(String uri) throws IOException, SAXException,
			ParserConfigurationException {
		// Each stream-style overload parses its input into a DOM and hands it to setup(Document),
		// so every source fills the fields the same way.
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

	/**
	 * Builds a fresh document and has makeElement write this item into it, so each call returns a
	 * separate tree.
	 */
	public Document makeDocument() throws ParserConfigurationException {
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
		if (labelnowrap_ == null) {
			return false;
		} else {
			return labelnowrap_.booleanValue();
		}
	}

	/**
	 * The caller's default replaces the built-in false only while the attribute is unset. Once it
	 * is set, defVal is ignored.
	 */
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

	public boolean checkLabelnowrap() {
		return (labelnowrap_ != null);
	}

	public void setLabelnowrap(boolean value) {
		labelnowrap_ = new Boolean(value);
	}

	/**
	 * Passing null returns the attribute to the unset state, so checkLabelnowrap reports false
	 * again.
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
			return 4;
		} else {
			return columnsize_.intValue();
		}
	}

	/**
	 * The caller's default wins only when unset. For example, getColumnsize(2) gives 2 while
	 * unset, and 6 after setColumnsize(6).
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
		// String attributes with a default have no check method. An explicit "row" and an unset
		// value look the same through this getter.
		if (labelalign_ == null) {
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
		if (readonlytype_ == null) {
			return null;
		} else {
			int size = readonlytype_.size();
			String[] array = new String[size];
			return (String[])readonlytype_.toArray(array);
		}
	}

	/**
	 * Always leaves a list in place, even for a null argument. After setReadonlytype(null),
	 * getReadonlytype() gives an empty array, not null, and sizeReadonlytype() gives 0, not -1.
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
	 * Replaces all entries with this single value. A null value is stored as a null entry, so the
	 * size becomes 1.
	 */
	public final void setReadonlytype(String value){
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		} else {
			readonlytype_.clear();
		}
		addReadonlytype(value);
	}

	public final void addReadonlytype(String value){
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		}
		readonlytype_.add(value);
	}

	public final void addReadonlytype(String[] value){
		for (int i = 0; i < value.length; i++) {
			addReadonlytype(value[i]);
		}
	}

	/**
	 * Returns -1 when no list was ever created and 0 when a list exists but is empty. Callers can
	 * use this to tell "never given" from "given as empty".
	 */
	public final int sizeReadonlytype() {
		if (readonlytype_ == null) {
			return -1;
		} else {
			return readonlytype_.size();
		}
	}

	public final String getReadonlytype(int index){
		return (String) readonlytype_.get(index);
	}

	public final void setReadonlytype(int index, String value){
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		}
		readonlytype_.set(index,value);
	}

	/**
	 * Inserts at the index and shifts the later entries up. The index must lie between 0 and the
	 * current size.
	 */
	public final void addReadonlytype(int index, String value){
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		}
		readonlytype_.add(index,value);
	}

	public final void removeReadonlytype(int index){
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		}
		readonlytype_.remove(index);
	}

	/**
	 * Removes only the first entry equal to the value. Any later duplicates stay.
	 */
	public final void removeReadonlytype(String value){
		if (readonlytype_ == null) {
			readonlytype_ = new ArrayList();
		}
		readonlytype_.remove(value);
	}

	/**
	 * Does not create a list, so an item that was never set still reports a size of -1 after this
	 * call.
	 */
	public final void clearReadonlytype(){
		if (readonlytype_ == null) {
			return;
		}
		readonlytype_.clear();
	}

    //------ hiddentype
    public final String[] getHiddentype(){
		if (hiddentype_ == null) {
			return null;
		} else {
			int size = hiddentype_.size();
			String[] array = new String[size];
			return (String[])hiddentype_.toArray(array);
		}
	}

	/**
	 * As with setReadonlytype(String[]), a null argument still leaves an empty list, so the
	 * attribute counts as given.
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

	public final void removeHiddentype(String value){
		if (hiddentype_ == null) {
			hiddentype_ = new ArrayList();
		}
		hiddentype_.remove(value);
	}

	public final void clearHiddentype(){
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

}
