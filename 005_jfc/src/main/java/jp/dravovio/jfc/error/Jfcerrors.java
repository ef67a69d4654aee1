/*
 * Holds four ordered message lists (errors, warnings, infos and debug entries) and turns them into
 * XML through JAXB field binding under a jfcerrors root. Each list has the same accessor set:
 * array get and set, single-element set, append, indexed get, set, insert and remove, remove by
 * element, size and clear. Copying goes through setup, which clears this instance's lists and
 * refills them with each source element's clone(). For text output, makeTextDocument calls
 * makeTextElement(StringBuilder), which calls JAXB.marshal. toString returns that text, and
 * makeDocument hands it to DomUtils.makeDocument.
 */
package jp.dravovio.jfc.error;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/**
 * FIELD access makes JAXB read the four list fields directly rather than the array getters.
 * propOrder fixes the output as all error elements first, then warn, info and debug, whatever
 * order entries were added across lists.
 */
@XmlAccessorType(value=XmlAccessType.FIELD)
@XmlRootElement(name="jfcerrors")
@XmlType(propOrder={"jfcerror_","jfcwarn_","jfcinfo_","jfcdebug_",})
public class Jfcerrors implements Serializable, Cloneable {

	// Each list entry becomes one repeated element with this name; an empty list emits none.
	@XmlElement(name="jfcerror")
	private List<Jfcerror> jfcerror_;
	@XmlElement(name="jfcwarn")
	private List<Jfcwarn> jfcwarn_;
	@XmlElement(name="jfcinfo")
	private List<Jfcinfo> jfcinfo_;
	@XmlElement(name="jfcdebug")
	private List<Jfcdebug> jfcdebug_;
	
	
	// All four lists are created here and assigned nowhere else, so every accessor below can use
	// them without a null check.
	public Jfcerrors() {
		this.jfcerror_			= new ArrayList<Jfcerror>();
		this.jfcwarn_			= new ArrayList<Jfcwarn>();
		this.jfcinfo_			= new ArrayList<Jfcinfo>();
		this.jfcdebug_			= new ArrayList<Jfcdebug>();
		
	}
	
	
	// The lists must exist before setup runs, because setup clears them and appends to them.
	public Jfcerrors(Jfcerrors source) {
		this.jfcerror_			= new ArrayList<Jfcerror>();
		this.jfcwarn_			= new ArrayList<Jfcwarn>();
		this.jfcinfo_			= new ArrayList<Jfcinfo>();
		this.jfcdebug_			= new ArrayList<Jfcdebug>();
		setup(source);
	}
	
	
	// For each list in turn, it clears this list, reads the source size and appends a clone() of
	// each source element in order. For example, a source with three warnings and no errors leaves
	// three fresh warning copies and an empty error list. Every source element must be non-null,
	// since clone() is called on it.
	public void setup(Jfcerrors source) {
		int size;
		jfcerror_.clear();
		size			= source.jfcerror_.size();
		for (int index_=0; index_<size; index_++)
			addJfcerror((Jfcerror)source.getJfcerror(index_).clone());
		jfcwarn_.clear();
		size			= source.jfcwarn_.size();
		for (int index_=0; index_<size; index_++)
			addJfcwarn((Jfcwarn)source.getJfcwarn(index_).clone());
		jfcinfo_.clear();
		size			= source.jfcinfo_.size();
		for (int index_=0; index_<size; index_++)
			addJfcinfo((Jfcinfo)source.getJfcinfo(index_).clone());
		jfcdebug_.clear();
		size			= source.jfcdebug_.size();
		for (int index_=0; index_<size; index_++)
			addJfcdebug((Jfcdebug)source.getJfcdebug(index_).clone());
		
	}
	
	
	// Builds the copy through the copy constructor instead of super.clone(), so the copy gets its
	// own list objects.
	public Object clone() {
		return new Jfcerrors(this);
	}
	
	
	public Document makeDocument()
		throws ParserConfigurationException {
		return DomUtils.makeDocument(toString());
	}
	
	
	// The array is sized to the list, so toArray fills and returns that same array. It is new on
	// each call, so replacing its slots leaves the list unchanged, though the elements themselves
	// are shared.
	public final Jfcerror[] getJfcerror() {
		Jfcerror[] array_	= new Jfcerror[jfcerror_.size()];
		return jfcerror_.toArray(array_);
	}
	
	
	// The list is cleared before the array is read, so a null array leaves the error list empty
	// and then throws NullPointerException.
	public final void setJfcerror(Jfcerror[] jfcerror) {
		jfcerror_.clear();
		for (int index_=0; index_<jfcerror.length; index_++) addJfcerror(jfcerror[index_]);
	}
	
	
	// Leaves exactly one entry; a null argument gives a one-element list holding null.
	public final void setJfcerror(Jfcerror jfcerror) {
		jfcerror_.clear();
		addJfcerror(jfcerror);
	}
	
	
	public final void addJfcerror(Jfcerror jfcerror) {
		jfcerror_.add(jfcerror);
	}
	
	
	public final void addJfcerror(Jfcerror[] jfcerror) {
		for (int index_=0; index_<jfcerror.length; index_++) addJfcerror(jfcerror[index_]);
	}
	
	
	public final int sizeJfcerror() {
		return jfcerror_.size();
	}
	
	
	// Index must satisfy 0 <= index < sizeJfcerror(), or the list throws
	// IndexOutOfBoundsException; the same bound holds for the indexed set and remove.
	public final Jfcerror getJfcerror(int index) {
		return jfcerror_.get(index);
	}
	
	
	public final void setJfcerror(int index,Jfcerror jfcerror) {
		jfcerror_.set(index,jfcerror);
	}
	
	
	// Inserts before the given index and shifts later entries right. The index may equal the size
	// to append, so with two entries, index 2 adds a third.
	public final void addJfcerror(int index,Jfcerror jfcerror) {
		jfcerror_.add(index,jfcerror);
	}
	
	
	public final void removeJfcerror(int index) {
		jfcerror_.remove(index);
	}
	
	
	// Removes only the first entry equal to the argument by equals(); an absent element leaves the
	// list unchanged.
	public final void removeJfcerror(Jfcerror jfcerror) {
		jfcerror_.remove(jfcerror);
	}
	
	
	public final void clearJfcerror() {
		jfcerror_.clear();
	}
	
	
	// The warn, info and debug groups repeat the error accessors on their own list, with the same
	// bounds and null handling.
	public final Jfcwarn[] getJfcwarn() {
		Jfcwarn[] array_	= new Jfcwarn[jfcwarn_.size()];
		return jfcwarn_.toArray(array_);
	}
	
	
	public final void setJfcwarn(Jfcwarn[] jfcwarn) {
		jfcwarn_.clear();
		for (int index_=0; index_<jfcwarn.length; index_++) addJfcwarn(jfcwarn[index_]);
	}
	
	
	public final void setJfcwarn(Jfcwarn jfcwarn) {
		jfcwarn_.clear();
		addJfcwarn(jfcwarn);
	}
	
	
	public final void addJfcwarn(Jfcwarn jfcwarn) {
		jfcwarn_.add(jfcwarn);
	}
	
	
	public final void addJfcwarn(Jfcwarn[] jfcwarn) {
		for (int index_=0; index_<jfcwarn.length; index_++) addJfcwarn(jfcwarn[index_]);
	}
	
	
	public final int sizeJfcwarn() {
		return jfcwarn_.size();
	}
	
	
	public final Jfcwarn getJfcwarn(int index) {
		return jfcwarn_.get(index);
	}
	
	
	public final void setJfcwarn(int index,Jfcwarn jfcwarn) {
		jfcwarn_.set(index,jfcwarn);
	}
	
	
	public final void addJfcwarn(int index,Jfcwarn jfcwarn) {
		jfcwarn_.add(index,jfcwarn);
	}
	
	
	public final void removeJfcwarn(int index) {
		jfcwarn_.remove(index);
	}
	
	
	public final void removeJfcwarn(Jfcwarn jfcwarn) {
		jfcwarn_.remove(jfcwarn);
	}
	
	
	public final void clearJfcwarn() {
		jfcwarn_.clear();
	}
	
	
	public final Jfcinfo[] getJfcinfo() {
		Jfcinfo[] array_	= new Jfcinfo[jfcinfo_.size()];
		return jfcinfo_.toArray(array_);
	}
	
	
	public final void setJfcinfo(Jfcinfo[] jfcinfo) {
		jfcinfo_.clear();
		for (int index_=0; index_<jfcinfo.length; index_++) addJfcinfo(jfcinfo[index_]);
	}
	
	
	public final void setJfcinfo(Jfcinfo jfcinfo) {
		jfcinfo_.clear();
		addJfcinfo(jfcinfo);
	}
	
	
	public final void addJfcinfo(Jfcinfo jfcinfo) {
		jfcinfo_.add(jfcinfo);
	}
	
	
	public final void addJfcinfo(Jfcinfo[] jfcinfo) {
		for (int index_=0; index_<jfcinfo.length; index_++) addJfcinfo(jfcinfo[index_]);
	}
	
	
	public final int sizeJfcinfo() {
		return jfcinfo_.size();
	}
	
	
	public final Jfcinfo getJfcinfo(int index) {
		return jfcinfo_.get(index);
	}
	
	
	public final void setJfcinfo(int index,Jfcinfo jfcinfo) {
		jfcinfo_.set(index,jfcinfo);
	}
	
	
	public final void addJfcinfo(int index,Jfcinfo jfcinfo) {
		jfcinfo_.add(index,jfcinfo);
	}
	
	
	public final void removeJfcinfo(int index) {
		jfcinfo_.remove(index);
	}
	
	
	public final void removeJfcinfo(Jfcinfo jfcinfo) {
		jfcinfo_.remove(jfcinfo);
	}
	
	
	public final void clearJfcinfo() {
		jfcinfo_.clear();
	}
	
	
	public final Jfcdebug[] getJfcdebug() {
		Jfcdebug[] array_	= new Jfcdebug[jfcdebug_.size()];
		return jfcdebug_.toArray(array_);
	}
	
	
	public final void setJfcdebug(Jfcdebug[] jfcdebug) {
		jfcdebug_.clear();
		for (int index_=0; index_<jfcdebug.length; index_++) addJfcdebug(jfcdebug[index_]);
	}
	
	
	public final void setJfcdebug(Jfcdebug jfcdebug) {
		jfcdebug_.clear();
		addJfcdebug(jfcdebug);
	}
	
	
	public final void addJfcdebug(Jfcdebug jfcdebug) {
		jfcdebug_.add(jfcdebug);
	}
	
	
	public final void addJfcdebug(Jfcdebug[] jfcdebug) {
		for (int index_=0; index_<jfcdebug.length; index_++) addJfcdebug(jfcdebug[index_]);
	}
	
	
	public final int sizeJfcdebug() {
		return jfcdebug_.size();
	}
	
	
	public final Jfcdebug getJfcdebug(int index) {
		return jfcdebug_.get(index);
	}
	
	
	public final void setJfcdebug(int index,Jfcdebug jfcdebug) {
		jfcdebug_.set(index,jfcdebug);
	}
	
	
	public final void addJfcdebug(int index,Jfcdebug jfcdebug) {
		jfcdebug_.add(index,jfcdebug);
	}
	
	
	public final void removeJfcdebug(int index) {
		jfcdebug_.remove(index);
	}
	
	
	public final void removeJfcdebug(Jfcdebug jfcdebug) {
		jfcdebug_.remove(jfcdebug);
	}
	
	
	public final void clearJfcdebug() {
		jfcdebug_.clear();
	}
	
	
	// Returns "" rather than throwing when binding fails, because makeTextElement swallows the
	// DataBindingException and leaves the builder empty.
	public String makeTextDocument() {
		StringBuilder buffer_;
		
		buffer_				= new StringBuilder();
		makeTextElement(buffer_);
		return new String(buffer_);
	}
	
	
	public void makeTextElement(StringBuilder buffer) {
		StringWriter buffer_;
		
		buffer_				= new StringWriter();
		try {
			// The XML is built in a scratch StringWriter and appended only after marshal returns,
			// so a failure adds nothing to the caller's builder.
			JAXB.marshal(this,buffer_);
			buffer.append(buffer_.toString());
		}catch (DataBindingException throwable) {
			
		}
	}
	
	
	public void makeTextElement(Writer buffer)
		throws java.io.IOException {
		
		try {
			// Unlike the other overloads, this marshals straight into the caller's writer with no
			// scratch buffer.
			JAXB.marshal(this,buffer);
		}catch (DataBindingException throwable) {
			
		}
	}
	
	
	// PrintWriter.print raises no IOException, so this overload declares none; a binding failure
	// prints nothing.
	public void makeTextElement(PrintWriter buffer) {
		StringWriter buffer_;
		
		buffer_				= new StringWriter();
		try {
			JAXB.marshal(this,buffer_);
			buffer.print(buffer_.toString());
		}catch (DataBindingException throwable) {
			
		}
	}
	
	
	// The fallback to Object.toString covers only exceptions other than DataBindingException,
	// which makeTextElement already catches and turns into "".
	public String toString() {
		try {
			return makeTextDocument();
		}catch (Exception exception) {
			return super.toString();
		}
	}

}
