/*
 * Contract for filling a template file from a parameter map and writing the result either to a
 * file or to a stream. Each destination also has a variant that takes an extra string map.
 * Failures surface as IOException or ReportGeneratorException. Setters take a flag named for
 * failed parameters and a date format string.
 */
package jp.dravovio.jfc.repgen;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public interface ReportGenerator {

	public void generate(File template, File outputfile,
			Map<String, Object> params) throws IOException, ReportGeneratorException;

	public void generate(File template, OutputStream outputStream,
			Map<String, Object> params) throws IOException, ReportGeneratorException;

	public void generate(File template, File outputfile,
			Map<String, Object> params, Map<String, String> vector) throws IOException, ReportGeneratorException;

	public void generate(File template, OutputStream outputStream,
			Map<String, Object> params, Map<String, String> vector) throws IOException, ReportGeneratorException;

	public void setFailedParametersToWhiteSpace(Boolean bval);

	public Boolean isFailedParametersToWhiteSpace();

	public void setDateFormat(String fmt);
}
