/*
 * Marks a JRXML file as a CustomizeSource without adding state or behaviour.
 */
package jp.dravovio.designreport;

/**
 * JRXMLファイルを表すクラスです。
 */
public class CustomizeJRXMLSource extends CustomizeSource {

	public CustomizeJRXMLSource(String fullfilename, String filename) {
		super(fullfilename, filename);
	}

}
