package com.soltebex.sdk.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.util.ColorCache;
import com.soltebex.sdk.util.Logger2;

/**
 * Native ad that is not displayable; it only builds the request and downloads no images.
 */
public class MNGPerfNativeAd extends MNGNativeAd {
	
	public static final Parcelable.Creator<MNGPerfNativeAd> CREATOR
		= new Parcelable.Creator<MNGPerfNativeAd>() {
		@Override
		public MNGPerfNativeAd createFromParcel(Parcel in) {
			return new MNGPerfNativeAd(in);
		}
		
		@Override
		public MNGPerfNativeAd[] newArray(int size) {
			return new MNGPerfNativeAd[size];
		}
	};

	public MNGPerfNativeAd(Parcel parcel) {
		super(parcel);
	}

	/**
	 * Object responsible for loading Native Ads. Needs to be initialized with
	 * valid values for context and publisherId.
	 * 
	 * @param context
	 *            Current context.
	 * @param publisherId
	 *            Publisher ID.
	 */
	public MNGPerfNativeAd(Context context, String publisherId) {
		super(context, publisherId);
	}
	
	@Override
	protected MNGRequestBuilder getNativeAdRequest() {
		// init ctx and publisher
		String deviceId = new ColorCache(mContext).getDeviceId();
		
		MNGRequestBuilder b = new MNGRequestBuilder(mContext, mPublisherId,deviceId);
		// The format asks for native ads delivered as JSON.
		b.setFormat("android_app_native_json");
		
		
		b.setContext(mContext);

		// set keyword if provided
		if (mKeyWord != null) {
			b.setKeyWord(mKeyWord);
		}

		// set location if provided
		if (mLocation != null) {
			Logger2.log(TAG, "location is longitude: "+ mLocation.getLongitude()+", latitude: " + mLocation.getLatitude());
			b.setLatitude(mLocation.getLatitude());
			b.setLongitude(mLocation.getLongitude());
		}

		// set gender if provided
		if (mGender != null) {
			b.setGender(mGender);
		}

		// set age if provided
		if (mAge != null) {
			b.setAge(mAge);
		}

		// The request is built and finished here, so the returned builder is ready to send.
		// Optional targeting fields that are null are simply left out of the request.
		b.buildRequest();
		b.finish();
		
		return b;
	}
}
