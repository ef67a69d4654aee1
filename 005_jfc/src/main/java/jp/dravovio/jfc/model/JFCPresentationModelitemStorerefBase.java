/*
 * Holds the attribute state of a presentation-model item store reference: boolean flags, nullable
 * Integer priority and category values, and strings, each mapped to an XML attribute through JAXB
 * field access. Typed getters and setters sit beside AsString getters that format values through
 * URelaxer.getString and ByString setters that parse text. The id attribute and its text form are
 * left to subclasses through the abstract getIdAsString. setupAttributeString fills any attribute
 * by reflection, calling a setter whose name is built from the attribute name and passing it the
 * raw string found in a path context.
 */
package jp.dravovio.jfc.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;

import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.beanutils.MethodUtils;

/**
 * Fields are protected so subclasses can read and write them directly when parsing or serializing,
 * bypassing the setters.
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)abstract public class JFCPresentationModelitemStorerefBase implements Serializable, Cloneable
{

	// -------------------------------------------------------------------
	@javax.xml.bind.annotation.XmlAttribute(name = "noId") protected boolean noId_;

	/**
	 * noId
	 */

	public boolean getNoId()
	{
		return (this.noId_);
	}

	/**
	 * noId
	 */

	public void setNoId(boolean bool)
	{
		this.noId_ = bool;
	}

	// -------------------------------------------------------------------
	@javax.xml.bind.annotation.XmlAttribute(name = "priority") protected Integer priority_;

	/**
	 * priority
	 */

	public int getPriority()
	{
		// An unset priority reads as -1, so a stored -1 and an unset value look the same here; use
		// checkPriority or getPriorityAsInteger to tell them apart.
		if (this.priority_ == null)
			return -1;
		return (this.priority_);
	}

	/**
	 * priority
	 */

	public int getPriority(int default_value)
	{
		if (this.priority_ == null)
			return (default_value);
		// Unboxes the stored Integer; reached only when it is non-null.
		return ((int)this.priority_);
	}





	/**
	 * priority
	 */

	public Integer getPriorityAsInteger()
	{
		return (this.priority_);
	}

	/**
	 * priority
	 */

	public boolean checkPriority()
	{
		return (this.priority_ != null);
	}

	/**
	 * priority
	 */

	public void setPriority(int int_value)
	{
		// Once this int overload is called the priority counts as set; the only way back to unset
		// is setPriority((Integer) null).
		this.priority_ = new Integer(int_value);
	}

	/**
	 * priority
	 */

	public void setPriority(Integer Integer_object)
	{
		// Accepts null, which makes checkPriority false and getPriority return -1 again.
		this.priority_ = Integer_object;
	}
	// -------------------------------------------------------------------
	@javax.xml.bind.annotation.XmlAttribute(name = "content") protected String content_;

	/**
	 * content
	 */

	public String getContent()
	{
		return (this.content_);
	}

	/**
	 * content
	 */

	public void setContent(String string)
	{
		this.content_ = string;
	}

	// -------------------------------------------------------------------
	@javax.xml.bind.annotation.XmlAttribute(name = "choose") protected boolean choose_;

	/**
	 * choose
	 */

	public boolean getChoose()
	{
		return (this.choose_);
	}

	/**
	 * choose
	 */

	public void setChoose(boolean bool)
	{
		this.choose_ = bool;
	}

	// -------------------------------------------------------------------
	@javax.xml.bind.annotation.XmlAttribute(name = "invalid") protected boolean invalid_;

	/**
	 * invalid
	 */

	public boolean getInvalid()
	{
		return (this.invalid_);
	}

	/**
	 * invalid
	 */

	public void setInvalid(boolean bool)
	{
		this.invalid_ = bool;
	}

	// -------------------------------------------------------------------
	@javax.xml.bind.annotation.XmlAttribute(name = "errorcode") protected String errorcode_ = "";
	/**
	 * errorcode
	 */

	public String getErrorcode()
	{
		// Returns "" until a setter runs, and returns null if null was set.
		return (this.errorcode_);
	}

	/**
	 * errorcode
	 */

	public void setErrorcode(String string)
	{
		this.errorcode_ = string;
	}

	// -------------------------------------------------------------------
	@javax.xml.bind.annotation.XmlAttribute(name = "label") protected String label_         = "";
	/**
	 * label
	 */

	public String getLabel()
	{
		return (this.label_);
	}

	/**
	 * label
	 */

	public void setLabel(String string)
	{
		this.label_ = string;
	}

	// -------------------------------------------------------------------

	@javax.xml.bind.annotation.XmlAttribute(name = "category") protected Integer category_;

	/**
	 * category
	 */
	public int getCategory()
	{
		// Same sentinel rule as priority: an unset category reads as -1.
		if (this.category_ == null)
			return -1;
		return (this.category_);
	}

	public int getCategory(int default_value)
	{
		if (this.category_ == null)
			return (default_value);
		return ((int)this.category_);
	}

	public Integer getCategoryAsInteger()
	{
		return (this.category_);
	}

	public boolean checkCategory()
	{
		// True only when a category has been set, including one set to -1.
		return (this.category_ != null);
	}

	public void setCategory(int int_value)
	{
		this.category_ = new Integer(int_value);
	}

	public void setCategory(Integer Integer_object)
	{
		this.category_ = Integer_object;
	}

	// -------------------------------------------------------------------
	@javax.xml.bind.annotation.XmlAttribute(name = "categoryContent") protected String categoryContent_;
	/**
	 * categoryContent
	 */
	public void setCategoryContent(String stiring)
	{
		// categoryContent has no initializer, so it stays null until set.
		this.categoryContent_ = stiring;
	}

	public String getCategoryContent()
	{
		return (this.categoryContent_);
	}

	// -------------------------------------------------------------------
	@javax.xml.bind.annotation.XmlAttribute(name = "isShowInSelect") protected boolean isShowInSelect_;
	/**
	 * isShowInSelect
	 */
	public boolean isShowInSelect()
	{
		return (this.isShowInSelect_);
	}

	public void setIsShowInSelect(boolean bool)
	{
		this.isShowInSelect_ = bool;
	}

	// -------------------------------------------------------------------

	@javax.xml.bind.annotation.XmlAttribute(name = "isEditable") protected boolean isEditable_;

	/**
	 * isEditable
	 */

	// ------------------------------
	// getter/setter
	// ------------------------------
	public boolean isEditable()
	{
		return (this.isEditable_);
	}

	public void setIsEditable(boolean bool)
	{
		this.isEditable_ = bool;
	}

	// -------------------------------------------------------------------
	abstract public String getIdAsString();

	public String getNoIdAsString()
	{
		return (URelaxer.getString(this.getNoId()));
	}

	public String getPriorityAsString()
	{
		// Formats the result of getPriority, so an unset priority is formatted from -1 rather than
		// reported as missing.
		return (URelaxer.getString(this.getPriority()));
	}

	public String getContentAsString()
	{
		return (URelaxer.getString(this.getContent()));
	}

	public String getChooseAsString()
	{
		return (URelaxer.getString(this.getChoose()));
	}

	public String getInvalidAsString()
	{
		return (URelaxer.getString(this.getInvalid()));
	}

	public String getErrorcodeAsString()
	{
		return (URelaxer.getString(this.getErrorcode()));
	}

	public String getLabelAsString()
	{
		return (URelaxer.getString(this.getLabel()));
	}

	public String getCategoryAsString()
	{
		// As with priority, an unset category is formatted from its -1 sentinel.
		return (URelaxer.getString(this.getCategory()));
	}

	public String getCategoryContentAsString()
	{
		return (URelaxer.getString(this.getCategoryContent()));
	}

	public String isShowInSelectAsString()
	{
		return (URelaxer.getString(this.isShowInSelect()));
	}

	public String isEditableAsString()
	{
		return (URelaxer.getString(this.isEditable()));
	}

	public void setNoIdByString(String string)
	{
		// new Boolean(String) gives true only for "true" in any letter case; null, "" or "yes" all
		// give false.
		this.setNoId(new Boolean(string).booleanValue());
	}

	public void setPriorityByString(String string)
	{
		// Integer.parseInt throws NumberFormatException for null or non-numeric text such as
		// "abc"; there is no fallback to unset.
		this.setPriority(Integer.parseInt(string));
	}

	public void setContentByString(String string)
	{
		this.setContent(string);
	}

	public void setChooseByString(String string)
	{
		this.setChoose(new Boolean(string).booleanValue());
	}

	public void setInvalidByString(String string)
	{
		this.setInvalid(new Boolean(string).booleanValue());
	}

	public void setErrorcodeByString(String string)
	{
		this.setErrorcode(string);
	}

	public void setLabelByString(String string)
	{
		this.setLabel(string);
	}

	public void setCategoryByString(String string)
	{
		// Parse failures propagate as NumberFormatException, as for priority.
		this.setCategory(Integer.parseInt(string));
	}

	public void setCategoryContentByString(String string)
	{
		this.setCategoryContent(string);
	}

	public void setIsShowInSelectByString(String string)
	{
		this.setIsShowInSelect(new Boolean(string).booleanValue());
	}

	public void setIsEditableByString(String string)
	{
		this.setIsEditable(new Boolean(string).booleanValue());
	}
	// -------------------------------------------------------------------

	protected void setupAttributeString(RPathList context, String tagname, String name)
	{
		// A null value means the attribute is absent from the context, and the object is left
		// unchanged.
		String str = context.getValue(tagname);
		if (str != null)
		{
			// The setter name comes from SourceGeneratorUtil.setterMethod; the attribute name
			// passed in must match a real setter after that conversion.
			String method_name = SourceGeneratorUtil.setterMethod(name);
			try
			{
				// MethodUtils.invokeMethod looks up a public method of that name whose parameter
				// accepts the String argument; an overload taking only int or boolean will not
				// match.
				MethodUtils.invokeMethod(this, method_name, str);
			}
			catch (java.lang.NoSuchMethodException e)
			{
				// Every failure is printed and swallowed, so the caller is not told and the field
				// keeps its previous value.
				e.printStackTrace();
			}
			catch (java.lang.IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (java.lang.reflect.InvocationTargetException e)
			{
				e.printStackTrace();
			}
			catch (java.lang.Exception e)
			{
				// This catch-all also covers runtime exceptions thrown during the lookup, outside
				// the invoked setter.
				e.printStackTrace();
			}
		}
	}

	// -------------------------------------------------------------------
}
// vim: set tabstop=4 :
