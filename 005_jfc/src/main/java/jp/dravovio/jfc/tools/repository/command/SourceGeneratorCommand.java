/*
 * Runs the application source generator and lists the files it reports. The generator class is
 * loaded by name, and its static main method is invoked through reflection twice: first for the
 * HTML template task with work/template_html as base directory, then with only the schema and
 * properties files. Afterwards work/srcgen/srcgen.csv is read and its entries are printed.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.dravovio.jfc.tools.repository.console.BaseConsoleView;
import jp.dravovio.jfc.tools.repository.console.View;

/**
 * ソース自動生成コマンドです。
 */
public class SourceGeneratorCommand extends Command {

	public SourceGeneratorCommand() {
		setHelpResourceKey("command.srcgen.help");
	}

	@Override
	public View getView() {
		return new BaseConsoleView();
	}

	@Override
	public void process() {
		Class clazz = null;
		try {
			clazz = Class.forName("jp.dravovio.jfc.gen.JFCAppGenerator");
		} catch (ClassNotFoundException e1) {
			System.out.println(e1.getMessage() + " was not found.");
			return;
		} catch (Exception e1) {
		}

		Method _method = null;
		try {
			_method = clazz.getMethod("main", new Class[] { String[].class });
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		}

		try {
			String[] params = {
					"-task:html.template",
					"-basedir:work" + File.separator + "template_html",
					"appschema.xml",
					"classes" + File.separator + "wagbygen.properties" };

			// Wrapping params in an Object[] makes invoke pass it as main's single String[]
			// argument instead of spreading it as varargs.
			_method.invoke(null, new Object[] { params });
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
			// getCause yields the exception thrown inside the generator rather than the reflection
			// wrapper.
			System.out.println("Source generation failed: " + e.getCause());
			return;
		}

		try {
			String[] params = { "appschema.xml",
					"classes" + File.separator + "wagbygen.properties" };

			_method.invoke(null, new Object[] { params });
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
			System.out.println("Source generation failed: " + e.getCause());
			return;
		}

		String SRCGENCSVFILE = "work" + File.separator + "srcgen" + File.separator + "srcgen.csv";
		File file = new File(SRCGENCSVFILE);

		if (!file.exists()) {
			System.out.println(file.getAbsolutePath() + " does not exist.");
			return;
		}

		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(file));

			String line = null;
			String[] tokens;
			while ((line = reader.readLine()) != null) {
				// split drops trailing empty fields, so "a,b,," gives 2 tokens and is skipped. A
				// line with exactly 4 fields prints as "first:second", such as "new,Foo.java,x,y"
				// as "new:Foo.java", unless the first field is "keep".
				tokens = line.split(",");

				if (tokens.length == 4) {
					if ("keep".equals(tokens[0])) continue;

					System.out.println(tokens[0] + ":" + tokens[1]);
				}
			}

		} catch (IOException e) {} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
