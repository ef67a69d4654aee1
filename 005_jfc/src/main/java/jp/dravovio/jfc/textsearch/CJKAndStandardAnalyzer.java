/*
 * Builds Lucene token streams that run text through CJKAndStandardTokenizer, then StandardFilter,
 * LowerCaseFilter and a StopFilter over the configured stop set. The constructors only choose the
 * stop set and the acronym flag. tokenStream builds a fresh chain on every call, while
 * reusableTokenStream keeps one chain in the Analyzer's saved slot and later only resets its
 * tokenizer with the new reader. Because each filter wraps the one below it, resetting the
 * tokenizer is enough for the whole cached chain to read the new input.
 */
package jp.dravovio.jfc.textsearch;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.StopAnalyzer;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WordlistLoader;
import org.apache.lucene.analysis.standard.StandardFilter;

public class CJKAndStandardAnalyzer extends Analyzer {

  private Set stopSet;
  /**
   * Copied from the static default when the instance is created, so changing the default later
   * affects only analyzers constructed after the change.
   */
  private boolean replaceInvalidAcronym = defaultReplaceInvalidAcronym;

  private static boolean defaultReplaceInvalidAcronym = false;

  public static boolean getDefaultReplaceInvalidAcronym(){
    return defaultReplaceInvalidAcronym;
  }

  public static void setDefaultReplaceInvalidAcronym(boolean replaceInvalidAcronym){
    defaultReplaceInvalidAcronym = replaceInvalidAcronym;
  }

  /**
   * The default stop words are Lucene's English stop set, turned into an array so the String[]
   * constructor can rebuild a set from it with StopFilter.makeStopSet.
   */
  private static final String[] STOP_WORDS = StopAnalyzer.ENGLISH_STOP_WORDS_SET.toArray(new String[0]);

  public static final int DEFAULT_MAX_TOKEN_LENGTH = 255;

  public CJKAndStandardAnalyzer() {
    this(STOP_WORDS);
  }

  /**
   * The given set is kept as is and is used directly by every StopFilter this analyzer builds.
   */
  public CJKAndStandardAnalyzer(Set stopWords) {
    stopSet = stopWords;
  }

  public CJKAndStandardAnalyzer(String[] stopWords) {
    stopSet = StopFilter.makeStopSet( stopWords );
  }

  public CJKAndStandardAnalyzer(File stopwords) throws IOException {
    stopSet = WordlistLoader.getWordSet(stopwords);
  }

  public CJKAndStandardAnalyzer(Reader stopwords) throws IOException {
    stopSet = WordlistLoader.getWordSet(stopwords);
  }

  public CJKAndStandardAnalyzer(boolean replaceInvalidAcronym) {
    this(STOP_WORDS);
    this.replaceInvalidAcronym = replaceInvalidAcronym;
  }

  public CJKAndStandardAnalyzer(Set stopWords,boolean replaceInvalidAcronym) {
    stopSet = stopWords;
    this.replaceInvalidAcronym = replaceInvalidAcronym;
  }

  public CJKAndStandardAnalyzer(String[] stopWords,boolean replaceInvalidAcronym) {
    stopSet = StopFilter.makeStopSet( stopWords );
    this.replaceInvalidAcronym = replaceInvalidAcronym;
  }

  public CJKAndStandardAnalyzer(File stopwords,boolean replaceInvalidAcronym) throws IOException {
    stopSet = WordlistLoader.getWordSet(stopwords);
    this.replaceInvalidAcronym = replaceInvalidAcronym;
  }

  public CJKAndStandardAnalyzer(Reader stopwords,boolean replaceInvalidAcronym) throws IOException {
    stopSet = WordlistLoader.getWordSet(stopwords);
    this.replaceInvalidAcronym = replaceInvalidAcronym;
  }

  public TokenStream tokenStream(String fieldName, Reader reader) {
    CJKAndStandardTokenizer tokenizer = new CJKAndStandardTokenizer(reader,replaceInvalidAcronym);
    tokenizer.setMaxTokenLength(maxTokenLength);
    TokenStream result = new StandardFilter(tokenizer);
    result = new LowerCaseFilter(result);
    boolean enablePositionIncrements = false;
    // With position increments off, a removed stop word leaves no gap, so the next kept token's
    // position directly follows the previous kept one.
    result = new StopFilter(enablePositionIncrements, result, stopSet);
    return result;
  }

  private static final class SavedStreams {
    CJKAndStandardTokenizer tokenStream;
    TokenStream filteredTokenStream;
  }

  /**
   * This value is passed to the tokenizer only in tokenStream; the chain built in
   * reusableTokenStream keeps the tokenizer's own default length.
   */
  private int maxTokenLength = DEFAULT_MAX_TOKEN_LENGTH;

  public void setMaxTokenLength(int length) {
    maxTokenLength = length;
  }

  public int getMaxTokenLength() { return maxTokenLength; }

  public TokenStream reusableTokenStream(String fieldName, Reader reader)
    throws IOException {
    // The saved slot holds the chain built by an earlier call on this thread; null means this is
    // the first call, so the chain is built and stored before it is returned.
    SavedStreams streams = (SavedStreams) getPreviousTokenStream();
    if (streams == null) {
      streams = new SavedStreams();
      setPreviousTokenStream(streams);
      streams.tokenStream = new CJKAndStandardTokenizer(reader, replaceInvalidAcronym);
      streams.filteredTokenStream = new StandardFilter(streams.tokenStream);
      streams.filteredTokenStream = new LowerCaseFilter(streams.filteredTokenStream);
      boolean enablePositionIncrements = false;
      streams.filteredTokenStream = new StopFilter(enablePositionIncrements, streams.filteredTokenStream, stopSet);
    } else {
      // reset gives the tokenizer a new inner StandardTokenizer over the reader and clears its
      // look-ahead state, while the cached filters above it are kept.
      streams.tokenStream.reset(reader);
    }
    return streams.filteredTokenStream;
  }
}
