/*
 * Describes one repository entry: a name, resource keys for its classification, title, subtitle
 * and description, several boolean flags, an optional release string and an ordered list of
 * RepositoryKey objects. It is built by chaining the setter and flag methods, each of which
 * returns this. Display text is resolved later, by passing a ResourceManager to the getters.
 */
package jp.dravovio.jfc.tools.repository;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.util.ResourceManager;

public class RepositoryItem {

    private String name;
    private String classify_res_key;
    private String title_res_key;
    private String subtitle_res_key;
    private String desc_res_key;
    private boolean isMust;
    private boolean isOptional;
    private boolean isDeprecated;
    private boolean isMultiple;
    private boolean isMatrix;
    private boolean underConstruction;

    /**
     * Created only by multiple().
     */
    public static class MultipleInformation {
        private String header;
        private String lineNumber;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Keeps keys in the order they were added; repeated keys are all kept.
     */
    private List<RepositoryKey> keyList = new ArrayList<RepositoryKey>();
    private MultipleInformation multiinfo;
    private String releaseNo;

    public RepositoryItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public RepositoryItem setClassifyResourceKey(String classify_res_key) {
        this.classify_res_key = classify_res_key;
        return this;
    }

    public String getClassifyResourceKey() {
        return this.classify_res_key;
    }

    public String getClassify(ResourceManager rman) {
        return rman.getValue(this.classify_res_key);
    }

    public RepositoryItem setTitleResourceKey(String title_res_key) {
        this.title_res_key = title_res_key;
        return this;
    }

    public String getTitle(ResourceManager rman) {
        return rman.getValue(this.title_res_key);
    }

    public String getTitleResourceKey() {
        return this.title_res_key;
    }

    public RepositoryItem setSubtitleResourceKey(String subtitle_res_key) {
        this.subtitle_res_key = subtitle_res_key;
        return this;
    }

    public String getSubtitle(ResourceManager rman) {
        // Only the subtitle is optional here: a null key returns null without calling the
        // ResourceManager, while the other text getters pass their key through as it is.
        if (this.subtitle_res_key == null) {
            return null;
        }
        return rman.getValue(this.subtitle_res_key);
    }

    public RepositoryItem setDescriptionResourceKey(String desc_res_key) {
        this.desc_res_key = desc_res_key;
        return this;
    }

    public String getDescription(ResourceManager rman) {
        return rman.getValue(this.desc_res_key);
    }

    public RepositoryItem must() {
        isMust = true;
        return this;
    }

    public boolean isMust() {
        return this.isMust;
    }

    /**
     * Besides setting the flag, every call replaces multiinfo with a new MultipleInformation.
     */
    public RepositoryItem multiple() {
        isMultiple = true;
        multiinfo = new MultipleInformation();
        return this;
    }

    public boolean isMultiple() {
        return this.isMultiple;
    }

    public RepositoryItem matrix() {
        isMatrix = true;
        return this;
    }

    public boolean isMatrix() {
        return this.isMatrix;
    }

    public RepositoryItem option() {
        this.isOptional = true;
        return this;
    }

    public boolean isOption() {
        return this.isOptional;
    }

    public RepositoryItem deprecated() {
        this.isDeprecated = true;
        return this;
    }

    public boolean isDeprecated() {
        return this.isDeprecated;
    }

    public RepositoryItem notImplemented() {
        this.underConstruction = true;
        return this;
    }

    /**
     * True unless notImplemented() was called; the other flags do not affect it.
     */
    public boolean isValid() {
        return !this.underConstruction;
    }

    public RepositoryItem since(String releaseNo) {
        this.releaseNo = releaseNo;
        return this;
    }

    public String getReleaseNo() {
        return this.releaseNo;
    }

    public RepositoryItem addRepositoryKey(RepositoryKey key) {
        this.keyList.add(key);
        return this;
    }

    public RepositoryKey[] getRepositoryKey() {
        // A new array is built on each call, so changing it does not alter the item's key list;
        // the RepositoryKey objects themselves are shared.
        return this.keyList.toArray(new RepositoryKey[this.keyList.size()]);
    }
}
