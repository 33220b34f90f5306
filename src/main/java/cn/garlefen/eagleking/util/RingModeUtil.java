/*
 * Asks the system AudioManager on every call, so a change of ringer mode shows on the very next
 * call.
 */
package cn.garlefen.eagleking.util;

import android.content.Context;
import android.media.AudioManager;

public class RingModeUtil {

    /**
     * True when the phone rings normally (not silent, not vibrate only).
     */
    public static boolean isRingerNormal(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}
