/*
 * Keeps only the holder and the index; each getMetadata call casts primary and fetches the item
 * afresh.
 */
package app.capture

import flatdata.MetadataItem
import flatdata.MetadataList

/**
 * The [index]-th glyph of a kind-0 holder's metadata list.
 */
class GlyphEntry(private val holder: Camera2Backend, private val index: Int) {
    fun getMetadata(): MetadataItem = (holder.primary as MetadataList).item(index)
}
