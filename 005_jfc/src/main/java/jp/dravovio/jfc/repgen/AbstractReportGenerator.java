/*
 * Base report generator that sends every generate overload into one abstract sheet-level generate
 * supplied by subclasses. The File-output overloads check the target, wrap it in a buffered file
 * stream and hand it to the stream overload. That overload checks its inputs, gets a workbook from
 * the abstract factory, fills it from template sheet 0, writes it and closes it. Subclasses read
 * the blank-parameter flag and the optional date formatter set here.
 */
package jp.dravovio.jfc.repgen;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;

/**
 * The Abstract Report Generator class.
 */
public abstract class AbstractReportGenerator implements WorkbookReportGenerator {

	/**
	 * Row limit shared with subclasses: 65536, which is 2^16.
	 */
	protected static final int MAX_ROW_NUM = 65536;

	/**
	 * Defaults to TRUE; because it is a Boolean object, the setter can also store null.
	 */
	private Boolean set_failed_params_to_whitespace_ = Boolean.TRUE;

	/**
	 * Stays null until setDateFormat receives a non-blank pattern, so getDateFormat can return
	 * null.
	 */
	private SimpleDateFormat date_formatter_ = null;

	public AbstractReportGenerator() {
		set_failed_params_to_whitespace_ = Boolean.TRUE;
	}

	@Override
	public void setFailedParametersToWhiteSpace(Boolean tf) {
		set_failed_params_to_whitespace_ = tf;
	}

	@Override
	public Boolean isFailedParametersToWhiteSpace() {
		return set_failed_params_to_whitespace_;
	}

	@Override
	public void setDateFormat(String format_pattern) {
		// Null, empty or whitespace-only patterns such as "  " are ignored, so any earlier
		// formatter stays in place.
		if (format_pattern != null && format_pattern.trim().length() > 0) {
			date_formatter_ = new SimpleDateFormat(format_pattern, Locale.JAPAN);
		}
	}

	protected SimpleDateFormat getDateFormat() {
		return date_formatter_;
	}

	@Override
	public void generate(final File template_file, final File output_file, final Map<String, Object> params)
			throws IOException, ReportGeneratorException {
		// Null typeparams means no parameter type hints are passed on.
		generate(template_file, output_file, params, null);
	}

	@Override
	public void generate(final File template_file, final OutputStream out, final Map<String, Object> params)
			throws IOException, ReportGeneratorException {
		generate(template_file, out, params, null);
	}

	@Override
	public void generate(final File template_file, final File output_file, final Map<String, Object> params,
			final Map<String, String> typeparams) throws IOException, ReportGeneratorException {

		if (output_file == null) {
			throw new IllegalArgumentException(LogCodeManager.getMessage(LogCode.JFC00243));
		}

		// The try block closes the file stream even when generation throws, and the file may be
		// left partly written.
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(output_file))) {
			generate(template_file, bos, params, typeparams);
			bos.flush();
		}
	}

	/**
	 * Start generate the report with the template file, the output stream,
	 * the input data, and the input parameter types.
	 */
	@Override
	public void generate(final File template_file, final OutputStream out, final Map<String, Object> params,
			final Map<String, String> typeparams) throws IOException, ReportGeneratorException {

		// typeparams may still be null here.
		if (template_file == null || out == null || params == null) {
			throw new IllegalArgumentException(LogCodeManager.getMessage(LogCode.JFC00243));
		}

		// The workbook is closed after writing, or when any step throws.
		try (ReportWorkbook rw = createReportWorkbook(template_file, out)) {
			generate(rw, params, typeparams, 0);
			// Runs only after the sheets have been filled without an exception.
			rw.write();
		}
	}

	@Override
	public abstract void generate(final ReportWorkbook rw, final Map<String, Object> params, final Map<String, String> typeparams,
			final int template_sheet_num) throws IOException, ReportGeneratorException;

	@Override
	public abstract ReportWorkbook createReportWorkbook(final File template_file, final OutputStream out) throws IOException;
}
