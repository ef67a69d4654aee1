package jp.dravovio.jfc.app;

import java.util.List;

import jp.dravovio.jfc.PropertyManager;
import jp.dravovio.jfc.model.jprincipal.Jprincipal;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class HibernateMasterJprincipal extends MasterJprincipal {
	private static HibernateMasterJprincipal instance = null;
	private static final Logger logger = Logger.getLogger(HibernateMasterJprincipal.class);

	private HibernateMasterJprincipal() {
	}

	/**
	 * Created on first use. It is synchronized so that only one instance is ever built.
	 */
	public static synchronized MasterJprincipal getInstance() {
		if ( instance == null) {
			instance = new HibernateMasterJprincipal();
		}
		return instance;
	}

	/**
	 * The HQL comes from a property. On any failure the error is logged and an unchecked exception
	 * is thrown. The session is closed on every path.
	 */
	public void init() {
		String expression = null;
		Session session = HibernateUtil.openSession();
		try {
			expression = PropertyManager.getProperty("jp.dravovio.jfc.app.HibernateMasterJprincipal.init.query");
			Jprincipal[] masters;
			Query query = session.createQuery(expression);
			List<Jprincipal> list  = query.list();
			masters = list.toArray(new Jprincipal[list.size()]);
			// setData must run before init0, which subclasses use as a hook after the data is set.
			this.setData(masters);
			this.init0(masters);
		} catch( Exception e ) {
			logger.error("Failed to set jprincipal info", e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			throw new IllegalStateException("Failed to set jprincipal info", e);
		} finally {
			session.close();
		}
	}

	/**
	 * setData()の後に実行される
	 *
	 * @param masters マスタデータ
	 */
	public void init0( Jprincipal[] masters )
	{
	}


}
