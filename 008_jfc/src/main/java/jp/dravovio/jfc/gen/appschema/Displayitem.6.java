package jp.dravovio.jfc.gen.appschema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the attributes and child content of one display item. Each attribute is nullable, and null
 * means "not set". Getters with a built-in default hide that state; the AsBoolean/AsInteger
 * getters and the check methods expose it.
 */
public class Displayitem
		extends Object
		implements Serializable, Cloneable, IRNode, IDisplaymodelChoice, IDisplayitemgroupChoice, IBlockChoice, IDisplayconditionChoice {

	//------------------------------------------------------------
	// Attributes
	//------------------------------------------------------------

	private String	permclass_;
	private String	permname_;
	private String	permactions_;
	private Boolean	hideIfReadonly_;
	private Integer	colspan_;
	private Integer	rowspan_;

	private String	calendarButtonType_;

	private String	displayfield_;

	private String	ruby_;
	private String	rubystyle_;
	private String	prestring_;
	private String	poststring_;

	private Integer	searchListWindowWidth_;

	private Integer	searchListWindowHeight_;

	private Boolean	searchListHierarchicalView_;

	private String	tooltip_;
	private String	placeholder_;
	private String	cursorPosition_;
	private Integer	columnForSearch_;


	private String	rtextareaHeight_;
	private String	rtextareaWidth_;
	private String	rtextareaPlugin_;
	private String	rtextareaExtraPlugin_;

	private Boolean	barGauge_;
	private String	barGaugeUnit_;
	private String	barGaugeMaxValue_;
	private String	barGaugeColor_;

	private String	handwritingWidth_;
	private String	handwritingHeight_;

	private Boolean	separatePhonenumber_;

	private String	furiganaSrcItem_;
	private String	furiganaCharType_;

	private String	barcodeType_;

	private Boolean	streamStartOnLoad_;

	private String	layoutid_;

	private Boolean	convertPdfToJpeg_;

	private Boolean	embeddedPdf_;


	//------------------------------------------------------------
	// Children
	//------------------------------------------------------------

	private List	 	content_ = new ArrayList();

	//------------------------------------------------------------
	// Methods
	//------------------------------------------------------------

	public final String getPermclass()
	{
		if (permclass_ == null)
		{
			return "jp.dravovio.jfc.JFCAppPermission";
		}
		return permclass_;
	}

	public final void setPermclass(String permclass)
	{
		permclass_ = permclass;
	}

	public final String getPermname()
	{
		return permname_;
	}

	public final void setPermname(String permname)
	{
		permname_ = permname;
	}

	public final String getPermactions()
	{
		return permactions_;
	}

	public final void setPermactions(String permactions)
	{
		permactions_ = permactions;
	}

	/**
	 * Unset reads as false. Use checkHideIfReadonly() to tell unset from an explicit false.
	 */
	public boolean getHideIfReadonly()
	{
		if (hideIfReadonly_ == null)
		{
			return false;
		}
		return hideIfReadonly_.booleanValue();
	}

	public boolean getHideIfReadonly(boolean hideIfReadonly)
	{
		if (hideIfReadonly_ == null)
		{
			return hideIfReadonly;
		}
		return hideIfReadonly_.booleanValue();
	}

	// Please notice that getHideIfReadonlyAsBoolean() could return null.
	// Use getHideIfReadonly() instead if you want automatic null-checking and conversion.
	public Boolean getHideIfReadonlyAsBoolean()
	{
		return hideIfReadonly_;
	}

	public boolean checkHideIfReadonly()
	{
		return (hideIfReadonly_ != null);
	}

	/**
	 * Always stores a non-null value, so checkHideIfReadonly() is true afterwards, even for false.
	 */
	public void setHideIfReadonly(boolean hideIfReadonly)
	{
		hideIfReadonly_ = new Boolean(hideIfReadonly);
	}

	/**
	 * Passing null returns the attribute to the unset state.
	 */
	public void setHideIfReadonly(Boolean hideIfReadonly)
	{
		hideIfReadonly_ = hideIfReadonly;
	}

	/**
	 * Returns -1 when unset. An explicit setColspan(-1) reads the same here, so use checkColspan()
	 * to tell the two apart. For example, when unset, getColspan() is -1 and getColspan(2) is 2;
	 * after setColspan(3), both return 3.
	 */
	public int getColspan()
	{
		if (colspan_ == null)
		{
			return -1;
		}
		return colspan_.intValue();
	}

	/**
	 * The argument is returned only while the attribute is unset. It is never stored.
	 */
	public int getColspan(int colspan)
	{
		if (colspan_ == null)
		{
			return colspan;
		}
		return colspan_.intValue();
	}

	// Please notice that getColspanAsInteger() could return null.
	// Use getColspan() instead if you want automatic null-checking and conversion.
	public Integer getColspanAsInteger()
	{
		return colspan_;
	}

	public boolean checkColspan()
	{
		return (colspan_ != null);
	}

	/**
	 * Always leaves the attribute set. Use setColspan((Integer) null) to unset it.
	 */
	public void setColspan(int colspan)
	{
		colspan_ = new Integer(colspan);
	}

	public void setColspan(Integer colspan)
	{
		colspan_ = colspan;
	}

	/**
	 * Same rule as colspan: -1 when unset, which can't be told apart from an explicit -1 without
	 * checkRowspan().
	 */
	public int getRowspan()
	{
		if (rowspan_ == null)
		{
			return -1;
		}
		return rowspan_.intValue();
	}

	public int getRowspan(int rowspan)
	{
		if (rowspan_ == null)
		{
			return rowspan;
		}
		return rowspan_.intValue();
	}

	// Please notice that getRowspanAsInteger() could return null.
	// Use getRowspan() instead if you want automatic null-checking and conversion.
	public Integer getRowspanAsInteger()
	{
		return rowspan_;
	}

	public boolean checkRowspan()
	{
		return (rowspan_ != null);
	}

	public void setRowspan(int rowspan)
	{
		rowspan_ = new Integer(rowspan);
	}

	public void setRowspan(Integer rowspan)
	{
		rowspan_ = rowspan;
	}

	/**
	 * Returns "button" when unset. Only null triggers the default.
	 */
	public final String getCalendarButtonType()
	{
		if (calendarButtonType_ == null)
		{
			return "button";
		}
		return calendarButtonType_;
	}

	public final void setCalendarButtonType(String calendarButtonType)
	{
		calendarButtonType_ = calendarButtonType;
	}


	public final String getDisplayfield()
	{
		return displayfield_;
	}

	public final void setDisplayfield(String displayfield)
	{
		displayfield_ = displayfield;
	}



	public final String getRuby()
	{
		return ruby_;
	}

	public final void setRuby(String ruby)
	{
		ruby_ = ruby;
	}

	public final String getRubystyle()
	{
		return rubystyle_;
	}

	public final void setRubystyle(String rubystyle)
	{
		rubystyle_ = rubystyle;
	}

	public final String getPrestring()
	{
		return prestring_;
	}

	public final void setPrestring(String prestring)
	{
		prestring_ = prestring;
	}

	public final String getPoststring()
	{
		return poststring_;
	}

	public final void setPoststring(String poststring)
	{
		poststring_ = poststring;
	}

	/**
	 * Falls back to 500 when unset. getSearchListWindowWidth(int) uses the caller's value instead
	 * of 500.
	 */
	public int getSearchListWindowWidth()
	{
		if (searchListWindowWidth_ == null)
		{
			return 500;
		}
		return searchListWindowWidth_.intValue();
	}

	public int getSearchListWindowWidth(int searchListWindowWidth)
	{
		if (searchListWindowWidth_ == null)
		{
			return searchListWindowWidth;
		}
		return searchListWindowWidth_.intValue();
	}

	// Please notice that getSearchListWindowWidthAsInteger() could return null.
	// Use getSearchListWindowWidth() instead if you want automatic null-checking and conversion.
	public Integer getSearchListWindowWidthAsInteger()
	{
		return searchListWindowWidth_;
	}

	public boolean checkSearchListWindowWidth()
	{
		return (searchListWindowWidth_ != null);
	}

	public void setSearchListWindowWidth(int searchListWindowWidth)
	{
		searchListWindowWidth_ = new Integer(searchListWindowWidth);
	}

	public void setSearchListWindowWidth(Integer searchListWindowWidth)
	{
		searchListWindowWidth_ = searchListWindowWidth;
	}

	/**
	 * Falls back to 500 when unset, the same as the width.
	 */
	public int getSearchListWindowHeight()
	{
		if (searchListWindowHeight_ == null)
		{
			return 500;
		}
		return searchListWindowHeight_.intValue();
	}

	public int getSearchListWindowHeight(int searchListWindowHeight)
	{
		if (searchListWindowHeight_ == null)
		{
			return searchListWindowHeight;
		}
		return searchListWindowHeight_.intValue();
	}

	// Please notice that getSearchListWindowHeightAsInteger() could return null.
	// Use getSearchListWindowHeight() instead if you want automatic null-checking and conversion.
	public Integer getSearchListWindowHeightAsInteger()
	{
		return searchListWindowHeight_;
	}

	public boolean checkSearchListWindowHeight()
	{
		return (searchListWindowHeight_ != null);
	}

	public void setSearchListWindowHeight(int searchListWindowHeight)
	{
		searchListWindowHeight_ = new Integer(searchListWindowHeight);
	}

	public void setSearchListWindowHeight(Integer searchListWindowHeight)
	{
		searchListWindowHeight_ = searchListWindowHeight;
	}

	/**
	 * Unset reads as false. getSearchListHierarchicalView(boolean) returns the given default
	 * instead.
	 */
	public boolean getSearchListHierarchicalView()
	{
		if (searchListHierarchicalView_ == null)
		{
			return false;
		}
		return searchListHierarchicalView_.booleanValue();
	}

	public boolean getSearchListHierarchicalView(boolean searchListHierarchicalView)
	{
		if (searchListHierarchicalView_ == null)
		{
			return searchListHierarchicalView;
		}
		return searchListHierarchicalView_.booleanValue();
	}

	// Please notice that getSearchListHierarchicalViewAsBoolean() could return null.
	// Use getSearchListHierarchicalView() instead if you want automatic null-checking and conversion.
	public Boolean getSearchListHierarchicalViewAsBoolean()
	{
		return searchListHierarchicalView_;
	}

	public boolean checkSearchListHierarchicalView()
	{
		return (searchListHierarchicalView_ != null);
	}

	public void setSearchListHierarchicalView(boolean searchListHierarchicalView)
	{
		searchListHierarchicalView_ = new Boolean(searchListHierarchicalView);
	}

	public void setSearchListHierarchicalView(Boolean searchListHierarchicalView)
	{
		searchListHierarchicalView_ = searchListHierarchicalView;
	}


	public final String getTooltip()
	{
		return tooltip_;
	}

	public final void setTooltip(String tooltip)
	{
		tooltip_ = tooltip;
	}

	public final String getPlaceholder()
	{
		return placeholder_;
	}

	public final void setPlaceholder(String placeholder)
	{
		placeholder_ = placeholder;
	}

	/**
	 * Returns "left" when unset.
	 */
	public final String getCursorPosition()
	{
		if (cursorPosition_ == null)
		{
			return "left";
		}
		return cursorPosition_;
	}

	public final void setCursorPosition(String cursorPosition)
	{
		cursorPosition_ = cursorPosition;
	}

	/**
	 * Falls back to 1 when unset.
	 */
	public int getColumnForSearch()
	{
		if (columnForSearch_ == null)
		{
			return 1;
		}
		return columnForSearch_.intValue();
	}

	public int getColumnForSearch(int columnForSearch)
	{
		if (columnForSearch_ == null)
		{
			return columnForSearch;
		}
		return columnForSearch_.intValue();
	}

	// Please notice that getColumnForSearchAsInteger() could return null.
	// Use getColumnForSearch() instead if you want automatic null-checking and conversion.
	public Integer getColumnForSearchAsInteger()
	{
		return columnForSearch_;
	}

	public boolean checkColumnForSearch()
	{
		return (columnForSearch_ != null);
	}

	public void setColumnForSearch(int columnForSearch)
	{
		columnForSearch_ = new Integer(columnForSearch);
	}

	public void setColumnForSearch(Integer columnForSearch)
	{
		columnForSearch_ = columnForSearch;
	}

	public final String getRtextareaHeight()
	{
		return rtextareaHeight_;
	}

	public final void setRtextareaHeight(String rtextareaHeight)
	{
		rtextareaHeight_ = rtextareaHeight;
	}

	public final String getRtextareaWidth()
	{
		return rtextareaWidth_;
	}

	public final void setRtextareaWidth(String rtextareaWidth)
	{
		rtextareaWidth_ = rtextareaWidth;
	}

	public final String getRtextareaPlugin()
	{
		return rtextareaPlugin_;
	}

	public final void setRtextareaPlugin(String rtextareaPlugin)
	{
		rtextareaPlugin_ = rtextareaPlugin;
	}

	public final String getRtextareaExtraPlugin()
	{
		return rtextareaExtraPlugin_;
	}

	public final void setRtextareaExtraPlugin(String rtextareaExtraPlugin)
	{
		rtextareaExtraPlugin_ = rtextareaExtraPlugin;
	}

	/**
	 * Unset reads as false. checkBarGauge() tells it apart from an explicit false.
	 */
	public boolean getBarGauge()
	{
		if (barGauge_ == null)
		{
			return false;
		}
		return barGauge_.booleanValue();
	}

	public boolean getBarGauge(boolean barGauge)
	{
		if (barGauge_ == null)
		{
			return barGauge;
		}
		return barGauge_.booleanValue();
	}

	// Please notice that getBarGaugeAsBoolean() could return null.
	// Use getBarGauge() instead if you want automatic null-checking and conversion.
	public Boolean getBarGaugeAsBoolean()
	{
		return barGauge_;
	}

	public boolean checkBarGauge()
	{
		return (barGauge_ != null);
	}

	public void setBarGauge(boolean barGauge)
	{
		barGauge_ = new Boolean(barGauge);
	}

	public void setBarGauge(Boolean barGauge)
	{
		barGauge_ = barGauge;
	}


	public final String getBarGaugeUnit()
	{
		return barGaugeUnit_;
	}

	public final void setBarGaugeUnit(String barGaugeUnit)
	{
		barGaugeUnit_ = barGaugeUnit;
	}

	public final String getBarGaugeMaxValue()
	{
		return barGaugeMaxValue_;
	}

	public final void setBarGaugeMaxValue(String barGaugeMaxValue)
	{
		barGaugeMaxValue_ = barGaugeMaxValue;
	}

	public final String getBarGaugeColor()
	{
		return barGaugeColor_;
	}

	public final void setBarGaugeColor(String barGaugeColor)
	{
		barGaugeColor_ = barGaugeColor;
	}

	public final String getHandwritingWidth()
	{
		return handwritingWidth_;
	}

	public final void setHandwritingWidth(String handwritingWidth)
	{
		handwritingWidth_ = handwritingWidth;
	}

	public final String getHandwritingHeight()
	{
		return handwritingHeight_;
	}

	public final void setHandwritingHeight(String handwritingHeight)
	{
		handwritingHeight_ = handwritingHeight;
	}

	/**
	 * Unset reads as false, the same as the other Boolean attributes.
	 */
	public boolean getSeparatePhonenumber()
	{
		if (separatePhonenumber_ == null)
		{
			return false;
		}
		return separatePhonenumber_.booleanValue();
	}

	public boolean getSeparatePhonenumber(boolean separatePhonenumber)
	{
		if (separatePhonenumber_ == null)
		{
			return separatePhonenumber;
		}
		return separatePhonenumber_.booleanValue();
	}

	// Please notice that getSeparatePhonenumberAsBoolean() could return null.
	// Use getSeparatePhonenumber() instead if you want automatic null-checking and conversion.
	public Boolean getSeparatePhonenumberAsBoolean()
	{
		return separatePhonenumber_;
	}

	public boolean checkSeparatePhonenumber()
	{
		return (separatePhonenumber_ != null);
	}

	public void setSeparatePhonenumber(boolean separatePhonenumber)
	{
		separatePhonenumber_ = new Boolean(separatePhonenumber);
	}

	public void setSeparatePhonenumber(Boolean separatePhonenumber)
	{
		separatePhonenumber_ = separatePhonenumber;
	}

	public final String getFuriganaSrcItem()
	{
		return furiganaSrcItem_;
	}

	public final void setFuriganaSrcItem(String furiganaSrcItem)
	{
		furiganaSrcItem_ = furiganaSrcItem;
	}

	/**
	 * Returns "katakana" when unset.
	 */
	public final String getFuriganaCharType()
	{
		if (furiganaCharType_ == null)
		{
			return "katakana";
		}
		return furiganaCharType_;
	}

	public final void setFuriganaCharType(String furiganaCharType)
	{
		furiganaCharType_ = furiganaCharType;
	}

	/**
	 * Returns "QR" when unset.
	 */
	public final String getBarcodeType()
	{
		if (barcodeType_ == null)
		{
			return "QR";
		}
		return barcodeType_;
	}

	public final void setBarcodeType(String barcodeType)
	{
		barcodeType_ = barcodeType;
	}


	/**
	 * Unset reads as false.
	 */
	public boolean getStreamStartOnLoad()
	{
		if (streamStartOnLoad_ == null)
		{
			return false;
		}
		return streamStartOnLoad_.booleanValue();
	}

	public boolean getStreamStartOnLoad(boolean streamStartOnLoad)
	{
		if (streamStartOnLoad_ == null)
		{
			return streamStartOnLoad;
		}
		return streamStartOnLoad_.booleanValue();
	}

	// Please notice that getStreamStartOnLoadAsBoolean() could return null.
	// Use getStreamStartOnLoad() instead if you want automatic null-checking and conversion.
	public Boolean getStreamStartOnLoadAsBoolean()
	{
		return streamStartOnLoad_;
	}

	public boolean checkStreamStartOnLoad()
	{
		return (streamStartOnLoad_ != null);
	}

	public void setStreamStartOnLoad(boolean streamStartOnLoad)
	{
		streamStartOnLoad_ = new Boolean(streamStartOnLoad);
	}

	public void setStreamStartOnLoad(Boolean streamStartOnLoad)
	{
		streamStartOnLoad_ = streamStartOnLoad;
	}

	public final String getLayoutid()
	{
		return layoutid_;
	}

	public final void setLayoutid(String layoutid)
	{
		layoutid_ = layoutid;
	}


	/**
	 * Unset reads as false.
	 */
	public boolean getConvertPdfToJpeg()
	{
		if (convertPdfToJpeg_ == null)
		{
			return false;
		}
		return convertPdfToJpeg_.booleanValue();
	}

	public boolean getConvertPdfToJpeg(boolean convertPdfToJpeg)
	{
		if (convertPdfToJpeg_ == null)
		{
			return convertPdfToJpeg;
		}
		return convertPdfToJpeg_.booleanValue();
	}

	// Please notice that getConvertPdfToJpegAsBoolean() could return null.
	// Use getConvertPdfToJpeg() instead if you want automatic null-checking and conversion.
	public Boolean getConvertPdfToJpegAsBoolean()
	{
		return convertPdfToJpeg_;
	}

	public boolean checkConvertPdfToJpeg()
	{
		return (convertPdfToJpeg_ != null);
	}

	public void setConvertPdfToJpeg(boolean convertPdfToJpeg)
	{
		convertPdfToJpeg_ = new Boolean(convertPdfToJpeg);
	}

	public void setConvertPdfToJpeg(Boolean convertPdfToJpeg)
	{
		convertPdfToJpeg_ = convertPdfToJpeg;
	}

	/**
	 * Unset reads as false.
	 */
	public boolean getEmbeddedPdf()
	{
		if (embeddedPdf_ == null)
		{
			return false;
		}
		return embeddedPdf_.booleanValue();
	}

	public boolean getEmbeddedPdf(boolean embeddedPdf)
	{
		if (embeddedPdf_ == null)
		{
			return embeddedPdf;
		}
		return embeddedPdf_.booleanValue();
	}

	// Please notice that getEmbeddedPdfAsBoolean() could return null.
	// Use getEmbeddedPdf() instead if you want automatic null-checking and conversion.
	public Boolean getEmbeddedPdfAsBoolean()
	{
		return embeddedPdf_;
	}

	public boolean checkEmbeddedPdf()
	{
		return (embeddedPdf_ != null);
	}

	public void setEmbeddedPdf(boolean embeddedPdf)
	{
		embeddedPdf_ = new Boolean(embeddedPdf);
	}

	public void setEmbeddedPdf(Boolean embeddedPdf)
	{
		embeddedPdf_ = embeddedPdf;
	}


	/**
	 * Returns a new array each call. Writing into it does not change content_. Entries can be null
	 * if null children were added.
	 */
	public final IDisplayitemChoice[] getContent()
	{
		IDisplayitemChoice[] array = new IDisplayitemChoice[content_.size()];
		return (IDisplayitemChoice[] ) content_.toArray(array);
	}

	/**
	 * Clears first, so a null array leaves the item with no content. Each element must be
	 * non-null, because the second and third loops call methods on every element. addContent
	 * already sets the parent and context, so those two loops set the same values again.
	 */
	public final void setContent(IDisplayitemChoice[] content)
	{
		content_.clear();
		if (content != null)
		{
			for (int i = 0; i < content.length; i++)
			{
				addContent(content[i]);
			}
			for (int i = 0; i < content.length; i++)
			{
				content[i].rSetParentRNode(this);
			}
			for (int i = 0; i < content.length; i++)
			{
				content[i].rSetRContext(this.rGetRContext());
			}
		}
	}

	/**
	 * Unlike the array form, null is accepted here. It clears the list and then stores a single
	 * null entry, so sizeContent() returns 1 afterwards, not 0.
	 */
	public final void setContent(IDisplayitemChoice content)
	{
		content_.clear();
		addContent(content);
		if (content != null)
		{
			content.rSetParentRNode(this);
		}
		if (content != null)
		{
			content.rSetRContext(this.rGetRContext());
		}
	}

	/**
	 * The parent and context are passed only at the moment a child is added. Nothing here passes
	 * them again if this node's context changes later. A null child is still stored in the list.
	 */
	public final void addContent(IDisplayitemChoice content)
	{
		content_.add(content);
		if (content != null)
		{
			content.rSetParentRNode(this);
		}
		if (content != null)
		{
			content.rSetRContext(this.rGetRContext());
		}
	}

	/**
	 * Appends without clearing. A null array throws before anything is added. Each element must be
	 * non-null for the later loops.
	 */
	public final void addContent(IDisplayitemChoice[] content)
	{
		for (int i = 0; i < content.length; i++)
		{
			addContent(content[i]);
		}
		for (int i = 0; i < content.length; i++)
		{
			content[i].rSetParentRNode(this);
		}
		for (int i = 0; i < content.length; i++)
		{
			content[i].rSetRContext(this.rGetRContext());
		}
	}

	public final int sizeContent()
	{
		return content_.size();
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0 to size-1. The cast holds because only the typed
	 * add and set methods put values into content_.
	 */
	public final IDisplayitemChoice getContent(int index)
	{
		return (IDisplayitemChoice)content_.get(index);
	}

	/**
	 * Sets only the parent. The context is not passed here, unlike addContent(content). The
	 * element that is replaced keeps its parent reference.
	 */
	public final void setContent(int index, IDisplayitemChoice content)
	{
		content_.set(index, content);
		if (content != null)
		{
			content.rSetParentRNode(this);
		}
	}

	/**
	 * Inserts before the given index (0 to size). Like setContent(int, ...), it sets the parent
	 * but not the context.
	 */
	public final void addContent(int index, IDisplayitemChoice content)
	{
		content_.add(index, content);
		if (content != null)
		{
			content.rSetParentRNode(this);
		}
	}

	/**
	 * Removed children keep their parent and context. Only the list entry is dropped.
	 */
	public final void removeContent(int index)
	{
		content_.remove(index);
	}

	/**
	 * Removes the first entry equal to content. It does nothing if there is none.
	 */
	public final void removeContent(IDisplayitemChoice content)
	{
		content_.remove(content);
	}

	/**
	 * Like removeContent, this leaves the removed children's parent and context as they were.
	 */
	public final void clearContent()
	{
		content_.clear();
	}

	/**
	 * The text is whatever makeTextElement appends to an empty buffer.
	 */
	@Override
	public String makeTextDocument()
	{
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

}
