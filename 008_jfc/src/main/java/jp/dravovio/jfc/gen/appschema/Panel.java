/*
 * Holds one panel element of an application schema as a tree of objects: a set of optional string
 * and Boolean attributes, plus an ordered list of child items of many kinds. A panel is built in
 * one of two ways. It can copy another Panel, or it can read a DOM element, where attributes are
 * read by name and children are taken off an RStack one at a time, each kind tried in a fixed
 * order and built through the schema factory. The tree goes back out as a DOM element, or as
 * markup text written to a StringBuffer, Writer or PrintWriter. Each child gets this panel as its
 * parent and receives the panel's context, and a context set here is pushed down to all
 * descendants. Static match methods test whether an element, with all of its children, fits the
 * panel shape before it is parsed.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Implements the three choice interfaces so a panel can be stored wherever those choice types are
 * expected, and IRNode so it takes part in the parent and context links kept at the end of the
 * class.
 */
public class Panel
			implements
				java.io.Serializable,
				java.lang.Cloneable,
				jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice,
				jp.dravovio.jfc.gen.appschema.IPanelChoice,
				jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice,
				jp.dravovio.jfc.gen.appschema.IRNode {
			/**
			 * Null means align was never given. getAlign then reports ALIGN_LEFT, but makeElement
			 * and the text writers test this field, so they write no align attribute.
			 */
			private String align_;
	 /**
	  * These are the values offered for align. Nothing here checks that align_ holds one of them,
	  * so any string that is read or set is kept as it is.
	  */
	 public static final String ALIGN_LEFT = "left";
	 public static final String ALIGN_CENTER = "center";
	 public static final String ALIGN_RIGHT = "right";

	/**
	 * String attributes are stored exactly as given. Null means the attribute is absent, and every
	 * output method skips a null field.
	 */
	private String panelClass_;

	private String name_;

	/**
	 * The Boolean fields are tri-state: null means unset and is left out of the output, while the
	 * plain getters read null as false.
	 */
	private Boolean useDefaultComponent_;

	private Boolean force_;

	private Boolean singleForm_;

	private Boolean useTab_;

	private String title_;

	private String id_;

	private String tabcondition_;

	private String condition_;

	private String jspcondition_;

	private Boolean selected_;

	private String selectTabCondition_;

	private String tabgroup_;

	private String position_;

	/**
	 * Child items in document order, each expected to be an IPanelChoice. The raw list is private
	 * and is reached through the content methods, most of which also set each child's parent and
	 * context links.
	 */
	private List content_ = new ArrayList();

		// ----------------------------------------
		// コンストラクタ
		// ----------------------------------------

		public Panel(){}

		public Panel(Panel src){
				setup(src);
		}

		/**
		 * Pops the next element off the stack, so a parent that is parsing its children can hand
		 * its own stack straight in.
		 */
		public Panel(RStack stack){
			setup(stack);
		}

		public Panel(Document doc){
				setup(doc);
		}

		public Panel(Element elem){
				setup(elem);
		}

		/**
		 * The File, String, URL, stream, InputSource and Reader forms all parse a whole document
		 * first, then read its root element.
		 */
		public Panel(File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
				setup(file);
		}

		public Panel(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
				setup(uri);
		}

		public Panel(URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
				setup(url);
		}

		public Panel(InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
				setup(in);
		}

		public Panel(InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
				setup(is);
		}

		public Panel(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
				setup(reader);
		}

		// ----------------------------------------
		// 初期化メソッド
		// ----------------------------------------

		public void setup(Panel src) {
			// Copying goes through the getters, which fold unset values into defaults. A source
			// with no align yields a copy whose align is "left", and an unset Boolean such as
			// force becomes Boolean false, so the copy's output writes those attributes where the
			// source's output did not.
			setAlign(src.getAlign());
			setPanelClass(src.getPanelClass());
			setName(src.getName());
			setUseDefaultComponent(src.getUseDefaultComponent());
			setForce(src.getForce());
			setSingleForm(src.getSingleForm());
			setUseTab(src.getUseTab());
			setTitle(src.getTitle());
			setId(src.getId());
			setTabcondition(src.getTabcondition());
			setCondition(src.getCondition());
			setJspcondition(src.getJspcondition());
			setSelected(src.getSelected());
			setSelectTabCondition(src.getSelectTabCondition());
			setTabgroup(src.getTabgroup());
			setPosition(src.getPosition());
			// Old children are dropped first so setup can be called on an object that already has
			// content. Each source child is cloned through its own clone and re-added with
			// addContent, so this panel becomes the parent of every copy.
			content_.clear();
			int $count$ = src.content_.size();
			for (int i = 0; i < $count$; i++)
				addContent((jp.dravovio.jfc.gen.appschema.IPanelChoice)src.getContent(i).clone());
		}

		/**
		 * Reads the root element only. Anything else in the document is not looked at.
		 */
		public void setup(Document src){
				setup(src.getDocumentElement());
		}
		public void setup(Element element){
			init(element);
		}

		/**
		 * Pops rather than peeks: the panel's element is consumed from the caller's stack, the
		 * same way isMatchHungry does it, so the caller's loop moves on to the next sibling.
		 */
		public void setup(RStack stack){
			init(stack.popElement());
		}

		/**
		 * Overwrites every field from the element. Attributes are read first, then children, which
		 * are taken from a new RStack built over this element.
		 */
		private void init(Element element){
			// Children are created through the factory returned by AppschemaFactory.getFactory
			// rather than by constructors, so that factory decides the concrete objects put in the
			// list.
			jp.dravovio.jfc.gen.appschema.IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();

			RStack $stack$ = new RStack(element);

			align_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "align");

			panelClass_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "panelClass");

			name_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "name");

			// Boolean attributes are read as Boolean objects, which lets an unset attribute stay
			// distinct from an explicit false.
			useDefaultComponent_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsBooleanObject(element, "useDefaultComponent");

			force_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsBooleanObject(element, "force");

			singleForm_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsBooleanObject(element, "singleForm");

			useTab_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsBooleanObject(element, "useTab");

			title_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "title");

			id_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "id");

			tabcondition_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "tabcondition");

			condition_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "condition");

			jspcondition_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "jspcondition");

			selected_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsBooleanObject(element, "selected");

			selectTabCondition_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "selectTabCondition");

			tabgroup_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "tabgroup");

			position_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "position");

			// Children are cleared before parsing, so a repeated setup replaces the children
			// instead of appending to them.
			content_.clear();
			// Each pass tries the child kinds in this fixed order and takes the first whose
			// isMatch accepts the stack's next element. The list must stay in step with the one in
			// isMatch(Element), or a child accepted there would go unparsed here. The loop ends at
			// the first element no kind accepts, so each create call must take its element off the
			// stack or the same element would match again forever.
			$LOOP$ : while (true){
				if( Displaymodel.isMatch($stack$) ) {
					addContent(factory.createDisplaymodel($stack$));
					continue $LOOP$;
				}
				if( Link.isMatch($stack$) ) {
					addContent(factory.createLink($stack$));
					continue $LOOP$;
				}
				if( Displaycondition.isMatch($stack$) ) {
					addContent(factory.createDisplaycondition($stack$));
					continue $LOOP$;
				}
				if( Displayworkstate.isMatch($stack$) ) {
					addContent(factory.createDisplayworkstate($stack$));
					continue $LOOP$;
				}
				// A nested panel is parsed by recursion through the factory, so a deeply nested
				// page is read in full by this one call.
				if( Panel.isMatch($stack$) ) {
					addContent(factory.createPanel($stack$));
					continue $LOOP$;
				}
				if( Displaycalendar.isMatch($stack$) ) {
					addContent(factory.createDisplaycalendar($stack$));
					continue $LOOP$;
				}
				if( Movebutton.isMatch($stack$) ) {
					addContent(factory.createMovebutton($stack$));
					continue $LOOP$;
				}
				if( Displaytext.isMatch($stack$) ) {
					addContent(factory.createDisplaytext($stack$));
					continue $LOOP$;
				}
				if( Displaygraph.isMatch($stack$) ) {
					addContent(factory.createDisplaygraph($stack$));
					continue $LOOP$;
				}
				if( Displaychart.isMatch($stack$) ) {
					addContent(factory.createDisplaychart($stack$));
					continue $LOOP$;
				}
				if( Navigationbar.isMatch($stack$) ) {
					addContent(factory.createNavigationbar($stack$));
					continue $LOOP$;
				}
				if( Logon.isMatch($stack$) ) {
					addContent(factory.createLogon($stack$));
					continue $LOOP$;
				}
				if( Displaycount.isMatch($stack$) ) {
					addContent(factory.createDisplaycount($stack$));
					continue $LOOP$;
				}
				if( Displaymodelgroup.isMatch($stack$) ) {
					addContent(factory.createDisplaymodelgroup($stack$));
					continue $LOOP$;
				}
				if( Displayimage.isMatch($stack$) ) {
					addContent(factory.createDisplayimage($stack$));
					continue $LOOP$;
				}
				if( Helplink.isMatch($stack$) ) {
					addContent(factory.createHelplink($stack$));
					continue $LOOP$;
				}
				if( Displaymap.isMatch($stack$) ) {
					addContent(factory.createDisplaymap($stack$));
					continue $LOOP$;
				}
				if( Displayscheduleview.isMatch($stack$) ) {
					addContent(factory.createDisplayscheduleview($stack$));
					continue $LOOP$;
				}
				if( Column.isMatch($stack$) ) {
					addContent(factory.createColumn($stack$));
					continue $LOOP$;
				}
				if( Panelgroup.isMatch($stack$) ) {
					addContent(factory.createPanelgroup($stack$));
					continue $LOOP$;
				}
				if( Linkgroup.isMatch($stack$) ) {
					addContent(factory.createLinkgroup($stack$));
					continue $LOOP$;
				}
				if( Displaymenubar.isMatch($stack$) ) {
					addContent(factory.createDisplaymenubar($stack$));
					continue $LOOP$;
				}
				if( Pagetitle.isMatch($stack$) ) {
					addContent(factory.createPagetitle($stack$));
					continue $LOOP$;
				}
				if( Displaypagesize.isMatch($stack$) ) {
					addContent(factory.createDisplaypagesize($stack$));
					continue $LOOP$;
				}
				if( Include.isMatch($stack$) ) {
					addContent(factory.createInclude($stack$));
					continue $LOOP$;
				}
				if( Displaymoveresult.isMatch($stack$) ) {
					addContent(factory.createDisplaymoveresult($stack$));
					continue $LOOP$;
				}
				if( Errormsg.isMatch($stack$) ) {
					addContent(factory.createErrormsg($stack$));
					continue $LOOP$;
				}
				if( Htmlcontents.isMatch($stack$) ) {
					addContent(factory.createHtmlcontents($stack$));
					continue $LOOP$;
				}
				if( Pankuzu.isMatch($stack$) ) {
					addContent(factory.createPankuzu($stack$));
					continue $LOOP$;
				}
				if( Displayuploadupdate.isMatch($stack$) ) {
					addContent(factory.createDisplayuploadupdate($stack$));
					continue $LOOP$;
				}
				if( Footprint.isMatch($stack$) ) {
					addContent(factory.createFootprint($stack$));
					continue $LOOP$;
				}
				// Reached when the stack has no element left, or when its next element fits none
				// of the kinds above. Any elements after an unmatched one are not read.
				break $LOOP$;
			}
		}

		/**
		 * deep copyを作成します。
		 * 元のオブジェクトに関する参照をコピー先は持ちません。
		 */
		public Object clone() {
			// The factory builds the copy from this object, so whichever factory is installed also
			// decides what clone returns.
			jp.dravovio.jfc.gen.appschema.IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
			return factory.createPanel(this);
		}

		// ----------------------------------------
		// 出力メソッド
		// ----------------------------------------

		/**
		 * 要素を生成して、ノードの子要素にして下さい。
		 */
		public void makeElement(Node parent) {
			// Accepts either a Document, in which case the panel becomes its root, or any node
			// inside a document, whose owner document then creates the element.
			Document doc;
			if(parent instanceof Document)
				doc = (Document)parent;
			else
				doc = parent.getOwnerDocument();
			Element element = doc.createElement("panel");
			// Only attributes that are set are written. Because align_ is tested directly, an
			// unset align writes nothing, even though getAlign reports left.
			if( align_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "align", align_);
			}
			if( panelClass_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "panelClass", panelClass_);
			}
			if( name_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "name", name_);
			}
			// Boolean attributes are written by value, so an explicit false appears in the output
			// while an unset value is left out.
			if( useDefaultComponent_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByBoolean(element, "useDefaultComponent", useDefaultComponent_.booleanValue());
			}
			if( force_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByBoolean(element, "force", force_.booleanValue());
			}
			if( singleForm_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByBoolean(element, "singleForm", singleForm_.booleanValue());
			}
			if( useTab_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByBoolean(element, "useTab", useTab_.booleanValue());
			}
			if( title_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "title", title_);
			}
			if( id_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "id", id_);
			}
			if( tabcondition_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "tabcondition", tabcondition_);
			}
			if( condition_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "condition", condition_);
			}
			if( jspcondition_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "jspcondition", jspcondition_);
			}
			if( selected_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByBoolean(element, "selected", selected_.booleanValue());
			}
			if( selectTabCondition_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "selectTabCondition", selectTabCondition_);
			}
			if( tabgroup_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "tabgroup", tabgroup_);
			}
			if( position_ != null ) {
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "position", position_);
			}

			// Children add their own elements under this one in list order, before this element is
			// attached anywhere.
			int $count$ = content_.size();
			for(int i = 0; i < $count$; i++) {
				jp.dravovio.jfc.gen.appschema.IPanelChoice value =(jp.dravovio.jfc.gen.appschema.IPanelChoice)content_.get(i);
				value.makeElement(element);
			}

			// The element is appended only after it is complete, and it becomes the last child of
			// parent.
			parent.appendChild(element);
		}

		public void setup(File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
			// Turns the file into a URL and follows the URL path below.
			setup(file.toURL());
		}

		public void setup(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
			// Parses the whole input into a DOM document through UJAXP, then reads its root.
			// Parser and I/O exceptions pass out unchanged.
			setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(uri, 0));
		}

		public void setup(URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
			setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(url, 0));
		}

		public void setup(InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
			setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(in, 0));
		}

		public void setup(InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
			setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(is, 0));
		}

		public void setup(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
			setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(reader, 0));
		}

		public Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
			// Builds a new document whose root element is this panel. makeElement sees the
			// Document parent and creates the element from it directly.
			Document doc = jp.dravovio.jfc.gen.appschema.UJAXP.makeDocument();
			makeElement(doc);
			return doc;
		}

	/**
	 * Unset reads as ALIGN_LEFT in this getter only. The stored field stays null, and the output
	 * methods test the field rather than calling this getter.
	 */
	public final String getAlign(){
		if( align_ == null )
			return ALIGN_LEFT;
		else
			return align_;
	}
	public final void setAlign(String align){
		this.align_ = align;
	}
	public final String getPanelClass(){
		 return panelClass_;
	}
	public final void setPanelClass(String panelClass){
		 this.panelClass_ = panelClass;
	}
	public final String getName(){
		 return name_;
	}
	public final void setName(String name){
		 this.name_ = name;
	}
	/**
	 * Unset reads as false. Use the dv form to choose another default, the AsBoolean form to see
	 * the raw null, or checkUseDefaultComponent to test whether the value was given.
	 */
	public boolean getUseDefaultComponent(){
		 if( useDefaultComponent_ == null )
			return false;
		else
			return useDefaultComponent_.booleanValue();
	}
	public boolean getUseDefaultComponent(boolean dv){
		 if( useDefaultComponent_ == null )
			return dv;
		else
			return useDefaultComponent_.booleanValue();
	}
	public Boolean getUseDefaultComponentAsBoolean(){
		 return useDefaultComponent_;
	}
	public boolean checkUseDefaultComponent(){
		 return (useDefaultComponent_ == null)? false: true;
	}
	/**
	 * Both setters replace the field. The Boolean form can pass null to make the attribute unset
	 * again.
	 */
	public void setUseDefaultComponent(boolean useDefaultComponent){
		 this.useDefaultComponent_ = new Boolean(useDefaultComponent);
	}
	public void setUseDefaultComponent(Boolean useDefaultComponent){
		 this.useDefaultComponent_ = useDefaultComponent;
	}
	/**
	 * Has the same four read forms as useDefaultComponent: false when unset, a caller-given
	 * default, the raw Boolean, and a presence test.
	 */
	public boolean getForce(){
		 if( force_ == null )
			return false;
		else
			return force_.booleanValue();
	}
	public boolean getForce(boolean dv){
		 if( force_ == null )
			return dv;
		else
			return force_.booleanValue();
	}
	public Boolean getForceAsBoolean(){
		 return force_;
	}
	public boolean checkForce(){
		 return (force_ == null)? false: true;
	}
	public void setForce(boolean force){
		 this.force_ = new Boolean(force);
	}
	public void setForce(Boolean force){
		 this.force_ = force;
	}
	/**
	 * Unset reads as false, with the same read forms as the other Boolean attributes.
	 */
	public boolean getSingleForm(){
		 if( singleForm_ == null )
			return false;
		else
			return singleForm_.booleanValue();
	}
	public boolean getSingleForm(boolean dv){
		 if( singleForm_ == null )
			return dv;
		else
			return singleForm_.booleanValue();
	}
	public Boolean getSingleFormAsBoolean(){
		 return singleForm_;
	}
	public boolean checkSingleForm(){
		 return (singleForm_ == null)? false: true;
	}
	public void setSingleForm(boolean singleForm){
		 this.singleForm_ = new Boolean(singleForm);
	}
	public void setSingleForm(Boolean singleForm){
		 this.singleForm_ = singleForm;
	}
	/**
	 * Unset reads as false. The AsBoolean and check forms tell unset apart from an explicit false.
	 */
	public boolean getUseTab(){
		 if( useTab_ == null )
			return false;
		else
			return useTab_.booleanValue();
	}
	public boolean getUseTab(boolean dv){
		 if( useTab_ == null )
			return dv;
		else
			return useTab_.booleanValue();
	}
	public Boolean getUseTabAsBoolean(){
		 return useTab_;
	}
	public boolean checkUseTab(){
		 return (useTab_ == null)? false: true;
	}
	public void setUseTab(boolean useTab){
		 this.useTab_ = new Boolean(useTab);
	}
	public void setUseTab(Boolean useTab){
		 this.useTab_ = useTab;
	}
	public final String getTitle(){
		 return title_;
	}
	public final void setTitle(String title){
		 this.title_ = title;
	}
	public final String getId(){
		 return id_;
	}
	public final void setId(String id){
		 this.id_ = id;
	}
	public final String getTabcondition(){
		 return tabcondition_;
	}
	public final void setTabcondition(String tabcondition){
		 this.tabcondition_ = tabcondition;
	}
	public final String getCondition(){
		 return condition_;
	}
	public final void setCondition(String condition){
		 this.condition_ = condition;
	}
	public final String getJspcondition(){
		 return jspcondition_;
	}
	public final void setJspcondition(String jspcondition){
		 this.jspcondition_ = jspcondition;
	}
	/**
	 * Unset reads as false, and getSelected(true) returns true only when the value is unset or set
	 * to true.
	 */
	public boolean getSelected(){
		 if( selected_ == null )
			return false;
		else
			return selected_.booleanValue();
	}
	public boolean getSelected(boolean dv){
		 if( selected_ == null )
			return dv;
		else
			return selected_.booleanValue();
	}
	public Boolean getSelectedAsBoolean(){
		 return selected_;
	}
	public boolean checkSelected(){
		 return (selected_ == null)? false: true;
	}
	public void setSelected(boolean selected){
		 this.selected_ = new Boolean(selected);
	}
	public void setSelected(Boolean selected){
		 this.selected_ = selected;
	}
	public final String getSelectTabCondition(){
		 return selectTabCondition_;
	}
	public final void setSelectTabCondition(String selectTabCondition){
		 this.selectTabCondition_ = selectTabCondition;
	}
	public final String getTabgroup(){
		 return tabgroup_;
	}
	public final void setTabgroup(String tabgroup){
		 this.tabgroup_ = tabgroup;
	}
	public final String getPosition(){
		 return position_;
	}
	public final void setPosition(String position){
		 this.position_ = position;
	}

	/**
	 * Returns a new array in list order on each call. Changing the array leaves the list as it is,
	 * although the child objects themselves are shared.
	 */
	public final jp.dravovio.jfc.gen.appschema.IPanelChoice[] getContent(){
			jp.dravovio.jfc.gen.appschema.IPanelChoice[] array = new jp.dravovio.jfc.gen.appschema.IPanelChoice[content_.size()];
			return (jp.dravovio.jfc.gen.appschema.IPanelChoice[])content_.toArray(array);
	}
	/**
	 * A null array just empties the list. Each child is added through addContent, which already
	 * links its parent and context; the two loops after that set the same links a second time.
	 */
	public final void setContent(jp.dravovio.jfc.gen.appschema.IPanelChoice[] content){
			content_.clear();
				if(content != null)
				for(int i=0; i<content.length; i++) {
					addContent(content[i]);
				}

				if(content != null)
				for(int i=0; i<content.length; i++)
					content[i].rSetParentRNode(this);

				if(content != null)
				for(int i=0; i<content.length; i++)
					content[i].rSetRContext(rGetRContext());

	}
	/**
	 * Replaces all children with this one item, linked to this panel and to this panel's current
	 * context.
	 */
	public final void setContent(jp.dravovio.jfc.gen.appschema.IPanelChoice content){
			content_.clear();
				addContent(content);
				if(content != null)
					content.rSetParentRNode(this);

				if(content != null)
					content.rSetRContext(rGetRContext());

	}
	/**
	 * Appends at the end and links the child to this panel and to its current context. A child
	 * added before any context is set receives null, then picks up the context later when
	 * rSetRContext is called on this panel.
	 */
	public final void addContent(jp.dravovio.jfc.gen.appschema.IPanelChoice content){
			content_.add(content);
				if(content != null)
					content.rSetParentRNode(this);

				if(content != null)
					content.rSetRContext(rGetRContext());

	}
	/**
	 * Appends in array order through addContent, then sets the same links again for each child.
	 */
	public final void addContent(jp.dravovio.jfc.gen.appschema.IPanelChoice[] content){
				for(int i=0; i<content.length; i++) {
					addContent(content[i]);
				}

				for(int i=0; i<content.length; i++)
					content[i].rSetParentRNode(this);

				for(int i=0; i<content.length; i++)
					content[i].rSetRContext(rGetRContext());

	}
	public final int sizeContent(){
			return content_.size();
	}
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size minus one, as List.get does.
	 */
	public final jp.dravovio.jfc.gen.appschema.IPanelChoice getContent(int index){
			return (jp.dravovio.jfc.gen.appschema.IPanelChoice)content_.get(index);
	}

	/**
	 * Replaces the child at index. Only the parent link is set here, so the new child keeps
	 * whatever context it already had.
	 */
	public final void setContent(int index, jp.dravovio.jfc.gen.appschema.IPanelChoice content){
			content_.set(index, content);
					if(content != null)
						content.rSetParentRNode(this);

	}
	/**
	 * Inserts before index, and an index equal to the size appends. As with set, only the parent
	 * link is set.
	 */
	public final void addContent(int index, jp.dravovio.jfc.gen.appschema.IPanelChoice content){
			content_.add(index, content);
					if(content != null)
						content.rSetParentRNode(this);

	}
	/**
	 * Removing a child does not clear that child's parent or context links.
	 */
	public final void removeContent(int index){
			content_.remove(index);
	}
	/**
	 * Removes the first entry equal to content by equals. Content that is not in the list leaves
	 * the list unchanged.
	 */
	public final void removeContent(jp.dravovio.jfc.gen.appschema.IPanelChoice content){
			content_.remove(content);
	}
	public final void clearContent(){
			content_.clear();
	}

		// ----------------------------------------
		// ユーティリティーメソッド
		// ----------------------------------------

		public String makeTextDocument() {
			// Builds the markup as a string without any DOM; toString relies on this.
			StringBuffer buffer = new StringBuffer();
			makeTextElement(buffer);
			return new String(buffer);
		}

		/**
		 * Writes the start tag, the attributes that are set, the children, then an end tag. With
		 * no children the result is "<panel></panel>" rather than an empty-element tag.
		 */
		public void makeTextElement(StringBuffer buffer){
			buffer.append("<panel");

			if( align_ != null ) {
				buffer.append(" ");
				buffer.append("align=\"");
				// String values are escaped for a double-quoted attribute. The field is non-null
				// here, so getAlign returns the stored text rather than the default.
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getAlign())));
				buffer.append("\"");
			}
			if( panelClass_ != null ) {
				buffer.append(" ");
				buffer.append("panelClass=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getPanelClass())));
				buffer.append("\"");
			}
			if( name_ != null ) {
				buffer.append(" ");
				buffer.append("name=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getName())));
				buffer.append("\"");
			}
			// Boolean values go through getString without escaping. Inside the null test the plain
			// getter returns the stored value, so the default false never stands in for an unset
			// attribute.
			if( useDefaultComponent_ != null ) {
				buffer.append(" ");
				buffer.append("useDefaultComponent=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getUseDefaultComponent()));
				buffer.append("\"");
			}
			if( force_ != null ) {
				buffer.append(" ");
				buffer.append("force=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getForce()));
				buffer.append("\"");
			}
			if( singleForm_ != null ) {
				buffer.append(" ");
				buffer.append("singleForm=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSingleForm()));
				buffer.append("\"");
			}
			if( useTab_ != null ) {
				buffer.append(" ");
				buffer.append("useTab=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getUseTab()));
				buffer.append("\"");
			}
			if( title_ != null ) {
				buffer.append(" ");
				buffer.append("title=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTitle())));
				buffer.append("\"");
			}
			if( id_ != null ) {
				buffer.append(" ");
				buffer.append("id=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getId())));
				buffer.append("\"");
			}
			if( tabcondition_ != null ) {
				buffer.append(" ");
				buffer.append("tabcondition=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTabcondition())));
				buffer.append("\"");
			}
			if( condition_ != null ) {
				buffer.append(" ");
				buffer.append("condition=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getCondition())));
				buffer.append("\"");
			}
			if( jspcondition_ != null ) {
				buffer.append(" ");
				buffer.append("jspcondition=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getJspcondition())));
				buffer.append("\"");
			}
			if( selected_ != null ) {
				buffer.append(" ");
				buffer.append("selected=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSelected()));
				buffer.append("\"");
			}
			if( selectTabCondition_ != null ) {
				buffer.append(" ");
				buffer.append("selectTabCondition=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSelectTabCondition())));
				buffer.append("\"");
			}
			if( tabgroup_ != null ) {
				buffer.append(" ");
				buffer.append("tabgroup=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTabgroup())));
				buffer.append("\"");
			}
			if( position_ != null ) {
				buffer.append(" ");
				buffer.append("position=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getPosition())));
				buffer.append("\"");
			}

			// Before the start tag is closed, each child is asked for attributes to add to it. A
			// nested Panel adds nothing, since its own makeTextAttribute is empty.
			int $count$ = content_.size();
			for(int i = 0; i < $count$; i++) {
				jp.dravovio.jfc.gen.appschema.IPanelChoice value =(jp.dravovio.jfc.gen.appschema.IPanelChoice)content_.get(i);
				value.makeTextAttribute(buffer);
			}

					// The tag is closed only after every child has had its chance to add
					// attributes.
					buffer.append(">");
			// Then each child writes its full element, in list order.
			$count$ = content_.size();
			for(int i = 0; i < $count$; i++) {
				jp.dravovio.jfc.gen.appschema.IPanelChoice value =(jp.dravovio.jfc.gen.appschema.IPanelChoice)content_.get(i);
				value.makeTextElement(buffer);
			}
			buffer.append("</panel>");
		}

		/**
		 * Produces the same output as the StringBuffer form, written straight to a Writer. A write
		 * error stops the output part way through and passes out as IOException.
		 */
		public void makeTextElement(Writer buffer) throws java.io.IOException {
			buffer.write("<panel");

			if( align_ != null ) {
				buffer.write(" ");
				buffer.write("align=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getAlign())));
				buffer.write("\"");
			}
			if( panelClass_ != null ) {
				buffer.write(" ");
				buffer.write("panelClass=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getPanelClass())));
				buffer.write("\"");
			}
			if( name_ != null ) {
				buffer.write(" ");
				buffer.write("name=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getName())));
				buffer.write("\"");
			}
			// As in the StringBuffer form, Boolean attributes are written unescaped.
			if( useDefaultComponent_ != null ) {
				buffer.write(" ");
				buffer.write("useDefaultComponent=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getUseDefaultComponent()));
				buffer.write("\"");
			}
			if( force_ != null ) {
				buffer.write(" ");
				buffer.write("force=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getForce()));
				buffer.write("\"");
			}
			if( singleForm_ != null ) {
				buffer.write(" ");
				buffer.write("singleForm=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSingleForm()));
				buffer.write("\"");
			}
			if( useTab_ != null ) {
				buffer.write(" ");
				buffer.write("useTab=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getUseTab()));
				buffer.write("\"");
			}
			if( title_ != null ) {
				buffer.write(" ");
				buffer.write("title=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTitle())));
				buffer.write("\"");
			}
			if( id_ != null ) {
				buffer.write(" ");
				buffer.write("id=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getId())));
				buffer.write("\"");
			}
			if( tabcondition_ != null ) {
				buffer.write(" ");
				buffer.write("tabcondition=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTabcondition())));
				buffer.write("\"");
			}
			if( condition_ != null ) {
				buffer.write(" ");
				buffer.write("condition=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getCondition())));
				buffer.write("\"");
			}
			if( jspcondition_ != null ) {
				buffer.write(" ");
				buffer.write("jspcondition=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getJspcondition())));
				buffer.write("\"");
			}
			if( selected_ != null ) {
				buffer.write(" ");
				buffer.write("selected=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSelected()));
				buffer.write("\"");
			}
			if( selectTabCondition_ != null ) {
				buffer.write(" ");
				buffer.write("selectTabCondition=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSelectTabCondition())));
				buffer.write("\"");
			}
			if( tabgroup_ != null ) {
				buffer.write(" ");
				buffer.write("tabgroup=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTabgroup())));
				buffer.write("\"");
			}
			if( position_ != null ) {
				buffer.write(" ");
				buffer.write("position=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getPosition())));
				buffer.write("\"");
			}

			int $count$ = content_.size();
			for(int i = 0; i < $count$; i++) {
				jp.dravovio.jfc.gen.appschema.IPanelChoice value =(jp.dravovio.jfc.gen.appschema.IPanelChoice)content_.get(i);
				// Child attributes go into this start tag before it is closed, as in the
				// StringBuffer form.
				value.makeTextAttribute(buffer);
			}

					buffer.write(">");
			$count$ = content_.size();
			for(int i = 0; i < $count$; i++) {
				jp.dravovio.jfc.gen.appschema.IPanelChoice value =(jp.dravovio.jfc.gen.appschema.IPanelChoice)content_.get(i);
				value.makeTextElement(buffer);
			}
			// The end tag is always written, even when there are no children.
			buffer.write("</panel>");
		}

		/**
		 * Produces the same output again for a PrintWriter. PrintWriter throws no IOException; it
		 * records errors in a flag that its checkError method reports.
		 */
		public void makeTextElement(PrintWriter buffer){
			buffer.print("<panel");

			if( align_ != null ) {
				buffer.print(" ");
				buffer.print("align=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getAlign())));
				buffer.print("\"");
			}
			if( panelClass_ != null ) {
				buffer.print(" ");
				buffer.print("panelClass=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getPanelClass())));
				buffer.print("\"");
			}
			if( name_ != null ) {
				buffer.print(" ");
				buffer.print("name=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getName())));
				buffer.print("\"");
			}
			if( useDefaultComponent_ != null ) {
				buffer.print(" ");
				buffer.print("useDefaultComponent=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getUseDefaultComponent()));
				buffer.print("\"");
			}
			if( force_ != null ) {
				buffer.print(" ");
				buffer.print("force=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getForce()));
				buffer.print("\"");
			}
			if( singleForm_ != null ) {
				buffer.print(" ");
				buffer.print("singleForm=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSingleForm()));
				buffer.print("\"");
			}
			if( useTab_ != null ) {
				buffer.print(" ");
				buffer.print("useTab=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getUseTab()));
				buffer.print("\"");
			}
			if( title_ != null ) {
				buffer.print(" ");
				buffer.print("title=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTitle())));
				buffer.print("\"");
			}
			if( id_ != null ) {
				buffer.print(" ");
				buffer.print("id=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getId())));
				buffer.print("\"");
			}
			if( tabcondition_ != null ) {
				buffer.print(" ");
				buffer.print("tabcondition=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTabcondition())));
				buffer.print("\"");
			}
			if( condition_ != null ) {
				buffer.print(" ");
				buffer.print("condition=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getCondition())));
				buffer.print("\"");
			}
			if( jspcondition_ != null ) {
				buffer.print(" ");
				buffer.print("jspcondition=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getJspcondition())));
				buffer.print("\"");
			}
			if( selected_ != null ) {
				buffer.print(" ");
				buffer.print("selected=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSelected()));
				buffer.print("\"");
			}
			if( selectTabCondition_ != null ) {
				buffer.print(" ");
				buffer.print("selectTabCondition=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSelectTabCondition())));
				buffer.print("\"");
			}
			if( tabgroup_ != null ) {
				buffer.print(" ");
				buffer.print("tabgroup=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTabgroup())));
				buffer.print("\"");
			}
			if( position_ != null ) {
				buffer.print(" ");
				buffer.print("position=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(getPosition())));
				buffer.print("\"");
			}

			int $count$ = content_.size();
			for(int i = 0; i < $count$; i++) {
				jp.dravovio.jfc.gen.appschema.IPanelChoice value =(jp.dravovio.jfc.gen.appschema.IPanelChoice)content_.get(i);
				// Child attributes go into this start tag first, then the tag is closed and the
				// children are printed.
				value.makeTextAttribute(buffer);
			}

					buffer.print(">");
			$count$ = content_.size();
			for(int i = 0; i < $count$; i++) {
				jp.dravovio.jfc.gen.appschema.IPanelChoice value =(jp.dravovio.jfc.gen.appschema.IPanelChoice)content_.get(i);
				value.makeTextElement(buffer);
			}
			buffer.print("</panel>");
		}

		/**
		 * A panel adds no attributes to its parent's start tag, so all three forms do nothing. A
		 * parent's text writer calls them on every child.
		 */
		public void makeTextAttribute(StringBuffer buffer){
		}

		public void makeTextAttribute(Writer buffer) throws java.io.IOException{
		}

		public void makeTextAttribute(PrintWriter buffer){
		}

		/**
		 * Uses getAlign, so an unset align reads as "left" here, while the text writers would
		 * leave it out.
		 */
		public String getAlignAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getAlign());
		}

		/**
		 * Passes the raw field to getString, so the result for an unset value depends on how
		 * getString treats null.
		 */
		public String getPanelClassAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getPanelClass());
		}

		public String getNameAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getName());
		}

		/**
		 * The Boolean AsString forms go through the plain getter, so an unset value gives the same
		 * text as false.
		 */
		public String getUseDefaultComponentAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getUseDefaultComponent());
		}

		public String getForceAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getForce());
		}

		public String getSingleFormAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSingleForm());
		}

		public String getUseTabAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getUseTab());
		}

		public String getTitleAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTitle());
		}

		public String getIdAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getId());
		}

		public String getTabconditionAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTabcondition());
		}

		public String getConditionAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getCondition());
		}

		public String getJspconditionAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getJspcondition());
		}

		public String getSelectedAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSelected());
		}

		public String getSelectTabConditionAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getSelectTabCondition());
		}

		public String getTabgroupAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getTabgroup());
		}

		public String getPositionAsString(){
			return jp.dravovio.jfc.gen.appschema.URelaxer.getString(getPosition());
		}

		/**
		 * String-valued ByString setters store the text as it is, including null.
		 */
		public void setAlignByString(String string){
			setAlign(string);
		}

		public void setPanelClassByString(String string){
			setPanelClass(string);
		}

		public void setNameByString(String string){
			setName(string);
		}

		/**
		 * new Boolean(string) gives true only for "true" in any letter case. Null or any other
		 * text stores an explicit false, never an unset value.
		 */
		public void setUseDefaultComponentByString(String string){
			setUseDefaultComponent(new Boolean(string).booleanValue());
		}

		public void setForceByString(String string){
			setForce(new Boolean(string).booleanValue());
		}

		public void setSingleFormByString(String string){
			setSingleForm(new Boolean(string).booleanValue());
		}

		public void setUseTabByString(String string){
			setUseTab(new Boolean(string).booleanValue());
		}

		public void setTitleByString(String string){
			setTitle(string);
		}

		public void setIdByString(String string){
			setId(string);
		}

		public void setTabconditionByString(String string){
			setTabcondition(string);
		}

		public void setConditionByString(String string){
			setCondition(string);
		}

		public void setJspconditionByString(String string){
			setJspcondition(string);
		}

		/**
		 * Like the other Boolean ByString setters, this always leaves selected set; only
		 * setSelected((Boolean) null) unsets it.
		 */
		public void setSelectedByString(String string){
			setSelected(new Boolean(string).booleanValue());
		}

		public void setSelectTabConditionByString(String string){
			setSelectTabCondition(string);
		}

		public void setTabgroupByString(String string){
			setTabgroup(string);
		}

		public void setPositionByString(String string){
			setPosition(string);
		}


		/**
		 * Falls back to Object.toString if building the text throws any exception.
		 */
		public String toString(){
				try {
						return makeTextDocument();
				} catch(Exception ex) {
						return(super.toString());
				}
		}

		// ----------------------------------------
		// リフレクションインターフェース
		// ----------------------------------------

				private jp.dravovio.jfc.gen.appschema.IRNode parentRNode_;

				/**
				 * The context set directly on this node. Null means it is taken from the nearest
				 * ancestor by rGetRContextResolved.
				 */
				private jp.dravovio.jfc.gen.appschema.RContext rContext_;

		public final jp.dravovio.jfc.gen.appschema.IRNode rGetParentRNode(){
				 return parentRNode_;
		}

		/**
		 * Only stores the link; it does not add this panel to the parent's children.
		 */
		public final void rSetParentRNode(jp.dravovio.jfc.gen.appschema.IRNode parentRNode){
				 parentRNode_ = parentRNode;
		}

		/**
		 * Returns the children as a new array, including any null entries, for walks over the
		 * tree.
		 */
		public jp.dravovio.jfc.gen.appschema.IRNode[] rGetRNodes(){
			List classNodes = new ArrayList();
			classNodes.addAll(content_);

			IRNode nodes[] = new IRNode[classNodes.size()];
			return (IRNode[])classNodes.toArray(nodes);
		}

		public final jp.dravovio.jfc.gen.appschema.RContext rGetRContext(){
				 return rContext_;
		}

		/**
		 * Stores the context and pushes the same context down to every descendant by recursion,
		 * overwriting any context a child had before.
		 */
		public final void rSetRContext(jp.dravovio.jfc.gen.appschema.RContext rContext){
				 rContext_ = rContext;

				IRNode[] contextRNodes = rGetRNodes();
				for(int i=0;i<contextRNodes.length;i++)
					contextRNodes[i].rSetRContext(rContext_);
		}

		/**
		 * Walks up the parent links until a node with its own context is found, and returns null
		 * when no node up to the root has one. For example, a panel with no context inside a
		 * parent that holds context C returns C.
		 */
		public jp.dravovio.jfc.gen.appschema.RContext rGetRContextResolved(){
				if(rContext_ != null)
						return rContext_;
				else if(parentRNode_ == null)
						return null;
				else
						return parentRNode_.rGetRContextResolved();
		}

		// ----------------------------------------
		// マッチオペレーター
		// ----------------------------------------

		public static boolean isMatch(Element element){
			// Only an element named panel can match; URelaxer decides how the name is compared.
			if( jp.dravovio.jfc.gen.appschema.URelaxer.isTargetElement(element, "panel") == false )
				return false;

			// Uses a new stack over this element, so matching consumes nothing from the caller's
			// stack.
			RStack target = new RStack(element);

			boolean $match$ = false;
			// Greedily consumes any run of allowed children in any order, and each check recurses
			// into that child's own match. A nested panel is therefore checked through its whole
			// subtree, so matching and then parsing walks a deep tree twice.
			$LOOP$ : while (true){
				if( Displaymodel.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Link.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaycondition.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displayworkstate.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Panel.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaycalendar.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Movebutton.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaytext.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaygraph.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaychart.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Navigationbar.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Logon.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaycount.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaymodelgroup.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displayimage.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Helplink.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaymap.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displayscheduleview.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Column.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Panelgroup.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Linkgroup.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaymenubar.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Pagetitle.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaypagesize.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Include.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displaymoveresult.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Errormsg.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Htmlcontents.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Pankuzu.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Displayuploadupdate.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				if( Footprint.isMatchHungry(target) ) {
					$match$ = true;
					continue $LOOP$;
				}
				// Stops at the first child that no kind accepts.
				break $LOOP$;
			}

			// Matches only when every child was consumed. A panel with no children matches. With
			// two children where the first fits a listed kind and the second fits none, the loop
			// consumes the first, stops at the second, and the stack is not empty, so the result
			// is false.
			if( target.isEmptyElement() == false )
				return false;

			return true;
		}

		/**
		 * Peeks without consuming, so init can test a kind first and then let the factory take the
		 * element. An empty stack gives false.
		 */
		public static boolean isMatch(RStack stack){
			Element element = stack.peekElement();
			if( element == null )
				return false;

			return isMatch(element);
		}

		/**
		 * Consumes the element only when it matches, so a failed test leaves the stack unchanged
		 * for the next kind to try.
		 */
		public static boolean isMatchHungry(RStack stack){
			Element element = stack.peekElement();
			if( element == null )
				return false;

			if( isMatch(element) ){
				stack.popElement();
				return true;
			}
			return false;
		}
}
