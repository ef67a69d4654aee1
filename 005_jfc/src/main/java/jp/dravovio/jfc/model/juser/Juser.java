/*
 * Holds one user record: scalar account fields, ordered lists of group ids, principal ids and
 * former passwords, and a list of PreferenceItem entries. JAXB and Jackson map it through its
 * fields. Each list has its own family of size, get, set, add, remove and clear methods, and the
 * setters clear and refill the list rather than replace it. setup and clone give every list a new
 * ArrayList and each PreferenceItem its own copy, so a copy can be edited without touching the
 * source.
 */
package jp.dravovio.jfc.model.juser;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import jp.dravovio.jfc.model.ContainerBase;

/**
 * The user model (system model juser).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "juser")
@XmlType(propOrder = {
		"id_"
		, "userid_"
		, "jgroupid_"
		, "passwd_"
		, "name_"
		, "valid_"
		, "level_"
		, "passwdChangeDate_"
		, "passwdChangeFlag_"
		, "passwdErrCount_"
		, "oldPasswds_"
		, "jprincipalId_"
		, "avatarImage_"
		, "avatarImageJshfilename_"
		, "preferenceItem_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Juser extends ContainerBase<Juser> implements Serializable, Cloneable, IJuser {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "id")
	private Integer id_;

	@XmlElement(name = "userid")
	private String userid_ = "";

	@XmlElement(name = "jgroupid")
	private List<Integer> jgroupid_ = new ArrayList<Integer>();

	@XmlElement(name = "passwd")
	private String passwd_ = "";

	@XmlElement(name = "name")
	private String name_ = "";

	@XmlElement(name = "valid")
	private String valid_ = "";

	@XmlElement(name = "level")
	private Integer level_;

	@XmlElement(name = "passwdChangeDate")
	private Timestamp passwdChangeDate_;

	@XmlElement(name = "passwdChangeFlag")
	private String passwdChangeFlag_ = "";

	@XmlElement(name = "passwdErrCount")
	private Integer passwdErrCount_;

	@XmlElement(name = "oldPasswds")
	private List<String> oldPasswds_ = new ArrayList<String>();

	@XmlElement(name = "jprincipalId")
	private List<Integer> jprincipalId_ = new ArrayList<Integer>();

	@XmlElement(name = "avatarImage")
	private String avatarImage_ = "";

	// The XML element name differs from the field name, so XML documents must use the element name
	// given in the annotation.
	@XmlElement(name = "avatarImage_jshfilename")
	private String avatarImageJshfilename_ = "";

	@XmlElement(name = "preferenceItem")
	private List<PreferenceItem> preferenceItem_ = new ArrayList<PreferenceItem>();

	public Juser() {
	}

	public Juser(final Juser src) {
		setup(src);
	}

	// Copies the Integer and String lists into new ArrayLists; their elements are immutable and
	// can be shared. Each PreferenceItem is copied through its copy constructor, and null entries
	// stay null. A null src throws NullPointerException.
	@Override
	public void setup(final Juser src) {
		this.id_ = src.id_;
		this.userid_ = src.userid_;
		this.jgroupid_ = new ArrayList<Integer>(src.jgroupid_);
		this.passwd_ = src.passwd_;
		this.name_ = src.name_;
		this.valid_ = src.valid_;
		this.level_ = src.level_;
		this.passwdChangeDate_ = src.passwdChangeDate_;
		this.passwdChangeFlag_ = src.passwdChangeFlag_;
		this.passwdErrCount_ = src.passwdErrCount_;
		this.oldPasswds_ = new ArrayList<String>(src.oldPasswds_);
		this.jprincipalId_ = new ArrayList<Integer>(src.jprincipalId_);
		this.avatarImage_ = src.avatarImage_;
		this.avatarImageJshfilename_ = src.avatarImageJshfilename_;
		this.preferenceItem_ = new ArrayList<PreferenceItem>();
		for (PreferenceItem e : src.preferenceItem_) {
			this.preferenceItem_.add(e == null ? null : new PreferenceItem(e));
		}
	}

	@Override
	public Object clone() {
		return new Juser(this);
	}

	public int getId() {
		if (id_ == null) {
			return -1;
		}
		return id_;
	}
	public int getId(final int substitute) {
		if (id_ == null) {
			return substitute;
		}
		return id_;
	}
	public Integer getIdAsInteger() {
		return id_;
	}
	public boolean checkId() {
		return id_ != null;
	}
	public void setId(final int id) {
		this.id_ = id;
	}
	public void setId(final Integer id) {
		this.id_ = id;
	}

	public String getUserid() {
		return userid_;
	}
	public void setUserid(final String userid) {
		this.userid_ = userid;
	}

	// Builds a new int array by unboxing each entry in order, for example [3, 7] gives {3, 7}; a
	// null entry makes this throw NullPointerException.
	public int[] getJgroupid() {
		int[] array = new int[jgroupid_.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = jgroupid_.get(i);
		}
		return array;
	}
	// Returns a new array of the boxed values, so null entries come through unchanged.
	public Integer[] getJgroupidAsInteger() {
		return jgroupid_.toArray(new Integer[jgroupid_.size()]);
	}
	// A null array leaves the list empty, because addJgroupid ignores a null array.
	public void setJgroupid(final int[] jgroupid) {
		this.jgroupid_.clear();
		addJgroupid(jgroupid);
	}
	public void setJgroupid(final Integer[] jgroupid) {
		this.jgroupid_.clear();
		addJgroupid(jgroupid);
	}
	public void setJgroupid(final int jgroupid) {
		this.jgroupid_.clear();
		addJgroupid(jgroupid);
	}
	// A null argument leaves the list empty, because addJgroupid(Integer) skips null;
	// setOldPasswds(String) instead keeps a null entry.
	public void setJgroupid(final Integer jgroupid) {
		this.jgroupid_.clear();
		addJgroupid(jgroupid);
	}
	public void addJgroupid(final int jgroupid) {
		this.jgroupid_.add(jgroupid);
	}
	public void addJgroupid(final int[] jgroupid) {
		if (jgroupid != null) {
			for (int v : jgroupid) {
				this.jgroupid_.add(v);
			}
		}
	}
	public void addJgroupid(final Integer jgroupid) {
		if (jgroupid != null) {
			this.jgroupid_.add(jgroupid);
		}
	}
	// Each element goes through the null-skipping single add, so {3, null, 7} adds only 3 and 7.
	public void addJgroupid(final Integer[] jgroupid) {
		if (jgroupid != null) {
			for (Integer v : jgroupid) {
				addJgroupid(v);
			}
		}
	}
	public int sizeJgroupid() {
		return jgroupid_.size();
	}
	// Unboxes the entry at index, so a null stored there throws NullPointerException, and an index
	// outside 0 to size minus 1 throws IndexOutOfBoundsException.
	public int getJgroupid(final int index) {
		return jgroupid_.get(index);
	}
	public Integer getJgroupidAsInteger(final int index) {
		return jgroupid_.get(index);
	}
	public void setJgroupid(final int index, final int jgroupid) {
		this.jgroupid_.set(index, jgroupid);
	}
	// Unlike the add paths, this stores null as given, which later makes the int getters fail when
	// they unbox it.
	public void setJgroupid(final int index, final Integer jgroupid) {
		this.jgroupid_.set(index, jgroupid);
	}
	// Removes by position: removeJgroupid(5) drops the sixth entry, not the value 5. Pass
	// Integer.valueOf(5) to reach the by-value overload below.
	public void removeJgroupid(final int index) {
		this.jgroupid_.remove(index);
	}
	// Removes only the first occurrence of the value, for example [4, 9, 4] becomes [9, 4] after
	// removing 4.
	public void removeJgroupid(final Integer jgroupid) {
		this.jgroupid_.remove(jgroupid);
	}
	public void clearJgroupid() {
		this.jgroupid_.clear();
	}

	public String getPasswd() {
		return passwd_;
	}
	public void setPasswd(final String passwd) {
		this.passwd_ = passwd;
	}

	public String getName() {
		return name_;
	}
	public void setName(final String name) {
		this.name_ = name;
	}

	public String getValid() {
		return valid_;
	}
	public void setValid(final String valid) {
		this.valid_ = valid;
	}

	// Returns -1 when no level is set, so a stored -1 and an unset level look the same here;
	// checkLevel tells them apart.
	public int getLevel() {
		if (level_ == null) {
			return -1;
		}
		return level_;
	}
	public int getLevel(final int substitute) {
		if (level_ == null) {
			return substitute;
		}
		return level_;
	}
	public Integer getLevelAsInteger() {
		return level_;
	}
	public boolean checkLevel() {
		return level_ != null;
	}
	public void setLevel(final int level) {
		this.level_ = level;
	}
	public void setLevel(final Integer level) {
		this.level_ = level;
	}

	public Timestamp getPasswdChangeDate() {
		return passwdChangeDate_;
	}
	public void setPasswdChangeDate(final Timestamp passwdChangeDate) {
		this.passwdChangeDate_ = passwdChangeDate;
	}

	public String getPasswdChangeFlag() {
		return passwdChangeFlag_;
	}
	public void setPasswdChangeFlag(final String passwdChangeFlag) {
		this.passwdChangeFlag_ = passwdChangeFlag;
	}

	// Returns -1 when no count is set, and getPasswdErrCount(0) returns 0 in that case, which
	// suits callers that add to the count.
	public int getPasswdErrCount() {
		if (passwdErrCount_ == null) {
			return -1;
		}
		return passwdErrCount_;
	}
	public int getPasswdErrCount(final int substitute) {
		if (passwdErrCount_ == null) {
			return substitute;
		}
		return passwdErrCount_;
	}
	public Integer getPasswdErrCountAsInteger() {
		return passwdErrCount_;
	}
	public boolean checkPasswdErrCount() {
		return passwdErrCount_ != null;
	}
	public void setPasswdErrCount(final int passwdErrCount) {
		this.passwdErrCount_ = passwdErrCount;
	}
	// Passing null makes the count unset again, after which checkPasswdErrCount is false.
	public void setPasswdErrCount(final Integer passwdErrCount) {
		this.passwdErrCount_ = passwdErrCount;
	}

	// Returns a new array of the stored strings, so changing the array leaves the list as it was.
	public String[] getOldPasswds() {
		return oldPasswds_.toArray(new String[oldPasswds_.size()]);
	}
	public void setOldPasswds(final String[] oldPasswds) {
		this.oldPasswds_.clear();
		addOldPasswds(oldPasswds);
	}
	// Always leaves exactly one entry, a null argument included, because the single add does not
	// filter null.
	public void setOldPasswds(final String oldPasswd) {
		this.oldPasswds_.clear();
		addOldPasswds(oldPasswd);
	}
	public void addOldPasswds(final String oldPasswd) {
		this.oldPasswds_.add(oldPasswd);
	}
	// Appends the elements in array order, nulls included; a null array adds nothing.
	public void addOldPasswds(final String[] oldPasswds) {
		if (oldPasswds != null) {
			this.oldPasswds_.addAll(Arrays.asList(oldPasswds));
		}
	}
	public int sizeOldPasswds() {
		return oldPasswds_.size();
	}
	public String getOldPasswds(final int index) {
		return oldPasswds_.get(index);
	}
	public void setOldPasswds(final int index, final String oldPasswd) {
		this.oldPasswds_.set(index, oldPasswd);
	}
	public void addOldPasswds(final int index, final String oldPasswd) {
		this.oldPasswds_.add(index, oldPasswd);
	}
	public void removeOldPasswds(final int index) {
		this.oldPasswds_.remove(index);
	}
	public void removeOldPasswds(final String oldPasswd) {
		this.oldPasswds_.remove(oldPasswd);
	}
	public void clearOldPasswds() {
		this.oldPasswds_.clear();
	}

	// Unboxes each principal id into a new int array, in list order, and throws
	// NullPointerException if a null was stored through the indexed Integer setter.
	public int[] getJprincipalId() {
		int[] array = new int[jprincipalId_.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = jprincipalId_.get(i);
		}
		return array;
	}
	public Integer[] getJprincipalIdAsInteger() {
		return jprincipalId_.toArray(new Integer[jprincipalId_.size()]);
	}
	public void setJprincipalId(final int[] jprincipalId) {
		this.jprincipalId_.clear();
		addJprincipalId(jprincipalId);
	}
	public void setJprincipalId(final Integer[] jprincipalId) {
		this.jprincipalId_.clear();
		addJprincipalId(jprincipalId);
	}
	public void setJprincipalId(final int jprincipalId) {
		this.jprincipalId_.clear();
		addJprincipalId(jprincipalId);
	}
	public void setJprincipalId(final Integer jprincipalId) {
		this.jprincipalId_.clear();
		addJprincipalId(jprincipalId);
	}
	public void addJprincipalId(final int jprincipalId) {
		this.jprincipalId_.add(jprincipalId);
	}
	public void addJprincipalId(final int[] jprincipalId) {
		if (jprincipalId != null) {
			for (int v : jprincipalId) {
				this.jprincipalId_.add(v);
			}
		}
	}
	// Skips null so that the boxed add paths keep the list free of null entries.
	public void addJprincipalId(final Integer jprincipalId) {
		if (jprincipalId != null) {
			this.jprincipalId_.add(jprincipalId);
		}
	}
	public void addJprincipalId(final Integer[] jprincipalId) {
		if (jprincipalId != null) {
			for (Integer v : jprincipalId) {
				addJprincipalId(v);
			}
		}
	}
	public int sizeJprincipalId() {
		return jprincipalId_.size();
	}
	public int getJprincipalId(final int index) {
		return jprincipalId_.get(index);
	}
	public Integer getJprincipalIdAsInteger(final int index) {
		return jprincipalId_.get(index);
	}
	public void setJprincipalId(final int index, final int jprincipalId) {
		this.jprincipalId_.set(index, jprincipalId);
	}
	public void setJprincipalId(final int index, final Integer jprincipalId) {
		this.jprincipalId_.set(index, jprincipalId);
	}
	// Removes by position; to remove a principal id by value, pass an Integer so the overload
	// below is chosen.
	public void removeJprincipalId(final int index) {
		this.jprincipalId_.remove(index);
	}
	public void removeJprincipalId(final Integer jprincipalId) {
		this.jprincipalId_.remove(jprincipalId);
	}
	public void clearJprincipalId() {
		this.jprincipalId_.clear();
	}

	public String getAvatarImage() {
		return avatarImage_;
	}
	public void setAvatarImage(final String avatarImage) {
		this.avatarImage_ = avatarImage;
	}

	public String getAvatarImageJshfilename() {
		return avatarImageJshfilename_;
	}
	public void setAvatarImageJshfilename(final String avatarImageJshfilename) {
		this.avatarImageJshfilename_ = avatarImageJshfilename;
	}

	// Returns a new array holding the list's own PreferenceItem objects, so changing one of those
	// items changes this user.
	public PreferenceItem[] getPreferenceItem() {
		return preferenceItem_.toArray(new PreferenceItem[preferenceItem_.size()]);
	}
	public void setPreferenceItem(final PreferenceItem[] preferenceItem) {
		this.preferenceItem_.clear();
		addPreferenceItem(preferenceItem);
	}
	// Leaves exactly one entry even for a null argument.
	public void setPreferenceItem(final PreferenceItem preferenceItem) {
		this.preferenceItem_.clear();
		addPreferenceItem(preferenceItem);
	}
	public void addPreferenceItem(final PreferenceItem preferenceItem) {
		this.preferenceItem_.add(preferenceItem);
	}
	// Appends all elements, nulls included; a null array adds nothing.
	public void addPreferenceItem(final PreferenceItem[] preferenceItem) {
		if (preferenceItem != null) {
			this.preferenceItem_.addAll(Arrays.asList(preferenceItem));
		}
	}
	public int sizePreferenceItem() {
		return preferenceItem_.size();
	}
	public PreferenceItem getPreferenceItem(final int index) {
		return preferenceItem_.get(index);
	}
	public void setPreferenceItem(final int index, final PreferenceItem preferenceItem) {
		this.preferenceItem_.set(index, preferenceItem);
	}
	public void addPreferenceItem(final int index, final PreferenceItem preferenceItem) {
		this.preferenceItem_.add(index, preferenceItem);
	}
	public void removePreferenceItem(final int index) {
		this.preferenceItem_.remove(index);
	}
	// Removes only the first entry equal under PreferenceItem's equals, and does nothing when none
	// matches.
	public void removePreferenceItem(final PreferenceItem preferenceItem) {
		this.preferenceItem_.remove(preferenceItem);
	}
	public void clearPreferenceItem() {
		this.preferenceItem_.clear();
	}

}
