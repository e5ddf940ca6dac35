/*
 * Tests drive a fresh panel from the test thread through one path: read runs a Callable on the
 * event thread and blocks on its FutureTask, so every look at the panel happens between timer
 * ticks. key feeds synthetic key events straight to the panel's listeners, ticks counts timer
 * ticks by the 6 px traffic step, waitFor polls a condition, and paint renders the panel into an
 * image so the road test can check pixels.
 */
package Peldevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class peldevexPanelTest {

    /**
     * JUnit builds a new instance per test method, so each test starts from its own panel.
     */
    peldevexPanel panel = new peldevexPanel();

    @Test
    public void steering() throws Exception {
        key(KeyEvent.VK_RIGHT, true);
        // Both values are read in one event-thread call, so they come from the same tick.
        Point before = read(() -> new Point(panel.x, panel.trafficY));
        ticks(5);
        key(KeyEvent.VK_RIGHT, false);
        Point after = read(() -> new Point(panel.x, panel.trafficY));
        // In each tick the car moves 10 px while the traffic moves 6 px.
        assertEquals((after.y - before.y) / 6 * 10, after.x - before.x);
        ticks(5);
        assertEquals(after.x, (int) read(() -> panel.me.getX()));
        key(KeyEvent.VK_LEFT, true);
        // Holding left must carry the car at least 30 px left of where it stopped.
        waitFor(() -> panel.me.getX() <= after.x - 30);
        // With left still held, pressing right must turn the car and carry it 30 px right.
        key(KeyEvent.VK_RIGHT, true);
        int both = read(() -> panel.x);
        waitFor(() -> panel.me.getX() >= both + 30);
    }

    @Test
    public void speed() throws Exception {
        key(KeyEvent.VK_DOWN, true);
        key(KeyEvent.VK_A, true);
        ticks(5);
        assertEquals(0, (int) read(() -> panel.speed));
        // Holding down and A for five ticks leaves the car still, at its starting point.
        assertEquals(new Point(600, 450), read(() -> panel.me.getLocation()));
        key(KeyEvent.VK_UP, true);
        waitFor(() -> panel.speed == 100);
        ticks(10);
        // Holding up raises the speed to 100 and never above it.
        assertTrue(read(() -> panel.speed) <= 100);
        key(KeyEvent.VK_UP, false);
        waitFor(() -> panel.speed == 0);
    }

    @Test
    public void traffic() throws Exception {
        // The traffic may join the panel after construction, so the test waits for it.
        waitFor(() -> panel.traffic.getParent() == panel);
        waitFor(() -> {
            // Every value is 5 mod 6, as 1001 = 166 * 6 + 5 is.
            assertEquals(5, panel.trafficY % 6);
            assertEquals(panel.trafficY, panel.traffic.getY());
            return panel.trafficY == 1001;
        });
        // Steering keeps the timer's ticks countable once the traffic has halted.
        key(KeyEvent.VK_RIGHT, true);
        // From x 600, reaching 650 takes five ticks at 10 px while the traffic stays at 1001.
        waitFor(() -> panel.x >= 650);
        assertEquals(1001, (int) read(() -> panel.traffic.getY()));
    }

    @Test
    public void road() throws Exception {
        BufferedImage image = read(this::paint);
        assertEquals(new Color(160, 50, 250).getRGB(), image.getRGB(100, 400));
        assertEquals(Color.BLACK.getRGB(), image.getRGB(450, 400));
        String dashes = centreLine(image);
        assertTrue(dashes.contains("W"));
        key(KeyEvent.VK_UP, true);
        waitFor(() -> !centreLine(paint()).equals(dashes));
        // From one tick to the next the first dash, 40 px down at rest, moves by the speed
        // within the 110 px pattern.
        int[] last = {0, 0, 0};
        waitFor(() -> {
            int tick = panel.trafficY;
            // The shift is the first dash's offset from its resting row, 40.
            int shift = centreLine(paint()).indexOf('W') - 40;
            // Only paints exactly one tick apart are compared; example: shift 100 at speed 30
            // gives (100 + 30) % 110 = 20.
            if (tick == last[0] + 6) {
                assertEquals((last[1] + panel.speed) % 110, shift);
                last[2]++;
            }
            last[0] = tick;
            last[1] = shift;
            return last[2] >= 20;
        });
    }

    BufferedImage paint() {
        // The panel is in no frame, so it gets the image's size before painting.
        panel.setSize(1500, 800);
        BufferedImage image = new BufferedImage(1500, 800, BufferedImage.TYPE_INT_RGB);
        panel.paintComponent(image.getGraphics());
        return image;
    }

    // A 'W' for each white row of the centre line x 600.
    String centreLine(BufferedImage image) {
        StringBuilder rows = new StringBuilder();
        for (int y = 0; y < 800; y++) {
            rows.append(image.getRGB(600, y) == Color.WHITE.getRGB() ? 'W' : '-');
        }
        return rows.toString();
    }

    void key(int code, boolean pressed) throws Exception {
        read(() -> {
            KeyEvent e = new KeyEvent(panel, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code,
                    KeyEvent.CHAR_UNDEFINED);
            // Calling listeners directly needs no focus and no real keyboard.
            for (KeyListener l : panel.getKeyListeners()) {
                if (pressed) {
                    l.keyPressed(e);
                } else {
                    l.keyReleased(e);
                }
            }
            return null;
        });
    }

    // Until the traffic halts it moves 6 px a tick, so it counts the timer's ticks.
    void ticks(int n) throws Exception {
        // Example: trafficY 11 and n 5 give a target of 41.
        int target = read(() -> panel.trafficY) + 6 * n;
        waitFor(() -> panel.trafficY >= target);
    }

    // Polls on the event thread, where the timer writes, for five seconds at most.
    void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!read(done)) {
            // Fails the test once five seconds pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    <T> T read(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<>(c);
        SwingUtilities.invokeLater(task);
        // get blocks until the task has run and rethrows anything it threw, so assertions inside
        // the Callable fail the test.
        return task.get();
    }
}
