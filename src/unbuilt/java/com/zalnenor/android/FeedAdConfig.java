/*
 * Holds a user id, age and gender for FeedAd.setConfig. The Builder starts from a null id, age 0
 * and gender Unknown, and build copies whatever is set. The public constructor and public builder
 * fields skip the setters' checks.
 */
package com.zalnenor.android;

import java.util.Objects;

public final class FeedAdConfig {
  public final int userAge;
  public final String userId;
  public final UserGender userGender;
  
  public FeedAdConfig(String userId, int userAge, UserGender userGender) {
    this.userId = userId;
    this.userAge = userAge;
    this.userGender = userGender;
  }
  
  public static Builder newBuilder() {
    return new Builder();
  }
  
  public int getUserAge() {
    return this.userAge;
  }
  
  public UserGender getUserGender() {
    return this.userGender;
  }
  
  public String getUserId() {
    return this.userId;
  }
  
  public enum UserGender {
    Male, Female, Unknown;
  }
  
  public static class Builder {
    public int userAge = 0;
    
    public String userId = null;
    
    public FeedAdConfig.UserGender userGender;
    
    public Builder() {
      this.userGender = FeedAdConfig.UserGender.Unknown;
    }
    
    public FeedAdConfig build() {
      return new FeedAdConfig(this.userId, this.userAge, this.userGender);
    }
    
    public Builder setUserAge(int userAge) {
      // setUserAge(1) is accepted and setUserAge(0) throws, so the default 0 can only remain by
      // not calling this setter.
      if (userAge >= 1)
        this.userAge = userAge; 
      else
        throw new IllegalArgumentException("user's age must not be lower than 0"); 
      return this;
    }
    
    public Builder setUserGender(FeedAdConfig.UserGender userGender) {
      // A null gender throws NullPointerException with this message and leaves the earlier value
      // in place.
      this.userGender = Objects.<FeedAdConfig.UserGender>requireNonNull(userGender, "user's gender must not be null");
      return this;
    }
  }
}
