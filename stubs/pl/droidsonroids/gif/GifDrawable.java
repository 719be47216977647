// Stand-in for android-gif-drawable's GifDrawable (its native decoder cannot load on the JVM). It wraps the drawable
// the framework decoded (the first frame, or the platform's own animated drawable, which it starts and stops with
// it) and keeps the GIF's timing: one run lasts the sum of the frame delays (a 0 delay counts as 100 ms), and the
// NETSCAPE2.0 repeat count gives the number of runs (0 = forever; no such block = one run). After start() the
// listeners are called on the main looper at the end of each run. A drawable with no GIF timing has one 0 ms run.
package pl.droidsonroids.gif;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends DrawableWrapper implements Animatable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private long runMillis;
    private int runCount = 1;
    private int finishedRuns;
    private boolean running;

    private final Runnable endOfRun = new Runnable() {
        @Override
        public void run() {
            int loopNumber = finishedRuns++;
            running = runCount == 0 || finishedRuns < runCount;
            if (running) handler.postDelayed(this, runMillis);
            else if (getDrawable() instanceof Animatable) ((Animatable) getDrawable()).stop();
            for (AnimationListener listener : listeners) listener.onAnimationCompleted(loopNumber);
        }
    };

    public GifDrawable(Drawable frame) {
        super(frame);
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Starts from the first run; does nothing while running. */
    @Override
    public void start() {
        if (running) return;
        running = true;
        finishedRuns = 0;
        if (getDrawable() instanceof Animatable) ((Animatable) getDrawable()).start();
        handler.postDelayed(endOfRun, runMillis);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(endOfRun);
        if (getDrawable() instanceof Animatable) ((Animatable) getDrawable()).stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Reads the run length and repeat count from GIF data; data that is not a GIF leaves them as they are. */
    void readTiming(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(input));
        byte[] screen = new byte[13];
        in.readFully(screen);
        if (screen[0] != 'G' || screen[1] != 'I' || screen[2] != 'F') return;
        skipColorTable(in, screen[10]);
        long centis = 0;
        int repeat = 1;
        for (int b; (b = in.read()) != -1 && b != 0x3B; ) {
            if (b == 0x2C) { // image: descriptor, local colour table, LZW code size, data sub-blocks
                byte[] descriptor = new byte[9];
                in.readFully(descriptor);
                skipColorTable(in, descriptor[8]);
                in.readByte();
                while (skipSubBlock(in, null) > 0) ;
            } else if (b == 0x21) { // extension: label, then sub-blocks
                int label = in.readUnsignedByte();
                byte[] data = new byte[255];
                boolean netscape = false;
                for (int n, index = 0; (n = skipSubBlock(in, data)) > 0; index++) {
                    if (label == 0xF9 && index == 0 && n >= 4) {
                        int delay = (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
                        centis += delay == 0 ? 10 : delay;
                    } else if (label == 0xFF && index == 0) {
                        netscape = n == 11 && new String(data, 0, 11, "US-ASCII").equals("NETSCAPE2.0");
                    } else if (netscape && index == 1 && n >= 3 && data[0] == 1) {
                        repeat = (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
                    }
                }
            } else {
                break;
            }
        }
        runMillis = centis * 10;
        runCount = repeat;
    }

    private static void skipColorTable(DataInputStream in, byte packed) throws IOException {
        if ((packed & 0x80) != 0) in.skipBytes(3 << ((packed & 7) + 1));
    }

    /** Reads one sub-block into data (or skips it when data is null); returns its size, 0 at the terminator. */
    private static int skipSubBlock(DataInputStream in, byte[] data) throws IOException {
        int n = in.readUnsignedByte();
        if (data != null) in.readFully(data, 0, n);
        else in.skipBytes(n);
        return n;
    }
}
