/*
 * Builds a codepoint trie in which shared prefixes share nodes, e.g. [1,2] and [1,3] both pass
 * through child 1.
 */
package app.capture

import android.util.SparseArray

/**
 * A codepoint trie node: children keyed by codepoint, and the [entry] whose codepoints end here.
 */
class GlyphNode(capacity: Int) {
    @JvmField
    val children: SparseArray<GlyphNode> = SparseArray(capacity)

    @JvmField
    var entry: GlyphEntry? = null

    /**
     * Walks or creates the children for the entry's codepoints [start] to [end], inclusive, and
     * stores the entry at the last one.
     */
    fun put(entry: GlyphEntry, start: Int, end: Int) {
        val item = entry.getMetadata()
        var node = this
        // If start exceeds end the loop is empty and the entry lands on this node.
        for (i in start..end) {
            val codepoint = item.codepoint(i)
            node = node.children[codepoint] ?: GlyphNode(1).also { node.children.put(codepoint, it) }
        }
        // A later entry with the same codepoints replaces the earlier one.
        node.entry = entry
    }
}
