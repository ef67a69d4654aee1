/*
 * Holds one displayitemgroup XML element in memory: its optional attributes as nullable fields and
 * an ordered list of child nodes, each a displayitem, link, nested displayitemgroup, displaytext
 * or displayimage. All parsing routes (constructors and setup overloads for files, URLs, streams,
 * readers, DOM nodes and a shared RStack) end in init, which reads attributes and then consumes
 * child elements in document order. The static isMatch and isMatchHungry methods let a parent test
 * whether an element has this shape before it is consumed. Output goes back out as DOM nodes
 * through makeElement and makeDocument, or as text through the makeTextElement overloads, and both
 * write only attributes whose field is non-null. Children point back to this group as parent and
 * receive its RContext, which rSetRContext pushes down the whole tree.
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
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Displayitemgroup (displayitemgroup) */
public class Displayitemgroup
    implements Serializable, Cloneable, IDisplayitemgroupChoice, IRNode, IDisplaymodelChoice, IDisplayconditionChoice
{

	/** THALIGN_CENTER */
	public static final String THALIGN_CENTER =
		"center";


	/** THALIGN_LEFT */
	public static final String THALIGN_LEFT =
		"left";


	/** THALIGN_RIGHT */
	public static final String THALIGN_RIGHT =
		"right";


	/** THVALIGN_MIDDLE */
	public static final String THVALIGN_MIDDLE =
		"middle";


	/** THVALIGN_TOP */
	public static final String THVALIGN_TOP =
		"top";


	/** THVALIGN_BOTTOM */
	public static final String THVALIGN_BOTTOM =
		"bottom";


	/** nowrap */
	private Boolean nowrap_;


	/** label */
	private String label_;


	/** labelwidth */
	private String labelwidth_;


	/** labelheight */
	private String labelheight_;


	/** thalign */
	private String thalign_;


	/** thvalign */
	private String thvalign_;


	/** width */
	private String width_;


	/** separate */
	private String separate_;


	/** separateForSearch */
	private String separateForSearch_;


	/** autoalignment */
	private Boolean autoalignment_;


	/** labelClass */
	private String labelClass_;


	/** valueClass */
	private String valueClass_;


	/** innerTable */
	private Boolean innerTable_;


	/** useTable */
	private Boolean useTable_;


	/** tips */
	private String tips_;


	/** tipslabel */
	private String tipslabel_;


	/** useTab */
	private Boolean useTab_;


	/** id */
	private String id_;


	/** title */
	private String title_;


	/** useMultipleLayout */
	private Boolean useMultipleLayout_;


	/** selected */
	private Boolean selected_;


	/** selectTabCondition */
	private String selectTabCondition_;


	/** groupLayout */
	private String groupLayout_;


	/** tabvisible */
	private String tabvisible_;


	/** tabgroup */
	private String tabgroup_;


	/** position */
	private String position_;


	/** columnForSearch */
	private Integer columnForSearch_;


	/** folded */
	private Boolean folded_;


	/** content */
	private List content_ =
		new ArrayList();


	/** parent node */
	private IRNode parentRNode_;


	/** context */
	private RContext rContext_;


	/** Creates new Displayitemgroup */
	public Displayitemgroup() {
			
	}








	/** Creates new Displayitemgroup */
	public Displayitemgroup(
		Displayitemgroup source)
	{
		// Copies every attribute and clones each child of source through setup(Displayitemgroup);
		// see that method for how unset values in source are carried into the copy.
		setup(
			source
		);
	}


	/** Creates new Displayitemgroup */
	public Displayitemgroup(
		RStack stack)
	{
		// Takes the next element off the caller's stack, so the caller's stack moves past this
		// group; the caller is expected to have checked isMatch(RStack) first, because no shape
		// check happens here.
		setup(
			stack
		);
	}






	/** Creates new Displayitemgroup */
	public Displayitemgroup(
		Document doc)
	{
		// Only the document's root element is parsed, and its tag name is not checked on this
		// path, so any root element is read as if it were a displayitemgroup.
		setup(
			doc.getDocumentElement()
		);
	}






	/** Creates new Displayitemgroup */
	public Displayitemgroup(
		Element element)
	{
		// Parses the element directly without calling isMatch, so an element of another shape
		// still yields an object holding whatever attributes and leading children init recognises.
		setup(
			element
		);
	}






	/** Creates new Displayitemgroup */
	public Displayitemgroup(
		File file)
	throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// The file is turned into a URL and read through the URL route; I/O, SAX and parser
		// configuration errors reach the caller unchanged and no partial object is kept.
		setup(
			file
		);
	}



    /** Creates new Displayitemgroup */
    public Displayitemgroup(
        String uri)
    throws
        IOException,
        SAXException,
        ParserConfigurationException
    {
        // The string is passed to UJAXP.getDocument to build a DOM Document, which then follows
        // the same Document, Element and init route as every other source.
        setup(
            uri
        );
    }

	/** Creates new Displayitemgroup */
	public Displayitemgroup(
		URL url)
	throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// Same route as the string form: UJAXP builds the Document from the URL and init parses
		// its root element.
		setup(
			url
		);
	}








	/** Creates new Displayitemgroup */
	public Displayitemgroup(
		InputStream in)
	throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// The stream is read by UJAXP into a Document; it is handed over as it is and is not
		// closed anywhere in this class.
		setup(
			in
		);
	}









	/** Creates new Displayitemgroup */
	public Displayitemgroup(
		InputSource is)
	throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// An InputSource lets the caller fix the encoding or system id before UJAXP parses it; the
		// result goes through setup(Document).
		setup(
			is
		);
	}








	/** Creates new Displayitemgroup */
	public Displayitemgroup(
		Reader reader)
	throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// Character input is parsed by UJAXP into a Document; the reader is not closed by this
		// class.
		setup(
			reader
		);
	}








	/** setup */
	public void setup(
		Displayitemgroup source)
	{
		// Copying goes through the public getters, and the flag getters, getThalign, getThvalign
		// and the int getColumnForSearch return defaults for unset fields, so those defaults
		// become explicit values in the copy: an unset thalign becomes "center", an unset
		// innerTable becomes true, an unset columnForSearch becomes 1, and each is then written
		// out as an attribute. Plain string attributes such as label are copied as null when
		// unset.
		setNowrap(
			source.getNowrap()
		);
		setLabel(
			source.getLabel()
		);
		setLabelwidth(
			source.getLabelwidth()
		);
		setLabelheight(
			source.getLabelheight()
		);
		setThalign(
			source.getThalign()
		);
		setThvalign(
			source.getThvalign()
		);
		setWidth(
			source.getWidth()
		);
		setSeparate(
			source.getSeparate()
		);
		setSeparateForSearch(
			source.getSeparateForSearch()
		);
		setAutoalignment(
			source.getAutoalignment()
		);
		setLabelClass(
			source.getLabelClass()
		);
		setValueClass(
			source.getValueClass()
		);
		setInnerTable(
			source.getInnerTable()
		);
		setUseTable(
			source.getUseTable()
		);
		setTips(
			source.getTips()
		);
		setTipslabel(
			source.getTipslabel()
		);
		setUseTab(
			source.getUseTab()
		);
		setId(
			source.getId()
		);
		setTitle(
			source.getTitle()
		);
		setUseMultipleLayout(
			source.getUseMultipleLayout()
		);
		setSelected(
			source.getSelected()
		);
		setSelectTabCondition(
			source.getSelectTabCondition()
		);
		setGroupLayout(
			source.getGroupLayout()
		);
		setTabvisible(
			source.getTabvisible()
		);
		setTabgroup(
			source.getTabgroup()
		);
		setPosition(
			source.getPosition()
		);
		setColumnForSearch(
			source.getColumnForSearch()
		);
		setFolded(
			source.getFolded()
		);
		// Clearing first means calling setup on an object that already has children replaces them
		// instead of appending to them.
		content_.clear();
		for (int i =
			0, n =
			source.content_.size();
			i < n; i ++) {
			// Each child is copied with its own clone and attached with addContent, which makes
			// this group the clone's parent and hands it this group's current context; the cast
			// requires every clone to be an IDisplayitemgroupChoice, otherwise ClassCastException.
			addContent(
				(IDisplayitemgroupChoice) source.getContent(
					i
				).clone()
			);
		}
		
	}


	/** setup */
	public void setup(
		Document doc)
	{
		// Only the root element is used; the rest of the Document is not consulted.
		setup(
			doc.getDocumentElement()
		);
	}


	/** setup */
	public void setup(
		Element element)
	{
		// Both DOM routes end here; init does not check the tag name, so matching is the caller's
		// job.
		init(
			element
		);
	}









	/** setup */
	public void setup(
		RStack stack)
	{
		// popElement removes the element from the shared stack before parsing it, so a parent that
		// is building its children moves on to the next sibling after this call.
		init(
			stack.popElement()
		);
	}



	/** init */
	private void init(
		Element element)
	{
		// Children are built through this factory, so the concrete classes of the child objects
		// come from whatever factory AppschemaFactory.getFactory returns at parse time.
		IAppschemaFactory factory =
			AppschemaFactory.getFactory();
		// A fresh RStack over this element supplies its child elements; the create calls in the
		// loop below take them from it one at a time.
		RStack stack =
			new RStack(
				element
			);
		// Attributes are stored raw with no default applied; defaults such as "center" or 1 exist
		// only in the getters, so the field keeps exactly what URelaxer returns for the element.
		nowrap_ =
			URelaxer.getAttributePropertyAsBooleanObject(
				element
			, "nowrap"
			);
		label_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "label"
			);
		labelwidth_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "labelwidth"
			);
		labelheight_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "labelheight"
			);
		thalign_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "thalign"
			);
		thvalign_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "thvalign"
			);
		width_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "width"
			);
		separate_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "separate"
			);
		separateForSearch_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "separateForSearch"
			);
		autoalignment_ =
			URelaxer.getAttributePropertyAsBooleanObject(
				element
			, "autoalignment"
			);
		labelClass_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "labelClass"
			);
		valueClass_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "valueClass"
			);
		innerTable_ =
			URelaxer.getAttributePropertyAsBooleanObject(
				element
			, "innerTable"
			);
		useTable_ =
			URelaxer.getAttributePropertyAsBooleanObject(
				element
			, "useTable"
			);
		tips_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "tips"
			);
		tipslabel_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "tipslabel"
			);
		useTab_ =
			URelaxer.getAttributePropertyAsBooleanObject(
				element
			, "useTab"
			);
		id_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "id"
			);
		title_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "title"
			);
		useMultipleLayout_ =
			URelaxer.getAttributePropertyAsBooleanObject(
				element
			, "useMultipleLayout"
			);
		selected_ =
			URelaxer.getAttributePropertyAsBooleanObject(
				element
			, "selected"
			);
		selectTabCondition_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "selectTabCondition"
			);
		groupLayout_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "groupLayout"
			);
		tabvisible_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "tabvisible"
			);
		tabgroup_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "tabgroup"
			);
		position_ =
			URelaxer.getAttributePropertyAsString(
				element
			, "position"
			);
		// columnForSearch is the only integer attribute; the other attributes are read as strings
		// or Boolean flags.
		columnForSearch_ =
			URelaxer.getAttributePropertyAsIntObject(
				element
			, "columnForSearch"
			);
		folded_ =
			URelaxer.getAttributePropertyAsBooleanObject(
				element
			, "folded"
			);
		// Clearing before the refill keeps a repeated setup from leaving the previous children in
		// place.
		content_.clear();
		// On each pass the front child on the stack is tested against five kinds in a fixed order
		// and the first kind that matches is built from the stack and appended. The loop needs
		// each create call to take its element off the stack, otherwise the same element would
		// match again on every pass.
		while (true) {
			if (Displayitem.isMatch(
				stack
			)) {
				addContent(
					factory.createDisplayitem(
						stack
					)
				);
			} else {
				if (Link.isMatch(
					stack
				)) {
					addContent(
						factory.createLink(
							stack
						)
					);
				} else {
					// A nested group is tested with this class's isMatch, which walks the entire
					// nested subtree, so deep nesting costs a full check per level before each
					// group is built.
					if (Displayitemgroup.isMatch(
						stack
					)) {
						addContent(
							factory.createDisplayitemgroup(
								stack
							)
						);
					} else {
						if (Displaytext.isMatch(
							stack
						)) {
							addContent(
								factory.createDisplaytext(
									stack
								)
							);
						} else {
							if (Displayimage.isMatch(
								stack
							)) {
								addContent(
									factory.createDisplayimage(
										stack
									)
								);
							} else {
		
								// Reached at the first child that fits none of the five kinds, or
								// when no child is left; that child and any siblings after it are
								// not read, unlike isMatch, which rejects such an element
								// outright.
								break;
							}
						}
					}
				}
			}
		}
		
	}



	/** clone */
	public Object clone() {
		// The copy is made by the factory from this object rather than by Object.clone, so the
		// returned class is whichever one the factory creates; setup(Displayitemgroup) casts the
		// result to IDisplayitemgroupChoice.
		IAppschemaFactory factory =
			AppschemaFactory.getFactory();
		return factory.createDisplayitemgroup(
			this
		);
	}



	/** make */
	public void makeElement(
		Node parent)
	{
		Document doc;
		// The parent may be a Document itself, when this group becomes the root, or any node
		// inside one; DOM elements must be created by the document that will own them, hence the
		// owner lookup.
		if (parent instanceof Document) {
			doc =
				(Document) parent;
		} else {
			doc =
				parent.getOwnerDocument();
		}
		// The tag name is fixed, and it is the same name isMatch tests for, so output from here
		// can be read back by this class.
		Element element =
			doc.createElement(
				"displayitemgroup"
			);
		// Only non-null fields become attributes, so unset values stay absent when written: with
		// thalign_ null no thalign attribute is written, even though getThalign would return
		// "center". Flags are written from the boxed field, not from the defaulted getter.
		if (nowrap_ != null) {
			URelaxer.setAttributePropertyByBoolean(
				element
			, "nowrap"
			, nowrap_
			);
		}
		if (label_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "label"
			, label_
			);
		}
		if (labelwidth_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "labelwidth"
			, labelwidth_
			);
		}
		if (labelheight_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "labelheight"
			, labelheight_
			);
		}
		if (thalign_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "thalign"
			, thalign_
			);
		}
		if (thvalign_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "thvalign"
			, thvalign_
			);
		}
		if (width_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "width"
			, width_
			);
		}
		if (separate_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "separate"
			, separate_
			);
		}
		if (separateForSearch_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "separateForSearch"
			, separateForSearch_
			);
		}
		if (autoalignment_ != null) {
			URelaxer.setAttributePropertyByBoolean(
				element
			, "autoalignment"
			, autoalignment_
			);
		}
		if (labelClass_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "labelClass"
			, labelClass_
			);
		}
		if (valueClass_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "valueClass"
			, valueClass_
			);
		}
		if (innerTable_ != null) {
			URelaxer.setAttributePropertyByBoolean(
				element
			, "innerTable"
			, innerTable_
			);
		}
		if (useTable_ != null) {
			URelaxer.setAttributePropertyByBoolean(
				element
			, "useTable"
			, useTable_
			);
		}
		if (tips_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "tips"
			, tips_
			);
		}
		if (tipslabel_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "tipslabel"
			, tipslabel_
			);
		}
		if (useTab_ != null) {
			URelaxer.setAttributePropertyByBoolean(
				element
			, "useTab"
			, useTab_
			);
		}
		if (id_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "id"
			, id_
			);
		}
		if (title_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "title"
			, title_
			);
		}
		if (useMultipleLayout_ != null) {
			URelaxer.setAttributePropertyByBoolean(
				element
			, "useMultipleLayout"
			, useMultipleLayout_
			);
		}
		if (selected_ != null) {
			URelaxer.setAttributePropertyByBoolean(
				element
			, "selected"
			, selected_
			);
		}
		if (selectTabCondition_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "selectTabCondition"
			, selectTabCondition_
			);
		}
		if (groupLayout_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "groupLayout"
			, groupLayout_
			);
		}
		if (tabvisible_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "tabvisible"
			, tabvisible_
			);
		}
		if (tabgroup_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "tabgroup"
			, tabgroup_
			);
		}
		if (position_ != null) {
			URelaxer.setAttributePropertyByString(
				element
			, "position"
			, position_
			);
		}
		// columnForSearch is written through the integer setter, matching how init reads it back
		// as an integer attribute.
		if (columnForSearch_ != null) {
			URelaxer.setAttributePropertyByInt(
				element
			, "columnForSearch"
			, columnForSearch_
			);
		}
		if (folded_ != null) {
			URelaxer.setAttributePropertyByBoolean(
				element
			, "folded"
			, folded_
			);
		}
		// Children build their own elements inside this one, in list order, so the XML child order
		// always follows content_.
		for (int i =
			0, n =
			content_.size();
			i < n; i ++) {
			IDisplayitemgroupChoice value =
				(IDisplayitemgroupChoice) content_.get(
					i
				);
			value.makeElement(
				element
			);
		}
		// The finished element, with all attributes and children, is attached to the parent only
		// as the last step.
		parent.appendChild(
			element
		);
	}






	/** setup */
	public void setup(
		File file)
	throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// The file becomes a URL through File.toURL and is then read by the URL overload.
		setup(
			file.toURL()
		);
	}







    /** setup */
    public void setup(
        String uri)
    throws
        IOException,
        SAXException,
        ParserConfigurationException
    {
        // UJAXP parses the location into a Document, which then goes through setup(Document) and
        // init; exceptions propagate to the caller.
        setup(
            UJAXP.getDocument(
                uri
            ,
                0
            )
        );
    }

	/** setup */
	public void setup(
		URL url)
	throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// The URL is fetched and parsed by UJAXP; network and parse errors propagate unchanged.
		setup(
			UJAXP.getDocument(
				url
			,
				0
			)
		);
	}










	/** setup */
	public void setup(
		InputStream in)
	throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// The stream is parsed by UJAXP; this method neither buffers nor closes it.
		setup(
			UJAXP.getDocument(
				in
			,
				0
			)
		);
	}









	/** setup */
	public void setup(
		InputSource is)
	throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// The InputSource is parsed by UJAXP and the resulting Document goes through
		// setup(Document).
		setup(
			UJAXP.getDocument(
				is
			,
				0
			)
		);
	}









	/** setup */
	public void setup(
		Reader reader)
	throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// The reader is parsed by UJAXP; closing it is left to the caller.
		setup(
			UJAXP.getDocument(
				reader
			,
				0
			)
		);
	}








	/** make */
	public Document makeDocument()
	throws
		ParserConfigurationException
	{
		// A new empty Document is created and this group becomes its root element through the
		// Document branch of makeElement.
		Document doc =
			UJAXP.makeDocument();
		makeElement(
			doc
		);
		return doc;
	}




	/** nowrap */
	public boolean getNowrap() {
		// An unset nowrap counts as false; the stored field stays null, so the attribute is still
		// left out when the group is written.
		if (nowrap_ == null) {
			return false;
		}
		return nowrap_.booleanValue();
	}



	/** nowrap */
	public boolean getNowrap(
		boolean nowrap)
	{
		// The caller's argument is used as the fallback only when the attribute is unset, e.g.
		// getNowrap(true) returns true on a fresh object but false once nowrap was set to false.
		if (nowrap_ == null) {
			return nowrap;
		}
		return nowrap_.booleanValue();
	}




	/** nowrap */
	public Boolean getNowrapAsBoolean() {
		// Returns the raw field, so null here means the attribute was never given, which the
		// primitive getters cannot show.
		return nowrap_;
	}






	/** check nowrap */
	public boolean checkNowrap() {
		// True exactly when the attribute would be written out by makeElement or makeTextElement.
		return nowrap_ != null;
	}



	/** nowrap */
	public void setNowrap(
		boolean nowrap)
	{
		// Storing a boxed value marks the attribute as present, so it is written even when the
		// value matches the default.
		nowrap_ =
			new Boolean(
				nowrap
			);
	}



	/** nowrap */
	public void setNowrap(
		Boolean nowrap)
	{
		// Passing null clears the attribute, so it is left out on output and the getters return
		// their defaults again.
		nowrap_ =
			nowrap;
	}





	/** label */
	public final String getLabel() {
		// Returns the raw value, null when no label attribute was given; no default exists for
		// label.
		return label_;
	}







	/** label */
	public final void setLabel(
		String label)
	{
		label_ =
			label;
	}


	/** labelwidth */
	public final String getLabelwidth() {
		return labelwidth_;
	}







	/** labelwidth */
	public final void setLabelwidth(
		String labelwidth)
	{
		labelwidth_ =
			labelwidth;
	}


	/** labelheight */
	public final String getLabelheight() {
		return labelheight_;
	}







	/** labelheight */
	public final void setLabelheight(
		String labelheight)
	{
		labelheight_ =
			labelheight;
	}


	/** thalign */
	public final String getThalign() {
		// An unset thalign reads as THALIGN_CENTER, but the field stays null, so output still
		// omits the attribute.
		if (thalign_ == null) {
			return THALIGN_CENTER;
		}
		return thalign_;
	}








	/** thalign */
	public final void setThalign(
		String thalign)
	{
		thalign_ =
			thalign;
	}


	/** thvalign */
	public final String getThvalign() {
		// An unset thvalign reads as THVALIGN_MIDDLE; as with thalign the default is never written
		// out.
		if (thvalign_ == null) {
			return THVALIGN_MIDDLE;
		}
		return thvalign_;
	}








	/** thvalign */
	public final void setThvalign(
		String thvalign)
	{
		thvalign_ =
			thvalign;
	}


	/** width */
	public final String getWidth() {
		return width_;
	}







	/** width */
	public final void setWidth(
		String width)
	{
		width_ =
			width;
	}


	/** separate */
	public final String getSeparate() {
		return separate_;
	}







	/** separate */
	public final void setSeparate(
		String separate)
	{
		separate_ =
			separate;
	}


	/** separateForSearch */
	public final String getSeparateForSearch() {
		return separateForSearch_;
	}







	/** separateForSearch */
	public final void setSeparateForSearch(
		String separateForSearch)
	{
		separateForSearch_ =
			separateForSearch;
	}


	/** autoalignment */
	public boolean getAutoalignment() {
		// Unset autoalignment reads as false.
		if (autoalignment_ == null) {
			return false;
		}
		return autoalignment_.booleanValue();
	}



	/** autoalignment */
	public boolean getAutoalignment(
		boolean autoalignment)
	{
		if (autoalignment_ == null) {
			return autoalignment;
		}
		return autoalignment_.booleanValue();
	}




	/** autoalignment */
	public Boolean getAutoalignmentAsBoolean() {
		return autoalignment_;
	}






	/** check autoalignment */
	public boolean checkAutoalignment() {
		return autoalignment_ != null;
	}



	/** autoalignment */
	public void setAutoalignment(
		boolean autoalignment)
	{
		autoalignment_ =
			new Boolean(
				autoalignment
			);
	}



	/** autoalignment */
	public void setAutoalignment(
		Boolean autoalignment)
	{
		autoalignment_ =
			autoalignment;
	}





	/** labelClass */
	public final String getLabelClass() {
		return labelClass_;
	}







	/** labelClass */
	public final void setLabelClass(
		String labelClass)
	{
		labelClass_ =
			labelClass;
	}


	/** valueClass */
	public final String getValueClass() {
		return valueClass_;
	}







	/** valueClass */
	public final void setValueClass(
		String valueClass)
	{
		valueClass_ =
			valueClass;
	}


	/** innerTable */
	public boolean getInnerTable() {
		// Unlike most flags here, an unset innerTable reads as true, so the default applies unless
		// the element says innerTable="false".
		if (innerTable_ == null) {
			return true;
		}
		return innerTable_.booleanValue();
	}



	/** innerTable */
	public boolean getInnerTable(
		boolean innerTable)
	{
		if (innerTable_ == null) {
			return innerTable;
		}
		return innerTable_.booleanValue();
	}




	/** innerTable */
	public Boolean getInnerTableAsBoolean() {
		return innerTable_;
	}






	/** check innerTable */
	public boolean checkInnerTable() {
		return innerTable_ != null;
	}



	/** innerTable */
	public void setInnerTable(
		boolean innerTable)
	{
		innerTable_ =
			new Boolean(
				innerTable
			);
	}



	/** innerTable */
	public void setInnerTable(
		Boolean innerTable)
	{
		innerTable_ =
			innerTable;
	}





	/** useTable */
	public boolean getUseTable() {
		// useTable also defaults to true when unset.
		if (useTable_ == null) {
			return true;
		}
		return useTable_.booleanValue();
	}



	/** useTable */
	public boolean getUseTable(
		boolean useTable)
	{
		if (useTable_ == null) {
			return useTable;
		}
		return useTable_.booleanValue();
	}




	/** useTable */
	public Boolean getUseTableAsBoolean() {
		return useTable_;
	}






	/** check useTable */
	public boolean checkUseTable() {
		return useTable_ != null;
	}



	/** useTable */
	public void setUseTable(
		boolean useTable)
	{
		useTable_ =
			new Boolean(
				useTable
			);
	}



	/** useTable */
	public void setUseTable(
		Boolean useTable)
	{
		useTable_ =
			useTable;
	}





	/** tips */
	public final String getTips() {
		return tips_;
	}







	/** tips */
	public final void setTips(
		String tips)
	{
		tips_ =
			tips;
	}


	/** tipslabel */
	public final String getTipslabel() {
		return tipslabel_;
	}







	/** tipslabel */
	public final void setTipslabel(
		String tipslabel)
	{
		tipslabel_ =
			tipslabel;
	}


	/** useTab */
	public boolean getUseTab() {
		// Unset useTab reads as false.
		if (useTab_ == null) {
			return false;
		}
		return useTab_.booleanValue();
	}



	/** useTab */
	public boolean getUseTab(
		boolean useTab)
	{
		if (useTab_ == null) {
			return useTab;
		}
		return useTab_.booleanValue();
	}




	/** useTab */
	public Boolean getUseTabAsBoolean() {
		return useTab_;
	}






	/** check useTab */
	public boolean checkUseTab() {
		return useTab_ != null;
	}



	/** useTab */
	public void setUseTab(
		boolean useTab)
	{
		useTab_ =
			new Boolean(
				useTab
			);
	}



	/** useTab */
	public void setUseTab(
		Boolean useTab)
	{
		useTab_ =
			useTab;
	}





	/** id */
	public final String getId() {
		return id_;
	}







	/** id */
	public final void setId(
		String id)
	{
		id_ =
			id;
	}


	/** title */
	public final String getTitle() {
		return title_;
	}







	/** title */
	public final void setTitle(
		String title)
	{
		title_ =
			title;
	}


	/** useMultipleLayout */
	public boolean getUseMultipleLayout() {
		// Unset useMultipleLayout reads as false.
		if (useMultipleLayout_ == null) {
			return false;
		}
		return useMultipleLayout_.booleanValue();
	}



	/** useMultipleLayout */
	public boolean getUseMultipleLayout(
		boolean useMultipleLayout)
	{
		if (useMultipleLayout_ == null) {
			return useMultipleLayout;
		}
		return useMultipleLayout_.booleanValue();
	}




	/** useMultipleLayout */
	public Boolean getUseMultipleLayoutAsBoolean() {
		return useMultipleLayout_;
	}






	/** check useMultipleLayout */
	public boolean checkUseMultipleLayout() {
		return useMultipleLayout_ != null;
	}



	/** useMultipleLayout */
	public void setUseMultipleLayout(
		boolean useMultipleLayout)
	{
		useMultipleLayout_ =
			new Boolean(
				useMultipleLayout
			);
	}



	/** useMultipleLayout */
	public void setUseMultipleLayout(
		Boolean useMultipleLayout)
	{
		useMultipleLayout_ =
			useMultipleLayout;
	}





	/** selected */
	public boolean getSelected() {
		// Unset selected reads as false.
		if (selected_ == null) {
			return false;
		}
		return selected_.booleanValue();
	}



	/** selected */
	public boolean getSelected(
		boolean selected)
	{
		if (selected_ == null) {
			return selected;
		}
		return selected_.booleanValue();
	}




	/** selected */
	public Boolean getSelectedAsBoolean() {
		return selected_;
	}






	/** check selected */
	public boolean checkSelected() {
		return selected_ != null;
	}



	/** selected */
	public void setSelected(
		boolean selected)
	{
		selected_ =
			new Boolean(
				selected
			);
	}



	/** selected */
	public void setSelected(
		Boolean selected)
	{
		selected_ =
			selected;
	}





	/** selectTabCondition */
	public final String getSelectTabCondition() {
		return selectTabCondition_;
	}







	/** selectTabCondition */
	public final void setSelectTabCondition(
		String selectTabCondition)
	{
		selectTabCondition_ =
			selectTabCondition;
	}


	/** groupLayout */
	public final String getGroupLayout() {
		return groupLayout_;
	}







	/** groupLayout */
	public final void setGroupLayout(
		String groupLayout)
	{
		groupLayout_ =
			groupLayout;
	}


	/** tabvisible */
	public final String getTabvisible() {
		return tabvisible_;
	}







	/** tabvisible */
	public final void setTabvisible(
		String tabvisible)
	{
		tabvisible_ =
			tabvisible;
	}


	/** tabgroup */
	public final String getTabgroup() {
		return tabgroup_;
	}







	/** tabgroup */
	public final void setTabgroup(
		String tabgroup)
	{
		tabgroup_ =
			tabgroup;
	}


	/** position */
	public final String getPosition() {
		return position_;
	}







	/** position */
	public final void setPosition(
		String position)
	{
		position_ =
			position;
	}


	/** columnForSearch */
	public int getColumnForSearch() {
		// An unset columnForSearch reads as 1; an explicit value, including 0, is returned as
		// stored.
		if (columnForSearch_ == null) {
			return 1;
		}
		return columnForSearch_.intValue();
	}



	/** columnForSearch */
	public int getColumnForSearch(
		int columnForSearch)
	{
		if (columnForSearch_ == null) {
			return columnForSearch;
		}
		return columnForSearch_.intValue();
	}




	/** columnForSearch */
	public Integer getColumnForSearchAsInteger() {
		return columnForSearch_;
	}






	/** check columnForSearch */
	public boolean checkColumnForSearch() {
		return columnForSearch_ != null;
	}



	/** columnForSearch */
	public void setColumnForSearch(
		int columnForSearch)
	{
		columnForSearch_ =
			new Integer(
				columnForSearch
			);
	}



	/** columnForSearch */
	public void setColumnForSearch(
		Integer columnForSearch)
	{
		columnForSearch_ =
			columnForSearch;
	}





	/** folded */
	public boolean getFolded() {
		// Unset folded reads as false.
		if (folded_ == null) {
			return false;
		}
		return folded_.booleanValue();
	}



	/** folded */
	public boolean getFolded(
		boolean folded)
	{
		if (folded_ == null) {
			return folded;
		}
		return folded_.booleanValue();
	}




	/** folded */
	public Boolean getFoldedAsBoolean() {
		return folded_;
	}






	/** check folded */
	public boolean checkFolded() {
		return folded_ != null;
	}



	/** folded */
	public void setFolded(
		boolean folded)
	{
		folded_ =
			new Boolean(
				folded
			);
	}



	/** folded */
	public void setFolded(
		Boolean folded)
	{
		folded_ =
			folded;
	}





	/** content */
	public final IDisplayitemgroupChoice[] getContent() {
		// Returns a new array holding the current children in order; changes to the array do not
		// touch content_, and sizing it to content_.size() lets toArray fill that same array.
		IDisplayitemgroupChoice[] array =
			new IDisplayitemgroupChoice[
				content_.size()
			];
		return (IDisplayitemgroupChoice[]) content_.toArray(
			array
		);
	}









	/** content */
	public final void setContent(
		IDisplayitemgroupChoice[] content)
	{
		// Any previous children are removed first; a null array leaves the group with no children.
		content_.clear();
		if (content != null) {
			for (int i =
				0, n =
				content.length;
				i < n; i ++) {
				// addContent already links each new child to this group as parent and gives it
				// this group's context.
				addContent(
					content[i]
				);
			}
		}
		if (content != null) {
			for (int i =
				0, n =
				content.length;
				i < n; i ++) {
				content[i].rSetParentRNode(
					this
				);
			}
		}
		if (content != null) {
			for (int i =
				0, n =
				content.length;
				i < n; i ++) {
				content[i].rSetRContext(
					rGetRContext()
				);
			}
		}
	}









	/** content */
	public final void setContent(
		IDisplayitemgroupChoice content)
	{
		// The previous children are dropped; a null argument is still stored as a single null
		// entry, and only the linking steps skip it.
		content_.clear();
		addContent(
			content
		);
		if (content != null) {
			content.rSetParentRNode(
				this
			);
		}
		if (content != null) {
			content.rSetRContext(
				rGetRContext()
			);
		}
	}









	/** add content */
	public final void addContent(
		IDisplayitemgroupChoice content)
	{
		// The list accepts null entries; parent and context are set only for a real child. The
		// child gets this group's own rContext_, not the resolved one, so it receives null if this
		// group has no context yet, until rSetRContext later pushes one down.
		content_.add(
			content
		);
		if (content != null) {
			content.rSetParentRNode(
				this
			);
		}
		if (content != null) {
			content.rSetRContext(
				rGetRContext()
			);
		}
	}









	/** add content */
	public final void addContent(
		IDisplayitemgroupChoice[] content)
	{
		// The array is read before any check, so a null array throws NullPointerException here,
		// unlike setContent(IDisplayitemgroupChoice[]), which treats null as empty.
		for (int i =
			0, n =
			content.length;
			i < n; i ++) {
			addContent(
				content[i]
			);
		}
		for (int i =
			0, n =
			content.length;
			i < n; i ++) {
			content[i].rSetParentRNode(
				this
			);
		}
		for (int i =
			0, n =
			content.length;
			i < n; i ++) {
			content[i].rSetRContext(
				rGetRContext()
			);
		}
	}









	/** content */
	public final int sizeContent() {
		// The count includes any null entries stored through the add or set methods.
		return content_.size();
	}





	/** content */
	public final IDisplayitemgroupChoice getContent(
		int index)
	{
		// Valid indexes run from 0 to sizeContent() - 1; anything else throws
		// IndexOutOfBoundsException from the list.
		return (IDisplayitemgroupChoice) content_.get(
			index
		);
	}


	/** content */
	public final void setContent(
		int index,
		IDisplayitemgroupChoice content)
	{
		// Replaces the child at index and sets only its parent link; its context is not assigned
		// here, and the child that was replaced keeps its old parent link.
		content_.set(
			index,
			content
		);
		if (content != null) {
			content.rSetParentRNode(
				this
			);
		}
	}


	/** content */
	public final void addContent(
		int index,
		IDisplayitemgroupChoice content)
	{
		// Inserts at index (0 to sizeContent() inclusive) and shifts later children one place to
		// the right; only the parent link is set.
		content_.add(
			index,
			content
		);
		if (content != null) {
			content.rSetParentRNode(
				this
			);
		}
	}


	/** remove content */
	public final void removeContent(
		int index)
	{
		// The int argument selects the List.remove(int) overload, so this removes by position and
		// shifts later children left; the removed child's parent link is left as it was.
		content_.remove(
			index
		);
	}


	/** remove content */
	public final void removeContent(
		IDisplayitemgroupChoice content)
	{
		// Removes the first child equal to the argument; if none is equal the list is unchanged.
		// The removed child keeps its parent link.
		content_.remove(
			content
		);
	}


	/** clear content */
	public final void clearContent() {
		// Drops all children at once; parent links on them are not reset.
		content_.clear();
	}








	/** make document as text */
	public String makeTextDocument() {
		// The whole element, children included, is rendered into one buffer; only the element text
		// is produced, with nothing placed before it.
		StringBuffer buffer =
			new StringBuffer();
		makeTextElement(
			buffer
		);
		return new String(
			buffer
		);
	}



	/** make element as text */
	public void makeTextElement(
		StringBuffer buffer)
	{
		// The start tag is left open so this group's attributes, and any attributes its children
		// contribute, can follow before ">".
		buffer.append(
			"<displayitemgroup"
		);
		// Flag and integer values are written from the getter, which returns the stored value here
		// because the field is non-null, and they skip escapeAttrQuot; text values below go
		// through it.
		if (nowrap_ != null) {
			buffer.append(
				" nowrap=\""
			);
			buffer.append(
				URelaxer.getString(
					getNowrap()
				)
			);
			buffer.append(
				"\""
			);
		}
		// Text attributes are passed through URelaxer.escapeAttrQuot before being placed between
		// double quotes, since the value is user data inside a quoted attribute.
		if (label_ != null) {
			buffer.append(
				" label=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabel()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (labelwidth_ != null) {
			buffer.append(
				" labelwidth=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabelwidth()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (labelheight_ != null) {
			buffer.append(
				" labelheight=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabelheight()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (thalign_ != null) {
			buffer.append(
				" thalign=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getThalign()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (thvalign_ != null) {
			buffer.append(
				" thvalign=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getThvalign()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (width_ != null) {
			buffer.append(
				" width=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getWidth()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (separate_ != null) {
			buffer.append(
				" separate=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getSeparate()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (separateForSearch_ != null) {
			buffer.append(
				" separateForSearch=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getSeparateForSearch()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (autoalignment_ != null) {
			buffer.append(
				" autoalignment=\""
			);
			buffer.append(
				URelaxer.getString(
					getAutoalignment()
				)
			);
			buffer.append(
				"\""
			);
		}
		if (labelClass_ != null) {
			buffer.append(
				" labelClass=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabelClass()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (valueClass_ != null) {
			buffer.append(
				" valueClass=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getValueClass()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (innerTable_ != null) {
			buffer.append(
				" innerTable=\""
			);
			buffer.append(
				URelaxer.getString(
					getInnerTable()
				)
			);
			buffer.append(
				"\""
			);
		}
		if (useTable_ != null) {
			buffer.append(
				" useTable=\""
			);
			buffer.append(
				URelaxer.getString(
					getUseTable()
				)
			);
			buffer.append(
				"\""
			);
		}
		if (tips_ != null) {
			buffer.append(
				" tips=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTips()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (tipslabel_ != null) {
			buffer.append(
				" tipslabel=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTipslabel()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (useTab_ != null) {
			buffer.append(
				" useTab=\""
			);
			buffer.append(
				URelaxer.getString(
					getUseTab()
				)
			);
			buffer.append(
				"\""
			);
		}
		if (id_ != null) {
			buffer.append(
				" id=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getId()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (title_ != null) {
			buffer.append(
				" title=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTitle()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (useMultipleLayout_ != null) {
			buffer.append(
				" useMultipleLayout=\""
			);
			buffer.append(
				URelaxer.getString(
					getUseMultipleLayout()
				)
			);
			buffer.append(
				"\""
			);
		}
		if (selected_ != null) {
			buffer.append(
				" selected=\""
			);
			buffer.append(
				URelaxer.getString(
					getSelected()
				)
			);
			buffer.append(
				"\""
			);
		}
		if (selectTabCondition_ != null) {
			buffer.append(
				" selectTabCondition=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getSelectTabCondition()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (groupLayout_ != null) {
			buffer.append(
				" groupLayout=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getGroupLayout()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (tabvisible_ != null) {
			buffer.append(
				" tabvisible=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTabvisible()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (tabgroup_ != null) {
			buffer.append(
				" tabgroup=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTabgroup()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (position_ != null) {
			buffer.append(
				" position=\""
			);
			buffer.append(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getPosition()
					)
				)
			);
			buffer.append(
				"\""
			);
		}
		if (columnForSearch_ != null) {
			buffer.append(
				" columnForSearch=\""
			);
			buffer.append(
				URelaxer.getString(
					getColumnForSearch()
				)
			);
			buffer.append(
				"\""
			);
		}
		if (folded_ != null) {
			buffer.append(
				" folded=\""
			);
			buffer.append(
				URelaxer.getString(
					getFolded()
				)
			);
			buffer.append(
				"\""
			);
		}
		// Each child gets a chance to add attributes to this start tag before it is closed; a
		// nested displayitemgroup adds nothing because its makeTextAttribute is empty.
		for (int i =
			0, n =
			content_.size();
			i < n; i ++) {
			IDisplayitemgroupChoice value =
				(IDisplayitemgroupChoice) content_.get(
					i
				);
			value.makeTextAttribute(
				buffer
			);
		}
		// The start tag is closed only after every child has had its makeTextAttribute call.
		buffer.append(
			">"
		);
		// Child elements follow in list order, the same order makeElement uses.
		for (int i =
			0, n =
			content_.size();
			i < n; i ++) {
			IDisplayitemgroupChoice value =
				(IDisplayitemgroupChoice) content_.get(
					i
				);
			value.makeTextElement(
				buffer
			);
		}
		// A closing tag is always written, even with no children: a group with only id "g1" set
		// renders as <displayitemgroup id="g1"></displayitemgroup>.
		buffer.append(
			"</displayitemgroup>"
		);
	}



	/** make attribute as text */
	public void makeTextAttribute(
		StringBuffer buffer)
	{
	}



	/** make element as text */
	public void makeTextElement(
		Writer buffer)
	throws
		IOException
	{
		// Same output sequence as the StringBuffer form, written straight to a Writer; an
		// IOException from any write stops the method and leaves a partly written element in the
		// target.
		buffer.write(
			"<displayitemgroup"
		);
		// Only non-null fields are written, exactly as in the StringBuffer form, so both text
		// forms stay in step with makeElement.
		if (nowrap_ != null) {
			buffer.write(
				" nowrap=\""
			);
			buffer.write(
				URelaxer.getString(
					getNowrap()
				)
			);
			buffer.write(
				"\""
			);
		}
		if (label_ != null) {
			buffer.write(
				" label=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabel()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (labelwidth_ != null) {
			buffer.write(
				" labelwidth=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabelwidth()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (labelheight_ != null) {
			buffer.write(
				" labelheight=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabelheight()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (thalign_ != null) {
			buffer.write(
				" thalign=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getThalign()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (thvalign_ != null) {
			buffer.write(
				" thvalign=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getThvalign()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (width_ != null) {
			buffer.write(
				" width=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getWidth()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (separate_ != null) {
			buffer.write(
				" separate=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getSeparate()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (separateForSearch_ != null) {
			buffer.write(
				" separateForSearch=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getSeparateForSearch()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (autoalignment_ != null) {
			buffer.write(
				" autoalignment=\""
			);
			buffer.write(
				URelaxer.getString(
					getAutoalignment()
				)
			);
			buffer.write(
				"\""
			);
		}
		if (labelClass_ != null) {
			buffer.write(
				" labelClass=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabelClass()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (valueClass_ != null) {
			buffer.write(
				" valueClass=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getValueClass()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (innerTable_ != null) {
			buffer.write(
				" innerTable=\""
			);
			buffer.write(
				URelaxer.getString(
					getInnerTable()
				)
			);
			buffer.write(
				"\""
			);
		}
		if (useTable_ != null) {
			buffer.write(
				" useTable=\""
			);
			buffer.write(
				URelaxer.getString(
					getUseTable()
				)
			);
			buffer.write(
				"\""
			);
		}
		if (tips_ != null) {
			buffer.write(
				" tips=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTips()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (tipslabel_ != null) {
			buffer.write(
				" tipslabel=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTipslabel()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (useTab_ != null) {
			buffer.write(
				" useTab=\""
			);
			buffer.write(
				URelaxer.getString(
					getUseTab()
				)
			);
			buffer.write(
				"\""
			);
		}
		if (id_ != null) {
			buffer.write(
				" id=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getId()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (title_ != null) {
			buffer.write(
				" title=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTitle()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (useMultipleLayout_ != null) {
			buffer.write(
				" useMultipleLayout=\""
			);
			buffer.write(
				URelaxer.getString(
					getUseMultipleLayout()
				)
			);
			buffer.write(
				"\""
			);
		}
		if (selected_ != null) {
			buffer.write(
				" selected=\""
			);
			buffer.write(
				URelaxer.getString(
					getSelected()
				)
			);
			buffer.write(
				"\""
			);
		}
		if (selectTabCondition_ != null) {
			buffer.write(
				" selectTabCondition=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getSelectTabCondition()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (groupLayout_ != null) {
			buffer.write(
				" groupLayout=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getGroupLayout()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (tabvisible_ != null) {
			buffer.write(
				" tabvisible=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTabvisible()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (tabgroup_ != null) {
			buffer.write(
				" tabgroup=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTabgroup()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (position_ != null) {
			buffer.write(
				" position=\""
			);
			buffer.write(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getPosition()
					)
				)
			);
			buffer.write(
				"\""
			);
		}
		if (columnForSearch_ != null) {
			buffer.write(
				" columnForSearch=\""
			);
			buffer.write(
				URelaxer.getString(
					getColumnForSearch()
				)
			);
			buffer.write(
				"\""
			);
		}
		if (folded_ != null) {
			buffer.write(
				" folded=\""
			);
			buffer.write(
				URelaxer.getString(
					getFolded()
				)
			);
			buffer.write(
				"\""
			);
		}
		// Child attributes go onto this start tag before ">", as in the StringBuffer form.
		for (int i =
			0, n =
			content_.size();
			i < n; i ++) {
			IDisplayitemgroupChoice value =
				(IDisplayitemgroupChoice) content_.get(
					i
				);
			value.makeTextAttribute(
				buffer
			);
		}
		buffer.write(
			">"
		);
		// Each child writes its own full element into the same Writer, so its IOException
		// propagates out through this method.
		for (int i =
			0, n =
			content_.size();
			i < n; i ++) {
			IDisplayitemgroupChoice value =
				(IDisplayitemgroupChoice) content_.get(
					i
				);
			value.makeTextElement(
				buffer
			);
		}
		// The closing tag is written even for an empty group.
		buffer.write(
			"</displayitemgroup>"
		);
	}



	/** make attribute as text */
	public void makeTextAttribute(
		Writer buffer)
	throws
		IOException
	{
	}



	/** make element as text */
	public void makeTextElement(
		PrintWriter buffer)
	{
		// Same output sequence again, for a PrintWriter; PrintWriter's print methods do not throw
		// IOException, so write failures show only through the writer's checkError.
		buffer.print(
			"<displayitemgroup"
		);
		if (nowrap_ != null) {
			buffer.print(
				" nowrap=\""
			);
			buffer.print(
				URelaxer.getString(
					getNowrap()
				)
			);
			buffer.print(
				"\""
			);
		}
		if (label_ != null) {
			buffer.print(
				" label=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabel()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (labelwidth_ != null) {
			buffer.print(
				" labelwidth=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabelwidth()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (labelheight_ != null) {
			buffer.print(
				" labelheight=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabelheight()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (thalign_ != null) {
			buffer.print(
				" thalign=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getThalign()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (thvalign_ != null) {
			buffer.print(
				" thvalign=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getThvalign()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (width_ != null) {
			buffer.print(
				" width=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getWidth()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (separate_ != null) {
			buffer.print(
				" separate=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getSeparate()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (separateForSearch_ != null) {
			buffer.print(
				" separateForSearch=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getSeparateForSearch()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (autoalignment_ != null) {
			buffer.print(
				" autoalignment=\""
			);
			buffer.print(
				URelaxer.getString(
					getAutoalignment()
				)
			);
			buffer.print(
				"\""
			);
		}
		if (labelClass_ != null) {
			buffer.print(
				" labelClass=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getLabelClass()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (valueClass_ != null) {
			buffer.print(
				" valueClass=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getValueClass()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (innerTable_ != null) {
			buffer.print(
				" innerTable=\""
			);
			buffer.print(
				URelaxer.getString(
					getInnerTable()
				)
			);
			buffer.print(
				"\""
			);
		}
		if (useTable_ != null) {
			buffer.print(
				" useTable=\""
			);
			buffer.print(
				URelaxer.getString(
					getUseTable()
				)
			);
			buffer.print(
				"\""
			);
		}
		if (tips_ != null) {
			buffer.print(
				" tips=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTips()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (tipslabel_ != null) {
			buffer.print(
				" tipslabel=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTipslabel()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (useTab_ != null) {
			buffer.print(
				" useTab=\""
			);
			buffer.print(
				URelaxer.getString(
					getUseTab()
				)
			);
			buffer.print(
				"\""
			);
		}
		if (id_ != null) {
			buffer.print(
				" id=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getId()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (title_ != null) {
			buffer.print(
				" title=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTitle()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (useMultipleLayout_ != null) {
			buffer.print(
				" useMultipleLayout=\""
			);
			buffer.print(
				URelaxer.getString(
					getUseMultipleLayout()
				)
			);
			buffer.print(
				"\""
			);
		}
		if (selected_ != null) {
			buffer.print(
				" selected=\""
			);
			buffer.print(
				URelaxer.getString(
					getSelected()
				)
			);
			buffer.print(
				"\""
			);
		}
		if (selectTabCondition_ != null) {
			buffer.print(
				" selectTabCondition=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getSelectTabCondition()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (groupLayout_ != null) {
			buffer.print(
				" groupLayout=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getGroupLayout()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (tabvisible_ != null) {
			buffer.print(
				" tabvisible=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTabvisible()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (tabgroup_ != null) {
			buffer.print(
				" tabgroup=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getTabgroup()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (position_ != null) {
			buffer.print(
				" position=\""
			);
			buffer.print(
				URelaxer.escapeAttrQuot(
					URelaxer.getString(
						getPosition()
					)
				)
			);
			buffer.print(
				"\""
			);
		}
		if (columnForSearch_ != null) {
			buffer.print(
				" columnForSearch=\""
			);
			buffer.print(
				URelaxer.getString(
					getColumnForSearch()
				)
			);
			buffer.print(
				"\""
			);
		}
		if (folded_ != null) {
			buffer.print(
				" folded=\""
			);
			buffer.print(
				URelaxer.getString(
					getFolded()
				)
			);
			buffer.print(
				"\""
			);
		}
		// Child attribute contributions come before ">", matching the other two text forms.
		for (int i =
			0, n =
			content_.size();
			i < n; i ++) {
			IDisplayitemgroupChoice value =
				(IDisplayitemgroupChoice) content_.get(
					i
				);
			value.makeTextAttribute(
				buffer
			);
		}
		buffer.print(
			">"
		);
		// Children print themselves into the same PrintWriter in list order.
		for (int i =
			0, n =
			content_.size();
			i < n; i ++) {
			IDisplayitemgroupChoice value =
				(IDisplayitemgroupChoice) content_.get(
					i
				);
			value.makeTextElement(
				buffer
			);
		}
		// The closing tag ends the element whether or not it has children.
		buffer.print(
			"</displayitemgroup>"
		);
	}



	/** make attribute as text */
	public void makeTextAttribute(
		PrintWriter buffer)
	{
	}






	/** get nowrap as string */
	public String getNowrapAsString() {
		// Goes through the defaulted getter, so an unset nowrap is converted from false, not from
		// null.
		return URelaxer.getString(
			getNowrap()
		);
	}






	/** get label as string */
	public String getLabelAsString() {
		// label has no default, so a null label is passed to URelaxer.getString as it is.
		return URelaxer.getString(
			getLabel()
		);
	}






	/** get labelwidth as string */
	public String getLabelwidthAsString() {
		return URelaxer.getString(
			getLabelwidth()
		);
	}






	/** get labelheight as string */
	public String getLabelheightAsString() {
		return URelaxer.getString(
			getLabelheight()
		);
	}






	/** get thalign as string */
	public String getThalignAsString() {
		// An unset thalign is converted from "center", so this can return a value the output would
		// not contain.
		return URelaxer.getString(
			getThalign()
		);
	}






	/** get thvalign as string */
	public String getThvalignAsString() {
		// An unset thvalign is converted from "middle".
		return URelaxer.getString(
			getThvalign()
		);
	}






	/** get width as string */
	public String getWidthAsString() {
		return URelaxer.getString(
			getWidth()
		);
	}






	/** get separate as string */
	public String getSeparateAsString() {
		return URelaxer.getString(
			getSeparate()
		);
	}






	/** get separateForSearch as string */
	public String getSeparateForSearchAsString() {
		return URelaxer.getString(
			getSeparateForSearch()
		);
	}






	/** get autoalignment as string */
	public String getAutoalignmentAsString() {
		// Unset autoalignment is converted from false.
		return URelaxer.getString(
			getAutoalignment()
		);
	}






	/** get labelClass as string */
	public String getLabelClassAsString() {
		return URelaxer.getString(
			getLabelClass()
		);
	}






	/** get valueClass as string */
	public String getValueClassAsString() {
		return URelaxer.getString(
			getValueClass()
		);
	}






	/** get innerTable as string */
	public String getInnerTableAsString() {
		// Unset innerTable is converted from true, its default.
		return URelaxer.getString(
			getInnerTable()
		);
	}






	/** get useTable as string */
	public String getUseTableAsString() {
		// Unset useTable is converted from true.
		return URelaxer.getString(
			getUseTable()
		);
	}






	/** get tips as string */
	public String getTipsAsString() {
		return URelaxer.getString(
			getTips()
		);
	}






	/** get tipslabel as string */
	public String getTipslabelAsString() {
		return URelaxer.getString(
			getTipslabel()
		);
	}






	/** get useTab as string */
	public String getUseTabAsString() {
		return URelaxer.getString(
			getUseTab()
		);
	}






	/** get id as string */
	public String getIdAsString() {
		return URelaxer.getString(
			getId()
		);
	}






	/** get title as string */
	public String getTitleAsString() {
		return URelaxer.getString(
			getTitle()
		);
	}






	/** get useMultipleLayout as string */
	public String getUseMultipleLayoutAsString() {
		return URelaxer.getString(
			getUseMultipleLayout()
		);
	}






	/** get selected as string */
	public String getSelectedAsString() {
		return URelaxer.getString(
			getSelected()
		);
	}






	/** get selectTabCondition as string */
	public String getSelectTabConditionAsString() {
		return URelaxer.getString(
			getSelectTabCondition()
		);
	}






	/** get groupLayout as string */
	public String getGroupLayoutAsString() {
		return URelaxer.getString(
			getGroupLayout()
		);
	}






	/** get tabvisible as string */
	public String getTabvisibleAsString() {
		return URelaxer.getString(
			getTabvisible()
		);
	}






	/** get tabgroup as string */
	public String getTabgroupAsString() {
		return URelaxer.getString(
			getTabgroup()
		);
	}






	/** get position as string */
	public String getPositionAsString() {
		return URelaxer.getString(
			getPosition()
		);
	}






	/** get columnForSearch as string */
	public String getColumnForSearchAsString() {
		// An unset columnForSearch is converted from its default of 1.
		return URelaxer.getString(
			getColumnForSearch()
		);
	}






	/** get folded as string */
	public String getFoldedAsString() {
		// Unset folded is converted from false.
		return URelaxer.getString(
			getFolded()
		);
	}






	/** set nowrap as string */
	public void setNowrapByString(
		String string)
	{
		// new Boolean(String) yields true only for "true" in any letter case; "yes", "1" or null
		// all give false. The primitive setter then stores an explicit flag, so the attribute will
		// be written either way.
		setNowrap(
			new Boolean(
				string
			).booleanValue()
		);
	}






	/** set label as string */
	public void setLabelByString(
		String string)
	{
		// Text attributes are stored without conversion; null clears the attribute.
		setLabel(
			string
		);
	}






	/** set labelwidth as string */
	public void setLabelwidthByString(
		String string)
	{
		setLabelwidth(
			string
		);
	}






	/** set labelheight as string */
	public void setLabelheightByString(
		String string)
	{
		setLabelheight(
			string
		);
	}






	/** set thalign as string */
	public void setThalignByString(
		String string)
	{
		// The value is not checked against the THALIGN constants, so any string is accepted and
		// written out.
		setThalign(
			string
		);
	}






	/** set thvalign as string */
	public void setThvalignByString(
		String string)
	{
		setThvalign(
			string
		);
	}






	/** set width as string */
	public void setWidthByString(
		String string)
	{
		setWidth(
			string
		);
	}






	/** set separate as string */
	public void setSeparateByString(
		String string)
	{
		setSeparate(
			string
		);
	}






	/** set separateForSearch as string */
	public void setSeparateForSearchByString(
		String string)
	{
		setSeparateForSearch(
			string
		);
	}






	/** set autoalignment as string */
	public void setAutoalignmentByString(
		String string)
	{
		setAutoalignment(
			new Boolean(
				string
			).booleanValue()
		);
	}






	/** set labelClass as string */
	public void setLabelClassByString(
		String string)
	{
		setLabelClass(
			string
		);
	}






	/** set valueClass as string */
	public void setValueClassByString(
		String string)
	{
		setValueClass(
			string
		);
	}






	/** set innerTable as string */
	public void setInnerTableByString(
		String string)
	{
		// Any string other than "true" (in any case) stores false, even though an unset innerTable
		// reads as true.
		setInnerTable(
			new Boolean(
				string
			).booleanValue()
		);
	}






	/** set useTable as string */
	public void setUseTableByString(
		String string)
	{
		// As with innerTable, anything but "true" turns useTable off explicitly.
		setUseTable(
			new Boolean(
				string
			).booleanValue()
		);
	}






	/** set tips as string */
	public void setTipsByString(
		String string)
	{
		setTips(
			string
		);
	}






	/** set tipslabel as string */
	public void setTipslabelByString(
		String string)
	{
		setTipslabel(
			string
		);
	}






	/** set useTab as string */
	public void setUseTabByString(
		String string)
	{
		setUseTab(
			new Boolean(
				string
			).booleanValue()
		);
	}






	/** set id as string */
	public void setIdByString(
		String string)
	{
		setId(
			string
		);
	}






	/** set title as string */
	public void setTitleByString(
		String string)
	{
		setTitle(
			string
		);
	}






	/** set useMultipleLayout as string */
	public void setUseMultipleLayoutByString(
		String string)
	{
		setUseMultipleLayout(
			new Boolean(
				string
			).booleanValue()
		);
	}






	/** set selected as string */
	public void setSelectedByString(
		String string)
	{
		setSelected(
			new Boolean(
				string
			).booleanValue()
		);
	}






	/** set selectTabCondition as string */
	public void setSelectTabConditionByString(
		String string)
	{
		setSelectTabCondition(
			string
		);
	}






	/** set groupLayout as string */
	public void setGroupLayoutByString(
		String string)
	{
		setGroupLayout(
			string
		);
	}






	/** set tabvisible as string */
	public void setTabvisibleByString(
		String string)
	{
		setTabvisible(
			string
		);
	}






	/** set tabgroup as string */
	public void setTabgroupByString(
		String string)
	{
		setTabgroup(
			string
		);
	}






	/** set position as string */
	public void setPositionByString(
		String string)
	{
		setPosition(
			string
		);
	}






	/** set columnForSearch as string */
	public void setColumnForSearchByString(
		String string)
	{
		// Integer.parseInt accepts only an integer: "3" stores 3, while null, "" or "2.5" throw
		// NumberFormatException and leave the field unchanged.
		setColumnForSearch(
			Integer.parseInt(
				string
			)
		);
	}






	/** set folded as string */
	public void setFoldedByString(
		String string)
	{
		// Same conversion rule as the other flags: only "true" in any case gives true.
		setFolded(
			new Boolean(
				string
			).booleanValue()
		);
	}






	/** to string */
	public String toString() {
		// The text form of the element is used as the string form, so large trees give long
		// strings.
		try {
			return makeTextDocument();
		} catch (Exception e) {
			// Any exception while rendering falls back to Object.toString, which shows the class
			// name and hash code instead.
			return super.toString();
		}
	}




	/** get parentRNode */
	public final IRNode rGetParentRNode() {
		// Set by the parent's addContent, setContent or setup, or directly through
		// rSetParentRNode; null for a root or detached group.
		return parentRNode_;
	}


	/** set parentRNode */
	public final void rSetParentRNode(
		IRNode parentRNode)
	{
		// Used by rGetRContextResolved to walk upward when this group has no context of its own.
		parentRNode_ =
			parentRNode;
	}


	/** RNodes */
	public IRNode[] rGetRNodes() {
		// Returns the current children as IRNode values in list order; the copy into a new list
		// keeps later list changes from affecting the returned array.
		List classNodes =
			new ArrayList();
		classNodes.addAll(
			content_
		);
		IRNode[] nodes =
			new IRNode[
				classNodes.size()
			];
		return (IRNode[]) classNodes.toArray(
			nodes
		);
	}


	/** get rContext */
	public final RContext rGetRContext() {
		return rContext_;
	}


	/** set rContext */
	public final void rSetRContext(
		RContext rContext)
	{
		// The new context is stored here and then pushed to every child, and each child group
		// pushes it on to its own children, so one call reaches the whole subtree.
		rContext_ =
			rContext;
		// The node list is taken now, so children added later get the context through addContent,
		// not through this loop.
		IRNode[] contextRNodes =
			rGetRNodes();
		for (int i =
			0, n =
			contextRNodes.length;
			i < n; i ++) {
			contextRNodes[i].rSetRContext(
				rContext_
			);
		}
	}


	/** get rContext resolved */
	public RContext rGetRContextResolved() {
		// A context set on this group wins; otherwise the search goes up the parent chain, e.g. a
		// group with no context under a parent holding context C returns C, and a root with none
		// returns null.
		if (rContext_ != null) {
			return rContext_;
		}
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}



	/** match */
	public static boolean isMatch(
		Element element)
	{
		// The tag name is tested first, so an element of any other name is rejected before its
		// children are examined.
		if (!URelaxer.isTargetElement(
			element
		, "displayitemgroup"
		)) {
			return false;
		}
		// A separate RStack over the element means the greedy child matching below never moves the
		// caller's own stack.
		RStack target =
			new RStack(
				element
			);
		boolean $match$ =
			false;
		// Children are consumed greedily: on each pass the front child is tried against five kinds
		// in fixed order and taken by the first that fits, and the loop ends at the first child
		// that fits none.
		while (true) {
			if (Displayitem.isMatchHungry(
				target
			)) {
				$match$ =
					true;

				continue;
			}
			if (Link.isMatchHungry(
				target
			)) {
				$match$ =
					true;

				continue;
			}
			// Nested groups are checked by recursion through this same method, so the cost grows
			// with the size of the subtree.
			if (Displayitemgroup.isMatchHungry(
				target
			)) {
				$match$ =
					true;

				continue;
			}
			if (Displaytext.isMatchHungry(
				target
			)) {
				$match$ =
					true;

				continue;
			}
			if (Displayimage.isMatchHungry(
				target
			)) {
				$match$ =
					true;

				continue;
			}
			// Stops at a child of none of the five kinds, or when the stack holds nothing to peek.
			break;
		}
		// Every child must have been consumed: children displayitem followed by an unknown element
		// stop the loop at the unknown one, target does not report itself empty, and the whole
		// group is rejected.
		if (!target.isEmptyElement()) {
			return false;
		}
		return true;
	}


	/** match */
	public static boolean isMatch(
		RStack stack)
	{
		// peekElement only looks at the front element; the stack is not changed by this check.
		Element element =
			stack.peekElement();
		// A null front element means nothing is left to match, which is a plain false, not an
		// error.
		if (element == null) {
			return false;
		}
		return isMatch(
			element
		);
	}


	/** match hungry */
	public static boolean isMatchHungry(
		RStack stack)
	{
		// Like isMatch(RStack), this peeks first and reads nothing from an empty stack.
		Element element =
			stack.peekElement();
		if (element == null) {
			return false;
		}
		if (isMatch(
			element
		)) {
			// The element is popped only on a match, so the stack moves past exactly one element
			// and a failed check leaves it untouched for the next kind to try.
			stack.popElement();
			return true;
		}
		return false;
	}

}
