/*
 * Records one changed item: the change type, the locale, an id, the item path and the values
 * before and after. A display label for the item is resolved on first request and then kept, and
 * toString gives a single-line text form.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class Changelog {
	private ChangelogType type_;
	private String locale_str_;
	private String id_;
	private String item_;
	private String jitem_;
	private String originalValue_;
	private String updatedValue_;

	public Changelog(ChangelogType type, String locale_str, String id, String item) {
		this(type, locale_str, id, item, null, null);
	}

	public Changelog(ChangelogType type, String locale_str, String id, String item,
			String updatedValue) {
		this(type, locale_str, id, item, null, updatedValue);
	}

	public Changelog(ChangelogType type, String locale_str, String id, String item,
			String originalValue, String updatedValue) {
		type_ = type;
		locale_str_ = locale_str;
		id_ = id;
		item_ = item;
		originalValue_ = originalValue;
		updatedValue_ = updatedValue;
	}

	public ChangelogType getType() {
		return type_;
	}

	public String getId() {
		return id_;
	}

	public void setItem(String item) {
		item_ = item;
	}

	public String getItem() {
		return item_;
	}

	/**
	 * Computed once and cached in jitem_, so later setItem calls leave the label unchanged. For
	 * item rows[3].name and id form, it looks up form.rows.name and appends [3]; otherwise it
	 * looks up form.<item>. A bracket at position 0 takes the plain branch.
	 */
	public String getItem_i18n() {
		if (jitem_ == null) {
			int ptr = item_.indexOf("[");
			if (ptr > 0) {
				String p1 = item_.substring(0, ptr);
				int ptr2 = item_.indexOf("].");
				String p2 = item_.substring(ptr2 + 2);

				String tp = p1 + "." + p2;

				jitem_ = JFCUtils.getRValue(id_ + "." + tp, locale_str_);
				jitem_ += "[" + item_.substring(ptr + 1, ptr2) + "]";
			} else {
				jitem_ = JFCUtils.getRValue(id_ + "." + item_, locale_str_);
			}
		}

		return jitem_;
	}

	public String getOriginalValue() {
		return originalValue_;
	}

	public String getUpdatedValue() {
		return updatedValue_;
	}

	public String getLocaleStr() {
		return locale_str_;
	}

	public boolean isValid() {
		// The entry is invalid only when both values are blank; one non-blank side is enough.
		if (StringUtils.isBlank(originalValue_) & StringUtils.isBlank(updatedValue_)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(type_);
		sb.append("|");
		sb.append(id_);
		sb.append(".");
		sb.append(item_);
		sb.append("|");
		// The label appears only after getItem_i18n has filled jitem_.
		if (StringUtils.isNotEmpty(jitem_)) {
			sb.append(jitem_);
			sb.append("|");
		}

		// Yields type|id.item|label|'old' to 'new', with line breaks removed from both values and
		// each part omitted when its value is null.
		if (originalValue_ != null) {
			sb.append("'");
			sb.append(StringUtil.removeCRLF(originalValue_));
			sb.append("'");
			sb.append(" to ");
		}

		if (updatedValue_ != null) {
			sb.append("'");
			sb.append(StringUtil.removeCRLF(updatedValue_));
			sb.append("'");
		}

		return sb.toString();
	}
}
