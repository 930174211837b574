package garmevo.infogeonlib.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Patterns;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * Small helpers shared by the module: session cookie and token, network state, Unix times (in
 * seconds) and the day periods, ids, and plain toasts and dialogs.
 */
public class InfogeonUtil {

    /**
     * The session stored by the sign-in in the "infogeon" preferences: "Cookie" is the Cookie
     * header value, "token" the X-CSRF-Token. Missing values are "".
     */
    public static HashMap<String, String> getCookieToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("infogeon", Context.MODE_PRIVATE);
        HashMap<String, String> cookieToken = new HashMap<>();
        cookieToken.put("Cookie", sharedPreferences.getString("cookie", ""));
        cookieToken.put("token", sharedPreferences.getString("token", ""));
        return cookieToken;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Current Unix time in seconds, as text. */
    public static String getUnixTime() {
        return String.valueOf(getLongUnixTime());
    }

    /** Current Unix time in seconds. */
    public static long getLongUnixTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** Today 06:00 local time (start of the morning). */
    public static long getMorningStartUnixTime() {
        return getDayUnixTime(0, 6);
    }

    /** Today 12:00 local time (end of the morning). */
    public static long getMorningUnixTime() {
        return getDayUnixTime(0, 12);
    }

    /** Today 18:00 local time (end of the afternoon). */
    public static long getAfternoonUnixTime() {
        return getDayUnixTime(0, 18);
    }

    /** Tomorrow 06:00 local time (start of the next morning). */
    public static long getMorningNextDayStartUnixTime() {
        return getDayUnixTime(1, 6);
    }

    private static long getDayUnixTime(int daysFromToday, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    public static String getGUID() {
        return UUID.randomUUID().toString();
    }

    /** Maker, model and Android version of the device. */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    /**
     * A duration in seconds as "S Sec" or "M Min S Sec" (as QuizQuestionsActivity's timer text);
     * "" for no time.
     */
    public static String getDocumentViewingTime(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        if (seconds < 60) {
            return seconds + " Sec";
        }
        return (seconds / 60) + " Min " + (seconds % 60) + " Sec";
    }

    public static void showCustomLongToast(Context context, String message, String title) {
        Toast.makeText(context, title + "\n" + message, Toast.LENGTH_LONG).show();
    }

    public static void showCustomToast(Context context, String message, String title) {
        Toast.makeText(context, title + "\n" + message, Toast.LENGTH_SHORT).show();
    }

    /** An information dialog with an OK button. */
    public static void showDialog(Context context, String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
