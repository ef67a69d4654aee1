/*
 * Lucene analyzer that keeps the whole input as one token and cuts it into every 2-character gram.
 * It then folds letters to ASCII and lowercases them, so "AbC" yields "ab" and "bc".
 */
package jp.dravovio.jfc.textsearch;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.ASCIIFoldingFilter;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.KeywordTokenizer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.ngram.NGramTokenFilter;

/**
 * 2-gram
 */
public class TwoGramAnalyzer extends Analyzer {
	private Tokenizer tokenizer;
	private TokenStream tStream;

	@Override
	public TokenStream tokenStream(String fieldName, Reader reader) {
		// The filter chain is built once per instance and reused. Later calls only reset the
		// tokenizer onto the new reader, so every call returns the same stream object.
		if (this.tStream == null) {
			this.tokenizer = new KeywordTokenizer(reader);
			tStream = new LowerCaseFilter(new ASCIIFoldingFilter(
					new NGramTokenFilter(tokenizer, 2, 2)));

		} else {
			try {
				this.tokenizer.reset(reader);
			} catch (IOException ioe) {
				// Rethrown unchecked because tokenStream's signature cannot throw IOException.
				throw new IllegalStateException(ioe.getMessage(), ioe);
			}
		}
		return tStream;
	}
}
