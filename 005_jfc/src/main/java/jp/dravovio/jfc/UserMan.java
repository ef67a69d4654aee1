/*
 * Command-line tool that manages user accounts and principals kept in a FileUserInfo object loaded
 * from a file. main takes the action and the file name from the arguments, the constructor loads
 * the store, and process passes control to one process_* method. Each of these reads its input
 * from standard input and changes the store, and every action except show then writes the whole
 * store back with save. The instance keeps its file name and loaded store for its lifetime, and
 * the constructor always loads before any action can run.
 */
package jp.dravovio.jfc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * jasmine:formの認証アカウント管理プログラムです。アカウント情報はファイル(カレントディレクトリのuserinfo.ser)に保存されます。
 *
 * @deprecated
 */
@Deprecated
public class UserMan {

	private static final String DEFAULT_FILENAME = "userinfo.ser";
	private String filename;
	private FileUserInfo userinfo;
	
	/**
	 * A null filename leaves the field null and still passes it to load; main always supplies a
	 * name, defaulting to userinfo.ser.
	 */
	public UserMan(String filename) {
		if (filename != null) {
			this.filename = filename;
		}
		load();
	}

	private void load() {
		this.userinfo = FileUserInfo.create(filename);
	}

	private void save() {
		userinfo.save(filename);
	}

	protected void process_add() {
		String username = null;
		String password = null;
		try {
			System.out.print("Username: ");
			System.out.flush();
			// readPassword gives one char per input byte, so casting back to byte restores the raw
			// bytes and new String decodes them with the platform default charset; empty input
			// gives a null array and so an empty username.
			char[] u = readPassword(System.in);
			byte[] ub = new byte[u == null ? 0 : u.length];
			for (int i = 0; i < ub.length; i++) ub[i] = (byte) u[i];
			username = new String(ub);
			System.out.print("Password: ");
			System.out.flush();
			char[] ch = readPassword(System.in);
			System.out.print("Password (again): ");
			System.out.flush();
			char[] ch2 = readPassword(System.in);
			boolean invalidFlag = false;
			// Both entries must be non-empty, equal in length and equal char by char; otherwise
			// nothing is added or saved.
			if(ch != null && ch2 != null && ch.length == ch2.length) {
				for(int i = 0; i < ch.length; i++) {
					if(ch[i] != ch2[i]) {
						invalidFlag = true;
						break;
					}
				}
			} else {
				invalidFlag = true;
			}
			if(invalidFlag) {
				System.err.println("invalid password.");
				return;
			}
			// Here the chars are used as they are, one per input byte, with no charset decoding.
			password = new String(ch);
		} catch (IOException e) {}
		// An IOException while reading is discarded and the user is still added with the values
		// set so far, which may be null.
		userinfo.addUser(username, password);
		save();
	}

	protected void process_remove() {
		System.out.print("Username: ");
		System.out.flush();
		String username = null;
		try {
			username = new BufferedReader(new InputStreamReader(System.in)).readLine();
		} catch (IOException e) {}
		userinfo.removeUser(username);
		save();
	}

	/**
	 * Reads one line as chars, one per byte, ending at end of stream, at '\n', or at '\r' followed
	 * by '\n' or end of stream; the terminator is not kept, and null is returned when no char was
	 * read.
	 */
	private char[] readPassword(InputStream in) throws IOException {
		char[] lineBuffer;
		char[] buf;
		buf = lineBuffer = new char[128];

		int room = buf.length;
		int offset = 0;
		int c;

		loop:
		while (true) {
			switch (c = in.read()) {
			case -1: 
			case '\n':
				break loop;
			case '\r':
				int c2 = in.read();
				if ((c2 == '\n') || (c2 == -1)) break loop;
				// Only the local variable is replaced, so the pushed-back byte is read again by
				// this call's next loop pass.
				if (!(in instanceof PushbackInputStream)) {
					in = new PushbackInputStream(in);
				}
				((PushbackInputStream)in).unread(c2);
				// a lone '\r' is kept as part of the input
			default:
				// When the buffer is full it is regrown to 128 chars beyond what is stored: at the
				// 129th char offset is 128, the new buffer holds 256 and room becomes 127, since
				// this char takes one slot, and the old buffer is blanked with spaces.
				if (--room < 0) {
					buf = new char[offset + 128];
					room = buf.length - offset - 1;
					System.arraycopy(lineBuffer, 0, buf, 0, offset);
					Arrays.fill(lineBuffer, ' ');
					lineBuffer = buf;
				}
				buf[offset++] = (char) c;
			}
		}
		if(offset == 0) {
			return null;
		}
		char[] ret = new char[offset];
		System.arraycopy(buf, 0, ret, 0, offset);
		// Blanking the working buffer leaves the typed chars only in the returned copy.
		Arrays.fill(buf, ' ');
		return ret;
	}

	protected void process_show() {
		if (userinfo != null) {
			System.out.println(userinfo);
		}
	}

	protected void process_add_principal() {
		String principal = null;
		try {
			System.out.print("Principal: ");
			System.out.flush();
			principal = new BufferedReader(new InputStreamReader(System.in)).readLine();
		} catch (IOException e) {}
		userinfo.addPrincipal(principal);
		save();
	}

	protected void process_remove_principal() {
		String principal = null;
		try {
			System.out.print("Principal: ");
			System.out.flush();
			principal = new BufferedReader(new InputStreamReader(System.in)).readLine();
		} catch (IOException e) {}
		userinfo.removePrincipal(principal);
		save();
	}

	protected void process_assign() {
		String username = null;
		String principal = null;
		try {
			System.out.print("Username: ");
			System.out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			username = in.readLine();
			System.out.print("Principal: ");
			System.out.flush();
			principal = in.readLine();
			userinfo.assignPrincipal(username, principal);
		} catch (IOException e) {
		} catch (NoSuchPrincipalException e) {
			System.err.println(e);
		}
		// save runs even when assignPrincipal threw NoSuchPrincipalException or reading failed.
		save();
	}

	public void process(String action) {
		if (action == null) {
			return;
		}

		// Actions match case-insensitively; an unknown action does nothing and saves nothing.
		action = action.toLowerCase();
		if ("add".equals(action)) {
			process_add();
		} else if ("remove".equals(action)) {
			process_remove();
		} else if ("show".equals(action)) {
			process_show();
		} else if ("addp".equals(action)) {
			process_add_principal();
		} else if ("removep".equals(action)) {
			process_remove_principal();
		} else if ("assign".equals(action)) {
			process_assign();
		}
	}

	public static void main(String[] args) {
		// With no arguments, only the usage text is printed and the JVM exits with status 0.
		if (args.length < 1) {
			System.out.println("Usage: java -jar UserMan.jar [action] [filename]");
			System.out.println("  action ... show, add, remove, addp, removep, assign");
			System.exit(0);
		}
		String action = args[0];
		String filename = DEFAULT_FILENAME;
		if (args.length > 1) {
			filename = args[1];
		}

		UserMan userman = new UserMan(filename);
		userman.process(action);
	}
}
