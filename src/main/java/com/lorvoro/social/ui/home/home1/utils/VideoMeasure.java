package com.lorvoro.social.ui.home.home1.utils;

/**
 * Holds a video's source size and aspect ratio for fitting it into a layout box.
 */
public class VideoMeasure {
    /**
     * 视频的原始宽度
     */
    public final int width;

    /**
     * 视频的原始高度
     */
    public final int height;

    /**
     * 视频宽高比
     */
    public final float aspectRatio;

    /**
     * 创建一个原始视频宽高的测量
     * @param width 宽度
     * @param height 高度
     * @return 测量对象
     */
    public static VideoMeasure measure(int width, int height){
        return new VideoMeasure(width, height);
    }


    private VideoMeasure(int width, int height) {
        this.width = width;
        this.height = height;
        // A zero height gives an infinite or NaN ratio.
        this.aspectRatio = width * 1.0f/ height ;
    }

    /**
     * 按照给定的宽高限制计算布局宽高，返回的数组第一个值为计算后的宽度，第二个值为计算后的高度。
     * <pre>
     *     换句话讲：
     *       1. 方法首先根据最大宽度和视频宽高比计算出高度。
     *       2. 如果高度大于最大高度，则高度变成最大高度，通过最大高度和视频宽高比计算宽度
     *          否则使用最大宽度和计算的高度
     *     </pre>
     *
     *
     *
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 返回计算后的宽高尺寸
     */
    public int[] calculateLayoutSize(int maxWidth, int maxHeight) {
        int[] viewBounds = new int[2];
        // Example: 1080x1920 video in a 720x1000 box gives h=1280 > 1000, so the result is
        // 562x1000.
        int h = (int) (maxWidth / aspectRatio);
        if(h > maxHeight){
            viewBounds[0] = (int) (maxHeight * aspectRatio);
            viewBounds[1] = maxHeight;
        }else{
            viewBounds[0] = maxWidth;
            viewBounds[1] = h;
        }
        return viewBounds;
    }

}
