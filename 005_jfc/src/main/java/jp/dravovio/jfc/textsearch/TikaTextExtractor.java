/*
 * Extracts text with Tika's AutoDetectParser, running each parse on a new single-thread executor
 * and blocking until it ends. Parsed characters pass through a CharCounter into a StringBuilder
 * shared by the caller and the task. Files over 1,000,000 bytes are first written to a UTF-8 temp
 * file and then read back line by line. An inline config that ignores service initialization
 * problems is used unless a config is named by system property or environment, or debug logging is
 * on. Failures are logged, and whatever text was gathered is returned.
 */
package jp.dravovio.jfc.textsearch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;
import org.apache.tika.config.TikaConfig;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TikaTextExtractor extends TextExtractor {
	private static final Logger logger = Logger.getLogger(TikaTextExtractor.class.getName());

	private static final String TIKA_CONFIG_STR = "<properties><service-loader initializableProblemHandler=\"ignore\"/></properties>";

	/**
	 * SAX handler for the in-memory path. Each text chunk is counted and appended to the shared
	 * builder, and chunks are dropped once the counter is over its limit.
	 */
	class TextHandler extends DefaultHandler {
		CharCounter cc;
		StringBuilder sb;

		public TextHandler(CharCounter cc, StringBuilder sb) {
			this.cc = cc;
			this.sb = sb;
		}

		/**
		 * Extract the content of files. The content is appended in the
		 * StringBuilder.
		 */
		@Override
		public void characters(char[] chars, int offset, int count)
				throws SAXException {
			if (cc.isOverLimit()) {
				return;
			}
			sb.append(cc.countChar(String.copyValueOf(chars, offset, count)));
		}
	}

	/**
	 * SAX handler for the temp-file path. It writes counted text to the writer and tracks how many
	 * chars it wrote, capped at Integer.MAX_VALUE so the count can later size the builder.
	 */
	class WriterHandler extends DefaultHandler {
		CharCounter cc;
		Writer writer;
		int charlength = 0;

		public WriterHandler(CharCounter cc, Writer writer) {
			this.cc = cc;
			this.writer = writer;
		}

		public int getCharlength() {
			return this.charlength;
		}

		/**
		 * Extract the content of files. The content is written in the writer.
		 */
		@Override
		public void characters(char[] chars, int offset, int count)
				throws SAXException {
			if (cc.isOverLimit() || this.charlength == Integer.MAX_VALUE) {
				return;
			}
			try {
				String s = cc.countChar(String.copyValueOf(chars, offset, count));
				// Written as a subtraction so the test itself cannot overflow. For example, with
				// charlength at MAX_VALUE-3 and a 10-char chunk, only 3 chars are kept.
				if (this.charlength > Integer.MAX_VALUE - s.length()) {
					// 合計文字数が int の上限を超えないように切り詰める
					s = s.substring(0, Integer.MAX_VALUE - this.charlength);
				}
				this.writer.write(s);
				this.charlength += s.length();
			} catch (IOException ioe) {
				logger.error(ioe.getMessage(), ioe);
			}
		}
	}

	public String extract(CharCounter cc, String filename, File f) {
		if (cc.isOverLimit()) {
			return "";
		}
		logger.debug("extract " + f + " as " + filename);

		// Uses a new executor per call, and future.get() has no timeout, so extract waits for the
		// whole parse.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		StringBuilder sb = new StringBuilder(1024);
		Future<?> future = executor.submit(
				new ExtractRunnable(f, filename, sb, cc));
		try {
			future.get();
		} catch (InterruptedException e) {
			logger.error(e.getMessage(), e);
		} catch (ExecutionException e) {
			logger.error(e.getMessage(), e);
		}
		executor.shutdown();
		return sb.toString();
	}

	class ExtractRunnable implements Runnable {
		File f;
		String filename;
		StringBuilder sb;
		CharCounter cc;
		private static final String TEMPFILE_CHAR_ENCODING = "UTF-8";

		ExtractRunnable(File f, String filename, StringBuilder sb, CharCounter cc) {
			this.f = f;
			this.filename = filename;
			this.sb = sb;
			this.cc = cc;
		}

		/**
		 * Chooses the temp-file path by size. For example, a 2,000,000-byte file goes through
		 * WriterHandler, and a 500,000-byte file goes through TextHandler.
		 */
		private boolean isUseTempFile() {
			return f.length() > 1000000;
		}

		/**
		 * Only a false result selects the inline TIKA_CONFIG_STR. A named external config or debug
		 * logging keeps Tika's default.
		 */
		private boolean isUseDefaultConfig() {
			// javadoc of org.apache.tika.config.TikaConfig says,
			// (1) If the system property tika.config is set, the corresponding
			// file will be used to configure Tika.
			// (2) If the environment variable TIKA_CONFIG is set, the
			// corresponding file will be used to configure Tika.
			String config = System.getProperty("tika.config");
			if (config == null) {
				config = System.getenv("TIKA_CONFIG");
			}

			if (config != null) {
				return true;
			}

			// デバッグ時もデフォルトの設定を使う
			if (logger.isDebugEnabled()) {
				return true;
			}
			return false;
		}

		public void run() {
			FileInputStream stream = null;
			File exported = null;
			Writer bw = null;
			BufferedReader br = null;
			TikaConfig config = null;
			try {
				ParseContext context = new ParseContext();
				// 設定の指定が無ければ初期化エラーを無視する設定を使う
				if (!isUseDefaultConfig()) {
					config = new TikaConfig(new ByteArrayInputStream(
							TIKA_CONFIG_STR.getBytes("UTF-8")));
				} else {
					config = TikaConfig.getDefaultConfig();
				}
				AutoDetectParser parser = new AutoDetectParser(
						config);
				// Registering the parser in the context lets Tika parse embedded documents with
				// the same auto-detecting parser.
				context.set(Parser.class, parser);
				Metadata metadata = new Metadata();
				// The caller-supplied filename, not f's own name, is the hint for type detection.
				metadata.set(Metadata.RESOURCE_NAME_KEY, filename);
				stream = new FileInputStream(f);

				if (!isUseTempFile()) {
					parser.parse(stream, new TextHandler(cc, sb), metadata,
							context);
				} else {
					// Created only on this path and removed in finally whether parsing succeeds or
					// not.
					exported = File.createTempFile("extract", "txt");
					bw = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(exported),
							TEMPFILE_CHAR_ENCODING));
					// The writer handler counts with a CharCounter built from cc with the flag
					// true. The text read back is then counted again by cc itself.
					WriterHandler handler = new WriterHandler(new CharCounter(
							cc, true), bw);
					parser.parse(stream, handler, metadata, context);
					// Closed and nulled before reading back, so buffered output reaches disk and
					// finally does not close it a second time.
					bw.close();
					bw = null;
					br = new BufferedReader(new InputStreamReader(
							new FileInputStream(exported), TEMPFILE_CHAR_ENCODING));
					// readLine strips line terminators, so lines are appended without separators
					// and the builder may need less than this capacity.
					sb.ensureCapacity(handler.getCharlength());
					for (String line = br.readLine(); line != null; line = br
							.readLine()) {
						sb.append(cc.countChar(line));
						if (cc.isOverLimit()) {
							// Returns early once over the limit, and finally still closes the
							// streams and deletes the temp file.
							return;
						}
					}
				}
			} catch (LinkageError e) {
				logger.error("LinkageError " + e.getMessage()
						+ ". if NoClassDefFoundError occured,"
						+ "please check if bcmail-jdk15.jar and bcprov-jdk15.jar are in $(APPNAME)/WEB-INF/lib ", e);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ioe) {
						logger.error(ioe.getMessage(), ioe);
					}
				}
				if (bw != null) {
					try {
						bw.close();
					} catch (IOException ioe) {
						logger.error(ioe.getMessage(), ioe);
					}
				}
				if (br != null) {
					try {
						br.close();
					} catch (IOException ioe) {
						logger.error(ioe.getMessage(), ioe);
					}
				}
				// The temp file is removed even after a failure, and a failed delete is only
				// logged.
				if (exported != null && exported.exists()) {
					if (!exported.delete()) {
						logger.error("failed removing file " + exported);
					}
				}
			}
		}

	}

}
