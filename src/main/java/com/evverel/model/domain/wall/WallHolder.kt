/*
 * Wraps one wall response, which defaults to a newly built WallResponse.
 */
package com.evverel.model.domain.wall

import com.evverel.network.response.WallResponse

data class WallHolder(
    val wall: WallResponse = WallResponse()
)
