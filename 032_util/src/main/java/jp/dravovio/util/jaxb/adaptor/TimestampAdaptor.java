/*
 * A JAXB adapter between java.util.Date and java.sql.Timestamp. Unmarshalling uses
 * DateTimeUtil.getSQLTimestamp.
 */
package jp.dravovio.util.jaxb.adaptor;

import java.sql.Timestamp;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import jp.dravovio.util.DateTimeUtil;

public class TimestampAdaptor extends XmlAdapter<Date, Timestamp>{

	@Override
	public java.sql.Date marshal(Timestamp v) {
		return new java.sql.Date(v.getTime());
	}

	@Override
	public Timestamp unmarshal(Date v) throws Exception {
		return DateTimeUtil.getSQLTimestamp(v);
	}

}
