/*
 * Specializes ShareProfileRequest to the VK profile-share definition; the parent supplies the rest
 * of the request, and this subclass only answers which RequestDefinition to use.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class VkShareProfileRequest extends ShareProfileRequest {

    public VkShareProfileRequest(NetworkActionCallback<ResponseOk> networkActionCallback) {
        super(networkActionCallback);
    }

    @Override
    RequestDefinition request() {
        return RequestDefinition.MY_PROFILE_SHARE_VK;
    }

}
