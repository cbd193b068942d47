/*
 * Supplies the school-specific parts of a shoutout request to BaseShoutoutRequest. These are the
 * endpoint, the type labels for the anonymous and open variants, and the school id added to the
 * payload.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class ShoutoutSchoolRequest extends BaseShoutoutRequest {

  private final String SCHOOL_SHOUTOUT_ANONYMOUS_TYPE = "AnonSchoolShoutout";
  private final String SCHOOL_SHOUTOUT_OPEN_TYPE = "SchoolShoutout";
  private final String schoolId;

  public ShoutoutSchoolRequest(
      final String userId,
      final boolean anonymous,
      final String schoolId,
      final NetworkActionCallback<ResponseOk> callback) {
    // userId, anonymous and callback are handed to the base class; only schoolId is stored here.
    super(userId, anonymous, callback);
    this.schoolId = schoolId;
  }

  @Override
  protected String getAnonymousType() {
    return SCHOOL_SHOUTOUT_ANONYMOUS_TYPE;
  }

  @Override
  protected String getOpenType() {
    return SCHOOL_SHOUTOUT_OPEN_TYPE;
  }

  @Override
  protected RequestDefinition getRequestDefinition() {
    return RequestDefinition.SHOUTOUT_SCHOOL;
  }

  @Override
  protected PayloadBuilder updatePayloadBuilder(final PayloadBuilder builder) {
    return builder.schoolId(schoolId);
  }
}
