// Stands in for emoji2's flatbuffer glyph metadata tables.
package flatdata

import com.google.flatbuffers.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A flatbuffer table at [position] in [buffer]. */
abstract class MetadataTable(buffer: ByteBuffer, position: Int) : Table() {
    init {
        __reset(position, buffer)
    }

    val position: Int get() = bb_pos
    val buffer: ByteBuffer get() = bb

    fun fieldOffset(vtableOffset: Int): Int = __offset(vtableOffset)
}

/** The root table; field 6 is the vector of items. */
class MetadataList(buffer: ByteBuffer, position: Int) : MetadataTable(buffer, position) {
    /** The root table of a finished flatbuffer. */
    constructor(root: ByteBuffer) : this(root.order(ByteOrder.LITTLE_ENDIAN), root.getInt(root.position()) + root.position())

    /**
     * Neither accessor checks for an absent field, whereas emoji2's generated code then gives null
     * or 0.
     */
    fun item(j: Int): MetadataItem = MetadataItem(bb, __indirect(__vector(__offset(6)) + j * 4))
}

/** One glyph: field 4 is its id, field 16 its codepoint vector. */
class MetadataItem(buffer: ByteBuffer, position: Int) : MetadataTable(buffer, position) {
    fun codepoint(j: Int): Int = bb.getInt(__vector(__offset(16)) + j * 4)
}
