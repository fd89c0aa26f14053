/*
 * Decodes the first video track, scales each frame into a smaller YUV image by hand, encodes it to
 * H.264 and muxes it into an MP4. It then copies the first audio track's samples across unchanged.
 * compressVideoMedium is the public entry: it posts onStart, runs transcode on the pool, and turns
 * transcode's boolean or any thrown error into one final callback on the main thread. transcode
 * owns every codec, extractor and muxer it creates and releases them in its finally block, so a
 * failure midway still frees them.
 */
package com.lorvoro.social.tools.media.videocompressor;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import com.lorvoro.social.tools.ThreadPool;
import com.lorvoro.social.tools.UIHandler;

import java.nio.ByteBuffer;

import org.torletor.core.tools.LogHelper;

/**
 * Re-encodes a video to H.264 on the device's codecs, scaled down to ComputeVideoSize's width; the
 * audio track is copied as it is. The work runs on the thread pool; the listener is called on the
 * main thread: onStart, onProgress (0-100), then onSuccess or onFail.
 */
public class VideoCompress {
    /**
     * Each dequeue waits at most 10,000 µs (10 ms), so one stalled codec cannot hold up the loop
     * for long.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * The bit rate is width × height × 2; for 540 × 960 that is 1,036,800 bits per second.
     */
    private static final int MEDIUM_BITS_PER_PIXEL = 2;
    private static final int FRAME_RATE = 25;

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoMedium(String srcPath, String destPath, CompressListener listener) {
        UIHandler.get().post(listener::onStart);
        ThreadPool.get().execute(() -> {
            boolean ok;
            try {
                // Progress is posted frame by frame from the worker thread, so the listener only
                // ever sees it on the main thread.
                ok = transcode(srcPath, destPath, percent -> UIHandler.get().post(() -> listener.onProgress(percent)));
            } catch (Exception | LinkageError e) {
                // LinkageError is caught too, so a codec or class missing on the device ends in
                // onFail instead of killing the pool thread.
                LogHelper.e("VideoCompress", String.valueOf(e));
                ok = false;
            }
            // Copied into an effectively final local so the posted lambda can read it.
            boolean success = ok;
            UIHandler.get().post(() -> {
                if (success) listener.onSuccess();
                else listener.onFail();
            });
        });
    }

    private interface Progress {
        void publish(float percent);
    }

    private static boolean transcode(String srcPath, String destPath, Progress progress) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(srcPath);
        int videoTrack = -1, audioTrack = -1;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime == null) continue;
            // Only the first video track and the first audio track are used; later ones are
            // ignored.
            if (videoTrack < 0 && mime.startsWith("video/")) videoTrack = i;
            if (audioTrack < 0 && mime.startsWith("audio/")) audioTrack = i;
        }
        // With no video track nothing is written and the caller gets onFail.
        if (videoTrack < 0) {
            extractor.release();
            return false;
        }
        MediaFormat inFormat = extractor.getTrackFormat(videoTrack);
        int srcWidth = inFormat.getInteger(MediaFormat.KEY_WIDTH);
        int srcHeight = inFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // A duration of 0 means unknown, which turns off the progress reports below.
        long duration = inFormat.containsKey(MediaFormat.KEY_DURATION) ? inFormat.getLong(MediaFormat.KEY_DURATION) : 0;
        int[] size = ComputeVideoSize.compute(srcWidth, srcHeight);
        // Clearing the low bit rounds each side down to an even number, which 4:2:0 chroma needs;
        // for example, 541 becomes 540.
        int width = size[0] & ~1, height = size[1] & ~1;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(srcPath);
        // Rotation comes from the container metadata and is passed to the muxer as a hint, so
        // frames are encoded unrotated and players turn them on playback.
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        retriever.release();

        extractor.selectTrack(videoTrack);
        // Asks the decoder for flexible YUV, so getOutputImage gives planes that scale can read.
        inFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        MediaCodec decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
        decoder.configure(inFormat, null, null, 0);
        MediaFormat outFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        outFormat.setInteger(MediaFormat.KEY_BIT_RATE, width * height * MEDIUM_BITS_PER_PIXEL);
        outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        MediaMuxer muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The orientation hint has to be set before the muxer starts, which is why it is set here.
        if (rotation != null) muxer.setOrientationHint(Integer.parseInt(rotation));
        decoder.start();
        encoder.start();

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false, decodeDone = false, encodeDone = false;
        int muxVideo = -1, muxAudio = -1, encIn = -1;
        try {
            // Each pass feeds the decoder, moves at most one decoded frame into the encoder and
            // drains at most one encoded buffer, until the encoder reports end of stream.
            while (!encodeDone) {
                if (!inputDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        int read = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                        if (read < 0) {
                            // An empty buffer flagged end of stream tells the decoder there is no
                            // more input; the decoder later passes the flag out on its last
                            // output.
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, read, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // The encoder input slot is held across passes in encIn, so a slot taken while the
                // decoder had nothing ready is not lost.
                if (!decodeDone && encIn < 0) encIn = encoder.dequeueInputBuffer(TIMEOUT_US);
                // A decoded frame is only taken once an encoder slot is held, so every frame has
                // somewhere to go.
                if (!decodeDone && encIn >= 0) {
                    int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (out >= 0) {
                        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        if (info.size > 0) {
                            scale(decoder.getOutputImage(out), encoder.getInputImage(encIn));
                            // The size is the full 4:2:0 frame, width × height × 3 / 2; 540 × 960
                            // gives 777,600 bytes. The decoder's end flag is carried over to the
                            // encoder.
                            encoder.queueInputBuffer(encIn, 0, width * height * 3 / 2, info.presentationTimeUs, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            // Frame time as a percent of the duration, capped at 100; 5,000,000 µs
                            // into a 20,000,000 µs video gives 25.
                            if (duration > 0) progress.publish(Math.min(100f, info.presentationTimeUs * 100f / duration));
                        } else {
                            // A frame with no data still forwards its time and end flag, so end of
                            // stream still reaches the encoder.
                            encoder.queueInputBuffer(encIn, 0, 0, info.presentationTimeUs, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        }
                        decoder.releaseOutputBuffer(out, false);
                        // The slot now belongs to the encoder, so a fresh one is dequeued on the
                        // next pass.
                        encIn = -1;
                        decodeDone = end;
                    }
                }
                int encOut = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (encOut == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Tracks can only be added before the muxer starts, and the encoder's real
                    // format is first known here, so both tracks are added and the muxer started
                    // in this one step.
                    muxVideo = muxer.addTrack(encoder.getOutputFormat());
                    if (audioTrack >= 0) muxAudio = muxer.addTrack(extractor.getTrackFormat(audioTrack));
                    muxer.start();
                } else if (encOut >= 0) {
                    // Codec config data already travels in the output format, and nothing is
                    // written before the muxer has started.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxVideo >= 0) {
                        muxer.writeSampleData(muxVideo, encoder.getOutputBuffer(encOut), info);
                    }
                    encodeDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.releaseOutputBuffer(encOut, false);
                }
            }
            if (muxAudio >= 0) {
                // Audio is copied after the video, reusing the extractor on the audio track from
                // its start.
                extractor.unselectTrack(videoTrack);
                extractor.selectTrack(audioTrack);
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                // Each audio sample must fit in this 1 MiB buffer.
                ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
                int read;
                while ((read = extractor.readSampleData(buffer, 0)) >= 0) {
                    // Only the key-frame bit of the sample flags is kept for the muxer.
                    info.set(0, read, extractor.getSampleTime(), extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME);
                    muxer.writeSampleData(muxAudio, buffer, info);
                    extractor.advance();
                }
            }
            muxer.stop();
            // True only when the encoder produced a format and the video track was added to the
            // muxer.
            return muxVideo >= 0;
        } finally {
            decoder.release();
            encoder.release();
            muxer.release();
            extractor.release();
        }
    }

    /**
     * Nearest-neighbour scaling of the three YUV 4:2:0 planes.
     */
    private static void scale(Image src, Image dst) {
        // Plane 0 is luma at full size; planes 1 and 2 are chroma at half the width and height.
        for (int p = 0; p < 3; p++) {
            Image.Plane from = src.getPlanes()[p], to = dst.getPlanes()[p];
            int div = p == 0 ? 1 : 2;
            int sw = src.getWidth() / div, sh = src.getHeight() / div;
            int dw = dst.getWidth() / div, dh = dst.getHeight() / div;
            ByteBuffer in = from.getBuffer(), out = to.getBuffer();
            for (int y = 0; y < dh; y++) {
                // Picks the nearest source row by integer division; with sh 960 and dh 480, row 10
                // reads source row 20.
                int sy = y * sh / dh;
                for (int x = 0; x < dw; x++) {
                    int sx = x * sw / dw;
                    // Offsets go through row and pixel strides, so packed and interleaved plane
                    // layouts both work.
                    out.put(y * to.getRowStride() + x * to.getPixelStride(),
                            in.get(sy * from.getRowStride() + sx * from.getPixelStride()));
                }
            }
        }
    }
}
