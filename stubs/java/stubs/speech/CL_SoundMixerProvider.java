// Stand-in for a sound card (these machines have none): a Java Sound mixer whose SourceDataLine takes
// the sound at its real pace and appends what it played to the WAV file named by -Dstubs.sound.file.
package stubs.speech;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import javax.sound.sampled.*;
import javax.sound.sampled.spi.MixerProvider;

public class CL_SoundMixerProvider extends MixerProvider {
	static final Mixer.Info INFO = new Mixer.Info("Stand-in sound device", "stubs", "Plays into -Dstubs.sound.file", "1") {};
	static final DataLine.Info LINE = new DataLine.Info(SourceDataLine.class, new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
			AudioSystem.NOT_SPECIFIED, 16, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false));

	public Mixer.Info[] getMixerInfo() { return new Mixer.Info[] { INFO }; }

	public Mixer getMixer(Mixer.Info _info) {
		if (_info != null && _info != INFO)
			throw new IllegalArgumentException("Not this mixer: " + _info);
		return new CL_Mixer();
	}

	/** Appends PCM bytes to the WAV file, writing its header first and updating its sizes. */
	static synchronized void append(AudioFormat _format, byte[] _b, int _off, int _len) throws IOException {
		String sFile = System.getProperty("stubs.sound.file");
		if (sFile == null)
			return;
		try (RandomAccessFile raf = new RandomAccessFile(sFile, "rw")) {
			if (raf.length() < 44) {
				int nRate = (int) _format.getSampleRate(), nFrame = _format.getFrameSize();
				ByteBuffer bb = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
				bb.put("RIFF".getBytes()).putInt(36).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
						.putShort((short) _format.getChannels()).putInt(nRate).putInt(nRate * nFrame)
						.putShort((short) nFrame).putShort((short) _format.getSampleSizeInBits()).put("data".getBytes()).putInt(0);
				raf.setLength(0);
				raf.write(bb.array());
			}
			raf.seek(raf.length());
			raf.write(_b, _off, _len);
			ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
			raf.seek(4);
			raf.write(bb.putInt(0, (int) raf.length() - 8).array());
			raf.seek(40);
			raf.write(bb.putInt(0, (int) raf.length() - 44).array());
		}
	}

	static class CL_Mixer implements Mixer {
		public Mixer.Info getMixerInfo() { return INFO; }
		public Line.Info[] getSourceLineInfo() { return new Line.Info[] { LINE }; }
		public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
		public Line.Info[] getSourceLineInfo(Line.Info _info) { return isLineSupported(_info) ? getSourceLineInfo() : getTargetLineInfo(); }
		public Line.Info[] getTargetLineInfo(Line.Info _info) { return new Line.Info[0]; }
		public boolean isLineSupported(Line.Info _info) { return _info.matches(LINE); }
		public int getMaxLines(Line.Info _info) { return isLineSupported(_info) ? AudioSystem.NOT_SPECIFIED : 0; }
		/**
		 * Always empty here, unlike a Java Sound mixer, which returns its open source lines.
		 */
		public Line[] getSourceLines() { return new Line[0]; }
		public Line[] getTargetLines() { return new Line[0]; }
		public void synchronize(Line[] _lines, boolean _maintainSync) { throw new IllegalArgumentException(); }
		public void unsynchronize(Line[] _lines) { }
		public boolean isSynchronizationSupported(Line[] _lines, boolean _maintainSync) { return false; }
		public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
		/**
		 * Open and close do nothing and isOpen always gives true, unlike Java Sound, where a
		 * mixer's open state follows these calls.
		 */
		public void open() { }
		public void close() { }
		public boolean isOpen() { return true; }
		public Control[] getControls() { return new Control[0]; }
		public boolean isControlSupported(Control.Type _type) { return false; }
		public Control getControl(Control.Type _type) { throw new IllegalArgumentException(); }
		public void addLineListener(LineListener _listener) { }
		public void removeLineListener(LineListener _listener) { }

		public Line getLine(Line.Info _info) {
			if (!isLineSupported(_info))
				throw new IllegalArgumentException("Not supported: " + _info);
			return new CL_Line();
		}
	}

	static class CL_Line implements SourceDataLine {
		private final ArrayList<LineListener> m_listeners = new ArrayList<LineListener>();
		private AudioFormat m_format = null;
		private boolean m_open = false;
		private boolean m_running = false;
		private long m_frames = 0;
		private long m_end = 0; // nanoTime at which the sound written so far has been played

		public void open() { open(new AudioFormat(16000, 16, 1, true, false)); }
		/**
		 * The buffer size asked for is ignored here; a Java Sound line tries to use it.
		 */
		public void open(AudioFormat _format, int _bufferSize) { open(_format); }
		public void open(AudioFormat _format) {
			m_format = _format;
			m_open = true;
			fire(LineEvent.Type.OPEN);
		}
		public void start() {
			m_running = true;
			fire(LineEvent.Type.START);
		}
		public void stop() {
			synchronized (this) {
				m_running = false;
				notifyAll();
			}
			fire(LineEvent.Type.STOP);
		}
		public void close() {
			synchronized (this) {
				m_running = false;
				m_open = false;
				notifyAll();
			}
			fire(LineEvent.Type.CLOSE);
		}

		/** Writes each 20 ms slice, then blocks for its playing time; stops at stop() or close(). */
		public int write(byte[] _b, int _off, int _len) {
			int nFrame = m_format.getFrameSize();
			int nSlice = Math.max(1, (int) (m_format.getFrameRate() / 50)) * nFrame;
			int nDone = 0;
			m_end = Math.max(m_end, System.nanoTime());
			while (nDone < _len && m_running) {
				int n = Math.min(nSlice, _len - nDone);
				m_end += (long) (n / nFrame * 1e9 / m_format.getFrameRate());
				try {
					append(m_format, _b, _off + nDone, n);
				} catch (IOException e) {
					e.printStackTrace();
				}
				nDone += n;
				m_frames += n / nFrame;
				synchronized (this) {
					for (long l; m_running && (l = m_end - System.nanoTime()) > 0;) {
						try {
							wait(l / 1000000 + 1);
						} catch (InterruptedException e) {
							return nDone;
						}
					}
				}
			}
			return nDone;
		}

		private void fire(LineEvent.Type _type) {
			for (LineListener l : new ArrayList<LineListener>(m_listeners))
				l.update(new LineEvent(this, _type, m_frames));
		}

		/**
		 * drain returns at once and flush drops nothing, unlike Java Sound; here write has already
		 * waited out each slice's playing time.
		 */
		public void drain() { }
		public void flush() { }
		public boolean isRunning() { return m_running; }
		public boolean isActive() { return m_running; }
		public boolean isOpen() { return m_open; }
		public AudioFormat getFormat() { return m_format; }
		public int getBufferSize() { return m_format == null ? 0 : (int) m_format.getFrameRate() * m_format.getFrameSize() / 2; }
		/**
		 * Always the whole buffer size, where Java Sound gives the room left in the buffer.
		 */
		public int available() { return getBufferSize(); }
		public int getFramePosition() { return (int) m_frames; }
		public long getLongFramePosition() { return m_frames; }
		public long getMicrosecondPosition() { return m_format == null ? 0 : (long) (m_frames * 1e6 / m_format.getFrameRate()); }
		public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
		public Line.Info getLineInfo() { return LINE; }
		public Control[] getControls() { return new Control[0]; }
		public boolean isControlSupported(Control.Type _type) { return false; }
		public Control getControl(Control.Type _type) { throw new IllegalArgumentException(); }
		public void addLineListener(LineListener _listener) { m_listeners.add(_listener); }
		public void removeLineListener(LineListener _listener) { m_listeners.remove(_listener); }
	}
}
