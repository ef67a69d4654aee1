/*
 * Deprecated interface whose one method takes data, a template file name, a title, a subtitle and
 * an HttpServletResponse.
 */
package jp.dravovio.jfc;

import javax.servlet.http.HttpServletResponse;

@Deprecated
public interface PDFBuilder {
	void createPDF(Object data,String pdfTemplateFilename,String title,
			String subtitle,HttpServletResponse response);
}
