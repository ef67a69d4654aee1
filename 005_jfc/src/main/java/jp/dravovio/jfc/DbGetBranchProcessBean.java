/*
 * Contract for a releasable bean that runs a step with or without a Hibernate Session, carrying an
 * ActionParameter and named arguments readable by key, key set and count.
 */
package jp.dravovio.jfc;

import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

public interface DbGetBranchProcessBean extends Releasable {

	public abstract Object run(Session session);

	public abstract Object process();

	public abstract Object run();

	public abstract void setActionParameter(ActionParameter s);

	public abstract void setParameter(String argument_name, Object value);

	public abstract Map getParameterMap();

	public abstract Object getParameter(String argument_name);

	public abstract Set getParameterKeySet();

	public abstract int getParameterSize();

}
