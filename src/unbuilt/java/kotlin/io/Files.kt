package kotlin.io

import java.io.File
import java.nio.charset.Charset

/**
 * Deletes this file with all its children.
 */
public fun File.deleteRecursively(): Boolean  = TODO()

/**
 * Reads whole content of a file as a [String].
 */
public fun File.readText(charset: Charset = Charsets.UTF_8): String  = TODO()

/**
 * Writes [text] to this file using [charset].
 */
public fun File.writeText(text: String, charset: Charset): Unit  = TODO()

/**
 * Returns `true` when this file's path has a root component.
 */
public val File.isRooted: Boolean
    get() = TODO()

/**
 * Copies this file to [target].
 */
public fun File.copyTo(
    target: File,
    overwrite: Boolean = false,
    bufferSize: Int = DEFAULT_BUFFER_SIZE
): File  = TODO()

/**
 * Returns `true` when this file's path starts with the path [prefix].
 */
public fun File.startsWith(prefix: String): Boolean = TODO()

/**
 * Returns this file with a normalized path.
 */
public fun File.normalize(): File  = TODO()

/**
 * The extension of this file's name.
 */
public val File.extension: String
    get() = TODO()
