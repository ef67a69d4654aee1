/*
 * Lets JAXB map java.sql.Date properties to java.util.Date: marshal copies the milliseconds,
 * unmarshal converts through DateTimeUtil.getSQLDate.
 */
package jp.dravovio.util.jaxb.adaptor;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import jp.dravovio.util.DateTimeUtil;

public class SqlDateAdaptor extends XmlAdapter<Date, java.sql.Date>{

	@Override
	public java.sql.Date unmarshal(Date v) throws Exception {
		return DateTimeUtil.getSQLDate(v);
	}

	@Override
	public Date marshal(java.sql.Date v) throws Exception {
		return new Date(v.getTime());
	}

}
