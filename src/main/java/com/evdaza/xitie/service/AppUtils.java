/*
 * Static helpers with no shared state, grouped by task. getCharWidth counts a display width that
 * isValidNickname and limitInputLength check against; computeSampleOptions sizes the decode that
 * decodeSampledBitmap performs; getImageDir and getAlbumDir supply the folders for the two
 * temp-file creators; formatChatTime delegates to formatRelativeTime; hasLauncherShortcut uses
 * findProviderAuthority and falls back to fixed launcher authorities; fitImageView relies on
 * dpToPx. Other helpers cover MD5 pair keys, network and intent checks, toasts, the soft keyboard,
 * pinyin keys, GBK-based truncation, phone-number matching and parsing image sizes out of URLs.
 */
package com.evdaza.xitie.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdaza.xitie.R;
import com.evdaza.xitie.StoragePaths;
import com.evdaza.xitie.base.BaseActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppUtils {
    private static final Canvas canvas = new Canvas();
    private static final Rect rect = new Rect();

    public static final void log(String message) {
    }
    public static final void logWithTag(String tag, String message) {
    }

    public static boolean isValidNickname(String nickname) {
        // Width counts ASCII word characters as 1 and CJK characters as 2, so 2 to 24 allows 1 to
        // 12 Chinese characters or 2 to 24 ASCII ones; e.g. "a" (width 1) fails and "中" (width 2)
        // passes.
        int length = getCharWidth(nickname);
        if(length < 2 || length > 24 || length == -1){
            return false;
        }

        // After the width check, every character must be CJK or a word character; a space or
        // punctuation mark rejects the name.
        return nickname.matches("[\\u4e00-\\u9fa5\\w]+$");
    }

    /**
     * Java's \w covers only ASCII by default, so once isAsciiWordChar has failed in getCharWidth,
     * this in effect selects the CJK range.
     */
    public static boolean isChineseOrWordChar(char ch){
        String str = String.valueOf(ch);
        return str.matches("[\\u4e00-\\u9fa5\\w]");
    }

    public static boolean isAsciiWordChar(char ch){
        String str = String.valueOf(ch);
        return str.matches("[0-9a-zA-Z_]");
    }

    /**
     * Sums a display width: ASCII letters, digits and underscore count 1, CJK characters 2,
     * anything else 1; e.g. "ab中!" gives 1+1+2+1 = 5. An empty string gives 0.
     */
    public static int getCharWidth(String str) {
        char ch;
        int length = 0;
        for(int i = 0; i < str.length(); i++) {
            ch = str.charAt(i);
            if (isAsciiWordChar(ch)) {
                length++;
            } else if(isChineseOrWordChar(ch)){
                length += 2;
            } else {
                length ++;
            }
        }

        return length;
    }

    /**
     * computeSampleOptions reads the file's bounds first, so the file is opened twice; a missing
     * file returns null.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        Bitmap bitmap = null;
        FileInputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            inputStream = new FileInputStream(path);
            bufferedInputStream = new BufferedInputStream(inputStream);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, computeSampleOptions(path, width, height));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    public static BitmapFactory.Options computeSampleOptions(String path, int width, int height){
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int sampleSize = 1;
        // Starts from the ratio of the shorter image side to its target; e.g. a 1000x3000 image
        // for 200x200 gives round(1000/200) = 5.
        if(outHeight > height || outWidth > width){
            if(outWidth > outHeight){
                sampleSize = Math.round((float)outHeight/(float)height);
            }
            else{
                sampleSize = Math.round((float)outWidth/(float)width);
            }

            float pixel = outWidth * outHeight;
            float pixelWant = width * height * 2;
            // Then raises the sample size until the decoded pixel count is at most twice the
            // target area: 3,000,000/25 = 120000 and /36 ≈ 83333 both exceed 80000, while /49 ≈
            // 61224 does not, so the result is 7. If rounding gave 0, the float division yields
            // infinity and the loop lifts it to at least 1.
            while ((pixel / (sampleSize * sampleSize)) > pixelWant)
                sampleSize ++;
        }

       AppUtils.logWithTag("Helper", "outWidth:" + outWidth + ",outHeight:" + outHeight + ", width:" + width + ", height:" + height + ", be:" + sampleSize);

        options.inDither = false;
        // RGB_565 uses 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = sampleSize;
        // Reset so the returned options decode real pixels instead of only bounds.
        options.inJustDecodeBounds = false;
        return options;
    }

    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getImageDir(context);
        File image = null;
        if(storageDir != null)
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

        return image;
    }

    /**
     * Gives the same key whatever the argument order: (7, 3) and (3, 7) both hash "3,7" and keep
     * the first 10 hex characters of its MD5.
     */
    public static String makePairKey(int userid, int target) {
        int min, max;
        if(userid > target) {
            max = userid;
            min = target;
        } else {
            max = target;
            min = userid;
        }

        String key = AppUtils.md5(min + "," +max);
        return key.substring(0, 10);
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or null if the algorithm
     * or encoding is unavailable.
     */
    private static String md5(String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                int value = aMessageDigest & 0xFF;
                // Pads bytes below 16 so each byte takes exactly two characters; e.g. 0x0a becomes
                // "0a", not "a".
                if (value < 16) hexString.append("0");
                hexString.append(Integer.toHexString(value));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    /** get album directory for store images*/
    public static File getImageDir(Context context){
        File mediaStorageDir = new File(StoragePaths.getImageDirPath(context));
        // mkdir returns false both when the directory already exists and when creation fails; null
        // is returned only in that case with a relative path, so an existing absolute directory is
        // returned unchanged.
        if (mediaStorageDir != null && !mediaStorageDir.mkdir()) {
            if (!mediaStorageDir.isAbsolute()) {
                log("failed to create directory");
                return null;
            }
        }
        return mediaStorageDir;
    }

    public static File createTempImageFile(Context context, String album, String prefix) throws IOException {
        // Create an image file name
        String tempFileName = "img_" + prefix + "_";
        File storageDir = getAlbumDir(context, album);
        File image = null;
        if(storageDir != null)
            image = File.createTempFile(
                    tempFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

        return image;
    }

    /** get album directory for store attachments*/
    public static File getAlbumDir(Context context, String album){
        File mediaStorageDir = new File(StoragePaths.getAlbumDirPath(context, album));
        // Same rule as getImageDir: an existing absolute directory is kept, and only a failed
        // relative path becomes null, here without logging.
        if (mediaStorageDir != null && !mediaStorageDir.mkdir()) {
            if (!mediaStorageDir.isAbsolute()) {
                mediaStorageDir = null;
            }

        }
        return mediaStorageDir;
    }

    public static void setClickableIf(TextView itemView, String intent, BaseActivity activity, View.OnClickListener listener){
        // The listener is attached only when some activity on the device handles the action;
        // otherwise the view is made non-clickable.
        if(isIntentAvailable(activity, intent)){
            itemView.setOnClickListener(listener);
        }
        else{
            itemView.setClickable(false);
        }
    }

    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY limits the query to activities in the default category, the ones an
        // implicit startActivity can reach.
        List<ResolveInfo> resolveInfo =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context){
        // Returns false for a null context or when there is no active network.
        if(context != null) {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle){
        byte[] bytes = null;
        //将Bitmap转成ByteArray
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored; compressing has to come before
        // recycle, which frees the pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        if(recycle)
            bitmap.recycle();

        bytes = baos.toByteArray();
        try {
            baos.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return bytes;
    }

    public static int dpToPx(float dps, Context context){
        // applyDimension scales by display density and the cast truncates; e.g. 120 dp at density
        // 1.5 is 180 px, and 10.5 dp at density 1.0 is 10 px.
        int pixel = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dps,
                context.getResources().getDisplayMetrics()
        );

        return pixel;
    }

    /** reformat the timestamp to format time: just now, yesterday, etc...*/
    public static String formatRelativeTime(long timestamp, boolean dateOnly, boolean showSecond) {
        // The timestamp is in milliseconds. Both times become yyyyMMddHHmmss numbers, so integer
        // division strips trailing fields: /10^10 keeps the year, /10^8 year and month, /10^6 the
        // full date, /10^4 up to the hour and /100 up to the minute. Each step below compares one
        // more leading field.
        long now = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINA).format(new Date()));
        long target = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINA).format(timestamp));
        long temp = 0;
        String resultTime = "";
        SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        String sTargetTime = dateformat.format(timestamp);
        String[] dateAndTime = sTargetTime.split(" ");
        String datePart = dateAndTime[0];
        String timePart = dateAndTime[1];
        // A zero timestamp returns an empty string, though it has already been formatted above.
        if (timestamp == 0) {
            resultTime = "";
        } else {
            try {
                temp = now / 10000000000l - target / 10000000000l;// 年

                // A different year or month shows "MM-dd HH:mm", or only "MM-dd" when dateOnly is
                // set.
                if (temp > 0) {
                    resultTime = sTargetTime;
                    if(dateOnly)
                        resultTime = datePart;
                } else {
                    temp = now / 100000000l - target / 100000000l;// 月
                    if (temp > 0) {
                        resultTime = sTargetTime;
                        if(dateOnly)
                            resultTime = datePart;
                    } else {
                        // Year and month match here, so this is the day-of-month difference: 2 or
                        // more shows the date, exactly 1 shows 昨天 with the time, and a negative
                        // value (a future day) shows the full form and ignores dateOnly.
                        temp = now / 1000000l - target / 1000000l;// 天
                        if (temp > 1) {
                            resultTime = sTargetTime;
                            if(dateOnly)
                                resultTime = datePart;
                        } else if (temp > 0 && temp < 2) {
                            resultTime = "昨天 " +timePart;
                        } else{
                            if(temp < 0)
                                resultTime = sTargetTime;
                            else {
                                // Same day with an earlier hour shows 今天 with the time; because
                                // fields are compared, 10:01 against 9:59 already counts as a new
                                // hour.
                                temp = now / 10000l - target / 10000l;// 小时
                                if (temp > 0)
                                    resultTime = "今天 " + timePart;

                                else {
                                    // Same hour: a target 0 to 5 minutes back returns 刚刚 only when
                                    // showSecond is set; 6 or more minutes back, a later minute,
                                    // or showSecond off all show 今天 with the time.
                                    temp = now / 100l - target / 100l;
                                    if(temp < 0 || temp >= 6){
                                        resultTime = "今天 " + timePart;
                                    }
                                    else{
                                        if(showSecond) {
                                            resultTime = "刚刚";
                                            return resultTime;
                                        }
                                        else{
                                            resultTime = "今天 " + timePart;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the comparisons falls back to a fixed text.
                resultTime = "未知时间";
            }

        }
        return resultTime;
    }

    public static String formatChatTime(long timestamp, boolean showSecond){
        // Chat form: older times always show the date only.
        return formatRelativeTime(timestamp, true, showSecond);
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the package of the top activity in the most recent task with this app's; an
        // empty task list counts as foreground.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        return !taskList.isEmpty()
                && !taskList.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    public static void showToast(Context context, String message){
        if(context == null)
            return;
        // A null context makes this a no-op; the short toast is centred on screen.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isHoneycombMr1OrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }


    public static String[] toPinyinKeys(String originalStr) {
        //keys[0] - full, keys[1] - first
        String[] keys = {"", ""};
        char[] chars = originalStr.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        for (int i = 0; i < chars.length; i++) {
            if ((chars[i] >= '0' && chars[i] <= '9') || (chars[i] >= 'a' && chars[i] <= 'z') || (chars[i] >= 'A' &&
                    chars[i] <= 'Z')) {
                keys[0] += chars[i];
                keys[1] += chars[i];
            } else if (chars[i] > 127) {
                String[] pinyins;
                try {
                    pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    // Characters with no pinyin reading return null and are skipped; for
                    // characters with several readings only the first is used.
                    if (pinyins != null) {
                        keys[0] += pinyins[0];
                        keys[1] += pinyins[0].charAt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return keys;
    }


    public static void showSoftKeyboard(Context context, View view) {
        if(context == null || view == null)
            return;
        InputMethodManager inputManager =
                (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // If the direct request is not accepted, toggling forces the keyboard up.
        if (!inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED))
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftKeyboard(Context context, View view){
        if(context == null || view == null)
            return;
        InputMethodManager inputManager =
                (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides by the view's window token with no flags; null context or view is a no-op.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int[] getImageSize(String fileName) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixel memory is used; returns {width, height}.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    public static void fitImageView(Context context, int[] bitmapSize, ImageView imageView){
        // The shorter image side becomes 120 dp and the longer side scales with it, capped at 200
        // dp with centre cropping; e.g. at density 1, 300x600 gives 120x240, capped to 120x200
        // with CENTER_CROP, while 400x300 gives 160x120 with FIT_XY. A null size leaves the view
        // unchanged.
        if (bitmapSize != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // A view without layout params gets a 120 dp by wrap-content set, whose values are
            // then overwritten below.
            if(params == null){
                params = new ViewGroup.LayoutParams(AppUtils.dpToPx(120, context), ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
            }

            int width = bitmapSize[0];
            int height = bitmapSize[1];

            int headSize = AppUtils.dpToPx(120, context);
            int maxSize = AppUtils.dpToPx(200, context);
            // portrait
            if (width < height) {
                int nWidth = headSize;

                int nHeight = height * nWidth / width;

                if (nHeight < maxSize) {
                    params.width = nWidth;
                    params.height = nHeight;

                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    nHeight = maxSize;

                    params.width = nWidth;
                    params.height = nHeight;

                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                // Square images take this landscape branch.
                int nHeight = headSize;

                int nWidth = width * nHeight / height;

                if (nWidth < maxSize) {
                    params.width = nWidth;
                    params.height = nHeight;

                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    params.width = maxSize;
                    params.height = nHeight;

                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        }
    }

    public static String truncateToGbkBytes(String string, int maxByte){
        // Keeps the longest prefix whose GBK encoding fits in maxByte, encoding one character at a
        // time; e.g. "ab中文" with 4 keeps "ab中" (1+1+2 bytes), because 文 would bring it to 6.
        int fullLen = 0;
        int fullStrLen = string.length();
        for(int i=0;i<fullStrLen;i++)
        {
            try{
                fullLen += string.substring(i, i+1).getBytes("GBK").length;
                if(fullLen <= maxByte)
                {
                    continue;
                }
                else{
                    fullStrLen = i;
                    break;
                }
            }
            catch (UnsupportedEncodingException e){
                e.printStackTrace();
                // If GBK is unsupported, the string is cut at that character.
                fullStrLen = i;
                break;
            }
        }

        return string.substring(0, fullStrLen);
    }

    public static void limitInputLength(Context context,
                                        EditText tv, CharSequence input, int maxlen, int warn, String warning) {
        // Widths come from getCharWidth, so maxlen is in half-character units and the default
        // warning states maxlen / 2 characters; e.g. maxlen 20 warns beyond 10 Chinese characters.
        // A toast appears only when warn is positive.
        if(getCharWidth(input.toString()) > maxlen){
            if(warn > 0) {
                if (warning == null){
                    warning = "输入文字不能超过" + (maxlen / 2) + "个字";
                }
                AppUtils.showToast(context, warning);
            }
        }

        // For integer widths this is the same condition as above; the text is cut to maxlen GBK
        // bytes, which agrees with the width for ASCII and GBK Chinese characters, and the cursor
        // moves to the end.
        if(getCharWidth(input.toString()) >= maxlen + 1){
            tv.setText(truncateToGbkBytes(input.toString(), maxlen));
            tv.setSelection(tv.getText().length());
        }
    }


    public static boolean isPhoneNumber(String phoneNumber) {
        /**
         * 判断字符串是否符合手机号码格式
         */
        String MOBILE = "^((13[0-9])|(15[0-9])|(18[0-9])|(170))\\d{8}$";
        Pattern p = Pattern.compile(MOBILE);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static void vibrate(final Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public static boolean hasLauncherShortcut(Context context) {
        // Looks for a launcher favourites row titled with the app name, through the provider whose
        // read permission is the launcher READ_SETTINGS permission; returns false when no such
        // provider exists, and uses the fallback if anything throws.
        boolean exists = false;
        try {
            String READ_SETTINGS = "com.android.launcher.permission.READ_SETTINGS";
            String AUTHORITY = findProviderAuthority(context, READ_SETTINGS);
            if (null == AUTHORITY) {
                return exists;
            }
            Uri CONTENT_URI;
            if (getSdkVersion() < 8) {
                CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
            } else {
                CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
            }
            String shortcutTitle = context.getResources().getString(
                    R.string.app_name);
            Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[]{shortcutTitle}, null);
            // The cursor is closed on both paths, whether or not a row matched.
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            //Find the Launcher database error, use way 2 judgment
            exists = hasLauncherShortcutFallback(context);

        }
        return exists;
    }

    public static int getSdkVersion(){
        return android.os.Build.VERSION.SDK_INT;
    }


    public static String findProviderAuthority(Context context, String Permission) {
        // Returns the authority of the first provider, over all installed packages, whose read
        // permission equals the given one; null when the permission is null or nothing matches.
        if (null == Permission)
            return null;
        List<PackageInfo> packInfos = context.getPackageManager()
                .getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (null != packInfos) {
            for (PackageInfo info : packInfos) {
                ProviderInfo[] providers = info.providers;
                if (null != providers) {
                    for (ProviderInfo provider : providers) {
                        if (null != provider.readPermission) {
                            if (provider.readPermission.equals(Permission)) {
                                return provider.authority;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private static boolean hasLauncherShortcutFallback(Context context) {
        // exists starts true, so if the query throws the shortcut is reported as present; the
        // launcher authority is chosen by SDK level.
        boolean exists = true;
        try {
            Uri CONTENT_URI;
            if (getSdkVersion() < 8) {
                CONTENT_URI = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
            } else {
                CONTENT_URI = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
            }
            Cursor c = context.getContentResolver().query(
                    CONTENT_URI,
                    new String[]{"title", "iconResource"},
                    "title=?",
                    new String[]{context.getString(R.string.app_name).trim()},
                    null);
            exists = c != null && c.getCount() > 0;
            if (c != null)
                c.close();
        } catch (Exception e) {
        }
        return exists;
    }


    public static int[] parseImageSize(String url){
        // Reads W,H from the text after the last '-'; e.g. "a-640,480" gives {640, 480}. No comma
        // there, or a non-number such as "a-640,480.jpg", gives {120, 120}; with no '-', the whole
        // string is searched.
        int[] size = new int[2];
        int pos = url.lastIndexOf("-");
        int pos2 = url.substring(pos + 1).lastIndexOf(",");
        if(pos2 == -1) {
            size[0] = 120;
            size[1] = 120;
        }else {
            String temp = url.substring(pos + 1);
            try {
                size[0] = Integer.valueOf(temp.substring(0, pos2));
                size[1] = Integer.valueOf(temp.substring(pos2 + 1));
            }catch(NumberFormatException e){
                size[0] = 120;
                size[1] = 120;
            }
        }

        return size;
    }

}
