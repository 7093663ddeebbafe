/*
 * Converts int settings into pusher orientation and resolution enums, falling back to fixed
 * defaults, and reads map entries with a default.
 */
package com.alibaba.livecloud.util;

import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;

import java.util.Map;

public class MapUtil {

    /**
     * Matches ordinal against each constant's getOrientation() value rather than its enum
     * position; any value matching none of the three returns portrait.
     */
    public static AlivcPreviewOrientationEnum getOrientation(int ordinal) {
        AlivcPreviewOrientationEnum defaultOritation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
        if (AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.getOrientation() == ordinal) {
            defaultOritation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
        } else if (AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT.getOrientation() == ordinal) {

            defaultOritation = AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT;

        } else if (AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.getOrientation() == ordinal) {
            defaultOritation = AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT;

        }
        return defaultOritation;
    }

    /**
     * Maps 0 through 4 to 240P, 360P, 480P, 540P and 720P in order; any other value, such as 5 or
     * -1, keeps the 540P default, the same result as 3.
     */
    public static AlivcResolutionEnum getResolution(int ordinal) {
        AlivcResolutionEnum resolutionEnum = AlivcResolutionEnum.RESOLUTION_540P;
        switch (ordinal) {
            case 0:
                resolutionEnum = AlivcResolutionEnum.RESOLUTION_240P;
                break;
            case 1:
                resolutionEnum = AlivcResolutionEnum.RESOLUTION_360P;
                break;
            case 2:
                resolutionEnum = AlivcResolutionEnum.RESOLUTION_480P;
                break;
            case 3:
                resolutionEnum = AlivcResolutionEnum.RESOLUTION_540P;
                break;
            case 4:
                resolutionEnum = AlivcResolutionEnum.RESOLUTION_720P;
                break;
            default:
                break;
        }
        return resolutionEnum;
    }


    public static <T, K> T parseMapValue(Map<K, T> map, K key, T defaultValue) {
        // Uses containsKey, so a key present but mapped to null returns null, not defaultValue; a
        // null map returns defaultValue.
        if (map != null && map.containsKey(key)) {
            return map.get(key);
        } else {
            return defaultValue;
        }
    }
}
