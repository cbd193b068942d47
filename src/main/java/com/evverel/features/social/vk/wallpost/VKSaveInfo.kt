/*
 * Gives the attachment string, e.g. ownerId 5, id 7 gives "photo5_7".
 */
package com.evverel.features.social.vk.wallpost

class VKSaveInfo(val id: Int, val albumId: Int, val ownerId: Int) {

    val attachment: String
        get() = "photo${ownerId}_$id"
}
