/*
 * Holds three read-only strings: server, photo and hash.
 */
package com.evverel.social.vk.wallpost

class VKFileUploadInfo(val server: String, val photo: String, val hash: String)
