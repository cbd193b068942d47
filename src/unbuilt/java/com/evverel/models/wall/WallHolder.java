/*
 * Wraps one wall payload together with the error fields inherited from ResponseError.
 */
package com.evverel.models.wall;

import com.evverel.models.ResponseError;

public class WallHolder extends ResponseError
{
    private WallResponse wall;

    public WallResponse getWall()
    {
        return wall;
    }
}
