/*
 * Exercises Indexer and IndexerUtil over a Lucene index in a temporary folder. A document is a map
 * holding Indexer.UNIQUE_KEY plus the title and body items. A search escapes the user's text,
 * builds a query string across ITEMS, parses it with getQuery and reads the hits back as maps. One
 * test checks hits, misses and AND matching. The other checks that the constructor flag true
 * starts the index afresh instead of adding to what an earlier Indexer wrote.
 */
package jp.dravovio.jfc.textsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.lucene.search.Query;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Full-text search as the runtime runs it: entities are added to the index one by one, and a
 * search box value becomes a query over the indexed items (TextSearchableProcessBean).
 */
class IndexerSearchTest {

	/**
	 * The items the query string is built across; doc fills exactly these keys.
	 */
	private static final String[] ITEMS = { "title", "body" };

	@Test
	void indexesTwoDocumentsAndFindsTheOneThatMatches(@TempDir Path dir) throws Exception {
		Indexer indexer = new Indexer(dir.toString());
		indexer.addWithLock(Indexer.UNIQUE_KEY, doc("1", "会議室の予約", "来週の定例会議の部屋を押さえる"));
		indexer.addWithLock(Indexer.UNIQUE_KEY, doc("2", "出張の精算", "交通費と宿泊費の領収書を提出する"));
		// getMaxDoc counts the indexed documents: two adds give 2.
		assertEquals(2, indexer.getMaxDoc());

		// The search word occurs only in the second document's body, so exactly one map comes
		// back.
		Map<?, ?>[] found = search(indexer, "領収書");
		assertEquals(1, found.length);
		assertEquals("2", found[0].get(Indexer.UNIQUE_KEY));
		assertEquals("出張の精算", found[0].get("title"));

		// A word found in neither document gives an empty array rather than null.
		assertEquals(0, search(indexer, "見積書").length);
		// Words joined with AND must all occur in one document.
		assertEquals(1, search(indexer, "会議 AND 予約").length);
		// Each word occurs in some document, but never both in the same one, so AND finds nothing.
		assertEquals(0, search(indexer, "会議 AND 領収書").length);
	}

	@Test
	void aNewIndexIsCreatedOnceAndThenAddedTo(@TempDir Path dir) throws Exception {
		new Indexer(dir.toString()).addWithLock(Indexer.UNIQUE_KEY, doc("1", "古い", "前の索引"));
		// With true, the document written by the first Indexer is dropped, which is why the count
		// below is 2 and not 3.
		Indexer indexer = new Indexer(dir.toString(), true);
		indexer.addWithLock(Indexer.UNIQUE_KEY, doc("2", "会議室の予約", "来週の定例会議の部屋を押さえる"));
		indexer.addWithLock(Indexer.UNIQUE_KEY, doc("3", "出張の精算", "交通費と宿泊費の領収書を提出する"));
		assertEquals(2, indexer.getMaxDoc());
	}

	private static Map<?, ?>[] search(Indexer indexer, String value) throws Exception {
		// The value is escaped before the query string is built, so special characters in the
		// typed text are not read as query syntax.
		String q = IndexerUtil.getQueryString4CrossBR5273(IndexerUtil.escapeLuceneSpecialChar(value), ITEMS);
		Query query = indexer.getQuery("", q);
		// Each hit is a map of stored fields, read back here by UNIQUE_KEY and title.
		return indexer.queryReturnMap(null, query);
	}

	private static Map<String, String> doc(String key, String title, String body) {
		Map<String, String> content = new HashMap<>();
		content.put(Indexer.UNIQUE_KEY, key);
		content.put("title", title);
		content.put("body", body);
		return content;
	}
}
