/*
 * Reruns the abstract service's reads and counts under SUPPORTS propagation, so through a Spring
 * proxy they join the caller's transaction when one exists and otherwise run without one. Each
 * override only calls the superclass method, so results, finder context updates and the
 * null-context fallback are unchanged. Writes and deletes are not overridden and keep the
 * interface's default transaction settings, so they still start a transaction when none is active.
 * The DAO, helper and action parameter container needs of the superclass apply in the same way.
 */
package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.meta.PropertyMeta;

import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class JFCPropagationSupportsEntityService<E extends ContainerBase<E>, PK extends Serializable> extends
	JFCAbstractEntityService<E, PK> {

    private static final Logger logger = Logger.getLogger(JFCPropagationSupportsEntityService.class);

    public JFCPropagationSupportsEntityService() {
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public E findById(PK pkey) {

	// Same lookup as the superclass; only the transaction setting differs.
	return super.findById(pkey);
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public E findById(PK pkey, DataBindingContext context) {

	return super.findById(pkey, context);
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public E findById(PK pkey, boolean forUpdate) {

	// Outside a transaction, the lock asked for by forUpdate is not tied to any enclosing
	// transaction.
	return super.findById(pkey, forUpdate);
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public E findById(PK pkey, boolean forUpdate, DataBindingContext context) {

	return super.findById(pkey, forUpdate, context);
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public List<E> find() {

	return super.find();
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public List<E> find(DataBindingContext context) {

	return super.find(context);
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public List<E> find(DetachedCriteria criteria) {

	return super.find(criteria);
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public List<E> find(DetachedCriteria criteria, DataBindingContext context) {

	return super.find(criteria, context);
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public List<E> find(FinderContext<?> finderContext) {

	// A null context still falls back to reading every row, as in the superclass.
	return super.find(finderContext);
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public int count(FinderContext<?> finderContext) {

	// The count is still stored in the finder context, with or without a transaction.
	return super.count(finderContext);
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public int count(DetachedCriteria criteria) {

	return super.count(criteria);
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public int count() {

	return super.count();
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public <T> List<T> distinct(PropertyMeta<T> property) {

	// Distinct values are read with the same propagation as the other queries.
	return super.distinct(property);
    }

}
