/*
 * Holds a source file's full path and relative name, and fills a summary and an owner from the
 * file's first doc comment. The constructor runs init, parseSourceCode and postProcess in that
 * order, so subclass overrides of these hooks run before the subclass constructor body. Equality
 * and ordering rest on the relative name alone.
 */
package jp.dravovio.designreport;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.util.StringUtil;

public class CustomizeSource implements Comparable {
	protected String fullfilename;
	protected String filename;
	protected String abst;
	protected String owner;
	
	/**
	 * Both paths must be non-null; a null throws NullPointerException before any hook runs.
	 */
	public CustomizeSource(String fullfilename, String filename) {
		Objects.requireNonNull(fullfilename);
		Objects.requireNonNull(filename);
		this.fullfilename = fullfilename;
		this.filename = filename;
		init();
		parseSourceCode();
		postProcess();
	}
	
	protected void init() {
	}
	
	protected void postProcess() {
	}
	
	public String getFullfilename() {
		return fullfilename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFilename() {
		return this.filename;
	}
	
	public void setAbst(String abst) {
		this.abst = abst;
	}
	public String getAbst() {
		return this.abst != null ? this.abst : "";
	}	

	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getOwner() {
		return this.owner != null ? this.owner : "";
	}	
	
	@Override
	public boolean equals(Object o) {
		// Only the relative filename is compared, so two sources with different full paths but the
		// same name are equal.
		if (o != null && o instanceof CustomizeSource) {
			var c = (CustomizeSource)o;
			return this.filename.equals(c.getFilename());
		} else {
			return false;
		}
	}
	@Override
	public int compareTo(Object o) {
		if (o != null && o instanceof CustomizeSource) {
			var c = (CustomizeSource)o;
			return this.filename.compareTo(c.getFilename());
		} else {
			// An argument that is not a CustomizeSource compares as equal instead of throwing.
			return 0;
		}
	}
	
	protected void parseSourceCode() {
		try {
			Path path = Paths.get(getFullfilename());
			// A read failure goes to the catch below and leaves abst and owner unset, so their
			// getters return "".
			String content = Files.readString(path);
			
			Pattern docPattern = Pattern.compile("/\\*\\*(.*?)\\*/", Pattern.DOTALL);
			Matcher matcher = docPattern.matcher(content);
			
			if (matcher.find()) {
				String commentBlock = matcher.group(1);  // コメント本体（**と*/を除いた部分）
				String[] lines = commentBlock.split("\\R");  // 改行で分割（OS問わず）
				
				StringBuilder description = new StringBuilder();
				String author = null;
				// Only lines before the first tag line count toward the description, and an
				// "@author" line sets the owner from the text after the tag.
				boolean foundTag = false;
				
				for (String line : lines) {
					String cleaned = line.replaceFirst("^\\s*\\*\\s?", "").trim();  // 先頭の * を除去
					if (cleaned.startsWith("@")) {
						foundTag = true;
						if (cleaned.startsWith("@author")) {
							author = StringUtil.removePreAndPostWhitespace(cleaned.substring("@author".length()));
						}
					} else if (!foundTag && !cleaned.isEmpty()) {
						description.append(StringUtil.removePreAndPostWhitespace(cleaned));
						// Each kept line is followed by "<br>", so a one-line description ends
						// with "<br>".
						description.append("<br>");
					}
				}
				// The trailing "<br>" survives trim, which strips only whitespace.
				this.abst = description.toString().trim();
				if (author != null) {
					this.owner = author;
				}
			}
		} catch (IOException e) {
			System.err.println("parse error: " + e.getMessage() + " " + getFullfilename());
		}
	}
	
}
