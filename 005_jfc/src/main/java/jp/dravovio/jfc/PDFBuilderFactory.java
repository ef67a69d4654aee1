/*
 * Deprecated, lazily created singleton with a synchronized getInstance. Its newPDFBuilder always
 * returns null.
 */
package jp.dravovio.jfc;

@Deprecated
public class PDFBuilderFactory {
	private static PDFBuilderFactory _instance=null;

	private PDFBuilderFactory() {
	}

	public synchronized static PDFBuilderFactory getInstance() {
		if(_instance==null) {
			_instance=new PDFBuilderFactory();
		}
		return _instance;
	}

	public PDFBuilder newPDFBuilder() {
		return null;
	}
}
