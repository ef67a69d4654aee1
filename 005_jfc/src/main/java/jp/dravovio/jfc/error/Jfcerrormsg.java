/*
 * Declares a message with content, code, name and a nullable sanitize flag, plus XML rendering to
 * a DOM Document, to a string, or into a StringBuilder, Writer or PrintWriter. Jfcerror implements
 * it: an unset flag reads as true from getSanitize, as the given default from
 * getSanitize(boolean), and as false from checkSanitize.
 */
package jp.dravovio.jfc.error;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public interface Jfcerrormsg {

	public Document makeDocument() throws ParserConfigurationException;

	public String getContent();

	public void setContent(final String content);

	public String getCode();

	public void setCode(final String code);

	public String getName();

	public void setName(final String name);

	public boolean getSanitize();

	public boolean getSanitize(boolean nullValue);

	public Boolean getSanitizeAsBoolean();

	public boolean checkSanitize();

	public void setSanitize(final boolean sanitize);

	public void setSanitize(final Boolean sanitize);

	public String makeTextDocument();

	public void makeTextElement(final StringBuilder buffer);

	/**
	 * Only this rendering overload declares IOException, since writing to an arbitrary Writer can
	 * fail.
	 */
	public void makeTextElement(final Writer buffer) throws IOException;

	public void makeTextElement(final PrintWriter buffer);

}
