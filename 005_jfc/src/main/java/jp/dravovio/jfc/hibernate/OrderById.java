package jp.dravovio.jfc.hibernate;

import org.hibernate.criterion.Order;

/**
 * Ascending order by the identifier of the entity ("id" names the identifier property in a
 * Hibernate criteria query, whatever the property is called).
 */
public class OrderById extends Order {

	private static final long serialVersionUID = 1L;

	public OrderById() {
		super("id", true);
	}
}
