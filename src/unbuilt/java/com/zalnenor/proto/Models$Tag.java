package com.zalnenor.proto;

import com.zalnenor.android.min.AdType;
import com.zalnenor.android.min.CorsModeAsset;
import com.zalnenor.android.min.CorsModeRequest;
import com.zalnenor.android.min.CorsModeTracker;
import com.zalnenor.android.min.MaintainAspectRatio;
import com.zalnenor.android.min.Scalable;
import com.zalnenor.android.min.VerificationService;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public final class Models$Tag extends
    GeneratedMessageLite<Models$Tag, Models$Tag.Builder> implements
    MessageLiteOrBuilder {
  public Models$Tag() {
    id_ = "";
    vastUrl_ = "";
    verificationOmUrl_ = "";
    verificationServices_ = emptyIntList();
    verificationVendorWhitelist_ = emptyProtobufList();
  }

  public static final int ID_FIELD_NUMBER = 1;
  public String id_;
  /**
   * <code>string id = 1;</code>
   * @return The id.
   */
  public String getId() {
    return id_;
  }
  /**
   * <code>string id = 1;</code>
   * @return The bytes for id.
   */
  public com.google.protobuf.ByteString
      getIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(id_);
  }
  /**
   * <code>string id = 1;</code>
   * @param value The id to set.
   */
  private void setId(
      String value) {
    Objects.requireNonNull(value);
    
    id_ = value;
  }
  /**
   * <code>string id = 1;</code>
   */
  private void clearId() {
    
    id_ = getDefaultInstance().getId();
  }
  /**
   * <code>string id = 1;</code>
   * @param value The bytes for id to set.
   */
  private void setIdBytes(
      com.google.protobuf.ByteString value) {
          Objects.requireNonNull(value);
      checkByteStringIsUtf8(value);
    
    id_ = value.toStringUtf8();
  }

  public static final int CONFIG_FIELD_NUMBER = 2;
  public Models$TagConfig config_;
  /**
   * <code>TagConfig config = 2;</code>
   */
  public boolean hasConfig() {
    return config_ != null;
  }
  /**
   * <code>TagConfig config = 2;</code>
   * @return The config.
   */
  public Models$TagConfig getConfig() {
    return config_ == null ? Models$TagConfig.getDefaultInstance() : config_;
  }
  /**
   * <code>TagConfig config = 2;</code>
   */
  private void setConfig(Models$TagConfig.Builder builder) {
    config_ = builder.build();
  }
  /**
   * <code>TagConfig config = 2;</code>
   */
  private void setConfig(Models$TagConfig value) {
    Objects.requireNonNull(value);
    config_ = value;
  }
  /**
   * <code>TagConfig config = 2;</code>
   */
  @SuppressWarnings("ReferenceEquality")
  private void mergeConfig(Models$TagConfig value) {
    Objects.requireNonNull(value);
    if (config_ != null &&
        config_ != Models$TagConfig.getDefaultInstance()) {
      config_ =
        Models$TagConfig.newBuilder(config_).mergeFrom(value).buildPartial();
    } else {
      config_ = value;
    }
  }
  /**
   * <code>TagConfig config = 2;</code>
   */
  private void clearConfig() {  config_ = null;
  }

  public static final int VAST_URL_FIELD_NUMBER = 3;
  public String vastUrl_;
  /**
   * <code>string vast_url = 3;</code>
   * @return The vastUrl.
   */
  public String getVastUrl() {
    return vastUrl_;
  }
  /**
   * <code>string vast_url = 3;</code>
   * @return The bytes for vastUrl.
   */
  public com.google.protobuf.ByteString
      getVastUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(vastUrl_);
  }
  /**
   * <code>string vast_url = 3;</code>
   * @param value The vastUrl to set.
   */
  private void setVastUrl(
      String value) {
    Objects.requireNonNull(value);
    
    vastUrl_ = value;
  }
  /**
   * <code>string vast_url = 3;</code>
   */
  private void clearVastUrl() {
    
    vastUrl_ = getDefaultInstance().getVastUrl();
  }
  /**
   * <code>string vast_url = 3;</code>
   * @param value The bytes for vastUrl to set.
   */
  private void setVastUrlBytes(
      com.google.protobuf.ByteString value) {
          Objects.requireNonNull(value);
      checkByteStringIsUtf8(value);
    
    vastUrl_ = value.toStringUtf8();
  }

  public static final int AD_TYPE_FIELD_NUMBER = 4;
  public int adType_;
  /**
   * <code>AdType ad_type = 4;</code>
   * @return The enum numeric value on the wire for adType.
   */
  public int getAdTypeValue() {
    return adType_;
  }
  /**
   * <code>AdType ad_type = 4;</code>
   * @return The adType.
   */
  public AdType getAdType() {
    AdType result = AdType.forNumber(adType_);
    return result == null ? AdType.UNRECOGNIZED : result;
  }
  /**
   * <code>AdType ad_type = 4;</code>
   * @param value The enum numeric value on the wire for adType to set.
   */
  private void setAdTypeValue(int value) {
    adType_ = value;
  }
  /**
   * <code>AdType ad_type = 4;</code>
   * @param value The adType to set.
   */
  private void setAdType(AdType value) {
    Objects.requireNonNull(value);
    
    adType_ = value.getNumber();
  }
  /**
   * <code>AdType ad_type = 4;</code>
   */
  private void clearAdType() {
    
    adType_ = 0;
  }

  public static final int STRICT_CORS_FIELD_NUMBER = 5;
  public int strictCors_;
  /**
   * <code>int32 strict_cors = 5;</code>
   * @return The strictCors.
   */
  public int getStrictCors() {
    return strictCors_;
  }
  /**
   * <code>int32 strict_cors = 5;</code>
   * @param value The strictCors to set.
   */
  private void setStrictCors(int value) {
    
    strictCors_ = value;
  }
  /**
   * <code>int32 strict_cors = 5;</code>
   */
  private void clearStrictCors() {
    
    strictCors_ = 0;
  }

  public static final int MULTIPAGE_FIELD_NUMBER = 6;
  public boolean multipage_;
  /**
   * <code>bool multipage = 6;</code>
   * @return The multipage.
   */
  public boolean getMultipage() {
    return multipage_;
  }
  /**
   * <code>bool multipage = 6;</code>
   * @param value The multipage to set.
   */
  private void setMultipage(boolean value) {
    
    multipage_ = value;
  }
  /**
   * <code>bool multipage = 6;</code>
   */
  private void clearMultipage() {
    
    multipage_ = false;
  }

  public static final int VERIFICATION_FILTER_EVENTS_FIELD_NUMBER = 7;
  public boolean verificationFilterEvents_;
  /**
   * <code>bool verification_filter_events = 7;</code>
   * @return The verificationFilterEvents.
   */
  public boolean getVerificationFilterEvents() {
    return verificationFilterEvents_;
  }
  /**
   * <code>bool verification_filter_events = 7;</code>
   * @param value The verificationFilterEvents to set.
   */
  private void setVerificationFilterEvents(boolean value) {
    
    verificationFilterEvents_ = value;
  }
  /**
   * <code>bool verification_filter_events = 7;</code>
   */
  private void clearVerificationFilterEvents() {
    
    verificationFilterEvents_ = false;
  }

  public static final int VERIFICATION_SERVICES_FIELD_NUMBER = 8;
  public com.google.protobuf.Internal.IntList verificationServices_;
  public static final com.google.protobuf.Internal.ListAdapter.Converter<
      Integer, VerificationService> verificationServices_converter_ =
          new com.google.protobuf.Internal.ListAdapter.Converter<
              Integer, VerificationService>() {
            public VerificationService convert(Integer from) {
              VerificationService result = VerificationService.forNumber(from);
              return result == null ? VerificationService.UNRECOGNIZED : result;
            }
          };
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @return A list containing the verificationServices.
   */
  public List<VerificationService> getVerificationServicesList() {
    return new com.google.protobuf.Internal.ListAdapter<
        Integer, VerificationService>(verificationServices_, verificationServices_converter_);
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @return The count of verificationServices.
   */
  public int getVerificationServicesCount() {
    return verificationServices_.size();
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @param index The index of the element to return.
   * @return The verificationServices at the given index.
   */
  public VerificationService getVerificationServices(int index) {
    return verificationServices_converter_.convert(verificationServices_.getInt(index));
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @return A list containing the enum numeric values on the wire for verificationServices.
   */
  public List<Integer>
  getVerificationServicesValueList() {
    return verificationServices_;
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @param index The index of the value to return.
   * @return The enum numeric value on the wire of verificationServices at the given index.
   */
  public int getVerificationServicesValue(int index) {
    return verificationServices_.getInt(index);
  }
  private void ensureVerificationServicesIsMutable() {
    if (!verificationServices_.isModifiable()) {
      verificationServices_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(verificationServices_);
    }
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @param index The index to set the value at.
   * @param value The verificationServices to set.
   */
  private void setVerificationServices(
      int index, VerificationService value) {
    Objects.requireNonNull(value);
    ensureVerificationServicesIsMutable();
    verificationServices_.setInt(index, value.getNumber());
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @param index The index to set the value at.
   * @param value The enum numeric value on the wire for verificationServices to set.
   */
  private void setVerificationServicesValue(
      int index, int value) {
    ensureVerificationServicesIsMutable();
    verificationServices_.setInt(index, value);
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @param value The verificationServices to add.
   */
  private void addVerificationServices(VerificationService value) {
    Objects.requireNonNull(value);
    ensureVerificationServicesIsMutable();
    verificationServices_.addInt(value.getNumber());
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @param value The enum numeric value on the wire for verificationServices to add.
   */
  private void addVerificationServicesValue(int value) {
    ensureVerificationServicesIsMutable();
    verificationServices_.addInt(value);
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @param values The verificationServices to add.
   */
  private void addAllVerificationServices(
      Iterable<? extends VerificationService> values) {
    ensureVerificationServicesIsMutable();
    for (VerificationService value : values) {
      verificationServices_.addInt(value.getNumber());
    }
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   * @param values The enum numeric values on the wire for verificationServices to add.
   */
  private void addAllVerificationServicesValue(
      Iterable<Integer> values) {
    ensureVerificationServicesIsMutable();
    for (int value : values) {
      verificationServices_.addInt(value);
    }
  }
  /**
   * <code>repeated VerificationService verification_services = 8;</code>
   */
  private void clearVerificationServices() {
    verificationServices_ = emptyIntList();
  }
  public int verificationServicesMemoizedSerializedSize;

  public static final int VERIFICATION_VENDOR_WHITELIST_FIELD_NUMBER = 9;
  public com.google.protobuf.Internal.ProtobufList<String> verificationVendorWhitelist_;
  /**
   * <code>repeated string verification_vendor_whitelist = 9;</code>
   * @return A list containing the verificationVendorWhitelist.
   */
  public List<String>
      getVerificationVendorWhitelistList() {
    return verificationVendorWhitelist_;
  }
  /**
   * <code>repeated string verification_vendor_whitelist = 9;</code>
   * @return The count of verificationVendorWhitelist.
   */
  public int getVerificationVendorWhitelistCount() {
    return verificationVendorWhitelist_.size();
  }
  /**
   * <code>repeated string verification_vendor_whitelist = 9;</code>
   * @param index The index of the element to return.
   * @return The verificationVendorWhitelist at the given index.
   */
  public String getVerificationVendorWhitelist(int index) {
    return verificationVendorWhitelist_.get(index);
  }
  /**
   * <code>repeated string verification_vendor_whitelist = 9;</code>
   * @param index The index of the value to return.
   * @return The bytes of the verificationVendorWhitelist at the given index.
   */
  public com.google.protobuf.ByteString
      getVerificationVendorWhitelistBytes(int index) {
    return com.google.protobuf.ByteString.copyFromUtf8(
        verificationVendorWhitelist_.get(index));
  }
  private void ensureVerificationVendorWhitelistIsMutable() {
    if (!verificationVendorWhitelist_.isModifiable()) {
      verificationVendorWhitelist_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(verificationVendorWhitelist_);
    }
  }
  /**
   * <code>repeated string verification_vendor_whitelist = 9;</code>
   * @param index The index to set the value at.
   * @param value The verificationVendorWhitelist to set.
   */
  private void setVerificationVendorWhitelist(
      int index, String value) {
    Objects.requireNonNull(value);
    ensureVerificationVendorWhitelistIsMutable();
    verificationVendorWhitelist_.set(index, value);
  }
  /**
   * <code>repeated string verification_vendor_whitelist = 9;</code>
   * @param value The verificationVendorWhitelist to add.
   */
  private void addVerificationVendorWhitelist(
      String value) {
    Objects.requireNonNull(value);
    ensureVerificationVendorWhitelistIsMutable();
    verificationVendorWhitelist_.add(value);
  }
  /**
   * <code>repeated string verification_vendor_whitelist = 9;</code>
   * @param values The verificationVendorWhitelist to add.
   */
  private void addAllVerificationVendorWhitelist(
      Iterable<String> values) {
    ensureVerificationVendorWhitelistIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, verificationVendorWhitelist_);
  }
  /**
   * <code>repeated string verification_vendor_whitelist = 9;</code>
   */
  private void clearVerificationVendorWhitelist() {
    verificationVendorWhitelist_ = emptyProtobufList();
  }
  /**
   * <code>repeated string verification_vendor_whitelist = 9;</code>
   * @param value The bytes of the verificationVendorWhitelist to add.
   */
  private void addVerificationVendorWhitelistBytes(
      com.google.protobuf.ByteString value) {
    Objects.requireNonNull(value);
    checkByteStringIsUtf8(value);
    ensureVerificationVendorWhitelistIsMutable();
    verificationVendorWhitelist_.add(value.toStringUtf8());
  }

  public static final int MULTISLOT_FIELD_NUMBER = 10;
  public boolean multislot_;
  /**
   * <code>bool multislot = 10;</code>
   * @return The multislot.
   */
  public boolean getMultislot() {
    return multislot_;
  }
  /**
   * <code>bool multislot = 10;</code>
   * @param value The multislot to set.
   */
  private void setMultislot(boolean value) {
    
    multislot_ = value;
  }
  /**
   * <code>bool multislot = 10;</code>
   */
  private void clearMultislot() {
    
    multislot_ = false;
  }

  public static final int RESUME_TIMEOUT_FIELD_NUMBER = 11;
  public int resumeTimeout_;
  /**
   * <code>int32 resume_timeout = 11;</code>
   * @return The resumeTimeout.
   */
  public int getResumeTimeout() {
    return resumeTimeout_;
  }
  /**
   * <code>int32 resume_timeout = 11;</code>
   * @param value The resumeTimeout to set.
   */
  private void setResumeTimeout(int value) {
    
    resumeTimeout_ = value;
  }
  /**
   * <code>int32 resume_timeout = 11;</code>
   */
  private void clearResumeTimeout() {
    
    resumeTimeout_ = 0;
  }

  public static final int CORS_MODE_ASSET_FIELD_NUMBER = 12;
  public int corsModeAsset_;
  /**
   * <code>CorsModeAsset cors_mode_asset = 12;</code>
   * @return The enum numeric value on the wire for corsModeAsset.
   */
  public int getCorsModeAssetValue() {
    return corsModeAsset_;
  }
  /**
   * <code>CorsModeAsset cors_mode_asset = 12;</code>
   * @return The corsModeAsset.
   */
  public CorsModeAsset getCorsModeAsset() {
    CorsModeAsset result = CorsModeAsset.forNumber(corsModeAsset_);
    return result == null ? CorsModeAsset.UNRECOGNIZED : result;
  }
  /**
   * <code>CorsModeAsset cors_mode_asset = 12;</code>
   * @param value The enum numeric value on the wire for corsModeAsset to set.
   */
  private void setCorsModeAssetValue(int value) {
    corsModeAsset_ = value;
  }
  /**
   * <code>CorsModeAsset cors_mode_asset = 12;</code>
   * @param value The corsModeAsset to set.
   */
  private void setCorsModeAsset(CorsModeAsset value) {
    Objects.requireNonNull(value);
    
    corsModeAsset_ = value.getNumber();
  }
  /**
   * <code>CorsModeAsset cors_mode_asset = 12;</code>
   */
  private void clearCorsModeAsset() {
    
    corsModeAsset_ = 0;
  }

  public static final int CORS_MODE_REQUEST_FIELD_NUMBER = 13;
  public int corsModeRequest_;
  /**
   * <code>CorsModeRequest cors_mode_request = 13;</code>
   * @return The enum numeric value on the wire for corsModeRequest.
   */
  public int getCorsModeRequestValue() {
    return corsModeRequest_;
  }
  /**
   * <code>CorsModeRequest cors_mode_request = 13;</code>
   * @return The corsModeRequest.
   */
  public CorsModeRequest getCorsModeRequest() {
    CorsModeRequest result = CorsModeRequest.forNumber(corsModeRequest_);
    return result == null ? CorsModeRequest.UNRECOGNIZED : result;
  }
  /**
   * <code>CorsModeRequest cors_mode_request = 13;</code>
   * @param value The enum numeric value on the wire for corsModeRequest to set.
   */
  private void setCorsModeRequestValue(int value) {
    corsModeRequest_ = value;
  }
  /**
   * <code>CorsModeRequest cors_mode_request = 13;</code>
   * @param value The corsModeRequest to set.
   */
  private void setCorsModeRequest(CorsModeRequest value) {
    Objects.requireNonNull(value);
    
    corsModeRequest_ = value.getNumber();
  }
  /**
   * <code>CorsModeRequest cors_mode_request = 13;</code>
   */
  private void clearCorsModeRequest() {
    
    corsModeRequest_ = 0;
  }

  public static final int CORS_MODE_TRACKER_FIELD_NUMBER = 14;
  public int corsModeTracker_;
  /**
   * <code>CorsModeTracker cors_mode_tracker = 14;</code>
   * @return The enum numeric value on the wire for corsModeTracker.
   */
  public int getCorsModeTrackerValue() {
    return corsModeTracker_;
  }
  /**
   * <code>CorsModeTracker cors_mode_tracker = 14;</code>
   * @return The corsModeTracker.
   */
  public CorsModeTracker getCorsModeTracker() {
    CorsModeTracker result = CorsModeTracker.forNumber(corsModeTracker_);
    return result == null ? CorsModeTracker.UNRECOGNIZED : result;
  }
  /**
   * <code>CorsModeTracker cors_mode_tracker = 14;</code>
   * @param value The enum numeric value on the wire for corsModeTracker to set.
   */
  private void setCorsModeTrackerValue(int value) {
    corsModeTracker_ = value;
  }
  /**
   * <code>CorsModeTracker cors_mode_tracker = 14;</code>
   * @param value The corsModeTracker to set.
   */
  private void setCorsModeTracker(CorsModeTracker value) {
    Objects.requireNonNull(value);
    
    corsModeTracker_ = value.getNumber();
  }
  /**
   * <code>CorsModeTracker cors_mode_tracker = 14;</code>
   */
  private void clearCorsModeTracker() {
    
    corsModeTracker_ = 0;
  }

  public static final int SCALABLE_FIELD_NUMBER = 15;
  public int scalable_;
  /**
   * <code>Scalable scalable = 15;</code>
   * @return The enum numeric value on the wire for scalable.
   */
  public int getScalableValue() {
    return scalable_;
  }
  /**
   * <code>Scalable scalable = 15;</code>
   * @return The scalable.
   */
  public Scalable getScalable() {
    Scalable result = Scalable.forNumber(scalable_);
    return result == null ? Scalable.UNRECOGNIZED : result;
  }
  /**
   * <code>Scalable scalable = 15;</code>
   * @param value The enum numeric value on the wire for scalable to set.
   */
  private void setScalableValue(int value) {
    scalable_ = value;
  }
  /**
   * <code>Scalable scalable = 15;</code>
   * @param value The scalable to set.
   */
  private void setScalable(Scalable value) {
    Objects.requireNonNull(value);
    
    scalable_ = value.getNumber();
  }
  /**
   * <code>Scalable scalable = 15;</code>
   */
  private void clearScalable() {
    
    scalable_ = 0;
  }

  public static final int MAINTAIN_ASPECT_RATIO_FIELD_NUMBER = 16;
  public int maintainAspectRatio_;
  /**
   * <code>MaintainAspectRatio maintain_aspect_ratio = 16;</code>
   * @return The enum numeric value on the wire for maintainAspectRatio.
   */
  public int getMaintainAspectRatioValue() {
    return maintainAspectRatio_;
  }
  /**
   * <code>MaintainAspectRatio maintain_aspect_ratio = 16;</code>
   * @return The maintainAspectRatio.
   */
  public MaintainAspectRatio getMaintainAspectRatio() {
    MaintainAspectRatio result = MaintainAspectRatio.forNumber(maintainAspectRatio_);
    return result == null ? MaintainAspectRatio.UNRECOGNIZED : result;
  }
  /**
   * <code>MaintainAspectRatio maintain_aspect_ratio = 16;</code>
   * @param value The enum numeric value on the wire for maintainAspectRatio to set.
   */
  private void setMaintainAspectRatioValue(int value) {
    maintainAspectRatio_ = value;
  }
  /**
   * <code>MaintainAspectRatio maintain_aspect_ratio = 16;</code>
   * @param value The maintainAspectRatio to set.
   */
  private void setMaintainAspectRatio(MaintainAspectRatio value) {
    Objects.requireNonNull(value);
    
    maintainAspectRatio_ = value.getNumber();
  }
  /**
   * <code>MaintainAspectRatio maintain_aspect_ratio = 16;</code>
   */
  private void clearMaintainAspectRatio() {
    
    maintainAspectRatio_ = 0;
  }

  public static final int VERIFICATION_REQUIRED_FIELD_NUMBER = 17;
  public boolean verificationRequired_;
  /**
   * <code>bool verification_required = 17;</code>
   * @return The verificationRequired.
   */
  public boolean getVerificationRequired() {
    return verificationRequired_;
  }
  /**
   * <code>bool verification_required = 17;</code>
   * @param value The verificationRequired to set.
   */
  private void setVerificationRequired(boolean value) {
    
    verificationRequired_ = value;
  }
  /**
   * <code>bool verification_required = 17;</code>
   */
  private void clearVerificationRequired() {
    
    verificationRequired_ = false;
  }

  public static final int VERIFICATION_OM_URL_FIELD_NUMBER = 18;
  public String verificationOmUrl_;
  /**
   * <code>string verification_om_url = 18;</code>
   * @return The verificationOmUrl.
   */
  public String getVerificationOmUrl() {
    return verificationOmUrl_;
  }
  /**
   * <code>string verification_om_url = 18;</code>
   * @return The bytes for verificationOmUrl.
   */
  public com.google.protobuf.ByteString
      getVerificationOmUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(verificationOmUrl_);
  }
  /**
   * <code>string verification_om_url = 18;</code>
   * @param value The verificationOmUrl to set.
   */
  private void setVerificationOmUrl(
      String value) {
    Objects.requireNonNull(value);
    
    verificationOmUrl_ = value;
  }
  /**
   * <code>string verification_om_url = 18;</code>
   */
  private void clearVerificationOmUrl() {
    
    verificationOmUrl_ = getDefaultInstance().getVerificationOmUrl();
  }
  /**
   * <code>string verification_om_url = 18;</code>
   * @param value The bytes for verificationOmUrl to set.
   */
  private void setVerificationOmUrlBytes(
      com.google.protobuf.ByteString value) {
          Objects.requireNonNull(value);
      checkByteStringIsUtf8(value);
    
    verificationOmUrl_ = value.toStringUtf8();
  }

  public static Models$Tag parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Models$Tag parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Models$Tag parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Models$Tag parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Models$Tag parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Models$Tag parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Models$Tag parseFrom(
      InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Models$Tag parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Models$Tag parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Models$Tag parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Models$Tag parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Models$Tag parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Models$Tag prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Models$Tag, Builder> implements
      MessageLiteOrBuilder {
    // Construct using com.zalnenor.proto.Models$Tag.newBuilder()
    public Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setConfig(Models$TagConfig.Builder builderForValue) {
      copyOnWrite();
      instance.setConfig(builderForValue);
      return this;
    }
  }
  @SuppressWarnings("unchecked")
  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Models$Tag();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "id_",
            "config_",
            "vastUrl_",
            "adType_",
            "strictCors_",
            "multipage_",
            "verificationFilterEvents_",
            "verificationServices_",
            "verificationVendorWhitelist_",
            "multislot_",
            "resumeTimeout_",
            "corsModeAsset_",
            "corsModeRequest_",
            "corsModeTracker_",
            "scalable_",
            "maintainAspectRatio_",
            "verificationRequired_",
            "verificationOmUrl_",
          };
          String info =
              "\u0000\u0012\u0000\u0000\u0001\u0012\u0012\u0000\u0002\u0000\u0001\u0208\u0002\t" +
              "\u0003\u0208\u0004\f\u0005\u0004\u0006\u0007\u0007\u0007\b,\t\u021a\n\u0007\u000b" +
              "\u0004\f\f\r\f\u000e\f\u000f\f\u0010\f\u0011\u0007\u0012\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Models$Tag> parser = PARSER;
        if (parser == null) {
          synchronized (Models$Tag.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Models$Tag>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  public static final Models$Tag DEFAULT_INSTANCE;
  static {
    Models$Tag defaultInstance = new Models$Tag();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Models$Tag.class, defaultInstance);
  }

  public static Models$Tag getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static volatile Parser<Models$Tag> PARSER;

  public static Parser<Models$Tag> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
