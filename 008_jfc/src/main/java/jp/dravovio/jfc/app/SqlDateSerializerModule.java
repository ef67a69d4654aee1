/*
 * Jackson module that writes java.sql.Date values as yyyy-MM-dd text instead of numeric
 * timestamps, registered under a fixed module name and version.
 */
package jp.dravovio.jfc.app;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.SqlDateSerializer;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * ex, {@link java.sql.Date} を yyyy-MM-dd のフォーマットで出力する。
 */
public class SqlDateSerializerModule extends SimpleModule {
	private static final long serialVersionUID = 1L;

	private static final String moduleName = "SqlDateSerializerModule";

	public SqlDateSerializerModule() {
		// Passing false turns timestamp output off, so the given pattern is used; the raw cast
		// satisfies the generic signature of addSerializer.
		addSerializer(Date.class, (JsonSerializer) new SqlDateSerializer().withFormat(
			    false, new SimpleDateFormat("yyyy-MM-dd")));
	}

	private static final Version version = new Version(1, 0, 0, null,
			"jp.dravovio.wagby", "wagby-sqldateserializer-module");

	public String getModuleName() {
		return moduleName;
	}

	public Version version() {
		return version;
	}

}
