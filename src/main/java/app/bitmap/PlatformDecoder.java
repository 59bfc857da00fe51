/*
 * Decodes encoded images into bitmaps, in full or up to a given byte length, optionally cropped to
 * a region. Both public decode entry points build options with createOptions, wrap the input
 * stream as needed and hand it to decodeStream, which takes a target bitmap from the shared bitmap
 * source when pooling is on, borrows a scratch buffer from bufferPool and runs the platform
 * decoders. The two flags poolingDisabled and forceSrgb, read once in the constructor, steer
 * whether pooled bitmaps are used and who releases the result. Subclasses supply only the byte
 * count needed for a bitmap of given dimensions.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import apkmanager.stringen.v1.StringTable;

import com.facebook.imagepipeline.platform.PreverificationHelper;

import app.image.EncodedImage;

import app.common.Preconditions;

import app.logging.FLog;

import app.pool.DecoderSource;
import app.pool.EncodedSource;

import app.buffer.BufferSizes;

import app.reference.BitmapSource;
import app.reference.Releaser;

import app.stream.EndMarkerInputStream;
import app.stream.LimitedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Base implementation of the {@link ImageDecoder} that knows how to decide on bitmap configs
 * for both jpeg and non-jpeg images
 */
public abstract class PlatformDecoder implements ImageDecoder {

  public static final Class TAG = PlatformDecoder.class;

  /**
   * Two-byte JPEG end-of-image marker, appended to streams whose data is not complete so the
   * platform decoder sees a terminated image.
   */
  public static final byte[] jpegEoiMarker =
      new byte[] {(byte) 0xff, (byte) 0xd9};

  /**
   * Supplies the ByteBuffers lent to BitmapFactory as inTempStorage; each one acquired in
   * decodeStream is given back in its finally block.
   */
  public final Pools.Pool bufferPool;

  /** The pool the decoded bitmaps are taken from */
  public final EncodedSource source;
  /**
   * Null below API 26, where decodeStream never treats a config as a hardware-bitmap candidate.
   */
  public final PreverificationHelper preverificationHelper =
      Build.VERSION.SDK_INT >= 26 ? new PreverificationHelper() : null;

  /**
   * Both flags stay false unless the source is a DecoderSource, in which case they come from the
   * config object.
   */
  public boolean poolingDisabled;
  public boolean forceSrgb;

  public PlatformDecoder(
      EncodedSource source,
      Pools.Pool bufferPool,
      AppLog imagePipelineConfig) {
    this.source = source;
    if (source instanceof DecoderSource) {
      this.poolingDisabled = imagePipelineConfig.isPoolingDisabled();
      this.forceSrgb = imagePipelineConfig.isForceSrgb();
    }
    this.bufferPool = bufferPool;
  }

  /**
   * When pooling is on, a bounds-only pass fills outWidth and outHeight, which decodeStream uses
   * to size the pooled bitmap; it throws if the stream yields no dimensions (-1).
   */
  public static BitmapFactory.Options createOptions(
      EncodedImage encodedImage,
      Bitmap.Config bitmapConfig,
      boolean poolingDisabled) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = encodedImage.getSampleSize();
    options.inJustDecodeBounds = true;

    options.inDither = true;

    final boolean useHardwareBitmaps =
        Build.VERSION.SDK_INT >= 26 && bitmapConfig == Bitmap.Config.HARDWARE;
    // A HARDWARE config is held back during the bounds pass and set only afterwards.
    if (!useHardwareBitmaps) {
      options.inPreferredConfig = bitmapConfig;
    }
    options.inMutable = true;

    if (poolingDisabled == false) {
      BitmapFactory.decodeStream(encodedImage.getInputStream(), null, options);
      if (options.outWidth == -1 || options.outHeight == -1) {
        throw new IllegalArgumentException();
      }
    }

    if (useHardwareBitmaps) {
      options.inPreferredConfig = bitmapConfig;
    }
    // Reset so the options returned decode pixels, not just bounds.
    options.inJustDecodeBounds = false;
    return options;
  }

  /** {@inheritDoc} */
  @Override
  public BitmapSource decodeLimited(
      EncodedImage encodedImage,
      Bitmap.Config bitmapConfig,
      @Nullable Rect regionRect,
      int length,
      ColorSpace colorSpace) {
    // Checked before wrapping so an incomplete image gets the end marker appended below.
    boolean isJpegComplete = encodedImage.isCompleteAt(length);
    final BitmapFactory.Options options =
        createOptions(encodedImage, bitmapConfig, this.poolingDisabled);
    InputStream encodedImageInputStream = encodedImage.getInputStream();
    Preconditions.checkNotNull(encodedImageInputStream);
    // Caps reading at length bytes, e.g. a 5000-byte image with length 3000 exposes only the first
    // 3000.
    if (encodedImage.getSize() > length) {
      encodedImageInputStream = new LimitedInputStream(encodedImageInputStream, length);
    }
    if (!isJpegComplete) {
      encodedImageInputStream = new EndMarkerInputStream(encodedImageInputStream, jpegEoiMarker);
    }
    // Any config other than ARGB_8888 (including HARDWARE) gets one retry in ARGB_8888; the
    // retried call sees ARGB_8888 and so cannot recurse again.
    boolean retryOnFail = options.inPreferredConfig != Bitmap.Config.ARGB_8888;
    try {
      return decodeStream(encodedImageInputStream, options, regionRect, colorSpace);
    } catch (RuntimeException re) {
      if (retryOnFail) {
        return decodeLimited(
            encodedImage, Bitmap.Config.ARGB_8888, regionRect, length, colorSpace);
      }
      throw re;
    } finally {
      // Runs after a retry as well, closing the wrapped stream of this attempt.
      try {
        encodedImageInputStream.close();
      } catch (IOException ioe) {
          ioe.printStackTrace();
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public BitmapSource decodeFull(
      EncodedImage encodedImage,
      Bitmap.Config bitmapConfig,
      @Nullable Rect regionRect,
      ColorSpace colorSpace) {
    final BitmapFactory.Options options =
        createOptions(encodedImage, bitmapConfig, this.poolingDisabled);
    // Same single ARGB_8888 fallback as decodeLimited, without length limiting or the end marker.
    boolean retryOnFail = options.inPreferredConfig != Bitmap.Config.ARGB_8888;
    try {
      return decodeStream(
          Preconditions.checkNotNull(encodedImage.getInputStream()),
          options,
          regionRect,
          colorSpace);
    } catch (RuntimeException re) {
      if (retryOnFail) {
        return decodeFull(
            encodedImage, Bitmap.Config.ARGB_8888, regionRect, colorSpace);
      }
      throw re;
    }
  }

  /**
   * Creates a bitmap from encoded bytes.
   *
   * @param inputStream the input stream that holds the encoded bytes
   * @param options the options passed to the BitmapFactory
   * @param colorSpace the desired color space
   * @return the output bitmap or null
   */
  public final BitmapSource decodeStream(
      InputStream inputStream,
      BitmapFactory.Options options,
      @Nullable Rect regionRect,
      ColorSpace colorSpace) {
    Preconditions.checkNotNull(inputStream);
    int width = options.outWidth;
    int height = options.outHeight;
    // With a region, the target size is the region scaled down by the sample size, e.g. a 400x300
    // region at inSampleSize 2 gives 200x150.
    if (regionRect != null) {
      width = regionRect.width() / options.inSampleSize;
      height = regionRect.height() / options.inSampleSize;
    }
    // check whether the caller wants a HW Bitmap. If so and no region is given, inMutable is set
    // to false and no bitmap is taken from the pool
    final boolean isHwBitmapCandidate =
        Build.VERSION.SDK_INT >= 26
            && preverificationHelper != null
            && preverificationHelper.shouldUseHardwareBitmapConfig(options.inPreferredConfig);
    Bitmap bitmap = null;
    // A full hardware decode must be immutable and cannot reuse a pooled bitmap, so bitmap stays
    // null.
    if (regionRect == null && isHwBitmapCandidate) {
      options.inMutable = false;
    } else {
      // Regions are decoded into a pooled software bitmap, so a hardware candidate is downgraded
      // to ARGB_8888.
      if (regionRect != null && isHwBitmapCandidate) {
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      }
      if (poolingDisabled == false) {
        int sizeInBytes = getBitmapByteCount(width, height, options);
        bitmap = (Bitmap) source.get(sizeInBytes);
        // With pooling on, a missing pooled bitmap aborts the decode.
        if (bitmap == null) {
          throw new NullPointerException(StringTable._se_v1("").intern());
        }
      }
    }
    // Asks BitmapFactory to decode into the pooled bitmap; null lets it allocate a new one.
    options.inBitmap = bitmap;

    if (Build.VERSION.SDK_INT >= 26) {
      options.inPreferredColorSpace = (colorSpace != null) ? colorSpace : ColorSpace.get(ColorSpace.Named.SRGB);
    }

    // Falls back to a fresh buffer of the standard size when the pool has none to lend.
    ByteBuffer byteBuffer = (ByteBuffer) bufferPool.acquire();
    if (byteBuffer == null) {
      byteBuffer = ByteBuffer.allocate(BufferSizes.getBufferSize());
    }

    Bitmap decodedBitmap = null;
    try {
      options.inTempStorage = byteBuffer.array();
      // The region path needs a pooled bitmap, which is first reconfigured to the scaled region
      // size and config.
      if (regionRect != null && bitmap != null && options.inPreferredConfig != null) {
        bitmap.reconfigure(width, height, options.inPreferredConfig);
        BitmapRegionDecoder decoder = null;
        try {
          // An IOException here is only logged, and a null result falls through to a full-stream
          // decode below.
          decoder = BitmapRegionDecoder.newInstance(inputStream, true);
          if (decoder != null) {
            decodedBitmap = decoder.decodeRegion(regionRect, options);
          }
        } catch (IOException exception) {
          FLog.warn(TAG, StringTable._se_v1("").intern(), regionRect);
        } finally {
          if (decoder != null) decoder.recycle();
        }
      }
      if (decodedBitmap == null) {
        decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
      }
    } catch (IllegalArgumentException e) {
      // On a bad-argument failure the pooled bitmap is returned to the source and a plain decode
      // with default options is tried from the stream's reset position; if reset fails or that
      // decode yields null, the original exception is rethrown.
      if (bitmap != null) {
        source.release(bitmap);
      }
      // Try decoding once more from the start of the stream, without options
      try {
        inputStream.reset();
        Bitmap retriedBitmap = BitmapFactory.decodeStream(inputStream);
        if (retriedBitmap == null) {
          throw e;
        }
        return BitmapSource.of(retriedBitmap, BitmapReleaser.getInstance());
      } catch (IOException reset) {
        throw e;
      }
    } catch (RuntimeException e) {
      if (bitmap != null) {
        source.release(bitmap);
      }
      throw e;
    } finally {
      // The scratch buffer goes back to its pool on every path, including the early return from
      // the retry.
      bufferPool.release(byteBuffer);
    }
    // If the platform did not decode into the pooled bitmap, the pooled one is returned, any
    // separately decoded bitmap is recycled, and decoding fails.
    if (bitmap != null && bitmap != decodedBitmap) {
      source.release(bitmap);
      if (decodedBitmap != null) decodedBitmap.recycle();
      throw new IllegalStateException();
    }
    // With forceSrgb the result is handed to BitmapReleaser rather than back to the bitmap source.
    if (forceSrgb) {
      return BitmapSource.of(decodedBitmap, BitmapReleaser.getInstance());
    }
    return BitmapSource.of(decodedBitmap, source);
  }

  /**
   * Used to size the pooled bitmap requested for a decode of the given dimensions and options.
   */
  public abstract int getBitmapByteCount(int width, int height, BitmapFactory.Options options);

  /**
   * Shared single instance that the returned BitmapSource calls with each bitmap when it is
   * released.
   */
  public static final class BitmapReleaser implements Releaser {

    public static final BitmapReleaser INSTANCE = new BitmapReleaser();

    public static BitmapReleaser getInstance() {
      return INSTANCE;
    }

    public void recycleBitmap(Bitmap bitmap) {

    }

    /** {@inheritDoc} */
    @Override
    public void release(Object value) {
      // Accepts values typed as Object and casts them to Bitmap before passing them on.
      recycleBitmap((Bitmap) value);
    }
  }
}
