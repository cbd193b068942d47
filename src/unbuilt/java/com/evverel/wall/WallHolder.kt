/*
 * Wraps a single WallResponse, which defaults to an empty one.
 */
package com.evverel.wall

data class WallHolder(
    val wall: WallResponse = WallResponse()
)
