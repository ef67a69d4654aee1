/*
 * Holds the settings of one csvoutput_parameter_modelitem XML element (three optional boolean
 * attributes, four optional string attributes and two repeated child lists, integer columnOrder
 * and string label) and converts them to and from XML. Reading ends in init, which takes one
 * Element: the file, URI, URL, stream, source and reader overloads parse a Document first and pass
 * on its root, while the Element and RStack overloads hand an element over directly. Unset
 * attributes are kept as null, so the getters report a default while serialization leaves the
 * attribute out. Writing goes either through makeElement into a DOM tree or through the three
 * makeTextElement overloads into text. The IRNode methods link the object to a parent node and a
 * context, which is used to resolve actionId to another node, and the static isMatch methods check
 * an element's shape before it is taken off a stack.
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
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Instances are mutable and unsynchronized. The two lists belong to the instance, and the array
 * setters copy their arguments into them rather than keeping the caller's arrays.
 */
public class CsvoutputParameterModelitem
    implements Serializable, Cloneable, IRNode, IModelitemChoice
{
    //
    public static final String PARSESTOREREFTYPE_ROLECONTENT_ID = "rolecontent_id";
    /**
     * Together with the constant above, these are the parseStorerefType values. ROLECONTENT_ID is
     * what getParseStorerefType reports when the attribute is unset. setParseStorerefType does not
     * check against these, so any string is stored and written out.
     */
    public static final String PARSESTOREREFTYPE_ROLECONTENT = "rolecontent";
    public static final String PARSESTOREREFTYPE_ROLEID = "roleid";
    public static final String PARSESTOREREFTYPE_ROLEID_CONTENT = "roleid_content";
    /**
     * The omittedHeaderActionType values. IGNORE is reported when the attribute is unset, and the
     * setter accepts other strings too.
     */
    public static final String OMITTEDHEADERACTIONTYPE_IGNORE = "ignore";
    public static final String OMITTEDHEADERACTIONTYPE_REMOVE = "remove";
    //
    private Boolean outputPermissionDenyColumn_;
    /**
     * These boxed fields, like the one above, use null to mean the attribute was absent. The
     * getters then report false or a caller default without storing it, and both makeElement and
     * makeTextElement skip the attribute entirely.
     */
    private Boolean outputOneColumnForCheckbox_;
    /**
     * Null means unset, and getSeparatorOneColumnForCheckbox then reports a comma.
     */
    private String separatorOneColumnForCheckbox_;
    private Boolean outputStorerefPrimaryKey_;
    /**
     * actionId has no default, so null stays null through the getter. getActionIdAsIRNode uses it
     * as a lookup key in the context.
     */
    private String actionId_;
    private String parseStorerefType_;
    private String omittedHeaderActionType_;
    /**
     * Integer entries, one per columnOrder child, in document order. init replaces this list with
     * whatever list it gets back, so the initial empty list only matters for objects not read from
     * XML.
     */
    private List columnOrder_ = new ArrayList();
    /**
     * String entries, one per label child, in document order. It can hold null, for example after
     * addLabel(null).
     */
    private List label_ = new ArrayList();
    // 上位ノード
    private IRNode parentRNode_;
    // コンテキスト
    private RContext rContext_;
    
    /**
     * Leaves every attribute unset and both lists empty, so the getters return their defaults and
     * serialization writes only the bare element.
     */
    public CsvoutputParameterModelitem()
    {
    }

    /**
     * Copies through setup(CsvoutputParameterModelitem); see there for how unset attributes are
     * carried over.
     */
    public CsvoutputParameterModelitem(CsvoutputParameterModelitem source)
    {
	setup(source);
    }

    /**
     * Takes the next element off the given stack, so the caller's stack has advanced past it
     * afterwards.
     */
    public CsvoutputParameterModelitem(RStack stack)
    {
	setup(stack);
    }

    /**
     * The root element is read as this item. Nothing here checks its name, so call isMatch first
     * if the root may be some other element.
     */
    public CsvoutputParameterModelitem(Document doc)
    {
	setup(doc.getDocumentElement());
    }

    public CsvoutputParameterModelitem(Element element)
    {
	setup(element);
    }

    /**
     * The File, String, URL, InputStream, InputSource and Reader constructors each parse a whole
     * XML document and then read its root. Parser and I/O exceptions pass straight through to the
     * caller.
     */
    public CsvoutputParameterModelitem(File file)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(file);
    }

    public CsvoutputParameterModelitem(String uri)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(uri);
    }

    public CsvoutputParameterModelitem(URL url)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(url);
    }

    public CsvoutputParameterModelitem(InputStream in)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(in);
    }

    public CsvoutputParameterModelitem(InputSource is)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(is);
    }

    public CsvoutputParameterModelitem(Reader reader)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(reader);
    }

    //
    // コピーコンストラクタの中身
    //
    public void setup(CsvoutputParameterModelitem source)
    {
	// Reads through the source's getters, which substitute defaults. A copy of an item with unset
	// flags therefore gets them explicitly false, and an unset separator, parseStorerefType or
	// omittedHeaderActionType becomes ",", "rolecontent_id" or "ignore". As a result the copy
	// writes those attributes where the source did not. actionId is copied as-is, including null,
	// and neither the parent node nor the context is copied.
	setOutputPermissionDenyColumn(source.getOutputPermissionDenyColumn());
	setOutputOneColumnForCheckbox(source.getOutputOneColumnForCheckbox());
	setSeparatorOneColumnForCheckbox(source.getSeparatorOneColumnForCheckbox());
	setOutputStorerefPrimaryKey(source.getOutputStorerefPrimaryKey());
	setActionId(source.getActionId());
	setParseStorerefType(source.getParseStorerefType());
	setOmittedHeaderActionType(source.getOmittedHeaderActionType());
	// The list getters return fresh arrays and the setters refill this object's own lists, so the
	// copy shares no list with the source.
	setColumnOrder(source.getColumnOrder());
	setLabel(source.getLabel());
    }

    //
    // デシリアライズコンストラクタの中身
    //
    public void setup(Document doc)
    {
	setup(doc.getDocumentElement());
    }

    //
    // デシリアライズコンストラクタの中身（Element）
    //
    public void setup(Element element)
    {
	init(element);
    }

    //
    // デシリアライズコンストラクタの中身（RStack）
    //
    public void setup(RStack stack)
    {
	// popElement removes the element from the stack before init reads it, so the next caller of
	// the same stack sees the following element.
	init(stack.popElement());
    }

    //
    // 初期化
    //
    private void init(Element element)
    {
	AppschemaFactory.getFactory();
	// A separate stack over this element's children feeds the two list reads. columnOrder is read
	// before label because the children are expected in that order, the same order isMatch
	// enforces.
	RStack stack = new RStack(element);
	//
	outputPermissionDenyColumn_ = URelaxer.getAttributePropertyAsBooleanObject(element, "outputPermissionDenyColumn");
	outputOneColumnForCheckbox_ = URelaxer.getAttributePropertyAsBooleanObject(element, "outputOneColumnForCheckbox");
	separatorOneColumnForCheckbox_ = URelaxer.getAttributePropertyAsString(element, "separatorOneColumnForCheckbox");
	outputStorerefPrimaryKey_ = URelaxer.getAttributePropertyAsBooleanObject(element, "outputStorerefPrimaryKey");
	actionId_ = URelaxer.getAttributePropertyAsString(element, "actionId");
	parseStorerefType_ = URelaxer.getAttributePropertyAsString(element, "parseStorerefType");
	omittedHeaderActionType_ = URelaxer.getAttributePropertyAsString(element, "omittedHeaderActionType");
	columnOrder_ = URelaxer.getElementPropertyAsIntListByStack(stack, "columnOrder");
	label_ = URelaxer.getElementPropertyAsStringListByStack(stack, "label");
    }

    public Object clone()
    {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	// Delegates to the current factory, passing this object as the source, instead of using
	// Object.clone.
	return factory.createCsvoutputParameterModelitem(this);
    }

    //
    // 構造を要素として生成する。
    // 親の持つ documentにこの要素を追加する。
    //
    public void makeElement(Node parent)
    {
	Document doc;
	// A Document has no owner document of its own, so it is used directly. Any other node supplies
	// the document that must create the new element.
	if (parent instanceof Document) {
	    doc = (Document)parent;
	} else {
	    doc = parent.getOwnerDocument();
	}
	// Attributes are added only when their field is non-null. Defaults reported by the getters
	// therefore never appear in the output, and an object read back from it stays unset.
	Element element = doc.createElement("csvoutput_parameter_modelitem");
	//
	if (outputPermissionDenyColumn_ != null) {
	    URelaxer.setAttributePropertyByBoolean(element, "outputPermissionDenyColumn", outputPermissionDenyColumn_);
	}
	if (outputOneColumnForCheckbox_ != null) {
	    URelaxer.setAttributePropertyByBoolean(element, "outputOneColumnForCheckbox", outputOneColumnForCheckbox_);
	}
	if (separatorOneColumnForCheckbox_ != null) {
	    URelaxer.setAttributePropertyByString(element, "separatorOneColumnForCheckbox", separatorOneColumnForCheckbox_);
	}
	if (outputStorerefPrimaryKey_ != null) {
	    URelaxer.setAttributePropertyByBoolean(element, "outputStorerefPrimaryKey", outputStorerefPrimaryKey_);
	}
	if (actionId_ != null) {
	    URelaxer.setAttributePropertyByString(element, "actionId", actionId_);
	}
	if (parseStorerefType_ != null) {
	    URelaxer.setAttributePropertyByString(element, "parseStorerefType", parseStorerefType_);
	}
	if (omittedHeaderActionType_ != null) {
	    URelaxer.setAttributePropertyByString(element, "omittedHeaderActionType", omittedHeaderActionType_);
	}
	// columnOrder entries are added before labels, matching the child order that init and isMatch
	// expect.
	URelaxer.setElementPropertyByIntList(element, "columnOrder", columnOrder_);
	URelaxer.setElementPropertyByStringList(element, "label", label_);
	//
	parent.appendChild(element);
    }

    //
    // デシリアライズコンストラクタ（File版）
    //
    public void setup(File file)
	throws IOException, SAXException, ParserConfigurationException
    {
	// The path is turned into a URL, and parsing then proceeds as in setup(URL).
	setup(file.toURL());
    }

    //
    // デシリアライズコンストラクタ（String版）
    //
    public void setup(String uri)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(UJAXP.getDocument(uri, 0));
    }

    //
    // デシリアライズコンストラクタ（URL版）
    //
    public void setup(URL url)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(UJAXP.getDocument(url, 0));
    }

    //
    // デシリアライズコンストラクタ（InputStream版）
    //
    public void setup(InputStream in)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(UJAXP.getDocument(in, 0));
    }

    //
    // デシリアライズコンストラクタ（InputSource版）
    //
    public void setup(InputSource is)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(UJAXP.getDocument(is, 0));
    }

    //
    // デシリアライズコンストラクタ（Reader版）
    //
    public void setup(Reader reader)
	throws IOException, SAXException, ParserConfigurationException
    {
	setup(UJAXP.getDocument(reader, 0));
    }

    //
    // シリアライズメソッド（Document版）
    //
    public Document makeDocument()
	throws ParserConfigurationException
    {
	// makeElement appends to a Document when given one, so the new element becomes the root of
	// this freshly created document.
	Document doc = UJAXP.makeDocument();
	makeElement(doc);
	return doc;
    }

    //
    // 属性 outputPermissionDenyColumn 取得
    //
    public boolean getOutputPermissionDenyColumn()
    {
	// まだ設定されていない場合、初期値を返すだけで、設定はしない。
	if (outputPermissionDenyColumn_ == null) {
	    // Reports false without storing it, so checkOutputPermissionDenyColumn still returns false
	    // afterwards and the attribute stays out of the output.
	    return false;
	} else {
	    return outputPermissionDenyColumn_.booleanValue();
	}
    }

    //
    // 属性 outputPermissionDenyColumn 取得（default 指定版）
    //
    public boolean getOutputPermissionDenyColumn(boolean default_)
    {
	// まだ設定されていない場合、初期値を返すだけで、設定はしない。
	if (outputPermissionDenyColumn_ == null) {
	    // The caller's default is used only when unset; a stored false wins over a default_ of
	    // true.
	    return default_;
	} else {
	    return outputPermissionDenyColumn_.booleanValue();
	}
    }

    //
    // 属性 outputPermissionDenyColumn Boolean 取得
    //
    public Boolean getOutputPermissionDenyColumnAsBoolean()
    {
	// Returns the raw field, which is null when unset, for callers that must tell an absent
	// attribute from false.
	return outputPermissionDenyColumn_;
    }

    //
    // outputPermissionDenyColumn 設定有無確認
    //
    public boolean checkOutputPermissionDenyColumn()
    {
	return outputPermissionDenyColumn_ != null;
    }

    //
    // outputPermissionDenyColumn の変更時には null でないこと
    //
    public void setOutputPermissionDenyColumn(boolean value)
    {
	// Always stores a non-null Boolean, so the check method becomes true and the attribute is
	// written on serialization.
	outputPermissionDenyColumn_ = new Boolean(value);
    }

    //
    // 属性 outputPermissionDenyColumn の実装（Object 版）
    //
    public void setOutputPermissionDenyColumn(Boolean outputPermissionDenyColumn)
    {
	// Passing null returns the attribute to unset, which the primitive overload cannot do.
	outputPermissionDenyColumn_ = outputPermissionDenyColumn;
    }


    //
    // 属性 outputOneColumnForCheckbox 取得
    //
    public boolean getOutputOneColumnForCheckbox()
    {
	// まだ設定されていない場合、初期値を返すだけで、設定はしない。
	if (outputOneColumnForCheckbox_ == null) {
	    return false;
	} else {
	    return outputOneColumnForCheckbox_.booleanValue();
	}
    }

    //
    // 属性 outputOneColumnForCheckbox 取得（default 指定版）
    //
    public boolean getOutputOneColumnForCheckbox(boolean default_)
    {
	// まだ設定されていない場合、初期値を返すだけで、設定はしない。
	if (outputOneColumnForCheckbox_ == null) {
	    // Same rules as for outputPermissionDenyColumn: a stored value always wins, and default_
	    // is used only while the field is null.
	    return default_;
	} else {
	    return outputOneColumnForCheckbox_.booleanValue();
	}
    }

    //
    // 属性 outputOneColumnForCheckbox Boolean 取得
    //
    public Boolean getOutputOneColumnForCheckboxAsBoolean()
    {
	return outputOneColumnForCheckbox_;
    }

    //
    // outputOneColumnForCheckbox 設定有無確認
    //
    public boolean checkOutputOneColumnForCheckbox()
    {
	return outputOneColumnForCheckbox_ != null;
    }

    //
    // outputOneColumnForCheckbox の変更時には null でないこと
    //
    public void setOutputOneColumnForCheckbox(boolean value)
    {
	outputOneColumnForCheckbox_ = new Boolean(value);
    }

    //
    // 属性 outputOneColumnForCheckbox の実装（Object 版）
    //
    public void setOutputOneColumnForCheckbox(Boolean outputOneColumnForCheckbox)
    {
	outputOneColumnForCheckbox_ = outputOneColumnForCheckbox;
    }


    //
    // 属性 separatorOneColumnForCheckbox の実装
    //
    public final String getSeparatorOneColumnForCheckbox()
    {
	// The comma default is not stored, so a null field still makes makeElement omit the attribute.
	if (separatorOneColumnForCheckbox_ == null) {
	    return ",";
	} else {
	    return separatorOneColumnForCheckbox_;
	}
    }

    //
    // 属性 separatorOneColumnForCheckbox の実装
    //
    public final void setSeparatorOneColumnForCheckbox(String separatorOneColumnForCheckbox)
    {
	// Setting null restores the comma default for the getter and removes the attribute from the
	// output.
	separatorOneColumnForCheckbox_ = separatorOneColumnForCheckbox;
    }
    //
    // 属性 outputStorerefPrimaryKey 取得
    //
    public boolean getOutputStorerefPrimaryKey()
    {
	// まだ設定されていない場合、初期値を返すだけで、設定はしない。
	if (outputStorerefPrimaryKey_ == null) {
	    return false;
	} else {
	    return outputStorerefPrimaryKey_.booleanValue();
	}
    }

    //
    // 属性 outputStorerefPrimaryKey 取得（default 指定版）
    //
    public boolean getOutputStorerefPrimaryKey(boolean default_)
    {
	// まだ設定されていない場合、初期値を返すだけで、設定はしない。
	if (outputStorerefPrimaryKey_ == null) {
	    return default_;
	} else {
	    return outputStorerefPrimaryKey_.booleanValue();
	}
    }

    //
    // 属性 outputStorerefPrimaryKey Boolean 取得
    //
    public Boolean getOutputStorerefPrimaryKeyAsBoolean()
    {
	return outputStorerefPrimaryKey_;
    }

    //
    // outputStorerefPrimaryKey 設定有無確認
    //
    public boolean checkOutputStorerefPrimaryKey()
    {
	return outputStorerefPrimaryKey_ != null;
    }

    //
    // outputStorerefPrimaryKey の変更時には null でないこと
    //
    public void setOutputStorerefPrimaryKey(boolean value)
    {
	outputStorerefPrimaryKey_ = new Boolean(value);
    }

    //
    // 属性 outputStorerefPrimaryKey の実装（Object 版）
    //
    public void setOutputStorerefPrimaryKey(Boolean outputStorerefPrimaryKey)
    {
	outputStorerefPrimaryKey_ = outputStorerefPrimaryKey;
    }


    //
    // 属性 actionId の実装
    //
    public final String getActionId()
    {
	return actionId_;
    }

    //
    // 属性 actionId の実装
    //
    public final void setActionId(String actionId)
    {
	actionId_ = actionId;
    }
    //
    // 属性 parseStorerefType の実装
    //
    public final String getParseStorerefType()
    {
	// When unset, this reports ROLECONTENT_ID without storing it.
	if (parseStorerefType_ == null) {
	    return PARSESTOREREFTYPE_ROLECONTENT_ID;
	} else {
	    return parseStorerefType_;
	}
    }

    //
    // 属性 parseStorerefType の実装
    //
    public final void setParseStorerefType(String parseStorerefType)
    {
	// Any string is accepted, including ones outside the four constants.
	parseStorerefType_ = parseStorerefType;
    }
    //
    // 属性 omittedHeaderActionType の実装
    //
    public final String getOmittedHeaderActionType()
    {
	// When unset, this reports IGNORE without storing it.
	if (omittedHeaderActionType_ == null) {
	    return OMITTEDHEADERACTIONTYPE_IGNORE;
	} else {
	    return omittedHeaderActionType_;
	}
    }

    //
    // 属性 omittedHeaderActionType の実装
    //
    public final void setOmittedHeaderActionType(String omittedHeaderActionType)
    {
	omittedHeaderActionType_ = omittedHeaderActionType;
    }
    //
    // 再 column_order の実装
    //
    public final int[] getColumnOrder()
    {
	// Unboxes each stored Integer into a new array. A null entry, which addColumnOrder(Integer)
	// allows, makes this throw NullPointerException.
	int[] array = new int[columnOrder_.size()];
	for (int i = 0; i < array.length; i++) {
	    array[i] = ((Integer)columnOrder_.get(i)).intValue();
	}
	return array;
    }

    //
    // 再 column_order の実装 (getter)
    //
    public final Integer[] getColumnOrderAsInteger()
    {
	// The array is sized to the list, so toArray fills and returns this same array.
	Integer[] array = new Integer[columnOrder_.size()];
	return (Integer[])columnOrder_.toArray(array);
    }


    //
    // 再 column_order の実装 (setter)
    //
    public final void setColumnOrder(int[] columnOrder)
    {
	// Clears first, so the new contents replace the old ones. The caller's values are copied, not
	// kept.
	columnOrder_.clear();
	for (int i = 0; i < columnOrder.length; i++) {
	    columnOrder_.add(new Integer(columnOrder[i]));
	}
    }

    //
    // 再 column_order の実装 (setter)
    //
    public final void setColumnOrder(Integer[] columnOrder)
    {
	columnOrder_.clear();
	// Arrays.asList only wraps the array, and addAll copies its elements into this list, so later
	// changes to the caller's array do not reach this object. Null entries are copied too.
	columnOrder_.addAll(Arrays.asList(columnOrder));
    }


    //
    // 再 column_order の実装 (setter)
    //
    public final void setColumnOrder(int columnOrder)
    {
	// Leaves exactly one entry.
	columnOrder_.clear();
	columnOrder_.add(new Integer(columnOrder));
    }

    //
    // 再 column_order の実装 (setter)
    //
    public final void setColumnOrder(Integer columnOrder)
    {
	columnOrder_.clear();
	columnOrder_.add(columnOrder);
    }

    //
    // 再 column_order の実装 (add)
    //
    public final void addColumnOrder(int columnOrder)
    {
	columnOrder_.add(new Integer(columnOrder));
    }

    //
    // 再 column_order の実装 (add)
    //
    public final void addColumnOrder(int[] columnOrder)
    {
	// Appends in array order after the existing entries.
	for (int i = 0; i < columnOrder.length; i++) {
	    addColumnOrder(columnOrder[i]);
	}
    }

    //
    // 再 column_order の実装 (add)
    //
    public final void addColumnOrder(Integer columnOrder)
    {
	columnOrder_.add(columnOrder);
    }

    //
    // 再 column_order の実装 (add)
    //
    public final void addColumnOrder(Integer[] columnOrder)
    {
	for (int i = 0; i < columnOrder.length; i++) {
	    addColumnOrder(columnOrder[i]);
	}
    }

    //
    // 再 column_order の実装 (size)
    //
    public final int sizeColumnOrder()
    {
	return columnOrder_.size();
    }

    //
    // 再 column_order の実装 (getter/setter)
    //
    public final int getColumnOrder(int index)
    {
	// index must be below sizeColumnOrder(); otherwise the list throws IndexOutOfBoundsException.
	return ((Integer)columnOrder_.get(index)).intValue();
    }

    //
    // 再 column_order の実装 (getter/setter)
    //
    public final Integer getColumnOrderAsInteger(int index)
    {
	return (Integer)columnOrder_.get(index);
    }

    //
    // 再 column_order の実装 (getter/setter)
    //
    public final void setColumnOrder(int index, int columnOrder)
    {
	// Replaces in place and cannot append, so index must already exist.
	columnOrder_.set(index, new Integer(columnOrder));
    }

    //
    // 再 column_order の実装 (setter)
    //
    public final void setColumnOrder(int index, Integer columnOrder)
    {
	columnOrder_.set(index, columnOrder);
    }

    //
    // 再 column_order の実装
    //
    public final void removeColumnOrder(int index)
    {
	// Removes by position: with entries [5, 2, 7], removeColumnOrder(1) leaves [5, 7].
	columnOrder_.remove(index);
    }

    //
    // 再 column_order の実装
    //
    public final void removeColumnOrder(Integer columnOrder)
    {
	// Removes by value, and only the first equal entry: with [5, 2, 7, 2],
	// removeColumnOrder(Integer.valueOf(2)) leaves [5, 7, 2]. A plain int argument binds to the
	// index overload instead.
	columnOrder_.remove(columnOrder);
    }

    //
    // 再 column_order の実装 (clear)
    //
    public final void clearColumnOrder()
    {
	columnOrder_.clear();
    }


    //
    // 再 label の実装
    //
    public final String[] getLabel()
    {
	// Returns a new array on each call, so edits to it do not affect the list.
	String[] array = new String[label_.size()];
	return (String[])label_.toArray(array);
    }

    //
    // 再 label の実装 (setter)
    //
    public final void setLabel(String[] label)
    {
	label_.clear();
	// A null array just leaves the list empty, whereas setColumnOrder(int[]) dereferences its
	// argument.
	if (label != null) {
	    for (int i = 0; i < label.length; i++) {
		addLabel(label[i]);
	    }
	}
    }

    //
    // 再 label の実装 (setter)
    //
    public final void setLabel(String label)
    {
	label_.clear();
	// Leaves exactly one entry, even when label is null.
	addLabel(label);
    }

    //
    // 再 label の実装 (add)
    //
    public final void addLabel(String label)
    {
	label_.add(label);
    }

    //
    // 再 label の実装 (add)
    //
    public final void addLabel(String[] label)
    {
	for (int i = 0; i < label.length; i++) {
	    addLabel(label[i]);
	}
    }

    //
    // 再 label の実装 (size)
    //
    public final int sizeLabel()
    {
	return label_.size();
    }

    //
    // 再 label の実装 (getter/setter)
    //
    public final String getLabel(int index)
    {
	return (String)label_.get(index);
    }

    //
    // 再 label の実装 (getter/setter)
    //
    public final void setLabel(int index, String label)
    {
	label_.set(index, label);
    }

    //
    // 再 label の実装
    //
    public final void addLabel(int index, String label)
    {
	// Inserts and shifts later entries up: [a, c] with addLabel(1, "b") gives [a, b, c]. index may
	// equal sizeLabel() to append.
	label_.add(index, label);
    }

    //
    // 再 label の実装
    //
    public final void removeLabel(int index)
    {
	label_.remove(index);
    }

    //
    // 再 label の実装
    //
    public final void removeLabel(String label)
    {
	// Removes only the first equal entry.
	label_.remove(label);
    }

    //
    // 再 label の実装 (clear)
    //
    public final void clearLabel()
    {
	label_.clear();
    }

    //
    // テキストシリアライズメソッド（String版）
    //
    public String makeTextDocument()
    {
	// Builds the whole element text in memory. The output is the same as from the Writer and
	// PrintWriter overloads.
	StringBuffer buffer = new StringBuffer();
	makeTextElement(buffer);
	return new String(buffer);
    }
    // テキストシリアライズメソッド（StringBuffer版）
    public void makeTextElement(StringBuffer buffer)
    {
	// Attributes appear in a fixed order and only when their field is non-null. Inside that guard
	// the getter returns the field itself, so no default leaks in. Boolean values are written
	// unescaped, while string values go through escapeAttrQuot because they sit inside double
	// quotes.
	buffer.append("<csvoutput_parameter_modelitem");
	if (outputPermissionDenyColumn_ != null) {
	    buffer.append(" ");
	    buffer.append("outputPermissionDenyColumn");
	    buffer.append("=\"");
	    buffer.append(URelaxer.getString(getOutputPermissionDenyColumn()));
	    buffer.append("\"");
	}
	if (outputOneColumnForCheckbox_ != null) {
	    buffer.append(" ");
	    buffer.append("outputOneColumnForCheckbox");
	    buffer.append("=\"");
	    buffer.append(URelaxer.getString(getOutputOneColumnForCheckbox()));
	    buffer.append("\"");
	}
	if (separatorOneColumnForCheckbox_ != null) {
	    buffer.append(" ");
	    buffer.append("separatorOneColumnForCheckbox");
	    buffer.append("=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparatorOneColumnForCheckbox())));
	    buffer.append("\"");
	}
	if (outputStorerefPrimaryKey_ != null) {
	    buffer.append(" ");
	    buffer.append("outputStorerefPrimaryKey");
	    buffer.append("=\"");
	    buffer.append(URelaxer.getString(getOutputStorerefPrimaryKey()));
	    buffer.append("\"");
	}
	if (actionId_ != null) {
	    buffer.append(" ");
	    buffer.append("actionId");
	    buffer.append("=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getActionId())));
	    buffer.append("\"");
	}
	if (parseStorerefType_ != null) {
	    buffer.append(" ");
	    buffer.append("parseStorerefType");
	    buffer.append("=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getParseStorerefType())));
	    buffer.append("\"");
	}
	if (omittedHeaderActionType_ != null) {
	    buffer.append(" ");
	    buffer.append("omittedHeaderActionType");
	    buffer.append("=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOmittedHeaderActionType())));
	    buffer.append("\"");
	}
	// The start tag always ends with >, and the closing tag is always written, even when there are
	// no children.
	buffer.append(">");
	{
	    // Each list entry becomes its own child element, columnOrder ones first. For example,
	    // columnOrder [3, 1] with label [x] gives two columnOrder elements, then one label
	    // element. Numbers are written unescaped, while labels go through escapeCharData because
	    // they are element text.
	    int size = sizeColumnOrder();
	    for (int i = 0; i < size; i++) {
		buffer.append("<columnOrder>");
		buffer.append(URelaxer.getString(getColumnOrder(i)));
		buffer.append("</columnOrder>");
	    }
	}
	{
	    int size = sizeLabel();
	    for (int i = 0; i < size; i++) {
		buffer.append("<label>");
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getLabel(i))));
		buffer.append("</label>");
	    }
	}
	buffer.append("</csvoutput_parameter_modelitem>");
    }
    // テキストシリアライズメソッド（Writer版）
    public void makeTextElement(Writer buffer)
	throws IOException
    {
	// Gives the same output as the StringBuffer version, written piece by piece. An IOException
	// from the writer stops output partway, leaving an incomplete element in the stream.
	buffer.write("<csvoutput_parameter_modelitem");
	if (outputPermissionDenyColumn_ != null) {
	    buffer.write(" ");
	    buffer.write("outputPermissionDenyColumn");
	    buffer.write("=\"");
	    buffer.write(URelaxer.getString(getOutputPermissionDenyColumn()));
	    buffer.write("\"");
	}
	if (outputOneColumnForCheckbox_ != null) {
	    buffer.write(" ");
	    buffer.write("outputOneColumnForCheckbox");
	    buffer.write("=\"");
	    buffer.write(URelaxer.getString(getOutputOneColumnForCheckbox()));
	    buffer.write("\"");
	}
	if (separatorOneColumnForCheckbox_ != null) {
	    buffer.write(" ");
	    buffer.write("separatorOneColumnForCheckbox");
	    buffer.write("=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparatorOneColumnForCheckbox())));
	    buffer.write("\"");
	}
	if (outputStorerefPrimaryKey_ != null) {
	    buffer.write(" ");
	    buffer.write("outputStorerefPrimaryKey");
	    buffer.write("=\"");
	    buffer.write(URelaxer.getString(getOutputStorerefPrimaryKey()));
	    buffer.write("\"");
	}
	if (actionId_ != null) {
	    buffer.write(" ");
	    buffer.write("actionId");
	    buffer.write("=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getActionId())));
	    buffer.write("\"");
	}
	if (parseStorerefType_ != null) {
	    buffer.write(" ");
	    buffer.write("parseStorerefType");
	    buffer.write("=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getParseStorerefType())));
	    buffer.write("\"");
	}
	if (omittedHeaderActionType_ != null) {
	    buffer.write(" ");
	    buffer.write("omittedHeaderActionType");
	    buffer.write("=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOmittedHeaderActionType())));
	    buffer.write("\"");
	}
	buffer.write(">");
	{
	    int size = sizeColumnOrder();
	    for (int i = 0; i < size; i++) {
		buffer.write("<columnOrder>");
		buffer.write(URelaxer.getString(getColumnOrder(i)));
		buffer.write("</columnOrder>");
	    }
	}
	{
	    int size = sizeLabel();
	    for (int i = 0; i < size; i++) {
		buffer.write("<label>");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getLabel(i))));
		buffer.write("</label>");
	    }
	}
	buffer.write("</csvoutput_parameter_modelitem>");
    }
    // テキストシリアライズメソッド（PrintWriter版）
    public void makeTextElement(PrintWriter buffer)
    {
	// PrintWriter does not throw on write errors, so failures here show only through its
	// checkError. Keep all three text writers and makeElement in step when an attribute or child
	// changes.
	buffer.print("<csvoutput_parameter_modelitem");
	if (outputPermissionDenyColumn_ != null) {
	    buffer.print(" ");
	    buffer.print("outputPermissionDenyColumn");
	    buffer.print("=\"");
	    buffer.print(URelaxer.getString(getOutputPermissionDenyColumn()));
	    buffer.print("\"");
	}
	if (outputOneColumnForCheckbox_ != null) {
	    buffer.print(" ");
	    buffer.print("outputOneColumnForCheckbox");
	    buffer.print("=\"");
	    buffer.print(URelaxer.getString(getOutputOneColumnForCheckbox()));
	    buffer.print("\"");
	}
	if (separatorOneColumnForCheckbox_ != null) {
	    buffer.print(" ");
	    buffer.print("separatorOneColumnForCheckbox");
	    buffer.print("=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparatorOneColumnForCheckbox())));
	    buffer.print("\"");
	}
	if (outputStorerefPrimaryKey_ != null) {
	    buffer.print(" ");
	    buffer.print("outputStorerefPrimaryKey");
	    buffer.print("=\"");
	    buffer.print(URelaxer.getString(getOutputStorerefPrimaryKey()));
	    buffer.print("\"");
	}
	if (actionId_ != null) {
	    buffer.print(" ");
	    buffer.print("actionId");
	    buffer.print("=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getActionId())));
	    buffer.print("\"");
	}
	if (parseStorerefType_ != null) {
	    buffer.print(" ");
	    buffer.print("parseStorerefType");
	    buffer.print("=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getParseStorerefType())));
	    buffer.print("\"");
	}
	if (omittedHeaderActionType_ != null) {
	    buffer.print(" ");
	    buffer.print("omittedHeaderActionType");
	    buffer.print("=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOmittedHeaderActionType())));
	    buffer.print("\"");
	}
	buffer.print(">");
	{
	    int size = sizeColumnOrder();
	    for (int i = 0; i < size; i++) {
		buffer.print("<columnOrder>");
		buffer.print(URelaxer.getString(getColumnOrder(i)));
		buffer.print("</columnOrder>");
	    }
	}
	{
	    int size = sizeLabel();
	    for (int i = 0; i < size; i++) {
		buffer.print("<label>");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getLabel(i))));
		buffer.print("</label>");
	    }
	}
	buffer.print("</csvoutput_parameter_modelitem>");
    }
    // 属性のテキストシリアライズメソッド
    public void makeTextAttribute(StringBuffer buffer)
    {
    }
    // 属性のテキストシリアライズメソッド
    public void makeTextAttribute(Writer buffer)
	throws IOException
    {
    }
    // 属性のテキストシリアライズメソッド
    public void makeTextAttribute(PrintWriter buffer)
    {
    }

    //
    // 属性 outputPermissionDenyColumn の取得 (String 版)
    //
    public String getOutputPermissionDenyColumnAsString()
    {
	// The String getters go through the getters that apply defaults, so an unset attribute yields
	// the default's text rather than null. actionId has no default and passes its null on.
	return URelaxer.getString(getOutputPermissionDenyColumn());
    }

    //
    // 属性 outputOneColumnForCheckbox の取得 (String 版)
    //
    public String getOutputOneColumnForCheckboxAsString()
    {
	return URelaxer.getString(getOutputOneColumnForCheckbox());
    }

    //
    // 属性 separatorOneColumnForCheckbox の取得 (String 版)
    //
    public String getSeparatorOneColumnForCheckboxAsString()
    {
	return URelaxer.getString(getSeparatorOneColumnForCheckbox());
    }

    //
    // 属性 outputStorerefPrimaryKey の取得 (String 版)
    //
    public String getOutputStorerefPrimaryKeyAsString()
    {
	return URelaxer.getString(getOutputStorerefPrimaryKey());
    }

    //
    // 属性 actionId の取得 (String 版)
    //
    public String getActionIdAsString()
    {
	return URelaxer.getString(getActionId());
    }

    //
    // 属性 parseStorerefType の取得 (String 版)
    //
    public String getParseStorerefTypeAsString()
    {
	return URelaxer.getString(getParseStorerefType());
    }

    //
    // 属性 omittedHeaderActionType の取得 (String 版)
    //
    public String getOmittedHeaderActionTypeAsString()
    {
	return URelaxer.getString(getOmittedHeaderActionType());
    }

    //
    // 再 column_order の String 版
    //
    public String[] getColumnOrderAsString()
    {
	// Converts entry by entry through getColumnOrder(i), so a null entry throws here too.
	int size = sizeColumnOrder();
	String[] array = new String[size];
	for (int i = 0; i < size; i++) {
	    array[i] = URelaxer.getString(getColumnOrder(i));
	}
	return array;
    }
    //
    // 再 column_order の String 版
    //
    public String getColumnOrderAsString(int index)
    {
	return URelaxer.getString(getColumnOrder(index));
    }
    //
    // 再 label の String 版
    //
    public String[] getLabelAsString()
    {
	int size = sizeLabel();
	String[] array = new String[size];
	for (int i = 0; i < size; i++) {
	    array[i] = URelaxer.getString(getLabel(i));
	}
	return array;
    }
    //
    // 再 label の String 版
    //
    public String getLabelAsString(int index)
    {
	return URelaxer.getString(getLabel(index));
    }

    //
    // 属性 outputPermissionDenyColumn の実装（String 版）
    //
    public void setOutputPermissionDenyColumnByString(String string)
    {
	// new Boolean(String) is true only for "true" in any letter case: "TRUE" gives true, while
	// "yes", "1" or null give false. The result is always stored, so the attribute is never left
	// unset.
	setOutputPermissionDenyColumn(new Boolean(string).booleanValue());
    }
    //
    // 属性 outputOneColumnForCheckbox の実装（String 版）
    //
    public void setOutputOneColumnForCheckboxByString(String string)
    {
	setOutputOneColumnForCheckbox(new Boolean(string).booleanValue());
    }
    //
    // 属性 separatorOneColumnForCheckbox の実装（String 版）
    //
    public void setSeparatorOneColumnForCheckboxByString(String string)
    {
	setSeparatorOneColumnForCheckbox(string);
    }
    //
    // 属性 outputStorerefPrimaryKey の実装（String 版）
    //
    public void setOutputStorerefPrimaryKeyByString(String string)
    {
	setOutputStorerefPrimaryKey(new Boolean(string).booleanValue());
    }
    //
    // 属性 actionId の実装（String 版）
    //
    public void setActionIdByString(String string)
    {
	setActionId(string);
    }
    //
    // 属性 parseStorerefType の実装（String 版）
    //
    public void setParseStorerefTypeByString(String string)
    {
	setParseStorerefType(string);
    }
    //
    // 属性 omittedHeaderActionType の実装（String 版）
    //
    public void setOmittedHeaderActionTypeByString(String string)
    {
	setOmittedHeaderActionType(string);
    }
    //
    // 再 column_order の実装（String 版）
    //
    public void setColumnOrderByString(String[] strings)
    {
	// An empty array changes nothing and keeps the old entries, while a non-empty one replaces
	// them: the first entry resets the list and the rest are appended. The first string goes
	// through Integer.parseInt, which throws NumberFormatException on text such as " 3" or "abc".
	// The remaining strings go through URelaxer.getIntValue.
	if (strings.length > 0) {
	    String string = strings[0];
	    setColumnOrder(Integer.parseInt(string));
	    for (int i = 1; i < strings.length; i++) {
		string = strings[i];
		addColumnOrder(URelaxer.getIntValue(string));
	    }
	}
    }
    //
    // 再 column_order の実装（String 版）
    //
    public void setColumnOrderByString(int index, String value)
    {
	setColumnOrder(index, URelaxer.getIntValue(value));
    }
    //
    // 再 label の実装（String 版）
    //
    public void setLabelByString(String[] strings)
    {
	// Same pattern as for columnOrder: an empty array leaves the labels untouched. Otherwise the
	// first entry replaces them all and the rest are appended.
	if (strings.length > 0) {
	    String string = strings[0];
	    setLabel(string);
	    for (int i = 1; i < strings.length; i++) {
		string = strings[i];
		addLabel(string);
	    }
	}
    }
    //
    // 再 label の実装（String 版）
    //
    public void setLabelByString(int index, String value)
    {
	setLabel(index, value);
    }

    //
    // 追加メソッド（String 版）
    //
    public void addColumnOrderByString(String string)
    {
	addColumnOrder(URelaxer.getIntValue(string));
    }

    //
    // 追加メソッド（String 版）
    //
    public void addLabelByString(String string)
    {
	addLabel(string);
    }

    // 文字列化メソッド
    public String toString()
    {
	// Falls back to Object.toString if building the text throws, so toString itself does not throw
	// from serialization.
	try {
	    return makeTextDocument();
	} catch (Exception e) {
	    return super.toString();
	}
    }
    //
    // 上位ノード
    //
    public final IRNode rGetParentRNode()
    {
	return parentRNode_;
    }
    //
    // 上位ノード
    //
    public final void rSetParentRNode(IRNode parentRNode)
    {
	parentRNode_ = parentRNode;
    }
    //
    // 下位ノード
    //
    public IRNode[] rGetRNodes()
    {
	// This item has no child nodes of its own, so the result is always an empty array.
	List classNodes = new ArrayList();
	IRNode[] nodes = new IRNode[classNodes.size()];
	return (IRNode[])classNodes.toArray(nodes);
    }
    //
    // コンテキスト
    //
    public final RContext rGetRContext()
    {
	return rContext_;
    }
    //
    // コンテキスト
    //
    public final void rSetRContext(RContext rContext)
    {
	// Stores the context and passes it down to every child node. With no children, only this
	// object is affected.
	rContext_ = rContext;
	IRNode[] contextRNodes = rGetRNodes();
	for (int i = 0; i < contextRNodes.length; i++) {
	    contextRNodes[i].rSetRContext(rContext_);
	}
    }
    //
    // コンテキスト解決
    //
    public RContext rGetRContextResolved()
    {
	// Walks up the parent chain. Example: no context here, none on the parent and context C on the
	// grandparent gives C. The result is null if no ancestor has a context.
	if (rContext_ != null) {
	    return rContext_;
	}
	if (parentRNode_ == null) {
	    return null;
	}
	return parentRNode_.rGetRContextResolved();
    }

    //
    // 属性 actionId をそのまま IRNode とみなす。
    //
    public IRNode getActionIdAsIRNode()
    {
	// Only this object's own context is consulted, not rGetRContextResolved, so an item that
	// relies on its parent's context gets null. The lookup key is the raw actionId, which may
	// itself be null.
	if (rContext_ == null) {
	    return null;
	}
	return rContext_.getIRNode(getActionId());
    }


    //
    // 要素マッチング判定
    //
    public static boolean isMatch(Element element)
    {
	// The element name is checked first. The children must then be zero or more columnOrder
	// elements followed by zero or more label elements, and nothing else. A columnOrder after a
	// label, or any other element, is left on the stack and makes the result false. Attributes are
	// not examined.
	if (!URelaxer.isTargetElement(element, "csvoutput_parameter_modelitem")) {
	    return false;
	}
	RStack target = new RStack(element);
	//
	boolean $match$ = false;
	while (true) {
	    Element child = target.peekElement();
	    if (child == null || !URelaxer.isTargetElement(child, "columnOrder")) break;
	    target.popElement();
	    $match$ = true;
	}
	while (true) {
	    Element child = target.peekElement();
	    if (child == null || !URelaxer.isTargetElement(child, "label")) break;
	    target.popElement();
	    $match$ = true;
	}
	if (!target.isEmptyElement()) {
	    return false;
	}
	return true;
    }
    //
    // 要素マッチング判定
    //
    public static boolean isMatch(RStack stack)
    {
	// Looks at the next element without consuming it, so the stack is unchanged either way.
	Element element = stack.peekElement();
	if (element == null) {
	    return false;
	}
	return isMatch(element);
    }
    //
    // 要素マッチング判定
    //
    public static boolean isMatchHungry(RStack stack)
    {
	Element element = stack.peekElement();
	if (element == null) {
	    return false;
	}
	// Pops only on a match, so a failed check leaves the stack for another candidate.
	if (isMatch(element)) {
	    stack.popElement();
	    return true;
	}
	return false;
    }
}
