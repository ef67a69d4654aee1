/*
 * Wraps Lucene's StandardTokenizer and turns runs of single CJ characters into overlapping
 * two-character tokens, passing every other token through unchanged. incrementToken pulls tokens
 * from the inner tokenizer, saves them as captured states, and copies term, offsets and type into
 * this tokenizer's own attributes. A read-ahead flag lets the second character of one pair start
 * the next pair on the following call. reset replaces the inner tokenizer and clears the
 * read-ahead state, so it must run before the instance is reused with new input.
 */
package jp.dravovio.jfc.textsearch;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;
import org.apache.lucene.analysis.tokenattributes.TypeAttribute;
import org.apache.lucene.util.AttributeSource;
import org.apache.lucene.util.Version;

public class CJKAndStandardTokenizer extends Tokenizer {
	private StandardTokenizer standardTokenizer;
	private Version matchVersion;
	private boolean replaceInvalidAcronym;

	public CJKAndStandardTokenizer(Reader input,boolean replaceInvalidAcronym) {
		// Fixed to Lucene 2.4 matching rules; the one-argument constructor differs only by turning
		// acronym replacement on.
		this(Version.LUCENE_24,input,replaceInvalidAcronym);
	}

	public CJKAndStandardTokenizer(Reader input) {
		this(Version.LUCENE_24,input,true);
	}

	public CJKAndStandardTokenizer(Version matchVersion,Reader input,boolean replaceInvalidAcronym) {
		super();
		this.matchVersion = matchVersion;
		this.replaceInvalidAcronym = replaceInvalidAcronym;
		standardTokenizer = new StandardTokenizer(this.matchVersion,input);
		standardTokenizer.setReplaceInvalidAcronym(replaceInvalidAcronym);
		// Field initializers have already run at this point, so this passes the default length; a
		// later setMaxTokenLength only takes effect when reset builds a new inner tokenizer.
		standardTokenizer.setMaxTokenLength(maxTokenLength);
		init(matchVersion);
	}

	private int maxTokenLength = CJKAndStandardAnalyzer.DEFAULT_MAX_TOKEN_LENGTH;

	public void setMaxTokenLength(int length) {
		maxTokenLength = length;
	}

	public int getMaxTokenLength() { return maxTokenLength; }

	private TermAttribute termAtt;
	private OffsetAttribute offsetAtt;
	private TypeAttribute typeAtt;

	private void init(Version matchVersion) {
		termAtt = addAttribute(TermAttribute.class);
		offsetAtt = addAttribute(OffsetAttribute.class);
		typeAtt = addAttribute(TypeAttribute.class);
	}

	private AttributeSource.State currState = null;
	private AttributeSource.State prevState = null;
	private boolean readAhead = false;

	@Override
	public boolean incrementToken() throws IOException {
		// Clears only this tokenizer's attributes; the inner tokenizer's attributes are set by
		// restoring captured states.
		clearAttributes();
		if(!readAhead){
			if(!standardTokenizer.incrementToken()){
				return false;
			}
			currState = standardTokenizer.captureState();
		}else{
			// The previous call already read this token ahead and left its state restored in the
			// inner tokenizer, so no new token is pulled.
			readAhead = false;
		}

		if(isCurrentTokenNotCJ()){
			setAttributeForNonCJKToken();
			return true;
		}

		// Example: for CJ tokens A B C followed by the word x, the first call emits AB and keeps B
		// as read-ahead, the second emits BC, and the third finds x after C and emits x alone, so
		// a CJ character with no CJ successor yields no token of its own.
		prevState = currState;

		// A CJ token at the very end of the input has no partner, so the stream ends without
		// emitting it.
		if(!standardTokenizer.incrementToken()){
			// currState は <CJ> のため、対になる Token が存在しません
			return false;
		}
		currState = standardTokenizer.captureState();

		if(isCurrentTokenNotCJ()){
			// <CJ> のため、対になる Token が存在しません
			// CJ が並んでいない場合、先読みするより、ここで出力しても大丈夫
			prevState = null;
			setAttributeForNonCJKToken();
			return true;
		}else{
			// 先読み
			setAttributeForCJKToken();
			readAhead = true;
			return true;
		}
	}

	private boolean isCurrentTokenNotCJ() {
		// Compares the inner tokenizer's current type with the CJ type name; the current type is
		// whatever state was last read or restored there.
		return !StandardTokenizer.TOKEN_TYPES[StandardTokenizer.CJ].equals(this.standardTokenizer.getAttribute(TypeAttribute.class).type());
	}

	// 英数字以外の文字のとき
	private void setAttributeForCJKToken(){
		StringBuffer termSb = new StringBuffer();
		// The previous token is restored first to read its term and start offset, and the current
		// state is restored last, because the end offset, the type and the next call's type check
		// all read the inner tokenizer's attributes.
		this.standardTokenizer.restoreState(prevState);
		// 順序に注意
		termSb.append(this.standardTokenizer.getAttribute(TermAttribute.class).term());
		int startOffset = this.standardTokenizer.getAttribute(OffsetAttribute.class).startOffset();
		// 戻す
		this.standardTokenizer.restoreState(currState);
		termSb.append(this.standardTokenizer.getAttribute(TermAttribute.class).term());
		this.termAtt.setTermBuffer(termSb.toString());
		this.offsetAtt.setOffset(startOffset, this.standardTokenizer.getAttribute(OffsetAttribute.class).endOffset());
		this.typeAtt.setType(this.standardTokenizer.getAttribute(TypeAttribute.class).type());
	}

	// 英数字以外の文字ではないとき
	private void setAttributeForNonCJKToken(){
		this.termAtt.setTermBuffer(this.standardTokenizer.getAttribute(TermAttribute.class).term());
		this.offsetAtt.setOffset(this.standardTokenizer.getAttribute(OffsetAttribute.class).startOffset(), this.standardTokenizer.getAttribute(OffsetAttribute.class).endOffset());
		this.typeAtt.setType(this.standardTokenizer.getAttribute(TypeAttribute.class).type());
	}

	public void close() throws IOException {
		if(this.standardTokenizer != null){
			this.standardTokenizer.close();
		}
	}

	@Override
	public void reset(Reader input) throws IOException{
		// Builds a fresh inner tokenizer with the stored flag and length, so a length set since
		// construction applies from here on.
		this.standardTokenizer = new StandardTokenizer(matchVersion,input);
		this.standardTokenizer.setReplaceInvalidAcronym(replaceInvalidAcronym);
		this.standardTokenizer.setMaxTokenLength(maxTokenLength);
		readAhead = false;
		currState = null;
		prevState = null;
	}
}
