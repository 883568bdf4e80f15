import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet the way its host does: MicroEmulator headless in this JVM, with in-memory RMS.
 * Each test class runs in a JVM of its own (see the surefire settings), so each gets a new MIDlet.
 */
public abstract class EmulatorSupport {
    static LichPhuDong app;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "LichPhuDong"});
        app = (LichPhuDong) MIDletBridge.getCurrentMIDlet();
        waitFor(MonthCanvas.class);
    }

    /**
     * Starts the web service stand-in from stubs/ on a free loopback port with the account
     * demo:secret, and points this JVM's HTTP proxy setting at it, as the README does.
     */
    static Process startService() throws Exception {
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/LpdServer.java", "" + port, "demo:secret").redirectErrorStream(true).start();
        String line = new java.io.BufferedReader(new java.io.InputStreamReader(service.getInputStream())).readLine();
        org.junit.Assert.assertTrue(line, line != null && line.contains("listening"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        return service;
    }

    /** The MIDlet's "Lua Chon" (select) or "Quay Lai" (back) command, given by its field name. */
    static void command(String name) throws Exception {
        display().commandAction((javax.microedition.lcdui.Command) field(app, name), current());
        settle();
    }

    /** A private field of one of the MIDlet's objects. */
    static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** The fields of the form on screen, as the MIDlet keeps them. */
    static SettingsForm form() throws Exception {
        return (SettingsForm) field(app, "formFields");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Waits until the screen of the given class is current, as the network thread sets it. */
    static void waitFor(Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 100 && !screen.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        org.junit.Assert.assertTrue("current: " + current(), screen.isInstance(current()));
    }

    /** Presses each key in turn and waits until the event thread has handled it. */
    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            display().keyPressed(key);
            settle();
        }
    }

    /** Waits until the events queued so far are handled. */
    static void settle() throws InterruptedException {
        serially(() -> { });
    }

    /** Runs the task on the event thread, after the events queued so far, and waits for it. */
    static void serially(Runnable task) throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        app.display.callSerially(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        });
        done.await(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Paints the current screen on the event thread, so that no repaint the host still has queued
     * draws into the shared buffers at the same time, and returns its pixels, row after row.
     */
    static int[] paint() throws InterruptedException {
        int width = ((javax.microedition.lcdui.Canvas) current()).getWidth();
        int height = ((javax.microedition.lcdui.Canvas) current()).getHeight();
        Image image = Image.createImage(width, height);
        serially(() -> display().paint(image.getGraphics()));
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    static int pixel(int[] pixels, int x, int y) {
        int width = ((javax.microedition.lcdui.Canvas) current()).getWidth();
        return pixels[y * width + x] & 0xffffff;
    }
}
