/*
 * Holds a photo upload's server, photo and hash values.
 */
package com.evverel.features.social.vk.wallpost

class VKFileUploadInfo(val server: String, val photo: String, val hash: String)
