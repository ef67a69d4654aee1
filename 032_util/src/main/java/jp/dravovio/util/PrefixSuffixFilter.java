/*
 * Decides whether a file passes name-based rules held in four sets. Directories are accepted
 * first. Then any ignore suffix or ignore prefix rejects the name. Finally, any permit suffixes
 * and permit prefixes that are set must each match. The setters only add to the sets and never
 * clear them, so rules build up over calls. The show methods list each set for display.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 拡張子・接頭辞フィルタークラス。
 * 許可拡張子・接頭辞、不許可接頭辞・拡張子が設定可能。
 * acceptメソッドで、渡されたファイルパスが条件にマッチするかを判定する。
 */
public class PrefixSuffixFilter implements FileFilter {
	/** 許可拡張子 */
	private Collection<String> permitSuffixColl = new HashSet<String>();

	/** 許可接頭辞 */
	private Collection<String> permitPrefixColl = new HashSet<String>();

	/** 不許可拡張子 */
	private Collection<String> ignoreSuffixColl = new HashSet<String>();

	/** 不許可接頭辞 */
	private Collection<String> ignorePrefixColl = new HashSet<String>();

	/**
	 * 許可接頭辞設定
	 * @param prefix 許可接頭辞
	 */
	public void setPermitPrefix(String prefix){ permitPrefixColl.add(prefix); }

	/**
	 * 拡張子設定
	 * @param suffix 許可拡張子
	 */
	public void setPermitSuffix(String suffix){ permitSuffixColl.add(suffix); }

	/**
	 * 不許可接頭辞設定
	 * @param prefix 不許可接頭辞
	 */
	public void setIgnorePrefix(String prefix){ ignorePrefixColl.add(prefix); }

	/**
	 * 不許可拡張子設定
	 * @param suffix 不許可拡張子
	 */
	public void setIgnoreSuffix(String suffix){ ignoreSuffixColl.add(suffix); }

	/**
	 * 許可接頭辞設定
	 * @param prefixs 許可接頭辞
	 */
	public void setPermitPrefix(String prefixs[]){
		// Each array element is added in turn; a value already present is absorbed by the HashSet.
		for(int i=0;i<prefixs.length;i++){
			permitPrefixColl.add(prefixs[i]);
		}
	}

	/**
	 * 拡張子設定
	 * @param suffixs 許可拡張子
	 */
	public void setPermitSuffix(String suffixs[]){
		for(int i=0;i<suffixs.length;i++){
			permitSuffixColl.add(suffixs[i]);
		}
	}

	/**
	 * 不許可接頭辞設定
	 * @param prefixs 不許可接頭辞
	 */
	public void setIgnorePrefix(String prefixs[]){
		for(int i=0;i<prefixs.length;i++){
			ignorePrefixColl.add(prefixs[i]);
		}
	}

	/**
	 * 不許可拡張子設定
	 * @param suffixs 不許可拡張子
	 */
	public void setIgnoreSuffix(String suffixs[]){
		for(int i=0;i<suffixs.length;i++){
			ignoreSuffixColl.add(suffixs[i]);
		}
	}

	/**
	 * ファイル受け入れ判定。
	 * ファイルが許可対象ならtrue,不許可対象ならfalseを返す。
	 * @param file 判定対象ファイル
	 */
	public boolean accept(File file) {
		// Directories return true before any name rule is checked, so a directory is never
		// rejected by its name.
		if (file!=null && file.isDirectory()) return true;

		String name=file.getName();

		// Matching uses case-sensitive endsWith/startsWith, and ignore rules run before permit
		// rules: with ".txt" both permitted and ignored, "a.txt" is rejected here.
		Iterator<String> it=ignoreSuffixColl.iterator();
		while(it.hasNext()) {
			if (name.endsWith(it.next())) return false;
		}

		it=ignorePrefixColl.iterator();
		while(it.hasNext()) {
			if (name.startsWith(it.next())) return false;
		}

		// With no permit rules at all, every name that survived the ignore rules passes.
		if ((permitSuffixColl.size()<=0) && (permitPrefixColl.size()<=0)) return true;

		boolean bingo=false;

		it=permitSuffixColl.iterator();
		while(it.hasNext()) {
			if (name.endsWith(it.next())) {
				bingo=true;
				break;
			}
		}

		// Suffix and prefix permits combine as AND: with permit suffix ".log" and prefix "app",
		// "app.log" passes, "app.txt" fails here, and "sys.log" fails at the prefix loop.
		if (permitSuffixColl.size()>0) {
			if (!bingo) return false;
		}

		// When only suffix permits exist, a suffix match alone is enough.
		if (permitPrefixColl.size()==0) return true;

		it=permitPrefixColl.iterator();
		while(it.hasNext()) {
			if (name.startsWith(it.next())) {
				return true;
			}
		}

		return false;
	}

	/** 許可接頭辞を文字列として取得 */
	public String showPermitPrefix(){
		// Each entry is followed by a space, so a non-empty result ends with a space; order
		// follows HashSet iteration, not the order of the setter calls.
		StringBuilder sb=new StringBuilder();

		Iterator<String> it=permitPrefixColl.iterator();
		while(it.hasNext()) {
			sb.append(it.next()+" ");
		}

		return sb.toString();
	}

	/** 許可拡張子を文字列として取得 */
	public String showPermitSuffix(){
		StringBuilder sb=new StringBuilder();

		Iterator<String> it=permitSuffixColl.iterator();
		while(it.hasNext()) {
			sb.append(it.next()+" ");
		}

		return sb.toString();
	}

	/** 不許可接頭辞を文字列として取得 */
	public String showIgnorePrefix(){
		StringBuilder sb=new StringBuilder();

		Iterator<String> it=ignorePrefixColl.iterator();
		while(it.hasNext()) {
			sb.append(it.next()+" ");
		}

		return sb.toString();
	}

	/** 不許可拡張子を文字列として取得 */
	public String showIgnoreSuffix(){
		StringBuilder sb=new StringBuilder();

		Iterator<String> it=ignoreSuffixColl.iterator();
    	while(it.hasNext()) {
    		sb.append(it.next()+" ");
    	}

    	return sb.toString();
	}
}
