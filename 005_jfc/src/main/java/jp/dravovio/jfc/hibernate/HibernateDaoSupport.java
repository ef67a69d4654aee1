package jp.dravovio.jfc.hibernate;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Base of the Hibernate data access objects: works in the current session of the session factory
 * it is given (the bean property "sessionFactory").
 */
public abstract class HibernateDaoSupport {

	protected SessionFactory sessionFactory;

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/** The session bound to the current transaction. */
	public Session getCurrentSession() {
		return sessionFactory.getCurrentSession();
	}

	/** The entity with the key, or null. */
	protected Object get(Class<?> entityClass, Serializable id) {
		return getCurrentSession().get(entityClass, id);
	}

	/** The entity with the key, loaded lazily. */
	protected Object load(Class<?> entityClass, Serializable id) {
		return getCurrentSession().load(entityClass, id);
	}

	/** Every entity of the class. */
	protected <T> List<T> loadAll(Class<T> entityClass) {
		// A query by the entity's name: the JPA metamodel that a criteria query needs is not built
		// (hibernate.ejb.metamodel.population, for the composite keys of generation models).
		return getCurrentSession().createQuery("from " + entityClass.getName(), entityClass).getResultList();
	}

	/** Detaches the entity from the current session. */
	protected void evict(Object entity) {
		getCurrentSession().evict(entity);
	}
}
