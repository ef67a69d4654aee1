/*
 * Describes one variable and renders it as a Markdown section, a Markdown table row or a YAML list
 * item. When description is null, each renderer falls back to label, but an empty or blank
 * description is kept rather than replaced.
 */
package jp.dravovio.designreport;

import java.util.List;

import jp.dravovio.designreport.config.Constants;

import org.apache.commons.lang3.StringUtils;

public class Variable {
	public String name;
	public String label;
	public String category;
	public String description;
	public List<String> related;

	public String getName() {
		return defaultIfBlank(name);
	}

	public String getLabel() {
		return defaultIfBlank(label);
	}

	public String getCategory() {
		return defaultIfBlank(category);
	}

	public String getDescription() {
		return defaultIfBlank(description);
	}

	public String getRelated() {
		// An empty list gives "", and a null list also gives "".
		return (related == null) ? "" : String.join("<br/>", related);
	}

	// Markdownのセクションとして出す
	public String toMarkdownSection() {
		String rel = (related == null || related.isEmpty()) ? "" : String.join(", ",related);
		StringBuilder sb = new StringBuilder();
		sb.append("### ").append(defaultIfBlank(name)).append(System.lineSeparator());
		sb.append("- Category: ").append(defaultIfBlank(category)).append(System.lineSeparator());
		// Only a null description falls back to label. A description of "" prints as empty.
		sb.append("- Description: ").append(description != null ? description : defaultIfBlank(label)).append(System.lineSeparator());
		sb.append("- Related: ").append(rel).append(System.lineSeparator());
		sb.append("---").append(System.lineSeparator());
		return sb.toString();
	}

	public String toMarkdownTableRow() {
		String rel = (related == null || related.isEmpty()) ? "" : String.join("<br/>", related);
		// %n ends the row with the platform line separator. Related entries are stacked in one
		// cell using <br/>.
		return String.format("| %s | %s | %s | %s |%n",
				defaultIfBlank(name),
				defaultIfBlank(category),
				defaultIfBlank(description != null ? description : label),
				rel
				);
	}

	/**
	 * Same result as StringUtils.defaultIfBlank(s, ""): null, empty and whitespace-only text
	 * become "".
	 */
	private String defaultIfBlank(String s) {
		return (s == null || s.isBlank()) ? "" : s;
	}

	public String toYaml() {
		StringBuilder sb = new StringBuilder();
		// The name is appended without the blank default used for the other fields, so a null name
		// appears as the text null.
		sb.append("  - name: ").append(name).append(Constants.CR);
		sb.append("    category: ").append(StringUtils.defaultIfBlank(this.category,"")).append(Constants.CR);
		sb.append("    description: ").append(description != null ? description : StringUtils.defaultIfBlank(label,"")).append(Constants.CR);
		// Entries are joined with "," and no spaces: ["a","b"] gives "[a,b]", and a null list
		// gives "[]".
		sb.append("    related: [").append((related == null) ? "" : String.join(",", related)).append("]").append(Constants.CR);
		return sb.toString();
	}

}
