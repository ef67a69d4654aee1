/*
 * A read-only List view over a Hibernate ScrollableResults cursor that reaches a row by moving the
 * cursor to the requested index. size() builds a count query from the original select by keeping
 * only the part from "from " and dropping any ORDER BY, or asks a count ProcessBean when the text
 * has no WHERE. get returns the row's first column, optionally replaced by createObject and passed
 * to the before-show hooks. getDocument instead calls the row's makeDocument method by reflection.
 * Subclasses supply createObject, beforeShowProcess, removeAttribute and getCountProcessBean; here
 * they do nothing or return null.
 */
package jp.dravovio.jfc.app;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ProcessBean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RHibernateList<T>
		extends AbstractList {
    private static final Logger logger = LogManager.getLogger(RHibernateList.class);
	protected ScrollableResults result_;
	protected Session session_;
	/**
	 * -1 means before the first row, so index 0 is reached with one next().
	 */
	protected int index_;
	/**
	 * Used only by size(); null or empty makes size() return 0.
	 */
	protected String expression_;
	protected ActionParameter p;
	protected boolean _wrapobj = true;
	protected Set<String> _targetItemSet;
	private boolean needsBeforeShowProcess = true;

	public RHibernateList(ScrollableResults result, Session session) {
		this(result, session, null);
	}
	public RHibernateList(ScrollableResults result, Session session, String expression) {
		result_ = result;
		session_ = session;
		expression_ = expression;
		//From T ? -> select count(*) from T ?
		index_ = -1;
	}
	public void setCallBeforeShowProcess(boolean b) {
		this.needsBeforeShowProcess = b;
	}
	public final ScrollableResults getScrollableResults() {
		return result_;
	}
	public void setActionParameter(ActionParameter p) {
		this.p = p;
	}
	public void setReturnWrappedObject(boolean b) {
		_wrapobj = b;
	}
	public void setTargetItemSet(Set<String> targetItemSet) {
		_targetItemSet = targetItemSet;
	}
	@Override
	public int size() {
		if(session_ == null ||
		   expression_ == null || expression_.length() == 0) {
			return 0;
		}
		//Create select command
		StringBuilder sb = new StringBuilder();
		// Only text beginning with "select " gets a count query; for anything else the builder
		// stays empty and size() returns 0. The matches on "select ", "from " and "ORDER BY" are
		// case-sensitive.
		if(expression_.startsWith("select ")) {
			String expression__ = expression_;

			sb.append("select count(*) ");
			// Example: "select e from Emp e where e.a=1 ORDER BY e.id" becomes "select count(*)
			// from Emp e where e.a=1 ".
			int ptr = expression__.indexOf("from ");
			if(ptr > 0) {
				expression__ = expression__.substring(ptr);
			}
			int ptr2 = expression__.indexOf("ORDER BY");
			if(ptr2 > 0) {
				expression__ = expression__.substring(0, ptr2);
			}
			sb.append(expression__);
		}
		String s = sb.toString();
		if(s.length() == 0) {
			logger.debug("Faild to get size. expression is empty!");
			return 0;
		}
		// Without a WHERE in any case the count bean is tried first. sizeAll gives -1 when there
		// is no bean; that and null fall through to the query.
		if(s.toUpperCase().indexOf("WHERE") < 0) {
			Integer _size = sizeAll();
			if(_size != null && _size.intValue() >= 0) {
				return _size.intValue();
			}
		}
		Query query = session_.createQuery(s);
		// The first Long or Integer result is returned; other values are skipped, and no number at
		// all gives 0.
		Iterator it = query.iterate();
		try {
			while(it.hasNext()) {
				Object o = it.next();
				if(o != null && o instanceof Long) {
					Long l = (Long)o;
					return l.intValue();
				}
				if(o != null && o instanceof Integer) {
					Integer i = (Integer)o;
					return i.intValue();
				}
			}
		} finally {
			// Releases the iterator even when a count was returned from inside the loop.
			Hibernate.close(it);
		}
		logger.debug("Faild to get size.");
		return 0;
	}
	@Override
	public Object get(int index) {
		try {
			return getObject(index);
		} catch(Exception e) {
			logger.debug("index=" + index, e);
		    if(logger.isDebugEnabled()) {
		    	e.printStackTrace();
		    }	
		    // Unlike getObject, which returns null for an index it cannot reach, get turns any
		    // failure into IllegalArgumentException.
		    throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
	public Object getObject(int index) {
		if(!_setIndex(index)) {
			return null;
		}
		return _getObject(result_);
	}
	public Element getElement(int index) {
		Document doc = getDocument(index);
		if(doc == null) {
			logger.debug("document is null. index=" + index);
			return null;
		}
		return doc.getDocumentElement();
	}
	public Document getDocument(int index) {
		if(!_setIndex(index)) {
			logger.debug("Failed to set index," + index);
			return null;
		}
		return _getDocument(result_);
	}
	public void close() {
		result_.close();
		session_.close();
	}
    /**
     * The same index does not move the cursor. The next index uses one next(). Other indexes step
     * one row at a time, and only the last step's result decides success. index_ changes on
     * success, and when stepping forward runs past the last row.
     */
    protected boolean _setIndex(int index) {
		if(index_ == index) {
			return true;
		}
		if(index_ + 1 == index) {
			boolean ok = result_.next();
			if(ok) {
				index_ = index;
				return true;
			}
			return false;
		} else {
			int step = index - index_;//step <> 1
			boolean ok = false;
			//Proceed
			if(step > 0) {
				while(step > 0) {
					try {
						ok = result_.next();
					} catch(Exception e) {
						ok = false;
						break;
					}
					step--;
					if(!ok) {
						// Example: index_ 2, target 5, last row 3: the first next() succeeds (step
						// 2), the second fails (step 1), so index_ becomes 4, the position past
						// row 3.
						index_ = index - step;
						break;
					}
				}
			} else if(step < 0) {
				// When stepping back fails, index_ keeps its old value even though the cursor has
				// moved.
				while(step < 0) {
					try {
						ok = result_.previous();
					} catch(Exception e) {
						ok = false;
						break;
					}
					step++;
				}
			}
			if(ok) {
				index_ = index;
				return true;
			}
			return false;
		}
	}
    protected Object _getObject(ScrollableResults result) {
		// Only the first column of the current row is used.
		T _obj = (T)result.get(0);
		
		if(_obj == null) {
			return null;
		}			
		if(_wrapobj) {
			// The result replaces the row; a null from createObject makes this method return null
			// and skips beforeShowProcess.
			_obj = createObject(_obj);
		}

		if(needsBeforeShowProcess) {
			if(p != null && p.request != null) {
				removeAttribute();
				
				// Unless the calc-process attribute is set, every request attribute with the
				// skipResolvForeignKey prefix is removed before each row. Names are collected
				// first, so the enumeration is not changed while it is walked.
				if(p.request.getAttribute("__jfc_control.calc_process") == null) {
					ArrayList<String> lists = new ArrayList<>();
					Enumeration attrnameEnu = p.request.getAttributeNames();
					while(attrnameEnu.hasMoreElements()) {
						String name = (String)attrnameEnu.nextElement();
						if(!name.startsWith("__jfc_control.skipResolvForeignKey_")) {
							continue;
						}
						lists.add(name);
					}
					for(String name : lists) {
						p.request.removeAttribute(name);
					}
				}
				if(_obj != null) {
					beforeShowProcess(_obj);
				}
			}
		}
		return _obj;
	}
	protected void removeAttribute() {
	}
	protected T createObject(T src) {
		return null;
	}
	protected void beforeShowProcess(T src) {
	}
    protected Document _getDocument(ScrollableResults result) {
		T _obj = (T)result.get(0);
		if(_obj == null) {
			return null;
		}
		Document doc;
		try {
			// Needs a public no-argument makeDocument. Reflection failures become
			// IllegalStateException, and a non-Document result gives null.
			Method method = _obj.getClass().getMethod("makeDocument");
			Object o = method.invoke(_obj);
			
			if(o == null || !(o instanceof Document)) {
				return null;
			}
			
			doc = (Document)o;
		} catch(IllegalArgumentException e) {
			throw new IllegalStateException(e);
		} catch(IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch(InvocationTargetException e) {
			throw new IllegalStateException(e);
		} catch(SecurityException e) {
			throw new IllegalStateException(e);
		} catch(NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		
		return doc;
	}

	/**
	 * Gives -1 when there is no count bean, and null when the bean returns a non-Integer or throws
	 * SecurityException. release() runs in every case.
	 */
	public Integer sizeAll() {
		ProcessBean pbean = getCountProcessBean();
		if(pbean == null) {
			return -1;
		}
		pbean.setActionParameter(p);
		Integer size = null;
		try {
			Object op = pbean.process();
			if(op == null || !(op instanceof Integer)) {
				return size;
			}
			size = (Integer)op;			
		} catch(SecurityException e) {
			return size;
		} finally {
			pbean.release();
		}
		return size;
	}

	protected ProcessBean getCountProcessBean() {
		// Returning null here makes sizeAll give -1, so size() runs the count query.
		return null;
	}
}
