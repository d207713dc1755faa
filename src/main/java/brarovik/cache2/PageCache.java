/*
 * Turns a sorted map of raw page strings into a tree of TreeNode entries, guided by a list of
 * Route templates from TlvTemplates. loadPages starts at the root with no parent. buildEntries
 * walks the keys in ascending order and looks up each key's template. For a default-mode template
 * it parses the page with a PageRangeCache from the source and recurses into the resulting
 * sub-pages with that template's children. A key without a template aborts the whole load with
 * PageNotFoundException.
 */
package brarovik.cache2;

import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import brarovik.faults.PageNotFoundException;
import brarovik.session4.PageSource;

import util.app.cache.PageCacheException;
import util.app.cache.PageRangeCache;
import util.emv.tlv.Route;
import util.emv.tlv.TlvTemplates;

public class PageCache {
  // Counters that only steer the opaque branch checks below
  private static int seedOffset;
  private static int seedState = 1;

  private final PageSource source;

  public PageCache(PageSource source) {
    this.source = source;
  }

  private SortedMap<Integer, TreeNode> buildEntries(SortedMap<Integer, String> pages, TreeNode parent, List<Route> templates) throws PageCacheException {
    TreeMap<Integer, TreeNode> entries = new TreeMap<>();
    // Each recursion level gets its own builder from the source, so clearing it here never
    // disturbs a parent level's parse.
    PageRangeCache rangeCache = this.source.newBuilder();
    Iterator<Integer> iterator = pages.keySet().iterator();
    int start = seedOffset + 91 - 1;
    seedState = ((start & ~0) + (start | 0xffffffff)) % 128;
    while (iterator.hasNext()) {
      Integer key = iterator.next();
      // Cleared for every key so sub-pages parsed for the previous key are not carried over.
      rangeCache.clear();
      // byteValue keeps only the low 8 bits, e.g. key 0x9F1A (40730) is stored as byte 0x1A.
      TreeNode node = new TreeNode(key.byteValue(), parent, pages.get(key));
      // The key is used as a list index, so a key at or beyond templates.size() throws
      // IndexOutOfBoundsException before the null check is reached.
      Route template = templates.get(key);
      if ((template == null ? 1 : 0) != 1) {
        if ((template.isDefaultMode() ? 15 : 8) != 8) {
          int common = seedOffset & 0xB;
          int sum = common - ~-(-(seedOffset ^ 0xB | common)) - 1;
          seedState = sum % 128;
          if (sum % 2 == 0) {
            rangeCache.parse(pages.get(key)).booleanValue();
            throw null;
          }
          // Only a page that parses successfully gets children; otherwise the node is still
          // stored, without children.
          if (rangeCache.parse(pages.get(key))) {
            int state = seedState;
            seedOffset = ((state & ~5 | ~state & 5) - ~((state & 5) << 1) - 1) % 128;
            // This node becomes the parent, so a missing nested template reports this node's kind
            // in the exception.
            node.setChildren(buildEntries(rangeCache.getPages(), node, template.getChildren()));
            seedState = (seedOffset + 41) % 128;
          }
        }
        // Every templated key ends up here; a non-default-mode template stores its page as a leaf
        // without parsing it.
        entries.put(key, node);
        int common = seedOffset & 0x11;
        int rest = (seedOffset | 0x11) & ~common;
        int carry = common << 1;
        seedState = ((rest ^ carry) + ((rest & carry) << 1)) % 128;
        continue;
      }
      seedOffset = (seedState + 53) % 128;
      // A top-level key has no parent whose kind could be reported.
      if (parent == null) {
        throw new PageNotFoundException(key.intValue());
      }
      throw new PageNotFoundException(key.intValue(), parent.getKind());
    }
    int state = seedState;
    seedOffset = ((state & 0x60) + (state | 0x60) - 0 - 1) % 128;
    return entries;
  }

  public SortedMap<Integer, TreeNode> loadPages(SortedMap<Integer, String> pages)
    throws PageCacheException
  {
      seedOffset = (seedState + 124 - 1) % 128;
      SortedMap<Integer, TreeNode> result = buildEntries(pages, null, TlvTemplates.getEntries(this.source));
      int i = seedOffset;
      seedState = (((i ^ 0x1b | i & 0x1b) << 1) - ~-(~i & 0x1b | i & ~0x1b) - 1) % 128;
      return result;
    }
}
