/*
 * Stands in for an entity service that has no backing store. Every write and delete is accepted
 * and dropped. Key lookups and deletes return null, list queries return a new empty list, and
 * counts return zero. The one exception is flush, which throws instead of doing nothing.
 */
package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.dao.IScroller;
import jp.dravovio.jfc.dao.Updator;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.model.ContainerBase;

import org.hibernate.criterion.DetachedCriteria;

/**
 * Keeps no fields, so instances share no state and any number can be created.
 */
public class EmptyEntityServiceImpl<E extends ContainerBase<E>, PK extends Serializable>
		implements JFCEntityService<E, PK> {

	@Override
	public JFCEntityService<E, PK> newTransactionEntityService() {
		// A fresh empty service is returned, so code that asks for a transactional service gets
		// the same no-op behaviour.
		return new EmptyEntityServiceImpl<E, PK>();
	}

	@Override
	public void insert(E entity) {
	}

	@Override
	public void update(E entity) {
	}

	@Override
	public void update(E entity, boolean checkLocked) {
	}

	@Override
	public void update(PK primarykey, Updator<E> updator) {

	}

	@Override
	public E findById(PK pkey) {
		// Callers must handle null, because no entity is ever found.
		return null;
	}

	@Override
	public E findById(PK pkey, DataBindingContext context) {
		return null;
	}

	@Override
	public E findById(PK pkey, boolean forUpdate) {
		return null;
	}

	@Override
	public E findById(PK pkey, boolean forUpdate, DataBindingContext context) {
		return null;
	}

	@Override
	public List<E> find() {
		// Each call builds a new mutable ArrayList, so a caller may add to the result without
		// touching other callers' lists.
		return new ArrayList<E>();
	}

	@Override
	public List<E> find(DataBindingContext context) {
		return new ArrayList<E>();
	}

	@Override
	public List<E> find(DetachedCriteria criteria) {
		return new ArrayList<E>();
	}

	@Override
	public List<E> find(DetachedCriteria criteria, DataBindingContext context) {
		return new ArrayList<E>();
	}

	@Override
	public List<E> find(FinderContext<?> finderContext) {
		return new ArrayList<E>();
	}

	@Override
	public int count(FinderContext<?> finderContext) {
		// Zero agrees with the empty lists returned by find.
		return 0;
	}

	@Override
	public int count(DetachedCriteria criteria) {
		return 0;
	}

	@Override
	public int count() {
		return 0;
	}

	@Override
	public List<PK> findKeys(FinderContext<?> finderContext) {
		return new ArrayList<PK>();
	}

	@Override
	public List<PK> findKeys(FinderContext<?> finderContext,
			boolean updateCount) {
		return new ArrayList<PK>();
	}

	@Override
	public List<PK> findKeys(DetachedCriteria criteria, int firstResult,
			int maxResults) {
		return new ArrayList<PK>();
	}

	/**
	 * The scroller is never called, so its callback runs zero times.
	 */
	@Override
	public void scroll(IScroller<E> scroller) {
	}

	@Override
	public <T> List<T> distinct(PropertyMeta<T> property) {
		return new ArrayList<T>();
	}

	@Override
	public E delete(PK pkey) {
		// Null here means nothing was deleted.
		return null;
	}

	@Override
	public E delete(PK pkey, boolean lock) {
		return null;
	}

	@Override
	public E logicalDelete(PK pkey) {
		return null;
	}

	public void flush() {
		// Callers that flush must catch UnsupportedOperationException, unlike the silent writes
		// above.
		throw new UnsupportedOperationException();
	}

}
