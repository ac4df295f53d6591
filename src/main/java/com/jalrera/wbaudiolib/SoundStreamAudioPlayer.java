/*
 * Decodes one audio file on a worker thread and sends each PCM16 chunk both to an AudioTrack and
 * to a raw PCM file, reporting progress through the listener. run() is the worker body. start(),
 * pause() and stop() set volatile flags and wake it through this object's monitor. seekTo() and
 * the loop share the decoder under the decoder's own lock. Tempo and pitch reach the track through
 * applyParams(). save() converts the PCM file that run() wrote, and isWriting() tells whether that
 * file is still open.
 */
package com.jalrera.wbaudiolib;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plays one track: decoder -> tempo and pitch (AudioTrack playback params) -> AudioTrack, with the
 * PCM written to a file as it plays so that save() can turn it into an MP3. Positions are in µs.
 */
public class SoundStreamAudioPlayer implements Runnable {

	private final int mTrackId;
	private final String mPcmPath;
	private final AudioDecoder mDecoder;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private OnProgressChangedListener mListener = null;
	private AudioTrack mTrack = null;
	private AudioSink mPcmSink = null;
	private float mTempo;
	private float mPitchSemi;
	/**
	 * Starts paused, so run() waits in its first pass until start() is called.
	 */
	private volatile boolean mPaused = true;
	private volatile boolean mStopped = false;
	private volatile boolean mWriting = false;

	public SoundStreamAudioPlayer(int trackId, String srcPath, String pcmOutPath, float tempo, float pitchSemi, Context context) throws IOException {
		mTrackId = trackId;
		mPcmPath = pcmOutPath;
		mTempo = tempo;
		mPitchSemi = pitchSemi;
		mDecoder = new MediaCodecDecoder(srcPath);
	}

	public void setOnProgressChangedListener(OnProgressChangedListener listener) {
		mListener = listener;
	}

	public long getDuration() {
		return mDecoder.getDuration();
	}

	public boolean isWriting() {
		return mWriting;
	}

	@Override
	public void run() {
		try {
			int channels = mDecoder.getChannels();
			int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
			// The buffer is twice the platform minimum and never below 8192 bytes: a minimum of
			// 3528 gives max(3528, 4096) * 2 = 8192.
			int size = AudioTrack.getMinBufferSize(mDecoder.getSamplingRate(), channelMask, AudioFormat.ENCODING_PCM_16BIT);
			mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mDecoder.getSamplingRate(), channelMask,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096) * 2, AudioTrack.MODE_STREAM);
			// Applied as soon as the track exists, because setTempo and setPitchSemi skip the
			// track while it is null.
			applyParams();
			final FileOutputStream pcm = new FileOutputStream(mPcmPath);
			mPcmSink = new AudioSink() {
				public void close() throws IOException { pcm.close(); }
				public int write(byte[] data, int off, int len) throws IOException { pcm.write(data, off, len); return len; }
			};
			mWriting = true;
			while (!mStopped) {
				// Waiting on this object pairs with notifyAll in start() and stop(); stop() also
				// ends a wait while paused.
				synchronized (this) {
					while (mPaused && !mStopped)
						wait();
				}
				if (mStopped)
					break;
				// Holding the decoder lock keeps seekTo() from flushing the codec or clearing EOS
				// in the middle of a decode step.
				synchronized (mDecoder) {
					// EOS is checked before decoding, so the chunk that carried the end flag was
					// already played and saved in the pass before.
					if (mDecoder.sawOutputEOS())
						break;
					// false means no output buffer was ready within the timeout, so the loop goes
					// round without writing.
					if (!mDecoder.decodeChunk())
						continue;
				}
				byte[] chunk = mDecoder.getLastChunk();
				if (chunk == null || chunk.length == 0)
					continue;
				// In stream mode this write blocks until the track has room, so playback paces the
				// loop.
				mTrack.write(chunk, 0, chunk.length);
				mPcmSink.write(chunk, 0, chunk.length);
				if (mListener != null) {
					long position = mDecoder.getPlayedDuration();
					// Runs on this worker thread, unlike onTrackEnd. Position 30 s of 120 s gives
					// 0.25; with no known duration the fraction is 0.
					mListener.onProgressChanged(mTrackId, getDuration() > 0 ? (double) position / getDuration() : 0, position);
				}
			}
			mPcmSink.close();
			mWriting = false;
			// Leaving the loop through stop() reports no track end; reaching end of stream posts
			// onTrackEnd to the main thread.
			if (!mStopped && mListener != null) {
				mMainHandler.post(new Runnable() {
					public void run() { mListener.onTrackEnd(mTrackId); }
				});
			}
		} catch (Exception e) {
			// Any failure, including opening the PCM file, is reported on this thread; finally
			// still releases the track and the decoder.
			mWriting = false;
			if (mListener != null)
				mListener.onExceptionThrown(e.toString());
		} finally {
			release();
		}
	}

	public synchronized void start() {
		mPaused = false;
		if (mTrack != null)
			mTrack.play();
		notifyAll();
	}

	public synchronized void pause() {
		mPaused = true;
		if (mTrack != null)
			mTrack.pause();
	}

	public synchronized void stop() {
		mStopped = true;
		notifyAll();
	}

	public void seekTo(long timeUs) {
		// getDuration() is 0 when the format has no duration, so in that case only 0 passes this
		// check.
		if (timeUs < 0 || timeUs > getDuration())
			throw new SoundStreamRuntimeException("seek out of range : " + timeUs);
		synchronized (mDecoder) {
			// seek() also clears both EOS flags, so a running loop keeps decoding from the new
			// position.
			mDecoder.seek(timeUs, true);
		}
		if (mTrack != null)
			mTrack.flush();
	}

	public void setTempo(float tempo) {
		mTempo = tempo;
		applyParams();
	}

	public void setPitchSemi(float pitchSemi) {
		mPitchSemi = pitchSemi;
		applyParams();
	}

	private void applyParams() {
		// Semitones become a pitch ratio: +12 gives 2.0, -12 gives 0.5 and 0 leaves pitch as it
		// is; tempo goes to speed unchanged.
		if (mTrack != null)
			mTrack.setPlaybackParams(new PlaybackParams().setSpeed(mTempo).setPitch((float) Math.pow(2, mPitchSemi / 12.0)));
	}

	public void save(String mp3Path) {
		try {
			// Reads the raw PCM that run() wrote and describes it with the decoder's channel count
			// and sample rate.
			new WavToMp3().transWav2Mp3(mPcmPath, mp3Path, mDecoder.getChannels(), mDecoder.getSamplingRate());
		} catch (IOException e) {
			if (mListener != null)
				mListener.onExceptionThrown(e.toString());
		}
	}

	private void release() {
		if (mTrack != null) {
			mTrack.release();
			mTrack = null;
		}
		// Runs on every exit from run(), normal or failed, so the codec and extractor are freed
		// once the loop is done.
		mDecoder.close();
	}

	/**
	 * MP3 (or any format the device decodes) to PCM16 through MediaExtractor and MediaCodec.
	 */
	static class MediaCodecDecoder implements AudioDecoder {
		private final MediaExtractor mExtractor = new MediaExtractor();
		private final MediaCodec mCodec;
		private final MediaFormat mFormat;
		private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
		private boolean mInputEOS = false;
		private boolean mOutputEOS = false;
		private byte[] mChunk = null;
		private long mPlayed = 0;

		MediaCodecDecoder(String path) throws IOException {
			mExtractor.setDataSource(path);
			MediaFormat format = null;
			// Picks the first track whose MIME type starts with "audio/" and ignores the others.
			for (int i = 0; i < mExtractor.getTrackCount(); i++) {
				String mime = mExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
				if (mime != null && mime.startsWith("audio/")) {
					mExtractor.selectTrack(i);
					format = mExtractor.getTrackFormat(i);
					break;
				}
			}
			if (format == null)
				throw new IOException("no audio track : " + path);
			mFormat = format;
			mCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
			mCodec.configure(format, null, null, 0);
			mCodec.start();
		}

		public void close() {
			mCodec.release();
			mExtractor.release();
		}

		public boolean decodeChunk() {
			if (!mInputEOS) {
				// Each step feeds at most one input buffer and takes at most one output buffer,
				// waiting up to 10000 µs for each.
				int in = mCodec.dequeueInputBuffer(10000);
				if (in >= 0) {
					int size = mExtractor.readSampleData(mCodec.getInputBuffer(in), 0);
					if (size < 0) {
						mCodec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						mInputEOS = true;
					} else {
						mCodec.queueInputBuffer(in, 0, size, mExtractor.getSampleTime(), 0);
						mExtractor.advance();
					}
				}
			}
			int out = mCodec.dequeueOutputBuffer(mInfo, 10000);
			// The negative results are the codec's try-again and format or buffer change codes,
			// and none of them carries PCM.
			if (out < 0)
				return false;
			ByteBuffer buffer = mCodec.getOutputBuffer(out);
			mChunk = new byte[mInfo.size];
			buffer.position(mInfo.offset);
			buffer.get(mChunk);
			// The played position is the presentation time of the latest decoded buffer, so it
			// moves one chunk at a time.
			mPlayed = mInfo.presentationTimeUs;
			mCodec.releaseOutputBuffer(out, false);
			if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
				mOutputEOS = true;
			return true;
		}

		public int getChannels() throws IOException {
			return mFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		}

		public int getSamplingRate() throws IOException {
			return mFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		}

		public long getDuration() {
			return mFormat.containsKey(MediaFormat.KEY_DURATION) ? mFormat.getLong(MediaFormat.KEY_DURATION) : 0;
		}

		public long getPlayedDuration() {
			return mPlayed;
		}

		public void seek(long timeUs, boolean flush) {
			mExtractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
			if (flush)
				mCodec.flush();
			// The reported position jumps to the target at once, before any output from there
			// arrives.
			mPlayed = timeUs;
			resetEOS();
		}

		public byte[] getLastChunk() {
			return mChunk;
		}

		public boolean sawOutputEOS() {
			return mOutputEOS;
		}

		public void resetEOS() {
			mInputEOS = false;
			mOutputEOS = false;
		}
	}
}
