/*
 * Static helpers for ASCII case handling, null and range checks, MIME guessing, colour maths and
 * map sizing, plus three small interface implementations. The class also transcodes a GIF
 * drawable's buffer to a byte array, is a no-op resettable and constructs empty TreeSets. The
 * null-check helpers all run their exception through trimStackTrace before throwing, so reported
 * traces begin outside this class. The colour helpers share whitePointD65: lstarToArgb scales by
 * it, and midGrayLuminance yields the Y that lstarToArgb produces for L* 50. The attribute arrays
 * and extension tables are shared static state, and inferMimeType reads the extension tables on
 * every call.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewParent;

import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelable;
import androidx.core.view.ViewCompat;
import androidx.core.graphics.ColorUtils;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.garsator.player.R;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.google.gson.internal.ObjectConstructor;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

public class ByteUtils implements ResourceTranscoder<GifDrawable, byte[]>, Resettable, ObjectConstructor<Object> {
	/**
	 * Shared mutable singleton slot; nothing in this class assigns it, so it stays null until
	 * other code sets it.
	 */
	public static ByteUtils defaultInstance;
	/**
	 * Row-major 3x3 matrix: dotting each row with an XYZ triple gives one LMS component, and
	 * lmsToXyzMatrix maps back the other way.
	 */
	public static final float[][] xyzToLmsMatrix = {
		{ 0.401288f, 0.650173f, -0.051461f }, { -0.250268f, 1.204414f, 0.045854f }, { -0.002079f, 0.048952f, 0.953127f }
	};
	public static final float[][] lmsToXyzMatrix = {
		{ 1.8620678f, -1.0112547f, 0.14918678f }, { 0.38752654f, 0.62144744f, -0.00897398f }, { -0.0158415f, -0.03412294f, 1.0499644f }
	};
	/**
	 * Standard D65 reference white with Y scaled to 100; lstarToArgb multiplies its X, Y and Z
	 * factors by these entries.
	 */
	public static final float[] whitePointD65 = { 95.047f, 100.0f, 108.883f };
	/**
	 * Row-major sRGB-to-XYZ matrix; its middle row holds the standard Rec. 709 luminance weights,
	 * which sum to 1.
	 */
	public static final float[][] srgbToXyzMatrix = {
		{ 0.41233894f, 0.35762063f, 0.18051042f }, { 0.2126f, 0.7152f, 0.0722f }, { 0.01932141f, 0.11916382f, 0.9503448f }
	};
	/**
	 * Each array holds attribute resource ids, some from the app's R class and some from library R
	 * classes. Several of the arrays below are empty.
	 */
	public static final int[] appBarScrollAttrs = { R.attr.layout_scrollEffect, R.attr.layout_scrollFlags, R.attr.layout_scrollInterpolator };
	public static final int[] badgeDrawableAttrs = { R.attr.backgroundColor, R.attr.badgeGravity, R.attr.badgeRadius, R.attr.badgeTextColor, R.attr.badgeWidePadding, R.attr.badgeWithTextRadius, R.attr.horizontalOffset, R.attr.horizontalOffsetWithText, R.attr.maxCharacterCount, R.attr.number, R.attr.verticalOffset, R.attr.verticalOffsetWithText };
	public static final int[] emptyAttrsA = {};
	public static final int[] emptyAttrsB = {};
	public static final int[] clockFaceAttrs = { R.attr.clockFaceBackgroundColor, R.attr.clockNumberTextColor };
	public static final int[] clockHandAttrs = { R.attr.clockHandColor, R.attr.materialCircleRadius, R.attr.selectorSize };
	public static final int[] autoHideBehaviorAttrs = { R.attr.behavior_autoHide, R.attr.behavior_autoShrink };
	public static final int[] autoHideAttrs = { R.attr.behavior_autoHide };
	public static final int[] foregroundAttrs = { android.R.attr.foreground, android.R.attr.foregroundGravity, R.attr.foregroundInsidePadding };
	public static final int[] simpleItemAttrs = { android.R.attr.inputType, android.R.attr.popupElevation, R.attr.simpleItemLayout, R.attr.simpleItemSelectedColor, R.attr.simpleItemSelectedRippleColor, R.attr.simpleItems };
	public static final int[] emptyAttrsC = {};
	public static final int[] checkableGroupAttrs = { R.attr.checkedButton, R.attr.selectionRequired, R.attr.singleSelection };
	public static final int[] calendarAttrs = { android.R.attr.windowFullscreen, R.attr.dayInvalidStyle, R.attr.daySelectedStyle, R.attr.dayStyle, R.attr.dayTodayStyle, R.attr.nestedScrollable, R.attr.rangeFillColor, R.attr.yearSelectedStyle, R.attr.yearStyle, R.attr.yearTodayStyle };
	public static final int[] navigationItemAttrs = { android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, R.attr.itemFillColor, R.attr.itemShapeAppearance, R.attr.itemShapeAppearanceOverlay, R.attr.itemStrokeColor, R.attr.itemStrokeWidth, R.attr.itemTextColor };
	public static final int[] compoundButtonAttrs = { android.R.attr.button, com.applovin.sdk.R.attr.buttonCompat, R.attr.buttonIcon, R.attr.buttonIconTint, R.attr.buttonIconTintMode, com.applovin.sdk.R.attr.buttonTint, R.attr.centerIfNoTextEnabled, R.attr.checkedState, R.attr.errorAccessibilityLabel, R.attr.errorShown, R.attr.useMaterialThemeColors };
	public static final int[] compoundButtonTintAttrs = { com.applovin.sdk.R.attr.buttonTint, R.attr.useMaterialThemeColors };
	public static final int[] shapeAppearanceAttrs = { R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay };
	public static final int[] textViewSpacingAttrs = { android.R.attr.letterSpacing, android.R.attr.lineHeight, com.applovin.sdk.R.attr.lineHeight };
	public static final int[] textViewLineHeightAttrs = { android.R.attr.textAppearance, android.R.attr.lineHeight, com.applovin.sdk.R.attr.lineHeight };
	public static final int[] circleRadiusAttrs = { R.attr.materialCircleRadius };
	public static final int[] overlapTopAttrs = { R.attr.behavior_overlapTop };
	public static final int[] cornerAttrs = { R.attr.cornerFamily, R.attr.cornerFamilyBottomLeft, R.attr.cornerFamilyBottomRight, R.attr.cornerFamilyTopLeft, R.attr.cornerFamilyTopRight, R.attr.cornerSize, R.attr.cornerSizeBottomLeft, R.attr.cornerSizeBottomRight, R.attr.cornerSizeTopLeft, R.attr.cornerSizeTopRight };
	public static final int[] snackbarAttrs = { android.R.attr.maxWidth, R.attr.actionTextColorAlpha, R.attr.animationMode, R.attr.backgroundOverlayColorAlpha, com.applovin.sdk.R.attr.backgroundTint, com.applovin.sdk.R.attr.backgroundTintMode, com.applovin.sdk.R.attr.elevation, R.attr.maxActionInlineWidth, R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay };
	public static final int[] emptyAttrsD = {};
	public static final int[] emptyAttrsE = {};
	public static final int[] textInputAttrs = { R.attr.textInputLayoutFocusedRectEnabled };
	public static final int[] emptyAttrsF = {};
	public static final int[] materialThemeAttrs = { android.R.attr.textAppearance, R.attr.enforceMaterialTheme, R.attr.enforceTextAppearance };
	public static final int[] colorAttrs = { android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, com.unity3d.ads.R.attr.alpha, R.attr.lStar };
	public static final int[] fontProviderAttrs = { com.unity3d.ads.R.attr.fontProviderAuthority, com.unity3d.ads.R.attr.fontProviderCerts, com.unity3d.ads.R.attr.fontProviderFetchStrategy, com.unity3d.ads.R.attr.fontProviderFetchTimeout, com.unity3d.ads.R.attr.fontProviderPackage, com.unity3d.ads.R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily };
	public static final int[] fontFamilyAttrs = { android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, com.unity3d.ads.R.attr.font, com.unity3d.ads.R.attr.fontStyle, com.unity3d.ads.R.attr.fontVariationSettings, com.unity3d.ads.R.attr.fontWeight, com.unity3d.ads.R.attr.ttcIndex };
	public static final int[] gradientAttrs = { android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY };
	public static final int[] gradientColorAttrs = { android.R.attr.color, android.R.attr.offset };
	public static final int[] emptyAttrsG = {};
	public static final int[] frameLayoutAttrs = { android.R.attr.layout_gravity };
	public static final int[] minWidthAttrs = { android.R.attr.minWidth };
	public static final int[] actionBarAttrs = { com.applovin.sdk.R.attr.background, com.applovin.sdk.R.attr.backgroundSplit, com.applovin.sdk.R.attr.closeItemLayout, com.applovin.sdk.R.attr.height, com.applovin.sdk.R.attr.subtitleTextStyle, com.applovin.sdk.R.attr.titleTextStyle };
	public static final int[] alertDialogAttrs = { android.R.attr.layout, com.applovin.sdk.R.attr.buttonIconDimen, com.applovin.sdk.R.attr.buttonPanelSideLayout, com.applovin.sdk.R.attr.listItemLayout, com.applovin.sdk.R.attr.listLayout, com.applovin.sdk.R.attr.multiChoiceItemLayout, com.applovin.sdk.R.attr.showTitle, com.applovin.sdk.R.attr.singleChoiceItemLayout };
	public static final int[] imageViewAttrs = { android.R.attr.src, com.applovin.sdk.R.attr.srcCompat, com.applovin.sdk.R.attr.tint, com.applovin.sdk.R.attr.tintMode };
	public static final int[] compoundSliderAttrs = { android.R.attr.thumb, com.applovin.sdk.R.attr.tickMark, com.applovin.sdk.R.attr.tickMarkTint, com.applovin.sdk.R.attr.tickMarkTintMode };
	public static final int[] textViewDrawableAttrs = { android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.drawableStart, android.R.attr.drawableEnd };
	public static final int[] emptyAttrsH = {};
	public static final int[] emptyAttrsI = {};
	public static final int[] stackingAttrs = { com.applovin.sdk.R.attr.allowStacking };
	public static final int[] checkedTextViewAttrs = { android.R.attr.checkMark, R.attr.checkMarkCompat, R.attr.checkMarkTint, R.attr.checkMarkTintMode };
	public static final int[] compoundButtonCompatAttrs = { android.R.attr.button, com.applovin.sdk.R.attr.buttonCompat, com.applovin.sdk.R.attr.buttonTint, com.applovin.sdk.R.attr.buttonTintMode };
	public static final int[] linearLayoutAttrs = { android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned, android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum, com.applovin.sdk.R.attr.divider, com.applovin.sdk.R.attr.dividerPadding, com.applovin.sdk.R.attr.measureWithLargestChild, com.applovin.sdk.R.attr.showDividers };
	public static final int[] popupWindowOffsetAttrs = { android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset };
	public static final int[] menuItemAttrs = { android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior };
	public static final int[] emptyAttrsJ = {};
	public static final int[] menuAttrs = { android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance, android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground, android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, com.applovin.sdk.R.attr.preserveIconSpacing, com.applovin.sdk.R.attr.subMenuArrow };
	public static final int[] popupMenuAttrs = { android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, com.applovin.sdk.R.attr.overlapAnchor };
	public static final int[] dialogPaddingAttrs = { com.applovin.sdk.R.attr.paddingBottomNoButtons, com.applovin.sdk.R.attr.paddingTopNoTitle };
	public static final int[] emptyAttrsK = {};
	public static final int[] spinnerAttrs = { android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt, android.R.attr.dropDownWidth, com.applovin.sdk.R.attr.popupTheme };
	public static final int[] emptyAttrsL = {};
	public static final int[] emptyAttrsM = {};
	public static final int[] themeAttrs = { android.R.attr.theme, android.R.attr.focusable, com.applovin.sdk.R.attr.paddingEnd, com.applovin.sdk.R.attr.paddingStart, com.applovin.sdk.R.attr.theme };
	public static final int[] backgroundTintAttrs = { android.R.attr.background, com.applovin.sdk.R.attr.backgroundTint, com.applovin.sdk.R.attr.backgroundTintMode };
	public static final int[] viewStubAttrs = { android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId };
	/**
	 * Substring tables consulted in order by inferMimeType; they are public and non-final, so any
	 * code can replace them at runtime.
	 */
	public static String[] hlsExtensions = { "", "", "", "" };
	public static String[] dashExtensions = { "" };
	public static String[] mp4Extensions = { "", "", "" };
	public static String[] matroskaExtensions = { ".mkv" };
	public static String[] webmExtensions = { ".webcam", "" };

	/**
	 * None of the three constructors reads its arguments or sets any state.
	 */
	public ByteUtils() {
	}

	public ByteUtils(int value) {
	}

	public ByteUtils(boolean flag, Configuration configuration) {
	}
	
	/**
	 * The scan leaves the string alone until it meets the first lowercase ASCII letter; only then
	 * does it copy to a char array and continue from that index. A string with no a-z letters is
	 * returned as the same instance. Clearing bit 0x20 turns a-z into A-Z, so "abC" becomes "ABC",
	 * and non-ASCII letters are left unchanged.
	 */
	public static String asciiToUpper(String str) {
		int length = str.length();

		for (int index = 0; index < length; index++) {
			char ch = str.charAt(index);

			if (ch >= 'a' && ch <= 'z') {
				char[] chars = str.toCharArray();

				// The index continues from the first hit, since the characters before it are
				// already known to need no change.
				for (; index < length; index++) {
					char c = chars[index];

					if (c >= 'a' && c <= 'z') {
						byte caseBit = 32;
						chars[index] = (char)(c ^ caseBit);
					}
				}

				return String.valueOf(chars);
			}
		}

		return str;
	}
	
	/**
	 * XORs the data in place, cycling through the key, and returns the same array. With a 5-byte
	 * data array and a 2-byte key, the key indices used are 0,1,0,1,0. Empty data is returned
	 * untouched. An empty key with non-empty data fails on key[0].
	 */
	public static byte[] xorBytes(byte[] data, byte[] key) {
		int length = data.length;
		int key_length = key.length;
		int key_index = 0;

		for (int i = 0; i < length; i++) {
			if (key_index >= key_length) {
				key_index = 0;
			}

			data[i] ^= key[key_index];
			key_index++;
		}

		return data;
	}
	
	/**
	 * Rejects a null key or value, naming the other half of the entry in the message, for example
	 * "null value in entry: k=null". The key is checked first, so when both are null the key
	 * message is the one thrown.
	 */
	public static void checkKeyAndValue(Object key, Object value) {
		if (key == null) {
			int length = String.valueOf(value).length();
			int len = 24;
			// Capacity is the fixed prefix length plus the rendered value, so the builder never
			// has to grow.
			StringBuilder builder = new StringBuilder(len + length);
			builder.append("null key in entry: null=");
			builder.append(String.valueOf(value));
			NullPointerException nullPointerException = new NullPointerException(builder.toString());
			throw nullPointerException;
		}
		if (value == null) {
			int length = String.valueOf(key).length();
			int len = 26;
			StringBuilder builder = new StringBuilder(len + length);
			builder.append("null value in entry: ");
			builder.append(String.valueOf(key));
			builder.append("=null");
			NullPointerException nullPointerException = new NullPointerException(builder.toString());
			throw nullPointerException;
		}
	}
	
	/**
	 * The message is built as the given name plus " must not be null", for example "result must
	 * not be null".
	 */
	public static void checkNotNullValue(Object obj, String str) {
		if (obj == null) {
			NullPointerException ne = new NullPointerException(str + " must not be null");
			trimStackTrace(ne);
			throw ne;
		}
	}

	/**
	 * The message names the class and method taken from that stack frame, along with the parameter
	 * name.
	 */
	public static void checkNotNullParameter(Object obj, String paramName) {
		if (obj == null) {
			// Frame 4 is the caller of the method whose parameter was null
			StackTraceElement caller;
			NullPointerException ne = new NullPointerException(new StringBuilder("Parameter specified as non-null is null: method ")
					.append((caller = Thread.currentThread().getStackTrace()[4]).getClassName()).append(".").append(caller.getMethodName())
					.append(", parameter ").append(paramName).toString());
			trimStackTrace(ne);
			throw ne;
		}
	}

	/**
	 * Family 1 selects CutCornerTreatment; 0 and every other value fall back to
	 * RoundedCornerTreatment. Both are returned through the ByteUtils type.
	 */
	public static ByteUtils createCornerTreatment(int cornerFamily) {
		if (cornerFamily != 0) {
			if (cornerFamily != 1) {
				return new RoundedCornerTreatment();
			}
			return new CutCornerTreatment();
		}
		return new RoundedCornerTreatment();
	}
	
	/**
	 * seq1.length() is read before the identity check, so a null seq1 throws even when seq2 is
	 * also null. Identical references return true at once, and a length mismatch returns false
	 * before any character is compared.
	 */
	public static boolean equalsIgnoreCaseAscii(CharSequence seq1, CharSequence seq2) {
		int seq_len_1 = seq1.length();

		if (seq1 == seq2) {
			return true;
		} else if (seq_len_1 != seq2.length()) {
			return false;
		} else {
			for (int index = 0; index < seq_len_1; index++) {
				char c1 = seq1.charAt(index);
				char c2 = seq2.charAt(index);

				// ORing in 0x20 folds A-Z onto a-z, and subtracting 'a' gives 0..25 for letters.
				// Because char is unsigned, characters below 'a' wrap to large values and fail the
				// < 26 test. Example: 'A' and 'a' both map to 0 and match, while '@' maps to 65535
				// and fails.
				if (c1 != c2) {
					char caseBit = 32;
					c1 = (char)(c1 | caseBit);
					char lowerA = 97;
					c1 = (char)(c1 - lowerA);
					char alphabetSize = 26;

					if (c1 >= alphabetSize || c1 != (char)(((c2 | caseBit) - lowerA))) {
						return false;
					}
				}
			}

			return true;
		}
	}
	
	/**
	 * Lowercases the input once, then tests the extension tables in a fixed order: HLS, DASH, MP4,
	 * Matroska and WebM. The first table with a substring match decides the type.
	 */
	public static String inferMimeType(String str) {
		String lc = str.toLowerCase();
		for (String hlsExt : hlsExtensions) {
			if (lc.contains(hlsExt.toLowerCase())) {
				return "application/x-mpegURL";
			}
		}
		for (String dashExt : dashExtensions) {
			if (lc.contains(dashExt.toLowerCase())) {
				return "application/dash+xml";
			}
		}
		for (String mp4Ext : mp4Extensions) {
			if (lc.contains(mp4Ext.toLowerCase())) {
				return "application/mp4";
			}
		}
		for (String mkvExt : matroskaExtensions) {
			if (lc.contains(mkvExt.toLowerCase())) {
				return "application/x-matroska";
			}
		}
		for (String webmExt : webmExtensions) {
			if (lc.contains(webmExt.toLowerCase())) {
				return "application/webm";
			}
		}
		// Return default MIME type for HLS if no extension is matched
		return "application/x-mpegURL";
	}
	
	/**
	 * Every RuntimeException, including the IllegalArgumentException thrown here for a
	 * non-ParcelImpl entry and any cast failure, is caught and turned into null. So callers only
	 * ever see a parcel or null.
	 */
	public static VersionedParcelable sessionTokenFromBundle(Bundle bundle) {
		try {
			Bundle sessionToken = (Bundle) bundle.getParcelable("android.support.v4.media.session.SESSION_TOKEN2");
			if (sessionToken != null) {
				// Sets this class's loader on the nested bundle before reading from it, so that
				// bundle can unmarshal the app's parcelable classes.
				sessionToken.setClassLoader(ByteUtils.class.getClassLoader());
				Parcelable parcelable = sessionToken.getParcelable("");
				if (parcelable instanceof ParcelImpl) {
					return ((ParcelImpl) parcelable).getVersionedParcel();
				} else {
					throw new IllegalArgumentException("Invalid parcel");
				}
			} else {
				return null;
			}
		} catch (RuntimeException e2) {
			return null;
		}
	}
	
	/**
	 * If the context holds a CoroutineExceptionHandler and it returns normally, handling ends
	 * there. Otherwise the exception goes to CoroutineFailures.handleUncaught.
	 */
	public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
		try {
			CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key.INSTANCE);
			if (handler != null) {
				handler.handleException(context, exception);
				return;
			}
		}
		catch (Throwable handlerError) {
			// When the handler fails with a different throwable, that failure is wrapped and the
			// original exception is attached as suppressed, so neither is lost. If the handler
			// rethrows the same object, it is passed on unchanged.
			if (exception != handlerError) {
				RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
				ExceptionsKt.addSuppressed(wrapped, exception);
				exception = wrapped;
			}

			CoroutineFailures.handleUncaught(context, exception);
			return;
		}
		CoroutineFailures.handleUncaught(context, exception);
	}
	
	/**
	 * The args array is rewritten in place with the string form of each argument, so the caller's
	 * array is changed. A null template or null args array throws at the first access.
	 */
	public static String formatTemplate(@CheckForNull String template, @CheckForNull Object... args) {
		int argIndex = 0;

		for (int i = 0; i < args.length; ++i) {
			Object arg = args[i];

			if (arg == null) {
				arg = "null";
			} else {
				try {
					arg = arg.toString();
				} catch (Exception e) {
					String className = arg.getClass().getName();
					String hash = Integer.toHexString(System.identityHashCode(arg));
					int prefixLength = className.length() + 1;
					int capacity = String.valueOf(hash).length() + prefixLength;
					String objectToString = new StringBuilder(capacity).append(className).append('@').append(hash).toString();
					Logger logger = Logger.getLogger("com.google.common.base.Strings");
					Level level = Level.WARNING;
					String quoted = String.valueOf(objectToString);
					String message;

					if (quoted.length() != 0) {
						message = "Exception during lenientFormat for ".concat(quoted);
					} else {
						message = "Exception during lenientFormat for ";
					}

					logger.log(level, message, e);
					String exceptionName = e.getClass().getName();
					int partLength = String.valueOf(objectToString).length() + 9;
					int resultLength = exceptionName.length() + partLength;
					StringBuilder result = new StringBuilder(resultLength);
					result.append("<");
					result.append(objectToString);
					result.append(" threw ");
					result.append(exceptionName);
					result.append(">");
					arg = result.toString();
				}
			}

			args[i] = arg;
		}

		int templateLength = template.length();
		// Reserves 16 characters per argument above the template length as a growth estimate.
		int capacity = args.length * 16 + templateLength;
		StringBuilder builder = new StringBuilder(capacity);
		int templateStart = 0;

		for (; argIndex < args.length; argIndex++) {
			int placeholderStart = template.indexOf("", templateStart);
			if (placeholderStart == -1) {
				break;
			}

			builder.append(template, templateStart, placeholderStart);
			builder.append(args[argIndex]);
			// Each placeholder is treated as two characters wide, so copying resumes just past it.
			templateStart = placeholderStart + 2;
		}

		builder.append(template, templateStart, template.length());

		// Arguments left over after the placeholders run out are appended as " [a, b, c]" rather
		// than dropped.
		if (argIndex < args.length) {
			builder.append(" [");
			builder.append(args[argIndex]);

			for (int i = argIndex + 1; i < args.length; ++i) {
				builder.append(", ");
				builder.append(args[i]);
			}

			builder.append(']');
		}

		return builder.toString();
	}

	/**
	 * Finds the last frame belonging to ByteUtils and keeps only the frames after it, so the trace
	 * starts at the caller. If no frame matches, i stays -1 and the whole trace is kept.
	 */
	public static Throwable trimStackTrace(Throwable throwable) {
		String name = ByteUtils.class.getName();
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		int i = -1;
		int length = stackTrace.length;
		for (int i2 = 0; i2 < length; i2++) {
			if (name.equals(stackTrace[i2].getClassName())) {
				i = i2;
			}
		}
		throwable.setStackTrace(Arrays.copyOfRange(stackTrace, i + 1, length));
		return throwable;
	}

	/**
	 * Works only when the drawable's elevation overlay exists and is enabled. It walks up through
	 * every View ancestor, summing each one's elevation. If the parent chain is [A=2, B=4], the
	 * sum is 6.
	 */
	public static void setParentAbsoluteElevation(View view, ShapeDrawableCompat drawable) {
		ElevationOverlay overlay = drawable.state.overlay;
		if (overlay != null && overlay.enabled) {
			ViewParent parent = view.getParent();
			float elevation = 0.0f;
			// Sum the elevation of every ancestor view
			for (; parent instanceof View; parent = parent.getParent()) {
				View parentView = (View) parent;
				elevation += ViewCompat.getElevation(parentView);
			}
			ShapeDrawableCompat.State state = drawable.state;
			// updateElevation runs only when the sum has changed, so repeated calls with an
			// unchanged hierarchy do nothing.
			if (state.parentElevation != elevation) {
				state.parentElevation = elevation;
				drawable.updateElevation();
			}
		}
	}

	/**
	 * Mirror of asciiToUpper: the string is copied only once the first A-Z letter is found, and
	 * the same instance is returned when none is found. Toggling bit 0x20 maps A-Z to a-z.
	 */
	public static String asciiToLower(String str) {
		int length = str.length();

		for (int index = 0; index < length; index++) {
			char ch = str.charAt(index);

			if (ch >= 'A' && ch <= 'Z') {
				char[] chars = str.toCharArray();

				for (; index < length; index++) {
					char c = chars[index];

					if (c >= 'A' && c <= 'Z') {
						chars[index] = (char)(c ^ 0x20);
					}
				}

				return String.valueOf(chars);
			}
		}

		return str;
	}
	
	/**
	 * Returns the bytes behind the GIF drawable's buffer. The backing array is reused only when
	 * the buffer is writable, array-backed, starts at array offset 0 and has a limit equal to the
	 * full array length.
	 */
	@Override
	public Resource<byte[]> transcode(Resource<GifDrawable> resourceRef, Options decodeOptions) {
		ByteBuffer byteBuffer = resourceRef.get().getBuffer();
		ByteArrayView.Slice slice;
		if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
			byte[] array = byteBuffer.array();
			int arrayOffset = byteBuffer.arrayOffset();
			int limit = byteBuffer.limit();
			slice = new ByteArrayView.Slice(array, arrayOffset, limit);
		} else {
			slice = null;
		}
		byte[] bArr;
		if (slice != null && slice.offset == 0 && slice.limit == slice.array.length) {
			bArr = byteBuffer.array();
		} else {
			// Copy the whole buffer when its backing array cannot be used directly
			ByteBuffer copy = byteBuffer.asReadOnlyBuffer();
			bArr = new byte[copy.limit()];
			((Buffer) copy).position(0);
			copy.get(bArr);
		}
		return new BytesResource(bArr);
	}
	
	@Override
	public void reset() {
	}
	
	/**
	 * Builds an immutable one-entry map from whichever entry the iterator yields first and ignores
	 * the rest. An empty map throws NoSuchElementException from next().
	 */
	public static final Map singletonFromFirstEntry(Map map) {
		Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
		Map singleton = Collections.singletonMap(entry.getKey(), entry.getValue());
		checkNotNullValue(singleton, "with(entries.iterator().\u2026ingletonMap(key, value) }");
		return singleton;
	}

	/**
	 * Each call supplies a new empty TreeSet, so no instance is ever shared between constructions.
	 */
	@Override
	public Object construct() {
		return new TreeSet<>();
	}
	
	public void stubAdjust(ViewState viewState, float contentWidth, float contentHeight) {
		throw null;
	}

	/**
	 * Computes the CIE luminance Y for L* = 50: ((50 + 16) / 116)^3 * 100, which is about 18.42.
	 */
	public static float midGrayLuminance() {
		return (float) Math.pow((50.0f + 16.0) / 116.0, 3.0) * 100.0f;
	}


	/**
	 * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
	 * o.equals(o2) decides.
	 */
	public static boolean areEqual(Object o, Object o2) {
		return o == null ? o2 == null : o.equals(o2);
	}

	@CanIgnoreReturnValue
	public static int checkNonNegative(int i, String str) {
		if (i < 0) {
			StringBuilder sb = new StringBuilder(str.length() + 40);
			sb.append(str);
			sb.append(" cannot be negative but was: ");
			sb.append(i);
			throw new IllegalArgumentException(sb.toString());
		}
		return i;
	}

	public static void requireNotNull(Object obj) {
		if (obj == null) {
			NullPointerException ne = new NullPointerException();
			trimStackTrace(ne);
			throw ne;
		}
	}

	public static void requireNotNullWithMessage(Object obj, String str) {
		if (obj == null) {
			NullPointerException ne = new NullPointerException(str);
			trimStackTrace(ne);
			throw ne;
		}
	}

	/**
	 * Rejects a null throwable via checkNotNullParameter, then wraps it in an
	 * Outcome.ResultFailure that is returned as a plain Object.
	 */
	public static final Object failureOf(Throwable th) {
		checkNotNullParameter(th, "exception");
		return new Outcome.ResultFailure(th);
	}

	/**
	 * Inverts CIE L* to an sRGB colour on the neutral axis, so X, Y and Z all scale the D65 white
	 * by the same factor. Values below 1 clamp to black and values above 99 clamp to white.
	 * Example: 50 gives a factor of (66/116)^3 ≈ 0.1842, so XYZ ≈ (17.51, 18.42, 20.06), which is
	 * mid grey.
	 */
	public static int lstarToArgb(float f) {
		if (f < 1.0f) return Color.BLACK;
		if (f <= 99.0f) {
			float xComp;
			float yComp;
			float zComp;
			float yComp2 = (f + 16.0f) / 116.0f;
			// Above L* 8 the cube of (L* + 16) / 116 is used; below it, the linear segment L* /
			// 903.2963 applies.
			if (f > 8.0f) {
				yComp = yComp2 * yComp2 * yComp2;
			} else {
				yComp = f / 903.2963f;
			}
			float cubeYComp = yComp2 * yComp2 * yComp2;
			// For X and Z the branch is chosen by comparing the cube against 0.008856452; in the
			// linear case (yComp2 * 116 - 16) recovers L* before dividing.
			if (cubeYComp > 0.008856452f) {
				xComp = cubeYComp;
			} else {
				xComp = ((yComp2 * 116.0f) - 16.0f) / 903.2963f;
			}
			if (cubeYComp > 0.008856452f) {
				zComp = cubeYComp;
			} else {
				zComp = ((yComp2 * 116.0f) - 16.0f) / 903.2963f;
			}
			float[] fArr = whitePointD65;
			return ColorUtils.XYZToColor(fArr[0] * xComp, fArr[1] * yComp, fArr[2] * zComp);
		}
		return Color.WHITE;
	}


	/**
	 * Converts an 8-bit sRGB channel to linear light on a 0..100 scale. Values up to 0.04045 use
	 * the linear segment, and the rest use the 2.4-power curve. Examples: 0 gives 0, 10 gives
	 * about 0.30 and 255 gives 100.
	 */
	public static float channelToLinear(int i) {
		float f = i / 255.0f;
		return (f <= 0.04045f ? f / 12.92f : (float) Math.pow((f + 0.055f) / 1.055f, 2.4000000953674316d)) * 100.0f;
	}

	/**
	 * Turns an expected entry count into a hash table capacity that stays under a 0.75 load
	 * factor. Negative input is returned as is, 0..2 are bumped by one, 12 becomes 17, and counts
	 * of 2^30 or more saturate at Integer.MAX_VALUE.
	 */
	public static final int expandCapacity(int i) {
		if (i < 0) {
			return i;
		}
		if (i < 3) {
			return i + 1;
		}
		if (i < 1073741824) {
			return (int) ((i / 0.75f) + 1.0f);
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Maps null to the empty string and returns any other string as the same instance.
	 */
	public static String nullToEmpty(@CheckForNull String str) {
		return str == null ? "": str;
	}

	/**
	 * String concatenation renders a null obj as "null", so this never throws for a null obj.
	 */
	public static String concatenate(String prefix, Object obj) {
		return prefix + obj;
	}
}
