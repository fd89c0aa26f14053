/*
 * Shrinks video dimensions to at most 900 wide, keeping the aspect ratio and rounding the height.
 */
package com.lorvoro.social.tools.media.videocompressor;

import org.torletor.core.tools.LogHelper;

public class ComputeVideoSize {
    public static final int MAXIMUM_WIDTH = 900;

    /**
     * 等比缩放
     */
    public static int[] compute(int srcWidth, int srcHeight) {
        int[] out = {srcWidth, srcHeight};
        if (srcWidth < MAXIMUM_WIDTH || srcWidth == 0) {
            return out;
        }
        out[0] = MAXIMUM_WIDTH;
        // Height is divided by the width's scale factor: 1920x1080 gives factor 2.133, so
        // 1080/2.133+0.5 truncates to 506.
        out[1] = (int) (srcHeight / (srcWidth * 1.0F / (float) MAXIMUM_WIDTH) + 0.5F);
        LogHelper.e(String.format("w%s,h%s to w%s,h%s", srcWidth, srcHeight, out[0], out[1]));
        return out;
    }
}
