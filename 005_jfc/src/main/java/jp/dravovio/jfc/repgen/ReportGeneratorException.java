/*
 * Checked exception that report generation declares when a generator cannot be chosen or a report
 * cannot be produced. Its constructors mirror those of Exception.
 */
package jp.dravovio.jfc.repgen;

public class ReportGeneratorException extends Exception {
	private static final long serialVersionUID = 647777682474291464L;

	public ReportGeneratorException() {
		super();
	}

	public ReportGeneratorException(Throwable e) {
		super(e);
	}

	public ReportGeneratorException(String msg) {
		super(msg);
	}

	public ReportGeneratorException(String msg, Throwable e) {
		super(msg, e);
	}
}
