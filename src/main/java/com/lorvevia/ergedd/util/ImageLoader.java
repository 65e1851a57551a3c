/*
 * Loads images into ImageViews with Glide, optionally rewriting the URL into a resized variant
 * through server-provided templates. The four public load methods all lead to applyImageRequest.
 * It calls buildResizedUrl only when a positive size, a mode and a format are all given, then
 * applies the crop mode and a placeholder. The templates live in the static schemas array, which
 * loadSchemas fills first from preferences and then replaces from the server through fetchSchemas.
 * Until one of those succeeds, buildResizedUrl returns the URL unchanged.
 */
package com.lorvevia.ergedd.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.model.ImageSchema;

import retrofit2.Call;

public class ImageLoader {
	/**
	 * Shared by every load. While it is null, URLs are used as given.
	 */
	private static ImageSchema[] schemas;

	static {
		// The lists keep each image's URL as the view's tag, so Glide keeps its request under an id.
		ViewTarget.setTagId(R.id.glide_tag);
	}

	public static void loadImage(String imageUrl, ImageView view) {
		ImageLoader.loadImageWithScale(imageUrl, view, ScaleType.CENTER_CROP);
	}

	public static void loadResizedImage(String imageUrl, int imageWidth, int imageHeight, ImageView view) {
		// Resized loads ask for webp from API 18 (JELLY_BEAN_MR2) up and for jpg below it.
		ImageLoader.applyImageRequest(imageUrl, imageWidth, imageHeight, "center_crop", Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "webp" : "jpg", view, ScaleType.CENTER_CROP);
	}

	public static void loadImageWithScale(String imageUrl, ImageView view, ScaleType scaleType) {
		// Zero sizes with an empty mode and format skip the rewrite, so the URL is loaded as
		// given.
		ImageLoader.applyImageRequest(imageUrl, 0, 0, "", "", view, scaleType);
	}

	public static void loadResizedImageWithScale(String imageUrl, int imageWidth, int imageHeight, ImageView view, ScaleType scaleType) {
		ImageLoader.applyImageRequest(imageUrl, imageWidth, imageHeight, "center_crop", Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "webp" : "jpg", view, scaleType);
	}

	public static void applyImageRequest(String imageUrl, int imageWidth, int imageHeight, String imageMode, String imageFormat, ImageView view, ScaleType scaleType) {
		// A null or empty URL, or a null view, makes the call do nothing and leaves the view's
		// current image in place.
		if ((!TextUtils.isEmpty(imageUrl)) && (view != null)) {
			if ((imageWidth > 0) && (imageHeight > 0) && (!TextUtils.isEmpty(imageMode)) && (!TextUtils.isEmpty(imageFormat))) {
				imageUrl = buildResizedUrl(imageUrl, imageWidth, imageHeight, imageFormat, imageMode);
			}

			BitmapTypeRequest<String> builder = Glide.with(view.getContext()).load(imageUrl).asBitmap();

			BitmapRequestBuilder<String, Bitmap> request;
			// Only CENTER_INSIDE maps to fitCenter. Every other scale type, FIT_XY included, is
			// center-cropped.
			switch (scaleType) {
				case CENTER_CROP:
					request = builder.centerCrop();
					break;
				case CENTER_INSIDE:
					request = builder.fitCenter();
					break;
				default:
					request = builder.centerCrop();
			}

			request.placeholder(R.drawable.default_video_image).into(view);
		}
	}

	public static String buildResizedUrl(String imageUrl, int imageWidth, int imageHeight, String imageFormat, String imageMode) {
		try {
			Uri imageUri = Uri.parse(imageUrl);
			String hostStr = imageUri.getHost();

			// The first schema that lists the URL's exact host wins, and the comparison is
			// case-sensitive. A URL with no host makes equals throw, and the catch then returns
			// the URL unchanged.
			for (ImageSchema schema : schemas) {
				for (String host : schema.getHosts()) {
					if (hostStr.equals(host)) {
						String schemaStr = schema.getSchema();
						// Each token is replaced literally; for example, a template ending in
						// ?w={_d_width_d_}&h={_d_height_d_} with 320 and 180 becomes ?w=320&h=180.
						schemaStr = schemaStr.replace("{_d_original_key_d_}", imageUrl);
						schemaStr = schemaStr.replace("{_d_width_d_}", String.valueOf(imageWidth));
						schemaStr = schemaStr.replace("{_d_height_d_}", String.valueOf(imageHeight));
						schemaStr = schemaStr.replace("{_d_format_d_}", imageFormat);

						// Any mode other than "center_crop" picks the no-crop value.
						if ("center_crop".equals(imageMode)) {
							schemaStr = schemaStr.replace("{_d_resize_mode_d_}", schema.getResizeMode().getCenter_crop());
						} else {
							schemaStr = schemaStr.replace("{_d_resize_mode_d_}", schema.getResizeMode().getNo_crop());
						}

						return schemaStr;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imageUrl;
	}

	public static void loadSchemas() {
		// Once schemas is set, later calls neither read preferences nor fetch again.
		if (schemas != null) {
			return;
		}

		try {
			// Load from preferences...
			AppPreferences appPreferences = AppPreferences.getInstance(AppInfo.getApplication());
			String allSchemasJson = appPreferences.getImageSchemas();
			if (!TextUtils.isEmpty(allSchemasJson)) {
				// A parse failure gives null, which leaves schemas null until the fetch answers.
				schemas = JsonUtil.fromJson(allSchemasJson, ImageSchema[].class);
			}
		} catch (Exception e) {
			// Ignore...
		}

		// Fetch from server...
		fetchSchemas();
	}

	public static void fetchSchemas() {
		ConfigAPI configAPI = RetrofitAdapter.getInstance().create(ConfigAPI.class);
		Call<ImageSchema[]> call = configAPI.imageSchema();

		call.enqueue(new BaseApiListener<ImageSchema[]>() {

			@Override
			protected void onApiSuccess(ImageSchema[] result) {
				storeSchemas(result);
			}

			protected void storeSchemas(ImageSchema[] result) {
				// The server reply replaces the whole array. Nothing here saves it to preferences.
				schemas = result;
			}

			// Failures are ignored, so any schemas already loaded stay in use.
			@Override
			protected void onApiFailure(ApiErrorMessage message) {

			}
		});
	}
}
