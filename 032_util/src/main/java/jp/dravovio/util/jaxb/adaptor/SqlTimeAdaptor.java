/*
 * A JAXB adapter that exposes java.sql.Time properties as java.util.Date. Unmarshalling delegates
 * to DateTimeUtil.getSQLTime, and marshalling wraps the same millisecond value.
 */
package jp.dravovio.util.jaxb.adaptor;

import java.sql.Time;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import jp.dravovio.util.DateTimeUtil;

public class SqlTimeAdaptor extends XmlAdapter<Date, Time>{

	@Override
	public Time unmarshal(Date v) throws Exception {
		return DateTimeUtil.getSQLTime(v);
	}

	@Override
	public Date marshal(Time v) throws Exception {
		return new Date(v.getTime());
	}

}
