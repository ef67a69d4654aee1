/*
 * Runs one operating-system command and returns what it printed to standard output. execute splits
 * cmd with parseCommand and builds a ProcessBuilder. It uses dir as the working directory when
 * that path exists and is a directory. It edits the child's environment from those entries of map
 * whose keys start with "env". Standard error is discarded; standard output is read to the end and
 * the call then waits for the process to exit, so the caller blocks for the whole life of the
 * command. Failures to start, read-independent I/O errors and interrupts are logged and rethrown
 * as TaskException.
 */
package jp.dravovio.jfc.job;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * ただOSのコマンドを実行するだけの汎用的なTask。
 */
public class ProcessExecTask {
	
	/**
	 * the logger
	 */
	private static final Logger logger = Logger.getLogger(ProcessExecTask.class.getName());
	
	/**
	 * コマンド
	 */
	private String cmd;
	
	/**
	 * 作業ディレクトリ
	 */
	private String dir;
	
	/**
	 * 環境変数。接頭辞が"env"のものは環境変数となる。
	 */
	private Map<String, String> map;

	/**
	 * @return cmd
	 */
	public String getCmd() {
		return cmd;
	}

	/**
	 * @param cmd セットする cmd
	 */
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	/**
	 * @return dir
	 */
	public String getDir() {
		return dir;
	}

	/**
	 * @param dir セットする dir
	 */
	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * @return map
	 */
	public Map<String, String> getMap() {
		return map;
	}

	/**
	 * @param map セットする map
	 */
	public void setMap(Map<String, String> map) {
		this.map = map;
	}
	
	/**
	 * コマンドを実行する。コマンドがブロックすると、このメソッドもブロックする。
	 * @param actionParameter action parameter
	 * @return 実行結果
	 */
	public String execute(ActionParameter actionParameter) {
		// A null, empty or whitespace-only command is logged as JFC00904 and yields an empty
		// string without starting anything.
		if (StringUtils.isBlank(cmd)) {
			// ERROR
			logger.log(LogCodeManager.getPriority(LogCode.JFC00904), LogCodeManager.getMessage(LogCode.JFC00904, actionParameter.user));
			return "";
		}
		
		List<String> cmdList = parseCommand(cmd);
		
		String ret = null;
		Process process = null;
		try {
			ProcessBuilder pb = new ProcessBuilder(cmdList);
			
			// 作業ディレクトリ
			if (StringUtils.isNotBlank(dir)) {
				File directory = new File(dir);
				// A dir that is missing or not a directory is only logged; the process still
				// starts, in the JVM's current working directory.
				if (!directory.exists()) {
					// ERROR
					logger.log(LogCodeManager.getPriority(LogCode.JFC00905), LogCodeManager.getMessage(LogCode.JFC00905, actionParameter.user, directory.getAbsolutePath()));
				} else if (!directory.isDirectory()) {
					// ERROR
					logger.log(LogCodeManager.getPriority(LogCode.JFC00906), LogCodeManager.getMessage(LogCode.JFC00906, actionParameter.user, directory.getAbsolutePath()));
				} else {
					pb.directory(directory);
				}
			}
			
			// environment() starts as a copy of this JVM's environment, and changes made here
			// affect only the child.
			Map<String, String> environment = pb.environment();
			// env.X : X=Y の形式の文字列
			if (map != null) {
				for (Object o : map.entrySet()) {
					Map.Entry entry = (Map.Entry)o;
					String key = (String)entry.getKey();
					// Any key starting with "env" qualifies, e.g. "env.PATH" or "env1"; the value,
					// not the key, names the variable to set.
					if (key.startsWith("env")) {
						String s = (String)entry.getValue();
						// X=Yが入っているはずだが、入っていないなら無視する。
						if (StringUtils.isNotBlank(s)) {
							s = s.trim();
							int ptr = s.indexOf("=");
							// ptr > 0 demands a non-empty name before the first '=':
							// "JAVA_OPTS=-Xmx1g -Dx=y" gives name JAVA_OPTS and value "-Xmx1g
							// -Dx=y", while "=abc" or "abc" is skipped.
							if (ptr > 0) {
								String _key = s.substring(0, ptr).trim();
								String _value = s.substring(ptr + 1);
								if (StringUtils.isBlank(_value))
									// 値が空白の場合はnullをセットする。
									_value = null;
								if (StringUtils.isNotBlank(_key)) {
									// A null value means remove, so "TMP=  " takes TMP out of the
									// child's environment instead of setting it to blank.
									if (_value == null)
										environment.remove(_key);
									else
										environment.put(_key, _value);
								}
							}
						}
					}
				}
			}
			
			StringWriter out = new StringWriter();
			// Only standard output is captured, and a child that writes heavily to stderr cannot
			// stall on a full error pipe.
			pb.redirectError(ProcessBuilder.Redirect.DISCARD);
			process = pb.start();
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				int c;
				// Output is drained before waitFor so the child cannot block on a full stdout
				// pipe; bytes are decoded with the platform default charset, and a read failure
				// ends the loop but keeps what was read so far.
				while ((c = br.read()) != -1) {
					out.write((char)c);
				}
			} catch (IOException e) {
			}
			// 終了まで待つ。この行でコード実行がブロックする。
			process.waitFor();
			// The result is the captured text only, empty if the command printed nothing; the exit
			// code is not part of it.
			ret = out.toString();
		} catch (IOException e) {
			// abort JOB
			logger.log(LogCodeManager.getPriority(LogCode.JFC00907), LogCodeManager.getMessage(LogCode.JFC00907, actionParameter.user, cmdList.toString(), e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			// A start failure, e.g. an executable that cannot be found, arrives here as an
			// IOException and aborts the job.
			throw new TaskException(e.getMessage());
		} catch (InterruptedException e) {
			// abort JOB
			logger.log(LogCodeManager.getPriority(LogCode.JFC00908), LogCodeManager.getMessage(LogCode.JFC00908, actionParameter.user, cmdList.toString(), e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			throw new TaskException(e.getMessage());
		} finally {
			if (process != null) {
				// destroy runs on every path, so a child still alive after an exception is not
				// left running.
				process.destroy();
			}
		}
		return ret;
	}
	
	/**
	 * コマンドをtokenに分解する
	 * @param cmd コマンド
	 * @return token
	 */
	private static List<String> parseCommand(String cmd) {
		// Splits only on the ASCII space; tabs stay inside tokens. A double quote toggles
		// quoteMode and is kept, so ls -l "my dir" x gives [ls, -l, "my dir", x] with the quotes
		// still in the third token.
		List<String> list = new ArrayList<String>();
		
		boolean quoteMode = false;
 		StringBuilder token = null;
		for (int i = 0; i < cmd.length(); i++) {
			char c = cmd.charAt(i);
			if (token == null)
				token = new StringBuilder();
			if (c == '"') {
				// クオート後の文字はトークンに含める
				quoteMode = !quoteMode;
				token.append(c);
			} else {
				if (c != ' ') {
					// 空白以外の文字
					token.append(c);
				} else if (c == ' ') {
					// 空白がきた場合、その時点までの文字列をトークンの１つとみなす。
					if (!quoteMode) {
						// Runs of spaces give no empty tokens, because only non-empty builders are
						// added.
						if (token.length() > 0)
							list.add(token.toString());
						token = null;
					} else {
						// クオートモードであるため、単なる文字列として処理する
						token.append(c);
					}
				}
			}
		}
		// An unclosed quote keeps the rest of the string, spaces included, in this last token.
		if (token != null && token.length() > 0) {
			// 残っているトークンを追加する
			list.add(token.toString());
		}
		return list;
	}
}
